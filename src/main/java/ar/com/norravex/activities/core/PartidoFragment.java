/*
 * Shows a list of rows built from the Partido held by the hosting PartidoActivity. onCreateView
 * builds the adapter over the fragment's own list, and result() rebuilds that list in a background
 * task from actividad.getPartido(). result() runs when the fragment becomes visible, on resume
 * while its menu is visible, on a pull-to-refresh gesture and on actualizar(). onAttach must run
 * before result() can produce data, because the Partido is read through the stored activity. The
 * counter tracks consecutive failed loads so that the connection message waits for repeated
 * failures.
 */
package ar.com.norravex.activities.core;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ar.com.norravex.activities.FragmentActionInterface;
import ar.com.norravex.activities.ads.NativeAdsService;
import ar.com.norravex.activities.partido.PartidoActivity;
import ar.com.norravex.core.anaytics.GATracker;
import ar.com.norravex.liga.R;
import ar.com.norravex.servicios.dto.Partido;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

public abstract class PartidoFragment<T> extends Fragment implements FragmentActionInterface {

    /**
     * This same list object is handed to crearAdapter, so reloads change it in place with clear
     * and addAll rather than assigning a new list.
     */
    private List<T> datos = new ArrayList<>();
    private RecyclerView list;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private PartidoActivity actividad;
    /**
     * Number of result() runs since the last successful load; it decides when problemaDeCarga is
     * shown.
     */
    private int contador;
    private MultiSwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mensaje;
    private ImageView imagenSinDatos;
    protected NativeAdsService ads = NativeAdsService.getInstance();

    public PartidoFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ViewGroup view = (ViewGroup)inflater.inflate(R.layout.fragment_list, container, false);

        list = view.findViewById(R.id.list);

        // use a linear layout manager
        list.setLayoutManager(new PreCachingLayoutManager(getActivity()));
        adapter = crearAdapter(datos);
        list.setAdapter(adapter);

        //Mensaje para informar al usuario si no se encontraron datos o si hay problemas de conexion
        mensaje = view.findViewById(R.id.mensaje_texto);
        //Imagen para agregar en caso de no encontrar datos o problemas de conexion (distinta a
        // las utilizadas en refresh)
        imagenSinDatos = view.findViewById(R.id.imagen_sin_datos);

        crearSwipeRefresh(view);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type.
        actividad = (PartidoActivity) getActivity();
    }

    /**
     * Método que inicializa la referencia al Layout para el Swipe Refresh
     */
    private void crearSwipeRefresh(View fragmentView) {
        // Se inicializa el Swipe Refresh y el color
        mSwipeRefreshLayout = fragmentView.findViewById(R.id.swiperefresh);
        if (mSwipeRefreshLayout != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_dark,
                            android.R.color.holo_orange_light,
                            R.color.colorAccent);
            }
            // Only the list view is registered as a swipeable child, so the refresh gesture is
            // tied to scrolling the list.
            mSwipeRefreshLayout.setSwipeableChildren(R.id.list);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    actualizarManual();
                }
            });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            GATracker.INSTANCE.send(this.getClass().getSimpleName());
            // Clears the activity's fragmentoIncidencias reference whenever this fragment becomes
            // visible, then reloads the rows.
            if (getActividad() != null) {
                getActividad().setFragmentoIncidencias(null);
            }
            result();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isMenuVisible()) {
            GATracker.INSTANCE.send(this.getClass().getSimpleName());
            // loadAd is posted through runOnUiThread, and the null check covers a fragment that is
            // no longer attached.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getActividad() != null) {
                        getActividad().loadAd();
                    }
                }
            });
            result();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void actualizarManual() {
        try {
            // The spinner is switched off again by result()'s onPostExecute, whether the load
            // worked or not.
            setSwipeRefreshRefreshing(true);
            result();
        }catch(Exception ex){
            setSwipeRefreshRefreshing(false);
            Crashlytics.logException(ex);
        }
    }

    public void showList() {
        if (list != null) {
            list.setVisibility(View.VISIBLE);
        }
    }

    private void ocultarCargando() {
        // The message text is hidden only when the list view also exists, but the image is hidden
        // on its own check.
        if (list != null && mensaje != null){
            mensaje.setVisibility(View.GONE);
        }
        if (imagenSinDatos != null){
            imagenSinDatos.setVisibility(View.GONE);
        }
    }

    public void hideList() {
        if (list != null) {
            list.setVisibility(View.GONE);
        }
    }

    private void setSwipeRefreshRefreshing(final boolean refreshing) {
        if (getView() != null) {
            getView().post(new Runnable() {
                @Override
                public void run() {
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(refreshing);
                    }
                }
            });
        }
    }

    public PartidoActivity getActividad() {
        return actividad;
    }

    /**
     * Only acts when both the text and the image views exist; otherwise the list stays as it is.
     */
    private void problemaDeCarga() {
        if (mensaje != null && imagenSinDatos != null){
            hideList();
            mensaje.setText(R.string.verifique_su_conexion);
            imagenSinDatos.setImageResource(R.drawable.sad_connection);
            imagenSinDatos.setVisibility(View.VISIBLE);
        }
    }

    private void sinDatos() {
        if (mensaje != null && imagenSinDatos != null){
            hideList();
            mensaje.setText(R.string.sin_datos);
            imagenSinDatos.setImageResource(R.drawable.sad);
            imagenSinDatos.setVisibility(View.VISIBLE);
        }
    }

    public abstract java.util.List<T> transformarDatos(Partido deserializedObject);

    public abstract RecyclerView.Adapter<RecyclerView.ViewHolder> crearAdapter(List<T> datos);


    @Override
    public void actualizar() {
        result();
        Log.d("UPDATE FRAGMENT", "UPDATE");
    }

    @Override
    public void scroll() {
    }

    /**
     * The background step returns null when there is no activity or Partido, or when
     * transformarDatos throws; null is treated as a failure, while an empty list is treated as a
     * successful load with no rows.
     */
    private void result() {
        new AsyncTask<String, Void, List<T>>() {
            @Override
            protected List<T> doInBackground(String... params) {
                try {
                    if (actividad != null && actividad.getPartido() != null) {
                        ads.reset();
                        return transformarDatos(actividad.getPartido());
                    }
                } catch (Exception ex) {
                    Crashlytics.logException(ex);
                }
                return null;
            }

            @Override
            protected void onPostExecute(List<T> data) {
                // A non-empty result replaces the rows. An empty result shows the no-data message
                // only if the adapter had nothing before, so rows loaded earlier stay on screen.
                if (data != null && datos != null && adapter != null) {
                    if (data.size() > 0) {
                        datos.clear();
                        datos.addAll(data);
                        ocultarCargando();
                        showList();
                        adapter.notifyDataSetChanged();
                    } else if (adapter.getItemCount() == 0) {
                        sinDatos();
                    }
                    // After a success the counter is reset to 0 here and then raised to 1 below,
                    // so the next failure leaves it at 2 and the second failure in a row shows the
                    // message.
                    contador = 0;
                } else {
                    // Se informa el problema de carga recien despues de varios intentos fallidos
                    if (adapter != null && adapter.getItemCount() == 0 && contador > 1) {
                        // Starting from 0 with an empty adapter, the first failure sees 0 and the
                        // second sees 1, so the message first appears on the third failure in a
                        // row.
                        problemaDeCarga();
                    }
                }
                contador++;
                // The spinner is stopped directly here because onPostExecute already runs on the
                // UI thread, unlike setSwipeRefreshRefreshing, which posts to the view.
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        }.execute();
    }
}
