/*
 * Fetches football data (today's, yesterday's and upcoming matches, round fixtures, tables, news,
 * videos, squads, single matches, transfers) through the request singletons, using a server URL
 * from URLMapper, and keeps the last good answer in the local database. Most kinds of data come as
 * a pair of methods. The network method stores its result as Gson JSON through DBHelper, but only
 * when the result is not null. The matching Cache method reads that JSON back under the same key
 * and may throw it away when it is stale. A cache read finds data only after a network call with
 * the same key has stored it. The fetch and cache methods catch Exception, record context keys in
 * Crashlytics and return null, or false for feedback.
 */
package ar.com.norravex.http;

import android.provider.Settings;
import android.util.Log;

import ar.com.norravex.RequestsLiga;
import ar.com.norravex.configuracion.Configuracion;
import ar.com.norravex.core.Liga;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.servicios.dto.Partido;
import ar.com.norravex.servicios.dto.Resultado;
import ar.com.norravex.servicios.dto.ResultadoNoticias;
import ar.com.norravex.servicios.dto.ResultadoPlantel;
import ar.com.norravex.servicios.dto.ResultadoVideos;
import ar.com.norravex.servicios.dto.ResultadoVivo;
import ar.com.norravex.servicios.dto.Setup;
import ar.com.norravex.servicios.dto.mercadopases.ResultadoPases;
import ar.com.norravex.util.AppUtils;
import ar.com.norravex.util.GsonUtils;
import ar.com.norravex.util.StringUtils;
import ar.com.norravex.videos.TipoVideo;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Calendar;

/**
 * A single-constant enum used as a singleton. Its only field is the log tag, so all shared state
 * lives in DBHelper and Liga.
 */
public enum HTTPService {
	INSTANCE;
	
	private static final String LOG_TAG = HTTPService.class.getSimpleName();
	
	/**
	 * The exact type string picks the request. An unknown string leaves partidos null, so nothing
	 * is stored and null is returned. The same string is the database key that
	 * obtenerProximosPartidosCache reads back.
	 */
	public ResultadoVivo obtenerProximosPartidos(String tipoEncuentros) {
		ResultadoVivo partidos = null;
		try {
			if ("ENCUENTROS_HOY".equals(tipoEncuentros)) {
				partidos = FixtureRequests.INSTANCE.getPartidosHoy(URLMapper.INSTANCE.getGETServerLocal());
			}
			else if ("ENCUENTROS_PROXIMOS".equals(tipoEncuentros)) {
				partidos = FixtureRequests.INSTANCE.getPartidosManiana(URLMapper.INSTANCE.getGETServerLocal());
			}
			else if ("ENCUENTROS_AYER".equals(tipoEncuentros)) {
				partidos = FixtureRequests.INSTANCE.getPartidosAyer(URLMapper.INSTANCE.getGETServerLocal());
			}	
			// Only a non-null answer is written, so a failed fetch leaves the previously stored
			// matches in place for the cache method.
			if (partidos != null)
				DBHelper.INSTANCE.setEncuentros(tipoEncuentros, GsonUtils.newInstance().toJson(partidos));
	   	} catch (Exception e) {
	   		// The context keys are set before logException so the crash report carries them. The
	   		// exception is swallowed and the caller only sees the null result.
	   		Crashlytics.setString("METODO", "obtenerProximosPartidos");
	   		Crashlytics.setString("tipoEncuentros", tipoEncuentros);
	   		Crashlytics.logException(e);
	   	}
   		return partidos;
	}

