package ar.com.norravex.activities.core;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ar.com.norravex.activities.FragmentActionInterface;
import ar.com.norravex.activities.ads.NativeAdsService;
import ar.com.norravex.activities.partido.callback.LoadCallbackInterface;
import ar.com.norravex.core.Liga;
import ar.com.norravex.core.anaytics.GATracker;
import ar.com.norravex.liga.R;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Fragment base para cargar
 * Entre sus funciones:
 * 01) Se auto actualiza segun el actualizador
 * 02) Se actualiza con el pull-to-refresh
 * 03) Muestra un mensaje para contenido vacio (sin datos para mostrar)
 * 04) Muestra un mensaje para los problemas de conexion
 *
 * @param <T> Formato de la respuesta
 * @param <S> Clase para mostrar en la lista
 * @see #obtenerDatos()
 * @see #transformarDatos(Object)
 * @see #crearAdapter(List)
 */
public abstract class FragmentBase<T, S> extends Fragment implements FragmentActionInterface {

    /**
     * Simple name of the runtime subclass, so log lines from each concrete fragment carry their
     * own tag.
     */
    protected String LOG_TAG = getClass().getSimpleName();
    private RecyclerView list;
    private TextView mensaje;
    private ImageView imagenSinDatos;
    /**
     * This is the single list instance handed to crearAdapter. The load tasks clear and fill it in
     * place and then call notifyDataSetChanged, so it must never be replaced by a new list.
     */
    private ArrayList<S> datos = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private MultiSwipeRefreshLayout mSwipeRefreshLayout;
    protected NativeAdsService ads = NativeAdsService.getInstance();
    private Handler actualizador;
    private Runnable handlerRunnable;
    /**
     * Epoch millis of the last successful online load. 0 means no load has happened yet, which
     * makes isEnableUpdatePorTiempoMinimo allow an update.
     */
    private long lastupdate;
    private LoadCallbackInterface loadCallback;
    protected BaseActivity callBackActivity;
    private LinearLayoutManager llm;

    /**
     * Paging gate. It is set to false when a page request starts and back to true in
     * AgregarRows.onPostExecute, so only one page load runs at a time.
     */
    private boolean loading = true;
    /**
     * Incremented before each page request, so the first extra request asks for page 2.
     */
    int pagina = 1;                      //Pagina actual (por defecto: 1)
    int pastVisibleItems, visibleItemCount, totalItemCount;

    public FragmentBase() {
    }

