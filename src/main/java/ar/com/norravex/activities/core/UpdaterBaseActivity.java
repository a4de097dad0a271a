/*
 * Periodically refreshes an activity's data while it is in the foreground, using a Handler on the
 * thread that calls onResume and AsyncTasks for the work. onResume creates the Handler and
 * runnable on first use and posts the runnable at once. Each run queues the next run and then
 * starts update. onPause and onDestroy remove the queued run, so no refresh runs while the
 * activity is paused. update fetches data off the main thread and then refreshes the view.
 * updateCache fetches cache data and then refreshes the tabs, and it only runs when called.
 */
package ar.com.norravex.activities.core;

import android.os.AsyncTask;
import android.os.Handler;

/**
 * Base para las actividades que se actualizan cada determinado tiempo
 */
public abstract class UpdaterBaseActivity extends BaseActivity {

    private Handler actualizador;
    private Runnable handlerRunnable;

    @Override
    protected void onResume() {
        crearActualizador();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        eliminarActualizador();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        eliminarActualizador();
        super.onPause();
    }

    /**
     * Runs actualizarDatos on a background thread, then actualizarVista on the main thread once
     * that returns, so subclasses must not touch views inside actualizarDatos.
     */
    protected void update() {
        new AsyncTask<Boolean, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Boolean... params) {
                actualizarDatos();
                return true;
            }

            @Override
            protected void onPostExecute(final Boolean online) {
                actualizarVista();
            }
        }.execute();
    }

    /**
     * Same two-step pattern as update but for cached data; it is never scheduled by the timer and
     * runs once per call.
     */
    protected void updateCache() {
        new AsyncTask<Boolean, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Boolean... params) {
                actualizarDatosCache();
                return true;
            }

            @Override
            protected void onPostExecute(final Boolean online) {
                actualizarTabs();
            }
        }.execute();
    }

    /**
     * Define la cantidad de milisegundos que seran esperados para volver a ejecutar el actualizador
     *
     * @return Cantidad de tiempo expresada en milisegundos
     */
    @SuppressWarnings("SameReturnValue")
    protected int updateTimeInMillis() {
        return 30 * 1000;
    }

    /**
     * Both the Handler and the runnable are created once and reused, so repeated resumes post the
     * same runnable and removeCallbacks can find it again.
     */
    protected synchronized void crearActualizador() {
        if (actualizador == null) {
            actualizador = new Handler();
        }
        if (handlerRunnable == null) {
            handlerRunnable = new Runnable() {
                @Override
                public void run() {
                    // The next run is queued before update starts, so runs repeat every
                    // updateTimeInMillis (30 000 ms by default) until removed.
                    actualizador.postDelayed(this, updateTimeInMillis());
                    update();
                }
            };
        }

        if (actualizador != null) {
            // post with no delay makes every resume trigger an immediate refresh.
            actualizador.post(handlerRunnable);
        }
    }

    protected void eliminarActualizador() {
        if (actualizador != null && handlerRunnable != null) {
            actualizador.removeCallbacks(handlerRunnable);
        }
    }

    protected abstract void actualizarDatos();
    protected abstract void actualizarVista();
    protected abstract void actualizarTabs();
    protected abstract void actualizarDatosCache();
}
