/*
 * Uploads every stored trip file in the background once a network connection is available.
 * startUploads enqueues a one-time WorkManager request that requires a connected network.
 * WorkManager then builds the worker through the two-argument constructor, which wires a config
 * store, server client and uploader, and calls doWork. doWork lists all trip files, sorts them by
 * modification time and hands each to the uploader in turn, asking WorkManager to retry the job if
 * any upload reported failure.
 */
package com.mirefen.roottriptracking.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.mirefen.roottriptracking.configuration.ConfigSharedPreferences;
import com.mirefen.roottriptracking.configuration.IConfigStore;
import com.mirefen.roottriptracking.network.TripUploader;
import com.mirefen.roottriptracking.network.rootserver.RootServer;
import com.mirefen.roottriptracking.utility.TripFileManager;
import com.mirefen.roottriptracking.utility.tripdescriptor.TripFileDescriptor;

import java.util.Collections;
import java.util.List;

public class TripUploadWorker extends Worker {
    private final IConfigStore configStore;
    private final RootServer rootServer;
    private final TripUploader tripUploader;

    public TripUploadWorker(
            Context context,
            WorkerParameters workerParams) {
        super(context, workerParams);

        this.configStore = new ConfigSharedPreferences(getApplicationContext());
        this.rootServer = new RootServer(getApplicationContext(), configStore);
        this.tripUploader = new TripUploader(configStore, rootServer);
    }

    /**
     * Reads modification times from disk on every comparison; File.lastModified returns 0 for a
     * missing file, so such a descriptor sorts first.
     */
    private int compareByLastModified(TripFileDescriptor left, TripFileDescriptor right) {
        long leftLastModified = left.getFile(getApplicationContext()).lastModified();
        long rightLastModified = right.getFile(getApplicationContext()).lastModified();
        return Long.compare(leftLastModified, rightLastModified);
    }

    private void sortByLastModified(List<TripFileDescriptor> tripFileDescriptors) {
        // Ensure we upload oldest trips first
        Collections.sort(
                tripFileDescriptors,
                (TripFileDescriptor left, TripFileDescriptor right) ->
                        compareByLastModified(left, right)
        );
    }

    /**
     * Each call enqueues a new, independent request, because enqueue is used without a unique work
     * name.
     */
    public static void startUploads(Context context) {
        Constraints.Builder constraintBuilder = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED);
        Constraints constraints = constraintBuilder.build();

        OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(TripUploadWorker.class).setConstraints(constraints);
        OneTimeWorkRequest uploadRequest = requestBuilder.build();

        WorkManager.getInstance(context).enqueue(uploadRequest);
    }

    @NonNull
    @Override
    public Result doWork() {
        List<TripFileDescriptor> tripFileDescriptorList = TripFileManager.getAll(getApplicationContext());
        sortByLastModified(tripFileDescriptorList);

        boolean hasError = false;
        // A failed upload does not stop the loop, so later trips are still attempted; the flag
        // only records that at least one failure happened.
        for (TripFileDescriptor tripFileDescriptor : tripFileDescriptorList) {
            boolean wasUploadSuccessful = tripUploader.upload(getApplicationContext(), tripFileDescriptor);
            hasError = hasError || !wasUploadSuccessful;
        }

        // On retry WorkManager runs doWork again later, with a fresh file listing, according to
        // its backoff policy.
        return hasError ? Result.retry() : Result.success();
    }

    /**
     * Takes prebuilt collaborators instead of creating them from the application context, so a
     * caller can supply its own config store, server and uploader.
     */
    public TripUploadWorker(
            @NonNull Context context,
            @NonNull WorkerParameters workerParams,
            IConfigStore configStore,
            RootServer rootServer,
            TripUploader tripUploader) {
        super(context, workerParams);
        this.configStore = configStore;
        this.rootServer = rootServer;
        this.tripUploader = tripUploader;
    }
}