	/**
	 * tipoEncuentros: ENCUENTROS_HOY, ENCUENTROS_PROXIMOS, ENCUENTROS_AYER 
	 */
	public ResultadoVivo obtenerProximosPartidosCache(String tipoEncuentros) {
		ResultadoVivo partidos = null;
		try {
	   		// Reads the JSON that obtenerProximosPartidos saved under this same type string.
	   		String proximosPartidosColdCache = DBHelper.INSTANCE.getEncuentros(tipoEncuentros);
			if (proximosPartidosColdCache != null) {
				partidos = (ResultadoVivo) jsonAResultado(proximosPartidosColdCache, ResultadoVivo.class);

				// Builds the reference day for the staleness check. It is today for ENCUENTROS_HOY
				// and any other string, yesterday for ENCUENTROS_AYER and tomorrow for
				// ENCUENTROS_PROXIMOS. For example, on the 10th a PROXIMOS entry is checked
				// against the 11th.
				Calendar fecha = Calendar.getInstance();
				if ("ENCUENTROS_AYER".equals(tipoEncuentros))
					fecha.add(Calendar.DATE, -1);
				else if ("ENCUENTROS_PROXIMOS".equals(tipoEncuentros))
					fecha.add(Calendar.DATE, 1);

				// A cached entry that isObsoletoPara judges stale for that day is returned as
				// null, which tells the caller to go to the network.
				if (partidos.isObsoletoPara(fecha)) {
					partidos = null;
				}
			}
   		} catch (Exception e) {
	   		Crashlytics.setString("METODO", "obtenerProximosPartidosCache");
	   		Crashlytics.setString("tipoEncuentros", tipoEncuentros);
	   		Crashlytics.logException(e);
   		}
	    return partidos;
	}
	
	/**
	 * Obtiene fixture de la fecha indicada (0 es la predeterminada)
	 */
	public ResultadoVivo obtenerResultadosFecha(String torneo, int grupo, int fecha) {
	    // The POST server is chosen per tournament by URLMapper. It is resolved outside the try,
	    // so a failure there is not caught here.
	    String url = URLMapper.INSTANCE.getPOSTServer(torneo);
	    ResultadoVivo fixture = null;
		// Key used for the request and for every database write. Tournament "A" with grupo 2
		// becomes "A_2"; grupo 0 or negative leaves plain "A". The cache methods rebuild it the
		// same way.
		String torneoGrupo = (grupo > 0) ? torneo + "_" + grupo : torneo;
	    try {
	        fixture = FixtureRequests.INSTANCE.getFixturePorTorneoYFecha(torneoGrupo, fecha, url);
			if (fixture != null) {
				// fecha 0 asks the server for its default round. Only then is that round made
				// Liga's current one and the stored round number and version updated.
				if (fecha == 0) {
					//Obtengo el número de la fecha almacenado en la db local
					Integer fechaDB = DBHelper.INSTANCE.getNumeroFecha(torneoGrupo);

					// The current round is set before the version work, so Liga is updated even if
					// a later step throws. When the server sends no version, or one that differs
					// from the stored one, the stored round number is rewritten only if it
					// changed, and the new version is saved. A version that Integer.parseInt
					// cannot read throws, and the catch then skips storing the fixture.
					Liga.INSTANCE.setFechaActual(fixture.getFechaTorneo());

					//Compruebo si la versión de fixture del servidor es igual a la versión de la base
					if (fixture.getVersion() == null || DBHelper.INSTANCE.getVersionTorneo(torneoGrupo).intValue() != Integer.parseInt(fixture.getVersion())) {
						//El número de la fecha recibida del servidor es distinto al almacenado en la base, lo actualizo
						if (!fechaDB.equals(fixture.getFechaTorneo()))
							DBHelper.INSTANCE.setOrUpdateNumeroFechaActual(torneoGrupo, fixture.getFechaTorneo());

					    //Actualizo la versión
						DBHelper.INSTANCE.setVersionTorneo(torneoGrupo, fixture.obtenerVersionInteger());
					}
				}
				// Stores the round JSON under torneoGrupo and the requested fecha, including 0.
				// obtenerResultadosFechaCache must therefore be called with the same fecha to find
				// it.
				DBHelper.INSTANCE.actualizarFecha(GsonUtils.newInstance().toJson(fixture), torneoGrupo, fecha);
			}
		} catch (Exception e) {
			Crashlytics.setString("METODO", "obtenerResultadosFecha");
			Crashlytics.setString("torneo", torneoGrupo);
			Crashlytics.setInt("grupo", grupo);
			Crashlytics.setInt("fecha", fecha);
			Crashlytics.logException(e);
		}
        return fixture;
	}

