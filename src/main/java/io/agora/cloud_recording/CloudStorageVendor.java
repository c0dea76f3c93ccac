/*
 * Three storage vendors; the marshaller writes getValue and reads back by ordinal, and the two are
 * equal here.
 */
package io.agora.cloud_recording;

public enum CloudStorageVendor {

    CloudStorageVendorQiniu(0),
    CloudStorageVendorAws(1),
    CloudStorageVendorAliyun(2);

    private final int value;

    CloudStorageVendor(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
