// Stand-in for the Getui push SDK's command result.
package com.igexin.sdk.message;

public class GTCmdMessage {
    private final String appid;
    private final String pkgName;
    private final String clientId;
    private final int action;

    public GTCmdMessage(String appid, String pkgName, String clientId, int action) {
        this.appid = appid;
        this.pkgName = pkgName;
        this.clientId = clientId;
        this.action = action;
    }

    public String getAppid() {
        return appid;
    }

    public int getAction() {
        return action;
    }

    public String getClientId() {
        return clientId;
    }

    public String getPkgName() {
        return pkgName;
    }
}
