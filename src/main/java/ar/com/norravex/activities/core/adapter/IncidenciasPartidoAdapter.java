/*
 * Shows a match's events in a RecyclerView, mixing event rows, one header row and native ad rows,
 * each chosen by the view type of its list element. Each element is a ViewType wrapper. Its type
 * picks the holder in onCreateViewHolder and the binding branch in onBindViewHolder. Ad holders
 * come from NativeAdsService and are not bound here. An event row goes on the home or visiting
 * side by comparing the event's team with the home team of the match held by the hosting
 * PartidoActivity. Its icon and two text lines come from three lookup helpers keyed on the event
 * type. The header and the video links read the match from the activity when the row is bound or
 * clicked, so they follow the match's current state.
 */
package ar.com.norravex.activities.core.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ar.com.norravex.activities.ads.NativeAdsService;
import ar.com.norravex.activities.partido.PartidoActivity;
import ar.com.norravex.core.Liga;
import ar.com.norravex.liga.R;
import ar.com.norravex.servicios.dto.Incidencia;
import ar.com.norravex.util.AppUtils;
import ar.com.norravex.util.StringUtils;

import java.util.List;

public class IncidenciasPartidoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

	/**
	 * Holder for an event row. The layout has separate home and visiting text lines and icons, and
	 * binding shows only the side the event belongs to.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder{
		RelativeLayout row;
		TextView incidenciaTiempo;
		TextView lineaUnoLocal;
		TextView lineaUnoVisitante;
		TextView lineaDosLocal;
		TextView lineaDosVisitante;
		ImageView imagenIncidencia;
		ImageView iconoLocal;
		ImageView iconoVisita;
		ImageView share;
		public ViewHolder(View v) {
			super(v);
			row = v.findViewById(R.id.row);
			incidenciaTiempo = v.findViewById(R.id.minuto);
			lineaUnoLocal = v.findViewById(R.id.linea_uno_local);
			lineaUnoVisitante = v.findViewById(R.id.linea_uno_visitante);
			lineaDosLocal =  v.findViewById(R.id.linea_dos_local);
			lineaDosVisitante = v.findViewById(R.id.linea_dos_visitante);
			imagenIncidencia = v.findViewById(R.id.icono);
			iconoLocal = v.findViewById(R.id.icono_local);
			iconoVisita = v.findViewById(R.id.icono_visita);
			share = v.findViewById(R.id.share);
		}
	}

	/**
	 * Holder for the header row. The clickable area is shown only while the match is live, and
	 * then it opens the match video.
	 */
	private static class HeaderViewHolder extends RecyclerView.ViewHolder{
		View clickable;
		TextView texto;
		HeaderViewHolder(View v){
			super(v);
			clickable = v.findViewById(R.id.clickable);
			texto = v.findViewById(R.id.texto);
		}
	}

	/**
	 * The list passed in is stored, not copied. Item count, types and positions therefore follow
	 * the caller's list, and the caller must notify the adapter after changing it.
	 */
	private List<ViewType<Incidencia>> datos;
	/**
	 * Supplies the match that decides each event's side and the header state, and is the context
	 * used to start the share and video activities.
	 */
	private PartidoActivity mActividad;

	public IncidenciasPartidoAdapter(PartidoActivity actividad, List<ViewType<Incidencia>> datos){
		this.datos = datos;
		this.mActividad = actividad;
	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		super.onViewRecycled(holder);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating against the parent with attachToRoot false gives the row correct layout params
		// and leaves attaching to RecyclerView.
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		RecyclerView.ViewHolder holder;
		// 0: incidencia, 3: encabezado; el resto son anuncios nativos
		switch (viewType){
			case ViewType.DATA:
				holder = new IncidenciasPartidoAdapter.ViewHolder(inflater.inflate(R.layout.row_incidencia_blanca, parent, false));
				break;
			case ViewType.HEADER:
				holder = new HeaderViewHolder(inflater.inflate(R.layout.header_incidencias,parent,false));
				break;
			default:
				// Any type other than DATA or HEADER is treated as an ad type and built by the ad
				// service.
				holder = NativeAdsService.getViewHolder(viewType, parent);
				break;
		}
		return holder;
	}

	@Override
	public int getItemViewType(int position) {
		// The type comes from the wrapper at that position. Creation and binding therefore agree
		// on which holder class each row uses.
		return datos.get(position).getType();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		// Switching on the holder's own type keeps each cast below matched to the class created
		// for that type.
		switch (viewHolder.getItemViewType()){
			case ViewType.DATA:
				IncidenciasPartidoAdapter.ViewHolder holder = (IncidenciasPartidoAdapter.ViewHolder)viewHolder;
				final Incidencia incidencia = datos.get(position).getItem();
				// The event goes on the home side only when its team equals the match's home team.
				// Any other value puts it on the visiting side.
				boolean local = mActividad.getPartido().getEquipoLocal().equals(incidencia.getEquipo());
				// Every view is reset first because holders are recycled. Without this, a row that
				// last showed a substitution's colours, a play icon, a share button or a click
				// listener would keep them for an event that has none.
				holder.incidenciaTiempo.setVisibility(View.GONE);
				holder.imagenIncidencia.setVisibility(View.INVISIBLE);
				holder.lineaUnoLocal.setTextColor(ContextCompat.getColor(Liga.CONTEXT, R.color.view_pager_and_header_background));
				holder.lineaUnoLocal.setVisibility(View.GONE);
				holder.lineaDosLocal.setTextColor(ContextCompat.getColor(Liga.CONTEXT, R.color.view_pager_and_header_background));
				holder.lineaDosLocal.setVisibility(View.GONE);
				holder.lineaUnoVisitante.setTextColor(ContextCompat.getColor(Liga.CONTEXT, R.color.view_pager_and_header_background));
				holder.lineaUnoVisitante.setVisibility(View.GONE);
				holder.lineaDosVisitante.setTextColor(ContextCompat.getColor(Liga.CONTEXT, R.color.view_pager_and_header_background));
				holder.lineaDosVisitante.setVisibility(View.GONE);
				holder.iconoLocal.setVisibility(View.GONE);
				holder.iconoVisita.setVisibility(View.GONE);
				holder.share.setVisibility(View.GONE);
				holder.row.setOnClickListener(null);

				// The minute gets an apostrophe, so "45" is shown as 45'.
				if(StringUtils.isNotEmpty(incidencia.getMinuto())){
					holder.incidenciaTiempo.setText(incidencia.getMinuto() + "'");
					holder.incidenciaTiempo.setVisibility(View.VISIBLE);
				}

				// For penalty shoot-out events, the same view shows the partial result instead.
				// This check runs after the minute, so it overwrites the minute when both are
				// present.
				if ((Incidencia.DEF_PENALES_ATAJADA.equals(incidencia.getTipo())
						|| Incidencia.DEF_PENALES_PALO.equals(incidencia.getTipo())
						|| Incidencia.DEF_PENALES_GOL.equals(incidencia.getTipo()))
						&& StringUtils.isNotEmpty(incidencia.getResultadoParcial())){
					holder.incidenciaTiempo.setText(incidencia.getResultadoParcial());
					holder.incidenciaTiempo.setVisibility(View.VISIBLE);
				}
				String primeraLinea = getPrimeraLinea(incidencia.getTipo(), incidencia);
				String segundaLinea = getSegundaLinea(incidencia.getTipo(), incidencia);
				int imagenIncidencia = getImagenIncidencia(incidencia.getTipo());
				// A type without an icon yields -1. The icon then stays INVISIBLE, keeping its
				// space so rows stay aligned, rather than GONE.
				if(imagenIncidencia > 0){
					holder.imagenIncidencia.setImageResource(imagenIncidencia);
					holder.imagenIncidencia.setVisibility(View.VISIBLE);
				}
				// Each line is set on one side only. The other side's views stay GONE from the
				// reset above.
				if(StringUtils.isNotEmpty(primeraLinea)){
					if (local){
						holder.lineaUnoLocal.setText(primeraLinea);
						holder.lineaUnoLocal.setVisibility(View.VISIBLE);
					} else {
						holder.lineaUnoVisitante.setText(primeraLinea);
						holder.lineaUnoVisitante.setVisibility(View.VISIBLE);
					}
				}
				if(StringUtils.isNotEmpty(segundaLinea)){
					if (local){
						holder.lineaDosLocal.setText(segundaLinea);
						holder.lineaDosLocal.setVisibility(View.VISIBLE);
					} else {
						holder.lineaDosVisitante.setText(segundaLinea);
						holder.lineaDosVisitante.setVisibility(View.VISIBLE);
					}
					// A substitution colours the incoming player (line one) and the outgoing
					// player (line two) differently. Both sides are recoloured, but only the
					// visible side shows it. This runs only when the second line is non-empty.
					if (Incidencia.CAMBIO.equals(incidencia.getTipo())){
						holder.lineaDosLocal.setTextColor(ContextCompat.getColor(Liga.CONTEXT, R.color.color_cambio_saliente));
						holder.lineaUnoLocal.setTextColor(ContextCompat.getColor(Liga.CONTEXT, R.color.color_cambio_entrante));
						holder.lineaDosVisitante.setTextColor(ContextCompat.getColor(Liga.CONTEXT, R.color.color_cambio_saliente));
						holder.lineaUnoVisitante.setTextColor(ContextCompat.getColor(Liga.CONTEXT, R.color.color_cambio_entrante));
					}
				}
				// An event with a video gets a play icon on its side, a share button and a row tap
				// that opens the video.
				if (incidencia.getVideoYouTube() != null){
					if(local){
						holder.iconoLocal.setImageResource(R.drawable.play);
						holder.iconoLocal.setVisibility(View.VISIBLE);
					} else {
						holder.iconoVisita.setImageResource(R.drawable.play);
						holder.iconoVisita.setVisibility(View.VISIBLE);
					}
					holder.share.setVisibility(View.VISIBLE);
					holder.share.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent sendIntent = new Intent();
							sendIntent.setAction(Intent.ACTION_SEND);
							sendIntent.setType("text/plain");
							// Builds plain text from resource strings, the event author, the team
							// description and the video link with a closing message. It is sent
							// through ACTION_SEND to an app that handles it.
							sendIntent.putExtra(Intent.EXTRA_TEXT, Liga.CONTEXT.getResources().getString(R.string.compartir_video_mensaje1)+" "+incidencia.getAutor()+" "+
									                                       Liga.CONTEXT.getResources().getString(R.string.compartir_video_mensaje3)+" "+Liga.INSTANCE.getEquipoDescripcion(incidencia.getEquipo())+":"+"\n"+" "+
									                                       Uri.parse(incidencia.getVideoYouTube().getLink() + "\n" + Liga.CONTEXT.getResources().getString(R.string.compartir_video_mensaje2)));
							mActividad.startActivity(sendIntent);
						}
					});
					holder.row.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							AppUtils.abrirVideo(mActividad, incidencia.getVideoYouTube().getLink());
						}
					});
				}
				break;
			case ViewType.HEADER:
				HeaderViewHolder holderHeader = (HeaderViewHolder)viewHolder;
				// Live with a streaming link shows the online-match text, and live without one
				// shows the highlights text. Otherwise, including when there is no match, the
				// clickable area is hidden and the text is left as it was.
				if (mActividad.getPartido()!= null && mActividad.getPartido().isVivo() && StringUtils.isNotEmpty(mActividad.getPartido().getStreaming())){
					holderHeader.texto.setText(R.string.partido_online);
					holderHeader.clickable.setVisibility(View.VISIBLE);
				} else if (mActividad.getPartido() != null && mActividad.getPartido().isVivo()){
					holderHeader.texto.setText(R.string.jugadas_destacadas);
					holderHeader.clickable.setVisibility(View.VISIBLE);
				} else {
					holderHeader.clickable.setVisibility(View.GONE);
				}

				// The listener is attached only when the area is visible. The link is looked up at
				// click time, not at bind time.
				if (holderHeader.clickable.getVisibility() == View.VISIBLE){
					holderHeader.clickable.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							AppUtils.abrirVideo(mActividad, getLinkVideo());
						}
					});
				}
				break;
			default:
				break;
		}
	}

	@Override
	public int getItemCount() {
		return datos.size();
	}

	/**
	 * Prefers the streaming link and falls back to the YouTube link. It returns an empty string
	 * when there is no match or both links are empty. Example: empty streaming and a set YouTube
	 * link return the YouTube link.
	 */
	private String getLinkVideo(){
		String link = "";
		if (mActividad.getPartido() != null && StringUtils.isNotEmpty(mActividad.getPartido().getStreaming())){
			link = mActividad.getPartido().getStreaming();
		} else if (mActividad.getPartido() != null && StringUtils.isNotEmpty(mActividad.getPartido().getLinkYoutube())){
			link = mActividad.getPartido().getLinkYoutube();
		}
		return link;
	}

	/**
	 * Checks types in order and the first match wins. A shoot-out goal shares the goal icon, and a
	 * saved or post-hit shoot-out penalty shares the missed-goal icon. Unmatched types give -1,
	 * which binding treats as no icon.
	 */
	private int getImagenIncidencia(String tipo) {
		return Incidencia.AMARILLA.equals(tipo) ? R.drawable.n_amarilla :
				Incidencia.CAMBIO.equals(tipo) ? R.drawable.n_cambio :
						Incidencia.ROJA.equals(tipo) ? R.drawable.n_roja :
								(Incidencia.GOL.equals(tipo) || Incidencia.DEF_PENALES_GOL.equals(tipo)) ? R.drawable.n_gol :
										(Incidencia.DEF_PENALES_ATAJADA.equals(tipo) || Incidencia.DEF_PENALES_PALO.equals(tipo)) ? R.drawable.n_gol_fallido :
												Incidencia.OFFSIDE.equals(tipo) ? R.drawable.banderin :
														(Incidencia.FALTA_PENAL_RECIBIDA.equals(tipo) || Incidencia.FALTA_COMETIDA.equals(tipo) || Incidencia.MANO.equals(tipo)) ? R.drawable.silbato :
																Incidencia.TIRO_ESQUINA.equals(tipo) ? R.drawable.corner :
																								-1;
	}

	/**
	 * Returns the incoming player for a substitution, the fouled player for a received penalty
	 * foul, and the description for match start. Otherwise it returns the author if non-empty,
	 * else null, which hides the line.
	 */
	private String getPrimeraLinea(String tipo, Incidencia incidencia) {
		return Incidencia.CAMBIO.equals(tipo) ? incidencia.getJugadorEntrante() :
				Incidencia.FALTA_PENAL_RECIBIDA.equals(tipo) ? incidencia.getJugadorFauleado() :
						Incidencia.INICIO_PARTIDO.equals(tipo) ? incidencia.getDescripcion() :
								StringUtils.isNotEmpty(incidencia.getAutor()) ? incidencia.getAutor() : null;
	}

	/**
	 * Most types map to a fixed resource label. A GOL with a non-empty description is checked for
	 * keywords in order: jugada, cabeza, penal, contra, tiro libre. The first match wins, so a
	 * description containing both "cabeza" and "penal" gives the header text, and no match gives
	 * "" and hides the line. A GOL with an empty description falls through to its own description.
	 * INICIO_PARTIDO returns null because its description is already the first line. Any other
	 * type returns its description.
	 */
	private String getSegundaLinea(String tipo, Incidencia incidencia) {
		return Incidencia.CAMBIO.equals(tipo) ? incidencia.getJugadorSaliente() :
				Incidencia.FALTA_COMETIDA.equals(tipo) ? Liga.CONTEXT.getString(R.string.falta) :
					Incidencia.MANO.equals(tipo) ? Liga.CONTEXT.getString(R.string.mano) :
						Incidencia.OFFSIDE.equals(tipo) ? Liga.CONTEXT.getString(R.string.offside) :
								Incidencia.PENAL_FALTA.equals(tipo) || Incidencia.PENAL_MANO.equals(tipo) ? Liga.CONTEXT.getString(R.string.penal) :
										Incidencia.SAQUE_BANDA.equals(tipo) ? Liga.CONTEXT.getString(R.string.saque_lateral) :
												Incidencia.SAQUE_META.equals(tipo) ? Liga.CONTEXT.getString(R.string.saque_arco) :
														Incidencia.TIRO_ESQUINA.equals(tipo) ? Liga.CONTEXT.getString(R.string.tiro_esquina) :
																Incidencia.DISPARO_AFUERA.equals(tipo) ? Liga.CONTEXT.getString(R.string.tiro_desviado):
																		Incidencia.DISPARO_PALO.equals(tipo) ? Liga.CONTEXT.getString(R.string.tiro_en_el_palo):
																				Incidencia.DISPARO_ARCO.equals(tipo) ? Liga.CONTEXT.getString(R.string.tiro_al_arco):
																						Incidencia.AMARILLA.equals(tipo) ? Liga.CONTEXT.getString(R.string.incidencias_tarjeta_amarilla) :
																								Incidencia.ROJA.equals(tipo) ? Liga.CONTEXT.getString(R.string.incidencias_tarjeta_roja) :
																										(Incidencia.DEF_PENALES_ATAJADA.equals(tipo) || Incidencia.DEF_PENALES_PALO.equals(tipo) || Incidencia.DEF_PENALES_GOL.equals(tipo)) ? Liga.CONTEXT.getString(R.string.definicion_de_penales) :
																												Incidencia.GOL.equals(tipo) && StringUtils.isNotEmpty(incidencia.getDescripcion()) ? incidencia.getDescripcion().contains("jugada")? Liga.CONTEXT.getString(R.string.gol, incidencia.getAutor()) :
																														incidencia.getDescripcion().contains("cabeza")? Liga.CONTEXT.getString(R.string.gol_cabeza):
																														incidencia.getDescripcion().contains("penal")? Liga.CONTEXT.getString(R.string.gol_penal):
																														incidencia.getDescripcion().contains("contra")? Liga.CONTEXT.getString(R.string.gol_en_contra):
																														incidencia.getDescripcion().contains("tiro libre")? Liga.CONTEXT.getString(R.string.gol_tlibre):"":
																														Incidencia.INICIO_PARTIDO.equals(tipo) ? null : incidencia.getDescripcion();
	}
}
