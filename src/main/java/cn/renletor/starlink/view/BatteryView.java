/*
 * Draws a horizontal battery icon: a rounded outline, a half-disc terminal on the right, a grey
 * inner track, a green fill that grows by one cell per unit of progress, four ticks that split the
 * track into fifths, and an inner rounded border drawn last over the track edges. onMeasure
 * records the screen width and a height that defaults to 80dp, and onDraw lays everything out from
 * those two values. startCharging runs a Timer that steps progress once a second and sends message
 * 0 to a main-looper Handler, which redraws; stopCharging cancels the timer and clears pending
 * messages. setProgress sets the fill directly.
 */
package cn.renletor.starlink.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import cn.renletor.starlink.R;

import java.util.Timer;
import java.util.TimerTask;

/*
 *电量图，充电过程展示，
 */
public class BatteryView extends View {
    private Context mContext;
    private Paint shellPaint, headPaint, backGroundPaint, pbPaint, dividerPaint,partitionPaint;
    /**
     * Set during field initialisation, before the constructor runs. This works because dp2px reads
     * Resources.getSystem() rather than the view's context. The same width is used by shellPaint
     * and partitionPaint.
     */
    private int strokeWidth = dp2px(5);//画笔的线宽

    private int topPadding;
    private int mPadding;

