/*
 * Tracks the latest location fix as a LocationListener and runs a timed wait around it, with
 * static helpers for coordinates. start and startWithQuitOption can show a loading dialog, wait up
 * to 3 s for any previous WatchDog, then call enableMyLocation, which records the provider and
 * returns myLocationEnabled. Only if that is true do they start a new WatchDog that polls once a
 * second up to checkMax times. The static helpers treat coordinates as integer microdegrees
 * (degrees × 1,000,000), converting to and from dotted degree-minute-second strings, shifting
 * between datums and testing membership in fixed rectangles.
 */
package cn.renletor.starlink.location;

import android.app.Activity;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.BaseFormActivity;
import cn.renletor.starlink.util.LoadDialog;
import cn.renletor.starlink.util.Log4z;

import com.baidu.mapapi.model.LatLng;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class MyLocation implements LocationListener {
	public static final int OUT_OF_SERVICE = 0;
	public static final int SUCCESS_GPS = 100;
	public static final int SUCCESS_NETWORK = 101;
	public static final int TIMEOUT_GPS = 102;
	public static final int TIMEOUT_NETWORK = 103;
	public static final int DISABLED_GPS = 104;
	public static final int DISABLED_NETWORK = 105;
	public static final int QUIT_GPS = 107;
	public static final int QUIT_NETWORK = 106;



	private static final float ACCURACY_CDMA				= 2000.f;
		
	/**
	 * Each row is one inclusive rectangle in microdegrees; isValidLocation accepts a point inside
	 * any of the seven. Neighbouring rows share edges, e.g. AREA_1's maximum latitude is AREA_2's
	 * minimum.
	 */
	private static final int[] LOCATION_AREA_1 = {23916667, 122750000, 26916667, 139000000};
	private static final int[] LOCATION_AREA_2 = {26916667, 127750000, 32166667, 139000000};
	private static final int[] LOCATION_AREA_3 = {32166667, 128375000, 33416667, 139000000};
	private static final int[] LOCATION_AREA_4 = {33416667, 129000000, 34833333, 139000000};
	private static final int[] LOCATION_AREA_5 = {34833333, 131000000, 35666667, 139000000};
	private static final int[] LOCATION_AREA_6 = {35666667, 132750000, 38500000, 139000000};
	private static final int[] LOCATION_AREA_7 = {23916667, 139000000, 45666667, 149125000};
	
	
	/**
	 * Read by start, startWithQuitOption and WatchDog; a running WatchDog stops early once this
	 * reads false.
	 */
	private boolean myLocationEnabled = false;

	private Location lastFix = null;

	private Handler handler = null;
	private Activity context = null;
	private LoadDialog dlg = null;
	/**
	 * Provider passed to the last enableMyLocation call, used in trace logs.
	 */
	private int lastProvider = 0;

	/**
	 * Only the most recent thread is referenced; both start paths replace it after a bounded join.
	 */
	private WatchDog watchDog = null;
	

	public MyLocation(Activity context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	synchronized public boolean enableMyLocation(int provider) {
			this.lastProvider = provider;
			return this.myLocationEnabled;
	}

	synchronized public void disableMyLocation() {
	}

	
	
	public Location getLastFix() {
		return lastFix;
	}
	
	
	public LatLng getMyLocation(){
		if ( getLastFix() == null ) {
			return null;
		}
		
		// Scaled by 1E6 and truncated toward zero, then passed to LatLng in degrees, e.g.
		// 35.6812365 becomes 35.681236.
		int lat = (int)(getLastFix().getLatitude() * 1E6);
		int lon = (int)(getLastFix().getLongitude() * 1E6);
		
		return new LatLng(lat / 1E6, lon / 1E6);
	}

	/**
	 * Synchronized with enableMyLocation and disableMyLocation, while getLastFix reads lastFix
	 * without the lock.
	 */
	synchronized public void onLocationChanged(Location location) {
		lastFix = location;
	}

	public void onProviderEnabled(String provider) {
	}

	public void onProviderDisabled(String provider) {
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/**
	 * This public entry always leaves the dialog's cancel button visible.
	 */
	public void start(int provider, boolean showDialog, int checkMax) {
		start(provider, showDialog, true, checkMax);
	}
	private void start(int provider, boolean showDialog, boolean canCancel, int checkMax) {

		// Cleared first so a call without a dialog does not leave stop() dismissing an older one.
		dlg = null;
		if (showDialog) {
			context.getResources();
			final LayoutInflater inflater = LayoutInflater.from(context);
			final View dialogView = inflater.inflate(R.layout.gps_dialog, null);
			final ProgressBar progress = (ProgressBar) dialogView.findViewById(R.id.progress);
			TextView messageView = (TextView) dialogView.findViewById(R.id.message);
			
			final Button cancel = (Button) dialogView.findViewById(R.id.progress_cancel);
			if (!canCancel) cancel.setVisibility(View.GONE);
			cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dlg.cancel();
				}
			});
			dlg = new LoadDialog(context, R.style.loadDialog);
			dlg.setView(R.layout.layout_loading);
			// The dialog is shown only when the activity's window reports itself active.
			if(context.getWindow().isActive()) dlg.show();
		}
		
		if (watchDog != null) {
			try {
				// Waits at most 3 s for the previous WatchDog. The reference is then dropped even
				// if that thread is still running, and is kept only if this join is interrupted.
				watchDog.join(3000);
				watchDog = null;
			} catch (InterruptedException ex) {
			}
		}
		// enableMyLocation returns the current flag rather than setting it, so no WatchDog starts
		// unless myLocationEnabled is already true.
		if ( enableMyLocation(provider) == false ) {
			return;
		}
	Log4z.trace("### MyLocation.start provider: " + lastProvider);

		watchDog = new WatchDog(checkMax);
		watchDog.start();
	}

	/**
	 * Same sequence as start, but the dialog's dismissal by any route calls
	 * BaseFormActivity.removeProcessing, and both the cancel and quit buttons cancel the dialog.
	 */
	public void startWithQuitOption(int provider,boolean showDialog,int checkMax){
		dlg = null;
		if (showDialog) {
			context.getResources();
			final LayoutInflater inflater = LayoutInflater.from(context);
			final View dialogView = inflater.inflate(R.layout.gps_with_quit_option_dialog, null);
			final ProgressBar progress = (ProgressBar) dialogView.findViewById(R.id.progress);
			TextView messageView = (TextView) dialogView.findViewById(R.id.message);
			final Button cancel = (Button) dialogView.findViewById(R.id.progress_cancel);
			final Button quit = (Button) dialogView.findViewById(R.id.progress_quit);

			cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dlg.cancel();
				}
			});

			quit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.cancel();
				}
			});
			dlg = new LoadDialog(context, R.style.loadDialog);
			dlg.setView(R.layout.layout_loading);
			dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					BaseFormActivity.removeProcessing();
				}
			});
			if(context.getWindow().isActive()) dlg.show();
		}

		if (watchDog != null) {
			try {
				watchDog.join(3000);
				watchDog = null;
			} catch (InterruptedException ex) {
			}
		}
		if ( enableMyLocation(provider) == false ) {
			return;
		}
		Log4z.trace("### MyLocation.start provider: " + lastProvider);

		watchDog = new WatchDog(checkMax);
		watchDog.start();

	}

	public void stop() {
		disableMyLocation();
		Log4z.trace("### MyLocation.stop");

		// Dismisses the dialog only while it is still showing on an active window; otherwise it is
		// left as it is.
		if (this.dlg !=null && this.dlg.isShowing() && context.getWindow().isActive()) this.dlg.dismiss();
	}

	/**
	 * Accuracy in metres truncated to int, e.g. 12.8 becomes 12. It is 0 when there is no fix,
	 * which matches a fix with accuracy below 1.
	 */
	public int getAccuracy() {
		if (getLastFix() != null) {
			return (int) getLastFix().getAccuracy();
		}
		return 0;
	}

	private class WatchDog extends Thread {
		private static final int CHECK_INTERVAL = 1000;
		private int checkMax = 0;
		
		public WatchDog(int max) {
			super();
			checkMax = max;
		}

		@Override
		public void run() {
			// A timeout is reached after checkMax one-second sleeps, e.g. checkMax 30 gives about
			// 30 s, while checkMax 0 or less times out at once without sleeping. A cleared
			// myLocationEnabled ends the wait early with no timeout log.
			int count = 0;
			boolean timeout = false;

			while(true) {
				if (count >= checkMax) {
					timeout = true;
					break;
				}

				try {
					sleep(CHECK_INTERVAL);
				} catch (InterruptedException ex) { }

				if (!isMyLocationEnabled()) {
					break;
				}

				count++;
			}

			if (timeout) {
				Log4z.trace("### MyLocation timeout " + lastProvider);
			}
		}
		
		
	}

	public static String getLocationValue(String value, String type){
		value = value.replace(("+"), "");
		String[] cut = value.split("\\.");
		BigDecimal compare = new BigDecimal("0.000000");

		if(4 == cut.length ) {

			BigDecimal kido = new BigDecimal(cut[0]);
			java.math.BigDecimal fun;
			if (cut[1].startsWith("0") && cut[1].length() > 1) cut[1] = cut[1].substring(1);
			fun = new BigDecimal(cut[1]);
			if ( cut[2].startsWith("0") && cut[2].length() > 1 ) cut[2] = cut[2].substring(1);
			// A short fraction gets one trailing 0, e.g. 5 becomes 50 and 12 becomes 120; the
			// digits follow the decimal point, so the value does not change.
			if ( cut[3].length()<3 ) cut[3] = cut[3] + "0" ;
			BigDecimal ms = new BigDecimal(cut[2] + "." + cut[3]);

			BigDecimal i = new BigDecimal("3600");
			BigDecimal a = kido.multiply(i).add((fun.multiply(new BigDecimal("60")))).add(ms);
			compare = a.divide(i,6,BigDecimal.ROUND_DOWN);
			// Moves the six kept decimal places into a whole number, rounding down.
			compare = compare.multiply(new BigDecimal("1000000")).divide(new BigDecimal("1"), 0, BigDecimal.ROUND_DOWN);
		}

		DecimalFormat df = new DecimalFormat("#########");
		return df.format(compare);
	}

	private static String convertDegreeToDMS(String degreeStr, int type) {
		BigDecimal degree = new BigDecimal(degreeStr);
		
		BigDecimal zero = new BigDecimal("0");
		if ( degree.compareTo(zero) < 0 ) {
			degree = degree.multiply(new BigDecimal("-1"));
		}
		
		DecimalFormat df0 = new DecimalFormat("###");
		DecimalFormat df1 = new DecimalFormat("00");
		DecimalFormat df2 = new DecimalFormat("00.00");
		DecimalFormat df3 = new DecimalFormat("00.000");

		BigDecimal b1000000 = new BigDecimal("1000000");
		BigDecimal b60 = new BigDecimal("60");
		
		// Cut to six decimal places rather than rounded, matching the truncation in
		// getLocationValue.
		degree = degree.divide(b1000000, 6, BigDecimal.ROUND_DOWN);
		
		BigDecimal fraction1 = degree.divide(new BigDecimal("1"), 0, BigDecimal.ROUND_DOWN);
		BigDecimal value060 = degree.subtract(fraction1);
		BigDecimal value60 = value060.multiply(b60);

		BigDecimal fraction2 = value60.divide(new BigDecimal("1"), 0, BigDecimal.ROUND_DOWN);
		BigDecimal value00 = value60.subtract(fraction2);
		BigDecimal value00f = value00.multiply(b60);
		
		String valueDMS = "";
		switch (type) {
		case 2:
			valueDMS =
				df0.format(fraction1) + "." +
				df1.format(fraction2) + "." +
				df2.format(value00f);
			break;
		case 3:
			valueDMS =
				df0.format(fraction1) + "." +
				df1.format(fraction2) + "." +	
				df3.format(value00f);
			break;
		}
		
		return valueDMS;
	}

	public static String getLatitudeStr(String latitude, boolean displayDirection, int type) {
		// parseInt throws NumberFormatException for a non-integer string before any conversion.
		// Zero counts as non-negative, so it gets N or +.
		int n = Integer.parseInt(latitude);
		String latitudeStr = "";
		latitudeStr = convertDegreeToDMS(latitude, type);
		if (displayDirection) {
			if (n >= 0) {
				latitudeStr = "N" + latitudeStr;
			} else {
				latitudeStr = "S" + latitudeStr;
			}
		} else {
			if (n >= 0) {
				latitudeStr = "+" + latitudeStr;
			} else {
				latitudeStr = "-" + latitudeStr;
			}		
		}

		Log4z.trace("### latitude: " + latitude + " > " + latitudeStr);
		
		return latitudeStr;
	}
	
	public static String getLongitudeStr(String longitude, boolean displayDirection, int type) {
		int n = Integer.parseInt(longitude);
		String longitudeStr = "";
		longitudeStr = convertDegreeToDMS(longitude, type);

		if (displayDirection) {
			if (n >= 0) {
				longitudeStr = "E" + longitudeStr;
			} else {
				longitudeStr = "W" + longitudeStr;
			}
		} else {
			if (n >= 0) {
				longitudeStr = "+" + longitudeStr;
			} else {
				longitudeStr = "-" + longitudeStr;
			}
		}

		Log4z.trace("### longitude: " + longitude + " > " + longitudeStr);
		
		return longitudeStr;
	}
	
	/**
	 * Applies a first-order linear shift to latitude and longitude in degrees; for 35, 139 it
	 * gives about 34.996714, 139.003114. The result is a new Location tagged GPS_PROVIDER that
	 * carries only the two coordinates, not time, altitude or accuracy.
	 */
	public static Location convertToTokyoDatum(Location tokyoDatum) {
		double latitude = tokyoDatum.getLatitude();
		double longitude = tokyoDatum.getLongitude();
		Location location = new Location(LocationManager.GPS_PROVIDER);
		double resultLatitude = latitude + 0.00010696 * latitude - 0.000017467 * longitude - 0.004602;
		double resultLongitude = longitude + 0.000046047 * latitude + 0.000083049 * longitude - 0.010041;
		location.setLatitude(resultLatitude);
		location.setLongitude(resultLongitude);
		return location;
	}
	/**
	 * Its coefficients are near negations of convertToTokyoDatum's, so applying one after the
	 * other lands close to, but not exactly on, the starting point, e.g. 34.996714 maps back to
	 * about 35.0000004.
	 */
	public static Location convertToWorldDatum(Location worldDatum){
		double latitude = worldDatum.getLatitude();
		double longitude = worldDatum.getLongitude();
		Location location = new Location(LocationManager.GPS_PROVIDER);
		double resultLatitude = latitude - 0.00010695 * latitude + 0.000017464 * longitude + 0.0046017 ;
		double resultLongitude = longitude - 0.000046038 * latitude - 0.000083043 * longitude + 0.01004;
		location.setLatitude(resultLatitude);
		location.setLongitude(resultLongitude);
		return location;
	}

	/**
	 * Example: 35681236, 139767125 fails the first six rectangles on latitude or longitude and
	 * falls inside AREA_7 (latitude 23916667 to 45666667, longitude 139000000 to 149125000), so
	 * the result is true.
	 */
	public static boolean isValidLocation(int latitude, int longitude) {
		if (isValidLocationSub(LOCATION_AREA_1, latitude, longitude)) return true;
		if (isValidLocationSub(LOCATION_AREA_2, latitude, longitude)) return true;
		if (isValidLocationSub(LOCATION_AREA_3, latitude, longitude)) return true;
		if (isValidLocationSub(LOCATION_AREA_4, latitude, longitude)) return true;
		if (isValidLocationSub(LOCATION_AREA_5, latitude, longitude)) return true;
		if (isValidLocationSub(LOCATION_AREA_6, latitude, longitude)) return true;
		if (isValidLocationSub(LOCATION_AREA_7, latitude, longitude)) return true;
		return false;
	}

	// area: {minLatitude, minLongitude, maxLatitude, maxLongitude}
	private static boolean isValidLocationSub(int[] area, int latitude, int longitude) {
		int minLatitude = area[0];
		int minLongitude = area[1];
		int maxLatitude = area[2];
		int maxLongitude = area[3];
		return minLatitude <= latitude && latitude <= maxLatitude
				&& minLongitude <= longitude && longitude <= maxLongitude;
	}

}
