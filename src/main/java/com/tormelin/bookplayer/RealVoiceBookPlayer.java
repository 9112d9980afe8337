/*
 * Plays an audiobook track from a local file, and can start on a partly downloaded file while the
 * rest is fetched in the background. When the file is missing, startPlayback starts a
 * FileDownloader and a monitor loop on the thread pool. The download callback writes the shared
 * volatile sizes and hands the file to playDownloadedFile, while the monitor maps the playback
 * position to bytes and pauses or resumes playback around the download edge. The position is
 * stored in a progress database under a .txt path next to the audio file on pause and release, and
 * read back when a file is prepared. mode, pendingSeek, seeking, autoPlay and waitingTaskRef are
 * inherited from AbstractBookPlayer.
 */
package com.tormelin.bookplayer;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.text.TextUtils;

import com.tormelin.ApplicationInit;
import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.changdulib.util.IoUtils;
import com.tormelin.database.DatabaseFactory;
import com.tormelin.database.ProgressDatabase;
import com.tormelin.download.DownloadUtils;
import com.tormelin.libutil.ThreadPool;

import java.io.File;
import java.io.FileInputStream;

import util.PathUtils;

public class RealVoiceBookPlayer extends AbstractBookPlayer implements MediaPlayer.OnErrorListener {
    static final String TAG = "MusicService";
    private String url = null;
    private String filePath = null;
    /**
     * Volatile because the monitor and download-callback threads read it while the caller's thread
     * creates and releases it.
     */
    private volatile MediaPlayer mediaPlayer;
    private MediaPlayer.OnCompletionListener completionListener;
    private com.tormelin.download.FileDownloader.Listener downloadCallback = null;
    private volatile com.tormelin.download.FileDownloader downloader = null;
    /**
     * Set true when startPlayback begins a download, and false again when the download fails or
     * finishes.
     */
    private volatile boolean downloading = false;
    /**
     * monitoring is the loop condition of monitorTask, while monitorRunning tells whether a loop
     * body is actually executing, so restartMonitor can avoid launching a second copy.
     */
    private volatile boolean monitoring = false;
    private volatile boolean monitorRunning = false;
    private int duration = 0;
    /**
     * Written by the download callbacks; zero in either size means unknown, and the monitor then
     * only sleeps.
     */
    private volatile long totalSize = 0l;
    private volatile long downloadedSize = 0l;
    /**
     * Guards pauseMedia and startPlayerInternal so that repeated pause or start calls do nothing.
     */
    private volatile ServiceState state = ServiceState.Preparing;
    /**
     * Key for progressDb: the audio path with its extension replaced by .txt, passed through
     * PathUtils.resolvePath.
     */
    private String progressPath = null;
    /**
     * One-shot start position consumed by prepareFile; zero means none, and it is reset to zero
     * after use.
     */
    private int seekPosition = 0;
    private ProgressDatabase progressDb = DatabaseFactory.getProgressDatabase();
    private PlayerListener listener;

    public interface PlayerListener {
        void onBuffering();

        void onStopped();

        void onStarted();

        void onSeeked();
    }

