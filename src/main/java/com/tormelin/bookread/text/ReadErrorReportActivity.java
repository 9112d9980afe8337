/*
 * Builds a small error-report screen in code: a title, the chapter name from the intent and a
 * radio group. The group is filled with the error types fetched by request 8100. On confirm, the
 * picked type is sent through ErrorReporter together with the book id, chapter id and chapter
 * index taken from the launching intent, and the screen closes. Server answers that arrive after
 * the screen is finishing or destroyed are ignored.
 */
package com.tormelin.bookread.text;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tormelin.NetUrlBuilder;
import com.tormelin.R;
import com.tormelin.common.ToastUtil;
import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.ProtocolCallback;
import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.netprotocol.ProtocolData;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.adtracking.ErrorReporter;

/**
 * Reports an error in a chapter from the reader's menu: the chapter name is shown with the error
 * types the server offers (answer 8100); the picked type is sent with the book and chapter.
 */
public class ReadErrorReportActivity extends BaseActivity {

    /**
     * Intent keys written by start and read back in onCreate and send.
     */
    public static final String EXTRA_BOOK_ID = "bookId";
    public static final String EXTRA_CHAPTER_ID = "chapterId";
    public static final String EXTRA_CHAPTER_INDEX = "chapterIndex";
    public static final String EXTRA_CHAPTER_NAME = "chapterName";

    /** Event name the report is sent under. */
    private static final String EVENT_READ_ERROR = "read_error_report";

    /**
     * Owned by this screen and destroyed in onDestroy, so the 8100 request is tied to its
     * lifetime.
     */
    private final HttpHelper httpHelper = new HttpHelper();
    private RadioGroup typeGroup;
    /**
     * Null until the server answers. Entry i belongs to the radio button with id i + 1.
     */
    private List<String> errorTypes;

    public static void start(Context context, String bookId, String chapterId, int chapterIndex, String chapterName) {
        Intent intent = new Intent(context, ReadErrorReportActivity.class);
        intent.putExtra(EXTRA_BOOK_ID, bookId);
        intent.putExtra(EXTRA_CHAPTER_ID, chapterId);
        intent.putExtra(EXTRA_CHAPTER_INDEX, chapterIndex);
        intent.putExtra(EXTRA_CHAPTER_NAME, chapterName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(R.string.error_report);
        layout.addView(title);
        TextView chapter = new TextView(this);
        // A missing extra leaves this line empty.
        chapter.setText(getIntent().getStringExtra(EXTRA_CHAPTER_NAME));
        layout.addView(chapter);
        typeGroup = new RadioGroup(this);
        layout.addView(typeGroup);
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
        // Called after setContentView, so typeGroup exists by the time any answer arrives.
        loadErrorTypes();
    }

    @Override
    protected void onDestroy() {
        httpHelper.destroy();
        super.onDestroy();
    }

    private void loadErrorTypes() {
        // The waiting indicator is hidden by both onPulled and onError, unless the screen is
        // already closing.
        showWaiting();
        HttpHelper.Builder<ProtocolData.Response_8100> builder = httpHelper.newBuilder();
        builder.responseClass = ProtocolData.Response_8100.class;
        builder.requestCode = 8100;
        builder.url = NetUrlBuilder.buildUrl(8100);
        // The answer may come from the cache instead of the network.
        builder.useCache = true;
        builder.callback = new ProtocolCallback<ProtocolData.Response_8100>(0) {
            @Override
            public void onPulled(@Nullable ProtocolData.Response_8100 t) {
                // A late answer must not touch views of a finishing or destroyed screen.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideWaiting();
                // With a null answer the group stays empty, so send returns at once.
                if (t == null) {
                    return;
                }
                // 10000 is the result state that counts as success. Any other state shows the
                // server's error message.
                if (10000 == t.resultState) {
                    showErrorTypes(t.errorTypes);
                } else {
                    ToastUtil.showError(t.errMsg);
                }
            }

            @Override
            public void onError(int errorCode, @Nullable Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideWaiting();
                // Only the numeric code is shown; the Throwable is not used.
                ToastUtil.showError("errorCode:" + errorCode);
            }
        };
        builder.request();
    }

    private void showErrorTypes(List<String> types) {
        errorTypes = types;
        // Clears any earlier buttons before the new list is added.
        typeGroup.removeAllViews();
        if (types == null) {
            return;
        }
        for (int i = 0; i < types.size(); i++) {
            RadioButton button = new RadioButton(this);
            // Ids start at 1 so that no checked button (-1) and every valid pick fall on opposite
            // sides of send's check. For example, with types [a, b], ids are 1 and 2, and picking
            // b gives id 2, which sends errorTypes.get(1).
            button.setId(i + 1);
            button.setText(types.get(i));
            typeGroup.addView(button);
        }
    }

    /** Sends the picked type with the book and chapter; nothing happens until a type is picked. */
    private void send() {
        int id = typeGroup.getCheckedRadioButtonId();
        // Rejects sending before the types loaded, with nothing picked, or with an id outside the
        // list.
        if (errorTypes == null || id <= 0 || id > errorTypes.size()) {
            return;
        }
        Intent intent = getIntent();
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("book_id", intent.getStringExtra(EXTRA_BOOK_ID));
        report.put("chapter_id", intent.getStringExtra(EXTRA_CHAPTER_ID));
        // The index defaults to 0 when the extra is missing.
        report.put("chapter_index", intent.getIntExtra(EXTRA_CHAPTER_INDEX, 0));
        report.put("error_type", errorTypes.get(id - 1));
        ErrorReporter.track(EVENT_READ_ERROR, report);
        ToastUtil.show(R.string.error_report_sent);
        // The screen closes right after the report is handed to ErrorReporter, without waiting for
        // delivery.
        finish();
    }
}
