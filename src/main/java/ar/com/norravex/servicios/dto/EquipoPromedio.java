/*
 * A mutable row of an averages table. It holds the position, the team, points for three seasons, a
 * total, matches played and a ready-made average string. The constructor sets everything except
 * colorLeyenda, which stays null until its setter is called. toString lists the constructor fields
 * only.
 */
package ar.com.norravex.servicios.dto;

public class EquipoPromedio
{
	private Long posicion = null;
	private String equipo = null;
	private Integer puntosAntePenultimo = null;
	private Integer puntosPenultimo = null;
	private Integer puntosUltimoCampeonato = null;
	private Integer puntosTotal = null;
	private Integer partidosJugados = null;
	/**
	 * Kept as text exactly as passed; nothing here divides points by matches, so its format and
	 * rounding are the caller's.
	 */
	private String promedio = null;

	/**
	 * Not part of the constructor or of toString; stays null until setColorLeyenda is called.
	 */
	private String colorLeyenda = null;

	/**
	 * No check is made that puntosTotal equals the sum of the three season values. With points 40,
	 * 35 and 45, a total of 0 is still accepted.
	 */
	public EquipoPromedio( Long posicion, String equipo, Integer puntosAntePenultimo, Integer puntosPenultimo,
			Integer puntosUltimoCampeonato, Integer puntosTotal, Integer partidosJugados, String promedio )
	{
		super( );
		this.posicion = posicion;
		this.equipo = equipo;
		this.puntosAntePenultimo = puntosAntePenultimo;
		this.puntosPenultimo = puntosPenultimo;
		this.puntosUltimoCampeonato = puntosUltimoCampeonato;
		this.puntosTotal = puntosTotal;
		this.partidosJugados = partidosJugados;
		this.promedio = promedio;
	}

	public Long getPosicion( )
	{
		return posicion;
	}

	public void setPosicion( Long posicion )
	{
		this.posicion = posicion;
	}

	public String getEquipo( )
	{
		return equipo;
	}

	public void setEquipo( String equipo )
	{
		this.equipo = equipo;
	}

	public Integer getPuntosAntePenultimo( )
	{
		return puntosAntePenultimo;
	}

	public void setPuntosAntePenultimo( Integer puntosAntePenultimo )
	{
		this.puntosAntePenultimo = puntosAntePenultimo;
	}

	public Integer getPuntosPenultimo( )
	{
		return puntosPenultimo;
	}

	public void setPuntosPenultimo( Integer puntosPenultimo )
	{
		this.puntosPenultimo = puntosPenultimo;
	}

	public Integer getPuntosUltimoCampeonato( )
	{
		return puntosUltimoCampeonato;
	}

	public void setPuntosUltimoCampeonato( Integer puntosUltimoCampeonato )
	{
		this.puntosUltimoCampeonato = puntosUltimoCampeonato;
	}

	public Integer getPuntosTotal( )
	{
		return puntosTotal;
	}

	public void setPuntosTotal( Integer puntosTotal )
	{
		this.puntosTotal = puntosTotal;
	}

	public Integer getPartidosJugados( )
	{
		return partidosJugados;
	}

	public void setPartidosJugados( Integer partidosJugados )
	{
		this.partidosJugados = partidosJugados;
	}

	public String getPromedio( )
	{
		return promedio;
	}

	public void setPromedio( String promedio )
	{
		this.promedio = promedio;
	}

	@Override
	public String toString( )
	{
		// Null fields print as "null", e.g. "EquipoPromedio [posicion=1, equipo=X, ...,
		// promedio=null]".
		return "EquipoPromedio [posicion=" + posicion + ", equipo=" + equipo + ", puntosAntePenultimo="
				+ puntosAntePenultimo + ", puntosPenultimo=" + puntosPenultimo + ", puntosUltimoCampeonato="
				+ puntosUltimoCampeonato + ", puntosTotal=" + puntosTotal + ", partidosJugados=" + partidosJugados
				+ ", promedio=" + promedio + "]";
	}

	public String getColorLeyenda() {
		return colorLeyenda;
	}

	public void setColorLeyenda(String colorLeyenda) {
		this.colorLeyenda = colorLeyenda;
	}

}
