/*
 * Exercises the app's manager singletons against a live director on the loopback address, after
 * launching the app so discovery is running. Every listener writes into one event list, and
 * helpers poll that list or the SSDP manager with timeouts. The first test checks the discovered
 * device fields and the device's removal on a bye. The second walks a camera login, a request, a
 * notify, SRT up and down, then the login failure codes for an occupied camera, a wrong password,
 * a director of another distributor and a closed port. Each test gets a fresh director, and the
 * app and director are shut afterwards.
 */
package com.lanlefen.vidimomobileassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanlefen.vidimomobileassistant.controller.SSDPClientManger;
import com.lanlefen.vidimomobileassistant.controller.SrtPeerManager;
import com.lanlefen.vidimomobileassistant.controller.TcpClientManager;
import com.lanlefen.vidimomobileassistant.data.model.ConnectState;
import com.lanlefen.vidimomobileassistant.data.model.camera.Result;
import com.lanlefen.vidimomobileassistant.data.model.discovery.BaseMobileCameraInfo;
import com.lanlefen.vidimomobileassistant.data.model.discovery.MobileCameraInfo;
import com.lanlefen.vidimomobileassistant.data.model.discovery.MobileCameraMicMute;
import com.lanlefen.vidimomobileassistant.data.model.discovery.PeerDeviceInfo;
import com.lanlefen.vidimomobileassistant.data.model.discovery.SSDPInfo;
import com.lanlefen.vidimomobileassistant.data.model.srt.SrtPeerInfo;

