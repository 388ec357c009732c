/*
 * Runs a Baidu LocationClient until it delivers one usable position fix and reports the result to
 * a caller's Handler. It also holds static helpers for coordinate text formats, datum shifts and
 * rectangle checks. start optionally shows a LoadDialog, retires any earlier WatchDog thread,
 * restarts the client through enableMyLocation and then launches a new WatchDog. The mStop flag,
 * guarded by the instance lock, means a result is still awaited: onReceiveLocation stores the
 * first usable fix, posts SUCCESS and clears the flag, while the WatchDog posts TIMEOUT once its
 * seconds run out. stop sets the flag, shuts the client down, interrupts the watchdog and
 * dismisses the dialog.
 */
package cn.renletor.starlink.location;

import android.app.Activity;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.util.LoadDialog;
import cn.renletor.starlink.util.Log4z;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 加载现在位置
 * 
 */
public class MyLocationBaidu implements BDLocationListener
{
    /**
     * 定位製成功
     */
    public static final int SUCCESS = 100;
    /**
     * 定位機能disabled
     */
    public static final int DISABLED = 104;
    /**
     * 手動キャン
     */
    public static final int QUIT = 106;
    /**
     * 位置情報取得タイムアウト （再試行）
     */
    public static final int TIMEOUT = 102;
    /**
     * CDMAモードのときの想定精度
     */
    private static final float ACCURACY_CDMA = 2000;
    /**
     * Each area is read by isValidLocationSub as {minimum latitude, minimum longitude, maximum
     * latitude, maximum longitude}, in the same integer units that isValidLocation receives.
     */
    private static final int LOCATION_AREA_1[] = { 23916667, 122750000, 26916667, 139000000 };
    private static final int LOCATION_AREA_2[] = { 26916667, 127750000, 32166667, 139000000 };
    private static final int LOCATION_AREA_3[] = { 32166667, 128375000, 33416667, 139000000 };
    private static final int LOCATION_AREA_4[] = { 33416667, 129000000, 34833333, 139000000 };
    private static final int LOCATION_AREA_5[] = { 34833333, 131000000, 35666667, 139000000 };
    private static final int LOCATION_AREA_6[] = { 35666667, 132750000, 38500000, 139000000 };
    private static final int LOCATION_AREA_7[] = { 23916667, 139000000, 45666667, 149125000 };
    private LocationClient locationClient = null;
    /**
     * Holds the most recent fix accepted by onReceiveLocation. It is null until the first one
     * arrives, and start does not reset it.
     */
    private BDLocation lastFix = null;
    private Handler handler = null;
    private Activity context = null;
    private LoadDialog dlg = null;
    private WatchDog watchDog = null;
    /**
     * True while a fix is awaited. It is seeded by the constructor, set by stop, cleared by
     * onReceiveLocation when a fix is accepted, and read by WatchDog. volatile together with the
     * synchronized blocks keeps the listener thread and the watchdog thread in agreement.
     */
    private volatile boolean mStop = false;

    /**
     * b seeds mStop. With false, onReceiveLocation ignores every fix and the WatchDog never posts
     * TIMEOUT, so callers pass true to get a result.
     */
    public MyLocationBaidu(Activity context, Handler handler, boolean b)
    {
        this.context = context;
        this.handler = handler;
        mStop = b;
    }

	@Override
	public void onReceiveLocation(BDLocation location)
	{
		// Fixes whose type is not GPS, network or offline are dropped without touching mStop, so
		// the client keeps scanning once a second until a usable fix arrives or the timeout
		// passes.
		int type = location.getLocType();
		if (type != BDLocation.TypeGpsLocation && type != BDLocation.TypeNetWorkLocation
				&& type != BDLocation.TypeOffLineLocation) {
			return;
		}
		// Locks the same monitor that WatchDog uses, so the check-and-clear of mStop cannot
		// interleave with the timeout check. The message carries no object, so receivers read the
		// fix back through getLastFix or getMyLocation.
		synchronized (this) {
			if (mStop) {
				mStop = false;
				String string = "location.getLatitude():" + location.getLatitude() + ",location.getLongitude():"
						+ location.getLongitude();
				Log4z.debug(new String[] { string });
				lastFix = location;
				handler.sendMessage(Message.obtain(handler, SUCCESS, null));
			}
		}
	}

    /**
     * ダイアログ表示付き開始処理
     * @param dialog ダイアログを表示する
     * @param timeout タイムアウト秒
     */
    public void start(boolean dialog, int timeout)
    {
        // Defaults to a cancelable dialog and bd09ll coordinates.
        start(dialog, true, timeout, false);
    }

