/*
 * Persists the app's cached JSON and settings in a local SQLite database and reads them back, with
 * one shared connection behind the single INSTANCE constant. Most simple values go through the
 * key-value table appdata: getAppData reads a value by key, and setOrUpdateAppData reads it first
 * to choose between INSERT and UPDATE. Those keys are built by joining the prefix constants with
 * tournament, request or type names. Other tables hold fixture rounds, matches, surveys,
 * campaigns, videos, squads and per-team flags, and turning a team's favorite or notification flag
 * on or off also maintains its rows in torneo_equipos_configuracion. Every database call first
 * checks isDBReady, and query exceptions are logged to Crashlytics instead of thrown, so callers
 * get null, "", 0, false or an empty list when the database is unavailable or a query fails.
 */
package ar.com.norravex.core.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ar.com.norravex.RequestsLiga;
import ar.com.norravex.configuracion.Configuracion;
import ar.com.norravex.configuracion.ConfiguracionTorneo;
import ar.com.norravex.configuracion.Menu;
import ar.com.norravex.configuracion.Notificacion;
import ar.com.norravex.core.Liga;
import ar.com.norravex.servicios.dto.Setup;
import ar.com.norravex.util.AppUtils;
import ar.com.norravex.util.GsonUtils;
import ar.com.norravex.util.StringUtils;
import ar.com.norravex.videos.TipoVideo;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public enum DBHelper {

	/**
	 * INSTANCE is the only constant and all state lives in static fields, so every caller shares
	 * the same connection.
	 */
	INSTANCE;

	/**
	 * Keys and key prefixes for rows in the appdata table; the prefixed ones are completed with a
	 * tournament, type or request name, e.g. VERSION_APPDATA with tournament "A" reads and writes
	 * the key "VERSION_A".
	 */
	public static String GCM_APP_VERSION_REGISTRATION_APPDATA = "PUSH_APP_ID";

	public static String NEWS_APPDATA = "NEWS_KEY";
	public static String VIDEOS_APPDATA = "VIDEOS_KEY_";
	public static String NUMERO_FECHA_ACTUAL_APPDATA = "NUMERO_FECHA_ACTUAL_";
	public static String PASES_APPDATA = "PASES_KEY";
	public static String PUSH_APP_PREFERENCIAS_PENDIENTE_APPDATA = "PUSH_APP_PREFERENCIAS_PENDIENTE";
	public static String PUSH_REGISTRATION_ID_APPDATA = "PUSH_REGISTRATION_ID";
	public static String VERSION_APPDATA = "VERSION_";
	public static String EQUIPOS_CONFIGURACION_APPDATA = "EQUIPOS_CONFIGURACION_APPDATA";
	public static String EQUIPOS_CONFIGURACION_VERSION_APPDATA = "EQUIPOS_CONFIGURACION_VERSION_APPDATA";
	public static String APPLICATION_SETUP_APPDATA = "APPLICATION_SETUP_APPDATA";
	public static String ENCUENTROS_APPDATA = "ENCUENTROS_APPDATA";

	/**
	 * Appended after every team id in the strings from getEquiposFavoritosString and
	 * getEquiposNotificacion, so the ids "3" and "8" become "3-8-".
	 */
	public static String SEPARADOR_EQUIPO_NOTIFICACION = "-";

	/**
	 * Obtained once when the enum class initialises and not reassigned in this enum, so if
	 * DBSQLiteManager.getDB() returns null at that moment, isDBReady stays false and every method
	 * returns its default.
	 */
	private static SQLiteDatabase DB = DBSQLiteManager.getDB();

	/**
	 * Returns the stored JSON of one round of a tournament, or null when there is no row, the
	 * database is not ready or the query fails.
	 */
	public String getResultadoFixture(Integer fechaNumero, String torneo) {
		String fecha = null;
		Cursor c = null;
		// A null round number means the current round from getNumeroFecha, which gives 1 when none
		// has been saved.
		if (fechaNumero == null) {
			fechaNumero = getNumeroFecha(torneo);
		}
		if (isDBReady()) {
			try {
				// Only the integer round number is concatenated; the tournament goes as a bound
				// argument, and String.valueOf turns a null torneo into the text "null".
				c = DB.rawQuery("SELECT id,json FROM fecha WHERE fecha = "
						+ fechaNumero + " and torneo = ?",
						new String[] { String.valueOf(torneo) });
				// If several rows match the round and tournament, only the first is read.
				if (c.getCount() > 0) {
					c.moveToFirst();
					fecha = c.getString(c.getColumnIndex("json"));
				}
			} catch (Exception e) {
				Crashlytics.logException(e);
			} finally {
				// Closing is wrapped in its own try, so a failure while closing is logged and the
				// value already read is still returned.
				try {
					if (c != null && !c.isClosed()) {
						c.close();
					}

				} catch (Exception e) {
					Crashlytics.logException(e);
				}
			}
		}
		return fecha;

	}

	public void actualizarFecha(String json, String torneo, Integer numeroFecha) {
		// Falls back to the current fecha, as getResultadoFixture does (1 when the key is unset).
		// After this, numeroFecha is never null, so the read below always targets a concrete fecha.
		if (numeroFecha == null) {
			numeroFecha = getNumeroFecha(torneo);
		}

		try {
			if (isDBReady()) {
				// The fixture lookup doubles as an existence test: null means no row for that
				// round and tournament, so a new one is inserted; otherwise the JSON is
				// overwritten in place.
				String fechaJson = getResultadoFixture(numeroFecha, torneo);
				if (fechaJson == null) {
					agregarFecha(numeroFecha, torneo, json);
				} else {
					DB.execSQL("UPDATE fecha set json = ? WHERE fecha = "
							+ numeroFecha + " and torneo = ?",
							new Object[] { String.valueOf(json), String.valueOf(torneo) });
				}
			}
		} catch (Exception e) {
			Crashlytics.logException(e);
		}
	}

	/**
	 * Shares its key with setOrUpdateResultadoPorTorneoYtipoRequest: the request text, "_" and the
	 * tournament, e.g. a request whose text is R with torneo "A" gives "R_A".
	 */
	public String getResultadoPorTorneoYTipoRequest(String torneo,
			RequestsLiga request) {
		return getAppData(request.toString() + "_" + torneo);
	}

	public void setOrUpdateResultadoPorTorneoYtipoRequest(String torneo,
			RequestsLiga request, String json) {
		// String concatenation calls request.toString() implicitly, so this key matches the one
		// read by getResultadoPorTorneoYTipoRequest.
		setOrUpdateAppData(request + "_" + torneo, json);
	}

	public String getEquiposConfiguracionJSON() {
		return getAppData(EQUIPOS_CONFIGURACION_APPDATA);
	}

	public void setEquiposConfiguracion(String json) {
		setOrUpdateAppData(EQUIPOS_CONFIGURACION_APPDATA, json);
	}

	public String getSetup() {
		return getAppData(APPLICATION_SETUP_APPDATA);
	}

	public void setSetup(String setup) {
		setOrUpdateAppData(APPLICATION_SETUP_APPDATA, setup);
	}

	/**
	 * Stored as the text of the number; an unset version reads as 0.
	 */
	public Integer getConfiguracionVersion() {
		return getAppDataInteger(EQUIPOS_CONFIGURACION_VERSION_APPDATA);
	}

	public void setConfiguracionVersion(Integer version) {
		setOrUpdateAppData(EQUIPOS_CONFIGURACION_VERSION_APPDATA, version);
	}

	public Integer getVersionTorneo(String torneo) {
		return getAppDataInteger(VERSION_APPDATA + torneo);
	}

	/**
	 * Reads the saved current round for a tournament; 0 means nothing was stored (or "0" was
	 * stored) and becomes 1, so an unset tournament starts at round 1.
	 */
	public int getNumeroFecha(String torneo) {
		Integer numeroFecha = getAppDataInteger(NUMERO_FECHA_ACTUAL_APPDATA + torneo);
		if (numeroFecha == 0) {
			numeroFecha = 1;
		}
		return numeroFecha;
	}

	/**
	 * Counts the tournament's rows in torneo_equipos_configuracion, which addTorneoEquipos adds
	 * for teams marked favorite or notifiable and removeTorneoEquipos drops.
	 */
	public Integer getCantidadEquiposSuscriptos(String torneo) {
		return countEquiposPorTorneo(torneo);
	}

	public void setOrUpdateNumeroFechaActual(String torneo, Integer fechaNumero) {
		setOrUpdateAppData(NUMERO_FECHA_ACTUAL_APPDATA + torneo,
				String.valueOf(fechaNumero));
	}

	public void setVersionTorneo(String torneo, Integer version) {
		setOrUpdateAppData(VERSION_APPDATA + torneo, version);
	}

	public String getPushRegistrationId() {
		return getAppData(PUSH_REGISTRATION_ID_APPDATA);
	}

	public void setPushRegistracionId(String pushRegistracionId) {
		setOrUpdateAppData(PUSH_REGISTRATION_ID_APPDATA, pushRegistracionId);
	}

	/**
	 * getAppDataInteger never returns null, so the unboxing to int gives 0 for an unset key
	 * instead of throwing.
	 */
	public int getGCMAppVersionRegistered() {
		return getAppDataInteger(GCM_APP_VERSION_REGISTRATION_APPDATA);
	}

	public void setGCMAppVersionRegistered(int appVersion) {
		setOrUpdateAppData(GCM_APP_VERSION_REGISTRATION_APPDATA, appVersion);
	}

	/**
	 * The flag is stored as the text "true" or "false"; a missing key reads as false.
	 */
	public boolean isPreferenciasPushPendiente() {
		return "true".equals(getAppData(PUSH_APP_PREFERENCIAS_PENDIENTE_APPDATA));
	}

	public void setPreferenciasPushPendiente(boolean isPendiente) {
		setOrUpdateAppData(PUSH_APP_PREFERENCIAS_PENDIENTE_APPDATA,
				String.valueOf(isPendiente));
	}

	/**
	 * The key joins the prefix, the type number and the team string, e.g. type 2 and equipos
	 * "3-8-" give "NEWS_KEY2_3-8-".
	 */
	public void setNews(String news, int newsType, String equipos) {
		setOrUpdateAppData(NEWS_APPDATA + newsType + "_" + equipos, news);
	}

	public String getNews(int newsType, String equipos) {
		return getAppData(NEWS_APPDATA + newsType + "_" + equipos);
	}

	/**
	 * The key is "ENCUENTROS_APPDATA_" followed by the type.
	 */
	public void setEncuentros(String tipoEncuentros, String jsonEncuentros) {
		setOrUpdateAppData(ENCUENTROS_APPDATA + "_" + tipoEncuentros,
				jsonEncuentros);
	}

	public String getEncuentros(String tipoEncuentros) {
		return getAppData(ENCUENTROS_APPDATA + "_" + tipoEncuentros);

	}

	/**
	 * Tournament-scoped video key, "VIDEOS_KEY_" + torneo + "_" + type; the TipoVideo variants use
	 * appdata, unlike getVideos(String) and setOrUpdateVideos, which use the videos table.
	 */
	public void setVideos(String torneo, TipoVideo tipoVideo,
			String resultadoVideos) {
		setOrUpdateAppData(VIDEOS_APPDATA + torneo + "_" + tipoVideo,
				resultadoVideos);
	}

	/**
	 * Without a tournament the key has a double underscore, "VIDEOS_KEY__" + type, which matches
	 * the tournament form only when torneo is empty.
	 */
	public String getVideos(TipoVideo tipoVideo) {
		return getAppData(VIDEOS_APPDATA + "_" + tipoVideo);
	}
	
	public void setVideos(TipoVideo tipoVideo, String resultadoVideos) {
		setOrUpdateAppData(VIDEOS_APPDATA + "_" + tipoVideo,
				resultadoVideos);
	}

	public String getVideos(String torneo, TipoVideo tipoVideo) {
		return getAppData(VIDEOS_APPDATA + torneo + "_" + tipoVideo);
	}

	public void setPases(String pases) {
		setOrUpdateAppData(PASES_APPDATA, pases);
	}

	public String getPases() {
		return getAppData(PASES_APPDATA);
	}
	
	/**
	 * getSurvey returns "" when the survey has no row, so an empty result leads to the INSERT
	 * branch and a non-empty one to the UPDATE.
	 */
	public void setSurvey(String surveyId, String json) {
		String present = getSurvey(surveyId);
		if (isDBReady()) {
			try {
				if (StringUtils.isNotEmpty(present)) {
					DB.execSQL("UPDATE survey set json = ? WHERE survey = ?",
							new Object[] { String.valueOf(json), String.valueOf(surveyId) });
				} else {
					DB.execSQL("INSERT INTO survey (id, survey, json) VALUES (null, ?, ?)",
							new Object[] { String.valueOf(surveyId), String.valueOf(json) });
				}
			} catch (Exception e) {
				Crashlytics.logException(e);
			}
		}
	}
	
	/**
	 * An existing row keeps its json and only gets voted=1 and the option; a new row is created
	 * already marked as voted, with the given json and option.
	 */
	public void setSurveyVoted(String surveyId, String option, String json) {
		String present = getSurvey(surveyId);
		if (isDBReady()) {
			try {
				if (StringUtils.isNotEmpty(present)) {
					DB.execSQL("UPDATE survey set voted=1, option = ? WHERE survey = ?",
							new Object[] { option, String.valueOf(surveyId) });
				} else {
					DB.execSQL("INSERT INTO survey (id, survey, json, voted, option) VALUES (null, ?, ?, 1, ?)",
							new Object[] { String.valueOf(surveyId), String.valueOf(json), option });
				}
			} catch (Exception e) {
				Crashlytics.logException(e);
			}
		}
	}
	
	/**
	 * Returns "" rather than null when nothing matches, which the callers test with
	 * StringUtils.isNotEmpty.
	 */
	public String getSurvey(String surveyId) {
		Cursor c = null;
		String json = "";
		if (isDBReady()) {
			try {
				c = DB.rawQuery("SELECT json FROM survey WHERE survey = ?",
						new String[] { String.valueOf(surveyId) });
				if (c.getCount() > 0) {
					c.moveToFirst();
					json = c.getString(0);
				}
			} catch (Exception e) {
				Crashlytics.logException(e);
			} finally {
				if (c != null) {
					c.close();
				}
			}
		}
		return json;
	}
	
	/**
	 * Only rows with voted=1 count, so a survey saved by setSurvey but never voted returns "".
	 */
	public String getSurveyVoted(String surveyId) {
		Cursor c = null;
		String json = "";
		if (isDBReady()) {
			try {
				c = DB.rawQuery("SELECT json FROM survey WHERE survey = ? AND voted=1",
						new String[] { String.valueOf(surveyId) });
				if (c.getCount() > 0) {
					c.moveToFirst();
					json = c.getString(0);
				}
			} catch (Exception e) {
				Crashlytics.logException(e);
			} finally {
				if (c != null) {
					c.close();
				}
			}
		}
		return json;
	}
	
	/**
	 * Reads the option saved by setSurveyVoted, or "" when the survey has no voted row.
	 */
	public String getSurveyOptionVoted(String surveyId) {
		Cursor c = null;
		String optionId = "";
		if (isDBReady()) {
			try {
				c = DB.rawQuery("SELECT option FROM survey WHERE survey = ? AND voted=1",
						new String[] { String.valueOf(surveyId) });
				if (c.getCount() > 0) {
					c.moveToFirst();
					optionId = c.getString(0);
				}
			} catch (Exception e) {
				Crashlytics.logException(e);
			} finally {
				if (c != null) {
					c.close();
				}
			}
		}
		return optionId;
	}
	
	/**
	 * A voted row whose json is non-empty is what counts as a vote here.
	 */
	public boolean isVotedSurvey(String surveyId) {		
		return isDBReady() && StringUtils.isNotEmpty(getSurveyVoted(surveyId));
	}

	/**
	 * Gate for every database call: the connection must exist and be open, and no thread, this one
	 * included, may hold its lock; when false, callers skip their query and return defaults.
	 */
	private boolean isDBReady() {
		return DB != null && DB.isOpen() && !DB.isDbLockedByCurrentThread()
				&& !DB.isDbLockedByOtherThreads();
	}

	/**
	 * Parses the stored text as an integer, giving 0 for a missing or empty value; a non-numeric
	 * value makes Integer.valueOf throw NumberFormatException, which is not caught here.
	 */
	private Integer getAppDataInteger(String key) {
		String value = getAppData(key);
		Integer numero = 0;
		if (value != null && value.length() > 0) {
			numero = Integer.valueOf(value);
		}
		return numero;
	}

	/**
	 * The single reader behind all appdata getters; null stands for a missing row, a database that
	 * is not ready, or a failed query, and these cases are not told apart.
	 */
	private String getAppData(String key) {
		String value = null;
		Cursor c = null;
		try {
			if (isDBReady()) {
				c = DB.rawQuery("SELECT value FROM appdata WHERE key = ?",
						new String[] { String.valueOf(key) });
				if (c.getCount() > 0) {
					c.moveToFirst();
					value = c.getString(0);
				}
			}
		} catch (Exception e) {
			Crashlytics.logException(e);
		} finally {
			try {
				if (c != null && !c.isClosed()) {
					c.close();
				}

			} catch (Exception e) {
				Crashlytics.logException(e);
			}
		}
		return value;
	}

	/**
	 * Returns the selected constant as text when the pair exists and null otherwise; the caller
	 * uses it only as an existence flag.
	 */
	private String existsTorneoEquipo(String torneo, String equipo) {
		String value = null;
		Cursor c = null;
		try {
			if (isDBReady()) {
				c = DB.rawQuery(
						"SELECT 1 FROM torneo_equipos_configuracion WHERE torneo = ? AND equipo = ?",
						new String[] { String.valueOf(torneo), String.valueOf(equipo) });
				if (c.getCount() > 0) {
					c.moveToFirst();
					value = c.getString(0);
				}
			}
		} catch (Exception e) {
			Crashlytics.logException(e);
		} finally {
			try {
				if (c != null && !c.isClosed()) {
					c.close();
				}

			} catch (Exception e) {
				Crashlytics.logException(e);
			}
		}
		return value;
	}

	/**
	 * Stores numbers as their decimal text, which getAppDataInteger parses back.
	 */
	private void setOrUpdateAppData(String key, Integer value) {
		setOrUpdateAppData(key, String.valueOf(value));
	}

	/**
	 * Read-then-write upsert: the current value, fetched first, picks INSERT when the key is
	 * absent and UPDATE otherwise; String.valueOf always yields text, so values written here are
	 * never SQL NULL.
	 */
	private void setOrUpdateAppData(String key, String value) {
		String presentVersion = getAppData(key);
		boolean isBDReady = isDBReady();
		try {
			if (isBDReady) {
				if (presentVersion == null) {
					DB.execSQL("INSERT INTO appdata (id, key, value) VALUES (null, ?, ?)",
							new Object[] { String.valueOf(key), String.valueOf(value) });
				} else {
					DB.execSQL("UPDATE appdata set value = ? WHERE key = ?",
							new Object[] { String.valueOf(value), String.valueOf(key) });
				}
			}
		} catch (Exception e) {
			Crashlytics.logException(e);
		}
	}

	/**
	 * COUNT(*) always yields one row, so the result is the count, or 0 when the database is not
	 * ready or the query fails.
	 */
	private int countEquiposPorTorneo(String torneo) {
		int count = 0;
		Cursor c = null;
		try {
			if (isDBReady()) {
				c = DB.rawQuery(
						"SELECT COUNT(*) FROM torneo_equipos_configuracion WHERE torneo = ?",
						new String[] { String.valueOf(torneo) });
				if (c.getCount() > 0) {
					c.moveToFirst();
					count = c.getInt(0);
				}
			}
		} catch (Exception e) {
			Crashlytics.logException(e);
		} finally {
			try {
				if (c != null && !c.isClosed()) {
					c.close();
				}

			} catch (Exception e) {
				Crashlytics.logException(e);
			}
		}
		return count;
	}

	/**
	 * For each tournament whose configured team list contains the team, adds a (tournament, team)
	 * row unless existsTorneoEquipo finds one already; e.g. a team listed in tournaments A and B
	 * gets two rows.
	 */
	private void addTorneoEquipos(String equipo) {
		Map<String, ConfiguracionTorneo> torneos = Liga.INSTANCE.getTorneos();
		Iterator<String> iter = torneos.keySet().iterator();
		while (iter.hasNext()) {
			String torneo = iter.next();
			if (torneos.get(torneo).getEquipos().contains(equipo)
					&& isDBReady()) {
				String presentTorneoEquipo = existsTorneoEquipo(torneo, equipo);
				if (presentTorneoEquipo == null) {
					try {
						DB.execSQL("INSERT INTO torneo_equipos_configuracion (torneo, equipo) VALUES (?, ?)",
								new Object[] { String.valueOf(torneo), String.valueOf(equipo) });
					} catch (Exception e) {
						Crashlytics.logException(e);
					}
				}
			}
		}
	}

	/**
	 * Rows are dropped, across all tournaments, only when the team has neither flag left, so
	 * clearing one flag keeps the tournament rows while the other is still set.
	 */
	private void removeTorneoEquipos(String equipo) {
		if (isDBReady()) {
			try {
				if (!isEquipoFavoritoEnable(equipo)
						&& !isEquipoNotificacionEnable(equipo)) {
					DB.execSQL("DELETE FROM torneo_equipos_configuracion WHERE equipo = ?",
							new Object[] { String.valueOf(equipo) });
				}
			} catch (Exception e) {
				Crashlytics.logException(e);
			}
		}
	}

	/**
	 * Only the numeric round is concatenated into the statement; tournament and JSON are bound
	 * arguments.
	 */
	private void agregarFecha(Integer fecha, String torneo, String json) {
		if (isDBReady()) {
			try {
				DB.execSQL("INSERT INTO fecha (id, fecha, torneo, json) VALUES (null, "
						+ fecha + ", ?, ?)",
						new Object[] { String.valueOf(torneo), String.valueOf(json) });
			} catch (Exception e) {
				Crashlytics.logException(e);
			}
		}
	}

	/**
	 * The null check also keeps a null id out of the concatenated WHERE clause; the result is null
	 * when there is no row.
	 */
	public String getPartido(Integer idPartido) {
		String partidoJSON = null;
		Cursor c = null;
		if (isDBReady() && idPartido != null) {
			try {
				c = DB.rawQuery(
						"SELECT json FROM partido WHERE idpartido = "
								+ idPartido, null);
				if (c.getCount() > 0) {
					c.moveToFirst();
					partidoJSON = c.getString(c.getColumnIndex("json"));
				}
			} catch (Exception e) {
				Crashlytics.logException(e);
			} finally {
				try {
					if (c != null && !c.isClosed()) {
						c.close();
					}

				} catch (Exception e) {
					Crashlytics.logException(e);
				}
			}
		}

		return partidoJSON;
	}

	/**
	 * getPartido's result picks INSERT or UPDATE; a null id makes getPartido return null and skips
	 * the write altogether.
	 */
	public void setOrUpdatePartido(Integer idPartido, String partidoJSON) {
		String presentVersion = getPartido(idPartido);
		boolean isBDReady = isDBReady();
		try {
			if (isBDReady && idPartido != null) {
				if (presentVersion == null) {
					DB.execSQL("INSERT INTO partido (id, idpartido, json) VALUES (null, "
							+ idPartido + ", ?)",
							new Object[] { String.valueOf(partidoJSON) });
				} else {
					DB.execSQL("UPDATE partido set json = ? WHERE idpartido = " + idPartido,
							new Object[] { String.valueOf(partidoJSON) });
				}
			}
		} catch (Exception e) {
			Crashlytics.logException(e);
		}
	}

	/**
	 * Same read-then-write pattern as setOrUpdateAppData, keyed by team in the campania table.
	 */
	public void setOrUpdateCampania(String equipo, String campaniaJSON) {
		String presentVersion = getCampania(equipo);
		boolean isBDReady = isDBReady();
		try {
			if (isBDReady) {
				if (presentVersion == null) {
					DB.execSQL("INSERT INTO campania (id, equipo, json) VALUES (null, ?, ?)",
							new Object[] { String.valueOf(equipo), String.valueOf(campaniaJSON) });
				} else {
					DB.execSQL("UPDATE campania set json = ? WHERE equipo = ?",
							new Object[] { String.valueOf(campaniaJSON), String.valueOf(equipo) });
				}
			}
		} catch (Exception e) {
			Crashlytics.logException(e);
		}
	}

	/**
	 * getVideos(equipo) resolves to the String overload, which reads the videos table, not
	 * appdata.
	 */
	public void setOrUpdateVideos(String equipo, String json) {
		String presentVersion = getVideos(equipo);
		boolean isBDReady = isDBReady();
		try {
			if (isBDReady) {
				if (presentVersion == null) {
					DB.execSQL("INSERT INTO videos (id, equipo, json) VALUES (null, ?, ?)",
							new Object[] { String.valueOf(equipo), String.valueOf(json) });
				} else {
					DB.execSQL("UPDATE videos set json = ? WHERE equipo = ?",
							new Object[] { String.valueOf(json), String.valueOf(equipo) });
				}
			}
		} catch (Exception e) {
			Crashlytics.logException(e);
		}
	}

	/**
	 * Returns the team's campaign JSON from the first matching row, or null.
	 */
	public String getCampania(String equipo) {
		String campaniaJSON = null;
		Cursor c = null;
		if (isDBReady()) {
			try {
				c = DB.rawQuery(
						"SELECT json FROM campania WHERE equipo = ?",
						new String[] { String.valueOf(equipo) });
				if (c.getCount() > 0) {
					c.moveToFirst();
					campaniaJSON = c.getString(c.getColumnIndex("json"));
				}
			} catch (Exception e) {
				Crashlytics.logException(e);
			} finally {
				try {
					if (c != null && !c.isClosed()) {
						c.close();
					}
				} catch (Exception e) {
					Crashlytics.logException(e);
				}
			}
		}

		return campaniaJSON;
	}

	/**
	 * Team-keyed read from the videos table, separate from the appdata keys of the TipoVideo
	 * overloads.
	 */
	public String getVideos(String equipo) {
		String videosJSON = null;
		Cursor c = null;
		if (isDBReady()) {
			try {
				c = DB.rawQuery(
						"SELECT json FROM videos WHERE equipo = ?",
						new String[] { String.valueOf(equipo) });
				if (c.getCount() > 0) {
					c.moveToFirst();
					videosJSON = c.getString(c.getColumnIndex("json"));
				}
			} catch (Exception e) {
				Crashlytics.logException(e);
			} finally {
				try {
					if (c != null && !c.isClosed()) {
						c.close();
					}

				} catch (Exception e) {
					Crashlytics.logException(e);
				}
			}
		}

		return videosJSON;
	}

	public void setPlantel(String equipo, String formacionesJSON) {
		if (isDBReady()) {
			try {
				// getPlantel reads one row per team, so the squad saved before is removed first.
				DB.execSQL("DELETE FROM plantel WHERE equipo = ?", new Object[] { String.valueOf(equipo) });
				DB.execSQL("INSERT INTO plantel (id, equipo, json) VALUES (null, ?, ?)",
						new Object[] { String.valueOf(equipo), String.valueOf(formacionesJSON) });
			} catch (Exception e) {
				Crashlytics.logException(e);
			}
		}
	}

	/**
	 * Returns the JSON of the first row for the team, or null.
	 */
	public String getPlantel(String equipo) {
		String plantelJSON = null;
		Cursor c = null;
		if (isDBReady()) {
			try {
				c = DB.rawQuery("SELECT json FROM plantel WHERE equipo = ?",
						new String[] { String.valueOf(equipo) });
				if (c.getCount() > 0) {
					c.moveToFirst();
					plantelJSON = c.getString(c.getColumnIndex("json"));
				}
			} catch (Exception e) {
				Crashlytics.logException(e);
			} finally {
				try {
					if (c != null && !c.isClosed()) {
						c.close();
					}

				} catch (Exception e) {
					Crashlytics.logException(e);
				}
			}
		}

		return plantelJSON;
	}

	/**
	 * Does nothing when the team is already notifiable. Otherwise it sets notificar on the team's
	 * existing equipos_configuracion row, or inserts a row with that flag, so one row per team
	 * carries both flags; then it adds the tournament rows.
	 */
	public void setEquipoNotificacion(String equipo) {
		if (!isEquipoNotificacionEnable(equipo) && isDBReady()) {
			if (isEquiposDadoDeAlta(equipo)) {
				try {
					DB.execSQL("UPDATE equipos_configuracion SET notificar = 1 WHERE equipo = ?",
							new Object[] { String.valueOf(equipo) });
				} catch (Exception e) {
					Crashlytics.logException(e);
				}
			} else {
				try {
					DB.execSQL("INSERT INTO equipos_configuracion (id, equipo, notificar) VALUES (null, ?, 1)",
							new Object[] { String.valueOf(equipo) });
				} catch (Exception e) {
					Crashlytics.logException(e);
				}
			}
			addTorneoEquipos(equipo);
		}
	}

	/**
	 * Mirror of setEquipoNotificacion for the isfavorito flag, sharing the same row per team.
	 */
	public void setEquipoFavorito(String equipo) {
		if (!isEquipoFavoritoEnable(equipo) && isDBReady()) {
			if (isEquiposDadoDeAlta(equipo)) {
				try {
					DB.execSQL("UPDATE equipos_configuracion SET isfavorito = 1  WHERE equipo = ?",
							new Object[] { String.valueOf(equipo) });
				} catch (Exception e) {
					Crashlytics.logException(e);
				}
			} else {
				try {
					DB.execSQL("INSERT INTO equipos_configuracion (id, equipo, isfavorito) VALUES (null, ?, 1)",
							new Object[] { String.valueOf(equipo) });
				} catch (Exception e) {
					Crashlytics.logException(e);
				}
			}
			addTorneoEquipos(equipo);
		}
	}

	/**
	 * Any matching row makes the result true.
	 */
	public boolean isEquipoNotificacionEnable(String equipo) {
		boolean notificar = false;
		Cursor c = null;
		if (isDBReady()) {
			try {
				c = DB.rawQuery(
						"SELECT 1 FROM equipos_configuracion WHERE notificar = 1 and equipo = ?",
						new String[] { String.valueOf(equipo) });
				if (c.getCount() > 0) {
					notificar = true;
				}
			} catch (Exception e) {
				Crashlytics.logException(e);
			} finally {
				try {
					if (c != null && !c.isClosed()) {
						c.close();
					}

				} catch (Exception e) {
					Crashlytics.logException(e);
				}
			}
		}

		return notificar;
	}

	/**
	 * True when at least one of the two teams has notificar = 1, e.g. a match where only the
	 * visiting team is followed still counts.
	 */
	public boolean isEquiposNotificables(String equipoLocal, String equipoVisitante) {
		boolean notificar = false;
		Cursor c = null;
		if (isDBReady()) {
			try {
				c = DB.rawQuery(
						"SELECT 1 FROM equipos_configuracion WHERE notificar = 1 and (equipo = ? OR equipo = ?)",
						new String[] { String.valueOf(equipoLocal), String.valueOf(equipoVisitante) });
				if (c.getCount() > 0) {
					notificar = true;
				}
			} catch (Exception e) {
				Crashlytics.logException(e);
			} finally {
				try {
					if (c != null && !c.isClosed()) {
						c.close();
					}

				} catch (Exception e) {
					Crashlytics.logException(e);
				}
			}
		}

		return notificar;
	}

	public boolean isEquipoFavoritoEnable(String equipo) {
		boolean isfavorito = false;
		Cursor c = null;
		if (isDBReady()) {
			try {
				c = DB.rawQuery(
						"SELECT 1 FROM equipos_configuracion WHERE isfavorito = 1 and equipo = ?",
						new String[] { String.valueOf(equipo) });
				if (c.getCount() > 0) {
					isfavorito = true;
				}
			} catch (Exception e) {
				Crashlytics.logException(e);
			} finally {
				try {
					if (c != null && !c.isClosed()) {
						c.close();
					}

				} catch (Exception e) {
					Crashlytics.logException(e);
				}
			}
		}

		return isfavorito;
	}

	/**
	 * True when the team has any equipos_configuracion row, whatever its flags; the setters use it
	 * to choose UPDATE over INSERT.
	 */
	private boolean isEquiposDadoDeAlta(String equipo) {
		boolean altaEquipo = false;
		Cursor c = null;
		if (isDBReady()) {
			try {
				c = DB.rawQuery(
						"SELECT 1 FROM equipos_configuracion WHERE equipo = ?",
						new String[] { String.valueOf(equipo) });
				if (c.getCount() > 0) {
					altaEquipo = true;
				}
			} catch (Exception e) {
				Crashlytics.logException(e);
			} finally {
				try {
					if (c != null && !c.isClosed()) {
						c.close();
					}

				} catch (Exception e) {
					Crashlytics.logException(e);
				}
			}
		}

		return altaEquipo;
	}

	/**
	 * The flag is cleared before removeTorneoEquipos runs, because that method checks both flags
	 * and would otherwise still see this one set.
	 */
	public void removeEquipoNotificacion(String equipo) {
		if (isDBReady()) {
			try {
				DB.execSQL("UPDATE equipos_configuracion set notificar = 0 WHERE equipo = ?",
						new Object[] { String.valueOf(equipo) });
			} catch (Exception e) {
				Crashlytics.logException(e);
			}
			removeTorneoEquipos(equipo);
		}
	}

	/**
	 * Cleared before removeTorneoEquipos for the same reason as in removeEquipoNotificacion.
	 */
	public void removeEquipoFavorito(String equipo) {
		if (isDBReady()) {
			try {
				DB.execSQL("UPDATE equipos_configuracion set isfavorito = 0 WHERE equipo = ?",
						new Object[] { String.valueOf(equipo) });
			} catch (Exception e) {
				Crashlytics.logException(e);
			}
			removeTorneoEquipos(equipo);
		}
	}

	/**
	 * Joins the favorite team ids, each followed by the separator, e.g. "3-8-"; no favorites give
	 * "".
	 */
	public String getEquiposFavoritosString() {
		StringBuilder result = new StringBuilder();
		List<String> favoritos = getEquiposFavoritos();
		for (String equipo : favoritos) {
			result.append(equipo);
			result.append(SEPARADOR_EQUIPO_NOTIFICACION);
		}
		return result.toString();
	}

	/**
	 * Same format as getEquiposFavoritosString, for the notifiable teams.
	 */
	public String getEquiposNotificacion() {
		StringBuilder result = new StringBuilder();
		List<String> notificables = getEquiposNotificacionList();
		for (String equipo : notificables) {
			result.append(equipo);
			result.append(SEPARADOR_EQUIPO_NOTIFICACION);
		}
		return result.toString();
	}
	/*
	 * Devuelve una lista de id de equipos
	 */
	public List<String> getEquiposFavoritos() {
		List<String> equipos = new ArrayList<String>();
		Cursor c = null;
		if (isDBReady()) {
			try {
				String query = "SELECT equipo FROM equipos_configuracion WHERE isfavorito = 1";
				c = DB.rawQuery(query, null);
				if (c.getCount() > 0) {
					// moveToNext from the position before the first row visits every row in order;
					// no rows or a failure leave the list empty.
					while (c.moveToNext()) {
						equipos.add(c.getString(c.getColumnIndex("equipo")));
					}
				}
			} catch (Exception e) {
				Crashlytics.logException(e);
			} finally {
				try {
					if (c != null && !c.isClosed()) {
						c.close();
					}

				} catch (Exception e) {
					Crashlytics.logException(e);
				}
			}
		}
		return equipos;
	}

	/*
	 * Devuelve una lista de id de equipos
	 */
	public List<String> getEquiposNotificacionList() {
		List<String> equipos = new ArrayList<String>();
		Cursor c = null;
		if (isDBReady()) {
			try {
				String query = "SELECT equipo FROM equipos_configuracion WHERE notificar = 1";
				c = DB.rawQuery(query, null);
				if (c.getCount() > 0) {
					while (c.moveToNext()) {
						// Same row walk as getEquiposFavoritos, over teams with notificar = 1.
						equipos.add(c.getString(c.getColumnIndex("equipo")));
					}
				}
			} catch (Exception e) {
				Crashlytics.logException(e);
			} finally {
				try {
					if (c != null && !c.isClosed()) {
						c.close();
					}

				} catch (Exception e) {
					Crashlytics.logException(e);
				}
			}
		}
		return equipos;
	}

	/**
	 * Collects configuration and preference state into one map and serializes it with Gson; the
	 * stored configuration and setup JSON are parsed into Configuracion and Setup first, and each
	 * map key starts with "####".
	 */
	public String getConfig() {
		Map<String, Object> resultado = new HashMap<String, Object>();
		Configuracion configuracion = GsonUtils.newInstance().fromJson(
				getEquiposConfiguracionJSON(), Configuracion.class);
		Setup setup = GsonUtils.newInstance()
				.fromJson(getSetup(), Setup.class);
		resultado.put("####CONFIGURACION", configuracion);
		resultado.put("####SETUP", setup);
		resultado.put("####PREFERENCIAS_PRENDIENTE",
				isPreferenciasPushPendiente());
		resultado.put("####EQUIPOS_FAVORITOS", getEquiposFavoritosString());
		resultado.put("####EQUIPOS_NOTIFICABLES", getEquiposNotificacion());
		resultado.put("####TORNEOS_CONFIG", getTorneosConfig());
		resultado.put("####CONFIGURACION_TORNEO_REALIZADA",
				Liga.INSTANCE.isConfiguracionRealizada());
		resultado.put("####CONFIGURACION_TIPO_NOTIFICACION",
				getTiposNotificacionesConfig());
		// The primary email from AppUtils is included in the serialized map.
		resultado.put("####EMAIL", AppUtils.obtenerEmailPrincipal());

		return GsonUtils.newInstance().toJson(resultado, Map.class);
	}

	/**
	 * Lists each tournament code from the menu with its preference, read with default true, as
	 * "[code : value]," entries, e.g. "[A : true],[B : false],".
	 */
	private String getTorneosConfig() {
		StringBuilder sb = new StringBuilder();
		List<Menu> menues = Liga.INSTANCE.getTorneosMenu();
		if (menues != null) {
			for (Menu menuTorneo : menues) {
				if (menuTorneo.getCodigosTorneo() != null) {
					for (String cTorneo : menuTorneo.getCodigosTorneo()) {
						sb.append("[")
								.append(cTorneo)
								.append(" : ")
								.append(Liga.INSTANCE
										.getBooleanPreferenceDefaultTrue(cTorneo))
								.append("],");
					}
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Same format for notification types; each preference key is the type followed by
	 * "_PREFERENCE".
	 */
	private String getTiposNotificacionesConfig() {
		StringBuilder sb = new StringBuilder();
		if (Liga.INSTANCE.getNotificaciones() != null) {
			for (Notificacion n : Liga.INSTANCE.getNotificaciones()) {
				sb.append("[")
						.append(n.getTipo())
						.append(" : ")
						.append(Liga.INSTANCE
								.getBooleanPreferenceDefaultTrue(n.getTipo()
										+ "_PREFERENCE"))
						.append("],");
			}
		}
		return sb.toString();
	}
}
