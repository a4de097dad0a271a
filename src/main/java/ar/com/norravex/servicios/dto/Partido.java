/*
 * Holds one match's teams, score strings, free-text status (detalle), incidents, line-ups, videos
 * and statistics, and derives state from them. Status methods such as isVivo, isFinalizado,
 * getTiempo and tieneDetalleMasActualizadoQue all work by searching detalle for substrings like
 * PT, ET, ST, F, ':' or 'vs'. The static newInstance* factories build copies that carry different
 * subsets of fields. tieneUnaDiferenciaCon and tieneMenosDetalleDeVideosQue decide whether another
 * copy carries more data, and mergearVideos and pisarVideos move goal videos between copies by
 * pairing their sorted goal lists. Statistics are either counted from incidents by type and team
 * or taken from the EstadisticaSinDescripcion list.
 */
package ar.com.norravex.servicios.dto;

import ar.com.norravex.Canal;
import ar.com.norravex.servicios.dto.mercadopases.EstadisticaSinDescripcion;
import ar.com.norravex.utils.NorravexUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Partido implements Resultado {

    /**
     * Lower-case marker that isSuspendido looks for inside the lower-cased detalle.
     */
    public static final String ESTADO_SUSPENDIDO = "susp";

	private static final long serialVersionUID = -5849325473935730149L;
	/**
	 * Declared but not read by any method here; isFinalizado does its own substring test for "F".
	 */
	public static final String ESTADO_FINALIZADO = "F";
	/**
	 * Team names serve as identity: equals, hashCode, isMismoPartido and the per-team goal and
	 * statistic counts compare these strings exactly.
	 */
	private String equipoLocal;
	private String equipoVisitante;
	/**
	 * Scores are held as strings and turned into numbers with Integer.decode only where needed, so
	 * they must hold decodable text when isLocalGanador or the extended statistics run.
	 */
	private String resultadoLocal;
	private String resultadoVisitante;
	private FichaPartido fichaPartido;
	private ArrayList<Incidencia> incidencias;
	/**
	 * Free-text match status; nearly every status method searches it for substrings, and most of
	 * them (all but isVivo) dereference it without a null check.
	 */
	private String detalle;
	private String linkYoutube;
	private String estadio;
	private String arbitro;
	private String tv;
	private int version;
	private Formacion formacionLocal;
	private Formacion formacionVisitante;
	/**
	 * Only setearFlagFormaciones sets this to true, and nothing here resets it to false; the copy
	 * factories carry it over even when they leave out the line-ups themselves.
	 */
	private boolean tieneFormaciones = false;
	private Date date = null;
	private String streaming;
	private String torneo = null;
	
	/**
	 * Shoot-out tallies; blank means no shoot-out, and isEmpatado, tienePenales and the
	 * printResultado methods test them for blankness.
	 */
	private String penalesLocal;
	
	private String penalesVisitante;
	
	private Canal canal = null;
	
	/**
	 * Copied only by newInstanceSinDetalle and newInstanceParaCampania; the other factories leave
	 * it null.
	 */
	private Integer fecha = null;
	
	private Integer posesionLocal = null;
	
	private Integer posesionVisitante = null;
	
	/**
	 * Starts as an empty list, so a match built by the constructor reports no stored statistics
	 * rather than null.
	 */
	private ArrayList<EstadisticaSinDescripcion> estadisticasSinDescripcion = new ArrayList<EstadisticaSinDescripcion>();
	
	private Pronostico pronostico;
	
	private ArrayList<VideoYoutube> videos;
	
	private Integer id;

	public Canal getCanal() {
		return canal;
	}

	public void setCanal(Canal canal) {
		this.canal = canal;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * Stores the incident list as given, which may be null (newInstance(String, String) passes
	 * null); every other field keeps its default until set.
	 */
	public Partido(String equipoLocal, String equipoVisitante, String detalle, String resultadoLocal, String resultadoVisitante, ArrayList<Incidencia> incidencias) {
		super();
		this.equipoLocal = equipoLocal;
		this.equipoVisitante = equipoVisitante;
		this.detalle = detalle;
		this.resultadoLocal = resultadoLocal;
		this.resultadoVisitante = resultadoVisitante;
		this.incidencias = incidencias;
	}

    /**
     * Requires date to be set, because Date.compareTo dereferences its argument; returns true once
     * the current time is after date.
     */
    public boolean isFechaPrincipioEnElPasado() {
        return new Date().compareTo(date) > 0;
    }

	public boolean isEmpatado() {
		// A draw needs equal score strings and both penalty strings blank, so a 1-1 match decided
		// on penalties is not a draw.
		return (resultadoLocal.equals(resultadoVisitante)) && NorravexUtils.isBlank(penalesLocal) && NorravexUtils.isBlank(penalesVisitante);
	}

	/**
	 * Decodes both scores and compares them; if they are level, the local side wins only when both
	 * penalty strings are present and the local one is larger. Example: "1","1" with penalties
	 * "4","3" returns true; "2","3" returns false; blank scores also return false.
	 */
	public boolean isLocalGanador() {
		if (NorravexUtils.isNotBlank(resultadoLocal) && NorravexUtils.isNotBlank(resultadoVisitante)) {
			if (Integer.decode(resultadoLocal) > Integer.decode(resultadoVisitante)) {
				return true;
			} else if (Integer.decode(resultadoLocal) < Integer.decode(resultadoVisitante)) {
				return false;
			} else if (tienePenales() && Integer.decode(penalesLocal) > Integer.decode(penalesVisitante)) {
				return true;
			}
		}

		return false;
	}

	public String getLinkYoutube() {
		return this.linkYoutube;
	}

	public void setLinkYoutube(String video) {
		this.linkYoutube = video;
	}

	public String getResultadoLocal() {
		return resultadoLocal;
	}

	public void setResultadoLocal(String resultadoLocal) {
		this.resultadoLocal = resultadoLocal;
	}

	public String getResultadoVisitante() {
		return resultadoVisitante;
	}

	public void setResultadoVisitante(String resultadoVisitante) {
		this.resultadoVisitante = resultadoVisitante;
	}

	public String getEquipoLocal() {
		return equipoLocal;
	}

	public void setEquipoLocal(String equipoLocal) {
		this.equipoLocal = equipoLocal;
	}

	public String getEquipoVisitante() {
		return equipoVisitante;
	}

	public void setEquipoVisitante(String equipoVisitante) {
		this.equipoVisitante = equipoVisitante;
	}

	public String getDetalle() {
		return detalle;
	}

	public void setDetalle(String detalle) {
		this.detalle = detalle;
	}

	public boolean isVivo() {
		// Live when detalle contains PT, ET or ST (case-sensitive), ADIC after upper-casing, or
		// "suplemento" after lower-casing; a null detalle yields false instead of throwing.
		return this.detalle != null
				&& (this.detalle.contains("PT") || this.detalle.contains("ET") || this.detalle.contains("ST") || this.detalle.toUpperCase(Locale.getDefault()).contains("ADIC") || this.detalle.toLowerCase().contains("suplemento"));
	}

	public boolean isFinalizado() {
		// Any upper-case F counts as finished unless the text also mentions "suplemento" in any
		// case.
		return this.detalle.contains("F") && !this.detalle.toLowerCase().contains("suplemento");
	}

	public boolean isSuspendido() {
	    return this.detalle.toLowerCase(Locale.getDefault()).contains(ESTADO_SUSPENDIDO);
    }

	public boolean isIniciado() {
		// isVivo runs first, so a null detalle returns false there and then reaches isFinalizado,
		// which dereferences it.
		return isVivo() || isFinalizado() || isSuspendido();
	}

	public FichaPartido getFichaPartido() {
		return fichaPartido;
	}

	public void setFichaPartido(FichaPartido fichaPartido) {
		this.fichaPartido = fichaPartido;
	}

	public ArrayList<Incidencia> getIncidencias() {
		return incidencias;
	}

	public void setIncidencias(ArrayList<Incidencia> incidencias) {
		this.incidencias = incidencias;
	}

	public String getEstadio() {
		return estadio;
	}

	public void setEstadio(String estadio) {
		this.estadio = estadio;
	}

	public String getArbitro() {
		return arbitro;
	}

	public void setArbitro(String arbitro) {
		this.arbitro = arbitro;
	}

	public boolean isSuplemento() {
		// Case-sensitive and needs the parentheses, unlike the lower-cased "suplemento" test in
		// isVivo.
		return this.detalle.contains("(Suplemento)");
	}

	/**
	 * Builds a display string from detalle, read as a status token plus an optional minute, as in
	 * "ST 67". Suplemento text goes to tratarSuplemento; otherwise the minute is adjusted by
	 * period and the first token is appended. Examples: "PT 30" gives "30'  PT", "PT 49" is capped
	 * to "48'  PT", "PT 55" gives just "PT", "ST 67" gives "22'  ST", "ST 100" is capped to 95 and
	 * gives "50'  ST", "ST 46" gives "ST", and "vs." has no minute and gives "vs.".
	 */
	public String getTiempo() {

		String str = "";

		if (isSuplemento()) {
			str = this.tratarSuplemento();
		} else {
			int minutosAux = 0;
			String[] detalleSplit = null;
			// Splitting on single spaces, so the second token must parse as an integer or
			// Integer.valueOf throws NumberFormatException before the status is even examined.
			detalleSplit = this.detalle.split(" ");
			if(detalleSplit.length>1&&detalleSplit[1]!=null)
				minutosAux = Integer.valueOf(detalleSplit[1].trim());

			if(detalleSplit.length>0&&detalleSplit[0]!=null) {
				if (detalleSplit[0].contains("PT")) {
					// First-period minutes from 49 up are shown as 48, and 50 or more show no
					// minute at all.
					if (minutosAux < 50) {
						if (minutosAux > 48) {
							str = String.valueOf(48) + "'  ";
						} else {
							str = String.valueOf(minutosAux) + "'  ";
						}
					}else{
						str = "";
					}
				} else if (detalleSplit[0].contains("ST")) {
					// Second-period minutes count from 45: a reading of 47 or more becomes minutes
					// minus 45, capped at 95 (50 shown); 46 or less shows no minute.
					if (minutosAux > 46) {
						if (minutosAux > 95) {
							minutosAux = 95;
						}
						str = String.valueOf(minutosAux - 45) + "'  ";
					}else{
						str = "";
					}
				} else if (detalleSplit[0].toUpperCase(Locale.getDefault()).contains("ADIC")) {
					// Returns straight away, so the token itself is not appended in this case.
					return "45 (T. Adicional)";
				}
			}


			// Reached for every other non-suplemento status, including "F" or a pending "vs.",
			// which come out as the bare token.
			str += detalleSplit[0].trim();
		}

		return str;

	}

	public ArrayList<VideoYoutube> getVideos() {
		return this.videos;
	}

	public void setVideos(ArrayList<VideoYoutube> videos) {
		this.videos = videos;
	}

	/**
	 * Maps the suplemento status text to a short label. Exact matches (ADIC, ET, FPENALES) and
	 * substring matches (PT, ST) are tried in this order. For PT and ST, any text up to and
	 * including the first apostrophe is kept as a prefix, so "12' PT(Suplemento)" becomes "12' PT
	 * Sup."; unmatched text falls back to "Suplemento".
	 */
	private String tratarSuplemento() {
		String str;
		if ("ADIC(Suplemento)".equals(this.detalle)) {
			str = "A Suplemento";
		} else if (this.detalle.contains("PT")) {
			String aux = "";
			if (this.detalle.indexOf("'") != -1) {
				aux = this.detalle.substring(0, this.detalle.indexOf("'") + 1);
			}
			str = aux + " PT Sup.";
		} else if (this.detalle.equals("ET(Suplemento)")) {
			str = "ET Sup.";
		} else if (this.detalle.contains("ST")) {
			String aux = "";
			if (this.detalle.indexOf("'") != -1) {
				aux = this.detalle.substring(0, this.detalle.indexOf("'") + 1);
			}
			str = aux + " ST Sup.";
		} else if (this.detalle.equals("FPENALES(Suplemento)")) {
			str = "Def. Penales";
		} else {
			str = "Suplemento";
		}

		return str;
	}

	public boolean isMismoPartido(Partido partidoAComparar) {
		// Compares this match's team names to the argument's; a null argument gives false, but
		// this object's own team names must be non-null.
		return partidoAComparar != null
				&& this.equipoLocal.equals(partidoAComparar.getEquipoLocal())
				&& this.equipoVisitante.equals(partidoAComparar.getEquipoVisitante());
	}

	public boolean isPartidoCon(String equipoLocal, String equipoVisitante) {
		// The arguments are dereferenced, so passing a null team name throws rather than returning
		// false.
		return equipoLocal.equals(this.equipoLocal) && equipoVisitante.equals(this.equipoVisitante);
	}

	public boolean isPendienteDeEmpezar() {
		// Pending means detalle contains ':' or "vs"; the "vs." status set by newInstance(String,
		// String) qualifies.
		return this.getDetalle().contains(":") || this.getDetalle().contains("vs");
	}

	public boolean isPostergado() {
		return this.getDetalle().contains("Post");
	}

	/**
	 * Indica si este partido tiene un estado mas avanzado que el recibido,
	 * o tiene formaciones y el recibido no.
	 */
	public boolean tieneDetalleMasActualizadoQue(Partido partidoDelDto) {

		// Treats the status as ordered pending (':') < PT < ET < ST < F and returns true when this
		// match is strictly further along, or when only this one has line-ups. Example: the other
		// at "PT 30" and this at "ST 10" gives true; both at "ST" gives false unless the line-up
		// clause holds.
		return (partidoDelDto.getDetalle().contains(":") && !this.getDetalle().contains(":"))
				|| (!partidoDelDto.tieneFormaciones && this.tieneFormaciones)
				|| (partidoDelDto.getDetalle().contains("PT") && (this.getDetalle().contains("ET") || this.getDetalle().contains("ST") || this.getDetalle().contains("F")))
				|| (partidoDelDto.getDetalle().contains("ET") && (this.getDetalle().contains("ST") || this.getDetalle().contains("F")))
				|| (partidoDelDto.getDetalle().contains("ST") && this.getDetalle().contains("F"));
	}

	public static Partido newInstance(String equipoLocal, String equipoVisitante) {
		// A placeholder with status "vs.", a 0-0 score and a null incident list, so methods that
		// loop over incidencias without a null check must not be called on it until a list is set.
		return new Partido(equipoLocal, equipoVisitante, "vs.", "0", "0",null);
	}

	/**
	 * Builds a copy whose incident list and line-ups are rebuilt through Incidencia.newInstance
	 * and Formacion.newInstance. The videos list and stored statistics list are assigned by
	 * reference and so are shared with the original. fecha, fichaPartido and pronostico are not
	 * carried over.
	 */
	public static Partido newInstance(Partido original) {
		ArrayList<Incidencia> nuevaIncidencias = new ArrayList<Incidencia>();

		if (original.incidencias != null) {
			for (Incidencia incidencia : original.incidencias) {
				nuevaIncidencias.add(Incidencia.newInstance(incidencia));
			}
		}
		
		Partido p = new Partido(original.equipoLocal, original.equipoVisitante, original.detalle, original.resultadoLocal, original.resultadoVisitante, nuevaIncidencias);

		p.setPenalesLocal(original.penalesLocal);
		p.setPenalesVisitante(original.penalesVisitante);
		p.setArbitro(original.arbitro);
		p.setTv(original.tv);
		p.setEstadio(original.estadio);
		p.setCanal(original.canal);

		// Line-ups are copied only as a pair; if either side is null, both stay null in the copy
		// while tieneFormaciones is still copied below.
		if (original.formacionLocal != null && original.formacionVisitante != null) {
			p.setFormacionLocal(Formacion.newInstance(original.formacionLocal));
			p.setFormacionVisitante(Formacion.newInstance(original.formacionVisitante));
		}

		p.tieneFormaciones = original.tieneFormaciones;
		p.setLinkYoutube(original.linkYoutube);
		p.setVersion(original.getVersion());
		p.date = original.date;
		p.torneo = original.torneo;
		p.streaming = original.streaming;

		p.posesionLocal = original.posesionLocal;
		p.posesionVisitante = original.posesionVisitante;
		p.videos = original.videos; 
		p.estadisticasSinDescripcion = original.estadisticasSinDescripcion;
		p.setId(original.getId());
		return p;
	}

	public ArrayList<Incidencia> findGolesLocales() {
		return findGoles(true);
	}

	public ArrayList<Incidencia> findGolesVisitantes() {
		return findGoles(false);
	}

	/**
	 * Keeps goal incidents whose team string equals the chosen side's name. It iterates
	 * incidencias directly, so the list must be non-null and every goal must have a non-null team.
	 */
	ArrayList<Incidencia> findGoles(boolean esLocal) {

		ArrayList<Incidencia> goles = new ArrayList<Incidencia>();

		String equipoAFiltrar;

		if (esLocal) {
			equipoAFiltrar = this.getEquipoLocal();
		} else {
			equipoAFiltrar = this.getEquipoVisitante();
		}

		for (Incidencia incidencia : this.incidencias) {
			if (incidencia.isGol() && incidencia.getEquipo().equals(equipoAFiltrar)) {
				goles.add(incidencia);
			}
		}

		return goles;
	}

	/**
	 * Starts from newInstanceSinDetalle and keeps only incidents for which isNotSamsung is true;
	 * agregarIncidenciasSamsung is the matching step that later adds the others back from another
	 * copy.
	 */
	public static Partido newInstanceConIncidenciasBasicas(Partido original) {
		Partido p = newInstanceSinDetalle(original);
		ArrayList<Incidencia> nuevaIncidencias = new ArrayList<Incidencia>();

		if (original.incidencias != null) {
			for (Incidencia incidencia : original.incidencias) {
				if (incidencia.isNotSamsung()) {
					nuevaIncidencias.add(Incidencia.newInstance(incidencia));
				}
			}
		}

		p.setIncidencias(nuevaIncidencias);

		return p;
	}

	/**
	 * Same as newInstance except that line-ups, the videos list, fecha, fichaPartido and
	 * pronostico are left out; tieneFormaciones is still copied, so tieneFormaciones() may report
	 * true with null line-ups.
	 */
	public static Partido newInstanceSinFormaciones(Partido original) {

		ArrayList<Incidencia> nuevaIncidencias = new ArrayList<Incidencia>();

		if (original.incidencias != null) {
			for (Incidencia incidencia : original.incidencias) {
				nuevaIncidencias.add(Incidencia.newInstance(incidencia));
			}
		}

		Partido p = new Partido(original.equipoLocal, original.equipoVisitante, original.detalle, original.resultadoLocal, original.resultadoVisitante, nuevaIncidencias);

		p.setPenalesLocal(original.penalesLocal);
		p.setPenalesVisitante(original.penalesVisitante);
		p.setArbitro(original.arbitro);
		p.setTv(original.tv);
		p.setEstadio(original.estadio);
		p.setLinkYoutube(original.linkYoutube);

		p.tieneFormaciones = original.tieneFormaciones;
		p.streaming = original.streaming;
		p.date = original.date;

		p.setVersion(original.getVersion());
		p.torneo = original.torneo;
		p.canal = original.canal;
		p.posesionLocal = original.posesionLocal;
		p.posesionVisitante = original.posesionVisitante;
		p.estadisticasSinDescripcion = original.estadisticasSinDescripcion;
		p.setId(original.getId());
		return p;
	}

	/**
	 * Copy with an empty incident list and no line-ups, videos, possession or stored statistics
	 * (that list stays the empty initial one). Any exception, including a null original, is
	 * printed and turns into a null return, so callers must handle null.
	 */
	public static Partido newInstanceSinDetalle(Partido original) {
		Partido p = null;

		try {
			p = new Partido(original.equipoLocal, original.equipoVisitante, original.detalle, original.resultadoLocal, original.resultadoVisitante, new ArrayList<Incidencia>());
			p.setTv(original.tv);
			p.setPenalesLocal(original.penalesLocal);
			p.setPenalesVisitante(original.penalesVisitante);

			p.tieneFormaciones = original.tieneFormaciones;

			p.setVersion(original.getVersion());
			p.date = original.date;
			p.torneo = original.torneo;
			p.streaming = original.streaming;
			p.setLinkYoutube(original.linkYoutube);

			p.setArbitro(original.arbitro);
			p.setEstadio(original.estadio);
			p.canal = original.canal;
			p.fecha = original.fecha;
			p.setId(original.getId());
		} catch (Exception e) {
			e.printStackTrace();
			p = null;
		}

		return p;
	}

	/**
	 * Like newInstanceSinDetalle but sets the given torneo and also leaves out version, streaming,
	 * video link, referee and stadium; failures are rethrown wrapped in RuntimeException rather
	 * than returning null.
	 */
	public static Partido newInstanceParaCampania(Partido original, String torneo) {
		Partido p;
		try {
			p = new Partido(original.equipoLocal, original.equipoVisitante, original.detalle, original.resultadoLocal, original.resultadoVisitante, new ArrayList<Incidencia>());
			p.setTv(original.tv);
			p.setPenalesLocal(original.penalesLocal);
			p.setPenalesVisitante(original.penalesVisitante);

			p.tieneFormaciones = original.tieneFormaciones;
			p.date = original.date;
			p.torneo = torneo;
			p.canal = original.canal;
			p.fecha = original.fecha;
			p.setId(original.getId());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		return p;
	}

	public Formacion getFormacionLocal() {
		return formacionLocal;
	}

	public void setFormacionLocal(Formacion formacionLocal) {
		this.formacionLocal = formacionLocal;
	}

	public Formacion getFormacionVisitante() {
		return formacionVisitante;
	}

	public void setFormacionVisitante(Formacion formacionVisitante) {
		this.formacionVisitante = formacionVisitante;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getTv() {
		return tv;
	}

	public void setTv(String tv) {
		this.tv = tv;
	}

	/**
	 * Reports whether a freshly parsed copy adds something. Any change in the status text counts;
	 * otherwise the referee or stadium must be newly filled, the new copy must have more
	 * incidents, or it must have a local line-up where this has none or one with more players. The
	 * visiting line-up is not compared.
	 */
	boolean tieneUnaDiferenciaCon(Partido partidoRecienParseado) {
		return !this.getDetalle().equals(partidoRecienParseado.getDetalle())
				|| (NorravexUtils.isBlank(this.getArbitro()) && NorravexUtils.isNotBlank(partidoRecienParseado.getArbitro()))
				|| (NorravexUtils.isBlank(this.getEstadio()) && NorravexUtils.isNotBlank(partidoRecienParseado.getEstadio()))
				|| (this.totalIncidencias() < partidoRecienParseado.totalIncidencias())
				|| (this.getFormacionLocal() == null && partidoRecienParseado.getFormacionLocal() != null)
				|| (this.getFormacionLocal() != null && partidoRecienParseado.getFormacionLocal() != null
						&& this.getFormacionLocal().getJugadores().size() < partidoRecienParseado.getFormacionLocal().getJugadores().size());
	}

	private int totalIncidencias() {
		// Null-safe count used so a null incident list compares as zero.
		return this.getIncidencias() == null ? 0 : this.getIncidencias().size();
	}

	public boolean tieneMenosDetalleDeVideosQue(Partido partidoConVideo) {

		// True when the other copy has a main link, streaming or a goal video that this one lacks,
		// or a longer videos list.
		return (NorravexUtils.isNotBlank(partidoConVideo.getLinkYoutube()) && NorravexUtils.isBlank(this.getLinkYoutube()))
				|| (NorravexUtils.isNotBlank(partidoConVideo.getStreaming()) && NorravexUtils.isBlank(this.getStreaming()))
				|| this.tieneMenosVideosDeGolesQue(partidoConVideo) != null
				|| partidoConVideo.getNumeroVideos() > this.getNumeroVideos();

	}

	/**
	 * Both goal lists are fresh copies sorted by Incidencia's natural order and paired by index up
	 * to the shorter length. Returns the first video the other copy has for a goal where ours has
	 * none, or null. Example: with our goals [g1,g2] and theirs [h1,h2,h3], only g1/h1 and g2/h2
	 * are compared.
	 */
	public VideoYoutube tieneMenosVideosDeGolesQue(Partido partidoConVideo) {

		VideoYoutube videoAReemplazar = null;

		List<Incidencia> nuestrosGoles = this.findGoles();
		Collections.sort(nuestrosGoles);

		List<Incidencia> golesDePartidoCopia = partidoConVideo.findGoles();
		Collections.sort(golesDePartidoCopia);

		for (int i = 0; i < golesDePartidoCopia.size() && i < nuestrosGoles.size(); i++) {
			if (nuestrosGoles.get(i).getVideoYouTube() == null && golesDePartidoCopia.get(i).getVideoYouTube() != null) {
				videoAReemplazar = golesDePartidoCopia.get(i).getVideoYouTube();
				break;
			}
		}
		return videoAReemplazar;
	}

	public int getNumeroVideos() {
		return videos == null ? 0 : videos.size();
	}

	public void agregarIncidenciasSamsung(Partido nuevoPartidoParaAgregarIncidenciasSamsung) {
		// Only incidents for which isNotSamsung is false are copied in, so this is the complement
		// of the filter in newInstanceConIncidenciasBasicas; this.incidencias must be non-null,
		// and it is re-sorted afterwards.
		ArrayList<Incidencia> incidenciasNuevas = nuevoPartidoParaAgregarIncidenciasSamsung.incidencias;
		if (incidenciasNuevas != null) {
			for (Incidencia incidencia : incidenciasNuevas) {
				if (!incidencia.isNotSamsung()) {
					this.incidencias.add(Incidencia.newInstance(incidencia));
				}
			}

			Collections.sort(this.incidencias);
		}
	}

	public void ordenarIncidenciasDesc() {
		if (this.incidencias != null) {
			Collections.sort(this.incidencias);
		}
	}

	public void mergearVideos(Partido nuevoPartido) {

		// Merges only what is missing or larger: link and streaming are replaced only when the new
		// value is not blank, goal videos only fill empty slots, and the videos list is replaced
		// only by a longer one.
		if (nuevoPartido != null) {

			if (NorravexUtils.isNotBlank(nuevoPartido.getLinkYoutube())) {
				this.setLinkYoutube(nuevoPartido.getLinkYoutube());
			}

			List<Incidencia> nuestrosGoles = this.findGoles();
			Collections.sort(nuestrosGoles);

			// After reversing, index 0 holds the last goal in natural order, so pairing here
			// starts from that end. When the counts differ, the goals left unpaired are the ones
			// at the start of the natural order.
			Collections.reverse(nuestrosGoles);

			List<Incidencia> golesDePartidoCopia = nuevoPartido.findGoles();
			Collections.sort(golesDePartidoCopia);

			Collections.reverse(golesDePartidoCopia);

			for (int i = 0; i < golesDePartidoCopia.size() && i < nuestrosGoles.size(); i++) {
				if (nuestrosGoles.get(i).getVideoYouTube() == null && golesDePartidoCopia.get(i).getVideoYouTube() != null) {
					// Setting the video on the element changes the incident held in
					// this.incidencias, because findGoles returns the same objects in a new list.
					nuestrosGoles.get(i).setVideoYouTube(golesDePartidoCopia.get(i).getVideoYouTube());
				}
			}

			if (nuevoPartido.getNumeroVideos() > this.getNumeroVideos()) {
				this.videos = nuevoPartido.videos;
			}
			
			if (NorravexUtils.isNotBlank(nuevoPartido.streaming)) {
				this.setStreaming(nuevoPartido.streaming);
			}
		}
	}

	/**
	 * Overwrites unconditionally: blank or null values from the other copy replace ours. Each
	 * paired goal video is set even when the incoming one is null, and the videos list is shared
	 * by reference afterwards.
	 */
	public void pisarVideos(Partido nuevoPartido) {

		if (nuevoPartido != null) {

			this.setLinkYoutube(nuevoPartido.getLinkYoutube());

			List<Incidencia> nuestrosGoles = this.findGoles();
			Collections.sort(nuestrosGoles);

			Collections.reverse(nuestrosGoles);

			List<Incidencia> golesDePartidoCopia = nuevoPartido.findGoles();
			Collections.sort(golesDePartidoCopia);

			Collections.reverse(golesDePartidoCopia);

			for (int i = 0; i < golesDePartidoCopia.size() && i < nuestrosGoles.size(); i++) {
				nuestrosGoles.get(i).setVideoYouTube(golesDePartidoCopia.get(i).getVideoYouTube());
			}
			
			this.videos = nuevoPartido.videos;
			this.setStreaming(nuevoPartido.getStreaming());
		}
	}

	/**
	 * Null-safe: returns an empty list when there are no incidents and skips null entries. The
	 * list is new, so sorting it does not reorder incidencias, but its elements are the same
	 * incident objects.
	 */
	public List<Incidencia> findGoles() {

		List<Incidencia> nuestrosGoles = new ArrayList<Incidencia>();

		if (this.incidencias != null) {
			for (Incidencia incidencia : this.incidencias) {
				if (incidencia != null && incidencia.isGol()) {
					nuestrosGoles.add(incidencia);
				}
			}
		}

		return nuestrosGoles;
	}

	public ResultadoFormaciones getResultadoFormaciones() {
		// A new wrapper on each call that holds the same line-up objects, not copies.
		ResultadoFormaciones resultadoFormaciones = new ResultadoFormaciones();

		resultadoFormaciones.setLocal(this.formacionLocal);
		resultadoFormaciones.setVisitante(this.formacionVisitante);

		return resultadoFormaciones;
	}

	@Override
	public String toString() {
		return "              Partido [" + this.equipoLocal + " - " + this.equipoVisitante + "] " + this.getDate() + " \n";
	}

	@Override
	public boolean equals(Object obj) {
		// Equality uses only the two team names, matching hashCode; date, status and score are
		// ignored. This object's team names must be non-null.
		if (obj instanceof Partido) {
			Partido partidoAComparar = (Partido) obj;
			return partidoAComparar.isPartidoCon(equipoLocal, equipoVisitante);
		} else {
			return false;
		}
	}

	public void setearFlagFormaciones() {
		// Sets the flag only when both line-ups exist and each has at least one player; otherwise
		// the previous value is left unchanged.
		if (formacionLocal != null && formacionLocal.getJugadores().size() != 0 && formacionVisitante != null && formacionVisitante.getJugadores().size() != 0) {
			this.tieneFormaciones = true;
		}
	}

    @Override
    public int hashCode() {
        // Hashes the concatenated names, so equal matches hash alike; different pairs can still
        // collide, e.g. "AB"+"C" and "A"+"BC".
        return (this.equipoLocal + this.equipoVisitante).hashCode();
    }

    public static String generarKeyPartido(String local, String visitante, int jornada) {
		// Example: jornada 3, local "A", visitante "B" gives "3-A-B".
		return jornada+"-"+local + "-" + visitante;
	}

	public void suprimirTodosLosVideos() {
		// Clears goal videos and the main link only; the videos list and streaming stay.
		// incidencias must be non-null.
		for (Incidencia incidencia : this.incidencias) {
			if (incidencia.isGol()) {
				incidencia.setVideoYouTube(null);
			}
		}
		this.linkYoutube = null;
	}

	public boolean tieneVideoPrincipal() {
		return NorravexUtils.isNotBlank(this.linkYoutube);
	}

	/**
	 * Returns true when there are no goals at all; otherwise every goal needs a video whose link
	 * is not blank.
	 */
	public boolean tieneTodosLosVideosDeGoles() {
		boolean tieneTodosLosVideos = true;

		List<Incidencia> goles = this.findGoles();

		for (Incidencia incidencia : goles) {
			if (incidencia.getVideoYouTube() == null || NorravexUtils.isBlank(incidencia.getVideoYouTube().getLink())) {
				tieneTodosLosVideos = false;
				break;
			} 
		}

		return tieneTodosLosVideos;
	}

	/**
	 * Devuelve la primera incidencia de gol de la lista de incidencias del partido
	 * 
	 * @return Incidencia
	 */
	public Incidencia retrieveUltimaIncidenciaGol() {
        // Returns the first goal in the list's current order, or null if none; the order depends
        // on whether the list was sorted, and incidencias must be non-null.
        Incidencia incidencia = null;
        for (Incidencia incidenciaActual : incidencias) {

            if (incidenciaActual.isGol()) {
                incidencia = incidenciaActual;
                break;
            }
        }

        return incidencia;
	}

	public boolean tieneFormaciones() {
		return this.tieneFormaciones;
	}

	public String getStreaming() {
		return streaming;
	}

	public void setStreaming(String streaming) {
		this.streaming = streaming;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public ArrayList<Incidencia> findTarjetas() {

		ArrayList<Incidencia> tarjetas = new ArrayList<Incidencia>();

		// Counts both yellow and red cards; incidencias must be non-null.
		for (Incidencia incidencia : this.incidencias) {

			if (incidencia.isAmarilla() || incidencia.isRoja()) {
				tarjetas.add(incidencia);
			}
		}

		return tarjetas;
	}

	public String getTorneo() {
		return torneo;
	}

	public void setTorneo(String torneo) {
		this.torneo = torneo;
	}

	public String getPenalesLocal() {
		return penalesLocal;
	}

	public void setPenalesLocal(String penalesLocal) {
		this.penalesLocal = penalesLocal;
	}

	public String getPenalesVisitante() {
		return penalesVisitante;
	}

	public void setPenalesVisitante(String penalesVisitante) {
		this.penalesVisitante = penalesVisitante;
	}

    public String printResultadoLocal() {
        String resultado;
        if (NorravexUtils.isNotBlank(this.penalesLocal)) {
            // Local penalties go before the score and visiting penalties after it, so a 1-1 match
            // with a 4-3 shoot-out prints as "(4)1" and "1(3)".
            resultado = "(" + this.penalesLocal + ")" + this.resultadoLocal;
        } else {
            resultado = this.resultadoLocal;
        }

        return resultado;
    }

    public String printResultadoVisitante() {
        String resultado;
        if (NorravexUtils.isNotBlank(this.penalesVisitante)) {
            resultado = this.resultadoVisitante + "(" + this.penalesVisitante + ")";
        } else {
            resultado = this.resultadoVisitante;
        }

        return resultado;
    }

	public boolean tienePenales() {
		// Both penalty strings must be non-blank; isLocalGanador relies on this before decoding
		// them.
		return NorravexUtils.isNotBlank(this.penalesLocal) && NorravexUtils.isNotBlank(this.penalesVisitante);
	}

	public boolean tieneIncidenciasExtendidas() {

		if (this.incidencias != null) {
			// Stops at the first incident flagged as extended.
			Iterator<Incidencia> iterator = this.incidencias.iterator();
			while (iterator.hasNext()) {
				if (iterator.next().isIncidenciaExtendida()) {
					return true;
				}
			}
		}

		return false;
	}

	public Integer getFecha() {
		return this.fecha;
	}

	public void setFecha(Integer fecha) {
		this.fecha = fecha;
	}

	public Integer getPosesionLocal() {
		return posesionLocal;
	}

	public void setPosesionLocal(Integer posesionLocal) {
		this.posesionLocal = posesionLocal;
	}

	public Integer getPosesionVisitante() {
		return posesionVisitante;
	}

	public void setPosesionVisitante(Integer posesionVisitante) {
		this.posesionVisitante = posesionVisitante;
	}

	public boolean tieneVideos() {
		return this.videos != null && this.videos.size() > 0;
	}
	
	public boolean tieneIncidencias() {
		return this.incidencias != null && this.incidencias.size() > 0;
	}

	public boolean tieneEstadisticas() {
		// && binds before ||, so this is true when the stored list is non-empty, or when any
		// incident is extended.
		return this.estadisticasSinDescripcion != null && this.estadisticasSinDescripcion.size() > 0 || tieneIncidenciasExtendidas();
	}

	/**
	 * Builds the statistics shown for the match. When any incident is extended, values are counted
	 * from incidents; otherwise the stored EstadisticaSinDescripcion entries are relabelled.
	 * Labels come from the map, and a missing key yields a null label. With no statistics at all
	 * the result is an empty Estadisticas.
	 */
	public Estadisticas getEstadisticas(Map<TipoEtadistica, String> internacionalizacionEstadisticas) {

		Estadisticas estadisticas = new Estadisticas();
		if (this.tieneEstadisticas()) {
			if (tieneIncidenciasExtendidas()) {
				// Possession is added only when both sides have a non-null, non-zero value.
				if (getPosesionLocal() != null && getPosesionLocal() != 0 && getPosesionVisitante() != null && getPosesionVisitante() != 0) {
					EstadisticaValue estadisticaPorcentaje = new EstadisticaValue(internacionalizacionEstadisticas.get(TipoEtadistica.POSESION), getPosesionLocal(), getPosesionVisitante());
					estadisticas.agregarEstadistica(estadisticaPorcentaje);
				}
				
				EstadisticaValue estadisticaGoles = generateEstadistica(Incidencia.GOL, internacionalizacionEstadisticas.get(TipoEtadistica.GOLES));
				estadisticas.agregarEstadistica(estadisticaGoles);

				// The shots entry starts from the decoded match scores, so the score strings must
				// decode; the saved, wide and post counts are then attached to it with
				// addEstadisticaValue and also added as separate entries.
				EstadisticaValue estadisticaRemates = new EstadisticaValue(internacionalizacionEstadisticas.get(TipoEtadistica.REMATES), Integer.decode(getResultadoLocal()), Integer.decode(getResultadoVisitante()));
				EstadisticaValue estadisticaAtajadas = generateEstadistica(Incidencia.DISPARO_ARCO, internacionalizacionEstadisticas.get(TipoEtadistica.ATAJADAS));
				estadisticaRemates.addEstadisticaValue(estadisticaAtajadas);
				EstadisticaValue estadisticaAfuera = generateEstadistica(Incidencia.DISPARO_AFUERA, internacionalizacionEstadisticas.get(TipoEtadistica.DISPAROS_AFUERA));
				estadisticaRemates.addEstadisticaValue(estadisticaAfuera);
				EstadisticaValue estadisticaAlPalo = generateEstadistica(Incidencia.DISPARO_PALO, internacionalizacionEstadisticas.get(TipoEtadistica.DISPAROS_PALO));
				estadisticaRemates.addEstadisticaValue(estadisticaAlPalo);
				estadisticas.agregarEstadistica(estadisticaRemates);
				estadisticas.agregarEstadistica(estadisticaAtajadas);
				estadisticas.agregarEstadistica(estadisticaAlPalo);
				estadisticas.agregarEstadistica(estadisticaAfuera);

				EstadisticaValue estadisticaFaltasCometidas = generateEstadistica(Incidencia.FALTA_COMETIDA, internacionalizacionEstadisticas.get(TipoEtadistica.FALTAS_COMETIDA));
				estadisticas.agregarEstadistica(estadisticaFaltasCometidas);
				EstadisticaValue estadisticaAmarilla = generateEstadistica(Incidencia.AMARILLA, internacionalizacionEstadisticas.get(TipoEtadistica.AMARILLAS));
				estadisticas.agregarEstadistica(estadisticaAmarilla);
				EstadisticaValue estadisticaRoja = generateEstadistica(Incidencia.ROJA, internacionalizacionEstadisticas.get(TipoEtadistica.ROJAS));
				estadisticas.agregarEstadistica(estadisticaRoja);
				EstadisticaValue estadisticaOffside = generateEstadistica(Incidencia.OFFSIDE, internacionalizacionEstadisticas.get(TipoEtadistica.OFFSIDES));
				estadisticas.agregarEstadistica(estadisticaOffside);
				EstadisticaValue estadisticaTiroEsquina = generateEstadistica(Incidencia.TIRO_ESQUINA, internacionalizacionEstadisticas.get(TipoEtadistica.TIROS_ESQUINA));
				estadisticas.agregarEstadistica(estadisticaTiroEsquina);
			}else if(this.estadisticasSinDescripcion!=null){
				for (EstadisticaSinDescripcion estadistica : this.estadisticasSinDescripcion) {
					// Each stored entry keeps its own tipo and values; only the label is looked
					// up.
					EstadisticaValue estadisticaValue = new EstadisticaValue(internacionalizacionEstadisticas.get(estadistica.tipo), estadistica.valorLocal, estadistica.valorVisitante);
					estadisticas.agregarEstadistica(estadisticaValue);
				}
			}
		}

        return  estadisticas ;
	}

	private EstadisticaValue generateEstadistica(String incidenciaBuscada,String nombreEstadistica) {
		// Counts incidents of the given type per side. Incidents with no team are skipped, and any
		// team name other than the local one counts for the visitor. Example: three matching
		// incidents with teams local, visitor and null give 1 and 1. incidencias and each
		// incident's tipo must be non-null.
		int valorLocal = 0;
		int valorVisitante = 0;

		for (Incidencia incidencia : this.getIncidencias()) {
			if(incidencia.getTipo().equals(incidenciaBuscada) && incidencia.getEquipo()!=null){
				if(incidencia.getEquipo().equals(this.getEquipoLocal())){
					valorLocal++;
				}else{
					valorVisitante++;
				}
			}
		}

		return new EstadisticaValue(nombreEstadistica, valorLocal, valorVisitante);
	}

	/**
	 * Replaces the stored list that getEstadisticas uses when no incident is extended.
	 */
	public void setEstadisticas(ArrayList<EstadisticaSinDescripcion> estadisticas) {
		this.estadisticasSinDescripcion = estadisticas;
	}

	public Pronostico getPronostico() {
		return pronostico;
	}

	public void setPronostico(Pronostico pronostico) {
		this.pronostico = pronostico;
	}

}
