package cn.renletor.starlink.form;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class FontFitTextView extends AppCompatTextView {
    // Minimum text size for this text view
    private static final float MIN_TEXT_SIZE = 10;

    public FontFitTextView(Context context) {
        super(context);
    }

    public FontFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Runs after every layout and only ever shrinks from the current size, so the text is not
        // enlarged again when it gets shorter.
        super.onLayout(changed, left, top, right, bottom);

        // Re size the font so the specified text fits in the text box
        // assuming the text box is the specified width.
        resize();
    }

    /**
     * Resize the font so the specified text fits in the text box
     * assuming the text box is the specified width.
     */
    private void resize() {
        // Shrinks one pixel per step, starting from the current size. For example, starting at
        // 40px it measures at 40, 39, 38 and so on, stopping when the text fits or at 10px. A
        // width of 0 drives the size straight to 10px.
        Paint paint = new Paint(getPaint());
        // Get the required text width
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Get the required text size
        float textSize = getTextSize();
        paint.setTextSize(textSize);
        // Until the required text width fits in the text box
        while (paint.measureText(getText().toString()) > width) {
            // If at min. text size, then stop
            if (MIN_TEXT_SIZE >= textSize) {
                // If the text still does not fit at or below 10px, the size is set to exactly
                // 10px. This raises a starting size that was below 10px.
                textSize = MIN_TEXT_SIZE;
                break;
            }
            // Decrease the text size
            textSize--;
            paint.setTextSize(textSize);
        }
        // Set the text size for this text view
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

}
