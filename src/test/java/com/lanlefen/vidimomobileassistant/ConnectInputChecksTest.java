/*
 * Checks input validation on the two forms reached from the find screen: connect by address and
 * the SRT server. Each field is edited in a shared editor whose Confirm button is enabled only for
 * accepted values. The form's Connect button stays disabled until every required field holds one.
 * Length caps are checked by typing past them and reading back how much the field kept.
 */
package com.lanlefen.vidimomobileassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The input checks of connect by address and the SRT server, on the pages and in their editors. */
@RunWith(RobolectricTestRunner.class)
public class ConnectInputChecksTest {
    private final AppDriver driver = new AppDriver();

    /**
     * Every test begins on the screen behind the camera button, where both form entries are.
     */
    @Before
    public void startOnTheFindScreen() {
        AppDriver.grantPermissions();
        driver.launch();
        driver.click("ivBtnMoveCamera");
    }

    /** Opens the editor of a row, types the value and tells whether Confirm takes it. */
    private boolean confirmable(String row, String value) {
        // The editor is closed either way, with Cancel when Confirm is disabled, so the next call
        // starts from the form again.
        driver.click(row);
        driver.type("etParameter", value);
        boolean enabled = AppDriver.find("tvConfirm").isEnabled();
        driver.click(enabled ? "tvConfirm" : "tvCancel");
        return enabled;
    }

    private static boolean enabled(String id) {
        return AppDriver.find(id).isEnabled();
    }

    @Test
    public void connectByIpTakesOnlyALegalAddressAndAShortPassword() {
        driver.click("tvConnectByIP");
        assertFalse(enabled("tvConnect"));
        // An empty value, an octet above 255 and free text are each refused, and Connect stays
        // off.
        assertFalse(confirmable("llAddressParent", ""));
        assertFalse(confirmable("llAddressParent", "192.168.1.300"));
        assertFalse(confirmable("llAddressParent", "not an address"));
        assertFalse(enabled("tvConnect"));

        driver.click("llPasswordParent");
        // Forty characters are typed but the field keeps 32, so the cap cuts input instead of
        // disabling Confirm.
        driver.type("etParameter", "p".repeat(40));
        assertEquals(32, ((TextView) AppDriver.find("etParameter")).length());
        assertTrue(enabled("tvConfirm"));
        driver.click("tvCancel");
        // An empty password is accepted, yet Connect stays off because no address has been
        // confirmed.
        assertTrue(confirmable("llPasswordParent", ""));
        assertFalse(enabled("tvConnect"));

        // A host name passes as well as a dotted address, and with it Connect turns on.
        assertTrue(confirmable("llAddressParent", "director.example.com"));
        assertTrue(enabled("tvConnect"));
    }

    @Test
    public void srtServerTakesOnlyLegalValuesAndBitrates() {
        driver.click("ivSrtServer");
        assertFalse(enabled("tvConnect"));
        assertFalse(confirmable("llAddressParent", "1.2.3"));
        assertTrue(confirmable("llAddressParent", "127.0.0.1"));
        // Ports 0 and 70000 are refused; latencies 19 and 8001 are refused while 8000 passes.
        assertFalse(confirmable("llPortParent", "0"));
        assertFalse(confirmable("llPortParent", "70000"));
        assertFalse(enabled("tvConnect"));
        assertTrue(confirmable("llPortParent", "9001"));
        assertFalse(confirmable("llLatencyParent", "19"));
        assertFalse(confirmable("llLatencyParent", "8001"));
        assertFalse(enabled("tvConnect"));
        // Connect turns on only after address, port and latency are all confirmed.
        assertTrue(confirmable("llLatencyParent", "8000"));
        assertTrue(enabled("tvConnect"));

        driver.click("llStreamIdParent");
        // The stream id is capped at 256 characters and may be left empty.
        driver.type("etParameter", "s".repeat(300));
        assertEquals(256, ((TextView) AppDriver.find("etParameter")).length());
        driver.click("tvCancel");
        assertTrue(confirmable("llStreamIdParent", ""));

        // Turning encryption on makes a passphrase required, so Connect goes off; nine characters
        // are refused, ten pass and the field keeps at most 79.
        driver.click("llEncryptionParent");
        assertFalse(enabled("tvConnect"));
        assertFalse(confirmable("llPassphraseParent", "123456789"));
        driver.click("llPassphraseParent");
        driver.type("etParameter", "k".repeat(90));
        assertEquals(79, ((TextView) AppDriver.find("etParameter")).length());
        driver.click("tvCancel");
        assertTrue(confirmable("llPassphraseParent", "1234567890"));
        assertTrue(enabled("tvConnect"));

        driver.click("llEncodeParamParent");
        // Empty, 255 and 30001 keep tvBtnConfirm off while 256 and 30000 turn it on, so both ends
        // of 256 to 30000 are accepted.
        for (String bitrate : new String[]{"", "255", "30001"}) {
            driver.type("etVideoBitrate", bitrate);
            assertFalse(bitrate, enabled("tvBtnConfirm"));
        }
        driver.type("etVideoBitrate", "256");
        assertTrue(enabled("tvBtnConfirm"));
        driver.type("etVideoBitrate", "30000");
        assertTrue(enabled("tvBtnConfirm"));
    }
}
