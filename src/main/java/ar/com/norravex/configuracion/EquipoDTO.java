/*
 * Team record holding a description, code, q value and twitter value, filled through the nested
 * Builder. setCodigo is the only way to change a value after construction.
 */
package ar.com.norravex.configuracion;

public class EquipoDTO {

	private String descripcion;
	private String codigo;
	private String q;
	private String twitter;

	public String getDescripcion() {
		return descripcion;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	
	public String getQ() {
		return q;
	}
	
	public String getTwitter() {
		return twitter;
	}

	public static class Builder {

		private String descripcion;
		private String codigo;
		private String q;
		private String twitter;

		public Builder codigo(String codigo) {
			this.codigo = codigo;
			return this;
		}

		public Builder descripcion(String descripcion) {
			this.descripcion = descripcion;
			return this;
		}

		public Builder q(String q) {
			this.q = q;
			return this;
		}

		public Builder twitter(String twitter) {
			this.twitter = twitter;
			return this;
		}

		public EquipoDTO build() {
			return new EquipoDTO(this);
		}
	}

	/**
	 * Public, so it can also be called with a hand-made Builder; unset builder fields become null.
	 */
	public EquipoDTO(Builder builder) {
		this.codigo = builder.codigo;
		this.descripcion = builder.descripcion;
		this.q = builder.q;
		this.twitter = builder.twitter;
	}

	/**
	 * For example, codigo "ABC" and descripcion "Equipo" give a newline followed by "  (ABC) -
	 * Equipo".
	 */
	public String toString() {
		return "\n" + "  (" + codigo + ") - " + descripcion;
	}
}
