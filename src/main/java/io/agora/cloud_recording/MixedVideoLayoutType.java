/*
 * Three mixed-video layouts coded 0–2 in ordinal order; TranscodingConfig defaults to the float
 * layout.
 */
package io.agora.cloud_recording;

public enum MixedVideoLayoutType {

    MixedVideoLayoutTypeFloat(0),
    MixedVideoLayoutTypeBestFit(1),
    MixedVideoLayoutTypeVertical(2);
    private final int value;

    MixedVideoLayoutType(int value) {

        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
