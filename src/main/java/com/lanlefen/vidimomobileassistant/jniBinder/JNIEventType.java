/*
 * Event kinds raised by the native layer, grouped as SSDP discovery, SRT streaming and TCP
 * assistant login and messaging. Declaration order fixes each ordinal, so inserting a constant
 * shifts every later ordinal.
 */
package com.lanlefen.vidimomobileassistant.jniBinder;

public enum JNIEventType{
    //unknown
    EV_UNKNOWN,
    //ssdp event
    EV_SSDP_CLIENT_SERVICE_ONLINE,
    EV_SSDP_CLIENT_SERVICE_OFFLINE,
    EV_SSDP_CLIENT_NETWORK_CHANGED,
    EV_SSDP_CLIENT_REMOVE_ALL_SERVICE,

    //SRT event
    EV_SRT_ON_CONNECT,
    EV_SRT_ON_DISCONNECT,
    EV_SRT_ON_CONNECT_REJECT,
    EV_SRT_ON_NEW_STREAM,
    EV_SRT_ON_MEDIA_DATA,
    EV_SRT_ON_INCOMPLETE_DATA,

    //tcp assistant
    EV_TCP_ASSISTANT_LOGIN_SUCCESS,
    EV_TCP_ASSISTANT_LOGIN_FAILURE,
    EV_TCP_ASSISTANT_LOGOUT,
    EV_TCP_ASSISTANT_NOTIFY,
    EV_TCP_ASSISTANT_RESPONSE,
    EV_TCP_ASSISTANT_REQUEST_ERROR,

}
