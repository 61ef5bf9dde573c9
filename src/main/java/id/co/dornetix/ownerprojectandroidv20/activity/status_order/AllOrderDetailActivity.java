/*
 * Activity that shows an order's number and outlet code from Intent extras above a two-tab pager.
 * The tabs are built by an inner FragmentPagerAdapter: tab 0 is the order detail fragment and tab
 * 1 is the warehouse products fragment, both created with the same order id. The toolbar arrow and
 * the back key both go through onBackPressed. That method first starts the home screen when the
 * notification flag is set, then always finishes.
 */
package id.co.dornetix.ownerprojectandroidv20.activity.status_order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.V3.HomeActivtyV3;
import id.co.dornetix.ownerprojectandroidv20.activity.histori_order.fragment.OnDeliveryOrderWarehouseItemFragment;
import id.co.dornetix.ownerprojectandroidv20.activity.status_order.fragment.CancelByCustomerOrderDetailTabFragment;

/**
 * Order detail opened from an "Order Detail" notification. Extras: "orderId" and "outcodeOwner"
 * (String), "isFromBackgroundNotification" (boolean). Two tabs: the order's detail, where the outlet
 * answers a customer's cancellation request (CancelByCustomerOrderDetailTabFragment), and the products
 * served from the warehouse (OnDeliveryOrderWarehouseItemFragment). When it was opened from a
 * notification there is no screen beneath it, so leaving it opens the home screen.
 */
public class AllOrderDetailActivity extends AppCompatActivity {
    /**
     * These are read once in onCreate, and the inner adapter reads them when it creates each
     * fragment.
     */
    private String orderId, outcodeOwner;
    private boolean isFromBackgroundNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_order_detail);

        orderId = getIntent().getStringExtra("orderId");
        outcodeOwner = getIntent().getStringExtra("outcodeOwner");
        // A missing flag reads as false, so normal in-app launches just finish on back.
        isFromBackgroundNotification = getIntent().getBooleanExtra("isFromBackgroundNotification", false);

        Toolbar toolbar = findViewById(R.id.tbAllOrderDetail);
        toolbar.setTitle("Detail Pesanan");
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow goes through onBackPressed so it also opens home when the screen came
                // from a notification.
                onBackPressed();
            }
        });

        TextView tvOrderId = findViewById(R.id.tvAllOrderDetailOrderId);
        TextView tvOutlet = findViewById(R.id.tvAllOrderDetailOutlet);
        // Null extras show "-" in both labels.
        tvOrderId.setText("No. Pesanan : " + (orderId == null ? "-" : orderId));
        tvOutlet.setText("Kode Apotek : " + (outcodeOwner == null ? "-" : outcodeOwner));

        ViewPager viewPager = findViewById(R.id.vpAllOrderDetail);
        TabLayout tabLayout = findViewById(R.id.tlAllOrderDetail);
        viewPager.setAdapter(new OrderDetailPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onBackPressed() {
        if (isFromBackgroundNotification) {
            Intent intent = new Intent(this, HomeActivtyV3.class);
            // CLEAR_TOP removes any screens above an existing home instance in this task, or else
            // starts a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        // Finish runs in both cases, after the home screen has been requested.
        finish();
    }

    private class OrderDetailPagerAdapter extends FragmentPagerAdapter {
        private final String[] titles = {"Detail Pesanan", "Produk Gudang"};

        OrderDetailPagerAdapter(FragmentManager fm) {
            // In this mode, only the tab currently shown reaches the resumed state; the other is
            // kept only started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 falls through to the warehouse tab, and getCount limits
            // positions to 0 and 1.
            if (position == 0) {
                // orderId is passed here as it is, possibly null.
                return CancelByCustomerOrderDetailTabFragment.Companion.getInstance(orderId, outcodeOwner);
            }
            // Here a null orderId becomes "" before it reaches the fragment.
            return OnDeliveryOrderWarehouseItemFragment.Companion.getInstance(orderId == null ? "" : orderId);
        }

        @Override
        public int getCount() {
            // The titles array sets the tab count (two), so adding a tab requires both a title and
            // a case in getItem.
            return titles.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
