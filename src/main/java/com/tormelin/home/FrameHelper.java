/*
 * Builds the side drawer's menu lazily into a container and keeps it in step with the session and
 * the user info. The layout is inflated once, on the first drawer movement or an explicit inflate
 * call; until then root is null and every setter returns without effect, so nothing set earlier is
 * remembered. Item and button clicks are forwarded to the Listener, except the novice entry, which
 * opens the newcomer welfare screen itself. User data comes from SessionManager and the cached
 * UserInfoManager answer in refreshUser, or from a fresh answer through bindUserInfo.
 */
package com.tormelin.home;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormelin.ApplicationInit;
import com.tormelin.R;
import com.tormelin.welfare.NewerWelfareActivity;
import com.tormelin.frame.ActivityUtils;
import com.tormelin.mainutil.UserInfoManager;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.zone.sessionmanage.SessionManager;
import com.tormelin.zone.sessionmanage.UserSession;

import java.util.List;

/**
 * The side drawer's menu: user header, coin and sign entries, quick topics and the menu items
 * 0 to 6. Clicks go to the {@link Listener}.
 */
public class FrameHelper {
    /** Request code of the newcomer welfare screen opened from the novice entry. */
    public static final int REQUEST_NEWER_WELFARE = 0x2502;


    /** Red dot slots: 3 messages, 4 replies, 5 updates. */
    private static final int[] DOT_IDS = {0, 0, 0, R.id.side_menu_dot_message, R.id.side_menu_dot_reply,
            R.id.side_menu_dot_update};
    /**
     * Position in this array is the index passed to Listener.onMenuItem: 0 account, 1 favorite, 2
     * login, 3 message, 4 comment, 5 setting, 6 help.
     */
    private static final int[] ITEM_IDS = {R.id.side_menu_item_account, R.id.side_menu_item_favorite,
            R.id.side_menu_item_login, R.id.side_menu_item_message, R.id.side_menu_item_comment,
            R.id.side_menu_item_setting, R.id.side_menu_item_help};

    /**
     * Clicks of the side menu.
     */
    public interface Listener {
        void onMenuItem(int index);

        void onTestClick(View v);

        void onFreeCoinClick(View v);

        void onBindClick(View v);

        void onVipClick(View v);

        void onCoinClick(View v);

        void onAvatarClick(View v);

        void onRechargeClick(View v);

        void onSignClick(View v);
    }

    /**
     * What the header shows before any user is known.
     */
    public static class EmptyItem {
        public String nickName = "";
        public String account = "";
    }

    private final ViewGroup container;
    private final Listener listener;
    /**
     * Null until inflate succeeds; click assumes it is set.
     */
    private View root;

    public FrameHelper(ViewGroup container, Listener listener) {
        this.container = container;
        this.listener = listener;
    }

    public boolean isInflated() {
        return root != null;
    }

