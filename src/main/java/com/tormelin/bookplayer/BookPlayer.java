package com.tormelin.bookplayer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.tormelin.bookread.text.SpeechHelper;
import com.tormelin.bookread.text.SpeechState;
import com.tormelin.bookread.text.textpanel.TextDraw;
import com.tormelin.setting.ReadSettings;

import listen.ListenListener;

/**
 * Reads the book aloud with the system text-to-speech engine. Reading starts at a chapter
 * position on the current page of the text view; when a page has been spoken the view turns to
 * the next page and reading goes on, until the last page or a stop. The listen settings panel of
 * the view is closed by the player's back/menu handling. The reader's listen listener is told when
 * reading starts or goes on (its listen bar shows) and when it ends after the last page.
 */
public class BookPlayer implements SpeechHelper.Speaker {
    public static final int STATUS_STOPPED = 0;
    public static final int STATUS_PAUSED = 1;
    public static final int STATUS_PLAYING = 2;

    /** Request code of the check for installed voice data. */
    public static final int REQUEST_CHECK_TTS = 0x7751;

    private static final String UTTERANCE_PAGE = "page";

    private Activity activity;
    private TextDraw textDraw;
    public final ReadSettings settings;
    public final SpeechState speechState;

    private TextToSpeech tts;
    private boolean engineReady;
    private int status = STATUS_STOPPED;
    private boolean started;
    private boolean active;
    private boolean needReload;
    private long startPosition = -1L;
    private boolean pausedByUser;
    private ListenListener listenListener;

    public BookPlayer(Activity activity, TextDraw textDraw, ReadSettings settings, SpeechState speechState) {
        this.activity = activity;
        this.textDraw = textDraw;
        this.settings = settings;
        this.speechState = speechState;
    }

    /** Chapter position reading starts from; -1 for the start of the current page. */
    public void setStartPosition(long position) {
        startPosition = position;
    }

    public void setListenListener(ListenListener listener) {
        listenListener = listener;
    }

