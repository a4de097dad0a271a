package ar.com.norravex.configuracion;

import java.io.Serializable;

/**
 * Tipo de notificacion de la configuracion (tipoNotificaciones): codigo y titulo para las
 * preferencias.
 */
public class Notificacion implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tipo;
	private String descripcion;

	public String getTipo() {
		return tipo;
	}

	public String getDescripcion() {
		return descripcion;
	}
}
