// Stand-in for the LiteAV live player settings: there is no live message channel here.
package com.tencent.rtmp;

public class TXLivePlayConfig {

    public void setEnableMessage(boolean enable) {
    }
}
