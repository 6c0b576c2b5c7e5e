/*
 * Common superclass of the row holders here; it adds nothing to RecyclerView.ViewHolder.
 */
package athis.sc.yangfuzhi.fotosc.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

}