    /**
     * Ticks about once a second while monitoring is true, and ends by itself once downloadedSize
     * reaches a known totalSize. count holds consecutive starved ticks and lives in this single
     * reused Runnable.
     */
    private Runnable monitorTask = new Runnable() {
        int count = 0;

        @Override
        public void run() {
            monitorRunning = true;
            while (monitoring) {
                try {
                    if (downloadedSize == 0 || totalSize == 0 || downloadedSize < totalSize) {
                        Thread.sleep(1000);
                    } else {
                        break;
                    }
                    if (mode == 2) {
                        if (downloadedSize != 0 && totalSize != 0 && downloadedSize < totalSize) {
                            // wait for more data when playback has caught up with the downloaded part
                            long pos = (long) (mediaPlayer.getCurrentPosition() * 1.0f / duration * totalSize);
                            // With downloadedSize 31500000 the threshold is 31448800, so pos
                            // 31457280 counts as starved and playback pauses.
                            if (pos >= downloadedSize - 50 * 1024) {
                                if (waitingTaskRef.get() != null && !waitingTaskRef.get().isWaiting()) {
                                    notifyWaiting(true, 0);
                                }
                                pauseMedia();
                                listener.onBuffering();
                                // count is checked before it is incremented, so the 11th
                                // consecutive starved tick, about 11 s, reports onStopped and ends
                                // the loop.
                                if (count > 9 && listener != null) {
                                    listener.onStopped();
                                    monitoring = false;
                                }
                                count++;
                            } else {
                                // Enough data is ahead again: the waiting indicator is cleared and
                                // count is reset; startPlayerInternal does nothing if already
                                // Playing.
                                dismissWaiting();
                                count = 0;
                                startPlayerInternal();
                                listener.onSeeked();
                            }
                        }
                    } else if (mode == 3 && isLoading()) {
                        // resume once the seek target has been downloaded
                        if (downloadedSize != 0 && downloadedSize - 50 * 1024 > pendingSeek
                                * 1.0f / duration * totalSize) {
                            // play sets mode back to 2; its restartMonitor call does nothing here
                            // because monitoring is still true.
                            dismissWaiting();
                            mediaPlayer.seekTo(pendingSeek);
                            play();
                            listener.onSeeked();
                            seeking = false;
                        }
                    } else {
                        // In other modes (paused, stopped, preparing) each tick waits about 6 s in
                        // total.
                        Thread.sleep(5000);
                    }
                } catch (Exception e) {
                    // Any exception, including an interrupted sleep, is printed and the loop
                    // continues while monitoring stays true.
                    e.printStackTrace();
                }
            }
            monitorRunning = false;
        }
    };

    public RealVoiceBookPlayer(BaseActivity mainActivity, String url, String filePath, int duration) {
        super(mainActivity);
        this.url = url;
        this.filePath = filePath;
        this.duration = duration;
        if (!TextUtils.isEmpty(filePath)) {
            // E.g. "/books/ch1.mp3" gives "/books/ch1.txt" before resolving; a non-empty path
            // needs a '.', since lastIndexOf returns -1 otherwise and substring throws.
            progressPath = PathUtils.resolvePath(filePath.substring(0, filePath.lastIndexOf(".")) + ".txt");
        }
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener completionListener2) {
        this.completionListener = completionListener2;
    }

    @Override
    public void setDuration(int duration2) {
        duration = duration2;
    }

    @Override
    public void setListener(PlayerListener listener2) {
        this.listener = listener2;
    }

    @Override
    public void setFilePath(String path) {
        filePath = path;
        if (!TextUtils.isEmpty(path)) {
            progressPath = PathUtils.resolvePath(path.substring(0, path.lastIndexOf(".")) + ".txt");
        }
    }

    @Override
    public int getProgress() {
        // Downloaded fraction scaled to the duration, e.g. 30 of 60 MB with duration 600000 gives
        // 300000.
        return (int) (downloadedSize * 1.0f / totalSize * duration);
    }

    @Override
    public int getTotalDuration() {
        return duration;
    }

    @Override
    public void play() {
        if (isPlayerNull())
            return;
        mode = 2; // playing
        startPlayerInternal();
        // Turns a monitor that pause stopped back on while a download is still running.
        restartMonitor();
    }

    @Override
    public void seekTo(int pos) {
        if (isPlayerNull())
            return;
        mediaPlayer.seekTo(pos);
    }

    @Override
    public void stop() {
        mode = 4; // stopped
        if (isPlayerNull())
            return;
    }

    @Override
    public void rewind() {
        int cur = mediaPlayer.getCurrentPosition();

        // Steps back 10 s, or to half the position inside the first 10 s, e.g. 6000 becomes 3000.
        if (cur > 10000) {
            seekTo(cur - 10000);
        } else {
            seekTo(cur / 2);
        }
    }

