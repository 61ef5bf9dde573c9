/*
 * Runs the login screen: it hashes the typed password with SHA-512 and a fixed salt, posts it to
 * the login endpoint, and on success stores the returned user and shows a notice dialog whose OK
 * button routes the user by RoleID. Failed logins are counted in LoginLocalStore; the fifth
 * failure in one instance of the screen records a timestamp, and isLoginRights then refuses
 * further attempts until the number of hours read from Firebase Remote Config has passed. Users
 * outside RoleID 6 and 7 go through checkMaintancePopUp, a static method that relies on static
 * fields (context, currUser, popup views) assigned in onCreate and after login, and that fills
 * popup strings read by the tvOKE handler. A second path, checkUser, oldUser and validasi, swaps
 * the layout to a new-password form and hands off to EmailProfileOTPActivity. Every network call
 * goes through one lazily created Volley queue.
 */
package id.co.dornetix.ownerprojectandroidv20.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.V3.HomeActivtyV3;
import id.co.dornetix.ownerprojectandroidv20.VolleyErrorHelper;
import id.co.dornetix.ownerprojectandroidv20.activity.forget_password.ForgetPasswordActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.profile.EmailProfileOTPActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.register.Register;
import id.co.dornetix.ownerprojectandroidv20.model.CheckInternetView;
import id.co.dornetix.ownerprojectandroidv20.model.DialogProgress;
import id.co.dornetix.ownerprojectandroidv20.model.LoginLocalStore;
import id.co.dornetix.ownerprojectandroidv20.model.PaymentMethod;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;
import id.co.dornetix.ownerprojectandroidv20.ui.pelapak_internal.PelapakInternalActivity;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on the login button, the register row and the forget-password link through
 * onClick, and re-sends the login when CheckInternetView reports an internet error.
 */
public class Login extends AppCompatActivity implements View.OnClickListener, CheckInternetView {
    /**
     * Holds the user read back from UserLocalStore after a successful login. The static
     * checkMaintancePopUp dereferences it, so it must be assigned before that method runs.
     */
    public static User currUser;
    /**
     * Hashed in ahead of every password by get_SHA_512_SecurePassword, both for login and for the
     * new password in validasi, so both hashes use the same salt.
     */
    private final static String SALT_LOGIN = "SALT_PLACEHOLDER";
    /**
     * Login endpoint; login posts the username, the hashed password and the type to it.
     */
    public static final String SERVER_ADDRESS = "https://api-apps.b2b-host.example/AppB2B/V30611/FetchUserData.php";
    /**
     * Filled from the "id" field when checkUser gets status OLD, then passed as the "id" extra by
     * validasi.
     */
    String ID;
    private Button bLogin, bDaftar;
    private TextView forgetPass, warning;
    private LinearLayout persetujuan;
    private EditText etUserName, etPassword, etNewPass, etConnPass, etEmail;
    private RelativeLayout register;
    private UserLocalStore userLocalStore;
    private LoginLocalStore loginLocalStore;
    private DialogProgress dialogProgress;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Whole hours since the stored lockout timestamp, recomputed by isLoginRights and read by
     * onClick to work out the remaining wait.
     */
    private long loginAttemptHours = 0L;
    /**
     * Lockout length in hours; replaced by the Remote Config value once a fetch succeeds and
     * parses, otherwise stays 24.
     */
    private int minHoursLoginAttempt = 24;
    /**
     * Remote Config key whose string value is parsed into minHoursLoginAttempt.
     */
    private String keyRemoteConfigLoginAttempt = "GrantLoginAttemptInHours";
    public CheckBox checkBox;
    public TextView checkboxText;
    /**
     * Static so the static checkMaintancePopUp can start activities and report errors; set to this
     * activity in onCreate.
     */
    static Context context;
    public static Activity activity;
    static final int PERMISSION_READ_STATE = 123;
    /**
     * Already carries a query string, which is why checkMaintancePopUp appends its parameters with
     * "&".
     */
    static String urlPopUp = "https://api.middleware-host.example/b2b-app/v1/master/maintenancepopup?appname=OTC";
    /**
     * Shared by every request in this class and created on first use by getRequestQueue.
     */
    private static RequestQueue requestQueue;

    public static String imei;
    String userName;

