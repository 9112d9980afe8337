/*
 * Shows the exit-reading confirmation with a horizontal carousel of recommended books. initView
 * wires the views, bindResponse fills the carousel and jumps to the adapter's middle index, and
 * each page selection rebinds the header (author, name, intro) and reports a book exposure. The
 * selected book travels in the style_click_wrap_data view tags. The confirm, intro and cover click
 * handlers read those tags to open the reading or detail link and to report clicks. BooksAdapter
 * is also the page transformer that scales, fades and pulls neighbouring covers toward the centre.
 */
package com.tormelin.bookread.text

import app.adtracking.SensorsConstants
import app.adtracking.SensorsTracker
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.math.MathUtils
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.tormelin.frame.ActivityUtils
import com.tormelin.R
import com.tormelin.bookread.text.pop.ExitReadDialogViewHolder
import com.tormelin.bookread.text.readfile.ChapterInfo
import com.tormelin.common.ThemeUtil
import com.tormelin.common.view.IconTextUtils
import com.tormelin.common.view.ImageLoader
import com.tormelin.netprotocol.ProtocolData.Response_400262
import com.tormelin.netprotocol.ProtocolData.Response_400262_BookInfo
import com.tormelin.setting.ReadSettings
import com.tormelin.zone.adapter.AbsRecycleViewAdapter
import com.tormelin.zone.adapter.AbsRecycleViewHolder
import com.tormelin.zone.bookstore.ConnerMarkView
import com.changu.imageviewlib.roundimageview.RoundedImageView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import action.ActionHelper
import stat.BookStatTracker
import stat.EventParams
import display.DensityUtil
import kotlin.math.abs
import kotlin.math.min

/**
 * @Description 离开阅读页二次确认弹窗ViewHolder
 */
