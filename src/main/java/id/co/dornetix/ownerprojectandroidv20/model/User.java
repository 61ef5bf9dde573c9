package id.co.dornetix.ownerprojectandroidv20.model;

/**
 * The logged-in owner as the app keeps it. Fields are public and read directly by the screens.
 * UserLocalStore persists every field and rebuilds the object in getLoggedInUser.
 */
public class User {

    public String fullName = "";
    public String userName = "";
    /** Only set for a login attempt (User(userName, password)); never persisted. */
    public String password = "";
    public int roleID;
    public int userID;
    public String outletID = "";
    public boolean status_integra;
    public boolean status_outlet;
    public boolean status_kredivo;
    public int dornetixDivID;
    public int ptID;
    public int projectID;
    /** Date of the last login / last activity, pattern "dd MMMM yyyy". */
    public String lastLogin = "";
    /** "Y" when the chosen payment method allows direct e-payment. */
    public String ePaymentYN = "";
    public PaymentMethod paymentMethod;

    public User() {
    }

    /** Credentials of a login attempt. */
    public User(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public User(String fullName, int roleID, int userID, String outletID, String userName,
                boolean statusIntegra, boolean statusOutlet, boolean statusKredivo,
                int dornetixDivID, int ptID, int projectID, String lastLogin) {
        this.fullName = fullName;
        this.roleID = roleID;
        this.userID = userID;
        this.outletID = outletID;
        this.userName = userName;
        this.status_integra = statusIntegra;
        this.status_outlet = statusOutlet;
        this.status_kredivo = statusKredivo;
        this.dornetixDivID = dornetixDivID;
        this.ptID = ptID;
        this.projectID = projectID;
        this.lastLogin = lastLogin;
    }

    public String getLastLogin() {
        return lastLogin;
    }
}
