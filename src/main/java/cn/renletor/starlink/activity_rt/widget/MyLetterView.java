/*
 * Vertical index bar that draws labels from top to bottom, one equal-height slot each, and reports
 * which slot a finger is over. onTouchEvent maps the touch y to a slot index and calls the
 * listener whenever that index changes during down or move. The current slot is tracked in choose,
 * which up or cancel resets. isShowBg darkens the background while a touch is active.
 */
package cn.renletor.starlink.activity_rt.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.List;

public class MyLetterView extends View
{
    private Paint mPaint;
    /**
     * Default labels, replaced by setData; any label longer than two characters is cut to its
     * first two when drawn.
     */
    private String[] letter = new String[]{"热点", "A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N", "P", "Q", "R", "S", "T", "W", "X", "Y", "Z"};
    private boolean isShowBg = false;
    /**
     * Index last reported, or -1 when no touch is active, so the first down on any slot always
     * reports.
     */
    private int choose = -1;
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    public interface OnTouchingLetterChangedListener
    {
        public void onTouchingLetterChanged(int index, String str);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener)
    {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    private TextView mTvDialog;

    public MyLetterView(Context context)
    {
        super(context);
        initPaint();
    }

    public MyLetterView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initPaint();
    }

    public MyLetterView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public void setData(List<String> list)
    {
        // An empty list leaves an empty array, and onDraw then draws only the background.
        letter = new String[list.size()];
        letter = list.toArray(letter);
        invalidate();
    }

    private void initPaint()
    {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);//消除锯齿
        mPaint.setTextSize(26);
        mPaint.setColor(Color.parseColor("#1a1a1a"));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (isShowBg)
        {
            //设置背景色

            canvas.drawColor(Color.parseColor("#40000000"));
        }

        // Returning here keeps the height from being divided by a zero label count below.
        if (letter.length == 0)
        {
            return;
        }

        //每个字母所占的高度
        final float singleHeight = getHeight() / letter.length;

        //确定文字x的坐标 ，防止超出控件范围或没有居中
        final int width = getWidth();

        // The slot height uses integer division, so e.g. 500 px over 23 labels gives 21 px slots
        // and leaves the bottom 17 px empty. Each label's baseline sits at the bottom of its slot,
        // and the label is centred horizontally by its measured width.
        for (int i = 0; i < letter.length; i++)
        {
            String s = "";
            if (letter[i].length() > 2)
            {
                s = letter[i].substring(0, 2);
            }
            else
            {
                s = letter[i];
            }
            //计算y坐标
            final float y = i * singleHeight + singleHeight;
            //绘制文字
            canvas.drawText(s, width / 2 - (mPaint.measureText(s)) / 2, y, mPaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        final int action = event.getAction();
        final float y = event.getY();
        //记录前一个取值
        final int oldChoose = choose;
        final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
        //计算位置
        final int c = (int) (y / getHeight() * letter.length);

        // The slot index is y over the full height times the label count, truncated; e.g. y=250 on
        // a 500 px view with 23 labels gives (int) 11.5 = 11. Down and move ignore any index
        // outside 0 to length-1.
        switch (action)
        {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isShowBg = false;
                //还原，便于下一次
                choose = -1;
                invalidate();
                break;
            case MotionEvent.ACTION_DOWN:
                isShowBg = true;
                //保证落下的时候，字母就显示了
                if (oldChoose != c && listener != null)
                {
                    if (c >= 0 & c < letter.length)
                    {
                        listener.onTouchingLetterChanged(c, letter[c]);
                        choose = c;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (oldChoose != c && listener != null)
                {
                    if (c >= 0 & c < letter.length)
                    {
                        listener.onTouchingLetterChanged(c, letter[c]);
                        choose = c;
                        invalidate();
                    }
                }
                break;
        }

        // Always consuming the event keeps the following move and up events coming to this view.
        return true;
    }
}
