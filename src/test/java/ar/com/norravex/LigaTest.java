package ar.com.norravex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.sqlite.SQLiteDatabase;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import ar.com.norravex.core.billing.IabManager;
import ar.com.norravex.core.notificaciones.NotificacionHelper;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.core.sql.DBSQLiteManager;
import ar.com.norravex.liga.R;
import ar.com.norravex.stubserver.AppStart;
import ar.com.norravex.stubserver.StubServer;
import ar.com.norravex.util.AppUtils;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the app under its own application class (the manifest's) in Robolectric,
 * against the stub server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class LigaTest {

    protected static StubServer server;

    @BeforeClass
    public static void arrancarServidor() throws Exception {
        server = AppStart.servidor();
    }

    /**
     * Robolectric makes a new application for each test, while the app's singletons keep what the
     * last one left: they are pointed at this test's database and start empty.
     */
    @Before
    public void limpiarEstado() throws Exception {
        server.reset();
        SQLiteDatabase anterior = (SQLiteDatabase) campo(DBHelper.class, "DB").get(null);
        if (anterior != null) {
            anterior.close();
        }
        campo(DBSQLiteManager.class, "instance").set(null, null);
        DBSQLiteManager.getInstance();
        Method getDB = DBSQLiteManager.class.getDeclaredMethod("getDB");
        getDB.setAccessible(true);
        campo(DBHelper.class, "DB").set(null, getDB.invoke(null));
        campo(IabManager.class, "mHelper").set(IabManager.INSTANCE, null);
        campo(NotificacionHelper.class, "lastNotification").set(null, null);
    }

    /** The stub server out of reach, as with no connection. */
    protected static void apagarServidor() {
        server.stop();
    }

    /** The server started again on its port, where the later tests (and their classes) find it. */
    protected static void encenderServidor() throws Exception {
        server = StubServer.start(AppStart.PORT);
        campo(AppStart.class, "server").set(null, server);
    }

    private static Field campo(Class<?> clase, String nombre) throws NoSuchFieldException {
        Field field = clase.getDeclaredField(nombre);
        field.setAccessible(true);
        return field;
    }

    protected static Context contexto() {
        return RuntimeEnvironment.getApplication();
    }

    /** Setup and configuration downloaded, as the launcher's background thread does. */
    protected static void configurar() {
        AppUtils.realizarSetupYConfiguracion();
    }

    /** The activity created, started and resumed, then left to load for two seconds. */
    protected static <T extends Activity> T abrir(Class<T> clase, Intent intent) {
        T activity = Robolectric.buildActivity(clase, intent).setup().get();
        esperar(2000);
        return activity;
    }

    protected static <T extends Activity> T abrir(Class<T> clase) {
        return abrir(clase, new Intent(contexto(), clase));
    }

    protected static void esperar(long millis) {
        AppStart.esperar(millis);
    }

    /** Taps the screen's i-th tab and returns the view of the page of that class it shows. */
    protected static View pestania(AppCompatActivity activity, int i, Class<? extends Fragment> clase) {
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(i).performClick();
        esperar(2000);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (clase.isInstance(fragment) && fragment.isMenuVisible()) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + i);
    }

    protected static List<String> textos(Activity activity) {
        return AppStart.textos(activity);
    }

    protected static List<String> textos(View view) {
        return AppStart.textos(view);
    }

    protected static Activity siguiente(Activity activity) {
        return AppStart.siguiente(activity);
    }

    /**
     * A device that has Play services: the services and the store installed, each signed with the
     * library's own Google certificate (a self-made one never passes its check).
     */
    protected static void conPlayServices() throws Exception {
        Field certificados = Class.forName("com.google.android.gms.common.zzd$zzd").getDeclaredField("zzafK");
        certificados.setAccessible(true);
        Object certificado = ((Object[]) certificados.get(null))[0];
        Method getBytes = Class.forName("com.google.android.gms.common.zzd$zza").getDeclaredMethod("getBytes");
        getBytes.setAccessible(true);
        Signature firma = new Signature((byte[]) getBytes.invoke(certificado));
        for (String paquete : new String[]{"com.google.android.gms", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = paquete;
            info.versionCode = 8487000;
            info.signatures = new Signature[]{firma};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = paquete;
            info.applicationInfo.enabled = true;
            shadowOf(contexto().getPackageManager()).installPackage(info);
        }
        // Analytics then asks for the advertising id; with no such service here it can't bind and
        // goes without (else Robolectric connects it with a null binder, which throws).
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }
}
