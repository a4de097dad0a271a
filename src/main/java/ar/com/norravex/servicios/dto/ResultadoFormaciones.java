/*
 * Holds the local and visitante Formacion of a match with the tournament name and an Integer
 * fecha, a String in other DTOs here. With only the default constructor, every field starts null
 * until its setter runs.
 */
package ar.com.norravex.servicios.dto;

public class ResultadoFormaciones implements Resultado {

  private static final long serialVersionUID = -2108783514393703472L;
  private String torneo;
  private Integer fecha;
  private Formacion local;
  private Formacion visitante;

  public String getTorneo() {
    return torneo;
  }

  public void setTorneo(String torneo) {
    this.torneo = torneo;
  }

  public Integer getFecha() {
    return fecha;
  }

  public void setFecha(Integer fecha) {
    this.fecha = fecha;
  }

  public Formacion getLocal() {
    return local;
  }

  public void setLocal(Formacion local) {
    this.local = local;
  }

  public Formacion getVisitante() {
    return visitante;
  }

  public void setVisitante(Formacion visitante) {
    this.visitante = visitante;
  }

}