	public ResultadoVivo obtenerResultadosFechaCache(String torneo, int grupo, int fecha) {
		// Must match the key built in obtenerResultadosFecha, or the lookup misses.
		String torneoGrupo = (grupo > 0) ? torneo + "_" + grupo : torneo;
		ResultadoVivo resultados = null;
	    try {
	        // Reads the JSON written by actualizarFecha for this fecha and key.
	        String fechaJSON = DBHelper.INSTANCE.getResultadoFixture(fecha, torneoGrupo);
	        if (fechaJSON != null) {
	        	resultados = (ResultadoVivo) jsonAResultado(fechaJSON, ResultadoVivo.class);
	        	// A cached round that contains a live match reported stale by
	        	// tieneAlgunVivoObsoleto is dropped, forcing a network refresh. Otherwise the
	        	// cached round becomes Liga's current round, whatever fecha was asked for.
	        	if (resultados != null && resultados.tieneAlgunVivoObsoleto()) {
	        		resultados = null;
				} else if (resultados != null) {
					Liga.INSTANCE.setFechaActual(resultados.getFechaTorneo());
				}
	        }

		} catch (Exception e) {
			Crashlytics.setString("METODO", "obtenerResultadosFechaCache");
			Crashlytics.setString("torneo", torneoGrupo);
			Crashlytics.setInt("grupo", grupo);
			Crashlytics.setInt("fecha", fecha);
			Crashlytics.logException(e);
		}
		return resultados;
	}
	
	/**
	 * Tables and other results for one tournament and request type. The request receives the
	 * combined tournament-group key and the type.
	 */
	public Resultado obtenerResultadoPorTorneoYTipo(String torneo, int grupo, RequestsLiga requestLiga) {
		Resultado resultados = null;
	    String url = URLMapper.INSTANCE.getPOSTServer(torneo);
		String torneoGrupo = (grupo > 0) ? torneo + "_" + grupo : torneo;
	    try {
	        resultados = TablasRequest.INSTANCE.obtenerResultadoPorTorneoYTipo(torneoGrupo, requestLiga, url);
			// Stored per pair of tournament-group key and request type, which is the same pair the
			// cache variant reads.
			if (resultados != null)
				DBHelper.INSTANCE.setOrUpdateResultadoPorTorneoYtipoRequest(torneoGrupo, requestLiga, GsonUtils.newInstance().toJson(resultados));
		} catch (Exception e) {
			Crashlytics.setString("METODO", "obtenerResultadosFechaCache");
			Crashlytics.setString("torneo", torneoGrupo);
			Crashlytics.setString("url", url);
			Crashlytics.setInt("grupo", grupo);
			Crashlytics.setString("requestLiga", requestLiga.toString());
			Crashlytics.logException(e);
		}
        return resultados;
	}

	public Resultado obtenerResultadoPorTorneoYTipoCache(String torneo, int grupo, RequestsLiga requestLiga) {
		Resultado resultados = null;
		String torneoGrupo = (grupo > 0) ? torneo + "_" + grupo : torneo;
	    try {
	        String resultadoJSON = DBHelper.INSTANCE.getResultadoPorTorneoYTipoRequest(torneoGrupo, requestLiga);
	        // Null or empty JSON is skipped. The overload taking requestLiga deserializes into
	        // that type's container class, so each request type gets its own DTO.
	        if (StringUtils.isNotEmpty(resultadoJSON))
	        	resultados = jsonAResultado(resultadoJSON, requestLiga);

		} catch (Exception e) {
			Crashlytics.setString("METODO", "obtenerResultadosFechaCache");
			Crashlytics.setString("torneo", torneoGrupo);
			Crashlytics.setInt("grupo", grupo);
			Crashlytics.setString("requestLiga", requestLiga.toString());
			Crashlytics.logException(e);
		}
		return resultados;
	}

