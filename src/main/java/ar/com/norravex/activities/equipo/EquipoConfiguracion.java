/*
 * Holds a single team code. The builder takes the code in its constructor and can replace it
 * through codigoEquipo, and build copies it into a new instance.
 */
package ar.com.norravex.activities.equipo;

public class EquipoConfiguracion {
	private String codigoEquipo;

	public String getCodigoEquipo() {
		return codigoEquipo;
	}

	public void setCodigoEquipo(String codigoEquipo) {
		this.codigoEquipo = codigoEquipo;
	}
	
	/**
	 * Reads the builder's field directly, so a null builder throws a NullPointerException.
	 */
	public EquipoConfiguracion(Builder builder) {
		this.codigoEquipo = builder.codigoEquipo;
	}
	
	public static class Builder {
	    private String codigoEquipo;
	    
	    public Builder (String codigoEquipo){
		    this.codigoEquipo = codigoEquipo;
	    }
	    
	    public Builder codigoEquipo (String codigoEquipo){
		    this.codigoEquipo = codigoEquipo;
		    return this;
	    }

	    public EquipoConfiguracion build() {
	      return new EquipoConfiguracion(this);
	    }
	}	
}
