/*
 * Result holder that carries the team configuration entries from obtenerDatos to mostrarDatos; the
 * list starts empty so callers can add to it directly.
 */
package ar.com.norravex.activities.equipo;

import ar.com.norravex.servicios.dto.Resultado;

import java.util.ArrayList;
import java.util.List;

public class ResultadoEquipoConfiguracion implements Resultado {

	private static final long serialVersionUID = 1L;
	
	List<EquipoConfiguracion> equiposConfiguracion = new ArrayList<EquipoConfiguracion>();

	public List<EquipoConfiguracion> getEquiposConfiguracion() {
		return equiposConfiguracion;
	}

	public void setEquiposConfiguracion(List<EquipoConfiguracion> equiposConfiguracion) {
		this.equiposConfiguracion = equiposConfiguracion;
	}
}
