package id.co.dornetix.ownerprojectandroidv20.ui.pelapak_internal.cart;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.TransactionPelapak;

/**
 * Final confirmation of a pelapak order, opened by CartPelapakInternalActivity once the order id
 * is new, with the order's shipping data in "BUNDLE_FINAL_PELAPAK" (TransactionPelapak). It shows
 * that data; back returns to the cart.
 */
public class FinalConfirmationPelapakActivity extends AppCompatActivity {

    public static final String BUNDLE_FINAL_PELAPAK = "BUNDLE_FINAL_PELAPAK";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_confirmation_pelapak);
        CONFIG.setStatusBarGradiant(this);

        Toolbar toolbar = findViewById(R.id.tbFinalConfirmationPelapak);
        toolbar.setTitle("Konfirmasi Pesanan");
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TransactionPelapak transaction = getIntent().getParcelableExtra(BUNDLE_FINAL_PELAPAK);
        if (transaction == null) {
            return;
        }
        ((TextView) findViewById(R.id.tvFinalNoOrderEcommerce)).setText("No. Order Ecommerce : " + transaction.getNoOrderEcommerce());
        ((TextView) findViewById(R.id.tvFinalTanggalOrder)).setText("Tanggal Order : " + transaction.getOrderDate());
        ((TextView) findViewById(R.id.tvFinalNamaPelanggan)).setText("Nama Pelanggan : " + transaction.getCustomerName());
        ((TextView) findViewById(R.id.tvFinalNoTelpPelanggan)).setText("No. Telp : " + transaction.getCustomerPhone());
        ((TextView) findViewById(R.id.tvFinalAlamatPelanggan)).setText("Alamat : " + transaction.getCustomerAddress() + ", "
                + transaction.getCustomerSubDistrict() + ", " + transaction.getCustomerCity() + ", "
                + transaction.getCustomerProvinsi() + " " + transaction.getCustomerPosCode());
        ((TextView) findViewById(R.id.tvFinalOngkir)).setText("Ongkos Kirim : " + CONFIG.ConvertNominalF(transaction.getEkspedisiPrice()));
        TextView tvDropshipper = findViewById(R.id.tvFinalDropshipper);
        if ("Y".equals(transaction.getDropshipYN())) {
            tvDropshipper.setText("Dropshipper : " + transaction.getDropshipperName() + " (" + transaction.getDropshipperPhone() + ")");
        } else {
            tvDropshipper.setVisibility(View.GONE);
        }
    }
}
