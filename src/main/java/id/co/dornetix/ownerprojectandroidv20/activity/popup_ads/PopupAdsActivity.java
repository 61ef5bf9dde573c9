/*
 * Shows a set of popup ads passed in the intent as a swipeable pager with dot indicators,
 * advancing to the next ad every five seconds and wrapping to the first after the last.
 * currPosition holds the shown page; the page listener updates it, and the timer and the buy
 * button read it. On start one Show action is logged per ad; closing logs Close per ad, while
 * buying adds the shown ad's product to the cart, logs a Beli action for that ad alone and opens
 * the cart. The checkbox adds or removes a per-user exception on the server each time it is
 * toggled.
 */
package id.co.dornetix.ownerprojectandroidv20.activity.popup_ads;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.V3.Cartcart.CartActivityV3NEW;
import id.co.dornetix.ownerprojectandroidv20.model.PopupAds.PopupAds;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class PopupAdsActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    ViewPager viewPager;
    LinearLayout sliderDots;
    /**
     * One indicator per ad; filled by setSliderDots and repainted by the page listener.
     */
    ImageView[] dots;
    ImageButton btnClose;
    CheckBox cbPopupAdsJanganTampilkan;
    Button btnPopupAdsBeliSekarang;

    UserLocalStore userLocal;
    User currUser;
    RequestQueue queue;

    PopupAdsAdapter popupAdsAdapter;
    ArrayList<PopupAds> popupAdsList;
    /**
     * Index of the ad on screen, written by onPageSelected and read by the buy button and
     * MyTimerTask.
     */
    int currPosition;
    Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup_ads);

//        Get store local
        userLocal = new UserLocalStore(getApplicationContext());
        currUser = userLocal.getLoggedInUser();
        queue = Volley.newRequestQueue(this);

//        Get intent
        popupAdsList = new ArrayList<>();
        // The extra must be a non-empty list: addAll fails on a missing extra, and both the
        // product check below and setSliderDots read index 0.
        popupAdsList.addAll(this.getIntent().getParcelableArrayListExtra("popupAdsList"));

//        Start ViewPager
        viewPager = (ViewPager) findViewById(R.id.vp_popup_ads);
        popupAdsAdapter = new PopupAdsAdapter(getApplicationContext(), popupAdsList);
        viewPager.setAdapter(popupAdsAdapter);

//        Start slider dots
        sliderDots = findViewById(R.id.slider_dots);
        setSliderDots(popupAdsList.size());

//        Start onClick button close
        btnClose = findViewById(R.id.btn_popup_ads_close);
        btnClose.setOnClickListener(this);

//        Start onClick checkBox jangan tampilkan
        cbPopupAdsJanganTampilkan = findViewById(R.id.cb_popup_ads_jangan_tampilkan);
        cbPopupAdsJanganTampilkan.setOnCheckedChangeListener(this);

//        Start button beli sekarang
        btnPopupAdsBeliSekarang = findViewById(R.id.btn_popup_ads_beli_sekarang);
        btnPopupAdsBeliSekarang.setOnClickListener(this);

