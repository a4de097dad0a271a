package ar.com.norravex.core;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import ar.com.norravex.LigaTest;
import ar.com.norravex.configuracion.Configuracion;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.util.GsonUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Rules of the app class the screens rest on, with the configuration and Setup the server gives. */
public class LigaReglasTest extends LigaTest {

    @Test
    public void unAvisoIntersticialSaleUnaVezCadaTantasSegunElSetup() {
        configurar();
        // PARTIDO_ITT_ADS_TYPE has a sample rate of 3 in the Setup.
        List<Boolean> avisos = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            avisos.add(Liga.INSTANCE.showITT("PARTIDO_ITT_ADS_TYPE"));
        }
        assertEquals(List.of(false, false, true, false, false, true), avisos);
        // The count goes round after 99.
        Liga.INSTANCE.setIntegerPreference("PARTIDO_ITT_ADS_TYPE", 100);
        assertEquals(false, Liga.INSTANCE.showITT("PARTIDO_ITT_ADS_TYPE"));
        assertEquals(true, Liga.INSTANCE.showITT("PARTIDO_ITT_ADS_TYPE"));
        // A type the Setup doesn't name never shows.
        for (int i = 0; i < 3; i++) {
            assertEquals(false, Liga.INSTANCE.showITT("OTRO_ITT_ADS_TYPE"));
        }
    }

    @Test
    public void cadaTorneoTieneSuIndiceDeNotificacion() {
        configurar();
        assertEquals(1, Liga.INSTANCE.getTorneoIndice("PRIMERA_A"));
        assertEquals(2, Liga.INSTANCE.getTorneoIndice("LIBERTADORES"));
        // An unknown tournament shares the last one's.
        assertEquals(2, Liga.INSTANCE.getTorneoIndice("OTRO"));
    }

    @Test
    public void losTweetsDeUnPartidoSonLosDeLasCuentasDeSusEquipos() {
        configurar();
        assertEquals("-filter:retweets -filter:replies @LEO_oficial OR @MTY_oficial", Liga.INSTANCE.getTwitterPartidoQuery("LEO", "MTY"));
        assertEquals("-filter:retweets -filter:replies @LEO_oficial", Liga.INSTANCE.getTwitterPartidoQuery("LEO", "XXX"));
        assertEquals("-filter:retweets -filter:replies @MTY_oficial", Liga.INSTANCE.getTwitterPartidoQuery("XXX", "MTY"));
        assertNull(Liga.INSTANCE.getTwitterPartidoQuery("XXX", "YYY"));
    }

    @Test
    public void unaConfiguracionNuevaCambiaLaCuentaDeUnEquipoYaBuscado() {
        configurar();
        assertEquals("@LEO_oficial", Liga.INSTANCE.getTwitterEquipo("LEO"));
        // The server sends a configuration where León has another account (as on a push reload).
        String json = DBHelper.INSTANCE.getEquiposConfiguracionJSON().replace("@LEO_oficial", "@LEON_oficial");
        Liga.INSTANCE.guardarConfiguracion(GsonUtils.newInstance().fromJson(json, Configuracion.class));
        assertEquals("@LEON_oficial", Liga.INSTANCE.getTwitterEquipo("LEO"));
    }

    @Test
    public void laFechaMostradaEsLaElegidaOLaActual() {
        Liga.INSTANCE.setFechaActual(5);
        assertEquals(5, Liga.INSTANCE.getFecha());
        Liga.INSTANCE.setFechaElegida(3);
        assertEquals(3, Liga.INSTANCE.getFecha());
        Liga.INSTANCE.setFechaElegida(5);
        assertEquals(5, Liga.INSTANCE.getFecha());
        Liga.INSTANCE.setFechaElegida(0);
        assertEquals(5, Liga.INSTANCE.getFecha());
    }
}
