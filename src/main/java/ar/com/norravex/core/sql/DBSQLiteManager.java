/*
 * Defines the SQLite schema of the app's local "data" database and hands out one shared helper for
 * it. The schema version is the app's versionCode, so installing a build with a different code
 * runs onUpgrade. That upgrade drops and recreates the cached data tables but keeps team and
 * tournament configuration. getInstance must run before getDB, which otherwise throws, and
 * finalizar closes the open connection. Both creation paths record the current app version code in
 * a preference under APP_VERSION.
 */
package ar.com.norravex.core.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import ar.com.norravex.core.Liga;
import ar.com.norravex.util.AppUtils;

import com.crashlytics.android.Crashlytics;

public class DBSQLiteManager extends SQLiteOpenHelper {

    public static final String FECHA_TABLE = "fecha";
    public static final String PARTIDO_TABLE = "partido";
    public static final String CAMPANIA_TABLE = "campania";
    public static final String VIDEO_TABLE = "videos";
    public static final String PLANTEL_TABLE = "plantel";
    public static final String APPDATA_TABLE = "appdata";
    public static final String EQUIPOS_CONFIGURACION_TABLE = "equipos_configuracion";
    public static final String TORNEOS_EQUIPOS_TABLE = "torneo_equipos_configuracion";
    public static final String SURVEY = "survey";

    /**
     * This is the preference key under which onCreate and onUpgrade store the version code.
     */
    public static final String APP_VERSION = "APP_VERSION";

    /**
     * The match, tournament and team tables keep each record as a JSON string next to the column
     * used to look it up.
     */
    String sqlCreateFechas = "CREATE TABLE fecha (" +
            "id INTEGER PRIMARY KEY autoincrement, " +
            "fecha INTEGER not null, " +
            "torneo TEXT not null, " +
            "json TEXT not null)";

    String sqlCreatePartidos = "CREATE TABLE partido (" +
            "id INTEGER PRIMARY KEY autoincrement, " +
            "idpartido INTEGER not null, " +
            "json TEXT not null)";

    String sqlCreateCampania = "CREATE TABLE campania (" +
            "id INTEGER PRIMARY KEY autoincrement, " +
            "equipo TEXT not null, " +
            " json TEXT not null)";

    String sqlCreateVideos = "CREATE TABLE videos (" +
            "id INTEGER PRIMARY KEY autoincrement, " +
            "equipo TEXT not null, " +
            " json TEXT not null)";

    String sqlCreatePlantel = "CREATE TABLE plantel (" +
            "id INTEGER PRIMARY KEY autoincrement, " +
            "equipo TEXT not null, " +
            " json TEXT not null)";

    /**
     * This is a generic key and value store, and neither column allows null.
     */
    String sqlCreateAppData = "CREATE TABLE appdata (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "key TEXT not null, " +
            "value TEXT not null)";

    /**
     * notificar and isfavorito are nullable integers, and the unique index on equipo allows only
     * one row per team.
     */
    String sqlEquiposConfiguracion = "CREATE TABLE equipos_configuracion (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "equipo TEXT not null, " +
            "notificar INTEGER, " +
            "isfavorito INTEGER)";

    /**
     * A team can appear under several tournaments, but the composite primary key allows each pair
     * only once.
     */
    String sqlTorneoEquiposConfiguracion = "CREATE TABLE torneo_equipos_configuracion (" +
            "torneo TEXT not null, " +
            "equipo TEXT not null, " +
            "PRIMARY KEY(torneo, equipo))";

    /**
     * IF NOT EXISTS lets onUpgrade run this without dropping survey, so its rows survive an
     * upgrade.
     */
    String sqlCreateSurvey =  "CREATE TABLE IF NOT EXISTS survey (" +
            "id INTEGER PRIMARY KEY autoincrement, " +
            "survey TEXT not null, " +
            "json TEXT not null, " +
            "voted INTEGER, " +
            "option INTEGER)";

