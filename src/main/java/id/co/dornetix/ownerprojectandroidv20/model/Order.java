package id.co.dornetix.ownerprojectandroidv20.model;

/**
 * One employee order (cart) awaiting the owner's approval: its number (the cart id), the date it
 * was placed and its total. Orders are removed from lists by identity, so equals is not overridden.
 */
public class Order {
    public int noPesanan;
    private String tanggal = "";
    private int totalHarga;

    public Order(int noPesanan, String tanggal, int totalHarga) {
        this.noPesanan = noPesanan;
        this.tanggal = tanggal == null ? "" : tanggal;
        this.totalHarga = totalHarga;
    }

    public int getNoPesanan() {
        return noPesanan;
    }

    public String getTanggal() {
        return tanggal;
    }

    public int getTotalHarga() {
        return totalHarga;
    }
}
