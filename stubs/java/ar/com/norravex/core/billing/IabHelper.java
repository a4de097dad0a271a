package ar.com.norravex.core.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Play billing sample's IabHelper. There is no billing service; it answers
 * unpaid: setup succeeds, the inventory holds no purchase, and a purchase flow ends in a failure.
 * Listeners are called on the main thread.
 */
public class IabHelper {

    private static final String TAG = "IabHelper";

    /**
     * What every inventory query answers: no purchase. Only test code (same package) sets another.
     */
    static Inventory inventario = new Inventory();

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean debug = false;

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
        debug = enable;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        logDebug("startSetup");
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onIabSetupFinished(new IabResult(IabResult.RESULTADO_OK, "Setup successful."));
            }
        });
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        logDebug("queryInventoryAsync");
        final Inventory inventory = inventario;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(new IabResult(IabResult.RESULTADO_OK, "Inventory refresh successful."), inventory);
            }
        });
    }

    public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode,
                                               final OnIabPurchaseFinishedListener listener, String extraData) {
        logDebug("launchSubscriptionPurchaseFlow " + sku);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onIabPurchaseFinished(new IabResult(IabResult.RESULTADO_NO_DISPONIBLE, "Billing unavailable."), null);
            }
        });
    }

    /**
     * No purchase flow is ever started, so no result belongs to this helper.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        logDebug("dispose");
    }

    private void logDebug(String mensaje) {
        if (debug) {
            Log.d(TAG, mensaje);
        }
    }
}
