package n8

import com.tormelin.zone.sessionmanage.SessionManager
import com.tormelin.zone.sessionmanage.UserSession

/** The signed-in user, or null. */
object UserManager {
    val user: UserSession?
        get() = SessionManager.getSession()
}
