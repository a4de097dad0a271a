package ar.com.norravex.servicios.dto;

import java.util.Collection;

/**
 * Wraps a collection of GoleadorTabla with the tournament name. The constructor stores the
 * collection reference as given and leaves id null. id is filled only through setId, so readers of
 * getId must allow for null.
 */
public class ResultadoGoleador implements Resultado {

  private static final long serialVersionUID = -2492471207022111486L;
  private Integer id;
  private Collection<GoleadorTabla> goleadoresTabla;
  private String torneo;

  public ResultadoGoleador(Collection<GoleadorTabla> goleadoresTabla, String torneo) {
    this.goleadoresTabla = goleadoresTabla;
    this.torneo = torneo;
  }

  public Collection<GoleadorTabla> getGoleadoresTabla() {
    return goleadoresTabla;
  }

  public void setGoleadoresTabla(Collection<GoleadorTabla> goleadoresTabla) {
    this.goleadoresTabla = goleadoresTabla;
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

}
