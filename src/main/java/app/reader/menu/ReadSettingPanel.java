/*
 * Runs the reader's settings panel, built on a ViewStub handed to ShelfLoopHolder: initViews finds
 * and wires the views, bindData fills them from a SettingState, and applyTheme recolours them for
 * day or night. Taps and drags on font size, brightness, lighting, script, page-turn mode, scroll
 * switch and background scheme update the views here and are reported through ReadSettingListener;
 * each report is skipped while no listener is set. Font size is read from and written to
 * ReadSettings directly, while the script flag lives in the bound SettingState (data). The scheme
 * list is loaded at the end of initViews, after its adapter exists, and filtered by the current
 * day or night mode.
 */
package app.reader.menu;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.ApplicationInit;
import com.tormelin.R;
import com.tormelin.bookread.text.BackgroundSchemeAdapter;
import com.tormelin.bookread.text.readfile.HGapItemDecorator;
import com.tormelin.bookshelf.ShelfLoopHolder;
import com.tormelin.common.AdError2;
import com.tormelin.common.ThemeUtil;
import com.tormelin.common.ToastUtil;
import com.tormelin.setting.ReadScheme;
import com.tormelin.setting.ReadSettings;
import com.tormelin.setting.SchemeLoader;
import com.tormelin.zone.adapter.creator.RewardAd;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import util.ActivityUtil;
import display.DensityUtil;
import com.tormelin.frameutil.ResourceUtils;
import graphics.ColorUtils;
import drawable.DrawableUtils;

import java.util.ArrayList;

public class ReadSettingPanel extends ShelfLoopHolder<ReadSettingPanel.SettingState> {

    /**
     * Callbacks for panel actions; a turn mode arrives as the index of the tapped view in
     * turnModeViews, and brightness values are seek bar progress values.
     */
    public interface ReadSettingListener {

        void onScrollSwitch();

        void onFontTypeClick();

        void onTraditionalClick();

        void onLightingToggle(boolean open);

        void onTurnModeSelected(int mode);

        void onBrightnessChange(int value);

        void onMoreSettingClick();

        void onBrightnessCommit(int value);

        void onSchemeSelected(ReadScheme scheme);

        void onTextSizeChange();
    }

    /**
     * Snapshot that bindData copies into the views; only traditional and languageSwitchSupported
     * are filled here, the other fields keep 0 or false until the caller sets them.
     */
    public static class SettingState {
        public int fontSize;
        public boolean traditional;
        public boolean languageSwitchSupported;
        public int brightness;
        public boolean lightingOn;
        public int turnMode;
        public boolean scrollEnabled;

        public SettingState() {
            traditional = ReadSettings.getInstance().isTraditional();
            languageSwitchSupported = ResourceUtils.getBoolean(R.bool.support_read_language_switch);
        }
    }

    public ReadSettingListener listener;

    public TextView fontResultText;
    public View fontAddView;
    public View fontReduceView;
    public View fontTypeView;
    public TextView traditionalText;
    public SeekBar lightSeekBar;
    public ImageView lightingIcon;

    /**
     * Position in this array is the turn mode number: bindData selects index state.turnMode and
     * the click listener reports the tapped index.
     */
    public TextView[] turnModeViews;
    public View turnGroup;

    /**
     * Null until initViews runs, so applyTheme and updateSchemeList rely on initViews having run
     * first.
     */
    public RecyclerView schemeRecycler = null;
    public BackgroundSchemeAdapter schemeAdapter = null;
    public HGapItemDecorator itemDecorator;

    public TextView scrollSwitchText;
    public View scrollSwitchIcon;
    public TextView moreSettingText;
    public View moreSettingIcon;

    public ReadSettingPanel(ViewStub viewStub) {
        super(viewStub);
    }

    private void notifySchemeSelected(ReadScheme scheme) {
        if (null != listener) {
            listener.onSchemeSelected(scheme);
        }
    }

