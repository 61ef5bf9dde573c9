package id.co.dornetix.ownerprojectandroidv20.V3.lacakPesananV3;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;

/**
 * Order tracking home: one tab for the orders still waiting for payment (FragmentBelumBayarV3) and
 * one for the orders being processed (FragmentDiprosesV3). The chosen tab's fragment fills
 * flLacakPesanan. Started from HomeActivtyV3, ShippingCartActivityV3 after a checkout, and the
 * order/payment notifications.
 */
public class LacakHomeActivityV3 extends AppCompatActivity {
    private static final String KEY_TAB = "tab";

    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lacak_home_v3);
        CONFIG.setStatusBarGradiant(this);

        ImageView ivBack = findViewById(R.id.ivBackLacakHome);
        tabLayout = findViewById(R.id.tabLacakPesanan);

        tabLayout.addTab(tabLayout.newTab().setText("Belum Bayar"));
        tabLayout.addTab(tabLayout.newTab().setText("Diproses"));

        int tab = savedInstanceState == null ? 0 : savedInstanceState.getInt(KEY_TAB, 0);
        TabLayout.Tab selected = tabLayout.getTabAt(tab);
        if (selected != null) {
            selected.select();
        }
        // The fragment manager restores the shown fragment itself after a recreation.
        if (savedInstanceState == null) {
            showTab(tab);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        ivBack.setOnClickListener(v -> finish());
    }

    private void showTab(int position) {
        Fragment fragment = position == 0 ? new FragmentBelumBayarV3() : new FragmentDiprosesV3();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flLacakPesanan, fragment)
                .commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_TAB, tabLayout.getSelectedTabPosition());
    }
}
