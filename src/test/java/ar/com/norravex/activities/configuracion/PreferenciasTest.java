/*
 * Exercises the settings screen and the About screen through Robolectric. Preferences are tapped
 * by key through each PreferenceScreen's root adapter, and choices are made on the latest alert
 * dialog, with the main looper idled so that listeners run. Results are read from the Liga and
 * DBHelper singletons, the default SharedPreferences, the started-activity queues and the requests
 * the test server recorded. The ringtone test feeds several picker results through the same
 * request to check which values are stored and which remove the key.
 */
package ar.com.norravex.activities.configuracion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.ListAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import ar.com.norravex.LigaTest;
import ar.com.norravex.activities.equipo.TorneoConfiguracionActivity;
import ar.com.norravex.core.Liga;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.liga.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 14: the settings screen; and job 5's About screen, which sends the stored configuration. */
public class PreferenciasTest extends LigaTest {

    /** A tap on the preference with that key in the given (sub)screen's list. */
    private static void tocar(PreferenceScreen pantalla, String clave) {
        // The root adapter lists the entries of this screen only, so a key on a subscreen must be
        // searched from that subscreen.
        ListAdapter adapter = pantalla.getRootAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && clave.equals(((Preference) item).getKey())) {
                // The list and row view are passed as null; the position and id select the
                // preference.
                pantalla.onItemClick(null, null, i, adapter.getItemId(i));
                // Stops at the first match, so with a repeated key only the first one is tapped.
                return;
            }
        }
        throw new AssertionError("sin preferencia " + clave);
    }

    private static void elegir(int opcion) {
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        // Clicks the item at that index in the newest alert dialog.
        shadowOf(dialogo).clickOnItem(opcion);
        // A list dialog that closes on the item click is done; one still showing is confirmed with
        // its positive button.
        if (dialogo.isShowing()) {
            dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Runs the tasks queued on the main looper, so dialog and preference listeners have
        // finished before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void inicioTorneoPreferidoNoticiasYAccesos() throws Exception {
        conPlayServices();
        configurar();
        Preferencias preferencias = abrir(Preferencias.class);
        PreferenceScreen pantalla = preferencias.getPreferenceScreen();

        // The preferred tournament lists the configured ones; it is usable only for the FIXTURE home.
        ListPreference preferido = (ListPreference) pantalla.findPreference("home_screen_torneo_preferido");
        // Entries and entry values pair by index, so choosing "Liga MX" stores PRIMERA_A.
        assertEquals(Arrays.asList("Liga MX", "Copa Libertadores"), Arrays.asList(preferido.getEntries()));
        assertEquals(Arrays.<CharSequence>asList("PRIMERA_A", "LIBERTADORES"), Arrays.asList(preferido.getEntryValues()));
        // Option 1 turns off the matches home and enables this preference; option 0 disables it
        // again.
        assertFalse(preferido.isEnabled());
        tocar(pantalla, "home_screen");
        elegir(1);
        assertFalse(Liga.INSTANCE.isEncuentrosHomeScreen());
        assertTrue(preferido.isEnabled());
        tocar(pantalla, "home_screen");
        elegir(0);
        assertFalse(preferido.isEnabled());

        // One switch and one sound entry per notification type.
        PreferenceScreen notificaciones = (PreferenceScreen) pantalla.findPreference("notificacion_screen");
        assertEquals("Goles", notificaciones.findPreference("GOL_PREFERENCE").getTitle());
        // With no sound stored, the summary shows the default.
        assertEquals("Sonido: predeterminado", notificaciones.findPreference("GOL_SOUND_PREFERENCE").getSummary());

        // News notifications off: interval 0, sync pending; on again: the interval picked is sent
        // to the push server.
        tocar(notificaciones, "NOTICIAS_PREFERENCE");
        assertEquals(0, Liga.INSTANCE.getTiempoActualizacionesNews());
        assertTrue(DBHelper.INSTANCE.isPreferenciasPushPendiente());
        tocar(notificaciones, "NOTICIAS_PREFERENCE");
        elegir(2);
        esperar(1500);
        // Option 2 gives 21600000 ms, and 21600000 / 60000 = 360 minutes, the value the request
        // must carry.
        assertEquals(21600000, Liga.INSTANCE.getTiempoActualizacionesNews());
        // Only the latest recorded request is checked.
        List<String> registros = server.registros();
        assertTrue(registros.get(registros.size() - 1).contains("\"tiempoActualizacionNoticiasMinutos\":360"));

        tocar(pantalla, "configurar_torneos_equipos");
        // getNextStartedActivity takes this intent off the queue, so siguiente then sees the About
        // screen.
        assertEquals(TorneoConfiguracionActivity.class.getName(), shadowOf(preferencias).getNextStartedActivity().getComponent().getClassName());
        tocar(pantalla, "screen_acerca");
        assertTrue(siguiente(preferencias) instanceof AcercaDeActivity);
    }

    @Test
    public void lasNoticiasQuedanApagadasSiNoSeEligeIntervalo() {
        configurar();
        Preferencias preferencias = abrir(Preferencias.class);
        PreferenceScreen notificaciones = (PreferenceScreen) preferencias.getPreferenceScreen().findPreference("notificacion_screen");
        CheckBoxPreference noticias = (CheckBoxPreference) notificaciones.findPreference("NOTICIAS_PREFERENCE");
        // Turns news off first, so that the next tap turns it on and shows the interval dialog.
        tocar(notificaciones, "NOTICIAS_PREFERENCE");
        assertFalse(noticias.isChecked());

        // On again, but the interval dialog cancelled, then left with back: news stay off.
        tocar(notificaciones, "NOTICIAS_PREFERENCE");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(noticias.isChecked());
        tocar(notificaciones, "NOTICIAS_PREFERENCE");
        // cancel is what the back key does, and the idle lets the cancel listener run before the
        // check.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(noticias.isChecked());
        assertEquals(0, Liga.INSTANCE.getTiempoActualizacionesNews());
    }

    @Test
    public void acercaDeEnviaLaConfiguracionUnaVez() {
        configurar();
        Activity acerca = abrir(AcercaDeActivity.class);
        View enviar = acerca.findViewById(R.id.config);
        enviar.performClick();
        // The wait gives the send time to reach the test server.
        esperar(1000);

        assertEquals("Datos enviados. Gracias!", ShadowToast.getTextOfLatestToast());
        // INVISIBLE hides the button but keeps its space, so it cannot be tapped again.
        assertEquals(View.INVISIBLE, enviar.getVisibility());
        List<String> contactos = server.contactos();
        // Exactly one contact request must be recorded after the single tap.
        assertEquals(1, contactos.size());
        assertTrue(contactos.get(0).contains("\"emailConctacto\":\"configuracion@example.com\""));
        assertTrue(contactos.get(0).contains("####CONFIGURACION"));
    }

    @Test
    public void elSonidoElegidoSeGuardaYElPropioONingunoVuelveAlPredeterminado() {
        configurar();
        Preferencias preferencias = abrir(Preferencias.class);
        PreferenceScreen notificaciones = (PreferenceScreen) preferencias.getPreferenceScreen().findPreference("notificacion_screen");
        Preference sonido = notificaciones.findPreference("GOL_SOUND_PREFERENCE");
        tocar(notificaciones, "GOL_SOUND_PREFERENCE");

        // The picker was started for a result, so it is read from the for-result queue.
        ShadowActivity.IntentForResult selector = shadowOf(preferencias).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, selector.intent.getAction());
        // The request code is the type's place in the configuration's list (GOL is the 5th).
        assertEquals(4, selector.requestCode);
        Uri propio = selector.intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI);
        // The default offered is the app's own goal sound, an android.resource URI built from the
        // package name and the raw resource id.
        assertEquals("android.resource://" + preferencias.getPackageName() + "/" + R.raw.goal, propio.toString());

        // A sound of the device, which the player can open.
        Uri elegido = Uri.parse("content://media/internal/audio/media/7");
        // Registers the URI with the shadow player as 1000 ms long with no preparation delay, so
        // the screen can open it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(preferencias, elegido), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // receiveResult delivers this to the activity's result handler with the picker's request
        // code.
        shadowOf(preferencias).receiveResult(selector.intent, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, elegido));
        assertEquals(elegido.toString(), PreferenceManager.getDefaultSharedPreferences(preferencias).getString("GOL_SOUND_PREFERENCE", null));

        // Picking the app's own sound removes the key instead of storing its URI, and the summary
        // returns to the default.
        shadowOf(preferencias).receiveResult(selector.intent, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, propio));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(preferencias).contains("GOL_SOUND_PREFERENCE"));
        assertEquals("Sonido: predeterminado", sonido.getSummary());

        shadowOf(preferencias).receiveResult(selector.intent, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, elegido));
        // A result with no picked URI, after a stored choice, also removes the key.
        shadowOf(preferencias).receiveResult(selector.intent, Activity.RESULT_OK, new Intent());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(preferencias).contains("GOL_SOUND_PREFERENCE"));
        // A cancelled picker keeps what was stored.
        shadowOf(preferencias).receiveResult(selector.intent, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, elegido));
        // RESULT_CANCELED with null data leaves the stored URI untouched.
        shadowOf(preferencias).receiveResult(selector.intent, Activity.RESULT_CANCELED, null);
        assertEquals(elegido.toString(), PreferenceManager.getDefaultSharedPreferences(preferencias).getString("GOL_SOUND_PREFERENCE", null));
    }
}
