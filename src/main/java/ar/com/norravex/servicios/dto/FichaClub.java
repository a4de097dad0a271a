/*
 * A read-only club sheet holding name, founding, president, stadium details and a list of
 * tournaments. It is created only through its nested Builder, whose fields are copied one by one
 * by the private constructor. Only getters are exposed, but the tournament list is shared by
 * reference, not copied.
 */
package ar.com.norravex.servicios.dto;

import java.util.ArrayList;

public class FichaClub implements Resultado
{
	private static final long serialVersionUID = -1423513895764933147L;
	
	private String nombre;
	private String fundacion;
	private Integer fundacionAnios;
	private String presidente;
	private String estadio;
	private String ubicacion;
	private Integer capacidad;
	private String inauguracion;
	private Integer inauguracionAnios;

	/**
	 * This initial empty list is replaced in the constructor by the builder's list, which can be
	 * null if torneos(null) was called.
	 */
	private ArrayList<TorneoClub> torneos = new ArrayList<>();

	/**
	 * Private, so Builder.build is the only way to create an instance in code. Every field is
	 * taken from the builder as it stands at build time.
	 */
	private FichaClub( Builder builder )
	{
		nombre = builder.nombre;
		fundacion = builder.fundacion;
		fundacionAnios = builder.fundacionAnios;
		presidente = builder.presidente;
		estadio = builder.estadio;
		ubicacion = builder.ubicacion;
		capacidad = builder.capacidad;
		inauguracion = builder.inauguracion;
		inauguracionAnios = builder.inauguracionAnios;
		torneos = builder.torneos;
	}

	public String getNombre() { return this.nombre; }

	public String getFundacion() { return this.fundacion; }

	public Integer getFundacionAnios() { return this.fundacionAnios; }

	public String getPresidente() { return this.presidente; }

	public String getEstadio() { return this.estadio; }

	public String getUbicacion() { return this.ubicacion; }

	public Integer getCapacidad() { return this.capacidad; }

	public String getInauguracion() { return this.inauguracion; }

	public Integer getInauguracionAnios() { return this.inauguracionAnios; }

	/**
	 * Returns the stored list itself, so changes to it show up in this sheet and in the builder
	 * that supplied it.
	 */
	public ArrayList<TorneoClub> getTorneos() { return this.torneos; }

	public static class Builder
	{
		private String nombre;
		private String fundacion;
		private Integer fundacionAnios;
		private String presidente;
		private String estadio;
		private String ubicacion;
		private Integer capacidad;
		private String inauguracion;
		private Integer inauguracionAnios;

		/**
		 * Starts empty, so a builder that never calls torneos still yields a non-null list.
		 */
		private ArrayList<TorneoClub> torneos = new ArrayList<>();

		public Builder nombre( String nombre )
		{
			this.nombre = nombre;
			return this;
		}

		public Builder fundacion( String fundacion )
		{
			this.fundacion = fundacion;
			return this;
		}

		public Builder fundacionAnios( Integer fundacionAnios )
		{
			this.fundacionAnios = fundacionAnios;
			return this;
		}

		public Builder presidente( String presidente )
		{
			this.presidente = presidente;
			return this;
		}

		public Builder estadio( String estadio )
		{
			this.estadio = estadio;
			return this;
		}

		public Builder ubicacion( String ubicacion )
		{
			this.ubicacion = ubicacion;
			return this;
		}

		public Builder capacidad( Integer capacidad )
		{
			this.capacidad = capacidad;
			return this;
		}

		public Builder inauguracion( String inauguracion )
		{
			this.inauguracion = inauguracion;
			return this;
		}

		public Builder inauguracionAnios( Integer inauguracionAnios )
		{
			this.inauguracionAnios = inauguracionAnios;
			return this;
		}

		/**
		 * Keeps the caller's list reference; later changes to that list show in every sheet built
		 * from this builder.
		 */
		public Builder torneos( ArrayList<TorneoClub> torneos )
		{
			this.torneos = torneos;
			return this;
		}

		/**
		 * Each call gives a new FichaClub, but sheets built from the same builder share one
		 * tournament list.
		 */
		public FichaClub build()
		{
			return new FichaClub( this );
		}
	}
}
