/*
 * Drives a daily sign-in screen. It loads the week-by-week sign record from request 40046 and
 * shows today's reward, banners, recommended books, past lottery prizes and rule links. From there
 * the user can submit a make-up for a chosen date (40047), open that date's prize list (40048) and
 * draw a prize (40049). onCreate caches format strings, binds views and issues the first load, and
 * the 40046 callback fills every section, then calls refreshSignDays to build one row of seven day
 * cells per week. All clicks funnel through onClick, which reads dates and links stored as view
 * tags and starts the matching request or overlay; overlays record themselves in currentPanel so
 * the back and menu keys and a reload can close whichever is open. replenishButton's tag doubles
 * as the chosen make-up date and as the flag onResume checks before reloading.
 */
package com.tormelin.sign;

import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.RotateDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormelin.analytics.AnalyticsManager;
import com.tormelin.AppConfig;
import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.R;
import com.tormelin.advertise.AdvertiseView;
import com.tormelin.bookshelf.BookshelfHelper;
import com.tormelin.changdulib.util.storage.StorageUtils;
import com.tormelin.common.ToastUtil;
import com.tormelin.common.data.DataErrorHandler;
import com.tormelin.common.data.DataRequester;
import com.tormelin.common.data.IDrawablePullover;
import com.tormelin.common.data.DrawablePulloverFactory;
import com.tormelin.common.data.PullCallback;
import com.tormelin.common.data.PullContext;
import com.tormelin.common.data.ProtocolType;
import com.tormelin.common.view.NavigationBar;
import com.tormelin.common.view.RefreshGroup;
import com.tormelin.html.HtmlImageGetter;
import com.tormelin.netprotocol.NdDataHelper;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.ProtocolData.Response_40046_BookItem;
import com.tormelin.netprotocol.ProtocolData.Response_40046_SubjectItem;
import com.tormelin.netprotocol.netreader.NetWriter;
import com.tormelin.skin.SkinManager;
import com.tormelin.util.ClickUtil;
import com.tormelin.frameutil.ResourceUtils;
import com.tormelin.zone.ndaction.NdActionHandler;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class SignActivity extends BaseActivity implements OnClickListener {
    private static final int BANNER_COUNT = 2;
    private static final int STATUS_UNSIGNED = 0;
    private static final int STATUS_SIGNED = 1;
    private static final int STATUS_PENDING = 2;
    private static final int STATUS_LOTTERY = 3;

    /**
     * View ids that onClick lets through without the 500 ms ClickUtil.canClick throttle. Only the
     * sign checkbox is added, so every rapid toggle of it is applied. The set is static and filled
     * once by the static block, so all instances share it.
     */
    private static Set<Integer> UNTHROTTLED_IDS = new HashSet<Integer>();

    static {
        UNTHROTTLED_IDS.add(R.id.sign_checkbox);
    }

    private NavigationBar navigationBar;
    private AdvertiseView advertiseView;
    private ImageView headerImage;
    private String signPageTitle;
    private String signCountFormat;
    private String signResultFormat;
    private String replenishCountFormat;
    private String lotteryResultFormat;
    private String replenishVoucherFormat;
    private String replenishExpFormat;
    private String signLessFormat;
    private TextView signGradeView;
    private TextView signTextView;
    private TextView signCountView;
    private TextView signResultView;
    private TextView replenishCountView;
    private TextView resultMsgView;
    private TextView advView;
    private TextView ruleView;
    private TextView replenishVoucherView;
    private TextView replenishExpView;
    private TextView replenishHelpView;
    private TextView signFlowWxView;
    private TextView signLessView;
    private View resultDetailView;
    private TextView recommendMoreView;
    private View lastLotteryResultView;
    private View currentPanel;
    private View signRulesView;
    private View ruleTitleView;
    private View bannersView;
    private View lotteryView;
    private ImageView resultImageView;
    private View alertView;
    private IDrawablePullover imagePuller;
    private View replenishView;
    private Button replenishButton;
    private Button lotteryButton;
    private RefreshGroup refreshGroup;
    private View advContainerView;
    private View placeholderView;

    /**
     * Remaining make-up chances from the last successful 40046 response, replaced on each success.
     * It stays null until then. showReplenishPanel reads it, and day cells only get click
     * listeners from refreshSignDays, which runs from that same response, so the panel is reached
     * only after this is set.
     */
    private AtomicInteger canBackChance;
    /**
     * Sign count from the last successful 40046 response, formatted into signCountView through
     * signCountFormat.
     */
    private AtomicInteger signCount;

    /**
     * Flat list of day records read in groups of seven by refreshSignDays, one group per week row.
     * It is only replaced when a response carries a non-empty list, so an empty list keeps the
     * previous calendar on screen.
     */
    List<ProtocolData.Response_40046_SignItem> signItems;
    /**
     * Set by showLotteryItems from a 40048 response; getLotteryImageUrl searches it by lotteryId
     * to find the picture for a drawn prize.
     */
    List<ProtocolData.Response_40048_Items> lotteryItems;// 本次奖品列表
    c.e.a.q coinAnimator;

    private LinearLayout lastLotteryContainer; // 全部奖品展示区域
    private LinearLayout lotteryPresentList; // 抽奖奖品布局
    private LinearLayout lotteryContainer; // 抽奖展示列表
    /**
     * Parent of the week rows; each row is an inflated activity_signs_layout with id
     * LOTTERY_ID_OFFSET + row index, so later refreshes find and reuse it.
     */
    private LinearLayout signDaysLayout;
    private LinearLayout userReadBooksContainer;
    private View expandView;
    private View checkboxView;
    private View orderListView;

    private View resultView;
    private final int sunId = R.id.sun;// sign_item 特殊处理id
    /**
     * Position j inside each seven-item group of signItems binds to the cell with id dayIds[j], so
     * the server's order inside a week must match this Monday-first order.
     */
    private int[] dayIds = {R.id.mon, R.id.tues, R.id.wed, R.id.thur, R.id.fri,
            R.id.sat, R.id.sun};
    /**
     * Banner slots: banners.get(i) goes to the view with id bannerIds[i], which caps the visible
     * banners at two.
     */
    private int[] bannerIds = {R.id.left, R.id.right};
    private LinearLayout alertMainLayout;
    private View alertCloseView;

    private ViewStub alertSubStub;

    /**
     * One requester shared by all four requests. requestSignData recreates it if it is null, but
     * the other request methods use it as is.
     */
    DataRequester dataHelper = new DataRequester();

    /**
     * Pull-to-refresh on refreshGroup reloads the whole page through requestSignData; scroll
     * changes are ignored.
     */
    private RefreshGroup.OnRefreshListener refreshListener = new RefreshGroup.OnRefreshListener() {
        @Override
        public void onRefresh() {
            requestSignData();
        }

        @Override
        public void onScrollChanged(int y) {
        }
    };

    /**
     * Base for ids given to generated children: week rows in signDaysLayout and prize items in
     * lotteryPresentList both use 240 + index, each looked up only inside its own parent.
     */
    private final int LOTTERY_ID_OFFSET = 240;
    /**
     * Sign of this value is the whole state: positive means isExpanded() is true. It starts at 1
     * and is flipped only by toggleExpand.
     */
    private int expandState = 1;
    private final int STATE_ONE = 1;
    private final int STATE_TWO = 2;
    private final int STATE_THREE = 3;

    /**
     * XOR with all ones inverts every bit, so 1 becomes -2 and -2 becomes 1; the sign alternates
     * and isExpanded() alternates with it. The expand control is marked selected while not
     * expanded, and callers must run refreshSignDays afterwards to apply the new state to the
     * rows.
     */
    private void toggleExpand() {
        expandState = expandState ^ 0xFFFFFFFF;
        boolean isExpand = isExpanded();
        expandView.setSelected(!isExpand);
    }

    /**
     * Fills a freshly inflated layout that has six fixed book slots. Slot k is shown only when the
     * list has at least k books, so four books show slots 1 to 4 and hide 5 and 6. Books past the
     * sixth are ignored, and a null or empty list returns the layout with every slot hidden.
     */
    private View createRecommendBooksView(final List<Response_40046_BookItem> books) {
        View view = LayoutInflater.from(this).inflate(
                R.layout.sign_recommend_book_item, null);

        LinearLayout bookCover1 = (LinearLayout) view.findViewById(R.id.user_read_book1);
        ImageView bookImageCover1 = (ImageView) view.findViewById(R.id.user_read_book_cover1);
        TextView bookName1 = (TextView) view.findViewById(R.id.user_read_book_name1);

        LinearLayout bookCover2 = (LinearLayout) view.findViewById(R.id.user_read_book2);
        ImageView bookImageCover2 = (ImageView) view.findViewById(R.id.user_read_book_cover2);
        TextView bookName2 = (TextView) view.findViewById(R.id.user_read_book_name2);

        LinearLayout bookCover3 = (LinearLayout) view.findViewById(R.id.user_read_book3);
        ImageView bookImageCover3 = (ImageView) view.findViewById(R.id.user_read_book_cover3);
        TextView bookName3 = (TextView) view.findViewById(R.id.user_read_book_name3);

        LinearLayout bookCover4 = (LinearLayout) view.findViewById(R.id.user_read_book4);
        ImageView bookImageCover4 = (ImageView) view.findViewById(R.id.user_read_book_cover4);
        TextView bookName4 = (TextView) view.findViewById(R.id.user_read_book_name4);

        LinearLayout bookCover5 = (LinearLayout) view.findViewById(R.id.user_read_book5);
        ImageView bookImageCover5 = (ImageView) view.findViewById(R.id.user_read_book_cover5);
        TextView bookName5 = (TextView) view.findViewById(R.id.user_read_book_name5);

        LinearLayout bookCover6 = (LinearLayout) view.findViewById(R.id.user_read_book6);
        ImageView bookImageCover6 = (ImageView) view.findViewById(R.id.user_read_book_cover6);
        TextView bookName6 = (TextView) view.findViewById(R.id.user_read_book_name6);

        // Start from all slots hidden so that only the slots the guards below reach become
        // visible.
        bookCover1.setVisibility(View.GONE);
        bookCover2.setVisibility(View.GONE);
        bookCover3.setVisibility(View.GONE);
        bookCover4.setVisibility(View.GONE);
        bookCover5.setVisibility(View.GONE);
        bookCover6.setVisibility(View.GONE);

        // Each block repeats the null check and tests a larger minimum size, so a list of two
        // books passes only the first two blocks.
        if (books != null && books.size() >= 1) {
            ProtocolData.Response_40046_BookItem bookItem = books.get(0);
            imagePuller.pullForImageView(bookItem.cover, bookImageCover1);
            bookCover1.setVisibility(View.VISIBLE);
            bookName1.setText(bookItem.bookName);
            // The listener keeps its own book reference, so a tap opens that book's href even
            // after the list is refreshed.
            bookCover1.setOnClickListener(new BookClickListener(bookItem));
        }
        if (books != null && books.size() >= 2) {
            ProtocolData.Response_40046_BookItem bookItem = books.get(1);
            bookCover2.setVisibility(View.VISIBLE);
            imagePuller.pullForImageView(bookItem.cover, bookImageCover2);
            bookName2.setText(bookItem.bookName);
            bookCover2.setOnClickListener(new BookClickListener(bookItem));
        }
        if (books != null && books.size() >= 3) {
            ProtocolData.Response_40046_BookItem bookItem = books.get(2);
            bookCover3.setVisibility(View.VISIBLE);
            imagePuller.pullForImageView(bookItem.cover, bookImageCover3);
            bookName3.setText(bookItem.bookName);
            bookCover3.setOnClickListener(new BookClickListener(bookItem));
        }
        if (books != null && books.size() >= 4) {
            ProtocolData.Response_40046_BookItem bookItem = books.get(3);
            bookCover4.setVisibility(View.VISIBLE);
            imagePuller.pullForImageView(bookItem.cover, bookImageCover4);
            bookName4.setText(bookItem.bookName);
            bookCover4.setOnClickListener(new BookClickListener(bookItem));
        }
        if (books != null && books.size() >= 5) {
            ProtocolData.Response_40046_BookItem bookItem = books.get(4);
            bookCover5.setVisibility(View.VISIBLE);
            imagePuller.pullForImageView(bookItem.cover, bookImageCover5);
            bookName5.setText(bookItem.bookName);
            bookCover5.setOnClickListener(new BookClickListener(bookItem));
        }
        if (books != null && books.size() >= 6) {
            ProtocolData.Response_40046_BookItem bookItem = books.get(5);
            bookCover6.setVisibility(View.VISIBLE);
            imagePuller.pullForImageView(bookItem.cover, bookImageCover6);
            bookName6.setText(bookItem.bookName);
            bookCover6.setOnClickListener(new BookClickListener(bookItem));
        }
        return view;
    }

    /**
     * Shows min(2, banners.size()) banners. With three banners only the first two appear; with
     * one, the left slot is filled and the right one is cleared. Each image is requested at 336 x
     * 120 and handed to loadBannerImage with an 8 px corner radius, and the banner href is kept as
     * the view tag for onClick. An empty list falls straight to the clearing loop.
     */
    private void showBanners(ArrayList<ProtocolData.Response_40046_BannerItem> banners) {
        int bannerSize = Math.min(bannerIds.length, banners.size());
        for (int i = 0; i < bannerSize; i++) {
            ProtocolData.Response_40046_BannerItem item = banners.get(i);
            final ImageView imageView = findView(bannerIds[i]);
            imageView.setVisibility(View.VISIBLE);
            final int maxWidth = 336;
            final int maxHeight = 120;
            final int radiusPixels = 8;
            imagePuller.pullDrawable(this, item.imgUrl, 0, maxWidth, maxHeight, radiusPixels, new IDrawablePullover.OnPullDrawableListener() {
                @Override
                public void onPulled(int index, Bitmap result, String placeholder) {
                    loadBannerImage(result, placeholder, imageView, radiusPixels);
                }

                @Override
                public void onFail(String url, int errorCode, String msg) {
                }
            });
            // onClick opens this tag only when it is a String, so the href must be set here for
            // the banner to respond.
            imageView.setTag(item.href);
            imageView.setOnClickListener(this);
        }
        // Slots beyond the available banners lose the background, tag and listener left from an
        // earlier refresh. INVISIBLE keeps their space, so the remaining banner stays in place,
        // and with the tag cleared a tap does nothing.
        for (int i = bannerSize; i < bannerIds.length; i++) {
            ImageView imageView = findView(bannerIds[i]);
            imageView.setBackgroundResource(0);
            imageView.setVisibility(View.INVISIBLE);
            imageView.setTag(null);
            imageView.setOnClickListener(null);
        }

    }

    /**
     * Lays the prize list out in one row of equal-width items, each showing a 120 x 120 image, a
     * title and a count string. The list is cleared first, so the id lookup finds nothing inside
     * it and every call builds its items anew.
     */
    private void showLotteryPresents(ArrayList<ProtocolData.Response_40046_LotteryItem> presents) {
        lotteryPresentList.removeAllViews();

        int size = presents.size();

        // Width 0 with weight 1 on every item splits the row evenly; four prizes each get a
        // quarter of it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;

        for (int i = 0; i < size; i++) {
            final ProtocolData.Response_40046_LotteryItem buyingHistoryItem = presents.get(i);
            int id = LOTTERY_ID_OFFSET + i;
            View lotteryItemView = lotteryPresentList.findViewById(id);
            if (lotteryItemView == null) {
                lotteryItemView = View.inflate(this, R.layout.lottery_persent_item, null);
                lotteryItemView.setId(id);
            }

            ImageView pincodeCoverView = (ImageView) lotteryItemView
                    .findViewById(R.id.image);
            TextView shopNameView = (TextView) lotteryItemView.findViewById(R.id.name);
            TextView priceView = (TextView) lotteryItemView.findViewById(R.id.count);

            imagePuller.pullForImageView(buyingHistoryItem.imgSrc,
                    0,
                    120,
                    120,
                    0,
                    pincodeCoverView);

            shopNameView.setText(buyingHistoryItem.title);
            priceView.setText(buyingHistoryItem.countStr);
            lotteryPresentList.addView(lotteryItemView, params);
        }

        // Trims children past index size. After the clear and the re-add, the count equals size,
        // so this removes zero views.
        lotteryPresentList.removeViews(size, lotteryPresentList.getChildCount() - size);
    }

    /**
     * Rebuilds the calendar rows from signItems. The row count is size / 7 with integer division,
     * so 16 items give 2 rows and the last 2 items are never shown. A null or empty list leaves
     * the current rows untouched. In the expanded state every row is hidden except the one that
     * holds the current day; in the collapsed state all rows are visible.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void refreshSignDays(boolean canAnimator) {
        if (signItems == null || signItems.isEmpty()) {
            return;
        }

        int dayCount = dayIds.length;

        int lineCount = signItems.size() / dayCount;

        // The date field is parsed as yyyyMMdd and only the day of month is shown in the cell.
        SimpleDateFormat sdfWithoutSeparator = new SimpleDateFormat("yyyyMMdd");

        boolean isExpand = isExpanded();

        // A LayoutTransition is installed only in the collapsed state, so rows appearing animate,
        // while the switch to the single-row expanded state changes without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (!isExpand) {
                LayoutTransition layoutTransition = new LayoutTransition();
                signDaysLayout.setLayoutTransition(layoutTransition);
            } else {
                signDaysLayout.setLayoutTransition(null);
            }
        }

        for (int i = 0; i < lineCount; i++) {
            int id = LOTTERY_ID_OFFSET + i;
            View signsLayout = signDaysLayout.findViewById(id);
            if (signsLayout == null) {
                signsLayout = View.inflate(this, R.layout.activity_signs_layout, null);
                signsLayout.setId(id);
                signDaysLayout.addView(signsLayout);
            }

            // Rows start hidden when expanded; a row is shown again further down if one of its
            // days has currentDay set.
            if (isExpand) {
                signsLayout.setVisibility(View.GONE);
            } else {
                signsLayout.setVisibility(View.VISIBLE);
            }

            for (int j = 0; j < dayCount; j++) {
                ProtocolData.Response_40046_SignItem item = signItems.get(i * dayCount + j);

                int dayId = dayIds[j];
                View signLayout = signsLayout.findViewById(dayId);
                ImageView signImage = (ImageView) signLayout.findViewById(R.id.sign);
                TextView dayView = (TextView) signLayout.findViewById(R.id.day);
                // The cell's tag holds the date string that onClick sends to requestReplenish or
                // shows in the replenish panel.
                signLayout.setTag(item.date);
                // Clear any listener from an earlier refresh; the Sunday and stat 2 branches below
                // add one back only where a tap should do something.
                signLayout.setOnClickListener(null);

                String day = null;
                try {
                    // Date.getDate returns the day of the month. On a parse failure day stays null
                    // and the cell text is cleared.
                    day = "" + sdfWithoutSeparator.parse(item.date).getDate();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                dayView.setText(day);

                // Any non-negative type counts as signed here, so type 0 is signed and -1 is not.
                boolean isSigned = isSignedType(item.type);
                dayView.setSelected(isSigned);

                // Only the last cell of a row carries the lottery badge. The badge is visible for
                // signed days unless the is_ereader_spain_product flag is set. A signed Sunday
                // gets a click listener that opens the prize list.
                if (dayId == sunId) {//周日
                    boolean canLottery = item.canLottery;
                    View lottery = signLayout.findViewById(R.id.lottery);
                    lottery.setSelected(canLottery);
                    lottery.setVisibility(isSigned && !ResourceUtils.getBoolean(R.bool.is_ereader_spain_product) ? View.VISIBLE : View.GONE);
                    // Clearing the tag keyed by the cell's own id makes onClick treat a Sunday tap
                    // as a prize-list request. The stat 2 branch below runs later and sets this
                    // tag again, which sends the tap to the replenish panel instead; that order
                    // decides which one wins.
                    signLayout.setTag(dayId, null);

                    if (isSigned) {
                        signLayout.setOnClickListener(this);
                    }

                    if (canLottery) {
                        // The badge animator restarts on every refresh while canLottery is set.
                        ClickUtil.createLotteryAnimator(lottery).start();
                    }


                }

                updateLastSignLabel((ViewGroup) signLayout, item.type);

                // stat 1 and 3 mark the day signed and differ only in the image's selected and
                // enabled flags; 0 marks it as a future day. 2 is the only value that makes any
                // cell, Sunday included, open the replenish panel. Other values leave the image
                // and text size as they were.
                int status = item.stat;
                if (status == 1) {
                    signImage.setSelected(false);
                    signImage.setEnabled(true);
                    markSignedDay(signImage, dayView);
                } else if (status == 3) {
                    signImage.setSelected(true);
                    signImage.setEnabled(false);
                    markSignedDay(signImage, dayView);
                } else if (status == 0) {
                    signImage.setSelected(false);
                    signImage.setEnabled(false);
                    markFutureDay(signImage, dayView);
                } else if (status == 2) {
                    signImage.setSelected(true);
                    signImage.setEnabled(true);
                    signLayout.setTag(dayId, dayId);
                    signLayout.setOnClickListener(this);
                    markPassedDay(signImage, dayView);
                }

                // The current day's cell is selected and its day text enabled; in the expanded
                // state this also reopens the row that contains it.
                signLayout.setSelected(item.currentDay);
                dayView.setEnabled(item.currentDay);
                if (item.currentDay && isExpand) {
                    signsLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        // Drops rows left over from a longer earlier list. For example, five old rows and a new
        // lineCount of 4 remove the single row at index 4.
        signDaysLayout.removeViews(lineCount, signDaysLayout.getChildCount() - lineCount);
        if (isExpand) {
            // Rows changed visibility without a transition, so the refresh container is asked to
            // redraw.
            refreshGroup.postInvalidate();
        }
    }

    /**
     * Format strings must be loaded before any response arrives, because the request callbacks and
     * the panel code format into them.
     */
    private void loadStrings() {
        this.signCountFormat = getString(R.string.sign_count);
        this.signResultFormat = getString(R.string.sign_result);
        this.replenishCountFormat = getString(R.string.sign_replenish_count);
        this.lotteryResultFormat = getString(R.string.sign_lottery_result);
        this.replenishVoucherFormat = getString(R.string.sign_replenish_voucher);
        this.replenishExpFormat = getString(R.string.sign_replenish_exp);
        this.signLessFormat = getString(R.string.sign_less);
    }

    /**
     * Binds every view field and routes their clicks to onClick. onCreate runs this after
     * setContentView and before requestSignData, because the request callbacks write into these
     * fields.
     */
    private void initViews() {
        navigationBar = (NavigationBar) findView(R.id.navigationBar);
        navigationBar.setTitle(getString(R.string.sign_details_title));
        // The rule button in the navigation bar opens the link that the last response stored on
        // signRulesView; before the first response that tag is null and a tap only reports the
        // click to SensorsData.
        if (ResourceUtils.getBoolean(R.bool.show_check_rule)) {
            navigationBar.setUpRightView(null, getString(R.string.ruletitle), null,
                    R.color.uniform_text_1, new OnClickListener() {

                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View v) {
                            if (signRulesView.getTag() != null) {
                                String uriString = (String) signRulesView.getTag();
                                executeNdAction(uriString);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
        }


        navigationBar.setUpRightViewTextColor(SkinManager.getInstance()
                .getColorStateList("btn_topbar_text_selector"));

        ruleView = (TextView) findView(R.id.rule);
        replenishView = findView(R.id.replenish);
        replenishButton = (Button) findView(R.id.replenish_btn);
        // A non-null tag marks the page as loaded: onResume reloads only when this tag is null,
        // and showReplenishPanel nulls it when no chances remain. The tag is replaced by a date
        // string when a day cell is tapped.
        replenishButton.setTag(new Object());
        replenishButton.setOnClickListener(this);

        lotteryContainer = (LinearLayout) findView(R.id.lottery_container);
        resultMsgView = (TextView) findView(R.id.result_msg);
        resultImageView = (ImageView) findView(R.id.result_image);
        signGradeView = (TextView) findView(R.id.sign_grade);
        signTextView = (TextView) findView(R.id.sign_txt);
        replenishCountView = (TextView) findView(R.id.replenish_count);
        lotteryButton = (Button) findView(R.id.lottery_btn);
        lotteryButton.setOnClickListener(this);
        resultDetailView = findView(R.id.result_detail);
        resultDetailView.setOnClickListener(this);
        signFlowWxView = (TextView) findView(R.id.sign_flow_wx);
        advView = (TextView) findView(R.id.adv);
        advContainerView = findView(R.id.adv_container);
        signCountView = (TextView) findView(R.id.sign_count);
        signResultView = (TextView) findView(R.id.sign_result);
        orderListView = findView(R.id.order_list);
        resultView = findView(R.id.result);
        replenishVoucherView = (TextView) findView(R.id.replenish_voucher);
        replenishExpView = (TextView) findView(R.id.replenish_exp);
        replenishHelpView = (TextView) findView(R.id.replenish_help);
        userReadBooksContainer = (LinearLayout) findView(R.id.user_read_books);
        recommendMoreView = (TextView) findView(R.id.recommend_more);
        lotteryView = findView(R.id.lottery);
        alertView = findView(R.id.sign_alert);
        alertCloseView = findViewById(R.id.sign_alert_close);
        alertMainLayout = (LinearLayout) findViewById(R.id.ll_alert_main);

        alertSubStub = (ViewStub) findViewById(R.id.sign_alert_sub);

        lotteryView.setOnClickListener(this);
        alertCloseView.setOnClickListener(this);
        alertView.setOnClickListener(this);
        replenishView.setOnClickListener(this);
        signResultView.setOnClickListener(this);

        recommendMoreView.setOnClickListener(this);

        refreshGroup = (RefreshGroup) findViewById(R.id.refresh_sign);
        refreshGroup.setMode(3);
        refreshGroup.enableRefresh();
        refreshGroup.setOnHeaderViewRefreshListener(refreshListener);
        signDaysLayout = (LinearLayout) findView(R.id.sign_days);
        expandView = findView(R.id.expand);
        expandView.setOnClickListener(this);
        checkboxView = findView(R.id.sign_checkbox);
        checkboxView.setOnClickListener(this);
        // The checkbox's selected state is read from ClickUtil here and written back to it in
        // onClick.
        checkboxView.setSelected(ClickUtil.isSignCheckboxSelected());
        signLessView = (TextView) findView(R.id.sign_less);

        lastLotteryResultView = findView(R.id.last_lottery_result);
        lastLotteryResultView.setOnClickListener(this);

        lotteryPresentList = (LinearLayout) findView(R.id.lottery_present_lists);
        signRulesView = findView(R.id.sign_rules);
        signRulesView.setOnClickListener(this);

        lastLotteryContainer = (LinearLayout) findView(R.id.last);
        ruleTitleView = findView(R.id.ruleTitle);

        bannersView = findView(R.id.banners);
        // The page background and the reward number share the skin colour bg_sign_activity.
        findView(R.id.sign_bg).setBackgroundColor(SkinManager.getInstance().getColor("bg_sign_activity"));
        signGradeView.setTextColor(SkinManager.getInstance().getColor("bg_sign_activity"));
        advertiseView = (AdvertiseView) findView(R.id.adView);
    }

    /**
     * 将图片转换成圆角
     *
     * @param bitmap 需要修改的图片
     * @param pixels 圆角的弧度
     * @return 圆角图片
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
        // The output is a new ARGB_8888 bitmap of the same size, so the cut corners can be
        // transparent. pixels is used as both the x and the y corner radius.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        //得到画布
        Canvas canvas = new Canvas(output);

        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Clearing to fully transparent makes everything outside the rounded rectangle alpha zero.
        canvas.drawARGB(0, 0, 0, 0);

        // 将画布的四角圆化
        canvas.drawRoundRect(rectF, pixels, pixels, paint);
        // SRC_IN keeps source pixels only where the destination already has alpha, so the bitmap
        // drawn next shows only inside the rounded rectangle and the corners stay empty.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }


    /**
     * True for a positive expandState. toggleExpand only produces 1 or -2, so this alternates on
     * each toggle and starts out true.
     */
    private boolean isExpanded() {
        return expandState > 0;
    }

    /**
     * Marks the cell with id sun inside the given row as a lottery entry: sets its selected state,
     * swaps its image for sign_lottery and routes its clicks to onClick.
     */
    private void bindLotteryEntry(View signLayout, boolean isSelected) {
        View lottery = signLayout.findViewById(R.id.sun);
        ImageView signImage = (ImageView) lottery.findViewById(R.id.sign);
        lottery.setSelected(isSelected);
        lottery.setOnClickListener(this);
        signImage.setImageResource(R.drawable.sign_lottery);
    }


    /**
     * Each constant supplies its own label string. getOffset is ordinal() - 1, so MON gives -1,
     * WED 1 and SUN 5. The shared getLabelRes returning -1 is overridden by every constant.
     */
    public enum DayOfWeek implements DayInfo {
        MON {
            @Override
            public int getLabelRes() {
                return R.string.MON;
            }

        },
        TUES {
            @Override
            public int getLabelRes() {
                return R.string.TUES;
            }
        },
        WED {
            @Override
            public int getLabelRes() {
                return R.string.WED;
            }
        },
        THUR {
            @Override
            public int getLabelRes() {
                return R.string.THUR;
            }

        },
        FRI {
            @Override
            public int getLabelRes() {
                return R.string.FRI;
            }

        },
        SAT {
            @Override
            public int getLabelRes() {
                return R.string.SAT;
            }

        },
        SUN {
            @Override
            public int getLabelRes() {
                return R.string.SUN;
            }

        },;

        @Override
        public int getOffset() {
            return ordinal() - 1;
        }

        @Override
        public int getLabelRes() {
            return -1;
        }

    }

    /**
     * Pair of values that each DayOfWeek constant exposes: a label string resource and an offset.
     */
    private interface DayInfo {
        int getLabelRes();

        int getOffset();
    }

    /**
     * Moves cal back one day at a time until it falls on a Monday, changing the caller's object. A
     * Thursday takes three steps, a Monday none, and it never takes more than six.
     */
    private void rewindToMonday(Calendar cal) {
        int curDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        while (curDayOfWeek != Calendar.MONDAY) {
            cal.add(Calendar.DAY_OF_MONTH, -1);
            curDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        }
    }

    /**
     * Closes any open overlay, shows the waiting indicator and requests 40046; the success
     * callback refills the page. The overlay check cannot loop: hideLotteryPanel may call back
     * into this method, but it hides lotteryView first, so the nested call finds no visible panel.
     */
    private void requestSignData() {
        if (currentPanel != null && currentPanel.getVisibility() == View.VISIBLE) {
            hideViewById(currentPanel.getId());
        }

        NetWriter netWriter = new NetWriter();
        final String url = netWriter.url(40046);
        showWaiting(0);

        if (dataHelper == null) {
            dataHelper = new DataRequester();
        }
        // Responses arrive through the PullCallback; onPulled and onError both end the waiting
        // indicator and the pull-to-refresh.
        dataHelper.pullNdData(ProtocolType.ACT, 40046, url,
                ProtocolData.Response_40046.class, null, null, new PullCallback<ProtocolData.Response_40046>() {

                    @Override
                    public void onPulled(final int requestCode, final ProtocolData.Response_40046 response,
                                         PullContext pullContext) {
                        hideWaiting();
                        refreshGroup.completeRefresh();
                        // Only resultState 10000 updates the page; any other state leaves the
                        // previous content on screen.
                        if (response.resultState == 10000) {
                            // Shown with a leading plus sign, so a gift count of 5 appears as +5.
                            signGradeView.setText("+" + response.todayGiftNum);
                            canBackChance = new AtomicInteger(
                                    response.canBackChance);
                            signCount = new AtomicInteger(response.signCount);

                            // With the is_ereader_spain_product flag set, the amounts are written
                            // as number then label; otherwise the label comes first. The summary
                            // formats weekTotalCoin and rank * 100 cut to an int, so a rank of
                            // 0.875 shows 87. The summary view's tag holds the achievement link
                            // for onClick.
                            if (ResourceUtils.getBoolean(R.bool.is_ereader_spain_product)) {
                                replenishVoucherView.setText(response.backCanGetGift + " " + replenishVoucherFormat);
                                replenishExpView.setText(response.backCanGetExp + " " + replenishExpFormat);
                            } else {
                                signResultView.setText(Html.fromHtml(
                                        String.format(signResultFormat,
                                                response.weekTotalCoin,
                                                (int) (response.rank * 100)), null,
                                        new HtmlImageGetter()));
                                signResultView.setTag(response.achievementLink);
                                replenishVoucherView
                                        .setText(replenishVoucherFormat
                                                + response.backCanGetGift);
                                replenishExpView.setText(replenishExpFormat
                                        + response.backCanGetExp);
                            }

                            replenishHelpView.setText(response.backRule);
                            // The book list is replaced only when the response has books, so an
                            // empty list keeps the books already shown.
                            if (!response.books.isEmpty()) {
                                userReadBooksContainer.removeAllViews();
                                userReadBooksContainer
                                        .addView(createRecommendBooksView(response.books));
                            }

                            // The alert appears when the response says today is unsigned or
                            // AppConfig.FORCE_SIGN_ALERT is set, and the current time is recorded
                            // through NdDataHelper.setLastSignTime at the same point.
                            if (!response.isSigned || AppConfig.FORCE_SIGN_ALERT) {
                                // 没有签到
                                NdDataHelper.setLastSignTime(System.currentTimeMillis());
                                showSignedAlert(response.todayGiftNum,
                                        response.todayRecommend, response.todayRecommendType,
                                        response.todayRecommend_Books, response.todayRecommend_Subject);
                                signFlowWxView.setText(response.flowWx);
                            }

                            // The rule section and its title show only when descript has text.
                            if (TextUtils.isEmpty(response.descript)) {
                                ruleTitleView.setVisibility(View.GONE);
                                ruleView.setVisibility(View.GONE);
                            } else {
                                ruleTitleView.setVisibility(View.VISIBLE);
                                ruleView.setVisibility(View.VISIBLE);
                                ruleView.setText(response.descript);
                            }
                            // Both the count text and the calendar update only for a non-empty
                            // list.
                            if (!response.signItems.isEmpty()) {
                                signItems = response.signItems;
                                signCountView
                                        .setText(Html.fromHtml(
                                                String.format(
                                                        signCountFormat,
                                                        SignActivity.this.signCount.get()),
                                                null, new HtmlImageGetter()));
                                // 刷新签到日
                                refreshSignDays(true);
                            }

                            // The reminder shows only when notSignCount is above zero and the
                            // is_ereader_spain_product flag is off.
                            if (response.notSignCount > 0 && !ResourceUtils.getBoolean(R.bool.is_ereader_spain_product)) {

                                signLessView.setVisibility(View.VISIBLE);
                                signLessView.setText(Html.fromHtml(String.format(signLessFormat, response.notSignCount), null, new HtmlImageGetter()));
                            } else {
                                signLessView.setVisibility(View.GONE);
                            }

                            if (!response.banners.isEmpty()) {
                                bannersView.setVisibility(View.VISIBLE);
                                showBanners(response.banners);
                            } else {
                                bannersView.setVisibility(View.GONE);
                            }

                            showAdvertise(response.advTitle, response.advLink);

                            // The tag is set even when the view is hidden; the view is shown only
                            // when both the link and the title have text.
                            recommendMoreView.setTag(response.moreLink);
                            if (TextUtils.isEmpty(response.moreLink) || TextUtils.isEmpty(response.moreTitle)) {
                                recommendMoreView.setVisibility(View.GONE);
                            } else {
                                recommendMoreView.setText(response.moreTitle);
                                recommendMoreView.setVisibility(View.VISIBLE);
                            }

                            if (!response.lotteryItems.isEmpty()) {
                                lastLotteryContainer.setVisibility(View.VISIBLE);
                                showLotteryPresents(response.lotteryItems);
                            } else {
                                lastLotteryContainer.setVisibility(View.GONE);
                            }

                            // The last-draw link is kept as the tag for onClick, and the view is
                            // hidden when the link is empty.
                            lastLotteryResultView.setTag(response.lastLotteryLink);
                            if (TextUtils.isEmpty(response.lastLotteryLink)) {
                                lastLotteryResultView.setVisibility(View.GONE);
                            } else {
                                lastLotteryResultView.setVisibility(View.VISIBLE);
                            }

                            // This tag feeds both the sign_rules click and the navigation bar's
                            // rule button.
                            signRulesView.setTag(response.signRuleLink);

                            advertiseView.setRewardAd(response.admob);
                        }

                    }

                    @Override
                    public void onError(final int requestCode, final int errorCode, PullContext pullContext) {
                        // On a transport error the user sees a generic network toast and the
                        // waiting and refresh indicators are cleared; the page keeps what it
                        // showed.
                        String msg = "pullNdData 40046 error:"
                                + errorCode;
                        ToastUtil.showToast(R.string.network_request_error);
                        refreshGroup.completeRefresh();
                        hideWaiting();
                    }
                    @Override
                    public void onException(int requestId, int errorCode,
                                                                PullContext pullContext, Throwable t) {
                        // Exceptions go to DataErrorHandler with this callback as the source.
                        DataErrorHandler.handleException(this,requestId, errorCode, pullContext, t);
                    }
                }, true
        );
    }

    /**
     * Banner loading with a radius of 0, so the bitmap is shown without rounded corners.
     */
    private void showBannerBitmap(Bitmap result, String placeholder, ImageView view) {
        loadBannerImage(result, placeholder, view, 0);
    }

    /**
     * Both paths are made canonical, which resolves .. steps and links, before comparing. A
     * separator is appended to the base so that /data/books does not count as containing
     * /data/booksX/a. Any IOException while resolving returns false.
     */
    private static boolean isInsideFolder(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Does nothing once imagePuller is null, which onDestroy causes. It first tries to open the
     * cached file for placeholder as a GIF, and any failure there is caught and leaves gifDrawable
     * null. The animated drawable is used only when the target is a GifImageView; otherwise the
     * decoded bitmap is shown, with rounded corners when radiusPixels is above zero.
     */
    private void loadBannerImage(Bitmap result, String placeholder, ImageView view, final int radiusPixels) {
        if (null != imagePuller) {
            File image = imagePuller.getFile(placeholder);
            GifDrawable gifDrawable = null;
            try {
                gifDrawable = new GifDrawable(image);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (view instanceof GifImageView && gifDrawable != null) {
                view.setImageDrawable(gifDrawable);
                gifDrawable.start();
            } else {
                if (radiusPixels > 0) {
                    view.setImageBitmap(getRoundedCornerBitmap(result, radiusPixels));
                } else {
                    view.setImageBitmap(result);
                }
            }
        }
    }

    /**
     * 显示广告
     */
    protected void showAdvertise(String advTitle, String advLink) {
        // An empty title hides the whole ad container; otherwise the link becomes its tag so the
        // adv_container case in onClick can open it.
        if (TextUtils.isEmpty(advTitle)) {
            advContainerView.setVisibility(View.GONE);
        } else {
            advContainerView.setVisibility(View.VISIBLE);
            advView.setText(advTitle);
            advContainerView.setTag(advLink);
            advContainerView.setOnClickListener(this);
        }
    }

    /**
     * 根据签到类型设置某一天签到布局的标签
     *
     * @param signLayout 某一天签到布局
     * @param type       签到类型
     */
    public void updateLastSignLabel(ViewGroup signLayout, int type) {
        // Skipped entirely when the is_ereader_spain_product flag is set. The label view is
        // inflated into the cell the first time type 2 or 3 appears and reused after that. Other
        // types hide an existing label. Type 3 also marks the label selected.
        if (ResourceUtils.getBoolean(R.bool.is_ereader_spain_product)) return;
        TextView labelView = (TextView) signLayout.findViewById(R.id.last_tv);
        if (isLastType(type)) {
            if (labelView == null) {
                View.inflate(this, R.layout.last_sign_view, signLayout);
                labelView = (TextView) signLayout.findViewById(R.id.last_tv);
            }

            labelView.setVisibility(View.VISIBLE);
            labelView.setText(getLastSignLabelRes(type));
            labelView.setSelected(isLotteryType(type));
        } else if (labelView != null) {
            labelView.setVisibility(View.GONE);
        }
    }

    /**
     * Type 2 maps to sign_last_1 and type 3 to sign_last_2; anything else returns 0. The only
     * caller checks isLastType first, so it passes only 2 or 3.
     */
    private int getLastSignLabelRes(int type) {
        int labelRes = 0;
        if (type == 2) {
            labelRes = R.string.sign_last_1;
        } else if (type == 3) {
            labelRes = R.string.sign_last_2;
        }
        return labelRes;
    }

    private boolean isSignedType(int type) {
        return type >= 0;
    }

    private boolean isLotteryType(int type) {
        return type == 3;
    }

    private boolean isLastType(int type) {
        return type == 3 || type == 2;
    }

    /**
     * Opens the lottery overlay with the prizes laid out in rows of three, hides any earlier draw
     * result and shows the draw button. rowCount is itemCount / 3 + 1, which can be one more than
     * needed; the start > end test ends the loop at the first empty row.
     */
    public void showLotteryItems(final List<ProtocolData.Response_40048_Items> items) {
        this.lotteryItems = items;
        resultView.setVisibility(View.GONE);
        orderListView.setVisibility(View.VISIBLE);
        lotteryButton.setVisibility(View.VISIBLE);

        lotteryContainer.removeAllViews();
        final int itemCount = items.size();
        final int columnCount = 3;
        // For example, 6 items give rowCount 3, rows 0 and 1 hold items 0 to 5, and the third row
        // breaks at start 6 > end 5. For 7 items the third row holds item 6 alone. For 0 items the
        // first row has start 0 > end -1.
        final int rowCount = itemCount / columnCount + 1;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int itemWidth = getResources().getDimensionPixelSize(
                R.dimen.sign_lottery_size);

        int rowSpace = getResources().getDimensionPixelSize(
                R.dimen.sign_lottery_margin);
        // Cells are 0 wide with weight 1 in a row whose weightSum is 3, so a short last row keeps
        // one-third-width cells instead of stretching them.
        final LinearLayout.LayoutParams cellLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        cellLayoutParams.weight = 1;
        final LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rowLayoutParams.setMargins(0, 0, 0, rowSpace);
        // Each image is a square of the sign_lottery_size dimension, centred in its cell, and is
        // requested at that same size.
        final RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(
                itemWidth, itemWidth);
        imageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        for (int i = 0; i < rowCount; i++) {
            final int startIndex = i * columnCount;
            int tmpIndex = startIndex + columnCount - 1;
            final int endIndex = tmpIndex > itemCount - 1 ? itemCount - 1
                    : tmpIndex;
            if (startIndex > endIndex) {
                break;
            }

            LinearLayout row = new LinearLayout(this);
            row.setWeightSum(columnCount);
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (int k = startIndex; k <= endIndex; k++) {
                ProtocolData.Response_40048_Items item = items.get(k);
                ImageView imageView = new ImageView(this);
                RelativeLayout cell = new RelativeLayout(this);
                imageView.setScaleType(ScaleType.FIT_XY);
                cell.addView(imageView, imageLayoutParams);
                row.addView(cell, cellLayoutParams);
                imagePuller.pullForImageView(item.imgSrc, 0, itemWidth, itemWidth, 0, imageView);
            }
            lotteryContainer.addView(row, rowLayoutParams);
        }
        showLotteryPanel();
    }

    // 实现一个ValueAnimator的回调接口ValueAnimator.AnimatorUpdateListener
    class CoinCountAnimator
            implements
            c.e.a.q.g, c.e.a.a.a_2 {
        final private static float SCALE = 10000;

        /**
         * Incremented in b(), so it counts how many times b() has been called; onAnimationUpdate
         * multiplies it by d() to build the total play time.
         */
        private AtomicInteger counter;
        WeakReference<RotateDrawable> drawableRef;
        WeakReference<TextView> textRef;
        /**
         * Five time units per coin: 20 coins give a durationMs of 100.
         */
        private long durationMs;

        private final int frameCount = 5;

        public CoinCountAnimator(RotateDrawable drawable, TextView textView,
                                 int addCoinCount) {
            super();
            drawableRef = new WeakReference<RotateDrawable>(drawable);
            textRef = new WeakReference<TextView>(textView);

            counter = new AtomicInteger(0);
            durationMs = addCoinCount * (long) frameCount;
        }

        @Override
        public void a(c.e.a.a animation) {
        }

        @Override
        public void b(c.e.a.a animation) {
            counter.getAndIncrement();
        }

        @Override
        public void c(c.e.a.a animation) {

        }

        @Override
        public void d(c.e.a.a animation) {

        }

        /**
         * Sets the drawable level to the N() value scaled by 10000, so 0.25 gives level 2500.
         * Then, while e() is non-null, it converts elapsed time into a coin count for the text.
         */
        @Override
        public void onAnimationUpdate(c.e.a.q animation) {
            RotateDrawable drawable = drawableRef.get();
            if (drawable != null) {
                Float fraction = (Float) animation.N();
                drawable.setLevel((int) (fraction * SCALE));
            }
            if (null != animation.e()) {
                int repeatCount = counter.get();
                // Total elapsed time is d() times the number of b() calls plus Q().
                long playTime = animation.d() * repeatCount + animation
                        .Q();

                TextView textView = textRef.get();
                long was = 0;
                // Before durationMs the text shows playTime / 5, so 50 shows +10. Once durationMs
                // is reached it shows the final count, durationMs / 5 (+20 for 20 coins), and
                // calls j(this).
                if (playTime < durationMs) {
                    was = playTime / frameCount;
                } else {
                    was = durationMs / frameCount;
                    animation.j(this);
                }

                if (textView != null) {
                    textView.setText("+" + was);
                }
            }
        }
    }

    /**
     * Unchecked cast to whatever type the caller assigns; a mismatch shows up as a
     * ClassCastException at the call site.
     */
    public <E extends View> E findView(int id) {
        return (E) findViewById(id);
    }

    /**
     * Opens the tag of the tapped view as an action link when it has one, and closes the sign
     * alert in either case.
     */
    class AlertClickListener implements OnClickListener {

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            if (v.getTag() != null) {
                String uriString = (String) v.getTag();
                executeNdAction(uriString);
            }
            hideAlert();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

    }

    /**
     * Opens its book's href at most once per second per view (keyed by the view's hashCode) and
     * closes the sign alert; throttled taps are still reported to SensorsData.
     */
    private class BookClickListener implements OnClickListener {
        private ProtocolData.Response_40046_BookItem bookItem;

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (ClickUtil.canClick(v.hashCode(), 1000)) {
                executeNdAction(bookItem.href);
                hideAlert();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        public BookClickListener(Response_40046_BookItem bookItem) {
            super();
            this.bookItem = bookItem;
        }
    }

    /**
     * Fills the sign alert's recommendation area. The stub is inflated only while it still has a
     * parent, which holds only before its first inflation, so repeat calls reuse the same views.
     * Type 1 with books shows the book area and hides the more link. Type 2 with a subject shows
     * the subject cover and the more link, both opening subject.link. For any other type both
     * areas stay hidden.
     */
    public void showSignAlertContent(String content, int todayRecommendType,
                                     List<Response_40046_BookItem> books, Response_40046_SubjectItem subjectItem) {
        // 重新加载内容布局
        if (alertSubStub != null && alertSubStub.getParent() != null) {
            alertSubStub.inflate();
        }

        // The first lookup goes through sign_alert_sub_view, and any exception there is only
        // printed. The second lookup searches the whole window for sub_title and runs regardless.
        try {
            if (!TextUtils.isEmpty(content)) {
                TextView subTitleText = (TextView) findViewById(R.id.sign_alert_sub_view)
                        .findViewById(R.id.sub_title);
                subTitleText.setText(content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(content)) {
            TextView subTitleText = (TextView) findViewById(R.id.sub_title);
            subTitleText.setText(content);
        }

        View signAlertSpecial = findViewById(R.id.sign_alert_sub_special);
        View signAlertBook = findViewById(R.id.sign_alert_sub_book);

        View signAlertMoreDes = findViewById(R.id.goto_des);

        signAlertSpecial.setVisibility(View.GONE);
        signAlertBook.setVisibility(View.GONE);
        // Only the first three books are used: slots are built for indices 0 to 2 and bound only
        // where a book exists, so with one book slots 2 and 3 keep their layout content.
        if (todayRecommendType == 1 && books != null && !books.isEmpty()) {
            signAlertBook.setVisibility(View.VISIBLE);
            signAlertMoreDes.setVisibility(View.GONE);
            int bookSlotCount = 3;
            int bookCount = books.size();
            BookSlot[] slots = new BookSlot[bookSlotCount];
            for (int i = 0; i < bookSlotCount; i++) {
                slots[i] = new BookSlot(i);
                slots[i].findViews(signAlertBook);
                if (i < bookCount) {
                    slots[i].bindBook(books.get(i));
                }
            }
        }
        if (todayRecommendType == 2 && subjectItem != null) {
            signAlertSpecial.setVisibility(View.VISIBLE);
            signAlertMoreDes.setVisibility(View.VISIBLE);

            final ImageView imageViewCover = (ImageView) signAlertSpecial
                    .findViewById(R.id.sign_alert_special_cover);
            TextView imageViewDes = (TextView) signAlertSpecial
                    .findViewById(R.id.sign_alert_special_des);

            // The cover is loaded through showBannerBitmap, so it is shown without rounded
            // corners.
            imagePuller.pullDrawable(this, subjectItem.imgSrc, 0, 0, 0,
                    new IDrawablePullover.OnPullDrawableListener() {
                        @Override
                        public void onPulled(int id, Bitmap result,
                                                                      String placeholder) {
                            showBannerBitmap(result, placeholder, imageViewCover);
                        }

                        @Override
                        public void onFail(String url, int errorCode, String msg) {
                        }
                    });

            imageViewDes.setText(subjectItem.desc);

            signAlertSpecial.setTag(subjectItem.link);
            signAlertMoreDes.setTag(subjectItem.link);

            AlertClickListener listener = new AlertClickListener();
            signAlertSpecial.setOnClickListener(listener);
            signAlertMoreDes.setOnClickListener(listener);

        }
    }

    /**
     * Only the lottery and replenish overlays are handled; any other id is ignored.
     */
    public void hideViewById(int id) {
        if (id == R.id.lottery) {
            hideLotteryPanel();
        } else if (id == R.id.replenish) {
            hideReplenishPanel();
        }
    }

    /**
     * A visible draw result means a prize was drawn, so the page is reloaded to pick up the new
     * state.
     */
    public void hideLotteryPanel() {
        lotteryView.setVisibility(View.GONE);
        if (resultView.getVisibility() == View.VISIBLE) {
            requestSignData();
        }
    }

    public void hideReplenishPanel() {
        replenishView.setVisibility(View.GONE);
    }

    public void hideAlert() {
        alertView.setVisibility(View.GONE);
    }

    /**
     * Converts sp to pixels with the display metrics; with a scaled density of 2, 14 sp gives 28.
     */
    public int spToPx(int size) {
        DisplayMetrics m = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(m);
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                m);
    }

    public DayOfWeek getDayOfWeekByDate(Calendar cal) {
        return getDayOfWeekByDate(cal.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * Linear search by lotteryId; returns an empty string when nothing matches or no prize list
     * has been loaded.
     */
    public String getLotteryImageUrl(int id) {
        if (lotteryItems != null) {
            for (ProtocolData.Response_40048_Items item : lotteryItems) {
                if (id == item.lotteryId) {
                    return item.imgSrc;
                }
            }
        }
        return "";
    }

    /**
     * Sends 40048 with the tapped date and, on success, opens the lottery overlay with the
     * returned prizes. The draw button is enabled only when canLottery is true and lotteryed is
     * false; its label switches to lottery_has_btn after a draw. The date is stored on the button
     * so that the lottery_btn click sends the same date to 40049.
     */
    public void requestReplenish(final String date) {
        NetWriter netWriter = new NetWriter();
        netWriter.append("date", date);
        final String url = netWriter.url(40048);
        showWaiting(0);
        dataHelper.pullNdData(ProtocolType.ACT, 40048, url,
                ProtocolData.Response_40048.class, null, null, new PullCallback<ProtocolData.Response_40048>() {
                    @Override
                    public void onPulled(final int requestCode,
                                         final ProtocolData.Response_40048 response,
                                         PullContext pullContext) {
                        hideWaiting();
                        // errMsg is shown whatever the result state.
                        ToastUtil.showMessage(response.errMsg);
                        if (response.resultState == 10000) {
                            showLotteryItems(response.items);
                            boolean lotteryEnabled = response.canLottery;
                            lotteryEnabled &= !response.lotteryed;

                            lotteryButton.setTag(date);
                            lotteryButton.setEnabled(lotteryEnabled);
                            lotteryButton.setText(response.lotteryed ? R.string.lottery_has_btn
                                    : R.string.title_draw_gift);
                            // The award-log link view appears only when awardLog has text; the tag
                            // is set either way for onClick.
                            if (TextUtils.isEmpty(response.awardLog)) {
                                resultDetailView.setVisibility(View.GONE);
                            } else {
                                resultDetailView.setVisibility(View.VISIBLE);
                            }

                            resultDetailView.setTag(response.awardLog);

                        }
                    }

                    @Override
                    public void onError(final int requestCode, final int errorCode, PullContext pullContext) {

                        String msg = "pullNdData 40048"
                                + " error:" + errorCode;
                        ToastUtil.showToast(R.string.network_request_error);
                        hideWaiting();

                    }
                    @Override
                    public void onException(int requestId, int errorCode,
                                                                PullContext pullContext, Throwable t) {
                        DataErrorHandler.handleException(this,requestId, errorCode, pullContext, t);
                    }
                }, true
        );
    }

    /**
     * Swaps the prize grid for the result view and hides the draw button. rewardStr is used as the
     * outer format and receives lotteryResultFormat filled with num: with "You got %s" and "%d
     * coins", num 3 gives "You got 3 coins". If rewardStr has a specifier that cannot take that
     * argument, the raw text is shown instead.
     */
    public void showLotteryResult(String imageUrl, int num, String rewardStr) {
        resultView.setVisibility(View.VISIBLE);
        orderListView.setVisibility(View.GONE);
        lotteryButton.setVisibility(View.INVISIBLE);
        // Clearing the old image first keeps a previous prize picture from showing while the new
        // one loads.
        resultImageView.setImageResource(0);
        // Newlines become <br/> because the text goes through Html.fromHtml, which drops plain
        // line breaks.
        String rewardResultStr = rewardStr.replaceAll("\n", "<br/>");
        String lotteryResult;
        try {
            lotteryResult = String.format(rewardResultStr, String.format(
                    lotteryResultFormat, num));
        } catch (IllegalFormatException e) {
            lotteryResult = rewardResultStr;
        }
        resultMsgView.setText(Html.fromHtml(lotteryResult, null,
                new HtmlImageGetter()));
        imagePuller.pullForImageView(imageUrl, resultImageView);
    }

    /**
     * Every listener in the screen ends here. Clicks are throttled to one per 500 ms per view (by
     * hashCode) except for ids in UNTHROTTLED_IDS, and a throttled click is still reported to
     * SensorsData before returning. Dates and links are read from view tags set by the refresh
     * methods.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (!UNTHROTTLED_IDS.contains(view.getId()) && !ClickUtil.canClick(view.hashCode(), 500)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        String signDate = null;
        switch (view.getId()) {
            case R.id.right:
            case R.id.left:
                if (view.getId() == R.id.left) {
                    AnalyticsManager.getInstance().logEvent("980001", "签到_广告_左边");
                } else if (view.getId() == R.id.right) {
                    AnalyticsManager.getInstance().logEvent("980002", "签到_广告_右边");
                }
                // Banner taps are logged to analytics even when the slot has no link; the action
                // runs only when the tag is a String.
                if (view.getTag() instanceof String) {
                    executeNdAction((String) view.getTag());
                }
                break;
            case R.id.common_back:
                finish();
                break;
            case R.id.expand:
                toggleExpand();
                // The rows have to be rebuilt to apply the new state, since toggleExpand only
                // flips the flag and the control's look.
                refreshSignDays(true);
                break;
            case R.id.lottery:
                hideLotteryPanel();
                break;
            case R.id.replenish:
                hideReplenishPanel();
                break;
            case R.id.sign_checkbox:
                boolean isSelected = !view.isSelected();
                view.setSelected(isSelected);
                ClickUtil.setSignCheckboxSelected(isSelected);
                break;
            case R.id.replenish_btn:
                // A String tag is the date picked from a day cell and is sent to 40047. A null
                // tag, left by showReplenishPanel when no chances remain, sends the user to
                // recharge instead.
                Object tag = view.getTag();
                if (tag != null) {
                    signDate = (String) tag;
                    submitReplenish(signDate);
                } else {
                    NdActionHandler.with((Activity) mContext).gotoRecharge();
                }
                break;
            case R.id.sun:
                // A null tag under the cell's own id means refreshSignDays treated this Sunday as
                // a prize entry, so the prize list for its date is requested, unless the
                // is_ereader_spain_product flag is set. A non-null tag falls through to the
                // weekday cases and opens the replenish panel.
                if (view.getTag(view.getId()) == null) {
                    if (!ResourceUtils.getBoolean(R.bool.is_ereader_spain_product)) {
                        requestReplenish((String) view.getTag());
                    }
                    break;
                }
            case R.id.mon:
            case R.id.tues:
            case R.id.wed:
            case R.id.thur:
            case R.id.fri:
            case R.id.sat:
                // Copies the tapped day's date onto the replenish button so a later tap on it
                // knows which date to submit.
                Object replenishFor = view.getTag();
                replenishButton.setTag(replenishFor);
                showReplenishPanel();
                break;

            case R.id.lottery_btn:
                // The tag is the date stored by requestReplenish.
                requestLottery((String) view.getTag());
                break;

            case R.id.sign_result:
            case R.id.recommend_more:
            case R.id.last_lottery_result:
            case R.id.sign_rules:
            case R.id.result_detail:
            case R.id.adv_container:
                // Each of these views carries an action link as its tag; a missing or non-String
                // tag does nothing.
                if (view.getTag() instanceof String) {
                    String uriString = (String) view.getTag();
                    executeNdAction(uriString);
                }
                break;

            case R.id.sign_alert:
            case R.id.sign_alert_close:
                hideAlert();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 展示签签到提醒对话框
     *
     * @param coinGravity 获得金币奖励
     * @param content     推荐内容
     */
    public void showSignedAlert(int coinGravity, String content,
                                int todayRecommendType, List<Response_40046_BookItem> target,
                                List<Response_40046_SubjectItem> specialItem) {
        // Only the first subject in specialItem is used; null or empty passes null, and the
        // subject area then stays hidden.
        Response_40046_SubjectItem subjectItem = null;
        if (specialItem != null && !specialItem.isEmpty()) {
            subjectItem = specialItem.get(0);
        }

        // Recording the alert as currentPanel lets the back key and a reload find it.
        currentPanel = alertView;
        signTextView.setText(String.format(getString(R.string.sign_alert_has),
                coinGravity));
        showSignAlertContent(content, todayRecommendType, target, subjectItem);
        alertView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示抽奖界面
     */
    public void showLotteryPanel() {
        // Recording the lottery overlay lets the back key and requestSignData close it through
        // hideViewById.
        currentPanel = lotteryView;
        lotteryView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示补签界面
     */
    public void showReplenishPanel() {
        // Shows the make-up overlay with the remaining chance count. With chances left, the button
        // says sign_replenish and keeps the date tag. With none, it says usergrade_recharge and
        // its tag is cleared, which sends a tap to recharge and makes the next onResume reload the
        // page.
        currentPanel = replenishView;
        replenishView.setVisibility(View.VISIBLE);
        int backCanCount = canBackChance.get();
        replenishCountView.setText(Html.fromHtml(
                String.format(replenishCountFormat, backCanCount), null,
                new HtmlImageGetter()));
        replenishButton
                .setText(backCanCount > 0 ? R.string.sign_replenish
                        : R.string.usergrade_recharge);
        replenishButton.setTag(backCanCount > 0 ? replenishButton
                .getTag() : null);
    }

    /**
     * Adding CENTER_IN_PARENT with -1, RelativeLayout's TRUE value, centres the day number; the
     * sign image is hidden and the text takes the sign_future size.
     */
    public void markFutureDay(ImageView signImage, TextView dayView) {
        ((RelativeLayout.LayoutParams) dayView.getLayoutParams()).addRule(
                RelativeLayout.CENTER_IN_PARENT, -1);
        signImage.setVisibility(View.GONE);
        dayView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimension(R.dimen.sign_future));
    }

    /**
     * Passing 0 removes the centring rule so the day number goes back to its normal spot next to
     * the now visible sign image.
     */
    public void markPassedDay(ImageView signImage, TextView dayView) {
        ((RelativeLayout.LayoutParams) dayView.getLayoutParams()).addRule(
                RelativeLayout.CENTER_IN_PARENT, 0);
        signImage.setVisibility(View.VISIBLE);
        dayView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimension(R.dimen.sign_passed));
    }

    /**
     * Same layout as markPassedDay: centring removed, image shown, sign_passed text size.
     */
    public void markSignedDay(ImageView signImage, TextView dayView) {
        ((RelativeLayout.LayoutParams) dayView.getLayoutParams()).addRule(
                RelativeLayout.CENTER_IN_PARENT, 0);
        signImage.setVisibility(View.VISIBLE);
        dayView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimension(R.dimen.sign_passed));
    }

    /**
     * Uses the number directly as an index into values(), so 0 gives MON and 6 gives SUN; any
     * other number throws ArrayIndexOutOfBoundsException.
     */
    public DayOfWeek getDayOfWeekByDate(int dayOfWeek) {
        return DayOfWeek.values()[dayOfWeek];
    }

    /**
     * One of the alert's three book positions. The index is 1-based so that findViews can build
     * the resource names user_read_book1 to 3, with their cover and name variants, and look them
     * up with getIdentifier. findViews must run before bindBook, and a null book leaves the slot
     * as it is.
     */
    public class BookSlot {
        public BookSlot(int slot) {
            index = slot + 1;
        }

        private int index;
        private ImageView coverView;
        private TextView nameView;
        private LinearLayout container;

        private Response_40046_BookItem book;

        public void bindBook(final Response_40046_BookItem book) {
            if (book != null) {
                imagePuller.pullForImageView(book.cover, coverView);
                nameView.setText(book.bookName);
                container.setOnClickListener(new BookClickListener(book));
            }
        }

        public void findViews(View rootView) {
            container = (LinearLayout) rootView.findViewById(getResources()
                    .getIdentifier("user_read_book" + index, "id", getPackageName()));
            coverView = (ImageView) rootView.findViewById(getResources()
                    .getIdentifier("user_read_book_cover" + index, "id", getPackageName()));
            nameView = (TextView) rootView.findViewById(getResources()
                    .getIdentifier("user_read_book_name" + index, "id", getPackageName()));
        }
    }

    /**
     * Order matters here: the layout must exist before initViews binds it, and the strings and the
     * image puller must be ready before requestSignData's callbacks use them. setResult(RESULT_OK)
     * is set up front, so the caller gets OK however the screen closes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign);
        imagePuller = DrawablePulloverFactory.createDrawablePullover();
        loadStrings();
        initViews();
        requestSignData();

        setResult(RESULT_OK);
    }

    /**
     * The puller is released and set to null, after which loadBannerImage does nothing.
     */
    @Override
    protected void onDestroy() {
        if (imagePuller != null) {
            imagePuller.releaseHolderCache();
            imagePuller.releaseResource();
            imagePuller.destroy();
            imagePuller = null;
        }
        super.onDestroy();
    }

    /**
     * Back closes the visible overlay if there is one and otherwise finishes the screen, consuming
     * the key either way. Menu only closes a visible overlay; otherwise the default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentPanel != null
                    && currentPanel.getVisibility() == View.VISIBLE) {
                hideViewById(currentPanel.getId());
            } else {
                finish();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (currentPanel != null
                    && currentPanel.getVisibility() == View.VISIBLE) {
                hideViewById(currentPanel.getId());
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Right after onCreate the tag is the Object set in initViews, so the first resume does not
     * send a second request. A null tag, left when the replenish panel found no chances, triggers
     * a reload and restores the flag.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 当初始化标志有则直接反馈，否则同步服务器
        if (replenishButton.getTag() == null) {
            requestSignData();
            replenishButton.setTag(new Object());
        }

    }

    /**
     * Sends 40047 for the given date. Success reloads the whole page; the replenish overlay closes
     * after any response that arrives, while a transport error leaves it open.
     */
    public void submitReplenish(final String date) {
        NetWriter netWriter = new NetWriter();
        netWriter.append("date", date);
        final String url = netWriter.url(40047);
        showWaiting(0);
        dataHelper.pullNdData(ProtocolType.ACT, 40047, url,
                ProtocolData.BaseResponse.class, null, null, new PullCallback<ProtocolData.BaseResponse>() {
                    @Override
                    public void onPulled(final int requestCode,
                                         final ProtocolData.BaseResponse response, PullContext pullContext) {
                        hideWaiting();
                        ToastUtil.showMessage(response.errMsg);
                        if (response.resultState == 10000) {
                            requestSignData();
                        }
                        hideReplenishPanel();
                    }

                    @Override
                    public void onError(final int requestCode, final int errorCode, PullContext pullContext) {

                        String msg = "pullNdData 40047 error:"
                                + errorCode;
                        ToastUtil.showToast(R.string.network_request_error);
                        hideWaiting();

                    }
                    @Override
                    public void onException(int requestId, int errorCode,
                                                                    PullContext pullContext, Throwable t) {
                        DataErrorHandler.handleException(this,requestId, errorCode, pullContext, t);
                    }
                }, true
        );
    }

    /**
     * Sends 40049 for the date stored on the draw button and, on success, shows the result with
     * the prize image taken from lotteryItems. A result of type 1 carries a book, which is added
     * to the reading history and to the bookshelf as a .ndl file under the chosen storage folder.
     */
    public void requestLottery(final String date) {
        NetWriter netWriter = new NetWriter();
        netWriter.append("date", date);
        final String url = netWriter.url(40049);
        showWaiting(0);
        dataHelper.pullNdData(ProtocolType.ACT,
                40049,
                url,
                ProtocolData.Response_40049.class,
                null,
                null,
                new PullCallback<ProtocolData.Response_40049>() {
                    @Override
                    public void onPulled(
                            final int requestCode,
                            final ProtocolData.Response_40049 response,
                            PullContext pullContext) {
                        hideWaiting();
                        ToastUtil.showMessage(response.errMsg);
                        if (response.resultState == 10000) {
                            String imageUrl = getLotteryImageUrl(response.id);
                            showLotteryResult(imageUrl, response.num, response.rewardStr);
                            if (response.type == 1) {
                                String path = StorageUtils.getStoragePath();
                                if (!TextUtils.isEmpty(path)) {
                                    // A storage path equal to the default path keeps the default;
                                    // any other non-empty path is replaced by the backup storage
                                    // path.
                                    if (path.equals(StorageUtils.getDefaultStoragePath())) {
                                        path = StorageUtils.getDefaultStoragePath();
                                    } else {
                                        path = StorageUtils.getBackupStoragePath();
                                    }
                                }
                                if (!TextUtils.isEmpty(path)) {
                                    ProtocolData.Response_8002_Book bookInfo = response.bookInfo;
                                    // The file is named after the book, so the bookshelf entry
                                    // appears under the book's title.
                                    File f = new File(path, bookInfo.bookName + ".ndl");
                                    // The book is added only when its file resolves inside the
                                    // storage folder, so a bookName such as ../x is rejected, and
                                    // only when no file of that name exists yet, which prevents a
                                    // second add of the same book.
                                    if (isInsideFolder(new File(path), f) && !f.exists()) {
                                        com.tormelin.bookread.history.HistoryHelper.addHistory(false, bookInfo.bookName, String.valueOf(bookInfo.bookId), 5, bookInfo.readOnlineHref, -1, 0, false, "");
                                        BookshelfHelper.addBook(f, true, BookshelfHelper.BookshelfType.NEW);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(final int requestCode, final int errorCode, PullContext pullContext) {

                        String msg = "pullNdData 40049 error:"
                                + errorCode;
                        ToastUtil.showToast(R.string.network_request_error);
                        hideWaiting();

                    }
                    @Override
                    public void onException(int requestId, int errorCode,
                                                                    PullContext pullContext, Throwable t) {
                        DataErrorHandler.handleException(this,requestId, errorCode, pullContext, t);
                    }
                }, true
        );

    }
}
