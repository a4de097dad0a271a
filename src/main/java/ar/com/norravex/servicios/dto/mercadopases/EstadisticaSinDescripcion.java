/*
 * An immutable record of one statistic type with its home and away values, all fixed by the
 * constructor in public final fields.
 */
package ar.com.norravex.servicios.dto.mercadopases;

import ar.com.norravex.servicios.dto.TipoEtadistica;

import java.io.Serializable;

public final class EstadisticaSinDescripcion implements Serializable {
	public final TipoEtadistica tipo;
	public final int valorLocal;
	public final int valorVisitante;


	public EstadisticaSinDescripcion(TipoEtadistica tipo, int valorLocal, int valorVisitante) {
		this.tipo = tipo;
		this.valorLocal = valorLocal;
		this.valorVisitante = valorVisitante;
	}
}
