/*
 * A no-argument callback that ComunicacionUsuario runs for its positive or negative button.
 */
package ar.com.norravex.core.notificaciones;

public interface ButtonActionCallback {
    void action();
}
