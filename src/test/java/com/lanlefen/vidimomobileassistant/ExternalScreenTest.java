package com.lanlefen.vidimomobileassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.TextView;

import com.lanlefen.director.assistant.R;
import com.lanlefen.vidimomobileassistant.controller.TcpClientManager;
import com.lanlefen.vidimomobileassistant.host.ShadowShellUtils;
import com.lanlefen.vidimomobileassistant.host.UsbPort;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** A tablet shows and controls the director's output, which comes in over USB. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land")
public class ExternalScreenTest {
    private final AppDriver driver = new AppDriver();
    private DirectorStandIn director;

    @Before
    public void plugInTheDirector() {
        // The job dials the director's USB address: here the stand-in on this machine, never the LAN.
        assertEquals("127.0.0.1", TcpClientManager.UVC_IP);
        AppDriver.grantPermissions();
        UsbPort.plugIn();
        driver.launch();
        // Setup fails here, not later, if plugging in never enables the button; both tests begin
        // by clicking it.
        assertTrue("external screen enabled", driver.waitFor(() -> AppDriver.find("btnExternalScreen").isEnabled(), 9000));
    }

    @After
    public void stopTheDirector() {
        if (director != null) {
            director.close();
        }
    }

    @Test
    public void showsAndControlsTheDirectorsOutput() throws Exception {
        director = new DirectorStandIn("--pid", "1321");
        open();
        // The director's status: a copy of its main screen, where screenshot and record are off.
        waitText("tv_title", R.string.copy_main_screen);
        assertFalse(AppDriver.find("btn_screenshot").isEnabled());
        assertFalse(AppDriver.find("btn_record").isEnabled());
        // After this notify with angle 90, the resolution label must read exactly 1080x1920p.
        director.send("notify 1303 {\"angle\":90}");
        waitText("tvResolution", "1080x1920p");

        // Mode 1 enables both screenshot and record; modes 5 and 4, chosen next, leave record off
        // again.
        chooseMode(R.string.show_live_stream, 1);
        assertTrue(AppDriver.find("btn_screenshot").isEnabled());
        assertTrue(AppDriver.find("btn_record").isEnabled());
        // The USB camera shows no picture here, so a screenshot finds it not open.
        driver.click("btn_screenshot");
        // The toast is matched as a literal string, not a string resource.
        assertTrue(driver.waitFor(() -> "camera not worked!".equals(AppDriver.latestToast()), 9000));
        driver.tap("cameraViewContainer", 1);
        chooseMode(R.string.show_preview_stream, 5);
        chooseMode(R.string.show_multiview, 4);
        assertFalse(AppDriver.find("btn_record").isEnabled());
        assertFalse("touches go to the director only in mode 0", director.has("cmd 1200"));
        chooseMode(R.string.copy_main_screen, 0);
        driver.tap("cameraViewContainer", 1);
        assertTrue(director.waitFor("cmd 1200 {\"actionType\":0,\"x\":0.5", 9000));

        // The director offers no stream to loop.
        driver.click("btn_more_menu");
        driver.click(string(R.string.uvc_mode_loop_stream));
        assertTrue(driver.waitFor(() -> string(R.string.loop_no_available_stream).equals(AppDriver.latestToast()), 9000));
        // With no stream on offer, the loop-stream entry only toasts and must send no mode 9
        // command.
        assertFalse(director.has("cmd 1201 {\"mode\":9"));
        driver.click("btn_more_menu");
        driver.click(string(R.string.uvc_mode_loop_hdmi));
        // The HDMI entry opens a submenu; picking its second item sends mode 3, puts that item's
        // text in the title and enables record.
        driver.click(string(R.string.uvc_mode_loop_hdmi_2));
        assertTrue(director.waitFor("cmd 1201 {\"mode\":3,", 9000));
        waitText("tv_title", R.string.uvc_mode_loop_hdmi_2);
        assertTrue(AppDriver.find("btn_record").isEnabled());

        director.send("notify 1401 {\"index\":2,\"level\":1}");
        // Expected text is the low-battery resource formatted with index 2 and "25%", matching the
        // notify's index 2 and level 1.
        String lowBattery = RuntimeEnvironment.getApplication().getString(R.string.low_battery_power_tip, 2, "25%");
        assertTrue(driver.waitFor(() -> AppDriver.find(lowBattery) != null, 9000));
        // Dismisses the low-battery notice before the back-key step.
        driver.click("tvConfirm");

        // Back asks first; OK disconnects and goes home.
        driver.back();
        assertNotNull(AppDriver.find(string(R.string.alert_disconnect)));
        driver.click(string(R.string.confirm));
        assertTrue(driver.waitFor(() -> director.has("closed"), 9000));
        assertTrue(driver.waitFor(() -> AppDriver.find("btnExternalScreen") != null, 9000));

        // Pulling the cable leaves too.
        director.output.clear();
        open();
        UsbPort.unplug();
        assertTrue(driver.waitFor(() -> director.has("closed"), 9000));
        assertTrue(driver.waitFor(() -> AppDriver.find("btnExternalScreen") != null, 9000));
        // After the cable is pulled the button returns disabled, unlike the confirmed disconnect
        // above, where the port stays plugged in.
        assertFalse(AppDriver.find("btnExternalScreen").isEnabled());
    }

    @Test
    public void directorNotAnsweringOnTheUsbLink() {
        // With no ping answers registered, the director never answers; the active network then
        // picks the toast: a turn-off-Wi-Fi tip on Wi-Fi, a login failure on cellular.
        ShadowShellUtils.pingAnswers.clear();
        wifi(true);
        driver.click("btnExternalScreen");
        assertTrue(driver.waitFor(() -> string(R.string.turn_off_wifi_try_again).equals(AppDriver.latestToast()), 9000));
        wifi(false);
        driver.click("btnExternalScreen");
        assertTrue(driver.waitFor(() -> string(R.string.login_failed).equals(AppDriver.latestToast()), 9000));
    }

    /**
     * Shared entry to the screen: up to 15 s for a login whose id starts with TOUCH-SCREEN-, then
     * up to 9 s for the more-menu button that marks the screen as shown.
     */
    private void open() {
        driver.click("btnExternalScreen");
        assertTrue(director.waitFor("login of TOUCH-SCREEN-", 15000));
        assertTrue(driver.waitFor(() -> AppDriver.find("btn_more_menu") != null, 9000));
    }

    /** Picks a mode in the more-menu; the director takes it and tells it back. */
    private void chooseMode(int label, int mode) {
        driver.click("btn_more_menu");
        driver.click(string(label));
        // The trailing comma keeps mode 1 from matching a line for mode 10 or 15.
        assertTrue(director.waitFor("cmd 1201 {\"mode\":" + mode + ",", 9000));
        waitText("tv_title", label);
    }

    private void waitText(String id, int text) {
        waitText(id, string(text));
    }

    private void waitText(String id, String text) {
        assertTrue(id + " shows " + text, driver.waitFor(() -> {
            View v = AppDriver.find(id);
            // contentEquals compares the CharSequence from getText directly, so styled text
            // matches too; this wait is capped at 3 s, shorter than the others.
            return v != null && text.contentEquals(((TextView) v).getText());
        }, 3000));
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The phone's active network: Wi-Fi, or a mobile one. */
    private static void wifi(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only one transport type is set; these capabilities replace those of the current active
        // network in the shadow ConnectivityManager.
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(caps).addTransportType(on ? NetworkCapabilities.TRANSPORT_WIFI : NetworkCapabilities.TRANSPORT_CELLULAR);
        Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }
}
