package com.tormelin.mainutil;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tormelin.extend.HttpHelper;
import com.tormelin.net.utils.ThreadPools;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;
import com.tormelin.zone.sessionmanage.SessionManager;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Loads the user's info (action 1001), keeps the last successful answer, updates the session from
 * it and tells the registered listeners on the main thread.
 */
public final class UserInfoManager {
    /** Action id of the user info request. */
    public static final int ACTION_USER_INFO = 1001;
    private static final int OK = 10000;

    private static final CopyOnWriteArrayList<UserInfoListener> listeners = new CopyOnWriteArrayList<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static volatile ProtocolData.GetUserInfoResponse cached;
    private static volatile long lastLoadTime;

    private UserInfoManager() {
    }

    public static void addListener(UserInfoListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(UserInfoListener listener) {
        listeners.remove(listener);
    }

    /**
     * Requests the user info on the calling thread (not the main thread). A successful answer
     * becomes the cached one and updates the session; listeners get the answer either way.
     *
     * @return the answer, or null when the request failed
     */
    public static ProtocolData.GetUserInfoResponse loadSync() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (UserInfoListener l : listeners) {
                    l.onUserInfoRequest();
                }
            }
        });
        final ProtocolData.GetUserInfoResponse response = HttpHelper.shared.newBuilder()
                .responseClass(ProtocolData.GetUserInfoResponse.class)
                .requestCode(ACTION_USER_INFO)
                .writer(new NetWriter())
                .load();
        deliver(response);
        return response;
    }

    /**
     * Takes a user info answer, from here or from the auto-login: a successful one becomes the
     * cached one and updates the session; listeners get the answer either way.
     */
    public static void deliver(final ProtocolData.GetUserInfoResponse response) {
        if (response != null && response.resultState == OK) {
            SessionManager.update(response);
            cached = response;
            lastLoadTime = SystemClock.elapsedRealtime();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (UserInfoListener l : listeners) {
                    l.onUserInfoResponse(response);
                }
            }
        });
    }

    /** Requests the user info again on a pool thread. */
    public static void reload() {
        ThreadPools.io().execute(new Runnable() {
            @Override
            public void run() {
                loadSync();
            }
        });
    }

    /** The last successful answer, or null. */
    public static ProtocolData.GetUserInfoResponse getCached() {
        return cached;
    }

    /** {@link SystemClock#elapsedRealtime()} of the last successful load; 0 if none yet. */
    public static long getLastLoadTime() {
        return lastLoadTime;
    }

    /** Forgets the cached answer, for instance when another user took over the account. */
    public static void clear() {
        cached = null;
        lastLoadTime = 0L;
    }
}
