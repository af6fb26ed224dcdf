/*
 * Sends raw trip data files to S3 and, at most once per instance, re-sends one file left in the
 * full-trip or locationless directory. Asynchronous uploads go through the injected upload handler
 * with an UploadListener. That listener forwards every event to the shared listener and releases
 * the inherited request count. It then calls onUploadComplete for new trips or onRetryComplete for
 * retries. A separate static path does a blocking S3 put and deletes the file once it succeeds.
 * The shouldRetry flag is shared by uploadRetry and the listeners, so an upload reporting failure
 * also cancels any later retry.
 */
package com.mirefen.roottriptracking.services;

import android.content.Context;

import com.amazonaws.AmazonClientException;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.mirefen.roottriptracking.configuration.IConfigStore;
import com.mirefen.roottriptracking.network.IUploadCallback;
import com.mirefen.roottriptracking.network.IUploadListener;
import com.mirefen.roottriptracking.network.aws.AwsS3Utility;
import com.mirefen.roottriptracking.network.aws.IS3UploadHandler;
import com.mirefen.roottriptracking.storage.TripFileFilter;
import com.mirefen.roottriptracking.utility.tripdescriptor.TripDataType;
import com.mirefen.roottriptracking.utility.tripdescriptor.TripFileDescriptor;
import com.mirefen.roottriptracking.utility.tripdescriptor.TripType;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Uploads trip data files to S3 and retries files left over from earlier runs.
 */
public class TripDataFileUploader extends RequestCounter {
    /**
     * Raw full-trip directory, resolved once at construction; uploadRetry scans it first.
     */
    private final File tripFilesDir;
    /**
     * Raw locationless-trip directory, scanned only when the full-trip directory has no matching
     * files.
     */
    private final File locationlessTripFilesDir;
    private final IS3UploadHandler tripUploadHandler;
    private final IUploadCallback uploadCallback;
    private final IUploadListener uploadListener;

    /**
     * Starts true and is cleared by the first uploadRetry call or by any onUploadFailure; once it
     * is false, uploadRetry only reports completion.
     */
    private boolean shouldRetry;

    public TripDataFileUploader(Context context, IS3UploadHandler s3UploadHandler,
            IUploadCallback uploadCallback, IUploadListener uploadListener) {
        tripUploadHandler = s3UploadHandler;
        this.uploadCallback = uploadCallback;
        this.uploadListener = uploadListener;
        shouldRetry = true;
        tripFilesDir = TripDataType.RAW.getDirectory(context, TripType.FULL);
        locationlessTripFilesDir = TripDataType.RAW.getDirectory(context, TripType.LOCATIONLESS);
    }

    /**
     * Returns the filter's matching files in dir, ordered by ascending length. It returns an empty
     * array when dir is null or listFiles returns null because the directory cannot be listed, so
     * callers only check length.
     */
    private File[] findExistingFiles(File dir) {
        File[] dataFiles = new File[0];
        if (dir != null) {
            dataFiles = dir.listFiles(new TripFileFilter());
            if (dataFiles != null) {
                // Smallest files come first.
                // Java's sort is stable, so the relative order of files of the same size
                // is unchanged.
                Arrays.sort(dataFiles, new Comparator<File>() {
                    @Override
                    public int compare(File lhs, File rhs) {
                        // Long.compare avoids the overflow that subtracting two lengths and
                        // casting to int could give; for example, sizes 4096, 1024 and 2048 sort
                        // to 1024, 2048, 4096.
                        return Long.compare(lhs.length(), rhs.length());
                    }
                });
            } else {
                dataFiles = new File[0];
            }
        }
        return dataFiles;
    }

    /**
     * Counts the retry as an outstanding request before it starts. The listener's success or
     * failure callback releases that count and then reports onRetryComplete, not onUploadComplete.
     */
    private void retryFileUpload(File file, TransferUtility transferUtility) {
        incrementRequests();
        uploadListener.onUploadRetry(file.getName(), file.length());
        tripUploadHandler.upload(file, transferUtility, new UploadListener() {
            @Override
            protected void onComplete() {
                uploadCallback.onRetryComplete();
            }
        });
    }

