/*
 * A Parcelable holding three strings, so a receiver's address can travel in an Intent extra
 * between screens. writeToParcel and the Parcel constructor handle the fields in the same order,
 * name, phone, then address, and CREATOR rebuilds the object through that constructor.
 */
package id.co.dornetix.ownerprojectandroidv20.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The receiver of a marketplace (pelapak) order: name, phone and full address. The address form
 * returns a {@link TransactionPelapak}, which is an AddressPelapak, under "bunddle_address"; the
 * owner cart reads that extra as an AddressPelapak.
 */
public class AddressPelapak implements Parcelable {
    private String pelapakNamaPenerima;
    private String pelapakNoTelpPenerima;
    private String pelapakAlamatPenerima;

    public AddressPelapak(String pelapakNamaPenerima, String pelapakNoTelpPenerima, String pelapakAlamatPenerima) {
        this.pelapakNamaPenerima = pelapakNamaPenerima;
        this.pelapakNoTelpPenerima = pelapakNoTelpPenerima;
        this.pelapakAlamatPenerima = pelapakAlamatPenerima;
    }

    /**
     * Reads the strings in the order writeToParcel wrote them; changing one order without the
     * other swaps the fields.
     */
    protected AddressPelapak(Parcel in) {
        pelapakNamaPenerima = in.readString();
        pelapakNoTelpPenerima = in.readString();
        pelapakAlamatPenerima = in.readString();
    }

    public String getPelapakNamaPenerima() {
        return pelapakNamaPenerima;
    }

    public String getPelapakNoTelpPenerima() {
        return pelapakNoTelpPenerima;
    }

    public String getPelapakAlamatPenerima() {
        return pelapakAlamatPenerima;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pelapakNamaPenerima);
        dest.writeString(pelapakNoTelpPenerima);
        dest.writeString(pelapakAlamatPenerima);
    }

    @Override
    public int describeContents() {
        // Zero, as no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Android finds this static field by name when it unparcels an AddressPelapak; newArray only
     * sizes an array.
     */
    public static final Creator<AddressPelapak> CREATOR = new Creator<AddressPelapak>() {
        @Override
        public AddressPelapak createFromParcel(Parcel in) {
            return new AddressPelapak(in);
        }

        @Override
        public AddressPelapak[] newArray(int size) {
            return new AddressPelapak[size];
        }
    };
}
