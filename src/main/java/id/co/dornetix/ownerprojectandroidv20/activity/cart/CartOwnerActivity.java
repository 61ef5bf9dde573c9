/*
 * Shows the owner's shopping cart and lets the user submit it as an order, optionally with a
 * marketplace shipping address attached. show_cart loads the rows over Volley into the static
 * cartList. refresh_total_cart then recomputes the grand total, the item count and the per-group
 * totals A to K, and calls alert(), which sets isShow when any group in the cart sums below Rp
 * 150.000. While isShow is true the agreement box cannot be ticked, and the submit button stays
 * disabled until it is. On confirmation, roleID 1 submits through prosesSekarang directly and
 * other roles pass through LimitPurchase first; the server's status string then picks the result
 * dialog. The cart views, totals and request queue are static fields, so onCreate must assign them
 * before the static methods or their callbacks touch them.
 */
package id.co.dornetix.ownerprojectandroidv20.activity.cart;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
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
import com.google.firebase.analytics.FirebaseAnalytics;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.DialogPresenterShow;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.V3.HomeActivtyV3;
import id.co.dornetix.ownerprojectandroidv20.activity.HomeActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.PesanUlangNew;
import id.co.dornetix.ownerprojectandroidv20.adapter.cart.CartAdapterFinalOwner;
import id.co.dornetix.ownerprojectandroidv20.model.AddressPelapak;
import id.co.dornetix.ownerprojectandroidv20.model.DialogView;
import id.co.dornetix.ownerprojectandroidv20.model.Product;
import id.co.dornetix.ownerprojectandroidv20.model.TempProduct;
import id.co.dornetix.ownerprojectandroidv20.model.TransactionPelapak;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;
import id.co.dornetix.ownerprojectandroidv20.ui.pelapak_internal.form_pelapak.FormAddressPelapak;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DialogView and passes itself twice to each DialogPresenterShow it creates, as host
 * and as callback target. Many fields are static so that the static cart methods and their Volley
 * callbacks can reach the current screen.
 */
public class CartOwnerActivity extends AppCompatActivity implements DialogView {
    /**
     * Holds the running activity so the static methods and their callbacks can build dialogs,
     * intents and adapters. onCreate sets it before the first cart load starts.
     */
    public static Context context;
    /**
     * Turned on in onCreate. show_cart turns it off on success, on a JSONException and on a
     * network error.
     */
    public static SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Rows are shown here only after show_cart has parsed at least one row, because visibility is
     * set inside the row loop.
     */
    public static RecyclerView recyclerViewCart;
    /**
     * Static cart rows that show_cart clears and refills and that every new adapter receives.
     * Being static, they survive from one activity instance to the next within the same process.
     */
    public static List<Product> cartList = new ArrayList<>();
    /**
     * Rebuilt on every load and every removal. The search TextWatcher filters through it only
     * while it is non-null.
     */
    private static CartAdapterFinalOwner adapterRv;
    /**
     * Created in onCreate. Every request in this class, including the one from the static
     * show_cart, is added to this queue.
     */
    private static RequestQueue queue;
    private static EditText etSearchProductCart;
    private static Button btnProsesSekarang;
    private static Button btnUbahAlamat;
    /**
     * tvAlert shows the under-Rp 150.000 group warning that alert() builds. tvTotalPrice and
     * tvGrandTotal are always given the same formatted total.
     */
    public static TextView tvMessageCart, tvAlert,tvTotalPrice,tvGrandTotal,tvWarning3;
    /**
     * Marketplace shipping data for the order, posted before the order when it is non-null at
     * confirmation. onActivityResult makes it the same object as addressPelapak. Turning the
     * switch off by touch clears both.
     */
    public static TransactionPelapak transactionPelapak;
    /**
     * Receiver name, address and phone labels, filled from the returned address in
     * onActivityResult.
     */
    public static TextView etNamaPenerima,etAlamatPenerima,etNoTelpPenerima;
    /**
     * Values stored in list so messageListProduct knows which server rejection it is formatting:
     * previous-purchase quantities, out-of-stock items, or products that cannot be ordered.
     */
    private final int DAY_100 = 1;
    private final int DAY_2 = 2;
    private final int DAY_PROHIBITED_PRODUCT = 3;
    /**
     * The two images form the agreement box: reture_square is unticked and reture_check is ticked.
     * Each handler shows one and hides the other, and the submit button is enabled only when
     * reture_check is shown.
     */
    private static ImageView reture_check, reture_square;
    private LinearLayout llContainerAddress;

    /**
     * Extra key under which the address form returns its parcel. onActivityResult tests the same
     * literal before reading it.
     */
    public static final String BUNDLE_ADDRESS = "bunddle_address";

    /**
     * Per-group sums of quantity times discounted price, one for each ProductType letter A to K.
     * alert() compares each of them against 150000.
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
     * True only while the cart holds at least one row of that group, so a group that is absent,
     * with a zero total, does not trigger the warning.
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
     * Cart endpoint. show_cart appends the user id and a methodid query value taken from the
     * user's payment method.
     */
    private String urlProducts = "https://api-apps.b2b.example/AppB2B/V30611/selectCurrentCartOwnerFinal.php?id=";
    /**
     * Grand total of quantity times discounted price. It feeds the labels and the purchase-limit
     * comparison; count holds the summed quantity.
     */
    private static int totalPrice = 0;
    /**
     * Set by alert() when any present group is under 150000. The agreement box and its label
     * refuse to tick while it is true.
     */
    private static boolean isShow = false;
    private static int count = 0;

    /**
     * Logged-in user, read in onCreate. show_cart needs its userID and paymentMethod, so it must
     * be set before initiateAdapter runs.
     */
    private static User currUser;

    private int EntryID,RoleID;
    private String OutletID;
    /**
     * Set by the switch's touch listener and consumed by its change listener. Only user-driven
     * toggles open the address form or clear the address; setChecked calls made from code pass
     * through without effect.
     */
    private Boolean isSwitchTouched = false;

    private NestedScrollView scrollView;

    //Firebase Analytics
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Intent whose PREV_PAGE extra feeds the analytics calls. It is replaced by the result intent
     * when PesanUlangNew returns RESULT_OK.
     */
    private Intent lastPage;
    /**
     * Current message mode, one of the DAY_ constants, set by the builder_ method that opened a
     * product-list dialog. It stays 0 until one has.
     */
    private int list = 0;
    private SwitchCompat togglePelapakOwner;
    /**
     * Address returned by the address form. A non-null value re-ticks the switch in onResume.
     */
    private AddressPelapak addressPelapak;
    /**
     * Request code shared by the switch and the edit-address button, so both results go through
     * the same branch of onActivityResult.
     */
    private int REQUEST_CODE_ADD_ADDRESS = 1001;

