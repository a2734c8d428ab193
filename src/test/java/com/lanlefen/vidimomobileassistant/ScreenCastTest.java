/*
 * Tests screen casting from the home screen. Before each test a new DirectorStandIn starts,
 * permissions are granted, Wi-Fi is joined, SystemServer.consent is set to accept capture, and the
 * app launches; afterwards the projection is stopped, the activity torn down and the director
 * closed. Each test enters the cast screen through openCastScreen, then follows two sides: the app
 * through casting() and text(), the director through its output lines via waitFor and count.
 * director.send changes the director's behaviour during a cast, such as dropping the link, turning
 * its control service off or refusing logins with a code.
 */
package com.lanlefen.vidimomobileassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.view.View;
import android.widget.TextView;

import com.lanlefen.director.assistant.R;
import com.lanlefen.vidimomobileassistant.host.Phone;
import com.lanlefen.vidimomobileassistant.host.SystemServer;
import com.lanlefen.vidimomobileassistant.screencapture.service.MediaProjectionService;
import com.lanlefen.vidimomobileassistant.screencapture.util.MediaProjectionHelper;
import com.lanlefen.vidimomobileassistant.sharepreference.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;

/**
 * The phone's screen and internal audio cast to the director stand-in, from the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenCastTest {
    private DirectorStandIn director;
    private final AppDriver driver = new AppDriver();

    @Before
    public void start() throws Exception {
        director = new DirectorStandIn();
        AppDriver.grantPermissions();
        Phone.joinWifi("Studio");
        // Consent is set before any tap on the cast button; the refusal test clears it and sets it
        // back.
        SystemServer.consent = true;
        driver.launch();
    }

    @After
    public void stop() {
        // The projection is stopped first and the looper idled briefly, then the activity is
        // destroyed, and the director is closed last.
        MediaProjectionHelper.getInstance().stop();
        driver.idle(100);
        driver.controller.pause().stop().destroy();
        director.close();
    }

    @Test
    public void castsScreenAndAudioToTheDirectorAndStopsAfterConfirming() {
        openCastScreen();
        // The default format before any choice is saved.
        assertEquals("1080P/8.2 Mbps/30fps", text("tv_format"));

        // the format dialog, while not casting; its choice is kept as "screen_cast_config"
        assertTrue(driver.click("btn_format_setting"));
        assertTrue(driver.click("tvResolution720"));
        assertTrue(driver.click("tvFrameRate60"));
        assertTrue(driver.click("tvBtnClose"));
        assertEquals("720P/8.2 Mbps/60fps", text("tv_format"));
        // The saved JSON is checked by substrings, so field order does not matter.
        String saved = SharedPreferencesUtils.getString(driver.activity, "screen_cast_config", null);
        assertTrue(saved, saved.contains("\"height\":720") && saved.contains("\"fps\":60"));

        // consent given: foreground service with its notification, SRT to the camera slot, audio
        assertTrue(driver.click("btn_screen_cast"));
        // Casting means both a selected cast button and a running MediaProjectionService.
        assertTrue(driver.waitFor(this::casting, 24000));
        assertEquals(str(R.string.screen_cast_stop), text("status_screen_cast"));
        Notification notification = Shadows.shadowOf(SystemServer.service(MediaProjectionService.class))
                .getLastForegroundNotification();
        assertEquals("ScreenCasting", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The director logs an SRT handshake on port 9001 and then PCM audio, showing that video
        // and internal audio both arrive.
        assertTrue(director.output.toString(), director.waitFor("[srt :9001] handshake from", 24000));
        assertTrue(director.output.toString(), director.waitFor("PCM audio", 24000));
        assertTrue(driver.waitFor(() -> "00:02".equals(text("tv_cast_duration")), 18000));

        // no format changes while casting
        assertTrue(driver.click("btn_format_setting"));
        // While casting, the format dialog shows no resolution options.
        assertNull(AppDriver.find("tvResolution720"));

        // tapping again asks first; Cancel keeps casting, back asks again, OK stops and leaves
        assertTrue(driver.click("btn_screen_cast"));
        // leftButton cancels and rightButton confirms; the back key brings the same question up
        // again.
        assertEquals(str(R.string.alert_stop_screen_cast), text("tv_message"));
        assertTrue(driver.click("leftButton"));
        assertTrue(casting());
        driver.back();
        assertEquals(str(R.string.alert_stop_screen_cast), text("tv_message"));
        assertTrue(driver.click("rightButton"));
        // Stopping is complete once the service is gone and the list screen is back.
        assertTrue(driver.waitFor(() -> SystemServer.service(MediaProjectionService.class) == null
                && AppDriver.find("recyclerView") != null, 15000));
        // The most recent projection handed out by SystemServer is the one that was stopped.
        assertTrue(SystemServer.projections.get(SystemServer.projections.size() - 1).stopped);
        assertTrue(director.output.toString(), director.waitFor("closed the link", 15000));
    }

    @Test
    public void lostLinkIsRetriedFiveTimesThenTheCastStops() throws Exception {
        openCastScreen();
        assertTrue(driver.click("btn_screen_cast"));
        assertTrue(driver.waitFor(this::casting, 24000));

        // the director drops the link and takes the next login: the cast goes on
        director.send("kick");
        assertTrue(director.waitFor("connection cam-1@", 15000));
        // Two logins of cam-1 mean the original one plus the reconnect after the kick.
        assertTrue(driver.waitFor(() -> count("login of cam-1@") == 2, 24000));
        driver.idle(500);
        assertTrue(casting());

        // the director's control service is gone: five retries, then the cast stops and the screen closes
        director.send("ctrl off");
        assertTrue(driver.waitFor(() -> !casting() && AppDriver.find("recyclerView") != null, 20000));
        // Exactly five dropped attempts are logged before the app gives up.
        assertEquals(5, count("dropped: control service off"));
        assertTrue(director.output.toString(), director.waitFor("closed the link", 15000));
    }

    @Test
    public void refusalsStopTheCastAtOnceWithTheirToast() throws Exception {
        openCastScreen();

        // the user refuses the capture consent
        SystemServer.consent = false;
        assertTrue(driver.click("btn_screen_cast"));
        driver.idle(500);
        // Refused consent leaves the button unselected, the start label showing and no service
        // running.
        assertFalse(AppDriver.find("btn_screen_cast").isSelected());
        assertEquals(str(R.string.screen_cast_start), text("status_screen_cast"));
        assertNull(SystemServer.service(MediaProjectionService.class));
        SystemServer.consent = true;

        refusedOnRelogin(2012, R.string.camera_occupied);
        // After a refusal the app is back on the list, so logins are allowed again and the
        // director is reopened before the next code is tried.
        director.send("refuse off");
        assertTrue(driver.waitFor(() -> AppDriver.find("tvConnect") != null, 20000));
        assertTrue(driver.clickItem("recyclerView", 1, "tvConnect"));
        assertTrue(driver.waitFor(() -> AppDriver.find("btn_screen_cast") != null, 24000));
        refusedOnRelogin(2013, R.string.login_error_product_mismatch);
    }

    /** Casting, the link drops and the director refuses the new login with code: no retry. */
    private void refusedOnRelogin(int code, int toast) throws Exception {
        driver.idle(600);
        assertTrue(driver.click("btn_screen_cast"));
        assertTrue(driver.waitFor(this::casting, 24000));
        // The refusal is set before the kick, so the very next login gets the code.
        director.send("refuse " + code);
        director.send("kick");
        assertTrue(driver.waitFor(() -> !casting() && AppDriver.find("recyclerView") != null, 24000));
        assertEquals(str(toast), AppDriver.latestToast());
        // The wait leaves time for any retry; exactly one refused login then proves none was made.
        driver.idle(1500);
        assertEquals(1, count("login of cam-1@", "refused with " + code));
    }

    /**
     * Enters the cast screen of the listed director and waits until the director logs a message
     * with screenCast set to 1 and the format label has text.
     */
    private void openCastScreen() {
        assertTrue(driver.click("btnScreenCast"));
        assertTrue("director listed", driver.waitFor(() -> AppDriver.find("tvConnect") != null, 20000));
        assertEquals(str(R.string.assistant_btn_screen), text("tvConnect"));
        assertTrue(driver.clickItem("recyclerView", 1, "tvConnect"));
        assertTrue(director.waitFor("\"screenCast\":1", 15000));
        assertTrue(driver.waitFor(() -> text("tv_format") != null && !text("tv_format").isEmpty(), 24000));
    }

    private boolean casting() {
        View button = AppDriver.find("btn_screen_cast");
        return button != null && button.isSelected() && SystemServer.service(MediaProjectionService.class) != null;
    }

    /**
     * Returns null instead of failing when the view is missing or not a TextView, so it can be
     * polled inside waitFor.
     */
    private static String text(String id) {
        View view = AppDriver.find(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    private String str(int id) {
        return driver.activity.getString(id);
    }

    /** The stand-in's output lines that contain every one of the texts. */
    private int count(String... texts) {
        return (int) director.output.stream()
                .filter(line -> Arrays.stream(texts).allMatch(line::contains)).count();
    }
}
