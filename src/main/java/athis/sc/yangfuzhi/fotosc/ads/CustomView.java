/*
 * Relative layout that swaps its background between a stored color and a fixed gray as it is
 * enabled or disabled, and keeps invalidating itself while a view animation runs.
 */
package athis.sc.yangfuzhi.fotosc.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CustomView extends RelativeLayout {
    final int disabledColor = Color.parseColor("#E2E2E2");
    int backgroundColor;
    public boolean animationPending = false;
    boolean animating = false;

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            // backgroundColor is not assigned in this class, so unless other code sets it,
            // enabling paints color 0, which is fully transparent.
            setBackgroundColor(backgroundColor);
        } else {
            setBackgroundColor(disabledColor);
        }
        invalidate();
    }

    @Override
    protected void onAnimationStart() {
        super.onAnimationStart();
        animating = true;
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        animating = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // keep redrawing while an animation runs
        if (animating) {
            // Each draw requests the next frame, so drawing continues until onAnimationEnd clears
            // the flag.
            invalidate();
        }
    }
}
