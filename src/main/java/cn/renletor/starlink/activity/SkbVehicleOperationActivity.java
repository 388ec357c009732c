/*
 * Shows one vehicle's picture, model and number, taken from the "formParams" bundle, together with
 * a QR code image. The QR code is generated locally: a fixed string is encoded by QRCodeEncoder at
 * 200 dp. onCreate fills the view fields that resetControls looks up, so those fields need to be
 * assigned before the body of onCreate after super.onCreate runs. The back button closes the
 * screen, and onResume refreshes the tab bar.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.renletor.starlink.R;
import cn.renletor.starlink.account.SKBMyAccounts;
import cn.renletor.starlink.qr.QRCodeEncoder;
import cn.renletor.starlink.util.DisplayUtil;
import cn.renletor.starlink.util.httpClientUtils;
import cn.renletor.starlink.util.skb.BitmapTransfersBetweenBase64;
import cn.renletor.starlink.util.skb.ImageSizeConversion;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

public class SkbVehicleOperationActivity extends BaseFormActivity {

    public ImageView mBackButton;
    public ImageView mVehicleImage;
    public ConstraintLayout mShowCL;
    public ConstraintLayout mConstraintLayout1;
    public TextView mVehicleMoudle;
    public TextView mVehicleNumber;
    public ImageView mVehicleQrCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When recreated from saved state, it returns early, leaving images, text and listeners
        // unset.
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = getIntent();
        // Expects extras containing a "formParams" bundle with "VehicleImage", "VehicleMoudle" and
        // "VehicleNumber".
        Bundle params = intent.getExtras().getBundle("formParams");

        //照片自适应
        ImageSizeConversion.SizeAdapterHight(mVehicleImage.getLayoutParams(),mVehicleImage,1.7142857142857142);
        // With OpenImage set, the value is decoded as Base64; otherwise it is downloaded into the
        // view.
        if (SKBMyAccounts.OpenImage) {
            mVehicleImage.setImageBitmap(BitmapTransfersBetweenBase64.base64ToBitmap(params.getString("VehicleImage")));
        } else {
            httpClientUtils.getInstance().httpClientDownImage(this, params.getString("VehicleImage"), mVehicleImage);
        }
        mVehicleMoudle.setText(params.getString("VehicleMoudle"));
        mVehicleNumber.setText(params.getString("VehicleNumber"));
        //二维码
        String contentStr = "获取全局的授权ID";
        // This intent is never started. It only carries the encode type, data and QR_CODE format
        // to QRCodeEncoder.
        Intent intent1 = new Intent("com.google.zxing.client.android.ENCODE");
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent1.putExtra("ENCODE_TYPE", "TEXT_TYPE");
        intent1.putExtra("ENCODE_DATA", contentStr);
        intent1.putExtra("ENCODE_FORMAT", BarcodeFormat.QR_CODE.toString());
        QRCodeEncoder qrCodeEncoder;
        Bitmap bitmap = null;
        try {
            // The code is rendered 200 dp square, converted to pixels for this display.
            qrCodeEncoder = new QRCodeEncoder(SkbVehicleOperationActivity.this, intent1, DisplayUtil.dip2px(SkbVehicleOperationActivity.this, 200), false);
            bitmap = qrCodeEncoder.encodeAsBitmap();
            mVehicleQrCode.setImageBitmap(bitmap);
            mVehicleQrCode.setEnabled(true);
        } catch (WriterException e) {
            mVehicleQrCode.setEnabled(false);
            e.printStackTrace();
        }
        // A tap only writes a log line.
        mVehicleQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("跳转微信", "分享图片");
            }
        });

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SkbVehicleOperationActivity.this.finish();
            }
        });
    }

    @Override
    protected void resetControls() {
        super.resetControls();

        // Looks up every view this screen uses; onCreate dereferences them directly.
        mBackButton = (ImageView) this.findViewById(R.id.BackButton);
        mVehicleImage = (ImageView) this.findViewById(R.id.VehicleImage);
        mShowCL = (ConstraintLayout) this.findViewById(R.id.ShowCL);
        mConstraintLayout1 = (ConstraintLayout) this.findViewById(R.id.ConstraintLayout1);
        mVehicleMoudle = (TextView) this.findViewById(R.id.VehicleMoudle);
        mVehicleNumber = (TextView) this.findViewById(R.id.VehicleNumber);
        mVehicleQrCode = (ImageView) this.findViewById(R.id.VehicleQrCode);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tab bar is set again on each resume, not only on first display.
        this.setTabMenuBarSKB();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
