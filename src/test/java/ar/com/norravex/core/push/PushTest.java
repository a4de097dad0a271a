/*
 * Robolectric tests of push registration and of incoming GCM messages. `recibirPush` sends the
 * receive broadcast and idles the main looper so the receiver runs. It then skips started services
 * until the `GCMNotificationIntentService` intent and calls `onHandleIntent` on the test thread.
 * `notificaciones` and `notificacion` read what was posted. Registration is checked through the
 * bodies the push server records, read by `ultimoRegistro`. One test adds an interceptor to the
 * app's OkHttp client, reached by reflection, to fail `/registrar` calls; `DBHelper`'s
 * pending-push flag links that failure to the later sync.
 */
package ar.com.norravex.core.push;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Vibrator;

import com.google.android.gms.iid.InstanceID;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import ar.com.norravex.LigaTest;
import ar.com.norravex.activities.SplashScreenActivity;
import ar.com.norravex.activities.TorneoActivity;
import ar.com.norravex.activities.equipo.EquipoConfiguracionActivity;
import ar.com.norravex.activities.noticias.NoticiaDetalleActivity;
import ar.com.norravex.activities.partido.PartidoActivity;
import ar.com.norravex.core.Liga;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.http.OkHttp;
import ar.com.norravex.liga.R;
import ar.com.norravex.servicios.dto.Noticia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 19 (registration with the push server) and 20 (push messages turned into notifications). */
public class PushTest extends LigaTest {

    /**
     * A goal event for LEO, 1-0 against MTY at minute 24 in PRIMERA_A, carrying a match id so the
     * tap can open that match.
     */
    private static final String GOL_LEON = "{\"tipoNotificacion\":\"GOL\",\"torneo\":\"PRIMERA_A\",\"local\":\"LEO\","
            + "\"visitante\":\"MTY\",\"resLocal\":\"1\",\"resVisitante\":\"0\",\"equipoNovedad\":\"LEO\","
            + "\"autor\":\"Pérez\",\"minuto\":\"24\",\"partidoId\":1019}";

    /** A GCM data message as the device hands it over: the broadcast, then the service it starts. */
    static void recibirPush(String clave, String valor) {
        contexto().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra(clave, valor));
        // Idling the main looper delivers the broadcast before the started services are read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent servicio;
        do {
            // Other services may have been started too. The loop drops them until the GCM intent
            // service's, or stops at null when none is left.
            servicio = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (servicio != null && (servicio.getComponent() == null
                || !GCMNotificationIntentService.class.getName().equals(servicio.getComponent().getClassName())));
        assertNotNull("el receptor no inició el servicio", servicio);
        // Built through Robolectric and handled on the test thread, so the notification is posted
        // by the time this returns.
        Robolectric.buildIntentService(GCMNotificationIntentService.class, servicio).create().get().onHandleIntent(servicio);
    }

