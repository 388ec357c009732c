/*
 * Represents one menu image whose horizontal position follows an arc as it moves vertically, and
 * whose shade and draw priority depend on its distance from the centre. The owner calls setBitmap
 * once, then move() for each scroll step; onDraw reads and writes the shared centre index in
 * AppMain. getPriority, getRectTop, getRectBottom and setRectY are the accessors used to order and
 * reposition items. Touch hit testing uses the current destination rectangle.
 */
package cn.renletor.starlink.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import cn.renletor.starlink.AppMain;

public class MenuItem extends View {

    /**
     * 表现的椭圆的参数
     * 大些：缩
     * 少小：扩
     */
    private final float OVAL_PARAM = 4.5f;

    /**
     * 椭圆的半径
     */
    private final float RADIUS_PARAM = 1f;

    /**
     * 图片的宽度和高度
     */
    private int imageWidth = 0, imageHeight = 0;

    /**
     * 逻辑坐标X
     */
    private int intOriginX = 0;

    /**
     * 逻辑坐标Y
     */
    private int intOriginY = 0;

    /**
     * 半径
     */
    private int intRadius = 0;

    private int intCanvasHeight = 0;

    private int intCanvasWidth = 0;
    /**
     * 图片索引，从上到下
     */
    private int intIndex = 0;
    /**
     * Stays -1 until setBitmap gives it a value; onDraw then reassigns it on each draw.
     */
    private int priority = -1;
    private Bitmap bitmap;
    private Rect src;
    private Rect dst;
    Paint paint = null;

    /**
     * Example with a 400x700 canvas: radius 700, arc origin x 400, arc centre y 350 - 100 = 250.
     * Paint alpha starts at 250.
     */
    public MenuItem(Context context , int intCanvasWidth, int intCanvasHeight) {
        super(context);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.argb(250, 0, 0, 0));
        this.intRadius = (int) (intCanvasHeight * RADIUS_PARAM);
        this.intOriginX = intCanvasWidth;
        this.intOriginY = intCanvasHeight / 2 - intCanvasHeight / 7;
        this.intCanvasWidth = intCanvasWidth;
        this.intCanvasHeight = intCanvasHeight;
    }

    public void setBitmap(Bitmap bitmap, int index)
    {
        // A null bitmap leaves src and dst unset, so move() must not be called on such an item.
        if(bitmap == null)
        {
            // 空Bitmap无法画像
            return;
        }

        this.imageWidth = bitmap.getWidth();
        this.imageHeight = bitmap.getHeight();
        this.intIndex = index;
        this.bitmap = bitmap;
        setPriority(index);
        // Items are spaced one seventh of the height apart; with height 700, index 2 starts at top
        // 200.
        int intTop = index * intCanvasHeight / 7;
        src = new Rect(0, 0, this.imageWidth, this.imageHeight);
        dst = new Rect(0, intTop, 0 + imageWidth, intTop + imageHeight);
        // 图片偏移
        move(0);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        if (this.bitmap == null)
        {
            // 没有图片
            return;
        }
        int intAlpha = 250;

        // An item whose top lies strictly between h/2 - imageHeight/2 and h/2 is the centre item:
        // it gets the highest priority (menu size) and records itself as the global centre index.
        if(dst.top > intCanvasHeight / 2 - imageHeight / 2 && dst.top < intCanvasHeight / 2)
        {
            setPriority(AppMain.getMenuList().size());
            AppMain.setCenterMenuIndex(this.intIndex);
        }
        else
        {
            int centerIndex = AppMain.getCenterMenuIndex();
            if(this.intIndex > centerIndex)
            {
                // Items below the centre are ranked by mirror distance; with centre 2, index 4
                // gets 0. Items above keep their own index.
                setPriority(centerIndex - (intIndex - centerIndex));
                // Example with height 700: top 550 gives (200 + 100) / 35 = 8, so alpha is 250 -
                // 80 = 170. A gap of exactly 3 reaches the last branch and gives 220.
                int gap = (Math.abs(dst.top - intCanvasHeight / 2) + this.intCanvasHeight / 7) / (this.intCanvasHeight / 20);
                if(gap < 3)
                {
                    intAlpha = 250 - gap * 5;
                }
                else if(gap > 3 && gap < 6)
                {
                    intAlpha = 250 - gap * 8;
                }
                else
                {
                    intAlpha = 250 - gap * 10;
                }
            }
            else
            {
                setPriority(this.intIndex);
                // Example with height 700: top 250 gives 100 / 35 = 2, so alpha is 250 - 10 = 240.
                int gap = Math.abs(dst.top - intCanvasHeight/2) / (this.intCanvasHeight/20);
                if(gap < 3)
                {
                    intAlpha = 250 - gap * 5;
                }
                else if(gap > 3 && gap < 6)
                {
                    intAlpha = 250 - gap * 8;
                }
                else
                {
                    intAlpha = 250 - gap * 10;
                }
            }
        }
        paint.setColor(Color.argb(intAlpha, 0, 0, 0));
        canvas.drawBitmap(this.bitmap, this.src, this.dst, paint);
    }

    public void move(int delta)
    {
        int top = dst.top + delta;
        // Finds the arc's x for the new top: sqrt(r² - 4.5·(top - originY)²) + originX. When the
        // squared term exceeds r², sqrt gives NaN, and the int cast turns it into 0.
        int ovalX = (int) (Math.sqrt(Math.pow(intRadius, 2) - Math.pow(top - intOriginY, 2) * OVAL_PARAM ) + intOriginX);
        // Reduces to width + radius - ovalX. An item at the arc centre y gets left 0; index 2 at
        // top 200 (d = 50, r = 700) gets left 9, shifting right as it moves away from the centre.
        int intXGap = this.intCanvasWidth * 2 - ovalX - (imageWidth - intRadius) + (imageWidth - intCanvasWidth);
        this.dst.left = intXGap;
        this.dst.top = top;
        this.dst.right = this.dst.left + this.imageWidth;
        this.dst.bottom = top + this.imageHeight;
    }

    public boolean isTouchImage(float x , float y)
    {
        //计算图片左顶点
        int xTemp = this.dst.left;
        int yTemp = this.dst.top;

        // Half-open bounds: the left and top edges count as hits, the right and bottom edges do
        // not.
        if (x - xTemp >= 0 && x - xTemp < this.dst.width() )
        {
            if (y - yTemp >= 0 && y - yTemp < this.dst.height())
            {
                return true;
            }
        }
        return false;
    }

    public void setPriority(int priority)
    {
        this.priority = priority;
    }

    public int getPriority()
    {
        return this.priority;
    }

    public void downPriority()
    {
        this.priority--;
    }

    public int getIndex() {
        return intIndex;
    }

    public int getRectTop()
    {
        return dst.top;
    }

    public int getRectBottom()
    {
        return dst.bottom;
    }

    /**
     * Only the vertical edges change; left stays as the last move() set it until the next move
     * call.
     */
    public void setRectY(int y)
    {
        dst.top = y;
        dst.bottom = y + imageHeight;
    }
}
