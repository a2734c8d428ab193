package com.lanlefen.vidimomobileassistant;

import com.lanlefen.vidimomobileassistant.host.UsbPort;
import com.lanlefen.vidimomobileassistant.host.Phone;
import com.lanlefen.vidimomobileassistant.host.SystemServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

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
 *   slide ID X Y DX        press a view X,Y pixels from its top left, slide it DX pixels right (left if negative), let go
 *   type ID TEXT           type into a text field
 *   back                   the back key
 *   js JSON                the director's page sends this message to the app (its JavaScript does not run here)
 *   download URL           a tap on a download link of the director's page
 *   wait SECONDS           let the app run
 *   battery PERCENT        the phone's battery level changes (the host's part)
 *   shot NAME              save target/NAME.png
 *   unplug                 pull the director's USB cable (with "tablet")
 *   quit
 * </pre>
 * Pass "deny" as an argument to answer the permission and screen-capture dialogs with a refusal,
 * "offline" to start with the phone on no Wi-Fi network (it is on the Wi-Fi network "Studio" otherwise),
 * "tablet" to run on a tablet with the director plugged into its USB port (a 360x780 dp phone otherwise).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    public static void main(String[] args) {
        // The test runs in Robolectric's sandbox, where this class is loaded anew: pass the arguments on.
        System.setProperty("start.args", String.join(" ", args));
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The phone's storage: it keeps the app's data folder (preferences, files) from one start to
     * the next. Delete it to start as on a fresh install.
     */
    private static final File KEPT = new File("target/phone-data");

    /**
     * As on a phone, the app's process starts with the data it left: it is put in place before
     * the app (created lazily, at its first use in run) reads it.
     */
    @org.junit.Before
    public void restoreData() throws Exception {
        copy(KEPT, RuntimeEnvironment.getTempDirectory().createIfNotExists(
                com.lanlefen.director.assistant.BuildConfig.APPLICATION_ID + "-dataDir").toFile());
    }

    @Test
    public void run() throws Exception {
        List<String> args = Arrays.asList(System.getProperty("start.args", "").split(" "));
        if (!args.contains("deny")) {
            AppDriver.grantPermissions();
        }
        SystemServer.consent = !args.contains("deny");
        if (!args.contains("offline")) {
            Phone.joinWifi("Studio");
        }
        if (args.contains("tablet")) {
            RuntimeEnvironment.setQualifiers("w1280dp-h800dp-xlarge-land");
            UsbPort.plugIn();
        } else {
            RuntimeEnvironment.setQualifiers("w360dp-h780dp");
        }
        AppDriver driver = new AppDriver();
        driver.launch();
        refuse(driver);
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
            int toasts = ShadowToast.shownToastCount();
            switch (w[0]) {
                case "quit":
                    copy(RuntimeEnvironment.getApplication().getDataDir(), KEPT);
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
                case "slide":
                    String[] q = line.trim().split("\\s+");
                    report(driver.slide(q[1], Float.parseFloat(q[2]), Float.parseFloat(q[3]), Float.parseFloat(q[4])), line);
                    break;
                case "type":
                    report(driver.type(w[1], w.length > 2 ? w[2] : ""), line);
                    break;
                case "back":
                    driver.back();
                    break;
                case "unplug":
                    UsbPort.unplug();
                    break;
                case "js":
                    driver.js(line.trim().substring(3));
                    break;
                case "download":
                    driver.download(w[1]);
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
            refuse(driver);
            if (ShadowToast.shownToastCount() != toasts) {
                System.out.println("[toast] " + AppDriver.latestToast());
            }
            show(driver, null);
        }
    }

    /** With "deny", the user refuses each permission dialog the app puts up. */
    private static void refuse(AppDriver driver) {
        String[] refused = System.getProperty("start.args", "").contains("deny") ? driver.denyPermissions() : null;
        if (refused != null) {
            System.out.println("[permission dialog] refused: " + String.join(", ", refused));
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

    /** Replaces the folder to with a copy of the folder from (when there is one). */
    private static void copy(File from, File to) throws Exception {
        if (!from.isDirectory()) {
            return;
        }
        File[] old = to.listFiles();
        for (File f : old == null ? new File[0] : old) {
            delete(f);
        }
        to.mkdirs();
        for (File f : from.listFiles()) {
            if (f.isDirectory()) {
                copy(f, new File(to, f.getName()));
            } else {
                java.nio.file.Files.copy(f.toPath(), new File(to, f.getName()).toPath());
            }
        }
    }

    private static void delete(File f) {
        File[] inside = f.listFiles();
        for (File g : inside == null ? new File[0] : inside) {
            delete(g);
        }
        f.delete();
    }
}
