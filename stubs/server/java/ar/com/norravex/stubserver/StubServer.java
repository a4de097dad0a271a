/*
 * Each request passes through atender, which collapses repeated slashes, trims the outer ones and
 * merges the query parameters with the parameters of a form-encoded POST body; a body key replaces
 * a query key with the same name. The first path segment then picks a branch in responder, and
 * each branch returns a value or null. A null gives a 404 and any exception gives a 500 whose body
 * is the exception text. The content type comes from the path alone: static/ gives PNG, a /nota/
 * segment gives HTML and everything else gives JSON. The vote counts and the two message lists are
 * shared between the pool's threads, and every access to them holds this instance's lock through
 * synchronized methods.
 */
package ar.com.norravex.stubserver;

import ar.com.norravex.utils.HashUtils;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stands in for the league's servers the app talks to, on one HTTP server bound to 127.0.0.1:
 * the local league (mx/), the international one (internacional/), the news service
 * (noticias_mx//noticias), the push server (gcm/), the Twitter search API (twitter/) and the
 * image server (static/, one placeholder PNG). Answers are worked out by {@link DatosLiga} from the
 * data in stubs/server/data. Votes, registrations and contact messages are kept in memory (see
 * {@link #registros()}, {@link #contactos()}, {@link #reset()}) and appended to
 * target/stubserver/registrar.log and contacto.log under the working folder.
 * Run it alone from the project root: {@code java ... ar.com.norravex.stubserver.StubServer [port]}.
 */
public class StubServer {

    private static final String JSON = "application/json; charset=utf-8";
    private static final String OK = "{\"resultado\":\"OK\"}";
    private static final Path CARPETA = Paths.get("target", "stubserver");

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final DatosLiga datos;
    private final byte[] png = png();
    /** Per match id: local, visitante, empate (the app's option codes 0, 1, 2) and consultas. */
    private final Map<String, int[]> pronosticos = new HashMap<>();
    private final List<String> registros = new ArrayList<>();
    private final List<String> contactos = new ArrayList<>();

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        datos = new DatosLiga("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        server.createContext("/", this::atender);
        server.setExecutor(executor);
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Clears stored votes, registrations and contact messages. */
    public synchronized void reset() {
        pronosticos.clear();
        registros.clear();
        contactos.clear();
    }

    /** The mensajeSuscripcion JSONs received by gcm/registrar, oldest first. */
    public synchronized List<String> registros() {
        return new ArrayList<>(registros);
    }

    /** The CONTACTO messages received, as JSON {"emailConctacto":..,"comentario":..}, oldest first. */
    public synchronized List<String> contactos() {
        return new ArrayList<>(contactos);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("Stub server: http://127.0.0.1:" + s.getPort() + "/");
    }

    private void atender(HttpExchange ex) throws IOException {
        try {
            String ruta = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceAll("^/|/$", "");
            Map<String, String> p = parametros(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) {
                p.putAll(parametros(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            Object r = responder(ruta.split("/"), p);
            if (r == null) {
                enviar(ex, 404, "text/plain; charset=utf-8", "No encontrado".getBytes(StandardCharsets.UTF_8));
            } else {
                String tipo = ruta.startsWith("static/") ? "image/png" : ruta.contains("/nota/") ? "text/html; charset=utf-8" : JSON;
                enviar(ex, 200, tipo, r instanceof byte[] ? (byte[]) r : r.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            enviar(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object responder(String[] s, Map<String, String> p) throws IOException {
        switch (s[0]) {
            case "mx":
            case "internacional":
                return liga(s, p);
            case "noticias_mx":
            case "noticias":
                if ("PASES".equals(p.get("req"))) {
                    return datos.pases();
                }
                return "NOTICIAS".equals(p.get("req")) ? datos.noticias(p.get("equiposParaNoticias"), p.get("tipoNoticias"), entero(p.get("cantidadNoticias"))) : null;
            case "gcm":
                return gcm(s.length > 1 ? String.join("/", Arrays.copyOfRange(s, 1, s.length)) : "", p);
            case "twitter":
                // The Twitter search API rejects a request that carries no authentication token,
                // but this branch checks no headers, so any request with this path gets an answer;
                // as in that API, count falls back to 15 when it is absent.
                return s.length == 3 && "search".equals(s[1]) && "tweets".equals(s[2])
                        ? datos.tweets(p.get("q"), p.containsKey("count") ? entero(p.get("count")) : 15) : null;
            case "static":
                return s.length > 1 && s[s.length - 1].endsWith(".png") ? png : null;
            default:
                return null;
        }
    }

    /** L or I: both answer from the same data; the tournament or team picks what is shown. */
    private Object liga(String[] s, Map<String, String> p) throws IOException {
        String recurso = s.length > 1 ? s[1] : "";
        switch (recurso) {
            case "futbolv2":
                return futbol(p);
            case "fixtures":
                return s.length == 3 ? datos.fixture(s[2]) : null;
            case "partidos":
                return s.length == 3 && s[2].matches("\\d+") ? datos.partido(Integer.parseInt(s[2])) : null;
            case "equipos":
                if (s.length != 4) {
                    return null;
                }
                return "campania".equals(s[2]) ? datos.campania(s[3]) : "plantel".equals(s[2]) ? datos.plantel(s[3])
                        : "videos".equals(s[2]) ? datos.videosEquipo(s[3]) : null;
            case "configuracion":
                return s.length == 3 && "equipos".equals(s[2]) ? datos.configuracion() : null;
            case "nota":
                return s.length == 3 && s[2].matches("\\d+") ? datos.nota(Integer.parseInt(s[2])) : null;
            default:
                return null;
        }
    }

    private Object futbol(Map<String, String> p) throws IOException {
        String req = String.valueOf(p.get("req"));
        String torneo = p.get("torneo");
        switch (req) {
            case "VIVO":
                return torneo == null ? null : datos.vivo(torneo, entero(p.get("fecha")));
            case "POSICIONES":
                return torneo == null ? null : datos.posiciones(torneo);
            case "GOLEADORES":
                return torneo == null ? null : datos.goleadores(torneo);
            case "TARJETAS":
                return torneo == null ? null : datos.tarjetas(torneo);
            case "DESCENSOS":
                return torneo == null ? null : datos.descensos(torneo);
            case "VIDEOS":
                return datos.videos(torneo, p.get("tipo_video"), entero(p.get("paginado")));
            case "VERSIONAPP":
                return datos.setup();
            case "CONTACTO":
                JsonObject c = new JsonObject();
                c.addProperty("emailConctacto", p.get("emailConctacto"));
                c.addProperty("comentario", p.get("comentario"));
                guardar(contactos, "contacto.log", c.toString());
                return OK;
            default:
                return null;
        }
    }

    private synchronized Object gcm(String ruta, Map<String, String> p) throws IOException {
        switch (ruta) {
            case "registrar":
                if (p.get("mensajeSuscripcion") == null) {
                    return null;
                }
                guardar(registros, "registrar.log", p.get("mensajeSuscripcion"));
                return OK;
            case "survey/vote":
                if (p.get("vote") == null || p.get("option") == null) {
                    return null;
                }
                pronostico(HashUtils.getPartidoId(p.get("vote")))[Integer.parseInt(p.get("option"))]++;
                return OK;
            case "survey/results":
                if (p.get("id") == null) {
                    return null;
                }
                int[] v = pronostico(p.get("id"));
                v[3]++;
                JsonObject o = new JsonObject();
                o.addProperty("local", v[0]);
                o.addProperty("empate", v[2]);
                o.addProperty("visitante", v[1]);
                o.addProperty("consultas", v[3]);
                return o;
            default:
                return null;
        }
    }

    /** Match ids are compared without leading zeros (the vote hash pads them). */
    private int[] pronostico(String id) {
        return pronosticos.computeIfAbsent(id.replaceFirst("^0+(?=.)", ""), k -> new int[4]);
    }

    private synchronized void guardar(List<String> lista, String archivo, String linea) throws IOException {
        lista.add(linea);
        Files.createDirectories(CARPETA);
        Files.write(CARPETA.resolve(archivo), (LocalDateTime.now() + "\t" + linea + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        System.out.println("StubServer " + archivo.replace(".log", "") + ": " + linea);
    }

    private static int entero(String s) {
        return s == null || s.isEmpty() ? 0 : Integer.parseInt(s);
    }

    private static Map<String, String> parametros(String s) {
        Map<String, String> p = new HashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String par : s.split("&")) {
                int i = par.indexOf('=');
                String clave = URLDecoder.decode(i < 0 ? par : par.substring(0, i), StandardCharsets.UTF_8);
                p.put(clave, i < 0 ? "" : URLDecoder.decode(par.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    private static void enviar(HttpExchange ex, int estado, String tipo, byte[] cuerpo) throws IOException {
        ex.getResponseHeaders().set("Content-Type", tipo);
        ex.sendResponseHeaders(estado, cuerpo.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(cuerpo);
        }
    }

    /** A 64x64 solid-colour PNG for every crest, icon and thumbnail. */
    private static byte[] png() {
        BufferedImage imagen = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = imagen.createGraphics();
        g.setColor(new Color(0xFFC107));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(imagen, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
