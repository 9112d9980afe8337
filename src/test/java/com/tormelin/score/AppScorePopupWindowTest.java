package com.tormelin.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.tormelin.ApplicationInit;
import com.tormelin.R;
import com.tormelin.bookshelf.BookShelfActivity;
import com.tormelin.common.guide.GuideActivity;
import com.tormelin.common.ActivityStack;
import com.tormelin.frameutil.NdActionRouter;
import com.tormelin.home.Changdu;
import com.tormelin.mainutil.UserInfoManager;
import com.tormelin.zone.sessionmanage.SessionManager;
import evaluate.EvaluateDialogs;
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
import server.StubServer;

/**
 * The rating dialog shows when a server action that asks for it (a book put on the shelf with
 * appevaluate=1) has run; its buttons rate in the store, send feedback or put it off.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class AppScorePopupWindowTest {
    /**
     * Started fresh for each test and stopped in stop(); its welfare state collects the ratings
     * the dialog sends.
     */
    private StubServer server;
    /**
     * The home activity reached from the launcher; nd actions are dispatched against it.
     */
    private Changdu changdu;

    @Before
    public void start() throws Exception {
        Host.allowEmbeddedActivities();
        // With no session and no stored user, the login wait at the end of start() can only pass
        // on a login made in this run.
        SessionManager.setSession(null);
        UserInfoManager.clear();
        server = new StubServer(0).start();
        server.welfare().advertBookId = 0;
        Host.useServer(server.getBaseUrl());
        // from the launcher, which also opens the shelf's database
        changdu = (Changdu) Host.startAndFollow(GuideActivity.class, Changdu.class, 30_000);
        assertTrue(Host.runUntil(() -> changdu.getCurrentActivity() instanceof BookShelfActivity, 3000));
        assertTrue("auto-login", Host.runUntil(SessionManager::isLoggedIn, 5000));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void laterFeedbackAndRatingInTheStore() throws Exception {
        AppScorePopupWindow dialog = putBookOnShelfAndWaitForDialog();
        tap(dialog, R.id.skip);
        assertTrue("later closes it", Host.runUntil(() -> !dialog.isAdded(), 3000));
        // Putting it off must send nothing, so the list is still empty for the next round.
        assertTrue("nothing was rated", server.welfare().ratings.isEmpty());

        AppScorePopupWindow low = putBookOnShelfAndWaitForDialog();
        View root = low.getView();
        // Two stars, which the dialog treats as low and answers with a text field for feedback.
        tapStar(root, 2);
        assertTrue("a low rating asks what to improve", Host.runUntil(() ->
                root.findViewById(R.id.edit).getVisibility() == View.VISIBLE, 3000));
        Host.onMain(() -> ((EditText) root.findViewById(R.id.edit)).setText("Chapters load slowly"));
        tap(low, R.id.send);
        assertTrue("the feedback reaches the server", Host.runUntil(() -> server.welfare().ratings.size() == 1, 5000));
        // The record is the star count, two pipes, then the feedback text: 2 stars and "Chapters
        // load slowly" give "2||Chapters load slowly".
        assertEquals("2||Chapters load slowly", server.welfare().ratings.get(0));
        assertTrue(Host.runUntil(() -> !low.isAdded(), 3000));

        // Third round; the list already holds one record, so a sent score makes it two.
        AppScorePopupWindow good = putBookOnShelfAndWaitForDialog();
        View goodRoot = good.getView();
        tapStar(goodRoot, 5);
        assertTrue(Host.runUntil(() -> goodRoot.findViewById(R.id.send).getVisibility() == View.VISIBLE, 3000));
        // On a high rating the same send button is relabelled to open the store.
        assertEquals("Rate in the store", String.valueOf(((TextView) goodRoot.findViewById(R.id.send)).getText()));
        tap(good, R.id.send);
        assertTrue("the score reaches the server", Host.runUntil(() -> server.welfare().ratings.size() == 2, 5000));
        Intent store = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Earlier recorded intents are skipped until an ACTION_VIEW one turns up or the queue runs
        // dry and returns null.
        while (store != null && !Intent.ACTION_VIEW.equals(store.getAction())) {
            store = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertTrue("the store page opens", store != null && store.getDataString().startsWith("market://details?id="));
    }

    private AppScorePopupWindow putBookOnShelfAndWaitForDialog() throws Exception {
        // The same book id is pushed every round, and the dialog is expected to show each time.
        long bookId = 1003;
        // appevaluate=1 is the parameter that asks for the rating dialog after the shelf action
        // runs; toast=1 rides along as the app would send it.
        Host.onMain(() -> NdActionRouter.dispatch(changdu, "ndaction:pushtoshelf(bookId=" + bookId + "&toast=1&appevaluate=1)", null));
        AtomicReference<AppScorePopupWindow> shown = new AtomicReference<>();
        assertTrue("the rating dialog shows", Host.runUntil(() -> {
            // The dialog is looked up on the topmost activity of the app's ActivityStack, by
            // EvaluateDialogs.TAG.
            FragmentActivity top = (FragmentActivity) ActivityStack.getInstance().peekFromTop(0);
            shown.set(top == null ? null : (AppScorePopupWindow) top.getSupportFragmentManager().findFragmentByTag(EvaluateDialogs.TAG));
            // The view must exist too, since callers read buttons and stars from getView()
            // straight away.
            return shown.get() != null && shown.get().getView() != null;
        }, 8000));
        return shown.get();
    }

    private static void tapStar(View root, int star) throws Exception {
        RecyclerView stars = root.findViewById(R.id.stars);
        // Waits until all five star cells are laid out; star is 1-based, so star 2 clicks child
        // index 1.
        assertTrue(Host.runUntil(() -> stars.getChildCount() == 5, 3000));
        Host.onMain(() -> stars.getChildAt(star - 1).performClick());
    }

    private static void tap(AppScorePopupWindow dialog, int id) throws InterruptedException {
        // 850 ms clears the 800 ms window with 50 ms to spare.
        Host.pause(850); // the dialog ignores taps on a button closer than 800 ms
        Host.onMain(() -> dialog.getView().findViewById(id).performClick());
    }
}
