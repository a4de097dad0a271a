/*
 * Result holder for tournament configuration entries; its accessors synchronize only swapping or
 * reading the list reference, not changes to the list contents.
 */
package ar.com.norravex.activities.equipo;

import ar.com.norravex.configuracion.ConfiguracionTorneo;
import ar.com.norravex.servicios.dto.Resultado;

import java.util.ArrayList;
import java.util.List;

public class ResultadoTorneoConfiguracion implements Resultado {

	private static final long serialVersionUID = 1L;
	
	List<ConfiguracionTorneo> torneos = new ArrayList<ConfiguracionTorneo>();

	public synchronized List<ConfiguracionTorneo> getTorneos() {
		return torneos;
	}

	public synchronized void setTorneos(List<ConfiguracionTorneo> torneos) {
		this.torneos = torneos;
	}
}
