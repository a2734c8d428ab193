/*
 * Common fields of the open API's JSON replies, filled by Gson.
 */
package com.lanlefen.vidimomobileassistant.kuaishou;

public class KuaishouResponse {
    public int result;//1表示成功，其他的表示错误
    public String error;
    public String error_msg;//错误信息
    public String request_id;//唯一id
}
