// Stand-in for the AWS Android SDK (not served by the registry): only the members the code calls.
package com.amazonaws;

public class AmazonClientException extends RuntimeException {
    public AmazonClientException(String message) { super(message); }
    public AmazonClientException(String message, Throwable cause) { super(message, cause); }
}
