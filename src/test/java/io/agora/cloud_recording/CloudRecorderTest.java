/*
 * JUnit tests that drive CloudRecorder through its event handler. RecordingHandler turns every
 * callback into a string, so the tests can compare the exact order of events and the recording id
 * they carry with a single list assertion. The tests cover a full start, stop and release cycle
 * and the calls made after release. They also check the two failure paths: an empty bucket, and an
 * encrypted config. Other checks are raw integer error codes passed to the failure callbacks, and
 * a recorder built with a null handler.
 */
package io.agora.cloud_recording;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class CloudRecorderTest {

    /** Writes each event it hears as "name:id:values". */
    static class RecordingHandler implements ICloudRecordingEventHandler {
        /**
         * The tests read this list directly and clear it between phases, so one handler can serve
         * several recordings on the same recorder.
         */
        final List<String> events = new ArrayList<>();

        public void onRecordingConnecting(String id) { events.add("connecting:" + id); }
        public void onRecordingStarted(String id) { events.add("started:" + id); }
        public void onRecordingStopped(String id) { events.add("stopped:" + id); }
        public void onRecordingUploaded(String id, String file) { events.add("uploaded:" + id + ":" + file); }
        public void onRecordingBackedUp(String id, String file) { events.add("backedUp:" + id + ":" + file); }
        public void onRecordingUploadingProgress(String id, int progress, String playlist) {
            events.add("progress:" + id + ":" + progress + ":" + playlist);
        }
        /**
         * The message argument is left out of the recorded string, so the expected lists depend
         * only on the id and the code.
         */
        public void onRecorderFailure(String id, RecordingErrorCode code, String msg) {
            events.add("recorderFailure:" + id + ":" + code);
        }
        public void onUploaderFailure(String id, RecordingErrorCode code, String msg) {
            events.add("uploaderFailure:" + id + ":" + code);
        }
        public void onRecordingFatalError(String id, RecordingErrorCode code) {
            events.add("fatalError:" + id + ":" + code);
        }
    }

    /**
     * Builds a storage config that differs only in its bucket. The tests pass an empty bucket to
     * make the uploader fail and a non-empty one for a clean upload.
     */
    private static CloudStorageConfig storage(String bucket) {
        CloudStorageConfig config = new CloudStorageConfig();
        config.vendor = CloudStorageVendor.CloudStorageVendorAws;
        config.region = 1;
        config.bucket = bucket;
        config.accessKey = "access";
        config.secretKey = "secret";
        return config;
    }

    @Test
    void wholeRecordingThenCallsAfterRelease() {
        RecordingHandler handler = new RecordingHandler();
        CloudRecorder recorder = CloudRecorder.createCloudRecorderInstance(handler);
        // Before any start, the recorder reports no recording id.
        assertNull(recorder.getRecordingId());

        assertEquals(RecordingErrorCode.RecordingErrorOk,
                recorder.startCloudRecording("app", "channel", "token", 7, new RecordingConfig(), storage("bucket")));
        // The id is read right after start because every expected event string embeds it.
        String id = recorder.getRecordingId();
        assertEquals(RecordingErrorCode.RecordingErrorOk, recorder.stopCloudRecording());
        assertEquals(RecordingErrorCode.RecordingErrorOk, recorder.release(false));

        // The expected order puts upload progress and the upload after "stopped". The progress
        // reaches 100 on "<id>.m3u8", and the uploaded file carries the bucket prefix, for example
        // "bucket/<id>.m3u8".
        assertEquals(List.of("connecting:" + id, "started:" + id, "stopped:" + id,
                "progress:" + id + ":100:" + id + ".m3u8", "uploaded:" + id + ":bucket/" + id + ".m3u8"),
                handler.events);
        // After release, start and stop both return RecordingErrorNullInstance and the id reads as
        // null again.
        assertEquals(RecordingErrorCode.RecordingErrorNullInstance,
                recorder.startCloudRecording("app", "channel", "token", 7, new RecordingConfig(), storage("bucket")));
        assertEquals(RecordingErrorCode.RecordingErrorNullInstance, recorder.stopCloudRecording());
        assertNull(recorder.getRecordingId());
    }

    @Test
    void failuresArriveAsTheirErrorCodes() {
        RecordingHandler handler = new RecordingHandler();
        CloudRecorder recorder = CloudRecorder.createCloudRecorderInstance(handler);
        // The empty bucket drives this run onto the uploader-failure path; the null token is
        // accepted.
        recorder.startCloudRecording("app", "channel", null, 1, new RecordingConfig(), storage(""));
        String id = recorder.getRecordingId();
        recorder.stopCloudRecording();
        // The uploader failure arrives between "started" and "stopped". A "backedUp" event then
        // replaces "uploaded", and its file name has no bucket prefix.
        assertEquals(List.of("connecting:" + id, "started:" + id,
                "uploaderFailure:" + id + ":RecordingErrorUploaderInit",
                "stopped:" + id, "backedUp:" + id + ":" + id + ".m3u8"), handler.events);

        // Clearing here lets the second recording's events be compared on their own, on the same
        // recorder that was already stopped.
        handler.events.clear();
        RecordingConfig encrypted = new RecordingConfig();
        // Only the decryption mode changes, and the secret stays null. The test expects this to
        // fail recorder initialisation.
        encrypted.decryptionMode = DecryptionMode.DecryptionModeAes128Ecb;
        recorder.startCloudRecording("app", "channel", null, 1, encrypted, storage("bucket"));
        id = recorder.getRecordingId();
        // These events come without any stop call: the init failure is followed by a fatal
        // RecordingErrorRecorderExit.
        assertEquals(List.of("connecting:" + id, "started:" + id,
                "recorderFailure:" + id + ":RecordingErrorRecorderInit",
                "fatalError:" + id + ":RecordingErrorRecorderExit"), handler.events);
        // After the fatal error, stopping is rejected with RecordingErrorInvalidOperation.
        assertEquals(RecordingErrorCode.RecordingErrorInvalidOperation, recorder.stopCloudRecording());
        recorder.release(true);
    }

    @Test
    void unknownCodesMapToUnknownErrorAndNullHandlerDropsEvents() {
        RecordingHandler handler = new RecordingHandler();
        CloudRecorder recorder = CloudRecorder.createCloudRecorderInstance(handler);
        // The callback is called directly with a raw int. 500 matches no known code, so the
        // handler receives RecordingErrorUnknownError.
        recorder.onUploaderFailure("id", 500, "msg");
        assertEquals(List.of("uploaderFailure:id:RecordingErrorUnknownError"), handler.events);
        recorder.release(true);

        // With a null handler, all calls still return RecordingErrorOk. The events, including the
        // empty-bucket failure, are simply not delivered.
        CloudRecorder silent = CloudRecorder.createCloudRecorderInstance(null);
        assertEquals(RecordingErrorCode.RecordingErrorOk,
                silent.startCloudRecording("app", "channel", "token", 1, new RecordingConfig(), storage("")));
        // getValue gives the int form of a code, which is what the raw failure callback takes.
        silent.onRecorderFailure("id", RecordingErrorCode.RecordingErrorRecorderInit.getValue(), "msg");
        assertEquals(RecordingErrorCode.RecordingErrorOk, silent.stopCloudRecording());
        assertEquals(RecordingErrorCode.RecordingErrorOk, silent.release(false));
    }
}
