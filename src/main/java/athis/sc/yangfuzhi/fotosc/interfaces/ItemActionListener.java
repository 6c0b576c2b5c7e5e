package athis.sc.yangfuzhi.fotosc.interfaces;

import android.view.View;

public interface ItemActionListener {
    /**
     * Receives an action code and optional data for the item at a position.
     */
    public void onItemAction(final View view, int position, final int action, String data);
}
