/*
 * A mutable row of a cup table. It holds the position and team, then matches played and points for
 * two earlier periods and for the total. All numbers are nullable Longs set by the constructor.
 * The pre-qualified flag is not a constructor argument; it starts false and changes only through
 * setPreCalificado. toString prints every numeric field on one pipe-separated line.
 */
package ar.com.norravex.servicios.dto;

public class EquipoCopa
{
	private Long posicion = null;
	private String equipo = null;
	private Long partidosJugadosAnteUltimo = null;
	private Long puntosAnteUltimo = null;
	private Long partidosJugadosUltimo = null;
	private Long puntosUltimo = null;
	private Long partidosJugadosTotal = null;
	private Long puntosTotal = null;
	/**
	 * Defaults to false and is left out of the constructor, so it must be set on its own after
	 * construction.
	 */
	private boolean isPreCalificado = false;

	/**
	 * Stores the values as given and computes nothing: the totals are not checked against the two
	 * period values. The six Long arguments share one type, so swapping any two still compiles.
	 */
	public EquipoCopa(Long posicion, String equipo, Long partidosJugadosAnteUltimo, Long puntosAnteUltimo, Long partidosJugadosUltimo, Long puntosUltimo, Long partidosJugadosTotal, Long puntosTotal) {
		this.posicion = posicion;
		this.equipo = equipo;
		this.partidosJugadosAnteUltimo = partidosJugadosAnteUltimo;
		this.puntosAnteUltimo = puntosAnteUltimo;
		this.partidosJugadosUltimo = partidosJugadosUltimo;
		this.puntosUltimo = puntosUltimo;
		this.partidosJugadosTotal = partidosJugadosTotal;
		this.puntosTotal = puntosTotal;
	}

	public Long getPosicion() {
		return posicion;
	}

	public void setPosicion(Long posicion) {
		this.posicion = posicion;
	}

	public String getEquipo() {
		return equipo;
	}

	public void setEquipo(String equipo) {
		this.equipo = equipo;
	}

	public Long getPartidosJugadosAnteUltimo() {
		return partidosJugadosAnteUltimo;
	}

	public void setPartidosJugadosAnteUltimo(Long partidosJugadosAnteUltimo) {
		this.partidosJugadosAnteUltimo = partidosJugadosAnteUltimo;
	}

	public Long getPuntosAnteUltimo() {
		return puntosAnteUltimo;
	}

	public void setPuntosAnteUltimo(Long puntosAnteUltimo) {
		this.puntosAnteUltimo = puntosAnteUltimo;
	}

	public Long getPartidosJugadosUltimo() {
		return partidosJugadosUltimo;
	}

	public void setPartidosJugadosUltimo(Long partidosJugadosUltimo) {
		this.partidosJugadosUltimo = partidosJugadosUltimo;
	}

	public Long getPuntosUltimo() {
		return puntosUltimo;
	}

	public void setPuntosUltimo(Long puntosUltimo) {
		this.puntosUltimo = puntosUltimo;
	}

	public Long getPartidosJugadosTotal() {
		return partidosJugadosTotal;
	}

	public void setPartidosJugadosTotal(Long partidosJugadosTotal) {
		this.partidosJugadosTotal = partidosJugadosTotal;
	}

	public Long getPuntosTotal() {
		return puntosTotal;
	}

	public void setPuntosTotal(Long puntosTotal) {
		this.puntosTotal = puntosTotal;
	}

	@Override
	public String toString() {
		// A null field prints as "null", for example "posicion 1 | equipo X |
		// partidosJugadosAnteUltimo null | ...". The pre-qualified flag is not included.
		return "posicion "+posicion+" | equipo "+equipo+" | partidosJugadosAnteUltimo "+partidosJugadosAnteUltimo
				+" | puntosAnteUltimo "+puntosAnteUltimo+" | partidosJugadosUltimo "+partidosJugadosUltimo+" | puntosUltimo "+puntosUltimo
				+" | partidosJugadosTotal "+partidosJugadosTotal+" | puntosTotal "+puntosTotal;
	}

	public boolean isPreCalificado() {
		return isPreCalificado;
	}


	public void setPreCalificado(boolean preCalificado) {
		isPreCalificado = preCalificado;
	}
}
