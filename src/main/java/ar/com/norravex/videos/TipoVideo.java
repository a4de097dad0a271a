/*
 * Enumerates five video kinds and holds a static string constant whose value equals its name.
 */
package ar.com.norravex.videos;

public enum TipoVideo {
    ULTIMOS,
    GOLES,
    JUGADAS,
    NOTAS,
    VIVO;

    public static String TIPO_VIDEO_BUNDLE = "TIPO_VIDEO_BUNDLE";
}
