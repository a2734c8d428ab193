/* Shared declarations of the mobile_assistant_jni library (see jni_main.c). */
#ifndef MA_COMMON_H
#define MA_COMMON_H

#include <jni.h>
#include <pthread.h>

#define JNI_FN(name) Java_com_lanlefen_vidimomobileassistant_jniBinder_MainWorkJNIBinder_##name

/* JNIEventType ordinals */
enum {
    EV_SSDP_ONLINE = 1, EV_SSDP_OFFLINE = 2, EV_SSDP_REMOVE_ALL = 4,
    EV_SRT_CONNECT = 5, EV_SRT_DISCONNECT = 6, EV_SRT_REJECT = 7,
    EV_TCP_LOGIN_SUCCESS = 11, EV_TCP_LOGIN_FAILURE = 12, EV_TCP_NOTIFY = 14,
    EV_TCP_RESPONSE = 15, EV_TCP_REQUEST_ERROR = 16
};

#define MA_IP_SIZE 48

/* One lock for the state of every module. Never held across an upcall or a join. */
extern pthread_mutex_t ma_lock;

int ma_inited(void);
long long ma_now_ms(void);
JNIEnv *ma_attach(void);   /* native threads: attach on start ... */
void ma_detach(void);      /* ... and detach before they end */
/* Calls binder.JNICTJNativeNotify(type, data). Dropped after DeInit, or when alive is given and
 * *alive is 0 (checked under ma_lock). */
void ma_emit(JNIEnv *env, int type, const void *data, int len, const volatile int *alive);

void ma_put16(unsigned char *p, int v);
void ma_put32(unsigned char *p, int v);
/* Copies src into a field of width bytes: NUL-padded, at most width-1 bytes of text, cut on a
 * UTF-8 character boundary. */
void ma_putstr(unsigned char *p, int width, const char *src);

void ssdp_release(void);
void tcp_disconnect(void);
void srt_destroy(JNIEnv *env, int notify);
void srt_send_media(char type, int flags, long long pts, const unsigned char *data, int len);
/* Sends at most len bytes of a Java array through srt_send_media; null or empty data is skipped. */
void srt_forward(JNIEnv *env, char type, int flags, jbyteArray data, jint len, jlong pts);
/* Joins thread t, or detaches it when called from t itself. */
void ma_join_or_detach(pthread_t t);
void audio_stop(void);

#endif
