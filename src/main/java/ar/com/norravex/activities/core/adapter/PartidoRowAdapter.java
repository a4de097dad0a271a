/*
 * Builds each row of a match fixture list from Partido items, drawing team names, optional crests,
 * the score or kickoff details, and action links. getView inflates one of two layouts depending on
 * Liga.INSTANCE.isImagenesVisibles(), caches the row's views and resolved resources in a
 * PartidoItemHolder stored as the view tag, then resets and repaints the row, since views are
 * recycled. The match state picks the branch: live, started (finished or not), or not started.
 * Taps on a row, a crest or the last row's tournament buttons start another activity for a result,
 * and the subclass turns on campaign mode through isCampania.
 */
package ar.com.norravex.activities.core.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ar.com.norravex.activities.TorneoActivity;
import ar.com.norravex.activities.equipo.EquipoActivity;
import ar.com.norravex.activities.partido.PartidoActivity;
import ar.com.norravex.core.Liga;
import ar.com.norravex.liga.R;
import ar.com.norravex.servicios.dto.Partido;
import ar.com.norravex.servicios.dto.PartidosPorDiaPorFecha;
import ar.com.norravex.util.AppUtils;
import ar.com.norravex.util.StringUtils;
import ar.com.norravex.utils.NorravexUtils;

import java.util.Locale;

/**
 * Adaptador de fixture por partido
 **/
public class PartidoRowAdapter extends ArrayAdapter<Partido> {
    private static final String LOG_TAG = PartidoRowAdapter.class.getSimpleName();

    /**
     * Tournament of the day group, copied from PartidosPorDiaPorFecha; when non-empty it adds the
     * tournament buttons to the last row and is the first choice passed to the match screen.
     */
    private String torneo;
    /**
     * Protected so the campaign subclass can set it in its constructor; it changes what finished
     * matches show and whether crest taps are wired.
     */
    protected boolean isCampania = false;
    
    public PartidoRowAdapter(Context context, PartidosPorDiaPorFecha partidosPorDia) {
        // The items are the group's getPartidos() list; the layout given here is not what getView
        // uses, because getView inflates its own layout.
        super(context, R.layout.row_fixture_aprobacion, partidosPorDia.getPartidos());
        torneo = partidosPorDia.getTorneo();
    }

