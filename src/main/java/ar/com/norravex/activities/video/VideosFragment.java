/*
 * Lists YouTube videos in a RecyclerView for one mode: a video type (optionally within a
 * tournament), a team, a tournament, or the match held by the host PartidoActivity.
 * createViewTemplate reads the mode from the arguments. The FragmentBase hooks then fetch the data
 * live in obtenerDatos or from cache in obtenerCache, wrap each video as a DATA ViewType in
 * transformarDatos, and hand the list to a VideoAdapter made in crearAdapter. Only the type and
 * tournament requests pass getPagina.
 */
package ar.com.norravex.activities.video;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ar.com.norravex.activities.core.FragmentBase;
import ar.com.norravex.activities.core.adapter.ViewType;
import ar.com.norravex.activities.partido.PartidoActivity;
import ar.com.norravex.activities.partido.VideoAdapter;
import ar.com.norravex.http.HTTPService;
import ar.com.norravex.liga.R;
import ar.com.norravex.servicios.dto.ResultadoVideos;
import ar.com.norravex.servicios.dto.VideoYoutube;
import ar.com.norravex.util.StringUtils;
import ar.com.norravex.videos.TipoVideo;

import java.util.ArrayList;
import java.util.List;

public class VideosFragment extends FragmentBase<ResultadoVideos, ViewType<VideoYoutube>> {

	private TipoVideo mTipoVideo;
	private String mTorneo;
	private String mEquipo;
	private boolean mPartido;

	public final static String VIDEO_TIPO_BUNDLE = "VIDEO_TIPO_BUNDLE";
	public final static String TORNEO_BUNDLE = "TORNEO_BUNDLE";
	public final static String EQUIPO_BUNDLE = "EQUIPO_BUNDLE";
	public final static String PARTIDO_BUNDLE = "PARTIDO_BUNDLE";


	@Override
	public View createViewTemplate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_list, container, false);

		// Only one mode is taken: a video type wins over team, and team wins over tournament; a
		// type may come with a tournament, which then filters it. Match mode needs PARTIDO_BUNDLE
		// when none of the others is given.
		if (getArguments() != null) {
			if (getArguments().containsKey(VIDEO_TIPO_BUNDLE)) {
				// valueOf throws IllegalArgumentException if the string is not a TipoVideo name.
				// For example, "GOLES" from VideosActivity reads back as TipoVideo.GOLES.
				mTipoVideo = TipoVideo.valueOf(getArguments().getString(VIDEO_TIPO_BUNDLE));
				// getString gives null when no tournament was passed, and that sends obtenerDatos
				// to the type-only request.
				mTorneo = getArguments().getString(TORNEO_BUNDLE);
			}
			else if (getArguments().containsKey(EQUIPO_BUNDLE)) {			
				mEquipo = getArguments().getString(EQUIPO_BUNDLE);
			}
			else if (getArguments().containsKey(TORNEO_BUNDLE)) {			
				mTorneo = getArguments().getString(TORNEO_BUNDLE);
			}
			else{
				if (!getArguments().containsKey(PARTIDO_BUNDLE))
					throw new IllegalArgumentException("No se encuentra el parameotro del tipo de videos a mostrar");	
				// Only the presence of the key is checked here; its value is never read.
				mPartido = true;
			}
					
		}

		return view;

	}
	

	@Override
	public void onStart() {
		super.onStart();
		setBottomScrollListener();
	}

	//Implementación de donde obtendremos los datos provenientes del servicio

	@Override
	public ResultadoVideos obtenerDatos() throws Exception {
		// The checks run in a fixed order: team first, then tournament, then match, then type. In
		// tournament-only mode mTipoVideo stays null and is passed to obtenerVideosPorTipoYTorneo
		// as it is.
		if (StringUtils.isNotEmpty(mEquipo))
			return HTTPService.INSTANCE.obtenerVideosEquipo(mEquipo);
		else if (StringUtils.isNotEmpty(mTorneo))
			return HTTPService.INSTANCE.obtenerVideosPorTipoYTorneo(mTorneo, mTipoVideo, getPagina());
		else if (mPartido)
			return new ResultadoVideos(((PartidoActivity)callBackActivity).getPartido().getVideos());
		else
			return HTTPService.INSTANCE.obtenerVideosPorTipo(mTipoVideo, getPagina());
	}

	@Override
	public ResultadoVideos obtenerCache() throws Exception {
		if (StringUtils.isNotEmpty(mEquipo))
			return HTTPService.INSTANCE.obtenerVideosEquipoCache(mEquipo);
		else if (StringUtils.isNotEmpty(mTorneo))
			return HTTPService.INSTANCE.obtenerVideosPorTipoYTorneoCache(mTorneo, mTipoVideo);
		else if (mPartido)
			return new ResultadoVideos(((PartidoActivity)callBackActivity).getPartidoCache().getVideos());
		else
			return HTTPService.INSTANCE.obtenerVideosPorTipoCache(mTipoVideo);
	}


	@Override
	public ArrayList<ViewType<VideoYoutube>> transformarDatos(ResultadoVideos resultadoVideos) throws Exception {

		ArrayList<ViewType<VideoYoutube>> datosTransformados = new ArrayList<>();

		// A null video list yields an empty list instead of a NullPointerException.
		if (resultadoVideos.getVideos() != null) {
			for (VideoYoutube video : resultadoVideos.getVideos()) {
				datosTransformados.add(new ViewType<>(ViewType.DATA, video));
			}
		}

		return datosTransformados;
	}

	@Override
	public RecyclerView.Adapter<RecyclerView.ViewHolder> crearAdapter(List<ViewType<VideoYoutube>> datos) {
		return new VideoAdapter(datos, R.layout.row_video_light);
	}

}
