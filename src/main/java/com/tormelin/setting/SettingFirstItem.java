package com.tormelin.setting;

/**
 * What the settings page shows: the row texts and the account the rows act on. Built by
 * {@link SettingFirstPageActivity} and shown by {@link SettingFirstHolder}.
 */
public class SettingFirstItem {
    public String readSettingTitle;
    public String readSettingSubtitle;
    public String accountConnectTitle;
    public String accountConnectHint;
    public String emailTitle;
    public String emailSubtitle;
    /** Shown as the email row's subtitle when set. */
    public String emailDisplay;
    public String resetPwdTitle;
    public String accountSecurityTitle;
    public String clearCacheTitle;
    public String notificationTitle;
    public String helpCallBackTitle;
    public String netcheckTitle;
    public String termsTitle;
    public String aboutTitle;
    public String phoneTitle;

    public String account;
    public boolean isAutoAccount;
    public String email;
    public boolean isEmailBound;
    public String phone;
    /** A third-party account the user signed in with, or null. */
    public String boundAccount;
    public boolean showFirstConnectIcon;
    public boolean showSecondConnectIcon;
    public boolean showThirdConnectIcon;
    public boolean showFourthConnectIcon;
}
