/*
 * Shows a user header block (avatar, account name, hello text, hint badge, stat text and level
 * icon) in one of two layouts chosen at construction. The older layout adds level tip, rank and
 * need rows, and the newer one adds VIP and author icons. Both wrap a shared HeroHeadViews,
 * exposed as commonViews, which most setters write to, while setters for old-only rows do nothing
 * on the new layout. HintStyle maps an int code to hint colour and visibility. setDrawablePullover
 * must be called before setLevel, or before setStatInfo with a level image.
 */
package com.tormelin.zone.style.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tormelin.R;
import com.tormelin.UserHeadView;
import com.tormelin.common.data.IDrawablePullover;
import com.tormelin.common.view.SpannableUtils;
import com.tormelin.netprotocol.ProtocolData;

public class StyleHeroView extends FrameLayout {

    /**
     * Exactly one of oldViews and newViews is set, depending on showNew at construction; the other
     * stays null, and setters use that to tell the layouts apart.
     */
    LevelRankViews oldViews;
    NewHeroViews newViews;
    public HeroHeadViews commonViews;

    /**
     * Read while the hint view is bound, so it must hold a value before inflation.
     */
    private HintStyle hintStyle;
    private IDrawablePullover pullover;

    public enum HintStyle {
        NONE(-1), GRAY(0), ORANGE(1), BLUE(2), GREEN(3);

        public final int value;

        HintStyle(int value) {
            this.value = value;
        }

        /**
         * Unknown codes fall back to GRAY, e.g. 7 gives GRAY while -1 gives NONE.
         */
        public static HintStyle toHintStyle(int style) {
            HintStyle hintStyle = GRAY;
            switch (style) {
                case -1:
                    hintStyle = NONE;
                    break;

                case 0:
                    hintStyle = GRAY;
                    break;

                case 1:
                    hintStyle = ORANGE;
                    break;

                case 2:
                    hintStyle = BLUE;
                    break;

                case 3:
                    hintStyle = GREEN;
                    break;
            }
            return hintStyle;
        }

        /**
         * NONE, GRAY and any unlisted value all share the gray background.
         */
        public static int getHintBGResID(HintStyle style) {
            switch (style.value) {
                case 1:
                    return R.drawable.hero_hint_orange;
                case 2:
                    return R.drawable.hero_hint_blue;
                case 3:
                    return R.drawable.hero_hint_green;
                case 0:
                default:
                    return R.drawable.hero_hint_gray;
            }
        }

        /**
         * Unlike the background, GRAY and NONE differ here: GRAY uses no_other and NONE falls to
         * hero_hint_gray_color.
         */
        public static int getHintTCResID(HintStyle style) {
            switch (style.value) {
                case 1:
                    return R.color.no_1;
                case 2:
                    return R.color.no_2;
                case 3:
                    return R.color.no_3;
                case 0:
                    return R.color.no_other;
                default:
                    return R.color.hero_hint_gray_color;
            }

        }
    }

    public StyleHeroView(Context context) {
        this(context, null);
    }

    public StyleHeroView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Programmatic constructor that picks the new layout when showNew is true; the other
     * constructors use the old one.
     */
    public StyleHeroView(Context context, boolean showNew) {
        this(context, null, 0, showNew);
    }

