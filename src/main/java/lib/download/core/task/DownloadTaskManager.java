/*
 * Downloads files over HTTP on three pool threads and lets callers stop a task by its id. start
 * registers one OkHttp call per task in calls and hands the listener the id before any other
 * callback; a pool thread streams the body to the file through save. The caller's thread and pool
 * threads both touch calls, so each access locks it.
 */
package lib.download.core.task;

import android.util.SparseArray;

import com.tormelin.download.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs file downloads over HTTP on a small pool: each task writes the body to its path and tells
 * its listener the progress (tenths of a percent, when the size is known) and the end.
 */
public final class DownloadTaskManager {

    private static final DownloadTaskManager INSTANCE = new DownloadTaskManager();
    private static final int DEFAULT_TIMEOUT = 30_000;

    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final OkHttpClient client = new OkHttpClient();
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final SparseArray<Call> calls = new SparseArray<>();

    public static DownloadTaskManager getInstance() {
        return INSTANCE;
    }

    public int start(final String url, final String path, final boolean resume,
            final DownloadListener<Integer> listener, int timeoutMillis) {
        final int id = nextId.getAndIncrement();
        long timeout = timeoutMillis > 0 ? timeoutMillis : DEFAULT_TIMEOUT;
        final File file = new File(path);
        // Resume skips as many bytes as the existing file holds; otherwise the download starts at
        // 0.
        final long have = resume && file.exists() ? file.length() : 0;
        Request.Builder request;
        try {
            request = new Request.Builder().url(url);
        } catch (IllegalArgumentException e) {
            listener.onTaskCreated(id);
            listener.onError(0, e);
            return id;
        }
        if (have > 0) {
            request.header("Range", "bytes=" + have + "-");
        }
        // Derived from the shared client, so it keeps its connection pool, with this task's
        // timeout (30 s when not above 0).
        final Call call = client.newBuilder().connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS).build().newCall(request.build());
        synchronized (calls) {
            calls.put(id, call);
        }
        listener.onTaskCreated(id);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int status = 0;
                try (Response response = call.execute()) {
                    status = response.code();
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + status + " for " + url);
                    }
                    // Only a 206 reply is appended after the bytes on disk; any other success
                    // rewrites the file from the start.
                    save(response.body(), file, status == 206 ? have : 0, listener);
                    listener.onComplete(status, path);
                } catch (IOException e) {
                    // Cancelling makes execute fail with an IOException; this check keeps it from
                    // reaching the listener.
                    if (!call.isCanceled()) {
                        listener.onError(status, e);
                    }
                } finally {
                    // Also runs on cancel and error, so an ended task leaves no call behind.
                    synchronized (calls) {
                        calls.remove(id);
                    }
                }
            }
        });
        return id;
    }

    private static void save(ResponseBody body, File file, long offset, DownloadListener<Integer> listener)
            throws IOException {
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        // An unknown length gives no progress. Offset 500 with 1500 bytes to come makes total
        // 2000; after 100 bytes are read, done is 600 and permille 300.
        long total = body.contentLength() > 0 ? offset + body.contentLength() : -1;
        long done = offset;
        int last = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, offset > 0)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (total > 0) {
                    int permille = (int) (done * 1000 / total);
                    if (permille != last) {
                        last = permille;
                        listener.onProgress(permille);
                    }
                }
            }
        }
    }

    /** Stops the task; its listener hears nothing more. The callback, if any, runs once it is stopped. */
    public void cancel(int taskId, Runnable cancelled) {
        Call call;
        synchronized (calls) {
            call = calls.get(taskId);
            calls.remove(taskId);
        }
        // With the task ended or the id unknown there is no call, yet the callback still runs, on
        // the caller's thread.
        if (call != null) {
            call.cancel();
        }
        if (cancelled != null) {
            cancelled.run();
        }
    }
}
