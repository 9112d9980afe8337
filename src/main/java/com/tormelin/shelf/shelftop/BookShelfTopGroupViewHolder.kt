/*
 * Runs the top area of the book shelf: once its stub inflates, it binds the layout and builds one
 * sub-holder per section, and bindData then fans one response out to them. The sections are
 * membership items, recharge, cards, the limited card, the watch-ad task, the top books and the
 * banner. Clicks on membership and card items build a pay request from the item's data and the
 * response's paySource, set a PayManager listener and run the action. A shared RechargeListener
 * reloads the shelf after a successful payment and sends a tracking event on failure. Pause,
 * resume and expose calls are forwarded to the sub-holders, and bindData returns early while
 * isInflated() is false.
 */
package com.tormelin.shelf.shelftop

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import android.view.View
import com.tormelin.bookread.text.readfile.CardGroupHolder
import com.tormelin.bookread.text.readfile.SvipGroupHolder
import com.tormelin.bookread.text.readfile.SvipItem
import com.tormelin.bookshelf.BookShelfActivity
import com.tormelin.bookshelf.ShelfAdViewHolder
import com.tormelin.common.view.CountdownView
import com.tormelin.databinding.SignInBookShelfBinding
import com.tormelin.frame.inflate.AsyncItemViewHolder
import com.tormelin.frame.inflate.AsyncViewStub
import com.tormelin.frame.pay.PayManager
import com.tormelin.netprotocol.ProtocolData
import com.tormelin.netprotocol.data.CardInfo
import com.tormelin.recharge.RechargeContext
import com.tormelin.widgets.CustomCountDowView
import com.tormelin.zone.adapter.creator.ViewHolderEventAdapter
import com.tormelin.zone.ndaction.RequestPayNdAction
import action.ActionHelper
import app.adtracking.SensorsConstants
import app.adtracking.SensorsTracker
import util.ActivityUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

