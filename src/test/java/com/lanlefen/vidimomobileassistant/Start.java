package com.lanlefen.vidimomobileassistant;

import com.lanlefen.vidimomobileassistant.host.Phone;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The start: launches the app under Robolectric as Android would (App, then MainActivity), prints what
 * the screen shows and saves it as target/screen.png, then takes a user's actions from standard input,
 * one a line, showing the screen after each:
 * <pre>
 *   click ID|TEXT          tap a view by its id name or its text
 *   item LIST POS [ID]     tap row POS of a list (or the view ID inside it)
 *   tap ID [COUNT]         touch the middle of a view (COUNT 2: a double tap)
 *   drag ID DY             drag a view DY pixels down (up if negative), hold it 1 s, let go
 *   type ID TEXT           type into a text field
 *   back                   the back key
 *   wait SECONDS           let the app run
 *   battery PERCENT        the phone's battery level changes (the host's part)
 *   shot NAME              save target/NAME.png
 *   quit
 * </pre>
 * Pass "deny" as an argument to answer the permission dialog with a refusal, "offline" to start
 * with the phone on no Wi-Fi network (it is on the Wi-Fi network "Studio" otherwise).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    static boolean deny;
    static boolean offline;

    public static void main(String[] args) {
        deny = Arrays.asList(args).contains("deny");
        offline = Arrays.asList(args).contains("offline");
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        if (!deny) {
            AppDriver.grantPermissions();
        }
        if (!offline) {
            Phone.joinWifi("Studio");
        }
        AppDriver driver = new AppDriver();
        driver.launch();
        show(driver, "screen");

        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                String line;
                while ((line = in.readLine()) != null) {
                    lines.put(line);
                }
            } catch (Exception ignored) {
            }
            lines.add("quit");
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            String line = lines.poll(20, TimeUnit.MILLISECONDS);
            if (line == null) {
                driver.idle(20);
                continue;
            }
            String[] w = line.trim().split("\\s+", 3);
            String toast = AppDriver.latestToast();
            switch (w[0]) {
                case "quit":
                    return;
                case "click":
                    report(driver.click(line.trim().substring(6)), line);
                    break;
                case "item":
                    String[] p = line.trim().split("\\s+");
                    report(driver.clickItem(p[1], Integer.parseInt(p[2]), p.length > 3 ? p[3] : null), line);
                    break;
                case "tap":
                    report(driver.tap(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 1), line);
                    break;
                case "drag":
                    report(driver.drag(w[1], Float.parseFloat(w[2]), 1000), line);
                    break;
                case "type":
                    report(driver.type(w[1], w.length > 2 ? w[2] : ""), line);
                    break;
                case "back":
                    driver.back();
                    break;
                case "battery":
                    Phone.battery(Integer.parseInt(w[1]), false);
                    break;
                case "wait":
                    driver.idle((long) (Double.parseDouble(w[1]) * 1000));
                    break;
                case "shot":
                    show(driver, w[1]);
                    continue;
                case "":
                    continue;
                default:
                    System.out.println("? unknown: " + line);
                    continue;
            }
            driver.idle(300);
            String newToast = AppDriver.latestToast();
            if (newToast != null && !newToast.equals(toast)) {
                System.out.println("[toast] " + newToast);
            }
            show(driver, null);
        }
    }

    private static void report(boolean done, String line) {
        if (!done) {
            System.out.println("? not found: " + line);
        }
    }

    private static void show(AppDriver driver, String shot) throws Exception {
        System.out.println("---- screen ----");
        List<String> texts = AppDriver.texts();
        for (String t : texts) {
            System.out.println(t);
        }
        if (shot != null) {
            File file = AppDriver.screenshot(new File("target/" + shot + ".png"));
            System.out.println("[screenshot] " + file.getPath());
        }
        System.out.println("----------------");
        System.out.flush();
    }
}
