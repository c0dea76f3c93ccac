/*
 * Turns RecordingConfig and CloudStorageConfig into byte arrays for the native recorder and reads
 * them back. Each marshall overload pushes a server-type short and a URI short, then the config
 * fields in a fixed order through the inherited push methods, then returns the inherited marshall
 * result. Each unmarshall overload hands the buffer to the inherited unmarshall, then pops the
 * fields in the same order into an existing object. Enums are written as getValue but read as
 * values()[index], which works only because every enum used here has codes equal to its ordinals.
 */
package io.agora.cloud_recording;

import java.nio.ByteBuffer;
import java.util.logging.Logger;

public class MarshallableObject {
    public static class PCloudRecorder extends Marshallable {

        private static Logger logger = Logger.getLogger(PCloudRecorder.class.getSimpleName());
        /**
         * Header values written before the payload by both marshall overloads.
         */
        private static final short SERVER_TYPE = 0;
        private static final short URI = 23;

        /**
         * Writes six ints in the order unmarshallTranscodingConfig reads them, with the layout
         * sent as its code.
         */
        private void marshallTranscodingConfig(Marshallable p, TranscodingConfig config) {
            p.pushInt(config.width);
            p.pushInt(config.height);
            p.pushInt(config.fps);
            p.pushInt(config.bitrate);
            p.pushInt(config.maxResolutionUid);
            p.pushInt(config.layout.getValue());
        }

        private void unmarshallTranscodingConfig(Marshallable p, TranscodingConfig obj) {
            obj.width = p.popInt();
            obj.height = p.popInt();
            obj.fps = p.popInt();
            obj.bitrate = p.popInt();
            obj.maxResolutionUid = p.popInt();
            // An int outside 0–2 here throws ArrayIndexOutOfBoundsException, as do the other
            // values()[...] lookups.
            obj.layout = MixedVideoLayoutType.values()[p.popInt()];
        }

        /**
         * This order is the byte layout: seven fields, then the nested transcoding block. Any
         * change must be made the same way in unmarshallRecordingConfig and in whatever reads
         * these bytes.
         */
        private void marshallRecordingConfig(Marshallable p, RecordingConfig config) {

            p.pushInt(config.recordingStreamType.getValue());
            p.pushInt(config.decryptionMode.getValue());
            p.pushString16(config.secret);
            p.pushInt(config.channelType.getValue());
            p.pushInt(config.audioProfile.getValue());
            p.pushInt(config.videoStreamType.getValue());
            p.pushInt(config.maxIdleTime);

            marshallTranscodingConfig(p, config.transcodingConfig);
        }

        private void unmarshallRecordingConfig(Marshallable p, RecordingConfig obj) {

            obj.recordingStreamType = RecordingStreamType.values()[p.popInt()];
            obj.decryptionMode = DecryptionMode.values()[p.popInt()];
            obj.secret = p.popString16();
            obj.channelType = ChannelType.values()[p.popInt()];
            obj.audioProfile = AudioProfile.values()[p.popInt()];
            obj.videoStreamType = VideoStreamType.values()[p.popInt()];
            obj.maxIdleTime = p.popInt();
            // Fills the existing transcodingConfig object, so obj must already hold a non-null
            // one; RecordingConfig's field initializer provides that.
            unmarshallTranscodingConfig(p, obj.transcodingConfig);
        }

        /* CloudStorageConfig */
        private void marshallStorageConfig(Marshallable p, CloudStorageConfig config) {
            p.pushInt(config.vendor.getValue());
            p.pushInt(config.region);
            p.pushString16(config.bucket);
            p.pushString16(config.accessKey);
            p.pushString16(config.secretKey);
        }

        private void unmarshallStorageConfig(Marshallable p, CloudStorageConfig obj) {

            obj.vendor = CloudStorageVendor.values()[p.popInt()];
            obj.region = p.popInt();
            obj.bucket = p.popString16();
            obj.accessKey = p.popString16();
            obj.secretKey = p.popString16();
        }

        /**
         * super.marshall builds the bytes from everything pushed on this instance, so
         * CloudRecorder uses a new instance for each config.
         */
        public  byte[] marshall(RecordingConfig config) {
            pushShort(SERVER_TYPE);
            pushShort(URI);
            marshallRecordingConfig(this, config);
            return super.marshall();
        }

        /**
         * Fills config in place rather than returning a new object.
         */
        public void unmarshall(ByteBuffer in, RecordingConfig config) {
            super.unmarshall(in);
            unmarshallRecordingConfig(this, config);
        }

        public byte[] marshall(CloudStorageConfig config) {
            pushShort(SERVER_TYPE);
            pushShort(URI);
            marshallStorageConfig(this, config);
            return super.marshall();
        }

        public void unmarshall(ByteBuffer in, CloudStorageConfig config) {
            super.unmarshall(in);
            unmarshallStorageConfig(this, config);
        }

    }
}
