/*
 * Feeds a RecyclerView with a cards table: one row per player showing crest, name, position and
 * yellow and red card counts. Footer rows and ad rows from NativeAdsService fill the other
 * positions. Row types come from the ViewType entry at each position, and only player rows are
 * bound. The first bind reveals a header view that the caller supplies from outside the list.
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
import ar.com.norravex.core.Liga;
import ar.com.norravex.liga.R;
import ar.com.norravex.servicios.dto.JugadorTarjeta;
import ar.com.norravex.util.AppUtils;

import java.util.List;

public class TarjetasAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ViewType<JugadorTarjeta>> datos;
    /**
     * Header view outside the RecyclerView. This adapter only ever makes it visible.
     */
    private View mHeader;

    /**
     * Caches the views of one row_tarjetas layout.
     */
    private static class TarjetasViewHolder extends RecyclerView.ViewHolder {

        ImageView escudo;
        TextView nombreJugador;
        TextView posicion;
        TextView rojas;
        TextView amarillas;

        TarjetasViewHolder(View v) {
            super(v);
            this.nombreJugador = v.findViewById(R.id.jugador);
            this.posicion = v.findViewById(R.id.posicion);
            this.escudo = v.findViewById(R.id.escudo);
            this.rojas = v.findViewById(R.id.rojas);
            this.amarillas = v.findViewById(R.id.amarillas);
        }
    }

    /**
     * The buttons are hidden at creation, and nothing here shows them again.
     */
    private static class FooterViewHolder extends RecyclerView.ViewHolder {

        LinearLayout botonesLayout;

        FooterViewHolder(View v) {
            super(v);
            this.botonesLayout = v.findViewById(R.id.botones);
            this.botonesLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Keeps the caller's list and header view without copying either.
     */
    public TarjetasAdapter(List<ViewType<JugadorTarjeta>> datos, View headerLayout) {
        this.datos = datos;
        this.mHeader = headerLayout;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ViewType.DATA:
                vh = new TarjetasViewHolder(inflater.inflate(R.layout.row_tarjetas, parent, false));
                break;
            case ViewType.FOOTER:
                vh = new FooterViewHolder(inflater.inflate(R.layout.card_footer_row, parent, false));
                break;
            default:
                // Cualquier otro tipo se delega al NativeAdsService
                vh = NativeAdsService.getViewHolder(viewType, parent);
                break;
        }
        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        return datos.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Runs on every bind but changes the view only the first time.
        if (mHeader.getVisibility() != View.VISIBLE && getItemCount() > 0) {
            mHeader.setVisibility(View.VISIBLE);
        }

        // Footer and ad holders fall through to the default case and get no binding here.
        switch (holder.getItemViewType()) {
            case ViewType.DATA:
                TarjetasViewHolder tarjetasViewHolder = (TarjetasViewHolder) holder;
                tarjetasViewHolder.nombreJugador.setText(datos.get(position).getItem().getNombre());
                // The crest is keyed by the player's team value, not by the player.
                AppUtils.loadImageView(tarjetasViewHolder.escudo, Liga.INSTANCE.getImageServerEscudos(), datos.get(position).getItem().getEquipo(), R.drawable.escudo_default);
                // String.valueOf turns the values into text. A bare int passed to setText would be
                // read as a string resource id.
                tarjetasViewHolder.posicion.setText(String.valueOf(datos.get(position).getItem().getPosicion()));
                tarjetasViewHolder.amarillas.setText(String.valueOf(datos.get(position).getItem().getCantidadAmarillas()));
                tarjetasViewHolder.rojas.setText(String.valueOf(datos.get(position).getItem().getCantidadRojas()));
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Counts all entries, whatever their type.
        return datos.size();
    }

}
