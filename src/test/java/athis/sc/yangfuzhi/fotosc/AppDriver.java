package athis.sc.yangfuzhi.fotosc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import athis.sc.yangfuzhi.fotosc.activity.GuideActivity;
import athis.sc.yangfuzhi.fotosc.activity.MainActivity;
import athis.sc.yangfuzhi.fotosc.activity.StartupActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

/**
 * Drives the app as a user and the system do under Robolectric: starts it from its launcher, runs
 * the services and activities it starts, and waits for the servers' stand-in to answer.
 */
public class AppDriver {
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    /** From the launcher through the guide (first run) to the main screen, with the started services running. */
    public MainActivity startMain() {
        Activity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        idle(Duration.ofSeconds(10));
        activity = follow(activity);
        if (activity instanceof GuideActivity) {
            ((ViewPager) activity.findViewById(R.id.mViewPagerGuide)).setCurrentItem(2);
            idle(Duration.ZERO);
            shown(activity.getWindow().getDecorView(), R.id.mBtnStart).performClick();
            activity = follow(activity);
        }
        MainActivity main = (MainActivity) activity;
        idle(Duration.ofSeconds(1));
        return main;
    }

    /** Starts the activity that the given one started last, as the system does. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            idle(Duration.ZERO);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Delivers each intent the app sent to startService to its service, creating it on the first one. */
    @SuppressWarnings("unchecked")
    public void runServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                try {
                    service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
                services.put(name, service);
            }
            service.withIntent(intent).startCommand(0, 1);
        }
    }

    /** Lets the main thread, the started services and the app's network threads run for that long. */
    public void idle(Duration duration) {
        long end = System.currentTimeMillis() + duration.toMillis();
        do {
            runServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep();
        } while (System.currentTimeMillis() < end);
        runServices();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the app as idle does until the condition holds; fails after 10 seconds. */
    public void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            idle(Duration.ZERO);
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The shown view with that id under root, or null. */
    public static View shown(View root, int id) {
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the shown TextViews under root, in drawing order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root.isShown()) {
            if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
                texts.add(((TextView) root).getText().toString());
            }
            if (root instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
                }
            }
        }
        return texts;
    }
}
