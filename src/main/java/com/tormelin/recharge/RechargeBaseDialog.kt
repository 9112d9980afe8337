/*
 * Shows a recharge offer as a dialog built from one RechargeData: card info, a charge item, an
 * svip item, a horizontal list of pay methods, a rolling price, a discount tag and a countdown.
 * bindData picks the first pay method, and applyRechargeData merges data and pay method, stores
 * the result in rechargeData and pushes each section to its view binder; tapping another pay
 * method runs the same merge again. When the discount countdown ends, the prices are fetched again
 * through CostQueryService and written back into the bound item. Tapping the price panel starts
 * payment, and a successful payment dismisses the dialog. initView must run before any data is
 * applied, because applyRechargeData returns early while binding is null.
 */
package com.tormelin.recharge

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import viewholder.AbsViewHolder as BindableViewHolder
import rechargeshop.CardRewardRouter
import com.tormelin.R
import com.tormelin.bookread.text.readfile.LoadingPopup
import com.tormelin.bookread.text.readfile.ReadContextProvider
import com.tormelin.bookread.text.readfile.ChapterInfo as ReadTrackContext
import com.tormelin.bookread.text.readfile.SimpleHGapItemDecorator
import com.tormelin.common.view.CountdownView
import com.tormelin.common.view.IconTextUtils
import com.tormelin.databinding.DialogRechargeBaseBinding
import com.tormelin.frame.pay.PayManager
import com.tormelin.netprotocol.ProtocolData
import com.tormelin.netprotocol.data.LimitTimePopVo
import com.tormelin.netprotocol.data.ThirdPayInfo
import com.tormelin.pay.ThirdPayInfoV726Adapter
import com.tormelin.pay.SubsInterfereHelper
import com.tormelin.utilfile.view.ViewUtils
import com.tormelin.widgets.CustomCountDowView
import com.tormelin.widgets.RollingTextView
import com.tormelin.zone.ndaction.RequestPayNdAction
import com.tormelin.returnpush.ReturnPushRequest as CostQueryService
import discount.DiscountHelper
import drawable.DrawableUtils
import stat.EventParams
import util.ActivityUtil
import util.ThreadUtils
import java.lang.ref.WeakReference
import rechargeview.ChargeItemBinder
import rechargeview.DialogCallback
import rechargeview.ExposeBinder
import rechargeview.SvipItemBinder
import app.adtracking.SensorsConstants
import app.adtracking.SensorsTracker
import com.tormelin.frameutil.ResourceUtils
import strings.StringUtils

/**
 * The constructor's activity is force-unwrapped for the base class. position selects the page type
 * and the pay scene, and callback receives onDismiss and onClose.
 */
