/*
 * Maps integer result codes to named constants; codeOf scans the constants for a match.
 */
package io.agora.cloud_recording;

public enum RecordingErrorCode {
    RecordingErrorOk(0),
    RecordingErrorConenctError(430),
    RecordingErrorDisconnected(431),
    RecordingErrorInvalidParameter(432),
    RecordingErrorInvalidOperation(433),
    RecordingErrorNoUsers(434),
    RecordingErrorNoRecordedData(435),
    RecordingErrorRecorderInit(436),
    RecordingErrorRecorderFailed(437),
    RecordingErrorUploaderInit(438),
    RecordingErrorUploaderFailed(439),
    RecordingErrorBackupFailed(440),
    RecordingErrorRecorderExit(441),
    RecordingErrorGeneralError(442),
    /**
     * Produced by CloudRecorder itself when a native call throws NullPointerException.
     */
    RecordingErrorNullInstance(800),
    RecordingErrorUnknownError(999);

    private final int value;

    RecordingErrorCode(int value) {
        this.value = value;
    }

    /**
     * Linear search over all constants. A value with no match, such as 500, yields
     * RecordingErrorUnknownError, and so does 999 itself.
     */
    public static RecordingErrorCode codeOf(int code) {
        for(RecordingErrorCode c:RecordingErrorCode.values()) {
            if(c.getValue() == code) {
                return c;
            }
        }
        return RecordingErrorUnknownError;
    }

    public int getValue() {
        return value;
    }
}
