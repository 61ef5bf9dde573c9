/*
 * Runs the home screen of a shopping app. It loads the logged-in user from local storage and hides
 * or shows sections by role. Over Volley it fetches banners, two product rows, the cart badge
 * count, wishlist product IDs, terms, popup ads, maintenance notices and the latest-version check.
 * The start, restart and swipe-refresh hooks re-run the cart, version and maintenance requests.
 * Static fields (current user, badge, context, request queue, cart and wishlist lists) let the
 * static methods work without an instance, so init must run before any of them. Notification
 * extras in the launch intent are routed to detail screens, and a timer auto-advances the banner
 * pager.
 */
package id.co.dornetix.ownerprojectandroidv20.V3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spanned;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.kingfisher.easyviewindicator.RecyclerViewIndicator;
import com.nex3z.notificationbadge.NotificationBadge;

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.V3.Cartcart.CartActivityV3NEW;
import id.co.dornetix.ownerprojectandroidv20.V3.categoryV3.ListCategotyActivityV3;
import id.co.dornetix.ownerprojectandroidv20.V3.koinworksV3.KoinworksHomeV3;
import id.co.dornetix.ownerprojectandroidv20.V3.lacakPesananV3.LacakHomeActivityV3;
import id.co.dornetix.ownerprojectandroidv20.V3.listSplitProductV3.SplitProductActivityV3;
import id.co.dornetix.ownerprojectandroidv20.V3.pembelianV3.PembelianHomeActivityV3;
import id.co.dornetix.ownerprojectandroidv20.V3.profileV3.ProfileOwnerActivity_v3;
import id.co.dornetix.ownerprojectandroidv20.VolleyErrorHelper;
import id.co.dornetix.ownerprojectandroidv20.activity.Banner;
import id.co.dornetix.ownerprojectandroidv20.activity.ChoosePaymentDistributorActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.HomeActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.InboxActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.Login;
import id.co.dornetix.ownerprojectandroidv20.activity.PDFViewsActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.RunningOrderMenuActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.chat_tokopedia.ChatListReplyTokopediaActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.histori_order.CancelledOrderDetailActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.status_order.AllOrderDetailActivity;
import id.co.dornetix.ownerprojectandroidv20.model.PopupAds.PopupAds;
import id.co.dornetix.ownerprojectandroidv20.model.Product;
import id.co.dornetix.ownerprojectandroidv20.model.SetPaymentMethod;
import id.co.dornetix.ownerprojectandroidv20.model.SharedPrefTokenFireBase;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mixes per-instance view references with static state; the static members outlive a single
 * instance and are reassigned each time init runs, so they always reflect the most recently
 * created home screen.
 */
public class HomeActivtyV3 extends AppCompatActivity{
    /**
     * queue is created once in init and then reused by every later instance and by the static
     * request methods; requestQueue is only ever set to queue, inside getCountCartlist.
     */
    public static RequestQueue queue, requestQueue;
    /**
     * Set in init from UserLocalStore; nearly every URL, request body and role check reads it, so
     * no method here may run before init.
     */
    public static User currUser;
    /**
     * productList backs the recommended row and productListt the best-seller row; cartList is
     * refilled by getCountCartlist and handed to both rows.
     */
    private static List<Product> productList = new ArrayList<>();
    private static List<Product> productListt = new ArrayList<>();
    private static List<Product> cartList = new ArrayList<>();
    View loadingRekomendasi, loadingTerlaris, loadingPromo;
    RecyclerView rvRekomendasi, rvTerlaris, rvPromo;
    RecyclerViewIndicator indicatorRekomendasi, indicatorTerlaris, indicatorPromo;
    CardView cvSearch, cvWishList, cvPembelian, cvLacak, cvApotekOnline, cvProfile, cvInfo;
    /**
     * imageSize holds the banner count once the slider loads and tells the timer which page is
     * last; lengTerlaris is the page size put into the best-seller URL, 5 on the home row and 10
     * after "see all" is tapped.
     */
    int imageSize = 0, lengTerlaris = 5;
    /**
     * Banners parsed from the slider response; items are appended and the list is never cleared,
     * and showImageSlider is called only from onCreate.
     */
    List<Banner> imageUrls = new ArrayList<>();
    ViewPagerAdapterV3 adapterBanner;
    PopupAdapterV3 popupAdapterV3;
    private ImageView[] dots;
    ViewPager2 viewPager2;
    LinearLayout sliderDotspanel, llJalurPengiriman, ll1, ll2, llBanner, llSetRekomendasi, llSetTerlaris, llToolbarAttr;
    LinearLayout llIntegraKaryawan;
    CardView cvIntegra, cvProfileIntegra, cvInfoIntegra;
    TextView tvLihatSemuaRekomendasi, tvLihatSemuaTerlaris,tvLihatSemuaKategori, tvLihatSemuaPromo, tvJalurPengiriman;
    SwipeRefreshLayout swipe;
    //codenya di init
    ImageView ivCart, ivNotif, ivDistributor, ivIconSearch;
    HomeProductPresenter productPresenter;
    /**
     * Static so that the static getCountCartlist can set the cart count on whichever badge init
     * found last.
     */
    static NotificationBadge mBadge;
    static UserLocalStore userlocal;
    /**
     * Points at the last instance that ran init; the static dialogs, queues and Toasts are built
     * from it, and dialogMaintenance casts it to Activity.
     */
    static Context context;
    /**
     * Set by the first back press and cleared 2000 ms later by a posted Runnable; a second press
     * inside that window exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Both URLs are filled in by initProductRekomendasi and initProductTerlaris; pageTerlaris
     * starts as "1" and is emptied by the best-seller "see all" handler.
     */
    String urlRekomendasi, urlTerlaris, pageTerlaris="1";
    /**
     * Used as-is by the promo "see all" link; no outlet or user parameters are appended to it.
     */
    String urlPromo = "https://apps.b2bvendor.example/AppB2B/V30611/selectProductRekomendasiOwnerDornetixNonDornetix.php?apptype=OTC&appversion=3.06.11&Type=OTC&";
    private String urlCart = "https://apps.b2bvendor.example/AppB2B/V30611/selectCurrentCartOwnerNew.php?apptype=OTC&appversion=3.06.11&id=";
    public static String urlbawah = "https://apps.b2bvendor.example/AppB2B/V30611/selectCurrentCartOwnerNew.php?apptype=OTC&appversion=3.06.11&id=";
    private FirebaseAnalytics mFirebaseAnalytics;
    private Timer timer;

