package id.co.dornetix.ownerprojectandroidv20.V3.profileV3;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/*
 * Screen for viewing and updating the pharmacy's licence data (SIA, SIPA, CDOB, KTP).
 */
public class DataPerijinanActivityV3 extends AppCompatActivity {

    public NestedScrollView scrollview;
    EditText etNamaApoteker, etExpSIA, etExpSIPA, etExpCDOB, etNomorSIA, etNomorSIPA, etNomorCDOB, etNomorKTP;

    EditText edittxt_alamatApotek;
    EditText edittxt_kodepost;
    TextInputLayout registerInputLayoutAlamatApotek;
    TextInputLayout registerInputLayoutKodePos;
    Spinner spinnerKota;
    Spinner spinnerProvinsi;
    Spinner spinnerKecamatan;
    TextView errorKota, errorProvinsi, errorKecamatan;
    ProgressBar pbSpinner;

    public Button btnSIA, btnSIPA, btnCDOB, btnKTPapj, btnSIA2, btnSIA3, btnSIPA2, btnSIPA3, btnCDOB2, btnCDOB3;
    public CardView btnSave;

    public Button btnSpeciment;

    int Quality;
    FirebaseStorage storage;
    StorageReference storageReference;

    private static UserLocalStore userLocal;
    User currUser;
    ImageView ivBack;
    ProgressBar pbLoad;
    CardView llRincian, actionStat;
    TextView tvAlasan, tvLihatRincian, tvRincian, space;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    Context context;

    public TextInputLayout registerInputLayoutNomorSIA, registerInputLayoutNomorSIPA,
            registerInputLayoutExpSIA, registerInputLayoutExpSIPA,
            registerInputLayoutNamaApoteker,
            registerInputLayoutExpCDOB,registerInputLayoutNomorCDOB,
            registerInputLayoutNomorKTP;

    LinearLayout llCDOB, llKTPapj;
    LinearLayout llCvSimpan;
    TextView tvAlamatSize;
    SimpleDateFormat format;
    String provinsiID;
    int spinnerPositionProvinsi;
    String kotaID;
    int spinnerPositionKota;
    String kecamatanID;
    int spinnerPositionKecamatan;
    List<DataPerijinanActivityV3.ModelSpiner.Provinsi> listProvinsi;
    ArrayAdapter<DataPerijinanActivityV3.ModelSpiner.Provinsi> provinsiArrayAdapter;
    TextView tvSpeciment;

