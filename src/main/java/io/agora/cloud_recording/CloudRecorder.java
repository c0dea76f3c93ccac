/*
 * Wraps a native cloud recorder behind a Java object. The factory builds an instance and keeps the
 * handle that native creation returns, and start, stop, release and getRecordingId pass that
 * handle to native methods. startCloudRecording first turns both config objects into byte arrays
 * with the marshaller. Native int results become RecordingErrorCode values; a NullPointerException
 * from a native call is printed and becomes RecordingErrorNullInstance, or a null id. The public
 * on* methods pass events to the handler given at creation, turning int codes into enum values,
 * and do nothing when that handler is null.
 */
package io.agora.cloud_recording;

public class CloudRecorder {
    /**
     * Handle from nativeCreateCloudRecorderInstance, passed as the first argument of each other
     * native method.
     */
    private long nativeHandler = 0;
    /**
     * May be null; every event forwarder checks it before calling.
     */
    private ICloudRecordingEventHandler eventHandler;


    /**
     * Private, so instances come only from createCloudRecorderInstance; the handler is stored
     * before the native instance is created.
     */
    private CloudRecorder(ICloudRecordingEventHandler handler) {
        this.eventHandler = handler;
        nativeHandler = nativeCreateCloudRecorderInstance();
    }

    static {
        // Runs once when the class is initialised, so the JNI library is loaded before any native
        // method can be called.
        System.loadLibrary("agora-cloud-recording-java");
    }

    public static CloudRecorder createCloudRecorderInstance(ICloudRecordingEventHandler handler) {
        return new CloudRecorder(handler);
    }

    /**
     * Each forwarder passes its arguments to the matching handler method, or drops the event when
     * no handler was supplied.
     */
    public void onRecordingConnecting(String recording_id) {
        if(eventHandler!=null) {
            eventHandler.onRecordingConnecting(recording_id);
        }
    }

    public void onRecordingStarted(String recording_id) {
        if(eventHandler!=null) {
            eventHandler.onRecordingStarted(recording_id);
        }
    }

    public void onRecordingStopped(String recording_id) {
        if(eventHandler!=null) {
            eventHandler.onRecordingStopped(recording_id);
        }
    }

    public void onRecordingUploaded(String recording_id, String file_name) {
        if(eventHandler!=null) {
            eventHandler.onRecordingUploaded(recording_id, file_name);
        }
    }

    public void onRecordingBackedUp(String recording_id, String file_name) {
        if(eventHandler!=null) {
            eventHandler.onRecordingBackedUp(recording_id, file_name);
        }
    }

    public void onRecordingUploadingProgress(String recording_id, int progress,
                                             String recording_playlist_filename) {
        if(eventHandler!=null) {
            eventHandler.onRecordingUploadingProgress(recording_id, progress, recording_playlist_filename);
        }
    }

    /**
     * The raw int goes through codeOf, so a code with no matching constant, such as 500, reaches
     * the handler as RecordingErrorUnknownError.
     */
    public void onRecorderFailure(String recording_id, int code, String msg) {
        if(eventHandler!=null) {
            eventHandler.onRecorderFailure(recording_id, RecordingErrorCode.codeOf(code), msg);
        }
    }

    public void onUploaderFailure(String recording_id, int code, String msg) {
        if(eventHandler!=null) {
            eventHandler.onUploaderFailure(recording_id, RecordingErrorCode.codeOf(code), msg);
        }

    }

    public void onRecordingFatalError(String recording_id, int code) {
        if(eventHandler!=null) {
            eventHandler.onRecordingFatalError(recording_id, RecordingErrorCode.codeOf(code));
        }
    }

    /**
     * Returns null if the native call throws NullPointerException, after printing the exception to
     * standard output.
     */
    public String getRecordingId() {
        String id = null;
        try {
            id = nativeGetRecordingId(nativeHandler);
        } catch (NullPointerException e) {
            System.out.println(e.toString());
        }
        return id;
    }

    public RecordingErrorCode startCloudRecording(String appId, String channelName,
                                                  String token, int uid,
                                                  RecordingConfig recordingConfig,
                                                  CloudStorageConfig storageConfig) {
        // Each config is turned into its own byte array by a fresh PCloudRecorder, and both arrays
        // start with the same server-type and URI shorts.
        byte[] recordingConfigByte = new MarshallableObject.PCloudRecorder().marshall(recordingConfig);

        byte[] storageConfigByte = new MarshallableObject.PCloudRecorder().marshall(storageConfig);
        try {
            // The native int result is mapped with codeOf, so 0 becomes RecordingErrorOk and any
            // unlisted code becomes RecordingErrorUnknownError.
            return RecordingErrorCode.codeOf(
                    nativeStartCloudRecording(nativeHandler, appId, channelName, token, uid, recordingConfigByte, storageConfigByte));
        } catch (NullPointerException e) {
            System.out.println(e.toString());
            // Returned when the native call throws NullPointerException, so the caller gets an
            // enum value instead of the exception.
            return RecordingErrorCode.RecordingErrorNullInstance;
        }

    }

    /**
     * Uses the stored handle and maps its result the same way as startCloudRecording.
     */
    public RecordingErrorCode stopCloudRecording() {
        try {
            return RecordingErrorCode.codeOf(nativeStopCloudRecording(nativeHandler));
        } catch (NullPointerException e) {
            System.out.println(e.toString());
            return RecordingErrorCode.RecordingErrorNullInstance;
        }
    }

    /**
     * cancel is passed unchanged to nativeRelease, and the result is mapped like start and stop.
     */
    public RecordingErrorCode release(boolean cancel) {
        try {
            return RecordingErrorCode.codeOf(nativeRelease(nativeHandler, cancel));
        } catch (NullPointerException e) {
            System.out.println(e.toString());
            return RecordingErrorCode.RecordingErrorNullInstance;
        }
    }

    /**
     * Native entry points; all of them except the creator declare NullPointerException, which the
     * wrappers above catch.
     */
    private native long nativeCreateCloudRecorderInstance();
    private native String nativeGetRecordingId(long cloud_recorder_id) throws NullPointerException;
    private native int nativeStartCloudRecording(long cloud_recorder_id, String appId,
                                                     String channelName, String token,
                                                     int uid,
                                                     byte[] recordingConfig,
                                                     byte[] storageConfig) throws NullPointerException;
    private native int nativeStopCloudRecording(long cloud_recorder_id) throws NullPointerException;
    private native int nativeRelease(long cloud_recorder_id, boolean cancel) throws NullPointerException;


}
