/*
 * Mutable holder for one tracked order's header, built empty and then filled field by field
 * through setters, with each getter returning the stored value unchanged. Text fields start as ""
 * and orderDateTimestamp as "0", so an item that was never filled still reads back as usable text,
 * and numeric amounts start at 0. No amount is derived here: the total, tax, discount and shipping
 * figures are kept exactly as set, and nothing relates one to another.
 */
package id.co.dornetix.ownerprojectandroidv20.model.LACAKPEMESANAN;

/**
 * One order in the order-tracking lists (LacakPesanan, FragmentBelumBayar / FragmentDiproses and
 * their V3 versions): the order header as the order list or the BCA payment list returns it. The
 * row adapters show it and pass its fields on to the order detail screen.
 */
public class LacakItem {
    /**
     * This is the order id as text; it stays "" until set.
     */
    private String orderID = "";
    /** Order date as the server sends it. */
    private String tanggal = "";
    /** Order or payment status. */
    private String status = "";
    /**
     * The order total is kept as a double and starts at 0. It is stored as given, and nothing here
     * adds it up from the subtotal, discount, tax or shipping fields below.
     */
    private double total;
    /** Outlet name. */
    private String address = "";
    /** Joint pre-order id; "" or "null" when the order is not a joint order. */
    private String orderBersama = "";
    /** Payment method name, e.g. "BCA Virtual Account". */
    private String statusPembayaran = "";
    /** Order date in epoch seconds, as text; the lists sort on it. */
    private String orderDateTimestamp = "0";
    /**
     * The payment expiry is plain text, "" until set; this class neither parses it nor compares it
     * with the current time.
     */
    private String expiredPayment = "";
    /**
     * The checkout link is text, "" when none has been set.
     */
    private String checkoutURL = "";
    /**
     * Extra fee and extra discount amounts start at 0 and, like every number here, are kept
     * exactly as set, with no sign or range check.
     */
    private double additionalFee;
    private double extraDiscount;
    /**
     * Division id as an int. It starts at 0, so an item that was never set cannot be told apart
     * from one set to 0.
     */
    private int dornetixDivID;
    /** Warehouse the order is supplied from. */
    private String gudangID = "";
    /**
     * This payment record id is separate from orderID, and it stays "" until set.
     */
    private String paymentOrderID = "";
    /** BCA virtual account number. */
    private String paymentCustomerID = "";
    /**
     * The charged shipping price sits beside originalExpeditionPrice, so the two can differ. For
     * example, 15000 charged against an original 20000 are both stored as given.
     */
    private double expeditionPrice;
    private double originalExpeditionPrice;
    /**
     * These amounts come before the extra discount and before PPN. They are stored as received,
     * not computed from total or extraDiscount.
     */
    private double subtotalPriceBeforeExtraDiscPPN;
    private double extraDiscountBeforePPN;
    /**
     * DPP and PPN are stored as set; nothing here checks them against each other or against total.
     */
    private double DPP;
    private double PPN;
    /**
     * divPpn and percentPpn are kept side by side, with no link enforced between them.
     */
    private double divPpn;
    private double percentPpn;
    /**
     * The payment method int code is held separately from the text paymentType and
     * statusPembayaran; all three are kept as given, and none is derived from another.
     */
    private int paymentMethod;
    /**
     * The extra-discount percent sits beside the amount in extraDiscount, and the two are not kept
     * in step here.
     */
    private double percentExtraDisc;
    private String paymentType = "";
    /**
     * This reference number is text, "" until set.
     */
    private String noRef = "";
    /**
     * A second order id is kept beside orderID; it stays "" until set and is never copied from
     * orderID.
     */
    private String tempOrderID = "";

