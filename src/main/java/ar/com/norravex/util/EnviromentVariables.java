/*
 * Adds a small translucent text overlay to the bottom-right of the given window manager, showing
 * the device model, SDK level, screen density and pixel size.
 */
package ar.com.norravex.util;

import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import ar.com.norravex.core.Liga;

/**
 * Overlay de depuracion (bool debug): modelo, SDK, densidad y tamanio de pantalla.
 */
public class EnviromentVariables {

	public static void show(WindowManager windowManager) {
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);

		TextView texto = new TextView(Liga.CONTEXT);
		texto.setTextColor(Color.WHITE);
		// Half-transparent black, so the white text reads over any content.
		texto.setBackgroundColor(0x80000000);
		texto.setTextSize(10);
		texto.setText(Build.MODEL + " - SDK " + Build.VERSION.SDK_INT + " - " + metrics.densityDpi + "dpi - "
				+ metrics.widthPixels + "x" + metrics.heightPixels);

		// Neither focusable nor touchable, so the overlay never takes input from the screen
		// beneath it. Each call adds one more view, and nothing here removes it.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		windowManager.addView(texto, params);
	}
}
