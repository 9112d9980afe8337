/*
 * Batches the rows stored in the app's data adapter into one JSON upload, doing all work on a
 * private low-priority HandlerThread. enqueueMessage requests a flush now. flushScheduled queues
 * one 10 seconds out that queues the next one each time it runs. A flush does nothing when
 * offline; otherwise it reads all stored rows, puts them under "data" next to the app, device and
 * session fields taken from the MonitorSession given to the constructor, and posts the result with
 * RequestNetWork. The rows are removed up to the last sent id after success or after a response
 * code judged final, and are kept for the next flush in every other case.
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
import com.tormelin.monitor_line.start.MonitorSession;
import com.tormelin.monitor_line.start.ApmReporter;
import com.tormelin.monitor_line.util.MonitorLog;
import com.tormelin.monitor_line.util.NetUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportMessagesManager {
    private static final String TAG = "RequestNetWork";
    private static final int FLUSH_QUEUE = 3;
    private static final int DELETE_ALL = 4;
    private static final int FLUSH_SCHEDULE = 5;
    /**
     * 10 * 1000 ms, so a scheduled flush runs 10 seconds after the previous one was queued.
     */
    private static final int FlushInterval = 10 * 1000;
    private final Worker mWorker;//线程通讯
    /**
     * Source of the per-batch header fields; a null session ends getBaseCommon at its first put,
     * the exception is reported, and an empty header object is sent.
     */
    private MonitorSession mAPMCommonConfig;
    private RequestNetWork mRequestNetWork;
    private ApmDataAdapter mApmDataAdapter;


    /**
     * Yields the id of the final row in the list, used to bound the delete after a send, and -1
     * for a null or empty list.
     */
    private int getLastIdToList(List<BasicInfo> mPListMessage){
        if(mPListMessage != null && mPListMessage.size() > 0){
            return mPListMessage.get(mPListMessage.size()-1).get_id();
        }
        return -1;
    }

    private void sendData() {
        // Offline flushes return at once, so the stored rows wait for the next enqueue or
        // scheduled run.
        if(!NetUtils.isNetworkConnected(ApmReporter.getInstance().getContext())){
            return;
        }
        handleMessageAndSend();
    }

    /**
     * Each manager starts its own HandlerThread, and every message posted through this class is
     * handled there in order.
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
                // Any RuntimeException from a flush is swallowed here so it cannot end the worker
                // thread.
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
                        // The next scheduled flush is queued before this send, so a send that
                        // throws does not stop the cycle.
                        flushScheduled();
                        sendData();
                    }
                } catch (RuntimeException e) {

                }
            }
        }

    }


    public ReportMessagesManager(MonitorSession commonConfig) {
        mAPMCommonConfig = commonConfig;
        mWorker = new Worker();
        mRequestNetWork = new RequestNetWork();
        // Taken from ApmReporter at construction, so ApmReporter must already have its adapter at
        // that point.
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
        // A new object is built on each call, so header fields are never shared between batches.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("appVersion", mAPMCommonConfig.getAppVersion());
            jsonObject.put("appPackageName", mAPMCommonConfig.getPackageName());
            jsonObject.put("deviceBrand", mAPMCommonConfig.getDeviceBrand());
            jsonObject.put("deviceId", mAPMCommonConfig.getDeviceId());
            // sessionId is read from a static field on MonitorSession, not from the instance held
            // by this manager.
            jsonObject.put("sessionId", MonitorSession.sessionId);
            // timeStamp comes from the session object rather than from the current clock.
            jsonObject.put("timeStamp", mAPMCommonConfig.getTimeStamp());
        } catch (Exception e) {
            MonitorLog.report(e);
        }
        return jsonObject;
    }

    public void handleMessageAndSend() {
        List<BasicInfo> mPListMessage = mApmDataAdapter.getQueryAllDataList();
        if (mPListMessage == null || mPListMessage.size() <= 0) {
            return;
        }
        int lastId = getLastIdToList(mPListMessage);
        boolean needDelete = true;
        try {
            JSONObject dataObj = this.getBaseCommon();
            if (mPListMessage.size() > 0) {
                JSONArray dataArray = new JSONArray();
                for (BasicInfo info : mPListMessage) {
                    // A row whose data is not a valid JSON object makes the generic catch set
                    // needDelete to false, so the whole batch stays stored.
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
            // The response code decides the batch's fate: a 400 makes it get deleted, while a 404
            // or a 500 keeps it for the next flush.
            needDelete = mRequestNetWork.isDeleteEventsByCode(e.getHttpCode());
            e.getMessage();
        } catch (Exception e) {
            needDelete = false;
            e.getMessage();
        } finally {
            if(needDelete){
                // Uses the id captured before the request, which is the last of the rows read for
                // this batch.
                mApmDataAdapter.deleteDataLastId(lastId);
                mApmDataAdapter.getQueryAllDataList();
            }
        }
    }
}
