/*
 * Fetches the splash advert configuration in the background, picks one pop entry, loads its image
 * from a cache or the network, and shows it full screen in a dialog fragment over the activity.
 * requestAdvert drives the flow. The protocol 40034 response yields either a charge action, which
 * runs in place of any advert, or a PopInfo. The PopInfo's bitmap is loaded off the main thread
 * and handed to showAdvert on the main thread. Paths that end without a dialog, and the dialog's
 * close button, report completion through AdEvent.notifyDone for this class, while ContentHolder
 * owns the shown bitmap and recycles it on hide.
 */
package com.tormelin.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.tormelin.HttpRequestFactory;
import com.tormelin.NetUrlBuilder;
import com.tormelin.R;
import com.tormelin.bookshelf.BookShelfActivity;
import com.tormelin.browser.filebrowser.FileBrowser;
import com.tormelin.common.BitmapRecycler;
import com.tormelin.common.data.DrawablePulloverFactory;
import com.tormelin.databinding.AppAdvertDialogBinding;
import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.HttpResponse;
import com.tormelin.frame.dialogfragment.BaseDialogFragmentWithViewHolder;
import com.tormelin.frame.dialogfragment.DialogFragmentHelper;
import com.tormelin.frame.kotlin.KotlinUtils;
import com.tormelin.net.ResultCode;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.zone.BookStoreActivity;
import com.tormelin.zone.ndaction.ActionCallback;
import com.tormelin.zone.ndaction.NdActionHandler;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.advert.AdEvent;
import advert.AdvertiseManager;

import util.ActivityUtil;
import util.ThreadUtils;

import viewholder.BindableViewHolder;

import display.DensityUtil;

import logging.ErrorLogger;

import action.ActionHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import com.tormelin.mainutil.DateUtils;
import strings.StringUtils;

import storage.DigestUtil;

import tracking.AdTracker;
import app.adtracking.SensorsConstants;
import app.adtracking.SensorsTracker;

import stat.BookStatTracker;
import stat.EventParams;

/**
 * 闪屏广告
 */
public class AppAdvertDialog extends BaseDialogFragmentWithViewHolder<Pair<ProtocolData.PopInfo, Bitmap>, AppAdvertDialog.ContentHolder> {

    public static final String TAG = "AppAdvertDialog";
    public static final boolean DEBUG = false;
    /**
     * Download directory for advert images; loadAdvertBitmap names each file after the hash code
     * of its image URL.
     */
    public static final String appAdvertCacheDir = FileBrowser.rootPath + "appadv/";
    public static final String advertCacheDir = FileBrowser.rootPath + "adv/";
    public static int showDelayMs = 3000;
    /**
     * Milliseconds between a tap on the advert image and hideAfterDelay closing the dialog; a
     * value of 0 or less closes it at once.
     */
    public static int hideDelayMs = 2000;

