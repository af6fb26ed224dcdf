/*
 * Treats null and zero-length sequences alike as empty.
 */
package com.selrator.coreengine.obfuscated;

public class StringUtils {

    public static boolean isNullOrEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }
}
