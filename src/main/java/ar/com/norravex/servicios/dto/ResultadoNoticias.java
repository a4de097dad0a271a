/*
 * Wraps a collection of Noticia, stored as given.
 */
package ar.com.norravex.servicios.dto;

import java.util.Collection;

public class ResultadoNoticias implements Resultado {

  private static final long serialVersionUID = 1265475380286564863L;

  private Collection<Noticia> noticias;

  public ResultadoNoticias(Collection<Noticia> noticias) {
    this.noticias = noticias;
  }

  /**
   * @return the noticias
   */
  public Collection<Noticia> getNoticias() {
    return noticias;
  }

  /**
   * @param noticias the noticias to set
   */
  public void setNoticias(Collection<Noticia> noticias) {
    this.noticias = noticias;
  }
  
  /**
   * False both for a null collection and an empty one.
   */
  public boolean tieneNoticias() {
    return noticias != null && noticias.size() > 0;
  }

  @Override
  public String toString() {
    // Prints the count followed by each item, so it needs a non-null collection. For example, two
    // news items give "Noticias (2)" and then the list.
    return "\nNoticias (" + noticias.size() + ")" + noticias;
  }

}
