package cn.renletor.starlink.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that ignores a second tap within half a second, so one tap starts one request.
 */
public abstract class CustomOnClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL = 500;
    private long lastClick;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick >= MIN_INTERVAL) {
            lastClick = now;
            singleClick(v);
        }
    }

    public abstract void singleClick(View v);
}
