/*
 * Home screen listing matches in three swipeable tabs: yesterday, today and upcoming. Each tab is
 * a ProximosPartidosFragment that learns which kind it shows from a bundle string. The filter
 * dialog saves its two checkboxes as boolean preferences and mirrors them in a local array; on
 * accept it asks the visible tab to reload and updates the filter icon. The feedback dialog is
 * prefilled with an email taken from a preference, from the account picker result under request
 * 1999, or below API M from the device. Back closes the open drawer first, and leaving needs a
 * second press within two seconds.
 */
package ar.com.norravex.activities;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import ar.com.norravex.activities.configuracion.NoAdsAction;
import ar.com.norravex.activities.configuracion.Preferencias;
import ar.com.norravex.activities.core.BaseActivity;
import ar.com.norravex.activities.core.adapter.SimpleFragmentPagerAdapter;
import ar.com.norravex.activities.equipo.TorneoConfiguracionActivity;
import ar.com.norravex.core.Liga;
import ar.com.norravex.core.billing.IabManager;
import ar.com.norravex.core.push.GoogleServicesHelper;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.http.HTTPService;
import ar.com.norravex.liga.R;
import ar.com.norravex.util.AppRater;
import ar.com.norravex.util.AppUtils;
import ar.com.norravex.util.StringUtils;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.AccountPicker;

import java.util.ArrayList;

/**
 * Actividad principal que muestra los partidos de ayer, de hoy y los proximos.
 *
 */

public class ProximosPartidosActivity extends BaseActivity {

    /**
     * Key and the three values passed to each tab's fragment; ProximosPartidosFragment reads the
     * key in onAttach and falls back to ENCUENTROS_HOY when it is missing.
     */
    public static final String TIPO_ENCUENTROS_BUNDLE = "TIPO_ENCUENTROS_BUNDLE";
    public static final String ENCUENTROS_HOY = "ENCUENTROS_HOY";
    public static final String ENCUENTROS_PROXIMOS = "ENCUENTROS_PROXIMOS";
    public static final String ENCUENTROS_AYER = "ENCUENTROS_AYER";

    /**
     * Set by onBackPressed and cleared by a Handler 2000 ms later, so only a second back press
     * inside that window finishes the activity.
     */
    private boolean doubleBackToExitPressedOnce;

    protected ViewPager pager;
    protected SimpleFragmentPagerAdapter pagerAdapter;

    /**
     * Starts empty; getEmail or the picker result fills it, and crearTuOpinion copies it into the
     * email field.
     */
    private String mEmail = "";

    /**
     * Read from preferences when the activity is built; index 0 is the favorites filter and index
     * 1 the notifiable filter, matching the positions of R.array.filtroEntries in mostrarFiltros.
     */
    private boolean[] filtros = {Liga.INSTANCE.getBooleanPreferenceDefaultFalse("PROXIMOS_PARTIDOS_FILTRO_FAVORITOS"),
                                 Liga.INSTANCE.getBooleanPreferenceDefaultFalse("PROXIMOS_PARTIDOS_FILTRO_NOTIFICABLES")};

    /**
     * Assigned only in onCreateOptionsMenu, so actualizarIconoFiltros depends on the menu having
     * been created first.
     */
    private MenuItem filtrarFavoritos;

