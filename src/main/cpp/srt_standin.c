/* STAND-IN for the SRT caller (libsrt) and its MPEG-TS muxing: this is NOT SRT. It speaks a small
 * UDP protocol that only the director stand-in (stubs/director/Director.java) answers:
 *   client -> peer  "SRT-HS <latency> <codec> <encType> <streamId>"   every 250 ms, up to 3 s
 *   peer -> client  "SRT-OK" (EV 5) or "SRT-REJ" (EV 7); no answer or ICMP refused -> EV 7
 *   both ways       "SRT-KA" once a second; 5 s of silence or "SRT-BYE" -> EV 6
 *   client -> peer  media datagrams: byte 0 type ('C' video config, 'V' video, 'A' PCM audio,
 *                   'a' encoded audio), byte 1 flags (1 key frame, 2 last piece of the frame),
 *                   2 zero bytes, int64 LE pts in ms, then at most 1316 bytes of data.
 * The passphrase is not used. Events carry {int32 port, char ip[48]} as given to Connect. */
#include <arpa/inet.h>
#include <errno.h>
#include <netinet/in.h>
#include <poll.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>
#include "ma_common.h"

#define MEDIA_CHUNK 1316
#define DEFAULT_LATENCY 120

enum { IDLE, CONNECTING, CONNECTED };

static pthread_mutex_t srt_ctl = PTHREAD_MUTEX_INITIALIZER;  /* serialises Create/Connect/Destroy */
static struct {
    int created;
    char stream_id[512];
    int enc, latency, codec;
    char ip[MA_IP_SIZE];
    int port;
    int fd;
    int state;
    volatile int alive;     /* the connection thread still owns the events */
    int has_thread;
    pthread_t thread;
    unsigned char config[4096];
    int config_len;
} srt = { .fd = -1 };

static void remote_info(unsigned char *p) {
    ma_put32(p, srt.port);
    ma_putstr(p + 4, MA_IP_SIZE, srt.ip);
}

/* Called with ma_lock held. */
static void send_media_locked(char type, int flags, long long pts, const unsigned char *data, int len) {
    unsigned char pkt[12 + MEDIA_CHUNK];
    for (int off = 0; off < len || off == 0; off += MEDIA_CHUNK) {
        int n = len - off < MEDIA_CHUNK ? len - off : MEDIA_CHUNK;
        pkt[0] = type;
        pkt[1] = (flags & 1) | (off + n >= len ? 2 : 0);
        pkt[2] = pkt[3] = 0;
        ma_put32(pkt + 4, (int) pts);
        ma_put32(pkt + 8, (int) (pts >> 32));
        memcpy(pkt + 12, data + off, n);
        send(srt.fd, pkt, 12 + n, MSG_DONTWAIT);
        if (n == 0)
            break;
    }
}

/* Frames pushed while not connected are dropped. */
void srt_send_media(char type, int flags, long long pts, const unsigned char *data, int len) {
    pthread_mutex_lock(&ma_lock);
    if (srt.state == CONNECTED)
        send_media_locked(type, flags, pts, data, len);
    pthread_mutex_unlock(&ma_lock);
}

void srt_forward(JNIEnv *env, char type, int flags, jbyteArray data, jint len, jlong pts) {
    if (!data || len <= 0)
        return;
    if (len > (*env)->GetArrayLength(env, data))
        len = (*env)->GetArrayLength(env, data);
    jbyte *p = (*env)->GetByteArrayElements(env, data, NULL);
    srt_send_media(type, flags, pts, (unsigned char *) p, len);
    (*env)->ReleaseByteArrayElements(env, data, p, JNI_ABORT);
}

/* Ends the attempt or link with one event, unless Destroy/Connect already took it over. */
static int finish(JNIEnv *env, int event) {
    unsigned char info[4 + MA_IP_SIZE];
    pthread_mutex_lock(&ma_lock);
    int mine = srt.alive;
    srt.alive = 0;
    srt.state = IDLE;
    remote_info(info);
    pthread_mutex_unlock(&ma_lock);
    if (mine)
        ma_emit(env, event, info, sizeof info, NULL);
    return 0;
}

