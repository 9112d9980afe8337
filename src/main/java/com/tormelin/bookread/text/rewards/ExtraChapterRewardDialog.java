/*
 * Shows a dimmed, non-full-screen dialog offering extra chapters as a reward, with its view holder
 * binding an ExtraChapterRewardInfo into the layout. Clicking the action panel calls request 201
 * directly when the reward is already obtained (hasGet). Otherwise it runs the ad action link, and
 * when that handler receives message 9088 it calls request 204. A 204 reply with resultState 10000
 * either leads on to 201 (hasGet) or is merged into the data and rebound. A successful 201 reply
 * runs its returned action in the activity. Network and ad callbacks hold weak references, so they
 * drop results once the holder or activity is gone.
 */
package com.tormelin.bookread.text.rewards;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.ApplicationInit;
import com.tormelin.HttpRequestFactory;
import com.tormelin.R;
import com.tormelin.advertise.AdvertiseActionHandler;
import com.tormelin.bookread.text.ExitReadingPopupWindow;
import com.tormelin.bookread.text.readfile.ChapterInfo;
import com.tormelin.bookread.text.readfile.HGapItemDecorator;
import com.tormelin.common.ThemeUtil;
import com.tormelin.databinding.ExtraChaptersRewardLayoutBinding;
import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.ProtocolCallback;
import com.tormelin.frame.dialogfragment.BaseDialogFragmentWithViewHolder;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.data.AdmobAdWatchDto;
import com.tormelin.netprotocol.data.HalfSendChapterInfoVo;
import com.tormelin.netprotocol.netreader.NetWriter;
import com.tormelin.setting.ReadSettings;
import com.tormelin.utilfile.view.TextUtils;
import com.tormelin.welfare.dialog.PanelAnimHelper;
import com.tormelin.widgets.PanelVisibilityWatcher;
import com.tormelin.zone.adapter.AbsRecycleViewAdapter;
import com.tormelin.zone.adapter.AbsRecycleViewHolder;

import analytics.AdExposureReporter;
import app.adtracking.SensorsConstants;
import app.adtracking.SensorsTracker;
import drawable.DrawableUtils;
import util.ActivityUtil;
import viewholder.BindableViewHolder;
import strings.StringUtils;
import action.ActionHelper;
import tools.PathFormatter;
import com.tormelin.frameutil.ResourceUtils;
import display.DensityUtil;

import java.lang.ref.WeakReference;

/**
 * 额外章奖励
 */
public class ExtraChapterRewardDialog extends BaseDialogFragmentWithViewHolder<ExtraChapterRewardInfo, ExtraChapterRewardDialog.DialogViewHolder> {
    public static final String TAG = "ExtraChapterRewardDialog";

    @Override
    public boolean isFullScreen() {
        return false;
    }

    public boolean isDimBehind() {
        return true;
    }

    /**
     * The activity comes from the constructor, while book and cancelCallback are set by the
     * caller. Without book, neither network request is sent. Without cancelCallback, dismiss and
     * cancel notifications are skipped.
     */
    public static class DialogViewHolder extends BindableViewHolder<ExtraChapterRewardInfo> implements View.OnClickListener {

        public FragmentActivity activity;
        public ChapterInfo book;
        public ExitReadingPopupWindow.Callback2 cancelCallback;
        public ExtraChaptersRewardLayoutBinding binding;
        /**
         * Drives the attention animation on binding.panelAction, which the visibility watcher
         * registered in initView starts and stops.
         */
        public PanelAnimHelper panelHelper = new PanelAnimHelper(0);

        public DialogViewHolder(@NonNull FragmentActivity activity) {
            super(activity, R.layout.extra_chapters_reward_layout);
            this.activity = activity;
        }

        /**
         * Sent as SendDataType in both requests; it falls back to 0 when no data is bound yet.
         */
        public final int getSendDataType(){
            ExtraChapterRewardInfo items = getData();
            return items == null ? 0 : items.sendDataType;
        }

