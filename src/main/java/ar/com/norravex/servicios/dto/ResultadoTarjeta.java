/*
 * Holds a card table of JugadorTarjeta with the tournament name and an id that only setId fills.
 * ordenarJugadores ranks the table in place using the elements' natural order.
 */
package ar.com.norravex.servicios.dto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class ResultadoTarjeta implements Resultado {

  private static final long serialVersionUID = 363028594508758051L;
  private Integer id;
  private ArrayList<JugadorTarjeta> tarjetasTabla;
  private String torneo;

  public ResultadoTarjeta(ArrayList<JugadorTarjeta> tarjetasTabla, String torneo) {
    this.tarjetasTabla = tarjetasTabla;
    this.torneo = torneo;
  }

  public Collection<JugadorTarjeta> getTarjetasTabla() {
    return tarjetasTabla;
  }

  public void setTarjetasTabla(ArrayList<JugadorTarjeta> tarjetasTabla) {
    this.tarjetasTabla = tarjetasTabla;
  }

  public String getTorneo() {
    return torneo;
  }

  public void setTorneo(String torneo) {
    this.torneo = torneo;
  }

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  /**
   * Sorts the list ascending by JugadorTarjeta's compareTo, then walks it from last to first. It
   * numbers positions from 1 and builds a new list in that reversed order. Example: if the sorted
   * list is [a, b, c], then c gets 1, b gets 2 and a gets 3, and the field becomes [c, b, a]. The
   * sort reorders the list object the constructor or setter received, so the caller's list changes
   * too. A null list throws NullPointerException.
   */
  public void ordenarJugadores() {
    Collections.sort(tarjetasTabla);
    ArrayList<JugadorTarjeta> tarjetasOrdenadas = new ArrayList<JugadorTarjeta>();
    int nro = 1;
    for (int i = tarjetasTabla.size() - 1; i >= 0; i--) {
      tarjetasTabla.get(i).setPosicion(nro);
      tarjetasOrdenadas.add(tarjetasTabla.get(i));
      nro++;
    }
    tarjetasTabla = tarjetasOrdenadas;
  }
}