    private float lineWidth;//方格 的宽度
    /**
     * Counted in cells of lineWidth. The charging timer cycles it through 0..20; setProgress
     * stores any int without a range check.
     */
    private int progress = 0;//已充满的格数
    private int width, height;

    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initPaint();

    }

    private Timer timer;
    /**
     * Bound to the main looper, so timer ticks coming from the Timer thread redraw through the UI
     * thread. Only what == 0 matters; msg.obj is not read.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                BatteryView.this.postInvalidate();
            }
        }
    };

    /**
     * 画笔初始化
     */
    private void initPaint() {

        shellPaint = new Paint();
        shellPaint.setStyle(Paint.Style.STROKE);
        shellPaint.setStrokeWidth(strokeWidth);
        shellPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_C3C8D2));

        headPaint = new Paint();
        headPaint.setStyle(Paint.Style.FILL);
        headPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_C3C8D2));

        backGroundPaint = new Paint();
        backGroundPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_E4E6EA));

        pbPaint = new Paint();
        pbPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_7EE6BB));


        dividerPaint = new Paint();
        dividerPaint.setStrokeWidth(dp2px(2));
        dividerPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_F5F6F7));

        partitionPaint = new Paint();
        partitionPaint.setStyle(Paint.Style.STROKE);
        partitionPaint.setStrokeWidth(strokeWidth);
        partitionPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_F5F6F7));
    }

    /**
     * Requires the view's context to be an Activity, otherwise the cast to Activity throws. The
     * largest of the four paddings is applied to every side, so padding 8/0/16/4 becomes 16 on all
     * sides.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getPaddingRight();
        int bottom = getPaddingBottom();
        //防止padding不一致
        int nPadding = Math.max(left, top);
        nPadding = Math.max(nPadding, right);
        nPadding = Math.max(nPadding, bottom);
        mPadding = nPadding;
        setPadding(nPadding, nPadding, nPadding, nPadding);
        // 80dp is the preferred height. An EXACTLY spec overrides it, and an AT_MOST spec caps it
        // at the smaller value.
        height = resolveSize(dp2px(80), heightMeasureSpec);
        setMeasuredDimension(resolveSize(getScreenSize((Activity) mContext)[0], widthMeasureSpec), height);
        // The width field used for drawing is always the full screen width, even when the measured
        // width came out smaller, so the layout assumes the view spans the screen.
        width = getScreenSize((Activity) mContext)[0];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        topPadding = dp2px(4);

        //电池
        RectF batteryRectF = new RectF();
        // The outline covers the middle 7/15 of the width, since 1/3.75 is cut from each side. For
        // example, width 1080 gives left 288, right 792 and a shell 504px wide.
        batteryRectF.left = width / 3.75f;
        batteryRectF.right = width - batteryRectF.left;
        batteryRectF.top = topPadding;
        batteryRectF.bottom = height - topPadding;
        canvas.drawRoundRect(batteryRectF, dp2px(16), dp2px(16), shellPaint);
        //画头部
        RectF headRectF = new RectF();
        // The oval is 20dp square and starts 3dp inside the shell edge, so its centre lies 7dp
        // right of the shell. Sweeping 180° clockwise from 270° (the top) fills the right half,
        // which reaches 17dp past the shell. The top and bottom use integer height/2.
        headRectF.left = batteryRectF.right - dp2px(3);
        headRectF.right = headRectF.left + dp2px(20);
        headRectF.top = height / 2 - dp2px(10);
        headRectF.bottom = height / 2 + dp2px(10);
        canvas.drawArc(headRectF, 270, 180, true, headPaint);

        //内部区域
        RectF innerRectf = new RectF();
        innerRectf.left = batteryRectF.left + dp2px(6.5f);
        innerRectf.right = batteryRectF.right - dp2px(6.5f);
        innerRectf.top = batteryRectF.top + dp2px(6.5f);
        innerRectf.bottom = batteryRectF.bottom - dp2px(6.5f);
        // The fill is split into 19 cells over the inner width less 8dp. For example, a 504px
        // shell at density 3 gives an inner width of 465px, then (465 − 24) / 19 ≈ 23.2px per
        // cell.
        lineWidth = (innerRectf.right - innerRectf.left-dp2px(8)) / 19f;
        canvas.drawRect(innerRectf, backGroundPaint);

        //绘制 电量
        RectF pbRectF = new RectF();
        pbRectF.left = innerRectf.left;
        pbRectF.right = pbRectF.left + progress * lineWidth;
        pbRectF.top = innerRectf.top;
        pbRectF.bottom = innerRectf.bottom;
        canvas.drawRect(pbRectF, pbPaint);

        //绘制 分割线
        float lineW = (innerRectf.right - innerRectf.left) / 5f;
        canvas.save();
        for (int i = 1; i <= 4; i++) {
            canvas.drawLine(innerRectf.left + lineW * i, innerRectf.bottom, innerRectf.left + lineW * i, innerRectf.bottom-dp2px(10), dividerPaint);
        }
        //外层边框
        RectF outRectf = new RectF();
        // Inset 4dp from the shell and stroked 5dp wide in the divider colour. Drawing it last
        // overlays the edges of the track and the fill, which leaves a light gap inside the grey
        // outline.
        outRectf.left = batteryRectF.left + dp2px(4);
        outRectf.right = batteryRectF.right - dp2px(4);
        outRectf.top = batteryRectF.top + dp2px(4);
        outRectf.bottom = batteryRectF.bottom - dp2px(4);
        canvas.drawRoundRect(outRectf, dp2px(12), dp2px(12), partitionPaint);
    }

    /**
     * postInvalidate lets this be called from any thread. The timer also writes progress, so while
     * charging runs, its next tick continues from the value set here.
     */
    public void setProgress(int progress){
        this.progress = progress;
        postInvalidate();
    }

    /**
     * Truncates to int, e.g. 6.5dp at density 3 would be 19.5px. That is why fractional insets use
     * the float overload. Density comes from the system metrics, not the view's context.
     */
    private int dp2px(int dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, Resources.getSystem().getDisplayMetrics());
    }

    private float dp2px(float dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Reads the default display's size in pixels into {width, height}; callers use only index 0.
     */
    private int[] getScreenSize(Activity activity) {
        int[] screenSize = new int[2];
        WindowManager windowManager = activity.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        screenSize[0] = width;
        screenSize[1] = height;
        return screenSize;
    }

    /**
     * Each call creates a new Timer and overwrites the field, so stopCharging cancels only the
     * latest one. The first tick fires at once, then one every 1000ms. The sequence runs
     * 0,1,…,19,20, then 0 again on the following tick. progress is changed on the Timer thread,
     * not the UI thread.
     */
    public void startCharging() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (progress<=19){
                    progress++;
                }else {
                    progress=0;
                }
                Message msg = new Message();
                msg.obj = progress;
                msg.what = 0;
                mHandler.sendMessage(msg);
            }
        }, 0, 1000);
    }

    /**
     * Removing the handler's messages drops any redraw already queued by a tick. The timer field
     * is left set. Calling this before startCharging only clears the handler.
     */
    public void stopCharging(){
        if (timer != null) {
            timer.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
    }

}
