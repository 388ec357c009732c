/*
 * Draws a horizontal progress bar with evenly spaced node circles, each labelled with two lines of
 * text, and a blue fill that grows across them. The constructors turn the screen density into
 * pixel sizes. init() then loads one white and one blue circle drawable per node and posts run(),
 * which reads the laid-out width into maxProgressWidth. setProgressAndIndex maps a 0–100 value to
 * the reached node index and the fill ratio, and setProgressByNode posts a node number through
 * that same mapping. draw() paints the grey groove, the white nodes with labels, the blue fill and
 * blue circles for reached nodes; the context must be an Activity, whose window manager supplies
 * the display metrics.
 */
package cn.renletor.starlink.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import cn.renletor.starlink.R;

import java.util.ArrayList;
import java.util.List;

/***
 * 带节点的进度条2
 * */
public  class ProgressBarWithNodeView1 extends View implements Runnable {
    /**
     * Top label line for each node, read at index i in draw(), so it needs at least count entries.
     */
    private String[] textArr = new String[]{"预约", "入场","开始","等待","交车"};
    /**
     * Second label line; a node past its length gets an empty string.
     */
    private String[] textArr1 = new String[]{"完成", "完成","保养","交车","完成"};
    //传入两个不同的节点arr
    private BitmapDrawable db_empty, db_blue;// 绘制图片

    /**
     * Built in init() with count entries each and read by node position in draw().
     */
    private List<BitmapDrawable> list_whitecircle, list_bluecircle;

    private int count = textArr.length; //全部节点的个数
    /**
     * One-based number of nodes reached: 0 means none, nodes 0 to index-1 get blue circles and
     * node index-1 gets the dark label.
     */
    private int index =0;  //当前所在的进度节点

    /**
     * Fraction from 0 to 1 of maxProgressWidth covered by the blue fill.
     */
    private double ratio; //矫正之后的进行进度
    /**
     * Groove width in pixels, set only once the view has a width, so it stays 0 until a posted
     * run() executes.
     */
    private int maxProgressWidth;  //进度条进度部分的实际显示长度
    private int viewWidth, viewHeight;

    DisplayMetrics metrics = new DisplayMetrics();
    /**
     * Divisor turning sizes written for density 3 into pixels for this screen; at density 2, dn is
     * 1.5 and 50 becomes 33.
     */
    private float dn = 1;
    // 以下尺寸在构造方法中根据屏幕密度计算
    private int offX;
    private int offY;
    private int offTextY;
    private int offWhiteCirle_y;
    private int offWhiteRect_y;

    private Paint paint = new Paint();

    private int r_white;
    private int r_blue;
    private int whiteProgressHeight;
    private int blueProgressHeight;
    private String textColor = "#222222";
    private String textColorNotEnabled = "#cccccc";
    private int textSize;
    private int half_blueWidth;

    public String[] getTextArr() {
        return textArr;
    }

    /**
     * Replaces the labels and node count, reloads the drawables for the new count and recomputes
     * the groove width after layout.
     */
    public void setTextArr(String[] textArr) {
        this.textArr = textArr;
        this.count = this.textArr.length;
        init();
        this.post(new Runnable() {
            public void run() {
                viewWidth = getWidth();
                viewHeight = getHeight();
                maxProgressWidth = viewWidth - r_white - offX * 2;
                invalidate();
            }
        });

    }

