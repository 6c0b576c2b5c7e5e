/*
 * Binder returned by onBind, holding the UpdateService instance for bound clients.
 */
package athis.sc.yangfuzhi.fotosc.service;

import android.os.Binder;

public class UpdateBinder extends Binder {
	final UpdateService service;

	public UpdateBinder(UpdateService service) {
		this.service = service;
	}
}
