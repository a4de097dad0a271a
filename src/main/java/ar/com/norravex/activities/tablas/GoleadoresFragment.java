/*
 * Shows the top scorers table for the current Liga tournament and group. obtenerDatos fetches a
 * ResultadoGoleador through HTTPService, and obtenerCache reads the cached result of the same
 * request. transformarDatos wraps each scorer as a DATA row and closes with a FOOTER, and
 * crearAdapter passes the rows and the header layout to GoleadoresAdapter. It never touches the
 * host's info action or legend.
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
import ar.com.norravex.activities.core.adapter.GoleadoresAdapter;
import ar.com.norravex.activities.core.adapter.ViewType;
import ar.com.norravex.core.Liga;
import ar.com.norravex.http.HTTPService;
import ar.com.norravex.liga.R;
import ar.com.norravex.servicios.dto.GoleadorTabla;
import ar.com.norravex.servicios.dto.ResultadoGoleador;

import java.util.ArrayList;
import java.util.List;

public class GoleadoresFragment extends FragmentBase<ResultadoGoleador, ViewType<GoleadorTabla>> {

    /**
     * Set in createViewTemplate, where header_goleadores is added. crearAdapter reads it, so the
     * view template must be built first.
     */
    LinearLayout headerLayout;

    @Override
    public View createViewTemplate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_header_card_padding, container, false);
        headerLayout = view.findViewById(R.id.header);
        headerLayout.addView(inflater.inflate(R.layout.header_goleadores, container, false));
        return view;
    }

    @Override
    public ResultadoGoleador obtenerDatos() throws Exception {
        // The cast expects the GOLEADORES request to come back as a ResultadoGoleador; any other
        // type throws ClassCastException.
        return (ResultadoGoleador) HTTPService.INSTANCE.obtenerResultadoPorTorneoYTipo(Liga.INSTANCE.getTorneo(),
                Liga.INSTANCE.getGrupo(), RequestsLiga.GOLEADORES);
    }

    @Override
    public ResultadoGoleador obtenerCache() throws Exception {
        return (ResultadoGoleador) HTTPService.INSTANCE.obtenerResultadoPorTorneoYTipoCache(Liga.INSTANCE.getTorneo(),
                Liga.INSTANCE.getGrupo(), RequestsLiga.GOLEADORES);
    }

    @Override
    public ArrayList<ViewType<GoleadorTabla>> transformarDatos(ResultadoGoleador resultadoGoleador) throws java.lang.Exception {
        ArrayList<ViewType<GoleadorTabla>> datosTransformados = new ArrayList<>();

        for (GoleadorTabla itemTabla : resultadoGoleador.getGoleadoresTabla()) {
            datosTransformados.add(new ViewType<>(ViewType.DATA, itemTabla));
        }

        // No footer is added to an empty list, so zero scorers give zero rows, while 10 scorers
        // give 11.
        if (datosTransformados.size() > 0)
            datosTransformados.add(new ViewType<GoleadorTabla>(ViewType.FOOTER));

        return datosTransformados;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> crearAdapter(List<ViewType<GoleadorTabla>> datos) {
        return new GoleadoresAdapter(datos, headerLayout);
    }
}
