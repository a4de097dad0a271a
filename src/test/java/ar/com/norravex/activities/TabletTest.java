/*
 * Robolectric tests of the right-hand panel beside each main screen, with tablet qualifiers set
 * once on the class. Small helpers read the fragment held in the right frame, the panel's header
 * and every shown text inside the frame. The tests tap menu entries and list rows and press back,
 * then check which fragment the panel holds and what it shows. They cover the home screen's news
 * and its tournament and team settings, an article read beside its list, a match's statistics and
 * the transfer news. They also check that the settings entry still opens its own screen.
 */
package ar.com.norravex.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;

import java.util.ArrayList;
import java.util.List;

import ar.com.norravex.LigaTest;
import ar.com.norravex.activities.configuracion.Preferencias;
import ar.com.norravex.activities.equipo.EquiposConfiguracionFragment;
import ar.com.norravex.activities.equipo.TorneoConfiguracionFragment;
import ar.com.norravex.activities.noticias.NoticiaDetalleFragment;
import ar.com.norravex.activities.noticias.NoticiasActivity;
import ar.com.norravex.activities.noticias.NoticiasFragment;
import ar.com.norravex.activities.noticias.PasesActivity;
import ar.com.norravex.activities.partido.EstadisticasFragment;
import ar.com.norravex.activities.partido.PartidoActivity;
import ar.com.norravex.core.Liga;
import ar.com.norravex.http.HTTPService;
import ar.com.norravex.liga.R;
import ar.com.norravex.servicios.dto.Partido;

import static ar.com.norravex.activities.ProximosPartidosTest.tocarMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 24: on a tablet a right panel beside the main screen. */
@Config(qualifiers = "sw600dp-w1024dp-h768dp-mdpi")
public class TabletTest extends LigaTest {

    private static Fragment panel(AppCompatActivity activity) {
        // The panel is whatever fragment the support manager holds in the right frame, or null if
        // the frame holds none.
        return activity.getSupportFragmentManager().findFragmentById(R.id.right_frame);
    }

    private static String titulo(Activity activity) {
        // The header above the right frame names what the panel shows.
        return ((TextView) activity.findViewById(R.id.text_header_right_frame)).getText().toString();
    }

    /** The texts the right panel shows. */
    private static List<String> enPanel(Activity activity) {
        List<String> textos = new ArrayList<>();
        juntar(activity.findViewById(R.id.right_frame), textos);
        return textos;
    }

