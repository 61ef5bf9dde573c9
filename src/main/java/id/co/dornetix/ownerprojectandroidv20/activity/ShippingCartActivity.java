/*
 * Shows a shipping checkout screen. It reads the cart totals and tax settings from the starting
 * intent and splits them into subtotal, extra discount, tax base and tax. It then fetches the
 * delivery address, total weight and courier options for the logged-in user. Picking a courier in
 * the spinner sets the shipping fields and the grand total, and unlocks the proceed button only
 * when that option has a positive original price. After a confirm dialog, the payment string from
 * the intent picks one of three checkout requests; all of them read the same shared fields and go
 * through one lazily created Volley queue that is stopped in onDestroy.
 */
package id.co.dornetix.ownerprojectandroidv20.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.DialogPresenterShow;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.V3.koinworksV3.OTPKoinworksCartV3;
import id.co.dornetix.ownerprojectandroidv20.activity.lacakpesanan.LacakHomeActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.profile.AddressProfileActivity;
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
 * The activity is also the DialogView callback target handed to each DialogPresenterShow it
 * creates.
 */
public class ShippingCartActivity extends AppCompatActivity implements DialogView {

    private Context context;

    private TextView itemPrice;
    private TextView totalWeight;
    private TextView shippingPrice;
    private TextView grandTotalPrice;
    private TextView namaTujuanPengiriman;
    private TextView hpTujuanPengiriman;
    private TextView alamatTujuganPengiriman;
    private Button btnProsesSekarang;
    private TextView originalShippingPrice;
    private TextView discountedShippingPrice;

    /**
     * Holds the courier options in the order the tariff response lists them. Spinner positions
     * index straight into this list.
     */
    private ArrayList<Expedition> expeditions = new ArrayList<>();
    private Spinner expeditionSpinner;
    private ExpeditionSpinnerAdapter expeditionSpinnerAdapter;

    /**
     * Both methodePayment and payment receive the same FinalTypePayment extra. methodePayment only
     * feeds the label, while payment picks the checkout branch and is checked again inside each
     * response handler.
     */
    String methodePayment;
    /**
     * Delivery fields are filled from the tariff response and the selected courier, and they stay
     * null until those callbacks run. getReqJSON and prosesKoinworks send whatever they hold at
     * click time. FirstOrderYN is overwritten by the intent extra in onCreate.
     */
    private String CustomerName,
            CustomerPhone,
            CustomerProvinsi,
            CustomerCity,
            CustomerSubDistrict,
            CustomerPosCode,
            CustomerAddress,
            EkspedisiID,
            OutletName,
            payment = "",
            paymentTypeKredivo,
            FirstOrderYN = "N";

    /**
     * Starts as the item price from the intent. Each spinner selection replaces it with item price
     * plus the selected shipping price, and it is the amount handed to the next payment screen.
     */
    private int grandTotal = 0;
    /**
     * Absolute extra discount from the intent. It is sent as ExtraDiscount and displayed after
     * division by divPPN.
     */
    private int totalDiscountFromPayment = 0;
    /**
     * Both are truncated to int from the selected courier's float prices. An
     * originalExpeditionPrice above zero is what unlocks the proceed button.
     */
    private int originalExpeditionPrice = 0;
    private int discountedExpeditionPrice = 0;

    /**
     * The selected courier's full shipping price, sent as a float in the checkout requests.
     */
    private float EkspedisiPrice;
    /**
     * Percentage extra discount from the intent, forwarded unchanged to the server and to the next
     * screen.
     */
    private double discountPayment = 0;

    /**
     * Static, so it is shared by every instance of this activity and replaced on each onCreate.
     * Callbacks read the user, outlet and role IDs from it.
     */
    private static User currUser;
    private DialogProgress dialogProgress;
    /**
     * Created on first use by getCheckoutQueue and stopped in onDestroy.
     */
    private RequestQueue checkoutQueue;

    /**
     * prosesBCA sends this flag only for the payment value it handles, while prosesKoinworks
     * always sends it.
     */
    private Boolean statusWarn = false; //dikirim ke server; dialog warning unpaid hanya tampil jika statusWarn false
    TextView tvDPP, tvPPN, tvExtraDisc, tvMetodePembayaran; //id untuk layout sub total
    /**
     * Rows for the unpaid-order dialog. prosesBCA clears the list before each request, and
     * warnUnpaidBCA appends to it.
     */
    private List<TempHeaderPayment> tempHeaderPayments;
    /**
     * Sum of the TotalAmount values added by warnUnpaidBCA.
     */
    private Double totalPriceUnpaidOrder = 0.0;
    /**
     * Display breakdown computed once in onCreate from the intent values.
     */
    Double MathsubTotal, MathExtraDiskon, MathDPP, MathPPN;
    //Initialize with Default Division
    Double divPPN = 1.1;
    /**
     * Both the tax divisor above and this percentage are overwritten by the DivPPN and PPN extras,
     * so these values apply only when the extras are absent.
     */
    Double ppn = 10.0;

