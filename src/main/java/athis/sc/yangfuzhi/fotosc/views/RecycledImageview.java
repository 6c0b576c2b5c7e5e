/*
 * ImageView that wraps its normal drawing in a try block, so any exception thrown while drawing is
 * logged as text through EventLogger instead of propagating out of onDraw.
 */
package athis.sc.yangfuzhi.fotosc.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import athis.sc.yangfuzhi.fotosc.utils.EventLogger;

public class RecycledImageview extends ImageView{

    public RecycledImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            EventLogger.logEvent(e.toString());
        }
    }

}
