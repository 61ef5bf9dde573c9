/*
 * Form screen for adding a new employee account to the logged-in user's outlet, or editing an
 * existing one. The intent extra "id" chooses the mode: 0 means create, any other value means
 * edit. In edit mode the record is fetched and the password block is hidden. On send, every field
 * is validated and a new-employee cap is checked, then a confirmation dialog is shown. Creating
 * runs checkPhoneNumber, then InsertEmployeeData, then sendEmailForgotPassword. Editing calls
 * InsertEmployeeData directly with the id. All requests share one Volley queue, and the role
 * chosen in the radio group is kept in a field that the insert payload reads when it is sent.
 */
package id.co.dornetix.ownerprojectandroidv20.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.textfield.TextInputLayout;

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.activity.forget_password.FormForgetPasswordActivity;
import id.co.dornetix.ownerprojectandroidv20.adapter.MyEmployeeFeatureAdapter;
import id.co.dornetix.ownerprojectandroidv20.model.FeatureInfo;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyEmployeeFormActivity extends AppCompatActivity {
    /**
     * Each EditText is paired with the TextInputLayout of the same suffix below it; validation
     * shows its messages through the layouts.
     */
    private EditText etMyEmployeeName,etMyEmployeeIdentity,etMyEmployeePhone,etMyEmployeeEmail,etMyEmployeeUserName,etMyEmployeePassword,etMyEmployeeLimit;
    private TextInputLayout ilMyEmployeeName,ilMyEmployeeIdentity,ilMyEmployeePhone,ilMyEmployeeEmail,ilMyEmployeeUserName,ilMyEmployeePassword,ilMyEmployeeLimit;
    private RadioButton rbtnTrustedEmployee, rbtnRegularEmployee;
    /**
     * Filled in place by showFeature and handed to the feature adapter; nothing clears it.
     */
    List<FeatureInfo> listfeatureinfo = new ArrayList<>();
    private MyEmployeeFeatureAdapter myEmployeeFeatureAdapter;
    /**
     * Created in onCreate before any request is built; every network method in this class adds to
     * it.
     */
    private RequestQueue queue;
    /**
     * Stays 0 until the status radio group reports a change: 2 for the regular button, 4 for any
     * other checked id. It is read when InsertEmployeeData builds its payload, not when the form
     * is validated.
     */
    private int role;
    /**
     * Salt passed with the typed password to the SHA-512 helper whenever a hash is sent to the
     * server.
     */
    private static final String SALT_LOGIN = "Pharmanet";
    /**
     * Current employee totals passed in by the caller; both default to 0 when the extra is
     * missing, and the cap check in the send handler reads them.
     */
    private  int trustedEmployeeCounter, regularEmployeeCounter;

    /**
     * 0 means a new employee is being created; a non-zero value is the UserID being edited and is
     * sent as "id2".
     */
    private int userId;
    /**
     * Static and set on every onCreate from the local store; the dialog callbacks read its
     * outletID when they build a request.
     */
    private static User currUser;
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_employee_form);
        HomeActivity.setStatusBarGradiant(this);

        // A missing extra gives 0, which never reaches the cap of 5 regular employees, so the send
        // handler never blocks.
        trustedEmployeeCounter = getIntent().getIntExtra("trustedEmployeeCounter", 0);
        regularEmployeeCounter = getIntent().getIntExtra("regularEmployeeCounter", 0);

        Toolbar myEmployeeFormToolbar = findViewById(R.id.tbMyEmployeeform);
        myEmployeeFormToolbar.setTitle("KARYAWANKU");
        myEmployeeFormToolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        myEmployeeFormToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RecyclerView rvEmployeeFeature = (RecyclerView) findViewById(R.id.rvEmployeeFeature);
        // The list's size does not depend on its content, so RecyclerView can skip a full relayout
        // when the adapter is attached.
        rvEmployeeFeature.setHasFixedSize(true);
        rvEmployeeFeature.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvEmployeeFeature.setLayoutManager(linearLayoutManager);

        userId=getIntent().getIntExtra("id",0);
        // Must exist before showFeature and updateView run below, because both queue their
        // requests on it at once.
        queue = Volley.newRequestQueue(this);
        Log.d("id_get", String.valueOf(userId));
        UserLocalStore userLocalStore = new UserLocalStore(this);
        currUser = userLocalStore.getLoggedInUser();

        // Runs asynchronously; the adapter is attached only when the response arrives, so the list
        // starts empty.
        showFeature(rvEmployeeFeature,listfeatureinfo,"https://api.owner-app.example/AppB2B/V30611/selectFeatureMyEmployee.php");

        ilMyEmployeeName= findViewById(R.id.ilMyEmployeeName);
        ilMyEmployeeIdentity=findViewById(R.id.ilMyEmployeeIdentity);
        ilMyEmployeePhone = findViewById(R.id.ilMyEmployeePhone);
        ilMyEmployeeEmail = findViewById(R.id.ilMyEmployeeEmail);
        ilMyEmployeeUserName = findViewById(R.id.ilMyEmployeeUsername);
        ilMyEmployeePassword = findViewById(R.id.ilMyEmployeePassword);
        ilMyEmployeeLimit =findViewById(R.id.ilMyEmployeeLimit);

        LinearLayout llMyEmployeePassword =findViewById(R.id.llMyEmployeePassword);

        etMyEmployeeName = findViewById(R.id.etMyemployeeName);
        etMyEmployeeIdentity = findViewById(R.id.etMyemployeeIdentity);
        etMyEmployeePhone = findViewById(R.id.etMyemployeePhone);
        etMyEmployeeEmail = findViewById(R.id.etMyemployeeEmail);
        etMyEmployeeUserName = findViewById(R.id.etMyemployeeUsername);
        etMyEmployeePassword = findViewById(R.id.etMyemployeePassword);
        etMyEmployeeLimit = findViewById(R.id.etMyemployeeLimit);

        Button btMyEmployeeSend = findViewById(R.id.btnMyEmployeeFormSend);
        Button btMyEmployeeCancel = findViewById(R.id.btnMyEmployeeFormCancel);

        Log.d("Tcounter", String.valueOf(trustedEmployeeCounter));
        Log.d("Rcounter", String.valueOf(regularEmployeeCounter));

        RadioGroup rgMyEmployeeStatus = findViewById(R.id.rgMyEmployeeStatus);
        rbtnTrustedEmployee = (RadioButton) findViewById(R.id.rbtnTrustedEmployeeStatus);
        rbtnRegularEmployee = (RadioButton) findViewById(R.id.rbtnRegularEmployeeStatus);

        // Edit mode hides the password block and loads the stored values. The response is
        // delivered on the main thread after onCreate returns, so the radio listener registered
        // below is already in place when updateView checks a button, and role gets set from the
        // stored RoleID.
        if(userId!=0){
            llMyEmployeePassword.setVisibility(View.GONE);
            updateView("https://api.owner-app.example/AppB2B/V30611/selectForUpdateMyEmployee.php?UserID="+userId);
        }

        // The check that clears the group reports -1, which falls into the else branch and sets
        // role to 4, the same as the trusted button.
        rgMyEmployeeStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i==R.id.rbtnRegularEmployeeStatus){
                    role=2;
                }
                else{
                    role=4;
                }
            }
        });


        // Every check is evaluated on each tap, even after one fails, so all error messages show
        // at once.
        btMyEmployeeSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each flag is assigned in every branch below, which lets Java accept them as
                // definitely assigned at the final condition.
                boolean checkName,checkIdentity,checkPhone,checkEmail,checkUsername,checkPass,checkRole,checkLimit;

                if(etMyEmployeeName.getText().toString().isEmpty()){
                    ilMyEmployeeName.setErrorEnabled(true);
                    ilMyEmployeeName.setError("Nama Tidak Boleh Dikosongkan");
                    checkName=false;
                }
                else{
                    ilMyEmployeeName.setErrorEnabled(false);
                    checkName=true;
                }

                if(etMyEmployeeIdentity.getText().toString().isEmpty()){
                    ilMyEmployeeIdentity.setErrorEnabled(true);
                    ilMyEmployeeIdentity.setError("Nomor Identitas Tidak Boleh Dikosongkan");
                    checkIdentity=false;
                }
                else{
                    ilMyEmployeeIdentity.setErrorEnabled(false);
                    checkIdentity=true;
                }

                if(etMyEmployeePhone.getText().toString().isEmpty()){
                    ilMyEmployeePhone.setErrorEnabled(true);
                    ilMyEmployeePhone.setError("Nomor Handphone Tidak Boleh Dikosongkan");
                    checkPhone=false;
                }
                else{
                    ilMyEmployeePhone.setErrorEnabled(false);
                    checkPhone=true;
                }

                if(etMyEmployeeEmail.getText().toString().isEmpty()){
                    ilMyEmployeeEmail.setErrorEnabled(true);
                    ilMyEmployeeEmail.setError("Alamat Email Tidak Boleh Dikosongkan");
                    checkEmail=false;
                }
                else{
                    ilMyEmployeeEmail.setErrorEnabled(false);
                    checkEmail=true;
                }

                if(etMyEmployeeUserName.getText().toString().isEmpty()){
                    ilMyEmployeeUserName.setErrorEnabled(true);
                    ilMyEmployeeUserName.setError("Username Tidak Boleh Dikosongkan");
                    checkUsername=false;
                }
                else{
                    ilMyEmployeeUserName.setErrorEnabled(false);
                    checkUsername=true;
                }

                if(etMyEmployeePassword.getText().toString().isEmpty()){
                    ilMyEmployeePassword.setErrorEnabled(true);
                    ilMyEmployeePassword.setError("Password Tidak Boleh Dikosongkan");
                    checkPass=false;
                }
                else if (etMyEmployeePassword.getText().toString().equals("123456")) {
                    ilMyEmployeePassword.setErrorEnabled(true);
                    ilMyEmployeePassword.setError("Password Tidak Boleh 123456");
                    checkPass=false;
                }
                else{
                    // Passes only if the text has at least one ASCII letter and one digit, for
                    // example "abc1". "abcdef" fails and so does "123456".
                    if (stringContainsNumber(etMyEmployeePassword.getText().toString())) {
                        ilMyEmployeePassword.setErrorEnabled(false);
                        checkPass = true;
                    }else{
                        ilMyEmployeePassword.setErrorEnabled(true);
                        ilMyEmployeePassword.setError("Password Harus Mengandung angka dan huruf");
                        checkPass=false;
                    }
                }
                if(etMyEmployeeLimit.getText().toString().isEmpty()){
                    ilMyEmployeeLimit.setErrorEnabled(true);
                    etMyEmployeeLimit.setError("Limit Tidak Boleh Kosong");
                    checkLimit=false;
                }
                else{
                    // Text that does not parse, including a number too large for an int such as
                    // "99999999999", becomes -1. That is below the minimum, so it reports the same
                    // error as a small limit.
                    int limitValue;
                    try {
                        limitValue = Integer.parseInt(etMyEmployeeLimit.getText().toString());
                    } catch (NumberFormatException e) {
                        limitValue = -1;
                    }
                    // The minimum is 150000: "150000" passes and "149999" fails.
                    if(limitValue<150000){
                        ilMyEmployeeLimit.setErrorEnabled(true);
                        etMyEmployeeLimit.setError("Limit Tidak Boleh Kurang dari 150 ribu");
                        checkLimit=false;
                    }
                    else{
                        ilMyEmployeeLimit.setErrorEnabled(false);
                        checkLimit=true;
                    }
                }
                // The role toast is shown, but evaluation carries on so the cap check and the
                // other results still run.
                if (!rbtnTrustedEmployee.isChecked() && !rbtnRegularEmployee.isChecked()) {
                    Toast.makeText(MyEmployeeFormActivity.this,"anda belum memilih role karyawan",Toast.LENGTH_SHORT).show();
                    checkRole=false;
                }
                else{
                    checkRole=true;
                }

                Log.d("bool1", checkName+"");
                Log.d("bool2",checkIdentity+"");
                Log.d("bool3",checkPhone+"");
                Log.d("bool4",checkEmail+"");
                Log.d("bool5",checkUsername+"");
                Log.d("bool6",checkPass+"");
                Log.d("bool7",checkRole+"");

                // The cap only applies when creating. Worked cases: with regularEmployeeCounter at
                // 4, any choice passes. With 5, choosing regular is blocked. With 5, choosing
                // trusted passes while trustedEmployeeCounter is 1, but is blocked once it reaches
                // 2.
                if(userId==0 && (regularEmployeeCounter >= 5) && (!rbtnTrustedEmployee.isChecked() || !(trustedEmployeeCounter < 2))){
                    Toast.makeText(MyEmployeeFormActivity.this,"jumlah karyawan melebihi batas yang diperbolehkan",Toast.LENGTH_SHORT).show();
                }
                else{
                    // The password row is hidden in edit mode (see onCreate), so checkPass is not
                    // part of the edit condition below.
                    if(userId!=0){
                        // checkLimit!=false is the same as checkLimit. The dialog opens only when
                        // all the listed checks passed.
                        if(checkName && checkIdentity && checkPhone && checkEmail && checkUsername && checkRole && checkLimit!=false){
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MyEmployeeFormActivity.this);
// set dialog message
                            alertDialogBuilder
                                    .setMessage("Anda yakin dengan data yang telah dimasukan?.")
                                    .setCancelable(false)
                                    .setPositiveButton("YA", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Parsing again cannot throw here, because checkLimit
                                            // was true only when the same text parsed to 150000 or
                                            // more.
                                            Log.d("limit---", String.valueOf(Integer.parseInt(etMyEmployeeLimit.getText().toString())));
                                            // The argument order here (phone, name, outletID, ...)
                                            // differs from checkPhoneNumber's (phone, outletID,
                                            // name, ...), so check the signatures when adding
                                            // fields. Passing userId makes the server treat the
                                            // request as an update of that record.
                                            InsertEmployeeData(etMyEmployeePhone.getText().toString(),
                                                    etMyEmployeeName.getText().toString(),currUser.outletID,
                                                    etMyEmployeeIdentity.getText().toString(),
                                                    etMyEmployeeEmail.getText().toString(),etMyEmployeeUserName.getText().toString(),
                                                    FormForgetPasswordActivity.get_SHA_512_SecurePassword(etMyEmployeePassword.getText().toString(), SALT_LOGIN),userId,etMyEmployeePassword.getText().toString(),Integer.parseInt(etMyEmployeeLimit.getText().toString()));
                                            Log.d("id_update----", String.valueOf(userId));
                                            dialog.cancel();
                                        }
                                    })
                                    .setNegativeButton("TIDAK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {

                                            dialog.cancel();
                                        }
                                    });
                            AlertDialog alert11 = alertDialogBuilder.create();
                            alert11.show();

                        }
                    }
                    else{
                        // The create path also requires checkPass, because the password field is
                        // visible and will be emailed to the employee.
                        if(checkName && checkIdentity && checkPhone && checkEmail && checkUsername && checkPass && checkRole && checkLimit!=false){
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MyEmployeeFormActivity.this);
// set dialog message
                            alertDialogBuilder
                                    .setMessage("Anda yakin dengan data yang telah dimasukan?.")
                                    .setCancelable(false)
                                    .setPositiveButton("YA", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                           // Creation starts with the uniqueness check; the insert
                                           // is only reached from its success callback.
                                           checkPhoneNumber(etMyEmployeePhone.getText().toString(),currUser.outletID,
                                                    etMyEmployeeName.getText().toString(),
                                                    etMyEmployeeIdentity.getText().toString(),
                                                    etMyEmployeeEmail.getText().toString(),etMyEmployeeUserName.getText().toString(),
                                                    FormForgetPasswordActivity.get_SHA_512_SecurePassword(etMyEmployeePassword.getText().toString(), SALT_LOGIN),etMyEmployeePassword.getText().toString(),Integer.parseInt(etMyEmployeeLimit.getText().toString()));
                                            dialog.cancel();
                                        }
                                    })
                                    .setNegativeButton("TIDAK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {

                                            dialog.cancel();
                                        }
                                    });
                            AlertDialog alert11 = alertDialogBuilder.create();
                            alert11.show();

                        }
                    }

                }

            }
        });

        btMyEmployeeCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Asks the server whether the phone number or username is already in use, sending
     * {"data":[{"Phone","Username"}]}. If the status is "OK", it calls InsertEmployeeData with id
     * 0, passing along the arguments it received. Any other status shows the already-registered
     * toast. A response without a "status" key throws a JSONException, which is only printed, so
     * the user sees nothing.
     */
    public void checkPhoneNumber(final String myemployeephone, final String outletID, final String myemployeename, final String myemployeeidentity, final String myemployeeemail, final String myemployeeusername, final String myemployeepassword, final String passwordRaw, final int limit) {
        String url = "https://api.owner-app.example/AppB2B/V30611/selectPhoneMyEmployee.php";
        JSONObject obj = new JSONObject();
        JSONArray dataarray = new JSONArray();
        // A put failure is only printed, and the request is still sent with whatever the object
        // holds.
        try {
            JSONObject phone = new JSONObject();
            phone.put("Phone", myemployeephone);
            phone.put("Username", myemployeeusername);
            dataarray.put(phone);
            obj.put("data", dataarray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest j = new JsonObjectRequest(Request.Method.POST, url, obj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("status").equals("OK")) {
                                InsertEmployeeData(myemployeephone, myemployeename, outletID, myemployeeidentity, myemployeeemail, myemployeeusername,
                                        myemployeepassword, 0, passwordRaw,limit);
                            } else {
                                //sudah digunakan
                                Toast.makeText(MyEmployeeFormActivity.this, "UserName atau Nomor Handphone Telah Terdaftar", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MyEmployeeFormActivity.this, "terjadi kendala pada sistem", Toast.LENGTH_LONG).show();

            }
        });
        // The request runs asynchronously and this method returns at once; the result only appears
        // in the listeners above.
        queue.add(j);
    }
    /**
     * Posts one record under "data". id goes out as "id2", with 0 for a new employee and the
     * UserID for an edit. The password argument is already hashed, and passwordRaw is only
     * forwarded to the email. The role field is read at this moment, so the radio choice made
     * before confirming is what gets sent.
     */
    public void InsertEmployeeData(final String myemployeephone, final String myemployeename, final String outletID, final String myemployeeidentity, final String myemployeeemail, final String myemployeeusername,
                            final String myemployeepassword, final int id, final String passwordRaw, final int limit) {

        String url = "https://api.owner-app.example/AppB2B/V30611/insertMyEmployeeData.php";
        JSONObject obj = new JSONObject();
        JSONArray dataarray = new JSONArray();
        try {
            JSONObject insert = new JSONObject();
            insert.put("Name", myemployeename);
            insert.put("Identity", myemployeeidentity);
            insert.put("Phone", myemployeephone);
            insert.put("Email", myemployeeemail);
            insert.put("Username", myemployeeusername);
            insert.put("Password", myemployeepassword);
            // The role is taken from the activity field, not from a parameter. It is 0 if no radio
            // change was ever reported, but validation needs a checked button before this point is
            // reached.
            insert.put("Role", role);
            insert.put("OutletID", outletID);
            insert.put("id2", id);
            insert.put("Limit", limit);
            dataarray.put(insert);
            obj.put("data", dataarray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest j = new JsonObjectRequest(Request.Method.POST, url, obj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // On "OK" the static counters on MyEmployeeActivity are raised for
                            // both inserts and updates: the regular counter always, and the
                            // trusted counter as well when the trusted button is checked.
                            if (response.getString("status").equals("OK")) {
                                MyEmployeeActivity.regularEmployeeCounter++;
                                if (rbtnTrustedEmployee.isChecked()){
                                    MyEmployeeActivity.trustedEmployeeCounter++;
                                }
                                // Only new accounts get the credentials email. In that path id is
                                // 0, so the registration wording is chosen.
                                if (userId == 0) {
                                    //berhasil
                                    Toast.makeText(MyEmployeeFormActivity.this, "insert data karyawan berhasil", Toast.LENGTH_SHORT).show();
                                    sendEmailForgotPassword(myemployeeemail, myemployeepassword, myemployeeusername, id, passwordRaw);
                                } else {
                                    Toast.makeText(MyEmployeeFormActivity.this, "update data karyawan berhasil", Toast.LENGTH_SHORT).show();
                                }
                                // finish() runs right after the email request is queued. The queue
                                // still sends that request, and its toasts still use this activity
                                // as context.
                                MyEmployeeFormActivity.this.finish();

                            } else {
                                //gagal
                                Toast.makeText(MyEmployeeFormActivity.this, "insert data karyawan gagal", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MyEmployeeFormActivity.this, "terjadi kendala pada sistem", Toast.LENGTH_LONG).show();
            }
        });
        queue.add(j);
    }

    /**
     * Loads an existing employee into the form with a GET request. The response must hold a
     * "result" array. Every element overwrites the same fields, so with more than one row the last
     * one wins. Network errors are only logged.
     */
    public void updateView(String url) {

        JsonObjectRequest request = new JsonObjectRequest(url ,null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            //hasilnya berupa array
                            JSONArray jsonArray = response.getJSONArray("result");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                // A missing key stops only the current element. Fields set before
                                // the failing key keep their new text.
                                try {
                                    //mengambil data index ke i di dalam array
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    etMyEmployeeName.setText(jsonObject.getString("UserFullName"));
                                    etMyEmployeeIdentity.setText(jsonObject.getString("UserKTP"));
                                    etMyEmployeePhone.setText(jsonObject.getString("UserPhone"));
                                    etMyEmployeeEmail.setText(jsonObject.getString("UserEmail"));
                                    etMyEmployeeUserName.setText(jsonObject.getString("UserName"));
                                    etMyEmployeeLimit.setText(String.valueOf(jsonObject.getInt("PurchaseLimit")));
                                    // The username is locked in edit mode, so the stored value is
                                    // sent back unchanged.
                                    etMyEmployeeUserName.setEnabled(false);
                                    // RoleID 2 checks the regular button; any other value checks
                                    // the trusted one. Through the group listener this sets role
                                    // to 2 or 4.
                                    if(jsonObject.getInt("RoleID") ==2){
                                        rbtnRegularEmployee.setChecked(true);
                                        rbtnTrustedEmployee.setChecked(false);
                                    }
                                    else{
                                        rbtnTrustedEmployee.setChecked(true);
                                        rbtnRegularEmployee.setChecked(false);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("TAG", String.valueOf(error.getMessage()));
                    }
                });
        queue.add(request);
    }
    /**
     * Builds an HTML body that welcomes the user and lists the username and the plain typed
     * password, then posts {"data":[{"Email","Content"}]}. The two branches differ only in the
     * sentence saying whether the account was updated or registered. Success and failure are each
     * shown as a toast and logged.
     */
    private void sendEmailForgotPassword(final String myemployeeemail, final String myemployeepassword, final String myemployeeusername, int id, String passwordRaw) {

        StringBuffer content = new StringBuffer("Dear Pengguna,");
        if(id!=0) {
            content.append("<br/><br/>Akun anda telah berhasil diperbaharui.<br/><br/>Sekarang anda sudah dapat login pada aplikasi Pharmenet Owner.<br/><br/><b>TOLONG JANGAN SEBARKAN USERNAME DAN PASSWORD ANDA KEPADA ORANG LAIN</b><br/><br/>berikut adalah Username dan Password.<br/><br/>");
            // htmlEncode escapes markup characters, so a value like "a<b" is sent as "a&lt;b" and
            // cannot break the HTML.
            content.append("Username : "+TextUtils.htmlEncode(myemployeeusername));
            content.append("<br/>");
            content.append("Password : "+TextUtils.htmlEncode(passwordRaw));
            content.append("<br/><br/>Terima Kasih");
        }
        else{
            content.append("<br/><br/>Akun anda telah berhasil didaftarkan.<br/><br/>Sekarang anda sudah dapat login pada aplikasi Pharmenet Owner.<br/><br/><b>TOLONG JANGAN SEBARKAN USERNAME DAN PASSWORD ANDA KEPADA ORANG LAIN</b><br/><br/>berikut adalah Username dan Password.<br/><br/>");
            content.append("Username : "+TextUtils.htmlEncode(myemployeeusername));
            content.append("<br/>");
            content.append("Password : "+TextUtils.htmlEncode(passwordRaw));
            content.append("<br/><br/>Terima Kasih");
        }
        String url = "https://api.owner-app.example/AppB2B/V30611/emailMyEmployee.php";

        JSONObject obj = new JSONObject();
        JSONArray dataarray = new JSONArray();
        try {
           JSONObject tagObj = new JSONObject();
            tagObj.put("Email", myemployeeemail);
            tagObj.put("Content", content.toString());
           dataarray.put(tagObj);
            obj.put("data", dataarray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Any response that is not "OK", as well as any transport error, is reported as an email
        // failure. The account itself has already been saved by then.
        JsonObjectRequest j = new JsonObjectRequest(Request.Method.POST, url, obj,
               new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("status").equals("OK")) {
                                Log.d("result", "email berhasil");
                               Toast.makeText(MyEmployeeFormActivity.this, "email berhasil", Toast.LENGTH_SHORT).show();
                            } else {
                                Log.d("result", "email gagal");
                                Toast.makeText(MyEmployeeFormActivity.this, "email gagal", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("result", "email gagal");
                Toast.makeText(MyEmployeeFormActivity.this, "email gagal", Toast.LENGTH_LONG).show();
            }
        });
        queue.add(j);
    }
    /**
     * Fetches the feature rows with a GET request and appends one FeatureInfo per row to the list
     * it is given. Each FeatureInfo holds the MenuTitle and the two integer columns
     * KaryawanKepercayaan and Karyawan. A new adapter is then attached to the RecyclerView.
     */
    public void showFeature(final RecyclerView rvEmployeeFeature, final List<FeatureInfo> listfeatureinfo, String url) {
        JsonObjectRequest request = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            //hasilnya berupa array
                            JSONArray jsonArray = response.getJSONArray("result");

                            // Rows that fail to parse are skipped one by one, and the adapter is
                            // still attached with the rows that did parse.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    //mengambil data index ke i di dalam array
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // The list is appended to without being cleared, so calling
                                    // this twice on the same list would show each feature twice.
                                    listfeatureinfo.add(new FeatureInfo(jsonObject.getString("MenuTitle"), jsonObject.getInt("KaryawanKepercayaan"), jsonObject.getInt("Karyawan")));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                            Log.d("datafeature", jsonArray.toString());
                            // A fresh adapter is built on each response, which replaces any
                            // adapter attached before.
                            myEmployeeFeatureAdapter = new MyEmployeeFeatureAdapter(listfeatureinfo, MyEmployeeFormActivity.this);
                            rvEmployeeFeature.setAdapter(myEmployeeFeatureAdapter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("TAG", error.getMessage() + " ");
                    }
                });
        queue.add(request);
    }

    /**
     * Returns true when the string contains at least one ASCII letter and at least one digit, in
     * any order. The two lookaheads at the start anchor scan the whole string, so "1a" and "a1"
     * both pass. Letters outside A-Z and a-z do not count, and the pattern is compiled again on
     * every call.
     */
    public static boolean stringContainsNumber(String s) {
        Pattern p = Pattern.compile("^(?=.*[A-Za-z])(?=.*[0-9])");
        Matcher m = p.matcher(s);
        return m.find();
    }

}
