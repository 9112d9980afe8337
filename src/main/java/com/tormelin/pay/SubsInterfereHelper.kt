/*
 * Routes card, SVIP and recharge-item purchases to CardRewardRouter. handleCardPay and
 * handleSvipPay first try a converted "normal" form of the item. When that form and the item's own
 * pay info both exist, they pay with them. The caller's pay point is attached to that pay info as
 * originData for the duration of the payment. They then send a background report and detach the
 * pay point. Otherwise the caller's inputs pass through unchanged. payWithCard and payWithSvip
 * then either pay directly or run a router-built action, and handleRechargePop runs this for each
 * part present in the recharge data.
 */
package com.tormelin.pay

import android.app.Activity
import util.ActivityUtil
import com.tormelin.HttpRequestFactory
import com.tormelin.NetUrlBuilder
import com.tormelin.extend.HttpHelper
import com.tormelin.netprotocol.ProtocolData
import com.tormelin.netprotocol.data.CardInfo
import com.tormelin.netprotocol.data.ISealData
import com.tormelin.netprotocol.data.StoreSvipDto
import com.tormelin.netprotocol.data.ThirdPayInfo
import com.tormelin.recharge.RechargeData
import rechargeshop.CardRewardRouter
import action.ActionHelper
import strings.StringUtils
import app.adtracking.SensorsConstants.PageSourceType

object SubsInterfereHelper {

    const val TAG = "SubsInterfereHelper"

    private fun payWithCard(
        activity: Activity?,
        cardInfo: CardInfo?,
        payPointData: ThirdPayInfo?,
        reportTag: String?,
        payFrom: PageSourceType?
    ) {
        // Returns early when ActivityUtil reports the activity destroyed, so neither the action
        // nor direct payment runs.
        if (ActivityUtil.isDestroyed(activity)) return

        // A missing pay point or an empty payParam falls back to executing an action built from
        // the card instead of paying directly.
        val isNoPayParam = payPointData == null || StringUtils.isEmpty(payPointData.payParam)
        if (isNoPayParam) {
            val action = CardRewardRouter.createCardNdAction(
                cardInfo,
                reportTag,
                payFrom
            )
            ActionHelper.executeNdAction(activity, action)
        } else {
            CardRewardRouter.payByCard(
                activity,
                cardInfo,
                payPointData,
                reportTag,
                payFrom
            )
        }
    }

    private fun payWithSvip(
        activity: Activity?,
        storeSvipDto: StoreSvipDto?,
        payPointData: ThirdPayInfo?,
        reportTag: String?,
        payFrom: PageSourceType?
    ) {
        if (ActivityUtil.isDestroyed(activity)) return

        // Same choice as for cards: without usable payParam, the SVIP item is turned into an
        // action and executed.
        val isNoPayParam = payPointData == null || StringUtils.isEmpty(payPointData.payParam)
        if (isNoPayParam) {
            val action = CardRewardRouter.createNdAction(
                storeSvipDto,
                reportTag,
                payFrom
            )
            ActionHelper.executeNdAction(activity, action)
        } else {
            CardRewardRouter.payBySvip(
                activity,
                storeSvipDto,
                payPointData,
                reportTag,
                payFrom
            )
        }
    }

    private fun reportToServer(data: ISealData?) {
        // Only data whose needReportToServer() returns true sends a request; nothing from data is
        // put on the builder here.
        if (data == null || !data.needReportToServer()) return

        val url: String = NetUrlBuilder.buildUrl(50065)
        val builder = HttpRequestFactory.newBuilder(HttpHelper.Companion)
        // A background request under code 50065 with no loading UI, no cache and no error toast,
        // parsed as BaseResponse.
        builder.responseClass = ProtocolData.BaseResponse::class.java
        builder.requestCode = 50065
        builder.url = url
        builder.showLoading = false
        builder.useCache = false
        builder.toastError = false
        builder.isBackground = true
        builder.request()
    }

    fun handleCardPay(
        activity: Activity?,
        cardInfo: CardInfo?,
        payPointData: ThirdPayInfo?,
        reportTag: String?,
        payFrom: PageSourceType?
    ) {
        val normalData = CardRewardRouter.toNormalCard(cardInfo)
        val payInfo = cardInfo?.toPayInfo
        // Both the converted card and its pay info must exist; e.g. a card with pay info but no
        // normal form pays with the original card and pay point.
        val shouldPayUseNormal = normalData != null && (payInfo != null)
        if (shouldPayUseNormal) {
            // The caller's pay point rides along as originData only while the payment call and
            // report run.
            payInfo!!.originData = payPointData
            // 使用处理后的数据支付
            payWithCard(activity, normalData, payInfo, reportTag, payFrom)
            // 上报，仅限处理后的数据支付情况下
            reportToServer(cardInfo)
            // Clearing it afterwards keeps the card's pay info from holding the caller's pay point
            // after this call.
            payInfo.originData = null
        } else {
            payWithCard(activity, cardInfo, payPointData, reportTag, payFrom)
        }
    }

    fun handleSvipPay(
        activity: Activity?,
        storeSvipDto: StoreSvipDto?,
        payPointData: ThirdPayInfo?,
        reportTag: String?,
        payFrom: PageSourceType?
    ) {
        val normalData: StoreSvipDto? = CardRewardRouter.toNormalSvip(storeSvipDto)
        val payInfo = storeSvipDto?.toPayInfo
        // Same rule as for cards: the converted SVIP item and its pay info must both be present.
        val shouldPayUseNormal = normalData != null && payInfo != null
        if (shouldPayUseNormal) {
            payInfo!!.originData = payPointData
            // 使用处理后的数据支付
            payWithSvip(activity, normalData, payInfo, reportTag, payFrom)
            // 上报，仅限处理后的数据支付情况下
            reportToServer(storeSvipDto)
            payInfo.originData = null
        } else {
            payWithSvip(activity, storeSvipDto, payPointData, reportTag, payFrom)
        }
    }

    // 发充值中心/充值弹窗
    fun handleRechargePop(
        activity: Activity?,
        rechargePopData: RechargeData,
        payPointData: ThirdPayInfo?,
        reportTag: String?,
        payFrom: PageSourceType?
    ) {
        // svip
        rechargePopData.svipDto?.let {
            // Each present part is handled on its own, so data holding several parts starts
            // several payments in order: SVIP, card, then charge item.
            SubsInterfereHelper.handleSvipPay(activity, it, payPointData, reportTag, payFrom)
        }
        // 卡
        rechargePopData.cardInfo?.let {
            SubsInterfereHelper.handleCardPay(activity, it, payPointData, reportTag, payFrom)
        }
        // 充值项
        rechargePopData.chargeItem?.let {
            // Charge items skip the conversion step and go straight to the router.
            CardRewardRouter.payByChargeItem(activity, it, payPointData, reportTag, payFrom)
        }
    }
}
