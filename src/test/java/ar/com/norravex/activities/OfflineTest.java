package ar.com.norravex.activities;

import android.support.v7.app.AppCompatActivity;

import org.junit.Test;

import java.util.List;

import ar.com.norravex.LigaTest;
import ar.com.norravex.activities.noticias.NoticiasActivity;
import ar.com.norravex.core.Liga;
import ar.com.norravex.liga.R;

import static ar.com.norravex.activities.ProximosPartidosTest.abrirEncuentros;
import static ar.com.norravex.activities.ProximosPartidosTest.elegirTab;
import static ar.com.norravex.activities.ProximosPartidosTest.paginaVisible;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 25: with the server out of reach, the lists show what they stored, else ask to check the connection. */
public class OfflineTest extends LigaTest {

    private static AppCompatActivity abrirTorneo(String torneo) {
        Liga.INSTANCE.setTorneoAPreparar(torneo);
        return abrir(TorneoActivity.class);
    }


    @Test
    public void sinServidorCadaListaMuestraSuCacheOElAvisoDeConexion() throws Exception {
        // Online once: today's and the next day's matches, a tournament's fixture and standings, the news.
        elegirTab(abrirEncuentros(), 2);
        elegirTab(abrirTorneo("PRIMERA_A"), 1);
        abrir(NoticiasActivity.class);

        apagarServidor();
        try {
            String conexion = contexto().getString(R.string.verifique_su_conexion);
            AppCompatActivity home = abrir(ProximosPartidosActivity.class);
            esperar(1000);
            List<String> hoy = textos(paginaVisible(home));
            assertTrue(hoy.containsAll(List.of("Toluca", "1 - 3", "León", "23'  PT", "Cruz Azul", "21:05")));
            assertFalse(hoy.contains(conexion));
            elegirTab(home, 2);
            assertTrue(textos(paginaVisible(home)).contains("Boca Juniors"));

            AppCompatActivity torneo = abrirTorneo("PRIMERA_A");
            assertTrue(textos(paginaVisible(torneo)).containsAll(List.of("América", "2 - 0", "León", "23'  PT")));
            elegirTab(torneo, 1);
            assertTrue(textos(paginaVisible(torneo)).containsAll(List.of("Tabla general", "León", "13")));
            // Never loaded (the pager loads the tabs beside the one shown): the cards have nothing to show.
            elegirTab(torneo, 3);
            assertTrue(textos(paginaVisible(torneo)).contains(conexion));

            assertTrue(textos(paginaVisible(abrir(NoticiasActivity.class))).contains("Chivas apuesta por la cantera"));

            // A tournament never opened has no stored fixture.
            List<String> copa = textos(paginaVisible(abrirTorneo("LIBERTADORES")));
            assertTrue(copa.contains(conexion));
            assertFalse(copa.contains("Boca Juniors"));
        } finally {
            encenderServidor();
        }
    }
}
