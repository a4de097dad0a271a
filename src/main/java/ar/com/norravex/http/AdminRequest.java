package ar.com.norravex.http;

import ar.com.norravex.RequestsLiga;
import ar.com.norravex.configuracion.Configuracion;
import ar.com.norravex.gcm.MensajeSuscripcion;
import ar.com.norravex.servicios.dto.Pronostico;
import ar.com.norravex.servicios.dto.Resultado;
import ar.com.norravex.servicios.dto.Setup;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

/**
 * Basic administrative requests to the server
 */
public enum AdminRequest {
	
	/**
	 * The instance of this singleton
	 */
	INSTANCE;

	/**
	 * Posts a feedback to the server
	 * 
	 * @param email
	 *            the contact e-mail of the user who posts the feedback
	 * @param mensaje
	 *            the message
	 * @param url
	 *            the base url
	 * @return true if the server answered with a non-empty response
	 * @throws Exception
	 */
	public boolean postFeedback(String email, String mensaje, String url) throws Exception {
		// A null message or email is left out of the form rather than sent. req is always present,
		// so this is always a form POST.
		HashMap<String, String> parametros = new HashMap<>();
		parametros.put("req", RequestsLiga.CONTACTO.toString());
		if (mensaje != null) {
			parametros.put("comentario", mensaje);
		}
		if (email != null) {
			parametros.put("emailConctacto", email);
		}

		boolean resultado = false;
		String postResult = OkHttp.INSTANCE.request(new OkHttpRequest.Builder().url(url).parametros(parametros).build());
		// Any non-empty body counts as success. Its content is never read.
		if (notEmpty(postResult)) {
			resultado = true;
		}
		return resultado;
	}

	/**
	 * Returns the server configuration, or null if the response is empty
	 * 
	 * @param url
	 *            the base url
	 * @return a {@link Setup} object
	 * @throws Exception
	 */
	public Setup getComunicacion(String url) throws Exception {
		Setup setupResult = null;
		String response = OkHttp.INSTANCE.request(new OkHttpRequest.Builder().url(url)
				.parametro("req", RequestsLiga.VERSIONAPP.toString()).build());
		if (notEmpty(response)) {
			// The cast holds only while VERSIONAPP's container class is Setup or a subclass of it.
			// Otherwise it throws ClassCastException.
			setupResult = (Setup) jsonAResultado(response, RequestsLiga.VERSIONAPP);
		}
		return setupResult;

	}

	/**
	 * Returns the basic {@link Configuracion} for the app
	 * 
	 * @param url
	 *            the base url
	 * @return a configuration object
	 * @throws Exception
	 */
	public Configuracion getConfiguracion(String url) throws Exception {
		Configuracion configuracion = null;
		// No parameters are set, so this goes out as a GET. The path is appended directly, so url
		// must end with a separator.
		String json = OkHttp.INSTANCE.request(new OkHttpRequest.Builder().url(url + "configuracion/equipos").build());
		if (notEmpty(json)) {
			configuracion = jsonAConfiguracion(json);
		}
		return configuracion;
	}

	/**
	 * Subscribe the current user to receive push notifications
	 * 
	 * @param suscripcion
	 *            the subscription object
	 * @param url
	 *            the base url
	 * @throws Exception
	 */
	public void suscribirUsuarioAGCM(MensajeSuscripcion suscripcion, String url) throws Exception {
		// MensajeSuscripcion's field names become the JSON keys. The whole document travels as a
		// single form field, and the response body is read and discarded.
		String json = new Gson().toJson(suscripcion);
		OkHttp.INSTANCE.request(new OkHttpRequest.Builder().url(url + "registrar")
				.parametro("mensajeSuscripcion", json).build());
	}

	/**
	 * Returns a {@link Pronostico} with the results of the survey with the
	 * specified id
	 * 
	 * @param hash
	 *            the id of the survey
	 * @param url
	 *            the base url
	 * @return a survey object
	 * @throws Exception
	 */
	public Pronostico obtenerSurvey(String hash, String url) throws Exception {
		String response = OkHttp.INSTANCE.request(new OkHttpRequest.Builder().url(url + "survey/results")
				.parametro("id", hash).build());
		return response != null ? new Gson().fromJson(response, Pronostico.class) : null;
	}

	/**
	 * Votes for the specified option
	 * 
	 * @param voto
	 *            the vote
	 * @param opcion
	 *            the selected option
	 * @param url
	 *            the base url
	 * @throws Exception
	 */
	public void votar(String voto, Integer opcion, String url) throws Exception {
		// opcion must not be null, since toString is called on it directly.
		OkHttp.INSTANCE.request(new OkHttpRequest.Builder().url(url + "survey/vote").parametro("vote", voto)
				.parametro("option", opcion.toString()).build());

	}

	private Resultado jsonAResultado(String json, RequestsLiga request) {
		// Expects the day as yyyyMMdd, a space, then hour:minute with kk counting hours 1-24,
		// followed by an RFC 822 zone such as -0300.
		Gson gson = new GsonBuilder().setDateFormat("yyyyMMdd kk:mmZ").create();
		return (Resultado) gson.fromJson(json, request.getClaseContenedor());
	}

	private Configuracion jsonAConfiguracion(String json) {
		Gson gson = new GsonBuilder().setDateFormat("yyyyMMdd kk:mmZ").create();
		return gson.fromJson(json, Configuracion.class);
	}

	private boolean notEmpty(String response) {
		// Null and "" both mean no result.
		return response != null && response.length() > 0;
	}
}
