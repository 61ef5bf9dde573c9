/*
 * A mutable holder filled through setters after the no-argument constructor. The string fields
 * start as empty strings and the prices as 0, so an option with nothing set reads as blank and
 * free rather than null. Nothing in the class links the three prices; each is stored exactly as
 * its setter receives it.
 */
package id.co.dornetix.ownerprojectandroidv20.model;

/**
 * One shipping option of the checkout: the expedition and its service, its logo, and the shipping
 * price before the discount (original), the discount part (discounted, negative or zero) and the
 * price to pay.
 */
public class Expedition {

    private String expeditionID = "";
    private String expeditionName = "";
    private String expeditionServiceName = "";
    private String expeditionImageUrl = "";
    /**
     * The price before the discount. Example: original 20000 with discounted -5000 gives a price
     * to pay of 15000, but that sum is set from outside and never computed here.
     */
    private float originalExpeditionPrice;
    private float discountedExpeditionPrice;
    private float expeditionPrice;

    public Expedition() {
    }

    public String getExpeditionID() {
        return expeditionID;
    }

    public void setExpeditionID(String expeditionID) {
        this.expeditionID = expeditionID;
    }

    public String getExpeditionName() {
        return expeditionName;
    }

    public void setExpeditionName(String expeditionName) {
        this.expeditionName = expeditionName;
    }

    public String getExpeditionServiceName() {
        return expeditionServiceName;
    }

    public void setExpeditionServiceName(String expeditionServiceName) {
        this.expeditionServiceName = expeditionServiceName;
    }

    public String getExpeditionImageUrl() {
        return expeditionImageUrl;
    }

    public void setExpeditionImageUrl(String expeditionImageUrl) {
        this.expeditionImageUrl = expeditionImageUrl;
    }

    public float getOriginalExpeditionPrice() {
        return originalExpeditionPrice;
    }

    public void setOriginalExpeditionPrice(float originalExpeditionPrice) {
        this.originalExpeditionPrice = originalExpeditionPrice;
    }

    public float getDiscountedExpeditionPrice() {
        return discountedExpeditionPrice;
    }

    public void setDiscountedExpeditionPrice(float discountedExpeditionPrice) {
        this.discountedExpeditionPrice = discountedExpeditionPrice;
    }

    public float getExpeditionPrice() {
        return expeditionPrice;
    }

    /**
     * Stored as given, with no check against the original price plus the discount.
     */
    public void setExpeditionPrice(float expeditionPrice) {
        this.expeditionPrice = expeditionPrice;
    }
}
