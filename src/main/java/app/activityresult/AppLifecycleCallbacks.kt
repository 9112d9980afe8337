package app.activityresult

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import com.tormelin.resultapi.ActivityResultApi
import launcher.ResultLauncher
import java.util.UUID

typealias IntentLauncher<I, O> = ResultLauncher<I, O>

/**
 * Gives each screen (FragmentActivity) a launcher for results when it is created: registered
 * under a new id that the screen's intent carries ("activityResultApi"), removed when it is
 * destroyed. The launch helpers of this package and of com.tormelin.resultapi find it there.
 */
class AppLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity !is FragmentActivity) return
        val id = UUID.randomUUID().toString()
        val launcher = ResultLauncher<Intent, ActivityResult>()
        launcher.launcher = activity.activityResultRegistry.register(
            id, ActivityResultContracts.StartActivityForResult()) { launcher.deliver(it) }
        launchers()[id] = launcher
        activity.intent.putExtra(ActivityResultApi.EXTRA_ID, id)
    }

    override fun onActivityDestroyed(activity: Activity) {
        val id = activity.intent?.getStringExtra(ActivityResultApi.EXTRA_ID) ?: return
        launchers().remove(id)?.launcher?.unregister()
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        @JvmStatic
        fun launchers(): MutableMap<String, ResultLauncher<Intent, ActivityResult>> =
            ActivityResultApi.getActivityResultLauncherCache()
    }
}
