/*
 * Holds a card row that loads its own AdMob native content ad as soon as it is created. The
 * constructor binds the card's background, buttons and clickable area, registers the ad view's
 * asset views, then starts a request. The content listener fills in the text and the first image,
 * and the ad listener reveals the background and clickable area once an ad arrives.
 */
package ar.com.norravex.activities.ads;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ar.com.norravex.core.Liga;
import ar.com.norravex.liga.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

public class NativeContentAdViewHolder extends RecyclerView.ViewHolder {

        /**
         * The background and clickable area are made visible only after an ad loads; the
         * tournament buttons are bound but not changed by this class.
         */
        View backgroundView;

        LinearLayout botonesTorneoContainer;

        TextView botonTabla;

        TextView botonFixture;

        View clickable;

        NativeContentAdViewHolder(View view) {
            super(view);
            backgroundView = view.findViewById(R.id.background);
            botonesTorneoContainer = view.findViewById(R.id.botones_torneo);
            botonTabla = view.findViewById(R.id.ver_tabla);
            botonFixture = view.findViewById(R.id.ver_fixture);
            clickable = view.findViewById(R.id.clickable);

            // The asset views must be registered before setNativeAd runs in the load callback,
            // because the callback reads them back through these getters.
            final NativeContentAdView adView = view.findViewById(R.id.native_ad);
            adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
            adView.setImageView(adView.findViewById(R.id.contentad_image));
            adView.setBodyView(adView.findViewById(R.id.contentad_body));
            adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));

            // The loader uses the application context and the native ad unit id from resources,
            // not the row's own context.
            AdLoader.Builder builder = new AdLoader.Builder(Liga.CONTEXT, Liga.INSTANCE.getResources().getString(R.string.admob_native));

            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd ad) {

                    ((TextView)adView.getHeadlineView()).setText(ad.getHeadline());
                    ((TextView)adView.getBodyView()).setText(ad.getBody());
                    ((TextView)adView.getCallToActionView()).setText(ad.getCallToAction());

                    List<NativeAd.Image> images = ad.getImages();

                    // An ad with no images leaves the image view as the layout set it.
                    if (images.size() > 0) {
                        ((ImageView)adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
                    }

                    adView.setNativeAd(ad);
                }
            });

            AdLoader adLoader = builder.withAdListener(new AdListener() { @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Failures are only reported in builds whose debug flag resource is true, as a
                    // toast showing the row's adapter position.
                    if (Liga.INSTANCE.getResources().getBoolean(R.bool.debug))
                        Toast.makeText(Liga.CONTEXT, "onAdFailedToLoad: " + getAdapterPosition(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onAdLoaded() {
                    if(clickable != null) clickable.setVisibility(View.VISIBLE);

                    if(backgroundView != null) backgroundView.setVisibility(View.VISIBLE);
                }
            }).build();

            // Load the native content ad.
            adLoader.loadAd(new AdRequest.Builder().build());
        }
}
