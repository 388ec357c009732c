/*
 * Adds a tap-to-clear icon in the end compound drawable slot of an EditText. The view listens to
 * its own focus and text changes. On a focus change it stores hasFocus and shows the icon only
 * when text is present. Each text change while focused shows or hides the icon by length, and a
 * touch release inside the icon's strip clears the text.
 */
package cn.renletor.starlink.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * EditText with a clear button at its end while it has focus and text; tapping the button empties
 * it. Focus changes are also passed to an OnEditFocusChangeListener.
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {
    /**
     * Kept even while hidden, so it can be put back into the end slot.
     */
    private Drawable clearDrawable;
    private boolean hasFocus;
    private OnEditFocusChangeListener onEditFocusChangeListener;

    public interface OnEditFocusChangeListener {
        void onFocusChange(boolean hasFocus);
    }

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Uses an end drawable given in the layout if there is one, else a platform icon; either
        // way it is resized to 20dp square, e.g. 60px at density 3.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        }
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        clearDrawable.setBounds(0, 0, size, size);
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    public void setOnEditFocusChangeListener(OnEditFocusChangeListener listener) {
        onEditFocusChangeListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A non-null end drawable means the icon is shown, so taps are ignored while it is hidden.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The icon strip runs from the start of the total right padding, which includes the
            // drawable, to the inner padding edge.
            int start = getWidth() - getTotalPaddingRight();
            if (event.getX() > start && event.getX() < getWidth() - getPaddingRight()) {
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        // Losing focus always hides the icon; gaining it shows the icon only if text is already
        // there.
        setClearIconVisible(hasFocus && length() > 0);
        if (onEditFocusChangeListener != null) {
            onEditFocusChangeListener.onFocusChange(hasFocus);
        }
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        // The other three drawables are passed back unchanged.
        setCompoundDrawables(d[0], d[1], visible ? clearDrawable : null, d[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // Without focus the icon stays hidden, even when text is set from code.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
