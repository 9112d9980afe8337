/*
 * Starts a third-party payment from a calling activity, sends the user to an external web page to
 * pay, and checks the order status when the user comes back. The companion's launch validates the
 * payment JSON, throttles repeated calls, packs every order parameter into intent extras and
 * starts this activity for a result. The lazy properties read those extras back once. On creation
 * the activity either opens a preset H5 URL directly or starts the base-class order flow, whose
 * response reaches handleUseOrderId and is turned into a URL. That URL opens in a Custom Tab or
 * the system browser, chosen by the web type extra. Resuming the activity, or confirming the
 * result dialog, calls get3rdOrderStatus.
 */
package com.tormelin.pay

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.browser.customtabs.CustomTabsIntent
import com.tormelin.R
import com.tormelin.bookread.text.TextViewerActivity
import com.tormelin.common.ToastUtil
import com.tormelin.frame.activity.NightModeActivity
import com.tormelin.frame.dialogfragment.BaseDialogFragment
import com.tormelin.frame.pay.PayManager
import com.changdupay.app.PayActivity
import com.changdupay.protocol.ProtocolData
import com.changdupay.protocol.pay.OrderCreateRequestInfo
import com.changdupay.protocol.pay.PayWayRequestInfo
import util.ActivityUtil
import report.ReportUploader
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.UUID

class ThirdPayActivity : PayActivity() {
    companion object Launcher {
        const val THIRD_NAME = "thirdName"
        const val THIRD_PAY_ID = "thirdPayId"
        const val DAY_MODE = "dayMode"
        const val NEED_PAY_RESULT = "needPayResult"
        const val JUMP_H5_URL = "jumpH5Url"
        const val GOOGLE_ITEM_ID = "google_item_id"
        const val PAY_ORIGIN_MONEY = "pay_origin_money"
        const val PAY_CURRENT_MONEY = "pay_current_money"
        const val PAY_WEB_TYPE = "pay_web_type"
        /**
         * Request code for the browser intent that this activity starts. launch uses 99 instead
         * when it starts this activity from the caller.
         */
        const val REQUEST_CODE_H5 = 100001

        const val TYPE_NORMAL = 0
        const val TYPE_CUSTOM_TABS = 1

        // 防连点
        private var lastPayTime = 0L

        /**
         * Returns silently unless every check passes: the activity is not destroyed, thirdPayJson
         * parses to an object whose PayChanelId is not -1, and at least one second has passed
         * since the last accepted launch. For example, {"PayChanelId":12} gives id 12. A missing
         * key gives -1 through optInt. Malformed JSON throws, is caught, and also gives -1.
         */
        fun launch(
            activity: Activity?,
            thirdName: String? = "",
            money: String? = "",
            itemId: String? = "",
            couponId: Long? = 0L,
            shopItem: String? = "",
            id: Int? = 0,
            customData: String? = "",
            paySource: String? = "",
            thirdPayJson: String? = "",
            jumpH5Url: String? = "",
            orderCreateJson: String? = "",
            payCode: Int?,
            googleItemId: String?,
            originPayMoney: Float? = 0f,
            currentPayMoney: Float? = 0f,
            payWebType: Int? = TYPE_NORMAL
        ) {
            if (ActivityUtil.isDestroyed(activity)) {
                return
            }
            if (thirdPayJson.isNullOrEmpty()) {
                return
            }
            var thirdPayId =
                try {
                    JSONObject(thirdPayJson).optInt("PayChanelId", -1)
                } catch (t: Throwable) {
                    -1
                }
            if (thirdPayId == -1) {
                return
            }

            // The timestamp lives in the companion, so the throttle is shared by all callers. It
            // is updated only after validation passes, so a rejected call never blocks the next
            // one. For example, after a launch accepted at t=5000, a call at 5800 is dropped and a
            // call at 6000 goes through.
            if (System.currentTimeMillis() - lastPayTime < 1000) {
                return
            }
            lastPayTime = System.currentTimeMillis()

            Intent(activity, ThirdPayActivity::class.java).apply {
                putExtra(PAY_CURRENT_MONEY, currentPayMoney ?: 0f)
                putExtra(PAY_ORIGIN_MONEY, originPayMoney ?: 0f)
                putExtra(GOOGLE_ITEM_ID, googleItemId ?: "")
                putExtra("KEY_COUPON", couponId ?: 0L)
                putExtra("KEY_SHOP_ITEM", shopItem ?: "")
                putExtra("KEY_MONEY", money ?: "")
                putExtra("KEY_ID", id ?: 0)
                putExtra("KEY_ITEM_ID", itemId ?: "")
                putExtra("paysource", paySource ?: "")
                putExtra("customdata", customData ?: "")
                // Each launch gets a fresh random uuid, so repeated attempts for the same item
                // carry different identifiers.
                putExtra("uuid", UUID.randomUUID().toString())
                putExtra("thirdPayParaJson", thirdPayJson)
                putExtra(THIRD_NAME, thirdName ?: "")
                putExtra(THIRD_PAY_ID, thirdPayId)
                // Callers that are not a NightModeActivity are treated as day mode.
                putExtra(DAY_MODE, (activity as? NightModeActivity)?.isDayModeOn() ?: true)
                // The result flag is written only for a text viewer on an e-ink phone. Everywhere
                // else the read side falls back to false.
                if (activity is TextViewerActivity && PayManager.isEInkPhone()) {
                    putExtra(NEED_PAY_RESULT, true)
                }
                putExtra(JUMP_H5_URL, jumpH5Url ?: "")
                putExtra("order_create_json", orderCreateJson)
                putExtra("order_pay_code", payCode ?: -1)
                putExtra(PAY_WEB_TYPE, payWebType)
            }.let {
                // The caller receives this activity's result under request code 99.
                activity?.startActivityForResult(it, 99)
            }
        }

        @JvmField
        var isActive = false

        private fun ThirdPayActivity.readDayMode(): Boolean =
            intent.getBooleanExtra(DAY_MODE, true)

        private fun ThirdPayActivity.readNeedPayResult(): Boolean =
            intent.getBooleanExtra(NEED_PAY_RESULT, false)

        private fun ThirdPayActivity.readThirdPayId(): Int =
            intent.getIntExtra(THIRD_PAY_ID, -1)

        private fun ThirdPayActivity.readPayWebType(): Int =
            intent.getIntExtra(PAY_WEB_TYPE, TYPE_NORMAL)
    }

