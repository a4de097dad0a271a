/*
 * Campaign variant of the match row adapter: it only sets isCampania, so finished matches show
 * their date and crest taps stay unwired.
 */
package ar.com.norravex.activities.core.adapter;

import android.content.Context;

import ar.com.norravex.servicios.dto.PartidosPorDiaPorFecha;

/**
 * Adaptador de fixture por partido
 **/
public class PartidoRowAdapterCampania extends PartidoRowAdapter {

    public PartidoRowAdapterCampania(Context context, PartidosPorDiaPorFecha partidosDia) {
        super(context, partidosDia);
        isCampania = true;
    }

}
