package id.co.dornetix.ownerprojectandroidv20.model;

/**
 * One e-commerce channel the pelapak sells on: the app's id of it, the marketplace's own id
 * (RealEcommerceID, which the courier list is keyed by), its name and logo.
 */
public class Ecommerce {
    private int ecommerceID;
    private int realEcommerceID;
    private String ecommerceName;
    private String ecommerceLogoURL;

    public Ecommerce(int ecommerceID, int realEcommerceID, String ecommerceName, String ecommerceLogoURL) {
        this.ecommerceID = ecommerceID;
        this.realEcommerceID = realEcommerceID;
        this.ecommerceName = ecommerceName;
        this.ecommerceLogoURL = ecommerceLogoURL;
    }

    public int getEcommerceID() {
        return ecommerceID;
    }

    public int getRealEcommerceID() {
        return realEcommerceID;
    }

    public String getEcommerceName() {
        return ecommerceName;
    }

    public String getEcommerceLogoURL() {
        return ecommerceLogoURL;
    }
}
