// Stand-in for the Meizu push SDK's PushSwitchStatus report.
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus {
}
