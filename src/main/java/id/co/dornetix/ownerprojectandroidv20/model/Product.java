/*
 * Mutable product record shared by several screens. Each constructor fills only the group of
 * fields for one shape and leaves the rest at "" or 0. String constructors and setters pass values
 * through text, so text fields hold null only when a public field is assigned directly; numeric
 * setters store values as given. The Parcel constructor reads, and writeToParcel writes, every
 * field in one matching order, with the three wholesale tier lists sent as a count followed by
 * their ints. Some constructors reuse fields of another shape; the reorder cart line, for
 * instance, keeps profit and points in pair fields.
 */
package id.co.dornetix.ownerprojectandroidv20.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One product as the screens use it. The same class serves several shapes:
 * <ul>
 *   <li>a single product of a list or a cart line (name, id, type, prices, qty, stock, pack);</li>
 *   <li>a paired row of a Dornetix product and its non-Dornetix counterpart (the "...Dornetix" and
 *       "...NonDornetix" members; the backend writes the text "null" for a missing side);</li>
 *   <li>a purchase category of the reorder screens (name, share in percent, items, purchases).</li>
 * </ul>
 * Text members default to "" so callers may call isEmpty()/equals() on them. Parcelable, because lists of
 * products travel in Intent extras (CHANGED_PRICE, banner products, ...).
 */
public class Product implements Parcelable {

    // ---- single product / cart line ----
    private String productId = "";
    private String productName = "";
    private String productType = "";
    private String productImageUrl = "";
    /**
     * This field is public, so a caller can write it directly and skip the null check that
     * setGenericName applies.
     */
    public String genericName = "";
    /**
     * This is the list price of a single product. The four-argument cart constructor and the
     * summary constructor also copy it into productPriceAfterDc, so the discounted price equals
     * the list price until it is set otherwise.
     */
    private double productPrice;
    /**
     * The price after discount is public, so it can be changed without going through
     * setProductPriceAfterDc.
     */
    public double productPriceAfterDc;
    /**
     * These two before-PPN prices are filled only through their setters or the Parcel; no
     * constructor sets them.
     */
    private double productPriceBeforePPN;
    private double productPriceAfterDiscountBeforePPN;
    /**
     * Public discount value, 0 until set.
     */
    public double productDiscount;
    private double productVAT;
    /**
     * The quantity and stock are public ints kept as given. Nothing here caps productQty at
     * productStock or rejects a negative value.
     */
    public int productQty;
    public int productStock;
    /** Sale units in one pack (ProductSaleUnitConverted). */
    public int medpack;
    private String packName = "";
    private String packUnitName = "";
    /**
     * Only the cart-line constructors, setPackUnit and the Parcel fill the pack size.
     */
    private int packUnit;
    private String dornetixYN = "";
    /**
     * These purchase limits are kept as given, and nothing in this class compares productQty with
     * them.
     */
    private int maximalBuyException;
    private int maxQtyPurchase;
    /**
     * The final and gross prices are filled only through setters or the Parcel.
     */
    private double finalPrice;
    private double grossPriceUnit;
    private double grossPriceAfterB2B;
    private double grossFinalPrice;
    /**
     * These values are plain ints, so their setters accept whole numbers only; like the gross
     * prices, they still travel through the Parcel.
     */
    private int productPoint;
    private int productProfit;
    private int updateBy;
    private int percentTax;
    private int prodDisc;
    /** Marker of a summary row (e.g. the "flag" of a purchase summary price). */
    private String flag = "";

    // ---- wholesale tiers: qty range [qtyStart[i], qtyEnd[i]] costs productPriceWholesale[i] ----
    private List<Integer> qtyStart = new ArrayList<>();
    /**
     * The three tier lists are parallel: index i of each describes one tier, so they need the same
     * length. For example, qtyStart [1, 10], qtyEnd [9, 99] and prices [5000, 4500] mean a qty of
     * 12 falls in the second tier at 4500 each.
     */
    private List<Integer> qtyEnd = new ArrayList<>();
    /**
     * The lists start empty, and the Parcel constructor always builds new ones, so none of the
     * three is ever null.
     */
    private List<Integer> productPriceWholesale = new ArrayList<>();

