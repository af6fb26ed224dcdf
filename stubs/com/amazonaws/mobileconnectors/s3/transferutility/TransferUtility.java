// Stand-in for the AWS Android SDK (not served by the registry): uploads run on a background thread
// through the S3 client; the observer's listener hears the outcome on the main thread.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazonaws.services.s3.AmazonS3Client;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public class TransferUtility {
    private static final AtomicInteger ids = new AtomicInteger();
    private final AmazonS3Client s3Client;
    private final String defaultBucket;

    private TransferUtility(Builder builder) {
        this.s3Client = builder.s3Client;
        this.defaultBucket = builder.defaultBucket;
    }

    public static Builder builder() { return new Builder(); }

    public TransferObserver upload(String key, File file) {
        TransferObserver observer = new TransferObserver(ids.incrementAndGet());
        Handler main = new Handler(Looper.getMainLooper());
        // Runs on a bare thread and reports only the end state, never progress, unlike the SDK,
        // whose transfers also report progress.
        new Thread(() -> {
            try {
                s3Client.putObject(defaultBucket, key, file);
                main.post(() -> observer.finish(TransferState.COMPLETED, null));
            } catch (RuntimeException e) {
                main.post(() -> observer.finish(TransferState.FAILED, e));
            }
        }).start();
        return observer;
    }

    public static class Builder {
        private AmazonS3Client s3Client;
        private String defaultBucket;

        /**
         * Ignores the context; the SDK's builder refuses to build without one.
         */
        public Builder context(Context context) { return this; }

        public Builder defaultBucket(String bucket) { this.defaultBucket = bucket; return this; }

        public Builder s3Client(AmazonS3Client s3Client) { this.s3Client = s3Client; return this; }

        public TransferUtility build() { return new TransferUtility(this); }
    }
}
