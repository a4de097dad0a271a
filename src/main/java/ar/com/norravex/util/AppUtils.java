package ar.com.norravex.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import ar.com.norravex.activities.video.YoutubeActivity;
import ar.com.norravex.core.Liga;
import ar.com.norravex.http.HTTPService;
import ar.com.norravex.servicios.dto.Setup;
import ar.com.norravex.utils.HashUtils;

/**
 * Utilidades generales de la aplicacion.
 */
public class AppUtils {

	/**
	 * En telefonos la pantalla queda en vertical; las tablets giran libremente.
	 */
	public static void lockOrientation(Activity activity) {
		if (!Liga.INSTANCE.isTablet()) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	public static boolean minAPI(int api) {
		return Build.VERSION.SDK_INT >= api;
	}

	public static int getAndroidSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static int getAppVersionCode() {
		return Liga.INSTANCE.getAppVersion();
	}

	public static String getMobileManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String getMobileModel() {
		return Build.MODEL;
	}

	/**
	 * Baja el setup y, si la configuracion no se hizo o su version no es la vigente, tambien la
	 * configuracion de torneos y equipos. Sin setup no se pide la configuracion.
	 */
	public static void realizarSetupYConfiguracion() {
		if (Liga.INSTANCE.setSetup(HTTPService.INSTANCE.getComunicacion())
				&& (!Liga.INSTANCE.isConfiguracionRealizada() || !Liga.INSTANCE.isEquiposVersionVigente())) {
			Liga.INSTANCE.guardarConfiguracion(HTTPService.INSTANCE.getConfiguracion());
		}
	}

	/**
	 * Baja el setup y la configuracion siempre (push RELOAD_EQUIPOS_CONFIG).
	 */
	public static void forceSetupYConfiguracion() {
		Liga.INSTANCE.setSetup(HTTPService.INSTANCE.getComunicacion());
		Liga.INSTANCE.guardarConfiguracion(HTTPService.INSTANCE.getConfiguracion());
	}

	/**
	 * El email elegido en el selector de cuentas; si no hay, la primera cuenta de Google.
	 */
	public static String obtenerEmailPrincipal() {
		String email = Liga.INSTANCE.getStringPreference("EMAIL_USUARIO", "");
		if (StringUtils.isEmpty(email)) {
			Account[] cuentas = AccountManager.get(Liga.CONTEXT).getAccountsByType("com.google");
			if (cuentas.length > 0) {
				email = cuentas[0].name;
			}
		}
		return email;
	}

	/**
	 * El setup indica en link otro paquete al que hay que actualizarse.
	 */
	public static boolean isDistintoAppPackage() {
		Setup setup = Liga.INSTANCE.getSetup();
		return setup != null && StringUtils.isNotEmpty(setup.getLink())
				&& !setup.getLink().equals(Liga.CONTEXT.getPackageName());
	}

	public static String getAppPackageForUpdate() {
		return isDistintoAppPackage() ? Liga.INSTANCE.getSetup().getLink() : Liga.CONTEXT.getPackageName();
	}

	/**
	 * Imagen base + codigo + ".png" (escudos, iconos).
	 */
	public static void loadImageView(ImageView imageView, String base, String codigo, int imagenDefault) {
		loadImageView(imageView, base + codigo + Liga.IMAGE_EXTENSION, imagenDefault);
	}

	public static void loadImageView(ImageView imageView, String url, int imagenDefault) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(imagenDefault)
				.showImageForEmptyUri(imagenDefault)
				.showImageOnFail(imagenDefault)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	/**
	 * Carga sincronica; null si falla.
	 */
	public static Bitmap loadBitmap(String url) {
		return ImageLoader.getInstance().loadImageSync(url);
	}

	/**
	 * Hash del voto: el ANDROID_ID y el id del partido, completados con ceros a la izquierda hasta
	 * el mismo largo.
	 */
	public static String getHash(String partidoId) {
		String androidId = Settings.Secure.getString(Liga.CONTEXT.getContentResolver(), Settings.Secure.ANDROID_ID);
		int largo = Math.max(androidId.length(), partidoId.length());
		return HashUtils.makeHash(completarConCeros(androidId, largo), completarConCeros(partidoId, largo));
	}

	private static String completarConCeros(String valor, int largo) {
		StringBuilder sb = new StringBuilder();
		for (int i = valor.length(); i < largo; i++) {
			sb.append('0');
		}
		return sb.append(valor).toString();
	}

	/**
	 * Con el reproductor de YouTube habilitado en el setup, el video se abre en YoutubeActivity;
	 * si no, o si el link no es de YouTube, en el navegador.
	 */
	public static void abrirVideo(Activity activity, String link) {
		if (StringUtils.isEmpty(link)) {
			return;
		}
		String videoId = Liga.INSTANCE.openYoutubeEmbed() ? getYoutubeVideoId(link) : null;
		if (StringUtils.isNotEmpty(videoId)) {
			Intent intent = new Intent(activity, YoutubeActivity.class);
			intent.putExtra("video_id", videoId);
			activity.startActivity(intent);
		} else {
			abrirVideoEnBrowser(activity, link);
		}
	}

	public static void abrirVideoEnBrowser(Activity activity, String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * Id del video en links watch?v=, youtu.be/ y embed/; null si no es de YouTube.
	 */
	private static String getYoutubeVideoId(String link) {
		String[] marcas = { "watch?v=", "youtu.be/", "embed/" };
		for (String marca : marcas) {
			int inicio = link.indexOf(marca);
			if (inicio >= 0) {
				String id = link.substring(inicio + marca.length());
				for (String fin : new String[] { "&", "?", "#", "/" }) {
					if (id.contains(fin)) {
						id = id.substring(0, id.indexOf(fin));
					}
				}
				return id;
			}
		}
		return null;
	}
}
