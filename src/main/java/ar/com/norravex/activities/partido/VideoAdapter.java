/*
 * Fills a RecyclerView with YouTube video rows, each wrapped in a ViewType whose type picks the
 * holder. Only ViewType.DATA gets a holder, inflated from the layout id given to the constructor.
 * Binding sets the thumbnail, description and live marker, and makes a tap open the video link.
 * NativeAdViewHolder wires up a native app-install ad view and starts loading an ad as soon as it
 * is constructed.
 */
package ar.com.norravex.activities.partido;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import ar.com.norravex.activities.core.adapter.ViewType;
import ar.com.norravex.core.Liga;
import ar.com.norravex.liga.R;
import ar.com.norravex.servicios.dto.VideoYoutube;
import ar.com.norravex.util.AppUtils;
import ar.com.norravex.util.StringUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ViewType<VideoYoutube>> datos;
    /**
     * Layout used for data rows; it must contain list_image, description and en_vivo_icon.
     */
    private int resourceId;

    public VideoAdapter(List<ViewType<VideoYoutube>> datos, int resourceId) {
        this.datos = datos;
        this.resourceId = resourceId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // For any view type other than DATA, holder stays null.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case ViewType.DATA:
                holder = new ViewHolder(inflater.inflate(resourceId, parent, false));
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (holder.getItemViewType()) {
            case ViewType.DATA:
                ViewHolder viewHolder = (ViewHolder) holder;
                final VideoYoutube video = datos.get(position).getItem();

                // An empty image link shows the default drawable directly; otherwise the link is
                // loaded with the same drawable passed to loadImageView.
                if (StringUtils.isNotEmpty(video.getLinkImagen())) {
                    AppUtils.loadImageView(viewHolder.image, video.getLinkImagen(), R.drawable.default_video);
                } else {
                    viewHolder.image.setImageResource(R.drawable.default_video);
                }
                // The description view may be absent from the layout, but getDescripcion is still
                // read unconditionally just below.
                if (viewHolder.description != null) {
                    viewHolder.description.setText(video.getDescripcion());
                }
                // The match is case-sensitive on the exact text "EN VIVO". The icon is set to GONE
                // otherwise because holders are recycled and may still show it from a previous
                // row.
                if (video.getDescripcion().contains("EN VIVO")) {
                    viewHolder.enVivoIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.enVivoIcon.setVisibility(View.GONE);
                }
                // Set again on every bind so that a recycled row opens its current video; the cast
                // requires the row's context to be an Activity.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.abrirVideo((Activity) v.getContext(), video.getLink());
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return datos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the wrapper, so datos may mix entry types, though only DATA rows get
        // a holder.
        return datos.get(position).getType();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        ImageView enVivoIcon;
        TextView description;

        public ViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.list_image);
            description = v.findViewById(R.id.description);
            enVivoIcon = v.findViewById(R.id.en_vivo_icon);
        }
    }

    /**
     * Loads its ad once, in the constructor, so a recycled holder keeps the ad it already has and
     * never requests a new one on bind.
     */
    public static class NativeAdViewHolder extends RecyclerView.ViewHolder {
        View install;
        View backgroundView;
        LinearLayout botonesTorneoContainer;
        TextView botonTabla, botonFixture;

        public NativeAdViewHolder(View view) {
            super(view);
            this.backgroundView = view.findViewById(R.id.background);
            this.botonesTorneoContainer = view.findViewById(R.id.botones_torneo);
            this.botonTabla = view.findViewById(R.id.ver_tabla);
            this.botonFixture = view.findViewById(R.id.ver_fixture);

            this.install = view.findViewById(R.id.appinstall_call_to_action);
            NativeAppInstallAdView adView = view.findViewById(R.id.native_ad);
            // Registers each asset view with the NativeAppInstallAdView so the ads SDK knows which
            // view shows which part of the ad.
            adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
            adView.setBodyView(adView.findViewById(R.id.appinstall_body));
            adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
            adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
            adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));

            AdLoader.Builder builder = new AdLoader.Builder(Liga.CONTEXT, "ca-app-pub-3940256099942544/2247696110");
            AdLoader adLoader = null;

            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                    ((TextView) adView.getHeadlineView()).setText(appInstallAd.getHeadline());
                    ((TextView) adView.getBodyView()).setText(appInstallAd.getBody());
                    ((Button) adView.getCallToActionView()).setText(appInstallAd.getCallToAction());
                    ((ImageView) adView.getIconView()).setImageDrawable(appInstallAd.getIcon().getDrawable());

                    // The star rating is optional and the view is hidden when the ad has none.
                    if (appInstallAd.getStarRating() == null) {
                        adView.getStarRatingView().setVisibility(View.GONE);
                    } else {
                        ((RatingBar) adView.getStarRatingView()).setRating(appInstallAd.getStarRating().floatValue());
                        adView.getStarRatingView().setVisibility(View.VISIBLE);
                    }

                    // Called after all the asset views are filled in, which ties the loaded ad to
                    // this view.
                    adView.setNativeAd(appInstallAd);

                }
            });
            // A failure shows a toast with this holder's adapter position; a success makes the
            // call-to-action view visible.
            adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Toast.makeText(Liga.CONTEXT, "onAdFailedToLoad: " + getAdapterPosition(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onAdLoaded() {
                    Log.d("NATIVE_ADMOB", "onAdLoaded: " + getAdapterPosition());
                    install.setVisibility(View.VISIBLE);
                }
            }).build();
            // Each constructed holder sends its own ad request right away.
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

}
