package page;

import android.media.MediaPlayer;

/**
 * Plays the audio of a chapter that has a recorded voice and reports the playing progress, so the
 * reader can highlight the text being read.
 */
public class AudioHolder {

    /** Progress of the audio as a share 0..1, and its reset. */
    public interface Callback {
        void onReset();

        void onProgress(float progress);
    }

    public final Callback callback;
    public MediaPlayer player;

    public AudioHolder(Callback callback) {
        this.callback = callback;
    }

    public void play(String path) throws java.io.IOException {
        release();
        player = new MediaPlayer();
        player.setDataSource(path);
        player.prepare();
        player.start();
    }

    /** Reports the current progress to the callback; call it on each UI tick while playing. */
    public void tick() {
        MediaPlayer p = player;
        if (p != null && p.isPlaying() && p.getDuration() > 0 && callback != null) {
            callback.onProgress((float) p.getCurrentPosition() / p.getDuration());
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
            if (callback != null) {
                callback.onReset();
            }
        }
    }
}
