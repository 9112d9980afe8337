package com.tormelin.zone.sessionmanage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in user as the client keeps it between user info requests (action 1001). Public
 * fields are the flags screens change directly; the rest is read through getters.
 */
public class UserSession {
    /** True when the user has signed in today. */
    public boolean hasSigned;
    /** Replies not read yet; the drawer shows a red dot while above 0. */
    public int newReplyCount;
    public boolean isVip;
    public int vipLevel;
    public int vipType;
    public int vipStatus;
    public String headFrameUrl;

    long userId;
    String account;
    String nickName;
    String headImage;
    int money;
    int giftMoney;
    int gender;
    int vipScore;
    int expLevel;
    String expImage;
    String infoUrl;
    String email;
    int emailBindState;
    String facebook;
    boolean autoAccount;
    String phone;
    String birthday;
    String province;
    String city;
    String country;
    String introduce;

    public long getUserId() {
        return userId;
    }

    /** Same as {@link #getUserId()}. */
    public long getAccountId() {
        return userId;
    }

    public String getAccount() {
        return account;
    }

    public String getNickName() {
        return nickName;
    }

    /** Same as {@link #getNickName()}. */
    public String getNick() {
        return nickName;
    }

    public String getHeadImage() {
        return headImage;
    }

    /** Same as {@link #getHeadImage()}. */
    public String getHeadUrl() {
        return headImage;
    }

    /** Same as {@link #getHeadImage()}. */
    public String getIconUrl() {
        return headImage;
    }

    public int getMoney() {
        return money;
    }

    public int getGiftMoney() {
        return giftMoney;
    }

    /** 0 unknown; otherwise the gender the user chose. */
    public int getGender() {
        return gender;
    }

    /** Records the gender the user chose (1 male, 2 female, 3 unknown). */
    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getVipScore() {
        return vipScore;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public int getExpLevel() {
        return expLevel;
    }

    public String getExpImage() {
        return expImage;
    }

    public String getInfoUrl() {
        return infoUrl;
    }

    public String getEmail() {
        return email;
    }

    public int getEmailBindState() {
        return emailBindState;
    }

    public String getFacebook() {
        return facebook;
    }

    /** True for the account the server made for this device, before the user bound or logged in. */
    public boolean isAutoAccount() {
        return autoAccount;
    }

    public String getPhone() {
        return phone;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getIntroduce() {
        return introduce;
    }

    /** The session as stored by {@link SessionManager}. */
    JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("hasSigned", hasSigned).put("newReplyCount", newReplyCount).put("isVip", isVip)
                .put("vipLevel", vipLevel).put("vipType", vipType).put("vipStatus", vipStatus)
                .put("headFrameUrl", headFrameUrl).put("userId", userId).put("account", account)
                .put("nickName", nickName).put("headImage", headImage).put("money", money)
                .put("giftMoney", giftMoney).put("gender", gender).put("vipScore", vipScore)
                .put("expLevel", expLevel).put("expImage", expImage).put("infoUrl", infoUrl)
                .put("email", email).put("emailBindState", emailBindState).put("facebook", facebook)
                .put("autoAccount", autoAccount).put("phone", phone).put("birthday", birthday)
                .put("province", province).put("city", city).put("country", country)
                .put("introduce", introduce);
        return o;
    }

    static UserSession fromJson(JSONObject o) {
        UserSession s = new UserSession();
        s.hasSigned = o.optBoolean("hasSigned");
        s.newReplyCount = o.optInt("newReplyCount");
        s.isVip = o.optBoolean("isVip");
        s.vipLevel = o.optInt("vipLevel");
        s.vipType = o.optInt("vipType");
        s.vipStatus = o.optInt("vipStatus");
        s.headFrameUrl = opt(o, "headFrameUrl");
        s.userId = o.optLong("userId");
        s.account = opt(o, "account");
        s.nickName = opt(o, "nickName");
        s.headImage = opt(o, "headImage");
        s.money = o.optInt("money");
        s.giftMoney = o.optInt("giftMoney");
        s.gender = o.optInt("gender");
        s.vipScore = o.optInt("vipScore");
        s.expLevel = o.optInt("expLevel");
        s.expImage = opt(o, "expImage");
        s.infoUrl = opt(o, "infoUrl");
        s.email = opt(o, "email");
        s.emailBindState = o.optInt("emailBindState");
        s.facebook = opt(o, "facebook");
        s.autoAccount = o.optBoolean("autoAccount");
        s.phone = opt(o, "phone");
        s.birthday = opt(o, "birthday");
        s.province = opt(o, "province");
        s.city = opt(o, "city");
        s.country = opt(o, "country");
        s.introduce = opt(o, "introduce");
        return s;
    }

    private static String opt(JSONObject o, String key) {
        return o.isNull(key) ? null : o.optString(key, null);
    }
}
