/*
 * Maps each tournament name to a version number. Callers fill the map through the live HashMap the
 * getter returns, and single lookups give null for an unknown tournament.
 */
package ar.com.norravex.servicios.dto;

import java.util.HashMap;
import java.util.Set;

public class Versiones implements Resultado {

	private HashMap<String,Integer> versionPorTorneo = new HashMap<>();
	
	public HashMap<String,Integer> getVersionPorTorneo(){
		return versionPorTorneo;
	}
	
	public Integer getVersionPorTorneo(String torneo) {
		return versionPorTorneo.get(torneo);
	}
	
	@Override
	public String toString(){
		// Writes each entry as name:version followed by a bar, in HashMap order. For example, a
		// single entry A with 3 gives A:3|, and an empty map gives an empty string.
		Set<String> keySet = versionPorTorneo.keySet();
		String stringAmostrar = "";
		for (String torneo : keySet)
			stringAmostrar += torneo.toString() +":"+ String.valueOf(versionPorTorneo.get(torneo)) + "|";
		return stringAmostrar;
	}
	
}
