/*
 * Drives the tournament screen under Robolectric: each test puts a tournament on the shared Liga
 * singleton, opens TorneoActivity, waits for its loads, then reads texts from the visible pager
 * page or from the latest dialog. The Liga singleton carries the chosen tournament, round and
 * group between the screen and the tests, which assert on it after menu, picker, spinner and
 * lifecycle actions. posiciones turns each standings row into a compact string keyed by team,
 * after checking the row's points against its wins and draws. One test builds a scorers adapter
 * directly and rebinds one holder to two items, as a scroll would.
 */
package ar.com.norravex.activities;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ar.com.norravex.LigaTest;
import ar.com.norravex.activities.core.adapter.GoleadoresAdapter;
import ar.com.norravex.activities.core.adapter.ViewType;
import ar.com.norravex.core.Liga;
import ar.com.norravex.liga.R;
import ar.com.norravex.servicios.dto.GoleadorTabla;

import static ar.com.norravex.activities.ProximosPartidosTest.buscar;
import static ar.com.norravex.activities.ProximosPartidosTest.elegirTab;
import static ar.com.norravex.activities.ProximosPartidosTest.paginaVisible;
import static ar.com.norravex.activities.ProximosPartidosTest.tocarMenu;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 7: the tournament screen. */
public class TorneoTest extends LigaTest {

