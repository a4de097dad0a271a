/*
 * Feeds a RecyclerView with one transfer row per team, plus footer rows and ad rows whose holders
 * come from NativeAdsService. Each entry in datos is a ViewType wrapper: getItemViewType reads its
 * type, onCreateViewHolder inflates a matching holder, and onBindViewHolder fills only team rows.
 * A team row shows the crest, name and coach, then up to three colored HTML lines for incoming,
 * outgoing and doubtful transfers. When all three lists are empty it shows a "no transfers" text
 * instead. The adapter keeps the caller's list and reads it on every call.
 */
package ar.com.norravex.activities.core.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ar.com.norravex.activities.ads.NativeAdsService;
import ar.com.norravex.core.Liga;
import ar.com.norravex.liga.R;
import ar.com.norravex.servicios.dto.mercadopases.Pase;
import ar.com.norravex.servicios.dto.mercadopases.PasesPorEquipo;
import ar.com.norravex.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class PasesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list, not a copy: its size and order define the positions and item types.
     */
    private List<ViewType<PasesPorEquipo>> datos;

    /**
     * Caches the views of one row_pases layout, so binding does not search the view tree again.
     */
    public static class PasesViewHolder extends RecyclerView.ViewHolder {

        ImageView escudoView;
        TextView equipoView;
        TextView directorTecnicoView;
        TextView altasView;
        TextView bajasView;
        TextView enDudaView;
        TextView noHayPasesView;
        View separador;

        public PasesViewHolder(View v) {
            super(v);
            escudoView = v.findViewById(R.id.escudo);
            equipoView = v.findViewById(R.id.equipo);
            directorTecnicoView = v.findViewById(R.id.director_tecnico);
            altasView = v.findViewById(R.id.altas);
            bajasView = v.findViewById(R.id.bajas);
            enDudaView = v.findViewById(R.id.en_duda);
            noHayPasesView = v.findViewById(R.id.no_hay_pases);
            separador = v.findViewById(R.id.separador);
        }
    }

    /**
     * The button area is hidden once at creation. Nothing in this adapter shows it again, so it
     * stays hidden through recycling.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        LinearLayout botonesLayout;

        public FooterViewHolder(View v) {
            super(v);
            this.botonesLayout = v.findViewById(R.id.botones);
            this.botonesLayout.setVisibility(View.GONE);
        }

    }

    public PasesAdapter(List<ViewType<PasesPorEquipo>> datos) {
        this.datos = datos;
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
                vh = new PasesViewHolder(inflater.inflate(R.layout.row_pases, parent, false));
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
        // Switches on the holder's own type, which matches what onCreateViewHolder built. Footer
        // and ad holders get no binding here.
        switch (holder.getItemViewType()) {
            case ViewType.DATA:
                PasesViewHolder pasesHolder = (PasesViewHolder) holder;
                PasesPorEquipo pasesPorEquipo = datos.get(position).getItem();

                // The team code is both the crest image key and the key for the team's display
                // name.
                AppUtils.loadImageView(pasesHolder.escudoView, Liga.INSTANCE.getImageServerEscudos(), pasesPorEquipo.getCodigoEquipo(), R.drawable.escudo_default);
                pasesHolder.equipoView.setText(Liga.INSTANCE.getEquipoDescripcion(pasesPorEquipo.getCodigoEquipo()));
                pasesHolder.directorTecnicoView.setText("DT: " + pasesPorEquipo.getDT());

                // getColor returns an ARGB int, and substring(2) drops the two alpha digits to
                // leave a six-digit HTML color. For example, 0xFF336699 becomes "ff336699" and
                // then "336699".
                String colorVerde = Integer.toHexString(ContextCompat.getColor(Liga.CONTEXT, R.color.verde_pases)).substring(2);
                String colorRojo = Integer.toHexString(ContextCompat.getColor(Liga.CONTEXT, R.color.rojo_pases)).substring(2);
                String colorNaranja = Integer.toHexString(ContextCompat.getColor(Liga.CONTEXT, R.color.naranja_pases)).substring(2);
                String colorGris = Integer.toHexString(ContextCompat.getColor(Liga.CONTEXT, R.color.gris_lista_texto)).substring(2);
                // Each non-empty section below rebuilds this string from scratch, so one section's
                // markup never carries into the next line.
                String renderedHtml = "";

                // Every branch sets visibility explicitly, because a recycled holder may still
                // show a line from the team it displayed before.
                if (pasesPorEquipo.getAltas().size() == 0) {
                    pasesHolder.altasView.setVisibility(View.GONE);
                } else {
                    // The label comes from string resources and is bold in the section color. The
                    // names follow in gray, and Html.fromHtml turns the markup into styled text.
                    renderedHtml = "<font color='#" + colorVerde + "'><b>" + Liga.INSTANCE.getResources().getString(R.string.altas) + ":</b></font> ";
                    renderedHtml += "<font color='#" + colorGris + "'>" + pasesToFichaString(pasesPorEquipo.getAltas()) + "</font>";
                    pasesHolder.altasView.setText(Html.fromHtml(renderedHtml));
                    pasesHolder.altasView.setVisibility(View.VISIBLE);
                }

                if (pasesPorEquipo.getBajas().size() == 0) {
                    pasesHolder.bajasView.setVisibility(View.GONE);
                } else {
                    // Same structure as the incoming line, with the red color for outgoing
                    // transfers.
                    renderedHtml = "<font color='#" + colorRojo + "'><b>" + Liga.INSTANCE.getResources().getString(R.string.bajas) + ":</b></font> ";
                    renderedHtml += "<font color='#" + colorGris + "'>" + pasesToFichaString(pasesPorEquipo.getBajas()) + "</font>";
                    pasesHolder.bajasView.setText(Html.fromHtml(renderedHtml));
                    pasesHolder.bajasView.setVisibility(View.VISIBLE);
                }

                if (pasesPorEquipo.getEnDudas().size() == 0) {
                    pasesHolder.enDudaView.setVisibility(View.GONE);
                } else {
                    // Same structure again, with the orange color for doubtful transfers.
                    renderedHtml = "<font color='#" + colorNaranja + "'><b>" + Liga.INSTANCE.getResources().getString(R.string.en_duda) + ":</b></font> ";
                    renderedHtml += "<font color='#" + colorGris + "'>" + pasesToFichaString(pasesPorEquipo.getEnDudas()) + "</font>";
                    pasesHolder.enDudaView.setText(Html.fromHtml(renderedHtml));
                    pasesHolder.enDudaView.setVisibility(View.VISIBLE);
                }

                // Shown only when all three lists are empty, which is exactly when each of the
                // three lines above was hidden.
                if (pasesPorEquipo.getAltas().size() == 0 && pasesPorEquipo.getBajas().size() == 0 && pasesPorEquipo.getEnDudas().size() == 0) {
                    pasesHolder.noHayPasesView.setVisibility(View.VISIBLE);
                } else {
                    pasesHolder.noHayPasesView.setVisibility(View.GONE);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Joins the names with ", " and wraps coaches in bold with a " (DT)" suffix. For example, a
     * player A followed by a coach B gives "A, <b>B (DT)</b>". The bind code calls it only for
     * non-empty lists.
     */
    private static String pasesToFichaString(ArrayList<Pase> pases) {
        StringBuilder mensajeBuilder = new StringBuilder();
        for (Pase pase : pases) {
            // The separator goes before every entry except the first, judged by whether anything
            // has been written yet.
            if (mensajeBuilder.toString().length() > 0) {
                mensajeBuilder.append(", ");
            }
            if (pase.isDT()) {
                mensajeBuilder.append("<b>");
                mensajeBuilder.append(pase.getNombre());
                mensajeBuilder.append(" (DT)</b>");
            } else {
                mensajeBuilder.append(pase.getNombre());
            }
        }
        return mensajeBuilder.toString();
    }

    @Override
    public int getItemCount() {
        return datos.size();
    }

}