    public void inflate(EmptyItem item) {
        // A second call, or one without a container, does nothing, so the layout is added to the
        // container at most once.
        if (root != null || container == null) {
            return;
        }
        // Inflated without attaching and then added explicitly, so root is the menu view itself
        // rather than the container.
        root = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_side_menu, container, false);
        container.addView(root);
        // Clicks are bound only after root is assigned, because click reads root without a null
        // check.
        bindClicks();
        setText(R.id.side_menu_nick_name, item.nickName);
        setText(R.id.side_menu_account, item.account);
        // The empty item's texts are set first and then replaced by the cached user, when one
        // exists.
        refreshUser();
    }

    private void bindClicks() {
        for (int i = 0; i < ITEM_IDS.length; i++) {
            // The loop counter is copied so that each listener reports its own index.
            final int index = i;
            click(ITEM_IDS[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMenuItem(index);
                }
            });
        }
        click(R.id.side_menu_test, v -> listener.onTestClick(v));
        click(R.id.side_menu_free_coin, v -> listener.onFreeCoinClick(v));
        click(R.id.side_menu_bind, v -> listener.onBindClick(v));
        click(R.id.side_menu_vip, v -> listener.onVipClick(v));
        click(R.id.side_menu_coin, v -> listener.onCoinClick(v));
        click(R.id.side_menu_avatar, v -> listener.onAvatarClick(v));
        click(R.id.side_menu_recharge, v -> listener.onRechargeClick(v));
        click(R.id.side_menu_sign, v -> listener.onSignClick(v));
        // the novice entry opens the newcomer welfare screen
        click(R.id.side_menu_novice, v -> {
            // The activity is taken from the clicked view; when none is found the click does
            // nothing.
            android.app.Activity activity = com.tormelin.frame.ActivityUtils.getActivity(v);
            if (activity != null) {
                // The result arrives in that activity's onActivityResult with
                // REQUEST_NEWER_WELFARE as its request code.
                NewerWelfareActivity.start(activity, REQUEST_NEWER_WELFARE);
            }
        });
    }

    private void click(int id, View.OnClickListener l) {
        View v = root.findViewById(id);
        if (v != null) {
            v.setOnClickListener(l);
        }
    }

    private void setText(int id, CharSequence text) {
        if (root == null) {
            return;
        }
        View v = root.findViewById(id);
        // Only TextViews take text, and null becomes an empty string.
        if (v instanceof TextView) {
            ((TextView) v).setText(text == null ? "" : text);
        }
    }

    private void setVisible(int id, boolean visible) {
        if (root == null) {
            return;
        }
        View v = root.findViewById(id);
        if (v != null) {
            // Hidden views use GONE, so they give up their space in the layout.
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Called while the drawer moves; the menu is inflated the first time it is needed. */
    public void onDrawerStateChanged() {
        if (!isInflated()) {
            inflate(new EmptyItem());
        }
    }

    public void setCoinShopTitle(String title) {
        setText(R.id.side_menu_coin_shop_title, title);
    }

    /** Shows or hides the red dot of a slot (3 messages, 4 replies, 5 updates). */
    public void setRedDot(boolean show, int slot) {
        // Slots 0 to 2 hold 0 and are ignored like out-of-range slots; for example slot 4 toggles
        // the reply dot, while slot 6 returns at once.
        if (slot < 0 || slot >= DOT_IDS.length || DOT_IDS[slot] == 0) {
            return;
        }
        setVisible(DOT_IDS[slot], show);
    }

    /** Shows the novice entry in place of the coin shop title. */
    public void setNoviceEntrance(boolean show) {
        setVisible(R.id.side_menu_novice, show);
        // The novice entry and the coin shop title are shown alternately: showing one hides the
        // other.
        setVisible(R.id.side_menu_coin_shop_title, !show);
    }

    /** Shows the logged-in state of the session: sign state and login item. */
    public void refreshUser() {
        UserSession session = SessionManager.getSession();
        boolean loggedIn = SessionManager.isLoggedIn();
        // The login item is visible only while nobody is logged in.
        setVisible(R.id.side_menu_item_login, !loggedIn);
        // The session's sign flag is applied first; a cached user answer then overrides it with
        // its own signIn value.
        setSigned(session != null && session.hasSigned);
        refreshBinding();
        ProtocolData.GetUserInfoResponse cached = UserInfoManager.getCached();
        if (cached != null) {
            bindUserInfo(cached);
        }
    }

    /** The bind entry shows only while the session has no bound mail. */
    public void refreshBinding() {
        UserSession session = SessionManager.getSession();
        // For example, a session whose email is null or empty shows the bind entry, and no session
        // at all hides it.
        setVisible(R.id.side_menu_bind, session != null && TextUtils.isEmpty(session.getEmail()));
    }

    public void bindUserInfo(ProtocolData.GetUserInfoResponse response) {
        if (response == null) {
            return;
        }
        setText(R.id.side_menu_nick_name, response.nickName);
        setText(R.id.side_menu_account, response.account);
        // Coin counts are shown as plain String.valueOf text, with no grouping.
        setText(R.id.side_menu_coin, String.valueOf(response.money));
        setText(R.id.side_menu_gift_coin, String.valueOf(response.giftMoney));
        setVisible(R.id.side_menu_vip_badge, response.isVip);
        setSigned(response.signIn);
    }

    /** Fills the quick topic row; an empty answer hides it. */
    public void bindTopicQuick(ProtocolData.TopicQuickResponse response) {
        if (root == null) {
            return;
        }
        LinearLayout topics = root.findViewById(R.id.side_menu_topics);
        if (topics == null) {
            return;
        }
        // Old topic views are removed first so repeated answers do not pile up, and so an empty
        // answer leaves the row blank as well as hidden.
        topics.removeAllViews();
        List<ProtocolData.TopicQuickItem> items = response == null ? null : response.items;
        if (items == null || items.isEmpty()) {
            topics.setVisibility(View.GONE);
            return;
        }
        topics.setVisibility(View.VISIBLE);
        for (final ProtocolData.TopicQuickItem item : items) {
            TextView tv = new TextView(topics.getContext());
            tv.setText(item.title);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Items without an action show their title but ignore clicks.
                    if (!TextUtils.isEmpty(item.ndAction)) {
                        ApplicationInit.openAction(ActivityUtils.findActivity(v), item.ndAction, null);
                    }
                }
            });
            // Width 0 with weight 1 gives every topic an equal share of the row.
            topics.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void onSigned() {
        setSigned(true);
    }

    private void setSigned(boolean signed) {
        // The label switches between the signed and sign strings, and the view's selected state
        // follows the same flag.
        setText(R.id.side_menu_sign, ApplicationInit.appContext.getString(signed ? R.string.menu_signed : R.string.menu_sign));
        View sign = root == null ? null : root.findViewById(R.id.side_menu_sign);
        if (sign != null) {
            sign.setSelected(signed);
        }
    }
}