    String sqlEquiposConfiguracionUniqueEquipo = "CREATE UNIQUE INDEX equipo_uk on equipos_configuracion (equipo)";

    String sqlTorneoEquiposConfiguracionUnique = "CREATE UNIQUE INDEX torne_equipos_uk on torneo_equipos_configuracion (torneo, equipo)";

    private static DBSQLiteManager instance = null;

    public DBSQLiteManager(Context contexto, String nombre, SQLiteDatabase.CursorFactory factory, int version) {
        super(contexto, nombre, factory, version);
    }

    /**
     * It is synchronized so that concurrent first calls build only one helper.
     */
    public static synchronized DBSQLiteManager getInstance() {
        if (instance == null) {
            // The version stays 0 if the package lookup fails, and the failure is logged before
            // the helper is built with that value.
            int version = 0;
            try {
                version = Liga.CONTEXT.getPackageManager().getPackageInfo(Liga.CONTEXT.getPackageName(), 0).versionCode;
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
            instance = new DBSQLiteManager(Liga.CONTEXT, "data", null, version);
        }
        return instance;
    }

    /**
     * It returns null instead of throwing when opening the database fails, after logging the
     * error, so callers must check the result.
     */
    protected static SQLiteDatabase getDB() {
        if (instance == null) {
            throw new IllegalStateException("No se ha inicializado la DB correctamente. Debe correr el metodo initializaDB");
        }
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = DBSQLiteManager.getInstance().getWritableDatabase();
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        return sqLiteDatabase;
    }

    public static void finalizar() {
        SQLiteDatabase db = DBSQLiteManager.getDB();
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    /**
     * Tables are created before the indexes that reference them, because reordering would make
     * CREATE INDEX fail on a missing table.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(sqlCreateFechas);
        db.execSQL(sqlCreatePartidos);
        db.execSQL(sqlCreateCampania);
        db.execSQL(sqlCreateVideos);
        db.execSQL(sqlCreatePlantel);
        db.execSQL(sqlCreateAppData);
        db.execSQL(sqlEquiposConfiguracion);
        db.execSQL(sqlTorneoEquiposConfiguracion);

        db.execSQL(sqlEquiposConfiguracionUniqueEquipo);
        db.execSQL(sqlTorneoEquiposConfiguracionUnique);

        db.execSQL(sqlCreateSurvey);

        Liga.INSTANCE.setIntegerPreference(DBSQLiteManager.APP_VERSION, AppUtils.getAppVersionCode());


        Log.d(DBSQLiteManager.class.getSimpleName(), "Installation NEW");
    }

    /**
     * equipos_configuracion and torneo_equipos_configuracion are never dropped here, so their
     * indexes and rows carry over. No step depends on versionAnterior or versionNueva.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int versionAnterior, int versionNueva) {
        // Se eliminan y recrean las tablas de datos; la configuracion de equipos se conserva.
        db.execSQL(deleteTable(FECHA_TABLE));
        db.execSQL(deleteTable(PARTIDO_TABLE));
        db.execSQL(deleteTable(CAMPANIA_TABLE));
        db.execSQL(deleteTable(VIDEO_TABLE));
        db.execSQL(deleteTable(PLANTEL_TABLE));
        db.execSQL(deleteTable(APPDATA_TABLE));

        db.execSQL(sqlCreateFechas);
        db.execSQL(sqlCreatePartidos);
        db.execSQL(sqlCreateCampania);
        db.execSQL(sqlCreateVideos);
        db.execSQL(sqlCreatePlantel);
        db.execSQL(sqlCreateAppData);

        db.execSQL(sqlCreateSurvey);

        Liga.INSTANCE.setIntegerPreference(APP_VERSION, AppUtils.getAppVersionCode());

        Log.d(DBSQLiteManager.class.getSimpleName(), "Installation UPGRADE");
    }

    /**
     * IF EXISTS keeps the upgrade from failing when a table is absent.
     */
    private static String deleteTable(String nombreTabla) {
        return "DROP TABLE IF EXISTS " + nombreTabla;
    }
}
