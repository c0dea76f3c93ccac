/*
 * Transcoding settings, defaulting to 360 by 640, 15 fps, bitrate 500 and the float layout.
 */
package io.agora.cloud_recording;

public class TranscodingConfig {
    public int width = 360;
    public int height = 640;
    public int fps = 15;
    public int bitrate = 500;
    public int maxResolutionUid = 0;
    public MixedVideoLayoutType layout = MixedVideoLayoutType.MixedVideoLayoutTypeFloat;
}
