/*
 * Shows a list of news for one mode by overriding FragmentBase's steps. The mode and an optional
 * team come from the fragment arguments in createViewTemplate; obtenerDatos then fetches live data
 * and obtenerCache the cached copy for that mode. transformarDatos turns the result into rows and
 * inserts a native ad row before every eighth news item, and crearAdapter wraps those rows in a
 * NoticiasAdapter. mostrarNoticia opens one item in one of three ways, depending on whether this
 * fragment is the right-hand pane and whether the host is two-pane.
 */
package ar.com.norravex.activities.noticias;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ar.com.norravex.activities.core.FragmentBase;
import ar.com.norravex.activities.core.adapter.NoticiasAdapter;
import ar.com.norravex.activities.core.adapter.ViewType;
import ar.com.norravex.core.Liga;
import ar.com.norravex.core.anaytics.GATracker;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.http.HTTPService;
import ar.com.norravex.liga.R;
import ar.com.norravex.servicios.dto.Noticia;
import ar.com.norravex.servicios.dto.ResultadoNoticias;

import java.util.ArrayList;
import java.util.List;

public class NoticiasFragment extends FragmentBase<ResultadoNoticias,ViewType<Noticia>> {

    /**
     * Read by obtenerDatos, obtenerCache, mostrarNoticia and trackFragment, so it must be set from
     * the arguments before they run.
     */
    private int mNoticiasMode = NoticiasActivity.NOTICIAS_ALL;
    /**
     * Used only in NOTICIAS_EQUIPO mode; it stays null when no EQUIPO_BUNDLE argument is given.
     */
    private String equipo;
    /**
     * True when this instance fills the right pane of a two-pane screen. The sender must use the
     * key spelled exactly "DUAL_PANEL_BULDLE".
     */
    private boolean rightDualPanelFragment;

