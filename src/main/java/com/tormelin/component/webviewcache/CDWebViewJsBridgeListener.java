package com.tormelin.component.webviewcache;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * What a page asks the app for through {@link CDJsInterface}: open a book, its detail page, a book
 * list or another page, run an nd action, pay, and the like. A screen that shows pages implements
 * the requests it serves; the others do nothing.
 */
public interface CDWebViewJsBridgeListener {

    default void pay(JSONObject data, String sequence, String action, String url) {
    }

    default void paySubs(JSONObject data, String sequence, String action, String url, String month, String appId,
            String mobile, String redirectUrl, int payMonth) {
    }

    default void openWebView(JSONObject data, String url) {
    }

    default void ndAction(JSONObject data, String url) {
    }

    default void disableNativePullToRefresh() {
    }

    default void enableNativePullToRefresh() {
    }

    /** Opens the book in the reader at the chapter (-1: where the reader left it) and page. */
    default void readBook(JSONObject data, String bookId, int chapterIndex, int pageIndex) {
    }

    default HashMap<String, Object> unhandledJsBridgeRequest(String host, JSONObject data) {
        return null;
    }

    default void showBookList(JSONObject data, String channel, String title, String id, String type, boolean isVipArea) {
    }

    default void showBookDetail(JSONObject data, String bookId) {
    }

    default void showBookstore() {
    }

    default void showBookshelf() {
    }

    default void showRechargeSignCard() {
    }

    default void showRechargeCoin() {
    }

    default void showRechargeVipsCard() {
    }

    default void showPointsCenter() {
    }

    default void showVipPayView(JSONObject data, int vipSource) {
    }

    default void showVipMembership() {
    }

    default void showVipTask() {
    }
}
