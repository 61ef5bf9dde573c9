// Part of the backend stand-in (see BackendServer): the cart, one per outlet and payment method id
// (BackendState.cart), as the V3 screens (getcartapp, savecartapp) and the older screens
// (selectCurrentCartOwnerNew, addCartOwner, updateCartOwner, deleteCartOwner, addCartOwnerAds)
// read and change it. Lines hold a product and a quantity; prices come from the catalogue when the
// cart is read, whatever prices the app sent.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class CartApi {

    private static final String V = "/AppB2B/V30611/";

    private CartApi() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put("/b2b-app/v1/transaction/getcartapp", CartApi::getCartApp);
        routes.put("/b2b-app/v1/transaction/savecartapp", CartApi::saveCartApp);
        routes.put(V + "selectCurrentCartOwnerNew.php", CartApi::selectCurrentCart);
        routes.put(V + "addCartOwner.php", CartApi::addCartOwner);
        routes.put(V + "updateCartOwner.php", CartApi::updateCartOwner);
        routes.put(V + "deleteCartOwner.php", CartApi::deleteCartOwner);
        routes.put(V + "addCartOwnerAds.php", CartApi::addCartOwnerAds);
    }

    /**
     * POST {outletid, entryid, paymentmethodid, percentextradiscount, ...} → {"data":{status "OK",
     * header {cart totals}, details [lines], invalidtypeclass "", minvaluetypeclass 0, isprekursor
     * "false", spp ""}}. Totals: subtotal before discount and PPN, B2B discount, extra discount
     * (percentextradiscount of the discounted subtotal), DPP, PPN and the amount to pay.
     */
    static JsonObject getCartApp(Call call, BackendState state) {
        JsonObject body = body(call);
        String outletId = Call.str(body, "outletid");
        int methodId = CatalogueApi.intParam(Call.str(body, "paymentmethodid"), -1);
        double extraPercent = number(Call.str(body, "percentextradiscount"));
        double subtotal = 0;
        double discounted = 0;
        double ppn = 0;
        JsonArray details = new JsonArray();
        for (BackendState.CartLine line : state.cart(outletId, methodId)) {
            BackendState.Product p = state.product(line.productId);
            long disc = p.discountedPrice();
            subtotal += p.price * line.qty;
            discounted += disc * line.qty;
            ppn += (p.withPpn(disc) - disc) * line.qty;
            JsonObject d = new JsonObject();
            d.addProperty("productid", p.id);
            d.addProperty("productname", p.name);
            d.addProperty("qty", line.qty);
            d.addProperty("packname", p.pack);
            d.addProperty("salepackname", p.saleUnit);
            d.addProperty("saleunitconverted", p.saleUnitConverted);
            d.addProperty("grossprice", p.price);
            d.addProperty("grossdiscpriceb2b", disc);
            d.addProperty("finalprice", disc);
            d.addProperty("grossfinalprice", p.withPpn(disc));
            d.addProperty("producttypeclass", p.typeClass);
            d.addProperty("prodpharosyn", p.dornetix ? "Y" : "N");
            d.addProperty("maxplafonqty", p.stock);
            d.addProperty("maxqtypurchase", p.stock);
            d.addProperty("point", p.point * line.qty);
            d.addProperty("profit", 0);
            d.addProperty("updatedby", line.updatedBy);
            d.addProperty("percenttax", (int) p.vatPercent);
            d.addProperty("disc", (int) p.discountPercent);
            d.addProperty("stock", p.stock);
            details.add(d);
        }
        double extra = Math.round(discounted * extraPercent / 100.0);
        double dpp = discounted - extra;
        double tax = discounted == 0 ? 0 : Math.round(ppn * dpp / discounted);
        JsonObject header = new JsonObject();
        header.addProperty("cartid", Math.abs((outletId + "|" + methodId).hashCode() % 1000000));
        header.addProperty("estimatedtotaloriprice", subtotal);
        header.addProperty("totaldiscb2b", subtotal - discounted);
        header.addProperty("subtotalpricebeforeextradiscppn", discounted);
        header.addProperty("percentextradisc", extraPercent);
        header.addProperty("extradisc", extra);
        header.addProperty("extradiscountbeforeppn", extra);
        header.addProperty("totaldpp", dpp);
        header.addProperty("totalppn", tax);
        header.addProperty("estimatedtotalamount", dpp + tax);
        header.addProperty("totalamount", Math.round(dpp + tax));
        header.addProperty("ptidsupplyfrom", 1);
        header.addProperty("supplyfrom", "Dornetix");
        JsonObject data = new JsonObject();
        data.addProperty("status", "OK");
        data.add("header", header);
        data.add("details", details);
        data.addProperty("invalidtypeclass", "");
        data.addProperty("minvaluetypeclass", 0);
        data.addProperty("isprekursor", "false");
        data.addProperty("spp", "");
        return StartLoginApi.wrap(data);
    }

    /**
     * POST {outletid, entryid, paymentmethod, detail {productid, qty, ...}} → {"data":{"status":
     * true|false, "message"}}: the quantity is added to the cart's line (false: unknown product, no
     * stock or a quantity below 1).
     */
    static JsonObject saveCartApp(Call call, BackendState state) {
        JsonObject body = body(call);
        JsonObject detail = call.data("detail");
        String error = state.addToCart(Call.str(body, "outletid"),
                CatalogueApi.intParam(Call.str(body, "paymentmethod"), -1), Call.str(detail, "productid"),
                CatalogueApi.intParam(Call.str(detail, "qty"), 0), CatalogueApi.intParam(Call.str(body, "entryid"), 0));
        JsonObject data = new JsonObject();
        data.addProperty("status", error == null);
        data.addProperty("message", error == null ? "Produk berhasil dimasukkan ke keranjang" : error);
        return StartLoginApi.wrap(data);
    }

    /**
     * GET ?id=<userID>&methodid → {"result":[{ProductName, ProductID, CartProductPrice,
     * CartProductPriceAfterDiscount, CartProductQty, ProductType, PackName, PackUnit, ProductStock,
     * CartProductPriceBeforePPN, CartProductPriceAfterBeforePPN, CartProductPriceAfterDiscountBeforePPN}],
     * "MaximalQtyPurchase", "isClearCart", "isChangePrice", "ChangePrice"?}: the cart of the user's
     * outlet for that payment method as PelapakApi.readCart reads it (expiry, changed prices).
     */
    static JsonObject selectCurrentCart(Call call, BackendState state) {
        BackendState.Account a = account(state, call.param("id"));
        JsonObject out = new JsonObject();
        out.addProperty("isClearCart", "N");
        JsonArray result = new JsonArray();
        if (a != null) {
            result = PelapakApi.readCart(state, a.outletId, CatalogueApi.intParam(call.param("methodid"), -1), out);
            for (JsonElement r : result) {
                r.getAsJsonObject().add("CartProductPriceAfterBeforePPN", r.getAsJsonObject().get("CartProductPriceAfterDiscountBeforePPN"));
            }
        }
        out.add("result", result);
        out.addProperty("MaximalQtyPurchase", CheckoutState.of(state).maxQtyPurchase(a == null ? null : a.outletId));
        return out;
    }

    /** POST {"data":[{ProductID, Qty, EntryID, OutletID, PaymentID, ...}]} → {"status":"OK"} or {"status":"FAILED","message"}. */
    static JsonObject addCartOwner(Call call, BackendState state) {
        JsonObject d = call.data();
        return status(state.addToCart(Call.str(d, "OutletID"), CatalogueApi.intParam(Call.str(d, "PaymentID"), -1),
                Call.str(d, "ProductID"), CatalogueApi.intParam(Call.str(d, "Qty"), 0),
                CatalogueApi.intParam(Call.str(d, "EntryID"), 0)));
    }

    /**
     * POST {"data":[{Id_Product, Qty, UserID, MethodID?}]} → sets the quantity in the user's outlet's cart of that
     * MethodID, or in all its carts when the body carries none (Qty below 1: FAILED).
     */
    static JsonObject updateCartOwner(Call call, BackendState state) {
        JsonObject d = call.data();
        BackendState.Account a = account(state, Call.str(d, "UserID"));
        int qty = CatalogueApi.intParam(Call.str(d, "Qty"), 0);
        if (a == null || qty < 1) {
            return status("Jumlah produk tidak valid");
        }
        Integer methodId = d.has("MethodID") ? CatalogueApi.intParam(Call.str(d, "MethodID"), -1) : null;
        return status(state.setCartQty(a.outletId, methodId, Call.str(d, "Id_Product"), qty, a.userId) ? null : "Produk tidak ada di keranjang");
    }

    /** POST {"data":[{ProductID, EntryID, MethodID}]} → removes the line from the user's outlet's cart. */
    static JsonObject deleteCartOwner(Call call, BackendState state) {
        JsonObject d = call.data();
        BackendState.Account a = account(state, Call.str(d, "EntryID"));
        boolean removed = a != null && state.removeFromCart(a.outletId,
                CatalogueApi.intParam(Call.str(d, "MethodID"), -1), Call.str(d, "ProductID"));
        return status(removed ? null : "Produk tidak ada di keranjang");
    }

    /** GET ?ProductID&EntryID&OutletID&PaymentID → one unit of a popup ad's product into the cart. */
    static JsonObject addCartOwnerAds(Call call, BackendState state) {
        return status(state.addToCart(call.param("OutletID"), CatalogueApi.intParam(call.param("PaymentID"), -1),
                call.param("ProductID"), 1, CatalogueApi.intParam(call.param("EntryID"), 0)));
    }

    private static JsonObject status(String error) {
        JsonObject out = new JsonObject();
        out.addProperty("status", error == null ? "OK" : "FAILED");
        if (error != null) {
            out.addProperty("message", error);
        }
        return out;
    }

    static BackendState.Account account(BackendState state, String userId) {
        int id = CatalogueApi.intParam(userId, Integer.MIN_VALUE);
        return id == Integer.MIN_VALUE ? null : state.accountById(id);
    }

    static JsonObject body(Call call) {
        return call.json != null && call.json.isJsonObject() ? call.json.getAsJsonObject() : new JsonObject();
    }

    private static double number(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
