/*
 * Binds a mixed list of match rows, header rows, footer rows and ad rows into a RecyclerView. Each
 * entry's getType() picks both the layout inflated in onCreateViewHolder and the branch taken in
 * onBindViewHolder; any type that is not one of the four ViewType constants is handed to
 * NativeAdsService. Match rows first reset the shared middle column, then set its colours, text
 * size and lines from the match's isVivo, isIniciado, isFinalizado and isPostergado states. The
 * protected flags mCampania and mTorneo, set by subclasses right after construction, change
 * labels, click behaviour and footer buttons. Click handlers cast mContext to Activity, so the
 * adapter must be built with an Activity.
 */
package ar.com.norravex.activities.core.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ar.com.norravex.activities.TorneoActivity;
import ar.com.norravex.activities.ads.NativeAdsService;
import ar.com.norravex.activities.equipo.EquipoActivity;
import ar.com.norravex.activities.partido.PartidoActivity;
import ar.com.norravex.core.Liga;
import ar.com.norravex.liga.R;
import ar.com.norravex.servicios.dto.Partido;
import ar.com.norravex.util.AppUtils;
import ar.com.norravex.util.StringUtils;
import ar.com.norravex.utils.NorravexUtils;

import java.util.List;
import java.util.Locale;

public class FixtureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * The caller's list is kept by reference, not copied; item types, item count and every bind
     * read it, and click listeners read it again at click time.
     */
    private List<ViewType<Partido>> datos;
    /**
     * Set only by FixtureAdapterCampania; it moves the date and final label on finished matches,
     * skips the shield click listeners and hides the footer buttons.
     */
    protected boolean mCampania = false;
    /**
     * Set only by FixtureAdapterTorneos; its only effect is hiding the footer button layout.
     */
    protected boolean mTorneo = false;

    /**
     * Used for strings and colours and cast to Activity in every click handler, so it must be an
     * Activity context.
     */
    private Context mContext;
    /**
     * Caches the views of card_fixture_row together with colours resolved once per holder, so
     * binding does no resource lookups for these values.
     */
    private static class FixtureViewHolder extends RecyclerView.ViewHolder {

        View clickableView;
        ImageView localImage;
        ImageView visitanteImage;
        TextView equipoLocalId;
        TextView equipoVisitanteId;
        TextView primerLineaMedio;
        TextView lineaCentralMedio;
        TextView tercerLineaMedio;
        TextView cuartaLineaMedio;
        TextView headerIzquierda;
        TextView headerDerecha;
        LinearLayout layoutMedio;

        /**
         * Hex colour strings without the leading '#', inserted into the HTML font tags that colour
         * the score.
         */
        String colorGanador;
        String colorTexto;
        /**
         * Colour ints used with setTextColor: white for rows where isVivo() is true, grisListaDark
         * for all others.
         */
        int white;
        int grisListaDark;
        /** The layout's size of the centre line, restored for scores without penalties. */
        float textSizeSinPenales;

        private FixtureViewHolder(View v) {
            super(v);

            clickableView = v.findViewById(R.id.clickable);
            localImage = v.findViewById(R.id.escudo_local);
            visitanteImage = v.findViewById(R.id.escudo_visitante);
            equipoLocalId = v.findViewById(R.id.equipo_local);
            equipoVisitanteId = v.findViewById(R.id.equipo_visitante);
            primerLineaMedio = v.findViewById(R.id.primer_linea);
            lineaCentralMedio = v.findViewById(R.id.linea_central);
            tercerLineaMedio = v.findViewById(R.id.tercer_linea);
            cuartaLineaMedio = v.findViewById(R.id.cuarta_linea);
            headerIzquierda = v.findViewById(R.id.header_izquierda);
            headerDerecha = v.findViewById(R.id.header_derecha);
            layoutMedio = v.findViewById(R.id.medio);

            // The colour int is printed as ARGB hex and its first two characters (the alpha) are
            // dropped: for example 0xFF1565C0 gives "FF1565C0", and substring(2) leaves "1565C0"
            // for "<font color='#1565C0'>".
            colorGanador = String.format("%X", ContextCompat.getColor(Liga.CONTEXT, R.color.blue_ganador)).substring(2);
            colorTexto = String.format("%X", ContextCompat.getColor(Liga.CONTEXT, R.color.gris_lista_texto)).substring(2);
            white = ContextCompat.getColor(Liga.CONTEXT, android.R.color.white);
            grisListaDark = ContextCompat.getColor(Liga.CONTEXT, R.color.gris_lista_texto_dark);
            // Read here, before any bind can change it, so rows without penalties can go back to
            // the layout's own size after the holder has shown a penalties score.
            textSizeSinPenales = lineaCentralMedio.getTextSize();
        }

    }




    /**
     * Used for both HEADER and HEADER_MARGIN, so both header layouts must contain header_izquierda
     * and header_derecha.
     */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView headerIzquierda;
        TextView headerDerecha;
        LinearLayout header;

        private HeaderViewHolder(View v) {
            super(v);
            headerIzquierda = v.findViewById(R.id.header_izquierda);
            headerDerecha = v.findViewById(R.id.header_derecha);
            header = v.findViewById(R.id.header_layout);
        }

    }




    /**
     * Holds the two tournament buttons and the layout that wraps them, which is hidden for the
     * tournament and mCampania adapters.
     */
    private static class FooterViewHolder extends RecyclerView.ViewHolder {

        TextView botonTablas;
        TextView botonFixture;
        LinearLayout botonesLayout;

        private FooterViewHolder(View v) {
            super(v);
            botonTablas = v.findViewById(R.id.boton_tablas);
            botonFixture = v.findViewById(R.id.boton_fixture);
            botonesLayout = v.findViewById(R.id.botones);
        }

    }





    /**
     * Both flags start false here; subclasses set them after this constructor returns and before
     * any binding happens.
     */
    public FixtureAdapter(Context context, List<ViewType<Partido>> datosList) {


        this.datos = datosList;
        this.mContext = context;

    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Maps each known view type to its layout; every other value is treated as an ad type and the
     * holder comes from NativeAdsService.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;

        switch (viewType) {

            case ViewType.DATA:
                holder = new FixtureViewHolder(inflater.inflate(R.layout.card_fixture_row, parent, false));
                break;
            case ViewType.HEADER:
                holder = new HeaderViewHolder(inflater.inflate(R.layout.card_header_row, parent, false));
                break;
            case ViewType.HEADER_MARGIN:
                holder = new HeaderViewHolder(inflater.inflate(R.layout.card_header_row_margin, parent, false));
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


    /**
     * The type stored in each entry is returned here; RecyclerView passes it to onCreateViewHolder
     * and hands it back through holder.getItemViewType() during binding.
     */
    public int getItemViewType(int position) {
        return datos.get(position).getType();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {


        // Captured for the click listeners, which look up datos at this index when clicked, so
        // they act on whatever entry is at that index at that moment.
        final int positionFinal = position;
        // These defaults stay "0" when the match's result string is blank, so a started match with
        // no loaded score shows "0 - 0".
        String resultadoLocal = "0";
        String resultadoVisitante = "0";

        switch (viewHolder.getItemViewType()) {
            case ViewType.DATA:

                final FixtureViewHolder holder = (FixtureViewHolder)viewHolder;

                // Holders are reused, so anything the branches below may hide, recolour or
                // embolden is put back first; without this a row could keep lines or a bold label
                // from the match bound before.
                holder.localImage.setVisibility(View.VISIBLE);
                holder.visitanteImage.setVisibility(View.VISIBLE);

                // Resetear el layout del medio
                holder.tercerLineaMedio.setVisibility(View.GONE);
                holder.primerLineaMedio.setVisibility(View.GONE);
                holder.cuartaLineaMedio.setVisibility(View.GONE);
                holder.primerLineaMedio.setTypeface(null, Typeface.NORMAL);
                holder.lineaCentralMedio.setVisibility(View.VISIBLE);

                // When the position is outside the list, the match row keeps only the reset above
                // and no listeners are changed.
                if (datos.size() > position) {

                    // Si no hay resultado cargado (string vacia) se muestra "0"
                    if (0 < datos.get(position).getItem().getResultadoLocal().trim().length()) {
                        // getResultadoLocal() and getResultadoVisitante() are trimmed without a
                        // null check, so a Partido must return non-null strings here.
                        resultadoLocal = datos.get(position).getItem().printResultadoLocal();
                    }
                    if (0 < datos.get(position).getItem().getResultadoVisitante().trim().length()) {
                        resultadoVisitante = datos.get(position).getItem().printResultadoVisitante();
                    }


                    // Each shield is loaded from the escudos image server by team id, falling back
                    // to escudo_default.
                    AppUtils.loadImageView(holder.localImage, Liga.INSTANCE.getImageServerEscudos(),
                            datos.get(position).getItem().getEquipoLocal(), R.drawable.escudo_default);
                    AppUtils.loadImageView(holder.visitanteImage, Liga.INSTANCE.getImageServerEscudos(),
                            datos.get(position).getItem().getEquipoVisitante(), R.drawable.escudo_default);

                    holder.equipoLocalId.setText(Liga.INSTANCE.getEquipoDescripcion(datos.get(position).getItem().getEquipoLocal()));
                    holder.equipoVisitanteId.setText(Liga.INSTANCE.getEquipoDescripcion(datos.get(position).getItem().getEquipoVisitante()));



                    // Segun el partido este en vivo o no definimos el color de los demas items
                    if(datos.get(position).getItem().isVivo()) {

                        // For isVivo() rows the team names and the score are white on the vivo
                        // background, and the third line shows getTiempo() in bold.
                        holder.equipoLocalId.setTextColor(holder.white);
                        holder.equipoVisitanteId.setTextColor(holder.white);

                        holder.lineaCentralMedio.setTextColor(holder.white);

                        //tercerLineaMedio = Tiempo
                        holder.tercerLineaMedio.setTextColor(holder.white);
                        holder.tercerLineaMedio.setText(datos.get(position).getItem().getTiempo());
                        holder.tercerLineaMedio.setTypeface(null, Typeface.BOLD);
                        holder.tercerLineaMedio.setVisibility(View.VISIBLE);

                        // The TV line is shown only when getTv() is not empty; otherwise it stays
                        // GONE from the reset.
                        if (StringUtils.isNotEmpty(datos.get(position).getItem().getTv())) {
                            holder.cuartaLineaMedio.setText(datos.get(position).getItem().getTv());
                            holder.cuartaLineaMedio.setTextColor(holder.white);
                            holder.cuartaLineaMedio.setVisibility(View.VISIBLE);
                        }

                        holder.clickableView.setBackgroundResource(R.drawable.background_list_fragment_vivo);
                        holder.layoutMedio.setBackgroundResource(R.drawable.background_list_fragment_vivo);

                    } else {

                        // Non-live rows turn every middle line gray and undo the bold that the
                        // live branch or the link branches below may have left on this holder.
                        holder.equipoLocalId.setTextColor(holder.grisListaDark);
                        holder.equipoVisitanteId.setTextColor(holder.grisListaDark);

                        holder.primerLineaMedio.setTextColor(holder.grisListaDark);
                        holder.lineaCentralMedio.setTextColor(holder.grisListaDark);
                        holder.tercerLineaMedio.setTextColor(holder.grisListaDark);
                        holder.cuartaLineaMedio.setTextColor(holder.grisListaDark);

                        holder.tercerLineaMedio.setTypeface(null, Typeface.NORMAL);
                        holder.cuartaLineaMedio.setTypeface(null, Typeface.NORMAL);

                        // Both the clickable area and the middle layout get the background, so a
                        // reused live holder loses the vivo background on both views.
                        holder.clickableView.setBackgroundResource(R.drawable.background_list_fragment);
                        holder.layoutMedio.setBackgroundResource(R.drawable.background_list_fragment);
                    }

                    // Both branches set an explicit size in pixels; the else branch is needed
                    // because a reused holder may still carry the smaller penalties size.
                    if(datos.get(position).getItem().tienePenales()) {
                        holder.lineaCentralMedio.setTextSize(TypedValue.COMPLEX_UNIT_PX, Liga.CONTEXT.getResources().getDimension(R.dimen.fixture_resultado_con_penales_font_size));
                    } else {
                        holder.lineaCentralMedio.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.textSizeSinPenales);
                    }

                    // With a null date both strings stay null, so the day line stays hidden and a
                    // not-started row falls back to "vs." or getDetalle() for its centre line.
                    String diaDelPartidoSinAno = null;
                    String horaDelPartido = null;
                    if(datos.get(position).getItem().getDate() != null) {
                        diaDelPartidoSinAno = NorravexUtils.getFechaAsStringSinAnio(datos.get(position).getItem().getDate(), Locale.getDefault());
                        horaDelPartido = NorravexUtils.getHora(datos.get(position).getItem().getDate());
                    }

                    // si el partido esta iniciado
                    if(datos.get(position).getItem().isIniciado()) {

                        // Seteo el resultado
                        if(datos.get(position).getItem().isVivo()) {
                            // Live scores are wrapped entirely in a white font tag and the view
                            // colour is also set white.
                            String resultadoColorBlanco = String.format(Locale.getDefault(), "<font color='white'>%s - %s</font>", resultadoLocal, resultadoVisitante);
                            holder.lineaCentralMedio.setText(Html.fromHtml(resultadoColorBlanco));
                            holder.lineaCentralMedio.setTextColor(ContextCompat.getColor(Liga.CONTEXT, R.color.blanco));
                        } else {

                            if(datos.get(position).getItem().isEmpatado()) {
                                // A draw puts the whole score in the gray text colour, with no
                                // winner highlight.
                                String resultadoColorGris = String.format(Locale.getDefault(), "<font color='#%s'>%s - %s</font>", holder.colorTexto, resultadoLocal, resultadoVisitante);
                                holder.lineaCentralMedio.setText(Html.fromHtml(resultadoColorGris));
                            } else {

                                if(datos.get(position).getItem().isLocalGanador()) {
                                    // Only the winner's number gets colorGanador: with a 2-1 home
                                    // win the result is "2" in colorGanador and " - 1" in
                                    // colorTexto, while an away win keeps "2 - " gray and colours
                                    // the visitor's number.
                                    String resultadoColorAzul = String.format(Locale.getDefault(), "<font color='#%s'>%s</font><font color='#%s'> - %s</font>",holder.colorGanador, resultadoLocal, holder.colorTexto, resultadoVisitante);
                                    holder.lineaCentralMedio.setText(Html.fromHtml(resultadoColorAzul));
                                } else {
                                    String resultadoColorAzul = String.format(Locale.getDefault(), "<font color='#%s'>%s - </font><font color='#%s'>%s</font>",holder.colorTexto, resultadoLocal, holder.colorGanador, resultadoVisitante);
                                    holder.lineaCentralMedio.setText(Html.fromHtml(resultadoColorAzul));
                                }
                            }
                        }
                        // primerLineaMedio y tercerLineaMedio = Dia, Final o Ver detalles
                        if(datos.get(position).getItem().isFinalizado()) {
                            // With mCampania the first line shows the day, when there is one, and
                            // the third line shows final_label in the gray set above.
                            if (mCampania) {

                                if (StringUtils.isNotEmpty(diaDelPartidoSinAno)) {
                                    holder.primerLineaMedio.setText(diaDelPartidoSinAno);
                                    holder.primerLineaMedio.setVisibility(View.VISIBLE);
                                }

                                holder.tercerLineaMedio.setText(mContext.getString(R.string.final_label));
                                holder.tercerLineaMedio.setVisibility(View.VISIBLE);

                            } else {
                                // Otherwise final_label takes the first line and the third becomes
                                // a bold fixture_medio_ver_detalles link in ayuda_favoritos_boton
                                // colour.
                                holder.primerLineaMedio.setText(mContext.getString(R.string.final_label));
                                holder.primerLineaMedio.setVisibility(View.VISIBLE);

                                holder.tercerLineaMedio.setText(mContext.getString(R.string.fixture_medio_ver_detalles));
                                holder.tercerLineaMedio.setTextColor(ContextCompat.getColor(mContext, R.color.ayuda_favoritos_boton));
                                holder.tercerLineaMedio.setTypeface(null, Typeface.BOLD);
                                holder.tercerLineaMedio.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // Aqui se define el caso "Susp."
                            if(datos.get(position).getItem().getDetalle().toUpperCase(Locale.getDefault()).contains("SUSP")) {
                                // A started, unfinished match shows susp_partido_label only when
                                // getDetalle() contains "SUSP" in any case; getDetalle() must not
                                // be null.
                                holder.tercerLineaMedio.setText(mContext.getString(R.string.susp_partido_label));
                                holder.tercerLineaMedio.setVisibility(View.VISIBLE);
                            }
                        }

                    } else {

                        // primerLineaMedio = Dia
                        if(StringUtils.isNotEmpty(diaDelPartidoSinAno)) {
                            // For matches not yet started the first line shows the day, unless
                            // postponement overwrites it just below.
                            holder.primerLineaMedio.setText(diaDelPartidoSinAno);
                            holder.primerLineaMedio.setVisibility(View.VISIBLE);
                        }

                        // lineaCentralMedio = Hora, Postergado, o Versus
                        if(datos.get(position).getItem().isPostergado()) {
                            // Postponement replaces the day text with a bold postergado label and
                            // hides the score line; the typeface reset at the top of the bind
                            // undoes this bold on reuse.
                            holder.primerLineaMedio.setText(mContext.getString(R.string.postergado));
                            holder.primerLineaMedio.setVisibility(View.VISIBLE);
                            holder.primerLineaMedio.setTypeface(null, Typeface.BOLD);
                            holder.lineaCentralMedio.setVisibility(View.GONE);
                        } else if(datos.get(position).getItem().getDetalle().contains("vs.")) {
                            // The centre line is chosen in this order: postponed, a getDetalle()
                            // containing "vs." (case-sensitive), the match time, and finally the
                            // raw getDetalle() text.
                            holder.lineaCentralMedio.setText(mContext.getString(R.string.versus));
                        } else if(StringUtils.isNotEmpty(horaDelPartido)) {
                            holder.lineaCentralMedio.setText(horaDelPartido);
                        } else {
                            holder.lineaCentralMedio.setText(datos.get(position).getItem().getDetalle());
                        }

                        // tercerLineaMedio = TV
                        if(StringUtils.isNotEmpty(datos.get(position).getItem().getTv())) {
                            // The else branch is explicit because the reset already hid this line
                            // but the live branch may have shown it with the elapsed time.
                            holder.tercerLineaMedio.setText(datos.get(position).getItem().getTv());
                            holder.tercerLineaMedio.setVisibility(View.VISIBLE);
                        } else {
                            holder.tercerLineaMedio.setVisibility(View.GONE);
                        }

                        // Any non-null id, even zero, shows the fixture_medio_ver_previa link;
                        // only without an id does tieneFormaciones() show formaciones_label, and
                        // with neither the fourth line stays GONE.
                        if (datos.get(position).getItem().getId() != null) {
                            // cuartaLineaMedio = Ver previa
                            holder.cuartaLineaMedio.setVisibility(View.VISIBLE);
                            holder.cuartaLineaMedio.setTextColor(ContextCompat.getColor(mContext, R.color.ayuda_favoritos_boton));
                            holder.cuartaLineaMedio.setTypeface(null, Typeface.BOLD);
                            holder.cuartaLineaMedio.setText(mContext.getString(R.string.fixture_medio_ver_previa));
                        } else if (datos.get(position).getItem().tieneFormaciones()) {
                            holder.cuartaLineaMedio.setVisibility(View.VISIBLE);
                            holder.cuartaLineaMedio.setTextColor(ContextCompat.getColor(mContext, R.color.ayuda_favoritos_boton));
                            holder.cuartaLineaMedio.setTypeface(null, Typeface.BOLD);
                            holder.cuartaLineaMedio.setText(mContext.getString(R.string.formaciones_label));
                        }

                    }


                    // A row opens the match screen when it is finished, live, has formations, or
                    // is pending with an id above zero; a pending match with id 0 shows the
                    // preview line above yet gets no listener.
                    if(datos.get(position).getItem().isFinalizado() || datos.get(position).getItem().isVivo() || datos.get(position).getItem().tieneFormaciones() ||
                            (datos.get(position).getItem().isPendienteDeEmpezar() && datos.get(position).getItem().getId() != null && 0 < datos.get(position).getItem().getId())) {

                        holder.clickableView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The match's own tournament is preferred and Liga's current one
                                // is the fallback; the Partido goes into the intent, so it must be
                                // Serializable or Parcelable for this putExtra call to compile.
                                Intent partidoIntent = new Intent(mContext, PartidoActivity.class);
                                if (StringUtils.isNotEmpty(datos.get(positionFinal).getItem().getTorneo()))
                                    partidoIntent.putExtra("TORNEO_BUNDLE_KEY", datos.get(positionFinal).getItem().getTorneo());
                                else
                                    partidoIntent.putExtra("TORNEO_BUNDLE_KEY", Liga.INSTANCE.getTorneo());
                                partidoIntent.putExtra("PARTIDO_BUNDLE_KEY", datos.get(positionFinal).getItem());
                                ((Activity) mContext).startActivityForResult(partidoIntent, 999);
                            }
                        });
                    } else {
                        // Clearing the listener matters because a reused holder could still carry
                        // one from a clickable match.
                        holder.clickableView.setOnClickListener(null);
                    }

                    // Shield taps open EquipoActivity with that side's team id; rows bound with
                    // mCampania get no shield listeners.
                    if(!mCampania) {
                        holder.localImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, EquipoActivity.class);
                                intent.putExtra("EQUIPO_BUNDLE_KEY", datos.get(positionFinal).getItem().getEquipoLocal());
                                ((Activity)mContext).startActivityForResult(intent, 999);
                            }
                        });

                        holder.visitanteImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, EquipoActivity.class);
                                intent.putExtra("EQUIPO_BUNDLE_KEY", datos.get(positionFinal).getItem().getEquipoVisitante());
                                ((Activity)mContext).startActivityForResult(intent, 999);
                            }
                        });
                    }



                }

                break;

            case ViewType.HEADER:

                // HEADER and HEADER_MARGIN bind the same way; they differ only in the layout
                // inflated for them.
                HeaderViewHolder headerViewHolder = (HeaderViewHolder)viewHolder;
                headerViewHolder.headerDerecha.setText(datos.get(position).getHeaderDerecha());
                headerViewHolder.headerIzquierda.setText(datos.get(position).getHeaderIzquierda());

                break;
            case ViewType.HEADER_MARGIN:

                headerViewHolder = (HeaderViewHolder)viewHolder;
                headerViewHolder.headerDerecha.setText(datos.get(position).getHeaderDerecha());
                headerViewHolder.headerIzquierda.setText(datos.get(position).getHeaderIzquierda());

                break;
            case ViewType.FOOTER:

                FooterViewHolder footerViewHolder = (FooterViewHolder)viewHolder;
                // Both footer buttons do nothing when the entry's getTorneo() is null; otherwise
                // they open TorneoActivity with request code 1.
                footerViewHolder.botonFixture.setVisibility(View.VISIBLE);
                footerViewHolder.botonFixture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(datos.get(positionFinal).getTorneo() != null) {
                            Intent intent = new Intent(mContext, TorneoActivity.class);
                            // The tournament is handed over through Liga.INSTANCE before the
                            // activity starts, not through the intent.
                            Liga.INSTANCE.setTorneoAPreparar(datos.get(positionFinal).getTorneo());
                            ((Activity)mContext).startActivityForResult(intent, 1);
                        }
                    }
                });
                footerViewHolder.botonTablas.setVisibility(View.VISIBLE);
                footerViewHolder.botonTablas.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(datos.get(positionFinal).getTorneo() != null) {
                            Intent intent = new Intent(mContext, TorneoActivity.class);
                            // This extra is the only difference from the fixture button: it asks
                            // TorneoActivity to open on its tables.
                            intent.putExtra(TorneoActivity.OPEN_IN_TABLES_BUNDLE, true);
                            Liga.INSTANCE.setTorneoAPreparar(datos.get(positionFinal).getTorneo());
                            ((Activity)mContext).startActivityForResult(intent, 1);
                        }
                    }
                });

                // The buttons and their listeners are set up above either way, but with mTorneo or
                // mCampania the whole row is hidden.
                if(mTorneo || mCampania)
                    footerViewHolder.botonesLayout.setVisibility(View.GONE);
                else
                    footerViewHolder.botonesLayout.setVisibility(View.VISIBLE);

                break;
        }

    }

    @Override
    public int getItemCount() {
        // Counts every entry, including headers, footers and ad rows, not only matches.
        return datos.size();
    }
}
