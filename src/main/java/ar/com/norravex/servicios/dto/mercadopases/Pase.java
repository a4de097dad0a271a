/*
 * Represents a transfer entry for a player or a coach by name. The static factories set the name
 * and the coach flag, and each passes the name through escapeUltimoPunto first.
 */
package ar.com.norravex.servicios.dto.mercadopases;

import java.util.ArrayList;

public class Pase {
	String nombre = "";
	boolean isDT = false;
	
	
	public static Pase newInstanceJugador(String nombreJugador) {
		Pase pase = new Pase();
		pase.nombre = escapeUltimoPunto(nombreJugador);
		return pase;
	}

	/**
	 * Splits on commas and makes one player per piece. String.split drops trailing empty pieces,
	 * so "A, B.," gives A and B, but an empty string still gives one Pase with an empty name.
	 */
	public static ArrayList<Pase> newInstanceJugadores(String nombreJugadorSeparadoPorComa) {
		ArrayList<Pase> pases = new ArrayList<Pase>();
		String[] nombresJugadores = nombreJugadorSeparadoPorComa.split(",");
		for(String nombreJugador : nombresJugadores){
			Pase pase = new Pase();
			pase.nombre = escapeUltimoPunto(nombreJugador.trim());
			pases.add(pase);
		}
		return pases;
	}

	public static Pase newInstanceDT(String nombreDT){
		Pase pase = new Pase();
		pase.nombre = escapeUltimoPunto(nombreDT);
		pase.isDT = true;
		return pase;
	}
	
	public String getNombre() {
		return nombre;
	}

	public boolean isDT() {
		return isDT;
	}
	
	/**
	 * Trims, then removes one trailing dot if present. "Perez J." becomes "Perez J", while a name
	 * ending in two dots keeps one.
	 */
	private static String escapeUltimoPunto(String nombre){
		String s = nombre.trim();
		return !s.isEmpty() && s.lastIndexOf(".") == s.length()-1 ? s.substring(0, s.lastIndexOf(".")) : s;
	}

	@Override
	public String toString() {
		return nombre + " - ";
	}

}
