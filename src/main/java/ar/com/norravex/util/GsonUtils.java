package ar.com.norravex.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Gson para los JSON guardados en la base, con el mismo formato de fecha que los requests.
 */
public class GsonUtils {

	public static Gson newInstance() {
		return new GsonBuilder().setDateFormat("yyyyMMdd kk:mmZ").create();
	}
}
