package id.co.dornetix.ownerprojectandroidv20.model;

/**
 * A bank's virtual account for paying a loan back: the bank's name and the account number.
 */
public class Bank {
    private String namaBank = "";
    private String vaNomor = "";

    public Bank() {
    }

    public String getNamaBank() {
        return namaBank;
    }

    public void setNamaBank(String namaBank) {
        this.namaBank = namaBank == null ? "" : namaBank;
    }

    public String getVaNomor() {
        return vaNomor;
    }

    public void setVaNomor(String vaNomor) {
        this.vaNomor = vaNomor == null ? "" : vaNomor;
    }
}
