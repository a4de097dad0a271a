/*
 * Tests the home screen's day tabs and its filter. Static helpers, some also imported by other
 * tests, open the home screen past its first-run team screen, pick a tab, find the page in view,
 * find a shown text and its enclosing card, and tap a menu entry by title. The tests check what
 * each day's cards show and where taps on cards, crests and footer buttons lead. They also check
 * the floating button that returns to the live match, the favourite and notification filters, and
 * the new-version and rating dialogs.
 */
package ar.com.norravex.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import ar.com.norravex.LigaTest;
import ar.com.norravex.activities.equipo.EquipoActivity;
import ar.com.norravex.activities.partido.PartidoActivity;
import ar.com.norravex.core.Liga;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.liga.R;
import ar.com.norravex.servicios.dto.Partido;
import ar.com.norravex.servicios.dto.Setup;
import ar.com.norravex.util.GsonUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 and 4: the home screen's matches of yesterday, today and the next day, and its filter. */
public class ProximosPartidosTest extends LigaTest {

    /** The home screen after the configuration download, without the first-run team screen. */
    static AppCompatActivity abrirEncuentros() {
        configurar();
        // Marking the first-run configuration as done keeps that team screen from opening in front
        // of the home screen.
        Liga.INSTANCE.setBooleanPreference("PRIMER_APERTURA_CONFIGURACION_APP", false);
        AppCompatActivity home = abrir(ProximosPartidosActivity.class);
        // Callers read the lists right away, so the pause comes before the screen is handed back.
        esperar(1000);
        return home;
    }

    static void elegirTab(Activity activity, int tab) {
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(tab).performClick();
        esperar(1000);
    }

    /** The view of the page the user sees (the pager keeps the others alive beside it). */
    static View paginaVisible(AppCompatActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The pager also keeps neighbouring pages' fragments alive, so this relies on just the
            // current page's fragment being menu-visible; a fragment with no view yet is passed
            // over.
            if (fragment.isMenuVisible() && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        // Failing as an assertion keeps a missing page from surfacing later as a null view.
        throw new AssertionError("no visible page");
    }

    static TextView buscar(View view, String texto) {
        // Depth-first search in child order that returns the first match; isShown drops texts in
        // hidden views or under a hidden parent, and the whole text must match, not part of it.
        if (view.isShown() && view instanceof TextView && texto.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView encontrado = buscar(((ViewGroup) view).getChildAt(i), texto);
                if (encontrado != null) {
                    return encontrado;
                }
            }
        }
        return null;
    }

    /** The match card (its clickable area) that shows the given team name. */
    static View tarjeta(View pagina, String equipo) {
        View view = buscar(pagina, equipo);
        assertNotNull(equipo, view);
        // Climbs from the text to the ancestor with the clickable id, the card's tap target; a
        // text outside any such card would climb past the root and end in an exception rather than
        // an assertion.
        while (view.getId() != R.id.clickable) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the options menu's entry with that title (the entries have no ids of their own). */
    static void tocarMenu(AppCompatActivity activity, String titulo) {
        MenuBuilder menu = (MenuBuilder) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // Titles are CharSequences, so each is made a String before the comparison.
            if (titulo.equals(String.valueOf(menu.getItem(i).getTitle()))) {
                // performItemAction runs the entry as a tap would, with no extra flags.
                menu.performItemAction(menu.getItem(i), 0);
                esperar(500);
                return;
            }
        }
        throw new AssertionError("no menu entry " + titulo);
    }

