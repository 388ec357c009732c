/*
 * Shows one image, downloaded from a URL passed in the launching intent and scaled to the screen
 * width. onCreate reads the URL from the formParams bundle and starts the download. The listener
 * scales a successful bitmap with zoomImage and puts it into the content view bound in
 * resetControls, while the back image closes the activity.
 */
package cn.renletor.starlink.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.util.httpClientUtils;

public class FreeMaintenanceActivity extends BaseFormActivity {

    private String URl;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is recreated from saved state, the URL is not read again and the
        // download is not restarted.
        if (savedInstanceState != null) {
            return;
        }
        Bundle bundle = getIntent().getExtras();
        Bundle bundle1 = bundle.getBundle("formParams");
        if (bundle1 != null) {
           URl = bundle1.getString("URL");
        }


        // The callback writes to image_context, so resetControls must have bound it before a
        // successful result arrives; a failed download (bool false) leaves the view as it was.
        httpClientUtils.getInstance().httpClientDownImage(this, URl, new httpClientUtils.OnHttpDataBitmapListener() {

            @Override
            public void setData(boolean bool, Bitmap data) {
                if (bool) {
                    Bitmap bitmap = zoomImage(data);
                    image_context.setImageBitmap(bitmap);
                }
            }
        });
    }


    private ImageView image_back;
    private ImageView image_context;

    @Override
    protected void resetControls() {
        super.resetControls();
        image_back = (ImageView) findViewById(R.id.free_images_back);
        image_context = (ImageView) findViewById(R.id.free_image_context);

        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * Scales the bitmap so that its width matches the display width, using the same factor on both
     * axes so the aspect ratio holds.
     */
    public Bitmap zoomImage(Bitmap bgimage) {

        WindowManager manager = (WindowManager)getSystemService(WINDOW_SERVICE);
        float newWidth = manager.getDefaultDisplay().getWidth();

        float width = bgimage.getWidth();
        float height = bgimage.getHeight();

        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        //缩放图片动作
        float scaleWidht = (newWidth / width);
        // For example, a 540x300 bitmap on a 1080-pixel-wide display gets a factor of 2.0 and
        // becomes 1080x600.
        matrix.postScale(scaleWidht, scaleWidht);

        // Passing the full source rectangle applies the matrix to the whole image, and the final
        // true filters the result for smoother scaling.
        return Bitmap.createBitmap(bgimage, 0, 0, (int)width, (int)height, matrix, true);

    }
}
