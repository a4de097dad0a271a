/*
 * Robolectric tests open the match screen with an intent carrying the tournament and a Partido.
 * Matches come from today's fixture on the test server; some cases copy one under id 1099, which
 * the server does not know, and store another version in DBHelper's cache, so only the intent's
 * copy and the cached one compete. Cases check the header, the tab titles and their pages, the
 * events list's FAB toggle, and the poll vote sent to and counted by the server. Others check
 * video links opened as VIEW intents and which of the two copies the refresh keeps by version.
 * Before each case the device id is set and configurar runs.
 */
package ar.com.norravex.activities.partido;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ar.com.norravex.LigaTest;
import ar.com.norravex.activities.equipo.EquipoActivity;
import ar.com.norravex.activities.equipo.TwitterTimelineFragment;
import ar.com.norravex.activities.video.VideosFragment;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.http.AdminRequest;
import ar.com.norravex.http.HTTPService;
import ar.com.norravex.liga.R;
import ar.com.norravex.servicios.dto.Partido;
import ar.com.norravex.servicios.dto.Pronostico;
import ar.com.norravex.util.GsonUtils;
import ar.com.norravex.utils.HashUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: the match screen, its header and tabs, the poll, the videos; and its refresh rules. */
public class PartidoActivityTest extends LigaTest {

    /**
     * Base address handed to AdminRequest to read and cast poll votes directly on the test server.
     */
    private static final String ENCUESTAS = "http://127.0.0.1:18080/gcm/";

    /** Every device has an ANDROID_ID; the vote's hash is made from it. */
    @Before
    public void dispositivo() {
        // The id is written before configurar runs, so it is in place before any screen reads it.
        Settings.Secure.putString(contexto().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        configurar();
    }

    /** The match as today's list hands it to the screen (FixtureAdapter's tap). */
    private static Partido deHoy(int id) {
        // Linear search over today's matches by id; a missing id fails the test with that id in
        // the message.
        for (Partido partido : HTTPService.INSTANCE.obtenerProximosPartidos("ENCUENTROS_HOY").getPartidos()) {
            if (partido.getId() == id) {
                return partido;
            }
        }
        throw new AssertionError("no match " + id + " today");
    }

    /** A copy of today's match under an id the server does not know, with the given version. */
    private static Partido desconocido(int id, int version) {
        Partido partido = deHoy(id);
        // 1099 is also the key enCache writes under, so this id and that key must agree.
        partido.setId(1099);
        partido.setVersion(version);
        return partido;
    }

    /** The copy kept in the cache for that unknown match. */
    private static void enCache(Partido partido) {
        // The match is stored as JSON from GsonUtils, always under key 1099 whatever the object's
        // own id is.
        DBHelper.INSTANCE.setOrUpdatePartido(1099, GsonUtils.newInstance().toJson(partido));
    }

    private static Intent intencion(Partido partido) {
        Intent intent = new Intent(contexto(), PartidoActivity.class);
        // The tournament extra is taken from the match itself, so both extras describe the same
        // tournament.
        intent.putExtra(PartidoActivity.TORNEO_BUNDLE_KEY, partido.getTorneo());
        intent.putExtra(PartidoActivity.PARTIDO_BUNDLE_KEY, partido);
        return intent;
    }

    private static PartidoActivity abrirPartido(Intent intent) {
        PartidoActivity activity = abrir(PartidoActivity.class, intent);
        // The wait lets the screen's first loads finish before callers read its views.
        esperar(2000);
        return activity;
    }

    private static List<String> titulosDePestanias(PartidoActivity activity) {
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        List<String> titulos = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titulos.add(tabs.getTabAt(i).getText().toString());
        }
        return titulos;
    }

    /** Taps the tab and returns the view of the page it shows. */
    private static View pestania(PartidoActivity activity, String titulo, Class<? extends Fragment> clase) {
        // Looking the index up by title keeps callers working when the tab set changes with the
        // match state; the assert fails with the title when the tab is absent.
        int i = titulosDePestanias(activity).indexOf(titulo);
        assertTrue(titulo, i >= 0);
        return pestania(activity, i, clase);
    }


