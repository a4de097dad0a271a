package ar.com.norravex.core.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Play billing sample's Inventory: the purchases the user holds, by sku.
 */
public class Inventory {

    private final Map<String, Purchase> compras = new HashMap<>();

    public Purchase getPurchase(String sku) {
        return compras.get(sku);
    }

    void agregarCompra(Purchase compra) {
        compras.put(compra.getSku(), compra);
    }
}
