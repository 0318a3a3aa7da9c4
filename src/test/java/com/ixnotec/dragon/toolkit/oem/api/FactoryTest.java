/*
 * Runs the OEM Factory's platform services one after another in a single test, all built on the
 * context made from the Robolectric application. First a worker thread hands a task on to the
 * main-thread handler. Then a file manager works in a sub-folder of the files directory, device
 * facts are read, and HTTPS requests are sent with and without certificate checks waived. Last
 * comes logging. The HTTP step needs Tk.cloud to have run before the URL is built from
 * Tk.voice().port().
 */
package com.ixnotec.dragon.toolkit.oem.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixnotec.dragon.toolkit.Tk;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(manifest = Config.NONE)
public class FactoryTest {
    @After public void tearDown() { Tk.stop(); }

    /** The OEM factory's context, threads, handlers, files, device facts, HTTP and log, on the Android platform. */
    @Test
    public void providesPlatformServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NMTContext ctx = Factory.createNMTContext(app);
        assertEquals(app.getFilesDir(), ctx.getFilesDir());

        WorkerThread worker = Factory.createWorkerThread("oem-worker");
        worker.start();
        NMTHandler main = Factory.createNMTHandler();
        // Synchronized because the worker thread and the main thread both append to this list.
        final List<String> threads = Collections.synchronizedList(new ArrayList<>());
        // The worker's task posts the second entry to the main handler, so the entries arrive in
        // order: worker name first, then the main thread's name.
        worker.getHandler().post(() -> {
            threads.add(Thread.currentThread().getName());
            main.post(() -> threads.add(Thread.currentThread().getName()));
        });
        Tk.await("worker, then main thread", () -> threads.size() == 2);
        // The main handler's thread is expected to carry the same name as the thread running the
        // test.
        assertEquals(List.of("oem-worker", Thread.currentThread().getName()), threads);
        worker.stop();

        FileManager fm = Factory.createFileManager(ctx, null, null, "oem", null);
        // Try-with-resources closes the stream before getSize reads the length; "hello" in UTF-8
        // is 5 bytes.
        try (FileOutputStream out = fm.openFileForWriting("a.txt")) { out.write("hello".getBytes("UTF-8")); }
        assertEquals(5, fm.getSize("a.txt"));
        assertTrue(fm.delete("a.txt"));
        assertFalse(fm.exists("a.txt"));
        // a write path is given for a new file and again for the same, existing file
        String path = fm.getAbsFilePathForWriting("b.txt");
        assertEquals(new File(app.getFilesDir(), "oem/b.txt").getAbsolutePath(), path);
        // Asking again for the path of the same file gives the same absolute path.
        assertEquals(path, fm.getAbsFilePathForWriting("b.txt"));

        DeviceInfo device = Factory.getDeviceInfo(ctx);
        // Two separate getDeviceInfo calls must report the same uid.
        assertEquals(device.getUid(), Factory.getDeviceInfo(ctx).getUid());
        assertTrue(device.getPlatform().startsWith("Android "));

        // HTTPS to the voice cloud stand-in (self-signed): accepted only when certificate checks are waived
        HostnameVerifier processDefault = HttpsURLConnection.getDefaultHostnameVerifier();
        Tk.cloud();
        final List<String> replies = Collections.synchronizedList(new ArrayList<>());
        // The callback records "ok", or the status and code on error; both requests share it, so
        // replies keeps their order.
        HttpUtil.ResponseCallback callback = new HttpUtil.ResponseCallback() {
            public void okCallback(String response) { replies.add("ok"); }
            public void errorCallback(HttpUtil.HttpConnectionStatus status, int code, String response) { replies.add(status + " " + code); }
        };
        String url = "https://127.0.0.1:" + Tk.voice().port() + "/nmt/transaction";
        // Checks waived: the request reaches the server, which answers 401, so errorCallback gets
        // HTTP_CONNECTION_OK with 401.
        Factory.createHttpUtil(true, null, "test", ctx).request(1, url, HttpUtil.PROTOCOL_CONTENT_TYPE_JSON, "{}", callback);
        Tk.await("reply", () -> replies.size() == 1);
        // Checks kept: the self-signed certificate is refused before any HTTP status, so the
        // expected code is 0 with HTTP_CONNECTION_ERROR.
        Factory.createHttpUtil(false, null, "test", ctx).request(1, url, HttpUtil.PROTOCOL_CONTENT_TYPE_JSON, "{}", callback);
        // Each request is awaited before the next one, so the order of replies is fixed.
        Tk.await("refusal", () -> replies.size() == 2);
        assertEquals(List.of("HTTP_CONNECTION_OK 401", "HTTP_CONNECTION_ERROR 0"), replies);
        // the waiver holds for that utility's own requests only, not for the rest of the process
        assertSame(processDefault, HttpsURLConnection.getDefaultHostnameVerifier());

        // Logger writes under the "NMT" tag. The check only needs the message to end in "logged",
        // so a prefix is allowed.
        Logger.error(this, "logged");
        assertTrue(ShadowLog.getLogsForTag("NMT").stream().anyMatch(l -> l.msg.endsWith("logged")));
    }
}