    @Test
    public void muestraLosPartidosPorDiaYAbreElPartidoElEquipoYElTorneo() {
        AppCompatActivity home = abrirEncuentros();

        // Today's tab opens first: one card per tournament, finished, live and pending matches.
        View hoy = paginaVisible(home);
        List<String> textos = textos(hoy);
        // The first text on today's page is the header of its first tournament card.
        assertEquals("Liga MX", textos.get(0));
        assertTrue(textos.containsAll(List.of("Toluca", "Final", "1 - 3", "Pumas UNAM", "León", "1 - 0", "23'  PT", "Monterrey",
                "Cruz Azul", "21:05", "Ver previa", "Tigres UANL", "Tablas", "Fixture")));

        // The live card opens the match screen with that match and its tournament.
        tarjeta(hoy, "León").performClick();
        // getNextStartedActivity removes the intent from Robolectric's queue, so each later check
        // reads the start that follows it.
        Intent partido = shadowOf(home).getNextStartedActivity();
        assertEquals(PartidoActivity.class.getName(), partido.getComponent().getClassName());
        // The live card passes the whole match as a serializable extra; the León card carries
        // match 1019.
        assertEquals(Integer.valueOf(1019), ((Partido) partido.getSerializableExtra("PARTIDO_BUNDLE_KEY")).getId());
        assertEquals("PRIMERA_A", partido.getStringExtra("TORNEO_BUNDLE_KEY"));

        // A crest opens its team.
        tarjeta(hoy, "Cruz Azul").findViewById(R.id.escudo_visitante).performClick();
        Intent equipo = shadowOf(home).getNextStartedActivity();
        assertEquals(EquipoActivity.class.getName(), equipo.getComponent().getClassName());
        // The crest opens the team screen with a team code as a string extra.
        assertEquals("TIG", equipo.getStringExtra("EQUIPO_BUNDLE_KEY"));

        // Yesterday's and the next day's matches, each under its tournament.
        elegirTab(home, 0);
        assertTrue(textos(paginaVisible(home)).containsAll(List.of("Liga MX", "América", "2 - 0", "Guadalajara")));
        elegirTab(home, 2);
        View proximos = paginaVisible(home);
        assertTrue(textos(proximos).containsAll(List.of("Copa Libertadores", "Boca Juniors", "19:00", "Tigres UANL", "Nacional", "Flamengo")));

        // The footer's buttons open that tournament: the fixture, or the tables.
        buscar(proximos, "Fixture").performClick();
        Intent fixture = shadowOf(home).getNextStartedActivity();
        assertEquals(TorneoActivity.class.getName(), fixture.getComponent().getClassName());
        // The fixture button leaves the open-in-tables flag false, unlike the tables button
        // checked below.
        assertFalse(fixture.getBooleanExtra(TorneoActivity.OPEN_IN_TABLES_BUNDLE, false));
        // The tournament is handed over through the Liga singleton, not the intent; the next day's
        // footer belongs to the Libertadores card.
        assertEquals("LIBERTADORES", Liga.INSTANCE.getTorneoAPreparar());

        elegirTab(home, 1);
        buscar(paginaVisible(home), "Tablas").performClick();
        // Unlike the fixture check, this one follows the start into the tournament screen so its
        // pager and texts can be read.
        Activity torneo = siguiente(home);
        esperar(1000);
        assertTrue(torneo instanceof TorneoActivity);
        assertEquals("PRIMERA_A", Liga.INSTANCE.getTorneo());
        // Page 1 of the tournament's pager is the tables page the button asked for.
        assertEquals(1, ((android.support.v4.view.ViewPager) torneo.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(textos(torneo).contains("Tabla general"));
    }

    /** On a short screen, once the user scrolls past the live match, the FAB shows and brings it back. */
    @Test
    @Config(qualifiers = "w360dp-h240dp-xhdpi")
    public void elBotonFlotanteLlevaAlPartidoEnVivo() {
        AppCompatActivity home = abrirEncuentros();
        View fab = home.findViewById(R.id.fab);
        // Only the list of today's page is scrolled, not those of the pages kept alive beside it.
        RecyclerView lista = paginaVisible(home).findViewById(R.id.list);
        LinearLayoutManager filas = (LinearLayoutManager) lista.getLayoutManager();
        // On this short screen, scrolling to the last row moves the live match out of view, and
        // the visible button is what the next check expects.
        lista.scrollToPosition(lista.getAdapter().getItemCount() - 1);
        esperar(500);
        assertEquals(View.VISIBLE, fab.getVisibility());

        fab.performClick();
        esperar(1000);
        // After the tap, the first fully visible row holds León and the button is gone again.
        assertNotNull(buscar(filas.findViewByPosition(filas.findFirstCompletelyVisibleItemPosition()), "León"));
        assertEquals(View.GONE, fab.getVisibility());
    }

    @Test
    public void elFiltroMuestraSoloLosEquiposElegidosYNingunTorneoDeshabilitado() {
        // Both teams are stored before the screen opens so each filter keeps a different match:
        // Cruz Azul for the first, Toluca for the second, as the checks show.
        DBHelper.INSTANCE.setEquipoFavorito("CAZ");
        DBHelper.INSTANCE.setEquipoNotificacion("TOL");
        AppCompatActivity home = abrirEncuentros();

        tocarMenu(home, "Filtrar");
        AlertDialog filtro = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 turns on the favourites filter; accepting the dialog applies it.
        shadowOf(filtro.getListView()).performItemClick(0);
        filtro.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        esperar(1000);
        List<String> textos = textos(paginaVisible(home));
        assertTrue(textos.contains("Cruz Azul"));
        assertFalse(textos.contains("Toluca") || textos.contains("León"));

        // Favourites or teams with notifications: both filters add up.
        tocarMenu(home, "Filtrar");
        filtro = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 adds the notification filter while item 0 stays on from before, so both apply
        // together.
        shadowOf(filtro.getListView()).performItemClick(1);
        filtro.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        esperar(1000);
        textos = textos(paginaVisible(home));
        assertTrue(textos.containsAll(List.of("Cruz Azul", "Toluca")));
        assertFalse(textos.contains("León"));

        // A disabled tournament is left out whatever the filters: the next day shows no match.
        Liga.INSTANCE.setBooleanPreference("PROXIMOS_PARTIDOS_FILTRO_FAVORITOS", false);
        // With both filter preferences set false, only the disabled tournament can explain what
        // the next day shows.
        Liga.INSTANCE.setBooleanPreference("PROXIMOS_PARTIDOS_FILTRO_NOTIFICABLES", false);
        // A tournament is disabled by a false boolean preference under its own key.
        Liga.INSTANCE.setBooleanPreference("LIBERTADORES", false);
        // A new home screen is opened after the preferences change rather than reusing the one
        // above.
        AppCompatActivity otra = abrir(ProximosPartidosActivity.class);
        elegirTab(otra, 2);
        textos = textos(paginaVisible(otra));
        assertFalse(textos.contains("Boca Juniors"));
        // With every match of that day left out, the page shows its no-data text.
        assertTrue(textos.contains(otra.getString(R.string.sin_datos)));
    }

    /** Job 21: the home screen's notice of a newer version, and the rating prompt after enough launches. */
    @Test
    public void avisaDeUnaVersionNuevaYPideCalificarLaApp() {
        configurar();
        // The setup's appVersion, minApi and link drive the new-version notice; the link becomes
        // the package id in the market URL checked below.
        Liga.INSTANCE.setSetup(GsonUtils.newInstance().fromJson("{appVersion: 16, minApi: 15, link: 'ar.com.norravex.liga'}", Setup.class));
        // Six launches and a first launch 4 × 24 × 3600 × 1000 = 345,600,000 ms (four days) ago
        // are stored in the rating prompt's preferences, enough for it to show on this opening.
        contexto().getSharedPreferences("apprater", 0).edit().putLong("launch_count", 6)
                .putLong("date_firstlaunch", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L).apply();
        Liga.INSTANCE.setBooleanPreference("PRIMER_APERTURA_CONFIGURACION_APP", false);
        AppCompatActivity home = abrir(ProximosPartidosActivity.class);

        // The dialogs come back in the order shown: the version notice first, the rating prompt
        // second.
        List<Dialog> dialogos = ShadowDialog.getShownDialogs();
        assertEquals(2, dialogos.size());
        android.app.AlertDialog actualizar = (android.app.AlertDialog) dialogos.get(0);
        assertTrue(textos(actualizar.getWindow().getDecorView()).contains("Nueva versión"));
        // The notice's positive button opens the store page through an ACTION_VIEW intent.
        actualizar.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        esperar(100);
        Intent tienda = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tienda.getAction());
        assertEquals("market://details?id=ar.com.norravex.liga", tienda.getDataString());

        android.app.AlertDialog calificar = (android.app.AlertDialog) dialogos.get(1);
        assertTrue(textos(calificar.getWindow().getDecorView()).contains("Calificá la app"));
        // The negative button declines the rating prompt.
        calificar.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        esperar(100);
        // The next launch shows the notice again, and no more prompt.
        abrir(ProximosPartidosActivity.class);
        // getShownDialogs keeps every dialog shown during the test, so the earlier two plus one
        // new version notice make three; the declined prompt does not return.
        assertEquals(3, ShadowDialog.getShownDialogs().size());
    }
}