open class ExitReadDialogOldViewHolder @JvmOverloads constructor(
    activity: FragmentActivity,
    currentChapter: ChapterInfo?,
    callback2: ExitReadingPopupWindow.Callback2?,
) : ExitReadDialogViewHolder(
    activity,
    R.layout.exit_reading_layout,
    currentChapter,
    callback2
) {
    /**
     * These view references are filled by initView, and the !! uses elsewhere need it to have run
     * first.
     */
    var authorView: TextView? = null
    var bookNameView: TextView? = null
    var descView: TextView? = null
    var descMaskView: ImageView? = null
    var bookAuthorMaskView: ImageView? = null
    var titleView: TextView? = null
    var cancelView: View? = null
    var confirmView: TextView? = null
    var booksPager:ViewPager2? = null
    var booksAdapter:BooksAdapter? = null

    var unusedView: View? = null
    var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    /**
     * This page code is passed with every exposure, click and cancel event this holder reports.
     */
    var pageSourceType = SensorsConstants.EXIT_READ_PAGE
    /**
     * Copied from the constructor argument in init and used to open links and report exposures.
     */
    var activity: Activity? = null

    init {
        this.activity = activity
    }

    override fun initView(holderView: View) {
        val context = holderView.context

        authorView = holderView.findViewById<TextView>(R.id.author)
        bookNameView = holderView.findViewById<TextView>(R.id.book_name)
        descView = holderView.findViewById<TextView>(R.id.desc)
        descMaskView = holderView.findViewById<ImageView>(R.id.desc_mask)
        bookAuthorMaskView = holderView.findViewById<ImageView>(R.id.book_author_mask)
        titleView = holderView.findViewById(R.id.title)
        cancelView = holderView.findViewById<View?>(R.id.cancel)
        confirmView = holderView.findViewById<TextView?>(R.id.confirm)
        booksPager = holderView.findViewById<ViewPager2?>(R.id.books)

        // The adapter exists only when the layout contains R.id.books, and the item-click wiring
        // at the end of initView relies on it.
        if (null != booksPager){
            booksAdapter = BooksAdapter(context, 0)
            booksAdapter!!.setUnlimited(true)
            booksPager!!.adapter = booksAdapter
            booksPager!!.setPageTransformer(booksAdapter)
            booksPager!!.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            ActivityUtils.getActivity(holderView)?.also {
                val dm = DensityUtil.getScreenSize(it)
                // Each page spans the full screen width, which is also the fallback width
                // transformPage uses before the parent is measured.
                booksPager!!.layoutParams.width = dm[0]
            }
        }

        val isNight = ReadSettings.getInstance().isNightMode()
        // applyDayMode takes 0 in night mode and 1 in day mode.
        ThemeUtil.applyDayMode(holderView, if (isNight) 0 else 1)
        IconTextUtils.applyNightMode(confirmView, isNight)

        // 监听item切换，更新头部内容
        booksPager?.also { pager ->
            // 左右各预加载5个view
            pager.offscreenPageLimit = 5

            pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // 防止位置越界
                    if (booksAdapter!!.itemCount <= position) return
                    // A newly selected page refreshes the header and retags the intro and confirm
                    // views with that book, so their clicks act on the centred book.
                    bindInfo(booksAdapter!!.getItem(position))

                    trackBookClick(booksAdapter!!.getItem(position))
                }
            }
            pageChangeCallback?.also {
                pager.registerOnPageChangeCallback(it)
            }
        }

        // Confirm opens the tagged book's readOnlineHref. When canClick(id, 800) refuses the tap,
        // only the auto-track call runs.
        confirmView!!.setOnClickListener { view ->
            if (!DensityUtil.canClick(view.id, 800)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return@setOnClickListener
            }
            val chapter: ChapterInfo? = currentChapter;
            val rsp = getResponse();
            trackExitClick(view, "readbook")
            (view.getTag(R.id.style_click_wrap_data) as Response_400262_BookInfo?)?.also {
                val params = EventParams.EventParamsBuilder().params
                params.sourceChapterId = chapter?.chapterId
                params.srcModule = rsp?.sensorsData
                params.showType = SHOW_TYPE
                ActionHelper.INSTANCE.handleHref(activity, it.readOnlineHref)
                BookStatTracker.reportBookClick(
                    view.context, it.bookId.toString(),
                    pageSourceType.code, params
                )
                callback?.onBookClick(it)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        // Cancel reports its click before the canClick check, so a refused tap is still tracked.
        // Only accepted taps reach callback.onCancel.
        cancelView!!.setOnClickListener { view ->
            val rsp = getResponse();

            val params = EventParams.EventParamsBuilder().params
            params.srcModule = rsp?.sensorsData
            params.showType = SHOW_TYPE
            SensorsTracker.trackCancelClick(view, pageSourceType.code, params)

            if (!DensityUtil.canClick(view.getId(), 800)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return@setOnClickListener
            }

            callback?.onCancel()
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
        //详情页

        descView!!.setOnClickListener { view ->
            if (!DensityUtil.canClick(view.id, 800)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return@setOnClickListener
            }
            val chapter: ChapterInfo? = currentChapter;
            val rsp = getResponse();
            trackExitClick(view, "readbook")
            (view.getTag(R.id.style_click_wrap_data) as Response_400262_BookInfo?)?.also {
                val params = EventParams.EventParamsBuilder().params
                params.sourceChapterId = chapter?.chapterId
                params.srcModule = rsp?.sensorsData
                params.showType = SHOW_TYPE
                ActionHelper.INSTANCE.handleHref(activity, it.bookDetailsHref);
                BookStatTracker.reportBookClick(
                    view.context, it.bookId.toString(),
                    pageSourceType.code, params
                );
                callback?.onBookClick(it)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        // canClick is keyed on the pager's hash code with 400, so all covers share one tap window.
        // A book click is reported for every accepted tap on a tagged cover, before deciding
        // whether to scroll or open.
        booksAdapter!!.setItemClickListener { v ->
            if (!DensityUtil.canClick(booksPager!!.hashCode(), 400)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return@setItemClickListener
            }
            val chapter: ChapterInfo? = currentChapter;
            val rsp = getResponse();
            val info =
                (v.getTag(R.id.style_click_wrap_data) as Response_400262_BookInfo?)?.also {
                    val params = EventParams.EventParamsBuilder().params
                    params.sourceChapterId = chapter?.chapterId
                    params.srcModule = rsp?.sensorsData
                    params.showType = SHOW_TYPE
                    BookStatTracker.reportBookClick(
                        v.context, it.bookId.toString(),
                        pageSourceType.code, params
                    )
                }

            if (info == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return@setItemClickListener
            }
            // Set by ViewHolder.bindData. Tapping a side cover (position 7 while currentItem is 5)
            // scrolls it to the centre and tracks clickbook. Tapping the centred cover opens its
            // details and tracks readbook.
            val position = v.getTag(R.id.style_click_position) as Int
            if (abs(position - booksPager!!.currentItem) > 0) {
                booksPager!!.setCurrentItem(position, true)
                trackExitClick(v, "clickbook")
            } else {
                trackExitClick(v, "readbook")
                ActionHelper.INSTANCE.handleHref(activity, info.bookDetailsHref)
                callback?.onBookClick(info)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    override fun reportShow() {

        val rsp = getResponse()
        // The placeholder response triggers loadData instead of an exposure, so the exposure is
        // reported only for a real response.
        if (rsp == defaultResponse) {
            loadData()
            return
        }

        val sensorsData = rsp.sensorsData

        val chapterInfo = currentChapter
        val params = EventParams.EventParamsBuilder().params
        params.srcModule = sensorsData
        params.showType = SHOW_TYPE
        params.chapterId = chapterInfo?.chapterId
        params.chapterName = chapterInfo?.getChapterName()
        params.itemData = chapterInfo?.getModelId()
        SensorsTracker.trackExposure(getHolderView(), pageSourceType.code, params, true)
    }

    override fun isDataValid(rsp: Response_400262?): Boolean {
        // Only resultState 10000 counts as valid data.
        return rsp != null && rsp.resultState == 10000
    }

    override fun onDestroy() {

    }

    override fun bindResponse(holderView: View?, rsp: Response_400262) {
        setBooks(rsp.books)

        // The masks cover the author and intro area while the placeholder response is bound.
        val showMask = rsp == defaultResponse
        bookAuthorMaskView!!.setVisibility(if (showMask) View.VISIBLE else View.GONE)
        descMaskView!!.setVisibility(if (showMask) View.VISIBLE else View.GONE)
    }

    fun setBooks(list: List<Response_400262_BookInfo>?) {
        booksPager?.also { // 列表
            booksAdapter!!.setDataArray(list)
            // 中间位置
            it.setCurrentItem(booksAdapter!!.midIndex, false)
        }
    }

    /**
     * 更新头部UI
     */
    fun bindInfo(info: Response_400262_BookInfo) {
        authorView!!.text = info.authorName ?: ""
        bookNameView!!.text = info.bookName ?: ""
        descView!!.text = info.introduce ?: ""
        // The intro and confirm click handlers read these tags, so they point at the last book
        // passed here.
        descView!!.setTag(R.id.style_click_wrap_data, info)
        confirmView!!.setTag(R.id.style_click_wrap_data, info)
    }

    fun trackBookClick(info: Response_400262_BookInfo) {
        val chapter: ChapterInfo? = currentChapter;
        val rsp = getResponse();
        // A bookId of 0 skips the exposure report.
        if (0L != info.bookId) {
            val params = EventParams.EventParamsBuilder().params
            params.sourceChapterId = chapter?.chapterId
            params.srcModule = rsp?.sensorsData
            params.itemData = info.sensorsData
            params.showType = SHOW_TYPE
            BookStatTracker.reportBookShow(
                activity, info.bookId.toString(),
                pageSourceType.code, params
            )
        }
        TextUtils.isEmpty(info.bookDetailsHref)
    }

    fun trackExitClick(view: View?, btnName: String?) {
        if (view == null) return
        val rsp = getResponse();
        val chapter: ChapterInfo? = currentChapter;
        // No button event is sent without a response.
        if (rsp == null) return;
        val params = EventParams.EventParamsBuilder().params
        params.srcModule = rsp.sensorsData
        params.showType = SHOW_TYPE
        params.chapterId = chapter?.chapterId
        params.btnName = btnName
        params.chapterName = chapter?.getChapterName()
        SensorsTracker.trackButtonClick(view, pageSourceType.code, params)
    }

    /**
     * 书籍列表适配器
     */
    class BooksAdapter : AbsRecycleViewAdapter<Response_400262_BookInfo, BooksAdapter.ViewHolder>,
        ViewPager2.PageTransformer {

        /**
         * This value is read when each holder is created, not at click time.
         */
        @JvmField
        var itemClickListener: View.OnClickListener? = null

        constructor(context: Context) : super(context)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // 将clipChildren和clipToPadding设置为false，左右就可以显示周边的item
            parent.clipChildren = false
            parent.clipToPadding = false
            return ViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.layout_exit_read_book,
                    parent, false
                )
            ).apply {
                // The listener is captured at creation time. Holders created before
                // setItemClickListener keep the previous value, so the listener needs to be set
                // before the pager creates its first pages.
                coverView.setOnClickListener(itemClickListener)
            }
        }

        override fun setItemClickListener(listener: View.OnClickListener?) {
            itemClickListener = listener
        }

        override fun transformPage(view: View, position: Float) {
            // Pages without a holder tag are left untransformed.
            val holder = view.getTag(R.id.style_view_holder) as ViewHolder? ?: return
            val parentWidth =
                if (view.parent != null && (view.parent as View).width > 0) (view.parent as View).width else DensityUtil.getDisplaySize()[0]
            val coverHeight = holder.coverParentView.height
            // Scaling vertically around the cover's middle keeps it vertically centred;
            // coverHeight / 2 is integer division.
            holder.coverParentView.setPivotY((coverHeight / 2).toFloat())
            // 越居中scale越大
            val scale =
                min(
                    1.0f,
                    if (abs(position) > 1f) 0.87f else 1.0f - abs(position) * 0.13f
                )
            // Scale drops by 0.13 per page of offset, down to 0.87: position 0 gives 1.0, 0.5
            // gives 0.935, and anything beyond ±1 stays at 0.87.
            holder.coverParentView.scaleY = scale
            val coverWidth = holder.coverParentView.width
            // Alpha falls linearly to 0 at one page away and is applied only to the cover parent's
            // background.
            val alpha =
                MathUtils.clamp(1.0f - abs(position), 0.0f, 1.0f)
            // The horizontal pivot moves across the cover. Position 0.5 or more gives 0 (left
            // edge), 0 gives 0.5 (centre), and -0.5 or less gives 1 (right edge), so side covers
            // shrink toward the centred page.
            val factor =
                MathUtils.clamp(
                    0.5f - position, 0.0f, 1.0f
                )
            holder.coverParentView.setPivotX(coverWidth * factor)
            holder.coverParentView.setScaleX(scale)

            // 平移，这里的0.13f对应上面scale的最小值0.87f
            val x1: Float =
                position * parentWidth - (coverWidth / 2 + (position - 0.5f) * coverWidth)
            // x1 pulls each page back by its page offset minus one cover width. At position 0 it
            // is 0; at position 1 it is parentWidth - coverWidth, so the neighbour sits one cover
            // width from the centre. operator is the sign of position, taken as 1 at 0.
            val operator = if (position == 0f) 1f else abs(position) / position
            //这里使用要使用符号
            // 向左位移
            val togress =
                x1 + (if (abs(position) > 1) (abs(position) - 1) * (coverWidth * 0.13f) * operator else 0f)
            // Beyond one page, the extra signed (|position| - 1) * 0.13 * coverWidth closes the
            // gap left by shrunken covers. At position 2, translationX is -(2 * parentWidth - 1.87
            // * coverWidth).
            view.translationX = -togress

            // 透明度
            holder.coverParentView.background?.alpha = (255 * alpha).toInt()
        }

        constructor(context: Context, mode: Int) : super(context)

        class ViewHolder(view: View) : AbsRecycleViewHolder<Response_400262_BookInfo>(view, 0) {

            val coverParentView: View
            val coverView: RoundedImageView
            val cornerMarkView: ConnerMarkView


            init {
                coverParentView = findViewById<View>(R.id.book_cover_parent)
                coverView = findViewById<RoundedImageView>(R.id.book_cover)
                cornerMarkView = findViewById<ConnerMarkView>(R.id.corner_in_cover)

                // The day-mode flag is 1 unless the reader is in night mode, matching the header
                // theme set in initView.
                ThemeUtil.applyDayMode(itemView, if (!ReadSettings.getInstance().isNightMode()) 1 else 0)
            }

            override fun bindData(info: Response_400262_BookInfo?, position: Int) {

            }

            override fun bindData(info: Response_400262_BookInfo, position: Int, mPosition: Int) {
                ImageLoader.load(coverView, info.imgUrl, null)

                coverView.setTag(R.id.style_click_wrap_data, info)
                // mPosition is the adapter position the item-click handler compares with the
                // pager's currentItem; the handler casts this tag to Int.
                coverView.setTag(R.id.style_click_position, mPosition)
                cornerMarkView.setCornerMark(info.cornerMark)

            }
        }
    }

    /**
     * SHOW_TYPE is sent as showType with every event from this dialog.
     */
    companion object {
        // 展示类型
        const val SHOW_TYPE = 0x1
    }

}
