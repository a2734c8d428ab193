package com.lanlefen.vidimomobileassistant.screencapture;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.Surface;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Draws imperceptible changes on a Surface using Canvas.
 *
 * Draws small points with alpha=1 (nearly transparent = visually imperceptible)
 * inside a 4x4 region to produce buffer updates without visible impact.
 */
public class SurfaceDrawer {
    private static final String TAG = "SurfaceDrawer";

    // Paint cache to avoid reallocation
    private final Paint mPaint = new Paint();

    // Frame counter for alternating patterns
    private final AtomicInteger mFrameCounter;

    // Cached dirty rect - only dirty the top-left pixel region
    private final Rect mDirtyRect;

    // Flag to track if lockCanvas is supported on this surface
    // Disabled after the first IllegalArgumentException
    private volatile boolean mLockCanvasSupported = true;

    public SurfaceDrawer() {
        // Configure paint for minimal visual impact
        mPaint.setColor(Color.argb(1, 0, 0, 0)); // Black with barely visible alpha
        mPaint.setStrokeWidth(1.0f);

        // Atomic, so concurrent callers each get a distinct frame number.
        mFrameCounter = new AtomicInteger(0);
        // Initialize dirty rect for 4x4 block
        mDirtyRect = new Rect(0, 0, 4, 4);
    }

    /**
     * Draw an imperceptible point change on the Surface.
     *
     * Uses Canvas.drawPoint() with near-zero alpha in the top-left corner, locking
     * only a small dirty rect (4x4 pixels) instead of the entire surface.
     *
     * If lockCanvas() throws IllegalArgumentException, the functionality is disabled
     * until {@link #reset()} is called.
     *
     * @param surface The target Surface to draw on
     * @return true if drawing succeeded, false if Surface is invalid or lockCanvas not supported
     */
    public boolean drawSubtleChange(Surface surface) {
        if (surface == null || !surface.isValid()) {
            Log.w(TAG, "drawSubtleChange: surface is null or invalid");
            return false;
        }

        // Skip if we already know lockCanvas is not supported
        if (!mLockCanvasSupported) {
            // Checked after validity, so a bad surface still logs; no lock is attempted once
            // disabled.
            return false;
        }

        Canvas canvas = null;
        try {
            // Lock only the small dirty rect region instead of entire canvas
            canvas = surface.lockCanvas(mDirtyRect);
            if (canvas == null) {
                Log.w(TAG, "drawSubtleChange: lockCanvas returned null");
                return false;
            }

            // Get current frame number for pattern variation
            int frame = mFrameCounter.getAndIncrement();

            // Walk through the 4x4 dirty rect, one pixel per frame
            int x = frame % 4;
            // Frames 0-15 cover the 4x4 block once, row by row; e.g. frame 6 gives (2, 1), and
            // frame 16 wraps back to (0, 0).
            int y = (frame / 4) % 4;

            // Alpha is always 1; the color alternates between black and white
            int color = (frame % 2 == 0)
                ? Color.argb(1, 0, 0, 0)  // Black, alpha=1
                : Color.argb(1, 255, 255, 255);  // White, alpha=1

            // Replaces the colour set in the constructor on every draw.
            mPaint.setColor(color);

            // Draw the point
            canvas.drawPoint(x, y, mPaint);

            Log.v(TAG, String.format("drawSubtleChange: drew at (%d, %d), color=%s",
                x, y, (frame % 2 == 0 ? "black" : "white")));

            return true;

        } catch (IllegalArgumentException e) {
            // lockCanvas not supported on this surface
            mLockCanvasSupported = false;
            Log.w(TAG, "drawSubtleChange: lockCanvas not supported on this surface, disabling subtle change (device limitation)");
            return false;
        } catch (Exception e) {
            Log.e(TAG, "drawSubtleChange error: " + e.getMessage(), e);
            return false;
        } finally {
            // Unlocks only a canvas that was actually locked. This also runs after the successful
            // return and posts the drawn pixel; a failure here does not change the true result.
            if (canvas != null) {
                try {
                    surface.unlockCanvasAndPost(canvas);
                } catch (Exception e) {
                    Log.e(TAG, "unlockCanvasAndPost error: " + e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Reset frame counter and canvas support flag.
     */
    public void reset() {
        // Restarts the walk at (0, 0) in black.
        mFrameCounter.set(0);
        mLockCanvasSupported = true;  // Re-enable drawing
    }
}
