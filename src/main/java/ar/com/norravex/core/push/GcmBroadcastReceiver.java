package ar.com.norravex.core.push;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Recibe el mensaje de GCM (c2dm) y lo pasa, con sus extras, a GCMNotificationIntentService
 * manteniendo el dispositivo despierto hasta que este llama a completeWakefulIntent.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName servicio = new ComponentName(context.getPackageName(), GCMNotificationIntentService.class.getName());
        startWakefulService(context, intent.setComponent(servicio));
        setResultCode(Activity.RESULT_OK);
    }
}