    /**
     * Each extra is read from the intent on first access and then stays fixed for this instance.
     */
    private val thirdPayIdLazy: Int by lazy { readThirdPayId() }
    private val dayModeLazy: Boolean by lazy { readDayMode() }
    private val needPayResultLazy: Boolean by lazy { readNeedPayResult() }
    private val payWebTypeLazy: Int by lazy { readPayWebType() }

    /**
     * Shared failure exit: hides the base-class waiting indicator, then closes the activity.
     */
    private fun onError() {
        hideWaiting()
        finish()
    }

    val isDayMode: Boolean get() = dayModeLazy

    val isNeedPayResult: Boolean get() = needPayResultLazy

    fun getThirdPayId(): Int = thirdPayIdLazy

    /**
     * Face id and pay type both return the channel id parsed from PayChanelId in launch.
     */
    override fun getFaceID(): Int = getThirdPayId()

    override fun getPayType(): Int = getThirdPayId()

    override fun getPayMode(): Int = -1

    override fun getPayName(): String = intent.getStringExtra(THIRD_NAME) ?: ""

    /**
     * Builds the order request from the extras set by launch. Missing extras fall back to 0, 0f
     * and a null item id.
     */
    override fun createOrderCreateRequestInfo(): OrderCreateRequestInfo {
        val payCode = intent.getIntExtra("order_pay_code", 0)
        val googleItemId = intent.getStringExtra(GOOGLE_ITEM_ID)
        val originMoney = intent.getFloatExtra(PAY_ORIGIN_MONEY, 0f)
        val currentMoney = intent.getFloatExtra(PAY_CURRENT_MONEY, 0f)
        return PayWayRequestInfo(
            payCode,
            googleItemId,
            originMoney,
            currentMoney
        )
    }

    fun getPayWebType(): Int = payWebTypeLazy

    override fun needPayResult(): Boolean = isNeedPayResult

