/* TCP control client of the director. Every frame, both ways, is
 *   int16 cmd, int16 code, uint32 len, len bytes of UTF-8 JSON   (little-endian)
 * Login: cmd 2000 with the login JSON; the reply cmd 2000 has code 2000 on success (EV 11),
 * anything else is a failure with that code (EV 12). After login: cmd 0 keepalive every 3 s,
 * requests 1100-1299 answered by the same cmd (code 0 -> EV 15, else EV 16), every other cmd is
 * a notify (EV 14). Connect failure -> EV 12 code 2; a lost link -> EV 12 code 1. */
#include <arpa/inet.h>
#include <errno.h>
#include <fcntl.h>
#include <netdb.h>
#include <netinet/in.h>
#include <poll.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>
#include "ma_common.h"

#define CMD_KEEPALIVE 0
#define CMD_LOGIN 2000
#define LOGIN_OK 2000
#define CODE_RECONNECT 1
#define CODE_TIMEOUT 2
#define SHORT_MSG 1024      /* text width of EV 11, 12, 16 */
#define LONG_MSG 10240      /* text width of EV 14, 15 */
#define MAX_PENDING 32

struct session {
    int fd;
    volatile int alive;     /* 0 once disconnected or replaced: no more events */
    volatile int logged_in;
    char ip[MA_IP_SIZE];
    int port;
    char *login;
    long long started;
    struct { int cmd; long long deadline; } pending[MAX_PENDING];
    int npending;
};

static struct session *current;

static long long since(long long t) { return ma_now_ms() - t; }

static int write_frame(int fd, int cmd, int code, const void *data, int len) {
    unsigned char hdr[8];
    ma_put16(hdr, cmd);
    ma_put16(hdr + 2, code);
    ma_put32(hdr + 4, len);
    if (send(fd, hdr, 8, MSG_NOSIGNAL) != 8)
        return -1;
    return len == 0 || send(fd, data, len, MSG_NOSIGNAL) == len ? 0 : -1;
}

static int read_full(int fd, void *buf, int len) {
    for (int got = 0; got < len; ) {
        ssize_t n = recv(fd, (char *) buf + got, len - got, 0);
        if (n <= 0)
            return -1;
        got += n;
    }
    return 0;
}

/* Reads one frame; the text is cut to fit LONG_MSG with its NUL. */
static int read_frame(int fd, int *cmd, int *code, char *text) {
    unsigned char hdr[8];
    if (read_full(fd, hdr, 8) < 0)
        return -1;
    *cmd = (short) (hdr[0] | hdr[1] << 8);
    *code = (short) (hdr[2] | hdr[3] << 8);
    unsigned len = hdr[4] | hdr[5] << 8 | hdr[6] << 16 | (unsigned) hdr[7] << 24;
    unsigned keep = len < LONG_MSG ? len : LONG_MSG - 1;
    if (read_full(fd, text, keep) < 0)
        return -1;
    text[keep] = 0;
    char skip[256];
    for (unsigned left = len - keep; left > 0; ) {
        unsigned n = left < sizeof skip ? left : sizeof skip;
        if (read_full(fd, skip, n) < 0)
            return -1;
        left -= n;
    }
    return 0;
}

/* Sends a JNIMsg event: cmd, code, len, text in a field of width bytes. */
static void emit_msg(JNIEnv *env, struct session *s, int type, int cmd, int code, const char *text, int width) {
    unsigned char *p = malloc(8 + width);
    ma_put16(p, cmd);
    ma_put16(p + 2, code);
    ma_putstr(p + 8, width, text);
    ma_put32(p + 4, (int) strlen((char *) p + 8));
    ma_emit(env, type, p, 8 + width, &s->alive);
    free(p);
}

/* Failures before login are reported no sooner than 1 s after the Connect call, so an
 * immediate re-login by the caller does not spin. */
static void login_failed(JNIEnv *env, struct session *s, int code, const char *text) {
    while (s->alive && since(s->started) < 1000)
        usleep(50 * 1000);
    emit_msg(env, s, EV_TCP_LOGIN_FAILURE, CMD_LOGIN, code, text, SHORT_MSG);
}

