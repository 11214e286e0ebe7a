/*
 * Checks jobs the whole app shares against the stub server host. A web page opened offline loads
 * once a connectivity broadcast reports the network back, and the push landing screen shows its
 * body extra. The SMS countdown service counts down and then releases the button. The image and
 * video uploaders send bytes that can be fetched back, and the APK downloader saves the update and
 * broadcasts its path and length. network changes the shadow connectivity state and runs the main
 * looper so receivers react, while waitUntil and StubHost.waitForTasks let background work finish
 * before assertions.
 */
package com.lorvemex.shared;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import com.lorvemex.R;
import com.lorvemex.activity.HomeActivity;
import com.lorvemex.activity.login.LoginToActivity;
import com.lorvemex.activity.web.WebViewActivity;
import com.lorvemex.common.AppPaths;
import com.lorvemex.download.ApkDownloader;
import com.lorvemex.host.AppTest;
import com.lorvemex.host.Screens;
import com.lorvemex.host.StubHost;
import com.lorvemex.media.FileUploadTask;
import com.lorvemex.media.VideoUploader;
import com.lorvemex.receiver.CountDownService;
import com.lorvemex.umeng.UmengPushClickActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.lorvemex.host.Screens.click;
import static com.lorvemex.host.Screens.toast;
import static com.lorvemex.host.Screens.type;
import static com.lorvemex.host.StubHost.ENGINEER;
import static com.lorvemex.host.StubHost.state;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the screens share: loading once the network is back, the push landing, the SMS countdown, uploads, the APK download. */
public class SharedJobsTest extends AppTest {

    /**
     * The page the offline test expects the WebView to load once the network returns. The same
     * string is passed as the path extra and compared with the last loaded URL.
     */
    private static final String SERVICE_PAGE = "https://service.example/api/service/service_desc?type=1";

    private final Application app = RuntimeEnvironment.getApplication();