    /**
     * Fetches the cart for a user and rebuilds the rows, totals and adapter from the reply. The
     * request is asynchronous, and its callback runs on the main thread where Volley delivers
     * responses, writing the static views, so onCreate must have assigned them first. The
     * isClearCart and isChangePrice flags are handled before the rows, and either can open UI
     * while the rows are still being parsed.
     */
    public static void show_cart(String url_get_select_cart, int user_id_cart) {
        // The log shows the URL without the methodid part that the request itself adds.
        Log.d("urlCart", url_get_select_cart + user_id_cart);

        // membuat request JSON
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url_get_select_cart + user_id_cart+"&methodid="+currUser.paymentMethod.getId() , null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Parsing json
                        try {
                            // getString throws when either flag key is missing, which skips the
                            // whole rebuild and only stops the spinner. An expired cart only
                            // produces this message; rows in result are still read and shown
                            // below.
                            if (response.getString("isClearCart").equals("Y")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setMessage("Cart Sudah Expired, melewati dari 3 hari cart diakses");
                                builder.setCancelable(false);
                                builder.setPositiveButton("YA", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                                AlertDialog alert = builder.create();
                                alert.show();
                            }
                            // When changed prices are reported, each ChangePrice row becomes a
                            // Product that holds both the stored cart price and the current price.
                            // The list is handed to PopupCart under CHANGED_PRICE.
                            if (response.getString("isChangePrice").equals("Y")) {
                                JSONArray resultChangePrice = response.getJSONArray("ChangePrice");
                                List<Product> listChangePrice = new ArrayList<>();
                                for (int i = 0; i < resultChangePrice.length(); i++) {
                                    JSONObject result = resultChangePrice.getJSONObject(i);
                                    String ProductName = result.getString("ProductName");
                                    String ProductID = result.getString("ProductID");
                                    // getInt keeps only the whole-number part of the value, which
                                    // is then widened to double.
                                    double cartProductPrice = result.getInt("CartProductPriceAfterDiscount");
                                    double ProductPrice = result.getInt("ProductPriceAfterDiscount");
                                    int cartProductQty = result.getInt("CartProductQty");
                                    String cartProductType = result.getString("ProductTypeClass");
                                    String PackName = result.getString("PackName");
                                    int PackUnit = result.getInt("PackUnit");
                                    int ProductStock = result.getInt("ProductStock");

                                    listChangePrice.add(new Product(ProductName, ProductID, cartProductPrice, ProductPrice, cartProductQty, cartProductType, PackName, PackUnit, ProductStock));
                                }

                                // PopupCart opens on top of this screen while the rows below are
                                // still being parsed.
                                Intent intentChangePrice = new Intent(context, PopupCart.class);
                                intentChangePrice.putExtra("CHANGED_PRICE", (ArrayList) listChangePrice);
                                context.startActivity(intentChangePrice);
                            }
                            // A missing result array throws here and skips the rebuild, leaving
                            // the previous rows in cartList and in the adapter.
                            JSONArray results = response.getJSONArray("result");
                            // The sums built in this loop are provisional. refresh_total_cart
                            // later recomputes every total and group flag from cartList.
                            cartList.clear();
                            count = 0;
                            totalPrice = 0;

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

                            // Each row is parsed in its own try, so one malformed row is dropped
                            // without stopping the others. A row is added to cartList only after
                            // all its constructor and pre-PPN fields have been read.
                            for (int j = 0; j < results.length(); j++) {
                                try {
                                    // Because this sits inside the loop, an empty result leaves
                                    // the list's visibility unchanged.
                                    recyclerViewCart.setVisibility(View.VISIBLE);
                                    JSONObject result = results.getJSONObject(j);

                                    Product product = new Product(result.getString("ProductName"),
                                            result.getString("ProductID"),
                                            result.getInt("CartProductPrice"),
                                            result.getInt("CartProductPriceAfterDiscount"),
                                            result.getInt("CartProductQty"),
                                            result.getString("ProductType"),
                                            result.getString("PackName"),
                                            result.getInt("PackUnit"),
                                            result.getInt("ProductStock"));
                                    // The pre-PPN prices are stored on the product next to the
                                    // prices given to the constructor.
                                    product.setProductPriceBeforePPN(result.getInt("CartProductPriceBeforePPN"));
                                    product.setProductPriceAfterDiscountBeforePPN(result.getInt("CartProductPriceAfterDiscountBeforePPN"));
                                    cartList.add(product);

                                    // Example: a type B row with qty 3 at 50000 adds 150000 to
                                    // totalPriceB, 150000 to totalPrice and 3 to count. A type
                                    // outside A to K counts only toward the grand total and the
                                    // count.
                                    if (result.getString("ProductType").equals("A")) {
                                        totalPriceA += result.getInt("CartProductQty") * result.getInt("CartProductPriceAfterDiscount");
                                        isA = true;
                                    } else if (result.getString("ProductType").equals("B")) {
                                        totalPriceB += result.getInt("CartProductQty") * result.getInt("CartProductPriceAfterDiscount");
                                        isB = true;
                                    } else if (result.getString("ProductType").equals("C")) {
                                        totalPriceC += result.getInt("CartProductQty") * result.getInt("CartProductPriceAfterDiscount");
                                        isC = true;
                                    } else if (result.getString("ProductType").equals("D")) {
                                        totalPriceD += result.getInt("CartProductQty") * result.getInt("CartProductPriceAfterDiscount");
                                        isD = true;
                                    } else if (result.getString("ProductType").equals("E")) {
                                        totalPriceE += result.getInt("CartProductQty") * result.getInt("CartProductPriceAfterDiscount");
                                        isE = true;
                                    } else if (result.getString("ProductType").equals("F")) {
                                        totalPriceF += result.getInt("CartProductQty") * result.getInt("CartProductPriceAfterDiscount");
                                        isF = true;
                                    } else if (result.getString("ProductType").equals("G")) {
                                        totalPriceG += result.getInt("CartProductQty") * result.getInt("CartProductPriceAfterDiscount");
                                        isG = true;
                                    } else if (result.getString("ProductType").equals("H")) {
                                        totalPriceH += result.getInt("CartProductQty") * result.getInt("CartProductPriceAfterDiscount");
                                        isH = true;
                                    } else if (result.getString("ProductType").equals("I")) {
                                        totalPriceI += result.getInt("CartProductQty") * result.getInt("CartProductPriceAfterDiscount");
                                        isI = true;
                                    } else if (result.getString("ProductType").equals("J")) {
                                        totalPriceJ += result.getInt("CartProductQty") * result.getInt("CartProductPriceAfterDiscount");
                                        isJ = true;
                                    } else if (result.getString("ProductType").equals("K")) {
                                        totalPriceK += result.getInt("CartProductQty") * result.getInt("CartProductPriceAfterDiscount");
                                        isK = true;
                                    }

                                    totalPrice += result.getInt("CartProductQty") * result.getInt("CartProductPriceAfterDiscount");
                                    count += result.getInt("CartProductQty");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // These labels come from the provisional sums. refresh_total_cart
                            // below rewrites them with the same values, computed from cartList.
                            tvTotalPrice.setText(CONFIG.ConvertNominalF(totalPrice));
                            tvGrandTotal.setText(CONFIG.ConvertNominalF(totalPrice));
                            tvMessageCart.setText("ANDA MEMILIKI " + cartList.size() + " BARANG DI KERANJANG BELANJA");

                            // It runs once before the adapter is built and once after it is
                            // attached. Each call also unticks the agreement box, disables the
                            // submit button and re-runs alert().
                            refresh_total_cart(cartList);

                            // Inisialisasi adapter untuk recycler view
                            adapterRv = new CartAdapterFinalOwner(context, cartList, currUser.userID);

                            // The adapter also gets the full list as its unfiltered copy, which
                            // prosesSekarang's success branch reads back through
                            // getCartListWithoutFilter.
                            adapterRv.setCartListWithoutFilter(cartList);

                            // memasang adapter pada recycler view
                            recyclerViewCart.setAdapter(adapterRv);
                            // The spinner stops only after the new adapter is attached.
                            swipeRefreshLayout.setRefreshing(false);

                            refresh_total_cart(cartList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure only stops the spinner; the previous rows and totals
                        // stay on screen.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
        queue.add(jsonObjectRequest);
    }


    /**
     * Converts density-independent pixels to physical pixels using the device's display metrics.
     * At density 2.0, 260 dp becomes 520 px.
     */
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Removes one product from the given list, recomputes totalPrice and count from what remains,
     * and rebuilds the adapter. It does not touch the per-group totals, the isA to isK flags,
     * isShow or the agreement box, so the Rp 150.000 warning keeps its earlier state until
     * refresh_total_cart runs.
     */
    public static void refresh_cart(List<Product> cartLists, Product productDelete) {
        count = 0;
        totalPrice = 0;
        // Matching uses Product's equals. If nothing matches, the list is unchanged and only the
        // totals are recomputed.
        cartLists.remove(productDelete);
        // Clearing the search box fires the TextWatcher, which filters the old adapter with an
        // empty query before it is replaced.
        etSearchProductCart.setText("");
        // Example: rows of 2 x 40000 and 1 x 70000 give totalPrice 150000 and count 3.
        for (int i = 0; i < cartLists.size(); i++) {
            totalPrice += cartLists.get(i).productPriceAfterDc * cartLists.get(i).productQty;
            count += cartLists.get(i).productQty;
        }

        // A NullPointerException from an unassigned static view or from currUser is printed and
        // swallowed. totalPrice and count are already updated by that point.
        try {
            tvTotalPrice.setText(CONFIG.ConvertNominalF(totalPrice));
            tvGrandTotal.setText(CONFIG.ConvertNominalF(totalPrice));
            tvMessageCart.setText("ANDA MEMILIKI " + cartLists.size() + " BARANG DI KERANJANG BELANJA");
            adapterRv = new CartAdapterFinalOwner(context, cartLists, currUser.userID);
            adapterRv.setCartListWithoutFilter(cartLists);
            recyclerViewCart.setAdapter(adapterRv);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the warning for each group that has rows and sums below 150000, and records the
     * outcome in isShow. Example: A at 120000 and B at 200000 produce "Total harga kelompok A
     * kurang dari Rp 150.000"; with both A and C low the letters read "A C". A group at exactly
     * 150000 passes.
     */
    public static void alert() {
        String message = "Total harga kelompok";
        // isShow is reset first, so a group that has since reached the minimum stops blocking the
        // agreement box.
        isShow = false;

        if (totalPriceA < 150000 && isA) {
            message += " A";
            isShow = true;
        }
        if (totalPriceB < 150000 && isB) {
            message += " B";
            isShow = true;
        }
        if (totalPriceC < 150000 && isC) {
            message += " C";
            isShow = true;
        }
        if (totalPriceD < 150000 && isD) {
            message += " D";
            isShow = true;
        }
        if (totalPriceE < 150000 && isE) {
            message += " E";
            isShow = true;
        }
        if (totalPriceF < 150000 && isF) {
            message += " F";
            isShow = true;
        }
        if (totalPriceG < 150000 && isG) {
            message += " G";
            isShow = true;
        }

        if (totalPriceH < 150000 && isH) {
            message += " H";
            isShow = true;
        }
        if (totalPriceI < 150000 && isI) {
            message += " I";
            isShow = true;
        }
        if (totalPriceJ < 150000 && isJ) {
            message += " J";
            isShow = true;
        }
        if (totalPriceK < 150000 && isK) {
            message += " K";
            isShow = true;
        }

        // With no low group the text is emptied but tvAlert's visibility is left as it was. Only
        // the warning case forces it visible.
        if (!isShow) {
            message = "";

        } else {
            message += " kurang dari Rp 150.000";
            tvAlert.setVisibility(View.VISIBLE);

        }
        tvAlert.setText(message);
    }

    /**
     * Recomputes every total, the count and every group flag from the given list, and writes the
     * labels. It resets the agreement box to unticked with the submit button disabled, so any cart
     * change needs a fresh tick. It ends with alert(), which refreshes isShow for the tick
     * handlers.
     */
    public static void refresh_total_cart(List<Product> cartLists) {

        // Flags are cleared together with the sums. Otherwise a group that no longer has rows
        // would keep its true flag and could still warn.
        count = 0;
        totalPrice = 0;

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

        // Same arithmetic as show_cart, but it reads the Product fields, so it works on whatever
        // values the list's objects hold at call time.
        for (int i = 0; i < cartLists.size(); i++) {
            totalPrice += cartLists.get(i).productPriceAfterDc * cartLists.get(i).productQty;
            count += cartLists.get(i).productQty;

            if (cartLists.get(i).getProductType().equals("A")) {
                totalPriceA += cartLists.get(i).productQty * cartLists.get(i).productPriceAfterDc;
                isA = true;
            } else if (cartLists.get(i).getProductType().equals("B")) {
                totalPriceB += cartLists.get(i).productQty * cartLists.get(i).productPriceAfterDc;
                isB = true;
            } else if (cartLists.get(i).getProductType().equals("C")) {
                totalPriceC += cartLists.get(i).productQty * cartLists.get(i).productPriceAfterDc;
                isC = true;
            } else if (cartLists.get(i).getProductType().equals("D")) {
                totalPriceD += cartLists.get(i).productQty * cartLists.get(i).productPriceAfterDc;
                isD = true;
            } else if (cartLists.get(i).getProductType().equals("E")) {
                totalPriceE += cartLists.get(i).productQty * cartLists.get(i).productPriceAfterDc;
                isE = true;
            } else if (cartLists.get(i).getProductType().equals("F")) {
                totalPriceF += cartLists.get(i).productQty * cartLists.get(i).productPriceAfterDc;
                isF = true;
            } else if (cartLists.get(i).getProductType().equals("G")) {
                totalPriceG += cartLists.get(i).productQty * cartLists.get(i).productPriceAfterDc;
                isG = true;
            } else if (cartLists.get(i).getProductType().equals("H")) {
                totalPriceH += cartLists.get(i).productQty * cartLists.get(i).productPriceAfterDc;
                isH = true;
            } else if (cartLists.get(i).getProductType().equals("I")) {
                totalPriceI += cartLists.get(i).productQty * cartLists.get(i).productPriceAfterDc;
                isI = true;
            } else if (cartLists.get(i).getProductType().equals("J")) {
                totalPriceJ += cartLists.get(i).productQty * cartLists.get(i).productPriceAfterDc;
                isJ = true;
            } else if (cartLists.get(i).getProductType().equals("K")) {
                totalPriceK += cartLists.get(i).productQty * cartLists.get(i).productPriceAfterDc;
                isK = true;
            }
        }

        tvTotalPrice.setText(CONFIG.ConvertNominalF(totalPrice));
        tvGrandTotal.setText(CONFIG.ConvertNominalF(totalPrice));
        tvMessageCart.setText("ANDA MEMILIKI " + cartLists.size() + " BARANG DI KERANJANG BELANJA");

        // Any recount forces the user to confirm again before submitting.
        reture_check.setVisibility(View.GONE);
        reture_square.setVisibility(View.VISIBLE);
        btnProsesSekarang.setEnabled(false);
        btnProsesSekarang.setBackgroundResource(R.drawable.btn_clicked);

        alert();
    }


    /**
     * Re-ticks the switch when an address is held. setChecked from code leaves isSwitchTouched
     * false, so this does not reopen the address form.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (addressPelapak!=null){
            togglePelapakOwner.setChecked(true);
        }
    }

    /**
     * Sets up the screen in a fixed order. context, the spinner, the search filter, the queue and
     * currUser come first. The total and alert labels are assigned just before initiateAdapter,
     * because it can read tvAlert at once and the show_cart callback writes all of them. The
     * address switch check runs last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_owner);

        HomeActivity.setStatusBarGradiant(this);

        lastPage = getIntent();
        context = this;

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeCartPelapak);
        // The spinner shows immediately, and the first show_cart outcome turns it off.
        swipeRefreshLayout.setRefreshing(true);

        // Pull-to-refresh reloads the whole cart through initiateAdapter.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initiateAdapter();
            }
        });

        //Firebase Analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle bundle = new Bundle();
        // Logs a screen-open event with an empty parameter bundle.
        mFirebaseAnalytics.logEvent("Open_Cart_Screen", bundle);

        etSearchProductCart = (EditText) findViewById(R.id.etSearchCartOwner);
        // Each keystroke filters the current adapter. Input is ignored while adapterRv is null.
        etSearchProductCart.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (adapterRv != null) {
                    adapterRv.getFilter().filter(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Must exist before initiateAdapter, because show_cart adds its request to this queue.
        queue = Volley.newRequestQueue(this);
        scrollView = (NestedScrollView) findViewById(R.id.scrollViewContentCart);

        // Read before initiateAdapter, because show_cart needs the user id and payment method.
        currUser = new UserLocalStore(this).getLoggedInUser();

        final LinearLayout llConfirmation = (LinearLayout) findViewById(R.id.llProsesSekarang);
        final View confirmationLayout = findViewById(R.id.allLayoutProduct1);
        // After each layout pass, the root view height is compared with this layout's height. A
        // gap above 260 dp is treated as the soft keyboard and hides the confirm bar. Example at
        // density 3.0: root 2400 px and layout 1500 px leave a 900 px gap, above 780 px, so the
        // bar is hidden.
        confirmationLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        int heightDiff = confirmationLayout.getRootView().getHeight() - confirmationLayout.getHeight();
                        if (heightDiff > dpToPx(CartOwnerActivity.context, 260)) { // if more than 260 dp, it's probably a keyboard...
                            llConfirmation.setVisibility(View.GONE);
                        } else {
                            llConfirmation.setVisibility(View.VISIBLE);
                        }
                    }
                });

        // EntryID and OutletID are captured once here and reused by the submit path, including
        // LimitPurchase's callback.
        EntryID = currUser.userID;
        RoleID = currUser.roleID;
        OutletID = currUser.outletID;

        Button btnTambahBarang = (Button) findViewById(R.id.btnTambahBarangOwner);
        // Logs where the user came from, or Cart Activity when there is no PREV_PAGE extra. It
        // then opens the product screen with request 11000, and onActivityResult reloads the cart
        // when that returns RESULT_OK.
        btnTambahBarang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lastPage.getStringExtra("PREV_PAGE") != null) {
                    CONFIG.Analytical(context,
                            "Open-Screen-PesanUlang",
                            "Click-Button-Cart",
                            "Cart Activity",
                            String.valueOf(currUser.userID),
                            "Intent Activity",
                            "PesanUlang Activity",
                            lastPage.getStringExtra("PREV_PAGE"),
                            "Cart Activity",
                            "PesanUlang Activity");
                    Log.d("last_page", lastPage.getStringExtra("PREV_PAGE"));
                } else {
                    CONFIG.Analytical(context,
                            "Open-Screen-PesanUlang",
                            "Click-Button-Cart",
                            "Cart Activity",
                            String.valueOf(currUser.userID),
                            "Intent Activity",
                            "PesanUlang Activity",
                            "Cart Activity",
                            "Cart Activity",
                            "PesanUlang Activity");

                    Log.d("last_page", "mestinya tidak ada");
                }
                Intent intentTambahBarang = new Intent(CartOwnerActivity.this, PesanUlangNew.class);
                // CLEAR_TOP reuses an existing PesanUlangNew in the task and closes the activities
                // above it instead of stacking a new copy.
                intentTambahBarang.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentTambahBarang.putExtra("PREV_PAGE", "Cart Activity");
                startActivityForResult(intentTambahBarang, 11000);
            }
        });

        reture_check = (ImageView) findViewById(R.id.reture_check);
        reture_square = (ImageView) findViewById(R.id.reture_square);

        tvWarning3 = (TextView) findViewById(R.id.tvWarning3);

        etNamaPenerima = (TextView) findViewById(R.id.etNamaPenerima);
        etAlamatPenerima = (TextView) findViewById(R.id.etAlamatPenerima);
        etNoTelpPenerima = (TextView) findViewById(R.id.etNoTelpPenerima);
        btnUbahAlamat = (Button) findViewById(R.id.btnUbahAlamat);
        togglePelapakOwner = (SwitchCompat)findViewById(R.id.scCartsOwner);
        llContainerAddress = findViewById(R.id.llContainerAddress);

        // Returning false lets the switch still handle the touch; the flag only marks the next
        // change as user-driven.
        togglePelapakOwner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isSwitchTouched=true;
                return false;
            }
        });
        togglePelapakOwner.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is cleared first, so each touch makes at most one change count as
                // user-driven.
                if (isSwitchTouched){
                    isSwitchTouched=false;
                    // Ticking opens the address form, and the switch stays ticked while the form
                    // is open. onActivityResult unticks it when RESULT_OK comes back without an
                    // address.
                    if (isChecked){
                        Intent intentAddress = new Intent(CartOwnerActivity.this, FormAddressPelapak.class);
                        startActivityForResult(intentAddress, REQUEST_CODE_ADD_ADDRESS);
                    }
                    else {
                        llContainerAddress.setVisibility(View.GONE);
                    }
                    // Unticking drops both address references, so the next confirmation posts no
                    // marketplace transaction.
                    if (!isChecked){
                        addressPelapak=null;
                        transactionPelapak=null;
                    }
                }

            }
        });

        btnProsesSekarang = (Button) findViewById(R.id.btnProsesSekarang);
        // The button starts disabled and is enabled only by ticking the agreement box.
        btnProsesSekarang.setEnabled(false);
        btnProsesSekarang.setBackgroundResource(R.drawable.btn_clicked);

        // Ticking is allowed only when isShow is false, meaning no group in the cart is under
        // 150000. It then shows the check image, scrolls to the bottom and enables the submit
        // button. Otherwise it scrolls down to the warning and shows a toast.
        reture_square.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isShow) {
                    reture_square.setVisibility(View.GONE);
                    reture_check.setVisibility(View.VISIBLE);
                    scrollView.fullScroll(View.FOCUS_DOWN);
                    btnProsesSekarang.setEnabled(true);
                    btnProsesSekarang.setBackgroundResource(R.drawable.btn_proses_enable);
                } else {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                    Toast.makeText(CartOwnerActivity.this, "Total barang anda masih ada yang dibawah Rp. 150.000", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Unticking returns the submit button to its disabled, greyed state.
        reture_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reture_check.setVisibility(View.GONE);
                reture_square.setVisibility(View.VISIBLE);
                btnProsesSekarang.setEnabled(false);
                btnProsesSekarang.setBackgroundResource(R.drawable.btn_clicked);
                btnProsesSekarang.setEnabled(false);
                btnProsesSekarang.setBackgroundResource(R.drawable.btn_clicked);
            }
        });

        // The label next to the box acts as the box. It forwards the click to whichever image is
        // visible, or shows the same warning toast while isShow is true.
        tvWarning3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isShow) {
                    if (reture_square.getVisibility()==View.VISIBLE) {
                        reture_square.performClick();
                    }
                    else if (reture_check.getVisibility()==View.VISIBLE){
                        reture_check.performClick();
                    }

                } else {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                    Toast.makeText(CartOwnerActivity.this, "Total barang anda masih ada yang dibawah Rp. 150.000", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Logs the tap with the stored origin, or a fixed one when there is none, then asks for
        // confirmation. Nothing is sent until the user presses YA.
        btnProsesSekarang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("PREV_PAGE", "Product Rekomendasi Activity");

                if (lastPage.getStringExtra("PREV_PAGE") != null) {
                    CONFIG.Analytical(CartOwnerActivity.this.getApplicationContext(),
                            "Komfrimasi Proses",
                            "Click-Button-Proces",
                            "Cart Activity",
                            String.valueOf(currUser.userID),
                            "Konfrimasi Process",
                            "Cart Activity",
                            lastPage.getStringExtra("PREV_PAGE"),
                            "Cart Activity",
                            "Cart Activity");
                    Log.d("last_page", lastPage.getStringExtra("PREV_PAGE"));
                } else {
                    CONFIG.Analytical(CartOwnerActivity.this.getApplicationContext(),
                            "Komfrimasi Proses",
                            "Click-Button-Proces",
                            "Cart Activity",
                            String.valueOf(currUser.userID),
                            "Konfrimasi Process",
                            "Cart Activity",
                            "Cart Activity",
                            "Cart Activity",
                            "Cart Activity");
                }


                AlertDialog.Builder builder = new AlertDialog.Builder(CartOwnerActivity.this);
                builder.setTitle("Konfirmasi Proses");
                builder.setMessage("Apakah anda yakin?");
                builder.setCancelable(false);
                builder.setNegativeButton("TIDAK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // TIDAK only closes the dialog; the cart and the ticked box stay as they
                        // are.
                        dialog.cancel();
                    }
                });
                builder.setPositiveButton("YA", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When a pelapak transaction is set, it is posted on the shared queue. The
                        // order submission below does not wait for it or check its result.
                        if (transactionPelapak!=null){
                            try {
                                // Builds one record holding NoOrderEcommerce, EcommerceID,
                                // EkspedisiID, NoResi, EkspedisiPrice and the customer fields,
                                // wrapped in a data array. A JSON failure leaves the body partly
                                // filled, and it is still sent.
                                JSONObject jsonCompound = new JSONObject();
                                try {

                                    JSONArray resultsOwner = new JSONArray();
                                    JSONObject resultsOwnerIn = new JSONObject();
                                    resultsOwnerIn.put("NoOrderEcommerce", transactionPelapak.getNoOrderEcommerce());
                                    resultsOwnerIn.put("EcommerceID", transactionPelapak.getEcommerceID());
                                    resultsOwnerIn.put("EkspedisiID", transactionPelapak.getEkspedisiID());
                                    resultsOwnerIn.put("NoResi", transactionPelapak.getNoResi());
                                    resultsOwnerIn.put("EkspedisiPrice", transactionPelapak.getEkspedisiPrice());
                                    resultsOwnerIn.put("CustomerName", transactionPelapak.getCustomerName());
                                    resultsOwnerIn.put("CustomerPhone", transactionPelapak.getCustomerPhone());
                                    resultsOwnerIn.put("CustomerProvinsi", transactionPelapak.getCustomerProvinsi());
                                    resultsOwnerIn.put("CustomerCity", transactionPelapak.getCustomerCity());
                                    resultsOwnerIn.put("CustomerSubDistrict", transactionPelapak.getCustomerSubDistrict());
                                    resultsOwnerIn.put("CustomerPosCode", transactionPelapak.getCustomerPosCode());
                                    resultsOwnerIn.put("CustomerAddress", transactionPelapak.getCustomerAddress());


                                    resultsOwner.put(resultsOwnerIn);
                                    jsonCompound.put("data", resultsOwner);
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }


                                // A reply with status OK is only logged. A network error, or any
                                // exception while building the request, shows a toast.
                                JsonObjectRequest jsonObjectRequestOwner = new JsonObjectRequest(Request.Method.POST, "https://api-apps.b2b.example/AppB2B/V30611/insertPelapakTransaction.php", jsonCompound, new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        try {
                                            if (response.getString("status").equals("OK")) {
                                                Log.d("JSON STATUS", "onResponse: SUCCESS");
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        Toast.makeText(CartOwnerActivity.this, "Data pelapak gagal dikirim", Toast.LENGTH_SHORT).show();
                                    }
                                });

                                queue.add(jsonObjectRequestOwner);
                            }catch (Exception e){
                                Toast.makeText(CartOwnerActivity.this, "Data pelapak gagal dikirim", Toast.LENGTH_SHORT).show();
                            }
                        }



                        // Role 1 submits directly. Every other role goes through LimitPurchase,
                        // which submits only when the limit exceeds totalPrice.
                        if (currUser.roleID == 1) {
                            prosesSekarang(EntryID, currUser.roleID,OutletID,1);
                        } else {
                            LimitPurchase(EntryID, currUser.roleID,OutletID,1);
                        }

                        // The purchase event is logged as soon as the user confirms, before any
                        // server reply.
                        Bundle bundle = new Bundle();
                        mFirebaseAnalytics.logEvent("purchase", bundle);
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        // Inisialisasi view pada activity
        tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);
        tvGrandTotal = (TextView) findViewById(R.id.tvGrandTotal);
        tvMessageCart = (TextView) findViewById(R.id.tvMessageCart);
        tvAlert = (TextView) findViewById(R.id.tv_alert);

        initiateAdapter();
        
        // Reopens the address form prefilled from the current address and transaction. It expects
        // addressPelapak and transactionPelapak to be set, which onActivityResult does together.
        // The form's reply returns under REQUEST_CODE_ADD_ADDRESS, like a new address.
        btnUbahAlamat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentEdtAddress = new Intent(CartOwnerActivity.this, FormAddressPelapak.class);
                if (addressPelapak.getPelapakNamaPenerima()!=null){
                    intentEdtAddress.putExtra("Nama Pelanggan", transactionPelapak.getCustomerName());
                    intentEdtAddress.putExtra("No Telp", addressPelapak.getPelapakNoTelpPenerima());
                    intentEdtAddress.putExtra("Alamat Pelanggan", addressPelapak.getPelapakAlamatPenerima());

                    // The numeric ids and the shipping price travel as strings. The whole
                    // transaction also goes along as a parcel under BUNDLE_FULL_ADDRESS.
                    intentEdtAddress.putExtra("EcommerceID", Integer.toString(transactionPelapak.getEcommerceID()));
                    intentEdtAddress.putExtra("EkspedisiID", transactionPelapak.getEkspedisiID());
                    intentEdtAddress.putExtra("CustomerProvinsi",transactionPelapak.getCustomerProvinsi());
                    intentEdtAddress.putExtra("CustomerCity",transactionPelapak.getCustomerCity());
                    intentEdtAddress.putExtra("CustomerSubDistrict",transactionPelapak.getCustomerSubDistrict());
                    intentEdtAddress.putExtra("CustomerPosCode",transactionPelapak.getCustomerPosCode());
                    intentEdtAddress.putExtra("Total Biaya", Integer.toString(transactionPelapak.getEkspedisiPrice()));
                    intentEdtAddress.putExtra("Nomor Order Ecommerce", transactionPelapak.getNoOrderEcommerce());
                    intentEdtAddress.putExtra("Nomor Resi", transactionPelapak.getNoResi());
                    intentEdtAddress.putExtra(FormAddressPelapak.BUNDLE_FULL_ADDRESS, transactionPelapak);

                    startActivityForResult(intentEdtAddress,REQUEST_CODE_ADD_ADDRESS);
                }

            }
        });
        // In a fresh onCreate addressPelapak is still null, so this call throws and the empty
        // catch leaves the switch as the layout set it.
        try {
            if (addressPelapak.getPelapakNamaPenerima()!=null){
                togglePelapakOwner.setChecked(true);
            }
        }catch (Exception e){

        }
    }

    /**
     * Returns RESULT_OK with PREV_PAGE set to Cart Activity, so the caller can tell it came back
     * from the cart. It then logs the back navigation with the stored or a fixed origin, and
     * finishes.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("PREV_PAGE", "Cart Activity");
        // RESULT_OK lets the caller tell it came back from the cart.
        setResult(RESULT_OK, intent);

        if (lastPage.getStringExtra("PREV_PAGE") != null) {
            CONFIG.Analytical(getApplicationContext(),
                    "Open-Screen Home",
                    "Click-Button-Back",
                    "Cart Activity",
                    String.valueOf(currUser.userID),
                    "Intent Activity",
                    "Home Activity",
                    lastPage.getStringExtra("PREV_PAGE"),
                    "Cart Activity",
                    "Home Activity");
            Log.d("last_page", lastPage.getStringExtra("PREV_PAGE"));
        } else {
            CONFIG.Analytical(getApplicationContext(),
                    "Open-Screen Home",
                    "Click-Button-Back",
                    "Cart Activity",
                    String.valueOf(currUser.userID),
                    "Intent Activity",
                    "Home Activity",
                    "Cart Activtiy",
                    "Cart Activity",
                    "Home Activity");
        }

        finish();
        super.onBackPressed();
    }

    /**
     * Sets the list's layout and starts a cart load. show_cart is asynchronous and cartList is
     * static, so the size check below sees the rows left by any earlier load in this process, not
     * the new reply.
     */
    private void initiateAdapter() {
        recyclerViewCart = (RecyclerView) findViewById(R.id.rvCart);
        // Fixed size allows RecyclerView to skip relayout of its own bounds when only the content
        // changes.
        recyclerViewCart.setHasFixedSize(true);
        // Membuat LinearLayoutManager untuk recycler view
        LinearLayoutManager llmOrderHistory = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerViewCart.setLayoutManager(llmOrderHistory);
        // Nested scrolling is off, so the list scrolls together with the surrounding
        // NestedScrollView.
        recyclerViewCart.setNestedScrollingEnabled(false);

        show_cart(urlProducts, currUser.userID);

        if (cartList.size() == 0) {
            tvAlert.setVisibility(View.GONE);
        }
    }


    /**
     * Posts the order for the user's outlet and maps the server's status string to a dialog. OK
     * shows the success dialog. resultOverdue, FALSE, result100Product, resultLimitPrice,
     * resultOutOfStock, resultProhibitedProduct and OutletBanned each open their own explanation.
     * Any other status, a JSON error or a network error shows nothing; the last two are only
     * logged.
     */
    public void prosesSekarang(int user_id,final int roleID,String outletID,int statusID) {
        JSONObject jsonCompound = new JSONObject();
        try {

            // The body wraps a single record in a data array, and both EntryID and UpdatedBy carry
            // the user id.
            JSONArray results = new JSONArray();
            JSONObject resultsIn = new JSONObject();
            resultsIn.put("EntryID", user_id);
            resultsIn.put("UpdatedBy", user_id);
            resultsIn.put("OutletID", outletID);
            resultsIn.put("StatusOrderID", statusID);
            resultsIn.put("RoleID", roleID);

            results.put(resultsIn);
            jsonCompound.put("data", results);

        } catch (JSONException e1) {
            e1.printStackTrace();

        }
        Log.d("kok_gamau", "" + jsonCompound);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api-apps.b2b.example/AppB2B/V30611/addTransactionOwner.php", jsonCompound, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString("status").equals("OK")) {
                        if (roleID == 1 || roleID == 4) {
                            Bundle paramsApsflyer = new Bundle();
                            paramsApsflyer.putLong("value", totalPrice);
                            paramsApsflyer.putString("currency", "IDR");
                            paramsApsflyer.putString("transaction_id", response.getString("orderID"));
                            for (int i = 0; i < adapterRv.getCartListWithoutFilter().size(); i++) {
                            }
                        }
                        builder_success();
                    } else if (response.getString("status").equals("resultOverdue")) {
                        builder_overdue_outlet();
                    } else if (response.getString("status").equals("FALSE")) {
                        builder_empty_cartlist();
                    } else if (response.getString("status").equals("result100Product")) {
                        // Each row that has a name and TtlQty becomes a TempProduct. A row that
                        // fails to parse is logged and skipped, and the rest are still shown.
                        if (response.getJSONArray("result100Product") != null) {
                            List<TempProduct> tempProducts = new ArrayList<>();
                            JSONArray results = response.getJSONArray("result100Product");
                            for (int j = 0; j < results.length(); j++) {
                                try {
                                    JSONObject result = results.getJSONObject(j);
                                    String nameProduct = result.getString("ProductName");
                                    int qtyProduct = result.getInt("TtlQty");

                                    tempProducts.add(new TempProduct(nameProduct, qtyProduct));
                                } catch (Exception e) {
                                    Log.d("e_prosesSekarang", "" + e);
                                }
                            }
                            builder_100_product(tempProducts);
                        }
                    } else if (response.getString("status").equals("resultLimitPrice")) {
                        // Each TtlPrice value becomes a TempPrice. Rows that fail to parse are
                        // logged and skipped.
                        if (response.getJSONArray("resultLimitPrice") != null) {
                            List<CartOwnerActivity.TempPrice> tempPrices = new ArrayList<>();
                            JSONArray results = response.getJSONArray("resultLimitPrice");
                            for (int j = 0; j < results.length(); j++) {
                                try {
                                    JSONObject result = results.getJSONObject(j);
                                    int priceProduct = result.getInt("TtlPrice");

                                    tempPrices.add(new CartOwnerActivity.TempPrice(priceProduct));
                                } catch (Exception e) {
                                    Log.d("e_prosesSekarang", "" + e);
                                }
                            }
                            builder_90_mil(tempPrices);
                        }
                    } else if (response.getString("status").equals("resultOutOfStock")) {
                        // Out-of-stock rows carry the same fields as the 100-product case, but are
                        // shown in the DAY_2 format.
                        if (response.getJSONArray("resultOutOfStock") != null) {
                            List<TempProduct> tempProducts = new ArrayList<>();
                            JSONArray results = response.getJSONArray("resultOutOfStock");
                            for (int j = 0; j < results.length(); j++) {
                                try {
                                    JSONObject result = results.getJSONObject(j);
                                    String nameProduct = result.getString("ProductName");
                                    int qtyProduct = result.getInt("TtlQty");

                                    tempProducts.add(new TempProduct(nameProduct, qtyProduct));
                                } catch (Exception e) {
                                    Log.d("e_prosesSekarang", "" + e);
                                }
                            }
                            builder_2_days(tempProducts);
                        }
                    } else if (response.getString("status").equals("resultProhibitedProduct")) {
                        // Only names are needed here, so rows use the name-only TempProduct.
                        if (response.getJSONArray("resultProhibitedProduct") != null) {
                            List<TempProduct> tempProducts = new ArrayList<>();
                            JSONArray results = response.getJSONArray("resultProhibitedProduct");
                            for (int j = 0; j < results.length(); j++) {
                                try {
                                    JSONObject result = results.getJSONObject(j);
                                    String nameProduct = result.getString("ProductName");

                                    tempProducts.add(new TempProduct(nameProduct));
                                } catch (Exception e) {
                                    Log.d("e_prosesSekarang", "" + e);
                                }
                            }
                            builder_ProhibitedProduct(tempProducts);
                        }
                    } else if (response.getString("status").equals("OutletBanned")) {
                        builder_OutletBan();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A failed submit is only logged; the user gets no dialog.
                Log.d("error_cart_addtrans", "" + error);
            }
        });

        queue.add(jsonObjectRequest);
    }

    /**
     * Fetches the user's purchase limit and submits the order only when the limit is strictly
     * greater than totalPrice. Example: a limit of 5000000 against a cart of 4200000 submits,
     * while a cart of exactly 5000000 shows the limit dialog instead. Each row in result makes its
     * own decision, and a network error shows a toast asking the user to retry.
     */
    public void LimitPurchase(int user_id, final int roleID,final String outletID,final int statusID) {
        JSONObject jsonCompound = new JSONObject();
        try {

            JSONArray results = new JSONArray();
            JSONObject resultsIn = new JSONObject();
            // Only the user id is sent. The role, outlet and status parameters are not part of
            // this request.
            resultsIn.put("UserID", user_id);

            results.put(resultsIn);
            jsonCompound.put("data", results);

        } catch (JSONException e1) {
            e1.printStackTrace();

        }
        Log.d("test", "" + jsonCompound.toString());

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api-apps.b2b.example/AppB2B/V30611/SelectPurchaseLimit.php", jsonCompound, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray jsonArray = response.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject result = jsonArray.getJSONObject(i);
                        int PurchaseLimit = result.getInt("PurchaseLimit");

                        // The submit uses the activity's EntryID and OutletID fields, with status
                        // 1.
                        if (PurchaseLimit > totalPrice) {
                            prosesSekarang(EntryID, currUser.roleID,OutletID,1);
                        } else {
                            Log.d("masukcartkok", "onResponse: ");
                            builder_limit_purchase(PurchaseLimit);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(CartOwnerActivity.this, "Gagal memeriksa limit belanja, silakan coba lagi", Toast.LENGTH_SHORT).show();
            }
        });

        queue.add(jsonObjectRequest);
    }

    /**
     * DialogView callback for the positive button of the DialogPresenterShow dialogs. Here it only
     * logs, so the activity takes no further action.
     */
    @Override
    public void onYesPressed() {
        Log.d("aaa", "tes");
    }

    /**
     * The negative-button callback does nothing.
     */
    @Override
    public void onNoPressed() {

    }


    /**
     * Formats a product-list message according to list, which builder_100_product, builder_2_days
     * and builder_ProhibitedProduct set before opening their dialog. When list is still 0, only
     * the message plus a newline comes back.
     */
    @Override
    public String messageListProduct(List<TempProduct> tempProducts, String message) {
        String pesan = message + "\n";

        if (list == DAY_100) {
            for (int i = 0; i < tempProducts.size(); i++) {
                // Example: message M with product Foo and qtyProduct 120 gives "M", a newline,
                // "Foo", a newline, then "Pembelian sebelumnya sebanyak 120 unit" and a newline.
                // Only this branch trims the name.
                pesan = pesan + tempProducts.get(i).getNamaProduct().trim() + "\n" + "Pembelian sebelumnya sebanyak " + tempProducts.get(i).qtyProduct + " unit\n";
            }
        } else if (list == DAY_2) {
            for (int i = 0; i < tempProducts.size(); i++) {
                // Out-of-stock sentences are appended one after another with no separator between
                // products.
                pesan = pesan + "Produk " + tempProducts.get(i).namaProduct + " sedang kehabisan stock.";
            }
        } else if (list == DAY_PROHIBITED_PRODUCT) {
            for (int i = 0; i < tempProducts.size(); i++) {
                // Prohibited products become dash-prefixed lines, one per product.
                pesan = pesan + "- " + tempProducts.get(i).namaProduct + "\n";
            }
        }
        return pesan;
    }

    /**
     * Confirms the order. On YA it logs analytics and opens HomeActivtyV3 with CLEAR_TOP and
     * PREV_PAGE set. The dialog cannot be dismissed without YA, and if showing it throws, the
     * exception is logged instead of propagated.
     */
    public void builder_success() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Pesanan berhasil. Anda dapat melacak pesanan anda di menu Lacak Pesanan.");
        builder.setCancelable(false);
        builder.setPositiveButton("YA", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(CartOwnerActivity.this, HomeActivtyV3.class);
                if (lastPage.getStringExtra("PREV_PAGE") != null) {
                    CONFIG.Analytical(context,
                            "Open-Screen-PesanUlang",
                            "Click-Button-TambahBarang",
                            "Cart Activity",
                            String.valueOf(currUser.userID),
                            "Intent Activity",
                            "PesanUlang Activity",
                            lastPage.getStringExtra("PREV_PAGE"),
                            "Cart Activity",
                            "PesanUlang Activity");
                    Log.d("last_page", lastPage.getStringExtra("PREV_PAGE"));

                } else {
                    CONFIG.Analytical(context,
                            "Open-Screen-PesanUlang",
                            "Click-Button-TambahBarang",
                            "Cart Activity",
                            String.valueOf(currUser.userID),
                            "Intent Activity",
                            "PesanUlang Activity",
                            "Cart Activity",
                            "Cart Activity",
                            "PesanUlang Activity");
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("PREV_PAGE", "Cart Activity");
                startActivity(intent);
            }
        });

        AlertDialog alert = builder.create();
        try {
            alert.show();
        } catch (Exception e) {
            Log.d("exceptionBuilderSuccess", "" + e);
        }
    }

