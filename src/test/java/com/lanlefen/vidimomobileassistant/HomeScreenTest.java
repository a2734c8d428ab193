/*
 * Launches the app with permissions granted, checks that the home screen shows the version text
 * and three feature buttons, then finishes the activity.
 */
package com.lanlefen.vidimomobileassistant;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    @Test
    public void startsOnTheHomeScreenWithItsVersion() {
        AppDriver.grantPermissions();
        AppDriver driver = new AppDriver();
        driver.launch();
        TextView version = (TextView) AppDriver.find("tv_app_version");
        assertNotNull(version);
        // The shown text is the assertion message, so a failure reports what the label actually
        // displayed.
        assertTrue(version.getText().toString(), version.getText().toString().contains("3.3.7"));
        assertNotNull(AppDriver.find("ivBtnMoveCamera"));
        assertNotNull(AppDriver.find("ivBtnRemoteAssistant"));
        assertNotNull(AppDriver.find("btnScreenCast"));
        driver.finish();
    }
}
