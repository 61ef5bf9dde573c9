/*
 * Shows the inbox layout under a toolbar titled "Kotak Masuk" whose back chevron finishes the
 * activity and returns to the screen that started it. The code here loads no data and reads no
 * extras.
 */
package id.co.dornetix.ownerprojectandroidv20.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import id.co.dornetix.ownerprojectandroidv20.R;

/**
 * Inbox, opened from the envelope icon of the home screen without extras.
 */
public class InboxActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox);

        Toolbar toolbar = findViewById(R.id.tbInbox);
        toolbar.setTitle("Kotak Masuk");
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
