/*
 * Defines the kinds of match incident and a name check that tells whether a raw string matches one
 * of them.
 */
package ar.com.norravex;

/**
 * Enum con los diferentes tipos de incidencia que pueden tener los partidos
 */
public enum TipoIncidencia {
    GOL,
    AMARILLA,
    ROJA,
    CAMBIO,
    TIRO_ESQUINA,
    DESPEJE,
    DESPEJE_CORNER,
    PENAL_FALTA,
    PENAL_MANO,
    DISPARO_AFUERA, DISPARO_PALO, DISPARO_ARCO, FALTA_COMETIDA, MANO, ATAJADA, ASISTANCIA_GOL, FALTA_PENAL_RECIBIDA, ATAJADA_PENAL, SAQUE_BANDA, OFFSIDE, SAQUE_META;


    /**
     * Scans every constant and compares its toString(), which here is the declared name. Unlike
     * valueOf, it returns false for null or unknown input instead of throwing, and the match is
     * case-sensitive.
     */
    public static boolean exists(String value){
        TipoIncidencia[] tipoIncidencias = TipoIncidencia.values();
        for (TipoIncidencia tipoIncidencia: tipoIncidencias) {
            if(tipoIncidencia.toString().equals(value))
                return true;
        }
        return false;
    }
}
