package cn.renletor.starlink.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Current position from one Android location provider ("gps" or "network"). The handler gets
 * 100/101 when the gps/network provider gave a fix, 102/103 when it gave none within the given
 * seconds, 104/105 when it is off or not permitted.
 */
public class MyLocationAd implements LocationListener {
	public static final int SUCCESS_GPS = 100, SUCCESS_NETWORK = 101, TIMEOUT_GPS = 102, TIMEOUT_NETWORK = 103,
			DISABLED_GPS = 104, DISABLED_NETWORK = 105;
	private final Activity activity;
	private final Handler handler;
	private final LocationManager manager;
	private final Handler timer = new Handler(Looper.getMainLooper());
	private String provider;
	private Location lastFix;

	public MyLocationAd(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		this.manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
	}

	/** Starts listening; showDialog is kept for the callers' form and shows nothing here. */
	public void start(String provider, boolean showDialog, int checkMaxSeconds) {
		this.provider = provider;
		boolean gps = LocationManager.GPS_PROVIDER.equals(provider);
		try {
			if (manager == null || !manager.isProviderEnabled(provider)) {
				handler.sendEmptyMessage(gps ? DISABLED_GPS : DISABLED_NETWORK);
				return;
			}
			manager.requestLocationUpdates(provider, 1000, 0, this, Looper.getMainLooper());
		} catch (SecurityException | IllegalArgumentException e) {
			handler.sendEmptyMessage(gps ? DISABLED_GPS : DISABLED_NETWORK);
			return;
		}
		timer.postDelayed(new Runnable() {
			public void run() {
				handler.sendEmptyMessage(LocationManager.GPS_PROVIDER.equals(MyLocationAd.this.provider) ? TIMEOUT_GPS : TIMEOUT_NETWORK);
			}
		}, checkMaxSeconds * 1000L);
	}

	public void stop() {
		timer.removeCallbacksAndMessages(null);
		if (manager != null) manager.removeUpdates(this);
	}

	/** The last fix of this object or, before one, the provider's last known one (null if none). */
	public Location getLastKnownLocation() {
		if (lastFix != null || manager == null || provider == null) return lastFix;
		try {
			return manager.getLastKnownLocation(provider);
		} catch (SecurityException e) {
			return null;
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		lastFix = location;
		timer.removeCallbacksAndMessages(null);
		handler.sendEmptyMessage(LocationManager.GPS_PROVIDER.equals(provider) ? SUCCESS_GPS : SUCCESS_NETWORK);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) { }

	@Override
	public void onProviderEnabled(String provider) { }

	@Override
	public void onProviderDisabled(String provider) { }
}
