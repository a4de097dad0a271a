/*
 * Shows one tournament at a time as a row of tabs in a ViewPager, with an action bar that holds
 * either the tournament title or a group spinner. onResume picks the tournament and hands it to
 * cambiarTorneo, which goes through recargarTorneoGrupo; that method writes the tournament and
 * group into the shared Liga.INSTANCE state, rebuilds the action bar and the tab pages, and then
 * selects the first page. The options menu adds a legend dialog, a round picker that stores the
 * chosen round in Liga.INSTANCE and reloads the fixture page, and entries for the configuration
 * screens. onBackPressed closes the drawer, then returns the pager to its home tab, then arms a
 * two-second double-press exit. Liga.INSTANCE is the state shared with every other screen, so each
 * change here is seen by them.
 */
package ar.com.norravex.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ar.com.norravex.activities.configuracion.Preferencias;
import ar.com.norravex.activities.core.BaseActivity;
import ar.com.norravex.activities.core.adapter.SimpleFragmentPagerAdapter;
import ar.com.norravex.activities.core.adapter.SimpleFragmentPagerStateLessAdapter;
import ar.com.norravex.activities.equipo.EquipoConfiguracionActivity;
import ar.com.norravex.activities.equipo.TorneoConfiguracionActivity;
import ar.com.norravex.activities.fixture.FixtureFragment;
import ar.com.norravex.activities.partido.callback.InfoCallbackinterface;
import ar.com.norravex.activities.partido.callback.LoadCallbackInterface;
import ar.com.norravex.activities.tablas.DescensoFragment;
import ar.com.norravex.activities.tablas.GoleadoresFragment;
import ar.com.norravex.activities.tablas.PosicionesFragment;
import ar.com.norravex.activities.tablas.TarjetasFragment;
import ar.com.norravex.configuracion.ConfiguracionTorneo;
import ar.com.norravex.configuracion.Tab;
import ar.com.norravex.core.Liga;
import ar.com.norravex.core.billing.IabManager;
import ar.com.norravex.liga.R;
import ar.com.norravex.servicios.dto.ItemLeyenda;
import ar.com.norravex.servicios.dto.LeyendaTabla;
import ar.com.norravex.util.AppRater;
import ar.com.norravex.util.StringUtils;

