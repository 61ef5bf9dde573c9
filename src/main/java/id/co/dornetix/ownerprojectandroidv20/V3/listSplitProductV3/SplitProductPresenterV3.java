package id.co.dornetix.ownerprojectandroidv20.V3.listSplitProductV3;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import id.co.dornetix.ownerprojectandroidv20.model.Product;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the "Lihat semua" lists of the home screen (Rekomendasi, Terlaris) for
 * SplitProductActivityV3. The URLs come from the home screen and already carry the outlet and the
 * payment method; the paged Terlaris URL ends in "page=" so the page number is appended.
 */
public class SplitProductPresenterV3 {
    private Context context;
    private ListSplitProductView view;
    private TextView tvTidakAdaProd;
    private static RequestQueue requestQueue;

    public SplitProductPresenterV3(Context context, ListSplitProductView view, TextView tvTidakAdaProd) {
        this.context = context;
        this.view = view;
        this.tvTidakAdaProd = tvTidakAdaProd;
    }

    /**
     * Loads the first page (or the whole non-paged list) and hands it to the view with the cart
     * passed in. An empty list shows tvTidakAdaProd.
     */
    public void showProduct(final List<Product> cartList, String url) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                List<Product> products = new ArrayList<>();
                try {
                    products = parseRows(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                tvTidakAdaProd.setVisibility(products.isEmpty() ? View.VISIBLE : View.GONE);
                view.onSuccessShowProduct(products, cartList);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                tvTidakAdaProd.setVisibility(View.VISIBLE);
                Toast.makeText(context, "Gagal memuat produk, silakan coba lagi", Toast.LENGTH_SHORT).show();
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(180000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue(context).add(request);
    }

    /**
     * Loads page `page` of the paged list: the URL ends in "page=", e.g. "...&page=" + 2. The view
     * gets an empty list at the end of the data, or when the page cannot be loaded.
     */
    public void getLoadMoreProduct(String url, int page) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url + page, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                List<Product> products = new ArrayList<>();
                try {
                    products = parseRows(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                view.onSuccessAddListProduct(products);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Gagal memuat halaman berikutnya", Toast.LENGTH_SHORT).show();
                view.onSuccessAddListProduct(new ArrayList<Product>());
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(180000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue(context).add(request);
    }

    private static synchronized RequestQueue queue(Context ctx) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(ctx.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Reads one paired row (Dornetix and non-Dornetix side) of the product endpoints. The fields up
     * to PackUnitNonDornetix are required and a row missing one throws; images, before-PPN prices,
     * VAT, discount and the earliest expiry date are optional.
     */
    private static Product parseSplitProduct(JSONObject data) throws JSONException {
        Product product = new Product(
                data.getString("ProductNameDornetix"),
                data.getString("ProductDornetixID"),
                data.getString("ProductNameNonDornetix"),
                data.getString("ProductNonDornetixID"),
                data.getString("ProductGenericDornetix"),
                data.getString("ProductGenericNonDornetix"),
                data.getString("KeteranganDornetix"),
                data.getString("KeteranganNonDornetix"),
                data.getInt("ProductPointDornetix"),
                data.getInt("ProductPointNonDornetix"),
                data.getDouble("ProductPriceDornetix"),
                data.getDouble("ProductPriceNonDornetix"),
                data.getDouble("ProductPriceDiscountDornetix"),
                data.getDouble("ProductPriceDiscountNonDornetix"),
                data.getDouble("ProductPriceFinalDiscountDornetix"),
                data.getDouble("ProductPriceFinalDiscountNonDornetix"),
                data.getInt("ProductStockDornetix"),
                data.getInt("ProductStockNonDornetix"));
        product.setProductImageUrlDornetix(data.optString("ProductImageDornetix", "null"));
        product.setProductImageUrlNonDornetix(data.optString("ProductImageNonDornetix", "null"));
        product.setProductTypeDornetix(data.getString("ProductTypeClassDornetix"));
        product.setProductTypeNonDornetix(data.getString("ProductTypeClassNonDornetix"));
        product.setPackName(data.getString("PackNameDornetix"));
        product.setPackUnitName(data.getString("PackUnitNameDornetix"));
        product.setPackUnit(data.getInt("PackUnitDornetix"));
        product.setPackNameNonDornetix(data.getString("PackNameNonDornetix"));
        product.setPackUnitNameNonDornetix(data.getString("PackUnitNameNonDornetix"));
        product.setPackUnitNonDornetix(data.getInt("PackUnitNonDornetix"));
        // Without the before-PPN keys the list prices stand in for them.
        product.setProductPriceDornetixBeforePPN(data.optDouble("ProductPriceDornetixBeforePPN", data.getDouble("ProductPriceDornetix")));
        product.setProductPriceDiscountDornetixBeforePPN(data.optDouble("ProductPriceDiscountDornetixBeforePPN", data.getDouble("ProductPriceDiscountDornetix")));
        product.setProductPriceNonDornetixBeforePPN(data.optDouble("ProductPriceNonDornetixBeforePPN", data.getDouble("ProductPriceNonDornetix")));
        product.setProductPriceDiscountNonDornetixBeforePPN(data.optDouble("ProductPriceDiscountNonDornetixBeforePPN", data.getDouble("ProductPriceDiscountNonDornetix")));
        product.setProductPriceFinalDiscountDornetixBeforePPN(data.optDouble("ProductPriceFinalDiscountDornetixBeforePPN", data.getDouble("ProductPriceFinalDiscountDornetix")));
        product.setProductPriceFinalDiscountNonDornetixBeforePPN(data.optDouble("ProductPriceFinalDiscountNonDornetixBeforePPN", data.getDouble("ProductPriceFinalDiscountNonDornetix")));
        product.setProductVATDornetix(data.optDouble("ProductVATDornetix", 0));
        product.setProductVATNonDornetix(data.optDouble("ProductVATNonDornetix", 0));
        product.setProductDiscountDornetix(data.optDouble("ProductDiscountDornetix", 0));
        product.setProductDiscountNonDornetix(data.optDouble("ProductDiscountNonDornetix", 0));
        product.setExpDornetix(data.optString("EarliestEDStockDornetix", ""));
        product.setExpNonDornetix(data.optString("EarliestEDStockNonDornetix", ""));
        return product;
    }

    /**
     * The rows of a product response: "result", or "data" for the newer endpoints.
     */
    private static JSONArray rowsOf(JSONObject response) throws JSONException {
        JSONArray rows = response.optJSONArray("result");
        if (rows == null) {
            rows = response.getJSONArray("data");
        }
        return rows;
    }

    /** The products of a paired-row response; the home rows and category lists read the same rows. */
    public static List<Product> parseRows(JSONObject response) throws JSONException {
        List<Product> products = new ArrayList<>();
        JSONArray rows = rowsOf(response);
        for (int i = 0; i < rows.length(); i++) {
            // A malformed row is skipped; the rest still load.
            try {
                products.add(parseSplitProduct(rows.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return products;
    }
}
