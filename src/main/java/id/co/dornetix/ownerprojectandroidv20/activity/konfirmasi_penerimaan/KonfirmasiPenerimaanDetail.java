/*
 * Shows one receipt confirmation and submits it. onCreate reads the number from the launching
 * intent, loads the logged-in user and queues two POST requests on one shared Volley queue. The
 * header request fills the text views and the order id, and the body request builds the product
 * list adapter. The confirm button is refused until both have arrived. After the dialog is
 * accepted, it posts the adapter's saved lines to the confirm endpoint and opens the feedback
 * screen with the order id, and back and confirm both report the move through CONFIG.Analytical.
 */
package id.co.dornetix.ownerprojectandroidv20.activity.konfirmasi_penerimaan;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.activity.HomeActivity;
import id.co.dornetix.ownerprojectandroidv20.adapter.konfirmasi_penerimaan.ConfirmationAdapter;
import id.co.dornetix.ownerprojectandroidv20.model.Confirmation;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * OrderIDParse, currUser and requestQueue are static, so they outlive a single instance and are
 * shared by every open copy of this screen; onCreate overwrites the first two before they are
 * read.
 */
public class KonfirmasiPenerimaanDetail extends AppCompatActivity {

    /**
     * Intent extra key under which the launching screen passes the number that is posted as
     * PLNumber to all three endpoints.
     */
    public static final String mPLNumber = "numbernya";
    Integer UserID;
    String Invoice;
    String OutletID;
    String QtyRec;
    /**
     * Numeric copy of the order id, set only by a header response; confirming sends OrderIDParse,
     * not this field.
     */
    int OrderIDTemp;
    TextView NoPL;
    TextView OrderDate;
    TextView OutletName;
    EditText InvoiceNumber;
    EditText QtyReceived;
    Context context;
    /**
     * Assigned in onCreate from UserLocalStore; its userID goes into every analytics call and,
     * through UserID, into each confirmed line.
     */
    public static User currUser;
    Button btnConfirmation;
    private UserLocalStore userLocal;

    /**
     * The launching intent, kept so that back and confirm can read its PREV_PAGE extra for
     * analytics.
     */
    private Intent lastPage;

    RecyclerView rvConfirmation;
    private String PLNumber;
    ConfirmationAdapter confirmationAdapter;
    /**
     * Assigned only when the user accepts the dialog, to the adapter's saved list that is then
     * posted.
     */
    List<Confirmation> confirmationList;
    /**
     * Holds the literal text "null" until a header response sets it. onCreate resets it, and
     * confirm is refused while it still holds "null".
     */
    static String OrderIDParse = "null";

    /**
     * Created on first use by getRequestQueue and then reused by every request of this class.
     */
    private static RequestQueue requestQueue;

    /**
     * Header, product list and confirm endpoints; each takes a JSON POST body whose "data" array
     * carries the records.
     */
    String headerUrl = "https://api-apps.example/AppB2B/V30611/KONFIRMASIPENERIMAAN/selectHeaderConfrimation.php";
    String bottomUrl = "https://api-apps.example/AppB2B/V30611/KONFIRMASIPENERIMAAN/selectListConfirmation.php";
    String confirmUrl = "https://api-apps.example/AppB2B/V30611/KONFIRMASIPENERIMAAN/confirmationButton.php";

