// Part of the backend stand-in (see BackendServer): the V3 checkout's data (CheckoutApi, PaymentApi,
// KoinworksApi). Rules from seed key "checkoutRules" (precursor products, least total per product
// class, barred outlets, prohibited products, monthly quantity caps, the largest order, purchase
// limits, pack weights, payment method names) and couriers from seed key "expeditions"; in memory:
// the cart each outlet last read through getcartapp (the cart its checkout takes) and the precursor
// letters (SPP) uploaded for carts. Carts, products and orders are BackendState's and OrdersState's.
// Get it with CheckoutState.of(backendState); handlers run under the BackendState's lock.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CheckoutState {

    /** A courier of the shipping screen: price per started kg by province id; Dornetix pays subsidyPercent. */
    public static final class Courier {
        public String expeditionId;
        public String code;
        public String name;
        public String service;
        public String logo = "";
        public double subsidyPercent;
        public Map<String, Long> perKg = new LinkedHashMap<>();
    }

    /** A courier's price for one parcel: listed and what the outlet pays. */
    public static final class Tariff {
        public Courier courier;
        public long original;
        public long price;
    }

    /** A cart as getcartapp last served it: outlet, payment method and its id. */
    public static final class CartRef {
        public String outletId;
        public int paymentMethodId;
        public int cartId;
        public int userId;
    }

    /** A precursor order letter uploaded for a cart. */
    public static final class Letter {
        public String url;
        public int size;
    }

    private static final class Rules {
        List<String> precursorProducts = new ArrayList<>();
        Map<String, Long> typeClassMinimum = new LinkedHashMap<>();
        List<String> bannedOutlets = new ArrayList<>();
        List<String> overdueOutlets = new ArrayList<>();
        Map<String, List<String>> prohibitedProducts = new HashMap<>();
        Map<String, Integer> maxQtyPerMonth = new HashMap<>();
        Map<String, Integer> maxQtyPurchase = new HashMap<>();
        long maxOrderAmount = Long.MAX_VALUE;
        Map<String, Long> purchaseLimits = new HashMap<>();
        long defaultPurchaseLimit;
        Map<String, Integer> packWeightGrams = new HashMap<>();
        Map<String, String> paymentMethodNames = new HashMap<>();
    }

    private static final class Expeditions {
        List<Courier> couriers = new ArrayList<>();
    }

    private final BackendState lock;
    private final Rules rules;
    private final List<Courier> couriers;
    private final Map<Integer, CartRef> cartsById = new HashMap<>();
    private final Map<String, CartRef> lastCartOfOutlet = new HashMap<>();
    private final Map<Integer, Letter> letters = new HashMap<>();
    /** Carts the stand-in cut to the stock: their lines just after, until the owner changes them. */
    private final Map<String, Map<String, Integer>> changedCarts = new HashMap<>();

    /** The checkout area of a stand-in's state (made once, from the seed). */
    public static CheckoutState of(BackendState state) {
        return state.area("checkout", CheckoutState::new);
    }

    private CheckoutState(BackendState state) {
        lock = state;
        Gson gson = new Gson();
        JsonElement r = state.section("checkoutRules");
        rules = r == null ? new Rules() : gson.fromJson(r, Rules.class);
        JsonElement e = state.section("expeditions");
        couriers = e == null ? new ArrayList<>() : gson.fromJson(e, Expeditions.class).couriers;
    }

    // ---- rules ----

    public boolean precursor(String productId) {
        return rules.precursorProducts.contains(productId);
    }

    /** The least total of a product class (0: none). */
    public long typeClassMinimum(String typeClass) {
        Long min = rules.typeClassMinimum.get(typeClass);
        return min == null ? 0 : min;
    }

    public List<String> typeClassesWithMinimum() {
        return new ArrayList<>(rules.typeClassMinimum.keySet());
    }

    public boolean banned(String outletId) {
        return rules.bannedOutlets.contains(outletId);
    }

    public boolean overdue(String outletId) {
        return rules.overdueOutlets.contains(outletId);
    }

    /** Marks an outlet as having overdue invoices, or not (a test sets it). */
    public void setOverdue(String outletId, boolean overdue) {
        synchronized (lock) {
            rules.overdueOutlets.remove(outletId);
            if (overdue) {
                rules.overdueOutlets.add(outletId);
            }
        }
    }

    public boolean prohibited(String outletId, String productId) {
        List<String> ids = rules.prohibitedProducts.get(outletId);
        return ids != null && ids.contains(productId);
    }

    /** The most packs of a product an outlet may buy in a month (0: no cap). */
    public int maxQtyPerMonth(String productId) {
        Integer max = rules.maxQtyPerMonth.get(productId);
        return max == null ? 0 : max;
    }

    /** The most packs one line of an outlet's cart may hold (MaximalQtyPurchase): the outlet's own, else 100. */
    public int maxQtyPurchase(String outletId) {
        Integer max = rules.maxQtyPurchase.get(outletId);
        return max == null ? 100 : max;
    }

    public long maxOrderAmount() {
        return rules.maxOrderAmount;
    }

    public long purchaseLimit(int userId) {
        Long limit = rules.purchaseLimits.get(String.valueOf(userId));
        return limit == null ? rules.defaultPurchaseLimit : limit;
    }

    public int packWeightGrams(String productId) {
        Integer w = rules.packWeightGrams.get(productId);
        if (w == null) {
            w = rules.packWeightGrams.get("default");
        }
        return w == null ? 250 : w;
    }

    public String paymentMethodName(int paymentMethodId) {
        String name = rules.paymentMethodNames.get(String.valueOf(paymentMethodId));
        return name == null ? "Metode " + paymentMethodId : name;
    }

    // ---- couriers ----

    /** The couriers serving a province with their price for a parcel of this weight (started kilograms, at least one). */
    public List<Tariff> tariffs(String provinceId, double weightKg) {
        long kg = Math.max(1, (long) Math.ceil(weightKg - 1e-9));
        List<Tariff> result = new ArrayList<>();
        for (Courier c : couriers) {
            Long perKg = c.perKg.get(provinceId);
            if (perKg == null) {
                continue;
            }
            Tariff t = new Tariff();
            t.courier = c;
            t.original = kg * perKg;
            t.price = t.original - Math.round(t.original * c.subsidyPercent / 100.0);
            result.add(t);
        }
        return result;
    }

    public Courier courier(String expeditionId) {
        for (Courier c : couriers) {
            if (c.expeditionId.equals(expeditionId)) {
                return c;
            }
        }
        return null;
    }

    // ---- carts read and letters ----

    /** Notes the cart getcartapp served: checkout, tariffs and letters find it by outlet or id. */
    public void cartRead(String outletId, int paymentMethodId, int cartId, int userId) {
        CartRef ref = new CartRef();
        ref.outletId = outletId;
        ref.paymentMethodId = paymentMethodId;
        ref.cartId = cartId;
        ref.userId = userId;
        cartsById.put(cartId, ref);
        lastCartOfOutlet.put(outletId, ref);
    }

    public CartRef cartById(int cartId) {
        return cartsById.get(cartId);
    }

    /** The cart an outlet last read, or null. */
    public CartRef lastCart(String outletId) {
        return lastCartOfOutlet.get(outletId);
    }

    public Letter letter(int cartId) {
        return letters.get(cartId);
    }

    public void putLetter(int cartId, String url, int size) {
        Letter l = new Letter();
        l.url = url;
        l.size = size;
        letters.put(cartId, l);
    }

    /**
     * Whether a cart's data changed under the owner (lines cut to the stock): true from the read
     * that cut them (cut) while its lines stay as they were left then, i.e. until the owner changes
     * the cart.
     */
    public boolean dataChanged(String outletId, int paymentMethodId, List<BackendState.CartLine> lines, boolean cut) {
        String key = outletId + "|" + paymentMethodId;
        Map<String, Integer> now = new LinkedHashMap<>();
        for (BackendState.CartLine l : lines) {
            now.put(l.productId, l.qty);
        }
        if (cut) {
            changedCarts.put(key, now);
            return true;
        }
        Map<String, Integer> left = changedCarts.get(key);
        if (left != null && !left.equals(now)) {
            changedCarts.remove(key);
            left = null;
        }
        return left != null;
    }

    /** After a checkout the cart is empty and its letter spent. */
    public void cartCheckedOut(int cartId) {
        letters.remove(cartId);
    }

    /** Packs of a product an outlet ordered this calendar month (cancelled payments not counted). */
    public static int orderedThisMonth(BackendState state, String outletId, String productId) {
        Calendar now = Calendar.getInstance(OrdersState.ZONE);
        Calendar c = Calendar.getInstance(OrdersState.ZONE);
        int qty = 0;
        for (OrdersState.Order o : OrdersState.of(state).orders(outletId)) {
            c.setTimeInMillis(o.orderTime * 1000);
            if (c.get(Calendar.YEAR) != now.get(Calendar.YEAR) || c.get(Calendar.MONTH) != now.get(Calendar.MONTH)
                    || OrdersState.CANCEL.equals(o.paymentStatus)) {
                continue;
            }
            for (OrdersState.Line l : o.lines) {
                if (l.productId.equals(productId)) {
                    qty += l.qty;
                }
            }
        }
        return qty;
    }
}
