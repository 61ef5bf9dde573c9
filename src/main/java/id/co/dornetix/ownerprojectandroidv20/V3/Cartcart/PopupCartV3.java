package id.co.dornetix.ownerprojectandroidv20.V3.Cartcart;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import id.co.dornetix.ownerprojectandroidv20.R;

/**
 * Notice opened by the cart screen when the server changed the cart: "forceUpdateData" (prices or
 * stock changed since the cart was filled) or "resultOutOfStock" (a product exceeds the stock of
 * the supplying warehouse). Confirming closes the notice and reloads the cart so the owner sees
 * the corrected lines before ordering.
 */
public class PopupCartV3 extends AppCompatActivity {

    private String type, paymentType, supplyfrom;
    private int paymentMethod;
    private double percentExtraDisc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup_cart_v3);

        type = getIntent().getStringExtra("type");
        paymentType = getIntent().getStringExtra("paymentType");
        supplyfrom = getIntent().getStringExtra("supplyfrom");
        paymentMethod = getIntent().getIntExtra("paymentMethod", 0);
        percentExtraDisc = getIntent().getDoubleExtra("percentExtraDisc", 0);

        TextView tvTitle = findViewById(R.id.tvTitlePopupCart);
        TextView tvMessage = findViewById(R.id.tvMessagePopupCart);
        Button btnOk = findViewById(R.id.btnOkPopupCart);

        String gudang = (supplyfrom == null || supplyfrom.isEmpty()) ? "gudang pengirim" : supplyfrom;
        if ("resultOutOfStock".equalsIgnoreCase(type)) {
            tvTitle.setText("Stok Tidak Mencukupi");
            tvMessage.setText("Beberapa produk di keranjang Anda melebihi stok yang tersedia di " + gudang
                    + ". Keranjang akan dimuat ulang dengan jumlah yang tersedia. Mohon periksa kembali"
                    + " keranjang Anda sebelum memproses pesanan.");
        } else {
            tvTitle.setText("Perubahan Data Keranjang");
            String message = "Terdapat perubahan harga atau stok produk di keranjang Anda (dikirim dari "
                    + gudang + "). Keranjang akan dimuat ulang dengan data terbaru.";
            if (percentExtraDisc > 0) {
                message += " Diskon tambahan pembayaran " + percentExtraDisc + "% tetap berlaku.";
            }
            tvMessage.setText(message);
        }

        btnOk.setOnClickListener(v -> close());
    }

    /**
     * Reloads the cart of the screen below and closes the notice. A forced update reloads with the
     * payment type it was shown for; the stock notice reloads through the cart's own refresh,
     * which keeps the payment option that was selected.
     */
    private void close() {
        try {
            if ("resultOutOfStock".equalsIgnoreCase(type)) {
                CartActivityV3NEW.dialoOKyagitu();
            } else {
                CartActivityV3NEW.getCartApp(CartActivityV3NEW.urlGetCart, paymentMethod,
                        paymentType == null ? "" : paymentType);
            }
        } catch (Exception e) {
            // the cart screen is gone; it reloads its cart when it is opened again
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        close();
    }
}
