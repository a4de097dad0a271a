/*
 * Android application object that holds process-wide state for the app: static INSTANCE and
 * CONTEXT, the default shared preferences, a configuration and a setup parsed lazily from JSON
 * kept in DBHelper, and maps of teams and tournaments derived from that configuration. onCreate
 * runs init first, and every other method relies on what init sets, above all sharedPrefs.
 * getConfig feeds the team and tournament caches, and each cache is built on first use.
 * guardarConfiguracion stores new JSON and clears those caches so they are rebuilt. Subclasses can
 * supply a fallback configuration through getDefaultConfig and preset preferences through
 * setTorneosHabilitadosYOpcionesDeMenuTemplate.
 */
package ar.com.norravex.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import ar.com.norravex.activities.ProximosPartidosActivity;
import ar.com.norravex.appcustom.TipoApplication;
import ar.com.norravex.configuracion.Configuracion;
import ar.com.norravex.configuracion.ConfiguracionAds;
import ar.com.norravex.configuracion.ConfiguracionTorneo;
import ar.com.norravex.configuracion.EquipoDTO;
import ar.com.norravex.configuracion.Menu;
import ar.com.norravex.configuracion.Notificacion;
import ar.com.norravex.core.anaytics.GATracker;
import ar.com.norravex.core.billing.IabManager;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.core.sql.DBSQLiteManager;
import ar.com.norravex.liga.R;
import ar.com.norravex.servicios.dto.Setup;
import ar.com.norravex.util.GsonUtils;
import ar.com.norravex.util.StringUtils;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Aplicación principal.
 * Contiene referencias a toda la información que se comparte en la aplicación.
 */
public class Liga extends Application {

    /**
     * Log tag used for the debug and error messages written by this class.
     */
    public final static String TAG =
            Liga.class.getSimpleName();

    public static final String IMAGE_EXTENSION = ".png";

    /**
     * getImageServerEscudos and getImageServerIconos append these two paths to the liga_server
     * string resource to build image base URLs.
     */
    public final static String IMAGE_ESCUDOS = "static/escudos/";

    public final static String IMAGE_ICONOS = "static/iconos/";

    /**
     * Assigned in init; it is null until onCreate has run, and every preference helper below reads
     * or writes through it.
     */
    protected SharedPreferences sharedPrefs;

    /**
     * Instancia
     */
    public static Liga INSTANCE;

    /**
     * Contexto
     */
    public static Context CONTEXT;

    /**
     * Torneo actual.
     */
    private String torneo;

    /**
     * Grupo actual
     */
    private int grupo;

    /**
     * Fecha actual del torneo.
     */
    private int fechaActual;

    /**
     * Fecha elegida por el usuario.
     */
    private int fechaElegida;

    /**
     * Only stored and returned by its getter and setter here; it stays null until
     * setTorneoAPreparar is called.
     */
    private String torneoAPreparar = null;

    /**
     * Configuración de cada torneo, por código de torneo.
     */
    private Map<String, ConfiguracionTorneo> torneos;

    /**
     * List of national teams followed by international teams, built by getEquipoDTO on first use
     * and reset to null by guardarConfiguracion.
     */
    private List<EquipoDTO> equiposDTO;

    /**
     * Maps a tournament code to its team codes; getEquiposPorTorneo builds it on first use.
     */
    private Map<String, List<String>> equiposPorTorneo;

    /**
     * Descripciones de los equipos, por código de equipo.
     */
    private Hashtable<String, String> equiposLocales;
    /**
     * Same code-to-description map as equiposLocales, but built from the international teams.
     */
    private Hashtable<String, String> equiposInternacionales;

    /**
     * Filled by getSetup from the DB or by setSetup. isEquiposVersionVigente, isPeriodoAprobacion
     * and mustUpdate read this field directly, so until one of those two methods has run they see
     * null.
     */
    private Setup setup;
    /**
     * Parsed configuration cache; guardarConfiguracion sets it to null so the next getConfig call
     * parses the newly stored JSON.
     */
    private Configuracion configuracion;