class BookShelfTopGroupViewHolder(
    private val shelfAct: BookShelfActivity,
    val viewStub: AsyncViewStub,
    val reload: ShelfAdViewHolder.ReloadCallback
) : AsyncItemViewHolder<ProtocolData.Response_3525>(viewStub),
    CountdownView.CountdownCallback<CustomCountDowView> {
    /**
     * A weak reference lets the recharge callbacks, which can fire after the screen has gone,
     * reach the activity without holding it; they check it before any use.
     */
    val activityRef = WeakReference(shelfAct)
    /**
     * Stays null until onViewInflated, so tracking calls made before that pass a null root.
     */
    private var binding: SignInBookShelfBinding? = null

    protected var svipHolder: SvipGroupHolder? = null
        private set
    private var rechargeHolder: AdError2? = null
    private var cardHolder: CardGroupHolder? = null
    private var limitCardHolder: LimitCardHolder? = null
    private var watchAdHolder: ShelfTopWatchAdHolder? = null
    protected var bookHolder: ShelfTopBookHolder? = null
    private var bannerHolder: BannerHolder? = null

    /**
     * One listener is shared by the recharge, watch-ad, book, limited-card and banner holders and
     * by both pay listeners below, so any of them can trigger the same reload or failure tracking.
     */
    private val holderEvent: RechargeListener = object : RechargeListener {
        override fun onRechargeSuccess() {
            val bookShelfAct = activityRef.get()

            // Stops here so that no coroutine is launched on the scope of a destroyed activity.
            if (ActivityUtil.isDestroyed(bookShelfAct)) {
                return;
            }
            bookShelfAct?.apply {
                // Reload the shelf a few times after a recharge while it is still in front
                lifecycleScope.launch {
                    // The delays add up, so reloads come 2, 5 and 10 seconds after success. Each
                    // step re-checks RESUMED, and the first failed check ends the coroutine, so
                    // later reloads are skipped even if the user comes back.
                    delay(2000)
                    if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return@launch
                    reload.reload()

                    delay(3000)
                    if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return@launch
                    reload.reload()

                    delay(5000)
                    if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return@launch

                    reload.reload()
                }
            }
        }

        override fun onRechargeFailed() {
            // The qualified this is needed because plain data inside this object expression would
            // not name the holder's bound response.
            val data = this@BookShelfTopGroupViewHolder.data

            if (data != null) {
                // Sends the same element event as bindData, but with the last flag false instead
                // of true.
                SensorsTracker.trackElement(
                    binding?.root,
                    null,
                    0,
                    "",
                    data?.sensorsData,
                    SensorsConstants.SensorsPageKeys.pageName,
                    false
                )
            }

        }
    }


    override fun onViewInflated(view: View) {

        this.binding = SignInBookShelfBinding.bind(view)
        binding?.apply {

            svipHolder = SvipGroupHolder(svipGroupStub)
            // A single RechargeContext, built from findActivity() with PAGE_SOURCE, is shared by
            // the membership and card sections. It must exist before either holder is configured.
            val rechargeContext =
                RechargeContext(
                    findActivity(),
                    RechargeContext.PAGE_SOURCE,
                )
            svipHolder?.apply {
                setRechargeContext(rechargeContext)
                setStyle(SvipGroupHolder.STYLE_SHELF)
                // Registering this holder routes the end of a membership countdown to onEnd, which
                // reloads the shelf.
                setCountdownCallback(this@BookShelfTopGroupViewHolder)
                setItemListener(object : SvipItem.SvipItemListener {
                    override fun onItemShow(item: SvipItem?) {
                        reportSvipExpose(item)
                    }

                    override fun onItemClick(item: SvipItem?) {
                        if (item == null) {
                            return
                        }

                        val view = item?.getItemView()
                        val builder = RequestPayNdAction.PayRequestBuilder()
                        val itemInfo = item.getItemData()

                        builder.apply {
                            code = itemInfo.code
                            // shopItem is passed to the builder as a string, while itemId and the
                            // prices are copied as they are.
                            shopItemId = itemInfo.shopItem.toString()
                            itemId = itemInfo.itemId
                            price = itemInfo.price
                            actualPrice = itemInfo.actualPrice
                        }

                        // paySource is read at click time from the last bound response, so it
                        // follows the latest bindData; it is null if nothing is bound yet.
                        val topRes = (this@BookShelfTopGroupViewHolder.data as ProtocolData.Response_3525?)?.topRes
                        val paySource = topRes?.paySource
                        builder.apply {
                            id = itemInfo.id.toInt()
                            source = paySource
                            sensorsData = itemInfo.rechargeSensorsData
                            customData = itemInfo.customData
                            pageName = SensorsConstants.SensorsPageKeys.pageName
                        }


                        val request = builder.build()

                        // The listener is set before the action runs so the payment result can
                        // reach it. onPayResult treats any result as success and ignores info, and
                        // a cancel does nothing.
                        PayManager.setPayListener(object : PayManager.PayListener {
                            override fun onCancel() {

                            }

                            override fun onSuccess() {
                                holderEvent.onRechargeSuccess()
                            }

                            override fun onPayResult(info: PayManager.PayInfo?) {
                                onSuccess()
                            }
                        })

                        // The item's view is passed along with the request when the pay action is
                        // executed.
                        ActionHelper.execute(view, request, null);
                    }

                })

            }


            // The recharge section gets both the reload callback and the shared listener, so it
            // can refresh the shelf itself.
            rechargeHolder = AdError2(rechargeGroupStub, reload, holderEvent)
            cardHolder = CardGroupHolder(cardGroupStub, this@BookShelfTopGroupViewHolder)

            cardHolder?.apply {
                setStyle(CardGroupHolder.STYLE_SHELF)
                setRechargeContext(rechargeContext)
                // Card clicks follow the same path as membership clicks, but they take shopItemId
                // and cardId from CardInfo, and a null item or null data does nothing.
                eventListener = object : ViewHolderEventAdapter<CardInfo, AsyncItemViewHolder<CardInfo>>() {
                    override fun onItemExpose(item: AsyncItemViewHolder<CardInfo>?) {
                        reportCardExpose(item)
                    }

                    override fun onItemClick(item: AsyncItemViewHolder<CardInfo>?) {
                        val itemInfo = item?.getItemData()
                        if (itemInfo != null) {
                            val builder = RequestPayNdAction.PayRequestBuilder()

                            builder.apply {
                                code = itemInfo.code
                                shopItemId = itemInfo.shopItemId.toString()
                                itemId = itemInfo.itemId
                                price = itemInfo.price
                                actualPrice = itemInfo.actualPrice
                            }

                            val topRes = (this@BookShelfTopGroupViewHolder.data as ProtocolData.Response_3525?)?.topRes
                            val paySource = topRes?.paySource
                            builder.apply {
                                id = itemInfo.cardId.toInt()
                                source = paySource
                                sensorsData = itemInfo.rechargeSensorsData
                                customData = itemInfo.customData
                                pageName = SensorsConstants.SensorsPageKeys.pageName
                            }

                            val request = builder.build()

                            PayManager.setPayListener(object : PayManager.PayListener {
                                override fun onCancel() {

                                }

                                override fun onSuccess() {
                                    holderEvent.onRechargeSuccess()
                                }

                                override fun onPayResult(info: PayManager.PayInfo?) {
                                    onSuccess()
                                }
                            })

                            ActionHelper.execute(item?.getItemView(), request, null);
                            // Runs straight after the pay action starts, which sends the element
                            // tracking event whenever a response is bound.
                            holderEvent?.onRechargeFailed()
                        }
                    }
                }

            }

            // This section is given the activity itself rather than the weak reference.
            watchAdHolder = ShelfTopWatchAdHolder(
                shelfAct,
                watchAdGroupStub,
                holderEvent,
                reload
            )
            bookHolder = ShelfTopBookHolder(shelfAct, bookGroupStub, holderEvent)
            limitCardHolder = LimitCardHolder(limitCardGroupStub, reload, holderEvent)
            bannerHolder = BannerHolder(bannerGroupStub, holderEvent)
        }
    }

    /**
     * Only the recharge, card and membership sections receive expose calls; the others report
     * nothing here.
     */
    override fun onExpose() {
        rechargeHolder?.expose()
        cardHolder?.expose()
        svipHolder?.expose()
    }

    /**
     * The book and banner holders only have their resumed flag cleared, while the other sections
     * get a pause call.
     */
    override fun onPause() {
        watchAdHolder?.pause()
        rechargeHolder?.pause()
        bookHolder?.resumed = false
        cardHolder?.pause()
        svipHolder?.pause()
        bannerHolder?.resumed = false;
    }

    override fun onResume() {
        bookHolder?.resume()
        rechargeHolder?.resume()
        watchAdHolder?.resume()
        cardHolder?.resume()
        svipHolder?.resume()
        bannerHolder?.resumed = true;
    }

    /**
     * Left empty: only the end of a countdown matters here.
     */
    override fun onTick(countdownView: CustomCountDowView?, endTime: Long) {
    }


    /**
     * Refetches the shelf as soon as a membership countdown finishes, so the top area is rebuilt
     * from new data.
     */
    override fun onEnd(countdownView: CustomCountDowView?) {
        reload.reload()
    }

    /**
     * Reports the item with its position in the list; a null item or null item data is skipped.
     */
    private fun reportSvipExpose(item: SvipItem?) {
        if (item == null) {
            return
        }
        val itemInfo = item.getItemData()

        if (itemInfo != null) {
            SensorsTracker.trackRechargeItem(
                binding?.root,
                item.getItemPosition(),
                itemInfo.rechargeSensorsData,
                SensorsConstants.SensorsPageKeys.pageName
            )
        }
    }

    private fun reportCardExpose(item: AsyncItemViewHolder<CardInfo>?) {
        // Unlike the membership report, this one returns when the binding is missing instead of
        // tracking with a null root.
        if (binding == null) {
            return
        }
        if (item == null) {
            return
        }
        val itemInfo = item.getItemData()

        if (itemInfo != null) {
            SensorsTracker.trackRechargeItem(
                binding?.root,
                item.getItemPosition(),
                itemInfo.rechargeSensorsData,
                SensorsConstants.SensorsPageKeys.pageName
            )
        }
    }

    override fun bindData(
        topView: View?,
        data: ProtocolData.Response_3525?
    ) {
        if (!isInflated()) {
            return
        }

        if (data == null) {
            return
        }
        // topRes may be null, and then every section bound from it receives null.
        val topRes = data.topRes

        // The watch-ad task comes from the response itself, not from topRes.
        watchAdHolder?.bind(data.videoTaskInfo)
        bookHolder?.apply {
            sensorsData = data.sensorsData
            setData(topRes?.topBooks)
        }

        rechargeHolder?.apply {
            paySource = topRes?.paySource
            bind(topRes?.chargeItem)

        }
        cardHolder?.bind(topRes?.cardInfo)
        svipHolder?.bind(topRes?.svipItem)
        limitCardHolder?.setData(topRes?.cardFreeBearLimit);

        bannerHolder?.apply {
            sensorsData = data.sensorsData
            setData(topRes?.topBookActivity)
        }
        // Tracks exposure of the whole top area on every bind, with the last flag true.
        SensorsTracker.trackElement(
            binding?.root,
            null,
            0,
            "",
            data.sensorsData,
            SensorsConstants.SensorsPageKeys.pageName,
            true
        )
    }

    /**
     * onRechargeSuccess leads to the delayed reloads, and onRechargeFailed sends a tracking event
     * when a response is bound.
     */
    interface RechargeListener {
        fun onRechargeSuccess()
        fun onRechargeFailed()
    }

    /**
     * True when a video task is both shown and present, or when topRes exists. For example,
     * showVideo true with a null videoTaskInfo and a null topRes gives false, while a null
     * response gives false through the safe call.
     */
    override fun hasTopContent(response: ProtocolData.Response_3525?): Boolean {
        return (response != null && response.showVideo && response.videoTaskInfo != null) || response?.topRes != null
    }

}