    /**
     * Builds the screen in a fixed order: read the session user, bind the views, derive the price
     * breakdown from the intent extras, disable the proceed button, queue the tariff request, then
     * register the spinner and button listeners. The spinner listener is registered after the
     * request is queued, but it only fires once the response handler sets the adapter, later on
     * the main thread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_cart);

        //status bar
        CONFIG.setStatusBarGradiant(ShippingCartActivity.this);
        //end status bar

        //Get Session
        this.context = this;
        // Later code reads user, outlet, role and division fields from this user, so the screen
        // expects a logged-in session.
        UserLocalStore userLocalStore = new UserLocalStore(this.context.getApplicationContext());
        currUser = userLocalStore.getLoggedInUser();

        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_cart_shipping);
        toolbar.setTitle("Pengiriman");
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        // The navigation arrow simply closes the activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //getview
        namaTujuanPengiriman = (TextView) findViewById(R.id.nama_tujuan_pengiriman);
        hpTujuanPengiriman = (TextView) findViewById(R.id.hp_tujuan_pengiriman);
        alamatTujuganPengiriman = (TextView) findViewById(R.id.alamat_tujuan_pengiriman);
        itemPrice = (TextView) findViewById(R.id.tvItemTotal);
        totalWeight = (TextView) findViewById(R.id.tvTotalWeight);
        shippingPrice = (TextView) findViewById(R.id.tvShippingPrice);
        grandTotalPrice = (TextView) findViewById(com.overthecounter.R.id.tvGrandTotal);
        expeditionSpinner = (Spinner) findViewById(R.id.expedition_spinner);
        btnProsesSekarang = (Button) findViewById(R.id.btn_continue_register_integra);
        originalShippingPrice = (TextView) findViewById(R.id.tvOriginalShippingPrice);
        discountedShippingPrice = (TextView) findViewById(R.id.tvDiscountedShippingPrice);

        tempHeaderPayments = new ArrayList<>(); //init array untuk dialog warning unpaid
        tvExtraDisc = (TextView) findViewById(R.id.tvExtraDiscountPrice);
        tvDPP = (TextView) findViewById(R.id.tv_dpp);
        tvPPN = (TextView) findViewById(R.id.tv_ppn);
        tvMetodePembayaran = (TextView) findViewById(R.id.tvMetodePembayaran);

        //get data grandtotal dari intent
        grandTotal = getIntent().getIntExtra("ItemPrice", 0);
        // Absent discount extras default to 0, and the breakdown then shows no extra discount.
        discountPayment = getIntent().getDoubleExtra("PercentageDiscountPayment", 0);
        totalDiscountFromPayment = getIntent().getIntExtra("TotalExtraDiscountPayment", 0);
        //get data PPN & divider
        divPPN = getIntent().getDoubleExtra("DivPPN", 1.1);
        // Absent tax extras keep 1.1 and 10.0, so the breakdown always has a divisor.
        ppn = getIntent().getDoubleExtra("PPN", 10.0);

        // Debug log of the raw inputs to the breakdown below.
        Log.d("CEKCOBA", "Shipping onCreate: "+grandTotal + " \\ " +discountPayment + " \\ " + totalDiscountFromPayment +"\\ " +divPPN + "\\ "+ppn);

        // The arithmetic treats ItemPrice as the tax-inclusive total after the extra discount, so
        // adding the discount back and dividing by divPPN gives the pre-tax subtotal. Example:
        // ItemPrice 110000, discount 11000, divPPN 1.1 and ppn 10 give a subtotal of 121000/1.1 =
        // 110000. The extra discount is 11000/1.1 = 10000, the tax base 100000, and the tax
        // 100000*0.1 = 10000.
        MathsubTotal = ((grandTotal+totalDiscountFromPayment)/divPPN);
        MathExtraDiskon = (totalDiscountFromPayment/divPPN);
        MathDPP = (MathsubTotal-MathExtraDiskon);
        // The tax is the tax base times ppn percent. It adds back exactly to ItemPrice only when
        // divPPN equals 1 + ppn/100.
        MathPPN = (( MathsubTotal- MathExtraDiskon )*(ppn/100));

        methodePayment = getIntent().getStringExtra("FinalTypePayment");

        try {
            payment = getIntent().getStringExtra("FinalTypePayment");

        } catch (Exception e) {
            payment = "BCA";
        }
        try {
            paymentTypeKredivo = getIntent().getStringExtra("PaymentTypeKredivo");
        } catch (Exception e) {
            paymentTypeKredivo = "30_days";
            if (payment.equalsIgnoreCase("bca")) {
                paymentTypeKredivo = "virtual_account";
            }
        }

        // The label shows the raw payment string, with a suffix added for the value that prosesBCA
        // handles.
        tvMetodePembayaran.setText(methodePayment);
        if (methodePayment.equalsIgnoreCase("BCA")) {
            tvMetodePembayaran.setText(methodePayment + " VIRTUAL ACCOUNT");
        }


        //setText grandtotal
        itemPrice.setText(CONFIG.ConvertNominalF(Math.round(MathsubTotal)));
        // Each amount is rounded to a whole number before formatting, and the extra discount gets
        // a leading minus sign.
        tvExtraDisc.setText("-"+CONFIG.ConvertNominalF(Math.round(MathExtraDiskon)));
        tvDPP.setText(CONFIG.ConvertNominalF(Math.round(MathDPP)));
        tvPPN.setText(CONFIG.ConvertNominalF(Math.round(MathPPN)));

        // An empty FirstOrderYN is normalized to Y; any other value, including N, is sent
        // unchanged by getReqJSON.
        FirstOrderYN = getIntent().getStringExtra("FirstOrderYN");
        if (FirstOrderYN.isEmpty()) {
            FirstOrderYN = "Y";
        }

        // The proceed button stays disabled, with the pressed-style background, until a courier
        // with a positive original price is selected.
        btnProsesSekarang.setEnabled(false);
        btnProsesSekarang.setBackgroundResource(R.drawable.btn_clicked);

        // Starts the asynchronous tariff fetch. The address and courier list fill in when the
        // response arrives.
        getShippingCartData(currUser.userID);

        // Spinner fires this once the adapter is set with at least one item, including for the
        // initial position 0, so the first courier is applied without user input. If no couriers
        // were parsed, nothing is selected and the button stays disabled.
        expeditionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Copies the chosen courier into the fields read by getReqJSON and
                // prosesKoinworks.
                EkspedisiID = expeditions.get(position).getExpeditionID();
                EkspedisiPrice = expeditions.get(position).getExpeditionPrice();
                // The float prices are truncated to int here, so 12500.9 becomes 12500.
                originalExpeditionPrice = (int) expeditions.get(position).getOriginalExpeditionPrice();
                discountedExpeditionPrice = (int) expeditions.get(position).getDiscountedExpeditionPrice();

                originalShippingPrice.setText(CONFIG.ConvertNominalF(originalExpeditionPrice));
                discountedShippingPrice.setText(CONFIG.ConvertNominalF(discountedExpeditionPrice));
                shippingPrice.setText(CONFIG.ConvertNominalF(expeditions.get(position).getExpeditionPrice()));

                // Recomputed from the original ItemPrice extra rather than from the previous
                // grandTotal, so switching couriers never stacks shipping costs. Example:
                // ItemPrice 110000 with a 15000 shipping price gives 125000.
                grandTotal = (int) (getIntent().getIntExtra("ItemPrice", 0) + expeditions.get(position).getExpeditionPrice());

                grandTotalPrice.setText(CONFIG.ConvertNominalF(grandTotal));

                // A zero or negative original price is treated as an incomplete address. The
                // button keeps its current state, and a non-cancelable dialog offers either the
                // address editor or leaving the screen.
                if (originalExpeditionPrice > 0) {
                    btnProsesSekarang.setEnabled(true);
                    btnProsesSekarang.setBackgroundResource(R.drawable.gradient);
                } else {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(ShippingCartActivity.this);
                    builder1.setTitle("Data Pengiriman");
                    builder1.setMessage("Data alamat pengiriman anda belum terisi. Mohon lengkapi data anda...");
                    builder1.setCancelable(false);
                    builder1.setPositiveButton(
                            "LENGKAPI",
                            (dialog, id2) -> {
                                // Opens the address editor for the user's outlet and closes this
                                // screen rather than waiting for a result.
                                Intent intent;
                                intent = new Intent(ShippingCartActivity.this, AddressProfileActivity.class);
                                intent.putExtra("outletId", currUser.outletID);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            });
                    builder1.setNegativeButton(
                            "KEMBALI",
                            (dialog, id3) -> finish());

                    AlertDialog alert11 = builder1.create();
                    // show can throw if the window is no longer valid, for example while the
                    // activity is finishing. The exception is then reported to Crashlytics instead
                    // of crashing the app.
                    try{
                        alert11.show();
                    }catch (Exception e){
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Confirmation step before any checkout request. Choosing YA routes by the payment string,
        // compared case-insensitively, and a value that matches none of the three branches does
        // nothing.
        btnProsesSekarang.setOnClickListener(v -> {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
            builder1.setTitle("Konfirmasi Proses Transaksi");
            builder1.setMessage("Apakah anda yakin?");
            builder1.setPositiveButton(
                    "YA",
                    (dialog, id1) -> {
                        if (payment.equalsIgnoreCase("kredivo")) {
                            prosesKredivo();
                        } else if (payment.equalsIgnoreCase("bca")) {
                            prosesBCA();
                        } else if (payment.equalsIgnoreCase("koinworks")) {
                            prosesKoinworks();
                        }
                    });

            // Not cancelable, so the dialog closes only through YA or TIDAK.
            builder1.setCancelable(false);
            builder1.setNegativeButton(
                    "TIDAK",
                    (dialog, id1) -> dialog.cancel());
            AlertDialog alert11 = builder1.create();
            alert11.show();
        });

    }

    //dialog warning apabila gagal bayar
    public void builder_query_error() {
        // Each builder_ method creates a fresh DialogPresenterShow with this activity as its
        // DialogView and calls DialogYes with a fixed first string and a message.
        DialogPresenterShow presenterShow;
        presenterShow = new DialogPresenterShow(context, ShippingCartActivity.this);
        presenterShow.DialogYes("ConfirmedOrderListError", context.getString(R.string.error_transaction));
    }

    /**
     * Shows the caller's message, so the checkout handlers can surface either a fixed text or the
     * server's own message.
     */
    public void builder_payment_error(String msg) {

        DialogPresenterShow presenterShow;
        presenterShow = new DialogPresenterShow(context, ShippingCartActivity.this);
        presenterShow.DialogYes("Error", msg);
    }

