/*
 * Tests profile viewing and editing, licence data and registration through the app's screens under
 * Robolectric. Each test logs in or opens a screen, follows the Intents the screens start, and
 * fills views the way a user would. It then asserts both what the views show and the profile state
 * the backend keeps. Document photos come from answering the camera or gallery Intents a screen
 * starts. Because of that, the per-test setup registers a camera app, roots external storage at
 * the shared Pictures folder's parent and clears FileProvider's root cache. It also points the
 * storage.dir property at a temporary folder, which the teardown puts back. Helpers such as
 * logInAs, select, photo and settleAfter wait on the main looper, on the backend request log or on
 * the started-activity queue, because the screens load their data asynchronously.
 */
package id.co.dornetix.ownerprojectandroidv20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import backend.BackendState;
import backend.ProfileState;
import id.co.dornetix.ownerprojectandroidv20.V3.HomeActivtyV3;
import id.co.dornetix.ownerprojectandroidv20.V3.OTPAuthActivity;
import id.co.dornetix.ownerprojectandroidv20.V3.profileV3.*;
import id.co.dornetix.ownerprojectandroidv20.activity.forget_password.ForgetPasswordActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.profile.*;
import id.co.dornetix.ownerprojectandroidv20.activity.register.*;
import id.co.dornetix.ownerprojectandroidv20.activity.register.camera.CameraRegisterActivity;
import id.co.dornetix.ownerprojectandroidv20.model.Regis;
import id.co.dornetix.ownerprojectandroidv20.V3.koinworksV3.KoinworksHomeV3;
import id.co.dornetix.ownerprojectandroidv20.activity.ChoosePaymentDistributorActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.HomeActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.Login;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

