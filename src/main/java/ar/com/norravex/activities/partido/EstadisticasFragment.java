/*
 * Lists a match's statistics with localized labels. Before the view is created, onCreateView fills
 * a map from statistic type to a label read from string resources. transformarDatos passes that
 * map to the match so it can build its statistics. Each resulting value becomes a DATA row, and
 * crearAdapter hands the rows to an EstadisticaPartidoAdapter.
 */
package ar.com.norravex.activities.partido;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ar.com.norravex.activities.core.PartidoFragment;
import ar.com.norravex.activities.core.adapter.EstadisticaPartidoAdapter;
import ar.com.norravex.activities.core.adapter.ViewType;
import ar.com.norravex.core.Liga;
import ar.com.norravex.liga.R;
import ar.com.norravex.servicios.dto.EstadisticaValue;
import ar.com.norravex.servicios.dto.Estadisticas;
import ar.com.norravex.servicios.dto.Partido;
import ar.com.norravex.servicios.dto.TipoEtadistica;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EstadisticasFragment extends PartidoFragment<ViewType<EstadisticaValue>> {

    /**
     * Statistic type to display label; handed to Partido.getEstadisticas, so a type missing here
     * gets no label from this map.
     */
    private Map<TipoEtadistica, String> textosInter = new HashMap<>();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The map is filled ahead of the base view creation so the labels are in place whenever
        // transformarDatos later passes it on.
        setInternacionalizado();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> crearAdapter(List<ViewType<EstadisticaValue>> datos) {
        return new EstadisticaPartidoAdapter(datos);
    }

    @Override
    public List<ViewType<EstadisticaValue>> transformarDatos(Partido partido) {
        List<ViewType<EstadisticaValue>> datosTransformados = new ArrayList<>();
        if (partido != null) {
            Estadisticas partidoEstadisticas = partido.getEstadisticas(textosInter);
            if (partidoEstadisticas != null) {
                for (EstadisticaValue valor : partidoEstadisticas.values()) {
                    datosTransformados.add(new ViewType<>(ViewType.DATA, valor));
                }
            }
        }
        return datosTransformados;
    }

    /**
     * Puts twelve labels, one per statistic type, read through the application context so they
     * follow the device language; a repeated call overwrites the same keys and adds no duplicates.
     */
    private void setInternacionalizado() {
        textosInter.put(TipoEtadistica.AMARILLAS, Liga.CONTEXT.getString(R.string.amarillas_incidencia));
        textosInter.put(TipoEtadistica.GOLES, Liga.CONTEXT.getString(R.string.goles_incidencia));
        textosInter.put(TipoEtadistica.ATAJADAS, Liga.CONTEXT.getString(R.string.disparos_atajados_incidencia));
        textosInter.put(TipoEtadistica.DISPAROS_AFUERA, Liga.CONTEXT.getString(R.string.disparos_afuera_incidencia));
        textosInter.put(TipoEtadistica.DISPAROS_ARCO, Liga.CONTEXT.getString(R.string.disparos_al_arco_incidencia));
        textosInter.put(TipoEtadistica.DISPAROS_PALO, Liga.CONTEXT.getString(R.string.disparos_al_palo_incidencia));
        textosInter.put(TipoEtadistica.FALTAS_COMETIDA, Liga.CONTEXT.getString(R.string.faltas_cometidas_incidencia));
        textosInter.put(TipoEtadistica.OFFSIDES, Liga.CONTEXT.getString(R.string.offsides_incidencia));
        textosInter.put(TipoEtadistica.POSESION, Liga.CONTEXT.getString(R.string.posesion_incidencia));
        textosInter.put(TipoEtadistica.ROJAS, Liga.CONTEXT.getString(R.string.rojas_incidencia));
        textosInter.put(TipoEtadistica.REMATES, Liga.CONTEXT.getString(R.string.remates_incidencia));
        textosInter.put(TipoEtadistica.TIROS_ESQUINA, Liga.CONTEXT.getString(R.string.corners_incidencia));
    }
}