//        Timer
        currPosition = 0;
        timer = new Timer();
        // First tick after five seconds, then every five; ticks run on the timer thread and post
        // the page change to the UI thread.
        timer.scheduleAtFixedRate(new MyTimerTask(), 5000, 5000);

        // The first ad decides the buy button's initial visibility; an ad with an empty product ID
        // has nothing to add to the cart.
        if(popupAdsList.get(currPosition).getProductID().isEmpty()){
            btnPopupAdsBeliSekarang.setVisibility(View.GONE);
        }

        // Logs a Show action for every ad in the list, not only the first one on screen.
        insertPopupAdsAction("Show");
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks, which would otherwise keep posting page changes after
        // the screen is gone.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_popup_ads_beli_sekarang:
                // Uses the page on screen; the cart screen is started at once, without waiting for
                // the add-to-cart response.
                addAdsProductToCart(currPosition);

                Intent intent = new Intent(getApplicationContext(), CartActivityV3NEW.class);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_popup_ads_close:
                // Logs Close for every ad before the screen ends.
                insertPopupAdsAction("Close");
                finish();

                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each toggle sends one request; the server answer is only logged, so the box keeps its
        // new state even if the request fails.
        if (buttonView.getId() == R.id.cb_popup_ads_jangan_tampilkan){
            if (isChecked){
                addPopupAdsException();
            }else{
                removePopupAdsException();
            }
        }
    }

    public void setSliderDots(final int dotsCount){
        dots = new ImageView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(PopupAdsActivity.this);
            // Every dot starts with active_dot; the first is then set to nonactive_dot, so the
            // page on screen carries nonactive_dot and the others active_dot.
            dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(8, 0, 8, 0);
            sliderDots.addView(dots[i], params);
        }

        dots[0].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.nonactive_dot));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int currentPosition) {
                // Repaints all dots, marks the selected one, then sets the buy button from that
                // ad's product ID; e.g. selecting page 2 of 3 leaves dots 0 and 1 on active_dot.
                for (int i = 0; i< dotsCount; i++){
                    dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));
                }
                dots[currentPosition].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.nonactive_dot));

                if(popupAdsList.get(currentPosition).getProductID().isEmpty()){
                    btnPopupAdsBeliSekarang.setVisibility(View.GONE);
                }else{
                    btnPopupAdsBeliSekarang.setVisibility(View.VISIBLE);
                }

                currPosition = currentPosition;
            }

            @Override
            public void onPageScrollStateChanged(int i) { }

            @Override
            public void onPageScrolled(int i, float v, int i1) { }
        });
    }

    public void addAdsProductToCart(int position){
        // Needs a logged-in user with a payment method, whose user, outlet and payment IDs go into
        // the query with the ad's product ID.
        String url = "https://api-apps.example/AppB2B/V30611/addCartOwnerAds.php?ProductID="+popupAdsList.get(position).getProductID()+"&EntryID="+currUser.userID+"&OutletID="+currUser.outletID+"&PaymentID="+currUser.paymentMethod.getId();

        Log.d("JSON STATUS2", "TEST2: " +url);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("JSON STATUS", "TEST" + response);
                        try {
                            // Only a status of OK, in any letter case, counts as added; any other
                            // value or a network error gives the failure toast, and a missing
                            // status key is just logged.
                            if (response.getString("status").equalsIgnoreCase("OK")) {
                                Toast.makeText(PopupAdsActivity.this, "Produk berhasil dimasukkan ke keranjang belanja.", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(PopupAdsActivity.this, "Produk gagal dimasukkan ke keranjang belanja.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("VOLLEY STATUS", "ERROR");
                Toast.makeText(PopupAdsActivity.this, "Produk gagal dimasukkan ke keranjang belanja.", Toast.LENGTH_SHORT).show();
            }
        });

        queue.add(request);

        // Queued right after the cart request, so the Beli action is logged whether or not the
        // product was added.
        insertPopupAdsAction(position);
    }

    /**
     * Sends the user ID to the exception endpoint; undone by removePopupAdsException, and the
     * response and error are only logged.
     */
    public void addPopupAdsException(){
        String url = "https://api-apps.example/AppB2B/V30611/addPopupAdsException.php?userID="+currUser.userID;

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("JSON STATUS", "ON RESPONSE");
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("VOLLEY STATUS", "ERROR");
            }
        });

        queue.add(request);
    }

    /**
     * Reverses addPopupAdsException for the same user ID; response and error are only logged.
     */
    public void removePopupAdsException(){
        String url = "https://api-apps.example/AppB2B/V30611/removePopupAdsException.php?userID="+currUser.userID;

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("JSON STATUS", "ON RESPONSE");
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("VOLLEY STATUS", "ERROR");
            }
        });

        queue.add(request);
    }

    public void insertPopupAdsAction(String action){

        // One request per ad, each with the same action, e.g. three ads and Close give three
        // requests that differ only in popupID.
        for(int i = 0; i < popupAdsList.size(); i++){
            String url = "https://api-apps.example/AppB2B/V30611/insertPopupAdsAction.php?popupID="+popupAdsList.get(i).getPopupID()+"&outletID="+currUser.outletID+"&userID="+currUser.userID+"&action="+action;

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("JSON STATUS", "ON RESPONSE");
                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("VOLLEY STATUS", "ERROR");
                }
            });

            queue.add(request);
        }
    }

    /**
     * Logs the Beli action for the ad at position only, unlike the String overload which covers
     * every ad.
     */
    public void insertPopupAdsAction(int position){
        String url = "https://api-apps.example/AppB2B/V30611/insertPopupAdsAction.php?popupID="+popupAdsList.get(position).getPopupID()+"&outletID="+currUser.outletID+"&userID="+currUser.userID+"&action=Beli";

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("JSON STATUS", "ON RESPONSE");
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("VOLLEY STATUS", "ERROR");
            }
        });

        queue.add(request);
    }

    /**
     * Runs on the timer thread and does all pager work on the UI thread.
     */
    public class MyTimerTask extends TimerTask {
        int viewPagerFlag = 0;

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Starts from currPosition each tick. Example with three ads: at page 0 it
                    // moves to 1, at 1 to 2, and at 2, the last, it wraps to 0; if the pager and
                    // currPosition disagree it also goes to 0.
                    viewPagerFlag = currPosition;
                    if(viewPager.getCurrentItem() == viewPagerFlag && viewPagerFlag != popupAdsList.size()-1){
                        viewPagerFlag++;
                        viewPager.setCurrentItem(viewPagerFlag);
                    }else{
                        viewPagerFlag = 0;
                        viewPager.setCurrentItem(viewPagerFlag);
                    }
                }
            });
        }
    }
}
