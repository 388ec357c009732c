package cn.renletor.starlink.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Wheel picker: the items of arrayList in rows, the middle row selected. totalScrollY is the
 * scroll in pixels from item positon; a row is l * h pixels high (line spacing times text
 * height). Dragging scrolls it; on release MTimer settles the nearest row into the middle and
 * loopListener hears the selected index. It wraps around unless setNotLoop was called.
 */
public class LoopView extends View {
    private static final int VISIBLE_ITEMS = 7;

    LoopListener loopListener;
    List<String> arrayList = new ArrayList<>();
    Handler handler;
    int totalScrollY;
    /** Line spacing multiplier and text height in px; the other pairs below hold the same values. */
    float l = 2.0f;
    int h;
    float spacingMultiplier = 2.0f;
    int textHeight;
    float lineSpacingMultiplier = 2.0f;
    int itemTextHeight;
    /** Index of the item at scroll 0. */
    int positon;
    boolean isLoop = true;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final GestureDetector gestureDetector;
    private Timer timer;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handler = createHandler();
        textPaint.setColor(0xffafafaf);
        centerPaint.setColor(0xff313131);
        linePaint.setColor(0xffc5c5c5);
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                cancelTimer();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                totalScrollY = clamp(totalScrollY + (int) distanceY);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return fling(velocityY);
            }
        });
    }

    Handler createHandler() {
        return new MessageHandler(this);
    }

    public void setListener(LoopListener listener) {
        loopListener = listener;
    }

    public void setArrayList(List<String> list) {
        arrayList = list == null ? new ArrayList<String>() : list;
        totalScrollY = 0;
        requestLayout();
        invalidate();
    }

    public void setNotLoop() {
        isLoop = false;
    }

    /** Text size in dp. */
    public void setTextSize(float size) {
        float px = size * getResources().getDisplayMetrics().density;
        textPaint.setTextSize(px);
        centerPaint.setTextSize(px);
        h = textHeight = itemTextHeight = Math.max((int) Math.ceil(px), 1);
        requestLayout();
        invalidate();
    }

    /** Shows item index in the middle, at once. */
    public void setPosition(int index) {
        cancelTimer();
        positon = Math.max(0, index);
        totalScrollY = 0;
        invalidate();
    }

    /** Scrolls to item index (MyTimerTask), then reports it. */
    public void setPositionNew(int index) {
        Timer t = new Timer();
        startTimer(t, new MyTimerTask(this, index, t));
    }

    static int getSelectedItem(LoopView view) {
        return view.selectedIndex();
    }

    static int currentIndexOf(LoopView view) {
        return view.positon + Math.round(view.totalScrollY / view.itemHeight());
    }

    /** After a scroll to a row or a fling: settle the nearest row in the middle. */
    static void onScrollFinished(LoopView view) {
        view.smoothScroll();
    }

    /** The middle row is settled: report it. */
    void adjustScroll() {
        if (loopListener != null && !arrayList.isEmpty()) {
            handler.postDelayed(new LoopRunnable(this), 200L);
        }
    }

    void smoothScroll() {
        Timer t = new Timer();
        startTimer(t, new MTimer(this, (int) (totalScrollY % itemHeight()), t));
    }

    /** Without a fling of its own, a fling just settles like a release. */
    boolean fling(float velocityY) {
        return false;
    }

    void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    void startTimer(Timer t, TimerTask task) {
        cancelTimer();
        timer = t;
        t.schedule(task, 0L, 10L);
    }

    float itemHeight() {
        return Math.max(l * h, 1f);
    }

    int selectedIndex() {
        int size = arrayList.size();
        if (size == 0) {
            return 0;
        }
        int i = positon + Math.round(totalScrollY / itemHeight());
        return isLoop ? ((i % size) + size) % size : Math.max(0, Math.min(size - 1, i));
    }

    private int clamp(int scroll) {
        if (isLoop || arrayList.isEmpty()) {
            return scroll;
        }
        int min = (int) (-positon * itemHeight());
        int max = (int) ((arrayList.size() - 1 - positon) * itemHeight());
        return Math.max(min, Math.min(max, scroll));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A fling started its own timer; a plain release settles here.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && timer == null) {
            smoothScroll();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            float max = 0;
            for (String s : arrayList) {
                max = Math.max(max, centerPaint.measureText(s == null ? "" : s));
            }
            width = (int) max + getPaddingLeft() + getPaddingRight();
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = arrayList.size();
        if (size == 0) {
            return;
        }
        float rowH = itemHeight();
        float centerY = getHeight() / 2f;
        float cx = getWidth() / 2f;
        float base = positon + totalScrollY / rowH;
        int first = (int) Math.floor(base) - VISIBLE_ITEMS / 2 - 1;
        for (int i = first; i <= first + VISIBLE_ITEMS + 2; i++) {
            int index = isLoop ? ((i % size) + size) % size : i;
            if (index < 0 || index >= size) {
                continue;
            }
            float y = centerY + (i - base) * rowH;
            String text = arrayList.get(index) == null ? "" : arrayList.get(index);
            Paint p = Math.abs(i - base) < 0.5f ? centerPaint : textPaint;
            canvas.drawText(text, cx, y + h / 2f, p);
        }
        canvas.drawLine(0, centerY - rowH / 2, getWidth(), centerY - rowH / 2, linePaint);
        canvas.drawLine(0, centerY + rowH / 2, getWidth(), centerY + rowH / 2, linePaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelTimer();
        super.onDetachedFromWindow();
    }
}
