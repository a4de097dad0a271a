/*
 * Covers the tournament list and the per-tournament team list. Rows are found in the visible
 * ListView by the text of one of their views, and the home drawer's titles are collected
 * depth-first through submenus. Favourite and notification choices are seeded in or read from
 * DBHelper, disabled tournaments are read from Liga, and the push registration is read from the
 * test server's recorded requests. The tests expect the team choices to be sent when the team
 * screen pauses, and the team screen to open on the first home launch only.
 */
package ar.com.norravex.activities.equipo;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ar.com.norravex.LigaTest;
import ar.com.norravex.activities.ProximosPartidosActivity;
import ar.com.norravex.core.Liga;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.liga.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 15 and 16: tournament and team configuration. */
public class ConfiguracionTest extends LigaTest {

    /** The list row whose text view with that id shows the text. */
    private static View fila(Activity activity, int id, String texto) {
        // getChildAt walks the rows laid out now, not adapter positions, so a row outside the
        // list's children is not found.
        ListView lista = (ListView) activity.findViewById(R.id.list);
        for (int i = 0; i < lista.getChildCount(); i++) {
            TextView t = (TextView) lista.getChildAt(i).findViewById(id);
            // Rows without a view of that id are skipped, and the text must match exactly.
            if (t != null && texto.equals(t.getText().toString())) {
                return lista.getChildAt(i);
            }
        }
        // Fails the test instead of returning null.
        throw new AssertionError("sin fila " + texto);
    }

    /** Every title in the home screen's drawer. */
    private static List<String> cajon(Activity home) {
        List<String> titulos = new ArrayList<>();
        juntar(((NavigationView) home.findViewById(R.id.navigation_view)).getMenu(), titulos);
        return titulos;
    }

    /**
     * Adds each item's title before its submenu's titles, so headers and their entries both
     * appear, in menu order.
     */
    private static void juntar(Menu menu, List<String> titulos) {
        for (int i = 0; i < menu.size(); i++) {
            titulos.add(String.valueOf(menu.getItem(i).getTitle()));
            if (menu.getItem(i).hasSubMenu()) {
                juntar(menu.getItem(i).getSubMenu(), titulos);
            }
        }
    }

    @Test
    public void losTorneosSeDeshabilitanCuentanSusEquiposYAbrenSuConfiguracion() {
        configurar();
        // With TIG as favourite and AME notified, the list must count 2 for Liga MX and 1 for
        // Libertadores.
        DBHelper.INSTANCE.setEquipoFavorito("TIG");
        DBHelper.INSTANCE.setEquipoNotificacion("AME");
        TorneoConfiguracionActivity torneos = abrir(TorneoConfiguracionActivity.class);

        View ligaMx = fila(torneos, R.id.torneo, "Liga MX");
        View libertadores = fila(torneos, R.id.torneo, "Copa Libertadores");
        assertEquals("2", ((TextView) ligaMx.findViewById(R.id.text_equipos)).getText().toString());
        assertEquals("1", ((TextView) libertadores.findViewById(R.id.text_equipos)).getText().toString());

        libertadores.findViewById(R.id.habilitado).performClick();
        // The wait lets the toggle's handling finish before Liga is read.
        esperar(500);
        assertEquals(Collections.singletonList("LIBERTADORES"), Liga.INSTANCE.getTorneosDeshabilitados());
        // A disabled tournament's team count is no longer shown.
        assertFalse(libertadores.findViewById(R.id.text_equipos).isShown());

        // A disabled tournament opens nothing; an enabled one its teams.
        libertadores.findViewById(R.id.clickable).performClick();
        // Null means the tap on the disabled row started nothing.
        assertNull(shadowOf(torneos).getNextStartedActivity());
        ligaMx.findViewById(R.id.clickable).performClick();
        Activity equipos = siguiente(torneos);
        assertTrue(equipos instanceof EquipoConfiguracionActivity);
        assertEquals("Equipos Liga MX", ((EquipoConfiguracionActivity) equipos).getSupportActionBar().getTitle());

        // The drawer offers only the enabled tournaments.
        List<String> cajon = cajon(abrir(ProximosPartidosActivity.class));
        assertTrue(cajon.contains("Liga MX"));
        assertFalse(cajon.contains("Copa Libertadores"));
    }

