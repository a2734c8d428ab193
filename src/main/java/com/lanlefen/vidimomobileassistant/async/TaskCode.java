/*
 * Integer result codes for tasks: zero means success, negative values name failure kinds, and a
 * positive code reports a specific upgrade outcome.
 */
package com.lanlefen.vidimomobileassistant.async;

public class TaskCode {
    public static final int SUCCESS = 0;

    public static final int NO_NETWORK = -1;
    public static final int PARAMS_ERROR = -2;
    public static final int INVALID_FILE = -4;
    public static final int NOT_ENOUGH_SPACE = -5;
    public static final int FILE_NOT_EXIST = -6;

    public static final int UNKNOWN_ERROR = -10;

    /**
     * fpga upgrade success
     */
    public static final int FPGA_UPGRADE_SUCCESS = 11;

}
