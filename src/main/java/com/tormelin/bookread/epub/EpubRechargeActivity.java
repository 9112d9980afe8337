package com.tormelin.bookread.epub;

import android.os.Bundle;
import android.text.TextUtils;

import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.zone.ndaction.NdActionHandler;

import java.util.Collections;

/**
 * Buying the whole of an EPUB book whose file is a trial copy. Extra "BookId": the book; without
 * it the screen closes. The purchase alert of the book opens over this screen.
 */
public class EpubRechargeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String bookId = getIntent().getStringExtra("BookId");
        if (TextUtils.isEmpty(bookId)) {
            finish();
            return;
        }
        if (savedInstanceState == null) {
            executeNdAction(NdActionHandler.ActionUrlBuilder.buildActionUrl(
                    NdActionHandler.OPEN_WHOLE_BOOK_PURCHASE_ALERT,
                    Collections.singletonMap(NdActionHandler.ActionRequest.BOOKID_KEY, bookId)));
        }
    }
}
