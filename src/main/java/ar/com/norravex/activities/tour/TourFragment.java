package ar.com.norravex.activities.tour;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Una pagina del tour: la imagen indicada ocupando toda la pagina.
 */
public class TourFragment extends Fragment {

    private static final String IMAGEN_BUNDLE = "IMAGEN_BUNDLE";

    public static TourFragment newInstance(int drawableRes) {
        TourFragment fragment = new TourFragment();
        Bundle args = new Bundle();
        args.putInt(IMAGEN_BUNDLE, drawableRes);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // El ViewPager le da a la vista todo el ancho y alto
        ImageView imagen = new ImageView(getActivity());
        imagen.setImageResource(getArguments().getInt(IMAGEN_BUNDLE));
        return imagen;
    }
}
