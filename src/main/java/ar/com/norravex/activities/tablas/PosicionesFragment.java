/*
 * Shows the standings table split into zones. obtenerDatos or obtenerCache fetch a ResultadoTabla
 * for the current Liga tournament and group and may publish its legend to the host.
 * transformarDatos groups the teams under zone headers taken from the tournament configuration,
 * and crearAdapter gives the rows and header layout to PosicionesAdapter. A team at position 1
 * starts a new zone, so the order of teams in the result decides the grouping.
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
import ar.com.norravex.activities.core.adapter.PosicionesAdapter;
import ar.com.norravex.activities.core.adapter.ViewType;
import ar.com.norravex.activities.partido.callback.InfoCallbackinterface;
import ar.com.norravex.configuracion.ConfiguracionTorneo;
import ar.com.norravex.configuracion.Zona;
import ar.com.norravex.core.Liga;
import ar.com.norravex.http.HTTPService;
import ar.com.norravex.liga.R;
import ar.com.norravex.servicios.dto.EquipoTabla;
import ar.com.norravex.servicios.dto.LeyendaTabla;
import ar.com.norravex.servicios.dto.ResultadoTabla;
import ar.com.norravex.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PosicionesFragment extends FragmentBase<ResultadoTabla, ViewType<EquipoTabla>> {

    private LinearLayout headerLayout;

    @Override
    public View createViewTemplate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_header_card_padding, container, false);
        headerLayout = view.findViewById(R.id.header);
        headerLayout.addView(inflater.inflate(R.layout.header_posiciones, container, false));
        return view;
    }

    @Override
    public ResultadoTabla obtenerDatos() throws Exception {
        ResultadoTabla resultadoPosiciones = (ResultadoTabla) HTTPService.INSTANCE.obtenerResultadoPorTorneoYTipo(Liga.INSTANCE.getTorneo(),
                                                                                    Liga.INSTANCE.getGrupo(), RequestsLiga.POSICIONES);
        // Called even when the result is null, because setearMensajeNotificacion checks for null
        // itself.
        setearMensajeNotificacion(resultadoPosiciones);
        return resultadoPosiciones;
    }

    @Override
    public ResultadoTabla obtenerCache() throws Exception {
        ResultadoTabla resultadoPosiciones = (ResultadoTabla) HTTPService.INSTANCE.obtenerResultadoPorTorneoYTipoCache(Liga.INSTANCE.getTorneo(),
                                                                                    Liga.INSTANCE.getGrupo(), RequestsLiga.POSICIONES);
        setearMensajeNotificacion(resultadoPosiciones);
        return resultadoPosiciones;
    }

    @Override
    public ArrayList<ViewType<EquipoTabla>> transformarDatos(ResultadoTabla resultadoTabla) throws java.lang.Exception {
        ArrayList<ViewType<EquipoTabla>> datosTransformados = new ArrayList<>();

        // This is the 1-based number of the next zone title, and it indexes zonas as zonaActual-1.
        // A chosen group (grupo > 0) is that group's zone alone.
        int zonaActual = Math.max(Liga.INSTANCE.getGrupo(), 1);

        ConfiguracionTorneo configuracionTorneo = Liga.INSTANCE.getConfiguracionTorneo(Liga.INSTANCE.getTorneo());
        List<Zona> zonas = null;
        // A missing or empty zone list leaves zonas null, so no zone headers are added and the
        // table is a single flat block.
        if (configuracionTorneo != null && configuracionTorneo.getZonas() != null && configuracionTorneo.getZonas().size() > 0){
            zonas = configuracionTorneo.getZonas();
        }

        for (EquipoTabla equipoTabla : resultadoTabla.getEquiposTabla()) {

            // Each team at position 1 opens a zone: the previous zone gets its FOOTER first, then
            // a HEADER with the title follows. With positions 1,2,3,1,2, two named zones and grupo
            // 0, the rows are HEADER, 3 DATA, FOOTER, HEADER, 2 DATA, FOOTER.
            if (equipoTabla.getPosicion().longValue() == 1L && zonas != null && zonas.size() > 0) {
                if (!datosTransformados.isEmpty()) {
                    datosTransformados.add(new ViewType<EquipoTabla>(ViewType.FOOTER));
                }

                String titulo;
                // The numbered resource title is used when zones run out or the configured name is
                // empty. For example, with one zone and a second position 1, the title is
                // posiciones_zona formatted with 2.
                if (zonas.size() >= zonaActual && !StringUtils.isEmpty(zonas.get(zonaActual-1).getNombre())) {
                    titulo = zonas.get(zonaActual-1).getNombre();
                } else {
                    // Obtengo el título del encabezado de zona.
                    titulo = getResources().getString(R.string.posiciones_zona, zonaActual);
                }
                zonaActual += 1;
                datosTransformados.add(new ViewType<EquipoTabla>(ViewType.HEADER, "", titulo));
            }

            datosTransformados.add(new ViewType<>(ViewType.DATA, equipoTabla));
        }

        // Closes the last zone, or the flat table, with a footer, but only if any row exists.
        if (datosTransformados.size() > 0)
            datosTransformados.add(new ViewType<EquipoTabla>(ViewType.FOOTER));

        return datosTransformados;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> crearAdapter(List<ViewType<EquipoTabla>> datos) {
        return new PosicionesAdapter(getActivity(), datos, headerLayout);
    }

    private void setearMensajeNotificacion(ResultadoTabla resultadoPosiciones) {
        // The legend is published only when a host is attached and the menu is visible. The host
        // must be a TorneoActivity that also implements InfoCallbackinterface, or the casts throw
        // ClassCastException.
        if (resultadoPosiciones != null && callBackActivity != null && isMenuVisible()) {
            LeyendaTabla leyendaTabla = resultadoPosiciones.getLeyendaTabla();
            if (leyendaTabla != null && leyendaTabla.tieneItems()) {
                ((TorneoActivity) callBackActivity).setLeyendaTabla(leyendaTabla);
                ((InfoCallbackinterface) callBackActivity).enableInfo(true);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        // Info is turned off on every visibility change. Only a later fetch that finds legend
        // items while the menu is visible turns it back on.
        if (callBackActivity != null) {
            ((InfoCallbackinterface) callBackActivity).enableInfo(false);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
