/*
 * Copies the signed-in user's id, account and nickname from a server answer into a saved session
 * record; both public entry points share one merge.
 */
package account;

import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.zone.sessionmanage.action.SessionResponse;

/** Copies the account that the server signed in into the saved session record. */
public final class SessionMerger {
    private SessionMerger() {
    }

    public static ReportRecord mergeResponse(ReportRecord session, SessionResponse response) {
        // Expects a successful answer: SessionClient leaves data null unless the code is 0.
        return merge(session, response.data);
    }

    public static ReportRecord mergePhoneAccount(ReportRecord session, ProtocolData.RegPhoneAccountResponse response) {
        return merge(session, response);
    }

    private static ReportRecord merge(ReportRecord session, ProtocolData.GetUserInfoResponse user) {
        // A null session yields a fresh record.
        ReportRecord record = session != null ? session : new ReportRecord();
        record.userId = user.userId;
        // A null or empty account keeps the record's own account.
        if (user.account != null && !user.account.isEmpty()) {
            record.account = user.account;
        }
        record.nickName = user.nickName;
        return record;
    }
}