	/**
	 * One page of videos of a given type from the local POST server.
	 */
	public ResultadoVideos obtenerVideosPorTipo(TipoVideo tipo, int paginaCorriente) {
		Resultado resultados = null;
	    String url = URLMapper.INSTANCE.getPOSTServerLocal();
	    try {
	        resultados = NoticiasRequest.INSTANCE.getVideosPorTipo(tipo, paginaCorriente, url);
			// The JSON is stored under the video type alone, without the page number, so the cache
			// variant cannot tell pages apart.
			if (resultados != null)
				DBHelper.INSTANCE.setVideos(tipo, GsonUtils.newInstance().toJson(resultados));
		} catch (Exception e) {
			Crashlytics.setString("METODO", "obtenerVideosPorTipo");
			Crashlytics.setString("TipoVideo", tipo.toString());
			Crashlytics.setInt("pagina", paginaCorriente);
			Crashlytics.setString("url", url);
			Crashlytics.logException(e);
		}
        // The local is declared as Resultado and narrowed to ResultadoVideos only on return.
        return (ResultadoVideos) resultados;
	}

	public ResultadoVideos obtenerVideosPorTipoCache(TipoVideo tipoVideo) {
		Resultado resultados = null;
	    try {
	        String resultadoJSON = DBHelper.INSTANCE.getVideos(tipoVideo);
	        if (StringUtils.isNotEmpty(resultadoJSON))
	        	resultados = jsonAResultado(resultadoJSON, RequestsLiga.VIDEOS);
		} catch (Exception e) {
			Crashlytics.setString("METODO", "obtenerVideosPorTipoCache");
			Crashlytics.setString("TipoVideo", tipoVideo.toString());
			Crashlytics.logException(e);
		}
		return (ResultadoVideos) resultados;
	}
	
	/**
	 * Like obtenerVideosPorTipo, but the stored entry is keyed by tournament and type, still
	 * without the page.
	 */
	public ResultadoVideos obtenerVideosPorTipoYTorneo(String torneo, TipoVideo tipoVideo, int paginaCorriente) {
		Resultado resultados = null;
	    String url = URLMapper.INSTANCE.getPOSTServerLocal();
	    try {
	        resultados = NoticiasRequest.INSTANCE.getVideosPorTipoYTorneo(torneo, tipoVideo, paginaCorriente, url);
			if (resultados != null)
				DBHelper.INSTANCE.setVideos(torneo, tipoVideo, GsonUtils.newInstance().toJson(resultados));
		} catch (Exception e) {
			Crashlytics.setString("METODO", "obtenerVideosPorTipoYTorneo");
			Crashlytics.setString("Torneo", torneo);
			Crashlytics.setString("TipoVideo", tipoVideo.toString());
			Crashlytics.setInt("pagina", paginaCorriente);
			Crashlytics.setString("url", url);
			Crashlytics.logException(e);
		}
        return (ResultadoVideos) resultados;
	}

	public ResultadoVideos obtenerVideosPorTipoYTorneoCache(String torneo, TipoVideo tipoVideo) {
		Resultado resultados = null;
	    try {
	        String resultadoJSON = DBHelper.INSTANCE.getVideos(torneo, tipoVideo);
	        if (StringUtils.isNotEmpty(resultadoJSON))
	        	resultados = jsonAResultado(resultadoJSON, RequestsLiga.VIDEOS);
		} catch (Exception e) {
			Crashlytics.setString("METODO", "obtenerVideosPorTipoYTorneoCache");
			Crashlytics.setString("Torneo", torneo);
			Crashlytics.setString("TipoVideo", tipoVideo.toString());
			Crashlytics.logException(e);
		}
		return (ResultadoVideos) resultados;
	}
	
	// Tipos de noticias: 1 últimas, 2 favoritas, 3 equipo, 4 pases
	public ResultadoNoticias obtenerNoticias() {
		// News type 1 with no team filter. The numbers in the comment above are database keys
		// passed to DBHelper.
		return obtenerNoticias(1, null);
	}
	
	public ResultadoNoticias obtenerNoticiasCache() {
		return obtenerNoticiasCache(1, null);
	}

	public ResultadoNoticias obtenerNoticiasEquipo(String idEquipo) {
		// Type 3 passes the team id in the equipos argument, so each team gets its own stored
		// entry.
		return obtenerNoticias(3, idEquipo);
	}

	public ResultadoNoticias obtenerNoticiasEquipoCache(String idEquipo) {
		return obtenerNoticiasCache(3, idEquipo);
	}

	public ResultadoNoticias obtenerNoticiasFavoritos() {
		// The favourite-teams string is read from DBHelper at call time. The cache variant takes
		// it from the caller, who must pass the same string to hit the stored entry.
		return obtenerNoticias(2, DBHelper.INSTANCE.getEquiposFavoritosString());
	}
	
