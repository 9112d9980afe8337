/*
 * Drives the reading screen's footer banner and the per-chapter pop panel. When a page from a new
 * chapter appears, onPageChanged binds that chapter, which requests its pop data through protocol
 * 3907. A cached response, if present, is shown at once, and the result feeds the pop panel and
 * the evaluate prompt. The banner is suppressed whenever the pop panel is showing, and visibility
 * also follows the page mode and the current page. lastChapterIndex keeps a closed pop from
 * returning, and lastShownIndex skips repeated requests.
 */
package app.reader.banner;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tormelin.HttpRequestFactory;
import com.tormelin.R;
import com.tormelin.bookread.text.ReadPayActions;
import com.tormelin.bookread.text.ReadPopPanel;
import com.tormelin.bookread.text.TextViewBannerHolder;
import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.bookread.text.readfile.ChapterInfo;
import com.tormelin.bookread.text.textpanel.TextPage;
import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.ProtocolCallback;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;
import com.tormelin.setting.ReadSettings;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import evaluate.EvaluateDialogs;
import prefs.AppPrefs;
import util.ActivityUtil;

import java.lang.ref.WeakReference;

public class ReadBannerController {
    private final View bannerView;

    /**
     * Nulled by release. After that, isPopShowing returns false and refreshPopPanel and
     * setPopVisible do nothing.
     */
    private ReadPopPanel popPanel;

    TextViewBannerHolder bannerHolder;
    private WeakReference<TextViewerActivity> activityRef;

    /**
     * Index of the chapter whose pop the user closed, or -1. handleChapterResponse will not show a
     * pop for it, and bindChapter resets it to -1 when a different chapter is bound. Example:
     * closing the pop in chapter 5 sets 5, rebinding chapter 5 keeps the pop hidden, and binding
     * chapter 6 clears it.
     */
    private int lastChapterIndex = -1;
    /**
     * Last chapter index passed to requestChapterAd, used to skip an immediate repeat. Nothing
     * shown resets it, so chapters 5, 5 issue one request while 5, 6, 5 issue three.
     */
    private int lastShownIndex = -1;

    private ChapterInfo chapter;

