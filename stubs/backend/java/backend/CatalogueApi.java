// Part of the backend stand-in (see BackendServer): the product lists of the catalogue (home rows,
// "Lihat semua" lists, search and category results, banner products, the old curated lists) and the
// category list. Every answer is computed from BackendState's catalogue and the request; the row
// builders here (pairedRow, singleRow) are the product shapes the app reads, shared by the other
// areas' handlers. Paged lists are 1-based ("Page=1" is the first page; an empty page number counts
// as 1) with BackendState.pageSize rows a page unless the request names its own length.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class CatalogueApi {

    private static final String V = "/AppB2B/V30611/";

    private CatalogueApi() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put(V + "selectProductRekomendasiOwnerDornetixNonDornetix.php", CatalogueApi::rekomendasiPaired);
        routes.put(V + "selectProductTerlarisOwnerPaired.php", CatalogueApi::terlarisPaired);
        routes.put(V + "selectProductBySearchSplit.php", CatalogueApi::searchSplit);
        routes.put(V + "getCategoryPesanUlang.php", CatalogueApi::categories);
        routes.put(V + "getBannerProduct.php", CatalogueApi::bannerProducts);
        routes.put(V + "selectProductRekomendasiOwner.php", (c, s) -> singleRows(s, p -> p.recommended, s.products().size(), 1));
        routes.put(V + "selectProductPromoSelengkapnyaOwner.php", (c, s) -> singleRows(s, p -> p.promo, s.products().size(), 1));
        routes.put(V + "selectProductTerlarisOwner.php", (c, s) -> singleRows(s, p -> p.sold > 0, s.pageSize, intParam(c.param("Page"), 1)));
    }

    /**
     * POST ?OutletID&EntryID&methodid → {"result":[paired rows with a recommended side]}. The home's
     * Promo URL is the same path with Type=OTC and no outlet: then the rows with a promo side.
     */
    static JsonObject rekomendasiPaired(Call call, BackendState state) {
        Predicate<BackendState.Product> test = call.param("Type") != null ? p -> p.promo : p -> p.recommended;
        return pairedResult(state.pairedRows(test));
    }

    /** POST ?outletid&methodid&length&page → the best-selling paired rows, most sold first, paged. */
    static JsonObject terlarisPaired(Call call, BackendState state) {
        List<BackendState.PairedRow> rows = state.pairedRows(p -> p.sold > 0);
        rows.sort(Comparator.comparingInt(BackendState.PairedRow::sold).reversed());
        int length = intParam(call.param("length"), state.pageSize);
        return pairedResult(BackendState.page(rows, intParam(call.param("page"), 1), Math.max(1, length)));
    }

    /**
     * POST ?SearchedInput&Type&OutletID&Page&methodid → paired rows, paged: Type=1 the rows of the
     * category named, otherwise the rows whose name, generic name or category holds the input (all
     * rows for an empty input).
     */
    static JsonObject searchSplit(Call call, BackendState state) {
        String input = call.param("SearchedInput") == null ? "" : call.param("SearchedInput").trim();
        Predicate<BackendState.Product> test = "1".equals(call.param("Type"))
                ? p -> p.category.equalsIgnoreCase(input) : p -> p.matches(input);
        return pairedResult(BackendState.page(state.pairedRows(test), intParam(call.param("Page"), 1), state.pageSize));
    }

    /**
     * POST ?OutletID → {"result":[{CategoryName, Item (its products), Pembelian, Persen}]} for the
     * categories that have products: Pembelian = the outlet's earlier purchases of the category in
     * rupiah (as the reorder summary prices them), Persen = its share of all of them, in percent.
     */
    static JsonObject categories(Call call, BackendState state) {
        Map<String, Long> bought = BackOfficeApi.purchaseTotals(state, call.param("OutletID"), (p, product) -> product.category);
        long all = 0;
        for (long value : bought.values()) {
            all += value;
        }
        JsonArray result = new JsonArray();
        for (String category : state.categories()) {
            int items = 0;
            for (BackendState.Product p : state.products()) {
                items += p.category.equals(category) ? 1 : 0;
            }
            if (items > 0) {
                JsonObject row = new JsonObject();
                row.addProperty("CategoryName", category);
                long pembelian = bought.getOrDefault(category, 0L);
                row.addProperty("Persen", all == 0 ? 0 : Math.round(100.0 * pembelian / all));
                row.addProperty("Item", items);
                row.addProperty("Pembelian", pembelian);
                result.add(row);
            }
        }
        JsonObject out = new JsonObject();
        out.add("result", result);
        return out;
    }

    /** GET ?OutletID&BannerID → {"result":[single rows of the banner's products]} (empty for an unknown banner). */
    static JsonObject bannerProducts(Call call, BackendState state) {
        JsonArray result = new JsonArray();
        BackendState.Banner banner = state.banner(call.param("BannerID"));
        if (banner != null) {
            for (String id : banner.products) {
                BackendState.Product p = state.product(id);
                if (p != null) {
                    result.add(singleRow(p));
                }
            }
        }
        JsonObject out = new JsonObject();
        out.add("result", result);
        return out;
    }

    /** {"result":[single rows]} of the products passing the test (best sellers most sold first), paged. */
    static JsonObject singleRows(BackendState state, Predicate<BackendState.Product> test, int size, int page) {
        List<BackendState.Product> list = new ArrayList<>();
        for (BackendState.Product p : state.products()) {
            if (test.test(p)) {
                list.add(p);
            }
        }
        list.sort(Comparator.comparingInt((BackendState.Product p) -> p.sold).reversed());
        JsonArray result = new JsonArray();
        for (BackendState.Product p : BackendState.page(list, page, Math.max(1, size))) {
            result.add(singleRow(p));
        }
        JsonObject out = new JsonObject();
        out.add("result", result);
        return out;
    }

    static JsonObject pairedResult(List<BackendState.PairedRow> rows) {
        JsonArray result = new JsonArray();
        for (BackendState.PairedRow row : rows) {
            result.add(pairedRow(row));
        }
        JsonObject out = new JsonObject();
        out.add("result", result);
        return out;
    }

    /**
     * One paired row: every key for both sides ("Dornetix" and "NonDornetix"); a missing side has
     * empty texts and zeros, which the app shows as "no product".
     */
    static JsonObject pairedRow(BackendState.PairedRow row) {
        JsonObject o = new JsonObject();
        side(o, "Dornetix", row.dornetix);
        side(o, "NonDornetix", row.other);
        return o;
    }

    private static void side(JsonObject o, String s, BackendState.Product p) {
        long base = p == null ? 0 : p.price;
        long disc = p == null ? 0 : p.discountedPrice();
        long discPpn = p == null ? 0 : p.withPpn(disc);
        o.addProperty("ProductName" + s, p == null ? "" : p.name);
        o.addProperty("Product" + s + "ID", p == null ? "" : p.id);
        o.addProperty("ProductGeneric" + s, p == null ? "" : p.generic);
        o.addProperty("Keterangan" + s, p == null ? "" : p.note);
        o.addProperty("ProductPoint" + s, p == null ? 0 : p.point);
        o.addProperty("ProductPrice" + s, p == null ? 0 : p.withPpn(base));
        o.addProperty("ProductPriceDiscount" + s, discPpn);
        o.addProperty("ProductPriceFinalDiscount" + s, discPpn);
        o.addProperty("ProductPrice" + s + "BeforePPN", base);
        o.addProperty("ProductPriceDiscount" + s + "BeforePPN", disc);
        o.addProperty("ProductPriceFinalDiscount" + s + "BeforePPN", disc);
        o.addProperty("ProductStock" + s, p == null ? 0 : p.stock);
        o.addProperty("ProductImage" + s, p == null ? "" : p.image);
        o.addProperty("ProductTypeClass" + s, p == null ? "" : p.typeClass);
        o.addProperty("PackName" + s, p == null ? "" : p.pack);
        o.addProperty("PackUnitName" + s, p == null ? "" : p.saleUnit);
        o.addProperty("PackUnit" + s, p == null ? 0 : p.saleUnitConverted);
        o.addProperty("ProductVAT" + s, p == null ? 0 : p.vatPercent);
        o.addProperty("ProductDiscount" + s, p == null ? 0 : p.discountPercent);
        o.addProperty("EarliestEDStock" + s, p == null ? "" : p.earliestExpiry);
    }

    /** One product in the single-product shape (banner products, the old curated lists). */
    static JsonObject singleRow(BackendState.Product p) {
        long disc = p.discountedPrice();
        JsonObject o = new JsonObject();
        o.addProperty("ProductID", p.id);
        o.addProperty("ProductName", p.name);
        o.addProperty("GenericName", p.generic);
        o.addProperty("ProductType", p.typeClass);
        o.addProperty("ProductImage", p.image);
        o.addProperty("ProductPrice", p.withPpn(p.price));
        o.addProperty("ProductPriceAfterDiscount", p.withPpn(disc));
        o.addProperty("ProductPriceBeforePPN", p.price);
        o.addProperty("ProductPriceAfterDiscountBeforePPN", disc);
        o.addProperty("ProductDiscount", p.discountPercent);
        o.addProperty("ProductVAT", p.vatPercent);
        o.addProperty("ProductStock", p.stock);
        o.addProperty("DornetixYN", p.dornetix ? "Y" : "N");
        o.addProperty("PackName", p.pack);
        o.addProperty("PackUnitName", p.saleUnit);
        o.addProperty("PackUnit", p.saleUnitConverted);
        o.addProperty("ProductSaleUnitConverted", p.saleUnitConverted);
        return o;
    }

    /** A whole number from a parameter; the default when absent, empty or not a number. */
    static int intParam(String value, int dflt) {
        try {
            return value == null || value.trim().isEmpty() ? dflt : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
