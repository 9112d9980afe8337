/*
 * Drives the file image browser over a folder tree built under the app's external files dir: two
 * pictures, one text file, and a subfolder holding one picture. It opens the browser at that
 * folder, then checks the listed names and the path label. It then taps into the subfolder and
 * goes back up. Each UI action goes through Host.onMain, and Host.runUntil polls because the
 * listing can fill in after setup. The names helper turns the adapter into one comma-joined
 * string, so each check is a single string comparison.
 */
package com.tormelin.browser.filebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import com.tormelin.ApplicationInit;
import com.tormelin.R;
import com.tormelin.browser.iconifiedText.IconifiedText;
import host.Host;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class FileImageBrowserTest {

    @Test
    public void listsTheFoldersPicturesOpensASubfolderAndGoesBackUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.useServer("http://127.0.0.1:9");
        // Consent is recorded through ApplicationInit before any activity is built, so the browser
        // opens on an app whose privacy agreement is already given; no stub server is started, so
        // the listing rests on the local files alone.
        Host.onMain(() -> ApplicationInit.onPrivacyAgreed((ApplicationInit) app));
        File pics = new File(app.getExternalFilesDir(null), "pics");
        File holiday = new File(pics, "holiday");
        holiday.mkdirs();
        // Three bytes per file suffice because only names are checked. The expected order, holiday
        // then a.png then b.jpg, shows the folder first, then the pictures sorted by name, and
        // leaves out notes.txt.
        for (File f : new File[]{new File(pics, "b.jpg"), new File(pics, "a.png"), new File(pics, "notes.txt"),
                new File(holiday, "beach.png")}) {
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[]{1, 2, 3});
            }
        }

        // EXTRA_PATH carries the absolute path of the folder to open, and the path label is later
        // compared with that same string.
        Intent open = new Intent(app, FileImageBrowser.class).putExtra(FileImageBrowser.EXTRA_PATH, pics.getAbsolutePath());
        AtomicReference<FileImageBrowser> screen = new AtomicReference<>();
        Host.onMain(() -> screen.set(Robolectric.buildActivity(FileImageBrowser.class, open).setup().get()));
        ListView list = screen.get().findViewById(R.id.list);
        TextView path = screen.get().findViewById(R.id.left_text);
        assertTrue("the folder and the pictures are listed, the text file is not",
                Host.runUntil(() -> names(list).equals("holiday,a.png,b.jpg"), 5000));
        assertEquals(pics.getAbsolutePath(), path.getText().toString());

        // Row 0 is the holiday folder, as the order checked above shows. performItemClick runs the
        // list's item-click listener as a tap would.
        Host.onMain(() -> list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0));
        assertTrue("the subfolder opens", Host.runUntil(() -> names(list).equals("beach.png"), 5000));
        assertEquals(holiday.getAbsolutePath(), path.getText().toString());

        // right_text acts as the up control: after its click, the parent folder's listing must
        // come back.
        Host.onMain(() -> screen.get().findViewById(R.id.right_text).performClick());
        assertTrue("up goes back to the folder", Host.runUntil(() -> names(list).equals("holiday,a.png,b.jpg"), 5000));
    }

    /**
     * Returns an empty string while no adapter is set, so the polling predicate yields false
     * instead of throwing. Otherwise it joins each item's IconifiedText name; three rows give, for
     * example, "holiday,a.png,b.jpg".
     */
    private static String names(ListView list) {
        if (list.getAdapter() == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            sb.append(i > 0 ? "," : "").append(((IconifiedText) list.getAdapter().getItem(i)).getName());
        }
        return sb.toString();
    }
}
