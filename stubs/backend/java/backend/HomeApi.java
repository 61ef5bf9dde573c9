// Part of the backend stand-in (see BackendServer): the V3 home screen and its browsing screens:
// banners, the terms-update notice, popup ads and licence warnings, the customer-service number,
// the device token, the preorder list (the app's "wishlist"), the search history and the global
// search suggestions. Product lists are in CatalogueApi, the cart in CartApi.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Locale;
import java.util.Map;

final class HomeApi {

    private static final String V = "/AppB2B/V30611/";
    private static final String PRODUCT = "/b2b-app/v1/product/";
    private static final String TRANSACTION = "/b2b-app/v1/transaction/";

    private HomeApi() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put("/adsb2b/banner/app/getappbannerrotationbydiv", HomeApi::banners);
        routes.put("/account-user-b2b/termcondition/gettargetedtnc", HomeApi::terms);
        routes.put(V + "getPopupAds.php", HomeApi::popupAds);
        routes.put(V + "addPopupAdsException.php", (c, s) -> popupOptOut(c, s, true));
        routes.put(V + "removePopupAdsException.php", (c, s) -> popupOptOut(c, s, false));
        routes.put(V + "insertPopupAdsAction.php", HomeApi::popupAction);
        routes.put(V + "getCustomerServiceNumber.php", HomeApi::customerService);
        routes.put(V + "RegisterTokenOwner.php", HomeApi::registerToken);
        routes.put(V + "globalSearchHome.php", HomeApi::globalSearch);
        routes.put(PRODUCT + "getwishlistby", HomeApi::preorderList);
        routes.put(PRODUCT + "insertwishlist", HomeApi::addPreorder);
        routes.put(PRODUCT + "deletewishlist", HomeApi::removePreorder);
        routes.put(TRANSACTION + "getsearchhistory", HomeApi::searchHistory);
        routes.put(TRANSACTION + "insertsearchhistory", HomeApi::addSearchKeyword);
    }

    /** GET ?apptype&appversion&type → {"data":[{bannerid, bannerimage, bannername}]}. */
    static JsonObject banners(Call call, BackendState state) {
        JsonArray data = new JsonArray();
        for (BackendState.Banner b : state.banners()) {
            JsonObject o = new JsonObject();
            o.addProperty("bannerid", b.bannerId);
            o.addProperty("bannerimage", b.image);
            o.addProperty("bannername", b.name);
            data.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    /**
     * GET ?outletid&userid → {"data":{termupid, termupversion, termupimage, termuplink,
     * allowrejectyn}, "error":{}}; the link is empty for a user who accepted this version.
     */
    static JsonObject terms(Call call, BackendState state) {
        BackendState.Terms t = state.terms;
        boolean accepted = t.acceptedUserIds.contains(CatalogueApi.intParam(call.param("userid"), -1));
        JsonObject data = new JsonObject();
        data.addProperty("termupid", t.termupid);
        data.addProperty("termupversion", t.termupversion);
        data.addProperty("termupimage", t.termupimage);
        data.addProperty("termuplink", accepted ? "" : t.termuplink);
        data.addProperty("allowrejectyn", t.allowrejectyn);
        JsonObject out = StartLoginApi.wrap(data);
        out.add("error", new JsonObject());
        return out;
    }

    /**
     * GET ?userID → {"queryResult":[ads], "queryResultWarn":[the user's outlet's licence warnings],
     * "result":"true"}, each {PopupID, PopupName, ImageSource, ProductID}; result is "false" for a
     * user who chose not to see the popups again.
     */
    static JsonObject popupAds(Call call, BackendState state) {
        BackendState.Account a = CartApi.account(state, call.param("userID"));
        JsonArray ads = new JsonArray();
        JsonArray warn = new JsonArray();
        if (a != null) {
            for (BackendState.PopupAd ad : state.popupAds()) {
                ads.add(popup(ad.popupId, ad.name, ad.image, ad.productId));
            }
            for (BackendState.LicenceWarning w : state.licenceWarnings(a.outletId)) {
                warn.add(popup(w.popupId, w.name, w.image, ""));
            }
        }
        JsonObject out = new JsonObject();
        out.add("queryResult", ads);
        out.add("queryResultWarn", warn);
        out.addProperty("result", a != null && state.popupAdsOptedOut(a.userId) ? "false" : "true");
        return out;
    }

    private static JsonObject popup(String id, String name, String image, String productId) {
        JsonObject o = new JsonObject();
        o.addProperty("PopupID", id);
        o.addProperty("PopupName", name);
        o.addProperty("ImageSource", image);
        o.addProperty("ProductID", productId);
        return o;
    }

    static JsonObject popupOptOut(Call call, BackendState state, boolean optOut) {
        BackendState.Account a = CartApi.account(state, call.param("userID"));
        if (a == null) {
            throw new HttpError(404, "Unknown user " + call.param("userID"));
        }
        state.setPopupAdsOptOut(a.userId, optOut);
        return ok();
    }

    static JsonObject popupAction(Call call, BackendState state) {
        state.recordPopupAdAction(call.param("popupID"), call.param("outletID"), call.param("userID"), call.param("action"));
        return ok();
    }

    /** GET ?type=OTC → {"result":{"Number"}} (an empty number: chat unavailable). */
    static JsonObject customerService(Call call, BackendState state) {
        JsonObject number = new JsonObject();
        number.addProperty("Number", state.customerServiceNumber());
        JsonObject out = new JsonObject();
        out.add("result", number);
        return out;
    }

    /** POST {"data":[{Token, UserID}]} → keeps the user's device token. */
    static JsonObject registerToken(Call call, BackendState state) {
        JsonObject d = call.data();
        BackendState.Account a = CartApi.account(state, Call.str(d, "UserID"));
        String token = Call.str(d, "Token");
        if (a == null || token == null || token.isEmpty()) {
            throw new HttpError(400, "UserID and Token are required");
        }
        state.setDeviceToken(a.userId, token);
        return ok();
    }

    /**
     * POST ?input&OutletID&type&methodid → {"resultProduct":[{SearchResult, SearchFlag}]}: the
     * categories (flag 1) and product names (flag 2) holding the input, at most 10; none for blank
     * input. The app escapes "/" as "\/", read here as "/".
     */
    static JsonObject globalSearch(Call call, BackendState state) {
        String input = call.param("input") == null ? "" : call.param("input").replace("\\/", "/").trim().toLowerCase(Locale.ROOT);
        JsonArray result = new JsonArray();
        if (!input.isEmpty()) {
            for (String category : state.categories()) {
                if (category.toLowerCase(Locale.ROOT).contains(input)) {
                    result.add(suggestion(category, 1));
                }
            }
            for (BackendState.Product p : state.products()) {
                if (result.size() < 10 && (p.name.toLowerCase(Locale.ROOT).contains(input) || p.generic.toLowerCase(Locale.ROOT).contains(input))) {
                    result.add(suggestion(p.name, 2));
                }
            }
        }
        JsonObject out = new JsonObject();
        out.add("resultProduct", result);
        return out;
    }

    private static JsonObject suggestion(String text, int flag) {
        JsonObject o = new JsonObject();
        o.addProperty("SearchResult", text);
        o.addProperty("SearchFlag", flag);
        return o;
    }

    /**
     * POST ?keyword&limit&page (0-based; limit 0 = everything on page 0) {outletid, entryid,
     * pharosdivisionid, paymentmethodid} → {"data":[the outlet's preorder products whose name holds
     * the keyword, with prices, stock and qtypreorder]}.
     */
    static JsonObject preorderList(Call call, BackendState state) {
        String outletId = Call.str(CartApi.body(call), "outletid");
        String keyword = call.param("keyword") == null ? "" : call.param("keyword").trim().toLowerCase(Locale.ROOT);
        int limit = CatalogueApi.intParam(call.param("limit"), 0);
        int page = CatalogueApi.intParam(call.param("page"), 0);
        JsonArray all = new JsonArray();
        for (BackendState.Preorder pre : state.preorders(outletId)) {
            BackendState.Product p = state.product(pre.productId);
            if (p.name.toLowerCase(Locale.ROOT).contains(keyword)) {
                long disc = p.discountedPrice();
                JsonObject o = new JsonObject();
                o.addProperty("productid", p.id);
                o.addProperty("productname", p.name);
                o.addProperty("productimage", p.image);
                o.addProperty("productstock", p.stock);
                o.addProperty("medpackname", p.pack);
                o.addProperty("salepackname", p.saleUnit);
                o.addProperty("productsaleunitconverted", p.saleUnitConverted);
                o.addProperty("productprice", p.withPpn(p.price));
                o.addProperty("productgrossprice", p.price);
                o.addProperty("productgrosspriceafterdiscount", disc);
                o.addProperty("productpriceafterdiscount", p.withPpn(disc));
                o.addProperty("productvat", p.vatPercent);
                o.addProperty("productdiscount", p.discountPercent);
                o.addProperty("qtypreorder", pre.qty);
                all.add(o);
            }
        }
        JsonArray data = new JsonArray();
        int from = limit <= 0 ? (page <= 0 ? 0 : all.size()) : page * limit;
        int to = limit <= 0 ? all.size() : Math.min(all.size(), from + limit);
        for (int i = from; i < to; i++) {
            data.add(all.get(i));
        }
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    /** POST {outletid, userid, productid, qtypreorder, ...} → {"data":{"message"}}; 400 for an unknown product or a qty below 1. */
    static JsonObject addPreorder(Call call, BackendState state) {
        JsonObject body = CartApi.body(call);
        String error = state.addPreorder(Call.str(body, "outletid"), Call.str(body, "productid"),
                CatalogueApi.intParam(Call.str(body, "qtypreorder"), 0), CatalogueApi.intParam(Call.str(body, "userid"), 0));
        if (error != null) {
            throw new HttpError(400, error);
        }
        return message("Preorder berhasil disimpan");
    }

    /** DELETE ?outletid&productid → {"data":{"message"}}; 404 when it is not on the list. */
    static JsonObject removePreorder(Call call, BackendState state) {
        if (!state.removePreorder(call.param("outletid"), call.param("productid"))) {
            throw new HttpError(404, "Produk tidak ada di daftar preorder");
        }
        return message("Preorder berhasil dihapus");
    }

    /** GET ?outletid → {"data":[{"keyword"}]}, newest first. */
    static JsonObject searchHistory(Call call, BackendState state) {
        List<String> keywords = state.searchHistory(call.param("outletid"));
        JsonArray data = new JsonArray();
        for (String k : keywords) {
            JsonObject o = new JsonObject();
            o.addProperty("keyword", k);
            data.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    /** POST {outletid, keyword} → records it (a blank keyword is not kept). */
    static JsonObject addSearchKeyword(Call call, BackendState state) {
        JsonObject body = CartApi.body(call);
        state.addSearchKeyword(Call.str(body, "outletid"), Call.str(body, "keyword"));
        return message("OK");
    }

    private static JsonObject message(String text) {
        JsonObject data = new JsonObject();
        data.addProperty("message", text);
        return StartLoginApi.wrap(data);
    }

    private static JsonObject ok() {
        JsonObject out = new JsonObject();
        out.addProperty("status", "OK");
        return out;
    }
}
