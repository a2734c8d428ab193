/* SSDP discovery client: sends M-SEARCH and turns the director's replies into EV 1 (online),
 * its "ssdp:byebye" NOTIFYs into EV 2 (offline).
 * The target is taken from the environment variable DIRECTOR_SSDP_ADDR ("host" or "host:port",
 * port 1900 when omitted); without it, the standard multicast group 239.255.255.250:1900. */
#include <arpa/inet.h>
#include <netinet/in.h>
#include <poll.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <sys/socket.h>
#include <unistd.h>
#include "ma_common.h"

#define SSDP_ST "urn:mobile-assistant:service:director:1"
#define MAX_CAMERAS 16
#define MAX_SEEN 32

static struct {
    int fd;
    volatile int running;
    pthread_t thread;
    struct sockaddr_in target;
    char seen[MAX_SEEN][128];   /* "uuid@ip" answered in the current search round */
    int nseen;
} ssdp = { .fd = -1 };

static void ssdp_target(struct sockaddr_in *sa) {
    char host[64] = "239.255.255.250";
    int port = 1900;
    const char *env = getenv("DIRECTOR_SSDP_ADDR");
    if (env && *env) {
        snprintf(host, sizeof host, "%s", env);
        char *colon = strchr(host, ':');
        if (colon) {
            *colon = 0;
            port = atoi(colon + 1);
        }
    }
    memset(sa, 0, sizeof *sa);
    sa->sin_family = AF_INET;
    sa->sin_port = htons(port);
    inet_pton(AF_INET, host, &sa->sin_addr);
}

/* Value of the first header called name, or of the n-th one for repeated headers. */
static int header(const char *msg, const char *name, int nth, char *out, int outlen) {
    size_t nlen = strlen(name);
    for (const char *line = msg; line && *line; ) {
        const char *end = strstr(line, "\r\n");
        size_t len = end ? (size_t) (end - line) : strlen(line);
        if (len > nlen && strncasecmp(line, name, nlen) == 0 && line[nlen] == ':' && nth-- == 0) {
            const char *v = line + nlen + 1;
            while (*v == ' ' || *v == '\t')
                v++;
            int vlen = (int) (line + len - v);
            if (vlen >= outlen)
                vlen = outlen - 1;
            memcpy(out, v, vlen);
            out[vlen] = 0;
            return 1;
        }
        line = end ? end + 2 : NULL;
    }
    out[0] = 0;
    return 0;
}

/* devUUID = the USN text between "uuid:" and "::" */
static void usn_uuid(const char *msg, char *uuid, int len) {
    char usn[256];
    header(msg, "USN", 0, usn, sizeof usn);
    const char *s = strncasecmp(usn, "uuid:", 5) == 0 ? usn + 5 : usn;
    const char *e = strstr(s, "::");
    int n = e ? (int) (e - s) : (int) strlen(s);
    if (n >= len)
        n = len - 1;
    memcpy(uuid, s, n);
    uuid[n] = 0;
}

static int header_int(const char *msg, const char *name) {
    char v[32];
    header(msg, name, 0, v, sizeof v);
    return atoi(v);
}

