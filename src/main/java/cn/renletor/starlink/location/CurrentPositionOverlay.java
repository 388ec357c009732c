/*
 * Map overlay for the current-position marker, showing a pulsing icon that a background thread
 * cycles. The constructor decodes eight frames in the order base, 1, 2, 3, 3, 2, 1, base, so
 * stepping through them grows and then shrinks the pulse, and sizes the offsets from the first
 * frame. setLastFix and setNeedAccuracy store the latest fix and a flag for drawing. redrawHandler
 * invalidates mapView on the main thread whenever it receives a message.
 */
package cn.renletor.starlink.location;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

import cn.renletor.starlink.R;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;

public class CurrentPositionOverlay extends Overlay {
	private Bitmap icon = null;
	private Bitmap[] icons = new Bitmap[8];
	private int offsetX = 0;
	private int offsetY = 0;
	private int iconWidth = 0;
	private int iconHeight = 0;
	private Location lastFix = null;
	private boolean needAccuracy = true;
	private MapView mapView = null;
	
	private Handler redrawHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			mapView.invalidate();
		}
	};

	public CurrentPositionOverlay(Resources r) {
		icons[0] = BitmapFactory.decodeResource(r, R.drawable.ic_maps_indicator_current_position);
		icons[1] = BitmapFactory.decodeResource(r, R.drawable.ic_maps_indicator_current_position_anim1);
		icons[2] = BitmapFactory.decodeResource(r, R.drawable.ic_maps_indicator_current_position_anim2);
		icons[3] = BitmapFactory.decodeResource(r, R.drawable.ic_maps_indicator_current_position_anim3);
		icons[4] = BitmapFactory.decodeResource(r, R.drawable.ic_maps_indicator_current_position_anim3);
		icons[5] = BitmapFactory.decodeResource(r, R.drawable.ic_maps_indicator_current_position_anim2);
		icons[6] = BitmapFactory.decodeResource(r, R.drawable.ic_maps_indicator_current_position_anim1);
		icons[7] = BitmapFactory.decodeResource(r, R.drawable.ic_maps_indicator_current_position);

		icon = icons[0];
		iconWidth = icon.getWidth();
		iconHeight = icon.getHeight();
		// Negative half-size offsets center the bitmap on the position, e.g. a 40x40 icon gets
		// offsets -20 and -20; only frame 0's size is used.
		offsetX = 0 - (iconWidth/2);
		offsetY = 0 - (iconHeight/2);

		// This thread loops until interrupted or until the overlay is no longer referenced,
		// swapping icon every 300 ms. It does not redraw the map.
		new IconAnimation(this).start();
	}

	public void setLastFix(Location location) {
		lastFix = location;
		// A new fix turns accuracy display back on even if it was switched off.
		needAccuracy = true;
	}

	public void setNeedAccuracy(boolean flag) {
		needAccuracy = flag;
	}

	/**
	 * Holds the overlay only weakly, so this static thread does not keep it reachable; once it is
	 * collected, get() returns null and the thread ends.
	 */
	private static class IconAnimation extends Thread {
		private int index = 0;
		private final WeakReference<CurrentPositionOverlay> overlayRef;

		IconAnimation(CurrentPositionOverlay overlay) {
			overlayRef = new WeakReference<CurrentPositionOverlay>(overlay);
		}

		public void run() {
			for(;;) {
				CurrentPositionOverlay overlay = overlayRef.get();
				if (overlay == null) {
					return;
				}
				overlay.icon = overlay.icons[index];

				// Wraps after eight frames, giving one full pulse every 8 × 300 ms = 2.4 s.
				index++;
				if (index >= overlay.icons.length) {
					index = 0;
				}
				// Drops the strong reference before sleeping so the overlay can be collected
				// during the 300 ms wait.
				overlay = null;

				try {
					Thread.sleep(300);
				}
				catch (InterruptedException e) {
					return;
				}
			}
		}
	}
}
