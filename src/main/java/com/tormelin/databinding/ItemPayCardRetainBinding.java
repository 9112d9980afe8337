/*
 * Binds the item_pay_card_retain layout to typed, final references so callers can reach each child
 * view without repeated lookups. Callers get an instance from inflate, inflateAndAttach or bind;
 * the first two inflate the layout and then hand the root to bind. bind looks up every child by
 * id, stops at the first one not found, and only when all are present passes them to the private
 * constructor. The root must be a ConstraintLayout and every id must resolve below it, or bind
 * throws before any instance exists. The references are final, so an instance stays tied to the
 * one view tree it was built from.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;
import com.tormelin.widgets.CustomCountDowView;
import com.tormelin.widgets.SpaceView;
import com.tormelin.widgets.TextViewAdapterItalic;

/**
 * If a view id is renamed, removed or retyped in the layout, the matching field, constructor
 * parameter and lookup in bind must change together, because bind requires each one to be present
 * with the declared type.
 */
public final class ItemPayCardRetainBinding implements ViewBinding {
    /**
     * Private; both getRootLayout and getRoot return this same object, one typed as
     * ConstraintLayout and one as View.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView bottomImg;

    /**
     * Typed as the project's SpaceView; the lookup in bind assigns the found view to this type, so
     * a layout view of another class fails there with a ClassCastException instead of being
     * reported as missing.
     */
    @NonNull
    public final SpaceView bottomPriceAndBg;

    /**
     * This binding only holds the reference; nothing here starts, stops or configures it, so that
     * is left to the caller.
     */
    @NonNull
    public final CustomCountDowView countDown;

    @NonNull
    public final View descBg;

    @NonNull
    public final ImageView descImg;

    @NonNull
    public final View descTopBg;

    @NonNull
    public final TextView descTv;

    /**
     * A ConstraintLayout Group draws nothing itself; changing its visibility applies to every view
     * it references in the layout, and a visibility set directly on one of those views can be
     * overwritten by the group's own.
     */
    @NonNull
    public final Group extraGroup;

    /**
     * Another Group, so the same rule applies: its visibility reaches each view it references.
     */
    @NonNull
    public final Group freeCardGroup;

    @NonNull
    public final ImageView freeCardImg;

    @NonNull
    public final TextView freeCardLabel;

    @NonNull
    public final Group freeCardMonthGroup;

    @NonNull
    public final ImageView freeCardMonthImg;

    @NonNull
    public final TextView freeCardMonthLabel;

    @NonNull
    public final TextView freeCardMonthNumTv;

    @NonNull
    public final TextView freeCardNumTv;

    @NonNull
    public final TextViewAdapterItalic freeCardTopAdd;

    @NonNull
    public final Group freeCardTopGroup;

    @NonNull
    public final ImageView freeCardTopImg;

    @NonNull
    public final TextViewAdapterItalic freeCardTopTv;

    @NonNull
    public final View gap;

    /**
     * A nested ConstraintLayout, not a leaf; bind can still fill other fields directly because
     * each lookup searches all descendants of the root, not only its direct children.
     */
    @NonNull
    public final ConstraintLayout groupMonth;

    @NonNull
    public final ConstraintLayout groupOnce;

    /**
     * A Guideline only positions the views constrained to it and is not drawn; moving it shifts
     * every view attached to it.
     */
    @NonNull
    public final Guideline leftLine;

    @NonNull
    public final TextView monthActGift;

    @NonNull
    public final TextView monthActOldGift;

    @NonNull
    public final View monthBg;

    @NonNull
    public final TextView monthDesc;

    @NonNull
    public final TextView monthFlag;

    @NonNull
    public final ImageView monthGiftIcon;

    @NonNull
    public final View monthTopBg;

    @NonNull
    public final TextView onceActGift;

    @NonNull
    public final TextView onceActOldGift;

    @NonNull
    public final View onceBg;

    @NonNull
    public final TextView onceCoin;

    @NonNull
    public final ImageView onceCoinImg;

    @NonNull
    public final TextView onceFlag;

    @NonNull
    public final ImageView onceGiftImg;

    @NonNull
    public final View onceTopBg;

    @NonNull
    public final TextView percent;

