package id.co.dornetix.ownerprojectandroidv20.model;

/**
 * The payment method / distributor route the owner has chosen. Stored with the user by
 * UserLocalStore.storePaymentMethod; its id goes into the requests as methodid / paymentmethodid.
 * The default one the app stores for role 6 is (-1, "DEFAULT", "", 0, 0.0f, 0).
 */
public class PaymentMethod {

    private final int id;
    private final String name;
    /** "Y" when this method allows direct e-payment (BCA VA, Kredivo, Koinworks); "" or "N" otherwise. */
    private final String ePaymentYN;
    private final int ptID;
    private final float discount;
    private final int dornetixDivisionID;

    public PaymentMethod(int id, String name, String ePaymentYN, int ptID, float discount, int dornetixDivisionID) {
        this.id = id;
        this.name = name == null ? "" : name;
        this.ePaymentYN = ePaymentYN == null ? "" : ePaymentYN;
        this.ptID = ptID;
        this.discount = discount;
        this.dornetixDivisionID = dornetixDivisionID;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEPaymentYN() {
        return ePaymentYN;
    }

    public int getPtID() {
        return ptID;
    }

    public float getDiscount() {
        return discount;
    }

    public int getDornetixDivisionID() {
        return dornetixDivisionID;
    }
}