/** Profile, licence data and registration: one test per job, through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileRegisterTest extends AppTestBase {

    /**
     * A fresh temporary folder for each test, removed by JUnit afterwards; it becomes the storage
     * root.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The storage.dir value from before the test, restored after it; null means the property was
     * unset.
     */
    private String storageDir;

    /**
     * Runs after each test.
     */
    @After
    public void restoreStorageFolder() {
        // A null earlier value is restored by clearing the property, since System.setProperty
        // throws on a null value.
        if (storageDir == null) {
            System.clearProperty("storage.dir");
        } else {
            // Otherwise the earlier value is put back.
            System.setProperty("storage.dir", storageDir);
        }
    }

    /**
     * Runs before each test.
     */
    @Before
    public void storageAndCamera() throws Exception {
        // Saved before the override below, so restoreStorageFolder can undo it.
        storageDir = System.getProperty("storage.dir");
        // Points storage.dir at a new folder inside the temporary folder.
        System.setProperty("storage.dir", tmp.newFolder("storage").getPath());
        // The device has a camera app.
        ResolveInfo camera = new ResolveInfo();
        // A resolver entry for ACTION_IMAGE_CAPTURE, so capture Intents resolve to a camera
        // activity.
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        // Registers that entry with the package manager for the capture action.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // The shared Pictures folder lies in the external storage, as on a device.
        File sharedPictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Roots external storage at the parent of the public Pictures folder, so both resolve into
        // the same tree.
        ShadowEnvironment.setExternalStorageDirectory(sharedPictures.getParentFile().toPath());
        // FileProvider keeps its roots from the first use in the process; each test has new folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // Allows access to the private field.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    // ---- V3 profile hub ----

    @Test
    public void profileHubShowsOwnerOpensEachScreenAndLogsOut() {
        // Opens the hub of the first owner.
        ProfileOwnerActivity_v3 hub = openV3Profile("budisantoso", "sehat2024");
        // The profile loads after the hub opens, so the owner's name is awaited first.
        waitUntil("the profile", () -> screenText(hub).contains("Budi Santoso"));
        // The contact, pharmacy, region and app version texts are shown.
        shows(hub, "budi.santoso@apoteksehat.example", "081234567801", "Apotek Sehat Sentosa",
                "Jl. Melati No. 12, Kebayoran Baru, Jakarta Selatan", "DKI Jakarta", "Kota Jakarta Selatan", "Kebayoran Baru", "V3.06.11");
        assertEquals(View.GONE, vis(hub, R.id.cvEditProfile)); // role 7
        // The cvKOinworks entry appears only after its data arrives, so it is awaited rather than
        // asserted straight away.
        waitUntil("the Koinworks entry", () -> vis(hub, R.id.cvKOinworks) == View.VISIBLE);

        // opens() only records the Intent a tap starts.
        opens(hub, R.id.cvEditNpwp, NPWPProfileV3.class);
        // NPWPProfileV3 is started directly to check that it loads the tax number.
        NPWPProfileV3 npwp = start(NPWPProfileV3.class);
        waitUntil("the NPWP", () -> screenText(npwp).contains("09.254.294.3-407.000"));
        opens(hub, R.id.cvEditDataPerijinan, DataPerijinanActivityV3.class);
        // The bank account screen learns through PREV_PAGE which screen opened it.
        Intent bank = opens(hub, R.id.cvEditRekening, RekeningOwnerActivityV3.class);
        assertEquals("Profile Owner Activity", bank.getStringExtra("PREV_PAGE"));
        // The cvKOinworks card opens its screen.
        opens(hub, R.id.cvKOinworks, KoinworksHomeV3.class);

        // Logout opens Login, finishes the hub and clears the stored logged-in flag.
        opens(hub, R.id.cvLogout, Login.class);
        // The hub finishes.
        assertTrue(hub.isFinishing());
        // The stored logged-in flag is cleared.
        assertFalse(new UserLocalStore(app()).getUserLoggedIn());

        // Another owner sees their own data, without the Koinworks entry.
        ProfileOwnerActivity_v3 other = openV3Profile("anditutup", "husada2024");
        waitUntil("the other profile", () -> screenText(other).contains("Andi Pratama"));
        // The second owner's pharmacy and region show.
        shows(other, "Apotek Bina Husada");
        shows(other, "Semarang Tengah");
        // The cvKOinworks entry stays hidden for this owner.
        waitUntil("no Koinworks entry", () -> vis(other, R.id.cvKOinworks) == View.GONE);
    }

    // ---- V3 profile edits ----

    @Test
    public void editProfileChangesPhoneEmailAndPasswordWithChecks() {
        // This owner's role shows the edit-profile card.
        logInAs("rinawulan", "waras2024");
        // The profile editor for phone, email and password.
        EditProfileV3 edit = openEditProfile();
        // The phone number is awaited as the sign that loading has finished.
        waitUntil("the owner", () -> text(edit, R.id.tvNomorTelepomEditProfile).equals("081234567802"));
        // The owner's name is shown.
        assertEquals("Rina Wulandari", text(edit, R.id.tvNama));

        // Opening the phone editor disables the other editors' buttons, e.g. email.
        tap(edit, R.id.btnUbahNomorTelepon);
        // The email button is disabled.
        assertFalse(edit.findViewById(R.id.btnUbahEmail).isEnabled());
        // Saving with an empty field is refused.
        tap(edit, R.id.btnSimpanNomorTelepon);
        waitForToast("Nomor Telepon Masih Kosong");
        // "0812-34" holds 6 digits, fewer than the 10 required.
        type(edit, R.id.etUbahNomorTelepon, "0812-34");
        // The too-short number is refused.
        tap(edit, R.id.btnSimpanNomorTelepon);
        waitForToast("Nomor Telepon Kurang Dari 10");
        // The +62 prefix, spaces and dashes are turned into 081355550102 before the OTP screen
        // opens.
        type(edit, R.id.etUbahNomorTelepon, "+62 813-5555-0102");
        // A valid number opens the OTP screen.
        Intent otp = clickAndNext(edit, R.id.btnSimpanNomorTelepon);
        // The OTP screen receives the normalised number.
        assertEquals("081355550102", otp.getStringExtra("phoneNumber"));
        // startOtp returns only after the code has been mailed, so the mail can be read next.
        OTPAuthActivity phoneOtp = startOtp(otp);
        // A made-up code is refused.
        enterCode(phoneOtp, "000000");
        waitForToast("Kode tidak cocok");
        // The right code is read from the mail the backend recorded for the owner's address.
        enterCode(phoneOtp, mailedCode("rina.wulandari@warasfarma.example"));
        waitForToast("Nomor telepon berhasil diubah");
        // The account's stored phone is updated.
        assertEquals("081355550102", backend.state().accountById(5002).phone);

        // Each change starts from a fresh EditProfileV3.
        EditProfileV3 mail = openEditProfile();
        // Opens the email editor.
        tap(mail, R.id.btnUbahEmail);
        // "rina@" has no domain, so the format check refuses it.
        type(mail, R.id.etUbahEmail, "rina@");
        // The malformed address is refused.
        tap(mail, R.id.btnSimpanEmail);
        waitForToast("Format Email Salah");
        // The owner's name is shown.
        waitUntil("the owner", () -> text(mail, R.id.tvNama).equals("Rina Wulandari"));
        // A valid new address.
        type(mail, R.id.etUbahEmail, "rina@warasfarma.example");
        // A valid address opens the email OTP screen, which receives the new address and the
        // owner's name; this test goes no further.
        Intent emailOtp = opens(mail, R.id.btnSimpanEmail, EmailProfileOTPActivity.class);
        assertEquals("rina@warasfarma.example", emailOtp.getStringExtra("email"));
        assertEquals("Rina Wulandari", emailOtp.getStringExtra("name"));

        // The password change starts from another fresh editor.
        EditProfileV3 pass = openEditProfile();
        // The editor reloads and shows the phone saved above.
        waitUntil("the new phone", () -> text(pass, R.id.tvNomorTelepomEditProfile).equals("081355550102"));
        // Opens the password editor.
        tap(pass, R.id.btnUbahPassword);
        // "abc12" has 5 characters, one under the minimum of 6.
        type(pass, R.id.etUbahPassword, "abc12");
        // The short password is refused.
        tap(pass, R.id.btnSimpanPassword);
        waitForToast("minimal Password 6 digit");
        // A valid new password.
        type(pass, R.id.etUbahPassword, "waras2025");
        // A valid password also goes through OTP.
        OTPAuthActivity passOtp = startOtp(clickAndNext(pass, R.id.btnSimpanPassword));
        // The mailed code confirms the change.
        enterCode(passOtp, mailedCode("rina.wulandari@warasfarma.example"));
        waitForToast("Password berhasil diubah");
        // The backend state, for its salt and the stored hash.
        BackendState state = backend.state();
        // The stored hash is checked by recomputing SHA-512 from the backend's salt and the new
        // password.
        assertEquals(BackendState.sha512Hex(state.passwordSalt, "waras2025"), state.accountById(5002).passwordHash);
    }

    // ---- email codes ----

    @Test
    public void emailCodesAreSentWrongOnesRefusedRightOnesAccepted() {
        // A registration in progress, handed over as a Parcelable; RegisterEmail mails a code once
        // it starts.
        Regis regis = new Regis();
        regis.namaPemilik = "Agus Salim";
        regis.email = "agus.baru@melatibaru.example";
        Intent intent = new Intent(app(), RegisterEmail.class).putExtra("regis", regis);
        // The mail goes out when the screen starts.
        RegisterEmail registerEmail = start(intent);
        waitForToast("email berhasil");
        // 999999 is not the mailed code.
        type(registerEmail, R.id.EmailOTP, "999999");
        // The wrong code is refused.
        tap(registerEmail, R.id.EmailbtnOTP);
        waitForToast("kode tidak cocok");
        // The right code is read from the mail.
        type(registerEmail, R.id.EmailOTP, mailedCode("agus.baru@melatibaru.example"));
        // The matching code moves on to OTPAuthActivity with the same registration and with page
        // "RegisterEmail".
        Intent next = clickAndNext(registerEmail, R.id.EmailbtnOTP);
        // The screen confirms the match with a toast.
        assertEquals("kode cocok", ShadowToast.getTextOfLatestToast());
        assertEquals(OTPAuthActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("RegisterEmail", next.getStringExtra("page"));
        assertEquals("Agus Salim", ((Regis) next.getParcelableExtra("regis")).namaPemilik);

        // The profile half of the test uses another owner.
        logInAs("sitiaminah", "medika2024");
        // The editor for the second owner.
        EditProfileV3 edit = openEditProfile();
        // The owner's name is awaited before editing.
        waitUntil("the owner", () -> text(edit, R.id.tvNama).equals("Siti Aminah"));
        // Opens the email editor.
        tap(edit, R.id.btnUbahEmail);
        // The new address for the change.
        type(edit, R.id.etUbahEmail, "siti@sinarmedika.example");
        // Saving opens the OTP screen for that address, which mails a code.
        EmailProfileOTPActivity otp = start(clickAndNext(edit, R.id.btnSimpanEmail));
        // The screen confirms the code mail.
        waitForToast("Kirim otp email berhasil");
        // The mail greets the owner by full name.
        assertTrue(profiles().lastEmailTo("siti@sinarmedika.example").body.startsWith("Dear Siti Aminah,"));
        // A wrong five-digit code leaves the stored email unchanged.
        type(otp, R.id.EmailOTPProfile, "00000");
        // The wrong code is refused.
        tap(otp, R.id.EmailbtnOTPProfile);
        waitForToast("kode tidak cocok");
        // The stored email is still the old one.
        assertEquals("siti.aminah@sinarmedika.example", backend.state().accountById(5005).email);
        // The right code is read from the mail to the new address.
        type(otp, R.id.EmailOTPProfile, mailedCode("siti@sinarmedika.example"));
        // The right code saves the new address.
        tap(otp, R.id.EmailbtnOTPProfile);
        // After that, the old ProfileOwnerActivity opens.
        Intent profile = waitForNextActivity(otp);
        assertEquals(ProfileOwnerActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("email berhasil", ShadowToast.getTextOfLatestToast());
        // The account's email is now the new address.
        assertEquals("siti@sinarmedika.example", backend.state().accountById(5005).email);
    }

    // ---- address change ----

    @Test
    public void addressChangeChecksFieldsThenSavesTheNewAddress() {
        // Logs in and opens the old profile.
        ProfileOwnerActivity profile = openOldProfile("sitiaminah", "medika2024");
        tap(profile, R.id.tvhide_data_pribadi);
        // Opens the address change screen from the profile.
        AddressProfileActivity address = start(clickAndNext(profile, R.id.btn_rubah_alamat));
        // Request count before submitting; when it is unchanged afterwards, the empty form sent
        // nothing.
        int requests = backend.requestLog().size();
        tap(address, R.id.submitRubahAlamat);
        // Field errors are applied on the main looper, so it is idled before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The empty form shows the field errors.
        shows(address, "Alamat Apotek Masih Kosong");
        shows(address, "Kode Pos Apotek Tidak Boleh Kosong");
        // The province and district errors show under their spinners.
        assertEquals(View.VISIBLE, vis(address, R.id.error_provinsi_spinner));
        assertEquals(View.VISIBLE, vis(address, R.id.error_kecamatan_spinner));
        // The empty form sent no request.
        assertEquals(requests, backend.requestLog().size());

        // Fills the address fields.
        type(address, R.id.register_input_alamatApotek, "Jl. Ijen No. 25");
        type(address, R.id.register_input_kodePosApotek, "65119");
        // Province, city and district are chosen in this order, each after waiting until its list
        // holds the label.
        select(address, R.id.spinner_provinsi, "Jawa Timur");
        select(address, R.id.spinner_kota, "Kota Malang");
        select(address, R.id.spinner_kecamatan, "Klojen");
        // Submitting the filled form.
        tap(address, R.id.submitRubahAlamat);
        // The save is confirmed by a toast.
        waitForToast("Update alamat berhasil!");
        // The screen finishes.
        assertTrue(address.isFinishing());
        // The street goes to the outlet; the district id and postcode go to the outlet profile.
        assertEquals("Jl. Ijen No. 25", backend.state().outlet("10249").address);
        // The stored district id and postcode.
        ProfileState.OutletProfile outlet = profiles().outletProfile("10249");
        assertEquals("3625", outlet.kecamatanId);
        assertEquals("65119", outlet.kodePos);

        // A new profile screen reloads from the backend and shows the new street and district.
        ProfileOwnerActivity reloaded = start(ProfileOwnerActivity.class);
        waitUntil("the new address", () -> screenText(reloaded).contains("Jl. Ijen No. 25"));
        assertEquals("Klojen", text(reloaded, R.id.tvApotekKecamatan));
    }

    // ---- old profile ----

    @Test
    public void oldProfileShowsOwnerEditsNameAndProfileAndNavigates() {
        // Opens the old profile for an owner with role 1.
        ProfileOwnerActivity profile = openOldProfile("sitiaminah", "medika2024");
        waitUntil("the profile", () -> text(profile, R.id.etOwnerName).equals("Siti Aminah"));
        settleAfter("getOwnerProfile.php", 2); // it loads twice on opening (onCreate and onResume)
        // The profile shows the owner's fields; "-" stands for an empty NPWP.
        assertEquals("3573016009880005", text(profile, R.id.tvKTP));
        assertEquals("-", text(profile, R.id.tvNPWP));
        // The gender spinner shows the stored value.
        assertEquals("Perempuan", chosen(profile, R.id.sOwnerGender));
        assertEquals("1988-09-20", text(profile, R.id.etOwnerDoB));
        assertEquals("Apotek Sinar Medika", text(profile, R.id.etApotekName));
        assertEquals("Kota Malang", text(profile, R.id.tvApotekKota));
        // The outlet block is visible for this role.
        assertEquals(View.VISIBLE, vis(profile, R.id.fl_dataoutlet)); // role 1

        // Enters name editing.
        tap(profile, R.id.iv_editname);
        // A name of two spaces counts as empty, so the value is trimmed before the check.
        type(profile, R.id.etOwnerName, "  ");
        tap(profile, R.id.iv_editnamesave);
        assertEquals("Mohon mengisi nama lengkap anda", String.valueOf(((EditText) profile.findViewById(R.id.etOwnerName)).getError()));
        // 101 characters, one over the 100-character limit.
        type(profile, R.id.etOwnerName, new String(new char[101]).replace('\0', 'a'));
        tap(profile, R.id.iv_editnamesave);
        assertEquals("Panjang nama lengkap maksimum 100 karakter", String.valueOf(((EditText) profile.findViewById(R.id.etOwnerName)).getError()));
        // A valid name is saved.
        type(profile, R.id.etOwnerName, "Siti Aminah Lestari");
        tap(profile, R.id.iv_editnamesave);
        // The name save is confirmed by a toast.
        waitForToast("Update data berhasil!");
        // The account's full name is updated.
        assertEquals("Siti Aminah Lestari", backend.state().accountById(5005).fullName);
        // Saving locks the name field again.
        assertFalse(profile.findViewById(R.id.etOwnerName).isEnabled());

        // The edit toggle unlocks the pharmacy fields and shows the save bar, hiding the
        // change-password row.
        tap(profile, R.id.tvhide_data_pribadi);
        // The pharmacy name field is enabled.
        assertTrue(profile.findViewById(R.id.etApotekName).isEnabled());
        assertEquals(View.VISIBLE, vis(profile, R.id.llOwnerEditProfile));
        assertEquals(View.GONE, vis(profile, R.id.llOwnerChangePassword));
        // Opens the date picker for the date of birth.
        tap(profile, R.id.ivOwnerEditDoB);
        // The picker's month is zero-based: 9 is October, so the field shows 1988-10-21.
        pickDate(1988, 9, 21);
        assertEquals("1988-10-21", text(profile, R.id.etOwnerDoB));
        // Changes the gender.
        select(profile, R.id.sOwnerGender, "Laki-Laki");
        // Reset, so the wait below needs a new "Update data berhasil!" toast and is not met by the
        // one from the name save.
        ShadowToast.reset();
        // Saves the profile.
        tap(profile, R.id.tvOwnerSave);
        waitForToast("Update data berhasil!");
        // Saving leaves edit mode: the edit toggle shows again and the save bar is hidden.
        assertEquals(View.VISIBLE, vis(profile, R.id.tvhide_data_pribadi));
        assertEquals(View.GONE, vis(profile, R.id.llOwnerEditProfile));
        // The date of birth and gender are stored on the owner profile.
        assertEquals("1988-10-21", profiles().owner(5005).dob);
        assertEquals("Laki-Laki", profiles().owner(5005).gender);
        // The pharmacy name was not changed and stays as loaded.
        assertEquals("Apotek Sinar Medika", backend.state().outlet("10249").name);

        // The phone editor is opened.
        Intent phone = opens(profile, R.id.ivOwnerEditPhone, PhoneProfileActivity.class);
        // The phone screen receives the account id as a string extra.
        assertEquals("5005", phone.getStringExtra("id"));
        Intent email = opens(profile, R.id.ivOwnerEditEmail, EmailProfileActivity.class);
        // The email screen receives the owner's current full name.
        assertEquals("Siti Aminah Lestari", email.getStringExtra("name"));
        // The tax and licence screens open from their rows.
        opens(profile, R.id.llData_pajak, NPWPProfile.class);
        opens(profile, R.id.llData_perijinan, DataPerijinanActivity.class);
        // Cancel leaves edit mode, so the change-password row can be tapped again.
        tap(profile, R.id.tvOwnerCancel);
        // The change-password row opens the forget-password screen.
        Intent password = opens(profile, R.id.tvOwnerChangePassword, ForgetPasswordActivity.class);
        // The password screen receives the account id as an int under "username", and loginStatus
        // true.
        assertEquals(5005, password.getIntExtra("username", 0));
        assertTrue(password.getBooleanExtra("loginStatus", false));
        // Logout opens Login.
        opens(profile, R.id.tvOwnerLogout, Login.class);
        // Logout clears the stored logged-in flag.
        assertFalse(new UserLocalStore(app()).getUserLoggedIn());

        // An owner of another role sees the profile without the outlet block.
        ProfileOwnerActivity other = openOldProfile("rinawulan", "waras2024");
        // The other owner's name is awaited.
        waitUntil("the other profile", () -> text(other, R.id.etOwnerName).equals("Rina Wulandari"));
        // This owner's NPWP is shown.
        assertEquals("08.111.222.3-609.000", text(other, R.id.tvNPWP));
        // The outlet block is hidden for this role.
        assertEquals(View.GONE, vis(other, R.id.fl_dataoutlet));
    }

    // ---- registration ----

    @Test
    public void registerChecksEveryInputThenSendsTheRegistration() throws Exception {
        // The registration form is reached through Login's register link.
        Register reg = start(clickAndNext(start(Login.class), R.id.register));
        // The register button.
        Button daftar = reg.findViewById(R.id.btnRegister);
        // The register button stays disabled until the terms checkbox is ticked.
        assertFalse(daftar.isEnabled());
        ((CheckBox) reg.findViewById(R.id.checkbox)).setChecked(true);
        // Ticking the checkbox enables it.
        assertTrue(daftar.isEnabled());
        // Request count before the empty submit.
        int requests = backend.requestLog().size();
        // Submits the empty form.
        daftar.performClick();
        // The empty form shows every field error and sends no request.
        shows(reg, "Nama Pemilik Masih Kosong", "Nomor Telepon Masih Kosong", "Email Masih Kosong",
                "Alamat Apotek Masih Kosong", "Nomor SIA Masih Kosong", "Nomor SIPA Masih Kosong", "Nama Apoteker Kosong",
                "Username Masih Kosong", "Password Masih Kosong", "Confirm Password Masih Kosong", "KodePos Kosong");
        // The pharmacy name field reports its error through its hint, which also tells the user to
        // tap it to search.
        assertEquals("Nama Apotek Kosong \n(Tekan Disini Untuk Mencari)", ((TextView) reg.findViewById(R.id.register_input_namaApotek)).getHint().toString());
        // The province error shows under its spinner.
        assertEquals(View.VISIBLE, vis(reg, R.id.error_provinsi_spinner));
        // The empty submit sent no request.
        assertEquals(requests, backend.requestLog().size());

        // The SIA upload needs the SIA number first, and SIA page 2 needs page 1.
        tap(reg, R.id.btnSIA);
        waitForToast("Isi terlebih dahulu kolom SIA");
        // Fills the SIA number, so the next upload check is about page 1.
        type(reg, R.id.register_input_nomorSIA, "503/SIA/DKI/2024/0777");
        // Page 2 is refused before page 1 is uploaded.
        tap(reg, R.id.btnSIA2);
        waitForToast("Upload terlebih dahulu SIA 1");

        // Each value trips its own check: a 4-digit phone, an email without a domain, a space in
        // the user name, a letters-only password and a confirmation that differs.
        type(reg, R.id.register_input_namaPemilik, "Dian Pertiwi");
        type(reg, R.id.register_input_nomorTelepon, "0812");
        type(reg, R.id.register_input_Email, "dian@");
        type(reg, R.id.register_input_username, "dian pertiwi");
        type(reg, R.id.register_input_password, "kenanga");
        type(reg, R.id.register_input_connPassword, "kenanga1");
        // Submits the invalid values.
        daftar.performClick();
        // Each invalid value shows its own error.
        shows(reg, "Nomor Telepon Kurang Dari 10", "Format Email Salah", "Username Tidak Boleh Ada Spasi",
                "Password Harus Mengandung angka dan huruf", "Password Berbeda");

        // The pharmacy list opens from the name field.
        ListApotikRegister list = start(clickAndNext(reg, R.id.register_input_namaApotek));
        // The list loads its pharmacies.
        waitUntil("the pharmacies", () -> screenText(list).contains("Apotek Kenanga Farma"));
        // Picks a pharmacy from the list.
        clickRow(list.findViewById(R.id.rvListApotikRegister), "Apotek Kenanga Farma");
        // The list's result is handed to Register by hand.
        shadowOf(reg).receiveResult(new Intent(reg, ListApotikRegister.class), Activity.RESULT_OK, shadowOf(list).getResultIntent());
        // Picking a pharmacy fills its address. The counter shows 46/150, 46 being the address's
        // length and 150 the limit.
        assertEquals("Jl. Fatmawati No. 8, Cilandak, Jakarta Selatan", text(reg, R.id.register_input_alamatApotek));
        assertEquals("46/150", text(reg, R.id.tvAlamatSize));

        // The phone is given with a +62 prefix and separators, and is saved as 081277889900.
        type(reg, R.id.register_input_nomorTelepon, "+62 812-7788-9900");
        type(reg, R.id.register_input_Email, "dian.pertiwi@kenangafarma.example");
        select(reg, R.id.spinner_gender, "Perempuan");
        type(reg, R.id.register_input_nomorSIPA, "440/SIPA/DKI/2024/0888");
        type(reg, R.id.register_input_namaApoteker, "apt. Yudi Prasetyo, S.Farm");
        // The KTP number of the pharmacist in charge.
        type(reg, R.id.register_input_nomorKTPapj, "3174020202900002");
        // An existing user name, so the first full submit reports it as taken.
        type(reg, R.id.register_input_username, "budisantoso");
        // A valid password and matching confirmation.
        type(reg, R.id.register_input_password, "kenanga24");
        type(reg, R.id.register_input_connPassword, "kenanga24");
        // A valid postcode.
        type(reg, R.id.register_input_kodePosApotek, "12430");
        // Opens the SIA expiry date picker.
        tap(reg, R.id.register_input_expSIA);
        // A past expiry date is refused.
        pickDate(2020, 0, 31);
        shows(reg, "Tanggal Kadaluarsa Salah");
        tap(reg, R.id.register_input_expSIA);
        // Month 0 is January, so 2030, 0, 31 shows as 2030-01-31.
        pickDate(2030, 0, 31);
        assertEquals("2030-01-31", text(reg, R.id.register_input_expSIA));
        // The SIPA expiry gets the same future date.
        tap(reg, R.id.register_input_expSIPA);
        pickDate(2030, 0, 31);
        // Province, city and district are chosen in this order.
        select(reg, R.id.spinner_provinsi, "DKI Jakarta");
        select(reg, R.id.spinner_kota, "Kota Jakarta Selatan");
        select(reg, R.id.spinner_kecamatan, "Cilandak");

        // The camera route writes its JPEG into the app's own external Pictures folder, which is
        // where the screen's capture Uri points.
        File pictures = reg.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Camera and gallery are mixed, so both routes into the registration are used.
        photo(reg, R.id.btnKTP, true, pictures);
        photo(reg, R.id.btnNPWP, false, null);
        photo(reg, R.id.btnSIA, false, null);
        photo(reg, R.id.btnSIPA, true, pictures);
        photo(reg, R.id.btnKTPapj, false, null);
        photo(reg, R.id.btnSpeciment, false, null);
        // The NIB number comes before its photo.
        type(reg, R.id.register_input_nomor_nib, "9120001234567");
        photo(reg, R.id.btnNIB, false, null);

        // The first full submit stops at the taken user name.
        daftar.performClick();
        // Waits for the user name check.
        waitUntil("the user name check", () -> screenText(reg).contains("Username sudah terdaftar"));
        // A free user name.
        type(reg, R.id.register_input_username, "dianpertiwi");
        // A phone number made too short after an attempt whose fields passed stops the registration.
        type(reg, R.id.register_input_nomorTelepon, "0812");
        // Only requests made after this click are searched for the final check.
        int before = backend.requestLog().size();
        // Submits with the too-short phone.
        daftar.performClick();
        // Waits for the screens to settle before reading the request log.
        waitForSettled();
        assertFalse("the final check was sent", backend.requestLog().subList(before, backend.requestLog().size()).stream().anyMatch(l -> l.contains("select_check_regis_final")));
        // Restores the valid phone.
        type(reg, R.id.register_input_nomorTelepon, "+62 812-7788-9900");
        // Submits again with every field valid.
        daftar.performClick();
        // A confirmation dialog comes before email verification.
        click(waitForDialog("Apakah Data yang Anda Input Sudah Benar?"), "Yes");
        // The next screen is the email OTP step.
        Intent otpIntent = waitForNextActivity(reg);
        // The OTP step is told the registration came from RegisterEmail.
        assertEquals("RegisterEmail", otpIntent.getStringExtra("page"));
        // The NIB photo picked from the gallery goes along with the registration.
        assertTrue("the NIB photo", String.valueOf(((Regis) otpIntent.getParcelableExtra("regis")).ImagePathNIB).startsWith("content://media/"));
        // The OTP screen for the registration.
        OTPAuthActivity otp = startOtp(otpIntent);
        // Enters the code from the mail.
        enterCode(otp, mailedCode("dian.pertiwi@kenangafarma.example"));
        // Verifying the code stores the registration and shows its number. REG00003 follows the
        // two registrations already present, and the final count of 3 confirms it.
        click(waitForDialog("Nomor Registrasi REG00003"), "OK");
        Intent login = waitForNextActivity(otp);
        // The registration ends on Login.
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
        // Login receives the new user name to fill in.
        assertEquals("dianpertiwi", login.getStringExtra("userName"));

        // The stored registration, read by its number.
        ProfileState.Registration r = profiles().registration("REG00003");
        assertEquals("Dian Pertiwi", r.ownerName);
        // The phone is stored without the prefix or separators.
        assertEquals("081277889900", r.ownerPhone);
        assertEquals("Perempuan", r.gender);
        // The pharmacy id is the one picked from the list.
        assertEquals("PI-3174-0102", r.pharmacyId);
        assertEquals("2030-01-31", r.siaExpired);
        assertEquals("Cilandak", r.kecamatanName);
        // The password is stored as the salted SHA-512 hash.
        assertEquals(BackendState.sha512Hex(backend.state().passwordSalt, "kenanga24"), r.passwordHash);
        waitUntil("the document links", () -> r.attachments.size() >= 6); // each is sent on once its upload is in
        for (String type : new String[]{"KTP", "NPWP", "SIA1", "SIPA1", "KTPAPJ", "Speciment"}) {
            // Each document link lies under the backend's storage Images path.
            assertTrue(type, r.attachments.get(type).startsWith(backend.baseUrl() + "/storage/Images/"));
        }
        // There are 3 registrations in all.
        assertEquals(3, profiles().registrations().size());
    }

    // ---- pharmacy list ----

    @Test
    public void pharmacyListFiltersAndHandsThePickBack() {
        // Opens Register from Login.
        Register reg = start(clickAndNext(start(Login.class), R.id.register));
        // Kept so the result can be handed back to this request.
        Intent open = clickAndNext(reg, R.id.register_input_namaApotek);
        // The pharmacy list.
        ListApotikRegister list = start(open);
        // Its rows, whose count is checked below.
        RecyclerView rows = list.findViewById(R.id.rvListApotikRegister);
        // Six pharmacies load.
        waitUntil("the pharmacies", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 6);
        // Filters by "toko obat".
        type(list, R.id.searchApotikET, "toko obat");
        // The search keeps only the matching pharmacies.
        waitUntil("the filtered list", () -> rows.getAdapter().getItemCount() == 2);
        // The filtered rows show on screen.
        waitUntil("the rows shown", () -> screenText(list).contains("Toko Obat Berkah Abadi") && !screenText(list).contains("Apotek Kenanga Farma"));
        // A query with no match leaves the list empty.
        type(list, R.id.searchApotikET, "zzz");
        waitUntil("no match", () -> rows.getAdapter().getItemCount() == 0);
        // The search also matches addresses: "braga" finds a single pharmacy by its street.
        type(list, R.id.searchApotikET, "braga");
        waitUntil("the address match", () -> rows.getAdapter().getItemCount() == 1);
        // Tapping a row finishes the list with OutletID, OutletAddress and OutletType as its
        // result.
        clickRow(rows, "Toko Obat Sinar Jaya");
        // The list finishes.
        assertTrue(list.isFinishing());
        // The result Intent the list set.
        Intent picked = shadowOf(list).getResultIntent();
        assertEquals("PI-3273-0207", picked.getStringExtra("OutletID"));
        assertEquals("Jl. Braga No. 45, Sumur Bandung, Bandung", picked.getStringExtra("OutletAddress"));
        // This pharmacy's OutletType is "2".
        assertEquals("2", picked.getStringExtra("OutletType"));

        // Hands the pick back to Register.
        shadowOf(reg).receiveResult(open, Activity.RESULT_OK, picked);
        // The pick fills the name field.
        assertEquals("Toko Obat Sinar Jaya", text(reg, R.id.register_input_namaApotek));
        // After this pick, the form uses the SITO label and hides the SIPA field.
        assertEquals("SITO", text(reg, R.id.SIAJudul));
        assertEquals(View.GONE, vis(reg, R.id.register_input_layout_nomorSIPA));
    }

    // ---- earlier registration ----

    @Test
    public void earlierRegistrationReloadsByCodeAndIsUpdated() throws Exception {
        // Opens Register from Login.
        Register reg = start(clickAndNext(start(Login.class), R.id.register));
        // An unknown number shows a toast and leaves the form empty.
        reloadRegistration(reg, "REG09999");
        waitForToast("Nomor Registrasi Tidak Ditemukan");
        // The form stays empty.
        assertEquals("", text(reg, R.id.register_input_namaPemilik));

        reloadRegistration(reg, "0813-2211-4455"); // the owner's phone finds the second one
        // The found registration fills the form.
        waitUntil("the toko obat registration", () -> text(reg, R.id.register_input_namaPemilik).equals("Lina Marlina"));
        // It shows the SITO label and the stored gender.
        assertEquals("SITO", text(reg, R.id.SIAJudul));
        assertEquals("Perempuan", chosen(reg, R.id.spinner_gender));
        // The district is selected once the region lists have reloaded.
        waitUntil("its region", () -> "Sumur Bandung".equals(chosen(reg, R.id.spinner_kecamatan)));

        // Loads the first registration by its number.
        reloadRegistration(reg, "REG00001");
        // Its owner name is awaited.
        waitUntil("the registration", () -> text(reg, R.id.register_input_namaPemilik).equals("Agus Salim"));
        // A found registration turns the button into "Perbaharui Data".
        assertEquals("Perbaharui Data", text(reg, R.id.btnRegister));
        // The stored gender is selected.
        assertEquals("Laki-Laki", chosen(reg, R.id.spinner_gender));
        // The phone field is disabled.
        assertFalse(reg.findViewById(R.id.register_input_nomorTelepon).isEnabled());
        // The user name field is hidden.
        assertEquals(View.GONE, vis(reg, R.id.register_input_username));
        assertEquals(View.GONE, vis(reg, R.id.btnKTP)); // on the server
        assertEquals(View.VISIBLE, vis(reg, R.id.btnSIPA)); // still missing
        waitUntil("the region", () -> "Kebayoran Baru".equals(chosen(reg, R.id.spinner_kecamatan)));

        // with no SIA and SIPA numbers nothing is checked, and the form stays open to touch
        String sia = text(reg, R.id.register_input_nomorSIA), sipa = text(reg, R.id.register_input_nomorSIPA);
        type(reg, R.id.register_input_nomorSIA, "");
        type(reg, R.id.register_input_nomorSIPA, "");
        tap(reg, R.id.btnRegister);
        assertEquals("Nomor SIA Masih Kosong", ((TextInputLayout) reg.findViewById(R.id.register_input_layout_nomorSIA)).getError().toString());
        // After the refused submit, the window does not have FLAG_NOT_TOUCHABLE set.
        assertEquals(0, reg.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // Puts the numbers back.
        type(reg, R.id.register_input_nomorSIA, sia);
        type(reg, R.id.register_input_nomorSIPA, sipa);

        // A new address.
        type(reg, R.id.register_input_alamatApotek, "Jl. Melawai Raya No. 21A, Kebayoran Baru, Jakarta Selatan");
        // Adds the missing SIPA photo and a new specimen photo.
        photo(reg, R.id.btnSIPA, false, null);
        photo(reg, R.id.btnSpeciment, true, reg.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        ((CheckBox) reg.findViewById(R.id.checkbox)).setChecked(true);
        // The update is submitted.
        tap(reg, R.id.btnRegister);
        // The update goes straight back to Login.
        assertEquals(Login.class.getName(), waitForNextActivity(reg).getComponent().getClassName());
        // The stored registration.
        ProfileState.Registration r = profiles().registration("REG00001");
        // Both uploads are awaited.
        waitUntil("both documents recorded", () -> r.attachments.containsKey("SIPA1") && r.attachments.containsKey("Speciment"));
        // The new specimen link carries the pharmacy id in its file name.
        assertTrue(r.attachments.get("Speciment").startsWith(backend.baseUrl() + "/storage/Images/Speciment/SpecimentPI-3174-0101-"));
        // The KTP link stored before is kept.
        assertTrue(r.attachments.get("KTP").contains("05012024093000-KTP"));
        // The address change is stored.
        assertEquals("Jl. Melawai Raya No. 21A, Kebayoran Baru, Jakarta Selatan", r.address);
        // The gender is unchanged.
        assertEquals("Laki-Laki", r.gender);
        // The other registration is untouched.
        assertEquals("Lina Marlina", profiles().registration("REG00002").ownerName);
    }

    // ---- V3 licence data ----

    @Test
    public void licenceDataV3ShowsRejectionChecksInputsAndSavesWithPhotos() throws Exception {
        // Logs in as the V3 owner.
        logInAs("budisantoso", "sehat2024");
        ProfileOwnerActivity_v3 hub = start(ProfileOwnerActivity_v3.class);
        // Opens the V3 licence screen from the hub.
        DataPerijinanActivityV3 lic = start(clickAndNext(hub, R.id.cvEditDataPerijinan));
        // The SIA number is awaited as the sign that the licence record has loaded.
        waitUntil("the licence record", () -> text(lic, R.id.input_nomorSIA).equals("503/SIA/DKI/2021/0012"));
        // The pharmacist and the SIA expiry are shown.
        assertEquals("apt. Maya Sari, S.Farm", text(lic, R.id.input_apoteker));
        assertEquals("2026-08-31", text(lic, R.id.input_expSIA));
        assertEquals(View.VISIBLE, vis(lic, R.id.cv_rincian)); // rejected
        // Expanding the details shows the rejection reason.
        tap(lic, R.id.tv_lihatrincian);
        assertTrue(text(lic, R.id.tv_lihatrincian).contains("(Sembunyikan rincian)"));
        // The rejection reason text.
        assertEquals("Foto SIA halaman 1 tidak terbaca. Mohon upload ulang SIA dengan foto yang jelas.", text(lic, R.id.tv_alasan));
        // The stored district is selected.
        waitUntil("the region", () -> "Kebayoran Baru".equals(chosen(lic, R.id.spinner_kecamatan)));

        // 151 characters, one over the limit.
        String longAddress = new String(new char[151]).replace('\0', 'x');
        // Types the too-long address.
        type(lic, R.id.register_input_alamatApotek, longAddress);
        // The counter reads 151/150 and the inline error shows.
        assertEquals("151/150", text(lic, R.id.tvAlamatSize));
        // The inline error text.
        shows(lic, "Alamat Tidak Boleh lebih dari 150 karakter");
        // Saving is still offered.
        tap(lic, R.id.cvSimpan);
        // After confirming, the save is refused by a toast.
        click(waitForDialog("Apakah data perizinan yang anda isi sudah benar?"), "Ya");
        waitForToast("Alamat Outlet Tidak Boleh lebih dari 150 character");
        // The dialog left open after the refusal is dismissed before editing goes on.
        ShadowDialog.getLatestDialog().dismiss();
        // A valid address.
        type(lic, R.id.register_input_alamatApotek, "Jl. Melati No. 12A, Kebayoran Baru, Jakarta Selatan");

        // Opens the SIA expiry date picker.
        tap(lic, R.id.input_expSIA);
        // A past date is refused, and the field keeps 2026-08-31.
        pickDate(2021, 0, 1);
        shows(lic, "Tanggal Kadaluarsa Salah");
        // The field keeps its old date.
        assertEquals("2026-08-31", text(lic, R.id.input_expSIA));
        tap(lic, R.id.input_expSIA);
        // Month 7 is August, so the field shows 2031-08-31.
        pickDate(2031, 7, 31);
        assertEquals("2031-08-31", text(lic, R.id.input_expSIA));
        // Changes the district and postcode.
        select(lic, R.id.spinner_kecamatan, "Cilandak");
        type(lic, R.id.register_input_kodePosApotek, "12430");

        // SIA page 2 needs page 1 first.
        tap(lic, R.id.btnSIA2);
        waitForToast("Upload terlebih dahulu SIA 1");
        // A gallery SIA page and a camera KTP; this screen's capture Uri points into the public
        // Pictures folder.
        photo(lic, R.id.btnSIA, false, null);
        photo(lic, R.id.btnKTP, true, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));

        // The valid form goes through both dialogs.
        tap(lic, R.id.cvSimpan);
        click(waitForDialog("Apakah data perizinan yang anda isi sudah benar?"), "Ya");
        // The second dialog says the data awaits verification.
        click(waitForDialog("Mohon tunggu proses verifikasi data perizinan apotek anda."), "Ok");
        // The screen finishes.
        assertTrue(lic.isFinishing());

        // The licence record of this owner's outlet.
        ProfileState.Licence l = profiles().licence("10245");
        // Saving sets actionStatus to "N".
        assertEquals("N", l.actionStatus);
        // The new SIA expiry is stored.
        assertEquals("2031-08-31", l.siaExpired);
        // Prefix of every stored document link.
        String storage = backend.baseUrl() + "/storage/Images/";
        // The KTP upload is the last to land.
        waitUntil("the new links", () -> l.attachments.getOrDefault("APJAttachKTP", "").startsWith(storage + "KTPapj/"));
        // The SIA link's file name is the SIA number with each slash URL-encoded as %7C, the code
        // for a pipe.
        assertTrue(l.attachments.get("SIA1").startsWith(storage + "SIA/503%7CSIA%7CDKI%7C2021%7C0012-"));
        assertFalse(l.attachments.containsKey("SIA2")); // a new SIA replaces the earlier pages
        // The CDOB links already on file stay.
        assertTrue(l.attachments.get("CDOB2").endsWith("-CDOB2?alt=media"));
        assertTrue(l.attachments.get("CDOB3").endsWith("-CDOB3?alt=media"));
        // The specimen link already on file stays.
        assertTrue(l.attachments.get("Speciment").contains("10245-01022024101500-Speciment"));
        // The new address is stored on the outlet.
        assertEquals("Jl. Melati No. 12A, Kebayoran Baru, Jakarta Selatan", backend.state().outlet("10245").address);
        // The new district id is stored on the outlet profile.
        assertEquals("2093", profiles().outletProfile("10245").kecamatanId);
        // The licence of another outlet keeps actionStatus "Y".
        assertEquals("Y", profiles().licence("10246").actionStatus);

        // Reopened while verification is pending, the record is locked.
        DataPerijinanActivityV3 again = start(DataPerijinanActivityV3.class);
        waitUntil("the locked record", () -> vis(again, R.id.cvActionStatus) == View.VISIBLE);
        // Its fields are disabled, the save bar is hidden and the rejection details are gone.
        assertFalse(again.findViewById(R.id.input_nomorSIA).isEnabled());
        assertEquals(View.GONE, vis(again, R.id.llCvSimpan));
        assertEquals(View.GONE, vis(again, R.id.cv_rincian));
    }

    // ---- old licence screen ----

    @Test
    public void oldLicenceScreenNeedsNewPhotosThenSavesThem() throws Exception {
        // Opens the old profile of the second owner.
        ProfileOwnerActivity profile = openOldProfile("sitiaminah", "medika2024");
        // Opens the old licence screen from the profile.
        DataPerijinanActivity lic = start(clickAndNext(profile, R.id.llData_perijinan));
        // The SIA number is awaited as the sign that the record has loaded.
        waitUntil("the licence record", () -> text(lic, R.id.input_nomorSIA).equals("503/SIA/MLG/2020/0077"));
        // The pharmacist is shown.
        assertEquals("apt. Rudi Hartono, S.Farm", text(lic, R.id.input_apoteker));
        assertEquals(View.VISIBLE, vis(lic, R.id.btn_save)); // verified: editable
        // The stored district is selected.
        waitUntil("the region", () -> "Lowokwaru".equals(chosen(lic, R.id.spinner_kecamatan)));

        // Saving with no new photos.
        tap(lic, R.id.btn_save);
        click(waitForDialog("Apakah data perizinan yang anda isi sudah benar?"), "Ya");
        waitForToast("Tolong melengkapi data perizinan terlebih dahulu"); // documents on file do not count here
        // Opens the SIPA expiry date picker.
        tap(lic, R.id.input_expSIPA);
        // Month 5 is June; a past date is refused.
        pickDate(2020, 5, 30);
        // The expired date is refused.
        shows(lic, "Tanggal Kadaluarsa Salah");
        // Opens the picker again.
        tap(lic, R.id.input_expSIPA);
        // Month 11 is December, so the field shows 2030-12-31.
        pickDate(2030, 11, 31);
        assertEquals("2030-12-31", text(lic, R.id.input_expSIPA));

        // cameraDir is null: on this screen the camera route goes through CameraRegisterActivity
        // and a content Uri, so no folder is written.
        photo(lic, R.id.btnSIA, true, null);
        photo(lic, R.id.btnSIPA, false, null);
        photo(lic, R.id.btnKTP, false, null);
        photo(lic, R.id.btnSpeciment, true, null);
        // With photos for all four slots, saving goes through both dialogs.
        tap(lic, R.id.btn_save);
        click(waitForDialog("Apakah data perizinan yang anda isi sudah benar?"), "Ya");
        click(waitForDialog("Mohon tunggu proses verifikasi data perizinan apotek anda."), "Ok");
        // The screen finishes.
        assertTrue(lic.isFinishing());

        // The outlet's licence record.
        ProfileState.Licence l = profiles().licence("10249");
        // Saving sets actionStatus to "N".
        assertEquals("N", l.actionStatus);
        // The new SIPA expiry is stored.
        assertEquals("2030-12-31", l.sipaExpired);
        // Prefix of every stored document link.
        String storage = backend.baseUrl() + "/storage/Images/";
        // The specimen upload is awaited.
        waitUntil("the four links", () -> l.attachments.getOrDefault("Speciment", "").startsWith(storage));
        // The SIA file name is the SIA number with each slash encoded as %7C.
        assertTrue(l.attachments.get("SIA1").startsWith(storage + "SIA/503%7CSIA%7CMLG%7C2020%7C0077-"));
        assertTrue(l.attachments.get("SIPA1").startsWith(storage + "SIPA/"));
        // The KTP link's file name starts with the pharmacist's KTP number.
        assertTrue(l.attachments.get("APJAttachKTP").startsWith(storage + "KTPapj/3573012511850008-"));
        // Another outlet's licence keeps actionStatus "Y".
        assertEquals("Y", profiles().licence("10246").actionStatus);
    }

    // ---- helpers ----

    private static void shows(Activity a, String... texts) {
        // Reads the screen text once and checks each expected text against it; a failure names the
        // missing text.
        String shown = screenText(a);
        for (String t : texts) {
            assertTrue(t, shown.contains(t));
        }
    }

    private static void tap(Activity a, int id) {
        // Clicks the view with that id.
        a.findViewById(id).performClick();
    }

    /**
     * Visibility of the view with that id.
     */
    private static int vis(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static String chosen(Activity a, int spinner) {
        // String.valueOf turns a spinner with no selection into "null" instead of throwing.
        return String.valueOf(((Spinner) a.findViewById(spinner)).getSelectedItem());
    }

    /** Taps a view and checks that it opens a screen of this class. */
    private static Intent opens(Activity a, int id, Class<? extends Activity> cls) {
        // Clicks the view and returns the Intent the screen then starts.
        Intent next = clickAndNext(a, id);
        // Fails if a different screen opens.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Waits until the stand-in has answered a path n times, and the answers have reached the screen. */
    private void settleAfter(String path, int n) {
        // Counts the log lines that contain the path, so n of 2 waits for both loads.
        waitUntil(n + " answers to " + path, () -> backend.requestLog().stream().filter(l -> l.contains(path)).count() >= n);
        // The log only shows that a request was answered. The extra 300 ms of wall-clock time
        // gives the screen time to apply the answers.
        long until = System.currentTimeMillis() + 300;
        // Waits until the 300 ms have passed.
        waitUntil("the answers delivered", () -> System.currentTimeMillis() > until);
    }

    /** Opens "Perbaharui Data" and asks for the registration with this code. */
    private void reloadRegistration(Register reg, String code) {
        // As a user, only once the form has settled: its region requests (the screen sends some
        // twice, and one queue answers the same request in turn), its province list, and the
        // selection that list fires on the next frame (a late one would reset the region).
        waitForSettled();
        // The province spinner, whose adapter marks each reload.
        Spinner provinces = reg.findViewById(R.id.spinner_provinsi);
        // The list must hold more than one entry.
        waitUntil("the provinces", () -> provinces.getAdapter() != null && provinces.getAdapter().getCount() > 1);
        // Idles 100 ms of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // Remembers the current adapter object. The lookup's answer installs a new one, which the
        // last wait detects by identity.
        Object shown = provinces.getAdapter();
        // The UpdateData button opens a dialog asking for a registration number or phone.
        tap(reg, R.id.UpdateData);
        // The dialog just opened by that tap.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ET_PHONENUM)).setText(code);
        // Sends the lookup.
        dialog.findViewById(R.id.BT_UPDATE).performClick();
        // Found or not, the answer loads the province list again.
        waitUntil("the provinces again", () -> provinces.getAdapter() != shown);
    }

    /** Taps the list row showing the text. */
    private static void clickRow(RecyclerView list, String text) {
        waitUntil("the row \"" + text + "\"", () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                // Here texts(...) is searched with contains, so a TextView's text has to match the
                // label exactly. The row helper in the other class instead joins a row's texts and
                // searches inside them.
                if (texts(list.getChildAt(i)).contains(text)) {
                    return true;
                }
            }
            return false;
        });
        // Once the row exists, clicks the first matching row.
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row matches when one of its texts equals the label.
            if (texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                break;
            }
        }
        // Then idles the main looper so the click's handlers have run before the caller checks for
        // a result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Adds a document photo as the owner does: taps the slot's button, chooses KAMERA or GALERI in
     * the dialog, and answers the camera app (a JPEG written to the file the screen named, under
     * cameraDir) or the gallery (a JPEG behind a content Uri).
     */
    private void photo(Activity a, int button, boolean camera, File cameraDir) throws Exception {
        // Taps the document slot's button.
        a.findViewById(button).performClick();
        // The choice dialog is recognised by its GALERI option.
        click(waitForDialog("GALERI"), camera ? "KAMERA" : "GALERI");
        // Holds the Intent the screen started for a result; it is captured inside the wait lambda.
        final ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        // Waits for the camera or gallery request.
        waitUntil("the camera or gallery", () -> (asked[0] = shadowOf(a).getNextStartedActivityForResult()) != null);
        // The JPEG bytes for the answer.
        byte[] jpeg = jpeg();
        // Stays null on the plain capture route, where the picture goes into the file named by the
        // request.
        Intent data = null;
        // A camera request with an explicit component is the in-app camera screen; one without is
        // the system capture action.
        if (camera && asked[0].intent.getComponent() != null) {
            // The old licence screen takes photos through CameraRegisterActivity, which hands back a content Uri.
            assertEquals(CameraRegisterActivity.class.getName(), asked[0].intent.getComponent().getClassName());
            // Each picture gets its own content Uri from the galleryItems counter, so two photos
            // never share one.
            Uri shot = Uri.parse("content://com.overthecounter.provider/pictures/shot" + (++galleryItems) + ".jpg");
            // Serves the JPEG at that Uri.
            shadowOf(app().getContentResolver()).registerInputStreamSupplier(shot, () -> new ByteArrayInputStream(jpeg));
            // The camera screen's answer carries the Uri under CameraUri.
            data = new Intent().putExtra("CameraUri", shot.toString());
        } else if (camera) {
            // The system camera must be asked for through ACTION_IMAGE_CAPTURE.
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked[0].intent.getAction());
            // The request names its output Uri under EXTRA_OUTPUT.
            Uri out = asked[0].intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The JPEG is written to that Uri's last path segment under cameraDir, and the result
            // carries no data.
            Files.write(new File(cameraDir, out.getLastPathSegment()).toPath(), jpeg);
        } else {
            // The gallery must be asked for through ACTION_PICK.
            assertEquals(Intent.ACTION_PICK, asked[0].intent.getAction());
            // Each gallery pick gets its own media Uri from the counter.
            Uri picked = Uri.parse("content://media/external/images/media/" + (++galleryItems));
            // Serves the JPEG at that Uri.
            shadowOf(app().getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(jpeg));
            // The gallery's answer carries the Uri as its data.
            data = new Intent().setData(picked);
        }
        // Delivers RESULT_OK to the request the screen made.
        shadowOf(a).receiveResult(asked[0].intent, Activity.RESULT_OK, data);
        // Lets the screen handle the result.
        shadowOf(Looper.getMainLooper()).idle();
        // Empties the started-activity queue, so later waits only see screens started after this.
        while (shadowOf(a).getNextStartedActivity() != null) {
            // the camera or gallery start, also listed among the started activities
        }
    }

    /**
     * Counter for the content Uris handed out by photo, shared by the camera and gallery routes;
     * it starts at 0 for each test instance.
     */
    private int galleryItems;

    private static byte[] jpeg() throws Exception {
        // A 40 by 30 RGB image with a single coloured pixel, encoded to real JPEG bytes, so the
        // screens receive a JPEG they can decode.
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        image.setRGB(5, 5, 0x336699);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encodes the image as JPEG into memory.
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** Logs an owner in, opens the old home (only the old cart opens it) and the profile from its profile icon. */
    private static ProfileOwnerActivity openOldProfile(String userName, String password) {
        // This owner's log-in lands on ChoosePaymentDistributorActivity, after which the old home
        // is started directly.
        Intent choose = logInAs(userName, password);
        assertEquals(ChoosePaymentDistributorActivity.class.getName(), choose.getComponent().getClassName());
        // Starts the old home directly.
        Activity home = start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // The profile icon on the home.
        tap(home, R.id.ivProfil);
        // waitForScreen passes over popups the home starts on its own.
        Intent profile = waitForScreen(ProfileOwnerActivity.class);
        // The profile learns that the home opened it.
        assertEquals("Home Activity", profile.getStringExtra("PREV_PAGE"));
        return start(profile);
    }

    /** Sets the date in the date picker just opened and confirms it. */
    private static void pickDate(int year, int month, int day) {
        // Takes the latest dialog to be the date picker; any other latest dialog fails with a
        // ClassCastException.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Sets the picker's year, month and day; the month is zero-based.
        dialog.updateDate(year, month, day);
        // Confirms the picker with its positive button.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Then idles the main looper so the field shows the date.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the spinner row shown as the given text once the list holds it, as the user taps it. */
    private static void select(Activity a, int id, String label) {
        // The spinner with that id.
        Spinner spinner = a.findViewById(id);
        // One-slot holder for the matched position, filled inside the lambda.
        final int[] index = {-1};
        // Waits until the adapter holds the label.
        waitUntil("\"" + label + "\" in the list", () -> {
            for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
                // Entries are trimmed before comparing, so padded entries still match; the first
                // match wins.
                if (label.equals(String.valueOf(spinner.getAdapter().getItem(i)).trim())) {
                    index[0] = i;
                    return true;
                }
            }
            return false;
        });
        // Selects the matched position.
        spinner.setSelection(index[0]);
        // Waits until the spinner reports that position as selected.
        waitUntil("\"" + label + "\" chosen", () -> spinner.getSelectedItemPosition() == index[0]);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // its listener runs on the next frame
    }

    /** Opens EditProfileV3 from the V3 profile hub of the logged-in owner (its card shows for roles other than 2 and 7). */
    private static EditProfileV3 openEditProfile() {
        // Starts the V3 profile hub for the logged-in owner.
        ProfileOwnerActivity_v3 hub = start(ProfileOwnerActivity_v3.class);
        // Fails if the logged-in owner's role hides the edit-profile card.
        assertEquals(View.VISIBLE, vis(hub, R.id.cvEditProfile));
        // The editor opened from that card.
        return start(clickAndNext(hub, R.id.cvEditProfile));
    }

    /** Opens the OTP screen and waits until it has mailed its code. */
    private static OTPAuthActivity startOtp(Intent intent) {
        // Starts the OTP screen from the given Intent.
        OTPAuthActivity otp = start(intent);
        // Returns only once the screen reports the mailed code, so the mail can be read right
        // away.
        waitUntil("the code mail", () -> text(otp, R.id.tvInfoOTPAuth).startsWith("Kode verifikasi telah dikirim"));
        return otp;
    }

    private static void enterCode(OTPAuthActivity otp, String code) {
        // Types the code, then taps verify.
        type(otp, R.id.etKodeOTPAuth, code);
        tap(otp, R.id.btnVerifikasiOTPAuth);
    }

    private static Context app() {
        // Application context for log-in state, the package manager, the content resolver and the
        // clipboard.
        return RuntimeEnvironment.getApplication();
    }

    private ProfileState profiles() {
        // Wraps the backend state for profiles, licences, registrations and mails; it is looked up
        // again on each call.
        return ProfileState.of(backend.state());
    }

    /** Logs in on the Login screen, accepts the notice and returns the screen it opens. */
    private static Intent logInAs(String userName, String password) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // forget what earlier screens started (popups the homes open on their own)
        }
        // Starts a fresh Login screen.
        Login login = start(Login.class);
        ((EditText) login.findViewById(R.id.etUserName)).setText(userName);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        // Submits the credentials.
        tap(login, R.id.bLogin);
        // The next screen is awaited only after the log-in notice is confirmed with OK.
        click(waitForDialog("akun ini akan di log out secara otomatis"), "OK");
        // Returns the Intent of the screen the log-in opened.
        return waitForNextActivity(login);
    }

    /** Logs a role-7 owner in and opens the V3 profile from home's profile tile. */
    private static ProfileOwnerActivity_v3 openV3Profile(String userName, String password) {
        // Logs in and takes the Intent of the landing screen.
        Intent home = logInAs(userName, password);
        // Fails unless the log-in lands on HomeActivtyV3.
        assertEquals(HomeActivtyV3.class.getName(), home.getComponent().getClassName());
        Activity homeScreen = start(home);
        // The profile tile on the home.
        tap(homeScreen, R.id.cvProfile);
        // Waits for the profile past any popups the home starts.
        return start(waitForScreen(ProfileOwnerActivity_v3.class));
    }

    /** Waits until a screen of this class is started, passing over what else the screens started meanwhile. */
    private static Intent waitForScreen(Class<? extends Activity> cls) {
        // One-slot holder for the matched Intent, filled inside the lambda.
        final Intent[] found = new Intent[1];
        waitUntil(cls.getSimpleName() + " to open", () -> {
            // Takes started Intents from the queue one at a time until one names the class.
            // Intents taken before it are dropped, and ones with no component are passed over.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                // An Intent matches when its component names the class.
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            // The queue ran out without a match, so the wait tries again.
            return false;
        });
        // The Intent of the matched screen.
        return found[0];
    }

    private static Intent clickAndNext(Activity a, int id) {
        // Clicks the view.
        a.findViewById(id).performClick();
        // Returns the Intent this activity starts next.
        return waitForNextActivity(a);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        // Current text of a TextView or EditText.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void waitForToast(String text) {
        // Only the latest toast is compared, so a new wait for the same text needs ShadowToast
        // reset first.
        waitUntil("the toast \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The verification code in the newest mail to an address, as the owner reads it. */
    private String mailedCode(String address) {
        // The newest mail to the address.
        ProfileState.Email mail = profiles().lastEmailTo(address);
        // Fails if no mail was sent to that address.
        assertNotNull("no mail to " + address, mail);
        // Takes the first run of 5 or 6 digits that follows ": " in the body; a body containing
        // "kode: 123456" gives 123456.
        Matcher m = Pattern.compile(": (\\d{5,6})").matcher(mail.body);
        // Fails, showing the body, if it has no code.
        assertTrue(mail.body, m.find());
        // The code is the captured digits.
        return m.group(1);
    }
}
