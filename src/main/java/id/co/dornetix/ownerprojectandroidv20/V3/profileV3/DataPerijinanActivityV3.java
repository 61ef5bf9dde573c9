/*
 * Loads one outlet's licence record, lets the user edit it, and saves it in two phases.
 * GetDataPerizinan fills the form and the stored attachment links, relabels and hides sections
 * through changeStateByOutletTypeID and changeStateByDivision, and starts the province, city and
 * district spinners, each of which loads the next. Picked or photographed images wait in per-slot
 * paths, with a flag that records their source. SAVE validates, register posts the text fields,
 * and only a reply with status OK and an id starts the Storage upload chain, whose download URLs
 * are each posted back through updateImageURL.
 */
package id.co.dornetix.ownerprojectandroidv20.V3.profileV3;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.Regis;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Permit data screen (SIA, SIPA, CDOB, KTP of the responsible pharmacist and specimen).
 *
 * Screen for viewing and updating the pharmacy's licence data (SIA, SIPA, CDOB, KTP).
 *
 * Screen for a pharmacy's licence documents. It labels the upload buttons by outlet type and
 * division. It uploads the SIA image to Firebase Storage, then chains the remaining documents one
 * after another.
 *
 * Activity that uploads the document images held in otp to Firebase Storage, one at a time. Each
 * uploader waits until its upload finishes, then calls the uploader for the next slot that is set,
 * in a fixed order. When no later slot is set, it calls SuccessOTP() instead.
 *
 * Uploads the licence images one at a time to Firebase Storage. Each upload's success or failure
 * callback starts the next pending image in a fixed order: SIPA1, SIPA2, SIPA3, KTPapj, Speciment,
 * CDOB. SuccessOTP runs once nothing is left, so the chain ends the same way whether or not single
 * uploads fail.
 *
 * Image upload routines for the KTP, specimen and CDOB images; each upload starts the next one.
 *
 * Shows the outlet's document fields from the server, locks or unlocks them by the returned action
 * status, and sends attachment URL changes back one at a time.
 *
 * Screen for editing an outlet's licence data: pharmacist name, SIA, SIPA and CDOB numbers with
 * expiry dates, KTP, address, and up to eleven image attachments taken from the camera or the
 * gallery.
 *
 * Form for the licensing data of an outlet: SIA, SIPA, CDOB, KTP APJ and specimen. It validates
 * the fields and takes document photos with the camera.
 */
public class DataPerijinanActivityV3 extends AppCompatActivity {

    /**
     * Hint and error targets for the licence text fields. The SIA and SIPA hints are rewritten
     * from titleSIA and titleSIPA once the server record arrives, so a layout hint set in XML is
     * replaced after load. SAVE turns each error on or off on every save attempt, so an error
     * stays visible until the field passes a later check.
     */
    public TextInputLayout registerInputLayoutNamaApoteker,registerInputLayoutNomorSIA,
            registerInputLayoutExpSIA ,registerInputLayoutNomorSIPA,
            registerInputLayoutExpSIPA, registerInputLayoutNomorCDOB,
            registerInputLayoutExpCDOB,registerInputLayoutNomorKTP;
    /**
     * The address error is driven from two places: the text watcher in onCreate shows it while the
     * text is over 150 characters, and SAVE shows it when the trimmed address is empty. Either one
     * can clear an error the other set.
     */
    TextInputLayout registerInputLayoutAlamatApotek;


    /**
     * One calendar is shared by all three expiry pickers. Each listener writes the picked year,
     * month and day into it before the label check, so the next picker of any field opens on the
     * last date picked anywhere, even a date that updateLabel rejected as past.
     */
    public Calendar myCalendar;
    /**
     * mesg holds the message text of the most recent server reply, from either register or
     * updateImageURL. Each reply overwrites it before it is shown in a toast.
     */
    String TValasan,mesg;
    /**
     * Both are filled from the loaded record ("outletid" and "pharosdivisionid"). The requests
     * built in this class take the outlet and division from currUser, not from these fields.
     */
    public String OutletID,divisionID;
    /**
     * Holds the address from the server until SAVE and register overwrite it with the trimmed text
     * of the address box.
     */
    String alamatApotek;
    /**
     * Assigned only inside the remote-config completion callback in onCreate, so it stays 0 until
     * that fetch finishes. The upload methods here compress at a fixed quality of 100 and do not
     * read it.
     */
    int Quality;
    /**
     * Set by updateCharacterCount on every address edit, including the setText done after the
     * record loads. The save confirmation refuses to continue when it is above 150. It starts at
     * 0, so before any text change the check passes.
     */
    int longTextAlamat;

    /**
     * Read again inside every upload callback rather than captured up front. A change to otp while
     * an upload is running affects which slot the chain visits next.
     *
     * Holds the image paths and numbers for every stage. Each handler reads it again when it picks
     * the next upload, so changes made to it during the chain affect which stages still run.
     */
    Regis otp;

    /**
     * Names the remote-config entry. onCreate reads the entry through the same text written as a
     * literal, so renaming the key needs both places changed.
     */
    private static final String QualityUploadRegister_KEY = "QualityUploadRegister";
    /**
     * errorProvinsi, errorKota and errorKecamatan are shown by SAVE when the matching id is still
     * "0" and hidden again by the spinner listeners as soon as a real item is chosen.
     */
    TextView tvAlamatSize,tvSpeciment,tvRincian, tvLihatRincian,space,tvAlasan,errorProvinsi,errorKota,errorKecamatan;

    /**
     * actionStat is shown and the save bar hidden when the record's action status is "N";
     * llRincian, the rejection card, is shown only for status "R".
     */
    CardView actionStat,llRincian;
    EditText etNomorSIPA,etNomorSIA,etExpCDOB , etNamaApoteker,etExpSIA ,etExpSIPA,
           etNomorCDOB,etNomorKTP;


    EditText edittxt_alamatApotek,edittxt_kodepost;
    TextInputLayout  registerInputLayoutKodePos;

    /**
     * Static, so every instance of the activity shares one store object. Each onCreate replaces it
     * with a new one built on the application context, which does not hold on to an activity.
     */
    private static UserLocalStore userLocal;

    /**
     * llKTPapj follows the KTP APJ button's visibility, llCDOB is shown only for outlet type 1 in
     * division 10, and llCvSimpan is hidden while the record is locked.
     */
    LinearLayout llKTPapj ,llCDOB ,llCvSimpan;

    /**
     * The province, city and district spinners form a cascade: choosing an item in one starts a
     * load of the next, and a change higher up resets the lower ids to "0".
     */
    Spinner spinnerKecamatan, spinnerKota, spinnerProvinsi,spinnerGender;

    /**
     * The adapter built here starts over an empty list; provinsi() fills the same list and then
     * installs a new adapter over it once the server answers.
     */
    ArrayAdapter<ModelSpiner.Provinsi> provinsiArrayAdapter;
    List<ModelSpiner.Provinsi> listProvinsi;

    /**
     * Each id holds "0" while nothing is chosen, which SAVE reports as missing. register converts
     * all three with Integer.parseInt, so a chosen id must be a decimal integer text.
     */
    String provinsiID, provinsiName;
    /**
     * kotaType comes from the chosen city item. kotaName and provinsiName are taken later from the
     * chosen district item, which carries the names of its city and province.
     */
    String kotaName, kotaType, kotaID;
    String kecamatanName, kecamatanID;
    /**
     * Indexes into the spinner lists, which always hold a placeholder at index 0. A saved province
     * that is the fifth result of the server list sits at index 5. They are not reset between
     * loads, so kota and kecamatan check the bound before using them.
     */
    int  spinnerPositionProvinsi, spinnerPositionKota, spinnerPositionKecamatan;


    /**
     * pbSpinner is shown when a province or city is chosen and hidden by the next load only when
     * that load returns at least one result.
     */
    ProgressBar pbLoad,pbSpinner;

    ImageView ivBack;
    /**
     * The same numbers serve as activity request codes and as permission request codes:
     * openGallery passes its code to requestPermissions, and onRequestPermissionsResult matches
     * these codes to reopen the gallery for the right slot.
     */
    private static final int GALLERY_REQUEST_SIA = 1004, GALLERY_REQUEST_SIPA = 1005,
            GALLERY_REQUEST_CDOB = 1008, GALLERY_REQUEST_KTPapj = 1006,
            GALLERY_REQUEST_Speciment = 1007 ,GALLERY_REQUEST_KTP=1002,
            GALLERY_REQUEST_NPWP=1003;
    /**
     * Each path stays null until an image is picked. SIA, SIPA and CDOB hold up to three pages
     * each, while KTPapj and specimen hold one.
     *
     * null means no new image was chosen for that slot. register treats non-null as an upload that
     * is still pending.
     */
    private String imagePathSIA  = null;
    /**
     * Page 2 and page 3 paths can only be set after the page before them has a path in this
     * session, because the buttons for later pages check the earlier path first.
     */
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
     *
     * Formatted once, when the activity object is created, in the default locale. Each upload name
     * reuses this value rather than the time of upload.
     *
     * Computed once when the activity instance is created, so every object name built by this
     * instance shares the same 14-digit suffix (2+2+4+2+2+2 digits). If the same slot is uploaded
     * twice with the same number in one instance, the name repeats and the later upload replaces
     * the earlier object in Storage.
     *
     * Formatted once, when the activity instance is built, so every file name in one chain carries
     * the same 14-digit stamp. The stamp is day, month, four-digit year, hour, minute and second.
     * Getting a new stamp needs a new instance.
     *
     * Formatted once when the activity object is created. Every upload in one chain gets the same
     * 14-digit stamp (day, month, four-digit year, hour, minute, second), so the names differ only
     * by number and suffix. A second chain in the same instance reuses the stamp, so the same
     * number and suffix write to the same storage object again.
     *
     * The stamp is made once, when the activity is created. Every upload name from this instance
     * shares it, including repeated saves. It has 14 digits: day, month, year, hour, minute and
     * second.
     */
    String timeStamp = new SimpleDateFormat("ddMMyyyyHHmmss").format(new Date());
    /**
     * Title strings used in hints, button labels and error texts. titleSIA becomes "SITO" for
     * outlet types other than 1; titleSIPA and titleCDOB are never reassigned here.
     */
    String OwnerID = "null";
    String titleSIA = "SIA";
    String titleSIPA = "SIPA";
    String titleCDOB = "CDOB";
    /**
     * Defaults to 1 until the record loads. GetDataPerizinan overwrites it only when
     * "outlettypeid" reads as an int, so a missing value keeps type 1 and its pharmacist sections.
     */
    int outletTypeID = 1;


    /**
     * Camera codes for KTP and NPWP are reached through dialog codes 1 and 2, which no button on
     * this screen sends.
     */
    private static final int CAMERA_REQUEST_KTP = 1100, CAMERA_REQUEST_NPWP = 1101;
    /**
     * Page 2 and page 3 codes append a digit to the page 1 code: SIA page 1 is 1102, page 2 is
     * 11022 and page 3 is 11023; the gallery codes follow the same rule, so 1004 becomes 10042 and
     * 10043. All codes stay distinct, which onActivityResult depends on.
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
    /**
     * Each request here reads outletID, userID and dornetixDivID from currUser; division 10 turns
     * on the CDOB section in the layout and the CDOB checks in SAVE.
     */
    public String apotekAlamat;
    User currUser;

    private int requestCode;
    private int resultCode;


    /**
     * register fills SIA through SIPA3 from the button labels and sets CDOB, CDOB2, CDOB3, KTPapj
     * and Speciment to empty strings; those empty strings are what it sends as the attachment
     * value of a slot that has a new image waiting for upload.
     */
    public String SIA, KTPapj,Speciment, SIPA,CDOB,
            SIA2,CDOB2,
            SIA3,CDOB3,
            SIPA2,SIPA3;
    /**
     * The record id from the loaded data, sent as "id" by register. The id returned by the save
     * reply goes into id_json instead, and updateImageURL sends that one.
     */
    String Idid;
    public String username;
    /**
     * Trimmed copies of the form fields taken by SAVE and again by register, so they reflect the
     * text at the moment of saving.
     */
    public String expCDOB,expSIA,expSIPA, email, nomorSIA,
    nomorSIPA, nomorCDOB, nomorKTPapj, password;


    String kodePos;
    /**
     * Captured once in onCreate, just before myCalendar is created. An expiry pick for the current
     * day keeps myCalendar's later time of day, so it is not before this instant and is accepted.
     */
    Date today;
    SimpleDateFormat format;
    /**
     * One listener per expiry field; each writes into the shared myCalendar and then runs that
     * field's updateLabel method, which decides whether the text box changes.
     */
    public DatePickerDialog.OnDateSetListener dateExpSIA, dateExpCDOB,dateExpSIPA;
    //**** Firebase *****
    FirebaseStorage storage;
    /**
     * Must be set before any uploader runs. Every object written by the uploaders here goes under
     * Images/SIA/ relative to this reference.
     *
     * Root of every upload path here. Objects go under Images/KTPapj, Images/Speciment and
     * Images/CDOB.
     */
    StorageReference storageReference;

    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    /**
     * Disabled while a save is running and enabled again when SAVE rejects the form or register
     * gets a reply, so a second tap cannot start two saves at once.
     */
    public CardView btnSave;
    public NestedScrollView scrollview;
    public String OutletType;
    /**
     * Set to this activity in onCreate; dispatchTakePictureIntent uses it to reach the package
     * manager.
     */
    Context context;
    /**
     * Written by createImageFile just before the camera opens and copied by onActivityResult into
     * whichever slot the returning camera code names. One field serves every slot, so the last
     * camera launch decides the path.
     */
    String currentPhotoPath;
    /**
     * Shared by three readers: GetDataPerizinan stores the record's action status here, while
     * register and updateImageURL store their reply status. Each overwrites the previous value.
     */
    String status;
    /**
     * Set from the register reply before the upload chain starts. The uploaders pass it along, and
     * updateImageURL reads this field directly when it builds each request.
     */
    String id_json;

    /**
     * Boxed flags default to null, and unboxing null throws. The constructor below gives each one
     * a value.
     *
     * Chooses between the bitmap route and the file-path route in uploadImageSIA.
     *
     * Boxed Booleans that are unboxed in the uploaders, so each must be assigned before its
     * uploader runs; a null value would throw NullPointerException. They pick how the image is
     * read: true goes through the ContentResolver and a JPEG re-encode, false treats the Uri text
     * as a plain file path.
     *
     * Each flag picks the upload branch for its own SIPA image. True decodes the image through the
     * content resolver and sends re-encoded JPEG bytes; false sends the file at the path held in
     * the Uri. Each flag has to be assigned before its upload method runs, because the if unboxes
     * it.
     *
     * Each flag chooses how its image is sent. False uploads the file at filePath directly; any
     * other value decodes it through the content resolver and re-encodes it. The flags are boxed,
     * so each must be set before its upload runs, because comparing a null Boolean with false
     * unboxes it and throws NullPointerException.
     *
     * true means the path came from the gallery as a content URI string; false means it came from
     * the camera file path.
     */
    Boolean trueSiaG,trueSia2G,trueSia3G,
            trueSipaG,trueSipa2G,trueSipa3G,
            trueKTPAPJG,trueSpecimentG,trueCdobG,
            trueCdob2G,trueCdob3G;

    /**
     * The label of each upload button is set by the changeState methods and also serves as the
     * marker of whether a stored attachment exists ("Optional" when one does).
     */
    public Button btnSIA2 ,btnKTPapj,btnSpeciment,btnSIA3, btnSIA  ,btnSIPA ,btnCDOB
           ,btnSIPA2,btnCDOB2, btnSIPA3, btnCDOB3;

