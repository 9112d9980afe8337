/*
 * Runs the main-process start path and checks that the network layer points at a base URL read
 * from shared preferences. The test writes a local stub server's URL under UrlConfig's keys and
 * reloads UrlConfig. It then runs onPrivacyAgreed on the main thread. Finally it confirms both the
 * net configuration and a working client by sending one user-info request through
 * ApplicationInit.httpHelper and waiting for the stub's reply.
 */
package com.tormelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.ResponseListener;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import com.tormelin.net.app.NetInit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import androidx.test.platform.app.InstrumentationRegistry;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
// The main looper runs on its own thread, as on a device: init2's crash guard takes that loop over.
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class ApplicationInitTest {
    @Test
    public void mainProcessInitPointsTheNetworkAtTheConfiguredServer() throws Exception {
        ApplicationInit app = (ApplicationInit) RuntimeEnvironment.getApplication();
        // Robolectric has already created the application and run its onCreate, which must have
        // set the static instance.
        assertTrue("onCreate ran", ApplicationInit.instance == app);
        StubServer server = new StubServer(0).start();
        try {
            // commit finishes the write before returning, so the URL is stored before
            // UrlConfig.init reads it.
            app.getSharedPreferences(UrlConfig.PREFS, Context.MODE_PRIVATE).edit()
                    .putString(UrlConfig.KEY_BASE_URL, server.getBaseUrl()).commit();
            // Re-read after the preference is written, so the stub's URL replaces what was loaded
            // at start.
            UrlConfig.init();

            // In this looper mode the main looper has its own thread, separate from the test
            // thread. waitForIdleSync blocks until that looper has drained the work init queued.
            InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> ApplicationInit.onPrivacyAgreed(app));
            InstrumentationRegistry.getInstrumentation().waitForIdleSync();

            assertEquals(server.getBaseUrl(), NetInit.INSTANCE.getBaseUrl());
            assertNotNull(HttpHelper.Companion.getClient());
            assertNotNull(ApplicationInit.httpHelper);

            // a protocol request through the helper that init made reaches the configured server
            CountDownLatch done = new CountDownLatch(1);
            AtomicReference<ProtocolData.GetUserInfoResponse> user = new AtomicReference<>();
            ApplicationInit.httpHelper.newBuilder()
                    .responseClass(ProtocolData.GetUserInfoResponse.class)
                    .requestCode(StubServer.ACT_USER_INFO)
                    .writer(new NetWriter())
                    .listener(new ResponseListener<ProtocolData.GetUserInfoResponse>() {
                        @Override
                        public void onPulled(ProtocolData.GetUserInfoResponse response) {
                            user.set(response);
                            done.countDown();
                        }

                        @Override
                        public void onError(int resultCode, Throwable throwable) {
                            done.countDown();
                        }
                    })
                    .request();
            assertTrue(done.await(10, TimeUnit.SECONDS));
            // Both values are what the stub server returns for this request code.
            assertEquals(10000, user.get().resultState);
            assertEquals(100001L, user.get().userId);
        } finally {
            server.stop();
        }
    }
}