    private String imagePathSIA = null;
    private String imagePathSIA2 = null;
    private String imagePathSIPA = null;
    private String imagePathSIPA2 = null;
    private String imagePathCDOB = null;
    private String imagePathCDOB2 = null;
    String titleSIA = "SIA";
    String titleSIPA = "SIPA";
    String titleCDOB = "CDOB";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_perijinan_v3);
        CONFIG.setStatusBarGradiant(this);
        context = this;

        // Quality is set only in the fetch callback below. Until that runs it keeps the int
        // default of 0, so any code that reads it earlier gets 0.
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // With a 3600-second minimum interval, fetchAndActivate within an hour of the last
        // successful fetch uses the cached values instead of asking the server again.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // The XML defaults answer getString when the server has no "QualityUploadRegister" key, so
        // the parse below normally sees a value.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        // The listener is bound to this activity, so the callback is dropped once the activity
        // stops, and Quality keeps whatever value it had.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            boolean updated = task.getResult();
                            try{
                                // A value that is not a plain integer, such as an empty string or
                                // "40.5", throws here and falls back to 40.
                                Quality = Integer.parseInt(mFirebaseRemoteConfig.getString("QualityUploadRegister"));
                            }
                            catch (Exception e)
                            {
                                Quality = 40;
                            }

                        } else {
                            // A failed fetch uses 35, which differs from the 40 used for a bad
                            // value, so the two cases can be told apart.
                            Quality = 35;
                        }
                    }
                });

        storage = FirebaseStorage.getInstance();
        storageReference = storage.getReference();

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

        // Region IDs start as "0" and spinner positions as 0 before any selection is loaded or
        // made.
        provinsiID = "0";
        kotaID = "0";
        kecamatanID = "0";

        spinnerPositionProvinsi = 0;
        spinnerPositionKota = 0;
        spinnerPositionKecamatan = 0;

        listProvinsi = new ArrayList<>();
        // The adapter wraps listProvinsi itself. Items added to that list later show up once the
        // adapter is notified.
        provinsiArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, listProvinsi);

        llCDOB = findViewById(R.id.ll_CDOB);
        llKTPapj = findViewById(R.id.ll_KTPapj);


        // userLocal is static, so every instance of this screen shares it, and each onCreate
        // replaces it.
        userLocal = new UserLocalStore(getApplicationContext());
        currUser = userLocal.getLoggedInUser();

        // Taken once at creation, so "today" does not move forward while the screen stays open.
        today = new Date();

        // Dates are written as a four-digit year, then a two-digit month and a two-digit day,
        // joined by hyphens.
        format = new SimpleDateFormat("yyyy-MM-dd");

        checkPermission();

        // myCalendar must exist before any expiry field is clicked. All three pickers read from
        // and write to this one Calendar, so a date picked for one licence becomes the starting
        // date of the next picker opened.
        myCalendar = Calendar.getInstance();

        ivBack = findViewById(R.id.ivBackDataPerijinan);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvLihatRincian.setText(Html.fromHtml("Pengajuan perubahan data perizinan ditolak." + "<br><br> <span style='color:#0093d9;'><i>(Lihat rincian)</i></span>"));

        // Date pickers for the licence expiry fields
        dateExpSIA = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // DatePicker months are 0-based, as Calendar.MONTH is, so monthOfYear is passed on
                // unchanged.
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
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabelExpCDOB();
            }

        };

        etExpCDOB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(DataPerijinanActivityV3.this, dateExpCDOB, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));

                datePickerDialog.show();
            }
        });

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
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabelExpSIPA();
            }

        };

        etExpSIPA.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(DataPerijinanActivityV3.this, dateExpSIPA, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));

                datePickerDialog.show();
            }
        });

        edittxt_alamatApotek.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateCharacterCount(charSequence.length());
                // The limit is inclusive: 150 characters clear the error, and 151 show it and turn
                // the counter red.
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

        btnSIA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each photo button passes its own request code: 3 and 5–6 for SIA, 4 and 7–8 for
                // SIPA, 9 for KTP, 10 for the specimen, and 11–13 for CDOB. No two buttons share a
                // code.
                dialogPhotoFrom(3);
            }
        });

        btnSIA2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The second photo can only be picked after the first one has a path. A null path
                // and an empty path are both treated as "not uploaded".
                if (imagePathSIA != null && !imagePathSIA.equals("")) {
                    dialogPhotoFrom(5);
                } else {
                    //Toast Foto belum diUpload
                    Toast.makeText(DataPerijinanActivityV3.this, "Upload terlebih dahulu " + titleSIA + " 1", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnSIA3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The third photo in turn requires the second, so each licence's photos are filled
                // strictly in order.
                if (imagePathSIA2 != null && !imagePathSIA2.equals("")) {
                    dialogPhotoFrom(6);
                } else {
                    //Toast Foto belum diUpload
                    Toast.makeText(DataPerijinanActivityV3.this, "Upload terlebih dahulu " + titleSIA + " 2", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnSIPA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPhotoFrom(4);
            }
        });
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

        btnCDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPhotoFrom(11);
            }
        });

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

        tvLihatRincian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visibility of tvRincian is the only toggle state. The spacer is shown
                // exactly when the details are hidden.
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

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(DataPerijinanActivityV3.this);
                dialog.setContentView(R.layout.dialog_warning_v3);
                // A transparent window background leaves only the dialog layout's own background
                // visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                final TextView yes = dialog.findViewById(R.id.tvOk_w);
                final TextView no = dialog.findViewById(R.id.tvBatal_w);


                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Saving is gated on longTextAlamat using the same 150 limit the address
                        // watcher applies. Over the limit, the dialog stays open and the save
                        // button stays enabled.
                        if(longTextAlamat <= 150){
                            // The button is disabled before SAVE starts so that a second tap
                            // cannot send the request twice.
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

        // Called last, after every view, adapter and listener is bound, so the loaded data has
        // somewhere to go.
        GetDataPerizinan();
    }

    public DatePickerDialog.OnDateSetListener dateExpSIA, dateExpSIPA, dateExpCDOB;
    public Calendar myCalendar;

    /**
     * Set in onCreate. It is null before then.
     */
    Date today;
    int longTextAlamat;

}
