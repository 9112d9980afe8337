package com.tormelin.common;

import android.app.Activity;
import android.graphics.PointF;
import android.graphics.Rect;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.tormelin.setting.ReadSettings;

import prefs.AppPrefs;

/**
 * The reader's brightness: a slider panel in the given layout and the brightness of the
 * activity's window. The level (0-100) is kept in the preferences; while the reading settings
 * follow the system brightness the window does not override it.
 */
public class BrightnessRegulator {

    /** Events of the brightness panel. */
    public interface Listener {
        void onProgressChanged(View view, int progress);

        void onDismiss();

        void onHidePanel(View view);

        void onStartTouch(View view);

        void onShowPanel(View view);
    }

    private static final String KEY_PROGRESS = "read_brightness";
    private static final int MAX = 100;

    private Activity activity;
    private FrameLayout layout;
    private SeekBar seekBar;
    private Listener listener;

    private BrightnessRegulator(Activity activity, FrameLayout layout) {
        this.activity = activity;
        this.layout = layout;
        if (layout != null) {
            seekBar = new SeekBar(activity);
            seekBar.setMax(MAX);
            seekBar.setProgress(getSavedProgress(activity));
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    if (!fromUser) {
                        return;
                    }
                    userSystemLight(false);
                    setProgressData(progress);
                    if (listener != null) {
                        listener.onProgressChanged(bar, progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                    if (listener != null) {
                        listener.onStartTouch(bar);
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                    saveProgressData(bar.getProgress());
                }
            });
            layout.addView(seekBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    public static BrightnessRegulator createBrightnessRegulator(Activity activity, FrameLayout layout) {
        return new BrightnessRegulator(activity, layout);
    }

    public void setOnBrightnessListener(Listener listener) {
        this.listener = listener;
    }

    /** Applies the saved brightness (or the system one) to the activity's window. */
    public static void resumeBrightness(Activity activity) {
        if (ReadSettings.getInstance().isAutoBrightness()) {
            applyToWindow(activity, WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
        } else {
            applyToWindow(activity, toWindowBrightness(getSavedProgress(activity)));
        }
    }

    /** Applies the level and keeps it. */
    public void saveProgressData(int progress) {
        AppPrefs.getDefault().putInt(KEY_PROGRESS, progress);
        setProgressData(progress);
    }

    /** Applies the level to the window without keeping it. */
    public void setProgressData(int progress) {
        if (seekBar != null && seekBar.getProgress() != progress) {
            seekBar.setProgress(progress);
        }
        applyToWindow(activity, toWindowBrightness(progress));
    }

    /** Makes the reader follow the system brightness (auto) or its own level, and keeps the choice. */
    public void userSystemLight(boolean auto) {
        ReadSettings.getInstance().updateAutoBrightness(auto);
        setAutoBrightnessOutside(auto);
    }

    /** Follows a change of the automatic brightness made elsewhere (the choice is already kept). */
    public void setAutoBrightnessOutside(boolean auto) {
        if (auto) {
            applyToWindow(activity, WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
        } else {
            applyToWindow(activity, toWindowBrightness(getBrightData()));
        }
    }

    /** The kept level, 0-100. */
    public int getBrightData() {
        return getSavedProgress(activity);
    }

    public boolean isBrightnessShow() {
        return layout != null && layout.getVisibility() == View.VISIBLE;
    }

    public void hideBrightnessPanel() {
        if (!isBrightnessShow()) {
            return;
        }
        layout.setVisibility(View.GONE);
        if (listener != null) {
            listener.onHidePanel(layout);
            listener.onDismiss();
        }
    }

    /** Hides the panel unless the touch (raw screen position) is on its slider. */
    public void hideBrightnessPanel(PointF touch) {
        if (touch != null && seekBar != null && seekBar.isShown()) {
            Rect rect = new Rect();
            seekBar.getGlobalVisibleRect(rect);
            if (rect.contains((int) touch.x, (int) touch.y)) {
                return;
            }
        }
        hideBrightnessPanel();
    }

    /** Keeps the slider's level when the reader goes to the background. */
    public void pause() {
        if (seekBar != null && !ReadSettings.getInstance().isAutoBrightness()) {
            AppPrefs.getDefault().putInt(KEY_PROGRESS, seekBar.getProgress());
        }
    }

    public void release() {
        if (layout != null && seekBar != null) {
            layout.removeView(seekBar);
        }
        seekBar = null;
        layout = null;
        listener = null;
        activity = null;
    }

    /** The kept level, or the system brightness as a level while none was kept. */
    private static int getSavedProgress(Activity activity) {
        int saved = AppPrefs.getDefault().getInt(KEY_PROGRESS, -1);
        if (saved >= 0 || activity == null) {
            return Math.max(saved, 0);
        }
        try {
            int system = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            return system * MAX / 255;
        } catch (Settings.SettingNotFoundException e) {
            return 0;
        }
    }

    /** Window brightness (0.01-1) of a level; 0 would turn the screen dark. */
    private static float toWindowBrightness(int progress) {
        return Math.max(1, Math.min(MAX, progress)) / (float) MAX;
    }

    private static void applyToWindow(Activity activity, float brightness) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = brightness;
        activity.getWindow().setAttributes(params);
    }
}