        /**
         * Called at the start of requestSendInfo, so the owner is told to dismiss before any
         * request is made.
         */
        public final void notifyDismiss() {
            if (cancelCallback != null) {
                cancelCallback.onDismiss();
            }
        }

        /**
         * Only the close button reaches this, so closing reports onCancel rather than onDismiss.
         */
        private void notifyCancel() {
            if (cancelCallback != null) {
                cancelCallback.onCancel();
            }
        }

        public void setBook(ChapterInfo book) {
            this.book = book;
        }

        /**
         * Builds request 204 from the current book and chapter, with isRefreshData 1 and the
         * data's send type, and does nothing when book is unset. The chapter id is read before
         * sending so the reply can be tagged with the chapter that was asked about, even if book
         * changes meanwhile.
         */
        public void requestChapterReward() {
            if (book == null) {
                return;
            }
            final String chapterId = book.getChapterId();
            NetWriter netWriter = new NetWriter();
            netWriter.append("bookId", book.bookId);
            netWriter.append("chapterId", chapterId);
            netWriter.append("isRefreshData", 1);
            netWriter.append("SendDataType", getSendDataType());
            // The pending request keeps only a weak link, so a holder that has been collected
            // simply ignores the reply.
            WeakReference<DialogViewHolder> weakRef = new WeakReference<>(this);
            HttpHelper.Builder builder = HttpRequestFactory.newBuilder(HttpHelper.instance);
            builder.responseClass = ProtocolData.Response204.class;
            builder.requestCode = 204;
            builder = builder.withParams(netWriter);
            builder.forceRefresh = true;
            builder.callback = new ProtocolCallback<ProtocolData.Response204>(0) {

                @Override
                public void onError(int code, @Nullable Throwable throwable) {

                }

                @Override
                public void onPulled(ProtocolData.Response204 response) {
                    if (response != null) {
                        // Only resultState 10000 is acted on; null replies and any other state
                        // leave the dialog unchanged.
                        if (response.resultState == 10000) {
                            DialogViewHolder holder = weakRef.get();
                            if (holder != null) {
                                response.sendChapterId = chapterId;
                                holder.handleRewardResponse(response);
                            }
                        }
                    }
                }
            };
            builder.request();
        }

        /**
         * If the reply says the reward is already obtained, it goes on to fetch the send info,
         * which also dismisses the dialog. Otherwise it merges the reply into the bound data with
         * update and passes the same object back through setData. With no bound data, nothing
         * happens.
         */
        public final void handleRewardResponse(ProtocolData.Response204 response) {
            if (response == null) {
                return;
            }
            if (response.hasGet) {
                requestSendInfo();
            } else {
                ExtraChapterRewardInfo items = getData();
                if (items == null) {
                    return;
                }
                items.update(response);
                setData(items);
            }
        }

        /**
         * 请求额外赠送的章节信息
         */
        public final void requestSendInfo() {
            // Dismissal is notified before the book check, so the dialog is dismissed even when no
            // request can be sent.
            notifyDismiss();
            if (book == null) {
                return;
            }
            HalfSendChapterInfoVo items = getData();
            NetWriter netWriter = new NetWriter();
            netWriter.append("bookId", book.bookId);
            // Uses the data's sendChapterId, or an empty string when no data is bound.
            netWriter.append("chapterId", items == null ? "" : items.sendChapterId);
            netWriter.append("SendDataType", getSendDataType());
            // Unlike request 204, the parameters travel in the URL built for code 201 rather than
            // through withParams.
            String url = netWriter.url(201);
            // Only the activity is held, weakly. The returned action runs only if it still exists
            // and is not finishing.
            WeakReference<Activity> weakReference = new WeakReference<Activity>(activity);
            HttpHelper.Builder builder = HttpRequestFactory.newBuilder(HttpHelper.instance);
            builder.responseClass = ProtocolData.Response201.class;
            builder.requestCode = 201;
            builder.url = url;
            builder.forceRefresh = true;
            builder.callback = new ProtocolCallback<ProtocolData.Response201>(0) {

                @Override
                public void onError(int code, @Nullable Throwable throwable) {

                }

                @Override
                public void onPulled(@Nullable ProtocolData.Response201 response201) {
                    if (response201 == null) {
                        return;
                    }
                    // The returned readNdaction is handed to ActionHelper only when sendSuccess is
                    // true and sendInfo is present.
                    if (response201.sendSuccess && response201.sendInfo != null) {
                        Activity activity = weakReference.get();
                        if (ActivityUtil.isActivityFinishing(activity)) {
                            return;
                        }
                        ActionHelper.handleAction(activity, response201.sendInfo.readNdaction, null);
                    }
                }
            };
            builder.request();
        }

