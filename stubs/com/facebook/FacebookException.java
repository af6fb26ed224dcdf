// Stand-in for the Facebook SDK (not served by the registry), a sign-in service: only the members the code calls.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) { super(message); }
}
