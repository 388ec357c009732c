// Stand-in for Android-PickerView's BasePickerView: a panel at the bottom of a dimmed full-size layer, shown in the
// decor view (the activity's content unless one was set) or in a dialog, with outside-tap and back-key dismissal.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.contrarywind.view.WheelView;

public class BasePickerView {
    protected final PickerOptions options;
    protected final FrameLayout rootView;
    protected final LinearLayout content;
    private final View customView;
    private LinearLayout wheelRow;
    private Dialog dialog;
    private OnDismissListener onDismissListener;
    private boolean keyBackCancelable = true;

    protected BasePickerView(PickerOptions options) {
        this.options = options;
        rootView = new FrameLayout(options.context);
        content = new LinearLayout(options.context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(options.bgColor);
        content.setClickable(true);
        rootView.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            options.dialog ? Gravity.CENTER : Gravity.BOTTOM));
        if (!options.dialog) {
            rootView.setBackgroundColor(0x60000000);
        }
        rootView.setOnClickListener(v -> {
            if (options.cancelable) {
                dismiss();
            }
        });
        rootView.setFocusableInTouchMode(true);
        rootView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && keyBackCancelable && isShowing()) {
                dismiss();
                return true;
            }
            return false;
        });
        if (options.layoutRes != 0) {
            customView = LayoutInflater.from(options.context).inflate(options.layoutRes, content, false);
            content.addView(customView);
            if (options.customListener != null) {
                options.customListener.customLayout(customView);
            }
        } else {
            customView = null;
            LinearLayout bar = new LinearLayout(options.context);
            TextView cancel = button("Cancel");
            cancel.setOnClickListener(v -> dismiss());
            TextView submit = button("OK");
            submit.setOnClickListener(v -> {
                returnData(submit);
                dismiss();
            });
            bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            content.addView(bar);
        }
    }

    private TextView button(String text) {
        TextView b = new TextView(options.context);
        b.setText(text);
        b.setGravity(Gravity.CENTER);
        b.setPadding(0, 24, 0, 24);
        return b;
    }

    /** Hands the current selection to the builder's select listener. */
    void returnData(View clicked) {
    }

    /** The wheel with this id name in the custom layout, else a new wheel in the picker's own row. */
    protected WheelView wheel(String idName, boolean shown) {
        View found = null;
        if (customView != null) {
            int id = options.context.getResources().getIdentifier(idName, "id", options.context.getPackageName());
            found = id == 0 ? null : customView.findViewById(id);
        }
        if (found instanceof WheelView || !shown) {
            if (found != null) {
                found.setVisibility(shown ? View.VISIBLE : View.GONE);
            }
            return found instanceof WheelView ? style((WheelView) found) : null;
        }
        if (wheelRow == null) {
            wheelRow = new LinearLayout(options.context);
            content.addView(wheelRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        WheelView w = style(new WheelView(options.context));
        wheelRow.addView(w, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return w;
    }

    private WheelView style(WheelView w) {
        w.setTextSize(options.textSizeContent);
        w.setTextColorCenter(options.textColorCenter);
        w.setTextColorOut(options.textColorOut);
        w.setDividerColor(options.dividerColor);
        w.setItemsVisibleCount(options.itemsVisibleCount);
        w.setLineSpacingMultiplier(options.lineSpacingMultiplier);
        w.setAlphaGradient(options.alphaGradient);
        w.setCyclic(options.cyclic);
        return w;
    }

    public void show() {
        show(true);
    }

    /**
     * withAnim is ignored here and the panel appears at once; the library's picker plays its
     * in-animation when it is true.
     */
    public void show(boolean withAnim) {
        if (isShowing()) {
            return;
        }
        if (options.dialog) {
            dialog = new Dialog(options.context);
            dialog.setCancelable(keyBackCancelable);
            dialog.setCanceledOnTouchOutside(options.cancelable);
            dialog.setContentView(rootView);
            dialog.setOnDismissListener(d -> dismissed());
            dialog.show();
            return;
        }
        ViewGroup decor = options.decorView;
        if (decor == null && options.context instanceof Activity) {
            decor = ((Activity) options.context).findViewById(android.R.id.content);
        }
        decor.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.requestFocus();
    }

    public boolean isShowing() {
        return options.dialog ? dialog != null && dialog.isShowing() : rootView.getParent() != null;
    }

    /**
     * The panel is removed at once here; the library's picker first plays its out-animation when
     * animation is on.
     */
    public void dismiss() {
        if (options.dialog) {
            if (dialog != null) {
                dialog.dismiss();
            }
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
            dismissed();
        }
    }

    private void dismissed() {
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }

    public BasePickerView setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
        return this;
    }

    public void setKeyBackCancelable(boolean cancelable) {
        keyBackCancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }
}
