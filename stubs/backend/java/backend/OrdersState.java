// Part of the backend stand-in (see BackendServer): the orders area. It holds the outlets' B2B
// orders (seed key "orders"), the marketplace orders the Shopee service reports (seed key
// "shopeeOrders") and the e-health online-pharmacy orders (seed key "ehealthOrders"); OrdersApi
// serves them. Get it with OrdersState.of(backendState); all methods lock the BackendState, as the
// server does around each handler.
//
// Creating an order (checkout, from any area):
//     OrdersState.NewOrder o = new OrdersState.NewOrder(outletId, userId, paymentMethodId, paymentMethodName);
//     o.paymentType = "virtual_account";            // the checkout's payment type, "" for none
//     o.percentExtraDisc = 2;                        // extra discount in % of the discounted subtotal
//     o.add(state.product("D-PCT500"), 3);           // lines: catalogue prices at this moment
//     o.expedition("jnt", "J&T Express", "EZ", 15000, 18000);   // code, name, service, paid, listed
//     String orderId = OrdersState.of(state).addOrder(o);
// Payment methods BCA (20), KREDIVO (68) and KOINWORKS (90) are billing: such an order starts
// unpaid ("pending", due in 24 hours; a BCA one gets its virtual account number) and stays so; only
// a test sets it paid (setPaid). Any other method is the distributor's own terms: the order goes
// straight to "Pesanan barang sedang diproses". Then ship(...) gives it a waybill and a packing
// list (PL) number, deliver(...) marks the parcel delivered, and the outlet's receipt confirmation
// (confirmReceipt, from KonfirmasiPenerimaanDetail) makes it "Pesanan diterima".
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class OrdersState {

    /** Billing payment method ids (as the cart sends them). */
    public static final int BCA = 20;
    public static final int KREDIVO = 68;
    public static final int KOINWORKS = 90;

    /** Order statuses after payment, as the tracking screens match them. */
    public static final String PROCESSING = "Pesanan barang sedang diproses";
    public static final String SHIPPED = "Sudah dikirim";
    public static final String RECEIVED = "Pesanan diterima";

    /** Payment statuses of a billing order. */
    public static final String PENDING = "pending";
    public static final String PAID = "paid";
    public static final String EXPIRED = "expired";
    public static final String CANCEL = "cancel";

    static final TimeZone ZONE = TimeZone.getTimeZone("Asia/Jakarta");
    private static final long HOUR = 3600;
    private static final String BCA_COMPANY_CODE = "70012";

    /** One product of an order, with the catalogue's prices at the time of the order. */
    public static final class Line {
        public String productId;
        public String productName;
        public String packName = "";
        public String saleUnit = "";
        public int saleUnitConverted = 1;
        public String typeClass = "";
        public boolean dornetix;
        public int qty;
        /** Price per pack before discount and PPN; finalPrice after the B2B discount, before PPN. */
        public long price;
        public long finalPrice;
        public double vatPercent;
        /** Weight of one pack in grams. */
        public int weight = 250;

        /** A line from a catalogue product and a quantity. */
        public static Line of(BackendState.Product p, int qty) {
            Line l = new Line();
            l.productId = p.id;
            l.productName = p.name;
            l.packName = p.pack;
            l.saleUnit = p.saleUnit;
            l.saleUnitConverted = p.saleUnitConverted;
            l.typeClass = p.typeClass;
            l.dornetix = p.dornetix;
            l.qty = qty;
            l.price = p.price;
            l.finalPrice = p.discountedPrice();
            l.vatPercent = p.vatPercent;
            return l;
        }

        /** PPN of one pack after discount. */
        public long ppn() {
            return Math.round(finalPrice * vatPercent / 100.0);
        }
    }

    /** A bonus product of a promotion, shown with the order. */
    public static final class Bonus {
        public String productName;
        public String packName = "";
        public String salePackName = "";
        public int saleUnitConverted = 1;
        public int qty;
    }

    /** One step of a parcel's journey (the courier's manifest). */
    public static final class Manifest {
        public String description;
        public String date;
        public String time;
        public String city;
    }

    /** An order letter (SP) uploaded for an order. */
    public static final class Document {
        public String url;
        public String type;
        public int entryId;
        public int roleId;
    }

    /** Where the order is delivered. */
    public static final class Customer {
        public String name = "";
        public String phone = "";
        public String address = "";
        public String subdistrict = "";
        public String city = "";
        public String province = "";
        public String postcode = "";
    }

    /** An outlet's B2B order. */
    public static final class Order {
        public String orderId;
        public String outletId;
        public int userId;
        public int divisionId = 1;
        /** Epoch seconds. */
        public long orderTime;
        public int paymentMethodId;
        public String paymentMethodName = "";
        public String paymentType = "";
        /** For billing methods: pending, paid, expired or cancel; "" for the distributor's terms. */
        public String paymentStatus = "";
        /** Epoch seconds; 0 for none. */
        public long paymentExpiry;
        /** BCA virtual account number. */
        public String paymentCustomerId = "";
        /** The payment service's transaction (Koinworks: the loan id). */
        public String paymentTranId = "";
        public String paymentRefNo = "";
        /** Kredivo's checkout page. */
        public String checkoutUrl = "";
        /** PROCESSING, SHIPPED or RECEIVED once paid (or for the distributor's terms). */
        public String stage = PROCESSING;
        public double percentExtraDisc;
        public String supplyFrom = "Dornetix";
        public List<Line> lines = new ArrayList<>();
        public List<Bonus> bonus = new ArrayList<>();
        public Customer customer;
        public String courierCode = "";
        public String courierName = "";
        public String service = "";
        public long shippingPrice;
        public long originalShippingPrice;
        /** The payment service's admin fee the outlet pays on top (BCA: getkoefisien's adminfee). */
        public long adminFee;
        public String waybill = "";
        public List<Manifest> manifest = new ArrayList<>();
        public boolean delivered;
        public String receiver = "";
        public String podDate = "";
        public String podTime = "";
        /** Packing list number, given when the order is shipped. */
        public String plNumber = "";
        /** The outlet's receipt confirmation: invoice number and received quantity per product. */
        public String invoice = "";
        public Map<String, Integer> receivedQty = new LinkedHashMap<>();
        public String refundStatus = "";
        public List<Document> documents = new ArrayList<>();

        public boolean billing() {
            return paymentMethodId == BCA || paymentMethodId == KREDIVO || paymentMethodId == KOINWORKS;
        }

        /** Not (yet) paid by a billing method: pending, expired or cancelled. */
        public boolean unpaid() {
            return billing() && !PAID.equals(paymentStatus);
        }

        /** The payment status now: a pending payment past its due time is expired. */
        public String paymentStatusNow(long nowSeconds) {
            if (PENDING.equals(paymentStatus) && paymentExpiry > 0 && nowSeconds > paymentExpiry) {
                return EXPIRED;
            }
            return paymentStatus;
        }

        /** What the tracking lists show: the payment status while unpaid, else the stage. */
        public String status(long nowSeconds) {
            return unpaid() ? paymentStatusNow(nowSeconds) : stage;
        }

        public long subtotal() {
            long s = 0;
            for (Line l : lines) {
                s += l.price * l.qty;
            }
            return s;
        }

        public long discounted() {
            long s = 0;
            for (Line l : lines) {
                s += l.finalPrice * l.qty;
            }
            return s;
        }

        public long b2bDiscount() {
            return subtotal() - discounted();
        }

        public long extraDiscount() {
            return Math.round(discounted() * percentExtraDisc / 100.0);
        }

        public long dpp() {
            return discounted() - extraDiscount();
        }

        public long ppn() {
            long tax = 0;
            for (Line l : lines) {
                tax += l.ppn() * l.qty;
            }
            long discounted = discounted();
            return discounted == 0 ? 0 : Math.round(tax * (double) dpp() / discounted);
        }

        /** PPN in percent (of the lines; 11 when there are none). */
        public double percentPpn() {
            return lines.isEmpty() ? 11 : lines.get(0).vatPercent;
        }

        /** What the outlet pays: DPP, PPN, shipping and the admin fee. */
        public long totalAmount() {
            return dpp() + ppn() + shippingPrice + adminFee;
        }
    }

    /** What checkout hands to addOrder. */
    public static final class NewOrder {
        public final String outletId;
        public final int userId;
        public final int paymentMethodId;
        public final String paymentMethodName;
        public String paymentType = "";
        public double percentExtraDisc;
        public int divisionId = 1;
        public String supplyFrom = "Dornetix";
        public final List<Line> lines = new ArrayList<>();
        public String courierCode = "";
        public String courierName = "";
        public String service = "";
        public long shippingPrice;
        public long originalShippingPrice;
        /** Null: the outlet's own address (filled by the caller or left blank). */
        public Customer customer;

        public NewOrder(String outletId, int userId, int paymentMethodId, String paymentMethodName) {
            this.outletId = outletId;
            this.userId = userId;
            this.paymentMethodId = paymentMethodId;
            this.paymentMethodName = paymentMethodName;
        }

        public NewOrder add(BackendState.Product product, int qty) {
            lines.add(Line.of(product, qty));
            return this;
        }

        public NewOrder expedition(String code, String name, String service, long price, long originalPrice) {
            courierCode = code;
            courierName = name;
            this.service = service;
            shippingPrice = price;
            originalShippingPrice = originalPrice;
            return this;
        }
    }

    /** A Shopee order of an Integra outlet, as Shopee's shipping detail reports it. */
    public static final class ShopeeOrder {
        public String orderSn;
        public String outletId;
        public String shopId;
        public String trackingNumber = "";
        public String packageNumber = "";
        public String recipientName = "";
        public String recipientPhone = "";
        public String recipientAddress = "";
        public String shippingCarrier = "";
        public String checkoutShippingCarrier = "";
        public long actualShippingFee;
        public long estimatedShippingFee;
        public List<ShopeeItem> items = new ArrayList<>();
    }

    public static final class ShopeeItem {
        public String name;
        public long originalPrice;
        public String imageUrl = "";
    }

    /** An online-pharmacy (e-health) order served by an outlet. */
    public static final class EHealthOrder {
        public String orderId;
        public String outletId;
        public String outletName = "";
        public String orderIdEcommerce = "";
        public int ecommerceId = 1;
        public Integer fsId;
        public Integer shopId;
        public String orderDate = "";
        /** Seed only: how long ago the order was placed. */
        double hoursAgo;
        public String customerName = "";
        public String customerPhone = "";
        public String customerAddress = "";
        public String customerDistrict = "";
        public String customerCity = "";
        public String customerProvince = "";
        public String customerPostcode = "";
        public String courier = "";
        public long shippingPrice;
        /** The customer asked to cancel; confirmed: the outlet kept the order; cancelled: it agreed. */
        public boolean cancelRequested;
        public boolean confirmed;
        public boolean cancelled;
        public String confirmDate = "";
        public boolean pickupRequested;
        public String pickupDate = "";
        public List<EHealthItem> items = new ArrayList<>();

        public long totalProductPrice() {
            long s = 0;
            for (EHealthItem i : items) {
                s += i.price * i.qty;
            }
            return s;
        }
    }

    public static final class EHealthItem {
        /** Starting with "01": a prescription product. */
        public String productId;
        public String name;
        public long price;
        public int qty;
        public String sellPack = "";
        public String image = "";
        /** "G": served from the warehouse (gudang); "A": from the pharmacy. */
        public String flagPelayanan = "A";
    }

    // ---- seed shapes ----

    private static final class SeedLine {
        String productId;
        int qty;
        Integer weight;
    }

    private static final class SeedManifest {
        String description;
        double hoursAgo;
        String city = "";
    }

    private static final class SeedOrder {
        String orderId;
        String outletId;
        int userId;
        int divisionId = 1;
        double hoursAgo;
        int paymentMethodId;
        String paymentMethodName;
        String paymentType;
        String paymentStatus;
        String stage;
        double percentExtraDisc;
        String supplyFrom;
        List<SeedLine> lines;
        List<Bonus> bonus;
        Customer customer;
        String courierCode;
        String courierName;
        String service;
        long shippingPrice;
        long originalShippingPrice;
        String waybill;
        List<SeedManifest> manifest;
        /** Hours ago the parcel was delivered; null: not delivered. */
        Double deliveredHoursAgo;
        String receiver;
        String plNumber;
        String invoice;
        Map<String, Integer> receivedQty;
        String refundStatus;
        String paymentTranId;
        String paymentRefNo;
    }

    private final BackendState lock;
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, ShopeeOrder> shopeeOrders = new LinkedHashMap<>();
    private final Map<String, EHealthOrder> ehealthOrders = new LinkedHashMap<>();
    private long nextOrderNumber = 880001;

    /** The orders area of a stand-in's state (made once, from the seed). */
    public static OrdersState of(BackendState state) {
        return state.area("orders", OrdersState::new);
    }

    private OrdersState(BackendState state) {
        this.lock = state;
        Gson gson = new Gson();
        long now = now();
        JsonElement seedOrders = state.section("orders");
        if (seedOrders != null) {
            for (JsonElement e : seedOrders.getAsJsonArray()) {
                SeedOrder s = gson.fromJson(e, SeedOrder.class);
                Order o = new Order();
                o.orderId = s.orderId;
                o.outletId = s.outletId;
                o.userId = s.userId;
                o.divisionId = s.divisionId;
                o.orderTime = now - Math.round(s.hoursAgo * HOUR);
                o.paymentMethodId = s.paymentMethodId;
                o.paymentMethodName = nz(s.paymentMethodName);
                o.paymentType = nz(s.paymentType);
                o.stage = s.stage == null ? PROCESSING : stageName(s.stage);
                o.percentExtraDisc = s.percentExtraDisc;
                if (s.supplyFrom != null) {
                    o.supplyFrom = s.supplyFrom;
                }
                for (SeedLine sl : s.lines) {
                    BackendState.Product p = state.product(sl.productId);
                    if (p == null) {
                        throw new IllegalArgumentException("seed: order " + s.orderId + " has unknown product " + sl.productId);
                    }
                    Line l = Line.of(p, sl.qty);
                    if (sl.weight != null) {
                        l.weight = sl.weight;
                    }
                    o.lines.add(l);
                }
                if (s.bonus != null) {
                    o.bonus.addAll(s.bonus);
                }
                o.customer = s.customer;
                o.courierCode = nz(s.courierCode);
                o.courierName = nz(s.courierName);
                o.service = nz(s.service);
                o.shippingPrice = s.shippingPrice;
                o.originalShippingPrice = s.originalShippingPrice;
                o.waybill = nz(s.waybill);
                if (s.manifest != null) {
                    for (SeedManifest m : s.manifest) {
                        o.manifest.add(manifest(m.description, now - Math.round(m.hoursAgo * HOUR), m.city));
                    }
                }
                o.receiver = nz(s.receiver);
                if (s.deliveredHoursAgo != null) {
                    String when = dateTime(now - Math.round(s.deliveredHoursAgo * HOUR));
                    o.delivered = true;
                    o.podDate = when.substring(0, 10);
                    o.podTime = when.substring(11, 16);
                }
                o.plNumber = nz(s.plNumber);
                o.invoice = nz(s.invoice);
                if (s.receivedQty != null) {
                    o.receivedQty.putAll(s.receivedQty);
                }
                o.refundStatus = nz(s.refundStatus);
                startPayment(o, s.paymentStatus == null ? PENDING : s.paymentStatus);
                if (s.paymentTranId != null) {
                    o.paymentTranId = s.paymentTranId;
                }
                if (s.paymentRefNo != null) {
                    o.paymentRefNo = s.paymentRefNo;
                }
                if (orders.put(o.orderId, o) != null) {
                    throw new IllegalArgumentException("seed: duplicate order " + o.orderId);
                }
                bumpNumber(o.orderId);
            }
        }
        JsonElement shopee = state.section("shopeeOrders");
        if (shopee != null) {
            for (JsonElement e : shopee.getAsJsonArray()) {
                ShopeeOrder s = gson.fromJson(e, ShopeeOrder.class);
                shopeeOrders.put(s.orderSn, s);
            }
        }
        JsonElement ehealth = state.section("ehealthOrders");
        if (ehealth != null) {
            for (JsonElement e : ehealth.getAsJsonArray()) {
                EHealthOrder s = gson.fromJson(e, EHealthOrder.class);
                s.orderDate = dateTime(now - Math.round(s.hoursAgo * HOUR));
                if (s.confirmed) {
                    s.confirmDate = dateTime(now - Math.round((s.hoursAgo - 0.5) * HOUR));
                }
                if (s.pickupRequested) {
                    s.pickupDate = dateTime(now - Math.round((s.hoursAgo - 1) * HOUR));
                }
                ehealthOrders.put(s.orderId, s);
            }
        }
    }

    private static String stageName(String seedStage) {
        switch (seedStage) {
            case "shipped":
                return SHIPPED;
            case "received":
                return RECEIVED;
            default:
                return PROCESSING;
        }
    }

    /** Payment set-up of a new order: billing methods get their due time, account and link. */
    private static void startPayment(Order o, String billingStatus) {
        if (!o.billing()) {
            o.paymentStatus = "";
            return;
        }
        o.paymentStatus = billingStatus;
        o.paymentExpiry = o.orderTime + 24 * HOUR;
        String digits = o.orderId.replaceAll("[^0-9]", "");
        if (o.paymentMethodId == BCA) {
            o.paymentCustomerId = BCA_COMPANY_CODE + o.outletId + digits.substring(Math.max(0, digits.length() - 4));
            o.paymentTranId = "BCA" + digits;
        } else if (o.paymentMethodId == KREDIVO) {
            o.checkoutUrl = "https://pay.kredivo.example/checkout/" + o.orderId;
            o.paymentTranId = "KRD" + digits;
        } else {
            o.paymentTranId = "KWL" + digits;
        }
    }

    private void bumpNumber(String orderId) {
        try {
            nextOrderNumber = Math.max(nextOrderNumber, Long.parseLong(orderId) + 1);
        } catch (NumberFormatException notNumeric) {
            // other id forms do not take part in numbering
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Epoch seconds as yyyy-MM-dd HH:mm:ss in Jakarta time. */
    static String dateTime(long seconds) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(ZONE);
        return f.format(new Date(seconds * 1000));
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    // ---- orders ----

    /** Makes an order from a checkout and returns its id (see the top of this file). */
    public String addOrder(NewOrder n) {
        synchronized (lock) {
            if (n.lines.isEmpty()) {
                throw new IllegalArgumentException("An order needs at least one line");
            }
            Order o = new Order();
            o.orderId = String.valueOf(nextOrderNumber++);
            o.outletId = n.outletId;
            o.userId = n.userId;
            o.divisionId = n.divisionId;
            o.orderTime = now();
            o.paymentMethodId = n.paymentMethodId;
            o.paymentMethodName = nz(n.paymentMethodName);
            o.paymentType = nz(n.paymentType);
            o.percentExtraDisc = n.percentExtraDisc;
            o.supplyFrom = n.supplyFrom;
            o.lines.addAll(n.lines);
            o.courierCode = nz(n.courierCode);
            o.courierName = nz(n.courierName);
            o.service = nz(n.service);
            o.shippingPrice = n.shippingPrice;
            o.originalShippingPrice = n.originalShippingPrice;
            o.customer = n.customer;
            startPayment(o, PENDING);
            orders.put(o.orderId, o);
            return o.orderId;
        }
    }

    /** An order by id, or null. */
    public Order order(String orderId) {
        synchronized (lock) {
            return orderId == null ? null : orders.get(orderId.trim());
        }
    }

    /** An outlet's orders, oldest first. */
    public List<Order> orders(String outletId) {
        synchronized (lock) {
            List<Order> result = new ArrayList<>();
            for (Order o : orders.values()) {
                if (o.outletId.equals(outletId)) {
                    result.add(o);
                }
            }
            result.sort((a, b) -> Long.compare(a.orderTime, b.orderTime));
            return result;
        }
    }

    /** An outlet's order with this packing list number, or null. */
    public Order orderByPlNumber(String outletId, String plNumber) {
        synchronized (lock) {
            for (Order o : orders.values()) {
                if (!o.plNumber.isEmpty() && o.plNumber.equals(plNumber) && (outletId == null || o.outletId.equals(outletId))) {
                    return o;
                }
            }
            return null;
        }
    }

    /** Sets a billing order paid (tests only: the billing stand-in never does): it is then processed. */
    public void setPaid(String orderId) {
        synchronized (lock) {
            Order o = require(orderId);
            o.paymentStatus = PAID;
            o.stage = PROCESSING;
        }
    }

    /**
     * Cancels an unpaid billing order on the outlet's request; returns null when done, else why
     * not.
     */
    public String cancelPayment(String orderId, String outletId) {
        synchronized (lock) {
            Order o = orders.get(orderId);
            if (o == null || !o.outletId.equals(outletId)) {
                return "Pesanan " + orderId + " tidak ditemukan";
            }
            String status = o.paymentStatusNow(now());
            if (!o.unpaid() || !PENDING.equals(status)) {
                return "Pesanan " + orderId + " tidak dapat dibatalkan (status " + o.status(now()) + ")";
            }
            o.paymentStatus = CANCEL;
            return null;
        }
    }

    /** The warehouse sends the order: courier, waybill and packing list number; it is "Sudah dikirim". */
    public void ship(String orderId, String courierCode, String courierName, String waybill, String plNumber) {
        synchronized (lock) {
            Order o = require(orderId);
            o.stage = SHIPPED;
            o.courierCode = courierCode;
            o.courierName = courierName;
            o.waybill = waybill;
            o.plNumber = plNumber;
            o.manifest.add(manifest("SHIPMENT RECEIVED BY " + courierName.toUpperCase(Locale.ROOT), now(), "JAKARTA"));
        }
    }

    /** The courier reports the parcel delivered to the receiver. */
    public void deliver(String orderId, String receiver) {
        synchronized (lock) {
            Order o = require(orderId);
            long t = now();
            o.delivered = true;
            o.receiver = receiver;
            o.podDate = dateTime(t).substring(0, 10);
            o.podTime = dateTime(t).substring(11, 16);
            o.manifest.add(manifest("DELIVERED TO [" + receiver + "]", t, ""));
        }
    }

    private static Manifest manifest(String description, long time, String city) {
        Manifest m = new Manifest();
        String when = dateTime(time);
        m.description = description;
        m.date = when.substring(0, 10);
        m.time = when.substring(11, 16);
        m.city = city;
        return m;
    }

    /**
     * The outlet confirms the receipt of a shipped order: invoice number and quantity received per
     * product. Returns null when done, else why not.
     */
    public String confirmReceipt(String outletId, String plNumber, String invoice, Map<String, Integer> quantities) {
        synchronized (lock) {
            Order o = orderByPlNumber(outletId, plNumber);
            if (o == null) {
                return "PL Number " + plNumber + " tidak ditemukan";
            }
            if (RECEIVED.equals(o.stage)) {
                return "PL Number " + plNumber + " telah diterima sebelumnya";
            }
            if (invoice == null || invoice.trim().isEmpty()) {
                return "Nomor faktur harus diisi";
            }
            for (String productId : quantities.keySet()) {
                boolean known = false;
                for (Line l : o.lines) {
                    known |= l.productId.equals(productId);
                }
                if (!known) {
                    return "Produk " + productId + " tidak ada di PL " + plNumber;
                }
            }
            o.invoice = invoice;
            o.receivedQty.clear();
            o.receivedQty.putAll(quantities);
            o.stage = RECEIVED;
            return null;
        }
    }

    /**
     * Records an order letter (SP) for an order the outlet has in process; returns null when
     * done, else why not.
     */
    public String addDocument(String orderId, String outletId, String url, String type, int entryId, int roleId) {
        synchronized (lock) {
            Order o = orders.get(orderId == null ? "" : orderId);
            if (o == null || !o.outletId.equals(outletId)) {
                return "Pesanan " + orderId + " tidak ditemukan";
            }
            if (url == null || url.trim().isEmpty()) {
                return "Dokumen SP belum diunggah";
            }
            if (o.unpaid() || !PROCESSING.equals(o.stage)) {
                return "Surat pesanan hanya dapat diunggah untuk pesanan yang sedang diproses";
            }
            Document d = new Document();
            d.url = url;
            d.type = type == null || type.isEmpty() ? "PDF" : type;
            d.entryId = entryId;
            d.roleId = roleId;
            o.documents.add(d);
            return null;
        }
    }

    /** The order letters of an order, oldest first. */
    public List<Document> documents(String orderId) {
        synchronized (lock) {
            Order o = orders.get(orderId);
            return o == null ? Collections.emptyList() : new ArrayList<>(o.documents);
        }
    }

    private Order require(String orderId) {
        Order o = orders.get(orderId);
        if (o == null) {
            throw new IllegalArgumentException("No order " + orderId);
        }
        return o;
    }

    // ---- Shopee ----

    public ShopeeOrder shopeeOrder(String outletId, String orderSn, String shopId) {
        synchronized (lock) {
            ShopeeOrder s = orderSn == null ? null : shopeeOrders.get(orderSn);
            if (s == null || !s.outletId.equals(outletId) || !s.shopId.equals(shopId)) {
                return null;
            }
            return s;
        }
    }

    /** Shopee arranges the shipment: the order gets its tracking number. */
    public void setShopeeTrackingNumber(String orderSn, String trackingNumber) {
        synchronized (lock) {
            ShopeeOrder s = shopeeOrders.get(orderSn);
            if (s == null) {
                throw new IllegalArgumentException("No Shopee order " + orderSn);
            }
            s.trackingNumber = trackingNumber;
        }
    }

    // ---- e-health ----

    public EHealthOrder ehealthOrder(String orderId) {
        synchronized (lock) {
            return orderId == null ? null : ehealthOrders.get(orderId);
        }
    }

    /**
     * The outlet keeps an order whose customer asked to cancel, with the products still checked
     * (the rest are dropped). Returns null when done, else why not.
     */
    public String confirmEHealthOrder(String orderId, String outletId, List<String> productIds) {
        synchronized (lock) {
            EHealthOrder o = ehealthOrders.get(orderId == null ? "" : orderId);
            String refused = refuseAction(o, outletId);
            if (refused != null) {
                return refused;
            }
            if (productIds == null || productIds.isEmpty()) {
                return "Pilih minimal satu produk";
            }
            List<EHealthItem> kept = new ArrayList<>();
            for (EHealthItem i : o.items) {
                if (productIds.contains(i.productId)) {
                    kept.add(i);
                }
            }
            if (kept.size() != productIds.size()) {
                return "Produk yang dipilih tidak ada di pesanan";
            }
            o.items = kept;
            o.confirmed = true;
            o.confirmDate = dateTime(now());
            return null;
        }
    }

    /** The outlet agrees to the customer's cancellation. Returns null when done, else why not. */
    public String approveEHealthCancel(String orderId, String outletId) {
        synchronized (lock) {
            EHealthOrder o = ehealthOrders.get(orderId == null ? "" : orderId);
            String refused = refuseAction(o, outletId);
            if (refused != null) {
                return refused;
            }
            o.cancelled = true;
            return null;
        }
    }

    private static String refuseAction(EHealthOrder o, String outletId) {
        if (o == null || !o.outletId.equals(outletId)) {
            return "Pesanan tidak ditemukan";
        }
        if (o.confirmed || o.cancelled) {
            return "Pesanan sudah " + (o.cancelled ? "dibatalkan" : "dikonfirmasi");
        }
        if (!o.cancelRequested) {
            return "Pelanggan tidak meminta pembatalan pesanan ini";
        }
        return null;
    }

}
