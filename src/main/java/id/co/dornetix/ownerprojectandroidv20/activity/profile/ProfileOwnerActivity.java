/*
 * Shows the logged-in user's profile, loaded from a remote endpoint, and lets the user edit and
 * save it or open related profile screens. onCreate binds the views through init(), reads the user
 * from UserLocalStore, and sets role-based visibility and click handlers. It then fetches the
 * profile through getOwner() and the button state through getButtonKoinworks(). getOwner() fills
 * the cached owner* fields and the views. The save paths copy view text into those fields, and
 * updateProfileNoPicture() posts them. All three requests go through one lazily created Volley
 * queue, which onDestroy stops.
 */
package id.co.dornetix.ownerprojectandroidv20.activity.profile;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.V3.koinworksV3.KoinworksHomeV3;
import id.co.dornetix.ownerprojectandroidv20.activity.Login;
import id.co.dornetix.ownerprojectandroidv20.activity.forget_password.ForgetPasswordActivity;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the profile fields as plain strings between the fetch, edit and save steps, so the last
 * fetched or typed value is what gets posted.
 */
public class ProfileOwnerActivity extends AppCompatActivity {

    EditText etOwnerName;
    TextView tvKTP, tvNPWP, tvOwnerCancel, tvOwnerSave, tvOwnerChangePassword, etOwnerPhone,
            ivOwnerEdit, tvOwnerLogout, tvProvinsi, tvKota, tvKecamatan, etOwnerEmail, tvApotekAddress,
            etApotekName, etOwnerDoB;
    Spinner sOwnerGender;
    LinearLayout llOwnerChangePassword, btnManageAccountBank, llDataPribadi, llDataOutlet, llDataPajak, llDataPerijinan;
    LinearLayout llOwnerEditProfile;
    BottomNavigationView bnvOwnerProfile;
    ImageView ivOwnerEditPhone, ivOwnerEditEmail, ivOwnerEditDoB, rubahAlamat, ivEditNameSave, ivEditNameCancel, ivEditName;
    FrameLayout flDataoutlet;
    ConstraintLayout clImageView;
    private static final int CAMERA_REQUEST = 1100;
    private static final int GALLERY_REQUEST = 1002;
    Button btnKoinworks;
    SwipeRefreshLayout swipe;
    String ownerID;
    RequestQueue requestQueue;

    /**
     * Static, so every instance of this screen shares it; onCreate reloads it from local storage
     * before any handler can read it.
     */
    static User currUser;
    private static UserLocalStore userLocal;

    /**
     * Cache filled by getOwner() and by the save handlers; updateProfileNoPicture() sends these,
     * not the live view text.
     */
    String ownerName, ownerKTP, ownerNPWP, ownerGender, ownerPhone,
            ownerDoB, ownerEmail, ownerApotekName, ownerApotekAddress, ownerPhoto;

