/*
 * Checks Google Play for an app update at most once per calendar day, or on every call in debug
 * builds, and reports the end of this step through callback.onComplete. checkForUpdate first asks
 * the server which update method to use. An accepted reply other than OPTION_ONE leads to
 * requestUpdateInfo, which fetches AppUpdateInfo and then does one of two things: it starts an
 * immediate or flexible Play flow, or it shows an install banner when the package is already
 * downloaded. The static updateReady flag and the static banner helpers let other activities show
 * that banner later. The host must forward onActivityResult and call release.
 */
package app.advert;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tormelin.ApplicationInit;
import com.tormelin.HttpRequestFactory;
import com.tormelin.NetUrlBuilder;
import com.tormelin.R;
import com.tormelin.common.ActivityStack;
import com.tormelin.common.view.IconTextUtils;
import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.ProtocolCallback;
import com.tormelin.frame.window.BaseWindow;
import com.tormelin.netprotocol.ProtocolData;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import util.ActivityUtil;
import display.DensityUtil;
import debug.DebugConfig;
import advert.AdvertiseManager;
import prefs.AppPrefs;
import drawable.DrawableUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class GoogleUpdateHelper implements InstallStateUpdatedListener {
    // 更新请求码标识
    public static final int REQUEST_CODE_UPDATE = 668;

    // 上次检查更新时间存储key
    public final static String CHECK_DAY_KEY = "GOOGLE_UPDATE_CHECK_DAY";

    // Google更新管理器实例
    public AppUpdateManager appUpdateManager;

    /**
     * Static, so every helper instance and every activity calling showBannerIfReady share it; set
     * when a downloaded update is seen or the flow returns RESULT_OK, cleared by release and
     * resetUpdateReady.
     */
    public static boolean updateReady = false;

    /**
     * Host for startUpdateFlowForResult and argument to callback.onComplete; release sets it to
     * null, after which onActivityResult returns at once.
     */
    public Activity activity;

    /**
     * May be null; then notifyUpdateFinished only records the shown key.
     */
    public AdEvent callback;

    public GoogleUpdateHelper(Activity activity, AdEvent callback) {
        this.activity = activity;
        // Created from the application context rather than from the activity; the static banner
        // helpers create their own managers the same way.
        appUpdateManager = AppUpdateManagerFactory.create(activity.getApplicationContext());
        this.callback = callback;
    }


    /**
     * 开始检测应用是否有更新
     * 根据服务器配置选择立即或流式更新方式。
     */
    public void checkForUpdate() {
        //保限制每天第一次启动应用时触发一次更新
        String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        // SimpleDateFormat uses the default time zone and locale, so the day boundary follows the
        // device settings.
        if (!today.equals(AppPrefs.getDefault().getString(CHECK_DAY_KEY, null)) || DebugConfig.getInstance().isDebug()) {
            String url = NetUrlBuilder.buildUrl(1036);
            // The request is asynchronous, so the callbacks reach the helper through a weak
            // reference; if it has been collected they return without reporting completion.
            WeakReference<GoogleUpdateHelper> weakHelper = new WeakReference<>(this);
            HttpHelper.Builder builder = HttpRequestFactory.newBuilder(HttpHelper.Companion);
            builder.responseClass = ProtocolData.Response1036.class;
            builder.url = url;
            builder.protocolCode = 1036;
            builder.async = true;
            builder.callback = new ProtocolCallback<ProtocolData.Response1036>() {
                @Override
                public void onPulled(@Nullable ProtocolData.Response1036 response) {
                    GoogleUpdateHelper helper = weakHelper.get();
                    if (helper == null) {
                        return;
                    }
                    // Only a non-null reply with resultState 10000 stores today's date. Any other
                    // reply falls through to finishWithFailure without storing it, so the next
                    // launch on the same day asks the server again.
                    if (response != null && response.resultState == 10000) {
                        AppPrefs.getDefault().putString(CHECK_DAY_KEY, today);

                        int updateMethod = response.updateMethod;

                        // OPTION_ONE turns the in-app check off; that case also ends in
                        // finishWithFailure, but only after today has been recorded.
                        if (updateMethod != UpdateConstants.OPTION_ONE) {
                            startCheck(helper, updateMethod);
                            return;
                        }
                    }
                    finishWithFailure(helper);
                }

                @Override
                public void onError(int statusCode, @Nullable Throwable error) {
                    // Outside debug builds a network error ends the update step here, so the
                    // callback chain still gets its completion from this path.
                    if (DebugConfig.getInstance().isDebug()) {
                        GoogleUpdateHelper helper = weakHelper.get();
                        if (helper == null) {
                            return;
                        }
                        // Debug builds continue with method 0, which handleUpdateInfo treats as
                        // flexible because it is not OPTION_TWO.
                        startCheck(helper, 0);
                    } else {
                        GoogleUpdateHelper helper = weakHelper.get();
                        if (helper != null) {
                            finishWithFailure(helper);
                        }
                    }
                }
            };
            builder.execute();
        } else {
            // Already checked today: report completion at once, with no network call.
            notifyUpdateFinished();
        }
    }

    /**
     * Both static wrappers take the helper explicitly; the callbacks pass the instance they
     * obtained from the weak reference.
     */
    public static void startCheck(GoogleUpdateHelper helper, int updateMethod) {
        helper.requestUpdateInfo(updateMethod);
    }

    public static void finishWithFailure(GoogleUpdateHelper helper) {
        helper.notifyUpdateFinished();
    }

    /**
     * 请求更新信息的方法。
     *
     * @param updateMethod 更新方法，取值范围为：
     *                     2：表示优先使用即时更新（需要服务器控制，客户端不做硬编码）。
     *                     其他：表示使用灵活更新。
     */
    public final void requestUpdateInfo(int updateMethod) {
        WeakReference<GoogleUpdateHelper> weakHelper = new WeakReference<>(this);
        // getAppUpdateInfo returns a Play Tasks Task; success is routed through
        // handleUpdateInfoWeak, and failure reports completion at once.
        Task<AppUpdateInfo> task = appUpdateManager.getAppUpdateInfo();
        task.addOnSuccessListener(appUpdateInfo -> handleUpdateInfoWeak(weakHelper,updateMethod,appUpdateInfo));
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                GoogleUpdateHelper helper = weakHelper.get();
                if (helper == null) {
                    return;
                }
                finishWithFailure(helper);
            }
        });
    }

    /**
     * 弱引用处理更新信息
     */
    public static void handleUpdateInfoWeak(WeakReference<GoogleUpdateHelper> weakHelper, int updateMethod, AppUpdateInfo appUpdateInfo) {
        // A null helper means it was collected before Play answered, and then nothing is reported.
        GoogleUpdateHelper helper = weakHelper.get();
        if (helper != null) {
            helper.handleUpdateInfo(appUpdateInfo, updateMethod);
        }
    }

    /**
     * 处理Google更新信息
     *
     * @param appUpdateInfo 更新信息
     * @param updateMethod  更新方式，2：立即更新，其他：流式更新 注意：由服务器控制
     */
    public final void handleUpdateInfo(AppUpdateInfo appUpdateInfo, int updateMethod) {
        // 是否允许立即更新
        boolean allowedUpdate = appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE);
        // 是否允许流式更新
        boolean flexibleUpdate = appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE);
        //判断检测到可用更新，并且允许立即更新或者灵活更新
        if ((appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE || appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS)
                && (allowedUpdate || flexibleUpdate)) {
            // 如果更新已下载完毕，显示安装横幅
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                // Shared flag so that later activities can restore the banner through
                // showBannerIfReady.
                updateReady = true;

                // The banner goes on the topmost activity, which may not be this.activity.
                // Completion is reported right away because the install waits for the user's tap.
                showBannerOnTopActivity();
                notifyUpdateFinished();
            } else {
                // Immediate only when the server asked for OPTION_TWO and Play allows it. For
                // example, updateMethod 2 with only FLEXIBLE allowed falls back to a flexible
                // flow.
                boolean isImmediate = updateMethod == UpdateConstants.OPTION_TWO;
                if (isImmediate) {
                    isImmediate = appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE);
                }
                try {
                    // 启动更新流程
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, isImmediate ? AppUpdateType.IMMEDIATE : AppUpdateType.FLEXIBLE, activity, REQUEST_CODE_UPDATE);
                    // Only flexible flows register the listener, whose DOWNLOADED, FAILED and
                    // CANCELED states drive the banner and completion in onStateUpdate.
                    if (!isImmediate) {
                        // 如果是流式更新，注册更新状态变化的监听器
                        appUpdateManager.registerListener(this);
                    }
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                    // If the Play screen cannot be launched, completion is still reported so that
                    // the step ends.
                    notifyUpdateFinished();
                }
            }
        } else {
            // No update is available or neither type is allowed, so the step ends here.
            notifyUpdateFinished();
        }
    }


    /**
     * 通知更新流程结束
     */
    public final void notifyUpdateFinished() {
        // Records the "google_update" key with AdvertiseManager before notifying; every ending
        // path in this class goes through here.
        AdvertiseManager.markShown("google_update");

        if (callback != null) {
            // The class object identifies the step to the callback; the activity passed is null
            // after release.
            callback.onComplete(GoogleUpdateHelper.class, activity);
        }
    }

    /**
     * Must be called from the host activity's onActivityResult; requests other than
     * REQUEST_CODE_UPDATE are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activity == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_UPDATE:
                // Only RESULT_OK sets updateReady, but every result for this request code reports
                // completion.
                if (resultCode != Activity.RESULT_OK) {
                } else {
                    updateReady = true;
                }
                notifyUpdateFinished();
                break;
        }
    }

    /**
     * Call when the host is destroyed. Besides dropping the activity and the install listener, it
     * clears the static updateReady flag shared with other activities.
     */
    public void release() {
        updateReady = false;
        activity = null;
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(this);
        }
    }

    @Override
    public void onStateUpdate(@NonNull InstallState installState) {
        // Flexible-update progress: DOWNLOADED shows the install banner without reporting
        // completion here, while FAILED and CANCELED end the step.
        switch (installState.installStatus()) {
            case InstallStatus.DOWNLOADING:
                long bytesDownloaded = installState.bytesDownloaded();
                long totalBytesToDownload = installState.totalBytesToDownload();
                break;
            case InstallStatus.DOWNLOADED:
                // 下载完成时的处理，通常会把这个动作放在AppUpdateManager.registerListener的回调中
                // 更新包已下载完成，现在需要安装更新
                showBannerOnTopActivity();
                break;
            case InstallStatus.FAILED:
            case InstallStatus.CANCELED:
                notifyUpdateFinished();
                break;
        }
    }

    public final void showBannerOnTopActivity() {
        // The top of ActivityStack is taken as the visible activity. A child activity is replaced
        // by its parent because showUpdateBanner refuses activities that have a parent.
        Activity current = ActivityStack.getInstance().peekFromTop(0);
        if (current == null) {
            return;
        }
        if (current.getParent() != null) {
            current = current.getParent();
        }
        showUpdateBanner(current);
    }


    /**
     * Id given to the inflated banner; the show, remove and can-show helpers find an existing
     * banner by looking this id up under android.R.id.content.
     */
    public static final int UPDATE_BANNER_ID = 654311;

    /**
     * Binds the banner layout's title, button and background views, and styles the button text and
     * the background.
     */
    public static class UpdateBannerHolder implements BaseWindow.ViewHolder {
        public TextView titleView;
        public TextView updateButton;
        public View backgroundView;

        @Override
        public void bind(View view) {
            titleView = view.findViewById(R.id.title);
            updateButton = view.findViewById(R.id.btn_update);
            backgroundView = view.findViewById(R.id.bg);


            DensityUtil.dpToPx(11f);

            IconTextUtils.applyStyle(updateButton, true, ActivityUtil.dip2px(ApplicationInit.applicationContext, 22f));
            Drawable updateButtonBackground = DrawableUtils.createRoundDrawable(view.getContext(), Color.parseColor("#F727262C"), 0, 0, ActivityUtil.dip2px(ApplicationInit.applicationContext, 10f));
            // The rounded drawable built above is set on the background view, not on the update
            // button.
            backgroundView.setBackground(updateButtonBackground);


        }
    }

    /**
     * 显示Google更新按钮（Banner形式）
     *
     * @param activity 当前活动页面
     */
    public static void showUpdateBanner(Activity activity) {
        // 检查是否有父活动，若有则不显示按钮
        if (activity.getParent() != null) return;
        if (ApplicationInit.isOverlayDisabled()) return;

        // 查找根布局和已有的按钮
        FrameLayout content = activity.findViewById(android.R.id.content);
        // Returns when there is no content frame or a banner with UPDATE_BANNER_ID is already
        // present, so repeated calls add at most one banner per activity.
        if (content == null) return;
        View btn = content.findViewById(UPDATE_BANNER_ID);
        if (btn != null) return;

        // 创建布局参数，使按钮位于底部并填满宽度
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        lp.gravity = Gravity.BOTTOM;

        // Inflated with a null parent, so the layout root's own params are dropped and lp decides
        // full width and bottom placement.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_update_google, null);
        // 设置按钮ID，并绑定点击事件
        view.setId(UPDATE_BANNER_ID);
        UpdateBannerHolder bannerHolder = new UpdateBannerHolder();
        bannerHolder.bind(view);

        // The tap removes the banner from this activity only and calls completeUpdate on a fresh
        // manager from the application context, so no helper instance is needed.
        bannerHolder.updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击按钮后移除视图并完成所有更新
                content.removeView(view);
                AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(ApplicationInit.applicationContext);
                if (appUpdateManager != null) appUpdateManager.completeUpdate();
            }
        });

        // 将按钮添加到根布局
        content.addView(view, lp);
    }

    /**
     * Counterpart of showUpdateBanner with the same parent check; the view is removed from
     * whichever ViewGroup actually holds it.
     */
    public static void removeUpdateBanner(Activity activity) {
        // 检查是否有父活动，若有则不处理
        if (activity.getParent() != null) return;

        // 查找根布局和已有的按钮
        FrameLayout content = activity.findViewById(android.R.id.content);
        if (content == null) return;
        View btn = content.findViewById(UPDATE_BANNER_ID);
        if (btn == null || !(btn.getParent() instanceof ViewGroup)) return;
        ((ViewGroup) btn.getParent()).removeView(btn);
    }

    /**
     * 判断是否可以显示横幅。
     *
     * @param activity 当前活动实例。
     * @return 如果可以显示横幅，则返回true；否则返回false。
     */
    public static boolean canShowBanner(Activity activity) {
        // Same preconditions as showUpdateBanner apart from the overlay check: a top-level
        // activity with a content frame and no banner yet.
        if (activity.getParent() != null) return false;

        // 查找根布局和已有的按钮
        FrameLayout content = activity.findViewById(android.R.id.content);
        if (content == null) return false;
        View btn = content.findViewById(UPDATE_BANNER_ID);
        if (btn != null) return false;

        return true;
    }

    public static void resetUpdateReady() {
        updateReady = false;
    }

    /**
     * Restores the banner on another activity. The cheap view checks and the static flag come
     * first, then Play is asked again, so the banner appears only while the install status is
     * still DOWNLOADED.
     */
    public static void showBannerIfReady(Activity activity) {
        if (!canShowBanner(activity)) return;

        if (!updateReady) return;

        // The Play answer is asynchronous; if the activity is collected meanwhile, nothing is
        // shown.
        WeakReference<Activity> weakRef = new WeakReference<>(activity);

        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(ApplicationInit.applicationContext);

        Task<AppUpdateInfo> task = appUpdateManager.getAppUpdateInfo();
        task.addOnSuccessListener(info -> showInstallBannerIfDownloaded(weakRef, info));
    }

    public static void showInstallBannerIfDownloaded(WeakReference<Activity> weakRef, AppUpdateInfo info) {
        if (info.installStatus() == InstallStatus.DOWNLOADED) {
            Activity activity = weakRef.get();
            if (activity == null) return;
            showUpdateBanner(activity);
        }
    }
}
