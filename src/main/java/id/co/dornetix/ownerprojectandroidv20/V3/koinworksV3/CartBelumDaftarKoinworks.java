package id.co.dornetix.ownerprojectandroidv20.V3.koinworksV3;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;

/**
 * Opened from the cart when Koinworks Paylater cannot be chosen. Extra "flags" is "Y" when the
 * Koinworks account is blocked and "N" when it is not (yet) usable, for example not registered or
 * still being verified; "isinya" is the status description from Koinworks. An account that is not
 * usable can go on to the Koinworks page to register or finish its registration.
 */
public class CartBelumDaftarKoinworks extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_belum_daftar_koinworks);
        CONFIG.setStatusBarGradiant(this);

        String flags = getIntent().getStringExtra("flags");
        String isinya = getIntent().getStringExtra("isinya");

        ImageView ivBack = findViewById(R.id.ivBackBelumDaftarKW);
        TextView tvTitle = findViewById(R.id.tvTitleBelumDaftarKW);
        TextView tvIsi = findViewById(R.id.tvIsiBelumDaftarKW);
        Button btnKoinworks = findViewById(R.id.btnKoinworksBelumDaftar);

        boolean blocked = "Y".equalsIgnoreCase(flags);
        if (blocked) {
            tvTitle.setText("Akun Koinworks Anda Diblokir");
            btnKoinworks.setVisibility(View.GONE);
        } else {
            tvTitle.setText("Anda Belum Dapat Menggunakan Koinworks Paylater");
            btnKoinworks.setVisibility(View.VISIBLE);
        }
        if (isinya == null || isinya.isEmpty()) {
            isinya = blocked
                    ? "Pembayaran dengan Koinworks Paylater tidak dapat digunakan untuk akun ini."
                    : "Silahkan lakukan pendaftaran Koinworks Paylater terlebih dahulu.";
        }
        tvIsi.setText(isinya);

        btnKoinworks.setOnClickListener(v -> {
            startActivity(new Intent(CartBelumDaftarKoinworks.this, KoinworksHomeV3.class));
            finish();
        });
        ivBack.setOnClickListener(v -> finish());
    }
}
