package id.co.dornetix.ownerprojectandroidv20.model;

import java.util.ArrayList;

/**
 * A joint order ("Order Bersama") row, in the shapes JointOrderDetailActivity builds:
 * <ul>
 *   <li>a discount tier of the product: pack, order range (min-max), points, the discount, the
 *       quantity already gathered for the tier and the outlet's own quantity (orderQty);</li>
 *   <li>one discount cell of a participant: the discount and the quantity ordered at it;</li>
 *   <li>a participant (outlet) with its cells;</li>
 *   <li>a labelled row of cells (the "Kode Outlet" title row and the "Total" row).</li>
 * </ul>
 */
public class JointOrder {
    private String productID = "";
    private String packID = "";
    private String packName = "";
    private String jointOrderID = "";
    private int minOrder;
    private int maxOrder;
    private int point;
    private String discount = "";
    private int jointOrderProductQty;
    private int orderQty;
    private String outletName = "";
    private String outletID = "";
    private String label;
    private ArrayList<JointOrder> discounts = new ArrayList<>();

    /** A discount tier of the product; productQty is the outlet's current quantity in it. */
    public JointOrder(String productID, String packID, String packName, String jointOrderID, int minOrder,
                      int maxOrder, int pointQty, String pharmanetDiscount, int jointOrderProductQty, int productQty) {
        this.productID = productID;
        this.packID = packID;
        this.packName = packName;
        this.jointOrderID = jointOrderID;
        this.minOrder = minOrder;
        this.maxOrder = maxOrder;
        this.point = pointQty;
        this.discount = pharmanetDiscount;
        this.jointOrderProductQty = jointOrderProductQty;
        this.orderQty = productQty;
    }

    /** One discount cell: the quantity ordered at that discount. */
    public JointOrder(String discount, int orderQty, String packName, String packID) {
        this.discount = discount;
        this.orderQty = orderQty;
        this.packName = packName;
        this.packID = packID;
    }

    /** A participating outlet with its discount cells. */
    public JointOrder(String jointOrderID, String productID, String packID, String packName, String outletName,
                      String outletID, ArrayList<JointOrder> discounts) {
        this.jointOrderID = jointOrderID;
        this.productID = productID;
        this.packID = packID;
        this.packName = packName;
        this.outletName = outletName;
        this.outletID = outletID;
        this.discounts = discounts;
    }

    /** A labelled row of discount cells. */
    public JointOrder(String label, ArrayList<JointOrder> discounts) {
        this.label = label;
        this.discounts = discounts;
    }

    public String getProductID() {
        return productID;
    }

    public String getPackID() {
        return packID;
    }

    public String getPackName() {
        return packName;
    }

    public String getJointOrderID() {
        return jointOrderID;
    }

    public int getMinOrder() {
        return minOrder;
    }

    public int getMaxOrder() {
        return maxOrder;
    }

    public int getPoint() {
        return point;
    }

    public String getDiscount() {
        return discount;
    }

    public int getJointOrderProductQty() {
        return jointOrderProductQty;
    }

    public int getOrderQty() {
        return orderQty;
    }

    public String getOutletName() {
        return outletName;
    }

    public String getOutletID() {
        return outletID;
    }

    /** The row's label: its own, or for a participant its outlet code. */
    public String getLabel() {
        return label != null ? label : outletID;
    }

    public ArrayList<JointOrder> getDiscounts() {
        return discounts;
    }
}
