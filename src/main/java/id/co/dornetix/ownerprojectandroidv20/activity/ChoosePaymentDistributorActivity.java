package id.co.dornetix.ownerprojectandroidv20.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.V3.HomeActivtyV3;
import id.co.dornetix.ownerprojectandroidv20.model.PaymentMethod;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

/**
 * The payment route (distributor) step in front of the home screen. LoadingActivity and Login come
 * here for every role but 6 and 7, and both homes finish themselves before opening it, so going on
 * always opens a home: HomeActivtyV3 for role 7, HomeActivity otherwise, with the launch "EXTRAS"
 * passed along. The method shown is the stored one; the backend's answers switch it.
 */
public class ChoosePaymentDistributorActivity extends AppCompatActivity {

    Bundle extras;
    String prevPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_payment_distributor);
        CONFIG.setStatusBarGradiant(this);

        extras = getIntent().getBundleExtra("EXTRAS");
        prevPage = getIntent().getStringExtra("PREV_PAGE");

        final User currUser = new UserLocalStore(this).getLoggedInUser();
        TextView tvMetode = findViewById(R.id.tvMetodePembayaranChoose);
        PaymentMethod paymentMethod = currUser.paymentMethod;
        if (paymentMethod == null || paymentMethod.getId() == -1) {
            tvMetode.setText("Belum dipilih (default)");
        } else {
            tvMetode.setText(paymentMethod.getName());
        }

        ImageView ivBack = findViewById(R.id.ivBackChoose);
        ivBack.setOnClickListener(v -> openHome(currUser));
        Button btnLanjutkan = findViewById(R.id.btnLanjutkanChoose);
        btnLanjutkan.setOnClickListener(v -> openHome(currUser));
    }

    private void openHome(User currUser) {
        Intent intent = new Intent(this, currUser.roleID == 7 ? HomeActivtyV3.class : HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (extras != null) {
            intent.putExtra("EXTRAS", extras);
        }
        intent.putExtra("PREV_PAGE", "Choose Payment Distributor Activity");
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        openHome(new UserLocalStore(this).getLoggedInUser());
    }
}
