/*
 * Configures a video MediaCodec, either encoder or decoder, on top of MediaCodecBase. initVideo
 * records size, frame rate, bit rate and key-frame interval in fields, and buildMediaFormat later
 * turns those fields into a MediaFormat. Decoders get only size and color format. Encoders also
 * get constant bit rate, frame rate, key-frame interval, and a profile and level chosen from
 * resolution and frame rate and capped by the inherited maximums. Screen-cast encoders on Android
 * 9 and later also ask the codec to repeat the last frame while the screen is static.
 */
package com.lanlefen.vidimomobileassistant.codec;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import com.jiangdg.utils.XLogWrapper;

public class VideoCoder extends MediaCodecBase {
    private static final String TAG = "VideoCoder";

    private int mDataWidth;
    private int mDataHeight;
    private int mFrameRate;
    private int mIFrameInterval;
    private int mWidth;
    private int mHeight;
    /**
     * Read only when building an encoder format, so it must be set before the format is built to
     * take effect.
     */
    private boolean isScreenCastCoder;

    public VideoCoder(boolean isEncoder) {
        super(true, isEncoder);
        mFileName = "test.h264";
    }

    public void setIsScreenCastCoder(boolean isScreenCastCoder) {
        this.isScreenCastCoder = isScreenCastCoder;
    }

    public int getDataWidth() {
        return mDataWidth;
    }

    public void setDataWidth(int dataWidth) {
        this.mDataWidth = dataWidth;
    }

    public int getDataHeight() {
        return mDataHeight;
    }

    public void setDataHeight(int dataHeight) {
        this.mDataHeight = dataHeight;
    }

    @Override
    public void initVideo(String mime, int dataWidth, int dataHeight, int frameRate, int bitrate, int iFrameInterval) {
        // Fields are stored before delegating to the base initVideo, so buildMediaFormat sees the
        // new size, rates and interval whenever it runs.
        this.mDataWidth = dataWidth;
        this.mDataHeight = dataHeight;
        this.mFrameRate = frameRate;
        this.mBitRate = bitrate;
        this.mIFrameInterval = iFrameInterval;
        Log.d(TAG, "initVideo: " + ",dateWidth:" + dataWidth + ",dataHeight:" + dataHeight + ",frameRate:" + frameRate + ",bitrate:" + bitrate);
        super.initVideo(mime, dataWidth, dataHeight, frameRate, bitrate, iFrameInterval);
    }

    @Override
    protected MediaFormat buildMediaFormat(boolean isInputFromSurface) {
        int width = mDataWidth;
        int height = mDataHeight;

        MediaFormat mediaFormat = MediaFormat.createVideoFormat(mMimeType, width, height);
        // An encoder fed from a Surface needs COLOR_FormatSurface; a decoder, or an encoder fed by
        // buffers, uses the inherited mSupportColorFormat.
        if (mIsEncoder && isInputFromSurface) {
            mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        } else {
            mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, mSupportColorFormat);
        }

