/*
 * Pairs each request kind with the class its response is held in. A caller can then choose the
 * target type for parsing from the constant alone.
 */
package ar.com.norravex;

import ar.com.norravex.servicios.dto.Partido;
import ar.com.norravex.servicios.dto.Resultado;
import ar.com.norravex.servicios.dto.ResultadoFormaciones;
import ar.com.norravex.servicios.dto.ResultadoGoleador;
import ar.com.norravex.servicios.dto.ResultadoNoticias;
import ar.com.norravex.servicios.dto.ResultadoPlantel;
import ar.com.norravex.servicios.dto.ResultadoPromedio;
import ar.com.norravex.servicios.dto.ResultadoTabla;
import ar.com.norravex.servicios.dto.ResultadoTablaCopa;
import ar.com.norravex.servicios.dto.ResultadoTarjeta;
import ar.com.norravex.servicios.dto.ResultadoVideos;
import ar.com.norravex.servicios.dto.ResultadoVivo;
import ar.com.norravex.servicios.dto.Setup;
import ar.com.norravex.servicios.dto.Versiones;
import ar.com.norravex.servicios.dto.mercadopases.ResultadoPases;

public enum RequestsLiga {
    VIVO(ResultadoVivo.class), POSICIONES(ResultadoTabla.class), GOLEADORES(ResultadoGoleador.class), DESCENSOS(ResultadoPromedio.class), TARJETAS(ResultadoTarjeta.class), CALIFICACION_SUDAMERICANA(ResultadoTablaCopa.class), CALIFICACION_LIBERTADORES(ResultadoTablaCopa.class), NOTICIAS(ResultadoNoticias.class), PASES(ResultadoPases.class), VERSIONAPP(Setup.class), PARTIDO(Partido.class), CONTACTO(Resultado.class), VIDEOS(ResultadoVideos.class), CAMPANIA(ResultadoVivo.class), PLANTEL(ResultadoPlantel.class), FORMACIONES(ResultadoFormaciones.class),VERSIONES(Versiones.class);

    /**
     * Several constants share a class: both CALIFICACION constants map to ResultadoTablaCopa, and
     * VIVO and CAMPANIA both map to ResultadoVivo. The class therefore cannot be used to find its
     * constant again.
     */
    private Class<?> claseContenedor;
    private RequestsLiga(Class<?> clase) {
        claseContenedor = clase;
    }

    public Class<?> getClaseContenedor(){
        return claseContenedor;
    }
}
