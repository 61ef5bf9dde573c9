/*
 * Shows the user's financing status screen, built from one server status call. getButtonKoinworks
 * sends a Volley GET built from the logged-in user's ids and copies the reply into many instance
 * fields. From Y/N flags and amounts in that reply it enables, greys out, shows or hides each
 * button and card. The call runs from onStart and from the swipe-refresh gesture, and the progress
 * dialog shown in onCreate is closed by either of its listeners. Button handlers start other
 * activities and pass values from the last reply. A signed contract PDF goes from the system
 * picker through onActivityResult into Firebase Storage, and its download URL is then handed to
 * the OTP activity.
 */
package id.co.dornetix.ownerprojectandroidv20.V3.koinworksV3;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.V3.profileV3.ProfileOwnerActivity_v3;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KoinworksHomeV3 extends AppCompatActivity {

    /**
     * Static, so every instance of this activity shares them. onCreate reloads the logged-in user
     * each time, and the request URL and the storage path both read currUser.
     */
    private static UserLocalStore userLocal;
    static User currUser;
    Button btnDaftar, btnUnggahUlang, btnDownload, btnUnggah, btnVerifikasiOTPRegis,btnTTDKontrak,btnVerifikasiOTP,btnTopUpLimit,btnTagihan;
    TextView tvUserID, tvStatusPendaftaran, tvDeskripsi, tvAmount, tvRemainingAmount, tvJumlahYangsedangdipakai,
            tvExpLim, tvWarnOTPRegis, tvWarnSignKontrak, tvAjukanLimitBaru, tvTTDKontrak,tvTopUp;
    ImageView ivKw;
    CardView cvTTDKontrak,cvAjukanLimitBaru,cvTagihan,cvTopUp;
    /**
     * The request code links the picker started in dialogChoice to the check at the top of
     * onActivityResult.
     */
    private static final int FILEPDF_REQUEST = 20000;
    /**
     * Kept in a field so the upload continuation can ask the same reference for its download URL
     * once the upload finishes.
     */
    StorageReference filepath;
    Uri pdfUri;
    /**
     * Filled by the status response and kept until the next one. The flags ending in yn are
     * compared without regard to case, so "y" counts the same as "Y".
     */
    String uriString, verifyOTPRegisyn, emailKW, deadLineContract, registrationyn,
            reuploadDocyn, tempContractUrl, statusDesct, userStatust, statust, messaget,expAt,
            generateAt,topupLimityn,uploadContractyn,status,rejectGroup,rejectKey,err,message;
    /**
     * Each stays 0 until the first successful response. A 0 in userIDKoinworkst keeps the bill
     * card hidden, and a 0 in the limit fields is what the register button passes if pressed
     * before data arrives.
     */
    int userIDKoinworkst, percentDisc, defaultLimit, amount, reserveAmount,
            avaibleAmount, kwDataId,rejectId,maximumLimit,minimumLimit,remainAmount;
    Context context;
    ProgressDialog dialog;
    SwipeRefreshLayout swipe;
    private FirebaseAnalytics mFirebaseAnalytics;
    final String PREFS_NAME = "AppPrefs";
    final String KEY_CURRENT_PAGE = "currentPage";
    Toolbar tbKoinworks;
    List<String> strDoc;
    /**
     * The base ends with "?", so getButtonKoinworks appends its first parameter with no separator.
     */
    String urlKoinworks = "https://api.owner-app.example/koinworks-payment/v2/koinworks/checkstatusapp?";
    /**
     * A boxed Boolean, so it is null until a response sets it from kwdata.
     */
    Boolean statReuploadContract;
    /**
     * Created lazily on the first status request and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before onStart, so currUser is loaded and the progress dialog is showing before the
        // first status request is queued.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_koinworks_home_v3);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        CONFIG.setStatusBarGradiant(this);
        context = KoinworksHomeV3.this;
        userLocal = new UserLocalStore(getApplicationContext());
        currUser = userLocal.getLoggedInUser();
        strDoc = new ArrayList<>();
        btnDaftar = findViewById(R.id.btnRegister);
        btnUnggahUlang = findViewById(R.id.btnUnggahUlang);
        btnDownload = findViewById(R.id.btnDownloadTTD);
        btnUnggah = findViewById(R.id.btnUnggahTTD);
        btnVerifikasiOTPRegis = findViewById(R.id.btnOTPVerifikasiRegis);
        tvUserID = findViewById(R.id.tvUseridKoinworks);
        tvStatusPendaftaran = findViewById(R.id.tvStatusPendaftaranKoinworks);
        tvDeskripsi = findViewById(R.id.tvDescKoinworks);
        tvWarnSignKontrak = findViewById(R.id.tvWarningSignKontrak);
        tvAmount = findViewById(R.id.tvAmountKoinworks);
        tvRemainingAmount = findViewById(R.id.tvRemainingAmountKoinworks);
        tvJumlahYangsedangdipakai = findViewById(R.id.tvJumlahYangDipakaiKoinworks);
        tvExpLim = findViewById(R.id.tvLimitExpired);
        tvWarnOTPRegis = findViewById(R.id.tvWarnOTP);
        swipe = findViewById(R.id.swipeRefresh);
        btnTTDKontrak = findViewById(R.id.btnttdKontrak);
        btnVerifikasiOTP = findViewById(R.id.btnVerifiedOTP);
        btnTopUpLimit = findViewById(R.id.btnTopUpLimit);
        btnTagihan = findViewById(R.id.btnTagihan);
        cvTTDKontrak = findViewById(R.id.cvTtdKontrak);
        cvAjukanLimitBaru = findViewById(R.id.cvAjukanLimit);
        cvTagihan = findViewById(R.id.cvTagihan);
        cvTopUp = findViewById(R.id.cvAjukanLimitTopup);
        tvAjukanLimitBaru = findViewById(R.id.tvAjukanLimit);
        tvTTDKontrak = findViewById(R.id.tvTTDKontrak);
        tvTopUp = findViewById(R.id.tvAjukanLimitTopup);

        // Stores "homekw" under the current-page key. onRestart writes the same value again when
        // the activity returns from the stopped state.
        SharedPreferences pref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_CURRENT_PAGE, "homekw");
        editor.apply();

        ivKw = findViewById(R.id.ivKW);
        ivKw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KoinworksHomeV3.this, ProfileOwnerActivity_v3.class);
                startActivity(intent);
            }
        });

        // Not cancelable, so the user waits until the status request's success or error listener
        // dismisses it.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading");
        dialog.setCancelable(false);
        dialog.show();

        // The request is asynchronous, so the spinner is cleared as soon as the request is queued,
        // not when the reply arrives. The views update later, in the response listener.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getButtonKoinworks();
                swipe.setRefreshing(false);
            }
        });

        // The three limits come from the last status response. They are still 0 if the button is
        // tapped before any reply has been parsed.
        btnDaftar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KoinworksHomeV3.this, KoinworksRegisterV3.class);
                intent.putExtra("defaultLimit",defaultLimit);
                intent.putExtra("maxLimit",maximumLimit);
                intent.putExtra("minLimit",minimumLimit);
                startActivity(intent);
            }
        });

        // Passes the user id from the response. The button is only enabled when that id is
        // non-zero.
        btnTagihan.setOnClickListener(view -> {
            Intent i = new Intent(this, TagihanKoinworksActivity.class);
            i.putExtra("koinworksID",userIDKoinworkst);
            startActivity(i);
        });

        btnTopUpLimit.setOnClickListener(view -> {
            Intent i = new Intent(this, KoinworksTopUpLimitActivity.class);
            startActivity(i);
        });

        btnTTDKontrak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        btnUnggahUlang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KoinworksHomeV3.this, KoinworksReuploadDocumentV3.class);
                startActivity(intent);
            }
        });

        // Opens the contract URL from kwdata with ACTION_VIEW. Any exception, such as no app able
        // to handle the link, is caught, so the tap does nothing.
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(tempContractUrl)));
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
        });

        // Passes type 1, the only value for which the chooser's PDF option starts the file picker.
        btnUnggah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogChoice(1);

            }
        });

        // Sends type "signed" and page "uploadcontract" with the kwdata amount. This button only
        // becomes visible and enabled when uploadcontractyn is Y.
        btnVerifikasiOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KoinworksHomeV3.this, OTPSignedContractV3.class);
                intent.putExtra("3minute", "3minute");
                intent.putExtra("type", "signed");
                intent.putExtra("page", "uploadcontract");
                intent.putExtra("limit",amount);
                startActivity(intent);
            }
        });

        // Same target activity, but with type "noneed" and page "home". It is enabled only when
        // otpyn is Y.
        btnVerifikasiOTPRegis.setOnClickListener(view -> {
            Intent intent = new Intent(this, OTPSignedContractV3.class);
            intent.putExtra("type","noneed");
            intent.putExtra("page","home");
            intent.putExtra("limit",amount);
            startActivity(intent);
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the PDF picker with an OK result. A cancelled pick or any other request
        // code skips straight to super.
        if (requestCode == FILEPDF_REQUEST && resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {
                Uri pdfFile = data.getData();
                // The upload uses its own dialog, separate from the one referenced by the field,
                // so status callbacks do not dismiss it.
                ProgressDialog dialog = new ProgressDialog(this);
                dialog.setMessage("Loading");
                dialog.show();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);

                String timeStamp = "" + System.currentTimeMillis();
                StorageReference mStorageRef = FirebaseStorage.getInstance().getReference();
                Toast.makeText(context, pdfFile.toString(), Toast.LENGTH_SHORT).show();
                Toast.makeText(context, pdfFile.toString(), Toast.LENGTH_SHORT).show();
                // The object name depends only on the user, so with outletID "A1" and userID 7 the
                // file lands at .../A1/7/7_SignedContract.pdf. A later upload by the same user
                // writes to that same object.
                StorageReference fileReff = mStorageRef.child("Koinworks").child(currUser.outletID)
                        .child(String.valueOf(currUser.userID)).child(currUser.userID + "_" + "SignedContract" + ".pdf");
                filepath=fileReff;
                Toast.makeText(context, fileReff.getName(), Toast.LENGTH_SHORT).show();

                // Upload the signed contract, then fetch its download URL
                filepath.putFile(pdfFile).continueWithTask(new Continuation() {
                    @Override
                    public Object then(@NonNull Task task) throws Exception {
                        if (!task.isSuccessful()) {
                            throw task.getException();
                        }
                        return filepath.getDownloadUrl();
                    }
                }).addOnCompleteListener(new OnCompleteListener<Uri>() {
                    @Override
                    public void onComplete(@NonNull Task<Uri> task) {
                        // Both branches dismiss the local upload dialog. Only success opens the
                        // OTP activity, with the download URL, type "signed" and page "home".
                        if (task.isSuccessful()) {
                            dialog.dismiss();
                            Uri downloadUri = task.getResult();
                            String mUrl = downloadUri.toString();
                            Toast.makeText(context, "Uploaded Successfully", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(KoinworksHomeV3.this, OTPSignedContractV3.class);
                            intent.putExtra("type", "signed");
                            intent.putExtra("url",mUrl);
                            intent.putExtra("page","home");
                            intent.putExtra("limit",amount);
                            startActivity(intent);
                        } else {
                            dialog.dismiss();
                            Toast.makeText(context, "UploadedFailed", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the file-source chooser from a shared layout. The camera and gallery rows are hidden,
     * so only the PDF row and Cancel can be tapped. The picked file comes back through
     * onActivityResult under FILEPDF_REQUEST.
     */
    private void dialogChoice(int tipe) {
        Dialog dialogPhotoFrom = new Dialog(KoinworksHomeV3.this);
        dialogPhotoFrom.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPhotoFrom.setContentView(R.layout.dialog_photo_from);
        LinearLayout llKamera = dialogPhotoFrom.findViewById(R.id.ll_kamera);
        LinearLayout llPdf = dialogPhotoFrom.findViewById(R.id.ll_pdf);
        LinearLayout llGallery = dialogPhotoFrom.findViewById(R.id.ll_gallery);
        TextView tvCamera = dialogPhotoFrom.findViewById(R.id.tvCamera);
        TextView tvGallery = dialogPhotoFrom.findViewById(R.id.tvGallery);
        TextView tvPdf = dialogPhotoFrom.findViewById(R.id.tvPDF);
        TextView tvCancel = dialogPhotoFrom.findViewById(R.id.tvCancel);
        llKamera.setVisibility(View.GONE);
        llGallery.setVisibility(View.GONE);
        llPdf.setVisibility(View.VISIBLE);
        tvGallery.setText("GAMBAR");
        tvGallery.setOnClickListener(view -> {
            Intent intent = new Intent(this, KoinworksUploadImage.class);
            startActivity(intent);
            dialogPhotoFrom.dismiss();
        });
        tvPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_GET_CONTENT with the application/pdf type limits the picker to PDF
                // documents. A tipe other than 1 only closes the dialog.
                if(tipe == 1){
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("application/pdf");
                    startActivityForResult(intent, FILEPDF_REQUEST);
                }
                dialogPhotoFrom.dismiss();
            }
        });
        tvCancel.setOnClickListener(view -> {
            dialogPhotoFrom.dismiss();
        });
        dialogPhotoFrom.show();
    }

    /**
     * Reads the stream to its end in chunks of up to 1024 bytes and appends each one. For a
     * 2500-byte stream that gives reads of 1024, 1024 and 452 if each read fills its buffer, and
     * then -1. The caller still owns the stream, and it is not closed here.
     */
    public byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    /**
     * Builds the GET URL from the base query, two fixed app parameters and five ids from currUser,
     * each added as name=value pairs joined by "&". The same listeners handle every call, whether
     * it comes from onStart or from a refresh.
     */
    public void getButtonKoinworks() {

        JsonObjectRequest jar = new JsonObjectRequest(Request.Method.GET,
                urlKoinworks +
                        "apptype=OTC" +
                        "&appversion=30611" +
                        "&divid=" + currUser.dornetixDivID +
                        "&outletid=" + currUser.outletID +
                        "&userid=" + currUser.userID +
                        "&ptid=" + currUser.ptID +
                        "&projectid=" + currUser.projectID,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Volley delivers this callback on the main thread, which is why views can
                        // be updated directly below.
                        try {
                            // getString, getInt and getBoolean throw JSONException when a key is
                            // missing or has the wrong type. Parsing then jumps to the catch, so
                            // fields read before the failing key hold new values and the rest keep
                            // the previous response's values.
                            JSONObject jb = response.getJSONObject("data");
                            statust = jb.getString("status");
                            messaget = jb.getString("message");
                            userIDKoinworkst = jb.getInt("koinworksuserid");
                            userStatust = jb.getString("userstatus");
                            statusDesct = jb.getString("statusdesc");
                            percentDisc = jb.getInt("percentdiscount");
                            defaultLimit = jb.getInt("defaultlimit");
                            deadLineContract = jb.getString("deadlineuploadcontract");
                            registrationyn = jb.getString("registrationyn");
                            reuploadDocyn = jb.getString("reuploaddocumentyn");
                            uploadContractyn = jb.getString("uploadcontractyn");
                            topupLimityn = jb.getString("topupbuttonyn");
                            verifyOTPRegisyn = jb.getString("otpyn");
                            reserveAmount = jb.getInt("tagihan");
                            avaibleAmount = jb.getInt("availableamount");
                            emailKW = jb.getString("email");
                            maximumLimit=jb.getInt("maximumlimit");
                            minimumLimit=jb.getInt("minimum_limit");
                            String otpYnMessage = jb.getString("otpynmessage");
                            JSONObject dataKW = jb.getJSONObject("kwdata");
                            kwDataId = dataKW.getInt("id");
                            amount = dataKW.getInt("amount");
                            expAt = dataKW.getString("expiredAt");
                            generateAt = dataKW.getString("generatedAt");
                            statReuploadContract = dataKW.getBoolean("isNeedReuploadContract");
                            JSONArray arrReject = dataKW.getJSONArray("rejectedDocuments");
                            // Each element overwrites the three reject fields, so after the loop
                            // they hold the last element. An empty array leaves them as they were.
                            for(int i =0; i<arrReject.length();i++){
                                JSONObject rej = arrReject.getJSONObject(i);
                                rejectId=rej.getInt("id");
                                rejectGroup = rej.getString("group");
                                rejectKey = rej.getString("key");
                            }
                            tempContractUrl = dataKW.getString("contractURL");
                            remainAmount =dataKW.getInt("remainingAmount");
                            tvWarnOTPRegis.setText(otpYnMessage);

                            // Each view is first reset to " - " or hidden and then filled only
                            // from a non-empty value, so output from an earlier refresh never
                            // lingers.
                            tvUserID.setText(" - ");
                            if (!emailKW.equals("")) {
                                tvUserID.setText(emailKW);
                            }
                            tvStatusPendaftaran.setText(" - ");
                            if (!userStatust.equals("")) {
                                tvStatusPendaftaran.setTypeface(null, Typeface.ITALIC);
                                tvStatusPendaftaran.setText(userStatust);
                            }
                            tvDeskripsi.setText(" - ");
                            if (!statusDesct.equals("")) {
                                tvDeskripsi.setText(statusDesct);
                            }
                            tvWarnSignKontrak.setVisibility(View.GONE);
                            if (!deadLineContract.equals("")) {
                                tvWarnSignKontrak.setVisibility(View.VISIBLE);
                                tvWarnSignKontrak.setText("*Mohon segera mengupload tanda tangan kontrak sebelum tanggal : " + deadLineContract);
                            }

                            tvExpLim.setVisibility(View.GONE);
                            if(!expAt.equals("")){
                                tvExpLim.setVisibility(View.VISIBLE);
                                tvExpLim.setText("Limit dapat digunakan sebelum "+expAt);
                            }

                            // Any exception from the formatting helper is caught, and the field
                            // falls back to " - " instead of failing the whole response.
                            try {
                                tvAmount.setText(CONFIG.ConvertNominal(amount));
                            } catch (Exception e) {
                                tvAmount.setText(" - ");
                            }
                            try {
                                tvRemainingAmount.setText(CONFIG.ConvertNominal(avaibleAmount));
                            } catch (Exception e) {
                                tvRemainingAmount.setText(" - ");
                            }
                            try {
                                tvJumlahYangsedangdipakai.setText(CONFIG.ConvertNominal(reserveAmount));
                            } catch (Exception e) {
                                tvJumlahYangsedangdipakai.setText(" - ");
                            }

                            // Each action button starts disabled with the grey background. It
                            // switches to the active background only when its flag is Y, in any
                            // letter case.
                            btnDaftar.setEnabled(false);
                            btnDaftar.setBackground(ContextCompat.getDrawable(context, R.drawable.round_gray_button_uploadfoto));
                            if (registrationyn.equalsIgnoreCase("Y")) {
                                btnDaftar.setEnabled(true);
                                btnDaftar.setBackground(ContextCompat.getDrawable(context, R.drawable.round_button_uploadfoto));
                            }
                              btnUnggahUlang.setEnabled(false);
                              btnUnggahUlang.setBackground(ContextCompat.getDrawable(context, R.drawable.round_gray_button_uploadfoto));
                            if (reuploadDocyn.equalsIgnoreCase("Y")) {

                                btnUnggahUlang.setEnabled(true);
                                btnUnggahUlang.setBackground(ContextCompat.getDrawable(context, R.drawable.round_button_uploadfoto));
                            }
                            btnTopUpLimit.setEnabled(false);
                            btnTopUpLimit.setBackground(ContextCompat.getDrawable(context, R.drawable.round_gray_button_uploadfoto));
                            tvTopUp.setVisibility(View.GONE);
                            cvTopUp.setVisibility(View.GONE);
                            // The top-up card, its title and the button appear together, only when
                            // topupbuttonyn is Y.
                            if (topupLimityn.equalsIgnoreCase("Y")) {
                                tvTopUp.setVisibility(View.VISIBLE);
                                cvTopUp.setVisibility(View.VISIBLE);
                                btnTopUpLimit.setEnabled(true);
                                btnTopUpLimit.setBackground(ContextCompat.getDrawable(context, R.drawable.round_button_uploadfoto));
                            }

                            btnVerifikasiOTPRegis.setEnabled(false);
                            btnVerifikasiOTPRegis.setBackground(ContextCompat.getDrawable(context, R.drawable.round_gray_button_uploadfoto));
                            tvWarnOTPRegis.setVisibility(View.GONE);
                            if (verifyOTPRegisyn.equalsIgnoreCase("Y")) {
                                tvWarnOTPRegis.setVisibility(View.VISIBLE);
                                btnVerifikasiOTPRegis.setEnabled(true);
                                btnVerifikasiOTPRegis.setBackground(ContextCompat.getDrawable(context, R.drawable.round_button_uploadfoto));
                            }

                            btnTagihan.setEnabled(false);
                            btnTagihan.setBackground(ContextCompat.getDrawable(context, R.drawable.round_gray_button_uploadfoto));
                            cvTagihan.setVisibility(View.GONE);
                            // A non-zero user id is the only condition for showing the bill card
                            // and enabling its button.
                            if(userIDKoinworkst!=0){
                                cvTagihan.setVisibility(View.VISIBLE);
                                btnTagihan.setEnabled(true);
                                btnTagihan.setBackground(ContextCompat.getDrawable(context, R.drawable.round_button_uploadfoto));
                            }

                            // The contract section starts hidden and disabled. Upload and download
                            // stay that way in this listener, because the Y branch below reveals
                            // only the OTP button.
                            btnUnggah.setEnabled(false);
                            btnDownload.setEnabled(false);
                            btnVerifikasiOTP.setEnabled(false);
                            btnVerifikasiOTP.setVisibility(View.GONE);
                            btnDownload.setVisibility(View.GONE);
                            btnUnggah.setVisibility(View.GONE);
                            cvTTDKontrak.setVisibility(View.GONE);
                            tvTTDKontrak.setVisibility(View.GONE);
                            cvAjukanLimitBaru.setVisibility(View.VISIBLE);
                            tvAjukanLimitBaru.setVisibility(View.VISIBLE);
                            // The limit card is hidden only when all three flags are N. With
                            // registration N, reupload N and otp Y, it stays visible, and so does
                            // a flag that is empty or any value other than N.
                            if (registrationyn.equalsIgnoreCase("N") &&
                                    reuploadDocyn.equalsIgnoreCase("N") && verifyOTPRegisyn.equalsIgnoreCase("N")) {
                                cvAjukanLimitBaru.setVisibility(View.GONE);
                                tvAjukanLimitBaru.setVisibility(View.GONE);
                            }

                            // Shows the contract card and enables the OTP button. The deadline
                            // text is replaced by amount: 50000000 gets the OTP-verification
                            // wording and 50000001 keeps the contract-upload wording. Whether that
                            // text shows still depends on the earlier deadline check, so an empty
                            // deadline leaves it hidden.
                            if (uploadContractyn.equalsIgnoreCase("Y")) {
                                cvTTDKontrak.setVisibility(View.VISIBLE);
                                tvTTDKontrak.setVisibility(View.VISIBLE);
                                btnVerifikasiOTP.setVisibility(View.VISIBLE);
                                btnVerifikasiOTP.setEnabled(true);
                                btnVerifikasiOTP.setBackground(ContextCompat.getDrawable(context, R.drawable.round_button_uploadfoto));

                                if(amount<=50000000) {
                                    tvWarnSignKontrak.setText("*Mohon segera verifikasi OTP sebelum tanggal : " + deadLineContract);
                                }else
                                    tvWarnSignKontrak.setText("*Mohon segera mengupload tanda tangan kontrak sebelum tanggal : " + deadLineContract);
                            }


                        } catch (JSONException e) {
                            // On a parse failure the main text views go back to " - ", the
                            // contract section is hidden, and four buttons are disabled with the
                            // grey_round background.
                            e.printStackTrace();
                            tvWarnSignKontrak.setVisibility(View.GONE);
                            tvUserID.setText(" - ");
                            tvStatusPendaftaran.setText(" - ");
                            tvDeskripsi.setText(" - ");
                            tvAmount.setText(" - ");
                            tvRemainingAmount.setText(" - ");
                            tvJumlahYangsedangdipakai.setText(" - ");
                            cvTTDKontrak.setVisibility(View.GONE);
                            tvTTDKontrak.setVisibility(View.GONE);

                            btnDaftar.setEnabled(false);
                            btnDaftar.setBackground(ContextCompat.getDrawable(context, R.drawable.grey_round));
                            btnUnggah.setEnabled(false);
                            btnUnggah.setBackground(ContextCompat.getDrawable(context, R.drawable.grey_round));
                            btnDownload.setEnabled(false);
                            btnDownload.setBackground(ContextCompat.getDrawable(context, R.drawable.grey_round));
                            btnUnggahUlang.setEnabled(false);
                            btnUnggahUlang.setBackground(ContextCompat.getDrawable(context, R.drawable.grey_round));
                        }
                        // Runs after both the success and the parse-failure paths. On a refresh
                        // the dialog is already closed, and dismissing it again has no effect.
                        dialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            // Network or HTTP failures land here. The limit and contract sections are hidden and
            // four buttons are disabled, while the text views keep whatever the last good response
            // set.
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                tvAjukanLimitBaru.setVisibility(View.GONE);
                cvAjukanLimitBaru.setVisibility(View.GONE);
                tvTTDKontrak.setVisibility(View.GONE);
                cvTTDKontrak.setVisibility(View.GONE);
                btnDaftar.setEnabled(false);
                btnDaftar.setBackground(ContextCompat.getDrawable(context, R.drawable.grey_round));
                btnUnggah.setEnabled(false);
                btnUnggah.setBackground(ContextCompat.getDrawable(context, R.drawable.grey_round));
                btnDownload.setEnabled(false);
                btnDownload.setBackground(ContextCompat.getDrawable(context, R.drawable.grey_round));
                btnUnggahUlang.setEnabled(false);
                btnUnggahUlang.setBackground(ContextCompat.getDrawable(context, R.drawable.grey_round));
            }
        });

        // The request queue is created once and reused by later calls.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(jar);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so requests still queued are not processed
        // after the activity is destroyed.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        // Runs every time the activity becomes visible, including on return from the activities it
        // starts, so their outcome shows in the refreshed status.
        getButtonKoinworks();
        super.onStart();
    }

    @Override
    protected void onRestart() {
        // Writes the same page value as onCreate, since onCreate does not run again when a stopped
        // activity restarts.
        SharedPreferences pref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_CURRENT_PAGE, "homekw");
        editor.apply();
        super.onRestart();
    }

    @Override
    public void onBackPressed() {
        // Opens the profile screen first, and then super finishes this activity.
        Intent i = new Intent(this, ProfileOwnerActivity_v3.class);
        startActivity(i);
        super.onBackPressed();
    }
}
