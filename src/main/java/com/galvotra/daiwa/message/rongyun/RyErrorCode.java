/*
 * Declares an empty class that has no fields, methods or behavior.
 */
package com.galvotra.daiwa.message.rongyun;

public class RyErrorCode {
}
