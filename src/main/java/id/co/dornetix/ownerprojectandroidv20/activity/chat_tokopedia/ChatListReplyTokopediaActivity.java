/*
 * Shows one marketplace chat's buyer name and message id, both taken from the launching intent.
 * The toolbar's back arrow closes the screen. Nothing is loaded from or sent to a server.
 */
package id.co.dornetix.ownerprojectandroidv20.activity.chat_tokopedia;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import id.co.dornetix.ownerprojectandroidv20.R;

/**
 * One marketplace chat, opened from a "chat" notification. Extras: "name" (the buyer's name) and
 * "msgid" (the chat's message id), both String.
 */
public class ChatListReplyTokopediaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list_reply_tokopedia);

        // Either extra may be missing, and getStringExtra then returns null, so every use below
        // substitutes a fallback: "Chat" for the title and "-" in both labels.
        String name = getIntent().getStringExtra("name");
        String msgId = getIntent().getStringExtra("msgid");

        Toolbar toolbar = findViewById(R.id.tbChatListReply);
        toolbar.setTitle(name == null ? "Chat" : name);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes with finish() and sets no result for a caller.
                finish();
            }
        });

        TextView tvName = findViewById(R.id.tvChatListReplyName);
        TextView tvMsgId = findViewById(R.id.tvChatListReplyMsgId);
        // Labels are built as a fixed prefix plus the value. For example, name "Budi" shows
        // "Pembeli : Budi" and a missing msgid shows "ID Pesan : -".
        tvName.setText("Pembeli : " + (name == null ? "-" : name));
        tvMsgId.setText("ID Pesan : " + (msgId == null ? "-" : msgId));
    }
}
