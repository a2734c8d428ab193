/*
 * Adds the user_info object to the common reply; a missing user_info is treated by getUserinfo as
 * a failure.
 */
package com.lanlefen.vidimomobileassistant.kuaishou;

public class KuaishouUserInfoResponse extends KuaishouResponse{
    public UserInfo user_info;
    public static class UserInfo{
        public String name;//用户名
        public String head;
        public String bigHead;
        public String city;
        public String sex;
        public int fan;//粉丝数量
    }

}