    public boolean showAds(){
        // Ads are shown only when the ads_enabled resource is true and IabManager reports no
        // active subscription.
        return getResources().getBoolean(R.bool.ads_enabled) && !IabManager.INSTANCE.isSuscripcionActiva(this);
    }

    public boolean isIABEnabled(){
        // Play services must be available; then either a non-empty IAB key in the configuration or
        // the stored SUSCRIPCION_ADS_ACTIVA_FLAG (default false) is enough.
        return validarPlayServices() && (StringUtils.isNotEmpty(getIABKey()) || getBooleanPreferenceDefaultFalse("SUSCRIPCION_ADS_ACTIVA_FLAG"));
    }

    public String getTorneoAPreparar() {
        return torneoAPreparar;
    }

    public void setTorneoAPreparar(final String torneoAPreparar) {
        this.torneoAPreparar = torneoAPreparar;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // init has to run before the handler below is installed, because the handler reads
        // CONTEXT, which init assigns.
        init();

        if(CONTEXT.getResources().getBoolean(R.bool.exception_handler)){
            // Only when the exception_handler resource is true, the default handler is replaced: a
            // crash restarts ProximosPartidosActivity with the Throwable as the serializable extra
            // EXCEPTION_BUNDLE, then ends this process.
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable throwable) {
                    final Intent i = new Intent(Liga.CONTEXT, ProximosPartidosActivity.class);
                    // NEW_TASK is needed to start an activity from the application context, and
                    // CLEAR_TASK drops the activities of the task that crashed.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.putExtra("EXCEPTION_BUNDLE", throwable);
                    startActivity(i);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
        }
    }

    /**
     * Static references come first so later steps and other classes can reach them. All steps
     * share one try block, so an exception in any step is logged and the steps after it do not
     * run; for example, a failure in the DB step leaves analytics and the image loader
     * uninitialized.
     */
    private void init(){

        try {
            INSTANCE = this;
            CONTEXT = this.getApplicationContext();

            sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

            // Clase de persistencia
            DBSQLiteManager.getInstance();

            // Google Analytics
            GATracker.INSTANCE.init(this.getApplicationContext());

            // ImageLoader
            final DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();

            // Every image load uses memory and disk caching by default, with debug logging turned
            // on.
            final ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(CONTEXT)
                    .defaultDisplayImageOptions(defaultOptions)
                    .writeDebugLogs()
                    .build();

            ImageLoader.getInstance().init(config);

        } catch (Exception e) {
            Crashlytics.logException(e);
        }

    }


