package id.co.dornetix.ownerprojectandroidv20.V3.categoryV3;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import id.co.dornetix.ownerprojectandroidv20.model.Product;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;
import id.co.dornetix.ownerprojectandroidv20.ui.listsplitproduct.ListSplitProductView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the products of a category or a search (selectProductBySearchSplit.php) for
 * ProductCategoryDetailActivity. The URLs end in "Page="; the page number and the user's payment
 * method are appended here, e.g. "...&Page=" gives "...&Page=2&methodid=3".
 */
public class ProductCategoryDetailPresenter {
    private Context context;
    private ListSplitProductView view;
    private User currUser;

    public ProductCategoryDetailPresenter(Context context, ListSplitProductView view) {
        this.context = context;
        this.view = view;
        // The logged-in user is read once; its payment method goes into every request.
        this.currUser = new UserLocalStore(context).getLoggedInUser();
    }

    /**
     * Loads one page (the URL already carries the page number) and hands it to the view with the
     * cart passed in.
     */
    public void showProduct(final List<Product> cartList, String url) {
        url = url + "&methodid=" + currUser.paymentMethod.getId();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                List<Product> products = new ArrayList<>();
                try {
                    products = parseRows(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                view.onSuccessShowProduct(products, cartList);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Gagal memuat produk, silakan coba lagi", Toast.LENGTH_SHORT).show();
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(180000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(context).add(request);
    }

    /**
     * Loads page `page` of the list whose URL ends in "Page=". The view gets an empty list at the
     * end of the data, or when the page cannot be loaded.
     */
    public void getLoadMoreProduct(String url, int page) {
        url = url + page + "&methodid=" + currUser.paymentMethod.getId();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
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
        Volley.newRequestQueue(context).add(request);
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

    private static List<Product> parseRows(JSONObject response) throws JSONException {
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
