/*
 * Handles one step of a sequence moved forward by AdEvent.notifyNext: getting notification
 * permission. checkNotificationPermissionAsync reads whether notifications are enabled on a
 * background thread and hands the result to the UI thread. When they are off, a BaseActivity on
 * Android 13 or later that also targets 13 or later gets the runtime POST_NOTIFICATIONS request; a
 * denial, and every other case, falls back to a dialog that opens system settings. The dialog is
 * skipped once AdvertiseManager has recorded it and is otherwise limited by a day interval. When
 * it is shown, notifyNext waits for its dismissal.
 */
package app.advert;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.tormelin.PermissionCallback;
import com.tormelin.R;
import com.tormelin.common.NotificationUtils;
import com.tormelin.frame.kotlin.KotlinUtils;
import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.frame.window.BaseDialog;
import com.tormelin.frame.window.BaseWindow;
import com.tormelin.home.Changdu;

import util.ActivityUtil;
import util.ThreadUtils;
import display.DensityUtil;
import logging.ErrorLogger;
import com.tormelin.frameutil.ResourceUtils;
import prefs.AppPrefs;
import drawable.DrawableUtils;

import java.lang.ref.WeakReference;

import app.adtracking.ErrorReporter;
import advert.AdvertiseManager;

/**
 * 推送权限弹窗，新版如果被关闭，弹窗引导跳转系统设置中开启推送
 */
public class NotificationPermissionDialog extends BaseDialog<BaseWindow.ViewHolder> {

    public static final boolean ENABLED = false;

    public NotificationPermissionDialog(Context context) {
        super(context, null);
    }

    public NotificationPermissionDialog(Context context, View view) {
        super(context, view);
    }

