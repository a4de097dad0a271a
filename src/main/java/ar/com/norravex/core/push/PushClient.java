/*
 * Builds a subscription message from the registration id, the teams, the email and device and app
 * details, and posts it to the push server named in the string resources. The result tells the
 * caller whether the post completed without throwing.
 */
package ar.com.norravex.core.push;

import android.provider.Settings;

import ar.com.norravex.core.Liga;
import ar.com.norravex.gcm.MensajeSuscripcion;
import ar.com.norravex.http.AdminRequest;
import ar.com.norravex.liga.R;
import ar.com.norravex.util.AppUtils;
import ar.com.norravex.util.StringUtils;

import com.crashlytics.android.Crashlytics;

import java.util.List;

public class PushClient {

    static final String APP_SERVER_URL = Liga.INSTANCE.getResources().getString(R.string.gcm_server);

    public boolean compartirIpConServerGCMLiga(String regid, List<String> equiposARegistrar, String email) {
        boolean ok = false;
        if (StringUtils.isNotEmpty(regid)) {


            String androidId = Settings.Secure.getString(Liga.CONTEXT.getContentResolver(), Settings.Secure.ANDROID_ID);
            // The refresh interval is turned from milliseconds into whole minutes with truncation:
            // 900000 gives 15 and 90000 gives 1.
            MensajeSuscripcion mensaje = new MensajeSuscripcion.Builder()
                .aplicacion(Liga.INSTANCE.getCurrentApplication())
                .gcmId(regid)
                .equipos(equiposARegistrar)
                .email(email)
                .tiempoActualizacionNoticiasMinutos(Liga.INSTANCE.getTiempoActualizacionesNews() / 1000 / 60)
                .androidVersion(AppUtils.getAndroidSDKVersion())
                .appVersion(AppUtils.getAppVersionCode())
                .mobilManufacturer(AppUtils.getMobileManufacturer())
                .mobilModel(AppUtils.getMobileModel())
                .androidId(androidId)
                .build();

            try {
                AdminRequest.INSTANCE.suscribirUsuarioAGCM(mensaje, APP_SERVER_URL);
                // This is reached only if the request throws nothing. An empty regid skips sending
                // and returns false, which sincronizarSuscripcionPendiente keeps as a pending
                // sync.
                ok = true;
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
        return ok;
    }

}
