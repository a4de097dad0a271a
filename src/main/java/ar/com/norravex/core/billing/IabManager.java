/*
 * Manages in-app billing for the ad-removal subscriptions, one monthly and one annual, through a
 * single lazily created IabHelper. getIabHelper starts setup, and a successful setup triggers an
 * asynchronous inventory query. The inventory listener validates any owned subscriptions, stores
 * the combined result as a boolean preference and only then marks setup done. Until then,
 * isSuscripcionActiva answers from the stored preference. The purchase methods call getIabHelper
 * while setup is not done and, if a helper exists, launch the purchase flow with a fresh random
 * payload token.
 */
package ar.com.norravex.core.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import ar.com.norravex.core.Liga;
import ar.com.norravex.liga.R;
import ar.com.norravex.util.StringUtils;

import java.util.UUID;

public enum IabManager {
    INSTANCE;

    public static final String ADS_SUSCRIPCION_MENSUAL = "suscripcion.mensual";
    public static final String ADS_SUSCRIPCION_ANUAL = "suscripcion.anual";
    private static String LOG_TAG = IabManager.class.getSimpleName();
    public static final String SUSCRIPCION_ADS_ACTIVA_FLAG = "SUSCRIPCION_ADS_ACTIVA_FLAG";

    private IabHelper mHelper;
    private boolean iabSetupDone = false;
    private boolean suscripcionMensual = false;
    private boolean suscripcionAnual = false;

    /**
     * Returns null when billing is disabled or the key is empty. Otherwise it returns the helper
     * at once, even though setup and the inventory query finish later on callbacks.
     */
    public IabHelper getIabHelper(Context context) {
        String iabKey = Liga.INSTANCE.getIABKey();
        if (Liga.INSTANCE.isIABEnabled() && !StringUtils.isEmpty(iabKey)) {
            if(mHelper == null) {
                Log.d(LOG_TAG, "Inicia el IabHelper");
                mHelper = new IabHelper(context, iabKey);
                mHelper.enableDebugLogging(true);
                mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                    @Override
                    public void onIabSetupFinished(IabResult result) {
                        if (result.isSuccess()) {
                            Log.d(LOG_TAG, "Startup IAB OK. Pido el inventario de compras");
                            try {
                                mHelper.queryInventoryAsync(mGotInventoryListener);
                            } catch (Exception e) {
                                // Leaves iabSetupDone false, so callers keep falling back to the
                                // stored preference.
                                iabSetupDone = false;
                            }
                        }
                    }
                });

            }else{
                Log.d(LOG_TAG, "Devuelve el IabHelper (ya estaba iniciado)");
            }
            return mHelper;
        } else {
            Log.d(LOG_TAG, "IAB no habilitado o iabKey Nula.");
        }
        return null;
    }

    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            if (result.isFailure()) {
                iabSetupDone = false;
            } else {
                Purchase mensual = inventory.getPurchase(ADS_SUSCRIPCION_MENSUAL);
                // A subscription counts only if it is owned and passes verifyDeveloperPayload;
                // either subscription being valid makes the stored ads-free flag true.
                suscripcionMensual = (mensual != null && verifyDeveloperPayload(mensual));

                Purchase anual = inventory.getPurchase(ADS_SUSCRIPCION_ANUAL);
                suscripcionAnual = (anual != null && verifyDeveloperPayload(anual));

                Log.d(LOG_TAG, "Fin de carga del inventario. Suscripcion Activa: "+(suscripcionMensual || suscripcionAnual));
                Liga.INSTANCE.setBooleanPreference(SUSCRIPCION_ADS_ACTIVA_FLAG, (suscripcionMensual || suscripcionAnual));
                iabSetupDone = true;
            }
        }

        // If no token is stored yet, the purchase's own payload is adopted, so the first purchase
        // seen validates itself. A purchase whose order id equals the stored order id is rejected.
        // Otherwise the payload must exactly match the stored token.
        private boolean verifyDeveloperPayload(Purchase p) {
            if(StringUtils.isEmpty(Liga.INSTANCE.getIabPayloadToken())){
                if(StringUtils.isNotEmpty(p.getDeveloperPayload())){
                    Liga.INSTANCE.setIabPayloadToken(p.getDeveloperPayload());
                }
            }
            if(StringUtils.isNotEmpty(p.getOrderId())){
                if(p.getOrderId().equals(Liga.INSTANCE.getIabOrderId())){
                    return false;
                }
            }
            return p.getDeveloperPayload().equals(Liga.INSTANCE.getIabPayloadToken());
        }
    };

    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (result.isFailure()) {
                Toast.makeText(Liga.CONTEXT, Liga.CONTEXT.getString(R.string.noads_compra_no_realizada),
                        Toast.LENGTH_LONG).show();
                Log.d(LOG_TAG, "Suscripcion Fallida: " + result);
            } else if (purchase.getSku().equals(ADS_SUSCRIPCION_MENSUAL)) {
                Log.d(LOG_TAG, "Suscripcion Mensual activada.");
                suscripcionMensual = true;
            } else if (purchase.getSku().equals(ADS_SUSCRIPCION_ANUAL)) {
                Log.d(LOG_TAG, "Suscripcion Anual activada.");
                suscripcionAnual = true;
            }
        }
    };

    public void comprarSuscripcionMensual(Activity actividad){
        if(!isIabReady()){ // Reintenta la inicialización
            getIabHelper(actividad);
        }
        if(mHelper != null) {
            UUID randomUUID = UUID.randomUUID();
            // The token is stored before launching so that the payload returned with the purchase
            // can later be compared against it; each launch replaces the previous token.
            Liga.INSTANCE.setIabPayloadToken(randomUUID.toString());
            mHelper.launchSubscriptionPurchaseFlow(actividad, ADS_SUSCRIPCION_MENSUAL, 10001, mPurchaseFinishedListener, randomUUID.toString());
        }
    }

    public void comprarSuscripcionAnual(Activity actividad){
        if(!isIabReady()){ // Reintenta la inicialización
            getIabHelper(actividad);
        }
        if(mHelper != null) {
            UUID randomUUID = UUID.randomUUID();
            Liga.INSTANCE.setIabPayloadToken(randomUUID.toString());
            mHelper.launchSubscriptionPurchaseFlow(actividad, ADS_SUSCRIPCION_ANUAL, 10002, mPurchaseFinishedListener, randomUUID.toString());
        }
    }

    public boolean isSuscripcionActiva(Context context) {
        if(!isIabReady()) {
            getIabHelper(context);
            // Without a finished setup, this returns the last stored result, or false if none was
            // ever stored, while setup is started in the background.
            return Liga.INSTANCE.getBooleanPreferenceDefaultFalse(SUSCRIPCION_ADS_ACTIVA_FLAG);
        }
        return suscripcionMensual || suscripcionAnual;
    }

    public void destroyIabHelper() {
        if (mHelper != null) {
            mHelper.dispose();
        }
        // Clearing the reference lets the next getIabHelper call create and set up a new helper;
        // the subscription flags and iabSetupDone keep their current values.
        mHelper = null;
    }

    private boolean isIabReady(){
        return mHelper != null && iabSetupDone;
    }

}
