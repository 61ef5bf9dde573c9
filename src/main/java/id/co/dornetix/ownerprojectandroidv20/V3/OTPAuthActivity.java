/*
 * Checks a six-digit code sent by email before one of three server updates is allowed to run.
 * onCreate reads the intent and creates the code once. For registration it mails the code straight
 * away to the address in the Regis parcel; for the two profile flows it first loads the account in
 * getOwner, whose callback fills the email and profile fields and then calls sendOTP. verify
 * compares the typed code with kodeOTP and picks the action from page. A phone or password change
 * is a single POST that closes the screen on "OK"; registration runs submitRegistration, then
 * uploadDocuments, uploadNext and finally registrationDone.
 */
package id.co.dornetix.ownerprojectandroidv20.V3;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.activity.Login;
import id.co.dornetix.ownerprojectandroidv20.model.Regis;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One-time code check in front of three actions, chosen by the "page" extra:
 * <ul>
 * <li>"RegisterEmail" (from Register and RegisterEmail, with the Parcelable "regis"): the code goes
 * to the new owner's email; once it matches, the pre-registration is sent through
 * REGISTER/UpdatePreregisOwnerData.php, the call Register makes to update one, here with an empty
 * PreregisID (a new record) and the login name and hashed password added; the answer names the
 * new PreregisOwnerID, which is also the registration number the owner can reload the data with.
 * Its documents are then uploaded to Storage and each URL recorded through
 * REGISTER/updateImageURL.php, and the owner is sent to Login with the user name filled in.</li>
 * <li>"EditProfileNomorTelepon" (from EditProfileV3, with "userid" and the new "phoneNumber"): the
 * code goes to the account's email; once it matches, the profile is saved with the new phone
 * through PROFILE_PELAPAK/updateOwnerNoPhoto.php.</li>
 * <li>"EditProfilePassword" (from EditProfileV3, with the account's "phoneNumber" and the new
 * "password" typed there): the code goes to the account's email; once it matches, the password is
 * saved through updateUserLama.php. Without a "password" extra it is typed here.</li>
 * </ul>
 * The code travels by email through verificationEMail.php, the verification mail the app already
 * uses; the account's email and profile come from PROFILE_PELAPAK/getOwnerProfile.php.
 */
public class OTPAuthActivity extends AppCompatActivity {

    /**
     * The accepted values of the "page" extra. onCreate and verify compare against them with
     * equals, and onCreate closes the screen for any other value.
     */
    public static final String PAGE_REGISTER = "RegisterEmail";
    public static final String PAGE_PHONE = "EditProfileNomorTelepon";
    public static final String PAGE_PASSWORD = "EditProfilePassword";

    /** The salt Login hashes passwords with (Login.SALT_LOGIN); the backend keeps what Login sends. */
    private static final String SALT_LOGIN = "SALT_PLACEHOLDER";

    /**
     * Prefix of every backend endpoint this screen calls; each request appends its own script
     * path.
     */
    private static final String URL_BASE = "https://api-apps.example/AppB2B/V30611/";

    /**
     * page is never null after onCreate because a missing extra becomes "". userId falls back to
     * the logged-in user. A null newPassword means the new password is typed on this screen.
     */
    String page, phoneNumber, userId, newPassword;
    Regis regis;
    /**
     * The code verify expects. It is created once in onCreate, so "resend" mails the same code
     * again rather than a new one.
     */
    String kodeOTP;
    /** Where the code is mailed and the name the mail greets. */
    String email, name;
    /**
     * Profile values from getOwnerProfile.php. They are kept only so updatePhone can send the
     * whole profile back with just the phone number replaced.
     */
    String ownerName, ownerGender, ownerDoB, ownerOutletName, ownerOutletAddress;

    TextView tvJudul, tvInfo, tvKirimUlang;
    EditText etKode, etPasswordBaru, etKonfirmasiPassword;
    LinearLayout llPasswordBaru;
    Button btnVerifikasi;
    ProgressBar pbLoading;
    ImageView ivBack;

