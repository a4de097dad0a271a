package ar.com.norravex.servicios.dto;

import ar.com.norravex.utils.NorravexUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * DTO para noticias.
 *
 */
public class Noticia implements Serializable, Comparable<Noticia> {

    /**
     * Feed date pattern that fecha must follow; getFechaAsDate and getHora both depend on it.
     */
    public static final transient String FORMATO_FECHA_FEED = "yyyy-MM-dd HH:mm:ss";
    public static final transient String FORMATO_FECHA_FEED_DIA_MES = "dd-MM";
    public static final transient String FORMATO_FECHA_FEED_DIA_MES_CON_BARRA = "dd/MM";
    public static final transient String FORMATO_FECHA_FEED_DIA = "yyyy-MM-dd";
    static final long serialVersionUID = 3312186804210394886L;

    /**
     * Day-month formatters shared by every instance. For the fifth of March they produce "05-03"
     * and "05/03"; the full day's one gives "2024-03-05".
     */
    final static SimpleDateFormat SIMPLE_DATE_FORMAT_POR_DIA = new SimpleDateFormat(FORMATO_FECHA_FEED_DIA_MES);
    final static SimpleDateFormat SIMPLE_DATE_FORMAT_POR_DIA_CON_BARRA = new SimpleDateFormat(FORMATO_FECHA_FEED_DIA_MES_CON_BARRA);
    final static SimpleDateFormat SIMPLE_DATE_FORMAT_DIA = new SimpleDateFormat(FORMATO_FECHA_FEED_DIA);
    private ArrayList<String> codigosEquipo;
    private String fuente;
    private boolean isWeb = false;
    /**
     * Null means not set, and isJSactivado() reports it as false.
     */
    private Boolean isJSactivado = null;
    private boolean puedeMostrarImagenPanelTablet = true;
    private String titulo;
    private String descripcion;
    private String url;
    private String fecha;
    private String urlImagen;

    public Noticia(String titulo, String descripcion, String url, String fecha) {
        this.titulo = titulo;
        this.descripcion = descripcion;
        this.url = url;
        this.fecha = fecha;
    }

    /**
     * Year, month and day are formatted, so the same day of another year is not today.
     */
    private String getFechaDia() throws Exception {
        return SIMPLE_DATE_FORMAT_DIA.format(getFechaAsDate());
    }

    private boolean isFechaDeHoy() throws Exception {
        return getFechaDia().equals(SIMPLE_DATE_FORMAT_DIA.format(new Date()));
    }

    /**
     * Returns null when fecha is blank. Otherwise it throws ParseException when fecha does not
     * match FORMATO_FECHA_FEED. A new parser is built on each call.
     */
    public Date getFechaAsDate() throws Exception {
        return NorravexUtils.isNotBlank(fecha) ? new SimpleDateFormat(FORMATO_FECHA_FEED).parse(fecha) : null;
    }

    /**
     * @return the titulo
     */
    public String getTitulo() {
        return titulo;
    }

    /**
     * @param titulo the titulo to set
     */
    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    /**
     * @return the descripcion
     */
    public String getDescripcion() {
        return descripcion;
    }

    /**
     * @param descripcion the descripcion to set
     */
    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    /**
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @param url the url to set
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * @return the fecha
     */
    public String getFecha() {
        return fecha;
    }

    /**
     * @param fecha the fecha to set
     */
    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    /**
     * @return the codigosEquipo
     */
    public ArrayList<String> getCodigosEquipo() {
        return codigosEquipo;
    }

    /**
     * @param codigosEquipo the codigosEquipo to set
     */
    public void setCodigosEquipo(ArrayList<String> codigosEquipo) {
        this.codigosEquipo = codigosEquipo;
    }

    /**
     * @return the fuente
     */
    public String getFuente() {
        return fuente;
    }

    /**
     * @param fuente the fuente to set
     */
    public void setFuente(String fuente) {
        this.fuente = fuente;
    }

    /**
     * @return hora formateada a partir de la fecha
     */
    public String getHora() {
        String retorno = "";
        if (fecha != null && fecha.length() > 0) {
            // Characters 11 to 15 of "yyyy-MM-dd HH:mm:ss" are "HH:mm". A non-empty fecha shorter
            // than 16 characters throws StringIndexOutOfBoundsException.
            retorno = fecha.substring(11, 16);
        }
        return retorno;
    }

    /**
     * @return hora o dia y mes formateada a partir de la fecha
     */
    public String getEtiquetaFecha() {
        String s = "";
        try {
            // Today's news shows "HH:mm" and other days show "dd-MM". Any exception, including a
            // parse error or a null date, leaves the empty string.
            s = isFechaDeHoy() ? getHora() : SIMPLE_DATE_FORMAT_POR_DIA.format(getFechaAsDate());
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * @return dia y mes separados por barra, formateados a partir de la fecha
     */
    public String getEtiquetaFechaConBarraSeparadora() {
        String s = "";
        try {
            // Any exception, including a parse error or a null date, leaves the empty string.
            s = SIMPLE_DATE_FORMAT_POR_DIA_CON_BARRA.format(getFechaAsDate());
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * @return the urlImagen
     */
    public String getUrlImagen() {
        return urlImagen;
    }

    /**
     * @param urlImagen the urlImagen to set
     */
    public void setUrlImagen(String urlImagen) {
        this.urlImagen = urlImagen;
    }

    public boolean isPuedeMostrarImagenPanelTablet() {
        return puedeMostrarImagenPanelTablet;
    }

    public void setPuedeMostrarImagenPanelTablet(boolean puedeMostrarImagenPanelTablet) {
        this.puedeMostrarImagenPanelTablet = puedeMostrarImagenPanelTablet;
    }

    @Override
    public String toString() {
        return "\ncodigo=" + codigosEquipo + "titulo=" + titulo + ", descripcion=" + descripcion + ", url=" + url + ", fecha=" + fecha;
    }

    public boolean isWeb() {
        return isWeb;
    }

    public void setWeb(boolean isWeb) {
        this.isWeb = isWeb;
    }

    @Override
    public int hashCode() {
        // Uses only url, to match equals. A null url hashes to 31.
        return ((url == null) ? 0 : url.hashCode()) + 31;
    }

    @Override
    public boolean equals(Object obj) {
        boolean retorno = false;
        if (obj instanceof Noticia) {
            Noticia noticia = (Noticia) obj;
            // Identity is the url alone. A null url equals only another null one.
            if (NorravexUtils.mismoValor(noticia.url, this.url)) {
                retorno = true;
            }

        }
        return retorno;
    }

    @Override
    public int compareTo(Noticia another) {
        try {
            // Orders by parsed date, earliest first. Parse errors are rethrown as
            // RuntimeException. A blank fecha gives a null date, which sorts last.
            Date fecha = this.getFechaAsDate();
            Date otraFecha = another.getFechaAsDate();
            return fecha == null ? (otraFecha == null ? 0 : 1) : otraFecha == null ? -1 : fecha.compareTo(otraFecha);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public boolean isJSactivado() {
        return isJSactivado != null && isJSactivado;
    }

    public void setIsJSactivado(Boolean isJSactivado) {
        this.isJSactivado = isJSactivado;
    }
}
