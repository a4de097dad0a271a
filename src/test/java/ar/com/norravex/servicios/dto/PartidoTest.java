package ar.com.norravex.servicios.dto;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The match clock and the states that pick how a match card looks (jobs 3, 7, 8). */
public class PartidoTest {

    private static Partido partido(String detalle) {
        return new Partido("LEO", "MTY", detalle, "1", "0", null);
    }

    @Test
    public void elRelojCuentaLosMinutosDeCadaTiempo() {
        assertEquals("23'  PT", partido("PT 23").getTiempo());
        // Added time in the first half shows as 48 at most.
        assertEquals("48'  PT", partido("PT 49").getTiempo());
        // The second half counts from kick-off: minute 60 is the 15th of the half, capped at 50.
        assertEquals("15'  ST", partido("ST 60").getTiempo());
        assertEquals("50'  ST", partido("ST 120").getTiempo());
        // Right after a half starts, or late in the first one, only the half shows.
        assertEquals("ST", partido("ST 46").getTiempo());
        assertEquals("PT", partido("PT 50").getTiempo());
        assertEquals("ET", partido("ET").getTiempo());
        assertEquals("45 (T. Adicional)", partido("ADIC 47").getTiempo());
        // Extra time and penalties.
        assertEquals("10' PT Sup.", partido("10' PT(Suplemento)").getTiempo());
        assertEquals("ET Sup.", partido("ET(Suplemento)").getTiempo());
        assertEquals("Def. Penales", partido("FPENALES(Suplemento)").getTiempo());
    }

    @Test
    public void losEstadosDelPartidoSalenDeSuDetalle() {
        for (String vivo : new String[]{"PT 23", "ET", "ST 60", "ADIC 47", "FPENALES(Suplemento)"}) {
            assertTrue(vivo, partido(vivo).isVivo());
        }
        assertTrue(partido("F").isFinalizado());
        assertFalse(partido("F").isVivo());
        // A shoot-out is still being played.
        assertFalse(partido("FPENALES(Suplemento)").isFinalizado());
        for (String pendiente : new String[]{"21:05", "vs."}) {
            assertTrue(pendiente, partido(pendiente).isPendienteDeEmpezar());
            assertFalse(pendiente, partido(pendiente).isIniciado());
        }
        assertTrue(partido("Post.").isPostergado());
        assertTrue(partido("Susp.").isSuspendido());
        assertTrue(partido("Susp.").isIniciado());

        // Level on goals, decided on penalties: no draw, the shoot-out's winner wins.
        Partido penales = new Partido("LEO", "MTY", "F", "1", "1", null);
        assertTrue(penales.isEmpatado());
        penales.setPenalesLocal("4");
        penales.setPenalesVisitante("3");
        assertFalse(penales.isEmpatado());
        assertTrue(penales.isLocalGanador());
        assertEquals("(4)1", penales.printResultadoLocal());
        assertEquals("1(3)", penales.printResultadoVisitante());
        assertFalse(new Partido("LEO", "MTY", "F", "1", "2", null).isLocalGanador());
    }

    @Test
    public void incidenciasYVideosConDatosSinPonerSeComparanSinFallar() {
        Incidencia gol = new Incidencia("LEO", "Juan Perez", "9", "30", "", Incidencia.GOL, "1 - 0", null, null, null);
        // An incident made from minute, description and type alone has no team or author.
        List<Incidencia> incidencias = new ArrayList<>(List.of(gol, new Incidencia("31", "Córner", Incidencia.TIRO_ESQUINA)));
        assertTrue(incidencias.contains(new Incidencia("31", "Córner", Incidencia.TIRO_ESQUINA)));
        assertFalse(incidencias.contains(new Incidencia("32", "Córner", Incidencia.TIRO_ESQUINA)));

        // A video is the same as another with its link, and unlike anything else.
        VideoYoutube video = new VideoYoutube("abc123", "Gol de Leon", null);
        assertTrue(video.equals(new VideoYoutube("abc123", "Resumen", null)));
        assertFalse(video.equals(gol));
        assertFalse(video.equals(new VideoYoutube()));
    }
}
