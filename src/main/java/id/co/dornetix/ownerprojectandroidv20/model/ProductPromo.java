package id.co.dornetix.ownerprojectandroidv20.model;

/**
 * A bonus product an order earned (the order detail's "summarybonus" rows): the order, how many
 * bonus units in which pack, and the sale unit they are counted in.
 */
public class ProductPromo {
    private String orderID = "";
    private int bonusQty;
    private String bonusProductName = "";
    private String packName = "";
    private int saleUnit;
    private String salePackName = "";

    public ProductPromo() {
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public int getBonusQty() {
        return bonusQty;
    }

    public void setBonusQty(int bonusQty) {
        this.bonusQty = bonusQty;
    }

    public String getBonusProductName() {
        return bonusProductName;
    }

    public void setBonusProductName(String bonusProductName) {
        this.bonusProductName = bonusProductName;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public int getSaleUnit() {
        return saleUnit;
    }

    public void setSaleUnit(int saleUnit) {
        this.saleUnit = saleUnit;
    }

    public String getSalePackName() {
        return salePackName;
    }

    public void setSalePackName(String salePackName) {
        this.salePackName = salePackName;
    }
}
