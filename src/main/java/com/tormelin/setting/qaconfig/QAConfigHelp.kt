/*
 * Keeps one QA debug configuration in memory and stores it as a JSON string in SettingsStore under
 * QA_CONFIG_BEAN. The bean is loaded lazily on first access, and the stored string is used only
 * when a QA_CONFIG.json file exists under the storage base path. Setters change that one shared
 * instance and then call saveConfig. The getters mapHost, isBallEnabled, isRetryEnabled,
 * getReportUrl and isCaptureNet all check enable first, so their flags do nothing while the master
 * switch is off.
 */
package com.tormelin.setting.qaconfig

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.tormelin.setting.qaconfig.data.QALocalHostConfigBean
import com.tormelin.setting.qaconfig.data.QALocalReportConfigBean
import com.tormelin.setting.qaconfig.data.QASelConfigBean
import settings.SettingsStore
import storage.StoragePaths
import java.io.File

object QAConfigHelp {
    val selConfigBean: QASelConfigBean
        get() = qaSelConfigBean

    /**
     * Resolved once per process, so later edits change only this instance. A non-empty stored
     * string is parsed only when hasConfigFile() is true. A missing file or a parse exception
     * leaves a fresh default QASelConfigBean.
     */
    val qaSelConfigBean: QASelConfigBean by lazy {
        var bean = QASelConfigBean()
        val savedStr = SettingsStore.getInstance().getString(QA_CONFIG_BEAN, "")
        if (!TextUtils.isEmpty(savedStr)) {
            try {
                if (hasConfigFile()) {
                    bean = JSON.parseObject(savedStr, QASelConfigBean::class.java)
                }
            } catch (_: Exception) {
            }
        }
        bean
    }

    /**
     * 保存配置信息
     */
    public fun saveConfig(bean: QASelConfigBean?) {
        // The argument is checked only for null and enable. When it passes, the shared
        // qaSelConfigBean is what gets serialized. Otherwise the stored string is cleared, so the
        // next process start loads defaults.
        if (bean == null || !bean.enable) {
            SettingsStore.getInstance()
                .putString(
                    QA_CONFIG_BEAN,
                    ""
                )
        } else {
            SettingsStore.getInstance().putString(
                QA_CONFIG_BEAN,
                JSON.toJSONString(
                    qaSelConfigBean
                )
            )
        }
    }

    /**
     * Switch开关改变
     */
    public fun toggleEnable() {
        val qaSelConfigBean = qaSelConfigBean
        qaSelConfigBean.apply {
            enable = !enable
        }
        // Switching enable off clears the stored string. The in-memory bean keeps its other values
        // until the process restarts.
        saveConfig(qaSelConfigBean)
    }

    /**
     * 设置Host映射后保存
     */
    public fun setLocalHostConfig(hostConfigBean: QALocalHostConfigBean?) {
        qaSelConfigBean.apply {
            qaLocalConfigBean = hostConfigBean
        }
        saveConfig(qaSelConfigBean)
    }

    /**
     * 设置上报配置后保存
     */
    public fun setReportConfig(reportConfigBean: QALocalReportConfigBean?) {
        qaSelConfigBean.apply {
            this.reportConfigBean = reportConfigBean
        }
        saveConfig(qaSelConfigBean)
    }

    /**
     * 清除数据
     */
    public fun clearConfig() {
        // Only the stored string is cleared. The already loaded qaSelConfigBean keeps its values
        // for the rest of the process.
        SettingsStore.getInstance()
            .putString(
                QA_CONFIG_BEAN,
                ""
            )
    }

    /**
     * 按Host映射替换url
     */
    public fun mapHost(url: String?): String? {
        return if (!qaSelConfigBean.enable) {
            url
        } else {
            val hostMap = qaSelConfigBean.qaLocalConfigBean?.hostMap
            if (url.isNullOrEmpty() || hostMap.isNullOrEmpty()) {
                url
            } else {
                var index: Map.Entry<String, String>? = null
                for (entry in hostMap.entries) {
                    if (url.contains(entry.key)) {
                        index = entry
                        break
                    }
                }
                return index?.let { url.replace(it.key, it.value) } ?: url
            }
        }
    }

    /**
     * 判断是否开启球
     */
    public fun isBallEnabled(): Boolean {
        val qaSelConfigBean = qaSelConfigBean
        return qaSelConfigBean.let {
            it.enable && it.isOpenBall
        }
    }

    /**
     * 判断是否开启请求重试
     */
    public fun isRetryEnabled(): Boolean {
        return qaSelConfigBean.enable && qaSelConfigBean.isRetry
    }

    /**
     * 获取上报的Url
     */
    public fun getReportUrl(): String {
        return if (selConfigBean.enable && selConfigBean.reportConfigBean != null) {
            selConfigBean.reportConfigBean?.url ?: ""
        } else return ""
    }

    /**
     * 判断是否抓包
     */
    public fun isCaptureNet(): Boolean {
        return selConfigBean.enable && selConfigBean.captureNet
    }

    /**
     * 设置请求重试开关
     */
    public fun setRetryEnabled(enabled: Boolean) {
        qaSelConfigBean.apply {
            isRetry = enabled
        }
        saveConfig(qaSelConfigBean)
    }

    /**
     * 设置isCaptureNet 开关
     */
    public fun setCaptureNetAndRun(itemSelect: Boolean, init: () -> Unit) {
        val qaSelConfigBean = qaSelConfigBean
        qaSelConfigBean.apply {
            // init runs before captureNet is updated, and only while enable is on.
            if (enable) {
                init()
            }
            this.captureNet = itemSelect
        }
        saveConfig(qaSelConfigBean)
    }

    const val QA_CONFIG_BEAN = "KEY_TEST_CONFIG_BEAN"


    public fun hasConfigFile(): Boolean {
        return try {
            // Any exception while checking the file counts as no file, which makes the lazy loader
            // ignore the stored config.
            val file = File(StoragePaths.basePath, "QA_CONFIG.json")
            file.exists() && file.isFile
        } catch (_: Exception) {
            false
        }
    }
}
