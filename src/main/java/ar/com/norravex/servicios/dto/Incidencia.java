/*
 * Describes one match event: a type code from the string constants, the minute as text, team,
 * author and, for substitutions, the players coming on and off. The is* methods classify an event
 * by comparing tipo to those constants with equals, so a null tipo matches none of them. Identity
 * through equals and hashCode rests on team, author, minute and type. compareTo orders events by
 * minute, latest first, and newInstance builds a copy field by field.
 */
package ar.com.norravex.servicios.dto;

import ar.com.norravex.utils.NorravexUtils;

import java.io.Serializable;

public class Incidencia implements Comparable<Incidencia>, Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Type codes are matched by value against tipo. The value, not the constant's name, is what
     * must match, as with DEF_PENALES_GOL holding "DEF_PENAL_GOL".
     */
    public static String INICIO_PARTIDO = "INICIO_PARTIDO";
    public static String GOL = "GOL";
    public static String DEF_PENALES_GOL = "DEF_PENAL_GOL";
    public static String DEF_PENALES_ATAJADA = "DEF_PENAL_ATAJADA";
    public static String DEF_PENALES_PALO = "DEF_PENAL_PALO";
    public static String AMARILLA = "AMARILLA";
    public static String ROJA = "ROJA";
    public static String CAMBIO = "CAMBIO";
    public static String TIRO_ESQUINA = "TIRO_ESQUINA";
    public static String DESPEJE = "DESPEJE";
    public static String DESPEJE_CORNER = "DESPEJE_CORNER";
    public static String PENAL_FALTA = "PENAL_FALTA";
    public static String PENAL_MANO = "PENAL_MANO";
    public static String DISPARO_AFUERA = "DISPARO_AFUERA";
    public static String DISPARO_PALO = "DISPARO_PALO";
    public static String DISPARO_ARCO = "DISPARO_ARCO";
    public static String FALTA_COMETIDA  = "FALTA_COMETIDA";
    public static String MANO = "MANO";
    public static String ATAJADA = "ATAJADA";
    public static String ASISTANCIA_GOL = "ASISTANCIA_GOL";
    public static String FALTA_PENAL_RECIBIDA = "FALTA_PENAL_RECIBIDA";
    public static String ATAJADA_PENAL = "ATAJADA_PENAL";
    public static String SAQUE_BANDA = "SAQUE_BANDA";
    public static String OFFSIDE  = "OFFSIDE";
    public static String SAQUE_META = "SAQUE_META";
    
    
    /**
     * Has no constructor parameter; it is filled only through its setter or by newInstance.
     */
    private String jugadorFauleado;
    private String minuto;
    private String descripcion;
    private String tipo;
    private String equipo;
    private String autor;
    /**
     * Set by the long constructor and carried over by newInstance; equals and hashCode leave it
     * out.
     */
    private String nroCamiseta;
    //1 a 2
    private String resultadoParcial;
    private String jugadorEntrante;
    private String jugadorSaliente;
    private VideoYoutube videoYouTube;

    public Incidencia() {
    }

    /**
     * Takes every field except jugadorFauleado and stores each value as given.
     */
    public Incidencia(String equipo, String autor, String nroCamiseta, String minuto, 
            String descripcion, String tipo, String resultadoParcial, String jugadorEntrante, String jugadorSaliente, VideoYoutube videoYouTube) {
        super();
        this.equipo = equipo;
        this.autor = autor;
        this.nroCamiseta = nroCamiseta;
        this.minuto = minuto;
        this.descripcion = descripcion;
        this.tipo = tipo;
        this.resultadoParcial = resultadoParcial;
        this.jugadorEntrante = jugadorEntrante;
        this.jugadorSaliente = jugadorSaliente;
        this.videoYouTube = videoYouTube;
    }    
    /**
     * Leaves equipo, autor, the shirt number, the partial score, the substitution players and the
     * video null.
     */
    public Incidencia(String minuto, String descripcion, String tipo) {
        super();
        this.minuto = minuto;
        this.descripcion = descripcion;
        this.tipo = tipo;
    }
    
    /**
     * True for goals, yellow and red cards, substitutions and the three shootout kinds. It is the
     * exact complement of isIncidenciaExtendida, so for any tipo, null included, exactly one of
     * the two is true.
     */
    public boolean isNotSamsung() {
        return GOL.equals(tipo) || AMARILLA.equals(tipo) || ROJA.equals(tipo) || CAMBIO.equals(tipo) ||
                DEF_PENALES_ATAJADA.equals(tipo) || DEF_PENALES_GOL.equals(tipo) || DEF_PENALES_PALO.equals(tipo);
    }

    public String getEquipo() {
        return equipo;
    }

    public void setEquipo(String equipo) {
        this.equipo = equipo;
    }

    public String getAutor() {
        return autor;
    }

    public void setAutor(String autor) {
        this.autor = autor;
    }

    public String getMinuto() {
        return minuto;
    }

    public void setMinuto(String minuto) {
        this.minuto = minuto;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getResultadoParcial() {
        return resultadoParcial;
    }

    public void setResultadoParcial(String resultadoParcial) {
        this.resultadoParcial = resultadoParcial;
    }
    
    @Override
    public String toString() {        
        // Gives the type and the minute, e.g. "GOL 45".
        return tipo + " " + minuto;
    }
    
    /**
     * The cut starts after the last space: "Juan Perez" has lastIndexOf 4 and gives "Perez". A
     * trailing space gives "".
     */
    public String getApellido() {
        // a name without spaces is returned whole
        return NorravexUtils.isNotBlank(autor) ? autor.substring(autor.lastIndexOf(" ") + 1) : "";
    }

    public String getJugadorEntrante() {
        return jugadorEntrante;
    }

    public void setJugadorEntrante(String jugadorEntrante) {
        this.jugadorEntrante = jugadorEntrante;
    }

    public String getJugadorSaliente() {
        return jugadorSaliente;
    }

    public void setJugadorSaliente(String jugadorSaliente) {
        this.jugadorSaliente = jugadorSaliente;
    }

    public String getJugadorFauleado() {
        return jugadorFauleado;
    }

    public void setJugadorFauleado(String jugadorFauleado) {
        this.jugadorFauleado = jugadorFauleado;
    }

    public VideoYoutube getVideoYouTube() {
        return videoYouTube;
    }

    public void setVideoYouTube(VideoYoutube videoYouTube) {
        this.videoYouTube = videoYouTube;
    }
    
    public boolean isGol() {
        return GOL.equals(tipo);
    }
    
    /**
     * The source must not be null, since its fields are read directly. jugadorFauleado is set
     * after construction because the long constructor has no parameter for it. The video is passed
     * through VideoYoutube.newInstance instead of the field itself.
     */
    public static Incidencia newInstance(Incidencia incidencia) {
        Incidencia copiaIncidencia = new Incidencia(incidencia.equipo, incidencia.autor, incidencia.nroCamiseta, incidencia.minuto, 
                incidencia.descripcion, incidencia.tipo, incidencia.resultadoParcial, 
                incidencia.jugadorEntrante, incidencia.jugadorSaliente, VideoYoutube.newInstance(incidencia.videoYouTube));
        copiaIncidencia.jugadorFauleado = incidencia.jugadorFauleado;
        return copiaIncidencia;
    }

    /**
     * Only equipo, autor, minuto and tipo take part, so descripcion, shirt number and video are
     * ignored. A null field equals only a null one; the three-argument constructor leaves equipo
     * and autor null.
     */
    @Override
    public boolean equals(Object o) {
        // Starting at false makes any argument that is not an Incidencia, null included, unequal.
        boolean iguales = false;
        if (o instanceof Incidencia) {
            Incidencia incidencia = (Incidencia) o;
            
            if (NorravexUtils.mismoValor(equipo, incidencia.equipo) && 
                    NorravexUtils.mismoValor(autor, incidencia.autor) && 
                    NorravexUtils.mismoValor(minuto, incidencia.minuto) && 
                    NorravexUtils.mismoValor(tipo, incidencia.tipo)) {
                iguales = true;
            }
        }
        return iguales;
    }

    /**
     * From the same four fields as equals.
     */
    @Override
    public int hashCode() {
        // Concatenation turns a null field into the text null and drops the boundaries between
        // fields. As a result, equipo "AB" with autor "C" hashes the same as equipo "A" with autor
        // "BC".
        return (equipo + autor + minuto + tipo).hashCode();
    }

    /**
     * Blank minutes sort last, level with each other, and other minutes sort descending: "90"
     * against "45" gives 45 - 90 = -45, so 90 comes first. A non-numeric minute such as "45+2"
     * throws NumberFormatException.
     */
    @Override
    public int compareTo(Incidencia incidenciaAComparar) {
        return NorravexUtils.isBlank(minuto) ? (NorravexUtils.isBlank(incidenciaAComparar.minuto) ? 0 : 1) : 
            NorravexUtils.isBlank(incidenciaAComparar.minuto) ? -1 : Integer.parseInt(incidenciaAComparar.minuto) - Integer.parseInt(minuto);
    }

    public boolean isRoja() {
        return ROJA.equals(tipo);
    }

    public boolean isAmarilla() {
        return AMARILLA.equals(tipo);
    }

    /**
     * Covers everything except goals, cards, substitutions and shootout kicks, including unknown
     * codes and a null tipo.
     */
    public boolean isIncidenciaExtendida() {
        return !AMARILLA.equals(tipo) && !ROJA.equals(tipo) && !CAMBIO.equals(tipo) && !GOL.equals(tipo) &&
                !DEF_PENALES_GOL.equals(tipo) && !DEF_PENALES_ATAJADA.equals(tipo) && !DEF_PENALES_PALO.equals(tipo);
    }
    
    
}
