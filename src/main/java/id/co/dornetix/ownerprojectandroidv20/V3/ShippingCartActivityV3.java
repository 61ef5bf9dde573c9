/*
 * Shows a checkout screen for one cart: it displays the totals carried in from the previous
 * screen, loads the delivery address and shipping options, and submits the order to one of three
 * payment backends. init reads the intent extras and the cart JSON header into fields, and
 * onCreate renders them. getShippingCartData then fills the recipient fields and the expedition
 * spinner. Picking an expedition stores its ID and prices in static fields and enables the proceed
 * button. That button opens a confirmation dialog, which calls prosesKredivo, prosesBCA or
 * prosesKoinworks based on payment; each builds its request body with getReqJSONNew from that
 * shared state. Every request goes through one lazily created Volley queue, which is stopped in
 * onDestroy.
 */
package id.co.dornetix.ownerprojectandroidv20.V3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.DialogPresenterShow;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.V3.Cartcart.CartActivityV3NEW;
import id.co.dornetix.ownerprojectandroidv20.V3.koinworksV3.OTPKoinworksCartV3;
import id.co.dornetix.ownerprojectandroidv20.V3.lacakPesananV3.LacakHomeActivityV3;
import id.co.dornetix.ownerprojectandroidv20.V3.profileV3.DataPerijinanActivityV3;
import id.co.dornetix.ownerprojectandroidv20.activity.WebviewForKredivoActivity;
import id.co.dornetix.ownerprojectandroidv20.adapter.ExpeditionSpinnerAdapter;
import id.co.dornetix.ownerprojectandroidv20.adapter.UnpaidOrderAdapter;
import id.co.dornetix.ownerprojectandroidv20.model.DialogProgress;
import id.co.dornetix.ownerprojectandroidv20.model.DialogView;
import id.co.dornetix.ownerprojectandroidv20.model.Expedition;
import id.co.dornetix.ownerprojectandroidv20.model.TempHeaderPayment;
import id.co.dornetix.ownerprojectandroidv20.model.TempProduct;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DialogView so the DialogPresenterShow dialogs created by the builder_* helpers can
 * call back into this activity. Those callbacks are empty here.
 */
public class ShippingCartActivityV3 extends AppCompatActivity implements DialogView {

    private Context context;
    private TextView namaTujuanPengiriman, hpTujuanPengiriman, alamatTujuganPengiriman;
    ImageView ivBack;
    private TextView itemPrice, totalWeight, shippingPrice, grandTotalPrice, originalShippingPrice, discountedShippingPrice;
    private ExpeditionSpinnerAdapter expeditionSpinnerAdapter;
    private Spinner expeditionSpinner;
    private DialogProgress dialogProgress;
    private CardView btnProsesSekarang;
    CardView cvApplyVoucher, cvWarnEkspedisi;
    private List<TempHeaderPayment> tempHeaderPayments;
    ProgressBar pgBarLoad;
    TextView tvPromoSize, tvExtraDisc, tvExtraDiscB2B, tvDPP, tvPPN, tvMetodePembayaran, tvEstimasiHarga, tvPembulatanEstimasiHarga, tvProsesSekarang;
    String valueCompanyCode = "", valuePaymentCustomerID = "", sGetCart, sPromoID;
    /**
     * Static, so it is shared by every instance of this activity. init reloads it from
     * UserLocalStore each time, and the shipping and checkout requests read its outlet, user, role
     * and company fields.
     */
    private static User currUser;
    /**
     * Static holders for the chosen expedition and the recipient details. The spinner callback and
     * the shipping response write them, and getReqJSONNew reads them. payment starts empty and is
     * replaced from the intent in init.
     */
    static String EkspedisiID, CustomerName, CustomerPhone, CustomerProvinsi, CustomerCity, CustomerSubDistrict, CustomerPosCode, OutletName, CustomerAddress, paymentTypeKredivo, payment = "";
    static float EkspedisiPrice;
    /**
     * Both prices are truncated to int when copied from the Expedition float values in the spinner
     * callback; for example, 12500.75 becomes 12500.
     */
    static int discountedExpeditionPrice, originalExpeditionPrice, totalDiscountFromPayment;
    int cartID;
    /**
     * Sent as statuswarn in every checkout body. The unpaid-order dialog is shown only while this
     * flag is false.
     */
    static Boolean statusWarn = false;

    /**
     * Amounts parsed from the cart header in init. All are displayed; valueTotal, valueExtraDisc
     * and the percent discount are also sent back in the checkout body.
     */
    double valuePPN = 0, valueDPP = 0, valueTotal = 0, valueSubtotal = 0, valueExtraDiscBeforePPN = 0, valueExtraDisc = 0, valueExtraDiscB2B, estimatedTA;
    int valuePaymentID = 0, ptidSupplyfrom = 0;
    /**
     * Y/N flag forwarded to the promo screen. init overwrites it from the intent, and onCreate
     * turns an empty value into "Y".
     */
    static String FirstOrderYN = "N";
    Boolean boolAddressComplete = false;

    /**
     * Filled from expedition_detail in the shipping response. Spinner positions index straight
     * into this list, so the adapter and the list must stay in the same order.
     */
    private ArrayList<Expedition> expeditions = new ArrayList<>();
    View btnLengkapiSekarang;

