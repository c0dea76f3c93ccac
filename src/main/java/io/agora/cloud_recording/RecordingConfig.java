/*
 * Mutable recording settings. The defaults are audio-video, no decryption, a communication
 * channel, the standard audio profile, the high video stream, maxIdleTime 30, and a transcoding
 * block that the setters write into.
 */
package io.agora.cloud_recording;

public class RecordingConfig {
    public RecordingStreamType recordingStreamType = RecordingStreamType.StreamTypeAudioVideo;
    public DecryptionMode decryptionMode = DecryptionMode.DecryptionModeNone;
    /**
     * Has no default, so it stays null unless the caller sets it.
     */
    public String secret;
    public ChannelType channelType = ChannelType.ChannelTypeCommunication;
    public AudioProfile audioProfile = AudioProfile.AudioProfileMusicStandard;
    public VideoStreamType videoStreamType = VideoStreamType.VideoStreamTypeHigh;
    public int maxIdleTime = 30;
    /**
     * Created eagerly so the setters and unmarshalling can write into it without a null check.
     */
    public TranscodingConfig transcodingConfig = new TranscodingConfig();

    public void setTranscodingWidth(int width) {
        this.transcodingConfig.width = width;
    }

    public void setTranscodingHeight(int height) {
        this.transcodingConfig.height = height;
    }

    public void setTranscodingFps(int fps) {
        this.transcodingConfig.fps = fps;
    }

    public void setTrancodingBitrate(int bitrate) {
        this.transcodingConfig.bitrate = bitrate;
    }

    /**
     * Writes both mixed-layout fields in one call, into the same TranscodingConfig that the
     * marshaller serialises.
     */
    public void setTranscodingMixedVideoLayout(MixedVideoLayoutType layout, int maxResolutionUid) {
        this.transcodingConfig.maxResolutionUid = maxResolutionUid;
        this.transcodingConfig.layout = layout;
    }
}
