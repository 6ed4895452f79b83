package com.galvotra.daiwa.location;

/**
 * 定位回调接口
 */

public interface LocationListener {
    /**
     * 接收定位信息
     */
    void onReceive(LocationInfo locationInfo);
}
