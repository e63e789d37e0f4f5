/*
 * Application class whose only behavior is the MultiDex support inherited from
 * MultiDexApplication.
 */
package com.lorrora.ido;

import android.support.multidex.MultiDexApplication;

public class Ido_multidex extends MultiDexApplication {
}
