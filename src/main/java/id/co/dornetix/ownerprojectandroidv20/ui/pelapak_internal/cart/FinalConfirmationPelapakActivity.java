/*
 * Reads the order's TransactionPelapak from the intent, fills the summary texts from it and arms
 * the process button. The same parcelable is forwarded unchanged to the service, so this screen
 * never edits the order. The service is started before the home screen opens, and the activity
 * finishes right after, so the network work runs outside the lifetime of any screen.
 */
package id.co.dornetix.ownerprojectandroidv20.ui.pelapak_internal.cart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.model.TransactionPelapak;
import id.co.dornetix.ownerprojectandroidv20.ui.pelapak_internal.PelapakInternalActivity;

/**
 * Final confirmation of a pelapak order, opened by CartPelapakInternalActivity once the order id
 * is new, with the order's shipping data in "BUNDLE_FINAL_PELAPAK" (TransactionPelapak). It shows
 * that data; back returns to the cart. PROSES PESANAN hands the transaction under the same key to
 * ProccessOrderPelapakService, which processes the order, and returns to the pelapak home.
 */
public class FinalConfirmationPelapakActivity extends AppCompatActivity {

    /**
     * This key is used both by the intent that opens this screen and by the one that starts the
     * service, so the two must agree.
     */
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

        final TransactionPelapak transaction = getIntent().getParcelableExtra(BUNDLE_FINAL_PELAPAK);
        // With no transaction the method stops here: the button gets no listener and the texts
        // keep their layout defaults.
        if (transaction == null) {
            return;
        }
        Button btnProses = findViewById(R.id.btnProsesPesananPelapak);
        btnProses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent service = new Intent(getApplicationContext(), ProccessOrderPelapakService.class);
                service.putExtra(BUNDLE_FINAL_PELAPAK, transaction);
                startService(service);
                Toast.makeText(FinalConfirmationPelapakActivity.this, "Pesanan sedang diproses", Toast.LENGTH_SHORT).show();

                Intent home = new Intent(FinalConfirmationPelapakActivity.this, PelapakInternalActivity.class);
                // CLEAR_TOP with SINGLE_TOP means that when the home is already in the back stack,
                // the screens above it are removed. The existing home then receives the intent
                // instead of a new instance being made, so its fragment is not rebuilt.
                home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                home.putExtra("PREV_PAGE", "Final Confirmation Pelapak Activity");
                startActivity(home);
                finish();
            }
        });
        ((TextView) findViewById(R.id.tvFinalNoOrderEcommerce)).setText("No. Order Ecommerce : " + transaction.getNoOrderEcommerce());
        ((TextView) findViewById(R.id.tvFinalTanggalOrder)).setText("Tanggal Order : " + transaction.getOrderDate());
        ((TextView) findViewById(R.id.tvFinalNamaPelanggan)).setText("Nama Pelanggan : " + transaction.getCustomerName());
        ((TextView) findViewById(R.id.tvFinalNoTelpPelanggan)).setText("No. Telp : " + transaction.getCustomerPhone());
        ((TextView) findViewById(R.id.tvFinalAlamatPelanggan)).setText("Alamat : " + transaction.getCustomerAddress() + ", "
                + transaction.getCustomerSubDistrict() + ", " + transaction.getCustomerCity() + ", "
                + transaction.getCustomerProvinsi() + " " + transaction.getCustomerPosCode());
        ((TextView) findViewById(R.id.tvFinalOngkir)).setText("Ongkos Kirim : " + CONFIG.ConvertNominalF(transaction.getEkspedisiPrice()));
        TextView tvDropshipper = findViewById(R.id.tvFinalDropshipper);
        // The constant comes first so that a null DropshipYN counts as no dropshipper instead of
        // throwing. Any value other than exactly "Y", such as "y" or "N", hides the line.
        if ("Y".equals(transaction.getDropshipYN())) {
            tvDropshipper.setText("Dropshipper : " + transaction.getDropshipperName() + " (" + transaction.getDropshipperPhone() + ")");
        } else {
            // GONE rather than INVISIBLE, so the layout closes the gap this line would otherwise
            // leave.
            tvDropshipper.setVisibility(View.GONE);
        }
    }
}
