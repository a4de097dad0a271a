/*
 * Binds each PartidosPorDiaPorFecha to a date header row. getView inflates header_fixture only
 * when no recycled view is given, keeps its fecha TextView in a holder stored as the view tag, and
 * sets the item's date on it. Only the first row gets the external top padding.
 */
package ar.com.norravex.activities.partido.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ar.com.norravex.liga.R;
import ar.com.norravex.servicios.dto.PartidosPorDiaPorFecha;

import java.util.ArrayList;

public class PartidoHeaderAdapter extends ArrayAdapter<PartidosPorDiaPorFecha> {

    public PartidoHeaderAdapter(Context context, ArrayList<PartidosPorDiaPorFecha> partidosFecha) {
        super(context, R.layout.row_menu, partidosFecha);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        PartidoHeaderItemHolder holder;

        // A null convertView means no row can be reused, so the layout is inflated and its holder
        // attached; a reused view already carries its holder.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.header_fixture, parent, false);
            holder = new PartidoHeaderItemHolder();

            holder.fechaView = convertView.findViewById(R.id.fecha);
            convertView.setTag(holder);
        }
        else
        {
            holder = (PartidoHeaderItemHolder)convertView.getTag();
        }

        boolean primeroItem = (position == 0);
        PartidosPorDiaPorFecha partidosDia = getItem(position);

        holder.fechaView.setText(partidosDia.getFecha());
        int paddingExternal = getContext().getResources().getDimensionPixelOffset(R.dimen.external_padding);
        // Padding is set on every call, so a recycled view that once showed position 0 loses its
        // extra top padding at any other position.
        convertView.setPadding(0, (primeroItem ? paddingExternal : 0), 0, 0);
        return convertView;
    }

    private class PartidoHeaderItemHolder {
        TextView fechaView;
    }
}
