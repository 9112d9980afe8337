/*
 * Opens the book named as bookid=<id> in the request, or else the last book read, through
 * LastReadOpener; it always returns 0, even for a null request.
 */
package com.tormelin.zone.ndaction;

import android.text.TextUtils;
import android.webkit.WebView;

import com.tormelin.common.LastReadOpener;

public class LastReadNdAction extends NdActionHandler {
	public static String BOOK_ID_KEY = "bookid";

	public static final String getActionUrl() {
		return "ndaction:lastread()";
	}

	/** The url that opens the last read book. */
	public static String createAction() {
		return getActionUrl();
	}
	
	@Override
	public String getActionName() {
		return "lastread";
	}
	
	@Override
	public int executeFromRequest(ActionRequest request, ActionCallback callback) {
		return execute(null, request, callback);
	}

	@Override
	public int execute(WebView webView, ActionRequest request, ActionCallback callback) {
		String bookId = null;
		if (request != null && !TextUtils.isEmpty(request.getUrl())) {
			if (request.getUrl().contains(BOOK_ID_KEY)) {
				// Only a url whose text before the first = is exactly bookid is read: "bookid=42"
				// gives "42", while "x=1&bookid=42" starts with "x" and falls back to the last
				// read book.
				String[] split = request.getUrl().split("=");
				if (split.length >= 2 && TextUtils.equals(split[0], BOOK_ID_KEY)) {
					bookId = split[1];
				}
			}
		}

		LastReadOpener opener = new LastReadOpener(getActivity(), null);
		if (TextUtils.isEmpty(bookId)) {
			opener.openLastRead(false);
		} else {
			opener.openBook(bookId, false);
		}
		return 0;
	}
}
