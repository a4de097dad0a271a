/*
 * Robolectric tests of the news screen cover the all and favourites tabs and their rows, the ad
 * slot in the full list, the tap that opens an article, and the menu dialog that sets the update
 * interval and reports it to the push server. Another case loads the favourites once, stops the
 * test server, and expects the favourites tab to show what was stored. Others check that a news
 * item in the launch intent opens its detail a single time, and that Noticia's natural order puts
 * undated items last. Private helpers find a tab's list by its mode argument, read row titles, and
 * tap a tab by position.
 */
package ar.com.norravex.activities.noticias;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ar.com.norravex.LigaTest;
import ar.com.norravex.core.Liga;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.http.HTTPService;
import ar.com.norravex.liga.R;
import ar.com.norravex.servicios.dto.Noticia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: the news screen, its tabs, the update interval and the news detail. */
public class NoticiasTest extends LigaTest {

    /** The list of the tab with the given mode (1 all, 2 favourites). */
    private static RecyclerView lista(NoticiasActivity activity, int modo) {
        // Each NoticiasFragment carries its mode as a string argument, so the int is turned into a
        // string before comparing; the first fragment whose mode matches is used.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NoticiasFragment && String.valueOf(modo).equals(f.getArguments().getString(NoticiasActivity.NOTICIAS_TYPE_BUNDLE))) {
                return (RecyclerView) f.getView().findViewById(R.id.list);
            }
        }
        // Throwing here, rather than returning null, names the missing mode in the test report.
        throw new AssertionError("sin solapa " + modo);
    }

    /** The titles of the news rows the list shows. */
    private static List<String> titulos(RecyclerView lista) {
        List<String> titulos = new ArrayList<>();
        // Only laid-out children are read, so rows outside the visible area are not included.
        for (int i = 0; i < lista.getChildCount(); i++) {
            TextView titulo = (TextView) lista.getChildAt(i).findViewById(R.id.noticia_titulo);
            // Rows lacking the title view are skipped, so a row of another type does not end the
            // scan with an exception.
            if (titulo != null) {
                titulos.add(titulo.getText().toString());
            }
        }
        return titulos;
    }

    private static void solapa(Activity activity, int i) {
        ((ViewGroup) ((TabLayout) activity.findViewById(R.id.tablayout)).getChildAt(0)).getChildAt(i).performClick();
        esperar(2000);
    }

    @Test
    public void muestraTodasYFavoritasAbreLaNotaYSincronizaElIntervalo() throws Exception {
        conPlayServices();
        configurar();
        // TIG is marked as favourite before the screen opens, so the favourites tab has a team to
        // filter on.
        DBHelper.INSTANCE.setEquipoFavorito("TIG");
        NoticiasActivity noticias = abrir(NoticiasActivity.class);

        RecyclerView todas = lista(noticias, NoticiasActivity.NOTICIAS_ALL);
        assertEquals("América gana el Clásico Nacional", titulos(todas).get(0));
        // 14 news items and a native ad row before the 8th.
        assertEquals(15, todas.getAdapter().getItemCount());
        // Position 7 is the eighth row, where the ad sits: 14 news items plus that one row gives
        // the 15 counted above.
        assertEquals(11, todas.getAdapter().getItemViewType(7));

        solapa(noticias, 1);
        RecyclerView favoritas = lista(noticias, NoticiasActivity.NOTICIAS_FAVORITOS);
        assertEquals(Arrays.asList("Tigres viaja a Buenos Aires", "Flamengo rescata un empate ante Tigres"), titulos(favoritas));

        // A tap on a news item opens its article.
        favoritas.getChildAt(0).findViewById(R.id.row).performClick();
        Activity detalle = siguiente(noticias);
        // The started screen is checked by type before its views are read.
        assertTrue(detalle instanceof NoticiaDetalleActivity);
        esperar(500);
        assertTrue(textos(detalle).contains("Tigres viaja a Buenos Aires"));
        WebView web = (WebView) detalle.findViewById(R.id.noticia_detalle_web);
        // The WebView is expected to load the article's own address, and the shadow reports the
        // last address loaded.
        assertEquals("http://127.0.0.1:18080/mx/nota/5", shadowOf(web).getLastLoadedUrl());

        // Update interval: every hour, sent to the push server.
        RoboMenu menu = new RoboMenu(noticias);
        // A RoboMenu is filled through onCreateOptionsMenu so the item can be found by its title
        // string and clicked without a real action bar.
        noticias.onCreateOptionsMenu(menu);
        menu.findMenuItem(noticias.getString(R.string.update_news)).click();
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the interval list is the one-hour choice, as the value asserted below shows;
        // the positive button then confirms it.
        shadowOf(dialogo).clickOnItem(0);
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar(1500);
        // 3600000 is 60 minutes times 60 seconds times 1000 milliseconds, the same 60 the server
        // body carries in minutes.
        assertEquals(3600000, Liga.INSTANCE.getTiempoActualizacionesNews());
        List<String> registros = server.registros();
        // Only the last record is checked, since earlier records in this case can come from other
        // syncs.
        assertTrue(registros.get(registros.size() - 1).contains("\"tiempoActualizacionNoticiasMinutos\":60"));
        // After the send, DBHelper no longer marks the push preferences as pending.
        assertFalse(DBHelper.INSTANCE.isPreferenciasPushPendiente());
    }

    @Test
    public void sinConexionLasFavoritasSeLeenDeLoGuardado() throws Exception {
        configurar();
        DBHelper.INSTANCE.setEquipoFavorito("TIG");
        // This fetch runs while the server is still up, so the favourite team's news is stored
        // before the server goes down.
        HTTPService.INSTANCE.obtenerNoticiasFavoritos();

        apagarServidor();
        try {
            // With the server off, the full news fetch yields null rather than throwing.
            assertEquals(null, HTTPService.INSTANCE.obtenerNoticias());
            NoticiasActivity noticias = abrir(NoticiasActivity.class);
            solapa(noticias, 1);
            assertEquals(Arrays.asList("Tigres viaja a Buenos Aires", "Flamengo rescata un empate ante Tigres"),
                    titulos(lista(noticias, NoticiasActivity.NOTICIAS_FAVORITOS)));
        } finally {
            // The finally block restarts the server even when an assertion fails, so later tests
            // find it running.
            encenderServidor();
        }
    }

    @Test
    public void laNoticiaRecibidaSeAbreAlEntrar() {
        configurar();
        // The first item of a live fetch is put in the intent as the received news.
        Noticia noticia = HTTPService.INSTANCE.obtenerNoticias().getNoticias().iterator().next();
        Intent intent = new Intent(contexto(), NoticiasActivity.class).putExtra(NoticiasActivity.NOTICIA_BUNDLE, noticia);
        NoticiasActivity noticias = abrir(NoticiasActivity.class, intent);

        // getNextStartedActivity consumes the intent it returns, so the second call below yields
        // null only if no other start followed.
        Intent detalle = shadowOf(noticias).getNextStartedActivity();
        assertEquals(NoticiaDetalleActivity.class.getName(), detalle.getComponent().getClassName());
        // The detail must get the same news, matched here by its URL.
        assertEquals(noticia.getUrl(), ((Noticia) detalle.getSerializableExtra(NoticiasActivity.NOTICIA_BUNDLE)).getUrl());
        // Shown once: the list stays when the screen comes back.
        assertEquals(null, shadowOf(noticias).getNextStartedActivity());
    }

    @Test
    public void lasNoticiasSinFechaSeOrdenanAlFinal() {
        // An empty date string is the undated case.
        Noticia sinFecha = new Noticia("Sin fecha", "", "http://127.0.0.1:18080/mx/nota/1", "");
        Noticia vieja = new Noticia("Vieja", "", "http://127.0.0.1:18080/mx/nota/2", "2019-03-05 10:00:00");
        Noticia nueva = new Noticia("Nueva", "", "http://127.0.0.1:18080/mx/nota/3", "2019-03-06 10:00:00");
        List<Noticia> noticias = new ArrayList<>(Arrays.asList(nueva, sinFecha, vieja));
        // The list starts out of order, so the sort has to move both items: oldest dated first,
        // then newer, then the undated one.
        Collections.sort(noticias);
        assertEquals(Arrays.asList(vieja, nueva, sinFecha), noticias);
    }
}
