/*
 * Custom View that draws a bar chart of monthly average fuel efficiency for up to six months, with
 * five horizontal grid lines and a month label under each bar. setMonthList stores the list,
 * updates the largest value seen and rebuilds the y labels through initLabel, which also asks for
 * a redraw. onMeasure sets the width and pixel units that onDraw uses. All vertical positions are
 * multiples of electHeight (2dp): grid lines run from 10 to 110 units, and bars grow up from 110
 * units.
 */
package cn.renletor.starlink.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import cn.renletor.starlink.R;
import cn.renletor.starlink.util.EfficiencyHistoryBean;
import cn.renletor.starlink.util.Util;

import java.util.ArrayList;
import java.util.List;

public class HistoryView extends View {
    private final Context mContext;
    private List<EfficiencyHistoryBean.MonthHistoryList> monthList;
    private List<String> electricityList;
    private Paint labelPaint;
    private Paint labelPaint12;
    private Paint columnPaint;
    private Paint linePaint;
    private int width;
    private int leftRightPadding;
    private int topBottomPadding;
    private int yLabelMax;
    /**
     * Vertical unit of 2dp. 100 units span the value range from 0 to yLabelMax.
     */
    private int electHeight;
    private final int color136fd8 = ContextCompat.getColor(getContext(), R.color.color_soc_136fd8);
    private final RectF rectF = new RectF();
    /**
     * Largest monthly value seen so far; it is never reset, so it carries over between
     * setMonthList calls.
     */
    private float efficiencyNum = 0.0f;

    public HistoryView(Context context) {
        this(context, null);
    }

