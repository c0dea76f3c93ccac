/*
 * Stand-in for the native recording library that CloudRecorder loads with System.loadLibrary.
 * It records and uploads nothing: it keeps each recorder's state and calls back CloudRecorder's
 * on* methods on the calling thread, as the outside recording service would report. In use, the
 * real library takes its place on java.library.path.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define CODE_OK 0
#define CODE_INVALID_PARAMETER 432
#define CODE_INVALID_OPERATION 433
#define CODE_RECORDER_INIT 436
#define CODE_UPLOADER_INIT 438
#define CODE_RECORDER_EXIT 441

typedef struct {
    jobject recorder;   /* global reference to the CloudRecorder */
    int released;
    int recording;
    char *id;           /* current or last recording id, NULL before the first start */
    char *bucket;       /* empty when the storage config had none: stop backs up instead */
} Recorder;

static int recording_counter = 0;

static void throw_null(JNIEnv *env, const char *msg)
{
    jclass cls = (*env)->FindClass(env, "java/lang/NullPointerException");
    if (cls) {
        (*env)->ThrowNew(env, cls, msg);
    }
}

/* The recorder behind a handle, or NULL with a NullPointerException thrown. */
static Recorder *recorder_of(JNIEnv *env, jlong handle)
{
    Recorder *r = (Recorder *)(intptr_t)handle;
    if (r == NULL || r->released) {
        throw_null(env, "no native recorder instance");
        return NULL;
    }
    return r;
}

/* Calls a void on* method of the CloudRecorder; returns nonzero when it threw. */
static int notify(JNIEnv *env, Recorder *r, const char *name, const char *sig, ...)
{
    va_list args;
    jclass cls = (*env)->GetObjectClass(env, r->recorder);
    jmethodID method = (*env)->GetMethodID(env, cls, name, sig);
    if (method) {
        va_start(args, sig);
        (*env)->CallVoidMethodV(env, r->recorder, method, args);
        va_end(args);
    }
    (*env)->DeleteLocalRef(env, cls);
    return (*env)->ExceptionCheck(env);
}

/*
 * Reads a little-endian short or int at *pos, as Marshallable writes it. Past the end it returns
 * -1 and moves *pos to the end, so every later read fails too.
 */
static long read_le(const unsigned char *buf, jsize len, jsize *pos, int size)
{
    long value = 0;
    int i;
    if (*pos + size > len) {
        *pos = len;
        return -1;
    }
    for (i = size - 1; i >= 0; i--) {
        value = (value << 8) | buf[*pos + i];
    }
    *pos += size;
    return size == 4 ? (long)(int32_t)value : value;
}

/* Reads a String16 at *pos into a new string; NULL when past the end. */
static char *read_string16(const unsigned char *buf, jsize len, jsize *pos)
{
    long count = read_le(buf, len, pos, 2);
    char *s;
    if (count < 0 || *pos + count > len) {
        return NULL;
    }
    s = malloc(count + 1);
    memcpy(s, buf + *pos, count);
    s[count] = '\0';
    *pos += count;
    return s;
}

/* Copies a config array and checks its header (the shorts 0 and 23); NULL when it doesn't hold. */
static unsigned char *read_config(JNIEnv *env, jbyteArray array, jsize *len, jsize *pos)
{
    unsigned char *buf;
    *len = (*env)->GetArrayLength(env, array);
    buf = malloc(*len + 1);
    (*env)->GetByteArrayRegion(env, array, 0, *len, (jbyte *)buf);
    *pos = 0;
    if (read_le(buf, *len, pos, 2) != 0 || read_le(buf, *len, pos, 2) != 23) {
        free(buf);
        return NULL;
    }
    return buf;
}

/* Ends the recording; with upload, uploads it, or backs it up when there is no bucket. */
static void stop_recording(JNIEnv *env, Recorder *r, int upload)
{
    jstring id = (*env)->NewStringUTF(env, r->id);
    char *file = malloc(strlen(r->bucket) + strlen(r->id) + 8);
    jstring playlist, uploaded;
    r->recording = 0;
    sprintf(file, "%s.m3u8", r->id);
    playlist = (*env)->NewStringUTF(env, file);
    sprintf(file, "%s/%s.m3u8", r->bucket, r->id);
    uploaded = (*env)->NewStringUTF(env, file);
    free(file);
    if (notify(env, r, "onRecordingStopped", "(Ljava/lang/String;)V", id) || !upload) {
        return;
    }
    if (r->bucket[0] == '\0') {
        notify(env, r, "onRecordingBackedUp", "(Ljava/lang/String;Ljava/lang/String;)V", id, playlist);
    } else if (!notify(env, r, "onRecordingUploadingProgress", "(Ljava/lang/String;ILjava/lang/String;)V",
                       id, (jint)100, playlist)) {
        notify(env, r, "onRecordingUploaded", "(Ljava/lang/String;Ljava/lang/String;)V", id, uploaded);
    }
}

