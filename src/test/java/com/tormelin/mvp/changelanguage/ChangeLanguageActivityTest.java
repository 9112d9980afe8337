/*
 * Exercises the language screen against a stub server that lists two languages, with English as
 * the current one. open builds the home screen, calls ChangeLanguageActivity.start from it, and
 * builds whatever activity the recorded intent names. The test picks the second row and confirms
 * it. It then checks that the app restarts at Changdu, that language id 1 is saved, and that a
 * freshly built settings screen shows Spanish text through RestringResources. Finally it reopens
 * the page to see the new mark.
 */
package com.tormelin.mvp.changelanguage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.tormelin.AppConfig;
import com.tormelin.ApplicationInit;
import com.tormelin.R;
import com.tormelin.home.Changdu;
import com.tormelin.setting.SettingFirstPageActivity;
import dev.b3nedikt.restring.RestringResources;
import host.Host;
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
import org.robolectric.shadows.ShadowApplication;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class ChangeLanguageActivityTest {
    private StubServer server;
    /**
     * Started activities are read from this shadow, which records start intents instead of
     * launching them.
     */
    private final ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());

    @Before
    public void start() throws Exception {
        Host.allowEmbeddedActivities();
        server = new StubServer(0).start();
        Host.useServer(server.getBaseUrl());
        // The app's post-consent initialisation runs on the main thread before any screen is
        // built.
        Host.onMain(() -> ApplicationInit.onPrivacyAgreed((ApplicationInit) RuntimeEnvironment.getApplication()));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void choosingALanguageSavesItAndRecreatesTheScreensInIt() throws Exception {
        ChangeLanguageActivity page = open();
        RecyclerView list = page.findViewById(R.id.language_list);
        // the server's languages; the current one (English) is marked and confirming it would change nothing
        assertTrue(Host.runUntil(() -> list.getChildCount() == 2, 5000));
        assertEquals(View.VISIBLE, mark(list, 0));
        assertEquals(View.INVISIBLE, mark(list, 1));
        // The confirm button is dimmed to 0.5 while the chosen row is the current language, and
        // goes to 1 once another row is picked.
        assertEquals(0.5f, page.findViewById(R.id.sure).getAlpha(), 0f);

        Host.onMain(() -> list.getChildAt(1).performClick());
        assertTrue(Host.runUntil(() -> mark(list, 1) == View.VISIBLE && mark(list, 0) == View.INVISIBLE, 2000));
        assertEquals(1f, page.findViewById(R.id.sure).getAlpha(), 0f);
        // Earlier start records are cleared so the next started activity is the one caused by
        // confirming.
        app.clearNextStartedActivities();
        Host.onMain(() -> page.findViewById(R.id.sure).performClick());

        // saved, and the app starts again at the home screen, whose screens now speak Spanish
        AtomicReference<Intent> next = new AtomicReference<>();
        assertTrue(Host.runUntil(() -> { next.set(app.getNextStartedActivity()); return next.get() != null; }, 3000));
        assertEquals(Changdu.class.getName(), next.get().getComponent().getClassName());
        assertTrue(page.isFinishing());
        // After choosing row 1, the saved language id is 1.
        assertEquals(1, AppConfig.getLanguageId());
        AtomicReference<Activity> settings = new AtomicReference<>();
        // A screen built after the change shows whether new screens pick up the chosen language.
        Host.onMain(() -> settings.set(Robolectric.buildActivity(SettingFirstPageActivity.class).setup().get()));
        assertTrue("the screen's texts come through the restring wrapper", settings.get().getResources() instanceof RestringResources);
        assertTrue(Host.runUntil(() -> {
            View row = settings.get().findViewById(R.id.read_setting_group);
            // The row's title is polled because it is filled in after setup; "Ajustes de lectura"
            // is the expected Spanish title.
            return row != null && "Ajustes de lectura".contentEquals(((TextView) row.findViewById(R.id.title)).getText());
        }, 3000));

        // the language page now marks Spanish
        ChangeLanguageActivity again = open();
        RecyclerView list2 = again.findViewById(R.id.language_list);
        assertTrue(Host.runUntil(() -> list2.getChildCount() == 2 && mark(list2, 1) == View.VISIBLE, 5000));
    }

    private ChangeLanguageActivity open() {
        AtomicReference<Activity> started = new AtomicReference<>();
        Host.onMain(() -> {
            Activity home = Robolectric.buildActivity(Changdu.class).setup().get();
            // Clearing here makes getNextStartedActivity return the intent from start(home) and
            // not anything home started during its own setup.
            app.clearNextStartedActivities();
            ChangeLanguageActivity.start(home);
            Intent intent = app.getNextStartedActivity();
            started.set(Robolectric.buildActivity(Host.classOf(intent), intent).setup().get());
        });
        return (ChangeLanguageActivity) started.get();
    }

    private static int mark(RecyclerView list, int row) {
        // Row indexes are child positions, which match list positions here because both rows are
        // laid out.
        return list.getChildAt(row).findViewById(R.id.language_checked).getVisibility();
    }
}
