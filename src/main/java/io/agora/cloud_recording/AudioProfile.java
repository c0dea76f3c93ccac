/*
 * Three audio profiles coded 0–2 in ordinal order; marshalling writes the code, and unmarshalling
 * indexes values() by it.
 */
package io.agora.cloud_recording;

public enum AudioProfile {

    AudioProfileMusicStandard(0),
    AudioProfileMusicHighQuality(1),
    AudioProfileMusicHighQualityStereo(2);
    private final int value;

    AudioProfile(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
