/*
 * Runs downloads for bound clients through the Binder returned by onBind. A start marks the stored
 * record as downloading and hands the URL and target path to DownloadTaskManager. Callbacks from
 * that task update the stored record's progress, sizes and final state, and each change is posted
 * to the main thread for the single registered listener. A map from "type/id" keys to running task
 * ids is shared by start, end and pause. It lets pause cancel the running task and makes a
 * repeated start for a running download return early.
 */
package com.tormelin.download;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.ArrayMap;

import com.tormelin.changdulib.util.storage.StorageUtils;
import com.tormelin.database.LoginManager;

import java.io.File;
import java.util.Map;

import lib.download.core.task.DownloadTaskManager;

/**
 * Downloads games and apps for the screens bound to it: each download is a record of
 * {@link LoginManager} (state, sizes, path) and a task of {@link DownloadTaskManager}; the
 * registered listener hears of each change.
 */
public class DownloadManagerService extends Service {

    /** Folder of the downloaded files, below the app's root. */
    public static final String DOWNLOAD_DIR = "download/games";

    /**
     * Maps key(type, id) to the task id. An entry is added in onTaskCreated and removed by end or
     * pauseDownload. Guarded by locking the map itself, since both the service methods and the
     * task callbacks use it.
     */
    private final Map<String, Integer> tasks = new ArrayMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile so the listener set by registerCallback is seen by tellNow on the main thread.
     */
    private volatile DownloadStateListener listener;

    private final DownloadController binder = new Controller();

    @Override
    public IBinder onBind(Intent intent) {
        // The cast holds because Controller extends Binder.
        return (IBinder) binder;
    }

    /**
     * Type 18 with id "abc" gives "18/abc". The type prefix keeps equal ids of different types
     * apart.
     */
    private static String key(int type, String id) {
        return type + "/" + id;
    }

    /**
     * Returns without any change when a task for the same key is already recorded.
     */
    private synchronized void start(final DownloadData data, boolean resume) {
        synchronized (tasks) {
            if (tasks.containsKey(key(data.type, data.id))) {
                return;
            }
        }
        // The record is saved as downloading before the task starts, so stored state shows the
        // download at once.
        data.state = DownloadData.STATE_DOWNLOADING;
        LoginManager.getInstance().saveDownload(data);
        // The callbacks capture only type and id and re-read the stored record each time, rather
        // than holding the passed object.
        final int type = data.type;
        final String id = data.id;
        DownloadTaskManager.getInstance().start(data.downloadUrl, data.path, resume,
                new DownloadListener.SimpleListener<Integer>() {
                    @Override
                    public void onTaskCreated(int taskId) {
                        synchronized (tasks) {
                            tasks.put(key(type, id), taskId);
                        }
                    }

                    @Override
                    public void onProgress(int permille) {
                        DownloadData d = LoginManager.getInstance().getDownloadData(type, id);
                        if (d != null) {
                            // Integer division turns permille into percent: 537 gives 53.
                            // downloadedSize is the file's byte length at that moment.
                            d.progress = permille / 10;
                            d.downloadedSize = String.valueOf(new File(d.path).length());
                            LoginManager.getInstance().saveDownload(d);
                        }
                        tell(type, id, permille, 0);
                    }

                    @Override
                    public void onError(int status, Exception e) {
                        end(type, id, DownloadData.STATE_FAILED);
                    }

                    @Override
                    public void onComplete(Integer status, String path) {
                        end(type, id, DownloadData.STATE_DONE);
                    }
                }, 0);
        // Sends the "started" notice (what 1) right after handing the task over, with permille 0.
        tell(type, id, 0, 1);
    }

    /**
     * Removing the map entry first lets a later start or resume for this key run instead of
     * returning early.
     */
    private void end(int type, String id, int state) {
        synchronized (tasks) {
            tasks.remove(key(type, id));
        }
        DownloadData d = LoginManager.getInstance().getDownloadData(type, id);
        if (d != null) {
            d.state = state;
            long size = new File(d.path).length();
            d.downloadedSize = String.valueOf(size);
            if (state == DownloadData.STATE_DONE) {
                // A finished file's length becomes the total size, and progress is forced to 100,
                // whatever the last progress callback reported.
                d.totalSize = String.valueOf(size);
                d.progress = 100;
            }
            LoginManager.getInstance().saveDownload(d);
        }
        // Done sends permille 1000 with what 2; failed sends -1 with what 3.
        tell(type, id, state == DownloadData.STATE_DONE ? 1000 : -1, state == DownloadData.STATE_DONE ? 2 : 3);
    }

    /** Tells the listener on the main thread; what: 0 progress, 1 started, 2 finished, 3 error, 4 paused. */
    private void tell(final int type, final String id, final int permille, final int what) {
        // Posting to the main looper delivers listener calls on the main thread, in the order they
        // were told.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                tellNow(type, id, permille, what);
            }
        });
    }

    private void tellNow(int type, String id, int permille, int what) {
        DownloadStateListener l = listener;
        if (l == null) {
            return;
        }
        try {
            switch (what) {
                case 0:
                    l.onProgress(type, id, permille);
                    break;
                case 1:
                    l.onStarted(type, id);
                    break;
                // Finishing reports the final 1000 permille first, then onFinished.
                case 2:
                    l.onProgress(type, id, permille);
                    l.onFinished(type, id);
                    break;
                case 3:
                    l.onError(type, id);
                    break;
                // Covers what 4, the pause notice.
                default:
                    l.onPaused(type, id);
                    break;
            }
        } catch (RemoteException | RuntimeException e) {
            // a listener that fails hears nothing of this change
        }
    }

    private class Controller extends Binder implements DownloadController {
        @Override
        public void registerCallback(DownloadStateListener l) {
            // Replaces any earlier listener; null stops all notices.
            listener = l;
        }

        @Override
        public void startDownload(int type, String id, String name, String url) {
            // An existing record is reused, so its stored sizes stay while the name, URL and path
            // are replaced.
            DownloadData data = LoginManager.getInstance().getDownloadData(type, id);
            if (data == null) {
                data = new DownloadData();
                data.type = type;
                data.id = id;
            }
            data.name = name;
            data.downloadUrl = url;
            // The file is named after the id with ".apk" under DOWNLOAD_DIR. A new start begins
            // with resume false for that same path.
            data.path = StorageUtils.getDirPath(DOWNLOAD_DIR, 0) + File.separator + id + ".apk";
            start(data, false);
        }

        @Override
        public void pauseDownload(int type, String id) {
            Integer task;
            synchronized (tasks) {
                // Taking the entry out of the map lets a later resume start a new task for this
                // key.
                task = tasks.remove(key(type, id));
            }
            if (task != null) {
                DownloadTaskManager.getInstance().cancel(task, null);
            }
            DownloadData d = LoginManager.getInstance().getDownloadData(type, id);
            // A finished download keeps its done state; the pause notice below is still sent, even
            // when no record exists.
            if (d != null && d.state != DownloadData.STATE_DONE) {
                d.state = DownloadData.STATE_PAUSED;
                LoginManager.getInstance().saveDownload(d);
            }
            tell(type, id, 0, 4);
        }

        @Override
        public void resumeDownload(int type, String id) {
            DownloadData d = LoginManager.getInstance().getDownloadData(type, id);
            // A resume needs a stored record with a URL. It starts with resume true and does
            // nothing if a task for the key is still recorded.
            if (d != null && d.downloadUrl != null) {
                start(d, true);
            }
        }
    }
}