class RechargeBaseDialog(
    private val activity: FragmentActivity?,
    private val position: String,
    private val callback: DialogCallback?
) : BindableViewHolder<RechargeData?>(
    activity!!, R.layout.dialog_recharge_base
), CountdownView.OnCountdownListener, RechargeDiscountNotifyDialog.Host,
    RollingTextView.ScrollEndCallBack, View.OnClickListener {

    /**
     * Computed once at construction from position. It tags every tracking call with either the
     * return-recommend page or the recharge-dialog page.
     */
    private val pageType: SensorsConstants.PageSourceType = if(isReturnRecommend()) SensorsConstants.RETURN_RECOMMEND_DIALOG else SensorsConstants.RECHARGE_DIALOG
    /**
     * Last merged data from applyRechargeData. It stays null until the first successful apply, so
     * most methods below return early until then.
     */
    private var rechargeData: RechargeData? = null
    /**
     * One controller per dialog, built from activity and position. It is shared with the action
     * binder, the expose tracker and DiscountHelper.
     */
    private val rechargeController: RechargeContext = RechargeContext(activity, position)
    /**
     * May be null. It is only forwarded to the tracking calls.
     */
    private val readContext: ReadTrackContext? = ReadContextProvider.from(activity)
    private var rechargeActionBinder: RechargeActionBinder? = null
    private var exposeTracker: ExposeBinder? = null
    private var loadingPopup: LoadingPopup? = null

    /**
     * Assigned in initView, and every view access below goes through it, so views are untouched
     * before initView.
     */
    private var binding: DialogRechargeBaseBinding? =
        null
    private var cardInfoView: CardInfoView? = null
    private var chargeItemView: ChargeItemBinder? = null
    private var svipItemView: SvipItemBinder? = null
    private var payAdapter: ThirdPayInfoV726Adapter? = null

    fun isReturnRecommend(): Boolean{
        return position == RechargeContext.POSITION_RETURN_RECOMMEND
    }

    override fun initView(itemView: View) {
        binding =
            DialogRechargeBaseBinding.bind(itemView)
        // Setup RecyclerView
        payAdapter = ThirdPayInfoV726Adapter(
            itemView.context,
            ThirdPayInfoV726Adapter.ViewSize.SMALL, true
        )
        payAdapter?.showProduct = false
        binding?.payList?.adapter = payAdapter
        binding?.payList?.layoutManager = LinearLayoutManager(
            itemView.context,
            LinearLayoutManager.HORIZONTAL, false
        )

        // Converts 20dp, 12dp and 20dp to pixels for the gap decorator; the first uses dipToPx,
        // the other two the float variant with the app context.
        binding?.payList?.addItemDecoration(
            SimpleHGapItemDecorator(
                ActivityUtil.dipToPx(20f), ActivityUtil.dipToPxFloat(
                    ThreadUtils.appContext,
                    12f
                ), ActivityUtil.dipToPxFloat(ThreadUtils.appContext, 20f)
            )
        )

        // Each section binder is created only when the binding has that child view; otherwise it
        // stays null and later bind calls are skipped through the safe calls.
        cardInfoView = binding?.cardInfo?.let {
            CardInfoView(
                it
            )
        }
        chargeItemView = binding?.chargeItem?.let { ChargeItemBinder(it, 0) }
        svipItemView = binding?.svipItem?.let { SvipItemBinder(it, 0) }
        // The action binder shares rechargeController and drives the rolling price, the
        // struck-through original price and the price unit views.
        rechargeActionBinder = binding?.priceRolling?.let {
            RechargeActionBinder(
                rechargeController, null,
                it, binding?.originPrice, binding?.priceUnit
            )
        }
        binding?.originPrice?.paint?.isStrikeThruText = true
        rechargeActionBinder?.setAutoRolling(true)
        binding?.countDown?.setTimeBgWidth(
            ActivityUtil.dipToPxFloat(
                ThreadUtils.appContext,
                18f
            )
        )

        binding?.priceRolling?.setScrollEndCallBack(this)
        // Setup adapter click listener
        payAdapter?.setItemClickListener {view->
            val data = view.tag
            // The tapped view's tag carries its ThirdPayInfo. Tapping the already selected method
            // does nothing; a new one is selected, the list redrawn, the dialog re-applied, the
            // pay way tracked without discount, any loading popup closed and exposure tracked
            // again.
            if(data is ThirdPayInfo) {
                payAdapter?.run {
                    if(isSelected(data).not()) {
                        setSelectItem(data)
                        notifyDataSetChanged()
                        // Starts from the holder's bound item rather than rechargeData, so each
                        // switch merges the raw data with the newly chosen pay method.
                        applyRechargeData(
                            this@RechargeBaseDialog.data,
                            data
                        )
                        refreshPayItemView(view, data, false)
                        clearLoadingPopup()
                        trackExposure()
                    }
                }
            }
        }
        binding?.closeIm?.setOnClickListener(this)
        binding?.countDown?.setOnCountdownListener(1000, this)
        // Built only when the expose group exists, using the controller's expose position.
        binding?.exposeGroup?.let { exposeTracker = ExposeBinder(it, rechargeController.exposePosition()) }
        binding?.discountTag?.apply {
            val cornerRadius = ActivityUtil.dipToPxFloat(
                ThreadUtils.appContext,
                6f
            )
            background = DrawableUtils.createGradient(
                context,
                intArrayOf(
                    Color.parseColor("#ffecb9"),
                    Color.parseColor("#ffdd80")
                ),
                GradientDrawable.Orientation.LEFT_RIGHT, 0, 0, 0
            ).apply {
                // GradientDrawable reads these as x/y radius pairs for top-left, top-right,
                // bottom-right and bottom-left, so the tag keeps its bottom-left corner square.
                setCornerRadii(
                    floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f)
                )
            }
        }
        // Three-colour title gradient with colour stops at 0.2, 0.5 and 0.8.
        binding?.title?.setTextColors(
            intArrayOf(Color.parseColor("#ffcd47"), Color.parseColor("#fffadd"), Color.parseColor("#ffcd47")),
            floatArrayOf(0.2f, 0.5f, 0.8f)
        )

        // Price button background with a 23dp corner radius, recoloured as a left-to-right
        // gradient.
        binding?.panelPrice?.background = IconTextUtils.createDefaultButtonBg(
            context,
            true,
            ActivityUtil.dipToPxFloat(
                ThreadUtils.appContext,
                23f
            )
        ).apply {
            colors = intArrayOf(Color.parseColor("#ff5a92"), Color.parseColor("#ff693a"))
            orientation =
                GradientDrawable.Orientation.LEFT_RIGHT
        }

        // Shine overlay with a 16dp corner radius, fading top to bottom.
        binding?.panelShine?.background = IconTextUtils.createDefaultButtonBg(
            context,
            true,
            ActivityUtil.dipToPxFloat(
                ThreadUtils.appContext,
                16f
            )
        ).apply {
            colors = intArrayOf(Color.parseColor("#33ffffff"), Color.parseColor("#00ffffff"))
            orientation =
                GradientDrawable.Orientation.TOP_BOTTOM
        }

        binding?.panelPrice?.setOnClickListener(this)

        // In night mode a mask drawable is laid over the whole dialog; in day mode the foreground
        // is cleared.
        binding?.root?.foreground = if (isDayMode) null else ResourceUtils.getDrawable(R.drawable.night_dialog_mask)
    }

    private fun refreshPayItemView(
        view: View?,
        data: ThirdPayInfo?,
        showDiscount: Boolean
    ) {
        // Does nothing until rechargeData exists. onShow passes the whole pay list with no pay
        // info and showDiscount true, while a pay-method tap passes the tapped item with false.
        val d = rechargeData ?: return
        CardRewardRouter.trackPayWay(
            view,
            data,
            d.sourceInfo,
            null,
            showDiscount)
    }

    /**
     * Null data is ignored. An empty or null pay list gives a null pay method through
     * getOrNull(0).
     */
    override fun bindData(item: View?, data: RechargeData?) {
        val safe = data ?:return
        applyRechargeData(
            safe,
            safe.payInfoList?.getOrNull(0))
    }

    fun applyRechargeData(data: RechargeData?, payInfo: ThirdPayInfo?) {
        // Merging happens before the binding check, but rechargeData is only replaced once a
        // binding exists.
        val d = RechargeData.withPayInfo(data, payInfo)

        val b: DialogRechargeBaseBinding = binding ?: return
        rechargeData = d
        rechargeController.updatePageInfo(d.pageInfo)
        cardInfoView?.bind(d.cardInfo)
        chargeItemView?.bind(d.chargeItem)
        svipItemView?.bind(d.svipItem)

        val payList = d.payInfoList
        // A null or empty pay list hides the list and leaves the adapter holding its previous
        // items.
        val count = payList?.size ?: 0
        val valid = count > 0
        ViewUtils.setVisible(b.payList, valid)
        if (valid) {
            payAdapter?.setDataArray(payList)
            payAdapter?.setSelectItem(payInfo)
        }
        // After the title, the action binder is refreshed with both flags false;
        // onLimitStateChanged repeats the refresh with true and the new limit state.
        b.title.text = d.title

        // Update UI state via binder
        rechargeActionBinder?.refresh(
            d,
            false,
            false,
            this
        )

        val text = d.tagText()
        // An empty tag text hides the discount tag; its text is only set when it is shown.
        val noDiscount = StringUtils.isEmpty(text)
        ViewUtils.setVisible(b.discountTag, !noDiscount)

        if (!noDiscount) {
            b.discountTag.text = text
        }

        DiscountHelper.bindCountdown(d, b.countDown)

        // Side margins are 33dp when a discount tip exists and 20dp otherwise, applied to both
        // panelTop and panelPrice. For example, a non-empty tip gives both panels 33dp left and
        // right.
        val margin = if (!StringUtils.isEmpty(
                d.discountTip()
            )
        ) ActivityUtil.dipToPx(33f) else ActivityUtil.dipToPx(20f)
        (b.panelTop.layoutParams as ViewGroup.MarginLayoutParams).let {
            it.leftMargin = margin
            it.rightMargin = margin
        }
        (b.panelPrice.layoutParams as ViewGroup.MarginLayoutParams).let {
            it.leftMargin = margin
            it.rightMargin = margin
        }

        exposeTracker?.bind(d)
    }

    override fun onEnd(view: View?) {
        // Delegates to the overload below by casting the view to CustomCountDowView.
        onEnd(view as CustomCountDowView?)
    }

    // Once the discount countdown runs out, hide it and reload the prices.
    fun onEnd(countView: CustomCountDowView?) {
        // All conditions must hold: data applied, view present, its host not destroyed and the
        // discount still timing. Only then is the countdown hidden and the prices reloaded.
        val data = rechargeData ?: return
        if (countView != null) {
            if (!ActivityUtil.isDestroyed(countView)) {
                if (DiscountHelper.isDiscountTiming(data)) {
                    countView.visibility = View.GONE
                    requestCostQuery()
                }
            }
        }
    }

    fun onCountdownTick(countView: CustomCountDowView?, millisUntilFinished: Long) {
    }

    override fun onCountdownStep(
        countView: View?,
        stepMillisUntilFinished: Long
    ) {
    }

    override fun showLoading() {
        val b = binding ?: return
        // The new popup is anchored on panelTop and created before the old one is closed, so only
        // the newest popup stays referenced.
        val loadingPopup = LoadingPopup.create(b.panelTop,
            Color.parseColor("#ffb40b"),
            ActivityUtil.dipToPx(10f)).also {
            it.setStyle(1)
        }
        clearLoadingPopup()
        this.loadingPopup = loadingPopup
    }

    /**
     * Safe to call repeatedly: it closes the current popup if any and drops the reference.
     */
    fun clearLoadingPopup() {
        loadingPopup?.close()
        loadingPopup = null
    }

    fun trackExposure() {
        DiscountHelper.trackShow(rechargeData, rechargeController, this)
        exposeTracker?.expose()
    }

    override fun getActivity(): FragmentActivity? {
        return activity
    }

    fun getPaymentType(): String {
        // This getter and the two below return an empty string before any data is applied.
        return rechargeData?.paymentType() ?: ""
    }

    private fun getProductName(): String {
        return rechargeData?.productName() ?: ""
    }

    private fun getBannerText(): String {
        return rechargeData?.bannerText() ?: ""
    }

    fun getPosition(): String {
        return position
    }

    fun getRechargeController(): RechargeContext {
        return rechargeController
    }

    override fun onShow() {
        // Does nothing before data is applied. It starts the countdown, reports the click as an
        // exposure and the exposure itself, tracks the pay way with discount, then tracks
        // exposure.
        val d = rechargeData ?: return
        DiscountHelper.startCountdown(
            d,
            binding?.countDown
        )
        reportClick(pageType.id, true)
        reportExposure()
        refreshPayItemView(binding?.payList, null, true)

        trackExposure()
    }

    fun reportClick(pageId: String, isExpose: Boolean) {
        // Progress is read before the root check, so it reflects the countdown at the moment of
        // the call.
        val progress = getCountdownProgress()
        binding?.root?.let {
            SensorsTracker.trackPayClick(
                it,
                readContext,
                progress,
                getPaymentType(),
                getProductName(),
                pageId,
                isExpose
            )
        }
    }

    fun reportExposure() {
        binding?.root?.let {
            val progress = getCountdownProgress()
            SensorsTracker.trackExpose(
                it,
                readContext,
                progress,
                getBannerText(),
                pageType.id
            )
        }
    }

    override fun isDismissBlocked(): Boolean {
        return false
    }

    fun dismissDialog() {
        // Dismisses first, then notifies the callback. PayResultCallback reaches this after a
        // successful payment.
        dismiss()
        callback?.onDismiss()
    }

    fun onClosePressed(view: View?) {
        // The close path notifies onClose instead of onDismiss and tracks a cancel click whose
        // content is the product name.
        dismiss()
        clearLoadingPopup()
        callback?.onClose()
        val builder = EventParams.EventParamsBuilder()
        val params = builder.params
        params.content = getProductName()
        SensorsTracker.trackCancelClick(
            view,
            pageType.id,
            params
        )
    }

    override fun onPayStart() {
    }

    override fun onPayFinished(pay: PayManager.PayInfo?) {
        // Both pay outcomes go to onSuccess, which is empty here; dismissal on payment is handled
        // by PayResultCallback.
        onSuccess()
    }

    override fun onSuccess() {
    }

    fun requestCostQuery() {
        val d = rechargeData ?: return
        // Refreshes by the active item's cost key and the charge type. The callback holds the
        // dialog weakly, so a collected dialog just drops the reply.
        CostQueryService.refreshCard(
            d.getActiveData()?.costKey,
            d.chargeType(),
            0,
            ResponseCallback(
                WeakReference<RechargeBaseDialog?>(
                    this
                )
            )
        )
    }

    fun onDataResponse(response: ProtocolData.Response_3721?) {
        // Null or empty responses leave the dialog unchanged.
        if(response == null) return
        if (response.isEmpty()) return
        // The four sections are written into the holder's bound item in place, then that same
        // object is passed to setData.
        val cur = data ?: return
        cur.chargeItem = response.chargeItem
        cur.cardInfo = response.cardInfo
        cur.svipItem = response.svipItem
        cur.payInfoList = response.payInfoList
        setData(cur)
    }

    fun startPay() {
        val d = rechargeData ?: return
        // payScene is a shared static on RequestPayNdAction. It is set on every pay start, so a
        // later pay from another dialog overwrites it.
        RequestPayNdAction.payScene = if (isReturnRecommend()) "returnRecommend" else ""
        reportClick(
            pageType.id,
            false
        )

        // May be null when nothing is selected; it is passed on as is.
        val payInfo = getSelectedPayInfo()
        SubsInterfereHelper.handleRechargePop(
            activity,
            d,
            payInfo,
            rechargeData?.discount,
            pageType
        )
        // The result listener is registered after handing off to SubsInterfereHelper and keeps
        // only a weak reference to the dialog.
        PayManager.registerCallback(PayResultCallback(
            WeakReference<RechargeBaseDialog?>(
                this
            )
        ))
    }

    override fun getCountdownProgress(): Int {
        val frameLayout = binding?.countDown
        // Returns 0 when the countdown view is missing or not visible, for example after onEnd has
        // hidden it.
        return if ((frameLayout?.visibility == View.VISIBLE)) {
            frameLayout.remainingSeconds()
        } else 0
    }

    fun getSelectedPayInfo(): ThirdPayInfo? {
        // Returns the first selected pay method, or null when the adapter or its selection is
        // missing or empty.
        val items = payAdapter?.selectItems
        return if (!items.isNullOrEmpty()) {
            return items[0]
        } else null
    }

    override fun onLimitStateChanged(limit: Boolean) {
        // Re-renders the price area with the limit flag, reusing the current data; ignored before
        // data is applied.
        val d = rechargeData ?: return
        rechargeActionBinder?.refresh(
            d,
            true,
            limit,
            this
        )
    }

    override fun onClick(v: View?) {
        if (v == null) return
        // Clicks are dropped when ActivityUtil.isClickAllowed rejects this view id with 800; the
        // close icon and price panel are the only handled ids.
        if(ActivityUtil.isClickAllowed(v.id, 800).not()) return
        when (v.id) {
            R.id.close_im -> onClosePressed(v)
            R.id.panel_price -> startPay()
            else -> {}
        }
    }

    override fun getCountdownAnchor(vo: LimitTimePopVo?): View? {
        // The countdown popup is always anchored to the rolling price view, whatever
        // LimitTimePopVo is passed.
        return binding?.priceRolling
    }

    class ResponseCallback(
        private val dialogRef: WeakReference<RechargeBaseDialog?>
    ) : CostQueryService.Callback {
        /**
         * The flag is ignored; a live dialog gets the response, a collected one gets nothing.
         */
        override fun onResponse(response: ProtocolData.Response_3721?, flag: Int) {
            dialogRef.get()?.onDataResponse(response)
        }
    }

    class PayResultCallback(
        private val dialogRef: WeakReference<RechargeBaseDialog?>
    ) : PayManager.PayListener {
        override fun onPayStart() {
        }

        /**
         * A successful payment dismisses the dialog and notifies its callback if the dialog is
         * still reachable; onPayFinished takes the same path.
         */
        override fun onSuccess() {
            val dialog = dialogRef.get()
            if (dialog != null) {
                dialog.dismissDialog()
            }
        }

        override fun onPayFinished(pay: PayManager.PayInfo?) {
            onSuccess()
        }
    }
}
