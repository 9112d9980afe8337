/*
 * Lets activities and fragments start other activities through a launcher stored in the map
 * returned by AppLifecycleCallbacks.launchers(). The map is keyed by the current activity's
 * activityResultApi intent extra. Every helper first builds or takes an Intent, then resolves the
 * launcher with findLauncher and passes it the intent and an optional result callback. When the
 * extra is absent or empty, or no launcher is registered under that name, the helpers do nothing
 * and report no error. Fragment variants go through requireActivity, so they throw if the fragment
 * is not attached.
 */
package app.activityresult

import android.content.Intent
import android.text.TextUtils
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import annotations.ActivityResultApi

/**
 * 根据 intent 中的 activityResultApi 查找已注册的启动器
 */
fun FragmentActivity.findLauncher(): IntentLauncher<Intent, ActivityResult>? {
    var launcher: IntentLauncher<Intent, ActivityResult>? = null
    // The key comes from the intent that started this activity, so that activity must have been
    // launched with this extra.
    val apiName = intent.getStringExtra("activityResultApi")

    if (!TextUtils.isEmpty(apiName)) {
        val map = AppLifecycleCallbacks.launchers()
        // A name with no entry in the map yields null, the same as a missing extra.
        launcher = map[apiName]
    }

    return launcher
}

/**
 * 直接能力函数：启动Activity
 */
@ActivityResultApi
inline fun <reified T : FragmentActivity> Fragment.launchFragmentActivity() {
    // Reified T supplies the target class literal at each inlined call site.
    val intent = Intent(requireActivity(), T::class.java)
    val launcher = requireActivity().findLauncher()
    launcher?.launch(intent, null)
}

/**
 * 直接能力函数：启动Activity
 */
@ActivityResultApi
fun Fragment.launchFragment(
    intent: Intent
) {
    val launcher = requireActivity().findLauncher()
    launcher?.launch(intent, null)
}

/**
 * 直接能力函数：启动Activity
 */
@ActivityResultApi
fun Fragment.launchFragmentWithCallback(
    intent: Intent,
    callback: ActivityResultCallback<ActivityResult>? = null
) {
    val launcher = requireActivity().findLauncher()
    launcher?.launch(intent, callback)
}

/**
 * 直接能力函数：通过 intent extra 传参数启动Activity
 */
@ActivityResultApi
inline fun <reified T : FragmentActivity> Fragment.launchFragmentWithExtras(
    intentExtra: Intent.() -> Unit,
) {
    // The lambda runs with the new Intent as its receiver, so it can call putExtra directly before
    // the launch.
    val intent = Intent(requireActivity(), T::class.java).apply { intentExtra() }
    requireActivity().findLauncher()?.launch(intent, null)
}

/**
 * 直接能力函数：通过 intent extra 传参数启动Activity
 */
@ActivityResultApi
inline fun <reified T : FragmentActivity> Fragment.launchFragmentWithExtrasAndCallback(
    intentExtra: Intent.() -> Unit = {},
    callback: ActivityResultCallback<ActivityResult>? = null,
) {
    val intent = Intent(requireActivity(), T::class.java).apply { intentExtra() }
    requireActivity().findLauncher()?.launch(intent, callback)
}



/**
 * 直接能力函数：启动Activity
 */
@ActivityResultApi
inline fun <reified T : FragmentActivity> FragmentActivity.launchActivityIntentless() {
    val intent = Intent(this, T::class.java)
    val launcher = findLauncher()
    launcher?.launch(intent, null)
}

/**
 * 直接能力函数：启动Activity
 */
@ActivityResultApi
fun FragmentActivity.launchActivity(
    intent: Intent
) {
    findLauncher()?.launch(intent, null)
}

/**
 * 直接能力函数：启动Activity
 */
@ActivityResultApi
fun FragmentActivity.launchActivityWithCallback(
    intent: Intent,
    callback: ActivityResultCallback<ActivityResult>? = null
) {
    val launcher = findLauncher()
    launcher?.launch(intent, callback)
}

/**
 * 直接能力函数：通过 intent extra 传参数启动Activity
 */
@ActivityResultApi
inline fun <reified T : FragmentActivity> FragmentActivity.launchActivityWithExtras(
    intentExtra: Intent.() -> Unit,
) {
    val intent = Intent(this, T::class.java).apply { intentExtra() }
    findLauncher()?.launch(intent, null)
}

/**
 * 直接能力函数：通过 intent extra 传参数启动Activity
 */
@ActivityResultApi
inline fun <reified T : FragmentActivity> FragmentActivity.launchActivityWithExtrasAndCallback(
    intentExtra: Intent.() -> Unit = {},
    callback: ActivityResultCallback<ActivityResult>? = null,
) {
    // The default empty lambda and null callback let this be called with no extras and no result
    // handling.
    val intent = Intent(this, T::class.java).apply { intentExtra() }
    findLauncher()?.launch(intent, callback)
}