    private static void juntar(View view, List<String> textos) {
        // Collects depth-first in child order; isShown leaves out texts in hidden views or under a
        // hidden parent.
        if (view instanceof TextView && view.isShown()) {
            textos.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                juntar(((ViewGroup) view).getChildAt(i), textos);
            }
        }
    }

    @Test
    public void laPortadaMuestraNoticiasYLaConfiguracionDeTorneosYEquiposAlLado() {
        configurar();
        ProximosPartidosActivity home = abrir(ProximosPartidosActivity.class);
        // The home screen starts with the news list in its panel.
        assertTrue(panel(home) instanceof NoticiasFragment);
        assertEquals("Últimas noticias", titulo(home));
        assertTrue(enPanel(home).contains("América gana el Clásico Nacional"));

        RoboMenu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        // RoboMenu lets the test build the options menu and click an entry found by its title.
        menu.findMenuItem(home.getString(R.string.menu_torneos_habilitados)).click();
        esperar(1000);
        assertTrue(panel(home) instanceof TorneoConfiguracionFragment);
        assertEquals("Torneos", titulo(home));

        // A tournament tapped there shows its teams in the panel.
        ListView torneos = (ListView) panel(home).getView().findViewById(R.id.list);
        // Tapping the second row's target opens that tournament's teams in the same panel.
        torneos.getChildAt(1).findViewById(R.id.clickable).performClick();
        esperar(1000);
        assertTrue(panel(home) instanceof EquiposConfiguracionFragment);
        assertEquals("Equipos", titulo(home));
        // Eight teams fill the list; the adapter's count includes rows not yet laid out.
        assertEquals(8, ((ListView) panel(home).getView().findViewById(R.id.list)).getAdapter().getCount());
        assertTrue(enPanel(home).contains("Boca Juniors"));

        // Back goes through the panel's history first.
        home.onBackPressed();
        esperar(500);
        // Back first returned the panel to its previous fragment instead of closing the activity.
        assertTrue(panel(home) instanceof TorneoConfiguracionFragment);
    }

    @Test
    public void unaNoticiaTocadaSeLeeAlLadoDeLaLista() {
        configurar();
        ProximosPartidosActivity home = abrir(ProximosPartidosActivity.class);
        RecyclerView lista = (RecyclerView) panel(home).getView().findViewById(R.id.list);
        // A news row in the home panel starts the news screen rather than changing the panel.
        lista.getChildAt(1).findViewById(R.id.row).performClick();

        // The panel's news opens the news screen, with the article beside its list.
        Activity noticias = siguiente(home);
        assertTrue(noticias instanceof NoticiasActivity);
        esperar(2000);
        assertTrue(panel((AppCompatActivity) noticias) instanceof NoticiaDetalleFragment);
        assertTrue(enPanel(noticias).contains("Chivas apuesta por la cantera"));

        // Clearing earlier starts lets the null check below see only what the row tap started.
        shadowOf(noticias).clearNextStartedActivities();
        RecyclerView todas = (RecyclerView) noticias.findViewById(R.id.list);
        todas.getChildAt(2).findViewById(R.id.row).performClick();
        esperar(500);
        assertTrue(enPanel(noticias).contains("Tigres viaja a Buenos Aires"));
        // A row tapped on the news screen shows its article in the panel without starting another
        // activity.
        assertEquals(null, shadowOf(noticias).getNextStartedActivity());

        // Back from the tournament configuration opened beside it shows the same article again.
        RoboMenu menu = new RoboMenu(noticias);
        noticias.onCreateOptionsMenu(menu);
        menu.findMenuItem(noticias.getString(R.string.menu_torneos_habilitados)).click();
        esperar(1000);
        assertTrue(panel((AppCompatActivity) noticias) instanceof TorneoConfiguracionFragment);
        // Back from the configuration brings back the last article shown, not the first.
        noticias.onBackPressed();
        esperar(500);
        assertTrue(panel((AppCompatActivity) noticias) instanceof NoticiaDetalleFragment);
        assertTrue(enPanel(noticias).contains("Tigres viaja a Buenos Aires"));
    }

    @Test
    public void elPartidoMuestraSusEstadisticasAlLado() {
        configurar();
        // The match is fetched through the HTTP service and passed as the extra a caller would
        // give.
        Partido partido = (Partido) HTTPService.INSTANCE.obtenerPartido("PRIMERA_A", 1018);
        Intent intent = new Intent(contexto(), PartidoActivity.class)
                .putExtra(PartidoActivity.TORNEO_BUNDLE_KEY, "PRIMERA_A")
                .putExtra(PartidoActivity.PARTIDO_BUNDLE_KEY, partido);
        PartidoActivity activity = abrir(PartidoActivity.class, intent);
        esperar(1000);

        // The match screen's panel holds its statistics.
        assertTrue(panel(activity) instanceof EstadisticasFragment);
        assertEquals("Estadísticas", titulo(activity));
        assertTrue(enPanel(activity).contains("Posesión"));
    }

    @Test
    public void configuracionAbreLasPreferenciasComoEnUnTelefono() {
        configurar();
        Liga.INSTANCE.setBooleanPreference("PRIMER_APERTURA_CONFIGURACION_APP", false);
        List<Class<? extends AppCompatActivity>> pantallas = List.of(ProximosPartidosActivity.class, TorneoActivity.class, NoticiasActivity.class);
        for (Class<? extends AppCompatActivity> clase : pantallas) {
            AppCompatActivity activity = abrir(clase);
            // Clearing first makes the next started activity the one the menu tap starts.
            shadowOf(activity).clearNextStartedActivities();
            tocarMenu(activity, activity.getString(R.string.configuracion_label));
            // The failure message names the screen whose entry did not open the preferences.
            assertEquals(clase.getSimpleName(), Preferencias.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void losPasesMuestranAlLadoLasNoticiasDePases() {
        configurar();
        PasesActivity pases = abrir(PasesActivity.class);
        esperar(1000);
        // The panel's texts are the failure message, so a miss shows what it held; only the
        // transfer news should appear, not the general news.
        assertTrue(enPanel(pases).toString(), enPanel(pases).contains("Monterrey suma refuerzo para la defensa"));
        assertFalse(enPanel(pases).contains("Chivas apuesta por la cantera"));
    }
}
