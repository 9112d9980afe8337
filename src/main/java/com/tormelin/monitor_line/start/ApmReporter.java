package com.tormelin.monitor_line.start;

import android.app.Application;
import android.content.Context;

import com.tormelin.monitor_line.data.bean.AppInfo;
import com.tormelin.monitor_line.data.bean.SysInfo;
import com.tormelin.monitor_line.data.netWork.NetWorkMessageCallback;
import com.tormelin.monitor_line.data.netWork.ReportMessagesManager;
import com.tormelin.monitor_line.data.sqlite.ApmDataAdapter;
import com.tormelin.monitor_line.util.MonitorLog;

import org.json.JSONObject;

/**
 * Entry point of the monitor module. {@link #init} starts a session, the record buffer (fed by
 * ObserverCenter events) and the report manager that uploads the buffer every 10 seconds and
 * whenever {@link #reportData} is called.
 */
public class ApmReporter {

    private static volatile ApmReporter sInstance;

    private volatile Context mContext;
    private volatile MonitorSession mSession;
    private volatile JSONObject mCommonInfo = new JSONObject();
    private volatile ApmDataAdapter mDataAdapter;
    private volatile ReportMessagesManager mReportMessagesManager;
    private volatile NetWorkMessageCallback mNetWorkMessageCallback;
    private volatile ReportCallback mReportCallback;

    /**
     * Told how many records a failed upload kept for a later try.
     */
    public interface ReportCallback {
        void onSent(int count);
    }

    private ApmReporter() {
    }

    public static ApmReporter getInstance() {
        if (sInstance == null) {
            synchronized (ApmReporter.class) {
                if (sInstance == null) {
                    sInstance = new ApmReporter();
                }
            }
        }
        return sInstance;
    }

    /**
     * Starts monitoring; later calls do nothing. The data adapter is created before the report
     * manager, which reads it in its constructor.
     */
    public synchronized void init(Application application) {
        if (mContext != null) {
            return;
        }
        mContext = application.getApplicationContext();
        mSession = new MonitorSession(application);
        mCommonInfo = createCommonInfo(application);
        mDataAdapter = new ApmDataAdapter();
        mReportMessagesManager = new ReportMessagesManager(mSession);
        mReportMessagesManager.flushScheduled();
    }

    /**
     * App and device description; a device field that cannot be read is left out.
     */
    private static JSONObject createCommonInfo(Application application) {
        JSONObject commonInfo = new JSONObject();
        AppInfo appInfo = new AppInfo();
        SysInfo sysInfo = new SysInfo();
        try {
            appInfo.init(application);
        } catch (Exception e) {
            MonitorLog.report(e);
        }
        try {
            sysInfo.init(application);
        } catch (Exception e) {
            MonitorLog.report(e);
        }
        try {
            commonInfo.put("appInfo", appInfo.toJson());
            commonInfo.put("sysInfo", sysInfo.toJson());
        } catch (Exception e) {
            MonitorLog.report(e);
        }
        return commonInfo;
    }

    /**
     * Asks the report manager to upload the buffered records now, on its worker thread. Does
     * nothing before {@link #init}.
     */
    public void reportData() {
        ReportMessagesManager manager = mReportMessagesManager;
        if (manager != null) {
            manager.enqueueMessage();
        }
    }

    /**
     * The application context, or null before {@link #init}.
     */
    public Context getContext() {
        return mContext;
    }

    public MonitorSession getSession() {
        return mSession;
    }

    /**
     * The shared common info object; callers add their keys to it in place.
     */
    public JSONObject getCommonInfo() {
        return mCommonInfo;
    }

    public ApmDataAdapter getDataAdapter() {
        return mDataAdapter;
    }

    public NetWorkMessageCallback getNetWorkMessageCallback() {
        return mNetWorkMessageCallback;
    }

    /**
     * Receives the timing map of every finished OkHttp call traced by NetworkTraceListener.
     */
    public void setNetWorkMessageCallback(NetWorkMessageCallback callback) {
        mNetWorkMessageCallback = callback;
    }

    public ReportCallback getReportCallback() {
        return mReportCallback;
    }

    public void setReportCallback(ReportCallback callback) {
        mReportCallback = callback;
    }
}
