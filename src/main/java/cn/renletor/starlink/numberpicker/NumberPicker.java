/*
 * Adapts the platform NumberPicker to range, current-value and change-listener calls, passing this
 * subclass rather than the base widget to the listener.
 */
package cn.renletor.starlink.numberpicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A number wheel with a range, a current value and a change listener, on the platform picker.
 */
public class NumberPicker extends android.widget.NumberPicker {
	public interface OnChangedListener {
		void onChanged(NumberPicker picker, int oldVal, int newVal);
	}

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The minimum is set before the maximum; the platform widget adjusts the current value to fit
	 * each new bound.
	 */
	public void setRange(int start, int end) {
		setMinValue(start);
		setMaxValue(end);
	}

	public void setCurrent(int current) {
		setValue(current);
	}

	public int getCurrent() {
		return getValue();
	}

	/**
	 * The listener is called on every value change, so it must not be null; a later call replaces
	 * the earlier listener.
	 */
	public void setOnChangeListener(final OnChangedListener listener) {
		setOnValueChangedListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
				listener.onChanged(NumberPicker.this, oldVal, newVal);
			}
		});
	}
}
