package com.tormelin.extend

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** App-wide helpers for Kotlin code. */
object Utils {

    /** Lives as long as the process; a failing job does not cancel the others. */
    private val appWideScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** Scope for background work that is not tied to a screen. */
    @JvmStatic
    fun scope(): CoroutineScope = appWideScope

    /** The same scope, under the name the pay step recorder calls. */
    @JvmStatic
    fun appScope(): CoroutineScope = appWideScope

    /** Runs the task on a background (IO) thread. */
    @JvmStatic
    fun execute(task: () -> Unit) {
        appWideScope.launch(Dispatchers.IO) { task() }
    }
}
