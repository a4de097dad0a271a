/*
 * Shows the relegation table in a RecyclerView, one row per team with its points from three
 * seasons, total, matches played and average. Each entry in the list carries a view type that
 * chooses how the row is built and bound. Data rows get the row layout. Footer rows get a layout
 * with their buttons hidden. Any other type is handed to NativeAdsService to build. The header
 * view and the three season labels are shared by all data rows. Building a row writes the labels
 * into the header, and binding a row can hide a season column in that header.
 */
package ar.com.norravex.activities.core.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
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
import ar.com.norravex.servicios.dto.EquipoPromedio;
import ar.com.norravex.util.AppUtils;
import ar.com.norravex.util.StringUtils;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DescensoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each entry carries its view type and, for data rows, the team's averages.
     */
    private List<ViewType<EquipoPromedio>> datos;
    /**
     * Header view outside the list; it is made visible on the first bind and its season columns
     * can be hidden by any row.
     */
    private View mHeader;
    /**
     * Season column titles in the order third-to-last, second-to-last, last; never null after the
     * constructor.
     */
    private String[] mLabels;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView equipo;
        ImageView escudo;
        TextView posicion;
        TextView antepenultimo;
        TextView penultimo;
        TextView ultimo;
        TextView total;
        TextView jugados;
        TextView promedio;
        LinearLayout indicadorColor;
        TextView antepenultimoHeader;
        TextView penultimoHeader;
        TextView ultimoHeader;

        /**
         * Season cells are looked up in the row, but the header cells are looked up in the shared
         * header, so every holder keeps references to the same three header views. When labels are
         * given, they need at least three entries.
         */
        public ViewHolder(View v, View headerLayout, String[] labels) {
            super(v);
            equipo = v.findViewById(R.id.equipo);
            escudo = v.findViewById(R.id.escudo);
            posicion = v.findViewById(R.id.posicion);
            antepenultimo = v.findViewById(R.id.puntos_ante_penultimo);
            penultimo = v.findViewById(R.id.puntos_penultimo);
            ultimo = v.findViewById(R.id.puntos_ultimo);
            total = v.findViewById(R.id.puntos_total);
            jugados = v.findViewById(R.id.partidos_jugados);
            promedio = v.findViewById(R.id.promedio);
            indicadorColor = v.findViewById(R.id.indicador_color);

            // Header fields stay null when no labels are given; the adapter always passes labels,
            // so for its rows they are set whenever the header holds those views.
            if (labels != null) {
                antepenultimoHeader = headerLayout.findViewById(R.id.promedios_antepenultimo);
                if (antepenultimoHeader != null) {
                    antepenultimoHeader.setText(labels[0]);
                }
                penultimoHeader = headerLayout.findViewById(R.id.promedios_anteultimo);
                if (penultimoHeader != null) {
                    penultimoHeader.setText(labels[1]);
                }
                ultimoHeader = headerLayout.findViewById(R.id.promedios_ultimo);
                if (ultimoHeader != null) {
                    ultimoHeader.setText(labels[2]);
                }
            }
        }
    }

    /**
     * Footer row whose button area is hidden as soon as it is built; onBindViewHolder never binds
     * it.
     */
    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout botonesLayout;

        private FooterViewHolder(View v) {
            super(v);
            this.botonesLayout = v.findViewById(R.id.botones);
            this.botonesLayout.setVisibility(View.GONE);
        }
    }

    public DescensoAdapter(List<ViewType<EquipoPromedio>> datosList, View header, String[] labels) {
        datos = datosList;
        mHeader = header;
        mLabels = labels;

        // With no labels the columns are titled by calendar year: if the current year is N, the
        // titles are N-2, N-1 and N.
        if (labels == null) {
            // Si no vienen labels hay que generar por defecto
            int year = Calendar.getInstance().get(Calendar.YEAR);
            mLabels = new String[3];
            mLabels[0] = String.valueOf(year - 2); // Antepenultimo
            mLabels[1] = String.valueOf(year - 1); // Penultimo
            mLabels[2] = String.valueOf(year); // Ultimo
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case ViewType.DATA:
                holder = new ViewHolder(inflater.inflate(R.layout.row_descenso, parent, false), mHeader, mLabels);
                break;
            case ViewType.FOOTER:
                holder = new FooterViewHolder(inflater.inflate(R.layout.card_footer_row, parent, false));
                break;
            default:
                // Any type other than DATA or FOOTER is assumed to be an ad type that
                // NativeAdsService knows how to build.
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

        // The header stays hidden until a row is bound, so an empty list shows no column titles.
        if ((mHeader.getVisibility() != View.VISIBLE) && (getItemCount() > 0)) {
            mHeader.setVisibility(View.VISIBLE);
        }

        switch (viewHolder.getItemViewType()) {

            case ViewType.DATA:
                ViewHolder holder = (ViewHolder) viewHolder;
                // Team name and crest are looked up from the team value through Liga, with
                // escudo_default as the fallback image.
                holder.equipo.setText(Liga.INSTANCE.getEquipoDescripcion(datos.get(position).getItem().getEquipo()));
                AppUtils.loadImageView(holder.escudo, Liga.INSTANCE.getImageServerEscudos(),
                        datos.get(position).getItem().getEquipo(), R.drawable.escudo_default);
                // Numbers are formatted with the device locale, which can change the digits used.
                holder.posicion.setText(String.format(Locale.getDefault(), "%d", (datos.get(position).getItem().getPosicion())));

                // A null season value hides that cell and also its column in the shared header. A
                // value shows its cell again on a reused holder.
                if (datos.get(position).getItem().getPuntosAntePenultimo() != null) {
                    holder.antepenultimo.setText(String.format(Locale.getDefault(), "%d", (datos.get(position).getItem().getPuntosAntePenultimo())));
                    holder.antepenultimo.setVisibility(View.VISIBLE);
                } else {
                    holder.antepenultimo.setVisibility(View.GONE);
                    holder.antepenultimoHeader.setVisibility(View.GONE);
                }
                if (datos.get(position).getItem().getPuntosPenultimo() != null) {
                    holder.penultimo.setText(String.format(Locale.getDefault(), "%d", (datos.get(position).getItem().getPuntosPenultimo())));
                    holder.penultimo.setVisibility(View.VISIBLE);
                } else {
                    holder.penultimo.setVisibility(View.GONE);
                    holder.penultimoHeader.setVisibility(View.GONE);
                }
                if (datos.get(position).getItem().getPuntosUltimoCampeonato() != null) {
                    holder.ultimo.setText(String.format(Locale.getDefault(), "%d", (datos.get(position).getItem().getPuntosUltimoCampeonato())));
                    holder.ultimo.setVisibility(View.VISIBLE);
                } else {
                    holder.ultimo.setVisibility(View.GONE);
                    holder.ultimoHeader.setVisibility(View.GONE);
                }
                // Total and matches played are always shown; unlike the season cells they have no
                // null case.
                holder.total.setText(String.format(Locale.getDefault(), "%d", (datos.get(position).getItem().getPuntosTotal())));
                holder.jugados.setText(String.format(Locale.getDefault(), "%d", (datos.get(position).getItem().getPartidosJugados())));
                // The average is shown exactly as the string the item provides.
                holder.promedio.setText(datos.get(position).getItem().getPromedio());

                // Color and typeface are reset on every bind because holders are reused between
                // rows.
                holder.equipo.setTextColor(ContextCompat.getColor(Liga.CONTEXT, R.color.gris_lista_texto_dark));
                holder.equipo.setTypeface(null, Typeface.NORMAL);

                holder.promedio.setTextColor(ContextCompat.getColor(Liga.CONTEXT, R.color.gris_lista_texto_dark));

                if (StringUtils.isNotEmpty(datos.get(position).getItem().getColorLeyenda())) {
                    holder.indicadorColor.setVisibility(View.VISIBLE);
                    // Color.parseColor throws IllegalArgumentException if the legend color is not
                    // a color string it can read.
                    holder.indicadorColor.setBackgroundColor(Color.parseColor(
                            datos.get(position).getItem().getColorLeyenda()));

                } else {
                    // INVISIBLE rather than GONE keeps the indicator's space, so rows with and
                    // without a legend stay aligned.
                    holder.indicadorColor.setVisibility(View.INVISIBLE);
                }
                break;
            // Footer and ad rows need no binding here.
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return datos.size();
    }
}
