/*
 * Walks from the launch screen through the app by synthetic taps in a 360x740 dp xhdpi
 * configuration with native graphics, collecting layout faults instead of stopping at the first.
 * touch() sends a down and up pair to a view's centre through its root, records a fault when the
 * hit-tested view isn't that view, and asserts its done condition when one is given. check() walks
 * a view tree for views with no room, lying off the window, covered by another clickable view,
 * unreadable on their background or showing nothing to tap, and saves a PNG under target/walk. The
 * faults are printed in finally and then asserted empty, so one run lists all it found.
 */
package com.tormelin.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.tormelin.R;
import com.tormelin.bookshelf.BookShelfActivity;
import com.tormelin.common.guide.GuideActivity;
import com.tormelin.common.guide.GuideActivityTest;
import com.tormelin.mvp.personal2.Personal2Activity;
import com.tormelin.welfare.WelfareActivity;
import com.tormelin.zone.BookStoreActivity;
import host.Host;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import server.StubServer;

/**
 * Job: the screens are usable on a phone of 360 by 740 dp. From the launcher, by touches as a user makes them
 * (privacy dialog, tabs, a list's book, the shelf's sort window, the side menu and the screens they open),
 * each screen's controls and texts have room, lie on the screen, are reached by a touch and are readable.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class PhoneWalkTest {
    /**
     * Filled by touch and both check methods over the whole walk and reported together at the end.
     */
    private final List<String> faults = new ArrayList<>();

    @Test
    public void screensWithinThreeTouchesOfTheStartAreUsable() throws Exception {
        Host.allowEmbeddedActivities();
        StubServer server = new StubServer(0).start();
        try {
            Host.useServer(server.getBaseUrl());
            AtomicReference<Activity> guide = new AtomicReference<>();
            Host.onMain(() -> guide.set(Robolectric.buildActivity(GuideActivity.class).setup().get()));
            // getLatestDialog can be null or a dialog not yet showing, hence both conditions.
            assertTrue("the privacy dialog", Host.runUntil(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().isShowing(), 10_000));
            Dialog privacy = ShadowDialog.getLatestDialog();
            check("privacy", privacy.getWindow().getDecorView());
            // The tap on button2 counts as done when the privacy dialog stops showing.
            touch("privacy", privacy.findViewById(R.id.button2), () -> !privacy.isShowing());
            // After consent the guide hands over to Changdu, which follow waits for with a 30_000
            // limit.
            Changdu changdu = (Changdu) Host.follow(guide.get(), Changdu.class, 30_000);
            RecyclerView tabs = changdu.findViewById(R.id.tab_list);
            // The walk needs at least four tabs and the shelf page's sort control before it goes
            // on.
            assertTrue(Host.runUntil(() -> tabs.getChildCount() >= 4 && page(changdu, R.id.shelf_sort) != null, 10_000));
            guide("shelf guide", changdu, R.string.wizard_shelf_tip);
            View main = changdu.getWindow().getDecorView();
            check("shelf", main);
            // The sort control opens a PopupWindow, read back as the application shadow's latest
            // popup.
            touch("shelf", page(changdu, R.id.shelf_sort),
                    () -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
            PopupWindow sort = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            check("sort window", sort.getContentView().getRootView());
            View byName = sort.getContentView().findViewById(R.id.panel_sort_fname);
            // The tap on the by-name panel counts as done once its rdo_fname radio is selected.
            touch("sort window", byName, () -> byName.findViewById(R.id.rdo_fname).isSelected());
            // The popup is dismissed so it doesn't cover the views of the next steps.
            Host.onMain(sort::dismiss);

            tab(changdu, 1, BookStoreActivity.class);
            // The store page has loaded once a title from the server appears in the window.
            assertTrue(Host.runUntil(() -> GuideActivityTest.hasText(main, "Salt and Iron"), 10_000));
            check("store", main);
            // No done condition here: opened() waits for the intent that the tap started.
            touch("store", page(changdu, R.id.store_book_cover), null);
            Activity detail = opened("store book");
            check("book detail", detail.getWindow().getDecorView());
            touch("book detail", detail.findViewById(R.id.book_detail_read), null);
            check("reader", opened("read").getWindow().getDecorView());
            tab(changdu, 2, WelfareActivity.class);
            tab(changdu, 3, Personal2Activity.class);
            touch("personal", page(changdu, R.id.recharge), null);
            check("top up", opened("top up").getWindow().getDecorView());
            tab(changdu, 0, BookShelfActivity.class);

            Host.onMain(() -> {
                changdu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
                changdu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
            });
            assertTrue(Host.runUntil(() -> changdu.findViewById(R.id.side_menu_sign) != null, 3000));
            guide("menu guide", changdu, R.string.wizard_menu_tip);
            check("side menu", changdu.findViewById(R.id.drawer_panel));
            touch("side menu", changdu.findViewById(R.id.side_menu_sign), null);
            Activity sign = opened("sign-in");
            // signing in shows the day's result over the page
            View result = sign.findViewById(R.id.sign_alert);
            check("sign-in result", result);
            // The result overlay is checked on its own, then closed, and the page is checked again
            // with the overlay hidden.
            touch("sign-in result", sign.findViewById(R.id.sign_alert_close), () -> result.getVisibility() != View.VISIBLE);
            check("sign-in page", sign.getWindow().getDecorView());
        } finally {
            server.stop();
            faults.forEach(f -> System.out.println("FAULT " + f));
        }
        // Comparing with an empty list puts every fault into the failure message.
        assertEquals("faults on a 360x740 dp phone", new ArrayList<String>(), faults);
    }

    /** A view of the tab page (its own window's views are a namespace of their own). */
    private static View page(Changdu changdu, int id) {
        // Null while no tab page is current, which lets runUntil poll for a view that isn't there
        // yet.
        return changdu.getCurrentActivity() == null ? null : changdu.getCurrentActivity().findViewById(id);
    }

    /** A first-use guide over the main screen (a view over its window's content) shows its word and goes at a tap. */
    private void guide(String name, Changdu changdu, int word) throws Exception {
        // The guide is added as the decor view's last child, so more than one child means it is
        // showing; each poll also draws and saves a picture, which moves animations on.
        ViewGroup window = (ViewGroup) changdu.getWindow().getDecorView();
        assertTrue(name, Host.runUntil(() -> {
            picture(window, "target/walk/" + name.replace(' ', '-') + ".png");
            return window.getChildCount() > 1;
        }, 3000));
        // The last child is the guide that was just added; it must show its word, pass the checks
        // and go from its parent when tapped.
        View guide = window.getChildAt(window.getChildCount() - 1);
        assertTrue(name + " says what it is for", GuideActivityTest.hasText(guide, changdu.getString(word)));
        check(name, guide);
        touch(name, guide, () -> guide.getParent() == null);
    }

    /**
     * Taps the tab at index through touch, waits until Changdu's current activity is an instance
     * of page, then checks the whole window under the page's class name.
     */
    private void tab(Changdu changdu, int index, Class<? extends Activity> page) throws Exception {
        RecyclerView tabs = changdu.findViewById(R.id.tab_list);
        Host.pause(850); // the tab bar ignores taps closer than 800 ms
        touch("tab " + index, tabs.getChildAt(index), () -> page.isInstance(changdu.getCurrentActivity()));
        // The pause lets the new page come up fully before the check.
        Host.pause(1500);
        check(page.getSimpleName(), changdu.getWindow().getDecorView());
    }

    /** The screen that the last touch started comes up as the host starts it. */
    private Activity opened(String name) throws Exception {
        AtomicReference<Intent> next = new AtomicReference<>();
        assertTrue(name + " starts a screen", Host.runUntil(() -> {
            // getNextStartedActivity removes each intent it returns; an intent without a component
            // is passed over, and polling stops at the first with one.
            Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                next.set(intent);
            }
            return next.get() != null;
        }, 5000));
        AtomicReference<Activity> screen = new AtomicReference<>();
        // Robolectric only records the start, so the screen is built from that intent and taken
        // through setup().
        Host.onMain(() -> screen.set(Robolectric.buildActivity(Host.classOf(next.get()), next.get()).setup().get()));
        Host.pause(1500);
        return screen.get();
    }

    /** A finger's tap at the middle of the view, through its window; the tap must reach the view and do its part. */
    private void touch(String screen, View view, BooleanSupplier done) throws Exception {
        // A missing view fails at once, since there is nothing to tap.
        assertNotNull(screen + ": nothing to tap", view);
        AtomicReference<View> hit = new AtomicReference<>();
        Host.onMain(() -> {
            View root = view.getRootView();
            int[] at = new int[2];
            view.getLocationInWindow(at);
            float x = at[0] + view.getWidth() / 2f;
            // The centre is the window offset plus half the size; a 100x40 view at (20, 300) is
            // tapped at (70.0, 320.0).
            float y = at[1] + view.getHeight() / 2f;
            // The view that should take the tap is found with target() before the events are sent,
            // as the tap may change the tree.
            hit.set(target(root, x, y));
            long now = SystemClock.uptimeMillis();
            MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
            // Both events share one down time, with the up 50 ms after the down, and go through
            // the root as the window would send them.
            MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
            root.dispatchTouchEvent(down);
            root.dispatchTouchEvent(up);
        });
        // A miss is recorded, not asserted, so the walk goes on to the next step.
        if (!reaches(view, hit.get())) {
            faults.add(screen + ": a tap on " + name(view) + " reaches " + name(hit.get()));
        }
        if (done != null) {
            assertTrue(screen + ": tapping " + name(view), Host.runUntil(done, 5000));
        }
    }

    /** Records each used view that has no room, lies off the window or under another, or can't be read. */
    private void check(String screen, View view) throws Exception {
        View root = view.getRootView();
        Host.onMain(() -> {
            // The walk starts from the given view with white assumed behind it, while hit tests
            // start from the root so that views lying over it are seen.
            check(screen, root, view, false, Color.WHITE);
            picture(root, "target/walk/" + screen.replaceAll("[^A-Za-z0-9]+", "-") + ".png");
        });
    }

    /**
     * Writes the screen's picture. Drawing also moves the views' scroll animations on (the side menu's slide),
     * as a device's frames do.
     */
    private static void picture(View root, String file) {
        // Needs a laid-out root, because createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates target/walk when it is missing, so the first picture can be written.
        new File(file).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * scrolled marks views inside a scrolling container, which may lie partly off screen;
     * background is the opaque colour known to lie behind v, or TRANSPARENT when a picture makes
     * it unknown.
     */
    private void check(String screen, View root, View v, boolean scrolled, int background) {
        if (v.getVisibility() != View.VISIBLE || v.getClass().getSimpleName().endsWith("ViewStub")) {
            return; // a stub (or the app's async stub) has no room till code inflates it
        }
        if (v.getBackground() instanceof ColorDrawable) {
            // A colour background is blended over what lies behind it: black at alpha 128 over
            // white gives a = 0.502 and channels of 127, a mid grey.
            background = over(((ColorDrawable) v.getBackground()).getColor(), background);
        } else if (v.getBackground() != null) {
            background = Color.TRANSPARENT; // a picture: its colour isn't known here
        }
        // RecyclerViews count as leaves for the size checks; their rows are still walked below, as
        // scrolled content.
        boolean leaf = !(v instanceof ViewGroup) || v instanceof RecyclerView;
        // An empty TextView that takes no clicks is excused from the checks.
        boolean empty = v instanceof TextView && ((TextView) v).length() == 0 && !v.isClickable();
        // The room, position and cover checks cover leaves with an id, leaving out excused
        // TextViews and WebViews.
        if (leaf && v.getId() != View.NO_ID && !empty && !(v instanceof WebView)) {
            Rect shown = new Rect();
            // whole means the visible rectangle is at least as large as the view, so nothing of it
            // is clipped.
            boolean whole = v.getGlobalVisibleRect(shown) && shown.width() >= v.getWidth() && shown.height() >= v.getHeight();
            if (v.getWidth() == 0 || v.getHeight() == 0) {
                faults.add(screen + ": " + name(v) + " has no room (" + v.getWidth() + "x" + v.getHeight() + ")");
            } else if (!scrolled && !whole) {
                faults.add(screen + ": " + name(v) + " " + v.getWidth() + "x" + v.getHeight() + " lies off the screen (" + shown + ")");
            } else if (v.isClickable() && !shown.isEmpty() && !reaches(v, target(root, shown.exactCenterX(), shown.exactCenterY()))) {
                faults.add(screen + ": " + name(v) + " lies under " + name(target(root, shown.exactCenterX(), shown.exactCenterY())));
            }
        }
        // The text colour is blended over the background before comparing; a ratio below 2 is a
        // fault, as with white on white at 1.0, while black on white gives 21.
        if (v instanceof TextView && !empty && ((TextView) v).length() > 0 && background != Color.TRANSPARENT
                && contrast(over(((TextView) v).getCurrentTextColor(), background), background) < 2) {
            faults.add(screen + ": " + name(v) + " in the colour of its background");
        }
        // A clickable leaf with neither text nor image nor background shows nothing to tap.
        if (v.isClickable() && leaf && (v instanceof TextView ? ((TextView) v).length() == 0 && v.getBackground() == null
                : v instanceof ImageView && ((ImageView) v).getDrawable() == null && v.getBackground() == null)) {
            faults.add(screen + ": " + name(v) + " shows nothing to tap");
        }
        // A RecyclerView inside a scrolling container isn't walked into; any other group passes
        // scrolled on once it or an ancestor scrolls.
        if (v instanceof ViewGroup && !(v instanceof RecyclerView && scrolled)) {
            boolean scrolls = scrolled || v instanceof ScrollView || v instanceof NestedScrollView || v instanceof AbsListView
                    || v instanceof HorizontalScrollView || v instanceof RecyclerView || v instanceof ViewPager;
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                check(screen, root, ((ViewGroup) v).getChildAt(i), scrolls, background);
            }
        }
    }

    /** The view that a touch at (x, y) of the window goes to: the last drawn clickable one under the point. */
    private static View target(View v, float x, float y) {
        // Children are searched from the last index down, since later children draw on top; a view
        // returns itself only when clickable, so a touch on plain content falls to the nearest
        // clickable ancestor.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        Rect r = new Rect();
        // The point is truncated to whole pixels, so x = 70.5 tests pixel column 70.
        if (!v.getGlobalVisibleRect(r) || !r.contains((int) x, (int) y)) {
            return null;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View found = target(g.getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        return v.isClickable() ? v : null;
    }

    /** A tap reaches the view when it goes to the view, to a control inside it, or to the row that holds it. */
    private static boolean reaches(View view, View hit) {
        // True when hit is view, lies inside view, or holds view; a null hit never reaches.
        return hit != null && (inside(hit, view) || inside(view, hit));
    }

    private static boolean inside(View v, View group) {
        // Climbs the parent chain until a parent that isn't a View, such as the window's root,
        // ends it.
        for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == group) {
                return true;
            }
        }
        return false;
    }

    /** A colour as it shows over the background. */
    private static int over(int color, int background) {
        // Per-channel alpha blend with alpha scaled to 0..1; the result is opaque, a fully opaque
        // colour comes back unchanged, and the casts truncate.
        float a = Color.alpha(color) / 255f;
        return Color.rgb((int) (Color.red(color) * a + Color.red(background) * (1 - a)),
                (int) (Color.green(color) * a + Color.green(background) * (1 - a)),
                (int) (Color.blue(color) * a + Color.blue(background) * (1 - a)));
    }

    /**
     * Ratio of the lighter luminance plus 0.05 to the darker's, from 1 for equal colours up to 21
     * for black against white.
     */
    private static double contrast(int a, int b) {
        double la = luminance(a) + 0.05;
        double lb = luminance(b) + 0.05;
        return Math.max(la, lb) / Math.min(la, lb);
    }

    /**
     * Relative luminance from the linearised channels weighted 0.2126, 0.7152 and 0.0722; white
     * gives 1 and black 0.
     */
    private static double luminance(int color) {
        return 0.2126 * channel(Color.red(color)) + 0.7152 * channel(Color.green(color)) + 0.0722 * channel(Color.blue(color));
    }

    /**
     * Turns an 8-bit sRGB channel into linear light: a straight division by 12.92 up to the
     * 0.03928 knee, a power curve above it; 255 gives 1.0.
     */
    private static double channel(int c) {
        double s = c / 255.0;
        return s <= 0.03928 ? s / 12.92 : Math.pow((s + 0.055) / 1.055, 2.4);
    }

    /**
     * Names a view in fault messages by class, by #resource entry name when it has an id, and by
     * quoted text for TextViews; null prints as nothing.
     */
    private static String name(View v) {
        if (v == null) {
            return "nothing";
        }
        String id = v.getId() == View.NO_ID ? "" : "#" + v.getResources().getResourceEntryName(v.getId());
        return v.getClass().getSimpleName() + id + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "");
    }
}
