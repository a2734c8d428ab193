/*
 * Decodes fixed-layout little-endian structures handed up from native code into Java packet
 * objects. Each nested class implements IPacket and reads its fields from a ByteBuffer in
 * declaration order, so a read must start at the structure's first byte, and the buffer's position
 * moves on field by field. SSDPServiceOnlineInfo reads a JNISSDPExtraInfo, which in turn reads a
 * variable number of JNIMobileCameraInfo entries from the same buffer. Text fields go through
 * ByteBufferHelper.getCStrAsStringEnhance with a per-field size bound taken from the constants at
 * the bottom, decoded as UTF-8.
 */
package com.lanlefen.vidimomobileassistant.jniBinder;

import android.util.Log;

import com.lanlefen.vidimomobileassistant.utils.ByteBufferHelper;
import com.lanlefen.vidimomobileassistant.utils.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 与jni交互的类
 * </pre>
 */

public class JNIMessage {
    public static final String TAG = "JNIMessage";
    /**
     * 解析的长度
     */
    private static final int PROPERTY_LENGTH = 36;
    //8 bytes
    static public class JNIMsg implements IPacket {
        /**
         * The header is cmd (2 bytes), code (2) and len (4), read in that order before the text.
         */
        public short cmd;
        public short code;
        public int len;
        public String data; //len
        @Override
        public int length() {
            // Header plus payload; for example len 20 gives 28.
            return 8 + len;
        }
        @Override
        public void read(ByteBuffer buf) {
            // Every read sets the buffer to little-endian, and that order stays set on the
            // caller's buffer afterwards.
            buf.order(ByteOrder.LITTLE_ENDIAN);
            cmd = buf.getShort();
            code = buf.getShort();
            len = buf.getInt();
            // The text bound is MAX_EXTERNAL_DATA_SIZE (1024), not len; len is only stored.
            data = ByteBufferHelper.getCStrAsStringEnhance(buf, MAX_EXTERNAL_DATA_SIZE, StandardCharsets.UTF_8);
            Log.d(TAG,this.toString());

        }
        @Override
        public void write(ByteBuffer buf) {

        }

        /**
         * Same layout as read, but with a text bound of MAX_EXTERNAL_LONG_DATA_SIZE, 10240.
         */
        public void readLongMsg(ByteBuffer buf) {
            buf.order(ByteOrder.LITTLE_ENDIAN);
            cmd = buf.getShort();
            code = buf.getShort();
            len = buf.getInt();
            data = ByteBufferHelper.getCStrAsStringEnhance(buf, MAX_EXTERNAL_LONG_DATA_SIZE, StandardCharsets.UTF_8);
            Log.d(TAG,this.toString());
        }

        @Override
        public String toString() {
            return "JNIMsg{" +
                    "cmd=" + cmd +
                    ", code=" + code +
                    ", len=" + len +
                    ", data='" + data + '\'' +
                    '}';
        }
    }

    /**
     * Carries the fields of a service that went offline: devUUID, ip and a 4-byte type.
     */
    static public class SSDPServiceOfflineInfo implements IPacket {

        public String devUUID;
        public String ip; // char ip[MAX_IP_SIZE];
        public int type;
        @Override
        public int length() {
            // Fixed size 132: MAX_PROPERTY_SIZE 80 for devUUID, MAX_IP_SIZE 48 for ip and 4 for
            // the int type.
            return 80 + 48 + 4 /*of type */;
        }
        @Override
        public void read(ByteBuffer buf) {
            buf.order(ByteOrder.LITTLE_ENDIAN);
            devUUID = ByteBufferHelper.getCStrAsStringEnhance(buf, MAX_PROPERTY_SIZE, StandardCharsets.UTF_8);
            ip = ByteBufferHelper.getCStrAsStringEnhance(buf, MAX_IP_SIZE, StandardCharsets.UTF_8);
            type = buf.getInt();
        }
        @Override
        public void write(ByteBuffer buf) {

        }

        @Override
        public String toString() {
            return "SSDPServiceOfflineInfo{" +
                    "devUUID='" + devUUID + '\'' +
                    ", ip='" + ip + '\'' +
                    ", type=" + type +
                    '}';
        }
    }

    /**
     * Has no fields and does not implement IPacket, so nothing is read for this event.
     */
    static public class SSDPRemoveAllServiceInfo {
        //nothing
    }

    /**
     * Service found online: devUUID and ip, followed directly by a JNISSDPExtraInfo block in the
     * same buffer.
     */
    public static class SSDPServiceOnlineInfo implements IPacket {
        public String devUUID;
        public String ip;
        public JNISSDPExtraInfo jniSSDPExtraInfo;


        @Override
        public int length() {
            return 0;
        }

