/*
 * Builds the line-up of one side of a match. onCreateView reads from the arguments whether the
 * home team is wanted, and getFormacion uses that to pick the team name and formation. The team
 * name is stored in equipo for crearAdapter. Rows appear in a fixed order: an optional pitch
 * header, the coach, the starters, then a label row followed by the substitutes.
 */
package ar.com.norravex.activities.partido;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ar.com.norravex.PosicionFormacion;
import ar.com.norravex.activities.core.PartidoFragment;
import ar.com.norravex.activities.core.adapter.FormacionPartidoAdapter;
import ar.com.norravex.activities.core.adapter.ViewType;
import ar.com.norravex.core.Liga;
import ar.com.norravex.liga.R;
import ar.com.norravex.servicios.dto.Formacion;
import ar.com.norravex.servicios.dto.Jugador;
import ar.com.norravex.servicios.dto.Partido;
import ar.com.norravex.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FormacionFragment extends PartidoFragment<ViewType<Jugador>> {

    public static final String FORMACION_LOCAL = "FORMACION_LOCAL";
    private String equipo;
    /**
     * Defaults to false, so without the FORMACION_LOCAL argument the visiting team is shown.
     */
    private boolean local;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments() must be non-null here; only the boolean key is optional.
        if(getArguments().containsKey(FORMACION_LOCAL)) {
            local = getArguments().getBoolean(FORMACION_LOCAL);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> crearAdapter(List<ViewType<Jugador>> datos) {
        return new FormacionPartidoAdapter(getActividad(), datos, equipo);
    }

    @Override
    public List<ViewType<Jugador>> transformarDatos(Partido partido) {
        List<ViewType<Jugador>> jugadores = new ArrayList<>();
        if (partido != null) {
            Formacion formacion = getFormacion(partido);
            if (formacion != null) {
                if(formacion.isCanchitaEnabled()) {
                    jugadores.add(new ViewType<>(ViewType.HEADER));
                }

                if(StringUtils.isNotEmpty(formacion.getDT())) {
                    // The coach is shown as a pseudo-player carrying only a name and the DT
                    // position.
                    Jugador jugador = new Jugador.Builder(formacion.getDT())
                            .position(PosicionFormacion.DT)
                            .build();
                    jugadores.add(new ViewType<>(ViewType.DATA, jugador));
                }
                ArrayList<Jugador> jugadoresTitulares = formacion.getJugadoresTitulares();
                ArrayList<Jugador> jugadoresSuplentes = formacion.getJugadoresSuplentes();
                // The starter and substitute lists are expected to be non-null, since size() is
                // called on them directly.
                if (jugadoresTitulares.size() > 0) {
                    for (Jugador jugador : jugadoresTitulares) {
                        jugadores.add(new ViewType<>(ViewType.DATA, jugador));
                    }
                }
                if (jugadoresSuplentes.size() > 0) {
                    // The "substitutes" label is itself a Jugador holding only a name, added only
                    // when at least one substitute exists.
                    Jugador suplentesLabel = new Jugador.Builder(Liga.CONTEXT.getString(R.string.suplentes_label)).build();
                    jugadores.add(new ViewType<>(ViewType.DATA, suplentesLabel));
                    for (Jugador jugador : jugadoresSuplentes) {
                        jugadores.add(new ViewType<>(ViewType.DATA, jugador));
                    }
                }
            }
        }
        return jugadores;
    }

    /**
     * Besides returning the formation, it sets equipo to the matching team name, which
     * crearAdapter relies on.
     */
    private Formacion getFormacion(Partido partido) {
        Formacion formacion;
        if (local) {
            equipo = partido.getEquipoLocal();
            formacion = partido.getFormacionLocal();
        } else {
            equipo = partido.getEquipoVisitante();
            formacion = partido.getFormacionVisitante();
        }
        return formacion;
    }
}
