/*
 * Records the timing and network state of a payment step into one shared RecorderData, saves it as
 * JSON in preferences, and sends it as an event on a later call. startStep sets the step name,
 * start time and network flags. endStep overwrites the name and flags, sets the end time and works
 * out the step duration. reportAll adds the total time and saves the JSON on a background
 * coroutine. reportPending reads that JSON, clears it and reports it. Every method catches and
 * ignores any Throwable, so a failure drops the record without telling the caller.
 */
package com.tormelin.pay

import util.ThreadUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.tormelin.common.data.ObjectPoolCenter
import com.tormelin.extend.Utils
import com.tormelin.net.utils.NetworkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import prefs.AppPrefs
import prefs.Prefs
import app.adtracking.ErrorReporter
import java.io.Serializable

object PayStepInterruptRecorder {

    private const val STORAGE_KEY = "PAY_STEP_INTERRUPT_RECORDER"

    private const val EVENT_NAME = "payInterruptEvent"

    /**
     * A single mutable record shared by all steps; each startStep or endStep overwrites it, so
     * only the latest step is kept.
     */
    val data = RecorderData()

    private val prefs by lazy { getSpStore() }

    val store: Prefs
        get() = AppPrefs.getDefault()

    private fun getSpStore(): Prefs {
        return AppPrefs.getDefault()
    }

    class RecorderData : Serializable {
        var starTime = 0L
        var endTime = 0L
        var isWifi: Boolean? = true
        var isNetwork: Boolean? = true
        var isWap: Boolean? = true//是否网关
        var allTime = 0L
        var step: String? = ""
        var stepCast = 0L
    }

    fun startStep(step: String) {
        try {
            data.step = step
            data.starTime = System.currentTimeMillis()

            data.isWap = NetworkUtils.isWap(ThreadUtils.globalContext)
            data.isWifi = NetworkUtils.isWifi(ThreadUtils.globalContext)
            data.isNetwork = NetworkUtils.isNetworkType(ThreadUtils.globalContext)
        } catch (th: Throwable) {

        }
    }

    fun clearPersisted() {
        try {
            prefs.remove(STORAGE_KEY)
        } catch (th: Throwable) {

        }
    }

    fun endStep(step: String) {
        try {
            data.step = step
            data.endTime = System.currentTimeMillis()

            data.isWap = NetworkUtils.isWap(ThreadUtils.globalContext)
            data.isWifi = NetworkUtils.isWifi(ThreadUtils.globalContext)
            data.isNetwork = NetworkUtils.isNetworkType(ThreadUtils.globalContext)
            // Step duration, e.g. start 1000 and end 1450 give 450 ms; if startStep never ran,
            // starTime is 0 and the value is the raw clock.
            data.stepCast = data.endTime - data.starTime
        } catch (th: Throwable) {

        }
    }

    fun reportAll() {
        Utils.appScope().launch(SupervisorJob() + Dispatchers.Default) {
            try {
                // Measured when the coroutine runs, from the last startStep time rather than from
                // endTime.
                data.allTime = System.currentTimeMillis() - data.starTime

                val content: String = JSON.toJSONString(data)
                // Overwrites any record not yet sent, so at most one is stored at a time.
                prefs.putString(STORAGE_KEY, content)
            } catch (th: Throwable) {

            }
        }
    }

    fun reportPending() {
        try {
            val content = prefs.getString(STORAGE_KEY, "")
            if (content.isNullOrEmpty()) {
                return
            }
            // 上报前清除数据，无论上报是否成功，值保存一次
            clearPersisted()
            // A pooled JSONObject carries the stored JSON string under the key content and is
            // returned to the pool after the event is sent.
            val pool = ObjectPoolCenter.getInstance(JSONObject::class.java)
            val map = pool.create()!!
            map["content"] = content
            ErrorReporter.reportEvent(EVENT_NAME, map)
            pool.release(map)
        } catch (th: Throwable) {

        }
    }
}
