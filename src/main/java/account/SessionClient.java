package account;

import com.tormelin.extend.HttpHelper;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;
import com.tormelin.zone.sessionmanage.action.SessionResponse;

/**
 * The account requests, sent as POST forms on the calling thread (not the main thread):
 * registration with account and password (30001), login (30002), registration with a third-party
 * account and its token (30003), and the device's own account for a login without credentials
 * (the user info, 1001). Each answers with the user info of the account the server signed in.
 * An SMS code for a phone registration is asked for with 30004.
 */
public class SessionClient {
    public static final int ACT_REGISTER = 30001;
    public static final int ACT_LOGIN = 30002;
    public static final int ACT_PLATFORM_REGISTER = 30003;
    public static final int ACT_SMS_CODE = 30004;
    private static final int OK = 10000;

    private String errorMessage;
    private ProtocolData.GetUserInfoResponse last;

    /** @return 0 when the server made the account, else its result state (-1 when no answer) */
    public int register(String userName, String password) {
        return codeOf(send(ACT_REGISTER, new NetWriter().append("Account", userName).append("Password", password)));
    }

    /** Registers (or finds) the account of a third-party platform (type) whose sign-in gave the token. */
    public int registerWithCode(int type, String account, String token) {
        return codeOf(send(ACT_PLATFORM_REGISTER, new NetWriter().append("Type", type)
                .append("Account", account).append("Token", token)));
    }

    /** Asks the server to send a code to the phone, for a registration with it (PhoneRegisterTask). */
    public int sendSmsCode(String phone) {
        return codeOf(send(ACT_SMS_CODE, new NetWriter().append("Phone", phone)));
    }

    public SessionResponse login(String password, String account, int loginType) {
        return responseOf(send(ACT_LOGIN, new NetWriter().append("Account", account)
                .append("Password", password).append("LoginType", loginType)));
    }

    /** Signs in as the account the server holds for this device. */
    public SessionResponse guestLogin() {
        return responseOf(send(com.tormelin.mainutil.UserInfoManager.ACTION_USER_INFO, new NetWriter()));
    }

    /** The record to save for the account the last request signed in, with the given credentials. */
    public ReportRecord createRecord(String account, String password) {
        ReportRecord record = new ReportRecord();
        record.account = account;
        record.password = password;
        if (last != null && last.resultState == OK) {
            record.userId = last.userId;
            record.nickName = last.nickName;
        }
        return record;
    }

    /** The server's message for the last refusal, or null. */
    public String getErrorMessage() {
        return errorMessage;
    }

    private ProtocolData.GetUserInfoResponse send(int act, NetWriter writer) {
        last = HttpHelper.shared.newBuilder()
                .responseClass(ProtocolData.GetUserInfoResponse.class)
                .requestCode(act)
                .params(writer)
                .load();
        errorMessage = last == null || last.resultState == OK ? null : last.errMsg;
        return last;
    }

    private static int codeOf(ProtocolData.GetUserInfoResponse response) {
        return response == null ? -1 : response.resultState == OK ? 0 : response.resultState;
    }

    private SessionResponse responseOf(ProtocolData.GetUserInfoResponse response) {
        if (response == null) {
            return null;
        }
        SessionResponse r = new SessionResponse();
        r.code = codeOf(response);
        r.message = errorMessage;
        r.data = r.code == 0 ? response : null;
        return r;
    }
}
