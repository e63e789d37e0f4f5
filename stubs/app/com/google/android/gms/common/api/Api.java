// Stand-in for the services library class of the same name. The real library needs the vendor's
// services app on a device, which can't be had here. An Api only names a service a
// GoogleApiClient is built for.
package com.google.android.gms.common.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
