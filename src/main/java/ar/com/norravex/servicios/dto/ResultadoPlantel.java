/*
 * Holds a squad as a collection of Jugador with an optional description. The constructor is
 * private, so other classes get instances only through newInstance. getDT and getJugadoresSinDT
 * split the squad on PosicionFormacion.DT, and both need a non-null collection.
 */
package ar.com.norravex.servicios.dto;

import ar.com.norravex.PosicionFormacion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class ResultadoPlantel implements Resultado {

  private String descripcion;
  private Collection<Jugador> jugadores;

  private ResultadoPlantel() {
  }

  public static ResultadoPlantel newInstance(Collection<Jugador> jugadores) {
    ResultadoPlantel resultadoPlantel = new ResultadoPlantel();
    resultadoPlantel.setJugadores(jugadores);
    return resultadoPlantel;
  }

  public Collection<Jugador> getJugadores() {
    return jugadores;
  }

  public void setJugadores(Collection<Jugador> jugadores) {
    this.jugadores = jugadores;
  }

  /**
   * Returns the first player, in iteration order, whose position equals DT, or null if there is
   * none. Calling equals on the constant lets a player with a null position count as a non-match.
   */
  public Jugador getDT() {
    Iterator<Jugador> iterator = jugadores.iterator();
    Jugador jugador;
    while (iterator.hasNext()) {
      jugador = iterator.next();
      if (PosicionFormacion.DT.equals(jugador.getPosition())) {
        return jugador;
      }
    }
    return null;
  }

  /**
   * Builds a new list of every other player, in iteration order. If several players are DT, all of
   * them are left out here, while getDT returns only the first.
   */
  public ArrayList<Jugador> getJugadoresSinDT() {
    ArrayList<Jugador> jugadoresSinDT = new ArrayList<Jugador>();
    for (Jugador jugador : jugadores) {
      if (!PosicionFormacion.DT.equals(jugador.getPosition())) {
        jugadoresSinDT.add(jugador);
      }
    }
    return jugadoresSinDT;
  }

  public String getDescripcion() {
    return descripcion;
  }

  public void setDescripcion(String descripcion) {
    this.descripcion = descripcion;
  }

}
