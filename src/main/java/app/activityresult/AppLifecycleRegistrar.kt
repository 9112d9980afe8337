/*
 * Registers a new AppLifecycleCallbacks instance, and each call adds another registration.
 */
package app.activityresult

import android.app.Application

object AppLifecycleRegistrar {
    fun registerLifecycleCallbacks(application: Application) {
        application.registerActivityLifecycleCallbacks(AppLifecycleCallbacks())
    }
}
