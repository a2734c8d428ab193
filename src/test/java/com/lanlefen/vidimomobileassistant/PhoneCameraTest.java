package com.lanlefen.vidimomobileassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.RggbChannelVector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.camera.camera2.interop.CaptureRequestOptions;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlefen.director.assistant.R;
import com.lanlefen.vidimomobileassistant.controller.CameraXManager;
import com.lanlefen.vidimomobileassistant.host.Phone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * The phone as the director's camera, from MainActivity, against the director stand-in.
 * The host's phone (host.Phone, set up by AppDriver.launch) has a back and a front camera, encoders,
 * a microphone and a battery.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneCameraTest {
    private DirectorStandIn director;
    /**
     * Null if a test fails before launching; the teardown checks both the driver and its
     * controller.
     */
    private AppDriver driver;

    @Before
    public void permissions() {
        AppDriver.grantPermissions();
    }

    @After
    public void stop() {
        try {
            if (driver != null && driver.controller != null) {
                driver.controller.pause().stop().destroy();
                driver.idle(200);
            }
        } finally {
            if (director != null) {
                director.close();
            }
        }
    }

    private void launchOnWifi() {
        // Wi-Fi is joined before launch, so the app has a network from the start;
        // withoutWifiTheFindListAsksForIt skips this step.
        Phone.joinWifi("Studio");
        driver = new AppDriver();
        driver.launch();
    }

    private void openFindList() {
        assertTrue(driver.click("ivBtnMoveCamera"));
        // Allows up to 30 s for discovery to list the first slot.
        assertTrue("director listed", driver.waitFor(() -> AppDriver.find("Camera 1") != null, 30000));
        driver.idle(500);   // the rows settle, as a user sees them
    }

    /** Connect on the first camera slot, up to the preview streaming to the director. */
    private void connectCamera1() {
        assertTrue(AppDriver.texts().toString(), connectOn("Camera 1"));
        assertTrue("preview", driver.waitFor(() -> "Camera 1".equals(text("tvSrtUrl")), 30000));
        assertTrue(heard("handshake from"));
        assertTrue("camera bound", heard("cmd 1107"));
    }

    /** Waits, letting the app run, until the stand-in's output has the text. */
    private boolean heard(String text) {
        return driver.waitFor(() -> director.has(text), 15000);
    }

    /** Taps Connect in the row of the camera slot with that name. */
    private boolean connectOn(String slot) {
        View v = AppDriver.find(slot);
        // Walks up from the label to the view whose parent is the RecyclerView, which is the row,
        // so only that row's tvConnect is found.
        while (v != null && !(v.getParent() instanceof RecyclerView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        View connect = v == null ? null : v.findViewById(R.id.tvConnect);
        // False when the slot is not listed or its Connect is hidden, as on an occupied slot;
        // callers assert on it with the visible texts as the message.
        if (connect == null || !connect.isShown()) {
            return false;
        }
        connect.performClick();
        driver.idle(200);
        return true;
    }

    private static String text(String id) {
        View v = AppDriver.find(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    private String string(int id, Object... args) {
        return driver.activity.getString(id, args);
    }

    private boolean toast(int id) {
        // Waits up to 15 s for the latest toast to equal the resource text.
        return driver.waitFor(() -> string(id).equals(AppDriver.latestToast()), 15000);
    }

    private boolean onFindList() {
        // The find list shows a device count and no viewfinder; requiring both keeps a preview
        // still being torn down from counting.
        return AppDriver.find("tvDeviceCount") != null && AppDriver.find("view_finder") == null;
    }

    private static int shown(String id) {
        // Sums, over every window root, the shown views whose id name matches.
        int n = 0;
        for (View root : AppDriver.windows()) {
            n += shown(root, id);
        }
        return n;
    }

    private static int shown(View v, String id) {
        // A hidden view hides its whole subtree, so the walk stops there.
        if (!v.isShown()) {
            return 0;
        }
        int n = id.equals(AppDriver.idName(v)) ? 1 : 0;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                n += shown(((ViewGroup) v).getChildAt(i), id);
            }
        }
        return n;
    }

    private static <T> T option(CaptureRequest.Key<T> key) {
        // Reads the options the app set through Camera2CameraControl; an unset key gives null,
        // which the waiting checks treat as not yet applied.
        CaptureRequestOptions options = CameraXManager.getInstance().getCamera2CameraControl().getCaptureRequestOptions();
        return options.getCaptureRequestOption(key, null);
    }

    /** The zoom ratio the back camera itself is at. */
    private static float backCameraZoom() {
        try {
            // Blocks on the provider future; any failure becomes an AssertionError carrying the
            // cause, and 0 is returned when no back camera is listed.
            for (CameraInfo info : ProcessCameraProvider.getInstance(RuntimeEnvironment.getApplication()).get()
                    .getAvailableCameraInfos()) {
                if (info.getLensFacing() == CameraSelector.LENS_FACING_BACK) {
                    return info.getZoomState().getValue().getZoomRatio();
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return 0;
    }

    /** Another phone logs in on the slot (the stand-in's control protocol), and keeps it. */
    private static Socket otherPhoneTakes(String cameraId) throws Exception {
        // Little-endian frame: the short 2000, the short 0, the JSON length as an int, then the
        // JSON. For cam-1 the JSON is 30 bytes, so the frame is 38. The socket is returned open,
        // so the slot stays taken until the caller closes it.
        Socket s = new Socket("127.0.0.1", 7654);
        byte[] json = ("{\"id\":\"" + cameraId + "\",\"distributor\":1}").getBytes(StandardCharsets.UTF_8);
        ByteBuffer frame = ByteBuffer.allocate(8 + json.length).order(ByteOrder.LITTLE_ENDIAN);
        frame.putShort((short) 2000).putShort((short) 0).putInt(json.length).put(json);
        s.getOutputStream().write(frame.array());
        return s;
    }

    @Test
    public void findsTheDirectorAndStreamsAsItsCamera() throws Exception {
        // Each --camera value gives an id, a display name, a number and optionally the word
        // occupied; here the second slot is marked occupied.
        director = new DirectorStandIn("--camera", "cam-1,Camera 1,9001", "--camera", "cam-2,Camera 2,9002,occupied");
        launchOnWifi();
        openFindList();
        assertTrue(driver.waitFor(() -> AppDriver.find("Camera 2") != null, 15000));
        // The count text must start with "1 " even though two slots are listed.
        assertTrue(text("tvDeviceCount"), text("tvDeviceCount").startsWith("1 "));
        assertFalse("occupied slot greyed", AppDriver.find("Camera 2").isEnabled());
        // Only visible tvConnect views are counted, so the greyed slot's hidden one is left out.
        assertEquals("Connect only on the free slot", 1, shown("tvConnect"));

        connectCamera1();
        assertTrue(director.has("login of cam-1@"));
        assertTrue(director.has("cmd 1101"));
        assertTrue("audio reaches the director", heard("PCM audio"));
    }

    @Test
    public void refusedLoginsToastAndStayOnTheList() throws Exception {
        director = new DirectorStandIn();
        launchOnWifi();
        openFindList();
        // Another phone takes Camera 1 just after a search, so the list still offers it.
        int searches = count(" answered");
        assertTrue(driver.waitFor(() -> count(" answered") > searches, 24000));
        try (Socket other = otherPhoneTakes("cam-1")) {
            assertTrue(heard("accepted on camera cam-1"));
            assertTrue(AppDriver.texts().toString(), connectOn("Camera 1"));
            // The refusal code 2012 must produce the camera-occupied toast and leave the app on
            // the find list.
            assertTrue(heard("refused with 2012"));
            assertTrue(toast(R.string.camera_occupied));
            driver.idle(500);
            assertTrue(onFindList());
        }

        director.close();
        director = new DirectorStandIn("--distributor", "2");
        assertTrue(driver.waitFor(() -> AppDriver.find("Camera 1") != null, 30000));
        driver.idle(500);
        assertTrue(AppDriver.texts().toString(), connectOn("Camera 1"));
        // This time refusal code 2013 must produce the product-mismatch toast.
        assertTrue(heard("refused with 2013"));
        assertTrue(toast(R.string.login_error_product_mismatch));
        driver.idle(500);
        assertTrue(onFindList());
    }

    /** How many lines of the stand-in's output have the text. */
    private int count(String text) {
        // Counts matching lines, not occurrences, so a line holding the text twice counts once.
        int n = 0;
        for (String line : director.output) {
            if (line.contains(text)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void withoutWifiTheFindListAsksForIt() {
        driver = new AppDriver();
        driver.launch();
        assertTrue(driver.click("ivBtnMoveCamera"));
        // Formats the tip with "@" as a marker and compares only the text before it, so the check
        // does not depend on the value the app fills in.
        String tip = string(R.string.tip_no_wifi_1, "@");
        assertTrue(driver.waitFor(() -> text("tvSearchTip") != null
                && text("tvSearchTip").startsWith(tip.substring(0, tip.indexOf('@'))), 15000));
        assertNull(AppDriver.find("recyclerView"));
    }

    @Test
    public void controlsOnThePreview() throws Exception {
        director = new DirectorStandIn();
        launchOnWifi();
        openFindList();
        connectCamera1();

        // The lens chosen last is kept: the front one first (no change if in use), then the back one.
        assertTrue(driver.click("ivCameraLensSwitch"));
        assertTrue(driver.click("tvFront"));
        // Counting matches first means only a lens-1 line logged after this point can satisfy the
        // wait below.
        String back = "\"current\":\"com.lanlefen.director.assistant.camera-lens:1\"";
        int backs = count(back);
        driver.idle(500);
        assertTrue(driver.click("ivCameraLensSwitch"));
        assertTrue(driver.click("tvBack"));
        assertTrue(driver.waitFor(() -> count(back) > backs, 15000));

        assertTrue(driver.click("ivMicSwitch"));
        assertTrue(toast(R.string.toast_mic_mute_off));
        assertTrue(heard("cmd 1102 {\"id\":\"cam-1\",\"micMute\":1}"));

        assertTrue(driver.click("ivFlashMode"));
        // The torch state is read from ivFlashMode's activated flag.
        assertTrue("torch on", driver.waitFor(() -> AppDriver.find("ivFlashMode").isActivated(), 15000));

        assertTrue(driver.click("ivScreenLockedMode"));
        assertTrue(AppDriver.find("ivScreenLockedMode").isActivated());
        // Locking the screen must set the requested orientation to portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, driver.activity.getRequestedOrientation());

        assertTrue(driver.click("ivScreenInfoShowSwitch"));
        // Notes whether capture_resolution is shown, so the check holds for either starting state:
        // the switch must flip it.
        boolean resolution = AppDriver.find("capture_resolution") != null;
        assertTrue(driver.click("switch_resolution"));
        assertEquals(!resolution, AppDriver.find("capture_resolution") != null);
        driver.back();
        assertNull("pop-up closed", AppDriver.find("switch_resolution"));

        assertTrue(driver.click("ivParameterSetting"));
        assertNotNull(AppDriver.find("tv_wb_state"));
        driver.back();
        assertNull(AppDriver.find("tv_wb_state"));

        PreviewView finder = (PreviewView) AppDriver.find("view_finder");
        PreviewView.ScaleType scale = finder.getScaleType();
        assertTrue(driver.tap("camera_ui_container", 1));
        assertNotNull("focus frame", AppDriver.find("ivFocusFrame"));
        assertTrue(driver.tap("camera_ui_container", 2));
        // A single tap shows the focus frame; a double tap must change the preview's scale type.
        assertNotEquals(scale, finder.getScaleType());

        assertTrue(driver.drag("ivSlider", -80, 600));
        String zoom = ((TextView) driver.activity.findViewById(R.id.tvFocusValue)).getText().toString();
        // Takes the label text after the arrow and drops the x, so a label ending in →2.3x gives
        // 2.3; after the drag it must exceed 1.1.
        assertTrue(zoom, Float.parseFloat(zoom.substring(zoom.indexOf('→') + 1).replace("x", "").trim()) > 1.1f);

        Phone.battery(42, true);
        assertTrue(heard("cmd 1104 {\"id\":\"cam-1\",\"state\":2,\"level\":0.42}"));

        // Leaving asks first (ivBack or the back key); Cancel stays.
        assertTrue(driver.click("ivBack"));
        assertTrue(driver.click("leftButton"));
        assertNull(AppDriver.find("rightButton"));
        assertNotNull(AppDriver.find("view_finder"));
        driver.idle(600);   // back presses within 500 ms of each other count once
        driver.back();
        assertNotNull("disconnect dialog", AppDriver.find("rightButton"));
        assertTrue(driver.click("rightButton"));
        assertTrue(driver.waitFor(this::onFindList, 15000));
        assertTrue(heard("connection cam-1@"));
    }

    @Test
    public void recordsLocally() throws Exception {
        director = new DirectorStandIn();
        launchOnWifi();
        openFindList();
        connectCamera1();

        // Stopped within a second: too short.
        assertTrue(driver.click("btnCameraRecord"));
        assertTrue(driver.waitFor(() -> AppDriver.find("btnCameraRecord").isSelected(), 9000));
        assertTrue(driver.click("btnCameraRecord"));
        // Stopping asks for confirmation; rightButton confirms. A take under one second toasts and
        // is logged with duration 0 and lastErrorCode 3.
        assertTrue(driver.click("rightButton"));
        assertTrue(toast(R.string.toast_record_less_than_1s));
        assertTrue(heard("\"isRecording\":false,\"duration\":0,\"lastErrorCode\":3"));
        assertFalse(AppDriver.find("btnCameraRecord").isSelected());

        assertTrue(driver.click("btnCameraRecord"));
        assertTrue(driver.waitFor(() -> AppDriver.find("btnCameraRecord").isSelected(), 9000));
        assertNotNull(AppDriver.find("ll_record_time"));
        assertTrue(heard("\"isRecording\":true,\"duration\":0"));
        assertTrue("timer", driver.waitFor(() -> "00:01".equals(text("tv_record_time")), 9000));
        assertTrue(heard("\"isRecording\":true,\"duration\":1"));

        // Stop asks first; Cancel keeps recording.
        assertTrue(driver.click("btnCameraRecord"));
        assertEquals(string(R.string.alert_stop_recording), text("tv_message"));
        assertTrue(driver.click("leftButton"));
        assertTrue(AppDriver.find("btnCameraRecord").isSelected());

        assertTrue(driver.click("btnCameraRecord"));
        assertTrue(driver.click("rightButton"));
        assertTrue(driver.waitFor(() -> !AppDriver.find("btnCameraRecord").isSelected(), 15000));
        assertNull(AppDriver.find("ll_record_time"));
        // The final status only needs isRecording false and duration 0; the error code is not
        // checked.
        assertTrue(heard("\"isRecording\":false,\"duration\":0,\"lastErrorCode\""));
    }

    @Test
    public void directorDrivesTheCamera() throws Exception {
        director = new DirectorStandIn();
        launchOnWifi();
        openFindList();
        connectCamera1();

        // The lens chosen last is kept: the back one (with the torch) first.
        director.send("notify 1012 {\"uniqueId\":\"com.lanlefen.director.assistant.camera-lens:1\"}");
        assertTrue(driver.waitFor(() -> AppDriver.find("ivFlashMode") != null, 15000));
        director.send("notify 1018 {\"enable\":true}");
        assertTrue("torch", driver.waitFor(() -> AppDriver.find("ivFlashMode").isActivated(), 15000));
        director.send("notify 1010 {\"zoomValue\":0.5}");
        // A zoomValue of 0.5 must come back as cmd 1103 with cameraZoom 4.5, and the back camera's
        // own zoom ratio must reach 4.5.
        assertTrue(heard("cmd 1103 {\"id\":\"cam-1\",\"cameraZoom\":4.5}"));
        assertTrue("camera zoom", driver.waitFor(() -> backCameraZoom() == 4.5f, 15000));
        director.send("notify 1013 {\"mode\":5,\"currentValue\":0}");
        // Mode 5 must arrive unchanged as CONTROL_AWB_MODE 5.
        assertTrue(driver.waitFor(() -> Integer.valueOf(5).equals(option(CaptureRequest.CONTROL_AWB_MODE)), 15000));
        // A temperature: gains that undo 5600 K's light, red down and blue up, both greens at 1.
        director.send("notify 1013 {\"mode\":0,\"currentValue\":5600}");
        assertTrue(driver.waitFor(() -> option(CaptureRequest.COLOR_CORRECTION_GAINS) != null, 15000));
        RggbChannelVector gains = option(CaptureRequest.COLOR_CORRECTION_GAINS);
        // At 5600 the red gain must be near 0.938 and the blue gain near 1.062, each to within
        // 0.001.
        assertEquals(0.938f, gains.getRed(), 0.001f);
        assertEquals(1f, gains.getGreenEven(), 0f);
        assertEquals(1f, gains.getGreenOdd(), 0f);
        assertEquals(1.062f, gains.getBlue(), 0.001f);
        director.send("notify 1014 {\"continuousAuto\":false,\"currentValue\":400}");
        assertTrue(driver.waitFor(() -> Integer.valueOf(400).equals(option(CaptureRequest.SENSOR_SENSITIVITY)), 15000));
        director.send("notify 1016 {\"continuousAuto\":false,\"currentValue\":1.0}");
        // A currentValue of 1.0 must arrive as exposure compensation 6.
        assertTrue(driver.waitFor(() -> Integer.valueOf(6).equals(option(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION)), 15000));
        director.send("notify 1017 {\"enable\":true}");
        assertTrue(driver.waitFor(() -> Integer.valueOf(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON)
                .equals(option(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE)), 15000));
        director.send("notify 1008 {\"id\":\"cam-1\",\"pointX\":0.5,\"pointY\":0.5,\"locked\":false}");
        assertTrue("focus frame", driver.waitFor(() -> AppDriver.find("ivFocusFrame") != null, 15000));

        director.send("notify 1011 {\"isRecording\":true}");
        assertTrue(driver.waitFor(() -> AppDriver.find("btnCameraRecord").isSelected(), 15000));
        director.send("notify 1011 {\"isRecording\":false}");
        assertTrue(driver.waitFor(() -> !AppDriver.find("btnCameraRecord").isSelected(), 15000));
        // A stop started by the director must not show the confirm dialog that a local stop shows.
        assertNull("no confirm dialog", AppDriver.find("rightButton"));

        director.send("notify 1020 {\"name\":\"Stage Left\"}");
        assertTrue(driver.waitFor(() -> "Stage Left".equals(text("tvSrtUrl")), 15000));
        director.send("notify 1019 {\"latency\":300}");
        assertTrue(heard("(latency codec enc streamId: 300 0 0)"));
        director.send("notify 1002 {\"encodeFormat\":1,\"resolution\":1080,\"fpsx1000\":30000,\"videoBitrate\":8192,\"audioBitrate\":96}");
        assertTrue(heard("(latency codec enc streamId: 300 1 0)"));
        String front = "\"current\":\"com.lanlefen.director.assistant.camera-lens:0\"";
        int fronts = count(front);
        director.send("notify 1012 {\"uniqueId\":\"com.lanlefen.director.assistant.camera-lens:0\"}");
        assertTrue(driver.waitFor(() -> count(front) > fronts, 15000));

        director.send("notify 1401 {\"index\":1,\"level\":1}");
        // The expected notice is the low-battery resource formatted with index 1 and "25%".
        assertTrue(driver.waitFor(() -> string(R.string.low_battery_power_tip, 1, "25%").equals(text("tvNotice")), 15000));
        assertTrue(driver.click("tvConfirm"));

        // A bare notify 1005 must produce the camera-removed toast and return the app to the find
        // list.
        director.send("notify 1005");
        assertTrue(toast(R.string.camera_removed));
        assertTrue(driver.waitFor(this::onFindList, 15000));
    }
}
