/*
 * Shows a purchasing screen with two swipeable tabs, categories and products, plus a cart badge
 * that is refreshed from a server each time the activity starts or restarts. init finds the views,
 * loads the logged-in user into static fields and wires the back and cart icons. getCountCartlist
 * is public and static, so it can be called without an instance, but it needs init to have set the
 * user and context first. It posts the user's outlet, role and payment data through a shared
 * Volley queue and writes the number of returned cart rows onto the badge.
 */
package id.co.dornetix.ownerprojectandroidv20.V3.pembelianV3;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nex3z.notificationbadge.NotificationBadge;

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.V3.Cartcart.CartActivityV3NEW;
import id.co.dornetix.ownerprojectandroidv20.activity.HomeActivity;
import id.co.dornetix.ownerprojectandroidv20.model.Product;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PembelianHomeActivityV3 extends AppCompatActivity {

    TabLayout tabLayout;
    ViewPager viewPager;
    FragAdapter fragAdapter;
    ImageView ivBack, ivCart;

    /**
     * Holds the application context rather than the activity, so the static method can build the
     * request queue without keeping a destroyed screen alive.
     */
    static Context context;
    private static User currUser;
    private static UserLocalStore userLocal;
    public static RequestQueue queue;
    public static RequestQueue requestQueue;
    private static int count;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Static so the static response callbacks can reach it. It is null before init runs and after
     * this screen's onDestroy.
     */
    static NotificationBadge mBadge;
    private static List<Product> cartList = new ArrayList<>();
    public static String urlbawah = "https://api-apps.vendor-one.example/AppB2B/V30611/selectCurrentCartOwnerNew.php?apptype=OTC&appversion=3.06.11&id=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pembelian_home_v3);

        init();

        fragAdapter = new FragAdapter(getSupportFragmentManager());
        // Tabs follow insertion order, so Kategori is tab 0 and Product is tab 1.
        fragAdapter.AddFragment(new FragmentKategori(),"Kategori");
        fragAdapter.AddFragment(new FragmentProductV3(),"Product");

        viewPager.setAdapter(fragAdapter);
        // The tab labels come from FragAdapter.getPageTitle, in the same order the fragments were
        // added.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#FFFFFF"));

    }

    private void init(){
        tabLayout = findViewById(R.id.tab_layout_pembelian);
        viewPager = findViewById(R.id.viewPager_pembelian);
        mBadge = findViewById(R.id.badge_v3);
        ivBack = findViewById(R.id.ivBackPembelian);
        // Must run before any call to getCountCartlist, because the static queue is built from
        // this context.
        context = getApplicationContext();
        HomeActivity.setStatusBarGradiant(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        userLocal = new UserLocalStore(getApplicationContext());
        // Every later cart request reads this user's outlet, user, role, payment method and
        // division IDs.
        currUser = userLocal.getLoggedInUser();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(PembelianHomeActivityV3.this);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivCart = findViewById(R.id.ivCart);
        ivCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cart = new Intent(PembelianHomeActivityV3.this, CartActivityV3NEW.class);
                PembelianHomeActivityV3.this.startActivity(cart);
            }
        });

    }

    @Override
    protected void onStart() {
        // The request is sent before the superclass callback. On return from another screen
        // Android calls onRestart and then onStart, so both hooks send a request.
        getCountCartlist();
        super.onStart();
    }

    @Override
    protected void onRestart() {
        getCountCartlist();
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // Clears the shared badge only when it belongs to this instance, so a newer instance's
        // badge is kept. Responses that arrive after this screen is gone then meet the null check
        // and return.
        if (mBadge != null && mBadge.getContext() == this) {
            mBadge = null;
        }
        super.onDestroy();
    }

    // Loads the current cart and shows its item count on the badge.
    public static void getCountCartlist() {
        JSONObject jBodyJsonObject = new JSONObject();
        try {
            // If any field read here is null, such as the user's payment method, the exception is
            // caught below. The request then goes out with only the fields added before the
            // failure.
            jBodyJsonObject.put("outletid", currUser.outletID);
            jBodyJsonObject.put("entryid", currUser.userID);
            jBodyJsonObject.put("roleid", currUser.roleID);
            jBodyJsonObject.put("paymenttype", "");
            jBodyJsonObject.put("extradiscount", 0);
            jBodyJsonObject.put("percentextradiscount", 0);
            jBodyJsonObject.put("b2btype", "");
            jBodyJsonObject.put("statuswarn", false);
            jBodyJsonObject.put("dropshipyn", "N");
            jBodyJsonObject.put("dropshippername", null);
            jBodyJsonObject.put("dropshipperphone", null);
            jBodyJsonObject.put("paymentcompanycode", "");
            jBodyJsonObject.put("paymentcustomerid", "");
            jBodyJsonObject.put("additionalfee", 0);
            jBodyJsonObject.put("paymentmethodid", currUser.paymentMethod.getId());
            jBodyJsonObject.put("pharosdivisionid", currUser.dornetixDivID);
            jBodyJsonObject.put("checkchangedatayn", "Y");
            jBodyJsonObject.put("forcedeleteproductyn", "Y");
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String METHOD_SELECT_CART_ITEM_LIST = "b2b-app/v1/transaction/getcartapp";

        JsonObjectRequest getTcartLists = new JsonObjectRequest(Request.Method.POST, "https://api.vendor-two.example/"
                + METHOD_SELECT_CART_ITEM_LIST,
                jBodyJsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        int i;
                        // Responses can arrive after the activity is destroyed, so the badge is
                        // left untouched in that case.
                        if (mBadge == null) {
                            return;
                        }
                        mBadge.setVisibility(View.VISIBLE);
                        try {
                            // Any missing "data" object, "details" array or name and ID field
                            // jumps to the catch block, which clears the list and hides the badge.
                            JSONArray jsonArray = response.getJSONObject("data").getJSONArray("details");
                            cartList.clear();
                            count = 0;
                            // Each detail row becomes one Product, so the badge counts rows, not
                            // quantities. For example, three rows give a badge of 3, and an empty
                            // array shows 0.
                            for (i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Product Product = new Product(jsonObject.getString("productname"), jsonObject.getString("productid"));
                                cartList.add(Product);
                            }
                            mBadge.setNumber(cartList.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                            cartList.clear();
                            mBadge.setVisibility(View.GONE);
                        }
                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error hides the badge and empties the cached list, just as a
                // parse failure does.
                if (mBadge != null) {
                    mBadge.setVisibility(View.GONE);
                }
                cartList.clear();
            }
        });

        // The queue is created lazily once and then shared by every call and every instance.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        requestQueue.add(getTcartLists);
    }

    /**
     * Keeps fragments and titles in two parallel lists, so an index in one matches the same index
     * in the other. AddFragment must therefore always add both.
     */
    private class FragAdapter extends FragmentPagerAdapter{

        ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
        ArrayList<String> stringArrayList = new ArrayList<>();

        public FragAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        public  void  AddFragment(Fragment fragment, String title) {
            fragmentArrayList.add(fragment);
            stringArrayList.add(title);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance, not a new one. The position must be below getCount or
            // the list throws.
            return fragmentArrayList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentArrayList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return stringArrayList.get(position);
        }
    }
}
