/*
 * App configuration assembled through the nested Builder: each builder method stores one value and
 * returns the builder for chaining, and build() hands the builder to the constructor, which copies
 * every value across. It holds the image server URL, team lists, notification types,
 * per-tournament configurations, menu entries, a default tournament and several keys. After
 * construction, only the tournament configurations and the default tournament can be replaced.
 * getCodigosPorTorneoAsMap turns the tournament configurations into a lookup from tournament name
 * to team codes.
 */
package ar.com.norravex.configuracion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Configuracion {
    public static final String MERCADOP_PASES="MERCADO_PASES";
    public static final String NOTICIAS="NOTICIAS";
    public static final String ENCUENTROS="ENCUENTROS";
    public static final String VIDEOS="VIDEOS";

    private String imageServerURL;
    /**
     * These empty-list initialisers are always overwritten by the constructor, so a list the
     * builder never received ends up null here.
     */
    private List<EquipoDTO> equiposInternacionales = new ArrayList<EquipoDTO>();
    private List<EquipoDTO> equiposNacionales = new ArrayList<EquipoDTO>();
    private List<Notificacion> tipoNotificaciones = new ArrayList<Notificacion>();
    private List<ConfiguracionTorneo> configuracionTorneo;
    private List<Menu> menu;
    private String torneoDefault;

    private String iabKey;

    private String socialK;
    private String socialS;

    private List<String> loUltimo;

    /**
     * Copies references, not contents, so the lists stay shared with whoever passed them to the
     * builder.
     */
    public Configuracion(Builder builder) {
	this.imageServerURL = builder.imageServerURL;
	this.equiposInternacionales = builder.equiposInternacionales;
	this.equiposNacionales = builder.equiposNacionales;
	this.tipoNotificaciones = builder.tipoNotificaciones;
	this.configuracionTorneo = builder.configuracionesPorTorneo;
	this.menu = builder.menu;
	this.torneoDefault = builder.torneoDefault;
	this.iabKey = builder.iabKey;
	this.socialK = builder.socialK;
	this.socialS = builder.socialS;
	this.loUltimo = builder.loUltimo;
    }

    public String getImageServerURL() {
	return imageServerURL;
    }

    public List<EquipoDTO> getEquiposInternacionales() {
	return equiposInternacionales;
    }

    public List<EquipoDTO> getEquiposNacionales() {
	return equiposNacionales;
    }

    public List<Notificacion> getTipoNotificaciones() {
	return tipoNotificaciones;
    }

    public List<ConfiguracionTorneo> getConfiguracionTorneo() {
	return this.configuracionTorneo;
    }

    public void setConfiguracionTorneo(List<ConfiguracionTorneo> configuracionTorneo) {
	this.configuracionTorneo = configuracionTorneo;
    }

    public String getTorneoDefault() {
	return torneoDefault;
    }

    public void setTorneoDefault(String torneoDefault) {
	this.torneoDefault = torneoDefault;
    }

    public String getIabKey() {
	return iabKey;
    }

    /**
     * Builds a new HashMap on each call, keyed by ConfiguracionTorneo.getTorneo with the value
     * from getCodigos, which is the same list object as that tournament's equipos. If two
     * configurations share a tournament name, the later one overwrites the earlier. For example,
     * entries ("A", [x]) and ("A", [y]) leave only "A" mapped to [y]. This method expects
     * configuracionTorneo to have been set through the builder or setter.
     */
    public Map<String, List<String>> getCodigosPorTorneoAsMap() {

	Map<String, List<String>> map = new HashMap<String, List<String>>();

	for (ConfiguracionTorneo equiposPorTorneo : configuracionTorneo) {
	    map.put(equiposPorTorneo.getTorneo(), equiposPorTorneo.getCodigos());
	}

	return map;
    }

    public List<Menu> getMenu() {
	return menu;
    }

    public String getSocialK() {
        return socialK;
    }

    public String getSocialS() {
        return socialS;
    }

    public List<String> getLoUltimo() {
	return loUltimo;
    }

    /**
     * Every field starts null; build() may be called with any subset set, and whatever was not set
     * is carried into Configuracion as null.
     */
    public static class Builder {
	private String imageServerURL;
	private List<EquipoDTO> equiposInternacionales;
	private List<EquipoDTO> equiposNacionales;
	private List<Notificacion> tipoNotificaciones;
	private List<ConfiguracionTorneo> configuracionesPorTorneo;
	private List<Menu> menu;

	private String torneoDefault;
	private String iabKey;

	private String socialK;
	private String socialS;

	private List<String> loUltimo;

	/**
	 * Stores into imageServerURL despite the shorter method name.
	 */
	public Builder serverURL(String imageServerURL) {
	    this.imageServerURL = imageServerURL;
	    return this;
	}

	public Builder equiposInternacionales(List<EquipoDTO> equipos) {
	    this.equiposInternacionales = equipos;
	    return this;
	}

	public Builder equiposNacionales(List<EquipoDTO> equipos) {
	    this.equiposNacionales = equipos;
	    return this;
	}

	public Builder tipoNotificaciones(List<Notificacion> tipoNotificaciones) {
	    this.tipoNotificaciones = tipoNotificaciones;
	    return this;
	}

	/**
	 * Feeds the configuracionTorneo field of the built object.
	 */
	public Builder configuracionesPorTorneo(List<ConfiguracionTorneo> configuracionesPorTorneo) {
	    this.configuracionesPorTorneo = configuracionesPorTorneo;
	    return this;
	}

	public Builder menu(List<Menu> menu) {
	    this.menu = menu;
	    return this;
	}

	public Builder torneoDefault(String torneoDefault) {
	    this.torneoDefault = torneoDefault;
	    return this;
	}

	public Builder iabKey(String iabKey) {
	    this.iabKey = iabKey;
	    return this;
	}

	public Builder socialK(String socialK) {
	    this.socialK = socialK;
	    return this;
	}

	public Builder socialS(String socialS) {
	    this.socialS = socialS;
	    return this;
	}

	public Builder loUltimo(List<String> loUltimo) {
	    this.loUltimo = loUltimo;
	    return this;
	}

	public Configuracion build() {
	    return new Configuracion(this);
	}
    }

    /**
     * Includes only the iab key.
     */
    public String toString() {
	return "Configuracion: iab " + iabKey;
    }

}
