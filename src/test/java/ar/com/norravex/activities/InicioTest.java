/*
 * Robolectric tests of the app's start: the launcher intent must lead to the splash screen, which
 * shows its download indicator and stores the configuration, then passes to the tour. Leaving the
 * tour reaches the home screen, and a second launch skips the tour.
 */
package ar.com.norravex.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;

import ar.com.norravex.LigaTest;
import ar.com.norravex.activities.tour.TourActivity;
import ar.com.norravex.core.Liga;
import ar.com.norravex.liga.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 1 and 2: the launcher's start, the tour on a first start, the home screen after. */
public class InicioTest extends LigaTest {

    /**
     * Checks that the package's launcher entry names the splash screen, then opens that screen
     * with the same intent, so each start follows the launcher's path.
     */
    private Activity lanzar() {
        Intent launcher = contexto().getPackageManager().getLaunchIntentForPackage(contexto().getPackageName());
        assertEquals(SplashScreenActivity.class.getName(), launcher.getComponent().getClassName());
        return abrir(SplashScreenActivity.class, launcher);
    }

    @Test
    public void primerInicioDescargaLaConfiguracionYMuestraElTour() {
        Activity splash = lanzar();
        // The download indicator is already visible as the splash screen opens, before any pause.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.descargando).getVisibility());
        esperar(1000);
        assertTrue(Liga.INSTANCE.isConfiguracionRealizada());
        // Eight teams for that tournament come from the downloaded configuration.
        assertEquals(8, Liga.INSTANCE.getEquiposPorTorneo("PRIMERA_A").size());

        Activity tour = siguiente(splash);
        assertTrue(tour instanceof TourActivity);
        ((android.support.v4.view.ViewPager) tour.findViewById(R.id.pager)).setCurrentItem(2);
        esperar(3000);
        tour.findViewById(R.id.salir_button).performClick();
        Activity home = siguiente(tour);
        assertTrue(home instanceof ProximosPartidosActivity);
        esperar(3000);
        assertTrue(textos(home).contains("León"));

        // The next start goes straight to the home screen.
        assertTrue(siguiente(lanzar()) instanceof ProximosPartidosActivity);
    }
}
