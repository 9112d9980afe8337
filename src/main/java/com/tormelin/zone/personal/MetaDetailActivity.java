/*
 * Shows the user's message list in two parts: conversations loaded from the server, then push
 * messages stored in the local database. onCreate wires the views and the row tap, then load
 * fetches both sources and marks the stored messages read on an IO thread, and show builds the
 * rows on the UI thread. The conversations field is shared by show and the tap handler, so a row
 * position maps straight to a conversation. finish reports whether the load cleared any unread
 * message.
 */
package com.tormelin.zone.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tormelin.R;
import com.tormelin.bookshelf.usergrade.SmsDetailActivity;
import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.message.MessageManager;
import com.tormelin.net.utils.ThreadPools;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's message page: the conversations on the server (the newest message with each partner;
 * a tap opens the chat with the partner), then the stored push messages, newest first. Opening it
 * marks the stored messages read; the
 * result tells the caller ("meta", "need_notify") whether unread messages were cleared, so it can
 * refresh its red dots.
 */
public class MetaDetailActivity extends BaseActivity {

    public static final String KEY_META_DATA = "meta_data";

    private ListView list;
    private TextView emptyView;
    /**
     * Stays false until the background load has delivered its result, so leaving the page earlier
     * reports no change.
     */
    private boolean clearedUnread;
    /**
     * The conversation rows currently shown, in list order; each call to show refills it.
     */
    private final List<MessageMetaData.Entry> conversations = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meta_detail);
        TextView title = findViewById(R.id.title);
        list = findViewById(R.id.list);
        emptyView = findViewById(R.id.empty);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Object extra = getIntent().getSerializableExtra(KEY_META_DATA);
        if (extra instanceof MetaDetailHelper.Entry) {
            title.setText(((MetaDetailHelper.Entry) extra).title);
        }
        // Conversation rows come first, so a position below the list size is a conversation; e.g.
        // with 3 conversations and 2 stored messages, positions 0 to 2 open a chat and taps on 3
        // or 4 do nothing.
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (position < conversations.size()) {
                Intent chat = new Intent(this, SmsDetailActivity.class);
                chat.putExtra(SmsDetailActivity.EXTRA_MESSAGE_USER, conversations.get(position));
                startActivity(chat);
            }
        });
        load();
    }

    private void load() {
        ThreadPools.io().execute(new Runnable() {
            @Override
            public void run() {
                final List<MessageMetaData.Entry> fromServer = MessageManager.getInstance(MetaDetailActivity.this).loadConversations();
                final List<MessageMetaDBHelper.Message> messages = MessageMetaDBHelper.queryAll();
                // Runs after queryAll, so the messages are fetched before they are marked; a
                // return value above 0 turns need_notify on.
                final int cleared = MessageMetaDBHelper.markAllRead();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The page may have closed while the IO thread ran; its views are then
                        // left untouched.
                        if (isFinishing()) {
                            return;
                        }
                        clearedUnread = cleared > 0;
                        show(fromServer, messages);
                    }
                });
            }
        });
    }

    private void show(List<MessageMetaData.Entry> fromServer, List<MessageMetaDBHelper.Message> messages) {
        List<String> texts = new ArrayList<>();
        // Clearing before adding keeps the tap positions matched to the new rows; a null server
        // list leaves only the stored messages.
        conversations.clear();
        if (fromServer != null) {
            conversations.addAll(fromServer);
        }
        for (MessageMetaData.Entry e : conversations) {
            texts.add(e.nickName + ": " + e.getTransform().content);
        }
        for (MessageMetaDBHelper.Message m : messages) {
            texts.add(m.content);
        }
        list.setAdapter(new ArrayAdapter<>(this, R.layout.item_meta_message, R.id.content, texts));
        emptyView.setVisibility(texts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void finish() {
        // The back button closes the page through this method too; the result is always RESULT_OK
        // with the message kind.
        Intent data = new Intent();
        data.putExtra("meta", MetaDetail.Meta.message.name());
        data.putExtra("need_notify", clearedUnread);
        setResult(RESULT_OK, data);
        super.finish();
    }
}
