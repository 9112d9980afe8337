/*
 * Binds an already inflated settings page whose root must be a ScrollView. The constructor looks
 * up every field by id in a fixed order, and each row field wraps its found view with
 * SettingFirstItemLayoutBinding.bind. Lookups go through require, which throws a
 * NullPointerException naming the first missing id, so a layout change that drops a view fails at
 * bind time rather than later. There is no inflate method, so the caller inflates the layout
 * itself.
 */
package com.tormelin.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;

/** Binds the rows of the settings page (R.layout.act_setting_first_page_content_layout); every view must be there. */
public final class ActSettingFirstPageContentLayoutBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;
    public final LinearLayout topLayout;
    public final LinearLayout bottomLayout;
    public final SettingFirstItemLayoutBinding readSettingGroup;
    public final View accountConnectGroup;
    public final TextView accountConnectTitle;
    public final TextView accountConnectHint;
    public final View accountConnectIcons;
    public final View firstConnectIcon;
    public final View secondConnectIcon;
    public final View thirdConnectIcon;
    public final View fourthConnectIcon;
    public final SettingFirstItemLayoutBinding emailGroup;
    public final SettingFirstItemLayoutBinding phoneGroup;
    public final SettingFirstItemLayoutBinding resetPwdGroup;
    public final SettingFirstItemLayoutBinding accountSecurityGroup;
    public final SettingFirstItemLayoutBinding clearCacheGroup;
    public final SettingFirstItemLayoutBinding notificationGroup;
    public final SettingFirstItemLayoutBinding helpCallBackGroup;
    public final SettingFirstItemLayoutBinding netcheckGroup;
    public final SettingFirstItemLayoutBinding termsGroup;
    public final SettingFirstItemLayoutBinding aboutGroup;
    public final TextView switchBtn;

    /**
     * Assignment order matters for errors: the first missing id in this sequence is the one
     * reported, so with both top_layout and about_group gone the message names top_layout.
     */
    private ActSettingFirstPageContentLayoutBinding(@NonNull ScrollView root) {
        rootView = root;
        topLayout = require(root, R.id.top_layout);
        bottomLayout = require(root, R.id.bottom_layout);
        // Rows go through row: require finds the row's container, then
        // SettingFirstItemLayoutBinding.bind binds its contents.
        readSettingGroup = row(root, R.id.read_setting_group);
        accountConnectGroup = require(root, R.id.account_connect_group);
        accountConnectTitle = require(root, R.id.account_connect_title);
        accountConnectHint = require(root, R.id.account_connect_hint);
        accountConnectIcons = require(root, R.id.account_connect_icons);
        firstConnectIcon = require(root, R.id.first_connect_icon);
        secondConnectIcon = require(root, R.id.second_connect_icon);
        thirdConnectIcon = require(root, R.id.third_connect_icon);
        fourthConnectIcon = require(root, R.id.fourth_connect_icon);
        emailGroup = row(root, R.id.email_group);
        phoneGroup = row(root, R.id.phone_group);
        resetPwdGroup = row(root, R.id.reset_pwd_group);
        accountSecurityGroup = row(root, R.id.account_security_group);
        clearCacheGroup = row(root, R.id.clear_cache_group);
        notificationGroup = row(root, R.id.notification_group);
        helpCallBackGroup = row(root, R.id.help_call_back_group);
        netcheckGroup = row(root, R.id.netcheck_group);
        termsGroup = row(root, R.id.terms_group);
        aboutGroup = row(root, R.id.about_group);
        switchBtn = require(root, R.id.switch_btn);
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActSettingFirstPageContentLayoutBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException when the root is not a ScrollView, before any lookup
        // runs.
        return new ActSettingFirstPageContentLayoutBinding((ScrollView) rootView);
    }

    private static SettingFirstItemLayoutBinding row(View root, int id) {
        return SettingFirstItemLayoutBinding.bind(require(root, id));
    }

    /** The view with the id under root; a missing one is named in the exception. */
    static <T extends View> T require(View root, int id) {
        // T is inferred from the caller's target, so the type cast happens at the caller's
        // assignment: a view of the wrong type raises ClassCastException there, not a
        // NullPointerException here.
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            // getResourceName turns the int id into its package:type/name form for the message.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
