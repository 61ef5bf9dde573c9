/*
 * Edits the quantity of one product in an employee's order that awaits approval, through a dialog
 * whose save button checks the entry before anything is sent. A valid, changed quantity goes to
 * updateQty, which posts one cart row to the server. Only when the server answers with status "OK"
 * is the local Product updated and the approval list reloaded. Every instance shares one static
 * request queue, created the first time a request is sent. The dialog has to be shown before its
 * save button can get its own listener.
 */
package id.co.dornetix.ownerprojectandroidv20;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import id.co.dornetix.ownerprojectandroidv20.activity.PersetujuanPemesananActivity;
import id.co.dornetix.ownerprojectandroidv20.model.Product;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The quantity dialog of a product in an employee's order awaiting approval. The owner types the
 * new quantity (1 to 100 packs, not above the stock); it is saved to the employee's cart with
 * updatePersetujuanPemesanan.php and the approval list is reloaded.
 */
public class ConfirmationQtyProductDialogShow {

    /**
     * Endpoint that receives the changed cart row as a JSON POST body.
     */
    private static final String URL_UPDATE_QTY =
            "https://api-apps.shop.example/AppB2B/V30611/updatePersetujuanPemesanan.php";
    /**
     * Upper bound of the quantity check, and also the value given to an entry that cannot be
     * parsed, so that such an entry gets the maximum-quantity error.
     */
    private static final int MAX_QTY = 100;
    /**
     * Shared by all dialogs and built from the application context, so the queue is not tied to
     * the screen that opened the first dialog.
     */
    private static RequestQueue requestQueue;

    private final Context context;
    private final Product product;
    /**
     * Sent with the product id so the server can find the row in the employee's cart.
     */
    private final int cartID;

    public ConfirmationQtyProductDialogShow(Context context, Product product, int cartID) {
        this.context = context;
        this.product = product;
        this.cartID = cartID;
    }

    public void showDialogConfirmQty() {
        final EditText etQty = new EditText(context);
        etQty.setInputType(InputType.TYPE_CLASS_NUMBER);
        etQty.setText(String.valueOf(product.productQty));
        // The current quantity is preselected, so typing replaces it instead of appending to it.
        etQty.setSelectAllOnFocus(true);
        LinearLayout container = new LinearLayout(context);
        // 20 dp in pixels. For example, density 2.0 gives 40 px of padding on the sides and 20 px
        // on top.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        container.setPadding(pad, pad / 2, pad, 0);
        container.addView(etQty, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Not cancelable, so back and outside taps do not close it. Only BATAL or a valid SIMPAN
        // do.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("Ubah Jumlah")
                .setMessage(product.getProductName())
                .setView(container)
                .setCancelable(false)
                .setNegativeButton("BATAL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton("SIMPAN", null)
                .create();
        dialog.show();
        // Set after show so that an invalid entry keeps the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = etQty.getText().toString().trim();
                int qty;
                try {
                    // An empty field becomes 0 and gets the "empty" error. Digits too long for an
                    // int (e.g. "99999999999") throw and become 101.
                    qty = text.isEmpty() ? 0 : Integer.parseInt(text);
                } catch (NumberFormatException e) {
                    qty = MAX_QTY + 1;
                }
                // Checks run in this order: at least 1, at most 100, then not above stock. With
                // stock 30, an entry of 50 gets the stock error; with stock 200, an entry of 150
                // still gets the maximum error.
                if (qty <= 0) {
                    etQty.setError("Jumlah tidak boleh kosong");
                } else if (qty > MAX_QTY) {
                    etQty.setError("Maximum pembelian " + MAX_QTY + " pack");
                } else if (qty > product.productStock) {
                    etQty.setError("Stok tidak mencukupi, tersedia " + product.productStock);
                } else {
                    dialog.dismiss();
                    // An unchanged quantity just closes the dialog, with no request.
                    if (qty != product.productQty) {
                        updateQty(qty);
                    }
                }
            }
        });
    }

    private void updateQty(final int qty) {
        // The body is {"data":[{"ProductID":…,"CartID":…,"Qty":…}]}, a one-row array.
        JSONObject body = new JSONObject();
        try {
            JSONArray data = new JSONArray();
            JSONObject row = new JSONObject();
            row.put("ProductID", product.getProductId());
            row.put("CartID", cartID);
            row.put("Qty", qty);
            data.put(row);
            body.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("updateQtyPersetujuan", body.toString());

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URL_UPDATE_QTY, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // optString gives "" when status is missing, so anything but an explicit
                        // "OK" counts as failure.
                        if ("OK".equals(response.optString("status"))) {
                            // Updated only after the server confirms, so the next dialog starts
                            // from the saved value and the unchanged-quantity check compares
                            // against it.
                            product.productQty = qty;
                            Toast.makeText(context, "Jumlah berhasil diubah", Toast.LENGTH_SHORT).show();
                            PersetujuanPemesananActivity.showview();
                        } else {
                            Toast.makeText(context, "Jumlah gagal diubah", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failure: productQty keeps its old value and the list is not
                // reloaded.
                Toast.makeText(context, "terjadi kendala pada sistem", Toast.LENGTH_SHORT).show();
            }
        });
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        requestQueue.add(request);
    }
}
