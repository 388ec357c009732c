/*
 * onInterceptTouchEvent records the down point and takes the gesture once a move is more
 * horizontal than vertical and beyond TOUCH_SLOP. onTouchEvent then scrolls the whole view step by
 * step with the finger, clamped to [0, menuWidth]. On release it settles through the Scroller,
 * which computeScroll advances frame by frame. isIntercept marks gestures that became horizontal
 * drags, so only those settle on release. Children must be inflated in the order content then
 * menu, because onFinishInflate reads them by index.
 */
package cn.renletor.starlink.multiplevehicles.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * Row that slides left to show a menu: child 0 is the content, child 1 the menu laid out to its
 * right. A horizontal drag scrolls it; on release it opens if more than half the menu shows, else
 * closes. The listener hears opens, closes and each move (with the distance moved).
 */
public class MvSlideLayout extends FrameLayout {
    /**
     * Measured in pixels, not dp: a move counts as a drag only when it exceeds 6 px horizontally
     * and also exceeds the vertical travel.
     */
    private static final int TOUCH_SLOP = 6;
    private final Scroller scroller;
    private View contentView;
    private View menuView;
    /**
     * The menu's measured width, refreshed on every measure; it is also the largest scrollX a drag
     * allows.
     */
    private int menuWidth;
    /**
     * X of the last handled move; each move scrolls by the step from here.
     */
    private float startX;
    /**
     * Down point of the gesture; the drag tests compare total travel against it.
     */
    private float downX;
    private float downY;
    /**
     * When false, moves are never intercepted, and onTouchEvent consumes events without scrolling.
     */
    private boolean enable = true;
    /**
     * Set once a drag passes the slop and cleared on each down; it decides whether release opens
     * or closes the menu.
     */
    private boolean isIntercept;
    private OnStateChangeListener onStateChangeListener;

    public interface OnStateChangeListener {
        void onOpen(MvSlideLayout slideLayout);

        void onMove(MvSlideLayout slideLayout, float offset);

        void onClose(MvSlideLayout slideLayout);
    }

    public MvSlideLayout(Context context) {
        this(context, null);
    }

    public MvSlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = getChildAt(0);
        menuView = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Read after the children are measured; with no second child it is 0 and the row cannot
        // slide.
        menuWidth = menuView == null ? 0 : menuView.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (menuView != null && contentView != null) {
            int w = contentView.getMeasuredWidth();
            // FrameLayout stacks children at the left, so the menu is laid out again just right of
            // the content, off-screen until scrolled. Example: content 360 px and menu 120 px put
            // the menu at 360..480.
            menuView.layout(w, 0, w + menuWidth, getMeasuredHeight());
        }
    }

    public boolean isIntercept() {
        return isIntercept;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        onStateChangeListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The start is recorded here because a child may consume the down, and in that case
            // onTouchEvent never receives it.
            downX = startX = ev.getX();
            downY = ev.getY();
            isIntercept = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && enable) {
            float dx = Math.abs(ev.getX() - downX);
            // Example: 10 px right and 4 px down passes (10 > 4 and 10 > 6), while 5 px right
            // fails the slop.
            if (dx > Math.abs(ev.getY() - downY) && dx > TOUCH_SLOP) {
                // Returning true sends later events to onTouchEvent, which then relies on the down
                // point stored above.
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The super result is ignored; this view always claims the gesture by returning true.
        super.onTouchEvent(event);
        if (!enable) {
            // A disabled row still consumes touches, so they stop here without moving it.
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = startX = event.getX();
                downY = event.getY();
                isIntercept = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - startX;
                // A finger moving left (negative dx) raises scrollX and reveals the menu. Example:
                // scrollX 50 and dx -20 give 70, capped at menuWidth; moving right past 0 clamps
                // to 0.
                scrollTo(Math.max(0, Math.min(menuWidth, (int) (getScrollX() - dx))), getScrollY());
                startX = event.getX();
                float moved = Math.abs(event.getX() - downX);
                if (moved > Math.abs(event.getY() - downY) && moved > TOUCH_SLOP) {
                    // Keeps ancestors such as a scrolling list from taking the gesture once the
                    // drag is clearly horizontal.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    isIntercept = true;
                }
                if (onStateChangeListener != null) {
                    // Reports the unsigned total horizontal travel from the down point on every
                    // move, even before the slop is passed.
                    onStateChangeListener.onMove(this, moved);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap that never became a drag leaves the row where it is.
                if (isIntercept) {
                    // Example: with menuWidth 120, releasing at scrollX 61 opens the menu and
                    // releasing at 60 closes it (120 / 2 = 60).
                    if (getScrollX() > menuWidth / 2) {
                        openMenu();
                    } else {
                        closeMenu();
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    public void openMenu() {
        // Scrolls the remaining distance to menuWidth over the Scroller's default duration; the
        // listener is told at once, before the animation ends.
        scroller.startScroll(getScrollX(), getScrollY(), menuWidth - getScrollX(), 0);
        invalidate();
        if (onStateChangeListener != null) {
            onStateChangeListener.onOpen(this);
        }
    }

    /** Opens the menu further by 66dp (room for the confirm text). */
    public void continueOpen() {
        int extra = (int) (66 * getResources().getDisplayMetrics().density);
        // Adds to the current scroll, so the end can go past menuWidth; at density 2.0 this is 132
        // px more.
        scroller.startScroll(getScrollX(), getScrollY(), extra, 0);
        invalidate();
        if (onStateChangeListener != null) {
            onStateChangeListener.onOpen(this);
        }
    }

    public void closeMenu() {
        // Scrolls back to 0 from wherever the row is, including from past menuWidth after
        // continueOpen.
        scroller.startScroll(getScrollX(), getScrollY(), -getScrollX(), 0);
        invalidate();
        if (onStateChangeListener != null) {
            onStateChangeListener.onClose(this);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each frame moves to the Scroller's position and invalidates again until the scroll
        // finishes; this drives the open and close animations.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }
}
