/*
 * Static helpers shared across the app: formatting millisecond durations, building and sorting
 * playlists and tracks, parsing JSON arrays with Gson, querying installed packages, opening the
 * Play Store, starting activities and services, MD5 hashing, network checks and screen metrics.
 * Several helpers read FotoApplication.getInstance(). rateApp chains getAppPackageName,
 * isPlayStoreInstalled, openPlayStorePage or openPlayStore, and showDelayedToast, which posts a
 * ToastRunnable. createLocalPlaylist writes the shared chartPlaylist field, and
 * exportCachePlaylist uses createLocalPlaylist to append a cache playlist before saving the whole
 * list as JSON.
 */
package athis.sc.yangfuzhi.fotosc.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import athis.sc.yangfuzhi.fotosc.main.FotoApplication;
import athis.sc.yangfuzhi.fotosc.model.Playlist;
import athis.sc.yangfuzhi.fotosc.model.Track;
import athis.sc.yangfuzhi.fotosc.util.PlaylistCreatedComparator;
import athis.sc.yangfuzhi.fotosc.util.PlaylistLikesComparator;
import athis.sc.yangfuzhi.fotosc.util.PlaylistPlaybackComparator;
import athis.sc.yangfuzhi.fotosc.util.TrackCreatedComparator;
import athis.sc.yangfuzhi.fotosc.util.TrackLikesComparator;
import athis.sc.yangfuzhi.fotosc.util.TrackPlaybackComparator;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

public class AppUtils {

    /**
     * Set by createLocalPlaylist whenever it is called with id -1; shared by every caller of this
     * class.
     */
    public static Playlist chartPlaylist;

    /**
     * Splits a millisecond count into zero-padded hours, minutes and seconds, truncating leftover
     * milliseconds, and drops the hours part when it is zero. Example: 3,725,000 gives 1 h, 2 min
     * and 5 s, so "01:02:05"; 185,000 gives 0 h, 3 min and 5 s, so "03:05".
     */
    public static String formatDuration(int duration) {
        long hours = duration / (1000 * 60 * 60);
        long minutes = (duration - (1000 * 60 * 60 * hours)) / (1000 * 60);
        long seconds = (duration - (1000 * 60 * 60 * hours) - (1000 * 60 * minutes)) / 1000;
        if (seconds >= 60) {
            seconds = seconds % 60;
            minutes = minutes + (seconds / 60);
        }
        if (minutes >= 60) {
            minutes = minutes % 60;
            hours = hours + (minutes / 60);
        }
        String h;
        String m;
        String s;
        // Each part is padded to two digits, and hours of 100 or more keep all their digits.
        if (hours < 10) {
            h = "0" + String.valueOf(hours);
        } else {
            h = String.valueOf(hours);
        }
        if (minutes < 10) {
            m = "0" + String.valueOf(minutes);
        } else {
            m = String.valueOf(minutes);
        }
        if (seconds < 10) {
            s = "0" + String.valueOf(seconds);
        } else {
            s = String.valueOf(seconds);
        }
        if (h.equals("00")) {
            return m + ":" + s;
        } else {
            return h + ":" + m + ":" + s;
        }
    }

    /**
     * Builds a playlist whose creation time is the current epoch milliseconds as a string, whose
     * track count and duration come from the given tracks, and whose user is a placeholder named
     * "Local playlist".
     */
    public static Playlist createLocalPlaylist(String name, List<Track> tracks, int id) {

        Playlist playlist = new Playlist();

        playlist.setCreated_at(System.currentTimeMillis() + "");
        playlist.setTrack_count(tracks.size());
        playlist.setTitle(name);
        playlist.setId(id);
        playlist.setTracks(tracks);

        Playlist.UserBean user = new Playlist.UserBean();
        user.setUsername("Local playlist");
        playlist.setUser(user);

        // The duration is the int sum of every track's getDuration(); an empty list gives 0.
        int duration = 0;
        for (Track t : tracks) {
            duration += t.getDuration();
        }
        playlist.setDuration(duration);
        // Only id -1, the chart's playlist, is also kept in chartPlaylist.
        if (id == -1) {
            chartPlaylist = playlist;
        }
        return playlist;
    }

