package cn.renletor.starlink.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Dialog whose whole content is one view (a loading spinner layout, or a view a builder made).
 */
public class LoadDialog extends Dialog {

    public LoadDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setView(View view) {
        setContentView(view);
    }

    public void setView(int layoutResId) {
        setContentView(layoutResId);
    }
}
