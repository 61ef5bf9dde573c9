package id.co.dornetix.ownerprojectandroidv20.model;

/**
 * A job applicant as the applicant list shows it (id, photo, name, age, wanted position, region),
 * or one previous position of an applicant's work history.
 */
public class TenagaKerja {
    private String id = "";
    private String photo = "";
    private String name = "";
    private String dob = "";
    private String position = "";
    private String workRegion = "";
    private String previousPosition = "";

    public TenagaKerja(String id, String photo, String name, String dob, String position, String workRegion) {
        this.id = text(id);
        this.photo = text(photo);
        this.name = text(name);
        this.dob = text(dob);
        this.position = text(position);
        this.workRegion = text(workRegion);
    }

    public TenagaKerja(String previousPosition) {
        this.previousPosition = text(previousPosition);
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    public String getId() {
        return id;
    }

    public String getPhoto() {
        return photo;
    }

    public String getName() {
        return name;
    }

    /** The applicant's age in years, as the server sends it in JobApplicantDOB. */
    public String getDob() {
        return dob;
    }

    public String getPosition() {
        return position;
    }

    public String getWorkRegion() {
        return workRegion;
    }

    public String getPreviousPosition() {
        return previousPosition;
    }
}
