package ar.com.norravex.gcm;

import java.io.Serializable;

/**
 * Mensaje basico recibido por push (MENSAJE_BASICO). Los nombres de los campos son las claves del
 * JSON.
 */
public class MensajeNotificacion implements Serializable {

	private static final long serialVersionUID = 1L;

	private String torneo;
	private String titulo;
	private String mensaje;
	private String link;
	private String textoLink;

	public String getTorneo() {
		return torneo;
	}

	public String getTitulo() {
		return titulo;
	}

	public String getMensaje() {
		return mensaje;
	}

	public String getLink() {
		return link;
	}

	public String getTextoLink() {
		return textoLink;
	}
}
