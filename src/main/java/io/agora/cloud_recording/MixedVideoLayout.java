/*
 * Holds a layout type and its max-resolution uid as two public fields.
 */
package io.agora.cloud_recording;

public class MixedVideoLayout {
    public int maxResolutionUid;
    public MixedVideoLayoutType layout;
}
