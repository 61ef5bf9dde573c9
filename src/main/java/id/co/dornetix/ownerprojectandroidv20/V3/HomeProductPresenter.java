package id.co.dornetix.ownerprojectandroidv20.V3;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.kingfisher.easyviewindicator.RecyclerViewIndicator;

import id.co.dornetix.ownerprojectandroidv20.model.Product;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the product rows of the home screen (Rekomendasi, Terlaris) and shows them in their
 * horizontal lists through PopupAdapterV3. The URLs already carry the outlet and payment method.
 */
public class HomeProductPresenter {
    private Context context;
    private HomeActivtyV3 view;

    public HomeProductPresenter(Context context, HomeActivtyV3 view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Fetches url and refills productList in place (the list is shared with the adapter), then
     * sets a new PopupAdapterV3 on rv, binds the page indicator to it and hides the loading view.
     * The cart and wishlist lists are handed to the adapter by reference, so later reloads of
     * them show on the next bind. An empty result or an error hides the row's list.
     */
    public void showProductTerlaris(final List<Product> productList, final List<Product> cartList, String url, final String appType,
                                    final RecyclerView rv, final RecyclerViewIndicator indicator, final View loading,
                                    final List<Product> wishList, final HomeActivtyV3 homeView) {
        loading.setVisibility(View.VISIBLE);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                List<Product> products = new ArrayList<>();
                try {
                    products = parseRows(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                productList.clear();
                productList.addAll(products);

                PopupAdapterV3 adapter = new PopupAdapterV3(productList, cartList, context, appType, homeView, wishList);
                rv.setAdapter(adapter);
                loading.setVisibility(View.GONE);
                if (productList.isEmpty()) {
                    rv.setVisibility(View.GONE);
                    indicator.setVisibility(View.GONE);
                } else {
                    rv.setVisibility(View.VISIBLE);
                    indicator.setVisibility(View.VISIBLE);
                    indicator.setRecyclerView(rv);
                    indicator.forceUpdateItemCount();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.setVisibility(View.GONE);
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
