/*
 * Decides when to show a recommended-book dialog over the bookshelf or book store screen, using a
 * popup config fetched over protocol 300 and dialog content fetched over protocol 151. start keeps
 * the activity weakly and fetches the config; PopupConfigPullCallback caches it and, for users who
 * are neither VIP nor on trial, posts a timed popup. scheduleReturnDialog instead waits, counts
 * visits per day in preferences through computePopupState, and asks for a type-1 popup. Both paths
 * end in requestPopup, whose callback shows RecommendDialog only if the resolved screen is still
 * supported. The shared state is cachedResponse, activityRef, started and pendingJob, and
 * loadChapterPreview separately builds a short text preview of a book's first chapter.
 */
package com.tormelin.recommend

import android.app.Activity
import android.content.ContentValues
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity

import com.tormelin.AbstractActivityGroup
import com.tormelin.ApplicationInit
import com.tormelin.HttpBuilderFactory
import com.tormelin.ProtocolUrl
import com.tormelin.bookread.text.readfile.TextBookReader
import com.tormelin.bookshelf.BookShelfActivity
import com.tormelin.common.ResultMessage
import com.tormelin.common.ResultMessage2
import com.tormelin.common.data.DataCacheUtil
import com.tormelin.extend.HttpHelper
import com.tormelin.extend.PullCallback
import com.tormelin.mainutil.DateUtils
import com.tormelin.net.ResultCode
import com.tormelin.netprotocol.ProtocolData
import com.tormelin.netprotocol.netreader.NetWriter
import com.tormelin.zone.BookStoreActivity
import com.tormelin.zone.novelzone.NovelZoneHelper

import e2.LineReader

import g2.IoUtils
import strings.StringUtils

import files.FileUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.jvm.internal.Ref

import l7.FileNameUtils

import m0.ChapterLogger
import m0.ElementIds
import m0.NetworkStatus

import density.DensityUtils

import z3.UserState
import settings.SettingsStore

import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Date

import n8.UserManager

object RecommendBookDataHelper {
    /**
     * Wait before scheduleReturnDialog evaluates the popup counters on the main thread.
     */
    const val DELAY_MILLIS = 500L
    const val CONFIG_NAME = "recommend_config"      // 存储配置
    const val LAST_POP_TIME_KEY = "last_pop_time"   // 上次弹出的时间
    const val SHOW_TIMES_KEY = "show_times_key"     // 当天累计弹出的次数
    /**
     * computePopupState rejects any stored value that does not split into exactly three parts on
     * "_".
     */
    const val TIMES_FORMAT = "%d_%d_%s"             //  curTimes_totalPopTimes_Day

    /**
     * Type 2 is the timed popup and is the only type that records LAST_POP_TIME_KEY; type 1 is the
     * popup from scheduleReturnDialog.
     */
    const val DEFAULT_POP_TYPE = 2
    const val OTHER_POP_TYPE = 1
    /**
     * Holds the latest scheduleReturnDialog coroutine so a new call can cancel one that is still
     * waiting.
     */
    var pendingJob: Job? = null
    /**
     * Set by PopupConfigPullCallback; null before the config arrives and after reset, and both
     * popup paths stop when it is null.
     */
    var cachedResponse: ProtocolData.Response300? = null
    /**
     * Set only in start; the weak reference lets the activity be collected while the helper lives
     * on.
     */
    var activityRef: WeakReference<Activity>? = null
    /**
     * Makes start run once until reset clears it.
     */
    private var started = false

    fun isSupportedActivity(activity: Activity): Boolean {
        return activity is BookShelfActivity || activity is BookStoreActivity
    }

    /**
     * Posted by schedulePopupDelay; it unwraps an activity group to its current child and requests
     * the default-type popup only when that child is the bookshelf or book store.
     */
    private val popupRunnable = Runnable {
        var actNow = activityRef?.get() ?: return@Runnable
        if (actNow is AbstractActivityGroup) {
            actNow = actNow.currentActivity ?: return@Runnable
        }
        if (isSupportedActivity(actNow)) {
            requestPopup()
        }
    }

    /**
     * Removes only the pending timed runnable; a waiting pendingJob is left alone.
     */
    fun cancelPopupTask() {
        ApplicationInit.mainHandler.removeCallbacks(popupRunnable)
    }