    /** Sets what the device reports for mobile and WiFi and broadcasts the change, as Android does. */
    private void network(boolean up) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both mobile and WiFi are set, so neither type still reports connected, whichever one the
        // app checks.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        }
        // The broadcast alone only queues the receivers on the main looper. Idling the looper
        // delivers them before the caller asserts.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes the bytes to a file of that name in the app's files directory and returns it. A later
     * call with the same name overwrites the earlier file.
     */
    private static File file(String name, byte[] bytes) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /** What the URL serves, fetched as the app fetches (routed to the server). */
    private static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Waits for work that calls back from the upload library's own threads. */
    private static void waitUntil(java.util.function.BooleanSupplier done) {
        // Polls for up to 15 seconds, draining StubHost tasks between checks. On timeout it
        // returns without failing, so callers assert the condition afterwards.
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            StubHost.waitForTasks();
        }
    }

    @Test
    public void aScreenOpenedOfflineLoadsOnceTheNetworkIsBack() {
        // Home is launched first, so the web page has a screen to be started from.
        HomeActivity home = Screens.launch(new Intent(app, HomeActivity.class));
        network(false);
        // as a message with a link opens it
        WebViewActivity page = Screens.launch(new Intent(home, WebViewActivity.class)
                .putExtra("path", SERVICE_PAGE).putExtra("title", "服务说明更新"));
        android.webkit.WebView web = (android.webkit.WebView) ((ViewGroup) page.findViewById(R.id.activity_webview)).getChildAt(0);
        // Opened offline, the page shows the network error toast and loads nothing.
        assertEquals(app.getString(R.string.network_error), toast());
        assertNull(shadowOf(web).getLastLoadedUrl());

        network(true);
        // Once the network is back the page loads the URL it was given, with no new launch.
        assertEquals(SERVICE_PAGE, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void thePushLandingShowsThePushedBody() {
        UmengPushClickActivity landing = Screens.launch(new Intent(app, UmengPushClickActivity.class)
                .putExtra("body", "您的订单已完成维修"));
        assertTrue(Screens.visibleTexts(landing).contains("您的订单已完成维修"));
    }

    @Test
    public void theSmsCountdownFallsFromSixtyAndStopsAtZero() throws Exception {
        LoginToActivity login = Screens.launch(new Intent(app, LoginToActivity.class));
        type(login, R.id.login_to_phone, "13900000009");
        Button code = login.findViewById(R.id.login_to_code_obtain);
        click(code);
        // AppPaths.counter is a shared static field. The click sets it to 60 and starts
        // CountDownService.
        assertEquals(60, AppPaths.counter);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CountDownService.class.getName(), started.getComponent().getClassName());

        // Android creates the service the code asked for; the countdown runs on the app's pool.
        ServiceController<CountDownService> service = Robolectric.buildService(CountDownService.class, started).create();
        long start = System.currentTimeMillis();
        // Waits up to five seconds for two ticks. At one tick a second, going from 60 to 58 should
        // take at least about 1900 ms, which the assertion below checks.
        while (AppPaths.counter > 58 && System.currentTimeMillis() - start < 5000) {
            Thread.sleep(20);
        }
        long took = System.currentTimeMillis() - start;
        assertEquals(58, AppPaths.counter);
        assertTrue("two seconds counted in " + took + " ms", took >= 1900);
        // Idling the main looper for a second lets the posted button update run. The button's text
        // now ends with the again-label, and the button stays unclickable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(code.getText().toString().endsWith(app.getString(R.string.address_add_code_again)));
        assertFalse(code.isClickable());

        // Setting the counter to 1 skips to the last tick, so the next tick reaches 0 and the
        // service stops itself. After the looper runs, the button has its original label back and
        // is clickable.
        AppPaths.counter = 1; // the minute nearly past
        StubHost.waitForTasks();
        assertEquals(0, AppPaths.counter);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(app.getString(R.string.address_add_code_text), code.getText().toString());
        assertTrue(code.isClickable());
    }

    @Test
    public void anUploadedImageComesBackAsTheStoredFilesUrl() throws Exception {
        // These eight bytes are later compared byte for byte with what the returned URL serves.
        byte[] picture = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9};
        List<String> answers = new ArrayList<>();
        // The callback receives the response and the index passed as the third argument. The test
        // puts the index in front, so the first answer starts with 3 and its JSON begins at offset
        // 1.
        new FileUploadTask(file("pic.jpg", picture), (result, index) -> answers.add(index + result), 3)
                .execute("https://app.service.example/api/upload/img_upload");
        StubHost.waitForTasks();
        assertTrue(answers.get(0).startsWith("3"));
        String url = new JSONObject(answers.get(0).substring(1)).getJSONObject("data").getString("url");
        assertArrayEquals(picture, fetch(url));

        // An empty file is refused, with the server's message readable.
        new FileUploadTask(file("empty.jpg", new byte[0]), (result, index) -> answers.add(result), 0)
                .execute("https://app.service.example/api/upload/img_upload");
        StubHost.waitForTasks();
        assertEquals("没有上传的图片", new JSONObject(answers.get(1)).getString("msg"));
    }

    @Test
    public void theUpdateIsSavedAndItsPathAndLengthBroadcast() throws Exception {
        HomeActivity home = Screens.launch(new Intent(app, HomeActivity.class));
        // Collects the broadcasts sent with the action given to ApkDownloader. Their extras carry
        // the saved path and the length.
        List<Intent> done = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                done.add(intent);
            }
        }, new IntentFilter("com.drx.downloadComplete.home"));
        // The download URL is read from data.version_info.url of the service index response.
        String url = new JSONObject(new String(fetch("https://app.service.example/api/service/index"), "UTF-8"))
                .getJSONObject("data").getJSONObject("version_info").getString("url");

        new ApkDownloader(home, "com.drx.downloadComplete.home").start(url);
        StubHost.waitForTasks();
        // Idling 600 ms runs the main-thread steps that follow the download, including the
        // broadcast and the closing of the progress dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        byte[] served = fetch(url);
        // AppPaths.apkPath is where the downloader saved the file. Its bytes must equal a fresh
        // fetch of the same URL.
        File apk = new File(AppPaths.apkPath);
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
        assertEquals(1, done.size());
        assertEquals(apk.getPath(), done.get(0).getStringExtra("downloadFile"));
        assertEquals(served.length, done.get(0).getLongExtra("fileLength", 0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Asked again, the saved update is offered as it is, and the progress closes.
        new ApkDownloader(home, "com.drx.downloadComplete.home").start(url);
        StubHost.waitForTasks();
        assertEquals(2, done.size());
        assertEquals(served.length, done.get(1).getLongExtra("fileLength", 0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Uploads the video of order 2 as the engineer's order screen does: its URL to result[0]. */
    private static void uploadVideo(byte[] video, String[] result, List<Double> progress) throws IOException {
        // Order id 2 is fixed. The listener writes the URL into result[0] and appends each
        // progress value, so the last value shows completion.
        new VideoUploader("2", file("repair.mp4", video).getPath(), new VideoUploader.UploadListener() {
            @Override
            public void onResult(String url) {
                result[0] = url;
            }

            @Override
            public void onProgress(double percent) {
                progress.add(percent);
            }
        });
    }

    @Test
    public void anEngineersVideoGoesToQiniuAndIsReportedOnHisOrder() throws Exception {
        // ENGINEER owns order 2, so the upload is allowed and recorded.
        StubHost.login(ENGINEER);
        byte[] video = "stand-in video bytes".getBytes("UTF-8");
        String[] result = new String[1];
        List<Double> progress = new ArrayList<>();
        uploadVideo(video, result, progress);
        // The upload library calls back on its own threads, so the test polls instead of draining
        // tasks once.
        waitUntil(() -> result[0] != null);
        assertNotNull("no result; toast: " + toast(), result[0]);
        assertTrue(result[0].startsWith("http://video.fixapp.example/"));
        // The last progress value is 1.0 within 0.001, so progress is reported as a fraction that
        // ends at 1.
        assertEquals(1.0, progress.get(progress.size() - 1), 0.001);
        // The server state records the URL against order 2 in order_videos, and that URL serves
        // the same bytes that were uploaded.
        JSONObject row = state().find("order_videos", "order_id", "2");
        assertEquals(result[0], row.getString("url"));
        assertArrayEquals(video, fetch(result[0]));
    }

    @Test
    public void aVideoOfAnotherEngineersOrderIsRefused() throws Exception {
        // A different user logs in, so the server refuses order 2. The toast is the only signal,
        // and neither a URL nor an order_videos row appears.
        StubHost.login("13900000009");
        String[] result = new String[1];
        uploadVideo(new byte[]{1, 2, 3}, result, new ArrayList<>());
        waitUntil(() -> "这不是您的订单".equals(toast()));
        assertEquals("这不是您的订单", toast());
        assertNull(result[0]);
        assertNull(state().find("order_videos", "order_id", "2"));
    }
}
