/* STAND-IN for the AAC audio encoder: nothing is encoded. While started, pushed PCM frames
 * (16-bit LE interleaved) are forwarded as they are to the SRT stand-in peer as 'A' datagrams
 * (see srt_standin.c); frames pushed while SRT is not connected are dropped. */
#include "ma_common.h"

static struct { int running; } aenc;

void audio_stop(void) {
    pthread_mutex_lock(&ma_lock);
    aenc.running = 0;
    pthread_mutex_unlock(&ma_lock);
}

/* Called as (sampleRate, channels, bits/s); the settings are not used. */
JNIEXPORT jint JNICALL JNI_FN(JNIJTCStartAudioEncode)(JNIEnv *env, jobject thiz, jint rate, jint channels, jint bitrate) {
    (void) env; (void) thiz; (void) rate; (void) channels; (void) bitrate;
    if (!ma_inited())
        return -1;
    pthread_mutex_lock(&ma_lock);
    aenc.running = 1;
    pthread_mutex_unlock(&ma_lock);
    return 0;
}

JNIEXPORT jint JNICALL JNI_FN(JNIJTCStopAudioEncode)(JNIEnv *env, jobject thiz) {
    (void) env; (void) thiz;
    audio_stop();
    return 0;
}

/* Called as (pcm, valid byte count, timestamp ms). */
JNIEXPORT jint JNICALL JNI_FN(JNIJTCPushAudioPCMFrame)(JNIEnv *env, jobject thiz, jbyteArray pcm, jint len, jlong ts) {
    (void) thiz;
    pthread_mutex_lock(&ma_lock);
    int running = aenc.running;
    pthread_mutex_unlock(&ma_lock);
    if (!running)
        return -1;
    srt_forward(env, 'A', 0, pcm, len, ts);
    return 0;
}

/* An already encoded audio frame goes to the peer as it is. */
JNIEXPORT jint JNICALL JNI_FN(JNIJTCPushAudioEncodeFrame)(JNIEnv *env, jobject thiz, jbyteArray data, jint len, jlong ts, jint flags) {
    (void) thiz; (void) flags;
    srt_forward(env, 'a', 0, data, len, ts);
    return 0;
}
