/*
 * Describes a player: full and short name, shirt number, formation position, starter flag,
 * personal details as text and, for absent players, a reason and detail. Instances are made
 * through the nested Builder, and the constructor copies the builder's values over the field
 * defaults. A field the builder never set therefore takes the builder's default, not the field's.
 * getNombreJugadorCanchita derives a short display name, and newInstance a reduced copy.
 */
package ar.com.norravex.servicios.dto;

import ar.com.norravex.PosicionFormacion;
import ar.com.norravex.RazonAusencia;

import java.io.Serializable;

public class Jugador implements Serializable{
    private static final long serialVersionUID = 2865003485903533995L;
    private String nombreJugador = "";
    /**
     * The "" default is replaced on construction, so a builder without nombreCorto leaves this
     * null.
     */
    private String nombreCortoJugador = "";
    /**
     * -1 marks no number, and tieneDetalle treats anything not above zero as missing.
     */
    private int numeroJugador = -1;
    private PosicionFormacion position = PosicionFormacion.SIN_POSICION;
    private boolean isTitular = false;
    private RazonAusencia razonAusencia = null;
    private String fechaNacimiento;
    private String edad;
    private String altura;
    private String peso;
    private String nacionalidad;
    private String detalleAusencia;

    public Jugador(Builder builder) {
    	this.nombreJugador = builder.nombreJugador;
        this.nombreCortoJugador = builder.nombreCortoJugador;
    	this.position = builder.position;
        this.numeroJugador = builder.numeroJugador;
    	this.isTitular = builder.isTitular;
        this.fechaNacimiento = builder.fechaNacimiento;
        this.edad = builder.edad;
        this.altura = builder.altura;
        this.peso = builder.peso;
        this.nacionalidad = builder.nacionalidad;
        
        this.razonAusencia = builder.razon;
        this.detalleAusencia = builder.descripcionAusencia;
    }

    public boolean isTitular() {
        return isTitular;
    }

    public void setTitular(boolean isTitular) {
        this.isTitular = isTitular;
    }

    public String getNombreJugador() {
        return nombreJugador;
    }

    public void setNombreJugador(String nombreJugador) {
        this.nombreJugador = nombreJugador;
    }
    
    public void setNombreCortoJugador(String nombreCortoJugador) {
    	this.nombreCortoJugador = nombreCortoJugador;
    }

    public int getNumeroJugador() {
        return numeroJugador;
    }

    public void setNumeroJugador(int numeroJugador) {
        this.numeroJugador = numeroJugador;
    }

    public PosicionFormacion getPosition() {
        return position;
    }
    
    public String getNacionalidad() {
		return nacionalidad;
	}

    public void setPosition(PosicionFormacion position) {
        this.position = position;
    }

    /**
     * Copies only the name, number, position and starter flag. The short name, personal data and
     * absence reason come out at builder defaults, which are null for those fields.
     */
    public static Jugador newInstance(Jugador jugador) {
        return new Jugador.Builder(jugador.getNombreJugador()).numeroJugador(jugador.getNumeroJugador())
        		.position(jugador.getPosition()).isTitular(jugador.isTitular).build();
    }

	public String getFechaNacimiento() {
		return fechaNacimiento;
	}

	public String getEdad() {
		return edad;
	}

	public String getPeso() {
		return peso;
	}

	public String getAltura() {
		return altura;
	}
	
    public String getNombreCortoJugador() {
		return nombreCortoJugador;
	}

	/**
	 * All three of edad, altura and peso must be non-null and non-empty, and the number must be
	 * above zero, so the default -1 fails.
	 */
	public boolean tieneDetalle() {
    	return (edad!=null && edad.length()>0 && altura!=null && altura.length()>0 && peso!=null && peso.length()>0 && numeroJugador > 0);
    }
    
    /**
     * Uses the first word's initial, a dot and the following word: "Juan Perez" gives "J.Perez".
     * With three or more words, a second word under four letters also brings in the third, so
     * "Juan de la Cruz" gives "J.de la" while "Juan Carlos Gomez" gives "J.Carlos". A single word
     * is returned as is, and a null or empty name gives null.
     */
    public String getNombreJugadorCanchita() {
    	String nombreCanchita;
    	if (nombreJugador!=null && nombreJugador.length()>0) {
	    	// Splits on single spaces, so two spaces in a row yield an empty word that counts
	    	// toward the length checks.
	    	String[] nombreJugadorSplit = nombreJugador.split(" ");
	    	if (nombreJugadorSplit.length > 2) {
	    		if (nombreJugadorSplit[1].length()<4 && nombreJugadorSplit.length>2) {
	    			nombreCanchita = nombreJugadorSplit[0].substring(0, 1)+"."+nombreJugadorSplit[1]+" "+nombreJugadorSplit[2]; 
	    		}else {
	    			nombreCanchita = nombreJugadorSplit[0].substring(0, 1)+"."+nombreJugadorSplit[1];
	    		}
	    	}else if (nombreJugadorSplit.length==2){
	    		nombreCanchita = nombreJugadorSplit[0].substring(0, 1)+"."+nombreJugadorSplit[1];
	    	} else {
	    		nombreCanchita = nombreJugadorSplit[0];
	    	}
    	} else {
			nombreCanchita = null;
		}
    	return nombreCanchita;
    } 
    public RazonAusencia getRazonAusencia() {
		return razonAusencia;
	}
    
    public String getDetalleAusencia() {
		return detalleAusencia;
	}
    
    /**
     * Only the name is required, and it is fixed at construction. The other values default to
     * SIN_POSICION, -1, not a starter and null, and each setter returns the builder for chaining.
     * build can be called more than once, and each call makes a new Jugador from the current
     * values.
     */
    public static class Builder  {

    	private final String nombreJugador;
    	private PosicionFormacion position = PosicionFormacion.SIN_POSICION;
        private int numeroJugador = -1;
        private boolean isTitular = false;
        private String fechaNacimiento;
        private String edad;
        private String altura;
        private String peso;
        private String nacionalidad;
        private String nombreCortoJugador;
        private RazonAusencia razon;
        private String descripcionAusencia;

        public Builder(String nombreJugador) {
    		this.nombreJugador = nombreJugador;
    	}

        public Builder nombreCorto(String nombreCortoJugador) {
        	this.nombreCortoJugador = nombreCortoJugador;
        	return this;
        }
        
       public Builder position(PosicionFormacion val) {
    		position = val;
    		return this;
    	}
    	
    	public Builder nacionalidad(String val) {
    		nacionalidad = val;
    		return this;
    	}
    	
    	public Builder fechaNacimiento(String val) {
    		fechaNacimiento = val;
    		return this;
    	}
    	
    	public Builder edad(String val) {
    		edad = val;
    		return this;
    	}
    	
    	public Builder peso(String val) {
    		peso = val;
    		return this;
    	}
    	
    	public Builder altura(String val) {
    		altura = val;
    		return this;
    	}    	
    	
    	public Builder numeroJugador(int val) {
    		numeroJugador = val;
    		return this;
    	}
    	
    	/**
    	 * Sets the reason and the detail together; both stay null unless this is called.
    	 */
    	public Builder ausente(RazonAusencia valRazon, String valDescripcion) {
    		razon = valRazon;
    		descripcionAusencia = valDescripcion;
    		return this;
    	}
    	
    	public Builder isTitular(boolean val) {
    		isTitular = val;
    		return this;
    	}

		public Jugador build() {
    		return new Jugador(this);
    	}
    }
}
