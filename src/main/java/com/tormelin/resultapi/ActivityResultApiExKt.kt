/*
 * Extensions that start an activity for a result through a ResultLauncher taken from a shared
 * cache, keyed by the "activityResultApi" string extra on the host activity's own intent. Fragment
 * versions find the host through requireActivity(), which throws when the fragment is detached.
 * When the extra is missing or empty, or the cache holds no launcher under it, the launch is
 * silently skipped and the callback never runs.
 */
package com.tormelin.resultapi

import android.content.Intent
import android.text.TextUtils
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import launcher.ResultLauncher

@JvmOverloads
fun FragmentActivity.launchFromActivityForResult(
    intent: Intent,
    callback: ActivityResultCallback<ActivityResult>? = null
) {
    findActivityResultLauncher()?.launch(intent, callback)
}

/**
 * 带谷歌回调带启动activity
 */
@JvmOverloads
inline fun <reified T : FragmentActivity> FragmentActivity.startActivityWithExtrasForResult(
    intentExtra: (Intent) -> Unit = {},
    callback: ActivityResultCallback<ActivityResult>? = null
) {
    // T is reified, so the target class comes from the type argument, and intentExtra fills in
    // extras before launch.
    val intent = Intent(this, T::class.java)
    intentExtra.invoke(intent)
    findActivityResultLauncher()?.launch(intent, callback)
}

/**
 * 获取谷歌启动器
 */
fun FragmentActivity.findActivityResultLauncher(): ResultLauncher<Intent, ActivityResult>? {
    val id = intent.getStringExtra("activityResultApi")
    return if (TextUtils.isEmpty(id)) {
        null
    } else {
        ActivityResultApi.getActivityResultLauncherCache()[id]
    }
}

@JvmOverloads
fun Fragment.launchForResult(
    intent: Intent,
    callback: ActivityResultCallback<ActivityResult>? = null
) {
    requireActivity().findActivityResultLauncher()?.launch(intent, callback)
}

/**
 * 带谷歌回调带启动activity
 */
@JvmOverloads
inline fun <reified T : FragmentActivity> Fragment.startWithExtrasForResult(
    intentExtra: (Intent) -> Unit = {},
    callback: ActivityResultCallback<ActivityResult>? = null
) {
    val intent = Intent(requireActivity(), T::class.java)
    intentExtra.invoke(intent)
    requireActivity().findActivityResultLauncher()?.launch(intent, callback)
}