	/**
	 * ダイアログ表示付き開始処理
	 * @param dialog ダイアログを表示する
	 * @param timeout タイムアウト秒
	 * @param isGcj gcj02座標で取得する
	 */
    public void start(boolean dialog, int timeout, Boolean isGcj)
    {
        // isGcj is unboxed in enableMyLocation, so passing null throws NullPointerException.
        start(dialog, true, timeout, isGcj);
    }

    /**
     * 開始処理
     * @param dialog ダイアログを表示する
     * @param cancelable キャンセル可能
     * @param timeout タイムアウト秒
     * @param isGcj gcj02座標で取得する
     */
    private void start(boolean dialog, boolean cancelable, int timeout, Boolean isGcj)
    {
        // プログレスダイアログを生成
        dlg = null;
        if (dialog) {
            Resources res = context.getResources();
            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.gps_dialog, null);
            ProgressBar pb = (ProgressBar) layout.findViewById(R.id.progress);
            TextView tv = (TextView) layout.findViewById(R.id.message);
            Button btn = (Button) layout.findViewById(R.id.progress_cancel);
            // キャンセルボタン
            if (!cancelable) {
                btn.setVisibility(View.GONE);
            }
            // The listener reads the dlg field at click time, so it cancels whichever dialog is
            // current then.
            btn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dlg.cancel();
                }
            });

            dlg = new LoadDialog(context, R.style.loadDialog);
            dlg.setView(R.layout.layout_loading);
            // The dialog is shown only while the activity window is active; otherwise it is
            // created but stays hidden.
            if (context.getWindow().isActive()) {
                dlg.show();
            }
        }

        // 前回の監視スレッドの終了を待つ
        if (watchDog != null) {
            // Interrupting the old thread makes its sleep throw, so it returns without reporting;
            // the join then waits up to 3000 ms. The field is cleared only if the thread really
            // ended, and it is overwritten below either way.
            boolean joined = false;
            try {
                watchDog.interrupt();
                watchDog.join(3000);
                joined = !watchDog.isAlive();
            }
            catch (InterruptedException e1) {
            }
            finally {
                if (joined) {
                    watchDog = null;
                }
            }
        }
        // The client restarts before the new WatchDog is created, so the timeout counts from when
        // scanning begins.
        enableMyLocation(isGcj);
        Log4z.trace("### MyLocationBaidu.start");
        // タイムアウト監視開始
        watchDog = new WatchDog(timeout);
        watchDog.start();
    }

    /**
     * 現在位置取得を開始する
     */
    public synchronized void enableMyLocation(Boolean isGcj)
    {
        // Stops any previous client, then creates and starts a new one.
        disableMyLocation();
        // A new client is built on every call with this object as its listener. A scan span of
        // 1000 ms keeps fixes arriving each second until disableMyLocation stops it.
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开GPS
        // Chooses the coordinate system in which the SDK reports latitude and longitude, which
        // later flows into getMyLocation.
        if (isGcj) {
            option.setCoorType("gcj02");// 设置返回值的坐标类型。
        }
        else {
            option.setCoorType("bd09ll");// 设置返回值的坐标类型。
        }

        option.setScanSpan(1000);// 设置定时定位的时间间隔。单位ms
        locationClient.setLocOption(option);
        locationClient.start();// 调用开始定位方法
    }

    /**
     * 停止
     */
    public void stop(boolean mStop)
    {
        // The stored value decides whether a fix callback that is still in flight gets reported.
        // stop(false) makes onReceiveLocation ignore it.
        this.mStop = mStop;
        disableMyLocation();
        // watchDog is dereferenced directly, so start must have run at least once before stop is
        // called.
        watchDog.interrupt();

        // Mirrors the condition under which start shows the dialog.
        if (dlg != null && dlg.isShowing() && context.getWindow().isActive()) {
            dlg.dismiss();
        }
    }

    /**
     * 停止
     */
    public synchronized void disableMyLocation()
    {
        // Nulling the field makes a repeated call do nothing.
        if (locationClient != null) {
            Log4z.trace("### MyLocationBaidu.stop");
            locationClient.stop();
            locationClient = null;
        }
    }

    public BDLocation getLastFix()
    {
        return lastFix;
    }

    /**
     * 現在地を返す
     * @return
     */
    public LatLng getMyLocation()
    {
        if (lastFix == null) {
            return null;
        }
        // The values are returned as the SDK gave them, in the coordinate type chosen at start.
        return new LatLng(lastFix.getLatitude(), lastFix.getLongitude());
    }

    public BDLocation getBDLocation()
    {
        if (lastFix == null) {
            return null;
        }
        return lastFix;
    }

    /**
     * まずは使用する前に、getLastFix()で測位が完了しているか確認するべき(｢Location｣がnullでないかどうか)
     * @return 測位誤差、成功するまで、または誤差情報がない場合は0を返す
     */
    public float getAccuracy()
    {
        if (getLastFix() != null) {
            if (getLastFix().hasRadius()) {
                return getLastFix().getRadius();
            }
        }
        return 0.0f;
    }

    /**
     * 度.分.秒.10分の1秒形式の文字列を1/1000000度単位の値に変換する
     * @param s 緯度または経度（度.分.秒.10分の1秒）
     * @param string1 未使用
     * @return String 変換した値
     */
    public static String getLocationValue(String s, String string1)
    {
        String[] ayString = s.replace("+", "").split("\\.");
        BigDecimal bigDecimal = new BigDecimal("0.000000");
        if (ayString.length == 4) {
            BigDecimal bigDecimal2 = new BigDecimal(ayString[0]);
            if (ayString[1].startsWith("0"))
                ayString[1] = ayString[1].substring(1);
            BigDecimal bigDecimal3 = new BigDecimal(ayString[1]);
            if (ayString[2].startsWith("0"))
                ayString[2] = ayString[2].substring(1);
            if (ayString[3].length() < 3)
                ayString[3] = ayString[3] + "0";
            BigDecimal bigDecimal4 = new BigDecimal(ayString[2] + "." + ayString[3]);
            BigDecimal bigDecimal5 = new BigDecimal("3600");
            BigDecimal ml = new BigDecimal("60");
            // Both divisions truncate instead of rounding.
            bigDecimal = bigDecimal2.multiply(bigDecimal5).add(bigDecimal3.multiply(ml)).add(bigDecimal4)
                    .divide(bigDecimal5, 6, BigDecimal.ROUND_DOWN).multiply(new BigDecimal("1000000")).divide(new BigDecimal("1"), 0, BigDecimal.ROUND_DOWN);
        }
        // The pattern has no decimals and no grouping, so the scaled value prints as plain digits,
        // e.g. "35689027".
        DecimalFormat formatter = new DecimalFormat("#########");
        return formatter.format(bigDecimal);
    }

    private static String convertDegreeToDMS(String s, int length)
    {
        String ret = "";
        BigDecimal integer = new BigDecimal(s);
        if (integer.compareTo(new BigDecimal("0")) < 0) {
            integer = integer.multiply(new BigDecimal("-1"));
        }
        DecimalFormat df = new DecimalFormat("###");
        DecimalFormat df2 = new DecimalFormat("00");
        DecimalFormat df3 = new DecimalFormat("00.00");
        DecimalFormat df4 = new DecimalFormat("00.000");
        BigDecimal bdNum = integer.divide(new BigDecimal("1000000"), 6, BigDecimal.ROUND_DOWN);
        BigDecimal bd1 = bdNum.divide(new BigDecimal("1"), 0, BigDecimal.ROUND_DOWN);
        BigDecimal bd2 = bdNum.subtract(bd1).multiply(new BigDecimal("60"));
        BigDecimal bd3 = bd2.divide(new BigDecimal("1"), 0, BigDecimal.ROUND_DOWN);
        BigDecimal bd4 = bd2.subtract(bd3).multiply(new BigDecimal("60"));
        switch (length) {
        case 2:
            ret = df.format(bd1) + "." + df2.format(bd3) + "." + df3.format(bd4);
            break;
        case 3:
            ret = df.format(bd1) + "." + df2.format(bd3) + "." + df4.format(bd4);
            break;
        default:
            break;
        }
        return ret;
    }

    public static String getLatitudeStr(String latitude, boolean isHem, int length)
    {
        String ret = "";
        Double lat = Double.parseDouble(latitude);
        String strLatiMsec = convertDegreeToDMS(latitude, length);
        if (isHem) {
            if (lat >= 0)
                strLatiMsec = "N" + strLatiMsec;
            else
                strLatiMsec = "S" + strLatiMsec;
        }
        else {
            if (lat >= 0)
                strLatiMsec = "+" + strLatiMsec;
            else
                strLatiMsec = "-" + strLatiMsec;
        }
        ret = strLatiMsec;
        Log4z.trace("### latitude: " + latitude + " > " + ret);
        return ret;
    }

    /**
     * Uses the same scheme as getLatitudeStr, with E and W in place of N and S.
     */
    public static String getLongitudeStr(String longitude, boolean isHem, int length)
    {
        String ret = "";
        Double lon = Double.parseDouble(longitude);
        String strLongMsec = convertDegreeToDMS(longitude, length);
        if (isHem) {
            if (lon >= 0)
                strLongMsec = "E" + strLongMsec;
            else
                strLongMsec = "W" + strLongMsec;
        }
        else {
            if (lon >= 0)
                strLongMsec = "+" + strLongMsec;
            else
                strLongMsec = "-" + strLongMsec;
        }
        ret = strLongMsec;
        Log4z.trace("### longitude: " + longitude + " > " + ret);
        return ret;
    }

    /**
     * 世界測地系から日本測地系へ変換.
     * @param location 世界測地系の座標
     * @return 日本測地系の座標
     */
    public static Location convertToTokyoDatum(Location location)
    {
        // Applies a linear shift in degrees, where x is latitude and y is longitude; 35.0, 139.0
        // becomes about 34.996714, 139.003114. The result is a new Location holding only latitude
        // and longitude, so time, accuracy and other input fields are not carried over.
        final double x = location.getLatitude();
        final double y = location.getLongitude();

        //アプリ独自計算式
        final double px = x + x * 0.00010696 - y * 0.000017467 - 0.004602;
        final double py = y + x * 0.000046047 + y * 0.000083049 - 0.010041;

        Location ret = new Location(LocationManager.GPS_PROVIDER);
        ret.setLatitude(px);
        ret.setLongitude(py);

        return ret;
    }

    /**
     * 日本測地系から世界測地系へ変換.
     * @param location 日本測地系の座標
     * @return 世界測地系の座標
     */
    public static Location convertToWorldDatum(Location location)
    {
        // Applies the opposite linear shift with its own coefficients, and likewise returns a new
        // Location holding only latitude and longitude.
        final double px = location.getLatitude();
        final double py = location.getLongitude();

        //アプリ独自計算式
        final double x = px - px * 0.00010695 + py * 0.000017464 + 0.0046017;
        final double y = py - px * 0.000046038 - py * 0.000083043 + 0.010040;

        Location ret = new Location(LocationManager.GPS_PROVIDER);
        ret.setLatitude(x);
        ret.setLongitude(y);

        return ret;
    }

    /**
     * 日本国内かどうか
     * 日本国内の緯度経度の四角形領域判定
     * @param latitude 緯度
     * @param longitude 経度
     * @return 有効な場合、true
     */
    public static boolean isValidLocation(int latitude, int longitude)
    {
        // The rectangles are tried in order and the first one containing the point returns true;
        // since the result is an OR, order does not change it.
        if (isValidLocationSub(LOCATION_AREA_1, latitude, longitude))
            return true;
        if (isValidLocationSub(LOCATION_AREA_2, latitude, longitude))
            return true;
        if (isValidLocationSub(LOCATION_AREA_3, latitude, longitude))
            return true;
        if (isValidLocationSub(LOCATION_AREA_4, latitude, longitude))
            return true;
        if (isValidLocationSub(LOCATION_AREA_5, latitude, longitude))
            return true;
        if (isValidLocationSub(LOCATION_AREA_6, latitude, longitude))
            return true;
        if (isValidLocationSub(LOCATION_AREA_7, latitude, longitude))
            return true;
        return false;
    }

    private static boolean isValidLocationSub(int[] area, int latitude, int longitude)
    {
        int alat = area[0];
        int alon = area[1];
        int blat = area[2];
        int blon = area[3];
        // Every edge is inclusive, so a point on a border shared by two areas matches.
        if ((alat <= latitude && latitude <= blat) && (alon <= longitude && longitude <= blon)) {
            return true;
        }
        return false;
    }

    /**
     * Performs timeout one-second sleeps, then checks mStop under the outer instance's lock. A
     * timeout of 0 or less skips the loop and checks at once; a timeout of 30 checks after about
     * 30 seconds.
     */
    private class WatchDog extends Thread
    {
        private int checkMax = 0;

        public WatchDog(int timeout)
        {
            checkMax = timeout;
        }

        @Override
        public void run()
        {
            // An interrupt ends the watchdog without checking mStop.
            for (int i = 0; i < checkMax; i++) {
                try {
                    Thread.sleep(CHECK_INTERVAL);
                }
                catch (InterruptedException e) {
                    return;
                }
            }
            // まだ位置を受信していない場合のみタイムアウトを通知
            synchronized (MyLocationBaidu.this) {
                // mStop is not cleared here, so a fix arriving after TIMEOUT still posts SUCCESS.
                if (mStop) {
                    handler.sendMessage(Message.obtain(handler, TIMEOUT, null));
                }
            }
        }

        private static final int CHECK_INTERVAL = 1 * 1000;
    }

    /**
     * 谷歌坐标转百度坐标
     * @param gp
     * @return
     */
    public static LatLng convertBaiduGeoPoint(LatLng gp)
    {
        // A new converter is built per call, with COMMON as the source type and the point passed
        // in unchanged.
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.COMMON);
        converter.coord(gp);
        return converter.convert();
    }

}
