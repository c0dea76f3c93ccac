/*
 * Four decryption modes; codes 0–3 equal the ordinals, which matters because unmarshalling indexes
 * values() directly.
 */
package io.agora.cloud_recording;

public enum DecryptionMode {
    DecryptionModeNone(0),
    DecryptionModeAes128Xts(1),
    DecryptionModeAes128Ecb(2),
    DecryptionModeAes256Xts(3);

    private final int value;

    DecryptionMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
