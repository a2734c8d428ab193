/*
 * Integer codes for native login results: 1 for reconnecting, and 2000, 2011 and 2012 for logon
 * success, wrong password and login failure.
 */
package com.lanlefen.vidimomobileassistant.jniBinder;

public class JNICode {
    /**
     * 重连
     */
    public static final int JCT_LOGIN_RECONNECT = 1;

    /**
     * 登陆成功
     */
    public static final int JCT_LOGON_SUCCESS = 2000;

    /**
     * 密码错误
     */
    public static final int JCT_LOGON_PASSWORD_ERROR = 2011;

    /**
     * 登陆失败
     */
    public static final int JCT_LOGON_LOGIN_FAILED = 2012;

}
