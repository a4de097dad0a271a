package ar.com.norravex.servicios.dto;

import java.io.Serializable;

/**
 * Partido del fixture completo de un torneo (ResultadoFixture.fixtureTorneo). Nada lee sus datos
 * todavia.
 */
public class PartidoFixture implements Serializable {

	private static final long serialVersionUID = 1L;
}
