package id.co.dornetix.ownerprojectandroidv20.model;

/**
 * One product of a delivery whose receipt the owner confirms: its name, its qty (first the qty
 * delivered; the confirmation list sets it to the qty received) and its id.
 */
public class Confirmation {

    public String mProductName;
    public String mQty;
    public String mProductID;

    public Confirmation(String productName, String qty, String productID) {
        this.mProductName = productName;
        this.mQty = qty;
        this.mProductID = productID;
    }

    public String getProductName() {
        return mProductName;
    }

    public String getQty() {
        return mQty;
    }

    public void setQty(String qty) {
        this.mQty = qty;
    }

    public String getProductID() {
        return mProductID;
    }
}
