/*
 * Loads the advert list and keeps the on-disk image cache in step with it. fetchAdvert reads the
 * advert response through a cache-backed request and falls back to built-in defaults when none
 * comes back. handleAdvertResponse then downloads each missing or empty image and reports newly
 * downloaded images and the overall outcome to an AdvertCallback. Finally it deletes image files
 * that are no longer referenced. Images live under ADV_IMG_DIR with names from AdvertImageNames,
 * and each download goes to a temporary name before it replaces the final file.
 */
package app.advert;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSONObject;
import com.tormelin.HttpRequestFactory;
import com.tormelin.bookread.text.CacheRequestFactory;
import com.tormelin.common.ResultMessage;
import com.tormelin.common.ResultMessage2;
import com.tormelin.extend.HttpCacheHelper;
import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.HttpResponse;
import com.tormelin.frame.kotlin.KotlinUtils;
import com.tormelin.net.ResultCode;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.splash.SplashDefaults;

import app.adtracking.SensorsConstants;

import files.FileUtils;
import display.DensityUtil;
import stat.BookStatTracker;
import storage.DigestUtil;
import strings.StringUtils;
import util.ActivityUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.Job;

public class AdvertLoader implements AdvertPaths {

    /**
     * The pending delayed load, shared by all callers, so only the most recent scheduleLoad
     * survives.
     */
    private static Job refreshJob;

    public static void loadAdvert(AdvertCallback callback) {
        fetchAdvert(callback);
    }

    public static void scheduleLoad(final AdvertCallback callback) {
        // Cancelling first means repeated calls within the 1500 delay collapse into a single load,
        // run with the last callback passed in.
        KotlinUtils.INSTANCE.cancel(refreshJob);
        refreshJob = KotlinUtils.INSTANCE.schedule(1500, new Runnable() {
            @Override
            public void run() {
                loadAdvert(callback);
            }
        });
    }