    @Override
    public void startPlayback() {
        if (waitingTaskRef.get() != null && !waitingTaskRef.get().isWaiting()) {
            notifyWaiting(true, 0);
        }
        mode = 5; // preparing
        File file = new File(filePath);
        if (!file.exists()) {
            if (!DownloadUtils.canDownload()) {
                listener.onStopped();
                return;
            }
            downloading = true;
            monitoring = true;
            // Created once and reused by later calls; release clears it.
            if (downloadCallback == null) {
                downloadCallback = new com.tormelin.download.FileDownloader.Listener() {

                    @Override
                    public void onDownloadFailed() {
                        downloading = false;
                        monitoring = false;
                        downloader = null;
                        if (listener != null) {
                            listener.onStopped();
                        }
                    }

                    @Override
                    public void onDownloadStarted(String filePath, long size) {
                        while (isPlayerNull()) {
                            if (downloader == null) {
                                return;
                            }
                            try {
                                Thread.sleep(1000l);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                // Restore the interrupted status
                                Thread.currentThread().interrupt();
                                return;
                            }
                        }
                        totalSize = size;
                        playDownloadedFile(filePath);
                    }

                    @Override
                    public void onDownloadFinished(String filePath) {
                        downloading = false;
                        downloadedSize = totalSize;
                        if (mode == 3) {
                            if (!isLoading()) {
                                resumeWithFile(filePath);
                            } else {
                                playDownloadedFile(filePath);
                                duration = mediaPlayer.getDuration();
                                mediaPlayer.seekTo(duration - 1000);
                                seeking = false;
                            }
                        } else {
                            // pausePlayback saves the current position, which prepareFile reads
                            // back, so the complete file continues where the partial one was.
                            pausePlayback();
                            playDownloadedFile(filePath);
                        }
                        duration = mediaPlayer.getDuration();
                        downloader = null;
                        monitoring = false;
                        if (listener != null) {
                            listener.onStarted();
                        }
                    }

                    @Override
                    public void onDownloadProgress(long downloadPosition) {
                        downloadedSize = downloadPosition;
                    }
                };
            }

            // Only one downloader and one monitor are started per download, both on
            // ThreadPool.executor.
            if (downloader == null) {
                downloader = new com.tormelin.download.FileDownloader(url, filePath);
                downloader.setListener(downloadCallback);
                ThreadPool.executor.execute(downloader);
                ThreadPool.executor.execute(monitorTask);
            }
        }
        if (isPlayerNull()) {
            prepareMediaPlayer();
        } else {
            if (!downloading) { // 已下载完成，进行播放
                playDownloadedFile(filePath);
                if (listener != null) {
                    listener.onStarted();
                }
            }
        }
    }

    @Override
    public void pause() {
        if (isPlayerNull())
            return;
        // While a download runs, the monitor is stopped so it cannot restart playback by itself;
        // play and resume turn it back on.
        if (downloader != null) {
            monitoring = false;
        }
        mode = 0; // paused
        pauseMedia();
    }

    @Override
    public void fastForward() {
        int currentPosition = mediaPlayer.getCurrentPosition();
        int duration = this.duration;
        // E.g. duration 600000 and position 595000: adding 10000 would pass the end, so it seeks
        // halfway to the end, 597500.
        if (currentPosition + 10000 < duration) {
            seekTo(currentPosition + 10000);
        } else {
            seekTo(currentPosition + (duration - currentPosition) / 2);
        }
    }

    private boolean isPlayerNull() {
        return mediaPlayer == null;
    }

    private void restartMonitor() {
        if (downloader != null && !monitoring) {
            monitoring = true;
            // A monitor paused a moment ago may still be asleep; it goes on instead of a second one.
            if (!monitorRunning) {
                ThreadPool.executor.execute(monitorTask);
            }
        }
    }

    private void playDownloadedFile(String filePath) {
        dismissWaiting();
        if (isPlayerNull())
            return;
        mode = 2; // playing
        // setFilePath also recomputes progressPath, so the position is saved and read under the
        // new file's key.
        setFilePath(filePath);
        prepareFile();
        sendCommand(514);
    }

    private void resumeWithFile(String filePath) {
        if (isPlayerNull())
            return;
        setFilePath(filePath);
        // Swaps the data source at the current position; reloadFile does not start playback.
        reloadFile();
    }

