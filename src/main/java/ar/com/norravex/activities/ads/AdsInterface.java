/*
 * Contract that screens use to drive an ad: show, show on back navigation, destroy and hide.
 */
package ar.com.norravex.activities.ads;

public interface AdsInterface {
    public void show();

    public void showOnBack();

    public void destroy();

    public void hide();
}
