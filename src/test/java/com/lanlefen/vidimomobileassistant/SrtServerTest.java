/*
 * Drives the app with AppDriver from the home screen to the SRT server page and fills in address,
 * port, stream id, latency, AES-256 encryption, a passphrase and low encoding with a 1500 video
 * bitrate, then connects. DirectorStandIn's output proves that its listener on port 9001 saw a
 * handshake, the expected settings and a second of data. The test then ends the activity, launches
 * again and checks that the page comes back filled from the saved server.
 */
package com.lanlefen.vidimomobileassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lanlefen.vidimomobileassistant.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The phone camera pushed to an SRT server (the stand-in's SRT listener), from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SrtServerTest {
    private final AppDriver driver = new AppDriver();

    /**
     * Used for both launches, so the same two clicks must lead to the page from a fresh home
     * screen.
     */
    private void openSrtServer() {
        driver.click("ivBtnMoveCamera");
        driver.click("ivSrtServer");
    }

    @Test
    public void pushesTheCameraToTheServerAndKeepsItInTheHistory() throws Exception {
        try (DirectorStandIn director = new DirectorStandIn("--camera", "cam-1,Camera 1,9001")) {
            AppDriver.grantPermissions();
            // Cameras and encoders must exist before launch; devices does nothing if cameras are
            // already registered.
            Phone.devices();
            driver.launch();
            openSrtServer();
            driver.edit("llAddressParent", "127.0.0.1");
            driver.edit("llPortParent", "9001");
            driver.edit("llStreamIdParent", "live/phone-1");
            driver.edit("llLatencyParent", "300");
            driver.click("llEncryptionParent");
            driver.click("tvAes256");
            driver.edit("llPassphraseParent", "0123456789ab");
            driver.click("tvEncodeParamLow");
            driver.click("llEncodeParamParent");
            driver.type("etVideoBitrate", "1500");
            driver.click("tvBtnConfirm");
            driver.click("tvConnect");

            // Waits up to 30 s each for the preview view and for the listener's handshake line.
            assertTrue(driver.waitFor(() -> AppDriver.find("view_finder") != null, 30000));
            assertTrue(director.waitFor("[srt :9001] handshake", 30000));
            // The listener's log must contain this text, with the latency and stream id as
            // entered; the message prints the whole log when it does not.
            assertTrue(director.output.toString(), director.has("300 0 32 live/phone-1"));
            assertTrue(director.waitFor("[srt :9001] last second", 30000));

            // A restart: the server is in the history, and its settings fill the page.
            driver.controller.pause().stop().destroy();
            driver.launch();
            openSrtServer();
            assertEquals("srt://127.0.0.1:9001?streamid=live/phone-1",
                    ((TextView) AppDriver.find("tvSrtUrl")).getText().toString());
            assertEquals("live/phone-1", ((TextView) AppDriver.find("tvStreamId")).getText().toString());
            // The encryption choice is restored as the activated state of the AES-256 option.
            assertTrue(AppDriver.find("tvAes256").isActivated());
            assertTrue(AppDriver.find("tvConnect").isEnabled());
        }
    }
}