    /** @return true if the upload was successful. */
    public static boolean uploadTripSynchronously(Context context, IConfigStore configStore,
            IUploadListener uploadListener, TripFileDescriptor tripFile) {
        // Blocking path that puts the file into the bucket for the descriptor's trip type, keyed
        // by its file name. Only AmazonClientException is caught; it is reported through
        // onUploadFailureException and turned into false.
        File file = tripFile.getFile(context);
        String filename = file.getName();
        long fileLength = file.length();
        try {
            uploadListener.onUploadStart(filename, fileLength);
            AwsS3Utility.getS3Client(context, configStore, tripFile.getTripType())
                    .putObject(AwsS3Utility.getS3Bucket(configStore, tripFile.getTripType()),
                    filename, file);
            // Runs only after putObject returns, so a put that throws leaves the local file on
            // disk.
            tripFile.getFile(context).delete();
            uploadListener.onUploadSuccess(filename, fileLength);
            return true;
        } catch (AmazonClientException e) {
            uploadListener.onUploadFailureException(filename, fileLength, e.getMessage());
            return false;
        }
    }

    /**
     * Check if any trip files exist from a previous run of the app.
     * Uploads the smallest one, then calls
     * {@link IUploadCallback#onRetryComplete()} to notify upstream.
     * Only attempts to retry one time per instantiation (and therefore one time per service).
     */
    public void uploadRetry(Context context, IConfigStore configStore) {
        if (!shouldRetry) {
            uploadCallback.onRetryComplete();
            return;
        }
        // Cleared before scanning, so a second call, even while this retry is still in flight,
        // goes straight to onRetryComplete.
        shouldRetry = false;
        File[] dataFiles = findExistingFiles(tripFilesDir);
        if (dataFiles.length > 0) {
            // Only the smallest file is retried per call; with files of 3 KB and 9 KB, the 3 KB
            // one is sent and the 9 KB one is not touched here.
            retryFileUpload(dataFiles[0],
                    AwsS3Utility.getTransferUtility(context, configStore, TripType.FULL));
        // If there aren't any full trip files, check for leftover locationless trip files.
        } else {
            dataFiles = findExistingFiles(locationlessTripFilesDir);
            if (dataFiles.length > 0) {
              retryFileUpload(dataFiles[0], AwsS3Utility.getTransferUtility(context,
                      configStore, TripType.LOCATIONLESS));
            } else {
                // Neither directory has a file, so completion is reported at once and the request
                // count is left unchanged.
                uploadCallback.onRetryComplete();
            }
        }
    }

    public void uploadTrip(Context context, IConfigStore configStore, File dataFile,
            TripType tripType) {
        // Counted before the transfer is set up, so the outstanding count covers the whole upload
        // until the listener reports success or failure.
        incrementRequests();
        TransferUtility transferUtility = AwsS3Utility.getTransferUtility(context, configStore,
                tripType);
        tripUploadHandler.upload(dataFile, transferUtility, new UploadListener() {
            @Override
            protected void onComplete() {
                uploadCallback.onUploadComplete();
            }
        });
    }

    /**
     * Every event is passed to the shared uploadListener. Success and plain failure also decrement
     * the count before running the subclass's onComplete, so that callback already sees the
     * updated count.
     */
    protected abstract class UploadListener implements IUploadListener {
        protected abstract void onComplete();

        @Override
        public final void onUploadFailure(String filename, long fileLength) {
            // A reported failure disables any later retry for this uploader instance.
            shouldRetry = false;
            uploadListener.onUploadFailure(filename, fileLength);
            decrementRequests();
            onComplete();
        }

        @Override
        public final void onUploadFailureException(String filename, long fileLength,
                String exception) {
            // Only reports the exception; the request count and completion are left to
            // onUploadFailure or onUploadSuccess.
            uploadListener.onUploadFailureException(filename, fileLength, exception);
        }

        @Override
        public final void onUploadRetry(String filename, long fileLength) {
            uploadListener.onUploadRetry(filename, fileLength);
        }

        @Override
        public final void onUploadStart(String filename, long fileLength) {
            uploadListener.onUploadStart(filename, fileLength);
        }

        @Override
        public final void onUploadSuccess(String filename, long fileLength) {
            uploadListener.onUploadSuccess(filename, fileLength);
            decrementRequests();
            onComplete();
        }
    }
}
