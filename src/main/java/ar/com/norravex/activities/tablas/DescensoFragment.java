/*
 * Shows the relegation averages table. obtenerDatos or obtenerCache fetch a ResultadoPromedio for
 * the current Liga tournament and group, keep its labels and may publish its legend to the host.
 * transformarDatos turns its teams into DATA rows plus one FOOTER, and crearAdapter hands the
 * rows, header layout and labels to DescensoAdapter. Because labels is shared state, a fetch must
 * return a non-null result before crearAdapter, or the adapter gets null labels.
 */
package ar.com.norravex.activities.tablas;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ar.com.norravex.RequestsLiga;
import ar.com.norravex.activities.TorneoActivity;
import ar.com.norravex.activities.core.FragmentBase;
import ar.com.norravex.activities.core.adapter.DescensoAdapter;
import ar.com.norravex.activities.core.adapter.ViewType;
import ar.com.norravex.activities.partido.callback.InfoCallbackinterface;
import ar.com.norravex.core.Liga;
import ar.com.norravex.http.HTTPService;
import ar.com.norravex.liga.R;
import ar.com.norravex.servicios.dto.EquipoPromedio;
import ar.com.norravex.servicios.dto.LeyendaTabla;
import ar.com.norravex.servicios.dto.ResultadoPromedio;

import java.util.ArrayList;
import java.util.List;

public class DescensoFragment extends FragmentBase<ResultadoPromedio, ViewType<EquipoPromedio>> {

    /**
     * Holds the container that receives header_descenso; createViewTemplate must run before
     * crearAdapter, or the adapter gets null.
     */
    LinearLayout headerLayout;
    private String[] labels;

    @Override
    public View createViewTemplate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_header_card_padding, container, false);
        headerLayout = view.findViewById(R.id.header);
        headerLayout.addView(inflater.inflate(R.layout.header_descenso, container, false));
        return view;
    }

    @Override
    public ResultadoPromedio obtenerDatos() throws Exception {
        ResultadoPromedio resultadoPromedios = (ResultadoPromedio) HTTPService.INSTANCE.obtenerResultadoPorTorneoYTipo(Liga.INSTANCE.getTorneo(),
                Liga.INSTANCE.getGrupo(), RequestsLiga.DESCENSOS);
        // A null result leaves labels from any earlier fetch in place and publishes no legend.
        if (resultadoPromedios != null) {
            labels = resultadoPromedios.getLabels();
            setearMensajeNotificacion(resultadoPromedios);
        }
        return resultadoPromedios;
    }

    @Override
    public ResultadoPromedio obtenerCache() throws Exception {
        ResultadoPromedio resultadoPromedios = (ResultadoPromedio) HTTPService.INSTANCE.obtenerResultadoPorTorneoYTipoCache(Liga.INSTANCE.getTorneo(),
                Liga.INSTANCE.getGrupo(), RequestsLiga.DESCENSOS);
        if (resultadoPromedios != null) {
            labels = resultadoPromedios.getLabels();
            setearMensajeNotificacion(resultadoPromedios);
        }
        return resultadoPromedios;
    }

    @Override
    public ArrayList<ViewType<EquipoPromedio>> transformarDatos(ResultadoPromedio resultadoPromedio) throws java.lang.Exception {
        ArrayList<ViewType<EquipoPromedio>> datosTransformados = new ArrayList<>();

        for (EquipoPromedio itemTabla : resultadoPromedio.getEquiposTabla()) {
            datosTransformados.add(new ViewType<>(ViewType.DATA, itemTabla));
        }

        // The footer is added only when there is at least one team, so an empty table yields an
        // empty list, while 20 teams give 21 rows.
        if (datosTransformados.size() > 0) {
            datosTransformados.add(new ViewType<EquipoPromedio>(ViewType.FOOTER));
        }

        return datosTransformados;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> crearAdapter(List<ViewType<EquipoPromedio>> datos) {
        return new DescensoAdapter(datos, headerLayout, labels);
    }

    private void setearMensajeNotificacion(ResultadoPromedio resultadoPromedios ) {
        // The legend is published only when a host exists and this fragment's menu is visible. The
        // host must be a TorneoActivity that implements InfoCallbackinterface, or the casts throw
        // ClassCastException.
        if (resultadoPromedios != null && callBackActivity != null && isMenuVisible()) {
            LeyendaTabla leyendaTabla = resultadoPromedios.getLeyendaTabla();
            if (leyendaTabla != null && leyendaTabla.tieneItems()) {
                ((TorneoActivity)callBackActivity).setLeyendaTabla(leyendaTabla);
                ((InfoCallbackinterface)callBackActivity).enableInfo(true);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        // The info action is switched off on each visibility change before the base class handles
        // it. It comes back only when a later fetch finds legend items while the menu is visible.
        if (callBackActivity != null) {
            ((InfoCallbackinterface) callBackActivity).enableInfo(false);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
