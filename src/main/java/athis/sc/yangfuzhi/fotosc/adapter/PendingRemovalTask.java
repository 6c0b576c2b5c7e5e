package athis.sc.yangfuzhi.fotosc.adapter;

class PendingRemovalTask implements Runnable {

    final PlaylistItemAdapter adapter;

    PendingRemovalTask(PlaylistItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // pendingIndexes is not cleared here, so each run calls notifyItemChanged for every index queued so far.
        // An exception stops the loop and skips the remaining indexes.
        if (adapter.pendingIndexes.size() != 0) {
            try {
                for (int i : adapter.pendingIndexes) {
                    adapter.notifyItemChanged(i);
                }
            } catch (Exception e) {

            }
        }
    }
}