    // ---- purchase category ----
    private String productCategory = "";
    /**
     * The share, item count and purchase count of a purchase category are set only by the category
     * constructor and the Parcel; other shapes leave them 0.
     */
    private int persen;
    private int item;
    private int pembelian;

    // ---- Dornetix / non-Dornetix pair ----
    private String productDornetixID = "";
    /**
     * text turns only a Java null into "". The backend's text "null" for a missing side passes
     * through unchanged, so a test for a missing side must look for "null" as well as "".
     */
    private String productNonDornetixID = "";
    /**
     * These pair names are public, so assignments from outside skip the null-to-"" step.
     */
    public String productNameDornetix = "";
    public String productNameNonDornetix = "";
    private String genericNameDornetix = "";
    public String genericNameNonDornetix = "";
    /** Note of the Dornetix side; the reorder cart keeps the line's profit here. */
    public String keteranganDornetix = "";
    private String keteranganNonDornetix = "";
    /**
     * The Dornetix side's points are set only by the first pair constructor and the Parcel.
     */
    private int poinDornetix;
    /** Points of the non-Dornetix side; the reorder cart keeps the line's points here. */
    public int poinNonDornetix;
    /**
     * Pair prices are public doubles: the list price and the after-discount price of each side,
     * filled by both pair constructors.
     */
    public double productPriceDornetix;
    public double productPriceNonDornetix;
    public double productPriceAfterdcDornetix;
    public double productPriceAfterdcNonDornetix;
    /**
     * The first pair constructor fills these from its final discount price arguments, not from a
     * separate PPN figure; the recommendation constructor leaves them 0.
     */
    private double productPriceAfterPpnDornetix;
    private double productPriceAfterPpnNonDornetix;
    /**
     * Each side's stock is a public int, set by both pair constructors.
     */
    public int productStockDornetix;
    public int productStockNonDornetix;
    /**
     * The recommendation constructor and the setters fill the types and images of each side; the
     * first pair constructor leaves them "".
     */
    private String productTypeDornetix = "";
    private String productTypeNonDornetix = "";
    private String productImageUrlDornetix = "";
    private String productImageUrlNonDornetix = "";
    /**
     * Pack details exist for the non-Dornetix side only, and only setters and the Parcel fill
     * them.
     */
    private String packNameNonDornetix = "";
    private String packUnitNameNonDornetix = "";
    private int packUnitNonDornetix;
    /**
     * The expiry of each side is kept as text, never parsed or compared here.
     */
    private String expDornetix = "";
    private String expNonDornetix = "";
    /**
     * Per-side discount and VAT are filled only through setters and the Parcel; no constructor
     * sets them.
     */
    private double productDiscountDornetix;
    private double productDiscountNonDornetix;
    private double productVATDornetix;
    private double productVATNonDornetix;
    /**
     * The per-side before-PPN prices, discounted and final, are likewise filled only through
     * setters and the Parcel.
     */
    private double productPriceDornetixBeforePPN;
    private double productPriceNonDornetixBeforePPN;
    private double productPriceDiscountDornetixBeforePPN;
    private double productPriceDiscountNonDornetixBeforePPN;
    private double productPriceFinalDiscountDornetixBeforePPN;
    private double productPriceFinalDiscountNonDornetixBeforePPN;

    /**
     * Builds an empty product: every text field "", every number 0 and every tier list empty.
     */
    public Product() {
    }

    /**
     * This is the base of the cart and list constructors: it sets only the name and id, each null
     * turned into "".
     */
    public Product(String productName, String productId) {
        this.productName = text(productName);
        this.productId = text(productId);
    }

    /** A cart line: name, id, price and qty. */
    public Product(String productName, String productId, int productPrice, int productQty) {
        // The this(...) call must come first, so the name and id are set before the price and qty.
        this(productName, productId);
        this.productPrice = productPrice;
        // The discounted price starts equal to the list price, and the int widens to double. A
        // price of 12000 makes both productPrice and productPriceAfterDc read 12000.0.
        this.productPriceAfterDc = productPrice;
        this.productQty = productQty;
    }

    /** A purchase category: its name, its share in percent, its items and its purchases. */
    public Product(String productCategory, int persen, int item, int pembelian) {
        // The category name is also copied into productName, so getProductName and
        // getProductCategory return the same text. The productId stays "".
        this.productCategory = text(productCategory);
        this.productName = this.productCategory;
        this.persen = persen;
        this.item = item;
        this.pembelian = pembelian;
    }

