package com.tormelin.share;

import java.util.Map;

/** The account data of a third-party sign-in, as the share login and the account pre-bind use it. */
public final class AdvertiseInitConfig {
    private AdvertiseInitConfig() {
    }

    /**
     * account and userName: the platform account (its user name); token and password: the
     * sign-in's access token; type: the platform; headImageUrl and avatarUrl: the profile image;
     * nickName: the name shown. The other profile fields stay unset (sex and gender -1).
     */
    public static class LoginParams {
        public String account;
        public String token;
        public int type;
        public String headImageUrl;
        public String userName;
        public int sex = -1;
        public String prov;
        public String city;
        public String birthday;
        public String country;
        public String password;
        public String nickName;
        public String avatarUrl;
        public int gender = -1;
        public String email;
        public String phone;
        public String signature;
    }

    public static LoginParams parseLoginParams(int platform, Map<String, String> info) {
        LoginParams p = new LoginParams();
        p.type = platform;
        p.account = p.userName = info.get("name");
        p.token = p.password = info.get("access_token");
        p.nickName = info.get("name");
        p.headImageUrl = p.avatarUrl = info.get("iconurl");
        return p;
    }

    /** Same as {@link #parseLoginParams}. */
    public static LoginParams createLoginParams(int platform, Map<String, String> info) {
        return parseLoginParams(platform, info);
    }
}
