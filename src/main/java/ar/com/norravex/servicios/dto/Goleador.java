/*
 * Holds a scorer's name and whether the player belongs to the home side, both set by the
 * constructor and changeable through setters; the field nombreJudador backs getNombreJugador.
 */
package ar.com.norravex.servicios.dto;

public class Goleador {
    private String nombreJudador = "";
    private boolean isLocal = false;
    
    
    public Goleador(String nombreJugador, boolean isLocal) {
        super();
        this.nombreJudador = nombreJugador;
        this.isLocal = isLocal;
    }
    
    public String getNombreJugador() {
        return nombreJudador;
    }
    public void setNombreJugador(String nombreJugador) {
        this.nombreJudador = nombreJugador;
    }
    public boolean isLocal() {
        return isLocal;
    }
    public void setLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

}
