/*
 * Listens for time broadcasts and asks the manager to refetch the ad config once the stored
 * interval has passed since the last request.
 */
package athis.sc.yangfuzhi.fotosc.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class UpdateIntervalTimeReceiver extends BroadcastReceiver {
    private SharedPreferences prefs;
    final NativeAdViewManager manager;
    private boolean initialized = false;
    
    public UpdateIntervalTimeReceiver(NativeAdViewManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Preferences are opened from the first broadcast's context, because the constructor gets
        // none.
        if (!initialized) {
            initPrefs(context);
        }
        checkUpdateInterval();
    }

    private void initPrefs(Context context){
        prefs = context.getSharedPreferences("sharePreferences_cachetime", Context.MODE_PRIVATE);
        initialized = true;
    }

    private void checkUpdateInterval() {
        // The default is 2 * 3600 * 1000 = 7200000 ms, two hours; lastUpdateTime advances even
        // when requestAds skips the fetch, so the next attempt waits a full interval.
        long interval = prefs.getLong("update_time_from_service", 2 * 3600 * 1000);
        long now = System.currentTimeMillis();
        if ((now - manager.lastUpdateTime) > interval) {
            manager.requestAds();
            manager.lastUpdateTime = now;
        }
    }
}
