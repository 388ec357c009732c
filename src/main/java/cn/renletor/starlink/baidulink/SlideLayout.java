/*
 * Turns a two-child FrameLayout into a swipe-to-reveal row. Child 0 is the content, and child 1 is
 * a menu laid out just past the content's right edge, so raising the horizontal scroll offset up
 * to the menu width slides the menu into view. onInterceptTouchEvent records the press and takes
 * the gesture once it turns clearly horizontal. onTouchEvent then drags the offset within
 * 0..menuWidth and, on release, snaps open or closed by whether more than half the menu shows.
 * openMenu, closeMenu and continueOpen start a Scroller run that computeScroll applies frame by
 * frame, and they report to the optional OnStateChangeListener.
 */
package cn.renletor.starlink.baidulink;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import cn.renletor.starlink.util.Util;

public class SlideLayout extends FrameLayout {
    /**
     * Looked up by position in onFinishInflate, so the layout needs at least two children or
     * onMeasure and onLayout hit a null view.
     */
    private View contentView;
    private View menuView;
    /**
     * Cached in onMeasure and read by onLayout and the scroll clamps; they stay 0 until the first
     * measure pass.
     */
    private int contentWidth;
    private int menuWidth;
    private int viewHeight;
    private Scroller scroller;
    /**
     * startX moves to the latest X on every move, so each step scrolls only by the change since
     * the previous event; downX/downY keep the press point for judging direction over the whole
     * gesture.
     */
    private float startX, startY;
    public float downX, downY;
    private boolean enable=true;//是否可以滑动 ，如果类标条界面通过viewpage来实现，就要关闭viepage的滑动。
    public OnStateChangeListener onStateChangeListener;
    /**
     * Set once a move is judged horizontal; on ACTION_UP it decides whether the half-width snap
     * rule applies.
     */
    private boolean isIntercept=false;
    public boolean isIntercept() {
        return isIntercept;
    }


