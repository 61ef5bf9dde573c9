package id.co.dornetix.ownerprojectandroidv20.model.LACAKPEMESANAN;

/**
 * One SP / PL document of a tracked order: its number, its status and the order it belongs to.
 * The product lines of the document are LacakDetailItem rows with the same PL number.
 */
public class LacakDetailItemNew {
    private String PLNumber = "";
    private String order_status = "";
    private String orderID = "";
    private String paymentOrderID = "";

    public LacakDetailItemNew() {
    }

    public String getPLNumber() {
        return PLNumber;
    }

    public void setPLNumber(String PLNumber) {
        this.PLNumber = PLNumber;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getPaymentOrderID() {
        return paymentOrderID;
    }

    public void setPaymentOrderID(String paymentOrderID) {
        this.paymentOrderID = paymentOrderID;
    }
}
