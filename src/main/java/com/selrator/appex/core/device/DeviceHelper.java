/*
 * Declares a final class with no members or explicit constructor.
 */
package com.selrator.appex.core.device;

public final class DeviceHelper {
}
