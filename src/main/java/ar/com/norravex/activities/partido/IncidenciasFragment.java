/*
 * Lists a match's events. The host activity's mode picks either every incident or the basic set
 * built through Partido.newInstanceConIncidenciasBasicas. A header row is added when there is
 * video or a live stream, and a placeholder kickoff row stands in when there are no incidents. The
 * fragment registers itself with the activity as the incidents fragment only while the match has
 * extended incidents and its menu is visible; otherwise the registration is cleared, both after
 * transforming data and when visibility changes.
 */
package ar.com.norravex.activities.partido;

import android.support.v7.widget.RecyclerView;

import ar.com.norravex.activities.core.PartidoFragment;
import ar.com.norravex.activities.core.adapter.IncidenciasPartidoAdapter;
import ar.com.norravex.activities.core.adapter.ViewType;
import ar.com.norravex.core.Liga;
import ar.com.norravex.liga.R;
import ar.com.norravex.servicios.dto.Incidencia;
import ar.com.norravex.servicios.dto.Partido;
import ar.com.norravex.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class IncidenciasFragment extends PartidoFragment<ViewType<Incidencia>> {

    public static final int MODO_INCIDENCIAS_EXTENDIDAS = 1;
    public static final int MODO_INCIDENCIAS_PRINCIPALES = 2;

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> crearAdapter(List<ViewType<Incidencia>> datos) {
        return new IncidenciasPartidoAdapter(getActividad(), datos);
    }

    @Override
    public List<ViewType<Incidencia>> transformarDatos(Partido partido) {
        List<ViewType<Incidencia>> datosTransformados = new ArrayList<>();
        if(partido != null) {
            ArrayList<Incidencia> incidencias;
            // Any mode other than MODO_INCIDENCIAS_EXTENDIDAS takes the basic path.
            if (getActividad().getModoIncidencias() == MODO_INCIDENCIAS_EXTENDIDAS) {
                incidencias = partido.getIncidencias();
            } else {
                Partido partidoConIncidenciasBasicas = Partido.newInstanceConIncidenciasBasicas(partido);
                incidencias = partidoConIncidenciasBasicas.getIncidencias();
            }

            // Header when there is a main video, or when the match is live and has a non-empty
            // streaming source.
            if(partido.tieneVideoPrincipal() || (partido.isVivo() && StringUtils.isNotEmpty(partido.getStreaming()))) {
                datosTransformados.add(new ViewType<Incidencia>(ViewType.HEADER));
            }

            if (incidencias != null && incidencias.size() > 0) {
                for (Incidencia incidencia : incidencias) {
                    datosTransformados.add(new ViewType<>(ViewType.DATA, incidencia));
                }
            } else {
                // With null or no incidents, one synthetic kickoff incident with id "0" is shown,
                // so the list never holds only a header.
                datosTransformados.add(new ViewType<>(ViewType.DATA, new Incidencia("0", Liga.CONTEXT.getResources().getString(R.string.inicio_partido_notification), Incidencia.INICIO_PARTIDO)));
            }

            if (partido.tieneIncidenciasExtendidas() && this.isMenuVisible()) {
                getActividad().setFragmentoIncidencias(this);
            } else if (getActividad() != null){
                getActividad().setFragmentoIncidencias(null);
            }
        }
        return datosTransformados;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getActividad() != null && getActividad().getPartido() != null && getActividad().getPartido().tieneIncidenciasExtendidas() && this.isMenuVisible()) {
            getActividad().setFragmentoIncidencias(this);
        } else if (getActividad() != null) {
            getActividad().setFragmentoIncidencias(null);
        }
    }

}