    /**
     * Parses the text with JsonParser, then converts each element of the top-level array into the
     * given type with a single Gson instance, keeping the array order.
     */
    public static <T> List<T> parseJsonList(String json, Class<T> type) {
        Gson gson = new Gson();
        JsonElement element = new JsonParser().parse(json);
        JsonArray array = null;
        if (element.isJsonArray()) {
            array = element.getAsJsonArray();
        }
        List<T> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(gson.fromJson(e, type));
        }
        return list;
    }

    /**
     * Type 0 sorts tracks and any other value playlists, newest first. The list is sorted in
     * place and the same list is returned.
     */
    public static <T> List<T> sortByDate(List<T> list, int type) {
        if (type == 0) {
            Collections.sort(list, new TrackCreatedComparator());
        } else {
            Collections.sort(list, Collections.reverseOrder(new PlaylistCreatedComparator()));
        }
        return list;
    }

    /**
     * Type 0 sorts the list as tracks and any other value sorts it as playlists. The list is
     * sorted in place in the chosen comparator's order and then returned.
     */
    public static <T> List<T> sortByPlays(List<T> list, int type) {
        if (type == 0) {
            Collections.sort(list, new TrackPlaybackComparator());
        } else {
            Collections.sort(list, new PlaylistPlaybackComparator());
        }
        return list;
    }

    /**
     * Uses the same type switch as sortByPlays, but with the likes comparators.
     */
    public static <T> List<T> sortByLikes(List<T> list, int type) {
        if (type == 0) {
            Collections.sort(list, new TrackLikesComparator());
        } else {
            Collections.sort(list, new PlaylistLikesComparator());
        }
        return list;
    }

    /**
     * Reads the versionName of this app's own package, returning null if the lookup throws.
     */
    public static String getAppVersionName(Context context) {
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Performs the same lookup for versionCode, returning 0 on failure.
     */
    public static int getAppVersionCode(Context context) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Performs the same lookup for packageName, returning an empty string on failure.
     */
    public static String getAppPackageName(Context context) {
        String packageName = "";
        try {
            packageName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }

    /**
     * getPackageInfo throws for a package that is not installed, which leaves info null and makes
     * the result false; a null name also gives false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (packageName == null) {
            return false;
        }
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info != null;
    }

    /**
     * Opens the store details page for packageName, with setPackage limiting the intent to the
     * Play Store app. Returns false for a null or empty name, or when the activity cannot start.
     */
    public static boolean openPlayStorePage(String packageName, Context context) {
        if (packageName == null || packageName.length() == 0) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage("com.android.vending");
        // FLAG_ACTIVITY_NEW_TASK allows the start from a non-Activity context, such as the
        // application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("market://details?id=" + packageName));
        return startActivitySafely(context, intent);
    }

    public static void openPlayStore(String packageName, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("market://details?id=" + packageName));
        startActivitySafely(context, intent);
    }

    /**
     * Helper method for startActivity()
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        // Returns true only when startActivity returns normally; null arguments or any Exception
        // give false.
        try {
            if (context != null && intent != null) {
                context.startActivity(intent);
                return true;
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Returns the MD5 of the UTF-8 bytes of s as lowercase hex with two characters per byte, which
     * is 32 characters for the 16-byte digest.
     */
    public static String md5(String s) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(s.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] hash = digest.digest();
        int len = hash.length;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < len; i++) {
            // The 0xFF mask turns a negative byte into 0 to 255, so -1 becomes "ff". toHexString
            // drops leading zeros, so one-digit values get a "0" prefix: 0x0A becomes "0a", not
            // "a".
            if (Integer.toHexString(0xFF & hash[i]).length() == 1)
                sb.append("0").append(Integer.toHexString(0xFF & hash[i]));
            else
                sb.append(Integer.toHexString(0xFF & hash[i]));
        }
        return sb.toString();
    }


    public static <T> void startServiceAction(Context context, String action, Class<T> cls) {
        startServiceWithIntent(context, action, cls, null);
    }

    /**
     * A supplied intent keeps its extras, but its action and target class are overwritten; a null
     * intent is replaced by a new one, which is the case startServiceAction uses.
     */
    public static <T> void startServiceWithIntent(Context context, String action, Class<T> cls, Intent intent) {
        if (intent == null)
            intent = new Intent();
        intent.setAction(action);
        intent.setClass(context, cls);
        context.startService(intent);
    }

    /**
     * check net work
     */
    public static boolean isNetworkConnected(Context context) {
        boolean connected = false;
        ConnectivityManager connect = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connect != null) {
            // Returns true as soon as any network reports CONNECTED; a missing manager or a null
            // array gives false.
            NetworkInfo[] infos = connect.getAllNetworkInfo();
            if (infos != null) {
                for (int i = 0; i < infos.length; i++) {
                    if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
                        connected = true;
                        break;
                    }
                }
            }
        }
        return connected;
    }

    /**
     * With the Play Store installed, the toast is shown only if its page opened; otherwise the
     * generic market intent is tried and the toast is scheduled either way.
     */
    public static void rateApp(Context context) {
        String appPackage = getAppPackageName(context);
        if (AppUtils.isPlayStoreInstalled(context)) {
            if (AppUtils.openPlayStorePage(appPackage, context)) {
                AppUtils.showDelayedToast(context);
            }
        } else {
            AppUtils.openPlayStore(appPackage, context);
            AppUtils.showDelayedToast(context);
        }
    }

    public static void showDelayedToast(Context context) {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread. The toast appears after 1000 ms.
        new Handler().postDelayed(new ToastRunnable(context), 1000);
    }

    private static boolean isPlayStoreInstalled(Context context) {
        return AppUtils.isPackageInstalled(context, "com.android.vending");
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3 dp at
        // density 1.5 gives 4.5 + 0.5, so 5.
        return (int) (dp * FotoApplication.getInstance().getDensity() + 0.5f);
    }

    /**
     * Fills a new DisplayMetrics from the default display, obtained through the application's
     * WindowManager.
     */
    public static DisplayMetrics getDisplayMetrics() {
        WindowManager wm = (WindowManager) FotoApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return outMetrics;
    }

    /**
     * Lists the launcher activities and reports whether any of them belongs to the package
     * com.facebook.katana.
     */
    public static boolean isFacebookInstalled(Context context) {

        boolean installed = false;
        PackageManager pm = context.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN, null);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> launchables = pm.queryIntentActivities(main, 0);

        // Sort alphabetically
        Collections.sort(launchables,
                new ResolveInfo.DisplayNameComparator(pm));

        for (int i = 0; i < launchables.size(); i++) {
            if ("com.facebook.katana".equals(launchables.get(i).activityInfo.packageName)) {
                installed = true;
                break;
            }
        }
        return installed;
    }

    /**
     * Copies the stream byte by byte until read returns -1, then decodes it with the platform
     * default charset. Returns an empty string on IOException and leaves the stream open for the
     * caller.
     */
    public static String readStreamToString(InputStream stream) {
        String str = "";
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int num = stream.read();
            while (num != -1) {
                byteArrayOutputStream.write(num);
                num = stream.read();
            }
            return byteArrayOutputStream.toString();
        } catch (IOException e) {
        }
        return str;
    }

    /**
     * Appends an empty playlist titled from R.string.cache with id -88 to the application's cached
     * list. It then saves the whole list as JSON through shareUtils.putString with "cache" as both
     * keys and sets the list back on the application. Each call appends one more such playlist.
     */
    public static void exportCachePlaylist(ShareUtils shareUtils, FotoApplication application, Gson gson) {
        List<Playlist> playlists = application.getCachePlaylists();
        List<Track> tracks = new ArrayList<>();
        playlists.add(AppUtils.createLocalPlaylist(application.getResources().getString(R.string.cache), tracks, -88));
        shareUtils.putString("cache", "cache", gson.toJson(playlists));
        FotoApplication.getInstance().setCachePlaylists(playlists);
    }

    /**
     * Returns the width in pixels from the display metrics of the application's resources.
     */
    public static int getScreenWidth() {
        DisplayMetrics dm = FotoApplication.getInstance().getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

}