    /**
     * Metodo para devolver la vista que se utilizara.
     * El default utilizado {@link ar.com.norravex.liga.R.layout#fragment_list_card_padding}
     * Si la vista no tiene recyclerview , image y textview con los id correspondientes estos no se van a utilizar
     */
    public View createViewTemplate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_list_card_padding,
                container, false);
    }

    //Para utilizar el recycler verificar si los datos existen
    public boolean tieneDatos(List<S> datos) {
        return datos != null && datos.size() > 0;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        // Runs after onCreateView, so the swipe layout has already been looked up. Layouts without
        // R.id.swiperefresh skip the pull-to-refresh wiring.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setSwipeableChildren(R.id.container);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    actualizarManual();
                }
            });
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View fragmentView = createViewTemplate(inflater, container, savedInstanceState);

        // The layout must contain R.id.list. Unlike the message and image views, this view is used
        // without a null check.
        list = fragmentView.findViewById(R.id.list);

        // use a linear layout manager
        llm = new PreCachingLayoutManager(getActivity());
        list.setLayoutManager(llm);
        adapter = crearAdapter(datos);
        list.setAdapter(adapter);

        //Mensaje para informar al usuario si no se encontraron datos o si hay problemas de conexion
        mensaje = fragmentView.findViewById(R.id.mensaje_texto);
        //Imagen para agregar en caso de no encontrar datos o problemas de conexion (distinta a
        // las utilizadas en refresh)
        imagenSinDatos = fragmentView.findViewById(R.id.imagen_sin_datos);

        crearSwipeRefresh(fragmentView);
        // Cached data is loaded first, so the list can show content before any timer-driven online
        // update finishes.
        new Cache().execute();

        return fragmentView;
    }

    /**
     * Método que inicializa la referencia al Layout para el Swipe Refresh
     */
    private void crearSwipeRefresh(View fragmentView) {
        // Se inicializa el Swipe Refresh y el color
        // Se recomienda definir en cada fragment las acciones para el gesto de swipe
        mSwipeRefreshLayout = fragmentView.findViewById(R.id
                .swiperefresh);
        if (mSwipeRefreshLayout != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_dark,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_blue_light);
        }
    }

    /**
     * Definir el fragment como visible al usuario
     * (Va a estar actualizandose)
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The refresh timer runs only while this tab is visible to the user; hiding the tab stops
        // periodic updates.
        if (isVisibleToUser) {
            //Actualizar el timer
            crearActualizador();
            trackFragment();
        } else {
            eliminarTimerActualizador();
        }
        // callBackActivity is only set in onAttach, and setUserVisibleHint can be called before
        // that.
        if (callBackActivity != null){
            callBackActivity.hideFab();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        // onResume also fires for tabs that are not on screen. Only the visible one restarts the
        // timer, reloads the ad and records the screen.
        if (isMenuVisible()) {
            crearActualizador();
            recargarAd();
            trackFragment();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        eliminarTimerActualizador();
        super.onPause();
    }

    /**
     * Mostrar la lista de elementos
     */
    private void showList() {
        if (list != null) {
            list.setVisibility(View.VISIBLE);
        }
        if (mensaje != null) {
            mensaje.setVisibility(View.GONE);
        }
        if (imagenSinDatos != null) {
            imagenSinDatos.setVisibility(View.GONE);
        }
    }

    /**
     * Ocultar la lista de elementos
     */
    private void hideList() {
        if (list != null) {
            if (list.getVisibility() == View.VISIBLE) {
                list.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Mostrar mensaje alternativo para no mostrar la lista
     * Se utiliza la imagen y textview definidos con los id correspondientes
     */
    private void showMessage() {
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(500);
        // Fades in only when the image goes from hidden to visible, so repeated empty results do
        // not re-animate a message that is already shown. With no image view there is no animation
        // at all.
        boolean animarMensaje = (imagenSinDatos != null) ?
                imagenSinDatos.getVisibility() != View.VISIBLE : false;

        if (imagenSinDatos != null) {
            imagenSinDatos.setVisibility(View.VISIBLE);
            if (animarMensaje) {
                imagenSinDatos.setAnimation(fadeIn);
            }
        }

        if (mensaje != null) {
            mensaje.setVisibility(View.VISIBLE);
            if (animarMensaje) {
                mensaje.setAnimation(fadeIn);
            }
        }
    }

    /**
     * Actualiza el fragment cuando se solicita manualmente, mirando que no exceda un MINIMO de tiempo
     */
    protected void actualizarManual() {
        try {
            if (isEnableUpdatePorTiempoMinimo()) {
                setSwipeRefreshRefreshing(true);
                new Actualizador().execute();
            } else {
                // Dentro del tiempo minimo se lee el cache, que tambien detiene el swipe
                new Cache().execute();
            }
        } catch (Exception e) {
            setSwipeRefreshRefreshing(false);
            Crashlytics.logException(e);
        }
    }

    @Override
    public void actualizar() {
        try {
            new Actualizador().execute();
        } catch (Exception e) {
            setSwipeRefreshRefreshing(false);
            Crashlytics.logException(e);
        }
    }

    @Override
    public void scroll() {
    }

    /**
     * Actualizar el fragment mostrando el loading de pull-to-refresh
     */
    public void actualizarMostrandoSwipe() {
        setSwipeRefreshRefreshing(true);
        actualizar();
    }

    /**
     * Actualizar el fragment mostrando el Loading de pull-to-refresh.
     * Al finalizar el evento correctamente (loadOK) se ejecuta el callback,
     * de lo contrario se ejecuta loadFailed
     *
     * @param callback
     */
    public void actualizarMostrandoSwipe(LoadCallbackInterface callback) {
        this.loadCallback = callback;
        actualizarMostrandoSwipe();
    }

    /**
     * Agregar una nueva pagina de datos
     */
    protected void agregarResultados() {
        try {
            // If the task cannot be started, the spinner is turned off in the catch, because no
            // onPostExecute will run to do it.
            setSwipeRefreshRefreshing(true);
            new AgregarRows().execute();
        } catch (Exception ex) {
            setSwipeRefreshRefreshing(false);
            Crashlytics.logException(ex);
        }
    }

    /**
     * El tiempo debe estar en segundos
     *
     * @return (Int) Tiempo en segundos
     */
    protected int getTiempoUpdate() {
        return getResources().getInteger(R.integer.minimal_time_to_update_default_seconds);
    }

    /**
     * Si se le agrega el tiempo especificado con getTiempoUpdate() es mayor al actual se
     * realiza la actualizacion (return true), de lo contrario devuelve un false
     *
     * @return (Boolean) si cumple con el tiempo minimo para proceder a la actualizacion
     */
    private boolean isEnableUpdatePorTiempoMinimo() {
        boolean retorno = true;

        // With no previous update (lastupdate == 0), the update is always allowed.
        if (lastupdate != 0) {
            GregorianCalendar tiempoProximoUpdatePermitido = new GregorianCalendar();
            tiempoProximoUpdatePermitido.setTimeInMillis(lastupdate);
            // Example: with getTiempoUpdate() = 60 and the last update at 10:00:00, the next one
            // is allowed only after 10:01:00. The check is strictly after, so exactly 10:01:00
            // still returns false.
            tiempoProximoUpdatePermitido.add(GregorianCalendar.SECOND,
                    getTiempoUpdate());

            GregorianCalendar hoy = new GregorianCalendar();
            retorno = hoy.after(tiempoProximoUpdatePermitido);
        }

        return retorno;
    }

    private void resultadoVacio() {
        // Text and image are set only when both views exist, but showMessage still makes visible
        // whichever of the two exists.
        if (mensaje != null && imagenSinDatos != null) {
            mensaje.setText(R.string.sin_datos);
            imagenSinDatos.setImageResource(R.drawable.sad);
        }
        showMessage();
    }

    private void problemaDeCarga() {
        if (mensaje != null && imagenSinDatos != null) {
            mensaje.setText(R.string.verifique_su_conexion);
            imagenSinDatos.setImageResource(R.drawable.sad_connection);
        }
        showMessage();
    }

    private void recargarAd() {
        if (FragmentBase.this.isMenuVisible()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FragmentBase.this.callBackActivity.loadAd();
                }
            });
        }
    }

    /**
     * Especificar en los fragment base del tab para clasificar los datos obtenidos.
     *
     * @param respuesta Datos obtenidos
     * @return ArrayList<S> a mostrar en la lista con el Adapter
     * @throws Exception
     */
    public abstract ArrayList<S> transformarDatos(T respuesta) throws Exception;

    /**
     * Obtener datos para actualizar el listado
     *
     * @return Tipo de dato a convertir en una lista.
     * @throws Exception
     */
    public abstract T obtenerDatos() throws Exception;

    /**
     * Obtener datos desde el cache
     *
     * @return Tipo de dato a convertir en una lista.
     * @throws Exception
     */
    public abstract T obtenerCache() throws Exception;

    /**
     * Definir el apapter para mostrar los datos en la lista
     *
     * @param datos
     */
    public abstract RecyclerView.Adapter<RecyclerView.ViewHolder> crearAdapter(List<S> datos);

    /**
     * Crear un actualizador segun el tiempo especificado
     */
    protected synchronized void crearActualizador() {
        // The Handler and runnable are created once and reused; later calls only reschedule them.
        if (actualizador == null) {
            actualizador = new Handler();

            if (handlerRunnable == null) {
                handlerRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The next run is queued before the update starts, so runs are spaced
                        // getTiempoTimerInMillis() apart, start to start.
                        actualizador.postDelayed(this, getTiempoTimerInMillis());
                        actualizar();
                    }
                };
            }
        }
        // Removes any pending run first, so repeated calls (visible hint plus onResume) never
        // leave two chains of runs queued.
        actualizador.removeCallbacks(handlerRunnable);
        // The default first delay is 0, so the first update runs as soon as the main message queue
        // reaches it.
        actualizador.postDelayed(handlerRunnable, getTiempoTimerFirstRunInMillis());
    }

    /**
     * Remover el actuaizador de esta clase.
     * Se recomienda remover en el onPause()
     */
    protected void eliminarTimerActualizador() {
        // The Handler is kept rather than cleared, so crearActualizador can reschedule the same
        // runnable later.
        if (actualizador != null && handlerRunnable != null) {
            actualizador.removeCallbacks(handlerRunnable);
        }
    }

    /**
     * Devuelve el tiempo que se tarda en procesar el primer trabajo cuando se crea el timer de
     * actualizacion
     *
     * @return Tiempo en milisegundos.
     */
    protected int getTiempoTimerFirstRunInMillis() {
        return 0;
    }

    /**
     * Devuelve el tiempo en milis para la proxima actualiacion del fragment
     *
     * @return Tiempo en milisegundos (Por defecto: 30 seg)
     */
    protected int getTiempoTimerInMillis() {
        // 30000 ms = 30 s between periodic updates.
        return 30000;
    }

    /**
     * Estad del swipe refresh
     */
    protected void setSwipeRefreshRefreshing(final boolean refreshing) {
        // Posting through the view applies the change on the UI thread, so this can be called from
        // any thread. When there is no view, the call is silently dropped.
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

    /**
     * Cargar datos desde el cache
     */
    class Cache extends AsyncTask<String, Void, Boolean> {
        /** Rows read in the background; the adapter's list changes only on the UI thread. */
        private ArrayList<S> tempDatos;

        @Override
        protected Boolean doInBackground(String... params) {
            // Only a non-null cache counts as a hit. Exceptions are logged and treated as a miss.
            Boolean retorno = false;
            try {
                T datosCache = obtenerCache();
                if (datosCache != null) {
                    // ads.reset() runs before transformarDatos on every full reload (here and in
                    // Actualizador), but not when a page is appended.
                    ads.reset();
                    // The list is replaced only after transformarDatos returns, so a failed
                    // transform keeps the previous contents.
                    tempDatos = transformarDatos(datosCache);
                    retorno = true;
                }
            } catch (Exception ex) {
                Crashlytics.logException(ex);
            }
            return retorno;
        }

        @Override
        protected void onPostExecute(Boolean actualizar) {
            try {
                // An empty or failed cache hides the list without showing any message. The online
                // update decides which message to show.
                if (actualizar) {
                    datos.clear();
                    datos.addAll(tempDatos);
                }
                if (actualizar && datos.size() > 0) {
                    adapter.notifyDataSetChanged();
                    showList();
                } else {
                    hideList();
                }
            } catch (Exception ex) {
                Crashlytics.logException(ex);
            } finally {
                // The spinner is turned off for every outcome, including exceptions.
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        }
    }

    /**
     * Agregar los datos en una nueva pagina
     */
    class AgregarRows extends AsyncTask<String, Void, Boolean> {
        Boolean retorno = false;
        private ArrayList<S> tempDatos;

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                T datosTemp = obtenerDatos();
                if (datosTemp != null) {
                    // Pages are appended (on the UI thread), not replaced, and lastupdate is not touched.
                    tempDatos = transformarDatos(datosTemp);
                    retorno = true;
                }
            } catch (Exception ex) {
                Log.e(LOG_TAG, ex.getMessage(), ex);
                Crashlytics.logException(ex);
            }
            return retorno;
        }

        @Override
        protected void onPostExecute(Boolean actualizado) {
            try {
                if (actualizado) {
                    datos.addAll(tempDatos);
                    adapter.notifyDataSetChanged();
                } else {
                    pagina--;
                }

                // Paging is re-enabled whether or not the page loaded, so scrolling to the bottom
                // again retries the page that failed.
                loading = true;
            } catch (Exception ex) {
                Log.e(LOG_TAG, ex.getMessage(), ex);
                Crashlytics.logException(ex);
            } finally {
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        }
    }

    /**
     * Obtener los resultados
     */
    class Actualizador extends AsyncTask<String, Void, Boolean> {
        Boolean retorno = false;
        private ArrayList<S> tempDatos;

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                T datosTemp = obtenerDatos();
                if (datosTemp != null) {
                    ads.reset();

                    tempDatos = transformarDatos(datosTemp);

                    // Set only on a non-null response, so failed loads do not push back the next
                    // allowed update.
                    lastupdate = (new Date()).getTime();

                    retorno = true;
                }
            } catch (Exception ex) {
                Log.e(LOG_TAG, ex.getMessage(), ex);
                Crashlytics.logException(ex);
            }
            return retorno;
        }

        @Override
        protected void onPostExecute(Boolean actualizado) {
            try {
                if (actualizado) {
                    datos.clear();
                    datos.addAll(tempDatos);
                    // The callback is one-shot. It is cleared after loadOk or loadFailed, so a
                    // later timer update does not call it again.
                    if (loadCallback != null) {
                        loadCallback.loadOk();
                        loadCallback = null;
                    }

                    if (tieneDatos(datos)) {
                        if (Liga.INSTANCE.getResources().getBoolean(R.bool.debug)) {
                            Toast.makeText(Liga.CONTEXT, "Listado CON resultados (Online)", Toast
                                    .LENGTH_SHORT).show();
                        }
                        showList();
                    } else {
                        resultadoVacio();
                        hideList();
                        if (Liga.INSTANCE.getResources().getBoolean(R.bool.debug)) {
                            Toast.makeText(Liga.CONTEXT, "Consulta Online sin resultados ", Toast
                                    .LENGTH_SHORT).show();
                        }
                    }
                    // Notifies in both branches, including the empty one, so rows from the
                    // previous result are removed.
                    adapter.notifyDataSetChanged();
                } else {
                    // On failure the current rows stay on screen. The connection message appears
                    // only when the adapter has nothing to show.
                    if (list.getAdapter().getItemCount() == 0) {
                        if (Liga.INSTANCE.getResources().getBoolean(R.bool.debug)) {
                            Toast.makeText(Liga.CONTEXT, "Consulta Online sin respuesta", Toast
                                    .LENGTH_SHORT).show();
                        }
                        problemaDeCarga();
                        hideList();
                    }
                }

                if (!actualizado && loadCallback != null) {
                    loadCallback.loadFailed();
                    loadCallback = null;
                }
            } catch (Exception ex) {
                Log.e(LOG_TAG, ex.getMessage(), ex);
                Crashlytics.logException(ex);
            } finally {
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must be a BaseActivity; any other host fails here with
        // ClassCastException.
        callBackActivity = (BaseActivity) getActivity();
    }

    /**
     * Cargar la siguiente pagina al llegar al final de la lista
     */
    public void setBottomScrollListener() {
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can reach the end of the list.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = llm.getChildCount();
                    totalItemCount = llm.getItemCount();
                    pastVisibleItems = llm.findFirstVisibleItemPosition();

                    if (loading) {
                        // Example: first visible position 15 with 5 visible children and 20 items
                        // gives 20 >= 20, so the next page is requested.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            loading = false;
                            pagina++;
                            agregarResultados();
                        }
                    }
                }
            }
        });
    }

    protected int getPagina() {
        return this.pagina;
    }

    /**
     * Establecer para que scrollee a la posicion indicado
     *
     * @param item - la lista se va a scrollear a la posicion
     */
    public void scrollTo(int item) {
        // Position 0 and negative positions are ignored. The target row is placed 10 px below the
        // top edge.
        if (llm != null && item > 0) {
            llm.scrollToPositionWithOffset(item, 10);
            if (callBackActivity != null){
                callBackActivity.hideFab();
            }
        }
    }

    /**
     * Agregar un listener de scroll a la lista
     *
     * @param listener
     */
    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        if (list != null) {
            list.addOnScrollListener(listener);
        }
    }

    /**
     * @param posicion posicion del view agregado a la lista
     * @return true : es visible por el momento o false : no es visible
     */
    protected boolean isPosicionVisible(int posicion) {
        // With no layout manager, every position counts as visible.
        boolean retorno = true;
        if (llm != null) {
            try {
                // When nothing is laid out (position -1), the range falls back to 0 through 7.
                int firstVisibleItem = llm.findFirstVisibleItemPosition() >= 0 ? llm.findFirstVisibleItemPosition() : 0;
                int lastVisibleItem = llm.findLastVisibleItemPosition() >= 0 ? llm.findLastVisibleItemPosition() : 7;
                retorno = posicion >= firstVisibleItem && posicion <= lastVisibleItem;
            } catch (Exception ex) {
                Crashlytics.logException(ex);
            }
        }
        return retorno;
    }

    public void trackFragment() {
        GATracker.INSTANCE.send(getClass().getSimpleName());
    }
}
