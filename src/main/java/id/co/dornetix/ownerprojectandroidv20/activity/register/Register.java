package id.co.dornetix.ownerprojectandroidv20.activity.register;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.V3.OTPAuthActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.Login;
import id.co.dornetix.ownerprojectandroidv20.activity.WebViewForTermAndCondition;
import id.co.dornetix.ownerprojectandroidv20.model.Regis;
import id.co.dornetix.ownerprojectandroidv20.model.RegisterUploadImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

/**
 * All form state is kept in instance fields that UI listeners, Volley callbacks and Firebase task
 * listeners read and write on the main thread. No method returns a validation result as a value: a
 * result exists only as a Boolean flag field, raised by a validation pass or by a server response
 * and read later by the gates in checkRegis.
 */
public class Register extends AppCompatActivity {
    //SPINNER
    private ProgressBar pbSpinner;

    /**
     * Index of the row whose ID equals provinsiID, within the list most recently built for the
     * province spinner. Row 0 is always the placeholder, so an index of 0 selects "nothing
     * chosen". It is set while provinsi() parses its response and applied right after the new
     * adapter is installed.
     */
    int spinnerPositionProvinsi;
    /**
     * Same role for the city spinner. kota() applies it only when kotaID is not "0" and the index
     * is within the count of the newly installed adapter.
     */
    int spinnerPositionKota;
    /**
     * Same role for the district spinner, computed and applied by kecamatan() under the same two
     * conditions as the city index.
     */
    int spinnerPositionKecamatan;

    /**
     * The three spinners form a chain: choosing a province loads its cities, choosing a city loads
     * its districts. Each list starts with a placeholder row whose ID is "0", added before the
     * request so it always sits at index 0.
     */
    Spinner spinnerProvinsi;
    Spinner spinnerKota;
    Spinner spinnerKecamatan;

    /**
     * Error labels under the three spinners. Validation shows one while its ID is still "0", and a
     * real selection in the spinner above it hides it again.
     */
    TextView errorProvinsi;
    TextView errorKota;
    TextView errorKecamatan;
    EditText edittxt_kodepost;

    TextInputLayout registerInputLayoutKodePos;

    /**
     * provinsiName and kotaName are not taken from the province and city spinners but from the
     * chosen district row, which carries both names; GetData sets them directly from the stored
     * record.
     */
    String provinsiName;
    /**
     * The three IDs start as "0" in onCreate, and "0" means no choice: UpdateData and REGISTER
     * both treat it as a missing field, and the spinner listeners reset the lower IDs to "0"
     * whenever a higher level changes to a different entry.
     */
    String provinsiID;
    String kotaID;
    String kotaName;
    String kecamatanID;
    /**
     * Type of the chosen city, copied from the city row on selection and sent with the update
     * request and the Regis object.
     */
    String kotaType;
    String kecamatanName;
    String kodePos;

    //FIRST REQUEST
    String linkKTP;
    /**
     * Stored attachment links of the registration that GetData loads. UploadUpdateData sends a
     * link back unchanged only when the matching status flag says the server already holds that
     * document, and sends a blank string otherwise.
     */
    String linkNPWP;
    String linkSIA;
    String linkSIA2;
    String linkSIA3;
    String linkSIPA;
    String linkSIPA2;
    String linkSIPA3;
    String linkKTPapj;
    String linkSpeciment;

    //REMOTE CONFIG
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Remote Config key holding the JPEG quality used for uploads.
     */
    private static final String QualityReuploadRegister_KEY = "QualityReuploadRegister";
    /**
     * JPEG quality passed to Bitmap.compress in uploadImage, which accepts only 0 to 100. The
     * fetch callback sets it to the parsed remote value, to 40 when that value is not an integer,
     * or to 25 when the fetch fails; until the callback runs it keeps the int default 0.
     */
    int Quality;

    //VALUE DONOR TYPE
    public String DivisionId = "";

    /**
     * Consent checkbox; its listener in onCreate is the only code that enables or disables the
     * register button.
     */
    public CheckBox checkBox;

    /**
     * Storage root reference; uploadImage builds every object path under it as
     * Images/<folder>/<name>.
     */
    FirebaseStorage storage;
    StorageReference storageReference;

    //Firebase Analytics
    private FirebaseAnalytics mFirebaseAnalytics;


    /**
     * Request codes for gallery picks. One code serves the permission request that may come before
     * a pick, so onRequestPermissionsResult can reopen the right picker, and the activity result
     * that delivers the picked URI. Every code in this block, the camera block and
     * LIST_APOTIK_REQUEST must be distinct, because onActivityResult tells documents apart only by
     * code, and all stay below 65536, the limit androidx activities place on request codes.
     */
    private static final int GALLERY_REQUEST_KTP = 1002;
    private static final int GALLERY_REQUEST_NPWP = 1003;
    private static final int GALLERY_REQUEST_SIA = 1004;
    private static final int GALLERY_REQUEST_SIA2 = 10042;
    private static final int GALLERY_REQUEST_SIA3 = 10043;
    private static final int GALLERY_REQUEST_SIPA = 1005;
    private static final int GALLERY_REQUEST_SIPA2 = 10052;
    private static final int GALLERY_REQUEST_SIPA3 = 10053;
    private static final int GALLERY_REQUEST_KTPapj = 1006;
    private static final int GALLERY_REQUEST_Speciment = 1007;
    private static final int GALLERY_REQUEST_NIB = 10054;
    /**
     * Request codes for camera captures, passed to verifyPermissions or dispatchTakePictureIntent
     * and also written into the photo file name by createImageFile; CAMERA_REQUEST_SIA2, for
     * example, produces a name containing Button11022_11022.
     */
    private static final int CAMERA_REQUEST_KTP = 1100;
    private static final int CAMERA_REQUEST_NPWP = 1101;
    private static final int CAMERA_REQUEST_SIA = 1102;
    private static final int CAMERA_REQUEST_SIA2 = 11022;
    private static final int CAMERA_REQUEST_SIA3 = 11023;
    private static final int CAMERA_REQUEST_SIPA = 1103;
    private static final int CAMERA_REQUEST_SIPA2 = 11032;
    private static final int CAMERA_REQUEST_SIPA3 = 11033;
    private static final int CAMERA_REQUEST_KTPapj = 1105;
    private static final int CAMERA_REQUEST_speciment = 1104;
    private static final int CAMERA_REQUEST_NIB = 11034;


    //INPUT TEXT
    public EditText edittxt_namaPemilik, edittxt_nomorTelepon,
            edittxt_email, edittxt_nomorSIA, edittxt_nomorSIPA,
            edittxt_username, edittxt_password, edittxt_connPass, edittxt_expSIA, edittxt_expSIPA, edittxt_NamaApoteker, edittxt_alamatApotek, edittxt_namaKlinik, edittxt_nomorNIB;

    //RETRIVED INPUT TEXT
    public String OutletID, OutletType;
    /**
     * The literal string "null" marks a new registration. GetData replaces it with the stored
     * owner ID, which switches the register click to UpdateData and the checkRegis gate to its
     * update branch. org.json's getString returns "null" for a JSON null, so a null ID from the
     * server keeps the activity in new-registration mode.
     */
    String PreregisOwnerID = "null";
    public String nomorKTPapj, KTPapj, Speciment;
    /**
     * Values copied from the form at the start of each validation pass. UploadUpdateData,
     * checkFinalRegis and the Regis built after confirmation use these copies rather than reading
     * the views again, so they reflect the form as it was at the last click.
     */
    public String namaPemilik, nomorTelepon, gender, email, expSIA, expSIPA, nomorSIA, nomorSIPA, namaApotek, username,
            password, connPass, namaApoteker, namaKlinik, alamatApotek, nomorNIB;

    //TEXT INPUT LAYOUT
    public TextInputLayout registerInputLayoutNamaPemilik,
            registerInputLayoutNomorTelepon,
            registerInputLayoutEmail,
            registerInputLayoutNomorSIA,
            registerInputLayoutNomorSIPA,
            registerInputLayoutUsername,
            registerInputLayoutPassword,
            registerInputLayoutConnPass,
            registerInputLayoutExpSIA,
            registerInputLayoutExpSIPA, registerInputLayoutNomorKTPapj, registerInputLayoutNomorNIB,
            registerInputLayoutNamaApoteker,
            registerInputLayoutNamaKlinik,
            registerInputLayoutAlamatApotek;

    //SPINNER
    public Spinner spinnerGender;

    //BUTTON
    public Button btnRegister, btnKTP, btnNPWP, btnSIA, btnSIA2, btnSIA3, btnSIPA, btnSIPA2, btnSIPA3, btnKTPapj, btnSpeciment, btnNIB;

    public TextView judulKTP, judulNPWP, judulSIA, judulSIPA, judulNIB;
    TextView ktpAPJjudul, Specimentjudul;

    /**
     * Opens the dialog that asks for a registration code and hands it to GetData.
     */
    ImageView UpdateData;

    /**
     * True only when GetData found the server already holding that document (flag "Y"). The
     * document's buttons are then hidden, UpdateData accepts it without a new image, and
     * UploadUpdateData resends its stored link and skips its upload. They stay false in a new
     * registration, where REGISTER ignores them.
     */
    public Boolean statusKTP = false, statusNPWP = false, statusSIA = false, statusSIPA = false,
            statusSpeciment = false, statusKTPapj = false;
    /**
     * Background of the KTP button captured in onCreate before any document is chosen; type2 and
     * typeOTCRS put it back on buttons to undo the theme color that marks a chosen image.
     */
    Drawable defaultButtonColor;

    /**
     * Built fresh in the UploadUpdateData success callback and read by index in uploadImage and in
     * its asynchronous upload callbacks, so it must not be replaced while uploads from one update
     * are still running.
     */
    private ArrayList<RegisterUploadImage> listUploadImage;
    /**
     * Counts confirm dialogs per register click; checkFinalRegis allows one.
     */
    int confirmDialogCount = 0;
    ArrayList<Regis> boolList = new ArrayList<>();

    //GENDER SPINNER
    final String[] SPINNERLIST = {"Laki-Laki", "Perempuan"};

    //SCROLL
    public ScrollView scrollview;

    /**
     * loading and ReregisterLoading are looked up from the same view ID in onCreate, so showing or
     * hiding either one changes the same progress bar.
     */
    public ProgressBar loading, ReregisterLoading;

    //Calendar
    public Calendar myCalendar;
    /**
     * Listeners for the two expiry date pickers; both write into the shared myCalendar before
     * formatting it.
     */
    public DatePickerDialog.OnDateSetListener dateExpSIA, dateExpSIPA, dateTanngalLahir;

   //NAMA APOTEK
    TextView tvAlamatSize;
    /**
     * Latest length of the address text, stored by updateCharacterCount on every change; the
     * register click lets a new registration through only when it is 150 or less. Text set by
     * code, as in GetData and the outlet picker result, passes through the same watcher and
     * updates it too. It starts at 0.
     */
    int longTextAlamat;

    public TextView tv_title_namaApotek;
    /**
     * The outlet name view is declared as a TextView; the code fills it from the outlet picker
     * result or from GetData, and a tap on it opens the picker.
     */
    public TextView edittxt_namaApotek, checkboxText;

    //Checking Boolean Register Button
    Boolean namaPemilikBool = false, nomorKTPBool = false, nomorNPWPBool = false, nomorTeleponBool = false,
            tanggalLahirBool = false, emailBool = false, namaApotekBool = false, namaKlinikBool = false, kecamatanBool = false, kotaBool = false, alamatApotekBool = false, nomorSIABool = false, nomorSIPABool = false,
            usernameBool = false, passwordBool = false, connPassBool = false, btnKTPBool = false, btnNPWPBool = false,
            btnSIABool = false, btnSIPABool = false, expSIABool = false, expSIPABool = false, namaApotekerBool = false,
            btnSpecimentBool = false, btnKTPapjBool = false, nomorKTPapjBool = false, nomorNIBBool = false, btnNIBBool = false,
            provinsiIdBool = false, kodePosBool = false;

    /**
     * Request code for the outlet picker; its result sets OutletID, the outlet name and address,
     * and OutletType.
     */
    int LIST_APOTIK_REQUEST = 222;


    /**
     * Chosen document images, one per button. A value is either an absolute file path written by
     * the camera, taken from currentPhotoPath, or a content URI string from the gallery;
     * uploadImage tells them apart by a leading slash. null or empty means nothing chosen, which
     * both validation passes treat as a missing document.
     */
    private String imagePathNIB = null;
    private String imagePathKTP = null;
    private String imagePathNPWP = null;
    private String imagePathSIA = null;
    private String imagePathSIA2 = null;
    private String imagePathSIA3 = null;
    private String imagePathSIPA = null;
    private String imagePathSIPA2 = null;
    private String imagePathSIPA3 = null;
    private String imagePathKTPapj = null;
    private String imagePathSpeciment = null;

    /**
     * KTP APJ number input; GetData fills it with the outlet ID, and REGISTER reads it but raises
     * nomorKTPapjBool without checking it.
     */
    EditText etNomorKTPapj;

    /**
     * Per-document origin markers kept as strings: "true" after a gallery pick and "false" after a
     * camera capture. They are copied into the Regis object that goes to the OTP screen.
     */
    String trueKtpG ="false";
    String trueNpwpG ="false";
    String trueSiaG  ="false";
    String trueSia2G ="false";
    String trueSia3G ="false";
    String trueSipaG ="false";
    String trueSipa2G="false";
    String trueSipa3G="false";
    String trueKTPAPJG ="false";

    String trueSpecimentG="false";

    String trueNibG ="false";