    /**
     * Returns whether to pop and the params for requestPopup, updating the stored day counters as
     * a side effect, so each call counts as one visit. Example with firstPopTimes=3,
     * intervalTimes=2: stored "2_0_day" gives newCurTimes 3, which equals firstPopTimes, so it
     * pops and stores "0_1_day". The next visits give 1, 2, 3, and 3 % 3 == 0 pops again and
     * stores "0_2_day". Once totalTimes reaches maxPopTimes, nothing is written and false is
     * returned.
     */
    private fun computePopupState(activity: Activity): Pair<Boolean, String> {
        val defResult = Pair(false, "")
        val resp = cachedResponse ?: return defResult
        val conf = resp.pushBookPopupCfg ?: return defResult
        if (DensityUtils.isDestroyed(activity)) {
            return defResult
        }

        // The policy's flag must be true, and its string is passed on unchanged as the params.
        val dataResult = PopupPolicy.check()
        val params = dataResult.second

        val validAct = resolveTargetActivity(activity) ?: return defResult
        if (!isSupportedActivity(validAct) || !dataResult.first) {
            return defResult
        }

        val fixDay = DateUtils.dayFormat.format(Calendar.getInstance().time)
        val spStr = SettingsStore.prefs(CONFIG_NAME)
            .getString(SHOW_TIMES_KEY, String.format(TIMES_FORMAT, 0, 0, "0"))!!
        val spArr = spStr.split("_")

        if (spArr.size != 3) {
            return defResult
        }
        // The day comparison ignores case; a stored day other than today resets both counts to
        // zero, so the limits apply per day.
        val fixNow = fixDay.equals(spArr[2], true)
        val curTimes = if (fixNow) spArr[0].toInt() else 0
        val totalTimes = if (fixNow) spArr[1].toInt() else 0
        var isPop = false
        val maxPopTimes = conf.maxPopTimes

        if (totalTimes < maxPopTimes) {
            val newCurTimes = curTimes + 1
            isPop = if (totalTimes == 0) {
                newCurTimes == conf.firstPopTimes
            } else {
                newCurTimes % (conf.intervalTimes + 1) == 0
            }

            if (isPop) {
                SettingsStore.prefs(CONFIG_NAME)
                    .putString(
                        SHOW_TIMES_KEY,
                        String.format(TIMES_FORMAT, 0, totalTimes + 1, fixDay)
                    )
            } else {
                SettingsStore.prefs(CONFIG_NAME)
                    .putString(
                        SHOW_TIMES_KEY,
                        String.format(TIMES_FORMAT, newCurTimes, totalTimes, fixDay)
                    )
            }
        }

        return Pair(isPop, params)
    }

    /**
     * Repeated calls within DELAY_MILLIS cancel the earlier job, so only the last one is
     * evaluated. The activity is held weakly during the delay, and the popup state is computed on
     * the main dispatcher.
     */
    fun scheduleReturnDialog(act: Activity) {
        pendingJob?.takeIf { it.isActive }?.cancel()
        val ref = WeakReference(act)
        pendingJob = CoroutineScope(Dispatchers.Default).launch {
            delay(DELAY_MILLIS)
            withContext(Dispatchers.Main) {
                val actNow = ref.get()
                if (actNow != null) {
                    val pair = computePopupState(actNow)
                    if (pair.first) {
                        requestPopup(OTHER_POP_TYPE, pair.second)
                    }
                }
            }
        }
    }

    /**
     * Returns null for a destroyed activity; for an activity group it returns the current child,
     * which may itself be null.
     */
    private fun resolveTargetActivity(activity: Activity): Activity? {
        if (DensityUtils.isDestroyed(activity)) {
            return null
        }
        return if (activity is AbstractActivityGroup) {
            activity.currentActivity
        } else {
            activity
        }
    }

    /**
     * Later calls do nothing until reset, so the config is fetched with showPopup set only on the
     * first start.
     */
    fun start(activity: Activity) {
        if (started) return
        started = true
        activityRef = WeakReference(activity)
        SettingsStore.init(CONFIG_NAME)
        fetchConfig(true)
    }

    /**
     * Allows at most one timed popup per day, since LAST_POP_TIME_KEY is written when a type-2
     * dialog is shown. Removing the old callback keeps at most one pending.
     */
    fun schedulePopupDelay() {
        val resp = cachedResponse ?: return

        val lastTime = SettingsStore.prefs(CONFIG_NAME).getLong(LAST_POP_TIME_KEY, 0)
        if (lastTime > 0 && DateUtils.isSameDay(Date(lastTime))) {
            return
        }

        ApplicationInit.mainHandler.removeCallbacks(popupRunnable)

        resp.pushBookPopupCfg?.also {
            // unreadSeconds is converted to milliseconds (30 becomes 30000); zero or less posts
            // nothing.
            if (it.unreadSeconds > 0) {
                ApplicationInit.mainHandler.postDelayed(popupRunnable, it.unreadSeconds * 1000)
            }
        }
    }

