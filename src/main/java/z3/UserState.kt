package z3

import com.tormelin.zone.sessionmanage.SessionManager

/** VIP state of the signed-in user. */
object UserState {
    /** vipStatus value of a trial membership (assumed; UserSession names no constant). */
    const val VIP_STATUS_TRIAL = 2

    @JvmStatic
    fun isVip(): Boolean = SessionManager.getSession()?.isVip == true

    val isTrial: Boolean
        get() = SessionManager.getSession()?.vipStatus == VIP_STATUS_TRIAL
}
