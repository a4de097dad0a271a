/*
 * Picks the ad implementation for a screen from a placement key, using the setup and ad switches
 * held by the Liga singleton. A key other than the three checked returns null, and "BANNER_ADS"
 * also returns null while no setup is loaded.
 */
package ar.com.norravex.activities.ads;

import android.app.Activity;

import ar.com.norravex.core.Liga;
import ar.com.norravex.servicios.dto.Setup;

public class AdsFactory {

    public static AdsInterface buildAds(Activity activity, String banner) {
        AdsInterface adsInterface = null;

        Setup setup = Liga.INSTANCE.getSetup();

        if ("BANNER_ADS".equals(banner)) {
            if (setup != null)
                adsInterface = new BannerAds(activity);
        } else if ("PARTIDO_ITT_ADS_TYPE".equals(banner)) {
            // The two interstitial keys fall back to a banner when ads are off or the interstitial
            // is disabled for that key, so they never return null.
            if (Liga.INSTANCE.showAds() && Liga.INSTANCE.showITT(banner))
                adsInterface = new ITTAds(activity);
            else
                adsInterface = new BannerAds(activity);
        } else if ("NOTICIAS_ITT_ADS_TYPE".equals(banner)) {
            if (Liga.INSTANCE.showAds() && Liga.INSTANCE.showITT(banner))
                adsInterface = new ITTAds(activity);
            else
                adsInterface = new BannerAds(activity);
        }

        return adsInterface;
    }
}
