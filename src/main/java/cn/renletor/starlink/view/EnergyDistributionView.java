/*
 * Custom View that draws a bar chart of how many people fall in each range, with one bar drawn in
 * different colours and a small avatar marked "我". setDistributionList stores the list, finds the
 * largest people count and builds rounded y and x axis labels in initLabel, then asks for a
 * redraw. onMeasure fixes the chart width from the screen size and the paddings, and onDraw lays
 * out labels, gradient bars and the avatar from those shared fields. Nothing is drawn until a list
 * has been set.
 */
package cn.renletor.starlink.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import cn.renletor.starlink.R;
import cn.renletor.starlink.util.EfficiencyDistributionBean;

import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.ArrayList;
import java.util.List;

public class EnergyDistributionView extends View {
    private int mPadding;
    private Context mContext;
    /**
     * Each item's people, rangeStart and rangeEnd are parsed as numbers while drawing, and its
     * myselfFlg picks the colours.
     */
    private List<EfficiencyDistributionBean.DistributionList> distributionList;
    private int yLabelMax;
    private int xLabelMax;
    private int width;
    private int height;
    private Paint labelPaint;
    private Paint myPaint;
    private Paint columnPaint;
    private Paint mBitPaint;
    private List<String> yLabelList;
    private List<String> xLabelList;

    private int leftRightPadding;
    /**
     * Plot height in pixels (300dp). yValueHeight is the pixel height of one person, and
     * zeroHeight is the y of the zero line.
     */
    private float yHeight;
    private int topBottomPadding;
    private int zeroHeight;
    private int color245185   = ContextCompat.getColor(getContext(), R.color.color_245185);
    private int color5da8b0   = ContextCompat.getColor(getContext(), R.color.color_5DA8B0);
    private int color62DDA8   = ContextCompat.getColor(getContext(), R.color.color_62DDA8);
    private int colorC2FDFB   = ContextCompat.getColor(getContext(), R.color.color_C2FDFB);
    private RectF rectF = new RectF();
    private float yValueHeight;
    private Rect mSrcRect,mDestRect;
    /**
     * Largest people value in the current list, recomputed on every setDistributionList call.
     */
    private int peopleNum = 0;

    public EnergyDistributionView(Context context) {
        this(context, null);
    }

