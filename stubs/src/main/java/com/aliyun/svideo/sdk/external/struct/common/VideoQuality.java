// Stand-in for the Aliyun short-video SDK's video quality setting.
package com.aliyun.svideo.sdk.external.struct.common;

public enum VideoQuality {
    SD
}
