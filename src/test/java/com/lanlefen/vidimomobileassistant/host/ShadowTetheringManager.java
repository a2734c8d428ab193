package com.lanlefen.vidimomobileassistant.host;

import android.net.TetheringManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part: the phone's tethering service. Robolectric's framework code waits for a service
 * that never binds, so the phone answers with the interfaces the start or a test says are tethered.
 */
@Implements(value = TetheringManager.class, isInAndroidSdk = false)
public class ShadowTetheringManager {
    public static String[] tethered = new String[0];

    @Implementation
    protected String[] getTetheredIfaces() {
        return tethered;
    }
}
