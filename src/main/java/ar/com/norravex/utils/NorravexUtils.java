package ar.com.norravex.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Utilidades de texto y fechas usadas por los DTOs y los adapters.
 */
public class NorravexUtils {

	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNotBlank(String s) {
		return !isBlank(s);
	}

	/**
	 * Same text, where null equals only null.
	 */
	public static boolean mismoValor(String uno, String otro) {
		return uno == null ? otro == null : uno.equals(otro);
	}

	/**
	 * Hora del partido, "HH:mm".
	 */
	public static String getHora(Date date) {
		return new SimpleDateFormat("HH:mm").format(date);
	}

	/**
	 * Dia del partido sin el anio, por ejemplo "sáb 12/03".
	 */
	public static String getFechaAsStringSinAnio(Date date, Locale locale) {
		return new SimpleDateFormat("EEE dd/MM", locale).format(date);
	}
}
