// Stand-in for the maps library class of the same name. The real map library only works through
// the vendor's services app on a device, which can't be had here. This one remembers the drawable
// resource it was made from; getResourceId() is an addition of this stand-in for tests.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** Stand-in addition: the drawable resource id this descriptor was made from. */
    public int getResourceId() {
        return resourceId;
    }
}
