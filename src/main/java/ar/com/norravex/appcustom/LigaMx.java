package ar.com.norravex.appcustom;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import com.crashlytics.android.Crashlytics;

import ar.com.norravex.core.Liga;
import ar.com.norravex.liga.R;

/**
 * Aplicacion de la liga mexicana: la configuracion por defecto viene en el recurso raw
 * configuracion_default, para la primera apertura sin configuracion guardada.
 */
public class LigaMx extends Liga {

	@Override
	public String getDefaultConfig() {
		try {
			InputStream is = getResources().openRawResource(R.raw.configuracion_default);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int leidos;
			while ((leidos = is.read(buffer)) != -1) {
				out.write(buffer, 0, leidos);
			}
			is.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			Crashlytics.logException(e);
			return "";
		}
	}

	@Override
	public TipoApplication getCurrentApplication() {
		return TipoApplication.LIGA_MX;
	}
}
