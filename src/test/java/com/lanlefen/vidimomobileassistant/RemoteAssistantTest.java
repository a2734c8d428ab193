/*
 * Drives the remote-assistant flow end to end under Robolectric. Tests that need a director open a
 * DirectorStandIn in try-with-resources, and launch grants permissions, optionally joins Wi-Fi,
 * starts the app through AppDriver and taps the home button. Page-to-app messages go in as JSON
 * through driver.js. App-to-page replies are read from the WebView shadow's last evaluated
 * JavaScript, so each lastJs check must come right after the action that caused it. Director-side
 * effects are checked with director.has on its log text. Gallery saves are checked through the
 * content resolver shadow's insert statements, whose count keeps growing within one test.
 */
package com.lanlefen.vidimomobileassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlefen.director.assistant.R;

import com.lanlefen.vidimomobileassistant.controller.VideoPreviewController;
import com.lanlefen.vidimomobileassistant.host.Phone;
import com.lanlefen.vidimomobileassistant.ui.view.BaseWebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The remote assistant from the home screen, against the director stand-in. The page's
 * JavaScript does not run here: the tests send its messages to the app's bridge as the page would.
 * The stand-in's utility port is 80 where the panel's volume meter is needed, since the meter polls
 * the director's web API there.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteAssistantTest {
    /**
     * The page's startMonitor message, shared by the relay and full-screen tests; its rtmp URL is
     * what the full-screen test later expects in the intent's rtmp_url extra.
     */
    private static final String MONITOR = "{\"functionName\":\"startMonitor\",\"url\":\"rtmp://127.0.0.1/live/pgm\","
            + "\"x\":10,\"y\":60,\"width\":300,\"height\":169,\"needToolbar\":true}";

    /**
     * A fresh directory for each test, removed afterwards; it holds the files the director serves
     * and the editor screenshot.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit builds a new test instance per method, so each test gets its own driver.
     */
    private final AppDriver driver = new AppDriver();

    /**
     * Permissions are granted before launch. With wifi false the phone stays off Wi-Fi, which the
     * no-director test needs for its tip; the assertion fails the test if the remote assistant
     * button is not found.
     */
    private void launch(boolean wifi) {
        AppDriver.grantPermissions();
        if (wifi) {
            Phone.joinWifi("Studio");
        }
        driver.launch();
        assertTrue(driver.click("ivBtnRemoteAssistant"));
    }

    /**
     * Fails with the searched key as the message when nothing matches, and throws
     * ClassCastException if the match is not a TextView.
     */
    private static String text(String idOrText) {
        View v = AppDriver.find(idOrText);
        assertNotNull(idOrText, v);
        return ((TextView) v).getText().toString();
    }

    /**
     * True whenever AppDriver.find returns a view; whether hidden views count depends on find.
     */
    private static boolean shown(String idOrText) {
        return AppDriver.find(idOrText) != null;
    }

    /**
     * Formats an app string resource with arguments, e.g. string(R.string.sn_, "SN0000000001") for
     * the serial line under the director's name.
     */
    private static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** Taps the director found in the list (no password asked) and waits for its panel. */
    private void openPanel() {
        // Discovery gets the longest wait, 45 s, before the listed director's name appears.
        assertTrue(driver.waitFor(() -> shown("tvName"), 45000));
        assertTrue(driver.click("tvConnect"));
        // The panel counts as open once either the player container exists or the web view is
        // shown.
        assertTrue(driver.waitFor(() -> shown("video_player_container") || driver.webView() != null && driver.webView().isShown(), 30000));
    }

    /**
     * Only the latest evaluation is kept, so an earlier call is lost once another one runs.
     */
    private String lastJs() {
        return Shadows.shadowOf(driver.webView()).getLastEvaluatedJavascript();
    }

    /**
     * Three password attempts on the same listed director, each reopening the dialog with
     * tvConnect.
     */
    @Test
    public void findsTheDirectorAndLogsInWithItsPassword() throws Exception {
        try (DirectorStandIn director = new DirectorStandIn("--auth", "secret")) {
            launch(true);
            assertTrue(driver.waitFor(() -> shown("tvName"), 45000));
            assertEquals("Director Stand-in", text("tvName"));
            assertEquals(string(R.string.sn_, "SN0000000001"), text("tvSN"));

            // Cancel in the password dialog: no login, no navigation.
            assertTrue(driver.click("tvConnect"));
            assertTrue(driver.waitFor(() -> shown("et_password"), 15000));
            assertEquals("Director Stand-in", text("tv_dialog_title"));
            assertTrue(driver.click("tv_cancel"));
            // The pause gives a login request time to reach the director before the log is checked
            // for its absence.
            driver.idle(500);
            // No login command in the director's log proves that cancelling sent nothing.
            assertFalse(director.has("cmd 2000"));
            assertTrue(shown("tvConnectByIP"));

            // A wrong password.
            assertTrue(driver.click("tvConnect"));
            assertTrue(driver.waitFor(() -> shown("et_password"), 15000));
            driver.type("et_password", "wrong");
            assertTrue(driver.click("tv_confirm"));
            assertTrue(driver.waitFor(() -> string(R.string.password_incorrect).equals(AppDriver.latestToast()), 30000));
            // The director's log shows this login refused with code 2011, and the app stays on the
            // list.
            assertTrue(director.has("refused with 2011"));
            assertTrue(shown("tvConnectByIP"));

            // The right one opens the director's panel at its utility port.
            assertTrue(driver.click("tvConnect"));
            assertTrue(driver.waitFor(() -> shown("et_password"), 15000));
            driver.type("et_password", "secret");
            assertTrue(driver.click("tv_confirm"));
            assertTrue(driver.waitFor(() -> driver.webView() != null, 30000));
            assertTrue(director.has("accepted"));
            // A successful login loads the panel from the director's utility port 8083.
            assertEquals("http://127.0.0.1:8083", Shadows.shadowOf(driver.webView()).getLastLoadedUrl());
        }
    }

    @Test
    public void showsTheWifiTipWhenNoDirectorIsFound() {
        // No DirectorStandIn and no Wi-Fi, so the search finds nothing.
        launch(false);
        // The tip resource holds HTML with the wifi word inserted, so it is converted the same way
        // before comparing with the shown text.
        String tip = Html.fromHtml(string(R.string.tip_no_wifi_1, string(R.string.wifi))).toString();
        assertTrue(driver.waitFor(() -> shown("tvSearchTip") && tip.equals(text("tvSearchTip")), 15000));
        assertEquals(string(R.string.find_1_device, 0), text("tvDeviceCount"));
    }

    /**
     * Manual connection: Connect stays disabled until an address is entered, and a successful
     * login adds the address to the history list.
     */
    @Test
    public void connectsByIpAddress() throws Exception {
        try (DirectorStandIn director = new DirectorStandIn("--auth", "secret")) {
            launch(true);
            assertTrue(driver.click("tvConnectByIP"));
            assertFalse(AppDriver.find("tvConnect").isEnabled());

            // The address editor takes a strict IP only: a domain keeps OK disabled.
            assertTrue(driver.click("llAddressParent"));
            driver.type("etParameter", "abc.com");
            // A domain name keeps OK disabled; only after the text is replaced with a dotted IP
            // does OK enable.
            assertFalse(AppDriver.find("tvConfirm").isEnabled());
            driver.type("etParameter", "127.0.0.1");
            assertTrue(AppDriver.find("tvConfirm").isEnabled());
            assertTrue(driver.click("tvConfirm"));
            assertEquals("127.0.0.1", text("tvIp"));
            assertTrue(AppDriver.find("tvConnect").isEnabled());

            // A wrong password.
            assertTrue(driver.click("llPasswordParent"));
            driver.type("etParameter", "wrong");
            assertTrue(driver.click("tvConfirm"));
            assertTrue(driver.click("tvConnect"));
            assertTrue(driver.waitFor(() -> string(R.string.password_incorrect).equals(AppDriver.latestToast()), 30000));
            // A refused password opens no web view.
            assertNull(driver.webView());

            // The right one: the panel at utility port 8083, and the address joins the history.
            assertTrue(driver.click("llPasswordParent"));
            driver.type("etParameter", "secret");
            assertTrue(driver.click("tvConfirm"));
            assertTrue(driver.click("tvConnect"));
            assertTrue(driver.waitFor(() -> driver.webView() != null, 30000));
            assertEquals("http://127.0.0.1:8083", Shadows.shadowOf(driver.webView()).getLastLoadedUrl());
            // Going back from the panel shows the history list, whose first entry carries the
            // address just used.
            driver.back();
            assertTrue(driver.waitFor(() -> shown("tvSrtUrl"), 9000));
            assertEquals("127.0.0.1", text("tvSrtUrl"));
        }
    }

    /**
     * The page's bridge messages build native UI, and taps on that UI are sent back to the page as
     * javascript: calls.
     */
    @Test
    public void relaysThePanelBetweenThePageAndTheApp() throws Exception {
        try (DirectorStandIn director = new DirectorStandIn()) {
            launch(true);
            openPanel();
            assertEquals("http://127.0.0.1:8083", Shadows.shadowOf(driver.webView()).getLastLoadedUrl());

            // The page starts its PGM monitor: the player, its buttons and the volume meter (-20 dB).
            driver.js(MONITOR);
            assertTrue(shown("video_player_container"));
            assertTrue(shown("preview_full_screen_btn"));
            // The meter is looked up inside the player container, where the monitor places it.
            ProgressBar meter = (ProgressBar) AppDriver.find("video_player_container").findViewById(R.id.program_volume_meter);
            // The meter fills from the director's web API asynchronously, so the test waits for
            // the expected progress instead of reading it once.
            assertTrue(driver.waitFor(() -> meter.isShown() && meter.getProgress() == 71, 15000));

            // The shortcut pages: the group tabs, the key-code button; and the "more" menu.
            driver.js("{\"functionName\":\"reloadShortcutsFunctionGroup\",\"config\":{\"list\":[{\"name\":\"Scenes\"},"
                    + "{\"name\":\"Audio\"}],\"current\":{\"name\":\"Scenes\"}}}");
            driver.js("{\"functionName\":\"reloadShortcutsNavigationBar\",\"inShortcutsPage\":true,\"pageMode\":1}");
            // After Scenes is tapped, picking Audio sends mwChangeShortcutsFunctionGroup with
            // Audio as current and retitles the group button.
            assertTrue(driver.click("Scenes"));
            assertTrue(driver.click("Audio"));
            // Passing lastJs as the message shows the actual call when the check fails.
            assertTrue(lastJs(), lastJs().startsWith("javascript:mwChangeShortcutsFunctionGroup("));
            assertTrue(lastJs(), lastJs().contains("\"current\":{\"name\":\"Audio\""));
            assertEquals("Audio", text("btn_Title"));
            driver.js("{\"functionName\":\"showShortcutKeyCodeBtn\",\"show\":true}");
            assertTrue(driver.click("iv_shortcut_code"));
            assertEquals("javascript:mwChangeShortcutKeyCode({\"enable\":true})", lastJs());
            assertTrue(driver.click("ivMore"));
            // The menu item is found by its visible text; device status maps to type 0 in the call
            // to the page.
            assertTrue(driver.click(string(R.string.device_status)));
            assertEquals("javascript:mwOnMenuMoreClick({\"type\":0})", lastJs());

            // The replay export progress comes and goes with the page's messages.
            driver.js("{\"functionName\":\"showExportProgress\",\"title\":\"Exporting replay\",\"progress\":0.5}");
            // The export progress is found by its title text, which only the page's message
            // supplies.
            assertTrue(shown("Exporting replay"));
            driver.js("{\"functionName\":\"dismissExportProgress\"}");
            assertFalse(shown("Exporting replay"));

            // stopMonitor removes the whole player container, not just the video.
            driver.js("{\"functionName\":\"stopMonitor\"}");
            assertFalse(shown("video_player_container"));
        }
    }

    @Test
    public void downloadsIntoTheGallery() throws Exception {
        // The director serves this folder's files under /file/.
        File files = folder.newFolder("files");
        // Zero-filled files of 200,000 and 20,000 bytes; the clip's size matches the size field in
        // the replay messages below.
        Files.write(new File(files, "clip.mp4").toPath(), new byte[200_000]);
        Files.write(new File(files, "photo.jpg").toPath(), new byte[20_000]);
        try (DirectorStandIn director = new DirectorStandIn("--files", files.getPath())) {
            launch(true);
            openPanel();
            ContentResolver resolver = driver.activity.getContentResolver();
            ShadowContentResolver gallery = Shadows.shadowOf(resolver);
            // The success toast marks the end of each download, so ShadowToast.reset is called
            // before the next download to keep an old toast from ending the next wait early.
            String saved = string(R.string.album_save_success);

            // A video link on the page: DownloadDialog with its thumbnail, then the gallery.
            driver.download("http://127.0.0.1:8083/file/clip.mp4");
            assertTrue(driver.waitFor(() -> saved.equals(AppDriver.latestToast()), 30000));
            // The latest dialog still shows its final state: the file name in the title and 100%.
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(string(R.string.album_downloading, "clip.mp4"), ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
            assertEquals("100%", ((TextView) dialog.findViewById(R.id.tvProgress)).getText().toString());
            // A video download also fetches its thumbnail from the director.
            assertTrue(director.has("GET /videoThumb/clip.mp4 -> 200"));
            // Insert statements accumulate: index 0 is the clip in the video collection, index 1
            // the photo in the image collection.
            assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, gallery.getInsertStatements().get(0).getUri());
            assertEquals("clip.mp4", gallery.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));

            // An image link: DownloadingDialog, into Pictures.
            ShadowToast.reset();
            driver.download("http://127.0.0.1:8083/file/photo.jpg");
            assertTrue(driver.waitFor(() -> saved.equals(AppDriver.latestToast()), 30000));
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getInsertStatements().get(1).getUri());

            // The page's replay clips, queued in BatchDownloadReplayDialog.
            ShadowToast.reset();
            driver.js("{\"functionName\":\"downloadReplayEventList\",\"eventList\":[{\"replayRecordId\":\"r1\","
                    + "\"replayHighlightMomentLensInfoList\":[{\"path\":\"/replay/clip.mp4\",\"size\":200000,\"duration\":4000}]}]}");
            assertTrue(driver.waitFor(() -> saved.equals(AppDriver.latestToast()), 30000));
            // The replay path is requested as a single URL-encoded segment under /file/.
            assertTrue(director.has("GET /file/%2Freplay%2Fclip.mp4 -> 200"));
            assertEquals(3, gallery.getInsertStatements().size());

            // A file the director no longer has.
            driver.download("http://127.0.0.1:8083/file/gone.mp4");
            assertTrue(driver.waitFor(() -> string(R.string.download_failed_source_file_lost).equals(AppDriver.latestToast()), 30000));
            assertEquals(3, gallery.getInsertStatements().size());

            // Away from the app and back while the clip downloads: the queue goes on.
            ShadowToast.reset();
            String clip = "{\"path\":\"/replay/clip.mp4\",\"size\":200000,\"duration\":4000}";
            String batch = "{\"functionName\":\"downloadReplayEventList\",\"eventList\":[{\"replayRecordId\":\"r2\","
                    + "\"replayHighlightMomentLensInfoList\":[" + clip + "]}]}";
            ((BaseWebView.DefaultJsCallAndroidApi) Shadows.shadowOf(driver.webView()).getJavascriptInterface("android")).jsCallAndroid(batch);
            driver.controller.pause().stop();
            driver.controller.restart().resume();
            assertTrue(driver.waitFor(() -> saved.equals(AppDriver.latestToast()), 30000));
            // The fourth insert shows the queue finished across the lifecycle change.
            assertEquals(4, gallery.getInsertStatements().size());

            // Cancelled while the clip goes into the gallery: the queue stops there.
            List<Runnable> saves = new ArrayList<>();
            // AsyncTask work is collected instead of run, so the first clip's gallery save is held
            // until the test runs it.
            ShadowPausedAsyncTask.overrideExecutor(saves::add);
            // The same batch with the photo added as a second item, so there is something left in
            // the queue to cancel.
            driver.js(batch.replace(clip, clip + ",{\"path\":\"/replay/photo.jpg\",\"size\":20000,\"duration\":0}"));
            // The wait ends once the first clip's save has been queued, which means its download
            // is done.
            assertTrue(driver.waitFor(() -> !saves.isEmpty(), 30000));
            assertTrue(driver.click("tvCancel"));
            // The held save runs only after Cancel, so the queue sees the cancel before moving on.
            saves.get(0).run();
            driver.idle(500);
            // The photo is never requested, so cancelling stopped the queue after the current
            // item.
            assertFalse(director.has("GET /file/%2Freplay%2Fphoto.jpg"));
        }
    }

    @Test
    public void fullScreenMonitorHandsItsMuteBack() throws Exception {
        try (DirectorStandIn director = new DirectorStandIn()) {
            launch(true);
            openPanel();
            driver.js(MONITOR);
            assertFalse(AppDriver.find("preview_volume_btn").isSelected());
            // The listener count is taken before full screen, so the test can prove the landscape
            // activity removes whatever listeners it adds.
            int listeners = VideoPreviewController.getInstance().mNotifyListeners.size();
            assertTrue(driver.click("preview_full_screen_btn"));

            assertTrue(driver.top() instanceof PreviewVideoLandActivity);
            Intent intent = driver.top().getIntent();
            assertEquals("rtmp://127.0.0.1/live/pgm", intent.getStringExtra("rtmp_url"));
            // The default of true means the check fails unless the extra is present and false.
            assertFalse(intent.getBooleanExtra("manualMute", true));
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, intent.getIntExtra("orientation", -1));
            // In the landscape activity the meter is found directly by its id and fills to the
            // same progress as in the panel.
            ProgressBar meter = (ProgressBar) AppDriver.find("program_volume_meter");
            assertTrue(driver.waitFor(() -> meter.isShown() && meter.getProgress() == 71, 15000));

            // The page reports its PGM video; the bar drives it through the panel: pause while it
            // plays, play while it is stopped.
            assertFalse(shown("btn_play_pause"));
            // The play/pause button appears only after the page reports an existing PGM video.
            driver.js("{\"functionName\":\"pgmVideoStatus\",\"exist\":true,\"playing\":true,\"duration\":120000,\"progress\":0.25}");
            assertTrue(shown("btn_play_pause"));
            // Progress 0.25 of 120000 ms is 30000 ms, shown as 00:30 before the slash.
            assertEquals("00:30 / ", text("tv_play_time"));
            assertTrue(driver.click("btn_play_pause"));
            // Tapping while playing sends false to pause; after the page reports it stopped, the
            // next tap sends true.
            assertEquals("javascript:setPlaybackStateNew(false)", lastJs());
            driver.js("{\"functionName\":\"pgmVideoStatus\",\"exist\":true,\"playing\":false,\"duration\":120000,\"progress\":0.25}");
            assertTrue(driver.click("btn_play_pause"));
            assertEquals("javascript:setPlaybackStateNew(true)", lastJs());

            // Muted here, then back: the panel takes the mute over.
            assertTrue(driver.click("preview_mute_btn"));
            driver.back();
            assertTrue(driver.top() instanceof MainActivity);
            assertTrue(AppDriver.find("preview_volume_btn").isSelected());
            assertEquals(listeners, VideoPreviewController.getInstance().mNotifyListeners.size());
        }
    }

    @Test
    public void replayFilterSendsThePickedTag() throws Exception {
        try (DirectorStandIn director = new DirectorStandIn()) {
            launch(true);
            openPanel();
            // The config marks filter 2 as current with an empty tag and gives counts per filter
            // and per tag.
            driver.js("{\"functionName\":\"reloadReplayEventNavNavigationBar\",\"config\":{\"isReplayEventListPage\":true,"
                    + "\"filter\":2,\"tag\":\"\",\"filterCount\":[{\"count\":5,\"filter\":0},{\"count\":3,\"filter\":2}],"
                    + "\"tagCount\":[{\"tag\":\"Goal\",\"count\":2}]}}");
            // With filter 2 current, the toolbar title reads today.
            assertEquals(string(R.string.today), text("toolbar1_left_title"));

            // All (with the FILTER_BY_NONE count), the time title, today (the current one), the tag title, the tag.
            assertTrue(driver.click("toolbar1_left_menu"));
            RecyclerView list = (RecyclerView) AppDriver.find("rv");
            // Expected rows: All with the filter-0 count 5; the time header; today with the
            // filter-2 count 3, marked selected because filter 2 is current; the tag header; Goal
            // with its count 2.
            String[] rows = {string(R.string.all_replay_event) + " 5", string(R.string.strTime), string(R.string.today) + " 3 selected",
                    string(R.string.tag), "Goal 2"};
            assertEquals(rows.length, list.getAdapter().getItemCount());
            for (int i = 0; i < rows.length; i++) {
                // Every row must already be laid out for its view holder to be non-null.
                View row = list.findViewHolderForAdapterPosition(i).itemView;
                TextView count = row.findViewById(R.id.tvTitleNumber);
                View title = row.findViewById(R.id.vgTitle);
                // Each row reads as its title, plus " count" when it has a number view, plus "
                // selected" when its title group is selected; header rows have no number view.
                assertEquals(rows[i], ((TextView) row.findViewById(R.id.tvTitle)).getText()
                        + (count == null ? "" : " " + count.getText()) + (title != null && title.isSelected() ? " selected" : ""));
            }

            // Picking the Goal row sends filter 0 together with tag Goal.
            assertTrue(driver.clickItem("rv", 4, null));
            assertTrue(lastJs(), lastJs().startsWith("javascript:mwChangeReplayEventFilter({\"filter\":0,\"tag\":\"Goal\","));
        }
    }

    @Test
    public void replayEditorSavesTheTrimmedRange() throws Exception {
        try (DirectorStandIn director = new DirectorStandIn()) {
            launch(true);
            openPanel();
            // The event arrives as a JSON string inside the message, hence the escaped quotes: 10
            // s long with one lens of the same real length.
            driver.js("{\"functionName\":\"editReplayEvent\",\"event\":\"{\\\"replayRecordId\\\":\\\"r9\\\",\\\"duration\\\":10000,"
                    + "\\\"replayHighlightMomentLensInfoList\\\":[{\\\"path\\\":\\\"/lensA.mp4\\\",\\\"realDuration\\\":10000}]}\"}");

            // As on a phone, the editor is drawn (the bar places its track then). The lower thumb starts at
            // the track's start, 50 px in, and hangs below the track: slide it right.
            AppDriver.screenshot(folder.newFile("editor.png"));
            View bar = AppDriver.find("range_seek");
            assertTrue(driver.slide("range_seek", 50, bar.getHeight() - 20, 40));
            assertTrue(driver.click("save_button"));
            assertTrue(driver.click("replay_save_container"));
            // Only the lower thumb moved, so the end stays at the full 10000 ms, and the start is
            // captured from the call.
            Matcher sent = Pattern.compile("javascript:mwSaveReplayEventRange\\(\\{\"replayRecordId\":\"r9\","
                    + "\"rangeStartMsec\":(\\d+),\"rangeEndMsec\":10000,\"action\":2}\\)").matcher(lastJs());
            assertTrue(lastJs(), sent.matches());
            int start = Integer.parseInt(sent.group(1));
            // The check accepts a range of start values instead of one exact value, since the
            // thumb's start depends on how the bar maps pixels to milliseconds.
            assertTrue("start " + start, start > 1000 && start < 5000);
        }
    }

    @Test
    public void replayEditorOpensShortAndLenslessEvents() throws Exception {
        try (DirectorStandIn director = new DirectorStandIn()) {
            launch(true);
            openPanel();
            driver.js("{\"functionName\":\"editReplayEvent\",\"event\":\"{\\\"replayRecordId\\\":\\\"r9\\\",\\\"duration\\\":400,"
                    + "\\\"replayHighlightMomentLensInfoList\\\":[{\\\"path\\\":\\\"/lensA.mp4\\\",\\\"realDuration\\\":400}]}\"}");
            // A 400 ms event still opens the editor with its range bar.
            assertTrue(AppDriver.find("range_seek").isShown());
            assertTrue(driver.click("cancel_button"));

            // With no lenses, saving without any change sends the full range, 0 to 8000 ms.
            driver.js("{\"functionName\":\"editReplayEvent\",\"event\":\"{\\\"replayRecordId\\\":\\\"r8\\\",\\\"duration\\\":8000,"
                    + "\\\"replayHighlightMomentLensInfoList\\\":[]}\"}");
            assertTrue(driver.click("save_button"));
            assertTrue(driver.click("replay_save_container"));
            assertEquals("javascript:mwSaveReplayEventRange({\"replayRecordId\":\"r8\",\"rangeStartMsec\":0,"
                    + "\"rangeEndMsec\":8000,\"action\":2})", lastJs());
        }
    }
}
