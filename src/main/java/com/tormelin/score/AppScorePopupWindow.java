/*
 * Shows a full-width rating dialog where the user picks 1 to 5 stars and then either sends or
 * skips the rating. setData must run before the view is built, because initView reads the stored
 * evaluate payload and nightMode flag to theme the card, fill the first tags and report the show
 * event. Each star tap goes through updateStarState, which rebuilds the layout. Scores of 4 or 5
 * get a praise layout with an optional bonus line, and scores of 1 to 3 get feedback tags plus a
 * text box. submit and skip both end in submitEvaluate (request 10009), while loadTags (request
 * 100081) pages through more tags. selectedTagIds keeps tag choices by id across those pages, and
 * analytics events are reported at each step.
 */
package com.tormelin.score;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.tormelin.ConfigUtils;
import com.tormelin.R;
import com.tormelin.analytics.AnalyticsHelper;
import com.tormelin.analytics.AnalyticsTracker;
import com.tormelin.bookread.text.readfile.SimpleHGapItemDecorator;
import com.tormelin.changdulib.util.StringUtil;
import com.tormelin.common.ThemeUtil;
import com.tormelin.common.ToastUtil;
import com.tormelin.common.data.DataRequester;
import com.tormelin.common.data.PullCallback;
import com.tormelin.common.data.PullContext;
import com.tormelin.common.data.ProtocolType;
import com.tormelin.common.view.SpannableUtils;
import com.tormelin.frame.dialogfragment.BaseDialogFragment;
import com.tormelin.frame.window.ViewBindingHost;
import com.tormelin.frameutil.ActionUtil;
import com.tormelin.frameutil.ResourceUtils;
import com.tormelin.mainutil.tutil.TUtil;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;
import com.tormelin.setting.SettingManager;
import com.tormelin.widgets.ColorStateUtil;
import com.tormelin.widgets.DrawableUtil;
import com.tormelin.zone.adapter.AbsRecycleViewAdapter;
import com.tormelin.zone.adapter.AbsRecycleViewHolder;
import com.tormelin.zone.adapter.creator.AdapterCreator;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Only the send and skip ids lead to an action in onClick; any other registered view just passes
 * through to click tracking.
 */
