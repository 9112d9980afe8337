package com.tormelin.zone.sessionmanage;

import com.tormelin.netprotocol.ProtocolData;

/**
 * Copies user fields between the server's user info (action 1001) and the local session.
 */
public final class UserInfoConverter {
    private UserInfoConverter() {
    }

    /** Fills the response's user fields from the session and returns the response. */
    public static ProtocolData.GetUserInfoResponse fill(ProtocolData.GetUserInfoResponse response, UserSession session) {
        response.userId = session.userId;
        response.account = session.account;
        response.nickName = session.nickName;
        response.userHeadImg = session.headImage;
        response.money = session.money;
        response.giftMoney = session.giftMoney;
        response.signIn = session.hasSigned;
        response.isVip = session.isVip;
        return response;
    }

    /** Builds a session from a successful response, keeping what the server does not send from {@code old}. */
    public static UserSession toSession(ProtocolData.GetUserInfoResponse response, UserSession old) {
        UserSession s = new UserSession();
        if (old != null && old.userId == response.userId) {
            s.newReplyCount = old.newReplyCount;
            s.vipLevel = old.vipLevel;
            s.vipType = old.vipType;
            s.vipStatus = old.vipStatus;
            s.headFrameUrl = old.headFrameUrl;
            s.gender = old.gender;
            s.vipScore = old.vipScore;
            s.expLevel = old.expLevel;
            s.expImage = old.expImage;
            s.infoUrl = old.infoUrl;
            s.email = old.email;
            s.emailBindState = old.emailBindState;
            s.facebook = old.facebook;
            s.autoAccount = old.autoAccount;
            s.phone = old.phone;
            s.birthday = old.birthday;
            s.province = old.province;
            s.city = old.city;
            s.country = old.country;
            s.introduce = old.introduce;
        }
        s.userId = response.userId;
        s.account = response.account;
        s.nickName = response.nickName;
        s.headImage = response.userHeadImg;
        s.money = response.money;
        s.giftMoney = response.giftMoney;
        s.hasSigned = response.signIn;
        s.isVip = response.isVip;
        return s;
    }
}
