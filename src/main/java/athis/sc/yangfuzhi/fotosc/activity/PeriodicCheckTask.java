package athis.sc.yangfuzhi.fotosc.activity;

class PeriodicCheckTask implements Runnable {

	final MainActivity activity;

	PeriodicCheckTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.chartAdRetryCount++;

		// loadChartAd sets the count back to 1, so the check passes until the ad has loaded. Each
		// attempt also schedules chartAdRetryTask 120000 ms (2 minutes) later.
		if (activity.chartAdRetryCount <= 5) {
			if (!activity.chartAdLoaded) {
				activity.loadChartAd();
				activity.handler.postDelayed(activity.chartAdRetryTask, 2 * 60 * 1000);
			} else {
				activity.handler.removeCallbacks(activity.chartAdRetryTask);
			}
		} else {
			activity.handler.removeCallbacks(activity.chartAdRetryTask);
		}
	}

}
