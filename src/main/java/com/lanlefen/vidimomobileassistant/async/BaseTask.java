/*
 * Deduplicates concurrent asynchronous work keyed by parameter: start looks up a per-key status
 * and returns the in-flight Deferred if one is running. Otherwise it calls the subclass's run and
 * clears the running flag when that Deferred completes. Status reads and writes go through
 * runningLock, while timeouts use a separate lock on timerTasks and one Timer thread shared by
 * every instance.
 */
package com.lanlefen.vidimomobileassistant.async;

import android.util.Log;
import android.util.SparseArray;

import com.lanlefen.vidimomobileassistant.interfaces.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseTask<T, U> {
    private static final String TAG = "BaseTask";

    /**
     * Key used for a null parameter; a non-null parameter whose hashCode is Integer.MAX_VALUE maps
     * to the same slot.
     */
    private static final Integer NULL_PARAMETER_TASK_ID = Integer.MAX_VALUE;

    protected static final Timer TIMER = new Timer("timer");

    private final Object runningLock = new Object();

    private final List<TimerTask> timerTasks = new ArrayList<>();

    private final SparseArray<TaskStatus> TASK_MAP = new SparseArray<>();

    protected Deferred<T> start(final U param) {
        Integer taskId = getTaskId(param);
        synchronized (runningLock) {
            final TaskStatus taskStatus = getTaskStatusById(taskId);
            // Both conditions are needed: if run returned null, updatingPromise stays null and the
            // next start calls run again even though isRunning is true.
            if (taskStatus.isRunning && taskStatus.updatingPromise != null) {
                Log.d(TAG, "task is running taskId " + getTaskId(param));
                return taskStatus.updatingPromise;
            } else {
                taskStatus.isRunning = true;
                Deferred<T> deferred = run(param);
                if (deferred != null) {
                    // The callback takes runningLock again; if it runs on this thread while the
                    // lock is still held, Java's reentrant locking lets it proceed.
                    deferred.thenAccept(new Consumer<Deferred.Result<T>>() {
                        @Override
                        public void accept(Deferred.Result<T> value) {
                            synchronized (runningLock) {
                                taskStatus.isRunning = false;
                            }
                        }
                    });
                }
                taskStatus.updatingPromise = deferred;
                return taskStatus.updatingPromise;
            }
        }
    }

    protected abstract Deferred<T> run(U param);

    /**
     * Parameters with equal hashCode share one status, so a second start with an equal-hash
     * parameter returns the first one's Deferred.
     */
    protected Integer getTaskId(U param) {
        return param == null ? NULL_PARAMETER_TASK_ID : param.hashCode();
    }

    private TaskStatus getTaskStatusById(Integer id) {
        synchronized (runningLock) {
            TaskStatus taskStatus = TASK_MAP.get(id.intValue());
            if (taskStatus == null) {
                taskStatus = new TaskStatus();
                TASK_MAP.put(id, taskStatus);
            }
            return taskStatus;
        }
    }

    public boolean isRunning(U param) {
        synchronized (runningLock) {
            return getTaskStatusById(getTaskId(param)).isRunning;
        }
    }

    public Deferred<T> cancel(U param) {
        synchronized (runningLock) {
            final int taskId = getTaskId(param);
            Deferred<T> deferred = getTaskStatusById(taskId).updatingPromise;
            if (deferred != null) {
                deferred.complete(3, null);
            }
            // Removing the entry makes the next start create a fresh status; the old completion
            // callback then only clears the detached object.
            TASK_MAP.remove(taskId);
            return deferred;
        }
    }

    private class TaskStatus {
        private volatile boolean isRunning = false;
        private Deferred<T> updatingPromise = null;
    }

    public void setTimeOut(final Deferred promise, long delay) {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Unregisters itself first so cancelTimer does not try to cancel a task that has
                // already fired.
                synchronized (timerTasks) {
                    timerTasks.remove(this);
                }
                promise.complete(2, null);
                promise.cancel(false);
            }
        };
        synchronized (timerTasks) {
            timerTasks.add(task);
        }
        TIMER.schedule(task, delay);
    }

    public void cancelTimer() {
        // Stops timeouts scheduled by this instance; the shared timer keeps running for other
        // tasks and later schedules.
        synchronized (timerTasks) {
            for (TimerTask task : timerTasks) {
                task.cancel();
            }
            timerTasks.clear();
        }
        // purge drops cancelled tasks from the shared Timer's queue so they are not held until
        // their delay passes.
        TIMER.purge();
    }
}
