package id.co.dornetix.ownerprojectandroidv20.V3.profileV3;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import id.co.dornetix.ownerprojectandroidv20.model.Regis;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Permit data screen (SIA, SIPA, CDOB, KTP of the responsible pharmacist and specimen).
 */
public class DataPerijinanActivityV3 extends AppCompatActivity {

    public TextInputLayout registerInputLayoutNamaApoteker,registerInputLayoutNomorSIA,
            registerInputLayoutExpSIA ,registerInputLayoutNomorSIPA,
            registerInputLayoutExpSIPA, registerInputLayoutNomorCDOB,
            registerInputLayoutExpCDOB,registerInputLayoutNomorKTP;
    TextInputLayout registerInputLayoutAlamatApotek;


    public Calendar myCalendar;
    String TValasan,mesg;
    public String OutletID,divisionID;
    String alamatApotek;
    int Quality;
    int longTextAlamat;

    Regis otp;

    private static final String QualityUploadRegister_KEY = "QualityUploadRegister";
    TextView tvAlamatSize,tvSpeciment,tvRincian, tvLihatRincian,space,tvAlasan,errorProvinsi,errorKota,errorKecamatan;

    CardView actionStat,llRincian;
    EditText etNomorSIPA,etNomorSIA,etExpCDOB , etNamaApoteker,etExpSIA ,etExpSIPA,
           etNomorCDOB,etNomorKTP;


    EditText edittxt_alamatApotek,edittxt_kodepost;
    TextInputLayout  registerInputLayoutKodePos;

    /**
     * Static, so one instance is shared by every instance of this screen and outlives each of
     * them.
     */
    private static UserLocalStore userLocal;

    LinearLayout llKTPapj ,llCDOB ,llCvSimpan;

    Spinner spinnerKecamatan, spinnerKota, spinnerProvinsi,spinnerGender;

    ArrayAdapter<ModelSpiner.Provinsi> provinsiArrayAdapter;
    List<ModelSpiner.Provinsi> listProvinsi;

    String provinsiID, provinsiName;
    String kotaName, kotaType, kotaID;
    String kecamatanName, kecamatanID;
    int  spinnerPositionProvinsi, spinnerPositionKota, spinnerPositionKecamatan;


    ProgressBar pbLoad,pbSpinner;

    ImageView ivBack;
    /**
     * Each page's request code is distinct so a picker result can be matched to its document and
     * page. Second and third pages append 2 or 3 to the base code, so SIA 1004 becomes 10042 and
     * 10043. All codes stay below 65536.
     */
    private static final int GALLERY_REQUEST_SIA = 1004, GALLERY_REQUEST_SIPA = 1005,
            GALLERY_REQUEST_CDOB = 1008, GALLERY_REQUEST_KTPapj = 1006,
            GALLERY_REQUEST_Speciment = 1007 ,GALLERY_REQUEST_KTP=1002,
            GALLERY_REQUEST_NPWP=1003;
    /**
     * Each path stays null until an image is picked. SIA, SIPA and CDOB hold up to three pages
     * each, while KTPapj and specimen hold one.
     */
    private String imagePathSIA  = null;
    private String imagePathSIA2 = null;
    private String imagePathSIA3 = null;
    private String imagePathSIPA = null;
    private String imagePathSIPA2 = null;
    private String imagePathSIPA3 = null;
    private String imagePathCDOB = null;
    private String imagePathCDOB2 = null;
    private String imagePathCDOB3 = null;
    private String imagePathKTPapj = null;
    private String imagePathSpeciment = null;
    /**
     * Taken once when the instance is built, not per upload, so every name using it in this
     * instance shares the same value. Day comes first, so these strings do not sort in time order.
     */
    String timeStamp = new SimpleDateFormat("ddMMyyyyHHmmss").format(new Date());
    /**
     * This is the four-letter text "null", not a null reference, so a null check will not treat it
     * as unset.
     */
    String OwnerID = "null";
    String titleSIA = "SIA";
    String titleSIPA = "SIPA";
    String titleCDOB = "CDOB";
    int outletTypeID = 1;


