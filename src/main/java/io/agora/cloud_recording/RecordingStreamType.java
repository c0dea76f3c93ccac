/*
 * Three stream types with codes 0–2 equal to their ordinals, as unmarshalling requires.
 */
package io.agora.cloud_recording;

public enum RecordingStreamType {

    StreamTypeAudioOnly(0),
    StreamTypeVideoOnly(1),
    StreamTypeAudioVideo(2);

    private final int value;

    RecordingStreamType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