    /**
     * Needs initViews to have run, because turnGroup, lightingIcon and contentView are used
     * without null checks; only lightSeekBar is guarded.
     */
    @Override
    public void applyTheme() {
        RewardAd.refreshViews(schemeRecycler);

        boolean isDay = ReadSettings.getInstance().isDayMode();
        ThemeUtil.applyDayNight(contentView, isDay);

        if (null != lightSeekBar) {
            Drawable seekbarThumb = AdError2.getDrawable("seekbar_thumb_text", 0, isDay);
            lightSeekBar.setThumb(seekbarThumb);

            // The progress track is swapped between a day and a night drawable rather than tinted.
            Drawable progressDrawable = lightSeekBar.getResources().getDrawable(isDay ? R.drawable.seekbar_style_text_day : R.drawable.seekbar_style_text_night);
            lightSeekBar.setProgressDrawable(progressDrawable);
        }

        // The four font-row controls share one rounded fill so they restyle together when the mode
        // flips.
        int radius = DensityUtil.dp2px(20f);
        int corCol = Color.parseColor(isDay ? "#f2f2f2" : "#4e4e4e");
        setRoundBackground(fontReduceView, corCol, radius);
        setRoundBackground(fontAddView, corCol, radius);
        setRoundBackground(fontTypeView, corCol, radius);
        setRoundBackground(traditionalText, corCol, radius);

        // 翻页
        {
            int pageRadius = ActivityUtil.dipToPx(ApplicationInit.context, 20f);
            int backColor = Color.parseColor(isDay ? "#f5f5f5" : "#0dffffff");
            GradientDrawable groupDrawable = DrawableUtils.createRoundDrawable(contentView.getContext(), backColor, 0, 0, pageRadius);
            turnGroup.setBackground(groupDrawable);

            int radius1 = ActivityUtil.dipToPx(ApplicationInit.context, 20f);
            int bColor = Color.parseColor(isDay ? "#ffffff" : "#222222");
            int nColor = Color.parseColor(isDay ? "#fb5a9c" : "#dd377b");
            int stroke = ActivityUtil.dipToPx(ApplicationInit.context, 2f);

            // dr and dr2 are the two states of each turn-mode button's selector, and the colour
            // list pairs the same two text colours, so a button selected by bindData or a tap
            // shows both its selected fill and its selected text colour.
            GradientDrawable dr = DrawableUtils.createRoundDrawable(contentView.getContext(), 0, 0, stroke, radius1);
            GradientDrawable dr2 = DrawableUtils.createRoundDrawable(contentView.getContext(), bColor, nColor, stroke, radius1);
            int nColor2 = Color.parseColor(isDay ? "#333333" : "#61ffffff");
            int nColor3 = Color.parseColor(isDay ? "#fb5a9c" : "#dd377b");
            ColorStateList list = ColorUtils.createColorStateList(nColor2, nColor3);
            // Null entries are skipped here, unlike bindData and the click listener, which index
            // the array directly.
            for (TextView item : turnModeViews) {
                if (item != null) {
                    Drawable drawable = DrawableUtils.createSelector(dr.mutate(), dr2.mutate());
                    item.setBackground(drawable);
                    item.setTextColor(list);
                }
            }

            // A two-state drawable whose shown image follows lightingIcon.setSelected, which
            // bindData, adjustLightness, the seek bar and the lighting click all change.
            Drawable ldr = DrawableUtils.createSelector(ResourceUtils.getDrawable(isDay ? R.drawable.dn_day_text_setting_system_btn_nor_v620 : R.drawable.dn_night_text_setting_system_btn_nor_v620)
                    , ResourceUtils.getDrawable(isDay ? R.drawable.dn_day_text_more_setting_btn_nor_v620 : R.drawable.dn_night_text_more_setting_btn_nor_v620));
            lightingIcon.setImageDrawable(ldr);
        }
    }

