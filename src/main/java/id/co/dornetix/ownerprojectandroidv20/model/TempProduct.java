package id.co.dornetix.ownerprojectandroidv20.model;

/**
 * One product named in a checkout warning (purchase cap reached, bought in the last days, out of
 * stock, prohibited): its name and, where the backend sends them, the qty bought before, the qty in
 * the cart, the product's cap ("MaximumPlafon", text; "0" when the outlet's cap applies instead), the
 * outlet's cap and whether it is a Dornetix product ("Y"/"N").
 */
public class TempProduct {

    public String namaProduct;
    public int qtyProduct;
    private String cartQtyProduct = "";
    private String productMaxPlatfon = "";
    private int outletMaxPlatfon;
    private String dornetixYNProduct = "";

    public TempProduct(String namaProduct) {
        this.namaProduct = namaProduct == null ? "" : namaProduct;
    }

    public TempProduct(String namaProduct, int qtyProduct) {
        this(namaProduct);
        this.qtyProduct = qtyProduct;
    }

    public String getNamaProduct() {
        return namaProduct;
    }

    public void setQtyProduct(int qtyProduct) {
        this.qtyProduct = qtyProduct;
    }

    public void setCartQtyProduct(String cartQtyProduct) {
        this.cartQtyProduct = cartQtyProduct == null ? "" : cartQtyProduct;
    }

    public String getProductMaxPlatfon() {
        return productMaxPlatfon;
    }

    public void setProductMaxPlatfon(String productMaxPlatfon) {
        this.productMaxPlatfon = productMaxPlatfon == null ? "" : productMaxPlatfon;
    }

    public int getOutletMaxPlatfon() {
        return outletMaxPlatfon;
    }

    public void setOutletMaxPlatfon(int outletMaxPlatfon) {
        this.outletMaxPlatfon = outletMaxPlatfon;
    }

    public String getDornetixYNProduct() {
        return dornetixYNProduct;
    }

    public void setDornetixYNProduct(String dornetixYNProduct) {
        this.dornetixYNProduct = dornetixYNProduct == null ? "" : dornetixYNProduct;
    }
}