    /**
     * Pending document uploads, each stored as {type, folder, image name, path}. uploadDocuments
     * builds this list and uploadNext walks it by index.
     */
    private List<String[]> uploads;

    /**
     * Static, so one Volley queue serves every instance of this screen. queue() creates it lazily
     * from the application context, so the queue does not keep an activity alive.
     */
    private static RequestQueue requestQueue;

    private RequestQueue queue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_auth);
        CONFIG.setStatusBarGradiant(this);

        tvJudul = findViewById(R.id.tvJudulOTPAuth);
        tvInfo = findViewById(R.id.tvInfoOTPAuth);
        tvKirimUlang = findViewById(R.id.tvKirimUlangOTPAuth);
        etKode = findViewById(R.id.etKodeOTPAuth);
        etPasswordBaru = findViewById(R.id.etPasswordBaruOTPAuth);
        etKonfirmasiPassword = findViewById(R.id.etKonfirmasiPasswordOTPAuth);
        llPasswordBaru = findViewById(R.id.llPasswordBaruOTPAuth);
        btnVerifikasi = findViewById(R.id.btnVerifikasiOTPAuth);
        pbLoading = findViewById(R.id.pbOTPAuth);
        ivBack = findViewById(R.id.ivBackOTPAuth);

        // A missing extra becomes "" so the equals checks below cannot throw; it then lands in the
        // unknown-page branch.
        page = getIntent().getStringExtra("page");
        if (page == null) {
            page = "";
        }
        regis = getIntent().getParcelableExtra("regis");
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        userId = getIntent().getStringExtra("userid");
        // Any flow started without a "userid" extra takes the id of the locally stored logged-in
        // user.
        if (userId == null) {
            userId = String.valueOf(new UserLocalStore(this).getLoggedInUser().userID);
        }
        // The code is created before the page branches so sendOTP and verify share one value for
        // the life of the screen.
        kodeOTP = codeGenerator();

        ivBack.setOnClickListener(v -> finish());

        if (page.equals(PAGE_REGISTER)) {
            tvJudul.setText("Verifikasi Pendaftaran");
            // The return after finish is needed because finish does not stop onCreate; without it
            // the listeners below would still be set up on a closing screen.
            if (regis == null) {
                Toast.makeText(this, "Data pendaftaran tidak ditemukan", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // Registration already has the address typed during sign-up, so it mails at once. The
            // other flows must wait for getOwner.
            email = regis.email;
            name = regis.namaPemilik;
            sendOTP();
        } else if (page.equals(PAGE_PHONE)) {
            tvJudul.setText("Verifikasi Nomor Telepon");
            getOwner();
        } else if (page.equals(PAGE_PASSWORD)) {
            tvJudul.setText("Ubah Password");
            // When EditProfileV3 sent no new password, the password fields are shown and verify
            // validates what is typed there.
            newPassword = getIntent().getStringExtra("password");
            if (newPassword == null) {
                llPasswordBaru.setVisibility(View.VISIBLE);
            }
            getOwner();
        } else {
            Toast.makeText(this, "Halaman tidak dikenal", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // If no email is known yet (the load failed, or the account has none), this retries the
        // account load, which mails the code when it succeeds. Otherwise it mails the same kodeOTP
        // again.
        tvKirimUlang.setOnClickListener(v -> {
            if (email == null || email.trim().isEmpty()) {
                getOwner();
            } else {
                Toast.makeText(OTPAuthActivity.this, "Email sedang dikirimkan", Toast.LENGTH_SHORT).show();
                sendOTP();
            }
        });

        btnVerifikasi.setOnClickListener(v -> verify());
    }

    private void verify() {
        String input = etKode.getText().toString().trim();
        if (input.isEmpty()) {
            Toast.makeText(this, "Kode OTP masih kosong", Toast.LENGTH_SHORT).show();
            return;
        }
        // The comparison is on strings, so leading zeros count: "012345" only matches "012345",
        // not "12345".
        if (!input.equals(kodeOTP)) {
            Toast.makeText(this, "Kode tidak cocok", Toast.LENGTH_SHORT).show();
            return;
        }
        if (page.equals(PAGE_REGISTER)) {
            submitRegistration();
        } else if (page.equals(PAGE_PHONE)) {
            updatePhone();
        } else if (page.equals(PAGE_PASSWORD) && newPassword != null) {
            updatePassword(newPassword);
        } else if (page.equals(PAGE_PASSWORD)) {
            String password = etPasswordBaru.getText().toString();
            String konfirmasi = etKonfirmasiPassword.getText().toString();
            // Example: "abc12" fails the length rule. "abcdef" with confirmation "abcdeg" fails
            // the match rule. Only "abcdef" typed in both fields reaches updatePassword.
            if (password.length() < 6) {
                Toast.makeText(this, "minimal Password 6 digit", Toast.LENGTH_SHORT).show();
            } else if (!password.equals(konfirmasi)) {
                Toast.makeText(this, "Password Berbeda", Toast.LENGTH_SHORT).show();
            } else {
                updatePassword(password);
            }
        }
    }

    /**
     * Shows the spinner and disables the verify button while a request runs, so the same action
     * cannot be sent twice. Every response and error path turns it off again, except a successful
     * registration, which stays busy until all uploads are done.
     */
    private void setBusy(boolean busy) {
        pbLoading.setVisibility(busy ? View.VISIBLE : View.GONE);
        btnVerifikasi.setEnabled(!busy);
    }

    /**
     * Builds six digits, each drawn uniformly from 0–9 with SecureRandom, giving 10^6 possible
     * codes. It is kept as a string so leading zeros survive.
     */
    private String codeGenerator() {
        char[] chars = "0123456789".toCharArray();
        StringBuilder sb = new StringBuilder();
        Random random = new SecureRandom();
        for (int i = 0; i < 6; i++) {
            sb.append(chars[random.nextInt(chars.length)]);
        }
        return sb.toString();
    }

    /** SHA-512 of the Login salt followed by the password, lowercase hex, as Login sends it. */
    public static String hashPassword(String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-512");
            // The salt goes into the digest first and the password second, so the result is
            // SHA-512(salt bytes followed by password bytes).
            md.update(SALT_LOGIN.getBytes(StandardCharsets.UTF_8));
            byte[] bytes = md.digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Adding 0x100 turns each byte into a value from 256 to 511, whose hex form always
                // has three digits; dropping the first digit leaves two zero-padded digits.
                // Example: byte 0x0a gives 266, which is "10a" and becomes "0a"; byte -1 gives
                // 511, which is "1ff" and becomes "ff". The result is 128 hex characters.
                sb.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // The checked exception is rethrown as an unchecked one, so callers do not have to
            // handle it.
            throw new IllegalStateException(e);
        }
    }

    /** Mails the code; a registration uses the REGISTER/ copy of the mail, a profile the other. */
    private void sendOTP() {
        // getOwner turns a missing or null email into "", which stops here: the screen explains
        // the problem and nothing is sent.
        if (email == null || email.trim().isEmpty()) {
            tvInfo.setText("Email akun anda belum terdaftar, kode verifikasi tidak dapat dikirim.");
            return;
        }
        String isiEmail = "Dear " + name + ",<br/><br/>Kode verifikasi anda : " + kodeOTP + "<br/><br/>Terima Kasih";
        JSONObject body = new JSONObject();
        try {
            JSONObject obj = new JSONObject();
            obj.put("Email", email);
            obj.put("OTP", isiEmail);
            obj.put("type", "OTC");
            // Every endpoint in this file takes the same body shape, {"data":[{...}]}, with one
            // object in the array.
            body.put("data", new JSONArray().put(obj));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = page.equals(PAGE_REGISTER) ? URL_BASE + "REGISTER/verificationEMail.php" : URL_BASE + "verificationEMail.php";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, body,
                response -> {
                    // Only a status of "OK" counts as sent. Any other value, or a missing status
                    // (which optString returns as ""), is reported as a failure.
                    if ("OK".equals(response.optString("status"))) {
                        String info = "Kode verifikasi telah dikirim ke email " + email + ".";
                        // The phone number is added only for the profile flows. In the password
                        // flow it is the account's current number, passed in from EditProfileV3.
                        if (phoneNumber != null && !page.equals(PAGE_REGISTER)) {
                            info = info + "\nNomor telepon : " + phoneNumber;
                        }
                        tvInfo.setText(info);
                        Toast.makeText(OTPAuthActivity.this, "Kode verifikasi berhasil dikirim", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(OTPAuthActivity.this, "Kirim kode verifikasi gagal", Toast.LENGTH_SHORT).show();
                    }
                },
                error -> Toast.makeText(OTPAuthActivity.this, "Terjadi kendala pada sistem", Toast.LENGTH_SHORT).show());
        queue().add(request);
    }

    /** Loads the account (email, name and the profile fields a phone change sends back), then mails the code. */
    private void getOwner() {
        // Turned back off in both callbacks, before the result is checked.
        setBusy(true);
        JSONObject body = new JSONObject();
        try {
            JSONObject obj = new JSONObject();
            obj.put("UserID", userId);
            body.put("data", new JSONArray().put(obj));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URL_BASE + "PROFILE_PELAPAK/getOwnerProfile.php", body,
                response -> {
                    setBusy(false);
                    JSONArray result = response.optJSONArray("result");
                    // optJSONArray returns null when "result" is missing or is not an array, so
                    // both cases are treated as an unknown account.
                    if (result == null || result.length() == 0) {
                        Toast.makeText(OTPAuthActivity.this, "Data akun tidak ditemukan", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Only the first row of the result is used.
                    JSONObject owner = result.optJSONObject(0);
                    ownerName = owner.optString("UserFullName");
                    ownerGender = owner.optString("UserGender");
                    // Keeps the date part of a date-time value, e.g. "1990-05-01 00:00:00" becomes
                    // "1990-05-01". A value with no space is kept whole, and a missing key gives
                    // "".
                    ownerDoB = owner.optString("UserDOB").split(" ")[0];
                    ownerOutletName = owner.optString("OutletName");
                    ownerOutletAddress = owner.optString("OutletAddress");
                    email = owner.optString("UserEmail");
                    name = ownerName;
                    // optString returns a JSON null as the text "null". Mapping it to "" makes
                    // sendOTP refuse to send instead of mailing to the address "null".
                    if ("null".equals(email)) {
                        email = "";
                    }
                    // The code is mailed only after email and name are set from this response.
                    sendOTP();
                },
                error -> {
                    setBusy(false);
                    Toast.makeText(OTPAuthActivity.this, "Maaf sedang terjadi kendala..", Toast.LENGTH_SHORT).show();
                });
        queue().add(request);
    }

    /**
     * Sends back every profile field that getOwner loaded, with UserPhone replaced by the new
     * number from the intent, because the endpoint receives the whole record.
     */
    private void updatePhone() {
        setBusy(true);
        JSONObject body = new JSONObject();
        try {
            JSONObject obj = new JSONObject();
            obj.put("UserID", userId);
            obj.put("UserFullName", ownerName);
            obj.put("UserGender", ownerGender);
            obj.put("UserPhone", phoneNumber);
            obj.put("UserDOB", ownerDoB);
            obj.put("UserEmail", email);
            obj.put("OutletName", ownerOutletName);
            obj.put("OutletAddress", ownerOutletAddress);
            body.put("data", new JSONArray().put(obj));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URL_BASE + "PROFILE_PELAPAK/updateOwnerNoPhoto.php", body,
                response -> {
                    setBusy(false);
                    if ("OK".equals(response.optString("status"))) {
                        Toast.makeText(OTPAuthActivity.this, "Nomor telepon berhasil diubah", Toast.LENGTH_SHORT).show();
                        // The screen closes and returns to its caller only when the server answers
                        // "OK"; otherwise it stays open for another try.
                        finish();
                    } else {
                        Toast.makeText(OTPAuthActivity.this, "Ubah nomor telepon gagal", Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {
                    setBusy(false);
                    Toast.makeText(OTPAuthActivity.this, "Terjadi kendala pada sistem", Toast.LENGTH_SHORT).show();
                });
        queue().add(request);
    }

    private void updatePassword(String password) {
        setBusy(true);
        JSONObject body = new JSONObject();
        try {
            JSONObject obj = new JSONObject();
            obj.put("Email", email);
            obj.put("UserID", userId);
            // The password is hashed with hashPassword so the stored value matches what Login
            // sends when the user signs in.
            obj.put("Password", hashPassword(password));
            body.put("data", new JSONArray().put(obj));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URL_BASE + "updateUserLama.php", body,
                response -> {
                    setBusy(false);
                    if ("OK".equals(response.optString("status"))) {
                        Toast.makeText(OTPAuthActivity.this, "Password berhasil diubah", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(OTPAuthActivity.this, "Ubah password gagal", Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {
                    setBusy(false);
                    Toast.makeText(OTPAuthActivity.this, "Terjadi kendala pada sistem", Toast.LENGTH_SHORT).show();
                });
        queue().add(request);
    }

    /**
     * Sends the new owner and outlet as Register's update does (UpdatePreregisOwnerData.php), with
     * no PreregisID yet and the login name and hashed password added; documents go up afterwards,
     * so every image value is "". The new record's id comes back as PreregisOwnerID.
     */
    private void submitRegistration() {
        // On "OK" the busy state is not cleared here; it stays on through the whole upload chain.
        setBusy(true);
        JSONObject body = new JSONObject();
        try {
            JSONObject obj = new JSONObject();
            obj.put("PreregisID", "");
            obj.put("namaPemilik", regis.namaPemilik);
            // Missing optional numbers are sent as "" so the key is always present; org.json drops
            // a key whose value is null.
            obj.put("nomorKTP", isEmpty(regis.nomorKTP) ? "" : regis.nomorKTP);
            obj.put("nomorNPWP", isEmpty(regis.nomorNPWP) ? "" : regis.nomorNPWP);
            obj.put("nomorTelepon", regis.nomorTelepon);
            obj.put("namaApoteker", regis.namaApoteker);
            // No birth date is collected during registration, so it is sent as the zero date.
            obj.put("tanggalLahir", "0000-00-00");
            obj.put("gender", regis.gender);
            obj.put("email", regis.email);
            obj.put("ID_PI", regis.outletID);
            obj.put("nomorSIA", regis.nomorSIA);
            obj.put("type", "OTC");
            obj.put("kodePos", regis.kodePos);
            obj.put("provinsiName", regis.provinsiName);
            obj.put("provinsiID", regis.provinsiId);
            obj.put("kotaID", regis.kotaId);
            obj.put("kotaName", regis.kotaName);
            obj.put("kotaType", regis.kotaType);
            obj.put("kecamatanID", regis.kecamatanId);
            obj.put("kecamatanName", regis.kecamatanName);
            obj.put("address", regis.alamatApotek);
            // An expiry date that was not filled in is sent as the zero date "0000-00-00".
            obj.put("expiredSIA", isEmpty(regis.expSIA) ? "0000-00-00" : regis.expSIA);
            obj.put("nomorSIPA", regis.nomorSIPA);
            obj.put("expiredSIPA", isEmpty(regis.expSIPA) ? "0000-00-00" : regis.expSIPA);
            obj.put("imageKTP", "");
            obj.put("imageNPWP", "");
            obj.put("imageSIA", "");
            obj.put("imageSIA2", "");
            obj.put("imageSIA3", "");
            obj.put("imageSIPA", "");
            obj.put("imageSIPA2", "");
            obj.put("imageSIPA3", "");
            obj.put("attachmentSpeciment", "");
            obj.put("attachmentKTPAPJ", "");
            obj.put("typeApotik", regis.typeApotik);
            obj.put("username", regis.username);
            // A null password is hashed as the empty string, so hashPassword never receives null.
            obj.put("password", hashPassword(regis.password == null ? "" : regis.password));
            body.put("data", new JSONArray().put(obj));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URL_BASE + "REGISTER/UpdatePreregisOwnerData.php", body,
                response -> {
                    String status = response.optString("status");
                    // "FALSE" means the server reports this data as already registered. Any other
                    // status is shown as a generic failure.
                    if (status.equals("OK")) {
                        // The new record id is passed to the upload chain and to the final dialog.
                        // If the key is missing, optString passes "".
                        uploadDocuments(response.optString("PreregisOwnerID"));
                    } else if (status.equals("FALSE")) {
                        setBusy(false);
                        Toast.makeText(OTPAuthActivity.this, "Data Sudah Pernah Didaftarkan Sebelumnya", Toast.LENGTH_LONG).show();
                    } else {
                        setBusy(false);
                        Toast.makeText(OTPAuthActivity.this, "Pendaftaran gagal, mohon coba beberapa saat lagi", Toast.LENGTH_LONG).show();
                    }
                },
                error -> {
                    setBusy(false);
                    Toast.makeText(OTPAuthActivity.this, "Sedang terjadi kendala koneksi, mohon coba beberapa saat lagi", Toast.LENGTH_LONG).show();
                });
        queue().add(request);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Queues every picked document as {type, folder, name, path}, then uploads them one by one. */
    private void uploadDocuments(String preregisOwnerID) {
        // One timestamp (day, month, year, hour, minute, second; 14 digits) is used for every file
        // of this registration, so all its documents share a marker.
        String stamp = new SimpleDateFormat("ddMMyyyyHHmmss").format(new Date());
        // A missing SIA or SIPA number becomes "", so those file names then start with "-", e.g.
        // "-<stamp>-SIA1".
        String sia = regis.nomorSIA == null ? "" : regis.nomorSIA;
        String sipa = regis.nomorSIPA == null ? "" : regis.nomorSIPA;
        uploads = new ArrayList<>();
        // The order of these calls is the upload order. addUpload skips every document with no
        // path. Each first argument is the Type that updateImageURL sends for that document.
        addUpload("KTP", "KTP", stamp + "-KTP", regis.imagePathKTP);
        addUpload("NPWP", "NPWP", stamp + "-NPWP", regis.imagePathNPWP);
        addUpload("SIA1", "SIA", sia + "-" + stamp + "-SIA1", regis.imagePathSIA);
        addUpload("SIA2", "SIA", sia + "-" + stamp + "-SIA2", regis.imagePathSIA2);
        addUpload("SIA3", "SIA", sia + "-" + stamp + "-SIA3", regis.imagePathSIA3);
        addUpload("SIPA1", "SIPA", sipa + "-" + stamp + "-SIPA1", regis.imagePathSIPA);
        addUpload("SIPA2", "SIPA", sipa + "-" + stamp + "-SIPA2", regis.imagePathSIPA2);
        addUpload("SIPA3", "SIPA", sipa + "-" + stamp + "-SIPA3", regis.imagePathSIPA3);
        addUpload("KTPAPJ", "KTPAPJ", stamp + "-KTPAPJ", regis.imagepathKTPapj);
        addUpload("Speciment", "Speciment", stamp + "-Speciment", regis.imagepathSpeciment);
        addUpload("NIB", "NIB", stamp + "-NIB", regis.ImagePathNIB);
        uploadNext(0, preregisOwnerID);
    }

    private void addUpload(String type, String folder, String imageName, String path) {
        if (!isEmpty(path)) {
            // "/" is replaced with "|" because Storage treats "/" as a folder separator. Example:
            // SIA number "12/ABC" gives the file name "12|ABC-<stamp>-SIA1" instead of creating a
            // subfolder "12".
            uploads.add(new String[]{type, folder, imageName.replace("/", "|"), path});
        }
    }

    /**
     * Each upload starts only from the callback of the one before, so uploads run strictly one at
     * a time. A failed upload shows a toast and moves on, so registrationDone runs once every
     * entry has either succeeded or failed.
     */
    private void uploadNext(final int index, final String preregisOwnerID) {
        // An empty list, where no document was picked, goes straight to the success dialog.
        if (index >= uploads.size()) {
            setBusy(false);
            registrationDone(preregisOwnerID);
            return;
        }
        final String[] upload = uploads.get(index);
        final StorageReference ref = FirebaseStorage.getInstance().getReference()
                .child("Images").child(upload[1]).child(upload[2]);
        ref.putFile(toUri(upload[3]))
                .addOnSuccessListener(taskSnapshot -> ref.getDownloadUrl()
                        .addOnSuccessListener(uri -> {
                            // Recording the URL does not wait for its own response; the next
                            // upload starts right away.
                            updateImageURL(upload[0], String.valueOf(uri), preregisOwnerID);
                            uploadNext(index + 1, preregisOwnerID);
                        })
                        .addOnFailureListener(e -> {
                            Toast.makeText(OTPAuthActivity.this, "Gagal upload " + upload[0], Toast.LENGTH_SHORT).show();
                            uploadNext(index + 1, preregisOwnerID);
                        }))
                .addOnFailureListener(e -> {
                    Toast.makeText(OTPAuthActivity.this, "Gagal upload " + upload[0], Toast.LENGTH_SHORT).show();
                    uploadNext(index + 1, preregisOwnerID);
                });
    }

    /** Gallery picks are content URIs; camera shots are plain file paths. */
    private static Uri toUri(String path) {
        if (path.startsWith("content:") || path.startsWith("file:")) {
            return Uri.parse(path);
        }
        // Anything without one of these schemes is treated as a file-system path and wrapped as a
        // file Uri.
        return Uri.fromFile(new File(path));
    }

    private void updateImageURL(String type, String url, String preregisOwnerID) {
        JSONObject body = new JSONObject();
        try {
            JSONObject obj = new JSONObject();
            obj.put("Type", type);
            obj.put("URL", url);
            obj.put("PreregisOwnerID", preregisOwnerID);
            body.put("data", new JSONArray().put(obj));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A successful response is ignored; only a network error is shown to the user.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URL_BASE + "REGISTER/updateImageURL.php", body,
                response -> {
                }, error -> {
                    Toast.makeText(OTPAuthActivity.this, "Gagal menyimpan " + type, Toast.LENGTH_SHORT).show();
                });
        queue().add(request);
    }

    private void registrationDone(String preregisOwnerID) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Pendaftaran Berhasil");
        builder.setMessage("Data anda sudah berhasil didaftarkan dengan Nomor Registrasi " + preregisOwnerID
                + ". Mohon tunggu proses verifikasi data apotek anda.");
        // The dialog cannot be cancelled, so the only way out is OK, which leads to Login.
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(OTPAuthActivity.this, Login.class);
                // These flags clear the task, so pressing Back from Login cannot return to the
                // registration screens or to this one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Login receives the new user name so it can fill it in.
                intent.putExtra("userName", regis.username);
                intent.putExtra("PREV_PAGE", "OTP Auth Activity");
                startActivity(intent);
                finish();
            }
        });
        builder.create().show();
    }
}
