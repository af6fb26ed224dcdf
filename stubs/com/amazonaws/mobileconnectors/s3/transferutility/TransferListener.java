// Stand-in for the AWS Android SDK (not served by the registry): only the members the code calls.
package com.amazonaws.mobileconnectors.s3.transferutility;

public interface TransferListener {
    void onStateChanged(int id, TransferState state);
    void onProgressChanged(int id, long bytesCurrent, long bytesTotal);
    void onError(int id, Exception ex);
}
