/*
 * Retries the fragment's ad. Each run bumps adRetryCount and stops once the count passes 5 or an
 * ad has loaded; otherwise it calls loadAd() and reposts adRetryTask 120000 ms later.
 */
package athis.sc.yangfuzhi.fotosc.Fragment;

class MyListRefreshTask implements Runnable {
    final MyListFragment fragment;

    MyListRefreshTask(MyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.adRetryCount++;
        if (fragment.adRetryCount > 5 || fragment.adLoaded) {
            fragment.handler.removeCallbacks(fragment.adRetryTask);
            return;
        }
        fragment.loadAd();
        fragment.handler.postDelayed(fragment.adRetryTask, 120000);
    }
}
