/*
 * Command-line run of one cloud recording, with arguments appId, channel name and bucket in that
 * order. It creates a recorder around an anonymous handler that prints each event to standard
 * output. It then builds the transcoding and storage settings, starts recording, and prints the
 * returned code and the recording id. It stops and releases straight away, so the events printed
 * are whatever the recorder reports during that short run.
 */
import io.agora.cloud_recording.CloudRecorder;
import io.agora.cloud_recording.CloudStorageConfig;
import io.agora.cloud_recording.CloudStorageVendor;
import io.agora.cloud_recording.ICloudRecordingEventHandler;
import io.agora.cloud_recording.RecordingConfig;
import io.agora.cloud_recording.RecordingErrorCode;

/**
 * Records a channel as a caller would: java RecordingExample <appId> <channelName> <bucket>
 */
public class RecordingExample {

    public static void main(String[] args) {
        // Each callback prints one line. The failure callbacks print the error code by its enum
        // name, so the output shows which code arrived.
        CloudRecorder recorder = CloudRecorder.createCloudRecorderInstance(new ICloudRecordingEventHandler() {
            public void onRecordingConnecting(String id) { System.out.println("connecting " + id); }
            public void onRecordingStarted(String id) { System.out.println("started " + id); }
            public void onRecordingStopped(String id) { System.out.println("stopped " + id); }
            public void onRecordingUploaded(String id, String file) { System.out.println("uploaded " + file); }
            public void onRecordingBackedUp(String id, String file) { System.out.println("backed up " + file); }
            public void onRecordingUploadingProgress(String id, int progress, String playlist) {
                System.out.println("uploading " + playlist + " " + progress + "%");
            }
            public void onRecorderFailure(String id, RecordingErrorCode code, String msg) {
                System.out.println("recorder failure " + code.name() + ": " + msg);
            }
            public void onUploaderFailure(String id, RecordingErrorCode code, String msg) {
                System.out.println("uploader failure " + code.name() + ": " + msg);
            }
            public void onRecordingFatalError(String id, RecordingErrorCode code) {
                System.out.println("fatal error " + code.name());
            }
        });

        // Only the transcoding size is set here; every other recording setting keeps the default
        // that RecordingConfig starts with.
        RecordingConfig recordingConfig = new RecordingConfig();
        recordingConfig.setTranscodingWidth(1280);
        recordingConfig.setTranscodingHeight(720);
        CloudStorageConfig storageConfig = new CloudStorageConfig();
        storageConfig.vendor = CloudStorageVendor.CloudStorageVendorAws;
        storageConfig.region = 0;
        // The bucket comes from the third argument. With fewer than three arguments, this line
        // throws ArrayIndexOutOfBoundsException before any recording starts.
        storageConfig.bucket = args[2];
        storageConfig.accessKey = "access-key";
        storageConfig.secretKey = "secret-key";

        // The token is passed as null and the uid as 1. The printed value is the
        // RecordingErrorCode that the start call returns.
        System.out.println("start: " + recorder.startCloudRecording(args[0], args[1], null, 1,
                recordingConfig, storageConfig));
        System.out.println("recording id: " + recorder.getRecordingId());
        System.out.println("stop: " + recorder.stopCloudRecording());
        // Release comes last. The stop result is printed first, so both outcomes appear in order.
        System.out.println("release: " + recorder.release(false));
    }
}