import com.crashlytics.android.Crashlytics;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class TorneoActivity extends BaseActivity implements AdapterView.OnItemSelectedListener, InfoCallbackinterface {

    /**
     * Key of a boolean intent extra. When it is true, recargarTorneoGrupo opens the pager at
     * position 1 instead of 0 and removes the extra, so it takes effect on one load only.
     */
    public static String OPEN_IN_TABLES_BUNDLE = "OPEN_IN_TABLES_BUNDLE";

    /**
     * Its page list is cleared and refilled by cambiarTorneoTabs on every tournament or group
     * change. The FAB and the round picker get the live fragment for a position through
     * instantiateItem.
     */
    protected SimpleFragmentPagerStateLessAdapter pagerAdapter;
    protected ViewPager pager;

    /**
     * Lets the first onItemSelected call go through without changing the group. cambiarTorneo sets
     * it back to false when the group it is given differs from grupoActual.
     */
    private boolean yaPasoUnaVezPorItemSelected = false;
    /**
     * Built only while null by cambiarTorneoActionBar. cambiarTorneo nulls it so that the next
     * tournament gets an adapter holding its own group list.
     */
    private ArrayAdapter<String> navigatorListDropDown;
    /**
     * Tournament last loaded by recargarTorneoGrupo. It is never null here, so equals can be
     * called on it, and the first call with any real tournament counts as a change.
     */
    private String torneoActual = "";
    /**
     * Group last loaded. Starting at 1000 makes the first cambiarTorneo call with a normal group,
     * such as 0, see a difference.
     */
    private int grupoActual = 1000;

    private Dialog dialogDatePicker;
    /**
     * Both menu items are created in onCreateOptionsMenu and are null before that, which is why
     * every method that toggles them checks for null first.
     */
    private MenuItem calendario;
    private MenuItem info;

    /**
     * Set by onBackPressed when the first exit press arms the exit, and cleared by a delayed
     * Runnable 2000 ms later.
     */
    private boolean doubleBackToExitPressedOnce;

    /**
     * Stored by setLeyendaTabla. The info dialog opens only when this is non-null and has at least
     * one item.
     */
    private LeyendaTabla leyendaTabla;

    @Override
    public int getContentView() {
        // The layout must contain R.id.pager, R.id.tablayout and R.id.spinner, which crearTabs and
        // cambiarTorneoActionBar look up.
        return R.layout.drawer_activity_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clears the window background drawable, so only the backgrounds of the inflated layout
        // are drawn.
        getWindow().setBackgroundDrawable(null);

        // crearTabs must run here, before onResume, because recargarTorneoGrupo uses pager and
        // pagerAdapter without checking them for null.
        crearActionBar();
        crearTabs();

        // When the encounters screen is the home screen, the update popup, the rating prompt and
        // the configuration step are all skipped.
        if (!Liga.INSTANCE.isEncuentrosHomeScreen()) {
            mostrarPopupActualizacion();
            // Para que muestre al pedido de rating
            AppRater.app_launched(this);

            mostrarConfiguracion();

        }

        // Resets the chosen round to 0, the same reset that cambiarDeGrupo and abrirTorneo do
        // before they load a different group or tournament.
        Liga.INSTANCE.setFechaElegida(0);

        // Group from the notification extra, with 0 when the extra is absent. onResume passes
        // Liga.INSTANCE.getGrupo() to cambiarTorneo, so this is the group used on the first load.
        Liga.INSTANCE.setGrupo(getIntent().getIntExtra("grupoNotificacion", 0));


        setFabImage(R.drawable.ic_encuentros_fab);

        setFabListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pagerAdapter != null && pager != null) {
                    // Every page class that cambiarTorneoTabs adds must implement
                    // FragmentActionInterface; any other class makes this cast throw
                    // ClassCastException.
                    FragmentActionInterface fragment = (FragmentActionInterface) pagerAdapter.instantiateItem(pager, pager.getCurrentItem());
                    if (fragment != null) {
                        fragment.scroll();
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        String torneoAPreparar;

        // Priority: tournament from the notification, then the pending tournament, then the
        // current one, then the preferred one. The notification's and the pending value are
        // cleared, so each is applied once. A repeated value is harmless because
        // recargarTorneoGrupo does nothing for the same tournament and group.
        if (StringUtils.isNotEmpty(getIntent().getStringExtra("torneoNotificacion"))) {
            torneoAPreparar = getIntent().getStringExtra("torneoNotificacion");
            getIntent().removeExtra("torneoNotificacion");
        } else if (StringUtils.isNotEmpty(Liga.INSTANCE.getTorneoAPreparar())) {
            torneoAPreparar = Liga.INSTANCE.getTorneoAPreparar();
        } else if (StringUtils.isNotEmpty(Liga.INSTANCE.getTorneo())) {
            torneoAPreparar = Liga.INSTANCE.getTorneo();
        } else {
            torneoAPreparar = Liga.INSTANCE.getTorneoPreferido();
        }

        // getTorneoPreferido can yield null. In that case nothing is loaded and the pending value
        // is left as it was.
        if (torneoAPreparar != null) {
            cambiarTorneo(torneoAPreparar, Liga.INSTANCE.getGrupo());
            Liga.INSTANCE.setTorneoAPreparar(null);
        }

    }

    /**
     * Tournaments with groups show the spinner in place of the title. The spinner adapter is built
     * once per tournament, because only cambiarTorneo clears navigatorListDropDown; a group change
     * made through the spinner keeps the existing adapter.
     */
    private void cambiarTorneoActionBar(String torneo, int grupo) {

        Spinner spinner = findViewById(R.id.spinner);

        if (Liga.INSTANCE.tieneGrupos(torneo) && spinner != null) {

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }

            // A tournament that has no entry in getTorneos() gets no adapter, so its spinner is
            // not made visible.
            if (navigatorListDropDown == null && Liga.INSTANCE.getTorneos().get(torneo) != null) {
                navigatorListDropDown = crearDropdownAdapter(Liga.INSTANCE.getTorneos().get(torneo).getDescripcionGruposAsArray(), torneo);
                // Specify the layout to use when the list of choices appears
                navigatorListDropDown.setDropDownViewResource(R.layout.spinner_item_material);
                // Set up the dropdown list navigation in the action bar.
                spinner.setAdapter(navigatorListDropDown);
                spinner.setOnItemSelectedListener(this);
                spinner.setVisibility(View.VISIBLE);
            }


        } else {

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(true);
            }
            getSupportActionBar().setTitle(Liga.INSTANCE.getDescripcionTorneo(torneo));
            if (spinner != null) {
                spinner.setVisibility(View.GONE);
            }
        }
        // The round picker only makes sense for tournaments with rounds and only on group 0, which
        // is the rounds entry of the spinner. For example, choosing group 2 hides the calendar
        // item.
        if (calendario != null && Liga.INSTANCE.tieneFechas(torneo) && grupo == 0) {
            calendario.setVisible(true);
        } else if (calendario != null) {
            calendario.setVisible(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissed before the activity pauses, so the dialog does not outlive the activity
        // window.
        if (dialogDatePicker != null) {
            dialogDatePicker.dismiss();
            dialogDatePicker = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Created hidden (see below). enableInfo shows it later, once a table legend is available.
        info = menu.add(R.string.menu_info).setIcon(R.drawable.ic_info);
        MenuItemCompat.setShowAsAction(info, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
        if (info != null) {
            final LayoutInflater inflater = getLayoutInflater();
            info.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Builds one horizontal row for each legend item: a 30 by 130 pixel colour
                    // swatch with a 30 pixel right margin, followed by the legend text.
                    if (leyendaTabla != null && leyendaTabla.getItems().size() > 0) {
                        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.info_alert, null);
                        AlertDialog.Builder builder = new AlertDialog.Builder(TorneoActivity.this);
                        for (ItemLeyenda itemL : leyendaTabla.getItems()) {
                            LinearLayout llh = new LinearLayout(TorneoActivity.this);
                            LinearLayout.LayoutParams paramsh = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            );
                            paramsh.setMargins(10, 0, 0, 20);
                            llh.setLayoutParams(paramsh);
                            llh.setOrientation(LinearLayout.HORIZONTAL);
                            LinearLayout color = new LinearLayout(TorneoActivity.this);
                            color.setOrientation(LinearLayout.HORIZONTAL);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            );
                            params.setMargins(0, 0, 30, 0);

                            params.height = 130;
                            params.width = 30;
                            color.setLayoutParams(params);
                            // Color.parseColor throws IllegalArgumentException when getColor() is
                            // not a colour string it accepts, such as "#RRGGBB".
                            color.setBackgroundColor(Color.parseColor(itemL.getColor()));
                            llh.addView(color);
                            TextView tv = new TextView(TorneoActivity.this);
                            tv.setText(itemL.getLeyenda());
                            tv.setTextColor(ContextCompat.getColor(Liga.CONTEXT, R.color.gris_lista_texto));
                            llh.addView(tv);
                            ll.addView(llh);
                        }
                        builder.setView(ll);
                        builder.show();
                    }
                    // Returning false leaves the click unconsumed, so the normal menu handling
                    // also runs.
                    return false;
                }
            });
        }
        info.setVisible(false);

        calendario = menu.add(R.string.menu_fecha).setIcon(R.drawable.ic_calendario);
        MenuItemCompat.setShowAsAction(calendario, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
        if (calendario != null) {
            calendario.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    try {
                        // fechaActual, taken from getFecha(), is the value the picker starts on.
                        // getFechaActual() is 1-based and picks the label to wrap in asterisks.
                        // For example, a value of 3 with 10 labels marks fechasTexto[2], and a
                        // value of 0 marks the first label. The length check keeps that index
                        // inside the array.
                        final int fechaActual = Liga.INSTANCE.getFecha();
                        String[] fechasTexto = Liga.INSTANCE.getConfiguracionTorneo().getDescripcionFechas().toArray(new String[Liga.INSTANCE.getConfiguracionTorneo().getDescripcionFechas().size()]);

                        if (fechasTexto.length >= Liga.INSTANCE.getFechaActual()) {
                            if (Liga.INSTANCE.getFechaActual() > 0) {
                                fechasTexto[Liga.INSTANCE.getFechaActual() - 1] = "* " + fechasTexto[Liga.INSTANCE.getFechaActual() - 1] + " *";
                            } else {
                                fechasTexto[Liga.INSTANCE.getFechaActual()] = "* " + fechasTexto[Liga.INSTANCE.getFechaActual()] + " *";
                            }
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(TorneoActivity.this);
                        View view = getLayoutInflater().inflate(R.layout.number_picker_layout, null);
                        final NumberPicker picker = view.findViewById(R.id.picker);
                        // Kept so that loadFailed can restore the previous round if loading the
                        // new one fails.
                        final int fechaAnterior = fechaActual;
                        picker.setMaxValue(fechasTexto.length);
                        picker.setValue(fechaActual);
                        builder.setCancelable(true);
                        picker.setDisplayedValues(fechasTexto);
                        builder.setTitle(R.string.dialog_eligefecha_label);
                        builder.setView(view);
                        builder.setPositiveButton(R.string.accion_aceptar, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // The picker value becomes the chosen round before the fixture
                                    // reloads, and the fixture reads it while loading.
                                    Liga.INSTANCE.setFechaElegida(picker.getValue());
                                    if (dialogDatePicker != null) {
                                        dialogDatePicker.dismiss();
                                    }

                                    if (Liga.INSTANCE.getConfiguracionTorneo() != null && Liga.INSTANCE.getConfiguracionTorneo().tieneVideos()) {
                                        pager.setCurrentItem(1);
                                    } else {
                                        pager.setCurrentItem(0);
                                    }
                                    pager.setCurrentItem(0);
                                    // The cast relies on the fixture being page 0, which
                                    // cambiarTorneoTabs ensures by adding Tab.FIXTURE first
                                    // whenever the tab list contains it.
                                    FixtureFragment fixture = (FixtureFragment) pagerAdapter.instantiateItem(pager, pager.getCurrentItem());
                                    if (fixture != null) {
                                        // On failure the snackbar reports it and the earlier round
                                        // is put back, so the stored round matches the fixture
                                        // that is still on screen.
                                        fixture.actualizarMostrandoSwipe(new LoadCallbackInterface() {
                                            @Override
                                            public void loadFailed() {
                                                final Snackbar snackbar = Snackbar.make(pager, R.string.snack_fecha_load_fail, Snackbar.LENGTH_LONG);
                                                snackbar.setAction(R.string.snack_ok, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        snackbar.dismiss();
                                                    }
                                                }).show();
                                                Liga.INSTANCE.setFechaElegida(fechaAnterior);
                                            }

                                            @Override
                                            public void loadOk() {
                                                // When the debug boolean resource is set, a snackbar
                                                // shows which round was loaded.
                                                if (Liga.INSTANCE.getResources().getBoolean(R.bool.debug)) {
                                                    Snackbar.make(pager, "Cargo la fecha " + Liga.INSTANCE.getFecha(), Snackbar.LENGTH_LONG).show();
                                                }
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    // The exception is logged to Crashlytics and swallowed, so a
                                    // failing reload does not crash the dialog click.
                                    Crashlytics.logException(e);
                                }
                            }
                        });

                        builder.setNegativeButton(R.string.accion_cancel, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.show();
                    } catch (Exception e) {
                        // The ORIGEN key tags the Crashlytics report with where the exception came
                        // from.
                        Crashlytics.setString("ORIGEN", "TorneoActivity - Calendar Click");
                        Crashlytics.logException(e);
                    }
                    return false;
                }
            });

            // In dual-pane mode the configuration opens in the right fragment; otherwise a
            // separate activity is started with request code 1. The equipos item below follows the
            // same rule.
            MenuItem torneos = menu.add(R.string.menu_torneos_habilitados);
            MenuItemCompat.setShowAsAction(torneos, MenuItemCompat.SHOW_AS_ACTION_NEVER);

            torneos.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (isDualPane()) {
                        changeRightFragment("TORNEO_CONFIG_RIGHT_FRAGMENT");
                    } else {
                        Intent torneosIntent = new Intent(TorneoActivity.this, TorneoConfiguracionActivity.class);
                        startActivityForResult(torneosIntent, 1);
                    }
                    return false;
                }
            });

            MenuItem equipos = menu.add(R.string.menu_equipos_habilitados);
            MenuItemCompat.setShowAsAction(equipos, MenuItemCompat.SHOW_AS_ACTION_NEVER);
            if (equipos != null) {
                equipos.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (isDualPane()) {
                            changeRightFragment("EQUIPO_CONFIG_RIGHT_FRAGMENT");
                        } else {
                            Intent equiposIntent = new Intent(TorneoActivity.this, EquipoConfiguracionActivity.class);
                            startActivityForResult(equiposIntent, 1);
                        }
                        return false;
                    }
                });
            }
            // Settings always starts the Preferencias activity, in both single-pane and dual-pane
            // modes.
            MenuItem settings = menu.add(R.string.configuracion_label);
            MenuItemCompat.setShowAsAction(settings, MenuItemCompat.SHOW_AS_ACTION_NEVER);
            settings.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    Intent preferenciasIntent = new Intent(TorneoActivity.this, Preferencias.class);
                    startActivityForResult(preferenciasIntent, 1);
                    return false;
                }
            });
        }
        // Applies the same calendar rule as cambiarTorneoActionBar. It is needed because the menu
        // can be created after a tournament has already loaded, at a time when calendario was
        // still null.
        if (calendario != null && Liga.INSTANCE.tieneFechas(Liga.INSTANCE.getTorneo()) && Liga.INSTANCE.getGrupo() == 0) {
            calendario.setVisible(true);
        } else if (calendario != null) {
            calendario.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Runs when a group is chosen in the spinner. It resets the chosen round so the new group
     * starts from the default round.
     */
    private void cambiarDeGrupo(String torneo, int grupo) {
        Liga.INSTANCE.setFechaElegida(0);
        recargarTorneoGrupo(torneo, grupo);
    }

    /**
     * Nulling the dropdown makes cambiarTorneoActionBar build a new adapter with the new
     * tournament's groups.
     */
    private void cambiarTorneo(String torneo, int grupo) {
        navigatorListDropDown = null;
        if (grupoActual != grupo) {
            //Pasa una unica vez, si cambia de grupos no debe pasar una unica vez.
            //Ya que no vuelve a hacer el call
            yaPasoUnaVezPorItemSelected = false;
        }
        recargarTorneoGrupo(torneo, grupo);
    }

    private void recargarTorneoGrupo(String torneo, int grupo) {

        // Reloads only when the tournament differs from torneoActual or the group differs from the
        // one stored in Liga. For example, tournament A with group 0 while Liga holds group 2
        // reloads, but tournament A with group 2 does nothing.
        if ((!torneoActual.equals(torneo)) || (torneoActual.equals(torneo) && grupo != Liga.INSTANCE.getGrupo())) {

            // Liga is updated before the action bar is rebuilt, because the spinner's getView
            // reads Liga.INSTANCE.getGrupo() for its subtitle.
            Liga.INSTANCE.setGrupo(grupo);
            Liga.INSTANCE.setTorneo(torneo);
            torneoActual = torneo;
            grupoActual = grupo;

            cambiarTorneoActionBar(torneo, grupo);
            cambiarTorneoTabs(torneo, grupo);

            // With the fixture as page 0, position 1 is the next table tab, for example the
            // standings.
            Integer posicionEnElPager = 0;

            boolean abrirEnTabla = getIntent().getBooleanExtra(OPEN_IN_TABLES_BUNDLE, false);

            if (abrirEnTabla) {
                getIntent().removeExtra(OPEN_IN_TABLES_BUNDLE);
                posicionEnElPager++;
            }

            pager.setCurrentItem(posicionEnElPager);
        }
    }

    private void crearTabs() {
        pager = findViewById(R.id.pager);
        // The pager starts with an empty page list; cambiarTorneoTabs fills it once a tournament
        // is loaded.
        pagerAdapter = new SimpleFragmentPagerStateLessAdapter(getSupportFragmentManager(), new ArrayList<SimpleFragmentPagerAdapter.FragmentPage>());
        pager.setAdapter(pagerAdapter);

        tabLayout = findViewById(R.id.tablayout);

        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, android.R.color.white));

        // Links the tabs to the pager, so tab titles follow the adapter's page titles after each
        // notifyDataSetChanged.
        tabLayout.setupWithViewPager(pager);
    }


    /**
     * Rebuilds the pages in a fixed order: fixture, standings, scorers, cards, relegation. A
     * grouped tournament with a group above 0 uses getTabsGrupos instead of getTabs. Each page
     * receives a bundle whose TORNEO_BUNDLE entry names the tournament.
     */
    private void cambiarTorneoTabs(String torneo, int grupo) {
        if (pagerAdapter != null) {
            pagerAdapter.getPages().clear();

            final ConfiguracionTorneo configuracionTorneo = Liga.INSTANCE.getConfiguracionTorneo(torneo);
            Bundle bundle = new Bundle();
            bundle.putString("TORNEO_BUNDLE", torneo);

            if (configuracionTorneo != null) {

                List<Tab> tabs = configuracionTorneo.getTabs();
                if (Liga.INSTANCE.tieneGrupos(torneo) && grupo > 0) {
                    tabs = configuracionTorneo.getTabsGrupos();
                }

                if (tabs != null) {
                    if (tabs.contains(Tab.VIDEOS)) {
                        //videos
                    }

                    if (tabs.contains(Tab.FIXTURE)) {
                        pagerAdapter.getPages().add(new SimpleFragmentPagerAdapter.FragmentPage(getString(R.string.tab_fixture), FixtureFragment.class, bundle));
                    }
                    // Either standings variant maps to the same PosicionesFragment page.
                    if (tabs.contains(Tab.POSICIONES) || tabs.contains(Tab.POSICIONES_FEDERAL_A)) {
                        pagerAdapter.getPages().add(new SimpleFragmentPagerAdapter.FragmentPage(getString(R.string.tab_posiciones), PosicionesFragment.class, bundle));
                    }
                    if (tabs.contains(Tab.GOLEADORES)) {
                        pagerAdapter.getPages().add(new SimpleFragmentPagerAdapter.FragmentPage(getString(R.string.tab_goleadores), GoleadoresFragment.class, bundle));
                    }
                    if (tabs.contains(Tab.TARJETAS)) {
                        pagerAdapter.getPages().add(new SimpleFragmentPagerAdapter.FragmentPage(getString(R.string.tab_tarjetas), TarjetasFragment.class, bundle));
                    }
                    if (tabs.contains(Tab.DESCENSOS)) {
                        pagerAdapter.getPages().add(new SimpleFragmentPagerAdapter.FragmentPage(getString(R.string.tab_descenso), DescensoFragment.class, bundle));
                    }
                }

                pagerAdapter.notifyDataSetChanged();
                // Con mas de tres pestañas se vuelven desplazables
                if (pagerAdapter.getCount() > 3) {
                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                } else {
                    tabLayout.setTabMode(TabLayout.MODE_FIXED);
                }
            }
        }
    }

    /**
     * Position 0 of the list is the rounds label and positions 1 to n are the groups, so a spinner
     * position equals the group number that cambiarDeGrupo receives. For example, groups A and B
     * give [rounds, A, B], and choosing B selects group 2.
     */
    private ArrayAdapter<String> crearDropdownAdapter(String[] grupos, final String torneo) {

        String[] gruposConFechas = new String[grupos.length + 1];
        gruposConFechas[0] = getString(R.string.navigation_list_fechas);
        System.arraycopy(grupos, 0, gruposConFechas, 1, gruposConFechas.length - 1);

        return new ArrayAdapter<String>(Liga.CONTEXT, android.R.layout.simple_spinner_item, android.R.id.text1, gruposConFechas) {

            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = convertView;
                final DropdownItemHolder holder;

                if (view == null) {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.action_bar_spinner, parent, false);
                    holder = new DropdownItemHolder();
                    holder.titleView = view.findViewById(R.id.title);
                    holder.subtitleView = view.findViewById(R.id.subtitle);
                    view.setTag(holder);
                } else {
                    holder = (DropdownItemHolder) view.getTag();
                }

                holder.titleView.setText(Liga.INSTANCE.getDescripcionTorneo(torneo));
                int grupo = Liga.INSTANCE.getGrupo();
                if (grupo == 0) {
                    holder.subtitleView.setText(R.string.navigation_list_fechas);
                } else {
                    // Group n is stored at index n-1 of getDescripcionGrupos, since position 0 of
                    // the spinner is the rounds entry.
                    holder.subtitleView.setText(Liga.INSTANCE.getTorneos().get(torneo).getDescripcionGrupos().get(grupo - 1));
                }

                return view;
            }
        };
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (yaPasoUnaVezPorItemSelected) {
            //primero llega siempre la del pueso 0
            cambiarDeGrupo(Liga.INSTANCE.getTorneo(), position);
            if (navigatorListDropDown != null) {
                // Redraws the closed spinner, so its subtitle shows the newly selected group.
                navigatorListDropDown.notifyDataSetChanged();
            }
        } else {
            yaPasoUnaVezPorItemSelected = true;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        //nothing to do
    }

    /**
     * Caches the two text views of a reused spinner view, so getView does not call findViewById
     * each time.
     */
    private class DropdownItemHolder {
        public TextView titleView;
        public TextView subtitleView;
    }


    @Override
    public void enableInfo(final boolean enable) {
        if (info != null) {
            // The visibility change is posted to the UI thread, so callers on any thread can use
            // this method.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    info.setVisible(enable);
                }
            });
        }
    }

    @Override
    public void abrirTorneo(String torneo) {
        // Does nothing for the tournament already shown. Grouped tournaments go through
        // cambiarTorneo, which also resets the dropdown and the selection flag; other tournaments
        // reload directly with group 0.
        if (!torneo.equals(Liga.INSTANCE.getTorneo())) {
            Liga.INSTANCE.setFechaElegida(0);
            if (Liga.INSTANCE.tieneGrupos(torneo)) {
                cambiarTorneo(torneo, 0);
            } else {
                recargarTorneoGrupo(torneo, 0);
            }

        }
    }

    @Override
    public void onBackPressed() {

        // Exit path: a second press within 2 seconds, or any press when the encounters screen is
        // home. The Iab helper is destroyed only on the double press, and the tournament in Liga
        // is cleared in both cases.
        if (doubleBackToExitPressedOnce || Liga.INSTANCE.isEncuentrosHomeScreen()) {
            Liga.INSTANCE.setTorneo(null);
            if (doubleBackToExitPressedOnce) {
                IabManager.INSTANCE.destroyIabHelper();
            }

            // When this activity is the task root, for example after being opened from a
            // notification, ProximosPartidosActivity is started so that back does not leave the
            // app.
            if (Liga.INSTANCE.isEncuentrosHomeScreen() && isTaskRoot()) { //si se inicia tocando la notificación:

                Intent intent = new Intent(this, ProximosPartidosActivity.class);
                startActivity(intent);
            }

            this.setResult(RESULT_OK);

            super.onBackPressed();
        } else if (drawer != null && drawer.isDrawerVisible(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);

        } else if (Liga.INSTANCE.getConfiguracionTorneo() != null && Liga.INSTANCE.getConfiguracionTorneo().tieneVideos() && pager.getCurrentItem() != 1) {
            pager.setCurrentItem(1);

        } else if (Liga.INSTANCE.getConfiguracionTorneo() != null && !Liga.INSTANCE.getConfiguracionTorneo().tieneVideos() && pager.getCurrentItem() != 0) {
            pager.setCurrentItem(0);

        } else {
            // removeRightFragment returning true means a right-pane fragment was removed; that
            // press also arms the double-press exit.
            if (removeRightFragment()) {
                doubleBackToExitPressedOnce = true;
                Toast.makeText(this, R.string.twice_back_exit_label, Toast.LENGTH_SHORT).show();
            } else {
                if (Liga.INSTANCE.isEncuentrosHomeScreen()) {
                    doubleBackToExitPressedOnce = true;
                    Toast.makeText(this, R.string.twice_back_exit_label, Toast.LENGTH_SHORT).show();
                }
            }

            // Clears the flag after 2000 ms, so the second exit press must come within two
            // seconds.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * The info menu's dialog reads this value when it is clicked; a null or empty legend makes the
     * click do nothing.
     */
    public void setLeyendaTabla(LeyendaTabla leyendaTabla){
        this.leyendaTabla = leyendaTabla;
    }

}
