/* mobile_assistant_jni: JNI entry points of MainWorkJNIBinder, the upcall helper and teardown.
 * SSDP discovery is in ssdp.c, the TCP control client in tcp_client.c, the SRT and audio encoder
 * stand-ins in srt_standin.c and audio_standin.c. */
#include <string.h>
#include <time.h>
#include "ma_common.h"

pthread_mutex_t ma_lock = PTHREAD_MUTEX_INITIALIZER;
static JavaVM *g_vm;
static jobject g_binder;      /* global ref taken in JNIJTCInitJNI */
static jmethodID g_notify;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    (void) reserved;
    g_vm = vm;
    return JNI_VERSION_1_6;
}

int ma_inited(void) {
    pthread_mutex_lock(&ma_lock);
    int r = g_binder != NULL;
    pthread_mutex_unlock(&ma_lock);
    return r;
}

long long ma_now_ms(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return (long long) ts.tv_sec * 1000 + ts.tv_nsec / 1000000;
}

JNIEnv *ma_attach(void) {
    JNIEnv *env = NULL;
    (*g_vm)->AttachCurrentThreadAsDaemon(g_vm, (void **) &env, NULL);
    return env;
}

void ma_detach(void) {
    (*g_vm)->DetachCurrentThread(g_vm);
}

void ma_join_or_detach(pthread_t t) {
    if (pthread_equal(t, pthread_self()))
        pthread_detach(t);
    else
        pthread_join(t, NULL);
}

void ma_emit(JNIEnv *env, int type, const void *data, int len, const volatile int *alive) {
    jobject binder = NULL;
    pthread_mutex_lock(&ma_lock);
    if (g_binder && (!alive || *alive))
        binder = (*env)->NewLocalRef(env, g_binder);
    pthread_mutex_unlock(&ma_lock);
    if (!binder)
        return;
    jbyteArray arr = NULL;
    if (data) {
        arr = (*env)->NewByteArray(env, len);
        (*env)->SetByteArrayRegion(env, arr, 0, len, (const jbyte *) data);
    }
    (*env)->CallVoidMethod(env, binder, g_notify, type, arr);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
    if (arr)
        (*env)->DeleteLocalRef(env, arr);
    (*env)->DeleteLocalRef(env, binder);
}

void ma_put16(unsigned char *p, int v) {
    p[0] = v & 0xff;
    p[1] = (v >> 8) & 0xff;
}

void ma_put32(unsigned char *p, int v) {
    ma_put16(p, v & 0xffff);
    ma_put16(p + 2, (v >> 16) & 0xffff);
}

void ma_putstr(unsigned char *p, int width, const char *src) {
    int n = src ? (int) strlen(src) : 0;
    if (n > width - 1) {
        n = width - 1;
        while (n > 0 && ((unsigned char) src[n] & 0xc0) == 0x80)
            n--;
    }
    memset(p, 0, width);
    if (n > 0)
        memcpy(p, src, n);
}

JNIEXPORT jint JNICALL JNI_FN(JNIJTCInitJNI)(JNIEnv *env, jobject thiz) {
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jmethodID mid = (*env)->GetMethodID(env, cls, "JNICTJNativeNotify", "(I[B)V");
    if (!mid)
        return -1;
    jobject ref = (*env)->NewGlobalRef(env, thiz);
    pthread_mutex_lock(&ma_lock);
    jobject old = g_binder;
    g_binder = ref;
    g_notify = mid;
    pthread_mutex_unlock(&ma_lock);
    if (old)
        (*env)->DeleteGlobalRef(env, old);
    return 0;
}

/* Stops every thread and closes every socket; afterwards no upcall happens and every call is a
 * no-op until the next Init. */
JNIEXPORT jint JNICALL JNI_FN(JNIJTCDeInitJNI)(JNIEnv *env, jobject thiz) {
    (void) thiz;
    pthread_mutex_lock(&ma_lock);
    jobject old = g_binder;
    g_binder = NULL;
    pthread_mutex_unlock(&ma_lock);
    ssdp_release();
    tcp_disconnect();
    srt_destroy(env, 0);
    audio_stop();
    if (old)
        (*env)->DeleteGlobalRef(env, old);
    return 0;
}
