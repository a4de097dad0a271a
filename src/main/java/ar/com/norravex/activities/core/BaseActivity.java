/*
 * Base for the app's screens: onCreate inflates the subclass layout, locks orientation, builds
 * banner ads, colours the system bars from Lollipop on, decides whether a right-hand pane is
 * available and initialises Fabric with Crashlytics and Twitter once per process. Subclasses then
 * call crearActionBar to attach the toolbar and optional navigation drawer. In dual-pane layouts,
 * changeRightFragment swaps fragments into the right frame and records a history of keys and their
 * arguments. removeRightFragment walks that history back, and onResume reloads the default right
 * fragment. Helpers cover the forced-update dialog, the first-run team configuration screen and
 * the floating action button.
 */
package ar.com.norravex.activities.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import ar.com.norravex.activities.DrawerFactory;
import ar.com.norravex.activities.TorneoActivity;
import ar.com.norravex.activities.ads.AdsFactory;
import ar.com.norravex.activities.ads.AdsInterface;
import ar.com.norravex.activities.equipo.EquipoConfiguracionActivity;
import ar.com.norravex.activities.equipo.EquiposConfiguracionFragment;
import ar.com.norravex.activities.equipo.TorneoConfiguracionFragment;
import ar.com.norravex.activities.noticias.NoticiaDetalleFragment;
import ar.com.norravex.activities.noticias.NoticiasFragment;
import ar.com.norravex.activities.partido.EstadisticasFragment;
import ar.com.norravex.core.Liga;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.liga.R;
import ar.com.norravex.servicios.dto.Noticia;
import ar.com.norravex.util.AppUtils;
import ar.com.norravex.util.EnviromentVariables;

