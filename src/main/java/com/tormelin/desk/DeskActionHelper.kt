package com.tormelin.desk

import android.content.Intent
import com.tormelin.ApplicationInit
import com.tormelin.common.guide.GuideActivity

/**
 * Intents of the home-screen entries (shortcuts, the widget): they open the launcher screen,
 * which runs the ndaction in "act" through the push intent handler.
 */
object DeskActionHelper {

    /** @param source the entry's name, reported as the click's event title ("push_title") */
    @JvmStatic
    fun buildAction(ndAction: String, source: String): Intent =
        Intent(Intent.ACTION_VIEW)
            .setClass(ApplicationInit.appContext, GuideActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtra("act", ndAction)
            .putExtra("push_title", source)
}