	public ResultadoNoticias obtenerNoticiasFavoritosCache(String equipos) {
		return obtenerNoticiasCache(2, equipos);
	}
	
	/**
	 * tipoNoticias is not sent to the server. It is used only as a database key and in crash logs.
	 * The request receives just the teams string and the news URL.
	 */
	private ResultadoNoticias obtenerNoticias(int tipoNoticias, String equiposFavoritos) {
		ResultadoNoticias noticias = null;
	    String url = URLMapper.INSTANCE.getNewsServer();
	    try {
	    	noticias = NoticiasRequest.INSTANCE.getNoticias(equiposFavoritos, url);
	    	// Only a non-empty list is stored, so an empty answer keeps the previous cached news,
	    	// while the empty result is still returned to the caller.
	    	if (noticias != null && noticias.getNoticias().size() > 0) {
	    		DBHelper.INSTANCE.setNews(GsonUtils.newInstance().toJson(noticias), tipoNoticias, equiposFavoritos);
	    	}
		} catch (Exception e) {
			Crashlytics.setString("METODO", "obtenerNoticias");
			Crashlytics.setInt("tipoNoticias", tipoNoticias);
			Crashlytics.setString("equipos", equiposFavoritos);
			Crashlytics.setString("url", url);
			Crashlytics.logException(e);
		}
        return noticias;
	}
	
	private ResultadoNoticias obtenerNoticiasCache(int tipoNoticias, String equiposFavoritos) {
		ResultadoNoticias noticias = null;
	    try {
	        // Looks up the entry by the same pair of type and teams string that setNews used.
	        String resultadoJSON = DBHelper.INSTANCE.getNews(tipoNoticias, equiposFavoritos);
	        if (resultadoJSON != null)
	        	noticias = jsonAResultadoNoticias(resultadoJSON);
		} catch (Exception e) {
			Crashlytics.setString("METODO", "obtenerNoticiasCache");
			Crashlytics.setInt("tipoNoticias", tipoNoticias);
			Crashlytics.setString("equipos", equiposFavoritos);
			Crashlytics.logException(e);
		}
		return noticias;
	}
	
	/**
	 * Transfer news are stored in the same news table under fixed type 4 with no teams string.
	 */
	public ResultadoNoticias getNoticiasPases() {
		ResultadoNoticias pases = null;
	    String url = URLMapper.INSTANCE.getNewsServer();
	    try {
	    	pases = NoticiasRequest.INSTANCE.getNoticiasPases(url);
	    	if (pases != null && pases.getNoticias().size() > 0) {
	    		DBHelper.INSTANCE.setNews(GsonUtils.newInstance().toJson(pases), 4, null);
	    	}
	    } catch (Exception e) {
	    	Crashlytics.setString("METODO", "getNoticiasPases");
			Crashlytics.setString("url", url);
	    	Crashlytics.logException(e);
	    }
	    return pases;
	}

	public ResultadoNoticias getNoticiasPasesCache() {
		ResultadoNoticias resultadoPases = null;
	    try {
	    	// Type 4 and null must match the values used in getNoticiasPases.
	    	String json = DBHelper.INSTANCE.getNews(4, null);
	    	if (json != null)
	    		resultadoPases = jsonAResultadoNoticias(json);
	    } catch (Exception e) {
	    	Crashlytics.setString("METODO", "getNoticiasPasesCache");
	    	Crashlytics.logException(e);
	    }
	    return resultadoPases;
	}
	