    public ProgressBarWithNodeView1(Context context) {
        super(context);
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        dn = 3f / metrics.density;
        offX = (int) (50f / dn);
        offY = (int) (40f / dn);
        offTextY = (int) (80f / dn);
        offWhiteCirle_y = (int) (-3f / dn);
        offWhiteRect_y = (int)(-2f / dn);
        r_white = (int)(64f / dn);
        r_blue = (int) (48f / dn);
        whiteProgressHeight = (int) (30f / dn);
        blueProgressHeight = (int)(16f / dn);
        textSize = (int)(32f / dn);
        half_blueWidth = (int)(12f / dn);
        init();
    }
    public ProgressBarWithNodeView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        dn = 3f / metrics.density;
        offX = (int) (50f / dn);
        offY = (int) (40f / dn);
        offTextY = (int) (80f / dn);
        offWhiteCirle_y = (int) (-3f / dn);
        offWhiteRect_y = (int)(-2f / dn);
        r_white = (int)(64f / dn);
        r_blue = (int) (48f / dn);
        whiteProgressHeight = (int) (30f / dn);
        blueProgressHeight = (int)(16f / dn);
        textSize = (int)(32f / dn);
        half_blueWidth = (int)(12f / dn);
        init();
    }

    /**
     * Sets the fill straight from a percentage, leaving index, the blue circles and the
     * highlighted label unchanged.
     */
    public void  setProgressOnly(int value){
        this.ratio=  (value*1.0)/100;
        invalidate();
    }
    public void setProgressByNode(final double progress){
        // Posting defers the mapping to the view's message queue, like the width computation in
        // run().
        this.post(new Runnable() {
            @Override
            public void run() {
                // Node 1 maps to 1 rather than 0 because 0 resets index; otherwise with 5 nodes,
                // node 3 gives 25 * 2 = 50 and node 5 gives 100.
                int realProgress=0;
                if(progress==1){
                    realProgress=1;
                }else{
                    realProgress=(int)((100/((count-1)*1.0))*(progress -1));
                }

                setProgressAndIndex(realProgress);
            }
        });
    }

    public void setProgressAndIndex(int value){
        // Zero clears both index and fill, while any other value below the first step still
        // reaches node 1.
        if(value==0){
            this.index = 0;
            this.ratio = 0;
            invalidate();
            return;
        }
        //除去节点圆之后剩余的像素值:
        int area1 = maxProgressWidth - (count-1)*r_white;
        //刚好要超过哪个节点 index 1 2 3 4 5
        int index = value / (100/(count -1)) + 1;//这里有等于的临界值,进度在最后一段的值为100，此值比较特殊：
        //如果是当前值百分比刚好是100：
        this.index = index;
        // The step 100/(count-1) is integer division and needs count of at least 2; with 5 nodes,
        // value 50 gives index 50/25+1 = 3 and value 100 gives index 5, the full bar.
        if(index!=count){
            //part:单个圆所占比,百分值而已
            double part = r_white/2 * 1.0 / maxProgressWidth;
            // The fill covers half a node circle, a full circle for each node passed before this
            // one, and value percent of the width left once count-1 circles are removed; with
            // width 916, r_white 64 and value 50 that is 0.035 + 0.140 + 0.360 ≈ 0.535.
            double r = part + 2*part*(index-1) + (area1*1.0)/maxProgressWidth * 1.0 * (value/100.0);
            // Values that are multiples of 100 fill the whole bar even when index is below count.
            if(value%100==0){
                ratio=1;
            }else{
                ratio=r;
            }
        }else{
            ratio=1;  //直接满进度
        }

        invalidate();
    }

    private void init() {
        // Re-reading the metrics keeps dn right when setTextArr() calls init() again.
        metrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Log.d("ProgressNode",""+metrics.density);
        dn = 3f / metrics.density;
        list_whitecircle = new ArrayList<BitmapDrawable>();
        list_bluecircle = new ArrayList<BitmapDrawable>();

        // Node 0 gets the left-cap white drawable, node count-1 the right-cap one and the rest the
        // middle one; every node gets the same blue circle.
        for(int i=0;i<(this.count); i++){
            if (i == 0) {
                BitmapDrawable dbCircle0w = (BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.progress_white_leftcircle, null);
                list_whitecircle.add(dbCircle0w);
                BitmapDrawable dbCircleb = (BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.progress_blue_circle, null);
                list_bluecircle.add(dbCircleb);
            }  else if (i == this.count-1) { // 最后一个白色
                BitmapDrawable dbCircleRw = (BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.progress_white_rightcircle, null);
                list_whitecircle.add(dbCircleRw);
                BitmapDrawable dbCirclebb = (BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.progress_blue_circle, null);
                list_bluecircle.add(dbCirclebb);
            } else { // 正常白色
                BitmapDrawable dbCircleNormalw = (BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.progress_white_circle, null);
                list_whitecircle.add(dbCircleNormalw);
                BitmapDrawable dbCircleNormalb = (BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.progress_blue_circle, null);
                list_bluecircle.add(dbCircleNormalb);
            }
        }

        db_empty = (BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.progress_white_groove, null);
        db_blue = (BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.progress_blue_groove, null);
        // Queues run() on this view so maxProgressWidth is computed once the width is known.
        this.post(this);
    }

    public void run() {
        viewWidth = getWidth();
        viewHeight = getHeight();
        // With width 1080 at density 3 this is 1080 - 64 - 100 = 916, leaving half a circle plus
        // offX at each end.
        maxProgressWidth = viewWidth - r_white - offX * 2;
        invalidate();
        // invalidate()是用来刷新View的，
        // 因为View当前的大小尺寸在onCreate()方法里还不能正确的获取，所以在onCreate()方法里调用重绘View的方法是不行的。
        // invalidate()会促使onDraw()方法重新执行，但是又必须在onCraete()方法之后去执行，
        // 所以在run()方法里调用，post()的作用正是如此，可以使run()方法在onCreate()执行完成之后执行。
    }

    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Left end of the centred groove; 82 in the 916 example, so 5 nodes land at 82, 311, 540,
        // 769 and 998.
        int bg_left = (int) ((viewWidth - maxProgressWidth) / 2.0);
        canvas.drawColor(Color.TRANSPARENT);

        // 灰色条
        drawRect(canvas, db_empty, viewWidth / 2, offY + r_white / 2 + offWhiteRect_y, this.maxProgressWidth, whiteProgressHeight);

        paint.setTextSize(this.textSize);
        paint.setFakeBoldText(true);

        //白色的节点
        int whiteSize = list_whitecircle.size();
        for (int i = 0; i < whiteSize; i++) {
            BitmapDrawable w = list_whitecircle.get(i);
            int cirleX = maxProgressWidth /(this.count - 1) * i + bg_left;
            int cirleY = r_white / 2 + offWhiteCirle_y + offY;
            drawCircle(canvas, w, cirleX, cirleY, r_white);

            String nodeText = textArr[i];
            String nodeSubText = i < textArr1.length ? textArr1[i] : "";
            // index is one-based, so node index-1 is the current one and gets the dark colour.
            if(i == this.index - 1){ // 当前节点
                paint.setColor(Color.parseColor(textColor));
            }else{
                paint.setColor(Color.parseColor(textColorNotEnabled));
            }
            // Both label lines start at the x that centres the top line, so a longer second line
            // is not centred.
            float textX =  cirleX - paint.measureText(nodeText) / 2;

            canvas.drawText(nodeText,textX, cirleY+offTextY, paint);
            // The second line sits one text size plus 4 pixels below the first.
            canvas.drawText(nodeSubText,textX, cirleY+offTextY+this.textSize+4, paint);
        }

        //每次显示的长度.截取的比例,每次显示的多
        drawRect(canvas, db_blue, (int)(this.maxProgressWidth * this.ratio/2.0) + bg_left, offY + r_white/2, (int)(maxProgressWidth * this.ratio), blueProgressHeight);

        // The fill above is centred at half its own width past bg_left, so it always starts at the
        // groove's left end; blue circles follow it so they sit on top.
        int index = this.index;
        //蓝色的节点
        for (int i = 0; i <index; i++) {
            BitmapDrawable w = list_bluecircle.get(i);
            int cirleX = maxProgressWidth /(this.count - 1) * i + bg_left;
            int cirleY = r_white / 2 + offY;
            // Blue circles use the smaller r_blue diameter and omit offWhiteCirle_y, so they sit
            // inside the white ones.
            drawCircle(canvas, w, cirleX, cirleY, r_blue);
        }
    }

    /**
     * Centres the drawable on (x0, y0); an odd w or h loses one pixel to integer halving.
     */
    public void drawRect(Canvas canvas, Drawable db, int x0, int y0, int w, int h) {
        int left = x0 - w / 2;
        int top = y0 - h / 2;
        int right = x0 + w / 2;
        int bottom = y0 + h / 2;

        db.setBounds(left, top, right, bottom);
        db.draw(canvas);
    }
    /**
     * d is a diameter, so the bounds reach d/2 either side of the centre.
     */
    public void drawCircle(Canvas canvas, Drawable db, int x0, int y0, int d) {
        int r = d / 2;
        int left = x0 - r;
        int top = y0 - r;
        int right = x0 + r;
        int bottom = y0 + r;
        db.setBounds(left, top, right, bottom);
        db.draw(canvas);
    }
    public void drawText(Canvas canvas, Paint paint, String s, int x, int y, int my0, int my1) {
        canvas.drawText(s, x - my0 / 2, y + my1 / 2, paint);
    }

    public double getRatio() {
        return ratio;
    }

    /**
     * No invalidate() here, so the new fill shows only at the next redraw.
     */
    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
