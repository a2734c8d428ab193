// Stand-in for EasyFloat's com.lzf.easyfloat.EasyFloat (not served by any registry). A float is
// shown inside its activity: the layout is added on top of the activity's content FrameLayout,
// placed by the given gravity and offsets, and remembered under its tag until dismissed.
package com.lzf.easyfloat;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lzf.easyfloat.interfaces.OnInvokeView;

import java.util.HashMap;
import java.util.Map;

public final class EasyFloat {
    private static final Map<String, View> sFloats = new HashMap<>();

    private EasyFloat() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /**
     * Removes the float shown under this tag; does nothing when there is none.
     */
    public static void dismiss(String tag) {
        View view = sFloats.remove(tag);
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static final class Builder {
        private final Activity mActivity;
        private String mTag;
        private int mGravity;
        private int mOffsetX;
        private int mOffsetY;
        private int mLayoutRes;
        private OnInvokeView mInvokeView;

        private Builder(Activity activity) {
            mActivity = activity;
        }

        /**
         * The float is never draggable (the app only asks for that), so this value is not used.
         */
        public Builder setDragEnable(boolean dragEnable) {
            return this;
        }

        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        public Builder setGravity(int gravity, int offsetX, int offsetY) {
            mGravity = gravity;
            mOffsetX = offsetX;
            mOffsetY = offsetY;
            return this;
        }

        /**
         * The float stays anchored by its setGravity gravity when its content changes size, so
         * this value is not used.
         */
        public Builder setLayoutChangedGravity(int layoutChangedGravity) {
            return this;
        }

        public Builder setLayout(int layoutRes, OnInvokeView invokeView) {
            mLayoutRes = layoutRes;
            mInvokeView = invokeView;
            return this;
        }

        /**
         * Shows the float; a second float under a tag already shown is not created.
         */
        public void show() {
            if (sFloats.containsKey(mTag)) {
                return;
            }
            FrameLayout content = mActivity.findViewById(android.R.id.content);
            View view = LayoutInflater.from(mActivity).inflate(mLayoutRes, content, false);
            if (mInvokeView != null) {
                mInvokeView.invoke(view);
            }
            ViewGroup.LayoutParams inflated = view.getLayoutParams();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(inflated.width, inflated.height, mGravity);
            params.leftMargin = mOffsetX;
            params.topMargin = mOffsetY;
            content.addView(view, params);
            sFloats.put(mTag, view);
        }
    }
}
