// Stand-in for com.google.android.gms.maps.MapView (Google Maps, not served): a plain FrameLayout
// that, once created, hands a GoogleMap to the map-ready callbacks and draws the added circles and
// markers as simple shapes within the camera bounds (no map tiles).
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private GoogleMap map;
    private final List<OnMapReadyCallback> pending = new ArrayList<OnMapReadyCallback>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    public void onCreate(Bundle savedInstanceState) {
        if (map == null) {
            map = new GoogleMap(this);
            for (OnMapReadyCallback callback : pending) {
                callback.onMapReady(map);
            }
            pending.clear();
        }
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (map != null) {
            callback.onMapReady(map);
        } else {
            pending.add(callback);
        }
    }

    /**
     * Empty here; the real MapView needs these lifecycle calls forwarded.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map = null;
        pending.clear();
    }

    public void onLowMemory() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (map == null || map.cameraBounds == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        LatLngBounds bounds = map.cameraBounds;
        double latSpan = bounds.northeast.latitude - bounds.southwest.latitude;
        double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        if (latSpan <= 0 || lngSpan <= 0) {
            return;
        }
        for (Circle circle : map.circles) {
            float[] p = toPoint(circle.getCenter(), bounds, latSpan, lngSpan);
            // Metres to pixels along the latitude axis: one degree of latitude is about 111 km.
            float radius = (float) (circle.getRadius() / 111000.0 / latSpan * getHeight());
            paint.setStyle(Paint.Style.FILL);
            // Fixed grey fill, not the circle's fillColor or stroke as Google Maps draws them.
            paint.setColor(0x55888888);
            canvas.drawCircle(p[0], p[1], radius, paint);
        }
        for (Marker marker : map.markers) {
            float[] p = toPoint(marker.getPosition(), bounds, latSpan, lngSpan);
            paint.setStyle(Paint.Style.FILL);
            // Always a red dot; the marker's icon and anchor are not used here.
            paint.setColor(Color.RED);
            canvas.drawCircle(p[0], p[1], 8 * getResources().getDisplayMetrics().density, paint);
        }
    }

    private float[] toPoint(LatLng latLng, LatLngBounds bounds, double latSpan, double lngSpan) {
        float x = (float) ((latLng.longitude - bounds.southwest.longitude) / lngSpan * getWidth());
        float y = (float) ((bounds.northeast.latitude - latLng.latitude) / latSpan * getHeight());
        return new float[] {x, y};
    }
}
