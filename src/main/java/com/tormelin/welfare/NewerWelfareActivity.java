/*
 * Drives the newcomer welfare screen, which has a gift and countdown block, a daily-task pager
 * with a rotating trailer strip, and a hot-book pager with a category grid. onCreate wires every
 * view in initView, attaches adapters in initData, then asks the presenter to load. showWelfare
 * fills each section from a response whose parts may be absent, and a reload after resume leaves
 * the hot-book pager where the user left it. The countdown task is the only background state:
 * showFirstWelfare cancels the old one before starting another, and onDestroy cancels it. Taps go
 * either to the presenter or to executeNdAction, and most of them also send analytics events.
 */
package com.tormelin.welfare;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tormelin.R;
import com.tormelin.analytics.EventTracker;
import com.tormelin.bookshelf.BookshelfHelper;
import com.tormelin.common.data.DrawablePulloverFactory;
import com.tormelin.common.view.NavigationBar;
import com.tormelin.mvp.BaseMvpActivity;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.skin.SkinManager;
import com.tormelin.net.utils.ThreadPools;
import com.tormelin.util.ClickUtil;
import com.tormelin.frameutil.ResourceUtils;
import com.tormelin.widgets.DrawableFactory;
import com.tormelin.widgets.AdapterHeightViewPager;
import com.tormelin.widgets.AutoScrollViewPager;
import com.tormelin.zone.style.view.ExpandableHeightGridView;
import com.tormelin.zone.style.view.ExpandableHeightRecyclerView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class NewerWelfareActivity extends BaseMvpActivity<WelfareContract.WelfarePresenter> implements WelfareContract.WelfareView,
        View.OnClickListener {
    NavigationBar navigationBar;

    ImageView headImage;
    /**
     * The minute countdown started by showFirstWelfare. The field is kept so the running task can
     * be cancelled before a replacement starts and when the activity is destroyed.
     */
    @SuppressLint("StaticFieldLeak")
    public AsyncTask<Void, Long, Void> countdownTask;

    private TextView remainTime, remainMsg;

    private View readNowView, moreCategoriesView;

    private ImageView greedImage;

    private TextView addShelfView, pickGift;
    private ExpandableHeightGridView welfareGrid;
    private ExpandableHeightRecyclerView categoryList;

    private TextView previewTitle, dailyTitle, step1Title, step2Title, step3Title, categoryTitle, bookName, bookNote,
            description, giftTitle, categorySubTitle, endTip, step2SubTitle;
    private View previewBg, welfareItemsBg;
    private ImageView dailyNotifyState;

    private AutoScrollViewPager preAnnouncePager;
    private ViewPager hotBooksPager;
    private AdapterHeightViewPager taskPager;
    private ScrollView scrollView;

    WelfareGridAdapter welfareAdapter;
    CategoryInfoAdapter categoryAdapter;
    DayTaskPageViewAdapter dayTaskAdapter;
    HotBookViewAdapter hotBookAdapter;
    PreviewMessageViewAdapter previewAdapter;
    /**
     * False on creation and true after the activity returns from pause. showWelfare reads it so
     * that it fills and centres the hot-book pager only on the first load.
     */
    private boolean resumed;

    @Override
    protected WelfareContract.WelfarePresenter createPresenter() {
        return new WelfarePresenterImpl(this);
    }

    public static final void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, NewerWelfareActivity.class), requestCode);
    }

    /**
     * Builds each adapter and attaches it to a view looked up by initView, so it must run after
     * initView. Every listener reads the item stored under the style_click_wrap_data tag; a view
     * without that tag only reports the click to analytics.
     */
    private void initData() {
        welfareAdapter = new WelfareGridAdapter(this);
        welfareGrid.setAdapter(welfareAdapter);
        categoryAdapter = new CategoryInfoAdapter(this);
        categoryAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ProtocolData.CategoryInfo categoryInfo = (ProtocolData.CategoryInfo) v.getTag(R.id.style_click_wrap_data);
                if (null == categoryInfo) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // Logs the category click under its own event code before opening the category's
                // action URL.
                EventTracker.trackEvent("Click",
                        String.valueOf(categoryInfo.cID),
                        "11010300");
                executeNdAction(categoryInfo.categoryUrl);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        categoryList.setAdapter(categoryAdapter);

        dayTaskAdapter = new DayTaskPageViewAdapter();
        dayTaskAdapter.setItemsClickable(true);
        dayTaskAdapter.setReceiveClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ProtocolData.DayTaskContent content = (ProtocolData.DayTaskContent) v.getTag(R.id.style_click_wrap_data);
                if (null == content) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Claiming a day task and reading one both go through the presenter, which holds
                // the task logic.
                getPresenter().receiveDayTask(content);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dayTaskAdapter.setReadClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ProtocolData.DayTaskContent content = (ProtocolData.DayTaskContent) v.getTag(R.id.style_click_wrap_data);
                if (null == content) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                getPresenter().readDayTask(content);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        taskPager.setAdapter(dayTaskAdapter);
        // Keeps up to three pages on each side of the current one alive, so the adapter, which
        // also serves as the page transformer, can style neighbouring pages that are already laid
        // out.
        taskPager.setOffscreenPageLimit(3);
        taskPager.setPageTransformer(false, dayTaskAdapter);


        hotBookAdapter = new HotBookViewAdapter();
        hotBooksPager.setAdapter(hotBookAdapter);
        hotBooksPager.setOffscreenPageLimit(5);
        hotBooksPager.setPageTransformer(false, hotBookAdapter);
        // Sets the height in place before layout, in proportion to getScreenSize()[0]. A value of
        // 1080 gives 1080*158/360 = 474 px.
        hotBooksPager.getLayoutParams().height = ClickUtil.getScreenSize()[0] * 158 / 360;
        hotBooksPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // When a page settles, the first book on it fills the name, note, description and
                // buttons below the pager.
                List<ProtocolData.TaskBookInfo> data = hotBookAdapter.getPageItems(position);
                if (null != data && data.size() > 0) {
                    showBookInfo(data.get(0));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        previewAdapter = new PreviewMessageViewAdapter();
        // Looping is switched on before the data arrives, so later data lists wrap around.
        previewAdapter.setLoop(true);
        preAnnouncePager.setAdapter(previewAdapter);
        preAnnouncePager.setPageTransformer(false, previewAdapter);
        preAnnouncePager.setScrollInterval(10000);
        preAnnouncePager.setScrollVelocity(100);
    }

    /**
     * Looks up, styles and wires every view. initData and showWelfare dereference these fields, so
     * this runs first in onCreate.
     */
    private void initView() {
        navigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
        navigationBar.setRightText(ResourceUtils.getString(R.string.title_explain));
        navigationBar.setUpLeftBg(SkinManager.getInstance().getDrawable("btn_topbar_back_layer_selector"));
        navigationBar.setTitleColorRes(R.color.navigationview_text_color_right_up);
        navigationBar.setUpRightViewTextColorRes(R.color.navigationview_text_color_right_up);
        navigationBar.setUpRightListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                getPresenter().showExplain();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The bar starts fully transparent and fades in as the content scrolls under it.
        navigationBar.setBarOpaque(0, true);

        scrollView = (ScrollView) findViewById(R.id.scroll);
        // View.OnScrollChangeListener needs API 23. Older devices get a solid bar colour instead
        // of the fade.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    int h = navigationBar.getHeight();
                    float opaque = 0;
                    if (h != 0) {
                        // Opacity is the scroll distance over four bar heights, clamped to
                        // 0..0.999. With h = 100 px, scrollY = 200 gives 0.5, and scrollY = 500
                        // gives 1.25, which is clamped to 0.999. While the bar is unmeasured (h ==
                        // 0), opacity stays 0.
                        opaque = Math.min((float) scrollY / (h * 4), 0.999f);
                        opaque = Math.max(opaque, 0.0f);
                    }
                    NewerWelfareActivity.this.navigationBar.setBarOpaque(opaque, true);
                }
            });
        } else {
            navigationBar.setBackgroundColor(Color.parseColor("#f5623b"));
        }
        readNowView = findViewById(R.id.read_now);
        readNowView.setOnClickListener(this);
        addShelfView = (TextView) findViewById(R.id.add_shelf);
        addShelfView.setOnClickListener(this);

        moreCategoriesView = findViewById(R.id.more_categories);
        moreCategoriesView.setOnClickListener(this);

        remainTime = (TextView) findViewById(R.id.remain_time);
        greedImage = (ImageView) findViewById(R.id.greed_img);
        remainMsg = (TextView) findViewById(R.id.remain_msg);
        step1Title = (TextView) findViewById(R.id.step_1_title);
        giftTitle = (TextView) findViewById(R.id.gift_title);
        step2Title = (TextView) findViewById(R.id.step_2_title);
        step2SubTitle = (TextView) findViewById(R.id.step_2_sub_title);
        dailyTitle = (TextView) findViewById(R.id.daily_title);
        endTip = (TextView) findViewById(R.id.end_tip);
        dailyNotifyState = (ImageView) findViewById(R.id.daily_notify_state);
        // A normal/selected selector, so setDailyNotifyState can switch the checkbox image just by
        // setting the view's selected state.
        dailyNotifyState.setImageDrawable(DrawableFactory.createSelector(ResourceUtils.getDrawable(R.drawable.check_red_box_normal),
                ResourceUtils.getDrawable(R.drawable.check_red_box_selected)));
        dailyNotifyState.setOnClickListener(this);
        step3Title = (TextView) findViewById(R.id.step_3_title);

        pickGift = (TextView) findViewById(R.id.pick_gift);
        ViewCompat.setBackground(pickGift, DrawableFactory.createGradientDrawable(this,
                new int[]{Color.parseColor("#ef563f"), Color.parseColor("#fa8944")},
                GradientDrawable.Orientation.LEFT_RIGHT,
                0.7f,
                0.5f,
                0,
                0,
                ClickUtil.dpToPx(17)
        ));
        pickGift.setOnClickListener(this);
        previewBg = findViewById(R.id.bg_preview);
        ViewCompat.setBackground(previewBg, DrawableFactory.createRoundDrawable(this, Color.parseColor("#fad9b6"), ClickUtil.dpToPx(6)));
        previewTitle = (TextView) findViewById(R.id.title_preview);
        ViewCompat.setBackground(previewTitle, DrawableFactory.createRoundDrawable(this, Color.parseColor("#ff0000"), ClickUtil.dpToPx(6)));

        categoryTitle = (TextView) findViewById(R.id.category_title);
        categorySubTitle = (TextView) findViewById(R.id.category_sub_title);

        preAnnouncePager = (AutoScrollViewPager) findViewById(R.id.pre_announce);
        // This listener is registered before initData creates previewAdapter, hence the null
        // guard. On each selected page, the heading shows the first trailer's title.
        preAnnouncePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (null == previewAdapter)
                    return;

                List<ProtocolData.DayTaskTrailer> data = previewAdapter.getPageItems(position);
                if (null != data && data.size() > 0) {
                    ProtocolData.DayTaskTrailer trailer = data.get(0);
                    previewTitle.setText(trailer.trailerTitle);
                }
            }
        });
        taskPager = (AdapterHeightViewPager) findViewById(R.id.task_pager);
        hotBooksPager = (ViewPager) findViewById(R.id.hot_books);
        welfareGrid = (ExpandableHeightGridView) findViewById(R.id.grid_welfare_item);
        welfareGrid.setExpanded(true);
        welfareGrid.setTouchable(true);
        welfareGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ClickUtil.canClick filters repeated taps on the same view. Only an accepted tap
                // on a non-null item opens the detail dialog, but analytics is reported on both
                // paths.
                if (ClickUtil.canClick(view.hashCode(), 1000)) {
                    ProtocolData.WelfareInfo item = (ProtocolData.WelfareInfo) parent.getItemAtPosition(position);
                    if (item != null) {
                        new WelfareDetailDialog(NewerWelfareActivity.this, item).show();
                    }
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        categoryList = (ExpandableHeightRecyclerView) findViewById(R.id.categories);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        int spacingH = ClickUtil.dpToPx(5),
                spacingV = ClickUtil.dpToPx(11);
        categoryList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // The first column gets no left gap and the first row no top gap. Position 4 is
                // column 4 % 3 = 1 and row 4 / 3 = 1, so it gets both gaps. Position 2 gets the
                // left gap only.
                outRect.set(position % 3 == 0 ? 0 : spacingH, position / 3 == 0 ? 0 : spacingV, 0, 0);
            }

            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            }
        });
        categoryList.setLayoutManager(layoutManager);
        categoryList.setExpanded(true);
        categoryList.setTouchable(true);
        headImage = (ImageView) findViewById(R.id.bg_newer_head);
        welfareItemsBg = findViewById(R.id.bg_welfare_items);
        ViewCompat.setBackground(welfareItemsBg, DrawableFactory.createRoundDrawable(this, Color.parseColor("#fefcf6"), ClickUtil.dpToPx(11)));
        bookName = (TextView) findViewById(R.id.book_name);
        bookNote = (TextView) findViewById(R.id.book_note);
        description = (TextView) findViewById(R.id.description);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the first load, so showWelfare fills the hot-book pager this time.
        resumed = false;
        setContentView(R.layout.activity_newer_welfare);
        initView();
        initData();

        getPresenter().loadData();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown before teardown, so its worker thread stops sleeping and posting
        // updates to views of a finished activity.
        cancelCountdown();
        super.onDestroy();
    }


    /**
     * cancel(true) interrupts the task's one-minute sleep. Any exception thrown during
     * cancellation is swallowed.
     */
    private void cancelCountdown() {
        try {
            if (null != countdownTask)
                countdownTask.cancel(true);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResumeFromPause() {
        super.onResumeFromPause();
        // Set before reloading, so the showWelfare call for this load keeps the user's hot-book
        // page.
        resumed = true;
        getPresenter().loadData();
    }

    /**
     * Any of the three response sections may be missing. The first section is always passed on,
     * because showFirstWelfare handles a null section itself.
     */
    @Override
    @SuppressLint("NewApi")
    public void showWelfare(ProtocolData.Response_3901 response) {
        showFirstWelfare(response.noviceFirstInfo);
        boolean hasSecond = (null != response.noviceSecondInfo);
        if (hasSecond) {

            step2Title.setText(response.noviceSecondInfo.title);
            step2SubTitle.setText(response.noviceSecondInfo.subTitle);
            welfareAdapter.setDataArray(response.noviceSecondInfo.welfareInfoList);

            dailyTitle.setText(response.noviceSecondInfo.dayTaskCarouselInfo.title);
            setDailyNotifyState(response.noviceSecondInfo.dayTaskCarouselInfo.isOpen);
            endTip.setText(response.noviceSecondInfo.endTip);

            // Clearing the transformer and setting it again around the data change makes ViewPager
            // repopulate its pages. ViewPager re-lays pages whenever a transformer is added or
            // removed.
            taskPager.setPageTransformer(false, null);
            ArrayList<ProtocolData.DayTaskContent> second = response.noviceSecondInfo.dayTaskContentInfo;
            dayTaskAdapter.setDataList(second);
            taskPager.setPageTransformer(false, dayTaskAdapter);
            // Opens the pager on the first task flagged as today. If no task is flagged, the
            // current page stays as it is.
            for (int i = 0; i < second.size(); i++) {
                ProtocolData.DayTaskContent item = second.get(i);
                if (item.isToday) {
                    taskPager.setCurrentItem(i);
                    int position = i;
                    // After 300 ms, when the pages should be laid out, this reports a settled
                    // scroll at the chosen page so the transformer styles it and its neighbours.
                    taskPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (null != taskPager)
                                taskPager.onPageScrolled(position, 0, 0);
                        }
                    }, 300);
                    break;
                }
            }

            preAnnouncePager.setPageTransformer(false, null);
            previewAdapter.setDataList(response.noviceSecondInfo.dayTaskCarouselInfo.trailerRemarkInfo);
            preAnnouncePager.setPageTransformer(false, previewAdapter);
            // Fills the heading now, because the page-change listener only runs on a later page
            // selection.
            if (response.noviceSecondInfo.dayTaskCarouselInfo.trailerRemarkInfo.size() > 0) {
                previewTitle.setText(response.noviceSecondInfo.dayTaskCarouselInfo.trailerRemarkInfo.get(0).trailerTitle);
            }
            preAnnouncePager.setAutoScroll(true);
        }

        boolean hasThird = (null != response.noviceThirdInfo);
        if (hasThird) {
            step3Title.setText(response.noviceThirdInfo.title);
            // On a reload after resume this block is skipped, so the pager's data and position
            // stay as the user left them.
            if (!this.resumed) {
                hotBooksPager.setPageTransformer(false, null);
                hotBookAdapter.setDataList(response.noviceThirdInfo.bookInfo);
                hotBooksPager.setPageTransformer(false, hotBookAdapter);
                int count = response.noviceThirdInfo.bookInfo.size();
                // Starts on the middle book. A count of 5 gives (6/2 - 1) = 2 and a count of 4
                // gives 1. In loop mode the index is multiplied by 9999, so 5 books start at
                // 19998.
                if (count > 0)
                    hotBooksPager.setCurrentItem(((count + 1) / 2 - 1) * (hotBookAdapter.isLoop()? 9999 : 1));
            }

            ProtocolData.NoviceCategoryInfo categoryInfo = response.noviceThirdInfo.categoryInfo;
            if (null != categoryInfo) {
                categoryTitle.setText(categoryInfo.title);
                categorySubTitle.setText(categoryInfo.subTitle);
                categoryAdapter.setDataArray(categoryInfo.categoryInfoList);
            }
        }
    }

    @Override
    public void setDailyNotifyState(boolean isOpen) {
        // The selected state picks the checked image of the selector set in initView.
        dailyNotifyState.setSelected(isOpen);
    }

    public void showBookInfo(ProtocolData.TaskBookInfo book) {
        bookName.setText(book.bookName);
        // Joins category, completion status and count with a bullet separator.
        bookNote.setText(book.cName + "•" + book.fullStat + "•" + book.sumCount);
        description.setText(book.introduce);
        boolean blnIsBookAtShelf = BookshelfHelper.isBookInShelf(String.valueOf(book.bookId));
        // Read Now always carries the current book. Add to Shelf carries it only while the book is
        // not yet shelved, as decided in updateAddShelf.
        readNowView.setTag(R.id.style_click_wrap_data, book);
        updateAddShelf(blnIsBookAtShelf, book);
    }

    @Override
    public void showFirstWelfare(ProtocolData.NoviceWelfareFirst info) {
        boolean hasFirst = (null != info);
        // Cancels even when info is null, so a response without this section stops any running
        // countdown but leaves the texts as they were.
        NewerWelfareActivity.this.cancelCountdown();
        if (hasFirst) {
            step1Title.setText(info.title);
            pickGift.setText(info.getBtnName);
            giftTitle.setText(info.giftName);
            remainTime.setText(info.surplusTimeStr);
            remainMsg.setText(info.surplusTitle);

            DrawablePulloverFactory.createDrawablePullover().pullForImageView(info.greetings, NewerWelfareActivity.this.greedImage);
            if (info.surplusTime > 0) {
                countdownTask = new AsyncTask<Void, Long, Void>() {
                    // The remaining time is in seconds: the loop below subtracts 60 for each 60000
                    // ms sleep.
                    long surplusTime = info.surplusTime;
                    String timeFormatHm = ResourceUtils.getString(R.string.time_format_hh_mm),
                            timeFormatDhm = ResourceUtils.getString(R.string.time_format_dd_hh_mm);

                    @Override
                    protected Void doInBackground(Void[] objects) {
                        do {
                            if (surplusTime > 0) {
                                publishProgress(surplusTime);
                                try {
                                    Thread.sleep(60 * 1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    Thread.currentThread().interrupt();
                                }
                            }
                            if (isCancelled()) {
                                break;
                            }
                            surplusTime -= 60;
                        } while (true && surplusTime > 0);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        if (null != remainTime)
                            remainTime.setText(info.surplusTimeStr);
                    }

                    @Override
                    protected void onProgressUpdate(Long[] values) {
                        super.onProgressUpdate(values);
                        updateCountdownText(values[0]);
                    }

                    // Adding 59 rounds up to the next whole minute, so a value with seconds left
                    // never shows fewer minutes than remain. For 3661 s the sum is 3720, giving h
                    // = 1, d = 0 and m = 2, shown in hours and minutes. For 90000 s the sum is
                    // 90059, giving d = 1, h = 1 and m = 0, shown in days, hours and minutes.
                    public void updateCountdownText(long time) {
                        if (null == remainTime) return;

                        time += 59;
                        int d, h, m;
                        h = (int) (time / 3600);
                        d = (int) (h / 24);
                        h %= 24;
                        m = (int) ((time / 60) % 60);
                        if (d > 0) {
                            remainTime.setText(String.format(timeFormatDhm, d, h, m));
                        } else {
                            remainTime.setText(String.format(timeFormatHm, h, m));
                        }
                    }
                };
                countdownTask.executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
            } else {
                // With no positive remaining time, the server string is shown and no task starts.
                remainTime.setText(info.surplusTimeStr);
            }

            // Once the gift is claimed, the claim prompt is hidden, the remaining time is shown,
            // and the header shrinks.
            boolean isGet = info.isGet;
            pickGift.setVisibility(isGet ? View.GONE : View.VISIBLE);
            greedImage.setVisibility(isGet ? View.GONE : View.VISIBLE);
            giftTitle.setVisibility(isGet ? View.GONE : View.VISIBLE);
            remainTime.setVisibility(isGet ? View.VISIBLE : View.GONE);
            remainMsg.setVisibility(isGet ? View.VISIBLE : View.GONE);
            ViewGroup.LayoutParams layoutParams = headImage.getLayoutParams();
            // At a screen size of 1080 the header is 135 px tall once the gift is claimed and 420
            // px before. The image resource 0 clears the header image.
            layoutParams.height = ClickUtil.getScreenSize()[0] * (isGet ? 135 : 420) / 1080;
            headImage.setLayoutParams(layoutParams);
            headImage.setImageResource(isGet ? 0 : R.drawable.bg_newer_head);
        }
    }

    @Override
    public boolean isNeedExcuteFlingExit() {
        return false;
    }

    /**
     * Shared handler for the five views that initView registers with this. Other ids reach only
     * the analytics call.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        ProtocolData.TaskBookInfo book;
        switch (v.getId()) {
            case R.id.add_shelf:
                // The tag is null once the book counts as shelved, so a second tap does nothing.
                book = (ProtocolData.TaskBookInfo) v.getTag(R.id.style_click_wrap_data);
                if (null != book) {
                    EventTracker.trackEvent("Click",
                            String.valueOf(book.bookId),
                            "11010100");
                    executeNdAction(book.pushToShelf);
                    // Switches the button to the shelved state right after the shelf action is
                    // dispatched, without waiting for the result.
                    updateAddShelf(true, book);
                }
                break;
            case R.id.read_now:
                book = (ProtocolData.TaskBookInfo) v.getTag(R.id.style_click_wrap_data);
                if (null != book) {
                    EventTracker.trackEvent("Click",
                            String.valueOf(book.bookId),
                            "11010200");
                    executeNdAction(book.readUrl);
                }
                break;
            case R.id.pick_gift:
                getPresenter().pickGift();
                break;
            case R.id.daily_notify_state:
                getPresenter().toggleDailyNotify();
                break;
            case R.id.more_categories:
                EventTracker.trackEvent("Click",
                        "",
                        "11010302");
                getPresenter().showMoreCategories();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Clearing the tag turns the button into a plain label, because onClick ignores an add_shelf
     * view that has no book tag.
     */
    private void updateAddShelf(boolean isAdded, ProtocolData.TaskBookInfo book) {
        addShelfView.setText(isAdded ? R.string.book_at_shelf : R.string.add_ok);
        addShelfView.setTextColor(Color.parseColor(isAdded ? "#999999" : "#101010"));
        addShelfView.setTag(R.id.style_click_wrap_data, isAdded ? null : book);
    }
}
