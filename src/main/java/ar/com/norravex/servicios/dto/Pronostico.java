/*
 * Holds four Integer counters: local, visitante, empate and consultas. Instances are made through
 * the nested Builder. Each add method and consulta() unbox their field and increment it in place.
 * equals and hashCode compare only local, visitante and empate, and toString prints only those
 * three. So two forecasts that differ only in consultas are equal and hash alike.
 */
package ar.com.norravex.servicios.dto;

import java.io.Serializable;

public class Pronostico implements Serializable {

  private Integer local;
  private Integer visitante;
  private Integer empate;
  private Integer consultas;

  public Pronostico(Builder builder) {
    this.local = builder.local;
    this.visitante = builder.visitante;
    this.empate = builder.empate;
    this.consultas = builder.consultas;
  }

  public Integer getLocal() {
    return local;
  }

  public Integer getVisitante() {
    return visitante;
  }

  public Integer getEmpate() {
    return empate;
  }

  public Integer getConsultas() {
    return consultas;
  }  
  
  /**
   * A counter the Builder never set is null here, and unboxing it throws NullPointerException. The
   * same holds for the other three increment methods.
   */
  public void addLocal() {
    local++;
  }

  public void addVisitante() {
    visitante++;
  }

  public void addEmpate() {
    empate++;
  }

  public void consulta() {
    consultas++;
  }
    
  @Override
  public String toString() {
    return "Pronostico{" +
        "local=" + local +
        ", visitante=" + visitante +
        ", empate=" + empate +
        '}';
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    final Pronostico that = (Pronostico) o;

    // consultas is left out, so equal objects may differ in query count. A null local, visitante
    // or empate on this side throws NullPointerException.
    return local.equals(that.local) && visitante.equals(that.visitante) && empate.equals(that.empate);
  }

  @Override
  public int hashCode() {
    int result = local.hashCode();
    result = 31 * result + visitante.hashCode();
    result = 31 * result + empate.hashCode();
    return result;
  }

  /**
   * Each setter stores its value and returns the same builder for chaining. build() hands the
   * builder to the public constructor, which copies all four values, so an unset field stays null.
   */
  public static class Builder {

    private Integer local;
    private Integer visitante;
    private Integer empate;
    private Integer consultas;

    public Builder local(Integer local) {
      this.local = local;
      return this;
    }

    public Builder visitante(Integer visitante) {
      this.visitante = visitante;
      return this;
    }

    public Builder empate(Integer empate) {
      this.empate = empate;
      return this;
    }

    public Builder consultas(Integer consultas) {
      this.consultas = consultas;
      return this;
    }

    public Pronostico build() {
      return new Pronostico(this);
    }
  }
}