/* EV 1 payload (JNIMessage.SSDPServiceOnlineInfo): 224 + 76*N bytes */
static int online_payload(const char *msg, const char *uuid, const char *ip, unsigned char *p) {
    char v[256];
    int n = 0;
    ma_putstr(p, 80, uuid);
    ma_putstr(p + 80, MA_IP_SIZE, ip);
    ma_put16(p + 128, 2);
    ma_put16(p + 130, header_int(msg, "X-CTRL-PORT"));
    header(msg, "X-DEVICE-NAME", 0, v, sizeof v);
    ma_putstr(p + 134, 36, v);
    header(msg, "X-PID", 0, v, sizeof v);
    ma_putstr(p + 170, 16, v);
    header(msg, "X-SN", 0, v, sizeof v);
    ma_putstr(p + 186, 16, v);
    unsigned char *c = p + 202;
    for (; n < MAX_CAMERAS && header(msg, "X-CAMERA", n, v, sizeof v); n++, c += 76) {
        /* <port>;<occupied>;<id>;<name> */
        char *f[4] = { v, "", "", "" };
        for (int i = 1; i < 4; i++) {
            char *semi = strchr(f[i - 1], ';');
            if (!semi)
                break;
            *semi = 0;
            f[i] = semi + 1;
        }
        ma_put16(c, atoi(f[0]));
        ma_put16(c + 2, atoi(f[1]));
        ma_putstr(c + 4, 36, f[3]);
        ma_putstr(c + 40, 36, f[2]);
    }
    ma_put16(p + 132, 68 * n);   /* Java counts records as length/68 */
    ma_put16(c, header_int(msg, "X-UTILITY-PORT"));
    ma_put16(c + 2, header_int(msg, "X-AUTH"));
    ma_put16(c + 4, header_int(msg, "X-OCCUPIED"));
    header(msg, "X-SOFTWARE-VERSION", 0, v, sizeof v);
    ma_putstr(c + 6, 16, v);
    return 224 + 76 * n;
}

/* Returns 1 the first time uuid@ip shows up in this round. */
static int first_in_round(const char *uuid, const char *ip) {
    char key[128];
    snprintf(key, sizeof key, "%s@%s", uuid, ip);
    int fresh = 1;
    pthread_mutex_lock(&ma_lock);
    for (int i = 0; i < ssdp.nseen; i++)
        if (strcmp(ssdp.seen[i], key) == 0)
            fresh = 0;
    if (fresh && ssdp.nseen < MAX_SEEN)
        strcpy(ssdp.seen[ssdp.nseen++], key);
    pthread_mutex_unlock(&ma_lock);
    return fresh;
}

static void handle_datagram(JNIEnv *env, const char *msg, const char *ip) {
    char st[128], uuid[80];
    unsigned char payload[224 + 76 * MAX_CAMERAS];
    if (strncmp(msg, "HTTP/1.1 200", 12) == 0) {
        header(msg, "ST", 0, st, sizeof st);
        if (strcmp(st, SSDP_ST) != 0)
            return;
        usn_uuid(msg, uuid, sizeof uuid);
        if (!first_in_round(uuid, ip))
            return;
        int len = online_payload(msg, uuid, ip, payload);
        ma_emit(env, EV_SSDP_ONLINE, payload, len, &ssdp.running);
    } else if (strncmp(msg, "NOTIFY", 6) == 0) {
        char nts[64];
        header(msg, "NT", 0, st, sizeof st);
        header(msg, "NTS", 0, nts, sizeof nts);
        if (strcmp(st, SSDP_ST) != 0 || strcmp(nts, "ssdp:byebye") != 0)
            return;
        usn_uuid(msg, uuid, sizeof uuid);
        ma_putstr(payload, 80, uuid);
        ma_putstr(payload + 80, MA_IP_SIZE, ip);
        ma_put32(payload + 128, 1);
        ma_emit(env, EV_SSDP_OFFLINE, payload, 132, &ssdp.running);
    }
}

static void *ssdp_thread(void *arg) {
    int fd = (int) (long) arg;
    JNIEnv *env = ma_attach();
    /* A new client knows no service yet. */
    ma_emit(env, EV_SSDP_REMOVE_ALL, NULL, 0, &ssdp.running);
    char buf[4096];
    while (ssdp.running) {
        struct pollfd pfd = { fd, POLLIN, 0 };
        if (poll(&pfd, 1, 200) <= 0)
            continue;
        struct sockaddr_in from;
        socklen_t flen = sizeof from;
        ssize_t n = recvfrom(fd, buf, sizeof buf - 1, 0, (struct sockaddr *) &from, &flen);
        if (n <= 0)
            continue;
        buf[n] = 0;
        char ip[MA_IP_SIZE];
        inet_ntop(AF_INET, &from.sin_addr, ip, sizeof ip);
        handle_datagram(env, buf, ip);
    }
    ma_detach();
    return NULL;
}

