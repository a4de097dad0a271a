/*
 * Fetches news, videos and transfer-market data from the server and turns the JSON answers into
 * result objects. Each public method builds an OkHttpRequest and sends it through
 * OkHttp.INSTANCE.request; requests that carry a req parameter go as a form POST to the base url,
 * while getVideos builds a path URL with no parameters and so goes as a GET. Answers pass through
 * jsonAResultado, which parses them with Gson and a fixed date format, and every method returns
 * null when no usable body comes back.
 */
package ar.com.norravex.http;

import ar.com.norravex.RequestsLiga;
import ar.com.norravex.servicios.dto.Resultado;
import ar.com.norravex.servicios.dto.ResultadoNoticias;
import ar.com.norravex.servicios.dto.ResultadoVideos;
import ar.com.norravex.servicios.dto.mercadopases.ResultadoPases;
import ar.com.norravex.videos.TipoVideo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

public enum NoticiasRequest {
	
	INSTANCE;
	
	public static final String VIDEOS_EQUIPO_REST = "equipos/videos/";

    /**
     * Same as the four-argument form with no tournament filter.
     */
    public Resultado getVideosPorTipo(TipoVideo tipoVideo, int paginaCorriente, String url) throws Exception {
    	return getVideosPorTipoYTorneo(null, tipoVideo, paginaCorriente, url);
    }

    public Resultado getVideosPorTipoYTorneo(String torneo, TipoVideo tipoVideo, int paginaCorriente, String url) throws Exception {
		HashMap<String, String> parametros = new HashMap<>();
		parametros.put("req", RequestsLiga.VIDEOS.toString());
		if (torneo != null) {
			parametros.put("torneo", torneo);
		}
		if (tipoVideo != null) {
			parametros.put("tipo_video", tipoVideo.toString());
		}
		// Page 0 or below leaves out paginado, so the server picks its default page; page 2 sends
		// "2".
		if (paginaCorriente > 0) {
			parametros.put("paginado", String.valueOf(paginaCorriente));
		}
		Resultado resultado = null;
		String response = OkHttp.INSTANCE.request(new OkHttpRequest.Builder().url(url).parametros(parametros).build());
		if (notEmpty(response)) {
			// The target class comes from RequestsLiga.VIDEOS, so the concrete type returned
			// depends on that constant.
			resultado = jsonAResultado(response, RequestsLiga.VIDEOS.getClaseContenedor());
		}
		return resultado;
	}

    public ResultadoNoticias getNoticias(String equipos, String url) throws Exception {
		// Passes 0, and cantidadNoticias is still sent as "0".
		return getNoticias(equipos,0, url);
	}

    public ResultadoNoticias getNoticias(String equipos, int cantidad, String url) throws Exception {
		HashMap<String, String> parametros = new HashMap<>();
		parametros.put("req", RequestsLiga.NOTICIAS.toString());
		parametros.put("cantidadNoticias", String.valueOf(cantidad));
		// An empty or null team list sends no equiposParaNoticias, so news is not filtered by
		// team.
		if (notEmpty(equipos)) {
			parametros.put("equiposParaNoticias", equipos);
		}
		ResultadoNoticias resultadoNoticias = null;
		String response = OkHttp.INSTANCE.request(new OkHttpRequest.Builder().url(url).parametros(parametros).build());
		// Only a null body is skipped here; unlike the other methods, an empty body still reaches
		// Gson.
		if (response != null) {
			resultadoNoticias = (ResultadoNoticias) jsonAResultado(response, ResultadoNoticias.class);
		}
		return resultadoNoticias;
	}
    
    public ResultadoNoticias getNoticiasPases(String url) throws Exception {
		HashMap<String, String> parametros = new HashMap<>();
		parametros.put("req", RequestsLiga.NOTICIAS.toString());
		parametros.put("tipoNoticias", "PASES");
		ResultadoNoticias resultadoNoticias = null;
		String response = OkHttp.INSTANCE.request(new OkHttpRequest.Builder().url(url).parametros(parametros).build());
		if (response != null) {
			resultadoNoticias = (ResultadoNoticias) jsonAResultado(response, ResultadoNoticias.class);
		}
		return resultadoNoticias;
	}

    public ResultadoVideos getVideos(String equipo, String url) throws Exception {
	ResultadoVideos resultado = null;
	// The team name is appended to the path as is; a null equipo becomes the text null in the URL.
	String json = OkHttp.INSTANCE.request(new OkHttpRequest.Builder().url(url+VIDEOS_EQUIPO_REST+equipo).build());
	if(notEmpty(json)){
		resultado = (ResultadoVideos) jsonAResultado(json,ResultadoVideos.class);
	}
	return resultado;
    }

    public ResultadoPases getMercadoDePases(String url) throws Exception {
		ResultadoPases resultado = null;
		String response = OkHttp.INSTANCE.request(new OkHttpRequest.Builder().url(url).parametro("req", RequestsLiga.PASES.toString()).build());
		if (notEmpty(response)) {
			resultado = (ResultadoPases) jsonAResultado(response, RequestsLiga.PASES.getClaseContenedor());
		}
		return resultado;
    }


	/**
	 * Accepts any class and casts Gson's result to Resultado, so callers cast again to the
	 * concrete type they asked for; kk is the hour 1 to 24 and Z a zone offset such as -0300.
	 */
	private Resultado jsonAResultado(String json, Class clazz) {
		Gson gson = new GsonBuilder().setDateFormat("yyyyMMdd kk:mmZ").create();
		return (Resultado) gson.fromJson(json, clazz);
	}

    private boolean notEmpty(String response) {
        return response != null && response.length() > 0;
    }
}
