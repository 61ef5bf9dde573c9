package id.co.dornetix.ownerprojectandroidv20.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.DialogPresenterShow;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.V3.koinworksV3.KoinworksHomeV3;
import id.co.dornetix.ownerprojectandroidv20.activity.cart.PopupCart;
import id.co.dornetix.ownerprojectandroidv20.activity.profile.RekeningOwnerActivity;
import id.co.dornetix.ownerprojectandroidv20.adapter.CartAdapterFinal;
import id.co.dornetix.ownerprojectandroidv20.adapter.CartAdapterPerhatian;
import id.co.dornetix.ownerprojectandroidv20.model.DialogProgress;
import id.co.dornetix.ownerprojectandroidv20.model.DialogView;
import id.co.dornetix.ownerprojectandroidv20.model.Product;
import id.co.dornetix.ownerprojectandroidv20.model.SetPaymentMethod;
import id.co.dornetix.ownerprojectandroidv20.model.TempProduct;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DialogView, whose onYesPressed, onNoPressed and messageListProduct are defined near
 * the end; each builder_* dialog passes this activity to DialogPresenterShow as both the context
 * and the view.
 */
public class CartActivity extends AppCompatActivity implements DialogView {
    /**
     * Read in onCreate for the extra-discount percentages and the group minimum; values are
     * fetched at most once per 3600 seconds and start from R.xml.remote_config_defaults.
     */
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Remote config keys for the two payment percentages, then keyLimitGrpProductDefault, whose
     * value is the group minimum used when the key built from the user's payment method name has
     * no usable value.
     */
    private static final String DiscountCIMBPayment_key = "DiscountCIMBPayment";
    private static final String DiscountKredivo_key = "DiscountKredivoPayment";
    private static final String DiscountBCA_key = "DiscountBCAPayment";
    private static String keyLimitGrpProductDefault = "LimitGrpPrice_DEFAULT";
    /**
     * Hidden and replaced by the progress bar whenever the payment radio changes; show_cart swaps
     * them back once the reloaded cart has been drawn.
     */
    private static LinearLayout llCartContainerFinal;
    private static ProgressBar pgLoadingCartContainer;
    /**
     * Sum of list price times quantity over the cart; grandTotalPrice is the same sum over the
     * discounted price, so totalPrice minus grandTotalPrice is the amount shown in
     * tvDiscountPharmanet.
     */
    private static int totalPrice = 0;
    /**
     * Discounted subtotals per ProductType letter; a product whose type is none of A to K still
     * counts in totalPrice and grandTotalPrice but lands in no group, so it can never raise the
     * group alert.
     */
    private static int totalPriceA = 0;
    private static int totalPriceB = 0;
    private static int totalPriceC = 0;
    private static int totalPriceD = 0;
    private static int totalPriceE = 0;
    private static int totalPriceF = 0;
    private static int totalPriceG = 0;
    private static int totalPriceH = 0;
    private static int totalPriceI = 0;
    private static int totalPriceJ = 0;
    private static int totalPriceK = 0;
    /**
     * Cart total after product discounts; the payment discount, the fees and every checkout amount
     * are computed from it.
     */
    private static int grandTotalPrice = 0;
    /**
     * Set when at least one product of that group is in the cart, so alert only complains about
     * groups that are present; a present group below limitGroupProduct sets isShow.
     */
    private static boolean isA = false;
    private static boolean isB = false;
    private static boolean isC = false;
    private static boolean isD = false;
    private static boolean isE = false;
    private static boolean isF = false;
    private static boolean isG = false;
    private static boolean isH = false;
    private static boolean isI = false;
    private static boolean isJ = false;
    private static boolean isK = false;
    /**
     * Percentage read by getButtonKoinworks from the status endpoint and applied by
     * validateDiscountKoinWorks.
     */
    private static double discountKoinworks = 0;
    /**
     * Wanted state of the four payment radios; changeStateTipePembayaran checks the radios whose
     * flag is true, so the flags have to be updated before it runs. isCheckedBCA starts true.
     */
    private static boolean isCheckedKoinworks = false;
    private static boolean isCheckedBCA = true;
    private static double discountBCAPayment = 0;
    private static boolean isCheckedKredivo = false;
    private static double discountKredivoPayment = 0;
    /**
     * Kept as an int, so its discount is computed with integer arithmetic that drops any fraction,
     * unlike the Math.round used for the double percentages.
     */
    private static int discountCIMBPayment = 0;
    private static boolean isCheckedCIMB = false;
    /**
     * Currency amount, not a percent, of the payment discount last computed by the radio listener
     * or a validateDiscount* method; alert and changeStateTipePembayaranKredivo subtract it from
     * grandTotalPrice.
     */
    private static int totalDiscountFromPayment = 0;
    /**
     * Set equal to grandTotalPrice by the radio listener and by the refresh methods; it is the
     * base every payment percentage is applied to.
     */
    private static int totalPriceAfterDiscountPharmanet = 0;
    /**
     * Number of units in the cart, the sum of productQty, rebuilt together with the totals.
     */
    private static int count = 0;
    /**
     * Copy of currUser.ePaymentYN made by setStateMetodePembayaran; together with a payment method
     * name containing "langsung", a value of Y is what shows the payment options.
     */
    private static String ePaymentYN = "";
    private static LinearLayout llMetodePembayaran;
    private static LinearLayout llDiscountPayment;
    private static TextView tvDiscountPayment;
    private static LinearLayout llAdditionalFee;
    private static TextView tvAdditionalFee;
    /**
     * Fees added on top of the discounted total; additionalFeeBCA comes from getKoefisienBCA,
     * which ignores negative values, and a fee of zero or less hides the fee row.
     */
    private static int additionalFeeBCA = 0;
    private static int additionalFeeKredivo = 0;
    private static LinearLayout llTipePembayaranKredivo;
    private static RadioButton rbVABCA;
    private static RadioButton rbKoinworks;
    private static RadioButton rbKartuKreditCIMB;
    private static RadioButton rbDistributorAMS;
    private static RadioButton rbKredivo;
    private static RadioButton rb30D;
    private static RadioButton rb3M;
    private static RadioButton rb6M;
    private static RadioButton rb12M;
    private static RadioGroup rgPembayaran;
    private static LinearLayout llDiscountPharmanet;
    private static TextView tvDiscountPharmanet;
    public static SwipeRefreshLayout swipeRefreshLayout;
    private CartAdapterPerhatian adapterPerhatian;
    private RecyclerView.LayoutManager layoutManager;
    private ArrayList<String> tvperhatian;
    private static TextView tvWarning3;
    private static ImageView reture_check;
    private static ImageView reture_square;
    private static Button btnProsesSekarang;
    private static TextView tvAlert;
    /**
     * True while alert finds a present group under limitGroupProduct or, with rbKoinworks checked,
     * a total under minimumKW; while true, the checkbox and the warning text only show a toast and
     * never enable btnProsesSekarang.
     */
    static boolean isShow = false;
    public static EditText search;
    private NestedScrollView scrollView;
    @SuppressLint("StaticFieldLeak")
    public static Context context;
    static User currUser;
    /**
     * Single backing list of the cart, cleared and refilled by each show_cart response and handed
     * to every new adapter.
     */
    private static List<Product> cartList = new ArrayList<>();
    private static RecyclerView recyclerViewCart;
    private static CartAdapterFinal adapterRv;
    private static TextView tvTotalPrice, tvGrandTotal;
    private static TextView tvMessageCart;
    /**
     * Minimum discounted subtotal each present product group must reach; onCreate replaces it from
     * remote config, falling back to limitGroupProductDefault, and to 150000 when the fetch fails.
     */
    private static int limitGroupProduct = 150000;
    private static int limitGroupProductDefault = 150000; //local default if error value
    private Intent lastPage;
    private DialogProgress dialogProgress;
    /**
     * Which list dialog was opened last, DAY_100, DAY_2 or DAY_PROHIBITED_PRODUCT;
     * messageListProduct picks its text format from it.
     */
    private int list = 0;
    private final int DAY_100 = 1;
    private final int DAY_2 = 2;
    private final int DAY_PROHIBITED_PRODUCT = 3;
    /**
     * Overwritten from MaximalQtyPurchase in every show_cart response and handed to each new
     * adapter.
     */
    public static int maximumQtyPurchasePerItem = 100;
    /**
     * Starts as the user's payment method id; the process button and showdialogcart overwrite it
     * with a fixed code for the chosen radio before checkCart sends it as PaymentMethod.
     */
    int payment = 0;
    /**
     * Copied from currUser in onCreate and reused by the order requests and the payment web views.
     */
    int EntryID, RoleID;
    String OutletID;
    private FirebaseAnalytics mFirebaseAnalytics;
    private TextView tvPaymentMethod;
    /**
     * Sent as AgreeHargaBertingkat by prosesSekarang; it becomes Y only when the user accepts the
     * notes dialog in showdialogcart.
     */
    String agreeHargaBertingkat = "N";
    /**
     * Y when the user's payment method name contains "langsung"; set in onResume and passed into
     * every CartAdapterFinal.
     */
    public static String paymentYN = "N";
    /**
     * Replaced from the DivPPN and PPN fields of each show_cart response, with these numbers
     * restored whenever the server sends zero, and forwarded to ShippingCartActivity.
     */
    public static Double divPPN = 1.1;
    public static Double ppn = 10.0;
    /**
     * Taken from checkCart's response, with a blank value turned into N, then sent by
     * prosesSekarang and passed on to ShippingCartActivity.
     */
    String firstOrderYN = "N";
    /**
     * Minimum discounted order from the status endpoint; alert blocks checkout below it while
     * rbKoinworks is checked.
     */
    private static int minimumKW = 0;
    String messageKoinworks, statusKoinworks;
    /**
     * Filled by getButtonKoinworks; only tenureDays is read in this class, as part of the
     * rbKoinworks label.
     */
    static int tenure;
    static String tenureUnit;
    static String tenureDays;

