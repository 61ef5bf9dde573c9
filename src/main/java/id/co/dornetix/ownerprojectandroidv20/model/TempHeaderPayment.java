/*
 * Plain holder for the header of an order awaiting payment; the no-argument constructor leaves it
 * empty, the setters fill it and the getters read it back, with no logic of its own.
 */
package id.co.dornetix.ownerprojectandroidv20.model;

/**
 * The header of an order still waiting for its payment: order, outlet, date, the payer's virtual
 * account id and name, and the amount to pay.
 */
public class TempHeaderPayment {

    /**
     * Text fields start as empty strings, so a getter returns null only if its setter was given
     * null.
     */
    private String orderID = "";
    private String outletID = "";
    private String orderDate = "";
    private String paymentCustomerID = "";
    private String paymentCustomerName = "";
    /**
     * Stays 0.0 until setTotalAmount is called; as a double it keeps amounts with fractions.
     */
    private double totalAmount;

    /**
     * Creates an empty header; every value comes from the setters.
     */
    public TempHeaderPayment() {
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getOutletID() {
        return outletID;
    }

    public void setOutletID(String outletID) {
        this.outletID = outletID;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getPaymentCustomerID() {
        return paymentCustomerID;
    }

    public void setPaymentCustomerID(String paymentCustomerID) {
        this.paymentCustomerID = paymentCustomerID;
    }

    public String getPaymentCustomerName() {
        return paymentCustomerName;
    }

    public void setPaymentCustomerName(String paymentCustomerName) {
        this.paymentCustomerName = paymentCustomerName;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }
}