    // Popup
    static TextView tvIsi;
    TextView tvJudul;
    TextView tvOKError;
    /**
     * Written by the checkMaintancePopUp response and read by the tvOKE click handler; they stay
     * empty until a response has been parsed.
     */
    static String
            tJudul = "", tIsi = "",
            tForceKlik = "", tApotekOnline = "";
    static TextView tvOKE;

    /**
     * Static like tvOKE and tvIsi so the static checkMaintancePopUp can show the popup; assigned
     * in onCreate.
     */
    static CardView cvPopup;
    static ConstraintLayout clPopUp;
    ProgressBar pgBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        activity = this;
        context = this;
        CONFIG.setStatusBarGradiant(this);
        // All view lookups must finish before the listeners and the static popup code below use
        // these fields.
        etUserName = findViewById(R.id.etUserName);
        etPassword = findViewById(R.id.etPassword);
        etNewPass = findViewById(R.id.etPasswordNew);
        etConnPass = findViewById(R.id.etConnPassword);
        etEmail = findViewById(R.id.etEmail);
        bLogin = findViewById(R.id.bLogin);
        bDaftar = findViewById(R.id.bDaftar);
        warning = findViewById(R.id.warning);
        persetujuan = findViewById(R.id.persetujuanAngota);
        forgetPass = findViewById(R.id.forgetPass);
        forgetPass.setOnClickListener(this);
        register = findViewById(R.id.register);
        register.setOnClickListener(this);
        checkBox = findViewById(R.id.checkboxOldUser);
        tvJudul = findViewById(R.id.tvJudul);
        tvIsi = findViewById(R.id.tvText);
        tvOKE = findViewById(R.id.tvOk);
        tvOKError = findViewById(R.id.tvOkError);
        cvPopup = findViewById(R.id.cvPopup);
        pgBar = findViewById(R.id.pgBar);
        clPopUp = findViewById(R.id.clPopUP);