    @Override
    public View createContentView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.permission_notification_layout, null);
    }

    @Override
    public BaseWindow.ViewHolder createViewHolder() {
        return new NotificationDialogHolder();
    }

    @Override
    public boolean canAutoDismiss() {
        return false;
    }

    /**
     * Entry used after the background check; permissionEnabled true skips straight to the next
     * step.
     */
    public static void promptNotificationPermission(Activity sourceActivity, boolean permissionEnabled) {
        tryPromptNotification(sourceActivity, permissionEnabled);
    }

    /**
     * 申请推送权限
     *
     * @param sourceActivity      在合适页面检测，并尝试申请权限
     * @param permissionEnabled 是否启用“推送”权限
     */
    public static void tryPromptNotification(final Activity sourceActivity, boolean permissionEnabled) {
        if (permissionEnabled) {
            AdEvent.notifyNext(NotificationPermissionDialog.class, sourceActivity);
            return;
        }
        boolean requested = false;
        final WeakReference<Activity> rSourceActivity = new WeakReference<>(sourceActivity);
        if (sourceActivity instanceof BaseActivity) {
            final BaseActivity permissionActivity = (BaseActivity) sourceActivity;
            // The runtime request only exists from Android 13 (TIRAMISU) and only when the app
            // targets it; otherwise requested stays false and the dialog path below runs.
            requested = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && sourceActivity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU;

            if (requested) {
                final String[] p = new String[]{Manifest.permission.POST_NOTIFICATIONS};
                permissionActivity.requestPermission(p, new PermissionCallback() {
                    @Override
                    public void onDenied(String[] p) {
                        // A denial falls back to the settings dialog, which is still subject to
                        // the shown key and the day interval.
                        Activity activity = rSourceActivity.get();
                        NotificationPermissionDialog.showNotificationDialog(activity);
                    }

                    @Override
                    public void onGranted(String[] p) {
                        // A grant updates the shared NotificationUtils flag and informs Changdu
                        // before moving on.
                        NotificationUtils.permissionGranted = true;
                        Changdu.onNotificationPermissionGranted();
                        AdEvent.notifyNext(NotificationPermissionDialog.class, rSourceActivity.get());
                    }
                });
            }
        }

        // Reached for hosts that are not a BaseActivity, and for older platforms or targets.
        if (!requested) {
            NotificationPermissionDialog.showNotificationDialogIfDue(sourceActivity);
        }
    }

    public static void showNotificationDialog(Activity sourceActivity) {
        showNotificationDialogIfDue(sourceActivity);
    }

    public static final String POP_TIME_KEY = "notification_pop_time";

    public static void showNotificationDialogIfDue(Activity activity) {
        // A destroyed activity ends here without calling notifyNext.
        if (ActivityUtil.isDestroyed(activity)) return;
        // Having shown it before calls notifyNext here and returns, so the interval check
        // below does not run.
        if (AdvertiseManager.hasShown("permission_notification")) {
            AdEvent.notifyNext(NotificationPermissionDialog.class, activity);
            return;
        }

        long lastPopTime = AppPrefs.getDefault().getLong(POP_TIME_KEY, 0);

        long now = System.currentTimeMillis();
        // A stored time in the future, for example after the clock moved back, is reset to now and
        // the dialog is skipped this time.
        if (now > lastPopTime) {
            // 距上次弹出超过配置的天数才再次弹出
            if (now - lastPopTime > AppPrefs.getInstance("setting").getInt("KEY_PUSH_ALERT_INTERVAL_DAYS", 3) * 86400000L) {
                try {
                    final WeakReference<Activity> rActivity = new WeakReference<>(activity);
                    // The shown key is recorded before show(), so a dialog that throws while
                    // showing still counts as shown.
                    AdvertiseManager.markShown("permission_notification");
                    BaseWindow dialog = new NotificationPermissionDialog(activity, null) {
                        @Override
                        public void onDismiss() {
                            Activity tempActivity = rActivity.get();
                            if (tempActivity == null) return;
                            AdEvent.notifyNext(NotificationPermissionDialog.class, tempActivity);
                        }
                    };
                    // Checked again just before show(); returning here skips both notifyNext and
                    // the time stamp.
                    if (ActivityUtil.isDestroyed(activity)) return;
                    dialog.show();
                    // The time stamp is written only after show() returns.
                    AppPrefs.getInstance("setting").putLong(POP_TIME_KEY, System.currentTimeMillis());
                    return;
                } catch (Exception e) {
                    ErrorLogger.log(e);
                    ErrorReporter.report(e);
                    // 弹窗如果失败了，确保流程延续，本次不弹窗即可
                    AdEvent.notifyNext(NotificationPermissionDialog.class, activity);
                    return;
                }
            }
        } else {
            AppPrefs.getInstance("setting").putLong(POP_TIME_KEY, System.currentTimeMillis());
        }
        // The interval has not passed yet, or the stored time was just reset, so move on without a
        // dialog.
        AdEvent.notifyNext(NotificationPermissionDialog.class, activity);
    }

    /**
     * 异步检查通知权限是否开启
     *
     * @param sourceActive
     */
    public static void checkNotificationPermissionAsync(Activity sourceActive) {
        // Both runnables read the weak reference, and each get() may return null if the activity
        // was collected meanwhile.
        final WeakReference<Activity> targetActivityRef = new WeakReference<>(sourceActive);
        KotlinUtils.INSTANCE.runInBackground(null, new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread; the captured result is handed to the UI runnable.
                final boolean enabled = NotificationUtils.areNotificationsEnabled();
                ThreadUtils.runOnUi(targetActivityRef.get(), new Runnable() {
                    @Override
                    public void run() {
                        NotificationPermissionDialog.promptNotificationPermission(targetActivityRef.get(), enabled);
                    }
                });
            }
        });
    }

    /**
     * An inner class, not static, so the button handlers can call dismiss on the enclosing dialog.
     */
    public class NotificationDialogHolder implements BaseWindow.ViewHolder {
        public View mainView;
        public View closeButton;
        public View openButton;

        @Override
        public void bind(View view) {
            setupViews(view);
        }

        public void setupViews(View view) {
            closeButton = view.findViewById(R.id.close);
            mainView = view.findViewById(R.id.main_view);
            openButton = view.findViewById(R.id.to_open);
            // The card's rounded white background and the open button's left-to-right gradient are
            // built in code.
            GradientDrawable background1 = DrawableUtils.createRoundDrawable(view.getContext(), Color.WHITE, 0, 0, DensityUtil.dpToPx(7f));
            ViewCompat.setBackground(mainView, background1);
            GradientDrawable background3 = DrawableUtils.createGradientDrawable(
                    view.getContext(),
                    new int[]{
                            ResourceUtils.getColor(R.color.bg_btn_left),
                            ResourceUtils.getColor(R.color.bg_btn_right)
                    },
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    0,
                    0, ActivityUtil.dp2px(19f));
            ViewCompat.setBackground(openButton, background3);

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            openButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the system notification settings and then closes the dialog; the close
                    // button only closes it.
                    NotificationUtils.openSettings();
                    dismiss();
                }
            });
        }
    }
}