    //dialog warning apabila sebagai karyawan tidak bisa perfom pembayaran
    public void builder_employee_error() {
        DialogPresenterShow presenterShow;
        presenterShow = new DialogPresenterShow(context, ShippingCartActivity.this);
        presenterShow.DialogYes("Error", "Karyawan tidak dapat melakukan transaksi");

    }

    //dialog warning apabila gagal bayar
    public void builder_no_internet() {
        // Shown by every checkout error listener, whatever the VolleyError was, timeouts included.
        DialogPresenterShow presenterShow;
        presenterShow = new DialogPresenterShow(context, ShippingCartActivity.this);
        presenterShow.DialogYes("ConfirmedOrderListError", "Transaksi gagal, coba beberapa saat lagi");
    }

    /**
     * Both callbacks are empty, so the DialogPresenterShow dialogs take no further action on
     * either button.
     */
    @Override
    public void onYesPressed() {

    }

    @Override
    public void onNoPressed() {

    }

    //dialog warning apabila keranjang kosong
    public void builder_empty_cartlist() {
        // Shown when a checkout reply carries status FALSE.
        DialogPresenterShow presenterShow;
        presenterShow = new DialogPresenterShow(context, ShippingCartActivity.this);
        presenterShow.DialogYes("", context.getString(R.string.empty_cartlist));
    }

