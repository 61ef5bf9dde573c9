/*
 * Shows one order's tracking detail. It reads the order fields passed in the launching Intent and
 * fills the header and status-warning views. It then loads line items and price totals from one of
 * four endpoints, chosen by the order status and the payment label. Volley callbacks run on the
 * main thread and write into this instance's lists, total fields and views, and several of them
 * also read the static ID. onStart restores ID and fetches the attached SP document, which decides
 * which SP buttons show. Users can cancel a pending order, restart a checkout, or pick a PDF that
 * is uploaded to Firebase Storage and then registered with the backend.
 */
package id.co.dornetix.ownerprojectandroidv20.V3.lacakPesananV3;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.DialogPresenterShow;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.activity.BCAVAActivity;
import id.co.dornetix.ownerprojectandroidv20.V3.koinworksV3.KoinworksRepayment;
import id.co.dornetix.ownerprojectandroidv20.V3.koinworksV3.OTPKoinworksCartV3;
import id.co.dornetix.ownerprojectandroidv20.activity.HomeActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.WebViewForDownloadSP;
import id.co.dornetix.ownerprojectandroidv20.activity.WebviewForKredivoActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.lacakpesanan.LacakImagePreview;
import id.co.dornetix.ownerprojectandroidv20.activity.lacakpesanan.LacakPdfPreview;
import id.co.dornetix.ownerprojectandroidv20.model.DialogProgress;
import id.co.dornetix.ownerprojectandroidv20.model.DialogView;
import id.co.dornetix.ownerprojectandroidv20.model.LACAKPEMESANAN.LacakDetailItem;
import id.co.dornetix.ownerprojectandroidv20.model.LACAKPEMESANAN.LacakDetailItemNew;
import id.co.dornetix.ownerprojectandroidv20.model.ProductPromo;
import id.co.dornetix.ownerprojectandroidv20.model.Regis;
import id.co.dornetix.ownerprojectandroidv20.model.TempProduct;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DialogView so the builder_ methods can pass this activity to DialogPresenterShow as
 * the listener for their dialogs. The interface callbacks near the end of the class are empty, so
 * a dialog answer only closes the dialog and triggers nothing here.
 */
public class LacakPesananDetailV3 extends AppCompatActivity implements DialogView {
    /**
     * Remote Config key read in the fetchAndActivate callback of onCreate. Its value is parsed
     * with Integer.parseInt into Quality, so it must hold a plain integer string or the fallback
     * value is used.
     */
    private static final String QualityUploadRegister_KEY = "QualityUploadRegister";
    /**
     * Request code handed to startActivityForResult by the PDF picker in dialogChoice.
     * onActivityResult starts an upload only when the returned request code equals this value, so
     * changing one side without the other silently stops uploads.
     */
    private static final int FILEPDF_REQUEST_UploadSP = 20000;
    /**
     * Each instance of this screen owns these views, adapters and lists. Each onCreate looks the
     * views up and creates the lists for that instance.
     */
    private RecyclerView recyclerView, recyclerViewOnGoing, recyclerViewCancel;
    /**
     * Reassigned by every loader that builds a LacakPesananDetailAdapterV3, including cancel,
     * onGoing and getMappedLacak. After several loaders have run it points only at the last
     * adapter created, not at the one on any particular list.
     */
    private LacakPesananDetailAdapterV3 lacakPesananDetailAdapter;
    /**
     * Holds the grouped adapter that JSON and getMappedLacak attach to recyclerView. JSONProduct
     * calls notifyDataSetChanged on it, so it must be assigned before the first JSONProduct
     * response arrives. JSON guarantees this by creating it just before each JSONProduct call.
     */
    private LacakPesananDetailOutsideAdapterV3 lacakPesananDetailOutsideAdapter;
    /**
     * lacakDetailItems is filled by the four main loaders and by JSONProduct. lacakDetailItems2 is
     * filled only by getMappedLacak's finished rows. lacakDetailItemCancels and
     * lacakDetailItemOnGoing are each filled by both a legacy loader and getMappedLacak. None of
     * these lists is cleared, so running the same loader twice on one instance appends every row a
     * second time.
     */
    private ArrayList<LacakDetailItem> lacakDetailItems, lacakDetailItemCancels, lacakDetailItemOnGoing, lacakDetailItems2;
    /**
     * One header entry per packing-list number, added by JSON and by getMappedLacak.
     * LacakPesananDetailOutsideAdapterV3 receives this list alongside the matching product list,
     * whose items carry the same PL number.
     */
    private ArrayList<LacakDetailItemNew> lacakDetailItemNews;
    /**
     * Bonus products read from the summarybonus array by each main loader. An empty list after
     * parsing hides the bonus title, the warning text and rvProductBonus.
     */
    private ArrayList<ProductPromo> lacakDetailItemProductPromo;
    /**
     * Static, so a newer instance overwrites it; onStart puts back this instance's value from
     * mOrderID. onStart, every request and the SP upload path all read the current value.
     */
    static String ID;
    /**
     * Instance copy of the OrderID extra. It is not overwritten by other instances, so onStart can
     * restore the static ID from it.
     */
    String mOrderID;
    /**
     * Built only once, on the first onCreate, then reused by every later instance because the
     * field is static. JSONPREPPROCCESS and getTransactionPDF post to it; the other loaders each
     * build their own queue.
     */
    public static RequestQueue mQueue;
    /**
     * Created once, on the first onCreate, from the application context. As with mQueue, it is
     * kept in a static field for later instances to reuse.
     */
    public static RequestQueue mQueueStatus;
    /**
     * Logged-in user from UserLocalStore. Most request bodies take outletID, userID, ptID and
     * projectID from it. roleID 1 is required for the SP button row and for installing the
     * toolbar, and roleID 1 or 4 is required to open the OTP screen after checkoutKoinworks.
     */
    User currUser;
    public ImageView cancelOrder;
    TextView purchaseOrder, tanggalPesanan, namaApotek, statusTransaksi, tvStatusPembayaran, tvPaymentOrderID, lacakPesananDetailPelapak_noResi,
            lacakPesananDetailPelapak_cusName, tvCusPhoneNumber, orderBersama, tvTitleInformasiPembayaran, tvTitleMetodePembayaran, tvTitleTotalPembayaran,
            tidakDapatDilayani, sedangDilayani, totalSedangDilayani, totalSedangDilayaniBeforePPn, totalSedangDilayaniView,
            tvAlamatPengiriman, tvDetailPembeli, tvTotalOngkos, tvOngkosKirim, tvTotalOgkosTitle, tvSubTotalHarga, tvTotalPotonganOngkosKirim,
            tvDpp, tvPPN, tvOrderStatus, tvOrderStatusNote, tvVirtualAccount, tvBonusProduk, tvWarnpromo, tvExtraDiscB2B, tvExtraDiscount,
            tvSalin, tvInstruksiBCA;
    private TextView tvRefundStatus;
    TextView emptydata, tvLacakTotalPelapakDetail;
    View tidakDapatDilayaniView, sedangDilayaniView;
    Button btnCheckOutUlang, btnRepayKW;
    View btnDownloadSP, btnUploadSP, btnCheckSP;
    private Context context;
    CardView cvSedangDilayani, cvTidakDapatDilayani, cvRefundStatus, cvTotalProgress, cvDetailPembeli, cvStatusWarn;
    LinearLayout llStatusWarn, llStatusWarn2, llVirtualAccount, llSubTotalPrice, llExtraDiscount, llExtraDiscountB2B,
            llPaymentOrderID, llBiayaPengiriman, llBiayaPengirimanAsli, llPotonganBiayaPengiriman, llBtnSP, llNoResi, llPgBar;
    private LinearLayout llTotalPelapak, llToggleDetailPembeli, llDetailPembeli, apo_name, no_resi, nama_pelanggan;
    ImageView ivArrowDetailPembeli, ivCopy, ivBack;
    Toolbar llToolbar;
    /**
     * All of these except gudangID, which is read but not used further here, come from Intent
     * extras in onCreate. date must match yyyy-MM-dd HH:mm:ss to be parsed. Status and
     * stsPembayaran drive almost every branch through exact or substring tests. expiredDatePayment
     * is rewritten by setStatusWarn before it is shown.
     */
    String date, Status, stsPembayaran, OB, apoName, checkOutURl, expiredDatePayment, paymentOrderID, virtualAccount, gudangID;
    /**
     * Read from the Total extra with a default of 0 when the caller passes none.
     */
    Double TotalB;
    private UserLocalStore userLocal;
    /**
     * Receives imagePathUploadSP in onCreate. That value is still null at that point and is never
     * set elsewhere in this class.
     */
    Regis otp;
    FirebaseStorage storage;
    private FirebaseAnalytics mFirebaseAnalytics;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * filepath is set to the upload target in onActivityResult. The continuation there reads it
     * later to ask for the download URL, so it must not be reassigned while an upload is running.
     */
    StorageReference storageReference, filepath;
    private AlphaAnimation buttonClick = new AlphaAnimation(1F, 0.6F);
    private boolean mDetailPembeliState = false;
    /**
     * Stays null for the whole life of this screen and is only copied into otp.
     */
    private String imagePathUploadSP = null;
    //access SP
    String status, pathData, tOrderID, tOutletID;
    /**
     * Empty until getTransactionPDF reads the AttachmentSP field of a returned row.
     * validationBtnSP shows btnCheckSP only when this is non-empty, and btnCheckSP passes this
     * link to LacakPdfPreview.
     */
    String tLinkSP = "";
    String tTypeSP = "";
    /**
     * Formatted once, when the instance is created. onActivityResult uses its own local timeStamp
     * of epoch milliseconds instead, which hides this field inside that method.
     */
    String timeStamp = new SimpleDateFormat("ddMMyyyyHHmmss").format(new Date());
    /**
     * Progress dialog shown while a PDF upload runs. Both branches of the upload completion
     * listener dismiss it. The lambdas in confirmCancelOrder use a parameter of the same name,
     * which refers to the alert dialog, not this field.
     */
    ProgressDialog dialog;

    // courier
    double expeditionPrice, originalExpeditionPrice, extraDiscount;

    //delivery
    String CustomerName, dshipPhone, dshipName, isActiveDropshipper;
    String noResi;
    /**
     * days is set by getTimeParameter. Quality stays 0 until the Remote Config callback in
     * onCreate sets it to the remote value, 40 or 35.
     */
    int days, Quality;
    /**
     * Server time text in HH:mm form. getTimeParameter parses it to get currentHourServer.
     */
    String hours;
    /**
     * Taken from the DornetixDivisionID extra, falling back to the logged-in user's division when
     * the extra is missing. It is sent as pharosdivisionid by the BCA and Kredivo requests.
     * Combined with an empty paymentOrderID, any value other than 3 hides the shipping-fee rows
     * and the SP buttons.
     */
    int dornetixDivID;
    /**
     * From the paymentType extra. It can be null when the caller omits it, and it is sent as
     * paymenttype by getReqJSONNew.
     */
    String paymentType;

    // promo b2b
    RecyclerView rvProductBonus;
    LacakPesananDetailProductPromoAdapter promoAdapter;
    /**
     * Header amounts from whichever main loader finishes. They stay 0 until then. For example,
     * tapping the BCA instruction link before the load finishes passes an AMOUNT of 0.0 from
     * valueEstimasiHarga.
     */
    double valueDPP, valuePPN, valueSubtotal, valueDiskonB2B, valueDiskonTambahan, valueEstimasiHarga;
    /**
     * Only JSONPREPPROCCESS sets paymentMethod. After the other loaders it keeps its default of 0,
     * so the method-73 check there never hides the buyer card for them.
     */
    int paymentMethod, TotalPrice;
    /**
     * percentExtraDisc comes from the percentDisc extra with a default of 0.0, and getReqJSONNew
     * sends it as percentextradiscount.
     */
    Double MathsubTotal, MathPPN, MathDPP, MathExtraDiskon, totalAfterDisc, percentExtraDisc;
    //time server
    int currentHourServer, currentHourOrder, DateDifference;
    /**
     * Read from the PercentPpn extra with a default of 0.
     */
    Double percentPPN;

    //****** OnCreate method, called when the activity is starting ********//
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before every findViewById below, which all look up ids in this layout.
        setContentView(R.layout.activity_lacak_pesanan_detail_v3);