    static List<Notification> notificaciones() {
        return shadowOf((NotificationManager) contexto().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The posted notification with that title, or null. */
    static Notification notificacion(String titulo) {
        for (Notification n : notificaciones()) {
            // `String.valueOf` turns a missing title into the text "null" instead of throwing.
            if (titulo.equals(String.valueOf(shadowOf(n).getContentTitle()))) {
                return n;
            }
        }
        return null;
    }

    private static JsonObject ultimoRegistro() {
        List<String> registros = server.registros();
        // Only the latest body is parsed; null when the server recorded none.
        return registros.isEmpty() ? null : new JsonParser().parse(registros.get(registros.size() - 1)).getAsJsonObject();
    }

    @Test
    public void alIniciarSeRegistraConElTokenLosEquiposNotificablesElEmailYElIntervalo() throws Exception {
        conPlayServices();
        configurar();
        DBHelper.INSTANCE.setEquipoNotificacion("LEO");
        DBHelper.INSTANCE.setEquipoNotificacion("BOC");
        // 3600000 ms is 60 minutes, the `tiempoActualizacionNoticiasMinutos` value checked below.
        Liga.INSTANCE.setTiempoActualizacionesNews(3600000);
        shadowOf(AccountManager.get(contexto())).addAccount(new Account("hincha@example.com", "com.google"));

        Activity splash = abrir(SplashScreenActivity.class);
        // Polls up to 50 times 100 ms until a body has arrived and the pending flag has cleared.
        for (int i = 0; i < 50 && (ultimoRegistro() == null || DBHelper.INSTANCE.isPreferenciasPushPendiente()); i++) {
            esperar(100);
        }
        esperar(300);
        JsonObject registro = ultimoRegistro();
        assertNotNull("no llegó el registro al servidor", registro);
        // The expected token is asked of `InstanceID` with the Setup's sender id and the GCM
        // scope.
        String token = InstanceID.getInstance(contexto()).getToken(Liga.INSTANCE.getSetup().getRemitenteIdFCM(), "GCM");
        assertEquals(token, registro.get("gcmId").getAsString());
        // The teams keep the order they were made notifiable in.
        assertEquals("[\"LEO\",\"BOC\"]", registro.get("equipos").toString());
        assertEquals("hincha@example.com", registro.get("email").getAsString());
        assertEquals(60, registro.get("tiempoActualizacionNoticiasMinutos").getAsInt());
        assertFalse(DBHelper.INSTANCE.isPreferenciasPushPendiente());
        splash.finish();
    }

    @Test
    public void conElServidorCaidoQuedaPendienteYSeEnviaEnLaSiguienteSincronizacion() throws Exception {
        conPlayServices();
        configurar();
        DBHelper.INSTANCE.setEquipoNotificacion("AME");
        // The push server answers 503 to every registration.
        final AtomicInteger intentos = new AtomicInteger();
        Interceptor caido = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws java.io.IOException {
                // Only calls whose URL ends in `/registrar` are failed; the rest go on to the
                // server.
                if (!chain.request().urlString().endsWith("/registrar")) {
                    return chain.proceed(chain.request());
                }
                intentos.incrementAndGet();
                // A 503 response is built here and returned without any request being sent.
                return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(503)
                        .message("caido").body(ResponseBody.create(MediaType.parse("text/plain"), "")).build();
            }
        };
        // The client's interceptor list is changed in place, so every later call goes through it.
        // The finally removes it so later tests get a working client.
        List<Interceptor> interceptores = clienteHttp().interceptors();
        interceptores.add(caido);
        try {
            GoogleServicesHelper.INSTANCE.registrarEnGCM();
        } finally {
            interceptores.remove(caido);
        }
        // At least one attempt was made, the preferences stay pending and the server recorded
        // nothing.
        assertTrue(intentos.get() > 0);
        assertTrue(DBHelper.INSTANCE.isPreferenciasPushPendiente());
        assertNull(ultimoRegistro());

        // The next sync (e.g. after a team is configured) sends it.
        GoogleServicesHelper.INSTANCE.sincronizarSuscripcionPendiente();
        assertEquals("[\"AME\"]", ultimoRegistro().get("equipos").toString());
        assertFalse(DBHelper.INSTANCE.isPreferenciasPushPendiente());
        // A second sync with nothing pending sends nothing, so the server holds exactly one body.
        GoogleServicesHelper.INSTANCE.sincronizarSuscripcionPendiente();
        assertEquals("sin pendientes no se vuelve a enviar", 1, server.registros().size());
    }

    private static OkHttpClient clienteHttp() throws Exception {
        // `getClient` isn't reachable from here, so it is called through reflection on the
        // `OkHttp` singleton.
        Method getClient = OkHttp.class.getDeclaredMethod("getClient");
        getClient.setAccessible(true);
        return (OkHttpClient) getClient.invoke(OkHttp.INSTANCE);
    }

    @Test
    public void golDeUnEquipoNotificableSuenaVibraYAbreElPartido() throws Exception {
        configurar();
        DBHelper.INSTANCE.setEquipoNotificacion("LEO");

        recibirPush("EVENTO", GOL_LEON);

        assertEquals(1, notificaciones().size());
        Notification gol = notificaciones().get(0);
        // The title uses the team names and the score from the event.
        assertEquals("León 1 - 0 Monterrey", shadowOf(gol).getContentTitle().toString());
        // The sound is the app's raw goal resource, addressed by package name and resource id.
        assertEquals("android.resource://" + contexto().getPackageName() + "/" + R.raw.goal, String.valueOf(gol.sound));
        assertTrue(shadowOf((Vibrator) contexto().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // Two actions; the second opens the team configuration screen.
        assertEquals(2, gol.actions.length);
        assertEquals(EquipoConfiguracionActivity.class.getName(),
                shadowOf(gol.actions[1].actionIntent).getSavedIntent().getComponent().getClassName());

        // The tap intent is launched for real to check that `PartidoActivity` shows this match.
        Intent tap = shadowOf(gol.contentIntent).getSavedIntent();
        assertEquals(PartidoActivity.class.getName(), tap.getComponent().getClassName());
        Activity partido = abrir(PartidoActivity.class, tap);
        assertTrue(textos(partido).contains("León - Monterrey"));
    }

    @Test
    public void noticiaMensajeLimpiezaDeImagenYRecargaDeConfiguracion() throws Exception {
        // RELOAD_EQUIPOS_CONFIG: the configuration (none stored yet) is downloaded in the background.
        assertFalse(Liga.INSTANCE.isConfiguracionRealizada());
        recibirPush("RELOAD_EQUIPOS_CONFIG", "1");
        // Polls up to 50 times 100 ms, as the download runs in the background.
        for (int i = 0; i < 50 && !Liga.INSTANCE.isConfiguracionRealizada(); i++) {
            esperar(100);
        }
        esperar(300);
        assertTrue(Liga.INSTANCE.isConfiguracionRealizada());

        // The server base from resources builds the URLs in the payloads.
        String base = contexto().getString(R.string.liga_server);
        recibirPush("NOTICIA", "{\"titulo\":\"Pumas recupera a su arquero titular\",\"descripcion\":\"Estará disponible.\","
                + "\"url\":\"" + base + "mx/nota/4\",\"urlImagen\":\"" + base + "static/noticias/4.png\",\"fecha\":\"2024-05-01 09:36:00\"}");
        Notification noticia = notificacion("Pumas recupera a su arquero titular");
        Intent tapNoticia = shadowOf(noticia.contentIntent).getSavedIntent();
        assertEquals(NoticiaDetalleActivity.class.getName(), tapNoticia.getComponent().getClassName());
        // The news goes to the detail screen as a serializable extra carrying its URL.
        assertEquals(base + "mx/nota/4", ((Noticia) tapNoticia.getSerializableExtra("NOTICIA_BUNDLE")).getUrl());

        recibirPush("MENSAJE_BASICO", "{\"torneo\":\"LIBERTADORES\",\"titulo\":\"Sorteo\",\"mensaje\":\"Ya están los grupos\","
                + "\"link\":\"https://example.com/sorteo\",\"textoLink\":\"Ver\"}");
        Notification mensaje = notificacion("Sorteo");
        Intent tapMensaje = shadowOf(mensaje.contentIntent).getSavedIntent();
        assertEquals(TorneoActivity.class.getName(), tapMensaje.getComponent().getClassName());
        assertEquals("LIBERTADORES", tapMensaje.getStringExtra("torneoNotificacion"));
        // The first action opens the message's link.
        assertEquals("https://example.com/sorteo", shadowOf(mensaje.actions[0].actionIntent).getSavedIntent().getDataString());

        String escudo = base + "static/escudos/AME.png";
        // A 1x1 bitmap is cached under the image URL with the `_48x48` size suffix, so the removal
        // below can be observed.
        ImageLoader.getInstance().getMemoryCache().put(escudo + "_48x48", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        assertTrue(ImageLoader.getInstance().getMemoryCache().keys().contains(escudo + "_48x48"));
        // The message carries the image URL, and the cached entry for it is expected to go.
        recibirPush("CLEAR_IMAGE_CACHE", escudo);
        assertFalse(ImageLoader.getInstance().getMemoryCache().keys().contains(escudo + "_48x48"));
    }
}
