// Stand-in for the OPPO push SDK's command message.
package com.coloros.mcssdk.mode;

public class CommandMessage {
}