    public EnergyDistributionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnergyDistributionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // PtrLocalDisplay is set up before initPaint because the label text size is scaled by its
        // SCREEN_WIDTH_DP.
        PtrLocalDisplay.init(mContext);
        initPaint();
    }

    private void initLabel() {
        //y轴
         //拿到数据中人数最多的作为y轴最大值
        yLabelMax = numericalTreatment(peopleNum);
        yLabelList = new ArrayList<>();
        for (int i = 5; i >= 0; i--) {
            yLabelList.add((yLabelMax / 5 * i) + "");
        }
        // The x axis is scaled by the number of items, not by the range values. For example, 12
        // items round up to 20, which gives eleven labels 0, 2, ..., 20.
        xLabelMax = numericalTreatment(distributionList.size());
        xLabelList = new ArrayList<>();
        //x轴
        for (int i = 0; i < 11; i++) {
            xLabelList.add((xLabelMax / 10 * i) + "");
        }
        postInvalidate();
    }

    /**
     * 数据最大值处理
     */
    private int numericalTreatment(int num){
        // Rounds num up to its leading digit, with a floor of 10. For example, 37 has length 2, so
        // ceil(37/10)*10 = 40; 250 gives ceil(2.5)*100 = 300; 100 stays 100; anything under 10
        // gives 10.
        int i=10;
        int length = String.valueOf(num).length();
        if(num<10){
            return i;
        }else{
            i= (int) Math.ceil(num/Math.pow(10, length-1)) * (int)Math.pow(10, length-1);
            return i;
        }

    }
    private void initPaint() {
        myPaint = new Paint();
        labelPaint = new Paint();
        // Label text grows or shrinks with the screen width, relative to a 375dp-wide screen. For
        // example, a 412dp screen scales 12sp by about 1.1.
        float scale = PtrLocalDisplay.SCREEN_WIDTH_DP / 375.0f;
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize((float) sp2px(mContext, 12) * scale);
        labelPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_610D161A));
        labelPaint.setAntiAlias(true);

        myPaint.setTextAlign(Paint.Align.CENTER);
        myPaint.setTextSize(sp2px(mContext, 16));
        myPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_DE0D161A));
        myPaint.setAntiAlias(true);

        columnPaint = new Paint();
        columnPaint.setAntiAlias(true);

        mBitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBitPaint.setFilterBitmap(true);//给Bitmap加上抗锯齿
        mBitPaint.setDither(true);//防抖动
        mBitPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The largest of the four paddings is applied to every side.
        mPadding = Math.max(Math.max(getPaddingLeft(), getPaddingTop()),
                Math.max(getPaddingRight(), getPaddingBottom()));
        setPadding(mPadding, mPadding, mPadding, mPadding);
        // The height is 400dp unless the parent's spec limits or fixes it. The width is taken
        // straight from the width spec.
        setMeasuredDimension(widthMeasureSpec, resolveSize(dp2px(400), heightMeasureSpec));
        height = getMeasuredHeight();
        // The chart width comes from the screen, not from the measured size, and the cast requires
        // the view's context to be an Activity.
        width =  getScreenSize((Activity)mContext)[0] - dp2px(23);
        leftRightPadding=dp2px(16);
        topBottomPadding = dp2px(50);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without data the axes are also skipped, because the label lists only exist after
        // setDistributionList.
        if (distributionList == null) {
            return;
        }
        yHeight = dp2px(300.0f);
        yValueHeight = yHeight / yLabelMax;
        zeroHeight = dp2px(300) + topBottomPadding;
        canvas.save();
        // The y labels are drawn top to bottom at x=16dp, with the first baseline at 50dp and each
        // next one 60dp lower (300dp/5). The canvas ends 300dp down.
        for (int i = 0; i <= yLabelList.size() - 1; i++) {
            canvas.drawText(yLabelList.get(i), leftRightPadding , topBottomPadding, labelPaint);
            if (i != yLabelList.size() - 1) {
                canvas.translate(0, yHeight / 5);
            }
        }
        //x轴每个单位的宽度
        float columnWidth = ((float) (width - leftRightPadding*3)) / xLabelMax;
        // From the canvas left at 300dp down, this shift puts the x labels at baseline 370dp,
        // starting at x=32dp and stepping one tenth of the plot width.
        canvas.translate(leftRightPadding, dp2px(20));
        for (int i = 0; i < xLabelList.size(); i++) {
            canvas.drawText(xLabelList.get(i), leftRightPadding , topBottomPadding, labelPaint);
            canvas.translate((width - leftRightPadding*3) / 10, 0);
        }
        canvas.restore();

        // Bars rest 5dp above zeroHeight, at y 345dp, and start 32dp from the left. A bar spans
        // rangeStart to rangeEnd in x units, and its height is its people count times
        // yValueHeight.
        rectF.bottom = zeroHeight -dp2px(5);
        float xLable = leftRightPadding * 2;
        //先画小的背景每个区块
        for (int i = 0; i < distributionList.size(); i++) {
            rectF.top = rectF.bottom - yValueHeight * Float.parseFloat(distributionList.get(i).getPeople());
            rectF.left = xLable + columnWidth * Float.parseFloat(distributionList.get(i).getRangeStart());
            rectF.right = xLable + columnWidth * Float.parseFloat(distributionList.get(i).getRangeEnd());
            LinearGradient backGradient;
            // Only the exact string "False" counts as someone else's bar; any other value,
            // including "false", uses the own-position gradient.
            if(distributionList.get(i).getMyselfFlg().equals("False")) {
                backGradient = new LinearGradient(rectF.left, rectF.top,rectF.left,  rectF.bottom, color245185, color5da8b0, Shader.TileMode.CLAMP);
            }else {
                //自己位置更换渐变颜色
                backGradient = new LinearGradient(rectF.left, rectF.top,rectF.left,  rectF.bottom,color62DDA8, colorC2FDFB, Shader.TileMode.CLAMP);
            }
            columnPaint.setShader(backGradient);
            canvas.drawRect(rectF, columnPaint);
        }
        //再画自己所在位置的小头像
        for (int i = 0; i < distributionList.size(); i++) {
            if(!distributionList.get(i).getMyselfFlg().equals("False")){
                double left = xLable + columnWidth * Float.parseFloat(distributionList.get(i).getRangeStart());
                double right = xLable + columnWidth * Float.parseFloat(distributionList.get(i).getRangeEnd());
                @SuppressLint("ResourceType") Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.img_energy_my, null);
                //从资源图片中取出Bitmap
                Bitmap mBitmap = ((BitmapDrawable)drawable).getBitmap();
                //图片的实际宽高
                int mBitmapWidth = mBitmap.getWidth();
                int mBitmapHeight = mBitmap.getHeight();
                mSrcRect = new Rect(0, 0, mBitmapWidth, mBitmapHeight);
                //图片水平居中于所在区块上方
                int wl = mBitmapWidth/2 ;
                int x = (int) (left + (right-left)/2 - wl);
                // The avatar's top sits 45dp above the bar top, because the bar top is 5dp above
                // zeroHeight and this subtracts 50dp.
                int y = (int) (zeroHeight - yValueHeight * Float.parseFloat(distributionList.get(i).getPeople())-dp2px(50));
                mDestRect = new Rect(x, y, mBitmapWidth + x, y + mBitmapHeight);
                //按照Rect比例描绘Bitmap到Canvas里
                canvas.drawBitmap(mBitmap, mSrcRect, mDestRect, mBitPaint);
                // The label is centred on the avatar, with its baseline at the image's vertical
                // middle.
                canvas.drawText("我" , x+wl, y+mBitmapHeight/2, myPaint);
            }
        }
    }

    private int dp2px(int dp) {
        // Both dp2px overloads use the system display metrics, not the view's context. The int
        // version truncates the result.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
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
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 12sp at
        // scaledDensity 2.75 gives 33.5, which becomes 33.
        return (int) (spValue * fontScale + 0.5f);
    }

    private int[] getScreenSize(Activity context) {
        int[] size = new int[2];
        WindowManager windowManager = context.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        // Full display size in pixels; onMeasure only uses the width.
        size[0] = outMetrics.widthPixels;
        size[1] = outMetrics.heightPixels;
        return size;
    }

    /**
     * The list must not be null and every people value must parse as an int. The list is kept by
     * reference, and onDraw reads it again on each redraw.
     */
    public void setDistributionList(List<EfficiencyDistributionBean.DistributionList> list) {
        this.distributionList = list;
        peopleNum = 0;
        for (EfficiencyDistributionBean.DistributionList efficiencyList :list ) {
            // Each people value must parse as an int. An empty list leaves peopleNum at 0, which
            // gives a 10-person axis.
            int people = Integer.parseInt(efficiencyList.getPeople());
            if( people >peopleNum)
                peopleNum = people;
        }
        initLabel();
    }
}
