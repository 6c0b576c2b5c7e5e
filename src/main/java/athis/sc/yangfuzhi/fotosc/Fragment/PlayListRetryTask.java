package athis.sc.yangfuzhi.fotosc.Fragment;

class  PlayListRetryTask implements Runnable {

    private final PlayListFragment playListFragment;

    PlayListRetryTask(PlayListFragment playListFragment) {

        this.playListFragment = playListFragment;
    }

    @Override
    public void run() {
        // The counter rises before the check, so starting from 0 this allows five loadAd calls,
        // each 120000 ms (two minutes) apart. Once an ad loads or the limit passes, pending runs
        // are removed.
        playListFragment.adPlacement++;
        if (playListFragment.adPlacement <= 5 && !playListFragment.adLoaded) {
            playListFragment.loadAd();
            playListFragment.handler.postDelayed(playListFragment.adRefreshTask, 120000L);
        } else {
            playListFragment.handler.removeCallbacks(playListFragment.adRefreshTask);
        }
    }
}