	/**
	 * An international tournament uses the international GET server, any other the local one.
	 */
	public Resultado obtenerPartido(String torneo, Integer idPartido) {
		Log.d(LOG_TAG, "obtenerPartido(" + torneo + ", " + idPartido);
		Resultado resultado = null;
	    String url;
	   	if (!Liga.INSTANCE.isInternacional(torneo))
	   		url = URLMapper.INSTANCE.getGETServerLocal();
	   	else
	   		url = URLMapper.INSTANCE.getGETServerInternacional();
	    try {
	    	resultado = FixtureRequests.INSTANCE.getPartido(idPartido, url);
	    	if (resultado != null) {
				// The match is stored by id alone. The tournament plays no part in the key, so
				// obtenerPartidoCache finds it by id only.
				DBHelper.INSTANCE.setOrUpdatePartido(idPartido, GsonUtils.newInstance().toJson(resultado));
			}
	    } catch (Exception e) {
	    	Crashlytics.setString("METODO", "obtenerPartido");
	    	Crashlytics.setString("torneo", torneo);
	    	// setInt takes a primitive, so the null check avoids unboxing a null id inside the
	    	// catch block.
	    	if (idPartido != null)
	    		Crashlytics.setInt("partidoId", idPartido);
	    	Crashlytics.setString("url", url);
	    	Crashlytics.logException(e);
	    }
	    return resultado;
	}
	
	public Resultado obtenerPartidoCache(String torneo, Integer idPartido) {
		Log.d(LOG_TAG, "obtenerPartidoCache(" + torneo + ", " + idPartido);
	    Resultado resultado = null;
	    try {
	        // Reads the match JSON by id and parses it as Partido when it is not empty.
	        String partidoJSON = DBHelper.INSTANCE.getPartido(idPartido);
	        if (StringUtils.isNotEmpty(partidoJSON))
	        	resultado = jsonAResultado(partidoJSON, Partido.class);
		} catch (Exception e) {
			Crashlytics.setString("METODO", "obtenerPartidoCache");
			Crashlytics.setString("torneo", torneo);
			Crashlytics.setInt("partidoId", idPartido);
			Crashlytics.logException(e);
		}
		return resultado;
	}

	public ResultadoVivo obtenerCampaniaEquipo(String idEquipo) {
		Log.d(LOG_TAG, "obtenerCampaniaEquipo(" + idEquipo + ")");
		ResultadoVivo partidos = null;
		String url = "";
	    try {
	    	// A team found in Liga's local-teams map is fetched from the local server, any other
	    	// from the international one. url starts as "" so the catch can log it even if this
	    	// lookup throws.
	    	if (Liga.INSTANCE.getEquiposLocales().get(idEquipo) != null) {
	    		url = URLMapper.INSTANCE.getGETServerLocal();
	    	} else {
	    		url = URLMapper.INSTANCE.getGETServerInternacional();
			}
	        // The team's campaign is stored under its id, and obtenerCampaniaEquipoCache reads it
	        // back with that id.
	        partidos = FixtureRequests.INSTANCE.getFixtureEquipo(idEquipo, url);
	        if (partidos != null)
	        	DBHelper.INSTANCE.setOrUpdateCampania(idEquipo, GsonUtils.newInstance().toJson(partidos));
		} catch (Exception e) {
			Crashlytics.setString("METODO", "obtenerCampaniaEquipo");
	    	Crashlytics.setString("equipo", idEquipo);
			Crashlytics.setString("url", url);
			Crashlytics.logException(e);
		}
		return partidos;
	}
	
	public ResultadoVivo obtenerCampaniaEquipoCache(String idEquipo) {
		Log.d(LOG_TAG, "obtenerCampaniaEquipoCache(" + idEquipo + ")");
		ResultadoVivo campania = null;
	    try {
	        // Reads by team id and parses the campaign as ResultadoVivo when it is not empty.
	        String campaniaJSON = DBHelper.INSTANCE.getCampania(idEquipo);
	        if (StringUtils.isNotEmpty(campaniaJSON))
	        	campania = (ResultadoVivo) jsonAResultado(campaniaJSON, ResultadoVivo.class);
		} catch (Exception e) {
			Crashlytics.setString("METODO", "obtenerCampaniaEquipoCache");
     		Crashlytics.setString("equipo", idEquipo);
	    	Crashlytics.logException(e);
		}
		return campania;
	}
	
