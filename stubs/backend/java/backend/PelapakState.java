// Part of the backend stand-in (see BackendServer): the state of the internal seller ("pelapak",
// role 6) and joint-order areas, served by PelapakApi. Made once per server from the seed sections
// ecommerce (an outlet's marketplace shops: EcommerceID, the platform's RealEcommerceID), ekspedisi
// (couriers per platform), marketplaceOrders (orders from the shops waiting to be taken into the
// pelapak cart), pelapakBundling (products sold only in multiples), pelapakOrders (pelapak orders
// already processed, with their SPs and the lines that could not be served), pelapakWaybills (courier
// tracking of their waybills) and jointOrders (joint orders with their discount tiers and the
// outlets' quantities).
//
// The pelapak cart is the outlet's cart of the commerce core (BackendState.cart, payment method -1:
// the method Login stores for role 6), so deleteCartOwner.php removes its lines; this class keeps
// what the core cart lacks: per outlet the marketplace order taken into it, its destination address,
// the prices each line was taken at (the price-change notice compares them with the catalogue) and
// when the cart was last read (a cart untouched for 3 days is cleared). It keeps the last two for
// the outlet's carts of the other payment methods too, which the old cart screens read the same way
// (PelapakApi.readCart).
//
// Handlers use it while the server holds the core state's lock; a test reads it between requests
// and changes it through the methods that take that lock.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class PelapakState {

    /** The payment method id of the pelapak cart (Login stores the default method -1 for role 6). */
    public static final int METHOD = -1;
    /** A cart not read for this long is cleared at the next read ("Cart Sudah Expired"). */
    public static final long CART_EXPIRY_MS = 3L * 24 * 60 * 60 * 1000;

    public static final String WAITING = "WAITING";
    public static final String IN_CART = "CART";
    public static final String PROCESSED = "PROCESSED";

    /** A marketplace shop of an outlet. */
    public static final class Channel {
        public int ecommerceId;
        public int realEcommerceId;
        public String name;
        public String logoUrl = "";
        public List<String> outletIds = new ArrayList<>();
    }

    /** A courier and the platforms (real ecommerce ids) it ships for. */
    public static final class Courier {
        public String ekspedisiId;
        public String name;
        public String courierCode = "";
        public List<Integer> realEcommerceIds = new ArrayList<>();
    }

    /** A destination address of a marketplace order (the app's TransactionPelapak). */
    public static class Address {
        public int ecommerceId;
        public String ekspedisiId = "";
        public int ekspedisiPrice;
        public String orderDate = "";
        public String customerName = "";
        public String customerPhone = "";
        public String province = "";
        public String city = "";
        public String subDistrict = "";
        public String posCode = "";
        public String address = "";
        public String orderIdEcommerce = "";
        public String dropshipYN = "N";
        public String dropshipperName = "";
        public String dropshipperPhone = "";

        Address copyAddress() {
            Address a = new Address();
            a.ecommerceId = ecommerceId;
            a.ekspedisiId = ekspedisiId;
            a.ekspedisiPrice = ekspedisiPrice;
            a.orderDate = orderDate;
            a.customerName = customerName;
            a.customerPhone = customerPhone;
            a.province = province;
            a.city = city;
            a.subDistrict = subDistrict;
            a.posCode = posCode;
            a.address = address;
            a.orderIdEcommerce = orderIdEcommerce;
            a.dropshipYN = dropshipYN;
            a.dropshipperName = dropshipperName;
            a.dropshipperPhone = dropshipperPhone;
            return a;
        }
    }

    /** A product line of a marketplace order (price: what the buyer paid per pack). */
    public static final class MarketLine {
        public String productId;
        public int qty;
        public long price;
    }

    /** An order from a marketplace shop, with the buyer's address. */
    public static final class MarketOrder extends Address {
        public String outletId;
        public List<MarketLine> lines = new ArrayList<>();
        /** WAITING, CART (taken into the outlet's pelapak cart) or PROCESSED. */
        public String status = WAITING;
        public int takenBy;
    }

    /** A line of a pelapak order, an SP or the lines that could not be served. */
    public static final class OrderLine {
        public String productId = "";
        public String productName;
        public long price;
        public int qty;
        public String weight;
        public String status = "";
    }

    /** An SP (order letter) a pelapak order was split into. */
    public static final class Sp {
        public String noSP;
        public String status;
        public List<OrderLine> lines = new ArrayList<>();
    }

    /** A processed pelapak order. */
    public static final class Order extends Address {
        public String orderId;
        public String outletId;
        public int userId;
        public String noResi;
        public String courierCode = "";
        public String status = "Sedang diproses";
        public List<OrderLine> lines = new ArrayList<>();
        public List<Sp> sp = new ArrayList<>();
        public List<OrderLine> unserved = new ArrayList<>();
    }

    public static final class Manifest {
        public String description;
        public String date;
        public String time;
        public String city;
    }

    /** A courier's tracking of one waybill. */
    public static final class Waybill {
        public String waybill;
        public String courier;
        public String status;
        public String receiver = "";
        public String date = "";
        public String time = "";
        public List<Manifest> manifest = new ArrayList<>();
    }

    /** A discount tier of a joint order. */
    public static final class Tier {
        public String packId;
        public String packName;
        public int minOrder;
        public int maxOrder;
        public int pointQty;
        public String discount;
    }

    /** An outlet's quantities in a joint order, per tier discount. */
    public static final class Participant {
        public String outletId;
        public Map<String, Integer> qty = new LinkedHashMap<>();

        int total() {
            int t = 0;
            for (int q : qty.values()) {
                t += q;
            }
            return t;
        }
    }

    public static final class JointOrder {
        public String jointOrderId;
        public String productId;
        public String productName;
        public String medPack;
        public String packName;
        public String startDate;
        public String endDate;
        public long productPrice;
        public List<Tier> tiers = new ArrayList<>();
        public List<Participant> participants = new ArrayList<>();

        public Tier tier(String discount) {
            for (Tier t : tiers) {
                if (t.discount.equals(discount)) {
                    return t;
                }
            }
            return null;
        }

        /** The outlet's quantity at a tier (0 when none). */
        public int qty(String outletId, String discount) {
            for (Participant p : participants) {
                if (p.outletId.equals(outletId)) {
                    Integer q = p.qty.get(discount);
                    return q == null ? 0 : q;
                }
            }
            return 0;
        }

        /** The quantity gathered at a tier over all outlets. */
        public int gathered(String discount) {
            int t = 0;
            for (Participant p : participants) {
                Integer q = p.qty.get(discount);
                t += q == null ? 0 : q;
            }
            return t;
        }

        /** The outlets with a quantity, in the order they joined. */
        public List<Participant> joined() {
            List<Participant> out = new ArrayList<>();
            for (Participant p : participants) {
                if (p.total() > 0) {
                    out.add(p);
                }
            }
            return out;
        }

        public int minDisc() {
            int m = Integer.MAX_VALUE;
            for (Tier t : tiers) {
                m = Math.min(m, PelapakApi.percent(t.discount));
            }
            return tiers.isEmpty() ? 0 : m;
        }

        public int maxDisc() {
            int m = 0;
            for (Tier t : tiers) {
                m = Math.max(m, PelapakApi.percent(t.discount));
            }
            return m;
        }
    }

    /** What this area keeps about an outlet's pelapak cart. */
    public static final class CartInfo {
        public MarketOrder taken;
        public Address address;
        /** Per product: {price before discount, price after discount}, both before PPN, as taken. */
        public final Map<String, long[]> prices = new HashMap<>();
        public long lastRead;
    }

    private static final class Bundling {
        String productId;
        int qtyBundling;
    }

    final BackendState core;
    final List<Channel> channels;
    final List<Courier> couriers;
    final List<MarketOrder> marketOrders;
    final Map<String, Integer> bundling = new HashMap<>();
    final List<Order> orders;
    final List<Waybill> waybills;
    final List<JointOrder> jointOrders;
    final Map<String, CartInfo> carts = new HashMap<>();
    private int orderSeq;

    private PelapakState(BackendState core) {
        this.core = core;
        channels = list(core, "ecommerce", new TypeToken<List<Channel>>() { }.getType());
        couriers = list(core, "ekspedisi", new TypeToken<List<Courier>>() { }.getType());
        marketOrders = list(core, "marketplaceOrders", new TypeToken<List<MarketOrder>>() { }.getType());
        List<Bundling> b = list(core, "pelapakBundling", new TypeToken<List<Bundling>>() { }.getType());
        for (Bundling x : b) {
            bundling.put(x.productId, x.qtyBundling);
        }
        orders = list(core, "pelapakOrders", new TypeToken<List<Order>>() { }.getType());
        waybills = list(core, "pelapakWaybills", new TypeToken<List<Waybill>>() { }.getType());
        jointOrders = list(core, "jointOrders", new TypeToken<List<JointOrder>>() { }.getType());
        orderSeq = orders.size();
    }

    /** This area's state of a stand-in (made from the seed at the first call). */
    public static PelapakState of(BackendState core) {
        return core.area("pelapak", PelapakState::new);
    }

    private static <T> List<T> list(BackendState core, String section, Type type) {
        JsonElement e = core.section(section);
        List<T> l = e == null ? null : new Gson().fromJson(e, type);
        return l == null ? new ArrayList<>() : l;
    }

    // ---- reading ----

    public Channel channel(int ecommerceId) {
        synchronized (core) {
            for (Channel c : channels) {
                if (c.ecommerceId == ecommerceId) {
                    return c;
                }
            }
            return null;
        }
    }

    public List<Channel> channels(String outletId) {
        synchronized (core) {
            List<Channel> out = new ArrayList<>();
            for (Channel c : channels) {
                if (c.outletIds.contains(outletId)) {
                    out.add(c);
                }
            }
            return out;
        }
    }

    public MarketOrder marketOrder(String outletId, String orderIdEcommerce) {
        synchronized (core) {
            for (MarketOrder o : marketOrders) {
                if (o.outletId.equals(outletId) && o.orderIdEcommerce.equals(orderIdEcommerce)) {
                    return o;
                }
            }
            return null;
        }
    }

    public Order order(String orderId) {
        synchronized (core) {
            for (Order o : orders) {
                if (o.orderId.equals(orderId)) {
                    return o;
                }
            }
            return null;
        }
    }

    public List<Order> orders(String outletId) {
        synchronized (core) {
            List<Order> out = new ArrayList<>();
            for (Order o : orders) {
                if (o.outletId.equals(outletId)) {
                    out.add(o);
                }
            }
            return out;
        }
    }

    public JointOrder jointOrder(String id) {
        synchronized (core) {
            for (JointOrder j : jointOrders) {
                if (j.jointOrderId.equals(id)) {
                    return j;
                }
            }
            return null;
        }
    }

    /**
     * The outlet's cart record. An order taken into the cart whose lines were all removed (the cart's
     * bin) goes back to the marketplace list with its address.
     */
    public CartInfo cart(String outletId) {
        synchronized (core) {
            CartInfo info = carts.computeIfAbsent(outletId, k -> new CartInfo());
            if (info.taken != null && core.cart(outletId, METHOD).isEmpty()) {
                release(info);
            }
            return info;
        }
    }

    /**
     * The record of an outlet's cart of a payment method: the pelapak cart's own for METHOD, else
     * just the prices its lines were taken at and its last read (the carts the old screens read).
     */
    public CartInfo cart(String outletId, int methodId) {
        synchronized (core) {
            return methodId == METHOD ? cart(outletId) : carts.computeIfAbsent(outletId + "|" + methodId, k -> new CartInfo());
        }
    }

    /** Whether an order with this marketplace number was already processed in this shop. */
    public boolean processed(String orderIdEcommerce, int ecommerceId) {
        synchronized (core) {
            for (Order o : orders) {
                if (o.ecommerceId == ecommerceId && o.orderIdEcommerce.equals(orderIdEcommerce)) {
                    return true;
                }
            }
            return false;
        }
    }

    // ---- changes ----

    /** Puts a waiting marketplace order into the outlet's pelapak cart; null, or why not. */
    String take(MarketOrder order, int userId) {
        CartInfo info = cart(order.outletId);
        if (info.taken != null) {
            return "Keranjang masih berisi pesanan " + info.taken.orderIdEcommerce;
        }
        for (MarketLine l : order.lines) {
            BackendState.Product p = core.product(l.productId);
            if (p == null || p.stock <= 0) {
                return "Stok " + (p == null ? l.productId : p.name) + " habis";
            }
        }
        for (MarketLine l : order.lines) {
            core.addToCart(order.outletId, METHOD, l.productId, l.qty, userId);
            BackendState.Product p = core.product(l.productId);
            info.prices.put(p.id, new long[]{p.price, p.discountedPrice()});
        }
        info.taken = order;
        info.address = order.copyAddress();
        info.lastRead = System.currentTimeMillis();
        order.status = IN_CART;
        order.takenBy = userId;
        return null;
    }

    /** The price a cart line was taken at ({before, after discount}), the catalogue's if none. */
    long[] takenPrice(CartInfo info, BackendState.Product p) {
        return info.prices.computeIfAbsent(p.id, id -> new long[]{p.price, p.discountedPrice()});
    }

    /** Empties the outlet's cart: its lines, address, prices; a taken order goes back to the list. */
    void clear(String outletId, int methodId, CartInfo info) {
        core.clearCart(outletId, methodId);
        release(info);
    }

    private void release(CartInfo info) {
        if (info.taken != null && IN_CART.equals(info.taken.status)) {
            info.taken.status = WAITING;
            info.taken.takenBy = 0;
        }
        info.taken = null;
        info.address = null;
        info.prices.clear();
    }

    /** Makes a pelapak order of the outlet's cart with this address, and empties the cart. */
    Order process(BackendState.Account a, Address address, int methodId, String noResi) {
        CartInfo info = cart(a.outletId);
        Order o = new Order();
        o.orderId = String.format(Locale.ROOT, "PLK%s%04d",
                new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date()), ++orderSeq);
        o.outletId = a.outletId;
        o.userId = a.userId;
        Address src = address;
        o.ecommerceId = src.ecommerceId;
        o.ekspedisiId = src.ekspedisiId;
        o.ekspedisiPrice = src.ekspedisiPrice;
        o.orderDate = src.orderDate;
        o.customerName = src.customerName;
        o.customerPhone = src.customerPhone;
        o.province = src.province;
        o.city = src.city;
        o.subDistrict = src.subDistrict;
        o.posCode = src.posCode;
        o.address = src.address;
        o.orderIdEcommerce = src.orderIdEcommerce;
        o.dropshipYN = src.dropshipYN;
        o.dropshipperName = src.dropshipperName;
        o.dropshipperPhone = src.dropshipperPhone;
        o.noResi = noResi == null || noResi.isEmpty() || noResi.equals("null") ? null : noResi;
        for (Courier c : couriers) {
            if (c.ekspedisiId.equals(o.ekspedisiId)) {
                o.courierCode = c.courierCode;
            }
        }
        for (BackendState.CartLine line : core.cart(a.outletId, methodId)) {
            BackendState.Product p = core.product(line.productId);
            OrderLine l = new OrderLine();
            l.productId = p.id;
            l.productName = p.name;
            l.price = p.withPpn(takenPrice(info, p)[1]);
            l.qty = line.qty;
            o.lines.add(l);
        }
        orders.add(o);
        for (MarketOrder m : marketOrders) {
            if (m == info.taken || (m.ecommerceId == o.ecommerceId && m.orderIdEcommerce.equals(o.orderIdEcommerce))) {
                m.status = PROCESSED;
            }
        }
        info.taken = null;
        core.clearCart(a.outletId, methodId);
        release(info);
        return o;
    }

    /** Sets when the outlet's pelapak cart was last read (a test ages a cart with it). */
    public void setCartLastRead(String outletId, long millis) {
        setCartLastRead(outletId, METHOD, millis);
    }

    /** Sets when the outlet's cart of a payment method was last read (a test ages a cart with it). */
    public void setCartLastRead(String outletId, int methodId, long millis) {
        synchronized (core) {
            cart(outletId, methodId).lastRead = millis;
        }
    }
}
