/*
 * Hosts two tabs and, whenever one is selected, replaces the container's fragment with a new one
 * for that tab. The selected tab index is saved in onSaveInstanceState and read back in onCreate.
 * The restored tab is selected before the listener is attached, so restoring it creates no extra
 * fragment. Back and the toolbar arrow return RESULT_OK with a fixed PREV_PAGE.
 */
package id.co.dornetix.ownerprojectandroidv20.activity.lacakpesanan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import id.co.dornetix.ownerprojectandroidv20.R;

/**
 * Order tracking home: a tab host with the "Belum Dibayar" (unpaid, FragmentBelumBayar) and
 * "Diproses" (processed, FragmentDiproses) tabs; the chosen tab's fragment fills
 * flLacakHomeContainer. Started by HomeActivity for result with "PREV_PAGE" and by
 * ShippingCartActivity after a checkout. Leaving returns RESULT_OK with this screen's PREV_PAGE.
 */
public class LacakHomeActivity extends AppCompatActivity {
    /**
     * Bundle key under which the selected tab's index is saved and restored.
     */
    private static final String KEY_TAB = "tab";

    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lacak_home);

        Toolbar toolbar = findViewById(R.id.tbLacakHome);
        toolbar.setTitle("Lacak Pesanan");
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tabLayout = findViewById(R.id.tabsLacakHome);
        tabLayout.addTab(tabLayout.newTab().setText("Belum Dibayar"));
        tabLayout.addTab(tabLayout.newTab().setText("Diproses"));

        // A new launch starts on tab 0. After a recreation the saved index is used; for example, 1
        // reopens "Diproses".
        int tab = savedInstanceState == null ? 0 : savedInstanceState.getInt(KEY_TAB, 0);
        TabLayout.Tab selected = tabLayout.getTabAt(tab);
        if (selected != null) {
            // Selected before the listener is added, so this select() does not trigger showTab.
            selected.select();
        }
        // The fragment manager restores the shown fragment itself after a recreation.
        if (savedInstanceState == null) {
            // Only on a fresh start. After a recreation, a replace here would throw away the
            // restored fragment and its state for a new one.
            showTab(tab);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each selection builds a new fragment, and the replaced one's state is not kept.
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void showTab(int position) {
        // Position 0 maps to FragmentBelumBayar; any other position maps to FragmentDiproses.
        Fragment fragment = position == 0 ? new FragmentBelumBayar() : new FragmentDiproses();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flLacakHomeContainer, fragment)
                .commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate. An out-of-range index makes getTabAt return null, and then no tab
        // is selected there.
        outState.putInt(KEY_TAB, tabLayout.getSelectedTabPosition());
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("PREV_PAGE", "Lacak Pesanan Activity");
        setResult(RESULT_OK, intent);
        // super.onBackPressed is not called, so the caller always gets RESULT_OK with this
        // PREV_PAGE rather than a cancelled result.
        finish();
    }
}
