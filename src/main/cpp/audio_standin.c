/* STAND-IN for the AAC audio encoder: nothing is encoded. While started, pushed PCM frames
 * (16-bit LE interleaved) are forwarded as they are to the SRT stand-in peer as 'A' datagrams
 * (see srt_standin.c); frames pushed while SRT is not connected are dropped. */
#include "ma_common.h"

static struct { int running, sample_rate, channels, bitrate; } aenc;

void audio_stop(void) {
    pthread_mutex_lock(&ma_lock);
    aenc.running = 0;
    pthread_mutex_unlock(&ma_lock);
}

/* Called as (sampleRate, channels, bits/s). Starting while running just takes the new settings. */
JNIEXPORT jint JNICALL JNI_FN(JNIJTCStartAudioEncode)(JNIEnv *env, jobject thiz, jint rate, jint channels, jint bitrate) {
    (void) env; (void) thiz;
    if (!ma_inited())
        return -1;
    pthread_mutex_lock(&ma_lock);
    aenc.sample_rate = rate;
    aenc.channels = channels;
    aenc.bitrate = bitrate;
    aenc.running = 1;
    pthread_mutex_unlock(&ma_lock);
    return 0;
}

JNIEXPORT jint JNICALL JNI_FN(JNIJTCStopAudioEncode)(JNIEnv *env, jobject thiz) {
    (void) env; (void) thiz;
    audio_stop();
    return 0;
}

static void forward(JNIEnv *env, char type, jbyteArray data, jint len, jlong ts) {
    if (!data || len <= 0)
        return;
    if (len > (*env)->GetArrayLength(env, data))
        len = (*env)->GetArrayLength(env, data);
    jbyte *p = (*env)->GetByteArrayElements(env, data, NULL);
    srt_send_media(type, 0, ts, (unsigned char *) p, len);
    (*env)->ReleaseByteArrayElements(env, data, p, JNI_ABORT);
}

/* Called as (pcm, valid byte count, timestamp ms). */
JNIEXPORT jint JNICALL JNI_FN(JNIJTCPushAudioPCMFrame)(JNIEnv *env, jobject thiz, jbyteArray pcm, jint len, jlong ts) {
    (void) thiz;
    pthread_mutex_lock(&ma_lock);
    int running = aenc.running;
    pthread_mutex_unlock(&ma_lock);
    if (!running)
        return -1;
    forward(env, 'A', pcm, len, ts);
    return 0;
}

/* An already encoded audio frame goes to the peer as it is. */
JNIEXPORT jint JNICALL JNI_FN(JNIJTCPushAudioEncodeFrame)(JNIEnv *env, jobject thiz, jbyteArray data, jint len, jlong ts, jint flags) {
    (void) thiz; (void) flags;
    forward(env, 'a', data, len, ts);
    return 0;
}

/* Encoded audio carries its own configuration in this stand-in, so there is nothing to keep. */
JNIEXPORT void JNICALL JNI_FN(JNIJTCUpdateAudioEncodeInfoData)(JNIEnv *env, jobject thiz, jbyteArray data, jint len, jlong ts) {
    (void) env; (void) thiz; (void) data; (void) len; (void) ts;
}
