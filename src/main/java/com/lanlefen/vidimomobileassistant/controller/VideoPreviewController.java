/*
 * Process-wide relay for preview video: status objects fan out to every registered notify
 * listener, while playback and seek commands go to a single control listener. Every call runs
 * synchronously on the caller's thread.
 */
package com.lanlefen.vidimomobileassistant.controller;

import com.lanlefen.vidimomobileassistant.ui.remoteAssistant.page.JsCallApp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoPreviewController {
    public final List<NotifyListener> mNotifyListeners = new CopyOnWriteArrayList<>();

    private VideoPreviewController() {
    }

    private static final VideoPreviewController INSTANCE = new VideoPreviewController();

    public static VideoPreviewController getInstance() {
        return INSTANCE;
    }

    public void addNotifyListener(NotifyListener listener) {
        // No duplicate check: a listener added twice is notified twice and needs two removals.
        mNotifyListeners.add(listener);
    }

    public void removeNotifyListener(NotifyListener listener) {
        mNotifyListeners.remove(listener);
    }

    public void notifyPGMVideoStatus(JsCallApp.PGMVideoStatus status) {
        // Iterates a snapshot of the copy-on-write list, so a listener may remove itself during
        // its callback.
        for (NotifyListener listener : mNotifyListeners) {
            listener.notifyPGMVideoStatus(status);
        }
    }

    public void notifyUpdateDeviceStatus(JsCallApp.UpdateDeviceStatus status) {
        for (NotifyListener listener : mNotifyListeners) {
            listener.notifyUpdateDeviceStatus(status);
        }
    }

    public interface NotifyListener {
        void notifyPGMVideoStatus(JsCallApp.PGMVideoStatus status);

        void notifyUpdateDeviceStatus(JsCallApp.UpdateDeviceStatus status);
    }

    public interface ControlListener {

        void setPlaybackStateNew(boolean play);

        void seekPGMVideoNew(float position);
    }

    /**
     * Only one control listener is kept; setting a new one replaces the old, and null turns the
     * commands into no-ops.
     */
    public ControlListener mControlListener;

    public void setControlListener(ControlListener controlListener) {
        mControlListener = controlListener;
    }

    public void setPlaybackStateNew(boolean play) {
        // Field read once into a local so a concurrent reset to null between the check and the
        // call cannot cause a NullPointerException.
        ControlListener controlListener = mControlListener;
        if (controlListener != null) {
            controlListener.setPlaybackStateNew(play);
        }
    }

    public void seekPGMVideoNew(float position) {
        ControlListener controlListener = mControlListener;
        if (controlListener != null) {
            controlListener.seekPGMVideoNew(position);
        }
    }
}
