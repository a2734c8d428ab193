// Stand-in for the USB camera library's com.jiangdg.ausbc.render.env.RotateType (not served by
// any registry): the rotation applied to the rendered preview.
package com.jiangdg.ausbc.render.env;

public enum RotateType {
    ANGLE_0, ANGLE_90
}
