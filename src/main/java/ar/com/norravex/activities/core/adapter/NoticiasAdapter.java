/*
 * Shows news items in a RecyclerView as news rows and native ad rows, chosen by each wrapper's
 * view type. A news row shows the title, description and date label, plus an optional small or
 * large image. Tapping the row passes the item to the owning NoticiasFragment. The large-image
 * flag, fixed at construction, decides which of the two image views may be used, and the global
 * image setting in Liga can hide both.
 */
package ar.com.norravex.activities.core.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ar.com.norravex.activities.ads.NativeAdsService;
import ar.com.norravex.activities.noticias.NoticiasFragment;
import ar.com.norravex.core.Liga;
import ar.com.norravex.liga.R;
import ar.com.norravex.servicios.dto.Noticia;
import ar.com.norravex.util.AppUtils;
import ar.com.norravex.util.StringUtils;

import java.util.List;

public class NoticiasAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public static class ViewHolder extends RecyclerView.ViewHolder{
		LinearLayout row;
		TextView noticiaTitulo;
		TextView noticiaContenido;
		TextView hora;
		ImageView noticiaImagen;
		ImageView noticiaImagenGrande;
		LinearLayout separadorLayout;
		public ViewHolder(View v) {
			super(v);
			row = v.findViewById(R.id.row);
			noticiaTitulo = v.findViewById(R.id.noticia_titulo);
			noticiaContenido = v.findViewById(R.id.noticia_contenido);
			hora = v.findViewById(R.id.hora);
			noticiaImagen = v.findViewById(R.id.noticia_imagen);
			noticiaImagenGrande = v.findViewById(R.id.noticia_imagen_grande);
			separadorLayout = v.findViewById(R.id.separador);
		}
	}

	/**
	 * The list is stored, not copied, so the caller must notify the adapter after changing it.
	 */
	private List<ViewType<Noticia>> datos;
	/**
	 * When true, only the large image can show, and only if the item allows it on the tablet
	 * panel. When false, only the small image can show, so the two never appear together.
	 */
	private boolean mImagenGrande = false;
	private NoticiasFragment mFragment;

	public NoticiasAdapter(NoticiasFragment fragment, List<ViewType<Noticia>> datos, boolean imagenGrande) {
		this.datos = datos;
		this.mImagenGrande = imagenGrande;
		this.mFragment = fragment;
	}


	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		super.onViewRecycled(holder);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		RecyclerView.ViewHolder holder;
		// 0: noticia; el resto son anuncios nativos
		switch (viewType){
			case ViewType.DATA:
				holder = new NoticiasAdapter.ViewHolder(inflater.inflate(R.layout.row_noticia, parent, false));
				break;
			default:
				holder = NativeAdsService.getViewHolder(viewType, parent);
				break;
		}
		return holder;
	}

	@Override
	public int getItemViewType(int position) {
		return datos.get(position).getType();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		switch (viewHolder.getItemViewType()){
			case ViewType.DATA:
				NoticiasAdapter.ViewHolder holder = (NoticiasAdapter.ViewHolder)viewHolder;
				final Noticia noticia = datos.get(position).getItem();
				holder.noticiaTitulo.setText(noticia.getTitulo());
				holder.noticiaContenido.setText(noticia.getDescripcion());
				holder.hora.setText(noticia.getEtiquetaFecha());
				// The small image needs images enabled, small-image mode and a non-empty URL.
				// Every other case sets GONE so a recycled holder does not keep a previous image.
				if (Liga.INSTANCE.isImagenesVisibles() &&!mImagenGrande && StringUtils.isNotEmpty(noticia.getUrlImagen())){
					if (StringUtils.isNotEmpty(noticia.getUrlImagen())){
						AppUtils.loadImageView(holder.noticiaImagen, noticia.getUrlImagen(), R.drawable.imagen_noticias_default);
						holder.noticiaImagen.setVisibility(View.VISIBLE);
					} else {
						holder.noticiaImagen.setVisibility(View.GONE);
					}
				} else {
					holder.noticiaImagen.setVisibility(View.GONE);
				}
				// The large image additionally needs the item's permission to show on the tablet
				// panel.
				if(Liga.INSTANCE.isImagenesVisibles() && mImagenGrande && StringUtils.isNotEmpty(noticia.getUrlImagen()) && noticia.isPuedeMostrarImagenPanelTablet()){
					if (StringUtils.isNotEmpty(noticia.getUrlImagen())){
						holder.noticiaImagenGrande.setVisibility(View.VISIBLE);
						AppUtils.loadImageView(holder.noticiaImagenGrande, noticia.getUrlImagen(), R.drawable.imagen_noticias_default);
					} else {
						holder.noticiaImagenGrande.setVisibility(View.GONE);
					}
				}else {
					holder.noticiaImagenGrande.setVisibility(View.GONE);
				}

				// The listener is rebound on every bind so a recycled row opens the item it
				// currently shows.
				holder.row.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mFragment.mostrarNoticia(noticia);
					}
				});
				break;
			// Ad rows are built by the ad service and are not bound here.
			default:
				break;
		}
	}

	@Override
	public int getItemCount() {
		return datos.size();
	}


}
