package id.co.dornetix.ownerprojectandroidv20.activity.joint_order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import id.co.dornetix.ownerprojectandroidv20.R;

/**
 * Joint orders ("Order Bersama"), started by HomeActivity for result with "PREV_PAGE". Leaving
 * returns RESULT_OK with this screen's PREV_PAGE, as the other home menu screens do.
 */
public class JointOrderListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_joint_order_list);

        Toolbar toolbar = findViewById(R.id.tbJointOrderList);
        toolbar.setTitle("Order Bersama");
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("PREV_PAGE", "Joint Order List Activity");
        setResult(RESULT_OK, intent);
        finish();
    }
}