    //dialog warning apabila outlet diblokir
    public void builder_OutletBan() {
        DialogPresenterShow presenterShow;
        presenterShow = new DialogPresenterShow(context, ShippingCartActivity.this);
        presenterShow.DialogYes("", context.getString(R.string.OutletBan));
    }

    /**
     * Returns null, because this screen builds no product-list message.
     */
    @Override
    public String messageListProduct(List<TempProduct> TempCart, String TotalPayment) {

        return null;
    }

    //******************DIALOG WARNING BCA UNPAID ORDER************************************

    private void builder_unpaid_payment() {

        // Builds a full-width, untitled dialog that lists tempHeaderPayments. The content and
        // listeners are wired before the window attributes are applied.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.cv_warn_unpaid);
        contentUnpaidDialog(dialog);

        // The current window attributes are copied first, so only the width and height change.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Showing is guarded because it can fail if the activity's window is gone by the time the
        // checkout response arrives.
        try {
            dialog.getWindow().setAttributes(layoutParams);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the unpaid-order list and the warning texts. The adapter receives tempHeaderPayments
     * itself, so rows appended before this call are shown.
     */
    private void contentUnpaidDialog(Dialog UnpaidOrderDialog) {

        final RecyclerView rvUnpaidOrder = (RecyclerView) UnpaidOrderDialog.findViewById(R.id.rvUnpaidOrder);
        final TextView tvWarn1 = (TextView) UnpaidOrderDialog.findViewById(R.id.tvWarnUnpaid1);
        final TextView tvWarn2 = (TextView) UnpaidOrderDialog.findViewById(R.id.tvWarnUnpaid2);
        final TextView tvYes = (TextView) UnpaidOrderDialog.findViewById(R.id.tvYes);
        final TextView tvCancel = (TextView) UnpaidOrderDialog.findViewById(R.id.tvCancel);
        final ImageView ivClose = (ImageView) UnpaidOrderDialog.findViewById(R.id.btnClose);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        UnpaidOrderAdapter unpaidOrderAdapter = new UnpaidOrderAdapter(context, tempHeaderPayments);
        rvUnpaidOrder.setLayoutManager(linearLayoutManager);
        rvUnpaidOrder.setAdapter(unpaidOrderAdapter);

        // Html.fromHtml renders the bold and superscript markup in the warning texts.
        tvWarn1.setText(Html.fromHtml("<p align='justify'>Anda memiliki transaksi dengan metode pembayaran <b>BCA Virtual Account</b> yang <b>belum dibayar</b><sup>**</sup>. Untuk melakukan transaksi " +
                "dengan pembayaran BCA Virtual Account kembali, mohon selesaikan pembayaran pesanan sebelumnya terlebih dahulu.</p>"));
        tvWarn2.setText(Html.fromHtml("<sup>*</sup>Pesanan dan nomor Virtual Account BCA dapat dilihat di menu <b>Lacak Pesanan</b> dan klik '<b>Lihat Detail</b>' pada pesanan BCA Virtual Account dengan status " + "<span style='color:#F44336;'><b>Pending (Belum dibayar)</b></span>" + "<br><sup>**</sup>Ini berlaku untuk setiap transaksi b2b dengan nomor BCA Virtual Account yang sama."));

        // Confirm goes to order tracking and finishes this screen through openLacak. Cancel and
        // close only dismiss the dialog, leaving the user on this screen.
        tvYes.setOnClickListener(v -> {
            openLacak();
            UnpaidOrderDialog.cancel();
        });
        tvCancel.setOnClickListener(v -> UnpaidOrderDialog.cancel());
        ivClose.setOnClickListener(v -> UnpaidOrderDialog.cancel());
    }

    /**
     * Fetches the address, total weight and courier tariffs for the user and division in one GET,
     * then builds expeditions and sets the spinner adapter. The adapter is set even if parsing
     * stops midway, so any couriers parsed before the error are still offered. A network error is
     * only logged, leaving the spinner empty and the button disabled.
     */
    private void getShippingCartData(int UserID) {
        // The query carries the user ID, a fixed courier code and the user's division ID.
        JsonObjectRequest newJsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "https://api-apps.store.example/AppB2B/V30611/EXPEDITION/tarifCheck.php?userID=" + UserID + "&courier=jnt&divid=" + currUser.dornetixDivID, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d("Test Response", response.toString());
                try {
                    CustomerName = response.getString("UserFullName");
                    CustomerPhone = response.getString("UserPhone");
                    CustomerProvinsi = response.getString("ProvinsiName");
                    CustomerCity = response.getString("KotaName");
                    CustomerSubDistrict = response.getString("KecamatanName");
                    CustomerPosCode = response.getString("PostCode");
                    CustomerAddress = response.getString("address");
                    OutletName = response.getString("OutletName");
                    // An empty outlet name falls back to the customer name.
                    if (OutletName.isEmpty()) {
                        OutletName = CustomerName;
                    }

                    namaTujuanPengiriman.setText(response.getString("UserFullName"));
                    hpTujuanPengiriman.setText(response.getString("UserPhone"));
                    // The address line joins street, subdistrict, city, province and postal code,
                    // separated by " ,".
                    alamatTujuganPengiriman.setText(response.getString("address")
                            + " ," + response.getString("KecamatanName")
                            + " ," + response.getString("KotaName")
                            + " ," + response.getString("ProvinsiName")
                            + " ," + response.getString("PostCode"));
                    // SumTotalWeight is printed as a double with a Kg suffix, for example 2.5 Kg.
                    totalWeight.setText(String.valueOf(response.getDouble("SumTotalWeight")) + " Kg");

                    // A missing expedition_detail array throws JSONException and skips the loop,
                    // while the fields parsed before it stay set.
                    JSONArray expeditionDetail = response.getJSONArray("expedition_detail");
                    for (int i = 0; i < expeditionDetail.length(); i++) {
                        JSONObject jsonObjectExpeditionDetail = expeditionDetail.getJSONObject(i);

                        Expedition expedition = new Expedition();
                        expedition.setExpeditionID(jsonObjectExpeditionDetail.getString("ExpeditionID"));
                        expedition.setExpeditionName(jsonObjectExpeditionDetail.getString("ExpeditionName"));
                        expedition.setExpeditionServiceName(jsonObjectExpeditionDetail.getString("ServiceName"));
                        expedition.setExpeditionImageUrl(jsonObjectExpeditionDetail.getString("ExpeditionURL"));

                        expedition.setOriginalExpeditionPrice((float) jsonObjectExpeditionDetail.getDouble("TotalShippingPriceOriginal"));
                        // The stored discounted value is TotalShippingPrice minus
                        // TotalShippingPriceOriginal. With 20000 and 25000 it is -5000, and with
                        // equal prices it is 0.
                        expedition.setDiscountedExpeditionPrice((float) jsonObjectExpeditionDetail.getDouble("TotalShippingPrice") - (float) jsonObjectExpeditionDetail.getDouble("TotalShippingPriceOriginal"));
                        // TotalShippingPrice becomes the charged price: it is added to grandTotal
                        // on selection and sent as the shipping price.
                        expedition.setExpeditionPrice((float) jsonObjectExpeditionDetail.getDouble("TotalShippingPrice"));

                        expeditions.add(expedition);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The adapter uses the application context and the shared expeditions list.
                // Setting it triggers the first onItemSelected.
                expeditionSpinnerAdapter = new ExpeditionSpinnerAdapter(getApplicationContext(), expeditions);
                expeditionSpinner.setAdapter(expeditionSpinnerAdapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error response", error.toString());
            }
        });

        // A separate queue is created for this call, unlike the checkout requests, which share
        // getCheckoutQueue.
        RequestQueue newRequestQueue = Volley.newRequestQueue(getApplicationContext());
        newRequestQueue.add(newJsonObjectRequest);
    }

    /**
     * Builds the checkout body shared by prosesKredivo and prosesBCA from the session user, the
     * intent values, the selected courier and the parsed address. On Android, JSONObject.put with
     * a null value removes the key, so fields that were never set are left out. StatusWarn is
     * added only for the payment value handled by prosesBCA.
     */
    JSONObject getReqJSON() {
        JSONObject reqJSON = new JSONObject();
        try {
            reqJSON.put("EntryID", currUser.userID);
            reqJSON.put("OutletID", currUser.outletID);
            reqJSON.put("RoleID", currUser.roleID);
            reqJSON.put("ExtraDiscount", totalDiscountFromPayment);
            // PaymentType carries paymentTypeKredivo for both methods that use this body.
            reqJSON.put("PaymentType", paymentTypeKredivo);
            reqJSON.put("DornetixDivisionID", currUser.dornetixDivID);

            // EcommerceID is always 0 from this screen.
            reqJSON.put("EcommerceID", 0);
            reqJSON.put("EkspedisiID", EkspedisiID);
            reqJSON.put("EkspedisiPriceOriginal", originalExpeditionPrice);
            reqJSON.put("EkspedisiPrice", EkspedisiPrice);
            reqJSON.put("CustomerName", CustomerName);

            reqJSON.put("CustomerPhone", CustomerPhone);
            reqJSON.put("CustomerProvinsi", CustomerProvinsi);
            reqJSON.put("CustomerCity", CustomerCity);
            reqJSON.put("CustomerSubDistrict", CustomerSubDistrict);
            reqJSON.put("CustomerPosCode", CustomerPosCode);

            reqJSON.put("CustomerAddress", CustomerAddress);
            reqJSON.put("FirstOrderYN", FirstOrderYN);
            reqJSON.put("PercentExtraDiscount", discountPayment);

            if (payment.equalsIgnoreCase("bca")) {
                reqJSON.put("StatusWarn", statusWarn);
            }

        } catch (JSONException e) {
            // A JSONException here leaves the body partly filled, and it is still returned and
            // sent.
            e.printStackTrace();
        }
        return reqJSON;
    }

    //API KREDIVO
    public void prosesKredivo() {

        // Posts the shared checkout body. On status OK for role 1 or 4, it opens the web checkout
        // screen with the amount, discounts, temporary order ID and redirect URL, then finishes.
        // Other statuses map to dialogs, and an OK reply for any other role only closes the
        // progress dialog.
        dialogProgress = new DialogProgress(context);
        dialogProgress.showDialog();

        JSONObject jsonCheckout = getReqJSON();
        Log.d("req param", "prosesKredivo: " + jsonCheckout.toString());
        JsonObjectRequest request;
        // The body is the getReqJSON snapshot taken at click time, so later field changes do not
        // affect this request.
        request = new JsonObjectRequest(Request.Method.POST, "https://api.payments.example/payment-kredivo/v2/checkout", jsonCheckout, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    Log.d("response checkout", "prosesKredivo onResponse: " + response.toString());

                    JSONObject jsonObjectData = response.getJSONObject("data");
                    String ResultStr = jsonObjectData.getString("status");

                    // OK and Invalid are matched case-insensitively, errorQuery and FALSE exactly,
                    // and anything else gets the generic service error.
                    if (ResultStr.equalsIgnoreCase("OK")) {
                        if (currUser.roleID == 1 || currUser.roleID == 4) {
                            if (payment.equalsIgnoreCase("kredivo")) {
                                try {
                                    //open webview kredivo
                                    String redirect_url = jsonObjectData.getString("redirect_url");
                                    String orderID = jsonObjectData.getString("orderID");
                                    Intent inte = new Intent(context, WebviewForKredivoActivity.class);

                                    Log.d("testkredivo", currUser.outletID + " " + grandTotal);

                                    inte.putExtra("OUTLET_ID", currUser.outletID);
                                    // AMOUNT is sent as a string here, unlike the double that
                                    // onSuccessBCA sends.
                                    inte.putExtra("AMOUNT", grandTotal+"");
                                    inte.putExtra("ENTRY_ID", currUser.userID);
                                    inte.putExtra("PERCENTAGE_DISCOUNT", discountPayment);
                                    inte.putExtra("EXTRA_DISCOUNT", totalDiscountFromPayment);
                                    inte.putExtra("TEMP_ORDERID", orderID);
                                    inte.putExtra("REDIRECT_URL", redirect_url);
                                    // CLEAR_TOP followed by finish keeps this checkout screen off
                                    // the back stack once the web checkout opens.
                                    inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(inte);
                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    builder_payment_error("Service pembayaran sedang bermasalah. Cobalah beberapa saat lagi.");
                                }
                            }
                        }
                    } else if (ResultStr.equals("errorQuery")) {
                        builder_query_error();
                    } else if (ResultStr.equals("FALSE")) {
                        builder_empty_cartlist();
                    } else if (ResultStr.equalsIgnoreCase("Invalid")) {
                        builder_payment_error("Aplikasi ini tidak dapat menggunakan Kredivo");
                    } else {
                        builder_payment_error("Service pembayaran sedang bermasalah. Cobalah beberapa saat lagi.");
                    }

                    // Reached after every status branch. The catch below hides the progress dialog
                    // for parse errors such as a missing data object.
                    dialogProgress.hideDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogProgress.hideDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error_cart_add_kredivo", "" + String.valueOf(error));
                builder_no_internet();
                dialogProgress.hideDialog();
            }
        });

        // The timeout is 10*60*1000 = 600000 ms with zero retries, so a slow checkout is never
        // posted twice and the progress dialog can stay up for ten minutes.
        request.setRetryPolicy(new DefaultRetryPolicy(10 * 60 * 1000, 0, 1f));
        getCheckoutQueue().add(request);
    }

