/*
 * An immutable value for one order header. All four strings are set only in the constructor and
 * read back through getters, and there are no setters, so a shared instance cannot change under
 * its readers. Null values are stored as given.
 */
package id.co.dornetix.ownerprojectandroidv20.ui.pelapak_internal.pesanan;

/** One marketplace order of the pelapak's list: its e-commerce order number, customer, date and courier. */
public class HeaderPesanan {
    private String orderIdEcommerce;
    private String customerName;
    private String orderDate;
    private String ekspedisiName;

    public HeaderPesanan(String orderIdEcommerce, String customerName, String orderDate, String ekspedisiName) {
        this.orderIdEcommerce = orderIdEcommerce;
        this.customerName = customerName;
        this.orderDate = orderDate;
        this.ekspedisiName = ekspedisiName;
    }

    public String getOrderIdEcommerce() {
        return orderIdEcommerce;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getEkspedisiName() {
        return ekspedisiName;
    }
}