    /**
     * Every source flag starts false, the file-path route. onActivityResult sets a flag true when
     * that slot's image comes from the gallery and false again when it comes from the camera.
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

    /**
     * Binds the views and listeners first and calls GetDataPerizinan last, because that request's
     * callback writes into views and adapters that must already be assigned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_perijinan_v3);
        CONFIG.setStatusBarGradiant(this);
        context = this;

        // A minimum fetch interval of 3600 seconds lets fetchAndActivate reuse values fetched
        // within the last hour instead of asking the server again.
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // Defaults from the XML resource apply until a fetch is activated, so getString returns
        // the bundled value when the device has never fetched.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        // Passing the activity as the first argument scopes the listener to this activity, so the
        // callback is dropped if the activity stops before the fetch completes and Quality keeps
        // its earlier value.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            boolean updated = task.getResult();
                            try{
                                // A numeric entry such as "50" gives 50. An empty or non-numeric
                                // entry throws NumberFormatException, and the catch below sets 40.
                                Quality = Integer.parseInt(mFirebaseRemoteConfig.getString("QualityUploadRegister"));
                            }
                            catch (Exception e)
                            {
                                Quality = 40;
                            }

                        } else {
                            // A failed fetch falls back to 35, which differs from the 40 used when
                            // the fetched text cannot be parsed.
                            Quality = 35;
                        }
                    }
                });

        storage = FirebaseStorage.getInstance();
        // The root reference; every uploader builds its object path as Images, then a folder per
        // document kind, then the file name.
        storageReference = storage.getReference();

        // All these lookups must come before GetDataPerizinan runs, because its response handler
        // writes text, labels, visibility and enabled state into these views.
        etNamaApoteker = findViewById(R.id.input_apoteker);
        etExpSIA = findViewById(R.id.input_expSIA);
        etExpSIPA = findViewById(R.id.input_expSIPA);
        etExpCDOB = findViewById(R.id.input_expCDOB);
        etNomorSIA = findViewById(R.id.input_nomorSIA);
        etNomorSIPA = findViewById(R.id.input_nomorSIPA);
        etNomorCDOB = findViewById(R.id.input_nomorCDOB);
        etNomorKTP = findViewById(R.id.input_nomorKTP);
        btnSIA = findViewById(R.id.btnSIA);
        btnSIA2 = findViewById(R.id.btnSIA2);
        btnSIA3 = findViewById(R.id.btnSIA3);
        btnSIPA = findViewById(R.id.btnSIPA);
        btnSIPA2 = findViewById(R.id.btnSIPA2);
        btnSIPA3 = findViewById(R.id.btnSIPA3);
        btnCDOB = findViewById(R.id.btnCDOB);
        btnCDOB2 = findViewById(R.id.btnCDOB2);
        btnCDOB3 = findViewById(R.id.btnCDOB3);
        btnKTPapj = findViewById(R.id.btnKTP);
        btnSpeciment = findViewById(R.id.btnSpeciment);
        actionStat = findViewById(R.id.cvActionStatus);
        btnSave = findViewById(R.id.cvSimpan);
        scrollview = findViewById(R.id.scrollView);
        pbLoad = findViewById(R.id.progresbarbar);
        tvAlasan = findViewById(R.id.tv_alasan);
        llRincian = findViewById(R.id.cv_rincian);
        tvLihatRincian = findViewById(R.id.tv_lihatrincian);
        tvRincian = findViewById(R.id.tv_rincian);
        space = findViewById(R.id.tv_space);


        registerInputLayoutNomorSIA = findViewById(R.id.input_layout_nomorSIA);
        registerInputLayoutNomorSIPA = findViewById(R.id.input_layout_nomorSIPA);
        registerInputLayoutExpSIA = findViewById(R.id.input_layout_expSIA);
        registerInputLayoutExpSIPA = findViewById(R.id.input_layout_expSIPA);
        registerInputLayoutNamaApoteker = findViewById(R.id.input_layout_apoteker);
        registerInputLayoutExpCDOB = findViewById(R.id.input_layout_expCDOB);
        registerInputLayoutNomorCDOB = findViewById(R.id.input_layout_nomorCDOB);
        registerInputLayoutNomorKTP = findViewById(R.id.input_layout_nomorKTP);

        edittxt_alamatApotek = findViewById(R.id.register_input_alamatApotek);
        edittxt_kodepost = findViewById(R.id.register_input_kodePosApotek);

        registerInputLayoutAlamatApotek = findViewById(R.id.register_input_layout_alamatApotek);
        registerInputLayoutKodePos = findViewById(R.id.register_input_layout_kodePosApotek);

        spinnerProvinsi = findViewById(R.id.spinner_provinsi);
        spinnerKota = findViewById(R.id.spinner_kota);
        spinnerKecamatan = findViewById(R.id.spinner_kecamatan);

        errorKota = findViewById(R.id.error_kota_spinner);
        errorProvinsi = findViewById(R.id.error_provinsi_spinner);
        errorKecamatan = findViewById(R.id.error_kecamatan_spinner);

        pbSpinner = findViewById(R.id.pbSpinner);
        tvSpeciment = findViewById(R.id.tvSpeciment);

        llCvSimpan = findViewById(R.id.llCvSimpan);
        tvAlamatSize = findViewById(R.id.tvAlamatSize);

        // "0" is the placeholder id of each spinner. SAVE reports each of the three as missing
        // until a real item is chosen, and register sends these strings as integers.
        provinsiID = "0";
        kotaID = "0";
        kecamatanID = "0";

        spinnerPositionProvinsi = 0;
        spinnerPositionKota = 0;
        spinnerPositionKecamatan = 0;

        listProvinsi = new ArrayList<>();
        // A simple dropdown layout over an empty list; the spinner shows nothing until provinsi()
        // adds the placeholder and the server results.
        provinsiArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, listProvinsi);

        llCDOB = findViewById(R.id.ll_CDOB);
        llKTPapj = findViewById(R.id.ll_KTPapj);


        userLocal = new UserLocalStore(getApplicationContext());
        // The logged-in user supplies the outlet id, user id and division id that every request
        // and several visibility rules rely on.
        currUser = userLocal.getLoggedInUser();

        today = new Date();

        format = new SimpleDateFormat("yyyy-MM-dd");

        // Asks for camera and storage access once on entry; the per-slot paths through
        // verifyPermissions and openGallery ask again when needed.
        checkPermission();

        // Created after today, so its time of day is slightly later than today's. The pickers
        // change only year, month and day and keep this time.
        myCalendar = Calendar.getInstance();

        ivBack = findViewById(R.id.ivBackDataPerijinan);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Collapsed form of the rejection banner. The listener on tvLihatRincian swaps this text
        // for the "hide" form and back, together with tvRincian, tvAlasan and the spacer.
        tvLihatRincian.setText(Html.fromHtml("Pengajuan perubahan data perizinan ditolak." + "<br><br> <span style='color:#0093d9;'><i>(Lihat rincian)</i></span>"));

        // Date pickers for the licence expiry fields
        dateExpSIA = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Only the date parts change; the time of day left in myCalendar is why a pick of
                // the current date passes updateLabelExpSIA's before-today check.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabelExpSIA();
            }

        };

        dateExpCDOB = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Writes the CDOB pick into the shared calendar; updateLabelExpCDOB then fills or
                // rejects the CDOB field only.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabelExpCDOB();
            }

        };

        // Each picker opens on myCalendar's current date, so after a SIA date three years ahead,
        // the CDOB picker also opens three years ahead.
        etExpCDOB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(DataPerijinanActivityV3.this, dateExpCDOB, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));

                datePickerDialog.show();
            }
        });

        // Same shared-calendar behaviour as the CDOB picker, writing back through dateExpSIA.
        etExpSIA.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(DataPerijinanActivityV3.this, dateExpSIA, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));

                datePickerDialog.show();
            }
        });

        dateExpSIPA = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // The SIPA listener follows the same three steps, so a rejected SIPA date still
                // moves the calendar for the other pickers.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabelExpSIPA();
            }

        };

        // Opens the SIPA picker at the shared calendar date; the field's text changes only when
        // updateLabelExpSIPA accepts the pick.
        etExpSIPA.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(DataPerijinanActivityV3.this, dateExpSIPA, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));

                datePickerDialog.show();
            }
        });

        // Tracks the address length live; the limit shown here is enforced again when the save
        // confirmation checks longTextAlamat.
        edittxt_alamatApotek.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The counter is updated before the limit check, so a length of 151 shows
                // "151/150" in red with the error on the layout, and the save confirmation then
                // refuses.
                updateCharacterCount(charSequence.length());
                if(charSequence.length() <= 150){
                    registerInputLayoutAlamatApotek.setErrorEnabled(false);
                    tvAlamatSize.setTextColor(getColor(R.color.black));
                }else{
                    registerInputLayoutAlamatApotek.setErrorEnabled(true);
                    registerInputLayoutAlamatApotek.setError("Alamat Tidak Boleh lebih dari 150 karakter");
                    tvAlamatSize.setTextColor(getColor(R.color.red));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Dialog code 3 maps to the SIA page 1 camera and gallery codes inside dialogPhotoFrom.
        btnSIA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPhotoFrom(3);
            }
        });

        // Page 2 is offered only when page 1 has a new image picked in this session; a page 1
        // attachment already on the server does not unlock it. Otherwise a toast names the page to
        // pick first.
        btnSIA2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imagePathSIA != null && !imagePathSIA.equals("")) {
                    dialogPhotoFrom(5);
                } else {
                    //Toast Foto belum diUpload
                    Toast.makeText(DataPerijinanActivityV3.this, "Upload terlebih dahulu " + titleSIA + " 1", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Page 3 needs page 2 picked first, so a chain that reaches SIA3 always had SIA2 and SIA1
        // before it.
        btnSIA3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imagePathSIA2 != null && !imagePathSIA2.equals("")) {
                    dialogPhotoFrom(6);
                } else {
                    //Toast Foto belum diUpload
                    Toast.makeText(DataPerijinanActivityV3.this, "Upload terlebih dahulu " + titleSIA + " 2", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Dialog code 4 is SIPA page 1; it needs no earlier page.
        btnSIPA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPhotoFrom(4);
            }
        });
        // SIPA page 2 needs a SIPA page 1 image chosen in this session, mirroring the SIA rule.
        btnSIPA2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imagePathSIPA != null && !imagePathSIPA.equals("")) {
                    dialogPhotoFrom(7);
                } else {
                    //Toast Foto belum diUpload
                    Toast.makeText(DataPerijinanActivityV3.this, "Upload terlebih dahulu " + titleSIPA + " 1", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // SIPA page 3 requires page 2 to have been picked; the toast names page 2 when it has not.
        btnSIPA3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imagePathSIPA2 != null && !imagePathSIPA2.equals("")) {
                    dialogPhotoFrom(8);
                } else {
                    //Toast Foto belum diUpload
                    Toast.makeText(DataPerijinanActivityV3.this, "Upload terlebih dahulu " + titleSIPA + " 2", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Dialog code 9 maps to the KTP APJ codes; this slot has only one page.
        btnKTPapj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPhotoFrom(9);
            }
        });

        // Dialog code 10 maps to the specimen codes; also a single page.
        btnSpeciment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPhotoFrom(10);
            }
        });

        // Dialog code 11 is CDOB page 1, which unlocks pages 2 and 3 in turn.
        btnCDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPhotoFrom(11);
            }
        });

        // CDOB page 2 needs page 1 picked in this session, checked the same way as SIA and SIPA.
        btnCDOB2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imagePathCDOB != null && !imagePathCDOB.equals("")) {
                    dialogPhotoFrom(12);
                } else {
                    //Toast Foto belum diUpload
                    Toast.makeText(DataPerijinanActivityV3.this, "Upload terlebih dahulu " + titleCDOB + " 1", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // CDOB page 3 requires a CDOB page 2 path first.
        btnCDOB3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imagePathCDOB2 != null && !imagePathCDOB2.equals("")) {
                    dialogPhotoFrom(13);
                } else {
                    //Toast Foto belum diUpload
                    Toast.makeText(DataPerijinanActivityV3.this, "Upload terlebih dahulu " + titleCDOB + " 2", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Uses tvRincian's visibility as the only state of the toggle; the banner text, reason
        // text and spacer switch together.
        tvLihatRincian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvRincian.getVisibility() == View.VISIBLE) {
                    tvRincian.setVisibility(View.GONE);
                    tvAlasan.setVisibility(View.GONE);
                    space.setVisibility(View.VISIBLE);
                    tvLihatRincian.setText(Html.fromHtml("Pengajuan perubahan data perizinan ditolak."
                            + "<br><br> <span style='color:#0093d9;'><i>(Lihat rincian)</i></span>"));
                } else {
                    tvLihatRincian.setText(Html.fromHtml("Pengajuan perubahan data perizinan ditolak."
                            + "<br><br> <span style='color:#0093d9;'><i>(Sembunyikan rincian)</i></span>"));
                    tvRincian.setVisibility(View.VISIBLE);
                    tvAlasan.setVisibility(View.VISIBLE);
                    space.setVisibility(View.GONE);
                }
            }
        });

        // A confirmation dialog stands between the tap and SAVE, so nothing is validated until the
        // user agrees.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(DataPerijinanActivityV3.this);
                dialog.setContentView(R.layout.dialog_warning_v3);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                final TextView yes = dialog.findViewById(R.id.tvOk_w);
                final TextView no = dialog.findViewById(R.id.tvBatal_w);


                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The length check runs before the button is disabled, so a too-long
                        // address leaves the button usable and shows a toast without calling SAVE.
                        if(longTextAlamat <= 150){
                            // Disabled before SAVE starts; SAVE re-enables it on every rejection
                            // path, and register re-enables it when its request answers.
                            btnSave.setEnabled(false);
                            dialog.dismiss();
                            pbLoad.setVisibility(View.VISIBLE);
                            SAVE();
                        }else{
                            Toast.makeText(DataPerijinanActivityV3.this, "Alamat Outlet Tidak Boleh lebih dari 150 character", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

        // Starts the record load after every view and listener is in place; the spinner cascade
        // begins from its callback.
        GetDataPerizinan();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs after changeStateByOutletTypeID, which may have just changed titleSIA to "SITO", so the
     * hints and labels written here carry the final title. linkSIA and linkSIPA must be non-null,
     * which holds because it is called only after both are read from the record.
     */
    private void changeStateByDivision(){
        registerInputLayoutNomorSIA.setHint("No. " + titleSIA);
        registerInputLayoutNomorSIPA.setHint("No. " + titleSIPA);

        registerInputLayoutExpSIA.setHint("Tanggal Kadaluarsa " + titleSIA);
        registerInputLayoutExpSIPA.setHint("Tanggal Kadaluarsa " + titleSIPA);

        // A non-empty stored link marks page 1 "Optional", because SAVE accepts a stored link in
        // place of a new image.
        if(!linkSIA.equals("")){
            btnSIA.setText("Upload " + titleSIA + " 1 (Optional)");
        }else {
            btnSIA.setText("Upload " + titleSIA + " 1");
        }
        btnSIA2.setText("Upload " + titleSIA + " 2 (tidak harus)");
        btnSIA3.setText("Upload " + titleSIA + " 3 (tidak harus)");

        // The SIPA labels are written even when the SIPA buttons are hidden for outlets other than
        // type 1.
        if(!linkSIPA.equals("")){
            btnSIPA.setText("Upload " + titleSIPA + " 1 (Optional)");
        }else {
            btnSIPA.setText("Upload " + titleSIPA + " 1");
        }
        btnSIPA2.setText("Upload " + titleSIPA + " 2 (tidak harus)");
        btnSIPA3.setText("Upload " + titleSIPA + " 3 (tidak harus)");
    }
    /**
     * Applies the outlet-type rules: type 1 shows the pharmacist name, SIPA, KTP APJ and specimen
     * sections; any other type hides them and renames SIA to SITO. The hints and labels at the top
     * use titleSIA before it is reassigned below, which is why changeStateByDivision runs next and
     * writes them again.
     */
    private void changeStateByOutletTypeID(){
        registerInputLayoutNomorSIA.setHint("No. " + titleSIA);

        registerInputLayoutExpSIA.setHint("Tanggal Kadaluarsa " + titleSIA);

        if (!linkSIA.equals(null) && !linkSIA.isEmpty()) {
            btnSIA.setText("Upload " + titleSIA + " 1 (Optional)");
        } else {
            btnSIA.setText("Upload " + titleSIA + " 1");
        }
        btnSIA2.setText("Upload " + titleSIA + " 2 (tidak harus)");
        btnSIA3.setText("Upload " + titleSIA + " 3 (tidak harus)");


        // The KTP APJ, specimen and CDOB labels depend only on whether the server already holds an
        // attachment for that slot.
        if (!linkKTP.equals(null) && !linkKTP.isEmpty()) {
         btnKTPapj.setText("UPLOAD KTP APJ (Optional)");
        } else {
            btnKTPapj.setText("UPLOAD KTP APJ");
        }

        if (!linkSpeciment.equals(null) && !linkSpeciment.isEmpty()) {
            btnSpeciment.setText("UPLOAD SPECIMENT (Optional)");
        } else {
            btnSpeciment.setText("UPLOAD SPECIMENT");
        }

        if (!linkCDOB.equals(null) && !linkCDOB.isEmpty()) {
            btnCDOB.setText("UPLOAD CDOB 1 (Optional)");
        } else {
            btnCDOB.setText("UPLOAD CDOB 1");
        }

        // Type 1 sets the pharmacist sections visible; CDOB is made visible only when the user's
        // division is 10, and for other divisions its layout visibility is left as it was.
        if(outletTypeID == 1) {
            btnSpeciment.setVisibility(View.VISIBLE);
            tvSpeciment.setVisibility(View.VISIBLE);

            btnKTPapj.setVisibility(View.VISIBLE);
            llKTPapj.setVisibility(View.VISIBLE);
            registerInputLayoutNomorSIPA.setVisibility(View.VISIBLE);
            registerInputLayoutExpSIPA.setVisibility(View.VISIBLE);

            btnSIPA.setVisibility(View.VISIBLE);
            btnSIPA2.setVisibility(View.VISIBLE);
            btnSIPA3.setVisibility(View.VISIBLE);

            // Restores the SIA title for type 1, so the later relabel in changeStateByDivision
            // shows "SIA".
            titleSIA = "SIA";

            if (currUser.dornetixDivID == 10){
                llCDOB.setVisibility(View.VISIBLE);
            }

            registerInputLayoutNamaApoteker.setVisibility(View.VISIBLE);
        }else{
            btnSpeciment.setVisibility(View.GONE);
            tvSpeciment.setVisibility(View.GONE);

            btnKTPapj.setVisibility(View.GONE);
            llKTPapj.setVisibility(View.GONE);
            registerInputLayoutNomorSIPA.setVisibility(View.GONE);
            registerInputLayoutExpSIPA.setVisibility(View.GONE);

            btnSIPA.setVisibility(View.GONE);
            btnSIPA2.setVisibility(View.GONE);
            btnSIPA3.setVisibility(View.GONE);

            // From here on hints, labels, error texts and the uploader progress titles use "SITO"
            // for this outlet.
            titleSIA = "SITO";

            llCDOB.setVisibility(View.GONE);

            registerInputLayoutNamaApoteker.setVisibility(View.GONE);

        }

    }

