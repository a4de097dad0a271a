/*
 * Groups a team's transfers into bajas, altas and enDudas lists plus a DT name. Builder starts
 * from the team code and gathers the three lists, appending each argument with addAll so that
 * repeated calls add up. build passes those same lists to the private constructor. The DT name is
 * not part of the Builder; it starts empty and is set afterwards through setDT.
 */
package ar.com.norravex.servicios.dto.mercadopases;

import java.util.ArrayList;

public class PasesPorEquipo {
	String codigoEquipo = "";
	ArrayList<Pase> bajas = new ArrayList<Pase>();
	ArrayList<Pase> altas = new ArrayList<Pase>();
	ArrayList<Pase> enDudas = new ArrayList<Pase>();
	String DT = "";

	/**
	 * The instance adopts the Builder's lists themselves, not copies. Calling build twice on one
	 * Builder therefore gives objects that share them.
	 */
	private PasesPorEquipo(Builder builder){
		this.bajas = builder.bajas;
		this.altas = builder.altas;
		this.enDudas = builder.enDudas;
		this.codigoEquipo = builder.codigoEquipo;
	}

	public ArrayList<Pase> getEnDudas() {
		return enDudas;
	}

	public void setEnDudas(ArrayList<Pase> enDudas) {
		this.enDudas = enDudas;
	}

	public String getDT() {
		return DT;
	}

	public void setDT(String dT) {
		this.DT = dT;
	}

	public String getCodigoEquipo() {
		return codigoEquipo;
	}

	public ArrayList<Pase> getBajas() {
		return bajas;
	}

	public ArrayList<Pase> getAltas() {
		return altas;
	}

	@Override
	public String toString() {
		return "\n      Equipo " + codigoEquipo + "\n           Altas " + altas
				+ "\n           Bajas " + bajas + "\n           Duda " + enDudas;
	}

	public static class Builder {

		private ArrayList<Pase> bajas = new ArrayList<Pase>();
		private ArrayList<Pase> altas = new ArrayList<Pase>();
		private ArrayList<Pase> enDudas = new ArrayList<Pase>();
		private String codigoEquipo = "";

		public Builder(String codigoEquipo) {
			this.codigoEquipo = codigoEquipo;
		}

		/**
		 * Appends rather than replaces, so bajas(x).bajas(y) holds both. A null argument makes
		 * addAll throw.
		 */
		public Builder bajas(ArrayList<Pase> val) {
			bajas.addAll(val);
			return this;
		}

		public Builder altas(ArrayList<Pase> val) {
			altas.addAll(val);
			return this;
		}

		public Builder enDudas(ArrayList<Pase> val) {
			enDudas.addAll(val);
			return this;
		}

		public PasesPorEquipo build() {
			return new PasesPorEquipo(this);
		}

	}

}
