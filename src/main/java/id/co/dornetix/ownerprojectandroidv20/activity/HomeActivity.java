/*
 * Runs the main screen after login. onCreate reads the stored user, sets up analytics and push
 * topics, and wires the search box, payment-method strip, menu icons and pull-to-refresh, then
 * routes any notification bundle it was started with. Network work goes through Volley: setRekomen
 * fills the search suggestions, getCountCartlist sets the cart badge, getPopupAds and
 * getPopupTerms may open popup screens, and saveChatRoom posts one record. Static fields
 * (currUser, context, queue, the badge and the cart cache) are shared, so the static
 * getCountCartlist only works after onCreate has set them. lastPage starts as the launching intent
 * and is replaced by results from child screens; its PREV_PAGE extra feeds every analytics call
 * here.
 */
package id.co.dornetix.ownerprojectandroidv20.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.nex3z.notificationbadge.NotificationBadge;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.V3.Cartcart.CartActivityV3NEW;
import id.co.dornetix.ownerprojectandroidv20.activity.chat_tokopedia.ChatListReplyTokopediaActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.histori_order.CancelledOrderDetailActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.joint_order.JointOrderListActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.konfirmasi_penerimaan.KonfirmasiPenerimaanActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.lacakpesanan.LacakHomeActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.popup_ads.PopupAdsActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.profile.ProfileOwnerActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.register.RegisterUpdateAgreement;
import id.co.dornetix.ownerprojectandroidv20.activity.status_order.AllOrderDetailActivity;
import id.co.dornetix.ownerprojectandroidv20.adapter.GlobalSearchAdapter;
import id.co.dornetix.ownerprojectandroidv20.adapter.ViewPagerAdapter;
import id.co.dornetix.ownerprojectandroidv20.model.PopupAds.PopupAds;
import id.co.dornetix.ownerprojectandroidv20.model.Product;
import id.co.dornetix.ownerprojectandroidv20.model.SetPaymentMethod;
import id.co.dornetix.ownerprojectandroidv20.model.SharedPrefTokenFireBase;
import id.co.dornetix.ownerprojectandroidv20.model.TempSearchProductModel;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;
import id.co.dornetix.ownerprojectandroidv20.ui.listnormalproduct.ListNormalProductActivity;
import id.co.dornetix.ownerprojectandroidv20.ui.listsplitproduct.ListSplitProductActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity {
    /**
     * The two chat-room strings built in onCreate from the user ID and a fixed number, in opposite
     * orders. saveChatRoom reads both, so they must be set before it runs.
     */
    private String mRef,mRef2;
    /**
     * Menu icons bound in InitIcon. Each one gets a click listener there that logs analytics and
     * then opens a screen; ivConfirmationOrder is hidden for role 2.
     */
    private ImageView ivOrder, ivConfirmationOrder, ivAccept, ivTrack, ivPromo, ivRecomend, ivDaftarPesanan, ivPopular, ivNew, ivProfile, ivOrderBersama, ivConfirmationLetter, ivMore, ivProfilIntegra;
    /**
     * Two order cards with the same handler: each opens RunningOrderMenuActivity only when
     * currUser.status_outlet is true, and shows a snackbar otherwise.
     */
    private CardView cvPesanan, cv_pesanan_integra;
    private FirebaseAnalytics mFirebaseAnalytics;
    ViewPagerAdapter adapter;
    /**
     * Static so that getCountCartlist and code without an instance can read the logged-in user. It
     * is set in onCreate from the login store, and every later read of userID, outletID, roleID or
     * paymentMethod depends on that having happened.
     */
    public static User currUser;
    /**
     * queue is created by the first onCreate and reused by setRekomen, saveChatRoom, getPopupTerms
     * and getPopupAds. requestQueue is created lazily by getCountCartlist from the static context.
     */
    public static RequestQueue queue,requestQueue;
    public static final String SERVER_ADDRESS4 = "https://api-apps.b2b-store.example/AppB2B/V30611/ChatRoom.php";
    private static UserLocalStore userLocal;
    /**
     * Holds the application context rather than the activity, so static code such as
     * getCountCartlist can build a request queue without an activity reference.
     */
    public static Context context;
    private String token;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Static cart cache. getCountCartlist clears it on each successful response and refills it
     * with one Product per parsed row.
     */
    private static List<Product> cartList = new ArrayList<>();
    /**
     * Cart query prefix. getCountCartlist appends the user ID and the payment method ID to it.
     */
    public static String urlbawah = "https://api-apps.b2b-store.example/AppB2B/V30611/selectCurrentCartOwnerNew.php?id=";
    /**
     * Badge in the header, bound in onCreate. getCountCartlist writes the number of cart rows into
     * it, not the total quantity.
     */
    private static NotificationBadge mBadge;
    /**
     * Sum of CartProductQty over the parsed cart rows. It is reset to zero on each cart response,
     * separately from the badge number.
     */
    private static int count;
    private ImageView inboxNotif;
    private ImageView textToSpeech;
    private EditText tvSearch;
    private GlobalSearchAdapter globalSearchAdapter;
    private RecyclerView rvSearchGlobal;
    /**
     * SearchFlag of the last row in the most recent suggestion response. The keyboard search
     * action sends it as the Type parameter, and it stays 0 until a response with at least one row
     * arrives.
     */
    private int type;
    /**
     * Rows shown by globalSearchAdapter. Each successful setRekomen response clears the list and
     * refills it.
     */
    List<TempSearchProductModel> listSearch= new ArrayList<>();
    /**
     * Request code that onActivityResult matches in order to read the recognizer's text.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * True for 2000 ms after the first back press. A second press inside that window finishes the
     * activity.
     */
    boolean doubleBackToExitPressedOnce = false;
    public static int flag = 0;
    private ImageView ivCart;
    /**
     * Pager that MyTimerTask advances and whose page changes update the dot indicators created in
     * Dots.
     */
    ViewPager viewPager; //image slider
    LinearLayout sliderDotspanel; // image slider
    List<Banner> imageUrls= new ArrayList<>();
    private ImageView[] dots; // image slider
    /**
     * currentPage is written by the page listener in Dots and read by MyTimerTask. imageSize - 1
     * is the index after which the timer wraps back to page 0.
     */
    int currentPage,imageSize=0;
    /**
     * Intent whose PREV_PAGE extra every click handler reads for analytics. It starts as the
     * launching intent and is replaced by the result data of any RESULT_OK return for request code
     * 11000.
     */
    public static Intent lastPage;
    private TextView tvAktivitas,tvProduk;
    /**
     * Login store created in onCreate. It decides whether to redirect to Login and supplies
     * currUser.
     */
    static UserLocalStore userlocal;
    /**
     * The payment-method strip views, filled by SetPaymentMethod in onCreate. A tap on the strip
     * opens the payment choice screen.
     */
    private static LinearLayout llPaymentMethod;
    private static TextView tvPaymentMethod;
    private static ImageView ivPaymentMethod;
    /**
     * ivTouchHand is hidden 50 seconds after touchTime runs. include is the header block, which
     * InitIcon hides for role 7.
     */
    View ivTouchHand,include;
    /**
     * Screen sections that InitIcon shows or hides by role.
     */
    LinearLayout llAktifitas, llProduk, llEmpIntegra, llFitur;
    View vwLine1, vwLine2;
    private Toolbar tbViewHome;
    /**
     * Drives MyTimerTask at a fixed rate. onDestroy cancels it so the task stops posting page
     * changes after the screen is gone.
     */
    private Timer timer;

    /**
     * Builds the screen in a fixed order: views and timer first, then the login check and user,
     * then analytics, push topics and the chat room, then the header, menu, search, payment strip
     * and refresh, and last the notification routing and the last-open update.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Kept so analytics can read the PREV_PAGE extra of whatever opened this screen, until a
        // child result replaces it.
        lastPage = getIntent();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        final View headerView = findViewById(R.id.include);
        setStatusBarGradiant(this);

        // Only the first onCreate creates the shared queue; later instances of this activity reuse
        // the static one.
        if (queue == null)
        queue = Volley.newRequestQueue(this);
        // Must be set before getCountCartlist runs below, because that method builds its queue and
        // its user lookups from these statics.
        context = getApplicationContext();
        swipeRefreshLayout = findViewById(R.id.swipe);

        llAktifitas = findViewById(R.id.llAktifitas);
        llProduk = findViewById(R.id.llProduk);
        llFitur = findViewById(R.id.llFitur);

        textToSpeech = findViewById(R.id.Mic);
        inboxNotif  = findViewById(R.id.notifinbox);
        inboxNotif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, InboxActivity.class);
                startActivity(intent);
            }
        });
        textToSpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptSpeechInput();
            }
        });

        //FEATURE IMAGE SLIDER
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        showImageSlider(viewPager);
        sliderDotspanel = (LinearLayout) findViewById(R.id.SliderDots);
        // The first page change comes after 4 seconds and repeats every 4 seconds. The task runs
        // on the Timer's own thread, and MyTimerTask hands each change to the UI thread.
        timer = new Timer();   // set a new Timer
        TimerTask myTask = new MyTimerTask();
        timer.scheduleAtFixedRate(myTask,4000,4000);


        userlocal = new UserLocalStore(this);
        // With no logged-in user, this starts Login and finishes this screen. finish only
        // schedules the close, so the lines below still run with whatever the store returns.
        if(!userlocal.getUserLoggedIn()){
            Intent i = new Intent(this, Login.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            finish();
            startActivity(i);
        }
        currUser = userlocal.getLoggedInUser();
        // Crash reports and analytics are both tagged with the user ID as a string, for example
        // userID 10 becomes "10".
        FirebaseCrashlytics.getInstance().setUserId(String.valueOf(currUser.userID));
        mFirebaseAnalytics.setUserId(String.valueOf(currUser.userID));
        getPopupAds();
        // Analytics collection is turned off for outlet IDs "000", "001" and "002" and on for
        // every other outlet. This is decided again on every onCreate.
        if (currUser.outletID.equals("000") || currUser.outletID.equals("001") ||  currUser.outletID.equals("002")){
            mFirebaseAnalytics.setAnalyticsCollectionEnabled(false);
        }else {
            mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        }
        Log.d("outlet",currUser.outletID);
        mFirebaseAnalytics.setUserProperty("OutletID", currUser.outletID);
        // Roles 1, 2 and 4 map to a Role user property. Any other role, such as 7, leaves the
        // property as it was.
        if (currUser.roleID == 1){
            mFirebaseAnalytics.setUserProperty("Role", "Owner");
        }else if (currUser.roleID == 2){
            mFirebaseAnalytics.setUserProperty("Role", "Karyawan Biasa");
        }else if (currUser.roleID == 4){
            mFirebaseAnalytics.setUserProperty("Role", "Karyawan Kepercayaan");
        }

                Bundle bundle = new Bundle();
                mFirebaseAnalytics.logEvent("Open_Home_Screen", bundle);
                // The two room strings differ only in order: with userID 10, mRef has 10 before
                // the fixed number and mRef2 has it after.
                mRef = "https://chat-b2b.example/PHARMACHAT"+ '_'+ currUser.userID + "_" +"ChatWith"+"_"+2995;
                mRef2 = "https://chat-b2b.example/PHARMACHAT"+ '_'+ 2995 + "_" +"ChatWith"+"_"+currUser.userID;

                // Must come after the two strings above are built, since the posted record carries
                // both.
                saveChatRoom();
                // Push topics are keyed by outlet ("OLT" plus outletID) and by user ("USR" plus
                // userID), so both subscriptions follow the user loaded above.
                FirebaseMessaging.getInstance().subscribeToTopic("OLT"+currUser.outletID);
                FirebaseMessaging.getInstance().subscribeToTopic("USR"+currUser.userID);

        // Role 1 subscribes to the "owner" topic. Every other role unsubscribes, so a device whose
        // last user was an owner stops getting that topic when a different role logs in.
        if (currUser.roleID == 1){
            FirebaseMessaging.getInstance().subscribeToTopic("owner").addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (!task.isSuccessful()){
                        Log.d("fail subscribeToTopic","failed ");
                    }
                    Log.d("get subscribeToTopic","success");
                }
            });
        }else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("owner");
        }




        // The cart icon sits in the header include, not in the activity layout root.
        ivCart = headerView.findViewById(R.id.imageView2);

        // Must run before the search listeners are attached, because onTextChanged and the refresh
        // handler use rvSearchGlobal. Its setRekomen("") call sends a first suggestion request
        // with an empty input.
        InitiateSearchAdapter();
        // InitIcon reads llAktifitas, llFitur and llProduk, bound above, and currUser.roleID, so
        // it must follow both.
        InitIcon();
        tvSearch = (EditText)headerView.findViewById(R.id.tvtest);
        mBadge = (NotificationBadge) (headerView.findViewById(R.id.badge));
        // The first badge load. It comes after mBadge is bound on the line above, because the
        // response writes into the badge.
        getCountCartlist();


        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        llPaymentMethod = findViewById(R.id.llPaymentMethod);
        tvPaymentMethod = findViewById(R.id.tvPaymentMethod);
        ivPaymentMethod = findViewById(R.id.ivPaymentMethod);

        // SetPaymentMethod sets the strip's text and icon from the current payment state.
        final SetPaymentMethod setPaymentMethod = new SetPaymentMethod(context);
        setPaymentMethod.changeStatePaymentMethod(llPaymentMethod, tvPaymentMethod, ivPaymentMethod);

        // The strip opens the payment choice screen and finishes this one, so this home instance
        // is not kept on the back stack.
        llPaymentMethod.setOnClickListener(view -> {
            Intent intent = new Intent(context, ChoosePaymentDistributorActivity.class);
            finish();
            startActivity(intent);
        });


        ivTouchHand = findViewById(R.id.iv_touchhand);


        touchTime();
        // The keyboard shows a search action. The handler below accepts both the search and the
        // done action.
        tvSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        tvSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_DONE || actionId ==EditorInfo.IME_ACTION_SEARCH)
                {

                    // Builds the split-list query from the raw text, escaped by
                    // CONFIG.convertSearched, plus the Type from the last suggestion response and
                    // the outlet ID. The query ends with an empty Page value.
                    String tempInput = tvSearch.getText().toString();

                    Intent intent = new Intent(context, ListSplitProductActivity.class);

                    intent.putExtra("Search_result", tempInput);
                    intent.putExtra("PARAM", "https://api-apps.b2b-store.example/AppB2B/V30611/selectProductBySearchSplit.php?SearchedInput="+ CONFIG.convertSearched(tempInput) +"&Type="+type+"&OutletID="+currUser.outletID+"&Page=");

                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("type","0");

                    // Clearing the box before leaving fires onTextChanged with empty text, which
                    // hides the suggestion list.
                    tvSearch.setText("");
                    startActivity(intent);
                }
                // Returns false even after handling, so the editor's default action handling still
                // runs.
                return false;
            }
        });
        tvSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including the clears done by the search action and by
                // refresh. Each run logs one search analytics event with the current text and with
                // lastPage's PREV_PAGE, or "Home Activity" when that is null.
                final Intent intent = new Intent();
                intent.putExtra("PREV_PAGE", "Home Activity");
                if (lastPage.getStringExtra("PREV_PAGE")!=null){
                    CONFIG.AnalyticalSearch(context, "Search", "Click Search on b2bstore", "Home Activity", String.valueOf(currUser.userID), "Search", "Home Activity", tvSearch.getText().toString(), lastPage.getStringExtra("PREV_PAGE"), "Home Activity", "Home Activity");
                    Log.d("last_page", lastPage.getStringExtra("PREV_PAGE"));
                }else {
                    CONFIG.AnalyticalSearch(context, "Search", "Click Search on b2bstore", "Home Activity", String.valueOf(currUser.userID), "Search", "Home Activity", tvSearch.getText().toString(), "Home Activity", "Home Activity", "Home Activity");

                }

                // Empty text hides the suggestions; any other text sends one request per change.
                // For example, typing "abc" sends requests for "a", "ab" and "abc", and each
                // response replaces the list.
                if (tvSearch.getText().toString().equals("")||tvSearch.getText().toString().length()==0 ||tvSearch.getText().toString().isEmpty()) {
                    rvSearchGlobal.setVisibility(View.GONE);
                } else if (!tvSearch.getText().toString().isEmpty()) {
                    setRekomen(tvSearch.getText().toString());
                    rvSearchGlobal.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Logs the screen-open event once per onCreate. It uses PREV_PAGE from the launching
        // intent when present and fixed labels otherwise.
        if (lastPage.getStringExtra("PREV_PAGE")!=null){
            CONFIG.Analytical(getApplicationContext(),"Open-Screen Home Activity","Open Application","PopUp Activity", String.valueOf(currUser.userID),"Start Activity","PopUp Activity",lastPage.getStringExtra("PREV_PAGE"),"PopUp Rekomendasi Activity","PopUp Activity");

            Log.d("last_page", ""+ lastPage.getStringExtra("PREV_PAGE"));
        }else {
            CONFIG.Analytical(getApplicationContext(),"Open-Screen Home Activity","Open Application","PopUp Activity", String.valueOf(currUser.userID),"Start Activity","PopUp Rekomendasi Activity","PopUp Activity","PopUp Activity","PopUp Activity");

        }

        // Pull-to-refresh shows the terms popup unless the role is 7, clears the search, reloads
        // the badge and stops the spinner at once. The badge request finishes on its own later.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (currUser.roleID != 7) {
                            getPopupTerms();
                        }
                        tvSearch.setText("");
                        getCountCartlist();
                        mBadge.setVisibility(View.VISIBLE);
                        rvSearchGlobal.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);                    }
                }
        );

        try{
            // Notification data is read from an "EXTRAS" bundle. When it is absent, iterating its
            // keys throws, and the catch below skips all routing.
            Bundle extras = getIntent().getBundleExtra("EXTRAS");
            Log.d("extras_HOME","onCreate: "+new Gson().toJson(extras));
            for (String key : extras.keySet())
            {
                Log.d("extras_HOME","onCreate2: " + key + "-" + extras.get(key));
            }
            final String outletCode = currUser.outletID;
            if (getIntent() != null && getIntent().getExtras() != null) {
                // for_by picks the target: "Cancelled Order" and "Order Detail" open order screens
                // with order_id and the outlet code, and "chat" opens the chat reply list with
                // name_chat and msg_id. Any other value leaves the user on home.
                if (extras.getString("for_by").trim().equals("Cancelled Order")){
                    Log.d("MASUK GAN CANCEL","onCreate: ");
                    Intent intent = new Intent(getApplicationContext(), CancelledOrderDetailActivity.class);
                    intent.putExtra("orderId", extras.getString("order_id"));
                    intent.putExtra("outletId", outletCode);
                    intent.putExtra("isFromBackgroundNotification", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else if (extras.getString("for_by").trim().equals("Order Detail")){
                    Intent intent = new Intent(getApplicationContext(), AllOrderDetailActivity.class);
                    intent.putExtra("orderId", extras.getString("order_id"));
                    intent.putExtra("outcodeOwner", outletCode);
                    intent.putExtra("isFromBackgroundNotification", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else if (extras.getString("for_by").trim().equals("chat")){
                    Intent intent = new Intent(getApplicationContext(), ChatListReplyTokopediaActivity.class);
                    intent.putExtra("name",extras.getString("name_chat"));
                    intent.putExtra("msgid",extras.getString("msg_id"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
            else if (currUser.roleID == 7) {
            }
        }catch (Exception e){
            // Any exception in routing is caught here, whether from a missing bundle or a missing
            // for_by. It is logged and onCreate carries on to the line after.
            e.printStackTrace();
            Log.d("Error GAN",e.toString());
            if (currUser.roleID != 7) {
            }
        }


        // Runs on every onCreate, after routing, with the current user ID.
        CONFIG.updateLastOpen(currUser.userID,HomeActivity.this);
    }

    /**
     * Starts the system recognizer with the free-form model and the "in_ID" locale tag. The text
     * comes back through onActivityResult under REQ_CODE_SPEECH_INPUT. When no app handles the
     * action, a short toast is shown instead.
     */
    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "in_ID");
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Binds the menu and section views, sets the layout for the user's role, then attaches every
     * icon's click handler. Most handlers log a CONFIG.Analytical event using lastPage's
     * PREV_PAGE, start a screen with PREV_PAGE "Home Activity" under request code 11000 so its
     * result can replace lastPage, and some also log a select_content event.
     */
    private void InitIcon(){
        ivOrder = findViewById(R.id.ivPesanUlang);
        ivConfirmationOrder = findViewById(R.id.ivPersetujuanPemesanan);
        ivAccept = findViewById(R.id.ivTerimaPesanan);
        ivTrack = findViewById(R.id.ivLacakPesanan);
        ivPromo = findViewById(R.id.ivPromo);
        ivRecomend = findViewById(R.id.ivRekomendasi);
        ivPopular = findViewById(R.id.ivTerlaris);
        ivNew = findViewById(R.id.ivTerbaru);
        ivProfile = findViewById(R.id.ivProfil);
        ivOrderBersama = findViewById(R.id.ivOrderBersama);
        ivConfirmationLetter = findViewById(R.id.ivSuratPemesanan);
        ivMore = findViewById(R.id.ivLainLain);
        cvPesanan = findViewById(R.id.cv_pesanan);
        cv_pesanan_integra = findViewById(R.id.cv_pesanan_integra);

        ivProfilIntegra = findViewById(R.id.ivProfilIntegra);
        llEmpIntegra = findViewById(R.id.llEmpIntegra);
        vwLine1 = findViewById(R.id.vwLine1);
        vwLine2 = findViewById(R.id.vwLine2);

        tvAktivitas = findViewById(R.id.tvAktivitas);
        tvProduk = findViewById(R.id.tvProduk);
        include = findViewById(R.id.include);
        tbViewHome = findViewById(R.id.tbViewHome);

        // Role 2 keeps the activity row but hides the confirmation icon and sets the weight sum to
        // 3. Role 7 hides the shopper sections and header and shows the toolbar and employee
        // section. Every other role shows all the shopper sections.
        if (currUser.roleID == 2){
            llAktifitas.setWeightSum(3);
            ivConfirmationOrder.setVisibility(View.GONE);
        }else if (currUser.roleID == 7){
            llAktifitas.setVisibility(View.GONE);
            llFitur.setVisibility(View.GONE);
            llProduk.setVisibility(View.GONE);
            vwLine1.setVisibility(View.GONE);
            include.setVisibility(View.GONE);
            tvAktivitas.setVisibility(View.GONE);
            tvProduk.setVisibility(View.GONE);
            tbViewHome.setVisibility(View.VISIBLE);
            llEmpIntegra.setVisibility(View.VISIBLE);
        }else {
            llAktifitas.setVisibility(View.VISIBLE);
            llFitur.setVisibility(View.VISIBLE);
            llProduk.setVisibility(View.VISIBLE);
            vwLine1.setVisibility(View.VISIBLE);
            vwLine2.setVisibility(View.VISIBLE);
            include.setVisibility(View.VISIBLE);
            tvAktivitas.setVisibility(View.VISIBLE);
            tvProduk.setVisibility(View.VISIBLE);
            tbViewHome.setVisibility(View.GONE);
            llEmpIntegra.setVisibility(View.GONE);
        }
        Log.d("CURUSER1", String.valueOf(currUser.status_outlet));
        Log.d("CURUSER1", String.valueOf(currUser.status_integra));
        // Both cards check status_outlet at tap time, not at bind time, so the current value of
        // the shared user decides.
        cvPesanan.setOnClickListener(view -> {
            if (currUser.status_outlet) {
                Intent intent = new Intent(HomeActivity.this, RunningOrderMenuActivity.class);
                intent.putExtra("outletId", currUser.outletID);
                startActivity(intent);
            }else {
                Snackbar.make(HomeActivity.this.findViewById(android.R.id.content).getRootView(), "Mohon maaf Apotek anda belum dapat bergabung dengan program ini", Snackbar.LENGTH_SHORT).show();
            }
        });
        cv_pesanan_integra.setOnClickListener(view -> {
            if (currUser.status_outlet) {
                Intent intent = new Intent(HomeActivity.this,RunningOrderMenuActivity.class);
                intent.putExtra("outletId",currUser.outletID);
                startActivity(intent);
            } else {
                Snackbar.make(HomeActivity.this.findViewById(android.R.id.content).getRootView(), "Mohon maaf Apotek anda belum dapat bergabung dengan program ini", Snackbar.LENGTH_SHORT).show();
            }
        });
        // The profile icon in the role-7 section opens the same profile screen as ivProfile, with
        // the same analytics.
        ivProfilIntegra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lastPage.getStringExtra("PREV_PAGE")!=null){
                    CONFIG.Analytical(getApplicationContext(),"Open-Screen Profile Owner","Click-Button-Profile-Owner", "Home Activity", String.valueOf(currUser.userID),"Intent Activity","Profile Owner Activity",lastPage.getStringExtra("PREV_PAGE"),"Home Activity","Profile owner Activity");
                    Log.d("last_page", ""+ lastPage.getStringExtra("PREV_PAGE"));
                }else {
                    CONFIG.Analytical(getApplicationContext(),"Open-Screen Profile Owner","Click-Button-Profile-Owner", "Home Activity", String.valueOf(currUser.userID),"Intent Activity","Profile Owner Activity",lastPage.getStringExtra("PREV_PAGE"),"Home Activity","Profile Owner Activity");

                }
                Intent intent = new Intent(HomeActivity.this, ProfileOwnerActivity.class);
                intent.putExtra("PREV_PAGE", "Home Activity");
                startActivityForResult(intent, 11000);
            }
        });

        // The tracking icon opens the tracking screen for a result, then logs a select_content
        // event named "Lacak Pesanan".
        ivTrack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lastPage.getStringExtra("PREV_PAGE")!=null){
                    CONFIG.Analytical(getApplicationContext(),"Open-Screen Lacak Pesanan","Click-Button-Lacak-Pesanan", "Home Activity", String.valueOf(currUser.userID),"Intent Activity","Lacak Pesanan",lastPage.getStringExtra("PREV_PAGE"),"Home Activity","Lacak Pesanan Activity");
                    Log.d("last_page", ""+ lastPage.getStringExtra("PREV_PAGE"));
                }else {
                    CONFIG.Analytical(getApplicationContext(),"Open-Screen Lacak Pesanan","Click-Button-Lacak-Pesanan", "Home Activity", String.valueOf(currUser.userID),"Intent Activity","Lacak Pesanan",lastPage.getStringExtra("PREV_PAGE"),"Home Activity","Lacak Pesanan Activity");

                }
                Intent intent = new Intent(HomeActivity.this, LacakHomeActivity.class);
                intent.putExtra("PREV_PAGE", "Home Activity");
                startActivityForResult(intent, 11000);

                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ButtonClick");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"Lacak Pesanan");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            }
        });

        ivPromo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lastPage.getStringExtra("PREV_PAGE")!=null){
                    CONFIG.Analytical(getApplicationContext(),"Open-Screen Product Promo","Click-Button-Promo", "Home Activity", String.valueOf(currUser.userID),"Intent Activity","Product Promo",lastPage.getStringExtra("PREV_PAGE"),"Home Activity","Product Promo Activity");
                    Log.d("last_page", ""+ lastPage.getStringExtra("PREV_PAGE"));
                }else {
                    CONFIG.Analytical(getApplicationContext(),"Open-Screen Product Promo","Click-Button-Promo", "Home Activity", String.valueOf(currUser.userID),"Intent Activity","Product Promo","Home Activity","Home Activity","Product Promo Activity");

                }
                // The promo list screen receives BTN 2 and a promo query for the user's outlet. In
                // this file, BTN 1 goes with recommendations and BTN 3 with best sellers.
                Intent intent = new Intent(HomeActivity.this, ListNormalProductActivity.class);
                intent.putExtra("BTN", 2);
                intent.putExtra("PARAM", "https://api-apps.b2b-store.example/AppB2B/V30611/selectProductPromoSelengkapnyaOwner.php?Outlet_ID=" + currUser.outletID);
                intent.putExtra("PREV_PAGE", "Home Activity");
                startActivityForResult(intent, 11000);

                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ButtonClick");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"Promo");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

            }
        });

        ivRecomend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lastPage.getStringExtra("PREV_PAGE")!=null){
                    CONFIG.Analytical(getApplicationContext(),"Open-Screen Product Rekomendasi","Click-Button-Rekomendasi", "Home Activity", String.valueOf(currUser.userID),"Intent Activity","Product Rekomendasi",lastPage.getStringExtra("PREV_PAGE"),"Home Activity","Product Rekomendasi Activity");
                    Log.d("last_page", ""+ lastPage.getStringExtra("PREV_PAGE"));
                }else {
                    CONFIG.Analytical(getApplicationContext(),"Open-Screen Product Rekomendasi","Click-Button-Rekomendasi", "Home Activity", String.valueOf(currUser.userID),"Intent Activity","Produk Rekomendasi","Home Activity","Home Activity","Product Rekomendasi Activity");

                }
                // The recommendation query carries type OTC, the user ID as EntryID and the outlet
                // ID.
                Intent intent = new Intent(HomeActivity.this, ListNormalProductActivity.class);
                intent.putExtra("BTN", 1);
                intent.putExtra("PARAM", "https://api-apps.b2b-store.example/AppB2B/V30611/selectProductRekomendasiOwner.php?Type=OTC&EntryID=" + currUser.userID + "&OutletID=" + currUser.outletID);
                intent.putExtra("PREV_PAGE", "Home Activity");
                startActivityForResult(intent, 11000);

                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ButtonClick");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"Recomend");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            }
        });

        ivPopular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lastPage.getStringExtra("PREV_PAGE")!=null){
                    CONFIG.Analytical(getApplicationContext(),"Open-Screen Product Terlaris","Click-Button-Terlaris", "Home Activity", String.valueOf(currUser.userID),"Intent Activity","Product Terlaris",lastPage.getStringExtra("PREV_PAGE"),"Home Activity","Product Terlaris Activity");
                    Log.d("last_page", ""+ lastPage.getStringExtra("PREV_PAGE"));
                }else {
                    CONFIG.Analytical(getApplicationContext(),"Open-Screen Product Terlaris","Click-Button-Terlaris", "Home Activity", String.valueOf(currUser.userID),"Intent Activity","Product Terlaris",lastPage.getStringExtra("PREV_PAGE"),"Home Activity","Product Terlaris Activity");
                }
                Intent intent = new Intent(HomeActivity.this, ListNormalProductActivity.class);
                intent.putExtra("BTN", 3);
                // The best-seller query starts at Page=1 for the user's outlet.
                intent.putExtra("PARAM", "https://api-apps.b2b-store.example/AppB2B/V30611/selectProductTerlarisOwner.php?Page=1&OutletID=" + currUser.outletID);
                intent.putExtra("PREV_PAGE", "Home Activity");
                startActivityForResult(intent, 11000);

                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ButtonClick");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"Popular");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            }
        });

        ivOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lastPage.getStringExtra("PREV_PAGE")!=null){
                    CONFIG.Analytical(getApplicationContext(),"Open-Screen Pesan Ulang","Click-Button-Pesan-Ulang", "Home Activity", String.valueOf(currUser.userID),"Intent Activity","Pesan Ulang",lastPage.getStringExtra("PREV_PAGE"),"Home Activity","Pesan Ulang Activity");
                    Log.d("last_page", ""+ lastPage.getStringExtra("PREV_PAGE"));
                }else {
                    CONFIG.Analytical(getApplicationContext(),"Open-Screen Pesan Ulang","Click-Button-Pesan-Ulang", "Home Activity", String.valueOf(currUser.userID),"Intent Activity","Pesan Ulang",lastPage.getStringExtra("PREV_PAGE"),"Home Activity","Pesan Ulang Activity");

                }


                // The reorder icon opens PesanUlangNew for a result, then logs a select_content
                // event.
                Intent intent = new Intent(HomeActivity.this, PesanUlangNew.class);
                intent.putExtra("PREV_PAGE", "Home Activity");
                startActivityForResult(intent, 11000);

                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ButtonClick");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"Pesan Ulang");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            }
        });


        ivOrderBersama.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lastPage.getStringExtra("PREV_PAGE")!=null){
                    CONFIG.Analytical(getApplicationContext(),"Open-Screen OrderBersama","Click-Button-OrderBersama", "Home Activity", String.valueOf(currUser.userID),"Intent Activity","OrderBersama List",lastPage.getStringExtra("PREV_PAGE"),"Home Activity","OrderBersama List Activity");
                    Log.d("last_page", ""+ lastPage.getStringExtra("PREV_PAGE"));
                }else {
                    CONFIG.Analytical(getApplicationContext(),"Open-Screen OrderBersama","Click-Button-OrderBersama", "Home Activity", String.valueOf(currUser.userID),"Intent Activity","OrderBersama List","Home Activity","Home Activity","OrderBersama List Activity");
                }
                // The joint-order icon opens the joint order list for a result. It logs no
                // select_content event.
                Intent intent = new Intent(HomeActivity.this, JointOrderListActivity.class);
                intent.putExtra("PREV_PAGE", "Home Activity");
                startActivityForResult(intent, 11000);
            }
        });
        ivConfirmationLetter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lastPage.getStringExtra("PREV_PAGE")!=null){
                    CONFIG.Analytical(getApplicationContext(),"Open-Screen Surat Pemesanan","Click-Button-Surat-Pemesanan", "Home Activity", String.valueOf(currUser.userID),"Intent Activity","Surat Pemesanan",lastPage.getStringExtra("PREV_PAGE"),"Home Activity","Surat Pemesanan Activity");
                    Log.d("last_page", ""+ lastPage.getStringExtra("PREV_PAGE"));
                }else {
                    CONFIG.Analytical(getApplicationContext(),"Open-Screen Surat Pemesanan","Click-Button-Surat-Pemesanan", "Home Activity", String.valueOf(currUser.userID),"Intent Activity","Surat Pemesanan",lastPage.getStringExtra("PREV_PAGE"),"Home Activity","Surat Pemesanan Activity");
                }

                // The confirmation-letter icon opens SearchActivity, not a letter-specific screen.
                Intent intent = new Intent(HomeActivity.this, SearchActivity.class);
                intent.putExtra("PREV_PAGE", "Home Activity");
                startActivityForResult(intent, 11000);
            }
        });

        ivConfirmationOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lastPage.getStringExtra("PREV_PAGE")!=null){
                    CONFIG.Analytical(getApplicationContext(),"Open-Screen Persetujuan Pemesanan","Click-Button-Persetujuan-Pemesanan", "Home Activity", String.valueOf(currUser.userID),"Intent Activity","Persetujuan Pemesanan",lastPage.getStringExtra("PREV_PAGE"),"Home Activity","Persetujuan Pemesanan Activity");
                    Log.d("last_page", ""+ lastPage.getStringExtra("PREV_PAGE"));
                }else {
                    CONFIG.Analytical(getApplicationContext(),"Open-Screen Persetujuan Pemesanan","Click-Button-Persetujaun-Pemesanan", "Home Activity", String.valueOf(currUser.userID),"Intent Activity","Persetujaun Pemesanan",lastPage.getStringExtra("PREV_PAGE"),"Home Activity","Persetujuan Pemesanan Activity");

                }

                // Started without a result and without PREV_PAGE, so returning from here never
                // updates lastPage.
                Intent intent = new Intent(HomeActivity.this, PersetujuanPemesananActivity.class);
                startActivity(intent);
            }
        });

        ivAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (lastPage.getStringExtra("PREV_PAGE")!=null){
                    CONFIG.Analytical(getApplicationContext(),"Open-Screen Konfirmasi Penerimaan","Click-Button-Konfirmasi-Penerimaan", "Home Activity", String.valueOf(currUser.userID),"Intent Activity","Konfirmasi Penerimaan",lastPage.getStringExtra("PREV_PAGE"),"Home Activity","Konfrimasi Penerimaan Activity");
                    Log.d("last_page", ""+ lastPage.getStringExtra("PREV_PAGE"));
                }else {
                    CONFIG.Analytical(getApplicationContext(),"Open-Screen Konfirmasi Penerimaan","Click-Button-Konfirmasi-Penerimaan", "Home Activity", String.valueOf(currUser.userID),"Intent Activity","Konfirmasi Penerimaan",lastPage.getStringExtra("PREV_PAGE"),"Home Activity","Konfrimasi Penerimaan Activity");

                }
                // Opens receipt confirmation for a result, so a RESULT_OK return replaces
                // lastPage.
                Intent intent = new Intent(HomeActivity.this, KonfirmasiPenerimaanActivity.class);
                intent.putExtra("PREV_PAGE", "Home Activity");
                startActivityForResult(intent, 11000);
            }
        });
        ivProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lastPage.getStringExtra("PREV_PAGE")!=null){
                    CONFIG.Analytical(getApplicationContext(),"Open-Screen Profile Owner","Click-Button-Profile-Owner", "Home Activity", String.valueOf(currUser.userID),"Intent Activity","Profile Owner Activity",lastPage.getStringExtra("PREV_PAGE"),"Home Activity","Profile owner Activity");
                    Log.d("last_page", ""+ lastPage.getStringExtra("PREV_PAGE"));
                }else {
                    CONFIG.Analytical(getApplicationContext(),"Open-Screen Profile Owner","Click-Button-Profile-Owner", "Home Activity", String.valueOf(currUser.userID),"Intent Activity","Profile Owner Activity",lastPage.getStringExtra("PREV_PAGE"),"Home Activity","Profile Owner Activity");

                }

                Intent intent = new Intent(HomeActivity.this, ProfileOwnerActivity.class);
                intent.putExtra("PREV_PAGE", "Home Activity");
                startActivityForResult(intent, 11000);
            }
        });

        ivCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lastPage.getStringExtra("PREV_PAGE")!=null){
                    CONFIG.Analytical(getApplicationContext(),"Open-Screen Cart","Click-Button-Cart", "Home Activity", String.valueOf(currUser.userID),"Intent Activity","Cart Activity",lastPage.getStringExtra("PREV_PAGE"),"Home Activity","Cart Activity");
                    Log.d("last_page", ""+ lastPage.getStringExtra("PREV_PAGE"));
                }else {
                    CONFIG.Analytical(getApplicationContext(),"Open-Screen Cart","Click-Button-Cart", "Home Activity", String.valueOf(currUser.userID),"Intent Activity","Cart Activity","Home Activity","Home Activity","Cart Activity");
                }

                // The cart icon opens the cart screen for a result. When the user returns after
                // this screen was stopped, onRestart reloads the badge.
                Intent intent = new Intent(HomeActivity.this, CartActivityV3NEW.class);
                intent.putExtra("PREV_PAGE", "Home Activity");
                startActivityForResult(intent, 11000);
            }
        });

        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lastPage.getStringExtra("PREV_PAGE")!=null){
                    CONFIG.Analytical(getApplicationContext(),"Open-Screen Lain Lain","Click-Button-Lain-Lain", "Home Activity", String.valueOf(currUser.userID),"Intent Activity","Lain Lain Activity",lastPage.getStringExtra("PREV_PAGE"),"Home Activity","Lain-Lain Activity");
                    Log.d("last_page", ""+ lastPage.getStringExtra("PREV_PAGE"));
                }else {
                    CONFIG.Analytical(getApplicationContext(),"Open-Screen Lain Lain","Click-Button-Lain-Lain", "Home Activity", String.valueOf(currUser.userID),"Intent Activity","Lain Lain Activity",lastPage.getStringExtra("PREV_PAGE"),"Home Activity","lain-Lain Activity");
                }

                // The "more" icon opens LainLainActivity for a result.
                Intent intent = new Intent(HomeActivity.this, LainLainActivity.class);
                intent.putExtra("PREV_PAGE", "Home Activity");
                startActivityForResult(intent,11000);
            }
        });

        ivNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lastPage.getStringExtra("PREV_PAGE")!=null){
                    CONFIG.Analytical(getApplicationContext(),"Open-Screen Terbaru","Click-Button-Terbaru", "Home Activity", String.valueOf(currUser.userID),"Intent Activity","Terbaru",lastPage.getStringExtra("PREV_PAGE"),"Home Activity","Terbaru Activity");
                    Log.d("last_page", ""+ lastPage.getStringExtra("PREV_PAGE"));
                }else {
                    CONFIG.Analytical(getApplicationContext(),"Open-Screen Terbaru","Click-Button-Terbaru", "Home Activity", String.valueOf(currUser.userID),"Intent Activity","Terbaru",lastPage.getStringExtra("PREV_PAGE"),"Home Activity","Terbaru Activity");

                }
                // The "new products" icon only logs analytics and shows a toast; it opens no
                // screen.
                Toast.makeText(HomeActivity.this, "Segera Datang", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sets the adapter target to 1, hides the list and gives it a vertical layout. It then
     * requests suggestions for an empty input, so the adapter has data before the user types.
     */
    private void InitiateSearchAdapter(){
        globalSearchAdapter = new GlobalSearchAdapter(this);
        globalSearchAdapter.setSearch_tujuan(1);
        rvSearchGlobal= findViewById(R.id.rvSearchGlobal);
        rvSearchGlobal.setVisibility(View.GONE);
        rvSearchGlobal.setLayoutManager(new LinearLayoutManager(context));
        setRekomen("");
    }

    /**
     * Escapes the text by hand before putting it in the query string, then POSTs with no body and
     * fills the suggestion list from resultProduct. A failed request is ignored and the previous
     * list stays.
     */
    private void setRekomen(String input){
        // "%" must be replaced first. Otherwise the "%" added by the later replacements would be
        // escaped again; for example, "50% a" becomes "50%25%20a".
        if (input.contains("%")){
            input = input.replace("%", "%25");
        }
        if (input.contains(" ")){
            input = input.replace(" ", "%20");
        }
        if (input.contains("+")){
            input = input.replace("+", "%2B");
        }
        // Slashes become a backslash followed by a slash rather than a percent code.
        if (input.contains("/")){
            input = input.replace("/", "\\/");
        }
        // Example: "a,b&c#" ends up as "a%2Cb%26c%23".
        if (input.contains(",")){
            input = input.replace(",", "%2C");
        }
        if (input.contains("&")){
            input = input.replace("&", "%26");
        }
        if (input.contains("#")){
            input = input.replace("#", "%23");
        }
        Log.d("URLGLOBAL", "setRekomen: ");
        JsonObjectRequest jsReq = new JsonObjectRequest(Request.Method.POST, "https://api-apps.b2b-store.example/AppB2B/V30611/globalSearchHome.php?input=" + input +"&OutletID="+ currUser.outletID+"&type=OTC&methodid="+currUser.paymentMethod.getId(), null,
                new Response.Listener<JSONObject>(){
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray jsonArray = response.getJSONArray("resultProduct");
                            // The list is cleared only after resultProduct is found. When that key
                            // is missing, the old rows stay and are handed to the adapter again
                            // below.
                            listSearch.clear();
                            for (int i = 0; i<jsonArray.length(); i++){
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Overwritten on every row, so after the loop type holds the last
                                // row's SearchFlag. That is the value the keyboard search sends.
                                type = jsonObject.getInt("SearchFlag");
                                listSearch.add(new TempSearchProductModel(jsonObject.getString("SearchResult"), jsonObject.getString("SearchFlag")));
                            }
                            Log.d("ListSearch", "" + listSearch.size());
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                        // Runs even after a parse error, so the adapter receives whatever rows
                        // were parsed before the failure.
                        globalSearchAdapter.setProductList(listSearch);
                        rvSearchGlobal.setAdapter(globalSearchAdapter);
                    }}, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) { }
        }){
        };
        // Uses the shared queue, which onCreate creates before InitiateSearchAdapter makes the
        // first call.
        queue.add(jsReq);
    }

    @Override
    public void onBackPressed() {
        // Exits on the second press within the window. The first press only hides the suggestions
        // and shows a toast.
        if (doubleBackToExitPressedOnce) {
            finish();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        rvSearchGlobal.setVisibility(View.GONE);
        Toast.makeText(this, "Tekan Back sekali lagi untuk keluar", Toast.LENGTH_SHORT).show();
        // Resets the flag after 2000 ms, so two presses 3 seconds apart show the toast twice and
        // do not exit.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }

    /**
     * Loads the user's cart for the current payment method and sets the badge. With no request
     * body, Volley sends this as a GET. It reads the statics currUser, context and mBadge, so it
     * needs onCreate to have run first.
     */
    public static void getCountCartlist() {

        JsonObjectRequest request = new JsonObjectRequest(urlbawah + currUser.userID + "&methodid="+currUser.paymentMethod.getId(), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray jsonArray = response.getJSONArray("result");
                            // Cart and count are reset only once the result array is present. A
                            // response without it leaves both, and the badge, unchanged.
                            cartList.clear();
                            count = 0;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Product temp = null;
                                try {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // Each row needs all nine fields. A missing or non-numeric one
                                    // throws, and the inner catch skips just that row.
                                    temp = new Product(
                                            jsonObject.getString("ProductName"), //productName
                                            jsonObject.getString("ProductID"),
                                            jsonObject.getInt("CartProductPrice"), //productPrice
                                            jsonObject.getInt("CartProductPriceAfterDiscount"),
                                            jsonObject.getInt("CartProductQty"),//qty
                                            jsonObject.getString("ProductType"), //productType
                                            jsonObject.getString("PackName"),
                                            jsonObject.getInt("PackUnit"),
                                            jsonObject.getInt("ProductStock")
                                    );
                                    // The before-PPN prices are optional: when they are absent,
                                    // the row is still added with only the failure logged.
                                    try {
                                        temp.setProductPriceBeforePPN(jsonObject.getInt("CartProductPriceBeforePPN"));
                                        temp.setProductPriceAfterDiscountBeforePPN(jsonObject.getInt("CartProductPriceAfterDiscountBeforePPN"));
                                    } catch (Exception e) {
                                        Log.d("cartcart", "onResponse: " + e.getMessage());
                                    }
                                    cartList.add(temp);
                                    // Example: two rows with quantities 3 and 2 give count 5,
                                    // while the badge shows 2.
                                    count += jsonObject.getInt("CartProductQty");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            mBadge.setNumber(cartList.size());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });

        // Created on first use from the application context and kept for later calls.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(request);
    }


    // image slide //

    public void Dots(final int dotscount){
        // Builds one dot per page in sliderDotspanel, each with 8-pixel side margins. dotscount
        // must be at least 1, because dots[0] is marked right after the loop. The selected page
        // gets nonactive_dot and every other page gets active_dot.
        dots = new ImageView[dotscount];
        for(int i = 0; i < dotscount; i++){
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(8, 0, 8, 0);
            sliderDotspanel.addView(dots[i], params);
        }
        dots[0].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.nonactive_dot));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Records the page for MyTimerTask, so a manual swipe changes where the timer
                // continues from.
                currentPage = position;

                // Resets every dot and then marks only the selected one. Example: with 3 dots and
                // position 2, dots 0 and 1 get active_dot and dot 2 gets nonactive_dot.
                for(int i = 0; i< dotscount; i++){
                    dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));
                }
                dots[position].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.nonactive_dot));
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * This needs mRef and mRef2 to be built first. It sends one record through the shared request
     * queue, and the response is not used.
     */
    public void saveChatRoom() {

        // The payload is {"data":[{SenderID, ReceiverID, ChatRoom1, ChatRoom2}]}, with the fixed
        // number as sender and the current user as receiver.
        JSONObject jSEND = new JSONObject();

        try {
            JSONArray jsonArray = new JSONArray();

            JSONObject data = new JSONObject();
            data.put("SenderID", 2995);
            data.put("ReceiverID", currUser.userID);
            data.put("ChatRoom1", mRef);
            data.put("ChatRoom2", mRef2);

            jsonArray.put(data);
            jSEND.put("data", jsonArray);
        } catch (JSONException b) {
            b.printStackTrace();
        }

        Log.d("room",jSEND.toString());
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, SERVER_ADDRESS4, jSEND,
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response) {


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                    }
                }

        );
        // Depends on queue being set, which onCreate does before calling this method.
        queue.add(postRequest);
    }



    /**
     * Makes the status bar transparent and sets the window background to the gradient drawable.
     */
    public static void setStatusBarGradiant(Activity activity) {
        Window window = activity.getWindow();
        Drawable background = activity.getResources().getDrawable(R.drawable.gradient);
        // This flag is required for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //noinspection deprecation
        window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
        window.setBackgroundDrawable(background);
    }
    /**
     * Performs the same three window steps as setStatusBarGradiant.
     */
    public static void setStatusBarGradiantFrag(Activity activity) {
        Window window = activity.getWindow();
        Drawable background = activity.getResources().getDrawable(R.drawable.gradient);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //noinspection deprecation
        window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
        window.setBackgroundDrawable(background);
    }

    @Override
    protected void onStart() {
        // Runs each time the screen becomes visible, before the superclass start.
        checkToken();
        super.onStart();
    }

    @Override
    protected void onRestart() {
        // Refreshes the badge each time the user comes back to a stopped home screen, for example
        // after the cart.
        getCountCartlist();
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    //Checking Device Token Generated or Not
    public void checkToken(){
        // Reads the stored push token. Only a null value shows the toast; an empty string does
        // not.
        SharedPrefTokenFireBase sharedPrefTokenFireBase = SharedPrefTokenFireBase.getInstance(getApplicationContext());
        String token = sharedPrefTokenFireBase.getDeviceToken();

        if(token==null){
            Toast.makeText(this, "Token Not Generated", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK return under request code 11000 replaces lastPage with the child's result
        // intent. Later analytics then read PREV_PAGE from that intent.
        if (requestCode==11000&&resultCode==RESULT_OK){
            lastPage = data;
        }
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // Takes the first recognizer match, puts it in the search box and requests
                // suggestions for it. Setting the text also fires the text watcher.
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    tvSearch.setText(result.get(0));
                    String tempInput = result.get(0);
                    setRekomen(tempInput);
                }
                break;
            }

        }
        super.onActivityResult(requestCode, resultCode, data);


    }

    /**
     * Shows BlurPopupWindow at once, whatever the response. It then asks for the targeted terms
     * for this outlet and user, and opens the agreement screen when the response has a non-empty
     * termuplink.
     */
    public void getPopupTerms() {
        Intent intent = new Intent(this, BlurPopupWindow.class);
        startActivity(intent);
        String url = "https://api.tnc-service.example/account-user-b2b/termcondition/gettargetedtnc?outletid=" + currUser.outletID + "&userid=" + currUser.userID;
        JsonObjectRequest jsReq = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>(){
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Each field is read with a throwing getter, and an "error" object is
                            // also required. If any one is missing, the catch logs it and the
                            // agreement screen is not opened.
                            JSONObject dataTermUpdate = response.getJSONObject("data");
                            Integer termUpId = dataTermUpdate.getInt("termupid");
                            String termUpVersion = dataTermUpdate.getString("termupversion");
                            String termUpImage = dataTermUpdate.getString("termupimage");
                            String termUpLink = dataTermUpdate.getString("termuplink");
                            String allowRejectYn = dataTermUpdate.getString("allowrejectyn");
                            JSONObject errorInvalidate = response.getJSONObject("error");

                            // Passes the ID, version, image, reject flag and link on to the
                            // agreement screen unchanged.
                            if (!termUpLink.isEmpty()) {
                                Intent intent = new Intent(HomeActivity.this, RegisterUpdateAgreement.class);
                                intent.putExtra("termupid", termUpId);
                                intent.putExtra("termupversion", termUpVersion);
                                intent.putExtra("termupimage", termUpImage);
                                intent.putExtra("allowrejectyn", allowRejectYn);
                                intent.putExtra("termuplink", termUpLink);
                                startActivity(intent);
                            }
                        } catch (JSONException e) {
                            Log.d("JSON STATUS", "FAILED ON RESPONSE");
                            e.printStackTrace();
                        }
                    }}, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("VOLLEY STATUS", "ERROR");
                error.printStackTrace();
            }
        }){
        };
        // This request goes through the static queue.
        queue.add(jsReq);
    }

    private void showImageSlider(final View aboutView) {
    }

    /**
     * Asks for this user's popup ads. The hint is set and PopupAdsActivity opened only when at
     * least one ad row is present and "result" is not "false" in any letter case.
     */
    public void getPopupAds() {
        JsonObjectRequest jsReq = new JsonObjectRequest(Request.Method.GET, "https://api-apps.b2b-store.example/AppB2B/V30611/getPopupAds.php?userID=" + currUser.userID, null,
                new Response.Listener<JSONObject>(){
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String popupID, popupName, imageSource, productID;
                            JSONArray queryResult = response.getJSONArray("queryResult");
                            ArrayList<PopupAds> popupAdsList = new ArrayList<>();

                            // Each ad row needs PopupID, PopupName, ImageSource and ProductID. A
                            // missing one throws, and the whole response is dropped.
                            for (int i = 0; i < queryResult.length(); i++) {
                                JSONObject objPopupAds = queryResult.getJSONObject(i);
                                popupID = objPopupAds.getString("PopupID");
                                popupName = objPopupAds.getString("PopupName");
                                imageSource = objPopupAds.getString("ImageSource");
                                productID = objPopupAds.getString("ProductID");

                                PopupAds popupAds = new PopupAds(popupID, popupName, imageSource, productID);
                                popupAdsList.add(popupAds);
                            }
                            String searchHint = response.getString("result");
                            Log.d("TEST", "onResponse: "+ searchHint);
                            // Example: with one ad and result "shampoo", the hint becomes "Search
                            // shampoo" and the popup opens. With result "FALSE" or no ads, nothing
                            // changes.
                            if (!popupAdsList.isEmpty() && !searchHint.equalsIgnoreCase("false")) {
                                tvSearch.setHint("Search "+searchHint);
                                Intent intent = new Intent(context, PopupAdsActivity.class);
                                // The ads are passed to the popup screen as a parcelable list
                                // under "popupAdsList".
                                intent.putParcelableArrayListExtra("popupAdsList", popupAdsList);
                                startActivity(intent);
                            }
                        } catch (JSONException e) {
                            Log.d("JSON STATUS", "FAILED ON RESPONSE");
                            e.printStackTrace();
                        }
                    }}, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("VOLLEY STATUS", "ERROR");
                error.printStackTrace();
            }
        }){
        };
        queue.add(jsReq);
    }

    /**
     * Hides the touch-hand hint 50 seconds after being called from onCreate.
     */
    public void touchTime() {
        try{
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ivTouchHand.setVisibility(View.GONE);
                }
            }, 50000);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Moves the slider forward one page per tick and goes back to page 0 after the last page.
     */
    public class MyTimerTask extends TimerTask {
        /**
         * Working copy of the page index, reloaded from currentPage on every tick.
         */
        int viewPagerFlag = 0;
        @Override
        public void run() {

            // ViewPager must be changed on the UI thread, and the Timer runs this task on its own
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    viewPagerFlag = currentPage;
                    // It advances only when the pager still shows the recorded page and that page
                    // is not index imageSize - 1. Example with imageSize 3: pages go 0, 1, 2, 0.
                    // Any mismatch with the recorded page also resets to 0.
                    if (viewPager.getCurrentItem() == viewPagerFlag && viewPagerFlag != imageSize-1 ) {
                        viewPagerFlag++;
                        viewPager.setCurrentItem(viewPagerFlag);
                    } else {
                        viewPagerFlag = 0;
                        viewPager.setCurrentItem(viewPagerFlag);
                    }


                }
            });
        }
    }

}
