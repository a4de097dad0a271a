/*
 * Sends one request to a given URL and turns the text reply into a Resultado. The optional request
 * and torneo become query parameters and are passed to OkHttp. A null or zero-length reply yields
 * null. Otherwise Gson parses the JSON into the container class that the request names.
 */
package ar.com.norravex.http;

import ar.com.norravex.RequestsLiga;
import ar.com.norravex.servicios.dto.Resultado;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

public enum TablasRequest
{
	INSTANCE;

	public static final String CAMPANIA_REST = "equipos/campania/";
	public static final String ENCUENTROS_HOY = "fixtures/hoy/";
	public static final String ENCUENTROS_AYER = "fixtures/ayer/";
	public static final String ENCUENTROS_PROXIMOS = "fixtures/proximos/";
	public static final String PARTIDOS_REST = "partidos/";
	public static final String FORMACIONES_REST = "partidos/formaciones/";
	public static final String PLANTEL_REST = "equipos/plantel/";
	public static final String VIDEOS_EQUIPO_REST = "equipos/videos/";
	public static final String EQUIPOS_CONFIGURACION_REST = "configuracion/equipos";

	/**
	 * Returns null, not an empty object, when the server answers with nothing, so callers must
	 * check the result.
	 */
	public Resultado obtenerResultadoPorTorneoYTipo( String torneo, RequestsLiga request, String url ) throws Exception
	{
		HashMap<String, String> parametros = new HashMap<String, String>();

		// Each parameter is added only when given, so a null request or torneo just leaves its key
		// out of the map.
		if ( request != null )
		{
			parametros.put( "req", request.toString() );
		}

		if ( torneo != null )
		{
			parametros.put( "torneo", torneo );
		}

		Resultado resultado = null;
		String response = OkHttp.INSTANCE.request( new OkHttpRequest.Builder().url( url ).parametros( parametros ).build() );
		if ( responseNotEmpty( response ) )
		{
			// The concrete Resultado type comes from request.getClaseContenedor(), so the request
			// decides which class Gson builds.
			resultado = jsonAResultado( response, request );
		}
		
		return resultado;
	}

	private Resultado jsonAResultado( String json, RequestsLiga request )
	{
		// Dates in the JSON must match year, month and day, a space, an hour of 1 to 24 (kk),
		// minutes and a zone offset.
		Gson gson = new GsonBuilder().setDateFormat( "yyyyMMdd kk:mmZ" ).create();

		return (Resultado) gson.fromJson( json, request.getClaseContenedor() );
	}
	
	/**
	 * Only null or length zero counts as empty; a reply of just spaces still goes to the parser.
	 */
	private boolean responseNotEmpty( String response ) {
		return response != null && response.length() > 0;
	}

}
