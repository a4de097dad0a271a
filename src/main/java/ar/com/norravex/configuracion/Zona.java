package ar.com.norravex.configuracion;

import java.io.Serializable;

/**
 * Zona de un torneo; su nombre titula la tabla de posiciones.
 */
public class Zona implements Serializable {

	private static final long serialVersionUID = 1L;

	private String nombre;

	public String getNombre() {
		return nombre;
	}
}
