/*
 * Starts the director program as a child JVM from the running Java home and copies each printed
 * line into a shared list. Tests wait for or look up text in that output and write commands to its
 * standard input. The constructor returns only once a line containing SRT port has appeared, so
 * its ports can be used at once. close destroys the process and waits for it to exit.
 */
package com.lanlefen.vidimomobileassistant;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Runs stubs/director/Director.java (the director stand-in) on 127.0.0.1 for a test. */
public class DirectorStandIn implements AutoCloseable {
    private final Process process;
    /**
     * Filled by the reader thread and read by tests, with standard error merged in.
     */
    public final List<String> output = new CopyOnWriteArrayList<>();

    public DirectorStandIn(String... args) throws IOException {
        List<String> cmd = new ArrayList<>(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(), "stubs/director/Director.java"));
        cmd.addAll(Arrays.asList(args));
        process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Reading continuously also keeps the output pipe drained, so the child does not block on
        // a full buffer.
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    output.add(line);
                }
            } catch (IOException ignored) {
            }
        });
        // A daemon thread cannot keep the test JVM alive if the stream never closes.
        reader.setDaemon(true);
        reader.start();
        // If startup fails, the process is destroyed and everything it printed goes into the
        // exception.
        if (!waitFor("SRT port", 30000)) {
            close();
            throw new IOException("director stand-in did not start: " + output);
        }
    }

    /** Waits until a line of the stand-in's output contains the text. */
    public boolean waitFor(String text, long timeoutMs) {
        // Polls every 20 ms and checks once more after the deadline, catching a line that came
        // during the last sleep; an interrupt ends the wait with false.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            if (has(text)) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return has(text);
    }

    /**
     * Substring match over all lines so far, so text printed once stays found for the rest of the
     * test.
     */
    public boolean has(String text) {
        for (String line : output) {
            if (line.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** A command on the stand-in's standard input, such as "notify 1001 {...}". */
    public void send(String command) throws IOException {
        OutputStream in = process.getOutputStream();
        // The trailing newline ends the command line, and flush sends it at once.
        in.write((command + "\n").getBytes(StandardCharsets.UTF_8));
        in.flush();
    }

    @Override
    public void close() {
        process.destroy();
        try {
            // Waiting for exit ensures the process has ended before the test goes on; an interrupt
            // skips the wait.
            process.waitFor();
        } catch (InterruptedException ignored) {
        }
    }
}