    /**
     * Null-guarded wrapper around finishAffinity, used by the maintenance dialog to close this
     * activity and every activity below it in the same task.
     */
    public static class MyUtilityClass {
        public static void closeAllActivities(Activity currentActivity) {
            if (currentActivity != null) {
                currentActivity.finishAffinity();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: init sets context, currUser, queue and the view fields, and both row
        // setup methods read currUser.paymentMethod to build their URLs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_activty_v3);

        init();
        initProductRekomendasi();
        initProductTerlaris();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Crash reports and analytics are both tagged with the numeric user ID turned into text.
        FirebaseCrashlytics.getInstance().setUserId(String.valueOf(currUser.userID));
        mFirebaseAnalytics.setUserId(String.valueOf(currUser.userID));
        // Only the three outlet IDs listed turn analytics collection off; every other outlet turns
        // it on, so the setting is rewritten on each launch.
        if(currUser.outletID.equals("000") || currUser.outletID.equals("001") ||currUser.outletID.equals("002")){
            mFirebaseAnalytics.setAnalyticsCollectionEnabled(false);
        }else{
            mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        }

        mFirebaseAnalytics.setUserProperty("OutletID", currUser.outletID);
        // Roles 1, 2 and 4 get a readable Role property; any other roleID leaves the property as
        // it was.
        if (currUser.roleID == 1){
            mFirebaseAnalytics.setUserProperty("Role", "Owner");

        }else if (currUser.roleID == 2){
            mFirebaseAnalytics.setUserProperty("Role", "Karyawan Biasa");

        }else if (currUser.roleID == 4){
            mFirebaseAnalytics.setUserProperty("Role", "Karyawan Kepercayaan");
        }

        Bundle params = new Bundle();
        mFirebaseAnalytics.logEvent("Open_Home_Screen", params);

        // Push topics are keyed by outlet and by user, so messages can target every device of one
        // outlet or one account.
        FirebaseMessaging.getInstance().subscribeToTopic("OLT" + currUser.outletID);
        FirebaseMessaging.getInstance().subscribeToTopic("USR" + currUser.userID);

        FirebaseMessaging.getInstance().subscribeToTopic("PaymentOrder_" + currUser.outletID);
        FirebaseMessaging.getInstance().subscribeToTopic("KoinworksCallback_" + currUser.outletID);
        FirebaseMessaging.getInstance().subscribeToTopic("KoinworksTopup_" + currUser.outletID);
        // Only role 1 joins the "owner" topic; every other role is removed from it, so a device
        // that logs in again under a non-owner account stops getting owner pushes.
        if (currUser.roleID == 1){
            FirebaseMessaging.getInstance().subscribeToTopic("owner")
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            task.isSuccessful();
                        }
                    });
        }else FirebaseMessaging.getInstance().unsubscribeFromTopic("owner");

        // The banner and both product requests are asynchronous; wishList is passed while the
        // getWishlist call started in init may still be in flight, so it can be empty on this
        // first load.
        showImageSlider(viewPager2);
        productPresenter.showProductTerlaris(productList, cartList, urlRekomendasi, "OTC", rvRekomendasi, indicatorRekomendasi, loadingRekomendasi, wishList, this);
        productPresenter.showProductTerlaris(productListt, cartList, urlTerlaris, "OTC", rvTerlaris, indicatorTerlaris, loadingTerlaris, wishList, this);

        timer = new Timer();
        // First tick after 4000 ms and then every 4000 ms on the Timer's own thread; MyTimerTask
        // moves to the UI thread itself, and onDestroy cancels the timer.
        timer.scheduleAtFixedRate(new MyTimerTask(), 4000, 4000);

        // ===================== for use ViewPager2 Transformers ======================
        viewPager2.setOffscreenPageLimit(3);
        // Both dimensions come from resources in pixels and feed the offset formula in the
        // transformer below.
        final float pageMargin = getResources().getDimensionPixelOffset(R.dimen.pageMargin);
        final float pageOffset = getResources().getDimensionPixelOffset(R.dimen.offset);

