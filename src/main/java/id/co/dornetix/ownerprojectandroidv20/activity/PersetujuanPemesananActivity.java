package id.co.dornetix.ownerprojectandroidv20.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import id.co.dornetix.ownerprojectandroidv20.R;

/**
 * Approval of the orders that employees placed ("Persetujuan Pemesanan"), opened from the home
 * screen without extras.
 */
public class PersetujuanPemesananActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_persetujuan_pemesanan);

        Toolbar toolbar = findViewById(R.id.tbPersetujuanPemesanan);
        toolbar.setTitle("Persetujuan Pemesanan");
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
