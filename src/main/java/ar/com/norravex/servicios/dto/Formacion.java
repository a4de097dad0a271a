/*
 * Holds one team's lineup: its code, a DT string, a list of players and a separate list of absent
 * players. The query methods all read getJugadores() and split it by each player's starter flag
 * and position. They return fresh lists that still hold the same Jugador objects, and the absent
 * list takes no part in them. newInstance gives a copy whose players are rebuilt one by one.
 */
package ar.com.norravex.servicios.dto;

import ar.com.norravex.PosicionFormacion;

import java.util.ArrayList;

public class Formacion implements Resultado {
    private static final long serialVersionUID = 1097189803479036319L;
    private String codigoEquipo = "";
    private ArrayList<Jugador> jugadores = new ArrayList<Jugador>();
    private String DT = "";
    private ArrayList<Jugador> jugadoresAusentes = new ArrayList<Jugador>();
    
    public String getDT() {
        return DT;
    }
    public void setDT(String dT) {
        DT = dT;
    }
    public String getCodigoEquipo() {
        return codigoEquipo;
    }
    public void setCodigoEquipo(String codigoEquipo) {
        this.codigoEquipo = codigoEquipo;
    }
    /**
     * Returns the stored list itself, so adding or removing through it changes this lineup;
     * setJugadores likewise keeps the caller's list rather than a copy of it.
     */
    public ArrayList<Jugador> getJugadores() {
        return jugadores;
    }
    public void setJugadores(ArrayList<Jugador> jugadores) {
        this.jugadores = jugadores;
    }
    
    /**
     * Each player, absent ones too, is rebuilt through Jugador.newInstance, so the copy keeps only
     * name, number, position and starter flag per player. Changes to the copy's players never reach
     * the source.
     */
    public static Formacion newInstance(Formacion formacion) {
        Formacion formacionCopiada = new Formacion();
        formacionCopiada.setCodigoEquipo(formacion.codigoEquipo);
        formacionCopiada.setDT(formacion.DT);        
        ArrayList<Jugador> jugadores = new ArrayList<Jugador>();
        for (Jugador jugador : formacion.jugadores) {
            jugadores.add(Jugador.newInstance(jugador));
        }
        formacionCopiada.setJugadores(jugadores);
        ArrayList<Jugador> jugadoresAusentes = new ArrayList<Jugador>();
        for (Jugador jugador : formacion.jugadoresAusentes) {
            jugadoresAusentes.add(Jugador.newInstance(jugador));
        }
        formacionCopiada.setJugadoresAusentes(jugadoresAusentes);

        return formacionCopiada;
    }

    @Override
    public String toString() {
        // Counts every entry in jugadores, starters and substitutes alike; absent players are not
        // counted.
        return " nro de jugadores " + jugadores.size() + ",DT " + DT;
    }
    
    public ArrayList<Jugador> getJugadoresTitulares() {
        ArrayList<Jugador> jugadores = new ArrayList<Jugador>();
        for (Jugador jugador: getJugadores()) {
            if (jugador.isTitular()) {
                jugadores.add(jugador);
            }
        }
        return jugadores;
    }
    
    /**
     * True only when exactly eleven starters have a position other than null or SIN_POSICION, so
     * ten or twelve such starters give false. Substitutes never count, whatever their position.
     */
    public boolean isCanchitaEnabled(){
    	ArrayList<Jugador> jugadores = new ArrayList<Jugador>();
        for (Jugador jugador: getJugadores()) {
            if (jugador.isTitular() && jugador.getPosition()!=null && !PosicionFormacion.SIN_POSICION.equals(jugador.getPosition())) {
                jugadores.add(jugador);
            }
        }
        return jugadores.size() == 11;
    }
    
    /**
     * The complement of getJugadoresTitulares, so every player lands in exactly one of the two
     * lists.
     */
    public ArrayList<Jugador> getJugadoresSuplentes() {
        ArrayList<Jugador> jugadores = new ArrayList<Jugador>();
        for (Jugador jugador: getJugadores()) {
            if (!jugador.isTitular()) {
                jugadores.add(jugador);
            }
        }
        return jugadores;
    }
    
    /**
     * Only starters are matched, and a substitute with the same position is left out. posicion
     * must not be null, since equals is called on it.
     */
    public ArrayList<Jugador> getJugadoresPorPosicion(PosicionFormacion posicion) {
        ArrayList<Jugador> jugadores = new ArrayList<Jugador>();
        for (Jugador jugador: getJugadores()) {
            if (jugador.isTitular() && (posicion.equals(jugador.getPosition()))) {
                jugadores.add(jugador);
            }
        }
        return jugadores;
    }
	public ArrayList<Jugador> getJugadoresAusentes() {
		return jugadoresAusentes;
	}
	public void setJugadoresAusentes(ArrayList<Jugador> jugadoresAusentes) {
		this.jugadoresAusentes = jugadoresAusentes;
	}
}