    /**
     * Shows the limit string resource followed by the limit, formatted the same way as the cart
     * totals.
     */
    public void builder_limit_purchase(int purchaseLimit) {

        DialogPresenterShow alert = new DialogPresenterShow(this, this);
        alert.DialogYes("Limit Belanja", context.getString(R.string.limit) + CONFIG.ConvertNominalF(purchaseLimit));

    }

    /**
     * Shown when prosesSekarang receives status FALSE.
     */
    public void builder_empty_cartlist() {
        DialogPresenterShow alert = new DialogPresenterShow(this, this);
        alert.DialogYes("", context.getString(R.string.empty_cartlist));
    }

    /**
     * Shown when prosesSekarang receives status OutletBanned.
     */
    public void builder_OutletBan() {
        DialogPresenterShow alert = new DialogPresenterShow(this, this);
        alert.DialogYes("", context.getString(R.string.OutletBan));
    }

    /**
     * Shown when prosesSekarang receives status resultOverdue.
     */
    public void builder_overdue_outlet() {
        DialogPresenterShow alert = new DialogPresenterShow(this, this);
        alert.DialogYes("", context.getString(R.string.overdue_outlet));
    }

    /**
     * Sets list before creating the dialog, so messageListProduct formats previous-purchase
     * quantities.
     */
    public void builder_100_product(List<TempProduct> tempProducts) {
        list = DAY_100;
        String pesan = getString(R.string.Dialog_100_product);

        DialogPresenterShow alert = new DialogPresenterShow(this, this);
        alert.DialogYesWithListProducts("", pesan, tempProducts);
    }

