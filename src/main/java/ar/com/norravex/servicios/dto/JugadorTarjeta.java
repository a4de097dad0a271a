/*
 * Holds a player's card tally for a discipline table, either with rank, name, team and red and
 * yellow counts, or with just a number and name. Ordering uses only the two card counts.
 */
package ar.com.norravex.servicios.dto;

public class JugadorTarjeta implements Comparable<JugadorTarjeta> {
	private Integer numero = 0;
    private String nombre = "";
    /**
     * The second constructor leaves this default in place, along with zero counts and rank 0. The
     * first constructor leaves numero at 0.
     */
    private String equipo = "RIV";
    private int cantidadRojas = 0;
    private int cantidadAmarillas = 0;
    private int posicion = 0;

    public JugadorTarjeta(int posicion, String nombre, String equipo, int cantidadRojas, int cantidadAmarillas) {    	
    	this.posicion = posicion;
    	this.nombre = nombre;
    	this.equipo = equipo;
    	this.cantidadRojas = cantidadRojas;
    	this.cantidadAmarillas = cantidadAmarillas;
    }
    
    public JugadorTarjeta(Integer numero, String nombre) {    	
    	this.numero = numero;
    	this.nombre = nombre;    	
    }
    
    
    public Integer getNumero() {
		return numero;
	}

	public void setNumero(Integer numero) {
		this.numero = numero;
	}

	public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public int getCantidadRojas() {
        return cantidadRojas;
    }

    public void setCantidadRojas(int cantidadRojas) {
        this.cantidadRojas = cantidadRojas;
    }

    public int getCantidadAmarillas() {
        return cantidadAmarillas;
    }

    public void setCantidadAmarillas(int cantidadAmarillas) {
        this.cantidadAmarillas = cantidadAmarillas;
    }

    public int getPosicion() {
        return posicion;
    }

    public void setPosicion(int posicion) {
        this.posicion = posicion;
    }

    public String getEquipo() {
        return equipo;
    }

    public void setEquipo(String equipo) {
        this.equipo = equipo;
    }
    

    /**
     * Equal counts give 0. Otherwise fewer reds sorts first, and with equal reds fewer yellows
     * sorts first. For example, 0 red and 3 yellow against 1 red and 0 yellow gives -1 because the
     * reds differ. Likewise 1 and 2 against 1 and 3 gives -1, and 2 and 0 against 1 and 5 gives 1.
     * Name, team, rank and number are ignored.
     */
    @Override
    public int compareTo(JugadorTarjeta otroJugador) {        
        int resultado = 1;
        if (getCantidadRojas() == otroJugador.getCantidadRojas() && getCantidadAmarillas() == otroJugador.getCantidadAmarillas()) {
            resultado = 0;
        } else if (getCantidadRojas() <= otroJugador.getCantidadRojas() && 
                (getCantidadAmarillas() <= otroJugador.getCantidadAmarillas() || getCantidadRojas() != otroJugador.getCantidadRojas())) {
            resultado = -1; 
        }
        return resultado;
    }
    
    @Override
    public String toString() {
        return "Rojas: " + getCantidadRojas() + " - Amarillas: " + getCantidadAmarillas();
    }

}