    public HistoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initPaint();
        // Runs with efficiencyNum at 0, so the labels start at 12, 9, 6, 3, 0 before any data
        // arrives.
        initLabel();

    }


    private void initLabel() {
        yLabelMax = numericalTreatment((int) efficiencyNum);
        // The maximum is rounded up to a multiple of 4, so the four steps are whole numbers. For
        // example, 30 becomes 32, which gives labels 32, 24, 16, 8, 0; 40 stays 40.
        if(yLabelMax%4!=0){
            yLabelMax = yLabelMax + 4 -yLabelMax%4;
        }
        electricityList = new ArrayList<>();
        for (int i = 4; i >= 0; i--) {
            electricityList.add((yLabelMax/4 * i) + "");
        }
        postInvalidate();
    }

    private void initPaint() {
        labelPaint = new Paint();
        labelPaint.setTextSize(sp2px(mContext, 14));
        labelPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_soc_8c8c8c));

        labelPaint12 = new Paint();
        labelPaint12.setTextSize(sp2px(mContext, 12));
        labelPaint12.setColor(ContextCompat.getColor(getContext(), R.color.color_soc_8c8c8c));

        linePaint = new Paint();
        linePaint.setStrokeWidth(dp2px(1));
        linePaint.setColor(ContextCompat.getColor(getContext(), R.color.color_soc_8c8c8c));

        columnPaint = new Paint();
        columnPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is 280dp unless the parent's spec limits or fixes it. The mContext cast below
        // needs an Activity.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mPadding = Math.max(Math.max(getPaddingLeft(), getPaddingTop()), Math.max(getPaddingRight(), getPaddingBottom()));
        setPadding(mPadding, mPadding, mPadding, mPadding);
        setMeasuredDimension(widthMeasureSpec, resolveSize(dp2px(280), heightMeasureSpec));
        width = getScreenSize((Activity) mContext)[0];
        leftRightPadding = dp2px(16);
        topBottomPadding = dp2px(20);
        electHeight = dp2px(2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (monthList == null) {
            return;
        }
        canvas.save();
        //大背景线

        canvas.drawLine(leftRightPadding * 2+dp2px(6), 0, leftRightPadding * 2+dp2px(6), electHeight * 110, linePaint);
        //y轴刻度
        canvas.translate(0, electHeight * 10);
        //第一个刻度
        canvas.drawText(electricityList.get(0), leftRightPadding , dp2px(6), labelPaint12);
        // The top grid line at 10 units stands for yLabelMax. The next four lines follow 25 units
        // apart, so the last one, at 110 units, is zero.
        canvas.drawLine(leftRightPadding * 2+dp2px(6), 0, width - leftRightPadding* 1, 0, linePaint);
        for (int i = 1; i <= electricityList.size() - 1; i++) {
            canvas.translate(0, electHeight * 25);
            canvas.drawText(electricityList.get(i), leftRightPadding, dp2px(6), labelPaint12);
            canvas.drawLine(leftRightPadding * 2+dp2px(6), 0, width - leftRightPadding* 1, 0, linePaint);
        }
        //每个柱子宽度
        int columnWidth = (width - leftRightPadding * 3 - dp2px(32)) / 6;
        int columnInterval  = columnWidth * 7/ 8;
        int x_label = leftRightPadding * 2+dp2px(6)+columnInterval;
        // The canvas is now at the zero line, 220dp down, so month labels sit about 22dp below it
        // and one columnWidth apart.
        canvas.translate(x_label-dp2px(4), topBottomPadding);         //为了防止x轴文字超出屏幕显示，左侧移动dp2px(4)
        for (int i = 0; i < getMonthListSize(); i++) {
            canvas.drawText(((monthList.get(i).getTargetMonth()) + "月"), 0, electHeight, labelPaint);
            canvas.translate(columnWidth, 0);
        }
        canvas.restore();

        // Bars start at the same x_label as the month labels and are a quarter slot wide. Each
        // bar's top is its value times eHeight above 110 units, so a value of yLabelMax reaches
        // the top grid line.
        rectF.left = x_label ;
        rectF.right = rectF.left + (float)columnWidth /4;
        rectF.bottom = electHeight *110;
        float eHeight = ((float) electHeight *100)/ yLabelMax;
        //画柱子(底部填充色)
        for (int i = 0; i < getMonthListSize(); i++) {
            rectF.top = rectF.bottom - (Float.parseFloat(monthList.get(i).getMonthAverageFuelEfficiency())*eHeight);
            columnPaint.setColor(color136fd8);
            canvas.drawRect(rectF, columnPaint);
            // The translate builds up across this loop, so each bar lands one slot to the right of
            // the last.
            canvas.translate(columnWidth, 0);
        }

    }

    private int getMonthListSize(){
        if(monthList!=null){
            // At most the first six months are drawn, however long the list is.
            return Math.min(monthList.size(), 6);
        }else {
            return 0;
        }
    }


    /**
     * 数据最大值处理
     */
    private int numericalTreatment(int num){
        int i;
        // Rounds up to the next multiple of 10, with a floor of 10. For example, 37 gives 40, 40
        // stays 40, and 5 gives 10.
        if(num<10){
            i=10;
        }else {
            if(num % 10 != 0) {
                i = (num / 10) * 10 + 10;
            }else{
                i= num;
            }
        }
        return i;
    }


    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * 将sp转换为px
     *
     * @param context 上下文
     * @param spValue 参数值
     * @return sp对应的px值
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    private int[] getScreenSize(Activity context) {
        int[] size = new int[2];
        WindowManager windowManager = context.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        // The width excludes 40dp, so the chart fits inside that margin of the screen width.
        size[0] = outMetrics.widthPixels - Util.dip2px(context, 40);
        size[1] = outMetrics.heightPixels;
        return size;
    }


    /**
     * The list must not be null and every monthly value must parse as a float. The y maximum is
     * truncated to an int before rounding, so 37.8 is treated as 37 and gives 40.
     */
    public void setMonthList(List<EfficiencyHistoryBean.MonthHistoryList> monthList) {
        this.monthList = monthList;
        //拿到数据中耗油量最大的作为y轴最大值
        for (EfficiencyHistoryBean.MonthHistoryList monthHistory :monthList ) {
            float v1 = Float.parseFloat(monthHistory.getMonthAverageFuelEfficiency());
            if( v1 > efficiencyNum)
                efficiencyNum = v1;
        }
        initLabel();
    }
}