    /**
     * Returns up to the first ten lines of the first chapter, or "" when no text is obtained. A
     * cached .txt beside the zip path is read directly; otherwise the chapter is fetched
     * synchronously into the zip path, then extracted by NovelZoneHelper.download. For chapter
     * name Ch1 the paths end in /Ch1.zip and /Ch1.txt.
     */
    suspend fun loadChapterPreview(dto: ProtocolData.BookDto): String {
        val bookId = dto.bookId.toString()
        val chapterUrl = dto.firstChapterUrl
        val chapterName = FileNameUtils.checkFileName(dto.firstChapterName)
        val zipName = FileNameUtils.checkFileName(dto.firstChapterName)
        val zipPath = FileNameUtils.checkFileName("/download/${dto.title}") + "/${zipName}.zip"
        val txtPath = zipPath.replace(".zip", ".txt")
        var content: String? = null

        if (!FileUtils.exists(txtPath)) {
            val cacheFile = FileUtils.resolvePath(zipPath)
            val response = HttpBuilderFactory.create(HttpHelper.TYPE_DEFAULT)
                .setResponseClass(String::class.java)
                .setUrl(chapterUrl)
                .setCachePath(cacheFile)
                .setSync(true)
                .execute()

            // Stays null when the HTTP call returns nothing, which leads to logFailure with a null
            // message.
            var tag: ResultMessage2? = null
            if (response != null) {
                // A result code of OK_0 becomes code 0; any other becomes -9 carrying the
                // response's error message.
                tag = if (ResultCode.OK_0.code == response.code) {
                    ResultMessage(0)
                } else {
                    ResultMessage(-9).apply {
                        errorMessage = response.errorMessage
                    }
                }
            }
            if (tag != null && tag.code == 0) {
                try {
                    content = NovelZoneHelper.download(chapterUrl, zipPath, chapterName)
                } catch (e: Exception) {
                    ChapterLogger.logError(
                        chapterUrl,
                        zipPath,
                        e,
                        bookId,
                        "",
                        "",
                        chapterName
                    )
                }

                // Also reached when download threw, since content is still null then.
                if (TextUtils.isEmpty(content)) {
                    // 内容为空时删除下载的文件
                    FileNameUtils.delete(FileUtils.resolvePath(zipPath))
                }
            } else {
                ChapterLogger.logFailure(
                    chapterUrl,
                    zipPath,
                    tag?.errorMessage,
                    bookId,
                    "",
                    "",
                    chapterName,
                    NetworkStatus.current()
                )
            }
        } else {
            content = FileUtils.readFile(txtPath)
        }
        // If opening or reading fails, lines stays empty and the builder adds nothing.
        var lines = arrayListOf<LineReader.Line>()
        val contentBuilder = StringBuilder()
        if (!StringUtils.isEmpty(content)) {
            val bookReader = TextBookReader(
                content,
                0,
                chapterUrl,
                bookId,
                dto.title,
                0,
                chapterName
            )
            try {
                bookReader.open()
                lines = LineReader.readLines(bookReader)
            } catch (e: Throwable) {
                e.printStackTrace()
            } finally {
                IoUtils.close(bookReader)
            }

            // Blank lines add only a newline, so spacing is kept; chapters with fewer than ten
            // lines give fewer.
            for (i in 0 until 10) {
                if (i < lines.size) {
                    val line = lines[i]
                    if (!line.text.isBlank()) {
                        contentBuilder.append(line.text)
                    }
                    contentBuilder.append("\n")
                }
            }
            return contentBuilder.toString()
        }
        return ""
    }

    /**
     * params is expected as "bookId_chapterId"; "123_456" sends both ids, while "" splits into one
     * part, so neither is sent. The ids reach the callback in ObjectRef holders and are empty when
     * not parsed.
     */
    fun requestPopup(type: Int = DEFAULT_POP_TYPE, params: String = "") {
        val protocol = 151
        val writer = NetWriter()
        writer.append("type", type)

        var bookId = ""
        var chapterId = ""
        val ids = params.split("_")
        if (ids.size == 2) {
            bookId = ids[0]
            chapterId = ids[1]
            if (bookId.isNotEmpty()) {
                writer.append("bookId", bookId)
            }
            if (chapterId.isNotEmpty()) {
                writer.append("chapterId", chapterId)
            }
        }

        val url = writer.url(protocol)

        HttpBuilderFactory.create(HttpHelper.TYPE_DEFAULT)
            .setResponseClass(ProtocolData.Response151::class.java)
            .setProtocolId(protocol)
            .setUrl(url)
            .setRefresh(true)
            .setCallback(
                ReturnDialogPullCallback(
                    type,
                    Ref.ObjectRef<String>().apply { element = bookId },
                    Ref.ObjectRef<String>().apply { element = chapterId }
                )
            )
            .start()
    }

