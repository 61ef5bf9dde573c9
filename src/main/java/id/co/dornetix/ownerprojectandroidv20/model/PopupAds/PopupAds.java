/*
 * Immutable pop-up ad record whose four text fields are fixed at construction. A null is turned
 * into "" both when the ad is built directly and when it is read back from a Parcel. writeToParcel
 * and the Parcel constructor handle the fields in one fixed order: id, name, image, product. The
 * round trip depends on that order.
 */
package id.co.dornetix.ownerprojectandroidv20.model.PopupAds;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One pop-up advertisement of the home screen: its id, name, image and the product it offers
 * ("" when it offers none). Parcelable, because the list travels to the pop-up screen as an extra.
 */
public class PopupAds implements Parcelable {

    private final String popupID;
    private final String popupName;
    private final String imageSource;
    private final String productID;

    public PopupAds(String popupID, String popupName, String imageSource, String productID) {
        this.popupID = text(popupID);
        this.popupName = text(popupName);
        this.imageSource = text(imageSource);
        this.productID = text(productID);
    }

    /**
     * This constructor reads in exactly the order writeToParcel writes. Swapping any two reads
     * would put each value into the wrong field.
     */
    protected PopupAds(Parcel in) {
        popupID = text(in.readString());
        popupName = text(in.readString());
        imageSource = text(in.readString());
        productID = text(in.readString());
    }

    /**
     * A null becomes "", so no getter ever returns null; readString can yield null, which is why
     * the Parcel constructor passes its values through here too.
     */
    private static String text(String s) {
        return s == null ? "" : s;
    }

    public String getPopupID() {
        return popupID;
    }

    public String getPopupName() {
        return popupName;
    }

    public String getImageSource() {
        return imageSource;
    }

    public String getProductID() {
        return productID;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(popupID);
        dest.writeString(popupName);
        dest.writeString(imageSource);
        dest.writeString(productID);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Android uses this to rebuild single ads and arrays of ads from a Parcel.
     */
    public static final Creator<PopupAds> CREATOR = new Creator<PopupAds>() {
        @Override
        public PopupAds createFromParcel(Parcel in) {
            return new PopupAds(in);
        }

        @Override
        public PopupAds[] newArray(int size) {
            return new PopupAds[size];
        }
    };
}
