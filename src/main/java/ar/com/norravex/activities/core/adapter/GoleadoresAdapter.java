/*
 * Shows a top-scorers table in a RecyclerView. Scorer rows hold a shortened name, a club badge, a
 * position, goals by type and a total. Footer rows have their buttons hidden, and any other view
 * type is built by NativeAdsService as an ad. A column-title view is passed in and shared with the
 * rows: binding makes it visible and hides its head, free-kick and penalty titles when a scorer's
 * value for that column is null.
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
import ar.com.norravex.servicios.dto.GoleadorTabla;
import ar.com.norravex.util.AppUtils;

import java.util.List;

public class GoleadoresAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ViewType<GoleadorTabla>> datos;
    /**
     * External column-title view, not a list item; this adapter only changes its visibility and
     * that of three of its columns.
     */
    private View mHeader;

    public GoleadoresAdapter(List<ViewType<GoleadorTabla>> datosList, View header) {
        this.datos = datosList;
        this.mHeader = header;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Footers get no binding in onBindViewHolder; their whole setup is done in the
        // constructor.
        switch (viewType) {
            case ViewType.DATA:
                holder = new GoleadorViewHolder(inflater.inflate(R.layout.row_goleadores, parent, false));
                break;
            case ViewType.FOOTER:
                holder = new FooterViewHolder(inflater.inflate(R.layout.card_footer_row, parent, false));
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

        // The column titles stay hidden until a row is bound, so they do not show over an empty
        // table.
        if (mHeader.getVisibility() != View.VISIBLE && getItemCount() > 0) {
            mHeader.setVisibility(View.VISIBLE);
        }

        switch (viewHolder.getItemViewType()) {
            case ViewType.DATA:
                GoleadorViewHolder holder = (GoleadorViewHolder) viewHolder;
                // Shown as first initial plus last word of the name
                String[] jugador = datos.get(position).getItem().getJugador().split(" ");
                // Worked example: "Juan Carlos Pérez" becomes "J.Pérez", and a one-word name
                // "Messi" becomes "M.Messi".
                String nombreCompleto = jugador[0].substring(0, 1) + "." + jugador[jugador.length - 1];
                holder.nombreJugador.setText(nombreCompleto);
                // The badge is looked up by the scorer's team on the badge image server, with
                // escudo_default passed as the fallback drawable.
                AppUtils.loadImageView(holder.escudo, Liga.INSTANCE.getImageServerEscudos(), datos.get(position).getItem().getEquipo(), R.drawable.escudo_default);
                holder.posicion.setText(datos.get(position).getItem().getPosicion().toString());
                Integer golesJugada = datos.get(position).getItem().getJugada();
                // Same rule for each goal type: null hides the cell, a negative count shows an
                // empty cell, and any other count is shown. Unlike the three below, a null here
                // leaves the header unchanged.
                if (golesJugada != null) {
                    holder.jugada.setText(golesJugada >= 0 ? golesJugada.toString() : "");
                    holder.jugada.setVisibility(View.VISIBLE);
                } else {
                    holder.jugada.setVisibility(View.GONE);
                }
                // A null count also hides the matching header column. A count shows its cell
                // again on a reused holder; a hidden header column stays hidden.
                Integer golesCabeza = datos.get(position).getItem().getCabeza();
                if (golesCabeza != null) {
                    holder.cabeza.setText(golesCabeza >= 0 ? golesCabeza.toString() : "");
                    holder.cabeza.setVisibility(View.VISIBLE);
                } else {
                    holder.cabeza.setVisibility(View.GONE);
                    mHeader.findViewById(R.id.header_cabeza).setVisibility(View.GONE);
                }
                Integer golesTiroLibre = datos.get(position).getItem().getTiroLibre();
                if (golesTiroLibre != null) {
                    holder.tiroLibre.setText(golesTiroLibre >= 0 ? golesTiroLibre.toString() : "");
                    holder.tiroLibre.setVisibility(View.VISIBLE);
                } else {
                    holder.tiroLibre.setVisibility(View.GONE);
                    mHeader.findViewById(R.id.header_tirolibre).setVisibility(View.GONE);
                }
                Integer golesPenal = datos.get(position).getItem().getPenal();
                if (golesPenal != null) {
                    holder.penal.setText(golesPenal >= 0 ? golesPenal.toString() : "");
                    holder.penal.setVisibility(View.VISIBLE);
                } else {
                    holder.penal.setVisibility(View.GONE);
                    mHeader.findViewById(R.id.header_penal).setVisibility(View.GONE);
                }
                // The total is always written and has no null check.
                holder.total.setText(datos.get(position).getItem().getTotal().toString());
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
     * Holds the views of one row_goleadores row: name, badge, position, one cell for each goal
     * type, and the total.
     */
    public static class GoleadorViewHolder extends RecyclerView.ViewHolder {

        TextView nombreJugador;
        ImageView escudo;
        TextView posicion;
        TextView jugada;
        TextView cabeza;
        TextView tiroLibre;
        TextView penal;
        TextView total;

        public GoleadorViewHolder(View v) {
            super(v);
            nombreJugador = v.findViewById(R.id.jugador);
            escudo = v.findViewById(R.id.escudo);
            posicion = v.findViewById(R.id.posicion);
            jugada = v.findViewById(R.id.jugada);
            cabeza = v.findViewById(R.id.cabeza);
            tiroLibre = v.findViewById(R.id.tiro_libre);
            penal = v.findViewById(R.id.penal);
            total = v.findViewById(R.id.total);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout botonesLayout;

        public FooterViewHolder(View v) {
            super(v);
            botonesLayout = v.findViewById(R.id.botones);
            // The footer layout is reused here only as a spacer or closing row, so its buttons are
            // hidden once, when the holder is made.
            botonesLayout.setVisibility(View.GONE);
        }
    }

}