import com.lanlefen.vidimomobileassistant.host.Phone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The native library as the app joins it: after the start (MainActivity, which loads the library
 * and starts discovery), the app's managers reach the director stand-in through their public API
 * and report through their listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class DirectorLinkTest {
    private DirectorStandIn director;
    private AppDriver driver;
    /**
     * Listeners report from other threads, so a copy-on-write list lets them add while the test
     * thread reads and clears it; entries are strings for most events and Integer codes for login
     * failures.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();

    @Before
    public void start() throws Exception {
        // cam-2 is marked occupied so the taken-camera login failure can be provoked later.
        director = new DirectorStandIn("--auth", "secret",
                "--camera", "cam-1,Camera 1,9001", "--camera", "cam-2,Camera 2,9002,occupied");
        AppDriver.grantPermissions();
        Phone.joinWifi("Studio");
        driver = new AppDriver();
        driver.launch();
    }

    @After
    public void stop() {
        try {
            // The finally block still destroys the director process if finishing the app throws,
            // so no child process outlives the test.
            driver.finish();
        } finally {
            director.close();
        }
    }

    private PeerDeviceInfo discovered() {
        SSDPClientManger ssdp = SSDPClientManger.getInstance();
        // The director's captured output goes into the failure message to show why discovery found
        // nothing.
        assertTrue("device found: " + director.output, driver.waitFor(() -> ssdp.findSSDPInfo("127.0.0.1") != null, 30000));
        return ssdp.findSSDPInfo("127.0.0.1").getPeerDeviceInfo();
    }

    private boolean seen(Object event) {
        return driver.waitFor(() -> events.contains(event), 24000);
    }

    /** A director typed in by address, as connect-by-IP does. */
    private static PeerDeviceInfo at(short ctrlPort) {
        PeerDeviceInfo peer = new PeerDeviceInfo();
        peer.setIp("127.0.0.1");
        peer.setCtrlPort(ctrlPort);
        return peer;
    }

    /**
     * Clears events so only this attempt counts, then, after the expected code arrives, waits 300
     * ms more and requires the list to be exactly that one code. A success or a second failure in
     * that window fails the check.
     */
    private void loginFails(int code, Runnable connect) {
        events.clear();
        connect.run();
        assertTrue("code " + code, seen(code));
        driver.idle(300);
        assertEquals(List.of(code), events);
    }

    @Test
    public void deviceAppearsWithItsCamerasAndGoesOnBye() throws Exception {
        PeerDeviceInfo peer = discovered();
        assertEquals("Director Stand-in", peer.getName());
        assertEquals("SN0000000001", peer.getSn());
        assertEquals("3.2.0", peer.getSoftwareVersion());
        // The first director passes no port options, so 7654 and 8083 are its own choice; the
        // second director later moves to 7655 and 8084.
        assertEquals(7654, peer.getCtrlPort());
        assertEquals(8083, peer.getUtilityPort());
        assertTrue(peer.isNeedAuthentication());
        List<BaseMobileCameraInfo> cameras = peer.getMobileCameraList();
        assertEquals(2, cameras.size());
        assertEquals("cam-1", cameras.get(0).getId());
        assertEquals(9001, cameras.get(0).getPort());
        // Occupied reads 0 for a camera given three fields and 1 for the one flagged occupied.
        assertEquals(0, cameras.get(0).getOccupied());
        assertEquals("Camera 2", cameras.get(1).getName());
        assertEquals(1, cameras.get(1).getOccupied());

        SSDPClientManger ssdp = SSDPClientManger.getInstance();
        ssdp.registerSSDPClientListener(new SSDPClientManger.SSDPClientListener() {
            public void onServerOnline(SSDPInfo info) {}
            public void onServerUpdate(SSDPInfo info) {}
            public void onServerOffline(SSDPInfo info) {}
            // Only list-offline reports are recorded, since the bye is expected through that
            // callback.
            public void onServerListOffline(List<SSDPInfo> list) {
                list.forEach(i -> events.add("offline " + i.getIp()));
            }
            public void onServerAllOffline() {}
            public void onServerListChange(List<SSDPInfo> list) {}
        });
        director.send("bye");
        // byebye removes it at once; silence alone would take three 5 s rounds
        assertTrue(driver.waitFor(() -> events.contains("offline 127.0.0.1"), 12000));
        assertTrue(ssdp.getFakeServerList().isEmpty());
    }

    @Test
    public void cameraLogsInGetsResponseAndNotifyAndStreamsOverSrt() throws Exception {
        PeerDeviceInfo peer = discovered();
        TcpClientManager tcp = TcpClientManager.getInstance();
        tcp.registerLoginListener(new TcpClientManager.TcpClientLoginListener() {
            // Success is recorded as the string login and failure as the bare int code, which is
            // why seen takes any Object.
            public void onLoginSuccess(String data) {
                events.add("login");
            }

            public void onLoginFailure(int code, String data) {
                events.add(code);
            }
        });
        List<MobileCameraInfo> infos = new CopyOnWriteArrayList<>();
        tcp.registerResultListener(new TcpClientManager.SampleResultListener() {
            @Override
            public void onGetMobileCameraInfoAndStatus(Result<MobileCameraInfo> result) {
                infos.add(result.data);
            }
        });
        tcp.registerNotifyListener(new TcpClientManager.SampleNotifyListener() {
            @Override
            public void onNotifyMobileCameraMicMute(Result<MobileCameraMicMute> result) {
                events.add("micMute " + result.data.micMute);
            }
        });
        SrtPeerManager srt = SrtPeerManager.getInstance();
        srt.registerSrtPeerListener(new SrtPeerManager.SrtPeerListener() {
            public void onPeerConnect(SrtPeerInfo info) {
                events.add("srt up " + info.port);
            }

            public void onPeerDisconnect(SrtPeerInfo info) {
                events.add("srt down " + info.port);
            }

            public void onPeerConnectReject(SrtPeerInfo info) {}
        });

        // camera login, its 1101 response and a notify
        tcp.connectTcpServer(peer, peer.getMobileCameraList().get(0), false);
        assertTrue(seen("login"));
        // The state is checked right after the success callback, so it must already read CONNECTED
        // by then.
        assertEquals(ConnectState.CONNECTED, tcp.getConnectState());
        tcp.requestMobileCameraInfoAndStatus();
        assertTrue(driver.waitFor(() -> !infos.isEmpty(), 24000));
        MobileCameraInfo info = infos.get(0);
        assertEquals("cam-1", info.getId());
        assertEquals(9001, info.getPort());
        // The director pushes this notify on command; the override turns it into the event micMute
        // 1.
        director.send("notify 1006 {\"id\":\"cam-1\",\"micMute\":1}");
        assertTrue(seen("micMute 1"));

        // SRT to the camera's port as the preview builds it; the director drops it; a port with
        // no listener refuses it
        SrtPeerInfo target = new SrtPeerInfo();
        target.ip = peer.getIp();
        target.port = info.getPort();
        target.latency = info.getLatency();
        // Zero means startSrt took the request; the connection itself is reported later through
        // the listener.
        assertEquals(0, srt.startSrt(target));
        assertTrue(seen("srt up 9001"));
        assertTrue(srt.isSrtConnected());
        // srt-drop makes the director close the stream, which must surface as a disconnect for
        // 9001.
        director.send("srt-drop");
        assertTrue(seen("srt down 9001"));
        SrtPeerInfo nobody = new SrtPeerInfo();
        nobody.ip = "127.0.0.1";
        nobody.port = 9009;
        // Nothing listens on 9009: the attempt must end in a down report, never an up report, with
        // the manager not connected.
        srt.startSrt(nobody);
        assertTrue(seen("srt down 9009"));
        assertFalse(events.contains("srt up 9009"));
        assertFalse(srt.isSrtConnected());
        // Disconnected first so each failure case below starts with no open link.
        tcp.disconnectTcpServer();

        // each refusal reaches the login listeners with its code
        loginFails(MobileCameraInfo.LOGIN_FAILURE,                       // occupied slot
                () -> tcp.connectTcpServer(peer, peer.getMobileCameraList().get(1), false));
        loginFails(2011, () -> tcp.assistantConnectTcpServer(peer, "wrong"));
        // A second director on separate SSDP, control, utility and api ports with distributor 2
        // accepts the right password yet yields LOGIN_DEVICE_MISMATCH; it closes before the next
        // case.
        try (DirectorStandIn other = new DirectorStandIn("--ssdp-port", "1901", "--ctrl-port", "7655",
                "--utility-port", "8084", "--api-port", "8085", "--camera", "cam-9,Other,9005", "--distributor", "2")) {
            PeerDeviceInfo otherProduct = at((short) 7655);
            loginFails(MobileCameraInfo.LOGIN_DEVICE_MISMATCH, () -> tcp.assistantConnectTcpServer(otherProduct, "secret"));
        }
        // Nothing listens on 7699; the refused connect is reported as ERRNO_TIMEOUT, and the state
        // returns to IDLE.
        PeerDeviceInfo closed = at((short) 7699);
        loginFails(MobileCameraInfo.ERRNO_TIMEOUT,                        // connect refused
                () -> tcp.connectTcpServer(closed, peer.getMobileCameraList().get(0), false));
        assertEquals(ConnectState.IDLE, tcp.getConnectState());
    }
}
