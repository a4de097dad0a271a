/*
 * Callbacks that report whether a load succeeded or failed, carrying no data.
 */
package ar.com.norravex.activities.partido.callback;

public interface LoadCallbackInterface {
    public void loadOk();
    public void loadFailed();
}