    /**
     * The empty constructor leaves every field at its default; callers fill the item through the
     * setters.
     */
    public LacakItem() {
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getTanggal() {
        return tanggal;
    }

    public void setTanggal(String tanggal) {
        this.tanggal = tanggal;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOrderBersama() {
        return orderBersama;
    }

    public void setOrderBersama(String orderBersama) {
        this.orderBersama = orderBersama;
    }

    public String getStatusPembayaran() {
        return statusPembayaran;
    }

    public void setStatusPembayaran(String statusPembayaran) {
        this.statusPembayaran = statusPembayaran;
    }

    public String getOrderDateTimestamp() {
        return orderDateTimestamp;
    }

    public void setOrderDateTimestamp(String orderDateTimestamp) {
        this.orderDateTimestamp = orderDateTimestamp;
    }

    public String getExpiredPayment() {
        return expiredPayment;
    }

    public void setExpiredPayment(String expiredPayment) {
        this.expiredPayment = expiredPayment;
    }

    public String getCheckoutURL() {
        return checkoutURL;
    }

    public void setCheckoutURL(String checkoutURL) {
        this.checkoutURL = checkoutURL;
    }

    public double getAdditionalFee() {
        return additionalFee;
    }

    public void setAdditionalFee(double additionalFee) {
        this.additionalFee = additionalFee;
    }

    public double getExtraDiscount() {
        return extraDiscount;
    }

    public void setExtraDiscount(double extraDiscount) {
        this.extraDiscount = extraDiscount;
    }

    public int getDornetixDivID() {
        return dornetixDivID;
    }

    public void setDornetixDivID(int dornetixDivID) {
        this.dornetixDivID = dornetixDivID;
    }

    public String getGudangID() {
        return gudangID;
    }

    public void setGudangID(String gudangID) {
        this.gudangID = gudangID;
    }

    public String getPaymentOrderID() {
        return paymentOrderID;
    }

    public void setPaymentOrderID(String paymentOrderID) {
        this.paymentOrderID = paymentOrderID;
    }

    public String getPaymentCustomerID() {
        return paymentCustomerID;
    }

    public void setPaymentCustomerID(String paymentCustomerID) {
        this.paymentCustomerID = paymentCustomerID;
    }

    public double getExpeditionPrice() {
        return expeditionPrice;
    }

    public void setExpeditionPrice(double expeditionPrice) {
        this.expeditionPrice = expeditionPrice;
    }

    public double getOriginalExpeditionPrice() {
        return originalExpeditionPrice;
    }

    public void setOriginalExpeditionPrice(double originalExpeditionPrice) {
        this.originalExpeditionPrice = originalExpeditionPrice;
    }

    public double getSubtotalPriceBeforeExtraDiscPPN() {
        return subtotalPriceBeforeExtraDiscPPN;
    }

    public void setSubtotalPriceBeforeExtraDiscPPN(double subtotalPriceBeforeExtraDiscPPN) {
        this.subtotalPriceBeforeExtraDiscPPN = subtotalPriceBeforeExtraDiscPPN;
    }

    public double getExtraDiscountBeforePPN() {
        return extraDiscountBeforePPN;
    }

    public void setExtraDiscountBeforePPN(double extraDiscountBeforePPN) {
        this.extraDiscountBeforePPN = extraDiscountBeforePPN;
    }

    public double getDPP() {
        return DPP;
    }

    public void setDPP(double DPP) {
        this.DPP = DPP;
    }

    public double getPPN() {
        return PPN;
    }

    public void setPPN(double PPN) {
        this.PPN = PPN;
    }

    public double getDivPpn() {
        return divPpn;
    }

    public void setDivPpn(double divPpn) {
        this.divPpn = divPpn;
    }

    public double getPercentPpn() {
        return percentPpn;
    }

    public void setPercentPpn(double percentPpn) {
        this.percentPpn = percentPpn;
    }

    public int getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(int paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public double getPercentExtraDisc() {
        return percentExtraDisc;
    }

    public void setPercentExtraDisc(double percentExtraDisc) {
        this.percentExtraDisc = percentExtraDisc;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getNoRef() {
        return noRef;
    }

    public void setNoRef(String noRef) {
        this.noRef = noRef;
    }

    public String getTempOrderID() {
        return tempOrderID;
    }

    public void setTempOrderID(String tempOrderID) {
        this.tempOrderID = tempOrderID;
    }
}
