package com.tormelin.payment;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tormelin.common.ResultMessage;
import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.HttpResponse;
import com.tormelin.net.ResultCode;
import com.tormelin.net.utils.NetExecutor;
import com.tormelin.net.utils.NetworkUtils;
import com.tormelin.netprotocol.netreader.NetWriter;
import com.tormelin.zone.novelzone.NovelChapterCache;

import java.io.File;

import storage.LocalPathUtils;

/**
 * Buys a paid chapter and downloads it. start() works on the network executor and reports on
 * the main thread: onStart first, then either onDownloaded (after onResult when a purchase was
 * made) or onFailure. Failure codes: -11 no network, -90 the purchase was not made, -9 the
 * download failed.
 */
public abstract class PaymentTask {

    /** Protocol action that buys one chapter (BookId, ChapterId, ChapterIndex, Price). */
    public static final int ACT_BUY_CHAPTER = 10302;
    public static final int RESULT_PAID = 10000;
    public static final int ERROR_NO_NETWORK = -11;
    public static final int ERROR_NOT_PAID = -90;
    public static final int ERROR_DOWNLOAD = -9;

    private final Activity activity;
    private final PaymentEntity entity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String downloadDir;

    public PaymentTask(Activity activity, PaymentEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    public Activity getActivity() {
        return activity;
    }

    /** Root-relative directory the chapter is saved in; made before the download. */
    public void setDownloadDir(String downloadDir) {
        this.downloadDir = downloadDir;
    }

    public abstract void onStart();

    /** Whether the chapter file of the entity is already on the device. */
    public abstract boolean isDownloaded(PaymentEntity paymentEntity);

    public abstract void onFailure(ResultMessage result, PaymentEntity paymentEntity);

    public abstract void onDownloaded(PaymentEntity entity);

    /** The answer of the purchase; code 10000 when the chapter was paid for. */
    public abstract void onResult(ResultMessage result, PaymentEntity paymentEntity);

    public void start() {
        onStart();
        NetExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                work();
            }
        });
    }

    private void work() {
        if (isDownloaded(entity)) {
            postDownloaded();
            return;
        }
        if (!NetworkUtils.isConnected()) {
            postFailure(new ResultMessage(ERROR_NO_NETWORK));
            return;
        }
        if (!entity.isBought()) {
            final ResultMessage result = buy();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onResult(result, entity);
                }
            });
            if (result.getCode() != RESULT_PAID) {
                postFailure(result);
                return;
            }
            entity.setBought(true);
            PaymentUtils.markBought(entity.getBookId(), entity.getChapterId());
        }
        if (download()) {
            postDownloaded();
        } else {
            postFailure(new ResultMessage(ERROR_DOWNLOAD));
        }
    }

    /** Asks the server to charge the chapter; 10000 when paid, -90 with the server's message when not. */
    private ResultMessage buy() {
        NetWriter writer = new NetWriter();
        writer.append("BookId", entity.getBookId());
        writer.append("ChapterId", entity.getChapterId());
        writer.append("ChapterIndex", entity.getChapterIndex());
        writer.append("Price", entity.getPrice());
        String body = new HttpHelper().<String>newBuilder().setResponseType(String.class)
                .setUrl(writer.url(ACT_BUY_CHAPTER)).load();
        JSONObject json = null;
        try {
            json = TextUtils.isEmpty(body) ? null : JSON.parseObject(body);
        } catch (Exception e) {
            json = null;
        }
        if (json != null && json.getIntValue("resultState") == RESULT_PAID) {
            ResultMessage paid = new ResultMessage(RESULT_PAID);
            entity.setReturnMessage(json.getString("errMsg"));
            return paid;
        }
        ResultMessage failed = new ResultMessage(ERROR_NOT_PAID);
        failed.errorMessage = json == null ? null : json.getString("errMsg");
        return failed;
    }

    /** Saves the chapter to its path, unpacked to text; true when the text is there afterwards. */
    private boolean download() {
        if (!TextUtils.isEmpty(downloadDir)) {
            new File(LocalPathUtils.getAbsolutePath(downloadDir)).mkdirs();
        }
        String target = LocalPathUtils.getAbsolutePath(entity.getChapterPath());
        HttpResponse response = new HttpHelper().newBuilder().setResponseType(String.class)
                .setUrl(entity.getDownloadUrl()).setTargetPath(target).setOverwrite(Boolean.TRUE).download();
        if (response == null || response.getCode() != ResultCode.OK_0.getCode()) {
            return false;
        }
        try {
            return !TextUtils.isEmpty(NovelChapterCache.processChapter(entity.getDownloadUrl(), entity.getChapterPath(),
                    entity.getChapterName()));
        } catch (Exception e) {
            return false;
        }
    }

    private void postDownloaded() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onDownloaded(entity);
            }
        });
    }

    private void postFailure(final ResultMessage result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(result, entity);
            }
        });
    }
}
