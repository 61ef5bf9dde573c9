// Part of the backend stand-in (see BackendServer): the old owner cart (activity.CartActivity,
// activity.cart.CartOwnerActivity) and the old shipping screen (activity.ShippingCartActivity):
// the cart as they read it, its checks and orders, the purchase limit, the old tariff check, and
// the billing services they call (BCA virtual account, Kredivo). It reuses the V3 checkout's rules
// and services (CheckoutApi, CheckoutState, PaymentApi, KoinworksApi): the cart is the shared one
// (BackendState.cart, per outlet and payment method) and the one a checkout takes is the cart the
// outlet last read (CheckoutState.cartRead, noted here too when the old screens read it); orders
// are made by CheckoutApi.placeOrder; a billing checkout leaves its order unpaid.
//
// Paths the V3 checkout also serves take the old screens' requests here (told apart by their
// shape): the old body's keys are handed to the V3 handler as it reads them, and its answer gets
// the keys the old screens read. Register this area after the V3 checkout's.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

final class OldCartApi {

    private static final String V = "/AppB2B/V30611/";

    private OldCartApi() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put(V + "selectCurrentCartOwnerFinal.php", OldCartApi::cart);
        routes.put(V + "addTransactionOwner.php", OldCartApi::addTransactionOwner);
        routes.put(V + "EXPEDITION/tarifCheck.php", OldCartApi::tariffs);
        routes.putIfAbsent(V + "addTransactionOwnerWithPayment.php", OldCartApi::addTransactionWithPayment);
        routes.putIfAbsent(V + "SelectPurchaseLimit.php", OldCartApi::purchaseLimit);
        // The V3 screens send ptid with the cart check and lower-case keys to the services.
        oldShape(routes, V + "checkCartOwner.php", c -> !c.data().has("ptid"), OldCartApi::checkCart);
        Predicate<Call> capitalised = c -> CartApi.body(c).has("EntryID");
        oldShape(routes, "/payment/v2/bca/getkoefisien", capitalised, lowerCaseKeys(routes.get("/payment/v2/bca/getkoefisien")));
        oldShape(routes, "/payment/v2/bca/checkout", capitalised, lowerCaseKeys(routes.get("/payment/v2/bca/checkout")));
        oldShape(routes, "/payment-kredivo/v2/checkout", capitalised, kredivo(lowerCaseKeys(routes.get("/payment-kredivo/v2/checkout"))));
        oldShape(routes, V + "insertPelapakTransaction.php", c -> !c.data().has("EntryID"), OldCartApi::dropShip);
        String koinworksStatus = "/koinworks-payment/v2/koinworks/checkstatusapp";
        oldShape(routes, koinworksStatus, c -> c.param("apptype") == null, tenure(routes.get(koinworksStatus)));
    }

    /** Serves the requests the test accepts with the given handler, and the others as before. */
    private static void oldShape(Map<String, Endpoint> routes, String path, Predicate<Call> old, Endpoint handler) {
        Endpoint before = routes.get(path);
        routes.put(path, before == null ? handler : (c, s) -> old.test(c) ? handler.handle(c, s) : before.handle(c, s));
    }

    /** A handler given the request with its body's top-level keys in lower case (EntryID → entryid). */
    private static Endpoint lowerCaseKeys(Endpoint v3) {
        if (v3 == null) {
            return (c, s) -> {
                throw new HttpError(404, "No handler for " + c.path);
            };
        }
        return (c, s) -> {
            JsonObject lower = new JsonObject();
            for (Map.Entry<String, com.google.gson.JsonElement> e : CartApi.body(c).entrySet()) {
                lower.add(e.getKey().toLowerCase(Locale.ROOT), e.getValue());
            }
            Map<String, String> query = new HashMap<>(c.query);
            return v3.handle(new Call(c.method, c.path, query, c.form, lower.toString(), lower), s);
        };
    }

    /** The Kredivo answer with the old screen's names for the payment page and the order. */
    private static Endpoint kredivo(Endpoint v3) {
        return (c, s) -> {
            JsonObject answer = v3.handle(c, s).getAsJsonObject();
            JsonObject data = answer.getAsJsonObject("data");
            if (data != null && data.has("redirecturl")) {
                data.add("redirect_url", data.get("redirecturl"));
                data.add("orderID", data.get("orderid"));
            }
            return answer;
        };
    }

    /** The Koinworks status with the tenure as the old cart reads it: "30 Hari" → tenure 30, tenureunit "hari". */
    private static Endpoint tenure(Endpoint v3) {
        if (v3 == null) {
            return (c, s) -> {
                throw new HttpError(404, "No handler for " + c.path);
            };
        }
        return (c, s) -> {
            JsonObject answer = v3.handle(c, s).getAsJsonObject();
            JsonObject data = answer.getAsJsonObject("data");
            if (data != null && !data.has("tenure")) {
                String app = data.has("tenure_app") ? data.get("tenure_app").getAsString().trim() : "";
                String[] parts = app.split("\\s+", 2);
                data.addProperty("tenure", CatalogueApi.intParam(parts[0], 0));
                data.addProperty("tenureunit", parts.length > 1 ? parts[1].toLowerCase(Locale.ROOT) : "");
            }
            return answer;
        };
    }

    // ---- the cart the user works with ----

    /** The payment method of the cart the outlet last read (-1, the app's default, when none yet). */
    static int outletMethod(BackendState state, String outletId) {
        CheckoutState.CartRef ref = CheckoutState.of(state).lastCart(outletId);
        return ref == null ? -1 : ref.paymentMethodId;
    }

    /** The payment method of the cart a user's outlet last read. */
    static int methodOf(BackendState state, int userId) {
        BackendState.Account a = state.accountById(userId);
        return a == null ? -1 : outletMethod(state, a.outletId);
    }

    private static List<BackendState.CartLine> cartOf(BackendState state, BackendState.Account a) {
        return state.cart(a.outletId, outletMethod(state, a.outletId));
    }

    /**
     * GET ?id=<userID>&methodid[&extradisc] → {"DivPPN","PPN","MaximalQtyPurchase","isClearCart",
     * "isChangePrice","ChangePrice"?,"result":[{ProductName, ProductID, CartProductPrice,
     * CartProductPriceAfterDiscount (with PPN), CartProductQty, ProductType, PackName, PackUnit,
     * ProductStock, PackUnitName, DornetixYN, MaximumPlafon (0: the outlet's maximum),
     * CartProductPriceBeforePPN, CartProductPriceAfterDiscountBeforePPN}]}: the user's outlet's cart
     * of that payment method as PelapakApi.readCart reads it (expiry, changed prices), noted as the
     * cart the outlet works with.
     */
    static JsonObject cart(Call call, BackendState state) {
        BackendState.Account a = CartApi.account(state, call.param("id"));
        JsonObject out = new JsonObject();
        out.addProperty("isClearCart", "N");
        out.addProperty("isChangePrice", "N");
        JsonArray result = new JsonArray();
        double ppn = 11;
        if (a != null) {
            int method = CatalogueApi.intParam(call.param("methodid"), -1);
            CheckoutState.of(state).cartRead(a.outletId, method, Math.abs((a.outletId + "|" + method).hashCode() % 1000000), a.userId);
            result = PelapakApi.readCart(state, a.outletId, method, out);
            for (JsonElement e : result) {
                JsonObject r = e.getAsJsonObject();
                BackendState.Product p = state.product(r.get("ProductID").getAsString());
                ppn = p.vatPercent;
                r.addProperty("PackUnitName", p.saleUnit);
                r.addProperty("DornetixYN", p.dornetix ? "Y" : "N");
                r.addProperty("MaximumPlafon", 0);
            }
        }
        out.addProperty("DivPPN", (100 + ppn) / 100.0);
        out.addProperty("PPN", ppn);
        out.addProperty("MaximalQtyPurchase", CheckoutState.of(state).maxQtyPurchase(a == null ? null : a.outletId));
        out.add("result", result);
        return out;
    }

    // ---- checks and orders ----

    /**
     * POST {"data":[{EntryID, OutletID, RoleID, PaymentMethod (the e-payment option: 68 Kredivo, 20
     * BCA, 90 Koinworks), DornetixDivisionID}]} → {"status","firstOrderYN"} (+ the refusal's list):
     * the checks (CheckoutApi.checks) of the cart the outlet works with.
     */
    static JsonObject checkCart(Call call, BackendState state) {
        JsonObject d = call.data();
        BackendState.Account a = CartApi.account(state, Call.str(d, "EntryID"));
        String outletId = Call.str(d, "OutletID");
        JsonObject out = a == null || !a.outletId.equals(outletId) ? BackOfficeApi.status("errorQuery")
                : tiered(state, CheckoutApi.checks(state, outletId, outletMethod(state, outletId)), cartOf(state, a));
        out.addProperty("firstOrderYN", OrdersState.of(state).orders(outletId).isEmpty() ? "Y" : "N");
        return out;
    }

    /**
     * Checks that passed become "resultHargaBertingkat" with the notes (Keterangan) of the tiered
     * prices the cart reaches (seed key "tieredPrices": a product's price changes from minQty packs),
     * which the owner has to agree to first.
     */
    private static JsonObject tiered(BackendState state, JsonObject checks, List<BackendState.CartLine> lines) {
        if (!"OK".equals(checks.get("status").getAsString())) {
            return checks;
        }
        JsonArray notes = new JsonArray();
        com.google.gson.JsonElement section = state.section("tieredPrices");
        JsonArray tiers = section != null && section.isJsonObject() && section.getAsJsonObject().has("records")
                ? section.getAsJsonObject().getAsJsonArray("records") : new JsonArray();
        for (BackendState.CartLine l : lines) {
            for (com.google.gson.JsonElement t : tiers) {
                JsonObject tier = t.getAsJsonObject();
                if (l.productId.equals(Call.str(tier, "productId")) && l.qty >= CatalogueApi.intParam(Call.str(tier, "minQty"), Integer.MAX_VALUE)) {
                    JsonObject note = new JsonObject();
                    note.addProperty("Keterangan", Call.str(tier, "note"));
                    notes.add(note);
                }
            }
        }
        if (notes.size() == 0) {
            return checks;
        }
        JsonObject out = BackOfficeApi.status("resultHargaBertingkat");
        out.add("resultHargaBertingkat", notes);
        return out;
    }

    /**
     * POST {"data":[{EntryID, UpdatedBy, OutletID, StatusOrderID, RoleID, InsertStatus, PaymentMethod,
     * AgreeHargaBertingkat, DornetixDivisionID, FirstOrderYN}]} → {"status":"OK","orderID"}, or the
     * refusal of the checks, or the tiered prices not agreed to yet. InsertStatus "false" (the
     * credit-card route) only checks: the card payment makes the order once paid.
     */
    static JsonObject addTransactionWithPayment(Call call, BackendState state) {
        JsonObject d = call.data();
        BackendState.Account a = CartApi.account(state, Call.str(d, "EntryID"));
        String outletId = Call.str(d, "OutletID");
        if (a == null || !a.outletId.equals(outletId)) {
            return BackOfficeApi.status("errorQuery");
        }
        int cartMethod = outletMethod(state, outletId);
        JsonObject out = CheckoutApi.checks(state, outletId, cartMethod);
        if (!"Y".equalsIgnoreCase(Call.str(d, "AgreeHargaBertingkat"))) {
            out = tiered(state, out, state.cart(outletId, cartMethod));
        }
        if (!"OK".equals(out.get("status").getAsString())) {
            return out;
        }
        if ("false".equalsIgnoreCase(Call.str(d, "InsertStatus"))) {
            out.addProperty("orderID", "");
            out.addProperty("message", "Menunggu pembayaran kartu kredit");
            return out;
        }
        int method = CatalogueApi.intParam(Call.str(d, "PaymentMethod"), cartMethod);
        out.addProperty("orderID", CheckoutApi.placeOrder(state, a, cartMethod, method, "", 0, null, null).orderId);
        out.addProperty("message", "Pesanan berhasil");
        return out;
    }

    /**
     * POST {"data":[{EntryID, UpdatedBy, OutletID, StatusOrderID, RoleID}]} (the owner cart) →
     * {"status":"OK","orderID"}, or the refusal of the checks. The order goes to the drop-ship
     * address sent with it (insertPelapakTransaction), else to the outlet.
     */
    static JsonObject addTransactionOwner(Call call, BackendState state) {
        JsonObject d = call.data();
        BackendState.Account a = CartApi.account(state, Call.str(d, "EntryID"));
        String outletId = Call.str(d, "OutletID");
        if (a == null || !a.outletId.equals(outletId)) {
            return BackOfficeApi.status("FALSE");
        }
        int method = outletMethod(state, outletId);
        JsonObject out = CheckoutApi.checks(state, outletId, method);
        if ("OK".equals(out.get("status").getAsString())) {
            DropShip ds = dropShipState(state);
            OrdersState.Order o = CheckoutApi.placeOrder(state, a, method, method, "", 0, null, ds.address);
            ds.waitingOrderId = ds.address == null ? o.orderId : null;
            ds.address = null;
            out.addProperty("orderID", o.orderId);
        }
        return out;
    }

    /**
     * The owner cart sends its drop-ship address and its order at once, so they arrive in either
     * order: an address waits for the next order; an order placed less than a minute before takes
     * the address that follows.
     */
    private static final class DropShip {
        OrdersState.Customer address;
        String waitingOrderId;
    }

    private static DropShip dropShipState(BackendState state) {
        return state.area("oldcart-dropship", s -> new DropShip());
    }

    /**
     * POST {"data":[{NoOrderEcommerce, EcommerceID, EkspedisiID, NoResi, EkspedisiPrice, CustomerName,
     * CustomerPhone, CustomerProvinsi, CustomerCity, CustomerSubDistrict, CustomerPosCode,
     * CustomerAddress}]} (the owner cart's drop-ship address, sent with its order) → {"status":"OK"}:
     * the owner cart's order goes to this customer (DropShip). "FALSE" without a name or address.
     */
    static JsonObject dropShip(Call call, BackendState state) {
        JsonObject d = call.data();
        OrdersState.Customer c = new OrdersState.Customer();
        c.name = CheckoutApi.nz(Call.str(d, "CustomerName"));
        c.phone = CheckoutApi.nz(Call.str(d, "CustomerPhone"));
        c.address = CheckoutApi.nz(Call.str(d, "CustomerAddress"));
        c.subdistrict = CheckoutApi.nz(Call.str(d, "CustomerSubDistrict"));
        c.city = CheckoutApi.nz(Call.str(d, "CustomerCity"));
        c.province = CheckoutApi.nz(Call.str(d, "CustomerProvinsi"));
        c.postcode = CheckoutApi.nz(Call.str(d, "CustomerPosCode"));
        if (c.name.isEmpty() || c.address.isEmpty()) {
            return BackOfficeApi.status("FALSE");
        }
        DropShip ds = dropShipState(state);
        OrdersState.Order placed = ds.waitingOrderId == null ? null : OrdersState.of(state).order(ds.waitingOrderId);
        if (placed != null && OrdersState.now() - placed.orderTime <= 60) {
            placed.customer = c;
            ds.waitingOrderId = null;
        } else {
            ds.address = c;
        }
        return BackOfficeApi.status("OK");
    }

    /** POST {"data":[{UserID}]} → {"result":[{"PurchaseLimit"}]}: an employee's own limit, else the checkout rules'. */
    static JsonObject purchaseLimit(Call call, BackendState state) {
        int userId = CatalogueApi.intParam(Call.str(call.data(), "UserID"), 0);
        BackOfficeState.Employee e = BackOfficeState.of(state).employee(userId);
        JsonObject row = new JsonObject();
        row.addProperty("PurchaseLimit", e != null ? e.purchaseLimit
                : state.accountById(userId) != null ? CheckoutState.of(state).purchaseLimit(userId) : 0);
        JsonArray result = new JsonArray();
        result.add(row);
        return BackOfficeApi.result(result);
    }

    // ---- shipping ----

    /**
     * GET ?userID&courier&divid → {UserFullName, UserPhone, ProvinsiName, KotaName, KecamatanName,
     * PostCode, address, OutletName, SumTotalWeight (kg), expedition_detail:[{ExpeditionID,
     * ExpeditionName, ServiceName, ExpeditionURL, TotalShippingPriceOriginal, TotalShippingPrice}]}:
     * the V3 tariff check's answer for the cart the outlet works with, without its "data" wrapper.
     * Every price is 0 while the outlet's address is incomplete (the screen then asks for it).
     */
    static JsonObject tariffs(Call call, BackendState state) {
        BackendState.Account a = CartApi.account(state, call.param("userID"));
        if (a == null) {
            throw new HttpError(404, "Unknown user " + call.param("userID"));
        }
        List<BackendState.CartLine> lines = cartOf(state, a);
        CheckoutApi.Address ad = CheckoutApi.address(state, a.outletId, a.userId);
        double kg = CheckoutApi.weightGrams(state, lines) / 1000.0;
        JsonArray list = new JsonArray();
        for (CheckoutState.Tariff t : CheckoutState.of(state).tariffs(ad.provinceId, kg)) {
            JsonObject e = new JsonObject();
            e.addProperty("ExpeditionID", t.courier.expeditionId);
            e.addProperty("ExpeditionName", t.courier.name);
            e.addProperty("ServiceName", t.courier.service);
            e.addProperty("ExpeditionURL", t.courier.logo);
            e.addProperty("TotalShippingPriceOriginal", ad.complete() ? t.original : 0);
            e.addProperty("TotalShippingPrice", ad.complete() ? t.price : 0);
            list.add(e);
        }
        JsonObject out = new JsonObject();
        out.addProperty("UserFullName", ad.name);
        out.addProperty("UserPhone", ad.phone);
        out.addProperty("ProvinsiName", ad.province);
        out.addProperty("KotaName", ad.city);
        out.addProperty("KecamatanName", ad.district);
        out.addProperty("PostCode", ad.postcode);
        out.addProperty("address", ad.street);
        out.addProperty("OutletName", ad.outletName);
        out.addProperty("SumTotalWeight", kg);
        out.add("expedition_detail", list);
        return out;
    }
}
