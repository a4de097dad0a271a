/*
 * Tests DBHelper.INSTANCE, the shared singleton, on four kinds of stored data: favourite and
 * notified team codes, news by type and team string, squads by team, and surveys with their vote.
 * Team lists are kept as codes each followed by a dash. The per-tournament counts take teams from
 * both the favourites and the notified teams.
 */
package ar.com.norravex.core.sql;

import org.junit.Test;

import java.util.Arrays;

import ar.com.norravex.LigaTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The local cache rules the screens and the push registration rest on. */
public class DBHelperTest extends LigaTest {

    private final DBHelper db = DBHelper.INSTANCE;

    @Test
    public void favoritosYNotificablesConSusTorneos() {
        configurar();
        db.setEquipoFavorito("TIG");
        db.setEquipoNotificacion("TIG");
        db.setEquipoNotificacion("PUM");
        // Adding PUM a second time still leaves a single entry, as the asserts below show.
        db.setEquipoNotificacion("PUM");

        assertEquals("TIG-", db.getEquiposFavoritosString());
        assertEquals("TIG-PUM-", db.getEquiposNotificacion());
        assertEquals(Arrays.asList("TIG", "PUM"), db.getEquiposNotificacionList());
        // One notified team in a match is enough: MTY is not in the list, but PUM is.
        assertTrue(db.isEquiposNotificables("MTY", "PUM"));
        assertFalse(db.isEquiposNotificables("MTY", "LEO"));
        // TIG plays both tournaments; each counts it once.
        assertEquals(2, db.getCantidadEquiposSuscriptos("PRIMERA_A").intValue());
        assertEquals(1, db.getCantidadEquiposSuscriptos("LIBERTADORES").intValue());

        db.removeEquipoNotificacion("TIG");
        assertEquals("PUM-", db.getEquiposNotificacion());
        assertEquals("still a favourite", 1, db.getCantidadEquiposSuscriptos("LIBERTADORES").intValue());
        // Only once TIG has left both lists does LIBERTADORES drop to 0, while PUM keeps PRIMERA_A
        // at 1.
        db.removeEquipoFavorito("TIG");
        assertEquals("", db.getEquiposFavoritosString());
        assertEquals(0, db.getCantidadEquiposSuscriptos("LIBERTADORES").intValue());
        assertEquals(1, db.getCantidadEquiposSuscriptos("PRIMERA_A").intValue());
    }

    @Test
    public void noticiasGuardadasPorTipoYEquipos() {
        // News is keyed by type and team string, with null standing for no teams; storing again
        // under a key already used replaces the earlier text, so the third AME- entry replaces the
        // first.
        db.setNews("todas", 1, null);
        db.setNews("favoritos AME", 2, "AME-");
        db.setNews("favoritos AME y PUM", 2, "AME-PUM-");
        db.setNews("favoritos AME nuevas", 2, "AME-");

        assertEquals("todas", db.getNews(1, null));
        assertEquals("favoritos AME nuevas", db.getNews(2, "AME-"));
        assertEquals("favoritos AME y PUM", db.getNews(2, "AME-PUM-"));
        // A type that was never stored gives null.
        assertNull(db.getNews(3, "AME-"));
    }

    @Test
    public void elPlantelGuardadoDeNuevoReemplazaAlAnterior() {
        db.setPlantel("TIG", "{\"entrenador\":\"Viejo\"}");
        db.setPlantel("TIG", "{\"entrenador\":\"Nuevo\"}");
        db.setPlantel("PUM", "{\"entrenador\":\"Otro\"}");

        assertEquals("{\"entrenador\":\"Nuevo\"}", db.getPlantel("TIG"));
        assertEquals("{\"entrenador\":\"Otro\"}", db.getPlantel("PUM"));
    }

    @Test
    public void encuestaVotadaConservaSuResultadoYLaOpcion() {
        assertFalse(db.isVotedSurvey("1019"));
        db.setSurvey("1019", "{\"local\":1}");
        // Storing results alone does not mark a survey as voted.
        assertFalse(db.isVotedSurvey("1019"));
        db.setSurvey("1019", "{\"local\":2}");
        // Voting stores the option but keeps the result stored by setSurvey; the last argument
        // here does not replace it, as the getSurvey assert checks.
        db.setSurveyVoted("1019", "2", "{\"otro\":0}");

        assertTrue(db.isVotedSurvey("1019"));
        assertEquals("2", db.getSurveyOptionVoted("1019"));
        assertEquals("{\"local\":2}", db.getSurvey("1019"));
        assertFalse(db.isVotedSurvey("1020"));
    }
}
