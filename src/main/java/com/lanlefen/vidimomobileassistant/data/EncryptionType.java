/*
 * Lists encryption choices, each with an int value; the AES values equal key size in bytes, since
 * 128 bits is 16 bytes.
 */
package com.lanlefen.vidimomobileassistant.data;

public enum EncryptionType {
    NONE(0),
    AES_128(16),
    AES_192(24),
    AES_256(32),
    UNKNOWN(1000);

    private int value;

    EncryptionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
