// Stand-in for GiraffePlayer's tcking.github.com.giraffeplayer.IjkVideoView (not served by any
// registry). No player is built in: the view ignores the path and the settings it is given, plays
// nothing and reports nothing, so no listener is ever called (in particular not the error
// listener, whose handler restarts playback).
package tcking.github.com.giraffeplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkVideoView extends FrameLayout {
    /** Number of aspect-ratio modes toggleAspectRatio cycles through. */
    private static final int ASPECT_RATIO_COUNT = 6;

    private int mAspectRatio;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path) {
    }

    public void start() {
    }

    public void stopPlayback() {
    }

    public void setAudioEnable(boolean enable) {
    }

    public int toggleAspectRatio() {
        mAspectRatio = (mAspectRatio + 1) % ASPECT_RATIO_COUNT;
        return mAspectRatio;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
    }
}
