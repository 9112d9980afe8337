import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import com.tormelin.common.guide.GuideActivity;
import com.tormelin.common.guide.GuideActivityTest;
import com.tormelin.home.Changdu;
import host.Host;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import server.StubServer;

/**
 * The start command (README): Robolectric plays the host. It starts the stand-in server, the manifest's
 * Application and the launcher GuideActivity, launches each activity the app starts until the main
 * screen is up, opens its store tab and writes a screenshot to target/screenshots/launch.png.
 * Surefire's default includes don't match this class: run it with mvn -B test -Dtest=LaunchApp.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        Host.allowEmbeddedActivities();
        StubServer server = new StubServer(Integer.getInteger("server.port", 0)).start();
        try {
            Host.useServer(server.getBaseUrl());
            Activity main = Host.startAndFollow(GuideActivity.class, Changdu.class, 30_000);
            if (main instanceof Changdu) {
                GuideActivityTest.showStore((Changdu) main, 10_000);
            }
            // covers arrive after the titles
            Host.runUntil(() -> {
                android.widget.ImageView cover = main.findViewById(com.tormelin.R.id.store_book_cover);
                return cover != null && cover.getDrawable() != null;
            }, 5_000);
            File out = new File("target/screenshots/launch.png");
            AtomicReference<Bitmap> shot = new AtomicReference<>();
            Host.onMain(() -> {
                View root = main.getWindow().getDecorView();
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                shot.set(bitmap);
            });
            out.getParentFile().mkdirs();
            try (FileOutputStream os = new FileOutputStream(out)) {
                shot.get().compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("LaunchApp: " + main.getClass().getName() + " -> " + out.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
