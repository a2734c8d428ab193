/*
 * A FrameLayout that hands out the Surface of its bound layout's surface view through getSurface,
 * so a caller can render frames into it. All three constructors end in the same init step, and a
 * static flag reports surface state to callers that hold no view instance.
 */
package com.lanlefen.vidimomobileassistant.screencapture.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.widget.FrameLayout;

import com.lanlefen.director.assistant.databinding.LayoutProjectionViewBinding;

public class ProjectionView extends FrameLayout {

    private LayoutProjectionViewBinding binding;
    /**
     * Static, so one value is shared by every instance and read through the static getter below.
     */
    private static boolean isSurfaceCreated = false;

    public static boolean isSurfaceCreated(){
        return isSurfaceCreated;
    }

    public interface ILayoutListener {
        void onLayout(int width, int height);
    }

    public ProjectionView(Context context) {
        super(context);
        init();
    }

    public ProjectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProjectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    public Surface getSurface() {
        return binding.surfaceView.getHolder().getSurface();
    }

}