    //API BCAVA
    public void prosesBCA() {

        // Uses the same body and status mapping as prosesKredivo, with two differences: OK hands
        // the data object to onSuccessBCA, and Warn lists the user's unpaid orders in a dialog
        // instead of proceeding.
        dialogProgress = new DialogProgress(context);
        dialogProgress.showDialog();

        // Cleared before each attempt, so the unpaid dialog shows only the orders from this reply.
        tempHeaderPayments.clear();

        JSONObject jsonCheckout = getReqJSON();
        Log.d("req param", "prosesBCA: " + jsonCheckout.toString());
        JsonObjectRequest request;
        request = new JsonObjectRequest(Request.Method.POST, "https://bca.payments.example/payment/v2/bca/checkout", jsonCheckout, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.d("response checkout", "prosesBCA onResponse: " + response.toString());
                    JSONObject jsonObjectData = response.getJSONObject("data");
                    String ResultStr = jsonObjectData.getString("status");
                    if (ResultStr.equalsIgnoreCase("OK")) {
                        if (currUser.roleID == 1 || currUser.roleID == 4) {
                            if (payment.equalsIgnoreCase("bca")) {
                                try {
                                    //success va bca
                                    onSuccessBCA(jsonObjectData);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.d("ERRORJSON_BCA", "onResponse: " + e.getMessage());
                                    builder_payment_error("Service pembayaran sedang bermasalah. Cobalah beberapa saat lagi.");
                                }
                            }
                        }
                    } else if (ResultStr.equals("errorQuery")) {
                        builder_query_error();
                    } else if (ResultStr.equals("FALSE")) {
                        builder_empty_cartlist();
                    } else if (ResultStr.equalsIgnoreCase("Invalid")) {
                        builder_payment_error("Aplikasi ini tidak dapat menggunakan BCA");
                    } else if (ResultStr.equals("Warn")) {
                        JSONArray resultUnpaidOrder = jsonObjectData.getJSONArray("resultunpaidorder"); //get data array pembayaran yang belum dibayar
                        if (resultUnpaidOrder.length() > 0 && !statusWarn) { //jika ada pesanan belum dibayar dan statusWarn false, tampilkan dialog warning
                            warnUnpaidBCA(resultUnpaidOrder);
                        }
                    } else {
                        builder_payment_error("Service pembayaran sedang bermasalah. Cobalah beberapa saat lagi.");
                    }

                    dialogProgress.hideDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("ERRORJSON_BCA", "onResponse: " + e.getMessage());
                    builder_payment_error("Service pembayaran sedang bermasalah. Cobalah beberapa saat lagi.");
                    dialogProgress.hideDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error_cart_add_bca", "" + error);
                builder_no_internet();
                dialogProgress.hideDialog();
            }
        });

        // Same ten-minute, no-retry policy as prosesKredivo.
        request.setRetryPolicy(new DefaultRetryPolicy(10 * 60 * 1000, 0, 1f));
        getCheckoutQueue().add(request);
    }

    //method warn unpaid BCA
    private void warnUnpaidBCA(JSONArray resultUnpaidOrder) {
        // Turns each unpaid-order object into a TempHeaderPayment, appends it to
        // tempHeaderPayments and adds its TotalAmount to totalPriceUnpaidOrder, then opens the
        // dialog. A parse error stops the loop, but the dialog still opens with the rows read so
        // far. prosesKoinworks calls this method too.
        try {
            for (int i = 0; i < resultUnpaidOrder.length(); i++) { //length array resultunpaid
                JSONObject jsonUnpaid = resultUnpaidOrder.getJSONObject(i);
                TempHeaderPayment headerPayment = new TempHeaderPayment();

                headerPayment.setOrderID(jsonUnpaid.getString("OrderID"));
                headerPayment.setOutletID(jsonUnpaid.getString("OutletID"));
                headerPayment.setOrderDate(jsonUnpaid.getString("OrderDate"));
                headerPayment.setPaymentCustomerID(jsonUnpaid.getString("PaymentCustomerID"));
                headerPayment.setPaymentCustomerName(jsonUnpaid.getString("PaymentCustomerName"));
                headerPayment.setTotalAmount(jsonUnpaid.getDouble("TotalAmount"));

                tempHeaderPayments.add(headerPayment);
                // Example: unpaid amounts of 150000 and 75000 add 225000 to the running total.
                totalPriceUnpaidOrder += headerPayment.getTotalAmount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder_unpaid_payment();
    }

    /**
     * Reads the order ID, expiry, virtual-account details and customer name from the OK reply,
     * opens BCAVAActivity with them and finishes. Any missing key lands in the catch, which opens
     * order tracking instead. The toast at the end shows in both cases.
     */
    void onSuccessBCA(JSONObject jsonresponse) {
        JSONObject jsonObjectKoefisienBCA;

        try {
            String orderId = jsonresponse.getString("orderid");
            String orderExpDate = jsonresponse.getString("orderexpireddate");
            jsonObjectKoefisienBCA = jsonresponse.getJSONObject("koefisienbca");

            Intent inte = new Intent(context, BCAVAActivity.class);
            Log.d("testbca", currUser.outletID + " " + grandTotal);

            inte.putExtra("OUTLET_ID", currUser.outletID);
            inte.putExtra("ENTRY_ID", currUser.userID);

            if (jsonresponse.getDouble("totalpriceneworder") > 0) { //jika totalpriceneworder lebih dari 0, maka ambil dari "totalpriceneworder"
                inte.putExtra("AMOUNT", jsonresponse.getDouble("totalpriceneworder"));
            } else { //selain itu ambil amount dari perhitungan sebelum bayar
                // Example: a totalpriceneworder of 0 sends grandTotal, such as 125000.0 for an
                // item price of 110000 plus 15000 shipping.
                inte.putExtra("AMOUNT", (double) grandTotal);
            }

            inte.putExtra("PERCENTAGE_DISCOUNT", discountPayment);
            inte.putExtra("EXTRA_DISCOUNT", totalDiscountFromPayment);
            inte.putExtra("TEMP_ORDERID", orderId);
            inte.putExtra("ORDER_EXPDATE", orderExpDate);
            inte.putExtra("COMPANY_CODE", jsonObjectKoefisienBCA.getString("companycode"));
            inte.putExtra("CUSTOMER_VA", jsonObjectKoefisienBCA.getString("paymentcustomerid"));

            if (!jsonresponse.getString("customername").isEmpty()) { //Jika nama customer ada dan bukan "null", pakai nama dari response
                if (jsonresponse.getString("customername").equalsIgnoreCase("null")) {
                    inte.putExtra("CUSTOMER_NAME", CustomerName);
                } else {
                    inte.putExtra("CUSTOMER_NAME", jsonresponse.getString("customername"));
                }
            } else {                                                       //Jika nama customer kosong, pakai nama dari alamat pengiriman
                inte.putExtra("CUSTOMER_NAME", CustomerName);
            }
            inte.putExtra("COMPANY_NAME", jsonObjectKoefisienBCA.getString("companyname"));
            inte.putExtra("FROM_ACTIVITY", "SHIPPING");
            // CLEAR_TOP plus finish removes this screen once the virtual-account screen opens.
            inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            Log.d("CEKCOBA", "onSuccessBCA: "+grandTotal + " \\ " +discountPayment + " \\ " + totalDiscountFromPayment +" \\ " +discountPayment);
            context.startActivity(inte);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
            // Falls back to order tracking, which also finishes this screen.
            openLacak();
        }
        // Runs after the try/catch, so it appears on both the success path and the fallback path.
        Toast.makeText(context, "Pesanan Berhasil disimpan", Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds its own lower-case body instead of calling getReqJSON, always including statuswarn, a
     * fixed paylater type, a dropship flag of N and a fixed payment method ID. On OK for role 1 or
     * 4 it opens OTPKoinworksCartV3 with the loan and order IDs. Warn reuses warnUnpaidBCA, and
     * Invalid shows the server's message.
     */
    private void prosesKoinworks() {
        dialogProgress = new DialogProgress(context);
        dialogProgress.showDialog();

        JSONObject JSONRequest = new JSONObject();
        try {
            JSONRequest.put("outletid", currUser.outletID);
            JSONRequest.put("entryid", currUser.userID);
            JSONRequest.put("roleid", currUser.roleID);
            JSONRequest.put("paymenttype", "paylater");
            JSONRequest.put("extradiscount", totalDiscountFromPayment);
            JSONRequest.put("percentextradiscount", discountPayment);
            JSONRequest.put("statuswarn", statusWarn);
            JSONRequest.put("ecommerceid", 0);
            JSONRequest.put("ekspedisiid", EkspedisiID);
            JSONRequest.put("ekspedisiprice", EkspedisiPrice);
            JSONRequest.put("ekspedisipriceoriginal", originalExpeditionPrice);
            JSONRequest.put("customername", CustomerName);
            JSONRequest.put("customerphone", CustomerPhone);
            JSONRequest.put("customerprovinsi", CustomerProvinsi);
            JSONRequest.put("customercity", CustomerCity);
            JSONRequest.put("customersubdistrict", CustomerSubDistrict);
            JSONRequest.put("customerposcode", CustomerPosCode);
            JSONRequest.put("customeraddress", CustomerAddress);
            JSONRequest.put("dropshipyn", "N");
            JSONRequest.put("paymentmethodid", 90);
            JSONRequest.put("pharosdivisionid", currUser.dornetixDivID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        JsonObjectRequest request;
        request = new JsonObjectRequest(Request.Method.POST, "https://api.payments.example/koinworks-payment/v2/koinworks/checkoutorder", JSONRequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // All five keys must be present even on error statuses. If one is missing, the
                    // read throws, and the catch shows the generic service error instead of the
                    // dialog for that status.
                    JSONObject jsonkoinworks = response.getJSONObject("data");
                    String status = jsonkoinworks.getString("status");
                    String message = jsonkoinworks.getString("message");
                    String redirect_url = jsonkoinworks.getString("redirect_url");
                    String order_id = jsonkoinworks.getString("order_id");
                    String loan_id = jsonkoinworks.getString("loan_id");

                    if (status.equalsIgnoreCase("OK")) {
                        if (currUser.roleID == 1 || currUser.roleID == 4) {
                            if (payment.equalsIgnoreCase("koinworks")) {
                                try {
                                    Intent inte = new Intent(ShippingCartActivity.this, OTPKoinworksCartV3.class);
                                    inte.putExtra("loanId", loan_id);
                                    inte.putExtra("orderId", order_id);
                                    // Unlike the other two paths, this path does not call finish,
                                    // so back navigation from the OTP screen returns here.
                                    ShippingCartActivity.this.startActivity(inte);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.d("ERRORJSON_BCA", "onResponse: " + e.getMessage());
                                }
                            }

                        }
                    } else if (status.equals("errorQuery")) {
                        builder_query_error();
                    } else if (status.equals("FALSE")) {
                        builder_empty_cartlist();
                    } else if (status.equalsIgnoreCase("Invalid")) {
                        builder_payment_error(message);
                    } else if (status.equals("Warn")) {
                        JSONArray resultUnpaidOrder = jsonkoinworks.getJSONArray("resultunpaidorder");
                        if (resultUnpaidOrder.length() > 0 && !statusWarn) {
                            warnUnpaidBCA(resultUnpaidOrder);
                        }
                    } else {
                        // The server message is appended to the generic error after a blank line.
                        builder_payment_error("Service Pembayaran Sedang bermasalah, Cobalah Beberapa saat lagi.\n\n" + message);
                    }
                    dialogProgress.hideDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("ERRORJSON_Koinworks", "prosesKoinworks onError: " +e.getMessage());
                    builder_payment_error("Service pembayaran sedang bermasalah. Cobalah beberapa saat lagi.");
                    dialogProgress.hideDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error_cart_add_bca", "" + error);
                builder_no_internet();
                dialogProgress.hideDialog();
            }
        });

        // The timeout is 3*60*1000 = 180000 ms, again with no retries.
        request.setRetryPolicy(new DefaultRetryPolicy(3 * 60 * 1000, 0, 1f));
        getCheckoutQueue().add(request);
    }

    /**
     * Opens order tracking with CLEAR_TOP and finishes this screen. It is used by the unpaid
     * dialog and by the onSuccessBCA fallback.
     */
    private void openLacak() {
        Intent i = new Intent(context, LacakHomeActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
        finish();
    }

    /**
     * Lazily creates one queue on the application context, which all three checkout requests reuse
     * until onDestroy.
     */
    private RequestQueue getCheckoutQueue() {
        if (checkoutQueue == null) {
            checkoutQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return checkoutQueue;
    }

    /**
     * Stops the shared checkout queue, if one was created, before the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        if (checkoutQueue != null) {
            checkoutQueue.stop();
        }
        super.onDestroy();
    }
}
