// Stand-in for the maps library class of the same name. The real map library only works through
// the vendor's services app on a device, which can't be had here. A marker keeps its position,
// title and icon; as on a device, at most one marker of a map shows its info window, and a marker
// no longer on its map shows none. getIcon() is an addition of this stand-in for tests.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> onMap;
    private final LatLng position;
    private final BitmapDescriptor icon;
    private String title;
    private boolean infoWindowShown;

    /** Made by GoogleMap.addMarker; onMap is the map's own list of markers. */
    public Marker(MarkerOptions options, List<Marker> onMap) {
        this.onMap = onMap;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Stand-in addition: the icon given in the MarkerOptions. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void showInfoWindow() {
        if (!onMap.contains(this)) {
            return;
        }
        for (Marker other : onMap) {
            other.infoWindowShown = false;
        }
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