        checkboxText = findViewById(R.id.checkbox_textOldUser);
        // Html.fromHtml turns the font tag into a red span for part of the agreement text; tapping
        // the text opens WebViewForTermAndCondition.
        checkboxText.setText(Html.fromHtml("Dengan ini saya menyetujui <font color='red'>syarat dan ketentuan</font> penggunaan layanan B2B Obatku"), TextView.BufferType.SPANNABLE);
        checkboxText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), WebViewForTermAndCondition.class);
                startActivity(i);
            }
        });
        bLogin.setOnClickListener(this);
        userLocalStore = new UserLocalStore(this);
        dialogProgress = new DialogProgress(this);
        loginLocalStore = new LoginLocalStore(this);
        // Resets the failure counter each time the screen is created, so five failures must happen
        // within one instance to set a lockout. The stored last-attempt time is left alone here,
        // so a running lockout still applies.
        loginLocalStore.storeCountLoginAttempt(0);

        ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);

        // Starts in plain login mode: only the password field is shown, and the new-password form
        // fields stay hidden until checkUser answers OLD.
        etPassword.setVisibility(View.VISIBLE);
        etNewPass.setVisibility(View.GONE);
        etConnPass.setVisibility(View.GONE);
        etEmail.setVisibility(View.GONE);
        bDaftar.setVisibility(View.GONE);
        persetujuan.setVisibility(View.GONE);
        warning.setVisibility(View.GONE);


        // OK on the maintenance popup: it disables itself and shows the progress bar in place of
        // the card so it can't be tapped twice, then chooses a path from the flags stored by
        // checkMaintancePopUp.
        tvOKE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    tvOKE.setEnabled(false);
                    tvOKE.setTextColor(getResources().getColor(R.color.gray_pekat));
                    clPopUp.setVisibility(View.VISIBLE);
                    pgBar.setVisibility(View.VISIBLE);
                    cvPopup.setVisibility(View.GONE);
                    // ini kalo force close dan LC
                    if (tApotekOnline.equalsIgnoreCase("Y") && tForceKlik.equalsIgnoreCase("Y")) {
                        // Both flags "Y": records the warning flag in UserLocalStore and replaces
                        // this screen with RunningOrderMenuActivity.
                        userLocalStore.setStoreWarningPopUp("Y");
                        Intent intent = new Intent(Login.this, RunningOrderMenuActivity.class);
                        Login.this.finish();
                        startActivity(intent);
                    } // ini kalo hanya force close
                    else if (tForceKlik.equalsIgnoreCase("Y")) {
                        // Only forcekillyn is "Y": finishAffinity closes this activity and the
                        // ones below it in the task.
                        finishAffinity();
                    } else {
                        // Neither flag blocks: moves on to ChoosePaymentDistributorActivity with
                        // CLEAR_TOP and closes the login screen.
                        Intent i = new Intent(getApplicationContext(), ChoosePaymentDistributorActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.putExtra("PREV_PAGE", "Login Activity");
                        startActivity(i);
                        Login.this.finish();
                    }
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
        });
        // The error button always closes the whole task.
        tvOKError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Login.this.finishAffinity();
            }
        });

        etUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        final RelativeLayout llConfirmation = findViewById(R.id.register);
        final View llLogin = findViewById(R.id.allLayoutLogin);
        // Keyboard detection: the root view's height minus this layout's height grows when the
        // soft keyboard shrinks the layout. For example, with a 2000 px root and a 1100 px layout
        // the difference is 900 px, and if CONFIG.dpToPx turns 260 dp into 780 px the register row
        // is hidden.
        llLogin.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int heightDiff = llLogin.getRootView().getHeight() - llLogin.getHeight();
                if (heightDiff > CONFIG.dpToPx(Login.this, 260)) {
                    // keyboard show
                    llConfirmation.setVisibility(View.GONE);
                } else {
                    // The register row comes back only while the confirm-password field is hidden,
                    // so the old-user form, where checkUser hid it on purpose, keeps it hidden.
                    if (etConnPass.getVisibility() == View.GONE) {
                        llConfirmation.setVisibility(View.VISIBLE);
                    }
                    // keyboard hide
                }
            }
        });

        // Fills in the username passed by the previous screen and moves focus to the password when
        // one was given.
        userName = getIntent().getStringExtra("userName");
        etUserName.setText(userName);
        if (userName != null) {
            etPassword.requestFocus();
        }
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Cached Remote Config values are reused for up to 3600 seconds (one hour) before another
        // fetch reaches the server.
        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(settings);
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // The fetch is asynchronous, so a login tapped before it finishes is checked against the
        // current minHoursLoginAttempt, normally 24.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            boolean updated = task.getResult();
                            try {
                                // A missing or non-numeric value throws, and the catch restores
                                // 24. A failed fetch leaves the value as it was.
                                minHoursLoginAttempt = Integer.parseInt(mFirebaseRemoteConfig.getString(keyRemoteConfigLoginAttempt));
                            } catch (Exception e) {
                                minHoursLoginAttempt = 24;
                            }
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Both branches close the screen; a logged-in user skips the default back handling.
        if (userLocalStore.getUserLoggedIn()) {
            this.finish();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * Feeds the salt and then the password into one SHA-512 digest and returns its 64 bytes as 128
     * lowercase hex characters. Returns null when the algorithm is unavailable.
     */
    public String get_SHA_512_SecurePassword(String passwordToHash, String salt) {
        String generatedPassword = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-512");
            // Salt bytes go in first, so the digest covers salt followed by password, both as
            // UTF-8.
            md.update(salt.getBytes(StandardCharsets.UTF_8));
            byte[] bytes = md.digest(passwordToHash.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                // Adding 0x100 forces three hex digits and substring(1) drops the leading 1,
                // keeping the zero padding. For example, byte 0x0A gives 10 + 256 = 266, which is
                // "10a", which becomes "0a".
                sb.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1));
            }
            generatedPassword = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return generatedPassword;
    }

    /**
     * Builds the request body, sends it, and handles the three outcomes: success (store the user
     * and route by role), a non-success status (count the failure), and a transport error (just
     * re-enable the button).
     */
    public void login(final User user) {//Membuat method login

        //Membuat handling dari request menggunakan json object
        JSONObject request = new JSONObject();

        try {
            //Melakukan push data username dan password
            JSONArray d = new JSONArray();
            // Body shape: {"data":{"userName":...,"password":<hex hash>,"type":"OTC"}}; the plain
            // password is never put in the body.
            JSONObject data = new JSONObject();
            data.put("userName", user.userName);
            data.put("password", get_SHA_512_SecurePassword(user.password, SALT_LOGIN));
            data.put("type", "OTC");
            request.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Volley calls these listeners on the main thread, which lets them touch views and show
        // dialogs directly.
        JsonObjectRequest jObjRequest = new JsonObjectRequest(Request.Method.POST, SERVER_ADDRESS, request, new Response.Listener<JSONObject>() {//Mengirim request kedalam server menggunakan json object
            @Override
            public void onResponse(JSONObject response) {//Mendapatkan respon dari server
                try {
                    // Any status other than exactly "success" counts as a failed attempt; the user
                    // record sits under the key "0".
                    if (response.getString("status").equals("success")) {//Mengecek status berhasil atau tidak
                        //Memisahkan status dari respon server
                        bLogin.setEnabled(true);
                        JSONObject userJson = response.getJSONObject("0");
                        // Runs on its own; its result lands in UserLocalStore whenever it arrives,
                        // with no ordering against the dialog below.
                        checkStatusIntegra(userJson.getString("OutletID"));
                        // Runs before storeUserData below, so it is re-read inside the OK handler
                        // before checkMaintancePopUp uses it.
                        currUser = userLocalStore.getLoggedInUser();
                        AlertDialog.Builder builder = new AlertDialog.Builder(Login.this);
                        builder.setTitle("Perhatian");
                        builder.setMessage("Untuk menjaga keamanan transaksi anda, maka akun ini akan di log out secara otomatis jika tidak ada aktivitas selama 3 hari berturut turut.");
                        // Not cancelable, so only the OK button closes the dialog, and that button
                        // performs all the navigation after login.
                        builder.setCancelable(false);
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                hideKeyboard(Login.this);
                                try {
                                    // Clears the stored login data on OK.
                                    loginLocalStore.clearLoginData();
                                    // RoleID 6 first stores a default PaymentMethod and then opens
                                    // PelapakInternalActivity; both routed roles close this
                                    // screen.
                                    if (userJson.getInt("RoleID") == 6) {
                                        userLocalStore.storePaymentMethod(new PaymentMethod(-1, "DEFAULT", "", 0, 0.0f, 0));
                                        Intent i = new Intent(getApplicationContext(), PelapakInternalActivity.class);
                                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        i.putExtra("PREV_PAGE", "Login Activity");
                                        startActivity(i);
                                        Login.this.finish();
                                    } else if (userJson.getInt("RoleID") == 7) {
                                        Intent i = new Intent(getApplicationContext(), HomeActivtyV3.class);
                                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        i.putExtra("PREV_PAGE", "Login Activity");
                                        startActivity(i);
                                        Login.this.finish();
                                    } else {
                                        // Every other role fetches the maintenance popup; that
                                        // path either shows the popup here or moves straight to
                                        // ChoosePaymentDistributorActivity.
                                        currUser = userLocalStore.getLoggedInUser();
                                        checkMaintancePopUp();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        AlertDialog alert = builder.create();
                        // A failure to show the dialog is only recorded to Crashlytics; the user
                        // data below is still stored.
                        try {
                            alert.show();
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }

                        // True only for "Y" in any letter case; every other value, empty included,
                        // gives false.
                        Boolean statusKredivo = userJson.getString("StatusKredivo").equalsIgnoreCase("Y") ? true : false;

                        // Day, full month name and year in the device locale, stored as the
                        // last-login text.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
                        String lastLogin = sdf.format(new Date());

                        // Runs right after show() returns, which is before the user can tap OK, so
                        // the OK handler always reads the newly stored user.
                        userLocalStore.setUserLoggedIn(true);//Mendaftarkan bahwa login berhasil kedalam localstorage
                        userLocalStore.storeUserData(new User(
                                userJson.getString("UserFullName"),
                                userJson.getInt("RoleID"),
                                userJson.getInt("UserID"),
                                userJson.getString("OutletID"),
                                userJson.getString("UserName"),
                                false,
                                false,
                                statusKredivo,
                                userJson.getInt("DornetixDivisionID"),
                                userJson.getInt("PTID"),
                                userJson.getInt("ProjectID"),
                                lastLogin));//Mendaftarkan data user kedalam localstorage
                        // Analytics event keyed by the returned UserID.
                        CONFIG.Analytical(getApplicationContext(), "Open-Screen Home Activity", "Click-Button Login", "Login Activity", String.valueOf(userJson.getInt("UserID")), "Intent Activity", "PopUp Activity", "", "Login Activity", "PopUp Rekomendasi Activity");
                    } else {
                        // A failed login raises the counter. At more than 4, the fifth failure and
                        // each one after it overwrite the lockout timestamp, which restarts the
                        // wait each time.
                        int countAttempt = loginLocalStore.getCountLoginAttempt();
                        countAttempt += 1;
                        loginLocalStore.storeCountLoginAttempt(countAttempt);
                        if (countAttempt > 4)
                        {
                            Calendar calendar = Calendar.getInstance();
                            Date currentTime = calendar.getTime();
                            // Must match the pattern isLoginRights uses to parse the timestamp
                            // back.
                            SimpleDateFormat sdf = new SimpleDateFormat("dd/M/yyyy HH:mm:ss", Locale.getDefault());
                            String lastAttempt = sdf.format(currentTime);
                            loginLocalStore.storeLastLoginAttempt(lastAttempt);
                        }
                        // The error dialog shows for every failed status, whether or not a lockout
                        // was just set.
                        showErrorMessage();
                        bLogin.setEnabled(true);
                    }
                    // Hides the progress dialog after either branch; a JSON error skips this line,
                    // so the catch repeats it.
                    dialogProgress.hideDialog();
                } catch (JSONException e) {
                    // A malformed response hides the progress dialog and re-enables the button
                    // without counting an attempt.
                    e.printStackTrace();
                    dialogProgress.hideDialog();
                    bLogin.setEnabled(true);
                }
            }
        }, new Response.ErrorListener() {//Mendapatkan error ketika gagal request
            @Override
            public void onErrorResponse(VolleyError error) {//Response.ErrorListener yang menangani ketika proses mengirim gagal mendapatkan respon sukses
                //Ketika gagal mendapatkan respon dari service maka akan masuk ke listener ini
                //Misalkan eror koneksi maupun eror dari service yang dibawa

                dialogProgress.hideDialog();//Menghilangkan dialog progress
                // Connection or server errors neither count an attempt nor show a message; they
                // only restore the button.
                bLogin.setEnabled(true);
            }
        });
        // Queued on the shared queue; the response arrives later on the main thread.
        getRequestQueue(getApplicationContext()).add(jObjRequest);//Menambahkan request kedalam antrian
    }

    @Override
    public void onClick(View v) {
        // The login button runs the lockout check, while register and forget-password simply open
        // their screens.
        switch (v.getId()) {
            case R.id.bLogin://Ketika button login diklik yaitu
                Boolean isAllPermissionGranted = isLoginRights();

                // Blocks the request while a lockout is active, and in that case tells the user
                // how long to wait.
                if (isLoginRights()) {
                    dialogProgress.showDialog();//Menampilkan progress dialog
                    bLogin.setEnabled(false);

                    //Memisahkan username dan password menjadi string
                    String name = etUserName.getText().toString().trim();
                    String password = etPassword.getText().toString().trim();
                    User user = new User(name, password);//Melakukan login dengan user

                    login(user);//Melakukan login dengan data user
                } else
                {
                    // A negative elapsed time is treated as zero hours. For example, with a limit
                    // of 24 and 3 elapsed hours the message says 21; with -2 it says 24.
                    if (loginAttemptHours < 0)
                    {
                        loginAttemptHours = 0;
                    }
                    // loginAttemptHours was just refreshed by isLoginRights, because it only
                    // returns false after computing it.
                    long remainingHours = (minHoursLoginAttempt - loginAttemptHours);
                    AlertDialog.Builder builder = new AlertDialog.Builder(Login.this);
                    builder.setMessage("Anda telah gagal login sebanyak 5x. Mohon login kembali "+remainingHours+" jam kemudian.");
                    builder.setPositiveButton("Ok",null);
                    builder.show();
                }
                break;
            case R.id.register://Ketika button Signup diklik yaitu
                Intent intent = new Intent(Login.this, Register.class);
                startActivity(intent);
                break;
            case R.id.forgetPass:
                Intent i = new Intent(getApplicationContext(), ForgetPasswordActivity.class);
                startActivity(i);
                break;
        }
    }

    /**
     * Returns true when no lockout timestamp is stored or when it can't be parsed. Otherwise it
     * compares whole elapsed hours with minHoursLoginAttempt. For example, a lockout at 10:00
     * checked at 13:30 the same day gives 3 hours, which is under 24, so it returns false.
     */
    private Boolean isLoginRights() {
        Boolean result = true;
        String lastLoginAttemptTime = loginLocalStore.getLastLoginAttempt();
        // An empty stored value means no lockout has been recorded.
        if (!lastLoginAttemptTime.equalsIgnoreCase("")) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/M/yyyy HH:mm:ss", Locale.getDefault());
            Date lastTime;
            Date currentTime;
            try {
                Calendar calendar = Calendar.getInstance();
                currentTime = calendar.getTime();
                // The current time is formatted and parsed with the same pattern so both dates
                // drop milliseconds in the same way.
                String currentTimeString = sdf.format(currentTime);

                lastTime = sdf.parse(lastLoginAttemptTime);
                currentTime = sdf.parse(currentTimeString);
                loginAttemptHours = printDifference(lastTime, currentTime);
                // A negative difference, as when the stored time is later than the device clock,
                // lets the login through.
                if (loginAttemptHours >= 0 && loginAttemptHours < minHoursLoginAttempt) {
                    result = false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    // Returns the total number of whole hours between the two dates
    private long printDifference(Date startDate, Date endDate) {

        //milliseconds
        long different = endDate.getTime() - startDate.getTime();

        // Constants for splitting a millisecond difference into days, hours, minutes and seconds.
        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        // Integer division drops partial units and rounds toward zero, so a negative difference
        // yields zero or negative parts.
        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;

        Log.d("DateDiff", "printDifference: " + elapsedDays + " days, " +
                elapsedHours + " hours, " + elapsedMinutes + " minutes, " + elapsedSeconds + " seconds");

        // Only days and hours count. For example, 90,000,000 ms is 1 day with 3,600,000 ms left,
        // which is 1 hour, giving 24 + 1 = 25, and any leftover minutes are lost.
        return elapsedDays * 24 + elapsedHours;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Passes the result straight to the framework; no request code is handled here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Asks the bridging service for the outlet's two flags and stores them in UserLocalStore. A
     * missing field or a failed request stores false for both, so the flags always end up set.
     */
    private void checkStatusIntegra(String outletID) {
        JsonObjectRequest jObjRequest3 = new JsonObjectRequest(Request.Method.GET,
                "https://api.cfu.middleware-host.example/bridging-integra/data?type=checkstatus&outletid="+outletID+"&brandid=14367", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Expects {"data":{"status_integra":bool,"status_outlet":bool}}; a missing key
                    // jumps to the catch.
                    JSONObject jsonObject = response.getJSONObject("data");
                    userLocalStore.storeFlagIntegraData(jsonObject.getBoolean("status_integra"), jsonObject.getBoolean("status_outlet"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    userLocalStore.storeFlagIntegraData(false, false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                userLocalStore.storeFlagIntegraData(false, false);
            }
        });

        getRequestQueue(getApplicationContext()).add(jObjRequest3);
    }

    /**
     * Shown after each failed login status.
     */
    private void showErrorMessage() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Login.this);
        dialogBuilder.setMessage("Incorrect user details");
        dialogBuilder.setPositiveButton("Ok", null);
        dialogBuilder.show();
    }

    /**
     * Gives the window a transparent status bar drawn over the gradient_login background.
     */
    public static void setStatusBarGradiant(Activity activity) {
        Window window = activity.getWindow();
        Drawable background = activity.getResources().getDrawable(R.drawable.gradient_login);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
        window.setBackgroundDrawable(background);
    }

    /**
     * Sends the card ID as the username and switches the screen between the normal login form and
     * the old-user new-password form, based on whether the status is "OLD". A failed request
     * leaves the layout unchanged.
     */
    public void checkUser(String cardID) {
        //Membuat handling dari request menggunakan json object
        JSONObject request = new JSONObject();

        try {
            //Melakukan push data username
            JSONArray d = new JSONArray();
            JSONObject data = new JSONObject();
            // Body shape: {"data":[{"Username":...}]}, so here the data is wrapped in an array.
            data.put("Username", cardID);
            d.put(data);
            request.put("data", d);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jObjRequest = new JsonObjectRequest(Request.Method.POST, "https://api-apps.b2b-host.example/AppB2B/V30611/checkOldCustomerYN.php", request, new Response.Listener<JSONObject>() {//Mengirim request kedalam server menggunakan json object
            @Override
            public void onResponse(JSONObject response) {//Mendapatkan respon dari server
                try {
                    // OLD: hides login and password, shows the new-password, confirm, email,
                    // agreement and warning views, and stores the returned id for validasi.
                    if (response.getString("status").equals("OLD")) {
                        etPassword.setVisibility(View.GONE);

                        etNewPass.setVisibility(View.VISIBLE);
                        etConnPass.setVisibility(View.VISIBLE);
                        etEmail.setVisibility(View.VISIBLE);
                        register.setVisibility(View.GONE);
                        forgetPass.setVisibility(View.GONE);
                        bLogin.setVisibility(View.GONE);
                        bDaftar.setVisibility(View.VISIBLE);
                        persetujuan.setVisibility(View.VISIBLE);
                        warning.setVisibility(View.VISIBLE);

                        ID = response.getString("id");
                        oldUser();
                    } else {
                        // Any other status brings back the plain login layout.
                        register.setVisibility(View.VISIBLE);
                        forgetPass.setVisibility(View.VISIBLE);
                        etPassword.setVisibility(View.VISIBLE);
                        etNewPass.setVisibility(View.GONE);
                        etConnPass.setVisibility(View.GONE);
                        etEmail.setVisibility(View.GONE);
                        bDaftar.setVisibility(View.GONE);
                        bLogin.setVisibility(View.VISIBLE);
                        persetujuan.setVisibility(View.GONE);
                        warning.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {//Mendapatkan error ketika gagal request
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        getRequestQueue(getApplicationContext()).add(jObjRequest);//Menambahkan request kedalam antrian
    }

    /**
     * Turns the register button grey and links its enabled state and colours to the agreement
     * checkbox.
     */
    public void oldUser() {

        bDaftar.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.grey));

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box enables the button and attaches its click validation;
                // unchecking disables it again.
                if (isChecked) {
                    bDaftar.setEnabled(true);
                    bDaftar.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.white));
                    bDaftar.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                    validasi();

                } else {
                    bDaftar.setEnabled(false);
                    bDaftar.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.grey));
                    bDaftar.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.grey));
                }
            }
        });

    }

    /**
     * Checks the form rules in order and shows the first failed rule in the warning view. For
     * example, "abc12" has a letter and a digit but only 5 characters, so the warning is the
     * 7-character minimum. The username is not trimmed, but the email is.
     */
    public void validasi() {
        bDaftar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etUserName.getText().toString();
                String newPass = etNewPass.getText().toString();
                String connPass = etConnPass.getText().toString();
                String email = etEmail.getText().toString().trim();

                // Each branch only sets the warning text; nothing is sent until every check
                // passes.
                if (name.isEmpty()) {
                    warning.setText("Username masih kosong");
                } else if (newPass.isEmpty()) {
                    warning.setText("New password masih kosong");
                } else if (!stringContainsNumber(newPass)) {
                    warning.setText("Password harus mengandung angka dan huruf");
                } else if (newPass.length() < 7) {
                    warning.setText("Password minimal 7 karakter");
                } else if (newPass.equals("123456")) {
                    warning.setText("Password tidak boleh 123456");
                } else if (!connPass.equals(newPass)) {
                    warning.setText("Confirmation password tidak sama dengan new password");
                } else if (email.isEmpty()) {
                    warning.setText("Email masih kosong");
                } else if (!isEmailValid(email)) {
                    warning.setText("Format email salah");
                } else {
                    // All checks passed: the next screen gets the id, the salted hash, the plain
                    // confirmation password, the email, the username and status "1".
                    Intent i = new Intent(getApplicationContext(), EmailProfileOTPActivity.class);
                    i.putExtra("id", ID);
                    // Uses the same salt as login, so this hash lines up with what login sends
                    // later.
                    i.putExtra("password", get_SHA_512_SecurePassword(connPass, SALT_LOGIN));
                    i.putExtra("password123", connPass);
                    i.putExtra("email", email);
                    i.putExtra("userName", name);
                    i.putExtra("status", "1");
                    // The login screen is finished before the OTP screen starts.
                    finish();
                    startActivity(i);
                }
            }
        });
    }

    /**
     * Returns false for null or empty input; otherwise the whole string must match Android's
     * EMAIL_ADDRESS pattern.
     */
    public static boolean isEmailValid(String email) {
        return (!TextUtils.isEmpty(email) && email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches());
    }

    public static boolean stringContainsNumber(String s) {
        // Two lookaheads at the start: find() succeeds only when the string has at least one ASCII
        // letter and at least one digit anywhere. So "a1" passes, while "abc" and "12345" fail.
        Pattern p = Pattern.compile("^(?=.*[A-Za-z])(?=.*[0-9])");
        Matcher m = p.matcher(s);
        return m.find();
    }

    /**
     * Sends the login again with the current fields; unlike onClick, it doesn't check the lockout,
     * show progress or disable the button.
     */
    @Override
    public void onInternetError() {
        //Memisahkan username dan password menjadi string
        String username = etUserName.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        User user = new User(username, password);//Melakukan login dengan user

        login(user);
    }

    private void getDeviceInformation() {
        String deviceName = Build.DEVICE;
        String modelName = Build.MODEL;
        String productName = Build.PRODUCT;
        String hardwareid = Build.ID;
        String brandDevice = Build.MANUFACTURER;
        String deviceUserName = Build.USER;
        String deviceHostName = Build.HOST;
    }

    /**
     * Static, so it relies on currUser, context and the popup views already being set. It asks the
     * server for a maintenance message and saves its four fields. An empty topic goes straight on
     * to ChoosePaymentDistributorActivity; otherwise the popup card is shown and tvOKE takes over.
     */
    public static void checkMaintancePopUp() {
        //Membuat handling dari request menggunakan json object

        String isIntegra = currUser.status_outlet ? "Y" : "N";
        // Adds the outlet ID and "Y" or "N" from currUser.status_outlet to the popup URL.
        JsonObjectRequest jObjRequest = new JsonObjectRequest(Request.Method.GET,
                urlPopUp + "&outletid=" + currUser.outletID+"&isintegrayn="+isIntegra, null, new Response.Listener<JSONObject>() {//Mengirim request kedalam server menggunakan json object
            @Override
            public void onResponse(JSONObject response) {//Mendapatkan respon dari server
                try {
                    // Expects data.topic, data.message, data.forcekillyn and data.intentapotekyn;
                    // any missing field skips the rest through the catch.
                    JSONObject dataJson = response.getJSONObject("data");
                    tJudul = dataJson.getString("topic");
                    tIsi = dataJson.getString("message");
                    tForceKlik = dataJson.getString("forcekillyn");
                    tApotekOnline = dataJson.getString("intentapotekyn");


                    // Changes the OK label when tapping it will open RunningOrderMenuActivity.
                    if (tForceKlik.equalsIgnoreCase("Y") && tApotekOnline.equalsIgnoreCase("Y")) {
                        tvOKE.setText("Lanjut Ke Apotek Online");
                    }

                    // With no topic there is nothing to show, so the user moves on; this branch
                    // starts the next screen without finishing Login.
                    if (tJudul.isEmpty()) {
                        Intent i = new Intent(context, ChoosePaymentDistributorActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.putExtra("PREV_PAGE", "Login Activity");
                        context.startActivity(i);
                    } else {
                        // The message is rendered from HTML into tvIsi; the title fields are left
                        // as they are.
                        cvPopup.setVisibility(View.VISIBLE);
                        clPopUp.setVisibility(View.VISIBLE);
                        Spanned sourceString = HtmlCompat.fromHtml(tIsi, HtmlCompat.FROM_HTML_MODE_LEGACY);
                        tvIsi.setText(sourceString);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {//Mendapatkan error ketika gagal request
            @Override
            public void onErrorResponse(VolleyError error) {//Response.ErrorListener yang menangani ketika proses mengirim gagal mendapatkan respon sukses
                //Ketika gagal mendapatkan respon dari service maka akan masuk ke listener ini
                //Misalkan eror koneksi maupun eror dari service yang dibawa
                VolleyErrorHelper.handleError(context, error, "login");
            }
        });
        // Each try waits up to 180000 ms (3 minutes), with Volley's default retry count and
        // backoff.
        jObjRequest.setRetryPolicy(new DefaultRetryPolicy(180000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue(context).add(jObjRequest);//Menambahkan request kedalam antrian
    }

    /**
     * Creates the queue on first call from the application context, and later calls return the
     * same instance.
     */
    private static RequestQueue getRequestQueue(Context ctx) {
        if (requestQueue == null) {
            // Using the application context keeps the queue from tying itself to one activity.
            requestQueue = Volley.newRequestQueue(ctx.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Hides the soft keyboard of the given activity, and does so only when a view in it has focus.
     */
    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Only hide when a view currently has focus, since its window token is needed
        if (activity.getCurrentFocus() != null) {
            // The focused view's window token identifies which window's keyboard to close.
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
}
