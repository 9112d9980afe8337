/*
 * Inflates the activity_new_sign layout and keeps a final, typed reference to each required child
 * view, so callers never do their own id lookups. Both inflate overloads end in bind. bind looks
 * up every child by id under the root, stops at the first one that is absent and throws, and
 * otherwise passes them all to the private constructor in one call. The exp_level_view child is
 * not stored as a view but wrapped in its own ExpLevelViewBinding. Because instances come only
 * from bind, every field is set once and points into the same root.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;
import com.tormelin.UserHeadView;
import com.tormelin.common.view.NavigationBar;
import com.tormelin.widgets.AutoScrollViewPager;
import com.tormelin.widgets.page.CirclePageIndicator;
import com.tormelin.zone.style.view.ExpandableHeightListView;
import com.changu.imageviewlib.roundimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityNewSignBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy. bind casts the view it is given to LinearLayout, so the
   * layout's top element has to be one.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final TextView account;

  @NonNull
  public final RoundedImageView banner1;

  @NonNull
  public final RoundedImageView banner2;

  @NonNull
  public final RoundedImageView banner3;

  @NonNull
  public final AutoScrollViewPager banners;

  @NonNull
  public final CirclePageIndicator bannersIndicator;

  @NonNull
  public final ExpandableHeightListView baseTask;

  @NonNull
  public final View dividerBaseTask;

  @NonNull
  public final AutoScrollViewPager exchanges;

  /**
   * Holds the nested binding built from the exp_level_view child rather than the view itself, so
   * that child's own views are reached through this object.
   */
  @NonNull
  public final ExpLevelViewBinding expLevelView;

  @NonNull
  public final UserHeadView headAvatar;

  @NonNull
  public final CirclePageIndicator indicator;

  @NonNull
  public final ExpandableHeightListView list;

  @NonNull
  public final TextView moreExchanges;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final FrameLayout panelBanners;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final ScrollView scrollContent;

  @NonNull
  public final LinearLayout signLottery;

  @NonNull
  public final RecyclerView signWeek;

  @NonNull
  public final TextView titleBaseTask;

  @NonNull
  public final TextView titleDailyTask;

  @NonNull
  public final TextView tvContinue;

  @NonNull
  public final TextView txtCredit;

  @NonNull
  public final ImageView vipImg;

  /**
   * Private, so instances come only from bind after every required view has been found. The
   * constructor itself only stores its arguments and checks nothing.
   */
  private ActivityNewSignBinding(@NonNull LinearLayout rootLayout, @NonNull TextView account,
      @NonNull RoundedImageView banner1, @NonNull RoundedImageView banner2,
      @NonNull RoundedImageView banner3, @NonNull AutoScrollViewPager banners,
      @NonNull CirclePageIndicator bannersIndicator, @NonNull ExpandableHeightListView baseTask,
      @NonNull View dividerBaseTask, @NonNull AutoScrollViewPager exchanges,
      @NonNull ExpLevelViewBinding expLevelView, @NonNull UserHeadView headAvatar,
      @NonNull CirclePageIndicator indicator, @NonNull ExpandableHeightListView list,
      @NonNull TextView moreExchanges, @NonNull NavigationBar navigationBar,
      @NonNull FrameLayout panelBanners, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull ScrollView scrollContent, @NonNull LinearLayout signLottery,
      @NonNull RecyclerView signWeek, @NonNull TextView titleBaseTask,
      @NonNull TextView titleDailyTask, @NonNull TextView tvContinue, @NonNull TextView txtCredit,
      @NonNull ImageView vipImg) {
    this.rootLayout = rootLayout;
    this.account = account;
    this.banner1 = banner1;
    this.banner2 = banner2;
    this.banner3 = banner3;
    this.banners = banners;
    this.bannersIndicator = bannersIndicator;
    this.baseTask = baseTask;
    this.dividerBaseTask = dividerBaseTask;
    this.exchanges = exchanges;
    this.expLevelView = expLevelView;
    this.headAvatar = headAvatar;
    this.indicator = indicator;
    this.list = list;
    this.moreExchanges = moreExchanges;
    this.navigationBar = navigationBar;
    this.panelBanners = panelBanners;
    this.refreshLayout = refreshLayout;
    this.scrollContent = scrollContent;
    this.signLottery = signLottery;
    this.signWeek = signWeek;
    this.titleBaseTask = titleBaseTask;
    this.titleDailyTask = titleDailyTask;
    this.tvContinue = tvContinue;
    this.txtCredit = txtCredit;
    this.vipImg = vipImg;
  }

  /**
   * Returns the same object as getRoot, but typed as LinearLayout so callers need no cast.
   */
  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  /**
   * The view to hand to setContentView or add to a container; it is the exact view that was passed
   * to bind.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere; the caller must place getRoot() itself.
   */
  @NonNull
  public static ActivityNewSignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater build layout params that suit that container even when
   * nothing is attached. When attachToParent is true, parent must be non-null because addView is
   * called on it directly.
   */
  @NonNull
  public static ActivityNewSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and attaches by hand below. That way the returned
    // View is the layout root, not the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.activity_new_sign, parent, false);
    if (attachToParent) {
      // Attaching happens before bind runs, so if a child is missing bind still throws after the
      // root has already been added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a view inflated elsewhere. rootView must be a LinearLayout containing every id
   * looked up below, or this throws.
   */
  @NonNull
  public static ActivityNewSignBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Any break out of this labeled block skips the return and falls to the throw below, with id
    // still set to the first view not found. Views after that one are never looked up.
    missingId: {
      id = R.id.account;
      // findChildViewById searches the children of rootView, not rootView itself. The generic
      // result is cast on assignment, so a view with this id but another class throws
      // ClassCastException instead of breaking out.
      TextView account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.banner_1;
      RoundedImageView banner1 = ViewBindings.findChildViewById(rootView, id);
      if (banner1 == null) {
        break missingId;
      }

      id = R.id.banner_2;
      RoundedImageView banner2 = ViewBindings.findChildViewById(rootView, id);
      if (banner2 == null) {
        break missingId;
      }

      id = R.id.banner_3;
      RoundedImageView banner3 = ViewBindings.findChildViewById(rootView, id);
      if (banner3 == null) {
        break missingId;
      }

      id = R.id.banners;
      AutoScrollViewPager banners = ViewBindings.findChildViewById(rootView, id);
      if (banners == null) {
        break missingId;
      }

      id = R.id.banners_indicator;
      CirclePageIndicator bannersIndicator = ViewBindings.findChildViewById(rootView, id);
      if (bannersIndicator == null) {
        break missingId;
      }

      id = R.id.base_task;
      ExpandableHeightListView baseTask = ViewBindings.findChildViewById(rootView, id);
      if (baseTask == null) {
        break missingId;
      }

      id = R.id.divider_base_task;
      View dividerBaseTask = ViewBindings.findChildViewById(rootView, id);
      if (dividerBaseTask == null) {
        break missingId;
      }

      id = R.id.exchanges;
      AutoScrollViewPager exchanges = ViewBindings.findChildViewById(rootView, id);
      if (exchanges == null) {
        break missingId;
      }

      id = R.id.exp_level_view;
      // Looked up as a plain View because ExpLevelViewBinding.bind below binds it in turn; any
      // checks on its own children happen inside that call.
      View expLevelView = ViewBindings.findChildViewById(rootView, id);
      if (expLevelView == null) {
        break missingId;
      }
      ExpLevelViewBinding binding_expLevelView = ExpLevelViewBinding.bind(expLevelView);

      id = R.id.head_avatar;
      UserHeadView headAvatar = ViewBindings.findChildViewById(rootView, id);
      if (headAvatar == null) {
        break missingId;
      }

      id = R.id.indicator;
      CirclePageIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.list;
      ExpandableHeightListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.more_exchanges;
      TextView moreExchanges = ViewBindings.findChildViewById(rootView, id);
      if (moreExchanges == null) {
        break missingId;
      }

      id = R.id.navigationBar;
      NavigationBar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.panel_banners;
      FrameLayout panelBanners = ViewBindings.findChildViewById(rootView, id);
      if (panelBanners == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      ScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.sign_lottery;
      LinearLayout signLottery = ViewBindings.findChildViewById(rootView, id);
      if (signLottery == null) {
        break missingId;
      }

      id = R.id.sign_week;
      RecyclerView signWeek = ViewBindings.findChildViewById(rootView, id);
      if (signWeek == null) {
        break missingId;
      }

      id = R.id.title_base_task;
      TextView titleBaseTask = ViewBindings.findChildViewById(rootView, id);
      if (titleBaseTask == null) {
        break missingId;
      }

      id = R.id.title_daily_task;
      TextView titleDailyTask = ViewBindings.findChildViewById(rootView, id);
      if (titleDailyTask == null) {
        break missingId;
      }

      id = R.id.tv_continue;
      TextView tvContinue = ViewBindings.findChildViewById(rootView, id);
      if (tvContinue == null) {
        break missingId;
      }

      id = R.id.txt_credit;
      TextView txtCredit = ViewBindings.findChildViewById(rootView, id);
      if (txtCredit == null) {
        break missingId;
      }

      id = R.id.vipImg;
      ImageView vipImg = ViewBindings.findChildViewById(rootView, id);
      if (vipImg == null) {
        break missingId;
      }

      // All lookups have succeeded here; the cast still throws ClassCastException if the root is
      // not a LinearLayout.
      return new ActivityNewSignBinding((LinearLayout) rootView, account, banner1, banner2,
          banner3, banners, bannersIndicator, baseTask, dividerBaseTask, exchanges,
          binding_expLevelView, headAvatar, indicator, list, moreExchanges, navigationBar,
          panelBanners, refreshLayout, scrollContent, signLottery, signWeek, titleBaseTask,
          titleDailyTask, tvContinue, txtCredit, vipImg);
    }
    // Turns the numeric id into its full resource name, in the form package:type/entry, so the
    // message names the view. Reached only through a break above.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout that has every view except vipImg passes every earlier check and ends
    // here with the vipImg id's name in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
