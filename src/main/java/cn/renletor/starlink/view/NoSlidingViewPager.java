/*
 * ViewPager whose swiping can be switched off, and whose one-argument setCurrentItem animates only
 * after setScrollAnim(true). Both flags start false, so by default pages change only from code and
 * without animation.
 */
package cn.renletor.starlink.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoSlidingViewPager extends ViewPager {

    //false 表示 不可以滑动  ,  true 表示 可以滑动.
    private boolean slide = false;
    private boolean slideAnim = false;

    public NoSlidingViewPager(Context context) {
        super(context);
    }

    public NoSlidingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean able) {
        slide = able;
    }

    public void setScrollAnim(boolean able) {
        slideAnim = able;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With sliding off, neither touch method claims the event, so no swipe starts and page
        // children still receive touches.
        return slide && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return slide && super.onTouchEvent(event);  //true ----setScrollable
    }

    //按 setScrollAnim 的设置决定切换时是否带滑动动画
    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, slideAnim);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

}
