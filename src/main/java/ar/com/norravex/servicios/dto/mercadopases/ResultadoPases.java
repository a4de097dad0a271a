/*
 * Holds transfer results for a set of tournaments, plus related news. Lookups and replacements
 * scan the tournament list by name through PasesPorTorneo.isTorneo. reemplazarPasesPorTorneo
 * either updates matching entries in place or appends a new one, so the list grows only for names
 * not yet present. newInstanceSinNoticias gives a result over the same tournament data with the
 * news cleared.
 */
package ar.com.norravex.servicios.dto.mercadopases;

import ar.com.norravex.servicios.dto.Noticia;
import ar.com.norravex.servicios.dto.Resultado;

import java.util.ArrayList;

public class ResultadoPases implements Resultado {

	private static final long serialVersionUID = 3508562097077324485L;

	private ArrayList<Noticia> noticiasPases = new ArrayList<Noticia>();
	private ArrayList<PasesPorTorneo> pasesPorTorneo = new ArrayList<PasesPorTorneo>();
	
	public ResultadoPases(ArrayList<PasesPorTorneo> pasesPorTorneo){
		this.pasesPorTorneo = pasesPorTorneo;
	}
	
	public ResultadoPases(ArrayList<PasesPorTorneo> pasesPorTorneo, ArrayList<Noticia> noticiasPases) {
		this.pasesPorTorneo = pasesPorTorneo;
		this.noticiasPases = noticiasPases;
	}
	

	/**
	 * Returns the lists of the first matching tournament, or null when none matches, which
	 * includes a null name.
	 */
	public ArrayList<PasesPorEquipo> findPasesPorTorneo(String torneo){
		for (PasesPorTorneo pasesPorTorneo : this.pasesPorTorneo)
			if(pasesPorTorneo.isTorneo(torneo))
				return pasesPorTorneo.getPasesPorEquipo();
		return null;
	}
	
	/**
	 * Every entry with a matching name is updated, not just the first. With a null name nothing
	 * matches, so each call appends another entry.
	 */
	public void reemplazarPasesPorTorneo(String torneo, ArrayList<PasesPorEquipo> pases){
		boolean isReemplazado = false;
		for (PasesPorTorneo pasesPorTorneo : this.pasesPorTorneo) {
			if(pasesPorTorneo.isTorneo(torneo)){
				pasesPorTorneo.setPasesPorEquipo(pases);
				isReemplazado = true;
			}
		}
		
		if(!isReemplazado){
			PasesPorTorneo nuevoPasesPorTorneo = new PasesPorTorneo(torneo, pases);
			this.pasesPorTorneo.add(nuevoPasesPorTorneo);
		}
	}
	
	public ArrayList<Noticia> noticiasPases() {
		return noticiasPases;
	}

	public void setNoticias(ArrayList<Noticia> noticias){
		this.noticiasPases = noticias;
	}
	
	public static ResultadoPases newInstanceSinNoticias(ResultadoPases resultadoPases){
		// The copy shares the original's tournament list, so changes to one show in the other. Its
		// news list is the fresh empty one from the field initialiser. A null argument gives an
		// empty result.
		return resultadoPases != null ? new ResultadoPases(resultadoPases.pasesPorTorneo) : new ResultadoPases(new ArrayList<PasesPorTorneo>());
	}

	public ArrayList<PasesPorTorneo> getPasesPorTorneo() {
		return pasesPorTorneo;
	}

	@Override
	public String toString() {
		return "Noticias Pases: "+pasesPorTorneo;
	}
}
