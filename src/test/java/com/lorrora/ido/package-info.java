/** The stub backend is an in-process TLS server: Robolectric's Conscrypt would reset its handshakes. */
@ConscryptMode(ConscryptMode.Mode.OFF)
package com.lorrora.ido;

import org.robolectric.annotation.ConscryptMode;
