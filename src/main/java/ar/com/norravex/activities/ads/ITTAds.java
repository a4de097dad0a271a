/*
 * Shows a MoPub interstitial when the user navigates back. Construction destroys any banner view
 * in the layout, then creates the interstitial and starts loading it. The load listener sets
 * ittReady, and showOnBack displays the ad only once that flag is set. show and hide do nothing.
 */
package ar.com.norravex.activities.ads;

import android.app.Activity;

import ar.com.norravex.core.Liga;
import ar.com.norravex.liga.R;

import com.crashlytics.android.Crashlytics;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

class ITTAds implements AdsInterface {

    private MoPubInterstitial mInterstitial;

    private boolean ittReady = false;

    private Activity activity;

    ITTAds(Activity activity) {
        this.activity = activity;
        createAd();
    }

    private void createAd() {
        // Any banner in the layout is destroyed before the interstitial is set up, so only the
        // interstitial runs for this activity.
        MoPubView moPubView = activity.findViewById(R.id.moPubView);
        if (moPubView != null)
            moPubView.destroy();
        init();
    }

    private void init() {
        // ittReady is only ever set to true, by the load callback, so while it is false each call
        // builds and loads a new interstitial.
        if (!ittReady) {
            mInterstitial = new MoPubInterstitial(activity, Liga.INSTANCE.getResources().getString(R.string.mopub_itt_adunit));
            mInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                @Override
                public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                    // Readiness is checked again with isReady before setting the flag that
                    // showOnBack reads.
                    if (interstitial.isReady()) {
                        ittReady = true;
                    }
                }

                @Override
                public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                }

                @Override
                public void onInterstitialShown(MoPubInterstitial interstitial) {
                }

                @Override
                public void onInterstitialClicked(MoPubInterstitial interstitial) {
                }

                @Override
                public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                }
            });
            mInterstitial.load();
        }
    }

    @Override
    public void show() {

    }

    @Override
    public void showOnBack() {
        // Before a successful load the call does nothing; it does not wait for the ad.
        if (ittReady) {
            mInterstitial.show();
        }
    }

    @Override
    public void destroy() {
        if (mInterstitial != null) {
            try {
                mInterstitial.destroy();
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
    }

    @Override
    public void hide() {

    }
}
