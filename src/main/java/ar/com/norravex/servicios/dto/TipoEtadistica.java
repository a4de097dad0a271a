/*
 * Names the kinds of match statistic that EstadisticaSinDescripcion pairs with home and away
 * values.
 */
package ar.com.norravex.servicios.dto;

public enum TipoEtadistica {
	
	POSESION,
	GOLES,
	AMARILLAS,
	ROJAS,
	TIROS_ESQUINA,
	REMATES,
	DISPAROS_AFUERA,
	DISPAROS_ARCO, 
	DISPAROS_PALO, 
	FALTAS_COMETIDA,
	ATAJADAS, 
	OFFSIDES
	
}