        viewPager2.setPageTransformer(new ViewPager2.PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                // Pulls each neighbouring page toward the centre so its edge peeks in; with
                // pageOffset 20 and pageMargin 10 the factor is 50, so the page at position 1
                // moves by -50 px, the one at -1 by +50 px and the current page at 0 does not
                // move.
                float myOffset = position * -(2 * pageOffset + pageMargin);
                if (viewPager2.getOrientation() == ViewPager2.ORIENTATION_HORIZONTAL) {
                    // In right-to-left layouts pages run the other way, so the sign is flipped to
                    // keep neighbours moving toward the centre.
                    if (ViewCompat.getLayoutDirection(viewPager2) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                        page.setTranslationX(-myOffset);
                    } else {
                        page.setTranslationX(myOffset);
                    }
                } else {
                    // The vertical branch applies the same offset on the Y axis.
                    page.setTranslationY(myOffset);
                }
            }
        });

        // change method
        new SetPaymentMethod(context).changeStatePaymentMethod(llJalurPengiriman, tvJalurPengiriman, ivDistributor);
        // The home screen is finished before the payment-method screen starts, so it is not left
        // on the back stack behind that screen.
        llJalurPengiriman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntentMyCart = new Intent(context, ChoosePaymentDistributorActivity.class);
                finish();
                startActivity(mIntentMyCart);
            }
        });

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Role 7 never gets the terms popup, here or in the launch-intent handling below.
                if(!(currUser.roleID==7)){
                    getPopupTerms();
                }
                getLatestVersion();
                checkMaintancePopUp();
                getCountCartlist();
                getWishlist(wishList);
                // The badge is made visible up front; getCountCartlist hides it again if its
                // request or parsing fails.
                mBadge.setVisibility(View.VISIBLE);
                productPresenter.showProductTerlaris(productList, cartList, urlRekomendasi, "OTC", rvRekomendasi, indicatorRekomendasi, loadingRekomendasi, wishList, HomeActivtyV3.this);
                productPresenter.showProductTerlaris(productListt, cartList, urlTerlaris, "OTC", rvTerlaris, indicatorTerlaris, loadingTerlaris, wishList, HomeActivtyV3.this);
                // The spinner is stopped right after the requests are queued, not when their
                // responses arrive.
                swipe.setRefreshing(false);
            }
        });

        cvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivtyV3.this, SearchActivityV3.class);
                startActivity(intent);
            }
        });

        cvPembelian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivtyV3.this, PembelianHomeActivityV3.class);
                startActivity(intent);
            }
        });

        cvWishList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivtyV3.this, WishlistActivityV3.class);
                intent.putExtra("Search_result", "Preorder");
                startActivity(intent);
            }
        });

        ivNotif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivtyV3.this, InboxActivity.class);
                startActivity(intent);
            }
        });

        ivCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivtyV3.this, CartActivityV3NEW.class);
                startActivity(intent);
            }
        });

        cvLacak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivtyV3.this, LacakHomeActivityV3.class);
                startActivity(intent);
            }
        });

        cvProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivtyV3.this, ProfileOwnerActivity_v3.class);
                startActivity(intent);
            }
        });

        cvInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCustomerServiceNumber();
            }
        });

        cvApotekOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only outlets whose status_outlet flag is true may open the running-order menu;
                // others see a Snackbar on the content root instead.
                if(currUser.status_outlet==true){
                    Intent intent = new Intent(HomeActivtyV3.this, RunningOrderMenuActivity.class);
                    intent.putExtra("outletId", currUser.outletID);
                    startActivity(intent);
                }else
                    Snackbar.make(HomeActivtyV3.this.findViewById(android.R.id.content).getRootView(), "Mohon maaf Apotek anda belum dapat bergabung dengan program ini", Snackbar.LENGTH_SHORT).show();
            }
        });

        tvLihatSemuaRekomendasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivtyV3.this, SplitProductActivityV3.class);
                // The "see all" screen receives the same recommended URL the home row uses, passed
                // as PARAM together with a label under Search_result.
                intent.putExtra("PARAM", urlRekomendasi);
                intent.putExtra("Search_result", "Rekomendasi");
                startActivity(intent);
            }
        });

        tvLihatSemuaTerlaris.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These assignments change the instance fields, so after this tap the home
                // best-seller row also reloads with length 10 and an empty page on the next
                // refresh or restart.
                lengTerlaris = 10;
                pageTerlaris = "";
                urlTerlaris = "https://apps.b2bvendor.example/AppB2B/V30611/selectProductTerlarisOwnerPaired.php?apptype=OTC&appversion=30611&outletid=" +
                        currUser.outletID + "&methodid=" + currUser.paymentMethod.getId() + "&length=" + lengTerlaris+"&page="+pageTerlaris;
                Intent intent = new Intent(HomeActivtyV3.this, SplitProductActivityV3.class);
                intent.putExtra("PARAM", urlTerlaris);
                intent.putExtra("Search_result", "Terlaris");
                startActivity(intent);
            }
        });

        tvLihatSemuaPromo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivtyV3.this, SplitProductActivityV3.class);
                intent.putExtra("PARAM", urlPromo);
                intent.putExtra("Search_result", "Promo");
                startActivity(intent);
            }
        });

        tvLihatSemuaKategori.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivtyV3.this, ListCategotyActivityV3.class);
                intent.putExtra("PREV_PAGE", "Home Activity");
                // Opened with request code 11000, the same code the integra profile card uses.
                startActivityForResult(intent, 11000);
            }
        });

        cvIntegra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same status_outlet gate as the pharmacy card above, for the card shown to roles
                // 2 and 7.
                if(currUser.status_outlet==true){
                    Intent intent = new Intent(HomeActivtyV3.this, RunningOrderMenuActivity.class);
                    intent.putExtra("outletId", currUser.outletID);
                    startActivity(intent);
                }else
                    Snackbar.make(HomeActivtyV3.this.findViewById(android.R.id.content).getRootView(), "Mohon maaf Apotek anda belum dapat bergabung dengan program ini", Snackbar.LENGTH_SHORT).show();
            }
        });

        cvProfileIntegra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivtyV3.this, ProfileOwnerActivity_v3.class);
                intent.putExtra("PREV_PAGE", "Home Activity");
                startActivityForResult(intent, 11000);
            }
        });

        cvInfoIntegra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivtyV3.this, AboutUsActivityV3.class);
                startActivity(intent);
            }
        });

        // Routes a push notification that opened the app: the "EXTRAS" bundle carries a for_by
        // value that picks the target screen plus its IDs, and each route starts a new screen on
        // top of this one.
        try {
            Bundle extra = getIntent().getBundleExtra("EXTRAS");
            // The outlet ID is passed under different extra keys depending on the target:
            // "outletId" for cancelled orders and "outcodeOwner" for order detail.
            String x = currUser.outletID;
            // When the intent carries no extras at all, control falls to the else branch, which
            // shows the terms popup instead of routing.
            if(getIntent() != null && getIntent().getExtras() != null){
                // If extras exist but the "EXTRAS" bundle or its for_by key is absent, this call
                // throws and the catch below shows the terms popup instead.
                if(extra.getString("for_by").trim().equals("Cancelled Order")){
                    Intent in = new Intent(this.getApplicationContext(), CancelledOrderDetailActivity.class);
                    in.putExtra("orderId",  extra.getString("order_id"));
                    in.putExtra("outletId", x);
                    in.putExtra("isFromBackgroundNotification", true);
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
                }else   if(extra.getString("for_by").trim().equals("Order Detail")){
                    Intent in = new Intent(this.getApplicationContext(), AllOrderDetailActivity.class);
                    in.putExtra("orderId",  extra.getString("order_id"));
                    in.putExtra("outcodeOwner", x);
                    in.putExtra("isFromBackgroundNotification", true);
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
                }else   if(extra.getString("for_by").trim().equals("chat")){
                    Intent in = new Intent(this.getApplicationContext(), ChatListReplyTokopediaActivity.class);
                    in.putExtra("name",  extra.getString("name_chat"));
                    in.putExtra("msgid", extra.getString("msg_id"));
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
                }else   if(extra.getString("for_by").trim().equals("lacak")){
                    Intent in = new Intent(this.getApplicationContext(), LacakHomeActivityV3.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
                }else   if(extra.getString("for_by").trim().equals("koinworks")){
                    Intent in = new Intent(this.getApplicationContext(), LacakHomeActivityV3.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
                }else   if(extra.getString("for_by").trim().equals("view_contract_koinworks")){
                    String key_pdf_url = "contract_url";
                    String pdf_url = extra.getString(key_pdf_url);

                    if(pdf_url.isEmpty()){
                        Intent in = new Intent(this.getApplicationContext(), KoinworksHomeV3.class);
                        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                    }else {
                        Intent intent = new Intent(this, PDFViewsActivity.class);
                        intent.putExtra("url", pdf_url);
                        intent.putExtra("title", "Koinworks Contract");
                        intent.putExtra("titleFile", "KoinworksContract");
                        intent.putExtra("pagekw", "pagekw");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }else if (extra.getString("for_by").trim().equalsIgnoreCase("top_up_koinworks")) {
                    String key_pdf_url = "contract_url";
                    String pdf_url = extra.getString(key_pdf_url);

                    if(pdf_url.isEmpty()){
                        Intent in = new Intent(this.getApplicationContext(), KoinworksHomeV3.class);
                        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                    }else {
                        Intent intent = new Intent(this, PDFViewsActivity.class);
                        intent.putExtra("url", pdf_url);
                        intent.putExtra("title", "Koinworks Top up Limit");
                        intent.putExtra("titleFile", "KoinworksTopUpLimit");
                        intent.putExtra("pagekw", "pagekw");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }else     if(extra.getString("for_by").trim().equalsIgnoreCase("loan_koinworks")){
                    Intent in = new Intent(this.getApplicationContext(), LacakHomeActivityV3.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
                }
            }else{
                if(!(currUser.roleID==7)){
                    getPopupTerms();
                }
            }
        }catch (Exception E){
            // Any failure in the routing above, including a missing bundle or key, still shows the
            // terms popup for roles other than 7.
            E.printStackTrace();
            if(!(currUser.roleID==7)){
                getPopupTerms();
            }
        }
    }

    /**
     * Binds every view, loads the user, creates the shared queue, starts the wishlist fetch and
     * applies role-based visibility; onCreate depends on all of it being done before anything else
     * runs.
     */
    private void init(){
        tvJalurPengiriman = findViewById(R.id.tvPengiriman);
        ivCart = findViewById(R.id.ivCart);
        ivNotif = findViewById(R.id.ivNotif);
        cvSearch = findViewById(R.id.cvSearch);
        cvPembelian = findViewById(R.id.cvPembelian);
        cvLacak = findViewById(R.id.cvLacak);
        cvApotekOnline = findViewById(R.id.cvAO);
        cvWishList = findViewById(R.id.cvWishlist);
        cvProfile = findViewById(R.id.cvProfile);
        cvInfo = findViewById(R.id.cvInfo);
        viewPager2 = findViewById(R.id.cardSlideViewPager);
        swipe = findViewById(R.id.swipeV3);
        sliderDotspanel = findViewById(R.id.SliderDotsPanel);
        llJalurPengiriman = findViewById(R.id.llJalurPengiriman);
        ivDistributor = findViewById(R.id.ivDistributor);
        rvRekomendasi = findViewById(R.id.rvRekomendasi);
        rvTerlaris = findViewById(R.id.rvterlaris);
        rvPromo = findViewById(R.id.rvPromo);
        loadingRekomendasi = findViewById(R.id.includeLoadingRekomendasi);
        loadingTerlaris = findViewById(R.id.includeLoadingTerlaris);
        loadingPromo = findViewById(R.id.includeLoadingPromo);
        mBadge = findViewById(R.id.badge_v3);
        tvLihatSemuaRekomendasi = findViewById(R.id.tvRekomendasiLihatSemua);
        tvLihatSemuaTerlaris = findViewById(R.id.tvTerlarisLihatSemua);
        tvLihatSemuaKategori =  findViewById(R.id.tvKategoriLihatSemua);
        tvLihatSemuaPromo = findViewById(R.id.tvPromoLihatSemua);
        indicatorRekomendasi = findViewById(R.id.recyclerViewIndicator);
        indicatorTerlaris = findViewById(R.id.recyclerViewIndicatorTerlaris);
        indicatorPromo = findViewById(R.id.recyclerViewIndicatorPromo);
        ll1 = findViewById(R.id.ll_1);
        ll2 = findViewById(R.id.ll_2);
        llIntegraKaryawan = findViewById(R.id.ll_3);
        llBanner = findViewById(R.id.llBanner);
        cvIntegra = findViewById(R.id.cvAOIntegra);
        cvProfileIntegra = findViewById(R.id.cvProfileIntegra);
        cvInfoIntegra = findViewById(R.id.cvInfoIntegra);
        llSetRekomendasi = findViewById(R.id.llSetRekomendasi);
        llSetTerlaris = findViewById(R.id.llSetTerlaris);
        //untuk nge-init
        llToolbarAttr = findViewById(R.id.llToolbarAttr);
        ivIconSearch = findViewById(R.id.ivIconSearch);
        HomeActivity.setStatusBarGradiant(this);

        // Reassigning the static context here makes the static dialog and request helpers use this
        // instance.
        context=this;
        userlocal = new UserLocalStore(this);
        // A logged-out user is sent to Login with this activity finished; the rest of init still
        // executes afterwards.
        if(!userlocal.getUserLoggedIn()){
            Intent in = new Intent(context, Login.class);
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            finish();
            startActivity(in);
        }
        currUser = userlocal.getLoggedInUser();

        // The queue is created only once per process and then shared by every instance and by the
        // static methods.
        if(queue == null)
        {
            queue = Volley.newRequestQueue(this);
        }

        // URLWishlist must be set before getWishlist, which posts to it; limit and page 0 are sent
        // in the query string.
        URLWishlist = "https://api.b2bvendor.example/b2b-app/v1/product/getwishlistby?keyword=&limit=0&page=0";
        getWishlist(wishList);

        productPresenter = new HomeProductPresenter(context, this);

        // Records "home" as the current page under currentPage in the AppPrefs file; onRestart
        // writes the same value again.
        SharedPreferences sharedPreferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_CURRENT_PAGE, "home");
        editor.apply();

        // Roles 2 and 7 get the same reduced layout: the shopping sections, cart, notifications,
        // banners and dots are hidden, search is disabled and the integra panel is shown; every
        // other role gets the full layout.
        if(currUser.roleID==2){
            ll1.setVisibility(View.GONE);
            ll2.setVisibility(View.GONE);
            llSetRekomendasi.setVisibility(View.GONE);
            llSetTerlaris.setVisibility(View.GONE);
            ivCart.setVisibility(View.GONE);
            tvJalurPengiriman.setVisibility(View.GONE);
            viewPager2.setVisibility(View.GONE);
            ivNotif.setVisibility(View.GONE);
            llIntegraKaryawan.setVisibility(View.VISIBLE);
            cvSearch.setEnabled(false);
            sliderDotspanel.setVisibility(View.GONE);
            ivIconSearch.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the delivery-route row's space in the layout while
            // hiding it.
            llJalurPengiriman.setVisibility(View.INVISIBLE);
        }else if(currUser.roleID==7){
            ll1.setVisibility(View.GONE);
            ll2.setVisibility(View.GONE);
            llSetRekomendasi.setVisibility(View.GONE);
            llSetTerlaris.setVisibility(View.GONE);
            ivCart.setVisibility(View.GONE);
            tvJalurPengiriman.setVisibility(View.GONE);
            viewPager2.setVisibility(View.GONE);
            ivNotif.setVisibility(View.GONE);
            llIntegraKaryawan.setVisibility(View.VISIBLE);
            cvSearch.setEnabled(false);
            sliderDotspanel.setVisibility(View.GONE);
            ivIconSearch.setVisibility(View.GONE);
            llJalurPengiriman.setVisibility(View.INVISIBLE);
        }else {
            ll1.setVisibility(View.VISIBLE);
            ll2.setVisibility(View.VISIBLE);
            llSetRekomendasi.setVisibility(View.VISIBLE);
            llSetTerlaris.setVisibility(View.VISIBLE);
            ivCart.setVisibility(View.VISIBLE);
            tvJalurPengiriman.setVisibility(View.VISIBLE);
            viewPager2.setVisibility(View.VISIBLE);
            ivNotif.setVisibility(View.VISIBLE);
            llIntegraKaryawan.setVisibility(View.GONE);
            cvSearch.setEnabled(true);
            sliderDotspanel.setVisibility(View.VISIBLE);
            ivIconSearch.setVisibility(View.VISIBLE);
            llJalurPengiriman.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            // Closes this activity and every activity below it in the task, not just the home
            // screen.
            finishAffinity();
        } else {
            doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Tekan Back sekali lagi untuk keluar", Toast.LENGTH_SHORT).show();
            // Clears the flag after 2000 ms so a later single press only shows the warning again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * Each visible start refreshes the push token registration, cart count, version check and
     * maintenance notice; on a return, onRestart has already queued the cart, version and
     * maintenance requests once before this runs.
     */
    @Override
    protected void onStart() {
        checkToken();
        getCountCartlist();
        getLatestVersion();
        checkMaintancePopUp();

        super.onStart();
    }

    @Override
    protected void onResume() {
        // A fresh dialog is built on every resume, so the warning reappears each time the user
        // comes back while notifications are still off.
        final Dialog dlgCrd = new Dialog(this);
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        boolean isEnabled = notificationManagerCompat.areNotificationsEnabled();
        if (isEnabled){
            dlgCrd.dismiss();
        }else {
            // The dialog can only be closed through its button because touches outside are
            // ignored.
            dlgCrd.setContentView(R.layout.dialog_warn_notif);
            dlgCrd.setCanceledOnTouchOutside(false);
            TextView dialogButton = (TextView) dlgCrd.findViewById(R.id.tvOk_w);
            dialogButton.setOnClickListener(view -> {
                Intent intent = new Intent();
                // Opens the system notification settings for this app by action string, passing
                // the package name in the provider extra.
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                startActivity(intent);
                dlgCrd.dismiss();
            });
            dlgCrd.show();
        }
        super.onResume();
    }

    /**
     * Runs when returning from another screen: reloads both product rows, the cart count, version
     * and maintenance data, and marks the current page as home again.
     */
    @Override
    protected void onRestart() {
        getCountCartlist();
        checkMaintancePopUp();
        getLatestVersion();

        productPresenter.showProductTerlaris(productList, cartList, urlRekomendasi, "OTC", rvRekomendasi, indicatorRekomendasi, loadingRekomendasi, wishList, this);
        productPresenter.showProductTerlaris(productListt, cartList, urlTerlaris, "OTC", rvTerlaris, indicatorTerlaris, loadingTerlaris, wishList, this);

        SharedPreferences sharedPreferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_CURRENT_PAGE, "home");
        editor.apply();
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // Stops the banner timer; without this its thread would keep posting page changes to a
        // pager whose activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Fetches the banner list once, fills the pager adapter and builds the page dots; request
     * errors are ignored and leave the slider empty.
     */
    private void showImageSlider(View view) {
        String url = "https://gw.b2bvendor.example/adsb2b/banner/app/getappbannerrotationbydiv?apptype=OTC&appversion=3.06.11&type=OTC";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                        url,
                        null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // If "data" is missing the first catch only logs it and jsonArray
                                // stays null, so the loop below throws and the second catch ends
                                // the handler.
                                JSONArray jsonArray = null;
                                try {
                                    jsonArray = response.getJSONArray("data");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        Banner banner = new Banner(object.getString("bannerid"), object.getString("bannerimage"), object.getString("bannername"));
                                        imageUrls.add(banner);
                                    }

                                    // A new adapter is set with the full list, and Dots receives
                                    // that same count.
                                    adapterBanner = new ViewPagerAdapterV3(imageUrls, HomeActivtyV3.this);
                                    viewPager2.setAdapter(adapterBanner);

                                    // Dots runs before imageSize is set, so if Dots throws (for an
                                    // empty list at dots[0]) imageSize stays at its old value.
                                    Dots(imageUrls.size());
                                    imageSize = imageUrls.size();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
                );
        queue.add(jsonObjectRequest);
    }

    /**
     * Last page reported by onPageSelected; MyTimerTask reads it on the UI thread to choose the
     * next page.
     */
    int currentPage;
    /**
     * Adds one dot per banner to the panel and marks the selected one green, then keeps the marks
     * in step with page selection through a pager callback.
     */
    public void Dots(int dotsCount) {
        dots = new ImageView[dotsCount];
        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));

            LinearLayout.LayoutParams params = new
                    LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // Margins are raw pixels, not dp, so dot spacing varies with screen density.
            params.setMargins(8, 0, 8, 0);
            sliderDotspanel.addView(dots[i], params);
        }

        // Page 0 starts selected; this line throws when dotsCount is 0.
        dots[0].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.green_dot));
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                for (int i = 0; i < dotsCount; i++) {
                    // Resets every dot before marking the chosen one, so exactly one dot is green
                    // after each selection.
                    dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));
                }
                dots[position].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.green_dot));
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });
    }

    /**
     * Auto-advances the banner pager by one page per tick and wraps to the first page after the
     * last.
     */
    public class MyTimerTask extends TimerTask
    {
        /**
         * Rewritten from currentPage on each tick, so it carries no state from one tick to the
         * next.
         */
        int viewPagerFlag = 0;

        @Override
        public void run()
        {
            // TimerTask runs on a background thread, and ViewPager2 may only be touched on the
            // main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    viewPagerFlag = currentPage;
                    // Advances only when the pager is on the page last reported and that page is
                    // not the last; with imageSize 3, currentPage 0 goes to 1, 1 goes to 2, and 2
                    // matches imageSize - 1 so it wraps to 0.
                    if(viewPager2.getCurrentItem() == viewPagerFlag && viewPagerFlag != imageSize - 1) {
                        viewPagerFlag++;
                        viewPager2.setCurrentItem(viewPagerFlag);
                    }
                    else {
                        viewPagerFlag = 0;
                        viewPager2.setCurrentItem(viewPagerFlag);
                    }
                }
            });
        }
    }


    /**
     * Asks the server for a targeted terms-and-conditions version for this outlet and user, and
     * opens the agreement screen with its fields when a link is returned.
     */
    public void getPopupTerms(){
        String URL = "https://gw.b2bvendor.example/account-user-b2b/termcondition/gettargetedtnc?apptype=OTC&appversion=3.06.11&outletid="+currUser.outletID+"&userid="+currUser.userID;
        JsonObjectRequest jsonObjectRequestDornetix = new JsonObjectRequest(Request.Method.GET,
                URL,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try{
                            JSONObject data = response.getJSONObject("data");
                            Integer termupid = data.getInt("termupid");
                            String termupversion = data.getString("termupversion");
                            String termupimage = data.getString("termupimage");
                            String termuplink = data.getString("termuplink");
                            String allowrejectyn = data.getString("allowrejectyn");
                            // The "error" object is read before the check; if it is absent,
                            // getJSONObject throws and the agreement screen is not opened even
                            // when a link was sent.
                            JSONObject error = response.getJSONObject("error");

                            // An empty termuplink means there is nothing for the user to accept.
                            if(!termuplink.isEmpty()){
                                Intent xx = new Intent(HomeActivtyV3.this, RegisterUpdateAgreementV3.class);
                                xx.putExtra("termupid", termupid);
                                xx.putExtra("termupversion", termupversion);
                                xx.putExtra("termupimage", termupimage);
                                xx.putExtra("allowrejectyn", allowrejectyn);
                                xx.putExtra("termuplink", termuplink);
                                startActivity(xx);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        );
        // A separate queue is created from the static context on every call instead of using the
        // shared queue.
        RequestQueue queu = Volley.newRequestQueue(context);
        queu.add(jsonObjectRequestDornetix);
    }

    /**
     * Hits the same popup endpoint as getPopupAds but reads the "queryResultWarn" array and opens
     * the warning screen instead of the ads screen.
     */
    public void getPopupPerijinan(){
        String URL = "https://apps.b2bvendor.example/AppB2B/V30611/getPopupAds.php?apptype=OTC&appversion=3.06.11&userID="+currUser.userID;
        JsonObjectRequest jsonObjectRequestDornetix = new JsonObjectRequest(Request.Method.GET,
                URL,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try{
                            JSONArray jsonArray = response.getJSONArray("queryResultWarn");
                            ArrayList<PopupAds> popupAdsArrayList = new ArrayList<>();
                            for(int i = 0; i < jsonArray.length(); i++){
                                JSONObject hit = jsonArray.getJSONObject(i);
                                String popupid = hit.getString("PopupID");
                                String popupname = hit.getString("PopupName");
                                String imagesource = hit.getString("ImageSource");
                                String productid = hit.getString("ProductID");

                                PopupAds popupAds = new PopupAds(popupid, popupname, imagesource, productid);
                                popupAdsArrayList.add(popupAds);
                            }
                            // "result" is read after the array is parsed, so a response missing
                            // the array never reaches this check.
                            String result = response.getString("result");

                            // A popup opens only when at least one entry was parsed and result is
                            // not "false", ignoring case.
                            if(!popupAdsArrayList.isEmpty() && !result.equalsIgnoreCase("false")){
                                Intent xx = new Intent(context, PopupWarnActivityV3.class);
                                xx.putParcelableArrayListExtra("popupAdsList", popupAdsArrayList);
                                startActivity(xx);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        );
        queue.add(jsonObjectRequestDornetix);
    }

    /**
     * Reads the "queryResult" array from the popup endpoint and, under the same non-empty and
     * result checks, passes the parsed ads to the ads screen as a Parcelable list.
     */
    public void getPopupAds(){
        String URL = "https://apps.b2bvendor.example/AppB2B/V30611/getPopupAds.php?apptype=OTC&appversion=3.06.11&userID="+currUser.userID;
        JsonObjectRequest jsonObjectRequestDornetix = new JsonObjectRequest(Request.Method.GET,
                URL,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try{
                            JSONArray jsonArray = response.getJSONArray("queryResult");
                            ArrayList<PopupAds> popupAdsArrayList = new ArrayList<>();

                            for(int i = 0; i < jsonArray.length(); i++){
                                JSONObject hit = jsonArray.getJSONObject(i);
                                String popupid = hit.getString("PopupID");
                                String popupname = hit.getString("PopupName");
                                String imagesource = hit.getString("ImageSource");
                                String productid = hit.getString("ProductID");

                                PopupAds popupAds = new PopupAds(popupid, popupname, imagesource, productid);
                                popupAdsArrayList.add(popupAds);
                            }

                            String result = response.getString("result");

                            if(!popupAdsArrayList.isEmpty() && !result.equalsIgnoreCase("false")){
                                Intent xx = new Intent(context, PopupAdsActivityV3.class);
                                xx.putParcelableArrayListExtra("popupAdsList", popupAdsArrayList);
                                startActivity(xx);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        );
        queue.add(jsonObjectRequestDornetix);
    }


    /**
     * Builds the recommended-products URL from outlet, user and payment method and sets the row up
     * as a horizontal list.
     */
    private void initProductRekomendasi() {
        urlRekomendasi = "https://apps.b2bvendor.example/AppB2B/V30611/selectProductRekomendasiOwnerDornetixNonDornetix.php?apptype=OTC&appversion=3.06.11&OutletID="+currUser.outletID+"&EntryID="+currUser.userID+"&methodid="+currUser.paymentMethod.getId();
        rvRekomendasi.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvRekomendasi.setLayoutManager(linearLayoutManager);
        // PagerSnapHelper makes a fling stop on a single item, like a pager; attachToRecyclerView
        // throws IllegalStateException if the view already has a fling listener, which the catch
        // absorbs.
        SnapHelper snapHelper = new PagerSnapHelper();
        try {
            snapHelper.attachToRecyclerView(rvRekomendasi);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the best-seller URL with the current length and page and sets up its horizontal
     * snapping row the same way as the recommended row.
     */
    private void initProductTerlaris() {
        urlTerlaris = "https://apps.b2bvendor.example/AppB2B/V30611/selectProductTerlarisOwnerPaired.php?apptype=OTC&appversion=3.06.11&outletid="+
                currUser.outletID + "&methodid=" + currUser.paymentMethod.getId() + "&length=" + lengTerlaris+"&page="+pageTerlaris;
        rvTerlaris.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManagertt = new LinearLayoutManager(getApplicationContext());
        linearLayoutManagertt.setOrientation(RecyclerView.HORIZONTAL);
        rvTerlaris.setLayoutManager(linearLayoutManagertt);
        SnapHelper snapHeltper = new PagerSnapHelper();
        try {
            snapHeltper.attachToRecyclerView(rvTerlaris);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Gives the promo row the same horizontal, one-item-snapping setup and makes it visible; it
     * sets no URL.
     */
    private void initProductPromo() {
        rvPromo.setHasFixedSize(true);
        rvPromo.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManagers = new LinearLayoutManager(getApplicationContext());
        linearLayoutManagers.setOrientation(RecyclerView.HORIZONTAL);
        rvPromo.setLayoutManager(linearLayoutManagers);
        SnapHelper snapHelper = new PagerSnapHelper();
        try {
            snapHelper.attachToRecyclerView(rvPromo);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posts the cart request for the current user and payment method, rebuilds cartList from
     * data.details and shows its size on the badge; it is static, so currUser, queue and mBadge
     * must already be set by init.
     */
    public static void getCountCartlist(){
        JSONObject postData = new JSONObject();
        try {
            postData.put("outletid", currUser.outletID);
            postData.put("entryid", currUser.userID);
            postData.put("roleid", currUser.roleID);
            postData.put("paymenttype", "");
            postData.put("extradiscount", 0);
            postData.put("percentextradiscount", 0);
            postData.put("b2btype", "");
            postData.put("statuswarn", false);
            postData.put("dropshipyn", "N");
            // Putting a null value removes the key in org.json, so these two dropship fields are
            // left out of the body rather than sent as null.
            postData.put("dropshippername", null);
            postData.put("dropshipperphone", null);
            postData.put("paymentcompanycode", "");
            postData.put("paymentcustomerid", "");
            postData.put("additionalfee", 0);
            postData.put("paymentmethodid", currUser.paymentMethod.getId());
            postData.put("pharosdivisionid", currUser.dornetixDivID);
            postData.put("checkchangedatayn", "Y");
            postData.put("forcedeleteproductyn", "Y");
        }catch (Exception e){
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.b2bvendor.example/b2b-app/v1/transaction/getcartapp",
                postData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mBadge.setVisibility(View.VISIBLE);
                        try {
                            JSONObject data = response.getJSONObject("data");
                            JSONArray jsonArray = data.getJSONArray("details");
                            // The list is cleared before the rebuild so repeated calls never add
                            // up; each cart line becomes one Product holding only name and ID.
                            cartList.clear();
                            count = 0;

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject hit = jsonArray.getJSONObject(i);
                                Product products = new Product(hit.getString("productname"), hit.getString("productid"));
                                cartList.add(products);
                            }

                            mBadge.setVisibility(View.VISIBLE);
                            mBadge.setNumber(cartList.size());
                        }catch (Exception e){
                            // A reply with no data or details leaves an empty cart list and a
                            // hidden badge, the same as a network error.
                            cartList.clear();
                            mBadge.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                cartList.clear();
                mBadge.setVisibility(View.GONE);
            }
        });
        // Goes through the shared queue, so this static method only works after init has created
        // it.
        requestQueue = queue;
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Instance fields initialised at construction, so they are ready before init and onRestart use
     * them.
     */
    final String PREFS_NAME = "AppPrefs";
    final String KEY_CURRENT_PAGE = "currentPage";

    /**
     * Registers the device's push token only when a token is already stored locally; otherwise it
     * just shows a Toast.
     */
    public void checkToken(){
        if (SharedPrefTokenFireBase.getInstance(getApplicationContext()).getDeviceToken() == null){
            Toast.makeText(this, "Token Not Generated", Toast.LENGTH_SHORT).show();
        }else {
            // Gets the current instance-ID token, stores it, posts it with the user ID to the
            // token registration endpoint wrapped in a one-element "data" array, and marks it as
            // added.
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                        @Override
                        public void onSuccess(InstanceIdResult instanceIdResult) {
                            final int userID = currUser.userID;
                            final String sToken = instanceIdResult.getToken();
                            SharedPrefTokenFireBase.getInstance(getApplicationContext()).saveDeviceToken(sToken);
                            JSONObject data= new JSONObject();
                            try{
                                JSONArray array = new JSONArray();
                                JSONObject postData = new JSONObject();
                                postData.put("Token",  sToken);
                                postData.put("UserID", userID);
                                array.put(postData);
                                data.put("data", array);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                                    "https://apps.b2bvendor.example/AppB2B/V30611/RegisterTokenOwner.php?apptype=OTC&appversion=3.06.11",
                                    data,
                                    new Response.Listener<JSONObject>() {
                                        @Override
                                        public void onResponse(JSONObject response) {
                                        }
                                    }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                }
                            });
                            // Sent on a new queue built from the application context; the response
                            // and any error are ignored.
                            Volley.newRequestQueue(getApplicationContext()).add(jsonObjectRequest);

                            SharedPrefTokenFireBase.getInstance(getApplicationContext()).saveAdd();
                            if (SharedPrefTokenFireBase.getInstance(getApplicationContext()).getAddedStatus() == true){
                                String AddToken = SharedPrefTokenFireBase.getInstance(getApplicationContext()).getDeviceToken();
                            }
                        }
                    });
        }
    }

    /**
     * Formats an amount as rupiah text: the default locale's currency pattern gets "Rp. " as
     * symbol, '.' for grouping and ',' for decimals, with no fraction digits.
     */
    public static String ConvertNominal(double value){
        DecimalFormat kursIndonesia = (DecimalFormat) DecimalFormat.getCurrencyInstance();
        DecimalFormatSymbols formatRp = new DecimalFormatSymbols();
        formatRp.setCurrencySymbol("Rp. ");
        formatRp.setMonetaryDecimalSeparator(',');
        formatRp.setGroupingSeparator('.');

        kursIndonesia.setDecimalFormatSymbols(formatRp);
        // With zero fraction digits the value is rounded half-even; under a pattern that puts the
        // symbol first, 1500000.0 becomes "Rp. 1.500.000" and 2500.5 becomes "Rp. 2.500".
        kursIndonesia.setMaximumFractionDigits(0);
        return kursIndonesia.format(value);
    }

    private static int count = 0;
    public String URLWishlist;
    /**
     * Static list of wishlisted product IDs; the same reference is passed to every product row
     * load.
     */
    private static List<Product> wishList = new ArrayList<>();
    /**
     * Posts the user's outlet, division and payment method to URLWishlist and refills the given
     * list with only the product IDs from "data".
     */
    public void getWishlist(List<Product> dataOut){
        JSONObject postData = new JSONObject();
        try {
            postData.put("outletid", currUser.outletID);
            postData.put("entryid", currUser.userID);
            postData.put("pharosdivisionid", currUser.dornetixDivID);
            postData.put("paymentmethodid", currUser.paymentMethod.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                URLWishlist,
                postData,
                response -> {
                    try {
                        // Cleared only once a response arrives, so on a network error the list
                        // keeps its previous contents.
                        dataOut.clear();
                        JSONArray jsonArray = response
                                .getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // An entry without a productid is skipped while the rest of the list
                            // still loads.
                            try {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                Product product = new Product();
                                product.setProductId(obj.getString("productid"));
                                dataOut.add(product);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        RequestQueue request = Volley.newRequestQueue(context);
        request.add(jsonObjectRequest);
    }

    /**
     * Looks up the customer-service number and hands it to sendWaMessage; any failure passes an
     * empty string, which shows the "chat unavailable" Toast.
     */
    private void getCustomerServiceNumber() {
        String url2 = "https://apps.b2bvendor.example/AppB2B/V30611/getCustomerServiceNumber.php?type=OTC";
        JsonObjectRequest stringRequestData = new JsonObjectRequest(Request.Method.GET,
                url2,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String phoneNumber = "";
                        try {
                            JSONObject jsonObject = response.getJSONObject("result");
                            phoneNumber = jsonObject.getString("Number");
                            sendWaMessage(phoneNumber);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // phoneNumber is still empty when parsing failed, so this call only
                            // shows the Toast.
                            sendWaMessage(phoneNumber);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        sendWaMessage("");
                    }
                }
        );
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(stringRequestData);
    }

    /**
     * Opens the api.whatsapp.com send link for the number in any app that handles it, prefilling
     * the outlet and user IDs above a divider line for the user's message.
     */
    private void sendWaMessage(String number) {
        try {
            if (!number.equals("")) {
                // The prefilled text is URL-encoded as UTF-8 so its line breaks and spaces survive
                // in the query string.
                String url = "https://api.whatsapp.com/send?phone=" + number + "&text=" + URLEncoder.encode("OutletID: " + currUser.outletID + "\nUserID" + " :" + currUser.userID + "\n\nSilahkan tulis pesan anda dibawah garis ini\n------------------------------------------\n\n", "UTF-8");
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            } else {
                Toast.makeText(context, "Chat sedang tidak dapat digunakan", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(context, "Chat sedang tidak dapat digunakan", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Asks whether a maintenance notice applies to this outlet and integra flag, and shows the
     * maintenance dialog when the returned topic is not empty; static, so it relies on currUser,
     * queue and context.
     */
    public static void checkMaintancePopUp(){
        String isIntegraYn = "";
        // The integra status is sent as "Y" or "N" in the query string.
        if(currUser.status_integra==true){
            isIntegraYn = "Y";
        }else{
            isIntegraYn = "N";
        }
        String URL = "https://api.b2bvendor.example/b2b-app/v1/master/maintenancepopup?appname=OTC&outletid="
                +currUser.outletID+"&isintegrayn="+isIntegraYn;
        JsonObjectRequest jsonObjectRequestDornetix = new JsonObjectRequest(Request.Method.GET,
                URL,
                null,
                response -> {
                    try{
                        JSONObject jsonArray = response.getJSONObject("data");
                        String topic = jsonArray.getString("topic");
                        String message = jsonArray.getString("message");
                        String forcekillyn = jsonArray.getString("forcekillyn");
                        String intentapotekyn = jsonArray.getString("intentapotekyn");

                        Spanned textHtml = HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY);
                        if (!topic.isEmpty()){
                            // The OK-button flag is always "Y" from here, so the dialog shows tvOk
                            // and hides tvOkError.
                            dialogMaintenance(message,forcekillyn,"Y", intentapotekyn);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    // Request failures go to the shared error helper tagged "home".
                    VolleyErrorHelper.handleError(context, error, "home");
                }
        );
        // Allows 180000 ms for each attempt, with one retry and a backoff multiplier of 1.
        jsonObjectRequestDornetix.setRetryPolicy(
                new DefaultRetryPolicy(
                        180000, 1, 1
                )
        );
        queue.add(jsonObjectRequestDornetix);
    }

    /**
     * Shows an uncancellable maintenance dialog from HTML text; what its buttons do depends on the
     * force-kill and pharmacy flags.
     */
    public static void dialogMaintenance(String pesan, String tForceKill, String isOkButton, String tApotekOnline1) {
        Dialog dialogPop = new Dialog(context);
        dialogPop.setContentView(R.layout.pop_up_maintenance);
        TextView tvOk = dialogPop.findViewById(R.id.tvOk);
        TextView tvOkError = dialogPop.findViewById(R.id.tvOkError);
        TextView tvText = dialogPop.findViewById(R.id.tvText);
        Spanned tText = HtmlCompat.fromHtml(pesan, HtmlCompat.FROM_HTML_MODE_LEGACY);
        // "Y" shows the normal OK button; any other value shows the error button, which closes the
        // app.
        if(isOkButton.equalsIgnoreCase("Y")){
            tvOkError.setVisibility(View.GONE);
            tvOk.setVisibility(View.VISIBLE);
        }else{
            tvOkError.setVisibility(View.VISIBLE);
            tvOk.setVisibility(View.GONE);
        }
        tvText.setText(tText);

        // Force-kill plus pharmacy redirect relabels the button, because it now leads to the
        // pharmacy screen.
        if(tForceKill.equalsIgnoreCase("Y") && tApotekOnline1.equalsIgnoreCase("Y")){
            tvOk.setText("Lanjut Ke Apotek Online");
        }
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Force-kill with redirect stores the warning flag, finishes the context activity
                // and opens the running-order menu; force-kill alone closes every activity in the
                // task; otherwise the dialog just closes.
                if(tForceKill.equalsIgnoreCase("Y") && tApotekOnline1.equalsIgnoreCase("Y")){
                    userlocal.setStoreWarningPopUp("Y");
                    Intent intent = new Intent(context, RunningOrderMenuActivity.class);
                    ((Activity) context).finish();
                    context.startActivity(intent);
                    dialogPop.cancel();
                }else if(tForceKill.equalsIgnoreCase("Y")){
                    MyUtilityClass.closeAllActivities((Activity) context);
                }else{
                    dialogPop.cancel();
                }
            }
        });
        tvOkError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyUtilityClass.closeAllActivities((Activity) context);
            }
        });

        // Layout params are copied from the dialog window so only width and height change; width
        // MATCH_PARENT makes the dialog span the screen.
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialogPop.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogPop.setCancelable(false);
        dialogPop.setCanceledOnTouchOutside(false);
        dialogPop.show();
        // The background is made transparent after show, so only the layout's own shape is drawn.
        dialogPop.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        try {
            dialogPop.getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the current app version to the server, which replies with the latest version's
     * details.
     */
    String urlLatestVer = "https://api.b2bvendor.example/b2b-app/v1/master/getlatestversionapp?appname=OTC&currappversion=V3.06.11";
    /**
     * Shows the forced-update dialog when a newer version requires it; otherwise, once per
     * instance, it triggers the popup-ad and warning requests for roles other than 7.
     */
    public void getLatestVersion(){
        JsonObjectRequest jsonObjectRequestDornetix = new JsonObjectRequest(Request.Method.GET,
                urlLatestVer,
                null,
                response -> {
                    try{
                        JSONObject jsonArray = response.getJSONObject("data");
                        String versionname = jsonArray.getString("versionname");
                        String link = jsonArray.getString("link");
                        String updatenotes = jsonArray.getString("updatenotes");
                        String forceupdateyn = jsonArray.getString("forceupdateyn");
                        int versionid = jsonArray.getInt("versionid");
                        // Only a versionid above 30611 combined with forceupdateyn "Y" triggers
                        // the dialog; for example 30612 with "N" falls through to the popups.
                        if(30611<versionid && forceupdateyn.equalsIgnoreCase("Y")){
                            dialogListWarning(updatenotes,forceupdateyn, versionname, link);
                        }else {
                            // boolOnePopUp is per instance, so the popups run once per home screen
                            // even though this method also runs from onStart, onRestart and swipe
                            // refresh.
                            if(!boolOnePopUp){
                                if(currUser.roleID==7){
                                    // no-pop-up
                                }else{
                                    getPopupAds();
                                    getPopupPerijinan();
                                    boolOnePopUp = true;
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    // Errors go to the shared helper tagged "finish".
                    VolleyErrorHelper.handleError(context, error, "finish");
                }
        );
        queue.add(jsonObjectRequestDornetix);
    }

    boolean boolOnePopUp = false;

    /**
     * Reuses the maintenance layout as an uncancellable update prompt listing the current and new
     * versions and the update notes.
     */
    public void dialogListWarning(String pesan, String forceupdateyn, String versionname, String sLink){
        Dialog dialogS = new Dialog(this);
        dialogS.setContentView(R.layout.pop_up_maintenance);
        TextView tvJudul = dialogS.findViewById(R.id.tvJudul);
        TextView tvText = dialogS.findViewById(R.id.tvText);
        TextView tvNanti = dialogS.findViewById(R.id.tvNanti);
        TextView tvOk = dialogS.findViewById(R.id.tvOk);
        // The "later" option is only shown when the update is not forced.
        if(forceupdateyn.equalsIgnoreCase("N")){
            tvNanti.setVisibility(View.VISIBLE);
        }
        String mTitle = "Versi Terbaru";
        String mText = "Versi Baru Telah Hadir\n\nVersi Sekarang : " + "3.06.11" + "\nVersi Baru : " + versionname + "\nFitur : " + pesan;
        tvJudul.setText(mTitle);
        tvText.setText(mText);
        tvOk.setText("Update Sekarang");
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the download link from the server; the dialog stays open, so with a forced
                // update the user cannot get past it.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(sLink));
                startActivity(intent);
            }
        });
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialogS.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogS.setCancelable(false);
        dialogS.setCanceledOnTouchOutside(false);
        dialogS.show();
        dialogS.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        try {
            dialogS.getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
