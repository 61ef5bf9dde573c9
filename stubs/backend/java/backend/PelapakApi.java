// Part of the backend stand-in (see BackendServer): the internal seller ("pelapak", role 6) and
// joint-order calls: marketplace shops and their orders, the pelapak cart (an order taken from a
// shop, its address, price changes, bundling and order-number checks), processing it into a pelapak
// order, tracking those orders and their waybills, and joint orders with their participants. State:
// PelapakState. Request and response shapes are the ones the app builds and reads.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class PelapakApi {

    private static final String V = "/AppB2B/V30611/";
    private static final String LACAK = V + "LACAKPEMESANAN_PELAPAK/";

    private PelapakApi() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put(V + "getEcommerce.php", PelapakApi::getEcommerce);
        routes.put(V + "getPesanan.php", PelapakApi::getPesanan);
        routes.put(V + "checkPesanan.php", PelapakApi::checkPesanan);
        routes.put(V + "insertPesanan.php", PelapakApi::insertPesanan);
        routes.put(V + "selectCurrentCartOwnerFinalPelapak.php", PelapakApi::showCart);
        routes.put(V + "updateCartOwnerPelapakInternal.php", PelapakApi::updateQty);
        routes.put(V + "updateCartFinal.php", PelapakApi::updateCartFinal);
        routes.put(V + "validateProductBundling.php", PelapakApi::validateBundling);
        routes.put(V + "checkOrderIdEcommerce.php", PelapakApi::checkOrderId);
        routes.put(V + "getChoosenEcommerce.php", PelapakApi::getChoosenEcommerce);
        routes.put(V + "getEkspedisi.php", PelapakApi::getEkspedisi);
        routes.put(V + "insertAddressPelapak.php", PelapakApi::insertAddress);
        routes.put(V + "insertPelapakTransaction.php", PelapakApi::insertTransaction);
        routes.put(LACAK + "getLacakDetailPelapak.php", PelapakApi::lacakDetail);
        routes.put(LACAK + "select_lacak_SPNumber.php", PelapakApi::lacakSp);
        routes.put(LACAK + "select_lacak_detail_internal.php", PelapakApi::lacakSpLines);
        routes.put(LACAK + "select_lacak_detail_non_sp.php", PelapakApi::lacakUnserved);
        routes.put(LACAK + "lacak_resi.php", PelapakApi::lacakResi);
        // LacakPesananCekResi writes "V30611//LACAK...": a web server takes the empty segment as one slash.
        routes.put(V + "/LACAKPEMESANAN_PELAPAK/lacak_resi.php", PelapakApi::lacakResi);
        routes.put(V + "getJointOrderList.php", PelapakApi::jointOrderList);
        routes.put(V + "getJointOrderHeaderDetail.php", PelapakApi::jointOrderHeader);
        routes.put(V + "getJointOrderDetails.php", PelapakApi::jointOrderDetails);
        routes.put(V + "getJointOrderParticipant.php", PelapakApi::jointOrderParticipants);
        routes.put(V + "addJointOrderOwner.php", PelapakApi::addJointOrder);
    }

    // ---- shops and marketplace orders ----

    /** GET ?outletID → {"queryResult":[{EcommerceID, RealEcommerceID, EcommerceName, EcommerceLogoURL}]}. */
    static JsonObject getEcommerce(Call call, BackendState state) {
        JsonArray rows = new JsonArray();
        for (PelapakState.Channel c : PelapakState.of(state).channels(call.param("outletID"))) {
            JsonObject r = new JsonObject();
            r.addProperty("EcommerceID", c.ecommerceId);
            r.addProperty("RealEcommerceID", c.realEcommerceId);
            r.addProperty("EcommerceName", c.name);
            r.addProperty("EcommerceLogoURL", c.logoUrl);
            rows.add(r);
        }
        return queryResult(rows);
    }

    /**
     * GET ?outletId&ecommerceId → {"queryResult":[{OrderIDEcommerce, CustomerName, OrderDate,
     * EkspedisiName}], "detailResult":[{OrderIDEcommerce, ProductName, Qty, Price}]}: the shop's
     * orders not processed yet (one taken into the cart stays listed).
     */
    static JsonObject getPesanan(Call call, BackendState state) {
        PelapakState p = PelapakState.of(state);
        String outletId = call.param("outletId");
        int ecommerceId = CatalogueApi.intParam(call.param("ecommerceId"), 0);
        JsonArray headers = new JsonArray();
        JsonArray details = new JsonArray();
        for (PelapakState.MarketOrder o : p.marketOrders) {
            if (!o.outletId.equals(outletId) || o.ecommerceId != ecommerceId || PelapakState.PROCESSED.equals(o.status)) {
                continue;
            }
            JsonObject h = new JsonObject();
            h.addProperty("OrderIDEcommerce", o.orderIdEcommerce);
            h.addProperty("CustomerName", o.customerName);
            h.addProperty("OrderDate", o.orderDate);
            h.addProperty("EkspedisiName", courierName(p, o.ekspedisiId));
            headers.add(h);
            for (PelapakState.MarketLine l : o.lines) {
                BackendState.Product product = state.product(l.productId);
                JsonObject d = new JsonObject();
                d.addProperty("OrderIDEcommerce", o.orderIdEcommerce);
                d.addProperty("ProductName", product == null ? l.productId : product.name);
                d.addProperty("Qty", l.qty);
                d.addProperty("Price", l.price);
                details.add(d);
            }
        }
        JsonObject out = queryResult(headers);
        out.add("detailResult", details);
        return out;
    }

    /**
     * GET ?outletId&ecommerceId&orderIdEcommerce → {"queryResult":[...]}: a row when that order is
     * already in the cart or processed, or when the outlet's cart holds another order; empty when
     * it can be taken.
     */
    static JsonObject checkPesanan(Call call, BackendState state) {
        PelapakState p = PelapakState.of(state);
        String outletId = call.param("outletId");
        String orderId = call.param("orderIdEcommerce");
        JsonArray rows = new JsonArray();
        PelapakState.MarketOrder o = p.marketOrder(outletId, orderId);
        PelapakState.CartInfo info = p.cart(outletId);
        if (o != null && !PelapakState.WAITING.equals(o.status)) {
            rows.add(statusRow(o.orderIdEcommerce, o.status));
        } else if (info.taken != null) {
            rows.add(statusRow(info.taken.orderIdEcommerce, info.taken.status));
        }
        return queryResult(rows);
    }

    /**
     * GET ?outletId&entryId&orderIdEcommerce → {"queryResult":[]} when the order's products went
     * into the outlet's pelapak cart with its address; a row with a Message when not.
     */
    static JsonObject insertPesanan(Call call, BackendState state) {
        PelapakState p = PelapakState.of(state);
        PelapakState.MarketOrder o = p.marketOrder(call.param("outletId"), call.param("orderIdEcommerce"));
        String error;
        if (o == null || !PelapakState.WAITING.equals(o.status)) {
            error = "Pesanan tidak ditemukan atau sudah diambil";
        } else {
            error = p.take(o, CatalogueApi.intParam(call.param("entryId"), 0));
        }
        JsonArray rows = new JsonArray();
        if (error != null) {
            JsonObject r = new JsonObject();
            r.addProperty("OrderIDEcommerce", call.param("orderIdEcommerce"));
            r.addProperty("Message", error);
            rows.add(r);
        }
        return queryResult(rows);
    }

    // ---- the pelapak cart ----

    /**
     * GET ?id=<userID>&methodid → {isClearCart, isChangePrice, ChangePrice?, isHaveAddressPelapak,
     * AddressPelapak?, result:[lines]}: the cart as readCart answers it, with the address.
     */
    static JsonObject showCart(Call call, BackendState state) {
        BackendState.Account a = CartApi.account(state, call.param("id"));
        if (a == null) {
            throw new HttpError(404, "Unknown user " + call.param("id"));
        }
        JsonObject out = new JsonObject();
        JsonArray result = readCart(state, a.outletId, CatalogueApi.intParam(call.param("methodid"), PelapakState.METHOD), out);
        for (JsonElement r : result) {
            r.getAsJsonObject().add("wholesale", new JsonArray());
        }
        PelapakState.CartInfo info = PelapakState.of(state).cart(a.outletId);
        out.addProperty("isHaveAddressPelapak", info.address != null ? "Y" : "N");
        if (info.address != null) {
            out.add("AddressPelapak", address(info.address));
        }
        out.add("result", result);
        return out;
    }

    /**
     * An outlet's cart of a payment method as the cart screens read it (the pelapak cart here, the
     * ordinary and old carts in CartApi and OldCartApi): puts isClearCart, isChangePrice and
     * ChangePrice (when some) into out and returns the lines' rows. Lines show the prices they were
     * taken at; ChangePrice lists those whose catalogue price moved since, or whose quantity is
     * above the stock. A cart not read for 3 days is emptied (isClearCart "Y").
     */
    static JsonArray readCart(BackendState state, String outletId, int methodId, JsonObject out) {
        PelapakState p = PelapakState.of(state);
        PelapakState.CartInfo info = p.cart(outletId, methodId);
        long now = System.currentTimeMillis();
        boolean expired = info.lastRead > 0 && now - info.lastRead > PelapakState.CART_EXPIRY_MS
                && !state.cart(outletId, methodId).isEmpty();
        if (expired) {
            p.clear(outletId, methodId, info);
        }
        info.lastRead = now;
        JsonArray result = new JsonArray();
        JsonArray changed = new JsonArray();
        Set<String> inCart = new HashSet<>();
        for (BackendState.CartLine line : state.cart(outletId, methodId)) {
            BackendState.Product product = state.product(line.productId);
            long[] taken = p.takenPrice(info, product);
            inCart.add(product.id);
            JsonObject r = new JsonObject();
            r.addProperty("ProductName", product.name);
            r.addProperty("ProductID", product.id);
            r.addProperty("CartProductPrice", product.withPpn(taken[0]));
            r.addProperty("CartProductPriceAfterDiscount", product.withPpn(taken[1]));
            r.addProperty("CartProductQty", line.qty);
            r.addProperty("ProductType", product.typeClass);
            r.addProperty("PackName", product.pack);
            r.addProperty("PackUnit", product.saleUnitConverted);
            r.addProperty("ProductStock", product.stock);
            r.addProperty("CartProductPriceBeforePPN", taken[0]);
            r.addProperty("CartProductPriceAfterDiscountBeforePPN", taken[1]);
            result.add(r);
            if (taken[1] != product.discountedPrice() || line.qty > product.stock) {
                JsonObject c = new JsonObject();
                c.addProperty("ProductName", product.name);
                c.addProperty("ProductID", product.id);
                c.addProperty("CartProductPriceAfterDiscount", product.withPpn(taken[1]));
                c.addProperty("ProductPriceAfterDiscount", product.withPpn(product.discountedPrice()));
                c.addProperty("CartProductQty", line.qty);
                c.addProperty("ProductTypeClass", product.typeClass);
                c.addProperty("PackName", product.pack);
                c.addProperty("PackUnit", product.saleUnitConverted);
                c.addProperty("ProductStock", product.stock);
                c.addProperty("ProductPriceWholesaleBeforePPN", product.discountedPrice());
                changed.add(c);
            }
        }
        // A line removed and put in again later is taken at the price of then.
        info.prices.keySet().retainAll(inCart);
        out.addProperty("isClearCart", expired ? "Y" : "N");
        out.addProperty("isChangePrice", changed.size() > 0 ? "Y" : "N");
        if (changed.size() > 0) {
            out.add("ChangePrice", changed);
        }
        return result;
    }

    /** POST {"data":[{Id_Product, Qty, UserID, ProductPriceAfterDiscount}]} → {"status":"OK"|"FAILED"}. */
    static JsonObject updateQty(Call call, BackendState state) {
        JsonObject d = call.data();
        BackendState.Account a = CartApi.account(state, Call.str(d, "UserID"));
        int qty = CatalogueApi.intParam(Call.str(d, "Qty"), 0);
        boolean ok = a != null && qty >= 1 && state.setCartQty(a.outletId, null, Call.str(d, "Id_Product"), qty, a.userId);
        return status(ok ? null : "Jumlah produk tidak valid");
    }

    /**
     * POST ?id&methodid {"data":[{ProductID, StockProduct}]} → {"status":"OK"}: those lines take the
     * catalogue's current prices, and a quantity above the stock sent comes down to it (0: removed).
     */
    static JsonObject updateCartFinal(Call call, BackendState state) {
        BackendState.Account a = CartApi.account(state, call.param("id"));
        if (a == null) {
            return status("Pengguna tidak dikenal");
        }
        PelapakState p = PelapakState.of(state);
        int methodId = CatalogueApi.intParam(call.param("methodid"), PelapakState.METHOD);
        PelapakState.CartInfo info = p.cart(a.outletId, methodId);
        for (JsonElement e : call.dataList("data")) {
            JsonObject d = e.getAsJsonObject();
            BackendState.Product product = state.product(Call.str(d, "ProductID"));
            if (product == null) {
                continue;
            }
            info.prices.put(product.id, new long[]{product.price, product.discountedPrice()});
            int stock = CatalogueApi.intParam(Call.str(d, "StockProduct"), product.stock);
            for (BackendState.CartLine line : state.cart(a.outletId, methodId)) {
                if (line.productId.equals(product.id) && line.qty > stock) {
                    if (stock < 1) {
                        state.removeFromCart(a.outletId, methodId, product.id);
                    } else {
                        state.setCartQty(a.outletId, methodId, product.id, stock, a.userId);
                    }
                }
            }
        }
        return status(null);
    }

    /**
     * GET ?entryId → {"queryResult":[{ProductID, ProductName, CartProductQty, QtyBundling}]}: the
     * bundled products of the user's pelapak cart whose quantity is not a multiple of the bundle.
     */
    static JsonObject validateBundling(Call call, BackendState state) {
        BackendState.Account a = CartApi.account(state, call.param("entryId"));
        PelapakState p = PelapakState.of(state);
        JsonArray rows = new JsonArray();
        if (a != null) {
            for (BackendState.CartLine line : state.cart(a.outletId, PelapakState.METHOD)) {
                Integer bundle = p.bundling.get(line.productId);
                if (bundle != null && bundle > 1 && line.qty % bundle != 0) {
                    JsonObject r = new JsonObject();
                    r.addProperty("ProductID", line.productId);
                    r.addProperty("ProductName", state.product(line.productId).name);
                    r.addProperty("CartProductQty", line.qty);
                    r.addProperty("QtyBundling", bundle);
                    rows.add(r);
                }
            }
        }
        return queryResult(rows);
    }

    /**
     * GET ?orderIdEcommerce&ecommerceId&outletId&userId → {"queryResult":[{flagOrderIdEcommerce}]}:
     * 1 when a pelapak order with that shop order number was already processed, else 0.
     */
    static JsonObject checkOrderId(Call call, BackendState state) {
        boolean used = PelapakState.of(state).processed(call.param("orderIdEcommerce"),
                CatalogueApi.intParam(call.param("ecommerceId"), 0));
        JsonObject r = new JsonObject();
        r.addProperty("flagOrderIdEcommerce", used ? 1 : 0);
        JsonArray rows = new JsonArray();
        rows.add(r);
        return queryResult(rows);
    }

    // ---- the destination address ----

    /**
     * GET ?userId → {"queryResult":[{bup_ecommerce}]}: the platform (RealEcommerceID) of the shop
     * the user's cart holds an order of, else of the outlet's first shop; empty when none.
     */
    static JsonObject getChoosenEcommerce(Call call, BackendState state) {
        BackendState.Account a = CartApi.account(state, call.param("userId"));
        PelapakState p = PelapakState.of(state);
        JsonArray rows = new JsonArray();
        if (a != null) {
            PelapakState.CartInfo info = p.cart(a.outletId);
            PelapakState.Channel c = info.address != null ? p.channel(info.address.ecommerceId) : null;
            if (c == null && !p.channels(a.outletId).isEmpty()) {
                c = p.channels(a.outletId).get(0);
            }
            if (c != null) {
                JsonObject r = new JsonObject();
                r.addProperty("bup_ecommerce", c.realEcommerceId);
                rows.add(r);
            }
        }
        return queryResult(rows);
    }

    /** GET ?outletID&ecommerceID=<RealEcommerceID> → {"queryResult":[{EkspedisiID, EkspedisiName}]}. */
    static JsonObject getEkspedisi(Call call, BackendState state) {
        int real = CatalogueApi.intParam(call.param("ecommerceID"), 0);
        JsonArray rows = new JsonArray();
        for (PelapakState.Courier c : PelapakState.of(state).couriers) {
            if (c.realEcommerceIds.contains(real)) {
                JsonObject r = new JsonObject();
                r.addProperty("EkspedisiID", c.ekspedisiId);
                r.addProperty("EkspedisiName", c.name);
                rows.add(r);
            }
        }
        return queryResult(rows);
    }

    /** POST {"data":[{OrderIDEcommerce, EcommerceID, EkspedisiID, ..., EntryID}]} → the cart's address; {"status":"OK"}. */
    static JsonObject insertAddress(Call call, BackendState state) {
        JsonObject d = call.data();
        BackendState.Account a = CartApi.account(state, Call.str(d, "EntryID"));
        if (a == null) {
            return status("Pengguna tidak dikenal");
        }
        PelapakState.of(state).cart(a.outletId).address = address(d);
        return status(null);
    }

    /**
     * POST {"data":[{NoOrderEcommerce, EcommerceID, EkspedisiID, NoResi, EkspedisiPrice, OrderDate,
     * Customer..., Dropship..., EntryID, OutletID, MethodID}]} (ProccessOrderPelapakService) →
     * {"status":"OK","orderID"}: a pelapak order of the user's cart with this address; the cart is
     * emptied and the shop's order leaves the list. "FALSE": the cart is empty; "FAILED": the shop
     * order number was processed before.
     */
    static JsonObject insertTransaction(Call call, BackendState state) {
        JsonObject d = call.data();
        BackendState.Account a = CartApi.account(state, Call.str(d, "EntryID"));
        PelapakState p = PelapakState.of(state);
        int methodId = CatalogueApi.intParam(Call.str(d, "MethodID"), PelapakState.METHOD);
        JsonObject out = new JsonObject();
        if (a == null || state.cart(a.outletId, methodId).isEmpty()) {
            out.addProperty("status", "FALSE");
            return out;
        }
        PelapakState.Address address = address(d);
        if (p.processed(address.orderIdEcommerce, address.ecommerceId)) {
            out.addProperty("status", "FAILED");
            out.addProperty("message", "Order Id Sudah pernah Diinput");
            return out;
        }
        PelapakState.Order o = p.process(a, address, methodId, Call.str(d, "NoResi"));
        out.addProperty("status", "OK");
        out.addProperty("orderID", o.orderId);
        return out;
    }

    // ---- tracking ----

    /**
     * GET ?OrderID → {"result":[{ProductName, OrderProductPriceAfterDiscount, OrderProductQty,
     * subTotal, ProductWeight}]}: the order's lines while it is not split into SPs (then empty).
     */
    static JsonObject lacakDetail(Call call, BackendState state) {
        PelapakState.Order o = PelapakState.of(state).order(call.param("OrderID"));
        JsonArray rows = new JsonArray();
        if (o != null && o.sp.isEmpty()) {
            for (PelapakState.OrderLine l : o.lines) {
                JsonObject r = new JsonObject();
                r.addProperty("ProductName", l.productName);
                r.addProperty("OrderProductPriceAfterDiscount", l.price);
                r.addProperty("OrderProductQty", l.qty);
                r.addProperty("subTotal", l.price * l.qty);
                r.addProperty("ProductWeight", l.weight);
                rows.add(r);
            }
        }
        return result(rows);
    }

    /** GET ?OrderID → {"result":[{NoSP, Order_Status}]}. */
    static JsonObject lacakSp(Call call, BackendState state) {
        PelapakState.Order o = PelapakState.of(state).order(call.param("OrderID"));
        JsonArray rows = new JsonArray();
        if (o != null) {
            for (PelapakState.Sp sp : o.sp) {
                JsonObject r = new JsonObject();
                r.addProperty("NoSP", sp.noSP);
                r.addProperty("Order_Status", sp.status);
                rows.add(r);
            }
        }
        return result(rows);
    }

    /** GET ?SPNumber&OrderID → {"result":[{ProductID, ProductName, OrderPrice, Qty, TotalPrice, Order_Status}]}. */
    static JsonObject lacakSpLines(Call call, BackendState state) {
        PelapakState.Order o = PelapakState.of(state).order(call.param("OrderID"));
        JsonArray rows = new JsonArray();
        if (o != null) {
            for (PelapakState.Sp sp : o.sp) {
                if (!sp.noSP.trim().equals(String.valueOf(call.param("SPNumber")).trim())) {
                    continue;
                }
                for (PelapakState.OrderLine l : sp.lines) {
                    JsonObject r = line(l);
                    r.addProperty("ProductID", l.productId);
                    r.addProperty("Order_Status", l.status.isEmpty() ? sp.status : l.status);
                    rows.add(r);
                }
            }
        }
        return result(rows);
    }

    /** GET ?OrderID → {"result":[{ProductName, OrderPrice, Qty, TotalPrice}]}: the lines that could not be served. */
    static JsonObject lacakUnserved(Call call, BackendState state) {
        PelapakState.Order o = PelapakState.of(state).order(call.param("OrderID"));
        JsonArray rows = new JsonArray();
        if (o != null) {
            for (PelapakState.OrderLine l : o.unserved) {
                rows.add(line(l));
            }
        }
        return result(rows);
    }

    /**
     * GET ?Waybill&Courier → the courier tracking in RajaOngkir's shape {"rajaongkir":{query,
     * status {code, description}, result {delivered, delivery_status {status, pod_receiver,
     * pod_date, pod_time}, manifest [...]}}}; an unknown waybill answers code 400 and no result.
     */
    static JsonObject lacakResi(Call call, BackendState state) {
        String waybill = call.param("Waybill");
        String courier = call.param("Courier");
        PelapakState.Waybill w = null;
        for (PelapakState.Waybill x : PelapakState.of(state).waybills) {
            if (x.waybill.equalsIgnoreCase(String.valueOf(waybill).trim()) && x.courier.equalsIgnoreCase(String.valueOf(courier).trim())) {
                w = x;
            }
        }
        JsonObject query = new JsonObject();
        query.addProperty("waybill", waybill);
        query.addProperty("courier", courier);
        JsonObject status = new JsonObject();
        JsonObject ro = new JsonObject();
        ro.add("query", query);
        ro.add("status", status);
        if (w == null) {
            status.addProperty("code", 400);
            status.addProperty("description", "Invalid waybill. Nomor resi tidak ditemukan.");
            ro.add("result", JsonNull.INSTANCE);
        } else {
            status.addProperty("code", 200);
            status.addProperty("description", "OK");
            boolean delivered = "DELIVERED".equals(w.status);
            JsonObject ds = new JsonObject();
            ds.addProperty("status", w.status);
            ds.addProperty("pod_receiver", delivered ? w.receiver : "");
            ds.addProperty("pod_date", delivered ? w.date : "");
            ds.addProperty("pod_time", delivered ? w.time : "");
            JsonArray manifest = new JsonArray();
            for (PelapakState.Manifest m : w.manifest) {
                JsonObject r = new JsonObject();
                r.addProperty("manifest_description", m.description);
                r.addProperty("manifest_date", m.date);
                r.addProperty("manifest_time", m.time);
                r.addProperty("city_name", m.city);
                manifest.add(r);
            }
            JsonObject result = new JsonObject();
            result.addProperty("delivered", delivered);
            result.add("delivery_status", ds);
            result.add("manifest", manifest);
            ro.add("result", result);
        }
        JsonObject out = new JsonObject();
        out.add("rajaongkir", ro);
        return out;
    }

    // ---- joint orders ----

    /** GET ?outletID → {"result":[{JointOrderID, ProductName, StartDate, EndDate, minDisc, maxDisc, TotalOutlets}]}. */
    static JsonObject jointOrderList(Call call, BackendState state) {
        JsonArray rows = new JsonArray();
        for (PelapakState.JointOrder j : PelapakState.of(state).jointOrders) {
            JsonObject r = new JsonObject();
            r.addProperty("JointOrderID", j.jointOrderId);
            r.addProperty("ProductName", j.productName);
            r.addProperty("StartDate", j.startDate);
            r.addProperty("EndDate", j.endDate);
            r.addProperty("minDisc", j.minDisc());
            r.addProperty("maxDisc", j.maxDisc());
            r.addProperty("TotalOutlets", j.joined().size());
            rows.add(r);
        }
        return result(rows);
    }

    /** GET ?jo&out → {"result":[{JointOrderID, ProductID, ProductName, MedPack, PackName, StartDate, ProductPrice, EndDate, minDisc, maxDisc, TotalOutlets, OutletName}]}. */
    static JsonObject jointOrderHeader(Call call, BackendState state) {
        PelapakState.JointOrder j = PelapakState.of(state).jointOrder(call.param("jo"));
        JsonArray rows = new JsonArray();
        if (j != null) {
            BackendState.Outlet outlet = state.outlet(call.param("out"));
            JsonObject r = new JsonObject();
            r.addProperty("JointOrderID", j.jointOrderId);
            r.addProperty("ProductID", j.productId);
            r.addProperty("ProductName", j.productName);
            r.addProperty("MedPack", j.medPack);
            r.addProperty("PackName", j.packName);
            r.addProperty("StartDate", j.startDate);
            r.addProperty("ProductPrice", j.productPrice);
            r.addProperty("EndDate", j.endDate);
            r.addProperty("minDisc", j.minDisc());
            r.addProperty("maxDisc", j.maxDisc());
            r.addProperty("TotalOutlets", j.joined().size());
            r.addProperty("OutletName", outlet == null ? "" : outlet.name);
            rows.add(r);
        }
        return result(rows);
    }

    /**
     * GET ?jo&outletID → {"result":[{PackID, PackName, JointOrderMinOrder, JointOrderMaxOrder,
     * PointQty, JointOrderPharmanetDiscount, JointOrderProductQty (gathered), ProductQty (the
     * outlet's)}]}, one row per discount tier.
     */
    static JsonObject jointOrderDetails(Call call, BackendState state) {
        PelapakState.JointOrder j = PelapakState.of(state).jointOrder(call.param("jo"));
        String outletId = call.param("outletID");
        JsonArray rows = new JsonArray();
        if (j != null) {
            for (PelapakState.Tier t : j.tiers) {
                JsonObject r = new JsonObject();
                r.addProperty("PackID", t.packId);
                r.addProperty("PackName", t.packName);
                r.addProperty("JointOrderMinOrder", t.minOrder);
                r.addProperty("JointOrderMaxOrder", t.maxOrder);
                r.addProperty("PointQty", t.pointQty);
                r.addProperty("JointOrderPharmanetDiscount", t.discount);
                r.addProperty("JointOrderProductQty", j.gathered(t.discount));
                r.addProperty("ProductQty", j.qty(outletId, t.discount));
                rows.add(r);
            }
        }
        return result(rows);
    }

    /**
     * GET ?JointOrderID → {"resultParticipant":[{JointOrderID, ProductID, PackID, PackName,
     * OutletName, OutletID, Discounts:[{Discount, OrderQty}]}], "resultHeaderParticipant":[{Discount,
     * OrderQty, PackName, PackID}], "resultTotalParticipant":[...the totals per tier]}.
     */
    static JsonObject jointOrderParticipants(Call call, BackendState state) {
        PelapakState.JointOrder j = PelapakState.of(state).jointOrder(call.param("JointOrderID"));
        JsonArray participants = new JsonArray();
        JsonArray header = new JsonArray();
        JsonArray total = new JsonArray();
        if (j != null) {
            for (PelapakState.Participant p : j.joined()) {
                BackendState.Outlet outlet = state.outlet(p.outletId);
                JsonObject r = new JsonObject();
                r.addProperty("JointOrderID", j.jointOrderId);
                r.addProperty("ProductID", j.productId);
                r.addProperty("PackID", j.medPack);
                r.addProperty("PackName", j.packName);
                r.addProperty("OutletName", outlet == null ? p.outletId : outlet.name);
                r.addProperty("OutletID", p.outletId);
                JsonArray cells = new JsonArray();
                for (PelapakState.Tier t : j.tiers) {
                    cells.add(cell(t, j.qty(p.outletId, t.discount)));
                }
                r.add("Discounts", cells);
                participants.add(r);
            }
            for (PelapakState.Tier t : j.tiers) {
                header.add(cell(t, 0));
                total.add(cell(t, j.gathered(t.discount)));
            }
        }
        JsonObject out = new JsonObject();
        out.add("resultParticipant", participants);
        out.add("resultHeaderParticipant", header);
        out.add("resultTotalParticipant", total);
        return out;
    }

    /**
     * POST {ProductPrice, JointOrderID, UserID, OutletID, data:[{JointOrderDiscount,
     * JointOrderPoint, ProductQty}]} → {"result":"OK"}: the outlet's quantity at each tier sent (0
     * withdraws it). "FAILED" with a message for an unknown joint order, tier or a quantity outside
     * the tier's range.
     */
    static JsonObject addJointOrder(Call call, BackendState state) {
        JsonObject body = CartApi.body(call);
        PelapakState.JointOrder j = PelapakState.of(state).jointOrder(Call.str(body, "JointOrderID"));
        String outletId = Call.str(body, "OutletID");
        JsonArray data = call.dataList("data");
        String error = j == null || state.outlet(outletId) == null ? "Order bersama tidak ditemukan"
                : data.size() == 0 ? "Tidak ada pesanan" : null;
        for (int i = 0; error == null && i < data.size(); i++) {
            JsonObject d = data.get(i).getAsJsonObject();
            PelapakState.Tier t = j.tier(Call.str(d, "JointOrderDiscount"));
            int qty = CatalogueApi.intParam(Call.str(d, "ProductQty"), -1);
            if (t == null) {
                error = "Diskon tidak dikenal";
            } else if (qty != 0 && (qty < t.minOrder || qty > t.maxOrder)) {
                error = "Jumlah " + t.minOrder + " - " + t.maxOrder;
            }
        }
        JsonObject out = new JsonObject();
        if (error != null) {
            out.addProperty("result", "FAILED");
            out.addProperty("message", error);
            return out;
        }
        PelapakState.Participant participant = null;
        for (PelapakState.Participant p : j.participants) {
            if (p.outletId.equals(outletId)) {
                participant = p;
            }
        }
        if (participant == null) {
            participant = new PelapakState.Participant();
            participant.outletId = outletId;
            j.participants.add(participant);
        }
        for (JsonElement e : data) {
            JsonObject d = e.getAsJsonObject();
            participant.qty.put(Call.str(d, "JointOrderDiscount"), CatalogueApi.intParam(Call.str(d, "ProductQty"), 0));
        }
        out.addProperty("result", "OK");
        return out;
    }

    // ---- helpers ----

    /** "10" or "10%" → 10 (0 when not a number). */
    static int percent(String discount) {
        String s = discount == null ? "" : discount.replace("%", "").trim();
        try {
            return (int) Math.round(Double.parseDouble(s));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject cell(PelapakState.Tier t, int qty) {
        JsonObject c = new JsonObject();
        c.addProperty("Discount", t.discount);
        c.addProperty("OrderQty", qty);
        c.addProperty("PackName", t.packName);
        c.addProperty("PackID", t.packId);
        return c;
    }

    private static JsonObject line(PelapakState.OrderLine l) {
        JsonObject r = new JsonObject();
        r.addProperty("ProductName", l.productName);
        r.addProperty("OrderPrice", l.price);
        r.addProperty("Qty", l.qty);
        r.addProperty("TotalPrice", l.price * l.qty);
        return r;
    }

    private static String courierName(PelapakState p, String ekspedisiId) {
        for (PelapakState.Courier c : p.couriers) {
            if (c.ekspedisiId.equals(ekspedisiId)) {
                return c.name;
            }
        }
        return ekspedisiId == null ? "" : ekspedisiId;
    }

    private static JsonObject address(PelapakState.Address a) {
        JsonObject o = new JsonObject();
        o.addProperty("EcommerceID", a.ecommerceId);
        o.addProperty("EkspedisiID", a.ekspedisiId);
        o.addProperty("EkspedisiPrice", a.ekspedisiPrice);
        o.addProperty("OrderDate", a.orderDate);
        o.addProperty("CustomerName", a.customerName);
        o.addProperty("CustomerPhone", a.customerPhone);
        o.addProperty("CustomerProvinsi", a.province);
        o.addProperty("CustomerCity", a.city);
        o.addProperty("CustomerSubDistrict", a.subDistrict);
        o.addProperty("CustomerPosCode", a.posCode);
        o.addProperty("CustomerAddress", a.address);
        o.addProperty("OrderIDEcommerce", a.orderIdEcommerce);
        o.addProperty("DropshipYN", a.dropshipYN);
        o.addProperty("DropshipperName", a.dropshipperName);
        o.addProperty("DropshipperPhone", a.dropshipperPhone);
        return o;
    }

    /** An address from the app's fields (OrderIDEcommerce or NoOrderEcommerce for the shop order number). */
    private static PelapakState.Address address(JsonObject d) {
        PelapakState.Address a = new PelapakState.Address();
        a.ecommerceId = CatalogueApi.intParam(Call.str(d, "EcommerceID"), 0);
        a.ekspedisiId = text(d, "EkspedisiID");
        a.ekspedisiPrice = CatalogueApi.intParam(Call.str(d, "EkspedisiPrice"), 0);
        a.orderDate = text(d, "OrderDate");
        a.customerName = text(d, "CustomerName");
        a.customerPhone = text(d, "CustomerPhone");
        a.province = text(d, "CustomerProvinsi");
        a.city = text(d, "CustomerCity");
        a.subDistrict = text(d, "CustomerSubDistrict");
        a.posCode = text(d, "CustomerPosCode");
        a.address = text(d, "CustomerAddress");
        a.orderIdEcommerce = d.has("OrderIDEcommerce") ? text(d, "OrderIDEcommerce") : text(d, "NoOrderEcommerce");
        a.dropshipYN = d.has("DropshipYN") ? text(d, "DropshipYN") : "N";
        a.dropshipperName = text(d, "DropshipperName");
        a.dropshipperPhone = text(d, "DropshipperPhone");
        return a;
    }

    private static String text(JsonObject d, String member) {
        String s = Call.str(d, member);
        return s == null ? "" : s;
    }

    private static JsonObject statusRow(String orderIdEcommerce, String status) {
        JsonObject r = new JsonObject();
        r.addProperty("OrderIDEcommerce", orderIdEcommerce);
        r.addProperty("Status", status);
        return r;
    }

    private static JsonObject queryResult(JsonArray rows) {
        JsonObject out = new JsonObject();
        out.add("queryResult", rows);
        return out;
    }

    private static JsonObject result(JsonArray rows) {
        JsonObject out = new JsonObject();
        out.add("result", rows);
        return out;
    }

    private static JsonObject status(String error) {
        JsonObject out = new JsonObject();
        out.addProperty("status", error == null ? "OK" : "FAILED");
        if (error != null) {
            out.addProperty("message", error);
        }
        return out;
    }
}
