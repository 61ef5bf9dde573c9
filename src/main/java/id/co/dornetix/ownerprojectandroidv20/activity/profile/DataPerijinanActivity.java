package id.co.dornetix.ownerprojectandroidv20.activity.profile;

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
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.gson.Gson;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.activity.register.camera.CameraRegisterActivity;
import id.co.dornetix.ownerprojectandroidv20.model.Regis;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.io.ByteArrayOutputStream;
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
 * All form state lives in instance fields. Network replies, picker results and storage task
 * callbacks all run on the main thread and read and write these fields directly, so the order in
 * which they complete decides what each later step sees.
 */
public class DataPerijinanActivity extends AppCompatActivity {

    Context context;
    /**
     * Upload buttons, one per document slot: three each for SIA, SIPA and CDOB, and one each for
     * the KTP and the specimen. A button's background becomes #228B22 when onActivityResult stores
     * a path for it, and #FF0000 when SAVE finds that required slot empty. SAVE and register also
     * read the button label text into the string fields of the same names.
     */
    public Button btnSIA, btnSIA2, btnSIA3, btnSIPA, btnSIPA2, btnSIPA3, btnCDOB, btnCDOB2, btnCDOB3, btnSave, btnKTPapj, btnSpeciment;
    /**
     * Working copies of the form, overwritten each time register or SAVE runs. The number and date
     * fields hold trimmed text from the inputs. The attachment-named strings (SIA, SIPA2, CDOB,
     * KTPapj, Speciment and so on) hold button label text or empty strings, not picture locations;
     * those live in the imagePath fields.
     */
    public String namaApoteker, divisionID, namaApotek, nomorSIA, expSIA, nomorSIPA, expSIPA, apotekAlamat, SIA, SIA2, SIA3, SIPA, SIPA2, SIPA3, password, username, OutletType, CDOB, CDOB2, CDOB3,
            expCDOB, nomorCDOB, KTPapj, nomorKTPapj, Speciment, email, connPass, OutletID;
    /**
     * Idid is the record id that GetDataPerizinan reads from the reply and that register sends
     * back as "id", so the submission edits the record that was loaded. It stays null if the load
     * fails before that key is read.
     */
    String Idid, TValasan;

    /**
     * status is shared. GetDataPerizinan first stores the record's action status in it, then the
     * insert/edit reply and every updateImageURL reply overwrite it with their own result. id_json
     * is the id returned by the insert/edit call; every upload step passes it along so that
     * updateImageURL can tie each picture to that record.
     */
    String mesg, status, id_json;

    EditText etNomorSIPA, etNomorSIA, etExpSIPA, etExpSIA, etNamaApoteker, etExpCDOB, etNomorCDOB, etNomorKTP;
    EditText edittxt_alamatApotek, edittxt_kodepost;
    /**
     * Camera request codes, one per slot, which dialogPhotoFrom uses when it starts
     * CameraRegisterActivity. onActivityResult reads the picture location of these results from
     * the "CameraUri" extra. The camera and gallery codes are all distinct, so each result matches
     * exactly one slot.
     */
    private static final int CAMERA_REQUEST_KTP = 1100;
    private static final int CAMERA_REQUEST_NPWP = 1101;
    private static final int CAMERA_REQUEST_SIA = 1102;
    private static final int CAMERA_REQUEST_SIA2 = 11022;
    private static final int CAMERA_REQUEST_SIA3 = 11023;
    private static final int CAMERA_REQUEST_SIPA = 1103;
    private static final int CAMERA_REQUEST_SIPA2 = 11032;
    private static final int CAMERA_REQUEST_SIPA3 = 11033;
    private static final int CAMERA_REQUEST_speciment = 1104;
    private static final int CAMERA_REQUEST_KTPapj = 1105;
    private static final int CAMERA_REQUEST_CDOB = 1106;
    private static final int CAMERA_REQUEST_CDOB2 = 11062;
    private static final int CAMERA_REQUEST_CDOB3 = 11063;
    /**
     * Gallery request codes. openGallery also uses them as permission request codes, which lets
     * onRequestPermissionsResult know which picker to reopen. onActivityResult reads these results
     * from the returned data URI.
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
    private static final int GALLERY_REQUEST_CDOB = 1008;
    private static final int GALLERY_REQUEST_CDOB2 = 10082;
    private static final int GALLERY_REQUEST_CDOB3 = 10083;

    /**
     * Date listeners for the three expiry fields. Each one writes the picked date into the shared
     * myCalendar and then lets its updateLabel method check the date and display it.
     */
    public DatePickerDialog.OnDateSetListener dateExpSIA, dateExpCDOB;
    public DatePickerDialog.OnDateSetListener dateExpSIPA;
    /**
     * One calendar is shared by all three expiry pickers. A picker therefore opens on the date
     * last picked in any of the fields, or on the current date if nothing has been picked yet.
     */
    public Calendar myCalendar;
    SimpleDateFormat format;
    /**
     * Captured once in onCreate. The updateLabel methods reject any expiry date earlier than this
     * moment.
     */
    Date today;
    ProgressBar pbLoad, pbSpinner;
    public ScrollView scrollview;
    public TextInputLayout registerInputLayoutNamaApoteker, registerInputLayoutNomorSIA, registerInputLayoutExpSIA, registerInputLayoutNomorSIPA, registerInputLayoutExpSIPA, registerInputLayoutNomorCDOB, registerInputLayoutExpCDOB, registerInputLayoutNomorKTP;
    TextInputLayout registerInputLayoutAlamatApotek, registerInputLayoutKodePos;
    Spinner spinnerGender, spinnerProvinsi, spinnerKota, spinnerKecamatan;
    /**
     * Attachment URLs of the saved record, stored by GetDataPerizinan as they arrive in the reply.
     */
    String linkSIA, linkSIA2, linkSIA3, linkSIPA, linkSIPA2, linkSIPA3, linkKTP, linkCDOB, linkCDOB2, linkCDOB3, linkSpeciment;
    FirebaseStorage storage;
    /**
     * Root of the storage bucket. Each upload method builds a child path under "Images" from it.
     */
    StorageReference storageReference;
    LinearLayout llCDOB, llKTPapj, llRincian;
    TextView errorProvinsi, errorKota, errorKecamatan, tvLihatRincian, tvRincian, tvAlasan, tvSpeciment, actionStat, space;

    /**
     * Backing list of the province spinner. provinsi() clears and refills it, always starting with
     * the placeholder entry whose id is "0".
     */
    List<ModelSpiner.Provinsi> listProvinsi;
    ArrayAdapter<ModelSpiner.Provinsi> provinsiArrayAdapter;
    /**
     * The current address selection. An id of "0" means the placeholder row is chosen; SAVE treats
     * that as missing. GetDataPerizinan and the spinner listeners both write these fields, and
     * register converts the ids to integers.
     */
    String provinsiID, provinsiName, kotaID, kotaName, kotaType, kecamatanID, kecamatanName;
    /**
     * Index of the saved entry inside each rebuilt spinner list, with the placeholder at index 0.
     * It is used to reselect the stored address once a list has loaded.
     */
    int spinnerPositionProvinsi, spinnerPositionKota, spinnerPositionKecamatan;
    /**
     * Address text. It is first taken from the saved record and copied into the text fields by
     * GetDataPerizinan, then read back from those fields by SAVE and register.
     */
    String alamatApotek, kodePos;

    Boolean btnSIABool = false,
            btnSIPABool = false,
            btnCDOBBool = false,
            btnKTPapjBool = false,
            btnSpecimentBool = false,
            expSIABool = false,
            expSIPABool = false,
            expCDOBBool = false,
            namaApotekerBool = false;
    /**
     * Picture locations as URI strings, null until onActivityResult stores one. SAVE checks the
     * required ones, the click handlers for slots 2 and 3 require the slot before them, and
     * register copies all of them into otp.
     */
    private String imagePathSIA = null;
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
     * Formatted once when the activity object is created, as day, month, year, hour, minute and
     * second with no separators. It is appended to every upload file name, so all pictures sent
     * from one screen instance share the same stamp.
     */
    String timeStamp = new SimpleDateFormat("ddMMyyyyHHmmss").format(new Date());
    String OwnerID = "null";
    /**
     * Document titles. changeStateByDivision and changeStateByOutletTypeID rewrite them, and they
     * are reused in field hints, button labels and SAVE's error messages.
     */
    String titleSIA = "SIA";
    String titleSIPA = "SIPA";
    String titleCDOB = "CDOB";
    /**
     * Quality is the JPEG quality (0 to 100) used when pictures are recompressed; it keeps its
     * default of 0 until the remote-config callback in onCreate assigns it. outletTypeID starts at
     * 1 and is replaced by the saved record's outlet type when that key is present in the reply.
     */
    int Quality, outletTypeID = 1;

    /**
     * Static, and replaced on every onCreate. It provides the logged-in user that the whole screen
     * is built around.
     */
    private static UserLocalStore userLocal;
    /**
     * Snapshot of the numbers and picture paths, taken by register just before it submits. The
     * upload chain reads only from this snapshot, so later edits to the form do not change uploads
     * that are already running.
     */
    Regis otp;
    User currUser;

    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Remote-config key whose string value is parsed into Quality.
     */
    private final static String QualityUploadRegister_KEY = "QualityUploadRegister";
    /**
     * A static queue shared by every instance of this screen and created lazily by
     * getRequestQueue.
     */
    private static RequestQueue requestQueue;

