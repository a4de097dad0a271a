/*
 * Pairs a color string with a legend text and is created only through newItemLeyenda, since the
 * constructor is private. There are no setters, so the values change only from code in the same
 * package, which can reach the fields directly.
 */
package ar.com.norravex.servicios.dto;

import java.io.Serializable;

public class ItemLeyenda implements Serializable {
    private static final long serialVersionUID = 1L;
    
    String color = "";
    String leyenda = "";
    
    private ItemLeyenda(String color, String leyenda) {
        super();
        this.color = color;
        this.leyenda = leyenda;
    }
    
    public static ItemLeyenda newItemLeyenda(String color, String leyenda) {
        return new ItemLeyenda(color, leyenda);
    }
    
    public String getLeyenda() {
        return leyenda;
    }

    public String getColor() {
        return color;
    }
    
}
