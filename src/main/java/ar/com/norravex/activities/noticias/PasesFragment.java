/*
 * Shows the transfers of a single tournament as a list. Fetched or cached transfer results are
 * filtered by the tournament set through setTorneo, each team's transfers are wrapped as a data
 * row, and the rows go to a PasesAdapter. The tournament must be set before transformarDatos runs
 * for the filter to use it.
 */
package ar.com.norravex.activities.noticias;

import android.support.v7.widget.RecyclerView;

import ar.com.norravex.activities.core.FragmentBase;
import ar.com.norravex.activities.core.adapter.PasesAdapter;
import ar.com.norravex.activities.core.adapter.ViewType;
import ar.com.norravex.http.HTTPService;
import ar.com.norravex.servicios.dto.mercadopases.PasesPorEquipo;
import ar.com.norravex.servicios.dto.mercadopases.ResultadoPases;

import java.util.ArrayList;
import java.util.List;

public class PasesFragment extends FragmentBase<ResultadoPases, ViewType<PasesPorEquipo>> {
    /**
     * Tournament key passed to findPasesPorTorneo; it stays null until setTorneo is called.
     */
    private String torneo;

    public void setTorneo(String torneo) {
        this.torneo = torneo;
    }

    @Override
    public ResultadoPases obtenerDatos() throws Exception {
        return HTTPService.INSTANCE.obtenerPases();
    }

    @Override
    public ResultadoPases obtenerCache() throws Exception {
        return HTTPService.INSTANCE.obtenerPasesCache();
    }

    @Override
    public ArrayList<ViewType<PasesPorEquipo>> transformarDatos(ResultadoPases resultadoPases) throws Exception {
        ArrayList<ViewType<PasesPorEquipo>> datosTransformados = new ArrayList<>();
        ArrayList<PasesPorEquipo> pasesPorTorneo = resultadoPases.findPasesPorTorneo(torneo);
        for (PasesPorEquipo pasesPorEquipo : pasesPorTorneo) {
            datosTransformados.add(new ViewType<>(ViewType.DATA, pasesPorEquipo));
        }
        return datosTransformados;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> crearAdapter(List<ViewType<PasesPorEquipo>> datos) {
        return  new PasesAdapter(datos);
    }
}
