// Stand-in for com.kevin.crop's TransformImageView: an ImageView drawn through a matrix, loading its image from a URI
// and reporting load, scale and rotation to its listener.
package com.kevin.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

public class TransformImageView extends ImageView {
    protected final Matrix matrix = new Matrix();
    protected Bitmap bitmap;
    protected TransformImageListener listener;

    public TransformImageView(Context context) {
        this(context, null);
    }

    public TransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        this.listener = listener;
    }

    /** Decodes the image now; the listener hears of it once the current message is done (it may be set just after). */
    public void setImageUri(Uri uri) throws Exception {
        Exception failure = null;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                failure = new IllegalArgumentException("Bitmap could not be decoded from " + uri);
            }
        } catch (Exception e) {
            failure = e;
        }
        final Exception result = failure;
        if (result == null) {
            setImageBitmap(bitmap);
        }
        post(() -> {
            if (listener != null) {
                if (result == null) {
                    listener.onLoadComplete();
                } else {
                    listener.onLoadFailure(result);
                }
            }
        });
    }

    protected void apply() {
        setImageMatrix(matrix);
        invalidate();
    }

    public interface TransformImageListener {
        void onLoadComplete();

        void onLoadFailure(Exception e);

        void onRotate(float currentAngle);

        void onScale(float currentScale);
    }
}
