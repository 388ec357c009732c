/*
 * Full-screen popup that shows a zoomable image built from a string given to the constructor, and
 * closes when either the image or the back icon is tapped. init inflates the layout, decodes the
 * string into the bitmap field and sets up the window. dismiss then recycles that bitmap, so the
 * popup should not be shown again after it has been dismissed.
 */
package cn.renletor.starlink.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.renletor.starlink.R;
import cn.renletor.starlink.util.GZipUtils;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * 电子保修卡图片查看
 */
public class ElectronicWarrantyCardPopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Kept only so dismiss can recycle it; stays null when no image string was given.
     */
    private Bitmap bitmap ;
    public ElectronicWarrantyCardPopupWindow(Context context, String bitmap) {
        super(context);
        init(context,bitmap);
    }

    private void init(Context context, String b) {
        View popview = LayoutInflater.from(context).inflate(R.layout.activity_electronicwarrantycard, null);
        PhotoView imageView = popview.findViewById(R.id.pv_ewc);
        ImageView img_back = popview.findViewById(R.id.img_ewc_back);
        img_back.setOnClickListener(this);
        imageView.setOnClickListener(this);
        // A null or empty string leaves the PhotoView empty. Otherwise GZipUtils turns the string
        // into bytes and BitmapFactory decodes them; undecodable bytes give a null bitmap and no
        // image.
        if (b!= null && !b.equals("")) {
            byte[] bytes = GZipUtils.decompressionToString(b);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            imageView.setImageBitmap(bitmap);
        }
        setContentView(popview);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // Focusable with outside touches off, so the full-screen window takes input until one of
        // the two views is tapped.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        setOutsideTouchable(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_ewc_back:
                dismiss();
                break;
            case R.id.pv_ewc:
                dismiss();
            default:
        }
    }
    /**
     * The window is closed first and only then is the bitmap recycled, so the PhotoView does not
     * draw a recycled bitmap while still on screen.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if(bitmap!= null){
            bitmap.recycle();
        }
    }
}
