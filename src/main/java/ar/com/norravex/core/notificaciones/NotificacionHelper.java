/*
 * Builds and posts Android status-bar notifications for three kinds of pushed content: match
 * events, free-text messages and news items. Each send method checks the preferences held by Liga,
 * gets the tap, share and settings PendingIntents from the private helpers, and builds either a
 * bare legacy Notification (below Honeycomb) or a NotificationCompat one. Every notification then
 * passes through configurarSonidoVibracionLed before it is posted. The static lastNotification is
 * shared by all three kinds, so sound and vibration are skipped for anything posted within 30
 * seconds of the last notification that passed that check. Event notifications use the tournament
 * index as their id, so each tournament shows one at a time, while messages and news each reuse
 * one fixed id.
 */
package ar.com.norravex.core.notificaciones;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;

import ar.com.norravex.activities.ProximosPartidosActivity;
import ar.com.norravex.activities.TorneoActivity;
import ar.com.norravex.activities.equipo.EquipoConfiguracionActivity;
import ar.com.norravex.activities.equipo.TorneoConfiguracionActivity;
import ar.com.norravex.activities.noticias.NoticiaDetalleActivity;
import ar.com.norravex.activities.noticias.NoticiasActivity;
import ar.com.norravex.activities.partido.PartidoActivity;
import ar.com.norravex.core.Liga;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.gcm.EventoNotificacionGCM;
import ar.com.norravex.gcm.MensajeNotificacion;
import ar.com.norravex.http.HTTPService;
import ar.com.norravex.liga.R;
import ar.com.norravex.servicios.dto.Noticia;
import ar.com.norravex.servicios.dto.Partido;
import ar.com.norravex.util.AppUtils;
import ar.com.norravex.util.StringUtils;

