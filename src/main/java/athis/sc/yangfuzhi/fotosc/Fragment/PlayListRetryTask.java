package athis.sc.yangfuzhi.fotosc.Fragment;

class  PlayListRetryTask implements Runnable {

    private final PlayListFragment playListFragment;

    PlayListRetryTask(PlayListFragment playListFragment) {

        this.playListFragment = playListFragment;
    }

    @Override
    public void run() {
        // The counter rises before the check, and loadAd sets it back to 1, so runs go on every
        // 120000 ms (two minutes) until an ad loads; then pending runs are removed.
        playListFragment.adRetryCount++;
        if (playListFragment.adRetryCount <= 5 && !playListFragment.adLoaded) {
            playListFragment.loadAd();
            playListFragment.handler.postDelayed(playListFragment.adRetryTask, 120000L);
        } else {
            playListFragment.handler.removeCallbacks(playListFragment.adRetryTask);
        }
    }
}
