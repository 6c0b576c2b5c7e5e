/*
 * Binder returned by onBind, holding the MusicPlayerService instance for bound clients.
 */
package athis.sc.yangfuzhi.fotosc.service;

import android.os.Binder;

public class PlayerBinder extends Binder {
	final MusicPlayerService service;

	public PlayerBinder(MusicPlayerService service) {
		this.service = service;
	}
}