    /** A summary price with its flag. */
    public Product(int productPrice, String flag) {
        // The int price widens to double and is copied into productPriceAfterDc as well; a null
        // flag becomes "".
        this.productPrice = productPrice;
        this.productPriceAfterDc = productPrice;
        this.flag = text(flag);
    }

    /** A cart line with prices, qty, type, pack and stock. */
    public Product(String productName, String productId, double productPrice, double productPriceAfterDc, int productQty,
                   String productType, String packName, int packUnit, int productStock) {
        this(productName, productId);
        this.productPrice = productPrice;
        // Here the discounted price comes in as its own argument, so it can differ from
        // productPrice, unlike in the four-argument cart constructor.
        this.productPriceAfterDc = productPriceAfterDc;
        this.productQty = productQty;
        this.productType = text(productType);
        this.packName = text(packName);
        this.packUnit = packUnit;
        this.productStock = productStock;
    }

    /** A product of a list: name, id, image, price, generic name, type, stock and discounted price. */
    public Product(String productName, String productId, String productImageUrl, double productPrice, String genericName,
                   String productType, int productStock, double productPriceAfterDc) {
        // The discounted price is again passed in rather than copied from the list price. The pack
        // fields stay "" and 0.
        this(productName, productId);
        this.productImageUrl = text(productImageUrl);
        this.productPrice = productPrice;
        this.genericName = text(genericName);
        this.productType = text(productType);
        this.productStock = productStock;
        this.productPriceAfterDc = productPriceAfterDc;
    }

    /**
     * A reorder cart line. The line's profit (CartProductProfit) is kept in keteranganDornetix and its
     * points (CartProductPoint) in poinNonDornetix, where the reorder totals read them.
     */
    public Product(String productName, String productId, String productType, String packName, double productPrice,
                   int productQty, double productPriceAfterDc, int packUnit, int productStock,
                   String cartProductProfit, int cartProductPoint) {
        this(productName, productId);
        this.productType = text(productType);
        this.packName = text(packName);
        this.productPrice = productPrice;
        this.productQty = productQty;
        this.productPriceAfterDc = productPriceAfterDc;
        this.packUnit = packUnit;
        this.productStock = productStock;
        // The profit arrives as text and is stored unconverted, "" when null, while the points
        // stay an int. Readers of these two fields must know this shape to read them as profit and
        // points.
        this.keteranganDornetix = text(cartProductProfit);
        this.poinNonDornetix = cartProductPoint;
    }

    /**
     * A Dornetix / non-Dornetix pair with points and notes: list price, discount price and final discount
     * price of each side, and each side's stock.
     */
    public Product(String productNameDornetix, String productDornetixID, String productNameNonDornetix,
                   String productNonDornetixID, String genericNameDornetix, String genericNameNonDornetix,
                   String keteranganDornetix, String keteranganNonDornetix, int poinDornetix, int poinNonDornetix,
                   double productPriceDornetix, double productPriceNonDornetix,
                   double productPriceDiscountDornetix, double productPriceDiscountNonDornetix,
                   double productPriceFinalDiscountDornetix, double productPriceFinalDiscountNonDornetix,
                   int productStockDornetix, int productStockNonDornetix) {
        // Only pair fields are filled; productName, productId and the single-product prices stay
        // "" and 0.
        this.productNameDornetix = text(productNameDornetix);
        this.productDornetixID = text(productDornetixID);
        this.productNameNonDornetix = text(productNameNonDornetix);
        this.productNonDornetixID = text(productNonDornetixID);
        this.genericNameDornetix = text(genericNameDornetix);
        this.genericNameNonDornetix = text(genericNameNonDornetix);
        this.keteranganDornetix = text(keteranganDornetix);
        this.keteranganNonDornetix = text(keteranganNonDornetix);
        this.poinDornetix = poinDornetix;
        this.poinNonDornetix = poinNonDornetix;
        this.productPriceDornetix = productPriceDornetix;
        this.productPriceNonDornetix = productPriceNonDornetix;
        // The discount arguments go into the Afterdc fields, and the final discount arguments just
        // below go into the AfterPpn fields.
        this.productPriceAfterdcDornetix = productPriceDiscountDornetix;
        this.productPriceAfterdcNonDornetix = productPriceDiscountNonDornetix;
        this.productPriceAfterPpnDornetix = productPriceFinalDiscountDornetix;
        this.productPriceAfterPpnNonDornetix = productPriceFinalDiscountNonDornetix;
        this.productStockDornetix = productStockDornetix;
        this.productStockNonDornetix = productStockNonDornetix;
    }

