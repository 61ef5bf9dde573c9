/*
 * Shows each pending order as an expandable card holding its products in a nested list, a warning
 * for product groups under Rp 150.000, and buttons to add products, expand the card, or confirm
 * the order. onBindViewHolder reads the order list, the grand-total list and the product-list list
 * at the same position, so all three must be set and kept aligned before binding. Expanding a card
 * calls check_cart, which asks the server whether the cart has expired or its prices have changed.
 * Confirming calls Konfirmasi, which posts the cart and then either removes the row or shows one
 * of the builder_ dialogs. Both requests share one lazily built Volley queue, and the order list,
 * expanded position, user and running totals are static, so every adapter instance shares them.
 */
package id.co.dornetix.ownerprojectandroidv20.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.analytics.FirebaseAnalytics;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.V3.HomeActivtyV3;
import id.co.dornetix.ownerprojectandroidv20.activity.PersetujuanPemesananActivity;
import id.co.dornetix.ownerprojectandroidv20.activity.PesanUlangNew;
import id.co.dornetix.ownerprojectandroidv20.activity.PopupCartPersetujuanPemesanan;
import id.co.dornetix.ownerprojectandroidv20.model.Order;
import id.co.dornetix.ownerprojectandroidv20.model.Product;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmationOrderAdapter extends RecyclerView.Adapter<ConfirmationOrderAdapter.orderanViewHolder>{
    private LinearLayout linearLayout;
    private Context context;
    private List<List<Product>> productList;
    /**
     * Static and public, so every adapter instance and the static check_cart work on the same
     * list; calling setOrderList on any instance replaces it for all of them.
     */
    public static List<Order> orderList;
    /**
     * Indexed by adapter position in step with orderList; it needs at least as many entries as
     * orderList, or binding throws IndexOutOfBoundsException.
     */
    public List<Integer> grandTotal;
    private List<Product> tempProductList;
    /**
     * Position of the one expanded card. No adapter position is negative, so -1000 means no card
     * is open; because the field is static, the value carries over to a new adapter.
     */
    public static int currentPosition = -1000;
    static boolean isShow;
    /**
     * These running totals and group flags are written by refresh_total_cart and read by alert
     * during the same bind, so they only ever hold the figures of the row being bound.
     */
    private static int count;
    private static int totalPrice, totalPriceA, totalPriceB, totalPriceC, totalPriceD;
    private static boolean isA, isB, isC, isD;

    private FirebaseAnalytics mFirebaseAnalytics;
    
    /**
     * The user is read once, when the adapter is built, so a later login change is not seen until
     * a new adapter is created.
     */
    private static UserLocalStore userLocal;
    static User currUser;
    
    public ConfirmationOrderAdapter(Context context) {
        this.context = context;

        userLocal = new UserLocalStore(context);
        currUser = userLocal.getLoggedInUser();
    }
    /**
     * Stores the reference as given and does not notify, so the caller must trigger a refresh
     * after changing any of the three lists.
     */
    public void setProductList(List<List<Product>> mlist){
        productList = mlist;
    }

    public void setOrderList(List<Order> mlist){
        orderList = mlist;
    }

    public void setGrandTotal(List<Integer> mlist){
        grandTotal = mlist;
    }

    //inflate view kemudian layout XML yang kita buat tadi
    @Override
    public orderanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent is
        // still passed so the layout params from the XML apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_confirmation_order, parent, false);
        return new orderanViewHolder(view);
    }

    //mengambil value data pada masing-masing row pada textview
    @Override
    public void onBindViewHolder(final orderanViewHolder holder, final int position) {
        // All three lists are read at the same position, which ties the order, its displayed total
        // and its products together.
        final Order order = orderList.get(position);
        final int totalHarga = grandTotal.get(position);
        final List<Product> thisProductList = productList.get(position);

        CONFIG config = new CONFIG();
        // Runs before the texts are set; it also turns the confirm button on or off for this row,
        // because a recycled holder may still show the previous row's state.
        refresh_total_cart(thisProductList, holder);

        // Concatenating with "" turns the int into a String; setText(int) would treat the number
        // as a string resource ID and fail.
        holder.noPesanan.setText(""+order.getNoPesanan());
        holder.tanggal.setText(order.getTanggal());
        holder.totalHarga.setText(config.ConvertNominalF(totalHarga));

        // A fresh nested adapter is built on every bind and handed this row's products, its order
        // and the order's cart number.
        final ConfirmationProductAdapter productAdapter = new ConfirmationProductAdapter(context);
        productAdapter.setProductList(thisProductList);
        productAdapter.setCurrOrder(order);
        productAdapter.setCartID(order.noPesanan);

        holder.btnPlusProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the reorder screen for this cart. FLAG_ACTIVITY_NEW_TASK is required when
                // startActivity is called from a context that is not an Activity.
                Intent i = new Intent(context, PesanUlangNew.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("PREV_PAGE","PersetujuanPemesananActivity");
                i.putExtra("CartID",""+order.getNoPesanan());
                context.startActivity(i);
            }
        });
        // Opens a non-cancelable dialog. Only the YA button goes on to Konfirmasi, which gets the
        // position captured at bind time and the order's own total.
        holder.btnDealOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Konfirmasi Pemesanan");
                builder.setMessage("Saya menyetujui barang yang sudah dipesan tidak dapat diretur kecuali barang diterima dalam keadaan rusak atau barang expired");
                builder.setCancelable(false);
                builder.setNegativeButton("TIDAK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.setPositiveButton("YA", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Konfirmasi(currUser.userID, currUser.outletID, order.getNoPesanan(), position, order.getTotalHarga(), currUser.roleID);
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();

            }
        });

        // The nested list scrolls vertically, and setHasFixedSize tells it that its own size does
        // not depend on its content.
        holder.cardListBrand.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.cardListBrand.setLayoutManager(manager);
        holder.cardListBrand.setAdapter(productAdapter);

        //HIDE AND EXPAND ACTION
        holder.linearLayout.setVisibility(View.GONE);
        if (currentPosition == position) {
            Animation slideDown = AnimationUtils.loadAnimation(context, R.anim.slide_down);
            holder.linearLayout.setVisibility(View.VISIBLE);
            holder.linearLayout.startAnimation(slideDown);


        }

        // The indicator image follows the visibility that was just decided, so it stays in step
        // even for recycled holders.
        if(holder.linearLayout.getVisibility() == View.VISIBLE)
            holder.circle.setBackgroundResource(R.drawable.iv_indicator_clicked);
        else
            holder.circle.setBackgroundResource(R.drawable.iv_indicator_unclicked);

        // Toggles the card. Closing sets currentPosition to none; opening records this position.
        // notifyDataSetChanged then rebinds every row, so any card opened earlier is closed.
        holder.btnExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.linearLayout.getVisibility() == View.VISIBLE) {
                    currentPosition = -1000;
                    holder.circle.setBackgroundResource(R.drawable.iv_indicator_unclicked);
                    holder.btnExpand.setText("+");
                    //tutup keranjang
                } else {
                    //check cart
                    //buka keranjang
                    check_cart(context, order.noPesanan, currUser.outletID, order);
                    holder.circle.setBackgroundResource(R.drawable.iv_indicator_clicked);
                    holder.btnExpand.setText("-");
                    currentPosition = position;
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Adds up productPriceAfterDc times productQty for the whole list and for each type A to D,
     * then hands off to alert. For example, A 2×50.000, A 1×30.000 and B 1×200.000 give
     * totalPriceA 130.000, totalPriceB 200.000, totalPrice 330.000 and count 4. Products of any
     * other type count only toward totalPrice and count.
     */
    public void refresh_total_cart(List<Product> thisProductList, orderanViewHolder holder) {
        // Everything is reset here because the fields are static and still hold the last bound
        // row's values.
        count =  0;
        totalPrice = 0;
        totalPriceA = 0;
        totalPriceB = 0;
        totalPriceC = 0;
        totalPriceD = 0;
        isA = false;
        isB = false;
        isC = false;
        isD = false;
        for(int i = 0; i < thisProductList.size(); i++) {
            totalPrice +=  thisProductList.get(i).productPriceAfterDc
                    * thisProductList.get(i).productQty;
            count += thisProductList.get(i).productQty;

            // The else-if chain puts each product in at most one group, matched by the exact type
            // string.
            if (thisProductList.get(i).getProductType().equals("A")) {
                totalPriceA += thisProductList.get(i).productQty
                        * thisProductList.get(i).productPriceAfterDc;
                isA = true;
            }
            else if (thisProductList.get(i).getProductType().equals("B")) {
                totalPriceB += thisProductList.get(i).productQty
                        * thisProductList.get(i).productPriceAfterDc;
                isB = true;
            }
            else if (thisProductList.get(i).getProductType().equals("C")) {
                totalPriceC += thisProductList.get(i).productQty
                        * thisProductList.get(i).productPriceAfterDc;
                isC = true;
            }
            else if (thisProductList.get(i).getProductType().equals("D")) {
                totalPriceD += thisProductList.get(i).productQty
                        * thisProductList.get(i).productPriceAfterDc;
                isD = true;
            }
        }
        alert(holder);
    }

    /**
     * Builds one warning that lists every present group whose total is below 150.000. With A
     * 130.000 and B 200.000 the text becomes "Total harga kelompok A kurang dari Rp 150.000", and
     * the confirm button is disabled. A group with no products is never flagged, because its flag
     * stays false even though its total is 0.
     */
    public void alert(orderanViewHolder holder) {
        String alert;
        isShow = false;
        // Group A decides the opening words of the message; the B, C and D checks only append
        // their letters to it.
        if(totalPriceA < 150_000 && isA) {
            alert = "Total harga kelompok A";
            isShow = true;
        } else {
            alert = "Total harga kelompok";
        }
        if(totalPriceB < 150_000 && isB) {
            alert += " B";
            isShow = true;
        }
        if(totalPriceC < 150_000 && isC) {
            alert += " C";
            isShow = true;
        }
        if(totalPriceD < 150_000 && isD) {
            alert += " D";
            isShow = true;
        }

        // With no group flagged, the text is cleared and the view is hidden, so a recycled holder
        // does not keep the last row's warning.
        if(isShow) {
            alert += " kurang dari Rp 150.000";
            holder.alert.setVisibility(View.VISIBLE);
        } else {
            alert = "";
            holder.alert.setVisibility(View.GONE);
        }
        holder.alert.setText(alert);
        // A disabled button gets the btn_clicked background, and an enabled one gets back the
        // background saved in the holder; without that restore, a recycled holder would keep
        // looking disabled.
        if(isShow) {
            holder.btnDealOrder.setEnabled(false);
            holder.btnDealOrder.setBackgroundResource(R.drawable.btn_clicked);
        } else {
            holder.btnDealOrder.setEnabled(true);
            holder.btnDealOrder.setBackground(holder.defaultDealBackground);
        }
    }

    /**
     * Sends a GET with CartID and OutletID as query parameters. The isClearCart and isChangePrice
     * flags are checked one after the other, so a single response can both offer to drop the cart
     * and open the price-change popup.
     */
    public static void check_cart(final Context context, final int CartID1, final String OutletID, final Order removeOrder) {
        String url = "https://api.b2b-ordering.example/AppB2B/V30611/CheckCartEmployee.php" + "?CartID=" + CartID1 + "&OutletID=" + OutletID;

        Log.d("urlCart", url);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // When the server reports the cart as cleared, a non-cancelable dialog
                            // is shown. Its YA button removes the matching Order object from the
                            // shared list and asks the activity to refresh with it; if the order
                            // is no longer in the list, remove returns false and nothing is
                            // dropped.
                            if(response.getString("isClearCart").equals("Y")){
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setMessage("Cart " + CartID1 + " Sudah Expired, melewati dari 3 hari cart diperbaharui");
                                builder.setCancelable(false);
                                builder.setPositiveButton("YA", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        orderList.remove(removeOrder);
                                        PersetujuanPemesananActivity.refreshOrderAdapter(orderList);
                                    }
                                });
                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }

                            if(response.getString("isChangePrice").equals("Y")){
                                // Each ChangePrice entry becomes a Product carrying both the
                                // cart's price after discount and the current price after
                                // discount, along with quantity, type class, pack and stock.
                                JSONArray changepriceCart = response.getJSONArray("ChangePrice");
                                ArrayList<Product> for_CHANGED_PRICE = new ArrayList<>();
                                for (int j = 0; j < changepriceCart.length(); j++) {
                                    JSONObject product = changepriceCart.getJSONObject(j);
                                    for_CHANGED_PRICE.add(new Product(
                                            product.getString("ProductName"),
                                            product.getString("ProductID"),
                                            product.getInt("CartProductPriceAfterDiscount"),
                                            product.getInt("ProductPriceAfterDiscount"),
                                            product.getInt("CartProductQty"),
                                            product.getString("ProductTypeClass"),
                                            product.getString("PackName"),
                                            product.getInt("PackUnit"),
                                            product.getInt("ProductStock")
                                    ));
                                }
                                // The list goes out as a Serializable extra together with the cart
                                // and outlet IDs, so Product must be serializable for the intent
                                // to be delivered.
                                Intent info = new Intent(context, PopupCartPersetujuanPemesanan.class);
                                info.putExtra("CHANGED_PRICE", for_CHANGED_PRICE);
                                info.putExtra("CartID1", CartID1);
                                info.putExtra("OutletID", OutletID);
                                context.startActivity(info);
                            }
                        } catch (JSONException e) {
                            // A missing or mistyped key ends parsing here. If isClearCart is
                            // absent, the isChangePrice check never runs; any dialog shown before
                            // the failure stays open.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // A network failure does nothing: the card stays open and no message appears.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        RequestQueue requestQueue = getRequestQueue(context);
        requestQueue.add(jsonObjReq);
    }

    /**
     * One queue is shared by check_cart and Konfirmasi. It is built from the application context,
     * so it does not keep a reference to an Activity.
     */
    private static RequestQueue sharedQueue;

    private static RequestQueue getRequestQueue(Context context) {
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sharedQueue;
    }

    @Override
    public int getItemCount() {
        // The row count comes from orderList alone, which is why grandTotal and productList must
        // be at least this long.
        return orderList.size();
    }

    //fungsi untuk meremove recyclerview dari adapter
    public void clear() {
        // The size is read before clearing so that the removal range covers every old row. The
        // shared static list is emptied in place, so any other code holding the same list also
        // sees it empty.
        int size = orderList.size();
        orderList.clear();
        notifyItemRangeRemoved(0, size);
    }


    //ONLINE_DB - DARI ORDER KONFIRMASI KE CHECKOUT
    //Section Konfirmasi Pesanan - Jika user oke dengan pesanan di keranjang belanja.
    public void Konfirmasi(final int accID, final String outletID
            , final int cartID, final int cardViewPosition, final int totalPrice, final int rolesID) {

        // The position is fixed when the card is bound; the row is removed at this index once the
        // reply arrives.
        final int posisi = cardViewPosition;
        //ONLINE_DB
        Log.d("posisi", String.valueOf(posisi));
        String url = "https://api.b2b-ordering.example/AppB2B/V30611/addTransactionFromEmployee.php";

        final JSONObject postData = new JSONObject();
        try {
            JSONArray i = new JSONArray();
            JSONObject j = new JSONObject();
            j.put("EntryID", accID);
            j.put("UpdatedBy", accID);
            j.put("OutletID", outletID);
            j.put("RoleID", rolesID);
            j.put("CartID", cartID);
            i.put(j);
            postData.put("data", i);
        } catch (JSONException e) {
            // If building the body fails, a toast shows the error, but the request is still sent
            // with whatever fields were already added.
            e.printStackTrace();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        Log.d("kok_gamau", ""+postData);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, postData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            //klo berhasil
                            if (response.getString("status").equals("OK")) {
                                //Hapus dari Recyclerview dan Adapter
                                //hapus data dari arraylist karena sudah di confirm
                                orderList.remove(posisi);
                                //hapus dari recyclerview
                                notifyItemRemoved(posisi);
                                // By this point orderList.size() is already the size after
                                // removal.
                                notifyItemRangeChanged(posisi, orderList.size());

                                //firebase analytics
                                mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                                Bundle bundle = new Bundle();
                                bundle.putLong(FirebaseAnalytics.Param.VALUE, totalPrice);
                                bundle.putString(FirebaseAnalytics.Param.CURRENCY, "IDR");
                                bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, response.getString("orderID"));

                                builder_success();
                            } else if (response.getString("status").equals("resultOverdue")) {
                                //klo overdue
                                builder_overdue_outlet();
                            } else if (response.getString("status").equals("FALSE")) {
                                //klo kosong
                                builder_empty_cartlist();
                            } else if (response.getString("status").equals("result100Product")) {
                                //untuk Produk yang sudah mencapai batas 100 barang
                                if (response.getJSONArray("result100Product") != null) {
                                    List<TempProduct> tempProductList = new ArrayList<>();
                                    JSONArray result100Product = response.getJSONArray("result100Product");
                                    // Each entry is parsed on its own; an entry that fails is
                                    // logged and skipped, and the dialog still lists the rest.
                                    for (int i = 0; i <result100Product.length(); i++) {
                                        JSONObject product = null;
                                        try {
                                            product = result100Product.getJSONObject(i);
                                            tempProductList.add(new TempProduct(product.getString("ProductName"),
                                                    product.getInt("TtlQty")));
                                        } catch (Exception e) {
                                            Log.d("e_prosesSekarang", "" + e);
                                        }
                                    }
                                    builder_100_product(tempProductList);
                                }
                            } else if (response.getString("status").equals("resultLimitPrice")) {
                                //untuk Produk yang sudah mencapai batas 90juta
                                if (response.getJSONArray("resultLimitPrice") != null) {
                                    // Each resultLimitPrice entry supplies only TtlPrice, which
                                    // builder_90_mil appends to its message.
                                    List<TempPrice> tempPriceList = new ArrayList<>();
                                    JSONArray resultLimitPrice = response.getJSONArray("resultLimitPrice");
                                    for (int i = 0; i <resultLimitPrice.length(); i++) {
                                        JSONObject product = null;
                                        try {
                                            product = resultLimitPrice.getJSONObject(i);
                                            tempPriceList.add(new TempPrice(
                                                    product.getInt("TtlPrice")));
                                        } catch (Exception e) {
                                            Log.d("e_prosesSekarang", "" + e);
                                        }
                                    }
                                    builder_90_mil(tempPriceList);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network or server error shows this toast, and the row stays so the user can
                // try again.
                Toast.makeText(context, "Gagal memproses pesanan, silakan coba lagi.", Toast.LENGTH_SHORT).show();
            }
        });
        // Adding request to request queue
        RequestQueue requestQueue = getRequestQueue(context);
        requestQueue.add(jsObjRequest);
    }

    /**
     * The dialog cannot be dismissed by tapping outside it; YA returns to the home screen with
     * FLAG_ACTIVITY_CLEAR_TOP and marks PREV_PAGE as "Cart Activity".
     */
    public void builder_success() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Pesanan berhasil. Anda dapat melacak pesanan anda di menu Lacak Pesanan.");
        builder.setCancelable(false);
        builder.setPositiveButton("YA", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, HomeActivtyV3.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("PREV_PAGE", "Cart Activity");
                context.startActivity(intent);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * An information-only dialog: YA just closes it.
     */
    public void builder_empty_stock() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Terdapat stock barang yang kosong, silahkan periksa ulang pesanan anda.");
        builder.setCancelable(false);
        builder.setPositiveButton("YA", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Shown for status FALSE; YA just closes it.
     */
    public void builder_empty_cartlist() {
        Log.d("builder_kosong", "err");

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Barang yang dipesan di keranjang belanja tidak boleh kosong.");
        builder.setCancelable(false);
        builder.setPositiveButton("YA", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void builder_overdue_outlet(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The message text comes from the overdue_outlet string resource rather than a literal.
        builder.setMessage(context.getString(R.string.overdue_outlet));
        builder.setCancelable(false);
        builder.setPositiveButton("YA", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Adds one line per product after the fixed heading. TempProduct("Gula", 100) adds "Gula
     * sudah dibeli sebanyak 100 qty" and a newline.
     */
    public void builder_100_product(List<TempProduct> tempProductList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String daftarProduk = "Pesanan tidak dapat diproses karena anda sudah pernah memesan sejumlah 100 unit untuk product yang sama.\n\n Untuk product :\n\n";
        for (int i = 0; i <tempProductList.size(); i++) {
            daftarProduk += tempProductList.get(i).getNamaProduct() + "   sudah dibeli sebanyak " + tempProductList.get(i).qtyProduct + " qty\n";
        }
        builder.setMessage(daftarProduk);
        builder.setCancelable(false);
        builder.setPositiveButton("YA", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Adds one sentence per product with no separator between them, so several products run
     * together on one line.
     */
    public void builder_2_days(List<TempProduct> tempProductList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        String daftarProduk = "Pesanan anda tidak dapat diproses stok produk yang dipesan kosong.\n\n";
        for (int i = 0; i <tempProductList.size(); i++) {
            daftarProduk += "Produk " + tempProductList.get(i).namaProduct + " sedang kehabisan stock.";
        }
        builder.setMessage(daftarProduk);
        builder.setPositiveButton("YA", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Adds one total per entry after the heading, with no newline between entries.
     */
    public void builder_90_mil(List<TempPrice> tempPriceList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String daftarProduk = "Pesanan anda tidak dapat diproses karena harga produk yang anda pesan telah melebihi 90 juta. Silahkan lakukan pesanan kembali di bulan berikutnya..\n\n ";
        for (int i = 0; i <tempPriceList.size(); i++) {
            daftarProduk += "Jumlah harga barang yang telah pesan Rp." + tempPriceList.get(i).getPriceProduct();
        }
        builder.setMessage(daftarProduk);
        builder.setCancelable(false);
        builder.setPositiveButton("YA", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    //mapping komponen komponen yang ada di layout
    public static class orderanViewHolder extends RecyclerView.ViewHolder {
        TextView noPesanan;
        TextView tanggal;
        TextView totalHarga;
        Button btnExpand;
        Button btnPlusProduct;
        Button btnDealOrder;
        Drawable defaultDealBackground;
        RecyclerView cardListBrand;
        LinearLayout linearLayout;
        RelativeLayout rlButtons;
        LinearLayout llheaderRv;
        ImageView circle;
        TextView alert;

        public orderanViewHolder(View itemView) {
            super(itemView);
            noPesanan = (TextView) itemView.findViewById(R.id.tvNumberOrder);
            tanggal = (TextView) itemView.findViewById(R.id.tvDate);
            totalHarga = (TextView) itemView.findViewById(R.id.tvTotalPrice);
            btnExpand = (Button) itemView.findViewById(R.id.btnMaximize);
            btnPlusProduct = (Button) itemView.findViewById(R.id.btnPlusProduct);
            btnDealOrder = (Button) itemView.findViewById(R.id.btnDealOrder);
            // Saved before any bind changes it, so alert can put back the original look when it
            // enables the button again.
            defaultDealBackground = btnDealOrder.getBackground();
            cardListBrand = (RecyclerView) itemView.findViewById(R.id.rvProduk);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout);
            rlButtons = (RelativeLayout) itemView.findViewById(R.id.rlButton);
            llheaderRv = (LinearLayout) itemView.findViewById(R.id.llheaderRv);
            circle = itemView.findViewById(R.id.imgIndicator);
            alert = itemView.findViewById(R.id.tv_alert);
        }
    }

    /**
     * Holds the name and total quantity of one result100Product entry for builder_100_product.
     */
    private class TempProduct{
        String namaProduct;
        int qtyProduct;

        public TempProduct(String namaProduct, int qtyProduct) {
            this.namaProduct = namaProduct;
            this.qtyProduct = qtyProduct;
        }


        public String getNamaProduct() {
            return namaProduct;
        }

        public int getQtyProduct() {
            return qtyProduct;
        }
    }
    
    /**
     * Holds the TtlPrice of one resultLimitPrice entry for builder_90_mil.
     */
    private class TempPrice{
        int priceProduct;


        public TempPrice(int priceProduct) {
            this.priceProduct = priceProduct;
        }



        public int getPriceProduct() {
            return priceProduct;
        }
    }
}
