package ar.com.norravex.servicios.dto;

import java.io.Serializable;

/**
 * Torneo de la ficha de un club (FichaClub.torneos). Nada lee sus datos todavia.
 */
public class TorneoClub implements Serializable {

	private static final long serialVersionUID = 1L;
}
