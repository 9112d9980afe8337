/*
 * Handles the jumpwebgame action by splitting its url into comma-separated game fields. It then
 * opens either the game's app or the game's page in XBrowserActivity, the page through fallback
 * and onJump. A per-game state saved through DensityUtil links runs: checkGameInstalled asks the
 * server with protocol 11023 and stores 1 after opening the app or 2 when the page was used, and
 * execute reads that state next time to skip the request. Rejected or failed requests open the
 * page and store nothing.
 */
package com.tormelin.zone.ndaction;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.tormelin.HttpRequestFactory;
import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.ProtocolCallback;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;
import com.tormelin.zone.xwebview.XBrowserActivity;

import util.ActivityUtil;

import display.DensityUtil;

import account.LoginHolder;

public class JumpWebGameNdAction extends NdActionHandler {
    public final String ACTION_PREFIX2 = "ndaction:jumpwebgame(";

    @Override
    public int execute(WebView webView, ActionRequest request, ActionCallback callback) {
        // Returns -1 without acting when the request, the logged-in user in LoginHolder.current or
        // the raw url is missing; every other path returns 0, including a url with fewer than two
        // fields, which does nothing.
        if (request == null) return -1;

        if (LoginHolder.current == null) return -1;

        String ndActionUrl = request.getRawUrl();
        if (TextUtils.isEmpty(ndActionUrl)) return -1;

        ndActionUrl = ndActionUrl.trim();
        String tmpUrl = androidx.core.content.c_2.a(ndActionUrl.replace(ACTION_PREFIX2, ""), 1, 0);
        String[] actions = tmpUrl.split(",");
        if (actions != null && actions.length > 1) {
            // Field 0 is the game type and must be an integer string, or parseInt throws
            // NumberFormatException.
            int gameType = Integer.parseInt(actions[0].trim());
            String gameUrl = tmpUrl;
            String gameName = "";
            String gameIconUrl = "";
            String gameID = "";
            String gameNo = "";
            String gamePlatform = "";
            boolean newHeroGameSignUrl = false;
            boolean gamePageUrl = false;

            // Six or more fields are read as page url, game id, percent-decoded name, game number
            // and icon; with two to five fields the page url stays the whole field string and the
            // other four stay empty.
            if (actions.length > 5) {
                gameUrl = actions[1].trim();
                gameID = actions[2].trim();
                gameName = Uri.decode(actions[3].trim());
                gameNo = actions[4].trim();
                gameIconUrl = actions[5].trim();
            }
            if (actions.length > 6) {
                // Field 6 set to "1" marks newHeroGameSignUrl and rebuilds ndActionUrl with that
                // field as "0", so the action handed to the browser carries "0" there.
                newHeroGameSignUrl = actions[6].trim().equals("1");
                if (newHeroGameSignUrl) {
                    actions[6] = "0";
                    ndActionUrl = joinParams(actions);
                }
                // Checked after that rewrite, so only a field of "2" sets gamePageUrl; a "1" is
                // "0" by now.
                gamePageUrl = actions[6].trim().equals("2");
            }
            // Field 7, when non-empty, is the app package that is checked for installation and
            // opened.
            if (actions.length > 7 && !TextUtils.isEmpty(actions[7])) {
                int mState = DensityUtil.getGameState(gameID);
                // A saved state of 2 (stored after a fallback) opens the game's page again without
                // asking the server.
                if (mState != 2) {
                    gamePlatform = actions[7];
                    boolean installed = ActivityUtil.isAppInstalled(getActivity(), gamePlatform);
                    // The server is asked again unless the app is installed and the saved state is
                    // 1 (an earlier successful openApp), which opens the app again.
                    if (!installed || mState != 1) {
                        // For example, an installed app with state 1 opens at once, while state 0,
                        // or state 1 after the app was removed, sends the request.
                        checkGameInstalled(getActivity(), ndActionUrl, gameUrl, gameType, gameName, gameIconUrl, gameID, gameNo,
                                newHeroGameSignUrl, gamePageUrl);
                    } else {
                        DensityUtil.openApp(getActivity(), gamePlatform);
                    }
                    // Returns before the server answers; the app or page opens later from the
                    // callback in checkGameInstalled.
                    return 0;
                }
            }
            // Without a platform, or with a saved state of 2, the game's page opens here.
            fallback(this, ndActionUrl, gameUrl, gameType, gameName, gameIconUrl, gameID, gameNo, newHeroGameSignUrl, gamePageUrl);

        }
        return 0;
    }

    @Override
    public int executeFromRequest(ActionRequest request, ActionCallback callback) {
        return execute(null, request, null);
    }

