/*
 * Defines integer product id constants and a list of ids, held as decimal strings, that
 * isUnsupportedPid checks by exact string match; only DPLUS_OBSBOT_PID is placed in that list.
 */
package com.lanlefen.vidimomobileassistant.device;

import java.util.ArrayList;
import java.util.List;

public class DeviceHelper {

    public static final int DM_INTERNATIONAL_PID = 0x0511;
    public static final int DO_EN_PID = 0x0526;
    public static final int DPLUS_EN_PID = 0x0529;

    public static final int DM_CN_PID = 0x0528;
    public static final int DO_CN_PID = 0x0530;
    public static final int DPLUS_CN_PID = 0x0532;
    public static final int DPLUS_MYTHWARE_PID = 0x0533;
    public static final int DPLUS_OBSBOT_PID = 0x0531;

    /**
     * String.valueOf writes decimal text, so 0x0531 is stored as "1329", and a pid passed as
     * "0531" or "0x0531" would not match.
     */
    public static final List<String> UNSUPPORTED_PID_LIST = new ArrayList<>();

    static {
        UNSUPPORTED_PID_LIST.add(String.valueOf(DPLUS_OBSBOT_PID));
    }

    public static boolean isUnsupportedPid(String pid) {
        return UNSUPPORTED_PID_LIST.contains(pid);
    }


}
