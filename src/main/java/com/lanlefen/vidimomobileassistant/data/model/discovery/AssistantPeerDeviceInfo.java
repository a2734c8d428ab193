package com.lanlefen.vidimomobileassistant.data.model.discovery;

/**
 * A history entry for connecting to an assistant server by IP and password. Only the password is
 * added to the base fields; history is de-duplicated by IP.
 */
public class AssistantPeerDeviceInfo extends BasePeerDeviceInfo implements Cloneable {

    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * A field copy is enough: the added field is an immutable String.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
