package ar.com.norravex.servicios.dto;

/**
 * Holds a scorer's name with a side flag. Both values are stored exactly as given.
 */
public class Goleador {
    private String nombreJudador = "";
    private boolean isLocal = false;
    
    
    public Goleador(String nombreJudador, boolean isLocal) {
        super();
        this.nombreJudador = nombreJudador;
        this.isLocal = isLocal;
    }
    
    public String getNombreJudador() {
        return nombreJudador;
    }
    public void setNombreJudador(String nombreJudador) {
        this.nombreJudador = nombreJudador;
    }
    public boolean isLocal() {
        return isLocal;
    }
    public void setLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

}