    //callPermision
    void permissionDenied(int requestCode) {
        // Sends the user to this app's page in the system settings, where denied permissions can
        // be granted by hand, and shows a toast asking for camera and storage access. It is
        // started for result under the gallery code that was denied.
        Intent i = new Intent();
        i.setAction(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.setData(Uri.parse("package:" + this.getPackageName()));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivityForResult(i, (requestCode));
        Toast.makeText(this, "Permission camera dan storage harus diberi izin terlebih dahulu", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,  @NonNull String[] permissions,  @NonNull int[] grantResults) {
        // Only gallery codes are handled: a grant reopens the same picker, a denial opens the
        // settings page. Just the first result is checked, which for openGallery's request is the
        // read-storage permission. Camera codes, from verifyPermissions and from the startup
        // checkPermission, have no case, so granting them launches nothing by itself.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case GALLERY_REQUEST_KTP: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery(GALLERY_REQUEST_KTP);
                } else {
                    permissionDenied(GALLERY_REQUEST_KTP);
                }
                break;
            }
            case GALLERY_REQUEST_NPWP: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery(GALLERY_REQUEST_NPWP);
                } else {
                    permissionDenied(GALLERY_REQUEST_NPWP);
                }
                break;
            }
            case GALLERY_REQUEST_SIA: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery(GALLERY_REQUEST_SIA);
                } else {
                    permissionDenied(GALLERY_REQUEST_SIA);
                }
                break;
            }

            case GALLERY_REQUEST_SIA2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery(GALLERY_REQUEST_SIA2);
                } else {
                    permissionDenied(GALLERY_REQUEST_SIA2);
                }
                break;
            }

            case GALLERY_REQUEST_SIA3: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery(GALLERY_REQUEST_SIA3);
                } else {
                    permissionDenied(GALLERY_REQUEST_SIA3);
                }
                break;
            }
            case GALLERY_REQUEST_SIPA: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery(GALLERY_REQUEST_SIPA);
                } else {
                    permissionDenied(GALLERY_REQUEST_SIPA);
                }
                break;
            }

            case GALLERY_REQUEST_SIPA2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery(GALLERY_REQUEST_SIPA2);
                } else {
                    permissionDenied(GALLERY_REQUEST_SIPA2);
                }
                break;
            }

            case GALLERY_REQUEST_SIPA3: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery(GALLERY_REQUEST_SIPA3);
                } else {
                    permissionDenied(GALLERY_REQUEST_SIPA3);
                }
                break;
            }
            case GALLERY_REQUEST_KTPapj: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery(GALLERY_REQUEST_KTPapj);
                } else {
                    permissionDenied(GALLERY_REQUEST_KTPapj);
                }
                break;
            }

            case GALLERY_REQUEST_Speciment: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery(GALLERY_REQUEST_Speciment);
                } else {
                    permissionDenied(GALLERY_REQUEST_Speciment);
                }
                break;
            }
            case GALLERY_REQUEST_NIB: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery(GALLERY_REQUEST_NIB);
                } else {
                    permissionDenied(GALLERY_REQUEST_NIB);
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Wires the whole form: looks up views, installs the listeners, starts the Remote Config
        // fetch and the province list load, and leaves the register button disabled until the
        // consent box is checked. The layout that depends on the outlet type is chosen later, when
        // the outlet picker returns or GetData loads a record.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_v3);

        storage = FirebaseStorage.getInstance();
        storageReference = storage.getReference();

        Toolbar toolbar = findViewById(R.id.tbRegister);
        toolbar.setTitle("Register");
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //updateData
        UpdateData = findViewById(R.id.UpdateData);
        // A code typed here loads an existing registration through GetData; the dialog closes
        // right away and the form is filled only when the response arrives.
        UpdateData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog dialog = new Dialog(Register.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.updateregisterdialog);
                EditText RegistrationCode = dialog.findViewById(R.id.ET_PHONENUM);
                Button batal = dialog.findViewById(R.id.BT_BATAL);
                batal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                Button update = dialog.findViewById(R.id.BT_UPDATE);
                update.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GetData(RegistrationCode.getText().toString());
                        dialog.dismiss();
                    }
                });
                // A failure to show the dialog is reported to Crashlytics instead of crashing the
                // activity.
                try {
                    dialog.show();
                }catch ( Exception e){
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            }
        });

        //Today
        today = new Date();
        format = new SimpleDateFormat("yyyy-MM-dd");

        //Firebase Analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Remote Config is fetched at most once an hour, with the XML defaults in effect until
        // then. The fetch is asynchronous, so Quality is only set once the completion callback
        // below runs.
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();

        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        // Set default values from XML resource file
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            boolean updated = task.getResult();
                            Log.d("remoteconfig", "Config params updated: " + updated);
                            try {
                                // The value is stored as a string and parsed here; a non-numeric
                                // value such as "high" throws and falls back to 40.
                                Quality = Integer.parseInt(mFirebaseRemoteConfig.getString(QualityReuploadRegister_KEY));
                            } catch (Exception e) {
                                Quality = 40;

                            }

                            Log.d("hasilremoteconfig", mFirebaseRemoteConfig.getString("QualityReuploadRegister"));

                        } else {
                            Quality = 25;
                        }
                    }
                });
        CONFIG.setStatusBarGradiant(this);

        // Runs before any button can be pressed; see checkPermission for when it actually asks.
        checkPermission();

        //INPUT EDIT TEXT
        edittxt_namaPemilik = findViewById(R.id.register_input_namaPemilik);
        edittxt_nomorTelepon = findViewById(R.id.register_input_nomorTelepon);

        edittxt_email = findViewById(R.id.register_input_Email);
        edittxt_namaApotek = findViewById(R.id.register_input_namaApotek);
        tv_title_namaApotek = findViewById(R.id.tv_title_NamaApotek);
        edittxt_alamatApotek = findViewById(R.id.register_input_alamatApotek);
        edittxt_nomorSIA = findViewById(R.id.register_input_nomorSIA);
        edittxt_nomorSIPA = findViewById(R.id.register_input_nomorSIPA);
        edittxt_username = findViewById(R.id.register_input_username);
        edittxt_password = findViewById(R.id.register_input_password);
        edittxt_connPass = findViewById(R.id.register_input_connPassword);
        edittxt_expSIA = findViewById(R.id.register_input_expSIA);
        edittxt_expSIPA = findViewById(R.id.register_input_expSIPA);
        edittxt_NamaApoteker = findViewById(R.id.register_input_namaApoteker);
        edittxt_namaKlinik = findViewById(R.id.register_input_nama_klinik);
        edittxt_nomorNIB = findViewById(R.id.register_input_nomor_nib);
        spinnerGender = findViewById(R.id.spinner_gender);
        // Row 0 is "Laki-Laki" and row 1 "Perempuan". GetData selects by these indexes, and both
        // validation passes send the selected row's text as gender.
        spinnerGender.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, SPINNERLIST));

        //INPUT LAYOUT
        registerInputLayoutNamaPemilik = findViewById(R.id.register_input_layout_namaPemilik);
        registerInputLayoutNomorTelepon = findViewById(R.id.register_input_layout_nomorTelepon);
        registerInputLayoutEmail = findViewById(R.id.register_input_layout_Email);
        registerInputLayoutAlamatApotek = findViewById(R.id.register_input_layout_alamatApotek);
        registerInputLayoutNomorSIA = findViewById(R.id.register_input_layout_nomorSIA);
        registerInputLayoutNomorSIPA = findViewById(R.id.register_input_layout_nomorSIPA);
        registerInputLayoutUsername = findViewById(R.id.register_input_layout_username);
        registerInputLayoutPassword = findViewById(R.id.register_input_layout_password);
        registerInputLayoutConnPass = findViewById(R.id.register_input_layout_connPassword);
        registerInputLayoutExpSIA = findViewById(R.id.register_input_layout_expSIA);
        registerInputLayoutExpSIPA = findViewById(R.id.register_input_layout_expSIPA);
        registerInputLayoutNamaApoteker = findViewById(R.id.register_input_layout_namaApoteker);
        registerInputLayoutNamaKlinik = findViewById(R.id.register_input_layout_nama_klinik);
        registerInputLayoutNomorNIB = findViewById(R.id.register_input_layout_nomor_nib);

        judulKTP = findViewById(R.id.KTPJudul);
        judulNPWP = findViewById(R.id.NPWPJudul);
        judulSIA = findViewById(R.id.SIAJudul);
        judulSIPA = findViewById(R.id.SIPAJudul);
        judulNIB = findViewById(R.id.judulNIB);

        scrollview = findViewById(R.id.regisScrollView);

        tvAlamatSize = findViewById(R.id.tvAlamatSize);

        checkBox = findViewById(R.id.checkbox);


        //Open the outlet list to pick the pharmacy
        edittxt_namaApotek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker's result returns in onActivityResult under LIST_APOTIK_REQUEST and
                // switches the form layout by outlet type.
                Intent intent = new Intent(Register.this, ListApotikRegister.class);
                startActivityForResult(intent, LIST_APOTIK_REQUEST);
            }
        });

        //initialize Button
        btnKTP = findViewById(R.id.btnKTP);
        btnNPWP = findViewById(R.id.btnNPWP);
        btnSIA = findViewById(R.id.btnSIA);
        btnSIA2 = findViewById(R.id.btnSIA2);
        btnSIA3 = findViewById(R.id.btnSIA3);
        btnSIPA = findViewById(R.id.btnSIPA);
        btnSIPA2 = findViewById(R.id.btnSIPA2);
        btnSIPA3 = findViewById(R.id.btnSIPA3);
        btnNIB = findViewById(R.id.btnNIB);
        btnRegister = (Button) findViewById(R.id.btnRegister);
        etNomorKTPapj = findViewById(R.id.register_input_nomorKTPapj);
        btnKTPapj = findViewById(R.id.btnKTPapj);
        btnSpeciment = findViewById(R.id.btnSpeciment);

        registerInputLayoutNomorKTPapj = findViewById(R.id.register_input_layout_nomorKTPapj);
        edittxt_kodepost = findViewById(R.id.register_input_kodePosApotek);
        registerInputLayoutKodePos = findViewById(R.id.register_input_layout_kodePosApotek);

        //SPINNER PROVINSI, KOTA, KECAMATAN
        spinnerProvinsi = findViewById(R.id.spinner_provinsi);
        spinnerKota = findViewById(R.id.spinner_kota);
        spinnerKecamatan = findViewById(R.id.spinner_kecamatan);

        errorKota = findViewById(R.id.error_kota_spinner);
        errorProvinsi = findViewById(R.id.error_provinsi_spinner);
        errorKecamatan = findViewById(R.id.error_kecamatan_spinner);

        pbSpinner = findViewById(R.id.pbSpinner);

        // "0" is the ID of every spinner's placeholder row and the "nothing chosen" value both
        // validation passes look for.
        provinsiID = "0";
        kotaID = "0";
        kecamatanID = "0";

        //JUDUL TITLE
        ktpAPJjudul = findViewById(R.id.KTPapjJudul);
        Specimentjudul = findViewById(R.id.judulSpeciment);

        // Captured before any document button is recolored, so it is the untouched background.
        defaultButtonColor = btnKTP.getBackground();

        loading = findViewById(R.id.regisProgressBar);
        loading.setVisibility(View.INVISIBLE);

        ReregisterLoading = findViewById(R.id.regisProgressBar);
        ReregisterLoading.setVisibility(View.INVISIBLE);

        checkboxText = findViewById(R.id.checkbox_text);
        // The whole text view, not only its colored part, opens the terms page when tapped.
        checkboxText.setText(Html.fromHtml("Dengan ini saya menyetujui <font color='red'>syarat dan kententuan</font> penggunaan layanan OTC Online"),TextView.BufferType.SPANNABLE);
        checkboxText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), WebViewForTermAndCondition.class);
                startActivity(i);

            }
        });

        // myCalendar is shared by both expiry pickers, so each opens at the last date picked in
        // either one. It is created after today, so its time of day is slightly later; choosing
        // the current date therefore gives a moment not before today and is accepted, while any
        // earlier date is rejected by updateLabelExpSIA or updateLabelExpSIPA.
        myCalendar = Calendar.getInstance();

        // Runs on every change, including text set by code. Example: at 151 characters the counter
        // reads 151/150 in red and the layout shows the limit error; deleting one character clears
        // both.
        edittxt_alamatApotek.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateCharacterCount(s.length());
                if(s.length()<=150){
                    registerInputLayoutAlamatApotek.setErrorEnabled(false);
                    tvAlamatSize.setTextColor(getColor(R.color.black));

                }else{
                    registerInputLayoutAlamatApotek.setErrorEnabled(true);
                    registerInputLayoutAlamatApotek.setError("Alamat Tidak Boleh lebih dari 150 karakter");
                    tvAlamatSize.setTextColor(getColor(R.color.red));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The picked date is written into the shared calendar before updateLabelExpSIA decides
        // whether to accept it, so even a rejected date becomes the start date of the next picker.
        dateExpSIA = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, month);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabelExpSIA();
            }
        };

        edittxt_expSIA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog dialog = new DatePickerDialog(Register.this, dateExpSIA,
                        myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });

        // Same flow as the SIA picker, ending in updateLabelExpSIPA.
        dateExpSIPA = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, month);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabelExpSIPA();
            }
        };

        edittxt_expSIPA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog dialog = new DatePickerDialog(Register.this, dateExpSIPA,
                        myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });

        // Starts disabled and gray; only the consent checkbox listener below turns it on.
        btnRegister.setEnabled(false);
        btnRegister.setTextColor(getResources().getColor(R.color.lili_gray));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    btnRegister.setEnabled(true);
                    btnRegister.setTextColor(getResources().getColor(R.color.theme2));
                }
                else
                {
                    btnRegister.setEnabled(false);
                    btnRegister.setTextColor(getResources().getColor(R.color.lili_gray));
                }
            }
        });

        // Each document button calls dialogPhotoFrom with its own choice number: 1 KTP, 2 NPWP, 3
        // SIA, 4 SIPA, 5 SIA2, 6 SIA3, 7 SIPA2, 8 SIPA3, 9 KTP APJ, 10 specimen, 11 NIB. That
        // number then selects the camera or gallery request code.
        btnKTP.setOnClickListener(view -> {
            dialogPhotoFrom(1);
        });

        btnNPWP.setOnClickListener(view -> {
            dialogPhotoFrom(2);
        });

        // A photo for SIA 1 needs the SIA number first, at least 5 characters long: "1234" is
        // refused, "12345" opens the source dialog.
        btnSIA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edittxt_nomorSIA.getText().toString().isEmpty()) {
                    Toast.makeText(Register.this, "Isi terlebih dahulu kolom SIA", Toast.LENGTH_SHORT).show();
                } else if(edittxt_nomorSIA.getText().toString().length()<5){
                    Toast.makeText(Register.this, "Format nomor SIA anda salah", Toast.LENGTH_SHORT).show();
                }else {
                    dialogPhotoFrom(3);
                }
            }
        });

        // SIA 2 adds one rule to the SIA 1 checks: the SIA 1 image must already be chosen. SIA 3
        // likewise needs SIA 2, so the three images can only be chosen in order.
        btnSIA2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edittxt_nomorSIA.getText().toString().isEmpty()) {
                    Toast.makeText(Register.this, "Isi terlebih dahulu kolom SIA", Toast.LENGTH_SHORT).show();
                } else if(edittxt_nomorSIA.getText().toString().length()<5){
                    Toast.makeText(Register.this, "Format nomor SIA anda salah", Toast.LENGTH_SHORT).show();
                }
                else if (imagePathSIA == null || imagePathSIA.equals("")) {
                    Toast.makeText(Register.this, "Upload terlebih dahulu SIA 1", Toast.LENGTH_SHORT).show();
                } else{
                    dialogPhotoFrom(5);
                }
            }
        });
        btnSIA3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edittxt_nomorSIA.getText().toString().isEmpty()) {
                    Toast.makeText(Register.this, "Isi terlebih dahulu kolom SIA", Toast.LENGTH_SHORT).show();
                }else if(edittxt_nomorSIA.getText().toString().length()<5){
                    Toast.makeText(Register.this, "Format nomor SIA anda salah", Toast.LENGTH_SHORT).show();
                }
                else if (imagePathSIA2 == null || imagePathSIA2.equals("")) {
                    Toast.makeText(Register.this, "Upload terlebih dahulu SIA 2", Toast.LENGTH_SHORT).show();
                } else{

                    dialogPhotoFrom(6);
                }
            }
        });


        // SIPA photos follow the same rules as SIA, checked against the SIPA number; SIPA 2 and
        // SIPA 3 need the image before them.
        btnSIPA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edittxt_nomorSIPA.getText().toString().isEmpty()) {
                    Toast.makeText(Register.this, "Isi terlebih dahulu kolom SIPA", Toast.LENGTH_SHORT).show();
                } else if(edittxt_nomorSIPA.getText().toString().length()<5){
                    Toast.makeText(Register.this, "Format nomor SIA anda salah", Toast.LENGTH_SHORT).show();
                }
                else{
                    dialogPhotoFrom(4);
                }
            }
        });

        btnSIPA2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edittxt_nomorSIPA.getText().toString().isEmpty()) {
                    Toast.makeText(Register.this, "Isi terlebih dahulu kolom SIPA", Toast.LENGTH_SHORT).show();
                }  else if(edittxt_nomorSIPA.getText().toString().length()<5){
                    Toast.makeText(Register.this, "Format nomor SIA anda salah", Toast.LENGTH_SHORT).show();
                }
                else if (imagePathSIPA == null || imagePathSIPA.equals("")) {
                    Toast.makeText(Register.this, "Upload terlebih dahulu SIPA 2", Toast.LENGTH_SHORT).show();
                } else{
                    dialogPhotoFrom(7);
                }
            }
        });

        btnSIPA3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edittxt_nomorSIPA.getText().toString().isEmpty()) {
                    Toast.makeText(Register.this, "Isi terlebih dahulu kolom SIPA", Toast.LENGTH_SHORT).show();

                }  else if(edittxt_nomorSIPA.getText().toString().length()<5){
                    Toast.makeText(Register.this, "Format nomor SIA anda salah", Toast.LENGTH_SHORT).show();
                }
                else if (imagePathSIPA2 == null || imagePathSIPA2.equals("")) {
                    Toast.makeText(Register.this, "Upload terlebih dahulu SIPA 2", Toast.LENGTH_SHORT).show();
                }else{
                    dialogPhotoFrom(8);
                }
            }
        });

        // The NIB photo needs an NIB number of at least 5 characters.
        btnNIB.setOnClickListener(view -> {
            if (edittxt_nomorNIB.getText().toString().isEmpty()) {
                Toast.makeText(Register.this, "Isi terlebih dahulu kolom NIB", Toast.LENGTH_SHORT).show();
            }else if(edittxt_nomorNIB.getText().toString().length()<5){
                Toast.makeText(Register.this, "Format nomor NIB anda salah", Toast.LENGTH_SHORT).show();
            }
            else{
                dialogPhotoFrom(11);
            }
        });

        // The KTP APJ and specimen photos have no precondition.
        btnKTPapj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPhotoFrom(9);
            }

        });

        btnSpeciment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPhotoFrom(10);
            }
        });
        // provinsi() starts loading the province list. kota("0") and kecamatan("0") ask for lists
        // under ID "0" and install the city and district selection listeners before any province
        // is chosen.
        provinsi();
        kota("0");
        kecamatan("0");

        // A click validates the form and never submits directly. Submission happens later, in the
        // checkRegis responses, once every flag needed for the mode and outlet type is up.
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View View) {
                confirmDialogCount = 0;//REPLICATE 0 CLICK
                // The 150-character address limit is enforced here for new registrations, since
                // REGISTER does not check length; update mode goes straight to UpdateData.
                if (PreregisOwnerID.equals("null")) {
                    if(longTextAlamat<=150){
                        REGISTER();
                    }else{
                        Toast.makeText(Register.this, "Alamat Outlet Tidak Boleh lebih dari 150 character", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The checkRegis calls inside UpdateData also block touches, and only their
                    // responses clear that flag, so it is set here only when one was sent.
                    UpdateData();
                    if (!nomorSIA.isEmpty() || !nomorSIPA.isEmpty()) {
                        loading.setVisibility(View.VISIBLE);
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }

                }
            }
        });
        registerInputLayoutNamaPemilik.setHint("Nama Pemilik");
        registerInputLayoutAlamatApotek.setHint("Alamat Apotek");
    }


    /** Lowers the flags that UpdateData and REGISTER both check, before a new attempt. */
    private void lowerFlags() {
        // namaPemilikBool, nomorKTPBool, nomorNPWPBool and tanggalLahirBool are not lowered here
        // because both validation passes assign them on every run. The username, password and
        // confirm-password flags are lowered only by REGISTER, as UpdateData never checks them.
        nomorTeleponBool = false;
        emailBool = false;
        namaApotekBool = false;
        alamatApotekBool = false;
        nomorSIABool = false;
        nomorSIPABool = false;
        namaApotekerBool = false;
        expSIABool = false;
        expSIPABool = false;
        btnKTPBool = false;
        btnNPWPBool = false;
        btnSIABool = false;
        btnSIPABool = false;
        btnKTPapjBool = false;
        btnSpecimentBool = false;
        provinsiIdBool = false;
        kotaBool = false;
        kecamatanBool = false;
        kodePosBool = false;
    }

    /**
     * Validation for update mode. The field rules match REGISTER, without username and password,
     * which are hidden in this mode. Documents the server already holds (status flags from
     * GetData) pass without a new image. As in REGISTER, the flags are lowered first.
     */
    public void UpdateData() {
        lowerFlags();
        // Separators are stripped and a +62 prefix becomes 0 before the length check. Example:
        // "+62 812-3456-789" becomes "+628123456789" and then "08123456789", 11 characters, which
        // passes the minimum of 10.
        nomorTelepon = edittxt_nomorTelepon.getText().toString().trim().replaceAll("[\\s\\-_,.]", "");
        if (nomorTelepon.startsWith("+62")) {
            nomorTelepon = nomorTelepon.replaceFirst("\\+62", "0");
        }
        namaPemilik = edittxt_namaPemilik.getText().toString().trim();
        // getSelectedItem gives the row text, so gender is "Laki-Laki" or "Perempuan".
        gender = spinnerGender.getSelectedItem().toString();
        email = edittxt_email.getText().toString().trim();
        namaApotek = edittxt_namaApotek.getText().toString().trim();
        alamatApotek = edittxt_alamatApotek.getText().toString().trim();
        nomorSIA = edittxt_nomorSIA.getText().toString().trim();
        nomorSIPA = edittxt_nomorSIPA.getText().toString().trim();
        username = edittxt_username.getText().toString().trim();
        password = edittxt_password.getText().toString().trim();
        connPass = edittxt_connPass.getText().toString().trim();
        expSIA = edittxt_expSIA.getText().toString().trim();
        expSIPA = edittxt_expSIPA.getText().toString().trim();
        namaApoteker = edittxt_NamaApoteker.getText().toString().trim();

        nomorKTPapj = etNomorKTPapj.getText().toString().trim();
        KTPapj = btnKTPapj.getText().toString().trim();
        Speciment = btnSpeciment.getText().toString().trim();
        kodePos = edittxt_kodepost.getText().toString().trim();

        //VALIDATION
        //namaPemilik
        if (namaPemilik.trim().isEmpty()) {
            registerInputLayoutNamaPemilik.setErrorEnabled(true);
            registerInputLayoutNamaPemilik.setError("Nama Pemilik Masih Kosong");
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.smoothScrollTo(0, edittxt_namaPemilik.getBottom());
                }
            });
            namaPemilikBool = false;
        } else {
            // Apostrophes become backticks before the value is sent, so "a'b" is stored as "a`b".
            if (namaPemilik.contains("\'")) {
                namaPemilik = namaPemilik.replace('\'', '`');
            }
            registerInputLayoutNamaPemilik.setErrorEnabled(false);
            namaPemilikBool = true;
        }


        // No KTP or NPWP number is asked for, so these checks always pass; blank numbers are sent
        // in their place.
        nomorKTPBool = true;
        nomorNPWPBool = true;

        //NomorTelepon
        if (nomorTelepon.isEmpty()) {
            registerInputLayoutNomorTelepon.setErrorEnabled(true);
            registerInputLayoutNomorTelepon.setError("Nomor Telepon Masih Kosong");
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.smoothScrollTo(0, edittxt_nomorTelepon.getBottom());
                }
            });
        } else if (nomorTelepon.length() < 10) {
            registerInputLayoutNomorTelepon.setErrorEnabled(true);
            registerInputLayoutNomorTelepon.setError("Nomor Telepon Kurang Dari 10");
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.smoothScrollTo(0, edittxt_nomorTelepon.getBottom());
                }
            });
        } else {
            registerInputLayoutNomorTelepon.setErrorEnabled(false);
            nomorTeleponBool = true;
        }

        // There is no birth date field; the update request sends a fixed zero date instead.
        tanggalLahirBool = true;

        //Email
        if (email.isEmpty()) {
            registerInputLayoutEmail.setErrorEnabled(true);
            registerInputLayoutEmail.setError("Email Masih Kosong");
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.smoothScrollTo(0, edittxt_email.getBottom());
                }
            });
        } else if (!isEmailValid(email)) {
            registerInputLayoutEmail.setErrorEnabled(true);
            registerInputLayoutEmail.setError("Format Email Salah");
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.smoothScrollTo(0, edittxt_email.getBottom());
                }
            });
        } else {
            registerInputLayoutEmail.setErrorEnabled(false);
            emailBool = true;
        }

        //NamaApotek
        if (namaApotek.isEmpty()) {
            // The outlet name has no input layout of its own, so the missing value is shown
            // through a red hint, and the view scrolls to the bottom of the email field.
            edittxt_namaApotek.setHint("Nama Apotek Kosong \n(Tekan Disini Untuk Mencari)");
            edittxt_namaApotek.setHintTextColor(getResources().getColor(R.color.red));
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.smoothScrollTo(0, edittxt_email.getBottom());
                }
            });
        } else {
            namaApotekBool = true;
        }

        //AlamatApotek
        if (alamatApotek.isEmpty()) {
            registerInputLayoutAlamatApotek.setErrorEnabled(true);
            registerInputLayoutAlamatApotek.setError("Alamat Apotek Masih Kosong");
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.smoothScrollTo(0, edittxt_alamatApotek.getBottom());
                }
            });
        } else {
            registerInputLayoutAlamatApotek.setErrorEnabled(false);
            alamatApotekBool = true;
        }

        //NomorSIA
        if (nomorSIA.isEmpty()) {
            registerInputLayoutNomorSIA.setErrorEnabled(true);
            registerInputLayoutNomorSIA.setError("Nomor SIA Masih Kosong");
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.smoothScrollTo(0, edittxt_nomorSIA.getBottom());
                }
            });
        } else {
            // The duplicate check for the SIA number runs on the server; nomorSIABool is raised
            // only in its response, so at this point it is still down from lowerFlags.
            checkRegis(nomorSIA, "4");
        }

        //NomorSIPA
        if (nomorSIPA.isEmpty()) {
            registerInputLayoutNomorSIPA.setErrorEnabled(true);
            registerInputLayoutNomorSIPA.setError("Nomor SIPA Masih Kosong");
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.smoothScrollTo(0, edittxt_nomorSIPA.getBottom());
                }
            });
        } else {
            checkRegis(nomorSIPA, "5");
        }


        //EXPIRED SIA
        if (expSIA.isEmpty()) {
            registerInputLayoutExpSIA.setErrorEnabled(true);
            registerInputLayoutExpSIA.setError("Tanggal Kadaluarasa Kosong");
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.smoothScrollTo(0, edittxt_expSIA.getBottom());
                }
            });
        } else {
            registerInputLayoutExpSIA.setErrorEnabled(false);
            expSIABool = true;
        }

        //EXPIRED SIPA
        if (expSIPA.isEmpty()) {
            registerInputLayoutExpSIPA.setErrorEnabled(true);
            registerInputLayoutExpSIPA.setError("Tanggal Kadaluarasa Kosong");
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.smoothScrollTo(0, edittxt_expSIPA.getBottom());
                }
            });
        } else {
            registerInputLayoutExpSIPA.setErrorEnabled(false);
            expSIPABool = true;
        }

        //NameApoteker
        if (namaApoteker.trim().isEmpty()) {
            registerInputLayoutNamaApoteker.setErrorEnabled(true);
            registerInputLayoutNamaApoteker.setError("Nama Apoteker Kosong");
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.smoothScrollTo(0, edittxt_NamaApoteker.getBottom());
                }
            });
        } else {
            if (namaApoteker.contains("\'")) {
                namaApoteker = namaApoteker.replace('\'', '`');
            }
            registerInputLayoutNamaApoteker.setErrorEnabled(false);
            namaApotekerBool = true;
        }

        //KTP
        if (statusKTP == false) {
            // Documents the server already holds pass without a new image; otherwise the button
            // turns red until an image path is set.
            if (imagePathKTP != null && !imagePathKTP.equals("")) {
                btnKTP.setBackgroundResource(R.drawable.theme1_round);
                btnKTPBool = true;
            } else {
                btnKTP.setBackgroundResource(R.drawable.red_round);
                scrollview.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.smoothScrollTo(0, btnKTP.getBottom());
                    }
                });
            }
        } else {
            btnKTPBool = true;
        }
        //NPWP
        if (statusNPWP == false) {
            if (imagePathNPWP != null && !imagePathNPWP.equals("")) {
                btnNPWP.setBackgroundResource(R.drawable.theme1_round);
                btnNPWPBool = true;
            } else {
                btnNPWP.setBackgroundResource(R.drawable.red_round);
                scrollview.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.smoothScrollTo(0, btnNPWP.getBottom());
                    }
                });
            }
        } else {
            btnNPWPBool = true;
        }

        //SIA
        if (statusSIA == false) {
            if (imagePathSIA != null && !imagePathSIA.equals("")) {
                btnSIA.setBackgroundResource(R.drawable.theme1_round);
                btnSIABool = true;
            } else {
                btnSIA.setBackgroundResource(R.drawable.red_round);
                scrollview.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.smoothScrollTo(0, btnSIA.getBottom());
                    }
                });
            }
        } else {
            btnSIABool = true;
        }

        //SIPA
        if (statusSIPA == false) {
            if (imagePathSIPA != null && !imagePathSIPA.equals("")) {
                btnSIPA.setBackgroundResource(R.drawable.theme1_round);
                btnSIPABool = true;
            } else {
                btnSIPA.setBackgroundResource(R.drawable.red_round);
                scrollview.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.smoothScrollTo(0, btnSIPA.getBottom());
                    }
                });
            }
        } else {
            btnSIPABool = true;
        }


        //Provinsi
        if (provinsiID.equals("0")) {
            errorProvinsi.setVisibility(View.VISIBLE);
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.smoothScrollTo(0, spinnerProvinsi.getBottom());
                }
            });
        } else {
            errorProvinsi.setVisibility(View.GONE);
            provinsiIdBool = true;
        }

        //kota
        if (kotaID.equals("0")) {
            errorKota.setVisibility(View.VISIBLE);
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.smoothScrollTo(0, spinnerKota.getBottom());
                }
            });
        } else {
            errorKota.setVisibility(View.GONE);
            kotaBool = true;
        }

        //kecamatan
        if (kecamatanID.equals("0")) {
            errorKecamatan.setVisibility(View.VISIBLE);
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.smoothScrollTo(0, spinnerKecamatan.getBottom());
                }
            });
        } else {
            errorKecamatan.setVisibility(View.GONE);
            kecamatanBool = true;
        }

        //KodePos
        if (kodePos.isEmpty()) {
            registerInputLayoutKodePos.setErrorEnabled(true);
            registerInputLayoutKodePos.setError("KodePos Kosong");
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.smoothScrollTo(0, edittxt_kodepost.getBottom());
                }
            });
        } else {
            registerInputLayoutKodePos.setErrorEnabled(false);
            kodePosBool = true;
        }

        // GetData sets OutletType before PreregisOwnerID in each row, so a loaded record comes
        // with an outlet type. Type "1" also requires the specimen and KTP APJ images unless the
        // server holds them.
        if(OutletType.equalsIgnoreCase("1")){

        //SPECIMENT
        if (statusSpeciment == false) {
            if (imagePathSpeciment != null && !imagePathSpeciment.equals("")) {
                btnSpeciment.setBackgroundResource(R.drawable.theme1_round);
                btnSpecimentBool = true;
            } else {
                btnSpeciment.setBackgroundResource(R.drawable.red_round);
                scrollview.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.smoothScrollTo(0, btnSpeciment.getBottom());
                    }
                });
            }
        } else {
            btnSpecimentBool = true;
        }

        //KTP APJ
        if (statusKTPapj == false) {
            if (imagePathKTPapj != null && !imagePathKTPapj.equals("")) {
                btnKTPapj.setBackgroundResource(R.drawable.theme1_round);
                btnKTPapjBool = true;
            } else {
                btnKTPapj.setBackgroundResource(R.drawable.red_round);
                scrollview.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.smoothScrollTo(0, btnKTPapj.getBottom());
                    }
                });
            }
        } else {
            btnKTPapjBool = true;
        }
        }else{
            // Any type other than "1" raises both flags without an image.
            btnKTPapjBool = true;
            btnSpecimentBool = true;
        }


    }