    /**
     * Starts reading. The first start checks that voice data is installed; reading begins once
     * the engine is ready. A paused player stays paused until {@link #resume}.
     */
    public void start() {
        if (activity == null || status == STATUS_PAUSED) {
            return;
        }
        started = true;
        active = true;
        status = STATUS_PLAYING;
        if (listenListener != null) {
            listenListener.onStart();
        }
        if (tts == null) {
            try {
                activity.startActivityForResult(new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA), REQUEST_CHECK_TTS);
            } catch (ActivityNotFoundException e) {
                createEngine();
            }
            return;
        }
        if (engineReady) {
            speakPage();
        }
    }

    /** Whether reading goes on now (neither paused nor stopped). */
    public boolean isStarted() {
        return status == STATUS_PLAYING;
    }

    /** Result of the voice data check: a passed check creates the engine, else voices are installed. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CHECK_TTS || activity == null) {
            return;
        }
        if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
            createEngine();
        } else {
            status = STATUS_STOPPED;
            started = false;
            try {
                activity.startActivity(new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA));
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    private void createEngine() {
        tts = new TextToSpeech(activity.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int result) {
                engineReady = result == TextToSpeech.SUCCESS;
                if (!engineReady) {
                    status = STATUS_STOPPED;
                    started = false;
                    return;
                }
                tts.setOnUtteranceProgressListener(new PageListener());
                if (status == STATUS_PLAYING) {
                    speakPage();
                }
            }
        });
    }

    /** Speaks the current page from the start position (or its start). */
    private void speakPage() {
        if (tts == null || textDraw == null) {
            return;
        }
        String text = textDraw.getPageText();
        long pageStart = textDraw.getPageStartPosition();
        if (startPosition > pageStart) {
            int skip = (int) Math.min(text.length(), startPosition - pageStart);
            text = text.substring(skip);
        }
        startPosition = -1L;
        needReload = false;
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, UTTERANCE_PAGE);
    }

    /** Turns to the next page after one was spoken; reading stops after the last page. */
    private void onPageDone() {
        if (activity == null || status != STATUS_PLAYING) {
            return;
        }
        if (textDraw != null && textDraw.turnNextPage(false, false)) {
            speakPage();
        } else {
            stop();
            if (listenListener != null) {
                listenListener.onStop();
            }
        }
    }

    private class PageListener extends UtteranceProgressListener {
        @Override
        public void onStart(String utteranceId) {
        }

        @Override
        public void onDone(String utteranceId) {
            Activity current = activity;
            if (current == null) {
                return;
            }
            current.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onPageDone();
                }
            });
        }

        @Override
        public void onError(String utteranceId) {
            onDone(utteranceId);
        }
    }

    /** Starts or restarts reading: restart reads the current page again from its start. */
    public void play(boolean restart, boolean fromPosition) {
        if (!fromPosition) {
            startPosition = restart || textDraw == null ? -1L : textDraw.getReadPosition();
        }
        if (!started || tts == null) {
            start();
            return;
        }
        status = STATUS_PLAYING;
        if (engineReady) {
            speakPage();
        }
    }

    /** Goes on after a pause, reading aloud again when isReadAloud; force resumes a stopped player. */
    public void resumePlay(boolean isReadAloud, boolean force) {
        if (!isReadAloud) {
            return;
        }
        if ((status == STATUS_PAUSED && !pausedByUser) || (force && status == STATUS_STOPPED && started)) {
            resume();
        }
    }

    public void pause() {
        pause(false);
    }

    /** Pauses reading; byUser keeps the pause until the user resumes. */
    public void pause(boolean byUser) {
        if (status != STATUS_PLAYING) {
            return;
        }
        status = STATUS_PAUSED;
        pausedByUser = byUser;
        startPosition = textDraw == null ? -1L : textDraw.getReadPosition();
        if (tts != null) {
            tts.stop();
        }
    }

    /** Goes on from where a pause stopped (the page is read again when a reload was asked). */
    public void resume() {
        if (status != STATUS_PAUSED || !active) {
            return;
        }
        status = STATUS_PLAYING;
        if (listenListener != null) {
            listenListener.onStart();
        }
        if (needReload) {
            startPosition = -1L;
        }
        if (engineReady) {
            speakPage();
        }
    }

    public void setPaused(boolean paused) {
        if (paused) {
            pause(true);
        } else {
            resume();
        }
    }

    public void stop() {
        stop(false, false);
    }

    /** Stops reading; releaseEngine also shuts the engine down, keepActive leaves the player active. */
    public void stop(boolean releaseEngine, boolean keepActive) {
        status = STATUS_STOPPED;
        started = false;
        startPosition = -1L;
        if (tts != null) {
            tts.stop();
            if (releaseEngine) {
                tts.shutdown();
                tts = null;
                engineReady = false;
            }
        }
        if (!keepActive) {
            active = false;
        }
    }

    /** Stops reading and leaves listen mode on the text view. */
    public void stopReading() {
        stop();
        if (textDraw != null) {
            textDraw.exitListenMode();
            textDraw.setListenSettingShow(false);
        }
    }

    /** Back to the state of a new player; the engine is kept. */
    public void reset() {
        status = STATUS_STOPPED;
        started = false;
        startPosition = -1L;
        needReload = false;
    }

    public void setPlaying(boolean playing) {
        status = playing ? STATUS_PLAYING : STATUS_STOPPED;
    }

    public boolean isPlaying() {
        return status == STATUS_PLAYING;
    }

    /** Speaking for the reader's speech helper: going on after a pause. */
    @Override
    public void speak() {
        resume();
    }

    @Override
    public boolean isSpeaking() {
        return isPlaying();
    }

    public int getStatus() {
        return status;
    }

    /** Same as getStatus. */
    public int getState() {
        return status;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** The page text changed (chapter reloaded); the next resume reads the page from its start. */
    public void setNeedReload(boolean needReload) {
        this.needReload = needReload;
    }

    /** Closes the listen settings panel; false when it was not shown. */
    public boolean closePanel() {
        if (textDraw == null || !textDraw.listenSettingShow) {
            return false;
        }
        textDraw.setListenSettingShow(false);
        return true;
    }

    /** Key events are swallowed while the engine is starting. */
    public boolean handleKeyEvent() {
        return started && tts != null && !engineReady;
    }

    /** A touch while the listen settings panel is shown closes the panel. */
    public boolean handleTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && closePanel()) {
            return true;
        }
        return false;
    }

    /** Media keys: play/pause toggles reading, stop stops it. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!started) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                if (status == STATUS_PLAYING) {
                    pause(true);
                } else {
                    resume();
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                resume();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                pause(true);
                return true;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                stopReading();
                return true;
            default:
                return false;
        }
    }

    /** Stops and shuts the engine down. */
    public void release() {
        stop(true, false);
    }

    /** Releases the player; clearRefs also drops the activity and view. */
    public void destroy(boolean clearRefs) {
        release();
        if (clearRefs) {
            activity = null;
            textDraw = null;
        }
    }
}
