package ar.com.norravex.stubserver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import ar.com.norravex.liga.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, as a tap on the launcher icon does it, with Robolectric as the host: the stub
 * server running (started when none listens), the launcher activity created under the application
 * class and followed to the screens it opens (splash, the tour on a first start, the home screen),
 * a screenshot of each saved in target/screens/ and its visible texts printed.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static final int PORT = 18080;

    private static StubServer server;

    /** The stub server on this machine: the one already listening, else one started here. */
    public static StubServer servidor() throws IOException {
        if (server == null) {
            try (Socket s = new Socket("127.0.0.1", PORT)) {
                return null;
            } catch (IOException libre) {
                server = StubServer.start(PORT);
            }
        }
        return server;
    }

    /** Runs the main looper for the given looper time, letting background threads answer. */
    public static void esperar(long millis) {
        for (long t = 0; t < millis; t += 100) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    /** The texts a user sees on the activity's screen. */
    public static List<String> textos(Activity activity) {
        return textos(activity.getWindow().getDecorView());
    }

    /** The texts a user sees in the view. */
    public static List<String> textos(View view) {
        List<String> textos = new ArrayList<>();
        juntarTextos(view, textos);
        return textos;
    }

    private static void juntarTextos(View view, List<String> textos) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            textos.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                juntarTextos(((ViewGroup) view).getChildAt(i), textos);
            }
        }
    }

    /** The activity the given one started last, created and resumed; null when it started none. */
    public static Activity siguiente(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            Class<? extends Activity> clase = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(clase, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private int pantalla;

    private void mostrar(Activity activity) throws IOException {
        View decor = activity.getWindow().getDecorView();
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, String.format("%02d-%s.png", ++pantalla, activity.getClass().getSimpleName()));
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + png + ")");
        for (String texto : textos(activity)) {
            System.out.println("   " + texto);
        }
    }

    @Test
    public void start() throws Exception {
        servidor();
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

        Activity splash = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        mostrar(splash);
        esperar(3000);

        Activity actual = siguiente(splash);
        // First start: the tour; its last page shows the exit button, which opens the home screen.
        if (actual != null && actual.findViewById(R.id.salir_button) != null) {
            mostrar(actual);
            ((ViewPager) actual.findViewById(R.id.pager)).setCurrentItem(2);
            esperar(3000);
            mostrar(actual);
            actual.findViewById(R.id.salir_button).performClick();
            actual = siguiente(actual);
        }
        if (actual != null) {
            esperar(5000);
            mostrar(actual);
        }
        if (server != null) {
            server.stop();
        }
    }
}
