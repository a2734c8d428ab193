/*
 * Bridges the Java side of the app to the native mobile_assistant_jni library. init starts the
 * native layer and then sets up the SSDP, SRT, TCP, domain-resolution and camera managers, handing
 * this binder to the SRT and TCP managers; deInit tears them down in the same order. An SRT start
 * first resolves a host name when the peer address is not an IP. Encoded audio and video buffers
 * are forwarded to native code, and native events come back through JNICTJNativeNotify, which
 * routes each one by its JNIEventType ordinal to the manager that owns it.
 */
package com.lanlefen.vidimomobileassistant.jniBinder;

import android.media.MediaCodec;
import android.util.Log;

import com.lanlefen.vidimomobileassistant.controller.Camera2Proxy;
import com.lanlefen.vidimomobileassistant.controller.Domain2IP;
import com.lanlefen.vidimomobileassistant.controller.SSDPClientManger;
import com.lanlefen.vidimomobileassistant.controller.SrtPeerManager;
import com.lanlefen.vidimomobileassistant.controller.TcpClientManager;
import com.lanlefen.vidimomobileassistant.data.model.srt.SrtPeerInfo;
import com.lanlefen.vidimomobileassistant.utils.CheckLegalityUtils;
import com.lanlefen.vidimomobileassistant.utils.Utils;

import java.util.Arrays;

public class MainWorkJNIBinder extends BaseJNIBinder {
    public static final String TAG = MainWorkJNIBinder.class.getSimpleName();
    /**
     * Assigned only in init, and deInit uses it without a null check, so init must run before
     * deInit.
     */
    private SSDPClientManger mSSDPClientManger;
    private TcpClientManager mTcpClientManager;

    static {
        // Runs once when the class is loaded, so the library is present before any native method
        // below is called.
        System.loadLibrary("mobile_assistant_jni");
    }
    public MainWorkJNIBinder(){
        setModuleType(JNIBinderModuleType.Main);
    }

    @Override
    public int init() {
        // The native layer starts first, and its result is what init returns; the manager setups
        // that follow run regardless of ret and are not checked.
        int ret =  JNIJTCInitJNI();
        mSSDPClientManger = SSDPClientManger.getInstance(false);
        mSSDPClientManger.init();

        //初始化SrtPeerManager
        SrtPeerManager srtPeerManager = SrtPeerManager.getInstance(false);
        // The binder reference is set before init, and deInit clears it to null before tearing the
        // manager down.
        srtPeerManager.setMainWorkJNIBinder(this);
        srtPeerManager.init();

        //初始化TcpClientManager
        TcpClientManager tcpClientManager = TcpClientManager.getInstance(false);
        tcpClientManager.setMainWorkJNIBinder(this);
        tcpClientManager.init();

        //初始化Domain2IP
        Domain2IP domain2IP = Domain2IP.getInstance(false);
        domain2IP.init();

        //初始化Camera2Proxy
        Camera2Proxy camera2Proxy = Camera2Proxy.getInstance(false);
        camera2Proxy.init(Utils.getApplicationContext());

        return ret;
    }

