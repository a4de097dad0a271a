/*
 * Opens every activity the manifest declares under the app's own package, once with phone
 * qualifiers and once with tablet ones. A helper builds the extras each activity gets from its
 * callers, with match and news objects fetched through the HTTP service. The loop then takes each
 * activity through its lifecycle and checks that its content view holds something. Screens built
 * on the shared base activity must also report a right panel exactly when the qualifiers are a
 * tablet's.
 */
package ar.com.norravex.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import ar.com.norravex.LigaTest;
import ar.com.norravex.activities.core.BaseActivity;
import ar.com.norravex.activities.equipo.EquipoActivity;
import ar.com.norravex.activities.equipo.EquipoConfiguracionActivity;
import ar.com.norravex.activities.noticias.NoticiaDetalleActivity;
import ar.com.norravex.activities.noticias.NoticiasActivity;
import ar.com.norravex.activities.partido.PartidoActivity;
import ar.com.norravex.activities.video.YoutubeActivity;
import ar.com.norravex.http.HTTPService;
import ar.com.norravex.servicios.dto.Partido;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Issue 5: every activity of the manifest opens, with its views, on a phone and on a tablet. */
public class PantallasTest extends LigaTest {

    /** The intent a caller of the activity gives it. */
    private static Intent intent(Class<?> clase) throws Exception {
        Intent intent = new Intent(contexto(), clase);
        // Only these activities get extras; every other one opens with a bare intent naming its
        // class.
        if (clase == PartidoActivity.class) {
            intent.putExtra(PartidoActivity.TORNEO_BUNDLE_KEY, "PRIMERA_A")
                    .putExtra(PartidoActivity.PARTIDO_BUNDLE_KEY, (Partido) HTTPService.INSTANCE.obtenerPartido("PRIMERA_A", 1019));
        } else if (clase == EquipoActivity.class) {
            intent.putExtra(EquipoActivity.EQUIPO_BUNDLE_KEY, "TIG");
        } else if (clase == EquipoConfiguracionActivity.class) {
            intent.putExtra(EquipoConfiguracionActivity.TORNEO_BUNDLE_KEY, "LIBERTADORES");
        } else if (clase == NoticiaDetalleActivity.class) {
            intent.putExtra(NoticiasActivity.NOTICIA_BUNDLE, HTTPService.INSTANCE.obtenerNoticias().getNoticias().iterator().next());
        } else if (clase == YoutubeActivity.class) {
            intent.putExtra("video_id", "Q8HD3AB6fNq");
        }
        return intent;
    }

    private void abrirTodas(boolean tablet) throws Exception {
        configurar();
        ActivityInfo[] actividades = contexto().getPackageManager()
                .getPackageInfo(contexto().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        int propias = 0;
        for (ActivityInfo info : actividades) {
            // Skips activities merged into the manifest from libraries, which the count below
            // leaves out.
            if (!info.name.startsWith("ar.com.norravex.")) {
                continue;
            }
            propias++;
            Class<? extends Activity> clase = Class.forName(info.name).asSubclass(Activity.class);
            // setup() takes the activity through create, start and resume and makes it visible, so
            // its layout and fragments exist before the checks.
            Activity activity = Robolectric.buildActivity(clase, intent(clase)).setup().get();
            esperar(500);
            ViewGroup contenido = (ViewGroup) activity.findViewById(android.R.id.content);
            // The activity's name is the failure message, so a screen that shows nothing is named.
            assertTrue(info.name, contenido.getChildCount() > 0);
            if (activity instanceof BaseActivity) {
                // The right panel is there on a tablet only.
                assertEquals(info.name, tablet, ((BaseActivity) activity).isDualPane());
            }
        }
        // Sixteen of the app's own activities are expected; adding one to the manifest or removing
        // one changes this number.
        assertEquals(16, propias);
    }

    @Test
    public void cadaPantallaAbreEnUnTelefono() throws Exception {
        abrirTodas(false);
    }

    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp-mdpi")
    public void cadaPantallaAbreEnUnaTablet() throws Exception {
        abrirTodas(true);
    }
}
