/*
 * Gives the activity_chang_xiang layout a typed view holder under a RelativeLayout root. inflate
 * expands the layout under an optional parent and passes its root to bind. bind resolves seventeen
 * children by id in a fixed order and builds the holder only when every one is present. The first
 * view not found stops the chain and is reported by resource name in a NullPointerException.
 * Callers reach the views through the public final fields, and the root through getRoot or
 * getRootLayout.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.tormelin.R;
import com.tormelin.common.view.NavigationBar;
import com.tormelin.zone.style.view.ExpandableHeightGridView;
import com.changu.imageviewlib.roundimageview.RoundedImageView;

public final class ActivityChangXiangBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final RoundedImageView banner;

    /**
     * Declared as a plain View, so the layout may use any widget type under the banner_line id.
     */
    @NonNull
    public final View bannerLine;

    @NonNull
    public final TextView bookMore;

    @NonNull
    public final TextView bookTitle;

    @NonNull
    public final ExpandableHeightGridView bookVipCard;

    @NonNull
    public final TextView bottomOpen;

    @NonNull
    public final ViewPager2 cards;

    @NonNull
    public final NavigationBar navigationBar;

    @NonNull
    public final LinearLayout panelBooks;

    @NonNull
    public final ExpandableHeightGridView panelIcons;

    @NonNull
    public final FrameLayout panelTask;

    @NonNull
    public final ExpandableHeightGridView panelVipCard;

    /**
     * The element with id scroll_view must be a NestedScrollView; any other class under that id
     * fails the typed assignment in bind.
     */
    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView taskSubTitle;

    @NonNull
    public final TextView taskTitle;

    @NonNull
    public final TextView vipMore;

    @NonNull
    public final TextView vipTitle;

    /**
     * Private, so the only caller is bind, which passes views it has already checked for null;
     * this keeps the NonNull annotations true for every instance.
     */
    private ActivityChangXiangBinding(@NonNull RelativeLayout root, @NonNull RoundedImageView banner,
                                      @NonNull View bannerLine, @NonNull TextView bookMore, @NonNull TextView bookTitle,
                                      @NonNull ExpandableHeightGridView bookVipCard, @NonNull TextView bottomOpen,
                                      @NonNull ViewPager2 cards, @NonNull NavigationBar navigationBar,
                                      @NonNull LinearLayout panelBooks, @NonNull ExpandableHeightGridView panelIcons,
                                      @NonNull FrameLayout panelTask, @NonNull ExpandableHeightGridView panelVipCard,
                                      @NonNull NestedScrollView scrollView, @NonNull TextView taskSubTitle,
                                      @NonNull TextView taskTitle, @NonNull TextView vipMore,
                                      @NonNull TextView vipTitle) {
        this.root = root;
        this.banner = banner;
        this.bannerLine = bannerLine;
        this.bookMore = bookMore;
        this.bookTitle = bookTitle;
        this.bookVipCard = bookVipCard;
        this.bottomOpen = bottomOpen;
        this.cards = cards;
        this.navigationBar = navigationBar;
        this.panelBooks = panelBooks;
        this.panelIcons = panelIcons;
        this.panelTask = panelTask;
        this.panelVipCard = panelVipCard;
        this.scrollView = scrollView;
        this.taskSubTitle = taskSubTitle;
        this.taskTitle = taskTitle;
        this.vipMore = vipMore;
        this.vipTitle = vipTitle;
    }

    /**
     * Same object as getRoot, exposed with its RelativeLayout type.
     */
    @NonNull
    public RelativeLayout getRootLayout() {
        return root;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ActivityChangXiangBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is not attached and gets no layout params derived
        // from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityChangXiangBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToRoot) {
        // The inflater gets false so the returned view is the layout root itself, which bind
        // expects; parent only supplies layout params here. A true attachToRoot then adds the root
        // to parent, so parent must not be null in that case.
        View root = inflater.inflate(R.layout.activity_chang_xiang, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each result is cast to the declared field type on assignment. An id bound to a different
     * widget class therefore fails with ClassCastException, not with the missing-view exception.
     * Reordering the lookups only changes which missing id is reported first.
     */
    @NonNull
    public static ActivityChangXiangBinding bind(@NonNull View rootView) {
        // Holds the id being looked up so a missing view can be named in the exception.
        int id;
        missingId:
        {
            id = R.id.banner;
            RoundedImageView banner = ViewBindings.findChildViewById(rootView, id);
            if (banner == null) {
                break missingId;
            }

            id = R.id.banner_line;
            View bannerLine = ViewBindings.findChildViewById(rootView, id);
            if (bannerLine == null) {
                break missingId;
            }

            id = R.id.book_more;
            TextView bookMore = ViewBindings.findChildViewById(rootView, id);
            if (bookMore == null) {
                break missingId;
            }

            id = R.id.book_title;
            TextView bookTitle = ViewBindings.findChildViewById(rootView, id);
            if (bookTitle == null) {
                break missingId;
            }

            id = R.id.book_vip_card;
            ExpandableHeightGridView bookVipCard = ViewBindings.findChildViewById(rootView, id);
            if (bookVipCard == null) {
                break missingId;
            }

            id = R.id.bottom_open;
            TextView bottomOpen = ViewBindings.findChildViewById(rootView, id);
            if (bottomOpen == null) {
                break missingId;
            }

            id = R.id.cards;
            ViewPager2 cards = ViewBindings.findChildViewById(rootView, id);
            if (cards == null) {
                break missingId;
            }

            id = R.id.navigationBar;
            NavigationBar navigationBar = ViewBindings.findChildViewById(rootView, id);
            if (navigationBar == null) {
                break missingId;
            }

            id = R.id.panel_books;
            LinearLayout panelBooks = ViewBindings.findChildViewById(rootView, id);
            if (panelBooks == null) {
                break missingId;
            }

            id = R.id.panel_icons;
            ExpandableHeightGridView panelIcons = ViewBindings.findChildViewById(rootView, id);
            if (panelIcons == null) {
                break missingId;
            }

            id = R.id.panel_task;
            FrameLayout panelTask = ViewBindings.findChildViewById(rootView, id);
            if (panelTask == null) {
                break missingId;
            }

            id = R.id.panel_vip_card;
            ExpandableHeightGridView panelVipCard = ViewBindings.findChildViewById(rootView, id);
            if (panelVipCard == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            // The id names mix snake case and camel case (task_subTitle, vipMore, navigationBar),
            // and each must match the layout's android:id exactly.
            id = R.id.task_subTitle;
            TextView taskSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (taskSubTitle == null) {
                break missingId;
            }

            id = R.id.task_title;
            TextView taskTitle = ViewBindings.findChildViewById(rootView, id);
            if (taskTitle == null) {
                break missingId;
            }

            id = R.id.vipMore;
            TextView vipMore = ViewBindings.findChildViewById(rootView, id);
            if (vipMore == null) {
                break missingId;
            }

            id = R.id.vipTitle;
            TextView vipTitle = ViewBindings.findChildViewById(rootView, id);
            if (vipTitle == null) {
                break missingId;
            }

            // Reached only if none of the seventeen lookups broke out. The root cast assumes the
            // layout's top element is a RelativeLayout.
            return new ActivityChangXiangBinding((RelativeLayout) rootView, banner, bannerLine,
                    bookMore, bookTitle, bookVipCard, bottomOpen, cards, navigationBar, panelBooks,
                    panelIcons, panelTask, panelVipCard, scrollView, taskSubTitle, taskTitle,
                    vipMore, vipTitle);
        }
        // id still holds the value set just before the lookup that failed. For example, if banner
        // through cards are found but navigationBar is not, the message names the navigationBar
        // id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
