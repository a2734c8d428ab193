// Stand-in for the USB camera library's com.jiangdg.ausbc.widget.IAspectRatio (not served by any
// registry): the view a camera renders into. The app calls none of its methods.
package com.jiangdg.ausbc.widget;

public interface IAspectRatio {
}
