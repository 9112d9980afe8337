/*
 * Wraps a Context with the application theme and serves a RestringResources object in place of the
 * base resources. That object combines the original resources, the given StringRepository and this
 * wrapper. It is created on the first getResources call and then reused. Instances come only from
 * a in the companion.
 */
package dev.b3nedikt.restring

import android.content.Context
import android.content.res.Resources
import android.view.ContextThemeWrapper

class RestringContextWrapper private constructor(
    context: Context,
    stringRepository: StringRepository
) : ContextThemeWrapper(context, context.applicationInfo.theme) {
    /**
     * Calling super.getResources inside the lambda gives the unwrapped resources, whereas
     * getResources here would call back into this lazy value.
     */
    private val resourcesLazy = lazy {
        val originalResources = super.getResources()
        RestringResources(
            originalResources,
            stringRepository,
            this
        )
    }

    override fun getResources(): Resources = b()

    fun b(): Resources {
        return resourcesLazy.value
    }

    companion object {
        /**
         * The constructor is private, so this is the only way to create a wrapper.
         */
        fun a(context: Context, stringRepository: StringRepository): RestringContextWrapper {
            return RestringContextWrapper(context, stringRepository)
        }
    }
}
