// Stand-in for PubMatic OpenWrap's error, under the shrunk name the app's banner view uses (not served by any
// registry): a code (b) and a message.
package com.pubmatic.sdk.common;

public class b_2 {
    private final int code;
    private final String message;

    public b_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int b() { return code; }

    @Override
    public String toString() { return "{ code: " + code + ", message: " + message + " }"; }
}
