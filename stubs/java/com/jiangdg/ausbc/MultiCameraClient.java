// Stand-in for the USB camera library's com.jiangdg.ausbc.MultiCameraClient (not served by any
// registry). The app only names its nested ICamera type, as a callback parameter.
package com.jiangdg.ausbc;

public class MultiCameraClient {

    /**
     * One camera handled by the client. The stand-in opens no camera, so this carries nothing.
     */
    public interface ICamera {
    }
}