public class AppScorePopupWindow extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Set by setData. When false, the theme applied in ScorePopupViews.bind is never replaced, and
     * updateButtonState uses plain white for the send text.
     */
    private boolean nightMode = false;

    private ScorePopupViews views;
    /**
     * Payload given in setData. Every use checks for null: submit returns early, skip dismisses
     * straight away, and analytics drops the source field.
     */
    private ProtocolData.AppEvaluate_Response evaluate;
    /**
     * Last tag page loaded by loadTags. While null, the next request pages from evaluate.index
     * with no paging parameters.
     */
    private ProtocolData.Response100081 tagPage;
    /**
     * Tag ids picked by the user, kept apart from the adapter selection so that showTags can
     * re-select tags by id after a new page replaces the list.
     */
    private HashSet<Long> selectedTagIds = new HashSet<>();
    /**
     * Created in initView on the main looper, so submitEvaluate and loadTags can only run after
     * initView.
     */
    DataRequester dataRequest;

    boolean pendingDismiss = false;

    /**
     * views exists from construction until onDestroyView, which is the window in which every null
     * check below passes.
     */
    public AppScorePopupWindow() {
        setShowAnimation(false);
        views = new ScorePopupViews();
    }

    /**
     * Sends the score, optional text and optional tag ids. Tags are joined with commas, e.g. ids
     * 3, 7, 9 become "3,7,9". With dismissAfterRes the dialog closes on any outcome; without it,
     * only resultState 10000 closes it, and errMsg is shown as a toast either way.
     */
    private void submitEvaluate(int score, List<ProtocolData.EvaluateTag> tagList, String content, boolean dismissAfterRes) {
        NetWriter netWriter = new NetWriter();

        netWriter.append("score", score);

        // A null content, as sent for high scores, leaves the field out entirely instead of
        // sending an empty value.
        if (content != null)
            netWriter.append("content", content);

        if (tagList != null && tagList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            int count = tagList.size();
            for (int i = 0; i < count; i++) {
                sb.append(tagList.get(i).id);
                // A separator goes only between ids, so the last id is not followed by a comma.
                if (i < count - 1)
                    sb.append(',');
            }
            netWriter.append("tagIds", sb.toString());
        }

        String url = netWriter.url(10009);

        // The callback holds the fragment weakly so that a pending request does not keep it alive;
        // every callback returns if it has been collected.
        WeakReference<AppScorePopupWindow> ref = new WeakReference<>(this);
        dataRequest.pullNdData(ProtocolType.ACT, 10009, url, ProtocolData.BaseResponse.class, null, null, new PullCallback<ProtocolData.BaseResponse>() {
            public void onEvent(String event, Object data) {

            }

            @Override
            public void onFailure(int actionType, int requestId, PullContext pullInfo, Throwable e) {
                // A failure with an exception is handled exactly like an error response.
                onError(actionType, requestId, pullInfo);
            }

            @Override
            public void onError(int actionType, int requestId, PullContext pullInfo) {
                AppScorePopupWindow parent = ref.get();
                if (parent == null) {
                    return;
                }

                // On error the submit path leaves the dialog open so the user can press send
                // again; only the skip path closes it.
                if (dismissAfterRes) {
                    parent.dismiss();
                }
            }

            @Override
            public void onPulled(int actionType, ProtocolData.BaseResponse response, PullContext pullInfo) {
                AppScorePopupWindow parent = ref.get();
                if (parent == null) {
                    return;
                }

                // The skip path closes on any response and shows no toast, even for a non-success
                // state.
                if (dismissAfterRes) {
                    parent.dismiss();

                    return;
                }

                if (response == null)
                    return;

                if (response.resultState == 10000) {
                    parent.dismiss();
                }

                // A non-empty errMsg is shown whether or not the state was 10000, so a success
                // message can appear after the dialog closes.
                if (!StringUtil.isEmpty(response.errMsg)) {
                    ToastUtil.show(response.errMsg);
                }
            }
        }, true);
    }

    /**
     * Hides the list when tags is null or empty. Otherwise it replaces the adapter data and
     * rebuilds the adapter selection from selectedTagIds, so an id chosen on an earlier page shows
     * as selected again if it returns.
     */
    private void showTags(List<ProtocolData.EvaluateTag> tags) {
        if (views == null) {
            return;
        }

        boolean showing = tags != null && tags.size() > 0;
        views.tagList.setVisibility(showing ? View.VISIBLE : View.GONE);

        if (showing) {
            // evaluate is non-null here: initView passes null tags when evaluate is null, and
            // loadTags returns early without it.
            views.tagAdapter.setShowRefreshIcon(evaluate.hasRefresh);
            ArrayList<ProtocolData.EvaluateTag> selectedTags = new ArrayList<>();

            views.tagAdapter.setDataArray(tags);

            for (ProtocolData.EvaluateTag item : tags) {
                if (selectedTagIds.contains(item.id)) {
                    selectedTags.add(item);
                }
            }
            views.tagAdapter.setSelectItems(selectedTags);
        }
    }

    /**
     * Needs a selected star and a payload. For 4 or 5 stars it runs the bonus action when
     * extraBonus exists, otherwise it opens the store rating page, then sends the score with no
     * tags or text. For 1 to 3 stars it needs at least one tag or some text, the same rule
     * updateButtonState uses to dim the button.
     */
    private void submit() {
        if (views == null) {
            return;
        }

        List<Integer> stars = views.starAdapter.getSelectItems();
        if (stars.size() == 0) {
            return;
        }

        // The star adapter holds a single selection, so the first item is the chosen star value.
        int score = stars.get(0);

        if (evaluate == null) {
            return;
        }

        List<ProtocolData.EvaluateTag> tags = null;
        String content = null;

        if (score >= 4) {
            if (evaluate.extraBonus != null) {
                ActionUtil.executeNdAction(views.rootView, evaluate.extraBonus.ndaction);

                AnalyticsTracker.report(AnalyticsHelper.buildEvent(70060100L,
                        "source", evaluate.source,
                        "serial", String.valueOf(score)
                ));
            } else {
                ConfigUtils.openRatingPage(getActivity());

                AnalyticsTracker.report(AnalyticsHelper.buildEvent(70050200L,
                        "source", evaluate.source,
                        "serial", String.valueOf(score)
                ));
            }
        } else {
            // Reads the selection from the adapter, i.e. only tags on the page shown now, not
            // every id in selectedTagIds.
            tags = views.tagAdapter.getSelectItems();
            content = views.editText.getText().toString();

            if (tags.size() == 0 && StringUtil.isEmpty(content))
                return;

            AnalyticsTracker.report(AnalyticsHelper.buildEvent(70070200L,
                    "source", evaluate.source,
                    "serial", String.valueOf(score)
            ));
        }

        // Passing false keeps the dialog open unless the server replies with state 10000.
        submitEvaluate(score, tags, content, false);
    }

    /**
     * With no star picked it reports and closes without a request. Otherwise it reports the event
     * for the score band and sends the current score, plus tags and text for low scores with no
     * emptiness check, and the dialog then closes on any outcome.
     */
    private void skip() {
        if (views == null) {
            return;
        }

        if (evaluate == null) {
            dismiss();
            return;
        }

        List<Integer> stars = views.starAdapter.getSelectItems();
        if (stars.size() == 0) {
            AnalyticsTracker.report(AnalyticsHelper.buildEvent(70040100L,
                    "source", evaluate.source
            ));

            dismiss();
            return;
        }

        int score = stars.get(0);

        List<ProtocolData.EvaluateTag> tags = null;
        String content = null;

        // The default event covers high scores without bonus button text. A non-empty bonus btnStr
        // selects a second event, and scores below 4 a third.
        long sensorsEvent = 70050300L;
        if (score >= 4) {
            boolean has_green_score = evaluate.extraBonus != null && !StringUtil.isEmpty(evaluate.extraBonus.btnStr);

            sensorsEvent = has_green_score ? 70060200L : sensorsEvent;
        } else {
            tags = views.tagAdapter.getSelectItems();
            content = views.editText.getText().toString();

            sensorsEvent = 70070300L;
        }

        AnalyticsTracker.report(AnalyticsHelper.buildEvent(sensorsEvent,
                "source", evaluate.source,
                "serial", String.valueOf(score)
        ));

        submitEvaluate(score, tags, content, true);
    }

    /**
     * Any error from hiding the soft keyboard is printed and ignored, so the touch and star
     * handlers that call this still finish.
     */
    private void hideKeyboard() {
        try {
            TUtil.hideSoftInput(views.editText);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call asks for tags by evaluate.index. Later calls step forward from the stored
     * page, e.g. pageIndex 2 with pageSize 6 sends pi=3 and ps=6. A state-10000 response goes to
     * onTagsLoaded, which replaces the list shown.
     */
    private void loadTags() {
        if (evaluate == null) {
            return;
        }

        if (views == null) {
            return;
        }

        NetWriter netWriter = new NetWriter();

        if (tagPage == null) {
            netWriter.append("index", evaluate.index);
        } else {
            netWriter.append("index", tagPage.index);
            netWriter.append("pi", tagPage.pagination.pageIndex + 1);
            netWriter.append("ps", tagPage.pagination.pageSize);
        }

        String url = netWriter.url(100081);

        WeakReference<AppScorePopupWindow> ref = new WeakReference<>(this);
        dataRequest.pullNdData(ProtocolType.ACT, 100081, url, ProtocolData.Response100081.class, null, null, new PullCallback<ProtocolData.Response100081>() {
            public void onEvent(String event, Object data) {

            }

            @Override
            public void onFailure(int actionType, int requestId, PullContext pullInfo, Throwable e) {
                onError(actionType, requestId, pullInfo);
            }

            // Errors and failures leave the current tags as they are, with no message.
            @Override
            public void onError(int actionType, int requestId, PullContext pullInfo) {

            }

            @Override
            public void onPulled(int actionType, ProtocolData.Response100081 response, PullContext pullInfo) {
                if (response == null) {
                    return;
                }

                AppScorePopupWindow parent = ref.get();
                if (parent == null) {
                    return;
                }

                // Any other state shows the server's errMsg and keeps the old page, so paging does
                // not advance.
                if (response.resultState == 10000) {
                    parent.onTagsLoaded(response);
                } else {
                    ToastUtil.show(response.errMsg);
                }
            }
        }, true);
    }

    /**
     * The idle handler runs once, since it returns false, when the current thread's queue next
     * goes idle. By then the RecyclerView has laid out its children, so reportTagExposure sees the
     * rows that are actually visible.
     */
    private void scheduleExposureReport() {
        WeakReference<AppScorePopupWindow> ref = new WeakReference<>(this);
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                AppScorePopupWindow parent = ref.get();

                if (parent != null) {
                    parent.reportTagExposure();
                }

                return false;
            }
        });
    }

    /**
     * Builds one event per tag row attached to the list, each carrying the tag id, and reports
     * them as a list under a base event. The score is 0 if no star is selected.
     */
    private void reportTagExposure() {
        if (views == null || evaluate == null) {
            return;
        }

        List<Integer> stars = views.starAdapter.getSelectItems();

        int score = stars.size() == 0 ? 0 : stars.get(0);

        String baseEvent = AnalyticsHelper.buildEvent(70070400L,
                "source", evaluate.source,
                "serial", String.valueOf(score)
        );

        ArrayList<String> list = new ArrayList<>();

        try {
            ProtocolData.EvaluateTag item;
            int count = views.tagList.getChildCount();

            for (int i=0; i < count; i++) {
                // An exception on any row ends the loop silently, and the events gathered so far
                // are still reported below.
                int index = views.tagList.getChildAdapterPosition(views.tagList.getChildAt(i));

                item = views.tagAdapter.getItem(index);

                if (item != null) {
                    String event = AnalyticsHelper.buildEvent(70070400L,
                            "source", evaluate.source,
                            "serial", String.valueOf(score),
                            "type", String.valueOf(item.id)
                    );

                    list.add(event);
                }
            }
        } catch (Throwable e) {
        }

        AnalyticsTracker.reportList(baseEvent, list);
    }

    /**
     * Sets the send text color and the edit hint visibility for the current star. With no star it
     * returns and changes nothing. The hint is hidden for 4 or 5 stars, or as soon as the text box
     * has content.
     */
    private void updateButtonState() {
        if (views == null) {
            return;
        }

        List<Integer> items = views.starAdapter.getSelectItems();

        if (items.size() == 0) {
            return;
        }

        int star = items.get(0);

        // When the dialog was opened in night style but the app setting is not night, the white
        // text is drawn at 87% alpha.
        int color = nightMode && !SettingManager.getInstance().isNightMode() ? ColorStateUtil.withAlpha(0xFFFFFFFF, 0.87F) : 0xFFFFFFFF;
        if (star < 4) {
            List<ProtocolData.EvaluateTag> tags = views.tagAdapter.getSelectItems();
            String content = views.editText.getText().toString();

            boolean btnDisabled = tags.size() == 0 && StringUtil.isEmpty(content);
            // 0x4D alpha, about 30%, marks the button as unusable for low scores with no tag and
            // no text; submit applies the same check.
            color = btnDisabled ? 0x4DFFFFFF : color;
        }

        views.sendButton.setTextColor(color);

        boolean notEmpty = !StringUtil.isEmpty(views.editText.getText());

        views.editHintGroup.setVisibility((star >= 4 || notEmpty) ? View.GONE : View.VISIBLE);
    }

    /**
     * Stores the page so the next loadTags call pages from it, shows its tags, queues an exposure
     * report once layout settles, and refreshes the button because the visible selection may have
     * changed.
     */
    private void onTagsLoaded(ProtocolData.Response100081 response) {
        if (response == null || response.resultState != 10000) {
            return;
        }

        if (views == null) {
            return;
        }

        tagPage = response;
        showTags(response.tagList);

        scheduleExposureReport();

        updateButtonState();
    }

    /**
     * Each call first resets the title, subtitle and button text and hides every optional part,
     * then reveals parts for the new star. Star 0, used at start, leaves even the send button
     * hidden. Changing from one star to another reports an event for the new band and one for the
     * band being left; the first pick reports a single event.
     */
    private void updateStarState(int star, int oldStar) {
        if (views == null) {
            return;
        }

        int bonusVisible = View.GONE;
        int tagsVisible = View.GONE;
        int editHintVisible = View.GONE;
        int editVisible = View.GONE;
        int sendBtnVisible = View.GONE;

        views.titleView.setText(R.string.fivestar_score_title);
        views.subTitleView.setText(R.string.fivestar_score_star_info);

        String subTitleStr = ResourceUtils.getString(R.string.fivestar_score_star_info);

        views.sendButton.setText(R.string.fivestar_score_praise_button);

        // Only values 1 to 5 reveal anything; 0 or anything out of range keeps the reset state.
        if (star <= 5 && star >= 1) {
            if (oldStar > 0 && evaluate != null) {

                boolean hasBonus = evaluate != null && evaluate.extraBonus != null && !StringUtil.isEmpty(evaluate.extraBonus.btnStr);

                long sensorsEvent = 70050000L;

                if (star >= 4) {
                    sensorsEvent  = hasBonus ? 70060000L : sensorsEvent;
                } else {
                    sensorsEvent = 70070000L;
                }

                String event = AnalyticsHelper.buildEvent(sensorsEvent,
                        "source", evaluate.source,
                        "serial", String.valueOf(star)
                );

                AnalyticsTracker.reportList(event, null);

                // The leave event depends only on whether the old star was 4 or above.
                sensorsEvent = oldStar >= 4 ? 70050100L : 70070100L;

                AnalyticsTracker.report(AnalyticsHelper.buildEvent(sensorsEvent,
                        "source", evaluate.source,
                        "serial", String.valueOf(star)
                ));
            } else {
                String event;
                if (evaluate == null) {
                    event = AnalyticsHelper.buildEvent(70040200L,
                            "serial", String.valueOf(star)
                    );
                } else {
                    event = AnalyticsHelper.buildEvent(70040200L,
                            "source", evaluate.source,
                            "serial", String.valueOf(star)
                    );
                }

                AnalyticsTracker.report(event);
            }

            // High scores hide the keyboard and show praise text. The coin line appears only when
            // both btnStr and coinStr are non-empty, and bonus tips replace the subtitle, which is
            // hidden below if the tips are empty.
            if (star >= 4) {
                hideKeyboard();

                views.titleView.setText(R.string.fivestar_score_praise);
                subTitleStr = ResourceUtils.getString(R.string.fivestar_score_praise_subtitle);

                boolean showBonus = evaluate != null && evaluate.extraBonus != null && !StringUtil.isEmpty(evaluate.extraBonus.btnStr);
                boolean showCoin = showBonus && !StringUtil.isEmpty(evaluate.extraBonus.coinStr);

                bonusVisible = showCoin ? View.VISIBLE : View.GONE;

                if (showBonus) {
                    if (showBonus) {
                        views.sendButton.setText(evaluate.extraBonus.btnStr);
                    }

                    if (showCoin) {
                        views.bonusView.setText(SpannableUtils.buildSpannable(getActivity(), evaluate.extraBonus.coinStr, 0, 0, false, true));
                    }

                    subTitleStr = evaluate.extraBonus.tips;
                }

            } else if (star > 0) {
                editVisible = View.VISIBLE;
                tagsVisible = View.VISIBLE;
                editHintVisible = View.VISIBLE;

                // Low scores reveal the tags, so an exposure report is queued for after the list
                // lays out.
                scheduleExposureReport();

                views.sendButton.setText(R.string.fivestar_score_bad_feedback);
                views.titleView.setText(R.string.fivestar_score_bad);
            }
            sendBtnVisible = View.VISIBLE;
        }

        // Visibility is set only when it differs from the current one, so unchanged views are not
        // touched.
        if (editVisible != views.editText.getVisibility()) {
            views.editText.setVisibility(editVisible);
        }

        if (tagsVisible != views.tagList.getVisibility()) {
            views.tagList.setVisibility(tagsVisible);
        }

        if (editHintVisible != views.editHintGroup.getVisibility()) {
            views.editHintGroup.setVisibility(editHintVisible);
        }

        if (bonusVisible != views.bonusView.getVisibility()) {
            views.bonusView.setVisibility(bonusVisible);
        }

        if (sendBtnVisible != views.sendButton.getVisibility()) {
            views.sendButton.setVisibility(sendBtnVisible);
        }

        // A subtitle that ends up empty, such as empty bonus tips, hides the subtitle view instead
        // of showing blank text.
        boolean showSubTitle = !StringUtil.isEmpty(subTitleStr);
        views.subTitleView.setVisibility(showSubTitle ? View.VISIBLE : View.GONE);
        if (showSubTitle) {
            views.subTitleView.setText(subTitleStr);
        }
    }

    /**
     * Does nothing if views was cleared. Otherwise it binds the layout, reapplies the theme from
     * the app night setting when the nightMode flag is set, reports the show event, and creates
     * the requester before wiring listeners. It finishes by showing the payload tags and putting
     * the layout into its no-star state.
     */
    @Override
    public void initView(View view) {
        if(views != null){
            views.bind(view);

            if (nightMode) {
                views.applyTheme(SettingManager.getInstance().isNightMode());
            }

            if (evaluate != null) {
                AnalyticsTracker.reportList(AnalyticsHelper.buildEvent(70040000L,
                        "source", evaluate.source
                ), null);
            }

            dataRequest = new DataRequester(android.os.Looper.getMainLooper());

            // The bounds come from the card's position inside contentView and are tested against
            // touch coordinates in that same view. Returning false lets the touch continue to
            // click handling.
            views.contentView.setOnTouchListener(new View.OnTouchListener() {
                Rect bounds = new Rect();

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(views != null && views.rootView != null){
                        bounds.set((int) views.rootView.getX(), (int) views.rootView.getY(),
                                (int)(views.rootView.getX() + views.rootView.getWidth()), (int)(views.rootView.getY() + views.rootView.getHeight()));

                        // touching outside the card hides the keyboard
                        if (!bounds.contains((int) event.getX(), (int) event.getY()))
                            hideKeyboard();
                    }
                    return false;
                }
            });

            views.contentView.setOnClickListener(this);
            views.sendButton.setOnClickListener(this);
            views.skipView.setOnClickListener(this);

            views.starAdapter.setItemClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    if(views == null || views.rootView == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    // Each star item carries its value under this tag key; a tag that is not an
                    // Integer is ignored.
                    Object tag = v.getTag(R.id.style_click_wrap_data);

                    if (tag instanceof Integer) {
                        int star = (int) tag;

                        List<Integer> items = views.starAdapter.getSelectItems();
                        int old_star = items.size() == 0 ? 0 : items.get(0);

                        // avoid duplicate report
                        if (old_star == star) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }

                        // A full rebind is needed because every star's image depends on the
                        // selected value, not just the tapped item.
                        views.starAdapter.setSelectItem(star);
                        views.starAdapter.notifyDataSetChanged();

                        // updateStarState runs first because it resets the hint visibility, which
                        // updateButtonState then corrects for any text already typed.
                        updateStarState(star, old_star);

                        updateButtonState();
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            views.tagAdapter.setItemClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag(R.id.style_click_wrap_data);
                    if (tag instanceof ProtocolData.EvaluateTag) {
                        ProtocolData.EvaluateTag item = (ProtocolData.EvaluateTag) tag;

                        List<?> items = views.tagAdapter.getSelectItems();

                        // Membership is read before toggling so that selectedTagIds follows the
                        // same toggle.
                        boolean selected = items.contains(item);

                        views.tagAdapter.updateSelectState(item);

                        if (selected) {
                            selectedTagIds.remove(item.id);
                        } else {
                            selectedTagIds.add(item.id);
                        }

                        // Rebinds the tag rows so each one redraws its selected look.
                        AdapterCreator.refreshRecycler(views.tagList);

                        updateButtonState();

                        List<Integer> stars = views.starAdapter.getSelectItems();

                        int score = stars.size() == 0 ? 0 : stars.get(0);

                        if (evaluate != null) {
                            AnalyticsTracker.report(AnalyticsHelper.buildEvent(70070400L,
                                    "source", evaluate.source,
                                    "serial", String.valueOf(score),
                                    "type",String.valueOf(item.id)
                            ));
                        }
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // The refresh icon on the first tag row loads the next tag page.
            views.tagAdapter.setRefreshClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    loadTags();

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            views.editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    updateButtonState();
                }
            });

            views.tagList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    // Once scrolling stops, the newly visible tags are reported.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        scheduleExposureReport();
                    }
                }
            });
            // Fills the tags from the payload and sets star 0, which keeps every input part hidden
            // until a star is picked.
            showTags(evaluate == null ? null : evaluate.tagList);
            updateStarState(0, 0);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Acts only when TUtil.isFastClick returns true for this view id with 800 as its argument;
        // click tracking still runs either way.
        if (TUtil.isFastClick(v.getId(), 800)) {
            int id = v.getId();
            if (id == R.id.send) {
                submit();
            } else if (id == R.id.skip) {
                skip();
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Holds the views found in the dialog layout. bind must run before applyTheme, because
     * applyTheme styles the views and adapters that bind creates.
     */
    public static class ScorePopupViews implements ViewBindingHost.ViewBinder {
        private View contentView;

        private TextView titleView;
        private TextView subTitleView;

        private View editHintGroup;
        private EditText editText;
        private RecyclerView tagList;
        private TagAdapter tagAdapter;

        private RecyclerView starList;
        StarAdapter starAdapter;

        private TextView sendButton;

        private TextView bonusView;

        private View skipView;

        private View rootView;

        @Override
        public void bind(View contentView) {
            this.contentView = contentView;

            Context context = contentView.getContext();

            titleView = contentView.findViewById(R.id.title);
            subTitleView = contentView.findViewById(R.id.sub_title);

            editHintGroup = contentView.findViewById(R.id.group_edit_hint);
            editText = contentView.findViewById(R.id.edit);
            tagList = contentView.findViewById(R.id.tags);
            tagAdapter = new TagAdapter(context);
            tagList.setAdapter(tagAdapter);
            // A horizontal staggered grid with two rows; the wrap-content defaults let each tag
            // size itself to its text.
            tagList.setLayoutManager(new StaggeredGridLayoutManager(2, RecyclerView.HORIZONTAL) {
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                }
            });

            starList = contentView.findViewById(R.id.stars);

            starAdapter = new StarAdapter(context);
            // The items are the star values themselves, so an item's value is the score it stands
            // for.
            starAdapter.setDataArray(new Integer[] { 1, 2, 3, 4, 5 });
            starList.setAdapter(starAdapter);
            starList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

            SimpleHGapItemDecorator starItemDecoration = new SimpleHGapItemDecorator(
                    TUtil.dpToPxInt(23), TUtil.dpToPxInt(20), TUtil.dpToPxInt(24)
            );
            starList.addItemDecoration(starItemDecoration);

            bonusView = contentView.findViewById(R.id.bonus);
            skipView = contentView.findViewById(R.id.skip);
            rootView = contentView.findViewById(R.id.root);
            sendButton = contentView.findViewById(R.id.send);

            // bind always applies the style for true; initView may apply a different one
            // afterwards.
            applyTheme(true);
        }

        public void applyTheme(boolean nightModeStyle) {
            Context context = contentView.getContext();

            int radius = TUtil.dpToPx(20.0F);
            // true gives a white card and false a dark gray one.
            int bgColor = nightModeStyle ? 0xFFFFFFFF : 0xFF3B3B3B;
            rootView.setBackground(DrawableUtil.createShape(context, bgColor, Color.TRANSPARENT, 0, radius));

            int dp_10 = TUtil.dpToPx(10.0F);
            int colorStart = 0xFFFFC86A;
            int colorEnd = 0xFFFFF38A;
            // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
            // bottom-left, so every corner but the bottom-left is rounded by 10dp.
            float[] radius_3 = new float[] { dp_10, dp_10, dp_10, dp_10, dp_10, dp_10, 0, 0 };
            GradientDrawable bgDrawable = DrawableUtil.createGradient(context, new int[] { colorStart, colorEnd }, GradientDrawable.Orientation.TL_BR);
            bgDrawable.setCornerRadii(radius_3);
            bonusView.setBackground(bgDrawable);

            int edit_border_radius = TUtil.dpToPx(4.0F);
            int edit_bg = Color.parseColor(nightModeStyle ? "#FAFAFA" : "#313131");
            bgDrawable = DrawableUtil.createShape(context, edit_bg, Color.TRANSPARENT, 0, edit_border_radius);
            editText.setBackground(bgDrawable);

            SpannableUtils.setButtonStyle(sendButton, nightModeStyle, TUtil.dpToPx(20.0F));

            ThemeUtil.applyNightMode(contentView, nightModeStyle);
            tagAdapter.setNightMode(nightModeStyle);
            starAdapter.setNightMode(nightModeStyle);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_FRAME, R.style.Theme_Dialog);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_app_score;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.getWindow().setSoftInputMode(32);

        // Outside touches do not close the dialog, so it ends only through skip, send or a server
        // reply.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public void onDestroyView() {
        // Clearing views makes every later callback, such as a network reply or an idle handler,
        // return early through its null check.
        views = null;
        super.onDestroyView();
    }

    /**
     * Must be called before the view is created, since initView reads both values.
     */
    public void setData(ProtocolData.AppEvaluate_Response evaluate, boolean nightMode) {
        this.nightMode = nightMode;
        this.evaluate = evaluate;
    }

    private ScorePopupViews getViews() {
        return views;
    }

    protected ScorePopupViews createViews() {
        return new ScorePopupViews();
    }

    @Override
    public void onDismiss( @NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    protected boolean isFullWidth() {
        return true;
    }

    public static class StarAdapter extends AbsRecycleViewAdapter<Integer, StarAdapter.ViewHolder> {

        public StarAdapter(Context context) {
            super(context);
        }

        private boolean nightMode;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            ImageView starView = new ImageView(context);

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(TUtil.dpToPxInt(36), TUtil.dpToPxInt(34));
            starView.setLayoutParams(layoutParams);
            return new ViewHolder(starView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            int star = getItem(position);
            List<Integer> items = getSelectItems();
            // Stars above the selected value, or all stars when none is selected, use the off
            // image; e.g. a selection of 3 lights stars 1 to 3.
            boolean showDel = items.size() == 0 || star > items.get(0);
            ImageView view = (ImageView) holder.itemView;
            view.setImageResource(showDel ? R.drawable.score_star_off : (nightMode ? R.drawable.score_star_on : R.drawable.score_star_on_night));
        }

        public void setNightMode(boolean nightMode) {
            this.nightMode = nightMode;
        }

        public class ViewHolder extends AbsRecycleViewHolder<Integer> {

            public ViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void bindData(Integer star, int position) {
            }
        }
    }

    public static class TagAdapter extends AbsRecycleViewAdapter<ProtocolData.EvaluateTag, TagAdapter.TextViewHolder> {

        public TagAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public TextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent, so the row takes its layout params from the layout
            // manager's wrap-content defaults.
            View tagView = LayoutInflater.from(context).inflate(R.layout.layout_app_score_tag, null);
            TextViewHolder textViewHolder = new TextViewHolder(tagView, this);

            // The listener is attached when the holder is created, so setRefreshClickListener must
            // be called before rows are made; initView sets it before any tags are shown.
            textViewHolder.refreshIcon.setOnClickListener(refreshClickListener);

            // The theme is applied only when the holder is created; holders made before a
            // setNightMode call keep the earlier style.
            ThemeUtil.applyNightMode(textViewHolder.itemView, nightMode);

            return textViewHolder;
        }

        private View.OnClickListener refreshClickListener;

        @Override
        public void onBindViewHolder(TextViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
        }

        public void setNightMode(boolean nightMode) {
            this.nightMode = nightMode;
        }

        private boolean nightMode;

        public void setRefreshClickListener(View.OnClickListener refreshClickListener) {
            this.refreshClickListener = refreshClickListener;
        }

        public void setShowRefreshIcon(boolean showRefreshIcon) {
            this.showRefreshIcon = showRefreshIcon;
        }

        private boolean showRefreshIcon = false;

        public static abstract class ViewHolder extends AbsRecycleViewHolder<ProtocolData.EvaluateTag> {
            public ViewHolder(View itemView) {
                super(itemView);
            }
        }

        public static class TextViewHolder extends ViewHolder {

            public TextView nameView;
            public ImageView refreshIcon;

            private TagAdapter adapter;

            public TextViewHolder(View itemView, TagAdapter adapter) {
                super(itemView);

                this.adapter = adapter;

                Context context = itemView.getContext();

                nameView = itemView.findViewById(R.id.tag_name);
                refreshIcon = itemView.findViewById(R.id.icon_refresh);

                // Border and tint colors are fixed from the adapter's nightMode when the holder is
                // built.
                boolean night = adapter.nightMode;

                GradientDrawable selector = DrawableUtil.createShape(context, 0, Color.parseColor(night ? "#EDEDED" : "#4D4D4D"), TUtil.dpToPx(1), TUtil.dpToPx(4));
                GradientDrawable tint = DrawableUtil.createShape(context, Color.parseColor(night ? "#0DFB5A9C" : "#0DDD377B"), Color.parseColor(night ? "#FB5A9C" : "#DD377B"), TUtil.dpToPx(1), TUtil.dpToPx(4));

                nameView.setBackground(DrawableUtil.createStateDrawable(selector, tint));
            }

            @Override
            public void bindData(ProtocolData.EvaluateTag item, int position) {
                nameView.setText(item.name);

                // Only the first row can show the refresh icon, and only when the payload's
                // hasRefresh flag was set through setShowRefreshIcon.
                refreshIcon.setVisibility(position == 0 && adapter.showRefreshIcon ? View.VISIBLE : View.GONE);

                boolean selected = adapter.isSelected(item);
                nameView.setSelected(selected);
                nameView.setTextColor(adapter.nightMode ? ResourceUtils.getColor(selected ? R.color.uniform_button_normal : R.color.uniform_text_21) :
                        Color.parseColor(selected ? "#DD377B" : "#61FFFFFF"));
                // Stores a per-tag analytics event on the name view under the click tracking key.
                nameView.setTag(R.id.style_click_track_position, AnalyticsHelper.buildEvent(70070400L,
                        "type", String.valueOf(item.id)
                ));
            }
        }
    }
}
