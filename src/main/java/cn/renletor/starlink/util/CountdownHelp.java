package cn.renletor.starlink.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

/**
 * The 60-second wait on a "get verification code" button: while it runs the button is disabled
 * and shows the seconds left; at the end it is enabled again with its text. cancelTimer (onStop)
 * only stops the ticking; restartTimer (onRestart) resumes it with the time still left.
 */
public class CountdownHelp {
    private static final int SECONDS = 60;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Shown before the seconds while counting, and alone when done; null keeps the view's own text. */
    private final String countText;
    private final String endText;
    private TextView textView;
    private CharSequence originalText;
    private long endAt;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = (endAt - SystemClock.elapsedRealtime() + 999) / 1000;
            if (left <= 0) {
                finish();
                return;
            }
            textView.setText((countText == null ? "" : countText) + "(" + left + "s)");
            handler.postDelayed(this, 1000);
        }
    };

    public CountdownHelp(Context context) {
        this(context, null, null);
    }

    public CountdownHelp(Context context, String countText, String endText) {
        this.countText = countText;
        this.endText = endText;
    }

    public void setTextView(TextView textView) {
        if (this.textView != textView) {
            this.textView = textView;
            this.originalText = textView.getText();
        }
    }

    public void startTimer() {
        if (textView == null) {
            return;
        }
        handler.removeCallbacks(tick);
        endAt = SystemClock.elapsedRealtime() + SECONDS * 1000L;
        textView.setEnabled(false);
        tick.run();
    }

    public void cancelTimer() {
        handler.removeCallbacks(tick);
    }

    public void restartTimer() {
        if (textView != null && endAt > 0) {
            handler.removeCallbacks(tick);
            tick.run();
        }
    }

    /** Ends the wait at once, so a new code can be asked for. */
    public void resetTimer() {
        handler.removeCallbacks(tick);
        if (textView != null) {
            finish();
        }
    }

    private void finish() {
        endAt = 0;
        textView.setEnabled(true);
        textView.setText(endText != null ? endText : originalText);
    }
}
