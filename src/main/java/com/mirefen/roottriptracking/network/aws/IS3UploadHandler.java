/*
 * Contract for starting an S3 upload of a file. Because upload() returns nothing, outcomes are
 * reported only through the listener.
 */
package com.mirefen.roottriptracking.network.aws;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.mirefen.roottriptracking.network.IUploadListener;

import java.io.File;

public interface IS3UploadHandler {

    void upload(File file, TransferUtility transferUtility, IUploadListener uploadListener);

}
