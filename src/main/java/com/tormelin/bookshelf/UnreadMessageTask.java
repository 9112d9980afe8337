package com.tormelin.bookshelf;

import android.os.AsyncTask;

import com.tormelin.zone.personal.MessageMetaDBHelper;

import task.ResultCallback;

/**
 * Counts the unread messages of the message store in the background and hands the count to the
 * callback on the main thread (null when the count failed).
 */
public class UnreadMessageTask extends AsyncTask<String, Void, UnreadMessageResult> {

    private final ResultCallback<UnreadMessageResult> callback;

    public UnreadMessageTask(ResultCallback<UnreadMessageResult> callback) {
        this.callback = callback;
    }

    @Override
    protected UnreadMessageResult doInBackground(String... params) {
        try {
            return new UnreadMessageResult(MessageMetaDBHelper.countNoRead());
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(UnreadMessageResult result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
