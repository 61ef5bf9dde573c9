package id.co.dornetix.ownerprojectandroidv20.ui.pelapak_internal.pesanan;

/** One product line of a marketplace order, tied to its order by the e-commerce order number. */
public class DetailPesanan {
    private String orderIdEcommerce;
    private String productName;
    private int qty;
    private int price;

    public DetailPesanan(String orderIdEcommerce, String productName, int qty, int price) {
        this.orderIdEcommerce = orderIdEcommerce;
        this.productName = productName;
        this.qty = qty;
        this.price = price;
    }

    public String getOrderIdEcommerce() {
        return orderIdEcommerce;
    }

    public String getProductName() {
        return productName;
    }

    public int getQty() {
        return qty;
    }

    public int getPrice() {
        return price;
    }
}
