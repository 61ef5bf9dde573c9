/*
 * Shows the repayment details of one Koinworks loan and the virtual accounts it can be paid into.
 * The intent's "page" extra picks the loader. In "tagihan" mode it posts integer loan and user ids
 * to a report endpoint and picks the matching loan out of a list. Otherwise it sends a GET with
 * the string loan id and reads that one loan's details directly. Both loaders fill the same shared
 * fields, rebuild the bank list and swap the progress bar for either the scroll view or the
 * no-data text. init must run before either loader, because it reads the extras and the logged-in
 * user that the request URLs need.
 */
package id.co.dornetix.ownerprojectandroidv20.V3.koinworksV3;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.Bank;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KoinworksRepayment extends AppCompatActivity {

    TextView tvTglPencairanDana, tvBatasPembayaran, tvBunga, tvDendaKeterlambatan, tvLoanid, tvStatusPeminjaman, tvBiayaLainnya, tvTglPembayaran, tvPinjamanPokok, tvPinjamanBelumDibayar, tvOrderId, tvTidakAdaData, tvWarning;
    CardView cvWarning;

    RecyclerView rvVA;
    listBankAdapter adapter;
    ArrayList<Bank> arrayList;

    /**
     * Which ids are filled depends on sPage. orderId and loanId (strings) are set only outside
     * "tagihan" mode, and iLoanid and userIdKoinworks (ints) only inside it.
     */
    String orderId, sPage, loanId, tglPencairanDana, statusPeminjaman, tglPembayaran, batasPembayaran;
    /**
     * Amounts and the day count are read with getInt, so a non-integer or missing value in the
     * response makes the whole parse fail.
     */
    int bunga, dendaKeterlambatan, biayaLainnya, pinjamanPokok, pinjamanBelumDibayar, dayPastDue, iLoanid, userIdKoinworks;

    SwipeRefreshLayout swipeRefresh;
    TextView tvVAinfo;

    Toolbar toolbar;
    ScrollView svLayar;
    ProgressBar pgBar;

    Context context;
    RequestQueue requestQueue;
    User currUser;
    UserLocalStore userLocal;

    /**
     * Ends with "?" so getTagihanDetail can append "ptid=...&pharosdivisionid=..." directly.
     */
    String urlGetDetail = "https://api.lending-service.example/koinworks-payment/v2/koinworks/allloansrepaymentreport?";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_koinworks_repayment);
        init();

        // init has already read sPage, so this picks the same loader that the refresh listener
        // below uses.
        if (sPage.equalsIgnoreCase("tagihan")) {
            getTagihanDetail();
        } else {
            getDataRepayment();
        }

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The request is asynchronous, so the refresh indicator is cleared before the
                // response arrives. A pull reloads through the same loader that opened the screen.
                if (sPage.equalsIgnoreCase("tagihan")) {
                    getTagihanDetail();
                } else {
                    getDataRepayment();
                }
                swipeRefresh.setRefreshing(false);
            }
        });

    }

    /**
     * Binds the views, reads the intent extras and loads the logged-in user. The order matters
     * only in that sPage must be set before the branch on it, and currUser must be set before a
     * loader builds its URL.
     */
    public void init() {
        cvWarning = findViewById(R.id.cvWarning);
        tvWarning = findViewById(R.id.tvWarning);
        tvTglPencairanDana = findViewById(R.id.tvTglPencairanDana);
        tvBatasPembayaran = findViewById(R.id.tvBatasPembayaran);
        tvBunga = findViewById(R.id.tvBunga);
        tvDendaKeterlambatan = findViewById(R.id.tvDendaKeterlambatan);
        tvLoanid = findViewById(R.id.tvLoanid);
        tvStatusPeminjaman = findViewById(R.id.tvStatusPeminjaman);
        tvBiayaLainnya = findViewById(R.id.tvBiayaLainnya);
        tvTglPembayaran = findViewById(R.id.tvTglPembayaran);
        tvPinjamanPokok = findViewById(R.id.tvPinjamanPokok);
        tvPinjamanBelumDibayar = findViewById(R.id.tvPinjamanBelumDibayar);
        tvOrderId = findViewById(R.id.tvOrderId);
        tvTidakAdaData = findViewById(R.id.tvTidakAdaData);

        rvVA = findViewById(R.id.rvVA);

        tvVAinfo = findViewById(R.id.tvVAinfo);
        toolbar = findViewById(com.overthecounter.R.id.toolbar);

        svLayar = findViewById(R.id.svLayar);

        pgBar = findViewById(R.id.pgBar);

        // Shared by both loaders; each response clears it and rebuilds it before a new adapter is
        // bound.
        arrayList = new ArrayList<>();
        context = this;
        requestQueue = Volley.newRequestQueue(this);
        // The spinner starts visible; every success, parse failure and network error path in the
        // loaders hides it again.
        pgBar.setVisibility(View.VISIBLE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvVA.setLayoutManager(layoutManager);

        CONFIG.setStatusBarGradiant(this);

        swipeRefresh = findViewById(R.id.swipeRefresh);

        toolbar.setTitle("Koinworks Repayment");
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        try {
            sPage = getIntent().getStringExtra("page");
        } catch (Exception e) {
            sPage = "";
        }

        // Outside "tagihan" mode the ids arrive as strings and the order id is shown at once.
        // Inside it they arrive as ints, and the loan id is shown only after a matching loan is
        // found.
        try {
            if(!sPage.equalsIgnoreCase("tagihan")) {
                orderId = getIntent().getStringExtra("orderid");
                loanId = getIntent().getStringExtra("loadnid");
                tvOrderId.setText(orderId);
            } else {
                // getIntExtra falls back to 0 when an extra is absent. With iLoanid at 0, only a
                // response entry whose loanID is 0 would match.
                userIdKoinworks = getIntent().getIntExtra("koinworksuserid", 0);
                iLoanid = getIntent().getIntExtra("loadnid", 0);
            }
        } catch (Exception e) {

        }

        userLocal = new UserLocalStore(getApplicationContext());
        currUser = userLocal.getLoggedInUser();

    }

    /**
     * Stopping the activity's queue halts its dispatchers, so no further queued requests run after
     * the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }


    /**
     * Single-loan GET loader. Every field sits under data.data.loanDetails, and the bank list
     * comes from data.data.repaymentDetails. A missing key throws JSONException and shows the
     * no-data view. Most labels fall back to " - " when a value is empty or cannot be formatted.
     */
    public void getDataRepayment() {

        String url = "https://api.lending-service.example/koinworks-payment/v2/koinworksAPI/loanrepayment" +
                "?ptid=" + currUser.ptID +
                "&loanid=" + loanId +
                "&projectid=" + currUser.projectID +
                "&pharosdivisionid=" + String.valueOf(currUser.dornetixDivID);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Clearing first keeps a pull-to-refresh from appending a second copy
                            // of the virtual accounts.
                            arrayList.clear();

                            JSONObject data = response.getJSONObject("data").getJSONObject("data");
                            JSONObject loanDetails = data.getJSONObject("loanDetails");


                            tglPencairanDana = loanDetails.getString("disbursementDate");
                            batasPembayaran = loanDetails.getString("dueDate");
                            bunga = loanDetails.getInt("interest");
                            dendaKeterlambatan = loanDetails.getInt("lateFee");
                            statusPeminjaman = loanDetails.getString("loanStatusValue");
                            biayaLainnya = loanDetails.getInt("otherFee");
                            tglPembayaran = loanDetails.getString("paymentDate");
                            pinjamanPokok = loanDetails.getInt("principal");
                            pinjamanBelumDibayar = loanDetails.getInt("totalOutstanding");
                            dayPastDue = loanDetails.getInt("dayPastDue");

                            JSONArray repaymentDetails = data.getJSONArray("repaymentDetails");

                            for (int i=0; i<repaymentDetails.length(); i++) {
                                Bank item = new Bank();

                                JSONObject repayment = repaymentDetails.getJSONObject(i);
                                item.setNamaBank(repayment.getString("bankName"));
                                item.setVaNomor(repayment.getString("virtualAccountNumber"));

                                arrayList.add(item);
                            }

                            try {
                                // A positive dayPastDue shows the warning card with the count in
                                // its text; for example, 3 yields "... selama 3 hari". Zero or a
                                // negative value hides the card.
                                if(dayPastDue > 0) {
                                    cvWarning.setVisibility(View.VISIBLE);
                                    tvWarning.setText("Anda telah melewati batas waktu pembayaran selama " + String.valueOf(dayPastDue) + " hari");
                                } else {
                                    cvWarning.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                cvWarning.setVisibility(View.GONE);
                            }

                            // The label is preset to " - " so it stays that way if dateFormat
                            // throws. The virtual-account section is shown only when
                            // disbursementDate is non-empty.
                            try {
                                tvTglPencairanDana.setText(" - ");
                                if(!tglPencairanDana.equals("")) {
                                    tvTglPencairanDana.setText(dateFormat(tglPencairanDana));
                                    tvVAinfo.setVisibility(View.VISIBLE);
                                    rvVA.setVisibility(View.VISIBLE);
                                } else {
                                    tvVAinfo.setVisibility(View.GONE);
                                    rvVA.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                tvTglPencairanDana.setText(" - ");
                            }

                            // The due date has no fractional seconds, so it goes through
                            // dateFormat2 rather than dateFormat.
                            try {
                                tvBatasPembayaran.setText(" - ");
                                if(!batasPembayaran.equals("")) {
                                    tvBatasPembayaran.setText(dateFormat2(batasPembayaran));
                                }
                            } catch (Exception e) {
                                tvBatasPembayaran.setText(" - ");
                            }

                            try {
                                tvBunga.setText(CONFIG.ConvertNominalF(bunga));
                            } catch (Exception e) {
                                tvBunga.setText(" - ");
                            }

                            try {
                                tvDendaKeterlambatan.setText(CONFIG.ConvertNominalF(dendaKeterlambatan));
                            } catch (Exception e) {
                                tvDendaKeterlambatan.setText(" - ");
                            }

                            // The loan id shown comes from the intent extra, not from the
                            // response.
                            tvLoanid.setText(" - ");
                            if(!loanId.isEmpty()) {
                                tvLoanid.setText(loanId);
                            }

                            tvStatusPeminjaman.setText(" - ");
                            if(!statusPeminjaman.equals("")) {
                                tvStatusPeminjaman.setText(statusPeminjaman);
                            }

                            try {
                                tvBiayaLainnya.setText(CONFIG.ConvertNominalF(biayaLainnya));
                            } catch (Exception e) {
                                tvBiayaLainnya.setText(" - ");
                            }

                            // In this loader the payment date is parsed with the fractional-second
                            // format. getTagihanDetail uses dateFormat2 for the same field.
                            tvTglPembayaran.setText(" - ");
                            if(!tglPembayaran.equals("")) {
                                tvTglPembayaran.setText(dateFormat(tglPembayaran));
                            }

                            try {
                                tvPinjamanPokok.setText(CONFIG.ConvertNominalF(pinjamanPokok));
                            } catch (Exception e) {
                                tvPinjamanPokok.setText(" - ");
                            }

                            try {
                                tvPinjamanBelumDibayar.setText(CONFIG.ConvertNominalF(pinjamanBelumDibayar));
                            } catch (Exception e) {
                                tvPinjamanBelumDibayar.setText(" - ");
                            }

                            // Reached only when every required key was present. It swaps the
                            // spinner for the filled scroll view.
                            svLayar.setVisibility(View.VISIBLE);
                            pgBar.setVisibility(View.GONE);
                            tvTidakAdaData.setVisibility(View.GONE);

                        } catch (JSONException e) {
                            svLayar.setVisibility(View.GONE);
                            pgBar.setVisibility(View.GONE);
                            tvTidakAdaData.setVisibility(View.VISIBLE);
                        }

                        // Runs after the try/catch, so the list is bound even when parsing stopped
                        // partway, holding whatever items were added before the failure.
                        adapter = new listBankAdapter(context, arrayList);
                        rvVA.setAdapter(adapter);

                    }
                }, new Response.ErrorListener() {
            // Network or HTTP failures show the same no-data view as a malformed response.
            @Override
            public void onErrorResponse(VolleyError error) {
                svLayar.setVisibility(View.GONE);
                pgBar.setVisibility(View.GONE);
                tvTidakAdaData.setVisibility(View.VISIBLE);
            }
        });

        // Each attempt may wait up to 120000 ms (two minutes), with Volley's default retry count
        // and backoff.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                120000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The activity's single request queue is reused for every call.
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * POST loader for "tagihan" mode. It asks the report endpoint for loans by id and then scans
     * the returned list for the entry whose loanID equals iLoanid. Amounts are formatted with
     * CONFIG.ConvertNominal rather than ConvertNominalF. Labels are set without the " - "
     * fallbacks used in getDataRepayment.
     */
    private void getTagihanDetail() {

        JSONObject jsonBody = new JSONObject();
        JSONArray loanIds = new JSONArray();
        JSONArray userIds = new JSONArray();
        try {
            // The body becomes {"loanids":["<id>"],"userids":[<id>]}. The loan id goes in as a
            // string and the user id as a number.
            loanIds.put(String.valueOf(iLoanid));
            userIds.put(userIdKoinworks);


            jsonBody.put("loanids", loanIds);
            jsonBody.put("userids", userIds);

        } catch (Exception e) {
        }

        // Unlike getDataRepayment, only ptid and pharosdivisionid go in the query; the loan and
        // user ids travel in the JSON body.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, urlGetDetail + "ptid=" + currUser.ptID + "&pharosdivisionid=" + String.valueOf(currUser.dornetixDivID), jsonBody,
                object -> {

                    try {
                        // found records whether any entry matched. It alone decides between the
                        // details view and the no-data view once the scan ends.
                        arrayList.clear();
                        boolean found = false;
                        JSONArray arrayData = object.getJSONObject("data").getJSONArray("data");
                        for (int i = 0; i < arrayData.length(); i++) {
                            JSONObject data = arrayData.getJSONObject(i);
                            JSONObject loanDetails = data.getJSONObject("loanDetails");
                            // The comparison is against the int iLoanid. If several entries match,
                            // the last one's values stay in the fields and labels, and the virtual
                            // accounts of every match are appended to the same list.
                            if (loanDetails.getInt("loanID") == iLoanid) {
                                found = true;

                                tglPencairanDana = loanDetails.getString("disbursementDate");
                                batasPembayaran = loanDetails.getString("dueDate");
                                bunga = loanDetails.getInt("interest");
                                dendaKeterlambatan = loanDetails.getInt("lateFee");
                                statusPeminjaman = loanDetails.getString("loanStatusValue");
                                biayaLainnya = loanDetails.getInt("otherFee");
                                tglPembayaran = loanDetails.getString("paymentDate");
                                pinjamanPokok = loanDetails.getInt("principal");
                                pinjamanBelumDibayar = loanDetails.getInt("totalOutstanding");
                                dayPastDue = loanDetails.getInt("dayPastDue");

                                JSONArray repaymentDetails = data.getJSONArray("repaymentDetails");

                                for (int b = 0; b < repaymentDetails.length(); b++) {
                                    Bank item = new Bank();

                                    JSONObject repayment = repaymentDetails.getJSONObject(b);
                                    item.setNamaBank(repayment.getString("bankName"));
                                    item.setVaNomor(repayment.getString("virtualAccountNumber"));

                                    arrayList.add(item);
                                }

                                // The loan id label is set only on a match, so when nothing
                                // matches the scroll view holding it stays hidden.
                                tvLoanid.setText(String.valueOf(iLoanid));

                                tvTglPencairanDana.setText(dateFormat(tglPencairanDana));

                                // A null from dateFormat2 (unparseable text) reaches setText
                                // directly, because no " - " fallback is applied in this loader.
                                tvBatasPembayaran.setText(dateFormat2(batasPembayaran));

                                tvBunga.setText(CONFIG.ConvertNominal(bunga));

                                tvDendaKeterlambatan.setText(CONFIG.ConvertNominal(dendaKeterlambatan));

                                tvStatusPeminjaman.setText(statusPeminjaman);

                                tvBiayaLainnya.setText(CONFIG.ConvertNominal(biayaLainnya));

                                tvTglPembayaran.setText(dateFormat2(tglPembayaran));

                                tvPinjamanPokok.setText(CONFIG.ConvertNominal(pinjamanPokok));

                                tvPinjamanBelumDibayar.setText(CONFIG.ConvertNominal(pinjamanBelumDibayar));

                                // Same rule as the other loader: the warning card appears only for
                                // a positive day count.
                                if (dayPastDue > 0) {
                                    cvWarning.setVisibility(View.VISIBLE);
                                    tvWarning.setText("Anda telah melewati batas waktu pembayaran selama " + String.valueOf(dayPastDue) + " hari");
                                } else {
                                    cvWarning.setVisibility(View.GONE);
                                }


                            }
                        }

                        // When no entry matched, the no-data view is shown instead.
                        if (found) {
                            svLayar.setVisibility(View.VISIBLE);
                            pgBar.setVisibility(View.GONE);
                            tvTidakAdaData.setVisibility(View.GONE);
                        } else {
                            svLayar.setVisibility(View.GONE);
                            pgBar.setVisibility(View.GONE);
                            tvTidakAdaData.setVisibility(View.VISIBLE);
                        }

                        // Bound on both the found and not-found paths. When nothing matched the
                        // list is empty, since it was cleared above.
                        adapter = new listBankAdapter(context, arrayList);
                        rvVA.setAdapter(adapter);

                    } catch (Exception e) {

                        // Any exception during the scan, including a missing key in any entry,
                        // hides the whole screen, even if an earlier entry had already matched.
                        svLayar.setVisibility(View.GONE);
                        pgBar.setVisibility(View.GONE);
                        tvTidakAdaData.setVisibility(View.VISIBLE);

                    }

                }

                , error -> {

            // A failed request shows the no-data view, the same as a parse failure.
            svLayar.setVisibility(View.GONE);
            pgBar.setVisibility(View.GONE);
            tvTidakAdaData.setVisibility(View.VISIBLE);

        });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                120000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Parses a timestamp with three or more fractional-second digits and an ISO offset such as
     * "+07:00" or "Z". It returns null when the text does not match, and the result is rendered in
     * the device's default time zone rather than the input offset.
     */
    public String dateFormat(String date) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
        Date newDate = null;

        try {
            // SimpleDateFormat would read every digit after the dot as a millisecond count, so the
            // regex keeps only the first three. For example, ".1234567" becomes ".123". Without
            // this, the parsed time would shift by those extra milliseconds.
            newDate = inputFormat.parse(date.replaceFirst("(\\.\\d{3})\\d+", "$1"));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // "h" is the 12-hour clock hour and no AM/PM marker is printed, so 13:05 and 01:05 both
        // render as "1:05".
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd, h:mm");

        return newDate != null ? dateFormat.format(newDate) : null;
    }

    /**
     * Same as dateFormat, but for timestamps with whole seconds and an ISO offset and no
     * fractional part. Text with a fraction fails to parse and gives null. The output uses the
     * same pattern and the device's default time zone.
     */
    public String dateFormat2(String date) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
        Date newDate = null;

        try {
            newDate = inputFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd, h:mm");

        return newDate != null ? dateFormat.format(newDate) : null;
    }
}
