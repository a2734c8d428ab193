/*
 * Tells whether a vendor id is one of four fixed codes.
 */
package com.lanlefen.vidimomobileassistant.ui.uvc;

public class DirectorUtils {

    public static final int PLUS_EN = 1321;
    public static final int PLUS_OBSBOT = 1329;
    public static final int PLUS_CN = 1330;
    public static final int PLUS_MYTHWARE = 1331;

    public static boolean isPlus(int vendorId) {

        // The four cases fall through to one true branch; any other id, including zero or
        // negative, gives false.
        switch (vendorId) {
            case PLUS_EN:
            case PLUS_OBSBOT:
            case PLUS_CN:
            case PLUS_MYTHWARE:
                return true;
            default:
                return false;
        }
    }
}
