/*
 * Exercises the account flows against a fresh server. Setup clears any session, launches the home
 * activity and waits until the device's account has logged in. Most tests reach the login screen
 * through the ndaction:login() action, type into its fields, and tap its buttons. When a screen
 * returns a result, the test hands that result to the waiting activity with receiveResult, as the
 * host would. assertPersonalTabShows then checks both the session's nickname and the name on the
 * fourth tab.
 */
package com.tormelin.zone.sessionmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.tormelin.ApplicationInit;
import com.tormelin.R;
import com.tormelin.home.Changdu;
import com.tormelin.mainutil.UserInfoManager;
import com.tormelin.mvp.personal2.Personal2Activity;
import com.tormelin.zone.ndaction.NdActionHandler;
import com.tormelin.zone.sessionmanage.signin.SwitchAccountActivity;
import account.LoginHolder;
import host.Host;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

/** Register, log out and log in again: the login nd action, the login and registration screens, the personal tab. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class AccountTest {
    /**
     * Created and started anew before each test and stopped after it.
     */
    private StubServer server;
    /**
     * The home activity: the web action runs in it, results return to it, and its tab list leads
     * to the personal tab.
     */
    private Changdu changdu;

    @Before
    public void start() throws Exception {
        Host.allowEmbeddedActivities();
        SessionManager.setSession(null);
        UserInfoManager.clear();
        server = new StubServer(0).start();
        Host.useServer(server.getBaseUrl());
        Host.onMain(() -> ApplicationInit.onPrivacyAgreed((ApplicationInit) RuntimeEnvironment.getApplication()));
        AtomicReference<Changdu> home = new AtomicReference<>();
        Host.onMain(() -> home.set(Robolectric.buildActivity(Changdu.class).setup().get()));
        changdu = home.get();
        // Each test starts logged in as the device's account, within 5 s.
        assertTrue("auto-login as the device's account", Host.runUntil(SessionManager::isLoggedIn, 5000));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void registerLogsInAsTheNewAccount() throws Exception {
        SwitchAccountActivity login = openLoginFromWebPage();
        type(login, R.id.login_account, "alice");
        // follow taps the register button and builds the screen it started; the typed account name
        // must be carried over.
        Activity register = follow(() -> login.findViewById(R.id.btn_register).performClick());
        assertEquals("alice", ((TextView) register.findViewById(R.id.input_user)).getText().toString());

        // too short: the screen's own message, nothing sent
        type(register, R.id.input_pwd, "abc");
        type(register, R.id.confirm_pwd, "abc");
        // "abc" is three characters, and the screen refuses it with its own length message.
        Host.onMain(() -> register.findViewById(R.id.register).performClick());
        String tooShort = register.getString(R.string.session_message_password_length_below_error);
        assertEquals(tooShort, ShadowToast.getTextOfLatestToast());
        // assertFalse demands that the toast stays the length message for a full second, i.e. no
        // server reply replaces it.
        assertFalse("no answer of the server follows", Host.runUntil(() -> !tooShort.equals(ShadowToast.getTextOfLatestToast()), 1000));

        type(register, R.id.input_pwd, "secret1");
        type(register, R.id.confirm_pwd, "secret1");
        Host.onMain(() -> register.findViewById(R.id.register).performClick());
        // The screen finishing within 5 s is taken as the server having made the account.
        assertTrue("the server made the account", Host.runUntil(register::isFinishing, 5000));
        Intent result = Shadows.shadowOf(register).getResultIntent();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(register).getResultCode());
        // the host hands the result back to the login screen, which logs in with it
        Host.onMain(() -> Shadows.shadowOf(login).receiveResult(register.getIntent(), Activity.RESULT_OK, result));
        assertTrue(Host.runUntil(login::isFinishing, 5000));
        assertPersonalTabShows("alice");
    }

    @Test
    public void logInAgainAfterLoggingOut() throws Exception {
        // Creates bob directly on the server through act 30001; the test requires resultState
        // 10000 before going on.
        assertEquals(10000, call(30001, "Account=bob&Password=secret2"));
        SwitchAccountActivity login = openLoginFromWebPage();
        // Opening login through the action must leave both the session and the login holder logged
        // out.
        assertFalse("the login action logged out", SessionManager.isLoggedIn() || LoginHolder.isLoggedIn());

        type(login, R.id.login_account, "bob");
        type(login, R.id.login_password, "wrong99");
        Host.onMain(() -> login.findViewById(R.id.btn_login).performClick());
        assertTrue("the server's refusal is shown",
                Host.runUntil(() -> "Wrong account or password".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(login.isFinishing());
        assertFalse(SessionManager.isLoggedIn());

        type(login, R.id.login_password, "secret2");
        Host.onMain(() -> login.findViewById(R.id.btn_login).performClick());
        assertTrue(Host.runUntil(login::isFinishing, 5000));
        // A correct login closes the screen and shows the app's success string.
        assertEquals(login.getString(R.string.session_message_loginSuccess), ShadowToast.getTextOfLatestToast());
        assertPersonalTabShows("bob");
    }

    @Test
    public void phoneRegisterWithTheSmsCode() throws Exception {
        SwitchAccountActivity login = openLoginFromWebPage();
        type(login, R.id.login_phone, "5550001234");
        Host.onMain(() -> login.findViewById(R.id.btn_send_code).performClick());
        // The server must have issued a code for the number before the sent toast is awaited.
        assertTrue(Host.runUntil(() -> server.accounts.smsCode("5550001234") != null, 5000));
        assertTrue(Host.runUntil(() -> login.getString(R.string.session_code_sent).equals(ShadowToast.getTextOfLatestToast()), 5000));

        String code = server.accounts.smsCode("5550001234");
        // Picks a code that surely differs from the server's: "000001" when the sent code is
        // "000000", otherwise "000000".
        type(login, R.id.login_sms_code, code.equals("000000") ? "000001" : "000000");
        Host.onMain(() -> login.findViewById(R.id.btn_phone_register).performClick());
        assertTrue("a wrong code is refused", Host.runUntil(() -> "Wrong SMS code".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(login.isFinishing());

        type(login, R.id.login_sms_code, code);
        Host.onMain(() -> login.findViewById(R.id.btn_phone_register).performClick());
        assertTrue(Host.runUntil(login::isFinishing, 5000));
        // A phone registration gets the phone number as its nickname.
        assertPersonalTabShows("5550001234");
    }

    @Test
    public void profileEditChangesTheNickname() throws Exception {
        Host.onMain(() -> {
            // A menu key press, down then up, opens the side menu whose test item leads to the
            // profile edit.
            changdu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
            changdu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        });
        assertTrue(Host.runUntil(() -> changdu.findViewById(R.id.side_menu_test) != null, 3000));
        Activity edit = follow(() -> changdu.findViewById(R.id.side_menu_test).performClick());
        // The edit screen starts with the current nickname "Reader".
        assertEquals("Reader", ((TextView) edit.findViewById(R.id.user_edit_name)).getText().toString());
        type(edit, R.id.user_edit_name, "Nova");
        Host.onMain(() -> edit.findViewById(R.id.user_edit_save).performClick());
        // Finishing within 5 s with RESULT_OK is taken as the server accepting the edit.
        assertTrue("the server took the edit", Host.runUntil(edit::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(edit).getResultCode());
        Intent result = Shadows.shadowOf(edit).getResultIntent();
        // The edit's result goes back to the home activity, which must then show the new name.
        Host.onMain(() -> Shadows.shadowOf(changdu).receiveResult(edit.getIntent(), Activity.RESULT_OK, result));
        assertPersonalTabShows("Nova");
    }

    /** A web page's login action (ndaction:login()) logs out and opens the login screen. */
    private SwitchAccountActivity openLoginFromWebPage() throws Exception {
        // Runs the login action through NdActionHandler with a new WebView and the raw
        // "ndaction:login()" string, then builds the screen it started.
        return (SwitchAccountActivity) follow(() -> NdActionHandler.with(changdu)
                .execute(new WebView(changdu), "ndaction:login()", null, null, false));
    }

    /** Does the user's step, then starts the activity it asked for, as the host does. */
    private Activity follow(Runnable step) {
        AtomicReference<Activity> next = new AtomicReference<>();
        // The step and the queue read run in one main-thread task, so the started intent is read
        // right after the step.
        Host.onMain(() -> {
            step.run();
            Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            next.set(Robolectric.buildActivity(Host.classOf(intent), intent).setup().get());
        });
        return next.get();
    }

    /**
     * Sets the field's text on the main thread.
     */
    private static void type(Activity activity, int id, String text) {
        Host.onMain(() -> ((EditText) activity.findViewById(id)).setText(text));
    }

    private void assertPersonalTabShows(String name) throws Exception {
        // The session's nickname is checked first; the tab view is only checked once the session
        // holds the account.
        assertTrue("the session is the account's", Host.runUntil(() -> SessionManager.isLoggedIn()
                && name.equals(SessionManager.getSession().getNickName()), 5000));
        RecyclerView tabs = changdu.findViewById(R.id.tab_list);
        // The tab list must have exactly five tabs, and index 3, the fourth, must make a
        // Personal2Activity current.
        assertTrue(Host.runUntil(() -> tabs.getChildCount() == 5, 5000));
        assertTrue(Host.tapTab(tabs, 3, () -> changdu.getCurrentActivity() instanceof Personal2Activity, 3000));
        assertTrue("the personal tab shows the account", Host.runUntil(() -> changdu.getCurrentActivity() instanceof Personal2Activity
                && name.equals(((TextView) changdu.getCurrentActivity().findViewById(R.id.name)).getText().toString()), 5000));
    }

    /** A request of the user's own to the server (not through the app); returns its resultState. */
    private int call(int act, String query) throws Exception {
        // Builds, e.g., base + "/?act=30001&Account=bob&Password=secret2" and sends it straight to
        // the server.
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "/?act=" + act + "&" + query).openConnection();
        String body = new String(c.getInputStream().readAllBytes(), "UTF-8");
        // Reads resultState from the JSON body with fastjson; getIntValue gives 0 when the field
        // is absent.
        return com.alibaba.fastjson.JSON.parseObject(body).getIntValue("resultState");
    }
}