import com.crashlytics.android.Crashlytics;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public enum NotificacionHelper {
	INSTANCE;
	/**
	 * Fixed ids, so each new message or news item replaces the one already shown for its kind
	 * instead of stacking up.
	 */
	private static final int NOTIFICATION_MENSAJE_ID = 2;
	private static final int NOTIFICATION_NOTICIA_ID = 3;
	/**
	 * Time of the last notification allowed to sound or vibrate; null until the first one, and
	 * static, so it is shared across all kinds.
	 */
	private static Date lastNotification;

	/**
	 * Posts only if all four checks pass: notifications are on globally, the tournament's
	 * preference is on, the event type's preference is on, and DBHelper reports local or visitante
	 * as notifiable. Both preferences default to true, and the type key is the type plus a suffix,
	 * for example "GOL_PREFERENCE".
	 */
	public void sendNotificationEvento(EventoNotificacionGCM evento) {
		boolean notificableTorneo = Liga.INSTANCE.getBooleanPreferenceDefaultTrue(evento.getTorneo());
		boolean notificableTipoNotificacion = Liga.INSTANCE.getBooleanPreferenceDefaultTrue(evento.getNotificacion() + "_PREFERENCE");
		boolean notificable = DBHelper.INSTANCE.isEquiposNotificables(evento.getLocal(), evento.getVisitante());
		if (Liga.INSTANCE.notificacionActiva() && notificableTorneo && notificable && notificableTipoNotificacion) {
			// Built before the texts because it may fetch the match over HTTP when the event does
			// not carry one.
			PendingIntent fixturePendingIntent = crearEventoPendingIntent(evento);
			CharSequence contentTitle = NotificacionEventoBuilder.INSTANCE.crearTituloNotificacion(evento);
			CharSequence contentText = NotificacionEventoBuilder.INSTANCE.crearDetalleNotificacion(evento,Liga.CONTEXT);
			CharSequence ticker = NotificacionEventoBuilder.INSTANCE.crearTickerNotificacion(evento, Liga.CONTEXT);
			// Below Honeycomb the notification carries only ticker, icon, time and alert settings,
			// with no title, text or actions.
			if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				Notification notification = crearNotificacionLegacy(ticker.toString(), R.drawable.ic_torneo_default, evento.getNotificacion());
				NotificationManagerCompat notificationManager = NotificationManagerCompat.from(Liga.CONTEXT);
				// The id is the tournament's index, so a newer event of the same tournament
				// replaces the earlier notification.
				notificationManager.notify(Liga.INSTANCE.getTorneoIndice(evento.getTorneo()), notification);
			}else {
				CharSequence shareMessage = NotificacionEventoBuilder.INSTANCE.crearShareMessageNotificacion(evento, Liga.CONTEXT);
				Intent intent = new Intent(android.content.Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, shareMessage);
				// The request code is the notification's id, with FLAG_UPDATE_CURRENT (0x8000000):
				// each tournament's notification keeps its own share text, and a newer event that
				// replaces it updates the text.
				PendingIntent actionIntent = PendingIntent.getActivity(Liga.CONTEXT, Liga.INSTANCE.getTorneoIndice(evento.getTorneo()), intent, PendingIntent.FLAG_UPDATE_CURRENT);
				Notification notification = new NotificationCompat.Builder(Liga.CONTEXT)
				.setContentIntent(fixturePendingIntent)
				.setWhen(new Date().getTime())
				.setTicker(ticker)
				.setContentTitle(contentTitle)
				.setContentText(contentText)
				.setSmallIcon(R.drawable.ic_torneo_default)
		        .addAction(android.R.drawable.ic_menu_share, Liga.CONTEXT.getString(R.string.menu_compartir), actionIntent)
		        .addAction(R.drawable.ic_menu_preferences, Liga.CONTEXT.getString(R.string.label_configurar), crearPreferencesPendingIntent(evento.getTorneo()))
		        .setColor(ContextCompat.getColor(Liga.CONTEXT, R.color.customStatusBarColor))
		        .setAutoCancel(true)
				.build();
				// Adds the LED pattern and, unless another alert sounded within 30 seconds, sound
				// and vibration chosen by the event type.
				notification = configurarSonidoVibracionLed(notification, evento.getNotificacion());
				NotificationManagerCompat notificationManager = NotificationManagerCompat.from(Liga.CONTEXT);
				notificationManager.notify(Liga.INSTANCE.getTorneoIndice(evento.getTorneo()), notification);
			}
		}
	}

	/**
	 * Posted without any preference check. Tapping opens the named tournament if one is given,
	 * otherwise the upcoming-matches screen.
	 */
	public void sendNotificationMensaje(MensajeNotificacion mensajeNotificacion) {
		Intent notificationIntent;
		if (StringUtils.isNotEmpty(mensajeNotificacion.getTorneo())) {
			notificationIntent = new Intent(Liga.CONTEXT, TorneoActivity.class);
			notificationIntent.putExtra("torneoNotificacion", mensajeNotificacion.getTorneo());
		} else {
			notificationIntent = new Intent(Liga.CONTEXT, ProximosPartidosActivity.class);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// FLAG_ACTIVITY_CLEAR_TASK exists only from Honeycomb (API 11) on, so older versions
			// get NEW_TASK alone.
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		} else {
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// The request code is the current millisecond time cast to int, so successive calls
		// usually get separate PendingIntents rather than one that keeps older extras.
		PendingIntent contentIntent = PendingIntent.getActivity(Liga.CONTEXT, (int) System.currentTimeMillis(), notificationIntent, 0);

		NotificationCompat.Builder mensajeBuilder = new NotificationCompat.Builder(Liga.CONTEXT)
				.setWhen(new Date().getTime())
				.setTicker(mensajeNotificacion.getTitulo())
				.setContentTitle(mensajeNotificacion.getTitulo())
				.setContentText(mensajeNotificacion.getMensaje())
				.setSmallIcon(R.drawable.ic_newspaper)
				.setColor(ContextCompat.getColor(Liga.CONTEXT, R.color.customStatusBarColor))
				.setStyle(new NotificationCompat.BigTextStyle().bigText(mensajeNotificacion.getMensaje()))
				.setAutoCancel(true)
				.setContentIntent(contentIntent);
		// The link button opens the URL with ACTION_VIEW and is added only when a link is present.
		// Its random request code keeps it apart from earlier links.
		if (StringUtils.isNotEmpty(mensajeNotificacion.getLink())) {
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(mensajeNotificacion.getLink()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent actionIntent = PendingIntent.getActivity(Liga.CONTEXT, new Random().nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
			mensajeBuilder.addAction(R.drawable.ic_notificacion_link, mensajeNotificacion.getTextoLink(), actionIntent);
		}
		Notification notification = mensajeBuilder.build();
		// Messages use the "RECORDATORIO" alert settings, which default to the bell sound.
		notification = configurarSonidoVibracionLed(notification, "RECORDATORIO");
		NotificationManagerCompat.from(Liga.CONTEXT).notify(NOTIFICATION_MENSAJE_ID, notification);
	}

	/**
	 * Gated only by the news preference; the team and tournament checks of events do not apply.
	 */
	public void sendNotificacionNoticia(Noticia noticia) {
		if (Liga.INSTANCE.notificacionNoticiasActiva()) {
			PendingIntent noticiaPendingIntent = crearNoticiaPendingIntent(noticia);
			CharSequence ticker = NotificacionNoticiasBuilder.INSTANCE.crearTickerNoticia(noticia);
			String descripcionNoticia = NotificacionNoticiasBuilder.INSTANCE.crearDescripcionNoticiaMessage(noticia,Liga.CONTEXT);
			Notification notification ;
			if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				notification = crearNotificacionLegacy(ticker.toString(), R.drawable.ic_newspaper, "NOTICIAS");
			} else {
				String shareMessage = NotificacionNoticiasBuilder.INSTANCE.crearNoticiaShareMessage(noticia, Liga.CONTEXT);
				Intent intent = new Intent(android.content.Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, shareMessage);
				PendingIntent actionIntent = PendingIntent.getActivity(Liga.CONTEXT, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
				NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(Liga.CONTEXT)
						.setWhen(new Date().getTime())
						.setTicker(ticker)
						.setContentTitle(noticia.getTitulo())
						.setContentText(descripcionNoticia)
						.setSmallIcon(R.drawable.ic_newspaper)
						.setColor(ContextCompat.getColor(Liga.CONTEXT, R.color.customStatusBarColor))
						.addAction(android.R.drawable.ic_menu_share, Liga.CONTEXT.getString(R.string.menu_compartir), actionIntent)
						.addAction(R.drawable.ic_menu_preferences, Liga.CONTEXT.getString(R.string.label_configurar), crearPreferencesPendingIntent());
				// With an image, the expanded view shows it with the description as summary;
				// otherwise the expanded view shows the full description text.
				Bitmap bigPicture = AppUtils.loadBitmap(noticia.getUrlImagen());
				if (bigPicture != null){
					notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle()
							.bigPicture(bigPicture)
							.setSummaryText(descripcionNoticia));
				}else{
					notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(descripcionNoticia));
				}
				notificationBuilder.setAutoCancel(true).setContentIntent(noticiaPendingIntent);
				notification = notificationBuilder.build();
				// "NOTICIAS" selects the user's news ringtone or, if none is set, the bundled
				// chifle sound.
				notification = configurarSonidoVibracionLed(notification, "NOTICIAS");
			}
			// Both paths post under the fixed news id.
			NotificationManagerCompat.from(Liga.CONTEXT).notify(NOTIFICATION_NOTICIA_ID, notification);
		}
	}
	
	public Uri getDefaultNotificationUri(String notificacion) {
		// null: the caller falls back to the default sound
		Uri uri = null;
		if ("PRINCIPIO_PT".equals(notificacion) || "FINAL".equals(notificacion) || "ENTRE_TIEMPO".equals(notificacion) || "PRINCIPIO_ST".equals(notificacion)) {
			uri = Uri.parse("android.resource://" + Liga.CONTEXT.getPackageName() + "/" + R.raw.whistle);
		} else if ("NOTICIA".equals(notificacion) || "NOTICIAS".equals(notificacion)) {
			uri = Uri.parse("android.resource://" + Liga.CONTEXT.getPackageName() + "/" + R.raw.chifle);
		} else if ("GOL".equals(notificacion)) {
			uri = Uri.parse("android.resource://" + Liga.CONTEXT.getPackageName() + "/" + R.raw.goal);
		} else if ("VIDEO_GOL".equals(notificacion) || "VIDEO_STREAMING".equals(notificacion)) {
			uri = Uri.parse("android.resource://" + Liga.CONTEXT.getPackageName() + "/" + R.raw.have_a_look);
		} else if ("AMARILLA".equals(notificacion)) {
			uri = Uri.parse("android.resource://" + Liga.CONTEXT.getPackageName() + "/" + R.raw.yellow_card);
		} else if ("ROJA".equals(notificacion)) {
			uri = Uri.parse("android.resource://" + Liga.CONTEXT.getPackageName() + "/" + R.raw.red_card);
		}else if ("RECORDATORIO".equals(notificacion)) {
			uri = Uri.parse("android.resource://" + Liga.CONTEXT.getPackageName() + "/" + R.raw.bell);
		}
		return uri;
	}

	/**
	 * Fills the deprecated public fields of a plain Notification with auto-cancel, then applies
	 * the same alert settings as the builder path.
	 */
	@SuppressWarnings("deprecation")
	private Notification crearNotificacionLegacy(String tickerText, Integer icon, String tipoNotificacion) {
		Notification notification = new Notification();
		notification.icon = icon;
		notification.tickerText = tickerText;
		notification.when = new Date().getTime();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		return configurarSonidoVibracionLed(notification, tipoNotificacion);
	}

	/**
	 * The LED (300 ms on, 1000 ms off) is set every time, while sound and vibration need
	 * pasoTiempoParaAlertar to pass. Sound is chosen in order: the user's ringtone stored under
	 * type + "_SOUND_PREFERENCE", then the bundled default, then the system default. For example,
	 * "ROJA" with no ringtone set plays red_card.
	 */
	private Notification configurarSonidoVibracionLed(Notification notification, String notificacion) {
		notification.ledOnMS = 300;
		notification.ledOffMS = 1000;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		if (pasoTiempoParaAlertar()) {
			if(Liga.INSTANCE.notificacionSonora()){
				String customRingtone = Liga.INSTANCE.getStringPreference(notificacion + "_SOUND_PREFERENCE", "");
				if (StringUtils.isNotEmpty(customRingtone)) {
					notification.sound = Uri.parse(customRingtone);
				}else{
					if(getDefaultNotificationUri(notificacion) != null){
						notification.sound = getDefaultNotificationUri(notificacion);
					}else{
						notification.defaults |= Notification.DEFAULT_SOUND;
					}
				}
			}
			if(Liga.INSTANCE.notificacionVibracion()){
				// Vibration runs on the device right away rather than through the notification.
				// The pattern is 0 ms wait, 100 ms on, 50 ms off, 100 ms on and 100 ms off, and -1
				// plays it once with no repeat.
				Vibrator v = (Vibrator) Liga.CONTEXT.getSystemService(Context.VIBRATOR_SERVICE);
				int dot = 100;
				int dash = 50;
				long[] pattern = { 0, dot, dash, dot, dot };
				v.vibrate(pattern,-1);
			}
		}
		return notification;
	}

	/**
	 * Returns true and records the current time only when nothing has alerted yet or the last
	 * alert is more than 30 seconds old. A failed check does not move the timestamp. For example,
	 * with alerts at t=0 s, 20 s and 35 s, the second is silent and the third sounds.
	 */
	private boolean pasoTiempoParaAlertar() {
		Calendar treintaSegundosAntes = Calendar.getInstance();
		treintaSegundosAntes.add(Calendar.SECOND, -30);
		boolean resultado = false;
		if (lastNotification == null || lastNotification.before(treintaSegundosAntes.getTime())) {
			resultado = true;
			lastNotification = new Date();
		}
		return resultado;
	}

	/**
	 * Uses the match carried by the event, or fetches it by id when the id is positive. A failed
	 * fetch is logged to Crashlytics with its origin and id, and without a match the tap falls
	 * back to the tournament fixture.
	 */
	private PendingIntent crearEventoPendingIntent(EventoNotificacionGCM evento) {
		Partido partido = evento.getPartido();
		if (partido == null && evento.getPartidoId() > 0) {
			try {
				partido = (Partido) HTTPService.INSTANCE.obtenerPartido(evento.getTorneo(), evento.getPartidoId());
			} catch (Exception e) {
				Crashlytics.setString("ORIGEN", "ObtenerPartido");
				Crashlytics.setInt("PartidoId", evento.getPartidoId());
				Crashlytics.logException(e);
			}
		}
		Intent notificationIntent;
		if (partido == null) {
			notificationIntent = crearPendingIntentFixture(evento);
		} else {
			notificationIntent = new Intent(Liga.CONTEXT, PartidoActivity.class);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			} else {
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable("PARTIDO_BUNDLE_KEY", partido);
			bundle.putString("TORNEO_BUNDLE_KEY", evento.getTorneo());
			if (StringUtils.isNotEmpty(evento.getLink())) {
				// The event link travels under the video key, so the match screen can open it.
				bundle.putSerializable("VIDEO_BUNDLE_KEY", evento.getLink());
			}
			notificationIntent.putExtras(bundle);
		}
		// The time-based request code with FLAG_UPDATE_CURRENT gives each event its own tap target
		// carrying its own match.
		return PendingIntent.getActivity(Liga.CONTEXT, (int) System.currentTimeMillis(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Returns a plain Intent for the tournament screen. The group extra is added only when the
	 * group is positive.
	 */
	private Intent crearPendingIntentFixture(EventoNotificacionGCM evento) {
		Intent notificationIntent = new Intent(Liga.CONTEXT, TorneoActivity.class);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		} else {
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		notificationIntent.putExtra("torneoNotificacion", evento.getTorneo());
		if (evento.getGrupo() > 0) {
			notificationIntent.putExtra("grupoNotificacion", evento.getGrupo());
		}
		return notificationIntent;
	}

	private PendingIntent crearPreferencesPendingIntent() {
		return crearPreferencesPendingIntent(null);
	}

	/**
	 * A null torneo (the news path) opens the tournament settings, and a tournament opens team
	 * settings for it. Both carry the notification flag. Request code 0 with FLAG_UPDATE_CURRENT
	 * means intents for the same activity share one PendingIntent, whose extras are replaced by
	 * the latest call.
	 */
	private PendingIntent crearPreferencesPendingIntent(String torneo) {
		Bundle bundle = new Bundle();
		Intent notificationIntent;
		if (torneo != null) {
			notificationIntent = new Intent(Liga.CONTEXT, EquipoConfiguracionActivity.class);
			bundle.putString("TORNEO_BUNDLE_KEY", torneo);
		} else {
			notificationIntent = new Intent(Liga.CONTEXT, TorneoConfiguracionActivity.class);
		}
		bundle.putBoolean("NOTIFICACION_BUNDLE_KEY", true);
		notificationIntent.putExtras(bundle);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		} else {
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return PendingIntent.getActivity(Liga.CONTEXT, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * An empty URL, or a tablet, opens the news list with the item; otherwise the item opens in
	 * the detail screen. Either way, the "notificacion" extra marks that it was opened from a
	 * notification.
	 */
	private PendingIntent crearNoticiaPendingIntent(Noticia noticia) {
		Intent noticiaIntent;
		if (StringUtils.isEmpty(noticia.getUrl()) || Liga.INSTANCE.isTablet()) {
			noticiaIntent = new Intent(Liga.CONTEXT, NoticiasActivity.class);
			noticiaIntent.putExtra("NOTICIA_BUNDLE", noticia);
		} else {
			noticiaIntent = new Intent(Liga.CONTEXT, NoticiaDetalleActivity.class);
			noticiaIntent.putExtra("NOTICIA_BUNDLE", noticia);
			noticiaIntent.putExtra("NOTICIAS_TYPE_BUNDLE", 1);
		}
		noticiaIntent.putExtra("notificacion", true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			noticiaIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		} else {
			noticiaIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return PendingIntent.getActivity(Liga.CONTEXT, (int) System.currentTimeMillis(), noticiaIntent, 0);
	}
}
