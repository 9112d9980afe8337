/*
 * Runs real requests through the app's network stack against a local StubServer under Robolectric.
 * Each test gets a fresh server before it runs and stops it afterwards. initNetwork has to run
 * before request, because request sends through HttpHelper.shared using the settings initNetwork
 * applies. request builds one call with a NetWriter and a listener that stores either the response
 * or an error pair, then drives the main looper until that listener fires. The two tests cover an
 * action id the server does not serve and an address where no server is listening.
 */
package com.tormelin.netprotocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.tormelin.common.data.ChangduNdDataResolver;
import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.ResponseListener;
import com.tormelin.net.app.NetInit;
import com.tormelin.net.retrofit.RetrofitFactory;
import com.tormelin.netprotocol.netreader.NetWriter;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // start() returns the StubServer itself, so the field keeps the running instance that
        // stopServer later shuts down.
        server = new StubServer(0).start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** What ApplicationInit.initComponents does, with the base URL setting pointing at the stand-in. */
    private void initNetwork(String baseUrl) {
        // Both steps are needed: NetInit takes the base URL and a 5000 ms timeout, and HttpHelper
        // gets its Retrofit factory; the tests pass either a live server's URL or a stopped one's.
        NetInit.INSTANCE.init(RuntimeEnvironment.getApplication(), ChangduNdDataResolver.class)
                .baseUrl(baseUrl).timeout(5000L).apply();
        HttpHelper.Companion.init(new RetrofitFactory());
    }

    /** Sends one request through the app's fluent builder and waits for its listener on the main looper. */
    private Object[] request(int actionId) throws InterruptedException {
        // Stays null until a callback runs, which is the loop's stop signal; a one-element array
        // means onPulled, and a two-element array holds onError's code and throwable.
        AtomicReference<Object[]> result = new AtomicReference<>();
        HttpHelper.shared.newBuilder()
                .responseClass(ProtocolData.GetUserInfoResponse.class)
                .requestCode(actionId)
                .writer(new NetWriter())
                .listener(new ResponseListener<ProtocolData.GetUserInfoResponse>() {
                    @Override
                    public void onPulled(ProtocolData.GetUserInfoResponse response) {
                        result.set(new Object[] {response});
                    }

                    @Override
                    public void onError(int resultCode, Throwable throwable) {
                        result.set(new Object[] {resultCode, throwable});
                    }
                })
                .request();
        // Runs at most 500 rounds, each idling the main looper and then sleeping 10 ms, so the
        // wait is about five seconds plus work time; it ends early once a result is set.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails the test when neither callback ran within the polling budget, instead of returning
        // null to the caller.
        assertNotNull("listener was called", result.get());
        return result.get();
    }

    @Test
    public void anIdTheServerDoesNotServeGivesItsErrorState() throws Exception {
        initNetwork(server.getBaseUrl());
        ProtocolData.GetUserInfoResponse answer = (ProtocolData.GetUserInfoResponse) request(99999)[0];
        // The unserved id still comes back through onPulled rather than onError, carrying
        // resultState NOT_SERVED and a non-empty errMsg.
        assertEquals(StubServer.NOT_SERVED, answer.resultState);
        assertTrue(answer.errMsg != null && !answer.errMsg.isEmpty());
    }

    @Test
    public void noServerReachesTheListenersErrorPath() throws Exception {
        String base = server.getBaseUrl();
        // The URL is read before the server stops, so the app points at an address with nothing
        // listening; the call must then reach onError, giving two elements with a non-null
        // throwable.
        server.stop();
        initNetwork(base);
        Object[] got = request(StubServer.ACT_USER_INFO);
        assertEquals(2, got.length);
        assertNotNull(got[1]);
    }
}
