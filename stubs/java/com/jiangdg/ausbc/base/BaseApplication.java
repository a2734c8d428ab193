// Stand-in for the USB camera library's com.jiangdg.ausbc.base.BaseApplication (not served by any
// registry): a plain Application.
package com.jiangdg.ausbc.base;

import android.app.Application;

public class BaseApplication extends Application {
}
