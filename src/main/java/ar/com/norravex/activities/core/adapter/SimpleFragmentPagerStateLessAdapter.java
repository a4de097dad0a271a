package ar.com.norravex.activities.core.adapter;

import android.os.Parcelable;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * Generador dinamico de viewpaging.
 * Los fragments se recrean en cada refresco y no recuerdan estados viejos
 */
public class SimpleFragmentPagerStateLessAdapter extends SimpleFragmentPagerAdapter {

    public SimpleFragmentPagerStateLessAdapter(FragmentManager fm, ArrayList<FragmentPage> pages) {
        super(fm, pages);
    }

    // El truco para no tener estados, es sencillo: refrescar la pagina
    @Override
    public int getItemPosition(Object object){
        return POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        // No fragment state is saved, so restored pages start fresh as well.
        return null;
    }

}
