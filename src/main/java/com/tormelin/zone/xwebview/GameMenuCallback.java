package com.tormelin.zone.xwebview;

/** What the game browser's menu and its page ask of the browser screen (XBrowserActivity). */
public interface GameMenuCallback {
    /** Asks whether to leave the game (and keep it on the shelf). */
    void onExitTip();

    /** Leaves the game for the game centre. */
    void onShareRequest();

    void reloadPage();

    /** Puts a shortcut to the game on the home screen. */
    void addShortcut();

    void shareGame(String shareContent, String subject, String sharePic, String shareUrl, String visibleBtn);
}
