/*
 * Pairs a tournament name with its per-team transfer lists. ResultadoPases finds entries through
 * the package-private isTorneo and swaps their lists with setPasesPorEquipo.
 */
package ar.com.norravex.servicios.dto.mercadopases;

import java.util.ArrayList;

public class PasesPorTorneo{
	String torneo = null;
	private ArrayList<PasesPorEquipo> pasesPorEquipo = new ArrayList<PasesPorEquipo>();
	
	public PasesPorTorneo(String torneo, ArrayList<PasesPorEquipo> pasesPorEquipo) {
		this.torneo = torneo;
		this.pasesPorEquipo = pasesPorEquipo;
	}
	
	/**
	 * A null argument never matches, even when this entry's own tournament is null.
	 */
	boolean isTorneo(String torneo) {
		return torneo != null && torneo.equals(this.torneo);
	}

	public ArrayList<PasesPorEquipo> getPasesPorEquipo() {
		return pasesPorEquipo;
	}
	
	public void setPasesPorEquipo(ArrayList<PasesPorEquipo> pasesPorEquipo) {
		this.pasesPorEquipo = pasesPorEquipo;
	}

	public String toString(){
		return "\n Torneo " + torneo + pasesPorEquipo;
	}

}
