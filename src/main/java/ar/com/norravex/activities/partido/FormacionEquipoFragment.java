/*
 * Shows a team's squad as a list. Both the network and cache fetches read the team from the
 * "EQUIPO_BUNDLE" argument and store it in equipo, which crearAdapter later passes to the adapter.
 * transformarDatos makes one row per player but reports the coach's name to the host activity
 * instead of listing him.
 */
package ar.com.norravex.activities.partido;

import android.support.v7.widget.RecyclerView;

import ar.com.norravex.PosicionFormacion;
import ar.com.norravex.activities.core.FragmentBase;
import ar.com.norravex.activities.core.adapter.FormacionPartidoAdapter;
import ar.com.norravex.activities.core.adapter.ViewType;
import ar.com.norravex.activities.equipo.EquipoActivity;
import ar.com.norravex.http.HTTPService;
import ar.com.norravex.servicios.dto.Jugador;
import ar.com.norravex.servicios.dto.ResultadoPlantel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FormacionEquipoFragment extends FragmentBase<ResultadoPlantel, ViewType<Jugador>>{

    private String equipo;

    @Override
    public ResultadoPlantel obtenerDatos() throws Exception {
        // Without arguments no request is made and null is returned; transformarDatos turns that
        // into an empty list.
        ResultadoPlantel resultado=null;
        if(getArguments()!=null) {
            equipo = getArguments().getString("EQUIPO_BUNDLE");
            resultado=HTTPService.INSTANCE.obtenerPlantelEquipo(equipo);
        }
        return resultado;
    }

    @Override
    public ResultadoPlantel obtenerCache() throws Exception {
        ResultadoPlantel resultado=null;
        if(getArguments()!=null) {
            // Sets equipo as a side effect too, so crearAdapter has the team whichever fetch ran.
            equipo = getArguments().getString("EQUIPO_BUNDLE");
            resultado=HTTPService.INSTANCE.obtenerPlantelEquipoCache(equipo);
        }
        return resultado;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> crearAdapter(List<ViewType<Jugador>> data) {
        return new FormacionPartidoAdapter(getActivity(), data, equipo);
    }

    @Override
    public ArrayList<ViewType<Jugador>> transformarDatos(ResultadoPlantel plantel) {
        ArrayList<ViewType<Jugador>> retorno = new ArrayList<>();
        if (plantel != null) {
            Collection<Jugador> jugadores = plantel.getJugadores();
            if (jugadores != null) {
                for (Jugador jugador : jugadores) {
                    // The coach entry is skipped as a row; his name comes from plantel.getDT(),
                    // and the cast requires the host to be an EquipoActivity, otherwise a
                    // ClassCastException is thrown.
                    if (PosicionFormacion.DT.equals(jugador.getPosition())) {
                        ((EquipoActivity)callBackActivity).setNombreDT(plantel.getDT().getNombreJugador());
                    } else {
                        retorno.add(new ViewType<>(ViewType.DATA, jugador));
                    }
                }
            }
        }
        return retorno;
    }
}
