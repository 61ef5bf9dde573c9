/*
 * Shows the payment method and the promotion ids carried in from the shipping screen, one per
 * line, with their count. It keeps every extra it received in fields and, on "Terapkan", passes
 * them all back unchanged except for the derived cart id and the promotion ids. The back icon only
 * closes the screen and returns nothing.
 */
package id.co.dornetix.ownerprojectandroidv20.V3;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Promotions of the checkout, opened from the shipping screen with its cart and payment state.
 * "Terapkan" returns to the shipping screen with the same state and the chosen promotion ids in
 * extra "arrayPromID" (a JSON array as text), which the shipping screen reads on creation.
 */
public class GetListPromoActivity extends AppCompatActivity {

    private String firstOrderYN, companyCode, paymentCustomerID, paymentTypeKredivo, finalTypePayment,
            jsonGetCart, jsonPromID;
    private double percentDisc;
    private int paymentID;
    /**
     * Starts empty so the count and list below never see null.
     */
    private JSONArray arrayPromID = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_list_promo);
        CONFIG.setStatusBarGradiant(this);

        Intent intent = getIntent();
        firstOrderYN = intent.getStringExtra("FirstOrderYN");
        companyCode = intent.getStringExtra("companyCode");
        percentDisc = intent.getDoubleExtra("percentdisc", 0.0);
        paymentCustomerID = intent.getStringExtra("valuePaymentCustomerID");
        paymentID = intent.getIntExtra("paymentID", 0);
        paymentTypeKredivo = intent.getStringExtra("PaymentTypeKredivo");
        finalTypePayment = intent.getStringExtra("FinalTypePayment");
        jsonGetCart = intent.getStringExtra("jsonGetCart");
        jsonPromID = intent.getStringExtra("jsonPromID");
        // A missing or malformed jsonPromID leaves an empty array, shown as "0 Promo Dipilih" with
        // the placeholder text.
        try {
            arrayPromID = new JSONArray(jsonPromID);
        } catch (Exception e) {
            arrayPromID = new JSONArray();
        }

        ImageView ivBack = findViewById(R.id.ivBackListPromo);
        TextView tvMetode = findViewById(R.id.tvMetodePembayaranPromo);
        TextView tvJumlah = findViewById(R.id.tvJumlahPromo);
        TextView tvDaftar = findViewById(R.id.tvDaftarPromo);
        Button btnTerapkan = findViewById(R.id.btnTerapkanPromo);

        tvMetode.setText("Metode Pembayaran : " + (finalTypePayment == null ? "-" : finalTypePayment));
        // For an array ["A","B"] the label reads "2 Promo Dipilih" and the list shows "- A" and "-
        // B" on two lines.
        tvJumlah.setText(arrayPromID.length() + " Promo Dipilih");
        StringBuilder daftar = new StringBuilder();
        for (int i = 0; i < arrayPromID.length(); i++) {
            daftar.append("- ").append(arrayPromID.optString(i)).append("\n");
        }
        // trim drops the newline after the last entry; an empty builder means no ids, so the
        // placeholder is shown.
        tvDaftar.setText(daftar.length() == 0 ? "Belum ada promo yang dipilih" : daftar.toString().trim());

        btnTerapkan.setOnClickListener(v -> backToShipping());
        ivBack.setOnClickListener(v -> finish());
    }

    /**
     * Reopens the shipping screen (CLEAR_TOP recreates the one below) with the extras it reads.
     */
    private void backToShipping() {
        // Taken from header.cartid of the cart JSON; stays 0 when the JSON is missing, malformed
        // or lacks that key.
        int cartID = 0;
        try {
            cartID = new JSONObject(jsonGetCart).getJSONObject("header").getInt("cartid");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this, ShippingCartActivityV3.class);
        // Some keys differ from the incoming ones: the payment customer id arrives as
        // "valuePaymentCustomerID" and leaves as "paymentCustomerID", and the cart JSON arrives as
        // "jsonGetCart" and leaves as "jsonCart".
        intent.putExtra("FirstOrderYN", firstOrderYN);
        intent.putExtra("jsonCart", jsonGetCart);
        intent.putExtra("cartid", cartID);
        intent.putExtra("companyCode", companyCode);
        intent.putExtra("percentdisc", percentDisc);
        intent.putExtra("paymentCustomerID", paymentCustomerID);
        intent.putExtra("paymentID", paymentID);
        intent.putExtra("PaymentTypeKredivo", paymentTypeKredivo);
        intent.putExtra("FinalTypePayment", finalTypePayment);
        intent.putExtra("arrayPromID", arrayPromID.toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Finishing keeps the promo screen off the back stack once the shipping screen is
        // reopened.
        finish();
    }
}
