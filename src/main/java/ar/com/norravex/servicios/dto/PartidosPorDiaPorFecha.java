/*
 * Groups the matches of one date under a text label, with an optional Date, title and tournament
 * name. The constructor sets only fecha and partidos, so date, titulo and torneo start null until
 * set. The four static factories each build a new instance from an existing one. Three of them
 * fill a new list by passing every Partido through the Partido factory of matching name. The
 * fourth gives an empty list. All four carry over fecha, titulo, date and torneo by assignment.
 */
package ar.com.norravex.servicios.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class PartidosPorDiaPorFecha implements Serializable {

  private static final long serialVersionUID = 1L;
  private String fecha;
  /**
   * Not set by the constructor; only setDate and the factories fill it.
   */
  private Date date;
  private ArrayList<Partido> partidos;
  private String titulo;
  private String torneo;

  public PartidosPorDiaPorFecha(String fecha, ArrayList<Partido> partidos) {
    this.fecha = fecha;
    this.partidos = partidos;
  }

  public String getFecha() {
    return fecha;
  }

  public void setFecha(String fecha) {
    this.fecha = fecha;
  }

  public ArrayList<Partido> getPartidos() {
    return partidos;
  }

  public void setPartidos(ArrayList<Partido> partidos) {
    this.partidos = partidos;
  }

  /**
   * The source and its partidos list must be non-null, or the for-each loop throws
   * NullPointerException. The copy gets its own ArrayList, so adding or removing matches on it
   * leaves the source's list unchanged.
   */
  public static PartidosPorDiaPorFecha newInstance(PartidosPorDiaPorFecha partidosPorDiaPorFecha) {
    PartidosPorDiaPorFecha copiaPartidosPorDiaPorFecha;
    ArrayList<Partido> partidosCopiados = new ArrayList<Partido>();
    for (Partido partido : partidosPorDiaPorFecha.partidos) {
      partidosCopiados.add(Partido.newInstance(partido));
    }
    copiaPartidosPorDiaPorFecha = new PartidosPorDiaPorFecha(partidosPorDiaPorFecha.fecha, partidosCopiados);
    copiaPartidosPorDiaPorFecha.titulo = partidosPorDiaPorFecha.titulo;
    copiaPartidosPorDiaPorFecha.date = partidosPorDiaPorFecha.date;
    copiaPartidosPorDiaPorFecha.torneo = partidosPorDiaPorFecha.torneo;    
    return copiaPartidosPorDiaPorFecha;
  }

  /**
   * Same as newInstance, but each match comes from Partido.newInstanceSinDetalle instead of
   * Partido.newInstance.
   */
  public static PartidosPorDiaPorFecha newInstanceSinDetalles(PartidosPorDiaPorFecha partidosPorDiaPorFecha) {
    PartidosPorDiaPorFecha copiaPartidosPorDiaPorFecha;
    ArrayList<Partido> partidosCopiados = new ArrayList<Partido>();
    for (Partido partido : partidosPorDiaPorFecha.partidos) {
      partidosCopiados.add(Partido.newInstanceSinDetalle(partido));
    }
    copiaPartidosPorDiaPorFecha = new PartidosPorDiaPorFecha(partidosPorDiaPorFecha.fecha, partidosCopiados);
    copiaPartidosPorDiaPorFecha.setDate(partidosPorDiaPorFecha.date);
    copiaPartidosPorDiaPorFecha.titulo = partidosPorDiaPorFecha.titulo;
    copiaPartidosPorDiaPorFecha.date = partidosPorDiaPorFecha.date;    
    copiaPartidosPorDiaPorFecha.torneo = partidosPorDiaPorFecha.torneo;        
    return copiaPartidosPorDiaPorFecha;
  }

  /**
   * Same as newInstance, but each match comes from Partido.newInstanceConIncidenciasBasicas.
   */
  public static PartidosPorDiaPorFecha newInstanceConIncidenciasBasicas(PartidosPorDiaPorFecha partidosPorDiaPorFecha) {
    PartidosPorDiaPorFecha copiaPartidosPorDiaPorFecha;
    ArrayList<Partido> partidosCopiados = new ArrayList<Partido>();
    for (Partido partido : partidosPorDiaPorFecha.partidos) {
      partidosCopiados.add(Partido.newInstanceConIncidenciasBasicas(partido));
    }
    copiaPartidosPorDiaPorFecha = new PartidosPorDiaPorFecha(partidosPorDiaPorFecha.fecha, partidosCopiados);
    copiaPartidosPorDiaPorFecha.setDate(partidosPorDiaPorFecha.date);
    copiaPartidosPorDiaPorFecha.titulo = partidosPorDiaPorFecha.titulo;
    copiaPartidosPorDiaPorFecha.date = partidosPorDiaPorFecha.date;    
    copiaPartidosPorDiaPorFecha.torneo = partidosPorDiaPorFecha.torneo;        
    return copiaPartidosPorDiaPorFecha;
  }  
  
  public static PartidosPorDiaPorFecha newInstanceSinPartidos(PartidosPorDiaPorFecha partidosPorDiaPorFecha) {
    // The copy starts with an empty list, so its tienePartidos() is false even when the source has
    // matches.
    PartidosPorDiaPorFecha copiaPartidosPorDiaPorFecha = new PartidosPorDiaPorFecha(partidosPorDiaPorFecha.fecha, new ArrayList<Partido>());
    copiaPartidosPorDiaPorFecha.titulo = partidosPorDiaPorFecha.titulo;
    copiaPartidosPorDiaPorFecha.date = partidosPorDiaPorFecha.date;    
    copiaPartidosPorDiaPorFecha.torneo = partidosPorDiaPorFecha.torneo;        
    return copiaPartidosPorDiaPorFecha;
  }

  public Date getDate() {
    return date;
  }

  public void setDate(Date date) {
    this.date = date;
  }

  @Override
  public String toString() {
    // Needs a non-null partidos, since toString is called on it directly.
    return "\n\t\t" + fecha + partidos.toString();
  }

  public String getTitulo() {
    return titulo;
  }

  public void setTitulo(String titulo) {
    this.titulo = titulo;
  }

  public String getTorneo() {
    return torneo;
  }

  public void setTorneo(String torneo) {
    this.torneo = torneo;
  }

  /**
   * False both when partidos is null and when it is empty, so callers need no separate null check.
   */
  public boolean tienePartidos() {
    return partidos != null && partidos.size() > 0;
  }
  
    
}
