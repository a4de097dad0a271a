/*
 * Holds a standings table of EquipoTabla with the tournament name, an id and an optional
 * LeyendaTabla, all kept by reference. The constructor leaves id and leyendaTabla null. toString
 * prints the tournament name followed directly by the collection's own text.
 */
package ar.com.norravex.servicios.dto;

import java.util.Collection;

public class ResultadoTabla implements Resultado {
	private static final long serialVersionUID = 7541173686197298521L;
	private Integer id;
  private Collection<EquipoTabla> equiposTabla;
  private String torneo;
  private LeyendaTabla leyendaTabla=null;

  public ResultadoTabla(Collection<EquipoTabla> equiposTabla, String torneo) {
    this.equiposTabla = equiposTabla;
    this.torneo = torneo;
  }

  public Collection<EquipoTabla> getEquiposTabla() {
    return equiposTabla;
  }

  public void setEquiposTabla(Collection<EquipoTabla> equiposTabla) {
    this.equiposTabla = equiposTabla;
  }

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public String getTorneo() {
    return torneo;
  }

  public void setTorneo(String torneo) {
    this.torneo = torneo;
  }

  public LeyendaTabla getLeyendaTabla() {
    return leyendaTabla;
  }

  public void setLeyendaTabla(LeyendaTabla leyendaTabla) {
    this.leyendaTabla = leyendaTabla;
  }

  @Override
  public String toString() {
    return "\n   Posiciones torneo: "+torneo+equiposTabla;
  }
  

}
