// Part of the backend stand-in (see BackendServer): the data it serves, in memory, seeded from
// seed.json beside this file. Handlers read and change it while holding its lock (the server
// takes the lock around each handler); tests may read it, and change it through the synchronized
// methods here, to check or set up what the app then sees.
//
// Seed sections so far: passwordSalt, appVersion, maintenance, outlets, users, and the commerce
// core that the product, cart, order and pelapak areas share: catalogue (products with their
// Dornetix / non-Dornetix pairing, categories, banners), carts (per outlet and payment method),
// preorders (the app's wishlist, per outlet), searchHistory (per outlet); and the home screen's
// terms, popupAds, licenceWarnings and customerServiceNumber. Later sections (orders, ...) are kept
// as raw JSON and read with section(name) until they get their own typed state here.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public final class BackendState {

    /** System property naming the seed file to use instead of backend/seed.json. */
    public static final String SEED_PROPERTY = "backend.seed";
    static final String SEED_RESOURCE = "backend/seed.json";

    /** An app user (the users section). Passwords are kept as the app sends them (see sha512Hex). */
    public static final class Account {
        public int userId;
        public String userName;
        /** Plain password from the seed; turned into passwordHash at load and then dropped. */
        String password;
        public String passwordHash;
        public String fullName;
        /** Null: no role (selectRoleOwner answers RoleID "No"). */
        public Integer roleId;
        public String outletId;
        public boolean active = true;
        /** Forces a re-login at the next start (selectRoleOwner answers Expired "Yes"). */
        public boolean expired;
        public String statusKredivo = "N";
        public int dornetixDivisionId;
        public int ptId;
        public int projectId;
        public String email;
        public String phone;
        /** Time of the last successful log-in (epoch millis), 0 if none. */
        public long lastLoginAt;
    }

    /** A pharmacy (the outlets section). */
    public static final class Outlet {
        public String outletId;
        public String name;
        public String address;
        /** Answers of the Integra bridge's checkstatus. */
        public boolean statusIntegra;
        public boolean statusOutlet;
    }

    /** The published app version (getlatestversionapp). */
    public static final class AppVersion {
        public String appname;
        public int versionid;
        public String versionname;
        public String link;
        public String updatenotes;
        public String forceupdateyn;
    }

    /** The maintenance popup (maintenancepopup); an empty topic means none. */
    public static final class Maintenance {
        public String topic = "";
        public String message = "";
        public String forcekillyn = "N";
        public String intentapotekyn = "N";
    }

    /**
     * A sale item (the catalogue section). Prices are whole rupiah per sale pack: price is before
     * discount and PPN; discountedPrice() and withPpn(..) give the rest, as every product answer
     * sends them.
     */
    public static final class Product {
        public String id;
        public String name;
        public String generic = "";
        /** Shown by the app as "Kel <typeClass> <name>" (OB, OBT, OK, SP). */
        public String typeClass = "";
        /** Sale pack (Box, Botol), its unit (Tablet, Kapsul) and units per pack. */
        public String pack = "";
        public String saleUnit = "";
        public int saleUnitConverted = 1;
        public long price;
        public double discountPercent;
        public double vatPercent;
        public int stock;
        /** Dornetix's own brand (the left side of a paired row). */
        public boolean dornetix;
        /** On a Dornetix product: the id of the non-Dornetix product shown beside it. */
        public String pairedWith;
        public String category = "";
        public boolean recommended;
        public boolean promo;
        /** Units sold: the best-selling order; 0 = not a best seller. */
        public int sold;
        /** An http URL (served through the stand-in) or empty. */
        public String image = "";
        /** Earliest expiry date of the stock, yyyy-MM-dd, or empty. */
        public String earliestExpiry = "";
        public int point;
        public String note = "";

        /** The price after the discount, before PPN. */
        public long discountedPrice() {
            return Math.round(price * (100 - discountPercent) / 100.0);
        }

        /** An amount with this product's PPN added. */
        public long withPpn(long amount) {
            return Math.round(amount * (100 + vatPercent) / 100.0);
        }

        /** Whether a search term finds it: in its name, generic name or category, ignoring case. */
        public boolean matches(String term) {
            String t = term == null ? "" : term.trim().toLowerCase(Locale.ROOT);
            return t.isEmpty() || name.toLowerCase(Locale.ROOT).contains(t)
                    || generic.toLowerCase(Locale.ROOT).contains(t) || category.toLowerCase(Locale.ROOT).contains(t);
        }
    }

    /** A row of the paired product lists: a Dornetix product and the one beside it; either may be null. */
    public static final class PairedRow {
        public final Product dornetix;
        public final Product other;

        PairedRow(Product dornetix, Product other) {
            this.dornetix = dornetix;
            this.other = other;
        }

        boolean any(Predicate<Product> test) {
            return (dornetix != null && test.test(dornetix)) || (other != null && test.test(other));
        }

        /** The larger units-sold of its two sides (the best-selling order of rows). */
        public int sold() {
            return Math.max(dornetix == null ? 0 : dornetix.sold, other == null ? 0 : other.sold);
        }
    }

    /** A home-screen banner and the products it leads to (ids). */
    public static final class Banner {
        public String bannerId;
        public String name;
        public String image = "";
        public List<String> products = new ArrayList<>();
    }

    /** One line of a cart: the prices come from the catalogue when the cart is read. */
    public static final class CartLine {
        public String productId;
        public int qty;
        public int updatedBy;
    }

    /** A product on an outlet's preorder list (the app's wishlist). */
    public static final class Preorder {
        public String productId;
        public int qty;
        public int userId;
    }

    /** The terms-update notice (gettargetedtnc); users in acceptedUserIds are not asked again. */
    public static final class Terms {
        public int termupid;
        public String termupversion = "";
        public String termupimage = "";
        public String termuplink = "";
        public String allowrejectyn = "N";
        public Set<Integer> acceptedUserIds = new HashSet<>();
    }

    /** A popup ad (getPopupAds.php queryResult); productId may be empty. */
    public static final class PopupAd {
        public String popupId;
        public String name;
        public String image = "";
        public String productId = "";
    }

    /** A licence warning for one outlet (getPopupAds.php queryResultWarn). */
    public static final class LicenceWarning {
        public String outletId;
        public String popupId;
        public String name;
        public String image = "";
    }

    private static final class Catalogue {
        int pageSize = 10;
        List<String> categories;
        List<Product> products;
        List<Banner> banners;
    }

    private static final class SeedCart {
        String outletId;
        int paymentMethodId;
        List<CartLine> lines;
    }

    private static final class SeedPreorder {
        String outletId;
        String productId;
        int qty;
        int userId;
    }

    private static final class SeedHistory {
        String outletId;
        List<String> keywords;
    }

    private static final class Seed {
        String passwordSalt;
        AppVersion appVersion;
        Maintenance maintenance;
        List<Outlet> outlets;
        List<Account> users;
        Catalogue catalogue;
        List<SeedCart> carts;
        List<SeedPreorder> preorders;
        List<SeedHistory> searchHistory;
        Terms terms;
        List<PopupAd> popupAds;
        List<LicenceWarning> licenceWarnings;
        String customerServiceNumber;
    }

    public final String passwordSalt;
    public final AppVersion appVersion;
    public final Maintenance maintenance;
    private final Map<String, Outlet> outlets = new LinkedHashMap<>();
    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final JsonObject raw;

    /** Rows per page of the paged product lists. */
    public final int pageSize;
    public final Terms terms;
    private final Map<String, Product> products = new LinkedHashMap<>();
    private final List<String> categories = new ArrayList<>();
    private final List<Banner> banners = new ArrayList<>();
    /** Carts by cartKey(outlet, payment method id), lines by product id in the order added. */
    private final Map<String, Map<String, CartLine>> carts = new HashMap<>();
    private final Map<String, Map<String, Preorder>> preorders = new HashMap<>();
    /** Keywords per outlet, newest first. */
    private final Map<String, List<String>> searchHistory = new HashMap<>();
    private final List<PopupAd> popupAds = new ArrayList<>();
    private final List<LicenceWarning> licenceWarnings = new ArrayList<>();
    private final Set<Integer> popupAdsOptOut = new HashSet<>();
    private final List<String> popupAdsActions = new ArrayList<>();
    private final Map<Integer, String> deviceTokens = new HashMap<>();
    private String customerServiceNumber = "";

    private BackendState(JsonObject raw) {
        this.raw = raw;
        Seed seed = new Gson().fromJson(raw, Seed.class);
        if (seed.passwordSalt == null) {
            throw new IllegalArgumentException("seed: passwordSalt is missing");
        }
        passwordSalt = seed.passwordSalt;
        appVersion = seed.appVersion != null ? seed.appVersion : new AppVersion();
        maintenance = seed.maintenance != null ? seed.maintenance : new Maintenance();
        if (seed.outlets != null) {
            for (Outlet o : seed.outlets) {
                outlets.put(o.outletId, o);
            }
        }
        if (seed.users != null) {
            for (Account a : seed.users) {
                if (a.passwordHash == null && a.password != null) {
                    a.passwordHash = sha512Hex(passwordSalt, a.password);
                }
                a.password = null;
                if (accounts.put(a.userId, a) != null) {
                    throw new IllegalArgumentException("seed: duplicate userId " + a.userId);
                }
            }
        }
        Catalogue catalogue = seed.catalogue != null ? seed.catalogue : new Catalogue();
        pageSize = Math.max(1, catalogue.pageSize);
        if (catalogue.products != null) {
            for (Product p : catalogue.products) {
                if (products.put(p.id, p) != null) {
                    throw new IllegalArgumentException("seed: duplicate product " + p.id);
                }
            }
        }
        for (Product p : products.values()) {
            if (p.pairedWith != null && !products.containsKey(p.pairedWith)) {
                throw new IllegalArgumentException("seed: " + p.id + " is paired with unknown " + p.pairedWith);
            }
        }
        if (catalogue.categories != null) {
            categories.addAll(catalogue.categories);
        }
        if (catalogue.banners != null) {
            banners.addAll(catalogue.banners);
        }
        if (seed.carts != null) {
            for (SeedCart c : seed.carts) {
                for (CartLine line : c.lines) {
                    cartLines(c.outletId, c.paymentMethodId).put(line.productId, line);
                }
            }
        }
        if (seed.preorders != null) {
            for (SeedPreorder s : seed.preorders) {
                addPreorder(s.outletId, s.productId, s.qty, s.userId);
            }
        }
        if (seed.searchHistory != null) {
            for (SeedHistory h : seed.searchHistory) {
                searchHistory.put(h.outletId, new ArrayList<>(h.keywords));
            }
        }
        terms = seed.terms != null ? seed.terms : new Terms();
        if (seed.popupAds != null) {
            popupAds.addAll(seed.popupAds);
        }
        if (seed.licenceWarnings != null) {
            licenceWarnings.addAll(seed.licenceWarnings);
        }
        if (seed.customerServiceNumber != null) {
            customerServiceNumber = seed.customerServiceNumber;
        }
    }

    /** State from the seed file (system property backend.seed, else backend/seed.json). */
    public static BackendState load() {
        return fromJson(readSeed());
    }

    /** State from seed text in the seed file's format. */
    public static BackendState fromJson(String seedJson) {
        return new BackendState(JsonParser.parseString(seedJson).getAsJsonObject());
    }

    static String readSeed() {
        try {
            String configured = System.getProperty(SEED_PROPERTY);
            if (configured != null && !configured.isEmpty()) {
                return Files.readString(new File(configured).toPath(), StandardCharsets.UTF_8);
            }
            // On the class path when the build copies it (test resources), ...
            ClassLoader loader = BackendState.class.getClassLoader();
            try (InputStream in = loader == null ? null : loader.getResourceAsStream(SEED_RESOURCE)) {
                if (in != null) {
                    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
            // ... else beside the sources, from the project root or a module folder.
            String[] candidates = {
                    "stubs/backend/java/" + SEED_RESOURCE,
                    "../stubs/backend/java/" + SEED_RESOURCE,
            };
            for (String candidate : candidates) {
                File file = new File(candidate);
                if (file.isFile()) {
                    return Files.readString(file.toPath(), StandardCharsets.UTF_8);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the backend seed", e);
        }
        throw new IllegalStateException("Backend seed not found: set -D" + SEED_PROPERTY
                + "=<path to stubs/backend/java/backend/seed.json>");
    }

    /** The password as the app sends it: SHA-512 of salt then password (UTF-8), lowercase hex. */
    public static String sha512Hex(String salt, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-512");
            md.update(salt.getBytes(StandardCharsets.UTF_8));
            byte[] bytes = md.digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- reading ----

    public synchronized Account accountByUserName(String userName) {
        if (userName == null) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (userName.equals(a.userName)) {
                return a;
            }
        }
        return null;
    }

    public synchronized Account accountById(int userId) {
        return accounts.get(userId);
    }

    public synchronized List<Account> accounts() {
        return Collections.unmodifiableList(new ArrayList<>(accounts.values()));
    }

    public synchronized Outlet outlet(String outletId) {
        return outletId == null ? null : outlets.get(outletId);
    }

    private final Map<String, Object> areas = new LinkedHashMap<>();

    /**
     * The state object of one area of the stand-in (e.g. "profile"), made once per server from
     * the seed by the given factory (which may read its section()) and kept in memory after that.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T area(String name, java.util.function.Function<BackendState, T> factory) {
        Object state = areas.get(name);
        if (state == null) {
            state = factory.apply(this);
            areas.put(name, state);
        }
        return (T) state;
    }

    /** A seed section that has no typed state yet, as a copy (null when absent). */
    public synchronized JsonElement section(String name) {
        JsonElement e = raw.get(name);
        return e == null ? null : e.deepCopy();
    }

    // ---- commerce core: reading ----

    public synchronized Product product(String productId) {
        return productId == null ? null : products.get(productId);
    }

    /** The catalogue in seed order. */
    public synchronized List<Product> products() {
        return new ArrayList<>(products.values());
    }

    public synchronized List<String> categories() {
        return new ArrayList<>(categories);
    }

    public synchronized List<Banner> banners() {
        return new ArrayList<>(banners);
    }

    public synchronized Banner banner(String bannerId) {
        for (Banner b : banners) {
            if (b.bannerId.equals(bannerId)) {
                return b;
            }
        }
        return null;
    }

    /**
     * The catalogue as the paired rows the app shows (a Dornetix product beside the product it is
     * paired with; an unpaired product alone), in seed order, keeping the rows where either side
     * passes the test.
     */
    public synchronized List<PairedRow> pairedRows(Predicate<Product> test) {
        Set<String> paired = new HashSet<>();
        for (Product p : products.values()) {
            if (p.dornetix && p.pairedWith != null) {
                paired.add(p.pairedWith);
            }
        }
        List<PairedRow> rows = new ArrayList<>();
        for (Product p : products.values()) {
            PairedRow row = null;
            if (p.dornetix) {
                row = new PairedRow(p, p.pairedWith == null ? null : products.get(p.pairedWith));
            } else if (!paired.contains(p.id)) {
                row = new PairedRow(null, p);
            }
            if (row != null && row.any(test)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Page `page` (1-based; below 1 counts as 1) of a list, `size` items a page. */
    public static <T> List<T> page(List<T> all, int page, int size) {
        int from = (Math.max(page, 1) - 1) * size;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** A cart's lines (copies) in the order added: one cart per outlet and payment method id. */
    public synchronized List<CartLine> cart(String outletId, int paymentMethodId) {
        List<CartLine> result = new ArrayList<>();
        Map<String, CartLine> lines = carts.get(cartKey(outletId, paymentMethodId));
        if (lines != null) {
            for (CartLine l : lines.values()) {
                CartLine copy = new CartLine();
                copy.productId = l.productId;
                copy.qty = l.qty;
                copy.updatedBy = l.updatedBy;
                result.add(copy);
            }
        }
        return result;
    }

    /** An outlet's preorder list (copies) in the order added. */
    public synchronized List<Preorder> preorders(String outletId) {
        List<Preorder> result = new ArrayList<>();
        Map<String, Preorder> list = preorders.get(outletId);
        if (list != null) {
            for (Preorder p : list.values()) {
                Preorder copy = new Preorder();
                copy.productId = p.productId;
                copy.qty = p.qty;
                copy.userId = p.userId;
                result.add(copy);
            }
        }
        return result;
    }

    /** An outlet's search keywords, newest first. */
    public synchronized List<String> searchHistory(String outletId) {
        List<String> list = searchHistory.get(outletId);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public synchronized List<PopupAd> popupAds() {
        return new ArrayList<>(popupAds);
    }

    /** Publishes one more popup ad (for tests). */
    public synchronized void addPopupAd(String popupId, String name, String image, String productId) {
        PopupAd ad = new PopupAd();
        ad.popupId = popupId;
        ad.name = name;
        ad.image = image == null ? "" : image;
        ad.productId = productId == null ? "" : productId;
        popupAds.add(ad);
    }

    public synchronized List<LicenceWarning> licenceWarnings(String outletId) {
        List<LicenceWarning> result = new ArrayList<>();
        for (LicenceWarning w : licenceWarnings) {
            if (w.outletId.equals(outletId)) {
                result.add(w);
            }
        }
        return result;
    }

    /** Whether a user chose "Jangan tampilkan lagi" for the popup ads. */
    public synchronized boolean popupAdsOptedOut(int userId) {
        return popupAdsOptOut.contains(userId);
    }

    /** The popup-ad actions recorded ("popupId outletId userId action"), oldest first. */
    public synchronized List<String> popupAdsActions() {
        return new ArrayList<>(popupAdsActions);
    }

    public synchronized String customerServiceNumber() {
        return customerServiceNumber;
    }

    public synchronized String deviceToken(int userId) {
        return deviceTokens.get(userId);
    }

    // ---- commerce core: changes (handlers call these; tests may too) ----

    /**
     * Adds qty of a product to a cart (a line already there grows). Returns null, or why nothing
     * was added: an unknown product, a quantity below 1, or no stock.
     */
    public synchronized String addToCart(String outletId, int paymentMethodId, String productId, int qty, int userId) {
        Product p = product(productId);
        if (p == null) {
            return "Produk tidak ditemukan";
        }
        if (qty < 1) {
            return "Jumlah produk harus lebih dari 0";
        }
        if (p.stock <= 0) {
            return "Stok produk habis";
        }
        CartLine line = cartLines(outletId, paymentMethodId).computeIfAbsent(productId, id -> {
            CartLine l = new CartLine();
            l.productId = id;
            return l;
        });
        line.qty += qty;
        line.updatedBy = userId;
        return null;
    }

    /**
     * Sets a product's quantity in the outlet's cart of one payment method, or, with a null method,
     * in every cart of the outlet holding it; false when none does.
     */
    public synchronized boolean setCartQty(String outletId, Integer paymentMethodId, String productId, int qty, int userId) {
        boolean found = false;
        for (Map.Entry<String, Map<String, CartLine>> cart : carts.entrySet()) {
            boolean inRoute = paymentMethodId == null ? cart.getKey().startsWith(outletId + "|")
                    : cart.getKey().equals(cartKey(outletId, paymentMethodId));
            CartLine line = inRoute ? cart.getValue().get(productId) : null;
            if (line != null) {
                line.qty = qty;
                line.updatedBy = userId;
                found = true;
            }
        }
        return found;
    }

    /** Removes a product from a cart; false when it was not there. */
    public synchronized boolean removeFromCart(String outletId, int paymentMethodId, String productId) {
        Map<String, CartLine> lines = carts.get(cartKey(outletId, paymentMethodId));
        return lines != null && lines.remove(productId) != null;
    }

    /** Empties a cart (e.g. after a checkout). */
    public synchronized void clearCart(String outletId, int paymentMethodId) {
        carts.remove(cartKey(outletId, paymentMethodId));
    }

    /**
     * Puts a product on an outlet's preorder list with a quantity (an entry already there takes
     * the new quantity). Returns null, or why not: an unknown product or a quantity below 1.
     */
    public synchronized String addPreorder(String outletId, String productId, int qty, int userId) {
        if (product(productId) == null) {
            return "Produk tidak ditemukan";
        }
        if (qty < 1) {
            return "Qty preorder harus lebih dari 0";
        }
        Preorder p = preorders.computeIfAbsent(outletId, o -> new LinkedHashMap<>()).computeIfAbsent(productId, id -> {
            Preorder n = new Preorder();
            n.productId = id;
            return n;
        });
        p.qty = qty;
        p.userId = userId;
        return null;
    }

    /** Takes a product off an outlet's preorder list; false when it was not there. */
    public synchronized boolean removePreorder(String outletId, String productId) {
        Map<String, Preorder> list = preorders.get(outletId);
        return list != null && list.remove(productId) != null;
    }

    /** Records a search keyword for an outlet (newest first, once each, at most 10; blank ones are not kept). */
    public synchronized void addSearchKeyword(String outletId, String keyword) {
        String k = keyword == null ? "" : keyword.trim();
        if (k.isEmpty()) {
            return;
        }
        List<String> list = searchHistory.computeIfAbsent(outletId, o -> new ArrayList<>());
        list.removeIf(k::equalsIgnoreCase);
        list.add(0, k);
        while (list.size() > 10) {
            list.remove(list.size() - 1);
        }
    }

    public synchronized void setPopupAdsOptOut(int userId, boolean optOut) {
        if (optOut) {
            popupAdsOptOut.add(userId);
        } else {
            popupAdsOptOut.remove(userId);
        }
    }

    public synchronized void recordPopupAdAction(String popupId, String outletId, String userId, String action) {
        popupAdsActions.add(popupId + " " + outletId + " " + userId + " " + action);
    }

    public synchronized void setDeviceToken(int userId, String token) {
        deviceTokens.put(userId, token);
    }

    /** Sets a product's stock (0: out of stock, offered for preorder). */
    public synchronized void setStock(String productId, int stock) {
        Product p = product(productId);
        if (p == null) {
            throw new IllegalArgumentException("No product " + productId);
        }
        p.stock = stock;
    }

    /** The customer-service chat number (empty: chat unavailable). */
    public synchronized void setCustomerServiceNumber(String number) {
        customerServiceNumber = number == null ? "" : number;
    }

    private Map<String, CartLine> cartLines(String outletId, int paymentMethodId) {
        return carts.computeIfAbsent(cartKey(outletId, paymentMethodId), k -> new LinkedHashMap<>());
    }

    private static String cartKey(String outletId, int paymentMethodId) {
        return outletId + "|" + paymentMethodId;
    }

    // ---- changes a test may make ----

    /** Activates or deactivates an account (selectRoleOwner's ActiveYN). */
    public synchronized void setActive(String userName, boolean active) {
        require(userName).active = active;
    }

    /** Marks an account's session expired on the server side (selectRoleOwner's Expired). */
    public synchronized void setExpired(String userName, boolean expired) {
        require(userName).expired = expired;
    }

    /** Changes an account's role; null means no role. */
    public synchronized void setRole(String userName, Integer roleId) {
        require(userName).roleId = roleId;
    }

    /** Publishes an app version (getlatestversionapp). */
    public synchronized void setAppVersion(int versionId, String versionName, String forceUpdateYN) {
        appVersion.versionid = versionId;
        appVersion.versionname = versionName;
        appVersion.forceupdateyn = forceUpdateYN;
    }

    /** Sets the maintenance popup (an empty topic removes it). */
    public synchronized void setMaintenance(String topic, String message, String forceKillYN, String intentApotekYN) {
        maintenance.topic = topic;
        maintenance.message = message;
        maintenance.forcekillyn = forceKillYN;
        maintenance.intentapotekyn = intentApotekYN;
    }

    /** Sets what the Integra bridge reports for an outlet. */
    public synchronized void setIntegraStatus(String outletId, boolean statusIntegra, boolean statusOutlet) {
        Outlet o = outlets.get(outletId);
        if (o == null) {
            throw new IllegalArgumentException("No outlet " + outletId);
        }
        o.statusIntegra = statusIntegra;
        o.statusOutlet = statusOutlet;
    }

    private Account require(String userName) {
        Account a = accountByUserName(userName);
        if (a == null) {
            throw new IllegalArgumentException("No user " + userName);
        }
        return a;
    }

    /** The seed's users as the seed file lists them, with plain passwords (for tests). */
    public static Map<String, String> seedPasswords() {
        JsonObject seed = JsonParser.parseString(readSeed()).getAsJsonObject();
        Map<String, String> result = new LinkedHashMap<>();
        List<JsonObject> users = new Gson().fromJson(seed.get("users"), new TypeToken<List<JsonObject>>() { }.getType());
        if (users != null) {
            for (JsonObject u : users) {
                if (u.has("userName") && u.has("password")) {
                    result.put(u.get("userName").getAsString(), u.get("password").getAsString());
                }
            }
        }
        return result;
    }
}