static int connect_with_timeout(struct session *s) {
    struct sockaddr_in sa = { .sin_family = AF_INET, .sin_port = htons(s->port) };
    if (inet_pton(AF_INET, s->ip, &sa.sin_addr) != 1) {
        struct addrinfo hints = { .ai_family = AF_INET, .ai_socktype = SOCK_STREAM }, *res;
        if (getaddrinfo(s->ip, NULL, &hints, &res) != 0)
            return -1;
        sa.sin_addr = ((struct sockaddr_in *) res->ai_addr)->sin_addr;
        freeaddrinfo(res);
    }
    int flags = fcntl(s->fd, F_GETFL);
    fcntl(s->fd, F_SETFL, flags | O_NONBLOCK);
    if (connect(s->fd, (struct sockaddr *) &sa, sizeof sa) < 0 && errno != EINPROGRESS)
        return -1;
    struct pollfd pfd = { s->fd, POLLOUT, 0 };
    while (s->alive && since(s->started) < 3000 && poll(&pfd, 1, 100) == 0)
        ;
    int err = 0;
    socklen_t elen = sizeof err;
    if (!(pfd.revents & POLLOUT) || getsockopt(s->fd, SOL_SOCKET, SO_ERROR, &err, &elen) < 0 || err)
        return -1;
    fcntl(s->fd, F_SETFL, flags);
    return 0;
}

/* Called with ma_lock held. */
static void remove_pending_locked(struct session *s, int i) {
    memmove(&s->pending[i], &s->pending[i + 1], (s->npending - i - 1) * sizeof s->pending[0]);
    s->npending--;
}

/* Takes the oldest pending request of this cmd off the list. */
static void clear_pending(struct session *s, int cmd) {
    pthread_mutex_lock(&ma_lock);
    for (int i = 0; i < s->npending; i++)
        if (s->pending[i].cmd == cmd) {
            remove_pending_locked(s, i);
            break;
        }
    pthread_mutex_unlock(&ma_lock);
}

static void expire_pending(JNIEnv *env, struct session *s) {
    for (;;) {
        int cmd = -1;
        pthread_mutex_lock(&ma_lock);
        for (int i = 0; i < s->npending && cmd < 0; i++)
            if (s->pending[i].deadline <= ma_now_ms()) {
                cmd = s->pending[i].cmd;
                remove_pending_locked(s, i);
            }
        pthread_mutex_unlock(&ma_lock);
        if (cmd < 0)
            return;
        emit_msg(env, s, EV_TCP_REQUEST_ERROR, cmd, CODE_TIMEOUT, "timeout", SHORT_MSG);
    }
}

static void dispatch(JNIEnv *env, struct session *s, int cmd, int code, const char *text) {
    if (cmd == CMD_KEEPALIVE)
        return;
    if (cmd >= 1100 && cmd < 1300) {
        clear_pending(s, cmd);
        if (code == 0)
            emit_msg(env, s, EV_TCP_RESPONSE, cmd, code, text, LONG_MSG);
        else
            emit_msg(env, s, EV_TCP_REQUEST_ERROR, cmd, code, *text ? text : "error", SHORT_MSG);
    } else {
        emit_msg(env, s, EV_TCP_NOTIFY, cmd, code, text, LONG_MSG);
    }
}

static void run_session(JNIEnv *env, struct session *s) {
    if (connect_with_timeout(s) < 0) {
        login_failed(env, s, CODE_TIMEOUT, "connect failed");
        return;
    }
    pthread_mutex_lock(&ma_lock);
    int sent = write_frame(s->fd, CMD_LOGIN, 0, s->login, (int) strlen(s->login));
    pthread_mutex_unlock(&ma_lock);
    if (sent < 0) {
        login_failed(env, s, CODE_TIMEOUT, "connect failed");
        return;
    }
    char *text = malloc(LONG_MSG);
    long long last_rx = ma_now_ms(), last_tx = last_rx;
    while (s->alive) {
        struct pollfd pfd = { s->fd, POLLIN, 0 };
        if (poll(&pfd, 1, 200) > 0) {
            int cmd, code;
            if (read_frame(s->fd, &cmd, &code, text) < 0) {
                if (s->logged_in)
                    emit_msg(env, s, EV_TCP_LOGIN_FAILURE, CMD_LOGIN, CODE_RECONNECT, "connection lost", SHORT_MSG);
                else
                    login_failed(env, s, CODE_TIMEOUT, "connection closed");
                break;
            }
            last_rx = ma_now_ms();
            if (s->logged_in) {
                dispatch(env, s, cmd, code, text);
            } else if (cmd == CMD_LOGIN && code == LOGIN_OK) {
                pthread_mutex_lock(&ma_lock);
                s->logged_in = 1;
                pthread_mutex_unlock(&ma_lock);
                emit_msg(env, s, EV_TCP_LOGIN_SUCCESS, cmd, code, text, SHORT_MSG);
            } else if (cmd == CMD_LOGIN) {
                emit_msg(env, s, EV_TCP_LOGIN_FAILURE, cmd, code, *text ? text : "login failed", SHORT_MSG);
                break;
            }
        }
        if (!s->logged_in) {
            if (since(last_rx) > 10000) {
                login_failed(env, s, CODE_TIMEOUT, "login timeout");
                break;
            }
            continue;
        }
        if (since(last_rx) > 10000) {
            emit_msg(env, s, EV_TCP_LOGIN_FAILURE, CMD_LOGIN, CODE_RECONNECT, "keepalive timeout", SHORT_MSG);
            break;
        }
        if (since(last_tx) >= 3000) {
            pthread_mutex_lock(&ma_lock);
            write_frame(s->fd, CMD_KEEPALIVE, 0, NULL, 0);
            pthread_mutex_unlock(&ma_lock);
            last_tx = ma_now_ms();
        }
        expire_pending(env, s);
    }
    free(text);
}

