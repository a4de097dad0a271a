/*
 * Base list screen that fills a ListView first from a cache read on a plain thread, then through
 * an Updater AsyncTask that tries a live fetch and falls back to cache, and keeps refreshing on a
 * Handler timer while the page is visible. Pull-to-refresh takes the same path, but only after a
 * minimum interval since the last successful live fetch. The fields index, top, scrolling and
 * scrolled are shared by the scroll listener and every loading path, and decide where the list
 * lands after each load. onAttach must run before onResume for the ad reload, and the notification
 * views exist only after onCreateView.
 */
package ar.com.norravex.activities.core;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ar.com.norravex.core.Liga;
import ar.com.norravex.core.anaytics.GATracker;
import ar.com.norravex.core.notificaciones.ComunicacionUsuario;
import ar.com.norravex.liga.R;
import ar.com.norravex.servicios.dto.Resultado;
import ar.com.norravex.util.StringUtils;

import com.crashlytics.android.Crashlytics;

import java.util.Date;
import java.util.GregorianCalendar;

public abstract class BaseFragment extends Fragment {

	/**
	 * Bundle keys that carry the scroll position and the last live-fetch time across fragment
	 * recreation.
	 */
	private static final String LAST_UPDATE_SAVED_INSTANCE = "LAST_UPDATE_SAVED_INSTANCE";
	private static final String SCROLL_TOP_OFFSET_SAVED_INSTANCE = "SCROLL_TOP_OFFSET_SAVED_INSTANCE";
	private static final String SCROLL_POSITION_SAVED_INSTANCE = "SCROLL_POSITION_SAVED_INSTANCE";
	/**
	 * The Handler and its single reused Runnable form the periodic refresh; reusing one Runnable
	 * lets removeCallbacks cancel it.
	 */
	private Handler actualizador;
	private Runnable handlerRunnable;
	/**
	 * A notification set before the view exists; onCreateView shows it once the card views are
	 * found.
	 */
	private ComunicacionUsuario notify;

	protected boolean dualPanelFragment = false;
	protected ListView list;
	/**
	 * First visible row and the pixel offset of that row's top, passed together to
	 * setSelectionFromTop on every load.
	 */
	protected int index;
	protected int top;
	protected BaseActivity callBackActivity; // Se usa para recargar
												// la publicidad.
	protected TextView mensaje;

	private MultiSwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * Set in onCreateView so setUserVisibleHint does not start the timer before the view exists;
	 * nothing shown here resets it.
	 */
	private boolean vistaCreada = false;

	/**
	 * Once true, getScrollPosition is no longer consulted, so later loads keep the user's
	 * position.
	 */
	private boolean scrolled = false;
	/**
	 * True while the list moves; cargarListView drops results that arrive in that state rather
	 * than queueing them.
	 */
	private boolean scrolling = false;
	/**
	 * Epoch millis of the last live fetch that returned data; 0 means none yet, which lets a
	 * manual refresh through.
	 */
	private long lastupdate;

	//View de notificaciones
	RelativeLayout notifyLayout;
	TextView textoNotificacion;
	TextView botonPositive;
	TextView botonNegative;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View fragmentView = createViewTemplate(inflater, container, savedInstanceState);