        /**
         * Does nothing before initView has created the binding; the same holds for hidePanelHint.
         */
        public void showPanelHint() {
            if (binding != null) {
                panelHelper.startAnim(binding.panelAction);
            }
        }

        public void hidePanelHint() {
            if (binding != null) {
                panelHelper.stopAnim(binding.panelAction);
            }
        }

        public void setCancelCallback(ExitReadingPopupWindow.Callback2 cancelCallback) {
            this.cancelCallback = cancelCallback;
        }

        /**
         * Reports a tracking event for the panel: viewShow is true when called from onShow and
         * false when called from a click. Special-type data switches to the special page id and
         * sends no extra pair, while other data adds element_type 2.
         */
        private void trackPanelClick(boolean viewShow) {
            ExtraChapterRewardInfo items = getData();
            if (items == null) {
                return;
            }
            if (binding == null) {
                return;
            }
            View view = binding.rootView;
            String pageId = SensorsConstants.DEFAULT_PAGE.id;
            boolean isSpecial = items.isSpecialType();
            if (isSpecial) {
                pageId = SensorsConstants.SPECIAL_PAGE.id;
            }
            SensorsTracker.track(
                    view.getContext(),
                    book,
                    null,
                    items.sensorsData,
                    pageId,
                    null,
                    viewShow,
                    isSpecial ? null : new Pair<>("element_type", 2)
            );
        }

        /**
         * Always tracks the panel as shown. It reports ad exposure only when an ad exists, the
         * reward is not yet obtained, and the ad link is non-empty.
         */
        @Override
        public void onShow() {
            HalfSendChapterInfoVo items = getData();
            trackPanelClick(true);
            AdmobAdWatchDto item;
            String ndactionLink;
            if (items != null && !items.hasGet && (item = items.admobAd) != null) {
                ndactionLink = item.ndactionLink;
            } else {
                ndactionLink = "";
            }
            if (!StringUtils.isEmpty(ndactionLink)) {
                AdExposureReporter.report(getContext(), ndactionLink);
            }
        }

