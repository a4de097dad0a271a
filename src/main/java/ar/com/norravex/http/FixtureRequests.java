package ar.com.norravex.http;

import ar.com.norravex.servicios.dto.Partido;
import ar.com.norravex.servicios.dto.ResultadoPlantel;
import ar.com.norravex.servicios.dto.ResultadoVivo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The requests related to the fixture of teams
 */
public enum FixtureRequests {
	
	/**
	 * The instance of this singleton
	 */
	INSTANCE;
	
	/**
	 * These paths are appended directly to the base url, so that url must end with '/'. The
	 * trailing slash on each lets an id or team follow.
	 */
	public static final String CAMPANIA_REST = "equipos/campania/";	
	public static final String PARTIDOS_REST = "partidos/";
	public static final String PLANTEL_REST = "equipos/plantel/";
	public static final String ENCUENTROS_AYER = "fixtures/ayer/";
	public static final String ENCUENTROS_HOY = "fixtures/hoy/";
	public static final String ENCUENTROS_PROXIMOS = "fixtures/proximos/";

	/**
	 * Returns an empty {@link ResultadoVivo}
	 * 
	 * @param urlBase the base url
	 * @return a {@link ResultadoVivo} object
	 * @throws Exception
	 */
	public ResultadoVivo getPartidosVacio(String urlBase) throws Exception {
		// Makes no network call and always returns a new object built around an empty list.
		return new ResultadoVivo(new ArrayList<>(), 10,"PRIMERA_A");
	}
	
	/**
	 * Returns today's fixture
	 * @param url the base url
	 * @return a {@link ResultadoVivo} object
	 * @throws Exception
	 */
	public ResultadoVivo getPartidosHoy(String url) throws Exception {
		// The yesterday, today and upcoming fixtures share one fetch-and-parse path. Only the path
		// suffix differs.
		return getProximosPartidos(url+ENCUENTROS_HOY);
	}
	
	/**
	 * Returns yesterday's fixture
	 * @param url the base url
	 * @return a {@link ResultadoVivo} object
	 * @throws Exception
	 */
	public ResultadoVivo getPartidosAyer(String url) throws Exception {
		return getProximosPartidos(url+ENCUENTROS_AYER);
	}
	
	/**
	 * Returns the fixture for the next date
	 * @param url the base url
	 * @return a {@link ResultadoVivo} object
	 * @throws Exception
	 */
	public ResultadoVivo getPartidosManiana(String url) throws Exception {
		return getProximosPartidos(url+ENCUENTROS_PROXIMOS);
	}

	/**
	 * Sends a GET, since no parameters are set. Returns null, not an empty result, when the body
	 * is null or empty.
	 */
	private ResultadoVivo getProximosPartidos(String url) throws Exception {
		ResultadoVivo resultadoVivo = null;
		String response = OkHttp.INSTANCE.request(new OkHttpRequest.Builder().url(url).build());
		if (responseNotEmpty(response)) {
			resultadoVivo = jsonAResultadoVivo(response);
		}
		return resultadoVivo;
	}

	/**
	 * Returns the fixture for the specified tournament and date
	 * @param torneo an specified tournament
	 * @param fecha the specified date
	 * @param url the base url
	 * @return a {@link ResultadoVivo} object
	 * @throws Exception
	 */
	public ResultadoVivo getFixturePorTorneoYFecha(String torneo, int fecha, String url) throws Exception {
		HashMap<String, String> parametros = new HashMap<>();
		// req=VIVO is always sent, so this is a form POST to the base url itself.
		parametros.put("req", "VIVO");
		if (torneo != null) {
			parametros.put("torneo", torneo);
		}
		// A fecha of 0 or below omits the parameter altogether, as a null torneo does.
		if (fecha > 0) {
			parametros.put("fecha", String.valueOf(fecha));
		}
		ResultadoVivo resultado = null;
		String response = OkHttp.INSTANCE.request(new OkHttpRequest.Builder().url(url).parametros(parametros).build());
		if (responseNotEmpty(response)) {
			resultado = jsonAResultadoVivo(response);
		}
		return resultado;
	}

	/**
	 * Returns the fixture for the specified team
	 * @param equipo the team's name
	 * @param url the base url
	 * @return a {@link ResultadoVivo} object
	 * @throws Exception
	 */
	public ResultadoVivo getFixtureEquipo(String equipo, String url) throws Exception {
	    ResultadoVivo resultado = null;
	    // equipo goes into the path unencoded, so it must already be a valid path segment.
	    String json = OkHttp.INSTANCE.request(new OkHttpRequest.Builder().url(url+CAMPANIA_REST+equipo).build());
	    if(responseNotEmpty(json)){
		    resultado = jsonAResultadoVivo(json);
	    }
	    return resultado;
	}
    
    /**
     * Returns the specified event
	 * @param id the event's id.<br>
	 * @param url the base url
     * @return a {@link Partido} object
     * @throws Exception
     */
    public Partido getPartido(Integer id, String url) throws Exception {
    	Partido resultado = null;
    	// id must be non-null; string concatenation would put the text "null" into the path.
    	String json = OkHttp.INSTANCE.request(new OkHttpRequest.Builder().url(url+PARTIDOS_REST + id).build());
    	if(responseNotEmpty(json)){
    		resultado = jsonAPartido(json);
    	}
		return resultado;
	}
    
    /**
     * Returns the team's roster
	 * @param equipo the team's id
	 * @param url the base url
     * @return the player's roster
     * @throws Exception
     */
    public ResultadoPlantel getPlantel(String equipo, String url) throws Exception {
    	ResultadoPlantel resultado = null;
		String json = OkHttp.INSTANCE.request(new OkHttpRequest.Builder().url(url+PLANTEL_REST+equipo).build());
		if(responseNotEmpty(json)){
			resultado = jsonAResultadoPlantel(json);
		}	
		return resultado;
	}    
    
    private ResultadoVivo jsonAResultadoVivo(String response) {
        // A fresh Gson is built on every call. Its date format must match the one used by the
        // other parsers and by the server.
        Gson gson = new GsonBuilder().setDateFormat("yyyyMMdd kk:mmZ").create();
        return gson.fromJson(response, ResultadoVivo.class);
    }
    
    private Partido jsonAPartido(String response) {
        Gson gson = new GsonBuilder().setDateFormat("yyyyMMdd kk:mmZ").create();
        return gson.fromJson(response, Partido.class);
    }
    
    private ResultadoPlantel jsonAResultadoPlantel(String response) {
        Gson gson = new GsonBuilder().setDateFormat("yyyyMMdd kk:mmZ").create();
        return gson.fromJson(response, ResultadoPlantel.class);
    }

    /**
     * Treats null and "" alike as no data.
     */
    private boolean responseNotEmpty(String response) {
        return response != null && response.length() > 0;
    }


}
