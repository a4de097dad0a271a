package ar.com.norravex.core.billing;

/**
 * Stand-in for the Play billing sample's IabResult: the outcome of a billing operation.
 */
public class IabResult {

    static final int RESULTADO_OK = 0;
    static final int RESULTADO_NO_DISPONIBLE = 3;

    private final int respuesta;
    private final String mensaje;

    IabResult(int respuesta, String mensaje) {
        this.respuesta = respuesta;
        this.mensaje = mensaje;
    }

    public boolean isSuccess() {
        return respuesta == RESULTADO_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + mensaje + " (" + respuesta + ")";
    }
}