static void *tcp_thread(void *arg) {
    struct session *s = arg;
    JNIEnv *env = ma_attach();
    run_session(env, s);
    pthread_mutex_lock(&ma_lock);
    if (current == s)
        current = NULL;
    pthread_mutex_unlock(&ma_lock);
    close(s->fd);
    free(s->login);
    free(s);
    ma_detach();
    return NULL;
}

/* Ends the current session without an event. Called with ma_lock held. */
static void drop_current_locked(void) {
    if (!current)
        return;
    current->alive = 0;
    shutdown(current->fd, SHUT_RDWR);
    current = NULL;
}

void tcp_disconnect(void) {
    pthread_mutex_lock(&ma_lock);
    drop_current_locked();
    pthread_mutex_unlock(&ma_lock);
}

/* Called as (ip, ctrlPort, loginJson). Replaces any session; the result arrives as EV 11 or 12
 * from the session's own thread. */
JNIEXPORT void JNICALL JNI_FN(JNIJTCConnectTCPClient)(JNIEnv *env, jobject thiz, jstring jip, jint port, jstring jlogin) {
    (void) thiz;
    if (!ma_inited() || !jip)
        return;
    struct session *s = calloc(1, sizeof *s);
    const char *ip = (*env)->GetStringUTFChars(env, jip, NULL);
    ma_putstr((unsigned char *) s->ip, MA_IP_SIZE, ip);
    (*env)->ReleaseStringUTFChars(env, jip, ip);
    const char *login = jlogin ? (*env)->GetStringUTFChars(env, jlogin, NULL) : NULL;
    s->login = strdup(login ? login : "{}");
    if (login)
        (*env)->ReleaseStringUTFChars(env, jlogin, login);
    s->port = port & 0xffff;
    s->alive = 1;
    s->started = ma_now_ms();
    s->fd = socket(AF_INET, SOCK_STREAM, 0);

    pthread_mutex_lock(&ma_lock);
    drop_current_locked();
    current = s;
    pthread_mutex_unlock(&ma_lock);
    pthread_t t;
    if (pthread_create(&t, NULL, tcp_thread, s) == 0) {
        pthread_detach(t);
    } else {
        tcp_disconnect();
        close(s->fd);
        free(s->login);
        free(s);
    }
}

/* Closes the session silently: no event of it arrives after this returns. */
JNIEXPORT void JNICALL JNI_FN(JNIJTCDisconnectTCPClient)(JNIEnv *env, jobject thiz) {
    (void) env; (void) thiz;
    tcp_disconnect();
}

/* Called as (cmd, utf8Json or null, byteLen, timeoutMs). The answer arrives as EV 15 or 16;
 * none within timeoutMs gives EV 16 with code 2. Returns -1 when not logged in. */
JNIEXPORT jint JNICALL JNI_FN(JNIJTCSendRequest)(JNIEnv *env, jobject thiz, jint cmd, jbyteArray jdata, jint len, jint timeout) {
    (void) thiz;
    if (!ma_inited())
        return -1;
    if (!jdata || len < 0)
        len = 0;
    if (jdata && len > (*env)->GetArrayLength(env, jdata))
        len = (*env)->GetArrayLength(env, jdata);
    char *data = malloc(len + 1);
    if (len > 0)
        (*env)->GetByteArrayRegion(env, jdata, 0, len, (jbyte *) data);
    int ret = -1;
    pthread_mutex_lock(&ma_lock);
    struct session *s = current;
    if (s && s->logged_in && write_frame(s->fd, cmd, 0, data, len) == 0) {
        if (s->npending < MAX_PENDING) {
            s->pending[s->npending].cmd = cmd;
            s->pending[s->npending++].deadline = ma_now_ms() + (timeout > 0 ? timeout : 10000);
        }
        ret = 0;
    }
    pthread_mutex_unlock(&ma_lock);
    free(data);
    return ret;
}
