/*
 * One tab of the matches pager. In onAttach it reads whether it shows yesterday, today or upcoming
 * matches, defaulting to today. It uses that value for both the network fetch and the cache fetch
 * through HTTPService. Each result passes through filtrarEncuentros, which gathers the favorite
 * and notification teams selected by the active filters and hands them, with the disabled
 * tournaments, to ResultadoVivo.filtrarPartidos.
 */
package ar.com.norravex.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import ar.com.norravex.activities.core.adapter.FixtureAdapter;
import ar.com.norravex.activities.core.adapter.ViewType;
import ar.com.norravex.activities.fixture.FixtureFragment;
import ar.com.norravex.core.Liga;
import ar.com.norravex.core.anaytics.GATracker;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.http.HTTPService;
import ar.com.norravex.servicios.dto.Partido;
import ar.com.norravex.servicios.dto.ResultadoVivo;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProximosPartidosFragment extends FixtureFragment {

    /**
     * Stays null until onAttach sets it, and stays null if reading the arguments throws;
     * trackFragment skips sending in that case.
     */
    private String tipoEncuentros;

    @Override
    public ResultadoVivo obtenerDatos() {
        return filtrarEncuentros(HTTPService.INSTANCE.obtenerProximosPartidos(tipoEncuentros));
    }

    @Override
    public ResultadoVivo obtenerCache() {
        return filtrarEncuentros(HTTPService.INSTANCE.obtenerProximosPartidosCache(tipoEncuentros));
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> crearAdapter(List<ViewType<Partido>> datos) {

        // Sets the nativos field inherited from FixtureFragment before the adapter is built.
        nativos = true;
        return new FixtureAdapter(getContext(), datos);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private ResultadoVivo filtrarEncuentros(ResultadoVivo proximosPartidos) {

        // A null or empty result is returned as it is, with no filtering.
        if(proximosPartidos!=null && proximosPartidos.getPartidos().size() > 0) {

            // Equipos favoritos y/o notificables segun los filtros elegidos
            Set<String> equipos = new HashSet<>();

            List<String> torneosDeshabilitados = Liga.INSTANCE.getTorneosDeshabilitados();

            if(Liga.INSTANCE.filtraFavoritos()) {
                List<String> equiposFavoritos = DBHelper.INSTANCE.getEquiposFavoritos();
                if(equiposFavoritos!=null && equiposFavoritos.size()>0) {
                    equipos.addAll(equiposFavoritos);
                }
            }

            if(Liga.INSTANCE.filtraNotificables()) {

                List<String> equiposNotificacion = DBHelper.INSTANCE.getEquiposNotificacionList();
                if(equiposNotificacion!=null && equiposNotificacion.size()>0) {
                    equipos.addAll(equiposNotificacion);
                }

            }

            // For example, favorites on with teams A and B and notifiables on with B and C gives
            // the set A, B, C, duplicates dropped. With no teams, null is passed and only the
            // tournament list is applied.
            if(equipos.size() > 0) {
                proximosPartidos = proximosPartidos.filtrarPartidos(new ArrayList<>(equipos), torneosDeshabilitados);
            }else{
                proximosPartidos = proximosPartidos.filtrarPartidos(null,torneosDeshabilitados);
            }

        }

        return proximosPartidos;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            Bundle args = getArguments();
            // A null arguments bundle throws here; the exception is caught and logged, and
            // tipoEncuentros stays null.
            if(args.containsKey(ProximosPartidosActivity.TIPO_ENCUENTROS_BUNDLE)) {
                tipoEncuentros = args.getString(ProximosPartidosActivity.TIPO_ENCUENTROS_BUNDLE);
            }else{
                tipoEncuentros = ProximosPartidosActivity.ENCUENTROS_HOY;
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    public void trackFragment() {
        if(tipoEncuentros!=null) {
            // The event name is the class's simple name followed by the kind, for example
            // "ProximosPartidosFragment ENCUENTROS_HOY".
            GATracker.INSTANCE.send(this.getClass().getSimpleName() + " " + tipoEncuentros);
        }
    }
}
