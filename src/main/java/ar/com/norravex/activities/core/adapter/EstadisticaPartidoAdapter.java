/*
 * Shows match statistics as rows, each with the home and away value, a label and two bars whose
 * filled part matches each side's share. Each entry in the list carries a view type. Data rows are
 * built from the statistics row layout. Every other type is built by NativeAdsService. The bars
 * are drawn only through LinearLayout weights on the filled part and the empty part of each side.
 */
package ar.com.norravex.activities.core.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ar.com.norravex.activities.ads.NativeAdsService;
import ar.com.norravex.liga.R;
import ar.com.norravex.servicios.dto.EstadisticaValue;

import java.util.List;

public class EstadisticaPartidoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Entries carry a view type and, for data rows, the two values and the description.
     */
    private List<ViewType<EstadisticaValue>> datos;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView valorLocal;
        TextView valorVisitante;
        TextView label;
        LinearLayout barraLocal;
        LinearLayout barraVisitante;
        LinearLayout fondoLocal;
        LinearLayout fondoVisitante;

        public ViewHolder(View v) {
            super(v);
            valorLocal = v.findViewById(R.id.valor_local);
            valorVisitante = v.findViewById(R.id.valor_visitante);
            label = v.findViewById(R.id.label);
            barraLocal = v.findViewById(R.id.barra_local);
            barraVisitante = v.findViewById(R.id.barra_visitante);
            fondoLocal = v.findViewById(R.id.fondo_local);
            fondoVisitante = v.findViewById(R.id.fondo_visitante);
        }
    }

    /**
     * The adapter holds the given list itself, not a copy, so later changes show only after the
     * adapter is notified.
     */
    public EstadisticaPartidoAdapter(List<ViewType<EstadisticaValue>> datosList) {
        datos = datosList;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        RecyclerView.ViewHolder holder;
        // DATA gets the statistics row; all other types are treated as ads.
        switch (viewType) {
            case ViewType.DATA:
                holder = new ViewHolder(inflater.inflate(R.layout.row_estadisticas, parent, false));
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
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        // Ad rows need no binding here.
        switch (viewHolder.getItemViewType()) {

            case ViewType.DATA:
                ViewHolder holder = (ViewHolder) viewHolder;
                EstadisticaValue estadistica = datos.get(position).getItem();

                // The filled part of each bar gets that side's own value as its weight and the
                // empty part gets the other side's value. With home 6 and away 4, the home bar
                // fills 6 of 10 parts and the away bar fills 4 of 10 parts.
                int valorLocal = estadistica.getValorLocal();
                int valorVisitante = estadistica.getValorVisitante();

                // Values are shown as plain integers with no locale formatting.
                holder.valorLocal.setText(String.valueOf(valorLocal));
                holder.valorVisitante.setText(String.valueOf(valorVisitante));
                holder.label.setText(estadistica.getDescripcion());

                // Sin valores las barras quedan vacias; si no, cada barra ocupa su proporcion
                if (valorLocal <= 0 && valorVisitante <= 0) {
                    ((LinearLayout.LayoutParams) holder.barraLocal.getLayoutParams()).weight = 0;
                    ((LinearLayout.LayoutParams) holder.barraVisitante.getLayoutParams()).weight = 0;
                    ((LinearLayout.LayoutParams) holder.fondoLocal.getLayoutParams()).weight = 1;
                    ((LinearLayout.LayoutParams) holder.fondoVisitante.getLayoutParams()).weight = 1;
                } else {
                    ((LinearLayout.LayoutParams) holder.barraLocal.getLayoutParams()).weight = valorLocal;
                    ((LinearLayout.LayoutParams) holder.barraVisitante.getLayoutParams()).weight = valorVisitante;
                    ((LinearLayout.LayoutParams) holder.fondoLocal.getLayoutParams()).weight = valorVisitante;
                    ((LinearLayout.LayoutParams) holder.fondoVisitante.getLayoutParams()).weight = valorLocal;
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
}
