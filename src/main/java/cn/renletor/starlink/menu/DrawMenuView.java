/*
 * Draws a vertical menu of images that the user drags or flings, with selection by tap and a
 * cross-fading background for the centred item. Touch events move the list through
 * ControlPriority, and on release they either report a tap to MenuListActivity, start a fling, or
 * update the background straight away. The fling and the fade run through messages on a
 * main-looper Handler, which starts short background threads for the timed parts. Those threads
 * report back by posting further messages. The fling thread shares flickAmount, intOldY and the
 * two volatile flags with the touch handler, and both lock on this view.
 */
package cn.renletor.starlink.menu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.MenuListActivity;

import java.util.List;

public class DrawMenuView extends View{

    /**
     * 当前移动（滑动）的量
     */
    private Integer flickAmount = 0;

    /**
     * 本view的宽度
     */
    private int intCanvasWidth = 0;

    /**
     * 本view的高度
     */
    private int intCanvasHeight = 0;

    /**
     * Holds the menu items and does the moving, drawing, hit testing and centre-index lookup that
     * this view asks for.
     */
    private ControlPriority controlPriority;

    /**
     * 当前选择的菜单索引（从0开始）
     */
    private int centerIndex = 2;

    /**
     * 菜单画面的Activity
     */
    private MenuListActivity menuListActivity = null;

    // 菜单背景

    /**
     * 背景画像
     */
    private List<Integer> backList;

    /**
     * 覆盖在上层的背景画像（淡出用）
     */
    private LinearLayout llBackGroundOver = null;

    /**
     * 列表父布局的背景画像
     */
    private LinearLayout llListParent = null;

    /**
     * 点击判定阀值
     */
    private static int CLICK_JUDGE_AMOUNT = 5;

    /**
     * 滑动判定阀值
     */
    private static int FLICK_JUDGE_AMOUNT = 20;

    /**
     * 上一次的Y坐标
     */
    private int intOldY = 0;

    /**
     * 当前的Y坐标
     */
    private int intNewY = 0;

    /**
     * 手指点击（按下）的坐标
     */
    private int intTouchDownY = 0;

    /**
     * 手指一次移动量
     */
    private int intMoveAmount = 0;

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread even when a background
     * thread sent the message.
     */
    private Handler mHandler;

    /**
     * 消息 - 滑动
     */
    private static final int MSG_FLICK = 0;

    /**
     * 消息 - 滑动结束，图片定位
     */
    private static final int MSG_SET_BACKGROUND = 1;

    /**
     * 消息 - 背景淡出动画
     */
    private static final int MSG_BACKGROUDN_ANIMATION = 11;

    /**
     * 消息 - 更换背景
     */
    private static final int MSG_CHANGE_BACKGROUDN = 12;

    /**
     * 速度衰减系数
     */
    private static final float FLICK_SLOWDOWN = 0.9f;

    /**
     * 滑动的循环次数
     */
    private static final int FLICK_LOOP_NUM = 30;

    /**
     * 滑动的间隔时间（毫秒）
     */
    private static final int FLICK_DELAY = 60;

    /**
     * 动画开始时的透明度
     */
    private static final float BACKGROUND_ANIMATION_FROM_ALPHA = 1.0f;

    /**
     * 动画结束时的透明度
     */
    private static final float BACKGROUND_ANIMATION_TO_ALPHA = 0.0f;

    /**
     * 背景淡出动画的时长（毫秒）
     */
    private static final int BACKGROUND_ANIMATION_DURATION = 300;

    /**
     * Eight indicator views, filled on the first draw; the entry at the same position as
     * ControlPriority's centre index gets the selected colour.
     */
    private View[] indexBar;

    /**
     * 惯性滑动可继续的标志（按下时为false）
     */
    private volatile boolean flickStop = false;

    /**
     * 惯性滑动线程的代数（每次开始惯性滑动时加一）
     */
    private volatile int flickGeneration = 0;

    public DrawMenuView(Context context) {
        super(context);
        init(context);
    }

