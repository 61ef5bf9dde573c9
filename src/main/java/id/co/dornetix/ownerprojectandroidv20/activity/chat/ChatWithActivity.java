package id.co.dornetix.ownerprojectandroidv20.activity.chat;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import id.co.dornetix.ownerprojectandroidv20.R;

/**
 * Chat with the distributor, opened from the "Pesan" icon of LainLainActivity once the device
 * token has been registered. It takes no extras.
 */
public class ChatWithActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_with);

        Toolbar toolbar = findViewById(R.id.tbChatWith);
        toolbar.setTitle("Pesan");
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
