// Stand-in for the Meizu push SDK's SubTagsStatus report.
package com.meizu.cloud.pushsdk.platform.message;

public class SubTagsStatus {
}
