/*
 * Declares two no-argument callbacks, scroll and actualizar, for implementers to supply.
 */
package ar.com.norravex.activities;

public interface FragmentActionInterface {
    void scroll();
    void actualizar();
}
