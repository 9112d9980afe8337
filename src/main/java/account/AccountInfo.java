package account;

import com.tormelin.netprotocol.ProtocolData;

/**
 * The signed-in account as the user info request (action 1001) reports it.
 */
public class AccountInfo {
    public long userId;
    public String account;
    public String nickName;

    protected AccountInfo() {
    }

    public AccountInfo(long userId, String account, String nickName) {
        this.userId = userId;
        this.account = account;
        this.nickName = nickName;
    }

    /** The account of a user info answer, as a session record so that LoginHolder can hold it. */
    public static ReportRecord from(ProtocolData.GetUserInfoResponse response) {
        ReportRecord record = new ReportRecord();
        record.userId = response.userId;
        record.account = response.account;
        record.nickName = response.nickName;
        return record;
    }

    public long getUserId() {
        return userId;
    }

    public String getAccount() {
        return account;
    }

    public String getNickName() {
        return nickName;
    }
}
