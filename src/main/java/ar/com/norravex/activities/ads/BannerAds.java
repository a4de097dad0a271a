/*
 * Drives a MoPub banner found in the host activity's layout. The constructor reads the banner ad
 * configuration and binds the view, show requests an ad, and the listener toggles visibility on
 * load or failure. When the layout has no moPubView, every method does nothing.
 */
package ar.com.norravex.activities.ads;

import android.app.Activity;
import android.view.View;

import ar.com.norravex.configuracion.ConfiguracionAds;
import ar.com.norravex.core.Liga;
import ar.com.norravex.liga.R;

import com.crashlytics.android.Crashlytics;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

class BannerAds implements AdsInterface {

    private MoPubView moPubView;

    private ConfiguracionAds config;

    private Activity activity;

    BannerAds(Activity activity) {
        this.activity = activity;
        this.config = Liga.INSTANCE.getConfiguracionAds("BANNER_ADS");
        createAd();
    }

    /**
     * Must run after the activity has set its content view, since the banner is looked up by id;
     * the ad unit id comes from resources.
     */
    public void createAd() {
        moPubView = activity.findViewById(R.id.moPubView);
        if (moPubView != null) {
            moPubView.setAdUnitId(Liga.INSTANCE.getResources().getString(R.string.mopub_adunit));
            moPubView.setBannerAdListener(new MoPubView.BannerAdListener() {
                @Override
                public void onBannerLoaded(MoPubView moPubView) {
                    // A successful load reveals the view; a failure sets it to GONE so it takes no
                    // space in the layout.
                    if (moPubView != null)
                        moPubView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
                    if (moPubView != null)
                        moPubView.setVisibility(View.GONE);
                }

                @Override
                public void onBannerClicked(MoPubView moPubView) {

                }

                @Override
                public void onBannerExpanded(MoPubView moPubView) {

                }

                @Override
                public void onBannerCollapsed(MoPubView moPubView) {

                }
            });
        }
    }

    @Override
    public void show() {
        // Loads only when ads are enabled and the sample rate is above zero. A missing
        // configuration counts as allowed, so a rate of 0 is the only config value that blocks the
        // banner.
        if (moPubView != null && Liga.INSTANCE.showAds() && (config == null || config.getSampleRate() > 0)) {
            moPubView.loadAd();
        }
    }

    @Override
    public void showOnBack() {}

    @Override
    public void destroy() {
        if (moPubView != null) {
            try {
                moPubView.destroy();
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
    }

    @Override
    public void hide() {
        if (moPubView != null) {
            moPubView.setVisibility(View.GONE);
        }
    }
}
