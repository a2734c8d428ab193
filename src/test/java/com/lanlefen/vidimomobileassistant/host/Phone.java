/*
 * Sets up, through Robolectric's shadows, the device the app finds: a Wi-Fi connection, battery
 * broadcasts, free storage, two cameras and H.264, H.265 and AAC encoders. joinWifi and battery
 * reach the app as sticky system broadcasts plus shadowed manager state, so they can be called
 * before launch or while it runs. devices uses the camera list as its guard, so a second call in
 * the same run adds nothing. camera builds the characteristics both cameras share, and encoder
 * registers each codec in the codec list and as the implementation MediaCodec creates, backed by
 * Encoder.
 */
package com.lanlefen.vidimomobileassistant.host;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.util.Range;
import android.util.Rational;
import android.util.Size;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

/**
 * The host's part: the phone's network, cameras and encoders, set up through Robolectric's own
 * shadows before the app starts (by the start and the tests, never by the app).
 */
public final class Phone {
    /**
     * Only static helpers; never instantiated.
     */
    private Phone() {
    }

    /** The phone is on the Wi-Fi network ssid, as the system reports it. */
    public static void joinWifi(String ssid) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // A connected, available Wi-Fi NetworkInfo, used both as the active network info and as
        // the broadcast's extra below.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        Shadows.shadowOf(cm).setActiveNetworkInfo(info);
        // The capabilities carry only the Wi-Fi transport and are tied to the active network, so a
        // capabilities check on it reports Wi-Fi.
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // The SSID is given to WifiInfo as the string's bytes.
        Shadows.shadowOf(app.getSystemService(WifiManager.class))
                .setConnectionInfo(new WifiInfo.Builder().setSsid(ssid.getBytes()).build());
        // Sticky, so a receiver registered later, at app start, still gets this last network state
        // on registration.
        app.sendStickyBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
    }

    /** The battery reports level percent, on the charger or not (a sticky ACTION_BATTERY_CHANGED, as Android sends). */
    public static void battery(int level, boolean charging) {
        // With EXTRA_SCALE 100 the level is a percent: level 80 reads as 80/100. EXTRA_PLUGGED is
        // BATTERY_PLUGGED_USB when charging and 0, unplugged, otherwise. Being sticky,
        // registerReceiver returns this intent right away.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, charging ? BatteryManager.BATTERY_PLUGGED_USB : 0));
    }

    /**
     * A back camera "0" with torch and a front camera "1", H.264, H.265 and AAC encoders, 16 GB of
     * free storage and a battery at 80 %. Once per test (the app keeps what it learnt of the
     * cameras for as long as it runs, so every test's phone has the same ones).
     */
    public static void devices() throws CameraAccessException {
        CameraManager cameras = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        // With any camera already added, the storage, battery and encoder setup is skipped as
        // well.
        if (cameras.getCameraIdList().length > 0) {
            return;
        }
        // Storage for "/": 8,000,000 blocks, of which 4,000,000 are free and available.
        ShadowStatFs.registerStats("/", 8_000_000, 4_000_000, 4_000_000);
        battery(80, false);
        // Back camera "0": sensor orientation 90 with flash. Front camera "1": orientation 270
        // without.
        Shadows.shadowOf(cameras).addCamera("0", camera(CameraCharacteristics.LENS_FACING_BACK, 90, true));
        Shadows.shadowOf(cameras).addCamera("1", camera(CameraCharacteristics.LENS_FACING_FRONT, 270, false));
        // See encoder: each is registered under its c2.host name and under its mime type.
        encoder("c2.host.avc.encoder", MediaFormat.MIMETYPE_VIDEO_AVC);
        encoder("c2.host.hevc.encoder", MediaFormat.MIMETYPE_VIDEO_HEVC);
        encoder("c2.host.aac.encoder", MediaFormat.MIMETYPE_AUDIO_AAC);
    }

    /**
     * Facing, orientation and flash are the only values that differ between the two cameras.
     */
    private static CameraCharacteristics camera(int facing, int orientation, boolean flash) {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics s = Shadows.shadowOf(c);
        s.set(CameraCharacteristics.LENS_FACING, facing);
        s.set(CameraCharacteristics.SENSOR_ORIENTATION, orientation);
        // FULL level and MANUAL_SENSOR advertise manual exposure control, matching the sensitivity
        // and exposure-time ranges set below.
        s.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        s.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, new int[]{
                CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE,
                CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_MANUAL_SENSOR});
        StreamConfigurationMapBuilder map = StreamConfigurationMapBuilder.newBuilder();
        // Five sizes, from 1920x1080 down to 176x144, each offered in all three formats.
        for (Size size : new Size[]{new Size(1920, 1080), new Size(1280, 720),
                new Size(640, 480), new Size(320, 240), new Size(176, 144)}) {
            map.addOutputSize(0x22, size);   // the HAL formats: PRIVATE (implementation defined),
            map.addOutputSize(0x23, size);   // YUV_420_888,
            map.addOutputSize(0x21, size);   // JPEG (blob)
        }
        s.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map.build());
        // A 4000x3000 sensor area, larger than every output size above.
        s.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4000, 3000));
        // Zoom up to 8x, given both as the older max digital zoom and as a 1 to 8 ratio range, so
        // either API reads the same limit.
        s.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 8f);
        s.set(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE, new Range<>(1f, 8f));
        // A variable 15 to 30 fps range and a fixed 30 fps range.
        s.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES,
                new Range[]{new Range<>(15, 30), new Range<>(30, 30)});
        s.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES, new int[]{
                CameraMetadata.CONTROL_AE_MODE_OFF, CameraMetadata.CONTROL_AE_MODE_ON});
        // Compensation steps of 1/6 EV from -12 to 12, so -12 × 1/6 = -2 EV up to +2 EV.
        s.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE, new Range<>(-12, 12));
        s.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP, new Rational(1, 6));
        s.set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, new int[]{CameraMetadata.CONTROL_AF_MODE_OFF,
                CameraMetadata.CONTROL_AF_MODE_AUTO, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO,
                CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE});
        s.set(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES, new int[]{CameraMetadata.CONTROL_AWB_MODE_OFF,
                CameraMetadata.CONTROL_AWB_MODE_AUTO, CameraMetadata.CONTROL_AWB_MODE_DAYLIGHT});
        // One metering region each for AF, AE and AWB.
        s.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AF, 1);
        s.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AE, 1);
        s.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB, 1);
        s.set(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES, new int[]{
                CameraMetadata.CONTROL_VIDEO_STABILIZATION_MODE_OFF, CameraMetadata.CONTROL_VIDEO_STABILIZATION_MODE_ON});
        // Only OIS off, so optical stabilization is not available; video stabilization on and off
        // is offered above.
        s.set(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION, new int[]{
                CameraMetadata.LENS_OPTICAL_STABILIZATION_MODE_OFF});
        // Camera2 gives focus distances in diopters: 10 means a closest focus of 0.1 m, and the
        // hyperfocal 0.5 means 2 m.
        s.set(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE, 10f);
        s.set(CameraCharacteristics.LENS_INFO_HYPERFOCAL_DISTANCE, 0.5f);
        // ISO 100 to 3200; exposure from 100,000 ns to 100,000,000 ns, that is 0.1 ms to 100 ms.
        s.set(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE, new Range<>(100, 3200));
        s.set(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE, new Range<>(100_000L, 100_000_000L));
        // The back camera passes true, so only it reports a flash unit and with it the torch.
        s.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash);
        return c;
    }

    private static void encoder(String name, String mime) {
        MediaFormat format = new MediaFormat();
        // The width and height set below go on this same format object after it is handed to the
        // builder, before caps.build() runs.
        format.setString(MediaFormat.KEY_MIME, mime);
        MediaCodecInfoBuilder.CodecCapabilitiesBuilder caps = MediaCodecInfoBuilder.CodecCapabilitiesBuilder
                .newBuilder().setMediaFormat(format).setIsEncoder(true);
        // Video encoders get a 2048x2048 size, surface and semi-planar YUV color formats and no
        // profile levels; the audio encoder only gets AAC LC.
        if (mime.startsWith("video/")) {
            format.setInteger(MediaFormat.KEY_WIDTH, 2048);   // as Android's own software encoders
            format.setInteger(MediaFormat.KEY_HEIGHT, 2048);
            // COLOR_FormatSurface lets the app configure surface input, which Encoder detects in
            // onConfigured.
            caps.setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar});
            caps.setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0]);
        } else {
            MediaCodecInfo.CodecProfileLevel lc = new MediaCodecInfo.CodecProfileLevel();
            lc.profile = MediaCodecInfo.CodecProfileLevel.AACObjectLC;
            caps.setProfileLevels(new MediaCodecInfo.CodecProfileLevel[]{lc});
        }
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(true)
                .setIsHardwareAccelerated(true).setCapabilities(caps.build()).build());
        // 64 × 1024 = 65,536-byte input and output buffers. The same config, and so the same
        // Encoder object, is registered under the name and under the mime type.
        ShadowMediaCodec.CodecConfig config = new ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024, new Encoder());
        ShadowMediaCodec.addEncoder(name, config);
        ShadowMediaCodec.addEncoder(mime, config);
    }

    /**
     * An encoder fed either by buffers (its output is the input, as Robolectric's default codec
     * does) or by an input surface. A surface-fed encoder takes no buffers: queueing one throws, as
     * on a phone; no frames reach its surface here, since nothing renders under Robolectric.
     */
    private static final class Encoder implements ShadowMediaCodec.CodecConfig.Codec {
        /**
         * Set on every configure; volatile, so process reads the latest value even from another
         * thread.
         */
        private volatile boolean surfaceInput;

        @Override
        public void onConfigured(MediaFormat format, android.view.Surface surface,
                android.media.MediaCrypto crypto, int flags) {
            // Only a KEY_COLOR_FORMAT equal to COLOR_FormatSurface means surface input; a format
            // without that key counts as buffer input.
            surfaceInput = format.containsKey(MediaFormat.KEY_COLOR_FORMAT)
                    && format.getInteger(MediaFormat.KEY_COLOR_FORMAT)
                    == MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface;
        }

        @Override
        public void process(java.nio.ByteBuffer in, java.nio.ByteBuffer out) {
            if (surfaceInput) {
                throw new IllegalStateException("queueInputBuffer on an encoder fed by an input surface");
            }
            // Copies the input's remaining bytes, so output equals input. Out must have room for
            // them, or put throws BufferOverflowException.
            out.put(in);
        }
    }
}
