// Part of the backend stand-in (see BackendServer): order tracking (the old and V3 lists, the
// order detail, the payment services' views of unpaid orders, cancelling a BCA payment, order
// letters, the courier's waybill tracking), receipt confirmation by packing list number, Shopee's
// shipping detail and label, and the e-health order service. The data is OrdersState (checkout
// areas add orders there). The re-checkout of an unpaid Koinworks order (checkoutorder) and the
// purchase summary (RingkasanPembelanjaanPesanUlang.php) are served by the payment and back-office
// areas.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * register maps request paths to handlers that take the Call and the shared BackendState; each
 * handler reads query parameters or a JSON body, looks orders up in the OrdersState tied to that
 * state, and returns a Gson object shaped for its route. Payment status and order status are
 * computed against OrdersState.now() on each request. Lookups through require and ehealth throw
 * HttpError 404 for an unknown order, while write routes return the refusal text from OrdersState
 * in the body (FAILED, FALSE or failed), except receipt confirmation, which throws HttpError 400.
 * The shipping label is sent by throwing RawAnswer with a PDF instead of returning.
 */
final class OrdersApi {

    private static final String V = "/AppB2B/V30611/";
    private static final String LACAK = V + "LACAKPEMESANAN/";
    private static final String KONFIRMASI = V + "KONFIRMASIPENERIMAAN/";
    private static final String EHEALTH = "/ehealth-order/v1/";