    /** A Dornetix / non-Dornetix pair as the recommendation popup reads it (types and images first). */
    public Product(String productTypeDornetix, String productTypeNonDornetix, String productImageUrlDornetix,
                   String productImageUrlNonDornetix, String productDornetixID, String productNonDornetixID,
                   String productNameDornetix, String genericNameDornetix, String productNameNonDornetix,
                   String genericNameNonDornetix, double productPriceDornetix, double productPriceAfterdcDornetix,
                   double productPriceNonDornetix, double productPriceAfterdcNonDornetix,
                   int productStockDornetix, int productStockNonDornetix) {
        // Fills the types, images, IDs, names, generic names, prices and stock of both sides. The
        // notes, the points and the AfterPpn prices stay at "" and 0.
        this.productTypeDornetix = text(productTypeDornetix);
        this.productTypeNonDornetix = text(productTypeNonDornetix);
        this.productImageUrlDornetix = text(productImageUrlDornetix);
        this.productImageUrlNonDornetix = text(productImageUrlNonDornetix);
        this.productDornetixID = text(productDornetixID);
        this.productNonDornetixID = text(productNonDornetixID);
        this.productNameDornetix = text(productNameDornetix);
        this.genericNameDornetix = text(genericNameDornetix);
        this.productNameNonDornetix = text(productNameNonDornetix);
        this.genericNameNonDornetix = text(genericNameNonDornetix);
        this.productPriceDornetix = productPriceDornetix;
        this.productPriceAfterdcDornetix = productPriceAfterdcDornetix;
        this.productPriceNonDornetix = productPriceNonDornetix;
        this.productPriceAfterdcNonDornetix = productPriceAfterdcNonDornetix;
        this.productStockDornetix = productStockDornetix;
        this.productStockNonDornetix = productStockNonDornetix;
    }

    /**
     * This is the single place where a null string becomes "". readString returns null for a null
     * written string, so the Parcel constructor relies on it as well.
     */
    private static String text(String s) {
        return s == null ? "" : s;
    }