    /**
     * Only works when the panel root is a ConstraintLayout; otherwise the layout and the script
     * label are left unchanged.
     */
    public final void applyLayoutConstraints(SettingState state) {
        if (!(contentView instanceof ConstraintLayout)) {
            return;
        }

        // The switch counts as present only when the resource flag allows it and the label for the
        // other script is not empty. This uses the stored state.traditional.
        boolean hasLanguageSwitch = false;
        if (state.languageSwitchSupported) {
            String altText = ResourceUtils.getString(state.traditional ? R.string.read_menu_ch : R.string.read_menu_ft);
            hasLanguageSwitch = !TextUtils.isEmpty(altText);
        }

        // Refreshes the button label without changing the stored flag.
        traditionalText.setText(ResourceUtils.getString(state.traditional ? R.string.read_menu_ch : R.string.read_menu_ft));

        ConstraintLayout parent = (ConstraintLayout) contentView;

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(parent);

        // With the switch the four widths add up to about 0.7056 (0.1944 + 2 × 0.2056 + 0.1);
        // without it the three visible widths add up to the same 0.7056 (0.2778 + 2 × 0.2139), so
        // the row keeps its total width either way.
        if (hasLanguageSwitch) {
            constraintSet.connect(fontTypeView.getId(), ConstraintSet.RIGHT, traditionalText.getId(), ConstraintSet.LEFT);
            constraintSet.connect(fontTypeView.getId(), ConstraintSet.LEFT, fontAddView.getId(), ConstraintSet.RIGHT);

            constraintSet.constrainPercentWidth(fontTypeView.getId(), 0.19444445f);
            constraintSet.constrainPercentWidth(fontReduceView.getId(), 0.20555556f);
            constraintSet.constrainPercentWidth(fontAddView.getId(), 0.20555556f);
            constraintSet.constrainPercentWidth(traditionalText.getId(), 0.1f);

            constraintSet.setVisibility(traditionalText.getId(), ConstraintSet.VISIBLE);
        } else {
            // With no switch, the font-type button stretches to the right_line view so it fills
            // the space the hidden label leaves.
            View rightLineView = findView(R.id.right_line);

            constraintSet.connect(fontTypeView.getId(), ConstraintSet.RIGHT, rightLineView.getId(), ConstraintSet.RIGHT);

            constraintSet.setVisibility(traditionalText.getId(), ConstraintSet.GONE);

            constraintSet.constrainPercentWidth(fontTypeView.getId(), 0.2777778f);
            constraintSet.constrainPercentWidth(fontReduceView.getId(), 0.21388888f);
            constraintSet.constrainPercentWidth(fontAddView.getId(), 0.21388888f);
            constraintSet.constrainPercentWidth(traditionalText.getId(), 0.1f);
        }

        constraintSet.applyTo(parent);
    }

    /**
     * A null state leaves the views as they were. The layout constraints are applied before
     * updateTheme, and the turn-mode loop assumes all four views were found in initViews.
     */
    @Override
    public void bindData(View view, SettingState state) {
        if (state == null) return;

        fontResultText.setText(String.valueOf(state.fontSize));
        lightSeekBar.setProgress(state.brightness);
        lightingIcon.setSelected(state.lightingOn);

        // A dimmed scroll label marks scrolling as already on; the click handler ignores taps on
        // it in that case.
        scrollSwitchText.setAlpha(state.scrollEnabled ? 0.5f : 1f);

        applyLayoutConstraints(state);

        for (int i = 0; i < turnModeViews.length; i++) {
            turnModeViews[i].setSelected(i == state.turnMode);
        }

        updateTheme();
    }

    /**
     * Flips the flag held in the bound state and relabels the button with the other script's text,
     * so the label always names the script the next tap switches to.
     */
    public final void toggleTraditional() {
        data.traditional = !data.traditional;
        String altText = ResourceUtils.getString(data.traditional ? R.string.read_menu_ch : R.string.read_menu_ft);
        traditionalText.setText(altText);
    }

