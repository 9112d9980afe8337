/*
 * Shows books recommended on leaving reading as a swipeable card stack. A loaded response goes
 * through onDataLoaded and updateBooks into the adapter. Each card that appears binds bookInfo,
 * which the side buttons, swipe handlers and tracking read. A right swipe adds the book to the
 * shelf; a left swipe records a dislike and may show a one-time guide. Once the last card
 * disappears, the popup closes after 300 ms, and the closing flag keeps the cancel from firing
 * twice.
 */
package com.tormelin.bookread.text.pop

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import com.tormelin.R
import com.tormelin.bookread.text.ExitReadingPopupWindow
import com.tormelin.bookread.text.readfile.ChapterInfo
import com.tormelin.common.ThemeUtil
import com.tormelin.databinding.ExitReadingLayoutNewBinding
import com.tormelin.netprotocol.ProtocolData
import com.tormelin.netprotocol.ProtocolData.Response_400262
import com.tormelin.netprotocol.ProtocolData.Response_400262_BookInfo
import com.tormelin.setting.ReadSettings
import com.tormelin.zone.ndaction.PushToShelfNdAction
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.Direction
import com.yuyakaido.android.cardstackview.Duration
import com.yuyakaido.android.cardstackview.StackFrom
import com.yuyakaido.android.cardstackview.SwipeableMethod
import display.DensityUtil
import app.adtracking.SensorsConstants
import app.adtracking.ViewTracker
import prefs.AppPrefs
import cardstack.CardStackCallback
import cardstack.SwipeAnimationSetting
import stat.BookStatTracker
import stat.EventParams
import action.ActionHelper

