/*
 * Specialises the fixture fragment to show one team's campaign. The team code is read from the
 * "EQUIPO_BUNDLE" argument, a campaign adapter is built, and the team's results are fetched either
 * live or from the cache through the HTTP service. Both fetch methods also read the team code
 * lazily, so they can run before createViewTemplate has stored it.
 */
package ar.com.norravex.activities.equipo;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ar.com.norravex.activities.core.adapter.FixtureAdapterCampania;
import ar.com.norravex.activities.core.adapter.ViewType;
import ar.com.norravex.activities.fixture.FixtureFragment;
import ar.com.norravex.http.HTTPService;
import ar.com.norravex.servicios.dto.Partido;
import ar.com.norravex.servicios.dto.ResultadoVivo;
import ar.com.norravex.util.StringUtils;

import java.util.List;

public class CampaniaFragment extends FixtureFragment {
     
    String equipo;
  
	@Override
	public View createViewTemplate(LayoutInflater inflador,
			ViewGroup container, Bundle savedInstanceState) {
		View v = super.createViewTemplate(inflador, container, savedInstanceState);
		Bundle extras = getArguments();
		if (extras != null && extras.containsKey("EQUIPO_BUNDLE")) {
			equipo = extras.getString("EQUIPO_BUNDLE");
		}
		return v;
	}
	
	@Override
	public RecyclerView.Adapter<RecyclerView.ViewHolder> crearAdapter(List<ViewType<Partido>> datos) {
		// Sets the inherited campaign flag before the adapter is returned, so the parent fragment
		// sees it in campaign mode from the first build.
		campania = true;
		return new FixtureAdapterCampania(getContext(), datos);
	}
	
	@Override
	public ResultadoVivo obtenerDatos(){
		// The team code may still be unset if this runs before createViewTemplate, so it is taken
		// from the arguments here as well.
		if (StringUtils.isEmpty(equipo) && getArguments().containsKey("EQUIPO_BUNDLE")){
			equipo = getArguments().getString("EQUIPO_BUNDLE");
		}
		if (StringUtils.isNotEmpty(equipo)){
			return HTTPService.INSTANCE.obtenerCampaniaEquipo(equipo);
		} else {
			// With no team code there is nothing to request, so null is returned and the service
			// is never called.
			return null;
		}
	}
	
	@Override
	public ResultadoVivo obtenerCache(){
		// Same lazy read as obtenerDatos, because the cache path can also run first.
		if (StringUtils.isEmpty(equipo) && getArguments().containsKey("EQUIPO_BUNDLE")){
			equipo = getArguments().getString("EQUIPO_BUNDLE");
		}
		if (StringUtils.isNotEmpty(equipo)){
			return HTTPService.INSTANCE.obtenerCampaniaEquipoCache(equipo);
		} else {
			return null;
		}
	}
}