import com.crashlytics.android.Crashlytics;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Subclasses supply the layout through getContentView. All state here is per activity instance
 * except TAG.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Every use checks for null, so a null result from AdsFactory only disables ads without
     * breaking the lifecycle hooks.
     */
    protected AdsInterface ads;

    /**
     * Set only by crearActionBar when the layout has a drawer. onOptionsItemSelected handles it
     * being null.
     */
    private ActionBarDrawerToggle mDrawerToggle;

    protected DrawerLayout drawer;

    protected ActionBar actionBar;

    private FloatingActionButton fab;

    protected TabLayout tabLayout;

    /**
     * Computed once in onCreate and never updated, so a visibility change of the right frame after
     * creation is not seen.
     */
    private boolean mDualPane;

    private View dualView;

    /**
     * changeRightFragment writes this without a null check, so any layout that reaches that method
     * must contain the header view.
     */
    private TextView rightFrameTitle;

    /**
     * Key of the fragment now in the right frame. It lets changeRightFragment skip reloading the
     * same list fragment, and it is null once the history runs out.
     */
    protected String fragmentActual;

    /**
     * History of right-fragment keys, each at most once, in order of first opening. Example: with
     * [NOTICIAS, ESTADISTICAS] showing ESTADISTICAS, opening NOTICIAS again leaves the list
     * unchanged, so a later back step still drops ESTADISTICAS.
     */
    protected ArrayList<String> fragments = new ArrayList<>();

    /** The bundle each right fragment of the history was last opened with, to open it again. */
    private HashMap<String, Bundle> bundlesFragments = new HashMap<>();

    /**
     * The keys below are both the selectors for changeRightFragment and the tags of the fragments
     * it adds.
     */
    public static final String  NOTICIA_DETALLE_FRAGMENT = "NOTICIA_DETALLE_FRAGMENT";

    public static final String  NOTICIAS_RIGHT_FRAGMENT = "NOTICIAS_RIGHT_FRAGMENT";

    public static final String  TORNEO_CONFIG_RIGHT_FRAGMENT = "TORNEO_CONFIG_RIGHT_FRAGMENT";

    public static final String  EQUIPO_CONFIG_RIGHT_FRAGMENT = "EQUIPO_CONFIG_RIGHT_FRAGMENT";

    public static final String  ESTADISTICAS_RIGHT_FRAGMENT = "ESTADISTICAS_RIGHT_FRAGMENT";

    /**
     * Put as true into every right fragment's arguments by changeRightFragment.
     */
    public static final String  DUAL_PANEL_BULDLE = "DUAL_PANEL_BULDLE";

    /**
     * Intent extra whose value onCreate casts to Throwable and reports, so it must hold a
     * Throwable.
     */
    public static final String  EXCEPTION_BUNDLE = "EXCEPTION_BUNDLE";
    
    private ListView drawerMenu;
    
    private Toolbar toolbar;

    /**
     * Static and reassigned by each activity's onCreate, so it names the class of the most
     * recently created activity.
     */
    protected static String TAG;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findViewById below, which all search this layout.
        setContentView(getContentView());

        AppUtils.lockOrientation(this);
        TAG = getClass().getSimpleName();

        ads = AdsFactory.buildAds(this,"BANNER_ADS");

        //INIT Only for Android 5
        if(AppUtils.minAPI(Build.VERSION_CODES.LOLLIPOP)) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(Liga.CONTEXT, R.color.customStatusBarColor));
            window.setNavigationBarColor(ContextCompat.getColor(Liga.CONTEXT, R.color.view_pager_and_header_background));
        }
        //END Only for Android 5

        dualView = findViewById(R.id.right_frame);
        rightFrameTitle = findViewById(R.id.text_header_right_frame);
        // Both a tablet and a visible right frame are required; a phone layout with the frame, or
        // a tablet layout with it gone, stays single pane.
        mDualPane = Liga.INSTANCE.isTablet() && dualView != null && dualView.getVisibility() == View.VISIBLE;

        fab =  findViewById(R.id.fab);

        // Fabric is process-wide, so only the first activity created initialises it; later ones
        // skip this block.
        if(!Fabric.isInitialized()){
            TwitterAuthConfig authConfig = new TwitterAuthConfig(Liga.INSTANCE.getK(), Liga.INSTANCE.getS());
            Fabric.with(this, new Crashlytics(),new Twitter(authConfig));
        }

        if (Liga.INSTANCE.getResources().getBoolean(R.bool.debug))
            EnviromentVariables.show(getWindowManager());
        // Set when this activity is launched after an uncaught error; the Throwable is reported
        // with an ORIGEN marker.
        if(getIntent().getExtras() != null && getIntent().getExtras().containsKey(EXCEPTION_BUNDLE)){
            Crashlytics.setString("ORIGEN","Exception Handler");
            Crashlytics.logException((Throwable) getIntent().getExtras().get(EXCEPTION_BUNDLE));
        }
    }

    public abstract int getContentView();

    /**
     * Hands the tournament to TorneoActivity through the Liga singleton rather than the intent.
     * This activity finishes unless the encounters home screen setting is on; when that setting is
     * on, request code 1 returns here.
     */
    public void abrirTorneo(String torneo){
        final Intent torneoIntent =
                new Intent(getApplicationContext(),TorneoActivity.class);
        Liga.INSTANCE.setTorneoAPreparar(torneo);
        startActivityForResult(torneoIntent, 1);
        if(!Liga.INSTANCE.isEncuentrosHomeScreen())
            finish();
    }

    /**
     * Does nothing when the layout has no drawer or the start drawer is hidden.
     */
    public void cerrarNavigationDrawer (){
        if(drawer!=null && drawer.isDrawerVisible(Gravity.START))
            drawer.closeDrawer(Gravity.START);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // The drawer toggle gets the item first, so the toolbar's home button opens the drawer;
        // other items fall through.
        return (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) || super.onOptionsItemSelected(item);
    }

    /**
     * Shows a dialog only when Liga reports an update is required. When the app must move to
     * another package, the texts differ, the dialog cannot be dismissed, and tapping finishes this
     * activity before opening the store page.
     */
    protected void mostrarPopupActualizacion(){

        if(Liga.INSTANCE.mustUpdate()){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle((AppUtils.isDistintoAppPackage()) ? getString(R.string.actualiza_titulo_nueva_app) : getString(R.string.actualiza_titulo))
                    .setMessage((AppUtils.isDistintoAppPackage()) ? getString(R.string.actualiza_texto_nueva_app) : getString(R.string.actualiza_texto))
                    .setCancelable(!AppUtils.isDistintoAppPackage())
                    .setPositiveButton((AppUtils.isDistintoAppPackage()) ? R.string.actualiza_boton_nueva_app : R.string.actualiza_boton, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                if(AppUtils.isDistintoAppPackage())
                                    finish();
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AppUtils.getAppPackageForUpdate())));
                            }catch (Exception e){
                                // Any failure opening the market: URI, such as no app handling it,
                                // is only logged.
                                Crashlytics.logException(e);
                            }

                        }
                    });

            AlertDialog alert = builder.create();

            alert.show();

        }
    }

    /**
     * Opens team configuration with request code 999 only on the first call ever, with at most one
     * team in the notification list. The flag is cleared on every call, so a later call never
     * opens it; the result is handled in onActivityResult.
     */
    protected void mostrarConfiguracion(){
        if(DBHelper.INSTANCE.getEquiposNotificacionList() != null && DBHelper.INSTANCE.getEquiposNotificacionList().size() <= 1  && Liga.INSTANCE.getBooleanPreferenceDefaultTrue("PRIMER_APERTURA_CONFIGURACION_APP")){
            final Intent equiposTorneoIntent = new Intent(this, EquipoConfiguracionActivity.class);
            equiposTorneoIntent.putExtra("TORNEO_BUNDLE_KEY",  Liga.INSTANCE.getTorneoPreferido());
            startActivityForResult(equiposTorneoIntent, 999);
        }
        Liga.INSTANCE.setBooleanPreference("PRIMER_APERTURA_CONFIGURACION_APP",false);
    }

    /**
     * The layout must contain a toolbar, because getSupportActionBar is dereferenced. The drawer
     * is optional, and without it no toggle is created.
     */
    protected void crearActionBar(){
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawer = findViewById(R.id.drawer_layout); // get drawer

        if (drawer != null){

            NavigationView navigationView = findViewById(R.id.navigation_view);

            DrawerFactory.create(navigationView,drawer,this)
                    .build();
            mDrawerToggle = new ActionBarDrawerToggle(
                    this,                  /* host Activity */
                    drawer,         /* DrawerLayout object */
                    toolbar,  /* nav drawer image to replace 'Up' caret */
                    R.string.app_name,  /* "open drawer" description for accessibility */
                    R.string.app_name  /* "close drawer" description for accessibility */
            );
            drawer.addDrawerListener(mDrawerToggle);
            // Syncs the toolbar icon with the drawer's current open or closed state.
            mDrawerToggle.syncState();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every returning result, whatever its code, hides the banner.
        if (ads != null) ads.hide();
        // After a successful team configuration the drawer menu is rebuilt, so it reflects the new
        // choices.
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            NavigationView navigationView = findViewById(R.id.navigation_view);
            if (navigationView != null){
                DrawerFactory.create(navigationView,drawer,this)
                        .build();
                ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(
                        this,                  /* host Activity */
                        drawer,                  /* DrawerLayout object */
                        toolbar,  /* nav drawer image to replace 'Up' caret */
                        R.string.app_name,  /* "open drawer" description for accessibility */
                        R.string.app_name  /* "close drawer" description for accessibility */
                );
                drawerToggle.syncState();
            }
        }
    }

    public boolean isDualPane(){
        return mDualPane;
    }

    /**
     * Subclasses override this to pick which right fragment onResume loads.
     */
    protected String getDefaultInitRightFragment(){
        return NOTICIAS_RIGHT_FRAGMENT;
    }

    /**
     * Returning false stops onResume from replacing the right frame.
     */
    public boolean chargeDefaultRightFragment(){
        return true;
    }

    public void changeRightFragment(String fragmentNameConstant){
        changeRightFragment(fragmentNameConstant, null);
    }

    /**
     * The four list fragments are skipped when already current, but the news detail is always
     * recreated so each new Noticia replaces the last. An unknown key does nothing. Arguments are
     * copied after the dual-pane flag, so a caller's value for that key wins. The raw arguments,
     * possibly null, are kept for removeRightFragment.
     */
    public void changeRightFragment(String fragmentNameConstant, Bundle argumentos){

        Fragment fragment = null;

        if(NOTICIAS_RIGHT_FRAGMENT.equals(fragmentNameConstant) && !NOTICIAS_RIGHT_FRAGMENT.equals(fragmentActual) ){
            fragment = new NoticiasFragment();
            rightFrameTitle.setText(getString(R.string.text_header_right_frame_ultimas_noticias));
        }else if(TORNEO_CONFIG_RIGHT_FRAGMENT.equals(fragmentNameConstant) && !TORNEO_CONFIG_RIGHT_FRAGMENT.equals(fragmentActual)){
            fragment = new TorneoConfiguracionFragment();
            rightFrameTitle.setText(getString(R.string.text_header_right_frame_configuracion_torneos));
        }else if(EQUIPO_CONFIG_RIGHT_FRAGMENT.equals(fragmentNameConstant) && !EQUIPO_CONFIG_RIGHT_FRAGMENT.equals(fragmentActual)){
            fragment = new EquiposConfiguracionFragment();
            rightFrameTitle.setText(getString(R.string.text_header_right_frame_configuracion_equipos));
        }else if(ESTADISTICAS_RIGHT_FRAGMENT.equals(fragmentNameConstant) && !ESTADISTICAS_RIGHT_FRAGMENT.equals(fragmentActual)){
            fragment = new EstadisticasFragment();
            rightFrameTitle.setText(getString(R.string.text_header_right_frame_estadisticas)) ;
        }else if(NOTICIA_DETALLE_FRAGMENT.equals(fragmentNameConstant)){
            fragment = new NoticiaDetalleFragment();
            rightFrameTitle.setText(getString(R.string.text_header_right_frame_ultimas_noticias)) ;

        }


        if(fragment != null){
            Bundle bundle = new Bundle();
            bundle.putBoolean(DUAL_PANEL_BULDLE,true);
            if(argumentos != null)
                bundle.putAll(argumentos);
            fragment.setArguments(bundle);
            if(!fragments.contains(fragmentNameConstant))
                fragments.add(fragmentNameConstant);
            bundlesFragments.put(fragmentNameConstant, argumentos);
            fragmentActual = fragmentNameConstant;
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.right_frame,fragment,fragmentNameConstant);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            ft.commit();
        }
    }
    //Retorna FALSE si volvio al RF anterior y TRUE si no quedaba otro RF en la pila
    protected boolean removeRightFragment(){
        // Example: with [NOTICIAS, ESTADISTICAS], ESTADISTICAS is dropped, NOTICIAS is shown
        // again with the bundle it was last opened with, and the result is false. With one entry
        // or none, the list is left as is.
        if(fragments.size() > 1){
            fragments.remove(fragments.size() -1);
            // fragmentActual still names the dropped key, so the earlier key counts as different
            // and is rebuilt. It is already in the list, so it is not added twice.
            changeRightFragment(fragments.get(fragments.size() - 1), bundlesFragments.get(fragments.get(fragments.size() - 1)));
            return false;
        }else{
            // Clearing this lets the next request for a key still in the list load it again.
            fragmentActual = null;
            return true;
        }

    }

    public void mostrarNoticiaDetalle(Noticia noticia){
        // In single-pane layouts this does nothing; the caller must show the detail some other
        // way.
        if(isDualPane()) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("NOTICIA_BUNDLE", noticia);

            changeRightFragment(NOTICIA_DETALLE_FRAGMENT, bundle);
        }
    }

    @Override
    protected void onResume() {
        // Runs on every resume. Example: if ESTADISTICAS is showing and the default is NOTICIAS,
        // returning to the activity switches back to NOTICIAS; if NOTICIAS is already current,
        // nothing reloads.
        if(isDualPane() && chargeDefaultRightFragment())
            changeRightFragment(getDefaultInitRightFragment());

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (ads != null) ads.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        cerrarNavigationDrawer();
        // The ad hook runs before super, which may finish the activity.
        if (ads != null) ads.showOnBack();
        super.onBackPressed();
    }

    public void loadAd(){
        if(ads != null) ads.show();
    }

    public void showFab(){


        // Visibility is checked on the calling thread and the change is posted to the UI thread,
        // so this can be called from background work.
        if(fab !=null && !fab.isShown())
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                        fab.show();
                }
            });
    }

    public void hideFab(){
        if(fab !=null && fab.isShown())
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                        fab.hide();
                }
            });
    }

    public void setFabImage(int resource){
        // Unlike the other fab helpers, this has no null check, so it needs a layout with a fab.
        fab.setImageResource(resource);
    }

    public void setFabListener(View.OnClickListener listener){
        if(fab != null)
            fab.setOnClickListener(listener);
    }

}
