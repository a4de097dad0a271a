/*
 * Points URLMapper's LIGA_SERVER, through reflection, at a local HttpServer that answers 503 a set
 * number of times and then 200, and restores the real address after each test. One test fills
 * HTTPService's cache while the real server answers, then checks that each live call returns null
 * and that its Cache twin returns the same content. The other test counts requests to show how
 * many tries a failing call gets.
 */
package ar.com.norravex.http;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import ar.com.norravex.LigaTest;
import ar.com.norravex.RequestsLiga;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.servicios.dto.ResultadoVivo;
import ar.com.norravex.util.GsonUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** HTTPService when the league server stops answering, and OkHttp's retry of non-2xx answers. */
public class HTTPServiceTest extends LigaTest {

    /** A league server on another port: answers 503 while fallas lasts, then 200 "OK". */
    private HttpServer otroServidor;
    /**
     * Requests the local server has received, counted before it answers.
     */
    private final AtomicInteger pedidos = new AtomicInteger();
    /**
     * Remaining 503 answers; getAndDecrement reads the value before lowering it, so a value of 2
     * gives 503, 503, then 200.
     */
    private final AtomicInteger fallas = new AtomicInteger();
    private Field ligaServer;
    private String ligaServerOriginal;

    @Before
    public void levantarOtroServidor() throws Exception {
        // Port 0 lets the system pick a free port, which servidorCaido reads back.
        otroServidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        otroServidor.createContext("/", ex -> {
            pedidos.incrementAndGet();
            if (fallas.getAndDecrement() > 0) {
                ex.sendResponseHeaders(503, -1);
            } else {
                byte[] ok = "OK".getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, ok.length);
                ex.getResponseBody().write(ok);
            }
            ex.close();
        });
        otroServidor.start();
        ligaServer = URLMapper.class.getDeclaredField("LIGA_SERVER");
        ligaServer.setAccessible(true);
        // The address is saved so that the @After step can put it back and later tests reach the
        // real league server.
        ligaServerOriginal = (String) ligaServer.get(URLMapper.INSTANCE);
    }

    @After
    public void volverAlServidorDeLaLiga() throws Exception {
        ligaServer.set(URLMapper.INSTANCE, ligaServerOriginal);
        otroServidor.stop(0);
    }

    /** From here on the app's requests go to the other server, which answers 503 to each. */
    private void servidorCaido() throws Exception {
        fallas.set(Integer.MAX_VALUE);
        ligaServer.set(URLMapper.INSTANCE, "http://127.0.0.1:" + otroServidor.getAddress().getPort() + "/");
    }

    private static String json(Object o) {
        // Comparing the Gson text checks the stored and live answers field by field, without
        // relying on the DTOs' equals.
        return GsonUtils.newInstance().toJson(o);
    }

    @Test
    public void sinRespuestaDelServidorDevuelveLoUltimoGuardado() throws Exception {
        configurar();
        // Two favourites give obtenerNoticiasFavoritos teams to ask for; the same favourites
        // string is the key its cache is read back with.
        DBHelper.INSTANCE.setEquipoFavorito("PUM");
        DBHelper.INSTANCE.setEquipoFavorito("BOC");
        HTTPService http = HTTPService.INSTANCE;
        ResultadoVivo hoy = http.obtenerProximosPartidos("ENCUENTROS_HOY");
        ResultadoVivo grupo = http.obtenerResultadosFecha("LIBERTADORES", 2, 0);
        Object posiciones = http.obtenerResultadoPorTorneoYTipo("PRIMERA_A", 0, RequestsLiga.POSICIONES);
        Object partido = http.obtenerPartido("LIBERTADORES", 1030);
        Object campania = http.obtenerCampaniaEquipo("BOC");
        Object noticias = http.obtenerNoticiasFavoritos();
        assertNotNull(hoy);
        assertNotNull(grupo);

        // Every call before this point reaches the real server, so its answer is already in the
        // cache.
        servidorCaido();
        assertNull(http.obtenerProximosPartidos("ENCUENTROS_HOY"));
        assertEquals(json(hoy), json(http.obtenerProximosPartidosCache("ENCUENTROS_HOY")));
        assertNull(http.obtenerResultadosFecha("LIBERTADORES", 2, 0));
        assertEquals(json(grupo), json(http.obtenerResultadosFechaCache("LIBERTADORES", 2, 0)));
        assertNull(http.obtenerResultadoPorTorneoYTipo("PRIMERA_A", 0, RequestsLiga.POSICIONES));
        assertEquals(json(posiciones), json(http.obtenerResultadoPorTorneoYTipoCache("PRIMERA_A", 0, RequestsLiga.POSICIONES)));
        assertNull(http.obtenerPartido("LIBERTADORES", 1030));
        assertEquals(json(partido), json(http.obtenerPartidoCache("LIBERTADORES", 1030)));
        assertNull(http.obtenerCampaniaEquipo("BOC"));
        assertEquals(json(campania), json(http.obtenerCampaniaEquipoCache("BOC")));
        assertNull(http.obtenerNoticiasFavoritos());
        assertEquals(json(noticias), json(http.obtenerNoticiasFavoritosCache(DBHelper.INSTANCE.getEquiposFavoritosString())));
    }

    @Test
    public void unaRespuestaNo2xxSeReintentaHastaTresVeces() throws Exception {
        servidorCaido();
        // Set after servidorCaido, which had set it to Integer.MAX_VALUE.
        fallas.set(2);
        assertTrue("la tercera respuesta, 200, vale", HTTPService.INSTANCE.enviarFeedback("hincha@example.com", "Hola"));
        assertEquals(3, pedidos.get());

        fallas.set(3);
        // pedidos is reset so that the second count covers only this call: three 503s make it
        // fail, with no fourth request.
        pedidos.set(0);
        assertFalse(HTTPService.INSTANCE.enviarFeedback("hincha@example.com", "Hola"));
        assertEquals(3, pedidos.get());
    }
}
