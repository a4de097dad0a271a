/*
 * Lists each configured tournament as a card row showing an icon, the number of subscribed teams
 * and an on/off check, and opens team configuration for the tapped tournament. obtenerDatos copies
 * the values of Liga.INSTANCE.getTorneos() into a ResultadoTorneoConfiguracion, and the cache path
 * runs that same load. mostrarDatos keeps the rows in the torneos field and builds the adapter
 * once; later loads refill that same list and notify the adapter. A row's state is read from the
 * tournament's boolean preference and from DBHelper's subscribed-team count each time the row is
 * bound or tapped.
 */
package ar.com.norravex.activities.equipo;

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

import ar.com.norravex.activities.core.BaseActivity;
import ar.com.norravex.activities.core.BaseFragment;
import ar.com.norravex.configuracion.ConfiguracionTorneo;
import ar.com.norravex.core.Liga;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.liga.R;
import ar.com.norravex.servicios.dto.Resultado;
import ar.com.norravex.util.AppUtils;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TorneoConfiguracionFragment extends BaseFragment {
    /**
     * Set on the first mostrarDatos call that has a list, and kept after that; later loads only
     * call notifyDataSetChanged on it.
     */
    private ArrayAdapter<String> adapter;
    private String torneo;
    /**
     * The adapter's getCount and getView read this same list object, so once the adapter exists it
     * must be changed in place rather than replaced.
     */
    private ArrayList<ConfiguracionTorneo> torneos;

    @Override
    public View createViewTemplate(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.list_header_card_padding, container, false);
        LinearLayout headerLayout = view.findViewById(R.id.header);
        headerLayout.addView(inflater.inflate(R.layout.header_torneo_configuracion, container, false));

        // The key is used as spelled. dualPanelFragment is inherited and only changes when the
        // argument is present, so without it the inherited value stays.
        if (getArguments() != null && getArguments().containsKey("DUAL_PANEL_BULDLE")) {
            dualPanelFragment = getArguments().getBoolean("DUAL_PANEL_BULDLE", false);
        }
        return view;
    }

    @Override
    public Resultado obtenerDatos() throws Exception {
        ResultadoTorneoConfiguracion resultado = new ResultadoTorneoConfiguracion();
        // A null map gives an empty result. The loop variable shadows the torneo field, and only
        // the map's values are kept, in the map's iteration order.
        Map<String, ConfiguracionTorneo> torneosConfig = Liga.INSTANCE.getTorneos();
        if (torneosConfig != null) {
            for (String torneo : torneosConfig.keySet()) {
                resultado.getTorneos().add(torneosConfig.get(torneo));
            }
        }
        return resultado;
    }

    @Override
    public Resultado obtenerDatosCache() throws Exception {
        // No separate cache: the tournament list is rebuilt from Liga each time.
        return obtenerDatos();
    }

    @Override
    public void mostrarDatos(Resultado resultado) {
        try {
            // A null result leaves the shown list as it was.
            if (resultado != null) {
                // The cast expects the type built by obtenerDatos; any other Resultado throws
                // ClassCastException, which the catch below sends to Crashlytics.
                ResultadoTorneoConfiguracion resultados = (ResultadoTorneoConfiguracion) resultado;
                // Refilling in place keeps the list captured by the adapter in step, so
                // notifyDataSetChanged shows the new rows.
                if (torneos != null) {
                    torneos.clear();
                    torneos.addAll(resultados.getTorneos());
                } else {
                    // On the first load the result's own list is adopted, so getTorneos() must
                    // return an ArrayList for this cast to succeed.
                    torneos = (ArrayList<ConfiguracionTorneo>) resultados.getTorneos();
                }
                if (adapter == null) {
                    // crearArrayAdapter returns null when the activity is gone or finishing.
                    // adapter then stays null, so the next load tries to create it again.
                    if (torneos != null) {
                        adapter = crearArrayAdapter(torneos);
                        list.setAdapter(adapter);
                    }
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

    public void setTorneo(String torneo) {
        this.torneo = torneo;
    }

    private ArrayAdapter<String> crearArrayAdapter(final List<ConfiguracionTorneo> torneos) {
        ArrayAdapter<String> arrayAdapter = null;
        // Only builds the adapter while an activity is attached and not finishing, because getView
        // inflates rows through getActivity().
        if (getActivity() != null && !getActivity().isFinishing()) {
            // The backing array holds only nulls; the row count follows torneos as it is refilled,
            // and getView reads each row from torneos by position.
            arrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.row_torneo_configuracion, new String[torneos.size()]) {
                @Override
                public int getCount() {
                    return torneos.size();
                }

                @Override
                public View getView(final int position, final View convertView, final ViewGroup parent) {
                    View rowView = convertView;
                    try {
                        ViewHolder holder;
                        boolean ultimoItem = false;
                        // A new row looks up its child views once and stores them in the tag; a
                        // recycled row reuses that holder.
                        if (rowView == null) {
                            rowView = getActivity().getLayoutInflater().inflate(R.layout.row_torneo_configuracion, parent, false);
                            holder = new ViewHolder();
                            holder.clickableView = rowView.findViewById(R.id.clickable);
                            holder.torneo = rowView.findViewById(R.id.torneo);
                            holder.textEquipos = rowView.findViewById(R.id.text_equipos);
                            holder.iconoTorneo = rowView.findViewById(R.id.icono_torneo);
                            holder.equipos = rowView.findViewById(R.id.equipos);
                            holder.habilitado = rowView.findViewById(R.id.habilitado);
                            holder.separadorPrimeroLayout = rowView.findViewById(R.id.separador_primero);
                            holder.separadorLayout = rowView.findViewById(R.id.separador);
                            holder.marginBottom = rowView.findViewById(R.id.margin_bottom);
                            rowView.setTag(holder);
                        } else {
                            holder = (ViewHolder) rowView.getTag();
                        }
                        // The first row shows the top-separator layout and every other row shows
                        // the plain separator. Both branches set visibility because recycled rows
                        // carry over the previous state.
                        if (position == 0) {
                            holder.separadorPrimeroLayout.setVisibility(View.VISIBLE);
                            holder.separadorLayout.setVisibility(View.GONE);
                        } else {
                            holder.separadorPrimeroLayout.setVisibility(View.GONE);
                            holder.separadorLayout.setVisibility(View.VISIBLE);
                        }
                        // With three tournaments, position 2 is the last row, so it later gets the
                        // bottom margin and the bottom-edge card background.
                        if (position == getCount() - 1) {
                            ultimoItem = true;
                        }
                        holder.torneo.setText(Liga.INSTANCE.getEquipoDescripcion(torneos.get(position).getDescripcionTorneo()));
                        // The icon URL is the icon server base plus the tournament key plus
                        // ".png", with ic_torneo_default as the fallback drawable.
                        AppUtils.loadImageView(holder.iconoTorneo, Liga.INSTANCE.getImageServerIconos() + torneos.get(position).getTorneo() + ".png", R.drawable.ic_torneo_default);

                        // Queried from the database on every bind.
                        int cantidadSuscriptos = DBHelper.INSTANCE.getCantidadEquiposSuscriptos(torneos.get(position).getTorneo());
                        // The tournament shows as on only with at least one subscribed team and
                        // its preference true, which is the default when unset. For example, a
                        // count of 0 with the preference on shows the off icon and hides the
                        // number.
                        if (cantidadSuscriptos > 0 && Liga.INSTANCE.getBooleanPreferenceDefaultTrue(torneos.get(position).getTorneo())) {
                            holder.equipos.setImageResource(R.drawable.ic_tournament_on);
                            holder.textEquipos.setVisibility(View.VISIBLE);
                            holder.textEquipos.setText(String.valueOf(cantidadSuscriptos));
                        } else {
                            holder.equipos.setImageResource(R.drawable.ic_tournament_off);
                            holder.textEquipos.setVisibility(View.GONE);
                        }
                        if (Liga.INSTANCE.getBooleanPreferenceDefaultTrue(torneos.get(position).getTorneo())) {
                            holder.habilitado.setImageResource(R.drawable.ic_check_on);
                        } else {
                            holder.habilitado.setImageResource(R.drawable.ic_check_off);
                        }

                        // A final copy so the click listener can update this row's views.
                        final ViewHolder holder1 = holder;
                        // Toggles the tournament on/off and stores the new preference in background
                        holder.habilitado.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The preference is read again at tap time, and the row's icons
                                // change at once, before the background write below.
                                final boolean habilitado = Liga.INSTANCE.getBooleanPreferenceDefaultTrue(torneos.get(position).getTorneo());
                                if (habilitado) {
                                    holder1.habilitado.setImageResource(R.drawable.ic_check_off);
                                    holder1.equipos.setImageResource(R.drawable.ic_tournament_off);
                                    holder1.textEquipos.setVisibility(View.INVISIBLE);
                                } else {
                                    int cantidadSuscriptos = DBHelper.INSTANCE.getCantidadEquiposSuscriptos(torneos.get(position).getTorneo());
                                    holder1.habilitado.setImageResource(R.drawable.ic_check_on);
                                    if (cantidadSuscriptos > 0) {
                                        holder1.equipos.setImageResource(R.drawable.ic_tournament_on);
                                        holder1.textEquipos.setVisibility(View.VISIBLE);
                                        holder1.textEquipos.setText(String.valueOf(cantidadSuscriptos));
                                    }
                                }
                                // The preference is written off the UI thread. No parameters are
                                // passed; the value comes from the captured habilitado.
                                AsyncTask<Boolean, Void, Void> asincServicio = new AsyncTask<Boolean, Void, Void>() {

                                    @Override
                                    protected Void doInBackground(Boolean... params) {
                                        // Writes the opposite of the value read at the tap, so
                                        // the stored value is the one the row shows.
                                        if (habilitado) {
                                            Liga.INSTANCE.setBooleanPreference(torneos.get(position).getTorneo(), false);
                                        } else {
                                            Liga.INSTANCE.setBooleanPreference(torneos.get(position).getTorneo(), true);
                                        }
                                        return null;
                                    }

                                };
                                asincServicio.execute();
                            }
                        });
                        if (ultimoItem) {
                            holder.marginBottom.setVisibility(View.VISIBLE);
                            holder.clickableView.setBackgroundResource(R.drawable.background_tarjeta_bottom);
                        } else {
                            holder.marginBottom.setVisibility(View.GONE);
                            holder.clickableView.setBackgroundResource(R.drawable.background_tarjeta);
                        }
                        // Both listeners are set again on every bind, so a recycled row acts on
                        // its current position, not the one it was first built for.
                        holder.clickableView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Tapping a disabled tournament does nothing. In dual panel the
                                // right pane is swapped; either way the tournament key is passed
                                // on.
                                if (Liga.INSTANCE.getBooleanPreferenceDefaultTrue(torneos.get(position).getTorneo())) {
                                    if (dualPanelFragment) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("TORNEO_BUNDLE_KEY", torneos.get(position).getTorneo());
                                        ((BaseActivity) getActivity()).changeRightFragment("EQUIPO_CONFIG_RIGHT_FRAGMENT", bundle);
                                    } else {
                                        Intent equiposIntent = new Intent(getActivity(), EquipoConfiguracionActivity.class);
                                        equiposIntent.putExtra("TORNEO_BUNDLE_KEY", torneos.get(position).getTorneo());
                                        startActivity(equiposIntent);
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                    }
                    return rowView;
                }
            };
        }
        return arrayAdapter;
    }

    /**
     * Holds the views of one inflated row, stored in its tag, so rebinding a recycled row skips
     * findViewById.
     */
    static class ViewHolder {
        public ImageView equipos;
        public View clickableView;
        public LinearLayout separadorPrimeroLayout;
        public LinearLayout separadorLayout;
        public TextView torneo;
        public ImageView iconoTorneo;
        public ImageView habilitado;
        public TextView textEquipos;
        public LinearLayout marginBottom;

    }

}