    /** Templated method */
    @Override
    public View createViewTemplate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_list, container, false);

        Bundle bundle = getArguments();

        // The mode arrives as a string. A value that is not a number makes parseInt throw, and a
        // present but null value leaves the mode at NOTICIAS_ALL.
        if (bundle != null && bundle.containsKey(NoticiasActivity.NOTICIAS_TYPE_BUNDLE)) {
            String noticiasTypeString = bundle.getString(NoticiasActivity.NOTICIAS_TYPE_BUNDLE);
            if (noticiasTypeString != null) {
                this.mNoticiasMode = Integer.parseInt(noticiasTypeString);
            }
        } else {
            this.mNoticiasMode = NoticiasActivity.NOTICIAS_ALL;
        }

        if (bundle != null && bundle.containsKey("EQUIPO_BUNDLE")) {
            this.equipo = bundle.getString("EQUIPO_BUNDLE");
        }

        if (getArguments() != null && getArguments().containsKey("DUAL_PANEL_BULDLE")) {
            rightDualPanelFragment = getArguments().getBoolean("DUAL_PANEL_BULDLE", false);
        }

        // A news item handed to the screen is shown once: beside the list on a tablet, else in
        // its detail screen.
        if (bundle != null && bundle.getSerializable(NoticiasActivity.NOTICIA_BUNDLE) != null) {
            mostrarNoticia((Noticia) bundle.getSerializable(NoticiasActivity.NOTICIA_BUNDLE));
            // Fragment arguments outlive the view, so removing the key stops a later view rebuild
            // from opening the same item again.
            bundle.remove(NoticiasActivity.NOTICIA_BUNDLE);
        }


        return view;
    }

    /** Model layer */
    @Override
    public ResultadoNoticias obtenerDatos() throws Exception {
        // Stays null if the mode matches none of the four codes.
        ResultadoNoticias noticias = null;
        if (NoticiasActivity.NOTICIAS_ALL == this.mNoticiasMode) {
            noticias = HTTPService.INSTANCE.obtenerNoticias();
        } else if (NoticiasActivity.NOTICIAS_FAVORITOS == this.mNoticiasMode) {
            noticias = HTTPService.INSTANCE.obtenerNoticiasFavoritos();
        } else if (NoticiasActivity.NOTICIAS_EQUIPO == this.mNoticiasMode) {
            noticias = HTTPService.INSTANCE.obtenerNoticiasEquipo(this.equipo);
        } else if (NoticiasActivity.NOTICIAS_PASES == this.mNoticiasMode) {
            noticias = HTTPService.INSTANCE.getNoticiasPases();
        }
        return noticias;
    }

    @Override
    public ArrayList<ViewType<Noticia>> transformarDatos(ResultadoNoticias resultadoNoticias) throws Exception {
        ArrayList<ViewType<Noticia>> datosTransformados = new ArrayList<>();

        int contador = 0;
        // contador counts from 1, so an ad row goes before news 8, 16 and so on. The native ad is
        // tried first, then native content, and a null setup counts as enabled. For example, 17
        // news items with native ads give 2 ad rows and 19 rows in all. resultadoNoticias and its
        // list must not be null.
        for (Noticia noticia : resultadoNoticias.getNoticias()) {
            contador++;
            if (contador % 8 == 0 && ads.showNative() && (Liga.INSTANCE.getSetup() == null || Liga.INSTANCE.getSetup().isNativoNoticiasHabilitado())) {
                datosTransformados.add(new ViewType<Noticia>(ViewType.NATIVE_NOTICIA));
            } else  if (contador % 8 == 0 && ads.showNativeContent() && (Liga.INSTANCE.getSetup() == null || Liga.INSTANCE.getSetup().isNativoNoticiasHabilitado())) {
                datosTransformados.add(new ViewType<Noticia>(ViewType.NATIVE_CONTENT_NOTICIA));
            }
            datosTransformados.add(new ViewType<Noticia>(ViewType.DATA, noticia));
        }

        return datosTransformados;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> crearAdapter(List<ViewType<Noticia>> datos) {
        return new NoticiasAdapter(this, datos, false);
    }

    @Override
    public ResultadoNoticias obtenerCache() throws Exception {
        ResultadoNoticias noticias = null;
        // Uses the same mode-to-source mapping as obtenerDatos, but with the cache methods.
        if (NoticiasActivity.NOTICIAS_ALL == this.mNoticiasMode) {
            noticias = HTTPService.INSTANCE.obtenerNoticiasCache();
        } else if (NoticiasActivity.NOTICIAS_FAVORITOS == this.mNoticiasMode) {
            // The favourites are stored under the same string obtenerNoticiasFavoritos sends.
            noticias = HTTPService.INSTANCE.obtenerNoticiasFavoritosCache(DBHelper.INSTANCE.getEquiposFavoritosString());
        } else if (NoticiasActivity.NOTICIAS_EQUIPO == this.mNoticiasMode) {
            noticias = HTTPService.INSTANCE.obtenerNoticiasEquipoCache(this.equipo);
        } else if (NoticiasActivity.NOTICIAS_PASES == this.mNoticiasMode) {
            noticias = HTTPService.INSTANCE.getNoticiasPasesCache();
        }
        return noticias;
    }

    @Override
    protected int getTiempoTimerInMillis() {
        // Refresh period: 5 × 60 × 1000 = 300000 ms, which is five minutes.
        return 5 * 60 * 1000;
    }

    /**
     * A right-pane fragment opens a new NoticiasActivity, which passes the item to its first tab.
     * Otherwise a two-pane host shows the detail through the callback, and a single-pane host
     * starts NoticiaDetalleActivity. The mode goes with the intents as an int extra.
     */
    public void mostrarNoticia(Noticia noticia) {
        if (rightDualPanelFragment) {
            Intent intent = new Intent(getActivity(), NoticiasActivity.class);
            intent.putExtra(NoticiasActivity.NOTICIA_BUNDLE, noticia);
            intent.putExtra(NoticiasActivity.NOTICIAS_TYPE_BUNDLE, this.mNoticiasMode);
            this.startActivity(intent);
        } else if (callBackActivity.isDualPane()) {
            callBackActivity.mostrarNoticiaDetalle(noticia);
        } else {
            Intent intent = new Intent(getActivity(), NoticiaDetalleActivity.class);
            intent.putExtra(NoticiasActivity.NOTICIA_BUNDLE, noticia);
            intent.putExtra(NoticiasActivity.NOTICIAS_TYPE_BUNDLE, this.mNoticiasMode);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void trackFragment() {
        // The event label joins the class name and mode code, for example "NoticiasFragment 2" for
        // favourites.
        GATracker.INSTANCE.send(this.getClass().getSimpleName() + " " + mNoticiasMode);
    }

}
