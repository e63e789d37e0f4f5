// Stand-in for the maps library class of the same name. The real map library only works through
// the vendor's services app on a device, which can't be had here. An update is either a target with
// a zoom, or bounds with a padding that are fitted into the map view's size when applied.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private static final double TILE_SIZE_DP = 256;

    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /**
     * The camera after this update, for a map view of width x height pixels at the given density.
     * Bounds need a laid-out view, as on a device. The zoom is not yet clamped to the map's range.
     */
    CameraPosition apply(int width, int height, float density) {
        if (bounds == null) {
            return CameraPosition.fromLatLngZoom(target, zoom);
        }
        if (width <= 0 || height <= 0) {
            throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): "
                    + "Map size can't be 0. Most likely, layout has not yet occured for the map view.");
        }
        double west = bounds.southwest.longitude;
        double east = bounds.northeast.longitude;
        double lngSpan = east >= west ? east - west : east - west + 360;
        double southY = mercatorY(bounds.southwest.latitude);
        double northY = mercatorY(bounds.northeast.latitude);
        double lngFraction = lngSpan / 360;
        double latFraction = (northY - southY) / (2 * Math.PI);
        double tilePx = TILE_SIZE_DP * density;
        double fitWidth = Math.max(1, width - 2 * padding);
        double fitHeight = Math.max(1, height - 2 * padding);
        double fitZoom = Double.POSITIVE_INFINITY;
        if (lngFraction > 0) {
            fitZoom = Math.min(fitZoom, log2(fitWidth / (tilePx * lngFraction)));
        }
        if (latFraction > 0) {
            fitZoom = Math.min(fitZoom, log2(fitHeight / (tilePx * latFraction)));
        }
        double centerLat = Math.toDegrees(2 * Math.atan(Math.exp((southY + northY) / 2)) - Math.PI / 2);
        LatLng center = new LatLng(centerLat, west + lngSpan / 2);
        return CameraPosition.fromLatLngZoom(center, (float) fitZoom);
    }

    private static double mercatorY(double latitude) {
        double clamped = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(clamped) / 2));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
