/*
 * Holds a table of EquipoPromedio with the tournament name, an id and an optional LeyendaTabla.
 * The no-argument constructor leaves the table and torneo null, while the other sets both. labels
 * starts with three fixed header strings. getLabels returns that same array and does not copy it.
 */
package ar.com.norravex.servicios.dto;

import java.util.Collection;

public class ResultadoPromedio implements Resultado {

  private static final long serialVersionUID = 2771830065769356155L;
  private Integer id;
  private Collection<EquipoPromedio> equiposTabla;
  /**
   * The array is shared through getLabels, so a caller that writes into it changes this instance's
   * labels too.
   */
  private String[] labels = {"APEN ULT", "PEN ULT", "ULT"};
  private String torneo;
  private LeyendaTabla leyendaTabla=null;

  public ResultadoPromedio() {
    super();
  }
  
  public ResultadoPromedio(Collection<EquipoPromedio> equiposTabla, String torneo) {
    this.equiposTabla = equiposTabla;
    this.torneo = torneo;
  }

  public Collection<EquipoPromedio> getEquiposTabla() {
    return equiposTabla;
  }

  public void setEquiposTabla(Collection<EquipoPromedio> equiposTabla) {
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

  public String[] getLabels() {
    return labels;
  }

  public void setLabels(String[] labels) {
    this.labels = labels;
  }

}
