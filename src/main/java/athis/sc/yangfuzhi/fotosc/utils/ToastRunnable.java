/*
 * Runnable that shows a CustomToast built from the captured context; showDelayedToast posts it
 * after a delay.
 */
package athis.sc.yangfuzhi.fotosc.utils;

import android.content.Context;

final class ToastRunnable implements Runnable {
  final Context context;

  ToastRunnable(Context context) {
    this.context = context;
  }

  @Override public void run() {
    new CustomToast(context).show();
  }
}
