/*
 * Runs a photo flow for an activity. pickPictures or takePictures starts the gallery or the camera
 * for a result, startCropActivity or startCropActivitySkb send an image URI to UCrop with request
 * code 0x45, and handleCropResult or handleCropError handle what comes back. Each crop writes to
 * the same cropphoto.jpeg behind cropUri; camera output goes to tempPath, or from Android Q on to
 * the MediaStore row in androidQ_Uri. imgToBase64 rereads the cropped file as Base64 JPEG, and
 * closeCameraHelp recycles the bitmap field these methods share.
 */
package cn.renletor.starlink.camera;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.renletor.starlink.activity.CropActivity;
import cn.renletor.starlink.activity.SkbCropActivity;
import cn.renletor.starlink.util.Util;

import com.kevin.crop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CameraHelp {


    //request code
    public static final int CODE_GALLERY = 0;
    public static final int CODE_CAMERA = 1;

    private Activity context;
    private String dirPath;
    private String cropPath; //裁剪后存储
    public String tempPath;  //拍照和相册临时存储
    public Uri cropUri;           //裁剪存储Uri
    public Uri androidQ_Uri;      //Android Q版本拍照存储Uri

    private Bitmap bitmap = null;

    //初始化
    public CameraHelp(Activity context) {
        this.context = context;
        dirPath = Util.getPhotoDir();
        // Fixed names, so each capture or crop overwrites the previous file.
        tempPath = dirPath + "/tempphoto.jpeg";
        cropPath = dirPath + "/cropphoto.jpeg";
        cropUri = Uri.fromFile(new File(cropPath));
    }

    /**
     * 选择图片方法
     */
    public void pickPictures() {
        // Once the old crop is deleted, imgToBase64 finds no file and returns null until a new
        // crop is written.
        deleteTempPhotoFile(cropPath);
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        context.startActivityForResult(intent, CODE_GALLERY);
    }

    /**
     * 拍照方法
     */
    public void takePictures() {
        Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 适配android 10
            androidQ_Uri = createImageUri();
            takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, androidQ_Uri);
            takeIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            deleteTempPhotoFile(cropPath);
            //高版本拍照适配，使用FileProvider
            File tempFile = new File(tempPath);
            // The authority must match the app's declared FileProvider, and the grant flags let
            // the camera app write through the content URI.
            Uri contentUri = FileProvider.getUriForFile(context, "cn.renletor.starlink.fileprovider", tempFile);
            takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);//指定图片输出地址
            takeIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            //7.0以下使用原始方法
            takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempPath)));
        }
        context.startActivityForResult(takeIntent, CODE_CAMERA);
    }

    /**
     * 创建图片地址uri,用于保存拍照后的照片 Android 10以后使用这种方法
     */
    private Uri createImageUri() {
        String status = Environment.getExternalStorageState();
        // Uses internal media storage when external storage is not mounted.
        if (status.equals(Environment.MEDIA_MOUNTED)) { //判断是否有外部存储设备sdcard
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        }
        return context.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
    }

    /**
     * 打开截图界面
     */
    public void startCropActivity(Uri uri) {
        if (uri != null) {
            // A null URI is skipped without feedback; otherwise the result returns with request
            // code 0x45, limited to a square of at most 256 by 256 pixels.
            UCrop.of(uri, cropUri)
                    .withAspectRatio(1, 1)//设置裁剪框的宽高比例
                    .withMaxResultSize(256, 256) //设置输出的图片的最大宽高 图片分辨率1:1
                    .withTargetActivity(CropActivity.class) //自定义剪裁界面
                    .start(context, 0x45);
        }
    }
    public void startCropActivitySkb(Uri uri) {
        // Same destination and request code as startCropActivity, but with a 1080:630 frame and
        // its own crop screen.
        UCrop.of(uri, cropUri)
                .withAspectRatio(1080, 630)//设置裁剪框的宽高比例
                .withMaxResultSize(1080, 630) //设置输出的图片的最大宽高
                .withTargetActivity(SkbCropActivity.class) //自定义剪裁界面
                .start(context, 0x45);
    }

    /**
     * 剪切图片返回
     */
    public void handleCropResult(Intent data,ImageView imgView) {
        // From Android Q on, the photo lives in MediaStore, so only older versions delete the temp
        // capture file after the crop returns.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) deleteTempPhotoFile(tempPath);
        final Uri resultUri = UCrop.getOutput(data);
        if (null != resultUri) {
            try {
                // The decoded bitmap stays in the field until imgToBase64 replaces it or
                // closeCameraHelp recycles it.
                bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), resultUri);
                Bitmap circleBitmap = bitmap;
                imgView.setImageBitmap(circleBitmap);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 剪切图片失败返回
     */
    public void handleCropError(Intent data) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) deleteTempPhotoFile(tempPath);
        final Throwable cropError = UCrop.getError(data);
        if (cropError != null) {
            Toast.makeText(context, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 删除指定路径中的文件
     */
    private void deleteTempPhotoFile(String path) {

        File tempFile = new File(path);
        if (tempFile.exists() && tempFile.isFile()) {
            tempFile.delete();
        }
    }


    /**
     * Masks a bitmap to a circle: it clears to transparent, draws an opaque disc, then SRC_IN
     * keeps source pixels only inside the disc; a 256 by 256 input gets a disc centred at 128,128
     * with radius 127 and transparent corners.
     */
    public  static Bitmap getCircleBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        canvas.drawARGB(0, 0, 0, 0);

        paint.setColor(0xff424242);

        canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2,
                bitmap.getWidth() / 2 - 1, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
    /**
     * 把图片转变成Base64
     */
    public String imgToBase64() {
        // Rereads cropPath from disk on every call, replacing any bitmap left by handleCropResult;
        // a missing or undecodable file gives null.
        if(cropPath != null && cropPath.length() > 0){
            bitmap = readBitmap(cropPath);
        }
        if(null == bitmap){
            return null;
        }
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            // Quality 100, encoded with Base64.DEFAULT, which inserts line breaks into the text.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            byte[] imgBytes = out.toByteArray();
            return Base64.encodeToString(imgBytes, Base64.DEFAULT);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if(out != null){
                    out.flush();
                    out.close();
                }
                // The bitmap is recycled on every path, so afterwards the field holds a recycled
                // bitmap that closeCameraHelp only sets to null.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    //将图片的地址转化为bitMap
    private Bitmap readBitmap(String path){
        Bitmap map = null;
        try {
            // decodeFile returns null for a missing or unreadable file instead of throwing; the
            // catch covers anything else.
            map = BitmapFactory.decodeFile(path);
        } catch (Exception e) {
        }
        return map;
    }
    public void closeCameraHelp(){
        if(bitmap != null){
            if (bitmap.isRecycled()) {
                bitmap = null;
            } else {
                bitmap.recycle();
                bitmap = null;
            }
        }
    }
}