class ExitReadingBookCardPopup(
    act: FragmentActivity,
    bookChapter: ChapterInfo, callback: ExitReadingPopupWindow.Callback2?
) : ExitReadDialogViewHolder(
    act,
    R.layout.exit_reading_layout_new, bookChapter, callback
), CardStackCallback {
    /**
     * Both guide keys are boolean preferences that make each guide appear only once. SOURCE_TYPE
     * is sent as sourceType in every book show and click report.
     */
    companion object {
        const val guideLeftKey = "KEY_HAS_SHOW_GUIDE_LEFT"
        const val guideRightKey = "KEY_HAS_SHOW_GUIDE_RIGHT"
        const val SOURCE_TYPE = 2
    }

    internal lateinit var bookAdapter: ExitReadingBookAdapter
    lateinit var bookLayoutManager: CardStackLayoutManager

    private var guideView: View? = null

    /**
     * Holds the book of the last appeared card that passed AdvertiseApi.isValidBook. It stays null
     * until then, and the side buttons, like, dislike and trackAction all return early while it is
     * null.
     */
    var bookInfo: Response_400262_BookInfo? = null
    /**
     * Set by the first close call, so later calls from the close button or the last-card timeout
     * do nothing.
     */
    private var closing: Boolean = false

    lateinit var layoutBinding: ExitReadingLayoutNewBinding

    /**
     * Cleared when a side button starts a swipe and set again at the end of onCardSwiped.
     * dislikeBook can therefore show the left guide only for swipes done by hand.
     */
    private var guideAllowed = true

    /**
     * Only result state 10000 counts as valid; a null response is invalid.
     */
    override fun isValidResponse(response: Response_400262?): Boolean {
        return response != null && response.resultState == 10000
    }

    override fun onViewCreated(view: View) {
        layoutBinding = ExitReadingLayoutNewBinding.bind(view)
        bookAdapter = ExitReadingBookAdapter(view.context)

        // Passing this as the callback routes swipe, drag and appear events back to the onCard*
        // methods below.
        bookLayoutManager = CardStackLayoutManager(view.context, this).apply {
            c.stackFrom = StackFrom.None
            y(3)
            x(8.0f)
            r(1.0f)
            u(0.2f)
            o(20f)
            c.direction = Direction.HORIZONTAL
            c.isCanScrollHorizontal = true
            c.isCanScrollVertical = true
            c.swipeableMethod = SwipeableMethod.AutomaticAndManual
            c.interpolator = LinearInterpolator()
        }
        layoutBinding.cardStackViewBooks.layoutManager = bookLayoutManager
        layoutBinding.cardStackViewBooks.adapter = bookAdapter
        // Turning off change animations makes changed items rebind in place without the default
        // cross-fade.
        layoutBinding.cardStackViewBooks.itemAnimator.apply {
            if (this is DefaultItemAnimator) {
                supportsChangeAnimations = false
            }
        }

        // Theme index 0 is used in day mode and 1 otherwise.
        ThemeUtil.applyTheme(view, if (ReadSettings.getInstance().isDayMode()) 0 else 1)

        bookAdapter.itemClickListener = {
            onBookClick(it)
        }

        layoutBinding.closeButton.setOnClickListener {
            close(it)
        }

        // Like and dislike share one handler, which tells them apart by comparing the clicked view
        // with likeButton.
        layoutBinding.actionLayout.likeButton.setOnClickListener {
            onSideButtonClick(it)
        }
        layoutBinding.actionLayout.dislikeButton.setOnClickListener {
            onSideButtonClick(it)
        }
        layoutBinding.actionLayout.readButton.setOnClickListener {
            onReadClick(it)
        }
    }

    override fun onDestroy() {
    }

    /**
     * Notifies the callback once, then reports a click on the given view when a response exists.
     */
    private fun close(view: View? = null) {
        if (closing) {
            return
        }

        closing = true

        callback?.onCancel()

        response?.apply {
            ViewTracker.trackViewClick(view, sensorsData)
        }
    }

    /**
     * Dismisses only when the current response equals emptyResponse.
     */
    override fun onEmptyData() {
        if (response == emptyResponse) {
            dismiss()
            return
        }
    }

    override fun onDataLoaded(view: View?, response: Response_400262?) {
        if (response == null) {
            return
        }

        val books = response.books

        updateBooks(books)
    }

    /**
     * On the first non-empty load, the guide pref is written first and a guide card is put in
     * front. For books [A, B], the adapter gets [guide copy of A, A, B] and the action buttons are
     * hidden. On later loads it gets [A, B] unchanged.
     */
    private fun updateBooks(books: ArrayList<Response_400262_BookInfo>) {
        var _books = books

        val notEmpty = response != emptyResponse
        // allow swipe when the data is not empty
        setSwipeEnabled(notEmpty)

        if (notEmpty && !AppPrefs.prefs().getBoolean(guideRightKey, false)) {
            AppPrefs.editor("setting").putBoolean(guideRightKey, true)

            _books = ArrayList()

            // An empty list returns here, before the adapter receives anything.
            val firstBook = books.takeUnless { it.isEmpty() }?.first() ?: return

            // The guide card copies the display fields and links of the first book, but with
            // bookId -1, so it is a separate entry ahead of that book.
            val guideBook =
                ProtocolData.getInstance().Response_400262_BookInfo().apply {
                    bookId = -1L
                    bookName = firstBook.bookName
                    authorName = firstBook.authorName
                    imgUrl = firstBook.imgUrl
                    introduce = firstBook.introduce
                    readOnlineHref = firstBook.readOnlineHref
                    bookDetailsHref = firstBook.bookDetailsHref
                }
            _books.add(0, guideBook)

            layoutBinding.actionLayout.actionContainer.visibility = View.GONE

            _books.addAll(books)
        }

        // The adapter gets the list in every case, but it is only notified of the change when the
        // response is not emptyResponse.
        bookAdapter.setDataArray(_books)

        if (!notEmpty) {
            return
        }

        bookAdapter.notifyDataSetChanged()
    }

    fun cancel() {
        callback?.onCancel()
    }

    /**
     * Does nothing when the response equals emptyResponse; otherwise it switches between
     * automatic-and-manual swiping and none.
     */
    fun setSwipeEnabled(enabled: Boolean = true) {
        if (response == emptyResponse)
            return

        bookLayoutManager.v(
            if (enabled)
                SwipeableMethod.AutomaticAndManual
            else
                SwipeableMethod.None
        )
    }

    /**
     * A book that fails isValidBook leaves the previous bookInfo and the button tags unchanged.
     * Otherwise the book is tagged onto all three buttons and a show event is reported with the
     * chapter id and both sensors payloads.
     */
    fun bindBookInfo(bookInfo: Response_400262_BookInfo) {
        if (!AdvertiseApi.isValidBook(bookInfo))
            return

        this.bookInfo = bookInfo

        layoutBinding.actionLayout.readButton.setTag(R.id.style_click_wrap_data, bookInfo)
        layoutBinding.actionLayout.likeButton.setTag(R.id.style_click_wrap_data, bookInfo)
        layoutBinding.actionLayout.dislikeButton.setTag(R.id.style_click_wrap_data, bookInfo)

        val data = response

        BookStatTracker.reportBookShow(
            activity,
            this.bookInfo?.bookId?.toString(),
            SensorsConstants.exitReadPage.id,
            EventParams.EventParamsBuilder().run {
                bookChapterId(bookChapter?.chapterId)
                sensorsData(data?.sensorsData)
                bookSensorsData(bookInfo.sensorsData)
                sourceType(SOURCE_TYPE)
                build()
            }
        )
    }

    /**
     * guideAllowed is cleared before swiping because dislikeBook runs inside the resulting
     * onCardSwiped and must skip the guide.
     */
    fun onSideButtonClick(view: View) {
        bookInfo ?: return

        val right = view == layoutBinding.actionLayout.likeButton
        guideAllowed = false
        swipeCard(if (right) Direction.Right else Direction.Left)
    }

    /**
     * Directions are compared by identity, so null, Top or Bottom clear both buttons.
     */
    fun updateButtonState(direction: Direction?) {
        layoutBinding.actionLayout.dislikeButton.isSelected = direction === Direction.Left
        layoutBinding.actionLayout.likeButton.isSelected = direction === Direction.Right
    }

    fun onReadClick(view: View) {
        val book = bookInfo ?: return
        trackAction(view, "readbook")
        trackBookClick(view, book)
        ActionHelper.instance.openHref(activity, book.readOnlineHref)
        callback?.onBookOpened(book)
    }

    /**
     * Clicks are throttled to one per 1000 ms, keyed on the adapter's hash code. The reported and
     * opened book is the bound bookInfo, and the click opens bookDetailsHref rather than
     * readOnlineHref.
     */
    fun onBookClick(view: View) {
        if (!DensityUtil.checkClickInterval(bookAdapter.hashCode(), 1000)) {
            return
        }

        // 追踪"readbook"行为
        trackAction(view, "readbook")

        val data = response
        val book = bookInfo ?: return

        // 追踪书籍点击事件
        BookStatTracker.reportBookClick(
            view.context, book.bookId.toString(), SensorsConstants.exitReadPage.id,
            EventParams.EventParamsBuilder().run {
                bookChapterId(bookChapter?.chapterId)
                sensorsData(data?.sensorsData)
                sourceType(SOURCE_TYPE)
                bookSensorsData(book.sensorsData)
                build()
            }
        )

        // 触发书籍详情页跳转（通过自定义的ActionHelper类）
        ActionHelper.instance.openHref(
            activity, book.bookDetailsHref
        )
        callback?.onBookOpened(book)
    }

    /**
     * Right likes the book and left dislikes it, each followed by a click report; other directions
     * only reset guideAllowed.
     */
    override fun onCardSwiped(direction: Direction?) {
        when (direction) {
            Direction.Right -> {
                likeBook()
                trackBookClick(layoutBinding.cardStackViewBooks, bookInfo)
            }

            Direction.Left -> {
                dislikeBook()
                trackBookClick(layoutBinding.cardStackViewBooks, bookInfo)
            }

            else -> {
            }
        }
        guideAllowed = true
    }

    /**
     * Drag highlighting starts only once a book has been bound.
     */
    override fun onCardDragging(direction: Direction?, ratio: Float) {
        bookInfo ?: return
        updateButtonState(direction)
    }

    override fun onCardRewound() {
        updateButtonState(null)
    }

    override fun onCardCanceled() {
    }

    /**
     * getItem must return non-null for an appeared position. Cards for which shouldHideActions is
     * true are not bound, so bookInfo keeps the previous book.
     */
    override fun onCardAppeared(view: View?, position: Int) {
        val item = bookAdapter.getItem(position)!!
        if (!AdvertiseApi.shouldHideActions(item)) {
            bindBookInfo(item)
            layoutBinding.actionLayout.actionContainer.visibility = View.VISIBLE
        } else {
            layoutBinding.actionLayout.actionContainer.visibility = View.GONE
        }
    }

    /**
     * Only the last position schedules a close. With 3 items, positions 0 and 1 only clear the
     * highlight, while position 2 closes the popup 300 ms later. Exceptions from posting are
     * ignored.
     */
    override fun onCardDisappeared(view: View?, position: Int) {
        updateButtonState(null)

        if (position != bookAdapter.itemCount - 1)
            return

        try {
            layoutBinding.rootLayout.postDelayed({
                close(layoutBinding.rootLayout)
            }, 300L)
        } catch (e: Exception) {
            // ignore
        }
    }

    /**
     * The guide is shown only when the book is not last in the adapter, the swipe was by hand, and
     * the left guide pref is unset. The pref is written before the guide is shown.
     */
    fun dislikeBook() {
        val book = bookInfo ?: return

        // 检查当前书籍是否是最后一本
        // 如果不是最后一本，并且用户还未被引导过滑动操作
        if (!bookAdapter.isLast(book) && guideAllowed && !AppPrefs.prefs()
                .getBoolean(guideLeftKey, false)
        ) {
            // 标记用户已经被引导过左滑操作
            AppPrefs.editor("setting").putBoolean(guideLeftKey, true)

            // 显示引导视图
            showGuide()
        }

        // 追踪"dislike"行为
        trackAction(layoutBinding.cardStackViewBooks, "dislike")
    }

    /**
     * The stub is inflated at most once, and the inflated view is cached in guideView for later
     * calls.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun showGuide(): View? {
        (guideView ?: layoutBinding.guideStub.inflate()).also { guideView = it }?.visibility = View.VISIBLE

        guideView?.setOnTouchListener { v, event ->
            onGuideTouch(v, event)
        }

        return guideView
    }

    fun hideGuide() {
        guideView?.visibility = View.GONE
    }

    /**
     * Returning true consumes every touch, so views under the guide get none; the guide hides on
     * release.
     */
    fun onGuideTouch(view: View, event: MotionEvent): Boolean {
        // 判断是否为触摸事件的释放动作
        if (event.action == MotionEvent.ACTION_UP) {
            hideGuide()
        }

        return true
    }

    /**
     * Adds the book to the shelf by executing the push-to-shelf action URL built from its bookId.
     */
    fun likeBook() {
        val book = bookInfo ?: return

        val shelfUrl = PushToShelfNdAction.getDefaultActionUrl(book.bookId.toString())
        ActionHelper.execute(activity, shelfUrl.toString(), null)

        // 追踪"like"行为
        trackAction(layoutBinding.cardStackViewBooks, "like")
    }

    fun trackBookClick(view: View, book: Response_400262_BookInfo?) {
        val data = response

        BookStatTracker.reportBookClick(
            view.context, book?.bookId?.toString(), SensorsConstants.exitReadPage.id,
            EventParams.EventParamsBuilder().run {
                bookChapterId(bookChapter?.chapterId)
                sensorsData(data?.sensorsData)
                sourceType(SOURCE_TYPE)
                bookSensorsData(book?.sensorsData)
                build()
            }
        )
    }

    /**
     * Reports nothing when no book is bound, the book fails isValidBook, the view is null or the
     * response is null.
     */
    fun trackAction(view: View?, action: String) {
        bookInfo?.run instead@{
            if (this != null && !AdvertiseApi.isValidBook(this)) return@instead

            view ?: return

            ViewTracker.trackElementClick(
                view,
                (response ?: return).sensorsData,
                action,
                false,
                bookInfo?.sensorsData
            )
        }
    }

    /**
     * Ignored for an empty response. Otherwise it builds a normal-duration accelerating swipe in
     * the given direction, passes it to the layout manager, then calls the card stack view.
     */
    fun swipeCard(direction: Direction) {
        if (response == emptyResponse)
            return

        val setting = SwipeAnimationSetting.Builder()
            .apply {
                setDirection(direction)
                setDuration(Duration.Normal.duration)
                setInterpolator(AccelerateInterpolator())
            }
            .build()

        bookLayoutManager.t(setting)
        layoutBinding.cardStackViewBooks.c()
    }
}
