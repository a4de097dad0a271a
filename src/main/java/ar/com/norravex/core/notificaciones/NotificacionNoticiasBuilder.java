/*
 * Formats the texts of a news notification for NotificacionHelper. It gives a description that
 * falls back to a string resource when empty, a ticker made of the date label and the quoted
 * title, and a share message of date, title, URL and localized download text.
 */
package ar.com.norravex.core.notificaciones;

import android.content.Context;

import ar.com.norravex.liga.R;
import ar.com.norravex.servicios.dto.Noticia;
import ar.com.norravex.util.StringUtils;

public enum NotificacionNoticiasBuilder {
	INSTANCE;
	public String crearDescripcionNoticiaMessage(Noticia noticia , Context context) {
		// An empty description is replaced, so the notification text and summary are never blank.
		return StringUtils.isEmpty(noticia.getDescripcion()) ? context.getString(R.string.vernota_label) : noticia.getDescripcion();
	}
	
	public String crearTickerNoticia(Noticia noticia) {
		StringBuilder message = new StringBuilder();
		message.append(noticia.getEtiquetaFechaConBarraSeparadora()).append(" \"").append(noticia.getTitulo()).append("\". ");
		return message.toString();
	}
	
	public String crearNoticiaShareMessage(Noticia noticia, Context context) {
		StringBuilder message = new StringBuilder();
		message.append(noticia.getEtiquetaFechaConBarraSeparadora())
			   .append(" - ").append(context.getString(R.string.noticias_share_mensaje3)).append(" \"").append(noticia.getTitulo()).append("\".")
		       .append(" ").append(noticia.getUrl()).append(". ")
		       .append(context.getString(R.string.noticias_share_mensaje2)).append(" ").append(context.getString(R.string.liga_link_download_short));
		return message.toString();
	}

}