    /**
     * Any status other than SUCCESS from GoogleApiAvailability, such as missing, outdated or
     * disabled services, yields false.
     */
    public boolean validarPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            return false;
        }
        return true;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        DBSQLiteManager.finalizar();
    }

    /** PREFERENCIAS */

    public int getTiempoActualizacionesNews(){
        // The interval is stored as a string and parsed on each read, so a stored value that isn't
        // numeric throws NumberFormatException here. When the key is absent, the default from
        // getTiempoActualizacionesNewsDefault is used.
        return Integer.parseInt(
                sharedPrefs.getString("news_update_interval",
                        String.valueOf(getTiempoActualizacionesNewsDefault())));
    }

    public int getTiempoActualizacionesNewsDefault(){
        return Integer.parseInt("10800000");
    }

    /**
     * Stored as a string so getTiempoActualizacionesNews can parse it back.
     */
    public void setTiempoActualizacionesNews(int tiempo){
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("news_update_interval", String.valueOf(tiempo));
        editor.apply();
    }

    public boolean notificacionSonora() {
        // Sound and vibration are both on when the user has never set them.
        return sharedPrefs.getBoolean("sonido_notification", true);
    }

    public boolean notificacionVibracion() {
        return sharedPrefs.getBoolean("vibrar_notification", true);
    }

    public boolean notificacionActiva() {
        // Turning off both sound and vibration disables every notification, including the news
        // ones checked below.
        return notificacionSonora() || notificacionVibracion();
    }

    public boolean notificacionNoticiasActiva() {
        // News notifications also need NOTICIAS_PREFERENCE, which defaults to true.
        return notificacionActiva() && (sharedPrefs.getBoolean("NOTICIAS_PREFERENCE", true));
    }

    /**
     * The key is a string resource id resolved with getString. An absent preference reads as
     * false, and the boxed result is never null.
     */
    public Boolean isSharedPreferenceHabilitada(int sharedPreferenceKey) {
        Boolean isHabilitada = false;

        if(sharedPrefs.getBoolean(getString(sharedPreferenceKey), isHabilitada)) {
            isHabilitada = true;
        }

        return isHabilitada;
    }

    public String getTorneoPreferido(){
        // Falls back to the configuration's default tournament when the user hasn't chosen one.
        return getStringPreference("home_screen_torneo_preferido", getConfig().getTorneoDefault());
    }

    public String getK() {
        // Read from the parsed configuration; initFabric needs both this value and getS to be
        // non-empty.
        return getConfig().getSocialK();
    }

    public String getS() {
        return getConfig().getSocialS();
    }


    /**
     * Parses the JSON stored by DBHelper, or the JSON from getDefaultConfig when nothing is
     * stored. On a parse error it logs the error and returns null; the field stays null, so the
     * next call tries to parse again.
     */
    private Configuracion getConfig() {
        if(configuracion == null){
            Log.d(TAG, "Recargo la config app muerta");
            String equiposConfiguracionJSON = DBHelper.INSTANCE.getEquiposConfiguracionJSON();

            if(StringUtils.isEmpty(equiposConfiguracionJSON)) {
                equiposConfiguracionJSON = getDefaultConfig();
            }

            try {
                configuracion = GsonUtils.newInstance().fromJson(equiposConfiguracionJSON, Configuracion.class);
            } catch (Exception e) {
                Crashlytics.logException(e);
                return null;
            }
        }

        Log.d(TAG, "Devuelvo la config");
        return configuracion;
    }

    /**
     * Obtiene la versión de la app, según los datos en el packaging.
     * @return integer con el código de versión de la app.
     */
    public Integer getAppVersion() {
        // Stays 0 when the package lookup throws.
        Integer version = 0;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionCode;
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        return version;
    }

    /**
     * The round chosen by the user wins when it is positive and differs from the current one. With
     * fechaActual 5: fechaElegida 0 returns 5, fechaElegida 3 returns 3, fechaElegida 5 returns 5.
     */
    public int getFecha() {
        int fecha = Liga.INSTANCE.getFechaActual();

        if(fechaElegida > 0 && Liga.INSTANCE.getFechaElegida() != Liga.INSTANCE.getFechaActual())
            fecha = Liga.INSTANCE.getFechaElegida();

        return fecha;
    }

    public boolean getBooleanPreferenceDefaultTrue(final String preference){
        return sharedPrefs.getBoolean(preference, true);
    }

    public boolean getBooleanPreferenceDefaultFalse(final String preference){
        return sharedPrefs.getBoolean(preference, false);
    }

    /**
     * Keeps one counter per ad type. It reads as 1 when absent and is incremented on every call,
     * even when no ads configuration matches. A value above 99 is stored back as 0. The returned
     * decision uses the value read before the increment. Example with sample rate 3: reads 1, 2, 3
     * give false, false, true. Reading 100 stores 0 and returns false; the next call reads 0 and
     * returns true. A missing configuration or a sample rate of 0 or less always gives false.
     */
    public boolean showITT(final String adsType){
        int counter = sharedPrefs.getInt(adsType, 1);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(adsType, counter > 99 ? 0 : counter + 1);
        editor.apply();
        ConfiguracionAds configuracionAds = getConfiguracionAds(adsType);
        return configuracionAds != null && configuracionAds.getSampleRate() > 0 ? counter % configuracionAds.getSampleRate() == 0 : false;
    }

    /**
     * Each setter writes with apply, which updates the in-memory preferences at once and saves to
     * disk in the background, so a getter called right after sees the new value.
     */
    public void setBooleanPreference(final String preference, final boolean value){
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(preference, value);
        editor.apply();
    }

    public String getStringPreference(final String preference, final String defaultValue){
        return sharedPrefs.getString(preference, defaultValue);
    }

    public void setStringPreference(final String preference, final String value){
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(preference, value);
        editor.apply();
    }

    /**
     * defaultValue is unboxed for getInt, so it must not be null.
     */
    public Integer getIntegerPreference(final String preference, final Integer defaultValue){
        return sharedPrefs.getInt(preference, defaultValue);
    }

    /**
     * value is unboxed for putInt, so it must not be null.
     */
    public void setIntegerPreference(final String preference, final Integer value){
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(preference, value);
        editor.apply();
    }

    /**
     * The current and chosen rounds live only in memory and start at 0 in each new process.
     */
    public int getFechaActual() { return fechaActual;    }

    public void setFechaActual(int fechaActual){  this.fechaActual = fechaActual;  }

    public int getFechaElegida() {
        return fechaElegida;
    }

    public void setFechaElegida(int fechaElegida){
        this.fechaElegida = fechaElegida;
    }

    public String getTorneo() {
        return torneo;
    }


    public ConfiguracionTorneo getConfiguracionTorneo() {
        // Returns null when no tournament is set, when the code is unknown, or when getTorneos
        // returns null.
        return getTorneos() != null ? getTorneos().get(getTorneo()) : null;
    }

    public ConfiguracionTorneo getConfiguracionTorneo(String torneo) {
        return getTorneos() != null ? getTorneos().get(torneo) : null;
    }

    /**
     * An unknown code is returned unchanged as its own description.
     */
    public String getDescripcionTorneo(String torneo) {
        String retorno = torneo;

        if(getTorneos() != null && getTorneos().get(torneo) != null)
            retorno =  getTorneos().get(torneo).getDescripcionTorneo();

        return retorno;
    }

    public void setTorneo(String torneo) {
        this.torneo = torneo;
    }

    public void setGrupo(int grupo) {
        this.grupo = grupo;
    }

    public int getGrupo() {
        return grupo;
    }

    public boolean isTablet() {
        // Read from a boolean resource, so its value depends on the resource qualifiers that match
        // the device.
        return getResources().getBoolean(R.bool.tablet_layout);
    }

    public TipoApplication getCurrentApplication(){
        return TipoApplication.LIGA_ARGENTINA;
    }

    public Setup getSetup() {
        // When the DB holds no setup, this stays null and the DB is read again on the next call.
        if(setup == null) { setup = getSetupFromDB();}
        return setup;
    }

    /**
     * Returns null when the stored JSON is absent or empty, or when parsing it throws.
     */
    private Setup getSetupFromDB(){
        Setup setup = null;

        try {
            String setupJson = DBHelper.INSTANCE.getSetup();
            if (StringUtils.isNotEmpty(setupJson)) {
                setup = GsonUtils.newInstance().fromJson(setupJson, Setup.class);
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        return setup;
    }

    /**
     * A null argument keeps the current setup and stores nothing. The return value reports whether
     * a setup is held afterwards, so setSetup(null) returns true if one was already loaded.
     */
    public boolean setSetup(final Setup setup){
        if(setup != null) {
            Log.d("SETUP", "Se carga el setup y se guarda en DB.");
            this.setup = setup;
            DBHelper.INSTANCE.setSetup(GsonUtils.newInstance().toJson(this.setup));
        }
        return this.setup != null;
    }

    public boolean isEquiposVersionVigente(){
        // Compares the configuration version saved by guardarConfiguracion with the version
        // announced by the setup; it is false while the setup field is null.
        return setup != null && DBHelper.INSTANCE.getConfiguracionVersion().intValue() == setup.getConfigVersion();
    }

    private boolean isPeriodoAprobacion(){
        // A missing setup counts as an approval period.
        return setup == null || setup.isPeriodoAprobacion();
    }

    public boolean mustUpdate(){
        // Passes the app version code and the device SDK level to Setup.mustUpdate; it is false
        // while the setup field is null.
        return setup != null && setup.mustUpdate(getAppVersion(), Build.VERSION.SDK_INT);
    }

    public String getImageServerEscudos(){
        return INSTANCE.getResources().getString(R.string.liga_server) + IMAGE_ESCUDOS;
    }

    public String getImageServerIconos(){
        return INSTANCE.getResources().getString(R.string.liga_server) + IMAGE_ICONOS;
    }

    public String getIABKey(){
        return getConfig().getIabKey();
    }

    /**
     * National teams are looked up before international ones, so a code found in both gets the
     * national description. An unknown code is returned as it is, and "...." is returned only for
     * a null code, because stored descriptions are never empty.
     */
    public String getEquipoDescripcion(String equipoCodigo){
        String equipo = equipoCodigo;

        if(getEquiposLocales() != null && StringUtils.isNotEmpty(equipo) && getEquiposLocales().containsKey(equipo)) {
            equipo = getEquiposLocales().get(equipo);
        } else if(getEquiposInternacionales() != null && StringUtils.isNotEmpty(equipo) && getEquiposInternacionales().containsKey(equipo)) {
            equipo = getEquiposInternacionales().get(equipo);
        }
        if(equipo == null) equipo = "....";

        return equipo;
    }

    /**
     * Checks the maps in the same order as getEquipoDescripcion; a null or empty code is never
     * found.
     */
    public boolean existsEquipo(String equipoCodigo) {
        boolean existe = false;

        if(getEquiposLocales() != null && StringUtils.isNotEmpty(equipoCodigo) && getEquiposLocales().containsKey(equipoCodigo)) {
            existe = true;
        } else if(getEquiposInternacionales() != null && StringUtils.isNotEmpty(equipoCodigo) && getEquiposInternacionales().containsKey(equipoCodigo)) {
            existe = true;
        }

        return existe;
    }

    /**
     * Returns the first ads entry whose type equals adsType, or null when there is no setup, no
     * ads list or no type.
     */
    public ConfiguracionAds getConfiguracionAds(final String adsType){
        final Setup setup = getSetup();
        if(setup != null && setup.getAds() != null && StringUtils.isNotEmpty(adsType)){
            for(ConfiguracionAds ads : setup.getAds()){
                if(adsType.equals(ads.getAdsTipo())){
                    return ads;
                }
            }
        }
        return null;
    }

    /** LISTA DE EQUIPOS DEL TORNEO */
    public Hashtable<String,String> getEquiposLocales() {
        // Built once from the national teams. Entries that are null or lack a code or description
        // are skipped, and when a code repeats, the later entry overwrites the earlier one.
        if(equiposLocales == null) {
            equiposLocales = new Hashtable<>();

            if (getConfig().getEquiposNacionales() != null) {
                for(EquipoDTO equipo : getConfig().getEquiposNacionales()) {
                    if(equipo != null && StringUtils.isNotEmpty(equipo.getCodigo()) && StringUtils.isNotEmpty(equipo.getDescripcion())) {
                        equiposLocales.put(equipo.getCodigo(), equipo.getDescripcion());
                    }
                }
            }
        }
        return equiposLocales;
    }

    public Hashtable<String,String> getEquiposInternacionales() {
        if(equiposInternacionales == null) {
            equiposInternacionales = new Hashtable<>();

            if (getConfig().getEquiposInternacionales() != null) {
                for(EquipoDTO equipo : getConfig().getEquiposInternacionales()) {
                    // Same filter as the local teams.
                    if(equipo != null && StringUtils.isNotEmpty(equipo.getCodigo()) && StringUtils.isNotEmpty(equipo.getDescripcion())) {
                        equiposInternacionales.put(equipo.getCodigo(), equipo.getDescripcion());
                    }
                }
            }
        }
        return equiposInternacionales;
    }


    /** LISTA DE EQUIPOS DEL TORNEO */
    public EquipoDTO getEquipoDTO(String equipo) {
        // The list is not filtered, so the linear search skips null entries and null codes itself.
        // It returns the first match, which means the national entry when a code appears in both
        // lists. A null equipo never matches.
        if(equiposDTO == null) {
            equiposDTO = new ArrayList<>();

            if (getConfig().getEquiposNacionales() != null) {
                for(EquipoDTO equipoAux : getConfig().getEquiposNacionales()) {
                    equiposDTO.add(equipoAux);
                }
            }

            if (getConfig().getEquiposInternacionales() != null) {
                for(EquipoDTO equipoAux : getConfig().getEquiposInternacionales()) {
                    equiposDTO.add(equipoAux);
                }
            }
        }

        for(EquipoDTO equipoAux : equiposDTO){
            if(equipoAux != null && equipoAux.getCodigo() != null && equipoAux.getCodigo().equals(equipo)){
                return equipoAux;
            }
        }

        return null;
    }


    public List<String> getEquiposPorTorneo(String torneo){
        // Maps each configured tournament to its team codes; when a tournament code repeats, the
        // last entry wins.
        if(equiposPorTorneo == null){
            equiposPorTorneo = new HashMap<>();

            for(ConfiguracionTorneo configuracionTorneo : getConfig().getConfiguracionTorneo()){
                equiposPorTorneo.put(configuracionTorneo.getTorneo(), configuracionTorneo.getCodigos());
            }
        }
        return equiposPorTorneo.get(torneo);
    }

    public Map<String, ConfiguracionTorneo> getTorneos() {
        // A LinkedHashMap keeps the configuration's order, which getTorneoIndice depends on. Null
        // entries and entries without a tournament code are skipped.
        if (torneos == null) {
            torneos = new LinkedHashMap<>();

            for (ConfiguracionTorneo configuracionTorneo : getConfig().getConfiguracionTorneo()) {
                if(configuracionTorneo != null && StringUtils.isNotEmpty(configuracionTorneo.getTorneo())) {
                    torneos.put(configuracionTorneo.getTorneo(), configuracionTorneo);
                }
            }
        }
        return torneos;
    }

    /**
     * Lists the tournaments whose preference, keyed by tournament code, is false; a tournament
     * with no stored preference counts as enabled.
     */
    public List<String> getTorneosDeshabilitados() {
        List<String> torneosDeshabilitados = new ArrayList<>();

        Map<String, ConfiguracionTorneo> torneosMap = getTorneos();
        if(torneosMap != null) {
            for (String torneoConfig : getTorneos().keySet()) {
                if (!Liga.INSTANCE.getBooleanPreferenceDefaultTrue(torneoConfig)) {
                    torneosDeshabilitados.add(torneoConfig);
                }
            }
        }

        return torneosDeshabilitados;
    }

    /**
     * Posición del torneo contando desde 1; si no está, la cantidad de torneos.
     */
    public int getTorneoIndice(String torneo) {
        // With keys A, B, C: B gives 2, and an unknown X gives 3, the same as C; an empty map
        // gives 0.
        int indice = 0;
        if(getTorneos() != null) {
            for (String torneoKey : getTorneos().keySet()) {
                indice++;
                if (torneoKey.equals(torneo)) {
                    break;
                }
            }
        }
       return indice;
    }

    public List<String> getLoUltimo(){
        return getConfig().getLoUltimo();
    }

    public List<Menu> getTorneosMenu(){
       return getConfig().getMenu();
    }

    public boolean tieneFechas(final String torneo) {
        // True only when the tournament exists and has at least one round description.
        return INSTANCE.getTorneos() != null && INSTANCE.getTorneos().get(torneo) != null &&
                INSTANCE.getTorneos().get(torneo).getDescripcionFechas() != null &&
                INSTANCE.getTorneos().get(torneo).getDescripcionFechas().size() > 0;
    }

    public boolean tieneGrupos(final String torneo) {
        // True only when the tournament exists and has at least one group description.
        return INSTANCE.getTorneos() != null && INSTANCE.getTorneos().get(torneo) != null &&
                INSTANCE.getTorneos().get(torneo).getDescripcionGrupos() != null &&
                INSTANCE.getTorneos().get(torneo).getDescripcionGrupos().size() > 0;
    }

    public boolean isConfiguracionRealizada() {
        // Set to true by guardarConfiguracion after a non-null configuration is stored, and to
        // false when it receives null.
        return sharedPrefs.getBoolean("CONFIGURACION_TORNEO_REALIZADA", false);
    }

    /**
     * The JSON is stored before the version, and the version only when a setup is loaded. The
     * parsed configuration is cleared next, so the tournament preferences come from the new one,
     * and the cached maps last, so the next getters rebuild them from the stored JSON. A null
     * argument only marks the configuration as not done and keeps the current data.
     */
    public void guardarConfiguracion(final Configuracion configuracion){
        if(configuracion != null) {
            DBHelper.INSTANCE.setEquiposConfiguracion(GsonUtils.newInstance().toJson(configuracion));
            // Reads the setup field directly, so a setup that is only stored in the DB and hasn't
            // been fetched through getSetup yet doesn't count.
            if (setup != null) DBHelper.INSTANCE.setConfiguracionVersion(setup.getConfigVersion());
            this.configuracion = null;
            setTorneosHabilitadosYOpcionesDeMenu();
            // Seteo la configuracion correctamente
            Liga.INSTANCE.setBooleanPreference("CONFIGURACION_TORNEO_REALIZADA", true);
            // Los borro para que los regenere.
            equiposLocales = null;
            equiposInternacionales = null;
            torneos = null;
            equiposPorTorneo = null;
            equiposDTO = null;
        } else {
            setBooleanPreference("CONFIGURACION_TORNEO_REALIZADA", false);
            Log.e(TAG, "Se recibio una configuracion nula. Se carga la configuracion default.");
        }
    }
    /**
     * Define los torneos habilitados en el menú.
     */
    private void setTorneosHabilitadosYOpcionesDeMenu(){
        // A tournament with no stored preference is enabled, and a tournament the user already
        // switched off stays off. The one-time template hook writes into this same editor, so its
        // values are saved in the single apply at the end. Its guard flag is switched to false
        // first, through a separate apply.
        SharedPreferences.Editor editor = sharedPrefs.edit();

        if(getConfig().getConfiguracionTorneo() != null) {
            for(ConfiguracionTorneo configuracionTorneo : getConfig().getConfiguracionTorneo()) {
                if (!sharedPrefs.contains(configuracionTorneo.getTorneo()))
                    editor.putBoolean(configuracionTorneo.getTorneo(), true);
            }
        }

        // Seteo default de la app, una sola vez
        if(Liga.INSTANCE.getBooleanPreferenceDefaultTrue("SETEO_EQUIPO_DEFAULT_APP")) {
            Liga.INSTANCE.setBooleanPreference("SETEO_EQUIPO_DEFAULT_APP", false);
            setTorneosHabilitadosYOpcionesDeMenuTemplate(editor);
        }

        editor.apply();
    }

    public boolean isInternacional(final String torneo) {
        return getTorneos() != null && getTorneos().get(torneo) != null &&
                getTorneos().get(torneo).isInternacional();
    }

    /**
     * Empty here; getter and setter preferences written into the editor by an override are saved
     * together with the enabled tournaments.
     */
    protected void setTorneosHabilitadosYOpcionesDeMenuTemplate(SharedPreferences.Editor editor){ }

    /**
     * getConfig uses this value when the DB holds no configuration JSON; subclasses can override
     * it to supply one.
     */
    public String getDefaultConfig(){
        return "";
    }

    public boolean isImagenesVisibles() {
        Setup setup = getSetup();
        // Images are hidden only when a setup exists and marks this app version as under approval.
        return setup == null || !setup.isAprobacion(getAppVersion());
    }

    public boolean isEncuentrosHomeScreen(){
        // Unset counts as the encounters home screen, because ENCUENTROS is also the default.
        return "ENCUENTROS".equals(Liga.INSTANCE.getStringPreference("home_screen", "ENCUENTROS"));
    }

    public void setIabPayloadToken(final String token){
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("IAB_PAYLOAD_TOKEN", token);
        editor.apply();
    }

    public String getIabPayloadToken(){
        // Returns an empty string when no token has been stored.
        return getStringPreference("IAB_PAYLOAD_TOKEN", "");
    }

    public String getIabOrderId(){
        return getStringPreference("IAB_ORDER_ID", "");
    }

    public List<Notificacion> getNotificaciones(){
        return getConfig().getTipoNotificaciones();
    }

    public boolean openYoutubeEmbed(){
        // Both calls go through getSetup, so a setup kept only in the DB is loaded here.
        return getSetup() != null && INSTANCE.getSetup().isYoutubeClientEnabled();
    }

    /**
     * The counter for each key starts at 0. Reads of 0 to 4 are incremented and return true, so
     * the notice shows on the first five calls. From then on the stored 5 makes every call return
     * false without writing.
     */
    public boolean showNotifyUntil(final String notifyKey){
        boolean mostrar = false;
        Integer vecesMostradas = getIntegerPreference(notifyKey, 0);

        if(vecesMostradas <= 4) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putInt(notifyKey, vecesMostradas + 1);
            editor.apply();
            mostrar = true;
        }

        return mostrar;
    }

    public boolean tieneFiltrosElegidos() {
        // True when either the favourites filter or the notifiable filter is on; both default to
        // off.
        return filtraFavoritos() || filtraNotificables();
    }

    public boolean filtraFavoritos() {
        return getBooleanPreferenceDefaultFalse("PROXIMOS_PARTIDOS_FILTRO_FAVORITOS");
    }

    public boolean filtraNotificables() {
        return getBooleanPreferenceDefaultFalse("PROXIMOS_PARTIDOS_FILTRO_NOTIFICABLES");
    }

    /**
     * Devuelve las palabras utilizadas para buscar el equipo
     */
    public String getTwitterQuery(String equipo){
        EquipoDTO dto = Liga.INSTANCE.getEquipoDTO(equipo);
        // Null when the team code is unknown; otherwise the DTO's getQ value.
        return dto != null ? dto.getQ() : null;
    }

    /**
     * Devuelve la cuenta de twitter del equipo
     */
    public String getTwitterEquipo(String equipo){
        EquipoDTO dto = Liga.INSTANCE.getEquipoDTO(equipo);
        return dto != null ? dto.getTwitter() : null;
    }

    /**
     * Builds a search that drops retweets and replies, then the team accounts joined with OR. With
     * local "a" and visitor "b": "-filter:retweets -filter:replies a OR b". With only the visitor:
     * "-filter:retweets -filter:replies b". With neither account, the result is null.
     */
    public String getTwitterPartidoQuery(final String equipoLocal, final String equipoVisitante) {
        String query = null;
        final String twLocal = getTwitterEquipo(equipoLocal);
        final String twVisita = getTwitterEquipo(equipoVisitante);
        if(StringUtils.isNotEmpty(twLocal) || StringUtils.isNotEmpty(twVisita)){
            query = "-filter:retweets -filter:replies";

            if(StringUtils.isNotEmpty(twLocal)){
                query += " " + twLocal;
                if(StringUtils.isNotEmpty(twVisita))
                    query += " OR";
            }
            if(StringUtils.isNotEmpty(twVisita)){
                query += " " + twVisita;
            }
        }

        return query;
    }

    public void initFabric(){
        // Initializes Fabric once, and only when both configuration values are non-empty.
        // Crashlytics and the Twitter kit are registered in the same call.
        if(!Fabric.isInitialized() && StringUtils.isNotEmpty(Liga.INSTANCE.getK()) && StringUtils.isNotEmpty(Liga.INSTANCE.getS())){
            final TwitterAuthConfig authConfig = new TwitterAuthConfig(Liga.INSTANCE.getK(), Liga.INSTANCE.getS());
            Fabric.with(this, new Crashlytics(), new Twitter(authConfig));
        }
    }
}