JNIEXPORT jlong JNICALL
Java_io_agora_cloud_1recording_CloudRecorder_nativeCreateCloudRecorderInstance(JNIEnv *env, jobject thiz)
{
    Recorder *r = calloc(1, sizeof(Recorder));
    r->recorder = (*env)->NewGlobalRef(env, thiz);
    r->bucket = calloc(1, 1);
    return (jlong)(intptr_t)r;
}

JNIEXPORT jstring JNICALL
Java_io_agora_cloud_1recording_CloudRecorder_nativeGetRecordingId(JNIEnv *env, jobject thiz, jlong handle)
{
    Recorder *r = recorder_of(env, handle);
    if (r == NULL || r->id == NULL) {
        return NULL;
    }
    return (*env)->NewStringUTF(env, r->id);
}

JNIEXPORT jint JNICALL
Java_io_agora_cloud_1recording_CloudRecorder_nativeStartCloudRecording(JNIEnv *env, jobject thiz, jlong handle,
        jstring appId, jstring channelName, jstring token, jint uid,
        jbyteArray recordingConfig, jbyteArray storageConfig)
{
    Recorder *r = recorder_of(env, handle);
    unsigned char *buf;
    char *secret = NULL, *bucket = NULL;
    const char *channel;
    jsize len, pos;
    long decryption = 0;
    jstring id;

    if (r == NULL) {
        return 0;
    }
    if (appId == NULL || channelName == NULL || recordingConfig == NULL || storageConfig == NULL) {
        throw_null(env, "appId, channelName and configs must not be null");
        return 0;
    }
    if (r->recording) {
        return CODE_INVALID_OPERATION;
    }
    /* recording config: stream type, decryption mode, secret; storage config: vendor, region, bucket */
    if ((buf = read_config(env, recordingConfig, &len, &pos)) != NULL) {
        read_le(buf, len, &pos, 4);
        decryption = read_le(buf, len, &pos, 4);
        secret = read_string16(buf, len, &pos);
        free(buf);
    }
    if ((buf = read_config(env, storageConfig, &len, &pos)) != NULL) {
        read_le(buf, len, &pos, 4);
        read_le(buf, len, &pos, 4);
        bucket = read_string16(buf, len, &pos);
        free(buf);
    }
    if ((*env)->GetStringUTFLength(env, appId) == 0 || (*env)->GetStringUTFLength(env, channelName) == 0
            || secret == NULL || bucket == NULL) {
        free(secret);
        free(bucket);
        return CODE_INVALID_PARAMETER;
    }

    channel = (*env)->GetStringUTFChars(env, channelName, NULL);
    free(r->id);
    r->id = malloc(strlen(channel) + 32);
    sprintf(r->id, "%s-%u-%d", channel, (unsigned)uid, ++recording_counter);
    (*env)->ReleaseStringUTFChars(env, channelName, channel);
    free(r->bucket);
    r->bucket = bucket;
    r->recording = 1;

    id = (*env)->NewStringUTF(env, r->id);
    if (notify(env, r, "onRecordingConnecting", "(Ljava/lang/String;)V", id)
            || notify(env, r, "onRecordingStarted", "(Ljava/lang/String;)V", id)) {
        free(secret);
        return CODE_OK;
    }
    if (decryption != 0 && secret[0] == '\0') {
        r->recording = 0;
        if (!notify(env, r, "onRecorderFailure", "(Ljava/lang/String;ILjava/lang/String;)V",
                    id, (jint)CODE_RECORDER_INIT, (*env)->NewStringUTF(env, "decryption needs a secret"))) {
            notify(env, r, "onRecordingFatalError", "(Ljava/lang/String;I)V", id, (jint)CODE_RECORDER_EXIT);
        }
    } else if (bucket[0] == '\0') {
        notify(env, r, "onUploaderFailure", "(Ljava/lang/String;ILjava/lang/String;)V",
               id, (jint)CODE_UPLOADER_INIT, (*env)->NewStringUTF(env, "no bucket to upload to"));
    }
    free(secret);
    return CODE_OK;
}

JNIEXPORT jint JNICALL
Java_io_agora_cloud_1recording_CloudRecorder_nativeStopCloudRecording(JNIEnv *env, jobject thiz, jlong handle)
{
    Recorder *r = recorder_of(env, handle);
    if (r == NULL) {
        return 0;
    }
    if (!r->recording) {
        return CODE_INVALID_OPERATION;
    }
    stop_recording(env, r, 1);
    return CODE_OK;
}

JNIEXPORT jint JNICALL
Java_io_agora_cloud_1recording_CloudRecorder_nativeRelease(JNIEnv *env, jobject thiz, jlong handle, jboolean cancel)
{
    Recorder *r = recorder_of(env, handle);
    if (r == NULL) {
        return 0;
    }
    if (r->recording) {
        stop_recording(env, r, !cancel);
    }
    (*env)->DeleteGlobalRef(env, r->recorder);
    r->released = 1;
    return CODE_OK;
}