    @Override
    public int deInit() {
        // Native teardown comes before the managers; the null checks below skip any manager that
        // getInstance() does not return, while mSSDPClientManger is not checked.
        int ret = JNIJTCDeInitJNI();
        mSSDPClientManger.stopScheduleTask();
        mSSDPClientManger.deInit();

        //反初始化SrtPeerManager
        SrtPeerManager srtPeerManager = SrtPeerManager.getInstance();
        if(srtPeerManager!=null){
            srtPeerManager.setMainWorkJNIBinder(null);
            srtPeerManager.deInit();
        }

        //反初始化TcpClientManager
        TcpClientManager tcpClientManager = TcpClientManager.getInstance();
        if(tcpClientManager!=null){
            tcpClientManager.setMainWorkJNIBinder(null);
            tcpClientManager.deInit();
        }

        //反初始化Domain2IP
        Domain2IP domain2IP = Domain2IP.getInstance();
        if(domain2IP!=null){
            domain2IP.deInit();
        }

        //反初始化Camera2Proxy
        Camera2Proxy camera2Proxy = Camera2Proxy.getInstance();
        if(camera2Proxy!=null){
            camera2Proxy.deInit();
        }
        return ret;
    }
    /**
     * With a literal IP, the manager's result is returned directly. Otherwise the host is resolved
     * asynchronously and this returns 0 at once, so the caller never sees the later start result.
     * If resolution yields no addresses, or Domain2IP.getInstance() is null, no stream is started.
     */
    public int startSrt(SrtPeerInfo srtPeerInfo){
        if (CheckLegalityUtils.isIP(srtPeerInfo.ip)) {
            return innerStartSrt(srtPeerInfo);
        }else{//srt地址为域名时，转ip
            //首先域名转ip
            Domain2IP domain2IP = Domain2IP.getInstance();
            if(domain2IP!=null) {
                domain2IP.parseHostGetInetAddressInAsync(srtPeerInfo.ip, new Domain2IP.ResultCallback() {
                    @Override
                    public void onResult(Object param) {
                        String[] ips = (String[])param;
                        if(ips!=null && ips.length>0){
                            String ip = ips[0];
                            //域名转ip后，开启srt推流
                            srtPeerInfo.ip = ip;
                            innerStartSrt(srtPeerInfo);
                        }
                    }
                });
            }
        }
        return 0;
    }
    /**
     * Returns 0 when no SrtPeerManager instance exists, as stopSrt and reconnectSrt also do.
     */
    private int innerStartSrt(SrtPeerInfo srtPeerInfo){
        SrtPeerManager srtPeerManager = SrtPeerManager.getInstance();
        if(srtPeerManager!=null){
            return srtPeerManager.startSrt(srtPeerInfo);
        }
        return 0;
    }
    public int stopSrt(){
        SrtPeerManager srtPeerManager = SrtPeerManager.getInstance();
        if(srtPeerManager!=null){
            return srtPeerManager.stopSrt();
        }
        return 0;
    }
    public int reconnectSrt(){
        SrtPeerManager srtPeerManager = SrtPeerManager.getInstance();
        if(srtPeerManager!=null){
            return srtPeerManager.reconnectSrt();
        }
        return 0;
    }