	public ResultadoPlantel obtenerPlantelEquipo(String idEquipo) {
		ResultadoPlantel plantel = null;
		String url = "";
		try {
			// Same local-or-international routing as obtenerCampaniaEquipo.
			if (Liga.INSTANCE.getEquiposLocales().get(idEquipo) != null) {
				url = URLMapper.INSTANCE.getGETServerLocal();
			} else {
				url = URLMapper.INSTANCE.getGETServerInternacional();
			}
			plantel = FixtureRequests.INSTANCE.getPlantel(idEquipo, url);
			if (plantel != null)
				DBHelper.INSTANCE.setPlantel(idEquipo, GsonUtils.newInstance().toJson(plantel));
		} catch (Exception e) {
			Crashlytics.setString("METODO", "obtenerPlantelEquipo");
			Crashlytics.setString("equipo", idEquipo);
			Crashlytics.setString("url", url);
			Crashlytics.logException(e);
		}
		return plantel;
	}

	public ResultadoPlantel obtenerPlantelEquipoCache(String idEquipo) {
		ResultadoPlantel plantel = null;
		try {
			// Reads the squad stored by obtenerPlantelEquipo for this team id.
			String plantelJSON = DBHelper.INSTANCE.getPlantel(idEquipo);
			if (StringUtils.isNotEmpty(plantelJSON))
				plantel = (ResultadoPlantel) jsonAResultado(plantelJSON, ResultadoPlantel.class);
		} catch (Exception e) {
			Crashlytics.setString("METODO", "obtenerPlantelEquipoCache");
			Crashlytics.setString("equipo", idEquipo);
			Crashlytics.logException(e);
		}
		return plantel;
	}
	
	public ResultadoVideos obtenerVideosEquipo(String idEquipo) {
		Log.d(LOG_TAG, "obtenerVideosEquipo(" + idEquipo + ")");
		Resultado videos = null;
		String url = "";
	   	try {
			// Same routing by local-teams membership as the other team methods.
			if (Liga.INSTANCE.getEquiposLocales().get(idEquipo) != null) {
	    		url = URLMapper.INSTANCE.getGETServerLocal();
	    	} else {
	    		url = URLMapper.INSTANCE.getGETServerInternacional();
			}

	   		videos = NoticiasRequest.INSTANCE.getVideos(idEquipo, url);

	   		// Stored per team id, separately from the entries keyed by video type or by
	   		// tournament.
	   		if (videos != null)
	   			DBHelper.INSTANCE.setOrUpdateVideos(idEquipo, GsonUtils.newInstance().toJson(videos));
	    } catch (Exception e) {
	    	Crashlytics.setString("METODO", "obtenerVideosEquipo");
	    	Crashlytics.setString("equipo", idEquipo);
			Crashlytics.setString("url", url);
	    	Crashlytics.logException(e);
		}		
		return (ResultadoVideos) videos;
	}

	public ResultadoVideos obtenerVideosEquipoCache(String idEquipo) {
		Log.d(LOG_TAG, "obtenerVideosEquipo(" + idEquipo + ")");
		Resultado videos = null;
	   	try {
	   		// Reads the team's video JSON and parses it through the VIDEOS container class.
	   		String json =  DBHelper.INSTANCE.getVideos(idEquipo);
	   		if (StringUtils.isNotEmpty(json))
	   			videos = jsonAResultado(json, RequestsLiga.VIDEOS);
	    } catch (Exception e) {
	    	Crashlytics.setString("METODO", "obtenerVideosEquipoCache");
	    	Crashlytics.setString("equipo", idEquipo);
	    	Crashlytics.logException(e);
		}		
		return (ResultadoVideos) videos;
	}

	public ResultadoPases obtenerPases() {
		ResultadoPases pases = null;
		try {
			// The transfer market comes from the news server and is stored with no key, so there
			// is only one stored copy.
			pases = NoticiasRequest.INSTANCE.getMercadoDePases(URLMapper.INSTANCE.getNewsServer());
			if (pases != null) {
				DBHelper.INSTANCE.setPases(GsonUtils.newInstance().toJson(pases));
			}
		} catch (Exception e) {
			Crashlytics.setString("METODO", "obtenerPases");
			Crashlytics.logException(e);
		}
		return pases;
	}

	public ResultadoPases obtenerPasesCache() {
		ResultadoPases pases = null;
		try {
			// Null JSON is skipped. Parsing uses the PASES container class and the result is cast
			// to ResultadoPases.
			String pasesJSON =  DBHelper.INSTANCE.getPases();
			if (pasesJSON != null)
				pases = (ResultadoPases) jsonAResultado(pasesJSON, RequestsLiga.PASES);
		} catch (Exception e) {
			Crashlytics.setString("METODO", "obtenerPasesCache");
			Crashlytics.logException(e);
		}
		return pases;
	}

