/*
 * Shows the teams of one tournament as cards, each with crest, name, a favorite star and a
 * notification speaker, and lets the user toggle those two flags. obtenerDatos builds a
 * ResultadoEquipoConfiguracion from Liga's team codes for the tournament, and mostrarDatos loads
 * it into the list through an adapter created once and refreshed afterwards. Taps flip the icon on
 * the main thread, then an AsyncTask toggles the flag in DBHelper and marks push preferences as
 * pending. When any tap has enabled a flag, onPause starts a thread that syncs the pending
 * subscription.
 */
package ar.com.norravex.activities.equipo;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ar.com.norravex.activities.core.BaseFragment;
import ar.com.norravex.core.Liga;
import ar.com.norravex.core.push.GoogleServicesHelper;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.liga.R;
import ar.com.norravex.servicios.dto.Resultado;
import ar.com.norravex.util.AppUtils;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

public class EquiposConfiguracionFragment extends BaseFragment {

	/**
	 * Created on the first non-null mostrarDatos and afterwards only notified, so its rows keep
	 * reading the same equipos list.
	 */
	private ArrayAdapter<String> adapter;

	/**
	 * Backing list captured by the adapter; after the first load it must be refilled in place,
	 * never reassigned.
	 */
	private ArrayList<EquipoConfiguracion> equipos;

	/**
	 * Tournament code; when null, obtenerDatos falls back to Liga's current tournament.
	 */
	private String torneo;
	
	// Set by the background toggles and read in onPause on the main thread.
	private volatile boolean sincronizarUsuario;

