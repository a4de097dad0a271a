/*
 * Shows news in a two-tab pager, one tab for all news and one for favourites, and adds menu
 * actions for the news refresh interval, tournament settings, preferences and, when enabled, ad
 * removal. onCreate loads the interval values and an optional news item from the intent, then
 * builds the tabs. Only the first tab's arguments carry that news item. The dialog callbacks share
 * timeSelected: choosing a row changes it in memory only, Accept saves it on a background thread,
 * and Cancel reloads it from Liga. Back and the Up button both go through finishWithIntent, which
 * reopens the home screen that Liga selects.
 */
package ar.com.norravex.activities.noticias;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import ar.com.norravex.activities.ProximosPartidosActivity;
import ar.com.norravex.activities.TorneoActivity;
import ar.com.norravex.activities.configuracion.NoAdsAction;
import ar.com.norravex.activities.configuracion.Preferencias;
import ar.com.norravex.activities.core.BaseActivity;
import ar.com.norravex.activities.core.adapter.SimpleFragmentPagerAdapter;
import ar.com.norravex.activities.equipo.TorneoConfiguracionActivity;
import ar.com.norravex.core.Liga;
import ar.com.norravex.core.push.GoogleServicesHelper;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.liga.R;
import ar.com.norravex.servicios.dto.Noticia;

import java.util.ArrayList;

public class NoticiasActivity extends BaseActivity {

    /**
     * Argument and extra keys. Both this activity and NoticiasFragment read and write them, so
     * their text must stay the same in both.
     */
    public static final String NOTICIAS_TYPE_BUNDLE = "NOTICIAS_TYPE_BUNDLE";
    public static final String TORNEO_BUNDLE = "TORNEO_BUNDLE";
    public static final String NOTICIA_BUNDLE = "NOTICIA_BUNDLE";

    /**
     * Mode codes for NoticiasFragment. The bundles built here store them as strings with
     * String.valueOf, and the fragment reads them back with Integer.parseInt.
     */
    public static final int NOTICIAS_ALL = 1;
    public static final int NOTICIAS_FAVORITOS = 2;
    public static final int NOTICIAS_EQUIPO = 3;
    public static final int NOTICIAS_PASES = 4;

    /**
     * Interval values as strings, kept at the same index as the labels in
     * R.array.newsUpdateInterval, so a dialog row index selects its value here.
     */
    private String[] updateTimes;
    /**
     * Read from Liga when the activity is constructed. It then holds the dialog's pending choice
     * until Accept saves it or Cancel restores the saved value.
     */
    private int timeSelected = Liga.INSTANCE.getTiempoActualizacionesNews();

    protected SimpleFragmentPagerAdapter pagerAdapter;
    protected ViewPager pager;
    private Noticia mNoticia;

