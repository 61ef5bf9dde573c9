/*
 * Holds every value of a pharmacy registration or licence update as public String fields and
 * carries them between screens as a Parcelable. The two long constructors fill the fields that
 * each pharmacy type needs and leave the rest null, while screens set the other fields directly.
 * writeToParcel flattens all fields into one String array built by fields(). The Parcel
 * constructor, reached through CREATOR, reads that array back by position, so both must list the
 * same fields in the same order.
 */
package id.co.dornetix.ownerprojectandroidv20.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The data of a pharmacy registration (Register, passed on as the "regis" extra to RegisterEmail
 * and OTPAuthActivity) or of a licence update (DataPerijinanActivity*, LacakPesananDetailV3).
 * Fields are public and written directly by the screens; image paths are content URIs or file
 * paths of the picked pictures, the true*G flags say which ("true" = gallery URI).
 */
public class Regis implements Parcelable {

    // Owner
    public String namaPemilik;
    public String nomorKTP;
    public String nomorNPWP;
    public String nomorTelepon;
    public String tanggalLahir;
    public String gender;
    public String email;
    // Pharmacy
    public String outletID;
    public String namaApotek;
    public String alamatApotek;
    public String typeApotik;
    public String namaApoteker;
    // Licences
    public String nomorSIA;
    public String expSIA;
    public String nomorSIPA;
    public String expSIPA;
    public String nomorCDOB;
    public String nomorKTPapj;
    public String nomorSpeciment;
    public String NomorNIB;
    // Account
    public String username;
    public String password;
    // Address
    public String kodePos;
    public String provinsiId;
    public String provinsiName;
    public String kotaId;
    public String kotaName;
    public String kotaType;
    public String kecamatanId;
    public String kecamatanName;
    public String donorType;
    // Images
    public String imagePathKTP;
    public String imagePathNPWP;
    public String imagePathSIA;
    public String imagePathSIA2;
    public String imagePathSIA3;
    public String imagePathSIPA;
    public String imagePathSIPA2;
    public String imagePathSIPA3;
    public String imagepathCDOB;
    public String imagepathCDOB2;
    public String imagepathCDOB3;
    public String imagepathKTPapj;
    public String imagepathSpeciment;
    public String imagepathUploadSP;
    public String ImagePathNIB;
    // How each image was picked: "true" gallery URI, "false" camera file
    public String trueKtpG;
    public String trueNpwpG;
    public String trueSiaG;
    public String trueSia2G;
    public String trueSia3G;
    public String trueSipaG;
    public String trueSipa2G;
    public String trueSipa3G;
    public String trueKTPAPJG;
    public String trueSpecimentG;

    /**
     * Leaves every field null; screens fill only what they use. The parcel code writes and reads
     * the whole array, null entries included, so a partly filled Regis still travels intact.
     */
    public Regis() {
    }

    /** Pharmacy type "1": with SIPA and the pharmacist's name. */
    public Regis(String namaPemilik, String nomorKTP, String nomorNPWP, String nomorTelepon, String tanggalLahir,
                 String gender, String email, String outletID, String namaApotek, String alamatApotek,
                 String nomorSIA, String expSIA, String nomorSIPA, String expSIPA, String username, String password,
                 String imagePathKTP, String imagePathNPWP, String imagePathSIA, String imagePathSIPA,
                 String imagePathSIA2, String imagePathSIA3, String imagePathSIPA2, String imagePathSIPA3,
                 String namaApoteker, String typeApotik) {
        // Sets 26 fields. The CDOB, KTP APJ, specimen, NIB, address, upload and gallery-flag
        // fields stay null until a screen assigns them directly.
        this.namaPemilik = namaPemilik;
        this.nomorKTP = nomorKTP;
        this.nomorNPWP = nomorNPWP;
        this.nomorTelepon = nomorTelepon;
        this.tanggalLahir = tanggalLahir;
        this.gender = gender;
        this.email = email;
        this.outletID = outletID;
        this.namaApotek = namaApotek;
        this.alamatApotek = alamatApotek;
        this.nomorSIA = nomorSIA;
        this.expSIA = expSIA;
        this.nomorSIPA = nomorSIPA;
        this.expSIPA = expSIPA;
        this.username = username;
        this.password = password;
        this.imagePathKTP = imagePathKTP;
        this.imagePathNPWP = imagePathNPWP;
        this.imagePathSIA = imagePathSIA;
        this.imagePathSIPA = imagePathSIPA;
        this.imagePathSIA2 = imagePathSIA2;
        this.imagePathSIA3 = imagePathSIA3;
        this.imagePathSIPA2 = imagePathSIPA2;
        this.imagePathSIPA3 = imagePathSIPA3;
        this.namaApoteker = namaApoteker;
        this.typeApotik = typeApotik;
    }