    /**
     * Sets list to DAY_2, so messageListProduct formats the rows as out-of-stock sentences.
     */
    public void builder_2_days(List<TempProduct> tempProducts) {
        list = DAY_2;
        String pesan = getString(R.string.Dialog_2_days);

        DialogPresenterShow alert = new DialogPresenterShow(this, this);
        alert.DialogYesWithListProducts("", pesan, tempProducts);
    }

    /**
     * Sets list to DAY_PROHIBITED_PRODUCT, so messageListProduct lists the names as dash lines
     * under this message.
     */
    public void builder_ProhibitedProduct(List<TempProduct> tempProducts) {
        list = DAY_PROHIBITED_PRODUCT;
        String pesan = "Mohon maaf anda tidak dapat melakukan pemesanan untuk produk berikut. Mohon menghapus produk tersebut untuk melanjukan transaksi. \n\n";

        DialogPresenterShow alert = new DialogPresenterShow(this, this);
        alert.DialogYesWithListProducts("", pesan, tempProducts);
    }


    /**
     * Builds its own AlertDialog and appends one sentence per TtlPrice value. With a single value
     * of 95000000, the text ends with Rp.95000000, the plain integer without the nominal
     * formatting. YA only closes the dialog.
     */
    public void builder_90_mil(List<TempPrice> tempPrices) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String pesan = "Pesanan anda tidak dapat diproses karena harga produk yang anda pesan telah melebihi 90 juta. Silahkan lakukan pesanan kembali di bulan berikutnya..\n\n ";
        for (int i = 0; i < tempPrices.size(); i++)
            pesan = pesan + "Jumlah harga barang yang telah pesan Rp." + tempPrices.get(i).getPriceProduct();
        builder.setMessage(pesan);
        builder.setCancelable(false);
        builder.setPositiveButton("YA", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Holds one TtlPrice value from a resultLimitPrice reply for builder_90_mil.
     */
    private class TempPrice {
        int priceProduct;

        TempPrice(int priceProduct) {
            this.priceProduct = priceProduct;
        }

        int getPriceProduct() {
            return priceProduct;
        }
    }


    /**
     * Handles both child screens: PesanUlangNew under code 11000 and the address form under
     * REQUEST_CODE_ADD_ADDRESS. Only RESULT_OK replies are acted on, so a cancelled address form
     * leaves the switch as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        if (requestCode == 11000 && resultCode == RESULT_OK) {
            // The returned intent becomes lastPage, so later analytics read its PREV_PAGE.
            lastPage = data;
            initiateAdapter();
        }
        if (requestCode==REQUEST_CODE_ADD_ADDRESS && resultCode==RESULT_OK){
            // The literal key here is the same value as BUNDLE_ADDRESS, used on the next line.
            if (data.getParcelableExtra("bunddle_address")!=null){
                // The chained assignment makes both fields the same parcelled object. This
                // compiles only because TransactionPelapak is assignable to AddressPelapak.
                addressPelapak = transactionPelapak = data.getParcelableExtra(BUNDLE_ADDRESS);
                // setChecked from code leaves isSwitchTouched false, so the change listener does
                // not reopen the form.
                togglePelapakOwner.setChecked(true);
                llContainerAddress.setVisibility(View.VISIBLE);
                etNoTelpPenerima.setText(addressPelapak.getPelapakNoTelpPenerima());
                etNamaPenerima.setText(addressPelapak.getPelapakNamaPenerima());
                etAlamatPenerima.setText(addressPelapak.getPelapakAlamatPenerima());

            }else {
                // A RESULT_OK reply without an address unticks the switch. No touch is involved,
                // so addressPelapak and transactionPelapak keep their earlier values.
                togglePelapakOwner.setChecked(false);
            }

        }


        super.onActivityResult(requestCode, resultCode, data);
    }
}