	@Override
	public View createViewTemplate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.list_header_card_padding, container, false);
		LinearLayout headerLayout = view.findViewById(R.id.header);
		headerLayout.addView(inflater.inflate(R.layout.header_equipos_configuracion, container, false));
		// In the right panel the tapped tournament comes as an argument.
		if (getArguments() != null && getArguments().containsKey("TORNEO_BUNDLE_KEY")) {
			this.torneo = getArguments().getString("TORNEO_BUNDLE_KEY");
		}
		return view;
	}

	@Override
	public Resultado obtenerDatos() throws Exception {
		String torneo;
		
		// The fragment's own tournament, from arguments or setTorneo, wins over the global one.
		if(this.torneo != null) {
			torneo = this.torneo;
		} else {
			torneo = Liga.INSTANCE.getTorneo();
		}
		
		ResultadoEquipoConfiguracion equiposConfig = new ResultadoEquipoConfiguracion();
		List<String> equiposPorTorneo = Liga.INSTANCE.getEquiposPorTorneo(torneo);
		// A null team list gives an empty result rather than an error.
		if(equiposPorTorneo!= null) {
			for (String equipo : equiposPorTorneo) {				
				equiposConfig.getEquiposConfiguracion().add(new EquipoConfiguracion.Builder(equipo).build());
			}
		}
		
		return equiposConfig;
	}

	@Override
	public Resultado obtenerDatosCache() throws Exception {
		// The data is rebuilt from Liga each time, so the cache path returns the same freshly
		// built result.
		return obtenerDatos();
	}

	@Override
	public void mostrarDatos(Resultado resultado) {
		try {			
			if(resultado != null) {
				ResultadoEquipoConfiguracion resultados = (ResultadoEquipoConfiguracion) resultado;
				// Refilling the existing list keeps the adapter, whose getCount and getView read
				// this list object, in step with the new data.
				if (equipos != null) {
					equipos.clear();
					equipos.addAll(resultados.getEquiposConfiguracion());
				} else {
					// On the first load the result's own list is adopted; the cast holds because
					// ResultadoEquipoConfiguracion starts with an ArrayList.
					equipos = (ArrayList<EquipoConfiguracion>) resultados.getEquiposConfiguracion();
				}

				if (adapter == null) {
					adapter = crearArrayAdapter(equipos);
					list.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}				
			}
		} catch (Exception e) {
			Crashlytics.logException(e);
		}
	}

	public String getTorneo() {
		return torneo;
	}

	/**
	 * Takes effect on the next obtenerDatos call, not on rows already shown.
	 */
	public void setTorneo(String torneo) {
		this.torneo = torneo;
	}

	private ArrayAdapter<String> crearArrayAdapter(final List<EquipoConfiguracion> equipos) {
		ArrayAdapter<String> arrayAdapter = null;
		if (getActivity() != null && !getActivity().isFinishing() && equipos != null) {
			// The array only sizes the first load; getCount() follows equipos as it is refilled, and
			// row content is read from equipos by position.
			arrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.row_equipo_configuracion, new String[equipos.size()]) {

				@Override
				public int getCount() {
					return equipos.size();
				}

				@Override
				public View getView(final int position, View convertView, ViewGroup parent) {
					try {
						ViewHolder viewHolder;
						if (convertView == null) {
							convertView = getActivity().getLayoutInflater().inflate(R.layout.row_equipo_configuracion, parent, false);
							viewHolder = new ViewHolder();
							viewHolder.escudo = convertView.findViewById(R.id.escudo);
							viewHolder.equipo = convertView.findViewById(R.id.equipo);
							viewHolder.favorito = convertView.findViewById(R.id.favorito);
							viewHolder.notificacion = convertView.findViewById(R.id.notificacion);
							viewHolder.separadorLayout = convertView.findViewById(R.id.separador);
							viewHolder.separadorPrimeroLayout = convertView.findViewById(R.id.separador_primero);
							viewHolder.marginBottom = convertView.findViewById(R.id.margin_bottom);
							viewHolder.clickableView = convertView.findViewById(R.id.clickable);
							convertView.setTag(viewHolder);
						} else {
							viewHolder = (ViewHolder) convertView.getTag();
						}

						// Row 0 uses the top separator variant, every other row the normal one.
						if (position == 0) {
							viewHolder.separadorPrimeroLayout.setVisibility(View.VISIBLE);
							viewHolder.separadorLayout.setVisibility(View.GONE);
						} else {
							viewHolder.separadorPrimeroLayout.setVisibility(View.GONE);
							viewHolder.separadorLayout.setVisibility(View.VISIBLE);
						}
						// With 5 teams getCount is 5, so only position 4 is the last item.
						boolean ultimoItem = (position == getCount() - 1) ? true : false;

						viewHolder.equipo.setText(Liga.INSTANCE.getEquipoDescripcion(equipos.get(position).getCodigoEquipo()));
						// Only codes Liga knows get a server crest; others keep the default
						// drawable.
						if (Liga.INSTANCE.existsEquipo(equipos.get(position).getCodigoEquipo())) {
							AppUtils.loadImageView(viewHolder.escudo, Liga.INSTANCE.getImageServerEscudos(),equipos.get(position).getCodigoEquipo(), R.drawable.escudo_default);
						} else {
							viewHolder.escudo.setImageResource(R.drawable.escudo_default);
						}

						// Al tocar el escudo se navega al equipo
						viewHolder.escudo.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getContext(), EquipoActivity.class);
								intent.putExtra("EQUIPO_BUNDLE_KEY", equipos.get(position).getCodigoEquipo());
								((Activity) getContext()).startActivityForResult(intent, 1);
							}
						});

						// The star shows the DB state at bind time, so recycled views are reset on
						// each bind.
						if (DBHelper.INSTANCE.isEquipoFavoritoEnable(equipos.get(position).getCodigoEquipo())) {
							viewHolder.favorito.setImageResource(R.drawable.ic_star_dark_on);
						} else {
							viewHolder.favorito.setImageResource(R.drawable.ic_star_dark);
						}

						final ViewHolder holder = viewHolder;
						viewHolder.favorito.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The icon is flipped from the current DB state before the
								// background write, so it shows the coming state; turning a
								// favorite on also lights the speaker, because the task enables
								// notifications too.
								if (DBHelper.INSTANCE.isEquipoFavoritoEnable(equipos.get(position).getCodigoEquipo())) {
									holder.favorito.setImageResource(R.drawable.ic_star_dark);
								} else {
									holder.favorito.setImageResource(R.drawable.ic_star_dark_on);
									if (holder.notificacion != null) {
										holder.notificacion.setImageResource(R.drawable.ic_speaker_on);
									}
								}

								new AsyncTask<Boolean, Void, Void>() {
									protected Void doInBackground(Boolean... params) {
										// The list may have been refilled between the tap and this
										// run, so the position is checked against the current
										// size.
										if (equipos.size() > position) {
											Boolean isEquipoFavoritoEnable = DBHelper.INSTANCE.isEquipoFavoritoEnable(equipos.get(position).getCodigoEquipo());
											if (isEquipoFavoritoEnable) {
												DBHelper.INSTANCE.removeEquipoFavorito(equipos.get(position).getCodigoEquipo());
											} else {
												DBHelper.INSTANCE.setEquipoFavorito(equipos.get(position).getCodigoEquipo());
												DBHelper.INSTANCE.setEquipoNotificacion(equipos.get(position).getCodigoEquipo());
												// Only enabling a flag requests the sync in onPause;
												// removals just mark preferences pending.
												sincronizarUsuario = true;
											}

											// Set in both directions so the change is pushed later
											// even when no sync runs now.
											DBHelper.INSTANCE.setPreferenciasPushPendiente(true);
										}

										return null;
									}
								}.execute();
							}
						});

						if (DBHelper.INSTANCE.isEquipoNotificacionEnable(equipos.get(position).getCodigoEquipo())) {
							viewHolder.notificacion.setImageResource(R.drawable.ic_speaker_on);
						} else {
							viewHolder.notificacion.setImageResource(R.drawable.ic_speaker_off);
						}
						viewHolder.notificacion.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Same pattern as the star: flip the icon now, toggle in the DB in
								// the background.
								if (DBHelper.INSTANCE.isEquipoNotificacionEnable(equipos.get(position).getCodigoEquipo())) {
									holder.notificacion.setImageResource(R.drawable.ic_speaker_off);
								} else {
									holder.notificacion.setImageResource(R.drawable.ic_speaker_on);
								}

								new AsyncTask<Boolean, Void, Void>() {
									protected Void doInBackground(Boolean... params) {
										if (equipos.size() > position) {
											Boolean isEquipoNotificacionEnable = DBHelper.INSTANCE.isEquipoNotificacionEnable(equipos.get(position).getCodigoEquipo());
											if (isEquipoNotificacionEnable) {
												DBHelper.INSTANCE.removeEquipoNotificacion(equipos.get(position).getCodigoEquipo());
											} else {
												DBHelper.INSTANCE.setEquipoNotificacion(equipos.get(position).getCodigoEquipo());
												sincronizarUsuario = true;
											}

											DBHelper.INSTANCE.setPreferenciasPushPendiente(true);
										}

										return null;
									}
								}.execute();
							}
						});

						// The last card gets the bottom margin and the bottom-rounded background,
						// so a recycled view must be reset in the else branch.
						if (ultimoItem) {
							viewHolder.marginBottom.setVisibility(View.VISIBLE);
							viewHolder.clickableView.setBackgroundResource(R.drawable.background_tarjeta_bottom);
						} else {
							viewHolder.marginBottom.setVisibility(View.GONE);
							viewHolder.clickableView.setBackgroundResource(R.drawable.background_tarjeta);
						}
					} catch (Exception e) {
						Crashlytics.logException(e);
					}
					return convertView;
				}
			};
		}
		return arrayAdapter;
	}

	/**
	 * Caches the row's subviews in the view tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView equipo;
		ImageView escudo;
		ImageView favorito;
		ImageView notificacion;
		LinearLayout separadorLayout;
		LinearLayout separadorPrimeroLayout;
		LinearLayout marginBottom;
		View clickableView;
	}

	@Override
	public void onPause() {
		super.onPause();
		
		// The sync runs on its own thread because the flag may have been set by any background
		// toggle during this visit.
		if (sincronizarUsuario) {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					GoogleServicesHelper.INSTANCE.sincronizarSuscripcionPendiente();
				}
			}).start();
		}
	}
}
