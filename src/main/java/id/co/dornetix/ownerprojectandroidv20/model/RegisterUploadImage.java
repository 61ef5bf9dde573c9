package id.co.dornetix.ownerprojectandroidv20.model;

/**
 * One picture to upload after a registration update: where the picture is (content URI), the file
 * name it gets in storage, its document type (KTP, NPWP, SIA1..3, SIPA1..3, Speciment, KTPAPJ) and
 * the pre-registration ID the uploaded URL is saved against.
 */
public class RegisterUploadImage {

    private String imagePath;
    private String imageName;
    private String imageType;
    private String ID;

    public RegisterUploadImage() {
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