    /**
     * Armo la fila de un partido
     */
    @Override
    public View getView(int position, View reusableView, ViewGroup parent) {
        //inflate and populate the view
        View rootView = reusableView;
        try {
            final Partido partido = getItem(position);
            final PartidoItemHolder viewHolder;

            // Only a freshly inflated row builds a holder; a recycled row reuses the one stored in
            // its tag, so the findViewById lookups and resource reads run once per row view.
            if (reusableView == null) {

                // The layout follows the global images flag at inflation time, and the card layout
                // is used when crests are shown.
                rootView = Liga.INSTANCE.isImagenesVisibles() ? ((Activity) getContext()).getLayoutInflater().inflate(R.layout.card_fixture_row, parent, false) :
                    ((Activity) getContext()).getLayoutInflater().inflate(R.layout.row_fixture_aprobacion, parent, false);
                viewHolder = new PartidoItemHolder();

                viewHolder.backgroundView = rootView.findViewById(R.id.background);
                viewHolder.detalleView = rootView.findViewById(R.id.medio);
                viewHolder.clickableView = rootView.findViewById(R.id.clickable);

                viewHolder.localImage = rootView.findViewById(R.id.escudo_local);
                viewHolder.visitanteImage = rootView.findViewById(R.id.escudo_visitante);

                viewHolder.equipoLocalId = rootView.findViewById(R.id.equipo_local);
                viewHolder.equipoVisitanteId = rootView.findViewById(R.id.equipo_visitante);

                viewHolder.primerLineaMedio = rootView.findViewById(R.id.primer_linea);
                viewHolder.lineaCentralMedio = rootView.findViewById(R.id.linea_central);
                viewHolder.tercerLineaMedio = rootView.findViewById(R.id.tercer_linea);
                viewHolder.cuartaLineaMedio = rootView.findViewById(R.id.cuarta_linea);

                viewHolder.botonTorneo = rootView.findViewById(R.id.botones_torneo);
                viewHolder.layoutMedio = rootView.findViewById(R.id.medio);

                viewHolder.botonTabla = rootView.findViewById(R.id.ver_tabla);
                viewHolder.botonFixture = rootView.findViewById(R.id.ver_fixture);
                viewHolder.separadorLayout = rootView.findViewById(R.id.separador);

                // getColor returns ARGB, so an opaque colour such as 0xFF336699 formats as
                // "FF336699" and substring(2) leaves "336699", the form used in the HTML font tags
                // below.
                viewHolder.colorGanador = String.format("%X", ContextCompat.getColor(getContext(), R.color.blue_ganador)).substring(2);
                viewHolder.colorTexto = String.format("%X", ContextCompat.getColor(getContext(), R.color.gris_lista_texto)).substring(2);
                viewHolder.textSize = (int) getContext().getResources().getDimension(R.dimen.fixture_resultado_con_penales_font_size);
                // Read from the freshly inflated layout before any setTextSize call, so it keeps
                // the layout's own size, which is restored for matches without penalties.
                viewHolder.textSizeSinPenales = viewHolder.lineaCentralMedio.getTextSize();
                viewHolder.padding = getContext().getResources().getDimensionPixelOffset(R.dimen.external_padding);
                viewHolder.white = ContextCompat.getColor(getContext(), android.R.color.white);
                viewHolder.grisListaDark = ContextCompat.getColor(getContext(), R.color.gris_lista_texto_dark);

                // Stores the holder so the else branch can retrieve it when this view comes back
                // as reusableView.
                rootView.setTag(viewHolder);
            } else {
                viewHolder = (PartidoItemHolder) reusableView.getTag();
            }

            // True only for the final position; with 5 items that is position 4, which drives the
            // background, the buttons, the separator and the bottom padding.
            final boolean ultimoItem = (position == this.getCount() - 1) ? true : false;
            // Scores default to "0" and are replaced only when the raw result has text after
            // trimming; a result of " " therefore shows as "0".
            String resultadoLocal = "0";
            String resultadoVisitante = "0";
            if (partido.getResultadoLocal().trim().length() > 0) {
                resultadoLocal = partido.printResultadoLocal();
            }
            if (partido.getResultadoVisitante().trim().length() > 0) {
                resultadoVisitante = partido.printResultadoVisitante();
            }
            
            // Crests are loaded only when images are enabled and both views exist in the inflated
            // layout; otherwise any present crest views are hidden.
            if (Liga.INSTANCE.isImagenesVisibles() && viewHolder.localImage != null && viewHolder.visitanteImage != null) {
                //Cargo los escudos
                AppUtils.loadImageView(viewHolder.localImage, Liga.INSTANCE.getImageServerEscudos(), partido.getEquipoLocal(), R.drawable.escudo_default);
                AppUtils.loadImageView(viewHolder.visitanteImage, Liga.INSTANCE.getImageServerEscudos(), partido.getEquipoVisitante(), R.drawable.escudo_default);
            	viewHolder.localImage.setVisibility(View.VISIBLE);
            	viewHolder.visitanteImage.setVisibility(View.VISIBLE);
            } else if (viewHolder.localImage != null && viewHolder.visitanteImage != null) {
            	viewHolder.localImage.setVisibility(View.GONE);
            	viewHolder.visitanteImage.setVisibility(View.GONE);
            }

            // Team names are resolved through the Liga singleton from the team values on the
            // match.
            viewHolder.equipoLocalId.setText(Liga.INSTANCE.getEquipoDescripcion(partido.getEquipoLocal()));
            viewHolder.equipoVisitanteId.setText(Liga.INSTANCE.getEquipoDescripcion(partido.getEquipoVisitante()));
            // The view may be recycled, so the optional lines are hidden first, and the first
            // line's typeface and the centre line are reset. The branches below show only the
            // lines they fill.
            viewHolder.tercerLineaMedio.setVisibility(View.GONE);
            viewHolder.primerLineaMedio.setVisibility(View.GONE);
            viewHolder.cuartaLineaMedio.setVisibility(View.GONE);
            viewHolder.primerLineaMedio.setTypeface(null, Typeface.NORMAL);
            viewHolder.lineaCentralMedio.setVisibility(View.VISIBLE);

            // The last row uses a different card background from the rows above it.
            if (ultimoItem) {
                viewHolder.backgroundView.setBackgroundResource(R.drawable.background_tarjeta_bottom);
            } else {
                viewHolder.backgroundView.setBackgroundResource(R.drawable.background_tarjeta);
            }

            // With a tournament set, the separator shows on every row and the fixture and table
            // buttons only on the last one; other rows hide them because a recycled last row may
            // have shown them.
            if (StringUtils.isNotEmpty(torneo)) {
                viewHolder.separadorLayout.setVisibility(View.VISIBLE);

                if (ultimoItem) {
                    viewHolder.botonTorneo.setVisibility(View.VISIBLE);
                    viewHolder.botonFixture.setVisibility(View.VISIBLE);
                    // Both buttons open TorneoActivity with request code 1 after storing the
                    // tournament in the Liga singleton; the table button also sets
                    // OPEN_IN_TABLES_BUNDLE to true.
                    viewHolder.botonFixture.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), TorneoActivity.class);
                            Liga.INSTANCE.setTorneoAPreparar(torneo);
                            ((Activity) getContext()).startActivityForResult(intent, 1);
                        }
                    });
                    viewHolder.botonTabla.setVisibility(View.VISIBLE);
                    viewHolder.botonTabla.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), TorneoActivity.class);
                            intent.putExtra(TorneoActivity.OPEN_IN_TABLES_BUNDLE, true);
                            Liga.INSTANCE.setTorneoAPreparar(torneo);
                            ((Activity) getContext()).startActivityForResult(intent, 1);
                        }
                    });

                } else {
                    viewHolder.botonTorneo.setVisibility(View.GONE);
                    viewHolder.botonFixture.setVisibility(View.GONE);
                    viewHolder.botonTabla.setVisibility(View.GONE);
                }

            } else {
                viewHolder.botonTorneo.setVisibility(View.GONE);
                // Without a tournament, the separator is hidden only on the last row.
                viewHolder.separadorLayout.setVisibility(ultimoItem ? View.GONE : View.VISIBLE);
            }

            // Only the last row gets bottom padding, and it is set to zero on the others so that a
            // recycled view loses it.
            rootView.setPadding(0, 0, 0, ultimoItem ? viewHolder.padding : 0);
            // Live matches get white text and the live background, with the elapsed time bold in
            // the third line and the TV channel in the fourth when present.
            if (partido.isVivo()) {

                viewHolder.equipoLocalId.setTextColor(viewHolder.white);
                viewHolder.equipoVisitanteId.setTextColor(viewHolder.white);
                viewHolder.lineaCentralMedio.setTextColor(viewHolder.white);
                viewHolder.tercerLineaMedio.setTextColor(viewHolder.white);

                viewHolder.tercerLineaMedio.setText(partido.getTiempo());
                viewHolder.tercerLineaMedio.setTypeface(null, Typeface.BOLD);

                viewHolder.tercerLineaMedio.setVisibility(View.VISIBLE);

                if (StringUtils.isNotEmpty(partido.getTv())) {
                    viewHolder.cuartaLineaMedio.setText(partido.getTv());
                    viewHolder.cuartaLineaMedio.setTextColor(viewHolder.white);
                    viewHolder.cuartaLineaMedio.setVisibility(View.VISIBLE);
                }

                viewHolder.clickableView.setBackgroundResource(R.drawable.background_list_fragment_vivo);
                viewHolder.layoutMedio.setBackgroundResource(R.drawable.background_list_fragment_vivo);

            } else {
                // Non-live rows restore the grey colours, normal typefaces and plain backgrounds,
                // undoing any live styling a recycled view may carry.
                viewHolder.equipoLocalId.setTextColor(viewHolder.grisListaDark);
                viewHolder.equipoVisitanteId.setTextColor(viewHolder.grisListaDark);
                viewHolder.primerLineaMedio.setTextColor(viewHolder.grisListaDark);
                viewHolder.lineaCentralMedio.setTextColor(viewHolder.grisListaDark);
                viewHolder.tercerLineaMedio.setTextColor(viewHolder.grisListaDark);
                viewHolder.cuartaLineaMedio.setTextColor(viewHolder.grisListaDark);
                viewHolder.tercerLineaMedio.setTypeface(null, Typeface.NORMAL);
                viewHolder.cuartaLineaMedio.setTypeface(null, Typeface.NORMAL);
                viewHolder.clickableView.setBackgroundResource(R.drawable.background_list_fragment);
                viewHolder.layoutMedio.setBackgroundResource(R.drawable.background_list_fragment);
            }

            // Scores with penalties use the smaller dimension in pixels, and the rest get back the
            // size captured from the layout.
            if (partido.tienePenales()) {
                viewHolder.lineaCentralMedio.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.textSize);
            } else {
                viewHolder.lineaCentralMedio.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.textSizeSinPenales);
            }

            // Both stay null when the match has no date, so the later isNotEmpty checks skip
            // showing a day or an hour.
            String diaDelPartidoSinAño = null;
            String horaDelPartido = null;
            if (partido.getDate() != null) {
                // The day is formatted with the locale of the current resources configuration.
                Locale locale = getContext().getResources().getConfiguration().locale;
                diaDelPartidoSinAño = NorravexUtils.getFechaAsStringSinAnio(partido.getDate(), locale);
                horaDelPartido = NorravexUtils.getHora(partido.getDate());
            }

            // A started match shows the score in the centre line as HTML, so each side can take
            // its own colour.
            if (partido.isIniciado()) {

                //Si el partido está vivo muestro las anotaciones en blanco sin negrita
                if (partido.isVivo()) {
                    // A live score is all white, whatever the current result.
                    String sHtml = String.format(Locale.getDefault(), "<font color='white'>%s - %s</font>",
                            resultadoLocal,
                            resultadoVisitante);
                    viewHolder.lineaCentralMedio.setText(Html.fromHtml(sHtml));
                } else {
                    // A draw is all grey; otherwise only the winner's number takes the winner
                    // colour, e.g. a 2 - 1 home win gives "<font color='#…'>2</font><font
                    // color='#…'> - 1</font>".
                    if (partido.isEmpatado()) {
                        String sHtml = String.format(Locale.getDefault(), "<font color='#%s'>%s - %s</font>",
                                viewHolder.colorTexto,
                                resultadoLocal,
                                resultadoVisitante);
                        viewHolder.lineaCentralMedio.setText(Html.fromHtml(sHtml));
                    } else {
                        // Hay un equipo que gano el partido
                        if (partido.isLocalGanador()) {
                            // gano el local
                            String sHtml = String.format(Locale.getDefault(), "<font color='#%s'>%s</font>" +
                                            "<font color='#%s'> - %s</font>",
                                    viewHolder.colorGanador,
                                    resultadoLocal,
                                    viewHolder.colorTexto,
                                    resultadoVisitante);
                            viewHolder.lineaCentralMedio.setText(Html.fromHtml(sHtml));
                        } else {
                            // gano el visitante
                            String sHtml = String.format(Locale.getDefault(), "<font color='#%s'>%s - </font>" +
                                            "<font color='#%s'>%s</font>",
                                    viewHolder.colorTexto,
                                    resultadoLocal,
                                    viewHolder.colorGanador,
                                    resultadoVisitante);
                            viewHolder.lineaCentralMedio.setText(Html.fromHtml(sHtml));
                        }
                    }
                }

                // In campaign mode a finished match shows its day above and the final label below;
                // otherwise the final label goes above and a bold "see details" link below.
                if (partido.isFinalizado()) {
                    // Si el partido es de una campaña, muestro la fecha en la que se jugo
                    if (isCampania) {
                        if (StringUtils.isNotEmpty(diaDelPartidoSinAño)) {
                        	viewHolder.primerLineaMedio.setText(diaDelPartidoSinAño);
                        	viewHolder.primerLineaMedio.setVisibility(View.VISIBLE);
                        }

                        viewHolder.tercerLineaMedio.setText(getContext().getString(R.string.final_label));
                        viewHolder.tercerLineaMedio.setVisibility(View.VISIBLE);

                    } else {
                        viewHolder.primerLineaMedio.setText(getContext().getString(R.string.final_label));
                        viewHolder.primerLineaMedio.setVisibility(View.VISIBLE);
                        viewHolder.tercerLineaMedio.setText(getContext().getString(R.string.fixture_medio_ver_detalles));
                        viewHolder.tercerLineaMedio.setTextColor(ContextCompat.getColor(getContext(), R.color.ayuda_favoritos_boton));
                        viewHolder.tercerLineaMedio.setTypeface(null, Typeface.BOLD);
                        viewHolder.tercerLineaMedio.setVisibility(View.VISIBLE);

                    }
                } else {
                    // The detail is uppercased first, so "Suspendido" or "susp." both match "SUSP"
                    // and show the suspended label.
                    String detalle = partido.getDetalle().toUpperCase(Locale.getDefault());
                    if (detalle.contains("SUSP")) {
                        viewHolder.tercerLineaMedio.setText(getContext().getString(R.string.susp_partido_label));
                        viewHolder.tercerLineaMedio.setVisibility(View.VISIBLE);
                    }
                }

            } else {

                // Not started: the day goes in the first line, and the centre line takes the first
                // that applies among "vs." in the detail (versus label), the kickoff hour,
                // postponement, or the raw detail.
                if (StringUtils.isNotEmpty(diaDelPartidoSinAño)) {
                	viewHolder.primerLineaMedio.setText(diaDelPartidoSinAño);
                	viewHolder.primerLineaMedio.setVisibility(View.VISIBLE);
                }
                if (partido.getDetalle().contains("vs."))
                    viewHolder.lineaCentralMedio.setText(getContext().getString(R.string.versus));
                else if (StringUtils.isNotEmpty(horaDelPartido))
                	viewHolder.lineaCentralMedio.setText(horaDelPartido);
                else if (partido.isPostergado()) {
                	viewHolder.primerLineaMedio.setText(getContext().getString(R.string.postergado));
                	viewHolder.primerLineaMedio.setVisibility(View.VISIBLE);
                    viewHolder.primerLineaMedio.setTypeface(null, Typeface.BOLD);
                	viewHolder.lineaCentralMedio.setVisibility(View.GONE);
                } else {
                	viewHolder.lineaCentralMedio.setText(partido.getDetalle());
                }

                // The TV channel fills the third line when present and hides it otherwise.
                if (StringUtils.isNotEmpty(partido.getTv())) {
                	viewHolder.tercerLineaMedio.setText(partido.getTv());
                	viewHolder.tercerLineaMedio.setVisibility(View.VISIBLE);
                } else {
                	viewHolder.tercerLineaMedio.setVisibility(View.GONE);
                }

                // A non-null id shows the bold preview link in the fourth line; otherwise a match
                // with lineups shows the lineups link.
                if (partido.getId() != null) {
                	viewHolder.cuartaLineaMedio.setVisibility(View.VISIBLE);
                	viewHolder.cuartaLineaMedio.setTextColor(ContextCompat.getColor(getContext(), R.color.ayuda_favoritos_boton));
                	viewHolder.cuartaLineaMedio.setTypeface(null, Typeface.BOLD);
                	viewHolder.cuartaLineaMedio.setText(getContext().getString(R.string.fixture_medio_ver_previa));
                } else if (partido.tieneFormaciones()) {
                	viewHolder.cuartaLineaMedio.setVisibility(View.VISIBLE);
                	viewHolder.cuartaLineaMedio.setTextColor(ContextCompat.getColor(getContext(), R.color.ayuda_favoritos_boton));
                	viewHolder.cuartaLineaMedio.setTypeface(null, Typeface.BOLD);
                	viewHolder.cuartaLineaMedio.setText(getContext().getString(R.string.formaciones_label));
                }

            }

            // The row is tappable when the match is finished, live, has lineups, or is pending
            // with a positive id; other rows get a null listener so a recycled view drops its old
            // one.
            if (partido.isFinalizado() || partido.isVivo() || partido.tieneFormaciones()
                    || (partido.isPendienteDeEmpezar() && partido.getId() != null && partido.getId() > 0)) {
                viewHolder.clickableView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), PartidoActivity.class);
                        // The tournament extra is picked in order: the adapter's tournament, the
                        // match's own, then the Liga default.
                        if (StringUtils.isNotEmpty(torneo))
                            intent.putExtra("TORNEO_BUNDLE_KEY", torneo);
                        else if (StringUtils.isNotEmpty(partido.getTorneo()))
                            intent.putExtra("TORNEO_BUNDLE_KEY", partido.getTorneo());
                        else
                            intent.putExtra("TORNEO_BUNDLE_KEY", Liga.INSTANCE.getTorneo());
                        // The tapped Partido is sent whole as an extra, and PartidoActivity is
                        // started with request code 1.
                        intent.putExtra("PARTIDO_BUNDLE_KEY", partido);
                        ((Activity) getContext()).startActivityForResult(intent, 1);
                    }
                });
            } else {
            	viewHolder.clickableView.setOnClickListener(null);
            }

            // Crest taps open EquipoActivity for that team with request code 999, and they are
            // wired only outside campaign mode.
            if (!isCampania) {
            	viewHolder.localImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), EquipoActivity.class);
                        intent.putExtra("EQUIPO_BUNDLE_KEY", partido.getEquipoLocal());
                        ((Activity) getContext()).startActivityForResult(intent, 999);
                    }
                });

            	viewHolder.visitanteImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), EquipoActivity.class);
                        intent.putExtra("EQUIPO_BUNDLE_KEY", partido.getEquipoVisitante());
                        ((Activity) getContext()).startActivityForResult(intent, 999);
                    }
                });
            }
        } catch (Exception e) {
            // Any exception while filling the row is logged at debug level, and the row is
            // returned in whatever state it reached.
            Log.d(LOG_TAG, e.getMessage(), e);
        }
        return rootView;
    }

    /**
     * Per-row cache of looked-up views and values resolved once from resources, kept in the row
     * view's tag.
     */
    static class PartidoItemHolder {
    	View backgroundView;
    	View detalleView;
    	View clickableView;
        ImageView localImage;
        ImageView visitanteImage;
        TextView equipoLocalId;
        TextView equipoVisitanteId;
        
        TextView primerLineaMedio;
        TextView lineaCentralMedio;
        TextView tercerLineaMedio;
        TextView cuartaLineaMedio;
        LinearLayout botonTorneo;
        LinearLayout layoutMedio;
        TextView botonTabla;
        TextView botonFixture;

        LinearLayout separadorLayout;
        /**
         * Six hex digits with no alpha, ready for a font color attribute.
         */
        String colorGanador;
        String colorTexto;
        /**
         * Size in pixels for scores that include penalties, and the layout's size for the rest.
         */
        int textSize;
        float textSizeSinPenales;
        /**
         * Pixel offset applied as bottom padding on the last row.
         */
        int padding;
        int white;
        int grisListaDark;
    }
}
