/*
 * Seven constants naming the kinds of GCM message.
 */
package ar.com.norravex.gcm;

public enum KeyMensajeGcm{
	MENSAJE_BASICO,
	EVENTO,
	NOTICIA,
	TEST,
	CLEAR_IMAGE_CACHE,
	RELOAD_EQUIPOS_CONFIG,
	VIDEO;
}