/**
 * Loads an earlier registration by its code, fills the form with it and switches the activity into
 * update mode. The request body is {"data":[{"RegistrationNumber": code, "type": fixed string}]},
 * and the rows come back in the "result" array of the response.
 */
public void GetData(String RegistrationNumber){
    JSONObject obj = new JSONObject();
    try {
        JSONArray array = new JSONArray();

        JSONObject object = new JSONObject();
        object.put("RegistrationNumber", RegistrationNumber);
        object.put("type", "OTC");
        array.put(object);

        obj.put("data", array);


    } catch (JSONException e) {
        e.printStackTrace();
    }
    Log.d("test", obj.toString());
    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
            Request.Method.POST,
            "https://api.registry.example/AppB2B/V30611/REGISTER/getRegisterData.php",
            obj,
            new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // Each row overwrites the same fields, so when several rows come back the
                        // last one wins.
                        JSONArray result = response.getJSONArray("result");
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject responseObj = result.getJSONObject(i);
                            // The layout is switched first because type2 blanks the SIA and SIPA
                            // fields and image paths; calling it after the setText calls below
                            // would erase the loaded values. Any type other than "2" is treated as
                            // "1".
                            if(responseObj.getString("Outlet_Type_ID").equals("2")){
                                OutletType = "2";
                                type2();
                            }else{
                                OutletType = "1";
                                type1();
                            }

                            PreregisOwnerID = responseObj.getString("PreregisOwnerID");
                            edittxt_namaPemilik.setText(responseObj.getString("OwnerName"));
                            edittxt_nomorTelepon.setText(responseObj.getString("OwnerPhone"));
                            edittxt_email.setText(responseObj.getString("OwnerEmail"));
                            edittxt_namaApotek.setText(responseObj.getString("OutletName"));
                            edittxt_alamatApotek.setText(responseObj.getString("OutletAddress"));
                            edittxt_nomorSIA.setText(responseObj.getString("OwnerSIA"));
                            edittxt_expSIA.setText(responseObj.getString("ExpiredSIA"));
                            edittxt_nomorSIPA.setText(responseObj.getString("OwnerSIPA"));
                            edittxt_expSIPA.setText(responseObj.getString("ExpiredSIPA"));
                            // org.json returns the string "null" for a JSON null, which is mapped
                            // to an empty field here.
                            if(responseObj.getString("PharmacistName").equals("null")){
                                edittxt_NamaApoteker.setText("");
                            }
                            else{
                                edittxt_NamaApoteker.setText(responseObj.getString("PharmacistName"));
                            }
                            linkKTP = responseObj.getString("AttachmentKTP");
                            linkNPWP = responseObj.getString("AttachmentNPWP");
                            linkSIA = responseObj.getString("AttachmentSIA");
                            linkSIA2 = responseObj.getString("AttachmentSIA2");
                            linkSIA3 = responseObj.getString("AttachmentSIA3");
                            linkSIPA = responseObj.getString("AttachmentSIPA");
                            linkSIPA2 = responseObj.getString("AttachmentSIPA2");
                            linkSIPA3 = responseObj.getString("AttachmentSIPA3");

                            // Username and password are hidden because UpdateData does not check
                            // them and the update request does not send them.
                            registerInputLayoutUsername.setVisibility(View.GONE);
                            registerInputLayoutConnPass.setVisibility(View.GONE);
                            registerInputLayoutPassword.setVisibility(View.GONE);

                            edittxt_username.setVisibility(View.GONE);
                            edittxt_password.setVisibility(View.GONE);
                            edittxt_connPass.setVisibility(View.GONE);

                            // The outlet ID is used both as OutletID and, further down, as the
                            // text of the KTP APJ number field.
                            OutletID = responseObj.getString("ID_PI");

                            if(responseObj.getString("OwnerGender").equals("Laki-Laki")){
                                spinnerGender.setSelection(0);
                            }else if(responseObj.getString("OwnerGender").equals("Perempuan")){
                                spinnerGender.setSelection(1);
                            }


                            linkSpeciment = responseObj.getString("AttachmentSpeciment");
                            etNomorKTPapj.setText(responseObj.getString("ID_PI"));
                            linkKTPapj = responseObj.getString("AttachmentKTPAPJ");
                            edittxt_kodepost.setText(responseObj.getString("KodePos"));
                            provinsiName = responseObj.getString("ProvinsiName");
                            // These IDs are set before provinsi() runs at the end of this
                            // callback, so its listener finds the province unchanged and keeps
                            // kotaID and kecamatanID; the city and district lists then select the
                            // stored rows in turn.
                            provinsiID = responseObj.getString("ProvinsiID");
                            kotaID = responseObj.getString("KotaID");
                            kotaName = responseObj.getString("KotaName");
                            kotaType = responseObj.getString("KotaType");
                            kecamatanID = responseObj.getString("KecamatanID");
                            kecamatanName = responseObj.getString("KecamatanName");
                            DivisionId = responseObj.getString("DornetixDivisionID");

                            // A document marked "Y" is already on the server: its title and
                            // buttons are hidden and its status flag is raised, which changes the
                            // checks in UpdateData and the payload and uploads in
                            // UploadUpdateData.
                            if (responseObj.getString("KTPAPJ").equals("Y")) {
                                ktpAPJjudul.setVisibility(View.GONE);
                                btnKTPapj.setVisibility(View.GONE);
                                statusKTPapj = true;
                            }
                            if (responseObj.getString("Speciment").equals("Y")) {
                                Specimentjudul.setVisibility(View.GONE);
                                btnSpeciment.setVisibility(View.GONE);
                                statusSpeciment = true;
                            }
                            if (responseObj.getString("KTP").equals("Y")) {
                                judulKTP.setVisibility(View.GONE);
                                btnKTP.setVisibility(View.GONE);
                                statusKTP = true;

                            }
                            if (responseObj.getString("NPWP").equals("Y")) {
                                judulNPWP.setVisibility(View.GONE);
                                btnNPWP.setVisibility(View.GONE);
                                statusNPWP = true;

                            }
                            if (responseObj.getString("SIA").equals("Y")) {
                                judulSIA.setVisibility(View.GONE);
                                btnSIA.setVisibility(View.GONE);
                                btnSIA2.setVisibility(View.GONE);
                                btnSIA3.setVisibility(View.GONE);
                                statusSIA = true;

                            }
                            if (responseObj.getString("SIPA").equals("Y")) {
                                judulSIPA.setVisibility(View.GONE);
                                btnSIPA.setVisibility(View.GONE);
                                btnSIPA2.setVisibility(View.GONE);
                                btnSIPA3.setVisibility(View.GONE);
                                statusSIPA = true;

                            }
                            // Phone and email cannot be edited in update mode, and the register
                            // button is relabeled for the update.
                            edittxt_nomorTelepon.setEnabled(false);
                            edittxt_email.setEnabled(false);
                            btnRegister.setText("Perbaharui Data");

                        }
                        // An empty result leaves the form and the mode unchanged and only shows a
                        // toast.
                        if (result.length() == 0) {//CEK KALO REGISTRY ADA ATAU TIDAK
                            Toast.makeText(Register.this, "Nomor Registrasi Tidak Ditemukan", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The province list is reloaded even when no row came back or parsing failed,
                    // so it reflects whatever provinsiID now holds.
                    provinsi();

                }

            },
            new Response.ErrorListener()

            {
                // A failed request changes nothing and shows no message.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }
    );
    // All requests in this class share one static queue; see getRequestQueue.
    RequestQueue queue = getRequestQueue();
    queue.add(jsonObjectRequest);
}
    //Register
    public void REGISTER() {
        // Validation for a new registration. Each check raises its flag only on success. The
        // flags are lowered first, so a flag raised on an earlier attempt does not carry over.
        // This method never submits by itself. Submission is decided in the checkRegis responses
        // it triggers for SIA, SIPA and username.
        lowerFlags();
        // lowerFlags leaves these three alone, so REGISTER lowers them itself.
        usernameBool = false;
        passwordBool = false;
        connPassBool = false;
        // Same normalization as in UpdateData: spaces, hyphens, underscores, commas and dots are
        // removed, then a leading +62 becomes 0, so "0812.3456.7890" becomes "081234567890", 12
        // characters.
        nomorTelepon = edittxt_nomorTelepon.getText().toString().trim().replaceAll("[\\s\\-_,.]", "");
        if (nomorTelepon.startsWith("+62")) {
            nomorTelepon = nomorTelepon.replaceFirst("\\+62", "0");
        }
        namaPemilik = edittxt_namaPemilik.getText().toString().trim();
        gender = spinnerGender.getSelectedItem().toString();
        email = edittxt_email.getText().toString().trim();
        namaApotek = edittxt_namaApotek.getText().toString().trim();
        alamatApotek = edittxt_alamatApotek.getText().toString().trim();
        nomorSIA = edittxt_nomorSIA.getText().toString().trim();
        nomorSIPA = edittxt_nomorSIPA.getText().toString().trim();
        username = edittxt_username.getText().toString().trim();
        password = edittxt_password.getText().toString().trim();
        connPass = edittxt_connPass.getText().toString().trim();
        expSIA = edittxt_expSIA.getText().toString().trim();
        expSIPA = edittxt_expSIPA.getText().toString().trim();
        namaApoteker = edittxt_NamaApoteker.getText().toString().trim();
        nomorNIB = edittxt_nomorNIB.getText().toString().trim();
        // namaKlinik is read from the same outlet name view as namaApotek.
        namaKlinik=edittxt_namaApotek.getText().toString().trim();
        nomorKTPapj = etNomorKTPapj.getText().toString().trim();
        KTPapj = btnKTPapj.getText().toString().trim();
        Speciment = btnSpeciment.getText().toString().trim();
        kodePos = edittxt_kodepost.getText().toString().trim();


        //VALIDATION
        //namaPemilik
        if (namaPemilik.trim().isEmpty()) {
            registerInputLayoutNamaPemilik.setErrorEnabled(true);
            registerInputLayoutNamaPemilik.setError("Nama Pemilik Masih Kosong");
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.smoothScrollTo(0, edittxt_namaPemilik.getBottom());
                }
            });
            namaPemilikBool = false;
        } else {
            if (namaPemilik.contains("\'")) {
                namaPemilik = namaPemilik.replace('\'', '`');
            }
            registerInputLayoutNamaPemilik.setErrorEnabled(false);
            namaPemilikBool = true;
        }

        nomorKTPBool = true;
        nomorNPWPBool = true;

        //NomorTelepon
        if (nomorTelepon.isEmpty()) {
            registerInputLayoutNomorTelepon.setErrorEnabled(true);
            registerInputLayoutNomorTelepon.setError("Nomor Telepon Masih Kosong");
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.smoothScrollTo(0, edittxt_nomorTelepon.getBottom());
                }
            });
        } else if (nomorTelepon.length() < 10) {
            registerInputLayoutNomorTelepon.setErrorEnabled(true);
            registerInputLayoutNomorTelepon.setError("Nomor Telepon Kurang Dari 10");
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.smoothScrollTo(0, edittxt_nomorTelepon.getBottom());
                }
            });
        } else {
            registerInputLayoutNomorTelepon.setErrorEnabled(false);
            nomorTeleponBool = true;
        }

        tanggalLahirBool = true;

        //Email
        if (email.isEmpty()) {
            registerInputLayoutEmail.setErrorEnabled(true);
            registerInputLayoutEmail.setError("Email Masih Kosong");
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.smoothScrollTo(0, edittxt_email.getBottom());
                }
            });
        } else if (!isEmailValid(email)) {
            registerInputLayoutEmail.setErrorEnabled(true);
            registerInputLayoutEmail.setError("Format Email Salah");
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.smoothScrollTo(0, edittxt_email.getBottom());
                }
            });
        } else {
            registerInputLayoutEmail.setErrorEnabled(false);
            emailBool = true;
        }

        //NamaApotek
        if (namaApotek.isEmpty()) {
            edittxt_namaApotek.setHint("Nama Apotek Kosong \n(Tekan Disini Untuk Mencari)");
            edittxt_namaApotek.setHintTextColor(getResources().getColor(R.color.red));
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.smoothScrollTo(0, edittxt_email.getBottom());
                }
            });
        } else {
            namaApotekBool = true;
        }

        //AlamatApotek
        if (alamatApotek.isEmpty()) {
            registerInputLayoutAlamatApotek.setErrorEnabled(true);
            registerInputLayoutAlamatApotek.setError("Alamat Apotek Masih Kosong");
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.smoothScrollTo(0, edittxt_alamatApotek.getBottom());
                }
            });
        } else {
            registerInputLayoutAlamatApotek.setErrorEnabled(false);
            alamatApotekBool = true;
        }
        //NomorSIA
        if (nomorSIA.isEmpty()) {
            registerInputLayoutNomorSIA.setErrorEnabled(true);
            registerInputLayoutNomorSIA.setError("Nomor SIA Masih Kosong");
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.smoothScrollTo(0, edittxt_nomorSIA.getBottom());
                }
            });
        } else {
            // nomorSIABool is set only when the type "4" response arrives, not here. An empty SIA
            // number sends no check, so the flag stays lowered.
            checkRegis(nomorSIA, "4");
        }

        //NomorSIPA
        if (nomorSIPA.isEmpty()) {
            registerInputLayoutNomorSIPA.setErrorEnabled(true);
            registerInputLayoutNomorSIPA.setError("Nomor SIPA Masih Kosong");
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.smoothScrollTo(0, edittxt_nomorSIPA.getBottom());
                }
            });
        } else {
            // The SIPA number is checked the same way under type "5". For outlet type 2, type2
            // hides and empties the SIPA views, so this lands in the empty branch and
            // nomorSIPABool stays down; the pharmacist, KTP APJ and specimen checks below also run
            // for type 2, but only the type 1 gate in checkRegis reads those flags.
            checkRegis(nomorSIPA, "5");
        }

        //NameApoteker
        if (namaApoteker.isEmpty()) {
            registerInputLayoutNamaApoteker.setErrorEnabled(true);
            registerInputLayoutNamaApoteker.setError("Nama Apoteker Kosong");
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.smoothScrollTo(0, edittxt_NamaApoteker.getBottom());
                }
            });
        } else {
            if (namaApoteker.contains("\'")) {
                namaApoteker = namaApoteker.replace('\'', '`');
            }
            registerInputLayoutNamaApoteker.setErrorEnabled(false);
            namaApotekerBool = true;
        }

        //Username
        if (username.isEmpty()) {
            registerInputLayoutUsername.setErrorEnabled(true);
            registerInputLayoutUsername.setError("Username Masih Kosong");
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.smoothScrollTo(0, edittxt_username.getBottom());
                }
            });
        } else if (username.contains(" ")) {
            registerInputLayoutUsername.setErrorEnabled(true);
            registerInputLayoutUsername.setError("Username Tidak Boleh Ada Spasi");
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.smoothScrollTo(0, edittxt_username.getBottom());
                }
            });
        } else {
            // Username uniqueness is checked on the server under type "6"; a name with a space
            // never gets that far.
            checkRegis(username, "6");
        }

        //Password
        if (password.isEmpty()) {
            registerInputLayoutPassword.setErrorEnabled(true);
            registerInputLayoutPassword.setError("Password Masih Kosong");
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.smoothScrollTo(0, edittxt_password.getBottom());
                }
            });
        } else if (!stringContainsNumber(password)) {
            registerInputLayoutPassword.setErrorEnabled(true);
            registerInputLayoutPassword.setError("Password Harus Mengandung angka dan huruf");
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.smoothScrollTo(0, edittxt_password.getBottom());
                }
            });
        } else if (password.length() < 7) {
            registerInputLayoutPassword.setErrorEnabled(true);
            registerInputLayoutPassword.setError("Password Minimal 7 Karakter");
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.smoothScrollTo(0, edittxt_password.getBottom());
                }
            });
        } else if (password.equals("123456")) {
            registerInputLayoutPassword.setErrorEnabled(true);
            registerInputLayoutPassword.setError("Password Tidak Boleh 123456");
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.smoothScrollTo(0, edittxt_password.getBottom());
                }
            });
        } else {
            // Reaching here means the password has a letter and a digit and at least 7 characters:
            // "abc123" fails on length, "abc1234" passes.
            registerInputLayoutPassword.setErrorEnabled(false);
            passwordBool = true;
        }

        //ConfirmPassword
        if (connPass.isEmpty()) {
            registerInputLayoutConnPass.setErrorEnabled(true);
            registerInputLayoutConnPass.setError("Confirm Password Masih Kosong");
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.smoothScrollTo(0, edittxt_connPass.getBottom());
                }
            });
        } else if (!connPass.equals(password)) {
            registerInputLayoutConnPass.setErrorEnabled(true);
            registerInputLayoutConnPass.setError("Password Berbeda");
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.smoothScrollTo(0, edittxt_connPass.getBottom());
                }
            });
        } else {
            registerInputLayoutConnPass.setErrorEnabled(false);
            connPassBool = true;
        }

        //EXPIRED SIA
        if (expSIA.isEmpty()) {
            registerInputLayoutExpSIA.setErrorEnabled(true);
            registerInputLayoutExpSIA.setError("Tanggal Kadaluarasa Kosong");
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.smoothScrollTo(0, edittxt_expSIA.getBottom());
                }
            });
        } else {
            registerInputLayoutExpSIA.setErrorEnabled(false);
            expSIABool = true;
        }

        //EXPIRED SIPA
        if (expSIPA.isEmpty()) {
            registerInputLayoutExpSIPA.setErrorEnabled(true);
            registerInputLayoutExpSIPA.setError("Tanggal Kadaluarasa Kosong");
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.smoothScrollTo(0, edittxt_expSIPA.getBottom());
                }
            });
        } else {
            registerInputLayoutExpSIPA.setErrorEnabled(false);
            expSIPABool = true;
        }

        //KTP
        if (imagePathKTP != null && !imagePathKTP.equals("")) {
            // In a new registration nothing is stored on the server yet, so the status flags are
            // not consulted and every required document needs a chosen image.
            btnKTP.setBackgroundResource(R.drawable.theme1_round);
            btnKTPBool = true;
        } else {
            btnKTP.setBackgroundResource(R.drawable.red_round);
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.smoothScrollTo(0, btnKTP.getBottom());
                }
            });
        }

        //NPWP
        if (imagePathNPWP != null && !imagePathNPWP.equals("")) {
            btnNPWP.setBackgroundResource(R.drawable.theme1_round);
            btnNPWPBool = true;
        } else {
            btnNPWP.setBackgroundResource(R.drawable.red_round);
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.smoothScrollTo(0, btnNPWP.getBottom());
                }
            });
        }

        //SIA
        if (imagePathSIA != null && !imagePathSIA.equals("")) {
            btnSIA.setBackgroundResource(R.drawable.theme1_round);
            btnSIABool = true;
        } else {
            btnSIA.setBackgroundResource(R.drawable.red_round);
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.smoothScrollTo(0, btnSIA.getBottom());
                }
            });
        }

        //SIPA
        if (imagePathSIPA != null && !imagePathSIPA.equals("")) {
            btnSIPA.setBackgroundResource(R.drawable.theme1_round);
            btnSIPABool = true;
        } else {
            btnSIPA.setBackgroundResource(R.drawable.red_round);
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.smoothScrollTo(0, btnSIPA.getBottom());
                }
            });
        }



     //ID KTP apt
        nomorKTPapjBool =  true;

        // KTP APJ
        if (imagePathKTPapj != null && !imagePathKTPapj.equals("")) {
            btnKTPapj.setBackgroundResource(R.drawable.theme1_round);
            btnKTPapjBool = true;
        } else {
            btnKTPapj.setBackgroundResource(R.drawable.red_round);
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.smoothScrollTo(0, btnKTPapj.getBottom());
                }
            });
        }

        //SPECIMENT
        if (imagePathSpeciment != null && !imagePathSpeciment.equals("")) {
            btnSpeciment.setBackgroundResource(R.drawable.theme1_round);
            btnSpecimentBool = true;
        } else {
            btnSpeciment.setBackgroundResource(R.drawable.red_round);
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.smoothScrollTo(0, btnSpeciment.getBottom());
                }
            });
        }


        //Provinsi
        if (provinsiID.equals("0")) {
            errorProvinsi.setVisibility(View.VISIBLE);
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.smoothScrollTo(0, spinnerProvinsi.getBottom());
                }
            });
        } else {
            errorProvinsi.setVisibility(View.GONE);
            provinsiIdBool = true;
        }

        //kota
        if (kotaID.equals("0")) {
            errorKota.setVisibility(View.VISIBLE);
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.smoothScrollTo(0, spinnerKota.getBottom());
                }
            });
        } else {
            errorKota.setVisibility(View.GONE);
            kotaBool = true;
        }

        //kecamatan
        if (kecamatanID.equals("0")) {
            errorKecamatan.setVisibility(View.VISIBLE);
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.smoothScrollTo(0, spinnerKecamatan.getBottom());
                }
            });
        } else {
            errorKecamatan.setVisibility(View.GONE);
            kecamatanBool = true;
        }

        //KodePos
        if (kodePos.isEmpty()) {
            registerInputLayoutKodePos.setErrorEnabled(true);
            registerInputLayoutKodePos.setError("KodePos Kosong");
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.smoothScrollTo(0, edittxt_kodepost.getBottom());
                }
            });
        } else {
            registerInputLayoutKodePos.setErrorEnabled(false);
            kodePosBool = true;
        }


    }
    private void scrollToNamaKlinik(){
        scrollview.smoothScrollTo(0, edittxt_namaKlinik.getBottom());
    }
    SimpleDateFormat format;
    /**
     * Moment the activity was created; updateLabelExpSIA and updateLabelExpSIPA reject any picked
     * date before it.
     */
    Date today;


    /**
     * Asks the server whether a value is already registered: type "4" for an SIA number, "5" for
     * SIPA, "6" for a username, posted as {"data":[{"Value": value, "Type": type}]}. Touches are
     * blocked while the request runs. A status of "OK" raises the matching flag, "FALSE" lowers it
     * and shows the error, and any other status changes no flag. Every response then judges the
     * whole set of flags for the current mode and outlet type, so submission happens in whichever
     * response completes the set.
     */
    public void checkRegis(String nomor, final String type) {
        loading.setVisibility(View.VISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        JSONObject obj = new JSONObject();
        try {
            JSONArray array = new JSONArray();

            JSONObject object = new JSONObject();
            object.put("Value", nomor);
            object.put("Type", type);


            array.put(object);

            obj.put("data", array);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("test", obj.toString());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://api.registry.example/AppB2B/V30611/REGISTER/select_check_regis.php",
                obj,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The first response to arrive unblocks touches, even while other
                            // checks from the same click are still pending.
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            loading.setVisibility(View.INVISIBLE);

                            if (type.equals("4") && response.getString("status").equals("OK")) {
                                registerInputLayoutNomorSIA.setErrorEnabled(false);
                                nomorSIABool = true;

                            } else if (type.equals("4") && response.getString("status").equals("FALSE")) {
                                registerInputLayoutNomorSIA.setErrorEnabled(true);
                                registerInputLayoutNomorSIA.setError("Nomor SIA Sudah Terdaftar");
                                nomorSIABool = false;
                                scrollview.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrollview.smoothScrollTo(0, edittxt_nomorSIA.getBottom());
                                    }
                                });
                            }

                            if (type.equals("5") && response.getString("status").equals("OK")) {
                                registerInputLayoutNomorSIPA.setErrorEnabled(false);
                                nomorSIPABool = true;
                            } else if (type.equals("5") && response.getString("status").equals("FALSE")) {
                                registerInputLayoutNomorSIPA.setErrorEnabled(true);
                                registerInputLayoutNomorSIPA.setError("Nomor SIPA Sudah terdaftar");
                                nomorSIPABool = false;
                                scrollview.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrollview.smoothScrollTo(0, edittxt_nomorSIPA.getBottom());
                                    }
                                });
                            }

                            if (type.equals("6") && response.getString("status").equals("OK")) {
                                registerInputLayoutUsername.setErrorEnabled(false);
                                usernameBool = true;
                            } else if (type.equals("6") && response.getString("status").equals("FALSE")) {
                                registerInputLayoutUsername.setErrorEnabled(true);
                                registerInputLayoutUsername.setError("Username sudah terdaftar");
                                usernameBool = false;
                                scrollview.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrollview.smoothScrollTo(0, edittxt_username.getBottom());
                                    }
                                });
                            }
                            // Example for a type 1 new registration with every other check passed:
                            // SIA, SIPA and username checks are sent and answer in the order SIPA,
                            // username, SIA. The first two find nomorSIABool down and stop; the
                            // SIA response raises the last flag and calls checkFinalRegis.
                            if (PreregisOwnerID.equals("null")) {
                                Log.d("BOOLLEAANSIA",""+nomorSIABool);
                                // Type 1 requires every field and document flag, including SIPA,
                                // pharmacist, specimen and KTP APJ; the NIB flags are not part of
                                // any gate.
                                if (namaPemilikBool && nomorKTPBool && nomorNPWPBool && nomorTeleponBool && tanggalLahirBool && emailBool &&
                                        namaApotekBool && alamatApotekBool && nomorSIABool && nomorSIPABool && usernameBool && passwordBool && connPassBool &&
                                        btnKTPBool && btnNPWPBool && btnSIABool  && btnSIPABool  && expSIABool && expSIPABool && namaApotekerBool
                                        && btnSpecimentBool && btnKTPapjBool
                                        && provinsiIdBool && kotaBool && kecamatanBool && kodePosBool && OutletType.equals("1")) {//EXCEPT BUTTON_NIB
                                    checkFinalRegis("", "", nomorSIA, nomorSIPA,OutletID,OutletType);
                                }
                                else if (namaPemilikBool && nomorKTPBool && nomorNPWPBool && nomorTeleponBool && tanggalLahirBool && emailBool && nomorSIABool &&
                                        btnSIABool  && expSIABool && namaApotekBool && alamatApotekBool &&
                                        usernameBool  && passwordBool  && connPassBool && btnKTPBool
                                        && btnNPWPBool && provinsiIdBool  && kotaBool && kecamatanBool
                                        && kodePosBool && OutletType.equals("2")) {//EXCEPT BUTTON_NIB
                                    // Type 2 needs neither SIPA nor the pharmacist, specimen or
                                    // KTP APJ checks.
                                    checkFinalRegis("", "", nomorSIA, nomorSIPA,OutletID,OutletType);
                                }

                                else if (namaPemilikBool && nomorKTPBool && nomorNPWPBool && nomorTeleponBool && tanggalLahirBool && emailBool && namaKlinikBool && alamatApotekBool && nomorSIABool && nomorSIPABool && usernameBool && passwordBool && connPassBool && btnKTPBool && btnNPWPBool && btnSIABool  && btnSIPABool  && expSIABool && expSIPABool && namaApotekerBool
                                        && btnSpecimentBool && btnKTPapjBool
                                        && provinsiIdBool && kotaBool && kecamatanBool && kodePosBool) {
                                }

                                Log.d("namaPemilikBool", namaPemilikBool.toString());
                                Log.d("nomorKTPBool", nomorKTPBool.toString());
                                Log.d("nomorNPWPBool", nomorNPWPBool.toString());
                                Log.d("nomorTeleponBool", nomorTeleponBool.toString());
                                Log.d("tanggalLahirBool", tanggalLahirBool.toString());
                                Log.d("emailBool", emailBool.toString());
                                Log.d("namaKlinikBool", namaKlinikBool.toString());
                                Log.d("alamatApotekBool", alamatApotekBool.toString());
                                Log.d("nomorSIABool", nomorSIABool.toString());
                                Log.d("nomorSIPABool", nomorSIPABool.toString());
                                Log.d("usernameBool", usernameBool.toString());
                                Log.d("passwordBool", passwordBool.toString());
                                Log.d("connPassBool", connPassBool.toString());
                                Log.d("btnKTPBool", btnKTPBool.toString());
                                Log.d("btnNPWPBool", btnNPWPBool.toString());
                                Log.d("btnSIABool", btnSIABool.toString());
                                Log.d("btnSIPABool", btnSIPABool.toString());
                                Log.d("expSIABool", expSIABool.toString());
                                Log.d("expSIPABool", expSIPABool.toString());
                                Log.d("namaApotekerBool", namaApotekerBool.toString());
                                Log.d("btnSpecimentBool", btnSpecimentBool.toString());
                                Log.d("btnKTPapjBool", btnKTPapjBool.toString());
                                Log.d("btnNIBBool", btnNIBBool.toString());
                                Log.d("nomorNIBBool", nomorNIBBool.toString());
                                Log.d("provinsiIdBool", provinsiIdBool.toString());
                                Log.d("kotaBool", kotaBool.toString());
                                Log.d("kecamatanBool", kecamatanBool.toString());
                                Log.d("kodePosBool", kodePosBool.toString());

                                Log.d("FlavorBool","OTC");
                            }
                            else {
                                    // Update mode uses the same two gates without the username and
                                    // password flags, and submits with UploadUpdateData instead of
                                    // checkFinalRegis.
                                    if (namaPemilikBool && nomorKTPBool && nomorNPWPBool && nomorTeleponBool && tanggalLahirBool && emailBool &&
                                            namaApotekBool && alamatApotekBool && nomorSIABool && nomorSIPABool && btnKTPBool && btnNPWPBool &&
                                            btnSIABool && btnSIPABool && expSIABool && expSIPABool && namaApotekerBool
                                            && btnSpecimentBool && btnKTPapjBool
                                            && provinsiIdBool && kotaBool && kecamatanBool && kodePosBool && OutletType.equals("1")) {
                                        // UploadUpdateData only queues its request. The image
                                        // uploads run later from that request's response callback,
                                        // which also finishes the activity once the server accepts.
                                        UploadUpdateData();

                                    }

                                    else if (namaPemilikBool && nomorKTPBool && nomorNPWPBool && nomorTeleponBool && tanggalLahirBool && emailBool &&nomorSIABool &&
                                            btnSIABool  && expSIABool && namaApotekBool && alamatApotekBool &&
                                            btnKTPBool && btnNPWPBool && provinsiIdBool  && kotaBool && kecamatanBool
                                            && kodePosBool && OutletType.equals("2")) {
                                        UploadUpdateData();
                                    }
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                },
                new Response.ErrorListener()

                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure leaves the flag for this check down, so no gate can
                        // pass for this click; a new click reruns every check.
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        loading.setVisibility(View.INVISIBLE);
                        Toast.makeText(Register.this, "Sedang terjadi kendala koneksi, mohon coba beberapa saat lagi atau atur jaringan internet anda", Toast.LENGTH_SHORT).show();
                    }
                }
        );
        RequestQueue queue = getRequestQueue();
        queue.add(jsonObjectRequest);
    }

    /**
     * Posts the edited record for the loaded registration. Fields the form does not collect are
     * sent as fixed values: blank KTP and NPWP numbers, a zero birth date, and a zero date for an
     * empty expiry. For each document the stored link is sent when the server already holds it and
     * a blank otherwise; new images follow from the success callback.
     */
    public void UploadUpdateData() {
        ReregisterLoading.setVisibility(View.VISIBLE);
        JSONObject obj = new JSONObject();
        try {
            JSONArray array = new JSONArray();

            JSONObject object = new JSONObject();
            object.put("PreregisID", PreregisOwnerID);
            object.put("namaPemilik", namaPemilik);
            object.put("nomorKTP", "");
            object.put("nomorNPWP", "");
            object.put("nomorTelepon", nomorTelepon);
            object.put("namaApoteker", namaApoteker);
            object.put("tanggalLahir", "0000-00-00");
            object.put("gender", gender);
            object.put("email", email);
            object.put("ID_PI", OutletID);
            object.put("nomorSIA", nomorSIA);
            object.put("type", "OTC");
            object.put("kodePos", kodePos);
            object.put("provinsiName", provinsiName);
            object.put("provinsiID", provinsiID);
            object.put("kotaID", kotaID);
            object.put("kotaName", kotaName);
            object.put("kotaType", kotaType);
            object.put("kecamatanID", kecamatanID);
            object.put("kecamatanName", kecamatanName);
            object.put("address", alamatApotek);

            if (TextUtils.isEmpty(expSIA)) {
                object.put("expiredSIA", "0000-00-00");
            } else {
                object.put("expiredSIA", expSIA);
            }
            object.put("nomorSIPA", nomorSIPA);
            if (TextUtils.isEmpty(expSIPA)) {
                object.put("expiredSIPA", "0000-00-00");
            } else {
                object.put("expiredSIPA", expSIPA);
            }
            if (statusKTP == true) {
                object.put("imageKTP", linkKTP);
            } else {
                object.put("imageKTP", "");
            }
            if (statusNPWP == true) {
                object.put("imageNPWP", linkNPWP);
            } else {
                object.put("imageNPWP", "");
            }
            if (statusSIA == true) {
                object.put("imageSIA", linkSIA);
                object.put("imageSIA2", linkSIA2);
                object.put("imageSIA3", linkSIA3);
            } else {
                object.put("imageSIA", "");
                object.put("imageSIA2", "");
                object.put("imageSIA3", "");
            }

            if (statusSIPA == true) {
                object.put("imageSIPA", linkSIPA);
                object.put("imageSIPA2", linkSIPA2);
                object.put("imageSIPA3", linkSIPA3);
            } else {
                object.put("imageSIPA", "");
                object.put("imageSIPA2", "");
                object.put("imageSIPA3", "");
            }

            if (statusSpeciment == true) {
                object.put("attachmentSpeciment", linkSpeciment);
            } else {
                object.put("attachmentSpeciment", "");
            }
            if (statusKTPapj == true) {
                object.put("attachmentKTPAPJ", linkKTPapj);
            } else {
                object.put("attachmentKTPAPJ", "");
            }
            Log.d("outlet type", "UploadUpdateData: "+OutletType);
            object.put("typeApotik", OutletType);


            array.put(object);

            obj.put("data", array);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("test", obj.toString());

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://api.registry.example/AppB2B/V30611/REGISTER/UpdatePreregisOwnerData.php",
                obj,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only a status of "OK" continues; the touch block set by the register
                            // click is cleared here as well.
                            if (response.getString("status").equals("OK")) {
                                Log.d("MasukUpload", "UploadUpdateData: ");
                                ReregisterLoading.setVisibility(View.INVISIBLE);
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                // One entry is queued for each document the server does not hold
                                // yet. SIA and SIPA always queue all three pages even if only page
                                // 1 was chosen; uploadImage skips entries whose path is null.
                                listUploadImage = new ArrayList<>();

                                // Timestamp of two-digit day, month, four-digit year, hour, minute
                                // and second, 14 digits in all, shared by every image name from
                                // this update.
                                SimpleDateFormat formatter = new SimpleDateFormat("ddMMyyyyHHmmss");
                                Date date = new Date();
                                String strDate = formatter.format(date);

                                if (statusKTP == false) {
                                    RegisterUploadImage ktp = new RegisterUploadImage();
                                    ktp.setImagePath(imagePathKTP);
                                    ktp.setImageName(strDate + "-" + "KTP");
                                    ktp.setImageType("KTP");
                                    ktp.setID(PreregisOwnerID);
                                    listUploadImage.add(ktp);
                                }
                                if (statusNPWP == false) {
                                    RegisterUploadImage npwp = new RegisterUploadImage();
                                    npwp.setImagePath(imagePathNPWP);
                                    npwp.setImageName(strDate + "-" + "NPWP");
                                    npwp.setImageType("NPWP");
                                    npwp.setID(PreregisOwnerID);
                                    listUploadImage.add(npwp);
                                }
                                if (statusSIA == false) {

                                    RegisterUploadImage sia = new RegisterUploadImage();
                                    sia.setImagePath(imagePathSIA);
                                    // SIA and SIPA names lead with the document number, as in
                                    // "<number>-<timestamp>-SIA1"; a slash in the number is turned
                                    // into "|" by uploadImage.
                                    sia.setImageName(nomorSIA + "-" + strDate + "-" + "SIA1");
                                    sia.setImageType("SIA1");
                                    sia.setID(PreregisOwnerID);
                                    listUploadImage.add(sia);

                                    RegisterUploadImage sia2 = new RegisterUploadImage();
                                    sia2.setImagePath(imagePathSIA2);
                                    sia2.setImageName(nomorSIA + "-" + strDate + "-" + "SIA2");
                                    sia2.setImageType("SIA2");
                                    sia2.setID(PreregisOwnerID);
                                    listUploadImage.add(sia2);

                                    RegisterUploadImage sia3 = new RegisterUploadImage();
                                    sia3.setImagePath(imagePathSIA3);
                                    sia3.setImageName(nomorSIA + "-" + strDate + "-" + "SIA3");
                                    sia3.setImageType("SIA3");
                                    sia3.setID(PreregisOwnerID);
                                    listUploadImage.add(sia3);

                                }
                                if (statusSIPA == false) {
                                    RegisterUploadImage sipa = new RegisterUploadImage();
                                    sipa.setImagePath(imagePathSIPA);
                                    sipa.setImageName(nomorSIPA + "-" + strDate + "-" + "SIPA1");
                                    sipa.setImageType("SIPA1");
                                    sipa.setID(PreregisOwnerID);
                                    listUploadImage.add(sipa);

                                    RegisterUploadImage sipa2 = new RegisterUploadImage();
                                    sipa2.setImagePath(imagePathSIPA2);
                                    sipa2.setImageName(nomorSIPA + "-" + strDate + "-" + "SIPA2");
                                    sipa2.setImageType("SIPA2");
                                    sipa2.setID(PreregisOwnerID);
                                    listUploadImage.add(sipa2);

                                    RegisterUploadImage sipa3 = new RegisterUploadImage();
                                    sipa3.setImagePath(imagePathSIPA3);
                                    sipa3.setImageName(nomorSIPA + "-" + strDate + "-" + "SIPA3");
                                    sipa3.setImageType("SIPA3");
                                    sipa3.setID(PreregisOwnerID);
                                    listUploadImage.add(sipa3);
                                }
                                if (statusSpeciment == false) {
                                    RegisterUploadImage spec = new RegisterUploadImage();
                                    spec.setImagePath(imagePathSpeciment);
                                    // The specimen name uses the trimmed outlet ID, since the form
                                    // has no separate specimen number.
                                    spec.setImageName("Speciment" + OutletID.trim() + "-" + strDate + "-" + "Speciment");
                                    spec.setImageType("Speciment");
                                    spec.setID(PreregisOwnerID);
                                    listUploadImage.add(spec);
                                }
                                if (statusKTPapj == false) {
                                    RegisterUploadImage KTPapj = new RegisterUploadImage();
                                    KTPapj.setImagePath(imagePathKTPapj);
                                    KTPapj.setImageName(nomorKTPapj + "-" + strDate + "-" + "KTPapj");
                                    KTPapj.setImageType("KTPAPJ");
                                    KTPapj.setID(PreregisOwnerID);
                                    listUploadImage.add(KTPapj);
                                }
                                // Uploads are started, not awaited: the activity finishes and
                                // Login opens at once, and each upload reports its download URL
                                // through updateImageURL when it succeeds.
                                uploadImage();
                                Intent intent = new Intent(getApplicationContext(), Login.class);
                                finish();
                                startActivity(intent);


                            } else if (response.getString("status").equals("FALSE")) {
                                // On "FALSE" the flags stay as they are; the next click lowers
                                // them again through lowerFlags.
                                ReregisterLoading.setVisibility(View.INVISIBLE);
                                Toast.makeText(Register.this, "Update Data Gagal", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                },
                new Response.ErrorListener()

                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ReregisterLoading.setVisibility(View.INVISIBLE);
                        Toast.makeText(Register.this, "Update Data Gagal", Toast.LENGTH_SHORT).show();
                    }
                }
        );
        RequestQueue queue = getRequestQueue();
        queue.add(jsonObjectRequest);
    }

    //Function Regis
    public void checkFinalRegis(String nomorKTP, String nomorNPWP, String nomorSIA, String nomorSIPA, String ID_PI, String OutletType) {

        // Final duplicate check before the OTP step. The OutletType parameter shadows the field of
        // the same name. The callers always pass blank KTP and NPWP numbers.
        loading.setVisibility(View.VISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        JSONObject obj = new JSONObject();
        try {
            // Type "1" sends the SIA and SIPA numbers under "data"; type "2" sends blanks under
            // "data2", for example {"data2":[{"KTP":"","NPWP":"","SIA":"","SIPA":"","OutletID":
            // id}]}. Any other type posts an empty object.
            if(OutletType.equals("1")){
                JSONArray array = new JSONArray();

                JSONObject object = new JSONObject();
                object.put("KTP", nomorKTP);
                object.put("NPWP", nomorNPWP);
                object.put("SIA", nomorSIA);
                object.put("SIPA", nomorSIPA);
                object.put("OutletID",ID_PI);

                array.put(object);
                obj.put("data", array);

            }else if(OutletType.equals("2")){
                JSONArray array = new JSONArray();

                JSONObject object = new JSONObject();
                object.put("KTP", nomorKTP);
                object.put("NPWP", nomorNPWP);
                object.put("SIA", "");
                object.put("SIPA", "");
                object.put("OutletID",ID_PI);

                array.put(object);
                obj.put("data2", array);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("test", obj.toString());
        JsonObjectRequest jsonObjectRequest;
        jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://api.registry.example/AppB2B/V30611/REGISTER/select_check_regis_final.php",
                obj,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            loading.setVisibility(View.INVISIBLE);

                            if (response.getString("status").equals("OK")) {
                                // Several checkRegis responses from one click can reach this
                                // point, each calling checkFinalRegis. The register click resets
                                // confirmDialogCount to 0, so at most one confirm dialog appears per attempt.
                                if (confirmDialogCount < 1) {
                                    confirmDialogCount++;
                                    AlertDialog.Builder builder = new AlertDialog.Builder(Register.this);
                                    builder.setMessage("Apakah Data yang Anda Input Sudah Benar?");

                                    // The dialog cannot be dismissed with back or an outside tap;
                                    // the user must answer Yes or No.
                                    builder.setCancelable(false);
                                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            Bundle bundle = new Bundle();
                                            try {

                                                Regis regis = null;
                                                // Type 1 and type 2 use different Regis constructors
                                                // with different argument orders.
                                                // Register.this.nomorSIA names the field because
                                                // this method's parameters shadow it; both hold the
                                                // same value here, since the callers pass the
                                                // fields.
                                                if(OutletType.equals("1")){

                                                    // KTP and NPWP numbers are blank and the birth date
                                                    // is a fixed zero timestamp, as the form does not
                                                    // collect them.
                                                    regis = new Regis(namaPemilik, "", "", nomorTelepon, "0000-00-00 00:00:00", gender, email, OutletID, namaApotek, alamatApotek, Register.this.nomorSIA,
                                                            expSIA, Register.this.nomorSIPA, expSIPA, username, password, imagePathKTP, imagePathNPWP, imagePathSIA, imagePathSIPA,imagePathSIA2,imagePathSIA3,imagePathSIPA2,
                                                            imagePathSIPA3,namaApoteker, OutletType);
                                                }else if(OutletType.equals("2")){
                                                    regis = new Regis(namaPemilik, "", "", nomorTelepon, "0000-00-00 00:00:00", gender, email, OutletID, namaApotek, alamatApotek, username, password,
                                                            imagePathKTP, imagePathNPWP, OutletType, Register.this.nomorSIA,expSIA,imagePathSIA,imagePathSIA2,imagePathSIA3);
                                                }

                                                // The outlet ID doubles as the specimen number.
                                                regis.nomorSpeciment =  OutletID;
                                                regis.kodePos = kodePos;
                                                regis.provinsiId = provinsiID;
                                                regis.provinsiName = provinsiName;
                                                regis.kotaId = kotaID;
                                                regis.kotaName = kotaName;
                                                regis.kotaType = kotaType;
                                                regis.kecamatanId = kecamatanID;
                                                regis.kecamatanName = kecamatanName;
                                                regis.donorType = "";
                                                regis.NomorNIB = nomorNIB;
                                                regis.imagepathKTPapj = imagePathKTPapj;
                                                regis.imagepathSpeciment = imagePathSpeciment;
                                                regis.ImagePathNIB = imagePathNIB;
                                                // Gallery or camera origin of each image, as
                                                // recorded in onActivityResult.
                                                regis.trueKtpG=trueKtpG;
                                                regis.trueNpwpG=trueNpwpG;
                                                regis.trueSiaG =trueSiaG ;
                                                regis.trueSia2G=trueSia2G;
                                                regis.trueSia3G=trueSia3G;
                                                regis.trueSipaG=trueSipaG;
                                                regis.trueSipa2G=trueSipa2G;
                                                regis.trueSipa3G=trueSipa3G;
                                                regis.trueKTPAPJG =trueKTPAPJG ;

                                                regis.trueSpecimentG=trueSpecimentG;

                                                // Flags are lowered before leaving, so a checkRegis
                                                // response from this click that arrives late finds
                                                // the set incomplete and cannot reach
                                                // checkFinalRegis again, and a later attempt starts
                                                // clean.
                                                btnSpecimentBool = false;
                                                nomorKTPapjBool = false;
                                                btnKTPapjBool = false;
                                                kodePosBool = false;
                                                provinsiIdBool = false;
                                                kotaBool = false;
                                                kecamatanBool = false;

                                                namaPemilikBool = false;
                                                nomorKTPBool = false;
                                                nomorNPWPBool = false;
                                                nomorTeleponBool = false;
                                                tanggalLahirBool = false;
                                                emailBool = false;
                                                namaApotekBool = false;
                                                alamatApotekBool = false;
                                                nomorSIABool = false;
                                                nomorSIPABool = false;
                                                usernameBool = false;
                                                passwordBool = false;
                                                connPassBool = false;
                                                btnKTPBool = false;
                                                btnNPWPBool = false;
                                                btnSIABool = false;
                                                btnSIPABool = false;
                                                expSIABool = false;
                                                expSIPABool = false;
                                                namaApotekerBool = false;


                                                // This activity is not finished, so coming back from
                                                // the OTP screen shows the filled form.
                                                Intent intent = new Intent(getApplicationContext(), OTPAuthActivity.class);
                                                intent.putExtra("regis", regis);
                                                intent.putExtra("page","RegisterEmail");
                                                startActivity(intent);
                                                dialog.cancel();

                                                //Firebase Analytics
                                                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ButtonClick");
                                                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "DaftarRegisterForm");
                                                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    });

                                    // No keeps the form as entered and lowers every flag, so the
                                    // next click revalidates from scratch.
                                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            namaPemilikBool = false;
                                            nomorKTPBool = false;
                                            nomorNPWPBool = false;
                                            nomorTeleponBool = false;
                                            tanggalLahirBool = false;
                                            emailBool = false;
                                            namaApotekBool = false;
                                            alamatApotekBool = false;
                                            nomorSIABool = false;
                                            nomorSIPABool = false;
                                            usernameBool = false;
                                            passwordBool = false;
                                            connPassBool = false;
                                            btnKTPBool = false;
                                            btnNPWPBool = false;
                                            btnSIABool = false;
                                            btnSIPABool = false;
                                            expSIABool = false;
                                            expSIPABool = false;
                                            namaApotekerBool = false;
                                            btnSpecimentBool = false;
                                            nomorKTPapjBool = false;
                                            btnKTPapjBool = false;
                                            kodePosBool = false;
                                            provinsiIdBool = false;
                                            kotaBool = false;
                                            kecamatanBool = false;
                                            dialog.cancel();
                                        }
                                    });
                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.show();
                                }
                            } else if (response.getString("status").equals("FALSE")) {

                                // A duplicate is reported whatever confirmDialogCount is; OK
                                // lowers the flags but the form keeps its values.
                                AlertDialog.Builder builder = new AlertDialog.Builder(Register.this);
                                builder.setMessage("Data Sudah Pernah Didaftarkan Sebelumnya");

                                builder.setCancelable(false);
                                builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        namaPemilikBool = false;
                                        nomorKTPBool = false;
                                        nomorNPWPBool = false;
                                        nomorTeleponBool = false;
                                        tanggalLahirBool = false;
                                        emailBool = false;
                                        namaApotekBool = false;
                                        alamatApotekBool = false;
                                        nomorSIABool = false;
                                        nomorSIPABool = false;
                                        usernameBool = false;
                                        passwordBool = false;
                                        connPassBool = false;
                                        btnKTPBool = false;
                                        btnNPWPBool = false;
                                        btnSIABool = false;
                                        btnSIPABool = false;
                                        namaApotekerBool = false;
                                        btnSpecimentBool = false;
                                        nomorKTPapjBool = false;
                                        btnKTPapjBool = false;
                                        kodePosBool = false;
                                        provinsiIdBool = false;
                                        kotaBool = false;
                                        kecamatanBool = false;
                                        dialog.cancel();
                                    }
                                });
                                AlertDialog alertDialog = builder.create();
                                alertDialog.show();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                },
                new Response.ErrorListener()

                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The retry button re-clicks register. That resets confirmDialogCount and reruns all
                        // validation and server checks instead of repeating only this request.
                        AlertDialog.Builder builder = new AlertDialog.Builder(Register.this);
                        builder.setMessage("Sedang terjadi kendala koneksi, mohon coba beberapa saat lagi atau atur jaringan internet anda");

                        builder.setCancelable(false);
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                btnRegister.performClick();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                }
        );

        RequestQueue queue = getRequestQueue();
        queue.add(jsonObjectRequest);
    }

    public static boolean isEmailValid(String email) {
        return !(email == null || TextUtils.isEmpty(email)) &&
                Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }


    /**
     * Asks at startup only when the camera permission is missing, and then for camera and both
     * storage permissions at once; if only a storage permission is missing, nothing is asked here
     * and openGallery or verifyPermissions ask later. The request uses CAMERA_REQUEST_KTP, which
     * onRequestPermissionsResult has no case for, so the answer opens nothing.
     */
    private void checkPermission() {
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_REQUEST_KTP);
            }
        }
    }

    //DIALOG
    private void dialogPhotoFrom(int choice) {
        // Offers camera or gallery for one document. The button's choice number picks the request
        // code, and that code travels through the permission request, the launched activity and
        // onActivityResult, which stores the image in the matching field. A number outside 1 to 11
        // starts nothing, and the dialog still closes.
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_photo_from);
        TextView camera = dialog.findViewById(R.id.tvCamera);
        TextView gallery = dialog.findViewById(R.id.tvGallery);
        TextView cancel = dialog.findViewById(R.id.tvCancel);

        camera.setOnClickListener(v -> {
            if (choice == 1) {
                // Below Android 11 the camera goes through verifyPermissions, which may ask for
                // camera and storage access first; from Android 11 on, the capture intent is
                // launched directly.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    verifyPermissions(CAMERA_REQUEST_KTP);
                } else {
                    dispatchTakePictureIntent(CAMERA_REQUEST_KTP);
                }
            } else if (choice == 2) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    verifyPermissions(CAMERA_REQUEST_NPWP);
                } else {
                    dispatchTakePictureIntent(CAMERA_REQUEST_NPWP);
                }
            } else if (choice == 3) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    verifyPermissions(CAMERA_REQUEST_SIA);
                } else {
                    dispatchTakePictureIntent(CAMERA_REQUEST_SIA);
                }
            } else if (choice == 4) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    verifyPermissions(CAMERA_REQUEST_SIPA);
                } else {
                    dispatchTakePictureIntent(CAMERA_REQUEST_SIPA);
                }
            } else if (choice == 5) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    verifyPermissions(CAMERA_REQUEST_SIA2);
                } else {
                    dispatchTakePictureIntent(CAMERA_REQUEST_SIA2);
                }
            } else if (choice == 6) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    verifyPermissions(CAMERA_REQUEST_SIA3);
                } else {
                    dispatchTakePictureIntent(CAMERA_REQUEST_SIA3);
                }
            } else if (choice == 7) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    verifyPermissions(CAMERA_REQUEST_SIPA2);
                } else {
                    dispatchTakePictureIntent(CAMERA_REQUEST_SIPA2);
                }
            } else if (choice == 8) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    verifyPermissions(CAMERA_REQUEST_SIPA3);
                } else {
                    dispatchTakePictureIntent(CAMERA_REQUEST_SIPA3);
                }
            }  else if (choice == 9) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    verifyPermissions(CAMERA_REQUEST_KTPapj);
                } else {
                    dispatchTakePictureIntent(CAMERA_REQUEST_KTPapj);
                }
            } else if (choice ==10) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    verifyPermissions(CAMERA_REQUEST_speciment);
                } else {
                    dispatchTakePictureIntent(CAMERA_REQUEST_speciment);
                }
            }else if (choice ==11) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    verifyPermissions(CAMERA_REQUEST_NIB);
                } else {
                    dispatchTakePictureIntent(CAMERA_REQUEST_NIB);
                }
            }



            dialog.dismiss();
        });

        // The gallery path always goes through openGallery, which checks its own permission.
        gallery.setOnClickListener(v -> {
            if (choice == 1) {
                openGallery(GALLERY_REQUEST_KTP);
            } else if (choice == 2) {
                openGallery(GALLERY_REQUEST_NPWP);
            } else if (choice == 3) {
                openGallery(GALLERY_REQUEST_SIA);
            } else if (choice == 4) {
                openGallery(GALLERY_REQUEST_SIPA);
            } else if (choice == 5) {
                openGallery(GALLERY_REQUEST_SIA2);
            } else if (choice == 6) {
                openGallery(GALLERY_REQUEST_SIA3);
            } else if (choice == 7) {
                openGallery(GALLERY_REQUEST_SIPA2);
            } else if (choice == 8) {
                openGallery(GALLERY_REQUEST_SIPA3);
            } else if (choice == 9) {
                openGallery(GALLERY_REQUEST_KTPapj);
            } else if (choice == 10) {
                openGallery(GALLERY_REQUEST_Speciment);
            }else if (choice == 11) {
                openGallery(GALLERY_REQUEST_NIB);
            }
            dialog.dismiss();
        });

        cancel.setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Below Android 11 the read-storage permission is needed first. When it is missing, the
     * permission is requested under the same code, and a grant in onRequestPermissionsResult calls
     * this method again. The picker returns a content URI in the result's data. Any exception is
     * only printed.
     */
    private void openGallery(int requestCode) {
        try {

            Log.d("versionnya", "openGallery: "+Build.VERSION.SDK_INT);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                if (ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
                } else {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
                }
            } else {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts the picked date only if it is not before today. A rejected date shows the error and
     * leaves the field's previous text, so an earlier valid choice survives; an accepted one is
     * written as yyyy-MM-dd.
     */
    private void updateLabelExpSIA() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        if (myCalendar.getTime().before(today)) {
            registerInputLayoutExpSIA.setErrorEnabled(true);
            registerInputLayoutExpSIA.setError("Tanggal Kadaluarsa Salah");
        } else {
            registerInputLayoutExpSIA.setErrorEnabled(false);
            edittxt_expSIA.setText(dateFormat.format(myCalendar.getTime()));
        }
    }

    /**
     * Same rule for the SIPA expiry.
     */
    private void updateLabelExpSIPA() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        if (myCalendar.getTime().before(today)) {
            registerInputLayoutExpSIPA.setErrorEnabled(true);
            registerInputLayoutExpSIPA.setError("Tanggal Kadaluarsa Salah");
        } else {
            registerInputLayoutExpSIPA.setErrorEnabled(false);
            edittxt_expSIPA.setText(dateFormat.format(myCalendar.getTime()));
        }
    }

    //PATH
    String currentPhotoPath;

    /**
     * Stores the result of three kinds of launch. Camera codes take currentPhotoPath, because the
     * camera was told to write the image to that file through EXTRA_OUTPUT, and data is not read;
     * gallery codes take the content URI from data; the outlet picker code fills the outlet fields
     * and switches the layout. Only RESULT_OK results change anything, and a stored path marks its
     * button with the theme color.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A camera image sets its origin marker to "false"; a gallery image further down sets it
        // to "true".
        if (requestCode == CAMERA_REQUEST_KTP && resultCode == RESULT_OK) {
            imagePathKTP = currentPhotoPath;
            trueKtpG="false";
            if (imagePathKTP != null && !imagePathKTP.equals("")) {
                btnKTP.setBackgroundResource(R.drawable.theme1_round);
            }
        } else if (requestCode == CAMERA_REQUEST_NPWP && resultCode == RESULT_OK) {
            imagePathNPWP = currentPhotoPath;
            trueNpwpG="false";
            if (imagePathNPWP != null && !imagePathNPWP.equals("")) {
                btnNPWP.setBackgroundResource(R.drawable.theme1_round);
            }
        } else if (requestCode == CAMERA_REQUEST_SIA && resultCode == RESULT_OK) {
            imagePathSIA = currentPhotoPath;
            trueSiaG="false";
            if (imagePathSIA != null && !imagePathSIA.equals("")) {
                btnSIA.setBackgroundResource(R.drawable.theme1_round);
            }
        }

        if (requestCode == CAMERA_REQUEST_SIA2 && resultCode == RESULT_OK) {
            imagePathSIA2 = currentPhotoPath;
            trueSia2G="false";
            if (imagePathSIA2 != null && !imagePathSIA2.equals("")) {
                btnSIA2.setBackgroundResource(R.drawable.theme1_round);
            }
        }

        if (requestCode == CAMERA_REQUEST_SIA3 && resultCode == RESULT_OK) {
            imagePathSIA3 = currentPhotoPath;
            trueSia3G="false";
            if (imagePathSIA3 != null && !imagePathSIA3.equals("")) {
                btnSIA3.setBackgroundResource(R.drawable.theme1_round);
            }
        }

        if (requestCode == CAMERA_REQUEST_SIPA && resultCode == RESULT_OK) {
            imagePathSIPA = currentPhotoPath;
            trueSipaG="false";
            if (imagePathSIPA != null && !imagePathSIPA.equals("")) {
                btnSIPA.setBackgroundResource(R.drawable.theme1_round);
            }
        }

        if (requestCode == CAMERA_REQUEST_SIPA2 && resultCode == RESULT_OK) {
            imagePathSIPA2 = currentPhotoPath;
            trueSipa2G="false";
            if (imagePathSIPA2 != null && !imagePathSIPA2.equals("")) {
                btnSIPA2.setBackgroundResource(R.drawable.theme1_round);
            }
        }

        if (requestCode == CAMERA_REQUEST_SIPA3 && resultCode == RESULT_OK) {
            imagePathSIPA3 = currentPhotoPath;
            trueSipa3G="false";
            if (imagePathSIPA3 != null && !imagePathSIPA3.equals("")) {
                btnSIPA3.setBackgroundResource(R.drawable.theme1_round);
            }
        }


        if (requestCode == CAMERA_REQUEST_KTPapj && resultCode == RESULT_OK) {
            imagePathKTPapj = currentPhotoPath;
            trueKTPAPJG="false";
            if (imagePathKTPapj != null && !imagePathKTPapj.equals("")) {
                btnKTPapj.setBackgroundResource(R.drawable.theme1_round);
            }
        }
        if (requestCode == CAMERA_REQUEST_speciment&& resultCode == RESULT_OK) {
            imagePathSpeciment = currentPhotoPath;
            trueSpecimentG="false";
            if (imagePathSpeciment != null && !imagePathSpeciment.equals("")) {
                btnSpeciment.setBackgroundResource(R.drawable.theme1_round);
            }
        }
        if (requestCode == CAMERA_REQUEST_NIB && resultCode == RESULT_OK) {
            imagePathNIB = currentPhotoPath;
            trueNibG="false";
            if (imagePathNIB != null && !imagePathNIB.equals("")) {
                btnNIB.setBackgroundResource(R.drawable.theme1_round);
            }
        }

        if (resultCode == RESULT_OK && requestCode == GALLERY_REQUEST_KTP) {
            imagePathKTP = data.getData().toString();
            trueKtpG="true";
            if (imagePathKTP != null && !imagePathKTP.equals("")) {
                btnKTP.setBackgroundResource(R.drawable.theme1_round);
            }
        } else if (resultCode == RESULT_OK && requestCode == GALLERY_REQUEST_NPWP) {
            imagePathNPWP = data.getData().toString();
            trueNpwpG="true";
            if (imagePathNPWP != null && !imagePathNPWP.equals("")) {
                btnNPWP.setBackgroundResource(R.drawable.theme1_round);
            }
        } else if (resultCode == RESULT_OK && requestCode == GALLERY_REQUEST_SIA) {
            imagePathSIA = data.getData().toString();
            trueSiaG="true";
            if (imagePathSIA != null && !imagePathSIA.equals("")) {
                btnSIA.setBackgroundResource(R.drawable.theme1_round);
            }
        } else if (resultCode == RESULT_OK && requestCode == GALLERY_REQUEST_SIA2 && data != null && data.getData() != null) {
            imagePathSIA2 = data.getData().toString();
            trueSia2G="true";
            if (imagePathSIA2 != null && !imagePathSIA2.equals("")) {
                btnSIA2.setBackgroundResource(R.drawable.theme1_round);
            }
        } else if (resultCode == RESULT_OK && requestCode == GALLERY_REQUEST_SIA3&& data != null && data.getData() != null) {
            imagePathSIA3 = data.getData().toString();
            trueSia3G="true";
            if (imagePathSIA3 != null && !imagePathSIA3.equals("")) {
                btnSIA3.setBackgroundResource(R.drawable.theme1_round);
            }
        } else if (resultCode == RESULT_OK && requestCode == GALLERY_REQUEST_SIPA && data != null && data.getData() != null) {
            imagePathSIPA = data.getData().toString();
            trueSipaG="true";
            if (imagePathSIPA != null && !imagePathSIPA.equals("")) {
                btnSIPA.setBackgroundResource(R.drawable.theme1_round);
            }
        } else if (resultCode == RESULT_OK && requestCode == GALLERY_REQUEST_SIPA2 && data != null && data.getData() != null) {
            imagePathSIPA2 = data.getData().toString();
            trueSipa2G="true";
            if (imagePathSIPA2 != null && !imagePathSIPA2.equals("")) {
                btnSIPA2.setBackgroundResource(R.drawable.theme1_round);
            }
        } else if (resultCode == RESULT_OK && requestCode == GALLERY_REQUEST_SIPA3 && data != null && data.getData() != null) {
            imagePathSIPA3 = data.getData().toString();
            trueSipa3G="true";
            if (imagePathSIPA3 != null && !imagePathSIPA3.equals("")) {
                btnSIPA3.setBackgroundResource(R.drawable.theme1_round);
            }
        }

        else if (resultCode == RESULT_OK && requestCode == GALLERY_REQUEST_KTPapj && data != null && data.getData() != null) {
            imagePathKTPapj = data.getData().toString();
            trueKTPAPJG="true";
            if (imagePathKTPapj != null && !imagePathKTPapj.equals("")) {
                btnKTPapj.setBackgroundResource(R.drawable.theme1_round);
            }
        }
        else if (resultCode == RESULT_OK && requestCode == GALLERY_REQUEST_Speciment && data != null && data.getData() != null) {
            imagePathSpeciment = data.getData().toString();
            trueSpecimentG="true";
            if (imagePathSpeciment != null && !imagePathSpeciment.equals("")) {
                btnSpeciment.setBackgroundResource(R.drawable.theme1_round);
            }

        }
        else if (resultCode == RESULT_OK && requestCode == GALLERY_REQUEST_NIB && data != null && data.getData() != null) {
            imagePathNIB = data.getData().toString();
            trueNibG="true";
            if (imagePathNIB != null && !imagePathNIB.equals("")) {
                btnNIB.setBackgroundResource(R.drawable.theme1_round);
            }
        }

        // The picker returns ID, name, address and type. Type "2" calls type2, which also clears
        // SIA and SIPA values and images chosen earlier; any other type calls type1, which only
        // changes labels and visibility and clears nothing.
        if (requestCode == LIST_APOTIK_REQUEST && resultCode == RESULT_OK) {
            OutletID = data.getStringExtra("OutletID");
            namaApotek = data.getStringExtra("OutletName");
            alamatApotek = data.getStringExtra("OutletAddress");
            OutletType= data.getStringExtra("OutletType");



            edittxt_namaApotek.setText(namaApotek);
            edittxt_namaApotek.setTextColor(Color.BLACK);

            edittxt_alamatApotek.setText(alamatApotek);

            if(data.getStringExtra("OutletType").equals("2")){
                type2();
            }
            else{
                type1();
            }

        }

            // The superclass call comes last and runs for every request code.
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Adapts the form for outlet type 2: the SIA group is relabeled SITO, and the SIPA group,
     * pharmacist name, KTP APJ and specimen views are hidden. SIA and SIPA numbers, expiries and
     * images entered earlier are cleared and their buttons get the default background back, so
     * those entries start empty.
     */
    public void type2() {
        judulSIA.setText("SITO");
        btnSIA.setText("UPLOAD SITO 1");
        btnSIA2.setText("UPLOAD SITO 2 (TIDAK HARUS)");
        btnSIA3.setText("UPLOAD SITO 3 (TIDAK HARUS)");
        registerInputLayoutNomorSIA.setHint("No. SITO");
        registerInputLayoutExpSIA.setHint("Tanggal Kadaluarsa SITO");
        registerInputLayoutNomorSIA.setVisibility(VISIBLE);
        registerInputLayoutExpSIA.setVisibility(VISIBLE);

        registerInputLayoutExpSIPA.setVisibility(GONE);
        registerInputLayoutNomorSIPA.setVisibility(GONE);
        registerInputLayoutNamaApoteker.setVisibility(GONE);

        edittxt_nomorSIA.setVisibility(VISIBLE);
        edittxt_nomorSIPA.setVisibility(GONE);
        edittxt_expSIA.setVisibility(VISIBLE);
        edittxt_expSIPA.setVisibility(GONE);
        edittxt_NamaApoteker.setVisibility(GONE);

        btnSIA.setVisibility(VISIBLE);
        btnSIA2.setVisibility(VISIBLE);
        btnSIA3.setVisibility(VISIBLE);
        btnSIPA.setVisibility(GONE);
        btnSIPA2.setVisibility(GONE);
        btnSIPA3.setVisibility(GONE);

        judulSIA.setVisibility(VISIBLE);
        judulSIPA.setVisibility(GONE);

        edittxt_nomorSIA.setText("");
        edittxt_nomorSIPA.setText("");
        edittxt_expSIA.setText("");
        edittxt_expSIPA.setText("");
        edittxt_NamaApoteker.setText("");

        // The field copies are nulled too, but each validation pass reads them again from the
        // views before use.
        nomorSIA = null ;
        nomorSIPA = null ;
        expSIA  = null ;
        expSIPA = null ;
        namaApoteker = null;
        imagePathSIA = null;
        imagePathSIA2 = null;
        imagePathSIA3 = null;
        imagePathSIPA = null;
        imagePathSIPA2 = null;
        imagePathSIPA3 = null;



        btnSIA.setBackground(defaultButtonColor);
        btnSIA2.setBackground(defaultButtonColor);
        btnSIA3.setBackground(defaultButtonColor);
        btnSIPA.setBackground(defaultButtonColor);
        btnSIPA2.setBackground(defaultButtonColor);
        btnSIPA3.setBackground(defaultButtonColor);

        btnKTPapj.setVisibility(GONE);
        btnSpeciment.setVisibility(GONE);
        Specimentjudul.setVisibility(GONE);
        ktpAPJjudul.setVisibility(GONE);
    }

    /**
     * Restores the SIA labels and shows every group hidden by type2; it resets no values, so
     * anything already entered stays.
     */
    public void type1() {
        judulSIA.setText("SIA");
        btnSIA.setText("UPLOAD SIA 1");
        btnSIA2.setText("UPLOAD SIA 2 (TIDAK HARUS)");
        btnSIA3.setText("UPLOAD SIA 3 (TIDAK HARUS)");
        registerInputLayoutNomorSIA.setHint("No. SIA");
        registerInputLayoutExpSIA.setHint("Tanggal Kadaluarsa SIA");
        registerInputLayoutNomorSIA.setVisibility(VISIBLE);
        registerInputLayoutExpSIA.setVisibility(VISIBLE);

        registerInputLayoutExpSIPA.setVisibility(VISIBLE);
        registerInputLayoutNomorSIPA.setVisibility(VISIBLE);
        registerInputLayoutNamaApoteker.setVisibility(VISIBLE);

        edittxt_nomorSIA.setVisibility(VISIBLE);
        edittxt_nomorSIPA.setVisibility(VISIBLE);
        edittxt_expSIA.setVisibility(VISIBLE);
        edittxt_expSIPA.setVisibility(VISIBLE);
        edittxt_NamaApoteker.setVisibility(VISIBLE);

        btnSIA.setVisibility(VISIBLE);
        btnSIA2.setVisibility(VISIBLE);
        btnSIA3.setVisibility(VISIBLE);
        btnSIPA.setVisibility(VISIBLE);
        btnSIPA2.setVisibility(VISIBLE);
        btnSIPA3.setVisibility(VISIBLE);

        judulSIA.setVisibility(VISIBLE);
        judulSIPA.setVisibility(VISIBLE);

        btnKTPapj.setVisibility(VISIBLE);
        btnSpeciment.setVisibility(VISIBLE);
        Specimentjudul.setVisibility(VISIBLE);
        ktpAPJjudul.setVisibility(VISIBLE);
    }
    /**
     * Relabels the outlet name, address and SIA group with SIO-K/RS texts and hides the clinic
     * name field and the NIB title and button.
     */
    public void typeETC(){
        tv_title_namaApotek.setText("Nama Klinik/RS");
        edittxt_namaApotek.setHint("Nama Klinik/RS Terdaftar (Click)");
        registerInputLayoutNomorSIA.setHint("No. SIO-K/RS");
        registerInputLayoutExpSIA.setHint("Tanggal Kadaluarsa SIO-K/RS");
        judulSIA.setText("SIO-K/RS");
        btnSIA.setText("UPLOAD SIO-K/RS");
        btnSIA2.setText("UPLOAD SIO-K/RS 2 (TIDAK HARUS)");
        btnSIA3.setText("UPLOAD SIO-K/RS 3 (TIDAK HARUS)");
        registerInputLayoutNamaKlinik.setVisibility(View.GONE);
        registerInputLayoutNomorNIB.setVisibility(View.GONE);
        judulNIB.setVisibility(View.GONE);
        btnNIB.setVisibility(View.GONE);
        registerInputLayoutAlamatApotek.setHint("Alamat Klinik/RS");
    }

    /**
     * Relabels the owner and outlet fields for a hospital, hides the NPWP document, clears its
     * chosen image and background, then marks the checks this form does not need as passed.
     */
    public void typeOTCRS(){
        registerInputLayoutNamaPemilik.setHint("Nama Penanggung Jawab");
        btnNPWP.setVisibility(View.GONE);
        judulNPWP.setVisibility(View.GONE);
        imagePathNPWP=null;
        btnNPWP.setBackground(defaultButtonColor);
        tv_title_namaApotek.setText("Nama Rumah Sakit :");
        edittxt_namaApotek.setHint("Nama Rumah Sakit Terdaftar (Click)");
        registerInputLayoutAlamatApotek.setHint("Alamat Rumah Sakit");

        setStatusOTCRS();
    }

    //Hospitals need no NPWP, SIA or SIPA, so those checks are marked as passed
    private void setStatusOTCRS(){
        // These flags last only until the next validation pass: lowerFlags lowers every one of
        // them except nomorNPWPBool, which both passes set to true themselves.
        nomorNPWPBool = true;
        nomorSIABool = true;
        nomorSIPABool = true;
        btnNPWPBool = true;
        btnSIABool = true;
        btnSIPABool = true;
        expSIABool = true;
        expSIPABool = true;
    }

    /** True if the text holds a letter and a digit anywhere: "abc1" and "a-1" match, "abc" does not. */
    public static boolean stringContainsNumber(String s) {
        // Two lookaheads anchored at the start; find() succeeds with an empty match when a letter
        // and a digit both appear later in the text. The pattern is compiled on each call. Because
        // "." does not cross line breaks, a letter and a digit on different lines do not count.
        Pattern p = Pattern.compile("^(?=.*[A-Za-z])(?=.*[0-9])");
        Matcher m = p.matcher(s);
        return m.find();
    }

    /**
     * Uploads every queued image that has a path, one Storage task each, without waiting between
     * them. The folder is "SIA" for SIA1 to SIA3, "SIPA" for SIPA1 to SIPA3, and the image type
     * itself otherwise, such as KTP or KTPAPJ. The object name is the image name with "/" replaced
     * by "|", so a number "12/AB" gives Images/SIPA/12|AB-<timestamp>-SIPA2 instead of an extra
     * folder level.
     */
    private void uploadImage() {
        Log.d("SIZEuploadImage", listUploadImage.size() + "");
        for (int i = 0; i < listUploadImage.size(); i++) {

            Log.d("SIZEuploadImage", listUploadImage.size() + "");

            if (listUploadImage.get(i).getImagePath() != null) {
                String nameImage = listUploadImage.get(i).getImageName().replace("/", "|");
                String type = listUploadImage.get(i).getImageType();
                String folder = "SIA";
                if (type.contains("SIA")) {
                } else if (type.contains("SIPA")) {
                    folder = "SIPA";
                } else {
                    folder = listUploadImage.get(i).getImageType();
                }
                StorageReference ref = storageReference.child("Images").child(folder).child(nameImage);

                // An image that cannot be decoded is skipped with continue, and the remaining ones
                // still upload.
                Bitmap bitmap = null;
                try {
                    // The path is read as a URI through the content resolver: a gallery pick is a
                    // content URI, a camera photo a plain file path.
                    String imagePath = listUploadImage.get(i).getImagePath();
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imagePath.startsWith("/") ? Uri.fromFile(new File(imagePath)) : Uri.parse(imagePath));
                } catch (IOException e) {
                    e.printStackTrace();
                    continue;
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Every image is recompressed as JPEG at the Remote Config quality before upload,
                // so camera files and gallery picks go up in the same format.
                bitmap.compress(Bitmap.CompressFormat.JPEG, Quality, baos);
                byte[] data = baos.toByteArray();
                // i is copied into effectively final locals because the lambdas below capture it;
                // they run after the loop has moved on and read listUploadImage by that index.
                int finalI = i;

                int i1 = i;
                ref.putBytes(data)
                        .addOnSuccessListener(taskSnapshot -> {
                            // The download URL is fetched only after the upload succeeds, and sent
                            // to the server only after that; a failed upload shows a toast and
                            // records nothing.
                            ref.getDownloadUrl().addOnSuccessListener(uri -> {
                                Log.d("imageURL",String.valueOf(uri));
                                updateImageURL(listUploadImage.get(i1).getImageType(), String.valueOf(uri),
                                        listUploadImage.get(i1).getID());
                            });
                            Toast.makeText(Register.this, listUploadImage.get(finalI).getImageType() + " Image Uploaded!!", Toast.LENGTH_SHORT).show();
                        }).addOnFailureListener(e -> {
                    Toast.makeText(Register.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }).addOnProgressListener(taskSnapshot -> {
                    double progress = (100.0 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount());
                });
            }

        }
    }

    /**
     * Records one uploaded image's download URL for the registration, posted as {"data":[{"Type":
     * type, "URL": url, "PreregisOwnerID": id}]}; the type is the queued image type, such as SIA2
     * or KTPAPJ. Both the response and any error are ignored, so a failure here is neither retried
     * nor shown.
     */
    private void updateImageURL(String type, String url, String ID) {
        JSONObject obj = new JSONObject();
        try {
            JSONArray array = new JSONArray();

            JSONObject object = new JSONObject();
            object.put("Type", type);
            object.put("URL", url);
            object.put("PreregisOwnerID", ID);

            array.put(object);

            obj.put("data", array);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("objaddd", obj.toString());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://api.registry.example/AppB2B/V30611/REGISTER/updateImageURL.php",
                obj,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                    }

                },
                new Response.ErrorListener()

                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        );
        RequestQueue queue = getRequestQueue();
        queue.add(jsonObjectRequest);
    }

    /**
     * Static so every instance of this activity, and callbacks still running after one finishes,
     * reuse a single queue.
     */
    private static RequestQueue sharedRequestQueue;

    /**
     * Created on first use with the application context, so the queue does not keep any activity
     * instance alive.
     */
    private RequestQueue getRequestQueue() {
        if (sharedRequestQueue == null) {
            sharedRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return sharedRequestQueue;
    }

    /**
     * Launches the camera when read storage, write storage and camera are all granted. Otherwise
     * each branch matches one pattern of grants and requests the permissions it lists under the
     * camera code; with only read storage denied, for example, it requests read storage alone. The
     * answer goes to onRequestPermissionsResult, where camera codes have no case, so a grant
     * launches nothing by itself.
     */
    private void verifyPermissions(int requestCode) {
        try {
            String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA};
            if ((ContextCompat.checkSelfPermission(getApplicationContext(),
                    permissions[0]) == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(getApplicationContext(),
                    permissions[1]) == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(getApplicationContext(),
                    permissions[2]) == PackageManager.PERMISSION_GRANTED)) {
                dispatchTakePictureIntent(requestCode);
            } else if ((ContextCompat.checkSelfPermission(getApplicationContext(),
                    permissions[0]) == PackageManager.PERMISSION_DENIED)
                    && (ContextCompat.checkSelfPermission(getApplicationContext(),
                    permissions[1]) == PackageManager.PERMISSION_DENIED)
                    && (ContextCompat.checkSelfPermission(getApplicationContext(),
                    permissions[2]) == PackageManager.PERMISSION_DENIED)) {
                ActivityCompat.requestPermissions(this, permissions, requestCode);
            } else if ((ContextCompat.checkSelfPermission(getApplicationContext(),
                    permissions[0]) == PackageManager.PERMISSION_DENIED)
                    && (ContextCompat.checkSelfPermission(getApplicationContext(),
                    permissions[1]) == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(getApplicationContext(),
                    permissions[2]) == PackageManager.PERMISSION_GRANTED)) {
                ActivityCompat.requestPermissions(this, new String[]{permissions[0]}, requestCode);
            } else if ((ContextCompat.checkSelfPermission(getApplicationContext(),
                    permissions[0]) == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(getApplicationContext(),
                    permissions[1]) == PackageManager.PERMISSION_DENIED)
                    && (ContextCompat.checkSelfPermission(getApplicationContext(),
                    permissions[2]) == PackageManager.PERMISSION_GRANTED)) {
                ActivityCompat.requestPermissions(this, new String[]{permissions[1]}, requestCode);
            } else if ((ContextCompat.checkSelfPermission(getApplicationContext(),
                    permissions[0]) == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(getApplicationContext(),
                    permissions[1]) == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(getApplicationContext(),
                    permissions[2]) == PackageManager.PERMISSION_DENIED)) {
                ActivityCompat.requestPermissions(this, new String[]{permissions[2]}, requestCode);
            } else if ((ContextCompat.checkSelfPermission(getApplicationContext(),
                    permissions[0]) == PackageManager.PERMISSION_DENIED)
                    && (ContextCompat.checkSelfPermission(getApplicationContext(),
                    permissions[1]) == PackageManager.PERMISSION_DENIED)
                    && (ContextCompat.checkSelfPermission(getApplicationContext(),
                    permissions[2]) == PackageManager.PERMISSION_GRANTED)) {
                ActivityCompat.requestPermissions(this, new String[]{permissions[0], permissions[1]}, requestCode);
            } else if ((ContextCompat.checkSelfPermission(getApplicationContext(),
                    permissions[0]) == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(getApplicationContext(),
                    permissions[1]) == PackageManager.PERMISSION_DENIED)
                    && (ContextCompat.checkSelfPermission(getApplicationContext(),
                    permissions[2]) == PackageManager.PERMISSION_DENIED)) {
                ActivityCompat.requestPermissions(this, new String[]{permissions[1], permissions[2]}, requestCode);
            } else if ((ContextCompat.checkSelfPermission(getApplicationContext(),
                    permissions[0]) == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(getApplicationContext(),
                    permissions[1]) == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(getApplicationContext(),
                    permissions[2]) == PackageManager.PERMISSION_DENIED)) {
                ActivityCompat.requestPermissions(this, new String[]{permissions[0], permissions[2]}, requestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Launches the camera only if some app can handle the capture intent. createImageFile must run
     * first, because it sets currentPhotoPath, which onActivityResult reads for this code. The
     * file is shared through FileProvider, whose authority string must match the provider declared
     * for the app, or getUriForFile throws IllegalArgumentException.
     */
    private void dispatchTakePictureIntent(int requestCode) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go

            try {
                File photoFile = createImageFile(requestCode);

                if (photoFile != null) {
                    Uri photoURI = FileProvider.getUriForFile(getApplicationContext(),
                            "com.overthecounter.provider",
                            photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(takePictureIntent, requestCode);

                }
            } catch (IOException ex) {
                Log.e("error", ex.toString());
            }
        }
    }

    /**
     * Builds the target file without creating it on disk; the camera app writes it. The name holds
     * a millisecond timestamp and the request code twice, as in
     * JPEG_<timestamp>_Button1100_1100.jpg for CAMERA_REQUEST_KTP, inside the app's external
     * Pictures directory. Setting currentPhotoPath is a side effect the camera result depends on.
     */
    private File createImageFile(int requestCode) throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        String imageName = imageFileName + "Button" + requestCode + "_";

        // Sesuaikan nilai requestCode dengan nama gambar yang diinginkan
        String fileName = imageName + requestCode;

        Log.d("CreateImageFile", "Creating file with name: " + fileName);

        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = new File(storageDir, fileName + ".jpg");

        Log.d("CreateImageFile", "File created at path: " + image.getAbsolutePath());

        // Lanjutkan dengan mengembalikan objek File yang telah dibuat
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    //SPINNER MODEL
    private static class ModelSpiner {

        /**
         * Province row; ArrayAdapter shows its toString, the name, in the spinner.
         */
        static class Provinsi {
            String ProvinsiID;
            String ProvinsiName;

            public Provinsi() {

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

            public String toString(){
                return ProvinsiName;
            }
        }

        /**
         * City row whose toString joins type and name with a space; the placeholder, with an empty
         * type, shows as " Pilih Kota Outlet" with a leading space.
         */
        static class Kota {
            String KotaID;
            String NamaKota;
            String TypeKota;

            public Kota() {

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

            public String getTypeKota() {
                return TypeKota;
            }

            public void setTypeKota(String typeKota) {
                TypeKota = typeKota;
            }

            public String toString(){
                return TypeKota + " " + NamaKota;
            }
        }

        /**
         * District row that also carries its province and city IDs and names, which is how a
         * district selection supplies provinsiName and kotaName. The placeholder row leaves all of
         * these null.
         */
        static class Kecamatan {
            String KecamatanID;
            String NamaKecamatan;
            String ProvinsiID;
            String ProvinsiName;
            String KotaID;
            String NamaKota;

            public Kecamatan() {

            }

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

            public String toString(){
                return NamaKecamatan;
            }
        }
    }

    /**
     * Fills the province spinner and installs its listener. While parsing, the row whose ID equals
     * provinsiID sets spinnerPositionProvinsi, and that index is selected once the adapter is in
     * place; the resulting selection event reaches the listener, which cascades into the city
     * list. A failed request leaves the spinner as it was.
     */
    private void provinsi() {
        List<ModelSpiner.Provinsi> provinsiList = new ArrayList<>();
        ModelSpiner.Provinsi provinsiDefault = new ModelSpiner.Provinsi();
        provinsiDefault.setProvinsiID("0");
        provinsiDefault.setProvinsiName("Pilih Provinsi Outlet");
        provinsiList.add(provinsiDefault);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://api.registry.example/AppB2B/V30611/REGISTER/provinsi.php",
                null,
                response -> {
                    Log.d("provinsi", response.toString());
                    try {
                        // Rows are read from "results" inside a nested object of the response;
                        // each row gives province_id and province.
                        JSONObject results = response.getJSONObject("rajaongkir");

                        JSONArray getProvinsiArray = results.getJSONArray("results");

                        for (int i = 0; i < getProvinsiArray.length(); i++) {
                            JSONObject jsonObject = getProvinsiArray.getJSONObject(i);
                            ModelSpiner.Provinsi provinsi = new ModelSpiner.Provinsi();
                            provinsi.setProvinsiID(jsonObject.getString("province_id"));
                            provinsi.setProvinsiName(jsonObject.getString("province"));
                            provinsiList.add(provinsi);
                            if(provinsi.ProvinsiID.equals(provinsiID)){
                                spinnerPositionProvinsi = provinsiList.size()-1;
                            }
                        }
                        ArrayAdapter<ModelSpiner.Provinsi> provinsiAdapter = new ArrayAdapter<>(Register.this, android.R.layout.simple_spinner_dropdown_item, provinsiList);
                        spinnerProvinsi.setAdapter(provinsiAdapter);
                        spinnerProvinsi.setSelection(spinnerPositionProvinsi);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {

                }
        );
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(jsonObjectRequest);

        // The listener is installed right away, before the response arrives, and each call of
        // provinsi() replaces it.
        spinnerProvinsi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ModelSpiner.Provinsi selectedProvinsi = (ModelSpiner.Provinsi) parent.getSelectedItem();
                Log.d("pilih ID", selectedProvinsi.getProvinsiID());
                Log.d("pilih nama", selectedProvinsi.getProvinsiName());

                // Choosing a different province resets the city and district IDs to "0";
                // reselecting the same one, as when GetData restores a record, keeps them so the
                // lower spinners can select the stored rows.
                if(!selectedProvinsi.getProvinsiID().equalsIgnoreCase(provinsiID)){
                    kotaID = "0";
                    kecamatanID = "0";
                } // if user selecting the same provinsi, the selected provinsi wont reset

                provinsiID = selectedProvinsi.getProvinsiID();
                // The placeholder row sets provinsiID to "0" but loads no city list, so the city
                // spinner keeps its previous rows.
                if (!provinsiID.equals("0")) {
                    kota(provinsiID);

                    errorKota.setVisibility(View.GONE);
                    errorProvinsi.setVisibility(View.GONE);
                    pbSpinner.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    //KOTA SPINNER
    private void kota(String idProvinsi) {

        // Loads the cities of one province into the city spinner, placeholder "0" first. The city
        // spinner and pbSpinner are switched only when rows come back; on a parse error the rows
        // parsed so far are still shown, and on a request error only the placeholder. A stored
        // kotaID is reselected when it is not "0" and its index fits the new list.
        List<ModelSpiner.Kota> kotaList = new ArrayList<>();
        ModelSpiner.Kota kotaDefault = new ModelSpiner.Kota();
        kotaDefault.setKotaID("0");
        kotaDefault.setTypeKota("");
        kotaDefault.setNamaKota("Pilih Kota Outlet");
        kotaList.add(kotaDefault);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://api.registry.example/AppB2B/V30611/REGISTER/kota.php?ProvinsiID=" + idProvinsi,
                null,
                response -> {
                    Log.d("kota", response.toString());
                    try {
                        JSONObject results = response.getJSONObject("rajaongkir");

                        JSONArray getKotaArray = results.getJSONArray("results");


                        if (getKotaArray.length() > 0) {
                            spinnerKota.setVisibility(View.VISIBLE);
                            pbSpinner.setVisibility(View.GONE);
                        }

                        for (int i = 0; i < getKotaArray.length(); i++) {
                            JSONObject jsonObject = getKotaArray.getJSONObject(i);
                            ModelSpiner.Kota kota = new ModelSpiner.Kota();
                            kota.setKotaID(jsonObject.getString("city_id"));
                            kota.setNamaKota(jsonObject.getString("city_name"));
                            kota.setTypeKota(jsonObject.getString("type"));
                            kotaList.add(kota);
                            if(jsonObject.getString("city_id").equals(kotaID)){
                                spinnerPositionKota = kotaList.size()-1;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ArrayAdapter<ModelSpiner.Kota> kotaAdapter = new ArrayAdapter<>(Register.this, android.R.layout.simple_spinner_dropdown_item, kotaList);
                    spinnerKota.setAdapter(kotaAdapter);
                        if(!kotaID.equals("0")&&spinnerPositionKota<spinnerKota.getCount()){
                            spinnerKota.setSelection(spinnerPositionKota);
                            Log.d("spinner", "kota: "+spinnerPositionKota);
                        }
                },
                error -> {
                    ArrayAdapter<ModelSpiner.Kota> kotaAdapter = new ArrayAdapter<>(Register.this, android.R.layout.simple_spinner_dropdown_item, kotaList);
                    spinnerKota.setAdapter(kotaAdapter);
                }
        );
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(jsonObjectRequest);

        spinnerKota.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ModelSpiner.Kota selectedKota = (ModelSpiner.Kota) parent.getSelectedItem();
                // A different city resets kecamatanID to "0"; the same city, as during a GetData
                // restore, keeps it.
                if(!kotaID.equalsIgnoreCase(selectedKota.getKotaID())){
                    kecamatanID = "0";
                } // if user selecting the same kota, the selected kota wont reset

                kotaID = selectedKota.getKotaID();
                kotaType = selectedKota.getTypeKota();

                // Choosing the placeholder stores "0" and loads no district list.
                if (!kotaID.equals("0")) {
                    kecamatan(kotaID);
                    errorKecamatan.setVisibility(View.GONE);
                    errorKota.setVisibility(View.GONE);
                    pbSpinner.setVisibility(View.VISIBLE);
                }
            }



            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Loads the districts of one city, placeholder "0" first, following the same pattern as
     * kota(), except that a failed request leaves the district spinner as it was.
     */
    private void kecamatan(String idKota) {
        List<ModelSpiner.Kecamatan> kecamatanList = new ArrayList<>();
        ModelSpiner.Kecamatan kecamatanDefault = new ModelSpiner.Kecamatan();
        kecamatanDefault.setKecamatanID("0");
        kecamatanDefault.setNamaKecamatan("Pilih Kecamatan Outlet");
        kecamatanList.add(kecamatanDefault);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://api.registry.example/AppB2B/V30611/REGISTER/kecamatan.php?KotaID=" + idKota,
                null,
                response -> {
                    Log.d("kecamatan", response.toString());
                    try {
                        JSONObject results = response.getJSONObject("rajaongkir");

                        JSONArray getKecamatanArray = results.getJSONArray("results");

                        if (getKecamatanArray.length() > 0) {
                            spinnerKecamatan.setVisibility(View.VISIBLE);
                            pbSpinner.setVisibility(View.GONE);
                        }

                        for (int i = 0; i < getKecamatanArray.length(); i++) {
                            JSONObject jsonObject = getKecamatanArray.getJSONObject(i);
                            ModelSpiner.Kecamatan kecamatan = new ModelSpiner.Kecamatan();
                            kecamatan.setKecamatanID(jsonObject.getString("subdistrict_id"));
                            kecamatan.setNamaKecamatan(jsonObject.getString("subdistrict_name"));
                            kecamatan.setProvinsiID(jsonObject.getString("province_id"));
                            kecamatan.setProvinsiName(jsonObject.getString("province"));
                            kecamatan.setKotaID(jsonObject.getString("city_id"));
                            kecamatan.setNamaKota(jsonObject.getString("city"));
                            kecamatanList.add(kecamatan);
                            if(jsonObject.getString("subdistrict_id").equals(kecamatanID)){
                                spinnerPositionKecamatan = kecamatanList.size()-1;
                            }
                            Log.d("spinner", "kecamatan: "+ jsonObject.getString("subdistrict_id") + "-"+ kecamatanID);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ArrayAdapter<ModelSpiner.Kecamatan> kecamatanAdapter = new ArrayAdapter<>(Register.this, android.R.layout.simple_spinner_dropdown_item, kecamatanList);
                    spinnerKecamatan.setAdapter(kecamatanAdapter);
                    if(!kecamatanID.equals("0")&&spinnerPositionKecamatan<spinnerKecamatan.getCount()){
                        spinnerKecamatan.setSelection(spinnerPositionKecamatan);
                        Log.d("spinner", "kecamatan: "+spinnerPositionKecamatan);
                    }
                },
                error -> {
                }
        );
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(jsonObjectRequest);

        spinnerKecamatan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The placeholder row carries no names, so selecting it sets provinsiName and
                    // kotaName to null and kecamatanID to "0".
                    ModelSpiner.Kecamatan selectedKecamatan = (ModelSpiner.Kecamatan) parent.getSelectedItem();
                    provinsiName = selectedKecamatan.getProvinsiName();
                    kotaName = selectedKecamatan.getNamaKota();
                    kecamatanID = selectedKecamatan.getKecamatanID();
                    kecamatanName = selectedKecamatan.getNamaKecamatan();
                }catch(Exception e){
                    e.printStackTrace();
                    Log.d("spinner","onItemSelected: "+e.toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Stores the address length for the register click and shows it against the 150 limit, for
     * example "42/150".
     */
    private void updateCharacterCount(int length){
        String text = String.valueOf(length);
        longTextAlamat = length;


        tvAlamatSize.setText(text+"/150");
    }

}
