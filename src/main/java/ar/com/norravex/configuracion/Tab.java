/*
 * Tab kinds that a ConfiguracionTorneo lists in its tabs and tabsGrupos.
 */
package ar.com.norravex.configuracion;

public enum Tab {
	VIDEOS, FIXTURE, POSICIONES, POSICIONES_FEDERAL_A, GOLEADORES, TARJETAS, DESCENSOS
}