    /**
     * Wires up the whole form. GetDataPerizinan is called last, once every view and listener is in
     * place, because its reply fills the fields and starts the spinner cascade that those
     * listeners react to.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_perijinan);
        CONFIG.setStatusBarGradiant(this);
        context = this;

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Cached values are reused for up to 3600 seconds (one hour) before fetchAndActivate
        // contacts the server again. The values from the XML defaults file cover any key that has
        // never been fetched.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        // Runs asynchronously. After a successful fetch the key is parsed as an integer: "50"
        // gives Quality 50, while a non-numeric value such as "high" throws and falls back to 40.
        // A failed fetch sets 35 without reading the key at all.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            boolean updated = task.getResult();
                            Log.d("remoteconfig", "Config params updated: " + updated);
                            try {
                                Quality = Integer.parseInt(mFirebaseRemoteConfig.getString(QualityUploadRegister_KEY));
                            } catch (Exception e) {
                                Quality = 40;
                            }
                            Log.d("hasilremoteconfig", mFirebaseRemoteConfig.getString(QualityUploadRegister_KEY));
                        } else {
                            Quality = 35;
                        }
                    }
                });

        // Executes right after the fetch has been started and before its callback runs, so it logs
        // whatever Quality held at that moment rather than the fetched value.
        Log.d("Quality", "" + Quality);

        storage = FirebaseStorage.getInstance();
        storageReference = storage.getReference();
        etNamaApoteker = (EditText) findViewById(R.id.input_apoteker);
        etExpSIA = (EditText) findViewById(R.id.input_expSIA);
        etExpSIPA = (EditText) findViewById(R.id.input_expSIPA);
        etExpCDOB = (EditText) findViewById(R.id.input_expCDOB);
        etNomorSIA =  findViewById(R.id.input_nomorSIA);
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
        actionStat = findViewById(R.id.tvActionStatus);
        btnSave = findViewById(R.id.btn_save);
        scrollview = findViewById(R.id.scrollView);
        pbLoad = findViewById(R.id.progresbarbar);
        tvAlasan = findViewById(R.id.tv_alasan);
        llRincian = findViewById(R.id.ll_rincian);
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

        // Start with the placeholder ids and positions. GetDataPerizinan replaces them with the
        // saved address before provinsi() rebuilds the lists.
        provinsiID = "0";
        kotaID = "0";
        kecamatanID = "0";
        spinnerPositionProvinsi = 0;
        spinnerPositionKota = 0;
        spinnerPositionKecamatan = 0;
        listProvinsi = new ArrayList<>();
        // An empty adapter for now. provinsi() builds a new adapter over listProvinsi once the
        // province list arrives and sets it on the spinner.
        provinsiArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, listProvinsi);

        llCDOB = findViewById(R.id.ll_CDOB);
        llKTPapj = findViewById(R.id.ll_KTPapj);

        userLocal = new UserLocalStore(this.getApplicationContext());
        // currUser has to be loaded before changeStateByDivision and GetDataPerizinan, because
        // both read dornetixDivID, and the latter also reads outletID.
        currUser = userLocal.getLoggedInUser();
        Toolbar toolbar = findViewById(R.id.tbDataPerijinan);
        toolbar.setTitle("Data Perijinan");
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        // The back arrow closes the screen without saving anything.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        // today is taken just before myCalendar is created. A date picked as today therefore keeps
        // a time of day no earlier than today's and passes the expiry check: choosing the current
        // day is accepted, while the previous day is rejected.
        today = new Date();
        format = new SimpleDateFormat("yyyy-MM-dd");
        myCalendar = Calendar.getInstance();

        // Sets the titles from the division first. changeStateByOutletTypeID, called later from
        // the data reply, may replace titleSIA (for example with "SITO") once the outlet type is
        // known.
        changeStateByDivision();

        // Collapsed form of the rejection notice. The click handler further down switches between
        // this text and the expanded one.
        tvLihatRincian.setText(Html.fromHtml("Pengajuan perubahan data perizinan ditolak.<br><br> <span style='color:#0093d9;'><i>(Lihat rincian)</i></span>"));

        // Each listener writes only year, month and day into the shared calendar. The time of day
        // already in the calendar is kept, and the check against today relies on it.
        dateExpSIA = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabelExpSIA();
            }
        };

        dateExpCDOB = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabelExpCDOB();
            }
        };

        // A picker opens on the calendar's current date, which may be a date that was chosen for
        // another field.
        etExpCDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(DataPerijinanActivity.this, dateExpCDOB, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        etExpSIA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(DataPerijinanActivity.this, dateExpSIA, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        dateExpSIPA = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabelExpSIPA();
            }
        };

        etExpSIPA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(DataPerijinanActivity.this, dateExpSIPA, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Slot numbers used by dialogPhotoFrom: 3 is SIA 1, 5 SIA 2, 6 SIA 3, 4 SIPA 1, 7 SIPA 2,
        // 8 SIPA 3, 9 the KTP, 10 the specimen, and 11 to 13 are CDOB 1 to 3. The first slot of
        // each document can be filled at any time.
        btnSIA.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialogPhotoFrom(3);
            }
        });

        // Slot 2 opens only after slot 1 holds a non-empty path, so pictures are added in order.
        // Otherwise a toast names the missing first slot using the current title, for example
        // "Upload terlebih dahulu SIA 1".
        btnSIA2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (imagePathSIA != null && !imagePathSIA.equals("")) {
                    Log.d("SIA", "pathh6 : " + imagePathSIA);
                    dialogPhotoFrom(5);
                } else {
                    Toast.makeText(DataPerijinanActivity.this, "Upload terlebih dahulu " + titleSIA + " 1", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The same ordering rule one step further: SIA 3 needs SIA 2, which in turn needed SIA 1.
        btnSIA3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (imagePathSIA2 != null && !imagePathSIA2.equals("")) {
                    dialogPhotoFrom(6);
                } else {
                    Toast.makeText(DataPerijinanActivity.this, "Upload terlebih dahulu " + titleSIA + " 2", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnSIPA.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialogPhotoFrom(4);
            }
        });

        // SIPA 2 requires SIPA 1, following the same rule as SIA.
        btnSIPA2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (imagePathSIPA != null && !imagePathSIPA.equals("")) {
                    dialogPhotoFrom(7);
                } else {
                    Toast.makeText(DataPerijinanActivity.this, "Upload terlebih dahulu " + titleSIPA + " 1", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // SIPA 3 requires SIPA 2.
        btnSIPA3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (imagePathSIPA2 != null && !imagePathSIPA2.equals("")) {
                    dialogPhotoFrom(8);
                } else {
                    Toast.makeText(DataPerijinanActivity.this, "Upload terlebih dahulu " + titleSIPA + " 2", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The KTP and specimen slots each hold a single picture and have no prerequisite.
        btnKTPapj.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialogPhotoFrom(9);
            }
        });

        btnSpeciment.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialogPhotoFrom(10);
            }
        });

        btnCDOB.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialogPhotoFrom(11);
            }
        });

        // CDOB 2 requires CDOB 1. The block holding these buttons is hidden unless the division is
        // 10.
        btnCDOB2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (imagePathCDOB != null && !imagePathCDOB.equals("")) {
                    dialogPhotoFrom(12);
                } else {
                    Toast.makeText(DataPerijinanActivity.this, "Upload terlebih dahulu " + titleCDOB + " 1", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // CDOB 3 requires CDOB 2.
        btnCDOB3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (imagePathCDOB2 != null && !imagePathCDOB2.equals("")) {
                    dialogPhotoFrom(13);
                } else {
                    Toast.makeText(DataPerijinanActivity.this, "Upload terlebih dahulu " + titleCDOB + " 2", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Toggles the rejection details. When they are visible, it hides the reason and the
        // details and shows the spacer; otherwise it does the reverse. The link text switches
        // between "show" and "hide" to match.
        tvLihatRincian.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (tvRincian.getVisibility() == View.VISIBLE) {
                    tvRincian.setVisibility(View.GONE);
                    tvAlasan.setVisibility(View.GONE);
                    space.setVisibility(View.VISIBLE);
                    tvLihatRincian.setText(Html.fromHtml("Pengajuan perubahan data perizinan ditolak.<br><br> <span style='color:#0093d9;'><i>(Lihat rincian)</i></span>"));
                } else {
                    tvLihatRincian.setText(Html.fromHtml("Pengajuan perubahan data perizinan ditolak.<br><br> <span style='color:#0093d9;'><i>(Sembunyikan rincian)</i></span>"));
                    tvRincian.setVisibility(View.VISIBLE);
                    tvAlasan.setVisibility(View.VISIBLE);
                    space.setVisibility(View.GONE);
                }
            }
        });

        // Asks for confirmation first. Confirming disables the button and shows the progress bar
        // before SAVE runs, so the form cannot be sent twice. SAVE re-enables the button when
        // validation fails, and register's reply and error handlers re-enable it after the
        // request.
        btnSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                final Dialog dialog = new Dialog(DataPerijinanActivity.this);
                dialog.setContentView(R.layout.dialog_warning);
                TextView tvYa = (TextView) dialog.findViewById(R.id.tvOk_w);
                TextView tvBatal = (TextView) dialog.findViewById(R.id.tvBatal_w);
                tvYa.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        btnSave.setEnabled(false);
                        dialog.dismiss();
                        pbLoad.setVisibility(View.VISIBLE);
                        SAVE();
                    }
                });

                tvBatal.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // Loads the saved record last. Its reply fills the form, applies the outlet-type and
        // status rules, and starts the address cascade.
        GetDataPerizinan();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Creates the queue on first use from the application context, so the static queue does not
     * keep this activity alive. Later calls and other instances of the screen reuse the same
     * queue.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Division 10 gets the PBF titles and the CDOB block; every other division gets SIA and SIPA
     * titles and no CDOB block. For example, division 10 sets the number hint to "No. Surat Izin
     * PBF" and the first SIPA button to "Upload SIPA APJ 1".
     */
    private void changeStateByDivision() {
        if (currUser.dornetixDivID != 10) {
            titleSIA = "SIA";
            titleSIPA = "SIPA";
            llCDOB.setVisibility(View.GONE);
        } else {
            titleSIA = "Surat Izin PBF";
            titleSIPA = "SIPA APJ";
            llCDOB.setVisibility(View.VISIBLE);
        }

        registerInputLayoutNomorSIA.setHint("No. "+titleSIA);
        registerInputLayoutNomorSIPA.setHint("No. "+titleSIPA);
        registerInputLayoutExpSIA.setHint("Tanggal Kadaluarsa " + titleSIA);
        registerInputLayoutExpSIPA.setHint("Tanggal Kadaluarsa " + titleSIPA);

        btnSIA.setText("Upload " + titleSIA + " 1");
        btnSIA2.setText("Upload " + titleSIA + " 2 (tidak harus)");
        btnSIA3.setText("Upload " + titleSIA + " 3 (tidak harus)");
        btnSIPA.setText("Upload " + titleSIPA + " 1");
        btnSIPA2.setText("Upload " + titleSIPA + " 2 (tidak harus)");
        btnSIPA3.setText("Upload " + titleSIPA + " 3 (tidak harus)");
    }

    /**
     * Applies the outlet type from the saved record. Type 1 shows the pharmacist, SIPA, KTP and
     * specimen parts. Any other type hides them and the CDOB block, and renames the first document
     * "SITO", so the hint becomes "No. SITO". This runs after changeStateByDivision, so its
     * choices take precedence.
     */
    private void changeStateByOutletTypeID() {
        if(outletTypeID == 1){
            btnSpeciment.setVisibility(View.VISIBLE);
            tvSpeciment.setVisibility(View.VISIBLE);
            btnKTPapj.setVisibility(View.VISIBLE);
            llKTPapj.setVisibility(View.VISIBLE);

            registerInputLayoutNomorSIPA.setVisibility(View.VISIBLE);
            registerInputLayoutExpSIPA.setVisibility(View.VISIBLE);
            btnSIPA.setVisibility(View.VISIBLE);
            btnSIPA2.setVisibility(View.VISIBLE);
            btnSIPA3.setVisibility(View.VISIBLE);

            // Recomputed from the division so that type 1 ends up with the same title that
            // changeStateByDivision chose.
            titleSIA = currUser.dornetixDivID == 10 ? "Surat Izin PBF" : "SIA";

            // This only shows the CDOB block. For other divisions the block stays as
            // changeStateByDivision left it, which is hidden.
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
            titleSIA = "SITO";
            llCDOB.setVisibility(View.GONE);
            registerInputLayoutNamaApoteker.setVisibility(View.GONE);
        }
        // Only the SIA labels are refreshed here. The SIPA labels keep the texts that
        // changeStateByDivision gave them.
        registerInputLayoutNomorSIA.setHint("No. "+titleSIA);
        registerInputLayoutExpSIA.setHint("Tanggal Kadaluarsa " + titleSIA);
        btnSIA.setText("Upload " + titleSIA + " 1");
        btnSIA2.setText("Upload " + titleSIA + " 2 (tidak harus)");
        btnSIA3.setText("Upload " + titleSIA + " 3 (tidak harus)");
    }

    /**
     * Handles the answer to the storage permission request made by openGallery. The request code
     * is the gallery code of the slot, so a grant reopens that same picker (openGallery's check
     * now passes) and a denial sends the user to settings. Only the first result, the read
     * permission, is inspected. An empty result array, as when the request is interrupted, counts
     * as a denial. Codes not in this list are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each branch maps one gallery code back to itself. For example, a grant for 10042 reopens
        // the SIA 2 picker.
        if (requestCode == DataPerijinanActivity.GALLERY_REQUEST_SIA) {
            if ((grantResults.length > 0) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                DataPerijinanActivity.this.openGallery(DataPerijinanActivity.GALLERY_REQUEST_SIA);
            } else {
                DataPerijinanActivity.this.permissionDenied(DataPerijinanActivity.GALLERY_REQUEST_SIA);
            }
        } else if (requestCode == DataPerijinanActivity.GALLERY_REQUEST_SIA2) {
            if ((grantResults.length > 0) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                DataPerijinanActivity.this.openGallery(DataPerijinanActivity.GALLERY_REQUEST_SIA2);
            } else {
                DataPerijinanActivity.this.permissionDenied(DataPerijinanActivity.GALLERY_REQUEST_SIA2);
            }
        } else if (requestCode == DataPerijinanActivity.GALLERY_REQUEST_SIA3) {
            if ((grantResults.length > 0) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                DataPerijinanActivity.this.openGallery(DataPerijinanActivity.GALLERY_REQUEST_SIA3);
            } else {
                DataPerijinanActivity.this.permissionDenied(DataPerijinanActivity.GALLERY_REQUEST_SIA3);
            }
        } else if (requestCode == DataPerijinanActivity.GALLERY_REQUEST_SIPA) {
            if ((grantResults.length > 0) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                DataPerijinanActivity.this.openGallery(DataPerijinanActivity.GALLERY_REQUEST_SIPA);
            } else {
                DataPerijinanActivity.this.permissionDenied(DataPerijinanActivity.GALLERY_REQUEST_SIPA);
            }
        } else if (requestCode == DataPerijinanActivity.GALLERY_REQUEST_SIPA2) {
            if ((grantResults.length > 0) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                DataPerijinanActivity.this.openGallery(DataPerijinanActivity.GALLERY_REQUEST_SIPA2);
            } else {
                DataPerijinanActivity.this.permissionDenied(DataPerijinanActivity.GALLERY_REQUEST_SIPA2);
            }
        } else if (requestCode == DataPerijinanActivity.GALLERY_REQUEST_SIPA3) {
            if ((grantResults.length > 0) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                DataPerijinanActivity.this.openGallery(DataPerijinanActivity.GALLERY_REQUEST_SIPA3);
            } else {
                DataPerijinanActivity.this.permissionDenied(DataPerijinanActivity.GALLERY_REQUEST_SIPA3);
            }
        } else if (requestCode == DataPerijinanActivity.GALLERY_REQUEST_KTPapj) {
            if ((grantResults.length > 0) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                DataPerijinanActivity.this.openGallery(DataPerijinanActivity.GALLERY_REQUEST_KTPapj);
            } else {
                DataPerijinanActivity.this.permissionDenied(DataPerijinanActivity.GALLERY_REQUEST_KTPapj);
            }
        } else if (requestCode == DataPerijinanActivity.GALLERY_REQUEST_Speciment) {
            if ((grantResults.length > 0) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                DataPerijinanActivity.this.openGallery(DataPerijinanActivity.GALLERY_REQUEST_Speciment);
            } else {
                DataPerijinanActivity.this.permissionDenied(DataPerijinanActivity.GALLERY_REQUEST_Speciment);
            }
        } else if (requestCode == DataPerijinanActivity.GALLERY_REQUEST_CDOB) {
            if ((grantResults.length > 0) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                DataPerijinanActivity.this.openGallery(DataPerijinanActivity.GALLERY_REQUEST_CDOB);
            } else {
                DataPerijinanActivity.this.permissionDenied(DataPerijinanActivity.GALLERY_REQUEST_CDOB);
            }
        } else if (requestCode == DataPerijinanActivity.GALLERY_REQUEST_CDOB2) {
            if ((grantResults.length > 0) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                DataPerijinanActivity.this.openGallery(DataPerijinanActivity.GALLERY_REQUEST_CDOB2);
            } else {
                DataPerijinanActivity.this.permissionDenied(DataPerijinanActivity.GALLERY_REQUEST_CDOB2);
            }
        } else if (requestCode == DataPerijinanActivity.GALLERY_REQUEST_CDOB3) {
            if ((grantResults.length > 0) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                DataPerijinanActivity.this.openGallery(DataPerijinanActivity.GALLERY_REQUEST_CDOB3);
            } else {
                DataPerijinanActivity.this.permissionDenied(DataPerijinanActivity.GALLERY_REQUEST_CDOB3);
            }
        }
    }

    /**
     * Opens this app's system details page so the user can grant the permissions by hand, and
     * explains why in a toast. The settings page is started in a new task, with no history and
     * excluded from recents.
     */
    void permissionDenied(int request) {
        Intent myAppSettings = new Intent().setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        myAppSettings.addCategory("android.intent.category.DEFAULT");
        // The data URI names this app's own details page through its package name.
        myAppSettings.setData(Uri.parse("package:" + getPackageName()));
        myAppSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        myAppSettings.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        myAppSettings.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivityForResult(myAppSettings, request);
        Toast.makeText(DataPerijinanActivity.this, "Permission camera dan storage harus diberi izin terlebih dahulu", Toast.LENGTH_LONG).show();
    }

