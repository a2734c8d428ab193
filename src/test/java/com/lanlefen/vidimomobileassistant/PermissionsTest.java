/*
 * Checks the start-up permission flow when every request is refused. The first refusal must leave
 * the Wi-Fi receiver uninitialised and show no dialog. Each home button must then ask again and
 * stay on the home destination; the first button also offers a settings dialog whose right button
 * opens the app's details settings. destination reads the navigation destination id so the test
 * can prove no navigation happened. The teardown finishes the driver's activity.
 */
package com.lanlefen.vidimomobileassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;

import androidx.navigation.Navigation;

import com.lanlefen.director.assistant.R;
import com.lanlefen.vidimomobileassistant.broadcastReceiver.WifiChangeReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.List;

/** The runtime permissions at the start: granted, the setup runs; refused, the home screen asks again. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {
    private final AppDriver driver = new AppDriver();

    @After
    public void finish() {
        driver.finish();
    }

    private int destination() {
        // Reads the NavController's current destination from fragmentContainerView, so comparing
        // ids shows whether a click navigated.
        return Navigation.findNavController(driver.activity, R.id.fragmentContainerView).getCurrentDestination().getId();
    }

    @Test
    public void refusedPermissionsAreAskedForAgainThenSentToSettings() {
        driver.launch();
        String[] asked = driver.denyPermissions();
        assertNotNull("asked at the start", asked);
        assertTrue(Arrays.asList(asked).containsAll(List.of(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION)));
        assertFalse("no setup without the permissions", WifiChangeReceiver.getInstance().isInitialized());
        // tvTip belongs to the settings dialog, so null here means the first refusal shows no
        // dialog.
        assertNull(AppDriver.find("tvTip"));

        // the home buttons ask again and stay home; the second refusal is final
        int home = destination();
        driver.click("ivBtnMoveCamera");
        assertNotNull("asked again", driver.denyPermissions());
        assertEquals(home, destination());
        assertNotNull("settings dialog", AppDriver.find("tvTip"));
        driver.click("rightButton");
        Intent started = Shadows.shadowOf(driver.activity).getNextStartedActivity();
        // Other activities may be in the started-intent queue, so this drains it until the
        // app-details settings intent appears or the queue is empty.
        while (started != null && !Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(started.getAction())) {
            started = Shadows.shadowOf(driver.activity).getNextStartedActivity();
        }
        assertNotNull("the app's settings opened", started);

        driver.click("ivBtnRemoteAssistant");
        assertNotNull(driver.denyPermissions());
        assertEquals(home, destination());
        // The second home button also stays home, and setup still has not run.
        assertFalse(WifiChangeReceiver.getInstance().isInitialized());
    }
}
