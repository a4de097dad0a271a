package ar.com.norravex.core.billing;

/**
 * Stand-in for the Play billing sample's Purchase: a bought subscription. Only test code makes
 * one.
 */
public class Purchase {

    private final String sku;
    private final String orderId;
    private final String developerPayload;

    Purchase(String sku, String orderId, String developerPayload) {
        this.sku = sku;
        this.orderId = orderId;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