    @NonNull
    public final TextView price;

    @NonNull
    public final TextView priceOrigin;

    /**
     * Like leftLine, a non-drawing positioning reference for views constrained to it.
     */
    @NonNull
    public final Guideline rightLine;

    @NonNull
    public final View topBg;

    /**
     * From here on the fields are the project's TextViewAdapterItalic; bind requires the layout
     * views to be of that exact type or a subclass.
     */
    @NonNull
    public final TextViewAdapterItalic totalNum;

    @NonNull
    public final TextViewAdapterItalic totalOrigin;

    @NonNull
    public final TextViewAdapterItalic totalText;

    /**
     * Private so that only bind can create an instance, which means every field has been checked
     * non-null before it is assigned. The argument order must match the call at the end of bind;
     * because many parameters share a type, a swapped pair would still compile but bind the wrong
     * views.
     */
    private ItemPayCardRetainBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView bottomImg,
            @NonNull SpaceView bottomPriceAndBg, @NonNull CustomCountDowView countDown, @NonNull View descBg,
            @NonNull ImageView descImg, @NonNull View descTopBg, @NonNull TextView descTv,
            @NonNull Group extraGroup, @NonNull Group freeCardGroup, @NonNull ImageView freeCardImg,
            @NonNull TextView freeCardLabel, @NonNull Group freeCardMonthGroup,
            @NonNull ImageView freeCardMonthImg, @NonNull TextView freeCardMonthLabel,
            @NonNull TextView freeCardMonthNumTv, @NonNull TextView freeCardNumTv,
            @NonNull TextViewAdapterItalic freeCardTopAdd, @NonNull Group freeCardTopGroup,
            @NonNull ImageView freeCardTopImg, @NonNull TextViewAdapterItalic freeCardTopTv,
            @NonNull View gap, @NonNull ConstraintLayout groupMonth,
            @NonNull ConstraintLayout groupOnce, @NonNull Guideline leftLine,
            @NonNull TextView monthActGift, @NonNull TextView monthActOldGift,
            @NonNull View monthBg, @NonNull TextView monthDesc, @NonNull TextView monthFlag,
            @NonNull ImageView monthGiftIcon, @NonNull View monthTopBg,
            @NonNull TextView onceActGift, @NonNull TextView onceActOldGift,
            @NonNull View onceBg, @NonNull TextView onceCoin, @NonNull ImageView onceCoinImg,
            @NonNull TextView onceFlag, @NonNull ImageView onceGiftImg, @NonNull View onceTopBg,
            @NonNull TextView percent, @NonNull TextView price, @NonNull TextView priceOrigin,
            @NonNull Guideline rightLine, @NonNull View topBg,
            @NonNull TextViewAdapterItalic totalNum, @NonNull TextViewAdapterItalic totalOrigin,
            @NonNull TextViewAdapterItalic totalText) {
        // Plain assignments with no checks; the non-null guarantee comes entirely from bind, the
        // only caller.
        this.rootLayout = rootLayout;
        this.bottomImg = bottomImg;
        this.bottomPriceAndBg = bottomPriceAndBg;
        this.countDown = countDown;
        this.descBg = descBg;
        this.descImg = descImg;
        this.descTopBg = descTopBg;
        this.descTv = descTv;
        this.extraGroup = extraGroup;
        this.freeCardGroup = freeCardGroup;
        this.freeCardImg = freeCardImg;
        this.freeCardLabel = freeCardLabel;
        this.freeCardMonthGroup = freeCardMonthGroup;
        this.freeCardMonthImg = freeCardMonthImg;
        this.freeCardMonthLabel = freeCardMonthLabel;
        this.freeCardMonthNumTv = freeCardMonthNumTv;
        this.freeCardNumTv = freeCardNumTv;
        this.freeCardTopAdd = freeCardTopAdd;
        this.freeCardTopGroup = freeCardTopGroup;
        this.freeCardTopImg = freeCardTopImg;
        this.freeCardTopTv = freeCardTopTv;
        this.gap = gap;
        this.groupMonth = groupMonth;
        this.groupOnce = groupOnce;
        this.leftLine = leftLine;
        this.monthActGift = monthActGift;
        this.monthActOldGift = monthActOldGift;
        this.monthBg = monthBg;
        this.monthDesc = monthDesc;
        this.monthFlag = monthFlag;
        this.monthGiftIcon = monthGiftIcon;
        this.monthTopBg = monthTopBg;
        this.onceActGift = onceActGift;
        this.onceActOldGift = onceActOldGift;
        this.onceBg = onceBg;
        this.onceCoin = onceCoin;
        this.onceCoinImg = onceCoinImg;
        this.onceFlag = onceFlag;
        this.onceGiftImg = onceGiftImg;
        this.onceTopBg = onceTopBg;
        this.percent = percent;
        this.price = price;
        this.priceOrigin = priceOrigin;
        this.rightLine = rightLine;
        this.topBg = topBg;
        this.totalNum = totalNum;
        this.totalOrigin = totalOrigin;
        this.totalText = totalText;
    }

    /**
     * Gives callers the root as a ConstraintLayout so they can use its layout API without a cast.
     */
    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Required by ViewBinding; returns the root widened to View, for example to set as content or
     * add to a container.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with no parent, so the root's layout attributes get no LayoutParams here; a
     * container normally assigns defaults when the view is added later.
     */
    @NonNull
    public static ItemPayCardRetainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAndAttach(inflater, null, false);
    }

    /**
     * Passing parent to inflate while always passing false for attaching lets the parent build
     * LayoutParams from the root's layout attributes without adding it; the add happens here only
     * when attachToParent is true. With attachToParent true, parent must not be null, since
     * addView is called on it.
     */
    @NonNull
    public static ItemPayCardRetainBinding inflateAndAttach(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_pay_card_retain, parent, false);
        if (attachToParent) {
            // The view is added before bind runs, so if bind then throws for a missing view, the
            // root is already inside parent.
            parent.addView(root);
        }
        // The binding is built on the same root that may have just been added, so its getRoot
        // returns that attached view.
        return bind(root);
    }

    /**
     * Accepts any root whose tree holds this layout's ids, such as a view inflated elsewhere; the
     * root itself must be a ConstraintLayout or the cast in the final return throws
     * ClassCastException.
     */
    @NonNull
    public static ItemPayCardRetainBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress; because it is assigned before each search, after
        // a break it still names the view that was not found, which the code after the block
        // reports.
        int id;
        // Labelled block: each failed check breaks out to the error path below, while success
        // returns from inside, so the code after the block runs only when a view is missing.
        missingId: {
            id = R.id.bottom_img;
            // findChildViewById searches the descendants of rootView and returns null when none
            // has the id; its generic result is cast to the declared type, so a view of the wrong
            // class throws ClassCastException here rather than counting as missing.
            ImageView bottomImg = ViewBindings.findChildViewById(rootView, id);
            if (bottomImg == null) {
                break missingId;
            }

            // Checks run in this order and stop at the first null, so if several views are missing
            // only the earliest in this sequence is reported; for example, with both desc_tv and
            // price absent, the message names desc_tv.
            id = R.id.bottom_price_and_bg;
            SpaceView bottomPriceAndBg = ViewBindings.findChildViewById(rootView, id);
            if (bottomPriceAndBg == null) {
                break missingId;
            }

            id = R.id.count_down;
            CustomCountDowView countDown = ViewBindings.findChildViewById(rootView, id);
            if (countDown == null) {
                break missingId;
            }

            id = R.id.desc_bg;
            View descBg = ViewBindings.findChildViewById(rootView, id);
            if (descBg == null) {
                break missingId;
            }

            id = R.id.desc_img;
            ImageView descImg = ViewBindings.findChildViewById(rootView, id);
            if (descImg == null) {
                break missingId;
            }

            id = R.id.desc_top_bg;
            View descTopBg = ViewBindings.findChildViewById(rootView, id);
            if (descTopBg == null) {
                break missingId;
            }

            id = R.id.desc_tv;
            TextView descTv = ViewBindings.findChildViewById(rootView, id);
            if (descTv == null) {
                break missingId;
            }

            // A Group is a View with its own id, so it is found and checked exactly like the drawn
            // views.
            id = R.id.extra_group;
            Group extraGroup = ViewBindings.findChildViewById(rootView, id);
            if (extraGroup == null) {
                break missingId;
            }

            id = R.id.free_card_group;
            Group freeCardGroup = ViewBindings.findChildViewById(rootView, id);
            if (freeCardGroup == null) {
                break missingId;
            }

            id = R.id.free_card_img;
            ImageView freeCardImg = ViewBindings.findChildViewById(rootView, id);
            if (freeCardImg == null) {
                break missingId;
            }

            id = R.id.free_card_label;
            TextView freeCardLabel = ViewBindings.findChildViewById(rootView, id);
            if (freeCardLabel == null) {
                break missingId;
            }

            id = R.id.free_card_month_group;
            Group freeCardMonthGroup = ViewBindings.findChildViewById(rootView, id);
            if (freeCardMonthGroup == null) {
                break missingId;
            }

            id = R.id.free_card_month_img;
            ImageView freeCardMonthImg = ViewBindings.findChildViewById(rootView, id);
            if (freeCardMonthImg == null) {
                break missingId;
            }

            id = R.id.free_card_month_label;
            TextView freeCardMonthLabel = ViewBindings.findChildViewById(rootView, id);
            if (freeCardMonthLabel == null) {
                break missingId;
            }

            id = R.id.free_card_month_num_tv;
            TextView freeCardMonthNumTv = ViewBindings.findChildViewById(rootView, id);
            if (freeCardMonthNumTv == null) {
                break missingId;
            }

            id = R.id.free_card_num_tv;
            TextView freeCardNumTv = ViewBindings.findChildViewById(rootView, id);
            if (freeCardNumTv == null) {
                break missingId;
            }

            id = R.id.free_card_top_add;
            TextViewAdapterItalic freeCardTopAdd = ViewBindings.findChildViewById(rootView, id);
            if (freeCardTopAdd == null) {
                break missingId;
            }

            id = R.id.free_card_top_group;
            Group freeCardTopGroup = ViewBindings.findChildViewById(rootView, id);
            if (freeCardTopGroup == null) {
                break missingId;
            }

            id = R.id.free_card_top_img;
            ImageView freeCardTopImg = ViewBindings.findChildViewById(rootView, id);
            if (freeCardTopImg == null) {
                break missingId;
            }

            id = R.id.free_card_top_tv;
            TextViewAdapterItalic freeCardTopTv = ViewBindings.findChildViewById(rootView, id);
            if (freeCardTopTv == null) {
                break missingId;
            }

            id = R.id.gap;
            View gap = ViewBindings.findChildViewById(rootView, id);
            if (gap == null) {
                break missingId;
            }

            id = R.id.group_month;
            ConstraintLayout groupMonth = ViewBindings.findChildViewById(rootView, id);
            if (groupMonth == null) {
                break missingId;
            }

            id = R.id.group_once;
            ConstraintLayout groupOnce = ViewBindings.findChildViewById(rootView, id);
            if (groupOnce == null) {
                break missingId;
            }

            id = R.id.left_line;
            Guideline leftLine = ViewBindings.findChildViewById(rootView, id);
            if (leftLine == null) {
                break missingId;
            }

            id = R.id.month_act_gift;
            TextView monthActGift = ViewBindings.findChildViewById(rootView, id);
            if (monthActGift == null) {
                break missingId;
            }

            id = R.id.month_act_old_gift;
            TextView monthActOldGift = ViewBindings.findChildViewById(rootView, id);
            if (monthActOldGift == null) {
                break missingId;
            }

            id = R.id.month_bg;
            View monthBg = ViewBindings.findChildViewById(rootView, id);
            if (monthBg == null) {
                break missingId;
            }

            id = R.id.month_desc;
            TextView monthDesc = ViewBindings.findChildViewById(rootView, id);
            if (monthDesc == null) {
                break missingId;
            }

            id = R.id.month_flag;
            TextView monthFlag = ViewBindings.findChildViewById(rootView, id);
            if (monthFlag == null) {
                break missingId;
            }

            id = R.id.month_gift_icon;
            ImageView monthGiftIcon = ViewBindings.findChildViewById(rootView, id);
            if (monthGiftIcon == null) {
                break missingId;
            }

            id = R.id.month_top_bg;
            View monthTopBg = ViewBindings.findChildViewById(rootView, id);
            if (monthTopBg == null) {
                break missingId;
            }

            id = R.id.once_act_gift;
            TextView onceActGift = ViewBindings.findChildViewById(rootView, id);
            if (onceActGift == null) {
                break missingId;
            }

            id = R.id.once_act_old_gift;
            TextView onceActOldGift = ViewBindings.findChildViewById(rootView, id);
            if (onceActOldGift == null) {
                break missingId;
            }

            id = R.id.once_bg;
            View onceBg = ViewBindings.findChildViewById(rootView, id);
            if (onceBg == null) {
                break missingId;
            }

            id = R.id.once_coin;
            TextView onceCoin = ViewBindings.findChildViewById(rootView, id);
            if (onceCoin == null) {
                break missingId;
            }

            id = R.id.once_coin_img;
            ImageView onceCoinImg = ViewBindings.findChildViewById(rootView, id);
            if (onceCoinImg == null) {
                break missingId;
            }

            id = R.id.once_flag;
            TextView onceFlag = ViewBindings.findChildViewById(rootView, id);
            if (onceFlag == null) {
                break missingId;
            }

            id = R.id.once_gift_img;
            ImageView onceGiftImg = ViewBindings.findChildViewById(rootView, id);
            if (onceGiftImg == null) {
                break missingId;
            }

            id = R.id.once_top_bg;
            View onceTopBg = ViewBindings.findChildViewById(rootView, id);
            if (onceTopBg == null) {
                break missingId;
            }

            id = R.id.percent;
            TextView percent = ViewBindings.findChildViewById(rootView, id);
            if (percent == null) {
                break missingId;
            }

            id = R.id.price;
            TextView price = ViewBindings.findChildViewById(rootView, id);
            if (price == null) {
                break missingId;
            }

            id = R.id.price_origin;
            TextView priceOrigin = ViewBindings.findChildViewById(rootView, id);
            if (priceOrigin == null) {
                break missingId;
            }

            id = R.id.right_line;
            Guideline rightLine = ViewBindings.findChildViewById(rootView, id);
            if (rightLine == null) {
                break missingId;
            }

            id = R.id.top_bg;
            View topBg = ViewBindings.findChildViewById(rootView, id);
            if (topBg == null) {
                break missingId;
            }

            id = R.id.total_num;
            TextViewAdapterItalic totalNum = ViewBindings.findChildViewById(rootView, id);
            if (totalNum == null) {
                break missingId;
            }

            id = R.id.total_origin;
            TextViewAdapterItalic totalOrigin = ViewBindings.findChildViewById(rootView, id);
            if (totalOrigin == null) {
                break missingId;
            }

            id = R.id.total_text;
            TextViewAdapterItalic totalText = ViewBindings.findChildViewById(rootView, id);
            if (totalText == null) {
                break missingId;
            }

            // Reached only when every lookup above succeeded. The root is cast rather than looked
            // up, because it is the ConstraintLayout itself and needs no id.
            return new ItemPayCardRetainBinding((ConstraintLayout) rootView, bottomImg, bottomPriceAndBg,
                    countDown, descBg, descImg, descTopBg, descTv, extraGroup, freeCardGroup,
                    freeCardImg, freeCardLabel, freeCardMonthGroup, freeCardMonthImg,
                    freeCardMonthLabel, freeCardMonthNumTv, freeCardNumTv, freeCardTopAdd,
                    freeCardTopGroup, freeCardTopImg, freeCardTopTv, gap, groupMonth, groupOnce,
                    leftLine, monthActGift, monthActOldGift, monthBg, monthDesc, monthFlag,
                    monthGiftIcon, monthTopBg, onceActGift, onceActOldGift, onceBg, onceCoin,
                    onceCoinImg, onceFlag, onceGiftImg, onceTopBg, percent, price, priceOrigin,
                    rightLine, topBg, totalNum, totalOrigin, totalText);
        }
        // getResourceName turns the numeric id into its full name, in the form package:id/entry,
        // for the message; it throws Resources.NotFoundException instead if the id is unknown to
        // these resources.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is signalled with NullPointerException, so a caller that wants to recover
        // from a layout mismatch must catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
