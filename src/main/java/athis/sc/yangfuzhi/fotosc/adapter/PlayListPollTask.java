package athis.sc.yangfuzhi.fotosc.adapter;

class PlayListPollTask implements Runnable {

    final PlayListAdapter adapter;

    PlayListPollTask(PlayListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {

        // Calls notifyItemChanged(9) only when getItemCount() is over 9, but reschedules itself every 3000 ms in any case.
        if (adapter.getItemCount() > 9)
            adapter.notifyItemChanged(9);
        adapter.handler.postDelayed(adapter.delayedTask, 3000);
    }
}