    /**
     * Holds the date chosen in the picker; it starts at the current time, so the first dialog
     * opens on today.
     */
    public Calendar myCalendar;
    public DatePickerDialog.OnDateSetListener date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_owner);
        CONFIG.setStatusBarGradiant(this);

        //toolbar
        Toolbar toolbar = findViewById(R.id.tbProfile);
        toolbar.setTitle("Profile Saya");
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setNavigationOnClickListener(view -> finish());

        init();
        llDataPajak.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), NPWPProfile.class)));

        // The stored user must exist before this line, since its id, role, payment flag and ids
        // for the button request are all read from it below.
        userLocal = new UserLocalStore(getApplicationContext());
        currUser = userLocal.getLoggedInUser();
        ownerID = String.valueOf(currUser.userID);

        // Role 1 sees the outlet section and the icon area; any other role has both removed from
        // layout with GONE.
        if(currUser.roleID == 1){
            flDataoutlet.setVisibility(View.VISIBLE);
            clImageView.setVisibility(View.VISIBLE);

        }else{
            flDataoutlet.setVisibility(View.GONE);
            clImageView.setVisibility(View.GONE);
        }

        // Runs before any other request, so this call is the one that creates the shared queue.
        getButtonKoinworks();
        //initialize date

        myCalendar = Calendar.getInstance();
        // DatePickerDialog and Calendar both number months from zero, so month is stored
        // unchanged; picking 5 March 1990 gives month 2 and the label 1990-03-05.
        date = (view, year, month, dayOfMonth) -> {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, month);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        };

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getButtonKoinworks();
                getOwner(ownerID);
                // Turns the refresh spinner off at once, before either response arrives.
                swipe.setRefreshing(false);
            }
        });

        ivEditName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etOwnerName.setEnabled(true);
                ivEditName.setVisibility(View.GONE);
                ivEditNameSave.setVisibility(View.VISIBLE);
                ivEditNameCancel.setVisibility(View.VISIBLE);

            }
        });

        // Validates the trimmed name and then posts every cached field; the other fields keep
        // their last fetched or saved values, not any unsaved text in the views.
        ivEditNameSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ownerName = etOwnerName.getText().toString().trim();
                if(ownerName.isEmpty()){
                    etOwnerName.setError("Mohon mengisi nama lengkap anda");
                }else if(ownerName.length() > 100){
                    etOwnerName.setError("Panjang nama lengkap maksimum 100 karakter");
                }else{
                    updateProfileNoPicture();
                }
            }
        });

        // Only relocks the name field and swaps the icons back; the typed text stays in the view
        // until the next fetch.
        ivEditNameCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etOwnerName.setEnabled(false);
                ivEditName.setVisibility(View.VISIBLE);
                ivEditNameSave.setVisibility(View.GONE);
                ivEditNameCancel.setVisibility(View.GONE);
            }
        });

        btnKoinworks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextIntent = new Intent(ProfileOwnerActivity.this, KoinworksHomeV3.class);
                startActivity(nextIntent);

            }
        });

        llDataPerijinan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), DataPerijinanActivity.class);
                startActivity(i);
            }
        });



        // Opens the picker on the last chosen date; the result only reaches etOwnerDoB, and
        // ownerDoB is updated only when the main save reads that view.
        ivOwnerEditDoB.setOnClickListener(view -> {
            //init dialog
            new DatePickerDialog(this, date, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
        });

        ivOwnerEditPhone.setOnClickListener(
                view -> {
                    Intent i = new Intent(getApplicationContext(), PhoneProfileActivity.class);
                    // Passes the user id as a string under "id"; onResume refetches, so changes
                    // made there show when the user returns.
                    i.putExtra("id", ownerID);
                    startActivity(i);
                }
        );

        ivOwnerEditEmail.setOnClickListener(
                view -> {
                    Intent i = new Intent(getApplicationContext(), EmailProfileActivity.class);
                    i.putExtra("id", ownerID);
                    i.putExtra("name", ownerName);
                    startActivity(i);
                }
        );


        ivOwnerEdit.setOnClickListener(
                view -> editProfile()
        );

        // Leaves edit mode, then refetches to overwrite any unsaved edits in the views and hides
        // the soft keyboard.
        tvOwnerCancel.setOnClickListener(view -> {
            cancel();
            bnvOwnerProfile.setVisibility(View.VISIBLE);
            getOwner(ownerID);
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
            );
        });

        //owner gender spinner
        sOwnerGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the visible item text, so the gender sent on save is whatever label the
                // spinner shows.
                ownerGender = adapterView.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        rubahAlamat.setOnClickListener(
                view -> {
                    Intent i = new Intent(getApplicationContext(), AddressProfileActivity.class);
                    startActivity(i);
                }
        );



        // Copies each view's untrimmed text into the cache before posting; the address comes from
        // a TextView that only getOwner() fills.
        tvOwnerSave.setOnClickListener(view -> {
            Log.d("gender", ownerGender);
            ownerName = etOwnerName.getText().toString();
            ownerPhone = etOwnerPhone.getText().toString();
            ownerDoB = etOwnerDoB.getText().toString();
            ownerEmail = etOwnerEmail.getText().toString();
            ownerApotekName = etApotekName.getText().toString();
            ownerApotekAddress = tvApotekAddress.getText().toString();
            updateProfileNoPicture();
            bnvOwnerProfile.setVisibility(View.VISIBLE);
        });

        tvOwnerChangePassword.setOnClickListener(view -> {
            Intent i = new Intent(getApplicationContext(), ForgetPasswordActivity.class);
            // Sends the numeric user id under "username" along with the cached email, and marks
            // the flow as coming from a logged-in session.
            i.putExtra("username", currUser.userID);
            i.putExtra("email", ownerEmail);
            i.putExtra("loginStatus", true);
            startActivity(i);
        });

        tvOwnerLogout.setOnClickListener(view -> {
            // Local user data is cleared first; the NEW_TASK and CLEAR_TASK flags then start Login
            // in a fresh task with no screens behind it.
            userLocal.clearUserData();
            Intent loginIntent = new Intent(getApplicationContext(), Login.class);
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            loginIntent.putExtra("PREV_PAGE", "Profile Owner Activity");
            finish();
            startActivity(loginIntent);
        });

        btnManageAccountBank.setOnClickListener(view -> {
            Intent i = new Intent(getApplicationContext(), RekeningOwnerActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.putExtra("PREV_PAGE", "Profile Owner Activity");
            startActivity(i);
        });

        // The bank row is shown only when ePaymentYN equals Y, compared ignoring case, and the
        // role is 1; every other combination hides it.
        if (!currUser.ePaymentYN.equalsIgnoreCase("Y")) {
            btnManageAccountBank.setVisibility(View.GONE);
        }else{
            if(currUser.roleID != 1){
                btnManageAccountBank.setVisibility(View.GONE);
            }else{
                btnManageAccountBank.setVisibility(View.VISIBLE);
            }
        }

        getOwner(ownerID);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on the first start too, so a fresh launch sends two profile
        // requests.
        getOwner(ownerID);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue keeps queued responses from reaching views of a destroyed screen.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * Binds every view field and starts the spinner and name field disabled; it must run before
     * any handler or request touches a view.
     */
    private void init(){
        etOwnerName = findViewById(R.id.etOwnerName);
        tvKTP = findViewById(R.id.tvKTP);
        tvNPWP = findViewById(R.id.tvNPWP);
        sOwnerGender = findViewById(R.id.sOwnerGender);
        sOwnerGender.setEnabled(false);
        etOwnerPhone = findViewById(R.id.etOwnerPhone);
        etOwnerDoB = findViewById(R.id.etOwnerDoB);
        etOwnerEmail = findViewById(R.id.etOwnerEmail);
        etApotekName = findViewById(R.id.etApotekName);
        tvApotekAddress = findViewById(R.id.tvApotekAddress);
        tvOwnerCancel = findViewById(R.id.tvOwnerCancel);
        tvOwnerSave = findViewById(R.id.tvOwnerSave);
        tvOwnerChangePassword = findViewById(R.id.tvOwnerChangePassword);
        tvOwnerLogout = findViewById(R.id.tvOwnerLogout);
        // This field's type is TextView, although its name starts with iv; it is the edit-mode
        // toggle used by editProfile() and cancel().
        ivOwnerEdit = findViewById(R.id.tvhide_data_pribadi);
        llOwnerChangePassword = findViewById(R.id.llOwnerChangePassword);
        llOwnerEditProfile = findViewById(R.id.llOwnerEditProfile);
        bnvOwnerProfile = findViewById(R.id.bnvOwnerProfile);
        ivOwnerEditPhone = findViewById(R.id.ivOwnerEditPhone);
        ivOwnerEditEmail = findViewById(R.id.ivOwnerEditEmail);
        ivOwnerEditDoB = findViewById(R.id.ivOwnerEditDoB);
        tvProvinsi = findViewById(R.id.tvApotekProvinsi);
        tvKota = findViewById(R.id.tvApotekKota);
        tvKecamatan = findViewById(R.id.tvApotekKecamatan);
        rubahAlamat = findViewById(R.id.btn_rubah_alamat);
        btnManageAccountBank = findViewById(R.id.llRekening_bank);
        llDataPerijinan = findViewById(R.id.llData_perijinan);
        llDataPribadi = findViewById(R.id.llhide_data_pribadi);
        llDataOutlet = findViewById(R.id.llhide_data_outlet);
        flDataoutlet = findViewById(R.id.fl_dataoutlet);
        clImageView = findViewById(R.id.cl_iconicon);
        llDataPajak = findViewById(R.id.llData_pajak);
        ivEditName = findViewById(R.id.iv_editname);
        ivEditNameSave =  findViewById(R.id.iv_editnamesave);
        ivEditNameCancel = findViewById(R.id.iv_editnamecancel);
        etOwnerName.setEnabled(false);
        btnKoinworks = findViewById(R.id.btnKoinworks);
        swipe = findViewById(R.id.swipeProfile);


    }

    /**
     * Enters edit mode by enabling the inputs and per-field edit icons and swapping the
     * change-password row for the save/cancel bar. INVISIBLE on the toggle keeps its space in the
     * layout, so nothing shifts.
     */
    private void editProfile(){
        bnvOwnerProfile.setVisibility(View.VISIBLE);
        ivOwnerEdit.setVisibility(View.INVISIBLE);
        sOwnerGender.setEnabled(true);
        etOwnerName.setEnabled(true);
        etOwnerPhone.setEnabled(true);
        etOwnerDoB.setEnabled(true);
        etOwnerEmail.setEnabled(true);
        etApotekName.setEnabled(true);
        rubahAlamat.setVisibility(View.VISIBLE);
        llOwnerChangePassword.setVisibility(View.GONE);
        llOwnerEditProfile.setVisibility(View.VISIBLE);
        ivOwnerEditPhone.setVisibility(View.VISIBLE);
        ivOwnerEditEmail.setVisibility(View.VISIBLE);
        ivOwnerEditDoB.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves edit mode by locking the inputs, showing the change-password row and edit toggle again,
     * and hiding the address edit control and the save/cancel bar. The per-field edit icons are left
     * as they are.
     */
    private void cancel(){
        bnvOwnerProfile.setVisibility(View.VISIBLE);
        sOwnerGender.setEnabled(false);
        etOwnerName.setEnabled(false);
        etOwnerPhone.setEnabled(false);
        etOwnerDoB.setEnabled(false);
        etOwnerEmail.setEnabled(false);
        etApotekName.setEnabled(false);
        tvApotekAddress.setEnabled(false);
        llOwnerChangePassword.setVisibility(View.VISIBLE);
        rubahAlamat.setVisibility(View.GONE);
        ivOwnerEdit.setVisibility(View.VISIBLE);
        llOwnerEditProfile.setVisibility(View.GONE);
    }

    /**
     * Formats the chosen date as year-month-day; the pattern gives, for example, 1990-03-05.
     */
    private void updateLabel() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
        etOwnerDoB.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Posts {"data":[{"UserID":id}]} and copies the first-level fields of each "result" item into
     * the cache and the views. With several items the last one wins; a missing "result" array ends
     * the handler without changes.
     */
    private void getOwner(String userID) {
        JSONObject objownerID = new JSONObject();
        try {
            JSONArray usernameArray;
            usernameArray = new JSONArray();
            JSONObject props = new JSONObject();
            props.put("UserID", userID);
            usernameArray.put(props);

            objownerID.put("data",usernameArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("objOwner",objownerID.toString());

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.POST,
                        "https://api.example/AppB2B/V30611/PROFILE_PELAPAK/getOwnerProfile.php",
                        objownerID, response -> {
                    JSONArray jsonArray1 = null;
                    try {
                        jsonArray1 = response.getJSONArray("result");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonArray1 == null) {
                        return;
                    }

                    for(int i=0;i<jsonArray1.length();i++){
                        try {
                            JSONObject owner = jsonArray1.getJSONObject(i);
                            // If any key is missing, the fields read before it keep their new
                            // values and the rest keep their old ones, because one try covers all
                            // reads.
                            ownerName = owner.getString("UserFullName");
                            ownerKTP = owner.getString("UserKTP");
                            ownerNPWP = owner.getString("UserNPWP");
                            ownerGender = owner.getString("UserGender");
                            ownerPhone = owner.getString("UserPhone");
                            ownerDoB = owner.getString("UserDOB");
                            ownerEmail = owner.getString("UserEmail");
                            ownerApotekName = owner.getString("OutletName");
                            ownerApotekAddress = owner.getString("OutletAddress");
                            ownerPhoto = owner.getString("UserPhoto");
                            tvProvinsi.setText(owner.getString("ProvinsiName"));
                            tvKota.setText(owner.getString("KotaName"));
                            tvKecamatan.setText(owner.getString("KecamatanName"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        etOwnerName.setText(ownerName);

                        // A JSON null read with getString arrives as the text "null", which is
                        // shown as a dash.
                        if(ownerKTP.equals("null")){
                            tvKTP.setText("-");
                        }else{
                            tvKTP.setText(ownerKTP);
                        }

                        if(ownerNPWP.equals("null")){
                            tvNPWP.setText("-");
                        }else{
                            tvNPWP.setText(ownerNPWP);
                        }

                        // Only these two labels move the spinner; any other value leaves the
                        // current selection as it is.
                        if(ownerGender.equals("Laki-Laki")){
                            sOwnerGender.setSelection(0);
                        }else if(ownerGender.equals("Perempuan")){
                            sOwnerGender.setSelection(1);
                        }

                        etOwnerPhone.setText(ownerPhone);
                        //bagian tanggal dari ownerDoB
                        String ownerDoBNew = ownerDoB.split(" ")[0];
                        etOwnerDoB.setText(ownerDoBNew);
                        etOwnerEmail.setText(ownerEmail);
                        etApotekName.setText(ownerApotekName);
                        tvApotekAddress.setText(ownerApotekAddress);

                    }



                }, error -> {
                    Toast.makeText(this, "Maaf sedang terjadi kendala..", Toast.LENGTH_SHORT).show();
                });

        // Created on first use and then shared by every later request on this screen.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Sends the current field values as {"data":[{...}]}. On error a message is shown, and on success
     * the screen leaves edit mode.
     */
    public  void updateProfileNoPicture() {
        JSONObject ownerUpdateData = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("UserID", ownerID);
            requestBody.put("UserFullName",  ownerName);
            requestBody.put("UserGender",  ownerGender);
            requestBody.put("UserPhone",  ownerPhone);
            requestBody.put("UserDOB",  ownerDoB);
            requestBody.put("UserEmail",  ownerEmail);
            requestBody.put("OutletName",  ownerApotekName);
            requestBody.put("OutletAddress",  ownerApotekAddress);
            jsonArray.put(requestBody);
            ownerUpdateData.put("data",jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("error",""+e);
        }
        Log.d("tesssss",ownerUpdateData.toString());
        Log.d("objOwner_update_profile",ownerUpdateData.toString());

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.POST,
                        "https://api.example/AppB2B/V30611/PROFILE_PELAPAK/updateOwnerNoPhoto.php",
                        ownerUpdateData, response -> {
                            Toast.makeText(this, "Update data berhasil!", Toast.LENGTH_SHORT).show();
                            // Resets the inline name controls as well as calling cancel(), because
                            // cancel() does not touch these icons.
                            etOwnerName.setEnabled(false);
                            ivEditName.setVisibility(View.VISIBLE);
                            ivEditNameSave.setVisibility(View.GONE);
                            ivEditNameCancel.setVisibility(View.GONE);
                            cancel();
                        }, error -> {
                    Toast.makeText(this, "Maaf sedang terjadi kendala..", Toast.LENGTH_SHORT).show();
                });
        // Uses the screen's shared requestQueue field.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Asks the payment service whether to show the button, identifying the user by division,
     * outlet and user id in the query string. A data.koinworksbuttonyn value of Y, compared
     * ignoring case, shows it, and any other value hides it.
     */
    public void getButtonKoinworks() {
        String JSON_URL = "https://payment.example/koinworks-payment/v2/koinworks/checkstatusapp?divid=" + currUser.dornetixDivID + "&outletid=" + currUser.outletID + "&userid=" + currUser.userID;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, JSON_URL,
                null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                //Disini melakukan parsing terhadap Json
                try {
                    JSONObject data = response.getJSONObject("data");
                    String koinwork_yn = data.getString("koinworksbuttonyn");
                    // The message value is not used, but the read throws when the key is absent,
                    // which skips the visibility change below.
                    data.getString("message");

                    if (koinwork_yn.equalsIgnoreCase("Y")) {
                        btnKoinworks.setVisibility(View.VISIBLE);
                    } else {
                        btnKoinworks.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed check only prints the error, so the button keeps its current
                // visibility.
                error.printStackTrace();
            }
        });
        // Allows 60 seconds per attempt with zero retries; the backoff multiplier only affects
        // retries, so it has no effect here.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(60),
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(ProfileOwnerActivity.this);
        }
        requestQueue.add(jsonObjectRequest);
    }
}
