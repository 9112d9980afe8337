/*
 * Checks that ApmReporter buffers monitor records posted to ObserverCenter and uploads them in one
 * JSON request. A local HttpServer queues each request as "path body". An interceptor on
 * OkhttpManager's shared client rewrites every request to that server while keeping the path. One
 * record with a CpuInfo payload is posted under "app_cpu" and another under "app_memory". The test
 * then checks the buffer size, calls reportData, inspects the captured upload, and checks that the
 * buffer is empty.
 */
package com.tormelin.monitor_line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.tormelin.monitor_line.data.bean.CpuInfo;
import com.tormelin.monitor_line.data.netWork.OkhttpManager;
import com.tormelin.monitor_line.start.ApmReporter;
import com.tormelin.monitor_line.start.MonitorSession;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import observer.ObserverCenter;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApmReporterTest {
    @Test
    public void recordsPostedToTheObserverCenterAreUploadedAndTheBufferEmptied() throws Exception {
        // The capacity is 10; add throws if more requests than that arrive during the test.
        BlockingQueue<String> requests = new ArrayBlockingQueue<>(10);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            ex.getRequestBody().transferTo(body);
            // A single space separates path and body, so the body is later taken from after the
            // first space.
            requests.add(ex.getRequestURI().getPath() + " " + body.toString(StandardCharsets.UTF_8));
            // Every request gets a 200 with {"status":1}.
            byte[] answer = "{\"status\":1}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, answer.length);
            ex.getResponseBody().write(answer);
            ex.close();
        });
        server.start();
        try {
            // the collector's host as written in the code, sent to this machine instead
            int port = server.getAddress().getPort();
            OkHttpClient client = OkhttpManager.getInstance().getOkHttpClient();
            // Only scheme, host and port are replaced, so the collector's path reaches the local
            // server unchanged. The rewritten client replaces the shared one before init and
            // reportData run.
            OkhttpManager.getInstance().setOkHttpClient(client.newBuilder().addInterceptor(chain -> {
                HttpUrl local = chain.request().url().newBuilder().scheme("http").host("127.0.0.1").port(port).build();
                return chain.proceed(chain.request().newBuilder().url(local).build());
            }).build());
            ApmReporter.getInstance().init(RuntimeEnvironment.getApplication());

            CpuInfo cpu = new CpuInfo();
            cpu.setCpuValue(0.25f);
            cpu.setPageName("Home");
            ObserverCenter.getInstance().notifyObservers("app_cpu", this, cpu);
            ObserverCenter.getInstance().notifyObservers("app_memory", this, cpu); // wrong payload: dropped
            // Only the "app_cpu" record is buffered.
            assertEquals(1, ApmReporter.getInstance().getDataAdapter().getList().size());

            ApmReporter.getInstance().reportData();
            // poll waits up to 10 seconds and returns null on timeout, which assertNotNull turns
            // into a readable failure.
            String request = requests.poll(10, TimeUnit.SECONDS);
            assertNotNull("upload reached the server", request);
            assertTrue(request, request.startsWith("/api/collection/receive "));
            JSONObject sent = new JSONObject(request.substring(request.indexOf(' ') + 1));
            assertEquals(MonitorSession.sessionId, sent.getString("sessionId"));
            assertEquals(1, sent.getJSONArray("data").length());
            assertEquals("app_cpu", sent.getJSONArray("data").getJSONObject(0).getString("type"));
            assertTrue(ApmReporter.getInstance().getDataAdapter().getList().isEmpty());
        } finally {
            // Stopping in finally frees the port even when an assertion fails; a delay of 0 closes
            // open exchanges at once.
            server.stop(0);
        }
    }
}