    private double discountPayment = 0;
    /**
     * Accumulates the TotalAmount of each unpaid order parsed by warnUnpaidBCA.
     */
    private Double totalPriceUnpaidOrder = 0.0;
    Double valuePercentDisc = 0.0;
    /**
     * Holds the full cart JSON from the intent. init writes the chosen payment ID and name into
     * its header, so the promo screen receives the updated copy.
     */
    JSONObject jsonGetCart = new JSONObject();
    /**
     * Selected promotion IDs taken from the intent. It falls back to an empty array when the extra
     * is absent or is not valid JSON.
     */
    JSONArray jsonArrayPromoID = new JSONArray();
    String urlEkspedisi = "https://api.orders.example/eksternal-ekspedisi/v2/b2b/tariffcheck?";
    /**
     * Created on first use by getRequestQueue and shared by all requests from this screen.
     */
    private RequestQueue requestQueue;



    /**
     * init must run first: it binds the views and loads the amounts and the payment value that the
     * setText calls below display.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_cart_v3);
        init();
        // The voucher card is hidden on open, so its click handler below only fires if the card is
        // made visible again.
        cvApplyVoucher.setVisibility(View.GONE);

        tvMetodePembayaran.setText(payment);
        // Extends the label for one method; for example, a payment of "bca" shows "bca VIRTUAL
        // ACCOUNT".
        if (payment.equalsIgnoreCase("BCA")) tvMetodePembayaran.setText(payment+" VIRTUAL ACCOUNT");

        itemPrice.setText(CONFIG.ConvertNominalD(valueSubtotal));
        // Discounts are shown with a leading minus; for example, 5000 is displayed as its
        // formatted amount prefixed with "-".
        tvExtraDisc.setText("-"+CONFIG.ConvertNominalD(valueExtraDiscBeforePPN));
        tvExtraDiscB2B.setText("-"+CONFIG.ConvertNominalD(valueExtraDiscB2B));
        tvDPP.setText(CONFIG.ConvertNominalD(valueDPP));
        tvPPN.setText(CONFIG.ConvertNominalD(valuePPN));
        // The rounded label shows the header's totalamount, and the estimate label shows
        // estimatedtotalamount.
        tvPembulatanEstimasiHarga.setText(CONFIG.ConvertNominalD(valueTotal));
        tvEstimasiHarga.setText(CONFIG.ConvertNominalD(estimatedTA));

        // An empty first-order flag is treated as a first order.
        if (FirstOrderYN.isEmpty()) FirstOrderYN = "Y";

        // Proceeding stays disabled until an expedition has been selected
        btnProsesSekarang.setEnabled(false);
        // The grey text marks the button as disabled. The spinner callback switches it to the
        // theme colour once a shipping option is chosen.
        tvProsesSekarang.setTextColor(context.getResources().getColor(R.color.gray_pekat));
        // The shipping request is asynchronous, so the spinner gets its adapter, and with it the
        // first selection, only when the response arrives.
        getShippingCartData();
        // Setting an adapter that has items makes the spinner report its first item. As a result,
        // a loaded list selects the first expedition and enables the proceed button without user
        // input.
        expeditionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the expeditions list directly, in the same order the adapter
                // was built from.
                EkspedisiID = expeditions.get(i).getExpeditionID();
                EkspedisiPrice = expeditions.get(i).getExpeditionPrice();
                originalExpeditionPrice = (int) expeditions.get(i).getOriginalExpeditionPrice();
                discountedExpeditionPrice = (int) expeditions.get(i).getDiscountedExpeditionPrice();

                originalShippingPrice.setText(CONFIG.ConvertNominalF(originalExpeditionPrice));
                discountedShippingPrice.setText(CONFIG.ConvertNominalF(discountedExpeditionPrice));
                shippingPrice.setText(CONFIG.ConvertNominalF(EkspedisiPrice));
                // The grand total is the cart's totalamount plus the selected shipping price; for
                // example, 100000 + 15000 shows 115000.
                grandTotalPrice.setText(CONFIG.ConvertNominal(valueTotal + EkspedisiPrice));
                btnProsesSekarang.setEnabled(true);
                tvProsesSekarang.setTextColor(context.getResources().getColor(R.color.theme2));

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        cvApplyVoucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards the current payment, discount and cart state to the promo list. The
                // cart and promo IDs are serialised to strings because a JSONObject cannot be put
                // in an intent extra directly.
                Intent intent = new Intent(ShippingCartActivityV3.this, GetListPromoActivity.class);
                String cartjson = jsonGetCart.toString();
                String promid = jsonArrayPromoID.toString();

                intent.putExtra("FirstOrderYN", FirstOrderYN);
                intent.putExtra("companyCode", valueCompanyCode);
                intent.putExtra("percentdisc", valuePercentDisc);
                intent.putExtra("valuePaymentCustomerID", valuePaymentCustomerID);
                intent.putExtra("paymentID", valuePaymentID);
                intent.putExtra("PaymentTypeKredivo", paymentTypeKredivo);
                intent.putExtra("FinalTypePayment", payment);
                intent.putExtra("jsonGetCart",cartjson);
                intent.putExtra("jsonPromID",promid);
                startActivity(intent);
            }
        });

        // Opens DataPerijinanActivityV3 without finishing this screen, so returning leaves the
        // checkout state intact.
        btnLengkapiSekarang.setOnClickListener(v -> {
            Intent intent = new Intent(context, DataPerijinanActivityV3.class);
            startActivity(intent);
        });

        // Submission always goes through a confirmation dialog first; the actual payment call is
        // chosen there.
        btnProsesSekarang.setOnClickListener(view -> {
            showdialogdelete();

        });

    }

    /**
     * Binds views, loads the logged-in user and copies the intent extras into fields. It must run
     * before any request, because getShippingCartData and getReqJSONNew read currUser, cartID and
     * the parsed amounts.
     */
    private void init() {
        CONFIG.setStatusBarGradiant(this);
        context = this;
        currUser = new UserLocalStore(getApplicationContext()).getLoggedInUser();
        ivBack = findViewById(R.id.ivBackShipping);
        // The back arrow shows the same leave-confirmation dialog as the system back button.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showdialogtocart();
            }
        });

        namaTujuanPengiriman = findViewById(R.id.nama_tujuan_pengiriman);
        hpTujuanPengiriman = findViewById(R.id.hp_tujuan_pengiriman);
        alamatTujuganPengiriman = findViewById(R.id.alamat_tujuan_pengiriman);
        itemPrice = findViewById(R.id.tvItemTotal);
        totalWeight = findViewById(R.id.tvTotalWeight);
        shippingPrice = findViewById(R.id.tvShippingPrice);
        grandTotalPrice = findViewById(com.overthecounter.R.id.tvGrandTotal);

        expeditionSpinner = findViewById(R.id.expedition_spinner);
        btnProsesSekarang = findViewById(R.id.btn_continue_register_integra);
        originalShippingPrice = findViewById(R.id.tvOriginalShippingPrice);
        discountedShippingPrice = findViewById(R.id.tvDiscountedShippingPrice);
        tvProsesSekarang = findViewById(R.id.tvProsesSekarang);

        tempHeaderPayments = new ArrayList<>();
        pgBarLoad = findViewById(R.id.pgBarLoading);

        tvPromoSize = findViewById(R.id.tvTextPromoSize);
        tvExtraDisc = findViewById(R.id.tvExtraDiscountPrice);
        tvExtraDiscB2B = findViewById(R.id.tvExtraDiscountPriceB2B);
        tvDPP = findViewById(R.id.tv_dpp);
        tvPPN = findViewById(R.id.tv_ppn);
        tvMetodePembayaran = findViewById(R.id.tvMetodePembayaran);
        tvEstimasiHarga = findViewById(R.id.tvEstimasiHarga);
        tvPembulatanEstimasiHarga = findViewById(R.id.tvPembulatanEstimasiHarga);
        cvApplyVoucher = findViewById(R.id.cvVoucher);
        cvWarnEkspedisi = findViewById(R.id.cvWarningEks);
        btnLengkapiSekarang = findViewById(R.id.btnLengkapiSekarang);

        // getStringExtra returns null rather than throwing when an extra is absent, so missing
        // values arrive as null here.
        FirstOrderYN = getIntent().getStringExtra("FirstOrderYN");
        sGetCart = getIntent().getStringExtra("jsonCart");
        cartID   = getIntent().getIntExtra("cartid", 0);
        valueCompanyCode = getIntent().getStringExtra("companyCode");
        valuePercentDisc = getIntent().getDoubleExtra("percentdisc", 0.0);
        valuePaymentCustomerID = getIntent().getStringExtra("paymentCustomerID");
        valuePaymentID = getIntent().getIntExtra("paymentID", 0);
        // The fallback runs only if reading the extra throws. It picks "30_days", or
        // "virtual_account" when payment is bca. Because payment is read in the next block, this
        // check sees its static value from earlier, which is empty on first use.
        try {
            paymentTypeKredivo = getIntent().getStringExtra("PaymentTypeKredivo");
        }catch (Exception e){
            paymentTypeKredivo = "30_days";
            if (payment.equalsIgnoreCase("bca")) paymentTypeKredivo = "virtual_account";
        }
        try {
            payment = getIntent().getStringExtra("FinalTypePayment");
        }catch (Exception e){
            payment = "BCA";
        }

        try {
            // A null or malformed cart string, or any missing key, stops parsing at that point.
            // The remaining amounts keep their defaults, which are 0 for a new instance.
            jsonGetCart = new JSONObject(sGetCart);
            JSONObject jsonObjectCart = jsonGetCart.getJSONObject("header");
            // Writes the chosen payment ID and name into the header in place, so the jsonGetCart
            // later forwarded to the promo screen carries them.
            jsonObjectCart.put("paymentmethod", valuePaymentID);
            jsonObjectCart.put("paymentmethodname", payment);

            Gson gson = new Gson();
            Log.d("inijesonheader", "init: "+gson.toJson(jsonObjectCart));

            valueExtraDiscBeforePPN = jsonObjectCart.getDouble("extradiscountbeforeppn");
            valueSubtotal = jsonObjectCart.getDouble("estimatedtotaloriprice");
            valueTotal = jsonObjectCart.getDouble("totalamount");
            valuePPN = jsonObjectCart.getDouble("totalppn");
            valueDPP = jsonObjectCart.getDouble("totaldpp");
            valueExtraDisc = jsonObjectCart.getDouble("extradisc");
            valueExtraDiscB2B = jsonObjectCart.getDouble("totaldiscb2b");
            estimatedTA = jsonObjectCart.getDouble("estimatedtotalamount");
            // Read last. It is sent back as ptidsupplyfrom in every checkout body.
            ptidSupplyfrom = jsonObjectCart.getInt("ptidsupplyfrom");
        }catch (Exception e){
            e.printStackTrace();
        }

        // The label shows the number of selected promos; for example, three IDs give "3 Dipilih".
        // Both a missing extra and a parse failure show "0 Dipilih".
        try {
            sPromoID           = getIntent().getStringExtra("arrayPromID");
            jsonArrayPromoID   = new JSONArray(sPromoID);
            tvPromoSize.setText(jsonArrayPromoID.length()+" Dipilih");
            tvPromoSize.setTextColor(getResources().getColor(R.color.white));
        }catch (Exception e){
            e.printStackTrace();
            jsonArrayPromoID   = new JSONArray();
            tvPromoSize.setText(jsonArrayPromoID.length()+" Dipilih");
            tvPromoSize.setTextColor(getResources().getColor(R.color.white));
        }

    }


    /**
     * The DialogView callbacks do nothing, so dismissing a builder_* dialog has no further effect
     * on this screen.
     */
    @Override
    public void onYesPressed() {

    }

    @Override
    public void onNoPressed() {

    }

    @Override
    public String messageListProduct(List<TempProduct> tempProducts, String strMessage) {
        return null;
    }

    /**
     * Each builder_* helper shows a single-button dialog through DialogPresenterShow, with this
     * activity as the callback target.
     */
    public void builder_query_error() {
        DialogPresenterShow msg = new DialogPresenterShow(this.context, this);
        String title = "ConfirmedOrderListError";
        msg.DialogYes(title, context.getString(R.string.error_transaction));
    }

    public void builder_payment_error(String msg) {
        DialogPresenterShow message = new DialogPresenterShow(this.context, this);
        String title = "Perhatian";
        message.DialogYes(title, msg);
    }

    public void builder_employee_error() {
        DialogPresenterShow msg = new DialogPresenterShow(this.context, this);
        String title = "Error";
        msg.DialogYes(title, "Karyawan tidak dapat melakukan transaksi");
    }

    public void builder_no_internet() {
        DialogPresenterShow msg = new DialogPresenterShow(this.context, this);
        String title = "Perhatian";
        msg.DialogYes(title, "Terjadi masalah jaringan, harap cek koneksi internet Anda dan coba kembali beberapa saat lagi ");
    }

    public void builder_empty_cartlist() {
        DialogPresenterShow msg = new DialogPresenterShow(this.context, this);
        String title = "";
        msg.DialogYes(title, context.getString(R.string.empty_cartlist));
    }

    public void builder_OutletBan() {
        DialogPresenterShow msg = new DialogPresenterShow(this.context, this);
        String title = "";
        msg.DialogYes(title, context.getString(R.string.OutletBan));
    }

    /**
     * Shows the unpaid-order list. It relies on warnUnpaidBCA having filled tempHeaderPayments
     * before it is called.
     */
    private void builder_unpaid_payment() {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.cv_warn_unpaid_v3);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        contentUnpaidDialog(dialog);

        // The window parameters are copied from the dialog and widened to full width with content
        // height, after the layout has been set.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // show is wrapped so that a failure to attach the dialog window, such as when the activity
        // is already finishing, is logged instead of crashing.
        try {
            dialog.getWindow().setAttributes(lp);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Reuses the unpaid-order layout as a retry prompt. It hides the list area and the cancel
     * button, and its confirm button re-runs the shipping request.
     */
    private void builder_failed_getshiping() {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.cv_warn_unpaid_v3);
        LinearLayout llWarn = dialog.findViewById(R.id.llWarnUnpaid);
        TextView tvWarn1 = dialog.findViewById(R.id.tvWarnUnpaid1);
        TextView tvCancel = dialog.findViewById(R.id.tvCancel);
        TextView tvYes = dialog.findViewById(R.id.tvYes);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        tvCancel.setVisibility(View.GONE);
        llWarn.setVisibility(View.GONE);
        tvWarn1.setText(getString(R.string.TerjadiKendala));
        tvYes.setText(getString(R.string.CobaLagi));
        tvYes.setOnClickListener(v -> {
            // Issues the shipping request again before closing the dialog. The progress bar
            // reappears until the new response or error arrives.
            getShippingCartData();
            dialog.dismiss();
        });

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        try {
            dialog.getWindow().setAttributes(lp);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Binds an adapter over the shared tempHeaderPayments list and fills the two warning texts.
     * The confirm button goes to order tracking and finishes this screen; cancel and close only
     * dismiss the dialog.
     */
    private void contentUnpaidDialog(Dialog dialog) {
        RecyclerView rvUnpaid = dialog.findViewById(R.id.rvUnpaidOrder);
        TextView tvWarn1 = dialog.findViewById(R.id.tvWarnUnpaid1);
        TextView tvWarn2 = dialog.findViewById(R.id.tvWarnUnpaid2);
        TextView tvYes = dialog.findViewById(R.id.tvYes);
        TextView tvCancel = dialog.findViewById(R.id.tvCancel);
        ImageView btnClose = dialog.findViewById(R.id.btnClose);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        UnpaidOrderAdapter adapter = new UnpaidOrderAdapter(context, tempHeaderPayments);
        rvUnpaid.setLayoutManager(linearLayoutManager);
        rvUnpaid.setAdapter(adapter);


        // Html.fromHtml turns the b and sup tags into styled spans in the TextView.
        tvWarn1.setText(Html.fromHtml("<p align='justify'>Anda memiliki transaksi dengan metode pembayaran <b>BCA Virtual Account</b> yang <b>belum dibayar</b><sup>**</sup>. Untuk melakukan transaksi dengan pembayaran BCA Virtual Account kembali, mohon selesaikan pembayaran pesanan sebelumnya terlebih dahulu.</p>"));

        tvWarn2.setText(Html.fromHtml("<sup>*</sup>Pesanan dan nomor Virtual Account BCA dapat dilihat di menu <b>Lacak Pesanan</b> dan klik '<b>Lihat Detail</b>' pada pesanan BCA Virtual Account dengan status <span style='color:#F44336;'><b>Pending (Belum dibayar)</b></span><br><sup>**</sup>Ini berlaku untuk setiap transaksi b2b dengan nomor BCA Virtual Account yang sama."));

        tvYes.setOnClickListener(v -> {
            openLacak();
            dialog.cancel();
        });
        tvCancel.setOnClickListener(v -> dialog.cancel());
        btnClose.setOnClickListener(v -> dialog.cancel());
    }

    /**
     * Sends a GET to urlEkspedisi, which already ends in "?", with the outlet and cart as query
     * parameters; for example, outlet 12 and cart 7 append "outletid=12&cartid=7". The progress
     * bar is hidden on both the success and the error path.
     */
    private void getShippingCartData(){
        pgBarLoad.setVisibility(View.VISIBLE);
        String url = urlEkspedisi+"outletid=" + currUser.outletID + "&cartid=" + cartID;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                response -> {
                    // Hidden before parsing, so it disappears even when the JSON turns out to be
                    // incomplete.
                    pgBarLoad.setVisibility(View.GONE);
                    try {

                        JSONObject jsonObject = response.getJSONObject("data");

                        // These static fields feed getReqJSONNew. A missing key throws
                        // JSONException and skips everything after it, including the expedition
                        // list and the address warning.
                        CustomerName = jsonObject.getString("UserFullName");
                        CustomerPhone = jsonObject.getString("UserPhone");
                        CustomerProvinsi = jsonObject.getString("ProvinsiName");
                        CustomerCity = jsonObject.getString("KotaName");
                        CustomerSubDistrict = jsonObject.getString("KecamatanName");
                        CustomerPosCode = jsonObject.getString("PostCode");
                        CustomerAddress = jsonObject.getString("address");
                        boolAddressComplete = jsonObject.getBoolean("AddressCompleteYN");
                        OutletName = jsonObject.getString("OutletName");
                        // An empty outlet name falls back to the customer name.
                        if (OutletName.isEmpty()) OutletName = CustomerName;

                        namaTujuanPengiriman.setText(jsonObject.getString("UserFullName"));
                        hpTujuanPengiriman.setText(jsonObject.getString("UserPhone"));
                        // Joins the parts as "address ,district ,city ,province ,postcode", with
                        // the separator's space before each comma.
                        alamatTujuganPengiriman.setText(jsonObject.getString("address") + " ," +
                                jsonObject.getString("KecamatanName") + " ," +
                                jsonObject.getString("KotaName") + " ," +
                                jsonObject.getString("ProvinsiName") + " ," +
                                jsonObject.getString("PostCode")
                        );
                        // The weight is shown as the double's string form plus the unit; for
                        // example, 2.5 becomes "2.5 Kg".
                        totalWeight.setText(String.valueOf(jsonObject.getDouble("SumTotalWeight")) + " Kg");
                        JSONArray jsonArray = jsonObject.getJSONArray("expedition_detail");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject expeditionObject = jsonArray.getJSONObject(i);
                            Expedition expedition = new Expedition();
                            expedition.setExpeditionID(expeditionObject.getString("ExpeditionID"));
                            expedition.setExpeditionName(expeditionObject.getString("ExpeditionName"));
                            expedition.setExpeditionServiceName(expeditionObject.getString("ServiceName"));
                            expedition.setExpeditionImageUrl(expeditionObject.getString("ExpeditionURL"));
                            expedition.setOriginalExpeditionPrice((float) expeditionObject.getDouble("TotalShippingPriceOriginal"));
                            // Stored as TotalShippingPrice minus TotalShippingPriceOriginal, so a
                            // reduced price gives a negative number; for example, an original of
                            // 20000 and a total of 15000 give -5000.
                            expedition.setDiscountedExpeditionPrice((float) expeditionObject.getDouble("TotalShippingPrice") - (float) expeditionObject.getDouble("TotalShippingPriceOriginal"));
                            expedition.setExpeditionPrice((float) expeditionObject.getDouble("TotalShippingPrice"));

                            expeditions.add(expedition);
                        }
                        // The warning card is shown only when the server reports the address as
                        // incomplete.
                        if (boolAddressComplete) {
                            cvWarnEkspedisi.setVisibility(View.GONE);
                        }
                        else {
                            cvWarnEkspedisi.setVisibility(View.VISIBLE);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Runs after the catch, so the spinner is bound even when parsing failed
                    // partway. It then shows whichever expeditions were added before the error.
                    expeditionSpinnerAdapter = new ExpeditionSpinnerAdapter(getApplicationContext(), expeditions);
                    expeditionSpinner.setAdapter(expeditionSpinnerAdapter);
                },
                error -> {
                    pgBarLoad.setVisibility(View.GONE);
                    // Any network or HTTP error opens the retry dialog.
                    builder_failed_getshiping();
                });
        getRequestQueue().add(jsonObjectRequest);

    }

    /**
     * Builds the checkout body shared by all three payment calls from the static expedition and
     * address fields, the current user and the amounts parsed in init. A JSONException is logged,
     * and the partly filled object is still returned.
     */
    JSONObject getReqJSONNew(){
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        try {
            // listpromotions always holds the single literal "PDefaultV1"; jsonArrayPromoID is not
            // sent here.
            jsonArray.put("PDefaultV1");
            jsonObject.put("outletid", currUser.outletID);
            jsonObject.put("entryid", currUser.userID);
            jsonObject.put("roleid", currUser.roleID);
            // paymenttype carries paymentTypeKredivo for every payment method, not only the first.
            jsonObject.put("paymenttype", paymentTypeKredivo);
            jsonObject.put("extradiscount", valueExtraDisc);
            jsonObject.put("percentextradiscount",valuePercentDisc);
            jsonObject.put("b2btype", "");
            jsonObject.put("statuswarn", statusWarn);
            jsonObject.put("ecommerceid", 0);
            jsonObject.put("ekspedisiid", EkspedisiID);
            // EkspedisiPrice goes out as a float, while the original price is the int copy made in
            // the spinner callback.
            jsonObject.put("ekspedisiprice", EkspedisiPrice);
            jsonObject.put("ekspedisipriceoriginal", originalExpeditionPrice);
            jsonObject.put("customername", CustomerName);
            jsonObject.put("customerphone", CustomerPhone);
            jsonObject.put("customerprovinsi", CustomerProvinsi);
            jsonObject.put("customercity", CustomerCity);
            jsonObject.put("customersubdistrict", CustomerSubDistrict);
            jsonObject.put("customerposcode", CustomerPosCode);
            jsonObject.put("customeraddress", CustomerAddress);
            jsonObject.put("dropshipyn", "N");
            // org.json removes a key when it is put with a null value, so these two keys are
            // absent from the body rather than sent as null.
            jsonObject.put("dropshippername",  null);
            jsonObject.put("dropshipperphone",  null);
            jsonObject.put("paymentcompanycode",  valueCompanyCode);
            // paymentcustomerid is sent empty; valuePaymentCustomerID is only forwarded to the
            // promo screen.
            jsonObject.put("paymentcustomerid",  "");
            jsonObject.put("additionalfee",  "");
            jsonObject.put("paymentmethodid",  valuePaymentID);
            jsonObject.put("pharosdivisionid",  currUser.dornetixDivID);
            jsonObject.put("checkchangedatayn",  "Y");
            jsonObject.put("forcedeleteproductyn",  "Y");
            jsonObject.put("ptid",  currUser.ptID);
            jsonObject.put("projectid", currUser.projectID);
            jsonObject.put("ptidsupplyfrom", ptidSupplyfrom);
            jsonObject.put("listpromotions", jsonArray);
            jsonObject.put("totalamount", valueTotal);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * POSTs the checkout body. On an OK status for role 1 or 4 with a kredivo payment, it opens
     * the web view with the returned redirect URL and finishes this screen. Other statuses map to
     * error dialogs. An OK status for any other role only closes the progress dialog.
     */
    public void prosesKredivo() {
        dialogProgress = new DialogProgress(context);
        dialogProgress.showDialog();
        JSONObject jsonObject = getReqJSONNew();

        String url = "https://api.orders.example/payment-kredivo/v2/checkout";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    JSONObject data = response.getJSONObject("data");
                    String status = data.getString("status");
                    if (status.equalsIgnoreCase("OK")) {
                        // Only roles 1 and 4 continue past an OK status; for any other role the
                        // response ends with just the progress dialog closing.
                        if (currUser.roleID == 1 || currUser.roleID == 4) {
                            if (payment.equalsIgnoreCase("kredivo")) {
                                try {
                                    String redirect_url = data.getString("redirecturl");
                                    String OrderIDforredirect = data.getString("orderid");
                                    int TotalAmount = data.getInt("totalamount");
                                    Intent i = new Intent(context, WebviewForKredivoActivity.class);
                                    i.putExtra("OUTLET_ID", currUser.outletID);
                                    // The amount is passed as a string; for example, 125000
                                    // becomes "125000". getInt truncates any decimal part the
                                    // server sends.
                                    i.putExtra("AMOUNT", ""+TotalAmount);
                                    i.putExtra("ENTRY_ID", currUser.userID);
                                    i.putExtra("PERCENTAGE_DISCOUNT", discountPayment);
                                    i.putExtra("EXTRA_DISCOUNT", valueExtraDisc);
                                    i.putExtra("TEMP_ORDERID", OrderIDforredirect);
                                    i.putExtra("REDIRECT_URL", redirect_url);
                                    // CLEAR_TOP combined with finish removes this checkout screen,
                                    // so going back from payment does not return to it.
                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(i);
                                    finish();
                                } catch (Exception erc) {
                                    erc.printStackTrace();
                                    builder_payment_error("Service pembayaran sedang bermasalah. Cobalah beberapa saat lagi.");
                                }
                            }
                        }
                    } else if (status.equals("errorQuery")) {
                        builder_query_error();
                    } else if (status.equals("FALSE")) {
                        builder_empty_cartlist();
                    } else if (status.equalsIgnoreCase("Invalid")) {
                        builder_payment_error("Aplikasi ini tidak dapat menggunakan Kredivo");
                    } else {
                        builder_payment_error("Service pembayaran sedang bermasalah. Cobalah beberapa saat lagi.");
                    }
                    // Hidden after every branch, including an OK response that did not navigate.
                    dialogProgress.hideDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogProgress.hideDialog();
                }
            }
        }, error -> dialogProgress.hideDialog());

        // Uses a 600000 ms timeout with zero retries, so Volley never resends the checkout POST on
        // its own.
        request.setRetryPolicy(new DefaultRetryPolicy(600000, 0, 1.0f));
        getRequestQueue().add(request);
    }

    /**
     * Follows the same flow as prosesKredivo for the virtual-account method, with the same role
     * check. It clears tempHeaderPayments first so the unpaid list shows only the orders from this
     * response. A Warn status carries the outlet's unpaid orders.
     */
    public void prosesBCA() {
        dialogProgress = new DialogProgress(context);
        dialogProgress.showDialog();
        tempHeaderPayments.clear();
        JSONObject jsonObject = getReqJSONNew();

        String url = "https://va.orders.example/payment/v2/bca/checkout";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject data = response.getJSONObject("data");
                    String status = data.getString("status");
                    if (status.equalsIgnoreCase("OK")) {
                        if (currUser.roleID == 1 || currUser.roleID == 4) {
                            if (payment.equalsIgnoreCase("bca")) {
                                try {
                                    onSuccessBCA(data);
                                } catch (Exception erc) {
                                    erc.printStackTrace();
                                    builder_payment_error("Service pembayaran sedang bermasalah. Cobalah beberapa saat lagi.");
                                }
                            }
                        }
                    } else if (status.equals("errorQuery")) {
                        builder_query_error();
                    } else if (status.equals("FALSE")) {
                        builder_empty_cartlist();
                    } else if (status.equalsIgnoreCase("Invalid")) {
                        builder_payment_error("Aplikasi ini tidak dapat menggunakan BCA");
                    } else if (status.equals("Warn")) {
                        // The outlet still has unpaid orders
                        JSONArray jsonArray = data.getJSONArray("resultunpaidorder");
                        // The dialog appears only when at least one unpaid order is returned and
                        // statusWarn is false. An empty array just closes the progress dialog.
                        if (jsonArray.length() > 0 && !statusWarn) {
                            warnUnpaidBCA(jsonArray);
                        }
                    } else {
                        builder_payment_error("Service pembayaran sedang bermasalah. Cobalah beberapa saat lagi.");
                    }

                    dialogProgress.hideDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogProgress.hideDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialogProgress.hideDialog();
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(600000, 0, 1.0f));
        getRequestQueue().add(request);
    }

    /**
     * Turns each unpaid order into a TempHeaderPayment, appends it to tempHeaderPayments and adds
     * its TotalAmount to the running total; for example, 50000 and 75000 add 125000. A parse error
     * stops the loop, but the dialog still opens with the orders read so far.
     */
    private void warnUnpaidBCA(JSONArray response) {
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject jsonObject = response.getJSONObject(i);
                TempHeaderPayment tempHeaderPayment = new TempHeaderPayment();
                tempHeaderPayment.setOrderID(jsonObject.getString("OrderID"));
                tempHeaderPayment.setOutletID(jsonObject.getString("OutletID"));
                tempHeaderPayment.setOrderDate(jsonObject.getString("OrderDate"));
                tempHeaderPayment.setPaymentCustomerID(jsonObject.getString("PaymentCustomerID"));
                tempHeaderPayment.setPaymentCustomerName(jsonObject.getString("PaymentCustomerName"));
                tempHeaderPayment.setTotalAmount(jsonObject.getDouble("TotalAmount"));
                tempHeaderPayments.add(tempHeaderPayment);
                totalPriceUnpaidOrder += tempHeaderPayment.getTotalAmount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        builder_unpaid_payment();
    }

    /**
     * Passes the order ID, expiry date, amount and koefisienbca fields to BCAVAActivity and
     * finishes this screen. If any field is missing, it opens order tracking instead. The success
     * toast is shown in both cases.
     */
    void onSuccessBCA(JSONObject jsonObject) {
        JSONObject data = new JSONObject();
        try {
            String OrderIDforredirect = jsonObject.getString("orderid");
            String orderexpiredate = jsonObject.getString("orderexpireddate");
            JSONObject koefisienbca = jsonObject.getJSONObject("koefisienbca");

            Intent i = new Intent(context, id.co.dornetix.ownerprojectandroidv20.activity.BCAVAActivity.class);
            i.putExtra("OUTLET_ID", currUser.outletID);
            i.putExtra("ENTRY_ID", currUser.userID);
            i.putExtra("AMOUNT", jsonObject.getDouble("totalpriceneworder"));
            // percentdiscount is read as an int, so a decimal value is truncated.
            i.putExtra("PERCENTAGE_DISCOUNT", koefisienbca.getInt("percentdiscount"));
            i.putExtra("EXTRA_DISCOUNT", valueExtraDisc);
            i.putExtra("TEMP_ORDERID", OrderIDforredirect);
            i.putExtra("ORDER_EXPDATE", orderexpiredate);
            i.putExtra("COMPANY_CODE", koefisienbca.getString("companycode"));
            i.putExtra("CUSTOMER_VA", koefisienbca.getString("paymentcustomerid"));
            i.putExtra("CUSTOMER_NAME", jsonObject.getString("customername"));
            i.putExtra("COMPANY_NAME",koefisienbca.getString("companyname"));
            i.putExtra("FROM_ACTIVITY","SHIPPING");
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
            openLacak();
        }

        Toast.makeText(context, "Pesanan Berhasil disimpan", Toast.LENGTH_SHORT).show();

    }

    /**
     * POSTs the same checkout body with a 180000 ms timeout and no retries. On an OK status for
     * role 1 or 4, it opens the OTP screen with the loan and order IDs and keeps this screen on
     * the stack. Invalid and unrecognised statuses show the server's message instead of a fixed
     * text.
     */
    private void prosesKoinworks() {
        dialogProgress = new DialogProgress(context);
        dialogProgress.showDialog();
        tempHeaderPayments.clear();
        JSONObject jsonObject = getReqJSONNew();
        String url = "https://api.orders.example/koinworks-payment/v2/koinworks/checkoutorder?apptype=OTC&appversion=3.06.11";

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject data = response.getJSONObject("data");
                    String status = data.getString("status");
                    // The message field is read before the status check. If it is missing, the
                    // read throws and none of the status branches below runs.
                    String msg = data.getString("message");

                    if (status.equalsIgnoreCase("OK")) {
                        if (currUser.roleID == 1 || currUser.roleID == 4) {
                            if (payment.equalsIgnoreCase("KOINWORKS")) {
                                try {
                                    // Only read to require the field in the response
                                    data.getString("redirect_url");
                                    String orderId = data.getString("order_id");
                                    String loanId = data.getString("loan_id");
                                    Intent intent = new Intent(ShippingCartActivityV3.this, OTPKoinworksCartV3.class);
                                    intent.putExtra("loanId", loanId);
                                    intent.putExtra("orderId", orderId);
                                    startActivity(intent);
                                } catch (Exception erc) {
                                    erc.printStackTrace();
                                    builder_payment_error("Service pembayaran sedang bermasalah. Cobalah beberapa saat lagi.");
                                }
                            }
                        }
                    } else if (status.equals("errorQuery")) {
                        builder_query_error();
                    } else if (status.equals("FALSE")) {
                        builder_empty_cartlist();
                    } else if (status.equalsIgnoreCase("Invalid")) {
                        builder_payment_error(msg);
                    } else if (status.equals("Warn")) {
                        JSONArray jsonArray = data.getJSONArray("resultunpaidorder");
                        if (jsonArray.length() > 0 && !statusWarn) {
                            warnUnpaidBCA(jsonArray);
                        }
                    }
                    else if (status.isEmpty() && msg.isEmpty()){
                        builder_payment_error("Pesanan sedang diverifikasi. Mohon cek pesanan di Menu Lacak Pesanan dan lakukan pembelian ulang apabila pesanan ini belum muncul di Lacak Pesanan. Terima kasih.");
                    }
                    else {
                        builder_payment_error(msg);
                    }

                    dialogProgress.hideDialog();
                } catch (Exception e) {
                    // Any parse failure here also shows the generic payment error, in addition to
                    // closing the progress dialog.
                    e.printStackTrace();
                    dialogProgress.hideDialog();
                    builder_payment_error("Service pembayaran sedang bermasalah. Cobalah beberapa saat lagi.");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialogProgress.hideDialog();
            }
        });

        request.setRetryPolicy(new DefaultRetryPolicy(180000, 0, 1.0f));
        getRequestQueue().add(request);
    }

    /**
     * Opens order tracking with CLEAR_TOP and finishes this screen, so back does not return to
     * checkout.
     */
    private void openLacak() {

        Intent lacakHome = new Intent(context, LacakHomeActivityV3.class);
        lacakHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(lacakHome);
        finish();
    }

    /**
     * Confirmation before submitting. Yes dispatches on payment case-insensitively; a value that
     * matches none of the three methods just closes the dialog.
     */
    public void showdialogdelete() {
        Dialog dialog = new Dialog(context);

        dialog.setContentView(R.layout.dialog_cart_delete);
        dialog.setCanceledOnTouchOutside(false);

        TextView btnYa = dialog.findViewById(R.id.btnYa);
        TextView btnTidak = dialog.findViewById(R.id.btnTidak);
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvText1 = dialog.findViewById(R.id.tvText1);
        TextView tvText2 = dialog.findViewById(R.id.tvText2);

        tvText2.setVisibility(View.GONE);
        tvTitle.setText("Konfirmasi Proses Transaksi");
        tvText1.setText("Apakah anda yakin?");

        btnYa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payment.equalsIgnoreCase("kredivo")) prosesKredivo();
                else if (payment.equalsIgnoreCase("bca")) prosesBCA();
                else if (payment.equalsIgnoreCase("KOINWORKS")) prosesKoinworks();
                dialog.cancel();

            }
        });
        btnTidak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The dialog is shown before the transparent background and the full-width attributes are
        // applied to its window.
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        try {
            dialog.getWindow().setAttributes(lp);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Leave confirmation. "Lanjut bayar" only closes the dialog. "Keluar halaman" starts the cart
     * screen in a fresh task, with the back stack cleared by NEW_TASK and CLEAR_TASK, and finishes
     * this screen.
     */
    public void showdialogtocart() {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_cart_delete);
        dialog.setCanceledOnTouchOutside(false);

        TextView btnYa = dialog.findViewById(R.id.btnYa);
        TextView btnTidak = dialog.findViewById(R.id.btnTidak);
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvTitle2 = dialog.findViewById(R.id.tvTitle2);
        TextView tvText1 = dialog.findViewById(R.id.tvText1);
        TextView tvText2 = dialog.findViewById(R.id.tvText2);

        tvText2.setVisibility(View.GONE);
        tvTitle.setVisibility(View.GONE);
        tvTitle2.setVisibility(View.VISIBLE);
        tvTitle2.setText("Keluar Halaman Ini ");
        tvText1.setText("Pesanan Anda tidak akan di proses bila Anda keluar dari halaman ini");

        btnYa.setText("Lanjut bayar");
        btnTidak.setText("Keluar halaman");
        btnYa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();

            }
        });
        btnTidak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, CartActivityV3NEW.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.putExtra("PREV_PAGE","Profile Owner Activity");
                startActivity(i);
                dialog.dismiss();
                finish();
            }
        });
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        try {
            dialog.getWindow().setAttributes(lp);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back goes through the leave dialog instead of closing the screen directly.
     */
    @Override
    public void onBackPressed() {
        showdialogtocart();

    }

    /**
     * Creates one queue on the application context the first time it is needed and reuses it for
     * every request from this screen.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatcher threads when the screen is destroyed. A queue that was
        // never created is skipped.
        if (requestQueue != null) requestQueue.stop();
    }
}