    /**
     * Steps brightness by 5 per tap and clamps to the seek bar range, e.g. progress 98 with max
     * 100 plus 5 gives min(100, 103) = 100.
     */
    public final void adjustLightness(View view) {
        int progress = lightSeekBar.getProgress();
        // At a limit the tap only shows a toast, so the lighting state and the listener are left
        // as they were.
        if (progress <= 0 && view.getId() == R.id.lightness_num_min) {
            ToastUtil.show(ResourceUtils.getString(R.string.light_min_tip));
            return;
        } else if (progress >= lightSeekBar.getMax() && view.getId() == R.id.lightness_num_max) {
            ToastUtil.show(ResourceUtils.getString(R.string.light_max_tip));
            return;
        }

        // A manual brightness step turns the lighting toggle off, both in the data and on the
        // icon.
        getData().lightingOn = false;
        lightingIcon.setSelected(data.lightingOn);

        int value = (view.getId() == R.id.lightness_num_min) ? -5 : 5;
        progress = Math.max(0, Math.min(lightSeekBar.getMax(), progress + value));

        // The live change is reported before setProgress and the commit after it; setProgress
        // called from code reaches onProgressChanged with isFromUser false, so the seek bar
        // listener does not report it a second time.
        if (null != listener) {
            listener.onBrightnessChange(progress);
        }
        lightSeekBar.setProgress(progress);
        if (null != listener) {
            listener.onBrightnessCommit(progress);
        }

    }

    /**
     * Reads the size from ReadSettings rather than the bound state, so the label and the stored
     * size stay the same value; e.g. 20 plus one tap on add gives 21, while 48 with add only shows
     * the max toast.
     */
    public final void adjustFontSize(View view) {
        int fontSize = ReadSettings.getInstance().getTextSize();
        if (fontSize <= 0 && view.getId() == R.id.font_reduce_bg_view) {
            ToastUtil.show(ResourceUtils.getString(R.string.font_min_tip));
            return;
        } else if (fontSize >= 48 && view.getId() == R.id.font_add_bg_view) {
            ToastUtil.show(ResourceUtils.getString(R.string.font_max_tip));
            return;
        }

        int delta = (view.getId() == R.id.font_add_bg_view) ? 1 : -1;
        fontSize = fontSize + delta;

        fontResultText.setText(String.valueOf(fontSize));

        // The new size is saved before the listener is told, so onTextSizeChange can read the
        // updated value from ReadSettings.
        ReadSettings.getInstance().setTextSize(fontSize, true);
        if (null != listener) {
            listener.onTextSizeChange();
        }
    }

    public void onShown() {
    }

    /**
     * The view is set to GONE first, then a 200 ms hide animation is played on it.
     */
    public void hideWithAnimation() {
        if (null != contentView) {
            contentView.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(contentView.getContext(), R.anim.hide_anim);
            animation.setDuration(200);
            contentView.startAnimation(animation);
        }
    }

    /**
     * Does nothing before the panel content exists; the callback passes the loaded schemes to
     * updateSchemeList, which needs schemeAdapter, so initViews calls this only after creating the
     * adapter.
     */
    public void loadSchemes() {
        if (null == contentView) {
            return;
        }

        SchemeLoader.load(new SchemeLoader.Callback() {
            @Override
            public void onLoaded(ReadScheme[] items) {
                updateSchemeList(items);
            }
        });
    }

    /**
     * Replaces the view's whole background with a plain rounded fill of the given colour, with no
     * stroke.
     */
    public final void setRoundBackground(View view, int normalColor, int radius) {
        GradientDrawable round = DrawableUtils.createRoundDrawable(contentView.getContext(), normalColor, 0, 0, radius);
        view.setBackground(round);
    }

    public void setListener(ReadSettingListener listener) {
        this.listener = listener;
    }

