/*
 * Builds the internal seller's home. It greets the logged-in user by name and outlet, places the
 * orders fragment in its frame on first creation, and offers a logout that ends the session and
 * returns to Login. Logout has to reset both the saved channel preference and the fragment's
 * static channel fields, because either one would carry the previous user's choice into the next
 * session.
 */
package id.co.dornetix.ownerprojectandroidv20.ui.pelapak_internal;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;
import id.co.dornetix.ownerprojectandroidv20.activity.Login;
import id.co.dornetix.ownerprojectandroidv20.model.User;
import id.co.dornetix.ownerprojectandroidv20.model.UserLocalStore;

/**
 * Home of the internal seller (role 6), opened by LoadingActivity and Login with "PREV_PAGE". It
 * hosts OrderPelapakInternalFragment, the marketplace orders of the chosen e-commerce channel.
 */
public class PelapakInternalActivity extends AppCompatActivity {

    String prevPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pelapak_internal);
        CONFIG.setStatusBarGradiant(this);

        prevPage = getIntent().getStringExtra("PREV_PAGE");
        final UserLocalStore userLocalStore = new UserLocalStore(this);
        User currUser = userLocalStore.getLoggedInUser();

        TextView tvNama = findViewById(R.id.tvNamaPelapakInternal);
        TextView tvOutlet = findViewById(R.id.tvOutletPelapakInternal);
        tvNama.setText("Halo, " + currUser.fullName);
        tvOutlet.setText("Outlet : " + currUser.outletID);

        // The marketplace orders of the chosen e-commerce channel.
        if (savedInstanceState == null) {
            // This runs only on first creation. After a rotation or a process restore, the
            // fragment manager puts the saved fragment back by itself, and replacing it again
            // would build a fresh fragment and lose its state.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.flOrderPelapakInternal, new OrderPelapakInternalFragment())
                    .commit();
        }

        Button btnLogout = findViewById(R.id.btnLogoutPelapakInternal);
        btnLogout.setOnClickListener(v -> {
            userLocalStore.clearUserData();
            // The chosen channel belongs to this user's session.
            getSharedPreferences(OrderPelapakInternalFragment.PREF_CHOOSEN_ECOMMERCE, MODE_PRIVATE).edit().clear().commit();
            // These static fields live as long as the process, not the activity. Clearing only the
            // preference would leave the old channel in memory for the next login.
            OrderPelapakInternalFragment.EcommerceID = 0;
            OrderPelapakInternalFragment.EcommerceImageURL = null;
            Intent intent = new Intent(PelapakInternalActivity.this, Login.class);
            // NEW_TASK with CLEAR_TASK empties the task, so Back on Login cannot return to this
            // logged-out home.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("PREV_PAGE", "Pelapak Internal Activity");
            startActivity(intent);
            finish();
        });
    }
}