/* Called with ma_lock held. */
static void ssdp_create_locked(void) {
    if (ssdp.running)
        return;
    ssdp_target(&ssdp.target);
    int fd = socket(AF_INET, SOCK_DGRAM, 0);
    if (fd < 0)
        return;
    unsigned char ttl = 2;
    setsockopt(fd, IPPROTO_IP, IP_MULTICAST_TTL, &ttl, sizeof ttl);
    ssdp.fd = fd;
    ssdp.nseen = 0;
    ssdp.running = 1;
    if (pthread_create(&ssdp.thread, NULL, ssdp_thread, (void *) (long) fd) != 0) {
        ssdp.running = 0;
        ssdp.fd = -1;
        close(fd);
    }
}

void ssdp_release(void) {
    pthread_mutex_lock(&ma_lock);
    int was = ssdp.running;
    int fd = ssdp.fd;
    ssdp.running = 0;
    ssdp.fd = -1;
    pthread_t t = ssdp.thread;
    pthread_mutex_unlock(&ma_lock);
    if (!was)
        return;
    ma_join_or_detach(t);
    close(fd);
}

JNIEXPORT void JNICALL JNI_FN(JNIJTCCreateSSDPClient)(JNIEnv *env, jobject thiz) {
    (void) env; (void) thiz;
    if (!ma_inited())
        return;
    pthread_mutex_lock(&ma_lock);
    ssdp_create_locked();
    pthread_mutex_unlock(&ma_lock);
}

JNIEXPORT void JNICALL JNI_FN(JNIJTCReleaseSSDPClient)(JNIEnv *env, jobject thiz) {
    (void) env; (void) thiz;
    ssdp_release();
}

/* Starts a new round: every device that answers is reported online again. Creates the client
 * if none is running. */
JNIEXPORT void JNICALL JNI_FN(JNIJTCSearchSSDPServer)(JNIEnv *env, jobject thiz) {
    (void) env; (void) thiz;
    if (!ma_inited())
        return;
    char host[INET_ADDRSTRLEN], msg[256];
    pthread_mutex_lock(&ma_lock);
    ssdp_create_locked();
    if (ssdp.running) {
        inet_ntop(AF_INET, &ssdp.target.sin_addr, host, sizeof host);
        int n = snprintf(msg, sizeof msg, "M-SEARCH * HTTP/1.1\r\nHOST: %s:%d\r\nMAN: \"ssdp:discover\"\r\n"
                         "MX: 1\r\nST: " SSDP_ST "\r\n\r\n", host, ntohs(ssdp.target.sin_port));
        ssdp.nseen = 0;
        sendto(ssdp.fd, msg, n, 0, (struct sockaddr *) &ssdp.target, sizeof ssdp.target);
    }
    pthread_mutex_unlock(&ma_lock);
}

/* Forgets what was heard from this IP in the current round (Java passes the device IP). */
JNIEXPORT void JNICALL JNI_FN(JNIJTCInvalidSSDPServer)(JNIEnv *env, jobject thiz, jstring jip) {
    (void) thiz;
    if (!jip)
        return;
    const char *ip = (*env)->GetStringUTFChars(env, jip, NULL);
    pthread_mutex_lock(&ma_lock);
    for (int i = 0; i < ssdp.nseen; i++) {
        const char *at = strrchr(ssdp.seen[i], '@');
        if (at && strcmp(at + 1, ip) == 0) {
            strcpy(ssdp.seen[i], ssdp.seen[--ssdp.nseen]);
            i--;
        }
    }
    pthread_mutex_unlock(&ma_lock);
    (*env)->ReleaseStringUTFChars(env, jip, ip);
}