    public ReadBannerController(TextViewerActivity activity) {
        this.activityRef = new WeakReference<>(activity);
        bannerView = activity.findViewById(R.id.banner_part);
        popPanel = new ReadPopPanel((AsyncViewStub) activity.findViewById(R.id.pop_read_task), new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (ActivityUtil.isFastClick(v.hashCode(), 1000)) {
                    if (chapter != null) {
                        // 防止再次展示
                        chapter.setAdShown(false);
                        chapter.setPopShown(false);
                        // handleChapterResponse checks this index, and it holds until bindChapter
                        // sees a different chapter.
                        lastChapterIndex = chapter.chapterIndex;
                        if (popPanel != null) {
                            popPanel.setData(null);
                        }
                        // the footer banner, held back while the pop showed, comes back
                        updateBannerVisibility();

                        ReadPayActions.dismissPay();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        bannerHolder = new TextViewBannerHolder((AsyncViewStub) activity.findViewById(R.id.banner_ad_panel),
                new TextViewBannerHolder.AdCloseListener() {
                    @Override
                    public void onClose() {
                        // Closing a banner ad just asks the holder to refresh its view.
                        if (bannerHolder != null) {
                            bannerHolder.refreshView();
                        }
                    }
                });
    }

    private void showEvaluate(ProtocolData.Response_3907 response) {
        TextViewerActivity activity = activityRef.get();
        if(ActivityUtil.isActivityInvalid(activity)) return;
        if (activity.isPayEnabled()) return;

        if (null != response
                && response.resultState == 10000
                && null != response.appEvaluateInfo) {

            if (response.appEvaluateInfo.isShow) {
                EvaluateDialogs.show(activity, response.appEvaluateInfo, true);
            }

            // The preference is written from hasAppEvaluate even when isShow is false, so every
            // successful response updates it.
            AppPrefs.edit().putBoolean("kEY_SHOULD_EVALUATE_SCORE", response.appEvaluateInfo.hasAppEvaluate);
        }
    }


    private void showPageResponse(ProtocolData.Response_3907 response) {
        TextViewerActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        TextPage page = activity.getCurrentPageBitmap();
        // The second argument is true when there is no current page or the page is still loading.
        popPanel.showResponse(response, page == null || page.getLoading());
        popPanel.expose();
        // Runs after the panel changes so banner suppression matches the new pop state.
        updateBannerVisibility();
    }

    private void handleChapterResponse(@NonNull ChapterInfo chapter, ProtocolData.Response_3907 response) {
        if(ActivityUtil.isActivityInvalid(activityRef.get())) return;

        // A pop shows only for a 10000 response with isShow set, on an unlocked chapter, and not
        // for the chapter whose pop was just closed. Otherwise null is passed, so the panel gets
        // no data, and the outcome is recorded on the chapter.
        boolean show = null != response
                && 10000 == response.resultState
                && response.isShow
                && !chapter.isLocked()
                && this.lastChapterIndex != chapter.chapterIndex;
        if (!show) response = null;
        showPageResponse(response);
        chapter.setPopShown(show);
    }


    public boolean isPopShowing() {
        if(popPanel == null) return false;
        return popPanel.isShowing();
    }

    public void refreshPopPanel() {

        if (popPanel != null) {
            popPanel.update();
        }

    }

    public void release() {
        if (popPanel != null) {
            popPanel = null;
        }
        if (bannerHolder != null) {
            bannerHolder.release();
            bannerHolder = null;
        }
    }

    public void bindChapter(ChapterInfo chapter) {
        this.chapter = chapter;
        // The chapter is stored even when null, so a later onPageChanged with a real chapter will
        // bind it.
        if(chapter == null) return;

        if (chapter.chapterIndex != lastChapterIndex) {
            lastChapterIndex = -1;
        }

        requestChapterAd(chapter);
        if (bannerHolder != null) {
            bannerHolder.onReadStateChanged(chapter);
        }
    }

    public void onPageChanged(TextPage page) {
        // the page's chapter is bound when it first shows, which asks for its pop
        if (page != null && page.getChapter() != null && page.getChapter() != chapter) {
            bindChapter(page.getChapter());
        }
        updatePage(page);
    }

    public void updateBannerBackground() {
        if (bannerView == null) {
            return;
        }
        // Only page mode 0 paints the banner with the reading background color; other modes leave
        // it transparent.
        boolean fillBackground = ReadSettings.getInstance().pageMode == 0;
        bannerView.setBackgroundColor(fillBackground ? ReadSettings.getInstance().getBgColor() : Color.TRANSPARENT);
    }

    public void refreshViews() {

        if (bannerHolder != null) {
            bannerHolder.updateBannerStyle();
        }

        updateBannerBackground();

        refreshPopPanel();
    }

    public void requestChapterAd(ChapterInfo chapter) {
        if(chapter == null) return;

        if (this.lastShownIndex == chapter.chapterIndex) return;

        this.lastShownIndex = chapter.chapterIndex;

        // A cached response counts only when isShow is set and the chapter is marked shown. It is
        // displayed at once, and the request below still goes out.
        boolean hasCache = null != chapter.response
                && chapter.response.isShow
                && chapter.isShown();
        if(hasCache) {
            handleChapterResponse(chapter, chapter.response);
        }

        NetWriter writer = new NetWriter();
        writer.append("ChapterIndex", chapter.chapterIndex);
        writer.append("bookId", chapter.bookId);
        String cpUrl = writer.url(3907);
        // The callback holds the controller weakly, so an in-flight request does not keep it
        // alive, and a collected controller drops the response.
        WeakReference<ReadBannerController> ref = new WeakReference<>(this);
        HttpHelper.Builder builder = HttpRequestFactory.create(HttpHelper.DEFAULT);

        builder.protocolId = 3907;
        builder.url = cpUrl;
        builder.responseClass = ProtocolData.Response_3907.class;
        builder.async = true;
        builder.callback = new ProtocolCallback<ProtocolData.Response_3907>(0) {
                    @Override
                    public void onPulled(@Nullable ProtocolData.Response_3907 response) {
                        ReadBannerController controller = ref.get();
                        if (controller == null) return;

                        // With a cache, the fresh response is neither stored nor shown and only
                        // feeds the evaluate check. Without one, it becomes the chapter's cached
                        // response, even when null.
                        if(!hasCache) {
                            chapter.response = response;
                            controller.handleChapterResponse(chapter, response);
                        }
                        controller.showEvaluate(response);
                    }

                    @Override
                    public void onError(int code, @Nullable Throwable errorHolder) {
                    }
                };
        builder.execute();
    }


    /**
     * 弹窗显示时压制横幅
     */
    private void updateBannerVisibility() {
        boolean isPopShowing = isPopShowing();
        if (bannerHolder != null) {
            bannerHolder.setSuppressed(isPopShowing);
        }
    }

    /**
     * 页面发生该变时调用此方法
     *
     * @param page 更新后的当前页面
     */
    private void updatePage(TextPage page) {
        TextViewerActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        if (page == null) {
            return;
        }
        if (bannerHolder == null) {
            return;
        }
        int mode = ReadSettings.getInstance().pageMode;
        // In page mode 1, the banner view and the pop are visible only while the page is loading,
        // and a loading page also reloads the current chapter. In other modes the banner is always
        // visible and gets the page's chapter, and the pop shows unless the page has interactive
        // content.
        if (mode == 1) {
            boolean pageLoading = page.getLoading();
            bannerView.setVisibility(pageLoading ? View.VISIBLE : View.GONE);
            setPopVisible(pageLoading);
            if (pageLoading) {
                activity.reloadCurrentChapter();
            }
        } else {
            bannerView.setVisibility(View.VISIBLE);
            bannerHolder.onReadStateChanged(page.getChapter());
            setPopVisible(!page.hasInteractive());
        }
        updateBannerVisibility();
    }

    public void setPopVisible(boolean show) {
        if (popPanel != null) {
            boolean isShowing = popPanel.isShowing();
            // The panel is refreshed only on an actual change. This method calls expose only on
            // the hidden-to-shown transition.
            if (isShowing != show) {
                popPanel.setShowing(show);
                popPanel.refresh();
            }

            if (show && !isShowing) {
                popPanel.expose();
            }
        }
    }

    public void showBannerChapters(ProtocolData.GetChaptersResponse response) {
        if (bannerHolder != null) {
            bannerHolder.bindData(response);
        }
    }
}