    /**
     * Offers a choice between camera and gallery for slot i. The camera option starts
     * CameraRegisterActivity with the slot's camera code; the gallery option goes through
     * openGallery with the slot's gallery code. For example, i = 5 uses CAMERA_REQUEST_SIA2 or
     * GALLERY_REQUEST_SIA2. A number with no branch just closes the dialog.
     */
    private void dialogPhotoFrom(int i) {
        Dialog dialog = new Dialog(DataPerijinanActivity.this);
        // No title bar; the layout supplies the three choices.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_photo_from);
        TextView tvCamera = (TextView) dialog.findViewById(R.id.tvCamera);
        TextView tvGallery = (TextView) dialog.findViewById(R.id.tvGallery);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
        tvCamera.setOnClickListener(v -> {
            if (i == 1)
                startActivityForResult(new Intent(DataPerijinanActivity.this, CameraRegisterActivity.class), CAMERA_REQUEST_KTP);
            else if (i == 2)
                startActivityForResult(new Intent(DataPerijinanActivity.this, CameraRegisterActivity.class), CAMERA_REQUEST_NPWP);
            else if (i == 3)
                startActivityForResult(new Intent(DataPerijinanActivity.this, CameraRegisterActivity.class), CAMERA_REQUEST_SIA);
            else if (i == 4)
                startActivityForResult(new Intent(DataPerijinanActivity.this, CameraRegisterActivity.class), CAMERA_REQUEST_SIPA);
            else if (i == 5)
                startActivityForResult(new Intent(DataPerijinanActivity.this, CameraRegisterActivity.class), CAMERA_REQUEST_SIA2);
            else if (i == 6)
                startActivityForResult(new Intent(DataPerijinanActivity.this, CameraRegisterActivity.class), CAMERA_REQUEST_SIA3);
            else if (i == 7)
                startActivityForResult(new Intent(DataPerijinanActivity.this, CameraRegisterActivity.class), CAMERA_REQUEST_SIPA2);
            else if (i == 8)
                startActivityForResult(new Intent(DataPerijinanActivity.this, CameraRegisterActivity.class), CAMERA_REQUEST_SIPA3);
            else if (i == 9)
                startActivityForResult(new Intent(DataPerijinanActivity.this, CameraRegisterActivity.class), CAMERA_REQUEST_KTPapj);
            else if (i == 10)
                startActivityForResult(new Intent(DataPerijinanActivity.this, CameraRegisterActivity.class), CAMERA_REQUEST_speciment);
            else if (i == 11)
                startActivityForResult(new Intent(DataPerijinanActivity.this, CameraRegisterActivity.class), CAMERA_REQUEST_CDOB);
            else if (i == 12)
                startActivityForResult(new Intent(DataPerijinanActivity.this, CameraRegisterActivity.class), CAMERA_REQUEST_CDOB2);
            else if (i == 13)
                startActivityForResult(new Intent(DataPerijinanActivity.this, CameraRegisterActivity.class), CAMERA_REQUEST_CDOB3);
            // The dialog closes right after the picker is launched. The result arrives later in
            // onActivityResult.
            dialog.dismiss();

        });
        tvGallery.setOnClickListener(v -> {
            // Gallery choices go through openGallery, which may first ask for storage permission
            // and reopen the picker once it is granted.
            if (i == 1)
                openGallery(GALLERY_REQUEST_KTP);
            else if (i == 2)
                openGallery(GALLERY_REQUEST_NPWP);
            else if (i == 3)
                openGallery(GALLERY_REQUEST_SIA);
            else if (i == 4)
                openGallery(GALLERY_REQUEST_SIPA);
            else if (i == 5)
                openGallery(GALLERY_REQUEST_SIA2);
            else if (i == 6)
                openGallery(GALLERY_REQUEST_SIA3);
            else if (i == 7)
                openGallery(GALLERY_REQUEST_SIPA2);
            else if (i == 8)
                openGallery(GALLERY_REQUEST_SIPA3);
            else if (i == 9)
                openGallery(GALLERY_REQUEST_KTPapj);
            else if (i == 10)
                openGallery(GALLERY_REQUEST_Speciment);
            else if (i == 11)
                openGallery(GALLERY_REQUEST_CDOB);
            else if (i == 12)
                openGallery(GALLERY_REQUEST_CDOB2);
            else if (i == 13)
                openGallery(GALLERY_REQUEST_CDOB3);

           dialog.dismiss();
        });
        // Cancel only closes the dialog; no picker is started.
        tvCancel.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Final step of the upload chain: a dialog that back presses and outside taps cannot dismiss,
     * whose OK button closes the screen. If showing it throws, the exception is recorded in
     * Crashlytics instead of crashing the upload callback, and the toast still appears.
     */
    void SuccessOTP() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Data anda sudah berhasil di daftarkan. Mohon tunggu proses verifikasi data perizinan apotek anda.");
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", (dialogInterface, i) -> {
            finish();
        });
        AlertDialog alertDialog = builder.create();
        try {
            alertDialog.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        Toast.makeText(this, "berhasil masuk", Toast.LENGTH_SHORT).show();
    }

    // Each upload continues with the next attached document, whether it succeeded or failed.
    private void uploadImageSIA(Uri uri, String fileName, String statusAttach, String idOutlet) {
        // First link of the upload chain, started by register once the record has been saved. With
        // a null uri nothing happens and the chain stops here. SIA pictures go under Images/SIA,
        // and the progress title reads "SITO1" when the snapshot's outlet type is "2".
        if (uri != null) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            if (otp.getTypeApotik().equals("2"))
                progressDialog.setTitle("Uploading SITO1 ...");
            else
                progressDialog.setTitle("Uploading " + statusAttach + " ...");
            // The dialog cannot be cancelled, so the user waits for each upload. Both the success
            // and the failure handler close it.
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            // A slash would create extra folders in the storage path, so each one becomes "|". For
            // example, the number "12/ABC" gives the file name "12|ABC-<stamp>-SIA1".
            fileName = fileName.replace("/", "|");

            StorageReference reference = storageReference.child("Images").child("SIA").child(fileName);
            Bitmap bitmap = null;
            try {
                // The picture is decoded so that it can be recompressed. If decoding throws,
                // bitmap stays null and a toast shows the error message.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "ERRR" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Recompresses the picture to JPEG at the remote-config Quality. Without a bitmap, out
            // stays empty and is not used.
            if (bitmap != null) bitmap.compress(Bitmap.CompressFormat.JPEG, Quality, out);

            // When a bitmap exists, the recompressed bytes are uploaded; otherwise the original
            // file is sent unchanged from its uri.
            byte[] besimage=out.toByteArray();
            (bitmap != null ? reference.putBytes(besimage) : reference.putFile(uri))
                    .addOnSuccessListener(taskSnapshot -> {
                        // The download URL is requested as a separate task, so updateImageURL for
                        // this picture may run after the next upload has already started.
                        progressDialog.dismiss();
                        reference.getDownloadUrl().addOnSuccessListener(downloadUri -> {
                            Log.d("imageURL " + statusAttach, String.valueOf(downloadUri));
                            updateImageURL(statusAttach, String.valueOf(downloadUri));
                        });
                        Toast.makeText(DataPerijinanActivity.this, "Image Uploaded!!", Toast.LENGTH_SHORT).show();

                        // After SIA 1 the chain goes to SIA 2 if present, else to SIPA 1 if
                        // present, else to the success dialog. SIA 3 is reached only through SIA
                        // 2.
                        if (otp.getImagePathSIA2() != null && !otp.getImagePathSIA2().isEmpty()) {
                            uploadImageSIA2(Uri.parse(otp.getImagePathSIA2()), otp.getNomorSIA() + "-" + timeStamp + "-SIA2", "SIA2", id_json);
                        } else if (otp.getImagePathSIPA() != null && !otp.getImagePathSIPA().isEmpty()) {
                            uploadImageSIPA1(Uri.parse(otp.getImagePathSIPA()), otp.getNomorSIPA() + "-" + timeStamp + "-SIPA1", "SIPA1", id_json);
                        } else {
                            SuccessOTP();
                        }
                    })
                    .addOnFailureListener(e -> {
                        // On failure no URL is posted for this picture, but the chain picks the
                        // next step by the same tests as on success.
                        progressDialog.dismiss();
                        Toast.makeText(DataPerijinanActivity.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();

                        if (otp.getImagePathSIA2() != null && !otp.getImagePathSIA2().isEmpty()) {
                            uploadImageSIA2(Uri.parse(otp.getImagePathSIA2()), otp.getNomorSIA() + "-" + timeStamp + "-SIA2", "SIA2", id_json);
                        } else if (otp.getImagePathSIPA() != null && !otp.getImagePathSIPA().isEmpty()) {
                            uploadImageSIPA1(Uri.parse(otp.getImagePathSIPA()), otp.getNomorSIPA() + "-" + timeStamp + "-SIPA1", "SIPA1", id_json);
                        } else {
                            SuccessOTP();
                        }
                    })
                    .addOnProgressListener(taskSnapshot -> {
                        // Percentage of bytes sent so far. For example, 150000 of 600000 bytes
                        // gives 25.0, which is shown as "Uploaded 25%".
                        double progress = 100.0 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount();
                        progressDialog.setMessage("Uploaded " + (int) progress + "%");
                    });
        }

    }

    /**
     * Uploads the second SIA picture. For outlet type "2" the title reads "SITO2"; other types
     * show "SIA2". A decoding failure is only printed, with no toast. The bytes or file are sent
     * the same way as in uploadImageSIA.
     */
    private void uploadImageSIA2(Uri uri, String fileName, String statusAttach, String idOutlet) {
        if (uri != null) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            if (otp.getTypeApotik().equals("2"))
                progressDialog.setTitle("Uploading SITO2 ...");
            else
                progressDialog.setTitle("Uploading " + statusAttach + " ...");
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            fileName = fileName.replace("/", "|");

            // Stored in the same folder as SIA 1; the "-SIA2" suffix keeps the names apart.
            StorageReference reference = storageReference.child("Images").child("SIA").child(fileName);
            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (bitmap != null) bitmap.compress(Bitmap.CompressFormat.JPEG, Quality, out);
            byte[] besimage=out.toByteArray();
            (bitmap != null ? reference.putBytes(besimage) : reference.putFile(uri))
                    .addOnSuccessListener(taskSnapshot -> {
                        progressDialog.dismiss();
                        reference.getDownloadUrl().addOnSuccessListener(downloadUri -> {
                            Log.d("imageURL " + statusAttach, String.valueOf(downloadUri));
                            updateImageURL(statusAttach, String.valueOf(downloadUri));
                        });

                        Toast.makeText(DataPerijinanActivity.this, "Image Uploaded!!", Toast.LENGTH_SHORT).show();

                        // After SIA 2 the chain goes to SIA 3 if present, else to SIPA 1, else to
                        // the success dialog.
                        if (otp.getImagePathSIA3() != null && !otp.getImagePathSIA3().isEmpty()) {
                            uploadImageSIA3(Uri.parse(otp.getImagePathSIA3()), otp.getNomorSIA() + "-" + timeStamp + "-SIA3", "SIA3", id_json);
                        } else if (otp.getImagePathSIPA() != null && !otp.getImagePathSIPA().isEmpty()) {
                            uploadImageSIPA1(Uri.parse(otp.getImagePathSIPA()), otp.getNomorSIPA() + "-" + timeStamp + "-SIPA1", "SIPA1", id_json);
                        } else {
                            SuccessOTP();
                        }
                    })
                    .addOnFailureListener(e -> {
                        progressDialog.dismiss();
                        Toast.makeText(DataPerijinanActivity.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();

                        if (otp.getImagePathSIA3() != null && !otp.getImagePathSIA3().isEmpty()) {
                            uploadImageSIA3(Uri.parse(otp.getImagePathSIA3()), otp.getNomorSIA() + "-" + timeStamp + "-SIA3", "SIA3", id_json);
                        } else if (otp.getImagePathSIPA() != null && !otp.getImagePathSIPA().isEmpty()) {
                            uploadImageSIPA1(Uri.parse(otp.getImagePathSIPA()), otp.getNomorSIPA() + "-" + timeStamp + "-SIPA1", "SIPA1", id_json);
                        } else {
                            SuccessOTP();
                        }
                    })
                    .addOnProgressListener(taskSnapshot -> {
                        double progress = 100.0 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount();
                        progressDialog.setMessage("Uploaded " + (int) progress + "%");
                    });
        }

    }

    /**
     * Uploads the last SIA picture, with the title "SITO3" for outlet type "2". Unlike the SIA 1
     * and SIA 2 steps, when there is no SIPA 1 it moves straight on to the KTP picture before
     * falling back to the success dialog.
     */
    private void uploadImageSIA3(Uri uri, String fileName, String statusAttach, String idOutlet) {
        if (uri != null) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            if (otp.getTypeApotik().equals("2"))
                progressDialog.setTitle("Uploading SITO3 ...");
            else
                progressDialog.setTitle("Uploading " + statusAttach + " ...");
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            fileName = fileName.replace("/", "|");

            // Also under Images/SIA; the "-SIA3" suffix keeps the names apart.
            StorageReference reference = storageReference.child("Images").child("SIA").child(fileName);
            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (bitmap != null) bitmap.compress(Bitmap.CompressFormat.JPEG, Quality, out);
            byte[] besimage=out.toByteArray();
            (bitmap != null ? reference.putBytes(besimage) : reference.putFile(uri))
                    .addOnSuccessListener(taskSnapshot -> {
                        progressDialog.dismiss();
                        reference.getDownloadUrl().addOnSuccessListener(downloadUri -> {
                            Log.d("imageURL " + statusAttach, String.valueOf(downloadUri));
                            updateImageURL(statusAttach, String.valueOf(downloadUri));
                        });

                        Toast.makeText(DataPerijinanActivity.this, "Image Uploaded!!", Toast.LENGTH_SHORT).show();

                        // Next comes SIPA 1 if present, else the KTP picture, else the success
                        // dialog. A snapshot with neither a SIPA nor a KTP path ends here.
                        if (otp.getImagePathSIPA() != null && !otp.getImagePathSIPA().isEmpty()) {
                            uploadImageSIPA1(Uri.parse(otp.getImagePathSIPA()), otp.getNomorSIPA() + "-" + timeStamp + "-SIPA1", "SIPA1", id_json);
                        } else if (otp.getImagepathKTPapj() != null && !otp.getImagepathKTPapj().isEmpty()) {
                            uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj() + "-" + timeStamp + "-KTPapj", "APJAttachKTP", id_json);
                        } else {
                            SuccessOTP();
                        }
                    })
                    .addOnFailureListener(e -> {
                        progressDialog.dismiss();
                        Toast.makeText(DataPerijinanActivity.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();

                        if (otp.getImagePathSIPA() != null && !otp.getImagePathSIPA().isEmpty()) {
                            uploadImageSIPA1(Uri.parse(otp.getImagePathSIPA()), otp.getNomorSIPA() + "-" + timeStamp + "-SIPA1", "SIPA1", id_json);
                        } else if (otp.getImagepathKTPapj() != null && !otp.getImagepathKTPapj().isEmpty()) {
                            uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj() + "-" + timeStamp + "-KTPapj", "APJAttachKTP", id_json);
                        } else {
                            SuccessOTP();
                        }
                    })
                    .addOnProgressListener(taskSnapshot -> {
                        double progress = 100.0 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount();
                        progressDialog.setMessage("Uploaded " + (int) progress + "%");
                    });
        }

    }

    /**
     * Uploads the first SIPA picture. Its progress title always shows the attachment type "SIPA1"
     * and never switches to the SITO wording. The file name is built from the SIPA number in the
     * snapshot.
     */
    private void uploadImageSIPA1(Uri uri, String fileName, String statusAttach, String idOutlet) {
        if (uri != null) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Uploading " + statusAttach + " ...");
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            fileName = fileName.replace("/", "|");

            // SIPA pictures have their own folder, Images/SIPA.
            StorageReference reference = storageReference.child("Images").child("SIPA").child(fileName);
            Log.d("uriSIPA", "" + uri);
            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (bitmap != null) bitmap.compress(Bitmap.CompressFormat.JPEG, Quality, out);
            byte[] besimage=out.toByteArray();
            (bitmap != null ? reference.putBytes(besimage) : reference.putFile(uri))
                    .addOnSuccessListener(taskSnapshot -> {
                        progressDialog.dismiss();
                        reference.getDownloadUrl().addOnSuccessListener(downloadUri -> {
                            Log.d("imageURL " + statusAttach, String.valueOf(downloadUri));
                            updateImageURL(statusAttach, String.valueOf(downloadUri));
                        });
                        Toast.makeText(DataPerijinanActivity.this, "Image Uploaded!!", Toast.LENGTH_SHORT).show();

                        // After SIPA 1 the chain goes to SIPA 2 if present, else to the KTP
                        // picture, else to the success dialog. SIPA 3 is reached only through SIPA
                        // 2.
                        if (otp.getImagePathSIPA2() != null && !otp.getImagePathSIPA2().isEmpty()) {
                            uploadImageSIPA2(Uri.parse(otp.getImagePathSIPA2()), otp.getNomorSIPA() + "-" + timeStamp + "-SIPA2", "SIPA2", id_json);
                        } else if (otp.getImagepathKTPapj() != null && !otp.getImagepathKTPapj().isEmpty()) {
                            uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj() + "-" + timeStamp + "-KTPapj", "APJAttachKTP", id_json);
                        } else {
                            SuccessOTP();
                        }
                    })
                    .addOnFailureListener(e -> {
                        progressDialog.dismiss();
                        Toast.makeText(DataPerijinanActivity.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();


                        if (otp.getImagePathSIPA2() != null && !otp.getImagePathSIPA2().isEmpty()) {
                            uploadImageSIPA2(Uri.parse(otp.getImagePathSIPA2()), otp.getNomorSIPA() + "-" + timeStamp + "-SIPA2", "SIPA2", id_json);
                        } else if (otp.getImagepathKTPapj() != null && !otp.getImagepathKTPapj().isEmpty()) {
                            uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj() + "-" + timeStamp + "-KTPapj", "APJAttachKTP", id_json);
                        } else {
                            SuccessOTP();
                        }
                    })
                    .addOnProgressListener(taskSnapshot -> {
                        double progress = 100.0 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount();
                        progressDialog.setMessage("Uploaded " + (int) progress + "%");
                    });
        }

    }

    /**
     * Uploads the second SIPA picture, with the suffix "-SIPA2" and the attachment type "SIPA2",
     * into the same folder as SIPA 1.
     */
    private void uploadImageSIPA2(Uri uri, String fileName, String statusAttach, String idOutlet) {
        if (uri != null) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Uploading " + statusAttach + " ...");
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            fileName = fileName.replace("/", "|");

            StorageReference reference = storageReference.child("Images").child("SIPA").child(fileName);
            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (bitmap != null) bitmap.compress(Bitmap.CompressFormat.JPEG, Quality, out);
            byte[] besimage=out.toByteArray();
            (bitmap != null ? reference.putBytes(besimage) : reference.putFile(uri))
                    .addOnSuccessListener(taskSnapshot -> {
                        progressDialog.dismiss();
                        reference.getDownloadUrl().addOnSuccessListener(downloadUri -> {
                            Log.d("imageURL " + statusAttach, String.valueOf(downloadUri));
                            updateImageURL(statusAttach, String.valueOf(downloadUri));
                        });

                        Toast.makeText(DataPerijinanActivity.this, "Image Uploaded!!", Toast.LENGTH_SHORT).show();

                        // Next comes SIPA 3 if present, else the KTP picture, else the success
                        // dialog.
                        if (otp.getImagePathSIPA3() != null && !otp.getImagePathSIPA3().isEmpty()) {
                            uploadImageSIPA3(Uri.parse(otp.getImagePathSIPA3()), otp.getNomorSIPA() + "-" + timeStamp + "-SIPA3", "SIPA3", id_json);
                        } else if (otp.getImagepathKTPapj() != null && !otp.getImagepathKTPapj().isEmpty()) {
                            uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj() + "-" + timeStamp + "-KTPapj", "APJAttachKTP", id_json);
                        } else {
                            SuccessOTP();
                        }
                    })
                    .addOnFailureListener(e -> {
                        progressDialog.dismiss();
                        Toast.makeText(DataPerijinanActivity.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        if (otp.getImagePathSIPA3() != null && !otp.getImagePathSIPA3().isEmpty()) {
                            uploadImageSIPA3(Uri.parse(otp.getImagePathSIPA3()), otp.getNomorSIPA() + "-" + timeStamp + "-SIPA3", "SIPA3", id_json);
                        } else if (otp.getImagepathKTPapj() != null && !otp.getImagepathKTPapj().isEmpty()) {
                            uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj() + "-" + timeStamp + "-KTPapj", "APJAttachKTP", id_json);
                        } else {
                            SuccessOTP();
                        }
                    })
                    .addOnProgressListener(taskSnapshot -> {
                        double progress = 100.0 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount();
                        progressDialog.setMessage("Uploaded " + (int) progress + "%");
                    });
        }

    }

    /**
     * Uploads the third SIPA picture, with the suffix "-SIPA3" and the attachment type "SIPA3".
     */
    private void uploadImageSIPA3(Uri uri, String fileName, String statusAttach, String idOutlet) {
        if (uri != null) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Uploading " + statusAttach + " ...");
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            fileName = fileName.replace("/", "|");

            StorageReference reference = storageReference.child("Images").child("SIPA").child(fileName);
            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (bitmap != null) bitmap.compress(Bitmap.CompressFormat.JPEG, Quality, out);
            byte[] besimage=out.toByteArray();
            (bitmap != null ? reference.putBytes(besimage) : reference.putFile(uri))

                    .addOnSuccessListener(taskSnapshot -> {
                        progressDialog.dismiss();
                        reference.getDownloadUrl().addOnSuccessListener(downloadUri -> {
                            Log.d("imageURL " + statusAttach, String.valueOf(downloadUri));
                            updateImageURL(statusAttach, String.valueOf(downloadUri));
                        });

                        Toast.makeText(DataPerijinanActivity.this, "Image Uploaded!!", Toast.LENGTH_SHORT).show();

                        // After SIPA 3 the chain goes to the KTP picture if present, else to the
                        // specimen picture, else to the success dialog.
                        if (otp.getImagepathKTPapj() != null && !otp.getImagepathKTPapj().isEmpty()) {
                            uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj() + "-" + timeStamp + "-KTPapj", "APJAttachKTP", id_json);
                        } else if (otp.getImagepathSpeciment() != null && !otp.getImagepathSpeciment().isEmpty()) {
                            uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()), otp.getNomorSpeciment() + "-" + timeStamp + "-Speciment", "Speciment", id_json);
                        } else {
                            SuccessOTP();
                        }
                    })
                    .addOnFailureListener(e -> {
                        progressDialog.dismiss();
                        Toast.makeText(DataPerijinanActivity.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        if (otp.getImagepathKTPapj() != null && !otp.getImagepathKTPapj().isEmpty()) {
                            uploadImageKTPapj(Uri.parse(otp.getImagepathKTPapj()), otp.getNomorKTPapj() + "-" + timeStamp + "-KTPapj", "APJAttachKTP", id_json);
                        } else if (otp.getImagepathSpeciment() != null && !otp.getImagepathSpeciment().isEmpty()) {
                            uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()), otp.getNomorSpeciment() + "-" + timeStamp + "-Speciment", "Speciment", id_json);
                        } else {
                            SuccessOTP();
                        }
                    })
                    .addOnProgressListener(taskSnapshot -> {
                        double progress = 100.0 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount();
                        progressDialog.setMessage("Uploaded " + (int) progress + "%");
                    });
        }

    }

    /**
     * Uploads the KTP picture under Images/KTPapj. Its file name starts with the KTP number typed
     * in the form, and it is posted with the attachment type "APJAttachKTP".
     */
    private void uploadImageKTPapj(Uri uri, String fileName, String statusAttach, String idOutlet) {
        if (uri != null) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Uploading " + statusAttach + " ...");
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            fileName = fileName.replace("/", "|");

            StorageReference reference = storageReference.child("Images").child("KTPapj").child(fileName);
            Log.d("uriSIPA", "" + uri);
            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (bitmap != null) bitmap.compress(Bitmap.CompressFormat.JPEG, Quality, out);
            byte[] besimage=out.toByteArray();
            (bitmap != null ? reference.putBytes(besimage) : reference.putFile(uri))
                    .addOnSuccessListener(taskSnapshot -> {
                        progressDialog.dismiss();
                        reference.getDownloadUrl().addOnSuccessListener(downloadUri -> {
                            Log.d("imageURL " + statusAttach, String.valueOf(downloadUri));
                            updateImageURL(statusAttach, String.valueOf(downloadUri));
                        });



                        Toast.makeText(DataPerijinanActivity.this, "Image Uploaded!!", Toast.LENGTH_SHORT).show();


                        // The chain reaches the CDOB pictures only through the specimen step.
                        // After the KTP picture it goes to the specimen picture if present, else
                        // to the success dialog.
                        if (otp.getImagepathSpeciment() != null && !otp.getImagepathSpeciment().isEmpty()) {
                            uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()), otp.getNomorSpeciment() + "-" + timeStamp + "-Speciment", "Speciment", id_json);
                        } else {
                            SuccessOTP();
                        }
                    })
                    .addOnFailureListener(e -> {
                        progressDialog.dismiss();
                        Toast.makeText(DataPerijinanActivity.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();


                        if (otp.getImagepathSpeciment() != null && !otp.getImagepathSpeciment().isEmpty()) {
                            uploadImageSpeciment(Uri.parse(otp.getImagepathSpeciment()), otp.getNomorSpeciment() + "-" + timeStamp + "-Speciment", "Speciment", id_json);
                        } else {
                            SuccessOTP();
                        }
                    })
                    .addOnProgressListener(taskSnapshot -> {
                        double progress = 100.0 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount();
                        progressDialog.setMessage("Uploaded " + (int) progress + "%");
                    });
        }

    }

    /**
     * Uploads the specimen picture under Images/Speciment. Its file name starts with the
     * snapshot's nomorSpeciment, which register fills with the user's outlet id; outlet 77, for
     * example, gives "77-<stamp>-Speciment".
     */
    private void uploadImageSpeciment(Uri uri, String fileName, String statusAttach, String idOutlet) {
        if (uri != null) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Uploading " + statusAttach + " ...");
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            fileName = fileName.replace("/", "|");

            StorageReference reference = storageReference.child("Images").child("Speciment").child(fileName);
            Log.d("uriSIPA", "" + uri);
            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (bitmap != null) bitmap.compress(Bitmap.CompressFormat.JPEG, Quality, out);
            byte[] besimage=out.toByteArray();
            (bitmap != null ? reference.putBytes(besimage) : reference.putFile(uri))
                    .addOnSuccessListener(taskSnapshot -> {
                        progressDialog.dismiss();
                        reference.getDownloadUrl().addOnSuccessListener(downloadUri -> {
                            Log.d("imageURL " + statusAttach, String.valueOf(downloadUri));
                            updateImageURL(statusAttach, String.valueOf(downloadUri));
                        });

                        Toast.makeText(DataPerijinanActivity.this, "Image Uploaded!!", Toast.LENGTH_SHORT).show();

                        // Next comes CDOB 1 if present, else the success dialog. The file suffix
                        // is "-CDOB" while the posted attachment type is "CDOB1".
                        if (otp.getImagepathCDOB() != null && !otp.getImagepathCDOB().isEmpty()) {
                            uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB() +  "-" + timeStamp + "-CDOB", "CDOB1", id_json);
                        } else {
                            SuccessOTP();
                        }

                    })
                    .addOnFailureListener(e -> {
                        progressDialog.dismiss();
                        Toast.makeText(DataPerijinanActivity.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();

                        if (otp.getImagepathCDOB() != null && !otp.getImagepathCDOB().isEmpty()) {
                            uploadImageCDOB(Uri.parse(otp.getImagepathCDOB()), otp.getNomorCDOB() +  "-" + timeStamp + "-CDOB", "CDOB1", id_json);
                        } else {
                            SuccessOTP();
                        }
                    })
                    .addOnProgressListener(taskSnapshot -> {
                        double progress = 100.0 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount();
                        progressDialog.setMessage("Uploaded " + (int) progress + "%");
                    });
        }

    }

    /**
     * Uploads the first CDOB picture under Images/CDOB. Its file name is built from the CDOB
     * number in the snapshot.
     */
    private void uploadImageCDOB(Uri uri, String fileName, String statusAttach, String idOutlet) {
        if (uri != null) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Uploading " + statusAttach + " ...");
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            fileName = fileName.replace("/", "|");

            StorageReference reference = storageReference.child("Images").child("CDOB").child(fileName);
            Log.d("uriSIPA", "" + uri);
            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (bitmap != null) bitmap.compress(Bitmap.CompressFormat.JPEG, Quality, out);
            byte[] besimage=out.toByteArray();
            (bitmap != null ? reference.putBytes(besimage) : reference.putFile(uri))
                    .addOnSuccessListener(taskSnapshot -> {
                        progressDialog.dismiss();
                        reference.getDownloadUrl().addOnSuccessListener(downloadUri -> {
                            Log.d("imageURL " + statusAttach, String.valueOf(downloadUri));
                            updateImageURL(statusAttach, String.valueOf(downloadUri));
                        });

                        Toast.makeText(DataPerijinanActivity.this, "Image Uploaded!!", Toast.LENGTH_SHORT).show();

                        // After CDOB 1 the chain goes to CDOB 2 if present, else to the success
                        // dialog.
                        if (otp.getImagepathCDOB2() != null && !otp.getImagepathCDOB2().isEmpty()) {
                            uploadImageCDOB2(Uri.parse(otp.getImagepathCDOB2()), otp.getNomorCDOB() + "-" + timeStamp + "-CDOB2", "CDOB2", id_json);
                        } else {
                            SuccessOTP();
                        }

                    })
                    .addOnFailureListener(e -> {
                        progressDialog.dismiss();
                        Toast.makeText(DataPerijinanActivity.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();

                        if (otp.getImagepathCDOB2() != null && !otp.getImagepathCDOB2().isEmpty()) {
                            uploadImageCDOB2(Uri.parse(otp.getImagepathCDOB2()), otp.getNomorCDOB() + "-" + timeStamp + "-CDOB2", "CDOB2", id_json);
                        } else {
                            SuccessOTP();
                        }
                    })
                    .addOnProgressListener(taskSnapshot -> {
                        double progress = 100.0 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount();
                        progressDialog.setMessage("Uploaded " + (int) progress + "%");
                    });
        }

    }

    /**
     * Uploads the second CDOB picture into the same folder, with the suffix "-CDOB2" and the
     * attachment type "CDOB2".
     */
    private void uploadImageCDOB2(Uri uri, String fileName, String statusAttach, String idOutlet) {
        if (uri != null) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Uploading " + statusAttach + " ...");
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            fileName = fileName.replace("/", "|");

            StorageReference reference = storageReference.child("Images").child("CDOB").child(fileName);
            Log.d("uriSIPA", "" + uri);
            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (bitmap != null) bitmap.compress(Bitmap.CompressFormat.JPEG, Quality, out);
            byte[] besimage=out.toByteArray();
            (bitmap != null ? reference.putBytes(besimage) : reference.putFile(uri))
                    .addOnSuccessListener(taskSnapshot -> {
                        progressDialog.dismiss();
                        reference.getDownloadUrl().addOnSuccessListener(downloadUri -> {
                            Log.d("imageURL " + statusAttach, String.valueOf(downloadUri));
                            updateImageURL(statusAttach, String.valueOf(downloadUri));
                        });

                        Toast.makeText(DataPerijinanActivity.this, "Image Uploaded!!", Toast.LENGTH_SHORT).show();

                        // After CDOB 2 the chain goes to CDOB 3 if present, else to the success
                        // dialog.
                        if (otp.getImagepathCDOB3() != null && !otp.getImagepathCDOB3().isEmpty()) {
                            uploadImageCDOB3(Uri.parse(otp.getImagepathCDOB3()), otp.getNomorCDOB() + "-" + timeStamp + "-CDOB3", "CDOB3", id_json);
                        } else {
                            SuccessOTP();
                        }

                    })
                    .addOnFailureListener(e -> {
                        progressDialog.dismiss();
                        Toast.makeText(DataPerijinanActivity.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();

                        if (otp.getImagepathCDOB3() != null && !otp.getImagepathCDOB3().isEmpty()) {
                            uploadImageCDOB3(Uri.parse(otp.getImagepathCDOB3()), otp.getNomorCDOB() + "-" + timeStamp + "-CDOB3", "CDOB3", id_json);
                        } else {
                            SuccessOTP();
                        }
                    })
                    .addOnProgressListener(taskSnapshot -> {
                        double progress = 100.0 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount();
                        progressDialog.setMessage("Uploaded " + (int) progress + "%");
                    });
        }

    }

    /**
     * Last link of the chain. Success and failure both end in the success dialog, and no further
     * upload follows.
     */
    private void uploadImageCDOB3(Uri uri, String fileName, String statusAttach, String idOutlet) {
        if (uri != null) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Uploading " + statusAttach + " ...");
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            fileName = fileName.replace("/", "|");

            StorageReference reference = storageReference.child("Images").child("CDOB").child(fileName);
            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (bitmap != null) bitmap.compress(Bitmap.CompressFormat.JPEG, Quality, out);
            byte[] besimage=out.toByteArray();
            (bitmap != null ? reference.putBytes(besimage) : reference.putFile(uri))
                    .addOnSuccessListener(taskSnapshot -> {
                        progressDialog.dismiss();
                        // The success dialog appears before the download URL is requested. The URL
                        // lookup and its updateImageURL post still go ahead afterwards.
                        SuccessOTP();
                        reference.getDownloadUrl().addOnSuccessListener(downloadUri -> {
                            Log.d("imageURL2 " + statusAttach, String.valueOf(downloadUri));
                            updateImageURL(statusAttach, String.valueOf(downloadUri));
                        });

                        Toast.makeText(DataPerijinanActivity.this, "Image Uploaded!!", Toast.LENGTH_SHORT).show();
                    })
                    .addOnFailureListener(e -> {
                        progressDialog.dismiss();
                        Toast.makeText(DataPerijinanActivity.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        SuccessOTP();
                    })
                    .addOnProgressListener(taskSnapshot -> {
                        double progress = 100.0 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount();
                        progressDialog.setMessage("Uploaded " + (int) progress + "%");
                    });
        }

    }

    /**
     * Records one uploaded picture on the server by posting the saved record id, the outlet, the
     * attachment type (such as "SIA2" or "APJAttachKTP") and the download URL. The reply's
     * data.message is shown whatever data.status says. A missing key shows "EROR2", and a network
     * or HTTP error shows "ERROR".
     */
    private void updateImageURL(String name, String URL) {

        JSONObject object = new JSONObject();

        try {
            // id_json comes from the insert/edit reply, which register receives before the chain
            // starts, so every picture of one save carries the same id.
            object.put("id", id_json);
            object.put("outletid", currUser.outletID);
            object.put("imagetype", name);
            object.put("imageurl", URL);
            object.put("updatedby", currUser.userID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("objaddd", "updateImageURL: " + object.toString()+" "+"https://api.b2b-app.example/account-user-b2b/documentoutlet/updateattachmentdocumentoutlet");

        // POST with a JSON body. Volley delivers the reply on the main thread, so the listener can
        // show toasts directly.
        JsonObjectRequest jsonArrayRequest = new JsonObjectRequest(Request.Method.POST, "https://api.b2b-app.example/account-user-b2b/documentoutlet/updateattachmentdocumentoutlet", object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("RESP", "updateImageURL: " + response.toString());
                try {
                    JSONObject jsonObject = response.getJSONObject("data");
                    // Writes the shared mesg and status fields, so once the chain has run they
                    // hold the reply of whichever URL post answered last.
                    mesg = jsonObject.getString("message");
                    status = jsonObject.getString("status");

                    if (status.equals("OK")) {
                        Log.d("result", "regis1 berhasil");
                        Toast.makeText(DataPerijinanActivity.this, mesg, Toast.LENGTH_SHORT).show();
                    } else {
                        Log.d("result", "regis1 gagal");
                        Toast.makeText(DataPerijinanActivity.this, mesg, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(DataPerijinanActivity.this, "EROR2", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(DataPerijinanActivity.this, "ERROR", Toast.LENGTH_SHORT).show();
            }
        });

        // Each call adds its own request to the shared queue, so the URL updates of different
        // images are independent requests with no ordering between them.
        getRequestQueue().add(jsonArrayRequest);

    }

    /**
     * The same TYPE is used as the permission request code and as the picker request code. This
     * lets onRequestPermissionsResult reopen exactly the picker that was asked for. Only read
     * access is checked (below Android 11, as on the V3 screen: the picker needs no storage
     * permission from then on), although read and write are both requested. Exceptions are logged
     * and the picker simply does not open.
     */
    private void openGallery(int TYPE) {
        try {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, TYPE);
            } else {
                Intent photoPicker = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(photoPicker, TYPE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the saved record for the user's outlet and division and fills the form from its data
     * object. Each key is read with getString or getInt, which throw when the key is missing or
     * cannot be converted. The first such failure ends the parsing, so later fields keep their
     * previous values and the status rules are skipped. Only outlettypeid has its own guard and
     * may be absent.
     */
    public void GetDataPerizinan() {

        final String url = "https://api.b2b-app.example/account-user-b2b/documentoutlet/getdocumentsoutlet" + "?outletid=" + currUser.outletID + "&divid=" + currUser.dornetixDivID;

        // A GET request without a body; the query string carries the outlet id and the division.
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                    Log.d("hasil", "Response" + response.toString());
                    try {
                        JSONObject jsonObject = response.getJSONObject("data");

                        // register needs Idid later to edit this same record.
                        Idid = jsonObject.getString("id");
                        OutletID = jsonObject.getString("outletid");

                        etNamaApoteker.setText(jsonObject.getString("apotekername"));
                        etNomorSIA.setText(jsonObject.getString("sia"));
                        // The attachment URLs of the saved record go into the link fields; the
                        // form itself shows only numbers, dates and names.
                        linkSIA = jsonObject.getString("attachmentsia");
                        linkSIA2 = jsonObject.getString("attachmentsia2");
                        linkSIA3 = jsonObject.getString("attachmentsia3");
                        // Expiry dates arrive already formatted as text and are shown as received.
                        // SAVE treats "00-00-0000 00:00:00" the same as an empty value.
                        etExpSIA.setText(jsonObject.getString("expiredsiainstring"));

                        etNomorSIPA.setText(jsonObject.getString("sipa"));
                        linkSIPA = jsonObject.getString("attachmentsipa");
                        linkSIPA2 = jsonObject.getString("attachmentsipa2");
                        linkSIPA3 = jsonObject.getString("attachmentsipa3");
                        etExpSIPA.setText(jsonObject.getString("expiredsipainstring"));

                        etNomorCDOB.setText(jsonObject.getString("cdob"));
                        linkCDOB = jsonObject.getString("attachcdob");
                        linkCDOB2 = jsonObject.getString("attachcdob2");
                        linkCDOB3 = jsonObject.getString("attachcdob3");

                        etExpCDOB.setText(jsonObject.getString("expiredcdobinstring"));
                        linkSpeciment = jsonObject.getString("attachspeciment");

                        etNomorKTP.setText(jsonObject.getString("apjktp"));
                        linkKTP = jsonObject.getString("apjattachktp");

                        divisionID = jsonObject.getString("pharosdivisionid");

                        alamatApotek = jsonObject.getString("address");
                        kodePos = jsonObject.getString("kodepos");

                        // getInt accepts a number or a numeric string. The ids are then kept as
                        // strings to match the spinner entries, so 9 becomes "9".
                        provinsiID = jsonObject.getInt("provinsiid") + "";
                        provinsiName = jsonObject.getString("provinsiname");
                        kotaID = jsonObject.getInt("kotaid") + "";
                        kotaName = jsonObject.getString("kotaname");
                        kotaType = jsonObject.getString("kotatype");
                        kecamatanID = jsonObject.getInt("kecamatanid") + "";
                        kecamatanName = jsonObject.getString("kecamatanname");
                        // outlettypeid is optional. When it is missing or not numeric, the stack
                        // trace is printed and outletTypeID keeps its current value, which is 1 on
                        // the first load.
                        try {
                            outletTypeID = jsonObject.getInt("outlettypeid");
                        } catch (Exception e){
                            e.printStackTrace();
                        }


                        String reason = jsonObject.getString("rejectreason");

                        // Rewrites document names in the rejection reason to match this screen's
                        // titles. For division 10, "Foto SIA buram" becomes "Foto Surat Izin PBF
                        // buram". The first rule leaves "SIPA" untouched because that word does
                        // not contain "SIA".
                        if (currUser.dornetixDivID == 10){
                            reason = reason.replaceAll("SIA", "Surat Izin PBF");
                            reason = reason.replaceAll("SIPA", "SIPA APJ");
                        }

                        // For outlet types other than 1, any "SIA" still present in the reason
                        // becomes "SITO".
                        if(outletTypeID != 1){
                            reason = reason.replaceAll("SIA", "SITO");
                        }

                        // The reason is rendered as HTML, so any tags in it format the text.
                        tvAlasan.setText(Html.fromHtml(reason));
                        // Here status holds the record's action status, which decides the layout
                        // below.
                        status = jsonObject.getString("actionstatus");

                        // Applied only now, because the outlet type is known only once this reply
                        // has arrived.
                        changeStateByOutletTypeID();

                        // "R" shows the rejection block with its reason; any other status hides
                        // it.
                        if (status.equals("R") ) {
                            llRincian.setVisibility(View.VISIBLE);
                        } else {
                            llRincian.setVisibility(View.GONE);

                        }

                        // "N" locks the form: every input, upload button and address control is
                        // disabled, the save button becomes invisible and the status message
                        // appears. Any other status unlocks the same controls, so a reload can
                        // switch the form either way.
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
                            btnSave.setVisibility(View.INVISIBLE);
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
                            btnSave.setVisibility(View.VISIBLE);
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
                        Log.d("Test13", "Test13: " + e.toString());
                        Log.d("Test12", "Test12: " + response.toString());
                    }

                    // Runs even after a parsing failure, so the address fields receive whatever
                    // alamatApotek and kodePos hold at that point.
                    edittxt_alamatApotek.setText(alamatApotek);
                    edittxt_kodepost.setText(kodePos);

                    // Starts the province, city and subdistrict cascade with the ids just read, so
                    // the saved address is reselected as each list arrives.
                    provinsi();

                }, error -> {
            // When the load fails, the province list is still built. On the first load the ids are
            // still "0", so no entry is preselected.
            provinsi();
            Toast.makeText(DataPerijinanActivity.this, "Gagal mengambil data perizinan outlet", Toast.LENGTH_SHORT).show();
        });
            getRequestQueue().add(stringRequest);
    }

    /**
     * Checks the date just picked for SIA. A date before today shows an error and leaves the field
     * unchanged; otherwise the error is cleared and the field gets yyyy-MM-dd text, with month and
     * day padded to two digits.
     */
    private void updateLabelExpSIA() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
        if (myCalendar.getTime().before(today)) {
            registerInputLayoutExpSIA.setErrorEnabled(true);
            registerInputLayoutExpSIA.setError("Tanggal Kadaluarsa Salah");
        } else {
            registerInputLayoutExpSIA.setErrorEnabled(false);
            etExpSIA.setText(sdf.format(myCalendar.getTime()));
        }
    }

    /**
     * The same rule, applied to the CDOB expiry field.
     */
    private void updateLabelExpCDOB() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
        if (myCalendar.getTime().before(today)) {
            registerInputLayoutExpCDOB.setErrorEnabled(true);
            registerInputLayoutExpCDOB.setError("Tanggal Kadaluarsa Salah");
        } else {
            registerInputLayoutExpCDOB.setErrorEnabled(false);
            etExpCDOB.setText(sdf.format(myCalendar.getTime()));
        }
    }

    /**
     * The same rule, applied to the SIPA expiry field.
     */
    private void updateLabelExpSIPA() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
        if (myCalendar.getTime().before(today)) {
            registerInputLayoutExpSIPA.setErrorEnabled(true);
            registerInputLayoutExpSIPA.setError("Tanggal Kadaluarsa Salah");
        } else {
            registerInputLayoutExpSIPA.setErrorEnabled(false);
            etExpSIPA.setText(sdf.format(myCalendar.getTime()));
        }
    }

    /**
     * Stores the picture picked for a slot and marks its button #228B22. Each slot has its own
     * if/else pair, and only the pair matching requestCode acts. Camera results carry the location
     * in the "CameraUri" extra; gallery results carry it as the returned data URI. Cancelled
     * results change nothing, so any earlier path stays.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CAMERA_REQUEST_SIA && resultCode == RESULT_OK) {
            // A null or empty extra still overwrites the previous path, but leaves the button
            // colour unchanged.
            imagePathSIA = data.getStringExtra("CameraUri");
            Log.d("SIA", "pathh1 : " + imagePathSIA);
            if (imagePathSIA != null && !imagePathSIA.equals("")) {
                Log.d("SIA", "pathh2 : " + imagePathSIA);
                btnSIA.setBackgroundColor(Color.parseColor("#228B22"));
            }
        } else if (resultCode == RESULT_OK && requestCode == GALLERY_REQUEST_SIA && data != null && data.getData() != null) {
            // The gallery branch needs both data and its URI; a result lacking either is ignored.
            imagePathSIA = data.getData().toString();
            Log.d("SIA", "pathh3 : " + imagePathSIA);
            if (imagePathSIA != null && !imagePathSIA.equals("")) {
                Log.d("SIA", "pathh4 : " + imagePathSIA);
                btnSIA.setBackgroundColor(Color.parseColor("#228B22"));
            }
        }

        // The remaining slots follow the same pattern, each with its own codes, field and button.
        if (requestCode == CAMERA_REQUEST_SIA2 && resultCode == RESULT_OK) {
            imagePathSIA2 = data.getStringExtra("CameraUri");
            if (imagePathSIA2 != null && !imagePathSIA2.equals("")) {
                btnSIA2.setBackgroundColor(Color.parseColor("#228B22"));
            }

        } else if (resultCode == RESULT_OK && requestCode == GALLERY_REQUEST_SIA2 && data != null && data.getData() != null) {
            imagePathSIA2 = data.getData().toString();
            if (imagePathSIA2 != null && !imagePathSIA2.equals("")) {
                btnSIA2.setBackgroundColor(Color.parseColor("#228B22"));
            }
        }

        if (requestCode == CAMERA_REQUEST_SIA3 && resultCode == RESULT_OK) {
            imagePathSIA3 = data.getStringExtra("CameraUri");
            if (imagePathSIA3 != null && !imagePathSIA3.equals("")) {
                btnSIA3.setBackgroundColor(Color.parseColor("#228B22"));
            }

        } else if (resultCode == RESULT_OK && requestCode == GALLERY_REQUEST_SIA3 && data != null && data.getData() != null) {
            imagePathSIA3 = data.getData().toString();
            if (imagePathSIA3 != null && !imagePathSIA3.equals("")) {
                btnSIA3.setBackgroundColor(Color.parseColor("#228B22"));
            }
        }

        if (requestCode == CAMERA_REQUEST_SIPA && resultCode == RESULT_OK) {
            imagePathSIPA = data.getStringExtra("CameraUri");
            if (imagePathSIPA != null && !imagePathSIPA.equals("")) {
                btnSIPA.setBackgroundColor(Color.parseColor("#228B22"));
            }

        } else if (resultCode == RESULT_OK && requestCode == GALLERY_REQUEST_SIPA && data != null && data.getData() != null) {
            imagePathSIPA = data.getData().toString();
            if (imagePathSIPA != null && !imagePathSIPA.equals("")) {
                btnSIPA.setBackgroundColor(Color.parseColor("#228B22"));
            }
        }

        if (requestCode == CAMERA_REQUEST_SIPA2 && resultCode == RESULT_OK) {
            imagePathSIPA2 = data.getStringExtra("CameraUri");
            if (imagePathSIPA2 != null && !imagePathSIPA2.equals("")) {
                btnSIPA2.setBackgroundColor(Color.parseColor("#228B22"));
            }

        } else if (resultCode == RESULT_OK && requestCode == GALLERY_REQUEST_SIPA2 && data != null && data.getData() != null) {
            imagePathSIPA2 = data.getData().toString();
            if (imagePathSIPA2 != null && !imagePathSIPA2.equals("")) {
                btnSIPA2.setBackgroundColor(Color.parseColor("#228B22"));
            }
        }

        if (requestCode == CAMERA_REQUEST_SIPA3 && resultCode == RESULT_OK) {
            imagePathSIPA3 = data.getStringExtra("CameraUri");
            if (imagePathSIPA3 != null && !imagePathSIPA3.equals("")) {
                btnSIPA3.setBackgroundColor(Color.parseColor("#228B22"));
            }
        } else if (resultCode == RESULT_OK && requestCode == GALLERY_REQUEST_SIPA3 && data != null && data.getData() != null) {
            imagePathSIPA3 = data.getData().toString();
            if (imagePathSIPA3 != null && !imagePathSIPA3.equals("")) {
                btnSIPA3.setBackgroundColor(Color.parseColor("#228B22"));
            }
        }

        if (requestCode == CAMERA_REQUEST_CDOB && resultCode == RESULT_OK) {
            imagePathCDOB = data.getStringExtra("CameraUri");
            if (imagePathCDOB != null && !imagePathCDOB.equals("")) {
                btnCDOB.setBackgroundColor(Color.parseColor("#228B22"));
            }
        } else if (resultCode == RESULT_OK && requestCode == GALLERY_REQUEST_CDOB && data != null && data.getData() != null) {
            imagePathCDOB = data.getData().toString();

            if (imagePathCDOB != null && !imagePathCDOB.equals("")) {
                btnCDOB.setBackgroundColor(Color.parseColor("#228B22"));
            }
        }

        if (requestCode == CAMERA_REQUEST_CDOB2 && resultCode == RESULT_OK) {
            imagePathCDOB2 = data.getStringExtra("CameraUri");
            if (imagePathCDOB2 != null && !imagePathCDOB2.equals("")) {
                btnCDOB2.setBackgroundColor(Color.parseColor("#228B22"));
            }
        } else if (resultCode == RESULT_OK && requestCode == GALLERY_REQUEST_CDOB2 && data != null && data.getData() != null) {
            imagePathCDOB2 = data.getData().toString();

            if (imagePathCDOB2 != null && !imagePathCDOB2.equals("")) {
                btnCDOB2.setBackgroundColor(Color.parseColor("#228B22"));
            }
        }

        if (requestCode == CAMERA_REQUEST_CDOB3 && resultCode == RESULT_OK) {
            imagePathCDOB3 = data.getStringExtra("CameraUri");
            if (imagePathCDOB3 != null && !imagePathCDOB3.equals("")) {
                btnCDOB3.setBackgroundColor(Color.parseColor("#228B22"));
            }
        } else if (resultCode == RESULT_OK && requestCode == GALLERY_REQUEST_CDOB3 && data != null && data.getData() != null) {
            imagePathCDOB3 = data.getData().toString();

            if (imagePathCDOB3 != null && !imagePathCDOB3.equals("")) {
                btnCDOB3.setBackgroundColor(Color.parseColor("#228B22"));
            }
        }

        if (requestCode == CAMERA_REQUEST_KTPapj && resultCode == RESULT_OK) {
            imagePathKTPapj = data.getStringExtra("CameraUri");

            if (imagePathKTPapj != null && !imagePathKTPapj.equals("")) {
                btnKTPapj.setBackgroundColor(Color.parseColor("#228B22"));
            }

        } else if (resultCode == RESULT_OK && requestCode == GALLERY_REQUEST_KTPapj && data != null && data.getData() != null) {
            imagePathKTPapj = data.getData().toString();

            if (imagePathKTPapj != null && !imagePathKTPapj.equals("")) {
                btnKTPapj.setBackgroundColor(Color.parseColor("#228B22"));
            }
        }

        if (requestCode == CAMERA_REQUEST_speciment && resultCode == RESULT_OK) {
            imagePathSpeciment = data.getStringExtra("CameraUri");

            if (imagePathSpeciment != null && !imagePathSpeciment.equals("")) {
                btnSpeciment.setBackgroundColor(Color.parseColor("#228B22"));
            }

        } else if (resultCode == RESULT_OK && requestCode == GALLERY_REQUEST_Speciment && data != null && data.getData() != null) {
            imagePathSpeciment = data.getData().toString();
            if (imagePathSpeciment != null && !imagePathSpeciment.equals("")) {
                btnSpeciment.setBackgroundColor(Color.parseColor("#228B22"));
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Submits the validated form and, once the server accepts it, starts the picture uploads. It
     * copies the numbers and picture paths into a fresh otp snapshot and sends the text fields
     * with empty attachment entries; each picture's URL is recorded later by updateImageURL. Only
     * when data.status is "OK" does it start uploadImageSIA. Any other status just shows the
     * server's message, and no pictures are uploaded.
     */
    public void register() {
        nomorSIA = etNomorSIA.getText().toString().trim();
        nomorSIPA = etNomorSIPA.getText().toString().trim();
        nomorCDOB = etNomorCDOB.getText().toString().trim();
        nomorKTPapj = etNomorKTP.getText().toString().trim();
        expSIA = etExpSIA.getText().toString().trim();
        expCDOB = etExpCDOB.getText().toString().trim();
        expSIPA = etExpSIPA.getText().toString().trim();
        namaApoteker = etNamaApoteker.getText().toString().trim();
        SIA = btnSIA.getText().toString().trim();
        SIA2 = btnSIA2.getText().toString().trim();
        SIA3 = btnSIA3.getText().toString().trim();
        SIPA = btnSIPA.getText().toString().trim();
        SIPA2 = btnSIPA2.getText().toString().trim();
        SIPA3 = btnSIPA3.getText().toString().trim();
        // These replace the button labels that SAVE stored, so the CDOB, KTP and specimen
        // attachment entries are sent empty.
        CDOB = "";
        CDOB2 = "";
        CDOB3 = "";
        KTPapj = "";
        Speciment = "";
        alamatApotek = edittxt_alamatApotek.getText().toString().trim();
        kodePos = edittxt_kodepost.getText().toString().trim();

        // A new snapshot for each submission. The upload chain reads otp, so it sees exactly the
        // paths present at this moment.
        otp = new Regis();

        otp.nomorSIA = nomorSIA;
        otp.imagePathSIA = imagePathSIA;
        otp.imagePathSIA2 = imagePathSIA2;
        otp.imagePathSIA3 = imagePathSIA3;
        otp.nomorSIPA = nomorSIPA;
        otp.imagePathSIPA = imagePathSIPA;
        otp.imagePathSIPA2 = imagePathSIPA2;
        otp.imagePathSIPA3 = imagePathSIPA3;
        otp.imagepathKTPapj = imagePathKTPapj;
        otp.imagepathSpeciment = imagePathSpeciment;
        otp.imagepathCDOB = imagePathCDOB;
        otp.imagepathCDOB2 = imagePathCDOB2;
        otp.imagepathCDOB3 = imagePathCDOB3;
        otp.nomorKTPapj = nomorKTPapj;
        otp.nomorCDOB = nomorCDOB;
        // nomorSpeciment is filled with the outlet id, which the specimen upload uses as the start
        // of its file name.
        otp.nomorSpeciment = currUser.outletID;
        // The outlet type as text, so 2 becomes "2". The upload steps compare this value when
        // choosing the SITO titles for SIA pictures.
        otp.typeApotik = ""+outletTypeID;

        Log.d("register", "register: "+new Gson().toJson(otp));

        JSONObject object = new JSONObject();

        try {
            // Idid makes this submission an edit of the record loaded by GetDataPerizinan.
            object.put("id", Idid);
            object.put("updatedby", currUser.userID);
            object.put("outletid", currUser.outletID);
            object.put("apotekername", namaApoteker);

            object.put("sia", nomorSIA);
            object.put("attachmentsia", "");
            object.put("attachmentsia2", "");
            object.put("attachmentsia3", "");
            object.put("expiredsia", expSIA);

            object.put("sipa", nomorSIPA);
            object.put("attachmentsipa", "");
            object.put("attachmentsipa2", "");
            object.put("attachmentsipa3", "");
            object.put("expiredsipa", expSIPA);

            object.put("cdob", nomorCDOB);
            object.put("attachcdob", CDOB);
            object.put("attachcdob2", CDOB2);
            object.put("attachcdob3", CDOB3);
            object.put("expiredcdob", expCDOB);
            object.put("attachspeciment", Speciment);

            object.put("apjktp", nomorKTPapj);
            object.put("apjattachktp", KTPapj);

            object.put("pharosdivisionid", currUser.dornetixDivID);

            object.put("address", alamatApotek);
            object.put("kodepos", kodePos);

            // The ids are digit strings taken from the spinner entries and are sent as integers.
            // When called from SAVE, none of them is the placeholder "0", because SAVE requires
            // all three to be chosen.
            object.put("provinsiid", Integer.parseInt(provinsiID));
            object.put("provinsiname", provinsiName);
            object.put("kotaid", Integer.parseInt(kotaID));
            object.put("kotaname", kotaName);
            object.put("kotatype", kotaType);
            object.put("kecamatanid", Integer.parseInt(kecamatanID));
            object.put("kecamatanname", kecamatanName);

            object.put("outlettypeid", outletTypeID);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("objDetail", object.toString());

        Log.d("result", "register: "+object);

        JsonObjectRequest jsonArrayRequest = new JsonObjectRequest(Request.Method.POST, "https://api.b2b-app.example/account-user-b2b/documentoutlet/inserteditdocumentsoutlet", object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Both outcomes clear the busy state before doing anything else.
                pbLoad.setVisibility(View.GONE);
                btnSave.setEnabled(true);
                Log.d("result", "regis1: " + response.toString());
                try {
                    JSONObject jsonObject = response.getJSONObject("data");
                    // id_json is stored before the status check, so every upload step can
                    // reference the saved record.
                    id_json = jsonObject.getString("id");
                    mesg = jsonObject.getString("message");
                    status = jsonObject.getString("status");

                    if (status.equals("OK")) {
                        Log.d("result", "regis1 berhasil");
                        Toast.makeText(DataPerijinanActivity.this, mesg, Toast.LENGTH_SHORT).show();

                        // SAVE calls register only with a non-empty SIA path, so the chain has a
                        // first picture to upload.
                        uploadImageSIA(Uri.parse(otp.getImagePathSIA()), otp.getNomorSIA() + "-" + timeStamp + "-SIA1", "SIA1", id_json);
                    } else {
                        Log.d("result", "regis1 gagal");
                        Toast.makeText(DataPerijinanActivity.this, mesg, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(DataPerijinanActivity.this, "catch", Toast.LENGTH_SHORT).show();
                    Log.d("result", "regis1 catch: " + e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP failure a generic toast appears, the busy state is cleared,
                // and the button can be pressed again.
                Toast.makeText(DataPerijinanActivity.this, "error", Toast.LENGTH_SHORT).show();
                Log.d("result", "regis1 error " + error.toString());
                pbLoad.setVisibility(View.GONE);
                btnSave.setEnabled(true);
            }
        });

        getRequestQueue().add(jsonArrayRequest);

    }

    /**
     * Checks the form and calls register only when everything required is present. Every
     * applicable check runs even after an earlier one fails, so all problems are marked at once.
     * Each failing field also posts a scroll to itself; the posts run in order, and the last one
     * posted sets the final position. The requirements depend on outlet type and division; if
     * anything is missing, the busy state is cleared and a toast asks the user to complete the
     * data.
     */
    public void SAVE() {
        nomorSIA = etNomorSIA.getText().toString().trim();
        nomorSIPA = etNomorSIPA.getText().toString().trim();
        nomorCDOB = etNomorCDOB.getText().toString().trim();
        nomorKTPapj = etNomorKTP.getText().toString().trim();
        expSIA = etExpSIA.getText().toString().trim();
        expSIPA = etExpSIPA.getText().toString().trim();
        expCDOB = etExpCDOB.getText().toString().trim();
        CDOB = btnCDOB.getText().toString().trim();
        CDOB2 = btnCDOB2.getText().toString().trim();
        CDOB3 = btnCDOB3.getText().toString().trim();
        KTPapj = btnKTPapj.getText().toString().trim();
        Speciment = btnSpeciment.getText().toString().trim();
        namaApoteker = etNamaApoteker.getText().toString().trim();
        alamatApotek = edittxt_alamatApotek.getText().toString().trim();
        kodePos = edittxt_kodepost.getText().toString().trim();

        Log.d("savedata", "SAVE: "+ nomorSIA+" "+ nomorSIPA+" "+ nomorCDOB+" "+ nomorKTPapj+" "+namaApoteker+" "+kodePos
                +" "+alamatApotek+" "+outletTypeID);

        // An empty SIA number marks the field and scrolls to it. The final gate below repeats this
        // test before anything is submitted.
        if (nomorSIA.isEmpty()) {
            registerInputLayoutNomorSIA.setErrorEnabled(true);
            registerInputLayoutNomorSIA.setError("Nomor "+titleSIA+" Masih Kosong");
            scrollview.post(new Runnable() {
                public void run() {
                    scrollview.smoothScrollTo(0, etNomorSIA.getBottom());
                }
            });
        } else {
            registerInputLayoutNomorSIA.setErrorEnabled(false);
        }

        // An expiry of "00-00-0000 00:00:00" is treated as empty, the same as blank text.
        if (expSIA.isEmpty() || expSIA.equals("00-00-0000 00:00:00")) {
            registerInputLayoutExpSIA.setErrorEnabled(true);
            registerInputLayoutExpSIA.setError("Tanggal Kadaluarasa "+titleSIA+" Kosong");
            scrollview.post(new Runnable() {
                public void run() {
                    scrollview.smoothScrollTo(0, etExpSIA.getBottom());
                }
            });
        } else {
            registerInputLayoutExpSIA.setErrorEnabled(false);
            expSIABool = true;
        }

        // Required pictures are checked by their path, not by button colour. A missing picture
        // paints its button #FF0000, and a present one is repainted #228B22.
        if (imagePathSIA == null || imagePathSIA.equals("")) {
            btnSIA.setBackgroundColor(Color.parseColor("#FF0000"));
            scrollview.post(new Runnable() {
                public void run() {
                    scrollview.smoothScrollTo(0, btnSIA.getBottom());
                }
            });
        } else {
            btnSIA.setBackgroundColor(Color.parseColor("#228B22"));
            btnSIABool = true;
        }

        // The address, province, city, subdistrict and postal code are required for every outlet
        // type.
        if(alamatApotek.isEmpty()){

            registerInputLayoutAlamatApotek.setErrorEnabled(true);
            registerInputLayoutAlamatApotek.setError("Alamat Apotek Masih Kosong");

        }else{
            registerInputLayoutAlamatApotek.setErrorEnabled(false);
        }

        // "0" is the placeholder id of each spinner, so it means nothing has been chosen.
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

        if(kodePos.isEmpty()){

            registerInputLayoutKodePos.setErrorEnabled(true);
            registerInputLayoutKodePos.setError("Kode Pos Apotek Tidak Boleh Kosong");

        }else {
            registerInputLayoutKodePos.setErrorEnabled(false);
        }

        // Outlet type 1 also needs the pharmacist name, the SIPA number, expiry date and first
        // picture, the KTP number and picture, and the specimen picture.
        if(outletTypeID == 1) {

            if (namaApoteker.isEmpty()) {
                registerInputLayoutNamaApoteker.setErrorEnabled(true);
                registerInputLayoutNamaApoteker.setError("Nama Apoteker Kosong");
                scrollview.post(new Runnable() {
                    public void run() {
                        scrollview.smoothScrollTo(0, etNamaApoteker.getBottom());
                    }
                });
            } else {
                if (namaApoteker.contains("'")) {
                    namaApoteker = namaApoteker.replace('\'', '`');
                }
                registerInputLayoutNamaApoteker.setErrorEnabled(false);
                namaApotekerBool = true;
            }

            if (nomorSIPA.isEmpty()) {
                registerInputLayoutNomorSIPA.setErrorEnabled(true);
                registerInputLayoutNomorSIPA.setError("Nomor "+titleSIPA+" Masih Kosong");
                scrollview.post(new Runnable() {
                    public void run() {
                        scrollview.smoothScrollTo(0, etNomorSIPA.getBottom());
                    }
                });
            } else {
                registerInputLayoutNomorSIPA.setErrorEnabled(false);
            }

            if (expSIPA.isEmpty() || expSIPA.equals("00-00-0000 00:00:00")) {
                registerInputLayoutExpSIPA.setErrorEnabled(true);
                registerInputLayoutExpSIPA.setError("Tanggal Kadaluarasa "+titleSIPA+" Kosong");
                scrollview.post(new Runnable() {
                    public void run() {
                        scrollview.smoothScrollTo(0, etExpSIPA.getBottom());
                    }
                });
            } else {
                registerInputLayoutExpSIPA.setErrorEnabled(false);
                expSIPABool = true;
            }

            if (imagePathSIPA == null || imagePathSIPA.equals("")) {
                btnSIPA.setBackgroundColor(Color.parseColor("#FF0000"));
                scrollview.post(new Runnable() {
                    public void run() {
                        scrollview.smoothScrollTo(0, btnSIPA.getBottom());
                    }
                });
            } else {
                btnSIPA.setBackgroundColor(Color.parseColor("#228B22"));
                btnSIPABool = true;
            }

            if (nomorKTPapj.isEmpty()) {
              registerInputLayoutNomorKTP.setErrorEnabled(true);
              registerInputLayoutNomorKTP.setError("Nomor KTP APJ Masih Kosong");
                scrollview.post(new Runnable() {
                    public void run() {
                        scrollview.smoothScrollTo(0, etNomorKTP.getBottom());
                    }
                });
             } else {
                registerInputLayoutNomorKTP.setErrorEnabled(false);
             }

           if (imagePathKTPapj == null || imagePathKTPapj.equals("")) {
            btnKTPapj.setBackgroundColor(Color.parseColor("#FF0000"));
            scrollview.post(new Runnable() {
                    public void run() {
                scrollview.smoothScrollTo(0, btnKTPapj.getBottom());
                    }
            });
             } else {
            btnKTPapj.setBackgroundColor(Color.parseColor("#228B22"));
              }

            // The specimen picture is required for type 1. No specimen number is checked, because
            // register fills that value from the outlet id.
            if (imagePathSpeciment == null || imagePathSpeciment.equals("")) {
            btnSpeciment.setBackgroundColor(Color.parseColor("#FF0000"));
            scrollview.post(new Runnable() {
                    public void run() {
                scrollview.smoothScrollTo(0, btnSpeciment.getBottom());
                    }
            });
             } else {
            btnSpeciment.setBackgroundColor(Color.parseColor("#228B22"));
             }
        }
        // The CDOB number, expiry date and first picture are marked for division 10. The gate
        // below requires them for division 10 only when the outlet type is 1.
        if(currUser.dornetixDivID == 10){
            if (nomorCDOB.isEmpty()) {
                registerInputLayoutNomorCDOB.setErrorEnabled(true);
                registerInputLayoutNomorCDOB.setError("Nomor "+titleCDOB+" Masih Kosong");
                scrollview.post(new Runnable() {
                    public void run() {
                        scrollview.smoothScrollTo(0, etNomorCDOB.getBottom());
                    }
                });
            } else {
                registerInputLayoutNomorCDOB.setErrorEnabled(false);
            }

            if (expCDOB.isEmpty() || expCDOB.equals("00-00-0000 00:00:00")) {
                registerInputLayoutExpCDOB.setErrorEnabled(true);
                registerInputLayoutExpCDOB.setError("Tanggal Kadaluarasa "+titleCDOB+" Kosong");
                scrollview.post(new Runnable() {
                    public void run() {
                        scrollview.smoothScrollTo(0, etExpCDOB.getBottom());
                    }
                });
            } else {
                registerInputLayoutExpCDOB.setErrorEnabled(false);
                expCDOBBool = true;
            }


            if (imagePathCDOB == null || imagePathCDOB.equals("")) {
                btnCDOB.setBackgroundColor(Color.parseColor("#FF0000"));
                scrollview.post(new Runnable() {
                    public void run() {
                        scrollview.smoothScrollTo(0, btnCDOB.getBottom());
                    }
                });
            } else {
                btnCDOB.setBackgroundColor(Color.parseColor("#228B22"));
            }

        }

        // The gate tests the fields again rather than relying on the error markers. An outlet of
        // type 2 needs only the SIA and address data. Type 1 outside division 10 also needs the
        // pharmacist, SIPA, KTP and specimen data. Type 1 in division 10 additionally needs the
        // CDOB number, expiry date and first picture.
        if (!nomorSIA.isEmpty() && !expSIA.isEmpty() && !expSIA.equals("00-00-0000 00:00:00") && imagePathSIA != null && !imagePathSIA.equals("") &&
            !alamatApotek.isEmpty() && !provinsiID.equals("0") && !kotaID.equals("0") && !kecamatanID.equals("0") && !kodePos.isEmpty()){

                if(outletTypeID != 1){
                    register();
                    return;
                }else {
                    if (!namaApoteker.isEmpty() && !nomorSIPA.isEmpty() && !expSIPA.isEmpty() && !expSIPA.equals("00-00-0000 00:00:00") &&
                            imagePathSIPA != null && !imagePathSIPA.equals("") && imagePathSpeciment != null && !imagePathSpeciment.isEmpty() &&
                            !nomorKTPapj.isEmpty() && imagePathKTPapj != null && !imagePathKTPapj.isEmpty()) {

                        if (currUser.dornetixDivID != 10) {
                            register();
                            return;

                        } else {
                            if (!nomorCDOB.isEmpty() && !expCDOB.isEmpty() && !expCDOB.equals("00-00-0000 00:00:00") &&
                                    imagePathCDOB != null && !imagePathCDOB.isEmpty()) {
                                register();
                                return;
                            }
                        }
                    }
                }

        }


        // Reached when any requirement has failed. The confirm click had disabled the button and
        // shown the progress bar, so both are undone here.
        pbLoad.setVisibility(View.GONE);
        btnSave.setEnabled(true);
        Toast.makeText(DataPerijinanActivity.this,"Tolong melengkapi data perizinan terlebih dahulu",Toast.LENGTH_SHORT).show();


    }

    /**
     * Rebuilds the province spinner from the server list and attaches the first level of the
     * address cascade. The list always starts with the placeholder "Pilih Provinsi Outlet" (id
     * "0"). When the reply arrives, the entry whose id equals provinsiID is selected. For example,
     * if the saved id "9" is the ninth result, it sits at index 9, because the placeholder
     * occupies index 0.
     */
    private void provinsi() {
        listProvinsi.clear();
        ModelSpiner.Provinsi provinsi = new ModelSpiner.Provinsi();
        provinsi.setProvinsiID("0");
        provinsi.setProvinsiName("Pilih Provinsi Outlet");
        listProvinsi.add(provinsi);
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, "https://apps.b2b-app.example/AppB2B/V30611/REGISTER/provinsi.php", null, response -> {
            Log.d("provinsi", response.toString());
            try {

                // The results sit in a "results" array inside a wrapper object. A missing key ends
                // the loop early, and the entries read up to that point are still shown.
                JSONObject objectRajaongkir = response.getJSONObject("rajaongkir");
                JSONArray arrayResult = objectRajaongkir.getJSONArray("results");
                for (int i = 0; i < arrayResult.length(); i++) {
                    JSONObject jsonObject1 = arrayResult.getJSONObject(i);
                    ModelSpiner.Provinsi provinsi1 = new ModelSpiner.Provinsi();
                    provinsi1.setProvinsiID(jsonObject1.getString("province_id"));
                    provinsi1.setProvinsiName(jsonObject1.getString("province"));
                    listProvinsi.add(provinsi1);

                    if (provinsi1.getProvinsiID().equals(provinsiID)) {
                        spinnerPositionProvinsi = listProvinsi.size() - 1;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A new adapter is created and set on each reply. The selection then points at the
            // saved province, and that change reaches the item listener below, which continues the
            // cascade.
            provinsiArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, listProvinsi);
            spinnerProvinsi.setAdapter(provinsiArrayAdapter);
            spinnerProvinsi.setSelection(spinnerPositionProvinsi);
        }, error -> {
        });
        getRequestQueue().add(stringRequest);
        // Registered right after the request is queued. The reply is delivered later on the main
        // thread, so the listener is already in place when the list is set.
        spinnerProvinsi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ModelSpiner.Provinsi prov;
                prov = (ModelSpiner.Provinsi) adapterView.getSelectedItem();
                Log.d("pilih ID", prov.getProvinsiID());
                Log.d("pilih nama", prov.getProvinsiName());
                // Choosing a province other than the stored one clears the city and subdistrict
                // ids, so the old city is not searched for in the new province's list. Reselecting
                // the same province keeps them, which is how the saved city is restored on load.
                if (!prov.getProvinsiID().equalsIgnoreCase(provinsiID)) {

                    kotaID = "0";
                    kecamatanID = "0";
                }
                provinsiID = prov.getProvinsiID();
                // The placeholder (id "0") loads nothing. A real province fetches its cities and
                // shows the small progress bar until they arrive.
                if (!provinsiID.equals("0")) {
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
     * Fetches the cities of one province and rebuilds the city spinner, preselecting kontaID1 when
     * it is not "0". Entries are shown as type and name, so type "Kabupaten" with name "X" appears
     * as "Kabupaten X". Each call replaces the previous item listener with a new one.
     */
    private void kota(String provinsiID, String kontaID1) {
        List<ModelSpiner.Kota> listKota = new ArrayList<>();
        ModelSpiner.Kota kota = new ModelSpiner.Kota();
        kota.setKotaID("0");
        kota.setTypeKota("");
        kota.setNamaKota("Pilih Kota Outlet");
        listKota.add(kota);
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, "https://apps.b2b-app.example/AppB2B/V30611/REGISTER/kota.php" + "?ProvinsiID=" + provinsiID, null, response -> {
            Log.d("kota", response.toString());
            try {
                JSONObject objectRajaongkir = response.getJSONObject("rajaongkir");
                JSONArray arrayResult = objectRajaongkir.getJSONArray("results");
                // The spinner is revealed and the progress bar hidden only when at least one city
                // came back; an empty list leaves the bar showing.
                if (arrayResult.length() > 0) {
                    spinnerKota.setVisibility(View.VISIBLE);
                    pbSpinner.setVisibility(View.GONE);

                }
                for (int i = 0; i < arrayResult.length(); i++) {
                    JSONObject jsonObject1 = arrayResult.getJSONObject(i);
                    ModelSpiner.Kota kota1 = new ModelSpiner.Kota();
                    kota1.setKotaID(jsonObject1.getString("city_id"));
                    kota1.setNamaKota(jsonObject1.getString("city_name"));
                    kota1.setTypeKota(jsonObject1.getString("type"));
                    listKota.add(kota1);
                    // Index of the city to restore within listKota, with the placeholder counted
                    // at index 0.
                    if (jsonObject1.getString("city_id").equals(kontaID1)) {
                        spinnerPositionKota = listKota.size() - 1;
                    }
                    Log.d("spinner", "kota: "+jsonObject1.getString("city_id")+"-"+kontaID1+"-"+spinnerPositionKota);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ArrayAdapter<ModelSpiner.Kota> kotaArrayAdapter;
            kotaArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, listKota);
            spinnerKota.setAdapter(kotaArrayAdapter);
            // The count check keeps setSelection inside the new list, because spinnerPositionKota
            // is a field and may still hold an index computed for an earlier list.
            if (!kontaID1.equals("0")) {
                if(spinnerPositionKota < spinnerKota.getCount()) {
                    spinnerKota.setSelection(spinnerPositionKota);
                    Log.d("spinner", "kota: "+spinnerPositionKota);
                }

            }
        }, er -> {
            // On error the spinner gets a list that holds only the placeholder.
            ArrayAdapter<ModelSpiner.Kota> kotaArrayAdapter;
            kotaArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, listKota);
            spinnerKota.setAdapter(kotaArrayAdapter);

        });
        getRequestQueue().add(stringRequest);
        spinnerKota.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ModelSpiner.Kota kota;
                kota = (ModelSpiner.Kota) adapterView.getSelectedItem();

                // Picking a different city clears the subdistrict id so the old one is not
                // preselected. kotaType is taken from the chosen entry and later sent by register.
                if (!kotaID.equalsIgnoreCase(kota.getKotaID())) {
                    kecamatanID = "0";
                }
                kotaID = kota.getKotaID();
                kotaType = kota.getTypeKota();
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
     * Fetches the subdistricts of one city and rebuilds that spinner, preselecting kecamatanID1
     * when it is not "0", using the same index and count rule as kota. Each entry also carries the
     * province and city names from the reply.
     */
    private void kecamatan(String kotaID, String kecamatanID1) {
        List<ModelSpiner.Kecamatan> listKecamatan = new ArrayList<>();
        ModelSpiner.Kecamatan kecamatan = new ModelSpiner.Kecamatan();
        kecamatan.setKecamatanID("0");
        kecamatan.setNamaKecamatan("Pilih Kecamatan Outlet");
        listKecamatan.add(kecamatan);
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, "https://apps.b2b-app.example/AppB2B/V30611/REGISTER/kecamatan.php" + "?KotaID=" + kotaID, null, response -> {
            Log.d("kecamatan", response.toString());
            try {
                JSONObject objectRajaongkir = response.getJSONObject("rajaongkir");
                JSONArray arrayResult = objectRajaongkir.getJSONArray("results");
                if (arrayResult.length() > 0) {
                    spinnerKecamatan.setVisibility(View.VISIBLE);
                    pbSpinner.setVisibility(View.GONE);
                }
                for (int i = 0; i < arrayResult.length(); i++) {
                    JSONObject jsonObject1 = arrayResult.getJSONObject(i);
                    ModelSpiner.Kecamatan kecamatan1 = new ModelSpiner.Kecamatan();
                    kecamatan1.setKecamatanID(jsonObject1.getString("subdistrict_id"));
                    kecamatan1.setNamaKecamatan(jsonObject1.getString("subdistrict_name"));
                    kecamatan1.setProvinsiID(jsonObject1.getString("province_id"));
                    kecamatan1.setProvinsiName(jsonObject1.getString("province"));
                    kecamatan1.setKotaID(jsonObject1.getString("city_id"));
                    kecamatan1.setNamaKota(jsonObject1.getString("city"));
                    listKecamatan.add(kecamatan1);
                    if (jsonObject1.getString("subdistrict_id").equals(kecamatanID1)) {
                        spinnerPositionKecamatan = listKecamatan.size() - 1;
                    }
                    Log.d("spinner", "kecamatan: "+jsonObject1.getString("subdistrict_id")+"-"+kecamatanID);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ArrayAdapter<ModelSpiner.Kecamatan> kecamatanArrayAdapter;
            kecamatanArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, listKecamatan);
            spinnerKecamatan.setAdapter(kecamatanArrayAdapter);
            if (!kecamatanID1.equals("0")) {
                if(spinnerPositionKecamatan < spinnerKecamatan.getCount()) {
                    spinnerKecamatan.setSelection(spinnerPositionKecamatan);
                    Log.d("spinner", "kecamatan: "+spinnerPositionKecamatan);
                }
            }
        }, er -> {
            // On error only the placeholder is offered.
            ArrayAdapter<ModelSpiner.Kecamatan> kecamatanArrayAdapter;
            kecamatanArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, listKecamatan);
            spinnerKecamatan.setAdapter(kecamatanArrayAdapter);
        });
        getRequestQueue().add(stringRequest);
        spinnerKecamatan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long identification) {
                // The chosen subdistrict supplies provinsiName, kotaName, its own id and its name.
                // These are the names register sends, so they come from the subdistrict record
                // rather than from the province and city spinners.
                try {
                    ModelSpiner.Kecamatan kec;
                    kec = (ModelSpiner.Kecamatan) adapterView.getSelectedItem();
                    provinsiName = kec.getProvinsiName();
                    kotaName = kec.getNamaKota();
                    kecamatanID = kec.getKecamatanID();
                    kecamatanName = kec.getNamaKecamatan();
                }catch (Exception e){
                    e.printStackTrace();
                    Log.d("spinner", "onItemSelected: "+e.toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Plain holders for the three address levels. ArrayAdapter shows each entry by calling
     * toString, so toString decides the visible label, while the ids stay strings so they can be
     * compared with the saved address.
     */
    private static class ModelSpiner {
        /**
         * A province entry. toString returns only the name, so the placeholder row reads "Pilih
         * Provinsi Outlet".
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

            @NonNull
            @Override
            public String toString() {
                return ProvinsiName;
            }
        }

        /**
         * A city entry. Its type is kept separately because register sends it as kotatype.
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

            @NonNull
            @Override
            public String toString() {
                return TypeKota + " " + NamaKota;
            }

            public String getTypeKota() {
                return TypeKota;
            }

            public void setTypeKota(String typeKota) {
                TypeKota = typeKota;
            }
        }

        /**
         * A subdistrict entry that also records its province and city, so the final selection
         * holds the full set of address names.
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

            @NonNull
            @Override
            public String toString() {
                return NamaKecamatan;
            }
        }
    }
}
