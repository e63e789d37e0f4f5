// Stand-in for the location library class of the same name. The real location services work
// through the vendor's services app on a device, which can't be had here. The app only names API.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {
    public static final Api API = new Api("LocationServices.API");

    private LocationServices() {
    }
}
