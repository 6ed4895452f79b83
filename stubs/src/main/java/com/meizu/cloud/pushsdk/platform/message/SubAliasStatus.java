// Stand-in for the Meizu push SDK's SubAliasStatus report.
package com.meizu.cloud.pushsdk.platform.message;

public class SubAliasStatus {
}
