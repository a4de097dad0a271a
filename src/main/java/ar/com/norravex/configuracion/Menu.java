/*
 * Menu entry pairing a display description with a list of tournament codes, set through the nested
 * Builder. The list is stored and returned by reference.
 */
package ar.com.norravex.configuracion;

import java.util.List;

public class Menu {

    String descripcionMenu;
    List<String> torneos;

    private Menu(Builder builder) {
	this.descripcionMenu = builder.descripcionMenu;
	this.torneos = builder.torneos;
    }

    public String getDescripcionMenu() {
	return descripcionMenu;
    }

    public List<String> getCodigosTorneo() {
	return torneos;
    }

    public static class Builder {
	String descripcionMenu;
	List<String> torneos;

	public Builder descripcionMenu(String descripcionMenu) {
	    this.descripcionMenu = descripcionMenu;
	    return this;
	}

	/**
	 * Fills the field named torneos; getCodigosTorneo reads the same list back.
	 */
	public Builder codigosTorneo(List<String> codigosTorneo) {
	    this.torneos = codigosTorneo;
	    return this;
	}

	public Menu build() {
	    return new Menu(this);
	}
    }

    /**
     * Description and list are joined with no separator: "Principal" with [A, B] gives a newline
     * then "Principal[A, B]".
     */
    public String toString() {

	StringBuilder sb = new StringBuilder();
	sb.append("\n");
	sb.append(descripcionMenu).append(torneos);
	return sb.toString();
    }

}
