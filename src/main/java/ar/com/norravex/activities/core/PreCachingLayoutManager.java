/*
 * Lays out list rows ahead of scrolling: the manager asks for one full screen height of extra
 * layout space beyond the visible area.
 */
package ar.com.norravex.activities.core;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * LinearLayoutManager que arma las filas con una pantalla de anticipacion.
 */
public class PreCachingLayoutManager extends LinearLayoutManager {

    private int altoPantalla;

    public PreCachingLayoutManager(Context context) {
        super(context);
        // Read once at construction and never refreshed.
        altoPantalla = context.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        return altoPantalla;
    }
}