    /**
     * Null entries are dropped. Schemes of type 1 named "night" (any case) go to nightArray, and
     * everything else goes to array.
     */
    public final void updateSchemeList(@NonNull ReadScheme[] schemes) {
        ArrayList<ReadScheme> items = new ArrayList<ReadScheme>();

        ArrayList<ReadScheme> array = new ArrayList<ReadScheme>();
        ArrayList<ReadScheme> nightArray = new ArrayList<ReadScheme>();

        boolean isDay = ReadSettings.getInstance().isDayMode();

        for (ReadScheme scheme : schemes) {
            if (null == scheme) {
                continue;
            }

            // night schemes of type 1 are only listed in night mode
            if (scheme.getType() == 1) {
                if (scheme.getName().equalsIgnoreCase("night")) {
                    nightArray.add(scheme);
                } else {
                    array.add(scheme);
                }
            } else {
                array.add(scheme);
            }
        }

        // The night list is used only in night mode with at least two night schemes; e.g. night
        // mode with one night scheme falls back to the regular list, and day mode never shows
        // night-named schemes.
        if (!isDay && nightArray.size() > 1) {
            items.addAll(nightArray);
        } else {
            items.addAll(array);
        }

        schemeAdapter.setDataArray(items);
    }

    public void refreshState(SettingState state) {
        setData(state);
    }

    /**
     * Re-applies the theme through updateTheme whatever isColdBoot is.
     */
    public void onSettingChanged(boolean isColdBoot) {
        updateTheme();
    }

