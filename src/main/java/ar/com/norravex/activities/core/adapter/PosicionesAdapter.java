/*
 * Feeds a RecyclerView with the standings table: one row per team, plus header, footer and ad rows
 * chosen from the type of the ViewType entry at each position. Team rows show crest, name,
 * position, match stats, goals and points. They also mark teams with a live match, draw an
 * optional legend color and open EquipoActivity on tap. Binding reveals a header view that lives
 * outside the list and is passed in by the caller. The adapter reads the caller's list on every
 * call rather than copying it.
 */
package ar.com.norravex.activities.core.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ar.com.norravex.activities.ads.NativeAdsService;
import ar.com.norravex.activities.equipo.EquipoActivity;
import ar.com.norravex.core.Liga;
import ar.com.norravex.liga.R;
import ar.com.norravex.servicios.dto.EquipoTabla;
import ar.com.norravex.util.AppUtils;
import ar.com.norravex.util.StringUtils;

import java.util.List;

public class PosicionesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Launches the team screen, so its result returns to this activity.
     */
    private Activity mActivity;
    private List<ViewType<EquipoTabla>> datos;

    /**
     * Column header view outside the RecyclerView. This adapter only ever makes it visible and
     * never hides it.
     */
    private View mHeader;

    public PosicionesAdapter(Activity activity, List<ViewType<EquipoTabla>> datos, View headerLayout) {
        this.datos = datos;
        this.mActivity = activity;
        this.mHeader = headerLayout;
    }

    /**
     * Caches the views of one row_posiciones layout. clickableView is the area that receives the
     * tap listener.
     */
    private static class EquipoViewHolder extends RecyclerView.ViewHolder {

        View clickableView;
        ImageView vivo;
        ImageView escudo;
        TextView equipo;
        TextView posicion;
        TextView puntos;
        TextView jugados;
        TextView ganados;
        TextView empatados;
        TextView perdidos;
        TextView goles;
        LinearLayout separadorLayout;
        LinearLayout indicadorColor;

        private EquipoViewHolder(View v) {
            super(v);
            this.clickableView = v.findViewById(R.id.clickable);
            this.escudo = v.findViewById(R.id.escudo);
            this.vivo = v.findViewById(R.id.vivo);
            this.equipo = v.findViewById(R.id.equipo);
            this.posicion = v.findViewById(R.id.posicion);
            this.jugados = v.findViewById(R.id.partidos_jugados);
            this.ganados = v.findViewById(R.id.partidos_ganados);
            this.empatados = v.findViewById(R.id.partidos_empatados);
            this.perdidos = v.findViewById(R.id.partidos_perdidos);
            this.goles = v.findViewById(R.id.goles);
            this.puntos = v.findViewById(R.id.puntos);
            this.separadorLayout = v.findViewById(R.id.separador);
            this.indicadorColor = v.findViewById(R.id.indicador_color);
        }
    }

    /**
     * Hides the buttons at creation, and no code here shows them again.
     */
    private static class FooterViewHolder extends RecyclerView.ViewHolder {

        LinearLayout botonesLayout;

        private FooterViewHolder(View v) {
            super(v);
            this.botonesLayout = v.findViewById(R.id.botones);
            this.botonesLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Holds the two texts of card_header_row, which is inflated for entries of type HEADER.
     */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView headerIzquierda;
        TextView headerDerecha;

        private HeaderViewHolder(View v) {
            super(v);
            this.headerIzquierda = v.findViewById(R.id.header_izquierda);
            this.headerDerecha = v.findViewById(R.id.header_derecha);
        }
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
                vh = new EquipoViewHolder(inflater.inflate(R.layout.row_posiciones, parent, false));
                break;
            case ViewType.FOOTER:
                vh = new FooterViewHolder(inflater.inflate(R.layout.card_footer_row, parent, false));
                break;
            case ViewType.HEADER:
                vh = new HeaderViewHolder(inflater.inflate(R.layout.card_header_row, parent, false));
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

        // Reveals the header once rows are being bound. Later binds find it already visible and
        // skip the call.
        if (mHeader.getVisibility() != View.VISIBLE && getItemCount() > 0) {
            mHeader.setVisibility(View.VISIBLE);
        }

        switch (holder.getItemViewType()) {
            case ViewType.DATA:
                final EquipoViewHolder equipoViewHolder = (EquipoViewHolder) holder;
                // The anonymous click listener needs an effectively final copy. At click time it
                // looks up the team using the position captured at this bind.
                final int positionFinal = position;
                // The team name from the entry is both turned into a display description and used
                // as the crest image key.
                equipoViewHolder.equipo.setText(Liga.INSTANCE.getEquipoDescripcion(datos.get(positionFinal).getItem().getNombreEquipo()));
                AppUtils.loadImageView(equipoViewHolder.escudo, Liga.INSTANCE.getImageServerEscudos(), datos.get(positionFinal).getItem().getNombreEquipo(), R.drawable.escudo_default);
                equipoViewHolder.posicion.setText(datos.get(positionFinal).getItem().getPosicion().toString());
                equipoViewHolder.jugados.setText(datos.get(positionFinal).getItem().getPartidosJugados().toString());
                equipoViewHolder.ganados.setText(datos.get(positionFinal).getItem().getPartidosGanados().toString());
                equipoViewHolder.empatados.setText(datos.get(positionFinal).getItem().getPartidosEmpatados().toString());
                equipoViewHolder.perdidos.setText(datos.get(positionFinal).getItem().getPartidosPerdidos().toString());
                // Goals show as for/against; for example, 12 scored and 5 conceded give "12/5".
                equipoViewHolder.goles.setText(datos.get(positionFinal).getItem().getGolesAFavor().toString() + "/" + datos.get(positionFinal).getItem().getGolesEnContra().toString());
                equipoViewHolder.puntos.setText(datos.get(positionFinal).getItem().getPuntos().toString());

                // Each bind replaces the previous listener, so a recycled row opens the team it
                // now displays.
                equipoViewHolder.clickableView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent equipoIntent = new Intent(mActivity, EquipoActivity.class);
                        equipoIntent.putExtra("EQUIPO_BUNDLE_KEY", datos.get(positionFinal).getItem().getNombreEquipo());
                        // The team name travels under "EQUIPO_BUNDLE_KEY", and the result comes
                        // back to mActivity with request code 999.
                        mActivity.startActivityForResult(equipoIntent, 999);
                    }
                });

                // Only presence is checked, so any non-null live value shows the icon. Both
                // branches set visibility so a recycled row does not keep the icon.
                if (datos.get(positionFinal).getItem().getVivo() != null) {
                    equipoViewHolder.vivo.setVisibility(View.VISIBLE);
                } else {
                    equipoViewHolder.vivo.setVisibility(View.GONE);
                }

                // The legend string must be in a form Color.parseColor accepts, such as "#RRGGBB".
                // INVISIBLE rather than GONE keeps the indicator's space, so rows with and without
                // a color stay aligned.
                if (StringUtils.isNotEmpty(datos.get(positionFinal).getItem().getColorLeyenda())) {
                    equipoViewHolder.indicadorColor.setVisibility(View.VISIBLE);
                    equipoViewHolder.indicadorColor.setBackgroundColor(Color.parseColor(datos.get(positionFinal).getItem().getColorLeyenda()));
                } else {
                    equipoViewHolder.indicadorColor.setVisibility(View.INVISIBLE);
                }

                break;
            case ViewType.HEADER:
                // Header entries carry their own text in the ViewType wrapper rather than in an
                // item.
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.headerIzquierda.setText(datos.get(position).getHeaderIzquierda());

                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Every entry counts, whatever its type.
        return datos.size();
    }

}
