/*
 * Mutable holder for one waybill manifest step, created empty and filled through setters. The
 * date, time and city are separate text fields that start as "" and are never parsed or combined
 * here.
 */
package id.co.dornetix.ownerprojectandroidv20.model.PELAPAKINTERNAL;

/** One step of a waybill's manifest: what happened, on which date and time, in which city. */
public class ResiDetail {
    /**
     * The step text is kept exactly as given and stays "" until set.
     */
    private String status = "";
    private String tanggal = "";
    private String waktu = "";
    private String kota = "";

    public ResiDetail() {
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTanggal() {
        return tanggal;
    }

    public void setTanggal(String tanggal) {
        this.tanggal = tanggal;
    }

    public String getWaktu() {
        return waktu;
    }

    public void setWaktu(String waktu) {
        this.waktu = waktu;
    }

    public String getKota() {
        return kota;
    }

    public void setKota(String kota) {
        this.kota = kota;
    }
}
