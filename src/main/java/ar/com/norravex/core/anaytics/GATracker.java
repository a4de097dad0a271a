/*
 * Single shared wrapper around a Google Analytics tracker that records screen views, events and
 * non-fatal exceptions. init must run first. Until it has, every send call is ignored, and an
 * error is logged for events and exceptions but not for screen views.
 */
package ar.com.norravex.core.anaytics;

import android.content.Context;
import android.util.Log;

import ar.com.norravex.liga.R;
import ar.com.norravex.util.AppUtils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;

public enum GATracker {
    INSTANCE;

    Tracker tracker;
    Context context;
    String lastVista = "";

    public void init(Context mContext) {
        this.context = mContext;
        // The tracking id and app name come from string resources. Half of all hits are sampled,
        // and automatic activity and exception reporting are off, so only explicit send calls are
        // recorded.
        tracker = GoogleAnalytics.getInstance(context).newTracker(context.getString(R.string.ga_trackingId));
        tracker.setSampleRate(50.0);
        tracker.enableAutoActivityTracking(false);
        tracker.enableExceptionReporting(false);
        tracker.enableAdvertisingIdCollection(true);
        tracker.setAppName(context.getString(R.string.app_name));
        tracker.setAppVersion("v"+ AppUtils.getAppVersionCode());
    }

    public void send(String nombreVista) {
        // Consecutive sends of the same screen name are dropped, so sending "A", "A", "B" records
        // two hits.
        if (isInitialized() && !lastVista.equals(nombreVista)) {
            Log.d("GATRACKER", "Trackeando la vista: " + nombreVista);
            lastVista = nombreVista;
            tracker.setScreenName(nombreVista);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
            // Clearing the screen name keeps later event and exception hits from being tagged with
            // this screen.
            tracker.setScreenName(null);
        }
    }

    public void send(String category, String action, String label) {
        if (isInitialized()) {
            Log.d("GATRACKER", "Trackeando el evento Cat: "+category+" Act: "+action+" Lab: "+label);
            tracker.send(new HitBuilders.EventBuilder()
                            .setCategory(category)
                            .setAction(action)
                            .setLabel(label)
                            .build()
            );
        } else {
            Log.e("GATRACKER", "El tracker no esta inicializado");
        }
    }

    public void send(Throwable ex) {
        if (isInitialized()) {
            Log.d("GATRACKER", "Trackeando la excepcion: " + ex.getStackTrace());
            // The parser builds the description from the current thread's name and the throwable,
            // and the hit is always marked as non-fatal.
            StandardExceptionParser exceptionParser = new StandardExceptionParser(context, null);
            tracker.send(new HitBuilders.ExceptionBuilder()
                    .setDescription(
                            exceptionParser.getDescription(Thread.currentThread().getName(), ex)
                    ).setFatal(false).build()
            );
        } else {
            Log.e("GATRACKER", "El tracker no esta inicializado");
        }
    }

    private boolean isInitialized(){
        return tracker != null;
    }
}
