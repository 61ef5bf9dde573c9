package id.co.dornetix.ownerprojectandroidv20.V3;

import id.co.dornetix.ownerprojectandroidv20.activity.popup_ads.PopupAdsActivity;

/**
 * The popup ads of the V3 home screen. HomeActivtyV3 starts it with the same "popupAdsList" extra
 * (ArrayList<PopupAds>) as the older home screen starts PopupAdsActivity, and it behaves the same:
 * a pager of the ads that advances on its own, "Beli Sekarang" for an ad with a product, "Jangan
 * tampilkan lagi" and close.
 */
public class PopupAdsActivityV3 extends PopupAdsActivity {
}
