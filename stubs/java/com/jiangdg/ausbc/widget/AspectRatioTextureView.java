// Stand-in for the USB camera library's com.jiangdg.ausbc.widget.AspectRatioTextureView (not
// served by any registry): a plain TextureView.
package com.jiangdg.ausbc.widget;

import android.content.Context;
import android.view.TextureView;

public class AspectRatioTextureView extends TextureView implements IAspectRatio {

    public AspectRatioTextureView(Context context) {
        super(context);
    }
}