    @Test
    public void favoritosYNotificacionesSeEnvianAlServidorPushAlSalir() throws Exception {
        conPlayServices();
        configurar();
        ActivityController<EquipoConfiguracionActivity> controlador = Robolectric.buildActivity(EquipoConfiguracionActivity.class,
                new Intent(contexto(), EquipoConfiguracionActivity.class).putExtra(EquipoConfiguracionActivity.TORNEO_BUNDLE_KEY, "PRIMERA_A")).setup();
        esperar(1000);
        EquipoConfiguracionActivity equipos = controlador.get();
        // The adapter lists 8 teams for PRIMERA_A.
        assertEquals(8, ((ListView) equipos.findViewById(R.id.list)).getAdapter().getCount());

        // The star makes a favourite, which also gets notifications; the speaker only notifications.
        ImageView estrella = (ImageView) fila(equipos, R.id.equipo, "Tigres UANL").findViewById(R.id.favorito);
        estrella.performClick();
        // The star's drawable must now come from the "on" resource.
        assertEquals(R.drawable.ic_star_dark_on, shadowOf(estrella.getDrawable()).getCreatedFromResId());
        fila(equipos, R.id.equipo, "América").findViewById(R.id.notificacion).performClick();
        esperar(500);
        // A favourite also has notifications on, while a notified team is not made a favourite.
        assertTrue(DBHelper.INSTANCE.isEquipoFavoritoEnable("TIG"));
        assertTrue(DBHelper.INSTANCE.isEquipoNotificacionEnable("TIG"));
        assertFalse(DBHelper.INSTANCE.isEquipoFavoritoEnable("AME"));
        assertTrue(DBHelper.INSTANCE.isEquipoNotificacionEnable("AME"));

        // Requests are counted before pausing, so exactly one new registration is expected.
        int antes = server.registros().size();
        controlador.pause();
        esperar(1500);
        List<String> registros = server.registros();
        assertEquals(antes + 1, registros.size());
        // Keeps only the text between "equipos":[ and the next ]. For example,
        // "equipos":["TIG","AME"] gives "TIG","AME", which is split on commas and sorted, so the
        // order sent does not matter.
        String equiposEnviados = registros.get(registros.size() - 1).replaceAll(".*\"equipos\":\\[([^\\]]*)].*", "$1");
        List<String> enviados = new ArrayList<>(Arrays.asList(equiposEnviados.split(",")));
        Collections.sort(enviados);
        assertEquals(Arrays.asList("\"AME\"", "\"TIG\""), enviados);
    }

    @Test
    public void laConfiguracionDeEquiposRecreadaMuestraUnaSolaListaDeSuTorneo() {
        configurar();
        // Liga points at PRIMERA_A while the extra asks for LIBERTADORES, so the list must follow
        // the extra.
        Liga.INSTANCE.setTorneo("PRIMERA_A");
        ActivityController<EquipoConfiguracionActivity> controlador = Robolectric.buildActivity(EquipoConfiguracionActivity.class,
                new Intent(contexto(), EquipoConfiguracionActivity.class).putExtra(EquipoConfiguracionActivity.TORNEO_BUNDLE_KEY, "LIBERTADORES")).setup();
        esperar(1000);
        // Recreating restores fragments, and the count below checks that no second team list was
        // added.
        controlador.recreate();
        esperar(1000);

        int listas = 0;
        for (Fragment fragment : controlador.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof EquiposConfiguracionFragment) {
                listas++;
            }
        }
        assertEquals(1, listas);
        assertEquals(8, ((ListView) controlador.get().findViewById(R.id.list)).getAdapter().getCount());
        // fila throws if Boca Juniors is missing, which shows the Libertadores teams are listed.
        fila(controlador.get(), R.id.equipo, "Boca Juniors");
    }

    @Test
    public void elPrimerInicioAbreLaConfiguracionDeEquiposYElCajonMuestraLosFavoritos() {
        configurar();
        ProximosPartidosActivity home = abrir(ProximosPartidosActivity.class);
        Intent configuracion = shadowOf(home).getNextStartedActivity();
        assertEquals(EquipoConfiguracionActivity.class.getName(), configuracion.getComponent().getClassName());
        assertEquals("PRIMERA_A", configuracion.getStringExtra(EquipoConfiguracionActivity.TORNEO_BUNDLE_KEY));

        // Back from it with a favourite chosen: the drawer lists the team.
        DBHelper.INSTANCE.setEquipoFavorito("TIG");
        // Delivers RESULT_OK with no data, as when the user comes back from the screen.
        shadowOf(home).receiveResult(configuracion, Activity.RESULT_OK, null);
        assertTrue(cajon(home).contains("Tigres UANL"));

        // Only the first time.
        assertNull(shadowOf(abrir(ProximosPartidosActivity.class)).getNextStartedActivity());
    }
}