    /**
     * Fails with a toast and closes when the response is null. It also fails when JumpUrl is not
     * an http link and UrlJson is empty. An empty JumpUrl with a non-empty UrlJson passes this
     * check.
     */
    override fun handleUseOrderId(gResText: ProtocolData.OrderCreateResponse?) {
        if (gResText == null) {
            ToastUtil.showToast(R.string.ipay_pay_failed)
            onError()
            return
        }
        if ((gResText.JumpUrl.isNullOrEmpty() || !gResText.JumpUrl.startsWith("http")) && gResText.UrlJson.isNullOrEmpty()) {
            ToastUtil.showToast(R.string.ipay_pay_failed)
            onError()
            return
        }
        // 获取普通链接
        var url =
            try {
                // Without UrlJson, JumpUrl is used as is. In Custom Tabs mode, NormalUrl is
                // preferred. Otherwise ApplinkUrl is tried first, then NormalUrl. A candidate is
                // taken only if it starts with "http"; if none qualifies, the code falls back to
                // JumpUrl.
                if (gResText.UrlJson.isNullOrEmpty()) {
                    gResText.JumpUrl
                } else {
                    val json = JSONObject(gResText.UrlJson)
                    val normalUrl = json.optString("NormalUrl", "")
                    val applinkUrl = json.optString("ApplinkUrl", "")
                    if (getPayWebType() == TYPE_CUSTOM_TABS) {
                        if (!normalUrl.isNullOrEmpty() && normalUrl.startsWith("http")) {
                            normalUrl
                        } else {
                            gResText.JumpUrl
                        }
                    } else {
                        if (!applinkUrl.isNullOrEmpty() && applinkUrl.startsWith("http")) {
                            applinkUrl
                        } else if (!normalUrl.isNullOrEmpty() && normalUrl.startsWith(
                                "http"
                            )
                        ) {
                            normalUrl
                        } else {
                            gResText.JumpUrl
                        }
                    }
                }
            } catch (t: Throwable) {
                // Malformed UrlJson also falls back to JumpUrl.
                t.printStackTrace()
                gResText.JumpUrl
            }
        // The fallback JumpUrl may be empty when UrlJson passed the earlier check. Only emptiness
        // is rejected here, not a non-http scheme.
        if (url.isNullOrEmpty()) {
            ToastUtil.showToast(R.string.ipay_pay_failed)
            onError()
        } else {
            openUrl(url)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A recreated instance finishes instead of resuming the payment. A user id of zero or less
        // ends with a parameter-error toast.
        if (savedInstanceState != null) {
            finish()
            return
        } else if (ReportUploader.getInstance().getUserId() <= 0) {
            ToastUtil.showToast(R.string.ipay_param_error)
            finish()
            return
        }
        val url = intent.getStringExtra(JUMP_H5_URL)

        isActive = true

        // A preset H5 URL skips order creation entirely. Otherwise the base class's
        // preparePayAndPay runs.
        if (url.isNullOrEmpty()) {
            preparePayAndPay()
        } else {
            openUrl(url)
        }
    }

    fun openUrl(url: String) {
        if (getPayWebType() == TYPE_CUSTOM_TABS) {
            openInCustomTab(url)
        } else {
            openInBrowser(url)
        }
    }

    /**
     * Any Throwable from building or launching the tab falls back to the plain browser intent.
     */
    fun openInCustomTab(url: String) {
        try {
            val builder: CustomTabsIntent.Builder = CustomTabsIntent.Builder()
            val customTabsIntent: CustomTabsIntent = builder.build()
            customTabsIntent.launchUrl(this, Uri.parse(url))
        } catch (t: Throwable) {
            // 改用普通方式
            openInBrowser(url)
        }
    }

    /**
     * Opens a browsable ACTION_VIEW intent in a new task under REQUEST_CODE_H5. Any failure, such
     * as no activity that can handle the URL, ends through onError.
     */
    fun openInBrowser(url: String) {
        try {
            var intent =
                Intent(Intent.ACTION_VIEW)
            var uri: Uri =
                Uri.parse(url)
            intent.setData(uri)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivityForResult(intent, REQUEST_CODE_H5)
        } catch (t: Throwable) {
            onError()
        }
    }

    /**
     * Runs after every return from pause, so coming back from the browser or tab triggers a status
     * check.
     */
    override fun onResumeFromPause() {
        super.onResumeFromPause()
        get3rdOrderStatus()
    }

    override fun onDestroy() {
        isActive = false
        super.onDestroy()
    }

    /**
     * Shows the result dialog. Confirm checks the order status again and cancel finishes the
     * activity. The listener reaches the activity only through a WeakReference, so the dialog
     * never holds it strongly.
     */
    override fun dismissResultDialog() {
        val reference =
            WeakReference<ThirdPayActivity>(this)
        val dialog = ThirdResultDialog().apply {
            dayMode = this@ThirdPayActivity.isDayMode
            this.listener = object : ThirdResultDialog.ResultListener {
                override fun onConfirm() {
                    reference.get()?.get3rdOrderStatus()
                }

                override fun onCancel() {
                    reference.get()?.finish()
                }
            }
        }
        BaseDialogFragment.showDialog(supportFragmentManager, dialog, ThirdResultDialog.TAG)
    }
}
