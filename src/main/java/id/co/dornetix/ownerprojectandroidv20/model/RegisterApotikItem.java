/*
 * Holds one pharmacy row offered for selection at registration: its ID, name, address and type,
 * all kept as Strings behind getters and setters.
 */
package id.co.dornetix.ownerprojectandroidv20.model;

/** One pharmacy of the list a new owner picks theirs from (ListApotikRegister). */
public class RegisterApotikItem {

    /**
     * Every field starts as an empty string, so a getter returns "" rather than null until a
     * setter is given a value.
     */
    private String outletID = "";
    private String outletName = "";
    private String outletAddress = "";
    private String outletType = "";

    public RegisterApotikItem() {
    }

    public String getOutletID() {
        return outletID;
    }

    public void setOutletID(String outletID) {
        this.outletID = outletID;
    }

    public String getOutletName() {
        return outletName;
    }

    public void setOutletName(String outletName) {
        this.outletName = outletName;
    }

    public String getOutletAddress() {
        return outletAddress;
    }

    public void setOutletAddress(String outletAddress) {
        this.outletAddress = outletAddress;
    }

    public String getOutletType() {
        return outletType;
    }

    public void setOutletType(String outletType) {
        this.outletType = outletType;
    }
}