    // ---- single product / cart line ----

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        // Every String setter goes through text, so passing null stores "".
        this.productId = text(productId);
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = text(productName);
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = text(productType);
    }

    public String getProductImageUrl() {
        return productImageUrl;
    }

    public void setProductImageUrl(String productImageUrl) {
        this.productImageUrl = text(productImageUrl);
    }

    public void setGenericName(String genericName) {
        this.genericName = text(genericName);
    }

    public double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(double productPrice) {
        // Numeric setters store the value exactly as given, with no range or sign check.
        this.productPrice = productPrice;
    }

    public double getProductPriceAfterDc() {
        return productPriceAfterDc;
    }

    public void setProductPriceAfterDc(double productPriceAfterDc) {
        this.productPriceAfterDc = productPriceAfterDc;
    }

    public double getProductPriceBeforePPN() {
        return productPriceBeforePPN;
    }

    public void setProductPriceBeforePPN(double productPriceBeforePPN) {
        this.productPriceBeforePPN = productPriceBeforePPN;
    }

    public double getProductPriceAfterDiscountBeforePPN() {
        return productPriceAfterDiscountBeforePPN;
    }

    public void setProductPriceAfterDiscountBeforePPN(double productPriceAfterDiscountBeforePPN) {
        this.productPriceAfterDiscountBeforePPN = productPriceAfterDiscountBeforePPN;
    }

    public double getProductDiscount() {
        return productDiscount;
    }

    public void setProductDiscount(double productDiscount) {
        this.productDiscount = productDiscount;
    }

    public double getProductVAT() {
        return productVAT;
    }

    public void setProductVAT(double productVAT) {
        this.productVAT = productVAT;
    }

    public int getProductQty() {
        return productQty;
    }

    public void setProductQty(int productQty) {
        this.productQty = productQty;
    }

    public int getProductStock() {
        return productStock;
    }

    public void setProductStock(int productStock) {
        this.productStock = productStock;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = text(packName);
    }

    public String getPackUnitName() {
        return packUnitName;
    }

    public void setPackUnitName(String packUnitName) {
        this.packUnitName = text(packUnitName);
    }

    public int getPackUnit() {
        return packUnit;
    }

    public void setPackUnit(int packUnit) {
        this.packUnit = packUnit;
    }

    public String getDornetixYN() {
        return dornetixYN;
    }

    public void setDornetixYN(String dornetixYN) {
        this.dornetixYN = text(dornetixYN);
    }

    public int getMaximalBuyException() {
        return maximalBuyException;
    }

    public void setMaximalBuyException(int maximalBuyException) {
        this.maximalBuyException = maximalBuyException;
    }

    public void setMaxQtyPurchase(int maxQtyPurchase) {
        this.maxQtyPurchase = maxQtyPurchase;
    }

    public double getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(double finalPrice) {
        this.finalPrice = finalPrice;
    }

    public void setGrossPriceUnit(double grossPriceUnit) {
        this.grossPriceUnit = grossPriceUnit;
    }

    public void setGrossPriceAfterB2B(double grossPriceAfterB2B) {
        this.grossPriceAfterB2B = grossPriceAfterB2B;
    }

    public void setGrossFinalPrice(double grossFinalPrice) {
        this.grossFinalPrice = grossFinalPrice;
    }

    public void setProductPoint(int productPoint) {
        this.productPoint = productPoint;
    }

    public void setProductProfit(int productProfit) {
        this.productProfit = productProfit;
    }

    public void setUpdateBy(int updateBy) {
        this.updateBy = updateBy;
    }

    public void setPercentTax(int percentTax) {
        this.percentTax = percentTax;
    }

    public void setProdDisc(int prodDisc) {
        this.prodDisc = prodDisc;
    }

    public List<Integer> getQtyStart() {
        // Returns the live list, not a copy, so adding to it changes this product's tiers
        // directly; the other two tier getters behave the same way.
        return qtyStart;
    }

    public List<Integer> getQtyEnd() {
        return qtyEnd;
    }

    public List<Integer> getProductPriceWholesale() {
        return productPriceWholesale;
    }

    // ---- purchase category ----

    public String getProductCategory() {
        // This field is set only by the category constructor and the Parcel, and it is "" for the
        // other shapes.
        return productCategory;
    }

    // ---- Dornetix / non-Dornetix pair ----

    public String getProductDornetixID() {
        // It may hold the text "null" for a missing side, since only a Java null was turned into
        // "".
        return productDornetixID;
    }

    public String getProductNonDornetixID() {
        return productNonDornetixID;
    }

    public String getProductNameDornetix() {
        return productNameDornetix;
    }

    public String getProductNameNonDornetix() {
        return productNameNonDornetix;
    }

    public String getGenericNameDornetix() {
        return genericNameDornetix;
    }

    public String getGenericNameNonDornetix() {
        return genericNameNonDornetix;
    }

    public String getKeteranganDornetix() {
        return keteranganDornetix;
    }

    public String getKeteranganNonDornetix() {
        return keteranganNonDornetix;
    }

    public int getPoinDornetix() {
        return poinDornetix;
    }

    public int getPoinNonDornetix() {
        return poinNonDornetix;
    }

    public double getProductPriceDornetix() {
        return productPriceDornetix;
    }

    public double getProductPriceNonDornetix() {
        return productPriceNonDornetix;
    }

    public double getProductPriceAfterdcDornetix() {
        return productPriceAfterdcDornetix;
    }

    public double getProductPriceAfterdcNonDornetix() {
        return productPriceAfterdcNonDornetix;
    }

    /**
     * This holds what the first pair constructor received as the Dornetix side's final discount
     * price.
     */
    public double getProductPriceAfterPpnDornetix() {
        return productPriceAfterPpnDornetix;
    }

    public double getProductPriceAfterPpnNonDornetix() {
        return productPriceAfterPpnNonDornetix;
    }

    public String getProductTypeDornetix() {
        return productTypeDornetix;
    }

    public void setProductTypeDornetix(String productTypeDornetix) {
        this.productTypeDornetix = text(productTypeDornetix);
    }

    public String getProductTypeNonDornetix() {
        return productTypeNonDornetix;
    }

    public void setProductTypeNonDornetix(String productTypeNonDornetix) {
        this.productTypeNonDornetix = text(productTypeNonDornetix);
    }

    public String getProductImageUrlDornetix() {
        return productImageUrlDornetix;
    }

    public void setProductImageUrlDornetix(String productImageUrlDornetix) {
        this.productImageUrlDornetix = text(productImageUrlDornetix);
    }

    public String getProductImageUrlNonDornetix() {
        return productImageUrlNonDornetix;
    }

    public void setProductImageUrlNonDornetix(String productImageUrlNonDornetix) {
        this.productImageUrlNonDornetix = text(productImageUrlNonDornetix);
    }

    public String getPackNameNonDornetix() {
        return packNameNonDornetix;
    }

    public void setPackNameNonDornetix(String packNameNonDornetix) {
        this.packNameNonDornetix = text(packNameNonDornetix);
    }

    public String getPackUnitNameNonDornetix() {
        return packUnitNameNonDornetix;
    }

    public void setPackUnitNameNonDornetix(String packUnitNameNonDornetix) {
        this.packUnitNameNonDornetix = text(packUnitNameNonDornetix);
    }

    public int getPackUnitNonDornetix() {
        return packUnitNonDornetix;
    }

    public void setPackUnitNonDornetix(int packUnitNonDornetix) {
        this.packUnitNonDornetix = packUnitNonDornetix;
    }

    public String getExpDornetix() {
        return expDornetix;
    }

    public void setExpDornetix(String expDornetix) {
        this.expDornetix = text(expDornetix);
    }

    public String getExpNonDornetix() {
        return expNonDornetix;
    }

    public void setExpNonDornetix(String expNonDornetix) {
        this.expNonDornetix = text(expNonDornetix);
    }

    public double getProductDiscountDornetix() {
        return productDiscountDornetix;
    }

    public void setProductDiscountDornetix(double productDiscountDornetix) {
        this.productDiscountDornetix = productDiscountDornetix;
    }

    public double getProductDiscountNonDornetix() {
        return productDiscountNonDornetix;
    }

    public void setProductDiscountNonDornetix(double productDiscountNonDornetix) {
        this.productDiscountNonDornetix = productDiscountNonDornetix;
    }

    public double getProductVATDornetix() {
        return productVATDornetix;
    }

    public void setProductVATDornetix(double productVATDornetix) {
        this.productVATDornetix = productVATDornetix;
    }

    public double getProductVATNonDornetix() {
        return productVATNonDornetix;
    }

    public void setProductVATNonDornetix(double productVATNonDornetix) {
        this.productVATNonDornetix = productVATNonDornetix;
    }

    public double getProductPriceDornetixBeforePPN() {
        return productPriceDornetixBeforePPN;
    }

    public void setProductPriceDornetixBeforePPN(double productPriceDornetixBeforePPN) {
        this.productPriceDornetixBeforePPN = productPriceDornetixBeforePPN;
    }

    public double getProductPriceNonDornetixBeforePPN() {
        return productPriceNonDornetixBeforePPN;
    }

    public void setProductPriceNonDornetixBeforePPN(double productPriceNonDornetixBeforePPN) {
        this.productPriceNonDornetixBeforePPN = productPriceNonDornetixBeforePPN;
    }

    public double getProductPriceDiscountDornetixBeforePPN() {
        return productPriceDiscountDornetixBeforePPN;
    }

    public void setProductPriceDiscountDornetixBeforePPN(double productPriceDiscountDornetixBeforePPN) {
        this.productPriceDiscountDornetixBeforePPN = productPriceDiscountDornetixBeforePPN;
    }

    public double getProductPriceDiscountNonDornetixBeforePPN() {
        return productPriceDiscountNonDornetixBeforePPN;
    }

    public void setProductPriceDiscountNonDornetixBeforePPN(double productPriceDiscountNonDornetixBeforePPN) {
        this.productPriceDiscountNonDornetixBeforePPN = productPriceDiscountNonDornetixBeforePPN;
    }

    public void setProductPriceFinalDiscountDornetixBeforePPN(double productPriceFinalDiscountDornetixBeforePPN) {
        this.productPriceFinalDiscountDornetixBeforePPN = productPriceFinalDiscountDornetixBeforePPN;
    }

    public void setProductPriceFinalDiscountNonDornetixBeforePPN(double productPriceFinalDiscountNonDornetixBeforePPN) {
        this.productPriceFinalDiscountNonDornetixBeforePPN = productPriceFinalDiscountNonDornetixBeforePPN;
    }

    // ---- Parcelable ----

    protected Product(Parcel in) {
        // Reads must match writeToParcel field for field and in type. One read out of order or of
        // the wrong type shifts every value after it.
        productId = text(in.readString());
        productName = text(in.readString());
        productType = text(in.readString());
        productImageUrl = text(in.readString());
        genericName = text(in.readString());
        productPrice = in.readDouble();
        productPriceAfterDc = in.readDouble();
        productPriceBeforePPN = in.readDouble();
        productPriceAfterDiscountBeforePPN = in.readDouble();
        productDiscount = in.readDouble();
        productVAT = in.readDouble();
        productQty = in.readInt();
        productStock = in.readInt();
        medpack = in.readInt();
        packName = text(in.readString());
        packUnitName = text(in.readString());
        packUnit = in.readInt();
        dornetixYN = text(in.readString());
        maximalBuyException = in.readInt();
        maxQtyPurchase = in.readInt();
        finalPrice = in.readDouble();
        grossPriceUnit = in.readDouble();
        grossPriceAfterB2B = in.readDouble();
        grossFinalPrice = in.readDouble();
        productPoint = in.readInt();
        productProfit = in.readInt();
        updateBy = in.readInt();
        percentTax = in.readInt();
        prodDisc = in.readInt();
        flag = text(in.readString());
        // Each list is read as a count followed by that many ints, the same layout writeIntList
        // produces.
        qtyStart = readIntList(in);
        qtyEnd = readIntList(in);
        productPriceWholesale = readIntList(in);
        productCategory = text(in.readString());
        persen = in.readInt();
        item = in.readInt();
        pembelian = in.readInt();
        productDornetixID = text(in.readString());
        productNonDornetixID = text(in.readString());
        productNameDornetix = text(in.readString());
        productNameNonDornetix = text(in.readString());
        genericNameDornetix = text(in.readString());
        genericNameNonDornetix = text(in.readString());
        keteranganDornetix = text(in.readString());
        keteranganNonDornetix = text(in.readString());
        poinDornetix = in.readInt();
        poinNonDornetix = in.readInt();
        productPriceDornetix = in.readDouble();
        productPriceNonDornetix = in.readDouble();
        productPriceAfterdcDornetix = in.readDouble();
        productPriceAfterdcNonDornetix = in.readDouble();
        productPriceAfterPpnDornetix = in.readDouble();
        productPriceAfterPpnNonDornetix = in.readDouble();
        productStockDornetix = in.readInt();
        productStockNonDornetix = in.readInt();
        productTypeDornetix = text(in.readString());
        productTypeNonDornetix = text(in.readString());
        productImageUrlDornetix = text(in.readString());
        productImageUrlNonDornetix = text(in.readString());
        packNameNonDornetix = text(in.readString());
        packUnitNameNonDornetix = text(in.readString());
        packUnitNonDornetix = in.readInt();
        expDornetix = text(in.readString());
        expNonDornetix = text(in.readString());
        productDiscountDornetix = in.readDouble();
        productDiscountNonDornetix = in.readDouble();
        productVATDornetix = in.readDouble();
        productVATNonDornetix = in.readDouble();
        productPriceDornetixBeforePPN = in.readDouble();
        productPriceNonDornetixBeforePPN = in.readDouble();
        productPriceDiscountDornetixBeforePPN = in.readDouble();
        productPriceDiscountNonDornetixBeforePPN = in.readDouble();
        productPriceFinalDiscountDornetixBeforePPN = in.readDouble();
        productPriceFinalDiscountNonDornetixBeforePPN = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract with the Parcel constructor, so a new field must go
        // in at the same position in both.
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeString(productType);
        dest.writeString(productImageUrl);
        // genericName is public and may be null. writeString accepts null, and the read side turns
        // it back into "".
        dest.writeString(genericName);
        dest.writeDouble(productPrice);
        dest.writeDouble(productPriceAfterDc);
        dest.writeDouble(productPriceBeforePPN);
        dest.writeDouble(productPriceAfterDiscountBeforePPN);
        dest.writeDouble(productDiscount);
        dest.writeDouble(productVAT);
        dest.writeInt(productQty);
        dest.writeInt(productStock);
        dest.writeInt(medpack);
        dest.writeString(packName);
        dest.writeString(packUnitName);
        dest.writeInt(packUnit);
        dest.writeString(dornetixYN);
        dest.writeInt(maximalBuyException);
        dest.writeInt(maxQtyPurchase);
        dest.writeDouble(finalPrice);
        dest.writeDouble(grossPriceUnit);
        dest.writeDouble(grossPriceAfterB2B);
        dest.writeDouble(grossFinalPrice);
        dest.writeInt(productPoint);
        dest.writeInt(productProfit);
        dest.writeInt(updateBy);
        dest.writeInt(percentTax);
        dest.writeInt(prodDisc);
        dest.writeString(flag);
        // The lists go through writeIntList, so each comes back as a count plus plain ints, with
        // any null element already replaced.
        writeIntList(dest, qtyStart);
        writeIntList(dest, qtyEnd);
        writeIntList(dest, productPriceWholesale);
        dest.writeString(productCategory);
        dest.writeInt(persen);
        dest.writeInt(item);
        dest.writeInt(pembelian);
        dest.writeString(productDornetixID);
        dest.writeString(productNonDornetixID);
        dest.writeString(productNameDornetix);
        dest.writeString(productNameNonDornetix);
        dest.writeString(genericNameDornetix);
        dest.writeString(genericNameNonDornetix);
        dest.writeString(keteranganDornetix);
        dest.writeString(keteranganNonDornetix);
        dest.writeInt(poinDornetix);
        dest.writeInt(poinNonDornetix);
        dest.writeDouble(productPriceDornetix);
        dest.writeDouble(productPriceNonDornetix);
        dest.writeDouble(productPriceAfterdcDornetix);
        dest.writeDouble(productPriceAfterdcNonDornetix);
        dest.writeDouble(productPriceAfterPpnDornetix);
        dest.writeDouble(productPriceAfterPpnNonDornetix);
        dest.writeInt(productStockDornetix);
        dest.writeInt(productStockNonDornetix);
        dest.writeString(productTypeDornetix);
        dest.writeString(productTypeNonDornetix);
        dest.writeString(productImageUrlDornetix);
        dest.writeString(productImageUrlNonDornetix);
        dest.writeString(packNameNonDornetix);
        dest.writeString(packUnitNameNonDornetix);
        dest.writeInt(packUnitNonDornetix);
        dest.writeString(expDornetix);
        dest.writeString(expNonDornetix);
        dest.writeDouble(productDiscountDornetix);
        dest.writeDouble(productDiscountNonDornetix);
        dest.writeDouble(productVATDornetix);
        dest.writeDouble(productVATNonDornetix);
        dest.writeDouble(productPriceDornetixBeforePPN);
        dest.writeDouble(productPriceNonDornetixBeforePPN);
        dest.writeDouble(productPriceDiscountDornetixBeforePPN);
        dest.writeDouble(productPriceDiscountNonDornetixBeforePPN);
        dest.writeDouble(productPriceFinalDiscountDornetixBeforePPN);
        dest.writeDouble(productPriceFinalDiscountNonDornetixBeforePPN);
    }

    private static void writeIntList(Parcel dest, List<Integer> list) {
        // The size is written first, so readIntList knows how many ints follow; an empty list
        // writes just 0.
        dest.writeInt(list.size());
        for (Integer value : list) {
            // A null element is written as 0, so the list [3, null] comes back as [3, 0].
            dest.writeInt(value == null ? 0 : value);
        }
    }

    private static List<Integer> readIntList(Parcel in) {
        // A size of 0 gives a new empty list, never null.
        int size = in.readInt();
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            list.add(in.readInt());
        }
        return list;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written values is a file descriptor.
        return 0;
    }

    /**
     * Android uses this to rebuild products and arrays of them from a Parcel, for example when a
     * product list is read back from an Intent extra.
     */
    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
}
