/*
 * Lists three absence reasons as plain constants without fields or methods.
 */
package ar.com.norravex;

public enum RazonAusencia {
    LESIONADO, SUSPENDIDO, SIN_RAZON
}
