/*
 * Builds the navigation drawer menu from league settings, favourite teams and tournament menus,
 * and routes taps on its items to screens. create() installs the click listener once and stores
 * the activity, and build() then clears and refills the menu. Each option item gets a rising
 * integer id, and that id keys a DrawerOption in the options map. On a tap, the listener looks up
 * that option and, by its class or action type, either starts an activity, opens a tournament
 * through BaseActivity, or opens the team screen. Crest and tournament icons load away from the UI
 * thread and are then set on their items through runOnUiThread.
 */
package ar.com.norravex.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import ar.com.norravex.activities.configuracion.Preferencias;
import ar.com.norravex.activities.core.BaseActivity;
import ar.com.norravex.activities.equipo.EquipoActivity;
import ar.com.norravex.activities.noticias.NoticiasActivity;
import ar.com.norravex.activities.noticias.PasesActivity;
import ar.com.norravex.activities.video.VideosActivity;
import ar.com.norravex.core.Liga;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.liga.R;
import ar.com.norravex.util.StringUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrawerFactory {

    /**
     * These action types are stored in DrawerOption, and the click listener compares them with
     * equals to decide how a tapped item is opened.
     */
    public static final String OPEN_ACTIVITY_ACTION = "OPEN_ACTIVITY_ACTION";
    public static final String OPEN_EQUIPO_ACTION = "OPEN_EQUIPO_ACTION";
    public static final String OPEN_TORNEO_ACTION = "OPEN_TORNEO_ACTION";

    private NavigationView mNavigationView;
    private Menu menu;
    /**
     * Maps a menu item id to what a tap on it does. Entries are added on every build and never
     * removed, so ids from earlier builds stay mapped after menu.clear().
     */
    private Map<Integer, DrawerOption> options = new HashMap<>();
    /**
     * Holds the last id handed out. It starts at 0, so the first item gets id 1, and its value
     * carries over between builds.
     */
    private int menuId;
    /**
     * Set only by create(). The icon callbacks call runOnUiThread on it, so build() expects a
     * factory that came from create().
     */
    private Activity mActividad;

    public DrawerFactory(NavigationView navigationView) {
        mNavigationView = navigationView;
    }

    /**
     * The listener is wired before the field is set. This order causes no problem because the
     * listener captures the actividad parameter, not the field.
     */
    public static DrawerFactory create(NavigationView navigationView, DrawerLayout drawer, Activity actividad){
        DrawerFactory drawerFactory = new DrawerFactory(navigationView);
        drawerFactory.setOptionClickListener(navigationView, drawer, actividad);
        drawerFactory.mActividad = actividad;
        return drawerFactory;
    }

    /**
     * menu.clear() empties the items but keeps options and menuId, so ids keep rising across
     * rebuilds and never collide with each other (they may reach the fixed submenu ids). Order
     * values 1, 2, 3 and 9 place main options, favourites, tournaments and settings in that
     * sequence.
     */
    public void build(){
        // The menu is fetched again on every build so that the view's current menu instance is the
        // one being filled.
        menu = mNavigationView.getMenu();
        menu.clear();
        // A null tint list keeps each icon's own colours, so crest bitmaps are not recoloured.
        mNavigationView.setItemIconTintList(null);
        mNavigationView.setSelected(false);
        crearOpcionesPrincipales();
        createEquiposFavoritos();
        crearTorneos();
        createOtrosSection();
    }

    private void crearOpcionesPrincipales() {
        // Only sections whose key appears in this list get an entry, and a null list leaves the
        // main group empty.
        List<String> loUltimo = Liga.INSTANCE.getLoUltimo();
        if(loUltimo != null){

            if(loUltimo.contains("ENCUENTROS")){
                // All four items share group 1 and order 1, so they keep the order in which they
                // are added: matches, news, transfers, then videos.
                menu.add(1, getNextId(), 1,
                        Liga.CONTEXT.getString(R.string.menu_proximos_partidos_action));
                // getCurrentId() returns the id that getNextId() just assigned in the add call,
                // which ties this icon and the option below to the same item.
                menu.findItem(getCurrentId()).setIcon(ContextCompat.getDrawable(Liga.CONTEXT, R.drawable.ic_encuentros_drawer));
                options.put(getCurrentId(), new DrawerOption(OPEN_ACTIVITY_ACTION, ProximosPartidosActivity.class));
            }

            if(loUltimo.contains("NOTICIAS")){
                menu.add(1, getNextId(), 1,
                        Liga.CONTEXT.getString(R.string.todas_noticias));
                menu.findItem(getCurrentId()).setIcon(ContextCompat.getDrawable(Liga.CONTEXT, R.drawable.ic_noticias_drawer));
                options.put(getCurrentId(), new DrawerOption(OPEN_ACTIVITY_ACTION, NoticiasActivity.class));
            }

            if(loUltimo.contains("MERCADO_PASES")){
                menu.add(1, getNextId(), 1,
                        Liga.CONTEXT.getString(R.string.menu_pases_action));
                menu.findItem(getCurrentId()).setIcon(ContextCompat.getDrawable(Liga.CONTEXT, R.drawable.ic_pases_drawer));
                options.put(getCurrentId(),
                        new DrawerOption(OPEN_ACTIVITY_ACTION,
                                PasesActivity.class));
            }

            if(loUltimo.contains("VIDEOS")){
                menu.add(1, getNextId(), 1,
                        Liga.CONTEXT.getString(R.string.videos));
                menu.findItem(getCurrentId()).setIcon(ContextCompat.getDrawable(Liga.CONTEXT, R.drawable.ic_videos_drawer));
                options.put(getCurrentId(), new DrawerOption(OPEN_ACTIVITY_ACTION, VideosActivity.class));
            }

        }

    }

    private void createEquiposFavoritos(){
        // A null or empty list means no favourites submenu is added at all.
        List<String> equipos = DBHelper.INSTANCE.getEquiposFavoritos();
        if(equipos != null && equipos.size() > 0){
            SubMenu favoritos = menu.addSubMenu(200, 201, 2,
                    Liga.CONTEXT.getString(R.string.equipos_favoritos_nav_drawer));
            for (final String equipo: equipos) {
                // Empty codes are skipped before getNextId() runs, so they use up no id.
                if(StringUtils.isNotEmpty(equipo)){
                    favoritos.add(200, getNextId(), 1,
                            Liga.INSTANCE.getEquipoDescripcion(equipo));
                    // item is final so that the background callback can set its icon after the
                    // loop has moved on.
                    final MenuItem item = favoritos.findItem(getCurrentId());
                    // The crest url is the configured server prefix plus the team code and ".png";
                    // for example, code ABC gives prefix + "ABC.png".
                    final String url = Liga.INSTANCE.getImageServerEscudos() + equipo + ".png";
                    if(Liga.INSTANCE.isImagenesVisibles()){
                        // loadImageSync blocks, so each team gets its own new thread. The icon is
                        // then set back on the UI thread, where menu items must be changed.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                final Bitmap imagen = ImageLoader.getInstance().loadImageSync(url);
                                mActividad.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(imagen != null){
                                            item.setIcon(new BitmapDrawable(Liga.CONTEXT.getResources(), imagen));
                                            // The colour filter is cleared so the crest shows in
                                            // its own colours.
                                            item.getIcon().setColorFilter(null);
                                        }
                                        else{
                                            // A failed load returns a null bitmap, and the default
                                            // crest is used instead.
                                            item.setIcon(ContextCompat.getDrawable(Liga.CONTEXT, R.drawable.escudo_default));
                                        }
                                    }
                                });
                            }
                        }).start();
                    }
                    else{
                        // With images turned off, the default crest is set at once and no thread
                        // is started.
                        item.setIcon(ContextCompat.getDrawable(Liga.CONTEXT, R.drawable.escudo_default));
                    }

                    // Team options carry a code but no class. The listener's class comparisons
                    // therefore never match them, and they fall through to the action-type checks.
                    options.put(getCurrentId(), new DrawerOption(equipo, OPEN_EQUIPO_ACTION));

                }
            }
        }
    }

    private void crearTorneos(){
        List<ar.com.norravex.configuracion.Menu> menues = Liga.INSTANCE.getTorneosMenu();
        // Every tournament submenu is added with group and id 300 and order 3, which places them
        // after the favourites submenu at order 2.
        int submenuId = 300;
        if(menues != null && menues.size() > 0){
            for (ar.com.norravex.configuracion.Menu menuTorneo:menues) {
                final SubMenu subMenu = menu.addSubMenu(submenuId, submenuId, 3,
                        menuTorneo.getDescripcionMenu());
                // A menu whose code list is null still gets its header, just with no items under
                // it.
                if(menuTorneo.getCodigosTorneo() != null){
                    for (final String codigoTorneo: menuTorneo.getCodigosTorneo()) {
                        // Only codes for which this preference check returns true get an item and
                        // an id.
                        if(Liga.INSTANCE.getBooleanPreferenceDefaultTrue(codigoTorneo)){
                            subMenu.add(submenuId, getNextId(), 1,
                                    Liga.INSTANCE.getDescripcionTorneo(codigoTorneo));
                            final MenuItem item = subMenu.findItem(getCurrentId());
                            // The option is registered before the icon loads, so the item works
                            // when tapped even if its icon never arrives.
                            options.put(getCurrentId(), new DrawerOption(codigoTorneo, OPEN_TORNEO_ACTION));
                            // The icon url is the icon server prefix plus the tournament code and
                            // "_MATERIAL.png".
                            String url = Liga.INSTANCE.getImageServerIconos() + codigoTorneo + "_MATERIAL.png";
                            // The load is asynchronous, and only completion sets an icon. A
                            // failure or cancellation leaves the item with no icon.
                            ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                                    // The icon is posted through the activity so the change runs
                                    // on the UI thread, whichever thread delivers the callback.
                                    mActividad.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            item.setIcon(new BitmapDrawable(Liga.CONTEXT.getResources(), loadedImage));
                                        }
                                    });
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }
                            });
                        }
                    }
                }
            }
        }
    }



    private void createOtrosSection(){
        // The icon goes on the added item itself: a whole-menu lookup by id could find a submenu
        // header (201, 300...) once the rising ids reach those numbers.
        menu.add(900, getNextId(), 9,
                Liga.CONTEXT.getString(R.string.configuracion_label)).setIcon(ContextCompat.getDrawable(Liga.CONTEXT, R.drawable.settings_material));
        // Group 900 and order 9 keep the settings item after the tournament submenus at order 3,
        // and it opens Preferencias through the generic activity action.
        options.put(getCurrentId(), new DrawerOption(OPEN_ACTIVITY_ACTION, Preferencias.class));
    }


    /**
     * The listener is registered once per factory and reads options at tap time, so items added by
     * later build() calls are handled without registering again. Tournament taps cast the host
     * activity to BaseActivity, so a host that has tournament items must extend it.
     */
    private void setOptionClickListener(NavigationView navigationView, final DrawerLayout drawer, final Activity actividad){
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(final MenuItem menuItem) {
                        // Tapping the option for the screen already showing starts nothing and
                        // only closes the drawer.
                        if(!actividad.getClass().equals(options.get(menuItem.getItemId()).getActionClass())){
                            // The matches screen is checked before the action types and gets
                            // FLAG_ACTIVITY_CLEAR_TOP. If an instance of it already sits lower in
                            // the task, that instance is brought forward and the screens above it
                            // are finished.
                            if(ProximosPartidosActivity.class.equals(options.get(menuItem.getItemId()).getActionClass())){
                                // Handle navigation view item clicks here.
                                Intent intent = new Intent(actividad,
                                        options.get(menuItem.getItemId()).getActionClass());
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                actividad.startActivityForResult(intent, 1);
                            }
                            else if(OPEN_TORNEO_ACTION.equals(options.get(menuItem.getItemId()).getActionType())){
                                // Handle navigation view item clicks here.
                                ((BaseActivity)actividad).abrirTorneo(options.get(menuItem.getItemId()).getCodigo());
                            }
                            else if(OPEN_EQUIPO_ACTION.equals(options.get(menuItem.getItemId()).getActionType())){
                                // The team screen receives the code under EQUIPO_BUNDLE_KEY and is
                                // started with request code 999; the other started screens use
                                // request code 1.
                                Intent equipoIntent = new Intent(Liga.CONTEXT, EquipoActivity.class);
                                equipoIntent.putExtra("EQUIPO_BUNDLE_KEY", options.get(menuItem.getItemId()).getCodigo());
                                actividad.startActivityForResult(equipoIntent, 999);
                            }
                            else if(OPEN_ACTIVITY_ACTION.equals(options.get(menuItem.getItemId()).getActionType())){
                                // Handle navigation view item clicks here.
                                Intent intent = new Intent(actividad,
                                        options.get(menuItem.getItemId()).getActionClass());
                                actividad.startActivityForResult(intent, 1);
                            }
                        }

                        // The drawer closes after every tap, including a tap on the current
                        // screen. Returning true marks the item as handled and shows it as
                        // selected.
                        drawer.closeDrawers();
                        return true;
                    }
                });
    }

    /**
     * The pre-increment takes the next id and records it, so a getCurrentId() call right after
     * returns the same value.
     */
    private int getNextId() {
        return ++menuId;
    }

    private int getCurrentId(){
        return menuId;
    }

    /**
     * Describes what a tap does: actionType picks the listener branch, actionClass is the activity
     * to start for activity actions, and codigo is the team or tournament code.
     */
    public static class DrawerOption{
        private String actionType;
        private Class<?> actionClass;
        private String codigo;

        public DrawerOption(String mActionType, Class<?> mActionClass) {
            actionType = mActionType;
            actionClass = mActionClass;
        }

        public DrawerOption(String mCodigo, String mActionType, Class<?> mActionClass) {
            codigo = mCodigo;
            actionType = mActionType;
            actionClass = mActionClass;
        }

        /**
         * Options built with a code leave actionClass null, which keeps them out of the listener's
         * class comparisons.
         */
        public DrawerOption(String codigo, String actionType) {
            this.codigo = codigo;
            this.actionType = actionType;
        }

        public String getCodigo() {
            return codigo;
        }

        public String getActionType() {
            return actionType;
        }

        public Class<?> getActionClass() {
            return actionClass;
        }
    }
}
