/*
 * Round-trip tests for PCloudRecorder's byte form of RecordingConfig and CloudStorageConfig. Each
 * test fills fields with values other than the defaults and marshalls them. It then checks the
 * little-endian header and unmarshalls the bytes into a fresh object. Last, it compares every
 * field, so a mismatch in field order or width between marshall and unmarshall shows up as a wrong
 * value. The default-config test also pins the exact byte length and how a null secret is written.
 */
package io.agora.cloud_recording;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import org.junit.jupiter.api.Test;

class MarshallableObjectTest {

    /**
     * The header is two little-endian shorts, 0 then 23. Marshallable.unmarshall skips these two
     * shorts before reading the first field.
     */
    private static void assertHeader(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(0, buffer.getShort());
        assertEquals(23, buffer.getShort());
    }

    @Test
    void recordingConfigRoundTripsEveryField() {
        RecordingConfig config = new RecordingConfig();
        config.recordingStreamType = RecordingStreamType.StreamTypeVideoOnly;
        config.decryptionMode = DecryptionMode.DecryptionModeAes256Xts;
        // The accented character takes two bytes in UTF-8, so this six-character secret is written
        // with a String16 length of 7. That checks the length is counted in bytes, not characters.
        config.secret = "sécret";
        config.channelType = ChannelType.ChannelTypeLive;
        config.audioProfile = AudioProfile.AudioProfileMusicHighQualityStereo;
        config.videoStreamType = VideoStreamType.VideoStreamTypeLow;
        config.maxIdleTime = 120;
        config.setTranscodingWidth(1280);
        config.setTranscodingHeight(720);
        config.setTranscodingFps(30);
        config.setTrancodingBitrate(2000);
        // The second argument comes back as transcodingConfig.maxResolutionUid, alongside the
        // layout.
        config.setTranscodingMixedVideoLayout(MixedVideoLayoutType.MixedVideoLayoutTypeVertical, 42);

        byte[] bytes = new MarshallableObject.PCloudRecorder().marshall(config);
        assertHeader(bytes);
        RecordingConfig back = new RecordingConfig();
        // unmarshall fills the object it is given rather than returning a new one.
        new MarshallableObject.PCloudRecorder().unmarshall(ByteBuffer.wrap(bytes), back);

        assertEquals(RecordingStreamType.StreamTypeVideoOnly, back.recordingStreamType);
        assertEquals(DecryptionMode.DecryptionModeAes256Xts, back.decryptionMode);
        assertEquals("sécret", back.secret);
        assertEquals(ChannelType.ChannelTypeLive, back.channelType);
        assertEquals(AudioProfile.AudioProfileMusicHighQualityStereo, back.audioProfile);
        assertEquals(VideoStreamType.VideoStreamTypeLow, back.videoStreamType);
        assertEquals(120, back.maxIdleTime);
        assertEquals(1280, back.transcodingConfig.width);
        assertEquals(720, back.transcodingConfig.height);
        assertEquals(30, back.transcodingConfig.fps);
        assertEquals(2000, back.transcodingConfig.bitrate);
        assertEquals(42, back.transcodingConfig.maxResolutionUid);
        assertEquals(MixedVideoLayoutType.MixedVideoLayoutTypeVertical, back.transcodingConfig.layout);
    }

    @Test
    void defaultRecordingConfigWithNullSecretRoundTrips() {
        // With the secret null and every other field at its default, the total is 4 + 8 + 2 + 16 +
        // 24 = 54 bytes. The empty secret adds only its two-byte length.
        byte[] bytes = new MarshallableObject.PCloudRecorder().marshall(new RecordingConfig());
        // header, two ints, an empty String16, four ints, then the six transcoding ints
        assertEquals(4 + 2 * 4 + 2 + 4 * 4 + 6 * 4, bytes.length);
        RecordingConfig back = new RecordingConfig();
        // These two fields are set to 0 first, so the 30 and 360 asserted below must come from the
        // bytes and not from RecordingConfig's own defaults.
        back.maxIdleTime = 0;
        back.transcodingConfig.width = 0;
        new MarshallableObject.PCloudRecorder().unmarshall(ByteBuffer.wrap(bytes), back);

        // A null secret comes back as the empty string, not null.
        assertEquals("", back.secret);
        assertEquals(DecryptionMode.DecryptionModeNone, back.decryptionMode);
        assertEquals(30, back.maxIdleTime);
        assertEquals(360, back.transcodingConfig.width);
        assertEquals(MixedVideoLayoutType.MixedVideoLayoutTypeFloat, back.transcodingConfig.layout);
    }

    @Test
    void storageConfigRoundTripsEveryField() {
        CloudStorageConfig config = new CloudStorageConfig();
        config.vendor = CloudStorageVendor.CloudStorageVendorAliyun;
        config.region = 7;
        config.bucket = "bucket";
        config.accessKey = "access";
        config.secretKey = "secret";

        // The storage config uses the same four-byte header. Its vendor, region and three strings
        // must come back in the order they were written.
        byte[] bytes = new MarshallableObject.PCloudRecorder().marshall(config);
        assertHeader(bytes);
        CloudStorageConfig back = new CloudStorageConfig();
        new MarshallableObject.PCloudRecorder().unmarshall(ByteBuffer.wrap(bytes), back);

        assertEquals(CloudStorageVendor.CloudStorageVendorAliyun, back.vendor);
        assertEquals(7, back.region);
        assertEquals("bucket", back.bucket);
        assertEquals("access", back.accessKey);
        assertEquals("secret", back.secretKey);
    }
}
