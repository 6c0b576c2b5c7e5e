package athis.sc.yangfuzhi.fotosc.interfaces;

import android.view.View;

public interface ItemActionListener {
    /**
     * Receives the filter type and the label of the item tapped at a position.
     */
    public void onItemAction(final View view, int type, final int position, String label);
}
