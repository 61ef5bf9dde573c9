/*
 * Runs the cart screen for an internal seller order. It loads the cart through the static
 * CartPelapakPresenter, which answers through the CartPelapakView callbacks, and lets the user add
 * a delivery address and tick an agreement before processing. The address comes back as a
 * TransactionPelapak, either from FormAddressPelapak via onActivityResult or from
 * onSuccessAddressPelapak, and it is kept in a static field. The process button is enabled only by
 * the agreement tick. The tick itself needs an address and no running ProccessOrderPelapakService.
 * Pressing the button chains two GET requests: validateProductBundling, then, if no bundling rows
 * come back, checkOrderIdEcommerce, which opens FinalConfirmationPelapakActivity with the
 * transaction.
 */
package id.co.dornetix.ownerprojectandroidv20.ui.pelapak_internal.cart;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.activity.HomeActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.Login;
import id.co.dornetix.ownerprojectandroidv20.activity.PopupProductBundlingActivity;
import id.co.dornetix.ownerprojectandroidv20.adapter.pelapak_internal.CartAdapterFinalPelapak;
import id.co.dornetix.ownerprojectandroidv20.model.DialogProgress;
import id.co.dornetix.ownerprojectandroidv20.model.Product;
import id.co.dornetix.ownerprojectandroidv20.model.TransactionPelapak;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;
import id.co.dornetix.ownerprojectandroidv20.ui.pelapak_internal.OrderPelapakInternalFragment;
import id.co.dornetix.ownerprojectandroidv20.ui.pelapak_internal.form_pelapak.FormAddressPelapak;
import id.co.dornetix.ownerprojectandroidv20.view.CartPelapakView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartPelapakInternalActivity extends AppCompatActivity implements CartPelapakView {

    private CartAdapterFinalPelapak cartAdapterFinalPelapak;

    private RecyclerView recyclerViewCart;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvMessageCart;

    private Button btnAddress, btnProsesSekarang,btnTambahBarangOwner;

    private TextView etAlamatPenerima, etNamaPenerima, etNoTelpPenerima;
    private NestedScrollView scrollView;
    private LinearLayout llContainerAddress;
    private ImageView ivEcommerceIcon;
    /**
     * Overwritten by the server's flag in checkOrderIdEcommerce. Only a value of 0 lets the order
     * continue to the confirmation screen.
     */
    public int flagOrderIdEcommerce = 100;

    private ImageView reture_check, reture_square;
    private DialogProgress dialogProgress;
    /**
     * isAddressAdded gates the agreement tick and whether the address form is pre-filled.
     * isProsesAcceptable records whether the tick is currently on.
     */
    private Boolean isAddressAdded = false, isProsesAcceptable = false;

    public static final String BUNDLE_ADDRESS = "bunddle_address";
    /**
     * A static field replaced on every initAll call. The adapter and the refresh path both use
     * whichever presenter was created last.
     */
    public static CartPelapakPresenter pelapakPresenter;
    private User currUser;
    private int REQUEST_CODE_ADD_ADDRESS = 1001;
    private EditText etSearchCartPelapak;
    private TextWatcher searchWatcher;
    private RequestQueue requestQueue;
    /**
     * A static field shared across instances. It is written by an address result or by
     * onSuccessAddressPelapak, and read by checkAddedAddress, the process button and
     * checkOrderIdEcommerce.
     */
    public static TransactionPelapak transactionPelapak;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_pelapak_internal);
        currUser = new UserLocalStore(getApplicationContext()).getLoggedInUser();
        HomeActivity.setStatusBarGradiant(this);
        initAll();
        initRvCart();
        // The spinner stays on until the presenter answers through onSuccessShowCart or
        // onFailedShowCart.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reruns the whole initRvCart, which reattaches the adapter and
                // asks the presenter for the cart again.
                initRvCart();
            }
        });
    }

    private void initAll() {


        swipeRefreshLayout = findViewById(R.id.swipeCartPelapak);
        tvMessageCart = findViewById(R.id.tvMessageCart);
        btnAddress = findViewById(R.id.btnAlamat);
        llContainerAddress = findViewById(R.id.llContainerAddress);
        etNamaPenerima = findViewById(R.id.etNamaPenerima);
        etAlamatPenerima = findViewById(R.id.etAlamatPenerima);
        etNoTelpPenerima = findViewById(R.id.etNoTelpPenerima);
        reture_check = findViewById(R.id.reture_check);
        reture_square = findViewById(R.id.reture_square);
        scrollView = findViewById(R.id.scrollViewContentCart);
        etSearchCartPelapak = findViewById(R.id.etSearchCartPelapak);
        // Must be created before the adapter below, because the adapter is constructed with this
        // presenter.
        pelapakPresenter = new CartPelapakPresenter(getApplicationContext(), this);
        ivEcommerceIcon = findViewById(R.id.iv_ecommerce_icon);


        // Created once here and reattached by every initRvCart call.
        cartAdapterFinalPelapak = new CartAdapterFinalPelapak(CartPelapakInternalActivity.this, pelapakPresenter);

        btnTambahBarangOwner = findViewById(R.id.btnTambahBarangOwner);
        btnTambahBarangOwner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Closes the cart and returns to the previous screen so more items can be added.
               finish();
            }
        });


        btnProsesSekarang = findViewById(R.id.btnProsesSekarang);
        // Starts disabled. Only the agreement tick in onSuccessShowCart enables it, and
        // turnAgreementOff disables it again.
        btnProsesSekarang.setEnabled(false);
        btnProsesSekarang.setBackgroundResource(R.drawable.btn_clicked);
        btnProsesSekarang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no address yet there is no transaction, so a press does nothing.
                if(transactionPelapak != null){
                    validateProductBundling();
                }

            }
        });


        // Sets the button label and shows the address fields to match isAddressAdded before any
        // click handler exists.
        checkAddedAddress();
        btnAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CartPelapakInternalActivity.this, FormAddressPelapak.class);
                // When an address already exists, the transaction is passed so the form can edit
                // it rather than start empty.
                if (isAddressAdded) {
                    i.putExtra("buddle_fullAddress", transactionPelapak);
                }

                startActivityForResult(i, REQUEST_CODE_ADD_ADDRESS);
            }
        });


        final LinearLayout llConfirmation = (LinearLayout) findViewById(R.id.llProsesSekarang);
        final View llView = findViewById(R.id.rlAllLayoutCartInternalPelapak);
        llView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                // Hide the confirmation bar while the soft keyboard takes up the screen.
                int heightDiff = llView.getRootView().getHeight() - llView.getHeight();
                // The root height minus the layout's height approximates the keyboard's size. For
                // example, a root of 2000 px and a view of 1200 px give 800 px. That exceeds 260
                // dp at density 3 (780 px), so the bar is hidden.
                if(heightDiff > CONFIG.dpToPx(getApplicationContext(),260)){
                   llConfirmation.setVisibility(View.GONE);
                }else{
                    llConfirmation.setVisibility(View.VISIBLE);
                }


            }
        });

        // The logo URL is read from a static field of OrderPelapakInternalFragment, so that field
        // must be set before this screen opens.
        Picasso.get().load(OrderPelapakInternalFragment.EcommerceImageURL).into(ivEcommerceIcon);

    }

    private void checkAddedAddress() {
        // The address branch reads transactionPelapak, which is non-null whenever isAddressAdded
        // is true on this instance.
        if (isAddressAdded) {
            btnAddress.setText("       UBAH ALAMAT     ");
            llContainerAddress.setVisibility(View.VISIBLE);
            etNoTelpPenerima.setText(transactionPelapak.getCustomerPhone());
            etNamaPenerima.setText(transactionPelapak.getCustomerName());
            etAlamatPenerima.setText(transactionPelapak.getCustomerAddress());
        } else {
            btnAddress.setText("      TAMBAH ALAMAT    ");
        }
    }

    private void initRvCart() {

        // Looked up on every call because pull-to-refresh reruns this method.
        recyclerViewCart = (RecyclerView) findViewById(R.id.rvCart);
        recyclerViewCart.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerViewCart.setLayoutManager(linearLayoutManager);
        recyclerViewCart.setAdapter(cartAdapterFinalPelapak);
        recyclerViewCart.setNestedScrollingEnabled(false);
        // The result arrives asynchronously through the view callbacks, not as a return value.
        pelapakPresenter.show_cart();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result from the address form is handled. Without the parcel, the
        // address block is hidden, but isAddressAdded keeps its previous value.
        if (requestCode == REQUEST_CODE_ADD_ADDRESS && resultCode == RESULT_OK) {
            if (data.getParcelableExtra(BUNDLE_ADDRESS) != null) {
                transactionPelapak = data.getParcelableExtra(BUNDLE_ADDRESS);
                isAddressAdded = true;
                checkAddedAddress();
            } else {
                llContainerAddress.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void refreshCart(List<Product> products) {
        // The count shown is the size of the list passed in, for example "ANDA MEMILIKI 3 BARANG…"
        // for three products.
        tvMessageCart.setText(String.format("ANDA MEMILIKI %s BARANG DI KERANJANG BELANJA", products.size()));
        cartAdapterFinalPelapak.setCartList(products);
        // Emptying the cart also clears the tick and disables processing.
        if (products.size() == 0) {
            turnAgreementOff();
        }
    }

    @Override
    public void onSuccessShowCart(final List<Product> products, int totalCart) {
        tvMessageCart.setText(String.format("ANDA MEMILIKI %s BARANG DI KERANJANG BELANJA", products.size()));
        swipeRefreshLayout.setRefreshing(false);
        cartAdapterFinalPelapak.setCartList(products);

        // Drops the previous watcher so repeated loads do not stack listeners that each filter an
        // older product list.
        if (searchWatcher != null) {
            etSearchCartPelapak.removeTextChangedListener(searchWatcher);
        }
        searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (cartAdapterFinalPelapak != null) {

                    // An empty query clears the adapter's temporary list. Any other text is
                    // filtered by the presenter against the products captured here, and the result
                    // comes back through onFilter.
                    if (s.toString().equals("")) {
                        cartAdapterFinalPelapak.clearCartListTemp();
                    } else {
                        pelapakPresenter.filterList(s.toString(), products);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        etSearchCartPelapak.addTextChangedListener(searchWatcher);


        // The agreement row reacts only when the cart has items. An empty cart goes through
        // turnAgreementOff, which also removes any earlier listener.
        if (products.size() != 0) {
            LinearLayout llAgre = findViewById(R.id.llAgreement);
            llAgre.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggling needs both an address and no ProccessOrderPelapakService still
                    // running, so a second order cannot start while one is being processed.
                    if (isAddressAdded && !isMyServiceRunning(ProccessOrderPelapakService.class)) {
                        if (!isProsesAcceptable) {
                            reture_square.setVisibility(View.GONE);
                            reture_check.setVisibility(View.VISIBLE);
                            isProsesAcceptable = true;
                            // Scrolls down so the newly enabled process button comes into view.
                            scrollView.fullScroll(View.FOCUS_DOWN);
                            btnProsesSekarang.setEnabled(true);
                            btnProsesSekarang.setBackgroundResource(R.drawable.btn_proses_enable);
                        } else {
                            reture_square.setVisibility(View.VISIBLE);
                            reture_check.setVisibility(View.GONE);
                            isProsesAcceptable = false;
                            btnProsesSekarang.setEnabled(false);
                            btnProsesSekarang.setBackgroundResource(R.drawable.btn_clicked);
                        }
                    } else if (!isAddressAdded) {
                        Toast.makeText(CartPelapakInternalActivity.this, "Silahkan isi alamat terlebih dahulu", Toast.LENGTH_SHORT).show();
                    } else if (isMyServiceRunning(ProccessOrderPelapakService.class)) {
                        Toast.makeText(CartPelapakInternalActivity.this, "Mohon tunggu proses sebelumnya selesai", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        } else {
            turnAgreementOff();
        }
    }

    /** An empty cart can't be processed: the agreement is unticked and its listener removed. */
    private void turnAgreementOff() {
        // Passing null removes the listener set in onSuccessShowCart, so taps on the row do
        // nothing.
        findViewById(R.id.llAgreement).setOnClickListener(null);
        isProsesAcceptable = false;
        reture_square.setVisibility(View.VISIBLE);
        reture_check.setVisibility(View.GONE);
        btnProsesSekarang.setEnabled(false);
        btnProsesSekarang.setBackgroundResource(R.drawable.btn_clicked);
    }

    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Compares the fully qualified class name with every running service the system reports.
        // Integer.MAX_VALUE means the list is not capped.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private void validateProductBundling() {
        // The current user's id is sent as the entry id.
        String url = "https://api-apps.example/AppB2B/V30611/validateProductBundling.php?entryId=" + currUser.userID;
        JsonObjectRequest objectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray jsonArray = response.getJSONArray("queryResult");
                    // Any returned row stops the flow here and shows the bundling popup instead.
                    // Only an empty array continues to the order-id check.
                    if (jsonArray.length() > 0) {
                        ArrayList<Product> arrProductBundling = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject result = jsonArray.getJSONObject(i);

                            Product product = new Product();
                            product.setProductId(result.getString("ProductID"));
                            product.setProductName(result.getString("ProductName"));
                            // The cart quantity goes into productQty, and the bundling quantity
                            // goes into packUnit.
                            product.setProductQty(result.getInt("CartProductQty"));
                            product.setPackUnit(result.getInt("QtyBundling"));

                            arrProductBundling.add(product);
                        }

                        Intent intent = new Intent(CartPelapakInternalActivity.this, PopupProductBundlingActivity.class);
                        intent.putExtra("productList", arrProductBundling);
                        startActivity(intent);
                    } else {
                        // transactionPelapak is non-null here, because the button click only calls
                        // this method when it is set.
                        checkOrderIdEcommerce(transactionPelapak.getNoOrderEcommerce(),transactionPelapak.getEcommerceID());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Request errors are only logged, so a press can end with no visible result.
                error.printStackTrace();
            }
        });
        RequestQueue rq = getRequestQueue();
        rq.add(objectRequest);
    }


    public void checkOrderIdEcommerce(final String orderId,final int idEcommerce) {
        final UserLocalStore userLocalStore = new UserLocalStore(this);
        User loggedInUser = userLocalStore.getLoggedInUser();
        // Only the order id is URL-encoded. The numeric ids and the stored user's outlet and user
        // ids are appended as-is.
        String url = "https://api-apps.example/AppB2B/V30611/checkOrderIdEcommerce.php?orderIdEcommerce=" + Uri.encode(orderId) + "&ecommerceId=" + idEcommerce + "&outletId=" + loggedInUser.outletID + "&userId=" + loggedInUser.userID;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            JSONArray jsonArray;

            @Override
            public void onResponse(JSONObject response) {

                try {
                    jsonArray = response.getJSONArray("queryResult");

                    // Only the first row's flag is read, and an empty array throws JSONException,
                    // which is logged.
                    JSONObject result = jsonArray.getJSONObject(0);
                    flagOrderIdEcommerce = result.getInt("flagOrderIdEcommerce");
                    // 0 means this e-commerce order id has not been entered before
                    if (flagOrderIdEcommerce == 0) {
                        // The e-commerce id is replaced with the one saved in shared preferences.
                        // A missing key gives 0, which triggers the re-login dialog below.
                        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("CHOOSEN_ECOMMERCE_DATA", Context.MODE_PRIVATE);
                        transactionPelapak.setEcommerceID(sharedPreferences.getInt("ecommerceID", 0));
                        if (transactionPelapak.getEcommerceID()== 0) {
                            AlertDialog.Builder ab = new AlertDialog.Builder(CartPelapakInternalActivity.this);
                            ab.setMessage("Silahkan Login ulang");
                            ab.setCancelable(false);
                            ab.setPositiveButton("YA", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Clears the stored user, opens Login in a new task and
                                    // finishes this screen.
                                    userLocalStore.clearUserData();

                                    Intent loadingIntent = new Intent(CartPelapakInternalActivity.this,
                                            Login.class);
                                    loadingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    loadingIntent.putExtra("PREV_PAGE", "Loading Activity");
                                    CartPelapakInternalActivity.this.startActivity(loadingIntent);
                                    CartPelapakInternalActivity.this.finish();
                                }
                            });
                            ab.show();
                        } else {
                            try {

                                // This opens the final confirmation activity, passing it the
                                // transaction.
                                Intent intent = new Intent(getApplicationContext(), FinalConfirmationPelapakActivity.class);
                                // The confirmation screen receives the full transaction under this
                                // key.
                                intent.putExtra("BUNDLE_FINAL_PELAPAK",transactionPelapak);

                                startActivity(intent);
                            } catch (Exception e) {

                            }
                        }

                    } else {
                        // Any non-zero flag means this order id was already entered, so the user
                        // only gets a toast.
                        Toast.makeText(CartPelapakInternalActivity.this, "Order Id Sudah pernah Diinput", Toast.LENGTH_SHORT).show();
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

        RequestQueue queue = getRequestQueue();
        queue.add(request);
    }


    @Override
    public void onSuccessShowCartClearCart() {
        AlertDialog.Builder ab = new AlertDialog.Builder(CartPelapakInternalActivity.this);
        // The dialog's only button just dismisses it. The cart is not reloaded from here.
        ab.setMessage("Cart Sudah Expired, melewati dari 3 hari cart diakses");
        ab.setCancelable(false);
        ab.setPositiveButton("YA", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


            }
        });
        AlertDialog dialogParent = ab.create();
        dialogParent.show();
    }

    @Override
    public void onSuccessShowCartChangePrice(ArrayList<Product> products) {
        // The products whose prices changed are shown in a separate popup activity.
        Intent intent = new Intent(getApplicationContext(), PopupCartPelapakInternal.class);
        intent.putExtra("CHANGED_PRICE", products);
        startActivity(intent);
    }

    @Override
    public void onFailedShowCart() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onFilter(ArrayList<Product> products) {
        // Filtered results go to the adapter's temporary list, and clearCartListTemp in the search
        // watcher undoes this.
        cartAdapterFinalPelapak.setCartListTemp(products);
    }

    @Override
    public void onSuccessAddressPelapak(TransactionPelapak transactionPelapak) {
        // Writes the static field, so the address is visible to every instance and later reads.
        this.transactionPelapak = transactionPelapak;
        this.isAddressAdded = true;
        checkAddedAddress();
    }

    /**
     * Built lazily on the application context and shared by both order requests, so each press
     * reuses one queue.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // The queue exists only if a request was made, so it is stopped only when created.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

}
