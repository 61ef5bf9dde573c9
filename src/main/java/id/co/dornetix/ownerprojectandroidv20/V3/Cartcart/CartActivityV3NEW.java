package id.co.dornetix.ownerprojectandroidv20.V3.Cartcart;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.core.widget.NestedScrollView;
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
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.DialogPresenterShow;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.V3.HomeActivtyV3;
import id.co.dornetix.ownerprojectandroidv20.V3.ShippingCartActivityV3;
import id.co.dornetix.ownerprojectandroidv20.V3.koinworksV3.CartBelumDaftarKoinworks;
import id.co.dornetix.ownerprojectandroidv20.V3.pembelianV3.PembelianHomeActivityV3;
import id.co.dornetix.ownerprojectandroidv20.V3.profileV3.RekeningOwnerActivityV3;
import id.co.dornetix.ownerprojectandroidv20.VolleyErrorHelper;
import id.co.dornetix.ownerprojectandroidv20.activity.HomeActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.RunningOrderMenuActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.VolleyCustomRequest;
import id.co.dornetix.ownerprojectandroidv20.activity.lacakpesanan.LacakImagePreview;
import id.co.dornetix.ownerprojectandroidv20.adapter.CartAdapterPerhatian;
import id.co.dornetix.ownerprojectandroidv20.model.DialogProgress;
import id.co.dornetix.ownerprojectandroidv20.model.DialogView;
import id.co.dornetix.ownerprojectandroidv20.model.Product;
import id.co.dornetix.ownerprojectandroidv20.model.TempProduct;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartActivityV3NEW extends AppCompatActivity implements DialogView {
    /**
     * Remote Config key read in init. Its string value is parsed as an int percentage into
     * discountKredivoPayment, so "5" becomes 5.0 and any non-numeric value becomes 0.0.
     */
    private static final String DiscountKredivoPayment = "DiscountKredivoPayment";
    /**
     * Request code passed by openFilePicker and matched in onActivityResult to tell the PDF picker
     * result apart from the 11000 result.
     */
    private static final int PICK_PDF_FILE = 2222;
    /**
     * DAY_100, DAY_2 and DAY_PROHIBITED_PRODUCT are stored in list just before a product-list
     * dialog is built, so messageListProduct knows which of its three text formats to produce.
     */
    private final int DAY_100 = 1;
    private final int DAY_2 = 2;
    private final int DAY_PROHIBITED_PRODUCT = 3;
    /**
     * Replaced with a new adapter on every successful getCartApp load and only notified by
     * refreshCartQty. It stays null until the first load, which is why the search watcher and the
     * llCB click check it first.
     */
    static CartAdapterFinalV3NEW adapterNew;
    static CardView cvTambahBarang, cvUploadPdf, cvDownloadPdf;
    static CardView cvPreviewPdf;
    static LinearLayout llDiskonB2B;
    static LinearLayout llDiskonExtra;
    /**
     * Read once in init. Nearly every request body takes its ids (user, outlet, role, division,
     * pt, project, payment method) from currUser, so init must run before any request is built.
     */
    static UserLocalStore userLocalStore;
    static User currUser;
    static TextView tvBCAVA, tvKredivo, tvKoinworks, tvCartDPP, tvCartPPN, tvMetodePembayaran;
    static TextView tvUploadPdf, tvPreviewPdf;
    static TextView tvPembulatanEstimasiHarga;
    static String valuePaymentCustID;
    /**
     * Payment type string sent as paymenttype by getCartApp, getTemplatePdf and the error-dialog
     * reload. It is "" until the radio listener sets "virtual_account", "30_days" or "pay_later";
     * showdialogcart and showdialogdproses use local variables of the same name and leave this
     * field unchanged.
     */
    static String tempPaymenType = "";
    static String messageKoinworks;
    /**
     * Copied from the header's percentextradisc on each load and passed to shipping under the key
     * "percentdisc".
     */
    static Double valuePercentDisc = 0.0;
    /**
     * Cart id from the last loaded header. uploadPdf, checkoutAMSMPI and the image picker send it,
     * so before the first load they send 0.
     */
    static int CartID;
    /**
     * Copied from currUser in setStateMetodePembayaran. Together with a payment method name
     * containing "langsung", a value of "Y" turns on the e-payment options, the tick rules in llCB
     * and the role-based paths of the confirm dialogs.
     */
    private static String ePaymentYN = "";
    static String errStatusKW;
    static LinearLayout llKoinworks, llKredivo, llBCA;
    /**
     * Server path of the precursor document from the "spp" field. A non-empty value counts as an
     * uploaded document in alert and llCB, shows the preview card, and is the first source
     * cvPreviewPdf opens.
     */
    static String imagePathPrecursor;
    /**
     * Tenure text from the tenure_app field; setDiscountKoinworks drops it from the label when it
     * is "".
     */
    static String tenureDays = "";
    /**
     * Counts getCartApp responses since the last reset in init or on pull-to-refresh. The count
     * rises before the header is parsed, and the force-update popup opens only when it equals 1,
     * so a second load in the same round (such as the one getKoefisienBCA starts) does not open it
     * again.
     */
    static int countForce = 0;
    static Double estimasiTotalF = 0.0;
    /**
     * Snapshot of the three selection flags taken at the start of every radio change.
     * showDialogErrorGetCart and dialoOKyagitu restore a radio from it, but only when exactly one
     * of the three is true.
     */
    static boolean isCheckedBeforeBCA, isCheckedBeforeKredivo, isCheckedBeforeKoinworks;
    /**
     * Recomputed in each onResume: "Y" when the payment method name contains "langsung" in any
     * case, "N" otherwise.
     */
    public static String paymentYN = "N";
    /**
     * Base64 text of the PDF picked in onActivityResult. Being non-null already satisfies the
     * precursor check in alert and llCB, even while uploadPdf is still running or after it has
     * failed.
     */
    static String imagepathBase64;
    static String companyCode = "";
    /**
     * Name of the product type class whose total is below its minimum, from invalidtypeclass. A
     * non-empty value makes alert show the minimum warning with iTypeClass as the amount and
     * blocks the tick.
     */
    static String sTypeClass = "";
    static int ptidSupplyfrom;
    /**
     * Set to the activity in init; static helpers use it to build dialogs, toasts, intents and
     * Volley queues.
     */
    public static Context context;
    public static EditText search;
    public static SwipeRefreshLayout swipeRefreshLayout;
    public static Double ppn = 10.0;
    /**
     * Percentage discount of the selected option. getPercentExtraDisc, the radio listener and the
     * confirm dialogs all overwrite it, and the Ya click in showdialogdproses reads its value when
     * tapped, not when the dialog was built.
     */
    static double discountPayment = 0.0;
    static String statusKoinworks;
    static String isStatusPrekursor;
    /**
     * Minimum total for the invalid type class, from minvaluetypeclass; shown in the alert card
     * and in the llCB toast.
     */
    static int iTypeClass = 0;
    static LinearLayout llpgUpload;
    static LinearLayout llPrecursor;
    static LinearLayout llProgressBarAllScreen;
    /**
     * Amounts from the header of the last load, copied into intentToShipping extras; extraDisc and
     * valueExtraDisc both come from the header's extradisc.
     */
    static double diskonTambahanShipping = 0, extraDisc = 0, valueExtraDisc = 0;
    /**
     * valueDPP and valuePPN are shown as DPP and PPN rows; diskonB2B and subtotal feed the
     * discount and subtotal rows, and a zero diskonB2B hides its row.
     */
    static double valueDPP = 0, valuePPN = 0, diskonB2B = 0, subtotal = 0;
    int EntryID;
    static String supplyfrom;
    int RoleID;
    /**
     * Rounded total from the header's totalamount read as an int. It drives alert, the Kredivo
     * tenure card threshold, LimitPurchase and the TotalHarga extra, while estimasiTotalF keeps
     * the decimal total.
     */
    static int estimasiTotal = 0;
    static double subTotalShipping = 0;
    String OutletID;
    /**
     * urlGetCart serves getCartApp and refreshCartQty; the maintenance check, getKoefisienBCA, the
     * error dialog and checkoutAMSMPI all reload through it.
     */
    static String urlGetCart = "https://store-backend.example/b2b-app/v1/transaction/getcartapp";
    static String urlUploadPdf = "https://store-backend.example/b2b-app/v1/transaction/uploadsppb2b";
    String urlDowndloadPdf = "https://store-backend.example/b2b-app/v1/transaction/getsppdoctemplate";
    /**
     * "N" until Yes is pressed in showdialogcart; prosesSekarang sends it as AgreeHargaBertingkat.
     */
    String agreeHargaBertingkat = "N";
    /**
     * Set by showdialogdproses or showdialogcart from the checked option and passed to shipping as
     * paymentID.
     */
    int paymentID = 0;
    /**
     * Taken from checkCart or checkCartDist responses, with "" mapped to "N"; a response without
     * the field leaves the previous value. prosesSekarang and intentToShipping send it.
     */
    String firstOrderYN = "N";
    private static RadioGroup rgPembayaran;
    private static RadioButton rbKredivo, rb30D, rb3M, rb6M, rb12M, rbVABCA, rbKoinworks;
    private static ImageView ivBack, reture_check, reture_square;
    private static Button btnProsesSekarang;
    private static TextView tvMessageCart;
    private static TextView tvAlert;
    private static CardView cvAlert;
    private static TextView tvDiskonTambahan;
    private static CardView cvMetodePembayaran, cvPembayaranKredivo;
    private static TextView tvDiskonB2B;
    private static TextView tvSubtotal;
    private static TextView tvEstimasiTotal;
    private static double discountBCAPayment;
    private static int totalPriceK = 0;
    private static double discountKoinworks;
    private static List<Product> cartList = new ArrayList<>();
    private static RecyclerView recyclerViewCart;
    private static boolean isCheckedCIMB = false, isCheckedKoinworks;
    private static LinearLayout llCB;
    private static LinearLayout llDiscountPharmanet;
    private static double discountKredivoPayment;
    /**
     * isCheckedBCA, isCheckedKredivo and isCheckedKoinworks hold the selection this screen wants;
     * changeStateTipePembayaran copies them onto the radio buttons. isCheckedBCA starts true, so
     * BCA is the initial choice.
     */
    private static boolean isJ = false, isK = false, isI = false, isA = false, isB = false,
            isC = false, isCheckedBCA = true, isCheckedKredivo = false, isD = false,
            isE = false, isF = false, isG = false, isH = false;
    /**
     * Set by alert. When true, a tap on llCB does not tick the box and a toast explains which rule
     * is blocking.
     */
    static boolean isShow = false;
    private static int totalPrice = 0, grandTotalPrice = 0, totalPriceA = 0, totalPriceB = 0;
    private static int totalPriceC = 0, totalPriceD = 0, totalPriceE = 0, totalPriceF = 0;
    private static int totalPriceG = 0, totalPriceH = 0, totalPriceI = 0, totalPriceJ = 0;
    private static int totalPriceAfterDiscountPharmanet = 0;
    private static int count = 0;
    /**
     * Minimum order for the Koinworks option, from getButtonKoinworks. While it is still 0, a
     * non-negative total never trips the check in alert.
     */
    private static int minimumKW = 0;
    /**
     * intentToShipping sends additionalFeeBCA when rbVABCA is checked and additionalFeeKredivo for
     * every other choice; getKoefisienBCA sets the BCA fee from adminfee.
     */
    private static int additionalFeeBCA = 0, additionalFeeKredivo = 0;
    static Boolean statusWarn = false, boolStatusError = false;
    /**
     * The whole "data" object of the last getCartApp or refreshCartQty response; intentToShipping
     * passes it to shipping as a string.
     */
    static JSONObject jsonGetCart = new JSONObject();
    final int REQUEST_WRITE_STORAGE = 112;
    final int REQUEST_CODE_STORAGE_PERMISSION = 1131;
    private Intent lastPage;
    private DialogProgress dialogProgress;
    private int list = 0;
    private RecyclerView.LayoutManager layoutManager;
    private CartAdapterPerhatian adapterPerhatian;
    private NestedScrollView scrollView;
    private TextView tvPaymentMethod;
    private FirebaseAnalytics mFirebaseAnalytics;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private Uri pickedPdfUri;
    /**
     * Remote Config fallback chain for the group limit: the per-method key, then this default key,
     * then 150000 when neither value parses.
     */
    private static String keyLimitGrpProductDefault = "LimitGrpPrice_DEFAULT";
    private static int limitGroupProduct = 150000;
    private static int limitGroupProductDefault = 150000;

    /**
     * Recomputes isShow and the alert card in three checks, and a later check may overwrite an
     * earlier message. A non-empty sTypeClass shows the type-class minimum; otherwise the card is
     * hidden. Koinworks checked with a total under minimumKW shows the Koinworks message instead.
     * A visible precursor block with neither a server path nor a picked PDF sets isShow without
     * changing the card. Example: sTypeClass "", Koinworks checked, estimasi 400000, minimumKW
     * 500000 gives a visible card with the Koinworks text and isShow true. Only the last call's
     * outcome counts, since isShow resets to false at the start.
     */
    public static void alert(int estimasi) {
        isShow = false;
        String pesan;
        if (!sTypeClass.equalsIgnoreCase("")) {
            pesan = ("Total Harga " + sTypeClass + " kurang dari " + CONFIG.ConvertNominal(iTypeClass));
            cvAlert.setVisibility(View.VISIBLE);
            isShow = true;
            tvAlert.setText(pesan);
        } else {
            cvAlert.setVisibility(View.GONE);
        }
        // estimasi is the caller's total, which is estimasiTotal in the code shown, so this
        // compares the rounded int total with minimumKW.
        if (rbKoinworks.isChecked() && estimasi < minimumKW) {
            isShow = true;
            cvAlert.setVisibility(View.VISIBLE);
            tvAlert.setText("Untuk pembayaran menggunakan Koinworks minimal pembelian " +
                    CONFIG.ConvertNominal(minimumKW) + " , Mohon menyesuaikan keranjang Anda");
        }
        // Only a visible precursor block requires a document; getCartApp and refreshCartQty decide
        // its visibility from isprekursor before their last alert call.
        if (llPrecursor.getVisibility() == View.VISIBLE) {
            String pathUri = imagePathPrecursor;
            if ((pathUri == null || pathUri.isEmpty()) && (imagepathBase64 == null)) {
                isShow = true;
            }
        }
    }

    /**
     * Restores the unticked state that llCB's second branch also produces: the check icon is
     * hidden, the square is shown and the proceed button is disabled and greyed.
     */
    public static void Uncheck() {
        reture_check.setVisibility(View.GONE);
        reture_square.setVisibility(View.VISIBLE);
        btnProsesSekarang.setEnabled(false);
        btnProsesSekarang.setTextColor(ContextCompat.getColor(context, R.color.gray_pekat));
    }

    /**
     * TypedValue scales dp by the display density, so 8 dp becomes 16 px on a density of 2.0 and
     * 24 px on 3.0.
     */
    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    /**
     * Created lazily on the application context and used only by getCartApp; every other request
     * in this class builds a new queue for each call.
     */
    private static RequestQueue requestQueue;

    private static RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * The refresh spinner is turned on here and turned off by getCartApp's response. The cart
     * itself is requested from onResume, which runs after onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_v3);
        HomeActivity.setStatusBarGradiant(this);
        // init must run first because setStateMetodePembayaran and every listener below read the
        // static views and currUser that init assigns.
        init();
        setStateMetodePembayaran();
        swipeRefreshLayout.setRefreshing(true);

        // Resetting countForce lets a FORCEUPDATEDATA response open its popup again. Clearing the
        // search also re-runs the adapter filter with "". Unlike onResume, this path does not call
        // setStateMetodePembayaran, so the current payment selection is kept.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            countForce = 0;
            search.setText("");
            initiateAdapter(tempPaymenType);
            getKoefisienBCA();
            getButtonKoinworks();
        });

        // Each keystroke filters the current adapter; the filter works on the list that getCartApp
        // handed over through setCartListWithoutFilter.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (adapterNew != null) {
                    adapterNew.getFilter().filter(charSequence.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

        });

        // Clears the task and opens the home screen; unlike onBackPressed it sets no result and
        // logs no analytics event.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ini untuk home activity
                Intent intent = new Intent(CartActivityV3NEW.this, HomeActivtyV3.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

            }
        });

        // The proceed button stays disabled until the llCB tick succeeds, and ticking again or
        // calling Uncheck disables it once more.
        btnProsesSekarang.setEnabled(false);
        btnProsesSekarang.setTextColor(getResources().getColor(R.color.gray_pekat));

        cvUploadPdf.setOnClickListener(v -> {
            dialogChoice();
        });

        // Opens the server's spp path when there is one, else the locally picked PDF.
        cvPreviewPdf.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            if (imagePathPrecursor != null && !imagePathPrecursor.isEmpty()) {
                intent.setDataAndType(Uri.parse(imagePathPrecursor), "application/pdf");
            } else if (pickedPdfUri != null) {
                intent.setDataAndType(pickedPdfUri, "application/pdf");
                // The picked PDF comes from another app's content provider, so the viewer needs
                // this read grant to open the URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                return;
            }
            startActivity(intent);
        });

        // Below API 29 the template downloads only when WRITE_EXTERNAL_STORAGE is already granted;
        // otherwise this tap only requests it under REQUEST_CODE_STORAGE_PERMISSION. From API 29
        // on, no permission is asked and the file goes through MediaStore.
        cvDownloadPdf.setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                if (ContextCompat.checkSelfPermission(CartActivityV3NEW.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Request the permission
                    ActivityCompat.requestPermissions(CartActivityV3NEW.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_CODE_STORAGE_PERMISSION);
                } else {
                    // Permission is granted; proceed with the file download
                    getTemplatePdf();
                }
            } else {
                // For API 29+ no storage permission is requested for the Download folder
                getTemplatePdf();
            }
        });

        // The tick box gates the proceed button. When isShow is false, an unticked box becomes
        // ticked, the button is enabled and the view scrolls to the bottom, and a ticked box
        // becomes unticked. When isShow is true, a toast names the rule that blocks: the Koinworks
        // minimum, a missing precursor document, or the type-class minimum. The adapter is
        // notified first so list rows redraw on every tap.
        llCB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterNew != null) {
                    adapterNew.notifyDataSetChanged();
                }
                if (!isShow) {
                    if (reture_square.getVisibility() == View.VISIBLE) {
                        if (!isShow) {
                            scrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
                            btnProsesSekarang.setEnabled(true);
                            btnProsesSekarang.setTextColor(getResources().getColor(R.color.theme2));
                            reture_check.setVisibility(View.VISIBLE);
                            reture_square.setVisibility(View.GONE);

                            // Only a method whose name contains "langsung" with ePaymentYN "Y"
                            // needs an e-payment option. Ticking then keeps the button disabled
                            // when no option is checked, or when all three options are hidden even
                            // though one is still checked.
                            if (!(currUser.paymentMethod.getName().toLowerCase().contains("langsung"))) {
                                //Do nothing
                            } else {
                                if (ePaymentYN.equals("Y")) {
                                    if ((rbKredivo.isChecked() || rbVABCA.isChecked() || rbKoinworks.isChecked()) == false) {
                                        btnProsesSekarang.setEnabled(false);
                                        btnProsesSekarang.setTextColor(getResources().getColor(R.color.gray_pekat));
                                    } else {
                                        if (rbKredivo.getVisibility() == View.GONE && rbVABCA.getVisibility() == View.GONE && rbKoinworks.getVisibility() == View.GONE) {
                                            btnProsesSekarang.setEnabled(false);
                                            btnProsesSekarang.setTextColor(getResources().getColor(R.color.gray_pekat));
                                        }
                                    }
                                }
                            }
                        } else {
                            if (rbKoinworks.isChecked()) {
                                Toast.makeText(CartActivityV3NEW.this,
                                        "Minimal Pembelian " + CONFIG.ConvertNominal(minimumKW) +
                                                " untuk metode pembayaran Koinworks", Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                scrollView.fullScroll(NestedScrollView.FOCUS_DOWN);

                                Toast.makeText(CartActivityV3NEW.this, "Total barang anda masih ada yang dibawah " +
                                        CONFIG.ConvertNominal(iTypeClass), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if (reture_check.getVisibility() == View.VISIBLE) {
                        // Unticking always disables the button, so a later change to the cart or
                        // payment choice requires a new tick before proceeding.
                        reture_check.setVisibility(View.GONE);
                        reture_square.setVisibility(View.VISIBLE);
                        btnProsesSekarang.setEnabled(false);
                        btnProsesSekarang.setTextColor(getResources().getColor(R.color.gray_pekat));
                    }
                } else {
                    // The toast chosen here follows the same order as alert's checks: Koinworks
                    // minimum first, then the precursor document, then the type-class minimum.
                    if (rbKoinworks.isChecked()) {
                        Toast.makeText(CartActivityV3NEW.this,
                                "Minimal Pembelian " + CONFIG.ConvertNominal(minimumKW) +
                                        " untuk metode pembayaran Koinworks", Toast.LENGTH_SHORT).show();
                    } else {
                        // Same document test as in alert: a visible block with an empty server
                        // path and no picked PDF asks for the upload.
                        if (llPrecursor.getVisibility() == View.VISIBLE &&
                                (imagePathPrecursor == null || imagePathPrecursor.isEmpty()) && imagepathBase64 == null) {
                            Toast.makeText(CartActivityV3NEW.this,
                                    "Silahkan Upload Surat Prekursor Terlebih dahulu", Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            scrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
                            Toast.makeText(CartActivityV3NEW.this, "Total barang anda masih ada yang dibawah " +
                                    CONFIG.ConvertNominal(iTypeClass), Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }
        });

        cvTambahBarang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CartActivityV3NEW.this, PembelianHomeActivityV3.class);
                startActivity(intent);
            }
        });

        // Every change snapshots the previous flags, sets new flags for the chosen option, shows
        // the full-screen loader and reloads the cart with the matching payment type. When
        // offline, the flags go back to the snapshot but getCartApp still runs with the old type,
        // and its error path hides the loader. Afterwards changeStateTipePembayaran pushes the
        // flags onto the radios; if that changes which radio is checked, this listener runs again
        // for the new one.
        rgPembayaran.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                totalPriceAfterDiscountPharmanet = grandTotalPrice;

                isCheckedBeforeBCA = isCheckedBCA;
                isCheckedBeforeKredivo = isCheckedKredivo;
                isCheckedBeforeKoinworks = isCheckedKoinworks;
                switch (checkedId) {
                    case R.id.rbBCAVA:
                        llProgressBarAllScreen.setVisibility(View.VISIBLE);
                        if (isNetworkConnected()) {
                            isCheckedBCA = true;
                            isCheckedKredivo = false;
                            isCheckedKoinworks = false;
                            tempPaymenType = "virtual_account";
                            discountPayment = discountBCAPayment;
                        } else {
                            isCheckedBCA = isCheckedBeforeBCA;
                            isCheckedKredivo = isCheckedBeforeKredivo;
                            isCheckedKoinworks = isCheckedBeforeKoinworks;
                        }
                        getCartApp(urlGetCart, currUser.paymentMethod.getId(), tempPaymenType);
                        break;
                    case R.id.rbKredivo:
                        llProgressBarAllScreen.setVisibility(View.VISIBLE);
                        if (isNetworkConnected()) {
                            isCheckedKredivo = true;
                            isCheckedBCA = false;
                            isCheckedKoinworks = false;
                            tempPaymenType = "30_days";
                            discountPayment = discountKredivoPayment;
                        } else {
                            isCheckedBCA = isCheckedBeforeBCA;
                            isCheckedKredivo = isCheckedBeforeKredivo;
                            isCheckedKoinworks = isCheckedBeforeKoinworks;
                        }
                        getCartApp(urlGetCart, currUser.paymentMethod.getId(), tempPaymenType);
                        break;
                    case R.id.rbKoinworks:
                        llProgressBarAllScreen.setVisibility(View.VISIBLE);
                        if (isNetworkConnected()) {
                            isCheckedKredivo = false;

                            isCheckedBCA = false;
                            // statusKoinworks comes from getButtonKoinworks. "OK" keeps Koinworks
                            // selected. "Blocked" opens CartBelumDaftarKoinworks with flags "Y",
                            // and any other status shows messageKoinworks and opens it with "N".
                            // In both cases the flags fall back to BCA and errStatusKW is passed
                            // as "isinya".
                            if (statusKoinworks.equalsIgnoreCase("OK")) {
                                isCheckedKoinworks = true;
                            } else if (statusKoinworks.equalsIgnoreCase("Blocked")) {
                                isCheckedBCA = true;
                                isCheckedKoinworks = false;
                                Intent ic = new Intent(CartActivityV3NEW.this, CartBelumDaftarKoinworks.class);
                                ic.putExtra("flags", "Y");
                                ic.putExtra("isinya", errStatusKW);
                                startActivity(ic);
                            } else {
                                isCheckedBCA = true;
                                isCheckedKoinworks = false;
                                Toast.makeText(CartActivityV3NEW.this, messageKoinworks, Toast.LENGTH_SHORT).show();
                                Intent ic = new Intent(CartActivityV3NEW.this, CartBelumDaftarKoinworks.class);
                                ic.putExtra("flags", "N");
                                ic.putExtra("isinya", errStatusKW);
                                startActivity(ic);
                            }

                            if (!isCheckedKoinworks) {
                                // The reverted selection reloads through the rbBCAVA case when
                                // changeStateTipePembayaran checks it below.
                                break;
                            }
                            tempPaymenType = "pay_later";
                            discountPayment = discountKoinworks;
                        }
                        getCartApp(urlGetCart, currUser.paymentMethod.getId(), tempPaymenType);
                        break;
                    // Any other id, including the -1 RadioGroup reports when the selection is
                    // cleared, falls back to the virtual_account choice and reloads.
                    default:
                        llProgressBarAllScreen.setVisibility(View.VISIBLE);
                        isCheckedKredivo = false;
                        isCheckedBCA = true;
                        isCheckedKoinworks = false;
                        tempPaymenType = "virtual_account";
                        discountPayment = discountBCAPayment;
                        getCartApp(urlGetCart, currUser.paymentMethod.getId(), tempPaymenType);
                        break;
                }
                // Runs after every case, so the Kredivo tenure card is re-evaluated against the
                // current estimasiTotal, which is still the value from before the reload started.
                changeStateTipePembayaran();
                changeStateTipePembayaranKredivo();
            }
        });

        // Logs a click event, using the launching intent's PREV_PAGE when there is one and "Cart
        // Activity" otherwise, then opens the confirm dialog that decides which checkout path
        // runs.
        btnProsesSekarang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent functionPrevPage = new Intent();
                functionPrevPage.putExtra("PREV_PAGE", "Product Rekomendasi Activity");

                if (lastPage.getStringExtra("PREV_PAGE") != null) {
                    CONFIG.Analytical(getApplicationContext(),
                            "Komfrimasi Proses", "Click-Button-Proces", "Cart Activity",
                            String.valueOf(currUser.userID), "Konfrimasi Process", "Cart Activity",
                            lastPage.getStringExtra("PREV_PAGE"), "Cart Activity", "Cart Activity");
                } else {
                    CONFIG.Analytical(getApplicationContext(),
                            "Komfrimasi Proses", "Click-Button-Proces", "Cart Activity",
                            String.valueOf(currUser.userID), "Konfrimasi Process", "Cart Activity",
                            "Cart Activity", "Cart Activity", "Cart Activity");
                }

                showdialogdproses();
            }
        });
    }

    /**
     * Binds every static view and field, loads the logged-in user, logs the screen-open event and
     * starts a Remote Config fetch whose result arrives later. Because the views are static, a
     * second instance overwrites them for all static helpers.
     */
    private void init() {
        context = this;
        userLocalStore = new UserLocalStore(this);
        currUser = userLocalStore.getLoggedInUser();
        countForce = 0;

        search = findViewById(R.id.etSearch);
        tvSubtotal = findViewById(R.id.tv_CartSubtotal);
        tvEstimasiTotal = findViewById(R.id.tv_CartGrandTotal);
        tvMessageCart = findViewById(R.id.tvMessageCart);

        tvAlert = findViewById(R.id.tv_alert);

        cvAlert = findViewById(R.id.cv_alert);
        rgPembayaran = findViewById(R.id.rgPayment);
        rbKredivo = findViewById(R.id.rbKredivo);
        tvPaymentMethod = findViewById(R.id.tv_CartPaymentDistributor);
        cvMetodePembayaran = findViewById(R.id.cvMetodePembayaran);
        tvDiskonTambahan = findViewById(R.id.tv_CartDiscountTambahan);
        rbVABCA = findViewById(R.id.rbBCAVA);
        rbKoinworks = findViewById(R.id.rbKoinworks);
        llCB = findViewById(R.id.llCB);
        tvDiskonB2B = findViewById(R.id.tv_CartDiscountb2b);
        tvBCAVA = findViewById(R.id.tvBCAVA);
        tvKoinworks = findViewById(R.id.tvKoinworks);
        tvKredivo = findViewById(R.id.tvKredivo);

        cvTambahBarang = findViewById(R.id.cvTambahBarang);

        scrollView = findViewById(R.id.scrollViewContentCart);

        reture_check = findViewById(R.id.reture_check);
        reture_square = findViewById(R.id.reture_square);

        btnProsesSekarang = findViewById(R.id.btnProses);

        swipeRefreshLayout = findViewById(R.id.swipeCartV3);
        ivBack = findViewById(R.id.ivBackCart);
        tvMetodePembayaran = findViewById(R.id.tvMetodePembayaran);
        cvPembayaranKredivo = findViewById(R.id.llTipePembayaranKredivo);

        cvPreviewPdf = findViewById(R.id.cvPreviewPdf);
        cvUploadPdf = findViewById(R.id.cvUploadPdf);
        cvDownloadPdf = findViewById(R.id.cvDownloadPdf);

        rb30D = findViewById(R.id.rb30D);
        rb3M = findViewById(R.id.rb3M);
        rb6M = findViewById(R.id.rb6M);
        rb12M = findViewById(R.id.rb12M);

        llBCA = findViewById(R.id.llBCA);
        llKoinworks = findViewById(R.id.llKoinworks);
        llKredivo = findViewById(R.id.llKredivo);
        llDiskonB2B = findViewById(R.id.llDiscountB2B);
        llDiskonExtra = findViewById(R.id.llDiscountTambahan);

        llProgressBarAllScreen = findViewById(R.id.llLoadingAllScreen);
        llPrecursor = findViewById(R.id.llPrekursor);
        llpgUpload = findViewById(R.id.llLoadingUploading);

        llpgUpload.setEnabled(false);
        llProgressBarAllScreen.setEnabled(false);

        tvPembulatanEstimasiHarga = findViewById(R.id.tv_PembulatanEstimasiHarga);
        tvCartPPN = findViewById(R.id.tvCartPPN);
        tvCartDPP = findViewById(R.id.tvCartDPP);
        tvUploadPdf = findViewById(R.id.tvUploadPdf);
        tvPreviewPdf = findViewById(R.id.tvPreviewPdf);

        // Launching intent whose PREV_PAGE extra feeds analytics; onActivityResult replaces it
        // with the returned intent for request 11000.
        lastPage = getIntent();

        EntryID = currUser.userID;
        RoleID = currUser.roleID;
        OutletID = currUser.outletID;

        tvPaymentMethod.setText(currUser.paymentMethod.getName());

        // Hidden until a document exists: getCartApp shows it for a non-empty spp path, and
        // onActivityResult shows it for a picked PDF.
        cvPreviewPdf.setVisibility(View.GONE);

        // OBTAIN THE FIREBASE ANALYTICS INSTANCE
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent(
                "Open_Cart_Screen",
                bundle
        );
        // GET REMOTE CONFIG
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Fetched values are cached for at least 3600 seconds; the defaults from
        // remote_config_defaults apply until a fetch activates.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            boolean updated = task.getResult();

                            try {
                                // The value is parsed as an int, so "2.5" throws and falls back to
                                // 0.0, while "5" gives 5.0 and a label of " Kredivo (Extra Disc
                                // 5.0%)".
                                discountKredivoPayment = Integer.parseInt(mFirebaseRemoteConfig.getString(DiscountKredivoPayment));
                            } catch (Exception e) {
                                discountKredivoPayment = 0.0;
                            }

                            if (discountKredivoPayment == 0.0) {
                                tvKredivo.setText(" Kredivo");
                            } else {
                                tvKredivo.setText(" Kredivo (Extra Disc " + discountKredivoPayment + "%)");
                            }

                            try {
                                limitGroupProductDefault =
                                        Integer.parseInt(mFirebaseRemoteConfig.getString(keyLimitGrpProductDefault));
                            } catch (Exception e) {
                                limitGroupProductDefault = 150000;
                            }

                            // Key per payment method: "LimitGrpPrice_" plus the method name
                            // trimmed and with all spaces removed, so a name "Bayar Langsung"
                            // reads "LimitGrpPrice_BayarLangsung". A missing or non-numeric value
                            // falls back to limitGroupProductDefault.
                            String lastKey = "LimitGrpPrice_" + currUser.paymentMethod.getName().trim().replaceAll(" ", "");

                            try {
                                limitGroupProduct =
                                        Integer.parseInt(mFirebaseRemoteConfig.getString(lastKey));
                            } catch (Exception e) {
                                limitGroupProduct = limitGroupProductDefault;
                            }

                            // Re-runs the alert checks with the values now loaded, using whatever
                            // estimasiTotal the last cart load stored (0 before any load).
                            alert(estimasiTotal);
                        } else {
                            // A failed fetch resets the discount and limit but leaves the Kredivo
                            // label as it was.
                            discountKredivoPayment = 0.0;
                            limitGroupProduct = 150000;
                        }
                    }
                });
    }

    /**
     * Runs on every return to the screen. initiateAdapter starts the maintenance check, which
     * loads the cart, while the BCA and Koinworks requests run in parallel and may answer in any
     * order. setStateMetodePembayaran then picks the first visible option from the visibility that
     * earlier responses or the layout left, before any of these new responses arrive.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Matching is case-insensitive on the substring "langsung" of the payment method name.
        if (currUser.paymentMethod.getName().toLowerCase().contains("langsung")) {
            paymentYN = "Y";
        } else {
            paymentYN = "N";
        }
        initiateAdapter(tempPaymenType);
        getKoefisienBCA();
        getButtonKoinworks();
        setStateMetodePembayaran();
    }

    /**
     * Shows the tiered-price notices from resultHargaBertingkat. Yes sets agreeHargaBertingkat to
     * "Y" and continues. A "langsung" method with ePaymentYN "Y" and role 1 goes to
     * intentToShipping; such a method with any other role does nothing; every other method places
     * the order through prosesSekarang. Cancel only dismisses.
     */
    public void showdialogcart(List<String> descriptions) {
        final Dialog dialog = new Dialog(CartActivityV3NEW.this);
        dialog.setContentView(R.layout.dialog_cart_activity);

        TextView btnYes = dialog.findViewById(R.id.btnYes);
        TextView btnCancel = dialog.findViewById(R.id.btnCancel);

        RecyclerView recyclerViewdetailcart = dialog.findViewById(R.id.rv_listcart);
        layoutManager = new LinearLayoutManager(CartActivityV3NEW.this);
        recyclerViewdetailcart.setLayoutManager(layoutManager);
        recyclerViewdetailcart.setHasFixedSize(true);

        // Initialize and set the adapter
        adapterPerhatian = new CartAdapterPerhatian(CartActivityV3NEW.this, descriptions);
        recyclerViewdetailcart.setAdapter(adapterPerhatian);

        btnYes.setOnClickListener(v -> {

            agreeHargaBertingkat = "Y";
            if (ePaymentYN != null) {
                if (currUser.paymentMethod.getName().toLowerCase().contains("langsung") && ePaymentYN.equals("Y")) {
                    if (currUser.roleID == 1) {
                        // These locals shadow the static tempPaymenType, so the choice made here
                        // is passed to shipping but does not change what later cart reloads send.
                        String PaymentType = "";
                        String tempPaymenType = "";
                        discountPayment = 0;
                        if (rbKredivo.isChecked()) {
                            // Each option sets its own paymentID, discount and label. The Kredivo
                            // tenure is taken from rb12M, rb3M and rb6M in that order, else
                            // "30_days", and rb30D is checked when no tenure is selected. Unlike
                            // showdialogdproses, the Kredivo branch here keeps valuePaymentCustID
                            // and companyCode.
                            paymentID = 68;
                            discountPayment = discountKredivoPayment;
                            PaymentType = "KREDIVO";
                            if (rb30D.isChecked() || rb3M.isChecked() || rb6M.isChecked() || rb12M.isChecked()) {
                                if (rb12M.isChecked()) {
                                    tempPaymenType = "12_months";
                                } else if (rb3M.isChecked()) {
                                    tempPaymenType = "3_months";
                                } else if (rb6M.isChecked()) {
                                    tempPaymenType = "6_months";
                                } else {
                                    tempPaymenType = "30_days";
                                }
                            } else {
                                rb30D.setChecked(true);
                                tempPaymenType = "30_days";
                            }
                        } else if (rbVABCA.isChecked()) {
                            paymentID = 20;
                            discountPayment = discountBCAPayment;
                            tempPaymenType = "virtual_account";
                            PaymentType = "BCA";
                        } else if (rbKoinworks.isChecked()) {
                            paymentID = 90;
                            discountPayment = discountKoinworks;
                            valuePaymentCustID = "";
                            companyCode = "";
                            PaymentType = "KOINWORKS";
                            tempPaymenType = "pay_later";
                        }

                        intentToShipping(PaymentType, tempPaymenType, discountPayment);
                    }
                } else {
                    prosesSekarang(EntryID, currUser.roleID, OutletID, 1, "true");
                }
            }
        });

        btnCancel.setOnClickListener(v -> dialog.dismiss());

        // The full-width layout is copied from the dialog's own window attributes and applied
        // after show; a failure there is only logged, and the dialog keeps its default size.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.show();
        try {
            dialog.getWindow().setAttributes(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reload prompt shown when a cart response cannot be parsed. An empty pesan keeps the layout's
     * text and button label; any other value replaces the text and labels the button "Oke".
     */
    public static void showDialogErrorGetCart(String pesan) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_error_getcart);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvText = dialog.findViewById(R.id.tvText);
        Button btnRefresh = dialog.findViewById(R.id.btnRefresh);

        if (!pesan.isEmpty()) {
            tvText.setText(pesan);
            btnRefresh.setText("Oke");
        }

        // The button clears the search, reruns the maintenance check (which reloads the cart) and
        // restores the radio from the snapshot. If the restored radio differs from the checked
        // one, the radio listener fires and starts its own reload as well.
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                llProgressBarAllScreen.setVisibility(View.VISIBLE);

                search.setText("");

                checkMaintancePopUp(tempPaymenType);
                if (isCheckedBeforeBCA && !isCheckedBeforeKredivo && !isCheckedBeforeKoinworks) {
                    rbVABCA.setChecked(true);
                    rbKredivo.setChecked(false);
                    rbKoinworks.setChecked(false);
                } else if (isCheckedBeforeKredivo && !isCheckedBeforeBCA && !isCheckedBeforeKoinworks) {
                    rbVABCA.setChecked(false);
                    rbKredivo.setChecked(true);
                    rbKoinworks.setChecked(false);
                } else if (isCheckedBeforeKoinworks && !isCheckedBeforeBCA && !isCheckedBeforeKredivo) {
                    rbVABCA.setChecked(false);
                    rbKredivo.setChecked(false);
                    rbKoinworks.setChecked(true);
                }
                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.show();

        try {
            dialog.getWindow().setAttributes(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For a "langsung" method with ePaymentYN "Y", this shows the option card, shows or hides
     * Kredivo from currUser.status_kredivo, and selects the first visible option in the order BCA,
     * Kredivo, Koinworks. When none is visible the flags keep their previous values. Every other
     * method hides the card and clears all flags. It ends by pushing the flags onto the radios and
     * the tenure card.
     */
    private static void setStateMetodePembayaran() {
        ePaymentYN = currUser.ePaymentYN;
        if (currUser.paymentMethod.getName().toLowerCase().contains("langsung") && ePaymentYN.equalsIgnoreCase("Y")) {
            cvMetodePembayaran.setVisibility(View.VISIBLE);
            tvMetodePembayaran.setVisibility(View.VISIBLE);
            if (currUser.status_kredivo) {
                rbKredivo.setVisibility(View.VISIBLE);
                llKredivo.setVisibility(View.VISIBLE);
            } else {
                rbKredivo.setVisibility(View.GONE);
                llKredivo.setVisibility(View.GONE);
            }
            // Visibility at this moment decides the choice, so it depends on whether
            // getKoefisienBCA and getButtonKoinworks have already shown or hidden their rows.
            if (rbVABCA.getVisibility() == View.VISIBLE) {
                isCheckedBCA = true;
                isCheckedKredivo = false;
                isCheckedCIMB = false;
                isCheckedKoinworks = false;
            } else if (rbKredivo.getVisibility() == View.VISIBLE) {
                isCheckedKredivo = true;
                isCheckedBCA = false;
                isCheckedCIMB = false;
                isCheckedKoinworks = false;
            } else if (rbKoinworks.getVisibility() == View.VISIBLE) {
                isCheckedKoinworks = true;
                isCheckedBCA = false;
                isCheckedCIMB = false;
                isCheckedKredivo = false;
            }
        } else {
            cvMetodePembayaran.setVisibility(View.GONE);
            tvMetodePembayaran.setVisibility(View.GONE);
            isCheckedCIMB = false;
            isCheckedBCA = false;
            isCheckedKredivo = false;
            isCheckedKoinworks = false;
        }
        changeStateTipePembayaran();
        changeStateTipePembayaranKredivo();
    }

    /**
     * The result is set before super.onBackPressed finishes the activity, so the caller receives
     * PREV_PAGE "Cart Activity". The home screen is started as a new activity first.
     */
    @Override
    public void onBackPressed() {
        Intent functionPrevPage = new Intent();
        functionPrevPage.putExtra("PREV_PAGE", "Cart Activity");
        setResult(RESULT_OK, functionPrevPage);

        if (lastPage.getStringExtra("PREV_PAGE") != null) {
            CONFIG.Analytical(getApplicationContext(),
                    "Open-Screen Home", "Click-Button-Back", "Cart Activity",
                    String.valueOf(currUser.userID), "Intent Activity", "Home Activity",
                    lastPage.getStringExtra("PREV_PAGE"), "Cart Activity", "Home Activity");
        } else {
            CONFIG.Analytical(getApplicationContext(),
                    "Open-Screen Home", "Click-Button-Back", "Cart Activity",
                    String.valueOf(currUser.userID), "Intent Activity", "Home Activity",
                    "Cart Activtiy", "Cart Activity", "Home Activity");
        }

        startActivity(new Intent(CartActivityV3NEW.this, HomeActivtyV3.class));

        super.onBackPressed();
    }

    /**
     * Returns the discount percentage of the checked option and also stores it in discountPayment;
     * with nothing checked both are 0. Example: rbVABCA checked with discountBCAPayment 2.5
     * returns 2.5, which getCartApp sends as percentextradiscount.
     */
    public static double getPercentExtraDisc() {
        discountPayment = 0;

        if (rbKredivo.isChecked()) {
            discountPayment = discountKredivoPayment;
        } else if (rbVABCA.isChecked()) {
            discountPayment = discountBCAPayment;
        } else if (rbKoinworks.isChecked()) {
            discountPayment = discountKoinworks;
        }

        return discountPayment;
    }

    /**
     * The dialog cannot be dismissed with back or an outside tap; YA finishes this screen and
     * clears the task before opening home.
     */
    public void builder_success() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CartActivityV3NEW.this);
        alertDialogBuilder.setMessage("Pesanan berhasil. Anda dapat melacak pesanan anda di menu Lacak Pesanan.");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("YA", (arg0, arg1) -> {
            Intent intent = new Intent(context, HomeActivtyV3.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            finish();
            startActivity(intent);
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        try {
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Message is the limit string resource followed by the formatted limit, for example the
     * resource text plus CONFIG.ConvertNominal(5000000).
     */
    public void builder_limit_purchase(int PurchaseLimit) {
        DialogPresenterShow dialogPresenterShow = new DialogPresenterShow(CartActivityV3NEW.this, this);
        String pesan = context.getString(R.string.limit);
        String title = "Limit Belanja";
        pesan = pesan + CONFIG.ConvertNominal(PurchaseLimit);
        dialogPresenterShow.DialogYes(title, pesan);
    }

    public void builder_query_error() {
        DialogPresenterShow dialogPresenterShow = new DialogPresenterShow(CartActivityV3NEW.this, this);
        dialogPresenterShow.DialogYes("ConfirmedOrderListError", context.getString(R.string.error_transaction));
    }

    public void builder_kredivo_error(String msg) {
        DialogPresenterShow dialogPresenterShow = new DialogPresenterShow(CartActivityV3NEW.this, this);
        dialogPresenterShow.DialogYes("Error", msg);
    }

    public void builder_employee_error() {
        DialogPresenterShow dialogPresenterShow = new DialogPresenterShow(CartActivityV3NEW.this, this);
        dialogPresenterShow.DialogYes("Error", "Karyawan tidak dapat melakukan transaksi");
    }

    public void builder_no_internet() {
        swipeRefreshLayout.setRefreshing(false);
        DialogPresenterShow dialogPresenterShow = new DialogPresenterShow(CartActivityV3NEW.this, this);
        dialogPresenterShow.DialogYes("Perhatian", "Terjadi masalah jaringan, harap cek koneksi internet Anda dan coba kembali beberapa saat lagi ");
    }

    public void builder_empty_cartlist() {
        DialogPresenterShow dialogPresenterShow = new DialogPresenterShow(CartActivityV3NEW.this, this);
        dialogPresenterShow.DialogYes("", context.getString(R.string.empty_cartlist));
    }

    public void builder_OutletBan() {
        DialogPresenterShow dialogPresenterShow = new DialogPresenterShow(CartActivityV3NEW.this, this);
        dialogPresenterShow.DialogYes("", context.getString(R.string.OutletBan));
    }

    public void builder_overdue_outlet() {
        DialogPresenterShow dialogPresenterShow = new DialogPresenterShow(CartActivityV3NEW.this, this);
        dialogPresenterShow.DialogYes("", context.getString(R.string.overdue_outlet));
    }

    public void builder_default(String title, String msg) {
        DialogPresenterShow dialogPresenterShow = new DialogPresenterShow(CartActivityV3NEW.this, this);
        dialogPresenterShow.DialogYes(title, msg);
    }

    /**
     * Sets list before the dialog is built so messageListProduct formats the entries as previous
     * quantity against maximum.
     */
    public void builder_100_product(List<TempProduct> tempProduct) {
        this.list = DAY_100;
        String pesan = getString(R.string.Dialog_100_product);
        String title = "";

        DialogPresenterShow dialogPresenterShow = new DialogPresenterShow(CartActivityV3NEW.this, this);
        dialogPresenterShow.DialogYesWithListProducts(title, pesan, tempProduct);
    }

    /**
     * Sets list so messageListProduct writes one sentence per product about exceeding the
     * available stock.
     */
    public void builder_2_days(List<TempProduct> listDay2) {
        this.list = DAY_2;
        String pesan = getString(R.string.Dialog_2_days);
        String title = "";
        DialogPresenterShow dialogPresenterShow = new DialogPresenterShow(CartActivityV3NEW.this, this);
        dialogPresenterShow.DialogYesWithListProducts(title, pesan, listDay2);

    }

    /**
     * Sets list so messageListProduct prints each product as a "- name" line under this message.
     */
    public void builder_ProhibitedProduct(List<TempProduct> listProhibitedProduct) {
        this.list = DAY_PROHIBITED_PRODUCT;
        String pesan = "Mohon maaf anda tidak dapat melakukan pemesanan untuk produk berikut. " +
                "Mohon menghapus produk tersebut untuk melanjukan transaksi. \n\n";
        String title = "";
        DialogPresenterShow dialogPresenterShow = new DialogPresenterShow(CartActivityV3NEW.this, this);
        dialogPresenterShow.DialogYesWithListProducts(title, pesan, listProhibitedProduct);
    }

    /**
     * Each resultLimitPrice row adds two entries in order, TtlPriceTotalCart then TtlPrice, so
     * index 0 holds the first row's cart total and index 1 its ordered total. priceMax comes from
     * the last row. Example: one row with 300000, 4800000 and 5000000 reports the 5000000 limit,
     * 4800000 already ordered and 300000 in the cart.
     */
    public void builder_max_price_purchase(List<TempPrice> listTempPrice, int priceMAX) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CartActivityV3NEW.this);
        String pesan1 = "Pesanan anda tidak dapat diproses karena harga produk yang anda pesan telah melebihi Rp." + priceMAX + ". Silahkan lakukan pesanan kembali di bulan berikutnya..\n\n";
        String pesan2 = "Jumlah harga barang yang telah pesan Rp." + listTempPrice.get(1).getPriceProduct() + "\n\n";
        String pesan3 = "Harga barang dikeranjang anda saat ini Rp." + listTempPrice.get(0).getPriceProduct();
        alertDialogBuilder.setMessage(pesan1 + pesan2 + pesan3);
        alertDialogBuilder.setCancelable(false);

        alertDialogBuilder.setPositiveButton("YA", (arg0, arg1) -> {

        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public void builder_warning_order(String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CartActivityV3NEW.this);
        alertDialogBuilder.setTitle("Perhatian Pembatasan Total Order");
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setCancelable(false);

        alertDialogBuilder.setPositiveButton("YA", (arg0, arg1) -> {

        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * The account dialog cannot be cancelled, and its close and cancel views are hidden, so its
     * only exit is "Edit Rekening", which opens the account screen.
     */
    private void builder_unavailable_rek(String msg, String message) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.cv_warn_unpaid);

        contentUnpaidDialog(dialog, msg, message);

        dialog.setCancelable(false);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        try {
            dialog.getWindow().setAttributes(layoutParams);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void contentUnpaidDialog(Dialog dialog, String msg, String message) {
        RecyclerView rvUnpaidOrder;
        TextView tvWarnUnpaid1, tvWarnUnpaid2, tvYes, tvCancel;
        ImageView btnClose;

        Toolbar tbWarnUnpaid;

        rvUnpaidOrder = dialog.findViewById(R.id.rvUnpaidOrder);
        tvWarnUnpaid1 = dialog.findViewById(R.id.tvWarnUnpaid1);
        tvWarnUnpaid2 = dialog.findViewById(R.id.tvWarnUnpaid2);
        tvYes = dialog.findViewById(R.id.tvYes);
        tvCancel = dialog.findViewById(R.id.tvCancel);
        btnClose = dialog.findViewById(R.id.btnClose);
        tbWarnUnpaid = dialog.findViewById(R.id.tbWarnUnpaid);

        rvUnpaidOrder.setVisibility(View.GONE);
        tvWarnUnpaid2.setVisibility(View.GONE);
        tvCancel.setVisibility(View.GONE);
        btnClose.setVisibility(View.GONE);

        //set toolbar title
        tbWarnUnpaid.setTitle(msg);
        // The server message is treated as HTML and wrapped in a justified paragraph.
        tvWarnUnpaid1.setText(Html.fromHtml("<p align='justify'>" + message + "</p>"));

        //set action for dialog button
        tvYes.setText("Edit Rekening");
        tvYes.setOnClickListener(v -> {
            //start edit bank account
            openEditRekening();
            dialog.cancel();
        });
        tvCancel.setOnClickListener(v -> dialog.cancel());

        btnClose.setOnClickListener(v -> dialog.cancel());
    }

    private void openEditRekening() {
        Intent intent = new Intent(context, RekeningOwnerActivityV3.class);
        context.startActivity(intent);
    }

    /**
     * Pre-checkout check for the e-payment path. It posts the user's ids inside a "data" array and
     * dispatches on the response status. "OK" with role 1 or 4 continues to intentToShipping with
     * the label, payment type and discount passed in; every other known status opens its own
     * dialog or popup. A missing status ends in the JSONException branch, and a network error only
     * hides the progress dialog.
     */
    private void checkCart(String title, String PaymentType, double extraDisc) {
        dialogProgress = new DialogProgress(CartActivityV3NEW.this);
        dialogProgress.showDialog();

        String url = "https://legacy-backend.example/AppB2B/V30611/checkCartOwner.php";
        JSONObject obj = new JSONObject();

        try {
            JSONArray dataArray = new JSONArray();
            JSONObject dataObj = new JSONObject();
            dataObj.put("EntryID", currUser.userID);
            dataObj.put("OutletID", currUser.outletID);
            dataObj.put("RoleID", RoleID);
            dataObj.put("PaymentMethod", currUser.paymentMethod.getId());
            dataObj.put("DornetixDivisionID", currUser.dornetixDivID);
            dataObj.put("ptid", currUser.ptID);
            dataObj.put("projectid", currUser.projectID);
            dataArray.put(dataObj);
            obj.put("data", dataArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, obj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject dataObj) {
                        try {
                            try {
                                // Read in its own try so a response without the field still
                                // reaches the status dispatch; "" becomes "N" and a missing field
                                // keeps the previous value.
                                firstOrderYN = dataObj.getString("firstOrderYN");
                                if (firstOrderYN.isEmpty()) {
                                    firstOrderYN = "N";
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (dataObj.getString("status").equals("OK")) {
                                // Any other role gets no navigation and no message for an "OK"
                                // status.
                                if (RoleID == 1 || RoleID == 4) {
                                    intentToShipping(title, PaymentType, extraDisc);
                                }
                            } else if (dataObj.getString("status").equals("errorQuery")) {
                                builder_query_error();
                            } else if (dataObj.getString("status").equals("resultOverdue")) {
                                builder_overdue_outlet();
                            } else if (dataObj.getString("status").equals("FALSE")) {
                                builder_empty_cartlist();
                            } else if (dataObj.getString("status").equals("result100Product")) {

                                List<TempProduct> tempProductList = new ArrayList<>();
                                // Each row becomes a TempProduct whose quantity comes from
                                // TtlQtyDornetixY when DornetixYN is "Y" and from TtlQtyDornetixN
                                // otherwise. A row missing any of the read fields is skipped,
                                // since the whole row is inside the try.
                                JSONArray orderItems = dataObj.getJSONArray("result100Product");
                                for (int a = 0; a < orderItems.length(); a++) {
                                    try {
                                        JSONObject orderItemData = orderItems.getJSONObject(a);
                                        TempProduct temp = new TempProduct(orderItemData.getString("ProductName"));
                                        temp.setCartQtyProduct(orderItemData.getString("CartProductQty"));
                                        temp.setProductMaxPlatfon(orderItemData.getString("MaximumPlafon"));
                                        temp.setOutletMaxPlatfon(orderItemData.getInt("MaximalQtyPurchase"));
                                        if (orderItemData.getString("DornetixYN").equals("Y")) {
                                            temp.setDornetixYNProduct("Y");
                                            temp.setQtyProduct(orderItemData.getInt("TtlQtyDornetixY"));
                                        } else {
                                            temp.setDornetixYNProduct("N");
                                            temp.setQtyProduct(orderItemData.getInt("TtlQtyDornetixN"));
                                        }

                                        tempProductList.add(temp);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                builder_100_product(tempProductList);
                            } else if (dataObj.getString("status").equals("resultLimitPrice")) {

                                List<TempPrice> tempPriceList = new ArrayList<>();
                                int priceMax = 0;
                                JSONArray orderItems = dataObj.getJSONArray("resultLimitPrice");
                                for (int a = 0; a < orderItems.length(); a++) {
                                    try {
                                        JSONObject orderItemData = orderItems.getJSONObject(a);
                                        TempPrice temp = new TempPrice(orderItemData.getInt("TtlPriceTotalCart"));
                                        tempPriceList.add(temp);

                                        TempPrice temp1 = new TempPrice(orderItemData.getInt("TtlPrice"));
                                        tempPriceList.add(temp1);

                                        priceMax = orderItemData.getInt("maxPrice");

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                builder_max_price_purchase(tempPriceList, priceMax);
                            } else if (dataObj.getString("status").equals("resultOutOfStock")) {
                                // Opens PopupCartV3 with the label passed in as paymentType;
                                // NEW_TASK is set because the start goes through the static
                                // context.
                                Intent intent = new Intent(context, PopupCartV3.class);
                                intent.putExtra("type", "resultOutOfStock");
                                intent.putExtra("paymentMethod", currUser.paymentMethod.getId());
                                intent.putExtra("paymentType", title);
                                intent.putExtra("supplyfrom", supplyfrom);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } else if (dataObj.getString("status").equals("resultProhibitedProduct")) {

                                List<TempProduct> tempProductList = new ArrayList<>();
                                JSONArray orderItems = dataObj.getJSONArray("resultProhibitedProduct");
                                for (int a = 0; a < orderItems.length(); a++) {
                                    try {
                                        JSONObject orderItemData = orderItems.getJSONObject(a);
                                        TempProduct temp = new TempProduct(orderItemData.getString("ProductName"));
                                        tempProductList.add(temp);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                builder_ProhibitedProduct(tempProductList);
                            } else if (dataObj.getString("status").equals("OutletBanned")) {
                                builder_OutletBan();
                            } else if (dataObj.getString("status").equalsIgnoreCase("resultHargaBertingkat")) {

                                // Rows without Keterangan are skipped; showdialogcart lists the
                                // rest and its Yes continues the checkout.
                                List<String> listString = new ArrayList<>();
                                JSONArray orderItems = dataObj.getJSONArray("resultHargaBertingkat");
                                for (int a = 0; a < orderItems.length(); a++) {
                                    try {
                                        JSONObject orderItemData = orderItems.getJSONObject(a);
                                        listString.add(orderItemData.getString("Keterangan"));
                                    } catch (Exception e) {
                                        // skip entries without a description
                                    }
                                }

                                showdialogcart(listString);
                            } else if (dataObj.getString("status").equalsIgnoreCase("resultLimitPerOrder")) {

                                // The last readable ErrorDescription wins, and an empty result or
                                // the literal "null" shows no dialog.
                                String msg = "";

                                JSONArray orderItems = dataObj.getJSONArray("resultLimitPerOrder");
                                for (int a = 0; a < orderItems.length(); a++) {
                                    try {
                                        JSONObject orderItemData = orderItems.getJSONObject(a);
                                        msg = orderItemData.getString("ErrorDescription");
                                    } catch (Exception e) {
                                        // keep the last readable description
                                    }
                                }

                                if (!msg.isEmpty() && !msg.equalsIgnoreCase("null")) {
                                    builder_warning_order(msg);
                                }

                            } else {
                                // Statuses not matched above: "resultUnavailableNoRek" opens the
                                // bank-account dialog with the server's title and message, and any
                                // other status becomes the title of a default dialog. The fallback
                                // texts are used when those fields are missing.
                                boolean resultUnavailabeNoRek = false;

                                String msg = "Mohon maaf, anda tidak dapat melakukan pembelian saat ini. Cobalah beberapa saat lagi.";
                                String title = "Error Check Cart";

                                try {
                                    resultUnavailabeNoRek = dataObj.getString("status").equals("resultUnavailableNoRek");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (resultUnavailabeNoRek) {
                                    try {
                                        title = dataObj.getString("title");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        msg = dataObj.getString("message");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    builder_unavailable_rek(title, msg);
                                } else {
                                    try {
                                        title = dataObj.getString("status");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        e.printStackTrace();
                                    }

                                    try {
                                        msg = dataObj.getString("message");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    builder_default(title, msg);
                                }
                            }
                            // Reached after any dispatched status, including the OK path, so the
                            // progress dialog closes while the next screen or dialog opens.
                            dialogProgress.hideDialog();
                        } catch (JSONException e) {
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
        // A 600000 ms timeout with 0 retries means this POST is sent once and can wait up to ten
        // minutes.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                600000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        Volley.newRequestQueue(context).add(
                jsonObjectRequest
        );
    }

    /**
     * Same check and status dispatch as checkCart, for methods outside the "langsung" ePayment
     * path. "OK" checks out at once through checkoutAMSMPI with an empty payment type, for any
     * role, and the out-of-stock popup receives the static tempPaymenType. Timeout is 180000 ms
     * with no retry.
     */
    private void checkCartDist(int paymentMethod) {
        dialogProgress = new DialogProgress(CartActivityV3NEW.this);
        dialogProgress.showDialog();

        String url = "https://legacy-backend.example/AppB2B/V30611/checkCartOwner.php";
        JSONObject obj = new JSONObject();

        try {
            JSONArray dataArray = new JSONArray();
            JSONObject dataObj = new JSONObject();
            dataObj.put("EntryID", currUser.userID);
            dataObj.put("OutletID", currUser.outletID);
            dataObj.put("RoleID", RoleID);
            dataObj.put("PaymentMethod", currUser.paymentMethod.getId());
            dataObj.put("DornetixDivisionID", currUser.dornetixDivID);
            dataObj.put("ptid", currUser.ptID);
            dataObj.put("projectid", currUser.projectID);
            dataArray.put(dataObj);
            obj.put("data", dataArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, obj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject dataObj) {
                        try {
                            try {
                                firstOrderYN = dataObj.getString("firstOrderYN");
                                if (firstOrderYN.isEmpty()) {
                                    firstOrderYN = "N";
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (dataObj.getString("status").equals("OK")) {
                                checkoutAMSMPI(paymentMethod, "");
                            } else if (dataObj.getString("status").equals("errorQuery")) {
                                builder_query_error();
                            } else if (dataObj.getString("status").equals("resultOverdue")) {
                                builder_overdue_outlet();
                            } else if (dataObj.getString("status").equals("FALSE")) {
                                builder_empty_cartlist();
                            } else if (dataObj.getString("status").equals("result100Product")) {

                                List<TempProduct> tempProductList = new ArrayList<>();
                                JSONArray orderItems = dataObj.getJSONArray("result100Product");
                                for (int a = 0; a < orderItems.length(); a++) {
                                    try {
                                        JSONObject orderItemData = orderItems.getJSONObject(a);
                                        TempProduct temp = new TempProduct(orderItemData.getString("ProductName"));
                                        temp.setCartQtyProduct(orderItemData.getString("CartProductQty"));
                                        temp.setProductMaxPlatfon(orderItemData.getString("MaximumPlafon"));
                                        temp.setOutletMaxPlatfon(orderItemData.getInt("MaximalQtyPurchase"));
                                        if (orderItemData.getString("DornetixYN").equals("Y")) {
                                            temp.setDornetixYNProduct("Y");
                                            temp.setQtyProduct(orderItemData.getInt("TtlQtyDornetixY"));
                                        } else {
                                            temp.setDornetixYNProduct("N");
                                            temp.setQtyProduct(orderItemData.getInt("TtlQtyDornetixN"));
                                        }

                                        tempProductList.add(temp);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                builder_100_product(tempProductList);
                            } else if (dataObj.getString("status").equals("resultLimitPrice")) {

                                List<TempPrice> tempPriceList = new ArrayList<>();
                                int priceMax = 0;
                                JSONArray orderItems = dataObj.getJSONArray("resultLimitPrice");
                                for (int a = 0; a < orderItems.length(); a++) {
                                    try {
                                        JSONObject orderItemData = orderItems.getJSONObject(a);
                                        TempPrice temp = new TempPrice(orderItemData.getInt("TtlPriceTotalCart"));
                                        tempPriceList.add(temp);

                                        TempPrice temp1 = new TempPrice(orderItemData.getInt("TtlPrice"));
                                        tempPriceList.add(temp1);

                                        priceMax = orderItemData.getInt("maxPrice");

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                builder_max_price_purchase(tempPriceList, priceMax);
                            } else if (dataObj.getString("status").equals("resultOutOfStock")) {
                                Intent intent = new Intent(context, PopupCartV3.class);
                                intent.putExtra("type", "resultOutOfStock");
                                intent.putExtra("paymentMethod", paymentMethod);
                                intent.putExtra("paymentType", CartActivityV3NEW.tempPaymenType);
                                intent.putExtra("supplyfrom", supplyfrom);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } else if (dataObj.getString("status").equals("resultProhibitedProduct")) {

                                List<TempProduct> tempProductList = new ArrayList<>();
                                JSONArray orderItems = dataObj.getJSONArray("resultProhibitedProduct");
                                for (int a = 0; a < orderItems.length(); a++) {
                                    try {
                                        JSONObject orderItemData = orderItems.getJSONObject(a);
                                        TempProduct temp = new TempProduct(orderItemData.getString("ProductName"));
                                        tempProductList.add(temp);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                builder_ProhibitedProduct(tempProductList);
                            } else if (dataObj.getString("status").equals("OutletBanned")) {
                                builder_OutletBan();
                            } else if (dataObj.getString("status").equalsIgnoreCase("resultHargaBertingkat")) {

                                List<String> listString = new ArrayList<>();
                                JSONArray orderItems = dataObj.getJSONArray("resultHargaBertingkat");
                                for (int a = 0; a < orderItems.length(); a++) {
                                    try {
                                        JSONObject orderItemData = orderItems.getJSONObject(a);
                                        listString.add(orderItemData.getString("Keterangan"));
                                    } catch (Exception e) {
                                        // skip entries without a description
                                    }
                                }

                                showdialogcart(listString);
                            } else if (dataObj.getString("status").equalsIgnoreCase("resultLimitPerOrder")) {

                                String msg = "";

                                JSONArray orderItems = dataObj.getJSONArray("resultLimitPerOrder");
                                for (int a = 0; a < orderItems.length(); a++) {
                                    try {
                                        JSONObject orderItemData = orderItems.getJSONObject(a);
                                        msg = orderItemData.getString("ErrorDescription");
                                    } catch (Exception e) {
                                        // keep the last readable description
                                    }
                                }

                                if (!msg.isEmpty() && !msg.equalsIgnoreCase("null")) {
                                    builder_warning_order(msg);
                                }

                            } else {
                                boolean resultUnavailableNoRek = false;
                                String msg = "Mohon maaf, anda tidak dapat melakukan pembelian saat ini. Cobalah beberapa saat lagi.";
                                String title = "Error Check Cart";

                                try {
                                    resultUnavailableNoRek = dataObj.getString("status").equals("resultUnavailableNoRek");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (resultUnavailableNoRek) {
                                    try {
                                        title = dataObj.getString("title");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        msg = dataObj.getString("message");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    builder_unavailable_rek(title, msg);
                                } else {
                                    try {
                                        title = dataObj.getString("status");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        e.printStackTrace();
                                    }

                                    try {
                                        msg = dataObj.getString("message");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    builder_default(title, msg);
                                }
                            }
                            dialogProgress.hideDialog();
                        } catch (JSONException e) {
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
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                180000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        Volley.newRequestQueue(context).add(
                jsonObjectRequest
        );
    }

    /**
     * Copies the totals, discounts, BCA codes, cart id and the full cart JSON from the last load
     * into extras for ShippingCartActivityV3. Calling it before any load completes sends the field
     * defaults (0, 0.0, "" or null). The tempPaymenType parameter shadows the static field and is
     * sent as PaymentTypeKredivo.
     */
    private void intentToShipping(String typePayment, String tempPaymenType, double discountPayment) {
        String finalTypePayment = typePayment;
        double percentageDiscountPayment = discountPayment;
        int AdditionalFee;
        String PaymentTypeKredivo = tempPaymenType;
        double extraDiscount = extraDisc;
        double divPPN = valueDPP;
        double PPN = valuePPN;
        double DiscB2B = diskonB2B;
        double DiscExtra = diskonTambahanShipping;
        double subTotal = subTotalShipping;

        String CompanyCode = companyCode;
        String paymentCustomerID = valuePaymentCustID;
        Double persentageDiscount = valuePercentDisc;
        int paymentID = this.paymentID;
        int ptidsupp = CartActivityV3NEW.ptidSupplyfrom;
        Double estimasiTotalF = CartActivityV3NEW.estimasiTotalF;
        int cartid = CartID;
        String jsonCart = jsonGetCart.toString();

        // Only a checked rbVABCA sends the BCA admin fee; Kredivo and Koinworks both send
        // additionalFeeKredivo.
        if (rbVABCA.isChecked()) {
            AdditionalFee = additionalFeeBCA;
        } else {
            AdditionalFee = additionalFeeKredivo;
        }

        Intent moveToShipping = new Intent(getApplicationContext(), ShippingCartActivityV3.class);

        moveToShipping.putExtra("FinalTypePayment", finalTypePayment);
        moveToShipping.putExtra("PercentageDiscountPayment", percentageDiscountPayment);
        moveToShipping.putExtra("AdditionalFee", AdditionalFee);
        moveToShipping.putExtra("PaymentTypeKredivo", PaymentTypeKredivo);
        moveToShipping.putExtra("TotalExtraDiscountPayment", extraDiscount);
        moveToShipping.putExtra("FirstOrderYN", firstOrderYN);
        moveToShipping.putExtra("DivPPN", divPPN);
        moveToShipping.putExtra("PPN", PPN);
        moveToShipping.putExtra("DiscB2B", DiscB2B);
        moveToShipping.putExtra("DiscExtra", DiscExtra);
        moveToShipping.putExtra("SubTotal", subTotal);
        // TotalHarga is the rounded int total, while estimasiTotalF below carries the decimal
        // total from estimatedtotalamount.
        moveToShipping.putExtra("TotalHarga", estimasiTotal);
        moveToShipping.putExtra("companyCode", CompanyCode);
        moveToShipping.putExtra("percentdisc", persentageDiscount);
        moveToShipping.putExtra("paymentCustomerID", paymentCustomerID);
        moveToShipping.putExtra("paymentID", paymentID);
        moveToShipping.putExtra("ptidsupp", ptidsupp);
        moveToShipping.putExtra("jsonCart", jsonCart);
        moveToShipping.putExtra("estimasiTotalF", estimasiTotalF);
        moveToShipping.putExtra("cartid", cartid);
        startActivity(moveToShipping);
    }

    /**
     * Pushes the three flags onto the radios in the order BCA, Kredivo, Koinworks. Any resulting
     * change of the checked radio fires the group listener, which reloads the cart.
     */
    public static void changeStateTipePembayaran() {
        rbVABCA.setChecked(isCheckedBCA);
        rbKredivo.setChecked(isCheckedKredivo);
        rbKoinworks.setChecked(isCheckedKoinworks);
    }

    /**
     * The tenure card shows only when Kredivo is checked, visible and estimasiTotal is at least
     * 1000000, and each showing resets the tenure to rb30D. Example: a total of 999999 hides the
     * card, while 1000000 shows it with 30 days checked.
     */
    public static void changeStateTipePembayaranKredivo() {
        if (rbKredivo.isChecked()) {
            if (estimasiTotal >= 1000000) {
                cvPembayaranKredivo.setVisibility(View.VISIBLE);
                rb30D.setChecked(true);
            } else {
                cvPembayaranKredivo.setVisibility(View.GONE);
            }
        } else {
            cvPembayaranKredivo.setVisibility(View.GONE);
        }
        if (rbKredivo.getVisibility() != View.VISIBLE) {
            cvPembayaranKredivo.setVisibility(View.GONE);
        }
    }

    /**
     * A zero percentage gives the plain label; 2.5 gives " BCA Virtual Account (Extra Disc 2.5%)".
     */
    private static void setDiscountBCA(double percentageDiscount) {

        try {
            discountBCAPayment = percentageDiscount;
        } catch (Exception e) {
            discountBCAPayment = 0;
        }

        if (discountBCAPayment == 0) {
            tvBCAVA.setText(" BCA Virtual Account");
        } else {
            tvBCAVA.setText(" BCA Virtual Account (Extra Disc " + discountBCAPayment + "%)");
        }
    }

    /**
     * Four checks set the label and the last match wins. Discount 2 with tenure "T" gives "
     * Koinworks Paylater (Extra Disc 2.0%, T)", discount 0 with "T" gives "(T)", discount 2 with
     * "" gives "(Extra Disc 2.0%)", and 0 with "" gives the plain name.
     */
    private static void setDiscountKoinworks(double percentageDiscount) {

        try {
            discountKoinworks = percentageDiscount;
        } catch (Exception e) {
            discountKoinworks = 0;
        }

        tvKoinworks.setText(" Koinworks Paylater" + " (Extra Disc " +
                discountKoinworks + "%" + ", " + tenureDays + ")");


        if (percentageDiscount == 0) {
            tvKoinworks.setText(" Koinworks Paylater" +
                    " (" + tenureDays + ")");
        }

        if (tenureDays.equals("")) {
            tvKoinworks.setText(" Koinworks Paylater" +
                    " (Extra Disc " + discountKoinworks + "%)");
        }

        if (tenureDays.equals("") && percentageDiscount == 0) {
            tvKoinworks.setText(" Koinworks Paylater");
        }

        if (percentageDiscount != 0 && !tenureDays.equals("")) {
            tvKoinworks.setText(" Koinworks Paylater" +
                    " (Extra Disc " + discountKoinworks + "%" + ", " +
                    tenureDays + ")");
        }
    }

    /**
     * Fetches BCA settings: company code, customer id, admin fee, discount and an active flag. The
     * label is updated first. When active with ePaymentYN "Y" and a non-empty company code, the
     * option is shown and the cart reloads so the request carries the new codes. Active without
     * those conditions leaves visibility unchanged. Inactive, a parse failure or a network error
     * hides the option. Timeout is 60000 ms with up to 3 retries.
     */
    public static void getKoefisienBCA() {
        String url = "https://va-gateway.example/payment/v2/bca/getkoefisien";

        JSONObject obj = new JSONObject();
        try {
            obj.put("entryid", currUser.userID);
            obj.put("outletid", currUser.outletID);
            obj.put("roleid", currUser.roleID);
            obj.put("pharosdivisionid", currUser.dornetixDivID);
            obj.put("ptid", currUser.ptID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, obj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    response = response.getJSONObject("data");
                    companyCode = response.getString("companycode");
                    String activeYN = response.getString("activeyn");
                    valuePaymentCustID = response.getString("paymentcustomerid");
                    int adminFee = response.getInt("adminfee");
                    double percentageDiscount = response.getDouble("percentdiscount");

                    setDiscountBCA(percentageDiscount);

                    if (activeYN.equalsIgnoreCase("Y")) {
                        if (ePaymentYN.equalsIgnoreCase("Y") &&
                                !CartActivityV3NEW.companyCode.isEmpty()) {
                            rbVABCA.setVisibility(View.VISIBLE);
                            llBCA.setVisibility(View.VISIBLE);
                            getCartApp(urlGetCart, currUser.paymentMethod.getId(), tempPaymenType);
                        }
                    } else {
                        rbVABCA.setVisibility(View.GONE);
                        llBCA.setVisibility(View.GONE);
                    }

                    // A negative admin fee keeps the previous additionalFeeBCA.
                    if (adminFee >= 0) {
                        additionalFeeBCA = adminFee;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    rbVABCA.setVisibility(View.GONE);
                    llBCA.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                rbVABCA.setVisibility(View.GONE);
                llBCA.setVisibility(View.GONE);
            }
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                3,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        Volley.newRequestQueue(context).add(jsonObjectRequest);
    }

    /**
     * Places the order in one POST carrying status, insert flag, payment method, the tiered-price
     * agreement and firstOrderYN. "OK" with role 1 or 4 shows the success dialog. Other statuses
     * reuse checkCart's dialogs, except that resultOutOfStock is parsed here into names with
     * TtlQty and shown through builder_2_days. Timeout is 120000 ms with up to 3 retries.
     */
    public void prosesSekarang(int EntryID, int RoleID, String OutletID, int status, String insertStatus) {
        dialogProgress = new DialogProgress(CartActivityV3NEW.this);
        dialogProgress.showDialog();
        String url = "https://legacy-backend.example/AppB2B/V30611/addTransactionOwnerWithPayment.php";
        JSONObject obj = new JSONObject();

        try {
            JSONArray dataArray = new JSONArray();
            JSONObject dataObj = new JSONObject();
            dataObj.put("EntryID", EntryID);
            dataObj.put("UpdatedBy", EntryID);
            dataObj.put("OutletID", OutletID);
            dataObj.put("StatusOrderID", status);
            dataObj.put("RoleID", RoleID);
            dataObj.put("InsertStatus", insertStatus);
            dataObj.put("PaymentMethod", currUser.paymentMethod.getId());
            // Still "N" unless the tiered-price dialog's Yes ran before this call.
            dataObj.put("AgreeHargaBertingkat", agreeHargaBertingkat);
            dataObj.put("DornetixDivisionID", currUser.dornetixDivID);
            dataObj.put("FirstOrderYN", firstOrderYN);
            dataArray.put(dataObj);
            obj.put("data", dataArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                url, obj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString("status").equals("OK")) {
                        if (RoleID == 1 || RoleID == 4) {
                            Bundle params = new Bundle();
                            params.putLong("value", totalPrice);
                            params.putString("currency", "IDR");
                            params.putString("transaction_id", response.getString("orderID"));
                            builder_success();
                        }
                    } else if (response.getString("status").equals("errorQuery")) {
                        builder_query_error();
                    } else if (response.getString("status").equals("resultOverdue")) {
                        builder_overdue_outlet();
                    } else if (response.getString("status").equals("FALSE")) {
                        builder_empty_cartlist();
                    } else if (response.getString("status").equals("result100Product")) {

                        List<TempProduct> tempProductList = new ArrayList<>();
                        JSONArray orderItems = response.getJSONArray("result100Product");
                        for (int a = 0; a < orderItems.length(); a++) {
                            try {
                                JSONObject orderItemData = orderItems.getJSONObject(a);
                                TempProduct temp = new TempProduct(orderItemData.getString("ProductName"));
                                temp.setCartQtyProduct(orderItemData.getString("CartProductQty"));
                                temp.setProductMaxPlatfon(orderItemData.getString("MaximumPlafon"));
                                temp.setOutletMaxPlatfon(orderItemData.getInt("MaximalQtyPurchase"));
                                if (orderItemData.getString("DornetixYN").equals("Y")) {
                                    temp.setDornetixYNProduct("Y");
                                    temp.setQtyProduct(orderItemData.getInt("TtlQtyDornetixY"));
                                } else {
                                    temp.setDornetixYNProduct("N");
                                    temp.setQtyProduct(orderItemData.getInt("TtlQtyDornetixN"));
                                }

                                tempProductList.add(temp);
                            } catch (Exception e) {
                                // skip malformed entries
                            }
                        }

                        builder_100_product(tempProductList);

                    } else if (response.getString("status").equals("resultLimitPrice")) {

                        List<TempPrice> tempPriceList = new ArrayList<>();
                        int priceMax = 0;
                        JSONArray orderItems = response.getJSONArray("resultLimitPrice");
                        for (int a = 0; a < orderItems.length(); a++) {
                            try {
                                JSONObject orderItemData = orderItems.getJSONObject(a);
                                TempPrice temp = new TempPrice(orderItemData.getInt("TtlPriceTotalCart"));
                                tempPriceList.add(temp);

                                TempPrice temp1 = new TempPrice(orderItemData.getInt("TtlPrice"));
                                tempPriceList.add(temp1);

                                priceMax = orderItemData.getInt("maxPrice");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        builder_max_price_purchase(tempPriceList, priceMax);

                    } else if (response.getString("status").equals("resultOutOfStock")) {

                        List<TempProduct> tempProductList = new ArrayList<>();
                        JSONArray orderItems = response.getJSONArray("resultOutOfStock");
                        for (int a = 0; a < orderItems.length(); a++) {
                            try {
                                JSONObject orderItemData = orderItems.getJSONObject(a);
                                TempProduct temp = new TempProduct(orderItemData.getString("ProductName"), orderItemData.getInt("TtlQty"));
                                tempProductList.add(temp);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        builder_2_days(tempProductList);
                    } else if (response.getString("status").equals("resultProhibitedProduct")) {

                        List<TempProduct> tempProductList = new ArrayList<>();
                        JSONArray orderItems = response.getJSONArray("resultProhibitedProduct");
                        for (int a = 0; a < orderItems.length(); a++) {
                            try {
                                JSONObject orderItemData = orderItems.getJSONObject(a);
                                TempProduct temp = new TempProduct(orderItemData.getString("ProductName"));
                                tempProductList.add(temp);
                            } catch (Exception e) {
                                // skip malformed entries
                            }
                        }

                        builder_ProhibitedProduct(tempProductList);
                    } else if (response.getString("status").equals("OutletBanned")) {
                        builder_OutletBan();
                    } else if (response.getString("status").equalsIgnoreCase("resultHargaBertingkat")) {

                        List<String> listString = new ArrayList<>();
                        JSONArray orderItems = response.getJSONArray("resultHargaBertingkat");
                        for (int a = 0; a < orderItems.length(); a++) {
                            try {
                                JSONObject orderItemData = orderItems.getJSONObject(a);
                                listString.add(orderItemData.getString("Keterangan"));
                            } catch (Exception e) {
                                // skip entries without a description
                            }
                        }

                        showdialogcart(listString);
                    } else if (response.getString("status").equalsIgnoreCase("resultLimitPerOrder")) {

                        String msg = "";

                        JSONArray orderItems = response.getJSONArray("resultLimitPerOrder");
                        for (int a = 0; a < orderItems.length(); a++) {
                            try {
                                JSONObject orderItemData = orderItems.getJSONObject(a);
                                msg = orderItemData.getString("ErrorDescription");
                            } catch (Exception e) {
                                // keep the last readable description
                            }
                        }

                        if (!msg.isEmpty() && !msg.equalsIgnoreCase("null")) {
                            builder_warning_order(msg);
                        }

                    } else {
                        String msg = "Mohon maaf, anda tidak dapat melakukan pembelian saat ini. Cobalah beberapa saat lagi.";
                        String title = "Error Check Cart";

                        try {
                            title = response.getString("status");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            msg = response.getString("message");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        builder_default(title, msg);
                    }

                    dialogProgress.hideDialog();
                } catch (JSONException e) {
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
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                120000,
                3,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        Volley.newRequestQueue(context).add(
                jsonObjectRequest
        );

    }

    /**
     * Fetches the purchase limit for the user before placing the order. A parse error or network
     * failure only hides the progress dialog, and without a result row nothing else happens. No
     * retry policy is set, so Volley's default applies.
     */
    public void LimitPurchase(int userID, int roleID, String outletID, int status) {

        dialogProgress = new DialogProgress(CartActivityV3NEW.this);
        dialogProgress.showDialog();

        String url = "https://legacy-backend.example/AppB2B/V30611/SelectPurchaseLimit.php";
        JSONObject obj = new JSONObject();

        try {
            JSONArray dataArray = new JSONArray();
            JSONObject dataObj = new JSONObject();
            dataObj.put("UserID", userID);
            dataArray.put(dataObj);
            obj.put("data", dataArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, obj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray orderItems = response.getJSONArray("result");
                            // Each result row is judged on its own, so two rows would start two
                            // checks. The order proceeds only when the limit is strictly above
                            // the cart total: a limit of 5,000,000 with a total of 5,000,000
                            // shows the limit dialog.
                            for (int a = 0; a < orderItems.length(); a++) {
                                JSONObject orderItemData = orderItems.getJSONObject(a);

                                int PurchaseLimit = orderItemData.getInt("PurchaseLimit");

                                if (PurchaseLimit > estimasiTotal) {
                                    prosesSekarang(EntryID, currUser.roleID, OutletID, 1, "true");
                                } else {
                                    builder_limit_purchase(PurchaseLimit);
                                }
                            }
                            dialogProgress.hideDialog();
                        } catch (JSONException e) {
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
        Volley.newRequestQueue(CartActivityV3NEW.this).add(
                jsonObjectRequest
        );

    }

    @Override
    public void onNoPressed() {
    }

    @Override
    public void onYesPressed() {
    }

    /**
     * Builds the text for the list dialogs from the current list mode. In DAY_100 mode each
     * product shows its previous quantity and a maximum: MaximalQtyPurchase when MaximumPlafon is
     * "0", MaximumPlafon otherwise; both DornetixYN branches give the same text. Example:
     * MaximumPlafon "0", MaximalQtyPurchase 10, quantity 12 gives "name\nPembelian sebelumnya
     * sebanyak 12 unit, maximal 10 unit\n". With list still 0 only customMessage and a newline are
     * returned.
     */
    @Override
    public String messageListProduct(List<TempProduct> tempProductList, String customMessage) {
        String message = customMessage + "\n";

        if (this.list == DAY_100) {
            for (int a = 0; a < tempProductList.size(); a++) {
                if (tempProductList.get(a).getProductMaxPlatfon().equals("0")) {
                    if (tempProductList.get(a).getDornetixYNProduct().equals("Y")) {
                        message += tempProductList.get(a).getNamaProduct().trim();
                        message += "\nPembelian sebelumnya sebanyak ";
                        message += tempProductList.get(a).qtyProduct;
                        message += " unit, maximal ";
                        message += tempProductList.get(a).getOutletMaxPlatfon();
                        message += " unit";
                        message += "\n";
                    } else {
                        message += tempProductList.get(a).getNamaProduct().trim();
                        message += "\nPembelian sebelumnya sebanyak ";
                        message += tempProductList.get(a).qtyProduct;
                        message += " unit, maximal ";
                        message += tempProductList.get(a).getOutletMaxPlatfon();
                        message += " unit";
                        message += "\n";
                    }
                } else {
                    message += tempProductList.get(a).getNamaProduct().trim();
                    message += "\nPembelian sebelumnya sebanyak ";
                    message += tempProductList.get(a).qtyProduct;
                    message += " unit, maximal ";
                    message += tempProductList.get(a).getProductMaxPlatfon();
                    message += " unit";
                    message += "\n";
                }
            }
        } else if (this.list == DAY_2) {
            // Out-of-stock sentences are appended with no separator between products.
            for (int a = 0; a < tempProductList.size(); a++) {
                message += "Produk ";
                message += tempProductList.get(a).namaProduct;
                message += " melebihi jumlah stock yang tersedia.";
            }
        } else if (this.list == DAY_PROHIBITED_PRODUCT) {
            for (int a = 0; a < tempProductList.size(); a++) {
                message += "- ";
                message += tempProductList.get(a).namaProduct;
                message += "\n";
            }
        }

        return message;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Re-attaches a new layout manager each time, then starts the maintenance check, which loads
     * the cart with paymentType when no topic is pending. The empty-cart test runs before that
     * request answers, so it reflects the previous load.
     */
    private void initiateAdapter(String paymentType) {
        recyclerViewCart = findViewById(R.id.rvRecyclerView);
        recyclerViewCart.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false);
        recyclerViewCart.setLayoutManager(layoutManager);

        checkMaintancePopUp(paymentType);

        if (cartList.size() == 0) {
            cvAlert.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the cart and refreshes the whole screen. The request carries the payment type, the
     * checked option's discount and the BCA codes. The response is read in three tries: the header
     * (on failure the loader and spinner stop and the reload dialog opens), the product rows (on
     * failure the rows read so far are kept), and the precursor block and new adapter. A network
     * error hides the loader and goes to VolleyErrorHelper.
     */
    public static void getCartApp(String url, int paymetID, String tipePembayaran) {
        // Read from the radios, not from the paymentType argument, so it reflects the checked
        // option even when the two disagree.
        double percentExtraDisc = getPercentExtraDisc();
        JSONObject obj = new JSONObject();
        try {
            obj.put("ptid", currUser.ptID);
            obj.put("projectid", currUser.projectID);
            obj.put("outletid", currUser.outletID);
            obj.put("entryid", currUser.userID);
            obj.put("roleid", currUser.roleID);
            obj.put("paymenttype", tipePembayaran);
            obj.put("extradiscount", 0);
            obj.put("percentextradiscount", percentExtraDisc);
            obj.put("b2btype", "");
            obj.put("statuswarn", statusWarn);
            obj.put("dropshipyn", "N");
            // org.json's put with a null value removes the key, so dropshippername and
            // dropshipperphone are left out of the body.
            obj.put("dropshippername", null);
            obj.put("dropshipperphone", null);
            // Empty until getKoefisienBCA answers; getKoefisienBCA then reloads the cart so a
            // later request includes these codes.
            obj.put("paymentcompanycode", companyCode);
            obj.put("paymentcustomerid", valuePaymentCustID
            );
            obj.put("additionalfee", 0);
            obj.put("paymentmethodid", paymetID);
            obj.put("pharosdivisionid", currUser.dornetixDivID);
            obj.put("checkchangedatayn", "Y");
            obj.put("forcedeleteproductyn", "Y");
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, obj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONObject jb;
                        try {
                            //Grouping Json Products
                            jb = response.getJSONObject("data");
                            jsonGetCart = response.getJSONObject("data");
                            // Counted before the header is parsed, so a response that fails
                            // parsing still uses up the first-load slot for the force-update
                            // popup.
                            countForce++;

                            //Data Head Cart
                            JSONObject header = jb.getJSONObject("header");
                            // sTypeClass, iTypeClass, the precursor flag and the spp path are read
                            // from data itself, and the totals below come from its header object.
                            sTypeClass = jb.getString("invalidtypeclass");
                            iTypeClass = jb.getInt("minvaluetypeclass");

                            isStatusPrekursor = jb.getString("isprekursor");
                            imagePathPrecursor = jb.getString("spp");
                            //End Of Header
                            CartID = header.getInt("cartid");
                            diskonB2B = header.getDouble("totaldiscb2b");
                            subtotal = header.getDouble("estimatedtotaloriprice");
                            extraDisc = header.getDouble("extradisc");
                            // Read with getInt, so a decimal totalamount is truncated, for example
                            // 150000.75 becomes 150000; the decimal value is kept in
                            // estimasiTotalF.
                            estimasiTotal = header.getInt("totalamount");
                            valueDPP = header.getDouble("totaldpp");
                            valuePPN = header.getDouble("totalppn");
                            subTotalShipping = header.getDouble("subtotalpricebeforeextradiscppn");
                            diskonTambahanShipping = header.getDouble("extradiscountbeforeppn");
                            valueExtraDisc = header.getDouble("extradisc");
                            valuePercentDisc = header.getDouble("percentextradisc");
                            ptidSupplyfrom = header.getInt("ptidsupplyfrom");
                            supplyfrom = header.getString("supplyfrom");
                            // The header fields are read one by one, so a missing key stops at
                            // that point and earlier fields keep the new values while later ones
                            // keep the old.
                            estimasiTotalF = header.getDouble("estimatedtotalamount");
                            //DATA FORCE UPDATE
                            String status = jb.getString("status");

                            // The popup receives the payment type, discount, method and supplier
                            // so PopupCartV3 can act on the same request settings.
                            if (status.equalsIgnoreCase("FORCEUPDATEDATA") && countForce == 1) {
                                Intent intent = new Intent(context, PopupCartV3.class);
                                intent.putExtra("type", "forceUpdateData");
                                intent.putExtra("paymentType", tipePembayaran);
                                intent.putExtra("percentExtraDisc", percentExtraDisc);
                                intent.putExtra("paymentMethod", paymetID);
                                intent.putExtra("supplyfrom", supplyfrom);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }

                            // Cleared before the rows are parsed; the old adapter still holds this
                            // same list until the new adapter is set below.
                            cartList.clear();

                            tvSubtotal.setText(CONFIG.ConvertNominalD(subtotal));
                            llDiskonB2B.setVisibility(View.VISIBLE);
                            llDiskonExtra.setVisibility(View.VISIBLE);
                            tvDiskonB2B.setText("- " + CONFIG.ConvertNominalD(diskonB2B));
                            tvDiskonTambahan.setText("- " + CONFIG.ConvertNominalD(diskonTambahanShipping));
                            tvEstimasiTotal.setText(CONFIG.ConvertNominalD(estimasiTotalF));
                            tvPembulatanEstimasiHarga.setText(CONFIG.ConvertNominal(estimasiTotal));
                            tvCartPPN.setText(CONFIG.ConvertNominalD(valuePPN));
                            tvCartDPP.setText(CONFIG.ConvertNominalD(valueDPP));

                            // Zero amounts hide their rows after all rows were first made visible
                            // above.
                            if (diskonB2B == 0) {
                                llDiskonB2B.setVisibility(View.GONE);
                            }
                            if (extraDisc == 0) {
                                llDiskonExtra.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            llProgressBarAllScreen.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                            showDialogErrorGetCart("");
                            return;
                        }

                        try {
                            JSONArray datanests = jb.getJSONArray("details");

                            for (int j = 0; j < datanests.length(); j++) {
                                Product product = new Product();
                                JSONObject OrderProduct = datanests.getJSONObject(j);
                                product.setProductId(OrderProduct.getString("productid"));
                                product.setProductName(OrderProduct.getString("productname"));
                                product.setProductQty(OrderProduct.getInt("qty"));
                                product.setPackName(OrderProduct.getString("packname"));
                                product.setPackUnit(OrderProduct.getInt("saleunitconverted"));
                                product.setPackUnitName(OrderProduct.getString("salepackname"));
                                product.setGrossPriceUnit(OrderProduct.getDouble("grossprice"));
                                product.setGrossPriceAfterB2B(OrderProduct.getDouble("grossdiscpriceb2b"));
                                product.setFinalPrice(OrderProduct.getDouble("finalprice"));
                                product.setGrossFinalPrice(OrderProduct.getDouble("grossfinalprice"));
                                product.setProductType(OrderProduct.getString("producttypeclass"));
                                product.setDornetixYN(OrderProduct.getString("prodpharosyn"));
                                product.setMaximalBuyException(OrderProduct.getInt("maxplafonqty"));
                                product.setMaxQtyPurchase(OrderProduct.getInt("maxqtypurchase"));

                                try {
                                    product.setProductPoint(OrderProduct.getInt("point"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    product.setProductProfit(OrderProduct.getInt("profit"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                product.setUpdateBy(OrderProduct.getInt("updatedby"));
                                product.setPercentTax(OrderProduct.getInt("percenttax"));
                                product.setProdDisc(OrderProduct.getInt("disc"));
                                product.setProductStock(OrderProduct.getInt("stock"));

                                cartList.add(product);
                                // alert runs after each row; only the last call counts, and the
                                // call after the precursor block overrides it.
                                alert(estimasiTotal);
                            }
                        } catch (Exception e) {
                            // keep the products read before the malformed one
                        }

                        try {
                            // The block shows only when isprekursor is "true" in any case. This
                            // path shows the preview for a non-empty spp but never hides it, so a
                            // preview shown earlier stays visible.
                            llPrecursor.setVisibility(View.GONE);
                            if (isStatusPrekursor.equalsIgnoreCase("true")) {
                                llPrecursor.setVisibility(View.VISIBLE);
                            }
                            if (imagePathPrecursor != null &&
                                    !imagePathPrecursor.isEmpty()) {
                                cvPreviewPdf.setVisibility(View.VISIBLE);
                                tvUploadPdf.setBackgroundColor(context.getColor(R.color.theme1));
                            }
                            // Again now that the precursor block shows what this cart needs.
                            alert(estimasiTotal);

                            tvMessageCart.setText("ANDA MEMILIKI " + cartList.size() + " BARANG DI KERANJANG BELANJA");
                            // A new adapter receives the payment type; setCartListWithoutFilter
                            // gives the search filter the full list to filter against.
                            adapterNew = new CartAdapterFinalV3NEW(context, cartList, currUser.userID, CartID, currUser.paymentMethod.getId(), tipePembayaran);
                            adapterNew.setCartListWithoutFilter(cartList);
                            recyclerViewCart.setAdapter(adapterNew);
                            swipeRefreshLayout.setRefreshing(false);
                        } catch (Exception e) {
                            // the loading overlay is hidden below in any case
                        }

                        // Runs whether or not the last block succeeded, so the full-screen loader
                        // is always hidden after a parsed header.
                        llProgressBarAllScreen.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                llProgressBarAllScreen.setVisibility(View.GONE);
                VolleyErrorHelper.handleError(context, volleyError, "cart");
            }
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                3,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        getRequestQueue().add(
                jsonObjectRequest
        );

    }

    /**
     * Final checkout for methods outside the ePayment path. It sends CartID, ptidSupplyfrom and
     * the user's ids from the last load. "OK" shows the success dialog and reloads the cart; any
     * other status shows the server message in a dialog whose YA closes this screen. Timeout is
     * 60000 ms with up to 3 retries.
     */
    private void checkoutAMSMPI(int paymetID, String tipePembayaran) {

        dialogProgress = new DialogProgress(CartActivityV3NEW.this);
        dialogProgress.showDialog();

        String url = "https://store-backend.example/b2b-app/v1/transaction/checkoutorderdist";
        JSONObject obj = new JSONObject();

        try {
            obj.put("ptid", currUser.ptID);
            obj.put("projectid", currUser.projectID);
            obj.put("outletid", currUser.outletID);
            obj.put("entryid", currUser.userID);
            obj.put("roleid", currUser.roleID);
            obj.put("pharosdivisionid", currUser.dornetixDivID);
            obj.put("paymenttype", tipePembayaran);
            obj.put("extradiscount", 0);
            obj.put("b2btype", "");
            obj.put("statuswarn", statusWarn);
            obj.put("ecommerceid", 0);
            obj.put("ekspedisiid", null);
            obj.put("ekspedisiprice", 0);
            obj.put("ekspedisipriceoriginal", 0);
            obj.put("dropshipyn", "N");
            obj.put("dropshippername", null);
            obj.put("dropshipperphone", null);
            // CartID and ptidSupplyfrom come from the last getCartApp load, so checkout acts on
            // that cart.
            obj.put("cartid", CartID);
            obj.put("additionalfee", 0);
            obj.put("paymentmethod", paymetID);
            obj.put("forcedeleteproductyn", "y");
            obj.put("ptidsupplyfrom", ptidSupplyfrom);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, obj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) {
                        try {
                            result = result.getJSONObject("data");

                            String status = result.getString("status");
                            String message = result.getString("message");

                            if (status.equalsIgnoreCase("OK")) {
                                builder_success();
                                getCartApp(urlGetCart, currUser.paymentMethod.getId(), tipePembayaran);
                                dialogProgress.hideDialog();
                            } else {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CartActivityV3NEW.this);
                                alertDialogBuilder.setMessage(message);
                                alertDialogBuilder.setCancelable(false);

                                // YA finishes the activity; show is wrapped in a try because the
                                // activity may already be finishing.
                                alertDialogBuilder.setPositiveButton("YA", (arg0, arg1) -> finish());
                                AlertDialog alertDialog = alertDialogBuilder.create();
                                try {

                                    alertDialog.show();
                                } catch (Exception e) {
                                    // the activity may already be finishing
                                }

                                dialogProgress.hideDialog();
                            }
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

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                3,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        Volley.newRequestQueue(context).add(
                jsonObjectRequest
        );
    }

    /**
     * Sends the same request as getCartApp but updates the current adapter in place instead of
     * building a new one. It leaves countForce, ptidSupplyfrom and supplyfrom unchanged and opens
     * no force-update popup. Network errors are ignored, and a parse failure stops the header and
     * rows at that point. Afterwards it updates the precursor views, pushes the payment flags onto
     * the radios and reruns alert.
     */
    public static void refreshCartQty(String url, int paymetID, String tipePembayaran) {
        double percentExtraDisc = getPercentExtraDisc();

        JSONObject obj = new JSONObject();
        try {
            obj.put("ptid", currUser.ptID);
            obj.put("projectid", currUser.projectID);
            obj.put("outletid", currUser.outletID);
            obj.put("entryid", currUser.userID);
            obj.put("roleid", currUser.roleID);
            obj.put("paymenttype", tipePembayaran);
            obj.put("extradiscount", 0);
            obj.put("percentextradiscount", percentExtraDisc);
            obj.put("b2btype", "");
            obj.put("statuswarn", statusWarn);
            obj.put("dropshipyn", "N");
            obj.put("dropshippername", null);
            obj.put("dropshipperphone", null);
            obj.put("paymentcompanycode", companyCode);
            obj.put("paymentcustomerid", valuePaymentCustID
            );
            obj.put("additionalfee", 0);
            obj.put("paymentmethodid", paymetID);
            obj.put("pharosdivisionid", currUser.dornetixDivID);
            obj.put("checkchangedatayn", "Y");
            obj.put("forcedeleteproductyn", "Y");
        } catch (Exception e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, obj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            //Grouping Json Products
                            JSONObject jb = response.getJSONObject("data");
                            // The header and rows share one try, so a failure part way leaves
                            // cartList cleared or partly filled until the next load.
                            jsonGetCart = response.getJSONObject("data");

                            //Data Head Cart
                            JSONObject header = jb.getJSONObject("header");

                            CartID = header.getInt("cartid");
                            sTypeClass = jb.getString("invalidtypeclass");
                            iTypeClass = jb.getInt("minvaluetypeclass");
                            isStatusPrekursor = jb.getString("isprekursor");
                            imagePathPrecursor = jb.getString("spp");
                            //End Of Header
                            CartID = header.getInt("cartid");
                            diskonB2B = header.getDouble("totaldiscb2b");
                            subtotal = header.getDouble("estimatedtotaloriprice");
                            extraDisc = header.getDouble("extradisc");
                            estimasiTotal = header.getInt("totalamount");
                            valueDPP = header.getDouble("totaldpp");
                            valuePPN = header.getDouble("totalppn");
                            subTotalShipping = header.getDouble("subtotalpricebeforeextradiscppn");
                            diskonTambahanShipping = header.getDouble("extradiscountbeforeppn");
                            valueExtraDisc = header.getDouble("extradisc");
                            valuePercentDisc = header.getDouble("percentextradisc");
                            estimasiTotalF = header.getDouble("estimatedtotalamount");
                            // The list is cleared in place; adapterNew holds this same list
                            // object, so notifyDataSetChanged below shows the new rows.
                            cartList.clear();
                            tvSubtotal.setText(CONFIG.ConvertNominalD(subtotal));
                            llDiskonB2B.setVisibility(View.VISIBLE);
                            llDiskonExtra.setVisibility(View.VISIBLE);
                            tvDiskonB2B.setText("- " + CONFIG.ConvertNominalD(diskonB2B));
                            tvDiskonTambahan.setText("- " + CONFIG.ConvertNominalD(diskonTambahanShipping));
                            tvEstimasiTotal.setText(CONFIG.ConvertNominalD(estimasiTotalF));
                            tvPembulatanEstimasiHarga.setText(CONFIG.ConvertNominal(estimasiTotal));
                            tvCartPPN.setText(CONFIG.ConvertNominalD(valuePPN));
                            tvCartDPP.setText(CONFIG.ConvertNominalD(valueDPP));

                            if (diskonB2B == 0) {
                                llDiskonB2B.setVisibility(View.GONE);
                            }
                            if (extraDisc == 0) {
                                llDiskonExtra.setVisibility(View.GONE);
                            }

                            JSONArray datanests = jb.getJSONArray("details");

                            for (int j = 0; j < datanests.length(); j++) {
                                Product product = new Product();
                                JSONObject OrderProduct = datanests.getJSONObject(j);
                                product.setProductId(OrderProduct.getString("productid"));
                                product.setProductName(OrderProduct.getString("productname"));
                                product.setProductQty(OrderProduct.getInt("qty"));
                                product.setPackName(OrderProduct.getString("packname"));
                                product.setPackUnit(OrderProduct.getInt("saleunitconverted"));
                                product.setPackUnitName(OrderProduct.getString("salepackname"));
                                product.setGrossPriceUnit(OrderProduct.getDouble("grossprice"));
                                product.setGrossPriceAfterB2B(OrderProduct.getDouble("grossdiscpriceb2b"));
                                product.setFinalPrice(OrderProduct.getDouble("finalprice"));
                                product.setGrossFinalPrice(OrderProduct.getDouble("grossfinalprice"));
                                product.setProductType(OrderProduct.getString("producttypeclass"));
                                product.setDornetixYN(OrderProduct.getString("prodpharosyn"));
                                product.setMaximalBuyException(OrderProduct.getInt("maxplafonqty"));
                                product.setMaxQtyPurchase(OrderProduct.getInt("maxqtypurchase"));

                                try {
                                    product.setProductPoint(OrderProduct.getInt("point"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    product.setProductProfit(OrderProduct.getInt("profit"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                product.setUpdateBy(OrderProduct.getInt("updatedby"));
                                product.setPercentTax(OrderProduct.getInt("percenttax"));
                                product.setProdDisc(OrderProduct.getInt("disc"));
                                product.setProductStock(OrderProduct.getInt("stock"));

                                cartList.add(product);
                            }
                            // adapterNew must already exist from a getCartApp load; otherwise this
                            // call fails inside the try and is only logged.
                            adapterNew.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        llPrecursor.setVisibility(View.GONE);

                        if (isStatusPrekursor.equalsIgnoreCase("true")) {
                            llPrecursor.setVisibility(View.VISIBLE);
                        }
                        if (imagePathPrecursor != null &&
                                !imagePathPrecursor.isEmpty()) {
                            cvPreviewPdf.setVisibility(View.VISIBLE);
                        }

                        tvMessageCart.setText("ANDA MEMILIKI " + cartList.size() + " BARANG DI KERANJANG BELANJA");
                        swipeRefreshLayout.setRefreshing(false);
                        // Pushing the flags here may change the checked radio, which makes the
                        // radio listener start a full getCartApp reload.
                        changeStateTipePembayaran();
                        changeStateTipePembayaranKredivo();
                        alert(estimasiTotal);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                3,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        Volley.newRequestQueue(context).add(
                jsonObjectRequest
        );

    }

    /**
     * Fetches the Koinworks status, message, discount, minimum order, tenure and status
     * description with a GET whose query carries the user's ids. "Restricted" hides the option,
     * any other status shows it, and the label is rebuilt. Parse or network failures leave the
     * previous values and visibility.
     */
    public static void getButtonKoinworks() {
        // Tentukan URL API
        String url = "https://paylater-gateway.example/koinworks-payment/v2/koinworks/checkstatusapp?apptype=OTC&appversion=3.06.11&divid="
                + currUser.dornetixDivID + "&outletid="
                + currUser.outletID + "&userid=" + currUser.userID + "&ptid="
                + currUser.ptID + "&projectid=" + currUser.projectID;

        // Buat permintaan Volley dengan metode GET
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Tangani respon dari API
                        try {
                            JSONObject jsonObject = response.getJSONObject("data");
                            statusKoinworks = jsonObject.getString("status");
                            messageKoinworks = jsonObject.getString("message");
                            discountKoinworks = jsonObject.getDouble("percentdiscount");
                            minimumKW = jsonObject.getInt("minimumorder");
                            tenureDays = jsonObject.getString("tenure_app");
                            errStatusKW = jsonObject.getString("statusdesc");

                            if (statusKoinworks.equalsIgnoreCase("Restricted")) {
                                rbKoinworks.setVisibility(View.GONE);
                                llKoinworks.setVisibility(View.GONE);
                            } else {
                                rbKoinworks.setVisibility(View.VISIBLE);
                                llKoinworks.setVisibility(View.VISIBLE);
                            }

                            // The label must be set after tenureDays is stored, since
                            // setDiscountKoinworks reads it.
                            setDiscountKoinworks(discountKoinworks);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Tangani kesalahan parsing JSON
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        );

        // Kirim permintaan melalui Volley Request Queue
        Volley.newRequestQueue(context).add(jsonObjectRequest);
    }

    /**
     * Builds the confirm dialog, and what Ya does depends on the payment setup. A direct ePayment
     * method with role 1 goes through checkCart to shipping. A direct ePayment method with another
     * role runs LimitPurchase on Ya. Any other method runs checkCartDist.
     * Where no listener is set, Ya does nothing.
     */
    public void showdialogdproses() {
        // The dialog uses the delete-confirm layout with its title and text replaced; only tvText1
        // is shown.
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_cart_delete);

        TextView btnYa = dialog.findViewById(R.id.btnYa);
        TextView btnTidak = dialog.findViewById(R.id.btnTidak);
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvText1 = dialog.findViewById(R.id.tvText1);
        TextView tvText2 = dialog.findViewById(R.id.tvText2);

        tvTitle.setText("Konfirmasi Proses");
        tvText2.setVisibility(View.GONE);
        tvText1.setText("Apakah anda yakin ? ");

        if (ePaymentYN != null) {
            if (currUser.paymentMethod.getName().toLowerCase().contains("langsung") && ePaymentYN.equals("Y")) {
                if (currUser.roleID == 1) {

                    // Variabeles
                    String PaymentType = "";
                    String tempPaymenType = "";

                    // With all three options hidden, a toast is shown and Ya gets no listener.
                    if (rbKredivo.getVisibility() == View.GONE && rbVABCA.getVisibility() == View.GONE
                            && rbKoinworks.getVisibility() == View.GONE) {
                        Toast.makeText(CartActivityV3NEW.this, "Tidak ada metode pembayaran yang dapat dipilih", Toast.LENGTH_SHORT).show();
                    } else {
                        // Same mapping as in showdialogcart, except that the Kredivo and Koinworks
                        // branches here clear valuePaymentCustID and companyCode, while BCA keeps
                        // the codes from getKoefisienBCA.
                        if (rbKredivo.isChecked()) {
                            paymentID = 68;
                            discountPayment = discountKredivoPayment;
                            valuePaymentCustID = "";
                            companyCode = "";
                            PaymentType = "KREDIVO";
                            if (rb30D.isChecked() || rb3M.isChecked() || rb6M.isChecked() || rb12M.isChecked()) {
                                if (rb12M.isChecked()) {
                                    tempPaymenType = "12_months";
                                } else if (rb3M.isChecked()) {
                                    tempPaymenType = "3_months";
                                } else if (rb6M.isChecked()) {
                                    tempPaymenType = "6_months";
                                } else {
                                    tempPaymenType = "30_days";
                                }
                            } else {
                                rb30D.setChecked(true);
                                tempPaymenType = "30_days";
                            }
                        } else if (rbVABCA.isChecked()) {
                            paymentID = 20;
                            discountPayment = discountBCAPayment;

                            tempPaymenType = "virtual_account";
                            PaymentType = "BCA";
                        } else if (rbKoinworks.isChecked()) {
                            paymentID = 90;
                            discountPayment = discountKoinworks;
                            valuePaymentCustID = "";
                            companyCode = "";
                            PaymentType = "KOINWORKS";
                            tempPaymenType = "pay_later";
                        }

                        // The label and type are captured now, but discountPayment is a static
                        // field read when Ya is tapped, so a radio change while the dialog is open
                        // changes the discount sent.
                        String finalTempPaymenType = tempPaymenType;
                        String finalPaymentType = PaymentType;
                        btnYa.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                checkCart(finalPaymentType, finalTempPaymenType, discountPayment);

                                dialog.cancel();
                            }
                        });
                    }
                } else {
                    // For a "langsung" ePayment method with a role other than 1, the purchase
                    // limit is checked first and prosesSekarang runs only when the limit exceeds
                    // the total.
                    btnYa.setOnClickListener(v -> {
                        LimitPurchase(EntryID, currUser.roleID, OutletID, 1);
                        dialog.cancel();
                    });
                }
            } else {
                // Every other payment method, whatever the role, goes through checkCartDist and
                // then straight to checkoutAMSMPI.
                btnYa.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int paymentMethodId = currUser.paymentMethod.getId();
                        checkCartDist(paymentMethodId);

                        dialog.cancel();
                    }
                });
            }
        }

        btnTidak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.show();

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        try {
            dialog.getWindow().setAttributes(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when there is an active network that reports itself connected; no request is sent
     * to test reachability.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }

        return false;
    }

    /**
     * Asks the server for a maintenance notice before loading the cart. An empty topic loads the
     * cart at once. Otherwise a non-cancelable dialog shows the HTML message, and its button
     * either opens RunningOrderMenuActivity, closes the task, or loads the cart. A parse failure
     * opens the reload dialog, and a network error goes to VolleyErrorHelper without loading the
     * cart. Timeout is 180000 ms with 1 retry.
     */
    public static void checkMaintancePopUp(String paymentType) {
        // The flag mirrors currUser.status_integra and is sent as isintegrayn.
        String flag = "";
        if (currUser.status_integra) {
            flag = "Y";
        } else {
            flag = "N";
        }

        String url = "https://store-backend.example/b2b-app/v1/master/maintenancepopup?appname=OTC"
                + "&outletid=" + currUser.outletID + "&isintegrayn=" + flag;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = response.getJSONObject("data");
                    String topic = jsonObject.getString("topic");
                    String message = jsonObject.getString("message");
                    String forceKlik = jsonObject.getString("forcekillyn");
                    String apotekOnline = jsonObject.getString("intentapotekyn");

                    Spanned spanned = HtmlCompat.fromHtml(message, Html.FROM_HTML_MODE_LEGACY);

                    if (topic.isEmpty()) {
                        getCartApp(urlGetCart, currUser.paymentMethod.getId(), paymentType);
                    } else {
                        final Dialog dialog = new Dialog(context);
                        dialog.setContentView(R.layout.pop_up_maintenance);

                        TextView tvOk = dialog.findViewById(R.id.tvOk);
                        TextView tvText = dialog.findViewById(R.id.tvText);

                        tvText.setText(spanned);

                        if (forceKlik.equalsIgnoreCase("Y") && apotekOnline.equalsIgnoreCase("Y")) {
                            tvOk.setText("Lanjut Ke Apotek Online");
                        }

                        tvOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // With both flags "Y" the warning flag is stored, this screen
                                // finishes and RunningOrderMenuActivity opens. With forcekillyn
                                // alone "Y" the dialog stays up while the task closes. Otherwise
                                // the cart loads and the dialog closes.
                                if (forceKlik.equalsIgnoreCase("Y") && apotekOnline.equalsIgnoreCase("Y")) {
                                    userLocalStore.setStoreWarningPopUp("Y");
                                    Intent intent = new Intent(context, RunningOrderMenuActivity.class);
                                    ((Activity) context).finish();
                                    context.startActivity(intent);
                                    dialog.cancel();
                                } else {
                                    if (forceKlik.equalsIgnoreCase("Y")) {

                                        MyUtilityClass.closeAllActivities((Activity) context);
                                    } else {
                                        getCartApp(urlGetCart, currUser.paymentMethod.getId(), paymentType);
                                        dialog.cancel();
                                    }
                                }
                            }
                        });

                        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                        layoutParams.copyFrom(dialog.getWindow().getAttributes());
                        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);

                        dialog.show();

                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        try {
                            dialog.getWindow().setAttributes(layoutParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any non-empty string replaces the reload dialog's text, so "Y" is shown as
                    // that dialog's message.
                    showDialogErrorGetCart("Y");
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyErrorHelper.handleError(context, error, "cart");
            }
        });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                180000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        Volley.newRequestQueue(context).add(jsonObjectRequest);
    }

    public static class MyUtilityClass {

        /**
         * finishAffinity finishes this activity and every activity below it in the current task
         * that shares its affinity; a null activity does nothing.
         */
        public static void closeAllActivities(Activity activity) {
            if (activity != null) {
                activity.finishAffinity();
            }
        }

    }

    /**
     * Same steps as the reload button of showDialogErrorGetCart, without a dialog to dismiss:
     * clear the search, rerun the maintenance check and restore the radio from the snapshot when
     * exactly one flag was set.
     */
    public static void dialoOKyagitu() {
        llProgressBarAllScreen.setVisibility(View.VISIBLE);
        search.setText("");
        checkMaintancePopUp(tempPaymenType);
        if (isCheckedBeforeBCA && !isCheckedBeforeKredivo && !isCheckedBeforeKoinworks) {
            rbVABCA.setChecked(true);
            rbKredivo.setChecked(false);
            rbKoinworks.setChecked(false);
        } else if (isCheckedBeforeKredivo && !isCheckedBeforeBCA && !isCheckedBeforeKoinworks) {
            rbVABCA.setChecked(false);
            rbKredivo.setChecked(true);
            rbKoinworks.setChecked(false);
        } else if (isCheckedBeforeKoinworks && !isCheckedBeforeBCA && !isCheckedBeforeKredivo) {
            rbVABCA.setChecked(false);
            rbKredivo.setChecked(false);
            rbKoinworks.setChecked(true);
        }

    }

    /**
     * Posts the picked PDF as Base64 together with the cart, outlet, user, division and method
     * ids. Success hides the upload loader, reruns alert and toasts the server message; a parse
     * failure only hides the loader; a network error also toasts a failure. Timeout is 180000 ms
     * with no retry, so a slow large file is sent once.
     */
    public static void uploadPdf() {
        String url = urlUploadPdf;
        JSONObject obj = new JSONObject();

        try {
            obj.put("cartid", CartID);
            obj.put("outletid", currUser.outletID);
            obj.put("entryid", currUser.userID);
            obj.put("pharosdivisionid", currUser.dornetixDivID);
            obj.put("paymentmethodid", currUser.paymentMethod.getId());
            // The whole document travels inside the JSON body; a 300 KB PDF becomes about 400 KB
            // of Base64 text.
            obj.put("filespp", imagepathBase64);

        } catch (Exception e) {
            // the request is still sent with the fields added so far
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, obj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) {

                        try {
                            result = result.getJSONObject("data");
                            String message = result.getString("message");
                            llpgUpload.setVisibility(View.GONE);
                            // alert accepts imagepathBase64 as the document whether or not the
                            // server stored it.
                            alert(estimasiTotal);
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            llpgUpload.setVisibility(View.GONE);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                llpgUpload.setVisibility(View.GONE);
                Toast.makeText(context, "Gagal Upload PDF", Toast.LENGTH_SHORT).show();
            }
        });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                180000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        Volley.newRequestQueue(context).add(
                jsonObjectRequest
        );
    }

    /**
     * Offers two sources and hides the camera row. "GAMBAR" opens LacakImagePreview for this cart
     * with page "cart" and the cart id; the PDF row opens the system picker.
     */
    private void dialogChoice() {
        final Dialog dialog = new Dialog(CartActivityV3NEW.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_photo_from);

        LinearLayout llKamera, llPDF;
        TextView tvGallery, tvPDF, tvCancel;

        llKamera = dialog.findViewById(R.id.ll_kamera);
        llPDF = dialog.findViewById(R.id.ll_pdf);

        tvGallery = dialog.findViewById(R.id.tvGallery);
        tvPDF = dialog.findViewById(R.id.tvPDF);
        tvCancel = dialog.findViewById(R.id.tvCancel);

        llKamera.setVisibility(View.GONE);
        llPDF.setVisibility(View.VISIBLE);

        tvGallery.setText("GAMBAR");

        tvGallery.setOnClickListener(v -> {
            Intent gallery = new Intent(CartActivityV3NEW.this, LacakImagePreview.class);
            gallery.putExtra("page", "cart");
            gallery.putExtra("cartid", CartID);
            startActivity(gallery);
            dialog.dismiss();
        });

        tvPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFilePicker();
                dialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(view -> dialog.dismiss());

        dialog.show();
    }

    /**
     * CATEGORY_OPENABLE limits the choices to documents that can be opened as a stream, which
     * convertPdfToBase64 needs.
     */
    private void openFilePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/pdf");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, "Select PDF"), PICK_PDF_FILE);
    }

    /**
     * Request 11000 replaces lastPage with the returned intent when the result is OK. A picked PDF
     * is encoded, remembered for preview, marked on the upload button, and uploaded at once with
     * the upload loader shown. A read failure only toasts.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11000) {
            if (resultCode == RESULT_OK) {
                lastPage = data;
            }
        } else if (requestCode == PICK_PDF_FILE && resultCode == Activity.RESULT_OK && data != null) {
            Uri pdfUri = data.getData();
            // Pastikan URI tidak null
            if (pdfUri != null) {
                try {
                    // The result is kept even if the upload later fails, so alert and llCB still
                    // treat a document as present.
                    imagepathBase64 = convertPdfToBase64(pdfUri);
                    if (imagepathBase64 != null) {
                        pickedPdfUri = pdfUri;
                        tvUploadPdf.setBackgroundColor(context.getColor(R.color.theme1));
                        cvPreviewPdf.setVisibility(View.VISIBLE);
                        llpgUpload.setVisibility(View.VISIBLE);
                        uploadPdf();
                    }
                    Log.d("Base64ya", "Base64 PDF: " + imagepathBase64);
                } catch (IOException e) {
                    Toast.makeText(this, "Failed to read PDF file", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Reads the whole file into memory and encodes it with NO_WRAP, so the text has no line
     * breaks; every 3 bytes become 4 characters. try-with-resources closes the stream after
     * reading.
     */
    private String convertPdfToBase64(Uri uri) throws IOException {
        // Ambil file InputStream dari URI
        try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
            // Ubah data InputStream menjadi byte array
            byte[] bytes = getBytes(inputStream);
            // Konversi byte array ke format Base64
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; the stream is closed by the caller, not
     * here.
     */
    private byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    /**
     * Builds the same body as getCartApp, with the static tempPaymenType and the checked option's
     * discount, and asks the server for the template PDF of that cart.
     */
    private void getTemplatePdf() {
        JSONObject obj = new JSONObject();
        double percentExtraDisc = CartActivityV3NEW.getPercentExtraDisc();

        try {
            obj.put("ptid", currUser.ptID);
            obj.put("projectid", currUser.projectID);
            obj.put("outletid", currUser.outletID);
            obj.put("entryid", currUser.userID);
            obj.put("roleid", currUser.roleID);
            obj.put("paymenttype", tempPaymenType);
            obj.put("extradiscount", 0);
            obj.put("percentextradiscount", percentExtraDisc);
            obj.put("b2btype", "");
            obj.put("statuswarn", statusWarn);
            obj.put("dropshipyn", "N");
            obj.put("dropshippername", null);
            obj.put("dropshipperphone", null);
            obj.put("paymentcompanycode", companyCode);
            obj.put("paymentcustomerid", valuePaymentCustID
            );
            obj.put("additionalfee", 0);
            obj.put("paymentmethodid", currUser.paymentMethod.getId());
            obj.put("pharosdivisionid", currUser.dornetixDivID);
            obj.put("checkchangedatayn", "Y");
            obj.put("forcedeleteproductyn", "Y");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The file name is "SPP-" plus getCurrentTimestamp plus ".pdf", so two downloads in the
        // same second get the same name.
        downloadPdfWithVolley(context, urlDowndloadPdf, obj, "SPP-" + getCurrentTimestamp() + ".pdf");
    }

    /**
     * Pattern yyMMdd-HHmmss: two-digit year, month and day, a dash, then hours, minutes and
     * seconds on a 24-hour clock, in the device's time zone.
     */
    public String getCurrentTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd-HHmmss", Locale.getDefault());
        Date date = new Date();
        return sdf.format(date);
    }

    /**
     * Saves a PDF from a URL through MediaStore. Only from API 29 is a Downloads row inserted;
     * below that uri stays null and the failure toast shows. The copy runs on a new thread, and
     * its toasts return to the UI thread.
     */
    private void downloadPDF(String pdfurl, String filename) {
        // Membuat ContentValues untuk menyimpan informasi file
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");

        // Menentukan lokasi penyimpanan file (Downloads)
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);

        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Untuk Android 10 ke atas menggunakan MediaStore
            uri = getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
        }

        if (uri != null) {
            Uri finalUri = uri;
            new Thread(() -> {
                try {
                    // Membuka InputStream dari URL PDF
                    try (InputStream inputStream = FirebasePerfUrlConnection.openStream(new URL(pdfurl));
                            OutputStream outputStream = getContentResolver().openOutputStream(finalUri)) {
                        byte[] buffer = new byte[1024];
                        int bytesRead;

                        // Menyalin data dari InputStream ke OutputStream
                        while ((bytesRead = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, bytesRead);
                        }

                        // Notifikasi setelah sukses mengunduh
                        runOnUiThread(() -> Toast.makeText(CartActivityV3NEW.this, "PDF downloaded successfully", Toast.LENGTH_SHORT).show());
                        runOnUiThread(() -> Toast.makeText(CartActivityV3NEW.this, "Silahkan Cek PDF\ndi File Manager -> Download", Toast.LENGTH_LONG).show());
                    }
                } catch (IOException e) {
                    // Error handling jika terjadi masalah
                    runOnUiThread(() -> Toast.makeText(CartActivityV3NEW.this, "Error downloading PDF: " + e.getMessage(), Toast.LENGTH_SHORT).show());
                }
            }).start();
        } else {
            Toast.makeText(CartActivityV3NEW.this, "Failed to create file in Downloads", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hands the URL to the system DownloadManager, which saves into the public Downloads folder
     * and shows a notification that stays after completion.
     */
    private static void downloadFileLegacy(Context context, String pdfUrl, String fileName) {

        // Request untuk mengunduh file
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(pdfUrl));
        request.setTitle("Mengunduh File PDF");
        request.setDescription("Sedang mengunduh " + fileName);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // Jalankan DownloadManager
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager != null) {
            manager.enqueue(request);
            Toast.makeText(context, "File PDF sedang diunduh...", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "Gagal mengakses DownloadManager", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the bytes to the public Downloads folder on the calling thread, then asks the media
     * scanner to index the file so other apps can see it.
     */
    private static void saveFileToDownloads(Context context, byte[] data, String fileName) {
        try {
            File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File file = new File(downloadsDir, fileName);

            // Tulis data ke file
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(data);
            fos.close();

            Toast.makeText(context, "File PDF berhasil diunduh: " + fileName, Toast.LENGTH_SHORT).show();

            // Scan file agar muncul di aplikasi lain
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, "Gagal menyimpan file", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the JSON body and receives the raw PDF bytes through VolleyCustomRequest. From API 29
     * the bytes go through MediaStore, and below that they are written straight to the Downloads
     * folder. Timeout is 120000 ms with 1 retry, and a failure toasts the error message.
     */
    public void downloadPdfWithVolley(Context context, String url, JSONObject jsonBody, String fileName) {
        VolleyCustomRequest pdfRequest = new VolleyCustomRequest(Request.Method.POST, url, jsonBody,
                new Response.Listener<byte[]>() {
                    @Override
                    public void onResponse(byte[] response) {
                        // Save the PDF to the device storage (Downloads folder)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // Use MediaStore for Android 10+
                            savePdfWithUri(response, fileName);
                        } else {
                            // Save directly for Android 9 and below
                            savePdfToStorage(context, response, fileName);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Failed to download file: " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        pdfRequest.setRetryPolicy(new DefaultRetryPolicy(
                120000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        Volley.newRequestQueue(context).add(pdfRequest);
    }

    /**
     * Inserts a Downloads row with a PDF MIME type, then writes the bytes on a new thread. A null
     * output stream becomes an IOException so the same error toast is shown.
     */
    private void savePdfWithUri(byte[] pdfData, String fileName) {
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
            uri = getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
        }

        if (uri != null) {
            Uri finalUri = uri;
            new Thread(() -> {
                try (OutputStream outputStream = getContentResolver().openOutputStream(finalUri)) {
                    if (outputStream != null) {
                        outputStream.write(pdfData);
                        outputStream.flush();

                        runOnUiThread(() ->
                                Toast.makeText(this, "PDF Berhasil Di Simpan, Silahkan Cek PDF di File Manager -> Download", Toast.LENGTH_LONG).show());

                    } else {
                        throw new IOException("Failed to open OutputStream for URI.");
                    }
                } catch (IOException e) {
                    runOnUiThread(() ->
                            Toast.makeText(this, "Error saving PDF: " + e.getMessage(), Toast.LENGTH_SHORT).show());
                }
            }).start();
        } else {
            Toast.makeText(this, "Gagal Menyimpan PDF", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * From API 29 the file goes to the app's own Downloads directory; below that to the public
     * Downloads folder, which needs the write permission that cvDownloadPdf requests.
     */
    private void savePdfToStorage(Context context, byte[] pdfData, String fileName) {
        try {
            File file;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // For API 29+ use the app-specific external directory
                file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
            } else {
                // For API 28 and below, save to the Downloads folder
                File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                file = new File(downloadsDir, fileName);
            }

            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(pdfData);
                fos.flush();
            }

            Toast.makeText(this, "PDF Berhasil Di Simpan, Silahkan Cek PDF di File Manager -> Download", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Gagal Menyimpan PDF", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Holds one price; builder_max_price_purchase reads index 0 as the cart total and index 1 as
     * the ordered total.
     */
    private static class TempPrice {
        int priceProduct;

        TempPrice(int priceProduct) {
            this.priceProduct = priceProduct;
        }

        int getPriceProduct() {
            return priceProduct;
        }
    }

}