    public AppAdvertDialog() {
        super();
        setCancelableOnTouch(false);
        // With cancel disabled, a back press on the DialogFragment does not dismiss it, so it
        // closes through ContentHolder.hideAfterDelay.
        setCancelable(false);
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    /**
     * The dialog appears later, after the background request and image load, not within this call.
     */
    public static void requestAndShow(Activity activity) {
        requestAdvert(activity);
    }

    public static void requestAdvert(final Activity activity) {
        // The background task keeps only a weak reference, so the activity can be collected while
        // the request runs; the UI callbacks read it back and may get null.
        final WeakReference<Activity> activityRef = new WeakReference<>(activity);
        // Start of the request; loadAdvertBitmap uses it to measure how long a fresh download
        // took.
        final long startTime = System.currentTimeMillis();
        //获取广告接口
        KotlinUtils.INSTANCE.runInBackground(activity, new Runnable() {
            @Override
            public void run() {
                String url = NetUrlBuilder.buildUrl(40034);
                HttpHelper.Builder builder = HttpRequestFactory.newBuilder(HttpHelper.instance);
                builder.responseClass = ProtocolData.Response_40034.class;
                builder.protocolId = 40034;
                builder.url = (url);
                builder.withCommonParams = (true);
                // Synchronous request: this already runs on a background thread, so request()
                // returns the parsed response directly.
                builder.isSync = (true);
                ProtocolData.Response_40034 response = (ProtocolData.Response_40034) builder.request();
                // 10000 is the success state that selectPopInfo also checks; a non-empty charge
                // action wins over any pop advert, and no image is loaded.
                if (response != null && response.resultState == 10000
                        && !StringUtils.isEmpty(response.chargeNdaction)) {
                    final String chargeNdaction = response.chargeNdaction;
                    ThreadUtils.runOnUi(activity, new Runnable() {
                        @Override
                        public void run() {
                            openChargeAction(activityRef.get(), chargeNdaction);
                        }
                    });
                } else {
                    // Both the entry choice and the bitmap load run here on the worker thread;
                    // info or pair may be null, and showAdvertIfReady then reports the step done
                    // without a dialog.
                    final ProtocolData.PopInfo info = getPopInfo(response);
                    final Pair<Bitmap, Long> pair = loadAdvertBitmap(info, startTime);
                    ThreadUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            showAdvert(activityRef.get(), info, pair);
                        }
                    });
                }
            }
        });
    }

    public static Pair<Bitmap, Long> getAdvertImage(ProtocolData.PopInfo popInfo, long startTime) {
        return loadAdvertBitmap(popInfo, startTime);
    }

    @WorkerThread
    public static Pair<Bitmap, Long> loadAdvertBitmap(ProtocolData.PopInfo popInfo, long startTime) {
        if (popInfo == null) {
            return null;
        }

        Bitmap bmp = null;
        String url = popInfo.imgSrc;
        String filename = appAdvertCacheDir + url.hashCode();
        // Path of the downloaded copy, derived by DigestUtil.resolve from the cache directory plus
        // the URL's hash code.
        String tempPath = DigestUtil.resolve(filename);
        File file = DrawablePulloverFactory.createDrawablePullover().getFile(url);
        // Lookup order: the shared drawable cache first, then an earlier download at tempPath;
        // only when neither has the file, or the download is empty, is the network used.
        boolean loadFile = !(file != null && file.exists());
        if (loadFile) {
            file = new File(tempPath);
            loadFile = !file.exists() || file.length() <= 0;
        }

        if (loadFile) {// 从网络加载
            HttpHelper.Builder builder = HttpRequestFactory.newBuilder(HttpHelper.instance);
            builder.responseClass = String.class;
            builder.url = (url);
            builder.savePath = tempPath;
            builder.isDownload = (true);
            builder.isSync = (true);
            // Blocking download to tempPath; file already points at tempPath, so the exists()
            // check below decides whether anything arrived.
            HttpResponse response = builder.download();
            if (response != null && ResultCode.OK_0.getCode() == response.code) {
                file = new File(tempPath);
            }
        }

        long requestDuration = 0;
        // A duration is recorded only when this call went to the network; cached images report 0,
        // which showAdvertIfReady treats as nothing to upload.
        if (startTime != -1 && loadFile && file != null && file.exists()) {
            requestDuration = System.currentTimeMillis() - startTime;
        }
        if (file != null && file.exists()) {
            // Decoding happens here on the worker thread, so the main thread only attaches the
            // finished bitmap.
            bmp = BitmapRecycler.decodeFile(file.getAbsolutePath());
            return new Pair<>(bmp, requestDuration);
        }

        return null;
    }

    public static void recycleBitmap(Bitmap bitmap) {
        BitmapRecycler.recycle(bitmap);
    }

    /**
     * Shows the dialog only for a valid activity; otherwise the bitmap is recycled here because
     * nothing else will take it.
     */
    public static void showAdvertSafe(Activity activity, ProtocolData.PopInfo info, Bitmap bmp) {
        if (ActivityUtil.isInvalid(activity)) {
            recycleBitmap(bmp);
            return;
        }
        showAdvertDialog(activity, info, bmp);
    }

    public static void showAdvert(Activity activity, final ProtocolData.PopInfo info, Pair<Bitmap, Long> pair) {

        showAdvertIfReady(activity, info, pair);
    }

    public static void showAdvertIfReady(Activity activity, ProtocolData.PopInfo info, Pair<Bitmap, Long> pair) {
        // An invalid activity ends the flow here; nothing is shown or reported.
        if (ActivityUtil.isInvalid(activity)) {
            return;
        }
        Bitmap bmp = (pair != null && pair.first != null) ? pair.first : null;
        //上传广告的请求时长
        if (bmp != null && pair.second != null && pair.second > 0) {
            // Converts milliseconds to seconds with two decimals, truncated: 2345 ms / 10 = 234 by
            // integer division, then / 100.0 = 2.34.
            Float reqTime = Float.valueOf(pair.second / 10L / 100.0F);
            JSONObject obj = BookStatTracker.createEvent(SensorsConstants.adTiming.key);
            obj.put("requestTime", reqTime);
            BookStatTracker.report(activity, "CDTiming", obj);
        }
        // Without a bitmap there is nothing to show, so completion is reported at once.
        if (bmp != null) {
            showAdvertSafe(activity, info, bmp);
        } else {
            AdEvent.notifyDone(AppAdvertDialog.class, activity);
        }
    }

    // region about nd-action
    public static void openNdAction(Activity activity, String action) {
        if (ActivityUtil.isInvalid(activity)) {
            return;
        }
        // Marks the app advert slot as shown even though a charge action is opened instead of an
        // image.
        AdvertiseManager.markShown("app_adv");
        final WeakReference<Activity> activityRef = new WeakReference<>(activity);
        // The callback's handleMessage reports completion only while the activity is still valid.
        ActionHelper.executeAction(activity, action, new ActionCallback(0) {
            @Override
            public void handleMessage(Message msg) {
                final Activity a = activityRef.get();
                if (ActivityUtil.isInvalid(a)) {
                    return;
                }

                AdEvent.notifyDone(AppAdvertDialog.class, a);
            }
        });
    }

    /**
     * Records a statistics event only: the action id parsed from the URL, the splash-ad zone and
     * the raw sensors payload; no action is executed.
     */
    public static void openSensorsAction(Context ctx, String action, boolean isClick, String sensorsData) {
        String ndActionId = NdActionHandler.getActionIdFromUrl(action);
        EventParams eventParams = new EventParams.EventParamsBuilder().params;
        eventParams.extParams = sensorsData;
        BookStatTracker.trackAction(ctx, ndActionId, SensorsConstants.SplashAd.id, isClick, eventParams);
    }

    /**
     * Delegates to openSensorsAction, so the action is tracked but not executed.
     */
    public static void trackAndOpenAction(final Context ctx, String action, boolean isClick, String sensorsData) {
        // 统计行为
        openSensorsAction(ctx, action, isClick, sensorsData);
    }

    public static void openChargeAction(Activity activity, String chargeNdaction) {
        openNdAction(activity, chargeNdaction);
    }

    // endregion

    public static void showAdvertDialog(Activity activity, final ProtocolData.PopInfo info, Bitmap bitmap) {
        if (ActivityUtil.isInvalid(activity)) {
            recycleBitmap(bitmap);
            return;
        }

        // For a Changdu host the advert shows only when its current activity is the bookshelf or
        // the bookstore; any other screen drops the advert, frees its bitmap and reports
        // completion.
        if (activity instanceof Changdu) {
            Activity top = ((Changdu) activity).getCurrentActivity();
            if (!(top instanceof BookShelfActivity || top instanceof BookStoreActivity)) {
                recycleBitmap(bitmap);
                AdEvent.notifyDone(AppAdvertDialog.class, activity);
                return;
            }
            // markShown is called only for a Changdu host; other valid activities get the dialog
            // without it.
            AdvertiseManager.markShown("app_adv");
        }

        // Created out here so the holder built in the factory reports completion against the
        // original activity when the close button is tapped.
        final BindableViewHolder.OnCloseListener closeListener = new BindableViewHolder.OnCloseListener() {
            @Override
            public void onClose() {
                AdEvent.notifyDone(AppAdvertDialog.class, activity);
            }
        };

        DialogFragmentHelper.show(activity, new DialogFragmentHelper.FragmentFactory() {
            @Nullable
            @Override
            public DialogFragment create(@Nullable FragmentActivity fragmentActivity) {
                // The factory's argument is nullable; with no FragmentActivity, no dialog is
                // created.
                if (fragmentActivity == null) {
                    return null;
                }

                // 初始化dialog
                AppAdvertDialog dialog = new AppAdvertDialog();

                // 初始化内容
                ContentHolder holder = new ContentHolder(fragmentActivity);
                holder.closeListener = closeListener;
                // The holder takes over the bitmap; hideAfterDelay recycles it when the dialog
                // goes away.
                holder.setData(new Pair<>(info, bitmap));
                dialog.viewHolder = holder;

                return dialog;
            }
        }, "AppAdvertDialog");
    }


    public static ProtocolData.PopInfo getPopInfo(ProtocolData.Response_40034 response) {
        return selectPopInfo(response);
    }

    /**
     * Returns the first entry whose time window contains now, or whose begin or end time is
     * missing or unparseable; if none qualifies, the first entry is returned anyway. Example: for
     * [A ended yesterday, B open-ended], B is chosen; for [A ended yesterday, C starts tomorrow],
     * A is chosen.
     */
    public static ProtocolData.PopInfo selectPopInfo(ProtocolData.Response_40034 response) {
        if (response == null) {
            return null;
        }

        if (response.resultState != 10000) {// 配置未成功，不展示广告
            return null;
        }

        ArrayList<ProtocolData.PopInfo> popInfoList = response.popInfoList;
        if (popInfoList == null || popInfoList.isEmpty()) {// 如果广告列表为空
            return null;
        }

        Date now = Calendar.getInstance().getTime(); // 当前时间

        // 计算符合条件的广告
        // 条件：当时间位于beginTime与endTime某一范围内,拉取第一个可以展示的广告返回客户端
        for (ProtocolData.PopInfo popInfo : popInfoList) {
            Date begin;
            try {
                begin = DateUtils.parse(DateUtils.Formats.DATE_TIME, popInfo.beginTime);
            } catch (Throwable e) {
                ErrorLogger.log(e);
                begin = null;
            }
            Date end;
            try {
                end = DateUtils.parse(DateUtils.Formats.DATE_TIME, popInfo.endTime);
            } catch (Throwable e) {
                ErrorLogger.log(e);
                end = null;
            }
            if (end == null || begin == null) {// 时间未设置完整，直接展示该广告
                return popInfo;
            }
            // Both bounds are exclusive: a now equal to beginTime or endTime does not count as
            // inside.
            if (now.before(end) && now.after(begin)) {// 时间位于beginTime与endTime之间
                return popInfo;
            }
        }

        return popInfoList.get(0);
    }

    /**
     * Returns the epoch milliseconds of a DATE_TIME string, or 0 for an empty string, an unparsed
     * date or a parse error.
     */
    public static long parseTime(String time) {
        long millis = 0L;
        try {
            if (!TextUtils.isEmpty(time)) {
                Date date = DateUtils.parse(DateUtils.Formats.DATE_TIME, time);
                if (date != null) {
                    millis = date.getTime();
                }
            }
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
        return millis;
    }

    /**
     * Content of the dialog: the advert image and its close button, bound to the PopInfo and its
     * bitmap.
     */
    public static class ContentHolder
            extends BindableViewHolder<Pair<ProtocolData.PopInfo, Bitmap>>
            implements View.OnClickListener {
        public BindableViewHolder.OnCloseListener closeListener;

        public ContentHolder(FragmentActivity activity) {
            super(activity, R.layout.app_advert_dialog);
        }

        public AppAdvertDialogBinding binding;

        @Override
        public void initView(@NonNull View view) {
            // Both views share this holder as listener; onClick tells them apart by view id.
            this.binding = AppAdvertDialogBinding.bind(view);
            binding.advertClose.setOnClickListener(this);
            binding.advert.setOnClickListener(this);
        }

        @Override
        public void onBind(View convertView, Pair<ProtocolData.PopInfo, Bitmap> data) {
            if (binding == null) {
                return;
            }
            // Only the bitmap is displayed; the PopInfo is read later, when a view is clicked.
            Bitmap bitmap = data.second;

            binding.advert.setImageBitmap(bitmap);
        }

        /**
         * A delayTime of 0 or less clears the image first, so the view never draws the recycled
         * bitmap, then recycles it and dismisses. A positive delay posts a call to itself with 0
         * on the root view; with hideDelayMs at 2000, the dialog closes two seconds after the tap.
         */
        public final void hideAfterDelay(final int delayTime) {
            if (binding == null) {
                return;
            }
            Pair<ProtocolData.PopInfo, Bitmap> data = getData();
            if (data == null) {
                return;
            }

            if (delayTime <= 0) {
                binding.advert.setImageBitmap(null);
                BitmapRecycler.recycle(data.second);
                dismiss();
            } else {
                // The posted task holds the holder weakly, so a collected holder simply skips the
                // close.
                final WeakReference<ContentHolder> holderRef = new WeakReference<>(this);
                // 延迟关闭
                ThreadUtils.postDelayed(binding.rootView, new Runnable() {
                    @Override
                    public void run() {
                        ContentHolder holder = holderRef.get();
                        if (holder == null) {
                            return;
                        }
                        holder.hideAfterDelay(0);
                    }
                }, delayTime);
            }
        }

        public void setOnCloseListener(BindableViewHolder.OnCloseListener listener) {
            this.closeListener = listener;
        }

        /**
         * Records a show event and the action statistics for the href with isClick true; the link
         * is not opened.
         */
        public void onDataClick() {
            if (binding == null) {
                return;
            }
            Pair<ProtocolData.PopInfo, Bitmap> data = getData();
            if (data == null) {
                return;
            }
            ProtocolData.PopInfo dt = data.first;
            SensorsTracker.trackShow(binding.advert, dt.sensorsData, SensorsConstants.SplashAd.id);
            trackAndOpenAction(getContext(), dt.href, true, dt.sensorsData);
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // When allowClick rejects this view id with 800, only the auto-track call runs.
            if (!DensityUtil.allowClick(id, 800)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            Pair<ProtocolData.PopInfo, Bitmap> data = getData();
            final Context ctx = v.getContext();
            if (id == R.id.advert) {
                if (data != null && data.first != null) {
                    ProtocolData.PopInfo info = data.first;
                    String url = info.href;
                    if (!TextUtils.isEmpty(url)) {
                        // Records the ad tap, then executeViewAction opens the href from the
                        // tapped view.
                        AdTracker.track("ShowAd", url, "10010000");
                        ActionHelper.executeViewAction(v, url, null);
                    }
                    SensorsTracker.trackClick(v, null, info.sensorsData, SensorsConstants.SplashAd.id);
                    // 统计行为
                    trackAndOpenAction(ctx, url, false, info.sensorsData);
                    // 隐藏
                    hideAfterDelay(hideDelayMs);
                }
            } else if (id == R.id.advert_close) {
                if (data != null && data.first != null) {
                    ProtocolData.PopInfo info = data.first;
                    EventParams eventParams = new EventParams.EventParamsBuilder().params;
                    eventParams.extParams = info.sensorsData;
                    SensorsTracker.trackClick(v, SensorsConstants.SplashAd.id, eventParams);
                }
                // 立即关闭
                hideAfterDelay(0);
                if (this.closeListener != null) {
                    this.closeListener.onClose();
                }
            }
            // Runs for every click that passed allowClick, including ids matching neither branch.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

}
