// Stand-in for the maps library interface of the same name. The real map library only works through
// the vendor's services app on a device, which can't be had here, so the app builds against this.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
