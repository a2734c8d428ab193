/*
 * Plain JUnit checks of helper classes the app depends on. They cover Deferred completion and
 * chaining, fixed-width C-string reads from a ByteBuffer, IP and SRT host validation, network-type
 * mapping, bounds-safe list access and the frame queue's drop rules. await links a Deferred to a
 * CompletableFuture, so each async result is read with a five-second limit.
 */
package com.lanlefen.vidimomobileassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaCodec;
import android.net.ConnectivityManager;

import com.lanlefen.vidimomobileassistant.async.Deferred;
import com.lanlefen.vidimomobileassistant.screencapture.queue.VideoFrameQueue;
import com.lanlefen.vidimomobileassistant.utils.ByteBufferHelper;
import com.lanlefen.vidimomobileassistant.utils.CheckLegalityUtils;
import com.lanlefen.vidimomobileassistant.utils.MwArrayUtils;
import com.lanlefen.vidimomobileassistant.utils.NetType;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/** The rules the jobs rest on in the helper classes the first commit lacked. Plain JUnit. */
public class HelperRulesTest {

    /**
     * The Deferred's callback completes the future; the timed get turns a Deferred that never
     * completes into a TimeoutException rather than a hang.
     */
    private static <T> Deferred.Result<T> await(Deferred<T> deferred) throws Exception {
        CompletableFuture<Deferred.Result<T>> done = new CompletableFuture<>();
        deferred.thenAccept(done::complete);
        return done.get(5, TimeUnit.SECONDS);
    }

    @Test
    public void deferredCompletesOnceAndChains() throws Exception {
        Deferred<String> deferred = new Deferred<>();
        List<String> heard = new ArrayList<>();
        deferred.thenAccept(r -> heard.add(r.getCode() + ":" + r.getResult()));
        Deferred<Integer> chained = deferred.thenCompose(r -> Deferred.success(r.getResult().length()));
        // The second complete and the later cancel must both be ignored. A listener added after
        // completion is run with the first result, so heard holds exactly two entries.
        deferred.complete(0, "login");
        deferred.complete(1, "late");
        assertFalse(deferred.cancel(true));
        deferred.thenAccept(r -> heard.add("after " + r.getCode() + ":" + r.getResult()));
        assertEquals(List.of("0:login", "after 0:login"), heard);
        // The chained step maps "login" to its length, 5.
        assertEquals(5, (int) await(chained).getResult());

        // a step may give no Deferred: the chain then ends with a null Result
        assertNull(await(Deferred.success(1).thenCompose(r -> null)));
        // async work: a value is code 0, a throw is code 1; a cancel before it ends is code 3
        assertEquals("x", await(Deferred.supplyAsync(() -> "x")).getResult());
        assertEquals(1, await(Deferred.supplyAsync(() -> {
            throw new IllegalStateException();
        })).getCode());
        // The 5 s sleep outlasts the cancel, so cancel returns true while the work is unfinished
        // and await then reads code 3.
        Deferred<String> slow = Deferred.supplyAsync(() -> {
            Thread.sleep(5000);
            return "too late";
        });
        assertTrue(slow.cancel(true));
        assertEquals(3, await(slow).getCode());
    }

    @Test
    public void cStringsAreReadAtTheirFullWidth() {
        ByteBuffer buf = ByteBuffer.allocate(40).order(ByteOrder.LITTLE_ENDIAN);
        // Layout: 16 bytes of "abc" plus NUL padding, 16 bytes with no terminator, a 4-byte field
        // holding the 2-byte UTF-8 "é" and two zero bytes, then the short 7. That fills 38 of the
        // 40 bytes, and flip sets the limit to 38.
        buf.put("abc".getBytes(StandardCharsets.UTF_8)).position(16);       // char[16], NUL-padded
        buf.put("0123456789abcdef".getBytes(StandardCharsets.UTF_8));       // char[16] with no NUL
        buf.put("é".getBytes(StandardCharsets.UTF_8)).putShort((short) 0).putShort((short) 7);
        buf.flip();
        assertEquals("abc", ByteBufferHelper.getCStrAsStringEnhance(buf, 16, StandardCharsets.UTF_8));
        // The position moves past the full width of 16 bytes, not just past the NUL after "abc".
        assertEquals(16, buf.position());
        assertEquals("0123456789abcdef", ByteBufferHelper.getCStrAsStringEnhance(buf, 16, StandardCharsets.UTF_8));
        assertEquals("é", ByteBufferHelper.getCStrAsStringEnhance(buf, 4, StandardCharsets.UTF_8));
        // Reading 7 here proves the 4-byte read advanced exactly 4 bytes.
        assertEquals(7, buf.getShort());                                     // the next field lines up
        // a short buffer gives what remains, an empty one ""
        assertEquals("", ByteBufferHelper.getCStrAsStringEnhance(buf, 16, StandardCharsets.UTF_8));
        ByteBuffer tail = ByteBuffer.wrap("ip".getBytes(StandardCharsets.UTF_8));
        // Only 2 bytes remain against a width of 48, so the read stops at the buffer's end.
        assertEquals("ip", ByteBufferHelper.getCStrAsStringEnhance(tail, 48, StandardCharsets.UTF_8));
    }

