package id.co.dornetix.ownerprojectandroidv20.model;

/**
 * One row of the employee feature matrix: a menu of the app and whether a trusted employee
 * (karyawan kepercayaan) and a regular employee (karyawan) may use it (1 = yes, 0 = no).
 */
public class FeatureInfo {
    private final String menuTitle;
    private final int karyawanKepercayaan;
    private final int karyawan;

    public FeatureInfo(String menuTitle, int karyawanKepercayaan, int karyawan) {
        this.menuTitle = menuTitle == null ? "" : menuTitle;
        this.karyawanKepercayaan = karyawanKepercayaan;
        this.karyawan = karyawan;
    }

    public String getMenuTitle() {
        return menuTitle;
    }

    public int getKaryawanKepercayaan() {
        return karyawanKepercayaan;
    }

    public int getKaryawan() {
        return karyawan;
    }
}