    /** Pharmacy type "2": no SIPA, no pharmacist's name. */
    public Regis(String namaPemilik, String nomorKTP, String nomorNPWP, String nomorTelepon, String tanggalLahir,
                 String gender, String email, String outletID, String namaApotek, String alamatApotek,
                 String username, String password, String imagePathKTP, String imagePathNPWP, String typeApotik,
                 String nomorSIA, String expSIA, String imagePathSIA, String imagePathSIA2, String imagePathSIA3) {
        // Takes 20 parameters against the other constructor's 26. Both take only Strings, so Java
        // tells them apart solely by count. The order also differs: here typeApotik comes before
        // the SIA values, so a swapped argument still compiles. SIPA numbers and dates, SIPA
        // images and namaApoteker stay null.
        this.namaPemilik = namaPemilik;
        this.nomorKTP = nomorKTP;
        this.nomorNPWP = nomorNPWP;
        this.nomorTelepon = nomorTelepon;
        this.tanggalLahir = tanggalLahir;
        this.gender = gender;
        this.email = email;
        this.outletID = outletID;
        this.namaApotek = namaApotek;
        this.alamatApotek = alamatApotek;
        this.username = username;
        this.password = password;
        this.imagePathKTP = imagePathKTP;
        this.imagePathNPWP = imagePathNPWP;
        this.typeApotik = typeApotik;
        this.nomorSIA = nomorSIA;
        this.expSIA = expSIA;
        this.imagePathSIA = imagePathSIA;
        this.imagePathSIA2 = imagePathSIA2;
        this.imagePathSIA3 = imagePathSIA3;
    }

    /**
     * Getters exist only for the licence, image and type fields; every other value is read
     * straight from its public field.
     */
    public String getImagePathSIA() { return imagePathSIA; }
    public String getImagePathSIA2() { return imagePathSIA2; }
    public String getImagePathSIA3() { return imagePathSIA3; }
    public String getImagePathSIPA() { return imagePathSIPA; }
    public String getImagePathSIPA2() { return imagePathSIPA2; }
    public String getImagePathSIPA3() { return imagePathSIPA3; }
    public String getImagepathCDOB() { return imagepathCDOB; }
    public String getImagepathCDOB2() { return imagepathCDOB2; }
    public String getImagepathCDOB3() { return imagepathCDOB3; }
    public String getImagepathKTPapj() { return imagepathKTPapj; }
    public String getImagepathSpeciment() { return imagepathSpeciment; }
    public String getNomorCDOB() { return nomorCDOB; }
    public String getNomorKTPapj() { return nomorKTPapj; }
    public String getNomorSIA() { return nomorSIA; }
    public String getNomorSIPA() { return nomorSIPA; }
    public String getNomorSpeciment() { return nomorSpeciment; }
    public String getTypeApotik() { return typeApotik; }

    // ---- Parcelable: every field, always in this order ----

