/*
 * Shows the user id passed in the intent extra, or a dash when there is none, and closes on the
 * back arrow.
 */
package id.co.dornetix.ownerprojectandroidv20.V3.koinworksV3;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import id.co.dornetix.ownerprojectandroidv20.CONFIG;
import id.co.dornetix.ownerprojectandroidv20.R;

/**
 * Koinworks bills of the outlet, opened from the Koinworks page with the Koinworks user id in
 * extra "koinworksID".
 */
public class TagihanKoinworksActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tagihan_koinworks);
        CONFIG.setStatusBarGradiant(this);

        int koinworksID = getIntent().getIntExtra("koinworksID", 0);

        TextView tvKoinworksID = findViewById(R.id.tvKoinworksIDTagihan);
        ImageView ivBack = findViewById(R.id.ivBackTagihanKW);
        // An id of 0, which is also what getIntExtra returns when the extra is missing, is shown
        // as "-". For example, 0 gives "-" and 1234 gives "1234".
        tvKoinworksID.setText("ID Pengguna Koinworks : " + (koinworksID == 0 ? "-" : String.valueOf(koinworksID)));

        ivBack.setOnClickListener(v -> finish());
    }
}