    /**
     * The cache path is derived from the same language and user values sent with the request;
     * showPopup controls whether the callback schedules the timed popup.
     */
    private fun fetchConfig(showPopup: Boolean = false, refresh: Boolean = false) {
        val url = ProtocolUrl.url(300)
        val valueSet = ContentValues()
        valueSet.put("land_id", com.tormelin.AppConfig.getLanguageId())
        UserManager.user?.let {
            valueSet.put("user_id", it.userId)
        }
        val ndDataPath = DataCacheUtil.getNdDataPath(
            300,
            null,
            valueSet,
            ProtocolData.Response300::class.java
        )

        HttpBuilderFactory.create(HttpHelper.TYPE_DEFAULT)
            .setResponseClass(ProtocolData.Response300::class.java)
            .setProtocolId(300)
            .setUrl(url)
            .setCachePath(ndDataPath)
            .setRefresh(refresh)
            .setCallback(
                PopupConfigPullCallback(showPopup)
            )
            .start()
    }

    /** Changdu's entry points. */
    fun load(activity: Activity) = start(activity)
    fun show(activity: Activity) = scheduleReturnDialog(activity)
    fun onStop() = cancelPopupTask()
    fun clear() = clearConfig()
    /**
     * reset clears started, so a later start fetches the config again.
     */
    fun release() {
        cancelPopupTask()
        reset()
    }

    /**
     * activityRef is kept; the next start replaces it.
     */
    fun reset() {
        cachedResponse = null
        started = false
    }

    /**
     * Wipes the day counters and last pop time, then refetches with refresh set and no popup
     * scheduling.
     */
    fun clearConfig() {
        SettingsStore.prefs(CONFIG_NAME).clear()
        fetchConfig(refresh = true)
    }

    /**
     * Shows the dialog for a protocol 151 response when the current screen still qualifies,
     * re-resolving the activity because it may have changed since the request.
     */
    class ReturnDialogPullCallback(
        private val type: Int,
        private val bookId: Ref.ObjectRef<String>,
        private val chapterId: Ref.ObjectRef<String>
    ) : PullCallback<ProtocolData.Response151>() {
        override fun onPulled(ndData: ProtocolData.Response151) {
            // Acts only when resultState is 10000 and the book list is not empty.
            if (ndData.resultState == 10000) {
                val bigIron = ndData.bookInfo ?: return
                if (bigIron.books.isNullOrEmpty()) {
                    return
                } else {
                    val actWeak = activityRef ?: return
                    val actNow = actWeak.get() ?: return
                    if (DensityUtils.isDestroyed(actNow)) {
                        return
                    }

                    val targetAct = resolveTargetActivity(actNow)
                    if (targetAct != null && isSupportedActivity(targetAct)) {
                        // Only the timed popup records its time, so type-1 dialogs do not block
                        // that day's timed popup.
                        if (DEFAULT_POP_TYPE == this.type) {
                            SettingsStore.prefs(CONFIG_NAME).putLong(
                                LAST_POP_TIME_KEY,
                                System.currentTimeMillis()
                            )
                        }

                        val elementId =
                            if (this.type == DEFAULT_POP_TYPE) ElementIds.ELEMENT_100393 else ElementIds.ELEMENT_100392

                        RecommendDialog.show(
                            targetAct as AppCompatActivity,
                            ndData,
                            this.bookId.element,
                            this.chapterId.element,
                            elementId
                        )
                    }
                }
            }
        }

        /**
         * Errors are ignored; no dialog is shown.
         */
        override fun onError(code: Int, e: Throwable?) {

        }
    }

    class PopupConfigPullCallback(private val showPopup: Boolean) :
        PullCallback<ProtocolData.Response300>() {
        /**
         * The config is cached on every response, but the timed popup is scheduled only when
         * requested and the user is neither VIP nor on trial.
         */
        override fun onPulled(ndData: ProtocolData.Response300) {
            cachedResponse = ndData
            if (showPopup && !UserState.isVip() && !UserState.isTrial) {
                schedulePopupDelay()
            }
        }

        override fun onError(code: Int, e: Throwable?) {
        }
    }
}
