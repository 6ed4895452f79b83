// Stand-in for the Aliyun short-video SDK's camera choice.
package com.aliyun.svideo.sdk.external.struct.recorder;

public enum CameraType {
    BACK
}
