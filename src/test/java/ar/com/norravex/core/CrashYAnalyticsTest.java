/*
 * Checks two app-wide hooks. `vistasEnviadas` reads the screen views sent to Analytics back from
 * the `GATRACKER` log tag, keeping only messages with the `Trackeando la vista:` prefix, and
 * `ultimaVista` takes the latest. The first test switches home-screen tabs and pauses and resumes
 * the activity. The second calls the default uncaught-exception handler directly, then checks the
 * relaunch intent it started and the Crashlytics log the relaunched home screen writes.
 */
package ar.com.norravex.core;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import ar.com.norravex.LigaTest;
import ar.com.norravex.activities.ProximosPartidosActivity;
import ar.com.norravex.liga.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 22 (screen views to Google Analytics) and 23 (relaunch of the home screen after a crash). */
public class CrashYAnalyticsTest extends LigaTest {

    /** Screen names GATracker handed to the Analytics tracker, in order. */
    private static List<String> vistasEnviadas() {
        List<String> vistas = new ArrayList<>();
        // The tracker's log is the only record read, so a view logged without that exact prefix
        // isn't counted.
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("GATRACKER")) {
            if (log.msg.startsWith("Trackeando la vista: ")) {
                vistas.add(log.msg.substring("Trackeando la vista: ".length()));
            }
        }
        return vistas;
    }

    private static String ultimaVista() {
        List<String> vistas = vistasEnviadas();
        // Null when nothing was logged, so a failing `assertEquals` shows null rather than
        // throwing.
        return vistas.isEmpty() ? null : vistas.get(vistas.size() - 1);
    }

    @Test
    public void cadaPestaniaVisibleEnviaSuVistaSinRepetirla() {
        configurar();
        // `setup()` takes the activity through create, start and resume. The controller is kept to
        // pause and resume it later.
        ActivityController<ProximosPartidosActivity> controller = Robolectric.buildActivity(
                ProximosPartidosActivity.class, new Intent(contexto(), ProximosPartidosActivity.class)).setup();
        esperar(2000);
        // Child 0 of the `TabLayout` is the strip holding one view per tab.
        ViewGroup tiras = (ViewGroup) ((TabLayout) controller.get().findViewById(R.id.tablayout)).getChildAt(0);

        tiras.getChildAt(0).performClick();
        esperar(1000);
        // Each assertion runs after its own wait, so it reads the view the tab just sent.
        assertEquals("ProximosPartidosFragment ENCUENTROS_AYER", ultimaVista());
        tiras.getChildAt(1).performClick();
        esperar(1000);
        assertEquals("ProximosPartidosFragment ENCUENTROS_HOY", ultimaVista());

        // Back on the same screen: not sent again.
        int enviadas = vistasEnviadas().size();
        controller.pause().resume();
        esperar(500);
        assertEquals(enviadas, vistasEnviadas().size());
    }

    @Test
    public void unaExcepcionNoCapturadaReabreLaPortadaQueLaRegistra() {
        configurar();
        RuntimeException falla = new RuntimeException("falla de prueba");
        // The default handler is called directly, so the test thread keeps running to inspect what
        // it did.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), falla);

        Intent relanzo = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no se relanzó ninguna pantalla", relanzo);
        assertEquals(ProximosPartidosActivity.class.getName(), relanzo.getComponent().getClassName());
        // Masking with both flags checks that both are set, whatever other flags the intent
        // carries.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                relanzo.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

        // The log is cleared so the search below finds only what the relaunched screen records.
        ShadowLog.clear();
        abrir(ProximosPartidosActivity.class, relanzo);
        Throwable registrada = null;
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("Crashlytics")) {
            // The loop keeps the last matching entry. `assertSame` then requires the very
            // exception object that was thrown, not an equal one.
            if (log.throwable != null && "falla de prueba".equals(log.throwable.getMessage())) {
                registrada = log.throwable;
            }
        }
        assertSame(falla, registrada);
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").stream().anyMatch(l -> l.msg.equals("ORIGEN = Exception Handler")));
    }
}
