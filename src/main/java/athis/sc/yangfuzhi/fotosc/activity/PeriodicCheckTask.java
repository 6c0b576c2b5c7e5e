package athis.sc.yangfuzhi.fotosc.activity;

class PeriodicCheckTask implements Runnable {

	final MainActivity activity;

	PeriodicCheckTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.chartAdState++;

		// Only the first 5 runs try to load. Each attempt also schedules adTimeoutTask 120000 ms
		// (2 minutes) later.
		if (activity.chartAdState <= 5) {
			if (!activity.chartAdLoaded) {
				activity.loadChartAd();
				activity.handler.postDelayed(activity.adTimeoutTask, 2 * 60 * 1000);
			} else {
				activity.handler.removeCallbacks(activity.adTimeoutTask);
			}
		} else {
			activity.handler.removeCallbacks(activity.adTimeoutTask);
		}
	}

}
