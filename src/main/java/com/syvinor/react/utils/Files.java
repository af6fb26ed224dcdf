/*
 * Strips the last extension from a file name and passes null through unchanged.
 */
package com.syvinor.react.utils;

class Files {

    public static String removeExtension(String filename) {
        if (filename == null) {
            return null;
        }
        int index = filename.lastIndexOf('.');
        // A leading dot counts as no extension, so ".env" stays whole, while "a.tar.gz" gives
        // "a.tar".
        if (index == -1 || index == 0) {
            return filename;
        } else {
            return filename.substring(0, index);
        }
    }
}
