/*
 * A mutable row of a league table: position, team name, wins, draws, losses, matches played, goals
 * for and against, goal difference as text, and points. The constructor fills those fields. vivo
 * and colorLeyenda stay null until their setters run. toString gives a short indented "position -
 * team - points" line.
 */
package ar.com.norravex.servicios.dto;

public class EquipoTabla
{
	/**
	 * A Boolean with three states: null until setVivo runs, because the constructor never sets it.
	 */
	private Boolean vivo;	
	private Long posicion = null;
	/**
	 * The field is named equipo, but the constructor parameter and accessors call it nombreEquipo.
	 */
	private String equipo = null;
	private Long partidosGanados = null;
	private Long partidosEmpatados = null;
	private Long partidosPerdidos = null;
	private Long partidosJugados = null;
	private Long golesAFavor = null;
	private Long golesEnContra = null;
	/**
	 * Stored as given text and never derived from the goal counts; with 10 for and 4 against it
	 * holds whatever string was passed, not "6".
	 */
	private String diferenciaGol = null;
	private Long puntos = null;
	private String colorLeyenda = null;

	/**
	 * Seven Long arguments in a row (ganados, empatados, perdidos, jugados, golesAFavor,
	 * golesEnContra, then puntos after the string), so a wrong order compiles without warning.
	 * Nothing checks that the counts add up.
	 */
	public EquipoTabla(Long posicion, String nombreEquipo, Long partidosGanados, Long partidosEmpatados, Long partidosPerdidos,
			Long partidosJugados, Long golesAFavor, Long golesEnContra, String diferenciaGoles, Long puntos) {
		this.posicion = posicion;
		this.equipo = nombreEquipo;
		this.partidosGanados = partidosGanados;
		this.partidosEmpatados = partidosEmpatados;
		this.partidosPerdidos = partidosPerdidos;
		this.partidosJugados = partidosJugados;
		this.golesAFavor = golesAFavor;
		this.golesEnContra = golesEnContra;
		this.diferenciaGol = diferenciaGoles;
		this.puntos = puntos;
	}

	public Long getPosicion( )
	{
		return posicion;
	}

	public void setPosicion( Long posicion )
	{
		this.posicion = posicion;
	}

	public String getNombreEquipo( )
	{
		return equipo;
	}

	public void setNombreEquipo( String nombreEquipo )
	{
		this.equipo = nombreEquipo;
	}

	public Long getPartidosGanados( )
	{
		return partidosGanados;
	}

	public void setPartidosGanados( Long partidosGanados )
	{
		this.partidosGanados = partidosGanados;
	}

	public Long getPartidosEmpatados( )
	{
		return partidosEmpatados;
	}

	public void setPartidosEmpatados( Long partidosEmpatados )
	{
		this.partidosEmpatados = partidosEmpatados;
	}

	public Long getPartidosPerdidos( )
	{
		return partidosPerdidos;
	}

	public void setPartidosPerdidos( Long partidosPerdidos )
	{
		this.partidosPerdidos = partidosPerdidos;
	}

	public Long getPartidosJugados( )
	{
		return partidosJugados;
	}

	public void setPartidosJugados( Long partidosJugados )
	{
		this.partidosJugados = partidosJugados;
	}

	public String getDiferenciaGoles( )
	{
		return diferenciaGol;
	}

	public void setDiferenciaGoles( String diferenciaGoles )
	{
		this.diferenciaGol = diferenciaGoles;
	}

	public Long getPuntos( )
	{
		return puntos;
	}

	public void setPuntos( Long puntos )
	{
		this.puntos = puntos;
	}

	public Long getGolesAFavor()
	{
		return golesAFavor;
	}
	public void setGolesAFavor( Long golesAFavor )
	{
		this.golesAFavor = golesAFavor;
	}
	public Long getGolesEnContra( )
	{
		return golesEnContra;
	}
	public void setGolesEnContra( Long golesEnContra )
	{
		this.golesEnContra = golesEnContra;
	}

	public Boolean getVivo( )
	{
		return vivo;
	}

	public void setVivo( Boolean vivo )
	{
		this.vivo = vivo;
	}

	@Override
	public String toString( ) {
		// Starts with a newline and two tabs, so a printed list shows each team on its own
		// indented line, e.g. "3 - X - 20 Pts".
		return "\n\t\t" + posicion + " - "
				+ equipo + " - " + puntos + " Pts";
	}

	/**
	 * Set only by setColorLeyenda; the constructor leaves it null.
	 */
	public String getColorLeyenda() {
		return colorLeyenda;
	}

	public void setColorLeyenda(String colorLeyenda) {
		this.colorLeyenda = colorLeyenda;
	}
}
