package com.tormelin.paragraphmark;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormelin.BaseActivity;

/**
 * Writes a comment on one paragraph of a chapter. It shows the paragraph's text and answers the
 * reader with the comment and the paragraph index. {@link #EXTRA_CHAPTER_ID} names the chapter in
 * answers that know it; this screen is not given the chapter id, so it leaves it out.
 */
public class ParagraphMarkActivity extends BaseActivity {

    /** Longest paragraph text the screen is given. */
    public static final int MAX_TEXT_LENGTH = 200;

    public static final String EXTRA_PARAGRAPH_INDEX = "paragraph_index";
    public static final String EXTRA_CHAPTER_ID = "chapter_id";
    public static final String EXTRA_COMMENT = "comment";

    private static final String EXTRA_TEXT = "text";
    private static final String EXTRA_BOOK_ID = "book_id";
    private static final String EXTRA_CHAPTER_NAME = "chapter_name";

    private EditText input;

    /**
     * @param text           the paragraph, at most {@link #MAX_TEXT_LENGTH} characters
     * @param chapterName    the chapter the paragraph is in, shown as the title
     * @param paragraphIndex index of the paragraph in the chapter
     */
    public static void start(Activity activity, String text, String bookId, String chapterName, int paragraphIndex,
                             int requestCode) {
        Intent intent = new Intent(activity, ParagraphMarkActivity.class);
        intent.putExtra(EXTRA_TEXT, text);
        intent.putExtra(EXTRA_BOOK_ID, bookId);
        intent.putExtra(EXTRA_CHAPTER_NAME, chapterName);
        intent.putExtra(EXTRA_PARAGRAPH_INDEX, paragraphIndex);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(EXTRA_CHAPTER_NAME));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView quote = new TextView(this);
        quote.setText(getIntent().getStringExtra(EXTRA_TEXT));
        layout.addView(quote);
        input = new EditText(this);
        layout.addView(input);
        Button send = new Button(this);
        send.setText(android.R.string.ok);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        layout.addView(send);
        setContentView(layout);
    }

    private void send() {
        String comment = input.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            return;
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_PARAGRAPH_INDEX, getIntent().getIntExtra(EXTRA_PARAGRAPH_INDEX, 0));
        data.putExtra(EXTRA_COMMENT, comment);
        setResult(RESULT_OK, data);
        finish();
    }
}
