/*
 * Lists analytics action labels as plain constants with no fields or behaviour.
 */
package ar.com.norravex;

public enum GAAction {
    CAMBIO_FECHA_USER_ACTION,
    ABRIR_NOTIFICACION_NOTIFICATION,
    VER_VIDEO_USER_ACTION,
    CLICK_USER_ACTION, CHANGE_PREFERENCES, COMPARTIR
}
