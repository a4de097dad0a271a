/*
 * One statistic line with a description and a home and an away integer. Two lines can be summed in
 * place.
 */
package ar.com.norravex.servicios.dto;

public class EstadisticaValue
{

	String descripcion = "";
	/**
	 * The -1 defaults never show, because the only constructor overwrites both values.
	 */
	int valorLocal = -1;
	int valorVisitante = -1;

	public EstadisticaValue( String descripcion, int valorLocal, int valorVisitante )
	{
		super( );
		this.descripcion = descripcion;
		this.valorLocal = valorLocal;
		this.valorVisitante = valorVisitante;
	}

	public String getDescripcion( )
	{
		return descripcion;
	}

	public void setDescripcion( String descripcion )
	{
		this.descripcion = descripcion;
	}

	public int getValorLocal( )
	{
		return valorLocal;
	}

	public void setValorLocal( int valorLocal )
	{
		this.valorLocal = valorLocal;
	}

	public int getValorVisitante( )
	{
		return valorVisitante;
	}

	public void setValorVisitante( int valorVisitante )
	{
		this.valorVisitante = valorVisitante;
	}

	/**
	 * Adds the other object's two values to this one and keeps this description: 3/5 plus 2/1
	 * gives 5/6. A null argument throws NullPointerException, and int sums wrap on overflow.
	 */
	public void addEstadisticaValue( EstadisticaValue estadisticaValue )
	{
		this.valorLocal += estadisticaValue.valorLocal;
		this.valorVisitante += estadisticaValue.valorVisitante;
	}
}
