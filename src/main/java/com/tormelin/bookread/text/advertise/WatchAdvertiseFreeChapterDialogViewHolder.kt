/*
 * Drives an unlock dialog for one chapter, offering either a rewarded ad or a browse task
 * according to the bound AdvertiseManager. initView builds the watch button from an icon span and
 * text drawn over two layers: a grey base and a clipped gradient that acts as a cooldown bar. The
 * holder registers with AdPageRegistry, whose countdown ticks set that bar's level and show or
 * hide the button. A tap is refused while the bar is below full. Otherwise it records an event and
 * then opens a browse-task page or runs the ad action. Rewards and unlock responses come back
 * through weak references, and onDestroy unregisters the holder.
 */
package com.tormelin.bookread.text.advertise

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Message
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.util.Pair
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.tormelin.ActivityUtils
import com.tormelin.ApplicationInit
import com.tormelin.R
import com.tormelin.advertise.AdvertiseActionHandler
import com.tormelin.advertise.AdvertiseData
import com.tormelin.bookread.text.ReadPayActions
import com.tormelin.bookread.text.browse.BrowsePageTaskFragment
import com.tormelin.bookread.text.browse.HalfBrowserTaskAdapter
import com.tormelin.bookread.text.readfile.ChapterInfo
import com.tormelin.common.ThemeUtil
import com.tormelin.common.ToastUtil
import com.tormelin.databinding.WatchAdMultiDialogLayoutBinding
import com.tormelin.netprotocol.ProtocolData
import com.tormelin.netprotocol.data.AdmobAdDto20018
import com.tormelin.welfare.dialog.PanelAnimHelper
import com.tormelin.widgets.PanelVisibilityWatcher
import contextutil.ContextHelper
import display.DensityUtil
import drawable.DrawableUtils
import action.ActionHelper
import com.tormelin.frameutil.ResourceUtils
import helper.TextHighlighter
import span.CenteredImageSpan
import app.adtracking.SensorsConstants
import app.adtracking.SensorsTracker
import util.ActivityUtil
import viewholder.BindableViewHolder
import java.lang.ref.WeakReference