        @Override
        public void read(ByteBuffer buf) {
            buf.order(ByteOrder.LITTLE_ENDIAN);
            devUUID = ByteBufferHelper.getCStrAsStringEnhance(buf, MAX_PROPERTY_SIZE, StandardCharsets.UTF_8);
            ip = ByteBufferHelper.getCStrAsStringEnhance(buf, MAX_IP_SIZE, StandardCharsets.UTF_8);
            // The nested read starts wherever the ip read left the position, so the extra info
            // lines up only if devUUID and ip consume their full field widths.
            JNISSDPExtraInfo info = new JNISSDPExtraInfo();
            info.read(buf);
            short ver = info.version;
            jniSSDPExtraInfo = info;
            Logger.d(TAG,"ServiceOnline jnissdpExtraInfo "+ info);
        }

        @Override
        public void write(ByteBuffer buf) {

        }

        @Override
        public String toString() {
            return "SSDPServiceOnlineInfo{" +
                    "devUUID='" + devUUID + '\'' +
                    ", ip='" + ip + '\'' +
                    ", extra='" + extra + '\'' +
                    ", jniSSDPExtraInfo=" + jniSSDPExtraInfo +
                    '}';
        }

        /**
         * read never assigns extra, so toString prints it as null unless other code sets it.
         */
        @Deprecated
        public String extra;
    }

    /**
     * Extra device details: three shorts, fixed text fields, a camera list whose byte size is
     * given by length, then ports, flags and a software version string.
     */
    public static class JNISSDPExtraInfo implements IPacket {

        public short version;
        public short ctrl_port;
        public short length;
        public String name; //char name[36];
        public String pid; //char pid[16];
        public String sn; //char sn[16];
        /**
         * Created once per instance and only appended to, so calling read twice on the same object
         * leaves entries from both calls.
         */
        public List<JNIMobileCameraInfo> list = new ArrayList<>();
        public short utility_port;
        public short auth_enabled;
        public short occupied;
        public String softwareVersion; //char software_version[16];
        /**
         * read does not compare version with this value; every field is parsed whatever version
         * holds.
         */
        public static final int SSDP_EXTRA_INFO_VERSION = 2;

        @Override
        public int length() {
            return 0;
        }

        @Override
        public void read(ByteBuffer buf) {
            buf.order(ByteOrder.LITTLE_ENDIAN);
            version = buf.getShort();
            ctrl_port = buf.getShort();
            // length counts the bytes of the camera list, not its entries.
            length = buf.getShort();
            name = ByteBufferHelper.getCStrAsStringEnhance(buf, PROPERTY_LENGTH, StandardCharsets.UTF_8);
            pid = ByteBufferHelper.getCStrAsStringEnhance(buf, 16, StandardCharsets.UTF_8);
            sn = ByteBufferHelper.getCStrAsStringEnhance(buf, 16, StandardCharsets.UTF_8);
            // The entry count is length / 68 with integer division: length 136 gives 2 entries,
            // 100 gives 1, and 0 or a negative short gives none; the fields after the list are
            // read from wherever the last entry stopped.
            for (int i = 0;i < length / JNIMobileCameraInfo.getAllLength(); i++) {
                JNIMobileCameraInfo info = new JNIMobileCameraInfo();
                info.read(buf);
                list.add(info);
            }
            utility_port = buf.getShort();
            auth_enabled = buf.getShort();
            occupied = buf.getShort();
            softwareVersion = ByteBufferHelper.getCStrAsStringEnhance(buf, 16, StandardCharsets.UTF_8);
        }

        @Override
        public void write(ByteBuffer buf) {

        }

        @Override
        public String toString() {
            return "JNISSDPExtraInfo{" +
                    "version=" + version +
                    ", ctrl_port=" + ctrl_port +
                    ", length=" + length +
                    ", name='" + name + '\'' +
                    ", pid='" + pid + '\'' +
                    ", sn='" + sn + '\'' +
                    ", list=" + list +
                    ", utility_port=" + utility_port +
                    ", auth_enabled=" + auth_enabled +
                    ", occupied=" + occupied +
                    ", softwareVersion='" + softwareVersion + '\'' +
                    '}';
        }
    }

    /**
     * One camera entry: port and occupied shorts, followed by name and id text, each bounded by
     * PROPERTY_LENGTH (36).
     */
    public static class JNIMobileCameraInfo implements IPacket {

        public short port;
        public short occupied;
        public String name; // char name[PROPERTY_LENGTH];
        public String id;//char id[PROPERTY_LENGTH];
        @Override
        public int length() {
            return getAllLength();
        }

        @Override
        public void read(ByteBuffer buf) {
            buf.order(ByteOrder.LITTLE_ENDIAN);
            port = buf.getShort();
            occupied = buf.getShort();
            name = ByteBufferHelper.getCStrAsStringEnhance(buf, PROPERTY_LENGTH, StandardCharsets.UTF_8);
            id = ByteBufferHelper.getCStrAsStringEnhance(buf, PROPERTY_LENGTH, StandardCharsets.UTF_8);
        }

        @Override
        public void write(ByteBuffer buf) {

        }

