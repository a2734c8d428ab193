// Stand-in for the USB camera library's com.jiangdg.ausbc.utils.bus.EventBus (a Kotlin object;
// not served by any registry): one LiveData per key. The only key in use is "frame-rate", whose
// values are Float frames per second, so with() is typed Float (see outside.md 1.5).
package com.jiangdg.ausbc.utils.bus;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

public final class EventBus {
    public static final EventBus INSTANCE = new EventBus();

    private final Map<String, MutableLiveData<Float>> mBus = new HashMap<>();

    private EventBus() {
    }

    public synchronized MutableLiveData<Float> with(String key) {
        MutableLiveData<Float> liveData = mBus.get(key);
        if (liveData == null) {
            liveData = new MutableLiveData<>();
            mBus.put(key, liveData);
        }
        return liveData;
    }
}