    /**
     * Binds the views, reads the logged-in user, starts the remote-config fetch and the
     * getButtonKoinworks request, and wires the listeners. The cart itself is not loaded here;
     * onResume, which follows, builds the adapter and calls initiateAdapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        HomeActivity.setStatusBarGradiant(this);

        this.lastPage = getIntent();
        // Has to be set before anything reaches the static helpers, since they build dialogs and
        // requests from it.
        CartActivity.context = this;
        currUser = new UserLocalStore(CartActivity.this).getLoggedInUser();

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeCart);
        // The spinner stays on until show_cart gets a response or an error.
        swipeRefreshLayout.setRefreshing(true);
        // Pull to refresh repeats three independent loads; each updates its own fields and views
        // when its response arrives, in no fixed order.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            getKoefisienBCA();
            initiateAdapter();
            getButtonKoinworks();
        });
        EntryID = currUser.userID;
        RoleID = currUser.roleID;
        OutletID = currUser.outletID;
        payment = currUser.paymentMethod.getId();

        Log.d("sp_user","entry idnya "+EntryID+" RoleIDnya "+RoleID+" dengan OutletID "+OutletID+" "+currUser.status_kredivo+" "+currUser.dornetixDivID);

        llCartContainerFinal = (LinearLayout) findViewById(R.id.ll_cart_container_final);
        pgLoadingCartContainer = (ProgressBar) findViewById(R.id.pg_cart_container_final);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // An empty bundle, so the event carries only its name.
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent("Open_Cart_Screen", bundle);

        tvPaymentMethod = (TextView) findViewById(R.id.tvPaymentMethod);
        tvPaymentMethod.setText(currUser.paymentMethod.getName());

        llMetodePembayaran = (LinearLayout) findViewById(R.id.llMetodePembayaran);
        llDiscountPayment = (LinearLayout) findViewById(R.id.llDiscountPayment);
        tvDiscountPayment = (TextView) findViewById(R.id.tv_total_discount_payment);
        llTipePembayaranKredivo = (LinearLayout) findViewById(R.id.llTipePembayaranKredivo);
        rbVABCA = (RadioButton) findViewById(R.id.rbVABCA);
        rbKoinworks = (RadioButton) findViewById(R.id.rbKoinworks);
        llAdditionalFee = (LinearLayout) findViewById(R.id.llAdditionalFee);
        tvAdditionalFee = (TextView) findViewById(R.id.tv_additional_fee);
        llDiscountPharmanet = (LinearLayout) findViewById(R.id.llDiscountPharmanet);
        tvDiscountPharmanet = (TextView) findViewById(R.id.tv_total_discount_pharmanet);

        // The settings and defaults calls are asynchronous and not awaited; all parsing happens in
        // the fetchAndActivate listener below.
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        // On success each key is parsed on its own, so one bad value only resets
                        // that value, and a discountCIMBPayment or discountKredivoPayment string
                        // that is not a whole number becomes 0.
                        if (task.isSuccessful()) {
                            boolean updated = task.getResult();
                            Log.d("remoteconfig", "Config params updated: " + updated);
                            try {
                                discountCIMBPayment = Integer.parseInt(mFirebaseRemoteConfig.getString(DiscountCIMBPayment_key));
                            } catch (Exception e) {
                                discountCIMBPayment = 0;
                            }
                            Log.d("remoteconfigCIMB", discountCIMBPayment + "");
                            // The label gets the extra-discount suffix only for a non-zero value:
                            // 5 gives a text ending in "(Extra Disc 5%)".
                            if (discountCIMBPayment == 0) {
                                rbKartuKreditCIMB.setText(" Kartu Kredit CIMB");
                            } else {
                                rbKartuKreditCIMB.setText(" Kartu Kredit CIMB (Extra Disc " + discountCIMBPayment + "%)");
                            }
                            try {
                                // Parsed with Integer.parseInt although the field is a double, so
                                // a string such as "2.5" throws and the percent becomes 0.
                                discountKredivoPayment = Integer.parseInt(mFirebaseRemoteConfig.getString(DiscountKredivo_key));
                            } catch (Exception e) {
                                discountKredivoPayment = 0;
                            }
                            Log.d("remoteconfigKredivo", discountKredivoPayment + "");
                            if (discountKredivoPayment == 0) {
                                rbKredivo.setText(" Kredivo");
                            } else {
                                rbKredivo.setText(" Kredivo (Extra Disc " + discountKredivoPayment + "%)");
                            }
                            try {
                                // The default limit is read first because it is the fallback for
                                // the per-method key below.
                                limitGroupProductDefault = Integer.parseInt(mFirebaseRemoteConfig.getString(keyLimitGrpProductDefault));
                            } catch (Exception e) {
                                limitGroupProductDefault = 150000;
                            }
                            // Key built from the payment method name, trimmed and with spaces
                            // removed: a name "Bayar Langsung " becomes
                            // "LimitGrpPrice_BayarLangsung". When that key's value does not parse
                            // as an int, limitGroupProductDefault is used instead.
                            String key = "LimitGrpPrice_" + currUser.paymentMethod.getName().trim().replaceAll(" ", "");
                            Log.d("KeyLimit", "onComplete: " + key);
                            try {
                                limitGroupProduct = Integer.parseInt(mFirebaseRemoteConfig.getString(key));
                                Log.d("LIMITGRPPRICE", "onComplete: " + limitGroupProduct + " default" + limitGroupProductDefault);
                            } catch (Exception e) {
                                Log.d("GagalLIMITGRPPRICE", "onComplete: " + e.getMessage());
                                limitGroupProduct = limitGroupProductDefault;
                            }
                            // The limit may have changed after the cart was totalled, so the group
                            // check is redone with the new value.
                            alert();
                        } else {
                            discountCIMBPayment = 5;
                            discountKredivoPayment = 0;
                            limitGroupProduct = 150000;
                        }
                    }
                });
        search = (EditText) findViewById(R.id.searchCartET);
        // Each keystroke filters the adapter's list through its Filter; the null check covers
        // typing before onResume has built the adapter.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (adapterRv != null) {
                    adapterRv.getFilter().filter(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        scrollView = (NestedScrollView) findViewById(R.id.scrollViewContentCart);

        getButtonKoinworks();

        LinearLayout llConfirmation = (LinearLayout) findViewById(R.id.llProsesSekarang);
        View allLayoutProduct1 = findViewById(R.id.allLayoutProduct1);
        // Hide the confirmation bar while the soft keyboard takes up the screen
        allLayoutProduct1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Difference between the root view height and this layout's height, compared in
                // pixels against 260 dp; at a display density of 3.0 the threshold is 780 px.
                int heightDiff = allLayoutProduct1.getRootView().getHeight() - allLayoutProduct1.getHeight();

                if (heightDiff > dpToPx(context, 260)) {
                    llConfirmation.setVisibility(View.GONE);
                } else {
                    llConfirmation.setVisibility(View.VISIBLE);
                }
            }
        });

        Button btn_tambahPRbarang = (Button) findViewById(R.id.btnTambahBarang);
        btn_tambahPRbarang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Analytics record the page the cart was opened from, or the cart itself when no
                // PREV_PAGE extra came in.
                if (lastPage.getStringExtra("PREV_PAGE") != null) {
                    CONFIG.Analytical(CartActivity.context, "Open-Screen-PesanUlang", "Click-Button-Cart", "Cart Activity",
                            String.valueOf(currUser.userID), "Intent Activity", "PesanUlang Activity",
                            lastPage.getStringExtra("PREV_PAGE"), "Cart Activity", "PesanUlang Activity");
                    Log.d("last_page", lastPage.getStringExtra("PREV_PAGE"));
                } else {
                    CONFIG.Analytical(CartActivity.context, "Open-Screen-PesanUlang", "Click-Button-Cart", "Cart Activity",
                            String.valueOf(currUser.userID), "Intent Activity", "PesanUlang Activity",
                            "Cart Activity", "Cart Activity", "PesanUlang Activity");
                    Log.d("last_page", "mestinya tidak ada");
                }

                // Opened for result with request code 11000; onActivityResult reloads the cart
                // when it comes back with RESULT_OK.
                Intent intent = new Intent(CartActivity.this, PesanUlangNew.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("PREV_PAGE", "Cart Activity");
                startActivityForResult(intent, 11000);

            }
        });

        reture_check = (ImageView) findViewById(R.id.reture_check);
        reture_square = (ImageView) findViewById(R.id.reture_square);
        tvWarning3 = (TextView) findViewById(R.id.tvWarning3);
        btnProsesSekarang = (Button) findViewById(R.id.btnProsesSekarang);

        // The button stays disabled until the confirmation checkbox is ticked.
        btnProsesSekarang.setEnabled(false);
        btnProsesSekarang.setBackgroundResource(R.drawable.btn_clicked);

        // Ticking enables btnProsesSekarang only while isShow is false. For a "langsung" method
        // with ePaymentYN Y the button is disabled again unless one of the four payment radios is
        // checked and at least one of them is visible.
        reture_square.setOnClickListener((v) -> {
            if (!isShow) {
                reture_square.setVisibility(View.GONE);
                reture_check.setVisibility(View.VISIBLE);
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);

                btnProsesSekarang.setEnabled(true);
                btnProsesSekarang.setBackgroundResource(R.drawable.btn_proses_enable);

                if (currUser.paymentMethod.getName().toLowerCase().contains("langsung") && ePaymentYN.equals("Y")) {

                    if (rbKredivo.isChecked() || rbVABCA.isChecked() || rbKartuKreditCIMB.isChecked() || rbKoinworks.isChecked()) {
                        if (rbKredivo.getVisibility() == View.GONE && rbVABCA.getVisibility() == View.GONE && rbKartuKreditCIMB.getVisibility() == View.GONE && rbKoinworks.getVisibility() == View.GONE) {
                            btnProsesSekarang.setEnabled(false);
                            btnProsesSekarang.setBackgroundResource(R.drawable.btn_clicked);
                        }
                    } else {
                        btnProsesSekarang.setEnabled(false);
                        btnProsesSekarang.setBackgroundResource(R.drawable.btn_clicked);
                    }
                }
            } else {
                if (rbKoinworks.isChecked()) {
                    Toast.makeText(CartActivity.this, "Minimal Pembelian " + CONFIG.ConvertNominalF(minimumKW) + " untuk metode pembayaran Koinworks", Toast.LENGTH_SHORT).show();
                } else {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    Toast.makeText(CartActivity.this, "Total barang anda masih ada yang dibawah " + CONFIG.ConvertNominalF(limitGroupProduct), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Unticking disables the button whatever isShow is.
        reture_check.setOnClickListener((v) -> {
            reture_check.setVisibility(View.GONE);
            reture_square.setVisibility(View.VISIBLE);
            btnProsesSekarang.setEnabled(false);
            btnProsesSekarang.setBackgroundResource(R.drawable.btn_clicked);
            btnProsesSekarang.setEnabled(false);
            btnProsesSekarang.setBackgroundResource(R.drawable.btn_clicked);

        });

        // Tapping the warning text acts as a tap on whichever checkbox image is visible, so it
        // follows the same rules.
        tvWarning3.setOnClickListener((v) -> {
            if (!isShow) {
                if (reture_square.getVisibility() == View.VISIBLE) {
                    reture_square.performClick();
                } else if (reture_check.getVisibility() == View.VISIBLE) {
                    reture_check.performClick();
                }
            } else {
                if (rbKoinworks.isChecked()) {
                    Toast.makeText(CartActivity.this, "Minimal Pembelian " + CONFIG.ConvertNominalF(minimumKW) + " untuk metode pembayaran Koinworks", Toast.LENGTH_SHORT).show();
                } else {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    Toast.makeText(CartActivity.this, "Total barang anda masih ada yang dibawah " + CONFIG.ConvertNominalF(limitGroupProduct), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Bound here, after the checkbox listeners above, which only read these radios when
        // tapped.
        rbKartuKreditCIMB = (RadioButton) findViewById(R.id.rbKartuKreditCIMB);
        rbDistributorAMS = (RadioButton) findViewById(R.id.rbDistributorAMS);
        rgPembayaran = (RadioGroup) findViewById(R.id.rgPembayaran);
        rbKredivo = (RadioButton) findViewById(R.id.rbKredivo);
        rb30D = (RadioButton) findViewById(R.id.rb30D);
        rb3M = (RadioButton) findViewById(R.id.rb3M);
        rb6M = (RadioButton) findViewById(R.id.rb6M);
        rb12M = (RadioButton) findViewById(R.id.rb12M);

        TextView tvDiscount = (TextView) findViewById(R.id.tv_discount_by);
        TextView tvDiscount2 = (TextView) findViewById(R.id.tv_discount_pharmanet);
        tvDiscount.setText("Discount Pembayaran Langsung");
        tvDiscount2.setText("Discount B2B");

        // Starts checked; setStateMetodePembayaran hides it for direct-payment users and, when a
        // flag is set, changeStateTipePembayaran moves the check to one of the payment radios.
        rbDistributorAMS.setChecked(true);

        RadioButton rbKartuKredit = (RadioButton) findViewById(R.id.rbKartuKreditNonCIMB);
        rbDistributorAMS = (RadioButton) findViewById(R.id.rbDistributorAMS);
        // Runs before the change listener below is attached, so the radios it checks here do not
        // trigger a cart reload.
        setStateMetodePembayaran();
        getButtonKoinworks();
        // Every radio change shows the progress bar in place of the cart, resets the discount base
        // to grandTotalPrice, sets the four flags for the chosen radio, recomputes the payment
        // discount and reloads the cart through initiateAdapter, whose show_cart sends the new
        // percentage from getPercentExtraDisc.
        rgPembayaran.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                llDiscountPharmanet.setVisibility(View.VISIBLE);
                totalPriceAfterDiscountPharmanet = grandTotalPrice;
                tvDiscountPharmanet.setText(CONFIG.ConvertNominalF(totalPrice - totalPriceAfterDiscountPharmanet));
                llCartContainerFinal.setVisibility(View.GONE);
                pgLoadingCartContainer.setVisibility(View.VISIBLE);
                switch (checkedId) {
                    case R.id.rbKartuKreditCIMB:
                        isCheckedCIMB = true;
                        isCheckedKredivo = false;
                        isCheckedBCA = false;
                        isCheckedKoinworks = false;
                        Log.d("CIMB", "onCheckedChanged: " + rbKartuKreditCIMB.isShown() + " rb:" + rbKartuKreditCIMB.isChecked() + " disc:" + discountCIMBPayment);
                        // Integer arithmetic: a base of 199999 at 5 percent gives 199999 * 5 / 100
                        // = 9999, the fraction dropped.
                        totalDiscountFromPayment = totalPriceAfterDiscountPharmanet * discountCIMBPayment / 100;
                        llDiscountPayment.setVisibility(View.VISIBLE);
                        tvDiscountPayment.setText(CONFIG.ConvertNominalF(totalDiscountFromPayment));
                        tvGrandTotal.setText(CONFIG.ConvertNominalF(grandTotalPrice - totalDiscountFromPayment));
                        Log.d("oncheckCIMB", "OK");
                        initiateAdapter();
                        break;
                    case R.id.rbKredivo:
                        isCheckedCIMB = false;
                        isCheckedKredivo = true;
                        isCheckedBCA = false;
                        isCheckedKoinworks = false;
                        Log.d("Kredivo", "onCheckedChanged: " + rbKredivo.isShown() + " rb:" + rbKredivo.isChecked() + " disc:" + discountKredivoPayment);
                        validateDiscountKredivo();
                        initiateAdapter();
                        break;
                    case R.id.rbVABCA:
                        isCheckedCIMB = false;
                        isCheckedKredivo = false;
                        isCheckedBCA = true;
                        isCheckedKoinworks = false;
                        llDiscountPayment.setVisibility(View.GONE);
                        Log.d("oncheckBCA", "onCheckedChanged: " + rbKredivo.isShown());
                        validateDiscountBCA();
                        initiateAdapter();
                        break;
                    case R.id.rbKoinworks:
                        isCheckedCIMB = false;
                        isCheckedKredivo = false;
                        isCheckedBCA = false;
                        // statusKoinworks comes from getButtonKoinworks. Unless it is OK, the
                        // flags fall back to isCheckedBCA, the server message is shown and the
                        // registration dialog opens; changeStateTipePembayaran below then moves
                        // the check to rbVABCA.
                        if (statusKoinworks.equalsIgnoreCase("OK")) {
                            isCheckedKoinworks = true;
                        } else {
                            isCheckedKoinworks = false;
                            isCheckedBCA = true;
                            Toast.makeText(CartActivity.this, messageKoinworks, Toast.LENGTH_SHORT).show();
                            koinworksBelumTerdaftar();
                        }
                        llDiscountPayment.setVisibility(View.GONE);
                        validateDiscountKoinWorks();
                        initiateAdapter();
                        break;
                    // Any other radio, such as rbDistributorAMS, clears all four flags and hides
                    // the payment discount row.
                    default:
                        isCheckedCIMB = false;
                        isCheckedKredivo = false;
                        isCheckedBCA = false;
                        isCheckedKoinworks = false;
                        llDiscountPayment.setVisibility(View.GONE);
                        initiateAdapter();
                        break;
                }

                // Copies the flags onto the radios and shows or hides the tenor row for the new
                // total.
                changeStateTipePembayaran();
                changeStateTipePembayaranKredivo();
            }
        });
        // Logs analytics, then builds a non-cancellable confirmation whose message and YA action
        // depend on the user's method name, ePaymentYN, role and checked radio.
        btnProsesSekarang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Intent().putExtra("PREV_PAGE", "Product Rekomendasi Activity");

                if (CartActivity.this.lastPage.getStringExtra("PREV_PAGE") != null) {
                    CONFIG.Analytical(CartActivity.this.getApplicationContext(), "Komfrimasi Proses", "Click-Button-Proces", "Cart Activity",
                            String.valueOf(currUser.userID), "Konfrimasi Process", "Cart Activity",
                            CartActivity.this.lastPage.getStringExtra("PREV_PAGE"), "Cart Activity", "Cart Activity");
                    Log.d("last_page", CartActivity.this.lastPage.getStringExtra("PREV_PAGE"));
                } else {
                    CONFIG.Analytical(CartActivity.this.getApplicationContext(), "Komfrimasi Proses", "Click-Button-Proces", "Cart Activity",
                            String.valueOf(currUser.userID), "Konfrimasi Process", "Cart Activity",
                            "Cart Activity", "Cart Activity", "Cart Activity");
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(CartActivity.this);
                builder.setTitle("Konfirmasi Proses");
                if (ePaymentYN != null) {
                    if (currUser.paymentMethod.getName().toLowerCase().contains("langsung") && ePaymentYN.equals("Y")) {
                        // Only role 1 picks a payment option; any other role goes straight to
                        // LimitPurchase, which starts at once without waiting for the dialog.
                        if (currUser.roleID == 1) {
                            // With all four radios hidden nothing can be chosen, so a toast is
                            // shown and the dialog gets no YA button.
                            if (rbKredivo.getVisibility() == View.GONE && rbVABCA.getVisibility() == View.GONE && rbKartuKreditCIMB.getVisibility() == View.GONE && rbKoinworks.getVisibility() == View.GONE) {
                                Toast.makeText(CartActivity.this, "Tidak ada metode pembayaran yang dapat dipilih", Toast.LENGTH_SHORT).show();
                            } else {
                                // The rbKartuKreditCIMB path skips checkCart and posts the order
                                // through prosesSekarang with InsertStatus "false".
                                if (rbKartuKreditCIMB.isChecked()) {
                                    builder.setMessage("Pastikan pesanan dan metode pembayaran sudah benar");
                                    builder.setPositiveButton("SESUAI", (dialog, which) -> {
                                        prosesSekarang(EntryID, currUser.roleID, OutletID, 1, "false");
                                    });
                                } else {
                                    // For the other radios the payment code, tenor type and
                                    // percentage are fixed now and handed to checkCart, which on
                                    // status OK moves on to intentToShipping.
                                    String finalTypePayment;
                                    String paymentTypeKredivo;
                                    double percentageDiscountPayment;
                                    if (rbKredivo.isChecked()) {
                                        finalTypePayment = "KREDIVO";
                                        payment = 68;
                                        percentageDiscountPayment = discountKredivoPayment;
                                        // The tenor comes from the checked tenor radio; when none
                                        // is checked, as when the tenor row was hidden, 30_days is
                                        // used and rb30D is checked to match.
                                        if (rb30D.isChecked() || rb3M.isChecked() || rb6M.isChecked() || rb12M.isChecked()) {
                                            if (rb12M.isChecked()) {
                                                paymentTypeKredivo = "12_months";
                                            } else if (rb3M.isChecked()) {
                                                paymentTypeKredivo = "3_months";
                                            } else if (rb6M.isChecked()) {
                                                paymentTypeKredivo = "6_months";
                                            } else {
                                                paymentTypeKredivo = "30_days";
                                            }
                                        } else {
                                            paymentTypeKredivo = "30_days";
                                            rb30D.setChecked(true);
                                        }
                                    } else if (rbVABCA.isChecked()) {
                                        finalTypePayment = "BCA";
                                        payment = 20;
                                        percentageDiscountPayment = discountBCAPayment;
                                        paymentTypeKredivo = "virtual_account";
                                    } else if (rbKoinworks.isChecked()) {
                                        finalTypePayment = "KOINWORKS";
                                        payment = 90;
                                        percentageDiscountPayment = discountKoinworks;
                                        paymentTypeKredivo = "pay_later";
                                    } else {
                                        finalTypePayment = "";
                                        percentageDiscountPayment = 0;
                                        paymentTypeKredivo = "";
                                    }
                                    builder.setMessage("Apakah anda yakin?");
                                    // Effectively final copies so the YA lambda can capture them.
                                    String finalFinalTypePayment = finalTypePayment;
                                    String finalPaymentTypeKredivo = paymentTypeKredivo;
                                    double finalPercentageDiscountPayment = percentageDiscountPayment;
                                    builder.setPositiveButton("YA", (dialog, which) -> {
                                        checkCart(finalFinalTypePayment, finalPaymentTypeKredivo, finalPercentageDiscountPayment);
                                    });
                                }
                            }
                        } else {
                            LimitPurchase(EntryID, currUser.roleID, OutletID, 1);
                        }

                    } else {
                        builder.setMessage("Apakah anda yakin?");
                        builder.setPositiveButton("YA", (dialog, which) -> {
                            prosesSekarang(EntryID, currUser.roleID, OutletID, 1, "true");
                        });
                    }
                }
                // TIDAK only cancels, and the dialog cannot be dismissed by tapping outside.
                builder.setCancelable(false);
                builder.setNegativeButton("TIDAK", (dialog, which) -> {
                    dialog.cancel();
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

        // The total views are bound last in onCreate; show_cart, started from onResume, is what
        // first fills them.
        tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);
        tvGrandTotal = (TextView) findViewById(com.overthecounter.R.id.tvGrandTotal);
        tvMessageCart = (TextView) findViewById(R.id.tvMessageCart);
        tvAlert = (TextView) findViewById(R.id.tv_alert);

        /**
         * Get intent, action and data
         */
        Intent intent = getIntent();
        intent.getAction();
        intent.getData();
    }

    /**
     * Runs after onCreate and on every return to the screen: recomputes paymentYN, builds a fresh
     * adapter, starts getKoefisienBCA and the cart reload, then reapplies the payment options
     * before either response arrives.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (currUser.paymentMethod.getName().toLowerCase().contains("langsung")) {
            paymentYN = "Y";
        } else {
            paymentYN = "N";
        }
        adapterRv = new CartAdapterFinal(this, cartList, currUser.userID, paymentYN);
        getKoefisienBCA();
        initiateAdapter();
        setStateMetodePembayaran();
    }

    /**
     * Returns RESULT_OK with PREV_PAGE set to the cart so the caller can tell where the user came
     * from, logs the back tap, then finishes.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("PREV_PAGE", "Cart Activity");
        setResult(AppCompatActivity.RESULT_OK, intent);

        if (lastPage.getStringExtra("PREV_PAGE") != null) {
            CONFIG.Analytical(getApplicationContext(), "Open-Screen Home", "Click-Button-Back", "Cart Activity",
                    String.valueOf(currUser.userID), "Intent Activity", "Home Activity",
                    lastPage.getStringExtra("PREV_PAGE"), "Cart Activity", "Home Activity");
            Log.d("last_page", lastPage.getStringExtra("PREV_PAGE"));
        } else {
            CONFIG.Analytical(getApplicationContext(), "Open-Screen Home", "Click-Button-Back", "Cart Activity",
                    String.valueOf(currUser.userID), "Intent Activity", "Home Activity",
                    "Cart Activtiy", "Cart Activity", "Home Activity");
        }

        finish();
        super.onBackPressed();
    }

    /**
     * Percentage sent as extradisc by show_cart; only rbKredivo and rbVABCA yield a value, and any
     * other checked radio gives 0.
     */
    public static double getPercentExtraDisc() {
        if (rbKredivo.isChecked()) {
            return discountKredivoPayment;
        } else if (rbVABCA.isChecked()) {
            return discountBCAPayment;
        } else {
            return 0;
        }
    }


    /**
     * Removes one product from the given list and recomputes totalPrice, grandTotalPrice and count
     * from what is left; group subtotals and the payment discount are not touched. Example: rows
     * of 2 × 10000 (9000 after discount) and 1 × 5000 (5000 after discount) give totalPrice 25000,
     * grandTotalPrice 23000 and count 3.
     */
    public static void refresh_cart(List<Product> productArrayList, Product product) {
        count = 0;
        totalPrice = 0;
        grandTotalPrice = 0;
        productArrayList.remove(product);
        // Clearing the search box fires its watcher, which filters the current adapter with an
        // empty string.
        search.setText("");
        for (int i = 0; i < productArrayList.size(); i++) {
            totalPrice += productArrayList.get(i).getProductPrice() * productArrayList.get(i).productQty;
            grandTotalPrice += productArrayList.get(i).productPriceAfterDc * productArrayList.get(i).productQty;
            count += productArrayList.get(i).productQty;
        }
        totalPriceAfterDiscountPharmanet = grandTotalPrice;
        // A NullPointerException from views not yet bound is caught and printed, so the totals
        // still change while the screen keeps its old values.
        try {
            tvTotalPrice.setText(CONFIG.ConvertNominalF(totalPrice));
            tvGrandTotal.setText(CONFIG.ConvertNominalF(grandTotalPrice));
            tvMessageCart.setText("ANDA MEMILIKI " + productArrayList.size() + " BARANG DI KERANJANG BELANJA");
            // A new adapter over the same list replaces the old one, so its filter state starts
            // fresh.
            adapterRv = new CartAdapterFinal(context, productArrayList, currUser.userID, paymentYN);
            adapterRv.setOutletMaximumQtyPurchasePerItem(maximumQtyPurchasePerItem);
            adapterRv.setCartListWithoutFilter(productArrayList);
            recyclerViewCart.setAdapter(adapterRv);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        changeStateTipePembayaran();
        changeStateTipePembayaranKredivo();
    }

    /**
     * Rebuilds every total and group flag from the given list, then redraws the discount rows,
     * recomputes the payment discount for the checked radio and resets the confirmation; it is
     * also the last step of each show_cart response.
     */
    public static void refresh_total_cart(List<Product> productArrayList) {
        count = 0;
        totalPrice = 0;
        grandTotalPrice = 0;
        totalPriceA = 0;
        totalPriceB = 0;
        totalPriceC = 0;
        totalPriceD = 0;
        totalPriceE = 0;
        totalPriceF = 0;
        totalPriceG = 0;
        totalPriceH = 0;
        totalPriceI = 0;
        totalPriceJ = 0;
        totalPriceK = 0;
        isA = false;
        isB = false;
        isC = false;
        isD = false;
        isE = false;
        isF = false;
        isG = false;
        isH = false;
        isI = false;
        isJ = false;
        isK = false;
        // Each row adds to totalPrice, grandTotalPrice and count, and its discounted amount to its
        // ProductType group: 3 units at 20000 after discount with type C add 60000 to totalPriceC
        // and set isC.
        for (int i = 0; i < productArrayList.size(); i++) {
            totalPrice += productArrayList.get(i).getProductPrice() * productArrayList.get(i).productQty;
            grandTotalPrice += productArrayList.get(i).productPriceAfterDc * productArrayList.get(i).productQty;
            count += productArrayList.get(i).productQty;
            if (productArrayList.get(i).getProductType().equals("A")) {
                totalPriceA += productArrayList.get(i).productQty * productArrayList.get(i).productPriceAfterDc;
                isA = true;
            } else if (productArrayList.get(i).getProductType().equals("B")) {
                totalPriceB += productArrayList.get(i).productQty * productArrayList.get(i).productPriceAfterDc;
                isB = true;
            } else if (productArrayList.get(i).getProductType().equals("C")) {
                totalPriceC += productArrayList.get(i).productQty * productArrayList.get(i).productPriceAfterDc;
                isC = true;
            } else if (productArrayList.get(i).getProductType().equals("D")) {
                totalPriceD += productArrayList.get(i).productQty * productArrayList.get(i).productPriceAfterDc;
                isD = true;
            } else if (productArrayList.get(i).getProductType().equals("E")) {
                totalPriceE += productArrayList.get(i).productQty * productArrayList.get(i).productPriceAfterDc;
                isE = true;
            } else if (productArrayList.get(i).getProductType().equals("F")) {
                totalPriceF += productArrayList.get(i).productQty * productArrayList.get(i).productPriceAfterDc;
                isF = true;
            } else if (productArrayList.get(i).getProductType().equals("G")) {
                totalPriceG += productArrayList.get(i).productQty * productArrayList.get(i).productPriceAfterDc;
                isG = true;
            } else if (productArrayList.get(i).getProductType().equals("H")) {
                totalPriceH += productArrayList.get(i).productQty * productArrayList.get(i).productPriceAfterDc;
                isH = true;
            } else if (productArrayList.get(i).getProductType().equals("I")) {
                totalPriceI += productArrayList.get(i).productQty * productArrayList.get(i).productPriceAfterDc;
                isI = true;
            } else if (productArrayList.get(i).getProductType().equals("J")) {
                totalPriceJ += productArrayList.get(i).productQty * productArrayList.get(i).productPriceAfterDc;
                isJ = true;
            } else if (productArrayList.get(i).getProductType().equals("K")) {
                totalPriceK += productArrayList.get(i).productQty * productArrayList.get(i).productPriceAfterDc;
                isK = true;
            }
        }
        tvTotalPrice.setText(CONFIG.ConvertNominalF(totalPrice));
        tvMessageCart.setText("ANDA MEMILIKI " + productArrayList.size() + " BARANG DI KERANJANG BELANJA");
        llDiscountPharmanet.setVisibility(View.VISIBLE);
        // The discount base is reset from the fresh grandTotalPrice before any percentage is
        // applied.
        totalPriceAfterDiscountPharmanet = grandTotalPrice;
        tvDiscountPharmanet.setText(CONFIG.ConvertNominalF(totalPrice - totalPriceAfterDiscountPharmanet));
        // The payment discount is recalculated only while llDiscountPayment is on screen, and then
        // only for the checked radio; isShown is false if the view or any ancestor is not visible.
        if (llDiscountPayment.isShown()) {
            if (rbKartuKreditCIMB.isChecked()) {
                // A zero discountCIMBPayment leaves the previous discount text and grand total in
                // place.
                if (discountCIMBPayment != 0) {
                    totalDiscountFromPayment = totalPriceAfterDiscountPharmanet * discountCIMBPayment / 100;
                    llDiscountPayment.setVisibility(View.VISIBLE);
                    tvDiscountPayment.setText(CONFIG.ConvertNominalF(totalDiscountFromPayment));
                    tvGrandTotal.setText(CONFIG.ConvertNominalF(grandTotalPrice - totalDiscountFromPayment));
                    adapterRv.setOutletDiscountEPayment(discountCIMBPayment, ePaymentYN);
                }
            } else if (rbKredivo.isChecked()) {
                validateDiscountKredivo();
                if (discountKredivoPayment != 0) {
                    adapterRv.setOutletDiscountEPayment(discountKredivoPayment, ePaymentYN);
                }
            } else if (rbVABCA.isChecked()) {
                validateDiscountBCA();
                if (discountBCAPayment != 0) {
                    adapterRv.setOutletDiscountEPayment(discountBCAPayment, ePaymentYN);
                }
            } else if (rbKoinworks.isChecked()){
                validateDiscountKoinWorks();
                if (discountKoinworks != 0) {
                    adapterRv.setOutletDiscountEPayment(discountKoinworks, "Y");
                }
            }
        } else {
            llDiscountPayment.setVisibility(View.GONE);
            tvGrandTotal.setText(CONFIG.ConvertNominalF(grandTotalPrice));
            adapterRv.setOutletDiscountEPayment(discountCIMBPayment, "N");
        }
        // Any recomputed total unticks the confirmation and disables the button, so the user has
        // to confirm the new amounts.
        reture_check.setVisibility(View.GONE);
        reture_square.setVisibility(View.VISIBLE);
        btnProsesSekarang.setEnabled(false);
        btnProsesSekarang.setBackgroundResource(R.drawable.btn_clicked);
        changeStateTipePembayaran();
        changeStateTipePembayaranKredivo();
        // alert runs last, once the group subtotals and totalDiscountFromPayment are final.
        alert();
    }

    /**
     * Fetches the cart for the user and payment method with the current extra-discount percent.
     * The URL is the given prefix plus userID, "&methodid=" with the id and "&extradisc=" with a
     * double, so a 2.5 percent choice sends "&extradisc=2.5". A network error only stops the
     * spinner, leaving the old cart on screen.
     */
    public static void show_cart(String url, int userID) {
        Log.d("urlCart", url + userID);
        double percentageDiscount = getPercentExtraDisc();
        JsonObjectRequest objectRequest = new JsonObjectRequest(url + userID + "&methodid=" + currUser.paymentMethod.getId() + "&extradisc=" + percentageDiscount, null, response -> {
            try {
                // A zero from the server means the field was not filled, so the default is
                // restored.
                divPPN = response.getDouble("DivPPN");
                ppn = response.getDouble("PPN");
                if (divPPN == 0) {
                    divPPN = 1.1;
                }
                if (ppn == 0) {
                    ppn = 10.0;
                }
                Log.d("CartActivity", "show_cart: getppn -> " + divPPN + " " + ppn);

                // Read before the list is built; a missing key throws out of the whole block, so
                // the cart is not redrawn and only the spinner stops.
                maximumQtyPurchasePerItem = response.getInt("MaximalQtyPurchase");
                changeStateTipePembayaran();
                // Only informs the user; its YA button does nothing and the cart is still drawn
                // from result below.
                if (response.getString("isClearCart").equals("Y")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CartActivity.context);
                    builder.setMessage("Cart Sudah Expired, melewati dari 3 hari cart diakses");
                    builder.setCancelable(false);
                    builder.setPositiveButton("YA", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
                // Products whose price changed are collected and shown in PopupCart, which is
                // started from the static context with FLAG_ACTIVITY_NEW_TASK.
                if (response.getString("isChangePrice").equals("Y")) {
                    JSONArray resultChangePrice = response.getJSONArray("ChangePrice");
                    ArrayList<Product> changedPrice = new ArrayList<>();
                    for (int i = 0; i < resultChangePrice.length(); i++) {
                        JSONObject jsonObject = resultChangePrice.getJSONObject(i);
                        String productName = jsonObject.getString("ProductName");
                        String productID = jsonObject.getString("ProductID");
                        double cartProductPrice = jsonObject.getInt("CartProductPriceAfterDiscount");
                        double productPriceDiscount = jsonObject.getInt("ProductPriceAfterDiscount");
                        int cartProductQty = jsonObject.getInt("CartProductQty");
                        String productType = jsonObject.getString("ProductTypeClass");
                        String packName = jsonObject.getString("PackName");
                        int packUnit = jsonObject.getInt("PackUnit");
                        int productStock = jsonObject.getInt("ProductStock");
                        Product product = new Product(productName, productID, cartProductPrice, productPriceDiscount, cartProductQty, productType, packName, packUnit, productStock);

                        // Optional prices: a missing field skips the remaining setter, but the
                        // product is still added.
                        try {
                            product.setProductPriceBeforePPN(jsonObject.getInt("CartProductPriceAfterDiscountBeforePPN"));
                            product.setProductPriceAfterDiscountBeforePPN(jsonObject.getInt("ProductPriceAfterDiscountBeforePPN"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        changedPrice.add(product);
                    }

                    Intent popUp = new Intent(CartActivity.context, PopupCart.class);
                    popUp.putExtra("CHANGED_PRICE", changedPrice);
                    popUp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    CartActivity.context.startActivity(popUp);
                }

                JSONArray itemS = response.getJSONArray("result");
                // Refilled in place from result, after the optional dialogs above have been
                // started.
                cartList.clear();

                // These running totals are rebuilt once more by refresh_total_cart at the end,
                // which also resets the group flags.
                count = 0;
                totalPrice = 0;
                grandTotalPrice = 0;
                totalPriceA = 0;
                totalPriceB = 0;
                totalPriceC = 0;
                totalPriceD = 0;
                totalPriceE = 0;
                totalPriceF = 0;
                totalPriceH = 0;
                totalPriceI = 0;
                totalPriceJ = 0;
                totalPriceK = 0;
                for (int i = 0; i < itemS.length(); i++) {
                    // A JSONException on one item skips only that item; the rest of the cart still
                    // loads.
                    try {
                        recyclerViewCart.setVisibility(View.VISIBLE);
                        final JSONObject xObj = itemS.getJSONObject(i);
                        final String productName = xObj.getString("ProductName");
                        final String productID = xObj.getString("ProductID");
                        final double cartProductPrice = xObj.getInt("CartProductPrice");
                        final double productPriceDiscount = xObj.getInt("CartProductPriceAfterDiscount");
                        final int cartProductQty = xObj.getInt("CartProductQty");
                        final String productType = xObj.getString("ProductType");
                        final String packName = xObj.getString("PackName");
                        final int packUnit = xObj.getInt("PackUnit");
                        final int productStock = xObj.getInt("ProductStock");
                        Product c = new Product(productName, productID, cartProductPrice, productPriceDiscount, cartProductQty, productType, packName, packUnit, productStock);
                        c.setPackUnitName(xObj.getString("PackUnitName"));
                        c.setDornetixYN(xObj.getString("DornetixYN"));
                        c.setMaximalBuyException(xObj.getInt("MaximumPlafon"));
                        try {
                            c.setProductPriceBeforePPN(xObj.getInt("CartProductPriceBeforePPN"));
                            c.setProductPriceAfterDiscountBeforePPN(xObj.getInt("CartProductPriceAfterDiscountBeforePPN"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        cartList.add(c);
                        if (xObj.getString("ProductType").equals("A")) {
                            totalPriceA += xObj.getInt("CartProductQty") * xObj.getInt("CartProductPriceAfterDiscount");
                            isA = true;
                        } else if (xObj.getString("ProductType").equals("B")) {
                            totalPriceB += xObj.getInt("CartProductQty") * xObj.getInt("CartProductPriceAfterDiscount");
                            isB = true;
                        } else if (xObj.getString("ProductType").equals("C")) {
                            totalPriceC += xObj.getInt("CartProductQty") * xObj.getInt("CartProductPriceAfterDiscount");
                            isC = true;
                        } else if (xObj.getString("ProductType").equals("D")) {
                            totalPriceD += xObj.getInt("CartProductQty") * xObj.getInt("CartProductPriceAfterDiscount");
                            isD = true;
                        } else if (xObj.getString("ProductType").equals("E")) {
                            totalPriceE += xObj.getInt("CartProductQty") * xObj.getInt("CartProductPriceAfterDiscount");
                            isE = true;
                        } else if (xObj.getString("ProductType").equals("F")) {
                            totalPriceF += xObj.getInt("CartProductQty") * xObj.getInt("CartProductPriceAfterDiscount");
                            isF = true;
                        } else if (xObj.getString("ProductType").equals("G")) {
                            totalPriceG += xObj.getInt("CartProductQty") * xObj.getInt("CartProductPriceAfterDiscount");
                            isG = true;
                        } else if (xObj.getString("ProductType").equals("H")) {
                            totalPriceH += xObj.getInt("CartProductQty") * xObj.getInt("CartProductPriceAfterDiscount");
                            isH = true;
                        } else if (xObj.getString("ProductType").equals("I")) {
                            totalPriceI += xObj.getInt("CartProductQty") * xObj.getInt("CartProductPriceAfterDiscount");
                            isI = true;
                        } else if (xObj.getString("ProductType").equals("J")) {
                            totalPriceJ += xObj.getInt("CartProductQty") * xObj.getInt("CartProductPriceAfterDiscount");
                            isJ = true;
                        } else if (xObj.getString("ProductType").equals("K")) {
                            totalPriceK += xObj.getInt("CartProductQty") * xObj.getInt("CartProductPriceAfterDiscount");
                            isK = true;
                        }
                        totalPrice += xObj.getInt("CartProductPrice") * xObj.getInt("CartProductQty");
                        grandTotalPrice += xObj.getInt("CartProductQty") * xObj.getInt("CartProductPriceAfterDiscount");
                        count += xObj.getInt("CartProductQty");
                        // alert runs per item on partial totals; refresh_total_cart calls it again
                        // once every item is in.
                        alert();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                tvTotalPrice.setText(CONFIG.ConvertNominalF(totalPrice));
                tvGrandTotal.setText(CONFIG.ConvertNominalF(grandTotalPrice));
                tvMessageCart.setText("ANDA MEMILIKI " + cartList.size() + " BARANG DI KERANJANG BELANJA");
                // New adapter for the refilled list, with the unfiltered copy and the quantity cap
                // set before it is attached.
                adapterRv = new CartAdapterFinal(context, cartList, currUser.userID, paymentYN);
                adapterRv.setCartListWithoutFilter(cartList);
                adapterRv.setOutletMaximumQtyPurchasePerItem(maximumQtyPurchasePerItem);
                recyclerViewCart.setAdapter(adapterRv);
                // Ends the loading state started by onCreate or by a radio change.
                swipeRefreshLayout.setRefreshing(false);
                llCartContainerFinal.setVisibility(View.VISIBLE);
                pgLoadingCartContainer.setVisibility(View.GONE);
                refresh_total_cart(cartList);
            } catch (JSONException e) {
                e.printStackTrace();
                swipeRefreshLayout.setRefreshing(false);
            }
        }, error -> {
            swipeRefreshLayout.setRefreshing(false);
        });
        // A new Volley queue is created for each call.
        RequestQueue requestQueue = Volley.newRequestQueue(CartActivity.context);
        requestQueue.add(objectRequest);
    }

    /**
     * Stores the new payment method through SetPaymentMethod, takes the user it returns as
     * currUser, and reapplies the payment-option visibility for that user.
     */
    private static void setPaymentMethod(int paymentMethodId) {
        currUser = new SetPaymentMethod(context).setPaymentMethod(paymentMethodId);
        setStateMetodePembayaran();
    }

    /**
     * Lists the server's tiered-price notes for the user to accept. YA sets agreeHargaBertingkat
     * to Y and repeats the process routing, except that the non-rbKartuKreditCIMB options go
     * straight to intentToShipping without another checkCart; on a "langsung" method with
     * ePaymentYN Y, roles other than 1 get no action from YA.
     */
    public void showdialogcart(List<String> dataCart) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_cart_activity);

        TextView yes = (TextView) dialog.findViewById(R.id.btnYes);
        TextView cancel = (TextView) dialog.findViewById(R.id.btnCancel);
        RecyclerView rv = (RecyclerView) dialog.findViewById(R.id.rv_listcart);
        // The layout manager is kept in a field and replaced each time this dialog opens.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
        rv.setHasFixedSize(true);

        adapterPerhatian = new CartAdapterPerhatian(this, dataCart);
        rv.setAdapter(adapterPerhatian);

        yes.setOnClickListener(v -> {
            agreeHargaBertingkat = "Y";
            if (ePaymentYN != null) {
                if (currUser.paymentMethod.getName().toLowerCase().contains("langsung") && ePaymentYN.equals("Y")) {
                    if (currUser.roleID == 1) {

                        if (rbKartuKreditCIMB.isChecked()) {
                            prosesSekarang(EntryID, currUser.roleID, OutletID, 1, "false");
                        } else {
                            String finalTypePayment;
                            String paymentTypeKredivo;
                            double percentageDiscountPayment;
                            if (rbKredivo.isChecked()) {
                                finalTypePayment = "KREDIVO";
                                payment = 68;
                                percentageDiscountPayment = discountKredivoPayment;
                                if (rb30D.isChecked() || rb3M.isChecked() || rb6M.isChecked() || rb12M.isChecked()) {
                                    if (rb12M.isChecked()) {
                                        paymentTypeKredivo = "12_months";
                                    } else if (rb3M.isChecked()) {
                                        paymentTypeKredivo = "3_months";
                                    } else if (rb6M.isChecked()) {
                                        paymentTypeKredivo = "6_months";
                                    } else {
                                        paymentTypeKredivo = "30_days";
                                    }
                                } else {
                                    // Same 30_days fallback as the process button.
                                    paymentTypeKredivo = "30_days";
                                    rb30D.setChecked(true);
                                }
                            } else if (rbVABCA.isChecked()) {
                                finalTypePayment = "BCA";
                                payment = 20;
                                percentageDiscountPayment = discountBCAPayment;
                                paymentTypeKredivo = "virtual_account";
                            } else {
                                finalTypePayment = "";
                                percentageDiscountPayment = 0;
                                paymentTypeKredivo = "";
                            }
                            intentToShipping(finalTypePayment, paymentTypeKredivo, percentageDiscountPayment);
                        }
                    }
                } else {
                    prosesSekarang(EntryID, currUser.roleID, OutletID, 1, "true");
                }
            }
        });

        cancel.setOnClickListener(v -> dialog.dismiss());

        // Width MATCH_PARENT is applied after show; if setting it fails, the error is printed and
        // the dialog keeps its default size.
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
     * Reapplies which payment options exist. For a "langsung" method with ePaymentYN Y the options
     * row shows, rbDistributorAMS hides and rbKredivo shows only with status_kredivo; the flags
     * then pick the first visible of rbVABCA, rbKredivo and rbKoinworks, replacing an earlier
     * pick, and stay as they were if none is visible. Otherwise both rows hide and every flag is
     * cleared.
     */
    private static void setStateMetodePembayaran() {
        ePaymentYN = currUser.ePaymentYN;
        if (currUser.paymentMethod.getName().toLowerCase().contains("langsung") && ePaymentYN.equalsIgnoreCase("Y")) {
            llMetodePembayaran.setVisibility(View.VISIBLE);
            rbDistributorAMS.setVisibility(View.GONE);
            if (currUser.status_kredivo) {
                rbKredivo.setVisibility(View.VISIBLE);
            } else {
                rbKredivo.setVisibility(View.GONE);
            }
            if (rbVABCA.getVisibility() == View.VISIBLE) {
                isCheckedBCA = true;
                isCheckedKredivo = false;
                isCheckedCIMB = false;
                isCheckedKoinworks = false;
            } else if (rbKredivo.getVisibility() == View.VISIBLE) {
                isCheckedBCA = false;
                isCheckedKredivo = true;
                isCheckedCIMB = false;
                isCheckedKoinworks = false;
            } else if (rbKoinworks.getVisibility() == View.VISIBLE) {
                isCheckedBCA = false;
                isCheckedKredivo = false;
                isCheckedCIMB = false;
                isCheckedKoinworks = true;
            }
        } else {
            llMetodePembayaran.setVisibility(View.GONE);
            llTipePembayaranKredivo.setVisibility(View.GONE);
            isCheckedCIMB = false;
            isCheckedBCA = false;
            isCheckedKredivo = false;
            isCheckedKoinworks = false;
        }
        // Pushes the flags onto the radios, which can fire the radio group listener once it is
        // attached.
        changeStateTipePembayaran();
        changeStateTipePembayaranKredivo();
    }

    /**
     * Builds the under-limit warning from the group subtotals and sets isShow. With limit 150000,
     * group A present at 100000 and C at 90000 give "Total harga kelompok A C kurang dari" plus
     * the formatted limit; when A is absent or at the limit, the text starts "Total harga
     * kelompok" and the letters follow.
     */
    public static void alert() {
        String alertText = "";
        isShow = false;
        if (totalPriceA < limitGroupProduct && isA) {
            alertText += "Total harga kelompok A";
            isShow = true;
        } else {
            alertText += "Total harga kelompok";
        }
        if (totalPriceB < limitGroupProduct && isB) {
            alertText += " B";
            isShow = true;
        }
        if (totalPriceC < limitGroupProduct && isC) {
            alertText += " C";
            isShow = true;
        }
        if (totalPriceD < limitGroupProduct && isD) {
            alertText += " D";
            isShow = true;
        }
        if (totalPriceE < limitGroupProduct && isE) {
            alertText += " E";
            isShow = true;
        }
        if (totalPriceF < limitGroupProduct && isF) {
            alertText += " F";
            isShow = true;
        }
        if (totalPriceG < limitGroupProduct && isG) {
            alertText += " G";
            isShow = true;
        }
        if (totalPriceH < limitGroupProduct && isH) {
            alertText += " H";
            isShow = true;
        }
        if (totalPriceI < limitGroupProduct && isI) {
            alertText += " I";
            isShow = true;
        }
        if (totalPriceJ < limitGroupProduct && isJ) {
            alertText += " J";
            isShow = true;
        }
        if (totalPriceK < limitGroupProduct && isK) {
            alertText += " K";
            isShow = true;
        }

        // With no group under the limit the text is cleared, but tvAlert's visibility is left as
        // it was.
        if (!isShow) {
            alertText = "";
        } else {
            alertText += " kurang dari " + CONFIG.ConvertNominalF(limitGroupProduct);
            tvAlert.setVisibility(View.VISIBLE);
        }
        tvAlert.setText(alertText);

        // The rbKoinworks minimum is checked on the total after the payment discount and replaces
        // the group text: grandTotalPrice 500000, a 10000 discount and minimumKW 1000000 give
        // 490000, below the minimum, so isShow becomes true.
        if (rbKoinworks.isChecked()) {
            int fianlTransaction = grandTotalPrice - totalDiscountFromPayment;
            Log.d("devPay", "alert: "+fianlTransaction);
            if (fianlTransaction < minimumKW) {
                isShow = true;
                tvAlert.setVisibility(View.VISIBLE);
                tvAlert.setText("Untuk pembayaran menggunakan Koinworks minimal pembelian " + CONFIG.ConvertNominalF(minimumKW) + " , Mohon menyesuaikan keranjang Anda");
            }
        }

    }

    /**
     * Converts dp to pixels with the display density; 260 dp at density 2.0 is 520 px.
     */
    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    /**
     * Success dialog; YA finishes the cart and opens HomeActivity, and a failing show is logged
     * rather than thrown.
     */
    public void builder_success() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Pesanan berhasil. Anda dapat melacak pesanan anda di menu Lacak Pesanan.");
        builder.setCancelable(false);
        builder.setPositiveButton("YA", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(CartActivity.context, HomeActivity.class);
                finish();
                startActivity(i);
            }
        });
        AlertDialog alertDialog = builder.create();
        try {
            alertDialog.show();
        } catch (Exception e) {
            Log.d("exceptionBuilderSuccess", "" + e);
        }
    }

    /**
     * Appends the purchase limit, formatted by CONFIG.ConvertNominalF, to the R.string.limit text.
     */
    public void builder_limit_purchase(int dataLimitPurchase) {
        new DialogPresenterShow(this, this).DialogYes("Limit Belanja", context.getString(R.string.limit) + CONFIG.ConvertNominalF(dataLimitPurchase));
    }

    /**
     * These wrappers open a one-button DialogPresenterShow dialog with a fixed title and a string
     * resource or message, passing this activity as both context and DialogView.
     */
    public void builder_query_error() {
        new DialogPresenterShow(this, this).DialogYes("ConfirmedOrderListError", context.getString(R.string.error_transaction));
    }

    public void builder_kredivo_error(String msg) {
        new DialogPresenterShow(this, this).DialogYes("Error", msg);
    }

    public void builder_employee_error() {
        new DialogPresenterShow(this, this).DialogYes("Error", "Karyawan tidak dapat melakukan transaksi");
    }

    public void builder_no_internet() {
        new DialogPresenterShow(this, this).DialogYes("ConfirmedOrderListError", "Transaksi gagal, coba beberapa saat lagi");
    }

    public void builder_empty_cartlist() {
        new DialogPresenterShow(this, this).DialogYes("", context.getString(R.string.empty_cartlist));
    }

    public void builder_OutletBan() {
        new DialogPresenterShow(this, this).DialogYes("", context.getString(R.string.OutletBan));
    }

    public void builder_overdue_outlet(){
        new DialogPresenterShow(this, this).DialogYes("", context.getString(R.string.overdue_outlet));
    }

    public void builder_default(String title, String message){
        new DialogPresenterShow(this, this).DialogYes(title, message);
    }

    /**
     * Sets list first so messageListProduct formats these rows as previous-quantity and maximum
     * lines.
     */
    public void builder_100_product(List<TempProduct> dataproduct) {
        list = DAY_100;
        String judul = "";
        String isi = getString(R.string.Dialog_100_product);

        new DialogPresenterShow(this, this).DialogYesWithListProducts(judul, isi, dataproduct);
    }

    /**
     * list = DAY_2 selects the out-of-stock sentence format in messageListProduct.
     */
    public void builder_2_days(List<TempProduct> dataproduct) {
        list = DAY_2;
        String judul = "";
        String isi = getString(R.string.Dialog_2_days);

        new DialogPresenterShow(this, this).DialogYesWithListProducts(judul, isi, dataproduct);
    }

    /**
     * list = DAY_PROHIBITED_PRODUCT selects the bulleted name format.
     */
    public void builder_ProhibitedProduct(List<TempProduct> dataproduct) {
        list = DAY_PROHIBITED_PRODUCT;
        String judul = "";
        String isi = "Mohon maaf anda tidak dapat melakukan pemesanan untuk produk berikut. Mohon menghapus produk tersebut untuk melanjukan transaksi. \n\n";

        new DialogPresenterShow(this, this).DialogYesWithListProducts(judul, isi, dataproduct);
    }

    /**
     * Expects the list built by the resultLimitPrice branches: index 0 holds TtlPriceTotalCart,
     * the current cart, and index 1 TtlPrice, the amount already ordered. Prices are printed raw
     * after "Rp.", without CONFIG.ConvertNominalF.
     */
    public void builder_max_price_purchase(List<TempPrice> dataproduct, int maxPrice) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String txt = "Pesanan anda tidak dapat diproses karena harga produk yang anda pesan telah melebihi " +
                "Rp." + maxPrice + ". " +
                "Silahkan lakukan pesanan kembali di bulan berikutnya..\n\n";
        txt += "Jumlah harga barang yang telah pesan Rp." + (dataproduct.get(1).getPriceProduct()) + "\n\n";
        txt += "Harga barang dikeranjang anda saat ini Rp." + (dataproduct.get(0).getPriceProduct());

        builder.setMessage(txt);
        builder.setCancelable(false);
        builder.setPositiveButton("YA", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * Plain warning with the server's resultLimitPerOrder text; YA only closes it.
     */
    public void builder_warning_order(String msg) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Perhatian Pembatasan Total Order");
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.setPositiveButton("YA", (dialog1, which) -> {
        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }



    /**
     * Reuses the cv_warn_unpaid layout for the resultUnavailableNoRek status; contentUnpaidDialog
     * fills it before it is shown, and a failure in setAttributes or show is printed.
     */
    private void builder_unavailable_rek(String title, String message) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.cv_warn_unpaid);
        contentUnpaidDialog(dialog, title, message);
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

    /**
     * Hides the list, second line, cancel and close views so only the title, the message and one
     * button remain. The message is wrapped in a justified HTML paragraph for Html.fromHtml, and
     * the button, renamed "Edit Rekening", opens RekeningOwnerActivity and closes the dialog.
     */
    private void contentUnpaidDialog(Dialog dialog, String title, String message) {
        RecyclerView rvUnpaidOrder = (RecyclerView) dialog.findViewById(R.id.rvUnpaidOrder);
        TextView tvWarnUnpaid1 = (TextView) dialog.findViewById(R.id.tvWarnUnpaid1);
        TextView tvWarnUnpaid2 = (TextView) dialog.findViewById(R.id.tvWarnUnpaid2);
        TextView tvYes = (TextView) dialog.findViewById(R.id.tvYes);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
        ImageView btnClose = (ImageView) dialog.findViewById(R.id.btnClose);
        Toolbar tbWarnUnpaid = (Toolbar) dialog.findViewById(R.id.tbWarnUnpaid);


        rvUnpaidOrder.setVisibility(View.GONE);
        tvWarnUnpaid2.setVisibility(View.GONE);
        tvCancel.setVisibility(View.GONE);
        btnClose.setVisibility(View.GONE);

        tbWarnUnpaid.setTitle(title);
        tvWarnUnpaid1.setText(Html.fromHtml("<p align='justify'>" + message + "</p>"));

        tvYes.setText("Edit Rekening");
        tvYes.setOnClickListener((v) -> {
            openEditRekening();
            dialog.cancel();
        });
        tvCancel.setOnClickListener((v) -> {
            dialog.cancel();
        });
        btnClose.setOnClickListener((v) -> {
            dialog.cancel();
        });

    }

    private void openEditRekening() {
        Intent intent = new Intent(context, RekeningOwnerActivity.class);
        context.startActivity(intent);
    }

    /**
     * Copies the four isChecked* flags onto the radios; a setChecked(true) on one radio moves the
     * group's check to it.
     */
    public static void changeStateTipePembayaran() {
        rbVABCA.setChecked(isCheckedBCA);
        rbKartuKreditCIMB.setChecked(isCheckedCIMB);
        rbKredivo.setChecked(isCheckedKredivo);
        rbKoinworks.setChecked(isCheckedKoinworks);
        Log.d("statusChecked", "changeStateTipePembayaran: k:" + isCheckedKredivo + " b:" + isCheckedBCA + " c:" + isCheckedCIMB);
    }

    /**
     * Shows the tenor row only when rbKredivo is checked and visible and the payable amount,
     * grandTotalPrice minus totalDiscountFromPayment plus additionalFeeKredivo, is at least
     * 1000000. Example: 1050000 with a 52500 discount and no fee gives 997500, so the row stays
     * hidden. Each time the row is shown rb30D is checked again.
     */
    public static void changeStateTipePembayaranKredivo() {
        if (rbKredivo.isChecked()) {
            int grandTotal = 0;
            try {
                grandTotal = grandTotalPrice - totalDiscountFromPayment + additionalFeeKredivo;
            } catch (Exception e) {
                Log.d("err convert grandtotal", "changeStateTipePembayaranKredivo: " + e.getMessage());
            }
            Log.d("grandtotal", "changeStateTipePembayaranKredivo: " + grandTotal);
            if (grandTotal >= 1000000) {
                llTipePembayaranKredivo.setVisibility(View.VISIBLE);
                rb30D.setChecked(true);
            } else {
                llTipePembayaranKredivo.setVisibility(View.GONE);
            }
        } else {
            llTipePembayaranKredivo.setVisibility(View.GONE);
        }
        // Runs after the branch above, so a hidden rbKredivo always hides the row.
        if (rbKredivo.getVisibility() != View.VISIBLE) {
            llTipePembayaranKredivo.setVisibility(View.GONE);
        }
    }

    /**
     * The discount is rounded to the nearest unit: a base of 333333 at 2.5 percent is 8333.325,
     * stored as 8333. The fee row shows only for a positive fee, and the grand total shown is
     * grandTotalPrice minus the discount plus the fee.
     */
    public static void validateDiscountKredivo() {
        totalDiscountFromPayment = (int) Math.round(totalPriceAfterDiscountPharmanet * discountKredivoPayment / 100);
        llDiscountPayment.setVisibility(View.VISIBLE);
        tvDiscountPayment.setText(CONFIG.ConvertNominalF(totalDiscountFromPayment));
        if (additionalFeeKredivo > 0) {
            llAdditionalFee.setVisibility(View.VISIBLE);
        } else {
            // A fee of zero or less is stored as 0, so it never lowers the total.
            additionalFeeKredivo = 0;
            llAdditionalFee.setVisibility(View.GONE);
        }
        tvAdditionalFee.setText(CONFIG.ConvertNominalF(additionalFeeKredivo));
        tvGrandTotal.setText(CONFIG.ConvertNominalF(grandTotalPrice - totalDiscountFromPayment + additionalFeeKredivo));
        Log.d("oncheckKredivo", "OK");
    }

    /**
     * Same computation with discountBCAPayment and additionalFeeBCA.
     */
    public static void validateDiscountBCA() {
        totalDiscountFromPayment = (int) Math.round(totalPriceAfterDiscountPharmanet * discountBCAPayment / 100);
        llDiscountPayment.setVisibility(View.VISIBLE);
        tvDiscountPayment.setText(CONFIG.ConvertNominalF(totalDiscountFromPayment));
        if (additionalFeeBCA > 0) {
            llAdditionalFee.setVisibility(View.VISIBLE);
        } else {
            additionalFeeBCA = 0;
            llAdditionalFee.setVisibility(View.GONE);
        }
        tvAdditionalFee.setText(CONFIG.ConvertNominalF(additionalFeeBCA));
        tvGrandTotal.setText(CONFIG.ConvertNominalF(grandTotalPrice - totalDiscountFromPayment + additionalFeeBCA));
        Log.d("oncheckBCA", "OK");
    }

    /**
     * Same computation with discountKoinworks; the fee shown and added is additionalFeeBCA.
     */
    public static void validateDiscountKoinWorks() {
        totalDiscountFromPayment = (int) Math.round(totalPriceAfterDiscountPharmanet * discountKoinworks / 100);
        llDiscountPayment.setVisibility(View.VISIBLE);
        tvDiscountPayment.setText(CONFIG.ConvertNominalF(totalDiscountFromPayment));
        if (additionalFeeBCA > 0) {
            llAdditionalFee.setVisibility(View.VISIBLE);
        } else {
            additionalFeeBCA = 0;
            llAdditionalFee.setVisibility(View.GONE);
        }
        tvAdditionalFee.setText(CONFIG.ConvertNominalF(additionalFeeBCA));
        tvGrandTotal.setText(CONFIG.ConvertNominalF(grandTotalPrice - totalDiscountFromPayment + additionalFeeBCA));
        Log.d("oncheckBCA", "OK");
    }

    /**
     * Rebinds the list to a vertical LinearLayoutManager with nested scrolling off so the
     * enclosing NestedScrollView scrolls it, then starts the asynchronous show_cart. The size
     * check after it reads cartList before that response arrives, so it hides tvAlert based on the
     * previous load.
     */
    private void initiateAdapter() {
        recyclerViewCart = (RecyclerView) findViewById(R.id.rvCart);
        recyclerViewCart.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerViewCart.setLayoutManager(mLayoutManager);
        recyclerViewCart.setNestedScrollingEnabled(false);
        show_cart("https://api-apps.example/AppB2B/V30611/selectCurrentCartOwnerFinal.php?id=", currUser.userID);
        if (cartList.size() == 0) {
            tvAlert.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the percent from getKoefisienBCA, labels rbVABCA with the extra-discount suffix when
     * it is non-zero, and reruns alert; being a double, a percent of 2 prints as "2.0%".
     */
    private void setDiscountBCA(double discount) {
        try {
            discountBCAPayment = discount;
        } catch (Exception e) {
            discountBCAPayment = 0;
        }
        if (discountBCAPayment == 0) {
            rbVABCA.setText(" BCA Virtual Account");
        } else {
            rbVABCA.setText(" BCA Virtual Account (Extra Disc " + discountBCAPayment + "%)");
        }
        alert();
    }

    /**
     * Labels rbKoinworks from discountKoinworks and tenureDays, the last matching rule winning: a
     * percent of 3 with a non-empty tenureDays shows "(Extra Disc 3.0%, " then tenureDays; a zero
     * percent shows only tenureDays; an empty tenureDays shows only the percent. alert then
     * reruns.
     */
    private void setDiscountKoinworks(double discount) {
        try {
            discountKoinworks = discount;
        } catch (Exception e) {
            discountKoinworks = 0;
        }
        rbKoinworks.setText(" Koinworks Paylater (Extra Disc " + discountKoinworks + "%, "+tenureDays+")");
        if (discount == 0) {
            rbKoinworks.setText(" Koinworks Paylater ("+tenureDays+")");
        }
        if (tenureDays.equals("")){
            rbKoinworks.setText(" Koinworks Paylater (Extra Disc " + discountKoinworks + "%)");
        }
        if (discount != 0 && !tenureDays.equals("")) {
            rbKoinworks.setText(" Koinworks Paylater (Extra Disc " + discountKoinworks + "%, "+tenureDays+")");
        }
        alert();
    }

    /**
     * Pre-checks the cart before payment by posting a "data" array with one object holding
     * EntryID, OutletID, RoleID and PaymentMethod among its fields. firstOrderYN is read first; a
     * blank value becomes N and a missing key leaves the previous value.
     */
    private void checkCart(String finalFinalTypePayment, String finalPaymentTypeKredivo, double finalPercentageDiscountPayment) {
        dialogProgress = new DialogProgress(this);
        dialogProgress.showDialog();
        JSONObject replaceParameter = new JSONObject();

        try {
            JSONArray dataobj = new JSONArray();
            JSONObject xObj = new JSONObject();
            xObj.put("EntryID", currUser.userID);
            xObj.put("OutletID", currUser.outletID);
            xObj.put("RoleID", RoleID);
            xObj.put("PaymentMethod", payment);
            xObj.put("DornetixDivisionID", currUser.dornetixDivID);
            dataobj.put(xObj);

            replaceParameter.put("data", dataobj);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("kok_gamau",""+replaceParameter);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api-apps.example/AppB2B/V30611/checkCartOwner.php", replaceParameter, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("test", "checkCart: " + response.toString());
                try {
                    firstOrderYN = response.getString("firstOrderYN");
                    if (firstOrderYN.isEmpty()) {
                        firstOrderYN = "N";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Status OK continues to intentToShipping for roles 1 and 4 only; every other
                    // status opens its matching dialog, and the progress dialog is hidden after
                    // the branch runs.
                    if (response.getString("status").equals("OK")) {
                        if (RoleID == 1 || RoleID == 4) {
                            intentToShipping(finalFinalTypePayment, finalPaymentTypeKredivo, finalPercentageDiscountPayment);
                        }
                    } else if (response.getString("status").equals("errorQuery")) {
                        builder_query_error();
                    } else if (response.getString("status").equals("resultOverdue")) {
                        builder_overdue_outlet();
                    } else if (response.getString("status").equals("FALSE")) {
                        builder_empty_cartlist();
                    } else if (response.getString("status").equals("result100Product")) {
                        // Each row becomes a TempProduct with cart quantity, product and outlet
                        // maximums, and a previous quantity taken from one of two total fields
                        // chosen by the row's Y/N flag; a bad row is logged and skipped.
                        List<TempProduct> tempProducts = new ArrayList<>();
                        TempProduct p;
                        JSONArray itemS = response.getJSONArray("result100Product");
                        for (int i = 0; i < itemS.length(); i++) {
                            try {
                                final JSONObject xObj = itemS.getJSONObject(i);
                                p = new TempProduct(xObj.getString("ProductName"));
                                p.setCartQtyProduct(xObj.getString("CartProductQty"));
                                p.setProductMaxPlatfon(xObj.getString("MaximumPlafon"));
                                p.setOutletMaxPlatfon(xObj.getInt("MaximalQtyPurchase"));
                                if (xObj.getString("DornetixYN").equals("Y")) {
                                    p.setDornetixYNProduct("Y");
                                    p.setQtyProduct(xObj.getInt("TtlQtyDornetixY"));
                                } else {
                                    p.setDornetixYNProduct("N");
                                    p.setQtyProduct(xObj.getInt("TtlQtyDornetixN"));
                                }
                                tempProducts.add(p);
                            } catch (Exception e) {
                                Log.d("e_prosesSekarang", "" + e);
                            }
                        }
                        builder_100_product(tempProducts);
                    } else if (response.getString("status").equals("resultLimitPrice")) {
                        // Two TempPrice entries per row, cart total then ordered total, with
                        // maxPrice from the last row; builder_max_price_purchase reads only the
                        // first two entries.
                        List<TempPrice> tempProducts = new ArrayList<>();
                        int maxPrice = 0;
                        TempPrice p;
                        JSONArray itemS = response.getJSONArray("resultLimitPrice");
                        for (int i = 0; i < itemS.length(); i++) {
                            try {
                                final JSONObject xObj = itemS.getJSONObject(i);
                                p = new TempPrice(xObj.getInt("TtlPriceTotalCart"));
                                tempProducts.add(p);
                                p = new TempPrice(xObj.getInt("TtlPrice"));
                                tempProducts.add(p);
                                maxPrice = xObj.getInt("maxPrice");
                            } catch (Exception e) {
                                Log.d("e_prosesSekarang", "" + e);
                            }
                        }
                        builder_max_price_purchase(tempProducts, maxPrice);
                    } else if (response.getString("status").equals("resultOutOfStock")) {
                        // resultOutOfStock rows carry a name and TtlQty for builder_2_days;
                        // resultProhibitedProduct rows below carry only a name.
                        List<TempProduct> tempProducts = new ArrayList<>();
                        TempProduct p;
                        JSONArray itemS = response.getJSONArray("resultOutOfStock");
                        for (int i = 0; i < itemS.length(); i++) {
                            try {
                                final JSONObject xObj = itemS.getJSONObject(i);
                                p = new TempProduct(xObj.getString("ProductName"), xObj.getInt("TtlQty"));
                                tempProducts.add(p);
                            } catch (Exception e) {
                                Log.d("e_prosesSekarang", "" + e);
                            }
                        }
                        builder_2_days(tempProducts);
                    } else if (response.getString("status").equals("resultProhibitedProduct")) {
                        List<TempProduct> tempProducts = new ArrayList<>();
                        TempProduct p;
                        JSONArray itemS = response.getJSONArray("resultProhibitedProduct");
                        for (int i = 0; i < itemS.length(); i++) {
                            try {
                                final JSONObject xObj = itemS.getJSONObject(i);
                                p = new TempProduct(xObj.getString("ProductName"));
                                tempProducts.add(p);
                            } catch (Exception e) {
                                Log.d("e_prosesSekarang", "" + e);
                            }
                        }
                        builder_ProhibitedProduct(tempProducts);
                    } else if (response.getString("status").equals("OutletBanned")) {
                        builder_OutletBan();
                    } else if (response.getString("status").equalsIgnoreCase("resultHargaBertingkat")) {
                        // Collects each row's Keterangan note for showdialogcart, whose YA
                        // continues the order with agreeHargaBertingkat set to Y.
                        List<String> tempData = new ArrayList<>();
                        JSONArray itemS = response.getJSONArray("resultHargaBertingkat");
                        for (int i = 0; i < itemS.length(); i++) {
                            try {
                                final JSONObject xObj = itemS.getJSONObject(i);
                                String productNotes = xObj.getString("Keterangan");
                                tempData.add(productNotes);
                            } catch (Exception e) {
                                Log.d("e_prosesSekarang", "" + e);
                            }
                        }
                        Log.d("e_prosesSekarang", "onResponse: "+itemS+ " notes: "+tempData.size());
                        showdialogcart(tempData);
                    } else if (response.getString("status").equalsIgnoreCase("resultLimitPerOrder")) {
                        // Keeps the last row's ErrorDescription and shows it only if it is neither
                        // empty nor the text "null".
                        String msg = "";
                        JSONArray itemS = response.getJSONArray("resultLimitPerOrder");
                        for (int i = 0; i < itemS.length(); i++) {
                            try {
                                final JSONObject xObj = itemS.getJSONObject(i);
                                msg = xObj.getString("ErrorDescription");
                            } catch (Exception e) {
                                Log.d("e_prosesSekarang", "" + e);
                            }
                        }
                        if (!msg.isEmpty() && !msg.equalsIgnoreCase("null")) {
                            builder_warning_order(msg);
                        }
                    } else {
                        // resultUnavailableNoRek uses the response's own title and message,
                        // falling back to the defaults, and offers the account edit dialog; any
                        // other status uses the status text itself as the title.
                        boolean isUnavailablePayment = response.getString("status").equals("resultUnavailableNoRek");
                        if (isUnavailablePayment) {
                            String title = "Error Check Cart";
                            String message = "Mohon maaf, anda tidak dapat melakukan pembelian saat ini. Cobalah beberapa saat lagi.";
                            try {
                                title = response.getString("title");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                message = response.getString("message");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            builder_unavailable_rek(title, message);
                        } else {
                            String title = "Error Check Cart";
                            String message = "Mohon maaf, anda tidak dapat melakukan pembelian saat ini. Cobalah beberapa saat lagi.";
                            try {
                                title = response.getString("status");
                            } catch (Exception e) {
                                e.printStackTrace();
                                e.printStackTrace();
                            }
                            try {
                                message = response.getString("message");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            builder_default(title, message);
                        }
                    }
                    dialogProgress.hideDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialogProgress.hideDialog();
                }
            }
        }, error -> {
            Log.d("error_cart_addtrans", "" + String.valueOf(error));
            dialogProgress.hideDialog();
            builder_no_internet();
        });
        // A 600000 ms timeout with zero retries: one attempt that may wait up to ten minutes, with
        // no automatic resend of the check.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(600000,
                0, 1));
        RequestQueue requestQueue = Volley.newRequestQueue(CartActivity.context);
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Opens ShippingCartActivity with the final amount. The fee is additionalFeeBCA when rbVABCA
     * is checked and additionalFeeKredivo for any other radio. Example: grandTotalPrice 200000 at
     * 2.5 percent gives a rounded extra discount of 5000, and with a 4000 fee ItemPrice is 200000
     * - 5000 + 4000 = 199000.
     */
    private void intentToShipping(String finalFinalTypePayment, String finalPaymentTypeKredivo, double finalPercentageDiscountPayment) {
        int finalAdditionalFee = rbVABCA.isChecked() ? additionalFeeBCA : additionalFeeKredivo;
        int finalExtraDisc = (int) Math.round(grandTotalPrice * finalPercentageDiscountPayment / 100);
        int itemPrice = grandTotalPrice - finalExtraDisc + finalAdditionalFee;

        Intent nextPage = new Intent(getApplicationContext(), ShippingCartActivity.class);
        nextPage.putExtra("FinalTypePayment", finalFinalTypePayment);
        nextPage.putExtra("ItemPrice", itemPrice);
        nextPage.putExtra("PercentageDiscountPayment", finalPercentageDiscountPayment);
        nextPage.putExtra("AdditionalFee", finalAdditionalFee);
        nextPage.putExtra("PaymentTypeKredivo", finalPaymentTypeKredivo);
        nextPage.putExtra("TotalExtraDiscountPayment", finalExtraDisc);
        nextPage.putExtra("FirstOrderYN", firstOrderYN);
        nextPage.putExtra("DivPPN",divPPN);
        nextPage.putExtra("PPN",ppn);
        Log.d("CEKCOBA", "intentToShipping: " + finalExtraDisc + " \\ " + itemPrice + " \\ " + finalPercentageDiscountPayment + " \\ " + finalAdditionalFee);
        startActivity(nextPage);
    }

    /**
     * Loads the rbVABCA settings for this user and outlet. rbVABCA is shown only when activeyn is
     * Y, ePaymentYN is Y and companycode is non-empty; a non-Y activeyn hides it, and any other
     * combination leaves its visibility as it was.
     */
    public void getKoefisienBCA() {
        JSONObject replaceParameter = new JSONObject();
        try {
            replaceParameter.put("EntryID", currUser.userID);
            replaceParameter.put("OutletID", currUser.outletID);
            replaceParameter.put("RoleID", currUser.roleID);
            replaceParameter.put("DornetixDivisionID", currUser.dornetixDivID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("req param", "getKoefisienBCA: " + replaceParameter.toString());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://bca.cfu.example/payment/v2/bca/getkoefisien", replaceParameter, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.d("response checkout", "getKoefisienBCA onResponse: "+response.toString());
                    JSONObject data = response.getJSONObject("data");
                    String companycode = data.getString("companycode");
                    String activeyn = data.getString("activeyn");
                    int adminfee = data.getInt("adminfee");
                    if (activeyn.equalsIgnoreCase("Y")) {
                        if (ePaymentYN.equalsIgnoreCase("Y")) {
                            if (!companycode.isEmpty()) {
                                rbVABCA.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        rbVABCA.setVisibility(View.GONE);
                    }

                    // The label and percent are updated, then setStateMetodePembayaran re-picks
                    // the default radio using rbVABCA's new visibility.
                    setDiscountBCA(data.getDouble("percentdiscount"));
                    setStateMetodePembayaran();
                    // A negative adminfee is ignored, keeping the previous additionalFeeBCA.
                    if (adminfee >= 0) {
                        additionalFeeBCA = adminfee;
                    }
                    // If rbVABCA ended up checked, its discount and the adapter's e-payment
                    // percent are refreshed.
                    if (rbVABCA.isChecked()) {
                        validateDiscountBCA();
                        if (discountBCAPayment != 0) {
                            adapterRv.setOutletDiscountEPayment(discountBCAPayment, "Y");
                        }
                    }
                } catch (Exception e) {
                    // A parse failure or missing field hides rbVABCA.
                    e.printStackTrace();
                    rbVABCA.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            // A failed request shows the no-internet dialog and hides rbVABCA.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error_getkoef_bca", "" + error);
                builder_no_internet();
                rbVABCA.setVisibility(View.GONE);
            }
        });
        // 60000 ms timeout, up to 3 retries, backoff multiplier 1.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 3, 1));
        RequestQueue requestQueue = Volley.newRequestQueue(CartActivity.context);
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Starts a checkout with ExtraDiscount set to the currency amount totalDiscountFromPayment,
     * not a percent, and the tenor type in PaymentType. The status sits inside the response's data
     * object; its mapping to dialogs follows checkCart, adds Employee and Invalid, and sends any
     * unknown status to a generic payment error.
     */
    public void prosesKredivo(int entryId, int roleId, String outletId, String paymentType) {
        dialogProgress = new DialogProgress(this);
        dialogProgress.showDialog();
        JSONObject replaceParameter = new JSONObject();
        try {
            replaceParameter.put("EntryID", entryId);
            replaceParameter.put("OutletID", outletId);
            replaceParameter.put("RoleID", roleId);
            replaceParameter.put("ExtraDiscount", totalDiscountFromPayment);
            replaceParameter.put("PaymentType", paymentType);
            replaceParameter.put("DornetixDivisionID", currUser.dornetixDivID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("req param", "prosesKredivo: " + replaceParameter.toString());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.cfu.example/payment-kredivo/v2/checkout", replaceParameter, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("response checkout", "prosesKredivo onResponse: " + response.toString());
                try {
                    JSONObject data = response.getJSONObject("data");
                    String status = data.getString("status");
                    // On OK for roles 1 or 4 with rbKredivo still checked,
                    // WebviewForKredivoActivity opens with the redirect URL, the temporary order
                    // id and the amount grandTotalPrice minus the rounded percentage; 1000000 at
                    // 2.5 percent gives 975000.
                    if (status.equalsIgnoreCase("OK")) {
                        if (RoleID == 1 || RoleID == 4) {
                            if (rbKredivo.isChecked()) {
                                try {
                                    String redirectUrl = data.getString("redirect_url");
                                    String orderId = data.getString("orderID");
                                    int finalPayment = grandTotalPrice;
                                    if (discountKredivoPayment != 0) {
                                        finalPayment -= (int) Math.round(grandTotalPrice * discountKredivoPayment / 100);
                                    }
                                    Intent intent = new Intent(context, WebviewForKredivoActivity.class);
                                    Log.d("testkredivo", OutletID + " " + totalPrice);
                                    intent.putExtra("OUTLET_ID", OutletID);
                                    intent.putExtra("AMOUNT", "" + finalPayment);
                                    intent.putExtra("ENTRY_ID", EntryID);
                                    intent.putExtra("PERCENTAGE_DISCOUNT", discountKredivoPayment);
                                    intent.putExtra("EXTRA_DISCOUNT", totalDiscountFromPayment);
                                    intent.putExtra("TEMP_ORDERID", orderId);
                                    intent.putExtra("REDIRECT_URL", redirectUrl);
                                    context.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    builder_kredivo_error("Service pembayaran sedang bermasalah. Cobalah beberapa saat lagi.");
                                }
                            }
                        }
                    } else if (status.equals("errorQuery")) {
                        builder_query_error();
                    } else if (status.equals("resultOverdue")) {
                        builder_overdue_outlet();
                    } else if (status.equals("FALSE")) {
                        builder_empty_cartlist();
                    } else if (status.equals("result100Product")) {
                        List<TempProduct> tempProducts = new ArrayList<>();
                        TempProduct p;
                        JSONArray itemS = data.getJSONArray("result100Product");
                        for (int i = 0; i < itemS.length(); i++) {
                            try {
                                final JSONObject xObj = itemS.getJSONObject(i);
                                p = new TempProduct(xObj.getString("ProductName"));
                                p.setCartQtyProduct(xObj.getString("CartProductQty"));
                                p.setProductMaxPlatfon(xObj.getString("MaximumPlafon"));
                                p.setOutletMaxPlatfon(xObj.getInt("MaximalQtyPurchase"));
                                if (xObj.getString("DornetixYN").equals("Y")) {
                                    p.setDornetixYNProduct("Y");
                                    p.setQtyProduct(xObj.getInt("TtlQtyDornetixY"));
                                } else {
                                    p.setDornetixYNProduct("N");
                                    p.setQtyProduct(xObj.getInt("TtlQtyDornetixN"));
                                }
                                tempProducts.add(p);
                            } catch (Exception e) {
                                Log.d("e_prosesSekarang", "" + e);
                            }
                        }
                        builder_100_product(tempProducts);
                    } else if (status.equals("resultLimitPrice")) {
                        List<TempPrice> tempProducts = new ArrayList<>();
                        int maxPrice = 0;
                        TempPrice p;
                        JSONArray itemS = data.getJSONArray("resultLimitPrice");
                        for (int i = 0; i < itemS.length(); i++) {
                            try {
                                final JSONObject xObj = itemS.getJSONObject(i);
                                p = new TempPrice(xObj.getInt("TtlPriceTotalCart"));
                                tempProducts.add(p);
                                p = new TempPrice(xObj.getInt("TtlPrice"));
                                tempProducts.add(p);
                                maxPrice = xObj.getInt("maxPrice");
                            } catch (Exception e) {
                                Log.d("e_prosesSekarang", "" + e);
                            }
                        }
                        builder_max_price_purchase(tempProducts, maxPrice);
                    } else if (status.equals("resultOutOfStock")) {
                        List<TempProduct> tempProducts = new ArrayList<>();
                        TempProduct p;
                        JSONArray itemS = data.getJSONArray("resultOutOfStock");
                        for (int i = 0; i < itemS.length(); i++) {
                            try {
                                final JSONObject xObj = itemS.getJSONObject(i);
                                p = new TempProduct(xObj.getString("ProductName"), xObj.getInt("TtlQty"));
                                tempProducts.add(p);
                            } catch (Exception e) {
                                Log.d("e_prosesSekarang", "" + e);
                            }
                        }
                        builder_2_days(tempProducts);
                    } else if (status.equals("resultProhibitedProduct")) {
                        List<TempProduct> tempProducts = new ArrayList<>();
                        TempProduct p;
                        JSONArray itemS = data.getJSONArray("resultProhibitedProduct");
                        for (int i = 0; i < itemS.length(); i++) {
                            try {
                                final JSONObject xObj = itemS.getJSONObject(i);
                                p = new TempProduct(xObj.getString("ProductName"));
                                tempProducts.add(p);
                            } catch (Exception e) {
                                Log.d("e_prosesSekarang", "" + e);
                            }
                        }
                        builder_ProhibitedProduct(tempProducts);
                    } else if (status.equals("OutletBanned")) {
                        builder_OutletBan();
                    } else if (status.equals("Employee")) {
                        builder_employee_error();
                    } else if (status.equalsIgnoreCase("Invalid")){
                        builder_kredivo_error("Aplikasi ini belum dapat menggunakan Kredivo.");
                    } else {
                        builder_kredivo_error("Service pembayaran langsung sedang bermasalah. Mohon dicoba beberapa saat lagi.");
                    }
                    dialogProgress.hideDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogProgress.hideDialog();
                }
            }
        }, error -> {
            Log.d("error_cart_add_kredivo", "" + String.valueOf(error));
            dialogProgress.hideDialog();
            builder_no_internet();
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(600000,
                0, 1));
        RequestQueue requestQueue = Volley.newRequestQueue(CartActivity.context);
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Posts the order itself; InsertStatus carries isppn as the string "true" or "false", and
     * AgreeHargaBertingkat and FirstOrderYN come from earlier steps. On OK for roles 1 or 4, the
     * rbKartuKreditCIMB path opens WebviewForCreditPaymentActivity, and otherwise the success
     * dialog appears.
     */
    public void prosesSekarang(int userid, int roleid, String outletId, int orderStatus, String isppn) {
        dialogProgress = new DialogProgress(this);
        dialogProgress.showDialog();
        JSONObject replaceParameter = new JSONObject();

        try {
            JSONArray dataobj = new JSONArray();
            JSONObject xObj = new JSONObject();
            xObj.put("EntryID", userid);
            xObj.put("UpdatedBy", userid);
            xObj.put("OutletID", outletId);
            xObj.put("StatusOrderID", orderStatus);
            xObj.put("RoleID", roleid);
            xObj.put("InsertStatus", isppn);
            xObj.put("PaymentMethod", currUser.paymentMethod.getId());
            xObj.put("AgreeHargaBertingkat", agreeHargaBertingkat);
            xObj.put("DornetixDivisionID", currUser.dornetixDivID);
            xObj.put("FirstOrderYN", firstOrderYN);
            dataobj.put(xObj);

            replaceParameter.put("data", dataobj);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("kok_gamau", "" + replaceParameter);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api-apps.example/AppB2B/V30611/addTransactionOwnerWithPayment.php", replaceParameter, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString("status").equals("OK")) {
                        if (roleid == 1 || roleid == 4) {
                            if (rbKartuKreditCIMB.isChecked()) {

                                // Integer percent: 200000 at 5 percent gives 200000 - 10000 =
                                // 190000, sent as a string.
                                int finalPayment = grandTotalPrice;
                                if (discountCIMBPayment != 0) {
                                    finalPayment -= finalPayment * discountCIMBPayment / 100;
                                }
                                Intent i = new Intent(context, WebviewForCreditPaymentActivity.class);
                                Log.d("testcimb", OutletID + " " + totalPrice);
                                i.putExtra("OUTLET_ID", OutletID);
                                i.putExtra("AMOUNT", "" + finalPayment);
                                i.putExtra("ENTRY_ID", EntryID);
                                i.putExtra("PERCENTAGE_DISCOUNT", discountCIMBPayment);
                                i.putExtra("EXTRA_DISCOUNT", totalDiscountFromPayment);
                                context.startActivity(i);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putLong(FirebaseAnalytics.Param.VALUE, totalPrice);
                                bundle.putString(FirebaseAnalytics.Param.CURRENCY, "IDR");
                                bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, response.getString("orderID"));
                                for (int i = 0; i < adapterRv.getCartListWithoutFilter().size(); i++) {
                                }

                                builder_success();
                            }
                        }
                    } else if (response.getString("status").equals("errorQuery")) {
                        builder_query_error();
                    } else if (response.getString("status").equals("resultOverdue")) {
                        builder_overdue_outlet();
                    } else if (response.getString("status").equals("FALSE")) {
                        builder_empty_cartlist();
                    } else if (response.getString("status").equals("result100Product")) {
                        List<TempProduct> tempProducts = new ArrayList<>();
                        TempProduct p;
                        JSONArray itemS = response.getJSONArray("result100Product");
                        for (int i = 0; i < itemS.length(); i++) {
                            try {
                                final JSONObject xObj = itemS.getJSONObject(i);
                                p = new TempProduct(xObj.getString("ProductName"));
                                p.setCartQtyProduct(xObj.getString("CartProductQty"));
                                p.setProductMaxPlatfon(xObj.getString("MaximumPlafon"));
                                p.setOutletMaxPlatfon(xObj.getInt("MaximalQtyPurchase"));
                                if (xObj.getString("DornetixYN").equals("Y")) {
                                    p.setDornetixYNProduct("Y");
                                    p.setQtyProduct(xObj.getInt("TtlQtyDornetixY"));
                                } else {
                                    p.setDornetixYNProduct("N");
                                    p.setQtyProduct(xObj.getInt("TtlQtyDornetixN"));
                                }
                                tempProducts.add(p);
                            } catch (Exception e) {
                                Log.d("e_prosesSekarang", "" + e);
                            }
                        }
                        builder_100_product(tempProducts);
                    } else if (response.getString("status").equals("resultLimitPrice")) {
                        List<TempPrice> tempProducts = new ArrayList<>();
                        int maxPrice = 0;
                        TempPrice p;
                        JSONArray itemS = response.getJSONArray("resultLimitPrice");
                        for (int i = 0; i < itemS.length(); i++) {
                            try {
                                final JSONObject xObj = itemS.getJSONObject(i);
                                p = new TempPrice(xObj.getInt("TtlPriceTotalCart"));
                                tempProducts.add(p);
                                p = new TempPrice(xObj.getInt("TtlPrice"));
                                tempProducts.add(p);
                                maxPrice = xObj.getInt("maxPrice");
                            } catch (Exception e) {
                                Log.d("e_prosesSekarang", "" + e);
                            }
                        }
                        builder_max_price_purchase(tempProducts, maxPrice);
                    } else if (response.getString("status").equals("resultOutOfStock")) {
                        List<TempProduct> tempProducts = new ArrayList<>();
                        TempProduct p;
                        JSONArray itemS = response.getJSONArray("resultOutOfStock");
                        for (int i = 0; i < itemS.length(); i++) {
                            try {
                                final JSONObject xObj = itemS.getJSONObject(i);
                                p = new TempProduct(xObj.getString("ProductName"), xObj.getInt("TtlQty"));
                                tempProducts.add(p);
                            } catch (Exception e) {
                                Log.d("e_prosesSekarang", "" + e);
                            }
                        }
                        builder_2_days(tempProducts);
                    } else if (response.getString("status").equals("resultProhibitedProduct")) {
                        List<TempProduct> tempProducts = new ArrayList<>();
                        TempProduct p;
                        JSONArray itemS = response.getJSONArray("resultProhibitedProduct");
                        for (int i = 0; i < itemS.length(); i++) {
                            try {
                                final JSONObject xObj = itemS.getJSONObject(i);
                                p = new TempProduct(xObj.getString("ProductName"));
                                tempProducts.add(p);
                            } catch (Exception e) {
                                Log.d("e_prosesSekarang", "" + e);
                            }
                        }
                        builder_ProhibitedProduct(tempProducts);
                    } else if (response.getString("status").equals("OutletBanned")) {
                        builder_OutletBan();
                    } else if (response.getString("status").equalsIgnoreCase("resultHargaBertingkat")) {
                        List<String> tempData = new ArrayList<>();
                        JSONArray itemS = response.getJSONArray("resultHargaBertingkat");
                        for (int i = 0; i < itemS.length(); i++) {
                            try {
                                final JSONObject xObj = itemS.getJSONObject(i);
                                String productNotes = xObj.getString("Keterangan");
                                tempData.add(productNotes);
                            } catch (Exception e) {
                                Log.d("e_prosesSekarang", "" + e);
                            }
                        }
                        Log.d("e_prosesSekarang", "onResponse: "+itemS+ " notes: "+tempData.size());
                        showdialogcart(tempData);
                    } else if (response.getString("status").equalsIgnoreCase("resultLimitPerOrder")) {
                        String msg = "";
                        JSONArray itemS = response.getJSONArray("resultLimitPerOrder");
                        for (int i = 0; i < itemS.length(); i++) {
                            try {
                                final JSONObject xObj = itemS.getJSONObject(i);
                                msg = xObj.getString("ErrorDescription");
                            } catch (Exception e) {
                                Log.d("e_prosesSekarang", "" + e);
                            }
                        }
                        if (!msg.isEmpty() && !msg.equalsIgnoreCase("null")) {
                            builder_warning_order(msg);
                        }
                    } else {
                        // Unknown status: its own text becomes the dialog title, with the response
                        // message or the default text as body.
                        String title = "Error Check Cart";
                        String message = "Mohon maaf, anda tidak dapat melakukan pembelian saat ini. Cobalah beberapa saat lagi.";
                        try {
                            title = response.getString("status");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            message = response.getString("message");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        builder_default(title, message);
                    }
                    dialogProgress.hideDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialogProgress.hideDialog();
                }
            }
        }, error -> {
            Log.d("error_cart_addtrans", "" + String.valueOf(error));
            dialogProgress.hideDialog();
            builder_no_internet();
        });
        // Same single long attempt as checkCart.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(600000,
                0, 1));
        RequestQueue requestQueue = Volley.newRequestQueue(CartActivity.context);
        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Checks the purchase limit for roles other than 1 before ordering. Each result row compares
     * PurchaseLimit with totalPrice, the list-price total: a strictly greater limit posts the
     * order with InsertStatus "true", while an equal or smaller one shows the limit dialog; with
     * several rows each acts on its own. No retry policy is set, so Volley's default applies.
     */
    public void LimitPurchase(int entryid, int roleid, String outletID, int statusOrderId) {
        dialogProgress = new DialogProgress(this);
        dialogProgress.showDialog();
        JSONObject replaceParameter = new JSONObject();

        try {
            JSONArray dataobj = new JSONArray();
            JSONObject xObj = new JSONObject();
            xObj.put("UserID", entryid);
            dataobj.put(xObj);

            replaceParameter.put("data", dataobj);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("test", replaceParameter.toString());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api-apps.example/AppB2B/V30611/SelectPurchaseLimit.php", replaceParameter, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray itemS = response.getJSONArray("result");
                    for (int i = 0; i < itemS.length(); i++) {
                        final JSONObject jsonObject = itemS.getJSONObject(i);
                        int dataLimitPurchase = jsonObject.getInt("PurchaseLimit");
                        if (dataLimitPurchase > totalPrice) {
                            prosesSekarang(EntryID, currUser.roleID, OutletID, 1, "true");
                        } else {
                            Log.d("masukcartkok", "onResponse: ");
                            builder_limit_purchase(dataLimitPurchase);
                        }
                    }
                    // Hides this method's progress dialog; prosesSekarang opens its own.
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
                builder_no_internet();
            }
        });
        RequestQueue requestQueue = Volley.newRequestQueue(CartActivity.this);
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Case-sensitive substring match on product names over the full cartList, pushed to the
     * adapter through updateList.
     */
    void filter(String text) {
        ArrayList<Product> filteredList = new ArrayList<>();

        for (Product item : cartList) {
            if (item.getProductName().contains(text)) {
                filteredList.add(item);
            }
        }
        adapterRv.updateList(filteredList);
    }


    /**
     * DialogView callbacks; yes only logs and no does nothing.
     */
    @Override
    public void onYesPressed() {
        Log.d("aaa", "tes");
    }

    @Override
    public void onNoPressed() {

    }

    /**
     * Appends one block per product after the message and a newline, formatted by list. DAY_100
     * rows give the previous quantity and a maximum, which is the outlet maximum when the product
     * maximum is "0": bought 120 with product maximum 100 reads "sebanyak 120 unit, maximal 100
     * unit". DAY_2 joins out-of-stock sentences with no separator, DAY_PROHIBITED_PRODUCT makes "-
     * name" lines, and any other value returns the message and newline alone.
     */
    @Override
    public String messageListProduct(List<TempProduct> tempProducts, String message) {
        String result = message + "\n";
        if (list == DAY_100) {
            for (int i = 0; i < tempProducts.size(); i++) {
                if (tempProducts.get(i).getProductMaxPlatfon().equals("0")) {
                    if (tempProducts.get(i).getDornetixYNProduct().equals("Y")) {
                        result += tempProducts.get(i).getNamaProduct().trim() + "\n" + "Pembelian sebelumnya sebanyak " + tempProducts.get(i).qtyProduct + " unit, maximal " + tempProducts.get(i).getOutletMaxPlatfon() + " unit\n";
                    } else {
                        result += tempProducts.get(i).getNamaProduct().trim() + "\n" + "Pembelian sebelumnya sebanyak " + tempProducts.get(i).qtyProduct + " unit, maximal " + tempProducts.get(i).getOutletMaxPlatfon() + " unit\n";
                    }
                } else {
                    result += tempProducts.get(i).getNamaProduct().trim() + "\n" + "Pembelian sebelumnya sebanyak " + tempProducts.get(i).qtyProduct + " unit, maximal " + tempProducts.get(i).getProductMaxPlatfon() + " unit\n";
                }

            }
        } else if (list == DAY_2) {
            for (int i = 0; i < tempProducts.size(); i++) {
                result += "Produk " + tempProducts.get(i).namaProduct + " sedang kehabisan stock.";
            }
        } else if (list == DAY_PROHIBITED_PRODUCT) {
            for (int i = 0; i < tempProducts.size(); i++) {
                result += "- " + tempProducts.get(i).namaProduct + "\n";
            }
        }
        return result;
    }

    /**
     * On return to the stopped screen, with rbDistributorAMS checked the cart is reloaded
     * directly; otherwise rbKredivo is checked, which goes through the radio group listener and
     * its reload when that radio was not already checked. The stored flags are then pushed back
     * onto the radios.
     */
    @Override
    protected void onRestart() {
        Log.d("onrestart", "onrestart");

        if (rbDistributorAMS.isChecked()) {
            initiateAdapter();
        } else {
            rbKredivo.setChecked(true);
        }
        changeStateTipePembayaran();
        changeStateTipePembayaranKredivo();
        super.onRestart();
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11000) {
            if (resultCode == AppCompatActivity.RESULT_OK) {
                lastPage = data;
                initiateAdapter();
                changeStateTipePembayaran();
                changeStateTipePembayaranKredivo();
            }
        }
    }

    /**
     * Asks the status endpoint whether rbKoinworks may be offered to this outlet and user, stores
     * its status, message, percent, minimum order and tenure fields, and hides the radio only for
     * status Restricted. The fields are assigned in order, so a missing key stops there, leaving
     * later fields, the radio and its label unchanged; network errors are only printed.
     */
    public void getButtonKoinworks() {
        String url = "https://api.cfu.example/koinworks-payment/v2/koinworks/checkstatusapp?divid="+currUser.dornetixDivID+"&outletid="+currUser.outletID+"&userid="+currUser.userID;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject data = response.getJSONObject("data");
                    statusKoinworks = data.getString("status");
                    messageKoinworks = data.getString("message");
                    discountKoinworks = data.getDouble("percentdiscount");
                    minimumKW = data.getInt("minimumorder");
                    tenure = data.getInt("tenure");
                    tenureUnit = data.getString("tenureunit");
                    tenureDays = data.getString("tenure_app");
                    if (statusKoinworks.equalsIgnoreCase("Restricted")){
                        rbKoinworks.setVisibility(View.GONE);
                    } else {
                        rbKoinworks.setVisibility(View.VISIBLE);
                    }
                    Log.d("statusKoinworks", "onResponse: "+statusKoinworks+discountKoinworks);
                    setDiscountKoinworks(discountKoinworks);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Non-cancellable dialog shown when rbKoinworks is picked without status OK; its button opens
     * KoinworksHomeV3, and the cancel and close views dismiss it.
     */
    private void koinworksBelumTerdaftar() {
        Dialog dialog = new Dialog(CartActivity.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.cv_daftar_koinworks);
        TextView tvYes = (TextView) dialog.findViewById(R.id.tvYes);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
        ImageView btnClose = (ImageView) dialog.findViewById(R.id.btnClose);

        tvYes.setOnClickListener((v) -> {
            startActivity(new Intent(CartActivity.this, KoinworksHomeV3.class));
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        btnClose.setOnClickListener((v) -> {
            dialog.cancel();
        });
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

    /**
     * One price for builder_max_price_purchase, which reads index 0 as the cart total and index 1
     * as the ordered total.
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
