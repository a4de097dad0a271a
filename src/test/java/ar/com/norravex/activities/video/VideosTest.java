/*
 * Robolectric tests of the videos screen. `abrirDesdeElMenu` opens `VideosActivity` through the
 * home screen's navigation drawer, and `listaVisible` finds the `RecyclerView` of the page
 * fragment whose menu is visible. The tests check the tab titles and the page added each time the
 * list reaches its end. They also check that a page which failed while the server was off is asked
 * for again. Finally they cover how a tap opens a video under the Setup's YouTube client flag, and
 * a fragment built with type and tournament arguments.
 */
package ar.com.norravex.activities.video;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ar.com.norravex.LigaTest;
import ar.com.norravex.activities.ProximosPartidosActivity;
import ar.com.norravex.core.Liga;
import ar.com.norravex.http.HTTPService;
import ar.com.norravex.liga.R;
import ar.com.norravex.servicios.dto.Setup;
import ar.com.norravex.videos.TipoVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12 and 13: the videos screen, from the drawer, and the player a video opens in. */
public class VideosTest extends LigaTest {


    /** The list of the page the user sees. */
    private static RecyclerView listaVisible(VideosActivity activity) {
        // Every fragment the activity's manager holds is scanned. The one with menu visibility on
        // is taken as the page on screen, and one whose view isn't created yet is skipped.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isMenuVisible() && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.list);
            }
        }
        // Reached when no fragment qualifies, so a caller asking too early fails the test here
        // instead of getting null.
        throw new AssertionError("no visible page");
    }

    /** The videos screen as the drawer's entry opens it from the home screen. */
    private static VideosActivity abrirDesdeElMenu() {
        configurar();
        // Set before `abrir`, so the home screen finds it when it is created.
        Liga.INSTANCE.setBooleanPreference("PRIMER_APERTURA_CONFIGURACION_APP", false);
        Activity home = abrir(ProximosPartidosActivity.class);
        // The menu is cast to `MenuBuilder` because `performItemAction` runs an item as a tap
        // would, through the screen's own navigation handling.
        MenuBuilder menu = (MenuBuilder) ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // Items are matched by title text, so renaming the entry breaks the lookup. Every item
            // with that title is performed, not only the first.
            if ("Videos".equals(String.valueOf(menu.getItem(i).getTitle()))) {
                menu.performItemAction(menu.getItem(i), 0);
            }
        }
        Activity videos = siguiente(home);
        // `String.valueOf(videos)` is the failure message, so a wrong or null activity is named in
        // the report.
        assertTrue(String.valueOf(videos), videos instanceof VideosActivity);
        esperar(2000);
        return (VideosActivity) videos;
    }

    @Test
    public void videosPorTipoPaginaAlFinalDeLaListaYUnToqueAbreElVideo() {
        VideosActivity activity = abrirDesdeElMenu();
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        List<String> titulos = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titulos.add(tabs.getTabAt(i).getText().toString());
        }
        // The order matters: later steps click tab index 3, which is Notas only while this order
        // holds.
        assertEquals(Arrays.asList("Últimos", "Goles", "Jugadas", "Notas"), titulos);

        // The latest of every kind come first: today's goals and today's interview.
        RecyclerView lista = listaVisible(activity);
        // The first page holds 10 videos. After the scroll to the end, 20 means exactly one more
        // page of 10 was appended.
        assertEquals(10, lista.getAdapter().getItemCount());
        List<String> ultimos = textos(lista);
        assertTrue(ultimos.toString(), ultimos.containsAll(Arrays.asList("Gol de Israel Castro (Toluca) ante Pumas UNAM",
                "El técnico del América analiza la jornada")));
        // Reaching the end of the list brings the next page.
        lista.scrollBy(0, 5000);
        esperar(2000);
        assertEquals(20, lista.getAdapter().getItemCount());

        ((ViewGroup) tabs.getChildAt(0)).getChildAt(3).performClick();
        esperar(2000);
        List<String> notas = textos(listaVisible(activity));
        assertEquals("El técnico del América analiza la jornada", notas.get(0));
        assertTrue(notas.toString(), notas.contains("León confía en su goleador"));

        // Without the YouTube client (the server's setup) a tap opens the video in the browser.
        listaVisible(activity).getChildAt(0).performClick();
        // With the client off, no player activity starts. The next started intent is a plain
        // `ACTION_VIEW` on the watch URL.
        Intent navegador = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navegador.getAction());
        assertEquals(Uri.parse("https://www.youtube.com/watch?v=AEQo9VqsDin"), navegador.getData());
    }

    @Test
    public void unaPaginaQueNoLlegaSePideDeNuevoAlVolverAlFinal() throws Exception {
        VideosActivity activity = abrirDesdeElMenu();
        RecyclerView lista = listaVisible(activity);
        // The server is off only around the first end-of-list scroll. The finally turns it back on
        // even when the assertion fails, so the rest of the test has a server.
        apagarServidor();
        try {
            lista.scrollBy(0, 5000);
            esperar(2000);
            // Still 10: the failed page added nothing.
            assertEquals(10, lista.getAdapter().getItemCount());
        } finally {
            encenderServidor();
        }

        // Back at the end of the list, the page that failed is asked for again, not the one after.
        lista.scrollBy(0, -500);
        lista.scrollBy(0, 5000);
        esperar(2000);
        // A count of 20 alone can't tell page 2 from page 3; the row check below does.
        assertEquals(20, lista.getAdapter().getItemCount());
        // Position 10 is the first item after page 1's positions 0 to 9. It is scrolled into view
        // because `findViewHolderForAdapterPosition` only returns rows that are bound.
        lista.scrollToPosition(10);
        esperar(500);
        List<String> undecimo = textos(lista.findViewHolderForAdapterPosition(10).itemView);
        // The expected text comes straight from `HTTPService` (page 2 of `ULTIMOS`), so the test
        // doesn't fix the server's data in code.
        String segundaPagina = HTTPService.INSTANCE.obtenerVideosPorTipo(TipoVideo.ULTIMOS, 2).getVideos().get(0).getDescripcion();
        assertTrue(undecimo.toString(), undecimo.contains(segundaPagina));
    }

    @Test
    public void conElClienteDeYoutubeElVideoSeReproduceYSiFallaSeAbreEnElNavegador() {
        VideosActivity activity = abrirDesdeElMenu();
        // The Setup goes through a Gson tree so that one property can be set to true and the rest
        // kept, then it is stored back in `Liga`.
        JsonObject setup = new Gson().toJsonTree(Liga.INSTANCE.getSetup()).getAsJsonObject();
        setup.addProperty("isYoutubeClientEnabled", true);
        Liga.INSTANCE.setSetup(new Gson().fromJson(setup, Setup.class));

        ((ViewGroup) ((TabLayout) activity.findViewById(R.id.tablayout)).getChildAt(0)).getChildAt(3).performClick();
        esperar(2000);
        listaVisible(activity).getChildAt(0).performClick();
        Activity player = siguiente(activity);
        assertTrue(String.valueOf(player), player instanceof YoutubeActivity);
        esperar(500);
        // The player view's texts include the same video id the browser test opened.
        assertTrue(textos(player.findViewById(R.id.youtube_player)).contains("AEQo9VqsDin"));

        // A player that can't start sends the user to the video's page, over the app's screens.
        shadowOf(player).setIsTaskRoot(false);
        ((YoutubeActivity) player).onInitializationFailure(null, null);
        Intent navegador = shadowOf(player).getNextStartedActivity();
        assertNotNull(navegador);
        // This URL uses http, unlike the https one the list tap opened.
        assertEquals(Uri.parse("http://www.youtube.com/watch?v=AEQo9VqsDin"), navegador.getData());
        // The player finishes itself after starting the browser.
        assertTrue(player.isFinishing());
    }

    @Test
    public void losVideosDeUnTipoYUnTorneoSonLosDeEseTorneo() {
        VideosActivity activity = abrirDesdeElMenu();
        Bundle argumentos = new Bundle();
        // The fragment's own argument keys are used, with the type given by name.
        argumentos.putString(VideosFragment.VIDEO_TIPO_BUNDLE, "GOLES");
        argumentos.putString(VideosFragment.TORNEO_BUNDLE, "LIBERTADORES");
        VideosFragment goles = new VideosFragment();
        goles.setArguments(argumentos);
        // The fragment is added to the activity's content view with `commitNow`, so its view
        // exists at once. It sits outside the pager, so `listaVisible` wouldn't find it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, goles).commitNow();
        esperar(2000);

        List<String> videos = textos(goles.getView().findViewById(R.id.list));
        assertTrue(videos.toString(), videos.contains("Gol de Carlos Gutiérrez (Monterrey) ante Palmeiras"));
        // The Toluca goal appears among the latest videos, so its absence here shows the
        // tournament argument filters.
        assertFalse(videos.toString(), videos.contains("Gol de Israel Castro (Toluca) ante Pumas UNAM"));
    }
}
