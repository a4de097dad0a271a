/*
 * Holds one detected match event as plain serializable strings: a type taken from the constants
 * here, the score, both teams, and the team the event concerns. Goal-like events also carry an
 * author and a minute through the factory method. The event's team can be reassigned after
 * creation.
 */
package ar.com.norravex.servicios.dto;

import java.io.Serializable;

/**
 * Evento encontrado al comparar dos resultados de una fecha (ResultadoVivo.getNovedades).
 */
public class Novedad implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String NUEVA_FECHA = "NUEVA_FECHA";
	public static final String PRINCIPIO_PT = "PRINCIPIO_PT";
	public static final String ENTRE_TIEMPO = "ENTRE_TIEMPO";
	public static final String PRINCIPIO_ST = "PRINCIPIO_ST";
	public static final String FINAL = "FINAL";
	public static final String GOL = "GOL";

	private String tipo;
	private String resultado;
	private String local;
	private String visitante;
	private String equipoNovedad;
	private String autor;
	private String minuto;

	public Novedad(String tipo, String resultado, String local, String visitante, String equipoNovedad) {
		this.tipo = tipo;
		this.resultado = resultado;
		this.local = local;
		this.visitante = visitante;
		this.equipoNovedad = equipoNovedad;
	}

	/**
	 * Same as the constructor plus author and minute; instances built with the plain constructor
	 * leave both null.
	 */
	public static Novedad newInstanceConJugadorYTiempo(String tipo, String resultado, String local, String visitante,
			String equipoNovedad, String autor, String minuto) {
		Novedad novedad = new Novedad(tipo, resultado, local, visitante, equipoNovedad);
		novedad.autor = autor;
		novedad.minuto = minuto;
		return novedad;
	}

	/**
	 * The only field that can change after construction.
	 */
	public void setEquipoNovedad(String equipoNovedad) {
		this.equipoNovedad = equipoNovedad;
	}
}