        // Rate-control keys apply only to encoders; a decoder format carries just mime, size and
        // color format.
        if (mIsEncoder) {
            mediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, mBitRate);
            mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, mFrameRate);
            mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, mIFrameInterval);

            selectAndApplyProfileLevel(mediaFormat, width, height, mFrameRate);

            if (mIsEncoder) {
                Log.d(TAG, "buildMediaFormat SupportCodecProfile: " + mSupportMaxProfile + ", SupportCodecLevel: " + mSupportMaxLevel + ", mFrameRate: " + mFrameRate);
            }

            if (isScreenCastCoder && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Value is in microseconds despite the name: 1,000,000 / 30 fps gives 33333, so a
                // frame is repeated after one frame period with no new input. mFrameRate must be
                // nonzero here, since integer division by zero throws ArithmeticException.
                int repeatMs = 1000000 / mFrameRate;
                mediaFormat.setLong(MediaFormat.KEY_REPEAT_PREVIOUS_FRAME_AFTER, repeatMs);
                Log.d(TAG, "Set KEY_REPEAT_PREVIOUS_FRAME_AFTER: " + repeatMs + "us for static screen");
            }
        }

        return mediaFormat;
    }

    // Select appropriate profile and level based on resolution, frame rate, and encoder capabilities
    private void selectAndApplyProfileLevel(MediaFormat format, int width, int height, int frameRate) {
        // 1920 x 1080 gives 2,073,600 pixels, which falls in the second AVC band and the first
        // HEVC band.
        long pixelsPerFrame = (long) width * height;

        int profile;
        int level;

        boolean isHevc = mMimeType != null && mMimeType.equals(MediaFormat.MIMETYPE_VIDEO_HEVC);

        if (isHevc) {
            // HEVC (H.265) profile: Main (1)
            profile = MediaCodecInfo.CodecProfileLevel.HEVCProfileMain; // Main profile

            // HEVC level based on resolution only
            if (pixelsPerFrame <= 1920 * 1080) {
                level = MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel4; // Level 4.0 for <= 1920x1080
            } else if (pixelsPerFrame <= 2560 * 1440) {
                level = MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel5; // Level 5.0 for <= 2560x1440
            } else {
                level = MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel51; // Level 5.1 for > 2560x1440
            }
        } else {
            // AVC (H.264) profile: High (8)
            profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh; // High profile

            if (pixelsPerFrame <= 1280 * 720) {
                level = MediaCodecInfo.CodecProfileLevel.AVCLevel31; // Level 3.1 for <= 1280x720
            } else if (pixelsPerFrame <= 1920 * 1080) {
                level = MediaCodecInfo.CodecProfileLevel.AVCLevel4; // Level 4.0 for <= 1920x1080
            } else if (pixelsPerFrame <= 2560 * 1440) {
                level = MediaCodecInfo.CodecProfileLevel.AVCLevel5; // Level 5.0 for <= 2560x1440
            } else { 
                // Frame rate matters only above 2560x1440: 3840x2160 at 60 fps gets level 5.2, at
                // 30 fps level 5.1.
                if (frameRate > 30) {
                    level = MediaCodecInfo.CodecProfileLevel.AVCLevel52; // Level 5.2 for > 30 FPS at high res
                } else {
                    level = MediaCodecInfo.CodecProfileLevel.AVCLevel51; // Level 5.1 for <= 30 FPS at high res
                }
            }
        }

        // Use the minimum of our computed values and the encoder's supported maximums
        if (mSupportMaxProfile > 0) {
            // Constants are compared by raw value, and a maximum of zero or less leaves the
            // computed value alone. For example, 3840x2160 AVC with a maximum level of AVCLevel4
            // ends at AVCLevel4.
            profile = Math.min(profile, mSupportMaxProfile);
        }
        if (mSupportMaxLevel > 0) {
            level = Math.min(level, mSupportMaxLevel);
        }

        // Apply profile and level to MediaFormat
        format.setInteger(MediaFormat.KEY_PROFILE, profile);
        format.setInteger(MediaFormat.KEY_LEVEL, level);

        String logMsg = "selectAndApplyProfileLevel: " + "resolution=" + width + "x" + height + ", " + "frameRate=" + frameRate + ", pixels=" + pixelsPerFrame + ", " + "profile=" + profile + ", level=" + level + ", " + "encoderMaxProfile=" + mSupportMaxProfile + ", " + "encoderMaxLevel=" + mSupportMaxLevel;
        Log.d(TAG, logMsg);
        XLogWrapper.i(TAG, logMsg);
    }

    /**
     * Video packets carry no extra header bytes, so the fill method below has nothing to write.
     */
    @Override
    protected int getExtraPacketHeadSize() {
        return 0;
    }

    @Override
    protected void fillExtraPacketHeadData(byte[] extraBuffer, int extraDataSize) {

    }

}