    private void prepareMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        // A partial wake lock keeps the CPU running during playback while the screen is off.
        mediaPlayer.setWakeMode(ApplicationInit.context, PowerManager.PARTIAL_WAKE_LOCK);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setLooping(false);
        mediaPlayer.setOnCompletionListener(completionListener);
        if (autoPlay) {
            startPlayback();
        }
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        // reset returns the player to the Idle state; returning false means MediaPlayer then calls
        // the completion listener.
        player.reset();
        return false;
    }

    public void pauseMedia() {
        if (ServiceState.Paused == state) {
            return;
        }
        // Saving happens before pausing, so the stored position is where playback stopped.
        progressDb.savePosition(progressPath, mediaPlayer.getCurrentPosition());
        mediaPlayer.pause();
        state = ServiceState.Paused;
    }

    public void prepareFile() {
        if (TextUtils.isEmpty(filePath))
            return;
        mediaPlayer.reset();
        FileInputStream fis = null;
        try {
            File f = new File(filePath);
            fis = new FileInputStream(f);
            mediaPlayer.setDataSource(fis.getFD());
            // MediaPlayer allows closing the descriptor once setDataSource returns, so the finally
            // block can close the stream.
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the player is left unstarted and state unchanged.
            return;
        } finally {
            IoUtils.closeQuietly(fis);
        }
        state = ServiceState.Preparing;
        if (0 != seekPosition) {
            if (seekPosition > mediaPlayer.getDuration()) {
                seekPosition = 0;
            }
            mediaPlayer.seekTo(seekPosition);
            seekPosition = 0;
        } else if (!TextUtils.isEmpty(progressPath)) {
            seekPosition = progressDb.getPosition(progressPath);
            mediaPlayer.seekTo(seekPosition);
            seekPosition = 0;
        }
        state = ServiceState.Playing;
        // While downloading, the duration given from outside is kept instead of the prepared
        // file's value.
        if (!downloading) {
            duration = mediaPlayer.getDuration();
        }
        mediaPlayer.start();
    }

    @Override
    public boolean isBuffering() {
        // This reports buffering while the download is incomplete and playback is more than 2 s
        // before the end.
        return downloadedSize > 0 && totalSize > 0 && downloadedSize < totalSize
                && getCurrentPosition() < getTotalDuration() - 2000;
    }

    public void reloadFile() {
        // Keeps the position across the reset; any exception is swallowed, and state is left
        // Preparing, so a later startPlayerInternal will start the player.
        if (TextUtils.isEmpty(filePath))
            return;
        FileInputStream fis = null;
        int position = 0;
        try {
            position = mediaPlayer.getCurrentPosition();
            mediaPlayer.reset();
            File f = new File(filePath);
            fis = new FileInputStream(f);
            mediaPlayer.setDataSource(fis.getFD());
            mediaPlayer.prepare();
            mediaPlayer.seekTo(position);
        } catch (Exception e) {
        } finally {
            IoUtils.closeQuietly(fis);
        }
        state = ServiceState.Preparing;
    }

    @Override
    public void release(boolean immediately) {
        // Stopping the monitor and cancelling the downloader here ends both background tasks;
        // immediately also clears the inherited state.
        monitoring = false;
        releasePlayer();
        downloadCallback = null;
        if (downloader != null) {
            downloader.cancel();
        }
        downloader = null;
        if (immediately) {
            clearState();
        }
    }

    public void releasePlayer() {
        if (mediaPlayer == null)
            return;
        // Saves the position before release; clearing filePath and progressPath means setFilePath
        // is needed before the next startPlayback.
        progressDb.savePosition(progressPath, mediaPlayer.getCurrentPosition());
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
        filePath = null;
        progressPath = null;
    }

    @Override
    public void resume() {
        if (isPlayerNull())
            return;
        // A pending seek wins over the current position; prepareFile then reopens the file from
        // disk, which also picks up bytes downloaded since it was last prepared.
        if (pendingSeek != 0) {
            seekPosition = pendingSeek;
            pendingSeek = 0;
        } else {
            seekPosition = mediaPlayer.getCurrentPosition();
        }
        prepareFile();
        restartMonitor();
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public int getCurrentPosition() {
        if (isPlayerNull())
            return 0;
        return mediaPlayer.getCurrentPosition();
    }

    public void startPlayerInternal() {
        if (ServiceState.Playing == state) {
            return;
        }
        mediaPlayer.start();
        state = ServiceState.Playing;
    }

    public void resetPlayer() {
        mediaPlayer.reset();
    }

    enum ServiceState {
        Stopped, Preparing, Playing, Paused
    }

    public int getMediaDuration() {
        return mediaPlayer.getDuration();
    }

    public int getMediaPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public void pausePlayback() {
        if (isPlayerNull())
            return;
        // Mode 3 is what the monitor and onDownloadFinished treat as paused while seeking.
        mode = 3; // paused while seeking
        pauseMedia();
    }

    @Override
    public boolean isDownloading() {
        return downloading;
    }
}
