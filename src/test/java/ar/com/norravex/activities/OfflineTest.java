package ar.com.norravex.activities;

import android.support.v7.app.AppCompatActivity;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;

import ar.com.norravex.LigaTest;
import ar.com.norravex.activities.noticias.NoticiasActivity;
import ar.com.norravex.core.Liga;
import ar.com.norravex.liga.R;
import ar.com.norravex.stubserver.AppStart;
import ar.com.norravex.stubserver.StubServer;

import static ar.com.norravex.activities.ProximosPartidosTest.abrirEncuentros;
import static ar.com.norravex.activities.ProximosPartidosTest.elegirTab;
import static ar.com.norravex.activities.ProximosPartidosTest.paginaVisible;
import static ar.com.norravex.activities.ProximosPartidosTest.textosDe;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 25: with the server out of reach, the lists show what they stored, else ask to check the connection. */
public class OfflineTest extends LigaTest {

    private static AppCompatActivity abrirTorneo(String torneo) {
        Liga.INSTANCE.setTorneoAPreparar(torneo);
        return abrir(TorneoActivity.class);
    }

    /** The server started again on its port, where the later tests (and their classes) find it. */
    private static void reiniciarServidor() throws Exception {
        server = StubServer.start(AppStart.PORT);
        Field enUso = AppStart.class.getDeclaredField("server");
        enUso.setAccessible(true);
        enUso.set(null, server);
    }

    @Test
    public void sinServidorCadaListaMuestraSuCacheOElAvisoDeConexion() throws Exception {
        // Online once: the matches, a tournament's fixture and standings, the news.
        abrirEncuentros();
        elegirTab(abrirTorneo("PRIMERA_A"), 1);
        abrir(NoticiasActivity.class);

        server.stop();
        try {
            String conexion = contexto().getString(R.string.verifique_su_conexion);
            AppCompatActivity home = abrir(ProximosPartidosActivity.class);
            esperar(1000);
            List<String> hoy = textosDe(paginaVisible(home));
            assertTrue(hoy.containsAll(List.of("Toluca", "1 - 3", "León", "23'  PT", "Cruz Azul", "21:05")));
            assertFalse(hoy.contains(conexion));

            AppCompatActivity torneo = abrirTorneo("PRIMERA_A");
            assertTrue(textosDe(paginaVisible(torneo)).containsAll(List.of("América", "2 - 0", "León", "23'  PT")));
            elegirTab(torneo, 1);
            assertTrue(textosDe(paginaVisible(torneo)).containsAll(List.of("Tabla general", "León", "13")));
            // Never loaded (the pager loads the tabs beside the one shown): the cards have nothing to show.
            elegirTab(torneo, 3);
            assertTrue(textosDe(paginaVisible(torneo)).contains(conexion));

            assertTrue(textosDe(paginaVisible(abrir(NoticiasActivity.class))).contains("Chivas apuesta por la cantera"));

            // A tournament never opened has no stored fixture.
            List<String> copa = textosDe(paginaVisible(abrirTorneo("LIBERTADORES")));
            assertTrue(copa.contains(conexion));
            assertFalse(copa.contains("Boca Juniors"));
        } finally {
            reiniciarServidor();
        }
    }
}
