/*
 * Runs the loaders and their Retrofit callbacks directly and records every message they send to a
 * main-looper handler, checking the what code and payload sent when the server refuses a chart
 * request and when a reply has no body.
 */
package athis.sc.yangfuzhi.fotosc.loader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import athis.sc.yangfuzhi.fotosc.AppDriver;
import athis.sc.yangfuzhi.fotosc.TestFotoApplication;
import athis.sc.yangfuzhi.fotosc.main.FotoApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import retrofit2.Response;

/** The loaders' answers as their handlers get them, when the server refuses or sends no body. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestFotoApplication.class)
public class CallbacksTest {
    /**
     * Messages in the order the handler received them.
     */
    private final List<Message> got = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The Looper recycles a message once handleMessage returns, so a copy is kept for the
            // assertions.
            got.add(Message.obtain(msg));
        }
    };

    @Test
    public void aRefusedChartRequestSendsTheServersErrorText() {
        FotoApplication app = FotoApplication.getInstance();
        TracksTask task = new TracksTask(app, handler, app.getSoundCloudApi());
        HashMap<String, String> params = new HashMap<>();
        // The server refuses the chart kind "weekly", so this request takes the error path.
        params.put("kind", "weekly");
        task.setParams(params);
        task.run();
        new AppDriver().waitFor("the answer", () -> !got.isEmpty());
        assertEquals(2, got.get(0).what);
        // what 2 carries the server's error body as text.
        assertEquals("{\"error\":\"unknown kind: weekly\"}", got.get(0).obj);
    }

    @Test
    public void aReplyWithoutBodySendsOneFailure() {
        FotoApplication app = FotoApplication.getInstance();
        // Response.success(null) is a successful reply with no body; the Call argument is not
        // needed, so null is passed.
        new Mp3UrlCallback(new Mp3UrlTask(app, handler, null)).onResponse(null, Response.success(null));
        new SearchCallback(new SearchTask(app, handler, null)).onResponse(null, Response.success(null));
        shadowOf(Looper.getMainLooper()).idle();
        List<Integer> whats = new ArrayList<>();
        got.forEach(msg -> whats.add(msg.what));
        // One message per callback: 6 from the stream-url lookup and 2 from the search, with no
        // extra success message.
        assertEquals(List.of(6, 2), whats);
    }
}
