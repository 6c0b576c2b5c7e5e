/*
 * Turns drags on one scrolling child into pull-to-refresh and push-to-load-more gestures.
 * onInterceptTouchEvent and onTouchEvent both pass the finger's travel to startDrag, which picks
 * PULL or PUSH only when the target cannot scroll further that way. onTouchEvent then sets
 * pullOffset or pushOffset from the travel and calls requestLayout, and onLayout slides the
 * header, the footer and, optionally, the target by those offsets. release uses the enable flag to
 * decide whether the offset snaps to the header or footer height and the listener runs, or snaps
 * back to zero. While refreshing or loadingMore is set, every touch passes through untouched.
 */
package athis.sc.yangfuzhi.fotosc.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps one scrolling view (the target). Pulling down at its top shows the header; released past
 * the header's height it calls onRefresh and keeps the header until setRefreshing(false). Pushing
 * up at its end does the same with the footer, onLoadMore and setLoadMore(false).
 */
public class SuperSwipeRefreshLayout extends ViewGroup {

    /**
     * onPullDistance gets the visible header height in pixels on each move. onPullEnable reports
     * when that height reaches or drops below the header's measured height, and onRefresh runs on
     * a release past it.
     */
    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    /**
     * The push counterpart, measured against the footer's height.
     */
    public interface OnPushLoadMoreListener {
        void onLoadMore();

        void onPushDistance(int distance);

        void onPushEnable(boolean enable);
    }

    private static final int NONE = 0, PULL = 1, PUSH = 2;