    public static void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                FileUtils.delete(file);
            }
        }
    }

    private static void renameFile(String srcFPath, String destFPath) {
        if (!TextUtils.isEmpty(srcFPath) && !TextUtils.isEmpty(destFPath)) {
            File file = new File(srcFPath);
            if (file.exists() && file.isFile()) {
                File dest = new File(destFPath);
                file.renameTo(dest);
            }
        }
    }

    /**
     * Deletes every file in the image directory whose name is not the image name of some URL in
     * imgUrls. A null or empty list deletes all of them. Example: with one URL whose hashCode is
     * 42, only 42.img is kept.
     */
    private static void deleteStaleImages(final List<String> imgUrls) {
        String imgPath = DigestUtil.resolvePath(ADV_IMG_DIR);
        File file = new File(imgPath);
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    if (imgUrls == null || imgUrls.size() == 0) {
                        return true;
                    }
                    for (String url : imgUrls) {
                        if (name.equals(AdvertImageNames.imageFileName(url))) {
                            return false;
                        }
                    }
                    return true;
                }
            });
            if (files != null) {
                for (File f : files) {
                    FileUtils.delete(f);
                }
            }
        }
    }

    @WorkerThread
    private static void fetchAdvert(final AdvertCallback callback) {
        // Start time for the elapsed value later handed to onImageReady.
        final long timeMillis = System.currentTimeMillis();
        final String advFile = DigestUtil.resolvePath(ADV_FILE_PATH);
        final HttpCacheHelper.Builder builder = CacheRequestFactory.create(HttpCacheHelper.DEFAULT, ProtocolData.Response_1012.class);

        // The builder reads its cache from the resolved ADV_FILE_PATH.
        builder.readCache = true;
        builder.cachePath = advFile;
        ProtocolData.Response_1012 response = (ProtocolData.Response_1012) builder.execute();
        // A null response is replaced by SplashDefaults.getDefault(), so the callback still gets a
        // result based on the defaults.
        handleAdvertResponse(response == null ? SplashDefaults.getDefault() : response, timeMillis, callback);
    }

    @WorkerThread
    public static void downloadImage(String imgSavePath, String imgUrl) {
        if (TextUtils.isEmpty(imgSavePath) || TextUtils.isEmpty(imgUrl)) {
            return;
        }
        // Downloads land in a sibling file suffixed with the current time, so a failed download
        // does not touch the existing image.
        final String replaceAbsName = imgSavePath + "." + System.currentTimeMillis();
        // DigestUtil.checkMaxSize is given a limit of 20 * 1024 * 1024 = 20971520 bytes, and the
        // path it returns is the actual save target.
        String reallyDown = DigestUtil.checkMaxSize(FileUtils.getFile(replaceAbsName), 20 * 1024 * 1024L);

        HttpHelper.Builder builder = HttpRequestFactory.create(HttpHelper.DEFAULT);
        builder.responseClass = String.class;
        builder.url = imgUrl;
        builder.savePath = reallyDown;
        builder.download = true;

        // Outcome codes: 0 when the server answered OK, -9 with the server message for any other
        // code, and -90 when no response came back.
        ResultMessage2 result = null;
        HttpResponse response = builder.executeSync();
        if (response != null) {
            if (ResultCode.OK_0.getCode() == response.code) {
                result = new ResultMessage(0);
            } else {
                result = new ResultMessage(-9);
                result.errorMessage = response.message;
            }
        } else {
            result = new ResultMessage(-90);
        }

        // On failure the temp file is removed and the same download is retried once, using a plain
        // HttpHelper builder instead of the factory-configured one.
        if (result.getCode() != 0) {
            deleteFile(replaceAbsName);
            HttpHelper.Builder originBuilder = new HttpHelper().builder();
            originBuilder.responseClass = String.class;
            originBuilder.url = imgUrl;
            originBuilder.savePath = reallyDown;
            originBuilder.download = true;
            response = originBuilder.executeSync();
            if (response != null) {
                if (ResultCode.OK_0.getCode() == response.code) {
                    result = new ResultMessage(0);
                } else {
                    result = new ResultMessage(-9);
                    result.errorMessage = response.message;
                }
            } else {
                result = new ResultMessage(-90);
            }
            if (result.getCode() != 0) {
                deleteFile(replaceAbsName);
            } else {
                // Only after a successful download is the old image deleted and the temp file
                // renamed into its place.
                deleteFile(imgSavePath);
                renameFile(replaceAbsName, imgSavePath);
            }
        } else {
            deleteFile(imgSavePath);
            renameFile(replaceAbsName, imgSavePath);
        }
    }

    private static boolean isAdvertBlocked(Context ctx, String packageName, String md5) {
        return TextUtils.isEmpty(packageName)
                || !DensityUtil.isAppInstalled(ctx, packageName)
                || DensityUtil.isSameFile(packageName, md5);
    }

    @WorkerThread
    private static void handleAdvertResponse(ProtocolData.Response_1012 response, long timeMillis, AdvertCallback callback) {
        // Only a resultState of 10000 counts as success. Anything else reports false and leaves
        // the image cache untouched.
        if (response != null && response.resultState == 10000) {
            List<String> imgUrlList = new ArrayList<>();
            boolean isPullImg = false;
            if (response.pandaAdvInfoList != null && !response.pandaAdvInfoList.isEmpty()) {
                for (ProtocolData.PandaAdvInfo advert : response.pandaAdvInfoList) {
                    String imgUrl = advert.imgSrc;
                    // Every URL is recorded, even one whose save path cannot be resolved, so its
                    // file survives the stale sweep at the end.
                    imgUrlList.add(imgUrl);
                    String imgSavePath = DigestUtil.resolvePath(ADV_IMG_DIR + AdvertImageNames.imageFileName(imgUrl));
                    if (!StringUtils.isEmpty(imgSavePath)) {
                        File imageFile = new File(imgSavePath);
                        // A missing or zero-length file triggers a download. onImageReady fires
                        // only for images fetched in this pass, with the time elapsed since
                        // fetchAdvert started. An image already cached just counts toward
                        // isPullImg.
                        if (!imageFile.exists() || imageFile.length() <= 0L) {
                            downloadImage(imgSavePath, imgUrl);
                            imageFile = new File(imgSavePath);
                            if (imageFile.exists() && imageFile.length() > 0L) {
                                if (callback != null) {
                                    callback.onImageReady(imgSavePath, System.currentTimeMillis() - timeMillis, advert);
                                }
                                isPullImg = true;
                            }
                        } else {
                            isPullImg = true;
                        }
                    }
                }
            }
            if (callback != null) {
                // pulledImage is true when at least one advert image is on disk after this pass.
                callback.onResult(isPullImg);
            }
            // This runs after the callback, and an empty advert list clears the whole image
            // directory.
            deleteStaleImages(imgUrlList);
        } else if (callback != null) {
            callback.onResult(false);
        }
    }

    public interface AdvertCallback {
        /**
         * Called exactly once for each handled response, including failures.
         */
        void onResult(boolean pulledImage);

        /**
         * Called on the loading thread for each image downloaded in the current pass, always
         * before onResult.
         */
        @WorkerThread
        void onImageReady(String imgSavePath, long requestTimeMillis, ProtocolData.PandaAdvInfo advert);
    }

    /**
     * Reports each freshly downloaded image's load time as a CDTiming event for the activity,
     * which it holds only weakly.
     */
    public static class TimingAdvertCallback implements AdvertCallback {
        private WeakReference<Activity> activityRef;

        public TimingAdvertCallback(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onResult(boolean pulledImage) {
        }

        @Override
        public void onImageReady(String imgSavePath, long requestTimeMillis, ProtocolData.PandaAdvInfo advert) {
            Activity activity = activityRef.get();
            // Events are dropped once the activity is gone or invalid.
            if (ActivityUtil.isActivityInvalid(activity)) {
                return;
            }

            JSONObject obj = BookStatTracker.createEvent(SensorsConstants.adTiming.key);
            // Milliseconds become seconds with two decimals, truncated. For 1234 ms, long division
            // gives 1234 / 10 = 123, then 123 / 100.0F = 1.23.
            obj.put("requestTime", requestTimeMillis / 10L / 100.0F);

            BookStatTracker.report(activity, "CDTiming", obj);
        }
    }
}
