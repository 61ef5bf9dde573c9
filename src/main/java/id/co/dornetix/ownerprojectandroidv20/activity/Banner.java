/*
 * An immutable value holder. The constructor replaces each null argument with an empty string, so
 * none of the getters ever returns null.
 */
package id.co.dornetix.ownerprojectandroidv20.activity;

/** One banner of the home slider: its id, image URL and name. */
public class Banner {

    private final String bannerId;
    private final String bannersImage;
    private final String bannersName;

    public Banner(String bannerId, String bannersImage, String bannersName) {
        this.bannerId = bannerId == null ? "" : bannerId;
        this.bannersImage = bannersImage == null ? "" : bannersImage;
        this.bannersName = bannersName == null ? "" : bannersName;
    }

    public String getBannerId() {
        return bannerId;
    }

    public String getBannersImage() {
        return bannersImage;
    }

    public String getBannersName() {
        return bannersName;
    }
}
