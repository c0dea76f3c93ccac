/*
 * Callback contract for recording events, each carrying the recording id; CloudRecorder forwards
 * its on* calls here, turning failure codes into RecordingErrorCode first.
 */
package io.agora.cloud_recording;

public interface ICloudRecordingEventHandler {

    void onRecordingConnecting(String recording_id);

    void onRecordingStarted(String recording_id);

    void onRecordingStopped(String recording_id);

    void onRecordingUploaded(String recording_id, String file_name);

    void onRecordingBackedUp(String recording_id, String file_name);

    /**
     * progress arrives as the same int CloudRecorder received, and its range is not checked.
     */
    void onRecordingUploadingProgress(String recording_id, int progress, String recording_playlist_filename);

    void onRecorderFailure(String recording_id, RecordingErrorCode code, String msg);

    void onUploaderFailure(String recording_id, RecordingErrorCode code, String msg);

    /**
     * Unlike the other two failure callbacks, this one carries no message text.
     */
    void onRecordingFatalError(String recording_id, RecordingErrorCode code);

}
