/*
 * Starts an asynchronous S3 upload of a file through the given TransferUtility and turns its
 * transfer events into IUploadListener calls, using the file name as the object key. upload()
 * returns once the transfer is queued, and success or failure arrives later through the transfer
 * listener.
 */
package com.mirefen.roottriptracking.network.aws;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.mirefen.roottriptracking.network.IUploadListener;

import java.io.File;

public class AmazonS3Adapter implements IS3UploadHandler {

    @Override
    public void upload(final File file, final TransferUtility transferUtility,
                       final IUploadListener uploadListener) {
        try {
            final String key = file.getName();
            // Name and length are read before the upload, so every callback reports the same
            // values even after the file is deleted.
            final long keyLength = file.length();
            uploadListener.onUploadStart(key, keyLength);

            TransferObserver observer = transferUtility.upload(key, file);
            observer.setTransferListener(new TransferListener() {
                @Override
                public void onError(int id, Exception ex) {
                    uploadListener.onUploadFailureException(key, keyLength, ex.getMessage());
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                }

                @Override
                public void onStateChanged(int id, TransferState state) {
                    // Only COMPLETED and FAILED are reported. Other states, such as in-progress or
                    // paused, produce no callback.
                    if (state == TransferState.COMPLETED) {
                        // The local file is deleted before the success callback runs.
                        file.delete();
                        uploadListener.onUploadSuccess(key, keyLength);
                    } else if (state == TransferState.FAILED) {
                        uploadListener.onUploadFailure(key, keyLength);
                    }
                }
            });
        } catch (Exception e) {
            // If setting up the transfer throws, the listener gets the exception message and then
            // a plain failure, in that order.
            uploadListener.onUploadFailureException(file.getName(), file.length(), e.getMessage());
            uploadListener.onUploadFailure(file.getName(), file.length());
        }
    }
}