static int handshake(JNIEnv *env, int fd) {
    char hs[700], buf[64];
    pthread_mutex_lock(&ma_lock);
    int n = snprintf(hs, sizeof hs, "SRT-HS %d %d %d %s", srt.latency, srt.codec, srt.enc, srt.stream_id);
    pthread_mutex_unlock(&ma_lock);
    long long start = ma_now_ms(), last = 0;
    while (srt.alive && ma_now_ms() - start < 3000) {
        if (ma_now_ms() - last >= 250) {
            send(fd, hs, n, 0);
            last = ma_now_ms();
        }
        struct pollfd pfd = { fd, POLLIN, 0 };
        if (poll(&pfd, 1, 50) <= 0)
            continue;
        ssize_t r = recv(fd, buf, sizeof buf - 1, 0);
        if (r < 0 && errno == ECONNREFUSED)
            return finish(env, EV_SRT_REJECT);
        if (r <= 0)
            continue;
        buf[r] = 0;
        if (strcmp(buf, "SRT-REJ") == 0)
            return finish(env, EV_SRT_REJECT);
        if (strcmp(buf, "SRT-OK") == 0) {
            unsigned char info[4 + MA_IP_SIZE];
            pthread_mutex_lock(&ma_lock);
            int mine = srt.alive;
            if (mine) {
                srt.state = CONNECTED;
                if (srt.config_len > 0)
                    send_media_locked('C', 0, 0, srt.config, srt.config_len);
            }
            remote_info(info);
            pthread_mutex_unlock(&ma_lock);
            if (mine)
                ma_emit(env, EV_SRT_CONNECT, info, sizeof info, NULL);
            return mine;
        }
    }
    return finish(env, EV_SRT_REJECT);
}

static void *srt_thread(void *arg) {
    int fd = (int) (long) arg;
    JNIEnv *env = ma_attach();
    if (handshake(env, fd)) {
        long long last_rx = ma_now_ms(), last_tx = 0;
        char buf[64];
        while (srt.alive) {
            if (ma_now_ms() - last_tx >= 1000) {
                send(fd, "SRT-KA", 6, 0);
                last_tx = ma_now_ms();
            }
            if (ma_now_ms() - last_rx > 5000) {
                finish(env, EV_SRT_DISCONNECT);
                break;
            }
            struct pollfd pfd = { fd, POLLIN, 0 };
            if (poll(&pfd, 1, 200) <= 0)
                continue;
            ssize_t r = recv(fd, buf, sizeof buf - 1, 0);
            if (r < 0 && errno == ECONNREFUSED) {
                finish(env, EV_SRT_DISCONNECT);
                break;
            }
            if (r <= 0)
                continue;
            buf[r] = 0;
            last_rx = ma_now_ms();
            if (strcmp(buf, "SRT-BYE") == 0) {
                finish(env, EV_SRT_DISCONNECT);
                break;
            }
        }
    }
    ma_detach();
    return NULL;
}

/* Stops the connection thread without an event; returns 1 if the link was up. Needs srt_ctl. */
static int stop_link(void) {
    pthread_mutex_lock(&ma_lock);
    int was_connected = srt.alive && srt.state == CONNECTED;
    if (was_connected)
        send(srt.fd, "SRT-BYE", 7, MSG_DONTWAIT);
    srt.alive = 0;
    srt.state = IDLE;
    int had = srt.has_thread;
    srt.has_thread = 0;
    pthread_t t = srt.thread;
    int fd = srt.fd;
    srt.fd = -1;
    pthread_mutex_unlock(&ma_lock);
    if (had)
        ma_join_or_detach(t);
    if (fd >= 0)
        close(fd);
    return was_connected;
}

/* Destroys the client; a link that was up ends with EV 6 sent from here when notify is set. */
void srt_destroy(JNIEnv *env, int notify) {
    pthread_mutex_lock(&srt_ctl);
    int was_connected = stop_link();
    unsigned char info[4 + MA_IP_SIZE];
    pthread_mutex_lock(&ma_lock);
    remote_info(info);
    srt.created = 0;
    srt.config_len = 0;
    pthread_mutex_unlock(&ma_lock);
    pthread_mutex_unlock(&srt_ctl);
    if (was_connected && notify)
        ma_emit(env, EV_SRT_DISCONNECT, info, sizeof info, NULL);
}

/* Called as (streamId or null, encType, passphrase, latencyMs, codecType). Replaces any client
 * without an event: the caller has already stored its new peer, and the new link reports itself. */
