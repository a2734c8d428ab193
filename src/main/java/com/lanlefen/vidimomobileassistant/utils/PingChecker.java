/*
 * Measures round-trip time to one host by running the system ping under a timeout wrapper on its
 * own thread, then reports the result once through a callback. The constructor writes the run
 * length and the target into a command array. start() sets the running flag before the thread
 * begins. run() reads ping's output line by line, keeping the latest sequence number and a running
 * sum of reply times. When the process ends, fails or is stopped, run() reports whether any reply
 * arrived and gives an average in milliseconds; stopCheck() clears the same flag that the read
 * loop tests.
 */
package com.lanlefen.vidimomobileassistant.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

public class PingChecker extends Thread {
    private static final String TAG = "PingChecker";

    private static final int PING_TIME_INTERVAL_S = 1;

    private static final int RUNNING_TIME_S=5;
    private static final int RUNNING_END_DELAY_TIMEOUT_S=1;
    private static final int PING_TIMEOUT_MS= 1000;
    /**
     * Set by start() and cleared by stopCheck() or at the end of run(). run() starts no process
     * unless it is true, so calling run() directly without start() only reports a failure.
     */
    private volatile boolean running = false;
    private Process process = null;
    /**
     * Slot 5 holds the run length in seconds and the last slot holds the target address; the
     * constructor fills both. The wrapper ends ping after that many seconds, so the read loop
     * reaches the end of the stream.
     */
    private final String[] command = {
            "timeout",
            "-s",
            "SIGKILL",
            "-k",
            String.valueOf(RUNNING_END_DELAY_TIMEOUT_S),
            "",
            "/system/bin/ping",
            "-W",
            String.valueOf(PING_TIMEOUT_MS),
            "",
    };
    private final float[] checkTimeLevel = new float[]{31, 51, 100, 200, 500, 1000};

    public static final String SEPARATOR = "\\s+";
    private Callback<Float> mCallback;

    public PingChecker(String ipAddress) {
        this(RUNNING_TIME_S, ipAddress);
    }

    public PingChecker(int runningTime, String ipAddress) {
        // Each instance gets its own array from the initializer, so these writes do not affect
        // other checkers.
        command[5] = String.valueOf(runningTime);
        command[command.length - 1] = ipAddress;
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        boolean isPingSuccessful = false;
        float sumTime = 0f;//单位 ms
        int seq = 0;
        BufferedReader reader = null;
        try {
            if (running) {
                process = new ProcessBuilder().command(command).start();
                Log.d(TAG, "checker start command  " + Arrays.toString(command));

                reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line = null;
                String[] array;
                // The flag is tested only between lines, so a stop takes effect once the next line
                // arrives or the stream ends.
                while (running && (line = reader.readLine()) != null) {
                    array = line.split(SEPARATOR);
                    for (String string : array) {
                        // Keeps the last sequence number seen, which later serves as the divisor.
                        // A token that fails to parse throws into the catch, which ends the loop
                        // with the totals gathered so far.
                        if (string.startsWith("icmp_seq=")) {
                            seq = Integer.parseInt(string.replace("icmp_seq=", ""));
                        }
                        if (string.startsWith("time=")) {
                            sumTime += Float.parseFloat(string.replace("time=", ""));
                        }
                    }
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "checker e:" + e.getLocalizedMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Cleanup and the report below also run after an exception, so the callback fires with
            // a failure even when the process could not start.
            ShellUtils.processDestroy(process);
            running = false;

            // 没有收到任何回复时按超时处理
            if (seq == 0) {
                sumTime = PING_TIMEOUT_MS;
                seq = 1;
                isPingSuccessful = false;
            } else {
                isPingSuccessful = true;
            }
            // Example: replies with icmp_seq 1 to 4 and times 20, 30, 25 and 25 give sumTime 100
            // and avg 25. With no reply the average is PING_TIMEOUT_MS divided by 1, which is
            // 1000.
            float avg = sumTime / seq;
            Log.d(TAG, "checker end result ,isPingSuccessful:" + isPingSuccessful + " seq=" + seq + "  sumTime=" + sumTime + " avg=" + avg);
            // Read once into a local so that the null check and the call use the same reference;
            // the callback runs on this checker thread.
            Callback<Float> callback = mCallback;
            if (callback != null) {
                callback.onEvent(isPingSuccessful, avg);

            }
        }

    }

    @Override
    public synchronized void start() {
        // Set before the thread starts so that run() sees true on entry.
        running = true;
        super.start();
    }

    public void stopCheck() {
        running = false;
        interrupt();

    }

    public void setCallback(Callback<Float> callback) {
        this.mCallback = callback;
    }

    public interface Callback<T> {
        void onEvent(boolean isReachable, T result);
    }
}
