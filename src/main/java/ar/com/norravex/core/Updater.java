/*
 * Periodically fetches a value of type T off the UI thread and hands it to a fragment for as long
 * as the fragment stays visible. The constructor calls preLoad. preLoad shows any cached value and
 * then calls start, which schedules a self-reposting runnable on the Handler. Each tick runs
 * result, whose AsyncTask calls getDatos in the background and then loadCallback on the UI thread.
 * lastValue holds the latest non-null value, and updating stops actualizar from starting a second
 * fetch while one is running.
 */
package ar.com.norravex.core;

import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.Fragment;

public abstract class Updater<T> {

    private Handler timer = new Handler();
    private Runnable timerRunnable;
    private Fragment mFragment;
    private int updateTimeInSeconds = 30;
    private int firstRunInSeconds = 0;
    private T lastValue;
    private boolean updating;

    /**
     * Subclass overrides of getCache and loadCallback run from this constructor through preLoad,
     * so they cannot rely on the subclass's own field initializers having run yet.
     */
    public Updater(Fragment fragment, int updateTimeInSeconds, int firstRunInSeconds) {
        this.updateTimeInSeconds = updateTimeInSeconds;
        this.firstRunInSeconds = firstRunInSeconds;
        this.mFragment = fragment;
        preLoad();
    }

    protected abstract T getCache();

    protected abstract T getDatos();

    protected abstract void loadCallback(T datos);

    public void cancel() {
        if (timer != null && timerRunnable != null) {
            timer.removeCallbacksAndMessages(null);
        }
    }

    public void start() {
        if (timerRunnable == null) {
            timerRunnable = new Runnable() {
                @Override
                public void run() {
                    // The next tick is posted before the fetch starts, so ticks are spaced from
                    // now and not from when the fetch finishes; with the default of 30 seconds it
                    // is posted 30000 ms ahead. Once the fragment is not visible, the loop stops
                    // until start is called again.
                    if (mFragment.isVisible()) {
                        timer.postDelayed(this, updateTimeInSeconds * 1000);
                        result();
                    } else {
                        cancel();
                    }
                }
            };
        }
        if (firstRunInSeconds > 0) {
            timer.postDelayed(timerRunnable, firstRunInSeconds * 1000);
        } else {
            timer.post(timerRunnable);
        }
    }

    public T cache() {
        return lastValue;
    }

    private void result() {
        updating = true;
        new AsyncTask<String, Void, T>() {

            @Override
            protected T doInBackground(String... params) {

                T datos = getDatos();
                if (datos != null) {
                    lastValue = datos;
                }
                return datos;
            }

            @Override
            protected void onPostExecute(T result) {
                if (result != null) {
                    loadCallback(result);
                }
                updating = false;
            }
        }.execute();
    }

    public void preLoad() {
        lastValue = getCache();

        if (lastValue != null) {
            mFragment.getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    loadCallback(lastValue);
                }
            });
        }
        start();
    }

    public void actualizar() {
        if (!updating) {
            result();
        }
    }
}