    /**
     * Sets the tournament on Liga before the activity is built, so the screen starts on it, and
     * waits 1000 ms (esperar) before any test reads the page.
     */
    private static AppCompatActivity abrirTorneo(String torneo) {
        configurar();
        Liga.INSTANCE.setTorneoAPreparar(torneo);
        AppCompatActivity activity = abrir(TorneoActivity.class);
        esperar(1000);
        return activity;
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the row
     * has no view with that id, failing the calling test at that spot.
     */
    private static String texto(View fila, int id) {
        return ((TextView) fila.findViewById(id)).getText().toString();
    }

    /** Standings rows as "PJ G E P GF/GC Pts", by team name, in the order shown. */
    private static Map<String, String> posiciones(View pagina) {
        // A LinkedHashMap keeps the rows in screen order, which the group test reads back through
        // keySet.
        Map<String, String> filas = new LinkedHashMap<>();
        ViewGroup lista = pagina.findViewById(R.id.list);
        // Only rows that are children of the list at this moment are read; a row that is not laid
        // out is absent from the result.
        for (int i = 0; i < lista.getChildCount(); i++) {
            View fila = lista.getChildAt(i);
            // Rows with no points view are skipped and never reach the map.
            if (fila.findViewById(R.id.puntos) != null) {
                // The points a row shows are those of its wins and draws.
                int puntos = 3 * Integer.parseInt(texto(fila, R.id.partidos_ganados)) + Integer.parseInt(texto(fila, R.id.partidos_empatados));
                // For example, León has 4 won and 1 drawn, so it must show 3*4 + 1 = 13. A blank
                // or non-numeric cell makes parseInt throw.
                assertEquals(String.valueOf(puntos), texto(fila, R.id.puntos));
                // Only VISIBLE counts as live; INVISIBLE and GONE both leave the suffix off.
                String vivo = fila.findViewById(R.id.vivo).getVisibility() == View.VISIBLE ? " vivo" : "";
                // The map is keyed by team name, so a repeated name keeps only its last row. A
                // value reads, for example, "5 4 1 0 9/2 13 vivo", with the goals cell taken as
                // shown.
                filas.put(texto(fila, R.id.equipo), texto(fila, R.id.partidos_jugados) + " " + texto(fila, R.id.partidos_ganados) + " "
                        + texto(fila, R.id.partidos_empatados) + " " + texto(fila, R.id.partidos_perdidos) + " " + texto(fila, R.id.goles) + " "
                        + texto(fila, R.id.puntos) + vivo);
            }
        }
        return filas;
    }

    @Test
    public void muestraElFixtureLaFechaElegidaYLasTablasDelTorneo() {
        AppCompatActivity torneo = abrirTorneo("PRIMERA_A");
        assertEquals("Liga MX", torneo.getSupportActionBar().getTitle());

        // The current round (Jornada 5): yesterday's match and today's three.
        List<String> fixture = textos(paginaVisible(torneo));
        // containsAll ignores order and position, and each string must match a page text exactly,
        // including the two spaces in the live minute.
        assertTrue(fixture.containsAll(List.of("América", "2 - 0", "Toluca", "1 - 3", "León", "23'  PT", "Cruz Azul", "21:05")));

        // The round picker marks the current round; picking Jornada 6 loads its matches.
        tocarMenu(torneo, torneo.getString(R.string.menu_fecha));
        // getLatestDialog returns the last dialog shown, so this has to run right after the menu
        // tap.
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker picker = dialogo.findViewById(R.id.picker);
        // NumberPicker shows displayedValues[value - minValue]. Value 5 shows the starred fifth
        // entry (index 4), so the picker starts at 1.
        assertEquals(5, picker.getValue());
        assertArrayEquals(new String[]{"Jornada 1", "Jornada 2", "Jornada 3", "Jornada 4", "* Jornada 5 *", "Jornada 6", "Jornada 7"},
                picker.getDisplayedValues());
        // setValue does not notify a value-change listener, so the new round is taken only on the
        // positive button click.
        picker.setValue(6);
        dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        esperar(1000);
        fixture = textos(paginaVisible(torneo));
        assertTrue(fixture.containsAll(List.of("Guadalajara", "León", "Tigres UANL", "Monterrey", "Pumas UNAM", "América", "Toluca", "Cruz Azul")));
        // The live minute belonged only to Jornada 5, so its absence shows the page was replaced,
        // not added to.
        assertFalse(fixture.contains("23'  PT"));

        // Standings: the points the server worked out from the results (finished and live
        // matches), the live mark on the two teams playing now, the zone's title and its legend.
        elegirTab(torneo, 1);
        View posiciones = paginaVisible(torneo);
        assertTrue(textos(posiciones).contains("Tabla general"));
        Map<String, String> tabla = new LinkedHashMap<>();
        // Each value is PJ G E P GF/GC Pts. For example, Cruz Azul has 2 won and 1 drawn, which
        // gives 3*2 + 1 = 7, a value posiciones also checks row by row.
        tabla.put("León", "5 4 1 0 9/2 13 vivo");
        tabla.put("Pumas UNAM", "5 3 0 2 7/6 9");
        tabla.put("Cruz Azul", "4 2 1 1 6/6 7");
        tabla.put("Tigres UANL", "4 2 0 2 7/5 6");
        tabla.put("Toluca", "5 2 0 3 4/6 6");
        tabla.put("Guadalajara", "5 2 0 3 5/8 6");
        tabla.put("Monterrey", "5 1 1 3 5/5 4 vivo");
        tabla.put("América", "5 1 1 3 6/11 4");
        assertEquals(tabla, posiciones(posiciones));

        tocarMenu(torneo, torneo.getString(R.string.menu_info));
        List<String> leyenda = textos(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The legend must hold exactly these two texts, in this order.
        assertEquals(List.of("Liguilla", "Play-in"), leyenda);
        // Closed so it neither stays the latest dialog nor covers the tabs read next.
        ShadowDialog.getLatestDialog().dismiss();

        // Scorers, cards and relegation averages, best first.
        elegirTab(torneo, 2);
        // Texts at indices 7 to 13 must be the first-ranked scorer's whole row.
        assertEquals(List.of("1", "A.Acosta", "3", "0", "0", "0", "3"), textos(paginaVisible(torneo)).subList(7, 14));
        elegirTab(torneo, 3);
        assertEquals(List.of("1", "Rafael Rivera", "2", "1"), textos(paginaVisible(torneo)).subList(4, 8));
        elegirTab(torneo, 4);
        List<String> descenso = textos(paginaVisible(torneo));
        // indexOf finds the first text equal to "1", taken as first place, and the next text is
        // its team; an earlier cell reading "1" would shift this.
        assertEquals("Guadalajara", descenso.get(descenso.indexOf("1") + 1));
        assertTrue(descenso.contains("1.8205"));
    }

    @Test
    public void unaFilaReusadaMuestraLasColumnasQueTiene() {
        AppCompatActivity torneo = abrirTorneo("PRIMERA_A");

        // Scorers: a row holder that showed a scorer with no header count, reused for one who has.
        elegirTab(torneo, 2);
        View pagina = paginaVisible(torneo);
        // Built directly rather than taken from the page, so one holder can be bound to chosen
        // items; the header view passed is the page's own.
        GoleadoresAdapter goleadores = new GoleadoresAdapter(List.of(
                new ViewType<GoleadorTabla>(0, new GoleadorTabla(1L, "Ana Acosta", "AME", 3, 3, null, 0, 0)),
                new ViewType<GoleadorTabla>(0, new GoleadorTabla(2L, "Rafael Rivera", "TOL", 2, 1, 1, 0, 0))),
                pagina.findViewById(R.id.header));
        // View type 0 matches the type given to both items.
        RecyclerView.ViewHolder goleador = goleadores.createViewHolder((ViewGroup) pagina.findViewById(R.id.list), 0);
        // Binding item 0 first leaves the holder in its no-count state before it is reused.
        goleadores.bindViewHolder(goleador, 0);
        goleadores.bindViewHolder(goleador, 1);
        // Rebinding the same holder to the second item must turn the cabeza column back on and
        // fill it with 1.
        assertEquals(View.VISIBLE, goleador.itemView.findViewById(R.id.cabeza).getVisibility());
        assertEquals("1", texto(goleador.itemView, R.id.cabeza));

        // Relegation: León has no points for the season before last; its row, reused for
        // Guadalajara's as when scrolling, shows Guadalajara's.
        elegirTab(torneo, 4);
        RecyclerView lista = paginaVisible(torneo).findViewById(R.id.list);
        RecyclerView.ViewHolder leon = null;
        int guadalajara = -1;
        // Only attached rows are scanned. If León is not among them, leon stays null and the
        // assertion below throws; if Guadalajara's row is missing, its position stays -1.
        for (int i = 0; i < lista.getChildCount(); i++) {
            View fila = lista.getChildAt(i);
            if (fila.findViewById(R.id.equipo) != null && "León".equals(texto(fila, R.id.equipo))) {
                leon = lista.getChildViewHolder(fila);
            } else if (fila.findViewById(R.id.equipo) != null && "Guadalajara".equals(texto(fila, R.id.equipo))) {
                guadalajara = lista.getChildAdapterPosition(fila);
            }
        }
        assertEquals(View.GONE, leon.itemView.findViewById(R.id.puntos_ante_penultimo).getVisibility());
        // Rebinding León's holder to Guadalajara's position mimics a scroll. The column hidden for
        // León must show again, with Guadalajara's 29.
        lista.getAdapter().bindViewHolder(leon, guadalajara);
        assertEquals(View.VISIBLE, leon.itemView.findViewById(R.id.puntos_ante_penultimo).getVisibility());
        assertEquals("29", texto(leon.itemView, R.id.puntos_ante_penultimo));
    }

    @Test
    public void unTorneoConGruposMuestraElGrupoElegido() {
        // Reached from another tournament, as the drawer's row does: its own current round (Fecha 3).
        TorneoActivity torneo = (TorneoActivity) abrirTorneo("PRIMERA_A");
        // Switches tournament inside the same activity instance.
        torneo.abrirTorneo("LIBERTADORES");
        esperar(1000);
        assertTrue(textos(paginaVisible(torneo)).containsAll(List.of("Boca Juniors", "Tigres UANL", "River Plate", "Peñarol")));
        Spinner grupos = torneo.findViewById(R.id.spinner);
        assertEquals(View.VISIBLE, grupos.getVisibility());
        // Three spinner entries with "Grupo 2" at position 2; the pager has three pages before a
        // group is picked.
        assertEquals(3, grupos.getCount());
        assertEquals("Grupo 2", grupos.getItemAtPosition(2));
        assertEquals(3, ((ViewPager) torneo.findViewById(R.id.pager)).getAdapter().getCount());

        grupos.setSelection(2);
        esperar(1000);
        // The chosen spinner position is stored as the group on Liga.
        assertEquals(2, Liga.INSTANCE.getGrupo());
        // A group has its own tabs: its fixture and its standings.
        assertEquals(2, ((ViewPager) torneo.findViewById(R.id.pager)).getAdapter().getCount());
        List<String> fixture = textos(paginaVisible(torneo));
        assertTrue(fixture.containsAll(List.of("River Plate", "Monterrey", "Peñarol", "Palmeiras")));
        assertFalse(fixture.contains("Boca Juniors"));

        elegirTab(torneo, 1);
        Map<String, String> tabla = posiciones(paginaVisible(torneo));
        // List.copyOf over keySet keeps the LinkedHashMap's screen order, so this checks the
        // ranking order as well as the names.
        assertEquals(List.of("Palmeiras", "Peñarol", "River Plate", "Monterrey"), List.copyOf(tabla.keySet()));
        assertNotNull(buscar(paginaVisible(torneo), "Grupo 2"));
    }

    @Test
    public void elTorneoElegidoSigueAlVolverALaPantallaAbiertaPorUnaNotificacion() {
        configurar();
        // The extra names the tournament the notification opened, and it stays in the activity's
        // intent through the lifecycle below.
        Intent notificacion = new Intent(contexto(), TorneoActivity.class).putExtra("torneoNotificacion", "PRIMERA_A");
        ActivityController<TorneoActivity> controlador = Robolectric.buildActivity(TorneoActivity.class, notificacion).setup();
        esperar(1000);
        TorneoActivity torneo = controlador.get();
        torneo.abrirTorneo("LIBERTADORES");
        esperar(1000);

        // The user leaves the screen and comes back to it.
        controlador.pause().stop().restart().start().resume();
        esperar(1000);
        assertEquals("LIBERTADORES", Liga.INSTANCE.getTorneo());
        assertTrue(textos(paginaVisible(torneo)).contains("Boca Juniors"));
    }

    @Test
    public void unaFechaQueNoCargaLoAvisaYVuelveALaAnterior() throws Exception {
        AppCompatActivity torneo = abrirTorneo("PRIMERA_A");
        apagarServidor();
        // The finally switches the server back on even when an assertion fails, so later tests
        // find it running.
        try {
            tocarMenu(torneo, torneo.getString(R.string.menu_fecha));
            AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
            ((NumberPicker) dialogo.findViewById(R.id.picker)).setValue(6);
            dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            esperar(2000);
            assertNotNull(buscar(torneo.getWindow().getDecorView(), "No se pudo cargar la fecha"));
            // The round stays at 5, the one shown before the failed pick of 6.
            assertEquals(5, Liga.INSTANCE.getFecha());
        } finally {
            encenderServidor();
        }
    }
}
