/*
 * Binds a single text option row and highlights it when its position equals selectedPosition. That
 * static value is shared by every instance of this holder.
 */
package athis.sc.yangfuzhi.fotosc.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

public class SelectHolder extends BaseViewHolder {

	public TextView label;
	/**
	 * Shared by every holder and 0 by default, so the first row is highlighted until the value is
	 * changed. A change shows only on rows that are bound again afterward.
	 */
	public static int selectedPosition;

	public SelectHolder(View view) {
		super(view);

		label = (TextView) view.findViewById(R.id.mTextViewGenes);
	}

	public void bind(String string, int position, Context context) {
		label.setText(string);

		// Both branches set the background and the text color, so a recycled row loses an earlier
		// highlight.
		if (position == selectedPosition) {
			label.setBackgroundResource(R.mipmap.selected);
			label.setTextColor(context.getResources().getColor(R.color.main));
		} else {
			label.setBackgroundResource(R.color.bac);
			label.setTextColor(context.getResources().getColor(R.color.searchcolcor));
		}

	}
}