        /**
         * An ad counts only when admobAd exists and the reward is not yet obtained, and it is
         * multi-watch when maxWatchNum is above 1. For example, maxWatchNum 3 and currentWatchNum
         * 1 hide the action text and single-ad view, show the multi-watch hint and group, fill 1
         * of 3 progress segments and print "(1/3)". With no ad, the action text shows the
         * read-button string and the single-ad view is hidden.
         */
        @Override
        public void onBind(View view, ExtraChapterRewardInfo items) {
            if (items == null) {
                return;
            }
            if (binding == null) {
                return;
            }
            binding.sendNumText.setText(String.valueOf(items.sendNum));
            AdmobAdWatchDto item = items.admobAd;
            boolean hasAd = item != null && !items.hasGet;
            boolean isMultipleWatch = hasAd && item.maxWatchNum > 1;
            binding.actionText.setVisibility(isMultipleWatch ? View.GONE : View.VISIBLE);
            if (!isMultipleWatch) {
                // A single-watch ad shows its own first title line as the button label; otherwise
                // the label is the read-button string.
                binding.actionText.setText(hasAd ? item.titleFirstLine : ResourceUtils.getString(R.string.read_button));
            }
            binding.singleAdView.setVisibility(!isMultipleWatch && hasAd ? View.VISIBLE : View.GONE);
            binding.multiWatchHint.setVisibility(isMultipleWatch ? View.VISIBLE : View.GONE);
            // 是否显示多个广告
            binding.multiWatchGroup.setVisibility(isMultipleWatch ? View.VISIBLE : View.GONE);
            Context context = getContext();
            if (isMultipleWatch) {
                // 显示多个广告
                RecyclerView.Adapter adapter = binding.progressList.getAdapter();
                ProgressAdapter progressAdapter = adapter instanceof ProgressAdapter ? ((ProgressAdapter) adapter) : null;
                if (progressAdapter == null) {
                    progressAdapter = new ProgressAdapter(context, 0);
                    binding.progressList.setAdapter(progressAdapter);
                    binding.progressList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                    HGapItemDecorator decorator = new HGapItemDecorator(0, 0, 0, 0);
                    decorator.gap = DensityUtil.dp2px(1f);
                    binding.progressList.addItemDecoration(decorator);
                }
                // The progress count is clamped to the maximum inside setProgress, so a watch
                // count above the maximum still shows a full bar.
                progressAdapter.setProgress(item.maxWatchNum, item.currentWatchNum);
                binding.multiAdTitle.setText(item.titleFirstLine);
                binding.progressText.setText(PathFormatter.format("(%d/%d)", item.currentWatchNum, item.maxWatchNum));
            }
        }

        /**
         * Clicks on the same view id within 500 ms are dropped. Clicks on the content area and
         * root match no branch and do nothing, which keeps taps on them from falling through.
         */
        @Override
        public void onClick(View view) {
            final int viewId = view.getId();
            // 处理双击事件
            if (!DensityUtil.allowClick(viewId, 500)) {
                return;
            }
            ExtraChapterRewardInfo items = getData();
            if (items == null) {
                return;
            }
            if (viewId == R.id.close_im) {
                // 关闭
                notifyCancel();
            } else if (viewId == R.id.panel_action) {
                // 广告按钮
                trackPanelClick(false);
                // The reward is already credited, so the ad is skipped and the send info is
                // fetched at once.
                if (items.hasGet) {
                    // 给读者账户发放了奖励，直接走领奖信息流程
                    requestSendInfo();
                } else {
                    // 请求Admob广告
                    AdmobAdWatchDto item = items.admobAd;
                    if (item == null) {
                        return;
                    }
                    // An empty link does nothing, so the panel click has no effect without an ad
                    // link.
                    if (!StringUtils.isEmpty(item.ndactionLink)) {
                        WeakReference<DialogViewHolder> weakReference = new WeakReference<>(this);
                        ActionHelper.instance.executeAdAction(activity, item.ndactionLink, new AdvertiseActionHandler() {
                            @Override
                            public void handleMessage(Message msg) {
                                DialogViewHolder contentDialog = weakReference.get();
                                if (contentDialog == null) {
                                    return;
                                }
                                // Only message 9088 leads to the reward request; any other message
                                // is ignored.
                                if (msg.what == 9088) {
                                    contentDialog.requestChapterReward();
                                }
                            }
                        });
                    }
                }
            }
        }

