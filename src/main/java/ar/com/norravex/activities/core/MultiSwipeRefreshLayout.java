package ar.com.norravex.activities.core;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

import ar.com.norravex.liga.R;

/**
 * SwipeRefreshLayout cuyo gesto lo deciden los hijos indicados en setSwipeableChildren: el
 * pull-to-refresh empieza solo si el hijo visible no puede scrollear hacia arriba.
 */
public class MultiSwipeRefreshLayout extends SwipeRefreshLayout {

    private View[] swipeableChildren;

    public MultiSwipeRefreshLayout(Context context) {
        super(context);
    }

    public MultiSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeableChildren(int... ids) {
        swipeableChildren = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            swipeableChildren[i] = findViewById(ids[i]);
        }
    }

    @Override
    public boolean canChildScrollUp() {
        if (swipeableChildren == null) {
            return super.canChildScrollUp();
        }
        for (View child : swipeableChildren) {
            if (child != null && child.isShown()) {
                // Un contenedor sin scroll propio (ej: container) se mira por su lista; si la
                // lista esta oculta se ve el mensaje y el gesto puede empezar
                View lista = child.findViewById(R.id.list);
                View scrolleable = lista != null ? lista : child;
                if (!scrolleable.isShown() || !scrolleable.canScrollVertically(-1)) {
                    return false;
                }
            }
        }
        return true;
    }
}
