package com.tormelin.welfare

import android.view.View
import com.tormelin.netprotocol.data.GameTaskInfoVo

/**
 * The welfare page's answer to a tap on a game task.
 */
interface WelfareViewCallBack {
    fun onGameTaskClick(v: View, item: GameTaskInfoVo)
}
