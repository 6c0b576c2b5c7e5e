package athis.sc.yangfuzhi.fotosc.Fragment;

class TopTrackRetryTask implements Runnable {
    private final TopTrackFragment topTrackFragment;

    TopTrackRetryTask(TopTrackFragment topTrackFragment) {
        this.topTrackFragment = topTrackFragment;
    }

    @Override
    public void run() {

        // The counter rises before the check, so starting from 0 this allows five loadAd calls,
        // each 120000 ms (two minutes) apart. Once an ad loads or the limit passes, pending runs
        // are removed.
        this.topTrackFragment.adSession++;
        if (this.topTrackFragment.adSession <= 5 && !this.topTrackFragment.adLoaded) {
            this.topTrackFragment.loadAd();
            this.topTrackFragment.handler.postDelayed( this.topTrackFragment.adRefreshTask, 120000L);
        } else {
            this.topTrackFragment.handler.removeCallbacks( this.topTrackFragment.adRefreshTask);
        }
    }
}