    public DrawMenuView(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context);
    }

    /**
     * Shared by both constructors; it creates the item container and the message handler but loads
     * no images, because the view size is unknown until the first onDraw.
     */
    private void init(Context context)
    {
        controlPriority = new ControlPriority(context);

        mHandler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg){
                super.handleMessage(msg);
                switch (msg.what){
                    case MSG_FLICK:
                        // A new fling bumps the generation, so any older fling thread still
                        // running sees a mismatch on its next step and stops.
                        final int generation = ++flickGeneration;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message msg;
                                // The loop holds this view's monitor, and wait() gives it back
                                // between steps so onDraw and onTouchEvent can run mid-fling.
                                synchronized (DrawMenuView.this)
                                {
                                for (int i = 0; i < FLICK_LOOP_NUM; i++)
                                {
                                    // Stops when ACTION_DOWN has cleared flickStop (finger back on
                                    // the screen) or a newer fling has started.
                                    if(!flickStop || generation != flickGeneration)
                                    {
                                        break;
                                    }
                                    // Each step keeps 90% of the speed, truncated toward zero;
                                    // starting from -30 the steps are -27, -24, -21, -18, -16, ...
                                    // over at most 30 steps 60 ms apart.
                                    flickAmount = (int) (flickAmount * FLICK_SLOWDOWN);
                                    // A non-zero result means this step would push the list past
                                    // its limit; that value is applied instead and the fling ends.
                                    int busen = controlPriority.checkFlickOutRange(flickAmount);
                                    if(busen == 0)
                                    {
                                        controlPriority.moveList(flickAmount);
                                        // postInvalidate is used because this is not the UI
                                        // thread; intOldY is shifted by the same amount so a later
                                        // drag continues from the moved position.
                                        postInvalidate();
                                        // 更新上一次的Y坐标
                                        intOldY = intOldY - flickAmount;
                                        try
                                        {
                                            // Timed wait on the monitor already held; an interrupt
                                            // just ends this pause early.
                                            DrawMenuView.this.wait(FLICK_DELAY);
                                        }catch (InterruptedException e)
                                        {
                                        }
                                    }
                                    else
                                    {
                                        // 图片有溢出
                                        controlPriority.moveList(busen);
                                        postInvalidate();
                                        // 重置
                                        flickAmount = 0;
                                        flickStop = true;
                                        break;
                                    }
                                }
                                }
                                // Sent however the loop ended (all steps done, cut short, or
                                // overflow), so the background and the item wrap-around are always
                                // settled after a fling.
                                msg = Message.obtain();
                                msg.what = MSG_SET_BACKGROUND;
                                mHandler.sendMessage(msg);
                            }
                        }).start();
                        break;
                    case MSG_SET_BACKGROUND:
                        DrawMenuView.this.setBackground();
                        DrawMenuView.this.postInvalidate();
                        break;
                    case MSG_BACKGROUDN_ANIMATION:
                        // Fades the overlay, which still shows the previous image, from opaque to
                        // clear over 300 ms, revealing the new image already set on the list
                        // parent.
                        AlphaAnimation anim = new AlphaAnimation(BACKGROUND_ANIMATION_FROM_ALPHA, BACKGROUND_ANIMATION_TO_ALPHA);
                        anim.setDuration(BACKGROUND_ANIMATION_DURATION);
                        anim.setInterpolator(new LinearInterpolator());
                        llBackGroundOver.startAnimation(anim);
                        // Waits as long as the fade lasts, then asks the UI thread to swap the
                        // overlay's image; the message is sent from finally, so it goes out even
                        // if the sleep is interrupted.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(BACKGROUND_ANIMATION_DURATION);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }finally {
                                    Message msg = Message.obtain();
                                    msg.what = MSG_CHANGE_BACKGROUDN;
                                    mHandler.sendMessage(msg);
                                }
                            }
                        }).start();
                        break;
                    case MSG_CHANGE_BACKGROUDN:
                        // The overlay now shows the current image, so the next fade starts from
                        // it.
                        llBackGroundOver.setBackgroundResource(backList.get(centerIndex));
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        // Setup runs once, on the first draw, when the measured size is known; the width field
        // doubles as the "not yet set up" flag.
        if (intCanvasWidth == 0)
        {
            // 获取本view的尺寸
            Resources res = getResources();
            this.intCanvasWidth = getMeasuredWidth();
            this.intCanvasHeight = getMeasuredHeight();
            controlPriority.setCanvasSize(intCanvasWidth, intCanvasHeight);
            List<Integer> menuList = AppMain.getMenuList();
            int i;
            for(i = 0;i < menuList.size();i++)
            {
                int resID = menuList.get(i);
                Bitmap bitmap = BitmapFactory.decodeResource(res, resID);
                // The same position is passed for both arguments, so each item's starting index
                // and priority match its place in the menu list.
                controlPriority.addBitmap(bitmap, i, i);
            }
            controlPriority.setCenterIndex(centerIndex);
            // Without an activity the images still draw, but there are no indicators or background
            // views, and setBackground then only checks the wrap-around.
            if (menuListActivity != null)
            {
                indexBar = new View[]{
                        menuListActivity.findViewById(R.id.ViewIndexBar02),
                        menuListActivity.findViewById(R.id.ViewIndexBar03),
                        menuListActivity.findViewById(R.id.ViewIndexBar04),
                        menuListActivity.findViewById(R.id.ViewIndexBar05),
                        menuListActivity.findViewById(R.id.ViewIndexBar06),
                        menuListActivity.findViewById(R.id.ViewIndexBar07),
                        menuListActivity.findViewById(R.id.ViewIndexBar08),
                        menuListActivity.findViewById(R.id.ViewIndexBar09),
                };
                if(AppMain.isOwners())
                {
                    AppMain.hasGLinkContract();
                }
                //设置背景画像
                backList =  AppMain.getMenuBackList();
                llBackGroundOver = (LinearLayout) menuListActivity.findViewById(R.id.linearLayoutBackGroundOver);
                llListParent = (LinearLayout) menuListActivity.findViewById(R.id.LinearLayoutListParent);

            }
        }
        canvas.save();
        this.controlPriority.drawMenuList(canvas);
        canvas.restore();
        // Recoloured on every draw, so the indicator follows the centre item during drags and
        // flings.
        if(indexBar != null)
        {
            for(int i = 0;i < indexBar.length;i++)
            {
                if(i != controlPriority.getCenterIndex())
                {
                    indexBar[i].setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.menu_background_normal, null));
                }
                else
                {
                    indexBar[controlPriority.getCenterIndex()].setBackgroundColor(getResources().getColor(R.color.menu_background_selected));
                }
            }
        }

    }

    /**
     * Only stores the index; it takes effect as the starting centre on the first onDraw and as the
     * comparison value in setBackground.
     */
    public void drawMenu(int centerIndex)
    {
        this.centerIndex = centerIndex;
    }

    @Override
    public synchronized boolean onTouchEvent(MotionEvent event)
    {
        // The super call's result is ignored; this method always returns true so that MOVE and UP
        // events keep arriving.
        super.onTouchEvent(event);
        int action = event.getAction();
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                this.intOldY = (int) event.getY();
                intTouchDownY = intOldY;
                // Clearing the flag makes a running fling thread stop at its next step.
                flickStop = false;
                break;
            case MotionEvent.ACTION_MOVE:
                intNewY = (int) event.getY();
                // Holds only the last MOVE step, with finger-up positive, and is used at ACTION_UP
                // as the fling speed.
                intMoveAmount = intOldY - intNewY;
                // The list follows the finger: dragging down by 15 px moves it by +15.
                this.controlPriority.moveList(intNewY - intOldY);
                // 更新上一次的Y坐标
                intOldY = intNewY;
                break;
            case MotionEvent.ACTION_UP:
                intNewY = (int) event.getY();
                final int selectIndex;
                // A tap is a total travel under 5 px from ACTION_DOWN; a negative index from
                // onClick means no item was hit.
                if(Math.abs(intTouchDownY - intNewY) < CLICK_JUDGE_AMOUNT)
                {
                    // 点击
                    selectIndex = this.controlPriority.onClick(event);
                    if(0 <= selectIndex)
                    {
                        // ListActivity的Listener
                        this.menuListActivity.menuListSelect(selectIndex);
                    }
                }
                // Example: a last MOVE from y=500 to y=470 gives intMoveAmount 30, which is over
                // 20, so the fling starts at -30. A slow release skips the fling and settles at
                // once.
                if(Math.abs(intMoveAmount) > FLICK_JUDGE_AMOUNT)
                {
                    // 需要惯性处理
                    this.flickAmount = -intMoveAmount;
                    // flickStop is set before posting, which lets the loop in
                    // MSG_FLICK run.
                    flickStop = true;
                    // The message is sent from a short-lived thread; MSG_FLICK then starts the
                    // thread that runs the loop.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message msg = Message.obtain();
                            msg.what = MSG_FLICK;
                            DrawMenuView.this.mHandler.sendMessage(msg);
                        }
                    }).start();
                }
                else
                {
                    setBackground();
                }
                // Cleared so that a later tap with no MOVE events cannot inherit an old fling
                // speed.
                intTouchDownY = 0;
                intMoveAmount = 0;
                break;
            default:
                break;
        }
        // Redraws after every event, including ACTION_DOWN, which may have halted a fling.
        invalidate();
        return true;
    }
    public void setMenuActivity(MenuListActivity leftMainActivity)
    {
        this.menuListActivity = leftMainActivity;
    }
    /**
     * Runs on the UI thread, either from ACTION_UP or from MSG_SET_BACKGROUND after a fling.
     */
    private synchronized void setBackground()
    {
        if((this.llBackGroundOver != null) && (this.llListParent != null))
        {
            // The background changes only when the centred item differs from the one recorded last
            // time; the new image goes under the overlay before the fade starts.
            if(this.centerIndex != this.controlPriority.getCenterIndex())
            {
                // 中间的索引有变化
                this.centerIndex = this.controlPriority.getCenterIndex();
                this.llListParent.setBackgroundResource(backList.get(centerIndex));
                Message msg = Message.obtain();
                msg.what = MSG_BACKGROUDN_ANIMATION;
                mHandler.sendMessage(msg);
            }
        }
        // 这里是实现图片循环显示的关键
        if(this.controlPriority.checkOutRange())
        {
            this.controlPriority.moveBackList();
        }
    }
}
