/*
 * Marker type for result DTOs; it adds nothing to Serializable.
 */
package ar.com.norravex.servicios.dto;

import java.io.Serializable;

public interface Resultado extends Serializable {
  
}