    private String[] fields() {
        // Returns 56 values grouped as owner, pharmacy, licences, account, address, images and
        // flags. The Parcel constructor reads them back purely by index, so inserting, removing or
        // reordering an entry here without the same change there shifts every later field into the
        // wrong variable.
        return new String[]{
                namaPemilik, nomorKTP, nomorNPWP, nomorTelepon, tanggalLahir, gender, email,
                outletID, namaApotek, alamatApotek, typeApotik, namaApoteker,
                nomorSIA, expSIA, nomorSIPA, expSIPA, nomorCDOB, nomorKTPapj, nomorSpeciment, NomorNIB,
                username, password,
                kodePos, provinsiId, provinsiName, kotaId, kotaName, kotaType, kecamatanId, kecamatanName, donorType,
                imagePathKTP, imagePathNPWP, imagePathSIA, imagePathSIA2, imagePathSIA3,
                imagePathSIPA, imagePathSIPA2, imagePathSIPA3, imagepathCDOB, imagepathCDOB2, imagepathCDOB3,
                imagepathKTPapj, imagepathSpeciment, imagepathUploadSP, ImagePathNIB,
                trueKtpG, trueNpwpG, trueSiaG, trueSia2G, trueSia3G, trueSipaG, trueSipa2G, trueSipa3G,
                trueKTPAPJG, trueSpecimentG
        };
    }

    protected Regis(Parcel in) {
        // createStringArray reads the length and the strings written by writeStringArray, giving
        // exactly the 56 entries of fields() in that order; each assignment below takes the next
        // index.
        String[] v = in.createStringArray();
        int i = 0;
        namaPemilik = v[i++]; nomorKTP = v[i++]; nomorNPWP = v[i++]; nomorTelepon = v[i++];
        tanggalLahir = v[i++]; gender = v[i++]; email = v[i++];
        outletID = v[i++]; namaApotek = v[i++]; alamatApotek = v[i++]; typeApotik = v[i++]; namaApoteker = v[i++];
        nomorSIA = v[i++]; expSIA = v[i++]; nomorSIPA = v[i++]; expSIPA = v[i++]; nomorCDOB = v[i++];
        nomorKTPapj = v[i++]; nomorSpeciment = v[i++]; NomorNIB = v[i++];
        username = v[i++]; password = v[i++];
        kodePos = v[i++]; provinsiId = v[i++]; provinsiName = v[i++]; kotaId = v[i++]; kotaName = v[i++];
        kotaType = v[i++]; kecamatanId = v[i++]; kecamatanName = v[i++]; donorType = v[i++];
        imagePathKTP = v[i++]; imagePathNPWP = v[i++]; imagePathSIA = v[i++]; imagePathSIA2 = v[i++];
        imagePathSIA3 = v[i++]; imagePathSIPA = v[i++]; imagePathSIPA2 = v[i++]; imagePathSIPA3 = v[i++];
        imagepathCDOB = v[i++]; imagepathCDOB2 = v[i++]; imagepathCDOB3 = v[i++];
        imagepathKTPapj = v[i++]; imagepathSpeciment = v[i++]; imagepathUploadSP = v[i++]; ImagePathNIB = v[i++];
        trueKtpG = v[i++]; trueNpwpG = v[i++]; trueSiaG = v[i++]; trueSia2G = v[i++]; trueSia3G = v[i++];
        // The last read uses v[i] without increment, taking index 55, the final entry of fields();
        // a field appended to fields() needs a matching read after this one.
        trueSipaG = v[i++]; trueSipa2G = v[i++]; trueSipa3G = v[i++]; trueKTPAPJG = v[i++]; trueSpecimentG = v[i];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // One array write here matches the single createStringArray read in the Parcel
        // constructor; flags is not used.
        dest.writeStringArray(fields());
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no special contents are reported.
        return 0;
    }

    /**
     * Android uses this static field to rebuild a Regis from an Intent extra; newArray supplies
     * typed arrays when several are unparcelled.
     */
    public static final Creator<Regis> CREATOR = new Creator<Regis>() {
        @Override
        public Regis createFromParcel(Parcel in) {
            return new Regis(in);
        }

        @Override
        public Regis[] newArray(int size) {
            return new Regis[size];
        }
    };
}