    public static Intent intent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_konfirmasi_penerimaan_detail);
        HomeActivity.setStatusBarGradiant(this);

        NoPL = findViewById(R.id.NoPL);
        OrderDate = findViewById(R.id.OrderDate);
        OutletName = findViewById(R.id.OutletName);
        InvoiceNumber = findViewById(R.id.InvoiceNumber);
        QtyReceived = findViewById(R.id.qtyReceived);

        rvConfirmation = findViewById(R.id.rv_product_view_holder);
        rvConfirmation.setLayoutManager(new LinearLayoutManager(this));
        rvConfirmation.setNestedScrollingEnabled(false);

        btnConfirmation = findViewById(R.id.buttonConfirmation);

        //disabling focus edittext when entering the page
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Read once here and reused for both loading requests and for the confirm payload.
        PLNumber = getIntent().getStringExtra(mPLNumber);
        userLocal = new UserLocalStore(getApplicationContext());
        currUser = userLocal.getLoggedInUser();
        context = this;
        lastPage = getIntent();

        // Copied once per onCreate, so later changes to the stored user are not seen until the
        // screen is recreated.
        OutletID = currUser.outletID;
        UserID = currUser.userID;
        Log.d("test", String.valueOf(OrderIDTemp));

        btnConfirmation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only input counts as empty here, but the text sent at confirm time is
                // the untrimmed field value.
                if (InvoiceNumber.getText().toString().trim().length() == 0) {
                    Toast.makeText(KonfirmasiPenerimaanDetail.this,
                            "Nomor faktur harus diisi", Toast.LENGTH_SHORT).show();
                }
                else if (confirmationAdapter == null || "null".equals(OrderIDParse)) {
                    Toast.makeText(KonfirmasiPenerimaanDetail.this,
                            "Data belum dimuat", Toast.LENGTH_SHORT).show();
                }
                else if (!(confirmationAdapter.getTmpConfirmationList().size()
                        == confirmationAdapter.getConfirmationList().size())){
                    Toast.makeText(KonfirmasiPenerimaanDetail.this,
                            "Quantity received harus disave semua", Toast.LENGTH_SHORT).show();
                }
                else{
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(KonfirmasiPenerimaanDetail.this);
                    alertDialogBuilder.setTitle("Konfirmasi Penerimaan");
                    alertDialogBuilder.setMessage("Apakah anda yakin?");
                    // With cancelling off, back and taps outside do nothing, so the dialog closes
                    // only through TIDAK or YA.
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setNegativeButton("TIDAK",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                            dialog.cancel();
                        }
                    });
                    alertDialogBuilder.setPositiveButton("YA", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Invoice = InvoiceNumber.getText().toString();
                            confirmationList = new ArrayList<>();
                            // The saved list replaces the fresh ArrayList at once, so the payload
                            // is the adapter's list itself.
                            confirmationList = confirmationAdapter.getTmpConfirmationList();

                            // This only queues the request; its success or failure toast arrives
                            // after this screen has been asked to finish and the feedback screen
                            // started.
                            ButtonConfrimation(
                                    confirmationList,
                                    PLNumber,
                                    Invoice,
                                    OrderIDParse,
                                    OutletID,
                                    UserID
                            );

                            // finish marks this screen for closing, but the rest of the handler
                            // still runs, so the feedback screen below is still started.
                            finish();

                            // The feedback screen receives the order id as the same string that
                            // was just posted.
                            Intent intent = new Intent(KonfirmasiPenerimaanDetail.this, FeedbackUlasan.class);
                            intent.putExtra("OrderID", OrderIDParse);
                            intent.putExtra("PREV_PAGE", "Konfirmasi Penerimaan Detail Activity");
                            // When the caller supplied PREV_PAGE it is reported as the previous
                            // screen; otherwise this screen's own name is passed in that position.
                            if (lastPage.getStringExtra("PREV_PAGE")!=null){
                                CONFIG.Analytical(getApplicationContext(),
                                        "Open-Screen Feedback dan Ulasan",
                                        "Click-Button-Konfirmasi",
                                        "Feedback dan Ulasan Activity",
                                        String.valueOf(currUser.userID),
                                        "Intent Activity",
                                        "Feedback dan Ulasan Activity",
                                        lastPage.getStringExtra("PREV_PAGE"),
                                        "Konfirmasi Penerimaan Detail Activity",
                                        "Feedback dan Ulasan Activity");
                                Log.d("last_page", lastPage.getStringExtra("PREV_PAGE")+"");
                            }
                            else {
                                CONFIG.Analytical(getApplicationContext(),
                                        "Open-Screen Feedback dan Ulasan",
                                        "Click-Button-Konfirmasi",
                                        "Feedback dan Ulasan Activity",
                                        String.valueOf(currUser.userID),
                                        "Intent Activity",
                                        "Feedback dan Ulasan Activity",
                                        "Konfirmasi Penerimaa Detail Activity",
                                        "Konfirmasi Penerimaa Detail Activity",
                                        "Feedback dan Ulasan Activity");
                            }
                            startActivity(intent);
                        }
                    });
                    AlertDialog dialog = alertDialogBuilder.create();
                    dialog.show();
                }
            }
        });

        // Reset after the listener is attached and before the requests are queued, so a value left
        // by an earlier copy of this screen cannot unlock confirm before this copy's header
        // arrives.
        OrderIDParse = "null";
        // The header and body requests run independently and may finish in either order; the
        // confirm checks above need both results.
        HeaderConfirmation(PLNumber);

        BodyConfirmation(PLNumber);

        Toolbar toolbar = findViewById(R.id.tbConfirmationDetail);
        toolbar.setTitle("Konfirmasi Penerimaan");
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Posts {"data":[{"PLNumber":"<number>"}]} and fills the header views from the first element
     * of "result". A failed call shows a toast and leaves the views empty and
     * OrderIDParse unchanged.
     */
    public void HeaderConfirmation(String PLNumber){
        JSONObject jsonObject = new JSONObject();

        try {
            JSONArray data = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("PLNumber", PLNumber);
            data.put(object);
            jsonObject.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("response_json", ""+jsonObject.toString());

        // ** POST METHOD **
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                Request.Method.POST, headerUrl, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override

                    public void onResponse(JSONObject response) {
                        try {
                            // An empty "result" array makes getJSONObject(0) throw, which is
                            // caught, so OrderIDParse keeps "null" and confirm stays refused.
                            JSONArray jsonArray = response.getJSONArray("result");
                            JSONObject object = jsonArray.getJSONObject(0);

                            // Set before the views, so if a later field is missing, the order id
                            // is already stored while some views stay blank.
                            OrderIDParse = object.getString("OrderID");
                            NoPL.setText(object.getString("PLNumber"));
                            OrderDate.setText(object.getString("OrderDate"));
                            OutletName.setText(object.getString("OutletName"));
                            // getInt runs last, so a non-numeric OrderID only leaves OrderIDTemp
                            // at its old value after everything above has been set.
                            OrderIDTemp = object.getInt("OrderID");
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed header request leaves OrderIDParse at "null", which keeps the
                        // confirm button refused.
                        Toast.makeText(KonfirmasiPenerimaanDetail.this
                                ,"Gagal memuat data", Toast.LENGTH_SHORT).show();
                    }
                }
        );

        // Adding request to request queue
        getRequestQueue().add(jsonObjReq);
    }

    /**
     * Posts the same {"data":[{"PLNumber":...}]} body to the list endpoint and turns each "result"
     * element into a Confirmation of product name, quantity and product id. The adapter is built
     * only after every element parses, so one element missing a key discards the whole list and
     * leaves any earlier adapter in place.
     */
    public void BodyConfirmation(String PLNumber){
        JSONObject jsonObject = new JSONObject();

        try {
            JSONArray data = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("PLNumber", PLNumber);
            data.put(object);
            jsonObject.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("response_json", ""+jsonObject.toString());

        // ** POST METHOD **

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                Request.Method.POST, bottomUrl, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override

                    public void onResponse(JSONObject response) {
                        try {
                            // Local list, separate from the field of the same name, which is set
                            // only at confirm time.
                            List<Confirmation> confirmationList = new ArrayList<Confirmation>();
                            JSONArray jsonArray = response.getJSONArray("result");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                Confirmation Confirmation = new Confirmation(
                                        object.getString("ProductName"),
                                        object.getString("Qty"),
                                        object.getString("ProductID")
                                );

                                confirmationList.add(Confirmation);
                            }
                            // A fresh adapter per response; an empty "result" gives an empty list,
                            // whose saved and displayed sizes are both 0, so the size check lets
                            // confirm through.
                            confirmationAdapter = new ConfirmationAdapter(confirmationList, KonfirmasiPenerimaanDetail.this);
                            rvConfirmation.setAdapter(confirmationAdapter);
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(KonfirmasiPenerimaanDetail.this
                                ,"Gagal memuat data", Toast.LENGTH_SHORT).show();
                    }
                }
        );

        // Adding request to request queue
        getRequestQueue().add(jsonObjReq);
    }


    /**
     * Builds one object per saved line, each carrying the same PLNumber, invoice, order, outlet
     * and user values plus that line's ProductID and QtyReceived. For example, two saved lines
     * give a "data" array of two objects that differ only in those two fields.
     */
    public void ButtonConfrimation(List<Confirmation> confirmationList, String PLNumber, String InvoiceNumber, String OrderId, String OutletId, Integer UserIdParse){

        Log.d("masuk1", OrderId);
        JSONObject jsonObject = new JSONObject();

        JSONArray data = new JSONArray();
        for(int i = 0; i<confirmationList.size(); i++){
            try {
                JSONObject object = new JSONObject();

                object.put("ProductID", confirmationList.get(i).mProductID);
                object.put("PLNumber", PLNumber);
                object.put("Invoice", InvoiceNumber);
                object.put("QtyReceived", confirmationList.get(i).mQty);
                object.put("OrderID", OrderId);
                object.put("OutletID", OutletId);
                object.put("UserID", UserIdParse);

                data.put(object);
                // The same array is re-put on each pass, so the last put holds every line; an
                // empty list never reaches this line and the body posted is {}.
                jsonObject.put("data", data);
            } catch (JSONException e) {
                // A line that fails to serialise is skipped while the remaining lines are still
                // added.
                e.printStackTrace();
            }
        }

        // ** POST METHOD **

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                Request.Method.POST, confirmUrl, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The response body is not read, so any successful HTTP response shows the
                        // success toast.
                        Toast.makeText(KonfirmasiPenerimaanDetail.this
                                ,"Submit berhasil", Toast.LENGTH_SHORT).show();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(KonfirmasiPenerimaanDetail.this
                                ,"Submit gagal", Toast.LENGTH_SHORT).show();
                    }
                }
        );

        // Adding request to request queue
        getRequestQueue().add(jsonObjReq);
    }

    /**
     * Built from the application context, so the static queue does not keep a reference to any
     * activity instance after it is destroyed.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("PREV_PAGE", "Konfirmasi Penerimaan Detail Activity");
        // The result has to be set before finish for the calling screen to receive RESULT_OK with
        // the PREV_PAGE extra.
        setResult(Activity.RESULT_OK, intent);

        // Same choice as at confirm time: the caller's PREV_PAGE is reported when present,
        // otherwise this screen's name stands in for it.
        if (lastPage.getStringExtra("PREV_PAGE")!=null){
            CONFIG.Analytical(this.getApplicationContext(),
                    "Open-Screen Konfirmasi Penerimaan",
                    "Click-Button-Back",
                    "Konfirmasi Penerimaan Detail Activity",
                    String.valueOf(currUser.userID),
                    "Intent Activity",
                    "Konfirmasi Penerimaan Activity",
                    lastPage.getStringExtra("PREV_PAGE"),
                    "Konfirmasi Penerimaan Detail Activity",
                    "Konfirmasi Penerimaan Activity");
            Log.d("last_page", lastPage.getStringExtra("PREV_PAGE")+"");
        }
        else {
            CONFIG.Analytical(this.getApplicationContext(),
                    "Open-Screen Konfirmasi Penerimaan",
                    "Click-Button-Back",
                    "Konfirmasi Penerimaan Detail Activity",
                    String.valueOf(currUser.userID),
                    "Intent Activity",
                    "Konfirmasi Penerimaan Activity",
                    "Konfirmasi Penerimaan Detail Activity",
                    "Konfirmasi Penerimaan Detail Activity",
                    "Konfirmasi Penerimaan Activity");
        }

        finish();

        super.onBackPressed();

    }
}
