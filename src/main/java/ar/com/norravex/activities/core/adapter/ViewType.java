/*
 * Describes one row of a list adapter: an integer row kind taken from the constants below, plus an
 * optional payload item, tournament code and left and right header texts. Each constructor fills
 * only the fields that its row kind needs, and the rest stay null.
 */
package ar.com.norravex.activities.core.adapter;

public class ViewType<T> {
	public static final int DATA = 0;
	public static final int NATIVE_ADMOB = 1;
	public static final int FOOTER = 2;
	public static final int HEADER = 3;
	public static final int HEADER_MARGIN = 4;
	public static final int NATIVE_CONTENT_ADMOB = 6;
	public static final int NATIVE_NOTICIA = 11;
	public static final int NATIVE_CONTENT_NOTICIA = 12;
	
	private int type;
	private T item;
	private String torneo;
	private String headerIzquierda;
	private String headerDerecha;

	/**
	 * The right header comes before the left one in the argument order, so callers must pass them
	 * as (type, right, left).
	 */
	public ViewType(int type, String headerDerecha, String headerIzquierda){
		this.type=type;
		this.headerDerecha = headerDerecha;
		this.headerIzquierda = headerIzquierda;
	}
	
	
	public ViewType(int type){
		this.type=type;
	}
	
	public ViewType(int type, T item){
		this.type=type;
		this.item = item;
	}
	
	/**
	 * Only the tournament code is set here, so getItem and both header getters return null for
	 * rows built this way.
	 */
	public ViewType(int type, String codTorneo){
		this.type=type;
		this.torneo = codTorneo;
	}
	
	public ViewType(int type, T item, String headerDerecha, String headerIzquierda, String torneo){
		this.type=type;
		this.item = item;
		this.torneo = torneo;
		this.headerDerecha = headerDerecha;
		this.headerIzquierda = headerIzquierda;
	}
	
	public int getType() {
		return type;
	}

	public T getItem() {
		return item;
	}

	public String getTorneo() {
		return torneo;
	}

	public String getHeaderIzquierda() {
		return headerIzquierda;
	}


	public String getHeaderDerecha() {
		return headerDerecha;
	}

}