        context = this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // With a one-hour minimum fetch interval, a fetchAndActivate made within an hour of the
        // last successful fetch activates cached values instead of contacting the server.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();

        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // The listener is tied to this activity, so it is removed if the activity stops before the
        // fetch completes. In that case Quality keeps its default of 0.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        // A successful fetch parses the remote string, and any parse failure falls
                        // back to 40. A failed fetch falls back to 35. For example, a remote value
                        // of "abc" yields 40, while no network yields 35.
                        if (task.isSuccessful()) {
                            boolean updated = task.getResult();
                            try {
                                // getString returns the activated remote value, or the entry from
                                // remote_config_defaults when nothing has been activated for this
                                // key.
                                Quality = Integer.parseInt(mFirebaseRemoteConfig.getString(QualityUploadRegister_KEY));
                            } catch (Exception e) {
                                Quality = 40;
                            }

                        } else {
                            Quality = 35;

                        }

                    }
                });



        // Locks this screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // change the color of status bar
        HomeActivity.setStatusBarGradiant(this);

        llToolbar =  findViewById(R.id.llToolbar2);
        // Clears the title. The toolbar only becomes the action bar, and so only shows the options
        // menu, when setStatusWarn installs it.
        llToolbar.setTitle("");

        storage = FirebaseStorage.getInstance();
        storageReference = storage.getReference();

        userLocal = new UserLocalStore(getApplicationContext());
        currUser = userLocal.getLoggedInUser();

        // Sets the static ID and this instance's mOrderID to the same value. Other instances may
        // later overwrite ID, so onStart copies mOrderID back.
        ID = getIntent().getStringExtra("OrderID");
        mOrderID = ID;
        date = getIntent().getStringExtra("Date");
        apoName = getIntent().getStringExtra("apoName");
        OB = getIntent().getStringExtra("OB");
        Status = getIntent().getStringExtra("Status");
        TotalB = getIntent().getDoubleExtra("Total", 0);
        stsPembayaran = getIntent().getStringExtra("statusPembayaran");
        checkOutURl = getIntent().getStringExtra("CheckOutURL");

        purchaseOrder = findViewById(R.id.lacakPesananDetail_OrderID);
        tanggalPesanan = findViewById(R.id.lacakPesananDetail_Date);
        namaApotek = findViewById(R.id.lacakPesananDetail_apoName);
        statusTransaksi = findViewById(R.id.lacakPesananDetail_Status);
        tvStatusPembayaran = findViewById(R.id.lacakPesananDetail_StatusPembayaran);
        apo_name = findViewById(R.id.nama_apotek);

        virtualAccount = getIntent().getStringExtra("PaymentCustomerID");
        // The fallback keeps a valid division when the list screen does not pass one.
        dornetixDivID = getIntent().getIntExtra("DornetixDivisionID", currUser.dornetixDivID);
        expeditionPrice = getIntent().getDoubleExtra("EkspedisiPrice", 0.0);
        originalExpeditionPrice = getIntent().getDoubleExtra("EkspedisiPriceOriginal", 0.0);
        extraDiscount = getIntent().getDoubleExtra("ExtraDiscount", 0.0);
        gudangID = getIntent().getStringExtra("GudangID");
        try{
            expiredDatePayment = getIntent().getStringExtra("ExpiredDate");
        }catch (Exception e){
            expiredDatePayment = "";
        }
        try{
            paymentOrderID = getIntent().getStringExtra("PaymentOrderID");
        }catch (Exception e){
            paymentOrderID = "";
        }
        try{
            //get payment type if provided
            paymentType = getIntent().getStringExtra("paymentType");

            //get percentage promo if provided
            percentExtraDisc =   getIntent().getDoubleExtra("percentDisc", 0.0);
        }catch (Exception e)
        {
            e.printStackTrace();
        }



        cvSedangDilayani = findViewById(R.id.cvSedangDilayani);
        cvTidakDapatDilayani = findViewById(R.id.cvTidakDapatDilayani);
        cvRefundStatus = findViewById(R.id.cvRefundStatus);
        cvTotalProgress = findViewById(R.id.cvTotalProgress);
        cvDetailPembeli = findViewById(R.id.cvDetailPembeli);
        cvStatusWarn = findViewById(R.id.cvStatusWarn);
        llStatusWarn2 = findViewById(R.id.StatusWarn);
        tvDetailPembeli = findViewById(R.id.tvDetailPembeli);
        tvCusPhoneNumber = findViewById(R.id.tv_nomorTeleponPelanggan);
        // Read here but only stored. No calculation in this class uses it.
        percentPPN = getIntent().getDoubleExtra("PercentPpn", 0);

        llTotalPelapak = findViewById(R.id.ll_total_pelapak);
        tvLacakTotalPelapakDetail = findViewById(R.id.tv_lacak_total_pelapak_detail);

        lacakPesananDetailPelapak_noResi = findViewById(R.id.lacakPesananDetailPelapak_noResi);
        lacakPesananDetailPelapak_cusName = findViewById(R.id.lacakPesananDetailPelapak_cusName);
        emptydata = findViewById(R.id.empty_view);
        tidakDapatDilayani = findViewById(R.id.tidakDapatDilayani);
        tidakDapatDilayaniView = findViewById(R.id.tidakDapatDilayaniView);
        tvRefundStatus = findViewById(R.id.tvRefundStatus);
        sedangDilayani = findViewById(R.id.sedangDilayani);
        sedangDilayaniView = findViewById(R.id.sedangDilayaniView);
        totalSedangDilayani = findViewById(R.id.TotalOnProgress);
        totalSedangDilayaniBeforePPn = findViewById(R.id.TotalOnProgressBeforePPn);
        totalSedangDilayaniView = findViewById(R.id.TotalOnProgressView);
        orderBersama = findViewById(R.id.TVOrderBersama);
        nama_pelanggan = findViewById(R.id.nama_pelanggan);
        no_resi = findViewById(R.id.no_resi);

        // llNoResi and no_resi are looked up from the same id, so they refer to the same view.
        llNoResi = findViewById(R.id.no_resi);

        // detail pembeli
        llDetailPembeli = findViewById(R.id.ll_detail_pembeli);


        tvSubTotalHarga = findViewById(R.id.tv_total_harga);
        tvTotalOngkos = findViewById(R.id.tv_total_ongkos);
        tvAlamatPengiriman = findViewById(R.id.tv_alamat_pengiriman);
        tvTotalOgkosTitle = findViewById(R.id.tv_total_ongkos_title);
        tvOngkosKirim = findViewById(R.id.tv_ongkos_kirim);
        tvTotalPotonganOngkosKirim = findViewById(R.id.tv_total_potongan_ongkos_kirim);
        tvDpp = findViewById(R.id.tv_dpp);
        tvPPN = findViewById(R.id.tv_PPN);

        llBiayaPengiriman = findViewById(R.id.llBiayaPengiriman);
        llBiayaPengirimanAsli = findViewById(R.id.llBiayaPengirimanAsli);
        llPotonganBiayaPengiriman = findViewById(R.id.llPotonganBiayaPengiriman);
        tvTitleInformasiPembayaran = findViewById(R.id.tvTitleInformasiPembayaran);
        tvTitleMetodePembayaran = findViewById(R.id.tvTitleMetodePembayaran);
        tvTitleTotalPembayaran = findViewById(R.id.tvTitleTotalPembayaran);

        llBtnSP = findViewById(R.id.ll_btn_sp);
        btnDownloadSP = findViewById(R.id.btn_download_sp);
        btnUploadSP = findViewById(R.id.btn_upload_sp);
        btnCheckSP = findViewById(R.id.btn_CheckSP);
        // validationBtnSP reads dornetixDivID, paymentOrderID, Status and currUser, and it toggles
        // the SP button views. It has to stay below those reads and lookups. tLinkSP is still
        // empty at this point, so the check button starts hidden; getTransactionPDF later runs
        // this again once a link is known.
        validationBtnSP();

        tvExtraDiscount = findViewById(R.id.tvExtraDisc);
        llSubTotalPrice =findViewById(R.id.llSubTotalPrice);
        llStatusWarn = findViewById(R.id.llStatusWarn);
        llVirtualAccount = findViewById(R.id.llVirtualAccount);
        tvOrderStatus = findViewById(R.id.tvOrderStatus);
        tvOrderStatusNote = findViewById(R.id.tvOrderStatusNote);
        tvVirtualAccount = findViewById(R.id.etVirtualAccount);
        tvSalin = findViewById(R.id.tvSalin);
        tvInstruksiBCA = findViewById(R.id.tvInstruksiBCA);
        tvBonusProduk = findViewById(R.id.tvBonusProduk);
        tvWarnpromo = findViewById(R.id.tvWarnPromo);
        ivCopy = findViewById(R.id.ivCopy);
        tvPaymentOrderID = findViewById(R.id.tvPaymentOrderID);
        llPaymentOrderID = findViewById(R.id.llPaymentOrderID);
        btnCheckOutUlang = findViewById(R.id.btnKredivo);
        btnRepayKW = findViewById(R.id.btn_repaymentkw);

        tvExtraDiscB2B = findViewById(R.id.tvExtraDiscB2B);
        // Must be looked up before the visibility call below and before any loader starts, because
        // every loader's success and error paths hide this view.
        llPgBar = findViewById(R.id.llPgBar);
        llExtraDiscount = findViewById(R.id.llExtraDiscount);
        llExtraDiscountB2B = findViewById(R.id.llExtraDiscountB2B);
        // The loader stays visible until one of the detail loaders hides it, on success, on a
        // parse error or on a network error.
        llPgBar.setVisibility(View.VISIBLE);

        // Shows the payment order id from the extras. The row holding it is made visible only in
        // the Pesanan barang sedang diproses branch below.
        tvPaymentOrderID.setText(paymentOrderID);

        // Must stay after the lookups above, because it touches many of those views and wires the
        // SP and payment buttons. It also rewrites expiredDatePayment, which the BCA payment note
        // and openInstruksiBCA later read.
        setStatusWarn();

        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // These views end up hidden. The block a few lines down sets the same views to GONE, and
        // cancel, onGoing or getMappedLacak show them again when their lists have rows.
        namaApotek.setVisibility(View.VISIBLE);
        cvTidakDapatDilayani.setVisibility(View.VISIBLE);
        tidakDapatDilayani.setVisibility(View.VISIBLE);
        tidakDapatDilayaniView.setVisibility(View.VISIBLE);
        cvSedangDilayani.setVisibility(View.VISIBLE);
        sedangDilayani.setVisibility(View.VISIBLE);
        sedangDilayaniView.setVisibility(View.VISIBLE);
        cvTotalProgress.setVisibility(View.VISIBLE);
        totalSedangDilayani.setVisibility(View.VISIBLE);
        totalSedangDilayaniBeforePPn.setVisibility(View.VISIBLE);
        totalSedangDilayaniView.setVisibility(View.VISIBLE);
        apo_name.setVisibility(View.VISIBLE);
        no_resi.setVisibility(View.GONE);

        otp = new Regis();
        otp.imagepathUploadSP = imagePathUploadSP;


        // Header text comes straight from extras. Because this runs after setStatusWarn,
        // statusTransaksi ends up showing Status as passed in.
        purchaseOrder.setText(ID);
        tanggalPesanan.setText(date);
        namaApotek.setText(apoName);
        statusTransaksi.setText(Status);
        tvStatusPembayaran.setText(stsPembayaran);

        // The order-bersama label appears only when OB is neither the text null nor empty.
        if (OB.equals("null") || OB.isEmpty()) {
        } else {
            orderBersama.setVisibility(View.VISIBLE);
        }

        if (mQueueStatus == null) {
            mQueueStatus = Volley.newRequestQueue(getApplicationContext());
        }
        // Cancelled, refund and in-progress sections start hidden. They are revealed only by
        // loaders that find rows for them, and the refund card only by getStatusRefund.
        cvTidakDapatDilayani.setVisibility(View.GONE);
        tidakDapatDilayani.setVisibility(View.GONE);
        tidakDapatDilayaniView.setVisibility(View.GONE);
        cvRefundStatus.setVisibility(View.GONE);
        tvRefundStatus.setVisibility(View.GONE);
        cvSedangDilayani.setVisibility(View.GONE);
        sedangDilayani.setVisibility(View.GONE);
        sedangDilayaniView.setVisibility(View.GONE);
        cvTotalProgress.setVisibility(View.GONE);
        totalSedangDilayani.setVisibility(View.GONE);
        totalSedangDilayaniBeforePPn.setVisibility(View.GONE);
        totalSedangDilayaniView.setVisibility(View.GONE);


        //checking current hour order
        String date_ = date;
        // The Date extra must match this pattern. For example, a value written as year-month-day
        // hour:minute:second with a space between date and time parses, while an ISO value with a
        // T separator does not.
        SimpleDateFormat newFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date cdate = null;
        try {
            cdate = newFormatter.parse(date_);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }

        // Uses the device's default calendar and time zone, so the hour is read in local time.
        Calendar mycal = Calendar.getInstance();
        mycal.setTime(cdate);

        // Get hour in 24 hour format
        currentHourOrder = mycal.get(Calendar.HOUR_OF_DAY);

        //checking for date difference
        Date current = new Date();
        // Converts the elapsed milliseconds to whole days with integer division. For example, 2
        // days and 23 hours gives 255,600,000 ms, and dividing by 86,400,000 gives 2. A future
        // date gives a negative count.
        DateDifference = (int) ((current.getTime() - cdate.getTime()) / (1000 * 60 * 60 * 24));

        //change color status
        namaApotek.setTypeface(null, Typeface.BOLD);

        // The tests run in order and only the first match applies. The exact strings must match
        // case for case, except onprocess, which is compared ignoring case. A Status of PENDING
        // with a payment label containing bca reaches the fourth branch.
        if (Status.equals("Sedang diproses")) {
            statusTransaksi.setTextColor(Color.parseColor("#d50000"));

        } else if (Status.equals("Sudah dikirim")) {
            statusTransaksi.setTextColor(Color.parseColor("#00c853"));
        } else if (Status.equals("Pesanan barang sedang diproses")) {
            // Loads the shipping address and courier fees for orders in this state.
            getShippingDetail(ID);
            // The payment order id row is revealed only in this branch.
            if(!paymentOrderID.isEmpty()){
                llPaymentOrderID.setVisibility(View.VISIBLE);
            }

        }else if(Status.toLowerCase().contains("pending") && stsPembayaran.toLowerCase().contains("bca")){
            // For pending orders paid through this channel, fees come from the Intent extras
            // instead of a request.
            setShippingDetailPending();
        }else if(Status.equalsIgnoreCase("onprocess")) {
            statusTransaksi.setTextColor(Color.parseColor("#0093d9"));

            // Replaces the raw status text that setStatusWarn put in tvOrderStatus with a readable
            // message.
            tvOrderStatus.setText("Pembayaran sedang diverifikasi");
        }
        // Orders outside division 3 that have no payment order id have no shipping data. The three
        // fee rows are hidden and the section titles are renamed. For example, a Pending or
        // Expired order titles the method row Metode Pembayaran, and any other status titles it
        // Metode Pengiriman.
        if(dornetixDivID!=3 && paymentOrderID.isEmpty()){
            llBiayaPengiriman.setVisibility(View.GONE);
            llBiayaPengirimanAsli.setVisibility(View.GONE);
            llPotonganBiayaPengiriman.setVisibility(View.GONE);
            tvTitleInformasiPembayaran.setText("Informasi Pemesanan");
            if(Status.equalsIgnoreCase("Expired") || Status.equalsIgnoreCase("Pending")){
                tvTitleMetodePembayaran.setText("Metode Pembayaran");
            }else{
                tvTitleMetodePembayaran.setText("Metode Pengiriman");
            }
            tvTitleTotalPembayaran.setText("Total Pesanan");
        }
        //recycler view
        recyclerView = findViewById(R.id.rvLacakDetail);
        // Each list gets a vertical LinearLayoutManager. setHasFixedSize tells RecyclerView that
        // item changes will not resize the list view itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recyclerViewCancel = findViewById(R.id.rvLacakDetailCancel);
        recyclerViewCancel.setHasFixedSize(true);
        recyclerViewCancel.setLayoutManager(new LinearLayoutManager(this));

        recyclerViewOnGoing = findViewById(R.id.rvLacakDetailOnGoing);
        recyclerViewOnGoing.setHasFixedSize(true);
        recyclerViewOnGoing.setLayoutManager(new LinearLayoutManager(this));

        //b2b
        rvProductBonus = findViewById(R.id.rvProductBonus);
        rvProductBonus.setHasFixedSize(true);
        rvProductBonus.setLayoutManager(new LinearLayoutManager(this));


        // Recreated on each onCreate. Each instance holds its own lists.
        lacakDetailItems = new ArrayList<>();
        lacakDetailItems2 = new ArrayList<>();
        lacakDetailItemCancels = new ArrayList<>();
        lacakDetailItemOnGoing = new ArrayList<>();
        lacakDetailItemNews = new ArrayList<>();

        //promobonus
        lacakDetailItemProductPromo = new ArrayList<>();

        // disable nested scrolling
        recyclerViewOnGoing.setNestedScrollingEnabled(false);
        recyclerViewCancel.setNestedScrollingEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
        rvProductBonus.setNestedScrollingEnabled(false);


        // Must exist before onStart, whose getTransactionPDF posts to it, and before
        // JSONPREPPROCCESS below. The first onCreate creates it with that activity as the context.
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(LacakPesananDetailV3.this);
        }

        //check
        if (!Status.toLowerCase().contains("diproses")) {
            // Statuses without diproses load from a payment temp-detail endpoint picked by payment
            // label, with bca checked first, then koinworks, then everything else. For example,
            // onprocess with a label containing kredivo calls getDetailPaymentKredivo. Both Sedang
            // diproses and Pesanan barang sedang diproses contain diproses, so they use
            // JSONPREPPROCCESS.
            if(stsPembayaran.toLowerCase().contains("bca")){
                getDetailPaymentBCA(Status.toLowerCase());
            } else if (stsPembayaran.toLowerCase().contains("koinworks")) {
                getTempPaymentDetailKoinworks();
            } else{
                getDetailPaymentKredivo(Status.toLowerCase());
            }
        } else {
            // Uses the static ID, which onCreate has just set from this Intent.
            JSONPREPPROCCESS(ID);
        }
    }

    /**
     * Decides which SP buttons show from the division, the payment order id, Status, tLinkSP and
     * the user's role. For example, division 3 with Status Pesanan barang sedang diproses and no
     * link yet shows download and upload and hides check. Once getTransactionPDF stores a link,
     * check appears as well.
     */
    private void validationBtnSP() {

        if(dornetixDivID!=3 && paymentOrderID.isEmpty()){
            llBtnSP.setVisibility(View.GONE);
        }else{
            if(Status.equals("Pesanan barang sedang diproses")){
                btnDownloadSP.setVisibility(View.VISIBLE);
                btnUploadSP.setVisibility(View.VISIBLE);
                if(tLinkSP.isEmpty()){
                    btnCheckSP.setVisibility(View.GONE);
                }else{
                    btnCheckSP.setVisibility(View.VISIBLE);
                }
            }else{
                btnDownloadSP.setVisibility(View.GONE);
                btnUploadSP.setVisibility(View.GONE);
                btnCheckSP.setVisibility(View.GONE);
            }
        }
        // Runs last, so a user whose role is not 1 never sees the SP row, whatever the checks
        // above decided.
        if(currUser.roleID!= 1){
            llBtnSP.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the fee extras instead of a server response. The discount row is the charged fee minus
     * the original fee. For example, 15000 minus 20000 shows -5000.
     */
    private void setShippingDetailPending() {
        tvTotalOngkos.setText(CONFIG.ConvertNominalF(expeditionPrice));
        tvOngkosKirim.setText(CONFIG.ConvertNominalF(originalExpeditionPrice));
        tvTotalPotonganOngkosKirim.setText(CONFIG.ConvertNominalF(expeditionPrice-originalExpeditionPrice));

        // Flips a positive extra discount to negative exactly once. Later calls see a value that
        // is not positive and leave it alone.
        if(extraDiscount>0) {
            extraDiscount = extraDiscount * -1;
        }
    }

    /**
     * Builds the status banner and payment actions from Status and stsPembayaran, then wires the
     * copy, SP and repay buttons. Unpaid, failed and pending orders get a red banner plus the
     * action for their payment channel. Expired and cancelled orders get a red banner with no
     * action. Other statuses get a green or blue tint.
     */
    private void setStatusWarn() {
        if(Status.isEmpty()){
            llStatusWarn.setVisibility(View.GONE);
        }else{
            llStatusWarn.setVisibility(View.VISIBLE);
        }
        tvOrderStatus.setText(Status);
        // Turns an ISO-style value such as YYYY-MM-DDThh:mm:ssZ into YYYY-MM-DD hh:mm:ss for
        // display. The Z is only removed, and the time is not converted to another time zone.
        if(!expiredDatePayment.isEmpty()) {
            expiredDatePayment = expiredDatePayment.replace("T", " ").replace("Z", "");
        }

        // The three words are matched as substrings, ignoring case. For example, PAYMENT_FAILED
        // enters this branch.
        if(Status.toLowerCase().contains("pending") || Status.toLowerCase().contains("failed")|| Status.toLowerCase().contains("unpaid")){
            if(stsPembayaran.toLowerCase().contains("bca")) {
                // Only role 1 users get the toolbar as the action bar, which is where the
                // cancel-order menu from onCreateOptionsMenu appears.
                if(currUser.roleID == 1) {

                    setSupportActionBar(llToolbar);
                }
                cvStatusWarn.setVisibility(View.VISIBLE);
                llVirtualAccount.setVisibility(View.VISIBLE);
                tvInstruksiBCA.setVisibility(View.VISIBLE);
                btnRepayKW.setVisibility(View.GONE);
                tvVirtualAccount.setText(virtualAccount);
                // The instructions screen receives the amounts known when the link is tapped, so
                // it needs a finished detail load to carry a real AMOUNT.
                tvInstruksiBCA.setOnClickListener((v -> openInstruksiBCA()));
            } else if (stsPembayaran.toLowerCase().contains("kredivo")) {
                cvStatusWarn.setVisibility(View.VISIBLE);
                llVirtualAccount.setVisibility(View.GONE);
                tvInstruksiBCA.setVisibility(View.GONE);
                btnRepayKW.setVisibility(View.GONE);

                // Without a stored checkout URL, the note and the retry button stay in their
                // layout state. With one, the note shows the normalised expiry date in bold red.
                if(!checkOutURl.isEmpty()) {
                    String ordernote = "Harap melakukan pembayaran via checkout <b>Kredivo</b> sebelum tanggal <span style='color:#F44336;'><b>" + expiredDatePayment + "</b></span>";
                    tvOrderStatusNote.setText(Html.fromHtml(ordernote));
                    btnCheckOutUlang.setVisibility(View.VISIBLE);
                    btnCheckOutUlang.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkOutKredivo();

                        }
                    });
                }

            } else if(stsPembayaran.toLowerCase().contains("koinworks")){
                String ordernote = "Harap melakukan pembayaran via checkout <b>Koinworks</b></span>";
                tvOrderStatusNote.setText(Html.fromHtml(ordernote));
                btnCheckOutUlang.setVisibility(View.VISIBLE);
                llVirtualAccount.setVisibility(View.GONE);
                tvInstruksiBCA.setVisibility(View.GONE);

                // The button is disabled on tap so a second tap cannot send another checkout.
                // Every response and error path in checkoutKoinworks enables it again.
                btnCheckOutUlang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        btnCheckOutUlang.setBackground(getResources().getDrawable(R.drawable.disabled_round));
                        btnCheckOutUlang.setEnabled(false);
                        checkoutKoinworks();
                    }
                });
            }

            // red warning background
            llStatusWarn2.setBackgroundColor(getResources().getColor(R.color.red_transparent));
            tvOrderStatus.setBackgroundColor(getResources().getColor(R.color.white));
            if (Status.equalsIgnoreCase("pending")) {
                statusTransaksi.setText(Status+" (Belum dibayar)");
            }

        }else{
            // Expired or cancelled orders keep a red banner. Any other finished state gets a green
            // status tint, and onprocess gets a blue one.
            if(Status.toLowerCase().contains("expired") || Status.toLowerCase().contains("cancel")) {
                llStatusWarn2.setBackgroundColor(getResources().getColor(R.color.red_transparent));
                tvOrderStatus.setBackgroundColor(getResources().getColor(R.color.white));
            }else{
                llStatusWarn2.setBackgroundColor(getResources().getColor(R.color.white));
                tvOrderStatus.setBackgroundColor(getResources().getColor(R.color.green_transparent));
                if (Status.equalsIgnoreCase("onprocess")) {
                    tvOrderStatus.setBackgroundColor(getResources().getColor(R.color.blue_transparent));
                }
            }

            cvStatusWarn.setVisibility(View.GONE);
            llVirtualAccount.setVisibility(View.GONE);
            tvInstruksiBCA.setVisibility(View.GONE);
            // A repayment button appears for finished orders paid through this channel.
            if(stsPembayaran.toLowerCase().contains("koinworks")) {
                btnRepayKW.setVisibility(View.VISIBLE);
                cvStatusWarn.setVisibility(View.GONE);
            }
        }
        // Both the icon and the text copy the displayed virtual account number.
        ivCopy.setOnClickListener((v -> copyToClipboard()));
        tvSalin.setOnClickListener((v -> copyToClipboard()));
        //button Action upload
        btnUploadSP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 1 is the only mode this class passes, and it is the only mode dialogChoice
                // acts on.
                dialogChoice(1);
            }
        });

        btnDownloadSP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download screen gets the static ID, which onStart keeps equal to this
                // instance's order.
                Intent intent = new Intent(LacakPesananDetailV3.this, WebViewForDownloadSP.class);
                intent.putExtra("orderid",ID);
                startActivity(intent);
            }
        });

        btnCheckSP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the stored link, so it works only after getTransactionPDF has set tLinkSP.
                // validationBtnSP keeps the button hidden until then.
                Intent intent = new Intent(LacakPesananDetailV3.this , LacakPdfPreview.class);
                intent.putExtra("pathFile",tLinkSP);
                startActivity(intent);

            }
        });

        //Button repaymentKW
        btnRepayKW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the payment order id as loadnid, together with the order id and a page
                // marker of lacak.
                Intent intent = new Intent(LacakPesananDetailV3.this, KoinworksRepayment.class);
                intent.putExtra("page","lacak");
                intent.putExtra("orderid",ID);
                intent.putExtra("loadnid",paymentOrderID);
                startActivity(intent);
            }
        });
    }

    /**
     * Passes the order, user and payment details the BCA virtual account screen needs. AMOUNT is
     * the total from the last detail load. EXTRA_DISCOUNT is the value that may already have been
     * negated. Company and customer names are sent empty.
     */
    private void openInstruksiBCA() {
        Intent intent = new Intent(LacakPesananDetailV3.this, BCAVAActivity.class);
        intent.putExtra("OUTLET_ID", currUser.outletID);
        intent.putExtra("ENTRY_ID", currUser.userID);
        intent.putExtra("AMOUNT", valueEstimasiHarga);
        intent.putExtra("PERCENTAGE_DISCOUNT", 0);
        intent.putExtra("EXTRA_DISCOUNT", extraDiscount);
        intent.putExtra("TEMP_ORDERID", ID);
        intent.putExtra("ORDER_EXPDATE", expiredDatePayment);
        intent.putExtra("COMPANY_CODE", "");
        intent.putExtra("CUSTOMER_VA",virtualAccount);
        intent.putExtra("CUSTOMER_NAME", "");
        intent.putExtra("COMPANY_NAME", "");
        intent.putExtra("FROM_ACTIVITY", "LACAK");
        startActivity(intent);
    }
    /**
     * Copies the text shown in tvVirtualAccount, not the virtualAccount field, so the clipboard
     * holds whatever the view currently displays.
     */
    private void copyToClipboard() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("va", tvVirtualAccount.getText());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getApplicationContext(), "Nomor Virtual Account BCA ("+tvVirtualAccount.getText()+") telah di salin", Toast.LENGTH_SHORT).show();

    }

    /**********CHECKOUT ULANG KREDIVO*************/
    private void checkOutKredivo() {
        // Reopens the stored checkout URL in the in-app web view. FLAG_ACTIVITY_CLEAR_TOP closes
        // activities above an existing instance of the web view in this task instead of stacking
        // another one.
        Intent intent = new Intent(LacakPesananDetailV3.this, WebviewForKredivoActivity.class);
        intent.putExtra("OUTLET_ID", currUser.outletID);
        intent.putExtra("ENTRY_ID", currUser.userID);
        intent.putExtra("TEMP_ORDERID", ID);
        intent.putExtra("REDIRECT_URL", checkOutURl);
        intent.putExtra("FROM_ACTIVITY","LACAK");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    /**
     * Shrinks the layout from its current measured height to nothing, then sets it GONE. Duration
     * is the height in dp plus 200 ms. For example, 300 px at density 2.0 is 150 dp, which gives
     * 350 ms.
     */
    public static void collapse(final LinearLayout l) {
        final int initialHeight = l.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame removes the view instead of setting its height to 0. The layout
                // params keep the height from the previous frame, and expand measures the view
                // again anyway.
                if (interpolatedTime == 1) {
                    l.setVisibility(View.GONE);
                } else {
                    l.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    l.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration((int) (initialHeight / l.getContext().getResources().getDisplayMetrics().density) + 200);
        l.startAnimation(a);
    }

    /**
     * Measures the natural height at the parent's current width, then grows the view from 1 px to
     * that height. The parent must be a LinearLayout, otherwise the cast fails, and it must
     * already be laid out so its width is not 0.
     */
    public static void expand(final LinearLayout l) {
        l.measure(View.MeasureSpec.makeMeasureSpec(((LinearLayout) l.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = l.getMeasuredHeight();
        // Starting from 1 px before making the view visible keeps it from appearing at full height
        // for a frame before the animation begins.
        l.getLayoutParams().height = 1;
        l.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The final frame switches to WRAP_CONTENT, so the view keeps resizing with its
                // content after the animation instead of staying at the measured height.
                l.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                l.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // The duration scales with height in dp. For example, a 480 px target at density 3.0 gives
        // 160 + 200 = 360 ms.
        int anim = (int) (targetHeight / l.getContext().getResources().getDisplayMetrics().density);
        a.setDuration(anim + 200);
        l.startAnimation(a);
    }

    //tool bar menu ( cancel order )


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_item_lacak_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if ( item.getItemId() == R.id.miCancelOrder){
            // The cancel item leads to a confirmation dialog. The item is passed on to the
            // superclass whether or not it matched.
            confirmCancelOrder();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs after onCreate and again each time the user comes back from another screen, such as the
     * PDF preview after an upload. Restoring ID undoes changes made by other instances. Refetching
     * the document picks up a newly uploaded SP and updates the buttons.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ID = mOrderID;
        if(ID!=null) {
            getTransactionPDF();
        }
    }

    /**
     * Only a status containing pending can be cancelled from here. After cancelPaymentBCA
     * succeeds, Status becomes Cancel, so opening this dialog again shows the cannot-cancel
     * message.
     */
    private void confirmCancelOrder(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Konfirmasi Membatalkan Pesanan");

        if(Status.toLowerCase().contains("pending")) {
            alertDialog.setMessage("Pesanan yang sudah dibatalkan tidak akan diproses. Apakah anda yakin ingin membatalkan pesanan ini?");
            alertDialog.setPositiveButton("YA", (dialog, which) -> {
                // A cancel request is sent here only when the payment label contains bca.
                if((stsPembayaran.toLowerCase().contains("bca"))){
                    cancelPaymentBCA();
                }else if((stsPembayaran.toLowerCase().contains("kredivo"))){

                }
            });

            alertDialog.setNegativeButton("TIDAK", (dialog, which) -> {
                dialog.cancel();
            });
        }
        else{
            alertDialog.setMessage("Pesanan ini tidak dapat dibatalkan karena sedang diproses.");
            alertDialog.setPositiveButton("YA", (dialog, which) -> {
                dialog.cancel();
            });
        }

        // Not cancelable, so the dialog closes only through its buttons.
        alertDialog.setCancelable(false);
        alertDialog.create().show();

    }

    /**
     * Reads a refund status text for the order and shows the refund card only when there is
     * something to show. JSONPREPPROCCESS, cancel and getMappedLacak call it after loading.
     */
    private void getStatusRefund() {

        String url = "https://services.backend-b.example/refund-b2b/view/getStatusRefund?orderid=" + ID;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String statusRefund = "";
                        try {
                            statusRefund = response.getString("data");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // A missing data key leaves the text empty, and the empty text and the
                        // server's no-refund phrase both hide the card. For example, a response
                        // without data hides it the same way as an explicit no-refund message.
                        if ( statusRefund.trim().isEmpty() || statusRefund.contains("Tidak ada data pengembalian")){
                            tvRefundStatus.setVisibility(View.GONE);
                            cvRefundStatus.setVisibility(View.GONE);

                        }
                        else{
                            cvRefundStatus.setVisibility(View.VISIBLE);
                            tvRefundStatus.setText(statusRefund);
                            tvRefundStatus.setVisibility(View.VISIBLE);
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(LacakPesananDetailV3.this, "Get Status Refund Gagal", Toast.LENGTH_SHORT).show();
            }
        });

        // A 600,000 ms timeout with 0 retries means a single attempt that can wait up to ten
        // minutes before the error listener runs.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(600000,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // A new RequestQueue is built on every call instead of using mQueue.
        RequestQueue requestQueue = Volley.newRequestQueue(this.context);
        requestQueue.add(jsonObjectRequest);
    }

    //PREP PROCCESS
    public void JSONPREPPROCCESS(String orderID) {
        // Loads the order from the core B2B endpoint: header totals, paid products, buyer data and
        // optional bonus items. It then renders them and hides the loader, and starts
        // getStatusRefund at the end of the success path.
        String url = "https://core.backend-c.example/b2b-app/v1/transaction/getorderb2bbyid?orderid=" + orderID;

        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {

                    // data, header, paidproducts and ecommerce are required. If any is missing,
                    // the outer catch hides the bonus views and the loader, and no items are
                    // shown.
                    JSONObject dataJSONObject = response.getJSONObject("data");
                    JSONObject headerJSONObject = dataJSONObject.getJSONObject("header");
                    JSONArray paidProductsJSONArray = dataJSONObject.getJSONArray("paidproducts");
                    JSONObject ecommerceJSONObject = dataJSONObject.getJSONObject("ecommerce");

                    // Fields are read in order inside one try. A missing key stops the rest, so
                    // later fields keep their old values, which are 0 on a first load. For
                    // example, if totalppn is missing, valueDPP updates but PPN, subtotal, both
                    // discounts, total and payment method stay 0.
                    try {
                        valueDPP = headerJSONObject.getDouble("totaldpp");
                        valuePPN = headerJSONObject.getDouble("totalppn");
                        valueSubtotal = headerJSONObject.getDouble("estimatedtotaloriprice");
                        valueDiskonB2B = headerJSONObject.getDouble("totaldiscb2b");
                        valueDiskonTambahan = headerJSONObject.getDouble("extradiscountbeforeppn");
                        valueEstimasiHarga = headerJSONObject.getDouble("totalamount");
                        paymentMethod = headerJSONObject.getInt("paymentmethod");


                    }catch (Exception e){
                        e.printStackTrace();
                    }


                    // Every product field is required. A bad row throws out of the loop into the
                    // outer catch, so the rows before it stay in lacakDetailItems but are never
                    // bound to an adapter.
                    for (int i = 0; i < paidProductsJSONArray.length(); ++i) {
                        JSONObject object = paidProductsJSONArray.getJSONObject(i);

                        LacakDetailItem lacakDetailItem = new LacakDetailItem();
                        lacakDetailItem.setProductName(object.getString("productname"));
                        lacakDetailItem.setProductWeight(String.valueOf(object.getInt("productweight")));
                        lacakDetailItem.setProductQuantity(object.getInt("qty"));
                        lacakDetailItem.setProductPrice(object.getDouble("finalprice"));
                        lacakDetailItem.setProductTotal(object.getDouble("subtotalprice"));
                        lacakDetailItem.setProductPriceBeforePPN(object.getDouble("grossprice"));
                        lacakDetailItem.setSubTotalBeforePPN(object.getDouble("grosssubtotalprice"));

                        lacakDetailItems.add(lacakDetailItem);
                    }

                    lacakPesananDetailPelapak_cusName.setText(ecommerceJSONObject.getString("customername"));
                    // Joins five address parts with commas and no spaces. A JSON null part shows
                    // as the text null.
                    tvAlamatPengiriman.setText(ecommerceJSONObject.getString("customeraddress") + "," + ecommerceJSONObject.getString("customersubdistrict") + "," + ecommerceJSONObject.getString("customercity") + "," + ecommerceJSONObject.getString("customerprovinsi") + "," + ecommerceJSONObject.getString("customerposcode"));

                    tvCusPhoneNumber.setText(ecommerceJSONObject.getString("customerphone"));


                    tvDpp.setText(CONFIG.ConvertNominalF(valueDPP));
                    tvPPN.setText(CONFIG.ConvertNominalF(valuePPN));
                    tvExtraDiscB2B.setText(CONFIG.ConvertNominalF(valueDiskonB2B));
                    tvExtraDiscount.setText(CONFIG.ConvertNominalF(valueDiskonTambahan));
                    tvSubTotalHarga.setText(CONFIG.ConvertNominalF(valueSubtotal));
                    tvLacakTotalPelapakDetail.setText(CONFIG.ConvertNominalF(valueEstimasiHarga));

                    //loader hide
                    llPgBar.setVisibility(View.GONE);


                    // Bound only after all rows are parsed, so one adapter is created per
                    // response.
                    lacakPesananDetailAdapter = new LacakPesananDetailAdapterV3(lacakDetailItems, context, LacakPesananDetailAdapterV3.MODE_NORMAL);
                    recyclerView.setAdapter(lacakPesananDetailAdapter);

                    //b2b (change)
                    try {
                        // summarybonus is optional. If it is missing or malformed, the catch hides
                        // the bonus title, warning and list while keeping the rest of the detail.
                        JSONArray promoArray = dataJSONObject.getJSONArray("summarybonus");
                        for (int x = 0; x < promoArray.length(); ++x) {
                            JSONObject promo = promoArray.getJSONObject(x);
                            ProductPromo productPromo = new ProductPromo();
                            productPromo.setOrderID(promo.getString("orderid"));
                            productPromo.setBonusQty(promo.getInt("bonusqty"));
                            productPromo.setBonusProductName(promo.getString("productname"));
                            productPromo.setPackName(promo.getString("packname"));
                            productPromo.setSaleUnit(promo.getInt("saleunitconverted"));
                            productPromo.setSalePackName(promo.getString("salepackname"));

                            lacakDetailItemProductPromo.add(productPromo);

                        }

                        promoAdapter = new LacakPesananDetailProductPromoAdapter(lacakDetailItemProductPromo, context, 1);
                        rvProductBonus.setAdapter(promoAdapter);

                        tvBonusProduk.setVisibility(View.VISIBLE);
                        tvWarnpromo.setVisibility(View.VISIBLE);
                        rvProductBonus.setVisibility(View.VISIBLE);


                        // A present but empty bonus array also hides the section, using the
                        // visibility set just above.
                        if (lacakDetailItemProductPromo.size() == 0) {
                            tvBonusProduk.setVisibility(View.GONE);
                            tvWarnpromo.setVisibility(View.GONE);
                            rvProductBonus.setVisibility(View.GONE);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        tvBonusProduk.setVisibility(View.GONE);
                        tvWarnpromo.setVisibility(View.GONE);
                        rvProductBonus.setVisibility(View.GONE);
                    }



                    //END b2b changes;
                    if (valueDiskonTambahan == 0) {
                        llExtraDiscount.setVisibility(View.GONE);
                    }
                    if (valueDiskonB2B == 0) {
                        llExtraDiscountB2B.setVisibility(View.GONE);
                    }
                    // Orders with payment method 73 hide the buyer details title and card.
                    if (paymentMethod == 73) {
                        tvDetailPembeli.setVisibility(View.GONE);
                        cvDetailPembeli.setVisibility(View.GONE);
                    }

                    //check status refund
                    getStatusRefund();

                } catch (JSONException e) {
                    e.printStackTrace();

                    tvBonusProduk.setVisibility(View.GONE);
                    tvWarnpromo.setVisibility(View.GONE);
                    rvProductBonus.setVisibility(View.GONE);
                    llPgBar.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure only the bonus views and the loader are hidden. No message
                // is shown and the detail rows stay empty.
                tvBonusProduk.setVisibility(View.GONE);
                tvWarnpromo.setVisibility(View.GONE);
                rvProductBonus.setVisibility(View.GONE);
                llPgBar.setVisibility(View.GONE);

            }
        });

        // Uses the shared static queue, which onCreate guarantees to exist before this call.
        mQueue.add(stringRequest);
    }

    //OLD DETAIL
    public void JSON() {
        // Lists the packing-list numbers of the order. For each one it adds a header entry,
        // rebinds the grouped adapter and starts JSONProduct to fetch that list's products, whose
        // responses can arrive in any order.
        String url = "https://apps.backend-a.example/AppB2B/V30611/LACAKPEMESANAN/select_lacak_PLNumber.php?OrderID=" + ID;
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {

                    JSONArray result = response.getJSONArray("result");

                    for (int i = 0; i < result.length(); ++i) {
                        JSONObject object = result.getJSONObject(i);

                        LacakDetailItemNew lacakDetailItemNew = new LacakDetailItemNew();
                        lacakDetailItemNew.setPLNumber(object.getString("NoPL"));
                        lacakDetailItemNew.setOrderID(ID);
                        lacakDetailItemNew.setPaymentOrderID(paymentOrderID);

                        lacakDetailItemNews.add(lacakDetailItemNew);

                        // The grouped adapter is rebuilt on every row, so after the loop it holds
                        // all headers. It must exist before JSONProduct's callback runs.
                        lacakPesananDetailOutsideAdapter = new LacakPesananDetailOutsideAdapterV3(lacakDetailItemNews, LacakPesananDetailV3.this,lacakDetailItems);
                        recyclerView.setAdapter(lacakPesananDetailOutsideAdapter);

                        // One product request per packing list, so n list numbers start n requests
                        // in parallel.
                        JSONProduct(object.getString("NoPL"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });


        stringRequest.setRetryPolicy(new DefaultRetryPolicy(600000,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueue requestQueue = Volley.newRequestQueue(this.context);
        requestQueue.add(stringRequest);
    }
    //OLD
    public void JSONProduct(String PLNumber) {
        // Fetches the products of one packing list, tags each with the trimmed PL number, and
        // appends them to the list shared with the grouped adapter.
        String url = "https://apps.backend-a.example/AppB2B/V30611/LACAKPEMESANAN/select_lacak_detail_new.php?PLNumber=" + PLNumber.trim() + "&OrderID=" + ID;
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONArray result = response.getJSONArray("result");

                    for (int s = 0; s < result.length(); ++s) {
                        JSONObject object = result.getJSONObject(s);

                        LacakDetailItem lacakDetailItem = new LacakDetailItem();
                        lacakDetailItem.setProductName(object.getString("ProductName"));

                        // A JSON null becomes the text null through getString, and that case is
                        // stored as 0. For example, OrderPrice null stores a price of 0, while
                        // 12500 stores 12500.
                        if(object.getString("OrderPrice").equals("null")){
                            lacakDetailItem.setProductPrice(0);
                        }
                        else{
                            lacakDetailItem.setProductPrice(object.getInt("OrderPrice"));
                        }

                        if(object.getString("Qty").equals("null")){
                            lacakDetailItem.setProductQuantity(0);
                        }
                        else{
                            lacakDetailItem.setProductQuantity(object.getInt("Qty"));
                        }

                        if(object.getString("TotalPrice").equals("null")){
                            lacakDetailItem.setProductTotal(0);
                        }
                        else{
                            lacakDetailItem.setProductTotal(object.getInt("TotalPrice"));
                        }
                        // This field has no null check. A null value throws, and the remaining
                        // rows of this response are skipped.
                        lacakDetailItem.setProductPriceBeforePPN(object.getInt("OrderPriceBeforePPN"));

                        lacakDetailItem.setPLNumber(PLNumber.trim());

                        lacakDetailItems.add(lacakDetailItem);

                        // Refreshes the grouped adapter after each row, so products appear one by
                        // one as they are parsed.
                        lacakPesananDetailOutsideAdapter.notifyDataSetChanged();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(600000,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueue requestQueue = Volley.newRequestQueue(this.context);
        requestQueue.add(stringRequest);
    }

    //DETAIL PEMBAYARAN WITH BCA VA ( CHANGE )
    public void getDetailPaymentBCA(String status) {
        // Asks the BCA temp-payment endpoint for this order's detail. The order id goes in a
        // one-element orderids array. The response's data array is read at index 0 and rendered
        // like JSONPREPPROCCESS, with the payment instruction note added.
        JSONArray paramOrderIDs = new JSONArray();
        paramOrderIDs.put(ID);

        JSONObject paramsJSONObject = new JSONObject();
        try {
            paramsJSONObject.put("outletid", currUser.outletID);
            paramsJSONObject.put("userid", currUser.userID);
            paramsJSONObject.put("status", status);
            paramsJSONObject.put("pharosdivisionid", dornetixDivID);
            paramsJSONObject.put("orderids", paramOrderIDs);
            paramsJSONObject.put("ptid", currUser.ptID);
            paramsJSONObject.put("projectid", currUser.projectID);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://payment.backend-d.example/payment/v2/bca/gettemppaymentdetails", paramsJSONObject,
                response -> {
                    try {
                        JSONArray dataArray = response.getJSONArray("data");
                        // Only the first element is read. An empty data array throws, and the
                        // catch hides the loader and the bonus views.
                        JSONObject dataJSONObject = dataArray.getJSONObject(0);
                        JSONObject headerJSONObject = dataJSONObject.getJSONObject("header");
                        JSONArray paidProductsJSONArray = dataJSONObject.getJSONArray("paidproducts");
                        JSONObject ecommerceJSONObject = dataJSONObject.getJSONObject("ecommerce");

                        try {
                            //promovalue
                            valueDPP = headerJSONObject.getDouble("totaldpp");
                            valuePPN = headerJSONObject.getDouble("totalppn");
                            valueSubtotal = headerJSONObject.getDouble("estimatedtotaloriprice");
                            valueDiskonB2B = headerJSONObject.getDouble("totaldiscb2b");
                            valueDiskonTambahan = headerJSONObject.getDouble("extradiscountbeforeppn");
                            valueEstimasiHarga = headerJSONObject.getDouble("totalamount");

                        }catch (Exception e){
                            e.printStackTrace();
                        }


                        for (int i = 0; i < paidProductsJSONArray.length(); ++i) {
                            JSONObject object = paidProductsJSONArray.getJSONObject(i);

                            LacakDetailItem lacakDetailItem = new LacakDetailItem();
                            lacakDetailItem.setProductName(object.getString("productname"));
                            lacakDetailItem.setProductWeight(String.valueOf(object.getInt("productweight")));
                            lacakDetailItem.setProductQuantity(object.getInt("qty"));
                            lacakDetailItem.setProductPrice(object.getDouble("finalprice"));
                            lacakDetailItem.setProductTotal(object.getDouble("subtotalprice"));
                            lacakDetailItem.setProductPriceBeforePPN(object.getDouble("grossprice"));
                            lacakDetailItem.setSubTotalBeforePPN(object.getDouble("grosssubtotalprice"));

                            lacakDetailItems.add(lacakDetailItem);
                        }

                        lacakPesananDetailPelapak_cusName.setText(ecommerceJSONObject.getString("customername"));
                        tvAlamatPengiriman.setText(ecommerceJSONObject.getString("customeraddress") + "," + ecommerceJSONObject.getString("customersubdistrict") + "," + ecommerceJSONObject.getString("customercity") + "," + ecommerceJSONObject.getString("customerprovinsi") + "," + ecommerceJSONObject.getString("customerposcode"));

                        tvCusPhoneNumber.setText(ecommerceJSONObject.getString("customerphone"));



                        tvDpp.setText(CONFIG.ConvertNominalF(valueDPP));
                        tvPPN.setText(CONFIG.ConvertNominalF(valuePPN));
                        tvExtraDiscB2B.setText(CONFIG.ConvertNominalF(valueDiskonB2B));
                        tvExtraDiscount.setText(CONFIG.ConvertNominalF(valueDiskonTambahan));
                        tvSubTotalHarga.setText(CONFIG.ConvertNominalF(valueSubtotal));
                        tvLacakTotalPelapakDetail.setText(CONFIG.ConvertNominalF(valueEstimasiHarga));

                        //loader hide
                        llPgBar.setVisibility(View.GONE);

                        //mapp Adapter
                        lacakPesananDetailAdapter = new LacakPesananDetailAdapterV3(lacakDetailItems, context, LacakPesananDetailAdapterV3.MODE_NORMAL);
                        recyclerView.setAdapter(lacakPesananDetailAdapter);

                        //b2b (change)
                        try {
                            JSONArray promoArray = dataJSONObject.getJSONArray("summarybonus");
                            for (int x = 0; x < promoArray.length(); ++x) {
                                JSONObject promo = promoArray.getJSONObject(x);
                                ProductPromo productPromo = new ProductPromo();
                                productPromo.setOrderID(promo.getString("orderid"));
                                productPromo.setBonusQty(promo.getInt("bonusqty"));
                                productPromo.setBonusProductName(promo.getString("productname"));
                                productPromo.setPackName(promo.getString("packname"));
                                productPromo.setSaleUnit(promo.getInt("saleunitconverted"));
                                productPromo.setSalePackName(promo.getString("salepackname"));

                                lacakDetailItemProductPromo.add(productPromo);

                            }

                            promoAdapter = new LacakPesananDetailProductPromoAdapter(lacakDetailItemProductPromo, context, 1);
                            rvProductBonus.setAdapter(promoAdapter);

                            // The note is built inside the bonus try, so a response whose
                            // summarybonus is missing or malformed leaves tvOrderStatusNote unset.
                            // It uses the normalised expiry date from setStatusWarn.
                            String ordernote = "Harap melakukan pembayaran sejumlah <b>"+CONFIG.ConvertNominalF(valueEstimasiHarga)+"</b> via transfer BCA Virtual Account sebelum tanggal <span style='color:#F44336;'><b>"+expiredDatePayment+"</b></span> ke nomor Virtual Account BCA berikut";
                            tvOrderStatusNote.setText(Html.fromHtml(ordernote));
                            tvOrderStatusNote.setVisibility(View.VISIBLE);

                            tvBonusProduk.setVisibility(View.VISIBLE);
                            tvWarnpromo.setVisibility(View.VISIBLE);
                            rvProductBonus.setVisibility(View.VISIBLE);

                            if (lacakDetailItemProductPromo.size() == 0) {
                                tvBonusProduk.setVisibility(View.GONE);
                                tvWarnpromo.setVisibility(View.GONE);
                                rvProductBonus.setVisibility(View.GONE);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            tvBonusProduk.setVisibility(View.GONE);
                            tvWarnpromo.setVisibility(View.GONE);
                            rvProductBonus.setVisibility(View.GONE);
                        }



                        //END b2b changes;
                        if (valueDiskonTambahan == 0) {
                            llExtraDiscount.setVisibility(View.GONE);
                        }
                        if (valueDiskonB2B == 0) {
                            llExtraDiscountB2B.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                        tvBonusProduk.setVisibility(View.GONE);
                        tvWarnpromo.setVisibility(View.GONE);
                        rvProductBonus.setVisibility(View.GONE);
                        llPgBar.setVisibility(View.GONE);
                    }
                }, error -> {
            // On a network failure the user gets a toast and the loader is hidden.
            Toast.makeText(context, "Gagal mengambil data pembayaran BCA2", Toast.LENGTH_SHORT).show();
            llPgBar.setVisibility(View.GONE);
        });
        request.setRetryPolicy(new DefaultRetryPolicy(600000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Volley.newRequestQueue(this.context);
        requestQueue.add(request);
    }

    public void getDetailPaymentKredivo(String status) {
        // Same rendering as getDetailPaymentBCA, but this endpoint takes a single orderid and
        // answers with data as an object, not an array. The request sends the lower-cased Status
        // as status, as passed from onCreate.
        JSONObject paramsJSONObject = new JSONObject();
        try {
            paramsJSONObject.put("outletid", currUser.outletID);
            paramsJSONObject.put("userid", currUser.userID);
            paramsJSONObject.put("status", status);
            paramsJSONObject.put("pharosdivisionid", dornetixDivID);
            paramsJSONObject.put("orderid", ID);
            paramsJSONObject.put("ptid", currUser.ptID);
            paramsJSONObject.put("projectid", currUser.projectID);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://services.backend-b.example/payment-kredivo/v2/gettemppaymentdetail", paramsJSONObject,
                response -> {
                    try {

                        JSONObject dataJSONObject = response.getJSONObject("data");
                        JSONObject headerJSONObject = dataJSONObject.getJSONObject("header");
                        JSONArray paidProductsJSONArray = dataJSONObject.getJSONArray("paidproducts");
                        JSONObject ecommerceJSONObject = dataJSONObject.getJSONObject("ecommerce");

                        try {
                            //promovalue
                            valueDPP = headerJSONObject.getDouble("totaldpp");
                            valuePPN = headerJSONObject.getDouble("totalppn");
                            valueSubtotal = headerJSONObject.getDouble("estimatedtotaloriprice");
                            valueDiskonB2B = headerJSONObject.getDouble("totaldiscb2b");
                            valueDiskonTambahan = headerJSONObject.getDouble("extradiscountbeforeppn");
                            valueEstimasiHarga = headerJSONObject.getDouble("totalamount");

                        }catch (Exception e){
                            e.printStackTrace();
                        }


                        for (int i = 0; i < paidProductsJSONArray.length(); ++i) {
                            JSONObject object = paidProductsJSONArray.getJSONObject(i);

                            LacakDetailItem lacakDetailItem = new LacakDetailItem();
                            lacakDetailItem.setProductName(object.getString("productname"));
                            lacakDetailItem.setProductWeight(String.valueOf(object.getInt("productweight")));
                            lacakDetailItem.setProductQuantity(object.getInt("qty"));
                            lacakDetailItem.setProductPrice(object.getDouble("finalprice"));
                            lacakDetailItem.setProductTotal(object.getDouble("subtotalprice"));
                            lacakDetailItem.setProductPriceBeforePPN(object.getDouble("grossprice"));
                            lacakDetailItem.setSubTotalBeforePPN(object.getDouble("grosssubtotalprice"));

                            lacakDetailItems.add(lacakDetailItem);
                        }

                        lacakPesananDetailPelapak_cusName.setText(ecommerceJSONObject.getString("customername"));
                        tvAlamatPengiriman.setText(ecommerceJSONObject.getString("customeraddress") + "," + ecommerceJSONObject.getString("customersubdistrict") + "," + ecommerceJSONObject.getString("customercity") + "," + ecommerceJSONObject.getString("customerprovinsi") + "," + ecommerceJSONObject.getString("customerposcode"));

                        tvCusPhoneNumber.setText(ecommerceJSONObject.getString("customerphone"));



                        tvDpp.setText(CONFIG.ConvertNominalF(valueDPP));
                        tvPPN.setText(CONFIG.ConvertNominalF(valuePPN));
                        tvExtraDiscB2B.setText(CONFIG.ConvertNominalF(valueDiskonB2B));
                        tvExtraDiscount.setText(CONFIG.ConvertNominalF(valueDiskonTambahan));
                        tvSubTotalHarga.setText(CONFIG.ConvertNominalF(valueSubtotal));
                        tvLacakTotalPelapakDetail.setText(CONFIG.ConvertNominalF(valueEstimasiHarga));

                        //loader hide
                        llPgBar.setVisibility(View.GONE);

                        //mapp Adapter

                        lacakPesananDetailAdapter = new LacakPesananDetailAdapterV3(lacakDetailItems, context, LacakPesananDetailAdapterV3.MODE_NORMAL);
                        recyclerView.setAdapter(lacakPesananDetailAdapter);

                        //b2b (change)
                        try {
                            JSONArray promoArray = dataJSONObject.getJSONArray("summarybonus");
                            for (int x = 0; x < promoArray.length(); ++x) {
                                JSONObject promo = promoArray.getJSONObject(x);
                                ProductPromo productPromo = new ProductPromo();
                                productPromo.setOrderID(promo.getString("orderid"));
                                productPromo.setBonusQty(promo.getInt("bonusqty"));
                                productPromo.setBonusProductName(promo.getString("productname"));
                                productPromo.setPackName(promo.getString("packname"));
                                productPromo.setSaleUnit(promo.getInt("saleunitconverted"));
                                productPromo.setSalePackName(promo.getString("salepackname"));

                                lacakDetailItemProductPromo.add(productPromo);

                            }

                            promoAdapter = new LacakPesananDetailProductPromoAdapter(lacakDetailItemProductPromo, context, 1);
                            rvProductBonus.setAdapter(promoAdapter);
                            tvBonusProduk.setVisibility(View.VISIBLE);
                            tvWarnpromo.setVisibility(View.VISIBLE);
                            rvProductBonus.setVisibility(View.VISIBLE);

                            if (lacakDetailItemProductPromo.size() == 0) {

                                tvBonusProduk.setVisibility(View.GONE);
                                tvWarnpromo.setVisibility(View.GONE);
                                rvProductBonus.setVisibility(View.GONE);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            tvBonusProduk.setVisibility(View.GONE);
                            tvWarnpromo.setVisibility(View.GONE);
                            rvProductBonus.setVisibility(View.GONE);
                        }
                        //END b2b changes;
                        if (valueDiskonTambahan == 0) {
                            llExtraDiscount.setVisibility(View.GONE);
                        }
                        if (valueDiskonB2B == 0) {
                            llExtraDiscountB2B.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                        tvBonusProduk.setVisibility(View.GONE);
                        tvWarnpromo.setVisibility(View.GONE);
                        rvProductBonus.setVisibility(View.GONE);
                        llPgBar.setVisibility(View.GONE);
                    }
                }, error -> {
            Toast.makeText(context, "Gagal mengambil data pembayaran Kredivo", Toast.LENGTH_SHORT).show();
            llPgBar.setVisibility(View.GONE);
        });
        request.setRetryPolicy(new DefaultRetryPolicy(600000,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Volley.newRequestQueue(this.context);
        requestQueue.add(request);
    }

    private void getTempPaymentDetailKoinworks() {
        // Loads the detail for orders paid through this channel from its temp-payment endpoint. It
        // renders like the other loaders, except that the main list adapter is built with mode 2.
        JSONObject paramsJSONObject = new JSONObject();
        try {
            paramsJSONObject.put("ptid",currUser.ptID);
            paramsJSONObject.put("outletid",currUser.outletID);
            paramsJSONObject.put("userid",currUser.userID);
            paramsJSONObject.put("projectid",currUser.projectID);
            // The division sent here comes from the logged-in user, not from the DornetixDivisionID
            // extra that the BCA and Kredivo requests use.
            paramsJSONObject.put("divisionid",currUser.dornetixDivID);
            paramsJSONObject.put("orderid",ID);
        }catch (Exception e){
            e.printStackTrace();
        }

        // No retry policy is set here, so Volley's default applies: a 2500 ms timeout and one
        // retry.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://services.backend-b.example/koinworks-payment/v2/koinworks/gettemppaymentdetail", paramsJSONObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                    try {

                        JSONObject dataJSONObject = response.getJSONObject("data");
                        JSONObject headerJSONObject = dataJSONObject.getJSONObject("header");
                        JSONArray paidProductsJSONArray = dataJSONObject.getJSONArray("paidproducts");
                        JSONObject ecommerceJSONObject = dataJSONObject.getJSONObject("ecommerce");

                        try {
                            //promovalue
                            valueDPP = headerJSONObject.getDouble("totaldpp");
                            valuePPN = headerJSONObject.getDouble("totalppn");
                            valueSubtotal = headerJSONObject.getDouble("estimatedtotaloriprice");
                            valueDiskonB2B = headerJSONObject.getDouble("totaldiscb2b");
                            valueDiskonTambahan = headerJSONObject.getDouble("extradiscountbeforeppn");
                            valueEstimasiHarga = headerJSONObject.getDouble("totalamount");

                        }catch (Exception e){
                            e.printStackTrace();
                        }


                        for (int i = 0; i < paidProductsJSONArray.length(); ++i) {
                            JSONObject object = paidProductsJSONArray.getJSONObject(i);

                            LacakDetailItem lacakDetailItem = new LacakDetailItem();
                            lacakDetailItem.setProductName(object.getString("productname"));
                            lacakDetailItem.setProductWeight(String.valueOf(object.getInt("productweight")));
                            lacakDetailItem.setProductQuantity(object.getInt("qty"));
                            lacakDetailItem.setProductPrice(object.getDouble("finalprice"));
                            lacakDetailItem.setProductTotal(object.getDouble("subtotalprice"));
                            lacakDetailItem.setProductPriceBeforePPN(object.getDouble("grossprice"));
                            lacakDetailItem.setSubTotalBeforePPN(object.getDouble("grosssubtotalprice"));

                            lacakDetailItems.add(lacakDetailItem);
                        }

                        lacakPesananDetailPelapak_cusName.setText(ecommerceJSONObject.getString("customername"));
                        tvAlamatPengiriman.setText(ecommerceJSONObject.getString("customeraddress") + "," + ecommerceJSONObject.getString("customersubdistrict") + "," + ecommerceJSONObject.getString("customercity") + "," + ecommerceJSONObject.getString("customerprovinsi") + "," + ecommerceJSONObject.getString("customerposcode"));

                        tvCusPhoneNumber.setText(ecommerceJSONObject.getString("customerphone"));



                        tvDpp.setText(CONFIG.ConvertNominalF(valueDPP));
                        tvPPN.setText(CONFIG.ConvertNominalF(valuePPN));
                        tvExtraDiscB2B.setText(CONFIG.ConvertNominalF(valueDiskonB2B));
                        tvExtraDiscount.setText(CONFIG.ConvertNominalF(valueDiskonTambahan));
                        tvSubTotalHarga.setText(CONFIG.ConvertNominalF(valueSubtotal));
                        tvLacakTotalPelapakDetail.setText(CONFIG.ConvertNominalF(valueEstimasiHarga));

                        //loader hide
                        llPgBar.setVisibility(View.GONE);

                        //mapp Adapter

                        lacakPesananDetailAdapter = new LacakPesananDetailAdapterV3(lacakDetailItems, context, 2);
                        // Mode 2 is passed as a literal. The other main loaders pass MODE_NORMAL.
                        recyclerView.setAdapter(lacakPesananDetailAdapter);

                        //b2b (change)
                        try {
                            JSONArray promoArray = dataJSONObject.getJSONArray("summarybonus");
                            for (int x = 0; x < promoArray.length(); ++x) {
                                JSONObject promo = promoArray.getJSONObject(x);
                                ProductPromo productPromo = new ProductPromo();
                                productPromo.setOrderID(promo.getString("orderid"));
                                productPromo.setBonusQty(promo.getInt("bonusqty"));
                                productPromo.setBonusProductName(promo.getString("productname"));
                                productPromo.setPackName(promo.getString("packname"));
                                productPromo.setSaleUnit(promo.getInt("saleunitconverted"));
                                productPromo.setSalePackName(promo.getString("salepackname"));

                                lacakDetailItemProductPromo.add(productPromo);

                            }

                            promoAdapter = new LacakPesananDetailProductPromoAdapter(lacakDetailItemProductPromo, context, 1);
                            rvProductBonus.setAdapter(promoAdapter);
                            tvBonusProduk.setVisibility(View.VISIBLE);
                            tvWarnpromo.setVisibility(View.VISIBLE);
                            rvProductBonus.setVisibility(View.VISIBLE);

                            if (lacakDetailItemProductPromo.size() == 0) {

                                tvBonusProduk.setVisibility(View.GONE);
                                tvWarnpromo.setVisibility(View.GONE);
                                rvProductBonus.setVisibility(View.GONE);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            tvBonusProduk.setVisibility(View.GONE);
                            tvWarnpromo.setVisibility(View.GONE);
                            rvProductBonus.setVisibility(View.GONE);
                        }
                        //END b2b changes;
                        if (valueDiskonTambahan == 0) {
                            llExtraDiscount.setVisibility(View.GONE);
                        }
                        if (valueDiskonB2B == 0) {
                            llExtraDiscountB2B.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                        tvBonusProduk.setVisibility(View.GONE);
                        tvWarnpromo.setVisibility(View.GONE);
                        rvProductBonus.setVisibility(View.GONE);
                        llPgBar.setVisibility(View.GONE);
                    }
                }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Gagal mengambil data pembayaran Koinwork", Toast.LENGTH_SHORT).show();
                llPgBar.setVisibility(View.GONE);
            }
        });

        RequestQueue requestQueue = Volley.newRequestQueue(this.context);
        requestQueue.add(jsonObjectRequest);
    }

    //cancelOrder
    public void CancelOrder(String mOrderID, final int mUserID) {

        // The body wraps a single entry in an array: a data array containing one object with
        // OrderID and UserID.
        JSONObject resCancelOrder = new JSONObject();
        try{
            JSONArray dataArray = new JSONArray();

            JSONObject data = new JSONObject();
            data.put("OrderID",mOrderID);
            data.put("UserID",mUserID);
            dataArray.put(data);
            resCancelOrder.put("data",dataArray);

        }catch(JSONException e){
            e.printStackTrace();
        }

        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST,
                "https://apps.backend-a.example/AppB2B/V30611/CancelOrderOwner.php", resCancelOrder, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                // OK closes this screen and shows a success toast. FALSE shows a failure toast.
                // Any other status, a missing key or a network error leaves the screen unchanged
                // with no message.
                if (response.getString("status").equals("OK")) {

                    finish();
                    // The toast still appears after finish, because it is shown through the
                    // activity context while the activity is finishing.
                    Toast.makeText(LacakPesananDetailV3.this, "Order " + mOrderID + " Berhasil di Cancel", Toast.LENGTH_SHORT).show();

                } else if (response.getString("status").equals("FALSE")) {
                    Toast.makeText(LacakPesananDetailV3.this, "Order Gagal di Cancel", Toast.LENGTH_SHORT).show();
                }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        RequestQueue requestQueueCancel = Volley.newRequestQueue(this);
        requestQueueCancel.add(stringRequest);


    }

    public void getTimeParameter() {
        // Reads the time parameters. The last row's Hours and Days win. Hours is parsed as HH:mm
        // to get the server hour. For example, 17:30 gives currentHourServer 17.
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.GET, "https://apps.backend-a.example/AppB2B/V30611/select_lacak_parameter.php", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {

                    JSONArray result = response.getJSONArray("result");

                    for (int i = 0; i < result.length(); ++i) {
                        JSONObject object = result.getJSONObject(i);

                        hours = object.getString("Hours");
                        days = object.getInt("Days");

                    }

                    //checking time server order
                    SimpleDateFormat newFormatter = new SimpleDateFormat("HH:mm");

                    Date ctime = null;
                    try {
                        ctime = newFormatter.parse(hours);
                    } catch (ParseException e)
                    {
                        e.printStackTrace();
                    }

                    Calendar mytime = Calendar.getInstance();
                    mytime.setTime(ctime);

                    currentHourServer = mytime.get(Calendar.HOUR_OF_DAY);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    public void cancel(String orderID) {
        // Loads products that could not be served. Null price, quantity or total become 0. Any
        // rows reveal the cannot-be-served card and trigger getStatusRefund.
        String url = "https://apps.backend-a.example/AppB2B/V30611/LACAKPEMESANAN/select_lacak_detail_cancel.php?OrderID=" + orderID;
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONArray result = response.getJSONArray("result");

                    for (int s = 0; s < result.length(); ++s) {
                        JSONObject object = result.getJSONObject(s);

                        LacakDetailItem lacakDetailItem = new LacakDetailItem();
                        lacakDetailItem.setProductName(object.getString("ProductName"));

                        if(object.getString("OrderPrice").equals("null")){
                            lacakDetailItem.setProductPrice(0);
                        }
                        else{
                            lacakDetailItem.setProductPrice(object.getInt("OrderPrice"));
                        }

                        if(object.getString("Qty").equals("null")){
                            lacakDetailItem.setProductQuantity(0);
                        }
                        else{
                            lacakDetailItem.setProductQuantity(object.getInt("Qty"));
                        }

                        if(object.getString("TotalPrice").equals("null")){
                            lacakDetailItem.setProductTotal(0);
                        }
                        else{
                            lacakDetailItem.setProductTotal(object.getInt("TotalPrice"));
                        }
                        lacakDetailItem.setProductPriceBeforePPN(object.getInt("OrderPriceBeforePPN"));

                        lacakDetailItemCancels.add(lacakDetailItem);

                        // The cancel adapter is rebuilt for each row. The last one covers the full
                        // list.
                        lacakPesananDetailAdapter = new LacakPesananDetailAdapterV3(lacakDetailItemCancels, context, LacakPesananDetailAdapterV3.MODE_CANCEL);
                        recyclerViewCancel.setAdapter(lacakPesananDetailAdapter);

                    }

                    if (lacakDetailItemCancels.size() != 0) {
                        cvTidakDapatDilayani.setVisibility(View.VISIBLE);
                        tidakDapatDilayani.setVisibility(View.VISIBLE);
                        tidakDapatDilayaniView.setVisibility(View.VISIBLE);

                        getStatusRefund();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(600000,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueue requestQueue = Volley.newRequestQueue(this.context);
        requestQueue.add(stringRequest);

    }

    public void onGoing(String orderID) {
        // Loads products still in progress and the running totals. Any rows turn the in-progress
        // section blue and show it. Each totalProgress row overwrites the totals, so the last row
        // wins.
        String url = "https://apps.backend-a.example/AppB2B/V30611/LACAKPEMESANAN/select_lacak_detail_onGoing.php?OrderID=" + orderID;
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONArray result = response.getJSONArray("result");

                    for (int s = 0; s < result.length(); ++s) {
                        JSONObject object = result.getJSONObject(s);

                        LacakDetailItem lacakDetailItem = new LacakDetailItem();
                        lacakDetailItem.setProductName(object.getString("ProductName"));

                        if(object.getString("OrderPrice").equals("null")){
                            lacakDetailItem.setProductPrice(0);
                        }
                        else{
                            lacakDetailItem.setProductPrice(object.getInt("OrderPrice"));
                        }

                        if(object.getString("Qty").equals("null")){
                            lacakDetailItem.setProductQuantity(0);
                        }
                        else{
                            lacakDetailItem.setProductQuantity(object.getInt("Qty"));
                        }

                        if(object.getString("TotalPrice").equals("null")){
                            lacakDetailItem.setProductTotal(0);
                        }
                        else{
                            lacakDetailItem.setProductTotal(object.getInt("TotalPrice"));
                        }
                        lacakDetailItem.setProductPriceBeforePPN(object.getInt("OrderPriceBeforePPN"));

                        lacakDetailItemOnGoing.add(lacakDetailItem);

                        lacakPesananDetailAdapter = new LacakPesananDetailAdapterV3(lacakDetailItemOnGoing, context, LacakPesananDetailAdapterV3.MODE_ONGOING);
                        recyclerViewOnGoing.setAdapter(lacakPesananDetailAdapter);

                    }

                    if (lacakDetailItemOnGoing.size() != 0) {
                        sedangDilayani.setTextColor(Color.BLUE);
                        sedangDilayaniView.setBackgroundColor(Color.BLUE);
                        totalSedangDilayaniView.setTextColor(Color.BLUE);
                        totalSedangDilayani.setTextColor(Color.BLUE);
                        totalSedangDilayaniBeforePPn.setTextColor(Color.BLUE);

                        cvSedangDilayani.setVisibility(View.VISIBLE);
                        sedangDilayani.setVisibility(View.VISIBLE);
                        sedangDilayaniView.setVisibility(View.VISIBLE);
                        cvTotalProgress.setVisibility(View.VISIBLE);
                        totalSedangDilayani.setVisibility(View.VISIBLE);
                        totalSedangDilayaniBeforePPn.setVisibility(View.VISIBLE);
                        totalSedangDilayaniView.setVisibility(View.VISIBLE);

                    }

                    // Read after the item list. If result throws, the totals are not updated.
                    JSONArray result2 = response.getJSONArray("totalProgress");

                    for (int s = 0; s < result2.length(); ++s) {
                        JSONObject object = result2.getJSONObject(s);

                        totalSedangDilayani.setText(CONFIG.ConvertNominalF(object.getInt("TotalBeli")));
                        totalSedangDilayaniBeforePPn.setText(CONFIG.ConvertNominalF(object.getInt("TotalBeliBeforePPN")));

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(600000,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueue requestQueue = Volley.newRequestQueue(this.context);
        requestQueue.add(stringRequest);

    }

    /* new shipping order */
    public void getShippingDetail(String orderid) {

        // Fetches buyer and courier details for an order in process. It fills name, phone, address
        // and the three fee rows. Discount equals EkspedisiPrice minus EkspedisiPriceOriginal; for
        // example, 10000 - 12000 shows -2000.
        String url = "https://apps.backend-a.example/AppB2B/V30611/LACAKPEMESANAN/getDataOrderExpeditionDetail.php?OrderID=" + orderid;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    lacakPesananDetailPelapak_cusName.setText(response.getString("CustomerName"));
                    tvCusPhoneNumber.setText(response.getString("CustomerPhone"));
                    String ekspedisi = response.getString("EkspedisiName");
                    // A JSON null courier name arrives as the text null and is blanked. The title
                    // then reads Total Ongkir followed only by a space.
                    if(ekspedisi.equalsIgnoreCase("null")) ekspedisi = "";
                    tvTotalOgkosTitle.setText("Total Ongkir " + ekspedisi);
                    tvAlamatPengiriman.setText(response.getString("CustomerAddress") + "," + response.getString("CustomerSubDistrict") + "," + response.getString("CustomerCity") + "," + response.getString("CustomerProvinsi") + "," + response.getString("CustomerPosCode"));
                    tvTotalOngkos.setText(CONFIG.ConvertNominalF(response.getInt("EkspedisiPrice")));
                    tvOngkosKirim.setText(CONFIG.ConvertNominalF(response.getInt("EkspedisiPriceOriginal")));
                    tvTotalPotonganOngkosKirim.setText(CONFIG.ConvertNominalF(response.getInt("EkspedisiPrice")-response.getInt("EkspedisiPriceOriginal")));
                    // Same one-time sign flip as in setShippingDetailPending. Running both leaves
                    // the discount negative, because the second flip sees a value that is not
                    // positive.
                    if(extraDiscount>0) {
                        extraDiscount = extraDiscount * -1;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Cancel Order Pembayaran dengan BCA
     * */

    private void cancelPaymentBCA() {
        // Asks the BCA endpoint to cancel the temporary payment. error.status false means the
        // request was handled, and data.message is toasted. Only a data.status of ok marks the
        // order Cancel and hides the virtual account UI.
        JSONObject paramsJSONObject = new JSONObject();
        try {
            paramsJSONObject.put("orderid",ID);
            paramsJSONObject.put("userid",currUser.userID);
            paramsJSONObject.put("outletid",currUser.outletID);
            paramsJSONObject.put("pharosdivisionid",dornetixDivID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://payment.backend-d.example/payment/v2/bca/canceltemppayment", paramsJSONObject,
                response -> {
                    try {
                        JSONObject errorJSONObject = response.getJSONObject("error");
                        JSONObject dataJSONObject = response.getJSONObject("data");
                        String message = "";
                        // The top-level error flag decides which path runs. For example,
                        // error.status false with data.status FAILED shows the server message but
                        // keeps the order pending.
                        if(!errorJSONObject.getBoolean("status")){
                            message = dataJSONObject.getString("message");
                            Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
                            if(dataJSONObject.getString("status").equalsIgnoreCase("ok")){
                                // Changing Status makes a later confirmCancelOrder take the
                                // cannot-be-cancelled branch, because Cancel does not contain
                                // pending.
                                Status = "Cancel";
                                cvStatusWarn.setVisibility(View.GONE);
                                llVirtualAccount.setVisibility(View.GONE);
                                tvInstruksiBCA.setVisibility(View.GONE);
                                tvOrderStatus.setText(Status);
                            }
                        }else{
                            Toast.makeText(context,"Gagal membatalkan pesanan dengan pembayaran BCA", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context,"Gagal membatalkan pesanan dengan pembayaran BCA", Toast.LENGTH_SHORT).show();

                    }
                }, error -> {
            Toast.makeText(context,"Gagal membatalkan pesanan dengan pembayaran BCA", Toast.LENGTH_SHORT).show();
        });
        request.setRetryPolicy(new DefaultRetryPolicy(600000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Volley.newRequestQueue(this.context);
        requestQueue.add(request);

    }

    //ROUNDPLY
    public static String ConvertNominal(double priceF) {
        // Formats with the default locale's currency pattern, but with the symbol Rp. , dot
        // grouping, comma decimals and no fraction digits. Under a symbol-first pattern,
        // 1234567.89 becomes Rp. 1.234.568, rounded half-even.
        DecimalFormat kursIndonesia = (DecimalFormat) DecimalFormat.getCurrencyInstance();
        DecimalFormatSymbols formatRp = new DecimalFormatSymbols();
        formatRp.setCurrencySymbol("Rp. ");
        formatRp.setMonetaryDecimalSeparator(',');
        formatRp.setGroupingSeparator('.');
        kursIndonesia.setDecimalFormatSymbols(formatRp);
        kursIndonesia.setMaximumFractionDigits(0);
        return kursIndonesia.format(priceF);
    }

    //Ambil pdf/camera
    private void dialogChoice(int mode){
        // Shows a source chooser with the camera row hidden and the gallery option relabelled
        // GAMBAR. The mode decides what each choice does, and only mode 1 acts.
        final Dialog dialog = new Dialog(LacakPesananDetailV3.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_photo_from);

        LinearLayout ll_camera = (LinearLayout)dialog.findViewById(R.id.ll_kamera);
        LinearLayout ll_PDF = (LinearLayout)dialog.findViewById(R.id.ll_pdf);

        TextView mCamera = (TextView)dialog.findViewById(R.id.tvCamera);
        TextView mGallery = (TextView)dialog.findViewById(R.id.tvGallery);
        TextView mPDF = (TextView)dialog.findViewById(R.id.tvPDF);
        TextView mCancel = (TextView)dialog.findViewById(R.id.tvCancel);

        ll_camera.setVisibility(View.GONE);
        ll_PDF.setVisibility(View.VISIBLE);
        mGallery.setText("GAMBAR");


        mGallery.setOnClickListener(v ->{
            if(mode == 1){
                // Images go through the preview screen, which gets the order id and a page marker
                // of lacak. The dialog closes only when the mode matches.
                Intent intent = new Intent(LacakPesananDetailV3.this , LacakImagePreview.class);
                intent.putExtra("orderid",ID);
                intent.putExtra("page","lacak");
                startActivity(intent);
                dialog.dismiss();
            }
        });
        mPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mode == 1){
                    // ACTION_GET_CONTENT restricted to application/pdf. The chosen file comes back
                    // to onActivityResult with FILEPDF_REQUEST_UploadSP.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("application/pdf");
                    startActivityForResult(intent, FILEPDF_REQUEST_UploadSP);
                }
                // Unlike the image choice, this closes the dialog whatever the mode.
                dialog.dismiss();
            }
        });
        mCancel.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }
    //End Ambil PDF

    //ambil URI UPLOAD SP PHOTO PDF
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // Acts only when the request code matches and the user actually picked a file. Cancelling
        // the picker or getting back no URI skips the upload.
        if (requestCode == FILEPDF_REQUEST_UploadSP && resultCode == RESULT_OK && imageReturnedIntent!= null && imageReturnedIntent.getData() != null){
            Uri uri = imageReturnedIntent.getData();
            // if we are here, everything processed successfully.
            dialog = new ProgressDialog(LacakPesananDetailV3.this);
            dialog.setMessage("Uploading");
            dialog.show();

            //alamat folder storage upload
            final String timeStamp = "" + System.currentTimeMillis();
            FirebaseStorage storage = FirebaseStorage.getInstance();
            StorageReference storageRef = storage.getReference();
            Toast.makeText(context,uri.toString(),Toast.LENGTH_SHORT).show();
            Toast.makeText(context,uri.toString(),Toast.LENGTH_SHORT).show();
            // Builds the object path AttachmentSP/outletID/ID/ID-outletID-millis.pdf, so each
            // upload for the same order gets a new name. For example, order A1 at outlet O1
            // becomes AttachmentSP/O1/A1/A1-O1-millis.pdf.
            StorageReference pathReference = storageRef.child("AttachmentSP").child(currUser.outletID).child(ID).child(ID+ "-" +currUser.outletID+"-"+timeStamp +".pdf");
            Toast.makeText(context,pathReference.getName(),Toast.LENGTH_SHORT).show();
            filepath = pathReference;

            // adding listeners on upload
            // or failure of image
            filepath.putFile(uri).continueWithTask(new Continuation() {
                @Override
                public Object then(@NonNull Task task) throws Exception {
                    // Rethrowing makes the chained task fail, so a failed upload reaches the else
                    // branch below instead of asking for a URL.
                    if (!task.isSuccessful())
                    {
                        throw task.getException();
                    }
                    // Continue with the task to get the download URL
                    return filepath.getDownloadUrl();
                }
            }).addOnCompleteListener(new OnCompleteListener() {
                @Override
                public void onComplete(@NonNull Task task) {
                    // Only after a download URL exists is the link sent to the backend by
                    // UploadPDF.
                    if (task.isSuccessful()) {
                        dialog.dismiss();
                        Uri downloadUri = (Uri) task.getResult();
                        String photoLink = downloadUri.toString();
                        Toast.makeText(context,"Uploaded Successfully",Toast.LENGTH_SHORT).show();
                        UploadPDF(photoLink);

                    } else {
                        // Handle failures
                        dialog.dismiss();
                        Toast.makeText(context,"UploadedFailed",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        // The superclass sees every result, including the upload's.
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
    }
// end pdf upload
    public void createWebPagePrint(WebView webView) {

        // Sends the WebView's content to the system print service as an A4 job named after the
        // app.
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        PrintDocumentAdapter printDocumentAdapter = webView.createPrintDocumentAdapter();
        String jobName = getString(R.string.app_name) + " Document";

        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        builder.setMediaSize(PrintAttributes.MediaSize.ISO_A4);

        PrintJob printJob = printManager.print(jobName, printDocumentAdapter, builder.build());

        // The job state is read once, right after print() returns. A job that is still queued or
        // running shows neither toast.
        if (printJob.isCompleted()) {
            Toast.makeText(context, "Print Completed", Toast.LENGTH_SHORT).show();
        } else if (printJob.isFailed()) {

            Toast.makeText(context, "Print Failed", Toast.LENGTH_SHORT).show();
        }
    }
    //taruhpdf toweb

    private void UploadPDF(String linkpdf){
        // Registers the uploaded file's link as the order's SP document, with the type PDF and the
        // current user. A status of OK opens the PDF preview. Other statuses do nothing, and parse
        // or network errors show a generic toast.
        JSONObject paramsReqOrder = new JSONObject();
        try {

            JSONObject paramsFilePdf = new JSONObject();
            paramsFilePdf.put("EntryID",currUser.userID);
            paramsFilePdf.put("OutletID", currUser.outletID);
            paramsFilePdf.put("RoleID",currUser.roleID);
            paramsFilePdf.put("OrderID", ID);
            paramsFilePdf.put("AttachmentSP", linkpdf);
            paramsFilePdf.put("AttachmentSPType", "PDF");

            paramsReqOrder.put("data",paramsFilePdf);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST,
                "https://apps.backend-a.example/AppB2B/V30611/saveTransactionDoc.php", paramsReqOrder, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try{
                    pathData = response.getString("data");
                    status = response.getString("status");

                    // The preview is opened with the new link directly. tLinkSP and the check
                    // button are updated when onStart runs getTransactionPDF on return.
                    if (status.equals("OK")){
                        Intent intent = new Intent(LacakPesananDetailV3.this, LacakPdfPreview.class);
                        intent.putExtra("pathFile",linkpdf);
                        startActivity(intent);
                    }


                }catch(Exception e){
                    e.printStackTrace();
                    Toast.makeText(LacakPesananDetailV3.this, "Terjadi Kesalahan", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //Showing toast message to user
                Toast.makeText(LacakPesananDetailV3.this, "Terjadi Kesalahan", Toast.LENGTH_SHORT).show();
            }});
        Volley.newRequestQueue(this).add(stringRequest);

    }

    /**
     * Fetches the order's stored transaction documents for the user's outlet. It copies the last
     * returned row into the t fields and rerun validationBtnSP so btnCheckSP shows once a link
     * exists.
     */
    private void getTransactionPDF(){

        String url = "https://apps.backend-a.example/AppB2B/V30611/getTransactionDoc.php" + "?orderID=" + ID + "&outletID=" + currUser.outletID;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            JSONArray rsArray = response.getJSONArray("result");

                            // Each row overwrites the previous one, so with several documents only
                            // the last row's link is used. An empty result leaves tLinkSP as it
                            // was.
                            for (int t = 0; t < rsArray.length(); t++) {
                                JSONObject obj = rsArray.getJSONObject(t);

                                tOrderID = obj.getString("OrderID");
                                tOutletID = obj.getString("OutletID");
                                tLinkSP = obj.getString("AttachmentSP");
                                tTypeSP = obj.getString("AttachmentSPType");

                            }
                            validationBtnSP();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        // Posts to the static queue. onCreate always runs before onStart, so the queue exists
        // here.
        mQueue.add(jsonObjectRequest);
    }
    //payment b2b

    //checkout ulang
    JSONObject getReqJSONNew() {
        // Builds the body for the checkout retry. It sends the stored, possibly negated
        // extraDiscount, the percent discount, the original courier fee, the user's own division,
        // and fixed values for payment method, dropship and the data-change flags.
        JSONObject resGetOrder = new JSONObject();
        try {
            resGetOrder.put("outletid", currUser.outletID);
            resGetOrder.put("entryid", currUser.userID);
            resGetOrder.put("roleid", currUser.roleID);
            resGetOrder.put("paymenttype", paymentType);
            resGetOrder.put("extradiscount", extraDiscount);
            resGetOrder.put("percentextradiscount", percentExtraDisc);
            resGetOrder.put("ecommerceid", 0);
            resGetOrder.put("ekspedisipriceoriginal",originalExpeditionPrice);
            resGetOrder.put("dropshipyn", "N");
            resGetOrder.put("paymentmethodid", "90");
            resGetOrder.put("pharosdivisionid",currUser.dornetixDivID);
            resGetOrder.put("checkchangedatayn","Y");
            resGetOrder.put("forcedeleteproductyn","Y");
            resGetOrder.put("ptid",currUser.ptID);
            resGetOrder.put("projectid",currUser.projectID);

        } catch (JSONException e) {

            e.printStackTrace();
        }
        return resGetOrder;
    }

    /**
     * Restarts checkout for this order. OK opens the OTP screen with the returned loan and order
     * ids for roles 1 and 4. The error statuses each open their own dialog. Every path hides the
     * progress dialog and enables the retry button again.
     */
    private void checkoutKoinworks() {
        // Custom progress dialog
        DialogProgress dialogProgress = new DialogProgress(context);
        dialogProgress.showDialog();

        // The body comes from fields set in onCreate, so checkout sends the discounts that were on
        // screen when the button was tapped.
        final JSONObject paramsReq = getReqJSONNew();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://services.backend-b.example/koinworks-payment/v2/koinworks/checkoutorder" + "?apptype=OTC&appversion=3.06.11", paramsReq,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            JSONObject data = response.getJSONObject("data");
                            String status = data.getString("status");
                            String message = data.getString("message");
                            String order_id = data.getString("order_id");
                            String loan_id = data.getString("loan_id");

                            // Status is compared ignoring case for OK and Invalid, but exactly for
                            // errorQuery and FALSE. For example, false falls through to the
                            // generic service-error dialog.
                            if (status.equalsIgnoreCase("OK")){
                                // With OK, users of other roles get no navigation. Only the button
                                // and the progress dialog are reset.
                                if(currUser.roleID == 1 || currUser.roleID == 4){
                                    try {
                                        Intent intent = new Intent(LacakPesananDetailV3.this, OTPKoinworksCartV3.class);
                                        intent.putExtra("loanId", loan_id);
                                        intent.putExtra("orderId", order_id);
                                        startActivity(intent);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            } else if (status.equals("errorQuery")) {
                                builder_query_error();
                            } else if (status.equals("FALSE")) {
                                builder_empty_cartlist();
                            } else if (status.equalsIgnoreCase("Invalid")){
                                builder_payment_error(message);
                            } else {
                                Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                                builder_payment_error("Service Pembayaran Sedang bermasalah, Cobalah Beberapa saat lagi.\n\n"+message);
                            }
                            // Runs after every handled status, so the button is usable again
                            // whatever the outcome.
                            btnCheckOutUlang.setBackground(getResources().getDrawable(R.drawable.theme2_round));
                            btnCheckOutUlang.setEnabled(true);
                            dialogProgress.hideDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                            btnCheckOutUlang.setBackground(getResources().getDrawable(R.drawable.theme2_round));
                            btnCheckOutUlang.setEnabled(true);
                            builder_payment_error("Service pembayaran sedang bermasalah. Cobalah beberapa saat lagi.");
                            dialogProgress.hideDialog();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                btnCheckOutUlang.setBackground(getResources().getDrawable(R.drawable.theme2_round));
                btnCheckOutUlang.setEnabled(true);
                builder_no_internet();
                dialogProgress.hideDialog();
            }
        });

        RequestQueue requestQueue = Volley.newRequestQueue(this.context);
        requestQueue.add(jsonObjectRequest);
    }

    /*====== MODAL DIALOG ======*/
    public void builder_query_error() {

        // Each builder shows a single-button dialog through DialogPresenterShow with its own title
        // and text. The text of this one and of builder_empty_cartlist comes from string
        // resources.
        new DialogPresenterShow(context, this).DialogYes("ConfirmedOrderListError", context.getString(R.string.error_transaction));

    }

    public void builder_payment_error(String msg) {

        new DialogPresenterShow(context, this).DialogYes("Error", msg);
    }

    public void builder_no_internet() {
        String msg = "Terjadi masalah jaringan, harap cek koneksi internet Anda dan coba kembali beberapa saat lagi ";
        new DialogPresenterShow(context, this).DialogYes("Perhatian", msg);

    }

    public void builder_empty_cartlist() {
        new DialogPresenterShow(context, this).DialogYes("", context.getString(R.string.empty_cartlist));
    }

    /**
     * The DialogView callbacks are empty, so closing any of these dialogs triggers no follow-up
     * action on this screen.
     */
    @Override
    public void onYesPressed() {

    }

    @Override
    public void onNoPressed() {

    }

    @Override
    public String messageListProduct(List<TempProduct> listTempProd, String procName) {
        // Always returns null, because this screen builds no product list message.
        return null;
    }

    private void getMappedLacak(String orderID){

        // Loads the order split into three groups: in progress, cancelled, and done, with done
        // items grouped by packing list. It fills the three lists, binds their adapters, reveals
        // the cancelled and in-progress sections when they have rows, and sets the in-progress
        // totals.
        String url = "https://core.backend-c.example/b2b-app/v1/transaction/getmappedstatusorder" + "?orderid="+orderID;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,url,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONObject dataObj = response.getJSONObject("data");

                    JSONArray arrayCancel = dataObj.getJSONArray("detailscancel");

                    JSONObject dataOnGoing = dataObj.getJSONObject("detailongoing");
                    JSONArray arrayOnGoing = dataOnGoing.getJSONArray("detailsongoing");

                    JSONArray arrayParent = dataObj.getJSONArray("detailsdone");

                    // In-progress and cancelled rows read prices with getDouble, so fractions are
                    // kept, and each list's adapter is rebuilt per row.
                    for (int a = 0; a < arrayOnGoing.length(); a++) {
                        JSONObject obj = arrayOnGoing.getJSONObject(a);
                        LacakDetailItem lacakDetailItem = new LacakDetailItem();

                        lacakDetailItem.setProductName(obj.getString("productname"));
                        lacakDetailItem.setProductPrice(obj.getDouble("grossprice"));
                        lacakDetailItem.setProductQuantity(obj.getInt("qty"));
                        lacakDetailItem.setProductTotal(obj.getDouble("finalprice"));
                        lacakDetailItem.setProductPriceBeforePPN(obj.getDouble("grossfinalprice"));

                        lacakDetailItemOnGoing.add(lacakDetailItem);

                        lacakPesananDetailAdapter = new LacakPesananDetailAdapterV3(lacakDetailItemOnGoing, context, LacakPesananDetailAdapterV3.MODE_ONGOING);
                        recyclerViewOnGoing.setAdapter(lacakPesananDetailAdapter);

                    }


                    for (int t = 0; t < arrayCancel.length(); t++) {
                        JSONObject obj = arrayCancel.getJSONObject(t);
                        LacakDetailItem lacakDetailItem = new LacakDetailItem();

                        lacakDetailItem.setProductName(obj.getString("productname"));
                        lacakDetailItem.setProductPrice(obj.getDouble("grossprice"));
                        lacakDetailItem.setProductQuantity(obj.getInt("qty"));
                        lacakDetailItem.setProductTotal(obj.getDouble("finalprice"));
                        lacakDetailItem.setProductPriceBeforePPN(obj.getDouble("grossfinalprice"));

                        lacakDetailItemCancels.add(lacakDetailItem);
                        lacakPesananDetailAdapter = new LacakPesananDetailAdapterV3(lacakDetailItemCancels, context, LacakPesananDetailAdapterV3.MODE_CANCEL);
                        recyclerViewCancel.setAdapter(lacakPesananDetailAdapter);

                    }


                    // Each done parent adds one header and then its child products, which are
                    // tagged with the parent's plnumber so the grouped adapter can pair them.
                    for (int r = 0; r < arrayParent.length(); r++) {
                        JSONObject objParent = arrayParent.getJSONObject(r);
                        LacakDetailItemNew lacakDetailItemNew = new LacakDetailItemNew();

                        String plNumber = objParent.getString("plnumber");
                        lacakDetailItemNew.setPLNumber(objParent.getString("plnumber"));
                        lacakDetailItemNews.add(lacakDetailItemNew);

                        JSONArray arrayChild = objParent.getJSONArray("detaildone");

                        //adapter child
                        for (int c = 0; c < arrayChild.length(); c++) {
                            JSONObject objChild = arrayChild.getJSONObject(c);

                            LacakDetailItem lacakDetailItem = new LacakDetailItem();
                            lacakDetailItem.setProductName(objChild.getString("productname"));
                            // Done items use getInt, which truncates. For example, a grossprice of
                            // 12500.75 is stored as 12500, while the same value in the in-progress
                            // list stays 12500.75.
                            lacakDetailItem.setProductPrice(objChild.getInt("grossprice"));
                            lacakDetailItem.setProductQuantity(objChild.getInt("qty"));
                            lacakDetailItem.setProductTotal(objChild.getInt("finalprice"));
                            lacakDetailItem.setProductPriceBeforePPN(objChild.getInt("grossfinalprice"));
                            lacakDetailItem.setPLNumber(plNumber);

                            lacakDetailItems2.add(lacakDetailItem);
                        }
                    }

                    //adapter parent
                    lacakPesananDetailOutsideAdapter = new LacakPesananDetailOutsideAdapterV3(lacakDetailItemNews, LacakPesananDetailV3.this,lacakDetailItems2);
                    // Bound once, after every parent and child is parsed. The adapter gets the
                    // headers and the separate lacakDetailItems2 list, not lacakDetailItems.
                    recyclerView.setAdapter(lacakPesananDetailOutsideAdapter);

                    //RECYCLER
                    if (lacakDetailItemCancels.size() != 0) {
                        cvTidakDapatDilayani.setVisibility(View.VISIBLE);
                        tidakDapatDilayani.setVisibility(View.VISIBLE);
                        tidakDapatDilayaniView.setVisibility(View.VISIBLE);

                        getStatusRefund();

                    }

                    if (lacakDetailItemOnGoing.size() != 0) {
                        sedangDilayani.setTextColor(Color.BLUE);
                        sedangDilayaniView.setBackgroundColor(Color.BLUE);
                        totalSedangDilayaniView.setTextColor(Color.BLUE);
                        totalSedangDilayani.setTextColor(Color.BLUE);
                        totalSedangDilayaniBeforePPn.setTextColor(Color.BLUE);

                        cvSedangDilayani.setVisibility(View.VISIBLE);
                        sedangDilayani.setVisibility(View.VISIBLE);
                        sedangDilayaniView.setVisibility(View.VISIBLE);
                        cvTotalProgress.setVisibility(View.VISIBLE);
                        totalSedangDilayani.setVisibility(View.VISIBLE);
                        totalSedangDilayaniBeforePPn.setVisibility(View.VISIBLE);
                        totalSedangDilayaniView.setVisibility(View.VISIBLE);

                    }
                    // The totals are set whether or not any in-progress rows exist. For example,
                    // an empty detailsongoing list still writes its totals into the hidden views.
                    totalSedangDilayani.setText(CONFIG.ConvertNominalF(dataOnGoing.getDouble("totalprice")));
                    totalSedangDilayaniBeforePPn.setText(CONFIG.ConvertNominalF(dataOnGoing.getDouble("subtotalpricebeforeppn")));

                } catch (Exception ex) {
                    // Catching every exception means a failure part-way leaves earlier groups
                    // rendered and skips the rest, with no message to the user.
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        RequestQueue requestQueue = Volley.newRequestQueue(this.context);
        requestQueue.add(jsonObjectRequest);
    }

}
