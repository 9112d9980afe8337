package com.tormelin.bookread.text.readfile;

import android.app.Activity;
import android.content.Context;

import com.tormelin.bookread.text.ViewerActivity;
import com.tormelin.frame.ActivityUtils;

import strings.StringUtils;

/**
 * Runs the action of a pay panel element in the reader that shows it (a ReadFileListener): an nd
 * action link opens its panel; action type 1 opens the whole-book purchase of the book; any other
 * element buys the chapter at once (read action 1).
 */
public final class ProtocolActionHandler {
    private ProtocolActionHandler() {
    }

    public static void handle(Context context, ProtocolActionParams params) {
        execute(context, params);
    }

    public static void execute(Context context, ProtocolActionParams params) {
        Activity activity = ActivityUtils.getActivity(context);
        if (!(activity instanceof ReadFileListener) || params == null) {
            return;
        }
        ReadFileListener reader = (ReadFileListener) activity;
        String link = params.link;
        if (params.actionType == 1 && activity instanceof ViewerActivity) {
            link = "ndaction:openwholebookpurchasealert(bookid=" + ((ViewerActivity) activity).getBookID() + ")";
        }
        if (!StringUtils.isEmpty(link) && link.startsWith("ndaction:")) {
            params.actionUrl = link;
            reader.onNdActionRequested(params);
            return;
        }
        params.type = 1;
        params.direct = true;
        reader.onReadAction(params);
    }
}
