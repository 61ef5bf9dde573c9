package id.co.dornetix.ownerprojectandroidv20.activity.lacakpesanan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;

import id.co.dornetix.ownerprojectandroidv20.R;

/**
 * Order tracking home: a tab host with the "Belum Dibayar" (unpaid) and "Diproses" (processed)
 * tabs. Started by HomeActivity for result with "PREV_PAGE" and by ShippingCartActivity after a
 * checkout. Leaving returns RESULT_OK with this screen's PREV_PAGE.
 */
public class LacakHomeActivity extends AppCompatActivity {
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
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("PREV_PAGE", "Lacak Pesanan Activity");
        setResult(RESULT_OK, intent);
        finish();
    }
}
