/*
 * Reads a push intent's extras and acts on the first of five known keys that holds a non-empty
 * string, checked in a fixed priority order. Event, news and basic-message payloads are parsed
 * from JSON and handed to NotificacionHelper to show. A cache key removes one image from
 * ImageLoader's memory and disk caches, and a reload key starts a background setup refresh. Every
 * run ends with GcmBroadcastReceiver.completeWakefulIntent, whether handling succeeded or threw.
 */
package ar.com.norravex.core.push;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import ar.com.norravex.core.Liga;
import ar.com.norravex.core.notificaciones.NotificacionHelper;
import ar.com.norravex.gcm.EventoNotificacionGCM;
import ar.com.norravex.gcm.KeyMensajeGcm;
import ar.com.norravex.gcm.MensajeNotificacion;
import ar.com.norravex.servicios.dto.Noticia;
import ar.com.norravex.util.AppUtils;
import ar.com.norravex.util.GsonUtils;
import ar.com.norravex.util.StringUtils;

import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

public class GCMNotificationIntentService extends IntentService {

    public GCMNotificationIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        Liga.INSTANCE.initFabric();

        try {
            if (extras != null) {

                // Only the first non-empty key is handled, so a payload carrying both EVENTO and
                // NOTICIA shows only the event. A non-String value under any key fails the cast
                // and lands in the catch.
                if (StringUtils.isNotEmpty((String) extras.get(KeyMensajeGcm.EVENTO.toString()))) {
                    EventoNotificacionGCM evento = GsonUtils.newInstance().fromJson((String) extras.get(KeyMensajeGcm.EVENTO.toString()), EventoNotificacionGCM.class);
                    NotificacionHelper.INSTANCE.sendNotificationEvento(evento);

                } else if (StringUtils.isNotEmpty((String) extras.get(KeyMensajeGcm.NOTICIA.toString()))) {
                    Noticia noticia = GsonUtils.newInstance().fromJson((String) extras.get(KeyMensajeGcm.NOTICIA.toString()), Noticia.class);
                    NotificacionHelper.INSTANCE.sendNotificacionNoticia(noticia);

                } else if (StringUtils.isNotEmpty((String) extras.get(KeyMensajeGcm.MENSAJE_BASICO.toString()))) {
                    MensajeNotificacion mensaje = GsonUtils.newInstance().fromJson((String) extras.get(KeyMensajeGcm.MENSAJE_BASICO.toString()), MensajeNotificacion.class);
                    NotificacionHelper.INSTANCE.sendNotificationMensaje(mensaje);

                }else if (StringUtils.isNotEmpty((String) extras.get(KeyMensajeGcm.CLEAR_IMAGE_CACHE.toString()))) {
                        // The same extra value is the key for both caches, so one push clears the
                        // image from memory and disk alike.
                        MemoryCacheUtils.removeFromCache((String) extras.get(KeyMensajeGcm.CLEAR_IMAGE_CACHE.toString()), ImageLoader.getInstance().getMemoryCache());
                        DiskCacheUtils.removeFromCache((String) extras.get(KeyMensajeGcm.CLEAR_IMAGE_CACHE.toString()), ImageLoader.getInstance().getDiskCache());

                } else if (StringUtils.isNotEmpty((String) extras.get(KeyMensajeGcm.RELOAD_EQUIPOS_CONFIG.toString()))) {
                    // Setup runs on its own thread, so completeWakefulIntent below is reached
                    // without waiting for it to finish.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.forceSetupYConfiguracion();
                        }
                    }).start();
                }
            }

            // This must be reached on every path, and the catch repeats it because an exception
            // above skips this line.
            GcmBroadcastReceiver.completeWakefulIntent(intent);

        } catch (Exception e) {
            Crashlytics.setString("METODO", "GCMNotificationIntentService-onHandleIntent");
            Crashlytics.logException(e);
            GcmBroadcastReceiver.completeWakefulIntent(intent);
        }
    }
}
