package id.co.dornetix.ownerprojectandroidv20.V3.profileV3;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.textfield.TextInputLayout;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the outlet's document fields from the server, locks or unlocks them by the returned action
 * status, and sends attachment URL changes back one at a time.
 */
public class DataPerijinanActivityV3 extends AppCompatActivity {

    EditText edittxt_alamatApotek, edittxt_kodepost;
    TextView tvAlasan;
    CardView llRincian, actionStat;
    LinearLayout llCvSimpan;

    public Button btnSIA, btnSIPA;
    public Button btnSIA2, btnSIA3, btnSIPA2, btnSIPA3;
    EditText etNamaApoteker, etNomorSIA, etNomorSIPA, etExpSIA, etExpSIPA;
    public Button btnSpeciment, btnKTPapj, btnCDOB;
    public Button btnCDOB2, btnCDOB3;
    EditText etNomorKTP, etNomorCDOB, etExpCDOB;
    public TextInputLayout registerInputLayoutExpSIA, registerInputLayoutExpSIPA, registerInputLayoutExpCDOB;
    Spinner spinnerProvinsi, spinnerKota, spinnerKecamatan;

    public String OutletID;
    public String divisionID;
    String Idid;
    String status;
    String alamatApotek, kodePos;
    String provinsiID, provinsiName;
    String kotaID, kotaName, kotaType;
    String kecamatanID, kecamatanName;
    int outletTypeID = 1;

    String linkSIA, linkSIA2, linkSIA3, linkSIPA, linkSIPA2, linkSIPA3, linkCDOB, linkKTP, linkSpeciment;
    String mesg;
    String id_json;

    Date today;
    public Calendar myCalendar;

    User currUser;

