/*
 * Drives the newcomer welfare screen through server acts 3901 to 3904. loadData fetches the page
 * and caches it in page before handing it to the view. Picking the gift and claiming a day task
 * each post their act and, on success, call loadData again, so the screen redraws from fresh
 * server data. The reminder toggle and the two link actions read the cached page, so they do
 * nothing until a load has succeeded. Every act goes through request, whose answers arrive on the
 * main thread and are dropped once onDestroy has run.
 */
package com.tormelin.welfare;

import android.os.Bundle;
import android.os.Looper;

import com.tormelin.common.data.DataRequester;
import com.tormelin.common.data.ProtocolType;
import com.tormelin.common.data.PullCallback;
import com.tormelin.common.data.PullContext;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;

/**
 * Loads the newcomer welfare page from the server and runs the user's choices on it: picking the
 * first gift, claiming a day task, the daily reminder, and the page's links.
 */
public class WelfarePresenterImpl implements WelfareContract.WelfarePresenter {
    private final WelfareContract.WelfareView view;
    /**
     * Bound to the main looper so the callbacks may touch the view directly.
     */
    private final DataRequester requester = new DataRequester(Looper.getMainLooper());
    /**
     * Last successful 3901 answer; it stays null until the first load succeeds.
     */
    private ProtocolData.Response_3901 page;
    private boolean destroyed;

    public WelfarePresenterImpl(WelfareContract.WelfareView view) {
        this.view = view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onContentChanged() {
    }

    @Override
    public void onDestroy() {
        // Requests already sent still complete, but request checks this flag and drops their
        // answers.
        destroyed = true;
    }

    @Override
    public void loadData() {
        request(3901, new NetWriter(), ProtocolData.Response_3901.class, response -> {
            page = response;
            view.showWelfare(response);
        });
    }

    @Override
    public void pickGift() {
        // No local state changes here; the state after picking is learnt only from the reload.
        request(3902, new NetWriter(), ProtocolData.BaseResponse.class, response -> loadData());
    }

    @Override
    public void receiveDayTask(ProtocolData.DayTaskContent content) {
        NetWriter writer = new NetWriter();
        // The server learns which task to claim only from this taskId parameter.
        writer.append("taskId", content.taskId);
        request(3903, writer, ProtocolData.BaseResponse.class, response -> loadData());
    }

    @Override
    public void readDayTask(ProtocolData.DayTaskContent content) {
        view.executeAction(content.readUrl);
    }

    @Override
    public void toggleDailyNotify() {
        // If any level of the cached page is missing there is nothing to toggle, so no request is
        // sent.
        if (page == null || page.noviceSecondInfo == null || page.noviceSecondInfo.dayTaskCarouselInfo == null) {
            return;
        }
        // The wanted state is the opposite of the cached one. If the cache holds true, the request
        // sends isOpen=0, and only on success does the cache become false and the view switch off.
        // A failed answer leaves both as they were.
        final boolean open = !page.noviceSecondInfo.dayTaskCarouselInfo.isOpen;
        NetWriter writer = new NetWriter();
        writer.append("isOpen", open ? 1 : 0);
        request(3904, writer, ProtocolData.BaseResponse.class, response -> {
            page.noviceSecondInfo.dayTaskCarouselInfo.isOpen = open;
            view.setDailyNotifyState(open);
        });
    }

    @Override
    public void showExplain() {
        if (page != null) {
            view.executeAction(page.explainUrl);
        }
    }

    @Override
    public void showMoreCategories() {
        if (page != null && page.noviceThirdInfo != null && page.noviceThirdInfo.categoryInfo != null) {
            view.executeAction(page.noviceThirdInfo.categoryInfo.moreUrl);
        }
    }

    private interface Success<T> {
        void onSuccess(T response);
    }

    /** Runs the request; a success (10000) goes to the handler, any other answer shows its message. */
    private <T extends com.tormelin.netprotocol.BaseNdData> void request(int act, NetWriter writer, Class<T> type, Success<T> success) {
        requester.pullNdData(ProtocolType.ACT, act, writer.url(act), type, null, null, new PullCallback<T>() {
            @Override
            public void onPulled(int requestCode, T response, PullContext context) {
                // A null answer is ignored silently, like one arriving after destroy.
                if (destroyed || response == null) {
                    return;
                }
                // 10000 is the success code; any other resultState shows errMsg instead of running
                // the handler.
                if (response.resultState == 10000) {
                    success.onSuccess(response);
                } else {
                    view.showMessage(response.errMsg);
                }
            }

            @Override
            public void onError(int requestCode, int errorCode, PullContext context) {
            }
        }, true);
    }
}
