package id.co.dornetix.ownerprojectandroidv20.V3.lacakPesananV3;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;

/**
 * Order tracking home: one tab for the orders still waiting for payment and one for the orders
 * being processed. The tab contents go into flLacakPesanan.
 */
public class LacakHomeActivityV3 extends AppCompatActivity {

    private TextView tvLacakTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lacak_home_v3);
        CONFIG.setStatusBarGradiant(this);

        ImageView ivBack = findViewById(R.id.ivBackLacakHome);
        TabLayout tabLayout = findViewById(R.id.tabLacakPesanan);
        tvLacakTab = findViewById(R.id.tvLacakTab);

        tabLayout.addTab(tabLayout.newTab().setText("Belum Bayar"));
        tabLayout.addTab(tabLayout.newTab().setText("Diproses"));
        showTab(0);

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
        if (position == 0) {
            tvLacakTab.setText("Pesanan yang belum dibayar");
        } else {
            tvLacakTab.setText("Pesanan yang sedang diproses");
        }
    }
}