    @Override
    public int getContentView() {
        return R.layout.toolbar_tab_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clears the window's own background, so only the layout's views are drawn behind the
        // content.
        getWindow().setBackgroundDrawable(null);

        // Must be loaded before the menu dialog opens; getUpdateTimeArrayPosition still returns 0
        // if it is null.
        this.updateTimes = getResources().getStringArray(R.array.newsUpdateIntervalValues);

        // A news item to open directly. It stays null when the extra is absent, and the first tab
        // then opens nothing.
        if (getIntent().hasExtra(NOTICIA_BUNDLE)) {
            this.mNoticia = (Noticia) getIntent().getSerializableExtra(NOTICIA_BUNDLE);
        }

        crearActionBar();

        crearTabs();

        // The action bar can be absent, so the title is set only when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.todas_noticias);
        }

    }

    @Override
    public boolean chargeDefaultRightFragment() {
        return false;
    }

    /**
     * Builds two NoticiasFragment pages that differ only in their mode string. Page 0 is all news
     * and also carries mNoticia, which may be null; the fragment checks for null before showing
     * it. Page 1 is favourites. setearPagerEnNoticiasFavoritos depends on this order.
     */
    private void crearTabs() {
        ArrayList<SimpleFragmentPagerAdapter.FragmentPage> pages = new ArrayList<>();

        Bundle noticiasBundle = new Bundle();
        noticiasBundle.putString(NOTICIAS_TYPE_BUNDLE, String.valueOf(NOTICIAS_ALL));
        noticiasBundle.putSerializable(NOTICIA_BUNDLE, this.mNoticia);
        pages.add(new SimpleFragmentPagerAdapter.FragmentPage(this.getString(R.string.todas_noticias_tab), NoticiasFragment.class, noticiasBundle));

        Bundle noticiasFavoritosBundle = new Bundle();
        noticiasFavoritosBundle.putString(NOTICIAS_TYPE_BUNDLE, String.valueOf(NOTICIAS_FAVORITOS));
        pages.add(new SimpleFragmentPagerAdapter.FragmentPage(this.getString(R.string.mis_noticias_tab), NoticiasFragment.class, noticiasFavoritosBundle));

        pager = findViewById(R.id.pager);
        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), pages);
        pager.setAdapter(pagerAdapter);

        TabLayout tabLayout = findViewById(R.id.tablayout);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, android.R.color.white));
        // Runs after the adapter is attached, so the tabs take their titles from the pages.
        tabLayout.setupWithViewPager(pager);

        // The extra defaults to false. When true, the pager opens on the favourites tab instead of
        // tab 0.
        boolean favoritos = getIntent().getBooleanExtra("solapaNoticias", false);

        if (favoritos) {
            setearPagerEnNoticiasFavoritos();
        }
    }

    @Override
    public void onBackPressed() {
        // The activity is left only when removeRightFragment returns true; otherwise this back
        // press does nothing more here.
        if (this.removeRightFragment()) {
            finishWithIntent();
        }
    }

    /**
     * Picks the target by Liga.isEncuentrosHomeScreen and, in the encounters case only, runs the
     * default back handling first. CLEAR_TOP closes any activities above an existing instance of
     * the target, so that instance is reused instead of a second one being stacked. This activity
     * then finishes.
     */
    private void finishWithIntent() {
        Intent intent;
        if (Liga.INSTANCE.isEncuentrosHomeScreen()) {
            super.onBackPressed();
            intent = new Intent(Liga.CONTEXT, ProximosPartidosActivity.class);
        } else {
            intent = new Intent(Liga.CONTEXT, TorneoActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // Up goes through the same path as back, so both end on the same home screen.
            case android.R.id.home:
                finishWithIntent();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Adds up to four items with no ids; each is handled by its own listener. The no-ads item is
     * added only when Liga reports IAB as enabled.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuItem updateTime = menu.add(R.string.update_news).setIcon(R.drawable.ic_update_time);
        if (updateTime != null) {
            MenuItemCompat.setShowAsAction(updateTime, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
            updateTime.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The list opens with the current interval checked; getUpdateTimeArrayPosition
                    // finds its row.
                    AlertDialog.Builder builder = new AlertDialog.Builder(NoticiasActivity.this);
                    builder.setTitle(R.string.update_news)
                            .setCancelable(true)
                            .setSingleChoiceItems(R.array.newsUpdateInterval, getUpdateTimeArrayPosition(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Log.d("updateTime - antes", String.valueOf(timeSelected));
                                    // which is the row index, used to look up the value in
                                    // updateTimes. Nothing is saved yet; only Accept stores it.
                                    timeSelected = Integer.parseInt(updateTimes[which]);
                                    Log.d("updateTime - despues", String.valueOf(timeSelected));
                                }
                            })
                            .setPositiveButton(R.string.accion_aceptar, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Saving runs off the main thread in this order: store the
                                    // interval in Liga, mark the push preferences as pending, then
                                    // call the subscription sync. The pending flag is therefore
                                    // set before the sync call.
                                    new AsyncTask<Boolean, Void, Void>() {
                                        @Override
                                        protected Void doInBackground(Boolean... params) {
                                            Liga.INSTANCE.setTiempoActualizacionesNews(timeSelected);
                                            DBHelper.INSTANCE.setPreferenciasPushPendiente(true);
                                            GoogleServicesHelper.INSTANCE.sincronizarSuscripcionPendiente();
                                            return null;
                                        }
                                    }.execute();
                                }
                            })
                            .setNegativeButton(R.string.accion_cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Throws away any row picked in the list by reloading the
                                    // saved interval, so the next dialog opens on the stored
                                    // value.
                                    timeSelected = Liga.INSTANCE.getTiempoActualizacionesNews();
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                    // Returning false lets the menu's normal item handling go on after the dialog
                    // opens.
                    return false;
                }
            });
        }

        MenuItem torneosHabilitados = menu.add(R.string.menu_torneos_habilitados);
        if (torneosHabilitados != null) {
            MenuItemCompat.setShowAsAction(torneosHabilitados, MenuItemCompat.SHOW_AS_ACTION_NEVER);
            torneosHabilitados.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // On a two-pane screen the tournament settings replace the right fragment by
                    // tag; otherwise they open as their own activity with request code 1.
                    if (isDualPane()) {
                        changeRightFragment("TORNEO_CONFIG_RIGHT_FRAGMENT");
                    } else {
                        Intent torneosIntent = new Intent(NoticiasActivity.this, TorneoConfiguracionActivity.class);
                        startActivityForResult(torneosIntent, 1);
                    }
                    return false;
                }
            });
        }

        MenuItem settings = menu.add(R.string.configuracion_label);
        MenuItemCompat.setShowAsAction(settings, MenuItemCompat.SHOW_AS_ACTION_NEVER);
        settings.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent preferenciasIntent = new Intent(NoticiasActivity.this, Preferencias.class);
                startActivityForResult(preferenciasIntent, 1);
                return false;
            }
        });

        // The ad-removal entry exists only while Liga reports IAB as enabled.
        if (Liga.INSTANCE.isIABEnabled()) {
            MenuItem eliminaAds = menu.add(R.string.noads_label);
            MenuItemCompat.setShowAsAction(eliminaAds, MenuItemCompat.SHOW_AS_ACTION_NEVER);
            eliminaAds.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    Intent noadsAction = new Intent(NoticiasActivity.this, NoAdsAction.class);
                    startActivityForResult(noadsAction, 1);
                    return false;
                }
            });
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Linear search for the row whose decoded value equals timeSelected. It returns 0 when the
     * array is null, empty or has no match. For example, with values {"15","30","60"} and
     * timeSelected 30, it returns 1.
     */
    private int getUpdateTimeArrayPosition() {
        int updateTimePositionFound = 0;
        if (updateTimes != null && updateTimes.length > 0) {
            for (int i = 0; i < updateTimes.length; i++) {
                if (Integer.decode(updateTimes[i]) == timeSelected) {
                    updateTimePositionFound = i;
                    break;
                }
            }
        }
        return updateTimePositionFound;
    }

    /**
     * Index 1 is the favourites page added second in crearTabs. The null check covers calls made
     * before crearTabs has set pager.
     */
    public void setearPagerEnNoticiasFavoritos() {
        if (pager != null) {
            pager.setCurrentItem(1);
        }
    }
}
