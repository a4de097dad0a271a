/*
 * Counts launches in a private preferences file and, once there are at least seven launches and
 * three days have passed since the first recorded one, asks for a store rating. Rating or
 * declining stops all further prompts, while "later" resets both the count and the start date.
 */
package ar.com.norravex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.crashlytics.android.Crashlytics;

/**
 * Pide calificar la app en el market despues de varias aperturas y dias de uso. Su estado se
 * guarda en sus propias preferencias.
 */
public class AppRater {

	private final static int DIAS_HASTA_PEDIR = 3;
	private final static int APERTURAS_HASTA_PEDIR = 7;

	public static void app_launched(final Activity activity) {
		final SharedPreferences prefs = activity.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		// Once set, launches are no longer counted at all.
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}

		SharedPreferences.Editor editor = prefs.edit();

		long aperturas = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", aperturas);

		long primeraApertura = prefs.getLong("date_firstlaunch", 0);
		// Zero means no start is stored yet, so this launch becomes the start.
		if (primeraApertura == 0) {
			primeraApertura = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", primeraApertura);
		}
		editor.apply();

		if (aperturas >= APERTURAS_HASTA_PEDIR
				&& System.currentTimeMillis() >= primeraApertura + DIAS_HASTA_PEDIR * 24L * 60 * 60 * 1000) {
			mostrarDialogo(activity, prefs);
		}
	}

	private static void mostrarDialogo(final Activity activity, final SharedPreferences prefs) {
		new AlertDialog.Builder(activity)
				.setTitle("Calificá la app")
				.setMessage("Si te gusta la app, ¿nos ayudás calificándola? Gracias por tu apoyo.")
				.setPositiveButton("Calificar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						prefs.edit().putBoolean("dontshowagain", true).apply();
						try {
							// If no app handles the market link, the error is logged and the
							// prompt stays off anyway.
							activity.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id=" + activity.getPackageName())));
						} catch (Exception e) {
							Crashlytics.logException(e);
						}
					}
				})
				.setNeutralButton("Más tarde", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Vuelve a contar desde cero aperturas y dias.
						prefs.edit().putLong("launch_count", 0).putLong("date_firstlaunch", System.currentTimeMillis()).apply();
					}
				})
				.setNegativeButton("No, gracias", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						prefs.edit().putBoolean("dontshowagain", true).apply();
					}
				})
				.show();
	}
}
