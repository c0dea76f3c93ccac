/*
 * Two channel types whose integer codes are written for RecordingConfig.channelType when
 * marshalled.
 */
package io.agora.cloud_recording;

public enum ChannelType {
    ChannelTypeCommunication(0),
    ChannelTypeLive(1);
    private final int value;

    ChannelType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
