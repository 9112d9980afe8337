package guide;

import android.app.Activity;

import com.tormelin.bookread.text.TextViewerActivity;

import prefs.AppPrefs;
import util.ThreadUtils;

/**
 * The reading guide asked for by the settings (PrefKeys.PENDING_GUIDE): it is started, runs on the
 * main thread, and when it finishes the reader shows its page-turn wizard.
 */
public final class GuideManager {

    /** Follows a started guide; all calls come on the main thread. */
    public interface Listener {
        void onStart();

        /** A step of the guide was reached: whether it is shown, whether it is the last one. */
        void onProgress(boolean shown, boolean last);

        void onFinish();
    }

    private GuideManager() {
    }

    /** Starts the guide; it finishes after delayMs, or on the next main loop pass when delayMs < 0. */
    public static void start(final Listener listener, int delayMs) {
        if (listener == null) {
            return;
        }
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(true, true);
                        listener.onFinish();
                    }
                }, Math.max(0, delayMs));
            }
        });
    }

    /**
     * Shows the reader's page-turn wizard on the activity, unless it was seen; with replay the
     * stored "seen" flags are cleared first. Nothing happens for a gone activity or another screen.
     */
    public static void show(Activity activity, boolean replay) {
        if (!(activity instanceof TextViewerActivity) || activity.isFinishing()) {
            return;
        }
        TextViewerActivity reader = (TextViewerActivity) activity;
        if (replay) {
            AppPrefs.get("setting_wizards").putInt("text_viewer_wizard_lr_wizard_new", 0);
            AppPrefs.get("setting_wizards").putInt("text_viewer_wizard_ud_wizard", 0);
            reader.lrWizardShown = null;
            reader.lastPayState = null;
        }
        reader.showWizardIfNeeded();
    }
}
