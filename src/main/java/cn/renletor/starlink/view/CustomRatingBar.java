/*
 * Builds five ImageViews in a row and keeps the rating in star. setStar clamps the rating and
 * lights that many stars. Each star's click handler calls setStar with its own 1-based count and
 * then notifies the listener.
 */
package cn.renletor.starlink.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Row of five stars. When clickable, tapping a star sets the rating to it and tells the listener.
 */
public class CustomRatingBar extends LinearLayout {
    private static final int STARS = 5;
    private OnRatingChangeListener listener;
    private float star;

    public interface OnRatingChangeListener {
        void onRatingChange(float RatingCount);
    }

    public CustomRatingBar(Context context) {
        this(context, null);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STARS; i++) {
            // Captured separately for each star, so the third star reports 3.
            final int count = i + 1;
            ImageView v = new ImageView(context);
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps do nothing unless the bar itself has been made clickable.
                    if (isClickable()) {
                        setStar(count);
                        if (listener != null) {
                            listener.onRatingChange(count);
                        }
                    }
                }
            });
            addView(v, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        // Starts with every star off.
        setStar(0);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    public void setStar(float count) {
        // Clamped to 0..5, then rounded for display: 3.5 lights four stars, 2.4 lights two, and 7
        // lights five.
        star = Math.max(0, Math.min(STARS, count));
        for (int i = 0; i < STARS; i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < Math.round(star)
                    ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        }
    }
}
