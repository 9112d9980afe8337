/*
 * Runs a browse-to-unlock task with a fragment that is added to the activity without a container
 * and never builds a view. On first creation it executes the pop's action and notes whether that
 * action opens a browser. When the user comes back (a resume after a pause), it compares the time
 * spent away with the pop's browse duration. If the user stayed long enough, it sends request
 * 1037, and the response may unlock chapters and show follow-up pops. Otherwise it shows the
 * unlock pop again. Either way the fragment then removes itself, and at most one instance is kept,
 * under BROWSE_ACT_KEY.
 */
package com.tormelin.bookread.text.browse

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import action.ActionHelper
import com.tormelin.frame.ActivityUtils
import com.tormelin.HttpBuilderFactory
import com.tormelin.bookread.text.ReadingUtils
import com.tormelin.bookread.text.WatchADUnlockReadDialog
import com.tormelin.bookread.text.advertise.AdPopInfo
import com.tormelin.bookread.text.advertise.PopDispatcher
import com.tormelin.bookread.text.advertise.RechargeUnlockLimitedChapterDialog
import com.tormelin.bookread.text.readfile.ReadFileData
import com.tormelin.common.ToastUtil
import com.tormelin.extend.HttpHelper
import com.tormelin.extend.PullCallback
import com.tormelin.netprotocol.ProtocolData
import com.tormelin.netprotocol.data.AdmobAdDto20018
import com.tormelin.netprotocol.data.HalfScreenExtraAdPopVo
import com.tormelin.netprotocol.data.HalfScreenUnlockPopVo
import com.tormelin.netprotocol.netreader.NetWriter
import com.tormelin.zone.ndaction.NdActionHandler
import density.DensityUtils
import com.tormelin.payment.PaymentHelper
import java.lang.ref.WeakReference

class HalfBrowseTaskFragment : Fragment() {
    /**
     * Only show() assigns this, before the commit. Nothing here writes it to saved state, so a
     * recreated instance has null and onResume returns early.
     */
    private var popInfo: AdPopInfo? = null
    private var chapter: ReadFileData? = null
    /**
     * Resolved in onAttach. It stays null when the unwrapped context is not a FragmentActivity,
     * and then every dialog and removal call receives null.
     */
    private var activity: FragmentActivity? = null
    /**
     * A value of 0 means no pause has happened yet, so the first resume after creation is ignored
     * by the check in onResume.
     */
    private var lastPauseTime = 0L
    private var dismissListener: DialogInterface.OnDismissListener? = null
    /**
     * Set only for "tobrowser" actions and cleared at the first resume that checks it, so each
     * browser trip is judged once.
     */
    private var pendingBrowserReturn = false

    private fun registerDismissListener() {
        // The listener holds the fragment only weakly, so a dismiss that arrives after the
        // fragment has been collected does nothing.
        val self = WeakReference(this)
        dismissListener = DismissCallback(self)
    }

    private fun showRechargeDialog(vo: HalfScreenExtraAdPopVo?) {
        RechargeUnlockLimitedChapterDialog.show(activity, vo, chapter)
    }

    private fun showWatchAdDialog(vo: HalfScreenExtraAdPopVo?) {
        // Both the book ID and the chapter ID are taken from the chapter, so no dialog is shown
        // without one.
        val chapter = chapter ?: return
        WatchADUnlockReadDialog.show(activity, vo, chapter.bookId, chapter.getChapterId())
    }

    private fun showUnlockPop(vo: HalfScreenUnlockPopVo?) {
        val info = AdPopInfo.fromUnlockPop(vo)
        PopDispatcher.showUnlockPop(activity, info, true, chapter, dismissListener)
    }

    private fun removeFromActivity() {
        dismiss(activity)
    }

    private fun openTargetUrl() {
        val info = popInfo ?: return
        // If popInfo is missing or the action string cannot be parsed, nothing is executed and the
        // return check is never armed.
        val jsEngineVo = NdActionHandler.ActionRequest.parseWithPrefix(info.ndAction, null) ?: return
        if (jsEngineVo.getAction() == "tobrowser") {
            pendingBrowserReturn = true
        }

        // The raw action string is executed, not the parsed request. Non-browser actions still
        // run, but onResume will never grant a reward for them.
        ActionHelper.execute(activity, info.ndAction, null)
    }

    private fun fetchUnlockState() {
        val url = NetWriter()
            .apply {
                // bookId, chapterId and extraParam are read at call time, so the request reflects
                // whatever chapter and pop this instance was created with.
                append("bookId", chapter?.bookId)
                append("chapterId", chapter?.getChapterId())
                append("extraParam", popInfo?.extraParam)
            }
            .url(1037)

        val self = WeakReference(this)

        val builder = HttpBuilderFactory.newBuilder<ProtocolData.Response_1037>(HttpHelper.Companion)
        builder.responseClass = ProtocolData.Response_1037::class.java
        builder.requestCode = 1037
        builder.url = url
        builder.showLoading = true
        // The callback holds a weak reference and a bookId copied now, so the unlock still runs if
        // the fragment is gone when the response arrives.
        builder.callback = RewardPullCallback(self, chapter?.bookId)
        builder.execute()
    }

