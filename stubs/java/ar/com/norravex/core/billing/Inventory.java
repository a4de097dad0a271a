package ar.com.norravex.core.billing;

/**
 * Stand-in for the Play billing sample's Inventory: the purchases the user holds, by sku. There is
 * no billing service, so it holds none.
 */
public class Inventory {

    public Purchase getPurchase(String sku) {
        return null;
    }
}
