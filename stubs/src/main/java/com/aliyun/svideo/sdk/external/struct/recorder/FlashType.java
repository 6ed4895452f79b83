// Stand-in for the Aliyun short-video SDK's flash setting.
package com.aliyun.svideo.sdk.external.struct.recorder;

public enum FlashType {
    OFF
}
