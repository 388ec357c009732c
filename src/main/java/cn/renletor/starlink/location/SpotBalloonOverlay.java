/*
 * Draws a semi-transparent balloon with wrapped black caption text onto a map canvas. The
 * constructor scales every text and padding size by the app's scaled density, then breaks the
 * caption into lines with getFormattedCaption. draw uses those lines to size the balloon and to
 * paint each line. clear drops both the caption and its lines.
 */
package cn.renletor.starlink.location;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;

import java.util.ArrayList;

public class SpotBalloonOverlay extends Overlay {

	/**
	 * Balloon bounds from the last draw, in canvas pixels.
	 */
	protected int mTop = 0;
	protected int mLeft = 0;
	protected int mBottom = 0;
	protected int mRight = 0;
	protected int mIndex;

	private Drawable balloon = null;
	private ArrayList<String> mDefCaptions = null;
	private String mDefCaption = "";
	private float scaledDensity = 0;

	private int labelWidth = 0;
	private float messageSize = 0;
	private int messageHeight = 0;
	private int messagePaddingTop = 0;
	private int messagePaddingSide = 0;
	private int messagePaddingBottom = 0;
	protected OnTapBalloonListener mOnTapListener;
	private int VIEW_SEARCH_RESULT_SIZE = 8;

	public SpotBalloonOverlay(Context ctx, int index,
			Overlay defaultOverlay, OnTapBalloonListener listener) {

    	super();
    	this.mIndex = index;
    	VIEW_SEARCH_RESULT_SIZE = 8;
		// Letter for the item's place within its page of eight; index 10 gives 10 % 8 = 2, which
		// is "C".
		String indexName = String.valueOf((char)(('A') + (index % VIEW_SEARCH_RESULT_SIZE)));
    	// 点击事件
    	this.mOnTapListener = listener;
		// 泡泡图片
		balloon = ResourcesCompat.getDrawable(ctx.getResources(), R.drawable.balloon, null);

		this.scaledDensity = AppMain.getScaledDensity();

		// With a scaled density of 2.0 these give 36 px text, a 560 px label, 44 px lines, and
		// paddings of 48, 20 and 16 px.
		this.messageSize = (18 * scaledDensity);
		this.labelWidth = (int)(280 * scaledDensity);
		this.messageHeight = (int)(22 * scaledDensity);
		this.messagePaddingTop = (int)(24 * scaledDensity);
		this.messagePaddingSide = (int)(10 * scaledDensity);
		this.messagePaddingBottom = (int)(8 * scaledDensity);

		// Wrapping happens once, here, so the line list matches the caption as it stood at
		// construction.
		mDefCaptions = getFormattedCaption();
	}

    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    	// Nothing is drawn for an empty caption, and only the non-shadow pass paints.
    	if (mDefCaption.length() == 0) {
    		return;
    	}
        if (shadow) {
            return;
        }
		// The anchor point stays at (0,0), so the bounds are placed around the canvas origin. With
		// density 2.0 and two lines, the height is 48 + 88 + 16 = 152, which gives bottom -48, top
		// -200, left -280 and right 280.
		Point out = new Point();

		int height = messagePaddingTop + (messageHeight * mDefCaptions.size()) + messagePaddingBottom;
		// 居中&底部
		mBottom = (out.y - (int)(24 * scaledDensity));
		mTop = mBottom - height;
		mLeft = out.x - (labelWidth / 2);
		mRight = mLeft + labelWidth;

		// Alpha 200 out of 255 lets the map show slightly through the balloon.
		balloon.setAlpha(200);
		balloon.setBounds(mLeft, mTop, mRight, mBottom);
		balloon.draw(canvas);

		Paint paint = new Paint();
        paint.setTextSize(messageSize);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        paint.setColor(Color.BLACK);
        int i=0;
        for (String caption : mDefCaptions) {
        	// Each baseline sits messagePaddingTop below the top, plus one line height for each
        	// earlier line.
        	canvas.drawText(caption, mLeft+messagePaddingSide, mTop + messagePaddingTop + (messageHeight * i), paint);
        	i++;
        }

        return;
    }

    // 按标签宽度逐字换行
    private ArrayList<String> getFormattedCaption() {
    	ArrayList<String> result = new ArrayList<String>();

		Paint paint = new Paint();
        paint.setTextSize(messageSize);
        paint.setAntiAlias(true);
		// The usable width is the label width minus the padding on both sides.
		float stdWidth = labelWidth - (messagePaddingSide * 2);
		// 指定宽度
		if (Float.compare(paint.measureText(mDefCaption), stdWidth) < 1) {
			result.add(mDefCaption);
			return result;
		}
		int start = 0;
		int len = mDefCaption.length();
		// Grows the candidate substring one character at a time. When start..i overflows,
		// everything before the last character becomes a line and that character starts the next.
		// If each character measures a third of stdWidth, "abcde" becomes "abc" and then "de".
		for (int i = 1; i <= len; i++) {
			if (Float.compare(
					paint.measureText(mDefCaption, start, i),
					stdWidth) > 0) {
				result.add(mDefCaption.substring(start, i -1));
				start = i - 1;
				// When the overflow happens on the last character, that character is emitted alone
				// as the final line.
				if (i == len) {
					result.add(mDefCaption.substring(start, i));
				}
			} else if (i == len) {
				result.add(mDefCaption.substring(start, i));
			}
		}
		return result;
    }

    /*
     * Clear captions.
     */
    public void clear() {
    	mDefCaption = null;
        if (mDefCaptions != null) {
            mDefCaptions.clear();
            mDefCaptions = null;
        }
    }
}