    /** The list row that shows the given text. */
    private static View fila(View pagina, String texto) {
        RecyclerView lista = pagina.findViewById(R.id.list);
        for (int i = 0; i < lista.getChildCount(); i++) {
            // A row matches when one of its texts equals the given text exactly, since
            // List.contains compares whole strings.
            if (textos(lista.getChildAt(i)).contains(texto)) {
                return lista.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + texto + " in " + textos(lista));
    }

    private static String texto(PartidoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Uri videoAbierto(PartidoActivity activity) {
        // The next started intent is consumed, so successive calls check successive launches in
        // order.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getData();
    }

    @Test
    public void partidoEnVivoMuestraEncabezadoFormacionesIncidenciasEstadisticasYTweets() {
        PartidoActivity activity = abrirPartido(intencion(deHoy(1019)));

        assertEquals("León - Monterrey", activity.getSupportActionBar().getTitle());
        assertEquals("León", texto(activity, R.id.equipo_local));
        assertEquals("Monterrey", texto(activity, R.id.equipo_visitante));
        assertEquals("1 - 0", texto(activity, R.id.resultado));
        assertTrue(texto(activity, R.id.tiempo).startsWith("23'"));
        assertEquals("TUDN", texto(activity, R.id.televisa));
        assertEquals("Estadio León", texto(activity, R.id.estadio));
        assertEquals("Árbitro: Lucas Ortiz", texto(activity, R.id.arbitro));
        // The penalties view is gone for this match.
        assertEquals(View.GONE, activity.findViewById(R.id.penales).getVisibility());
        // The poll is asked for beside the match; its tab comes with the first load after its
        // answer, at the latest the 30 s refresh.
        for (int segundos = 0; segundos < 30 && !titulosDePestanias(activity).contains("Previa"); segundos++) {
            esperar(1000);
        }
        assertEquals(Arrays.asList("Local", "Visitante", "Incidencias", "Estadísticas", "Previa", "Twitter"),
                titulosDePestanias(activity));

        assertTrue(textos(pestania(activity, "Local", FormacionFragment.class)).contains("Marco García"));
        assertTrue(textos(pestania(activity, "Visitante", FormacionFragment.class)).contains("Omar Rodríguez"));

        // Main events first; the FAB adds the other ones and takes them away again.
        View incidencias = pestania(activity, "Incidencias", IncidenciasFragment.class);
        View fab = activity.findViewById(R.id.fab);
        assertEquals(View.VISIBLE, fab.getVisibility());
        assertTrue(textos(incidencias).contains("Emiliano García"));
        assertFalse(textos(incidencias).contains("Tiro de esquina"));
        fab.performClick();
        esperar(1000);
        assertTrue(textos(incidencias).contains("Tiro de esquina"));
        assertTrue(textos(incidencias).contains("Miguel Vázquez"));
        // A foul and a handball, each under its own label.
        assertTrue(textos(fila(incidencias, "Omar Rodríguez")).contains("Falta"));
        assertTrue(textos(fila(incidencias, "Marco García")).contains("Mano"));
        fab.performClick();
        esperar(1000);
        assertFalse(textos(incidencias).contains("Tiro de esquina"));
        // The live match's header row opens its streaming.
        fila(incidencias, "Ver partido en línea").findViewById(R.id.clickable).performClick();
        assertEquals(Uri.parse("https://www.youtube.com/watch?v=ZQZQEMixCCA"), videoAbierto(activity));

        List<String> estadisticas = textos(pestania(activity, "Estadísticas", EstadisticasFragment.class));
        assertTrue(estadisticas.toString(), estadisticas.containsAll(Arrays.asList("Posesión", "46", "54", "Tiros de esquina")));

        List<String> tweets = textos(pestania(activity, "Twitter", TwitterTimelineFragment.class));
        assertTrue(tweets.toString(), tweets.contains("@LEO_oficial presenta nuevo técnico en conferencia"));
        assertTrue(tweets.toString(), tweets.contains("@MTY_oficial anuncia refuerzo para la zaga"));

        // Tapping the away crest starts the team screen with the away team's code, here MTY.
        activity.findViewById(R.id.escudo_visitante).performClick();
        Intent equipo = shadowOf(activity).getNextStartedActivity();
        assertEquals(EquipoActivity.class.getName(), equipo.getComponent().getClassName());
        assertEquals("MTY", equipo.getStringExtra(EquipoActivity.EQUIPO_BUNDLE_KEY));
    }

    @Test
    public void votoUnicoLlegaAlServidorYLosPorcentajesVuelvenDeEl() throws Exception {
        Partido pendiente = deHoy(1020);
        PartidoActivity activity = abrirPartido(intencion(pendiente));
        // A match not yet started shows only these two tabs.
        assertEquals(Arrays.asList("Previa", "Twitter"), titulosDePestanias(activity));
        View previa = pestania(activity, "Previa", PreviaFragment.class);
        assertEquals("¿Quién gana?", ((TextView) previa.findViewById(R.id.tittle)).getText().toString());
        // Before any vote, the percentage slot reads as a vote prompt.
        assertEquals("Votar", ((TextView) previa.findViewById(R.id.visitante_value)).getText().toString());

        previa.findViewById(R.id.visitante_layout).performClick();
        esperar(1000);
        // The second tap, on the home side, checks that a device votes only once.
        previa.findViewById(R.id.local_layout).performClick();
        esperar(1000);
        // The server decoded the match id from the vote's hash and counted one vote, the first.
        Pronostico pronostico = AdminRequest.INSTANCE.obtenerSurvey("1020", ENCUESTAS);
        assertEquals(1, pronostico.getVisitante().intValue());
        assertEquals(0, pronostico.getLocal().intValue());
        // 1 vote out of 1 gives 100% for the away side.
        assertEquals("100%", ((TextView) previa.findViewById(R.id.visitante_value)).getText().toString());

        // Another device votes for the home side; the screen, opened again, shows the server's count.
        AdminRequest.INSTANCE.votar(HashUtils.makeHash("00000000000A1B2C", "0000000000001020"), 0, ENCUESTAS);
        // The first screen is finished, so the reopened one fetches the count again.
        activity.finish();
        previa = pestania(abrirPartido(intencion(pendiente)), "Previa", PreviaFragment.class);
        assertEquals("Pronóstico de los usuarios", ((TextView) previa.findViewById(R.id.tittle)).getText().toString());
        // Two votes, one home and one away: 1 of 2 is 50% each, and the draw with 0 of 2 is 0%.
        assertEquals("50%", ((TextView) previa.findViewById(R.id.local_value)).getText().toString());
        assertEquals("0%", ((TextView) previa.findViewById(R.id.empate_value)).getText().toString());
        assertEquals("50%", ((TextView) previa.findViewById(R.id.visitante_value)).getText().toString());
    }

    @Test
    public void videosDelPartidoSeAbrenDesdeIncidenciasPestaniaYNotificacion() {
        Partido terminado = deHoy(1018);
        PartidoActivity activity = abrirPartido(intencion(terminado));
        // Match 1018 is finished, so the clock shows the final label and a Videos tab is present.
        assertEquals("Final", texto(activity, R.id.tiempo));
        assertEquals("1 - 3", texto(activity, R.id.resultado));
        assertTrue(titulosDePestanias(activity).contains("Videos"));

        View incidencias = pestania(activity, "Incidencias", IncidenciasFragment.class);
        // A row of an event with a video opens that video when tapped.
        fila(incidencias, "Israel Castro").findViewById(R.id.row).performClick();
        assertEquals(Uri.parse("https://www.youtube.com/watch?v=AFIShJb-cIe"), videoAbierto(activity));

        View videos = pestania(activity, "Videos", VideosFragment.class);
        fila(videos, "Resumen: Toluca vs Pumas UNAM").performClick();
        assertEquals(Uri.parse("https://www.youtube.com/watch?v=Hi53ZKJiarB"), videoAbierto(activity));

        // A video notification opens the match with its video on top.
        Intent notificacion = intencion(terminado).putExtra(PartidoActivity.VIDEO_BUNDLE_KEY, "https://www.youtube.com/watch?v=E2wfByqAoeE");
        assertEquals(Uri.parse("https://www.youtube.com/watch?v=E2wfByqAoeE"), videoAbierto(abrirPartido(notificacion)));
    }

    @Test
    public void laActualizacionConservaLaVersionMasNuevaEntreMemoriaYCache() {
        // A match the server does not know: only the intent's copy and the cached one count.
        Partido enMemoria = desconocido(1019, 5);
        Partido cache = desconocido(1019, 4);
        // Only the home score differs between the copies, which shows which copy won.
        cache.setResultadoLocal("0");
        enCache(cache);
        assertEquals("1 - 0", texto(abrirPartido(intencion(enMemoria)), R.id.resultado));

        // Raising the cached copy to version 6 makes it newer than the intent's 5, so its 0 - 0
        // score is shown.
        cache.setVersion(6);
        enCache(cache);
        assertEquals("0 - 0", texto(abrirPartido(intencion(enMemoria)), R.id.resultado));
    }

    @Test
    public void losVideosQueLleganConElPartidoEmpezadoSeSumanSinMoverLasPestanias() {
        // A live match the server does not know; its newer copy in the cache brings videos.
        Partido conVideos = desconocido(1019, 6);
        // The videos are taken from match 1018 of PRIMERA_A, so the cached live copy has some to
        // show.
        conVideos.setVideos(((Partido) HTTPService.INSTANCE.obtenerPartido("PRIMERA_A", 1018)).getVideos());
        enCache(conVideos);

        // Intent copy at 5, cache at 6: the cached copy with videos wins, and Videos joins after
        // Estadísticas.
        PartidoActivity activity = abrirPartido(intencion(desconocido(1019, 5)));
        // Only the first five titles are compared, so tabs after them may vary.
        assertEquals(Arrays.asList("Local", "Visitante", "Incidencias", "Estadísticas", "Videos"), titulosDePestanias(activity).subList(0, 5));
        assertTrue(textos(pestania(activity, "Estadísticas", EstadisticasFragment.class)).contains("Posesión"));
        assertTrue(textos(pestania(activity, "Videos", VideosFragment.class)).contains("Resumen: Toluca vs Pumas UNAM"));
    }

    @Test
    public void unPartidoSinCanalQueEmpiezaMuestraSuMinuto() {
        Partido pendiente = desconocido(1020, 5);
        // Both copies have no TV channel, the case the test name covers.
        pendiente.setTv(null);
        Partido empezado = desconocido(1020, 6);
        empezado.setTv(null);
        // PT 23 in the newer cached copy is what the header turns into a clock starting with 23'.
        empezado.setDetalle("PT 23");
        empezado.setResultadoLocal("0");
        empezado.setResultadoVisitante("0");
        enCache(empezado);

        PartidoActivity activity = abrirPartido(intencion(pendiente));
        assertEquals("0 - 0", texto(activity, R.id.resultado));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tiempo).getVisibility());
        assertTrue(texto(activity, R.id.tiempo).startsWith("23'"));
    }

    @Test
    public void unEmpateConPenalesVaciosMuestraLaPrevia() {
        // A finished draw whose penalty fields come empty, with its poll.
        Partido empate = deHoy(1018);
        empate.setId(1099);
        empate.setResultadoLocal("1");
        empate.setResultadoVisitante("1");
        // Empty strings rather than null for the penalties, the case the test name describes.
        empate.setPenalesLocal("");
        empate.setPenalesVisitante("");
        // A poll with one home vote out of one query is set on the match, so the Previa tab has
        // data to show.
        empate.setPronostico(new Pronostico.Builder().local(1).empate(0).visitante(0).consultas(1).build());

        PartidoActivity activity = abrirPartido(intencion(empate));
        assertTrue(titulosDePestanias(activity).toString(), titulosDePestanias(activity).contains("Previa"));
    }
}
