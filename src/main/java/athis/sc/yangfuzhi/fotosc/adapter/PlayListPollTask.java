package athis.sc.yangfuzhi.fotosc.adapter;

class PlayListPollTask implements Runnable {

    final PlayListAdapter adapter;

    PlayListPollTask(PlayListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {

        // Calls c(9) only when a() is over 9, but reschedules itself every 3000 ms in any case.
        if (adapter.a() > 9)
            adapter.c(9);
        adapter.handler.postDelayed(adapter.delayedTask, 3000);
    }
}
