/*
 * Wraps a list of legend items. newInstance keeps the given list itself, and getItems hands back
 * that same list.
 */
package ar.com.norravex.servicios.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class LeyendaTabla implements Serializable{
    private static final long serialVersionUID = 1L;
    ArrayList<ItemLeyenda> items = new ArrayList<ItemLeyenda>();
    
    private LeyendaTabla(ArrayList<ItemLeyenda> items) {
        super();
        this.items = items;
    }
    
    public static LeyendaTabla newInstance(ArrayList<ItemLeyenda> items) {
        return new LeyendaTabla(items);
    }

    public ArrayList<ItemLeyenda> getItems() {
        return items;
    }
    
    /**
     * False for a null list as well as an empty one.
     */
    public boolean tieneItems() {
        return items!=null && items.size() > 0;
    }
}
