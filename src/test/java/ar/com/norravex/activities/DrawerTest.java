/*
 * Checks the navigation drawer of the matches home screen: the flattened menu titles, the missing
 * disabled tournament, the favourite's downloaded crest, and which activity each row starts. Rows
 * are found by walking the drawer's views for a clickable one that contains the text, then tapped.
 * The started intent is then read back from the activity's shadow.
 */
package ar.com.norravex.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import ar.com.norravex.LigaTest;
import ar.com.norravex.activities.configuracion.Preferencias;
import ar.com.norravex.activities.equipo.EquipoActivity;
import ar.com.norravex.activities.video.VideosActivity;
import ar.com.norravex.core.Liga;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.liga.R;

import static ar.com.norravex.activities.ProximosPartidosTest.abrirEncuentros;
import static ar.com.norravex.activities.ProximosPartidosTest.buscar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: the navigation drawer. */
public class DrawerTest extends LigaTest {

    /**
     * Returns the first item whose title matches, descending into submenus, or null if there is
     * none.
     */
    private static MenuItem item(Menu menu, String titulo) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (titulo.equals(String.valueOf(item.getTitle()))) {
                return item;
            }
            if (item.hasSubMenu() && item(item.getSubMenu(), titulo) != null) {
                return item(item.getSubMenu(), titulo);
            }
        }
        return null;
    }

    /**
     * Flattens the menu in display order, placing each submenu's titles right after its parent
     * item. This is why a group title and its first item can both appear.
     */
    private static List<String> titulos(Menu menu) {
        List<String> titulos = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            titulos.add(String.valueOf(menu.getItem(i).getTitle()));
            if (menu.getItem(i).hasSubMenu()) {
                titulos.addAll(titulos(menu.getItem(i).getSubMenu()));
            }
        }
        return titulos;
    }

    /** The drawer's row showing that text (a menu's title above it is no row). */
    private static View fila(View view, String texto) {
        // Clickability is tested before the text, so a non-clickable header holding the same text,
        // such as a menu group title, is passed over and the search goes deeper.
        if (view.isClickable() && buscar(view, texto) != null) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View fila = fila(((ViewGroup) view).getChildAt(i), texto);
                if (fila != null) {
                    return fila;
                }
            }
        }
        return null;
    }

    /** Opens the drawer and taps the row with that text, as a finger does. */
    private static Intent tocar(AppCompatActivity activity, String texto) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opened without animation, then given time to settle before the tap.
        drawer.openDrawer(Gravity.START, false);
        esperar(500);
        fila(activity.findViewById(R.id.navigation_view), texto).performClick();
        esperar(500);
        // Each call consumes the next started intent, so successive taps see only their own. It is
        // null when the tap started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void muestraLasSeccionesLosFavoritosYLosTorneosHabilitados() {
        // Both are set before opening, so the drawer built for this screen includes the favourite
        // and leaves out the disabled tournament.
        DBHelper.INSTANCE.setEquipoFavorito("LEO");
        Liga.INSTANCE.setBooleanPreference("LIBERTADORES", false);
        AppCompatActivity home = abrirEncuentros();
        esperar(1000);

        Menu menu = ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu();
        List<String> titulos = titulos(menu);
        // The first eight titles are the sections, the favourites group and its team, and then a
        // tournament's group title followed by its row.
        assertEquals(List.of("Encuentros", "Noticias", "Mercado de pases", "Videos", "Mis equipos", "León", "Liga MX", "Liga MX"),
                titulos.subList(0, 8));
        assertEquals("Configuración", titulos.get(titulos.size() - 1));
        // The disabled tournament has no row.
        assertFalse(titulos.contains("Copa Libertadores"));
        // The favourite's crest, downloaded from the image server (not the default one).
        Bitmap escudo = ((BitmapDrawable) item(menu, "León").getIcon()).getBitmap();
        assertFalse(escudo.sameAs(((BitmapDrawable) ContextCompat.getDrawable(contexto(), R.drawable.escudo_default)).getBitmap()));

        assertEquals(VideosActivity.class.getName(), tocar(home, "Videos").getComponent().getClassName());
        Intent equipo = tocar(home, "León");
        assertEquals(EquipoActivity.class.getName(), equipo.getComponent().getClassName());
        // The team travels as its code, not its display name.
        assertEquals("LEO", equipo.getStringExtra("EQUIPO_BUNDLE_KEY"));
        assertEquals(Preferencias.class.getName(), tocar(home, "Configuración").getComponent().getClassName());
        // The matches are this screen: nothing opens.
        assertNull(tocar(home, "Encuentros"));

        // The tournament's row (not its menu's title) opens it.
        Intent torneo = tocar(home, "Liga MX");
        assertEquals(TorneoActivity.class.getName(), torneo.getComponent().getClassName());
        // Tapping the tournament also records which tournament the opened screen should prepare.
        assertEquals("PRIMERA_A", Liga.INSTANCE.getTorneoAPreparar());
    }
}
