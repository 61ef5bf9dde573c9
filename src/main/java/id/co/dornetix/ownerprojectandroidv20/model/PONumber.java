package id.co.dornetix.ownerprojectandroidv20.model;

/** One purchase order letter ("Surat Pesanan") of the outlet: its number and its date. */
public class PONumber {

    private String pONumber;
    private String pODate;

    public PONumber(String pONumber, String pODate) {
        this.pONumber = pONumber == null ? "" : pONumber;
        this.pODate = pODate == null ? "" : pODate;
    }

    public String getpONumber() {
        return pONumber;
    }

    public String getpODate() {
        return pODate;
    }
}
