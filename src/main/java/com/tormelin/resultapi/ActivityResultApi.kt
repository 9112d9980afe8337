package com.tormelin.resultapi

import android.content.Intent
import androidx.activity.result.ActivityResult
import launcher.ResultLauncher
import java.util.concurrent.ConcurrentHashMap

/**
 * The result launchers of the open screens, by the id each screen carries in its intent extra
 * "activityResultApi" (app.activityresult.AppLifecycleCallbacks registers and removes them).
 */
object ActivityResultApi {
    const val EXTRA_ID = "activityResultApi"
    private val cache = ConcurrentHashMap<String, ResultLauncher<Intent, ActivityResult>>()

    @JvmStatic
    fun getActivityResultLauncherCache(): MutableMap<String, ResultLauncher<Intent, ActivityResult>> = cache
}