    /**
     * Only gallery codes have branches. Each checks just the first grant result, which is the
     * read-storage permission that openGallery asks for first; on grant the gallery opens for the
     * same slot, on denial the app settings open. A camera code from verifyPermissions matches no
     * branch, so after granting the user taps the button again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == GALLERY_REQUEST_SIA) {
            //*jika permission granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery(GALLERY_REQUEST_SIA);
            } else {
                permissionDenied(GALLERY_REQUEST_SIA);
            }
        }else if (requestCode == GALLERY_REQUEST_SIA2) {
            //*jika permission granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery(GALLERY_REQUEST_SIA2);
            } else {
                permissionDenied(GALLERY_REQUEST_SIA2);
            }
        }else if (requestCode == GALLERY_REQUEST_SIA3) {
            //*jika permission granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery(GALLERY_REQUEST_SIA3);
            } else {
                permissionDenied(GALLERY_REQUEST_SIA3);
            }
        }else if (requestCode == GALLERY_REQUEST_SIPA) {//*jika permission granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery(GALLERY_REQUEST_SIPA);
            } else {
                permissionDenied(GALLERY_REQUEST_SIPA);

            }
        }
        else if (requestCode == GALLERY_REQUEST_SIPA2) {//*jika permission granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery(GALLERY_REQUEST_SIPA2);
            } else {

                permissionDenied(GALLERY_REQUEST_SIPA2);

            }
        }
        else if (requestCode == GALLERY_REQUEST_SIPA3) {//*jika permission granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery(GALLERY_REQUEST_SIPA3);
            } else {

                permissionDenied(GALLERY_REQUEST_SIPA3);

            }
        }
        else if (requestCode == GALLERY_REQUEST_KTPapj) {//*jika permission granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery(GALLERY_REQUEST_KTPapj);
            } else {

                permissionDenied(GALLERY_REQUEST_KTPapj);

            }
        }
        else if (requestCode == GALLERY_REQUEST_Speciment) {//*jika permission granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery(GALLERY_REQUEST_Speciment);
            } else {

                permissionDenied(GALLERY_REQUEST_Speciment);

            }
        }else if (requestCode == GALLERY_REQUEST_CDOB) {//*jika permission granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery(GALLERY_REQUEST_CDOB);
            } else {

                permissionDenied(GALLERY_REQUEST_CDOB);

            }
        }
        else if (requestCode == GALLERY_REQUEST_CDOB2) {
            //*jika permission granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery(GALLERY_REQUEST_CDOB2);
            } else {
                permissionDenied(GALLERY_REQUEST_CDOB2);
            }
        }else if (requestCode == GALLERY_REQUEST_CDOB3) {
            //*jika permission granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery(GALLERY_REQUEST_CDOB3);
            } else {
                permissionDenied(GALLERY_REQUEST_CDOB3);
            }
        }
    }

    /**
     * Opens this app's settings page so the user can grant access by hand. It is started for
     * result with the gallery code, and onActivityResult acts only on RESULT_OK with data, so
     * returning from settings does not change any slot.
     */
    void permissionDenied(int code) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivityForResult(intent, code);
        Toast.makeText(this, "Permission camera dan storage harus diberi izin terlebih dahulu", Toast.LENGTH_LONG).show();
    }

    /**
     * Maps a button code (1 to 13) to a camera code and a gallery code for the same slot. Below
     * Android 11 the camera goes through verifyPermissions; from Android 11 on it opens directly.
     * The gallery route leaves version handling to openGallery.
     */
    private void dialogPhotoFrom(int code) {
        Dialog dialog = new Dialog(this);
        // FEATURE_NO_TITLE has to be requested before setContentView, or the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_photo_from);
        TextView tvCamera = dialog.findViewById(R.id.tvCamera);
        TextView tvGallery = dialog.findViewById(R.id.tvGallery);
        TextView tvCancel = dialog.findViewById(R.id.tvCancel);
        tvCamera.setOnClickListener(v -> {

            if (code == 1) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    verifyPermissions(CAMERA_REQUEST_KTP);
                } else {
                    dispatchTakePictureIntent(CAMERA_REQUEST_KTP);
                }
            } else if (code == 2) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    verifyPermissions(CAMERA_REQUEST_NPWP);
                } else {
                    dispatchTakePictureIntent(CAMERA_REQUEST_NPWP);
                }
            } else if (code == 3) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    verifyPermissions(CAMERA_REQUEST_SIA);
                } else {
                    dispatchTakePictureIntent(CAMERA_REQUEST_SIA);
                }
            } else if (code == 4) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    verifyPermissions(CAMERA_REQUEST_SIPA);
                } else {
                    dispatchTakePictureIntent(CAMERA_REQUEST_SIPA);
                }
            }else if (code == 5) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    verifyPermissions(CAMERA_REQUEST_SIA2);
                } else {
                    dispatchTakePictureIntent(CAMERA_REQUEST_SIA2);
                }
            }else if (code == 6) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    verifyPermissions(CAMERA_REQUEST_SIA3);
                } else {
                    dispatchTakePictureIntent(CAMERA_REQUEST_SIA3);
                }
            }else if (code == 7) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    verifyPermissions(CAMERA_REQUEST_SIPA2);
                } else {
                    dispatchTakePictureIntent(CAMERA_REQUEST_SIPA2);
                }
            }else if (code == 8) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    verifyPermissions(CAMERA_REQUEST_SIPA3);
                } else {
                    dispatchTakePictureIntent(CAMERA_REQUEST_SIPA3);
                }
            }
            else if (code == 9) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    verifyPermissions(CAMERA_REQUEST_KTPapj);
                } else {
                    dispatchTakePictureIntent(CAMERA_REQUEST_KTPapj);
                }
            }
            else if (code == 10) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    verifyPermissions(CAMERA_REQUEST_speciment);
                } else {
                    dispatchTakePictureIntent(CAMERA_REQUEST_speciment);
                }
            }else if (code == 11) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    verifyPermissions(CAMERA_REQUEST_CDOB);
                } else {
                    dispatchTakePictureIntent(CAMERA_REQUEST_CDOB);
                }
            }else if (code == 12) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    verifyPermissions(CAMERA_REQUEST_CDOB2);
                } else {
                    dispatchTakePictureIntent(CAMERA_REQUEST_CDOB2);
                }
            }else if (code == 13) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    verifyPermissions(CAMERA_REQUEST_CDOB3);
                } else {
                    dispatchTakePictureIntent(CAMERA_REQUEST_CDOB3);
                }
            }

            dialog.dismiss();
        });

        tvGallery.setOnClickListener(v -> {

            if (code == 1) {
                openGallery(GALLERY_REQUEST_KTP);
            } else if (code == 2) {
                openGallery(GALLERY_REQUEST_NPWP);
            } else if (code == 3) {
                openGallery(GALLERY_REQUEST_SIA);
            } else if (code == 4) {
                openGallery(GALLERY_REQUEST_SIPA);
            } else if (code == 5) {
                openGallery(GALLERY_REQUEST_SIA2);
            } else if (code == 6) {
                openGallery(GALLERY_REQUEST_SIA3);
            } else if (code == 7) {
                openGallery(GALLERY_REQUEST_SIPA2);
            } else if (code == 8) {
                openGallery(GALLERY_REQUEST_SIPA3);
            } else if (code == 9) {
                openGallery(GALLERY_REQUEST_KTPapj);
            } else if (code == 10) {
                openGallery(GALLERY_REQUEST_Speciment);
            } else if (code == 11) {
                openGallery(GALLERY_REQUEST_CDOB);
            } else if (code == 12) {
                openGallery(GALLERY_REQUEST_CDOB2);
            } else if (code == 13) {
                openGallery(GALLERY_REQUEST_CDOB3);
            }

            dialog.dismiss();
        });
        tvCancel.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    //function alert setelah berhasil Singup
    void SuccessOTP() {
        //alert bahwa sign up berhasil
        AlertDialog.Builder builder = new AlertDialog.Builder(DataPerijinanActivityV3.this);
        // A non-cancelable dialog whose only button finishes the activity, so the screen closes
        // only after the user acknowledges.
        builder.setMessage("Data anda sudah berhasil di daftarkan." +
                " Mohon tunggu proses verifikasi data perizinan apotek anda.");
        builder.setCancelable(false);
        builder.setPositiveButton(
                "Ok",
                (dialog, id) -> {
                    finish();
                });
        AlertDialog alert11 = builder.create();
        // The chain can call this from an upload callback after the activity has begun finishing,
        // when showing a dialog can throw; the exception is sent to Crashlytics instead of
        // crashing.
        try {
            alert11.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }


        // Shown even when show() above failed, since it needs only the context.
        Toast.makeText(this, "berhasil masuk", Toast.LENGTH_SHORT).show();
    }

    /**
     * Uploads SIA page 1 under Images/SIA and then starts the next stage. Both outcomes of the
     * upload continue the chain, so a failed page 1 still lets later images go up and the chain
     * still ends in SuccessOTP.
     */
    private void uploadImageSIA(Uri filePath,String fileName, String sia, String jsonId) {
        if(filePath != null)
        {
            // Code for showing progressDialog while uploading
            ProgressDialog progressDialog = new ProgressDialog(this);
            // Outlet type "2" titles the dialog with the SITO name; every other type shows the
            // passed category, "SIA1".
            if(otp.getTypeApotik().equals("2")){
                progressDialog.setTitle("Uploading SITO1 ...");
            }else {
                progressDialog.setTitle("Uploading " + sia + " ...");
            }
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            // Defining the child of storageReference
            String fileNameFix = fileName.replace("/", "|");
            // Storage treats "/" in a child name as a path separator, so slashes in the licence
            // number are replaced first: "503/12/SIA" becomes "503|12|SIA", and the object is
            // "503|12|SIA-" plus the stamp plus "-SIA1" in one folder.
            StorageReference ref = storageReference.child("Images").child("SIA").child(fileNameFix);
            // True means the path is a gallery content URI that must be read through the content
            // resolver; false means it is a camera file path.
            if(trueSiaG){
                Bitmap bmp= null;
                try {
                    // Decodes the whole picture into memory; an IOException leaves bmp null and
                    // the raw file is sent instead.
                    bmp = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Quality 100 re-encodes the picture as JPEG, so the stored bytes are not the
                // original file and can be larger than it. An image that cannot be decoded is
                // sent as the original file instead.
                if (bmp != null) bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] imageInByte = stream.toByteArray();
                // Catches anything thrown while the task and listeners are attached; such an
                // exception leaves the progress dialog open and the chain stopped.
                try {
                    (bmp != null ? ref.putBytes(imageInByte) : ref.putFile(filePath))
                            .addOnSuccessListener(taskSnapshot -> {

                                progressDialog.dismiss();

                                // The URL is requested only after the bytes are stored. Its reply
                                // arrives later and independently, so the next upload may start
                                // first.
                                ref.getDownloadUrl().addOnSuccessListener(uri -> {
                                    updateImageURL( sia, "" + uri);
                                });
                                Toast.makeText(DataPerijinanActivityV3.this,
                                        "Image Uploaded!!",
                                        Toast.LENGTH_SHORT)
                                        .show();
                                // Picks the next stage in fixed order: SIA2 (non-empty), SIPA1
                                // (non-empty), then KTP APJ, specimen and CDOB page 1, which are
                                // checked only for null. With SIA1 and KTP APJ set and nothing
                                // else, this goes straight to uploadImageKTPapj. SIA3 is not
                                // checked here because it cannot exist without SIA2.
                                if(otp.getImagePathSIA2() != null && !otp.getImagePathSIA2().isEmpty()){

                                    //upload gambar sia2 setelah berhasil upload gambar sia1
                                    //inisialisasi uri image sia2
                                    Uri imageUri = Uri.parse(otp.getImagePathSIA2());
                                    // Every name in a chain shares the instance stamp: number,
                                    // stamp, and a slot suffix such as "-SIA2".
                                    String imageName = otp.getNomorSIA() + "-" + timeStamp + "-SIA2";

                                    uploadImageSIA2(imageUri, imageName, "SIA2", id_json);

                                }else if(otp.getImagePathSIPA() != null && !otp.getImagePathSIPA().isEmpty()){

                                    Uri imageUri2 = Uri.parse(otp.getImagePathSIPA());
                                    String imageName = otp.getNomorSIPA() + "-" + timeStamp + "-SIPA1";

                                    // SIPA1 is the first SIPA stage; SIPA1 itself moves on to
                                    // SIPA2 and SIPA3.
                                    uploadImageSIPA1(imageUri2, imageName, "SIPA1", id_json);
                                }
                                else if(otp.getImagepathKTPapj() != null){

                                    Uri imageUri2 = Uri.parse(otp.getImagepathKTPapj());
                                    String imageName = otp.getNomorKTPapj() + "-" + timeStamp + "-KTPapj";

                                    // The KTP APJ image is stored under the key "APJAttachKTP",
                                    // the name updateImageURL sends as its image type.
                                    uploadImageKTPapj(imageUri2, imageName, "APJAttachKTP", id_json);
                                }
                                else if(otp.getImagepathSpeciment() != null){

                                    Uri imageUri2 = Uri.parse(otp.getImagepathSpeciment());
                                    String imageName = otp.getNomorSpeciment() + "-" + timeStamp + "-Speciment";

                                    uploadImageSpeciment(imageUri2, imageName, "Speciment", id_json);
                                }
                                else if(otp.getImagepathCDOB() != null){

                                    Uri imageUri2 = Uri.parse(otp.getImagepathCDOB());
                                    String imageName = otp.getNomorCDOB() + "-" + timeStamp + "-CDOB";

                                    uploadImageCDOB(imageUri2, imageName, "CDOB1", id_json);
                                }
                                else{
                                    // Reached only when no later slot holds a path, so the dialog
                                    // appears once per chain.
                                    SuccessOTP();
                                }
                            })
                            .addOnFailureListener(e -> {
                                // The failure branch dismisses the dialog and follows exactly the
                                // same order as success, without posting any URL for the failed
                                // slot.
                                progressDialog.dismiss();
                                Toast.makeText(DataPerijinanActivityV3.this,
                                        "Failed " + e.getMessage(),
                                        Toast.LENGTH_SHORT)
                                        .show();
                                if(otp.getImagePathSIA2() != null && !otp.getImagePathSIA2().isEmpty()){
                                    //upload gambar sia 2
                                    //inisialisasi uri image sia2
                                    Uri imageUri2 = Uri.parse(otp.getImagePathSIA2());
                                    String imageName = otp.getNomorSIA() + "-" + timeStamp + "-SIA2";


                                    uploadImageSIA2(imageUri2, imageName, "SIA2", id_json);

                                }else if(otp.getImagePathSIPA() != null && !otp.getImagePathSIPA().isEmpty()){
                                    Uri imageUri2 = Uri.parse(otp.getImagePathSIPA());
                                    String imageName = otp.getNomorSIPA() + "-" + timeStamp + "-SIPA1";

                                    uploadImageSIPA1(imageUri2, imageName, "SIPA1", id_json);

                                }
                                else if(otp.getImagepathKTPapj() != null){
                                    Uri imageUri2 = Uri.parse(otp.getImagepathKTPapj());
                                    String imageName = otp.getNomorKTPapj() + "-" + timeStamp + "-KTPapj";

                                    uploadImageKTPapj(imageUri2, imageName, "APJAttachKTP", id_json);

                                }
                                else if(otp.getImagepathSpeciment() != null){
                                    Uri imageUri2 = Uri.parse(otp.getImagepathSpeciment());
                                    String imageName = otp.getNomorSpeciment() + "-" + timeStamp + "-Speciment";

                                    uploadImageSpeciment(imageUri2, imageName, "Speciment", id_json);

                                }
                                else if(otp.getImagepathCDOB() != null){
                                    Uri imageUri2 = Uri.parse(otp.getImagepathCDOB());
                                    String imageName = otp.getNomorCDOB() + "-" + timeStamp + "-CDOB";

                                    uploadImageCDOB(imageUri2, imageName, "CDOB1", id_json);

                                }
                                else{
                                    SuccessOTP();
                                }
                            })

                            // Progress Listener for loading
                            // percentage on the dialog box
                            .addOnProgressListener(
                                    taskSnapshot -> {
                                        // Percentage of bytes sent: 512 of 2048 bytes gives 25.0
                                        // and shows "Uploaded 25%". Before the total is known it
                                        // is 0, the division gives NaN, and the int cast shows 0%.
                                        double progress
                                                = (100.0
                                                * taskSnapshot.getBytesTransferred()
                                                / taskSnapshot.getTotalByteCount());
                                        progressDialog.setMessage(
                                                "Uploaded "
                                                        + (int) progress + "%");
                                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            else{
                // filePath was made with Uri.parse on an absolute path, so its toString is that
                // path; wrapping it in a File and Uri.fromFile gives a file URI the upload can
                // read.
                UploadTask uploadTask = ref.putFile(Uri.fromFile(new File(filePath.toString())));

                try{
                    // The camera route repeats the same success and failure handling as the
                    // gallery route above.
                    uploadTask
                            .addOnSuccessListener(taskSnapshot -> {

                                progressDialog.dismiss();

                                ref.getDownloadUrl().addOnSuccessListener(uri -> {
                                    updateImageURL( sia, "" + uri);
                                });
                                Toast.makeText(DataPerijinanActivityV3.this,
                                        "Image Uploaded!!",
                                        Toast.LENGTH_SHORT)
                                        .show();
                                // Same stage order as the gallery branch; keeping the two lists
                                // identical matters, since either route must hand off to the same
                                // next slot.
                                if(otp.getImagePathSIA2() != null && !otp.getImagePathSIA2().isEmpty()){

                                    //upload gambar sia2 setelah berhasil upload gambar sia1
                                    //inisialisasi uri image sia2
                                    Uri imageUri = Uri.parse(otp.getImagePathSIA2());
                                    String imageName = otp.getNomorSIA() + "-" + timeStamp + "-SIA2";

                                    uploadImageSIA2(imageUri, imageName, "SIA2", id_json);

                                }else if(otp.getImagePathSIPA() != null && !otp.getImagePathSIPA().isEmpty()){

                                    Uri imageUri2 = Uri.parse(otp.getImagePathSIPA());
                                    String imageName = otp.getNomorSIPA() + "-" + timeStamp + "-SIPA1";

                                    uploadImageSIPA1(imageUri2, imageName,  "SIPA1",id_json);
                                }
                                else if(otp.getImagepathKTPapj() != null){

                                    Uri imageUri2 = Uri.parse(otp.getImagepathKTPapj());
                                    String imageName = otp.getNomorKTPapj() + "-" + timeStamp + "-KTPapj";

                                    uploadImageKTPapj(imageUri2, imageName, "APJAttachKTP", id_json);
                                }
                                else if(otp.getImagepathSpeciment() != null){

                                    Uri imageUri2 = Uri.parse(otp.getImagepathSpeciment());
                                    String imageName = otp.getNomorSpeciment() + "-" + timeStamp + "-Speciment";

                                    uploadImageSpeciment(imageUri2, imageName, "Speciment", id_json);
                                }
                                else if(otp.getImagepathCDOB() != null){

                                    Uri imageUri2 = Uri.parse(otp.getImagepathCDOB());
                                    String imageName = otp.getNomorCDOB() + "-" + timeStamp + "-CDOB";

                                    uploadImageCDOB(imageUri2, imageName, "CDOB1", id_json);
                                }
                                else{
                                    SuccessOTP();
                                }
                            })

                            .addOnFailureListener(e -> {
                                // A failed camera-file upload also continues the chain rather than
                                // stopping.
                                progressDialog.dismiss();
                                Toast.makeText(DataPerijinanActivityV3.this,
                                        "Failed " + e.getMessage(),
                                        Toast.LENGTH_SHORT)
                                        .show();
                                if(otp.getImagePathSIA2() != null && !otp.getImagePathSIA2().isEmpty()){
                                    //upload gambar sia 2
                                    //inisialisasi uri image sia2
                                    Uri imageUri2 = Uri.parse(otp.getImagePathSIA2());
                                    String imageName = otp.getNomorSIA() + "-" + timeStamp + "-SIA2";

                                    uploadImageSIA2(imageUri2, imageName, "SIA2", id_json);

                                }else if(otp.getImagePathSIPA() != null && !otp.getImagePathSIPA().isEmpty()){
                                    Uri imageUri2 = Uri.parse(otp.getImagePathSIPA());
                                    String imageName = otp.getNomorSIPA() + "-" + timeStamp + "-SIPA1";

                                    uploadImageSIPA1(imageUri2, imageName, "SIPA1", id_json);

                                }
                                else if(otp.getImagepathKTPapj() != null){
                                    Uri imageUri2 = Uri.parse(otp.getImagepathKTPapj());
                                    String imageName = otp.getNomorKTPapj() + "-" + timeStamp + "-KTPapj";

                                    uploadImageKTPapj(imageUri2, imageName, "APJAttachKTP", id_json);

                                }
                                else if(otp.getImagepathSpeciment() != null){
                                    Uri imageUri2 = Uri.parse(otp.getImagepathSpeciment());
                                    String imageName = otp.getNomorSpeciment() + "-" + timeStamp + "-Speciment";

                                    uploadImageSpeciment(imageUri2, imageName, "Speciment", id_json);

                                }
                                else if(otp.getImagepathCDOB() != null){
                                    Uri imageUri2 = Uri.parse(otp.getImagepathCDOB());
                                    String imageName = otp.getNomorCDOB() + "-" + timeStamp + "-CDOB";

                                    uploadImageCDOB(imageUri2, imageName, "CDOB1", id_json);

                                }
                                else{
                                    SuccessOTP();
                                }
                            })

                            // Progress Listener for loading
                            // percentage on the dialog box
                            .addOnProgressListener(
                                    taskSnapshot -> {
                                        // Same percentage formula as the gallery branch, updated
                                        // on every progress event of the task.
                                        double progress
                                                = (100.0
                                                * taskSnapshot.getBytesTransferred()
                                                / taskSnapshot.getTotalByteCount());
                                        progressDialog.setMessage(
                                                "Uploaded "
                                                        + (int) progress + "%");
                                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }
    }

    // Uploads the SIA2 image, then chains into the next image slot that is set
    // (SIA3, SIPA1, KTP APJ, Speciment, CDOB), or finishes with SuccessOTP().
    private void uploadImageSIA2(Uri setPathSIA2, final String fileName, final String catCode, final String jsonID) {

        // Uploads SIA page 2 under Images/SIA. The fileName argument already holds number, stamp
        // and "-SIA2"; catCode is the key posted with its URL.
        if (setPathSIA2 != null){
            final ProgressDialog pd = new ProgressDialog(this);

            // Outlet type "2" titles the dialog SITO2; other types use catCode, "SIA2".
            if (otp.getTypeApotik().equals("2")){
                pd.setTitle("Uploading SITO2 ...");
            }else{
                pd.setTitle("Uploading " + catCode + " ...");
            }
            pd.show();
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);

            String imageName = fileName;
            imageName = imageName.replace("/", "|");
            // Same folder as page 1, so the three SIA pages sit side by side, told apart by their
            // suffix.
            final StorageReference Ref = storageReference.child("Images").child("SIA").child(imageName);

            // Unboxing the flag here needs it non-null; the constructor and onActivityResult
            // always store true or false.
            if (trueSia2G) {
                Bitmap bitmap = null;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), setPathSIA2);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Convert bitmap to byte array
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Re-encodes as JPEG at quality 100, whatever the source format was. An image that
                // cannot be decoded is sent as the original file instead.
                if (bitmap != null) bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                // Empty when decoding failed; in that case the ternary below sends the original
                // file and not these bytes.
                byte[] data = baos.toByteArray();

                try {
                    // putBytes sends the re-encoded picture; putFile sends the content URI as is.
                    UploadTask uploadTask = bitmap != null ? Ref.putBytes(data) : Ref.putFile(setPathSIA2);

                    uploadTask.addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {

                            pd.dismiss();

                            Ref.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                @Override
                                public void onSuccess(Uri uri) {
                                    // Image upload success
                                    updateImageURL(catCode, String.valueOf(uri));
                                }
                            });

                            Toast.makeText(DataPerijinanActivityV3.this, "Image Uploaded!!", Toast.LENGTH_SHORT).show();

                            // The nesting amounts to this order: SIA3 if non-empty, SIPA1 if
                            // non-empty, then KTP APJ, specimen and CDOB page 1 checked for null,
                            // else SuccessOTP. A SIA3 or SIPA1 path that is an empty string is
                            // skipped like a null one.
                            if (otp.getImagePathSIA3() != null) {
                                if (!otp.getImagePathSIA3().isEmpty()) {
                                    uploadImageSIA3(Uri.parse(otp.getImagePathSIA3()), otp.getNomorSIA() + "-" + timeStamp + "-SIA3", "SIA3", id_json);
                                }else{
                                    if (otp.getImagePathSIPA() != null){
                                        if (!otp.getImagePathSIPA().isEmpty() ) {
                                            uploadImageSIPA1(Uri.parse(otp.getImagePathSIPA()), otp.getNomorSIPA() + "-" + timeStamp + "-SIPA1", "SIPA1", id_json);
                                        }else {
                                            if (otp.getImagepathKTPapj() != null){
                                                uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj()+ "-" +timeStamp+"-KTPapj", "APJAttachKTP", id_json);
                                            }else {
                                                if (otp.getImagepathSpeciment() != null){
                                                    uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()),otp.getNomorSpeciment()+"-"+timeStamp+"-Speciment","Speciment", id_json);
                                                }else {
                                                    if (otp.getImagepathCDOB() != null){
                                                        uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB()+"-"+timeStamp+"-CDOB","CDOB1", id_json);
                                                    }else {
                                                        SuccessOTP();
                                                    }
                                                }
                                            }
                                        }
                                    }else {
                                        if (otp.getImagepathKTPapj() != null){
                                            uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj()+ "-" +timeStamp+"-KTPapj", "APJAttachKTP", id_json);
                                        }else {
                                            if (otp.getImagepathSpeciment() != null){
                                                uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()),otp.getNomorSpeciment()+"-"+timeStamp+"-Speciment","Speciment", id_json);
                                            }else {
                                                if (otp.getImagepathCDOB() != null){
                                                    uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB()+"-"+timeStamp+"-CDOB","CDOB1", id_json);
                                                }else {
                                                    SuccessOTP();
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // With no SIA3 path the tree restarts from SIPA1 and follows the
                                // same remaining order.
                                if (otp.getImagePathSIPA() != null){
                                    if (!otp.getImagePathSIPA().isEmpty()) {
                                        uploadImageSIPA1(Uri.parse(otp.getImagePathSIPA()), otp.getNomorSIPA() + "-" + timeStamp + "-SIPA1", "SIPA1", id_json);
                                    }else {
                                        if (otp.getImagepathKTPapj() != null){
                                            uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj()+ "-" +timeStamp+"-KTPapj", "APJAttachKTP", id_json);
                                        }else {
                                            if (otp.getImagepathSpeciment() != null){
                                                uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()),otp.getNomorSpeciment()+"-"+timeStamp+"-Speciment","Speciment", id_json);
                                            }else {
                                                if (otp.getImagepathCDOB() != null){
                                                    uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB()+"-"+timeStamp+"-CDOB","CDOB1", id_json);
                                                }else {
                                                    SuccessOTP();
                                                }
                                            }
                                        }
                                    }
                                }else {
                                    if (otp.getImagepathKTPapj() != null){
                                        uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj()+ "-" +timeStamp+"-KTPapj", "APJAttachKTP", id_json);
                                    }else {
                                        if (otp.getImagepathSpeciment() != null){
                                            uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()),otp.getNomorSpeciment()+"-"+timeStamp+"-Speciment","Speciment", id_json);
                                        }else {
                                            if (otp.getImagepathCDOB() != null){
                                                uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB()+"-"+timeStamp+"-CDOB","CDOB1", id_json);
                                            }else {
                                                SuccessOTP();
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    // On failure the progress dialog goes away, the error text is
                                    // toasted, and the same next-stage tree runs, so one failed
                                    // page does not end the chain.
                                    pd.dismiss();
                                    Toast.makeText(DataPerijinanActivityV3.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();

                                    // Mirrors the success tree exactly; a change to the stage
                                    // order has to be made in both trees and in both source
                                    // branches.
                                    if (otp.getImagePathSIA3() != null) {
                                        if (!otp.getImagePathSIA3().isEmpty()) {
                                            uploadImageSIA3(Uri.parse(otp.getImagePathSIA3()), otp.getNomorSIA() + "-" + timeStamp + "-SIA3", "SIA3", id_json);
                                        }else {

                                            if (otp.getImagePathSIPA() != null){
                                                if (!otp.getImagePathSIPA().isEmpty() ) {
                                                    uploadImageSIPA1(Uri.parse(otp.getImagePathSIPA()), otp.getNomorSIPA() + "-" + timeStamp + "-SIPA1", "SIPA1", id_json);
                                                }else {
                                                    if (otp.getImagepathKTPapj() != null){
                                                        uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj()+ "-" +timeStamp+"-KTPapj", "APJAttachKTP", id_json);
                                                    }else {
                                                        if (otp.getImagepathSpeciment() != null){
                                                            uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()),otp.getNomorSpeciment()+"-"+timeStamp+"-Speciment","Speciment", id_json);
                                                        }else {
                                                            if (otp.getImagepathCDOB() != null){
                                                                uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB()+"-"+timeStamp+"-CDOB","CDOB1", id_json);
                                                            }else {
                                                                SuccessOTP();
                                                            }
                                                        }
                                                    }
                                                }
                                            }else {
                                                if (otp.getImagepathKTPapj() != null){
                                                    uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj()+ "-" +timeStamp+"-KTPapj", "APJAttachKTP", id_json);
                                                }else {
                                                    if (otp.getImagepathSpeciment() != null){
                                                        uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()),otp.getNomorSpeciment()+"-"+timeStamp+"-Speciment","Speciment", id_json);
                                                    }else {
                                                        if (otp.getImagepathCDOB() != null){
                                                            uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB()+"-"+timeStamp+"-CDOB","CDOB1", id_json);
                                                        }else {
                                                            SuccessOTP();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        if (otp.getImagePathSIPA() != null){
                                            if (!otp.getImagePathSIPA().isEmpty()) {
                                                uploadImageSIPA1(Uri.parse(otp.getImagePathSIPA()), otp.getNomorSIPA() + "-" + timeStamp + "-SIPA1", "SIPA1", id_json);
                                            }else {
                                                if (otp.getImagepathKTPapj() != null){
                                                    uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj()+ "-" +timeStamp+"-KTPapj", "APJAttachKTP", id_json);
                                                }else {
                                                    if (otp.getImagepathSpeciment() != null){
                                                        uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()),otp.getNomorSpeciment()+"-"+timeStamp+"-Speciment","Speciment", id_json);
                                                    }else {
                                                        if (otp.getImagepathCDOB() != null){
                                                            uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB()+"-"+timeStamp+"-CDOB","CDOB1", id_json);
                                                        }else {
                                                            SuccessOTP();
                                                        }
                                                    }
                                                }
                                            }
                                        }else {
                                            if (otp.getImagepathKTPapj() != null){
                                                uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj()+ "-" +timeStamp+"-KTPapj", "APJAttachKTP", id_json);
                                            }else {
                                                if (otp.getImagepathSpeciment() != null){
                                                    uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()),otp.getNomorSpeciment()+"-"+timeStamp+"-Speciment","Speciment", id_json);
                                                }else {
                                                    if (otp.getImagepathCDOB() != null){
                                                        uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB()+"-"+timeStamp+"-CDOB","CDOB1", id_json);
                                                    }else {
                                                        SuccessOTP();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            })
                            .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                                @Override
                                public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                                    // Progress Listener for loading
                                    // percentage on the dialog box
                                    double progress
                                            = (100.0
                                            * taskSnapshot.getBytesTransferred()
                                            / taskSnapshot.getTotalByteCount());
                                    // The progress text is rounded down by the int cast, so 99.7
                                    // percent shows "Uploaded 99%".
                                    pd.setMessage(
                                            "Uploaded "
                                                    + (int) progress + "%");
                                }
                            });
                } catch (Exception e){
                    // ignored
                }
            }else {
                // Camera route for page 2: the upload task is created before the listeners are
                // attached, and the listeners still receive its outcome.
                UploadTask uploadTask2 = Ref.putFile(Uri.fromFile(new File(setPathSIA2.toString())));

                try {

                    uploadTask2.addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {

                            pd.dismiss();

                            Ref.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                @Override
                                public void onSuccess(Uri uri) {
                                    // Image upload success
                                    updateImageURL(catCode, String.valueOf(uri));
                                }
                            });

                            Toast.makeText(DataPerijinanActivityV3.this, "Image Uploaded!!", Toast.LENGTH_SHORT).show();

                            // Same decision tree as the gallery route, applied after a camera-file
                            // upload of page 2.
                            if (otp.getImagePathSIA3() != null) {
                                if (!otp.getImagePathSIA3().isEmpty()) {
                                    uploadImageSIA3(Uri.parse(otp.getImagePathSIA3()), otp.getNomorSIA() + "-" + timeStamp + "-SIA3", "SIA3", id_json);
                                }else{
                                    if (otp.getImagePathSIPA() != null){
                                        if (!otp.getImagePathSIPA().isEmpty() ) {
                                            uploadImageSIPA1(Uri.parse(otp.getImagePathSIPA()), otp.getNomorSIPA() + "-" + timeStamp + "-SIPA1", "SIPA1", id_json);
                                        }else {
                                            if (otp.getImagepathKTPapj() != null){
                                                uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj()+ "-" +timeStamp+"-KTPapj", "APJAttachKTP", id_json);
                                            }else {
                                                if (otp.getImagepathSpeciment() != null){
                                                    uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()),otp.getNomorSpeciment()+"-"+timeStamp+"-Speciment","Speciment", id_json);
                                                }else {
                                                    if (otp.getImagepathCDOB() != null){
                                                        uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB()+"-"+timeStamp+"-CDOB","CDOB1", id_json);
                                                    }else {
                                                        SuccessOTP();
                                                    }
                                                }
                                            }
                                        }
                                    }else {
                                        if (otp.getImagepathKTPapj() != null){
                                            uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj()+ "-" +timeStamp+"-KTPapj", "APJAttachKTP", id_json);
                                        }else {
                                            if (otp.getImagepathSpeciment() != null){
                                                uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()),otp.getNomorSpeciment()+"-"+timeStamp+"-Speciment","Speciment", id_json);
                                            }else {
                                                if (otp.getImagepathCDOB() != null){
                                                    uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB()+"-"+timeStamp+"-CDOB","CDOB1", id_json);
                                                }else {
                                                    SuccessOTP();
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (otp.getImagePathSIPA() != null){
                                    if (!otp.getImagePathSIPA().isEmpty()) {
                                        uploadImageSIPA1(Uri.parse(otp.getImagePathSIPA()), otp.getNomorSIPA() + "-" + timeStamp + "-SIPA1", "SIPA1", id_json);
                                    }else {
                                        if (otp.getImagepathKTPapj() != null){
                                            uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj()+ "-" +timeStamp+"-KTPapj", "APJAttachKTP", id_json);
                                        }else {
                                            if (otp.getImagepathSpeciment() != null){
                                                uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()),otp.getNomorSpeciment()+"-"+timeStamp+"-Speciment","Speciment", id_json);
                                            }else {
                                                if (otp.getImagepathCDOB() != null){
                                                    uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB()+"-"+timeStamp+"-CDOB","CDOB1", id_json);
                                                }else {
                                                    SuccessOTP();
                                                }
                                            }
                                        }
                                    }
                                }else {
                                    if (otp.getImagepathKTPapj() != null){
                                        uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj()+ "-" +timeStamp+"-KTPapj", "APJAttachKTP", id_json);
                                    }else {
                                        if (otp.getImagepathSpeciment() != null){
                                            uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()),otp.getNomorSpeciment()+"-"+timeStamp+"-Speciment","Speciment", id_json);
                                        }else {
                                            if (otp.getImagepathCDOB() != null){
                                                uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB()+"-"+timeStamp+"-CDOB","CDOB1", id_json);
                                            }else {
                                                SuccessOTP();
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    // Failure of the camera-file upload of page 2 still walks on
                                    // to SIA3 or the next set slot.
                                    pd.dismiss();
                                    Toast.makeText(DataPerijinanActivityV3.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();

                                    if (otp.getImagePathSIA3() != null) {
                                        if (!otp.getImagePathSIA3().isEmpty()) {
                                            uploadImageSIA3(Uri.parse(otp.getImagePathSIA3()), otp.getNomorSIA() + "-" + timeStamp + "-SIA3", "SIA3", id_json);
                                        }else {

                                            if (otp.getImagePathSIPA() != null){
                                                if (!otp.getImagePathSIPA().isEmpty() ) {
                                                    uploadImageSIPA1(Uri.parse(otp.getImagePathSIPA()), otp.getNomorSIPA() + "-" + timeStamp + "-SIPA1", "SIPA1", id_json);
                                                }else {
                                                    if (otp.getImagepathKTPapj() != null){
                                                        uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj()+ "-" +timeStamp+"-KTPapj", "APJAttachKTP", id_json);
                                                    }else {
                                                        if (otp.getImagepathSpeciment() != null){
                                                            uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()),otp.getNomorSpeciment()+"-"+timeStamp+"-Speciment","Speciment", id_json);
                                                        }else {
                                                            if (otp.getImagepathCDOB() != null){
                                                                uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB()+"-"+timeStamp+"-CDOB","CDOB1", id_json);
                                                            }else {
                                                                SuccessOTP();
                                                            }
                                                        }
                                                    }
                                                }
                                            }else {
                                                if (otp.getImagepathKTPapj() != null){
                                                    uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj()+ "-" +timeStamp+"-KTPapj", "APJAttachKTP", id_json);
                                                }else {
                                                    if (otp.getImagepathSpeciment() != null){
                                                        uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()),otp.getNomorSpeciment()+"-"+timeStamp+"-Speciment","Speciment", id_json);
                                                    }else {
                                                        if (otp.getImagepathCDOB() != null){
                                                            uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB()+"-"+timeStamp+"-CDOB","CDOB1", id_json);
                                                        }else {
                                                            SuccessOTP();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        if (otp.getImagePathSIPA() != null){
                                            if (!otp.getImagePathSIPA().isEmpty()) {
                                                uploadImageSIPA1(Uri.parse(otp.getImagePathSIPA()), otp.getNomorSIPA() + "-" + timeStamp + "-SIPA1", "SIPA1", id_json);
                                            }else {
                                                if (otp.getImagepathKTPapj() != null){
                                                    uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj()+ "-" +timeStamp+"-KTPapj", "APJAttachKTP", id_json);
                                                }else {
                                                    if (otp.getImagepathSpeciment() != null){
                                                        uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()),otp.getNomorSpeciment()+"-"+timeStamp+"-Speciment","Speciment", id_json);
                                                    }else {
                                                        if (otp.getImagepathCDOB() != null){
                                                            uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB()+"-"+timeStamp+"-CDOB","CDOB1", id_json);
                                                        }else {
                                                            SuccessOTP();
                                                        }
                                                    }
                                                }
                                            }
                                        }else {
                                            if (otp.getImagepathKTPapj() != null){
                                                uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj()+ "-" +timeStamp+"-KTPapj", "APJAttachKTP", id_json);
                                            }else {
                                                if (otp.getImagepathSpeciment() != null){
                                                    uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()),otp.getNomorSpeciment()+"-"+timeStamp+"-Speciment","Speciment", id_json);
                                                }else {
                                                    if (otp.getImagepathCDOB() != null){
                                                        uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB()+"-"+timeStamp+"-CDOB","CDOB1", id_json);
                                                    }else {
                                                        SuccessOTP();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            })
                            .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                                @Override
                                public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                                    // Progress Listener for loading
                                    // percentage on the dialog box
                                    double progress
                                            = (100.0
                                            * taskSnapshot.getBytesTransferred()
                                            / taskSnapshot.getTotalByteCount());
                                    // Updates the dialog as the camera-file upload of page 2
                                    // progresses.
                                    pd.setMessage(
                                            "Uploaded "
                                                    + (int) progress + "%");
                                }
                            });
                } catch (Exception e){
                    // ignored
                }
            }
        }

    }

    // Uploads the SIA3 image, then chains into the next image slot that is set
    // (SIPA1, KTP APJ, Speciment, CDOB), or finishes with SuccessOTP().
    private void uploadImageSIA3(Uri setPathSIA3, final String fileName, final String catCode, final String jsonID) {

        // Uploads SIA page 3, the last SIA stage; every path from here goes on to SIPA or later
        // slots.
        if (setPathSIA3 != null){
            final ProgressDialog pd = new ProgressDialog(this);

            // As with the other SIA pages, outlet type "2" shows the SITO title.
            if (otp.getTypeApotik().equals("2")){
                pd.setTitle("Uploading SITO3 ...");
            }else{
                pd.setTitle("Uploading " + catCode + " ...");
            }
            pd.show();
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);

            String imageName = fileName;
            imageName = imageName.replace("/", "|");
            // The object name ends in "-SIA3" and shares the stamp of the other pages of this
            // chain.
            final StorageReference Ref = storageReference.child("Images").child("SIA").child(imageName);

            // Here the decode sits inside the same try as the upload, so an unexpected exception
            // while decoding or attaching listeners is printed and the chain stops at this page.
            if (trueSia3G) {
                try {
                    Bitmap bitmap = null;
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), setPathSIA3);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Convert bitmap to byte array
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Re-encoded as JPEG at quality 100, as for SIA2, or sent as the original file
                    // when it cannot be decoded.
                    if (bitmap != null) bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] data = baos.toByteArray();

                    // Falls back to the raw content URI when decoding gave no bitmap.
                    UploadTask uploadTask3 = bitmap != null ? Ref.putBytes(data) : Ref.putFile(setPathSIA3);

                    uploadTask3.addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {

                            pd.dismiss();

                            Ref.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                @Override
                                public void onSuccess(Uri uri) {
                                    // Image upload success
                                    updateImageURL(catCode, String.valueOf(uri));
                                }
                            });

                            Toast.makeText(DataPerijinanActivityV3.this, "Image Uploaded!!", Toast.LENGTH_SHORT).show();

                            // Order after SIA3: SIPA1 if non-empty, then KTP APJ, specimen and
                            // CDOB page 1 if non-null, else SuccessOTP.
                            if (otp.getImagePathSIPA() != null) {
                                if (!otp.getImagePathSIPA().isEmpty() ) {
                                    uploadImageSIPA1(Uri.parse(otp.getImagePathSIPA()), otp.getNomorSIPA() + "-" + timeStamp + "-SIPA1", "SIPA1", id_json);
                                }else {
                                    if (otp.getImagepathKTPapj() != null){
                                        uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj()+ "-" +timeStamp+"-KTPapj", "APJAttachKTP", id_json);
                                    }else {
                                        if (otp.getImagepathSpeciment() != null){
                                            uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()),otp.getNomorSpeciment()+"-"+timeStamp+"-Speciment","Speciment", id_json);
                                        }else {
                                            if (otp.getImagepathCDOB() != null){
                                                uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB()+"-"+timeStamp+"-CDOB","CDOB1", id_json);
                                            }else {
                                                SuccessOTP();
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Without a SIPA1 path the chain jumps straight to the single-page
                                // slots.
                                if (otp.getImagepathKTPapj() != null){
                                    uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj()+ "-" +timeStamp+"-KTPapj", "APJAttachKTP", id_json);
                                }else {
                                    if (otp.getImagepathSpeciment() != null){
                                        uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()),otp.getNomorSpeciment()+"-"+timeStamp+"-Speciment","Speciment", id_json);
                                    }else {
                                        if (otp.getImagepathCDOB() != null){
                                            uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB()+"-"+timeStamp+"-CDOB","CDOB1", id_json);
                                        }else {
                                            SuccessOTP();
                                        }
                                    }
                                }
                            }

                        }
                    })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    // Failure of page 3 runs the same order, so SIPA and later
                                    // slots still upload.
                                    pd.dismiss();
                                    Toast.makeText(DataPerijinanActivityV3.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();

                                    // Identical to the success tree above; both must change
                                    // together.
                                    if (otp.getImagePathSIPA() != null) {
                                        if (!otp.getImagePathSIPA().isEmpty() ) {
                                            uploadImageSIPA1(Uri.parse(otp.getImagePathSIPA()), otp.getNomorSIPA() + "-" + timeStamp + "-SIPA1", "SIPA1", id_json);
                                        }else {
                                            if (otp.getImagepathKTPapj() != null){
                                                uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj()+ "-" +timeStamp+"-KTPapj", "APJAttachKTP", id_json);
                                            }else {
                                                if (otp.getImagepathSpeciment() != null){
                                                    uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()),otp.getNomorSpeciment()+"-"+timeStamp+"-Speciment","Speciment", id_json);
                                                }else {
                                                    if (otp.getImagepathCDOB() != null){
                                                        uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB()+"-"+timeStamp+"-CDOB","CDOB1", id_json);
                                                    }else {
                                                        SuccessOTP();
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        if (otp.getImagepathKTPapj() != null){
                                            uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj()+ "-" +timeStamp+"-KTPapj", "APJAttachKTP", id_json);
                                        }else {
                                            if (otp.getImagepathSpeciment() != null){
                                                uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()),otp.getNomorSpeciment()+"-"+timeStamp+"-Speciment","Speciment", id_json);
                                            }else {
                                                if (otp.getImagepathCDOB() != null){
                                                    uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB()+"-"+timeStamp+"-CDOB","CDOB1", id_json);
                                                }else {
                                                    SuccessOTP();
                                                }
                                            }
                                        }
                                    }
                                }
                            })
                            .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                                @Override
                                public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                                    // Progress Listener for loading
                                    // percentage on the dialog box
                                    double progress
                                            = (100.0
                                            * taskSnapshot.getBytesTransferred()
                                            / taskSnapshot.getTotalByteCount());
                                    pd.setMessage(
                                            "Uploaded "
                                                    + (int) progress + "%");
                                }
                            });
                } catch (Exception e){
                    e.printStackTrace();
                }
            } else {

                // Camera route for page 3, reading the file path kept in the Uri text.
                UploadTask uploadTask3 = Ref.putFile(Uri.fromFile(new File(setPathSIA3.toString())));

                try {

                    uploadTask3.addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {

                            pd.dismiss();

                            Ref.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                @Override
                                public void onSuccess(Uri uri) {
                                    // Image upload success
                                    updateImageURL(catCode, String.valueOf(uri));
                                }
                            });

                            Toast.makeText(DataPerijinanActivityV3.this, "Image Uploaded!!", Toast.LENGTH_SHORT).show();

                            // Same next-stage order as the gallery route of page 3.
                            if (otp.getImagePathSIPA() != null) {
                                if (!otp.getImagePathSIPA().isEmpty() ) {
                                    uploadImageSIPA1(Uri.parse(otp.getImagePathSIPA()), otp.getNomorSIPA() + "-" + timeStamp + "-SIPA1", "SIPA1", id_json);
                                }else {
                                    if (otp.getImagepathKTPapj() != null){
                                        uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj()+ "-" +timeStamp+"-KTPapj", "APJAttachKTP", id_json);
                                    }else {
                                        if (otp.getImagepathSpeciment() != null){
                                            uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()),otp.getNomorSpeciment()+"-"+timeStamp+"-Speciment","Speciment", id_json);
                                        }else {
                                            if (otp.getImagepathCDOB() != null){
                                                uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB()+"-"+timeStamp+"-CDOB","CDOB1", id_json);
                                            }else {
                                                SuccessOTP();
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (otp.getImagepathKTPapj() != null){
                                    uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj()+ "-" +timeStamp+"-KTPapj", "APJAttachKTP", id_json);
                                }else {
                                    if (otp.getImagepathSpeciment() != null){
                                        uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()),otp.getNomorSpeciment()+"-"+timeStamp+"-Speciment","Speciment", id_json);
                                    }else {
                                        if (otp.getImagepathCDOB() != null){
                                            uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB()+"-"+timeStamp+"-CDOB","CDOB1", id_json);
                                        }else {
                                            SuccessOTP();
                                        }
                                    }
                                }
                            }

                        }
                    })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    // The failure path of the camera route of page 3 follows the
                                    // same order too.
                                    pd.dismiss();
                                    Toast.makeText(DataPerijinanActivityV3.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();

                                    if (otp.getImagePathSIPA() != null) {
                                        if (!otp.getImagePathSIPA().isEmpty() ) {
                                            uploadImageSIPA1(Uri.parse(otp.getImagePathSIPA()), otp.getNomorSIPA() + "-" + timeStamp + "-SIPA1", "SIPA1", id_json);
                                        }else {
                                            if (otp.getImagepathKTPapj() != null){
                                                uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj()+ "-" +timeStamp+"-KTPapj", "APJAttachKTP", id_json);
                                            }else {
                                                if (otp.getImagepathSpeciment() != null){
                                                    uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()),otp.getNomorSpeciment()+"-"+timeStamp+"-Speciment","Speciment", id_json);
                                                }else {
                                                    if (otp.getImagepathCDOB() != null){
                                                        uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB()+"-"+timeStamp+"-CDOB","CDOB1", id_json);
                                                    }else {
                                                        SuccessOTP();
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        if (otp.getImagepathKTPapj() != null){
                                            uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj()+ "-" +timeStamp+"-KTPapj", "APJAttachKTP", id_json);
                                        }else {
                                            if (otp.getImagepathSpeciment() != null){
                                                uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()),otp.getNomorSpeciment()+"-"+timeStamp+"-Speciment","Speciment", id_json);
                                            }else {
                                                if (otp.getImagepathCDOB() != null){
                                                    uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB()+"-"+timeStamp+"-CDOB","CDOB1", id_json);
                                                }else {
                                                    SuccessOTP();
                                                }
                                            }
                                        }
                                    }
                                }
                            })
                            .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                                @Override
                                public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                                    // Progress Listener for loading
                                    // percentage on the dialog box
                                    double progress
                                            = (100.0
                                            * taskSnapshot.getBytesTransferred()
                                            / taskSnapshot.getTotalByteCount());
                                    pd.setMessage(
                                            "Uploaded "
                                                    + (int) progress + "%");
                                }
                            });
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Uploads SIPA page 1 under Images/SIPA. Namaupload is the object name and key the category
     * posted with the URL; the dialog title has no SITO variant, since SIPA is hidden for outlets
     * other than type 1.
     */
    private void uploadImageSIPA1(Uri filePath, String Namaupload,String key, String id) {
        if (filePath != null) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Uploading " +key+ " ...");
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            // Slashes in the SIPA number become "|" so the object stays directly in the SIPA
            // folder.
            String url = Namaupload.replace("/", "|");
            final StorageReference ref = storageReference.child("Images").child("SIPA").child(url);
            // The gallery flag for SIPA page 1 picks between re-encoding the picture and sending
            // the file path.
            if(trueSipaG){
                Bitmap bitmap = null;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                if (bitmap != null) bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] data = baos.toByteArray();
                // The empty catch means an exception while attaching the listeners leaves the
                // dialog open and no further stage runs.
                try {
                    (bitmap != null ? ref.putBytes(data) : ref.putFile(filePath))
                            .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                                @Override
                                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                                    progressDialog.dismiss();
                                    // The download URL is fetched asynchronously, and the next
                                    // upload starts without waiting for it. So updateImageURL
                                    // calls can land after later uploads have begun, and the last
                                    // one can land after SuccessOTP. The URL is stored under key.
                                    ref.getDownloadUrl().addOnSuccessListener(uri -> updateImageURL(key, String.valueOf(uri)));
                                    Toast.makeText(DataPerijinanActivityV3.this, "Image Uploaded!!", Toast.LENGTH_SHORT).show();

                                    // Next-stage order: SIPA2 if non-empty, KTP APJ if non-empty,
                                    // then specimen and CDOB page 1 checked for null, else
                                    // SuccessOTP. SIPA3 is reached through SIPA2.
                                    if (otp.getImagePathSIPA2()!= null && !otp.getImagePathSIPA2().isEmpty()) {
                                        DataPerijinanActivityV3.this.uploadImageSIPA2(Uri.parse(otp.getImagePathSIPA2()), otp.getNomorSIPA() + "-" + timeStamp + "-" + "SIPA2", "SIPA2", id_json);
                                    }
                                    else if (otp.getImagepathKTPapj() != null && !otp.getImagepathKTPapj().isEmpty()) {
                                        DataPerijinanActivityV3.this.uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj() + "-" + timeStamp + "-" + "KTPapj", "APJAttachKTP", id_json);
                                    }
                                    else if (otp.getImagepathSpeciment() != null) {
                                        DataPerijinanActivityV3.this.uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()), otp.getNomorSpeciment() + "-" + timeStamp + "-" + "Speciment", "Speciment", id_json);
                                    }
                                    else if (otp.getImagepathCDOB() != null) {
                                        DataPerijinanActivityV3.this.uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB() + "-" + timeStamp + "-" + "CDOB", "CDOB1", id_json);
                                    }
                                    else  {
                                        SuccessOTP();
                                    }

                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    // A failed SIPA1 upload posts no URL for its slot but still
                                    // starts the next stage.
                                    progressDialog.dismiss();
                                    Toast.makeText(DataPerijinanActivityV3.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();

                                    /*------------------------------------------------LANJUT--------------------------------*/
                                    if (otp.getImagePathSIPA2()!= null && !otp.getImagePathSIPA2().isEmpty()) {
                                        DataPerijinanActivityV3.this.uploadImageSIPA2(Uri.parse(otp.getImagePathSIPA2()), otp.getNomorSIPA() + "-" + timeStamp + "-" + "SIPA2", "SIPA2", id_json);
                                    }
                                    else if (otp.getImagepathKTPapj() != null && !otp.getImagepathKTPapj().isEmpty()) {
                                        DataPerijinanActivityV3.this.uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj() + "-" + timeStamp + "-" + "KTPapj", "APJAttachKTP", id_json);
                                    }
                                    else if (otp.getImagepathSpeciment() != null) {
                                        DataPerijinanActivityV3.this.uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()), otp.getNomorSpeciment() + "-" + timeStamp + "-" + "Speciment", "Speciment", id_json);
                                    }
                                    else if (otp.getImagepathCDOB() != null) {
                                        DataPerijinanActivityV3.this.uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB() + "-" + timeStamp + "-" + "CDOB", "CDOB1", id_json);
                                    }
                                    else  {
                                        SuccessOTP();
                                    }

                                }
                            })
                            .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                                @Override
                                public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                                    // Multiplying by 100.0 first keeps the arithmetic in double,
                                    // so 300 of 1200 bytes gives 25.0, not an integer division
                                    // result of 0.
                                    double progress = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
                                    progressDialog.setMessage("Uploaded " + (int) progress + "%");

                                }
                            });
                }catch (Exception e){

                }
            } else {
                // Camera route for SIPA page 1: the file is sent as captured.
                UploadTask up =  ref.putFile(Uri.fromFile(new File(filePath.toString())));
                try {
                    up.addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                                @Override
                                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                                    progressDialog.dismiss();
                                    ref.getDownloadUrl().addOnSuccessListener(uri -> updateImageURL(key, String.valueOf(uri)));
                                    Toast.makeText(DataPerijinanActivityV3.this,"Image Uploaded!!",Toast.LENGTH_SHORT).show();

                                    // Same order as the gallery route of SIPA page 1.
                                    if (otp.getImagePathSIPA2() != null && !otp.getImagePathSIPA2().isEmpty()) {
                                        DataPerijinanActivityV3.this.uploadImageSIPA2(Uri.parse(otp.getImagePathSIPA2()), otp.getNomorSIPA() + "-" + timeStamp + "-" + "SIPA2", "SIPA2", id_json);
                                    }
                                    else if (otp.getImagepathKTPapj() != null && !otp.getImagepathKTPapj().isEmpty()) {
                                        DataPerijinanActivityV3.this.uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj() + "-" + timeStamp + "-" + "KTPapj", "APJAttachKTP", id_json);
                                    }
                                    else if (otp.getImagepathSpeciment() != null) {
                                        DataPerijinanActivityV3.this.uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()), otp.getNomorSpeciment() + "-" + timeStamp + "-" + "Speciment", "Speciment", id_json);
                                    }
                                    else if (otp.getImagepathCDOB() != null) {
                                        DataPerijinanActivityV3.this.uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB() + "-" + timeStamp + "-" + "CDOB", "CDOB1", id_json);
                                    }
                                    else  {
                                        SuccessOTP();
                                    }

                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    // The failure handler of the camera route moves on in the same
                                    // order.
                                    progressDialog.dismiss();
                                    Toast.makeText(DataPerijinanActivityV3.this,"Failed "+e.getMessage(), Toast.LENGTH_SHORT).show();

                                    /*------------------------------------------------LANJUT--------------------------------*/
                                    if (otp.getImagePathSIPA2() != null && !otp.getImagePathSIPA2().isEmpty()) {
                                        DataPerijinanActivityV3.this.uploadImageSIPA2(Uri.parse(otp.getImagePathSIPA2()), otp.getNomorSIPA() + "-" + timeStamp + "-" + "SIPA2", "SIPA2", id_json);
                                    }
                                    else if (otp.getImagepathKTPapj() != null && !otp.getImagepathKTPapj().isEmpty()) {
                                        DataPerijinanActivityV3.this.uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj() + "-" + timeStamp + "-" + "KTPapj", "APJAttachKTP", id_json);
                                    }
                                    else if (otp.getImagepathSpeciment() != null) {
                                        DataPerijinanActivityV3.this.uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()), otp.getNomorSpeciment() + "-" + timeStamp + "-" + "Speciment", "Speciment", id_json);
                                    }
                                    else if (otp.getImagepathCDOB() != null) {
                                        DataPerijinanActivityV3.this.uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB() + "-" + timeStamp + "-" + "CDOB", "CDOB1", id_json);
                                    }
                                    else  {
                                        SuccessOTP();
                                    }

                                }
                            })
                            .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                                @Override
                                public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                                    double progress = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
                                    progressDialog.setMessage("Uploaded " + (int) progress + "%");
                                }
                            });
                }catch (Exception e){

                }
            }
        }
    }



    /**
     * Uploads SIPA page 2 into Images/SIPA, with "-SIPA2" ending the object name.
     */
    private void uploadImageSIPA2(Uri filePath, String Namaupload, String key, String id) {
        if(filePath != null)
        {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Uploading " +key+ " ...");
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            String url = Namaupload.replace("/", "|");
            final StorageReference ref = storageReference.child("Images").child("SIPA").child(url);
            // Chooses between the content-resolver route and the file route by the flag recorded
            // when SIPA page 2 was picked.
            if (trueSipa2G) {
                Bitmap bitmap = null;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                if (bitmap != null) bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] data = baos.toByteArray();
                try {
                    (bitmap != null ? ref.putBytes(data) : ref.putFile(filePath))
                            .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                                @Override
                                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                                    progressDialog.dismiss();
                                    ref.getDownloadUrl().addOnSuccessListener(uri -> updateImageURL(key, String.valueOf(uri)));
                                    Toast.makeText(DataPerijinanActivityV3.this, "Image Uploaded!!", Toast.LENGTH_SHORT).show();

                                    // Order after SIPA2: SIPA3 if non-empty, then KTP APJ,
                                    // specimen and CDOB page 1, each checked only for null, else
                                    // SuccessOTP.
                                    if (otp.getImagePathSIPA3() != null && !otp.getImagePathSIPA3().isEmpty()) {
                                        DataPerijinanActivityV3.this.uploadImageSIPA3(Uri.parse(otp.getImagePathSIPA3()), otp.getNomorSIPA() + "-" + timeStamp + "-" + "SIPA3", "SIPA3", id_json);
                                    }
                                    else if (otp.getImagepathKTPapj() != null) {
                                        // Unlike SIPA1's chain, KTP APJ is reached here on a
                                        // non-null path without the empty-string test.
                                        DataPerijinanActivityV3.this.uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj() + "-" + timeStamp + "-" + "KTPapj", "APJAttachKTP", id_json);
                                    }
                                    else if (otp.getImagepathSpeciment() != null) {
                                        DataPerijinanActivityV3.this.uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()), otp.getNomorSpeciment() + "-" + timeStamp + "-" + "Speciment", "Speciment", id_json);
                                    }
                                    else if (otp.getImagepathCDOB() != null) {
                                        DataPerijinanActivityV3.this.uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB() + "-" + timeStamp + "-" + "CDOB", "CDOB1", id_json);
                                    }
                                    else  {
                                        SuccessOTP();
                                    }

                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    // Failure of SIPA page 2 continues to SIPA3 or the next set
                                    // slot.
                                    progressDialog.dismiss();
                                    Toast.makeText(DataPerijinanActivityV3.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();

                                    /*------------------------------------------------LANJUT--------------------------------*/
                                    if (otp.getImagePathSIPA3() != null && !otp.getImagePathSIPA3().isEmpty()) {
                                        DataPerijinanActivityV3.this.uploadImageSIPA3(Uri.parse(otp.getImagePathSIPA3()), otp.getNomorSIPA() + "-" + timeStamp + "-" + "SIPA3", "SIPA3", id_json);
                                    }
                                    else if (otp.getImagepathKTPapj() != null) {
                                        DataPerijinanActivityV3.this.uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj() + "-" + timeStamp + "-" + "KTPapj", "APJAttachKTP", id_json);
                                    }
                                    else if (otp.getImagepathSpeciment() != null) {
                                        DataPerijinanActivityV3.this.uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()), otp.getNomorSpeciment() + "-" + timeStamp + "-" + "Speciment", "Speciment", id_json);
                                    }
                                    else if (otp.getImagepathCDOB() != null) {
                                        DataPerijinanActivityV3.this.uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB() + "-" + timeStamp + "-" + "CDOB", "CDOB1", id_json);
                                    }
                                    else  {
                                        SuccessOTP();
                                    }

                                }
                            })
                            .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                                @Override
                                public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                                    double progress = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
                                    progressDialog.setMessage("Uploaded " + (int) progress + "%");

                                }
                            });
                }catch (Exception e){

                }
            }
            else {
                // Camera route for SIPA page 2.
                UploadTask up =  ref.putFile(Uri.fromFile(new File(filePath.toString())));
                try {
                    up.addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                                @Override
                                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                                    progressDialog.dismiss();
                                    ref.getDownloadUrl().addOnSuccessListener(uri -> updateImageURL(key, String.valueOf(uri)));
                                    Toast.makeText(DataPerijinanActivityV3.this,"Image Uploaded!!",Toast.LENGTH_SHORT).show();

                                    // Mirrors the gallery route's order after SIPA2.
                                    if (otp.getImagePathSIPA3() != null && !otp.getImagePathSIPA3().isEmpty()) {
                                        DataPerijinanActivityV3.this.uploadImageSIPA3(Uri.parse(otp.getImagePathSIPA3()), otp.getNomorSIPA() + "-" + timeStamp + "-" + "SIPA3", "SIPA3", id_json);
                                    }
                                    else if (otp.getImagepathKTPapj() != null) {
                                        DataPerijinanActivityV3.this.uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj() + "-" + timeStamp + "-" + "KTPapj", "APJAttachKTP", id_json);
                                    }
                                    else if (otp.getImagepathSpeciment() != null) {
                                        DataPerijinanActivityV3.this.uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()), otp.getNomorSpeciment() + "-" + timeStamp + "-" + "Speciment", "Speciment", id_json);
                                    }
                                    else if (otp.getImagepathCDOB() != null) {
                                        DataPerijinanActivityV3.this.uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB() + "-" + timeStamp + "-" + "CDOB", "CDOB1", id_json);
                                    }
                                    else  {
                                        SuccessOTP();
                                    }

                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {

                                    progressDialog.dismiss();
                                    Toast.makeText(DataPerijinanActivityV3.this,"Failed "+e.getMessage(), Toast.LENGTH_SHORT).show();

                                    /*------------------------------------------------LANJUT--------------------------------*/
                                    if (otp.getImagePathSIPA3() != null && !otp.getImagePathSIPA3().isEmpty()) {
                                        DataPerijinanActivityV3.this.uploadImageSIPA3(Uri.parse(otp.getImagePathSIPA3()), otp.getNomorSIPA() + "-" + timeStamp + "-" + "SIPA3", "SIPA3", id_json);
                                    }
                                    else if (otp.getImagepathKTPapj() != null) {
                                        DataPerijinanActivityV3.this.uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj() + "-" + timeStamp + "-" + "KTPapj", "APJAttachKTP", id_json);
                                    }
                                    else if (otp.getImagepathSpeciment() != null) {
                                        DataPerijinanActivityV3.this.uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()), otp.getNomorSpeciment() + "-" + timeStamp + "-" + "Speciment", "Speciment", id_json);
                                    }
                                    else if (otp.getImagepathCDOB() != null) {
                                        DataPerijinanActivityV3.this.uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB() + "-" + timeStamp + "-" + "CDOB", "CDOB1", id_json);
                                    }
                                    else  {
                                        SuccessOTP();
                                    }

                                }
                            })
                            .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                                @Override
                                public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                                    double progress = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
                                    progressDialog.setMessage("Uploaded " + (int) progress + "%");
                                }
                            });
                }catch (Exception e){

                }
            }
        }
    }

    /**
     * Uploads SIPA page 3, the last SIPA stage, under Images/SIPA.
     */
    private void uploadImageSIPA3(Uri filePath, String Namaupload, String key, String id) {
        if(filePath != null)
        {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Uploading " +key+ " ...");
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            String url = Namaupload.replace("/", "|");
            final StorageReference ref = storageReference.child("Images").child("SIPA").child(url);
            // Flag for SIPA page 3, set true by a gallery pick and false by a camera shot.
            if (trueSipa3G) {
                Bitmap bitmap = null;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                if (bitmap != null) bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] data = baos.toByteArray();
                try {
                    (bitmap != null ? ref.putBytes(data) : ref.putFile(filePath))
                            .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                                @Override
                                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                                    progressDialog.dismiss();
                                    ref.getDownloadUrl().addOnSuccessListener(uri -> updateImageURL(key, String.valueOf(uri)));
                                    Toast.makeText(DataPerijinanActivityV3.this, "Image Uploaded!!", Toast.LENGTH_SHORT).show();

                                    // Order after SIPA3: KTP APJ if non-empty, then specimen and
                                    // CDOB page 1 if non-null, else SuccessOTP.
                                    if (otp.getImagepathKTPapj() != null && !otp.getImagepathKTPapj().isEmpty()) {
                                        DataPerijinanActivityV3.this.uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj() + "-" + timeStamp + "-" + "KTPapj", "APJAttachKTP", id_json);
                                    }
                                    else if (otp.getImagepathSpeciment() != null) {
                                        DataPerijinanActivityV3.this.uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()), otp.getNomorSpeciment() + "-" + timeStamp + "-" + "Speciment", "Speciment", id_json);
                                    }
                                    else if (otp.getImagepathCDOB() != null) {
                                        DataPerijinanActivityV3.this.uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB() + "-" + timeStamp + "-" + "CDOB", "CDOB1", id_json);
                                    }
                                    else  {
                                        SuccessOTP();
                                    }

                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    progressDialog.dismiss();
                                    Toast.makeText(DataPerijinanActivityV3.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();

                                    /*------------------------------------------------LANJUT--------------------------------*/
                                    if (otp.getImagepathKTPapj() != null && !otp.getImagepathKTPapj().isEmpty()) {
                                        // Failure continues with KTP APJ, so the pharmacist's ID
                                        // card still uploads.
                                        DataPerijinanActivityV3.this.uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj() + "-" + timeStamp + "-" + "KTPapj", "APJAttachKTP", id_json);
                                    }
                                    else if (otp.getImagepathSpeciment() != null) {
                                        DataPerijinanActivityV3.this.uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()), otp.getNomorSpeciment() + "-" + timeStamp + "-" + "Speciment", "Speciment", id_json);
                                    }
                                    else if (otp.getImagepathCDOB() != null) {
                                        DataPerijinanActivityV3.this.uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB() + "-" + timeStamp + "-" + "CDOB", "CDOB1", id_json);
                                    }
                                    else  {
                                        SuccessOTP();
                                    }

                                }
                            })
                            .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                                @Override
                                public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                                    double progress = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
                                    progressDialog.setMessage("Uploaded " + (int) progress + "%");

                                }
                            });
                }catch (Exception e){

                }
            }
            else {
                // Camera route for SIPA page 3.
                UploadTask up =  ref.putFile(Uri.fromFile(new File(filePath.toString())));
                try {
                    up.addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                                @Override
                                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                                    progressDialog.dismiss();
                                    ref.getDownloadUrl().addOnSuccessListener(uri -> updateImageURL(key, String.valueOf(uri)));
                                    Toast.makeText(DataPerijinanActivityV3.this,"Image Uploaded!!",Toast.LENGTH_SHORT).show();

                                    // Same order as the gallery route of SIPA page 3.
                                    if (otp.getImagepathKTPapj() != null && !otp.getImagepathKTPapj().isEmpty()) {
                                        DataPerijinanActivityV3.this.uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj() + "-" + timeStamp + "-" + "KTPapj", "APJAttachKTP", id_json);
                                    }
                                    else if (otp.getImagepathSpeciment() != null) {
                                        DataPerijinanActivityV3.this.uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()), otp.getNomorSpeciment() + "-" + timeStamp + "-" + "Speciment", "Speciment", id_json);
                                    }
                                    else if (otp.getImagepathCDOB() != null) {
                                        DataPerijinanActivityV3.this.uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB() + "-" + timeStamp + "-" + "CDOB", "CDOB1", id_json);
                                    }
                                    else  {
                                        SuccessOTP();
                                    }

                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {

                                    progressDialog.dismiss();
                                    Toast.makeText(DataPerijinanActivityV3.this,"Failed "+e.getMessage(), Toast.LENGTH_SHORT).show();

                                    /*------------------------------------------------LANJUT--------------------------------*/
                                    if (otp.getImagepathKTPapj() != null && !otp.getImagepathKTPapj().isEmpty()) {
                                        DataPerijinanActivityV3.this.uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj() + "-" + timeStamp + "-" + "KTPapj", "APJAttachKTP", id_json);
                                    }
                                    else if (otp.getImagepathSpeciment() != null) {
                                        DataPerijinanActivityV3.this.uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()), otp.getNomorSpeciment() + "-" + timeStamp + "-" + "Speciment", "Speciment", id_json);
                                    }
                                    else if (otp.getImagepathCDOB() != null) {
                                        DataPerijinanActivityV3.this.uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB() + "-" + timeStamp + "-" + "CDOB", "CDOB1", id_json);
                                    }
                                    else  {
                                        SuccessOTP();
                                    }

                                }
                            })
                            .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                                @Override
                                public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                                    double progress = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
                                    progressDialog.setMessage("Uploaded " + (int) progress + "%");
                                }
                            });
                }catch (Exception e){

                }
            }
        }
    }

    /*==============================================
     * Image Upload
     *==============================================*/

    private void uploadImageKTPapj(Uri filePath, String nama, String key, String jsonId) {

        // checking if file is available
        if (filePath != null) {
            // Uploads the KTP APJ image under Images/KTPapj. Unlike the SIA and SIPA uploaders,
            // the false flag (camera file) is handled first and the gallery route second.
            String imageName;

            // displaying progress dialog while image is uploading
            final ProgressDialog progressDialog = new ProgressDialog(this);
            // key is "APJAttachKTP" on every call, so the dialog reads "Uploading APJAttachKTP
            // ...".
            progressDialog.setTitle("Uploading " + key + " ...");

            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);


            // Slashes in the KTP number would split the path, so they become "|".
            imageName = nama.replace("/", "|");


            StorageReference ref = storageReference.child("Images").child("KTPapj").child(imageName);


            // Comparing the boxed flag with false unboxes it, which is why the constructor gives
            // every flag a value.
            if (trueKTPAPJG == false) {
                // The camera photo is sent as it was written, without decoding or re-encoding.
                UploadTask ref2 = ref.putFile(Uri.fromFile(new File(filePath.toString())));
                try {


                    // The success handler posts the URL and continues to specimen or CDOB.
                    ref2.addOnSuccessListener(taskSnapshot -> {
                                progressDialog.dismiss();

                                ref.getDownloadUrl().addOnSuccessListener(uri -> {
                                    updateImageURL(key, String.valueOf(uri));

                                });
                                Toast.makeText(DataPerijinanActivityV3.this, "Image Uploaded!!", Toast.LENGTH_SHORT).show();

                                // Order after KTP APJ: specimen if non-empty, CDOB page 1 if
                                // non-null, else SuccessOTP.
                                if (otp.getImagepathSpeciment() != null && !otp.getImagepathSpeciment().isEmpty()) {
                                    uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()), otp.getNomorSpeciment() + "-" + timeStamp + "-Speciment", "Speciment", id_json);
                                } else if (otp.getImagepathCDOB() != null) {
                                    uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB() + "-" + timeStamp + "-CDOB", "CDOB1", id_json);
                                } else {
                                    SuccessOTP();
                                }

                            })  // If something goes wrong .
                            .addOnFailureListener(e -> {

                                // A failed KTP APJ upload still continues to the specimen or CDOB
                                // image.
                                progressDialog.dismiss();
                                Toast.makeText(DataPerijinanActivityV3.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                if (otp.getImagepathSpeciment() != null && !otp.getImagepathSpeciment().isEmpty()) {
                                    uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()), otp.getNomorSpeciment() + "-" + timeStamp + "-Speciment", "Speciment", id_json);
                                } else if (otp.getImagepathCDOB() != null) {
                                    uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB() + "-" + timeStamp + "-CDOB", "CDOB1", id_json);
                                } else {
                                    SuccessOTP();
                                }

                            })
                            .addOnProgressListener(taskSnapshot -> {
                                // Progress Listener for loading
                                // percentage on the dialog box.
                                double progress = (100.0 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount());
                                // Same percentage formula, written with the division inside the
                                // parentheses; 100.0 still makes it double arithmetic.
                                progressDialog.setMessage("Uploaded " + (int) progress + "%");
                            });
                } catch (Exception e) {
                    // ignored
                }
            } else {
                // Gallery route: decode through the content resolver and send JPEG bytes, or the
                // raw URI if decoding fails.
                Bitmap bitmap = null;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                if (bitmap != null) bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] data = baos.toByteArray();

                // Exceptions while attaching listeners are swallowed here, leaving the progress
                // dialog on screen and the chain stopped.
                try {
                    (bitmap != null ? ref.putBytes(data) : ref.putFile(filePath))
                            .addOnSuccessListener(taskSnapshot -> {
                                progressDialog.dismiss();

                                ref.getDownloadUrl().addOnSuccessListener(uri -> {
                                    updateImageURL(key, String.valueOf(uri));

                                });
                                Toast.makeText(DataPerijinanActivityV3.this, "Image Uploaded!!", Toast.LENGTH_SHORT).show();
                                // Same order as the camera route of KTP APJ.
                                if (otp.getImagepathSpeciment() != null && !otp.getImagepathSpeciment().isEmpty()) {
                                    uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()), otp.getNomorSpeciment() + "-" + timeStamp + "-Speciment", "Speciment", id_json);
                                } else if (otp.getImagepathCDOB() != null) {
                                    uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB() + "-" + timeStamp + "-CDOB", "CDOB1", id_json);
                                } else {
                                    SuccessOTP();
                                }

                            })

                            // If something goes wrong .
                            .addOnFailureListener(e -> {

                                progressDialog.dismiss();
                                Toast.makeText(DataPerijinanActivityV3.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                if (otp.getImagepathSpeciment() != null && !otp.getImagepathSpeciment().isEmpty()) {
                                    uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()), otp.getNomorSpeciment() + "-" + timeStamp + "-Speciment", "Speciment", id_json);
                                } else if (otp.getImagepathCDOB() != null) {
                                    uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB() + "-" + timeStamp + "-CDOB", "CDOB1", id_json);
                                } else {
                                    SuccessOTP();
                                }
                            })


                            .addOnProgressListener(taskSnapshot -> {
                                // Progress Listener for loading
                                // percentage on the dialog box.
                                double progress = (100.0 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount());
                                progressDialog.setMessage("Uploaded " + (int) progress + "%");
                            });
                } catch (Exception e) {
                    // ignored
                }
            }
        }
    }

    private void uploadImageSpeciment(Uri filePath, String nama, String key, String jsonId) {

        // checking if file is available


        if (filePath != null) {
            // Uploads the specimen image under Images/Speciment. Its name starts with otp's
            // specimen number, which register sets to the user's outlet id.
            String imageName;

            // displaying progress dialog while image is uploading
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Uploading " + key + " ...");


            progressDialog.show();

            progressDialog.setCancelable(false);

            progressDialog.setCanceledOnTouchOutside(false);


            // An outlet id holding "/" would be split into folders, so it is replaced like the
            // licence numbers.
            imageName = nama.replace("/", "|");


            StorageReference ref = storageReference.child("Images").child("Speciment").child(imageName);


            // False means a camera file, sent without re-encoding.
            if (trueSpecimentG == false) {
                UploadTask ref2 = ref.putFile(Uri.fromFile(new File(filePath.toString())));
                try {


                    ref2.addOnSuccessListener(taskSnapshot -> {
                                progressDialog.dismiss();

                                ref.getDownloadUrl().addOnSuccessListener(uri -> {
                                    updateImageURL(key, String.valueOf(uri));

                                });
                                Toast.makeText(DataPerijinanActivityV3.this, "Image Uploaded!!", Toast.LENGTH_SHORT).show();


                                // After the specimen only CDOB can follow: CDOB page 1 if its path
                                // is non-null, else SuccessOTP.
                                if (otp.getImagepathCDOB() != null) {
                                    uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB() + "-" + timeStamp + "-CDOB", "CDOB1", id_json);
                                } else {
                                    SuccessOTP();
                                }

                            })

                            // If something goes wrong .
                            .addOnFailureListener(e -> {

                                progressDialog.dismiss();
                                Toast.makeText(DataPerijinanActivityV3.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();

                                // A failed specimen upload moves on to CDOB in the same way.
                                if (otp.getImagepathCDOB() != null) {
                                    uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB() + "-" + timeStamp + "-CDOB", "CDOB1", id_json);
                                } else {
                                    SuccessOTP();
                                }
                            })


                            .addOnProgressListener(taskSnapshot -> {
                                // Progress Listener for loading
                                // percentage on the dialog box.
                                double progress = (100.0 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount());
                                progressDialog.setMessage("Uploaded " + (int) progress + "%");
                            });
                } catch (Exception e) {
                    // ignored
                }
            } else {
                // Gallery route for the specimen: read through the content resolver and re-encode.
                Bitmap bitmap = null;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                if (bitmap != null) bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] data = baos.toByteArray();

                try {
                    (bitmap != null ? ref.putBytes(data) : ref.putFile(filePath))
                            .addOnSuccessListener(taskSnapshot -> {
                                progressDialog.dismiss();

                                ref.getDownloadUrl().addOnSuccessListener(uri -> {
                                    updateImageURL(key, String.valueOf(uri));

                                });
                                Toast.makeText(DataPerijinanActivityV3.this, "Image Uploaded!!", Toast.LENGTH_SHORT).show();

                                // Same next step as the camera route: CDOB page 1 or SuccessOTP.
                                if (otp.getImagepathCDOB() != null) {
                                    uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB() + "-" + timeStamp + "-CDOB", "CDOB1", id_json);
                                } else {


                                    SuccessOTP();
                                }
                            })

                            // If something goes wrong .
                            .addOnFailureListener(e -> {

                                progressDialog.dismiss();
                                Toast.makeText(DataPerijinanActivityV3.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                if (otp.getImagepathCDOB() != null) {
                                    uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB() + "-" + timeStamp + "-CDOB", "CDOB1", id_json);
                                } else {
                                    SuccessOTP();
                                }
                            })


                            .addOnProgressListener(taskSnapshot -> {
                                // Progress Listener for loading
                                // percentage on the dialog box.
                                double progress = (100.0 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount());
                                progressDialog.setMessage("Uploaded " + (int) progress + "%");
                            });
                } catch (Exception e) {
                    // ignored
                }
            }
        }
    }

    private void uploadImageCDOB(Uri filePath, String nama, String key, String jsonId) {



        // checking if file is available


        if (filePath != null) {
            // Uploads CDOB page 1 under Images/CDOB with key "CDOB1". From here on the chain stays
            // within the CDOB pages.
            String imageName;

            // displaying progress dialog while image is uploading
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Uploading " + key + " ...");


            progressDialog.show();

            progressDialog.setCancelable(false);

            progressDialog.setCanceledOnTouchOutside(false);


            imageName = nama.replace("/", "|");


            // All three CDOB pages share this folder, told apart by their "-CDOB", "-CDOB2" and
            // "-CDOB3" suffixes.
            StorageReference ref = storageReference.child("Images").child("CDOB").child(imageName);


            // Camera file route when the flag is false.
            if (trueCdobG == false) {
                UploadTask ref2 = ref.putFile(Uri.fromFile(new File(filePath.toString())));
                try {


                    ref2.addOnSuccessListener(taskSnapshot -> {
                                progressDialog.dismiss();

                                ref.getDownloadUrl().addOnSuccessListener(uri -> {
                                    updateImageURL(key, String.valueOf(uri));

                                });
                                Toast.makeText(DataPerijinanActivityV3.this, "Image Uploaded!!", Toast.LENGTH_SHORT).show();


                                // Continues to CDOB page 2 only when its path is non-empty;
                                // otherwise the chain ends here.
                                if (otp.getImagepathCDOB2() != null && !otp.getImagepathCDOB2().isEmpty()) {
                                    uploadImageCDOB2(Uri.parse(otp.getImagepathCDOB2()), otp.getNomorCDOB() + "-" + timeStamp + "-CDOB2", "CDOB2", id_json);
                                } else {
                                    SuccessOTP();
                                }


                            })

                            // If something goes wrong .
                            .addOnFailureListener(e -> {

                                progressDialog.dismiss();
                                Toast.makeText(DataPerijinanActivityV3.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                // Failure of CDOB page 1 still tries page 2 when there is one.
                                if (otp.getImagepathCDOB2() != null && !otp.getImagepathCDOB2().isEmpty()) {
                                    uploadImageCDOB2(Uri.parse(otp.getImagepathCDOB2()), otp.getNomorCDOB() + "-" + timeStamp + "-CDOB2", "CDOB2", id_json);
                                } else {
                                    SuccessOTP();
                                }
                            })


                            .addOnProgressListener(taskSnapshot -> {
                                // Progress Listener for loading
                                // percentage on the dialog box.
                                double progress = (100.0 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount());
                                progressDialog.setMessage("Uploaded " + (int) progress + "%");
                            });
                } catch (Exception e) {
                    // ignored
                }
            } else {
                // Gallery route for CDOB page 1.
                Bitmap bitmap = null;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                if (bitmap != null) bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] data = baos.toByteArray();

                try {
                    (bitmap != null ? ref.putBytes(data) : ref.putFile(filePath))
                            .addOnSuccessListener(taskSnapshot -> {
                                progressDialog.dismiss();

                                ref.getDownloadUrl().addOnSuccessListener(uri -> {
                                    updateImageURL(key, String.valueOf(uri));

                                });
                                Toast.makeText(DataPerijinanActivityV3.this, "Image Uploaded!!", Toast.LENGTH_SHORT).show();


                                // Same continuation as the camera route: page 2 or SuccessOTP.
                                if (otp.getImagepathCDOB2() != null && !otp.getImagepathCDOB2().isEmpty()) {
                                    uploadImageCDOB2(Uri.parse(otp.getImagepathCDOB2()), otp.getNomorCDOB() + "-" + timeStamp + "-CDOB2", "CDOB2", id_json);
                                } else {
                                    SuccessOTP();
                                }


                            })

                            // If something goes wrong .
                            .addOnFailureListener(e -> {

                                progressDialog.dismiss();
                                Toast.makeText(DataPerijinanActivityV3.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                if (otp.getImagepathCDOB2() != null && !otp.getImagepathCDOB2().isEmpty()) {
                                    uploadImageCDOB2(Uri.parse(otp.getImagepathCDOB2()), otp.getNomorCDOB() + "-" + timeStamp + "-CDOB2", "CDOB2", id_json);
                                } else {
                                    SuccessOTP();
                                }
                            })


                            .addOnProgressListener(taskSnapshot -> {
                                // Progress Listener for loading
                                // percentage on the dialog box.
                                double progress = (100.0 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount());
                                progressDialog.setMessage("Uploaded " + (int) progress + "%");
                            });
                } catch (Exception e) {
                    // ignored
                }
            }
        }
    }

    private void uploadImageCDOB2(Uri filePath, String nama, String key, String jsonId) {



        // checking if file is available


        if (filePath != null) {
            // Uploads CDOB page 2 under Images/CDOB with key "CDOB2".
            String imageName;

            // displaying progress dialog while image is uploading
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Uploading " + key + " ...");


            progressDialog.show();

            progressDialog.setCancelable(false);

            progressDialog.setCanceledOnTouchOutside(false);


            imageName = nama.replace("/", "|");


            // Same folder as CDOB page 1.
            StorageReference ref = storageReference.child("Images").child("CDOB").child(imageName);


            // For a camera file the upload task starts on the very next line with the file itself;
            // the decode that follows does not change what is sent.
            if (trueCdob2G == false) {
                UploadTask ref2 = ref.putFile(Uri.fromFile(new File(filePath.toString())));
                Bitmap bitmap = null;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(filePath.toString())));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                if (bitmap != null) bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] data = baos.toByteArray();
                try {


                    ref2.addOnSuccessListener(taskSnapshot -> {
                                progressDialog.dismiss();

                                ref.getDownloadUrl().addOnSuccessListener(uri -> {
                                    updateImageURL(key, String.valueOf(uri));

                                });
                                Toast.makeText(DataPerijinanActivityV3.this, "Image Uploaded!!", Toast.LENGTH_SHORT).show();


                                // Continues to CDOB page 3 only when its path is non-empty.
                                if (otp.getImagepathCDOB3() != null && !otp.getImagepathCDOB3().isEmpty()) {
                                    uploadImageCDOB3(Uri.parse(otp.getImagepathCDOB3()), otp.getNomorCDOB() + "-" + timeStamp + "-CDOB3", "CDOB3", id_json);
                                } else {
                                    SuccessOTP();
                                }


                            })

                            // If something goes wrong .
                            .addOnFailureListener(e -> {

                                progressDialog.dismiss();
                                Toast.makeText(DataPerijinanActivityV3.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                if (otp.getImagepathCDOB3() != null && !otp.getImagepathCDOB3().isEmpty()) {
                                    uploadImageCDOB3(Uri.parse(otp.getImagepathCDOB3()), otp.getNomorCDOB() + "-" + timeStamp + "-CDOB3", "CDOB3", id_json);
                                } else {
                                    SuccessOTP();
                                }
                            })


                            .addOnProgressListener(taskSnapshot -> {
                                // Progress Listener for loading
                                // percentage on the dialog box.
                                double progress = (100.0 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount());
                                progressDialog.setMessage("Uploaded " + (int) progress + "%");
                            });
                } catch (Exception e) {
                    // ignored
                }
            } else {
                // Gallery route for CDOB page 2: content-resolver decode, JPEG bytes, or the raw
                // URI if decoding fails.
                Bitmap bitmap = null;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                if (bitmap != null) bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] data = baos.toByteArray();

                try {
                    (bitmap != null ? ref.putBytes(data) : ref.putFile(filePath))
                            .addOnSuccessListener(taskSnapshot -> {
                                progressDialog.dismiss();

                                ref.getDownloadUrl().addOnSuccessListener(uri -> {
                                    updateImageURL(key, String.valueOf(uri));

                                });
                                Toast.makeText(DataPerijinanActivityV3.this, "Image Uploaded!!", Toast.LENGTH_SHORT).show();
                                // Same continuation as the camera route: page 3 or SuccessOTP.
                                if (otp.getImagepathCDOB3() != null && !otp.getImagepathCDOB3().isEmpty()) {
                                    uploadImageCDOB3(Uri.parse(otp.getImagepathCDOB3()), otp.getNomorCDOB() + "-" + timeStamp + "-CDOB3", "CDOB3", id_json);
                                } else {
                                    SuccessOTP();
                                }


                            })

                            // If something goes wrong .
                            .addOnFailureListener(e -> {

                                progressDialog.dismiss();
                                Toast.makeText(DataPerijinanActivityV3.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                if (otp.getImagepathCDOB3() != null && !otp.getImagepathCDOB3().isEmpty()) {
                                    uploadImageCDOB3(Uri.parse(otp.getImagepathCDOB3()), otp.getNomorCDOB() + "-" + timeStamp + "-CDOB3", "CDOB3", id_json);
                                } else {
                                    SuccessOTP();
                                }
                            })


                            .addOnProgressListener(taskSnapshot -> {
                                // Progress Listener for loading
                                // percentage on the dialog box.
                                double progress = (100.0 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount());
                                progressDialog.setMessage("Uploaded " + (int) progress + "%");
                            });
                } catch (Exception e) {
                    // ignored
                }
            }
        }
    }

    private void uploadImageCDOB3(Uri filePath, String nama, String key, String jsonId) {



        // checking if file is available


        if (filePath != null) {
            // Uploads CDOB page 3, the final stage of every chain that reaches it; both outcomes
            // end in SuccessOTP.
            String imageName;

            // displaying progress dialog while image is uploading
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Uploading " + key + " ...");


            progressDialog.show();

            progressDialog.setCancelable(false);

            progressDialog.setCanceledOnTouchOutside(false);


            imageName = nama.replace("/", "|");


            // The object name ends in "-CDOB3" under the shared CDOB folder.
            StorageReference ref = storageReference.child("Images").child("CDOB").child(imageName);


            // Camera file route, taken when the flag is false.
            if (trueCdob3G == false) {
                UploadTask ref2 = ref.putFile(Uri.fromFile(new File(filePath.toString())));
                try {


                    ref2.addOnSuccessListener(taskSnapshot -> {
                                progressDialog.dismiss();
                                // SuccessOTP runs before the download URL is requested, so the
                                // last updateImageURL can be sent after the success dialog is
                                // already showing, or after the user has closed the screen.
                                SuccessOTP();

                                ref.getDownloadUrl().addOnSuccessListener(uri -> {
                                    // Logs the final URL under a tag that includes the key,
                                    // "imageURL2 CDOB3".
                                    Log.d("imageURL2 " + key, String.valueOf(uri));
                                    updateImageURL(key, String.valueOf(uri));

                                });
                                Toast.makeText(DataPerijinanActivityV3.this, "Image Uploaded!!", Toast.LENGTH_SHORT).show();


                            })

                            // If something goes wrong .
                            .addOnFailureListener(e -> {

                                progressDialog.dismiss();
                                Toast.makeText(DataPerijinanActivityV3.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                // A failed last page ends the chain at once with the success
                                // dialog; no URL is posted for it.
                                SuccessOTP();
                            })


                            .addOnProgressListener(taskSnapshot -> {
                                // Progress Listener for loading
                                // percentage on the dialog box.
                                double progress = (100.0 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount());
                                progressDialog.setMessage("Uploaded " + (int) progress + "%");
                            });
                } catch (Exception e) {
                    // ignored
                }
            } else {
                // Gallery route for the last CDOB page.
                Bitmap bitmap = null;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                if (bitmap != null) bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] data = baos.toByteArray();

                try {
                    (bitmap != null ? ref.putBytes(data) : ref.putFile(filePath))
                            .addOnSuccessListener(taskSnapshot -> {
                                progressDialog.dismiss();
                                // As in the camera route, the dialog comes up before the URL
                                // request for this page.
                                SuccessOTP();

                                ref.getDownloadUrl().addOnSuccessListener(uri -> {
                                    Log.d("imageURL2 " + key, String.valueOf(uri));
                                    updateImageURL(key, String.valueOf(uri));

                                });
                                Toast.makeText(DataPerijinanActivityV3.this, "Image Uploaded!!", Toast.LENGTH_SHORT).show();


                            })

                            // If something goes wrong .
                            .addOnFailureListener(e -> {

                                // Failure of the gallery route also ends in SuccessOTP.
                                progressDialog.dismiss();
                                Toast.makeText(DataPerijinanActivityV3.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                SuccessOTP();
                            })


                            .addOnProgressListener(taskSnapshot -> {
                                // Progress Listener for loading
                                // percentage on the dialog box.
                                double progress = (100.0 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount());
                                progressDialog.setMessage("Uploaded " + (int) progress + "%");
                            });
                } catch (Exception e) {
                    // ignored
                }
            }
        }
    }

    /**
     * Posts one attachment URL to the server, keyed by image type: "SIA1" to "SIA3", "SIPA1" to
     * "SIPA3", "APJAttachKTP", "Speciment" or "CDOB1" to "CDOB3". Each uploaded image makes its
     * own request, and their replies may arrive in any order.
     */
    private void updateImageURL(String imgType, String url) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Reads id_json at call time, which register set from its reply before the first
            // upload began.
            jsonObject.put("id", id_json);
            jsonObject.put("outletid", currUser.outletID);
            // The image type tells the server which attachment column the URL belongs to; it must
            // match the key the uploader was given.
            jsonObject.put("imagetype", imgType);
            jsonObject.put("imageurl", url);
            jsonObject.put("updatedby", currUser.userID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Logs the payload and target before sending.
        Log.d("objaddd", "updateImageURL: " + jsonObject.toString() + " https://api.service.example/account-user-b2b/documentoutlet/updateattachmentdocumentoutlet");
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.service.example/account-user-b2b/documentoutlet/updateattachmentdocumentoutlet", jsonObject,
                response -> {
                    Log.d("RESP", "updateImageURL: " + response.toString());
                    // The reply carries a nested "data" object with "message" and "status"; a
                    // missing key throws and shows "EROR2".
                    try {
                        JSONObject object = response.getJSONObject("data");
                        mesg = object.getString("message");
                        status = object.getString("status");
                        // Both outcomes show the server's message, so an OK and a rejection differ
                        // only in its text.
                        if (status.equals("OK")) {
                            Toast.makeText(this, mesg, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(this, mesg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Reached when the reply lacks the expected fields; the upload itself
                        // already succeeded, only this reply could not be read.
                        Toast.makeText(DataPerijinanActivityV3.this, "EROR2", Toast.LENGTH_SHORT).show();
                    }
                }, error -> Toast.makeText(DataPerijinanActivityV3.this, "ERROR", Toast.LENGTH_SHORT).show());

        // Every call adds to one shared request queue.
        RequestQueue requestQueue = getSharedQueue();
        // Adding to the queue sends the request in the background; the listeners run later.
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * One Volley queue for the whole process, kept in a static field and built on the application
     * context, so it lives past any one activity.
     */
    private static RequestQueue sharedQueue;

    /**
     * Created on first use. Every caller in this class runs on the main thread, so the null check
     * and assignment are not raced.
     */
    private RequestQueue getSharedQueue() {
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return sharedQueue;
    }

    /**
     * Opens the system image picker for the slot named by requestcode. Below Android 11 it first
     * checks read access and, when missing, asks for read and write with the same code, letting
     * onRequestPermissionsResult reopen the picker for that slot.
     */
    private void openGallery(int requestcode) {
        try {
            // On Android 11 and later the picker opens without asking for storage access here.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Asking with the slot's code makes the permission answer arrive with that
                    // code, which onRequestPermissionsResult maps back to the slot.
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestcode);
                } else {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestcode);
                }
            } else {
                // ACTION_PICK over external images returns a content URI, which onActivityResult
                // stores as text with the slot's flag set true.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestcode);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads the outlet's licence record with a GET that carries the outlet id and division id as
     * query parameters. On success it fills fields and links, applies outlet-type and division
     * rules, locks or unlocks the form, and then loads provinces; on failure it still loads
     * provinces and shows a toast.
     */
    public void GetDataPerizinan() {
        String url = "https://api.service.example/account-user-b2b/documentoutlet/getdocumentsoutlet?outletid=" + currUser.outletID + "&divid=" + currUser.dornetixDivID;
        JSONObject jsonObject = new JSONObject();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Each getString throws when its key is missing, and the first throw skips
                    // everything after it in this try, including the relabelling and locking,
                    // while the address, postal code and province load below still run.
                    JSONObject object = response.getJSONObject("data");
                    // The record id that register sends back as "id".
                    Idid = object.getString("id");
                    OutletID = object.getString("outletid");
                    etNamaApoteker.setText(object.getString("apotekername"));
                    etNomorSIA.setText(object.getString("sia"));
                    // Stored links decide the "Optional" labels and let SAVE accept a slot without
                    // a new image.
                    linkSIA = object.getString("attachmentsia");
                    linkSIA2 = object.getString("attachmentsia2");
                    linkSIA3 = object.getString("attachmentsia3");
                    etExpSIA.setText(object.getString("expiredsiainstring"));
                    etNomorSIPA.setText(object.getString("sipa"));
                    linkSIPA = object.getString("attachmentsipa");
                    linkSIPA2 = object.getString("attachmentsipa2");
                    linkSIPA3 = object.getString("attachmentsipa3");
                    etExpSIPA.setText(object.getString("expiredsipainstring"));

                    // CDOB fields are filled for every outlet, even when the CDOB section is
                    // hidden.
                    etNomorCDOB.setText(object.getString("cdob"));
                    linkCDOB = object.getString("attachcdob");
                    linkCDOB2 = object.getString("attachcdob2");
                    linkCDOB3 = object.getString("attachcdob3");
                    etExpCDOB.setText(object.getString("expiredcdobinstring"));

                    // Specimen and KTP APJ each have one stored link.
                    linkSpeciment = object.getString("attachspeciment");
                    etNomorKTP.setText(object.getString("apjktp"));
                    linkKTP = object.getString("apjattachktp");
                    // Kept for display state; requests take the division from currUser.
                    divisionID = object.getString("pharosdivisionid");
                    alamatApotek = object.getString("address");
                    kodePos = object.getString("kodepos");
                    // Numeric ids become strings so they can be compared with the spinner items'
                    // string ids when the lists load.
                    provinsiID = object.getInt("provinsiid") + "";
                    provinsiName = object.getString("provinsiname");
                    kotaID = object.getInt("kotaid") + "";
                    kotaName = object.getString("kotaname");
                    kotaType = object.getString("kotatype");
                    kecamatanID = object.getInt("kecamatanid") + "";
                    kecamatanName = object.getString("kecamatanname");
                    // A separate try so a missing or non-integer outlet type keeps type 1 without
                    // losing the rest of the record.
                    try {
                        outletTypeID = object.getInt("outlettypeid");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // The reject reason is rewritten to match the labels this user sees.
                    String tvAlasanStr = object.getString("rejectreason");
                    // Division 10 renames "SIA" first and "SIPA" second. "SIPA" does not contain
                    // "SIA", so the two swaps do not touch each other's matches.
                    if (currUser.dornetixDivID == 10) {
                        tvAlasanStr = tvAlasanStr.replaceAll("SIA", "Surat Izin PBF");
                        tvAlasanStr = tvAlasanStr.replaceAll("SIPA", "SIPA APJ");
                    }
                    // For outlet types other than 1, any remaining "SIA" becomes "SITO". In
                    // division 10 the first swap has already replaced "SIA", so a reason "SIA
                    // expired" ends as "Surat Izin PBF expired".
                    if (outletTypeID != 1) {
                        tvAlasanStr = tvAlasanStr.replaceAll("SIA", "SITO");
                    }
                    // The reason is rendered as HTML, so markup in it shows as formatting.
                    tvAlasan.setText(Html.fromHtml(tvAlasanStr));
                    // The action status decides the rejection card and the locked state below.
                    status = object.getString("actionstatus");

                    // The outlet-type rules must run first: they may set titleSIA to "SITO", and
                    // changeStateByDivision then writes the SIA hints and labels with the final
                    // title.
                    changeStateByOutletTypeID();
                    changeStateByDivision();

                    // Status "R" shows the rejection card; any other status hides it.
                    if (status.equals("R")) {
                        llRincian.setVisibility(View.VISIBLE);
                    } else {
                        llRincian.setVisibility(View.GONE);
                    }

                    // Status "N" disables every field, upload button and spinner, shows the status
                    // card and hides the save bar, so nothing can be changed or sent.
                    if (status.equals("N")) {
                        etNamaApoteker.setEnabled(false);
                        etNomorSIA.setEnabled(false);
                        etExpSIA.setEnabled(false);
                        btnSIA.setEnabled(false);
                        btnSIA2.setEnabled(false);
                        btnSIA3.setEnabled(false);
                        etNomorSIPA.setEnabled(false);
                        etExpSIPA.setEnabled(false);
                        btnSIPA.setEnabled(false);
                        btnSIPA2.setEnabled(false);
                        btnSIPA3.setEnabled(false);
                        actionStat.setVisibility(View.VISIBLE);
                        llCvSimpan.setVisibility(View.GONE);
                        btnKTPapj.setEnabled(false);
                        btnSpeciment.setEnabled(false);
                        etNomorKTP.setEnabled(false);
                        etNomorCDOB.setEnabled(false);
                        etExpCDOB.setEnabled(false);
                        btnCDOB.setEnabled(false);
                        btnCDOB2.setEnabled(false);
                        btnCDOB3.setEnabled(false);
                        edittxt_alamatApotek.setEnabled(false);
                        edittxt_kodepost.setEnabled(false);
                        spinnerProvinsi.setEnabled(false);
                        spinnerKota.setEnabled(false);
                        spinnerKecamatan.setEnabled(false);
                    } else {
                        // Any status other than "N" enables everything again and shows the save
                        // bar.
                        etNamaApoteker.setEnabled(true);
                        etNomorSIA.setEnabled(true);
                        etExpSIA.setEnabled(true);
                        btnSIA.setEnabled(true);
                        btnSIA2.setEnabled(true);
                        btnSIA3.setEnabled(true);
                        etNomorSIPA.setEnabled(true);
                        etExpSIPA.setEnabled(true);
                        btnSIPA.setEnabled(true);
                        btnSIPA2.setEnabled(true);
                        btnSIPA3.setEnabled(true);
                        actionStat.setVisibility(View.GONE);
                        llCvSimpan.setVisibility(View.VISIBLE);
                        btnKTPapj.setEnabled(true);
                        btnSpeciment.setEnabled(true);
                        etNomorKTP.setEnabled(true);
                        etNomorCDOB.setEnabled(true);
                        etExpCDOB.setEnabled(true);
                        btnCDOB.setEnabled(true);
                        btnCDOB2.setEnabled(true);
                        btnCDOB3.setEnabled(true);
                        edittxt_alamatApotek.setEnabled(true);
                        edittxt_kodepost.setEnabled(true);
                        spinnerProvinsi.setEnabled(true);
                        spinnerKota.setEnabled(true);
                        spinnerKecamatan.setEnabled(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the catch, so the address box is filled even when parsing stopped
                // early. Setting the text fires the watcher, which updates the counter and
                // longTextAlamat.
                edittxt_alamatApotek.setText(alamatApotek);
                edittxt_kodepost.setText(kodePos);
                // The province list is loaded only after the saved province id is known, so it can
                // be preselected.
                provinsi();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Loads the province list even when the record request fails, so the address can
                // still be chosen.
                provinsi();
                Toast.makeText(DataPerijinanActivityV3.this, "Gagal mengambil data perizinan outlet", Toast.LENGTH_SHORT).show();
            }
        });

        RequestQueue requestQueue = getSharedQueue();
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Accepts the picked date only if it is not before the moment today was captured; a rejected
     * pick leaves the field's earlier text in place and shows an error.
     */
    private void updateLabelExpSIA() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
        // Compares instants, not calendar days, so the time of day left in myCalendar takes part
        // in the comparison.
        if (myCalendar.getTime().before(today)) {
            registerInputLayoutExpSIA.setErrorEnabled(true);
            registerInputLayoutExpSIA.setError("Tanggal Kadaluarsa Salah");
        } else {
            registerInputLayoutExpSIA.setErrorEnabled(false);
            // Written as four-digit year, month and day joined by dashes.
            etExpSIA.setText(sdf.format(myCalendar.getTime()));
        }

    }

    /**
     * Same rule as the SIA label, applied to the CDOB layout and field.
     */
    private void updateLabelExpCDOB() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
        // A past CDOB date leaves etExpCDOB unchanged and shows the error.
        if (myCalendar.getTime().before(today)) {
            registerInputLayoutExpCDOB.setErrorEnabled(true);
            registerInputLayoutExpCDOB.setError("Tanggal Kadaluarsa Salah");
        } else {
            registerInputLayoutExpCDOB.setErrorEnabled(false);
            etExpCDOB.setText(sdf.format(myCalendar.getTime()));
        }

    }

    /**
     * Same rule again for the SIPA expiry field.
     */
    private void updateLabelExpSIPA() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);

        // The check uses the today captured in onCreate, so a screen left open past midnight still
        // compares against the day it was opened.
        if (myCalendar.getTime().before(today)) {
            registerInputLayoutExpSIPA.setErrorEnabled(true);
            registerInputLayoutExpSIPA.setError("Tanggal Kadaluarsa Salah");
        } else {
            registerInputLayoutExpSIPA.setErrorEnabled(false);
            etExpSIPA.setText(sdf.format(myCalendar.getTime()));
        }

    }

    /**
     * Stores a new image path in the slot named by the request code and marks its button. Camera
     * results read currentPhotoPath and set the slot's flag false; gallery results read the
     * returned URI and set the flag true.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        // Called before the slot handling and once more at the end of the method.
        super.onActivityResult(requestCode,resultCode,data);
        // Each camera code has its own if, while the gallery codes form an else-if chain attached
        // to the CAMERA_REQUEST_CDOB3 check. All codes differ, so at most one branch runs for a
        // given result.
        if (requestCode==CAMERA_REQUEST_SIA && resultCode==RESULT_OK){
            // A camera result carries no data URI, because the photo was written to the file given
            // through EXTRA_OUTPUT; its path comes from currentPhotoPath.
            imagePathSIA=currentPhotoPath;
            // False sends the uploader down the file-path route for this slot.
            trueSiaG=false;
            if (imagePathSIA != null && !imagePathSIA.equals("")){
                btnSIA.setBackgroundResource(R.drawable.theme1_round);
            }
        }
        if (requestCode==CAMERA_REQUEST_SIA2 && resultCode==RESULT_OK){
            imagePathSIA2=currentPhotoPath;
            trueSia2G=false;
            if (imagePathSIA2 != null && !imagePathSIA2.equals("")){
                btnSIA2.setBackgroundResource(R.drawable.theme1_round);
            }
        }
        if (requestCode==CAMERA_REQUEST_SIA3 && resultCode==RESULT_OK){
            imagePathSIA3=currentPhotoPath;
            trueSia3G=false;
            if (imagePathSIA3 != null && !imagePathSIA3.equals("")){
                btnSIA3.setBackgroundResource(R.drawable.theme1_round);
            }
        }
        if (requestCode==CAMERA_REQUEST_SIPA && resultCode==RESULT_OK){
            imagePathSIPA=currentPhotoPath;
            trueSipaG=false;
            if (imagePathSIPA != null && !imagePathSIPA.equals("")){
                btnSIPA.setBackgroundResource(R.drawable.theme1_round);
            }
        }
        if (requestCode==CAMERA_REQUEST_SIPA2 && resultCode==RESULT_OK){
            imagePathSIPA2=currentPhotoPath;
            trueSipa2G=false;
            if (imagePathSIPA2 != null && !imagePathSIPA2.equals("")){
                btnSIPA2.setBackgroundResource(R.drawable.theme1_round);
            }
        }
        if (requestCode==CAMERA_REQUEST_SIPA3 && resultCode==RESULT_OK){
            imagePathSIPA3=currentPhotoPath;
            trueSipa3G=false;
            if (imagePathSIPA3 != null && !imagePathSIPA3.equals("")){
                btnSIPA3.setBackgroundResource(R.drawable.theme1_round);
            }
        }
        if (requestCode==CAMERA_REQUEST_KTPapj && resultCode==RESULT_OK){
            imagePathKTPapj=currentPhotoPath;
            trueKTPAPJG=false;
            if (imagePathKTPapj != null && !imagePathKTPapj.equals("")){
                btnKTPapj.setBackgroundResource(R.drawable.theme1_round);
            }
        } if (requestCode==CAMERA_REQUEST_speciment && resultCode==RESULT_OK){
            // The specimen camera branch follows the same pattern as the licence pages.
            imagePathSpeciment=currentPhotoPath;
            trueSpecimentG=false;
            if (imagePathSpeciment != null && !imagePathSpeciment.equals("")){
                btnSpeciment.setBackgroundResource(R.drawable.theme1_round);
            }
        } if (requestCode==CAMERA_REQUEST_CDOB && resultCode==RESULT_OK){
            // Picking a new CDOB page 1 replaces only page 1; pages 2 and 3 keep whatever paths
            // they already had.
            imagePathCDOB=currentPhotoPath;
            trueCdobG=false;
            if (imagePathCDOB != null && !imagePathCDOB.equals("")){
                btnCDOB.setBackgroundResource(R.drawable.theme1_round);
            }
        }if (requestCode==CAMERA_REQUEST_CDOB2 && resultCode==RESULT_OK){
            imagePathCDOB2=currentPhotoPath;
            trueCdob2G=false;
            if (imagePathCDOB2 != null && !imagePathCDOB2.equals("")){
                btnCDOB2.setBackgroundResource(R.drawable.theme1_round);
            }
        }if (requestCode==CAMERA_REQUEST_CDOB3 && resultCode==RESULT_OK){
            // The last camera branch; the gallery branches below chain off this if through else.
            imagePathCDOB3=currentPhotoPath;
            trueCdob3G=false;
            if (imagePathCDOB3 != null && !imagePathCDOB3.equals("")){
                btnCDOB3.setBackgroundResource(R.drawable.theme1_round);
            }
        }


        else if (resultCode == RESULT_OK && requestCode==GALLERY_REQUEST_SIA){ //galerySiA
            // A result without data, or without a URI in it, leaves the slot unchanged.
            if (data != null && data.getData() != null) {
                // The content URI is stored as text and parsed back into a Uri by the uploader.
                imagePathSIA = data.getData().toString();
                // True sends the uploader through the content resolver and JPEG re-encode for this
                // slot.
                trueSiaG=true;
                if (imagePathSIA != null && !imagePathSIA.equals("")){
                    btnSIA.setBackgroundResource(R.drawable.theme1_round);
                }
            }
        }

        else if (resultCode == RESULT_OK && requestCode==GALLERY_REQUEST_SIA2){ //SIA2
            if (data != null && data.getData() != null) {
                imagePathSIA2 = data.getData().toString();
                trueSia2G=true;
                if (imagePathSIA2 != null && !imagePathSIA2.equals("")){
                    btnSIA2.setBackgroundResource(R.drawable.theme1_round);
                }
            }
        }
        else if (resultCode == RESULT_OK && requestCode==GALLERY_REQUEST_SIA3){ //SIA3
            if (data != null && data.getData() != null) {
                imagePathSIA3 = data.getData().toString();
                trueSia3G=true;
                if (imagePathSIA3 != null && !imagePathSIA3.equals("")){
                    btnSIA3.setBackgroundResource(R.drawable.theme1_round);
                }
            }
        }else if (resultCode == RESULT_OK && requestCode==GALLERY_REQUEST_SIPA){ //gallerySIPA
            if (data != null && data.getData() != null) {
                imagePathSIPA = data.getData().toString();
                trueSipaG=true;
                if (imagePathSIPA != null && !imagePathSIPA.equals("")){
                    btnSIPA.setBackgroundResource(R.drawable.theme1_round);
                }
            }
        }
        else if (resultCode == RESULT_OK && requestCode==GALLERY_REQUEST_SIPA2){ //gallerySIPA2
            if (data != null && data.getData() != null) {
                imagePathSIPA2 = data.getData().toString();
                trueSipa2G=true;
                if (imagePathSIPA2 != null && !imagePathSIPA2.equals("")){
                    btnSIPA2.setBackgroundResource(R.drawable.theme1_round);
                }
            }
        }
        else if (resultCode == RESULT_OK && requestCode==GALLERY_REQUEST_SIPA3){ //gallerySIPA3
            if (data != null && data.getData() != null) {
                imagePathSIPA3 = data.getData().toString();
                trueSipa3G=true;
                if (imagePathSIPA3 != null && !imagePathSIPA3.equals("")){
                    btnSIPA3.setBackgroundResource(R.drawable.theme1_round);
                }
            }
        }
        else if (resultCode == RESULT_OK && requestCode==GALLERY_REQUEST_KTPapj){ //galleryKTPapj
            if (data != null && data.getData() != null) {
                imagePathKTPapj = data.getData().toString();
                trueKTPAPJG=true;
                if (imagePathKTPapj != null && !imagePathKTPapj.equals("")){
                    btnKTPapj.setBackgroundResource(R.drawable.theme1_round);
                }
            }
        }   else if (resultCode == RESULT_OK && requestCode==GALLERY_REQUEST_Speciment){ //gallerySpeciement
            if (data != null && data.getData() != null) {
                imagePathSpeciment = data.getData().toString();
                trueSpecimentG=true;
                if (imagePathSpeciment != null && !imagePathSpeciment.equals("")){
                    btnSpeciment.setBackgroundResource(R.drawable.theme1_round);
                }
            }
        }   else if (resultCode == RESULT_OK && requestCode==GALLERY_REQUEST_CDOB){ //galleryCDOB
            // Gallery CDOB page 1; the gallery branches for other slots follow the same three
            // steps.
            if (data != null && data.getData() != null) {
                imagePathCDOB = data.getData().toString();
                trueCdobG=true;
                if (imagePathCDOB != null && !imagePathCDOB.equals("")){
                    btnCDOB.setBackgroundResource(R.drawable.theme1_round);
                }
            }
        }
        else if (resultCode == RESULT_OK && requestCode==GALLERY_REQUEST_CDOB2){ //galleryCDOB2
            if (data != null && data.getData() != null) {
                imagePathCDOB2 = data.getData().toString();
                trueCdob2G=true;
                if (imagePathCDOB2 != null && !imagePathCDOB2.equals("")){
                    btnCDOB2.setBackgroundResource(R.drawable.theme1_round);
                }
            }
        }
        else if (resultCode == RESULT_OK && requestCode==GALLERY_REQUEST_CDOB3){ //galleryCDOB3
            if (data != null && data.getData() != null) {
                imagePathCDOB3 = data.getData().toString();
                trueCdob3G=true;
                if (imagePathCDOB3 != null && !imagePathCDOB3.equals("")){
                    btnCDOB3.setBackgroundResource(R.drawable.theme1_round);
                }
            }
        }


        super.onActivityResult(requestCode, resultCode, data);
    }





    /**
     * Sends the text fields with attachment placeholders in one POST, and on an OK reply starts
     * the upload chain for the new images. It is called only from SAVE after validation passes.
     */
    public void register(){


        // Re-reads the fields rather than reusing SAVE's copies, so both see the same text at the
        // moment of saving.
        nomorSIA = etNomorSIA.getText().toString().trim();
        nomorSIPA = etNomorSIPA.getText().toString().trim();
        nomorCDOB = etNomorCDOB.getText().toString().trim();
        nomorKTPapj= etNomorKTP.getText().toString().trim();
        expSIA= etExpSIA.getText().toString().trim();
        expCDOB= etExpCDOB.getText().toString().trim();
        expSIPA= etExpSIPA.getText().toString().trim();
        namaApoteker=etNamaApoteker.getText().toString().trim();

        SIA=btnSIA.getText().toString().trim();
        SIA2=btnSIA2.getText().toString().trim();
        SIA3=btnSIA3.getText().toString().trim();
        SIPA=btnSIPA.getText().toString().trim();
        SIPA2=btnSIPA2.getText().toString().trim();
        SIPA3=btnSIPA3.getText().toString().trim();

        // These empty strings become the attachment value sent for CDOB, KTP APJ and specimen
        // slots that have a new image; the real URL follows later through updateImageURL.
        CDOB="";
        CDOB2="";
        CDOB3="";
        KTPapj="";
        Speciment ="";


        // The address and postal code are trimmed here before sending.
        alamatApotek= edittxt_alamatApotek.getText().toString().trim();
        kodePos= edittxt_kodepost.getText().toString().trim();

        // A new snapshot on every save. The uploaders read their paths and numbers from this
        // object, so a later save replaces what any chain still running would read next.
        otp= new Regis();
        otp.nomorSIA=nomorSIA;

        // Choosing a new SIA page 1 clears the stored links of all three SIA pages. If the server
        // holds three SIA pages and only a new page 1 is picked, attachmentsia is sent empty and
        // pages 2 and 3 get null links.
        if(imagePathSIA !=null){
            linkSIA=null;
            linkSIA2=null;linkSIA3=null;
        }
        otp.imagePathSIA=imagePathSIA;
        otp.imagePathSIA2=imagePathSIA2;
        otp.imagePathSIA3=imagePathSIA3;
        otp.nomorSIPA=nomorSIPA;
        // The same rule for SIPA: a new page 1 drops all three stored SIPA links.
        if(imagePathSIPA !=null){
            linkSIPA=null;
            linkSIPA2=null;linkSIPA3=null;
        }
        otp.imagePathSIPA=imagePathSIPA;
        otp.imagePathSIPA2=imagePathSIPA2;
        otp.imagePathSIPA3=imagePathSIPA3;
        otp.imagepathKTPapj=imagePathKTPapj;
        otp.imagepathSpeciment=imagePathSpeciment;
        // And for CDOB: a new page 1 drops the stored links of pages 2 and 3 as well.
        if(imagePathCDOB!=null){
            linkCDOB=null;
            linkCDOB2=null;linkCDOB3=null;
        }
        otp.imagepathCDOB=imagePathCDOB;
        otp.imagepathCDOB2=imagePathCDOB2;
        otp.imagepathCDOB3=imagePathCDOB3;
        otp.nomorKTPapj=nomorKTPapj;
        otp.nomorCDOB=nomorCDOB;
        // The specimen number is the outlet id, so specimen object names start with the outlet id.
        otp.nomorSpeciment=currUser.outletID;
        // Stored as text; the SIA uploaders compare it with "2" to choose the SITO titles.
        otp.typeApotik=outletTypeID+"";



        // Builds the save payload; a JSONException from put stops adding fields and the partial
        // object is still sent.
        JSONObject obj_url = new JSONObject();
        try {
            JSONArray ArraydataMat=new JSONArray();

            // Idid comes from the loaded record; if the load failed it is still null.
            obj_url.put("id",Idid);
            obj_url.put("updatedby",currUser.userID);
            obj_url.put("outletid",currUser.outletID);
            obj_url.put("apotekername",namaApoteker);
            obj_url.put("sia",nomorSIA);
            obj_url.put("expiredsia",expSIA);
            obj_url.put("sipa",nomorSIPA);
            obj_url.put("expiredsipa",expSIPA);
            obj_url.put("cdob",nomorCDOB);
            obj_url.put("expiredcdob",expCDOB);
            obj_url.put("apjktp",nomorKTPapj);
            obj_url.put("pharosdivisionid",currUser.dornetixDivID);
            obj_url.put("address",alamatApotek);
            obj_url.put("kodepos",kodePos);
            // Integer.parseInt turns the spinner ids into numbers; each id must be decimal text
            // such as "0" or "12".
            obj_url.put("provinsiid",Integer.parseInt(provinsiID));
            obj_url.put("provinsiname",provinsiName);
            obj_url.put("kotaid",Integer.parseInt(kotaID));
            obj_url.put("kotaname",kotaName);
            obj_url.put("kotatype",kotaType);
            obj_url.put("kecamatanid",Integer.parseInt(kecamatanID));
            obj_url.put("kecamatanname",kecamatanName);
            obj_url.put("outlettypeid",outletTypeID);


            // A pending upload sends an empty attachment; otherwise the stored link is sent. A
            // null link is a removal under org.json, so the key is then left out of the payload.
            if(otp.getImagePathSIA()!=null) {
                obj_url.put("attachmentsia", "");
            } else {
                obj_url.put("attachmentsia", linkSIA);
            };

            // Page 2 and page 3 follow the same rule; after the clearing above, an unreplaced page
            // 2 beside a new page 1 sends a null link.
            if(otp.getImagePathSIA2()!=null) {
                obj_url.put("attachmentsia2", "");
            } else {
                obj_url.put("attachmentsia2", linkSIA2);
            };

            if(otp.getImagePathSIA3()!=null) {
                obj_url.put("attachmentsia3", "");
            } else {
                obj_url.put("attachmentsia3", linkSIA3);
            };

            if(otp.getImagePathSIPA()!=null) {
                obj_url.put("attachmentsipa", "");
            } else {
                obj_url.put("attachmentsipa", linkSIPA);
            };

            if(otp.getImagePathSIPA2()!=null) {
                obj_url.put("attachmentsipa2", "");
            } else {
                obj_url.put("attachmentsipa2", linkSIPA2);
            };

            if(otp.getImagePathSIPA3()!=null) {
                obj_url.put("attachmentsipa3", "");
            } else {
                obj_url.put("attachmentsipa3", linkSIPA3);
            };


            // The CDOB placeholder comes from the CDOB field, which was set to an empty string
            // above.
            if(otp.getImagepathCDOB()!=null) {
                obj_url.put("attachcdob", CDOB);
            } else {
                obj_url.put("attachcdob", linkCDOB);
            };

            if(otp.getImagepathCDOB2()!=null) {
                obj_url.put("attachcdob2", CDOB2);
            } else {
                obj_url.put("attachcdob2", linkCDOB2);
            };
            if(otp.getImagepathCDOB3()!=null) {
                obj_url.put("attachcdob3", CDOB3);
            } else {
                obj_url.put("attachcdob3", linkCDOB3);
            };
            // KTP APJ uses the stored link under "apjattachktp" when no new image is waiting.
            if(otp.getImagepathKTPapj()!=null) {
                obj_url.put("apjattachktp", KTPapj);
            } else {
                obj_url.put("apjattachktp", linkKTP);
            };



            // Specimen uses the stored link under "attachspeciment" when no new image is waiting.
            if(otp.getImagepathSpeciment()!=null) {
                obj_url.put("attachspeciment", Speciment);
            } else {
                obj_url.put("attachspeciment", linkSpeciment);
            };

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Logs the full payload before sending.
        Log.d("objDetail", obj_url.toString());
        Log.d("result", "register: "+obj_url);

        // The save request goes to the document insert-or-edit endpoint.
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, "https://api.outlet-docs.example/account-user-b2b/documentoutlet/inserteditdocumentsoutlet", obj_url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Progress is hidden and the save button enabled before the reply is read,
                        // whatever it holds.
                        pbLoad.setVisibility(View.GONE);
                        btnSave.setEnabled(true);

                        Log.d("result", "regis1: " + response.toString());
                        JSONObject data = null;
                        try {
                            data = response.getJSONObject("data");
                            // The saved record's id; it must be in id_json before the first upload
                            // so each updateImageURL carries it.
                            id_json = (data.getString("id"));
                            mesg = (data.getString("message"));
                            status = (data.getString("status"));
                            // Only an OK reply starts uploads; anything else shows the message and
                            // keeps the chosen images for another try.
                            if (status.equals("OK")) {
                                Log.d("result", "regis1 berhasil");
                                Toast.makeText(DataPerijinanActivityV3.this, mesg, Toast.LENGTH_SHORT).show();

                                // Starts with the first slot holding a path, in the order SIA1,
                                // SIPA1, KTP APJ, specimen, CDOB page 1; each uploader then hands
                                // on to the next. With nothing new picked the success dialog
                                // appears at once.
                                if(otp.getImagePathSIA()!=null) {
                                    uploadImageSIA(Uri.parse(otp.getImagePathSIA()), otp.getNomorSIA()+"-"+timeStamp + "-SIA1", "SIA1", id_json);
                                } else if(otp.getImagePathSIPA()!=null) {
                                    uploadImageSIPA1(Uri.parse(otp.getImagePathSIPA()), otp.getNomorSIPA()+"-"+timeStamp + "-SIPA1", "SIPA1", id_json);
                                } else if(otp.getImagepathKTPapj()!=null) {
                                    uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj()+"-"+timeStamp + "-KTPapj", "APJAttachKTP", id_json);
                                }
                                else if(otp.getImagepathSpeciment()!=null) {
                                    uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()), otp.getNomorSpeciment()+"-"+timeStamp + "-Speciment", "Speciment", id_json);
                                }
                                else if(otp.getImagepathCDOB()!=null) {
                                    uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB()+"-"+timeStamp + "-CDOB", "CDOB1", id_json);
                                }
                                else{
                                    SuccessOTP();
                                }
                            } else {
                                // A non-OK status leaves the images in place, so tapping save
                                // again resends the form and, on OK, uploads them.
                                Log.d("result", "regis1 gagal");
                                Toast.makeText(DataPerijinanActivityV3.this, mesg, Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            // A reply without the expected fields shows "catch"; no upload starts.
                            e.printStackTrace();
                            Toast.makeText(DataPerijinanActivityV3.this, "catch", Toast.LENGTH_SHORT).show();
                            Log.d("result", "regis1 catch: "+e.toString());

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error shows "error"; progress is hidden and the button
                // enabled again.
                Toast.makeText(DataPerijinanActivityV3.this, "error", Toast.LENGTH_SHORT).show();
                Log.d("result", "regis1 error "+error.toString());
                pbLoad.setVisibility(View.GONE);
                btnSave.setEnabled(true);



            }
        });
        // Each call adds to the shared queue. Volley delivers both listeners on the main thread,
        // which lets them touch views.
        RequestQueue queue = getSharedQueue();
        // Sent through the shared Volley queue.
        queue.add(req);

    }

    /**
     * Validates the form in two passes: the first marks every failing field in red or with an
     * error, and the second is a chain of checks that calls register only when all required data
     * is present for this outlet type and division. Each rejection hides progress, enables the
     * save button and shows the same toast.
     */
    public void SAVE() {
        nomorSIA = etNomorSIA.getText().toString().trim();
        nomorSIPA = etNomorSIPA.getText().toString().trim();
        nomorCDOB = etNomorCDOB.getText().toString().trim();
        nomorKTPapj = etNomorKTP.getText().toString().trim();

        expSIA = etExpSIA.getText().toString().trim();
        expSIPA = etExpSIPA.getText().toString().trim();
        expCDOB = etExpCDOB.getText().toString().trim();

        // These copies of the button labels are replaced with empty strings when register runs.
        CDOB = btnCDOB.getText().toString().trim();
        CDOB2 = btnCDOB2.getText().toString().trim();
        CDOB3 = btnCDOB3.getText().toString().trim();
        KTPapj = btnKTPapj.getText().toString().trim();
        Speciment = btnSpeciment.getText().toString().trim();

        namaApoteker = etNamaApoteker.getText().toString().trim();
        alamatApotek = edittxt_alamatApotek.getText().toString().trim();
        kodePos = edittxt_kodepost.getText().toString().trim();

        // Each failing check posts a scroll to its field. Posted tasks run in order, so the screen
        // ends at the last failing field in check order.
        if (nomorSIA.isEmpty()) {
            registerInputLayoutNomorSIA.setErrorEnabled(true);
            registerInputLayoutNomorSIA.setError("Nomor " + titleSIA + " Masih Kosong");
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.smoothScrollTo(0, etNomorSIA.getBottom());
                }
            });
        } else {
            registerInputLayoutNomorSIA.setErrorEnabled(false);
        }
        // The literal zero-date string counts as empty, the same as blank text.
        if (expSIA.isEmpty() || expSIA.equals("00-00-0000 00:00:00")) {
            registerInputLayoutExpSIA.setErrorEnabled(true);
            registerInputLayoutExpSIA.setError("Tanggal Kadaluarasa " + titleSIA + " Kosong");
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.smoothScrollTo(0, etExpSIA.getBottom());
                }
            });
        } else {
            registerInputLayoutExpSIA.setErrorEnabled(false);
        }
        // Page 1 passes with either a new image or a stored link; the button turns red when both
        // are missing and green otherwise.
        if (imagePathSIA == null || imagePathSIA.equals("")) {
            if (linkSIA == null || linkSIA.equals("")) {
                btnSIA.setBackgroundColor(Color.parseColor("#FF0000"));
                scrollview.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.smoothScrollTo(0, btnSIA.getBottom());
                    }
                });
            } else {
                btnSIA.setBackgroundColor(Color.parseColor("#228B22"));
            }
        } else {
            btnSIA.setBackgroundColor(Color.parseColor("#228B22"));
        }
        // Address, postal code and the three spinner ids are marked here but do not scroll the
        // view.
        if (alamatApotek.isEmpty()) {
            registerInputLayoutAlamatApotek.setErrorEnabled(true);
            registerInputLayoutAlamatApotek.setError("Alamat Apotek Masih Kosong");
        } else {
            registerInputLayoutAlamatApotek.setErrorEnabled(false);
        }
        // "0" is the placeholder id, so these messages show until a real province, city and
        // district are chosen.
        if (provinsiID.equals("0")) {
            errorProvinsi.setVisibility(View.VISIBLE);
        } else {
            errorProvinsi.setVisibility(View.GONE);
        }
        if (kotaID.equals("0")) {
            errorKota.setVisibility(View.VISIBLE);
        } else {
            errorKota.setVisibility(View.GONE);
        }
        if (kecamatanID.equals("0")) {
            errorKecamatan.setVisibility(View.VISIBLE);
        } else {
            errorKecamatan.setVisibility(View.GONE);
        }
        if (kodePos.isEmpty()) {
            registerInputLayoutKodePos.setErrorEnabled(true);
            registerInputLayoutKodePos.setError("Kode Pos Apotek Tidak Boleh Kosong");
        } else {
            registerInputLayoutKodePos.setErrorEnabled(false);
        }

        // Only outlet type 1 checks the pharmacist name, SIPA number, expiry and image, the KTP
        // APJ number and image, and the specimen.
        if (outletTypeID == 1) {
            if (namaApoteker.isEmpty()) {
                registerInputLayoutNamaApoteker.setErrorEnabled(true);
                registerInputLayoutNamaApoteker.setError("Nama Apoteker Kosong");
                scrollview.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.smoothScrollTo(0, etNamaApoteker.getBottom());
                    }
                });
            } else {
                if (namaApoteker.contains("'")) {
                    namaApoteker = namaApoteker.replace('\'', '`');
                }
                registerInputLayoutNamaApoteker.setErrorEnabled(false);
            }
            // The SIPA title is always "SIPA", since titleSIPA is never reassigned.
            if (nomorSIPA.isEmpty()) {
                registerInputLayoutNomorSIPA.setErrorEnabled(true);
                registerInputLayoutNomorSIPA.setError("Nomor " + titleSIPA + " Masih Kosong");
                scrollview.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.smoothScrollTo(0, etNomorSIPA.getBottom());
                    }
                });
            } else {
                registerInputLayoutNomorSIPA.setErrorEnabled(false);
            }
            // The SIPA expiry uses the same empty-or-zero-date rule as SIA.
            if (expSIPA.isEmpty() || expSIPA.equals("00-00-0000 00:00:00")) {
                registerInputLayoutExpSIPA.setErrorEnabled(true);
                registerInputLayoutExpSIPA.setError("Tanggal Kadaluarasa " + titleSIPA + " Kosong");
                scrollview.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.smoothScrollTo(0, etExpSIPA.getBottom());
                    }
                });
            } else {
                registerInputLayoutExpSIPA.setErrorEnabled(false);
            }
            // SIPA page 1 passes with either a new image or a stored link.
            if (imagePathSIPA == null || imagePathSIPA.equals("")) {
                if (linkSIPA == null || linkSIPA.equals("")) {
                    btnSIPA.setBackgroundColor(Color.parseColor("#FF0000"));
                    scrollview.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollview.smoothScrollTo(0, btnSIPA.getBottom());
                        }
                    });
                } else {
                    btnSIPA.setBackgroundColor(Color.parseColor("#228B22"));
                }
            } else {
                btnSIPA.setBackgroundColor(Color.parseColor("#228B22"));
            }
            // The KTP number is required for type 1 here, and the second pass needs it before it
            // looks at the image.
            if (nomorKTPapj.isEmpty()) {
                registerInputLayoutNomorKTP.setErrorEnabled(true);
                registerInputLayoutNomorKTP.setError("Nomor KTP APJ Masih Kosong");
                scrollview.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.smoothScrollTo(0, etNomorKTP.getBottom());
                    }
                });
            } else {
                registerInputLayoutNomorKTP.setErrorEnabled(false);
            }
            // A stored KTP link satisfies the check in place of a new image.
            if (imagePathKTPapj == null || imagePathKTPapj.equals("")) {
                if (linkKTP == null || linkKTP.equals("")) {
                    btnKTPapj.setBackgroundColor(Color.parseColor("#FF0000"));
                    scrollview.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollview.smoothScrollTo(0, btnKTPapj.getBottom());
                        }
                    });
                } else {
                    btnKTPapj.setBackgroundColor(Color.parseColor("#228B22"));
                }
            } else {
                btnKTPapj.setBackgroundColor(Color.parseColor("#228B22"));
            }
            // The specimen needs either a new image or a stored link.
            if (imagePathSpeciment == null || imagePathSpeciment.equals("")) {
                if (linkSpeciment == null || linkSpeciment.equals("")) {
                    btnSpeciment.setBackgroundColor(Color.parseColor("#FF0000"));
                    scrollview.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollview.smoothScrollTo(0, btnSpeciment.getBottom());
                        }
                    });
                } else {
                    btnSpeciment.setBackgroundColor(Color.parseColor("#228B22"));
                }
            } else {
                btnSpeciment.setBackgroundColor(Color.parseColor("#228B22"));
            }
        }
        // Division 10 alone checks the CDOB number, expiry and image; other divisions skip CDOB
        // entirely.
        if (currUser.dornetixDivID == 10) {
            if (nomorCDOB.isEmpty()) {
                registerInputLayoutNomorCDOB.setErrorEnabled(true);
                registerInputLayoutNomorCDOB.setError("Nomor " + titleCDOB + " Masih Kosong");
                scrollview.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.smoothScrollTo(0, etNomorCDOB.getBottom());
                    }
                });
            } else {
                registerInputLayoutNomorCDOB.setErrorEnabled(false);
            }
            if (expCDOB.isEmpty() || expCDOB.equals("00-00-0000 00:00:00")) {
                registerInputLayoutExpCDOB.setErrorEnabled(true);
                registerInputLayoutExpCDOB.setError("Tanggal Kadaluarasa " + titleCDOB + " Kosong");
                scrollview.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.smoothScrollTo(0, etExpCDOB.getBottom());
                    }
                });
            } else {
                registerInputLayoutExpCDOB.setErrorEnabled(false);
            }
            // CDOB page 1 passes with a new image or a stored link.
            if (imagePathCDOB == null || imagePathCDOB.equals("")) {
                if (linkCDOB == null || linkCDOB.equals("")) {
                    btnCDOB.setBackgroundColor(Color.parseColor("#FF0000"));
                    scrollview.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollview.smoothScrollTo(0, btnCDOB.getBottom());
                        }
                    });
                } else {
                    btnCDOB.setBackgroundColor(Color.parseColor("#228B22"));
                }
            } else {
                btnCDOB.setBackgroundColor(Color.parseColor("#228B22"));
            }
        }

        // The second pass begins. Without a SIA number and a real expiry, control drops to the
        // final toast.
        if (!nomorSIA.isEmpty() && !expSIA.isEmpty() && !expSIA.equals("00-00-0000 00:00:00")) {
            // A SIA page 1 image or link is required for every outlet type.
            if ((imagePathSIA == null || imagePathSIA.equals("")) && (linkSIA == null || linkSIA.equals(""))) {
                pbLoad.setVisibility(View.GONE);
                btnSave.setEnabled(true);
                Toast.makeText(this, "Tolong melengkapi data perizinan terlebih dahulu", Toast.LENGTH_SHORT).show();
                return;
            }
            // The address group is required for every outlet; any gap here falls through to the
            // toast at the end.
            if (!alamatApotek.isEmpty() && !provinsiID.equals("0") && !kotaID.equals("0") && !kecamatanID.equals("0") && !kodePos.isEmpty()) {
                // Outlets of other types are done once SIA and the address pass; SIPA, KTP APJ,
                // specimen and CDOB are not required for them.
                if (outletTypeID != 1) {
                    register();
                    return;
                }
                // Type 1 also needs the pharmacist name, SIPA number and a real SIPA expiry.
                if (!namaApoteker.isEmpty() && !nomorSIPA.isEmpty() && !expSIPA.isEmpty() && !expSIPA.equals("00-00-0000 00:00:00")) {
                    if ((imagePathSIPA == null || imagePathSIPA.equals("")) && (linkSIPA == null || linkSIPA.equals(""))) {
                        pbLoad.setVisibility(View.GONE);
                        btnSave.setEnabled(true);
                        Toast.makeText(this, "Tolong melengkapi data perizinan terlebih dahulu", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The specimen image or link is required for type 1.
                    if ((imagePathSpeciment == null || imagePathSpeciment.isEmpty()) && (linkSpeciment == null || linkSpeciment.equals(""))) {
                        pbLoad.setVisibility(View.GONE);
                        btnSave.setEnabled(true);
                        Toast.makeText(this, "Tolong melengkapi data perizinan terlebih dahulu", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // An empty KTP number does not return early; it falls to the final toast.
                    if (!nomorKTPapj.isEmpty()) {
                        if ((imagePathKTPapj == null || imagePathKTPapj.isEmpty()) && (linkKTP == null || linkKTP.equals(""))) {
                            pbLoad.setVisibility(View.GONE);
                            btnSave.setEnabled(true);
                            Toast.makeText(this, "Tolong melengkapi data perizinan terlebih dahulu", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Outside division 10 a complete type 1 form is sent without CDOB.
                        if (currUser.dornetixDivID != 10) {
                            register();
                            return;
                        }
                        // Division 10 needs a CDOB number, a real expiry and either a new CDOB
                        // page 1 image or a stored link. A form complete except for an empty CDOB
                        // expiry reaches the final toast.
                        if (!nomorCDOB.isEmpty() && !expCDOB.isEmpty() && !expCDOB.equals("00-00-0000 00:00:00")
                                && ((imagePathCDOB != null && !imagePathCDOB.isEmpty()) || (linkCDOB != null && !linkCDOB.equals("")))) {
                            register();
                            return;
                        }
                    }
                }
            }
        }
        // The catch-all rejection for every path that did not call register or return earlier.
        pbLoad.setVisibility(View.GONE);
        btnSave.setEnabled(true);
        Toast.makeText(this, "Tolong melengkapi data perizinan terlebih dahulu", Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Checks read storage, write storage and camera, and opens the camera only when all three are
     * granted. Otherwise it asks for exactly the missing ones with the camera code; the eight
     * granted-or-denied combinations each match one branch.
     */
    private void verifyPermissions(int CAMERA_REQUEST_CODE) {
        try {
            // The array order matters: the branches below refer to read, write and camera by index
            // 0, 1 and 2.
            String[] ask = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            };
            // All three granted is the only case that opens the camera at once.
            if (ContextCompat.checkSelfPermission(
                    getApplicationContext(),
                    ask[0]
            ) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), ask[1])
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), ask[2])
                    == PackageManager.PERMISSION_GRANTED) {
                dispatchTakePictureIntent(CAMERA_REQUEST_CODE);
            } else if (ContextCompat.checkSelfPermission(
                    getApplicationContext(),
                    ask[0]
            ) == PackageManager.PERMISSION_DENIED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), ask[1])
                    == PackageManager.PERMISSION_DENIED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), ask[2])
                    == PackageManager.PERMISSION_DENIED) {
                // All three denied asks for all three together.
                ActivityCompat.requestPermissions(
                        this,
                        ask,
                        CAMERA_REQUEST_CODE
                );
            } else if (ContextCompat.checkSelfPermission(
                    getApplicationContext(),
                    ask[0]
            ) == PackageManager.PERMISSION_DENIED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), ask[1])
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), ask[2])
                    == PackageManager.PERMISSION_GRANTED) {
                // Single missing permissions are asked alone, for example only read storage when
                // write and camera are already granted.
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{ask[0]},
                        CAMERA_REQUEST_CODE
                );
            } else if (ContextCompat.checkSelfPermission(
                    getApplicationContext(),
                    ask[0]
            ) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), ask[1])
                    == PackageManager.PERMISSION_DENIED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), ask[2])
                    == PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{ask[1]},
                        CAMERA_REQUEST_CODE
                );
            } else if (ContextCompat.checkSelfPermission(
                    getApplicationContext(),
                    ask[0]
            ) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), ask[1])
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), ask[2])
                    == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{ask[2]},
                        CAMERA_REQUEST_CODE
                );
            } else if (ContextCompat.checkSelfPermission(
                    getApplicationContext(),
                    ask[0]
            ) == PackageManager.PERMISSION_DENIED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), ask[1])
                    == PackageManager.PERMISSION_DENIED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), ask[2])
                    == PackageManager.PERMISSION_GRANTED) {
                // Pairs of missing permissions are asked together, here read and write.
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{ask[0],ask[1]},
                        CAMERA_REQUEST_CODE
                );
            } else if (ContextCompat.checkSelfPermission(
                    getApplicationContext(),
                    ask[0]
            ) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), ask[1])
                    == PackageManager.PERMISSION_DENIED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), ask[2])
                    == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{ask[1],ask[2]},
                        CAMERA_REQUEST_CODE
                );
            } else if (ContextCompat.checkSelfPermission(
                    getApplicationContext(),
                    ask[0]
            ) == PackageManager.PERMISSION_DENIED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), ask[1])
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), ask[2])
                    == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{ask[0],ask[2]},
                        CAMERA_REQUEST_CODE
                );
            }
        } catch (Exception e) {
            // A failure while checking or asking is printed and the camera does not open.
            e.printStackTrace();
        }
    }

    /**
     * Starts the camera only when some app can handle the capture intent and the output file was
     * created. The photo lands in that file, and the result returns under CAMERA_REQUEST_CODE for
     * onActivityResult.
     */
    private void dispatchTakePictureIntent(int CAMERA_REQUEST_CODE) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no camera app able to take the intent, nothing happens and no message is shown.
        if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
            File photoFile = null;
            try {
                // Creating the file also stores its path in currentPhotoPath, where
                // onActivityResult looks for it.
                photoFile = createImageFile(CAMERA_REQUEST_CODE);
            } catch (IOException ex) {
                Log.e("error", ex.toString());
            }

            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The FileProvider authority must match the provider declared in the app manifest,
                // or getUriForFile throws.
                Uri photoURI = FileProvider.getUriForFile(getApplicationContext(),
                        "com.overthecounter.provider",
                        photoFile);
                // EXTRA_OUTPUT tells the camera to write the full-size photo into this file
                // instead of returning a thumbnail.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, CAMERA_REQUEST_CODE);
            }
        }
    }

    /**
     * Creates an empty JPEG file in the public Pictures folder. Its name holds a second-resolution
     * stamp and the camera code, so a page 2 SIA shot starts with "JPEG_", the stamp, "_11022",
     * and createTempFile adds random digits before ".jpg" to keep the name unique.
     */
    private File createImageFile(int CAMERA_REQUEST_CODE) throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // This local stamp is taken per shot and in a different pattern from the timeStamp field
        // used in upload names.
        String imageFileName = "JPEG_" + timeStamp + "_" + CAMERA_REQUEST_CODE;
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Overwrites the previous path, so only the most recent camera launch can be matched by
        // onActivityResult.
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Rebuilds the province list with the placeholder first, requests the provinces, and installs
     * the adapter and selection when the reply comes. The listener is attached right away, before
     * any data arrives.
     */
    private void provinsi() {
        listProvinsi.clear();

        // The placeholder has id "0", which both SAVE and the listener treat as no choice.
        ModelSpiner.Provinsi provinsi = new ModelSpiner.Provinsi();
        provinsi.setProvinsiID("0");
        provinsi.setProvinsiName("Pilih Provinsi Outlet");
        listProvinsi.add(provinsi);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.b2b-app.example/AppB2B/V30611/REGISTER/provinsi.php", null, response -> {
            Log.d("provinsi", response.toString());
            try {
                // The provinces sit in a results array inside a nested object; a missing level
                // throws and leaves only the placeholder.
                JSONArray jsonArray = response.getJSONObject("rajaongkir").getJSONArray("results");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsAdd = jsonArray.getJSONObject(i);
                    ModelSpiner.Provinsi provinsi1 = new ModelSpiner.Provinsi();
                    provinsi1.setProvinsiID(jsAdd.getString("province_id"));
                    provinsi1.setProvinsiName(jsAdd.getString("province"));
                    listProvinsi.add(provinsi1);
                    // Marks the saved province: because the placeholder is index 0, the fifth
                    // result that matches sits at index 5.
                    if (provinsi1.getProvinsiID().equals(provinsiID)) {
                        spinnerPositionProvinsi = listProvinsi.size() - 1;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A new adapter over the filled list; the spinner shows each item through its
            // toString, the province name.
            provinsiArrayAdapter = new ArrayAdapter<>(DataPerijinanActivityV3.this, android.R.layout.simple_spinner_dropdown_item,
                    listProvinsi);
            spinnerProvinsi.setAdapter(provinsiArrayAdapter);
            // Selecting the saved position fires the listener, which loads the cities for that
            // province with the saved city id.
            spinnerProvinsi.setSelection(spinnerPositionProvinsi);
        }, error -> {});

        RequestQueue requestQueue = getSharedQueue();
        requestQueue.add(jsonObjectRequest);

        // Runs on every selection, including the one made by setSelection after loading.
        spinnerProvinsi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ModelSpiner.Provinsi provinsi = (ModelSpiner.Provinsi) adapterView.getSelectedItem();

                Log.d("pilih ID", provinsi.getProvinsiID());
                Log.d("pilih nama", provinsi.getProvinsiName());
                // A different province invalidates the chosen city and district
                if(!provinsi.getProvinsiID().equalsIgnoreCase(provinsiID)){
                    kotaID = "0";
                    kecamatanID = "0";
                }
                // Stored after the comparison above, so the comparison sees the previous province.
                provinsiID = provinsi.getProvinsiID();
                // The placeholder starts no city load, and the city spinner keeps its last list.
                if (!provinsiID.equals("0")) {
                    // kotaID is still the saved city on the first load, so kota can preselect it;
                    // after a province change it is "0".
                    kota(provinsiID, kotaID);
                    errorKota.setVisibility(View.GONE);
                    errorProvinsi.setVisibility(View.GONE);
                    pbSpinner.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Loads the cities of one province and preselects the city whose id equals ID. Each call
     * builds a new list with the placeholder first; an error shows just the placeholder.
     */
    private void kota(String provinsiID, String ID) {
        List<ModelSpiner.Kota> listKota = new ArrayList<>();

        // The placeholder city has an empty type, so its toString gives " Pilih Kota Outlet" with
        // a leading space.
        ModelSpiner.Kota kota = new ModelSpiner.Kota();
        kota.setKotaID("0");
        kota.setTypeKota("");
        kota.setNamaKota("Pilih Kota Outlet");
        listKota.add(kota);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.b2b-app.example/AppB2B/V30611/REGISTER/kota.php?ProvinsiID=" + provinsiID, null, response -> {
            Log.d("kota", response.toString());
            try {
                JSONArray jsonArray = response.getJSONObject("rajaongkir").getJSONArray("results");
                // Only a non-empty result shows the spinner and hides the progress bar; an empty
                // result leaves both as they were.
                if (jsonArray.length() > 0) {
                    spinnerKota.setVisibility(View.VISIBLE);
                    pbSpinner.setVisibility(View.GONE);
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsAdd = jsonArray.getJSONObject(i);
                    ModelSpiner.Kota kota1 = new ModelSpiner.Kota();
                    kota1.setKotaID(jsAdd.getString("city_id"));
                    kota1.setNamaKota(jsAdd.getString("city_name"));
                    kota1.setTypeKota(jsAdd.getString("type"));
                    listKota.add(kota1);
                    // The saved city id is matched against each result, and its index counts the
                    // placeholder at 0.
                    if (jsAdd.getString("city_id").equals(ID)) {
                        spinnerPositionKota = listKota.size() - 1;
                    }
                    Log.d("spinner", "kota: " + jsAdd.getString("city_id") + "-" + ID + "-" + spinnerPositionKota);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ArrayAdapter<ModelSpiner.Kota> kotaArrayAdapter = new ArrayAdapter<>(DataPerijinanActivityV3.this, android.R.layout.simple_spinner_dropdown_item,
                    listKota);
            spinnerKota.setAdapter(kotaArrayAdapter);
            // With ID "0" there is nothing to restore, so the spinner stays on the placeholder.
            if (!ID.equals("0")) {
                // spinnerPositionKota survives from earlier loads, so it is checked against the
                // new count before use.
                if (spinnerPositionKota < spinnerKota.getCount()) {
                    spinnerKota.setSelection(spinnerPositionKota);
                    Log.d("spinner", "kota: " + spinnerPositionKota);
                }
            }
        }, error -> {
            // On a network error the spinner gets only the placeholder, which keeps kotaID at "0"
            // and makes SAVE report the city missing.
            ArrayAdapter<ModelSpiner.Kota> kotaArrayAdapter = new ArrayAdapter<>(DataPerijinanActivityV3.this,
                    android.R.layout.simple_spinner_dropdown_item, listKota);
            spinnerKota.setAdapter(kotaArrayAdapter);
        });

        RequestQueue requestQueue = getSharedQueue();
        requestQueue.add(jsonObjectRequest);

        // Records the chosen city and loads its districts.
        spinnerKota.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Both ids are compared before kotaID is replaced, so a real change resets the
                // district.
                ModelSpiner.Kota kota = (ModelSpiner.Kota) adapterView.getSelectedItem();
                // A different city invalidates the chosen district
                if(!kotaID.equalsIgnoreCase(kota.getKotaID())){
                    kecamatanID = "0";
                }
                kotaID = kota.getKotaID();
                // kotaType comes only from here; the city name is copied later from the chosen
                // district.
                kotaType = kota.getTypeKota();
                // The placeholder city starts no district load.
                if (!kotaID.equals("0")) {
                    pbSpinner.setVisibility(View.VISIBLE);
                    kecamatan(kotaID, kecamatanID);
                    errorKecamatan.setVisibility(View.GONE);
                    errorKota.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Loads the districts of one city and preselects the one whose id equals ID, with the
     * placeholder at index 0.
     */
    private void kecamatan(String kotaID, String ID) {
        List<ModelSpiner.Kecamatan> listKecamatan = new ArrayList<>();

        // The placeholder district carries no province or city names, so choosing it sets both
        // names to null along with id "0".
        ModelSpiner.Kecamatan kecamatan = new ModelSpiner.Kecamatan();
        kecamatan.setKecamatanID("0");
        kecamatan.setNamaKecamatan("Pilih Kecamatan Outlet");
        listKecamatan.add(kecamatan);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.b2b-app.example/AppB2B/V30611/REGISTER/kecamatan.php?KotaID=" + kotaID, null, response -> {
            Log.d("kecamatan", response.toString());
            try {
                JSONArray jsonArray = response.getJSONObject("rajaongkir").getJSONArray("results");
                // As with cities, an empty result leaves the progress bar showing.
                if (jsonArray.length() > 0) {
                    spinnerKecamatan.setVisibility(View.VISIBLE);
                    pbSpinner.setVisibility(View.GONE);
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsAdd = jsonArray.getJSONObject(i);
                    ModelSpiner.Kecamatan kecamatan1 = new ModelSpiner.Kecamatan();
                    kecamatan1.setKecamatanID(jsAdd.getString("subdistrict_id"));
                    kecamatan1.setNamaKecamatan(jsAdd.getString("subdistrict_name"));
                    // Each district item also carries its province and city ids and names, which
                    // the listener copies into the save fields.
                    kecamatan1.setProvinsiID(jsAdd.getString("province_id"));
                    kecamatan1.setProvinsiName(jsAdd.getString("province"));
                    kecamatan1.setKotaID(jsAdd.getString("city_id"));
                    kecamatan1.setNamaKota(jsAdd.getString("city"));
                    listKecamatan.add(kecamatan1);
                    // Index of the saved district, counting the placeholder as 0.
                    if (jsAdd.getString("subdistrict_id").equals(ID)) {
                        spinnerPositionKecamatan = listKecamatan.size() - 1;
                    }
                    Log.d("spinner", "kecamatan: " + jsAdd.getString("subdistrict_id") + "-" + kecamatanID);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ArrayAdapter<ModelSpiner.Kecamatan> kecamatanArrayAdapter = new ArrayAdapter<>(DataPerijinanActivityV3.this,
                    android.R.layout.simple_spinner_dropdown_item, listKecamatan);
            spinnerKecamatan.setAdapter(kecamatanArrayAdapter);
            // Restores the saved district only when one was given and the index fits the new list.
            if (!ID.equals("0")) {
                if (spinnerPositionKecamatan < spinnerKecamatan.getCount()) {
                    spinnerKecamatan.setSelection(spinnerPositionKecamatan);
                    Log.d("spinner", "kecamatan: " + spinnerPositionKecamatan);
                }
            }
        }, error -> {
            // A failed request leaves only the placeholder, so SAVE reports the district missing.
            ArrayAdapter<ModelSpiner.Kecamatan> kecamatanArrayAdapter = new ArrayAdapter<>(DataPerijinanActivityV3.this,
                    android.R.layout.simple_spinner_dropdown_item, listKecamatan);
            spinnerKecamatan.setAdapter(kecamatanArrayAdapter);
        });

        RequestQueue requestQueue = getSharedQueue();
        requestQueue.add(jsonObjectRequest);

        // Copies names and id from the chosen district; provinsiName and kotaName sent by register
        // come from here, not from the province and city spinners.
        spinnerKecamatan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // An exception while reading the item is logged and leaves the earlier values.
                try {
                    ModelSpiner.Kecamatan kecamatan = (ModelSpiner.Kecamatan) adapterView.getSelectedItem();
                    provinsiName = kecamatan.getProvinsiName();
                    kotaName = kecamatan.getNamaKota();
                    kecamatanID = kecamatan.getKecamatanID();
                    kecamatanName = kecamatan.getNamaKecamatan();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("spinner", "onItemSelected: " + e.toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Shows the length over the fixed limit, 42 characters giving "42/150", and records it for the
     * save confirmation.
     */
    private void updateCharacterCount(int length) {
        String counterText = String.valueOf(length);
        longTextAlamat = length;
        tvAlamatSize.setText(counterText + "/150");
    }

    /**
     * Asks for camera, write and read access together, but only when the camera is the one
     * missing; if only storage is missing nothing is asked here. The request code 1100 has no
     * branch in onRequestPermissionsResult.
     */
    private void checkPermission() {
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }, 1100);
            }
        }
    }

    /**
     * Encodes a bitmap as a JPEG at quality 100 and returns it as Base64 text. The DEFAULT flag
     * breaks the output into lines, so the text holds newline characters.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    /**
     * Item types for the three spinners. ArrayAdapter shows each item through its toString, so the
     * strings returned below are what the user sees.
     */
    private static class ModelSpiner {
        /**
         * A province holds just its id and name; the id "0" marks the placeholder.
         */
        static class Provinsi {
            String ProvinsiID, ProvinsiName;

            public Provinsi() {}

            public String getProvinsiID() {
                return ProvinsiID;
            }

            public void setProvinsiID(String provinsiID) {
                ProvinsiID = provinsiID;
            }

            public String getProvinsiName() {
                return ProvinsiName;
            }

            public void setProvinsiName(String provinsiName) {
                ProvinsiName = provinsiName;
            }

            @NonNull
            @Override
            public String toString() {
                return ProvinsiName;
            }
        }

        /**
         * A city item; its toString joins type and name with a space, so type "Kabupaten" and name
         * "Bandung" show as "Kabupaten Bandung".
         */
        static class Kota {
            String KotaID, NamaKota, TypeKota;

            public Kota() {}

            public String getKotaID() {
                return KotaID;
            }

            public void setKotaID(String kotaID) {
                KotaID = kotaID;
            }

            public String getNamaKota() {
                return NamaKota;
            }

            public void setNamaKota(String namaKota) {
                NamaKota = namaKota;
            }

            public String getTypeKota() {
                return TypeKota;
            }

            public void setTypeKota(String typeKota) {
                TypeKota = typeKota;
            }

            @NonNull
            @Override
            public String toString() {
                return TypeKota + " " + NamaKota;
            }
        }

        /**
         * A district item that also carries its city and province, which the district listener
         * copies into the save fields.
         */
        static class Kecamatan {
            String KecamatanID, NamaKecamatan, KotaID, NamaKota, ProvinsiID, ProvinsiName;

            public Kecamatan() {}

            public String getKecamatanID() {
                return KecamatanID;
            }

            public void setKecamatanID(String kecamatanID) {
                KecamatanID = kecamatanID;
            }

            public String getNamaKecamatan() {
                return NamaKecamatan;
            }

            public void setNamaKecamatan(String namaKecamatan) {
                NamaKecamatan = namaKecamatan;
            }

            public String getProvinsiID() {
                return ProvinsiID;
            }

            public void setProvinsiID(String provinsiID) {
                ProvinsiID = provinsiID;
            }

            public String getProvinsiName() {
                return ProvinsiName;
            }

            public void setProvinsiName(String provinsiName) {
                ProvinsiName = provinsiName;
            }

            public String getKotaID() {
                return KotaID;
            }

            public void setKotaID(String kotaID) {
                KotaID = kotaID;
            }

            public String getNamaKota() {
                return NamaKota;
            }

            public void setNamaKota(String namaKota) {
                NamaKota = namaKota;
            }

            /**
             * Shows only the district name in the spinner.
             */
            @NonNull
            @Override
            public String toString() {
                return NamaKecamatan;
            }
        }
    }
}