    @Override
    public int getContentView() {
        return R.layout.drawer_activity_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Removes the window's own background drawable so it is not painted beneath the layout.
        getWindow().setBackgroundDrawable(null);

        crearActionBar();

        crearTabs();

        // The update popup, rating prompt and configuration run only when this activity is the
        // configured home screen.
        if(Liga.INSTANCE.isEncuentrosHomeScreen()) {
            mostrarPopupActualizacion();
            AppRater.app_launched(this);
            mostrarConfiguracion();
        }

        if(this.getSupportActionBar()!=null) {
            this.getSupportActionBar().setTitle(R.string.menu_proximos_partidos_action_todos);
        }

        setFabImage(R.drawable.ic_encuentros_fab);
        setFabListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pagerAdapter!=null && pager!=null) {
                    // instantiateItem serves as a lookup of the visible page's fragment, and the
                    // cast requires every page to implement FragmentActionInterface.
                    FragmentActionInterface fragment = (FragmentActionInterface) pagerAdapter.instantiateItem(pager, pager.getCurrentItem());
                    if(fragment!=null) {
                        fragment.scroll();
                    }
                }
            }
        });
    }

    /**
     * Pages are added in the order yesterday, today, upcoming, so their pager indexes are 0, 1 and
     * 2.
     */
    private void crearTabs() {
        //Pages
        ArrayList<SimpleFragmentPagerAdapter.FragmentPage> fragments = new ArrayList<SimpleFragmentPagerAdapter.FragmentPage>();

        Bundle bundleAyer = new Bundle();
        bundleAyer.putString(TIPO_ENCUENTROS_BUNDLE, ENCUENTROS_AYER);
        fragments.add(new SimpleFragmentPagerAdapter.FragmentPage(this.getString(R.string.tab_ayer), ProximosPartidosFragment.class, bundleAyer));

        Bundle bundleHoy = new Bundle();
        bundleHoy.putString(TIPO_ENCUENTROS_BUNDLE, ENCUENTROS_HOY);
        fragments.add(new SimpleFragmentPagerAdapter.FragmentPage(this.getString(R.string.tab_hoy), ProximosPartidosFragment.class,bundleHoy));

        Bundle bundleProximos = new Bundle();
        bundleProximos.putString(TIPO_ENCUENTROS_BUNDLE, ENCUENTROS_PROXIMOS);
        fragments.add(new SimpleFragmentPagerAdapter.FragmentPage(this.getString(R.string.tab_proximos), ProximosPartidosFragment.class, bundleProximos));

        this.pager = findViewById(R.id.pager);
        this.pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        this.pager.setAdapter(pagerAdapter);
        // Index 1 is the today tab, given the order the pages were added in.
        this.pager.setCurrentItem(1);
        // A limit of 2 keeps both neighbours of any page alive; with three pages, all of them stay
        // loaded wherever the user is.
        this.pager.setOffscreenPageLimit(2);

        TabLayout tabLayout = findViewById(R.id.tablayout);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, android.R.color.white));
        tabLayout.setupWithViewPager(pager);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The icon shows whether any filter is active when the menu is built;
        // actualizarIconoFiltros updates it later.
        if(Liga.INSTANCE.tieneFiltrosElegidos()) {
            filtrarFavoritos = menu.add(R.string.menu_filtros).setIcon(R.drawable.ic_filter_on);
        }else{
            filtrarFavoritos = menu.add(R.string.menu_filtros).setIcon(R.drawable.ic_filter);
        }

        if (filtrarFavoritos != null) {
            MenuItemCompat.setShowAsAction(filtrarFavoritos, MenuItem.SHOW_AS_ACTION_IF_ROOM);
            filtrarFavoritos.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    mostrarFiltros();
                    // Returning false does not consume the click, so normal menu item handling
                    // continues after the dialog opens.
                    return false;
                }
            });
        }

        MenuItem opinion = menu.add(R.string.sliding_menu_tuopinion);
        MenuItemCompat.setShowAsAction(opinion, MenuItem.SHOW_AS_ACTION_NEVER);
        opinion.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Feedback is a dialog on every screen size; only the tournament entry below
                // shows a right-hand fragment in dual pane.
                getEmail();

                // Below API M the dialog opens even with no email. From M on it opens only when an
                // email is already known; otherwise getEmail has launched the picker, and
                // onActivityResult opens the dialog once an account is chosen.
                if(!AppUtils.minAPI(Build.VERSION_CODES.M) || StringUtils.isNotEmpty(mEmail)) {
                    crearTuOpinion();
                }
                return false;
            }
        });

        MenuItem torneosHabilitados = menu.add(R.string.menu_torneos_habilitados);
        if (torneosHabilitados != null) {
            MenuItemCompat.setShowAsAction(torneosHabilitados, MenuItem.SHOW_AS_ACTION_NEVER);
            torneosHabilitados.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    // In dual pane the tournament configuration replaces the right-hand fragment;
                    // otherwise it opens as its own activity. Request code 999, like the settings
                    // and no-ads entries, gets no handling in onActivityResult here.
                    if(isDualPane()) {
                        changeRightFragment("TORNEO_CONFIG_RIGHT_FRAGMENT");
                    }else {

                        Intent torneosIntent = new Intent(ProximosPartidosActivity.this, TorneoConfiguracionActivity.class);
                        startActivityForResult(torneosIntent, 999);
                    }
                    return false;
                }
            });
        }

        MenuItem settings = menu.add(R.string.configuracion_label);
        MenuItemCompat.setShowAsAction(settings, MenuItem.SHOW_AS_ACTION_NEVER);
        settings.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                Intent preferenciasIntent = new Intent(ProximosPartidosActivity.this, Preferencias.class);
                startActivityForResult(preferenciasIntent, 999);
                return false;
            }
        });

        // The remove-ads entry is added only when in-app billing is enabled.
        if (Liga.INSTANCE.isIABEnabled()) {
            MenuItem eliminaAds = menu.add(R.string.noads_label);
            MenuItemCompat.setShowAsAction(eliminaAds, MenuItem.SHOW_AS_ACTION_NEVER);
            eliminaAds.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    Intent noadsAction = new Intent(ProximosPartidosActivity.this, NoAdsAction.class);
                    startActivityForResult(noadsAction, 999);
                    return false;
                }
            });
        }

        return super.onCreateOptionsMenu(menu);

    }

    /**
     * Builds the feedback dialog from the activity_feedback layout, with the email field prefilled
     * from mEmail, which the user can still edit.
     */
    private void crearTuOpinion() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.feedback_titulo);

        View view=getLayoutInflater().inflate(R.layout.activity_feedback,null);
        final EditText emailText= view.findViewById(R.id.email);
        final EditText feedback= view.findViewById(R.id.feedback);

        emailText.setText(mEmail);

        builder.setPositiveButton(R.string.accion_aceptar, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                // The send runs on a new thread so the network call stays off the UI thread;
                // nothing reports success or failure back to the user.
                new Thread(new Runnable() {
                    public void run() {
                        HTTPService.INSTANCE.enviarFeedback(emailText.getText().toString(), feedback.getText().toString());
                    }
                }).start();
            }
        });

        builder.setNegativeButton(R.string.accion_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.setView(view);
        builder.show();
    }


    /**
     * Fills mEmail without returning a value; when no address is found, mEmail keeps its previous
     * value.
     */
    private void getEmail() {

        if(AppUtils.minAPI(Build.VERSION_CODES.M)) {

            // An address saved earlier from the picker is reused, so the picker is shown only
            // until one account has been chosen.
            String email = Liga.INSTANCE.getStringPreference("EMAIL_USUARIO", "");
            if (StringUtils.isNotEmpty(email)) {
                mEmail = email;
            }else {
                try {
                    // Offers only Google-type accounts, and the choice comes back through
                    // onActivityResult under request 1999.
                    final Intent intent = AccountPicker.newChooseAccountIntent(null, null,
                            new String[]{"com.google"}, false, null, null, null, null);

                    startActivityForResult(intent, 1999);
                } catch (Exception e) {
                    // If the picker cannot be launched, the error is only logged and mEmail stays
                    // as it was, so the feedback dialog does not open on API M and later.
                    Crashlytics.logException(e);
                }
            }
        }else {

            String emailPrincipal = AppUtils.obtenerEmailPrincipal();

            if (StringUtils.isNotEmpty(emailPrincipal)) {
                mEmail = emailPrincipal;
            }
        }
    }


    @Override
    public void onBackPressed() {

        // Reached on a second press inside the two-second window, or on any press when this
        // activity is not the home screen. The billing helper is destroyed only in the first case.
        if(doubleBackToExitPressedOnce || !Liga.INSTANCE.isEncuentrosHomeScreen()) {
            super.onBackPressed();
            if(doubleBackToExitPressedOnce) {
                IabManager.INSTANCE.destroyIabHelper();
            }
            return;
        }

        if(drawer!=null && drawer.isDrawerVisible(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
            return;
        }

        // Only a true result from removeRightFragment arms the two-press exit and shows the hint
        // toast; non-home screens have already left through the first branch.
        if(removeRightFragment() || !Liga.INSTANCE.isEncuentrosHomeScreen()) {
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, R.string.twice_back_exit_label, Toast.LENGTH_SHORT).show();
        }

        // Posted on every press that gets this far, so the armed flag always falls back to false
        // after 2000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Only the visible page is asked to reload here; the icon is then updated from the stored
     * preferences.
     */
    private void cambiarFiltroEncuentros() {
        if(this.pagerAdapter!=null && this.pager!=null) {
            FragmentActionInterface fragment = (FragmentActionInterface) this.pagerAdapter.instantiateItem(this.pager, this.pager.getCurrentItem());
            fragment.actualizar();
        }

        actualizarIconoFiltros();
    }

    /**
     * The state is read from Liga, which the dialog has already updated through the preferences.
     * The icon change itself is posted to the UI thread.
     */
    private void actualizarIconoFiltros() {
        if(Liga.INSTANCE.tieneFiltrosElegidos()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    filtrarFavoritos.setIcon(R.drawable.ic_filter_on);
                }
            });
        }else{
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    filtrarFavoritos.setIcon(R.drawable.ic_filter);
                }
            });
        }
    }

    /**
     * Each checkbox toggle writes its preference and the array at once, so a dismissed dialog
     * still keeps the change. For example, ticking favorites and then cancelling stores true, but
     * the list and icon are refreshed only when accept is pressed.
     */
    public void mostrarFiltros() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.filtro_titulo)
                .setCancelable(true)
                .setMultiChoiceItems(R.array.filtroEntries, this.filtros,new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        if(which==0) {
                            Liga.INSTANCE.setBooleanPreference("PROXIMOS_PARTIDOS_FILTRO_FAVORITOS", isChecked);
                            ProximosPartidosActivity.this.filtros[0] = isChecked;
                        }else if(which==1) {
                            Liga.INSTANCE.setBooleanPreference("PROXIMOS_PARTIDOS_FILTRO_NOTIFICABLES", isChecked);
                            ProximosPartidosActivity.this.filtros[1] = isChecked;
                        }
                    }
                }).setPositiveButton(R.string.accion_aceptar, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                cambiarFiltroEncuentros();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the account-picker request is handled here; the 999 requests and cancelled picks
        // fall through with no action.
        if (requestCode == 1999 && resultCode == Activity.RESULT_OK) {

            String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            if (StringUtils.isNotEmpty(accountName)) {
                Liga.INSTANCE.setStringPreference("EMAIL_USUARIO", accountName);
                mEmail = accountName;

                // Marks push preferences as pending before the background sync runs, so the sync
                // has the new account to work on.
                DBHelper.INSTANCE.setPreferenciasPushPendiente(true);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        GoogleServicesHelper.INSTANCE.sincronizarSuscripcionPendiente();

                    }
                }).start();

                // Reopens the feedback flow that getEmail interrupted, now with the chosen address
                // filled in.
                crearTuOpinion();

            }

        }

    }
}
