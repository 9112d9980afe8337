// Stand-in for the vendor pay module's (com.changdupay) PayApp, which can't be had: the pay
// module's copy of the signed-in user's account info.
package com.changdupay.app;

/** The pay module's app-wide state. */
public final class PayApp {

    private static final PayApp INSTANCE = new PayApp();

    /** Account info the app copies in whenever it loads the user. */
    public final UserInfo userInfo = new UserInfo();

    private PayApp() {
    }

    public static PayApp getInstance() {
        return INSTANCE;
    }

    /** The user as the pay module sees it. */
    public static final class UserInfo {
        public String account;
        public String nickName;
        public long money;
        public long giftMoney;
        public long userId;
    }
}
