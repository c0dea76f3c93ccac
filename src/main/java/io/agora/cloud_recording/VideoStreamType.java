/*
 * Two video stream types whose codes equal their ordinals; RecordingConfig defaults to high.
 */
package io.agora.cloud_recording;

public enum VideoStreamType {
    VideoStreamTypeHigh(0),
    VideoStreamTypeLow(1);

    private final int value;

    VideoStreamType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
