// Part of the backend stand-in (see BackendServer): the billing services the V3 checkout calls: BCA
// virtual account (getkoefisien, checkout), Kredivo (checkout) and the CIMB card payment result
// (getResponseCIMBFromDatabase, addTransactionPaymentSuccess). A checkout makes an order of the
// outlet's cart (the cart it last read; OrdersState) that stays unpaid: BCA gives its virtual
// account number and due time, Kredivo its payment page. Registered by CheckoutApi. Data:
// PaymentState; the order's extra discount is the service's own (BCA: percentDiscount; Kredivo: none).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

final class PaymentApi {

    private static final String CIMB = "/AppB2B/V30611/CIMB/";

    private PaymentApi() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put("/payment/v2/bca/getkoefisien", PaymentApi::bcaCoefficient);
        routes.put("/payment/v2/bca/checkout", PaymentApi::bcaCheckout);
        routes.put("/payment-kredivo/v2/checkout", PaymentApi::kredivoCheckout);
        routes.put(CIMB + "getResponseCIMBFromDatabase.php", PaymentApi::cimbResponse);
        routes.put(CIMB + "addTransactionPaymentSuccess.php", PaymentApi::cimbOrder);
    }

    private static PaymentState payments(BackendState state) {
        return PaymentState.of(state);
    }

    /**
     * POST {entryid, outletid, roleid, ...} → {"data":{companycode, activeyn, paymentcustomerid,
     * adminfee, percentdiscount}}: activeyn "Y" where BCA is active for the outlet.
     */
    static JsonObject bcaCoefficient(Call call, BackendState state) {
        String outletId = Call.str(CartApi.body(call), "outletid");
        PaymentState p = payments(state);
        JsonObject data = new JsonObject();
        data.addProperty("companycode", p.bca.companyCode);
        data.addProperty("activeyn", p.bcaActive(outletId) ? "Y" : "N");
        data.addProperty("paymentcustomerid", p.bcaCustomerId(outletId));
        data.addProperty("adminfee", p.bca.adminFee);
        data.addProperty("percentdiscount", p.bca.percentDiscount);
        return StartLoginApi.wrap(data);
    }

    /** A billing checkout's request: who, which cart, which courier, where to. */
    static final class Checkout {
        BackendState.Account account;
        CheckoutState.CartRef cart;
        CheckoutState.Tariff tariff;
        OrdersState.Customer customer;
        String paymentType;
        /** Null when the order can be made, else the status to answer. */
        String refusal;
    }

    /**
     * Reads the shipping screen's checkout body: the user, the cart the outlet last read (FALSE
     * when empty), its checks (as checkCartOwner) and the chosen courier's tariff.
     */
    static Checkout checkout(Call call, BackendState state) {
        JsonObject body = CartApi.body(call);
        Checkout c = new Checkout();
        String outletId = Call.str(body, "outletid");
        c.account = CartApi.account(state, Call.str(body, "entryid"));
        c.paymentType = CheckoutApi.nz(Call.str(body, "paymenttype"));
        if (c.account == null || !c.account.outletId.equals(outletId)) {
            c.refusal = "Invalid";
            return c;
        }
        c.cart = CheckoutState.of(state).lastCart(outletId);
        if (c.cart == null || state.cart(outletId, c.cart.paymentMethodId).isEmpty()) {
            c.refusal = "FALSE";
            return c;
        }
        String check = CheckoutApi.checks(state, outletId, c.cart.paymentMethodId).get("status").getAsString();
        if (!"OK".equals(check)) {
            c.refusal = check;
            return c;
        }
        c.tariff = CheckoutApi.tariff(state, outletId, c.cart.paymentMethodId, Call.str(body, "ekspedisiid"));
        if (c.tariff == null) {
            c.refusal = "InvalidExpedition";
            return c;
        }
        CheckoutApi.Address ad = CheckoutApi.address(state, outletId, c.account.userId);
        c.customer = ad.customer();
        if (Call.str(body, "customeraddress") != null) {
            c.customer.address = Call.str(body, "customeraddress");
        }
        return c;
    }

    /** The outlet's BCA orders still waiting for payment (pending and not past due). */
    static JsonArray unpaidBca(BackendState state, String outletId) {
        JsonArray list = new JsonArray();
        long now = OrdersState.now();
        for (OrdersState.Order o : OrdersState.of(state).orders(outletId)) {
            if (o.paymentMethodId == OrdersState.BCA && OrdersState.PENDING.equals(o.paymentStatusNow(now))) {
                JsonObject r = new JsonObject();
                r.addProperty("OrderID", o.orderId);
                r.addProperty("OutletID", o.outletId);
                r.addProperty("OrderDate", OrdersState.dateTime(o.orderTime));
                r.addProperty("PaymentCustomerID", o.paymentCustomerId);
                r.addProperty("PaymentCustomerName", o.customer == null ? "" : o.customer.name);
                r.addProperty("TotalAmount", o.totalAmount());
                list.add(r);
            }
        }
        return list;
    }

    /**
     * POST (checkout body) → {"data":{status, orderid, orderexpireddate, totalpriceneworder,
     * customername, koefisienbca {percentdiscount, companycode, paymentcustomerid (the order's virtual
     * account), companyname}, resultunpaidorder}}: the order's amount is the cart's less the BCA
     * discount, with shipping and the admin fee: the request's additionalfee where it carries one (the
     * V3 checkout, "" for none), else getkoefisien's (the old checkout sends none). Invalid where BCA is
     * not active; Warn with the unpaid BCA orders while there are some (unless statuswarn); FALSE for an
     * empty cart.
     */
    static JsonObject bcaCheckout(Call call, BackendState state) {
        PaymentState p = payments(state);
        Checkout c = checkout(call, state);
        JsonObject data = new JsonObject();
        JsonArray unpaid = c.account == null ? new JsonArray() : unpaidBca(state, c.account.outletId);
        if (c.refusal == null && !p.bcaActive(c.account.outletId)) {
            c.refusal = "Invalid";
        }
        if (c.refusal == null && unpaid.size() > 0 && !"true".equals(Call.str(CartApi.body(call), "statuswarn"))) {
            c.refusal = "Warn";
        }
        data.add("resultunpaidorder", unpaid);
        if (c.refusal != null) {
            data.addProperty("status", c.refusal);
            return StartLoginApi.wrap(data);
        }
        OrdersState.Order o = CheckoutApi.placeOrder(state, c.account, c.cart.paymentMethodId, OrdersState.BCA,
                c.paymentType, p.bca.percentDiscount, c.tariff, c.customer);
        String fee = Call.str(CartApi.body(call), "additionalfee");
        o.adminFee = fee == null ? p.bca.adminFee : CatalogueApi.intParam(fee, 0);
        data.addProperty("status", "OK");
        data.addProperty("orderid", o.orderId);
        data.addProperty("orderexpireddate", OrdersState.dateTime(o.paymentExpiry));
        data.addProperty("totalpriceneworder", (double) o.totalAmount());
        data.addProperty("customername", o.customer.name);
        JsonObject k = new JsonObject();
        k.addProperty("percentdiscount", (int) p.bca.percentDiscount);
        k.addProperty("companycode", p.bca.companyCode);
        k.addProperty("paymentcustomerid", o.paymentCustomerId);
        k.addProperty("companyname", p.bca.companyName);
        data.add("koefisienbca", k);
        return StartLoginApi.wrap(data);
    }

    /**
     * POST (checkout body) → {"data":{status, redirecturl (Kredivo's payment page), orderid,
     * totalamount}}: Invalid for an outlet without Kredivo, FALSE for an empty cart.
     */
    static JsonObject kredivoCheckout(Call call, BackendState state) {
        Checkout c = checkout(call, state);
        if (c.refusal == null && !"Y".equalsIgnoreCase(c.account.statusKredivo)) {
            c.refusal = "Invalid";
        }
        JsonObject data = new JsonObject();
        if (c.refusal != null) {
            data.addProperty("status", c.refusal);
            return StartLoginApi.wrap(data);
        }
        OrdersState.Order o = CheckoutApi.placeOrder(state, c.account, c.cart.paymentMethodId, OrdersState.KREDIVO,
                c.paymentType, 0, c.tariff, c.customer);
        data.addProperty("status", "OK");
        data.addProperty("redirecturl", o.checkoutUrl);
        data.addProperty("orderid", o.orderId);
        data.addProperty("totalamount", o.totalAmount());
        return StartLoginApi.wrap(data);
    }

    /**
     * POST {"data":[{merchant_tranid}]} → {"result":[{response_code}]}: "0" paid, "2" still unpaid,
     * "99" no such payment.
     */
    static JsonObject cimbResponse(Call call, BackendState state) {
        PaymentState.CimbTransaction t = payments(state).cimb(Call.str(call.data(), "merchant_tranid"));
        JsonObject r = new JsonObject();
        r.addProperty("response_code", t == null ? "99" : t.paid ? "0" : "2");
        JsonArray result = new JsonArray();
        result.add(r);
        JsonObject out = new JsonObject();
        out.add("result", result);
        return out;
    }

    /**
     * POST {"data":[{EntryID, OutletID, PaidYN, PaymentMethod "57", PaymentTranID, DiscountPayment?}]}
     * → {"status":"OK"} once the paid CIMB payment's order is recorded (from the outlet's cart of its
     * payment method; again: the same order), else {"status":"FAILED","message"}.
     */
    static JsonObject cimbOrder(Call call, BackendState state) {
        JsonObject d = call.data();
        PaymentState.CimbTransaction t = payments(state).cimb(Call.str(d, "PaymentTranID"));
        BackendState.Account a = CartApi.account(state, Call.str(d, "EntryID"));
        JsonObject out = new JsonObject();
        String error = null;
        if (t == null || a == null || !t.outletId.equals(a.outletId)) {
            error = "Pembayaran CIMB tidak ditemukan";
        } else if (!t.paid) {
            error = "Pembayaran CIMB belum diterima";
        } else if (t.orderId == null) {
            if (state.cart(a.outletId, t.paymentMethodId).isEmpty()) {
                error = "Keranjang belanja kosong";
            } else {
                double disc = CatalogueApi.intParam(Call.str(d, "DiscountPayment"), 0);
                t.orderId = CheckoutApi.placeOrder(state, a, t.paymentMethodId, 57, "", disc, null, null).orderId;
            }
        }
        out.addProperty("status", error == null ? "OK" : "FAILED");
        if (error != null) {
            out.addProperty("message", error);
        } else {
            out.addProperty("orderID", t.orderId);
        }
        return out;
    }
}
