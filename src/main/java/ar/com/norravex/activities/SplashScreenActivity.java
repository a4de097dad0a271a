/*
 * Shows a splash layout chosen by device type, starts app setup on a background thread, and after
 * a fixed delay opens the tour on first launch or else the upcoming matches or tournament screen,
 * per a preference.
 */
package ar.com.norravex.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import ar.com.norravex.activities.tour.TourActivity;
import ar.com.norravex.core.Liga;
import ar.com.norravex.core.billing.IabManager;
import ar.com.norravex.core.push.GoogleServicesHelper;
import ar.com.norravex.liga.R;
import ar.com.norravex.util.AppUtils;

import com.crashlytics.android.Crashlytics;

public class SplashScreenActivity extends Activity {

	// Set the duration of the splash screen
	private int SPLASH_DISPLAY_TIME_MILLIS = 500;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Crashlytics is initialized first so the setup thread's error logging can report.
		Liga.INSTANCE.initFabric();

		if (Liga.INSTANCE.isTablet()) {
			setContentView(R.layout.splash_tablet);
		} else {
			setContentView(R.layout.splash_nuevo);
		}

		AppUtils.lockOrientation(this);

		// Until configuration completes, the download text and progress bar are shown and the wait
		// grows from 500 to 2000 ms; the null checks handle a layout lacking these views.
		if (!Liga.INSTANCE.isConfiguracionRealizada()) {
			View textoDescargando = findViewById(R.id.descargando);
			View progress = findViewById(R.id.progressBarL);

			if (textoDescargando != null) {
				textoDescargando.setVisibility(View.VISIBLE);
			}

			if (progress != null) {
				progress.setVisibility(View.VISIBLE);
			}

			SPLASH_DISPLAY_TIME_MILLIS = 2000;
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Any exception is logged with an origin tag and then swallowed, and the
					// redirect below does not wait for this thread.
					AppUtils.realizarSetupYConfiguracion();

					GoogleServicesHelper.INSTANCE.registrarEnGCM();
					IabManager.INSTANCE.getIabHelper(Liga.CONTEXT);
				} catch (Exception e) {
					Crashlytics.setString("ORIGEN",
							"SplashActivity - Thread Configuracion");
					Crashlytics.logException(e);
				}
			}
		}).start();

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

				Intent i;

				if (Liga.INSTANCE
						.getBooleanPreferenceDefaultTrue("PRIMER_APERTURA_APP")) {
					Liga.INSTANCE.setBooleanPreference(
							"PRIMER_APERTURA_APP", false);
					i = new Intent(SplashScreenActivity.this, TourActivity.class);
				} else if (Liga.INSTANCE.isEncuentrosHomeScreen()) {
					i = new Intent(SplashScreenActivity.this,
							ProximosPartidosActivity.class);
				} else {
					i = new Intent(SplashScreenActivity.this, TorneoActivity.class);
				}

				startActivity(i);

				// Finishing removes the splash from the back stack.
				finish();
				overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			}
		}, SPLASH_DISPLAY_TIME_MILLIS);

	}

}