    /**
     * Posts one attachment URL for one image type. It uses id_json as the record id, not Idid,
     * which GetDataPerizinan fills.
     */
    private void updateImageURL(String imgType, String url) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id_json);
            jsonObject.put("outletid", currUser.outletID);
            jsonObject.put("imagetype", imgType);
            jsonObject.put("imageurl", url);
            jsonObject.put("updatedby", currUser.userID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("objaddd", "updateImageURL: " + jsonObject.toString() + " https://api.service.example/account-user-b2b/documentoutlet/updateattachmentdocumentoutlet");
        // The server message is toasted for any status. "EROR2" means the reply lacked data,
        // message or status. "ERROR" means the request itself failed.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.service.example/account-user-b2b/documentoutlet/updateattachmentdocumentoutlet", jsonObject,
                response -> {
                    Log.d("RESP", "updateImageURL: " + response.toString());
                    try {
                        JSONObject object = response.getJSONObject("data");
                        mesg = object.getString("message");
                        status = object.getString("status");
                        if (status.equals("OK")) {
                            Toast.makeText(this, mesg, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(this, mesg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(DataPerijinanActivityV3.this, "EROR2", Toast.LENGTH_SHORT).show();
                    }
                }, error -> Toast.makeText(DataPerijinanActivityV3.this, "ERROR", Toast.LENGTH_SHORT).show());

        // Every call builds a new request queue rather than sharing one.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * requestcode is reused for both the permission request and the picker result, so one handler
     * can tell which document slot is meant.
     */
    private void openGallery(int requestcode) {
        try {
            // READ_EXTERNAL_STORAGE is checked only below API 30. From API 30 on, the picker opens
            // without a check.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // When permission is missing, only the prompt is shown and the picker does not
                    // open on this call.
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestcode);
                } else {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestcode);
                }
            } else {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestcode);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void GetDataPerizinan() {
        // Both ids go into the query string unencoded.
        String url = "https://api.service.example/account-user-b2b/documentoutlet/getdocumentsoutlet?outletid=" + currUser.outletID + "&divid=" + currUser.dornetixDivID;
        JSONObject jsonObject = new JSONObject();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject object = response.getJSONObject("data");
                    Idid = object.getString("id");
                    OutletID = object.getString("outletid");
                    etNamaApoteker.setText(object.getString("apotekername"));
                    etNomorSIA.setText(object.getString("sia"));
                    linkSIA = object.getString("attachmentsia");
                    linkSIA2 = object.getString("attachmentsia2");
                    linkSIA3 = object.getString("attachmentsia3");
                    etExpSIA.setText(object.getString("expiredsiainstring"));
                    etNomorSIPA.setText(object.getString("sipa"));
                    linkSIPA = object.getString("attachmentsipa");
                    linkSIPA2 = object.getString("attachmentsipa2");
                    linkSIPA3 = object.getString("attachmentsipa3");
                    etExpSIPA.setText(object.getString("expiredsipainstring"));

                    etNomorCDOB.setText(object.getString("cdob"));
                    linkCDOB = object.getString("attachcdob");
                    linkCDOB = object.getString("attachcdob2");
                    linkCDOB = object.getString("attachcdob3");
                    etExpCDOB.setText(object.getString("expiredcdobinstring"));

                    linkSpeciment = object.getString("attachspeciment");
                    etNomorKTP.setText(object.getString("apjktp"));
                    linkKTP = object.getString("apjattachktp");
                    divisionID = object.getString("pharosdivisionid");
                    alamatApotek = object.getString("address");
                    kodePos = object.getString("kodepos");
                    // getInt throws when a field is absent or not numeric. That skips every later
                    // assignment, including the state changes and the field locking, and goes to
                    // the catch.
                    provinsiID = object.getInt("provinsiid") + "";
                    provinsiName = object.getString("provinsiname");
                    kotaID = object.getInt("kotaid") + "";
                    kotaName = object.getString("kotaname");
                    kotaType = object.getString("kotatype");
                    kecamatanID = object.getInt("kecamatanid") + "";
                    kecamatanName = object.getString("kecamatanname");
                    // A missing or non-integer outlettypeid keeps the previous value, which is 1
                    // on first load.
                    try {
                        outletTypeID = object.getInt("outlettypeid");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    String tvAlasanStr = object.getString("rejectreason");
                    // Order matters. Division 10 renames "SIA" first, so the later "SITO" rename
                    // finds nothing. For example, "SIA expired" with division 10 and outlet type 2
                    // becomes "Surat Izin PBF expired". "SIPA" never contains "SIA", so the first
                    // rename leaves it alone.
                    if (currUser.dornetixDivID == 10) {
                        tvAlasanStr = tvAlasanStr.replaceAll("SIA", "Surat Izin PBF");
                        tvAlasanStr = tvAlasanStr.replaceAll("SIPA", "SIPA APJ");
                    }
                    if (outletTypeID != 1) {
                        tvAlasanStr = tvAlasanStr.replaceAll("SIA", "SITO");
                    }
                    // rejectreason may carry HTML markup, which is rendered rather than shown as
                    // text.
                    tvAlasan.setText(Html.fromHtml(tvAlasanStr));
                    status = object.getString("actionstatus");

                    // Runs only after every field above parsed and status was set from this
                    // response.
                    changeStateByOutletTypeID();
                    changeStateByDivision();

                    // Only status "R" shows the detail card.
                    if (status.equals("R")) {
                        llRincian.setVisibility(View.VISIBLE);
                    } else {
                        llRincian.setVisibility(View.GONE);
                    }

                    // Only status "N" locks every input and swaps the save area for the
                    // action-status card. Every other status, "R" included, unlocks them.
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
                // Runs even when parsing failed, so the address fields can get values left from an
                // earlier load, or null.
                edittxt_alamatApotek.setText(alamatApotek);
                edittxt_kodepost.setText(kodePos);
                // provinsi() runs on both success and failure, so the region spinners load either
                // way.
                provinsi();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Called on a failed request too, so the region spinners still load.
                provinsi();
                Toast.makeText(DataPerijinanActivityV3.this, "Gagal mengambil data perizinan outlet", Toast.LENGTH_SHORT).show();
            }
        });

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * A picked date before today shows an error and leaves the old text. Otherwise the field gets
     * the year-month-day form, zero-padded, such as 4-digit year, then 2-digit month and day.
     */
    private void updateLabelExpSIA() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
        // before() compares exact instants. If today holds a time of day, a pick on the same date
        // at an earlier clock time counts as past.
        if (myCalendar.getTime().before(today)) {
            registerInputLayoutExpSIA.setErrorEnabled(true);
            registerInputLayoutExpSIA.setError("Tanggal Kadaluarsa Salah");
        } else {
            registerInputLayoutExpSIA.setErrorEnabled(false);
            etExpSIA.setText(sdf.format(myCalendar.getTime()));
        }

    }

    /**
     * Same rule as the SIA expiry, applied to the CDOB field.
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
     * Same rule as the SIA expiry, applied to the SIPA field.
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

}