    private OrdersApi() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put(LACAK + "select_lacak.php", OrdersApi::selectLacak);
        routes.put("/payment/bca/gettemppayments", OrdersApi::bcaTempPayments);
        routes.put("/transaction-b2b/getorderlistb2b", (c, s) -> orderList(c, s, false));
        routes.put("/b2b-app/v1/transaction/getorderlistb2b", (c, s) -> orderList(c, s, true));
        routes.put("/b2b-app/v1/transaction/getorderb2bbyid", OrdersApi::orderById);
        routes.put("/payment/v2/bca/gettemppaymentdetails", OrdersApi::bcaPaymentDetails);
        routes.put("/payment-kredivo/v2/gettemppaymentdetail", OrdersApi::paymentDetail);
        routes.put("/koinworks-payment/v2/koinworks/gettemppaymentdetail", OrdersApi::paymentDetail);
        routes.put("/payment/v2/bca/canceltemppayment", OrdersApi::cancelBcaPayment);
        routes.put("/refund-b2b/view/getStatusRefund", OrdersApi::refundStatus);
        routes.put(LACAK + "getDataOrderExpeditionDetail.php", OrdersApi::expeditionDetail);
        routes.put(LACAK + "lacak_resi_jnt.php", OrdersApi::trackWaybill);
        routes.put(V + "getTransactionDoc.php", OrdersApi::transactionDocs);
        routes.put(V + "saveTransactionDoc.php", OrdersApi::saveTransactionDoc);
        routes.put("/b2b-app/v1/transaction/uploadorderdoc", OrdersApi::uploadOrderDoc);
        routes.put(KONFIRMASI + "validasiPLNumber.php", OrdersApi::validatePlNumber);
        routes.put(KONFIRMASI + "selectHeaderConfrimation.php", OrdersApi::receiptHeader);
        routes.put(KONFIRMASI + "selectListConfirmation.php", OrdersApi::receiptLines);
        routes.put(KONFIRMASI + "confirmationButton.php", OrdersApi::confirmReceipt);
        routes.put("/shopee-api-client/getshippingdetail", OrdersApi::shopeeShippingDetail);
        routes.put(EHEALTH + "order-history/detail", OrdersApi::ehealthHistoryDetail);
        routes.put(EHEALTH + "order-status/detail", OrdersApi::ehealthStatusDetail);
        routes.put(EHEALTH + "order-status/cancel-request/confirm-order", OrdersApi::ehealthConfirm);
        routes.put(EHEALTH + "order-status/cancel-request/approve", OrdersApi::ehealthApprove);
        routes.put("/shopee-api-client/apiv2/downloadshippingdocument", OrdersApi::shippingDocument);
    }

    private static OrdersState orders(BackendState state) {
        return OrdersState.of(state);
    }

    /** The request body as one object (the app sends flat bodies here), else empty. */
    private static JsonObject body(Call call) {
        return call.json != null && call.json.isJsonObject() ? call.json.getAsJsonObject() : new JsonObject();
    }

    private static String outletName(BackendState state, String outletId) {
        BackendState.Outlet o = state.outlet(outletId);
        return o == null ? "" : o.name;
    }

    private static String capitalized(String s) {
        return s == null || s.isEmpty() ? "" : s.substring(0, 1).toUpperCase(Locale.ROOT) + s.substring(1);
    }

    private static String expiry(OrdersState.Order o) {
        return o.paymentExpiry == 0 ? "" : OrdersState.dateTime(o.paymentExpiry);
    }

    // ---- lists ----

    /**
     * The old tracking list. GET ?UserID=<outlet>&Type=3&FilterType=1 (all orders), 2 (Kredivo
     * pending), 3 (orders saved: paid or on the distributor's terms), 4 (Kredivo expired or
     * cancelled) → {"result":[...]}, oldest first. Unpaid BCA orders are the BCA service's
     * temporary payments (gettemppayments), not listed here.
     */
    static JsonObject selectLacak(Call call, BackendState state) {
        String outletId = call.param("UserID");
        int filter = CatalogueApi.intParam(call.param("FilterType"), 1);
        long now = OrdersState.now();
        JsonArray result = new JsonArray();
        for (OrdersState.Order o : orders(state).orders(outletId)) {
            String payment = o.paymentStatusNow(now);
            boolean kredivo = o.paymentMethodId == OrdersState.KREDIVO;
            boolean listed;
            switch (filter) {
                case 2:
                    listed = kredivo && OrdersState.PENDING.equals(payment);
                    break;
                case 3:
                    listed = !o.unpaid();
                    break;
                case 4:
                    listed = kredivo && o.unpaid() && !OrdersState.PENDING.equals(payment);
                    break;
                default:
                    listed = !(o.paymentMethodId == OrdersState.BCA && o.unpaid());
                    break;
            }
            if (!listed) {
                continue;
            }
            JsonObject r = new JsonObject();
            r.addProperty("OrderID", o.orderId);
            r.addProperty("OrderDate", OrdersState.dateTime(o.orderTime));
            r.addProperty("StatusOrderName", capitalized(o.status(now)));
            r.addProperty("subPrice", o.totalAmount());
            r.addProperty("OutletName", outletName(state, o.outletId));
            r.addProperty("JointPreOrderID", "");
            r.addProperty("StatusPembayaran", o.paymentMethodName);
            r.addProperty("OrderDateTimestamp", String.valueOf(o.orderTime));
            r.addProperty("PaymentExpiredDate", expiry(o));
            r.addProperty("CheckoutURL", o.checkoutUrl);
            r.addProperty("AdditionalFee", o.adminFee);
            r.addProperty("ExtraDiscount", o.extraDiscount());
            r.addProperty("SupplyFrom", o.supplyFrom);
            r.addProperty("PaymentOrderID", o.paymentTranId);
            result.add(r);
        }
        JsonObject out = new JsonObject();
        out.add("result", result);
        return out;
    }

    /**
     * The BCA service's unpaid orders of an outlet. POST {outletid, userid, status ("" all,
     * "pending", "notpending": expired or cancelled), pharosdivisionid} → {"error":{"status":false},
     * "data":[{"Header":{...},"Ecommerce":{EkspedisiPrice, EkspedisiPriceOriginal}}]}.
     */
    static JsonObject bcaTempPayments(Call call, BackendState state) {
        JsonObject body = body(call);
        String outletId = Call.str(body, "outletid");
        String wanted = Call.str(body, "status");
        long now = OrdersState.now();
        JsonArray data = new JsonArray();
        for (OrdersState.Order o : orders(state).orders(outletId)) {
            if (o.paymentMethodId != OrdersState.BCA || !o.unpaid()) {
                continue;
            }
            String payment = o.paymentStatusNow(now);
            if ("pending".equalsIgnoreCase(wanted) && !OrdersState.PENDING.equals(payment)) {
                continue;
            }
            if ("notpending".equalsIgnoreCase(wanted) && OrdersState.PENDING.equals(payment)) {
                continue;
            }
            JsonObject h = new JsonObject();
            h.addProperty("OrderID", o.orderId);
            h.addProperty("OrderDate", OrdersState.dateTime(o.orderTime));
            h.addProperty("PaymentStatus", payment);
            h.addProperty("TotalAmount", o.totalAmount());
            h.addProperty("OutletName", outletName(state, o.outletId));
            h.addProperty("PaymentMethodName", o.paymentMethodName);
            h.addProperty("OrderDateInTimestamp", String.valueOf(o.orderTime));
            h.addProperty("PaymentExpiredDate", expiry(o));
            h.addProperty("PaymentCustomerID", o.paymentCustomerId);
            h.addProperty("DornetixDivisionID", o.divisionId);
            h.addProperty("AdditionalFee", o.adminFee);
            h.addProperty("ExtraDiscount", o.extraDiscount());
            h.addProperty("SupplyFrom", o.supplyFrom);
            h.addProperty("PaymentTranID", o.paymentTranId);
            JsonObject ec = new JsonObject();
            ec.addProperty("EkspedisiPrice", o.shippingPrice);
            ec.addProperty("EkspedisiPriceOriginal", o.originalShippingPrice);
            JsonObject row = new JsonObject();
            row.add("Header", h);
            row.add("Ecommerce", ec);
            data.add(row);
        }
        JsonObject out = new JsonObject();
        out.add("error", error(false, ""));
        out.add("data", data);
        return out;
    }

    /**
     * The tabs' lists, old keys (transaction-b2b) or V3 keys (b2b-app). POST {outletid, orderid
     * (0, "0" or "": all; else part of the order number), userid, pharosdivisionid, sorttype
     * DESC|ASC, categorytype UNPAID (billing orders not paid) | ORDER (the others), limit (0: all),
     * page (from 1)} → {"data":[...]}.
     */
    static JsonObject orderList(Call call, BackendState state, boolean v3) {
        JsonObject body = body(call);
        String outletId = Call.str(body, "outletid");
        String search = Call.str(body, "orderid");
        if (search == null || search.trim().equals("0")) {
            search = "";
        }
        search = search.trim().toLowerCase(Locale.ROOT);
        boolean unpaidTab = "UNPAID".equalsIgnoreCase(Call.str(body, "categorytype"));
        boolean ascending = "ASC".equalsIgnoreCase(Call.str(body, "sorttype"));
        int limit = CatalogueApi.intParam(Call.str(body, "limit"), 0);
        int page = Math.max(1, CatalogueApi.intParam(Call.str(body, "page"), 1));
        List<OrdersState.Order> rows = new ArrayList<>();
        for (OrdersState.Order o : orders(state).orders(outletId)) {
            if (o.unpaid() == unpaidTab && o.orderId.toLowerCase(Locale.ROOT).contains(search)) {
                rows.add(o);
            }
        }
        if (!ascending) {
            java.util.Collections.reverse(rows);
        }
        if (limit > 0) {
            rows = BackendState.page(rows, page, limit);
        }
        long now = OrdersState.now();
        JsonArray data = new JsonArray();
        for (OrdersState.Order o : rows) {
            data.add(v3 ? v3Row(state, o, unpaidTab, now) : oldRow(state, o, unpaidTab, now));
        }
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    private static JsonObject v3Row(BackendState state, OrdersState.Order o, boolean unpaidTab, long now) {
        JsonObject r = new JsonObject();
        r.addProperty("orderid", o.orderId);
        r.addProperty("orderdate", OrdersState.dateTime(o.orderTime));
        if (unpaidTab) {
            r.addProperty("paymentstatus", o.paymentStatusNow(now));
        } else {
            r.addProperty("statusordername", o.stage);
        }
        r.addProperty("totalamount", o.totalAmount());
        r.addProperty("outletname", outletName(state, o.outletId));
        r.addProperty("paymentmethodname", o.paymentMethodName);
        r.addProperty("paymentmethod", o.paymentMethodId);
        r.addProperty("orderdatetimestamp", String.valueOf(o.orderTime));
        r.addProperty("paymentexpireddate", expiry(o));
        r.addProperty("paymentcustomerid", o.paymentCustomerId);
        r.addProperty("pharosdivisionid", o.divisionId);
        r.addProperty("checkouturl", o.checkoutUrl);
        r.addProperty("additionalfee", o.adminFee);
        r.addProperty("shippingprice", o.shippingPrice);
        r.addProperty("originalshippingprice", o.originalShippingPrice);
        r.addProperty("extradisc", o.extraDiscount());
        r.addProperty("percentextradisc", o.percentExtraDisc);
        r.addProperty("supplyfrom", o.supplyFrom);
        r.addProperty("paymenttype", o.paymentType);
        r.addProperty("paymenttranid", o.paymentTranId);
        r.addProperty("paymentrefno", o.paymentRefNo);
        r.addProperty("temporderid", o.orderId);
        r.addProperty("subtotalpricebeforeextradiscppn", o.discounted());
        r.addProperty("extradiscountbeforeppn", o.extraDiscount());
        r.addProperty("totaldpp", o.dpp());
        r.addProperty("totalppn", o.ppn());
        r.addProperty("divppn", 1 + o.percentPpn() / 100.0);
        r.addProperty("percentppn", o.percentPpn());
        return r;
    }

    private static JsonObject oldRow(BackendState state, OrdersState.Order o, boolean unpaidTab, long now) {
        JsonObject r = new JsonObject();
        r.addProperty("OrderID", o.orderId);
        if (unpaidTab) {
            r.addProperty("OrderDate", OrdersState.dateTime(o.orderTime));
            r.addProperty("PaymentStatus", o.paymentStatusNow(now));
            r.addProperty("TotalAmount", o.totalAmount());
            r.addProperty("PaymentMethodName", o.paymentMethodName);
            r.addProperty("OrderDateInTimeStamp", String.valueOf(o.orderTime));
            r.addProperty("PaymentCustomerID", o.paymentCustomerId);
            r.addProperty("DornetixDivisionID", o.divisionId);
            r.addProperty("CheckOutLink", o.checkoutUrl);
            r.addProperty("EkspedisiPrice", o.shippingPrice);
            r.addProperty("EkspedisiPriceOriginal", o.originalShippingPrice);
            r.addProperty("PaymentTranID", o.paymentTranId);
        } else {
            r.addProperty("OrderDateInString", OrdersState.dateTime(o.orderTime));
            r.addProperty("StatusOrderName", o.stage);
            r.addProperty("SubtotalPrice", o.totalAmount());
            r.addProperty("StatusPembayaran", o.paymentMethodName);
            r.addProperty("OrderDateTimestamp", String.valueOf(o.orderTime));
            r.addProperty("PaymentOrderID", o.paymentTranId);
        }
        r.addProperty("OutletName", outletName(state, o.outletId));
        r.addProperty("PaymentExpiredDate", expiry(o));
        r.addProperty("AdditionalFee", o.adminFee);
        r.addProperty("ExtraDiscount", o.extraDiscount());
        r.addProperty("SupplyFrom", o.supplyFrom);
        r.addProperty("SubtotalPriceBeforeExtraDiscPPN", o.discounted());
        r.addProperty("ExtraDiscountBeforePPN", o.extraDiscount());
        r.addProperty("DPP", o.dpp());
        r.addProperty("TotalPPN", o.ppn());
        r.addProperty("DivPPN", 1 + o.percentPpn() / 100.0);
        r.addProperty("PercentPPN", o.percentPpn());
        return r;
    }

    // ---- detail ----

    /** The order's detail as the order and payment services send it. */
    private static JsonObject orderData(BackendState state, OrdersState.Order o) {
        JsonObject header = new JsonObject();
        header.addProperty("orderid", o.orderId);
        header.addProperty("totaldpp", o.dpp());
        header.addProperty("totalppn", o.ppn());
        header.addProperty("estimatedtotaloriprice", o.subtotal());
        header.addProperty("totaldiscb2b", o.b2bDiscount());
        header.addProperty("extradiscountbeforeppn", o.extraDiscount());
        header.addProperty("totalamount", o.totalAmount());
        header.addProperty("paymentmethod", o.paymentMethodId);
        JsonArray products = new JsonArray();
        for (OrdersState.Line l : o.lines) {
            JsonObject p = new JsonObject();
            p.addProperty("productid", l.productId);
            p.addProperty("productname", l.productName);
            p.addProperty("productweight", l.weight);
            p.addProperty("qty", l.qty);
            p.addProperty("finalprice", l.finalPrice);
            p.addProperty("subtotalprice", l.finalPrice * l.qty);
            p.addProperty("grossprice", l.price);
            p.addProperty("grosssubtotalprice", l.price * l.qty);
            products.add(p);
        }
        OrdersState.Customer c = customer(state, o);
        JsonObject ecommerce = new JsonObject();
        ecommerce.addProperty("customername", c.name);
        ecommerce.addProperty("customeraddress", c.address);
        ecommerce.addProperty("customersubdistrict", c.subdistrict);
        ecommerce.addProperty("customercity", c.city);
        ecommerce.addProperty("customerprovinsi", c.province);
        ecommerce.addProperty("customerposcode", c.postcode);
        ecommerce.addProperty("customerphone", c.phone);
        JsonArray bonus = new JsonArray();
        for (OrdersState.Bonus b : o.bonus) {
            JsonObject j = new JsonObject();
            j.addProperty("orderid", o.orderId);
            j.addProperty("bonusqty", b.qty);
            j.addProperty("productname", b.productName);
            j.addProperty("packname", b.packName);
            j.addProperty("saleunitconverted", b.saleUnitConverted);
            j.addProperty("salepackname", b.salePackName);
            bonus.add(j);
        }
        JsonObject data = new JsonObject();
        data.add("header", header);
        data.add("paidproducts", products);
        data.add("ecommerce", ecommerce);
        data.add("summarybonus", bonus);
        return data;
    }

    /** The delivery address: the order's own, else the outlet's with the ordering user. */
    private static OrdersState.Customer customer(BackendState state, OrdersState.Order o) {
        if (o.customer != null) {
            return o.customer;
        }
        OrdersState.Customer c = new OrdersState.Customer();
        BackendState.Outlet outlet = state.outlet(o.outletId);
        BackendState.Account user = state.accountById(o.userId);
        c.name = outlet == null ? "" : outlet.name;
        c.phone = user == null || user.phone == null ? "" : user.phone;
        c.address = outlet == null || outlet.address == null ? "" : outlet.address;
        return c;
    }

    private static OrdersState.Order require(BackendState state, String orderId, String outletId) {
        OrdersState.Order o = orders(state).order(orderId);
        if (o == null || (outletId != null && !o.outletId.equals(outletId))) {
            throw new HttpError(404, "Pesanan " + orderId + " tidak ditemukan");
        }
        return o;
    }

    /** GET ?orderid= → {"data": order detail}. */
    static JsonObject orderById(Call call, BackendState state) {
        JsonObject out = new JsonObject();
        out.add("data", orderData(state, require(state, call.param("orderid"), null)));
        return out;
    }

    /** POST {outletid, userid, status, pharosdivisionid, orderids:[..]} → {"data":[order detail, ...]}. */
    static JsonObject bcaPaymentDetails(Call call, BackendState state) {
        JsonObject body = body(call);
        String outletId = Call.str(body, "outletid");
        JsonArray data = new JsonArray();
        JsonElement ids = body.get("orderids");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                OrdersState.Order o = orders(state).order(id.getAsString());
                if (o != null && o.outletId.equals(outletId)) {
                    data.add(orderData(state, o));
                }
            }
        }
        JsonObject out = new JsonObject();
        out.add("error", error(false, ""));
        out.add("data", data);
        return out;
    }

    /** Kredivo's and Koinworks' view: POST {outletid, userid, orderid, ...} → {"data": order detail}. */
    static JsonObject paymentDetail(Call call, BackendState state) {
        JsonObject body = body(call);
        JsonObject out = new JsonObject();
        out.add("data", orderData(state, require(state, Call.str(body, "orderid"), Call.str(body, "outletid"))));
        return out;
    }

    /**
     * POST {orderid, userid, outletid, pharosdivisionid} → {"error":{"status":false},"data":
     * {"status":"ok"|"failed","message"}}; a pending BCA payment of the outlet is cancelled.
     */
    static JsonObject cancelBcaPayment(Call call, BackendState state) {
        JsonObject body = body(call);
        String orderId = Call.str(body, "orderid");
        OrdersState.Order o = orders(state).order(orderId);
        String refused = o != null && o.paymentMethodId != OrdersState.BCA
                ? "Pesanan " + orderId + " tidak dibayar dengan BCA Virtual Account"
                : orders(state).cancelPayment(orderId, Call.str(body, "outletid"));
        JsonObject data = new JsonObject();
        data.addProperty("status", refused == null ? "ok" : "failed");
        data.addProperty("message", refused == null ? "Pesanan " + orderId + " berhasil dibatalkan" : refused);
        JsonObject out = new JsonObject();
        out.add("error", error(false, ""));
        out.add("data", data);
        return out;
    }

    /** GET ?orderid= → {"data": refund status text, or "Tidak ada data pengembalian"}. */
    static JsonObject refundStatus(Call call, BackendState state) {
        OrdersState.Order o = require(state, call.param("orderid"), null);
        JsonObject out = new JsonObject();
        out.addProperty("data", o.refundStatus.isEmpty() ? "Tidak ada data pengembalian" : o.refundStatus);
        return out;
    }

    /** GET ?OrderID= → buyer, address and shipping of the order (flat). */
    static JsonObject expeditionDetail(Call call, BackendState state) {
        OrdersState.Order o = require(state, call.param("OrderID"), null);
        OrdersState.Customer c = customer(state, o);
        JsonObject out = new JsonObject();
        out.addProperty("CustomerName", c.name);
        out.addProperty("CustomerPhone", c.phone);
        if (o.courierName.isEmpty()) {
            out.add("EkspedisiName", JsonNull.INSTANCE);
        } else {
            out.addProperty("EkspedisiName", (o.courierName + " " + o.service).trim());
        }
        out.addProperty("CustomerAddress", c.address);
        out.addProperty("CustomerSubDistrict", c.subdistrict);
        out.addProperty("CustomerCity", c.city);
        out.addProperty("CustomerProvinsi", c.province);
        out.addProperty("CustomerPosCode", c.postcode);
        out.addProperty("EkspedisiPrice", o.shippingPrice);
        out.addProperty("EkspedisiPriceOriginal", o.originalShippingPrice);
        return out;
    }

    /**
     * The courier's tracking, RajaOngkir style. GET ?OrderID=&Courier=<code> → {"rajaongkir":
     * {"query":{waybill (null when none), courier}, "status":{code 200 | 400, description},
     * "result":{"delivery_status":{status, pod_receiver, pod_date, pod_time}, "manifest":[...]}}}.
     */
    static JsonObject trackWaybill(Call call, BackendState state) {
        OrdersState.Order o = orders(state).order(call.param("OrderID"));
        String courier = call.param("Courier") == null ? "" : call.param("Courier").trim().toLowerCase(Locale.ROOT);
        boolean found = o != null && !o.waybill.isEmpty() && o.courierCode.equalsIgnoreCase(courier);
        JsonObject query = new JsonObject();
        if (o == null || o.waybill.isEmpty()) {
            query.add("waybill", JsonNull.INSTANCE);
        } else {
            query.addProperty("waybill", o.waybill);
        }
        query.addProperty("courier", courier);
        JsonObject status = new JsonObject();
        status.addProperty("code", found ? 200 : 400);
        status.addProperty("description", found ? "OK" : "Invalid waybill. Resi yang Anda masukkan salah atau belum terdaftar.");
        JsonObject delivery = new JsonObject();
        delivery.addProperty("status", found ? (o.delivered ? "DELIVERED" : "ON PROCESS") : "");
        delivery.addProperty("pod_receiver", found ? o.receiver : "");
        delivery.addProperty("pod_date", found ? o.podDate : "");
        delivery.addProperty("pod_time", found ? o.podTime : "");
        JsonArray manifest = new JsonArray();
        if (found) {
            for (OrdersState.Manifest m : o.manifest) {
                JsonObject j = new JsonObject();
                j.addProperty("manifest_description", m.description);
                j.addProperty("manifest_date", m.date);
                j.addProperty("manifest_time", m.time);
                j.addProperty("city_name", m.city);
                manifest.add(j);
            }
        }
        JsonObject result = new JsonObject();
        result.add("delivery_status", delivery);
        result.add("manifest", manifest);
        JsonObject raja = new JsonObject();
        raja.add("query", query);
        raja.add("status", status);
        raja.add("result", result);
        JsonObject out = new JsonObject();
        out.add("rajaongkir", raja);
        return out;
    }

    // ---- order letters (SP) ----

    /** GET ?orderID=&outletID= → {"result":[{OrderID, OutletID, AttachmentSP, AttachmentSPType}]}, oldest first. */
    static JsonObject transactionDocs(Call call, BackendState state) {
        String orderId = call.param("orderID");
        String outletId = call.param("outletID");
        JsonArray result = new JsonArray();
        OrdersState.Order o = orders(state).order(orderId);
        if (o != null && o.outletId.equals(outletId)) {
            for (OrdersState.Document d : orders(state).documents(o.orderId)) {
                JsonObject r = new JsonObject();
                r.addProperty("OrderID", o.orderId);
                r.addProperty("OutletID", o.outletId);
                r.addProperty("AttachmentSP", d.url);
                r.addProperty("AttachmentSPType", d.type);
                result.add(r);
            }
        }
        JsonObject out = new JsonObject();
        out.add("result", result);
        return out;
    }

    /** POST {"data":{EntryID, OutletID, RoleID, OrderID, AttachmentSP, AttachmentSPType}} → {"data","status":"OK"|"FALSE"}. */
    static JsonObject saveTransactionDoc(Call call, BackendState state) {
        JsonObject d = call.data();
        String url = Call.str(d, "AttachmentSP");
        String refused = orders(state).addDocument(Call.str(d, "OrderID"), Call.str(d, "OutletID"), url,
                Call.str(d, "AttachmentSPType"), CatalogueApi.intParam(Call.str(d, "EntryID"), 0),
                CatalogueApi.intParam(Call.str(d, "RoleID"), 0));
        JsonObject out = new JsonObject();
        out.addProperty("data", refused == null ? url : refused);
        out.addProperty("status", refused == null ? "OK" : "FALSE");
        return out;
    }

    /** POST {EntryID, OutletID, RoleID, OrderID, AttachmentSP, AttachmentSPType} → {"error":{"status","msg"}}. */
    static JsonObject uploadOrderDoc(Call call, BackendState state) {
        JsonObject d = body(call);
        String refused = orders(state).addDocument(Call.str(d, "OrderID"), Call.str(d, "OutletID"),
                Call.str(d, "AttachmentSP"), Call.str(d, "AttachmentSPType"),
                CatalogueApi.intParam(Call.str(d, "EntryID"), 0), CatalogueApi.intParam(Call.str(d, "RoleID"), 0));
        JsonObject out = new JsonObject();
        out.add("error", error(refused != null, refused == null ? "Surat pesanan tersimpan" : refused));
        return out;
    }

    // ---- receipt confirmation ----

    /** POST {"data":[{PLNumber, OutletID}]} → {"status":"OK" | "FALSE" (no such PL) | "FINISHED" (received)}. */
    static JsonObject validatePlNumber(Call call, BackendState state) {
        JsonObject d = call.data();
        OrdersState.Order o = orders(state).orderByPlNumber(Call.str(d, "OutletID"), Call.str(d, "PLNumber"));
        JsonObject out = new JsonObject();
        out.addProperty("status", o == null ? "FALSE" : OrdersState.RECEIVED.equals(o.stage) ? "FINISHED" : "OK");
        return out;
    }

    /** POST {"data":[{PLNumber}]} → {"result":[{OrderID, PLNumber, OrderDate, OutletName}]} (empty when unknown). */
    static JsonObject receiptHeader(Call call, BackendState state) {
        OrdersState.Order o = orders(state).orderByPlNumber(null, Call.str(call.data(), "PLNumber"));
        JsonArray result = new JsonArray();
        if (o != null) {
            JsonObject r = new JsonObject();
            r.addProperty("OrderID", o.orderId);
            r.addProperty("PLNumber", o.plNumber);
            r.addProperty("OrderDate", OrdersState.dateTime(o.orderTime));
            r.addProperty("OutletName", outletName(state, o.outletId));
            result.add(r);
        }
        JsonObject out = new JsonObject();
        out.add("result", result);
        return out;
    }

    /** POST {"data":[{PLNumber}]} → {"result":[{ProductName, Qty (text), ProductID}]}. */
    static JsonObject receiptLines(Call call, BackendState state) {
        OrdersState.Order o = orders(state).orderByPlNumber(null, Call.str(call.data(), "PLNumber"));
        JsonArray result = new JsonArray();
        if (o != null) {
            for (OrdersState.Line l : o.lines) {
                JsonObject r = new JsonObject();
                r.addProperty("ProductName", l.productName);
                r.addProperty("Qty", String.valueOf(l.qty));
                r.addProperty("ProductID", l.productId);
                result.add(r);
            }
        }
        JsonObject out = new JsonObject();
        out.add("result", result);
        return out;
    }

    /**
     * POST {"data":[{ProductID, PLNumber, Invoice, QtyReceived, OrderID, OutletID, UserID}]} →
     * {"status":"OK","message"}; refused (400) without rows, for an unknown PL or one received
     * before, or without invoice number.
     */
    static JsonObject confirmReceipt(Call call, BackendState state) {
        JsonArray rows = call.dataList("data");
        if (rows.size() == 0) {
            throw new HttpError(400, "Tidak ada produk yang dikonfirmasi");
        }
        JsonObject first = rows.get(0).getAsJsonObject();
        Map<String, Integer> quantities = new LinkedHashMap<>();
        for (JsonElement e : rows) {
            JsonObject r = e.getAsJsonObject();
            quantities.put(Call.str(r, "ProductID"), CatalogueApi.intParam(Call.str(r, "QtyReceived"), 0));
        }
        String refused = orders(state).confirmReceipt(Call.str(first, "OutletID"), Call.str(first, "PLNumber"),
                Call.str(first, "Invoice"), quantities);
        if (refused != null) {
            throw new HttpError(400, refused);
        }
        JsonObject out = new JsonObject();
        out.addProperty("status", "OK");
        out.addProperty("message", "Penerimaan PL " + Call.str(first, "PLNumber") + " tersimpan");
        return out;
    }

    // ---- Shopee ----

    /**
     * GET ?ptidespartner=0&outletid=&isintegra=Y&orderid=&shopid= → {"data":{order_sn,
     * tracking_number, recipient_address{name, phone, full_address}, shipping_carrier,
     * checkout_shipping_carrier, actual_shipping_fee, estimated_shipping_fee, item_list[{item_name,
     * model_original_price, image_info{image_url}}]}}; an unknown order gives "data": null.
     */
    static JsonObject shopeeShippingDetail(Call call, BackendState state) {
        OrdersState.ShopeeOrder s = orders(state).shopeeOrder(call.param("outletid"), call.param("orderid"), call.param("shopid"));
        JsonObject out = new JsonObject();
        if (s == null) {
            out.addProperty("error", "error_not_found");
            out.addProperty("message", "Pesanan tidak ditemukan");
            out.add("data", JsonNull.INSTANCE);
            return out;
        }
        JsonObject address = new JsonObject();
        address.addProperty("name", s.recipientName);
        address.addProperty("phone", s.recipientPhone);
        address.addProperty("full_address", s.recipientAddress);
        JsonArray items = new JsonArray();
        for (OrdersState.ShopeeItem i : s.items) {
            JsonObject image = new JsonObject();
            image.addProperty("image_url", i.imageUrl);
            JsonObject item = new JsonObject();
            item.addProperty("item_name", i.name);
            item.addProperty("model_original_price", i.originalPrice);
            item.add("image_info", image);
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("order_sn", s.orderSn);
        data.addProperty("tracking_number", s.trackingNumber);
        data.add("recipient_address", address);
        data.addProperty("shipping_carrier", s.shippingCarrier);
        data.addProperty("checkout_shipping_carrier", s.checkoutShippingCarrier);
        data.addProperty("actual_shipping_fee", s.actualShippingFee);
        data.addProperty("estimated_shipping_fee", s.estimatedShippingFee);
        data.add("item_list", items);
        out.addProperty("error", "");
        out.addProperty("message", "");
        out.add("data", data);
        return out;
    }

    /**
     * Shopee's shipping label: GET ?ptidespartner=0&outletid=&ecommerceid=2&isintegra=Y&orderid=
     * &packagenumber=&doctype=&shopid= → a PDF (order, tracking number, carrier, recipient, items,
     * written as the checkout area writes its letters), sent as a RawAnswer; 404 while the order has
     * no tracking number.
     */
    static JsonObject shippingDocument(Call call, BackendState state) {
        OrdersState.ShopeeOrder s = orders(state).shopeeOrder(call.param("outletid"), call.param("orderid"), call.param("shopid"));
        if (s == null || s.trackingNumber.isEmpty()) {
            throw new HttpError(404, "Dokumen pengiriman belum tersedia");
        }
        List<String> lines = new ArrayList<>();
        lines.add("LABEL PENGIRIMAN " + s.shippingCarrier);
        lines.add("No. Resi: " + s.trackingNumber);
        lines.add("No. Pesanan: " + s.orderSn);
        lines.add("Penerima: " + s.recipientName + " (" + s.recipientPhone + ")");
        lines.add(s.recipientAddress);
        for (OrdersState.ShopeeItem i : s.items) {
            lines.add("- " + i.name);
        }
        throw new RawAnswer(CheckoutApi.pdf(lines), "application/pdf");
    }

    // ---- e-health ----

    private static OrdersState.EHealthOrder ehealth(BackendState state, String orderId) {
        OrdersState.EHealthOrder o = orders(state).ehealthOrder(orderId);
        if (o == null) {
            throw new HttpError(404, "Pesanan " + orderId + " tidak ditemukan");
        }
        return o;
    }

    private static JsonObject ehealthItem(OrdersState.EHealthItem i, boolean withFlag) {
        JsonObject p = new JsonObject();
        p.addProperty("product_id", i.productId);
        if (withFlag) {
            p.addProperty("flag_pelayanan", i.flagPelayanan);
        }
        p.addProperty("product_name", i.name);
        p.addProperty("product_price", i.price);
        p.addProperty("qty", i.qty);
        p.addProperty("total_price", i.price * i.qty);
        p.addProperty("sellpack_name_integra", i.sellPack);
        p.addProperty("product_image", i.image);
        return p;
    }

    /** GET ?order_id= → {"data":{"header":{fs_id, shop_id}, "detail":[products with flag_pelayanan]}}. */
    static JsonObject ehealthHistoryDetail(Call call, BackendState state) {
        OrdersState.EHealthOrder o = ehealth(state, call.param("order_id"));
        JsonObject header = new JsonObject();
        header.addProperty("fs_id", o.fsId);
        header.addProperty("shop_id", o.shopId);
        JsonArray detail = new JsonArray();
        for (OrdersState.EHealthItem i : o.items) {
            detail.add(ehealthItem(i, true));
        }
        JsonObject data = new JsonObject();
        data.add("header", header);
        data.add("detail", detail);
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    /** GET ?order_id= → {"data":{"header":{order, customer, courier, confirm_yn, cancel_yn, ...}, "detail":[...]}}. */
    static JsonObject ehealthStatusDetail(Call call, BackendState state) {
        OrdersState.EHealthOrder o = ehealth(state, call.param("order_id"));
        JsonObject h = new JsonObject();
        h.addProperty("order_id", o.orderId);
        h.addProperty("order_id_ecommerce", o.orderIdEcommerce);
        h.addProperty("ecommerce_id", o.ecommerceId);
        h.addProperty("outcode_owner", o.outletId);
        h.addProperty("outname_owner", o.outletName);
        h.addProperty("fs_id", o.fsId);
        h.addProperty("shop_id", o.shopId);
        h.addProperty("order_date", o.orderDate);
        h.addProperty("customer_name", o.customerName);
        h.addProperty("customer_phone", o.customerPhone);
        h.addProperty("customer_address", o.customerAddress);
        h.addProperty("customer_district", o.customerDistrict);
        h.addProperty("customer_city", o.customerCity);
        h.addProperty("customer_province", o.customerProvince);
        h.addProperty("customer_postcode", o.customerPostcode);
        h.addProperty("ekspedisi_services", o.courier);
        h.addProperty("ekspedisi_price", o.shippingPrice);
        h.addProperty("total_product_price", o.totalProductPrice());
        h.addProperty("total_payment", o.totalProductPrice() + o.shippingPrice);
        h.addProperty("total_variant_product", o.items.size());
        h.addProperty("confirm_yn", o.confirmed ? "Y" : "N");
        h.addProperty("confirm_date", o.confirmDate);
        h.addProperty("cancel_yn", o.cancelled ? "Y" : "N");
        h.addProperty("reqpickup_yn", o.pickupRequested ? "Y" : "N");
        h.addProperty("reqpickup_date", o.pickupDate);
        h.addProperty("duration", "");
        h.addProperty("duration_miliseconds", "0");
        boolean prescription = false;
        JsonArray detail = new JsonArray();
        for (OrdersState.EHealthItem i : o.items) {
            prescription |= i.productId.startsWith("01");
            detail.add(ehealthItem(i, false));
        }
        h.addProperty("prescription_yn", prescription ? "Y" : "N");
        JsonObject data = new JsonObject();
        data.add("header", h);
        data.add("detail", detail);
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    /** POST {order_id, outcode_owner, product_ids:[..]} → {"status":"OK"|"FAILED","message"}. */
    static JsonObject ehealthConfirm(Call call, BackendState state) {
        JsonObject body = body(call);
        List<String> ids = new ArrayList<>();
        JsonElement list = body.get("product_ids");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                ids.add(e.getAsString());
            }
        }
        String refused = orders(state).confirmEHealthOrder(Call.str(body, "order_id"), Call.str(body, "outcode_owner"), ids);
        return action(refused, "Pesanan berhasil dikonfirmasi dengan " + ids.size() + " produk");
    }

    /** POST {order_id, outcode_owner} → {"status":"OK"|"FAILED","message"}: the order is cancelled. */
    static JsonObject ehealthApprove(Call call, BackendState state) {
        JsonObject body = body(call);
        String refused = orders(state).approveEHealthCancel(Call.str(body, "order_id"), Call.str(body, "outcode_owner"));
        return action(refused, "Pesanan berhasil dibatalkan");
    }

    private static JsonObject action(String refused, String done) {
        JsonObject out = new JsonObject();
        out.addProperty("status", refused == null ? "OK" : "FAILED");
        out.addProperty("message", refused == null ? done : refused);
        return out;
    }

    private static JsonObject error(boolean status, String msg) {
        JsonObject e = new JsonObject();
        e.addProperty("status", status);
        e.addProperty("msg", msg);
        return e;
    }
}
