/*
 * Binds a match line-up to a RecyclerView. Player rows show a name, a shirt number and a position.
 * A header row draws the starters on a pitch, and every other view type goes to NativeAdsService.
 * getItemViewType reads the type stored in each ViewType wrapper, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it. The header is rebuilt from the whole list on
 * each bind: getJugadoresPorPosicion collects the starters of one position, addFilaJugadores makes
 * a row for them, and agregarTextView lays their names side by side in an arc.
 */
package ar.com.norravex.activities.core.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ar.com.norravex.PosicionFormacion;
import ar.com.norravex.activities.ads.NativeAdsService;
import ar.com.norravex.core.Liga;
import ar.com.norravex.liga.R;
import ar.com.norravex.servicios.dto.Jugador;
import ar.com.norravex.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FormacionPartidoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Mixed list of player rows, the pitch header and ad slots; each element's getType() decides
     * which holder a position gets.
     */
    private List<ViewType<Jugador>> datos;
    private String equipo;
    /**
     * Activity, not just a Context, because the click handler needs its LayoutInflater and a
     * themed context for the AlertDialog.
     */
    private Activity mContext;

    public FormacionPartidoAdapter(Activity context, List<ViewType<Jugador>> datosList, String equipo) {
        this.datos = datosList;
        this.equipo = equipo;
        mContext = context;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // DATA and HEADER get this adapter's own holders; any other type is treated as an ad type
        // and built by NativeAdsService.
        switch (viewType) {
            case ViewType.DATA:
                holder = new ViewHolder(inflater.inflate(R.layout.row_formacion, parent, false));
                break;
            case ViewType.HEADER:
                holder = new HeaderViewHolder(inflater.inflate(R.layout.header_canchita, parent, false));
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

        switch (viewHolder.getItemViewType()) {
            case ViewType.DATA:
                ViewHolder holder = (ViewHolder) viewHolder;
                final Jugador jugador = datos.get(position).getItem();
                // Both optional views are hidden first so a recycled holder keeps nothing from the
                // player it showed before; each branch below turns on only what it needs.
                holder.numero.setVisibility(View.GONE);
                holder.posicion.setVisibility(View.GONE);

                // Three cases: the coach gets a position label, a row whose name equals the
                // suplentes label is a section title with only its name, and any other player also
                // shows a number.
                if (PosicionFormacion.DT.equals(jugador.getPosition())){
                    holder.posicion.setVisibility(View.VISIBLE);
                    holder.nombre.setText(jugador.getNombreJugador());
                    holder.posicion.setText(Liga.INSTANCE.getResources().getString(R.string.dt_posicion_desc));
                } else if (Liga.INSTANCE.getResources().getString(R.string.suplentes_label).equals(jugador.getNombreJugador())){
                    holder.nombre.setText(jugador.getNombreJugador());
                } else {
                    holder.posicion.setVisibility(View.VISIBLE);
                    holder.nombre.setText(jugador.getNombreJugador());
                    // Only a positive number is shown. A zero or negative number uses INVISIBLE
                    // instead of GONE, so the cell keeps its width and names stay aligned.
                    if (jugador.getNumeroJugador() > 0) {
                        holder.numero.setVisibility(View.VISIBLE);
                        holder.numero.setText(String.valueOf(jugador.getNumeroJugador()));
                    } else {
                        holder.numero.setVisibility(View.INVISIBLE);
                    }
                }

                // Runs for all three cases and overwrites the position text set above. The title
                // row still hides it, because its posicion view stays GONE.
                holder.posicion.setText(getDescripcionPosicion(jugador.getPosition()));
                holder.nombre.setText(jugador.getNombreJugador());

                // The detail dialog is offered only when age, height and weight are all present.
                if (StringUtils.isNotEmpty(jugador.getEdad()) && StringUtils.isNotEmpty(jugador.getAltura())
                        && StringUtils.isNotEmpty(jugador.getPeso())) {

                    holder.jugadorLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            View dialoglayout = mContext.getLayoutInflater().inflate(R.layout.jugador_alert_dialog, null);
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            ((TextView) dialoglayout.findViewById(R.id.jugador)).setText(jugador.getNombreJugador());
                            ((TextView) dialoglayout.findViewById(R.id.posicion_text)).setText(getDescripcionPosicion(jugador.getPosition()));
                            ((TextView) dialoglayout.findViewById(R.id.edad)).setText(mContext.getString(R.string.anios_jugador, jugador.getEdad()));
                            ((TextView) dialoglayout.findViewById(R.id.altura)).setText(jugador.getAltura());
                            ((TextView) dialoglayout.findViewById(R.id.peso)).setText(jugador.getPeso());
                            ((TextView) dialoglayout.findViewById(R.id.nacimiento)).setText(jugador.getFechaNacimiento());
                            ((TextView) dialoglayout.findViewById(R.id.nacionalidad)).setText(jugador.getNacionalidad());
                            builder.setView(dialoglayout);
                            builder.show();
                        }
                    });
                } else {
                    // Clearing the listener matters on recycled holders, or a tap would open the
                    // dialog of the player this holder showed before.
                    holder.jugadorLayout.setOnClickListener(null);
                }
                break;
            case ViewType.HEADER:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
                // Old rows are removed first, otherwise each rebind of the header would add
                // another full set of rows.
                headerViewHolder.canchitaFilas.removeAllViews();

                // Rows are added top to bottom from forwards down to the goalkeeper, so the pitch
                // is drawn with the attack at the top.
                addFilaJugadores(getJugadoresPorPosicion(datos, PosicionFormacion.DELANTERO), headerViewHolder.canchitaFilas);
                addFilaJugadores(getJugadoresPorPosicion(datos, PosicionFormacion.ENGANCHE), headerViewHolder.canchitaFilas);
                addFilaJugadores(getJugadoresPorPosicion(datos, PosicionFormacion.MEDIO_CAMPO), headerViewHolder.canchitaFilas);
                addFilaJugadores(getJugadoresPorPosicion(datos, PosicionFormacion.DEFENSOR), headerViewHolder.canchitaFilas);
                addFilaJugadores(getJugadoresPorPosicion(datos, PosicionFormacion.ARQUERO), headerViewHolder.canchitaFilas);
                break;
            default:
                break;

        }
    }


    /**
     * Adds nothing for a position with no starters, so a formation without, say, ENGANCHE simply
     * has one row fewer.
     */
    private void addFilaJugadores(ArrayList<Jugador> jugadores, LinearLayout layout) {
        if (jugadores != null && jugadores.size() > 0) {
            LinearLayout filalayout = new LinearLayout(Liga.CONTEXT);
            filalayout.setGravity(Gravity.CENTER);
            filalayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Weight 1 on every row makes the rows share the leftover space of canchitaFilas
            // equally.
            llp.weight = 1;
            agregarTextView(jugadores, filalayout);
            layout.addView(filalayout, llp);
        }

    }

    /**
     * Builds one horizontal strip with a TextView for each named player and adds it to the given
     * row.
     */
    private void agregarTextView(ArrayList<Jugador> jugadores, LinearLayout rowLayout) {
        LinearLayout splitLayoutTop = new LinearLayout(Liga.CONTEXT);
        splitLayoutTop.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams sllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        splitLayoutTop.setLayoutParams(sllp);
        // size counts every player in the list, including those skipped below for having no pitch
        // name, and the arc offsets use it and the list index i.
        int size = jugadores.size();


        // Walks the list backwards, so the last player in the list is drawn leftmost.
        for (int i = size - 1; i >= 0; i--) {

            if (StringUtils.isNotEmpty(jugadores.get(i).getNombreJugadorCanchita())) {
                TextView textView = new TextView(Liga.CONTEXT);
                // A short name is preferred when present; otherwise the pitch name is shown.
                if (StringUtils.isEmpty(jugadores.get(i).getNombreCortoJugador())) {
                    textView.setText(jugadores.get(i).getNombreJugadorCanchita());
                } else {
                    textView.setText(jugadores.get(i).getNombreCortoJugador());
                }
                textView.setTypeface(null, Typeface.BOLD);
                textView.setTextColor(ContextCompat.getColor(Liga.CONTEXT, R.color.blanco));
                textView.setGravity(Gravity.CENTER);
                // Single line with a marquee: setSelected(true) is what starts the scroll, and the
                // repeat limit of 1 scrolls a long name through once.
                textView.setSingleLine();
                textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                textView.setHorizontallyScrolling(true);
                textView.setSelected(true);
                textView.setMarqueeRepeatLimit(1);
                // getDimension already returns pixels, so the unit is PX to avoid scaling the size
                // a second time.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Liga.CONTEXT.getResources().getDimension(R.dimen.formacion_canchita_text_size));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Default margins for a player that gets no arc offset. An arc offset below
                // replaces all four values, leaving zero side margins.
                params.setMargins(2, 5, 2, 5);
                params.weight = 1;
                textView.setLayoutParams(params);

                // Inner players of the row are pushed down so the row is drawn as an arc
                if (size < 4) {
                    // Worked example for five players: index 2 gets top margin 45, indexes 1 and 3
                    // get 25, and 0 and 4 keep 5, giving a curve. Rows of one, two or more than
                    // five keep the default margins.
                    if (size == 3 && i == 1) {
                        params.setMargins(0, 25, 0, 0);
                    }
                } else if (size == 4) {
                    if (i == 1 || i == 2) {
                        params.setMargins(0, 35, 0, 0);
                    }
                } else if (size == 5) {
                    if (i == 2) {
                        params.setMargins(0, 45, 0, 0);
                    } else if (i == 1 || i == 3) {
                        params.setMargins(0, 25, 0, 0);
                    }
                }

                // params was already attached by setLayoutParams, and the margin changes above
                // edit that same object, so they still take effect.
                splitLayoutTop.addView(textView);
            }

        }

        rowLayout.addView(splitLayoutTop);
    }


    /**
     * Maps a position to its label text; null, or any value without a case, gives an empty string.
     */
    private String getDescripcionPosicion(PosicionFormacion posicion){

        if (posicion != null) {
            switch (posicion) {
                case DT:
                    return Liga.CONTEXT.getResources().getString(R.string.dt_posicion_desc);
                case ARQUERO:
                    return Liga.CONTEXT.getResources().getString(R.string.arquero_posicion_desc);
                case MEDIO_CAMPO:
                    return Liga.CONTEXT.getResources().getString(R.string.medio_posicion_desc);
                case DEFENSOR:
                    return Liga.CONTEXT.getResources().getString(R.string.defensor_posicion_desc);
                case ENGANCHE:
                    return Liga.CONTEXT.getResources().getString(R.string.volante_posicion_desc);
                case DELANTERO:
                    return Liga.CONTEXT.getResources().getString(R.string.delantero_posicion_desc);
            }
        }

        return "";
    }

    @Override
    public int getItemCount() {
        return datos.size();
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout canchitaFilas;

        private HeaderViewHolder(View v) {
            super(v);
            // Container that addFilaJugadores fills with one child per position row.
            canchitaFilas = v.findViewById(R.id.canchita_filas);
        }
    }


    /**
     * Returns a new list, empty if nothing matches, of starters (isTitular) whose position equals
     * the one given, in list order. Ad, header and null entries are skipped.
     */
    private ArrayList<Jugador> getJugadoresPorPosicion(List<ViewType<Jugador>> datos, PosicionFormacion posicion) {
        ArrayList<Jugador> retorno = new ArrayList<>();

        if (datos != null && posicion != null) {
            for (ViewType<Jugador> dato : datos) {
                if (dato != null && dato.getType() == ViewType.DATA) {
                    if (dato.getItem().isTitular() && posicion.equals(dato.getItem().getPosition())) {
                        retorno.add(dato.getItem());
                    }
                }
            }

        }
        return retorno;
    }


    /**
     * Holds the views of one row_formacion row, looked up once when the holder is made.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView posicion;
        TextView numero;
        TextView nombre;
        /**
         * Tap target for the player detail dialog.
         */
        LinearLayout jugadorLayout;

        public ViewHolder(View v) {
            super(v);
            posicion = v.findViewById(R.id.posicion);
            numero = v.findViewById(R.id.numero_jugador);
            nombre = v.findViewById(R.id.nombre_jugador);
            jugadorLayout = v.findViewById(R.id.layout_jugador);
        }
    }

}
