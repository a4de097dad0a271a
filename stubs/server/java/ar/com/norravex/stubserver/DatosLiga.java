package ar.com.norravex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.CRC32;

/**
 * Stands in for the league's data service behind its servers: the small league in
 * stubs/server/data (classpath /server/...) and the configuration the app also ships
 * (src/main/res/raw/configuracion_default.json, read from the project root so there is one copy),
 * turned into the answers the app's DTOs expect. Dates in the data are days relative to today
 * ("dia") plus a local time ("hora"), so any day works. A match with "detalle" F is finished, one
 * with a PT/ST detalle is live (its time is now minus the minutes played) and one without detalle
 * is pending. Scores, tables, scorers and cards come from the goal and card incidencias.
 */
class DatosLiga {

    static final String CONFIGURACION = "src/main/res/raw/configuracion_default.json";
    private static final Locale ES = new Locale("es", "MX");
    private static final int VIDEOS_POR_PAGINA = 10;

    private final String base;
    private final JsonObject equipos = leer("equipos.json").getAsJsonObject();
    private final List<JsonObject> partidos = lista(leer("partidos.json"));
    private final List<JsonObject> videos = lista(leer("videos.json"));
    private final List<JsonObject> noticias = lista(leer("noticias.json"));
    private final List<JsonObject> pases = lista(leer("pases.json"));
    private final List<JsonObject> tweets = lista(leer("tweets.json"));
    private final JsonObject tablas = leer("tablas.json").getAsJsonObject();
    private final JsonObject setup = leer("setup.json").getAsJsonObject();
    private final byte[] configuracionBytes;
    private final JsonObject configuracion;

