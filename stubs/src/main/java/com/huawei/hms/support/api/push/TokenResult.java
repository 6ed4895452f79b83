// Stand-in for the Huawei push SDK's token request result.
package com.huawei.hms.support.api.push;

public class TokenResult {
}
