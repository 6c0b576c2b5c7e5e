/*
 * Refreshes row 9 of a TrackAdapter when that row exists and, even if the refresh throws, reposts
 * itself to run again 3000 ms later.
 */
package athis.sc.yangfuzhi.fotosc.adapter;

class TrackPollTask implements Runnable {

    final TrackAdapter adapter;

    TrackPollTask(TrackAdapter adapter) {

        this.adapter = adapter;
    }

    @Override
    public void run() {
        try {
            if (adapter.getItemCount() > 9)
                adapter.notifyItemChanged(9);
        }catch (Exception e){}
        adapter.handler.postDelayed(adapter.pollTask, 3000);
    }
}
