/*
 * Renders a view into a bitmap. When the content view is a TextView it gets the text; the view is
 * then measured at its natural size, laid out and drawn onto an ARGB_8888 canvas. setContentView
 * must be called before setBackground or makeIcon.
 */
package cn.renletor.starlink.mapapi.clusterutil.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

/** Draws a marker icon: a background behind a content view whose TextView shows the given text. */
public class IconGenerator {
    private final Context context;
    private View contentView;
    private TextView textView;

    public IconGenerator(Context context) {
        this.context = context;
    }

    public void setContentView(View view) {
        contentView = view;
        // Only a content view that is itself a TextView gets text; for any other view the text is
        // ignored.
        textView = view instanceof TextView ? (TextView) view : null;
    }

    public void setTextAppearance(int resId) {
        if (textView != null) {
            textView.setTextAppearance(context, resId);
        }
    }

    public void setBackground(Drawable background) {
        contentView.setBackground(background);
    }

    public Bitmap makeIcon(String text) {
        if (textView != null) {
            textView.setText(text);
        }
        // UNSPECIFIED lets the view take its natural wrap size.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(spec, spec);
        // At least 1 px each way, since a bitmap cannot be 0 wide or high; an empty, unpadded view
        // yields a 1×1 icon.
        int w = Math.max(1, contentView.getMeasuredWidth());
        int h = Math.max(1, contentView.getMeasuredHeight());
        contentView.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        contentView.draw(new Canvas(bitmap));
        return bitmap;
    }
}