    /**
     * Appends device details to the message before posting it. For example, "Hola" with maker "M",
     * model "X1", SDK 30 and app version 12 becomes "Hola - M (X1) - v.12 (30) MD5 " followed by
     * the ANDROID_ID.
     */
    public boolean enviarFeedback(String email, String mensaje) {
        String mobileManufacturer = AppUtils.getMobileManufacturer();
        String mobileModel = AppUtils.getMobileModel();
        // Reads ANDROID_ID through Liga.CONTEXT, outside the try, so that context must be set
        // before this is called.
        String androidId = Settings.Secure.getString(Liga.CONTEXT.getContentResolver(), Settings.Secure.ANDROID_ID);
        int androidSDKVersion = AppUtils.getAndroidSDKVersion();
        boolean response = false;

        if (StringUtils.isNotEmpty(mobileManufacturer))
            mensaje += " - " + mobileManufacturer;

        if (StringUtils.isNotEmpty(mobileModel))
            mensaje += " (" + mobileModel + ")";

        // The version, SDK and device id are appended only when the SDK version is positive.
        if (androidSDKVersion > 0) {
            Integer appVersion = Liga.INSTANCE.getAppVersion();
            mensaje += " - v." + appVersion + " (" + androidSDKVersion + ")" + " MD5 " + androidId;
        }

        try {
            // The result of postFeedback is returned. Any exception leaves the initial false.
            response = AdminRequest.INSTANCE.postFeedback(email, mensaje, URLMapper.INSTANCE.getPOSTServerLocal());
        } catch (Exception e) {
        	Crashlytics.setString("METODO", "enviarFeedback");
	    	Crashlytics.setString("email", email);
	    	Crashlytics.setString("androidId", androidId);
	    	Crashlytics.logException(e);
        }
        
        return response;
    }
    
    /**
     * Setup is fetched from the local POST server and not cached. The result is null on failure.
     */
    public Setup getComunicacion() {
    	Setup setupResult = null;
    	String url = URLMapper.INSTANCE.getPOSTServerLocal();
    	try {
    		setupResult = AdminRequest.INSTANCE.getComunicacion(url);
    	} catch (Exception e) {
    		Crashlytics.setString("METODO", "getComunicacion");
    		Crashlytics.setString("url", url);
    		Crashlytics.logException(e);
        }
    	return setupResult;
    }
    
    /**
     * Configuration comes from the local GET server and is not stored. The result is null on
     * failure.
     */
    public Configuracion getConfiguracion() {
    	Configuracion configuracion = null;
    	String url = URLMapper.INSTANCE.getGETServerLocal();
    	try {
    		configuracion = AdminRequest.INSTANCE.getConfiguracion(url);
    	} catch (Exception e) {
    		Crashlytics.setString("METODO", "getConfiguracion");
    		Crashlytics.setString("url", url);
    		Crashlytics.logException(e);
        }
    	return configuracion;
    }
	
	/**
	 * The target class comes from the request type's getClaseContenedor. The cast requires that
	 * class to be a Resultado, and a failed cast throws into the caller's catch.
	 */
	private Resultado jsonAResultado(String json, RequestsLiga requestLiga) {
		return (Resultado) GsonUtils.newInstance().fromJson(json, requestLiga.getClaseContenedor());
	}
	
	/**
	 * Used when the caller already knows the DTO class, such as ResultadoVivo, Partido or
	 * ResultadoPlantel.
	 */
	private Resultado jsonAResultado(String json, Class<?> dto) {
		return (Resultado) GsonUtils.newInstance().fromJson(json, dto);
	}

	private ResultadoNoticias jsonAResultadoNoticias(String json) {
		// News JSON is read with its own Gson that parses dates as "yyyy-MM-dd HH:mm:ss", while
		// writes go through GsonUtils.newInstance().
		Gson gson =  new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		return gson.fromJson(json, ResultadoNoticias.class);
	}
	
}