		// The subclass layout must contain R.id.list; the result is used with no null check.
		list = fragmentView.findViewById(R.id.list);
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				setearScrollState(scrollState);
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}

		});

		// Si existe información salvada del estado, actualizo el index
		// (seleccion) y top (posicion top)
		if (savedInstanceState != null) {
			// Bundle getters return 0 for missing keys, so an absent lastupdate also means no
			// minimum-interval limit.
			index = savedInstanceState.getInt(SCROLL_POSITION_SAVED_INSTANCE);
			top = savedInstanceState.getInt(SCROLL_TOP_OFFSET_SAVED_INSTANCE);
			lastupdate = savedInstanceState.getLong(LAST_UPDATE_SAVED_INSTANCE);
		}

		vistaCreada = true;

		mensaje = fragmentView.findViewById(R.id.mensaje_texto);
		// Mostramos en que posicion estamos.
		Log.d(getClass().getSimpleName(), "top: " + top);

		crearSwipeRefresh(fragmentView);

		// Cached data is requested as soon as the view exists, before any live fetch.
		actualizarFromCache();
		notifyLayout = fragmentView.findViewById(R.id.notify_card_layout);
		textoNotificacion = fragmentView.findViewById(R.id.texto_notificacion);
		botonPositive = fragmentView.findViewById(R.id.boton_principal_notificacion);
		botonNegative = fragmentView.findViewById(R.id.boton_secundario_notificacion);
		// mostrarNotify needs the card views, so it can only run after the lookups above.
		if(notify != null){
			mostrarNotify(notify);
		}

		return fragmentView;

	}

	/**
	 * Crear el soporte para que cada fragment soporte el gesto de ir hacia abajo y refrescar
	 *
	 * @param fragmentView
	 */
	private void crearSwipeRefresh(View fragmentView) {
		mSwipeRefreshLayout = fragmentView.findViewById(R.id.swiperefresh);
		// Colors are set only when the layout contains a swiperefresh view.
		if ((mSwipeRefreshLayout != null) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
			mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_dark, android.R.color.holo_orange_light,
					android.R.color.holo_blue_light);
		}
	}

	protected void setearScrollState(int scrollState) {
		// Touch scrolling and flinging both count as scrolling; only the idle state records the
		// position.
		if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			scrolling = true;
		} else {

			fijarPosicionScroll();

			scrolled = true;
			scrolling = false;
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setSwipeableChildren(R.id.list);
			mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// The task's result is delivered later on the UI thread, so the reset index
					// applies to that load, combined with the retained top offset.
					actualizarManual();
					index = 0;
				}
			});
		}
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * 
	 * Actualiza el fragment cuando se solicita manualmente, mirando que no exceda un MINIMO de tiempo
	 * 
	 */

	protected void actualizarManual() {
		try {

			// Inside the minimum interval the request goes to the cache path, which still stops
			// the gesture's spinner when onPostExecute runs.
			if (isEnableUpdatePorTiempoMinimo()) {
				setSwipeRefreshRefreshing(true);
				new Updater().execute();
			} else {
				// Debería actualizar al menos el cache para que el
				// SwipeRefreshLayout sepa que terminó la actualización
				new Updater().execute("Cache");
			}

		} catch (Exception e) {
			// Any failure to start the task stops the spinner and is reported.
			setSwipeRefreshRefreshing(false);

			Crashlytics.logException(e);
		}
	}

	/**
	 * Actualiza el fragment y muestra el spinner de carga.
	 */
	public void actualizarConSwipe() {
		setSwipeRefreshRefreshing(true);
		actualizar();
	}

	/**
	 * Unlike actualizarManual, there is no minimum-interval check; the timer and
	 * actualizarConSwipe use it.
	 */
	private void actualizar() {
		try {
			new Updater().execute();

		} catch (Exception e) {
			setSwipeRefreshRefreshing(false);

			Crashlytics.logException(e);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		Log.d("NORRAVEX - TIMER", "setUserVisibleHint: " + getClass().getSimpleName() + " visible: (" + isVisibleToUser + ")");

		if (isVisibleToUser) {
			Log.d("VISIBLE", "setUserVisibleHint: isVisibleToUser: " + getClass().getSimpleName());
			// Solo se crea el actualizador si la vista ya fue creada.
			if (vistaCreada) {
				crearActualizador();
			}
			GATracker.INSTANCE.send(this.getClass().getSimpleName());
		} else {
			eliminarTimerActualizador();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onResume() {

		// Only a fragment whose menu is visible starts the timer, reloads the ad and reports the
		// screen.
		if (isMenuVisible()) {

			crearActualizador();
			recargarAd();
			GATracker.INSTANCE.send(this.getClass().getSimpleName());
		}

		super.onResume();
	}

	@Override
	public void onPause() {

		eliminarTimerActualizador();
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		outState.putInt(SCROLL_POSITION_SAVED_INSTANCE, index);
		outState.putInt(SCROLL_TOP_OFFSET_SAVED_INSTANCE, top);
		outState.putLong(LAST_UPDATE_SAVED_INSTANCE, lastupdate);
		super.onSaveInstanceState(outState);
	}

	private void ocultarCargando() {
		if ((list != null) && (mensaje != null)) {
			mensaje.setVisibility(View.GONE);
		}
	}

	protected int getTiempoUpdate() {
		return getResources().getInteger(R.integer.minimal_time_to_update_default_seconds);
	}

	/**
	 * Example: lastupdate at 10:00:00 and 60 seconds gives 10:01:00; a request at 10:00:30 returns
	 * false. after() is strict, so a request at exactly 10:01:00 is also refused.
	 */
	private boolean isEnableUpdatePorTiempoMinimo() {

		boolean retorno = true;

		Log.d(getClass().getSimpleName() + " MANUAL UPDATE", "Se quiere hacer una consulta lastUpdate: " + lastupdate);
		if (lastupdate != 0) {
			GregorianCalendar tiempoProximoUpdatePermitido = new GregorianCalendar();
			tiempoProximoUpdatePermitido.setTimeInMillis(lastupdate);
			tiempoProximoUpdatePermitido.add(GregorianCalendar.SECOND, getTiempoUpdate());

			GregorianCalendar hoy = new GregorianCalendar();
			Log.d(getClass().getSimpleName() + " MANUAL UPDATE", "ultima actualizacion: " + tiempoProximoUpdatePermitido.getTime()
					+ ", ahora: " + hoy.getTime());

			retorno = hoy.after(tiempoProximoUpdatePermitido);

		}

		Log.d(getClass().getSimpleName() + " MANUAL UPDATE", "Se quiere hacer una consulta y el enable esta: " + retorno);

		return retorno;
	}

	protected void fijarPosicionScroll() {
		if (list != null) {
			// saving the position of the listview into class vars
			index = list.getFirstVisiblePosition();
			// With no children, top keeps its previous value.
			View v = list.getChildAt(0);
			if (v != null) {
				top = v.getTop();
			}
			Log.d(getClass().getSimpleName(), "fijarPosicionScroll - index " + index + " - top " + top);
		}
	}

	private void cargarListView(Resultado resultado) {
		Log.d(getClass().getSimpleName(), "cargarListView - scrolling " + scrolling);
		// A result dropped here is not retried until the next update.
		if (!scrolling && isAdded()) {

			try {
				mostrarDatos(resultado);
				Log.d(getClass().getSimpleName(), "cargarListView - scrolled " + scrolled);
				// Only the first load uses the subclass's preferred row.
				if (!scrolled) {

					Log.d(getClass().getSimpleName(), "Scroll Position cargarListView - " + getScrollPosition(resultado));

					index = getScrollPosition(resultado);

					scrolled = true;
				}
				list.setSelectionFromTop(index, top);

			} catch (Exception e) {
				Crashlytics.logException(e);
			}

		}

	}

	/**
	 * The cache is read off the main thread; all view changes are posted back with runOnUiThread.
	 */
	private void obtenerDatosCacheInBackgroundThread() {
		Log.d(getClass().getSimpleName(), "actualizarFromCache antes de crear el Thread");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final Resultado resultado = obtenerDatosCache();
					// Puede ser que el thread traiga datos
					// pero el activity ya se haya detenido.
					// IMPORTANTE COMPROBAR ESTO
					if ((getActivity() != null)) {
						if (tieneDatos(resultado)) {
							// Only an empty list gets the subclass's initial row and a fixed
							// 20-pixel top offset; a filled list keeps its position.
							if ((list != null) && (list.getCount() == 0)) {
								index = getScrollPosition(resultado);
								top = 20;

								Log.d(getClass().getSimpleName(), "Scroll Position obtenerDatosCacheInBackgroundThread - "
										+ getScrollPosition(resultado) + " - index " + index);
							}

							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {

									Log.d(getClass().getSimpleName(),
											"actualizarFromCache se cargaron los resultados desde el cache - resultado : "
													+ resultado.toString());

									cargarListView(resultado);
									// The loading text stays if the subclass adapter ended up
									// empty.
									if (list.getCount() > 0) {
										ocultarCargando();
									}
								}
							});
						}
					}
				} catch (Exception e) {
					Crashlytics.logException(e);
				}
			}
		}).start();
	}

	/**
	 * Subclasses override this to treat empty results as no data, which routes them to the
	 * no-result branch.
	 */
	protected boolean tieneDatos(Resultado resultado) {
		return resultado != null;
	}

	private void recargarAd() {
		if (isMenuVisible()) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// callBackActivity is assigned in onAttach.
					callBackActivity.loadAd();
				}
			});
		}
	}

	/**
	 * The default 0 starts the first load at the top; subclasses override it to pick another row.
	 */
	public int getScrollPosition(Resultado resultado) {
		return 0;
	}

	public abstract View createViewTemplate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	/**
	 * Este método es llamado al obtener los datos que se mostrarán en el listview.
	 * 
	 * @param resultado
	 *            Datos a ser cargados en el ListView.
	 */
	public abstract void mostrarDatos(Resultado resultado);

	/**
	 * Obtiene los datos actualizados.
	 * 
	 * @return Los datos a visualizar en el ListView.
	 */
	public abstract Resultado obtenerDatos() throws Exception;

	/**
	 * Obtiene los datos desde el cache de la aplicación. Se sobreescribe si se necesita obtener valores a partir de otro cache.
	 * 
	 * @return Los datos a visualizar en el ListView.
	 */
	public abstract Resultado obtenerDatosCache() throws Exception;

	/**
	 * With no argument, doInBackground tries obtenerDatos and falls back to cache; with any
	 * argument it reads only the cache. The online and cache flags record which happened for
	 * onPostExecute.
	 */
	class Updater extends AsyncTask<String, Void, Resultado> {

		boolean online = false;
		boolean cache = false;

		@Override
		protected Resultado doInBackground(String... args) {
			Resultado datos = null;
			try {
				if (args.length == 0) {
					datos = obtenerDatos();
					if (datos != null) {
						// Only a non-null live result resets the minimum-interval clock; this
						// write happens on the background thread.
						lastupdate = new Date().getTime();
					}
					// Stays false when obtenerDatos throws, so the disconnection message below
					// then never appears.
					online = true;
				} else {
					cache = true;
				}
				// The finally block still runs after this return, but with non-null data it skips
				// the cache read.
				if (datos != null) {
					return datos;
				}
			} catch (Exception e) {
				Crashlytics.logException(e);
			} finally {
				if (datos == null) {
					try {
						datos = obtenerDatosCache();
						cache = true;
					} catch (Exception e) {
						Crashlytics.logException(e);
					}

				}
			}
			return datos;
		}

		@Override
		protected void onPostExecute(Resultado resultado) {
			try {
				if (tieneDatos(resultado)) {
					Log.d(getClass().getSimpleName(), "actualizarUpdater se cargaron los resultados - resultado : "
							+ resultado.toString());
					cargarListView(resultado);

					Log.d("UPDATER", "La marca de cache es:" + cache);
					// Loading text is hidden after a live result, or after a cached result when
					// the list has rows.
					if ((cache == false) || (list.getCount() > 0)) {
						ocultarCargando();
					}

				} else {
					// The message appears only when the live fetch ran without throwing, returned
					// null, the cache gave nothing, and the list is empty.
					if ((online == true) && (list.getCount() < 1)) {

						Log.d("UPDATER", "Muestro cartel de desconexion porque no vino nada ni de la consulta ni del cache");
						mostrarMensajeAlUsuarioSinResultado();
					}
				}
			} catch (Exception e) {
				Crashlytics.logException(e);
			} finally {
				// The spinner stops on every outcome, including exceptions.
				if (mSwipeRefreshLayout != null) {
					mSwipeRefreshLayout.setRefreshing(false);
				}
			}
		}

	}

	protected void actualizarFromCache() {

		obtenerDatosCacheInBackgroundThread();
	}

	/**
	 * The Handler is created on the calling thread, normally the main thread. The Runnable reposts
	 * itself before calling actualizar, so with the defaults it runs once immediately and then
	 * every 30000 ms until removed.
	 */
	protected synchronized void crearActualizador() {

		if (actualizador == null) {
			actualizador = new Handler();
		}

		if (handlerRunnable == null) {
			Log.d(getClass().getSimpleName() + " - HANDLERTIMER", "crearHanlerActualizador");
			handlerRunnable = new Runnable() {
				public void run() {
					actualizador.postDelayed(this, getTiempoTimerInMillis());
					actualizar();
					Log.d(getClass().getSimpleName() + " - HANDLERTIMER", "RUN");
				}
			};
		}

		if (actualizador != null) {
			actualizador.postDelayed(handlerRunnable, getTiempoTimerFirstRunInMillis());
		}

	}

	protected void eliminarTimerActualizador() {
		if ((actualizador != null) && (handlerRunnable != null)) {
			// Removes every pending post of the Runnable, which ends the chain; both objects are
			// kept for reuse.
			actualizador.removeCallbacks(handlerRunnable);
		}
	}

	protected int getTiempoTimerFirstRunInMillis() {
		return 0;
	}

	/**
	 * Period of the repeating refresh; subclasses may override both delays.
	 */
	protected int getTiempoTimerInMillis() {
		return 30000;
	}

	/**
	 * Activa el efecto de refreshing del swipe view de manera segura.
	 * 
	 * @param refreshing
	 *            false desactiva. true activa.
	 */
	protected void setSwipeRefreshRefreshing(final boolean refreshing) {
		// Posting through the view's queue lets this be called from background threads; it does
		// nothing once the view is gone.
		if (getView() != null) {
			getView().post(new Runnable() {
				public void run() {
					if (mSwipeRefreshLayout != null) {
						mSwipeRefreshLayout.setRefreshing(refreshing);
					}

				}
			});
		}
	}

	protected void setSwipeRefreshRefreshing(final boolean refreshing, int tiempo) {
		if (getView() != null) {
			getView().postDelayed(new Runnable() {
				public void run() {
					if (mSwipeRefreshLayout != null) {
						mSwipeRefreshLayout.setRefreshing(refreshing);
					}

				}
			}, tiempo);
		}
	}

	protected String mensajeSinDatos() {
		// getString needs an attached fragment, so a detached one falls back to the
		// application-wide context.
		return isAdded() ? getString(R.string.verifique_su_conexion) : Liga.CONTEXT.getResources().getString(
				R.string.verifique_su_conexion);
	}

	protected void mostrarMensajeAlUsuarioSinResultado() {
		if (mensaje != null) {
			mensaje.setText(mensajeSinDatos());
			mensaje.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Throws ClassCastException if the host activity is not a BaseActivity.
		callBackActivity = (BaseActivity) getActivity();
	}

	public void setNotify(ComunicacionUsuario notify) {
		// Only shown automatically if set before onCreateView; afterwards call mostrarNotify
		// directly.
		this.notify = notify;
	}

	protected void ocultarNotify() {
		// Needs the views found in onCreateView.
		notifyLayout.setVisibility(View.GONE);
	}

	protected void mostrarNotify(final ComunicacionUsuario notificacion) {

		textoNotificacion.setText(notificacion.getTexto(), TextView.BufferType.SPANNABLE);

		if (StringUtils.isNotEmpty(notificacion.getPositiveButtonText())) {
			botonPositive.setText(notificacion.getPositiveButtonText());
			botonPositive.setVisibility(View.VISIBLE);
		} else {
			botonPositive.setVisibility(View.GONE);
		}

		if (StringUtils.isNotEmpty(notificacion.getNegativeButtonText())) {
			botonNegative.setText(notificacion.getNegativeButtonText());
			botonNegative.setVisibility(View.VISIBLE);
		} else {
			botonNegative.setVisibility(View.GONE);
		}

		notifyLayout.setVisibility(View.VISIBLE);

		botonPositive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When hide() is true, the card slides up by its own height over 200 ms, then runs
				// the action and is hidden. Otherwise the action runs at once and the card stays.
				if (notificacion.hide()) {
					TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -notifyLayout.getHeight());
					animation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							notificacion.executePositiveAction();
							notifyLayout.setVisibility(View.GONE);
						}
					});
					animation.setDuration(200);
					notifyLayout.startAnimation(animation);
				} else {
					notificacion.executePositiveAction();
				}
			}
		});

		botonNegative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same flow as the positive button, running the negative action.
				if (notificacion.hide()) {
					TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -notifyLayout.getHeight());
					animation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							notificacion.executeNegativeAction();
							notifyLayout.setVisibility(View.GONE);
						}
					});
					animation.setDuration(200);
					notifyLayout.startAnimation(animation);

				} else {
					notificacion.executeNegativeAction();
				}
			}
		});

	}
}
