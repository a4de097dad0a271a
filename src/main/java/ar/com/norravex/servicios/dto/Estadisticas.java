/*
 * An ordered list of EstadisticaValue entries kept in insertion order. values returns the same
 * list, not a copy.
 */
package ar.com.norravex.servicios.dto;

import java.util.ArrayList;

public class Estadisticas
{
	ArrayList<EstadisticaValue> estadisticas = new ArrayList<EstadisticaValue>( );

	public void agregarEstadistica( EstadisticaValue estadistica )
	{
		estadisticas.add( estadistica );
	}

	public ArrayList<EstadisticaValue> values( )
	{
		// The caller gets the live list, so any change it makes also changes this object.
		return estadisticas;

	}
}
