/*
 * Lists the app variants, each pairing a collapse key with a language code; isPortugues is true
 * only for "PT", which among these constants is LIGA_BRASIL alone.
 */
package ar.com.norravex.appcustom;

public enum TipoApplication {

	LIGA_ARGENTINA("liga_argentina", "ES"),
	LIGA_CHILENA("liga_chilena", "ES"),
	LIGA_MX("liga_mx", "ES"),
	LIGA_INTERNACIONAL("liga_int", "ES"),
	LIGA_BRASIL("liga_bra", "PT"),
	LIGA_COLOMBIANA("liga_col", "ES");

	String collapseKey = "";
	String lenguaje = "ES";
	
	TipoApplication (String collapseKey, String lenguaje) {
		this.collapseKey = collapseKey;
		this.lenguaje = lenguaje;
	}

	public boolean isPortugues() {
		return "PT".equals(lenguaje);
	}

	public String collapseKey() {
		return collapseKey;
	}
}
