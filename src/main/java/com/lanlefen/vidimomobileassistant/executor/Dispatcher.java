/*
 * Singleton event bus built on a ThreadExecutor: observers subscribe to integer event codes, and
 * send delivers a payload to every observer of that code. register, unregister and send each wrap
 * their work in a Runnable passed to submit, so the observer map is only read or changed inside
 * executor tasks, in the order the executor runs them.
 */
package com.lanlefen.vidimomobileassistant.executor;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class Dispatcher extends ThreadExecutor {

    private static final Dispatcher instance = new Dispatcher();

    public static Dispatcher getInstance() {
        return instance;
    }

    public interface Observer {
        void handleEvent(int eventCode, Object data);
    }

    private Dispatcher() {
        super(1, 1, "dispatcher");
    }

    /**
     * Maps each event code to its observers in registration order; a list is created on first
     * registration for a code and is kept even after it is emptied.
     */
    private final SparseArray<ArrayList<Observer>> mObserverList = new SparseArray<>();

    public void register(Observer observer, int ...events) {
        submit(new Runnable() {
            @Override
            public void run() {
                if (events == null || events.length == 0) {
                    return;
                }

                for(int event : events) {
                    ArrayList<Observer> eventObserverList = mObserverList.get(event);
                    if (eventObserverList == null) {
                        eventObserverList = new ArrayList<>(8);
                        mObserverList.put(event, eventObserverList);
                    }
                    // Skipping duplicates means an observer registered twice for one code gets
                    // each event once, and the single remove in unregister fully detaches it.
                    if (eventObserverList.contains(observer)) {
                        continue;
                    }
                    eventObserverList.add(observer);
                }
            }
        });
    }

    public void unregister(Observer observer, int ...events) {
        submit(new Runnable() {
            @Override
            public void run() {
                for (int event : events) {
                    ArrayList<Observer> eventObserverList = mObserverList.get(event);
                    if (eventObserverList == null || eventObserverList.size() == 0) {
                        continue;
                    }
                    eventObserverList.remove(observer);
                }
            }
        });
    }

    public void send(int eventCode, Object data) {
        submit(new Runnable() {
            @Override
            public void run() {
                List<Observer> eventObserverList = mObserverList.get(eventCode);
                if (eventObserverList == null || eventObserverList.size() == 0) {
                    return;
                }

                // Observers are called one after another within the same task, each receiving the
                // same data object unchanged.
                for (Observer observer : eventObserverList) {
                    if (observer == null) {
                        continue;
                    }

                    observer.handleEvent(eventCode, data);
                }
            }
        });
    }
}
