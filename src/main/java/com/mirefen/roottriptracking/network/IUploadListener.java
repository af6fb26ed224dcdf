/*
 * Events reported during one file's upload. Each names the file and gives its size in bytes, and
 * the exception variant adds a message.
 */
package com.mirefen.roottriptracking.network;

public interface IUploadListener {

    void onUploadStart(String fileName, long fileSize);
    void onUploadRetry(String fileName, long fileSize);
    void onUploadFailure(String fileName, long fileSize);
    void onUploadFailureException(String fileName, long fileSize, String exceptionMessage);
    void onUploadSuccess(String fileName, long fileSize);
}