    private static final int CAMERA_REQUEST_KTP = 1100, CAMERA_REQUEST_NPWP = 1101;
    /**
     * Camera codes follow the same scheme from 1102 to 1106, with page suffixes such as 11022 and
     * 11023. They must not collide with the gallery codes.
     */
    private static final int CAMERA_REQUEST_SIA = 1102, CAMERA_REQUEST_SIPA = 1103,
            CAMERA_REQUEST_speciment = 1104, CAMERA_REQUEST_KTPapj = 1105,
            CAMERA_REQUEST_CDOB = 1106

            ,GALLERY_REQUEST_CDOB2=10082
            ,GALLERY_REQUEST_SIA2=10042
            ,GALLERY_REQUEST_SIPA2=10052
            ,CAMERA_REQUEST_SIA2=11022
            ,CAMERA_REQUEST_SIPA2=11032
            ,CAMERA_REQUEST_CDOB2=11062
            ,GALLERY_REQUEST_CDOB3=10083
            ,GALLERY_REQUEST_SIA3=10043
            ,GALLERY_REQUEST_SIPA3=10053
            ,CAMERA_REQUEST_SIA3=11023
            ,CAMERA_REQUEST_SIPA3=11033
            ,CAMERA_REQUEST_CDOB3=11063
            ;

    //***** Image Url
    String linkSIA, linkSIPA, linkCDOB,linkCDOB2, linkKTP,linkSpeciment,
    linkSIA2,linkSIPA2,linkCDOB3,linkSIA3,linkSIPA3;

    //****Data User***
    public String namaApotek, namaApoteker,
    connPass;
    public String apotekAlamat;
    User currUser;

    private int requestCode;
    private int resultCode;


    public String SIA, KTPapj,Speciment, SIPA,CDOB,
            SIA2,CDOB2,
            SIA3,CDOB3,
            SIPA2,SIPA3;
    String Idid;
    public String username;
    public String expCDOB,expSIA,expSIPA, email, nomorSIA,
    nomorSIPA, nomorCDOB, nomorKTPapj, password;


    String kodePos;
    Date today;
    SimpleDateFormat format;
    public DatePickerDialog.OnDateSetListener dateExpSIA, dateExpCDOB,dateExpSIPA;
    //**** Firebase *****
    FirebaseStorage storage;
    StorageReference storageReference;

    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    public CardView btnSave;
    public NestedScrollView scrollview;
    public String OutletType;
    Context context;
    String currentPhotoPath;
    String status;
    String id_json;

    /**
     * Boxed flags default to null, and unboxing null throws. The constructor below gives each one
     * a value.
     */
    Boolean trueSiaG,trueSia2G,trueSia3G,
            trueSipaG,trueSipa2G,trueSipa3G,
            trueKTPAPJG,trueSpecimentG,trueCdobG,
            trueCdob2G,trueCdob3G;

    public Button btnSIA2 ,btnKTPapj,btnSpeciment,btnSIA3, btnSIA  ,btnSIPA ,btnCDOB
           ,btnSIPA2,btnCDOB2, btnSIPA3, btnCDOB3;

    /**
     * This runs before onCreate, so all eleven flags already read false, meaning not chosen, when
     * the views are bound.
     */
    public DataPerijinanActivityV3() {
        Boolean notChosen = false;
        trueSiaG = notChosen;
        trueSia2G = notChosen;
        trueSia3G = notChosen;
        trueSipaG = notChosen;
        trueSipa2G = notChosen;
        trueSipa3G = notChosen;
        trueKTPAPJG = notChosen;
        trueSpecimentG = notChosen;
        trueCdobG = notChosen;
        trueCdob2G = notChosen;
        trueCdob3G = notChosen;
    }
}
