/*
 * Robolectric tests open the team screen with a team code in its intent and check what it shows:
 * the team's name, the tab titles in order, one expected item on each tab's page, and a squad list
 * whose row opens a player dialog. A second case checks that a team without news gets a videos tab
 * but no news tab. The third case drives the toolbar's first two menu items and checks the flags
 * DBHelper stores for the team. It then counts the records the test server receives on each pause.
 * Setup comes from the LigaTest base: configurar runs before any screen opens.
 */
package ar.com.norravex.activities.equipo;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ar.com.norravex.LigaTest;
import ar.com.norravex.activities.noticias.NoticiasFragment;
import ar.com.norravex.activities.partido.FormacionEquipoFragment;
import ar.com.norravex.activities.video.VideosFragment;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.liga.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 9: the team screen, its tabs, and the favourite / notification switches synced on pause. */
public class EquipoActivityTest extends LigaTest {

    /**
     * Builds the intent every case opens the screen with; the team code travels under
     * EquipoActivity.EQUIPO_BUNDLE_KEY, and each code used here is a three-letter upper-case
     * string.
     */
    private static Intent intencion(String equipo) {
        return new Intent(contexto(), EquipoActivity.class).putExtra(EquipoActivity.EQUIPO_BUNDLE_KEY, equipo);
    }


    @Test
    public void equipoMuestraEscudoNombreTecnicoYSusPestanias() {
        configurar();
        EquipoActivity activity = abrir(EquipoActivity.class, intencion("AME"));
        // The wait lets the loads started by the screen finish before any of its views is read.
        esperar(1000);
        assertEquals("América", ((TextView) activity.findViewById(R.id.equipo)).getText().toString());
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        List<String> titulos = new ArrayList<>();
        // Titles are collected in tab order, so the list comparison below checks their order as
        // well as their presence.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titulos.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(Arrays.asList("Twitter", "Campaña", "Noticias", "Videos", "Plantel"), titulos);

        // pestania takes a tab index and the fragment class expected on that page, so indices 0 to
        // 4 must follow the title order asserted just above.
        assertTrue(textos(pestania(activity, 0, TwitterTimelineFragment.class)).contains("Gran entrada en el estadio para ver a @AME_oficial esta noche"));
        List<String> campania = textos(pestania(activity, 1, CampaniaFragment.class));
        assertTrue(campania.toString(), campania.contains("Guadalajara"));
        assertTrue(textos(pestania(activity, 2, NoticiasFragment.class)).contains("América gana el Clásico Nacional"));
        assertTrue(textos(pestania(activity, 3, VideosFragment.class)).contains("El técnico del América analiza la jornada"));

        View plantel = pestania(activity, 4, FormacionEquipoFragment.class);
        // The coach's line is looked up on the whole activity, not on the squad page, so it is
        // found wherever that view sits in the hierarchy.
        assertEquals("DT: Gustavo Cabrera", ((TextView) activity.findViewById(R.id.director_tecnico)).getText().toString());
        RecyclerView lista = plantel.findViewById(R.id.list);
        // Child 0 is the first row the RecyclerView has laid out, which here is the goalkeeper's
        // row.
        View arquero = lista.getChildAt(0);
        assertTrue(textos(arquero).contains("Uriel Navarro"));
        arquero.findViewById(R.id.layout_jugador).performClick();
        // The dialog is fetched as the latest one shown, so no other dialog may open between the
        // click and this line.
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Uriel Navarro", ((TextView) dialogo.findViewById(R.id.jugador)).getText().toString());
    }

    @Test
    public void unEquipoSinNoticiasMuestraSusVideos() {
        configurar();
        EquipoActivity activity = abrir(EquipoActivity.class, intencion("PEN"));
        esperar(1000);
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        List<String> titulos = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titulos.add(tabs.getTabAt(i).getText().toString());
        }
        // Passing the titles as the message prints the whole tab list when either check fails.
        assertTrue(titulos.toString(), titulos.contains("Videos"));
        assertFalse(titulos.toString(), titulos.contains("Noticias"));
    }

    @Test
    public void estrellaYParlanteSeGuardanYSeSincronizanAlSalir() throws Exception {
        conPlayServices();
        configurar();
        // buildActivity with setup, instead of abrir, keeps the controller so the test can pause
        // and resume this same activity below.
        ActivityController<EquipoActivity> controlador = Robolectric.buildActivity(EquipoActivity.class, intencion("TOL")).setup();
        esperar(2000);
        // The toolbar menu is cast to MenuBuilder so performItemAction can fire items 0 and 1 as a
        // tap would.
        MenuBuilder menu = (MenuBuilder) ((Toolbar) controlador.get().findViewById(R.id.toolbar)).getMenu();

        // The star makes the team a favourite with notifications; leaving the screen tells the push server.
        menu.performItemAction(menu.getItem(0), 0);
        esperar(1000);
        assertTrue(DBHelper.INSTANCE.isEquipoFavoritoEnable("TOL"));
        assertTrue(DBHelper.INSTANCE.isEquipoNotificacionEnable("TOL"));
        // The sync happens on pause, so the server's record list is read only after the pause and
        // a wait.
        controlador.pause();
        esperar(2000);
        List<String> registros = server.registros();
        // Exactly one record shows the star sent a single sync; the second pause below must bring
        // the count to 2.
        assertEquals(1, registros.size());
        // The team code is matched with its quotes, as it appears as a string value in the sent
        // body.
        assertTrue(registros.get(0), registros.get(0).contains("\"TOL\""));

        // The speaker turns the notifications off again, and the next pause sends that too.
        controlador.resume();
        esperar(1000);
        menu.performItemAction(menu.getItem(1), 0);
        esperar(1000);
        assertFalse(DBHelper.INSTANCE.isEquipoNotificacionEnable("TOL"));
        controlador.pause();
        esperar(2000);
        registros = server.registros();
        // Index 1 is the newest record; it must no longer name the team once its notifications are
        // off, while the favourite flag is not checked again.
        assertEquals(2, registros.size());
        assertFalse(registros.get(1), registros.get(1).contains("\"TOL\""));
    }
}
