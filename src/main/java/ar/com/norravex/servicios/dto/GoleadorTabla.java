/*
 * Holds one row of a scorers table: rank, player, team, total goals and counts split by kind of
 * goal. All values come from the constructor and stay boxed, so any of them may be null. The class
 * does not check that the split counts add up to total.
 */
package ar.com.norravex.servicios.dto;

public class GoleadorTabla {
	private Long posicion = null;
	private String jugador = null;
	private String equipo = null;
	private Integer total = null;
	private Integer jugada = null;
	private Integer cabeza = null;
	private Integer tiroLibre = null;
	private Integer penal = null;
		
	/**
	 * Stores each argument as given, without checks; posicion is a Long while all the counts are
	 * Integer.
	 */
	public GoleadorTabla(Long posicion, String jugador, String equipo, Integer total, Integer jugada, Integer cabeza,	Integer tiroLibre, Integer penal) {
		super();
		this.posicion = posicion;
		this.jugador = jugador;
		this.equipo = equipo;
		this.total = total;
		this.jugada = jugada;
		this.cabeza = cabeza;
		this.tiroLibre = tiroLibre;
		this.penal = penal;
	}
	
	/**
	 * Returns the boxed value as stored, and unboxing a null into an int throws
	 * NullPointerException.
	 */
	public Integer getTotal() {
		return total;
	}
	public void setTotal(Integer total) {
		this.total = total;
	}
	public Integer getJugada() {
		return jugada;
	}
	public void setJugada(Integer jugada) {
		this.jugada = jugada;
	}
	public Integer getCabeza() {
		return cabeza;
	}
	public void setCabeza(Integer cabeza) {
		this.cabeza = cabeza;
	}
	public Integer getTiroLibre() {
		return tiroLibre;
	}
	public void setTiroLibre(Integer tiroLibre) {
		this.tiroLibre = tiroLibre;
	}
	public Integer getPenal() {
		return penal;
	}
	public void setPenal(Integer penal) {
		this.penal = penal;
	}
	
	public Long getPosicion() {
		return posicion;
	}

	public void setPosicion(Long posicion) {
		this.posicion = posicion;
	}

	public String getJugador() {
		return jugador;
	}

	public void setJugador(String jugador) {
		this.jugador = jugador;
	}

	public String getEquipo() {
		return equipo;
	}

	public void setEquipo(String equipo) {
		this.equipo = equipo;
	}

	@Override
	public String toString() {
		// Null fields print as the text null, for example total=null.
		return "GoleadorTabla [posicion=" + posicion + ", jugador=" + jugador
				+ ", equipo=" + equipo + ", total=" + total + ", jugada="
				+ jugada + ", cabeza=" + cabeza + ", tiroLibre=" + tiroLibre
				+ ", penal=" + penal + "]";
	}
	
}