    private class DismissCallback(
        private val self: WeakReference<HalfBrowseTaskFragment>
    ) : DialogInterface.OnDismissListener {
        override fun onDismiss(di: DialogInterface?) {
            self.get()?.removeFromActivity()
        }
    }

    private class RewardPullCallback(
        private val reference: WeakReference<HalfBrowseTaskFragment>,
        private val bookId: String?
    ) : PullCallback<ProtocolData.Response_1037>(0) {
        override fun onPulled(response: ProtocolData.Response_1037?) {
            // The UI steps run only when resultState equals 10000. The toast below runs on every
            // response, even a null one, which passes a null message.
            if (response != null && response.resultState == 10000) {
                if (response.rewardType == 1) {
                    try {
                        // For example, "12,13" splits into ["12","13"], and both are unlocked. Any
                        // throwable from splitting or unlocking is caught, so the page refresh and
                        // pops still run.
                        val chapterIds = response.rewardChapterIds?.split(",")?.toTypedArray()
                        if (chapterIds?.isNotEmpty() == true) {
                            PaymentHelper.unlockChapters(bookId, 0, chapterIds)
                        }
                    } catch (e: Throwable) {
                    }
                }

                // The fragment refreshes the page, offers the follow-up pops and removes itself
                // last. Removal goes through the stored activity, so it only works if onAttach
                // resolved one.
                reference.get()?.let { fragment ->
                    fragment.refreshReadPage()
                    fragment.showUnlockPop(response.unlockPop)
                    fragment.showWatchAdDialog(response.extraAdPop)
                    fragment.showRechargeDialog(response.extraRechargePop)
                    fragment.removeFromActivity()
                }
            }

            ToastUtil.showToast(response?.errMsg)
        }

        override fun onError(code: Int, e: Throwable?) {
            // A failed request removes the fragment without showing a toast.
            reference.get()?.removeFromActivity()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The attach context may be a wrapper, so it is unwrapped before the FragmentActivity
        // check.
        val context = ActivityUtils.findActivity(context)
        if (context is FragmentActivity) {
            this.activity = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The action runs and the listener is registered only on a fresh creation. A restored
        // instance neither re-opens the link nor has a dismiss listener.
        if (savedInstanceState == null) {
            openTargetUrl()
            registerDismissListener()
        }
    }

    override fun onPause() {
        super.onPause()

        lastPauseTime = System.currentTimeMillis()
    }

    override fun onResume() {
        super.onResume()

        val popInfo = popInfo ?: return

        // For example, paused at 1000 ms, resumed at 16000 ms, with browseDuration 10000: the
        // 15000 ms difference exceeds the duration, so the reward is requested. A resume at 9000
        // ms instead gives 8000 ms and re-shows the pop.
        if (lastPauseTime > 0 && pendingBrowserReturn) {
            pendingBrowserReturn = false
            if (System.currentTimeMillis() - lastPauseTime > popInfo.browseDuration) {
                // 浏览器时长大于间隔时间，进行奖励发放
                fetchUnlockState()
            } else {
                // 浏览器时长未超过间隔时间，再次展示弹窗
                PopDispatcher.showUnlockPop(activity, this.popInfo, true, chapter, dismissListener)
                // The re-shown pop carries dismissListener, whose dismiss also calls
                // removeFromActivity. This instance is removed right away regardless.
                removeFromActivity()
            }
        }
    }

    private fun refreshReadPage() {
        ReadingUtils.updateReading(true, 1, null)
    }

    companion object {
        const val TAG = "HalfBrowseTaskFragment"
        const val BROWSE_ACT_KEY = "browse_act_key"

        /**
         * Does nothing for a null or destroyed activity. Any existing instance is removed in the
         * same transaction that adds the new one, and commitAllowingStateLoss lets this run after
         * the activity state has been saved.
         */
        fun show(
            activity: FragmentActivity?,
            info: AdPopInfo?,
            data: ReadFileData?
        ) {
            if (activity == null) return

            if (DensityUtils.isDestroyed(activity)) return

            val fragment = HalfBrowseTaskFragment()
            fragment.popInfo = info
            fragment.chapter = data

            activity.supportFragmentManager.apply {
                val old = findFragmentByTag(BROWSE_ACT_KEY)
                beginTransaction().apply {
                    old?.let { remove(it) }

                    add(fragment, BROWSE_ACT_KEY)
                    commitAllowingStateLoss()
                }
            }
        }

        fun showFromAdmob(
            activity: FragmentActivity?,
            dto: AdmobAdDto20018?,
            chapterData: ReadFileData?,
        ) {
            // A null DTO shows nothing. Otherwise it is converted to an AdPopInfo and goes through
            // the same path as show().
            if (dto == null) return

            val info = AdPopInfo.fromAdmob(dto)
            show(activity, info, chapterData)
        }

        fun dismiss(activity: FragmentActivity?) {
            if (DensityUtils.isDestroyed(activity)) return

            // Does nothing when no fragment is registered under BROWSE_ACT_KEY.
            val fragment = activity!!.supportFragmentManager.findFragmentByTag(BROWSE_ACT_KEY)
            if (fragment != null) {
                activity.supportFragmentManager.beginTransaction().apply {
                    remove(fragment)
                    commitAllowingStateLoss()
                }
            }
        }
    }
}
