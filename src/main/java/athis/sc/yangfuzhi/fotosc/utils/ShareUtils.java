package athis.sc.yangfuzhi.fotosc.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one value per preferences file. The file is opened on each call, so the
 * wrapper may be built before the context is attached (as a field initializer of an Activity).
 */
public class ShareUtils {
    private final Context context;

    public ShareUtils(Context context) {
        this.context = context;
    }

    private SharedPreferences prefs(String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * 0 when nothing is stored.
     */
    public int getInt(String file, String key) {
        return prefs(file).getInt(key, 0);
    }

    public void putInt(String file, String key, int value) {
        prefs(file).edit().putInt(key, value).apply();
    }

    /**
     * null when nothing is stored.
     */
    public String getString(String file, String key) {
        return prefs(file).getString(key, null);
    }

    public void putString(String file, String key, String value) {
        prefs(file).edit().putString(key, value).apply();
    }

    public void putBoolean(String file, String key, boolean value) {
        prefs(file).edit().putBoolean(key, value).apply();
    }

    public void clear(String file) {
        prefs(file).edit().clear().apply();
    }

    /**
     * Removes the entry whose key is the file name itself.
     */
    public void remove(String file) {
        prefs(file).edit().remove(file).apply();
    }
}