class WatchAdvertiseFreeChapterDialogViewHolder(activity: FragmentActivity) :
    BindableViewHolder<AdvertiseManager>(activity, R.layout.watch_ad_multi_dialog_layout), AdPageRegistry.Listener {

    private var binding: WatchAdMultiDialogLayoutBinding? = null

    /**
     * Top layer of the button background; ClipDrawable levels run from 0 to 10000, and only the
     * full value 10000 counts as ready to tap.
     */
    private var progressDrawable: ClipDrawable? = null

    var chapter: ChapterInfo? = null

    val fragmentActivity = activity

    private val activity: Activity
        get() = ActivityUtils.getActivity(getContext())

    /**
     * Sent as the "element_type" property of the watch-ad event.
     */
    private val elementType = 8

    /**
     * Animates the watch button in and out as the countdown starts and ends.
     */
    private val visibilityHelper = PanelAnimHelper(0)

    /**
     * Holds the dialog only weakly, so an open task page does not keep it alive; both callbacks do
     * nothing once the holder has been collected.
     */
    private class WatchAdTaskAdapter(
        activity: FragmentActivity,
        private val reference: WeakReference<WatchAdvertiseFreeChapterDialogViewHolder>,
        private val data: AdvertiseManager
    ) : HalfBrowserTaskAdapter(activity) {
        // On completion the browse-task flow is started again with the same data, the flag set to
        // true and the holder's current chapter.
        override fun onTaskComplete(fragmentActivity: FragmentActivity) {
            val viewHolder = reference.get() ?: return
            AdvertiseInitConfig.startBrowseTask(
                fragmentActivity,
                data,
                true,
                viewHolder.chapter,
                null
            )
        }

        override fun onUnlockResponse(response: ProtocolData.Response_1037?) {
            super.onUnlockResponse(response)

            val viewHolder = reference.get() ?: return
            viewHolder.applyUnlockResponse(response)
        }
    }

    /**
     * A response without an unlock pop, including a null response, dismisses the dialog; when one
     * is present the dialog stays open.
     */
    private fun applyUnlockResponse(response: ProtocolData.Response_1037?) {
        val unlockPop = response?.unlockPop
        if (unlockPop == null) {
            dismiss()
        }
    }

    override fun bindData(view: View?, data: AdvertiseManager?) {
        if (view == null || data == null || binding == null) return
        val activity = this.activity
        if (ActivityUtil.isFinishing(activity)) return
        val isDayMode = this.isDayMode

        binding?.run {
            // The title always uses one highlight colour, while the content's highlight changes
            // with day or night mode.
            titleText.text = TextHighlighter.highlight(
                activity,
                data.title,
                Color.parseColor("#fd39a3")
            )

            contentText.text = TextHighlighter.highlight(
                activity,
                data.content,
                Color.parseColor(if (isDayMode) "#f94b9b" else "#fd39a3")
            )
        }
    }

    override fun initView(view: View) {

        binding = WatchAdMultiDialogLayoutBinding.bind(view)

        val isDayMode = this.isDayMode
        ThemeUtil.applyTheme(view, isDayMode)

        binding?.run {
            watchButton.alpha = if (isDayMode) 1.0f else 0.88f

            // The icon, its size and the text size are read from data at build time, so they
            // reflect the data present when initView runs.
            val observeDrawable = ResourceUtils.getDrawable(data.iconRes)

            // Browse tasks get a 15×15 dp icon; ad tasks get an 18×13 dp one.
            if (data.isBrowseTask) {
                observeDrawable.setBounds(
                    0,
                    0,
                    DensityUtil.dpToPx(15f),
                    ActivityUtil.dipToPx(ApplicationInit.appContext, 15f)
                )
            } else {
                observeDrawable.setBounds(
                    0,
                    0,
                    DensityUtil.dpToPx(18F),
                    ActivityUtil.dipToPx(ApplicationInit.appContext, 13f)
                )
            }

            // The two spaces separate the icon from the button text.
            val adTipText = "<left_img>  " + data.buttonText.orEmpty()

            val text1 = SpannableString(adTipText)

            // The "<left_img>" placeholder is replaced by the icon drawable
            val imageSpan = CenteredImageSpan(observeDrawable)
            imageSpan.offsetY = ActivityUtil.dipToPx(ApplicationInit.appContext, 0.5f)
            // The end index 10 is the length of "<left_img>", so the span covers exactly the
            // placeholder; changing the placeholder means changing this index as well.
            text1.setSpan(imageSpan, 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            watchButton.text = text1

            val tvBackgroundColor = Color.parseColor(if (isDayMode) "#d8d8d8" else "#787878")

            val radius = ActivityUtil.dipToPx(ApplicationInit.appContext, 33f)
            val tvBg = DrawableUtils.create(activity, tvBackgroundColor, 0, 0, radius)

            val colors = if (isDayMode) intArrayOf(
                Color.parseColor("#f967aa"),
                Color.parseColor("#f94798")
            ) else intArrayOf(
                Color.parseColor("#c75186"),
                Color.parseColor("#c7397a")
            )

            val progressBasicDrawable =
                DrawableUtils.createGradient(activity, colors, GradientDrawable.Orientation.LEFT_RIGHT)
            progressBasicDrawable.cornerRadius = radius.toFloat()
            progressDrawable =
                ClipDrawable(progressBasicDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL)
            // Starts full, so the button can be tapped before any countdown tick arrives.
            progressDrawable?.level = 10000

            // The grey base sits under the clipped gradient, so while the level is below 10000 the
            // unclipped part shows grey.
            val layers = arrayOf(tvBg, progressDrawable!!)

            val layerDrawable = LayerDrawable(layers)

            val btTextSize = if (data.isBrowseTask) {
                ResourceUtils.getDimension(R.dimen.text_size_15)
            } else {
                ResourceUtils.getDimension(R.dimen.text_size_18)
            }

            watchButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, btTextSize)
            watchButton.background = layerDrawable

            // Weak, so pending ad or task callbacks cannot keep this holder alive.
            val contextRef = WeakReference(this@WatchAdvertiseFreeChapterDialogViewHolder)

            watchButton.setOnClickListener { btView ->
                val data = data

                val progressDrawable = progressDrawable
                // A level below full means a cooldown is running; the user gets a toast and
                // nothing starts.
                if (progressDrawable != null && progressDrawable.level < 10000) {
                    ToastUtil.show(R.string.watch_freezing_toast)
                    return@setOnClickListener
                }

                // The tap is recorded with isWatchingCompleted false before the task or ad is
                // started.
                dispatchWatchAd(false)

                val context = ContextHelper.findActivity(btView)
                if (data.isBrowseTask) {
                    // The browse page needs a FragmentActivity; with any other context the tap
                    // stops here, after the event has already been sent.
                    val fragmentActivity = context as? FragmentActivity ?: return@setOnClickListener
                    BrowsePageTaskFragment.show(
                        fragmentActivity,
                        data,
                        WatchAdTaskAdapter(
                            activity = fragmentActivity,
                            reference = contextRef,
                            data = data
                        )
                    )
                } else {
                    ActionHelper.execute(
                        context, data.adAction, object : AdvertiseActionHandler() {
                            override fun handleMessage(msg: Message) {
                                if (msg.what == 9088) {
                                    ReadPayActions.refreshReadPage(true, 1, null)
                                }
                            }

                            // Does nothing once the holder, its data or its ad DTO is gone.
                            // Otherwise it builds an AdmobAdDto20018 from the current DTO, raises
                            // currentWatchNum by one and passes it on as a non-ordinary ad for the
                            // holder's chapter.
                            override fun onAdReward(advertiseInfo: AdvertiseData) {
                                super.onAdReward(advertiseInfo)

                                val viewHolder = contextRef.get() ?: return
                                val pageData =
                                    viewHolder.data ?: return

                                val adDto = pageData.adDto
                                    ?: return

                                val newData = AdmobAdDto20018(adDto).apply {
                                    this.currentWatchNum++
                                }

                                val ordinaryAd = false

                                AdvertiseInitConfig.watchRewardAd(
                                    ContextHelper.findActivity(view),
                                    newData,
                                    ordinaryAd,
                                    viewHolder.chapter
                                )
                            }
                        }
                    )
                }
            }

            val nextTvBg = Color.parseColor(if (isDayMode) "#d8d8d8" else "#787878")

            val closeDrawable =
                DrawableUtils.getTintedDrawable(activity, nextTvBg, R.drawable.welfare_bottom_float_close)

            closeButton.setImageDrawable(closeDrawable)
            closeButton.setOnClickListener { closeListener.onClose() }
        }

        // Registration is what delivers onCountdownTick; onDestroy removes it again.
        AdPageRegistry.register(this)

        // When the panel becomes visible the button is shown only if the bar is full; when the
        // panel is hidden the button is always hidden.
        PanelVisibilityWatcher(
            getContentView(),
            object : PanelVisibilityWatcher.VisibilityListener {
                override fun onVisibilityChanged(visible: Boolean) {
                    if (visible) {
                        val progressDrawable =
                            this@WatchAdvertiseFreeChapterDialogViewHolder.progressDrawable
                        if (progressDrawable != null && progressDrawable.level == 10000) {
                            showCountdown()
                        }
                    } else {
                        hideCountdown()
                    }
                }
            }
        )
    }

    override fun onDestroy() {
        AdPageRegistry.unregister(this)
    }

    /**
     * Exposure goes through the same dispatch as a tap, but with isWatchingCompleted true.
     */
    override fun onExpose() {
        dispatchWatchAd(true)
    }

    /**
     * Returns without tracking when there is no item view, context or data; the chapter may be
     * null and is passed on as it is.
     */
    private fun sendWatchEvent(isWatchingCompleted: Boolean) {
        if (itemView == null) return
        if (getContext() == null) return
        val advertiseManager = data ?: return
        val chapterInfo = chapter

        SensorsTracker.trackEvent(
            fragmentActivity,
            SensorsConstants.BROWSE_TASK_UNLOCK.value,
            advertiseManager.adPositionType,
            chapterInfo,
            null,
            isWatchingCompleted
        )
    }

    /**
     * Browse tasks report the browse-task event with the ad position and chapter; all other tasks
     * report the watch-ad event through openUnlockPage, which only tracks.
     */
    private fun dispatchWatchAd(isWatchingCompleted: Boolean) {
        val advertiseManager = data

        if (advertiseManager.isBrowseTask) {
            sendWatchEvent(isWatchingCompleted)
        } else {
            openUnlockPage(isWatchingCompleted)
        }
    }

    private fun openUnlockPage(isWatchingCompleted: Boolean) {
        SensorsTracker.trackEvent(
            getContext(),
            SensorsConstants.WATCH_AD_UNLOCK.value,
            null,
            null,
            null,
            isWatchingCompleted,
            Pair("element_type", elementType)
        )
    }


    /**
     * Returns false when this holder has no chapter, has an empty book or chapter id, or the
     * argument is null. The book id is compared ignoring case and the chapter id exactly, so
     * "Ab1"/"7" matches "aB1"/"7" but not "Ab1"/"8".
     */
    fun isSameChapter(chapter: ChapterInfo?): Boolean {
        return this.chapter?.run {
            if (TextUtils.isEmpty(bookId) || TextUtils.isEmpty(getChapterId()) || chapter == null) {
                false
            } else {
                bookId.equals(chapter.bookId, true)
                        && getChapterId() == chapter.getChapterId()
            }

        } ?: false
    }

    /**
     * While the dialog is hidden, the button stays hidden and the bar is only filled at the final
     * tick. While it is showing, a zero tick shows the button at full level. Any other tick hides
     * the button and sets the level to max minus current on the 10000 scale, so max 10000 with
     * current 4000 fills 60% of the bar.
     */
    override fun onCountdownTick(currentProgress: Long, maxProgress: Long) {
        if (!isShowing) {
            if (currentProgress == 0L) {
                setProgressLevel(10000)
            }
            hideCountdown()
            return
        }

        if (currentProgress == 0L) {
            showCountdown()
            setProgressLevel(10000)
        } else {
            hideCountdown()
            val level = (maxProgress - currentProgress).toInt()
            setProgressLevel(level)
        }
    }

    private fun hideCountdown() {
        binding?.watchButton?.run {
            visibilityHelper.hide(this)
        }
    }

    private fun setProgressLevel(targetLevel: Int) {
        progressDrawable?.run {
            setLevel(targetLevel)
        }
    }

    /**
     * Does nothing while the dialog is not showing, so a tick or visibility change cannot bring
     * the button back on a hidden dialog.
     */
    private fun showCountdown() {
        if (!isShowing) return
        binding?.watchButton?.run {
            visibilityHelper.show(this)
        }
    }
}
