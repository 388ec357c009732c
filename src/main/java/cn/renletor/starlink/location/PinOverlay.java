/*
 * A map overlay for one pin with an address label. The constructor loads marker bitmaps for a
 * PinType and sizes the label from the screen density. setAddress wraps the address into lines
 * that fit the label, and the stored marker and label rectangles answer tap hit tests. clear
 * resets the point, the address, the wrapped lines and both rectangles.
 */
package cn.renletor.starlink.location;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;

import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

/**
 * PinOverlay
 *
 */
public class PinOverlay extends Overlay
{
    private GestureDetector gestureDetector = null;
    private Bitmap icon = null;
    private Bitmap iconShadow = null;
    /**
     * Derived in the constructor from the icon size; a 40x60 icon gives -20 and -60.
     */
    private int offsetX = 0;
    private int offsetY = 0;
    // タッチ判定のためにマーカのスクリーン座標上の範囲を保持する
    private int markerLeft = 0;
    private int markerTop = 0;
    private int markerRight = 0;
    private int markerBottom = 0;
    // タッチ判定のためにラベルのスクリーン座標上の範囲を保持する
    private int labelLeft = 0;
    private int labelTop = 0;
    private int labelRight = 0;
    private int labelBottom = 0;

    // 座標
    private LatLng geoPoint = null;
    // 住所
    private String address = "";
    // フォーマットした住所
    private ArrayList<String> addresses = null;
    // ラベル背景
    private Drawable balloon = null;
    // ラベル幅
    private int labelWidth = 0;
    // ラベルの文字サイズ
    private float messageSize = 0f;
    // ラベルの文字１列の高さ
    private int messageHeight = 0;
    // ラベルの住所表示上からの距離
    private int messagePaddingTop = 0;
    // ラベルの住所表示の左の距離
    private int messagePaddingSide = 0;
    // ラベルの住所表示の下の距離
    private int messagePaddingBottom = 0;
    // ラベル表示の有無
    private boolean balloonEnabled = true;

    // 種別
    public enum PinType {
        // 現在地と中心位置 
        MYLOCATION,
        // ラストスポット
        SPOT
    };

    /**
     * Defaults to a MYLOCATION pin and AppMain's scaled density.
     */
    public PinOverlay(Resources res, GestureDetector detector)
    {
        this(res, detector, PinType.MYLOCATION, AppMain.getScaledDensity());
    }

    public PinOverlay(Resources res, GestureDetector detector, PinType type,
            float scaledDensity)
    {
        super();
        gestureDetector = detector;
        balloonEnabled = true;

        // リソースからDrawableをビットマップ化する
        if (type == PinType.MYLOCATION) {
            icon = BitmapFactory.decodeResource(res,
                    R.drawable.marker_purple);
            iconShadow = BitmapFactory.decodeResource(res,
                    R.drawable.marker_shadow);
        }
        else if (type == PinType.SPOT) {
            icon = BitmapFactory.decodeResource(res,
                    R.drawable.marker_red);
            iconShadow = BitmapFactory.decodeResource(res,
                    R.drawable.marker_shadow);
        }
        // マーカの下端中央を座標に合わせる
        offsetX = 0 - icon.getWidth() / 2;
        offsetY = 0 - icon.getHeight();

        // ラベル画像の定義
        balloon = res.getDrawable(R.drawable.balloon);
        // デンシティに合わせて、ラベル画像の乗数と縦幅と横幅を設定
        messageSize = 18f * scaledDensity;
        labelWidth = (int) (280f * scaledDensity);
        messageHeight = (int) (22f * scaledDensity);
        messagePaddingTop = (int) (24f * scaledDensity);
        messagePaddingSide = (int) (10f * scaledDensity);
        messagePaddingBottom = (int) (8f * scaledDensity);
    }

    public void setPoint(LatLng newPoint)
    {
        geoPoint = newPoint;
    }

    public LatLng getPoint()
    {
        return geoPoint;
    }

    public void setAddress(String address)
    {
        // The old list is emptied and replaced by a freshly wrapped one. Because wrapping uses
        // messageSize and labelWidth, the constructor must have set them first.
        this.address = address;
        if (addresses != null) {
            addresses.clear();
        }
        addresses = getFormattedAddress();
    }

    public String getAddress()
    {
        return address;
    }

    public void setBalloonEnabled(boolean enabled)
    {
        balloonEnabled = enabled;
    }

    public boolean isBalloonEnabled()
    {
        return balloonEnabled;
    }

    public void clear()
    {
        // address becomes null rather than the initial empty string, so getAddress returns null
        // until setAddress runs again.
        geoPoint = null;
        address = null;
        if (addresses != null) {
            addresses.clear();
            addresses = null;
        }
        // With every bound at zero, both tap tests match only the point (0,0).
        markerLeft = 0;
        markerTop = 0;
        markerRight = 0;
        markerBottom = 0;
        labelLeft = 0;
        labelTop = 0;
        labelRight = 0;
        labelBottom = 0;
    }

    // 座標点がマーカ中に含まれたかどうかを返す
    public boolean isMarkerTapped(int x, int y)
    {
        // Every edge is inclusive; the test uses whatever values the marker fields last held.
        if (markerLeft <= x && x <= markerRight && markerTop <= y
                && y <= markerBottom) {
            return true;
        }
        return false;
    }

    // 座標点がタッチしたラベル中に含まれたかどうかを返す
    public boolean isLabelTapped(int x, int y)
    {
        if (labelLeft <= x && x <= labelRight && labelTop <= y
                && y <= labelBottom) {
            return true;
        }
        return false;
    }

    // 外枠からはみ出ているかまとめてチェック出力する
    private ArrayList<String> getFormattedAddress()
    {
        ArrayList<String> formattedAddress = new ArrayList<String>();
        Paint paintMessage = new Paint();
        // 文字サイズを設定
        paintMessage.setTextSize(messageSize);
        // アンチエイリアシングのスイッチ
        paintMessage.setAntiAlias(true);
        // 改行処理
        float maxTextWidth = labelWidth - messagePaddingSide * 2;
        // A compare result below 1 means the whole text is no wider than the available space, so
        // it stays one line. At density 1 that space is 280 - 2*10 = 260 pixels.
        if (Float.compare(paintMessage.measureText(address),maxTextWidth)<1){
            formattedAddress.add(address);
        }
        else {
            // i marks where the current line starts, and j grows one character at a time. When
            // text[i, j) first exceeds the width, text[i, j-1) is emitted and the overflowing
            // character begins the next line. Example with 100-pixel characters and 260 pixels of
            // space: "ABCDEFG" yields "AB", "CD", "EF" and then "G".
            final int lenght = address.length();
            int i = 0; // 開始カウンタ
            int j = 1; // 終了カウンタ
            while (j <= lenght) {
                if (Float.compare(
                        paintMessage
                                .measureText(address, i, j),
                        maxTextWidth) > 0) {
                    formattedAddress.add(address.substring(i, j - 1));
                    // At the last character an overflow means that character gets a line of its
                    // own, because the loop ends right after.
                    if (j == lenght) {
                        formattedAddress.add(address
                                .substring(j - 1, j));
                    }
                    i = j - 1;
                } else {
                    // Without an overflow at the end, the remainder text[i, length) becomes the
                    // final line.
                    if (j == lenght) {
                        formattedAddress.add(address.substring(i, j));
                    }
                }
                j++;
            }
        }
        return formattedAddress;
    }
}
