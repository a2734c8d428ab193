/*
 * Drives the app's connect-by-address flow against a director started with DirectorStandIn,
 * checking what the user sees. The first test logs in with a password and opens the listed camera,
 * then confirms the login and the SRT handshake in the director's output. It then destroys and
 * relaunches the activity to check that the address and password come back from history. The
 * second test checks the toasts for an address nobody answers and for a wrong password.
 */
package com.lanlefen.vidimomobileassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lanlefen.director.assistant.R;
import com.lanlefen.vidimomobileassistant.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Connecting to a director by its address, from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class ConnectByIpTest {
    private final AppDriver driver = new AppDriver();

    /**
     * The connect-by-address entry sits on the screen opened by the camera button, so the two taps
     * must come in this order.
     */
    private void openConnectByIp() {
        driver.click("ivBtnMoveCamera");
        driver.click("tvConnectByIP");
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String text(String id) {
        return ((TextView) AppDriver.find(id)).getText().toString();
    }

    @Test
    public void connectsWithPasswordListsThatDirectorsCamerasAndKeepsTheHistory() throws Exception {
        // The director requires this password and offers one camera, whose port 9001 is the one
        // the SRT handshake is later awaited on.
        try (DirectorStandIn director = new DirectorStandIn("--auth", "secret123", "--camera", "cam-1,Camera 1,9001")) {
            AppDriver.grantPermissions();
            Phone.devices();
            driver.launch();
            openConnectByIp();
            driver.edit("llAddressParent", "127.0.0.1");
            driver.edit("llPasswordParent", "secret123");
            driver.click("tvConnect");

            assertTrue(driver.waitFor(() -> AppDriver.find("Camera 1") != null, 30000));
            // The director's own output proves the typed password went out in the login request.
            assertTrue(director.has("\"auth\":\"secret123\""));
            assertNull(AppDriver.find("tvConnectByIP"));
            assertNull(AppDriver.find("ivSrtServer"));

            // The same id is tapped again, now on the camera list, so the list must already be
            // showing.
            driver.click("tvConnect");
            assertTrue(driver.waitFor(() -> AppDriver.find("view_finder") != null, 30000));
            assertTrue(director.waitFor("login of cam-1", 30000));
            assertTrue(director.waitFor("[srt :9001] handshake", 30000));

            // A restart: the app comes back with the address in its history.
            driver.controller.pause().stop().destroy();
            driver.launch();
            openConnectByIp();
            // A newly typed address shows in tvIp while the history row keeps the earlier one in
            // tvSrtUrl; picking that row then fills both address and password.
            driver.edit("llAddressParent", "192.168.1.20");
            assertEquals("192.168.1.20", text("tvIp"));
            assertEquals("127.0.0.1", text("tvSrtUrl"));
            driver.clickItem("recyclerView", 0, null);
            assertEquals("127.0.0.1", text("tvIp"));
            assertEquals("secret123", text("tvPassword"));
        }
    }

    @Test
    public void wrongPasswordAndOtherFailuresAreTold() throws Exception {
        AppDriver.grantPermissions();
        driver.launch();
        openConnectByIp();
        driver.edit("llAddressParent", "127.0.0.1");
        driver.edit("llPasswordParent", "wrong-one");

        // No director answers at the address.
        driver.click("tvConnect");
        assertTrue(driver.waitFor(() -> string(R.string.login_failed).equals(AppDriver.latestToast()), 30000));

        // The director starts only after the first failure, on the same address, so the second tap
        // reaches it and is refused for the password while the form stays open.
        try (DirectorStandIn director = new DirectorStandIn("--auth", "secret123")) {
            driver.click("tvConnect");
            assertTrue(driver.waitFor(() -> string(R.string.password_incorrect).equals(AppDriver.latestToast()), 30000));
            assertNotNull(AppDriver.find("llAddressParent"));
        }
    }
}
