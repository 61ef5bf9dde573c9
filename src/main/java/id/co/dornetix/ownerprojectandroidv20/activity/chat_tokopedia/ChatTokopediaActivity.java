/*
 * Shows an empty marketplace chat screen. It only sets the layout and a titled toolbar whose back
 * arrow closes the screen.
 */
package id.co.dornetix.ownerprojectandroidv20.activity.chat_tokopedia;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import id.co.dornetix.ownerprojectandroidv20.R;

/**
 * Marketplace chat screen, opened from the "Tenaga Kerja" icon of LainLainActivity without
 * extras.
 */
public class ChatTokopediaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_tokopedia);

        Toolbar toolbar = findViewById(R.id.tbChatTokopedia);
        toolbar.setTitle("Chat Tokopedia");
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is set before finish(), so a caller that started this screen for a
                // result gets Android's default RESULT_CANCELED.
                finish();
            }
        });
    }
}
