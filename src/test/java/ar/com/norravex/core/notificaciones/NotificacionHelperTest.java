/*
 * Checks the gates `NotificacionHelper` applies before posting: tournament on, notification type
 * on, a notifiable team playing, and sound or vibration on. `gol` sends a PRIMERA_A goal event
 * with the home side as the team with news. `notificaciones` reads what the `NotificationManager`
 * shadow holds. Each gate is closed, checked and reopened in turn, so the count stays at zero
 * until the sound-only case posts one.
 */
package ar.com.norravex.core.notificaciones;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Vibrator;

import org.junit.Test;

import java.util.List;

import ar.com.norravex.LigaTest;
import ar.com.norravex.core.Liga;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.gcm.EventoNotificacionGCM;
import ar.com.norravex.servicios.dto.Noticia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The gates that keep a push message from becoming a notification, and the alert per settings. */
public class NotificacionHelperTest extends LigaTest {

    private static List<Notification> notificaciones() {
        return shadowOf((NotificationManager) contexto().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static void gol(String local, String visitante) {
        NotificacionHelper.INSTANCE.sendNotificationEvento(new EventoNotificacionGCM.Builder().notificacion("GOL")
                .torneo("PRIMERA_A").local(local).visitante(visitante).resLocal("1").resVisitante("0")
                .equipoNovedad(local).minuto("10").build());
    }

    @Test
    public void sinTorneoTipoEquipoNiSonidoYVibracionNoHayNotificacion() {
        configurar();
        // LEO is made notifiable, so TOL against PUM below involves no notifiable team.
        DBHelper.INSTANCE.setEquipoNotificacion("LEO");
        Liga liga = Liga.INSTANCE;

        liga.setBooleanPreference("PRIMERA_A", false);
        gol("LEO", "MTY");
        assertEquals("torneo deshabilitado", 0, notificaciones().size());
        liga.setBooleanPreference("PRIMERA_A", true);

        liga.setBooleanPreference("GOL_PREFERENCE", false);
        gol("LEO", "MTY");
        assertEquals("tipo GOL apagado", 0, notificaciones().size());
        liga.setBooleanPreference("GOL_PREFERENCE", true);

        // Neither side is LEO, so nothing is posted even with tournament and type on.
        gol("TOL", "PUM");
        assertEquals("ningún equipo notificable", 0, notificaciones().size());

        liga.setBooleanPreference("sonido_notification", false);
        liga.setBooleanPreference("vibrar_notification", false);
        gol("LEO", "MTY");
        // A news notification is sent too, to show the sound-and-vibration gate stops it as well.
        NotificacionHelper.INSTANCE.sendNotificacionNoticia(new Noticia("Título", "Texto", null, "2024-05-01 10:00:00"));
        assertEquals("sin sonido ni vibración", 0, notificaciones().size());

        // Sound alone: the ringtone the user picked for goals, no vibration.
        liga.setBooleanPreference("sonido_notification", true);
        liga.setStringPreference("GOL_SOUND_PREFERENCE", "content://media/internal/audio/media/7");
        // LEO as the away side still qualifies. The count of 1 also shows the earlier news wasn't
        // posted.
        gol("MTY", "LEO");
        assertEquals(1, notificaciones().size());
        // The sound is the goal-specific ringtone preference set just above.
        assertEquals("content://media/internal/audio/media/7", String.valueOf(notificaciones().get(0).sound));
        assertFalse(shadowOf((Vibrator) contexto().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }
}
