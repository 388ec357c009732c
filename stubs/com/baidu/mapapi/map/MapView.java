// Stand-in for the Baidu Map SDK's MapView: a FrameLayout holding, like the SDK's, the map surface (0), logo (1),
// zoom controls (2) and scale (3); the surface draws the BaiduMap's overlays on a plain background and takes touches.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
    final View surface;
    private final View zoomControls;
    private final View scaleControl;
    private final BaiduMap map;
    private View infoWindowView;

    public MapView(Context context) {
        this(context, (AttributeSet) null);
    }

    public MapView(Context context, BaiduMapOptions options) {
        this(context, (AttributeSet) null);
        if (options != null) {
            options.applyTo(this);
        }
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This stub initialises SDKInitializer from the view's own context when nobody has done
        // so; the SDK instead throws when a map view is built before SDKInitializer.initialize.
        if (SDKInitializer.getContext() == null) {
            SDKInitializer.initialize(context);
        }
        map = new BaiduMap(this);
        surface = new Surface(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // An ImageView with no image stands in for the Baidu logo, and the blank View added below
        // stands in for the scale bar; neither draws anything, and both only hold child slots 1
        // and 3.
        addView(new ImageView(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        ZoomControls zoom = new ZoomControls(context);
        zoom.setOnZoomInClickListener(v -> map.setMapStatus(MapStatusUpdateFactory.zoomTo(Math.min(21, map.status.zoom + 1))));
        zoom.setOnZoomOutClickListener(v -> map.setMapStatus(MapStatusUpdateFactory.zoomTo(Math.max(3, map.status.zoom - 1))));
        zoomControls = zoom;
        addView(zoom, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        scaleControl = new View(context);
        addView(scaleControl, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        surface.invalidate();
    }

    /**
     * Does nothing here, unlike the SDK's MapView, which pauses map rendering.
     */
    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    public void showScaleControl(boolean show) {
        scaleControl.setVisibility(show ? VISIBLE : GONE);
    }

    void invalidateMap() {
        surface.invalidate();
        requestLayout();
    }

    void showInfoWindow(InfoWindow window) {
        if (infoWindowView != null) {
            removeView(infoWindowView);
            infoWindowView = null;
        }
        if (window == null) {
            return;
        }
        View v = window.view;
        if (v == null) {
            ImageView image = new ImageView(getContext());
            image.setImageBitmap(window.bitmap == null ? null : window.bitmap.getBitmap(getContext()));
            if (window.listener != null) {
                image.setOnClickListener(x -> window.listener.onInfoWindowClick());
            }
            v = image;
        } else if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        infoWindowView = v;
        addView(v, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow window = map.infoWindow;
        if (infoWindowView != null && window != null && window.position != null) {
            // The window's bottom centre sits on its point, moved by its y offset.
            float[] p = map.toScreen(window.position);
            int w = infoWindowView.getMeasuredWidth(), h = infoWindowView.getMeasuredHeight();
            int x = Math.round(p[0]) - w / 2, y = Math.round(p[1]) + window.yOffset - h;
            infoWindowView.layout(x, y, x + w, y + h);
        }
    }

    private final class Surface extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Surface(Context context) {
            super(context);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            if (w > 0 && h > 0) {
                map.onSized();
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return map.onTouch(event);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // This plain fill replaces the SDK's map tiles, so only overlays and the my-location
            // point appear on it.
            canvas.drawColor(0xFFF2EFE9);
            for (Overlay o : map.overlays) {
                if (!o.visible) {
                    continue;
                }
                if (o instanceof Marker) {
                    Marker m = (Marker) o;
                    Bitmap b = m.icon == null ? null : m.icon.getBitmap(getContext());
                    float[] p = map.toScreen(m.position);
                    if (b != null && !b.isRecycled()) {
                        paint.setAlpha(Math.round(m.alpha * 255));
                        canvas.drawBitmap(b, p[0] - b.getWidth() / 2f, p[1] - b.getHeight(), paint);
                        paint.setAlpha(255);
                    }
                } else if (o instanceof Circle) {
                    Circle c = (Circle) o;
                    float[] p = map.toScreen(c.center);
                    paint.setColor(c.fillColor);
                    canvas.drawCircle(p[0], p[1], map.metresToPixels(c.radius, c.center.latitude), paint);
                }
            }
            MyLocationData me = map.myLocationData;
            if (map.myLocationEnabled && me != null) {
                float[] p = map.toScreen(new LatLng(me.latitude, me.longitude));
                paint.setColor(0x330078FF);
                canvas.drawCircle(p[0], p[1], Math.max(12, map.metresToPixels(me.accuracy, me.latitude)), paint);
                paint.setColor(0xFF0078FF);
                canvas.drawCircle(p[0], p[1], 8, paint);
            }
        }
    }
}
