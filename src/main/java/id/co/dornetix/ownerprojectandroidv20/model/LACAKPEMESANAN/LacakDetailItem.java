/*
 * Mutable holder for one product line of a tracked order, created empty and then filled field by
 * field through its setters, with each getter returning the stored value unchanged. It has no
 * logic of its own, so every derived amount, such as the line total or the subtotal before PPN,
 * arrives already computed and is kept exactly as given rather than being worked out here from
 * price and quantity.
 */
package id.co.dornetix.ownerprojectandroidv20.model.LACAKPEMESANAN;

/**
 * One product line of a tracked order (lacak pesanan): the product with its price, quantity and
 * line total, plus the SP / PL number it was served under and that document's status.
 */
public class LacakDetailItem {
    /**
     * Text fields start as "" rather than null, so a line whose setter is never called still reads
     * back as an empty string.
     */
    private String productID = "";
    private String productName = "";
    private String productWeight = "";
    /**
     * Numeric fields start at 0 until set. Nothing here checks that productTotal equals
     * productPrice times productQuantity: a price of 10000 and a quantity of 3 stay beside
     * whatever total was set, whether that is 30000 or not.
     */
    private double productPrice;
    private double productPriceBeforePPN;
    private int productQuantity;
    private double productTotal;
    private double subTotalBeforePPN;
    /** Status of the SP row the line belongs to. */
    private String OS = "";
    /** Status the line itself reports. */
    private String order_Status = "";
    /**
     * This is the key shared with LacakDetailItemNew. A line matches a document only by equal PL
     * number text, and it stays "" until set.
     */
    private String PLNumber = "";

    /**
     * The no-argument constructor leaves every field at its default; callers fill the line through
     * the setters afterwards.
     */
    public LacakDetailItem() {
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductWeight() {
        return productWeight;
    }

    public void setProductWeight(String productWeight) {
        this.productWeight = productWeight;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    public double getProductPriceBeforePPN() {
        return productPriceBeforePPN;
    }

    public void setProductPriceBeforePPN(double productPriceBeforePPN) {
        this.productPriceBeforePPN = productPriceBeforePPN;
    }

    public int getProductQuantity() {
        return productQuantity;
    }

    public void setProductQuantity(int productQuantity) {
        this.productQuantity = productQuantity;
    }

    public double getProductTotal() {
        return productTotal;
    }

    public void setProductTotal(double productTotal) {
        this.productTotal = productTotal;
    }

    public double getSubTotalBeforePPN() {
        return subTotalBeforePPN;
    }

    public void setSubTotalBeforePPN(double subTotalBeforePPN) {
        this.subTotalBeforePPN = subTotalBeforePPN;
    }

    public String getOS() {
        return OS;
    }

    public void setOS(String OS) {
        this.OS = OS;
    }

    public String getOrder_Status() {
        return order_Status;
    }

    public void setOrder_Status(String order_Status) {
        this.order_Status = order_Status;
    }

    public String getPLNumber() {
        return PLNumber;
    }

    public void setPLNumber(String PLNumber) {
        this.PLNumber = PLNumber;
    }
}