    private final FrameLayout headerLayout;
    private final FrameLayout footerLayout;
    /**
     * Pixels the finger must move before a drag is taken; the same amount is also taken off the
     * travel, so the offsets start near zero.
     */
    private final int touchSlop;
    /**
     * Found and cached by getTarget and never reset afterwards.
     */
    private View target;
    private OnPullRefreshListener pullListener;
    private OnPushLoadMoreListener pushListener;
    private boolean targetScrollWithLayout = true;
    /**
     * While either is set, no gesture starts and the offsets are held until setRefreshing(false)
     * or setLoadMore(false).
     */
    private boolean refreshing, loadingMore;
    /** Visible heights of the header and the footer. */
    private int pullOffset, pushOffset;
    private int mode = NONE;
    /** Last value given to onPullEnable/onPushEnable during the current drag. */
    private boolean enable;
    /**
     * The Y of ACTION_DOWN, shifted by touchSlop when a drag starts.
     */
    private float downY;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerLayout = new FrameLayout(context);
        footerLayout = new FrameLayout(context);
        // Header and footer become children 0 and 1, so the wrapped view inflated from XML comes
        // after them and getTarget skips them.
        addView(headerLayout);
        addView(footerLayout);
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        pullListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        pushListener = listener;
    }

    public void setHeaderViewBackgroundColor(int color) {
        headerLayout.setBackgroundColor(color);
    }

    public void setHeaderView(View view) {
        headerLayout.removeAllViews();
        headerLayout.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFooterView(View view) {
        footerLayout.removeAllViews();
        footerLayout.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * true moves the target along with the header and footer; false leaves it in place.
     */
    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        this.targetScrollWithLayout = targetScrollWithLayout;
    }

    /**
     * Does not move the header while the user is pulling it.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (mode != PULL) {
            // Uses the header's last measured height.
            pullOffset = refreshing ? headerLayout.getMeasuredHeight() : 0;
            requestLayout();
        }
    }

    public void setLoadMore(boolean loadMore) {
        loadingMore = loadMore;
        if (mode != PUSH) {
            pushOffset = loadMore ? footerLayout.getMeasuredHeight() : 0;
            requestLayout();
        }
    }

    private View getTarget() {
        // Stops at the first child that is neither header nor footer; once found, the target is
        // kept even if the children change.
        for (int i = 0; target == null && i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerLayout && child != footerLayout) {
                target = child;
            }
        }
        return target;
    }

    private boolean canChildScrollUp() {
        // Called only after getTarget returned a non-null target.
        return target.canScrollVertically(-1);
    }

    private boolean canChildScrollDown() {
        return target.canScrollVertically(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The target fills the padded box exactly, while the header and footer get the inner width
        // and their own wrapped height.
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        if (getTarget() != null) {
            target.measure(width, MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        headerLayout.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        footerLayout.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getMeasuredWidth() - getPaddingRight();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        // Example: pullOffset 80 and pushOffset 0 move the target down 80 px; pushOffset 50 alone
        // moves it up 50.
        int offset = targetScrollWithLayout ? pullOffset - pushOffset : 0;
        if (getTarget() != null) {
            target.layout(left, top + offset, right, bottom + offset);
        }
        // With pullOffset 0 the header sits wholly above the padded top; with pullOffset equal to
        // its height it is fully shown.
        headerLayout.layout(left, top + pullOffset - headerLayout.getMeasuredHeight(), right, top + pullOffset);
        // The footer mirrors the header: just below the padded bottom at 0, fully shown at its own
        // height.
        footerLayout.layout(left, bottom - pushOffset, right, bottom - pushOffset + footerLayout.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getTarget() == null || refreshing || loadingMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                startDrag(ev.getY() - downY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // Returning true once a mode is set sends the following moves to onTouchEvent instead of
        // the target.
        return mode != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getTarget() == null || refreshing || loadingMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                startDrag(ev.getY() - downY);
                // Half the finger's travel, as resistance.
                int distance = (int) (ev.getY() - downY) / 2;
                // Example: down at 100 with a slop of 16, a move to 300 starts PULL with downY
                // 116, so distance = 184 / 2 = 92; with a 120 px header, enable stays false.
                if (mode == PULL) {
                    pullOffset = Math.max(0, distance);
                    pullListener.onPullDistance(pullOffset);
                    setEnable(pullOffset >= headerLayout.getMeasuredHeight());
                } else if (mode == PUSH) {
                    // A push has negative travel, so it is negated; moving back past the start
                    // clamps to 0.
                    pushOffset = Math.max(0, -distance);
                    pushListener.onPushDistance(pushOffset);
                    setEnable(pushOffset >= footerLayout.getMeasuredHeight());
                }
                requestLayout();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                break;
        }
        // Returning true even with no mode keeps the rest of a gesture that began here coming to
        // this view.
        return true;
    }

    /**
     * Starts a pull or push once the finger moved past the touch slop where the target cannot
     * scroll further, and tells the listener it is not yet past the trigger.
     */
    private void startDrag(float dy) {
        if (mode != NONE) {
            return;
        }
        // A mode is set only when its listener is present, so the listener calls in onTouchEvent,
        // setEnable and release need no null check.
        if (dy > touchSlop && pullListener != null && !canChildScrollUp()) {
            mode = PULL;
            // Shifting downY by the slop makes the offset grow from 0 instead of jumping by half
            // the slop.
            downY += touchSlop;
        } else if (dy < -touchSlop && pushListener != null && !canChildScrollDown()) {
            mode = PUSH;
            downY -= touchSlop;
        } else {
            return;
        }
        // Setting the stored flag to true first makes setEnable(false) always report false at the
        // start of each drag.
        enable = true;
        setEnable(false);
    }

    private void setEnable(boolean enable) {
        // Listeners hear only changes, not every move.
        if (this.enable != enable) {
            this.enable = enable;
            if (mode == PULL) {
                pullListener.onPullEnable(enable);
            } else {
                pushListener.onPushEnable(enable);
            }
        }
    }

    /**
     * The drag ends before the listener runs, so it may end the refresh or load at once.
     */
    private void release() {
        int released = mode;
        mode = NONE;
        if (released == PULL) {
            // Released below the trigger, the header snaps back; released past it, the header
            // stays at full height and refreshing blocks touches until cleared.
            pullOffset = enable ? headerLayout.getMeasuredHeight() : 0;
            refreshing = enable;
            if (enable) {
                pullListener.onRefresh();
            }
        } else if (released == PUSH) {
            pushOffset = enable ? footerLayout.getMeasuredHeight() : 0;
            loadingMore = enable;
            if (enable) {
                pushListener.onLoadMore();
            }
        }
        requestLayout();
    }
}
