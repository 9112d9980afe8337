/*
 * Uploads the rows stored in the app's data adapter to a collector endpoint as one JSON batch. All
 * of the work runs on a private low-priority HandlerThread. enqueueMessage asks for an immediate
 * flush. flushScheduled queues a flush 30 seconds out that re-queues itself each time it runs, so
 * one call starts a repeating cycle. Each flush checks connectivity, reads every stored row, wraps
 * the rows with common session fields and posts them through RequestNetWork. The rows are deleted
 * up to the last sent id after success or after an error code judged final; otherwise they stay
 * stored and the report callback, if set, gets the row count.
 */
package com.tormelin.monitor_line.data.netWork;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.tormelin.monitor_line.data.bean.BasicInfo;
import com.tormelin.monitor_line.data.netWork.exceptions.ConnectErrorException;
import com.tormelin.monitor_line.data.netWork.exceptions.ResponseErrorException;
import com.tormelin.monitor_line.data.sqlite.ApmDataAdapter;
import com.tormelin.monitor_line.start.ApmReporter;
import com.tormelin.monitor_line.util.MonitorLog;
import com.tormelin.monitor_line.util.NetUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportLineMessagesManager {
    private static final String TAG = "RequestNetWork";
    private static final int FLUSH_QUEUE = 3;
    private static final int DELETE_ALL = 4;
    private static final int FLUSH_SCHEDULE = 5;
    /**
     * Delay in milliseconds between scheduled flushes: 30 * 1000 = 30 seconds.
     */
    private static final int FlushInterval = 30 * 1000;
    private final Worker mWorker;//线程通讯

    private RequestNetWork mRequestNetWork;
    private ApmDataAdapter mApmDataAdapter;


    /**
     * Returns the id of the list's last row, which serves as the upper bound for deletion after a
     * send, or -1 when the list is null or empty.
     */
    private int getLastIdToList(List<BasicInfo> mPListMessage){
        if(mPListMessage != null && mPListMessage.size() > 0){
            return mPListMessage.get(mPListMessage.size()-1).get_id();
        }
        return -1;
    }

    private void sendData() {
        // With no network no attempt is made; the rows stay stored and a later flush retries them.
        if(!NetUtils.isNetworkConnected(ApmReporter.getInstance().getContext())){
            return;
        }
        handleMessageAndSend();
    }

    /**
     * Owns one HandlerThread and handles each posted message there one at a time, so two flushes
     * from the same manager never run at once.
     */
    private class Worker {
        private final Object mHandlerLock = new Object();
        private Handler mHandler;

        Worker() {
            final HandlerThread thread = new HandlerThread("com.tormelin.apm.Worker", Thread.MIN_PRIORITY);
            thread.start();
            mHandler = new AnalyticsMessageHandler(thread.getLooper());
        }

        void runMessage(Message msg) {
            synchronized (mHandlerLock) {
                if (mHandler == null) {
                    // No handler available; the message is dropped.
                } else {
                    mHandler.sendMessage(msg);
                }
            }
        }

        void runMessageOnce(Message msg, long delay) {
            synchronized (mHandlerLock) {
                if (mHandler == null) {
                    // No handler available; the message is dropped.
                } else if (!mHandler.hasMessages(msg.what)) {
                    mHandler.sendMessageDelayed(msg, delay);
                }
            }
        }

        // Worker thread to take work off the UI thread.
        private class AnalyticsMessageHandler extends Handler {

            AnalyticsMessageHandler(Looper looper) {
                super(looper);
            }

            @Override
            public void handleMessage(Message msg) {
                // Catching RuntimeException keeps an error in a flush from escaping handleMessage
                // and ending the worker thread's looper.
                try {
                    if (msg.what == FLUSH_QUEUE) {
                        sendData();
                    } else if (msg.what == DELETE_ALL) {
                        try {
                            mApmDataAdapter.deleteAllData();
                        } catch (Exception e) {
                            MonitorLog.report(e);
                        }
                    } else if (msg.what == FLUSH_SCHEDULE) {
                        // Re-arming before sending means the next flush is already queued even if
                        // this send throws.
                        flushScheduled();
                        sendData();
                    }
                } catch (RuntimeException e) {

                }
            }
        }

    }


    public ReportLineMessagesManager() {
        mWorker = new Worker();
        mRequestNetWork = new RequestNetWork();
        // The adapter is read from ApmReporter once here, so ApmReporter must already hold it when
        // this manager is built.
        this.mApmDataAdapter = ApmReporter.getInstance().getDataAdapter();

    }

    /**
     * 加入队列数据
     */
    public void enqueueMessage() {
        try {
            synchronized (mApmDataAdapter) {
                Message msg = Message.obtain();
                msg.what = FLUSH_QUEUE;
                // No duplicate check is made here, so each call queues its own immediate flush.
                mWorker.runMessage(msg);
            }
        } catch (Exception ignored) {
        }

    }

    public void flushScheduled() {
        try {
            Message message = Message.obtain();
            message.what = FLUSH_SCHEDULE;

            mWorker.runMessageOnce(message, FlushInterval);
        } catch (Exception e) {
            MonitorLog.report(e);
        }
    }

    private static final String APP_BASE_URL = "https://collector.example/api/collection/receive";


    /**
     * 获取一些base的固定数据
     */
    public JSONObject getBaseCommon() {
        // Fields are added into whatever object getCommonInfo returns; a failing put is ignored
        // and the partly filled object is still used.
        JSONObject jsonObject = ApmReporter.getInstance().getCommonInfo();

        try {
            jsonObject.put("dataType","collect");
            jsonObject.put("sessionId", ApmReporter.getInstance().getSession().getId());
            jsonObject.put("timeStamp", System.currentTimeMillis());
        } catch (Exception ignored) {
        }
        return jsonObject;
    }

    public void handleMessageAndSend() {
        List<BasicInfo> mPListMessage = mApmDataAdapter.getQueryAllDataList();
        if (mPListMessage == null || mPListMessage.size() <= 0) {
            return;
        }
        // Captured before sending so that rows inserted during the request are not deleted.
        int lastId = getLastIdToList(mPListMessage);
        boolean needDelete = true;
        try {
            JSONObject dataObj = getBaseCommon();
            if (mPListMessage.size() > 0) {
                JSONArray dataArray = new JSONArray();
                for (BasicInfo info : mPListMessage) {
                    // Each row's stored data must be a JSON object string; one row that fails to
                    // parse aborts the whole batch through the generic catch, which leaves every
                    // row stored.
                    JSONObject temp = new JSONObject(info.getData());
                    dataArray.put(temp);
                }
                dataObj.put("data", dataArray);
                //发送数据，监听成功失败
                mRequestNetWork.sendData(APP_BASE_URL, dataObj.toString());
            }
        } catch (ConnectErrorException e) {
            needDelete = false;
            e.getMessage();
        } catch (ResponseErrorException e) {
            // Whether to keep or drop the batch depends on the HTTP code: for example, 400 gives
            // true and the batch is dropped, while 503 gives false and the batch is kept for a
            // retry.
            needDelete = mRequestNetWork.isDeleteEventsByCode(e.getHttpCode());
            e.getMessage();
        } catch (Exception e) {
            needDelete = false;
            e.getMessage();
        }
        finally {
            if (needDelete) {
                mApmDataAdapter.deleteDataLastId(lastId);
            }
            // The callback fires only when the rows were kept, and it receives the size of the
            // batch that was just attempted.
            if(!needDelete && ApmReporter.getInstance().getReportCallback() != null && mPListMessage.size() > 0){
                 ApmReporter.getInstance().getReportCallback().onSent(mPListMessage.size());
            }
        }
    }
}
