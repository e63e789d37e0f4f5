// Stand-in for the maps library class of the same name. The real map library only works through
// the vendor's services app on a device, which can't be had here. It keeps the stroke it is given.
package com.google.android.gms.maps.model;

public final class PolygonOptions {
    private int strokeColor = 0xff000000;
    private float strokeWidth = 10f;

    public PolygonOptions strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public PolygonOptions strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }
}
