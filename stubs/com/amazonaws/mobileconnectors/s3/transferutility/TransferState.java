// Stand-in for the AWS Android SDK (not served by the registry): only the members the code calls.
package com.amazonaws.mobileconnectors.s3.transferutility;

public enum TransferState {
    WAITING, IN_PROGRESS, COMPLETED, FAILED
}
