package athis.sc.yangfuzhi.fotosc.Fragment;

class TopTrackRetryTask implements Runnable {
    private final TopTrackFragment topTrackFragment;

    TopTrackRetryTask(TopTrackFragment topTrackFragment) {
        this.topTrackFragment = topTrackFragment;
    }

    @Override
    public void run() {

        // The counter rises before the check, and loadAd sets it back to 1, so runs go on every
        // 120000 ms (two minutes) until an ad loads; then pending runs are removed.
        this.topTrackFragment.adRetryCount++;
        if (this.topTrackFragment.adRetryCount <= 5 && !this.topTrackFragment.adLoaded) {
            this.topTrackFragment.loadAd();
            this.topTrackFragment.handler.postDelayed( this.topTrackFragment.adRetryTask, 120000L);
        } else {
            this.topTrackFragment.handler.removeCallbacks( this.topTrackFragment.adRetryTask);
        }
    }
}
