/*
 * Holds one snapshot of a tournament round as a list of per-day groups of Partido objects, and
 * compares, queries, copies, filters and patches such snapshots. getNovedades diffs this snapshot
 * against an older one of the same tournament, pairing days and matches by list position, and
 * turns status-text and score changes into Novedad events. The boolean queries walk every day and
 * every match and return at the first decisive one. The factories and filters build a new snapshot
 * around a new outer list, while reemplazarPartido and the per-match helpers change the Partido
 * objects or day lists this snapshot already holds.
 */
package ar.com.norravex.servicios.dto;

import ar.com.norravex.utils.NorravexUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class ResultadoVivo implements Resultado {

	private static final long serialVersionUID = 9129308296126268054L;

	public Integer id;
	
	public String linkGoles;
	
	public String version;
	
	/**
	 * Day order matters: getPartidos concatenates in this order, and getNovedades pairs days of
	 * two snapshots by their index in this list.
	 */
	public ArrayList<PartidosPorDiaPorFecha> partidosPorDiaPorFecha = new ArrayList<>();

	public Integer fechaTorneo;

	public String codigoTorneo;

	public ResultadoVivo(ArrayList<PartidosPorDiaPorFecha> partidosPorDiaPorFecha, Integer fechaTorneo, String codigoTorneo) {
		this.partidosPorDiaPorFecha = partidosPorDiaPorFecha;
		this.fechaTorneo = fechaTorneo;
		this.codigoTorneo = codigoTorneo;
	}

	public Integer getFechaTorneo() {
		return fechaTorneo;
	}

	public void setFechaTorneo(Integer fechaTorneo) {
		this.fechaTorneo = fechaTorneo;
	}
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * A null version counts as 1; otherwise the text is parsed, so "3" gives 3 and non-numeric
	 * text throws NumberFormatException.
	 */
	public Integer obtenerVersionInteger() {
		Integer version = 1;
		if (getVersion() != null) {
			version = Integer.valueOf(getVersion());
		}
		return version;
	}
	
	public ArrayList<PartidosPorDiaPorFecha> getPartidosPorDiaPorFecha() {
		return partidosPorDiaPorFecha;
	}

	public void setPartidosPorDiaPorFecha(ArrayList<PartidosPorDiaPorFecha> partidosPorDiaPorFecha) {
		this.partidosPorDiaPorFecha = partidosPorDiaPorFecha;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getCodigoTorneo() {
		return codigoTorneo;
	}

	public void setCodigoTorneo(String codigoTorneo) {
		this.codigoTorneo = codigoTorneo;
	}

	/**
	 * Builds a new flat list on each call, so adding to or removing from it leaves the day groups
	 * untouched, but its elements are the same Partido objects the days hold.
	 */
	public ArrayList<Partido> getPartidos() {
		ArrayList<Partido> partidos = new ArrayList<Partido>();
		for (PartidosPorDiaPorFecha partidoPorDiaPorFecha : this.partidosPorDiaPorFecha) {
			partidos.addAll(partidoPorDiaPorFecha.getPartidos());
		}

		return partidos;
	}

	public String getLinkGoles() {
		return linkGoles;
	}

	public void setLinkGoles(String linkGoles) {
		this.linkGoles = linkGoles;
	}

	/**
	 * Call on the newer snapshot with the older one; a null codigoTorneo here fails before the
	 * check, and a changed round yields one NUEVA_FECHA event and skips every per-match
	 * comparison.
	 */
	public ArrayList<Novedad> getNovedades(ResultadoVivo resultadoAnterior) {
		ArrayList<Novedad> novedades = new ArrayList<>();

		if (!codigoTorneo.equals(resultadoAnterior.getCodigoTorneo())) {
			throw new IllegalArgumentException("No coincide con el mismo torneo.");
		}

		if (!fechaTorneo.equals(resultadoAnterior.fechaTorneo)) {
			novedades.add(new Novedad(Novedad.NUEVA_FECHA, "", null, null, null));
		} else {
			ArrayList<PartidosPorDiaPorFecha> partidosPorFecha = getPartidosPorDiaPorFecha();
			ArrayList<PartidosPorDiaPorFecha> partidosPorFechaAnterior = resultadoAnterior.getPartidosPorDiaPorFecha();
			for (PartidosPorDiaPorFecha diaFecha : partidosPorFecha) {
				int dia = partidosPorFecha.indexOf(diaFecha);
				// Days past the older snapshot's last have nothing to compare with.
				if (dia >= partidosPorFechaAnterior.size()) {
					break;
				}
				ArrayList<Partido> partidos = diaFecha.getPartidos();
				ArrayList<Partido> partidosAnterior = partidosPorFechaAnterior.get(dia).getPartidos();
				// Matches are paired purely by index within the day, so the loop stops at the
				// older day's length, and reordering either list would pair different matches.
				for (int i = 0; i < partidos.size(); i++) {
					Partido partido = partidos.get(i);
					if (partidosAnterior != null && partidosAnterior.size() < (i + 1)) {
						break;
					}
					Partido partidoAnterior = partidosAnterior.get(i);
					// Only pairs where either side reports live are examined, so the transition
					// into or out of live play is still seen.
					if (partido.isVivo() || partidoAnterior.isVivo()) {
						if (!partido.getDetalle().equals(partidoAnterior.getDetalle())) {
							// The checks run in this order and the first one that holds wins:
							// older "20:00" and newer "PT 5'" gives PRINCIPIO_PT; older "PT 45'"
							// and newer "ET" gives ENTRE_TIEMPO with the score. A newer detail
							// containing "F" gives FINAL whenever the text changed, even if the
							// older text already had "F".
							if (partido.getDetalle().contains("PT") && !partidoAnterior.getDetalle().contains("PT") && !partidoAnterior.getDetalle().contains("ET") && !partidoAnterior.getDetalle().contains("ST") && !partidoAnterior.getDetalle().contains("F")) {
								novedades.add(new Novedad(Novedad.PRINCIPIO_PT, "", partido.getEquipoLocal(), partido.getEquipoVisitante(), null));
							} else if (partido.getDetalle().contains("ET") && !partidoAnterior.getDetalle().contains("ST") && !partidoAnterior.getDetalle().contains("F")) {
								novedades.add(new Novedad(Novedad.ENTRE_TIEMPO, partido.getResultadoLocal() + " - " + partido.getResultadoVisitante(), partido.getEquipoLocal(), partido.getEquipoVisitante(), null));
							} else if (partido.getDetalle().contains("ST") && !partidoAnterior.getDetalle().contains("ST") && !partidoAnterior.getDetalle().contains("F")) {
								novedades.add(new Novedad(Novedad.PRINCIPIO_ST, partido.getResultadoLocal() + " - " + partido.getResultadoVisitante(), partido.getEquipoLocal(), partido.getEquipoVisitante(), null));
							} else if (partido.getDetalle().contains("F")) {
								novedades.add(new Novedad(Novedad.FINAL, partido.getResultadoLocal() + " - " + partido.getResultadoVisitante(), partido.getEquipoLocal(), partido.getEquipoVisitante(), null));
							}
						}

						// Scores are parsed as integers, so a non-numeric score throws
						// NumberFormatException.
						int resultadoLocal = Integer.valueOf(partido.getResultadoLocal()).intValue();
						int resultadoVisita = Integer.valueOf(partido.getResultadoVisitante()).intValue();
						int resultadoLocalAnterior = Integer.valueOf(partidoAnterior.getResultadoLocal()).intValue();
						int resultadoVisitaAnterior = Integer.valueOf(partidoAnterior.getResultadoVisitante()).intValue();
						// One GOL event per pair even if both sides rose; the team defaults to the
						// home side and becomes the away side whenever the away score rose, e.g.
						// 1-0 to 1-1 credits the visitor.
						if ((resultadoLocal > resultadoLocalAnterior) || (resultadoVisita > resultadoVisitaAnterior)) {
							String autorGol = "";
							String minutoGol;
							Incidencia ultimoGol = partido.retrieveUltimaIncidenciaGol();
							// Without a goal incidence the author stays "" and the minute falls
							// back to the match's own tiempo.
							if (ultimoGol != null) {
								autorGol = ultimoGol.getAutor();
								minutoGol = ultimoGol.getMinuto();
							} else {
								minutoGol = partido.getTiempo();
							}
							Novedad novedadGol = Novedad.newInstanceConJugadorYTiempo(Novedad.GOL, resultadoLocal + " - " + resultadoVisita, partido.getEquipoLocal(), partido.getEquipoVisitante(), partido.getEquipoLocal(), autorGol, minutoGol);
							if (resultadoVisita > resultadoVisitaAnterior) {
								novedadGol.setEquipoNovedad(partido.getEquipoVisitante());
							}
							novedades.add(novedadGol);
						}
					}
				}
			}
		}
		return novedades;
	}

	/**
	 * True when any live match started more than two hours before now; for example at 18:00 a live
	 * match dated 15:30 counts. Matches without a date are skipped.
	 */
	public boolean tieneAlgunVivoObsoleto() {
		ArrayList<PartidosPorDiaPorFecha> partidosPorDiaPorFechas = getPartidosPorDiaPorFecha();
		for (PartidosPorDiaPorFecha partidosPorDiaPorFecha : partidosPorDiaPorFechas) {
			ArrayList<Partido> partidos = partidosPorDiaPorFecha.getPartidos();
			for (Partido partido : partidos) {
				if (partido != null && partido.isVivo()) {
					if (partido.getDate() != null) {
						// A las dos horas uno lo puede considerar obsoleto
						Date datePartido = partido.getDate();
						Calendar haceDosHoras = Calendar.getInstance();
						haceDosHoras.add(Calendar.HOUR, -2);
						if (datePartido.before(haceDosHoras.getTime())) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Live matches use the same two-hour rule; any other dated match counts when its calendar day
	 * differs from day, compared by year and day-of-year, so with day on the 3rd a finished match
	 * dated the 2nd returns true. Undated and null matches are skipped.
	 */
	public boolean isObsoletoPara(Calendar day) {
		ArrayList<PartidosPorDiaPorFecha> partidosPorDiaPorFechas = getPartidosPorDiaPorFecha();
		for (PartidosPorDiaPorFecha partidosPorDiaPorFecha : partidosPorDiaPorFechas) {
			ArrayList<Partido> partidos = partidosPorDiaPorFecha.getPartidos();
			for (Partido partido : partidos) {
				if (partido != null) {
					if (partido.getDate() != null) {
						Date datePartido = partido.getDate();
						if (partido.isVivo()) {
							// A las dos horas uno lo puede considerar obsoleto
							Calendar haceDosHoras = Calendar.getInstance();
							haceDosHoras.add(Calendar.HOUR, -2);
							if (datePartido.before(haceDosHoras.getTime())) {
								return true;
							}
						} else {
							Calendar partidoCal = Calendar.getInstance();
							partidoCal.setTime(datePartido);
							boolean isSameDay = day.get(Calendar.YEAR) == partidoCal.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) == partidoCal.get(Calendar.DAY_OF_YEAR);
							if (!isSameDay) {
								return true;
							}
						}
					}
				}
			}
		}

		return false;
	}

	public boolean tienePorLoMenosUnVivo() {
		ArrayList<PartidosPorDiaPorFecha> partidosPorDiaPorFechas = getPartidosPorDiaPorFecha();
		for (PartidosPorDiaPorFecha partidosPorDiaPorFecha : partidosPorDiaPorFechas) {
			ArrayList<Partido> partidos = partidosPorDiaPorFecha.getPartidos();
			for (Partido partido : partidos) {
				if (partido != null && partido.isVivo()) {
					return true;
				}
			}
		}
		return false;
	}

	// Suponemos que si tiene detalles que no son ni VS ni hora, entonces se jugo
	// Excluimos:
	// ** Partidos Suspendidos y Postergados
	@Deprecated
	public boolean tieneUnPartidoJugado() {
		ArrayList<Partido> partidos = getPartidos();
		for (Partido partido : partidos) {
			if (partido != null && 
					NorravexUtils.isNotBlank(partido.getDetalle()) && 
					!partido.getDetalle().contains("vs") && 
					!partido.getDetalle().contains(":") && 
					!partido.getDetalle().toLowerCase().contains("susp") && 
					!partido.getDetalle().toLowerCase().contains("pos")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true at the first non-null match that reports isFinalizado.
	 */
	public boolean tieneUnPartidoFinalizado() {
		ArrayList<Partido> partidos = getPartidos();
		for (Partido partido : partidos) {
			if (partido != null && partido.isFinalizado()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True for a round with no matches. Null entries are ignored.
	 */
	public boolean isFechaFinalizada() {
		ArrayList<PartidosPorDiaPorFecha> partidosPorDiaPorFechas = getPartidosPorDiaPorFecha();
		for (PartidosPorDiaPorFecha partidosPorDiaPorFecha : partidosPorDiaPorFechas) {
			ArrayList<Partido> partidos = partidosPorDiaPorFecha.getPartidos();
			for (Partido partido : partidos) {
				if (partido != null && !partido.isFinalizado()) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Replaces, within its day list, only the first match that isMismoPartido reports as the same,
	 * then returns; a null argument or no match leaves the snapshot unchanged.
	 */
	public void reemplazarPartido(Partido partidoAreemplazar) {
		if (partidoAreemplazar != null) {
			ArrayList<PartidosPorDiaPorFecha> partidosPorDiaPorFechas = getPartidosPorDiaPorFecha();
			for (PartidosPorDiaPorFecha partidosPorDiaPorFecha : partidosPorDiaPorFechas) {
				ArrayList<Partido> partidosPorDia = partidosPorDiaPorFecha.getPartidos();
				for (int i = 0; i < partidosPorDia.size(); i++) {
					if (partidosPorDia.get(i).isMismoPartido(partidoAreemplazar)) {
						partidosPorDia.set(i, partidoAreemplazar);
						return;
					}
				}
			}		
		}
	}

	/**
	 * Each replacement runs in iteration order, and null elements are ignored by
	 * reemplazarPartido.
	 */
	public void reemplazarPartidos(Collection<Partido> partidos) {
		for (Partido partido : partidos) {
			reemplazarPartido(partido);
		}
	}

	/**
	 * Each day goes through PartidosPorDiaPorFecha.newInstance; fechaTorneo is unboxed, so a null
	 * round throws NullPointerException, and only the round, code and version are carried over,
	 * leaving id and linkGoles null.
	 */
	public static ResultadoVivo newInstance(ResultadoVivo resultadoVivo) {
		ArrayList<PartidosPorDiaPorFecha> partidosPorDiaPorFecha = new ArrayList<>();
		for (PartidosPorDiaPorFecha partidosPorDiaPorFechaACopiar: resultadoVivo.partidosPorDiaPorFecha) {
			partidosPorDiaPorFecha.add(PartidosPorDiaPorFecha.newInstance(partidosPorDiaPorFechaACopiar));
		}
		
		ResultadoVivo resultadoVivoCopia = new ResultadoVivo(partidosPorDiaPorFecha, resultadoVivo.fechaTorneo.intValue(), resultadoVivo.codigoTorneo);
		resultadoVivoCopia.setVersion(resultadoVivo.version);
		return resultadoVivoCopia;
	}
	
	/**
	 * Same shape as newInstance, with each day copied through newInstanceSinDetalles.
	 */
	public static ResultadoVivo newInstanceSinDetalles(ResultadoVivo resultadoVivo) {
		ArrayList<PartidosPorDiaPorFecha> partidosPorDiaPorFecha = new ArrayList<>();
		for (PartidosPorDiaPorFecha partidosPorDiaPorFechaACopiar: resultadoVivo.partidosPorDiaPorFecha) {
			partidosPorDiaPorFecha.add(PartidosPorDiaPorFecha.newInstanceSinDetalles(partidosPorDiaPorFechaACopiar));
		}
		
		ResultadoVivo resultadoVivoCopia = new ResultadoVivo(partidosPorDiaPorFecha, resultadoVivo.fechaTorneo.intValue(), resultadoVivo.codigoTorneo);
		resultadoVivoCopia.setVersion(resultadoVivo.version);
		return resultadoVivoCopia;
	}

	/**
	 * Same shape as newInstance, with each day copied through newInstanceConIncidenciasBasicas.
	 */
	public static ResultadoVivo newInstanceConIncidenciasBasicas(ResultadoVivo resultadoVivo) {
		ArrayList<PartidosPorDiaPorFecha> partidosPorDiaPorFecha = new ArrayList<>();
		for (PartidosPorDiaPorFecha partidosPorDiaPorFechaACopiar: resultadoVivo.partidosPorDiaPorFecha) {
			partidosPorDiaPorFecha.add(PartidosPorDiaPorFecha.newInstanceConIncidenciasBasicas(partidosPorDiaPorFechaACopiar));
		}
		
		ResultadoVivo resultadoVivoCopia = new ResultadoVivo(partidosPorDiaPorFecha, resultadoVivo.fechaTorneo.intValue(), resultadoVivo.codigoTorneo);
		resultadoVivoCopia.setVersion(resultadoVivo.version);
		return resultadoVivoCopia;
	}

	/**
	 * Returns the first match, in day order, for which isPartidoCon(local, visitante) holds, or
	 * null.
	 */
	public Partido retrievePartido(String local, String visitante) {
		for (PartidosPorDiaPorFecha partidosPorDiaPorFecha : partidosPorDiaPorFecha) {
			ArrayList<Partido> partidos = partidosPorDiaPorFecha.getPartidos();
			for (Partido partido : partidos) {
				if (partido.isPartidoCon(local, visitante)) {
					return partido;
				}
			}
		}
		
		return null;
	}

	/**
	 * Pairs matches by home and away team; a match with no counterpart in resultado is passed to
	 * mergearVideos with null.
	 */
	public void copiarVideosDesde(ResultadoVivo resultado) {
		ArrayList<Partido> partidos = getPartidos();
		for (Partido partido : partidos) {
			Partido partidoConVideos = resultado.retrievePartido(partido.getEquipoLocal(), partido.getEquipoVisitante());
			partido.mergearVideos(partidoConVideos);
		}
	}

	/**
	 * Returns the freshly parsed Partido objects, not this snapshot's, for matches that
	 * tieneUnaDiferenciaCon reports as different; matches missing from the new snapshot are left
	 * out.
	 */
	public List<Partido> retrievePartidosMasViejosQue(ResultadoVivo resultadoRecienParseado) {
		List<Partido> partidosConDiferencias = new ArrayList<>();
		ArrayList<Partido> partidos = getPartidos();
		for (Partido partido : partidos) {
			Partido partidoRecienParseado = resultadoRecienParseado.retrievePartido(partido.getEquipoLocal(), partido.getEquipoVisitante());
			if (partidoRecienParseado != null) {
				if (partido.tieneUnaDiferenciaCon(partidoRecienParseado)) {
					partidosConDiferencias.add(partidoRecienParseado);
				}	
			}
		}
		return partidosConDiferencias;
	}

	/**
	 * Same pairing by teams as retrievePartidosMasViejosQue, but selects on
	 * tieneMenosDetalleDeVideosQue and again returns the parsed objects.
	 */
	public List<Partido> buscarPartidosConMenosVideosQue(ResultadoVivo resultadoRecienParseado) {
		List<Partido> partidosConDiferencias = new ArrayList<>();
		ArrayList<Partido> partidos = getPartidos();
		for (Partido partido : partidos) {
			Partido partidoRecienParseado = resultadoRecienParseado.retrievePartido(partido.getEquipoLocal(), partido.getEquipoVisitante());
			if (partidoRecienParseado != null) {
				if (partido.tieneMenosDetalleDeVideosQue(partidoRecienParseado)) {
					partidosConDiferencias.add(partidoRecienParseado);
				}	
			}
		}
		return partidosConDiferencias;
	}

	public boolean tieneMenosDetalleQue(ResultadoVivo resultadoNuevo) {

		// Si cambio la fecha del torneo, el resultado actual queda desactualizado
		if (resultadoNuevo.getFechaTorneo().intValue() != this.getFechaTorneo().intValue()) {
			return true;
		}
		
		ArrayList<PartidosPorDiaPorFecha> partidosPorDiaPorFechaNuevos = resultadoNuevo.getPartidosPorDiaPorFecha();
		// A null match in the new snapshot aborts with IllegalArgumentException naming its
		// tournament code; new matches with no counterpart here are ignored.
		for (PartidosPorDiaPorFecha partidosPorDiaNuevo : partidosPorDiaPorFechaNuevos) {
			ArrayList<Partido> partidosNuevos = partidosPorDiaNuevo.getPartidos();
			for (Partido partidoNuevo : partidosNuevos) {
				if (partidoNuevo == null) {
					throw new IllegalArgumentException("vino un partido null en el parseo de " + resultadoNuevo.getCodigoTorneo());
				}
				Partido partidoActual = this.retrievePartido(partidoNuevo.getEquipoLocal(), partidoNuevo.getEquipoVisitante());
				if (partidoActual != null) {
					if (partidoNuevo.tieneDetalleMasActualizadoQue(partidoActual)) {
						return true;
					}	
				}
			}
		}

		return false;
	}

	public void ordenarIncidenciasDescendientes() {
		ArrayList<Partido> partidos = getPartidos();
		for (Partido partido : partidos) {
			partido.ordenarIncidenciasDesc();
		}
	}

	/**
	 * Exact, case-sensitive team comparison; returns the first match where the team plays either
	 * side, or null.
	 */
	public Partido findPartido(String equipo) {
		ArrayList<Partido> partidos = getPartidos();
		for (Partido partido : partidos) {
			if (partido.getEquipoLocal().equals(equipo) || 
					partido.getEquipoVisitante().equals(equipo)) {
				return partido;
			}
		}
		return null;
	}

	/**
	 * Returns the getFecha of the first day holding a match for the team, or "" when none does.
	 */
	public String findFechaPartido(String equipo) {
		for (PartidosPorDiaPorFecha partidosPorDiaPorFecha : partidosPorDiaPorFecha) {
			for (Partido partido : partidosPorDiaPorFecha.getPartidos()) {
				if (partido.getEquipoLocal().equals(equipo) || partido.getEquipoVisitante().equals(equipo)) {
					return partidosPorDiaPorFecha.getFecha();
				}
			}
		}
		return "";
	}

	public void suprimirTodosLosVideos() {
		ArrayList<Partido> partidos = getPartidos();
		for (Partido partido : partidos) {
			partido.suprimirTodosLosVideos();
		}
	}

	/**
	 * A null entry in any day list marks the round as incomplete.
	 */
	public boolean isFechaIncompleta() {
		for (PartidosPorDiaPorFecha partidosPorDiaPorFecha : partidosPorDiaPorFecha) {
			ArrayList<Partido> partidos = partidosPorDiaPorFecha.getPartidos();
			for (Partido partido : partidos) {
				if (partido == null) {
					return true;
				}
			}
		}
		return false;
	}

	public void setearFlagFormaciones() {
		ArrayList<Partido> partidos = getPartidos();
		for (Partido partido : partidos) {
			partido.setearFlagFormaciones();
		}
	}

	/**
	 * Membership uses Partido.equals over the flattened list.
	 */
	public boolean tienePartido(Partido partidoAChequear) {
		ArrayList<Partido> partidos = getPartidos();
		for (Partido partido : partidos) {
			if (partido.equals(partidoAChequear)) {
				return true;
			}
		}
		
		return false;
	}

	@Override
	public String toString() {
		return "   Fecha: " + fechaTorneo + "\n   Torneo: " + codigoTorneo + "\n   PartidosPorDia" + partidosPorDiaPorFecha;
	}

	/**
	 * Drops the days whose getTorneo is in the list and keeps the others, building each kept day
	 * with newInstanceSinPartidos and re-adding its matches, so days without matches vanish. An
	 * empty list returns this same object rather than a copy; the copy keeps the version but not
	 * id or linkGoles.
	 */
	public ResultadoVivo filtrarEquipos(List<String> torneos) {
		ArrayList<PartidosPorDiaPorFecha> partidosPorDiaPorFechaAux = new ArrayList<PartidosPorDiaPorFecha>();
		ResultadoVivo resultadoVivoCopia;
		if (torneos.size() > 0) {
			for (PartidosPorDiaPorFecha partidosPorDia : getPartidosPorDiaPorFecha()) {
				if (!torneos.contains(partidosPorDia.getTorneo())) {
					PartidosPorDiaPorFecha partidoPorDiaAux = null;
					for (Partido partido : partidosPorDia.getPartidos()) {
						if (partidoPorDiaAux == null) {
							partidoPorDiaAux = PartidosPorDiaPorFecha.newInstanceSinPartidos(partidosPorDia);
						}
						partidoPorDiaAux.getPartidos().add(partido);
					}
					if (partidoPorDiaAux != null) {
						partidosPorDiaPorFechaAux.add(partidoPorDiaAux);
					}
				}
			}	
			resultadoVivoCopia = new ResultadoVivo(partidosPorDiaPorFechaAux, fechaTorneo.intValue(), codigoTorneo);
			resultadoVivoCopia.setVersion(version);
		} else {
			resultadoVivoCopia = this;
		}
		return resultadoVivoCopia;
	}

	/**
	 * A null list disables its filter and both null returns this. Otherwise disabled tournaments
	 * drop whole days, and a match is kept when either team is listed: equipos ["A"] over a day
	 * with A-B and C-D yields a day with only A-B. A non-null empty equipos keeps no match, so
	 * every day is dropped.
	 */
	public ResultadoVivo filtrarPartidos(List<String> equipos, List<String> torneosDeshabilitados) {
		ResultadoVivo resultadoVivoCopia = this;
		ArrayList<PartidosPorDiaPorFecha> partidosPorDiaPorFechaAux = new ArrayList<PartidosPorDiaPorFecha>();
		if (equipos != null || torneosDeshabilitados != null) {
			for (PartidosPorDiaPorFecha partidosPorDia : getPartidosPorDiaPorFecha()) {
				if (torneosDeshabilitados == null || !torneosDeshabilitados.contains(partidosPorDia.getTorneo())) {
					PartidosPorDiaPorFecha partidoPorDiaAux = null;
					for (Partido partido : partidosPorDia.getPartidos()) {
						if (equipos == null || equipos.contains(partido.getEquipoLocal()) || equipos.contains(partido.getEquipoVisitante())) {
							if (partidoPorDiaAux == null) {
								partidoPorDiaAux = PartidosPorDiaPorFecha.newInstanceSinPartidos(partidosPorDia);
							}
							partidoPorDiaAux.getPartidos().add(partido);
						}
					}
					if (partidoPorDiaAux != null) {
						partidosPorDiaPorFechaAux.add(partidoPorDiaAux);
					}
				}
			}	
			resultadoVivoCopia = new ResultadoVivo(partidosPorDiaPorFechaAux, fechaTorneo.intValue(), codigoTorneo);
			resultadoVivoCopia.setVersion(version);
		}
		return resultadoVivoCopia;
	}
}