    /**
     * Finds every view, attaches the shared click, seek bar and turn-mode listeners, then builds
     * the horizontal scheme list and starts loading schemes.
     */
    @Override
    public void initViews(View view) {
        lightSeekBar = (SeekBar) findView(R.id.light_seekBar);
        fontAddView = findView(R.id.font_add_bg_view);
        fontReduceView = findView(R.id.font_reduce_bg_view);
        fontTypeView = findView(R.id.font_type_go_bg_view);
        traditionalText = (TextView) findView(R.id.btn_traditional);
        turnGroup = findView(R.id.turn_ll_group);

        scrollSwitchText = (TextView) findView(R.id.scroll_switch_tv);
        scrollSwitchIcon = findView(R.id.icon_scroll_switch);
        moreSettingText = (TextView) findView(R.id.more_setting_tv);
        moreSettingIcon = findView(R.id.icon_more_setting);

        lightingIcon = (ImageView) findView(R.id.btn_lighting);
        fontResultText = (TextView) findView(R.id.font_result_tv);

        fontReduceView.setOnClickListener(clickListener);
        fontAddView.setOnClickListener(clickListener);
        lightingIcon.setOnClickListener(clickListener);
        traditionalText.setOnClickListener(clickListener);
        moreSettingText.setOnClickListener(clickListener);
        moreSettingIcon.setOnClickListener(clickListener);
        scrollSwitchIcon.setOnClickListener(clickListener);

        fontTypeView.setOnClickListener(clickListener);
        findView(R.id.lightness_num_min).setOnClickListener(clickListener);
        findView(R.id.lightness_num_max).setOnClickListener(clickListener);
        lightSeekBar.setOnSeekBarChangeListener(seekBarListener);

        scrollSwitchText.setOnClickListener(clickListener);

        schemeRecycler = (RecyclerView) findView(R.id.scheme);

        // Item taps carry their scheme in the view tag under R.id.style_click_wrap_data.
        schemeAdapter = new BackgroundSchemeAdapter(contentView.getContext(), 0);
        schemeAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // When DensityUtil.allowClick returns false for this id with 300, the tap is only
                // tracked and otherwise dropped.
                if (!DensityUtil.allowClick(v.getId(), 300)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                ReadScheme scheme = (ReadScheme) v.getTag(R.id.style_click_wrap_data);
                if (scheme != null) {
                    // The list is refreshed and the listener told only when setSelectItem returns
                    // true.
                    if (schemeAdapter.setSelectItem(scheme)) {
                        schemeAdapter.updateDataSetChange();
                        notifySchemeSelected(scheme);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        schemeRecycler.setAdapter(schemeAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(contentView.getContext(), RecyclerView.HORIZONTAL, false);
        schemeRecycler.setLayoutManager(layoutManager);

        itemDecorator = new HGapItemDecorator();
        // A 17 dp horizontal gap, also placed before the first and after the last item.
        itemDecorator.setGap(DensityUtil.dp2px(17f));
        itemDecorator.setIncludeFirst(true);
        itemDecorator.setIncludeLast(true);
        schemeRecycler.addItemDecoration(itemDecorator);

        // Order here fixes the mode numbers 0 to 3 that bindData and onTurnModeSelected use.
        turnModeViews = new TextView[]{
                (TextView) findView(R.id.turn_page_sim_tv),
                (TextView) findView(R.id.turn_page_sli_tv),
                (TextView) findView(R.id.turn_page_ud_tv),
                (TextView) findView(R.id.turn_page_no_tv)
        };

        for (TextView item : turnModeViews) {
            item.setOnClickListener(turnModeClickListener);
        }

        loadSchemes();
    }

    /**
     * Selects only the tapped view and reports its index as the turn mode.
     */
    public View.OnClickListener turnModeClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            for (int i = 0; i < turnModeViews.length; i++) {
                turnModeViews[i].setSelected(turnModeViews[i] == v);
                if (turnModeViews[i] == v) {
                    if (null != listener) {
                        listener.onTurnModeSelected(i);
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Only user drags reach the listener. A drag turns the lighting icon off and streams each
     * value; releasing commits the final progress and reports lighting as off.
     */
    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean isFromUser) {
            if (isFromUser) {
                if (lightingIcon.isSelected()) {
                    lightingIcon.setSelected(false);
                }

                if (null != listener)
                    listener.onBrightnessChange(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        @SensorsDataInstrumented
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (null != listener) {
                listener.onBrightnessCommit(seekBar.getProgress());
                listener.onLightingToggle(false);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
        }
    };

    /**
     * One handler for every panel button, dispatched on view id.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // When ActivityUtil.canClick returns false for this id with 500, the click is only
            // tracked and otherwise dropped.
            if (!ActivityUtil.canClick(v.getId(), 500)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            switch (v.getId()) {
                case R.id.font_add_bg_view:
                case R.id.font_reduce_bg_view:
                    adjustFontSize(v);
                    break;

                case R.id.font_type_go_bg_view:
                    if (null != listener) {
                        listener.onFontTypeClick();
                    }
                    break;

                // The label and flag are flipped before the listener is called, so
                // onTraditionalClick sees the new state.
                case R.id.btn_traditional:
                    toggleTraditional();
                    if (null != listener) {
                        listener.onTraditionalClick();
                    }
                    break;

                case R.id.lightness_num_min:
                case R.id.lightness_num_max:
                    adjustLightness(v);
                    break;

                // Flips the icon's selected state and reports the new value.
                case R.id.btn_lighting:
                    v.setSelected(!v.isSelected());
                    if (null != listener) {
                        listener.onLightingToggle(v.isSelected());
                    }
                    break;
                case R.id.icon_scroll_switch:
                case R.id.scroll_switch_tv:
                    // Ignored when no state is bound or scrolling is already on, matching the
                    // dimmed label set in bindData.
                    if (null == getData() || getData().scrollEnabled) {
                        break;
                    }

                    if (null != listener) {
                        listener.onScrollSwitch();
                    }
                    break;
                // The more-setting text and icon both open more settings.
                case R.id.more_setting_tv:
                case R.id.icon_more_setting:
                    if (null != listener) {
                        listener.onMoreSettingClick();
                    }
                default:
                    break;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
}