    public SlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);

    }

    @Override
    protected void onFinishInflate() {//这个方法在布局等等初始化完成后会调。然后我们可以在此方法中实例化内容控件和布局控件
        super.onFinishInflate();
        contentView = getChildAt(0);
        menuView = getChildAt(1);

    }

    //测量控件的宽高
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();//测量完成后才能获得宽高
        contentWidth = contentView.getMeasuredWidth();
        menuWidth = menuView.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The parent places both children at the left, then only the menu is moved to start at x =
        // contentWidth; content 1080 wide with a 200-wide menu puts the menu at 1080..1280.
        super.onLayout(changed, l, t, r, b);
        //lable界面是隐藏在屏幕外的，
        menuView.layout(contentWidth, 0, contentWidth + menuWidth, viewHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The super result is ignored; this method returns true even while enable is false, so the
        // rest of the gesture keeps arriving here.
        super.onTouchEvent(event);


                if(enable){
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        downX =   startX = event.getX();
                        downY = startY = event.getY();
                        isIntercept=false;
                        break;
                    case MotionEvent.ACTION_MOVE:

                        float dx = event.getX() - startX;

                        // A finger moving left gives a negative dx and a larger scroll: scrollX 50
                        // with dx -30 targets 80, while -10 clamps to 0 and 230 clamps to 200 with
                        // a 200-pixel menu.
                        int toScroll = (int) (getScrollX() - dx);//拿到滑动的距离就是我们要走的距离
                        if (toScroll < 0) {//我们的滑动范围是0-menuWidth之间
                            toScroll = 0;
                        }
                        if (toScroll > menuWidth) {
                            toScroll = menuWidth;
                        }
                        System.out.println("toScroll-->"+toScroll+"-->"+getScrollX());
                        scrollTo(toScroll, getScrollY());//最终的滚动距离//并控制滑动范围
                        //这里的scroll是我们总共的移动的距离，会刷新起始位置
                        startX = event.getX();

                        float dxx = Math.abs(event.getX() - downX);
                        float dyy = Math.abs(event.getY() - downY);
                        // The 6-pixel slop is measured from the press point; once the drag is
                        // mostly horizontal, the parent is told not to intercept, so it cannot
                        // take the gesture mid-swipe.
                        if (dxx > dyy && dxx > 6) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                            isIntercept=true;
                        } else{
                            isIntercept = false;
                            // A mainly vertical drag snaps the row to the nearer end at once
                            // instead of leaving it half open.
                            if(dyy > dxx && dyy > 6){
                                // 如果scrollx 大于一半把菜单显示出来
                                if (getScrollX() > (menuWidth / 2)) {
                                    openMenu();
                                } else {
                                    // 关闭菜单
                                    closeMenu();
                                }
                            }

                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // After a horizontal drag, the snap uses half the menu width: with a
                        // 200-pixel menu, scrollX 101 opens and 100 closes.
                        if(isIntercept) {
                            if (getScrollX() > (menuWidth / 2)) {
                                openMenu();
                            } else {
                                // 关闭菜单
                                closeMenu();
                            }
                        }else {
                            // Without a horizontal drag, only a clearly vertical release snaps; a
                            // tap or tiny move leaves the offset as it is.
                            float dxxx = Math.abs(event.getX() - downX);
                            float dyyy = Math.abs(event.getY() - downY);
                            if (dyyy > dxxx && dyyy > 6)
                            {
                                // 如果scrollx 大于一半把菜单显示出来
                                if (getScrollX() > (menuWidth / 2)) {
                                    openMenu();
                                } else {
                                    // 关闭菜单
                                    closeMenu();
                                }
                            }
                            break;
                        }
                        break;

                }
        }
        return  true;
    }
    public void setEnable(boolean enable) {
        this.enable = enable;
    }





    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Recorded here as well because a child may consume ACTION_DOWN, and then
                // onTouchEvent never sees the press.
                downX =startX = ev.getX();
                downY = startY = ev.getY();

                // onMove fires on every press, before it is known whether the gesture becomes a
                // swipe.
                if (onStateChangeListener != null) {
                    onStateChangeListener.onMove(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:

                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // Returning true sends the rest of the gesture to onTouchEvent, and the child
                // receives ACTION_CANCEL.
                if (dx > dy && dx > 6) {
                    // 只有水平移动时，才进行拦截，进入到Touch方法
                    return true;
                }
                break;


        }
        return super.onInterceptTouchEvent(ev);

    }




    //打开菜单
    public void openMenu() {
        // The x delta is what remains to full open, e.g. scrollX 120 with a 200-pixel menu
        // animates 80 more; onOpen fires as the run starts, not when it ends.
        int dx = menuWidth - getScrollX();
        scroller.startScroll(getScrollX(), getScrollY(), dx, getScrollY());
        invalidate();//刷新view ，就会调用draw方法，draw方法里面有computeScroll()
        if (onStateChangeListener != null) {
            onStateChangeListener.onOpen(this);
        }
    }
    public void continueOpen() {
        // Adds the pixel value Util.dip2px returns for 66 to the current offset, with no clamp to
        // menuWidth.
        scroller.startScroll(getScrollX(), getScrollY(), Util.dip2px(getContext(),66), getScrollY());
        invalidate();//刷新view ，就会调用draw方法，draw方法里面有computeScroll()
        if (onStateChangeListener != null) {
            onStateChangeListener.onOpen(this);
        }
    }
    //关闭菜单
    public void closeMenu() {
        // Animates back to offset 0 from any position; when already closed the run has zero
        // length, but onClose is still reported.
        int dx = 0 - getScrollX();
        scroller.startScroll(getScrollX(), getScrollY(), dx, getScrollY());
        invalidate();
        if (onStateChangeListener != null) {
            onStateChangeListener.onClose(this);
        }
    }
    @Override
    public void computeScroll() {
        super.computeScroll();
        // computeScrollOffset turns false when the run ends; until then, invalidate schedules
        // another draw, which calls this again for the next frame.
        if (scroller.computeScrollOffset()) {
            //获取当前的偏移量
            scrollTo(scroller.getCurrX(), scroller.getCurrY());//当前距离
            invalidate();
        }
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    public interface OnStateChangeListener {
        void onOpen(SlideLayout layout);

        void onClose(SlideLayout layout);

        void onMove(SlideLayout layout);
    }

}