JNIEXPORT jint JNICALL JNI_FN(JNIJTCCreateSrtClient)(JNIEnv *env, jobject thiz, jstring jstream, jint enc, jstring jpass, jint latency, jint codec) {
    (void) thiz; (void) jpass;
    if (!ma_inited())
        return -1;
    srt_destroy(env, 0);
    const char *stream = jstream ? (*env)->GetStringUTFChars(env, jstream, NULL) : NULL;
    pthread_mutex_lock(&srt_ctl);
    pthread_mutex_lock(&ma_lock);
    ma_putstr((unsigned char *) srt.stream_id, sizeof srt.stream_id, stream);
    srt.enc = enc;
    srt.latency = latency >= 20 ? latency : DEFAULT_LATENCY;
    srt.codec = codec;
    srt.created = 1;
    pthread_mutex_unlock(&ma_lock);
    pthread_mutex_unlock(&srt_ctl);
    if (stream)
        (*env)->ReleaseStringUTFChars(env, jstream, stream);
    return 0;
}

JNIEXPORT jint JNICALL JNI_FN(JNIJTCDestroySrtClient)(JNIEnv *env, jobject thiz) {
    (void) thiz;
    srt_destroy(env, 1);
    return 0;
}

/* Called as (ip, port, false), also again on the same client to reconnect. The outcome arrives
 * as EV 5 or EV 7. Returns -1 when there is no client or the address is not an IPv4 literal. */
JNIEXPORT jint JNICALL JNI_FN(JNIJTCConnectSrtServer)(JNIEnv *env, jobject thiz, jstring jip, jint port, jboolean autoReconnect) {
    (void) thiz; (void) autoReconnect;
    if (!ma_inited() || !jip)
        return -1;
    const char *ip = (*env)->GetStringUTFChars(env, jip, NULL);
    struct sockaddr_in sa = { .sin_family = AF_INET, .sin_port = htons(port & 0xffff) };
    int ok = inet_pton(AF_INET, ip, &sa.sin_addr) == 1;
    int ret = -1;
    pthread_mutex_lock(&srt_ctl);
    if (ok && srt.created) {
        stop_link();
        int fd = socket(AF_INET, SOCK_DGRAM, 0);
        if (fd >= 0 && connect(fd, (struct sockaddr *) &sa, sizeof sa) == 0) {
            pthread_mutex_lock(&ma_lock);
            ma_putstr((unsigned char *) srt.ip, MA_IP_SIZE, ip);
            srt.port = port;
            srt.fd = fd;
            srt.state = CONNECTING;
            srt.alive = 1;
            srt.has_thread = pthread_create(&srt.thread, NULL, srt_thread, (void *) (long) fd) == 0;
            if (!srt.has_thread) {
                srt.alive = 0;
                srt.state = IDLE;
            }
            ret = srt.has_thread ? 0 : -1;
            pthread_mutex_unlock(&ma_lock);
        } else if (fd >= 0) {
            close(fd);
        }
    }
    pthread_mutex_unlock(&srt_ctl);
    (*env)->ReleaseStringUTFChars(env, jip, ip);
    return ret;
}

JNIEXPORT jint JNICALL JNI_FN(JNIJTCPushVideoEncodeFrame)(JNIEnv *env, jobject thiz, jbyteArray data, jint len, jboolean key, jlong pts, jint flags) {
    (void) thiz; (void) flags;
    if (!data)
        return -1;
    srt_forward(env, 'V', key ? 1 : 0, data, len, pts);
    return 0;
}

/* Codec config (SPS/PPS or VPS/SPS/PPS): kept for the next link and sent now if one is up. */
JNIEXPORT void JNICALL JNI_FN(JNIJTCUpdateVideoEncodeInfoData)(JNIEnv *env, jobject thiz, jbyteArray data, jint len, jlong pts) {
    (void) thiz;
    if (!data)
        return;
    if (len > (*env)->GetArrayLength(env, data))
        len = (*env)->GetArrayLength(env, data);
    if (len > (int) sizeof srt.config)
        len = sizeof srt.config;
    pthread_mutex_lock(&ma_lock);
    (*env)->GetByteArrayRegion(env, data, 0, len, (jbyte *) srt.config);
    srt.config_len = len;
    if (srt.state == CONNECTED)
        send_media_locked('C', 0, pts, srt.config, len);
    pthread_mutex_unlock(&ma_lock);
}