        @Override
        public String toString() {
            return "JNIMobileCameraInfo{" +
                    "port=" + port +
                    ", occupied=" + occupied +
                    ", name='" + name + '\'' +
                    ", id='" + id + '\'' +
                    '}';
        }

        /**
         * Fixed per-entry size, 68, that JNISSDPExtraInfo divides its length field by to count
         * entries; length() returns the same value.
         */
        public static int getAllLength() {
            return 68;
        }
    }
    /**
     * Remote endpoint: a 4-byte port, then ip text bounded by MAX_IP_SIZE.
     */
    static public class JNISrtRemoteInfo implements IPacket {
        public int port;
        public String ip; // char ip[MAX_IP_SIZE];

        @Override
        public int length() {
            // 4 for the port plus 48 for ip, 52 in all.
            return 4 + MAX_IP_SIZE;
        }

        /**
         * 从ByteBuffer读入数据,读取结束后ByteBuffer position应该为原position+size
         *
         * @param buf
         */
        @Override
        public void read(ByteBuffer buf) {
            buf.order(ByteOrder.LITTLE_ENDIAN);
            port = buf.getInt();
            ip = ByteBufferHelper.getCStrAsStringEnhance(buf, MAX_IP_SIZE, StandardCharsets.UTF_8);
            Log.d(TAG,"read: "+this.toString());
        }

        @Override
        public void write(ByteBuffer buf) {

        }

        @Override
        public String toString() {
            return "JNISrtRemoteInfo{" +
                    "port=" + port +
                    ", ip='" + ip + '\'' +
                    '}';
        }
    }

    /**
     * Successful TCP login: a single text result bounded by MAX_EXTERNAL_DATA_SIZE (1024), which
     * is also its length().
     */
    static public class JNITcpLoginSuccess implements IPacket {
        public String result;

        @Override
        public int length() {
            return MAX_EXTERNAL_DATA_SIZE;
        }

        @Override
        public void read(ByteBuffer buf) {
            buf.order(ByteOrder.LITTLE_ENDIAN);
            result = ByteBufferHelper.getCStrAsStringEnhance(buf, MAX_EXTERNAL_DATA_SIZE, StandardCharsets.UTF_8);
            Log.d(TAG, this.toString());
        }

        @Override
        public void write(ByteBuffer buf) {

        }

        @Override
        public String toString() {
            return "JNITcpLoginSuccess{" +
                    "result='" + result + '\'' +
                    '}';
        }
    }

    /**
     * Failed TCP login: a 4-byte code, then a message bounded by 1024, so length() is 1028.
     */
    static public class JNITcpLoginFailure implements IPacket {
        /**
         * 错误码
         */
        public int code;
        /**
         * 错误消息
         */
        public String message;

        @Override
        public int length() {
            return 4 + MAX_EXTERNAL_DATA_SIZE;
        }

        @Override
        public void read(ByteBuffer buf) {
            buf.order(ByteOrder.LITTLE_ENDIAN);
            code = buf.getInt();
            message = ByteBufferHelper.getCStrAsStringEnhance(buf, MAX_EXTERNAL_DATA_SIZE, StandardCharsets.UTF_8);
            Log.d(TAG, this.toString());
        }

        @Override
        public void write(ByteBuffer buf) {

        }

        @Override
        public String toString() {
            return "JNITcpLoginFailure{" +
                    "code=" + code +
                    ", message='" + message + '\'' +
                    '}';
        }
    }

    public interface IPacket {
        /**
         * 返回此包的数据长度
         * @return
         */
        public int length();

        /**
         * 从ByteBuffer读入数据,读取结束后ByteBuffer position应该为原position+size
         * @param buf
         */
        public void read(ByteBuffer buf);

        /**
         * 将包内除包头外的数据写入ByteBuffer,写入结束后ByteBuffer position应该为原position+size
         * @param buf
         */
        public void write(ByteBuffer buf);
    }

    /**
     * Byte widths of fixed text fields, matching the char array sizes noted beside the fields
     * above.
     */
    private static final int MAX_IP_SIZE = 48;
    private static final int MAX_IFNAME_SZIE = 16;

    /**
     * Bound for ordinary text payloads; MAX_EXTERNAL_LONG_DATA_SIZE below is ten times it, 10240,
     * and is used by readLongMsg.
     */
    private static final int MAX_EXTERNAL_DATA_SIZE = 1024;
    private static final int HASH_TABLE_SIZE = 64;
    private static final int MAX_USN_SIZE = 120;
    private static final int MAX_SCOPES_SIZE = 256;
    private static final int MAX_PROPERTY_SIZE = 80;
    private static final int MAX_HOSTNAME_SIZE = 255;
    private static final int MAX_BUFFER_SIZE = 4096;
    private static final int MAX_ALCBUF_SIZE = 1500;
    private static final int MAX_POOL_COUNT = 10;
    private static final int MAX_EXTERNAL_LONG_DATA_SIZE = 1024 * 10;

    private static final int MW_DEFAULT_PORT = 80;
}
