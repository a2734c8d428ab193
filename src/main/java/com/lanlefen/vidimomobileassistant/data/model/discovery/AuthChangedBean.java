/*
 * Gson-read flags telling whether a device password changed and whether authentication is
 * required. With no setters or constructor, both stay false unless deserialization fills them.
 */
package com.lanlefen.vidimomobileassistant.data.model.discovery;

import com.google.gson.annotations.SerializedName;

public class AuthChangedBean {
    /**
     * 是否修改密码
     */
    @SerializedName("passwordChanged")
    private boolean passwordChanged;
    /**
     * 是否需要验证
     */
    @SerializedName("needAuth")
    private boolean needAuth;

    public boolean isPasswordChanged() {
        return passwordChanged;
    }

    public boolean isNeedAuth() {
        return needAuth;
    }
}
