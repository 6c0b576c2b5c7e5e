/*
 * Calls the progress listener, then reposts itself after 1000 ms, repeating until removeCallbacks
 * drops it from the handler.
 */
package athis.sc.yangfuzhi.fotosc.service;

class ProgressRunnable implements Runnable {
	final MusicPlayerService service;

	ProgressRunnable(MusicPlayerService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.progressListener.onProgress(service.mediaPlayer);
		service.handler.postDelayed(service.progressRunnable, 1000);
	}
}
