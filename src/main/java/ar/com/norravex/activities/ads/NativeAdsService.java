/*
 * Decides where native ads go in a list and builds their view holders. Each getInstance call
 * reloads the two shared static configurations and returns a new service. Its counters cap how
 * many ads of each kind appear, and the content flag makes the two kinds alternate, with a native
 * ad before each content ad. getViewHolder maps four view types to layouts and returns null for
 * any other type.
 */
package ar.com.norravex.activities.ads;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import ar.com.norravex.activities.core.adapter.ViewType;
import ar.com.norravex.activities.partido.VideoAdapter.NativeAdViewHolder;
import ar.com.norravex.configuracion.ConfiguracionAds;
import ar.com.norravex.core.Liga;
import ar.com.norravex.liga.R;

public class NativeAdsService {

    private static ConfiguracionAds configNative;

    private static ConfiguracionAds configNativeContent;

    private boolean content = false;

    private int nativeCounter = 0;
    private int nativeContentCounter = 0;

    private NativeAdsService() {
    }

    public static NativeAdsService getInstance() {
        // The configs are static, so each new instance also replaces them for every earlier
        // instance.
        configNative = Liga.INSTANCE.getConfiguracionAds("NATIVE_ADS");
        configNativeContent = Liga.INSTANCE.getConfiguracionAds("NATIVE_CONTENT_ADS");
        return new NativeAdsService();
    }

    public static RecyclerView.ViewHolder getViewHolder(int viewType, ViewGroup view) {
        final LayoutInflater inflater = LayoutInflater.from(view.getContext());
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case ViewType.NATIVE_ADMOB:
                viewHolder = new NativeAdViewHolder(inflater.inflate(R.layout.card_fixture_native_admob, view, false));
                break;
            case ViewType.NATIVE_CONTENT_ADMOB:
                viewHolder = new NativeContentAdViewHolder(inflater.inflate(R.layout.card_fixture_native_content_admob, view, false));
                break;
            case ViewType.NATIVE_NOTICIA:
                viewHolder = new NativeAdViewHolder(inflater.inflate(R.layout.row_noticia_native, view, false));
                break;
            case ViewType.NATIVE_CONTENT_NOTICIA:
                viewHolder = new NativeContentAdViewHolder(inflater.inflate(R.layout.row_noticia_content_native, view, false));
                break;
        }

        return viewHolder;
    }

    /**
     * Call before rebuilding a list so placement starts again with a native ad and zero counts.
     */
    public void reset() {
        nativeCounter = 0;
        nativeContentCounter = 0;
        content = false;
    }

    public boolean showNative() {
        boolean _showNative;
        // The sample rate acts as a cap. With a rate of 2, at most two native ads are granted per
        // reset, and each grant sets content, so no further native ad is granted until
        // showNativeContent takes the next slot.
        if(configNative != null && Liga.INSTANCE.showAds() && !content && configNative.getSampleRate() > 0) {
            if(nativeCounter < configNative.getSampleRate()) {
                content = true;
                nativeCounter++;
                _showNative = true;
            } else {
                _showNative = false;
            }
        } else {
            _showNative = false;
        }

        return _showNative;
    }

    public boolean showNativeContent() {
        // Succeeds only right after a native grant, up to the content config's sample rate; it
        // clears content to hand the next slot back to showNative.
        if(configNativeContent != null && Liga.INSTANCE.showAds() && content && configNativeContent.getSampleRate() > 0) {
            if (nativeContentCounter < configNativeContent.getSampleRate()) {
                content = false;
                nativeContentCounter++;
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