    @Test
    public void addressChecks() {
        // Both checks accept these plain dotted quads, including the all-zero and all-255
        // addresses.
        for (String ip : new String[]{"192.168.1.10", "0.0.0.0", "255.255.255.255", "127.0.0.1"}) {
            assertTrue(ip, CheckLegalityUtils.isIP(ip));
            assertTrue(ip, CheckLegalityUtils.isSrtLegal(ip));
        }
        // Rejected: an octet over 255, a leading zero, three or five octets, whitespace, a port, a
        // hostname, empty and null.
        for (String bad : new String[]{"256.1.1.1", "01.2.3.4", "1.2.3", "1.2.3.4.5", " 1.2.3.4", "1.2.3.4:80",
                "director.local", "", null}) {
            assertFalse(bad, CheckLegalityUtils.isIP(bad));
        }
        for (String host : new String[]{"director.local", "srt-server", "live.example.com", "a1"}) {
            assertTrue(host, CheckLegalityUtils.isSrtLegal(host));
        }
        // Also rejected: labels that start or end with a hyphen, empty labels, underscores and a
        // scheme; dotted numbers that are not valid IPs are not accepted as hostnames either.
        for (String bad : new String[]{"1.2.3", "300.1.1.1", "-host.com", "host-.com", "a..b", ".a", "a.", "host_name",
                "srt://1.2.3.4", "", null}) {
            assertFalse(bad, CheckLegalityUtils.isSrtLegal(bad));
        }
    }

    @Test
    public void netTypeAndListBounds() {
        assertEquals(NetType.WIFI, NetType.getNetType(ConnectivityManager.TYPE_WIFI));
        assertEquals(NetType.MOBILE, NetType.getNetType(ConnectivityManager.TYPE_MOBILE));
        // Ethernet goes through convertConnectivityManagerType before getNetType, unlike Wi-Fi and
        // mobile; VPN and -1 both map to NONE.
        assertEquals(NetType.ETHERNET, NetType.getNetType(
                NetType.convertConnectivityManagerType(ConnectivityManager.TYPE_ETHERNET)));
        assertEquals(NetType.NONE, NetType.getNetType(ConnectivityManager.TYPE_VPN));
        assertEquals(NetType.NONE, NetType.getNetType(-1));

        List<String> rows = List.of("a", "b");
        // get returns the default for an index past either end and for a null list.
        assertEquals("b", MwArrayUtils.get(rows, 1, null));
        assertNull(MwArrayUtils.get(rows, 2, null));
        assertEquals("", MwArrayUtils.get(rows, -1, ""));
        assertEquals(-1, (int) MwArrayUtils.get(null, 0, -1));
    }

    @Test
    public void fullFrameQueueDropsAndAsksForAKeyFrame() throws Exception {
        VideoFrameQueue queue = new VideoFrameQueue();
        int offered = 0;
        // Offers non-key frames (flags 0) until one is refused; each frame's first byte is its
        // index, so the poll below can check the order.
        while (queue.offerFrame(new byte[]{(byte) offered}, 1, offered, 0)) {
            offered++;
        }
        // Ten frames fit; the eleventh non-key frame was dropped, so the key-frame flag is still
        // false.
        assertEquals(10, offered);
        assertFalse(queue.isLastDropWasKeyFrame());
        assertFalse(queue.offerFrame(new byte[1], 1, 10, MediaCodec.BUFFER_FLAG_KEY_FRAME));
        assertTrue("a lost key frame asks for another", queue.isLastDropWasKeyFrame());
        // Polling one frame frees a slot, so the next key frame is accepted and the flag clears.
        assertEquals(0, queue.poll(0).data[0]);                              // oldest first
        assertTrue(queue.offerFrame(new byte[1], 1, 11, MediaCodec.BUFFER_FLAG_KEY_FRAME));
        assertFalse(queue.isLastDropWasKeyFrame());
        queue.clear();
        // After clear the queue is empty, and poll gives null.
        assertNull(queue.poll(10));
    }
}
