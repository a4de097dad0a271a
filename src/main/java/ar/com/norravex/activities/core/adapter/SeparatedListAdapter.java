/*
 * Flattens a list of section adapters into one ListView sequence, with each section preceded by a
 * header row from a separate headers adapter. Header i titles section i. Every lookup walks the
 * sections in order, subtracting each section's size plus one for its header until the position
 * falls inside one. Header rows use view type 0, and each section's types are renumbered to follow
 * those of the earlier sections.
 */
package ar.com.norravex.activities.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

/**
 * Clase que summariza el funcionamiento para crear un adapter con secciones
 */
public class SeparatedListAdapter extends BaseAdapter {

    protected static String LOG_TAG = SeparatedListAdapter.class.getSimpleName();

    public final ArrayList<BaseAdapter> sections;
    public final BaseAdapter headers;
    public final static int TYPE_SECTION_HEADER = 0;

    public SeparatedListAdapter(Context context, int sectionHeader) {
        this.headers = new ArrayAdapter<String>(context, sectionHeader);
        this.sections = new ArrayList<BaseAdapter>();
    }

    public SeparatedListAdapter(Context context, BaseAdapter headersAdapter, ArrayList<BaseAdapter> sectionsAdapter) {
        this.headers = headersAdapter;
        this.sections = sectionsAdapter;
    }

    /**
     * Both clear and addSection cast headers to an ArrayAdapter of strings, which holds for the
     * first constructor. Together they keep the header and section lists the same length.
     */
    public void clear() {
        this.sections.clear();
        ((ArrayAdapter<String>) this.headers).clear();
    }

    public void addSection(String section, BaseAdapter adapter) {
        if (this.sections != null && this.headers != null) {
            ((ArrayAdapter<String>) this.headers).add(section);
            this.sections.add(adapter);
        }
    }

    /**
     * With sections of 2 and 3 items, the positions are a header, 2 items, a header, then 3 items.
     * Position 4 skips the first block of 3, becomes 1 in the second section and returns that
     * section's item 0. A position past the end returns null.
     */
    @Override
    public Object getItem(int position) {
        int sectionIndex = 0;
        if (this.sections != null) {
            for (Adapter section : this.sections) {
                int size = section.getCount() + 1;
                // Check if position is in this section
                if (position == 0) return headers.getItem(sectionIndex);
                if (position < size) return section.getItem(position - 1);
                // Otherwise jump into next section
                position -= size;
                sectionIndex++;
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        // Adds up each section plus one for its header; for example, sections of 2 and 3 items
        // give 7.
        int total = 0;
        if (this.sections != null) {
            for (Adapter adapter : this.sections)
                total += adapter.getCount() + 1; // Add the count of this sections list and one for its heading
        }
        return total;
    }

    @Override
    public int getViewTypeCount() {
        int total = 1; // El de los headers
        if (this.sections != null) {
            for (Adapter adapter : this.sections)
                total += adapter.getViewTypeCount(); // Count the views of this section
        }
        return total;
    }

    /**
     * Header rows return 0, and a section's types are shifted by 1 plus the type counts of the
     * earlier sections. For example, with sections of 1 and 2 types, the second section uses types
     * 2 and 3, which matches a getViewTypeCount of 4. A position past the end gives -1.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 1;
        for (Adapter adapter : this.sections) {
            int size = adapter.getCount() + 1;
            if (position == 0) return TYPE_SECTION_HEADER;
            if (position < size) return type + adapter.getItemViewType(position - 1);
            position -= size;
            type += adapter.getViewTypeCount();
        }
        return -1;
    }

    public boolean areAllItemsSelectable() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows cannot be clicked or selected.
        return (getItemViewType(position) != TYPE_SECTION_HEADER);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any exception while building a row is reported to Crashlytics, and the method returns
        // null, as it also does past the end.
        try {
            int sectionnum = 0;
            for (Adapter adapter : this.sections) {
                int size = adapter.getCount() + 1;
                if (position == 0 && this.headers != null) return (this.headers.getView(sectionnum, convertView, parent));
                if (position > 0 && position < size)
                    return (adapter.getView(position - 1, convertView, parent));
                position -= size;
                sectionnum++;
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just the flat positions, so they change whenever sections change.
        return position;
    }

}
