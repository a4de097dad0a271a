/*
 * Shows the cards table for the current Liga tournament and group. obtenerDatos fetches a
 * ResultadoTarjeta through HTTPService, and obtenerCache reads the cached result. transformarDatos
 * turns each player into a DATA row with a closing FOOTER, and crearAdapter gives the rows and
 * header layout to TarjetasAdapter. It neither publishes legends nor changes the host's info
 * action.
 */
package ar.com.norravex.activities.tablas;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ar.com.norravex.RequestsLiga;
import ar.com.norravex.activities.core.FragmentBase;
import ar.com.norravex.activities.core.adapter.TarjetasAdapter;
import ar.com.norravex.activities.core.adapter.ViewType;
import ar.com.norravex.core.Liga;
import ar.com.norravex.http.HTTPService;
import ar.com.norravex.liga.R;
import ar.com.norravex.servicios.dto.JugadorTarjeta;
import ar.com.norravex.servicios.dto.ResultadoTarjeta;

import java.util.ArrayList;
import java.util.List;

public class TarjetasFragment extends FragmentBase<ResultadoTarjeta, ViewType<JugadorTarjeta>> {

    /**
     * Filled in createViewTemplate with header_tarjetas. crearAdapter passes it on, so the
     * template must exist first.
     */
    LinearLayout headerLayout;

    @Override
    public View createViewTemplate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_header_card_padding, container, false);
        headerLayout = view.findViewById(R.id.header);
        headerLayout.addView(inflater.inflate(R.layout.header_tarjetas, container, false));
        return view;
    }

    @Override
    public ResultadoTarjeta obtenerDatos() throws Exception {
        // The cast expects the TARJETAS request to come back as a ResultadoTarjeta; any other type
        // throws ClassCastException.
        return (ResultadoTarjeta) HTTPService.INSTANCE.obtenerResultadoPorTorneoYTipo(Liga.INSTANCE.getTorneo(), Liga.INSTANCE.getGrupo(),
                                                                                        RequestsLiga.TARJETAS);
    }

    @Override
    public ResultadoTarjeta obtenerCache() throws Exception {
        return (ResultadoTarjeta) HTTPService.INSTANCE.obtenerResultadoPorTorneoYTipoCache(Liga.INSTANCE.getTorneo(), Liga.INSTANCE.getGrupo(),
                RequestsLiga.TARJETAS);
    }

    @Override
    public ArrayList<ViewType<JugadorTarjeta>> transformarDatos(ResultadoTarjeta resultadoTarjeta) throws Exception {
        ArrayList<ViewType<JugadorTarjeta>> datosTransformados = new ArrayList<>();

        // A null card list is treated as empty and yields an empty row list instead of failing in
        // the loop.
        if (resultadoTarjeta.getTarjetasTabla() != null) {
            for (JugadorTarjeta itemTabla : resultadoTarjeta.getTarjetasTabla()) {
                datosTransformados.add(new ViewType<>(ViewType.DATA, itemTabla));
            }

            // The footer goes in only after at least one player row, so 5 players give 6 rows.
            if (datosTransformados.size() > 0)
                datosTransformados.add(new ViewType<JugadorTarjeta>(ViewType.FOOTER));
        }

        return datosTransformados;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> crearAdapter(List<ViewType<JugadorTarjeta>> datos) {
        return new TarjetasAdapter(datos, headerLayout);
    }
}
