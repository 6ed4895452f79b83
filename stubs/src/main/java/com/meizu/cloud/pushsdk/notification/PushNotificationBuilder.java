// Stand-in for the Meizu push SDK's notification look settings.
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {
}
