// Part of the backend stand-in (see BackendServer): the V3 cart's checkout (CartActivityV3NEW,
// ShippingCartActivityV3). It serves checkCartOwner.php (the checks before an order), checkoutorderdist
// (an order on the distributor's own terms), the precursor letter (getsppdoctemplate, uploadsppb2b)
// and the shipping screen's tariff check; its register() also registers the billing services
// (PaymentApi) and Koinworks (KoinworksApi). Rules and couriers: CheckoutState; orders are made with
// OrdersState and empty the cart.
//
// getcartapp is CartApi's (the cart and its totals). This area wraps it, so register it after
// CartApi (and before OldCartApi, which hands the V3 requests of shared paths on to it): before the
// cart is read, lines above the product's stock are cut to the stock (or dropped at no stock) and
// the answer's status says FORCEUPDATEDATA from then until the owner changes the cart (whichever
// screen read it first, the cart screen shows the notice); after it, the answer gets the checkout's fields:
// invalidtypeclass / minvaluetypeclass (a product class below its least total), isprekursor (a
// precursor product in the cart) and spp (the uploaded letter's URL). It also notes which cart the
// outlet read, the cart its checkout then takes.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class CheckoutApi {

    private static final String V = "/AppB2B/V30611/";
    private static final String TRANSACTION = "/b2b-app/v1/transaction/";
    static final String GET_CART = TRANSACTION + "getcartapp";

    private CheckoutApi() {
    }

    static void register(Map<String, Endpoint> routes) {
        Endpoint cart = routes.get(GET_CART);
        if (cart != null) {
            routes.put(GET_CART, (c, s) -> getCartApp(c, s, cart));
        }
        routes.put(TRANSACTION + "uploadsppb2b", CheckoutApi::uploadSpp);
        routes.put(TRANSACTION + "getsppdoctemplate", CheckoutApi::sppTemplate);
        routes.put(TRANSACTION + "checkoutorderdist", CheckoutApi::checkoutDist);
        routes.put(V + "checkCartOwner.php", CheckoutApi::checkCart);
        routes.put("/eksternal-ekspedisi/v2/b2b/tariffcheck", CheckoutApi::tariffCheck);
        PaymentApi.register(routes);
        KoinworksApi.register(routes);
    }

    private static CheckoutState checkout(BackendState state) {
        return CheckoutState.of(state);
    }

    // ---- the cart as read ----

    static JsonObject getCartApp(Call call, BackendState state, Endpoint cartApi) throws Exception {
        JsonObject body = CartApi.body(call);
        String outletId = Call.str(body, "outletid");
        int methodId = CatalogueApi.intParam(Call.str(body, "paymentmethodid"), -1);
        int userId = CatalogueApi.intParam(Call.str(body, "entryid"), 0);
        boolean changed = false;
        if ("Y".equalsIgnoreCase(Call.str(body, "checkchangedatayn"))) {
            for (BackendState.CartLine line : state.cart(outletId, methodId)) {
                BackendState.Product p = state.product(line.productId);
                if (p == null || p.stock <= 0) {
                    if ("Y".equalsIgnoreCase(Call.str(body, "forcedeleteproductyn"))) {
                        changed |= state.removeFromCart(outletId, methodId, line.productId);
                    }
                } else if (line.qty > p.stock) {
                    changed |= state.setCartQty(outletId, methodId, line.productId, p.stock, line.updatedBy);
                }
            }
        }
        JsonObject answer = cartApi.handle(call, state).getAsJsonObject();
        JsonObject data = answer.getAsJsonObject("data");
        if (data == null) {
            return answer;
        }
        CheckoutState co = checkout(state);
        int cartId = data.getAsJsonObject("header").get("cartid").getAsInt();
        co.cartRead(outletId, methodId, cartId, userId);
        List<BackendState.CartLine> lines = state.cart(outletId, methodId);
        String invalidClass = "";
        long minimum = 0;
        for (String typeClass : co.typeClassesWithMinimum()) {
            long total = 0;
            for (BackendState.CartLine l : lines) {
                BackendState.Product p = state.product(l.productId);
                if (typeClass.equals(p.typeClass)) {
                    total += p.discountedPrice() * l.qty;
                }
            }
            if (total > 0 && total < co.typeClassMinimum(typeClass)) {
                invalidClass = typeClass;
                minimum = co.typeClassMinimum(typeClass);
                break;
            }
        }
        data.addProperty("invalidtypeclass", invalidClass);
        data.addProperty("minvaluetypeclass", minimum);
        data.addProperty("isprekursor", precursors(state, lines).isEmpty() ? "false" : "true");
        CheckoutState.Letter letter = co.letter(cartId);
        data.addProperty("spp", letter == null ? "" : letter.url);
        if (co.dataChanged(outletId, methodId, lines, changed)) {
            data.addProperty("status", "FORCEUPDATEDATA");
        }
        return answer;
    }

    private static List<String> precursors(BackendState state, List<BackendState.CartLine> lines) {
        List<String> names = new ArrayList<>();
        for (BackendState.CartLine l : lines) {
            if (checkout(state).precursor(l.productId)) {
                names.add(state.product(l.productId).name);
            }
        }
        return names;
    }

    // ---- precursor letter ----

    /**
     * POST (the getcartapp body) → the letter to fill in as a PDF: the outlet and the precursor
     * products of its cart with their quantities. Answered as raw bytes (RawAnswer).
     */
    static JsonObject sppTemplate(Call call, BackendState state) {
        JsonObject body = CartApi.body(call);
        String outletId = Call.str(body, "outletid");
        int methodId = CatalogueApi.intParam(Call.str(body, "paymentmethodid"), -1);
        BackendState.Outlet outlet = state.outlet(outletId);
        BackendState.Account a = CartApi.account(state, Call.str(body, "entryid"));
        List<String> text = new ArrayList<>();
        text.add("SURAT PESANAN PREKURSOR FARMASI");
        text.add("Tanggal: " + new SimpleDateFormat("dd MMMM yyyy", new Locale("id")).format(new Date()));
        text.add("Yang bertanda tangan di bawah ini: " + (a == null ? "" : a.fullName));
        text.add("Apotek: " + (outlet == null ? outletId : outlet.name + ", " + outlet.address));
        text.add("Mengajukan pesanan prekursor kepada PT Dornetix Farma:");
        int n = 1;
        for (BackendState.CartLine l : state.cart(outletId, methodId)) {
            if (checkout(state).precursor(l.productId)) {
                BackendState.Product p = state.product(l.productId);
                text.add(n++ + ". " + p.name + " - " + l.qty + " " + p.pack);
            }
        }
        text.add("Untuk keperluan apotek. Tanda tangan Apoteker Penanggung Jawab, SIPA dan stempel:");
        throw new RawAnswer(pdf(text), "application/pdf");
    }

    /**
     * POST {cartid, outletid, entryid, paymentmethodid, filespp: Base64 PDF} → {"data":{"message"}}:
     * the letter is stored (storage folder spp/<outlet>/) and the cart's next read gives its URL.
     */
    static JsonObject uploadSpp(Call call, BackendState state) throws IOException {
        JsonObject body = CartApi.body(call);
        int cartId = CatalogueApi.intParam(Call.str(body, "cartid"), 0);
        CheckoutState.CartRef cart = checkout(state).cartById(cartId);
        String message;
        byte[] pdf = null;
        try {
            String file = Call.str(body, "filespp");
            pdf = file == null ? null : Base64.getMimeDecoder().decode(file);
        } catch (IllegalArgumentException notBase64) {
            pdf = null;
        }
        if (cart == null || !cart.outletId.equals(Call.str(body, "outletid"))) {
            message = "Keranjang tidak ditemukan, silahkan muat ulang keranjang anda";
        } else if (pdf == null || pdf.length < 5 || !new String(pdf, 0, 5, StandardCharsets.ISO_8859_1).equals("%PDF-")) {
            message = "File surat prekursor harus berupa PDF";
        } else {
            String path = "spp/" + cart.outletId + "/SPP-" + cartId + ".pdf";
            File f = new File(BackendServer.storageDir(), path);
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), pdf);
            checkout(state).putLetter(cartId, "https://firebasestorage.dornetix.example/storage/" + path, pdf.length);
            message = "Surat prekursor berhasil diunggah";
        }
        JsonObject data = new JsonObject();
        data.addProperty("message", message);
        return StartLoginApi.wrap(data);
    }

    // ---- checks and the distributor's checkout ----

    /**
     * POST {"data":[{EntryID, OutletID, RoleID, PaymentMethod, ...}]} → {"status", "firstOrderYN",
     * and the list of the refusal}: the checks of the outlet's cart of that payment method, then
     * its tiered prices (resultHargaBertingkat) for the owner to agree to.
     */
    static JsonObject checkCart(Call call, BackendState state) {
        JsonObject d = call.data();
        String outletId = Call.str(d, "OutletID");
        int methodId = CatalogueApi.intParam(Call.str(d, "PaymentMethod"), -1);
        JsonObject answer = checks(state, outletId, methodId);
        if ("OK".equals(answer.get("status").getAsString())) {
            JsonArray notes = tieredPrices(state, state.cart(outletId, methodId));
            if (notes.size() > 0) {
                answer.addProperty("status", "resultHargaBertingkat");
                answer.add("resultHargaBertingkat", notes);
            }
        }
        answer.addProperty("firstOrderYN", OrdersState.of(state).orders(outletId).isEmpty() ? "Y" : "N");
        return answer;
    }

    /**
     * The tiered-price notes (seed key "tieredPrices", records {productId, minQty, note}) of the
     * cart's lines at or above their tier: the owner agrees to them before ordering.
     */
    static JsonArray tieredPrices(BackendState state, List<BackendState.CartLine> lines) {
        JsonArray notes = new JsonArray();
        JsonElement section = state.section("tieredPrices");
        if (section == null || !section.isJsonObject() || !section.getAsJsonObject().has("records")) {
            return notes;
        }
        for (BackendState.CartLine l : lines) {
            for (JsonElement t : section.getAsJsonObject().getAsJsonArray("records")) {
                JsonObject tier = t.getAsJsonObject();
                if (l.productId.equals(Call.str(tier, "productId"))
                        && l.qty >= CatalogueApi.intParam(Call.str(tier, "minQty"), Integer.MAX_VALUE)) {
                    JsonObject note = new JsonObject();
                    note.addProperty("Keterangan", Call.str(tier, "note"));
                    notes.add(note);
                }
            }
        }
        return notes;
    }

    /**
     * The checks before an order of a cart, in this order: barred outlet (OutletBanned), empty cart
     * (FALSE), overdue invoices (resultOverdue), prohibited products, quantity above stock
     * (resultOutOfStock), monthly caps (result100Product), the largest order (resultLimitPerOrder),
     * a precursor product without its letter. {"status":"OK"} when all pass.
     */
    static JsonObject checks(BackendState state, String outletId, int methodId) {
        CheckoutState co = checkout(state);
        List<BackendState.CartLine> lines = state.cart(outletId, methodId);
        JsonObject out = new JsonObject();
        JsonArray list = new JsonArray();
        if (co.banned(outletId)) {
            return status(out, "OutletBanned");
        }
        if (lines.isEmpty()) {
            return status(out, "FALSE");
        }
        if (co.overdue(outletId)) {
            return status(out, "resultOverdue");
        }
        for (BackendState.CartLine l : lines) {
            if (co.prohibited(outletId, l.productId)) {
                JsonObject r = new JsonObject();
                r.addProperty("ProductName", state.product(l.productId).name);
                list.add(r);
            }
        }
        if (list.size() > 0) {
            out.add("resultProhibitedProduct", list);
            return status(out, "resultProhibitedProduct");
        }
        for (BackendState.CartLine l : lines) {
            BackendState.Product p = state.product(l.productId);
            if (l.qty > p.stock) {
                JsonObject r = new JsonObject();
                r.addProperty("ProductName", p.name);
                r.addProperty("TtlQty", p.stock);
                list.add(r);
            }
        }
        if (list.size() > 0) {
            out.add("resultOutOfStock", list);
            return status(out, "resultOutOfStock");
        }
        list = aboveMonthlyCap(state, outletId, lines);
        if (list.size() > 0) {
            out.add("result100Product", list);
            return status(out, "result100Product");
        }
        long total = cartTotal(state, lines, 0);
        if (total > co.maxOrderAmount()) {
            JsonObject r = new JsonObject();
            r.addProperty("ErrorDescription", "Total pesanan " + rupiah(total) + " melebihi batas " + rupiah(co.maxOrderAmount())
                    + " per pesanan. Mohon kurangi jumlah barang di keranjang anda.");
            list.add(r);
            out.add("resultLimitPerOrder", list);
            return status(out, "resultLimitPerOrder");
        }
        List<String> precursors = precursors(state, lines);
        CheckoutState.CartRef ref = co.lastCart(outletId);
        if (!precursors.isEmpty() && (ref == null || ref.paymentMethodId != methodId || co.letter(ref.cartId) == null)) {
            out.addProperty("message", "Mohon unggah Surat Pesanan Prekursor untuk " + String.join(", ", precursors)
                    + " sebelum memproses pesanan.");
            return status(out, "resultNoSPP");
        }
        return status(out, "OK");
    }

    /**
     * The monthly-cap check of an outlet's order lines (checkCartOwner's, the approval of an
     * employee's order): the rows of result100Product, one a product whose packs ordered this month
     * (TtlQty) and in these lines go above its cap; empty when none does.
     */
    static JsonArray aboveMonthlyCap(BackendState state, String outletId, List<BackendState.CartLine> lines) {
        JsonArray list = new JsonArray();
        for (BackendState.CartLine l : lines) {
            BackendState.Product p = state.product(l.productId);
            int max = checkout(state).maxQtyPerMonth(l.productId);
            int before = CheckoutState.orderedThisMonth(state, outletId, l.productId);
            if (max > 0 && before + l.qty > max) {
                JsonObject r = new JsonObject();
                r.addProperty("ProductName", p.name);
                r.addProperty("CartProductQty", String.valueOf(l.qty));
                r.addProperty("MaximumPlafon", String.valueOf(max));
                r.addProperty("MaximalQtyPurchase", max);
                r.addProperty("DornetixYN", p.dornetix ? "Y" : "N");
                r.addProperty("TtlQtyDornetixY", p.dornetix ? before : 0);
                r.addProperty("TtlQtyDornetixN", p.dornetix ? 0 : before);
                r.addProperty("TtlQty", before);
                list.add(r);
            }
        }
        return list;
    }

    private static JsonObject status(JsonObject out, String status) {
        out.addProperty("status", status);
        return out;
    }

    /**
     * POST {outletid, entryid, cartid, paymentmethod, ...} → {"data":{"status","message"}}: the cart
     * becomes an order on the distributor's terms (checks as checkCartOwner; FALSE when empty).
     */
    static JsonObject checkoutDist(Call call, BackendState state) {
        JsonObject body = CartApi.body(call);
        String outletId = Call.str(body, "outletid");
        int methodId = CatalogueApi.intParam(Call.str(body, "paymentmethod"), -1);
        BackendState.Account a = CartApi.account(state, Call.str(body, "entryid"));
        JsonObject data = new JsonObject();
        JsonObject check = checks(state, outletId, methodId);
        String status = check.get("status").getAsString();
        if (a == null || !outletId.equals(a.outletId)) {
            data.addProperty("status", "Invalid");
            data.addProperty("message", "Pengguna tidak terdaftar di outlet ini");
        } else if (!"OK".equals(status)) {
            data.addProperty("status", status);
            data.addProperty("message", "FALSE".equals(status) ? "Keranjang belanja anda kosong"
                    : "Pesanan tidak dapat diproses (" + status + "). Mohon periksa kembali keranjang anda.");
        } else {
            OrdersState.Order o = placeOrder(state, a, methodId, methodId, "", 0, null, null);
            data.addProperty("status", "OK");
            data.addProperty("message", "Pesanan " + o.orderId + " berhasil dibuat");
        }
        return StartLoginApi.wrap(data);
    }

    /**
     * Makes an order of the outlet's cart of cartMethodId (saved with paymentMethodId and its name),
     * at the catalogue's prices, with a courier's tariff when given, and empties the cart.
     */
    static OrdersState.Order placeOrder(BackendState state, BackendState.Account a, int cartMethodId, int paymentMethodId,
                                        String paymentType, double percentExtraDisc, CheckoutState.Tariff tariff,
                                        OrdersState.Customer customer) {
        CheckoutState co = checkout(state);
        OrdersState.NewOrder n = new OrdersState.NewOrder(a.outletId, a.userId, paymentMethodId,
                co.paymentMethodName(paymentMethodId));
        n.paymentType = paymentType == null ? "" : paymentType;
        n.percentExtraDisc = percentExtraDisc;
        n.divisionId = a.dornetixDivisionId;
        for (BackendState.CartLine l : state.cart(a.outletId, cartMethodId)) {
            n.add(state.product(l.productId), l.qty);
            n.lines.get(n.lines.size() - 1).weight = co.packWeightGrams(l.productId);
        }
        if (tariff != null) {
            n.expedition(tariff.courier.code, tariff.courier.name, tariff.courier.service, tariff.price, tariff.original);
        }
        n.customer = customer != null ? customer : address(state, a.outletId, a.userId).customer();
        String orderId = OrdersState.of(state).addOrder(n);
        CheckoutState.CartRef ref = co.lastCart(a.outletId);
        if (ref != null && ref.paymentMethodId == cartMethodId) {
            co.cartCheckedOut(ref.cartId);
        }
        state.clearCart(a.outletId, cartMethodId);
        return OrdersState.of(state).order(orderId);
    }

    /** The cart's amount as getcartapp computes it: discounted prices less the extra discount, with PPN. */
    static long cartTotal(BackendState state, List<BackendState.CartLine> lines, double extraPercent) {
        double discounted = 0;
        double ppn = 0;
        for (BackendState.CartLine l : lines) {
            BackendState.Product p = state.product(l.productId);
            long disc = p.discountedPrice();
            discounted += disc * l.qty;
            ppn += (p.withPpn(disc) - disc) * l.qty;
        }
        double extra = Math.round(discounted * extraPercent / 100.0);
        double dpp = discounted - extra;
        double tax = discounted == 0 ? 0 : Math.round(ppn * dpp / discounted);
        return Math.round(dpp + tax);
    }

    static long weightGrams(BackendState state, List<BackendState.CartLine> lines) {
        long grams = 0;
        for (BackendState.CartLine l : lines) {
            grams += (long) checkout(state).packWeightGrams(l.productId) * l.qty;
        }
        return grams;
    }

    // ---- shipping ----

    /** Where an outlet's orders go: the owner, the outlet's street address and region (ProfileState). */
    static final class Address {
        String name = "";
        String phone = "";
        String outletName = "";
        String street = "";
        String provinceId = "0";
        String province = "";
        String city = "";
        String district = "";
        String postcode = "";

        boolean complete() {
            return !street.isEmpty() && !province.isEmpty() && !city.isEmpty() && !district.isEmpty() && !postcode.isEmpty();
        }

        OrdersState.Customer customer() {
            OrdersState.Customer c = new OrdersState.Customer();
            c.name = outletName.isEmpty() ? name : outletName;
            c.phone = phone;
            c.address = street;
            c.subdistrict = district;
            c.city = city;
            c.province = province;
            c.postcode = postcode;
            return c;
        }
    }

    static Address address(BackendState state, String outletId, int userId) {
        Address ad = new Address();
        BackendState.Account a = state.accountById(userId);
        if (a == null || !outletId.equals(a.outletId)) {
            for (BackendState.Account other : state.accounts()) {
                if (outletId.equals(other.outletId)) {
                    a = other;
                    break;
                }
            }
        }
        if (a != null) {
            ad.name = nz(a.fullName);
            ad.phone = nz(a.phone);
        }
        BackendState.Outlet o = state.outlet(outletId);
        if (o != null) {
            ad.outletName = nz(o.name);
            ad.street = nz(o.address);
        }
        ProfileState profiles = ProfileState.of(state);
        ProfileState.OutletProfile op = profiles.outletProfile(outletId);
        ProfileState.Province pr = profiles.province(op.provinsiId);
        ProfileState.City ci = profiles.city(op.kotaId);
        ProfileState.District di = profiles.district(op.kecamatanId);
        ad.provinceId = op.provinsiId;
        ad.province = pr == null ? "" : pr.name;
        ad.city = ci == null ? "" : (ci.type == null ? "" : ci.type + " ") + ci.name;
        ad.district = di == null ? "" : di.name;
        ad.postcode = nz(op.kodePos);
        return ad;
    }

    /**
     * GET ?outletid&cartid → {"data":{the recipient and address, AddressCompleteYN, SumTotalWeight
     * (kg), expedition_detail: the couriers serving the outlet's province with their prices}}.
     */
    static JsonObject tariffCheck(Call call, BackendState state) {
        String outletId = call.param("outletid");
        CheckoutState co = checkout(state);
        CheckoutState.CartRef ref = co.cartById(CatalogueApi.intParam(call.param("cartid"), 0));
        if (ref == null || !ref.outletId.equals(outletId)) {
            ref = co.lastCart(outletId);
        }
        List<BackendState.CartLine> lines = ref == null ? new ArrayList<>() : state.cart(outletId, ref.paymentMethodId);
        Address ad = address(state, outletId, ref == null ? 0 : ref.userId);
        double kg = weightGrams(state, lines) / 1000.0;
        JsonObject data = new JsonObject();
        data.addProperty("UserFullName", ad.name);
        data.addProperty("UserPhone", ad.phone);
        data.addProperty("ProvinsiName", ad.province);
        data.addProperty("KotaName", ad.city);
        data.addProperty("KecamatanName", ad.district);
        data.addProperty("PostCode", ad.postcode);
        data.addProperty("address", ad.street);
        data.addProperty("AddressCompleteYN", ad.complete());
        data.addProperty("OutletName", ad.outletName);
        data.addProperty("SumTotalWeight", kg);
        JsonArray list = new JsonArray();
        for (CheckoutState.Tariff t : ad.complete() ? co.tariffs(ad.provinceId, kg) : new ArrayList<CheckoutState.Tariff>()) {
            JsonObject e = new JsonObject();
            e.addProperty("ExpeditionID", t.courier.expeditionId);
            e.addProperty("ExpeditionName", t.courier.name);
            e.addProperty("ServiceName", t.courier.service);
            e.addProperty("ExpeditionURL", t.courier.logo);
            e.addProperty("TotalShippingPriceOriginal", t.original);
            e.addProperty("TotalShippingPrice", t.price);
            list.add(e);
        }
        data.add("expedition_detail", list);
        return StartLoginApi.wrap(data);
    }

    /** The tariff of a courier for an outlet's cart (null: unknown courier or not serving the outlet). */
    static CheckoutState.Tariff tariff(BackendState state, String outletId, int cartMethodId, String expeditionId) {
        Address ad = address(state, outletId, 0);
        double kg = weightGrams(state, state.cart(outletId, cartMethodId)) / 1000.0;
        for (CheckoutState.Tariff t : checkout(state).tariffs(ad.provinceId, kg)) {
            if (t.courier.expeditionId.equals(expeditionId)) {
                return t;
            }
        }
        return null;
    }

    // ---- helpers ----

    static String nz(String s) {
        return s == null ? "" : s;
    }

    /** 150000 → "Rp 150.000". */
    static String rupiah(long amount) {
        return "Rp " + String.format(Locale.US, "%,d", amount).replace(',', '.');
    }

    /** A one-page A4 PDF with the lines of text (Helvetica 11 pt). */
    static byte[] pdf(List<String> lines) {
        StringBuilder content = new StringBuilder("BT /F1 11 Tf 50 790 Td 16 TL\n");
        for (String line : lines) {
            content.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)"))
                    .append(") Tj T*\n");
        }
        content.append("ET\n");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
                "<< /Length " + content.toString().getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + content + "endstream",
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            offsets.add(out.size());
            write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int xref = out.size();
        StringBuilder x = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int off : offsets) {
            x.append(String.format(Locale.US, "%010d 00000 n \n", off));
        }
        x.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        write(out, x.toString());
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        out.write(b, 0, b.length);
    }
}