    @Override
    public String getActionName() {
        return "jumpwebgame";
    }

    /**
     * Joins fields back into an action url: ["3","u","0"] gives ndaction:jumpwebgame(3,u,0), and a
     * null or empty array gives an empty string.
     */
    public String joinParams(String params[]) {
        StringBuilder sb = null;
        if (params != null && params.length > 0) {
            sb = new StringBuilder("ndaction:jumpwebgame(");
            for (int i = 0; i < params.length; i++) {
                sb.append(params[i]);
                if (i != params.length - 1) {
                    sb.append(",");
                }
            }
            sb.append(")");
        }
        return sb == null ? "" : sb.toString();
    }

    /**
     * Opens the game's page (gameUrl) in the game browser, with the game's type, name, icon (name1,
     * also its cover), id (name2) and this nd action, which the shelf keeps for the game.
     */
    public final void onJump(String ndActionUrl, String gameUrl, int gameType, String gameName, String name1, String name2, String gameNo, boolean newHeroGameSignUrl, boolean gamePageUrl) {
        Activity activity = getActivity();
        if (activity != null && !TextUtils.isEmpty(gameUrl)) {
            Intent intent = new Intent(activity, XBrowserActivity.class);
            intent.putExtra("code_visit_url", gameUrl);
            intent.putExtra(XBrowserActivity.GAME_TYPE_KEY, gameType);
            intent.putExtra(XBrowserActivity.GAME_NAME_KEY, gameName);
            intent.putExtra(XBrowserActivity.GAME_ICON_KEY, name1);
            intent.putExtra(XBrowserActivity.GAME_COVER_KEY, name1);
            intent.putExtra(XBrowserActivity.GAME_ID_KEY, name2);
            intent.putExtra(XBrowserActivity.GAME_ND_KEY, ndActionUrl);
            activity.startActivity(intent);
        }
    }

    /**
     * Sends the game id with protocol 11023; the reply in the callback chooses between app and
     * page and records the outcome.
     */
    public final void checkGameInstalled(Activity activity, String ndActionUrl, String gameUrl, int gameType, String gameName, String name1, String name2, String gameNo, boolean newHeroGameSignUrl, final boolean gamePageUrl) {
        NetWriter netWriter = new NetWriter();
        netWriter.append("gameid", name2);
        String request = netWriter.url(11023);

        HttpHelper.Builder builder = HttpRequestFactory.newBuilder(HttpHelper.Companion);
        builder.responseClass = ProtocolData.Response_11023.class;
        builder.protocolId = 11023;
        builder.url = request;
        builder.useCache = true;
        builder.callback = new ProtocolCallback<ProtocolData.Response_11023>() {

            @Override
            public void onPulled(@Nullable ProtocolData.Response_11023 response) {
                // Only a reply with resultState 10000 stores a state; other results, a null reply
                // and onError open the page and leave the saved state unchanged.
                if (response != null && response.resultState == 10000) {
                    int errorCode;
                    // IsPlay set or no download url means the page is used and 2 is stored;
                    // otherwise the app named by PackageName opens and 1 is stored.
                    if (response.IsPlay || TextUtils.isEmpty(response.DownloadUrl)) {
                        errorCode = 2;
                        fallback(JumpWebGameNdAction.this, ndActionUrl, gameUrl, gameType, gameName, name1, name2, gameNo, newHeroGameSignUrl, gamePageUrl);
                    } else {
                        DensityUtil.openApp(getActivity(), response.PackageName.trim());
                        errorCode = 1;
                    }
                    DensityUtil.saveGameState(name2, errorCode);
                } else {
                    fallback(JumpWebGameNdAction.this, ndActionUrl, gameUrl, gameType, gameName, name1, name2, gameNo, newHeroGameSignUrl, gamePageUrl);
                }
            }

            @Override
            public void onError(int errorCode, @Nullable Throwable error) {
                fallback(JumpWebGameNdAction.this, ndActionUrl, gameUrl, gameType, gameName, name1, name2, gameNo, newHeroGameSignUrl, gamePageUrl);
            }
        };
        builder.request();
    }

    /** The game is played in its page (or has no app to open): the page opens. */
    public static void fallback(JumpWebGameNdAction action, String ndActionUrl, String gameUrl, int gameType, String gameName, String name1, String name2, String gameNo, boolean newHeroGameSignUrl, boolean gamePageUrl) {
        action.onJump(ndActionUrl, gameUrl, gameType, gameName, name1, name2, gameNo, newHeroGameSignUrl, gamePageUrl);
    }
}
