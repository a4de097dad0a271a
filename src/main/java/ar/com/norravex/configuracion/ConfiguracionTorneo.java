/*
 * Per-tournament settings built through the nested Builder. They cover the tournament name, video
 * and international flags, the tabs for the main and group views, zone data, descriptive texts and
 * team codes. The Builder supplies defaults, empty lists and an empty description, so values that
 * are never set do not become null unless null is passed in explicitly. Descriptions and zones can
 * still be replaced after construction. Configuracion reads getTorneo and getCodigos to index team
 * codes by tournament.
 */
package ar.com.norravex.configuracion;

import java.util.ArrayList;
import java.util.List;

public class ConfiguracionTorneo {

    String torneo = null;
    boolean tieneVideos;
    boolean internacional;
    /**
     * Field initialisers here are always replaced in the constructor by the Builder's values, so
     * the Builder's defaults are what take effect.
     */
    List<Tab> tabs = new ArrayList<Tab>();
    List<Tab> tabsGrupos = new ArrayList<Tab>();
    String zonasInfo;
    String descripcionTorneo;
    List<String> descripcionFechas;
    List<String> descripcionGrupos;
    List<String> equipos;
    List<Zona> zonas = new ArrayList<Zona>();

    /**
     * Private, so Builder.build() is the only path to an instance; lists are assigned by
     * reference, not copied.
     */
    private ConfiguracionTorneo(Builder builder) {
        this.torneo = builder.torneo;
        this.descripcionTorneo = builder.descripcionTorneo;
        this.descripcionFechas = builder.descripcionFechas;
        this.equipos = builder.equipos;
        this.descripcionGrupos = builder.descripcionGrupos;
        this.tabs = builder.tabs;
        this.tabsGrupos = builder.tabsGrupos;
        this.tieneVideos = builder.tieneVideos;
        this.internacional = builder.internacional;
        this.zonas = builder.zonas;
        this.zonasInfo = builder.zonasInfo;
    }

    public String getTorneo() {
        return torneo;
    }

    public boolean tieneVideos() {
        return this.tieneVideos;
    }

    public List<Tab> getTabs() {
        return tabs;
    }

    public List<Tab> getTabsGrupos() {
        return tabsGrupos;
    }

    public List<String> getDescripcionGrupos() {
        return descripcionGrupos;
    }

    public void setDescripcionGrupos(List<String> descripcionGrupos) {
        this.descripcionGrupos = descripcionGrupos;
    }

    public List<String> getEquipos() {
        return equipos;
    }

    public String getDescripcionTorneo() {
        return descripcionTorneo;
    }

    public List<String> getDescripcionFechas() {
        return descripcionFechas;
    }

    public String getZonasInfo() {
        return this.zonasInfo;
    }

    public void setDescripcionFechas(List<String> descripcionFechas) {
        this.descripcionFechas = descripcionFechas;
    }

    /**
     * Returns the same list as getEquipos; Configuracion.getCodigosPorTorneoAsMap uses this name.
     */
    public List<String> getCodigos() {
        return equipos;
    }

    public boolean isInternacional() {
        return this.internacional;
    }

    public List<Zona> getZonas() {
        return zonas;
    }

    public void setZonas(List<Zona> zonas) {
        this.zonas = zonas;
    }

    /**
     * Returns null, not an empty array, when the group descriptions are null or empty; for
     * example, ["A", "B"] becomes a two-element array and [] becomes null.
     */
    public String[] getDescripcionGruposAsArray() {
        String[] dscrp = null;

        if (getDescripcionGrupos() != null && getDescripcionGrupos().size() > 0) {
            dscrp = getDescripcionGrupos().toArray(new String[getDescripcionGrupos().size()]);
        }
        return dscrp;
    }

    public void setDescripcionTorneo(String descripcionTorneo) {
        this.descripcionTorneo = descripcionTorneo;
    }

    /**
     * Multi-line debug text; tabsGrupos, descripcionGrupos, equipos and the flags are not
     * included.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("\n* Configuracion Torneo ").append(torneo).append("\n");
        sb.append("   Descipcion Torneo - ").append(descripcionTorneo).append("\n");
        sb.append("   Descipcion Fechas - ").append(descripcionFechas).append("\n");
        sb.append("   Solapas - ").append(tabs).append("\n");
        sb.append("   Zonas - ").append(zonas).append("\n");
        sb.append("   ZonaInfo - " ).append(zonasInfo);
        return sb.toString();
    }

    public static class Builder {
        /**
         * Defaults: both flags false, torneo null, descripcionTorneo empty, all lists empty and
         * mutable, and zonasInfo null because it has no initialiser.
         */
        boolean tieneVideos = false;
        String torneo = null;
        String descripcionTorneo = "";
        List<String> descripcionFechas = new ArrayList<String>();
        List<String> descripcionGrupos = new ArrayList<String>();
        List<String> equipos = new ArrayList<String>();
        boolean internacional = false;
        List<Tab> tabs = new ArrayList<Tab>();
        List<Tab> tabsGrupos = new ArrayList<Tab>();
        List<Zona> zonas = new ArrayList<Zona>();
        String zonasInfo;

        public Builder() {
        }

        public Builder torneo(String torneo) {
            this.torneo = torneo;
            return this;
        }

        public Builder tieneVideos(boolean tieneVideos) {
            this.tieneVideos = tieneVideos;
            return this;
        }

        public Builder tabs(List<Tab> tabs) {
            this.tabs = tabs;
            return this;
        }

        public Builder tabsGrupos(List<Tab> tabs) {
            this.tabsGrupos = tabs;
            return this;
        }

        public Builder descripcionTorneo(String descripcionTorneo) {
            this.descripcionTorneo = descripcionTorneo;
            return this;
        }

        public Builder descripcionFechas(List<String> descripcionFechas) {
            this.descripcionFechas = descripcionFechas;
            return this;
        }

        public Builder descripcionGrupos(List<String> descripcionGrupos) {
            this.descripcionGrupos = descripcionGrupos;
            return this;
        }

        public Builder equipos(List<String> equipos) {
            this.equipos = equipos;
            return this;
        }

        public Builder zonas(List<Zona> zonas) {
            this.zonas = zonas;
            return this;
        }

        public Builder internacional(boolean internacional) {
            this.internacional = internacional;
            return this;
        }

        public Builder zonasInfo(String zonasInfo) {
            this.zonasInfo = zonasInfo;
            return this;
        }

        public ConfiguracionTorneo build() {
            return new ConfiguracionTorneo(this);
        }

    }

}
