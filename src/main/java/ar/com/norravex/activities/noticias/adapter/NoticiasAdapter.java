/*
 * Binds a list of news items to rows of a ListView-style adapter. getView inflates a row only when
 * no recycled view is given and caches its child views in a holder stored as the view's tag. It
 * then fills the title, body, time and separator and picks between a small and a large image. That
 * choice depends on the global image setting, the large-image flag fixed at construction and the
 * item's URL. setCurrentPosition stores a position and asks the list to redraw.
 */
package ar.com.norravex.activities.noticias.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ar.com.norravex.core.Liga;
import ar.com.norravex.liga.R;
import ar.com.norravex.servicios.dto.Noticia;
import ar.com.norravex.util.AppUtils;
import ar.com.norravex.util.StringUtils;

import java.util.ArrayList;

public class NoticiasAdapter extends ArrayAdapter<Noticia> {

    private int mCurrentPosition;
    /**
     * Fixed per adapter: true selects the large image slot, false the small one, so at most one of
     * the two is shown per row.
     */
    private boolean mImagenesGrandes;

    public NoticiasAdapter(Context context, ArrayList<Noticia> noticias, boolean imagenesGrandes) {
        super(context, R.layout.row_menu, noticias);
        mImagenesGrandes = imagenesGrandes;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Holder pattern: findViewById runs once per inflated row and recycled rows reuse the
        // cached references through the tag.
        NoticiaItemHolder holder;
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.row_noticia, parent, false);
            holder = new NoticiaItemHolder();
            holder.noticiaTitulo = view.findViewById(R.id.noticia_titulo);
            holder.noticiaContenido = view.findViewById(R.id.noticia_contenido);
            holder.hora = view.findViewById(R.id.hora);
            holder.noticiaImagen = view.findViewById(R.id.noticia_imagen);
            holder.noticiaImagenGrande = view.findViewById(R.id.noticia_imagen_grande);
            holder.separadorLayout = view.findViewById(R.id.separador);
            view.setTag(holder);
        } else {
            holder = (NoticiaItemHolder) view.getTag();
        }

        // Marks the last row so its separator can be hidden, e.g. with 5 items only position 4 (5
        // - 1) has no separator.
        boolean ultimoItem = position == getCount() - 1;

        Noticia noticia = getItem(position);
        // The title always gets a trailing period appended.
        holder.noticiaTitulo.setText(noticia.getTitulo() + ".");
        holder.noticiaContenido.setText(noticia.getDescripcion());
        holder.hora.setText(noticia.getEtiquetaFecha());
        holder.separadorLayout.setVisibility(ultimoItem ? View.GONE : View.VISIBLE);

        // The small image needs images enabled globally, small-image mode and a non-empty URL;
        // every path sets its visibility explicitly because a recycled row keeps whatever
        // visibility it had before.
        if(Liga.INSTANCE.isImagenesVisibles() && !mImagenesGrandes && StringUtils.isNotEmpty(noticia.getUrlImagen())) {
            if(StringUtils.isNotEmpty(noticia.getUrlImagen())) {
                AppUtils.loadImageView(holder.noticiaImagen, noticia.getUrlImagen(), R.drawable.imagen_noticias_default);
                holder.noticiaImagen.setVisibility(View.VISIBLE);
            } else {
                holder.noticiaImagen.setVisibility(View.GONE);
            }
        }  else {
            holder.noticiaImagen.setVisibility(View.GONE);
        }

        // The large image also needs the item to allow display in the tablet panel; as above, each
        // branch sets visibility so recycled rows don't keep an earlier image.
        if(Liga.INSTANCE.isImagenesVisibles() && mImagenesGrandes && StringUtils.isNotEmpty(noticia.getUrlImagen()) && noticia.isPuedeMostrarImagenPanelTablet()) {
            if(StringUtils.isNotEmpty(noticia.getUrlImagen())) {
                holder.noticiaImagenGrande.setVisibility(View.VISIBLE);
                AppUtils.loadImageView(holder.noticiaImagenGrande, noticia.getUrlImagen(), R.drawable.imagen_noticias_default);
            } else {
                holder.noticiaImagenGrande.setVisibility(View.GONE);
            }
        }  else {
            holder.noticiaImagenGrande.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Stores the position and triggers a redraw of all visible rows through notifyDataSetChanged.
     */
    public void setCurrentPosition(int position) {
        mCurrentPosition = position;
        notifyDataSetChanged();
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * Cached child views of one inflated row, kept as that row's tag.
     */
    private class NoticiaItemHolder {
        public TextView noticiaTitulo;
        public TextView noticiaContenido;
        public ImageView noticiaImagen;
        public ImageView noticiaImagenGrande;
        public TextView hora;
        public LinearLayout separadorLayout;
    }
}
