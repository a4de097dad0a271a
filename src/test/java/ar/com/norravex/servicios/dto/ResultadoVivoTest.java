package ar.com.norravex.servicios.dto;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The home screen's filters (job 4), when stored matches are too old to show (job 25) and the
 * events between two answers of a round.
 */
public class ResultadoVivoTest {

    private static Partido partido(String local, String visitante, String detalle, Date date) {
        Partido partido = new Partido(local, visitante, detalle, "0", "0", new ArrayList<Incidencia>());
        partido.setDate(date);
        return partido;
    }

    private static PartidosPorDiaPorFecha dia(String torneo, Partido... partidos) {
        PartidosPorDiaPorFecha dia = new PartidosPorDiaPorFecha("Hoy", new ArrayList<>(List.of(partidos)));
        dia.setTorneo(torneo);
        return dia;
    }

    private static ResultadoVivo resultado(PartidosPorDiaPorFecha... dias) {
        return new ResultadoVivo(new ArrayList<>(List.of(dias)), 5, "PRIMERA_A");
    }

    private static Date haceHoras(int horas) {
        return new Date(System.currentTimeMillis() - horas * 3600 * 1000L);
    }

    private static List<String> locales(ResultadoVivo resultado) {
        List<String> locales = new ArrayList<>();
        for (Partido partido : resultado.getPartidos()) {
            locales.add(partido.getEquipoLocal());
        }
        return locales;
    }

    @Test
    public void filtraPorEquiposYQuitaLosTorneosDeshabilitados() {
        Date ahora = new Date();
        ResultadoVivo hoy = resultado(
                dia("PRIMERA_A", partido("TOL", "PUM", "F", ahora), partido("LEO", "MTY", "PT 23", ahora), partido("CAZ", "TIG", "21:05", ahora)),
                dia("LIBERTADORES", partido("BOC", "TIG", "19:00", ahora), partido("NAC", "FLA", "21:30", ahora)));

        assertSame(hoy, hoy.filtrarPartidos(null, null));
        // A match stays when either of its teams is chosen; a day left empty goes.
        ResultadoVivo tigres = hoy.filtrarPartidos(List.of("TIG", "PUM"), new ArrayList<String>());
        assertEquals(List.of("TOL", "CAZ", "BOC"), locales(tigres));
        assertEquals(2, tigres.getPartidosPorDiaPorFecha().size());
        assertEquals(List.of("BOC"), locales(hoy.filtrarPartidos(List.of("BOC"), null)));
        assertEquals(1, hoy.filtrarPartidos(List.of("BOC"), null).getPartidosPorDiaPorFecha().size());

        // A disabled tournament goes whatever the teams.
        assertEquals(List.of("TOL", "LEO", "CAZ"), locales(hoy.filtrarPartidos(null, List.of("LIBERTADORES"))));
        assertEquals(List.of("TOL", "CAZ"), locales(hoy.filtrarPartidos(List.of("TIG", "PUM"), List.of("LIBERTADORES"))));
        assertTrue(hoy.filtrarPartidos(List.of("BOC"), List.of("LIBERTADORES")).getPartidos().isEmpty());
        // The filtered copy keeps the round, and the original is left whole.
        assertEquals(Integer.valueOf(5), tigres.getFechaTorneo());
        assertEquals(5, hoy.getPartidos().size());
    }

    @Test
    public void unVivoDeHaceMasDeDosHorasOUnPartidoDeOtroDiaEstanViejos() {
        Calendar hoy = Calendar.getInstance();
        Calendar maniana = Calendar.getInstance();
        maniana.add(Calendar.DATE, 1);

        ResultadoVivo fresco = resultado(dia("PRIMERA_A", partido("TOL", "PUM", "F", new Date()), partido("LEO", "MTY", "PT 23", haceHoras(0))));
        assertFalse(fresco.tieneAlgunVivoObsoleto());
        assertFalse(fresco.isObsoletoPara(hoy));
        // Stored for another day than the one asked for.
        assertTrue(fresco.isObsoletoPara(maniana));

        // A match still live three hours after its start is an old answer.
        ResultadoVivo viejo = resultado(dia("PRIMERA_A", partido("LEO", "MTY", "ST 80", haceHoras(3))));
        assertTrue(viejo.tieneAlgunVivoObsoleto());
        assertTrue(viejo.isObsoletoPara(hoy));
        // Finished three hours ago is no sign of age; an undated match is ignored.
        assertFalse(resultado(dia("PRIMERA_A", partido("LEO", "MTY", "F", haceHoras(3)), partido("CAZ", "TIG", "PT 10", null)))
                .tieneAlgunVivoObsoleto());
    }

    @Test
    public void unaRespuestaConUnDiaMasDaLasNovedadesDeLosDiasDeAmbas() {
        ResultadoVivo anterior = resultado(dia("PRIMERA_A", partido("LEO", "MTY", "PT 23", new Date())));
        Partido gol = new Partido("LEO", "MTY", "PT 30", "1", "0", new ArrayList<Incidencia>());
        // The newer answer brings a second day, whose match is still to be played.
        ResultadoVivo nuevo = resultado(dia("PRIMERA_A", gol), dia("PRIMERA_A", partido("CAZ", "TIG", "21:05", new Date())));
        // The goal of the first day, and nothing from the day the older answer lacks.
        assertEquals(1, nuevo.getNovedades(anterior).size());
    }
}
