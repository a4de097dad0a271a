package ar.com.norravex.util;

import java.util.Map;

import ar.com.norravex.configuracion.ConfiguracionTorneo;

/**
 * Utilidades de texto.
 */
public class StringUtils {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	/**
	 * Descripciones de los torneos, en el orden del mapa.
	 */
	public static CharSequence[] getPreferencesEntries(Map<String, ConfiguracionTorneo> torneos) {
		CharSequence[] entries = new CharSequence[torneos.size()];
		int i = 0;
		for (ConfiguracionTorneo torneo : torneos.values()) {
			entries[i++] = torneo.getDescripcionTorneo();
		}
		return entries;
	}

	/**
	 * Codigos de los torneos, en el mismo orden que getPreferencesEntries.
	 */
	public static CharSequence[] getPreferencesEntriesValues(Map<String, ConfiguracionTorneo> torneos) {
		CharSequence[] values = new CharSequence[torneos.size()];
		int i = 0;
		for (ConfiguracionTorneo torneo : torneos.values()) {
			values[i++] = torneo.getTorneo();
		}
		return values;
	}
}
