/*
 * Carries one marketplace order's shipping data between screens as a Parcelable: the public
 * constructor fills it from the form, writeToParcel flattens it, and CREATOR rebuilds it through
 * the Parcel constructor. The receiver's name, phone and address live in the superclass and are
 * reached through the customer getters, while every other field is kept here. The superclass part
 * travels first, followed by this class's fields in one fixed order that both directions share.
 */
package id.co.dornetix.ownerprojectandroidv20.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A marketplace (pelapak) order's shipping data, as the address form enters it and the pelapak
 * cart / final confirmation send it: the e-commerce channel, the courier and its price, the order
 * date ("yyyy-MM-dd HH:mm:ss"), the customer's address, the e-commerce order number and the
 * optional dropshipper. The customer's name, phone and address are also its
 * {@link AddressPelapak} receiver.
 */
public class TransactionPelapak extends AddressPelapak {
    /**
     * Only ecommerceID has a setter; every other field is fixed once the object is constructed or
     * unparcelled.
     */
    private int ecommerceID;
    private String ekspedisiID;
    private int ekspedisiPrice;
    private String orderDate;
    private String customerProvinsi;
    private String customerCity;
    private String customerSubDistrict;
    private String customerPosCode;
    private String noOrderEcommerce;
    /**
     * No constructor argument sets it, so it keeps its empty default, yet it is still written and
     * read in the parcel so that the field order matches on both sides.
     */
    private String noResi = "";
    private String dropshipYN;
    private String dropshipperName;
    private String dropshipperPhone;

    public TransactionPelapak(int ecommerceID, String ekspedisiID, int ekspedisiPrice, String orderDate,
                              String customerName, String customerPhone, String customerProvinsi,
                              String customerCity, String customerSubDistrict, String customerPosCode,
                              String customerAddress, String noOrderEcommerce, String dropshipYN,
                              String dropshipperName, String dropshipperPhone) {
        // The receiver's name, phone and address go to the superclass rather than into fields
        // here, which is why the customer getters below delegate to it.
        super(customerName, customerPhone, customerAddress);
        this.ecommerceID = ecommerceID;
        this.ekspedisiID = ekspedisiID;
        this.ekspedisiPrice = ekspedisiPrice;
        this.orderDate = orderDate;
        this.customerProvinsi = customerProvinsi;
        this.customerCity = customerCity;
        this.customerSubDistrict = customerSubDistrict;
        this.customerPosCode = customerPosCode;
        this.noOrderEcommerce = noOrderEcommerce;
        this.dropshipYN = dropshipYN;
        this.dropshipperName = dropshipperName;
        this.dropshipperPhone = dropshipperPhone;
    }

    protected TransactionPelapak(Parcel in) {
        // Reads must follow writeToParcel exactly: the superclass part first, then ecommerceID,
        // ekspedisiID, the price and so on. Adding, dropping or reordering a field on only one
        // side shifts every later value into the wrong field.
        super(in);
        ecommerceID = in.readInt();
        ekspedisiID = in.readString();
        ekspedisiPrice = in.readInt();
        orderDate = in.readString();
        customerProvinsi = in.readString();
        customerCity = in.readString();
        customerSubDistrict = in.readString();
        customerPosCode = in.readString();
        noOrderEcommerce = in.readString();
        noResi = in.readString();
        dropshipYN = in.readString();
        dropshipperName = in.readString();
        dropshipperPhone = in.readString();
    }

    public int getEcommerceID() {
        return ecommerceID;
    }

    public void setEcommerceID(int ecommerceID) {
        this.ecommerceID = ecommerceID;
    }

    public String getEkspedisiID() {
        return ekspedisiID;
    }

    public int getEkspedisiPrice() {
        return ekspedisiPrice;
    }

    public String getOrderDate() {
        return orderDate;
    }

    /**
     * Same value as getPelapakNamaPenerima; the three customer getters are aliases for the
     * inherited receiver fields.
     */
    public String getCustomerName() {
        return getPelapakNamaPenerima();
    }

    public String getCustomerPhone() {
        return getPelapakNoTelpPenerima();
    }

    public String getCustomerAddress() {
        return getPelapakAlamatPenerima();
    }

    public String getCustomerProvinsi() {
        return customerProvinsi;
    }

    public String getCustomerCity() {
        return customerCity;
    }

    public String getCustomerSubDistrict() {
        return customerSubDistrict;
    }

    public String getCustomerPosCode() {
        return customerPosCode;
    }

    public String getNoOrderEcommerce() {
        return noOrderEcommerce;
    }

    /** The waybill number; the address form does not take one, so it stays empty. */
    public String getNoResi() {
        return noResi;
    }

    public String getDropshipYN() {
        return dropshipYN;
    }

    public String getDropshipperName() {
        return dropshipperName;
    }

    public String getDropshipperPhone() {
        return dropshipperPhone;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written first so that the Parcel constructor's super(in) finds the receiver fields at
        // the start of the parcel.
        super.writeToParcel(dest, flags);
        dest.writeInt(ecommerceID);
        dest.writeString(ekspedisiID);
        dest.writeInt(ekspedisiPrice);
        dest.writeString(orderDate);
        dest.writeString(customerProvinsi);
        dest.writeString(customerCity);
        dest.writeString(customerSubDistrict);
        dest.writeString(customerPosCode);
        dest.writeString(noOrderEcommerce);
        dest.writeString(noResi);
        dest.writeString(dropshipYN);
        dest.writeString(dropshipperName);
        dest.writeString(dropshipperPhone);
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android finds this static field by name to unparcel the object; createFromParcel goes
     * through the protected constructor, so the read order lives in one place.
     */
    public static final Parcelable.Creator<TransactionPelapak> CREATOR = new Parcelable.Creator<TransactionPelapak>() {
        @Override
        public TransactionPelapak createFromParcel(Parcel in) {
            return new TransactionPelapak(in);
        }

        @Override
        public TransactionPelapak[] newArray(int size) {
            return new TransactionPelapak[size];
        }
    };
}
