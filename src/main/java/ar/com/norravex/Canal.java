/*
 * Declares a single channel constant, CDF, with no fields or methods.
 */
package ar.com.norravex;

public enum Canal {
    CDF
}
