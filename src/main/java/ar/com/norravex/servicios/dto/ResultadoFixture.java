package ar.com.norravex.servicios.dto;

import java.util.ArrayList;

/**
 * Holds a tournament fixture as nested lists of PartidoFixture, with the tournament name and id.
 * Unlike the sibling result classes, it does not implement Resultado, so it is not Serializable
 * through that type. The nested lists are stored as passed and not copied.
 */
public class ResultadoFixture {

  private ArrayList<ArrayList<PartidoFixture>> fixtureTorneo;
  private String torneo;
  private String torneoId;
  /**
   * The constructor does not set it; it stays null until setMensaje is called.
   */
  private String mensaje;

  public ResultadoFixture(ArrayList<ArrayList<PartidoFixture>> fixtureTorneo, String torneo, String torneoId) {
    super();
    this.fixtureTorneo = fixtureTorneo;
    this.torneo = torneo;
    this.torneoId = torneoId;
  }

  public ArrayList<ArrayList<PartidoFixture>> getFixtureTorneo() {
    return fixtureTorneo;
  }

  public void setFixtureTorneo(ArrayList<ArrayList<PartidoFixture>> fixtureTorneo) {
    this.fixtureTorneo = fixtureTorneo;
  }

  public String getTorneo() {
    return torneo;
  }

  public void setTorneo(String torneo) {
    this.torneo = torneo;
  }

  public String getTorneoId() {
    return torneoId;
  }

  public void setTorneoId(String torneoId) {
    this.torneoId = torneoId;
  }

  public String getMensaje() {
    return mensaje;
  }

  public void setMensaje(String mensaje) {
    this.mensaje = mensaje;
  }

}
