package cn.renletor.starlink.multiplevehicles.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import cn.renletor.starlink.R;

/**
 * Step 1 of the notice list's first-visit guide: it dims the screen below the list's first row
 * (whose height follows the number of text lines) and shows the step's hint there. Step 2 draws
 * the same with its own hint.
 */
public class MvNoticationListGuidView1 extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int hint;
    private int width, height, lines;

    public MvNoticationListGuidView1(Context context) {
        this(context, R.string.notice_guide_step1);
    }

    MvNoticationListGuidView1(Context context, int hint) {
        super(context);
        this.hint = hint;
        setFocusable(true);
    }

    public void setLocation(int width, int height, int lines) {
        this.width = width;
        this.height = height;
        this.lines = lines;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(0xB3000000);
        float density = getResources().getDisplayMetrics().density;
        paint.setColor(0xFFFFFFFF);
        paint.setTextSize(16 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        float rowBottom = (56 + 20 * Math.max(lines, 1)) * density;
        canvas.drawText(getResources().getString(hint), (width > 0 ? width : getWidth()) / 2f,
                Math.min(rowBottom + 40 * density, height > 0 ? height : getHeight()), paint);
    }
}
