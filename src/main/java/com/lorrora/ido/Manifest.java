/*
 * Declares the app's C2D_MESSAGE permission name as a string constant inside a nested permission
 * class.
 */
package com.lorrora.ido;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.lorrora.ido.permission.C2D_MESSAGE";
    }
}
