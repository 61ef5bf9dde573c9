package id.co.dornetix.ownerprojectandroidv20.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import id.co.dornetix.ownerprojectandroidv20.R;

/**
 * The owner's employees ("Karyawanku"), opened from LainLainActivity. The two counters hold how
 * many regular (role 2) and trusted (role 4) employees the outlet has; MyEmployeeFormActivity
 * raises them after each successful save and checks them against the outlet's quota.
 */
public class MyEmployeeActivity extends AppCompatActivity {
    public static int regularEmployeeCounter = 0;
    public static int trustedEmployeeCounter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_employee);

        Toolbar toolbar = findViewById(R.id.tbMyEmployee);
        toolbar.setTitle("Karyawanku");
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
