// Stand-in for the Meizu push SDK's UnRegisterStatus report.
package com.meizu.cloud.pushsdk.platform.message;

public class UnRegisterStatus {
}
