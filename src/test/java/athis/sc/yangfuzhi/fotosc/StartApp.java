package athis.sc.yangfuzhi.fotosc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.TextView;

import athis.sc.yangfuzhi.fotosc.activity.GuideActivity;
import athis.sc.yangfuzhi.fotosc.activity.MainActivity;
import athis.sc.yangfuzhi.fotosc.activity.StartupActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

/**
 * The start command (mvn -Pstart test, not part of the tests): runs the app from its launcher in
 * Robolectric, with the servers' stand-in started by TestFotoApplication, follows the screens it
 * opens up to MainActivity and its three tabs, writes a picture of each to target/screens and
 * prints the texts each shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestFotoApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private int screens;

    @Test
    public void start() throws Exception {
        Activity activity = launch(new Intent(RuntimeEnvironment.getApplication(), StartupActivity.class));
        while (!(activity instanceof MainActivity)) {
            activity = launch(next(activity));
        }
        ViewPager pager = (ViewPager) activity.findViewById(R.id.container);
        String[] tabs = {"Chart", "Playlist", "My"};
        for (int i = 0; i < tabs.length; i++) { // each tab once its answers from the servers' stand-in are shown
            pager.setCurrentItem(i);
            for (int j = 0; j < 20; j++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            show("MainActivity-" + tabs[i], activity.getWindow().getDecorView());
        }
    }

    private Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        View decor = activity.getWindow().getDecorView(); // the status bar's inset a device gives; Robolectric gives none
        int top = decor.getResources().getDimensionPixelSize(decor.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        decor.dispatchApplyWindowInsets(new WindowInsets.Builder().setInsets(WindowInsets.Type.statusBars(), Insets.of(0, top, 0, 0))
                .setVisible(WindowInsets.Type.statusBars(), true).build());
        for (int i = 0; i < 10; i++) { // lets Fresco's image threads finish and post their pictures
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        show(type.getSimpleName(), activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            show(type.getSimpleName() + "-dialog", dialog.getWindow().getDecorView());
        }
        return activity;
    }

    /** What the user waits for or does on each screen: the splash ends by itself, the guide needs its last page's button. */
    private Intent next(Activity activity) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null && activity instanceof GuideActivity) {
            ((ViewPager) activity.findViewById(R.id.mViewPagerGuide)).setCurrentItem(2);
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            show("GuideActivity-last", root);
            AppDriver.shown(root, R.id.mBtnStart).performClick();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        if (intent == null) {
            throw new IllegalStateException(activity.getClass().getSimpleName() + " opened no screen");
        }
        return intent;
    }

    private void show(String name, View root) throws Exception {
        File file = new File("target/screens", String.format("%02d-%s.png", ++screens, name));
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap)); // a first frame: Fresco's images start their fade-in when first drawn
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        bitmap.eraseColor(0);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + " (" + file + ")");
        printTexts(root);
    }

    private static void printTexts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
