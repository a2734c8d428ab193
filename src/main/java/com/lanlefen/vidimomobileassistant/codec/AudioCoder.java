/*
 * Audio specialisation of MediaCodecBase: it records sample rate, channel count, frame size and
 * bit rate, builds the audio MediaFormat, and for AAC reserves and fills a 7-byte ADTS header in
 * each packet. The size returned by getExtraPacketHeadSize must match what fillExtraPacketHeadData
 * writes. AMR narrowband and wideband are accepted but get no extra format keys and no header.
 */
package com.lanlefen.vidimomobileassistant.codec;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

public class AudioCoder extends MediaCodecBase {
    private int mSampleRateInHz;
    private int mChannelCount;
    private int mAudioFrameSize;

    public AudioCoder(boolean isUseMP4) {
        super(false, isUseMP4);
        mBitRate = 96000;
        mFileName = "test2.aac";
    }

    /**
     * Fields are stored before super.initAudio so that buildMediaFormat, which reads these fields
     * rather than taking arguments, sees the new values if the base class builds the format during
     * that call.
     */
    @Override
    public void initAudio(String mimeType, int sampleRateInHz, int channelCount, int audioFrameSize, int bitrate) {
        mSampleRateInHz = sampleRateInHz;
        mChannelCount = channelCount;
        mAudioFrameSize = audioFrameSize;
        mBitRate = bitrate;

        Log.d(TAG, "initAudio: ,sampleRateInHz:" + sampleRateInHz + ",channelCount:" + channelCount + ",audioFrameSize:" + audioFrameSize + ",bitrate:" + bitrate);
        super.initAudio(mimeType, sampleRateInHz, channelCount, audioFrameSize, bitrate);
    }

    @Override
    protected MediaFormat buildMediaFormat(boolean isEncoder) {
        MediaFormat mediaFormat = MediaFormat.createAudioFormat(mMimeType, mSampleRateInHz, mChannelCount);

        if (mIsEncoder) {
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, mBitRate);
            mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, mAudioFrameSize * 2);
            switch (mMimeType) {
                case MediaFormat.MIMETYPE_AUDIO_AAC:
                    // The profile is kept in mProfile because fillExtraPacketHeadData later writes
                    // it into the ADTS header.
                    mProfile = MediaCodecInfo.CodecProfileLevel.AACObjectLC;  // AAC LC
                    mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, mProfile);  // AAC LC
                    break;
                case MediaFormat.MIMETYPE_AUDIO_AMR_NB: {
                    break;
                }
                case MediaFormat.MIMETYPE_AUDIO_AMR_WB: {
                    break;
                }
            }
        }

        return mediaFormat;
    }

    @Override
    protected int getExtraPacketHeadSize() {
        int extraHeadSize = 0;

        switch (mMimeType) {
            case MediaFormat.MIMETYPE_AUDIO_AAC:
                // Seven bytes is an ADTS header without a CRC, matching the protection-absent bit
                // set in addADTStoPacket.
                extraHeadSize = 7;
                break;
            case MediaFormat.MIMETYPE_AUDIO_AMR_NB: {
                break;
            }
            case MediaFormat.MIMETYPE_AUDIO_AMR_WB: {
                break;
            }
        }

        return extraHeadSize;
    }

    @Override
    protected void fillExtraPacketHeadData(byte[] dataBuffer, int packetLen) {
        switch (mMimeType) {
            case MediaFormat.MIMETYPE_AUDIO_AAC:
                addADTStoPacket(dataBuffer, packetLen, mProfile, mSampleRateInHz, mChannelCount);
                break;
            case MediaFormat.MIMETYPE_AUDIO_AMR_NB: {
                break;
            }
            case MediaFormat.MIMETYPE_AUDIO_AMR_WB: {
                break;
            }
        }
    }

    /**
     * 给编码出的aac裸流添加adts头字段
     *
     * @param packet 要空出前7个字节.
     * @param packetLen 包括adts头的整个包长度.
     */
    public static void addADTStoPacket(byte[] packet, int packetLen, int profile, int sampleRateHz, int channelCount) {
        // Standard ADTS sampling-frequency table: a rate's position is the 4-bit index stored in
        // the header. Any rate not listed falls back to index 4 (44100 Hz).
        int[] sampleRates = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
        // 选择采样率索引
        int sampleRateIndex = 4; // 默认使用44100
        for (int i = 0; i < sampleRates.length; i++) {
            if (sampleRates[i] == sampleRateHz) {
                sampleRateIndex = i;
                break;
            }
        }
        // 填充通道数和采样率信息
        packet[0] = (byte) 0xFF;
        packet[1] = (byte) 0xF1; // MPEG-4, Layer 0, protection absent
        // Byte 2 holds the profile minus one (ADTS stores the object type less one), the rate
        // index and the top bit of the 3-bit channel count. Example: AAC LC (2), 44100 Hz (index
        // 4) and 2 channels give (1<<6)+(4<<2)+(2>>2) = 64+16+0 = 0x50.
        packet[2] = (byte) (((profile - 1) << 6) + (sampleRateIndex << 2) + (channelCount >> 2));
        // packetLen is the 13-bit frame length including the header, split across bytes 3 to 5.
        // For packetLen 400 with 2 channels, byte 3 is (2<<6)+0 = 0x80, byte 4 is 400>>3 = 0x32
        // and byte 5 is (0<<5)+0x1F = 0x1F.
        packet[3] = (byte) (((channelCount & 3) << 6) + (packetLen >> 11));
        packet[4] = (byte) ((packetLen & 0x7FF) >> 3);
        packet[5] = (byte) (((packetLen & 7) << 5) + 0x1F);
        packet[6] = (byte) 0xFC;
    }
}