    public StyleHeroView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        this(context, attrs, defStyleAttr, false);
    }

    public StyleHeroView(Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, boolean showNew) {
        super(context, attrs, defStyleAttr);

        // Default params so that instances created in code wrap their content and centre
        // vertically in a FrameLayout parent.
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));

        // Must run before inflateViews, because HeroHeadViews.bindViews reads hintStyle to colour
        // and show the hint.
        resetStyle();
        inflateViews(showNew);
    }

    /**
     * The constructor already adds one child, so any child declared in XML pushes the count past
     * one and fails when inflation finishes.
     */
    private void checkChildCount() {
        if (getChildCount() > 1) {
            throw new IllegalArgumentException(getClass().getSimpleName() + " Usage Error!");
        }
    }

    private void inflateViews(boolean showNew) {
        View rootView;
        if (showNew) {
            rootView = View.inflate(getContext(), R.layout.style_hero_view_new, null);
            newViews = new NewHeroViews(rootView);
        } else {
            rootView = View.inflate(getContext(), R.layout.style_hero_view, null);
            oldViews = new LevelRankViews(rootView);
        }

        // Common views come from whichever layout holder was built above.
        commonViews = newViews != null ? newViews.views : oldViews.views;
        addView(rootView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        checkChildCount();
    }

    public void setLevel(ProtocolData.PortalItem_Style10 data, int requestCode) {
        setLevel(data.heroLevelImg, requestCode);
    }

    /**
     * An empty url hides the level icon but is still passed to the pullover; in the old layout a
     * non-empty url also reveals the level tip.
     */
    public void setLevel(String url, int requestCode) {
        commonViews.levelIcon.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
        pullover.pullForImageView(url, commonViews.levelIcon);
        if (oldViews != null && !TextUtils.isEmpty(url)) {
            oldViews.levelTip.setVisibility(View.VISIBLE);
        }
    }

    public void setNeed(String need) {
        setNeed(need, false);
    }

    /**
     * Only the old layout has this row, so on the new one the call does nothing; isHTML is handed
     * to toSpannableWithFlag after the styled markup is parsed.
     */
    public void setNeed(String need, boolean isHTML) {
        if (oldViews != null) {
            SpannableStringBuilder ssb = SpannableUtils.parseStyled(getContext(), need, null);
            SpannableString need_ = SpannableUtils.toSpannableWithFlag(getContext(), ssb, isHTML);
            oldViews.needText.setText(need_);
            oldViews.needText.setVisibility(VISIBLE);
        }
    }

    /**
     * Old layout only; the rank goes through the same styled parsing as the stat text and is then
     * shown.
     */
    public void setRank(String rank) {
        if (oldViews != null) {
            SpannableStringBuilder html = SpannableUtils.parseStyled(getContext(), rank, null);
            SpannableString rank_ = SpannableUtils.toSpannable(getContext(), html);
            oldViews.rankText.setText(rank_);
            oldViews.rankText.setVisibility(VISIBLE);
        }
    }

    /**
     * Passes no level image, so only the stat text is updated.
     */
    public void setStatInfo(String str) {
        setStatInfo(str, null, "");
    }

    /**
     * In the old layout this also makes the level tip, rank and need rows visible, even if their
     * text was never set.
     */
    public void setStatInfo(ProtocolData.PortalItem_Style10 data) {
        setStatInfo(data.statInfo);
        if (oldViews != null) {
            oldViews.showAll();
        }
    }

    /**
     * An empty stateStr returns before anything changes, leaving the previous stat text; the level
     * icon and tip are set only in the old layout and only when heroLevelImg is non-empty.
     */
    public void setStatInfo(String stateStr, String heroLevelImg, String LevelStr) {
        if (TextUtils.isEmpty(stateStr)) {
            return;
        }

        if (!TextUtils.isEmpty(heroLevelImg) && oldViews != null) {
            setLevel(heroLevelImg, 0);
            if (!TextUtils.isEmpty(LevelStr)) {
                oldViews.setLevelTip(LevelStr);
            }
        }

        SpannableStringBuilder ssb = SpannableUtils.parseStyled(getContext(), stateStr, null);
        SpannableString statStr = SpannableUtils.toSpannable(getContext(), ssb);
        commonViews.statText.setText(statStr);
        // LinkMovementMethod lets link spans from the parsed markup respond to taps.
        commonViews.statText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Applies the style's text colour and, for NONE, hides the hint while keeping its space.
     */
    public void setStyle(HintStyle style) {
        hintStyle = style;

        int bgResID = HintStyle.getHintBGResID(style);
        int tcResID = HintStyle.getHintTCResID(style);

        commonViews.hintText.setTextColor(getResources().getColor(tcResID));
        commonViews.hintText.setVisibility(style != HintStyle.NONE ? VISIBLE : INVISIBLE);
    }

    public void setAvatarUrl(String url) {
        commonViews.avatar.setHeadUrl(url);
    }

    /**
     * Same effect as setAvatarUrl.
     */
    public void setAvatarUrl2(String url) {
        commonViews.avatar.setHeadUrl(url);
    }

    public void setDrawablePullover(IDrawablePullover puller) {
        this.pullover = puller;
    }

    /**
     * The argument is used directly as a View visibility constant (VISIBLE, INVISIBLE or GONE),
     * not as a score.
     */
    public void setFormatHello(int ansScore) {
        commonViews.helloText.setVisibility(ansScore);
    }

    /**
     * The number is shown as plain decimal text, e.g. 12 becomes "12".
     */
    public void setHint(int hint) {
        commonViews.hintText.setText(String.valueOf(hint));
    }

    public void setUserAccount(String name) {
        commonViews.accountText.setText(name);
    }

    private void resetStyle() {
        hintStyle = HintStyle.GRAY;
    }

    /**
     * Only a value of 1 turns the VIP mark on; imgUrl is passed to the avatar with it.
     */
    public void setVipShowIcon(int showAutorIcon, String imgUrl) {
        commonViews.avatar.setVip(showAutorIcon == 1, imgUrl);
    }

    /**
     * Rows found only in the old layout, bound from the same root on top of the shared header
     * views.
     */
    class LevelRankViews {

        public TextView needText;
        public TextView levelTip;
        public TextView rankText;

        HeroHeadViews views;

        public LevelRankViews(View rootView) {
            views = new HeroHeadViews(rootView);
            bindViews(rootView);
        }

        public void bindViews(View rootView) {
            levelTip = rootView.findViewById(R.id.my_level_tip);
            rankText = rootView.findViewById(R.id.id_rank);
            needText = rootView.findViewById(R.id.need_fen);
        }

        public void hideAll() {
            levelTip.setVisibility(View.GONE);
            rankText.setVisibility(View.GONE);
            needText.setVisibility(View.GONE);
        }

        /**
         * setStatInfo(data) uses this to reveal all three rows together.
         */
        public void showAll() {
            levelTip.setVisibility(View.VISIBLE);
            rankText.setVisibility(View.VISIBLE);
            needText.setVisibility(View.VISIBLE);
        }

        public void setLevelTip(String LevelStr) {
            levelTip.setText(LevelStr);
        }
    }

    /**
     * Views that both layouts contain; the hint is coloured from the outer view's hintStyle at
     * bind time, and later changes go through setStyle.
     */
    class HeroHeadViews {

        private TextView hintText;
        private TextView helloText;
        private TextView statText;
        private TextView accountText;

        public UserHeadView avatar;
        private ImageView levelIcon;

        public HeroHeadViews(View rootView) {
            bindViews(rootView);
        }

        public void bindViews(View rootView) {
            hintText = rootView.findViewById(R.id.hint);
            hintText.setTextColor(getResources().getColor(HintStyle.getHintTCResID(hintStyle)));
            hintText.setVisibility(hintStyle != HintStyle.NONE ? VISIBLE : INVISIBLE);

            avatar = rootView.findViewById(R.id.avatar);
            accountText = rootView.findViewById(R.id.userAccount);
            helloText = rootView.findViewById(R.id.formatHello);
            statText = rootView.findViewById(R.id.statInfo);
            levelIcon = rootView.findViewById(R.id.level);
        }

    }

    /**
     * Extra icons of the new layout; showVip and hideVip always switch both icons together.
     */
    class NewHeroViews {

        public ImageView vipIcon;
        public ImageView authorIcon;

        HeroHeadViews views;

        public NewHeroViews(View rootView) {
            views = new HeroHeadViews(rootView);
            bindViews(rootView);
        }

        public void bindViews(View rootView) {
            vipIcon = rootView.findViewById(R.id.vip_v);
            authorIcon = rootView.findViewById(R.id.author);
        }

        public void showVip() {
            authorIcon.setVisibility(View.VISIBLE);
            vipIcon.setVisibility(View.VISIBLE);
        }

        public void hideVip(){
            authorIcon.setVisibility(View.GONE);
            vipIcon.setVisibility(View.GONE);
        }
    }

}
