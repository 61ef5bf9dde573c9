package id.co.dornetix.ownerprojectandroidv20.V3;

import android.os.Bundle;
import android.view.View;

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.activity.popup_ads.PopupAdsActivity;

/**
 * The licence (perijinan) warnings of the V3 home screen: getPopupAds.php's queryResultWarn,
 * passed as "popupAdsList" (ArrayList<PopupAds>). They are shown like the popup ads, as a pager
 * with a close button, but a warning cannot be switched off with "Jangan tampilkan lagi".
 */
public class PopupWarnActivityV3 extends PopupAdsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View dontShowAgain = findViewById(R.id.cb_popup_ads_jangan_tampilkan);
        if (dontShowAgain != null) {
            dontShowAgain.setVisibility(View.GONE);
        }
    }
}
