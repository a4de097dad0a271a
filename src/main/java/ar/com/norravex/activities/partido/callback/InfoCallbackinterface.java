/*
 * Lets a fragment turn the host's info action on or off.
 */
package ar.com.norravex.activities.partido.callback;

public interface InfoCallbackinterface {
    public void enableInfo(boolean enabled);
}