    DatosLiga(String base) throws IOException {
        this.base = base;
        configuracionBytes = Files.readAllBytes(Paths.get(CONFIGURACION));
        configuracion = new JsonParser().parse(new String(configuracionBytes, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static JsonElement leer(String nombre) {
        try (InputStreamReader r = new InputStreamReader(StubServer.class.getResourceAsStream("/server/" + nombre), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(r);
        } catch (IOException e) {
            throw new IllegalStateException(nombre, e);
        }
    }

    private static List<JsonObject> lista(JsonElement e) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement x : e.getAsJsonArray()) {
            l.add(x.getAsJsonObject());
        }
        return l;
    }

    // ---- fechas ----

    private static Date fecha(int dia, String hora) {
        LocalDateTime t = LocalDate.now().plusDays(dia).atTime(LocalTime.parse(hora));
        return Date.from(t.atZone(ZoneId.systemDefault()).toInstant());
    }

    private static String formato(Date d) {
        return new SimpleDateFormat("yyyyMMdd kk:mmZ").format(d);
    }

    /** A live match started as many minutes ago as it has played (plus the break in the ST). */
    private static Date fechaPartido(JsonObject p) {
        if (p.has("hora")) {
            return fecha(p.get("dia").getAsInt(), p.get("hora").getAsString());
        }
        String[] d = p.get("detalle").getAsString().split(" ");
        // The detalle is split on its first space, and the second part must be a whole number of
        // minutes. For "PT 20" the match began 20 minutes ago. For "ST 30", 15 break minutes are
        // added, so it began 45 minutes ago. The start is never put earlier than midnight of the
        // match day.
        int minutos = Integer.parseInt(d[1]) + (d[0].contains("ST") ? 15 : 0);
        Date inicio = new Date(System.currentTimeMillis() - minutos * 60000L);
        Date hoy = fecha(p.get("dia").getAsInt(), "00:00");
        return inicio.before(hoy) ? hoy : inicio;
    }

    /** Videos, news and tweets already published: a time later today reads as now. */
    private static Date fechaDe(JsonObject o) {
        Date d = fecha(o.get("dia").getAsInt(), o.get("hora").getAsString());
        Date ahora = new Date();
        return d.after(ahora) ? ahora : d;
    }

    private static String etiquetaDia(int dia) {
        String s = LocalDate.now().plusDays(dia).format(DateTimeFormatter.ofPattern("EEEE dd/MM", ES));
        return s.substring(0, 1).toUpperCase(ES) + s.substring(1);
    }

    // ---- partidos ----

    private static String s(JsonObject o, String campo) {
        return o.has(campo) && !o.get(campo).isJsonNull() ? o.get(campo).getAsString() : null;
    }

    private static boolean iniciado(JsonObject p) {
        return p.has("detalle");
    }

    private static boolean terminado(JsonObject p) {
        return iniciado(p) && p.get("detalle").getAsString().contains("F");
    }

    private static int grupo(JsonObject p) {
        return p.has("grupo") ? p.get("grupo").getAsInt() : 0;
    }

    private static List<JsonObject> incidencias(JsonObject p) {
        return p.has("incidencias") ? lista(p.get("incidencias")) : new ArrayList<>();
    }

    private static int goles(JsonObject p, String equipo) {
        return contar(p, "GOL", equipo);
    }

    private static int contar(JsonObject p, String tipo, String equipo) {
        int n = 0;
        for (JsonObject i : incidencias(p)) {
            if (tipo.equals(s(i, "tipo")) && equipo.equals(s(i, "equipo"))) {
                n++;
            }
        }
        return n;
    }

    private JsonObject partidoPorId(int id) {
        for (JsonObject p : partidos) {
            if (p.get("id").getAsInt() == id) {
                return p;
            }
        }
        return null;
    }

    private JsonObject jugadorPorNombre(String equipo, String nombre) {
        if (equipo != null && equipos.has(equipo)) {
            for (JsonElement j : equipos.getAsJsonObject(equipo).getAsJsonArray("jugadores")) {
                if (nombre != null && nombre.equals(s(j.getAsJsonObject(), "nombre"))) {
                    return j.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private List<JsonObject> videosDe(int partidoId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject v : videos) {
            if (v.has("partido") && v.get("partido").getAsInt() == partidoId) {
                l.add(v);
            }
        }
        return l;
    }

    /** Partido as the app's Partido DTO; line-ups only in the full form (partidos/<id>). */
    private JsonObject partido(JsonObject p, boolean completo) {
        int id = p.get("id").getAsInt();
        String local = s(p, "local");
        String visitante = s(p, "visitante");
        boolean iniciado = iniciado(p);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("torneo", s(p, "torneo"));
        o.addProperty("fecha", p.get("fecha").getAsInt());
        o.addProperty("equipoLocal", local);
        o.addProperty("equipoVisitante", visitante);
        o.addProperty("resultadoLocal", iniciado ? String.valueOf(goles(p, local)) : "");
        o.addProperty("resultadoVisitante", iniciado ? String.valueOf(goles(p, visitante)) : "");
        o.addProperty("detalle", iniciado ? s(p, "detalle") : s(p, "hora"));
        o.addProperty("date", formato(fechaPartido(p)));
        o.addProperty("estadio", s(equipos.getAsJsonObject(local), "estadio"));
        o.addProperty("arbitro", s(p, "arbitro"));
        o.addProperty("tv", s(p, "tv"));

        List<JsonObject> videosPartido = videosDe(id);
        JsonArray incidencias = new JsonArray();
        JsonArray goleadoresLocales = new JsonArray();
        JsonArray goleadoresVisitantes = new JsonArray();
        for (JsonObject i : incidencias(p)) {
            JsonObject inc = i.deepCopy();
            String rival = local.equals(s(i, "equipo")) ? visitante : local;
            JsonObject jugador = jugadorPorNombre("en contra".equals(s(i, "descripcion")) ? rival : s(i, "equipo"), s(i, "autor"));
            if (jugador != null) {
                inc.addProperty("nroCamiseta", jugador.get("numero").getAsString());
            }
            if ("GOL".equals(s(i, "tipo"))) {
                (local.equals(s(i, "equipo")) ? goleadoresLocales : goleadoresVisitantes).add(s(i, "autor") + " " + s(i, "minuto") + "'");
                for (JsonObject v : videosPartido) {
                    if (s(i, "minuto").equals(s(v, "minuto"))) {
                        inc.add("videoYouTube", video(v, p));
                    }
                }
            }
            incidencias.add(inc);
        }
        o.add("incidencias", incidencias);
        JsonObject ficha = new JsonObject();
        ficha.add("goleadoresLocales", goleadoresLocales);
        ficha.add("goleadoresVisitantes", goleadoresVisitantes);
        o.add("fichaPartido", ficha);

        JsonArray estadisticas = new JsonArray();
        if (p.has("posesion")) {
            JsonArray pos = p.getAsJsonArray("posesion");
            o.addProperty("posesionLocal", pos.get(0).getAsInt());
            o.addProperty("posesionVisitante", pos.get(1).getAsInt());
            estadisticas.add(estadistica("POSESION", pos.get(0).getAsInt(), pos.get(1).getAsInt()));
        }
        if (iniciado) {
            estadisticas.add(estadistica("GOLES", goles(p, local), goles(p, visitante)));
            JsonObject extra = p.has("estadisticas") ? p.getAsJsonObject("estadisticas") : new JsonObject();
            for (String tipo : extra.keySet()) {
                JsonArray v = extra.getAsJsonArray(tipo);
                estadisticas.add(estadistica(tipo, v.get(0).getAsInt(), v.get(1).getAsInt()));
            }
            estadisticas.add(estadistica("AMARILLAS", contar(p, "AMARILLA", local), contar(p, "AMARILLA", visitante)));
            estadisticas.add(estadistica("ROJAS", contar(p, "ROJA", local), contar(p, "ROJA", visitante)));
        }
        o.add("estadisticasSinDescripcion", estadisticas);

        JsonArray listaVideos = new JsonArray();
        for (JsonObject v : videosPartido) {
            if ("VIVO".equals(s(v, "tipo"))) {
                if (!terminado(p)) {
                    o.addProperty("streaming", s(v, "link"));
                }
            } else {
                listaVideos.add(video(v, p));
                if ("JUGADAS".equals(s(v, "tipo"))) {
                    o.addProperty("linkYoutube", s(v, "link"));
                }
            }
        }
        o.add("videos", listaVideos);
        o.addProperty("tieneFormaciones", iniciado);
        if (completo && iniciado) {
            o.add("formacionLocal", formacion(local));
            o.add("formacionVisitante", formacion(visitante));
        }
        // Hashes the detalle, both scores and the incident and video counts into 0..99999, so the
        // number changes when any of them does. resultadoVivo joins these numbers into its own
        // version.
        o.addProperty("version", Math.abs((o.get("detalle").getAsString() + o.get("resultadoLocal") + o.get("resultadoVisitante")
                + incidencias.size() + listaVideos.size()).hashCode() % 100000));
        return o;
    }

    private static JsonObject estadistica(String tipo, int local, int visitante) {
        JsonObject e = new JsonObject();
        e.addProperty("tipo", tipo);
        e.addProperty("valorLocal", local);
        e.addProperty("valorVisitante", visitante);
        return e;
    }

    // ---- planteles y formaciones ----

    private static JsonObject jugador(JsonObject j, String posicion, boolean titular) {
        JsonObject o = new JsonObject();
        String nombre = s(j, "nombre");
        String[] partes = nombre.split(" ");
        o.addProperty("nombreJugador", nombre);
        // A name of two or more words becomes its first initial, a dot and its last word, so
        // "first middle last" gives "f. last". A one-word name is kept whole.
        o.addProperty("nombreCortoJugador", partes.length > 1 ? partes[0].charAt(0) + ". " + partes[partes.length - 1] : nombre);
        if (j.has("numero")) {
            o.addProperty("numeroJugador", j.get("numero").getAsInt());
        }
        o.addProperty("position", posicion);
        o.addProperty("isTitular", titular);
        o.addProperty("fechaNacimiento", s(j, "fechaNacimiento"));
        LocalDate nacimiento = LocalDate.parse(s(j, "fechaNacimiento"), DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        o.addProperty("edad", String.valueOf(Period.between(nacimiento, LocalDate.now()).getYears()));
        o.addProperty("altura", s(j, "altura"));
        o.addProperty("peso", s(j, "peso"));
        o.addProperty("nacionalidad", s(j, "nacionalidad"));
        if (j.has("ausencia")) {
            o.addProperty("razonAusencia", s(j, "ausencia"));
            o.addProperty("detalleAusencia", s(j, "detalleAusencia"));
        }
        return o;
    }

    /** The first eleven available players start, the rest are substitutes, absent ones apart. */
    private JsonObject formacion(String codigo) {
        JsonObject equipo = equipos.getAsJsonObject(codigo);
        JsonArray jugadores = new JsonArray();
        JsonArray ausentes = new JsonArray();
        for (JsonElement e : equipo.getAsJsonArray("jugadores")) {
            JsonObject j = e.getAsJsonObject();
            if (j.has("ausencia")) {
                ausentes.add(jugador(j, s(j, "posicion"), false));
            } else {
                // The size is read before the add, so the first eleven players without an absence
                // get true and every later one gets false.
                jugadores.add(jugador(j, s(j, "posicion"), jugadores.size() < 11));
            }
        }
        JsonObject f = new JsonObject();
        f.addProperty("codigoEquipo", codigo);
        f.add("jugadores", jugadores);
        f.addProperty("DT", s(equipo.getAsJsonObject("dt"), "nombre"));
        f.add("jugadoresAusentes", ausentes);
        return f;
    }

    JsonObject plantel(String codigo) {
        if (!equipos.has(codigo)) {
            return null;
        }
        JsonObject equipo = equipos.getAsJsonObject(codigo);
        JsonArray jugadores = new JsonArray();
        for (JsonElement e : equipo.getAsJsonArray("jugadores")) {
            JsonObject j = e.getAsJsonObject();
            jugadores.add(jugador(j, s(j, "posicion"), false));
        }
        jugadores.add(jugador(equipo.getAsJsonObject("dt"), "DT", false));
        JsonObject o = new JsonObject();
        o.addProperty("descripcion", s(equipo, "descripcion"));
        o.add("jugadores", jugadores);
        return o;
    }

    // ---- fixtures ----

    private JsonObject torneoConfig(String torneo) {
        for (JsonElement e : configuracion.getAsJsonArray("configuracionTorneo")) {
            if (torneo.equals(s(e.getAsJsonObject(), "torneo"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String item(JsonObject config, String lista, int n) {
        JsonArray a = config != null && config.has(lista) ? config.getAsJsonArray(lista) : new JsonArray();
        // The lookup is 1-based. A round or group number outside the list, or a config that is
        // null or lacks the list, falls back to the number itself: n = 3 with two descriptions
        // gives "3".
        return n >= 1 && n <= a.size() ? a.get(n - 1).getAsString() : String.valueOf(n);
    }

    /** "PRIMERA_A" is the tournament alone; "LIBERTADORES_2" is group 2 of it. */
    private static String[] torneoYGrupo(String torneo) {
        int i = torneo.lastIndexOf('_');
        if (i > 0 && torneo.substring(i + 1).matches("\\d+")) {
            return new String[] {torneo.substring(0, i), torneo.substring(i + 1)};
        }
        return new String[] {torneo, "0"};
    }

    private List<JsonObject> partidosDe(String torneo, int grupo) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : partidos) {
            if (torneo.equals(s(p, "torneo")) && (grupo == 0 || grupo(p) == grupo)) {
                l.add(p);
            }
        }
        return l;
    }

    /** The lowest round with a match not yet finished, else the last one. */
    private static int fechaActual(List<JsonObject> lista) {
        int actual = Integer.MAX_VALUE;
        int ultima = 1;
        for (JsonObject p : lista) {
            int f = p.get("fecha").getAsInt();
            ultima = Math.max(ultima, f);
            if (!terminado(p)) {
                actual = Math.min(actual, f);
            }
        }
        // If rounds 1 and 2 are finished and round 3 has a pending match, this returns 3. If all
        // rounds are finished it returns the highest round. An empty list returns 1.
        return actual == Integer.MAX_VALUE ? ultima : actual;
    }

    /** One PartidosPorDiaPorFecha per day, tournament and group, in date order. */
    private JsonObject resultadoVivo(List<JsonObject> lista, int fechaTorneo, String codigoTorneo) {
        lista.sort(Comparator.comparing(DatosLiga::fechaPartido));
        Map<String, JsonObject> dias = new LinkedHashMap<>();
        StringBuilder version = new StringBuilder();
        for (JsonObject p : lista) {
            String torneo = s(p, "torneo");
            int dia = p.get("dia").getAsInt();
            JsonObject dto = partido(p, false);
            version.append(dto.get("version").getAsInt()).append('-');
            // The list was sorted by match time just above, and the map keeps insertion order, so
            // days come out in date order. Only the first match of each day, tournament and group
            // supplies the title's round number.
            JsonObject d = dias.computeIfAbsent(dia + "|" + torneo + "|" + grupo(p), k -> {
                JsonObject config = torneoConfig(torneo);
                JsonObject x = new JsonObject();
                x.addProperty("fecha", etiquetaDia(dia));
                x.addProperty("date", formato(fecha(dia, "00:00")));
                x.addProperty("titulo", (config != null ? s(config, "descripcionTorneo") : torneo) + " - "
                        + item(config, "descripcionFechas", p.get("fecha").getAsInt())
                        + (grupo(p) > 0 ? " - " + item(config, "descripcionGrupos", grupo(p)) : ""));
                x.addProperty("torneo", torneo);
                x.add("partidos", new JsonArray());
                return x;
            });
            d.getAsJsonArray("partidos").add(dto);
        }
        JsonArray porDia = new JsonArray();
        dias.values().forEach(porDia::add);
        JsonObject o = new JsonObject();
        o.addProperty("version", String.valueOf(Math.abs(version.toString().hashCode() % 100000)));
        o.add("partidosPorDiaPorFecha", porDia);
        o.addProperty("fechaTorneo", fechaTorneo);
        o.addProperty("codigoTorneo", codigoTorneo);
        return o;
    }

    /** cual: ayer, hoy or proximos (the next day with matches after today). */
    JsonObject fixture(String cual) {
        int dia = "ayer".equals(cual) ? -1 : 0;
        if ("proximos".equals(cual)) {
            dia = Integer.MAX_VALUE;
            for (JsonObject p : partidos) {
                int d = p.get("dia").getAsInt();
                if (d > 0 && d < dia) {
                    dia = d;
                }
            }
        } else if (!"hoy".equals(cual) && !"ayer".equals(cual)) {
            return null;
        }
        List<JsonObject> lista = new ArrayList<>();
        for (JsonObject p : partidos) {
            if (p.get("dia").getAsInt() == dia) {
                lista.add(p);
            }
        }
        String torneoDefault = s(configuracion, "torneoDefault");
        int fechaTorneo = lista.isEmpty() ? fechaActual(partidosDe(torneoDefault, 0)) : lista.get(0).get("fecha").getAsInt();
        return resultadoVivo(lista, fechaTorneo, lista.isEmpty() ? torneoDefault : s(lista.get(0), "torneo"));
    }

    /** req=VIVO: round fecha (0 = current) of torneo or torneo_grupo. */
    JsonObject vivo(String torneo, int fecha) {
        String[] tg = torneoYGrupo(torneo);
        List<JsonObject> delTorneo = partidosDe(tg[0], Integer.parseInt(tg[1]));
        int ronda = fecha > 0 ? fecha : fechaActual(delTorneo);
        List<JsonObject> lista = new ArrayList<>();
        for (JsonObject p : delTorneo) {
            if (p.get("fecha").getAsInt() == ronda) {
                lista.add(p);
            }
        }
        return resultadoVivo(lista, ronda, torneo);
    }

    JsonObject campania(String equipo) {
        List<JsonObject> lista = new ArrayList<>();
        for (JsonObject p : partidos) {
            if (equipo.equals(s(p, "local")) || equipo.equals(s(p, "visitante"))) {
                lista.add(p);
            }
        }
        if (lista.isEmpty()) {
            return null;
        }
        String torneo = s(lista.get(0), "torneo");
        return resultadoVivo(lista, fechaActual(partidosDe(torneo, 0)), torneo);
    }

    JsonObject partido(int id) {
        JsonObject p = partidoPorId(id);
        return p == null ? null : partido(p, true);
    }

    // ---- tablas ----

    private JsonArray leyenda(JsonObject tabla) {
        JsonArray items = new JsonArray();
        for (JsonElement e : tabla.getAsJsonArray("leyenda")) {
            JsonObject i = new JsonObject();
            i.addProperty("color", s(e.getAsJsonObject(), "color"));
            i.addProperty("leyenda", s(e.getAsJsonObject(), "leyenda"));
            items.add(i);
        }
        return items;
    }

    private static String color(JsonObject tabla, int posicion) {
        for (JsonElement e : tabla.getAsJsonArray("leyenda")) {
            JsonObject l = e.getAsJsonObject();
            if (posicion >= l.get("desde").getAsInt() && posicion <= l.get("hasta").getAsInt()) {
                return s(l, "color");
            }
        }
        return null;
    }

    private static JsonObject leyendaTabla(JsonArray items) {
        JsonObject l = new JsonObject();
        l.add("items", items);
        return l;
    }

    /** Per team: PJ, PG, PE, PP, GF, GC, puntos, en vivo (1/0); from finished and live matches. */
    private static Map<String, int[]> campanias(List<String> equiposTabla, List<JsonObject> lista) {
        Map<String, int[]> t = new LinkedHashMap<>();
        for (String e : equiposTabla) {
            t.put(e, new int[8]);
        }
        for (JsonObject p : lista) {
            if (!iniciado(p)) {
                continue;
            }
            String l = s(p, "local");
            String v = s(p, "visitante");
            int gl = goles(p, l);
            int gv = goles(p, v);
            sumar(t.computeIfAbsent(l, k -> new int[8]), gl, gv, !terminado(p));
            sumar(t.computeIfAbsent(v, k -> new int[8]), gv, gl, !terminado(p));
        }
        return t;
    }

    private static void sumar(int[] c, int favor, int contra, boolean vivo) {
        c[0]++;
        // Index 1 counts wins, 2 draws and 3 losses. Index 6 adds 3, 1 or 0 points. Index 7 stays
        // 1 once any live match is summed.
        c[favor > contra ? 1 : favor == contra ? 2 : 3]++;
        c[4] += favor;
        c[5] += contra;
        c[6] += favor > contra ? 3 : favor == contra ? 1 : 0;
        if (vivo) {
            c[7] = 1;
        }
    }

    private static List<String> equiposEn(List<JsonObject> lista) {
        List<String> l = new ArrayList<>();
        for (JsonObject p : lista) {
            for (String e : new String[] {s(p, "local"), s(p, "visitante")}) {
                if (!l.contains(e)) {
                    l.add(e);
                }
            }
        }
        return l;
    }

    JsonObject posiciones(String torneo) {
        String[] tg = torneoYGrupo(torneo);
        int grupoPedido = Integer.parseInt(tg[1]);
        JsonObject tabla = tablas.has(tg[0]) ? tablas.getAsJsonObject(tg[0]) : null;
        List<JsonObject> delTorneo = partidosDe(tg[0], 0);
        if (tabla == null || delTorneo.isEmpty()) {
            return null;
        }
        Set<Integer> grupos = new TreeSet<>();
        for (JsonObject p : delTorneo) {
            grupos.add(grupo(p));
        }
        if (grupoPedido > 0) {
            grupos = Set.of(grupoPedido);
        }
        JsonArray filas = new JsonArray();
        for (int g : grupos) {
            List<JsonObject> lista = partidosDe(tg[0], g);
            JsonObject config = torneoConfig(tg[0]);
            List<String> equiposTabla = new ArrayList<>();
            if (g == 0 && config != null) {
                config.getAsJsonArray("equipos").forEach(e -> equiposTabla.add(e.getAsString()));
            } else {
                equiposTabla.addAll(equiposEn(lista));
            }
            List<Map.Entry<String, int[]>> orden = new ArrayList<>(campanias(equiposTabla, lista).entrySet());
            // Rows are ranked by points, then goal difference, then goals scored, all highest
            // first, with ties broken by team code in alphabetical order.
            orden.sort(Comparator.<Map.Entry<String, int[]>>comparingInt(e -> -e.getValue()[6])
                    .thenComparingInt(e -> -(e.getValue()[4] - e.getValue()[5]))
                    .thenComparingInt(e -> -e.getValue()[4])
                    .thenComparing(Map.Entry::getKey));
            int posicion = 0;
            for (Map.Entry<String, int[]> e : orden) {
                int[] c = e.getValue();
                posicion++;
                JsonObject f = new JsonObject();
                // Only teams playing now carry "vivo": the app shows the live mark when it is present
                if (c[7] == 1) {
                    f.addProperty("vivo", true);
                }
                f.addProperty("posicion", posicion);
                f.addProperty("equipo", e.getKey());
                f.addProperty("partidosGanados", c[1]);
                f.addProperty("partidosEmpatados", c[2]);
                f.addProperty("partidosPerdidos", c[3]);
                f.addProperty("partidosJugados", c[0]);
                f.addProperty("golesAFavor", c[4]);
                f.addProperty("golesEnContra", c[5]);
                f.addProperty("diferenciaGol", String.valueOf(c[4] - c[5]));
                f.addProperty("puntos", c[6]);
                f.addProperty("colorLeyenda", color(tabla, posicion));
                filas.add(f);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("torneo", torneo);
        o.add("equiposTabla", filas);
        o.add("leyendaTabla", leyendaTabla(leyenda(tabla)));
        return o;
    }

    JsonObject goleadores(String torneo) {
        String[] tg = torneoYGrupo(torneo);
        Map<String, int[]> goleadores = new HashMap<>();
        for (JsonObject p : partidosDe(tg[0], Integer.parseInt(tg[1]))) {
            for (JsonObject i : incidencias(p)) {
                String descripcion = String.valueOf(s(i, "descripcion"));
                if ("GOL".equals(s(i, "tipo")) && !descripcion.contains("contra")) {
                    int[] g = goleadores.computeIfAbsent(s(i, "autor") + "|" + s(i, "equipo"), k -> new int[5]);
                    g[0]++;
                    g[descripcion.contains("cabeza") ? 2 : descripcion.contains("tiro libre") ? 3 : descripcion.contains("penal") ? 4 : 1]++;
                }
            }
        }
        List<Map.Entry<String, int[]>> orden = new ArrayList<>(goleadores.entrySet());
        orden.sort(Comparator.<Map.Entry<String, int[]>>comparingInt(e -> -e.getValue()[0]).thenComparing(Map.Entry::getKey));
        JsonArray filas = new JsonArray();
        int posicion = 0;
        int anterior = -1;
        for (int n = 0; n < orden.size(); n++) {
            int[] g = orden.get(n).getValue();
            // Players with equal totals share a position, and the next total skips ahead. Totals
            // 5, 5 and 3 give positions 1, 1 and 3.
            if (g[0] != anterior) {
                posicion = n + 1;
                anterior = g[0];
            }
            String[] clave = orden.get(n).getKey().split("\\|");
            JsonObject f = new JsonObject();
            f.addProperty("posicion", posicion);
            f.addProperty("jugador", clave[0]);
            f.addProperty("equipo", clave[1]);
            f.addProperty("total", g[0]);
            f.addProperty("jugada", g[1]);
            f.addProperty("cabeza", g[2]);
            f.addProperty("tiroLibre", g[3]);
            f.addProperty("penal", g[4]);
            filas.add(f);
        }
        JsonObject o = new JsonObject();
        o.addProperty("torneo", torneo);
        o.add("goleadoresTabla", filas);
        return o;
    }

    JsonObject tarjetas(String torneo) {
        String[] tg = torneoYGrupo(torneo);
        Map<String, int[]> tarjetas = new HashMap<>();
        for (JsonObject p : partidosDe(tg[0], Integer.parseInt(tg[1]))) {
            for (JsonObject i : incidencias(p)) {
                String tipo = s(i, "tipo");
                if ("AMARILLA".equals(tipo) || "ROJA".equals(tipo)) {
                    tarjetas.computeIfAbsent(s(i, "autor") + "|" + s(i, "equipo"), k -> new int[2])["ROJA".equals(tipo) ? 1 : 0]++;
                }
            }
        }
        List<Map.Entry<String, int[]>> orden = new ArrayList<>(tarjetas.entrySet());
        orden.sort(Comparator.<Map.Entry<String, int[]>>comparingInt(e -> -e.getValue()[1])
                .thenComparingInt(e -> -e.getValue()[0]).thenComparing(Map.Entry::getKey));
        JsonArray filas = new JsonArray();
        for (int n = 0; n < orden.size(); n++) {
            String[] clave = orden.get(n).getKey().split("\\|");
            JsonObject jugador = jugadorPorNombre(clave[1], clave[0]);
            JsonObject f = new JsonObject();
            f.addProperty("numero", jugador != null ? jugador.get("numero").getAsInt() : 0);
            f.addProperty("nombre", clave[0]);
            f.addProperty("equipo", clave[1]);
            f.addProperty("cantidadRojas", orden.get(n).getValue()[1]);
            f.addProperty("cantidadAmarillas", orden.get(n).getValue()[0]);
            f.addProperty("posicion", n + 1);
            filas.add(f);
        }
        JsonObject o = new JsonObject();
        o.addProperty("torneo", torneo);
        o.add("tarjetasTabla", filas);
        return o;
    }

    /** Earlier seasons from the data plus this season's points, averaged over all matches played. */
    JsonObject descensos(String torneo) {
        String t = torneoYGrupo(torneo)[0];
        if (!tablas.has(t) || !tablas.getAsJsonObject(t).has("descensos")) {
            return null;
        }
        JsonObject descensos = tablas.getAsJsonObject(t).getAsJsonObject("descensos");
        JsonObject anteriores = descensos.getAsJsonObject("anteriores");
        Map<String, int[]> actual = campanias(new ArrayList<>(anteriores.keySet()), partidosDe(t, 0));
        List<JsonObject> filas = new ArrayList<>();
        for (String equipo : anteriores.keySet()) {
            JsonArray puntos = anteriores.getAsJsonObject(equipo).getAsJsonArray("puntos");
            JsonArray jugados = anteriores.getAsJsonObject(equipo).getAsJsonArray("partidos");
            int total = actual.get(equipo)[6];
            int pj = actual.get(equipo)[0];
            JsonObject f = new JsonObject();
            f.addProperty("equipo", equipo);
            for (int n = 0; n < 2; n++) {
                // A null season adds no points and no puntos field, but its matches played are
                // still added to pj.
                if (!puntos.get(n).isJsonNull()) {
                    f.addProperty(n == 0 ? "puntosAntePenultimo" : "puntosPenultimo", puntos.get(n).getAsInt());
                    total += puntos.get(n).getAsInt();
                }
                pj += jugados.get(n).getAsInt();
            }
            f.addProperty("puntosUltimoCampeonato", actual.get(equipo)[6]);
            f.addProperty("puntosTotal", total);
            f.addProperty("partidosJugados", pj);
            f.addProperty("promedio", String.format(Locale.US, "%.4f", pj == 0 ? 0d : (double) total / pj));
            filas.add(f);
        }
        filas.sort(Comparator.comparing((JsonObject f) -> -Double.parseDouble(f.get("promedio").getAsString()))
                .thenComparing(f -> f.get("equipo").getAsString()));
        JsonArray tabla = new JsonArray();
        for (int n = 0; n < filas.size(); n++) {
            filas.get(n).addProperty("posicion", n + 1);
            filas.get(n).addProperty("colorLeyenda", color(descensos, n + 1));
            tabla.add(filas.get(n));
        }
        JsonObject o = new JsonObject();
        o.addProperty("torneo", torneo);
        o.add("labels", descensos.getAsJsonArray("labels"));
        o.add("leyendaTabla", leyendaTabla(leyenda(descensos)));
        o.add("equiposTabla", tabla);
        return o;
    }

    // ---- videos ----

    private JsonObject video(JsonObject v, JsonObject partido) {
        JsonObject o = new JsonObject();
        o.addProperty("link", s(v, "link"));
        o.addProperty("descripcion", s(v, "descripcion"));
        o.addProperty("linkImagen", base + "static/videos/" + v.get("id").getAsInt() + ".png");
        o.addProperty("date", formato(fechaVideo(v, partido)));
        return o;
    }

    private Date fechaVideo(JsonObject v, JsonObject partido) {
        return v.has("hora") ? fechaDe(v) : fechaPartido(partido != null ? partido : partidoPorId(v.get("partido").getAsInt()));
    }

    private JsonObject resultadoVideos(List<JsonObject> lista, int desde, int cantidad) {
        lista.sort(Comparator.comparing((JsonObject v) -> fechaVideo(v, null)).reversed());
        JsonArray a = new JsonArray();
        for (int n = desde; n < Math.min(lista.size(), desde + cantidad); n++) {
            a.add(video(lista.get(n), null));
        }
        JsonObject o = new JsonObject();
        o.add("videos", a);
        o.addProperty("hayMasRegistros", lista.size() > desde + cantidad);
        return o;
    }

    /** tipo ULTIMOS (or none) means every type; pages of ten, page 1 first (none is page 1 too). */
    JsonObject videos(String torneo, String tipo, int pagina) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject v : videos) {
            if ((torneo == null || torneo.equals(s(v, "torneo"))) && (tipo == null || "ULTIMOS".equals(tipo) || tipo.equals(s(v, "tipo")))) {
                l.add(v);
            }
        }
        // Pages 0 and 1 both start at the first video, and page 2 covers indexes 10 to 19.
        // hayMasRegistros is true while more videos lie past the page.
        return resultadoVideos(l, (Math.max(pagina, 1) - 1) * VIDEOS_POR_PAGINA, VIDEOS_POR_PAGINA);
    }

    JsonObject videosEquipo(String equipo) {
        if (!equipos.has(equipo)) {
            return null;
        }
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject v : videos) {
            if (v.getAsJsonArray("equipos").contains(new JsonPrimitive(equipo))) {
                l.add(v);
            }
        }
        return resultadoVideos(l, 0, l.size());
    }

    // ---- noticias y pases ----

    private JsonObject noticia(JsonObject n) {
        JsonObject o = new JsonObject();
        o.addProperty("titulo", s(n, "titulo"));
        o.addProperty("descripcion", s(n, "descripcion"));
        o.addProperty("url", base + "mx/nota/" + n.get("id").getAsInt());
        o.addProperty("fecha", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(fechaDe(n)));
        o.addProperty("urlImagen", base + "static/noticias/" + n.get("id").getAsInt() + ".png");
        o.add("codigosEquipo", n.get("codigosEquipo"));
        o.addProperty("fuente", s(n, "fuente"));
        o.addProperty("isWeb", false);
        o.addProperty("isJSactivado", false);
        o.addProperty("puedeMostrarImagenPanelTablet", true);
        return o;
    }

    private List<JsonObject> noticiasOrdenadas() {
        List<JsonObject> l = new ArrayList<>(noticias);
        l.sort(Comparator.comparing(DatosLiga::fechaDe).reversed());
        return l;
    }

    /** equipos: codes joined by "-" (any of them); tipo PASES: transfer news only; cantidad 0: all. */
    JsonObject noticias(String equipos, String tipo, int cantidad) {
        Set<String> codigos = new HashSet<>();
        if (equipos != null) {
            for (String c : equipos.split("-")) {
                if (!c.isEmpty()) {
                    codigos.add(c);
                }
            }
        }
        JsonArray a = new JsonArray();
        for (JsonObject n : noticiasOrdenadas()) {
            boolean delEquipo = codigos.isEmpty();
            for (JsonElement c : n.getAsJsonArray("codigosEquipo")) {
                delEquipo |= codigos.contains(c.getAsString());
            }
            // Filtering happens in date order, so a positive cantidad keeps only the newest
            // matching items.
            if (delEquipo && (tipo == null || tipo.equals(s(n, "tipo"))) && (cantidad <= 0 || a.size() < cantidad)) {
                a.add(noticia(n));
            }
        }
        JsonObject o = new JsonObject();
        o.add("noticias", a);
        return o;
    }

    JsonObject pases() {
        JsonArray porTorneo = new JsonArray();
        for (JsonElement e : configuracion.getAsJsonArray("configuracionTorneo")) {
            JsonObject config = e.getAsJsonObject();
            if (config.get("internacional").getAsBoolean()) {
                continue;
            }
            JsonArray porEquipo = new JsonArray();
            for (JsonElement c : config.getAsJsonArray("equipos")) {
                String equipo = c.getAsString();
                JsonObject pe = new JsonObject();
                pe.addProperty("codigoEquipo", equipo);
                JsonArray altas = new JsonArray();
                JsonArray bajas = new JsonArray();
                JsonArray enDudas = new JsonArray();
                // The team's coach, or the one a confirmed transfer brings.
                String dt = s(equipos.getAsJsonObject(equipo).getAsJsonObject("dt"), "nombre");
                for (JsonObject p : pases) {
                    boolean llega = equipo.equals(s(p, "hacia"));
                    if (!llega && !equipo.equals(s(p, "desde"))) {
                        continue;
                    }
                    boolean esDT = p.has("dt") && p.get("dt").getAsBoolean();
                    JsonObject pase = new JsonObject();
                    pase.addProperty("nombre", s(p, "nombre"));
                    pase.addProperty("isDT", esDT);
                    boolean confirmado = "CONFIRMADO".equals(s(p, "estado"));
                    (!confirmado ? enDudas : llega ? altas : bajas).add(pase);
                    if (confirmado && llega && esDT) {
                        dt = s(p, "nombre");
                    }
                }
                if (altas.size() + bajas.size() + enDudas.size() > 0) {
                    pe.add("altas", altas);
                    pe.add("bajas", bajas);
                    pe.add("enDudas", enDudas);
                    pe.addProperty("DT", dt);
                    porEquipo.add(pe);
                }
            }
            JsonObject pt = new JsonObject();
            pt.addProperty("torneo", s(config, "torneo"));
            pt.add("pasesPorEquipo", porEquipo);
            porTorneo.add(pt);
        }
        JsonObject o = new JsonObject();
        o.add("noticiasPases", noticias(null, "PASES", 0).get("noticias"));
        o.add("pasesPorTorneo", porTorneo);
        return o;
    }

    String nota(int id) {
        for (JsonObject n : noticias) {
            if (n.get("id").getAsInt() == id) {
                JsonObject o = noticia(n);
                return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + o.get("titulo").getAsString()
                        + "</title></head><body><h1>" + o.get("titulo").getAsString() + "</h1><p><small>" + o.get("fecha").getAsString()
                        + " - " + o.get("fuente").getAsString() + "</small></p><img src=\"" + o.get("urlImagen").getAsString()
                        + "\"><p>" + o.get("descripcion").getAsString() + "</p></body></html>";
            }
        }
        return null;
    }

    // ---- administración ----

    byte[] configuracion() {
        return configuracionBytes;
    }

    /** Setup from the data; configVersion follows the configuration served (its CRC). */
    JsonObject setup() {
        CRC32 crc = new CRC32();
        crc.update(configuracionBytes);
        JsonObject o = setup.deepCopy();
        // The CRC is reduced to 0..99999 and then raised by one, which gives 1..100000, so any
        // change in the served configuration bytes can change this number.
        o.addProperty("configVersion", (int) (crc.getValue() % 100000) + 1);
        return o;
    }

    // ---- twitter ----

    /** Terms of q (the -filter: ones and OR left out) matched, any of them, against text and author. */
    JsonObject tweets(String q, int cantidad) {
        List<String> terminos = new ArrayList<>();
        for (String t : (q == null ? "" : q).trim().split("\\s+")) {
            // For q "liga -filter:retweets OR copa", the terms kept are "liga" and "copa". A tweet
            // matches if either appears in its text, handle or name, and an empty q matches every
            // tweet.
            if (!t.isEmpty() && !t.startsWith("-") && !"OR".equals(t)) {
                terminos.add(t.toLowerCase(ES));
            }
        }
        List<JsonObject> l = new ArrayList<>(tweets);
        l.sort(Comparator.comparing(DatosLiga::fechaDe).reversed());
        SimpleDateFormat twitter = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
        JsonArray statuses = new JsonArray();
        for (JsonObject t : l) {
            String donde = (s(t, "text") + " @" + s(t, "screen_name") + " " + s(t, "name")).toLowerCase(ES);
            boolean coincide = terminos.isEmpty();
            for (String termino : terminos) {
                coincide |= donde.contains(termino);
            }
            if (coincide && statuses.size() < cantidad) {
                JsonObject st = new JsonObject();
                st.addProperty("id", t.get("id").getAsLong());
                st.addProperty("text", s(t, "text"));
                st.addProperty("created_at", twitter.format(fechaDe(t)));
                JsonObject user = new JsonObject();
                user.addProperty("name", s(t, "name"));
                user.addProperty("screen_name", s(t, "screen_name"));
                st.add("user", user);
                statuses.add(st);
            }
        }
        JsonObject o = new JsonObject();
        o.add("statuses", statuses);
        return o;
    }
}