    //encode video frame
    public int onVideoFrameAvailable(byte[] frameData, int length, long timestampInUs, int flags){
        // MediaCodec microseconds become milliseconds by integer division: 1,234,567 us gives 1234
        // ms.
        long timestampInMs = timestampInUs/1000;
        // Codec-specific data updates the native encode info instead of being pushed as a frame.
        // Other buffers are pushed with isIframe taken from BUFFER_FLAG_KEY_FRAME and the raw
        // flags passed along.
        if ((flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            // codec specified data
            JNIJTCUpdateVideoEncodeInfoData(frameData, frameData.length, timestampInMs);
        }else{
            JNIJTCPushVideoEncodeFrame(frameData, frameData.length, (flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0, timestampInMs, flags);
        }
        return 0;
    }
    public int onAudioFrameAvailable(byte[] frameData, int length, long timestampInUs, int flags){
        long timestampInMs = timestampInUs/1000;
        // Unlike video, audio codec config buffers are only logged and never reach native code.
        if ((flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            // codec specified data
            Log.d(TAG, "onAudioFrameAvailable: ,BUFFER_FLAG_CODEC_CONFIG size:" + length+",data:"+ Arrays.toString(frameData));
        }else {
            JNIJTCPushAudioEncodeFrame(frameData, length, timestampInMs, flags);
        }
        return 0;
    }


    /**
     * type must be a JNIEventType ordinal, so the enum's order has to match the numbers the caller
     * sends.
     */
    public void JNICTJNativeNotify(int type , byte[] data) {
        // Out-of-range types are logged and dropped, rather than throwing from values()[type].
        if(type<0 || type>= JNIEventType.values().length) {
            Log.e(TAG, "JNICTJNativeNotify: ,unknown type:" + type);
            return;
        }
        JNIEventType eventType = JNIEventType.values()[type];
        // Each group passes the original int type and data unchanged to its manager, which is
        // skipped if getInstance() returns null. Event types not listed here are ignored.
        switch (eventType){
            case EV_SSDP_CLIENT_SERVICE_ONLINE:
            case EV_SSDP_CLIENT_SERVICE_OFFLINE:
            case EV_SSDP_CLIENT_NETWORK_CHANGED:
            case EV_SSDP_CLIENT_REMOVE_ALL_SERVICE:{
                //SSDP 事件
                SSDPClientManger ssdpClientManger = SSDPClientManger.getInstance();
                if(ssdpClientManger!=null){
                    ssdpClientManger.JNICTJNativeNotify(type, data);
                }
                break;
            }
            case EV_SRT_ON_CONNECT:
            case EV_SRT_ON_DISCONNECT:
            case EV_SRT_ON_CONNECT_REJECT:{
                //SRT 事件
                SrtPeerManager srtPeerManager = SrtPeerManager.getInstance();
                if(srtPeerManager!=null){
                    srtPeerManager.JNICTJNativeNotify(type, data);
                }
                break;
            }
            case EV_TCP_ASSISTANT_LOGIN_SUCCESS:
            case EV_TCP_ASSISTANT_LOGIN_FAILURE:
            case EV_TCP_ASSISTANT_LOGOUT:
            case EV_TCP_ASSISTANT_NOTIFY:
            case EV_TCP_ASSISTANT_RESPONSE:
            case EV_TCP_ASSISTANT_REQUEST_ERROR:{
                //TCP 事件
                TcpClientManager tcpClientManager = TcpClientManager.getInstance();
                if(tcpClientManager!=null){
                    tcpClientManager.JNICTJNativeNotify(type, data);
                }
                break;
            }
        }



    }


    ////////////////////////////////native 函数定义开始///////////////////////////////////////////
    /**
     * 即创即用类函数
     */
    public native int JNIJTCInitJNI();
    public native int JNIJTCDeInitJNI();

    /*
     * 编码相关JNI实现
     */
    public native int  JNIJTCStartAudioEncode(int nAudioSampleRate, int nAudioChannels, int nAudioBitRate);
    public native int JNIJTCStopAudioEncode();
    public native int JNIJTCPushAudioPCMFrame(byte[] pcmData, int pcmDataLen, long nTimeStamp);

    public native int JNIJTCCreateSrtClient(String url, int latencyms, String crytoPwd, int streamId, int hzId);
    public native int JNIJTCDestroySrtClient();
    public native int JNIJTCConnectSrtServer(String url, int latencyms, boolean autoReconnect);


    public native int JNIJTCPushVideoEncodeFrame(byte[] data, int len, boolean isIframe, long timestamp, int flag);
    public native int JNIJTCPushAudioEncodeFrame(byte[] data, int len, long timestamp, int flag);

    public native void JNIJTCUpdateVideoEncodeInfoData(byte[] data, int len, long timestamp);
    public native void JNIJTCUpdateAudioEncodeInfoData(byte[] data, int len, long timestamp);

    /*
     * TCP助手相关JNI实现
     */
    public native void JNIJTCConnectTCPClient(String username, int nPassWordlen, String passwordStr);
    public native void JNIJTCDisconnectTCPClient();
    public native int  JNIJTCSendRequest(int nIsReq, byte[] pRequest, int nLen, int nID);
    /*
     * SSDP相关JNI实现
     */
    public native void JNIJTCCreateSSDPClient();
    public native void JNIJTCReleaseSSDPClient();
    public native void JNIJTCSearchSSDPServer();
    public native void JNIJTCInvalidSSDPServer(String servicename);
}
