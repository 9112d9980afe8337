package com.tormelin.mvp.fans

import android.app.Activity

/**
 * The fans page of a book, which links with the fans pull tags (400141, 40014) go to first. Only
 * the entry that ReadBtyeNdAction calls is here: the page itself is not part of this build, so it
 * takes no link and such links open the reader.
 */
class FansActivity {
    companion object {
        fun handleUrl(activity: Activity?, url: String?): Boolean = false
    }
}
