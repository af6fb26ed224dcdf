/*
 * Holds fixed platform and version strings as public static constants.
 */
package com.syvinor.react.utils;

public class Constants {
    public static final String PLATFORM = "ReactNative";
    public static final String VERSION_NAME = "15.3.0";
    public static final String VERSION_CODE = "1";
}
