/*
 * Holds two ResultadoVivo snapshots side by side behind the Resultado type, with plain getters and
 * setters and no logic linking them.
 */
package ar.com.norravex.servicios.dto;

/**
 * Resultado que incluye primera division y nacional B
 *
 */
public class ResultadoVivoCompleto implements Resultado {

	private static final long serialVersionUID = 6998048562676331816L;

	private ResultadoVivo primeraA;
	
	private ResultadoVivo nacionalB;

	public ResultadoVivo getPrimeraA() {
		return primeraA;
	}

	public void setPrimeraA(ResultadoVivo primeraA) {
		this.primeraA = primeraA;
	}

	public ResultadoVivo getNacionalB() {
		return nacionalB;
	}

	public void setNacionalB(ResultadoVivo nacionalB) {
		this.nacionalB = nacionalB;
	}
}