        @Override
        public void initView(@NonNull View view) {
            // Every method that touches binding checks it for null, since it exists only from here
            // on.
            binding = ExtraChaptersRewardLayoutBinding.bind(view);

            // 关闭事件
            binding.closeIm.setOnClickListener(this);
            // 广告按钮事件
            binding.panelAction.setOnClickListener(this);
            // 屏蔽点击内容事件
            binding.contentLayout.setOnClickListener(this);
            binding.rootView.setOnClickListener(this);

            // Night styling is applied whenever the reader settings are not in day mode.
            ThemeUtil.applyNightMode(view, !ReadSettings.getInstance().isDayMode());
            // 动态适配内容区域
            view.post(() -> {
                int contentWidth = binding.contentLayout.getWidth();
                float textWidth = TextUtils.instance.measureWidth(binding.contentText);
                float margin = ResourceUtils.getDimension(R.dimen.extra_chapters_reward_layout_content_text_margin);
                if (textWidth + 2 * margin > contentWidth) {
                    // 字体需要适配
                    binding.contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize(R.dimen.extra_chapters_reward_layout_content_text_2_text_size_small));
                }
            });
            // The watcher toggles the panel hint animation as the panel is shown or hidden,
            // through a weak link to this holder.
            WeakReference<DialogViewHolder> weakRef = new WeakReference<>(this);
            new PanelVisibilityWatcher(view, new PanelVisibilityWatcher.VisibilityListener() {
                @Override
                public void onVisibilityChanged(boolean isShow) {
                    DialogViewHolder holder = weakRef.get();
                    if (holder == null) {
                        return;
                    }
                    if (isShow) {
                        holder.showPanelHint();
                    } else {
                        holder.hidePanelHint();
                    }
                }
            });
        }

        /**
         * Static entry point that feeds a 204 reply into the given holder, following the same
         * rules as a reply to its own request.
         */
        public static void handleSendResponse(DialogViewHolder holder, ProtocolData.Response204 response204) {
            holder.handleRewardResponse(response204);
        }

        /**
         * 进度条的适配器
         */
        public static class ProgressAdapter extends AbsRecycleViewAdapter<Integer, ProgressAdapter.ViewHolder> {

            public ProgressAdapter(Context context) {
                super(context);
            }

            /**
             * The mode argument is not used; it builds the same adapter as the one-argument
             * constructor.
             */
            public ProgressAdapter(Context context, int mode) {
                super(context);
            }

            /**
             * A value of 1 marks a watched segment in solid white, and any other value is
             * translucent white. The first segment gets radius in lt and rt, and the last in tr
             * and rb. With a single segment, only the first-segment branch applies.
             */
            @Override
            public void onBindViewHolder(ProgressAdapter.ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                // 绘制背景
                Integer items = getItem(position);
                int color = items == 1 ? Color.WHITE : Color.parseColor("#4dffffff");
                int radius = DensityUtil.dp2px(2f);
                float lt = 0f;
                float tr = 0f;
                float rb = 0f;
                float rt = 0f;
                if (position == 0) {
                    lt = radius;
                    rt = radius;
                } else if (position == getItemCount() - 1) {
                    tr = radius;
                    rb = radius;
                }
                holder.itemView.setBackground(
                        DrawableUtils.createRoundDrawable(context, color, 0, 0, new float[]{
                                        lt, lt,
                                        tr, tr,
                                        rb, rb,
                                        rt, rt
                                }
                        )
                );
            }

            @NonNull
            @Override
            public ProgressAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Each segment is a bare View, 11 dp wide and 3 dp tall, whose look comes entirely
                // from the background set in onBindViewHolder.
                View view = new View(parent.getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dp2px(11f), ActivityUtil.dipToPx(ApplicationInit.appContext, 3f)));
                return new ViewHolder(view);
            }

            /**
             * 设置进度
             */
            public void setProgress(int max, int progress) {
                // Builds one entry per segment, with 1 for the first progress segments and 0 for
                // the rest, after clamping progress to max. For example, max 3 and progress 1 give
                // [1, 0, 0], and max 4 and progress 6 give [1, 1, 1, 1]; max 0 gives an empty
                // list.
                Integer[] items = new Integer[max];
                progress = Math.min(progress, max);
                for (int i = 0; i < max; i++) {
                    items[i] = i < progress ? 1 : 0;
                }
                setDataArray(items);
            }

            /**
             * bindData draws nothing, since the adapter sets the whole appearance through the
             * item's background.
             */
            public static class ViewHolder extends AbsRecycleViewHolder<Integer> {

                public ViewHolder(View itemView) {
                    super(itemView, 0);
                }

                @Override
                public void bindData(Integer obj, int position) {

                }
            }
        }
    }
}
